/*
 * Reads order metrics for one time window from a relational order database and keeps them as
 * in-memory counters that callers read through getters. A caller first sets the window with
 * setQueryStartAndEndTime or setReportQueryStartAndEndTime, which store quote-wrapped date-time
 * strings. Next, executeQuery or executeQueryForReport turns those strings into one parameter map
 * through generateQueryParameter and passes that map to each query method in turn. Each query
 * method binds the map, records its elapsed time in queryTimeMap, and folds the result rows into
 * the counter fields and the per-channel maps. Several counters add to their previous value, so a
 * run reports only its own window if clearCounters precedes it.
 */
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import monitor.common.CmonLog;

/**
 * One instance holds a single set of counters, and every query method writes into its fields, so
 * the getters reflect all runs since the last clearCounters.
 */
public class DBDataReader {

	/**
	 * Passed as the first argument of every log call so that entries can be traced to this class.
	 */
	private static String className = "DBDataReader";
	/**
	 * Sum of the per-channel submitted counts, raised once per row by
	 * executeProcessSubmittedOrders.
	 */
	private double allSubmittedOrders = 0;
	/**
	 * Sum of the per-channel NO_PENDING_ACTION counts, raised once per row by
	 * processCompletedOrders.
	 */
	private double allCompletedOrders = 0;
	/**
	 * Running sum of the per-channel amounts, but only for rows whose channel code matches one of
	 * the origin constants.
	 */
	private double totalRevenue = 0;
	private double incompleteOrder = 0;
	private double pendingSubmissionOrder = 0;
	private double pendingFraudCheckOrder = 0;
	private double processingOrder = 0;
	private double pendingProcessingOrder = 0;
	private double failedOrder = 0;
	private double blockedOrder = 0;
	private double cancelledOrder = 0;
	private double rejectedOrder = 0;
	private double inFulfilmentOrder = 0;
	private double failedApprovalorder = 0;
	/**
	 * Sum of counts for every upper-cased state that none of the named branches in
	 * executeProcessData matches.
	 */
	private double otherOrder = 0;
	/**
	 * Sum of counts over all state rows of executeProcessData, including states that are counted
	 * in otherOrder.
	 */
	private double totalOrder = 0;
	/**
	 * Per-channel revenue amounts, each overwritten by the latest matching row of the revenue
	 * query.
	 */
	private double webstoreAmount = 0;
	private double cscAmount = 0;
	private double kioskAmount = 0;
	private double mobileAmount = 0;
	private double tabletAmount = 0;
	private double iphoneAmount = 0;
	private double androidAmount = 0;
	private double submittedOrder = 0;
	private double noPendingActionOrder = 0;
	/**
	 * Compared with the integer Sales_Channel column; values 1 and 7 have no constant, so revenue
	 * rows with such codes are skipped, although they still land in the per-channel order maps.
	 */
	public static final int WEBSTORE_ORIGIN = 0;
	public static final int CSC_ORIGIN = 2;
	public static final int KIOSK_ORIGIN = 3;
	public static final int MOBILE_ORIGIN = 4;
	public static final int TABLET_ORIGIN = 5;
	public static final int IPHONE_ORIGIN = 6;
	public static final int ANDROID_ORIGIN = 8;
	/**
	 * Assigned in the constructor and used by every method for debug, error and stack-trace
	 * logging.
	 */
	private CmonLog cmonLog = null;
	/**
	 * Values above 0 turn on per-method logs, and values above 1 also log each result row and the
	 * clearCounters call.
	 */
	private int debugLevel = 0;

	// Quoted date (dd-MMM-yyyy) of the current run
	public String currentDate = null;
	// Quoted query start date time
	private String todayStartDate = null;
	// Quoted query end date time
	private String queryEndDateTime = null;
	/**
	 * Keyed by Sales_Channel code, with the order count as the value; the key set is not limited
	 * to the origin constants.
	 */
	private HashMap<Integer, Double> totalSubmittedOrders;
	private HashMap<Integer, Double> totalCompletedOrders;
	/**
	 * Keys name the queries, and each value is the duration of that query's last run in seconds.
	 */
	private HashMap<String, Double> queryTimeMap = null;
	/**
	 * Average number of order-item rows per distinct order, taken from currentCartSize.
	 */
	private double cartSize = 0;

