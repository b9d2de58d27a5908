import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import monitor.common.CmonLog;

/**
 * Runs the ATG order query of cm_oracledb_atg_order_stats: orders and revenue per sales channel
 * over a time window. In sampling mode each window runs from the previous query to now (the
 * monitor takes one sample at midnight); printResult gives the values per minute. In report mode
 * the window is a time range of a given date.
 */
public class OracleDBModel {

	private static final String className = "OracleDBModel";

	/**
	 * Sales channels reported: 0 WebStore, 2 CSC, 3 Kiosk, 4 Mobile, 5 Tablet, 6 IPhone, 8 Android.
	 */
	private static final int[] CHANNELS = { 0, 2, 3, 4, 5, 6, 8 };

	private static final String QUERY_ORDERS = "SELECT dor.Sales_Channel, COUNT(DISTINCT dor.Order_Id) Total_Orders, SUM(dai.Amount) Revenue "
			+ "FROM ATGPRDCORE.DCSPP_ORDER dor , ATGPRDCORE.DCSPP_ITEM dit , ATGPRDCORE.DCSPP_AMOUNT_INFO dai "
			+ "WHERE dor.Submitted_Date BETWEEN ? and ? AND dit.Order_Ref = dor.Order_Id AND dit.Price_Info = dai.Amount_Info_Id "
			+ "GROUP BY dor.Sales_Channel";

	private Connection con = null;
	private CmonLog cmonLog = null;
	private int debugLevel = 0;

	/**
	 * Minutes that printResult divides by.
	 */
	private double intervalInMin = 0;
	private long intervalMs = 0;
	private long lastQueryTime = 0;
	/**
	 * End of the previous window, 0 before the first query.
	 */
	private long lastWindowEnd = 0;
	private HashMap<Integer, Double> orders = null;
	private HashMap<Integer, Double> revenue = null;

	/**
	 * intervalMs is the sampling interval; the first window is the interval before the first query,
	 * from midnight at the earliest.
	 */
	public OracleDBModel(Connection con, long intervalMs, CmonLog cmonLog, int debugLevel) {
		this.con = con;
		this.cmonLog = cmonLog;
		this.debugLevel = debugLevel;
		this.intervalMs = intervalMs;
		this.intervalInMin = intervalMs / 60000.0;
	}

	/**
	 * Runs the query from the end of the previous window to now; the first window is the interval
	 * before now, from today's midnight at the earliest, and is the span printResult divides by.
	 * False, with the reason logged, when the window is empty or the query fails.
	 */
	public boolean execteQueryAndCalcValues() {
		long now = System.currentTimeMillis();
		long start = lastWindowEnd;
		if (lastWindowEnd <= 0) {
			start = Math.max(now - intervalMs, getMidnightBefore(now));
			intervalInMin = (now - start) / 60000.0;
		}
		if (start >= now) {
			cmonLog.errorLog(className, "execteQueryAndCalcValues", "", "", "Empty time window, nothing to print.");
			return false;
		}
		if (debugLevel > 0) {
			cmonLog.debugLogAlways(className, "execteQueryAndCalcValues", "", "", "Executing order query from = "
					+ new Timestamp(start) + ", to = " + new Timestamp(now));
		}
		if (!executeQuery(new Timestamp(start), new Timestamp(now))) {
			return false;
		}
		lastWindowEnd = now;
		return true;
	}

