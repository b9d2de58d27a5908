/*
 * Samples order tables in an Oracle database and reports statistics for each sales channel as
 * indexed vector lines. parseOption sets the connection details and the mode. In header mode,
 * printVector runs one query round and sends only the indexed channel names. In data mode, runOnce
 * loops: it runs five queries over the last interval, folds each row into a per-channel model in
 * oracleDBClientOrederMap, sends one line per channel through printData, then clears the models
 * and sleeps. Exceptions thrown out of runOnce go to restartMonitor, and closeMonitor ends the run
 * in the hosting mode chosen by the constructor.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map.Entry;

public class cm_oracledb_atg_channel_stats extends cm_generic_monitor implements Monitor {

	/**
	 * The one live connection. connect replaces it, and closeConnection sets it to null after a
	 * successful close. runOnce treats null or closed as a signal to reconnect before the next
	 * query pass.
	 */
	Connection conn = null;
	/**
	 * printLevel selects the mode: "header" sends the vector list once, and "data" (the default)
	 * starts the sampling loop. parseOption rejects any other value through usage.
	 */
	String hostName, port, userName, password, dbName, printLevel = "data";
	/**
	 * Set by restartMonitor and read by connect. While it is false, a failed connect closes the
	 * monitor. Once it is true, a failed connect only logs, so the retry loops can keep trying.
	 */
	private boolean retryFlag;
	/**
	 * True while restartMonitor is driving runOnce. It lets a failing nested runOnce hand control
	 * back to the loop instead of starting another restart.
	 */
	private boolean inRestart = false;
	/**
	 * Set by a nested runOnce that failed, telling restartMonitor to make another pass.
	 */
	private boolean restartRequested = false;
	/**
	 * Holds the client socket's output stream in server mode. startMonitor wraps it as
	 * outToClient.
	 */
	private OutputStream os = null;

	/**
	 * Per-channel accumulators, keyed by the label the queries return ("WebStore", "Mobile" and so
	 * on, or "Others" when the label is null or empty). All five readers add into the same model
	 * for a key. Keys are never removed; initModel only clears the models between samples.
	 */
	private HashMap<String, OracleATGChannelModel> oracleDBClientOrederMap = new HashMap<String, OracleATGChannelModel>();
	/**
	 * Maps each bare channel name to its vector index. Both printData and printVector fill it, and
	 * nothing removes entries, so an index stays fixed for the life of the process.
	 */
	private HashMap<String, Integer> vecSeqIDMap = new HashMap<String, Integer>();
	/**
	 * Holds the bounds of the current sample window under key 1 (start) and key 2 (end). The keys
	 * match the placeholder positions that executeOrdersQuery binds.
	 */
	private HashMap<Integer, Timestamp> timeRangeMap = new HashMap<Integer, Timestamp>();

	private boolean isPasswordEncrypted = false;
	/**
	 * Wall time in milliseconds taken by the last round of five queries. runOnce subtracts it from
	 * the interval to decide how long to sleep. Zero means no round has been timed yet.
	 */
	long lastQueryTime = 0L;

	/**
	 * generateQueryParameter formats the window bounds with this pattern and parses them back.
	 * Because the pattern keeps milliseconds and the AM/PM marker with the 12-hour field, the
	 * parsed Timestamps equal the bounds to the millisecond.
	 */
	SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy hh.mm.ss.SSS aaa");

	/**
	 * Returns one row per day and channel for orders in the window that have an issue row. Columns
	 * are: 1 day, 2 issued order count, 3 coupon sum, 4 channel label. The DECODE has no default,
	 * so a code outside 0–8 yields a null label, which the reader turns into "Others".
	 */
	private String QUERY_CASHBACK_ORDER = "select To_Char(ORDR.SUBMITTED_DATE,'mm-dd-yyyy') Order_date ,count(issue.order_id) kc_issued_order_count , sum(issue.coupon_amt) coupon_amt , DECODE(ordr.sales_channel, 0, 'WebStore' , 1, 'ScheduledOrder' , 2, 'CSC' , 3, 'Kiosk' , 4, 'Mobile' , 5, 'Tablet' , 6, 'IPhone' , 7, 'IPad' , 8, 'Android' ) Sales_Channel from ATGPRDCORE.DCSPP_ORDER ORDR , ATGPRDCORE.KLS_KCC_ISSUE issue where ORDR.order_id = issue.order_id and ORDR.submitted_date  BETWEEN ?  and ?  group by To_Char(ORDR.SUBMITTED_DATE,'mm-dd-yyyy') , ordr.sales_channel";

	/**
	 * The inner query groups items by order, channel, shipping method and hour. The outer query
	 * counts orders per hour and channel and splits them by method. Columns are: 1 hour, 2 channel
	 * label, 3 total, 4 STD, 5 SDD, 6 BOPUS, 7 PRI, 8 TDD. getAndSetShippingOrders reads only
	 * columns 2, 3, 4 and 6.
	 */
	private String QUERY_ORDER_SHIPPING = "SELECT SUBMITTED_DATE , DECODE(Sales_Channel, 0, 'WebStore', 1, 'ScheduledOrder' , 2, 'CSC' , 3, 'Kiosk' , 4, 'Mobile' , 5, 'Tablet' , 6, 'IPhone' , 7, 'IPad' , 8, 'Android' ) Sales_Channel "
			+ ", COUNT(DISTINCT Order_Id) Total_Orders, SUM( CASE WHEN Shipping_Method =  'STD' THEN 1 ELSE 0 END ) " + "    Standard , SUM( CASE WHEN Shipping_Method = 'SDD' THEN 1 ELSE 0 END ) " + "    SameDayDelv , "
			+ "SUM( CASE WHEN Shipping_Method = 'BOPUS' THEN 1 ELSE 0 END ) " + "    Bopus, SUM( CASE WHEN Shipping_Method = 'PRI' THEN 1 ELSE 0 END ) "
			+ "    Priority , SUM( CASE WHEN Shipping_Method = 'TDD' THEN 1 ELSE 0 END ) " + "    TwoDayDelv FROM ( " + "SELECT To_Char(dor.SUBMITTED_DATE,'mm-dd-yyyy HH24') "
			+ " Submitted_Date, dor.Sales_Channel  , DECODE(dor.Sales_Channel, 0, 'WebStore' , 1, 'ScheduledOrder' , 2, 'ContactServiceCester' , 3, 'Kiosk' , 4, 'Mobile' , 5, 'Tablet' , 6, 'IPhone' , 7, 'IPad' "
			+ ", 8, 'Android' ) Sales_Channel_Desc , dit.Order_Ref Order_Id , dsg.Shipping_Method " + ", MAX(dit.Catalog_Ref_Id) Sku_Id  , SUM(dai.Amount) Amount " + "FROM ATGPRDCORE.DCSPP_ITEM dit "
			+ ", ATGPRDCORE.DCSPP_ORDER dor " + ", ATGPRDCORE.DCSPP_AMOUNT_INFO dai , ATGPRDCORE.DCSPP_SHIPITEM_REL dsr , ATGPRDCORE.DCSPP_SHIP_GROUP dsg " + "WHERE dor.Submitted_Date "
			+ "   BETWEEN ?  and ?  AND dor.State             IN ('SUBMITTED', 'PROCESSING', 'NO_PENDING_ACTION', 'PENDING_SUBMISSION', 'PENDING_PROCESSING', 'PENDING_FRAUD_CHECK') AND "
			+ "dit.Order_Ref         =  dor.Order_Id AND dit.Price_Info        =  dai.Amount_Info_Id AND dit.Commerce_Item_Id  =  dsr.Commerce_Item_Id AND dsr.Shipping_Group_Id =  dsg.Shipping_Group_Id "
			+ "GROUP BY dit.Order_Ref " + ", dor.Sales_Channel , dsg.Shipping_Method " + ", To_Char(dor.SUBMITTED_DATE,'mm-dd-yyyy HH24') ) "
			+ "GROUP BY Submitted_Date , Sales_Channel , Sales_Channel_Desc ORDER BY Submitted_Date , Sales_Channel";

	/**
	 * Returns one row per hour and channel. Column 3 is item rows divided by distinct orders,
	 * rounded to two places. For example, 9 item rows over 4 orders gives 2.25. Column 2 is the
	 * channel label.
	 */
	private String QUERY_AVERAGE_ITEM_PER_ORDER = "SELECT To_Char(DOR.SUBMITTED_DATE,'mm-dd-yyyy HH24') Submitted_Date , DECODE(dor.Sales_Channel, 0, 'WebStore' , 1, 'ScheduledOrder' , 2, 'CSC' , 3, 'Kiosk' , 4, 'Mobile' , 5, 'Tablet' , 6, 'IPhone' , 7, 'IPad' , 8, 'Android'  ) Sales_Channel  , ROUND(COUNT(1) / COUNT(DISTINCT dit.Order_Ref), 2) Avg_Order_Line "
			+ "FROM ATGPRDCORE.DCSPP_ORDER dor , ATGPRDCORE.DCSPP_ITEM dit WHERE dor.Submitted_Date BETWEEN ?  and ?  AND dor.Order_Id       =       dit.Order_Ref "
			+ "GROUP BY To_Char(DOR.SUBMITTED_DATE,'mm-dd-yyyy HH24'),Sales_Channel ORDER BY Submitted_Date";

	/**
	 * The "--" inside this string is an SQL line comment that ends at the following "\n", so it
	 * removes only that one line. Columns are: 1 hour, 2 distinct order count, 3 coupon sum, 4
	 * channel label. Only cash-coupon payment groups are counted.
	 */
	private String QUERY_CASH_REDEEM = "SELECT\n" + "To_Char(ORDR.SUBMITTED_DATE, 'mm-dd-yyyy HH24') CREATION_DT \n --,SUBSTR(KCC.COUPON_NUMBER,1,5) event_id \n,\n"
			+ "COUNT(DISTINCT pgp.order_ref) ordernumber,\n" + "SUM(APPLIED_PRICE) TOTAL_COUPON_AMOUNT,\n"
			+ "DECODE(ORDR.sales_channel, 0, 'WebStore', 1, 'ScheduledOrder', 2, 'CSC', 3, 'Kiosk', 4, 'Mobile', 5, 'Tablet', 6, 'IPhone', 7, 'IPad', 8, 'Android'\n" + ") Sales_Channel \n"
			+ "FROM ATGPRDCORE.DCSPP_ORDER ORDR,\n" + "ATGPRDCORE.DCSPP_PAY_GROUP PGP,\n" + "ATGPRDCORE.KLSPP_CASH_COUPON KCC\n" + " WHERE ORDR.ORDER_ID = PGP.ORDER_REF\n"
			+ " AND PGP.PAYMENT_GROUP_ID = KCC.PAYMENT_GROUP_ID AND PGP.PAYMENT_METHOD = 'kohlsCashCoupon' AND ORDR.submitted_date BETWEEN ? AND ? " + "GROUP BY To_Char(ORDR.SUBMITTED_DATE, 'mm-dd-yyyy HH24'),\n" + "ORDR.sales_channel";

	/**
	 * Has four placeholders. The first pair bounds Last_Modified_Date for cancelled orders in the
	 * WITH clause, and the second pair bounds Submitted_Date for the orders placed. The outer left
	 * joins keep every day and channel that had orders placed, and NVL turns a missing cancel
	 * count into 0. Unlike the other queries, column 2 is the raw numeric channel code.
	 */
	private String QUERY_CANCIL_ORDER = "WITH Ordr\r\n" + "AS (SELECT\r\n" + "  /*+ parallel(ORDR,8)*/\r\n" + "  Ordr.Order_Id,\r\n" + "  Ordr.sales_channel,\r\n"
			+ "  Ordr.Last_Modified_Date,\r\n" + "  Ordr.Agent_Id,\r\n" + "  Fraud_Check_Status\r\n" + "FROM Atgprdcore.Dcspp_Order Ordr\r\n" + "INNER JOIN Atgprdcore.Kls_Order Kordr\r\n"
			+ "  ON (Ordr.Order_Id = Kordr.Order_Id)\r\n" + "WHERE Ordr.Last_Modified_Date BETWEEN ? AND ? \r\n" + "AND Ordr.State = 'CANCELLED')\r\n" + "SELECT\r\n"
			+ "  TO_DATE(Total_Placed.Submitted_Date, 'DD-MM-YYYY') Submitted_Date,\r\n" + "  Total_Placed.sales_channel sales_Channel,\r\n" + "  NVL(Tot_Red_Deny, 0) Red_Denied,\r\n"
			+ "  NVL(Oms_Cance, 0) Oms_Cancelled,\r\n" + "  NVL(Csc_Canc, 0) Csc_Cancelled,\r\n" + "  NVL(Tot_Canc, 0) Total_Cancelled,\r\n" + "  Order_Placed Total_Orders_Placed\r\n"
			+ "FROM (SELECT\r\n" + "  TO_CHAR(Submitted_Date, 'DD-MM-YYYY') Submitted_Date,\r\n" + "  sales_channel,\r\n" + "  COUNT(1) Order_Placed\r\n" + "FROM Atgprdcore.Dcspp_Order\r\n"
			+ "WHERE Submitted_Date BETWEEN ? AND ? \r\n" + "GROUP BY TO_CHAR(Submitted_Date, 'DD-MM-YYYY'),\r\n" + "         sales_channel) Total_Placed\r\n" + "LEFT OUTER JOIN (SELECT\r\n"
			+ "  TO_CHAR(Last_Modified_Date, 'DD-MM-YYYY') Last_Modified_Date,\r\n" + "  sales_channel,\r\n" + "  COUNT(Order_Id) Tot_Canc\r\n" + "FROM Ordr\r\n"
			+ "GROUP BY TO_CHAR(Last_Modified_Date, 'DD-MM-YYYY'),\r\n" + "         sales_channel) Total_Cancel\r\n" + "  ON (Total_Placed.Submitted_Date = Total_Cancel.Last_Modified_Date\r\n"
			+ "  AND Total_Placed.sales_channel = Total_Cancel.sales_channel)\r\n" + "LEFT OUTER JOIN (SELECT\r\n" + "  TO_CHAR(Last_Modified_Date, 'DD-MM-YYYY') Last_Modified_Date,\r\n"
			+ "  sales_channel,\r\n" + "  COUNT(Order_Id) Tot_Red_Deny\r\n" + "FROM Ordr\r\n" + "WHERE Fraud_Check_Status = 'DENY'\r\n"
			+ "GROUP BY TO_CHAR(Last_Modified_Date, 'DD-MM-YYYY'),\r\n" + "         sales_channel) Total_Red_Cancel\r\n"
			+ "  ON (Total_Placed.Submitted_Date = Total_Red_Cancel.Last_Modified_Date\r\n" + "  AND Total_Placed.sales_channel = Total_Red_Cancel.sales_channel)\r\n"
			+ "LEFT OUTER JOIN (SELECT\r\n" + "  TO_CHAR(Last_Modified_Date, 'DD-MM-YYYY') Last_Modified_Date,\r\n" + "  sales_channel,\r\n" + "  COUNT(Order_Id) Oms_Cance\r\n"
			+ "FROM Ordr\r\n" + "WHERE EXISTS (SELECT\r\n" + "  1\r\n" + "FROM Atgprdcore.Kls_Audit_Message Aud\r\n" + "WHERE Ordr.Order_Id = Aud.Order_Id\r\n"
			+ "AND Aud.Message_Type IN ('Cancel_Update', 'cancelOfferReqRes'))\r\n" + "GROUP BY TO_CHAR(Last_Modified_Date, 'DD-MM-YYYY'),\r\n" + "         sales_channel) Oms_Cancel\r\n"
			+ "  ON (Total_Placed.Submitted_Date = Oms_Cancel.Last_Modified_Date\r\n" + "  AND Total_Placed.sales_channel = Oms_Cancel.sales_channel)\r\n"
			+ "LEFT OUTER JOIN (SELECT\r\n" + "  TO_CHAR(Last_Modified_Date, 'DD-MM-YYYY') Last_Modified_Date,\r\n" + "  sales_channel,\r\n" + "  COUNT(Order_Id) Csc_Canc\r\n"
			+ "FROM Ordr\r\n" + "WHERE EXISTS (SELECT\r\n" + "  1\r\n" + "FROM Atgprdcore.Kls_Audit_Message Aud\r\n" + "WHERE Ordr.Order_Id = Aud.Order_Id\r\n"
			+ "AND Aud.Message_Type IN ('cancelorder'))\r\n" + "OR ((Fraud_Check_Status <> 'DENY'\r\n" + "OR Fraud_Check_Status IS NULL)\r\n" + "AND NOT EXISTS (SELECT\r\n" + "  1\r\n"
			+ "FROM Atgprdcore.Kls_Audit_Message Aud\r\n" + "WHERE Ordr.Order_Id = Aud.Order_Id\r\n" + "AND Aud.Message_Type IN ('Cancel_Update', 'cancelOfferReqRes'))\r\n" + ")\r\n"
			+ "GROUP BY TO_CHAR(Last_Modified_Date, 'DD-MM-YYYY'),\r\n" + "         sales_channel) CSC_CANCEL\r\n" + "  ON (Total_Placed.Submitted_Date = Csc_Cancel.Last_Modified_Date\r\n"
			+ "  AND Total_Placed.sales_channel = CSC_Cancel.sales_channel)\r\n" + "ORDER BY 1\r\n" + "";

	/**
	 * Executor mode: closeMonitor ends the thread through executor, and startMonitor reads command
	 * arguments from its parameters.
	 */
	public cm_oracledb_atg_channel_stats(MonitorExecutor exe) {
		executor = exe;
		debugLogfileName = "cm_oracledb_atg_channel_stats_debug";
		errorLogfileName = "cm_oracledb_atg_channel_stats_error";
		className = "ccm_oracledb_atg_channel_stats";
		configureLogsAndParam(executor.getMonParameters());
	}

	/**
	 * Server mode: output goes to the server's client socket, and heartbeats are read through
	 * server in runOnce.
	 */
	public cm_oracledb_atg_channel_stats(Server server) {
		this.server = server;
		debugLogfileName = "cm_oracledb_atg_channel_stats_debug";
		errorLogfileName = "cm_oracledb_atg_channel_stats_error";
		className = "ccm_oracledb_atg_channel_stats";
		configureLogsAndParam(server.monParameters);
	}

	/**
	 * Standalone mode, used by main. With neither server nor executor set, closeMonitor calls
	 * System.exit.
	 */
	public cm_oracledb_atg_channel_stats() {
		debugLogfileName = "cm_oracledb_atg_channel_stats_debug";
		errorLogfileName = "cm_oracledb_atg_channel_stats_error";
		className = "ccm_oracledb_atg_channel_stats";
		configureLogsAndParam(null);
	}

	/**
	 * Logs the message and the option summary, then calls closeMonitor. In standalone mode that
	 * exits the JVM, so nothing after the call runs. In the thread modes it returns, so callers
	 * such as runOnce must return on their own.
	 */
	public void usage(String message) {
		logEvent("Critical", message);
		logEvent("Critical",
				"Usage - java " + className
						+ " -h/--host <Host>, -p/--port <port number>, -U/--username <User Name> -P/--password <Password> -n/--dbname <DB Name> [-i Interval in milli-seconds] [-r retry flag] [-D - to enable debug log] [-R enable report flag] [-s start time of report generation] {-e end time of report generation} [-v view by hours]");
		closeMonitor();
	}

	/**
	 * Returns false only when an exception escapes the parsing. Missing mandatory options or a bad
	 * print level are reported through usage, and the method still returns true.
	 */
	public boolean parseOption(String param[]) {
		cmonLog.debugLogAlways(className, "parseOption", "", "", "Method called.");
		try {
			// Each flag records that its option has been seen and is passed to getAndCheckOptArg
			// on the next occurrence. This local retryFlag is separate from the field of the same
			// name, which stays untouched here.
			boolean hostFlag = false, portFlag = false, userFlag = false, passwdFlag = false, dbFlag = false, intervalFlag = false, retryFlag = false, vecPrefixFlag = false, printLevelFlag = false;

			int ch;
			// The long options must agree with the short option string below. Each LongOpt maps to
			// the same character that the switch handles.
			LongOpt[] options = new LongOpt[11];
			options[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h');
			options[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
			options[2] = new LongOpt("username", LongOpt.REQUIRED_ARGUMENT, null, 'U');
			options[3] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, null, 'P');
			options[4] = new LongOpt("dbname", LongOpt.REQUIRED_ARGUMENT, null, 'n');
			options[5] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
			options[6] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null, 'D');
			options[7] = new LongOpt("vectorPrefix", LongOpt.REQUIRED_ARGUMENT, null, 'X');
			options[8] = new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT, null, 'L');
			options[9] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, null, 'r');
			options[10] = new LongOpt("passwordEncrypted", LongOpt.NO_ARGUMENT, null, 'e');

			// In the option string, a colon marks an option that takes an argument. D and e have
			// no colon, matching their NO_ARGUMENT long forms.
			Getopt g = new Getopt(className, param, "h:p:U:P:n:i:r:X:L:De", options);
			while ((ch = g.getopt()) != -1) {
				switch (ch) {
				case 'h':
					hostName = getAndCheckOptArg(hostFlag, ch, g);
					hostFlag = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Host/IP for Oracle ATG DB Server = " + hostName);
					break;

				case 'p':
					port = getAndCheckOptArg(portFlag, ch, g);
					portFlag = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Port for Oracle ATG DB Server = " + port);
					break;

				case 'U':
					userName = getAndCheckOptArg(userFlag, ch, g);
					userFlag = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "User Name for Oracle ATG DB Server = " + userName);
					break;

				case 'P':
					password = getAndCheckOptArg(passwdFlag, ch, g);
					passwdFlag = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Password for Oracle ATG DB Server = ******");
					break;

				case 'n':
					dbName = getAndCheckOptArg(dbFlag, ch, g);
					dbFlag = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting Databse Name as = " + dbName);
					break;

				case 'i':
					String inte = getAndCheckOptArg(intervalFlag, ch, g);
					intervalFlag = true;
					// The validated interval sets the query window length, the loop sleep and the
					// restart wait.
					interval = cmonUtils.ValidateInterval(inte);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Interval = " + inte + ", After validation Interval = " + interval);
					break;

				case 'X':
					vectorPrefix = getAndCheckOptArg(vecPrefixFlag, ch, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Vector Prefix = " + vectorPrefix);
					// NOPREFIX becomes the empty string, and both printData and printVector treat
					// that as no prefix.
					if (vectorPrefix.equalsIgnoreCase("NOPREFIX"))
						vectorPrefix = "";
					vecPrefixFlag = true;
					break;

				case 'L':
					printLevel = getAndCheckOptArg(printLevelFlag, ch, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Print Level = " + printLevel);
					printLevelFlag = true;
					break;

				case 'r':
					String rery = getAndCheckOptArg(retryFlag, ch, g);
					retryFlag = true;
					try {
						// If the value is not a number, the exception is only logged, and
						// maxRetryConnection keeps whatever value it already had.
						maxRetryConnection = Integer.parseInt(rery);
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Retry = " + rery);
					} catch (Exception e) {
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Incorrect Argument Retry = " + rery + ", Setting default value 60");
					}
					break;

				case 'e':
					// Makes connect pass the password through cmonUtils.decryptText before opening
					// the connection.
					isPasswordEncrypted = true;
					int encryptedFlag = 1;
					break;

				case 'D':
					// Turns on debug logging by setting debugFlag in cmonConfig.
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the debug on");
					break;

				// Getopt returns '?' for an unknown option or a missing required argument.
				case '?':
					cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
					usage("Invalid option " + ch + " option.");
					break;

				}
			}

			// Checked after all options are read, so the mandatory options may appear in any
			// order.
			if (!(hostFlag && portFlag && userFlag && passwdFlag && dbFlag))
				usage("Mandatory option -h/--host <Host>, -p/--port <port number>, -U/--username <User Name> -P/--password <Password> -n/--dbname <DB Name>");

			if (!printLevel.equalsIgnoreCase("header") && !printLevel.equalsIgnoreCase("data"))
				usage("Invalid print level :" + printLevel + " is given. print level should be either header or data");
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception in parsing arguments = ", e);
			return false;
		}
		return true;
	}

	/**
	 * Clears each model in place but keeps every key. A channel seen once therefore gets a line on
	 * every later sample, carrying whatever its cleared model prints.
	 */
	private void initModel() {
		for (Entry<String, OracleATGChannelModel> mapEntry : oracleDBClientOrederMap.entrySet()) {
			OracleATGChannelModel oModel = mapEntry.getValue();
			oModel.clear();
		}
	}

	/**
	 * Builds every line first and sends them afterwards. If nothing was collected, nothing is
	 * sent.
	 */
	private void printData() {
		cmonLog.debugLog(className, "printData", "", "", "Method Started");
		ArrayList<String> vecList = new ArrayList<String>();

		try {
			if (oracleDBClientOrederMap.size() > 0) {

				for (Entry<String, OracleATGChannelModel> mapEntry : oracleDBClientOrederMap.entrySet()) {

					OracleATGChannelModel oModel = mapEntry.getValue();

					String vecName = mapEntry.getKey();

					// Indices are handed out in first-seen order from the map size and are never
					// reused, so a name keeps its index for the life of the process. Only the bare
					// name is registered, so the index matches the one in the header.
					if (!vecSeqIDMap.containsKey(vecName))
						vecSeqIDMap.put(vecName, vecSeqIDMap.size());

					// For example, with prefix "P" the name WebStore is printed as P, then
					// strVectorSeparator, then WebStore. The index is still looked up by the bare
					// name.
					String printName = vecName;
					if (vectorPrefix != null && !vectorPrefix.equals("") && !vectorPrefix.equalsIgnoreCase("NOPREFIX"))
						printName = vectorPrefix + strVectorSeparator + vecName;

					cmonLog.debugLog(className, "printData", "", "",
							"result, Index = " + vecSeqIDMap.get(vecName) + " ," + "vector Name = " + printName + " ," + "data = " + oModel);

					// Each line has the form "0:WebStore|" followed by the model's printResult
					// text.
					vecList.add(vecSeqIDMap.get(vecName) + ":" + printName + "|" + oModel.printResult());

				}

			}

			if (vecList.size() > 0) {
				for (String result : vecList) {
					cmonLog.debugLog(className, "printData", "", "", "Result = " + result);
					sendData(result);
				}
			} else {
				cmonLog.debugLog(className, "printData", "", "", "Sample is not captured");
			}

		} catch (Exception e) {
			// Any exception here, including one from sendData, is treated as the receiving side
			// closing the connection, and the monitor is closed.
			cmonLog.stackTraceLog(className, "printData", "", "", "Connection closed by Netstorm -", e);
			logEvent("Critical", "Connection closed by netstorm");
			closeMonitor();
		}
	}

	/**
	 * Connects once, then loops: check for test end, reconnect if needed, run a query round, send
	 * data, check the heartbeat, clear the models, then sleep the rest of the interval. Every exit
	 * path except an exception calls closeMonitor. An exception goes to restartMonitor.
	 */
	public void runOnce() {
		cmonLog.debugLogAlways(className, "runOnce", "", "", "Method called.");
		try {
			// A failed first connect goes through usage, which closes the monitor. In that case
			// the loop is never entered.
			if (connect() == null) {
				usage("Connection is not establised for Oracle Server (" + hostName + ":" + port + ")");
				return;
			}
			do {

				if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
					cmonLog.debugLogAlways(className, "runOnce", "", "", "Test is over = " + strTestRun);
					closeMonitor();
					return;
				}

				// A null conn here usually follows execteQueryAndCalcValues closing it after an
				// exception. With maxRetryConnection 3, the third consecutive failed reconnect
				// raises currRetry to 3 and closes the monitor.
				if (conn == null || conn.isClosed()) {
					cmonLog.debugLog(className, "runOnce", "", "", "trying to make new connection to oracle server as previous connection was closed.");
					if (connect() == null) {
						currRetry++;
						if (currRetry >= maxRetryConnection) {
							cmonLog.debugLogAlways(className, "runOnce", "", "",
									"Current retry (" + currRetry + ") exceed maximum retry limit " + maxRetryConnection + ". So closing monitor.");
							closeMonitor();
							return;
						}
						// In a do-while(true), continue jumps straight to the condition, so this
						// branch sleeps one interval itself before the next reconnect attempt.
						Thread.sleep(interval);
						continue;
					} else {
						currRetry = 0;
					}
				}

				// A successful round resets currRetry, so only consecutive failures count toward
				// the limit.
				if (execteQueryAndCalcValues()) {
					currRetry = 0;
					printData();
				} else {
					// The count is compared before it is incremented. With a limit of 3, the first
					// three consecutive failures raise currRetry to 3, and the fourth closes the
					// monitor.
					if (currRetry == maxRetryConnection) {
						cmonLog.debugLogAlways(className, "runOnce", "", "",
								"Current retry (" + currRetry + ") exceed maximum retry limit " + maxRetryConnection + ". So closing monitor.");
						closeMonitor();
						return;
					}
					currRetry++;
					logEvent("Critical", "Oracle Server (" + hostName + ":" + port + ") Stats are not able to captured. Current Retry Count = " + currRetry);
				}

				// After each pass, checks whether the host still wants samples. The heartbeat is
				// read in server mode, and isMonitorOver is checked in executor mode. Standalone
				// mode skips both.
				if (server != null) {
					if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED) {
						cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor = " + className);
						closeMonitor();
						return;
					}
				} else {
					if (executor != null && executor.isMonitorOver()) {
						cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					}
				}

				// Runs after sending and before sleeping, so sums left by a failed round are also
				// discarded before the next window.
				initModel();

				// Keeps samples about one interval apart. For example, with an interval of 60000
				// and a round that took 12000 ms, the loop sleeps 48000 ms. A 70000 ms round
				// starts the next sample without sleeping.
				if (lastQueryTime > 0) {
					if (lastQueryTime < interval) {
						long remainingSleepTime = interval - lastQueryTime;
						cmonLog.debugLog(className, "runOnce", "", "",
								"Last Query taken time = " + lastQueryTime + " ms. so monitor will sleep for = " + remainingSleepTime + " ms.");
						Thread.sleep(remainingSleepTime);
					} else {
						cmonLog.debugLogAlways(className, "runOnce", "", "", "Last query taken time(" + lastQueryTime + " ms) is more than interval(" + interval
								+ "). So monitor won't sleep, monitor is going to captured another sample");
					}
				} else {
					cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
					Thread.sleep(interval);
				}
			} while (true);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runOnce", e);
			logEvent("Critical", "Connection with java process is disconnected. Retrying with " + (currRetry + 1));
			// A runOnce started by restartMonitor returns here and lets that loop restart it, so
			// restarts do not nest deeper in the call stack.
			if (inRestart) {
				restartRequested = true;
				return;
			}
			restartMonitor();
		}
	}

	/**
	 * Each pass waits one interval, checks for test end and the retry limit, then reruns runOnce.
	 * If that nested runOnce fails, it sets restartRequested and returns, and the loop repeats.
	 * With a limit of 3 and currRetry at 0, runOnce is rerun at most three times before the
	 * monitor closes.
	 */
	public void restartMonitor() {
		inRestart = true;
		do {
			restartRequested = false;
			cmonLog.debugLogAlways(className, "restartMonitor", "", "", "Method started for retry count = " + (currRetry + 1));

			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				cmonLog.errorLog(className, "restartMonitor", "", "", "Exception in retryInterval.");
			}
			if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
				cmonLog.debugLogAlways(className, "restartMonitor", "", "", "Test is over = " + strTestRun);
				closeMonitor();
				break;
			}

			// From now on, connect only logs its failures instead of closing the monitor, so
			// runOnce's own reconnect counting decides when to stop.
			retryFlag = true;
			if (currRetry >= maxRetryConnection) {
				cmonLog.errorLog(className, "restartMonitor", "", "", "Method called for " + currRetry + " time. Maximum limit '" + maxRetryConnection
						+ "' reached for retrying a new connection. Closing the Monitor.");
				closeMonitor();
				break;
			}

			currRetry++;
			cmonLog.debugLogAlways(className, "restartMonitor", "", "", "Calling RunOnce method again.");
			runOnce();
		} while (restartRequested);
		inRestart = false;
	}

	private Connection connect() {
		cmonLog.debugLogAlways(className, "connect", "", "", "method called with hostname = " + hostName + " Port = " + port + " db name = " + dbName);

		String connUrl = "jdbc:oracle:thin:@" + hostName + ":" + port + ":" + dbName;

		cmonLog.debugLogAlways(className, "connect", "", "",
				"Connection url is : " + connUrl + ", username : " + userName + " ,password : ******");
		try {
			// Any earlier connection is released first, so a failed attempt leaves conn null.
			closeConnection();
			conn = null;
			String dbclass = "oracle.jdbc.driver.OracleDriver";
			cmonLog.debugLogAlways(className, "connect", "", "", "Database Class : " + dbclass);
			// Loads the driver class. A ClassNotFoundException here falls to the general catch
			// below.
			Class.forName(dbclass);
			if (isPasswordEncrypted) {
				conn = DriverManager.getConnection(connUrl, userName, cmonUtils.decryptText(password));
			} else {
				conn = DriverManager.getConnection(connUrl, userName, password);
			}
			cmonLog.debugLogAlways(className, "connect", "", "", "connection to oracle database established succesfully.");
		} catch (SQLException se) {

			// Before restartMonitor has set retryFlag, an SQL failure is logged as Critical and
			// the monitor is closed. Either way the method returns null.
			if (retryFlag) {
				cmonLog.debugLogAlways(className, "connect", "", "",
						"Error is coming to make connection " + " Error Code is: " + se.getErrorCode() + " and SQL state is :" + se.getSQLState());
				cmonLog.errorLog(className, "connect", "", "",
						"Error is coming to make connection " + " Error Code is: " + se.getErrorCode() + " and SQL state is :" + se.getSQLState());
			} else {
				logEvent("Critical", "Exception in establishing connection with server.");
				cmonLog.stackTraceLog(className, "connect", "", "", "Exception is coming in making connection to database server = ", se);
				closeMonitor();
			}
		} catch (Exception e) {
			if (retryFlag) {
				cmonLog.errorLog(className, "connect", "", "", "unable to create connection , trying from restartMonitor.");
			} else {
				cmonLog.stackTraceLog(className, "connect", "", "", "Exception is coming in making connection to database server ", e);
				closeMonitor();
			}
		}
		return conn;
	}

	/**
	 * Header mode: runs one full query round only to learn the channel names. It then sends them
	 * on a single line such as "0:WebStore 1:Mobile " followed by a newline, and closes the
	 * monitor whatever the outcome.
	 */
	private void printVector() {
		cmonLog.debugLog(className, "printVector", "", "", "method called.");
		try {
			if (connect() == null) {
				usage("Connection is not establised for Oracle Server (" + hostName + ":" + port + ")");
				return;
			} else if (execteQueryAndCalcValues()) {
				StringBuffer sb = new StringBuffer();
				for (Entry<String, OracleATGChannelModel> mapEntry : oracleDBClientOrederMap.entrySet()) {
					String result;
					String vecName = mapEntry.getKey();

					// Uses the same first-seen index rule as printData, so within one process the
					// header index and the data index of a name agree.
					if (!vecSeqIDMap.containsKey(vecName))
						vecSeqIDMap.put(vecName, vecSeqIDMap.size());

					if (vectorPrefix != null && !vectorPrefix.equals("") && !vectorPrefix.equalsIgnoreCase("NOPREFIX"))
						result = vecSeqIDMap.get(vecName) + ":" + vectorPrefix + strVectorSeparator + vecName;
					else
						result = vecSeqIDMap.get(vecName) + ":" + vecName;

					sb.append(result).append(" ");
				}
				// The newline ends the header line.
				sb.append('\n');
				String vecArr = sb.toString();
				cmonLog.debugLog(className, "printVector", "", "", "result vectors" + vecArr);
				if (!vecArr.equals(""))
					sendData(vecArr);
				else
					cmonLog.errorLog(className, "printVector", "", "", "Vector are not available, Oracle Server (" + hostName + ":" + port + ")");

			} else {
				cmonLog.errorLog(className, "printVector", "", "", "Vector are not available, Oracle Server (" + hostName + ":" + port + ")");
			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "printVector", "", "", "", e);
		}

		closeMonitor();
	}

	/**
	 * Closes the connection and ends the run according to the hosting mode: the server thread, the
	 * executor thread, or the JVM itself when run from main.
	 */
	public void closeMonitor() {
		if (server != null) {
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			closeConnection();
			server.endMonitorThread(strTestRun);
		} else if (executor != null) {
			cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			closeConnection();
			executor.endMonitorThread();
		} else {
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
			closeConnection();
			System.exit(0);
		}
	}

	/**
	 * Sets the window from now minus interval to now. For example, with an interval of 60000 at
	 * 10:05:00.000, it queries 10:04:00.000 to 10:05:00.000. The bounds are stored in
	 * timeRangeMap. Returns false only if formatting or parsing throws.
	 */
	private boolean generateQueryParameter() {
		cmonLog.debugLog(className, "generateQueryParameter", "", "", "method called.");
		try {
			long currTime = System.currentTimeMillis();
			String startDate = "";
			String endDate = "";

			startDate = dateFormatter.format(new Date(currTime - interval));
			endDate = dateFormatter.format(new Date(currTime));

			cmonLog.debugLog(className, "generateQueryParameter", "", "", "Query start date time: - " + startDate + " ," + "Query end Date time: - " + endDate);
			// Parsing back the strings just formatted gives Timestamps in the JVM's default time
			// zone. setTimestamp then sends those to the queries.
			Timestamp timeStamp = new Timestamp(dateFormatter.parse(startDate).getTime());
			Timestamp endTimeStamp = new Timestamp(dateFormatter.parse(endDate).getTime());

			timeRangeMap.put(1, timeStamp);
			timeRangeMap.put(2, endTimeStamp);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "generateQueryParameter", "", "", "Exception is parsing the date time", e);
			return false;
		}

		return true;
	}

	/**
	 * conn is set to null only after a successful close. If close throws, the exception is logged
	 * and conn keeps its reference.
	 */
	private void closeConnection() {
		cmonLog.debugLog(className, "closeConnection", "", "", "method called");
		if (conn == null)
			return;

		try {
			conn.close();
			conn = null;
		} catch (SQLException ex) {
			cmonLog.stackTraceLog(className, "closeConnection", "", "", "Unable to close the Connection", ex);
		}
	}

	/**
	 * Runs the five queries in a fixed order and returns true only if all succeed. The && chain
	 * stops at the first failure, so later queries in that round are skipped.
	 */
	private boolean execteQueryAndCalcValues() {
		cmonLog.debugLog(className, "execteQueryAndCalcValues", "", "", "method called.");
		try {

			if (!generateQueryParameter())
				return false;
			long startTime = System.currentTimeMillis();

			boolean isQuerySuccessful = false;

			// the remaining queries are skipped as soon as one of them fails
			if (executeOrdersQuery(QUERY_CASHBACK_ORDER) && executeOrdersQuery(QUERY_ORDER_SHIPPING) && executeOrdersQuery(QUERY_AVERAGE_ITEM_PER_ORDER)
					&& executeOrdersQuery(QUERY_CASH_REDEEM) && executeOrdersQuery(QUERY_CANCIL_ORDER))
				isQuerySuccessful = true;

			long endTime = System.currentTimeMillis();
			// The timing covers all queries and their row reading, and runOnce uses it to shorten
			// the next sleep. It is not updated if an exception escapes first.
			lastQueryTime = endTime - startTime;

			if (!isQuerySuccessful) {
				cmonLog.errorLog(className, "execteQueryAndCalcValues", "", "", "WQuery Execution status = " + isQuerySuccessful);
				return false;
			}
		} catch (Exception ex) {
			// Unchecked errors from the row readers, such as a number that fails to parse, end up
			// here. Closing the connection makes the next pass of runOnce reconnect.
			cmonLog.stackTraceLog(className, "execteQueryAndCalcValues", "", "", "Exception is coming in execute query as follows: - ", ex);
			closeConnection();
			return false;
		}
		return true;
	}

	/**
	 * Prepares the query, binds the window, and hands the result to the reader that matches the
	 * query string. It recognises the query by string equality with the five fields, so a query
	 * text edited elsewhere would match no reader.
	 */
	private boolean executeOrdersQuery(String query) {
		cmonLog.debugLog(className, "executeOrdersQuery", "", "", "method called. Query Type = " + query + ", Time Range = " + timeRangeMap);
		long startTime;
		long endTime;
		ResultSet rs = null;
		PreparedStatement psmt = null;
		try {

			startTime = System.currentTimeMillis();

			psmt = conn.prepareStatement(query);
			cmonLog.debugLog(className, "executeOrdersQuery", "", "", "Prepared statement = " + psmt.toString());

			// Every query binds start at position 1 and end at position 2.
			psmt.setTimestamp(1, timeRangeMap.get(1));
			psmt.setTimestamp(2, timeRangeMap.get(2));

			// Only the cancel query has a second pair of placeholders, and it binds the same
			// window to them.
			if (query.equals(QUERY_CANCIL_ORDER)) {
				psmt.setTimestamp(3, timeRangeMap.get(1));
				psmt.setTimestamp(4, timeRangeMap.get(2));
			}

			rs = psmt.executeQuery();

			endTime = System.currentTimeMillis();

			cmonLog.debugLog(className, "executeOrdersQuery", "", "", "Time taken by Query Processed Order Query is: " + ((endTime - startTime) / 1000.0) + " secs.");

			// Each reader closes psmt and rs itself. The finally below closes them again, which
			// JDBC allows for already closed objects.
			if (query.equals(QUERY_AVERAGE_ITEM_PER_ORDER)) {
				return getAndSetAverageItemPerDetails(rs, psmt);
			} else if (query.equals(QUERY_CANCIL_ORDER)) {
				return getAndSetCancelOrderDetails(rs, psmt);

			} else if (query.equals(QUERY_CASHBACK_ORDER)) {
				return getAndSetCashBackOrders(rs, psmt);

			} else if (query.equals(QUERY_ORDER_SHIPPING)) {
				return getAndSetShippingOrders(rs, psmt);
			} else if (query.equals(QUERY_CASH_REDEEM)) {
				return getAndSetCashReddemOrders(rs, psmt);
			}

		} catch (SQLException ex) {
			cmonLog.errorLog(className, "executeOrdersQuery", "", "", "Caught Exception for query: -- Error code is : " + ex.getErrorCode());
			cmonLog.stackTraceLog(className, "executeOrdersQuery", "", "", "Caught Exception : ", ex);
			return false;
		}

		finally {
			try {
				psmt.close();
				rs.close();
			} catch (Exception ex) {
				cmonLog.stackTraceLog(className, "executeOrdersQuery", "", "", "Caught Exception in closing Prepared stmt or ResultSet. ", ex);
				return false;
			}
		}
		// Only reached when the query matches none of the five fields, which also counts as
		// success.
		return true;
	}

	/**
	 * Adds the hourly total, standard and BOPUS counts into the channel's model. For example,
	 * Mobile rows for two hours with totals 5 and 7 leave 12 in the total shipped count.
	 */
	private boolean getAndSetShippingOrders(ResultSet rs, PreparedStatement psmt) {
		cmonLog.debugLog(className, "getAndSetShippingOrders", "", "", "method called.");
		try {

			// Rows are per hour and channel, so one channel can appear several times in a window.
			// Each of its rows adds to the same model, which initModel clears after every sample.
			while (rs.next()) {

				String salesChannel = rs.getString(2);

				String totalOrder = rs.getString(3);
				String totalStandardOrder = rs.getString(4);
				String totalBopusOrdr = rs.getString(6);

				OracleATGChannelModel oModel = null;

				if (salesChannel == null || salesChannel.equals(""))
					salesChannel = "Others";

				if (!oracleDBClientOrederMap.containsKey(salesChannel)) {
					oModel = new OracleATGChannelModel();
				} else {
					oModel = oracleDBClientOrederMap.get(salesChannel);
				}

				// Double.parseDouble throws on a null or non-numeric string. That exception is not
				// an SQLException, so it escapes to execteQueryAndCalcValues, which closes the
				// connection and returns false.
				oModel.setBopusOrder(oModel.getBopusOrder() + Double.parseDouble(totalBopusOrdr));
				oModel.setStandardOrderShipped(oModel.getStandardOrderShipped() + Double.parseDouble(totalStandardOrder));
				oModel.setTotalShippedOrder(oModel.getTotalShippedOrder() + Double.parseDouble(totalOrder));
				oracleDBClientOrederMap.put(salesChannel, oModel);
			}
		} catch (SQLException ex) {
			cmonLog.errorLog(className, "getAndSetShippingOrders", "", "", "Caught Exception for query: -- Error code is : " + ex.getErrorCode());
			cmonLog.stackTraceLog(className, "getAndSetShippingOrders", "", "", "Caught Exception : ", ex);
			return false;
		} finally {
			try {
				psmt.close();
				rs.close();
			} catch (Exception ex) {
				cmonLog.stackTraceLog(className, "getAndSetShippingOrders", "", "", "Caught Exception in closing Prepared stmt or ResultSet. ", ex);
				return false;
			}
		}
		cmonLog.debugLog(className, "getAndSetShippingOrders", "", "", "query executed successfully.");
		return true;
	}

	/**
	 * Reads the daily issued-coupon count and coupon sum for each channel and adds them into the
	 * channel's model.
	 */
	private boolean getAndSetCashBackOrders(ResultSet rs, PreparedStatement psmt) {
		cmonLog.debugLog(className, "getAndSetCashBackOrders", "", "", "method called.");
		try {

			while (rs.next()) {

				String salesChannel = rs.getString(4);
				// The coupon sum is read with getInt, so the value added is an int.
				int cashBackAmt = rs.getInt(3);
				String koCashIssuedOrderCount = rs.getString(2);

				OracleATGChannelModel oModel = null;

				if (salesChannel == null || salesChannel.equals(""))
					salesChannel = "Others";

				if (!oracleDBClientOrederMap.containsKey(salesChannel)) {
					oModel = new OracleATGChannelModel();
				} else {
					oModel = oracleDBClientOrederMap.get(salesChannel);
				}

				// A window over a day boundary gives a row for each day; each row adds to the
				// model, which initModel clears after every sample.
				oModel.setCashBackAmount(oModel.getCashBackAmount() + cashBackAmt);
				oModel.setCashBackOrderCount(oModel.getCashBackOrderCount() + Integer.parseInt(koCashIssuedOrderCount));
				oracleDBClientOrederMap.put(salesChannel, oModel);
			}
		} catch (SQLException ex) {
			cmonLog.errorLog(className, "getAndSetCashBackOrders", "", "", "Caught Exception for query: -- Error code is : " + ex.getErrorCode());
			cmonLog.stackTraceLog(className, "getAndSetCashBackOrders", "", "", "Caught Exception : ", ex);
			return false;
		} finally {
			try {
				psmt.close();
				rs.close();
			} catch (Exception ex) {
				cmonLog.stackTraceLog(className, "getAndSetCashBackOrders", "", "", "Caught Exception in closing Prepared stmt or ResultSet. ", ex);
				return false;
			}
		}
		cmonLog.debugLog(className, "getAndSetCashBackOrders", "", "", "query executed successfully.");
		return true;
	}

	/**
	 * Reads the hourly count of orders paid with cash coupons and the summed coupon amount for
	 * each channel, and adds both into the channel's model.
	 */
	private boolean getAndSetCashReddemOrders(ResultSet rs, PreparedStatement psmt) {
		cmonLog.debugLog(className, "getAndSetCashReddemOrders", "", "", "method called.");
		try {

			while (rs.next()) {

				String salesChannel = rs.getString(4);

				int cashOrderCount = rs.getInt(2);
				int cashAmt = rs.getInt(3);

				OracleATGChannelModel oModel = null;

				if (salesChannel == null || salesChannel.equals(""))
					salesChannel = "Others";

				if (!oracleDBClientOrederMap.containsKey(salesChannel)) {
					oModel = new OracleATGChannelModel();
				} else {
					oModel = oracleDBClientOrederMap.get(salesChannel);
				}

				// A window over an hour boundary gives a row for each hour; each row adds to the
				// model, which initModel clears after every sample.
				oModel.setReddenOrderCount(oModel.getReddenOrderCount() + cashOrderCount);
				oModel.setRedeemCouponAmount(oModel.getRedeemCouponAmount() + cashAmt);

				oracleDBClientOrederMap.put(salesChannel, oModel);
			}
		} catch (SQLException ex) {
			cmonLog.errorLog(className, "getAndSetCashReddemOrders", "", "", "Caught Exception for query: -- Error code is : " + ex.getErrorCode());
			cmonLog.stackTraceLog(className, "getAndSetCashReddemOrders", "", "", "Caught Exception : ", ex);
			return false;
		} finally {
			try {
				psmt.close();
				rs.close();
			} catch (Exception ex) {
				cmonLog.stackTraceLog(className, "getAndSetCashReddemOrders", "", "", "Caught Exception in closing Prepared stmt or ResultSet. ", ex);
				return false;
			}
		}
		cmonLog.debugLog(className, "getAndSetCashReddemOrders", "", "", "query executed successfully.");
		return true;
	}

	/**
	 * Reads the daily cancel counts and placed-order count for each channel and adds them into the
	 * channel's model.
	 */
	private boolean getAndSetCancelOrderDetails(ResultSet rs, PreparedStatement psmt) {
		cmonLog.debugLog(className, "getAndSetCancelOrderDetails", "", "", "method called.");
		try {

			while (rs.next()) {

				String salesChannel = rs.getString(2);

				String redDenCancelledOrd = rs.getString(3);
				String omsCancedOrder = rs.getString(4);
				String cscCancelledOrder = rs.getString(5);
				String totalCancelledOrder = rs.getString(6);
				String totalOrderPlaced = rs.getString(7);

				OracleATGChannelModel oModel = null;

				if (salesChannel == null || salesChannel.equals(""))
					salesChannel = "Others";

				// The cancel query returns numeric channel codes. Mapping them to the labels that
				// the other queries' DECODE produces makes these counts land in the same model.
				// Codes outside 0–8 keep their digit text as the key.
				if (salesChannel.equals("0")) {
					salesChannel = "WebStore";
				} else if (salesChannel.equals("1")) {
					salesChannel = "ScheduledOrder";
				} else if (salesChannel.equals("2")) {
					salesChannel = "CSC";
				} else if (salesChannel.equals("3")) {
					salesChannel = "Kiosk";
				} else if (salesChannel.equals("4")) {
					salesChannel = "Mobile";
				} else if (salesChannel.equals("5")) {
					salesChannel = "Tablet";
				} else if (salesChannel.equals("6")) {
					salesChannel = "IPhone";
				} else if (salesChannel.equals("7")) {
					salesChannel = "IPad";
				} else if (salesChannel.equals("8")) {
					salesChannel = "Android";
				}

				if (!oracleDBClientOrederMap.containsKey(salesChannel)) {
					oModel = new OracleATGChannelModel();
				} else {
					oModel = oracleDBClientOrederMap.get(salesChannel);
				}

				// The four cancel columns come through NVL(...,0) and Total_Orders_Placed is a
				// COUNT, so none is null and Long.parseLong receives a number.
				// A window over a day boundary gives a row for each day; each row adds to the
				// model, which initModel clears after every sample.
				oModel.setRedCancelledOrder(oModel.getRedCancelledOrder() + Long.parseLong(redDenCancelledOrd));
				oModel.setOmsCancelledOrder(oModel.getOmsCancelledOrder() + Long.parseLong(omsCancedOrder));
				oModel.setCscCancelledOrder(oModel.getCscCancelledOrder() + Long.parseLong(cscCancelledOrder));
				oModel.setTotalCancelledOrder(oModel.getTotalCancelledOrder() + Long.parseLong(totalCancelledOrder));
				oModel.setTotalOrderPlaced(oModel.getTotalOrderPlaced() + Long.parseLong(totalOrderPlaced));

				oracleDBClientOrederMap.put(salesChannel, oModel);
			}
		} catch (SQLException ex) {
			cmonLog.errorLog(className, "getAndSetCancelOrderDetails", "", "", "Caught Exception for query: -- Error code is : " + ex.getErrorCode());
			cmonLog.stackTraceLog(className, "getAndSetCancelOrderDetails", "", "", "Caught Exception : ", ex);
			return false;
		} finally {
			try {
				psmt.close();
				rs.close();
			} catch (Exception ex) {
				cmonLog.stackTraceLog(className, "getAndSetCancelOrderDetails", "", "", "Caught Exception in closing Prepared stmt or ResultSet. ", ex);
				return false;
			}
		}
		cmonLog.debugLog(className, "getAndSetCancelOrderDetails", "", "", "query executed successfully.");
		return true;
	}

	/**
	 * Stores the hourly average items per order for each channel.
	 */
	private boolean getAndSetAverageItemPerDetails(ResultSet rs, PreparedStatement psmt) {
		cmonLog.debugLog(className, "getAndSetAverageItemPerDetails", "", "", "method called.");
		try {

			while (rs.next()) {

				String salesChannel = rs.getString(2);

				String aveItemPerLine = rs.getString(3);

				OracleATGChannelModel oModel = null;

				if (salesChannel == null || salesChannel.equals(""))
					salesChannel = "Others";

				if (!oracleDBClientOrederMap.containsKey(salesChannel)) {
					oModel = new OracleATGChannelModel();
				} else {
					oModel = oracleDBClientOrederMap.get(salesChannel);
				}

				// The value is assigned, not added. With rows for several hours, the row that
				// comes last in the result wins, and rows come ordered by their hour text. For
				// example, Mobile 2.5 and then 3.0 leaves 3.0.
				oModel.setAverageItemPerOrder(Double.parseDouble(aveItemPerLine));

				oracleDBClientOrederMap.put(salesChannel, oModel);
			}
		} catch (SQLException ex) {
			cmonLog.errorLog(className, "getAndSetAverageItemPerDetails", "", "", "Caught Exception for query: -- Error code is : " + ex.getErrorCode());
			cmonLog.stackTraceLog(className, "getAndSetAverageItemPerDetails", "", "", "Caught Exception : ", ex);
			return false;
		} finally {
			try {
				psmt.close();
				rs.close();
			} catch (Exception ex) {
				cmonLog.stackTraceLog(className, "getAndSetAverageItemPerDetails", "", "", "Caught Exception in closing Prepared stmt or ResultSet. ", ex);
				return false;
			}
		}
		cmonLog.debugLog(className, "getAndSetAverageItemPerDetails", "", "", "query executed successfully.");
		return true;
	}

	/**
	 * Standalone entry: output goes to standard output. printLevel then chooses between the
	 * one-shot header and the sampling loop.
	 */
	public static void main(String[] args) {

		cm_oracledb_atg_channel_stats obj = new cm_oracledb_atg_channel_stats();
		obj.isFromMain = true;
		obj.outToClient = new DataOutputStream(System.out);
		obj.parseOption(args);
		if (obj.printLevel.equalsIgnoreCase("header"))
			obj.printVector();
		else
			obj.runOnce();
	}

	@Override
	public void startMonitor() {
		cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
		try {
			String commandLine = null;
			if (server != null) {
				cmonLog.debugLog(className, "startMonitor", "", "", "Creating OutputStream Object and haveing clientSocket oUtput stream");
				os = server.clientSocket.getOutputStream();
				cmonLog.debugLog(className, "startMonitor", "", "", "DataOutputStream Object outToclient.");
				outToClient = new DataOutputStream(os);
				commandLine = server.monParameters.cmdArgs;
			} else {
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
				commandLine = executor.getMonParameters().cmdArgs;
			}
			String[] cmdArray = cmonUtils.convertStringTOStringArray(commandLine);
			parseOption(cmdArray);
			// printVector has already called closeMonitor by the time this second call runs.
			if (printLevel.equalsIgnoreCase("header")) {
				printVector();
				closeMonitor();
			} else {
				runOnce();
			}
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", ex);
			logEvent("Critical", "exception to start the mOnitor");
			closeMonitor();
		}
	}
}