	/**
	 * The debug call here uses the parameter rather than the field, because the field is still
	 * null at this point.
	 */
	public DBDataReader(CmonLog cmonLog , int debugL) {
		this.debugLevel  = debugL;
		if (debugLevel > 0)
			cmonLog.debugLogAlways(className ,"DBDataReader", "", "", "constructor called. setting all initial values.");
		this.cmonLog= cmonLog;
		// Seeding every key with zero lets a reader get 0 for a query that has not run yet, rather
		// than null.
		queryTimeMap = new HashMap<String, Double>();
		queryTimeMap.put("SubmittedOrders", 0d); // Time in secs
		queryTimeMap.put("ProcessRevenue", 0d);// Time in secs
		queryTimeMap.put("CompletedOrders", 0d);// Time in secs
		queryTimeMap.put("ProcessAllOrders", 0d);// Time in secs
		queryTimeMap.put("CartSize", 0d);// Time in secs
		
		// Each known channel starts at zero so that its lookup returns 0 before any query, but
		// clearCounters empties these maps, and afterwards only the channels returned by the next
		// query reappear.
		totalSubmittedOrders = new HashMap<Integer, Double>();
		totalCompletedOrders = new HashMap<Integer, Double>();
		// Submitted Orders
		totalSubmittedOrders.put(DBDataReader.WEBSTORE_ORIGIN, 0d);
		totalSubmittedOrders.put(DBDataReader.CSC_ORIGIN, 0d);
		totalSubmittedOrders.put(DBDataReader.KIOSK_ORIGIN, 0d);
		totalSubmittedOrders.put(DBDataReader.MOBILE_ORIGIN, 0d);
		totalSubmittedOrders.put(DBDataReader.TABLET_ORIGIN, 0d);
		totalSubmittedOrders.put(DBDataReader.IPHONE_ORIGIN, 0d);
		totalSubmittedOrders.put(DBDataReader.ANDROID_ORIGIN, 0d);

		// Completed Orders
		totalCompletedOrders.put(DBDataReader.WEBSTORE_ORIGIN, 0d);
		totalCompletedOrders.put(DBDataReader.CSC_ORIGIN, 0d);
		totalCompletedOrders.put(DBDataReader.KIOSK_ORIGIN, 0d);
		totalCompletedOrders.put(DBDataReader.MOBILE_ORIGIN, 0d);
		totalCompletedOrders.put(DBDataReader.TABLET_ORIGIN, 0d);
		totalCompletedOrders.put(DBDataReader.IPHONE_ORIGIN, 0d);
		totalCompletedOrders.put(DBDataReader.ANDROID_ORIGIN, 0d);
	}

	/**
	 * Returns the field itself, so the caller sees later timing updates and any change the caller
	 * makes.
	 */
	public HashMap<String, Double> getQueryTimeMap() {
		return queryTimeMap;
	}

	public double getAllSubmittedOrders() {
		return allSubmittedOrders;
	}

	public void setAllSubmittedOrders(double allSubmittedOrders) {
		this.allSubmittedOrders = allSubmittedOrders;
	}

	public double getAllCompletedOrders() {
		return allCompletedOrders;
	}

	public void setAllCompletedOrders(double allCompletedOrders) {
		this.allCompletedOrders = allCompletedOrders;
	}

	public double getTotalRevenue() {
		return totalRevenue;
	}

	public void setTotalRevenue(double totalRevenue) {
		this.totalRevenue = totalRevenue;
	}

	public double getIncompleteOrder() {
		return incompleteOrder;
	}

	public void setIncompleteOrder(double incompleteOrder) {
		this.incompleteOrder = incompleteOrder;
	}

	public double getPendingSubmissionOrder() {
		return pendingSubmissionOrder;
	}

	public void setPendingSubmissionOrder(double pendingSubmissionOrder) {
		this.pendingSubmissionOrder = pendingSubmissionOrder;
	}

	public double getPendingFraudCheckOrder() {
		return pendingFraudCheckOrder;
	}

	public void setPendingFraudCheckOrder(double pendingFraudCheckOrder) {
		this.pendingFraudCheckOrder = pendingFraudCheckOrder;
	}

	public double getProcessingOrder() {
		return processingOrder;
	}

	public void setProcessingOrder(double processingOrder) {
		this.processingOrder = processingOrder;
	}

	public double getPendingProcessingOrder() {
		return pendingProcessingOrder;
	}

	public void setPendingProcessingOrder(double pendingProcessingOrder) {
		this.pendingProcessingOrder = pendingProcessingOrder;
	}

	public double getFailedOrder() {
		return failedOrder;
	}

	public void setFailedOrder(double failedOrder) {
		this.failedOrder = failedOrder;
	}

	public double getBlockedOrder() {
		return blockedOrder;
	}

	public void setBlockedOrder(double blockedOrder) {
		this.blockedOrder = blockedOrder;
	}

	public double getCancelledOrder() {
		return cancelledOrder;
	}

	public void setCancelledOrder(double cancelledOrder) {
		this.cancelledOrder = cancelledOrder;
	}

	public double getRejectedOrder() {
		return rejectedOrder;
	}

	public void setRejectedOrder(double rejectedOrder) {
		this.rejectedOrder = rejectedOrder;
	}

	public double getInFulfilmentOrder() {
		return inFulfilmentOrder;
	}

	public void setInFulfilmentOrder(double inFulfilmentOrder) {
		this.inFulfilmentOrder = inFulfilmentOrder;
	}

	public double getFailedApprovalorder() {
		return failedApprovalorder;
	}

	public void setFailedApprovalorder(double failedApprovalorder) {
		this.failedApprovalorder = failedApprovalorder;
	}

	public double getSubmittedOrder() {
		return submittedOrder;
	}

	public void setSubmittedOrder(double submittedOrder) {
		this.submittedOrder = submittedOrder;
	}

	public double getNoPendingActionOrder() {
		return noPendingActionOrder;
	}

	public void setNoPendingActionOrder(double noPendingActionOrder) {
		this.noPendingActionOrder = noPendingActionOrder;
	}

	public double getOtherOrder() {
		return otherOrder;
	}

	public void setOtherOrder(double otherOrder) {
		this.otherOrder = otherOrder;
	}

	public double getTotalOrder() {
		return totalOrder;
	}

	public void setTotalOrder(double totalOrder) {
		this.totalOrder = totalOrder;
	}