	/**
	 * Runs the query for a time range of one date: date as "dd-MMM-yyyy", times as "hh:mm:ss aaa".
	 */
	public boolean execteQueryAndGenerateReport(String date, String startTime, String endTime) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aaa");
			Timestamp start = new Timestamp(format.parse(date + " " + startTime).getTime());
			Timestamp end = new Timestamp(format.parse(date + " " + endTime).getTime());
			if (debugLevel > 0) {
				cmonLog.debugLogAlways(className, "execteQueryAndGenerateReport", "", "", "Executing report query from = "
						+ start + ", to = " + end);
			}
			return executeQuery(start, end);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "execteQueryAndGenerateReport", "", "", "Report query is not executed for date = "
					+ date + ", from = " + startTime + ", to = " + endTime, e);
			return false;
		}
	}

	// runs the order query for the window, fills orders and revenue per channel
	private boolean executeQuery(Timestamp start, Timestamp end) {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		long startTime = System.currentTimeMillis();
		try {
			psmt = con.prepareStatement(QUERY_ORDERS);
			psmt.setTimestamp(1, start);
			psmt.setTimestamp(2, end);
			rs = psmt.executeQuery();
			HashMap<Integer, Double> newOrders = new HashMap<Integer, Double>();
			HashMap<Integer, Double> newRevenue = new HashMap<Integer, Double>();
			while (rs.next()) {
				int channel = rs.getInt(1);
				newOrders.put(channel, rs.getDouble(2));
				newRevenue.put(channel, rs.getDouble(3));
				if (debugLevel > 1) {
					cmonLog.debugLogAlways(className, "executeQuery", "", "", "Channel = " + channel + ", orders = "
							+ rs.getDouble(2) + ", revenue = " + rs.getDouble(3));
				}
			}
			orders = newOrders;
			revenue = newRevenue;
			lastQueryTime = System.currentTimeMillis() - startTime;
			return true;
		} catch (SQLException e) {
			cmonLog.errorLog(className, "executeQuery", "", "", "Caught Exception for query: -- Error code is : " + e.getErrorCode());
			cmonLog.stackTraceLog(className, "executeQuery", "", "", "Caught Exception : ", e);
			return false;
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (psmt != null) {
					psmt.close();
				}
			} catch (Exception e) {
				cmonLog.stackTraceLog(className, "executeQuery", "", "", "Caught Exception in closing Prepared stmt or ResultSet. ", e);
			}
		}
	}

	// value of the channel in the map, 0 when absent
	private double get(HashMap<Integer, Double> map, int channel) {
		Double value = map.get(channel);
		return value == null ? 0 : value;
	}

	private long getMidnightBefore(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	/**
	 * Milliseconds the last query took, 0 before the first one.
	 */
	public long getLastQueriedTime() {
		return lastQueryTime;
	}

	/**
	 * Milliseconds until the next local midnight.
	 */
	public long getMilliBeforeMidnight() {
		long now = System.currentTimeMillis();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(getMidnightBefore(now));
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return cal.getTimeInMillis() - now;
	}

	/**
	 * Minutes that the next printResult divides by.
	 */
	public void setInterval(double minutes) {
		this.intervalInMin = minutes;
	}

	/**
	 * Orders per minute then revenue per minute for channels 0, 2, 3, 4, 5, 6, 8, ending in a
	 * newline; null before the first query.
	 */
	public String printResult() {
		if (orders == null || intervalInMin <= 0) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (int channel : CHANNELS) {
			sb.append(Utils.fmtDouble(get(orders, channel) / intervalInMin)).append(" ");
		}
		for (int i = 0; i < CHANNELS.length; i++) {
			sb.append(Utils.fmtDouble(get(revenue, CHANNELS[i]) / intervalInMin));
			sb.append(i < CHANNELS.length - 1 ? " " : "\n");
		}
		return sb.toString();
	}

	/**
	 * Appends "date, start, end, o0, o2, o3, o4, o5, o6, o8, r0, r2, r3, r4, r5, r6, r8\n" for the
	 * last report query, and adds each channel's figures into the aggregate maps when given.
	 */
	public void printReport(String date, String startTime, String endTime, StringBuffer out,
			HashMap<Integer, Double> aggOrders, HashMap<Integer, Double> aggRevenue) {
		out.append(date).append(", ").append(startTime).append(", ").append(endTime);
		for (int channel : CHANNELS) {
			out.append(", ").append(Utils.fmtDouble(get(orders, channel)));
		}
		for (int channel : CHANNELS) {
			out.append(", ").append(Utils.fmtDouble(get(revenue, channel)));
		}
		out.append("\n");
		if (aggOrders != null && aggRevenue != null) {
			for (int channel : CHANNELS) {
				aggOrders.put(channel, get(aggOrders, channel) + get(orders, channel));
				aggRevenue.put(channel, get(aggRevenue, channel) + get(revenue, channel));
			}
		}
	}
}
