/*
 * Drives OracleDBModel against a fake JDBC connection: proxies record each timestamp bound to the
 * statement in params, and replay the rows array as the result set or throw when fail is set. The
 * single test walks one model through a first query, the per-minute scaling, window chaining, the
 * midnight boundary, a report for a fixed hour and the aggregation maps. After each step it reads
 * the bound window start and end back from params.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;

import org.junit.jupiter.api.Test;

/**
 * OracleDBModel's per-minute values, report line and aggregation, over a JDBC connection made of
 * proxies that answer the order query with rows the test gives (no Oracle server here).
 */
public class OracleDBModelTest {

	/**
	 * The second argument of each setTimestamp call, in call order, so index 0 is the window start
	 * and index 1 its end; cleared before each query whose window is checked.
	 */
	private final List<Object> params = new ArrayList<Object>();
	/**
	 * Read by 1-based column; here the first column is the channel the aggregates key on, the
	 * second the order count and the third the revenue.
	 */
	private Object[][] rows;
	/**
	 * When set, executeQuery throws an SQLException as a dropped connection would.
	 */
	private boolean fail = false;

	private Connection connection() {
		ResultSet[] rs = new ResultSet[1];
		// Cursor shared by the result set and the statement lambdas; it sits in an array so they
		// can change it, and -1 means before the first row.
		int[] pos = { -1 };
		rs[0] = (ResultSet) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ResultSet.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "next": return ++pos[0] < rows.length;
			// a[0] is the JDBC column index, which starts at 1, hence the -1.
			case "getInt": return ((Number) rows[pos[0]][(Integer) a[0] - 1]).intValue();
			case "getDouble": return ((Number) rows[pos[0]][(Integer) a[0] - 1]).doubleValue();
			default: return null;
			}
		});
		PreparedStatement ps = (PreparedStatement) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { PreparedStatement.class }, (p, m, a) -> {
			switch (m.getName()) {
			// Only the value is kept and its parameter index is ignored, so params depends on the
			// order of the calls.
			case "setTimestamp": params.add(a[1]); return null;
			case "executeQuery":
				if (fail) throw new SQLException("connection reset", "08006", 17002);
				// Rewinding the cursor lets every query replay the same rows from the first one.
				pos[0] = -1;
				return rs[0];
			default: return null;
			}
		});
		// Whatever SQL is prepared, the same statement proxy answers it.
		return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
				(p, m, a) -> m.getName().equals("prepareStatement") ? ps : null);
	}

	@Test
	void valuesPerMinuteReportLineAndAggregates() throws Exception {
		CmonConfig config = new CmonConfig();
		config.addConfigParam("logFilePath", "logs");
		CmonLog log = new CmonLog("OracleDBModelTest_debug.log", "OracleDBModelTest_error.log", config);
		// An interval of 120000 ms is 2 minutes, the divisor behind the first printed line.
		OracleDBModel model = new OracleDBModel(connection(), 120000, log, 2);
		assertNull(model.printResult(), "nothing before the first query");

		// channel 1 (ScheduledOrder) is not reported
		rows = new Object[][] { { 0, 10, 1000.5 }, { 4, 4, 200 }, { 1, 99, 99 } };
		assertTrue(model.execteQueryAndCalcValues());
		long from = ((Timestamp) params.get(0)).getTime(), to = ((Timestamp) params.get(1)).getTime();
		assertTrue(to > from && to - from <= 120000, "window " + params);
		assertTrue(model.getLastQueriedTime() >= 0);
		// 10 orders / 2 = 5, 4 / 2 = 2, 1000.5 / 2 = 500.25, 200 / 2 = 100; the 99s of channel 1
		// appear nowhere.
		assertEquals("5 0 0 2 0 0 0 500.25 0 0 100 0 0 0\n", model.printResult());
		model.setInterval(4.0);
		// With the interval set to 4, the divisor is 4: 10 / 4 = 2.5 and 1000.5 / 4 = 250.125.
		assertEquals("2.5 0 0 1 0 0 0 250.125 0 0 50 0 0 0\n", model.printResult());

		// the next window starts where the last one ended
		params.clear();
		// The sleep lets the clock advance, so the new window ends after the old one.
		Thread.sleep(5);
		assertTrue(model.execteQueryAndCalcValues());
		assertEquals(to, ((Timestamp) params.get(0)).getTime());

		// the first window after the sleep to midnight starts where the last one ended, at 23:58
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		Field lastWindowEnd = OracleDBModel.class.getDeclaredField("lastWindowEnd");
		lastWindowEnd.setAccessible(true);
		// The field is private, so reflection places the last window end 2 minutes before the
		// start of today.
		lastWindowEnd.setLong(model, midnight.getTimeInMillis() - 120000);
		params.clear();
		assertTrue(model.execteQueryAndCalcValues());
		assertEquals(midnight.getTimeInMillis() - 120000, ((Timestamp) params.get(0)).getTime());

		// a first window whose interval reaches back past midnight is cut there and is the span
		// divided by, not the interval
		OracleDBModel first = new OracleDBModel(connection(), 48 * 3600 * 1000L, log, 2);
		params.clear();
		assertTrue(first.execteQueryAndCalcValues());
		assertEquals(midnight.getTimeInMillis(), ((Timestamp) params.get(0)).getTime());
		// The divisor is the minutes from midnight to the window end, not the 48-hour interval.
		double minutes = (((Timestamp) params.get(1)).getTime() - midnight.getTimeInMillis()) / 60000.0;
		assertEquals(Utils.fmtDouble(10 / minutes) + " 0 0 " + Utils.fmtDouble(4 / minutes) + " 0 0 0 "
				+ Utils.fmtDouble(1000.5 / minutes) + " 0 0 " + Utils.fmtDouble(200 / minutes) + " 0 0 0\n", first.printResult());

		long toMidnight = model.getMilliBeforeMidnight();
		assertTrue(toMidnight > 0 && toMidnight <= 24 * 3600 * 1000L);

		Calendar day = Calendar.getInstance();
		day.set(2024, Calendar.JANUARY, 5, 10, 0, 0);
		day.set(Calendar.MILLISECOND, 0);
		// The report takes a dd-MMM-yyyy date and 12-hour times with an AM/PM marker; the end is
		// one hour after 10:00.
		String date = new SimpleDateFormat("dd-MMM-yyyy").format(day.getTime());
		SimpleDateFormat time = new SimpleDateFormat("hh:mm:ss aaa");
		String start = time.format(day.getTime());
		String end = time.format(day.getTimeInMillis() + 3600000L);
		params.clear();
		assertTrue(model.execteQueryAndGenerateReport(date, start, end));
		// The bound window comes from the parsed date and time strings, to the millisecond.
		assertEquals(day.getTimeInMillis(), ((Timestamp) params.get(0)).getTime());
		assertEquals(day.getTimeInMillis() + 3600000L, ((Timestamp) params.get(1)).getTime());

		HashMap<Integer, Double> aggOrders = new HashMap<Integer, Double>();
		HashMap<Integer, Double> aggRevenue = new HashMap<Integer, Double>();
		StringBuffer out = new StringBuffer();
		model.printReport(date, start, end, out, aggOrders, aggRevenue);
		// The same maps twice: each call appends one line and adds its values, so 10 + 10 = 20
		// orders and 200 + 200 = 400 revenue.
		model.printReport(date, start, end, out, aggOrders, aggRevenue);
		String line = date + ", " + start + ", " + end + ", 10, 0, 0, 4, 0, 0, 0, 1000.5, 0, 0, 200, 0, 0, 0\n";
		assertEquals(line + line, out.toString());
		assertEquals(20.0, aggOrders.get(0));
		// Channel 8 has a 0 entry though no row names it, while channel 1 gets no entry at all.
		assertEquals(0.0, aggOrders.get(8));
		assertEquals(400.0, aggRevenue.get(4));
		assertFalse(aggOrders.containsKey(1));

		fail = true;
		// With fail set, the query returns false.
		assertFalse(model.execteQueryAndCalcValues(), "a failed query gives nothing to print");
	}
}