	public double getWebstoreAmount() {
		return webstoreAmount;
	}

	public void setWebstoreAmount(double webstoreAmount) {
		this.webstoreAmount = webstoreAmount;
	}

	public double getCscAmount() {
		return cscAmount;
	}

	public void setCscAmount(double cscAmount) {
		this.cscAmount = cscAmount;
	}

	public double getKioskAmount() {
		return kioskAmount;
	}

	public void setKioskAmount(double kioskAmount) {
		this.kioskAmount = kioskAmount;
	}

	public double getMobileAmount() {
		return mobileAmount;
	}

	public void setMobileAmount(double mobileAmount) {
		this.mobileAmount = mobileAmount;
	}

	public HashMap<Integer, Double> getTotalSubmittedOrders() {
		return totalSubmittedOrders;
	}

	/**
	 * Replaces the whole map, and later queries then put their counts into the map supplied here.
	 */
	public void setTotalSubmittedOrders(HashMap<Integer, Double> totalSubmittedOrders) {
		this.totalSubmittedOrders = totalSubmittedOrders;
	}

	public HashMap<Integer, Double> getTotalCompletedOrders() {
		return totalCompletedOrders;
	}

	public void setTotalCompletedOrders(HashMap<Integer, Double> totalCompletedOrders) {
		this.totalCompletedOrders = totalCompletedOrders;
	}

	public double getTabletAmount() {
		return tabletAmount;
	}

	public void setTabletAmount(double tabletAmount) {
		this.tabletAmount = tabletAmount;
	}

	public double getIphoneAmount() {
		return iphoneAmount;
	}

	public void setIphoneAmount(double iphoneAmount) {
		this.iphoneAmount = iphoneAmount;
	}

	public double getAndroidAmount() {
		return androidAmount;
	}

	public void setAndroidAmount(double androidAmount) {
		this.androidAmount = androidAmount;
	}

	public double getCartSize() {
		return cartSize;
	}

	public void setCartSize(double cartSize) {
		this.cartSize = cartSize;
	}

	/**
	 * Sums the Amount of each order's price info per sales channel, for orders submitted inside
	 * the window whose State is none of the four excluded parameter values.
	 */
	public void executeProcessRevenue(Connection connection, HashMap<Integer, Object> orderParameter) throws SQLException {
		if (debugLevel > 0)
			cmonLog.debugLogAlways(className ,"executeProcessRevenue", "", "", "method called.");
		PreparedStatement pStmt = null;
		ResultSet dsResultSet = null;
		String loRevSql = null;
		int orginId = -1;
		double revenue = 0;
		try {
			loRevSql = "SELECT dor.Sales_Channel, SUM(dai.Amount) Total_Rev "
					+ "FROM ATGPRDCORE.DCSPP_ORDER dor, ATGPRDCORE.DCSPP_AMOUNT_INFO dai "
					+ "WHERE dor.Submitted_Date BETWEEN ? AND ? AND dor.State NOT IN (?, ?, ?, ?) AND dor.Price_Info = dai.Amount_Info_Id "
					+ "GROUP BY dor.Sales_Channel";

			if (debugLevel > 0)
				cmonLog.debugLogAlways(className ,"executeProcessRevenue", "", "", "Query is going to execute is: "+ loRevSql);
			long startSecond = System.currentTimeMillis();
			pStmt = connection.prepareStatement(loRevSql);
			// Each entry is bound at the index given by its key, so the HashMap's iteration order
			// does not matter, but the map must supply indices 1 to 6 for the six placeholders.
			for (Map.Entry<Integer, Object> entry : orderParameter.entrySet()) {
				// Indices 1 and 2 are the BETWEEN bounds and must hold Timestamps; any other value
				// is cast to String, so a value of another type throws ClassCastException.
				if (entry.getKey() == 1 || entry.getKey() == 2) {
					pStmt.setTimestamp(entry.getKey(), (Timestamp) entry.getValue());
				} else
					pStmt.setString(entry.getKey(), (String) entry.getValue());
			}
			dsResultSet = pStmt.executeQuery();
			// Elapsed time is converted from milliseconds to seconds; for example, 2350 ms is
			// stored as 2.35.
			double qTime = (System.currentTimeMillis() - startSecond) / 1000.0;
			queryTimeMap.put("ProcessRevenue", qTime);
			if (debugLevel > 0)
				cmonLog.debugLogAlways(className ,"executeProcessRevenue", "", "", "Time taken by Query ProcessRevenue is: "+ qTime + " secs.");
			// Each row holds one channel, whose amount overwrites that channel's field and is
			// added to totalRevenue; for example, webstore 100 and CSC 50 raise totalRevenue by
			// 150.
			while (dsResultSet.next()) {

				orginId = dsResultSet.getInt(1);
				revenue = dsResultSet.getDouble(2);
				if (orginId == DBDataReader.WEBSTORE_ORIGIN) {
					setWebstoreAmount(revenue);
					setTotalRevenue(getTotalRevenue() + getWebstoreAmount());
				} else if (orginId == DBDataReader.CSC_ORIGIN) {
					setCscAmount(revenue);
					setTotalRevenue(getTotalRevenue() + getCscAmount());
				} else if (orginId == DBDataReader.KIOSK_ORIGIN) {
					setKioskAmount(revenue);
					setTotalRevenue(getTotalRevenue() + getKioskAmount());
				} else if (orginId == DBDataReader.MOBILE_ORIGIN) {
					setMobileAmount(revenue);
					setTotalRevenue(getTotalRevenue() + getMobileAmount());
				} else if (orginId == DBDataReader.TABLET_ORIGIN) {
					setTabletAmount(revenue);
					setTotalRevenue(getTotalRevenue() + getTabletAmount());
				} else if (orginId == DBDataReader.IPHONE_ORIGIN) {
					setIphoneAmount(revenue);
					setTotalRevenue(getTotalRevenue() + getIphoneAmount());
				} else if (orginId == DBDataReader.ANDROID_ORIGIN){
					setAndroidAmount(revenue);
					setTotalRevenue(getTotalRevenue() + getAndroidAmount());
				}
				if (debugLevel > 1)
					cmonLog.debugLogAlways(className ,"executeProcessRevenue", "", "", "Revenue after execute query-- Origin as : "+ orginId + " Revenue as: " + revenue);
			}
			if (debugLevel > 0)
				cmonLog.debugLogAlways(className ,"executeProcessRevenue", "", "", "Total Revenue after execute query-- "	+ getTotalRevenue());

		} catch (SQLException ex) {
			cmonLog.errorLog(className ,"executeProcessRevenue", "", "", "Caught Exception for query: -- " + loRevSql + " -- Error code is : " + ex.getErrorCode());
			cmonLog.stackTraceLog(className ,"executeProcessRevenue", "", "", "Caught Exception : ", ex);
			// Rethrown after logging, so the caller's sequence of queries stops here; the finally
			// block still runs.
			throw ex;
		} finally {
			// Failures while closing are only logged, so they never replace the query's own result
			// or exception.
			try {
				pStmt.close();
				dsResultSet.close();
			} catch (Exception ex) {
				cmonLog.stackTraceLog(className ,"executeProcessRevenue", "", "", "Caught Exception in closing Prepared stmt or ResultSet. ",ex);
			}
		}
	}

	/**
	 * Counts the orders per sales channel that were submitted inside the window, using the same
	 * four-state exclusion as the revenue query.
	 */
	public void executeProcessSubmittedOrders(Connection connection, HashMap<Integer, Object> orderParameter)
			throws SQLException {
		if (debugLevel > 0)
			cmonLog.debugLogAlways(className ,"executeProcessSubmittedOrders", "", "", "method called.");
		PreparedStatement pStmt = null;
		ResultSet dsResultSet = null;
		String loSql = null;
		String orederStutus = null;
		int webstore = 0;
		try {
			// The first column is the literal 'SUBMITTED', so every returned row passes the equals
			// check in the loop.
			loSql = "SELECT 'SUBMITTED' State, COUNT(1) Orders, dor.Sales_Channel Channel FROM ATGPRDCORE.DCSPP_ORDER dor "
					+ "WHERE dor.Submitted_Date BETWEEN ? AND ? AND dor.State NOT IN (?, ?, ?, ?) "
					+ "GROUP BY dor.Sales_Channel ORDER BY dor.Sales_Channel ASC";

			if (debugLevel > 0)
				cmonLog.debugLogAlways(className ,"executeProcessSubmittedOrders", "", "","Query is going to execute is: " + loSql);

			long startSecond = System.currentTimeMillis();
			pStmt = connection.prepareStatement(loSql);
			for (Map.Entry<Integer, Object> entry : orderParameter.entrySet()) {
				if (entry.getKey() == 1 || entry.getKey() == 2) {
					pStmt.setTimestamp(entry.getKey(), (Timestamp) entry.getValue());
				} else
					pStmt.setString(entry.getKey(), (String) entry.getValue());
			}
			dsResultSet = pStmt.executeQuery();

			double qTime = (System.currentTimeMillis() - startSecond) / 1000.0;
			queryTimeMap.put("SubmittedOrders", qTime);

			if (debugLevel > 0)
				cmonLog.debugLogAlways(className ,"executeProcessSubmittedOrders", "", "", "Time taken by Query ProcessSubmittedOrder is: "+ qTime + " secs.");

			while (dsResultSet.next()) {

				orederStutus = dsResultSet.getString(1);
				double orderCount = dsResultSet.getDouble(2);
				webstore = dsResultSet.getInt(3);
				if (orederStutus.equals("SUBMITTED")) {
					// The put overwrites that channel's entry, while allSubmittedOrders keeps
					// adding; for example, rows of 40 and 10 raise it by 50.
					totalSubmittedOrders.put(webstore, orderCount);
					setAllSubmittedOrders(getAllSubmittedOrders()+ totalSubmittedOrders.get(webstore));
					if (debugLevel > 1)
						cmonLog.debugLogAlways(className ,"executeProcessSubmittedOrders", "", "",
								"Orders after execute query -- for state SUBMITTED and Origin as: "+ webstore + " no. of order :  "+ orderCount);
				}
			}
			if (debugLevel > 0)
				cmonLog.debugLogAlways(className ,"executeProcessSubmittedOrders", "", "","All Submiited Orders after execute query as: " + getAllSubmittedOrders());
		} catch (SQLException ex) {
			cmonLog.errorLog(className ,"executeProcessSubmittedOrders", "", "","Caught Exception for query: -- " + loSql + " -- Error code is : "+ ex.getErrorCode());
			cmonLog.stackTraceLog(className ,"executeProcessSubmittedOrders", "", "", "Caught Exception : ", ex);
			throw ex;
		} finally {
			try {
				pStmt.close();
				dsResultSet.close();
			} catch (Exception ex) {
				cmonLog.stackTraceLog(className ,"executeProcessSubmittedOrders", "", "", "Caught Exception in closing Prepared stmt or ResultSet.", ex);
			}
		}
	}

	/**
	 * Counts orders per upper-cased state, selected by last-modified date rather than submitted
	 * date, so these figures cover a different set of orders from the submitted totals.
	 */
	public void executeProcessData(Connection conn, HashMap<Integer, Object> orderParameter) throws SQLException {
		if (debugLevel > 0)
			cmonLog.debugLogAlways(className ,"executeProcessData", "", "","method called.");
		PreparedStatement pStmt = null;
		ResultSet dsResultSet = null;
		String loSql = null;
		String orederStutus = null;
		try {
			loSql = "SELECT UPPER(dor.State)  State, COUNT(1) Orders "
					+ "FROM ATGPRDCORE.DCSPP_ORDER dor "
					+ "WHERE dor.LAST_MODIFIED_DATE BETWEEN ? AND ? AND dor.State NOT IN (?, ?, ?, ?) "
					+ "GROUP BY upper(dor.State)";

			if (debugLevel > 0)
				cmonLog.debugLogAlways(className ,"executeProcessData", "", "","Query is going to execute is: " + loSql);
			long startSecond = System.currentTimeMillis();
			pStmt = conn.prepareStatement(loSql);
			for (Map.Entry<Integer, Object> entry : orderParameter.entrySet()) {
				if (entry.getKey() == 1 || entry.getKey() == 2) {
					pStmt.setTimestamp(entry.getKey(), (Timestamp) entry.getValue());
				} else
					pStmt.setString(entry.getKey(), (String) entry.getValue());
			}
			dsResultSet = pStmt.executeQuery();
			double qTime = (System.currentTimeMillis() - startSecond) / 1000.0;
			queryTimeMap.put("ProcessAllOrders", qTime);
			if (debugLevel > 0)
				cmonLog.debugLogAlways(className ,"executeProcessRevenue", "", "","Time taken by Query ProcessData is: "	+ qTime + " secs.");
			// Because the query groups by the upper-cased state, each state comes back at most
			// once per run, so each named setter is called at most once.
			while (dsResultSet.next()) {

				orederStutus = dsResultSet.getString(1);
				double orderCount = dsResultSet.getDouble(2);
				// totalOrder is raised by orderCount for each result row, so it sums the orders
				// over all upper-cased states.
				setTotalOrder(getTotalOrder() + orderCount);
				// The exclusion list compares the stored State exactly, so with the parameters
				// from generateQueryParameter the CANCELLED and FAILED_APPROVAL branches see only
				// states that differ from those values in case.
				if (orederStutus.equals("SUBMITTED")) {
					setSubmittedOrder(orderCount);
				} else if (orederStutus.equals("INCOMPLETE")) {
					setIncompleteOrder(orderCount);
				} else if (orederStutus.equals("PENDING_SUBMISSION")) {
					setPendingSubmissionOrder(orderCount);
				} else if (orederStutus.equals("PENDING_FRAUD_CHECK")) {
					setPendingFraudCheckOrder(orderCount);
				} else if (orederStutus.equals("PROCESSING")) {
					setProcessingOrder(orderCount);
				} else if (orederStutus.equals("NO_PENDING_ACTION")) {
					setNoPendingActionOrder(orderCount);
				} else if (orederStutus.equals("PENDING_PROCESSING")) {
					setPendingProcessingOrder(orderCount);
				} else if (orederStutus.equals("FAILED")) {
					setFailedOrder(orderCount);
				} else if (orederStutus.equals("BLOCKED")) {
					setBlockedOrder(orderCount);
				} else if (orederStutus.equals("CANCELLED")) {
					setCancelledOrder(orderCount);
				} else if (orederStutus.equals("REJECTED")) {
					setRejectedOrder(orderCount);
				} else if (orederStutus.equals("IN_FULFILLMENT")) {
					setInFulfilmentOrder(orderCount);
				} else if (orederStutus.equals("FAILED_APPROVAL")) {
					setFailedApprovalorder(orderCount);
				} else
					setOtherOrder(orderCount + getOtherOrder());
				if(debugLevel > 1)
					cmonLog.debugLogAlways(className ,"executeProcessData", "", "","Result after execute query : -- state as : "+ orederStutus + " Orders are : "+ orderCount);
			}
		} catch (SQLException ex) {
			cmonLog.errorLog(className ,"executeProcessData", "", "","Caught Exception for query: -- " + loSql + " -- Error code is : "+ ex.getErrorCode());
			cmonLog.stackTraceLog(className ,"executeProcessData", "", "", "Caught Exception : ", ex);
			throw ex;
		} finally {
			try {
				pStmt.close();
				dsResultSet.close();
			} catch (Exception ex) {
				cmonLog.stackTraceLog(className ,"executeProcessData", "", "", "Caught Exception in closing Prepared stmt or ResultSet.", ex);
			}
		}
	}

	/**
	 * Counts orders completed inside the window, grouped by state and channel; only the
	 * NO_PENDING_ACTION rows are added to the completed totals.
	 */
	public void processCompletedOrders(Connection connection, HashMap<Integer, Object> orderParameter)
			throws SQLException {
		if (debugLevel > 0)
			cmonLog.debugLogAlways(className ,"processCompletedOrders", "", "","method called.");
		PreparedStatement pStmt = null;
		ResultSet dsResultSet = null;
		String loSql = null;
		String orederStutus = null;
		int webstore = 0;
		try {
			loSql = "SELECT dor.State , COUNT(1) Orders, dor.Sales_Channel Channel "
					+ "FROM ATGPRDCORE.DCSPP_ORDER dor "
					+ "WHERE dor.Completed_Date BETWEEN ? AND ? AND dor.State NOT IN (?, ?, ?, ?) "
					+ "GROUP BY dor.State, dor.Sales_Channel ORDER BY dor.Sales_Channel ASC";

			if (debugLevel > 0)
				cmonLog.debugLogAlways(className ,"processCompletedOrders", "", "","Query is going to execute is: " + loSql);
			long startSecond = System.currentTimeMillis();
			pStmt = connection.prepareStatement(loSql);
			for (Map.Entry<Integer, Object> entry : orderParameter.entrySet()) {
				if (entry.getKey() == 1 || entry.getKey() == 2) {
					pStmt.setTimestamp(entry.getKey(), (Timestamp) entry.getValue());
				} else
					pStmt.setString(entry.getKey(), (String) entry.getValue());
			}
			dsResultSet = pStmt.executeQuery();

			double qTime = (System.currentTimeMillis() - startSecond) / 1000.0;
			queryTimeMap.put("CompletedOrders", qTime);
			if (debugLevel > 0)
				cmonLog.debugLogAlways(className ,"processCompletedOrders", "", "","Time taken by Query CompletedOrders is: "	+ qTime + " secs.");

			while (dsResultSet.next()) {

				orederStutus = dsResultSet.getString(1);
				double orderCount = dsResultSet.getDouble(2);
				webstore = dsResultSet.getInt(3);
				// Grouping by state and channel yields at most one NO_PENDING_ACTION row per
				// channel, so the put below never overwrites a value set in the same run.
				if (orederStutus.equals("NO_PENDING_ACTION")) {
					totalCompletedOrders.put(webstore, orderCount);
					setAllCompletedOrders(getAllCompletedOrders()+ totalCompletedOrders.get(webstore));
					if (debugLevel > 1)
						cmonLog.debugLogAlways(className ,"processCompletedOrders", "", "","Completed Orders after execute query : --: "+ orderCount
								+ " for state NO_PENDING_ACTION. origin as : " + webstore);
				}
			}
			if (debugLevel > 0)
				cmonLog.debugLogAlways(className ,"processCompletedOrders", "", "","All Completed Orders after execute query  --: "+ getAllCompletedOrders()
								+ " for state NO_PENDING_ACTION.");

		} catch (SQLException ex) {
			cmonLog.errorLog(className ,"processCompletedOrders", "", "","Caught Exception for query: -- " + loSql + " -- Error code is : "+ ex.getErrorCode());
			cmonLog.stackTraceLog(className ,"processCompletedOrders", "", "", "Caught Exception : ", ex);
			throw ex;
		} finally {
			try {
				pStmt.close();
				dsResultSet.close();
			} catch (Exception ex) {
				cmonLog.stackTraceLog(className ,"processCompletedOrders", "", "", "Caught Exception in closing Prepared stmt or ResultSet.", ex);
			}
		}
	}

	/**
	 * Computes the average number of order-item rows per distinct order, over orders submitted in
	 * the window that are in one of six listed states.
	 */
	public void currentCartSize(Connection conn, HashMap<Integer, Object> orderParameter) throws SQLException {
		if (debugLevel > 0)
		   cmonLog.debugLogAlways(className ,"currentCartSize", "", "","method called.");
		PreparedStatement pStmt = null;
		ResultSet dsResultSet = null;
		String loSql = null;

		try {
			// NULLIF turns a zero divisor into NULL, so an empty window gives a NULL result, which
			// JDBC getDouble reports as 0; for example, 30 item rows over 10 orders gives 3.
			loSql = "SELECT COUNT(1) / NULLIF(COUNT(DISTINCT doi.Order_Id), 0) "
					+ "FROM ATGPRDCORE.DCSPP_ORDER_ITEM doi , ATGPRDCORE.DCSPP_ORDER dor "
					+ "WHERE dor.Submitted_Date BETWEEN ? AND ? "
					+ "AND dor.State IN ('SUBMITTED', 'PROCESSING', 'NO_PENDING_ACTION', 'PENDING_SUBMISSION', 'PENDING_PROCESSING', 'PENDING_FRAUD_CHECK') "
					+ "AND doi.Order_Id = dor.Order_Id";

			if (debugLevel > 0)
				cmonLog.debugLogAlways(className ,"currentCartSize", "", "","Query is going to execute is: " + loSql);
			long startSecond = System.currentTimeMillis();
			pStmt = conn.prepareStatement(loSql);
			// Only indices 1 and 2 are bound, because this query writes its state list as literals
			// and has no further placeholders.
			pStmt.setTimestamp(1, (Timestamp) orderParameter.get(1));
			pStmt.setTimestamp(2, (Timestamp) orderParameter.get(2));
			dsResultSet = pStmt.executeQuery();

			double qTime = (System.currentTimeMillis() - startSecond) / 1000.0;
			queryTimeMap.put("CartSize", qTime);
			if (debugLevel > 0)
				cmonLog.debugLogAlways(className ,"currentCartSize", "", "","Time taken by Query cart size is: " + qTime + " secs.");

			// The aggregate returns a single row, so setCartSize runs once per call.
			while (dsResultSet.next()) {
				double size = dsResultSet.getDouble(1);
				setCartSize(size);
				if (debugLevel > 0)
				   cmonLog.debugLogAlways(className ,"currentCartSize", "", "","Cart Size after execute query : --: "+ size);
			}
		} catch (SQLException ex) {
			cmonLog.errorLog(className ,"currentCartSize", "", "","Caught Exception for query: -- " + loSql + " -- Error code is : "+ ex.getErrorCode());
			cmonLog.stackTraceLog(className ,"currentCartSize", "", "", "Caught Exception : ", ex);
			throw ex;
		} finally {
			try {
				pStmt.close();
				dsResultSet.close();
			} catch (Exception ex) {
				cmonLog.stackTraceLog(className ,"currentCartSize", "", "", "Caught Exception in closing Prepared stmt or ResultSet.", ex);
			}
		}
	}

	/**
	 * All query parameters are generated in this method. The returned map
	 * holds the SQL parameters keyed by parameter index.
	 * 
	 * @return the query parameters, or null if the date time could not be parsed
	 */
	private HashMap<Integer, Object> generateQueryParameter() {
		if (debugLevel > 0)
			cmonLog.debugLogAlways(className ,"generateQueryParameter", "", "", "method called.");
		try {
			HashMap<Integer, Object> suborderParameter = new HashMap<Integer, Object>();
			// This pattern must match the stored strings exactly: 12-hour hours, dots as
			// separators, milliseconds and an AM/PM marker, with month and marker parsed in the
			// default locale.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy hh.mm.ss.SSS aaa");
			// Takes the text between the first and last apostrophe; a string with no apostrophes
			// makes substring(0, -1) throw, and if neither setter has run the null field throws,
			// and either case returns null.
			String startDateTime = this.todayStartDate.substring(
					this.todayStartDate.indexOf("'") + 1, this.todayStartDate.lastIndexOf("'"));
			String endDateTime = this.queryEndDateTime.substring(
					this.queryEndDateTime.indexOf("'") + 1, this.queryEndDateTime.lastIndexOf("'"));

			if (debugLevel > 0)
				cmonLog.debugLogAlways(className ,"generateQueryParameter", "", "","Query start date time: - " + startDateTime + " ,Query end Date time: - "	+ endDateTime);
			Timestamp todayStartDateTime = new Timestamp(dateFormat.parse(startDateTime).getTime());
			Timestamp queryEndDateTime = new Timestamp(dateFormat.parse(endDateTime).getTime());
			suborderParameter.put(1, todayStartDateTime);
			suborderParameter.put(2, queryEndDateTime);
			// Indices 3 to 6 fill the four NOT IN placeholders that the order queries share.
			suborderParameter.put(3, "FAILED_APPROVAL");
			suborderParameter.put(4, "N");
			suborderParameter.put(5, "CANCELLED");
			suborderParameter.put(6, "REMOVED");
			return suborderParameter;
		} catch (Exception ex) {
			
			// Any parse or substring failure is logged and turned into a null return rather than
			// thrown.
			cmonLog.stackTraceLog(className ,"generateQueryParameter", "", "", "Exception is parsing the date time", ex);
			return null;
		}
	}

	/**
	 * All previous method will sync together by this method. and get data from
	 * db by sync method call.
	 * 
	 * @throws SQLException
	 */
	public void executeQuery(Connection connection) throws SQLException {
		if (debugLevel > 0)
			cmonLog.debugLogAlways(className ,"executeQuery", "", "", "method called.");
		try {
			long startSecond = System.currentTimeMillis();

			// A null map from here makes the first query method fail with a NullPointerException,
			// which this catch does not handle.
			HashMap<Integer, Object> orderParameter = generateQueryParameter();

			// The five queries run one after another on the same connection and parameters; the
			// first SQLException stops the rest, and counters already updated by earlier queries
			// stay as they are.
			executeProcessRevenue(connection, orderParameter);
			executeProcessSubmittedOrders(connection, orderParameter);
			executeProcessData(connection, orderParameter);
			processCompletedOrders(connection, orderParameter);
			currentCartSize(connection, orderParameter);

			if (debugLevel > 0){
				cmonLog.debugLogAlways(className ,"executeQuery", "", "", "Time Spent in execute all queries : "+ (System.currentTimeMillis() - startSecond) / 1000.0 + " secs.");
				cmonLog.debugLogAlways(className ,"executeQuery", "", "", "All queries has been executed.");
			}	
		} catch (SQLException ex) {
			cmonLog.errorLog(className ,"executeQuery", "", "", "Exception is coming in running query."	+ ex.getSQLState());
			cmonLog.stackTraceLog(className ,"executeQuery", "", "", "Exception is coming in running query", ex);
			throw ex;
		}
	}
	
	/**
	 * Runs the revenue and submitted order queries for the report, one after
	 * the other.
	 * 
	 * @throws SQLException
	 */
	public void executeQueryForReport(Connection connection) throws SQLException {
		if (debugLevel > 0)
			cmonLog.debugLogAlways(className ,"executeQueryForReport", "", "", "method called.");
		try {
			long startSecond = System.currentTimeMillis();

			// Only the revenue and submitted-order counters change here; the per-state counts, the
			// completed totals and cartSize keep their earlier values.
			HashMap<Integer, Object> orderParameter = generateQueryParameter();

			executeProcessRevenue(connection, orderParameter);
			executeProcessSubmittedOrders(connection, orderParameter);
			
			if (debugLevel > 0){
				cmonLog.debugLogAlways(className ,"executeQueryForReport", "", "", "Time Spent in execute Revenue and submitted order queries : "+ (System.currentTimeMillis() - startSecond) / 1000.0 + " secs.");
				cmonLog.debugLogAlways(className ,"executeQuery", "", "", "All queries has been executed.");
			}	
		} catch (SQLException ex) {
			cmonLog.errorLog(className ,"executeQueryForReport", "", "", "Exception is coming in running query."	+ ex.getSQLState());
			cmonLog.stackTraceLog(className ,"executeQueryForReport", "", "", "Exception is coming in running query", ex);
			throw ex;
		}
	}

	/**
	 * clean and set the counters to zero.
	 */
	public void clearCounters() {
		if (debugLevel > 1)
			cmonLog.debugLogAlways(className ,"clearCounters", "", "", "method called for clear all previous data.");
		// Counters
		this.totalCompletedOrders.clear();
		this.totalSubmittedOrders.clear();
		// All amounts, per-status counts, cartSize and otherOrder are reset here.
		this.allSubmittedOrders = 0;
		this.allCompletedOrders = 0;
		this.totalRevenue = 0;
		this.webstoreAmount = 0;
		this.cscAmount = 0;
		this.kioskAmount = 0;
		this.mobileAmount = 0;
		this.tabletAmount = 0;
		this.iphoneAmount = 0;
		this.androidAmount = 0;
		this.submittedOrder = 0;
		this.incompleteOrder = 0;
		this.pendingSubmissionOrder = 0;
		this.pendingFraudCheckOrder = 0;
		this.processingOrder = 0;
		this.noPendingActionOrder = 0;
		this.pendingProcessingOrder = 0;
		this.failedOrder = 0;
		this.blockedOrder = 0;
		this.cancelledOrder = 0;
		this.rejectedOrder = 0;
		this.inFulfilmentOrder = 0;
		this.failedApprovalorder = 0;
		this.otherOrder = 0;
		this.cartSize = 0;
		this.totalOrder = 0;
	}

	/**
	 * Formats the current time in the default time zone and locale; "startDate" gives only the
	 * day, "endDate" gives the full pattern that generateQueryParameter parses, any other flag
	 * returns null, and a null flag throws NullPointerException.
	 */
	public static String dateFormat(String flag) {
		String startDate = null;
		Date today = null;
		today = new Date();
		if (flag.equals("startDate")) {
			startDate = new SimpleDateFormat("dd-MMM-yyyy").format(today);
			return startDate;
		} else if (flag.equals("endDate")) {
			startDate = new SimpleDateFormat("dd-MMM-yyyy hh.mm.ss.SSS aaa").format(today);
			return startDate;
		} 
		return null;
	}

	/**
	 * The start string is stored as given, so it must already be wrapped in apostrophes and follow
	 * the dd-MMM-yyyy hh.mm.ss.SSS aaa pattern, while the end of the window is set to the current
	 * moment.
	 */
	public void setQueryStartAndEndTime(String queryStartTime) {
		if (debugLevel > 0)
			cmonLog.debugLogAlways(className ,"setQueryStartAndEndTime", "", "", "method called.");
		// Every stored value is wrapped in apostrophes, because generateQueryParameter takes the
		// text between the first and last of them.
		this.currentDate = "'" + dateFormat("startDate") + "'";
		this.todayStartDate = queryStartTime;
		this.queryEndDateTime = "'" + dateFormat("endDate") + "'";

		if (debugLevel > 0)
			cmonLog.debugLogAlways(className ,"setQueryStartAndEndTime", "", "",
					"Current date set as: " + this.currentDate
							+ " Today start date set as: " + this.todayStartDate
							+ " query end date time is : " + this.queryEndDateTime);
	}

	/**
	 * startTime and endTime must use the hh.mm.ss.SSS aaa form, and currentDate the dd-MMM-yyyy
	 * form, so that the combined strings parse with the pattern in generateQueryParameter.
	 */
	public void setReportQueryStartAndEndTime(String currentDate, String startTime, String endTime) {
		if (debugLevel > 0)
			cmonLog.debugLogAlways(className ,"setReportQueryStartAndEndTime", "", "", "method called.");
		this.todayStartDate = "'" + currentDate + " " + startTime + "'";
		this.queryEndDateTime = "'" + currentDate + " " + endTime + "'";
		this.currentDate = "'" + currentDate + "'";
		if (debugLevel > 0)
			cmonLog.debugLogAlways(className ,"setReportQueryStartAndEndTime", "", "",
					"Current date set as: " + this.currentDate
							+ " Today start date set as: " + this.todayStartDate
							+ " query end date time is : " + this.queryEndDateTime);
	}

}
