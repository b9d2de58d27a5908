import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * cm_oracledb_atg_batch_stats run by the agent (a Server on a loopback socket, as ServerTest does)
 * over a JDBC connection made of proxies that answer each query with rows the test gives (no
 * Oracle server here).
 */
public class cm_oracledb_atg_batch_statsTest {

	/**
	 * Takes jdbc:oracle:thin URLs to a free loopback port and the given database name; each query is
	 * answered with rows(sql). Nothing listens on the port, so the Oracle driver, if DriverManager
	 * asks it first, fails and this one is asked next. open counts the connections not yet closed.
	 */
	static class FakeOracle implements Driver {
		static final int port = freePort();
		final String db;
		final Function<String, Object[][]> rows;
		final AtomicInteger open = new AtomicInteger();

		FakeOracle(String db, Function<String, Object[][]> rows) throws Exception {
			this.db = db;
			this.rows = rows;
			DriverManager.registerDriver(this);
		}

		/** The monitor arguments that point at this database. */
		String args() {
			return "-h 127.0.0.1 -p " + port + " -n " + db + " -U atg -P pw";
		}

		/** Waits up to five seconds for every connection to be closed; true when they are. */
		boolean allClosed() throws InterruptedException {
			for (int i = 0; i < 50 && open.get() > 0; i++)
				Thread.sleep(100);
			return open.get() == 0;
		}

		public Connection connect(String url, Properties info) {
			if (!acceptsURL(url))
				return null;
			open.incrementAndGet();
			boolean[] closed = { false };
			return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class }, (p, m, a) -> {
				switch (m.getName()) {
				case "prepareStatement": return statement((String) a[0]);
				case "isClosed": return closed[0];
				case "close":
					if (!closed[0])
						open.decrementAndGet();
					closed[0] = true;
					return null;
				default: return none(m);
				}
			});
		}

		PreparedStatement statement(String sql) {
			return (PreparedStatement) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { PreparedStatement.class },
					(p, m, a) -> m.getName().equals("executeQuery") ? result(rows.apply(sql)) : none(m));
		}

		ResultSet result(Object[][] table) {
			int[] pos = { -1 };
			return (ResultSet) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ResultSet.class }, (p, m, a) -> {
				switch (m.getName()) {
				case "next": return ++pos[0] < table.length;
				case "getString": return String.valueOf(table[pos[0]][(Integer) a[0] - 1]);
				case "getInt": return ((Number) table[pos[0]][(Integer) a[0] - 1]).intValue();
				case "getDouble": return ((Number) table[pos[0]][(Integer) a[0] - 1]).doubleValue();
				default: return none(m);
				}
			});
		}

		static Object none(Method m) {
			Class<?> t = m.getReturnType();
			if (t == boolean.class)
				return false;
			return t == int.class ? (Object) 0 : t == long.class ? (Object) 0L : t == double.class ? (Object) 0.0 : null;
		}

		static int freePort() {
			try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				return free.getLocalPort();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		public boolean acceptsURL(String url) { return url.equals("jdbc:oracle:thin:@127.0.0.1:" + port + ":" + db); }
		public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
		public int getMajorVersion() { return 1; }
		public int getMinorVersion() { return 0; }
		public boolean jdbcCompliant() { return false; }
		public Logger getParentLogger() { return Logger.getGlobal(); }
	}

	/** The first n lines the monitor sends for one controller line. */
	static List<String> run(String args, int n) throws Exception {
		try (Socket s = ServerTest.connect()) {
			BufferedReader in = ServerTest.reader(s);
			ServerTest.send(s, "init_monitor:MON_TEST_RUN=NA;MON_FREQUENCY=1000;MON_OPTION=1;MON_PGM_NAME=" + args);
			String[] lines = new String[n];
			for (int i = 0; i < n; i++)
				lines[i] = in.readLine();
			return Arrays.asList(lines);
		}
	}

	/** With a vector prefix, the data lines carry the indices of the header line; the connections are closed when the monitors end. */
	@Test
	void dataLinesKeepTheHeaderIndices() throws Exception {
		FakeOracle db = new FakeOracle("BATCH", sql -> sql.contains("PROCESSED_DATE") ? new Object[][] { { "avaps3.node:15", 4 } }
				: sql.contains("SCHEDULED_DATE") ? new Object[][] { { "avaps3.node:15", 10 } }
				: new Object[][] { { "avaps3.node:15", 12 } });
		String args = "cm_oracledb_atg_batch_stats;MON_PGM_ARGS=" + db.args() + " -X pre -i 1000";
		String header = run(args + " -L header", 1).get(0);
		List<String> data = run(args, 2);
		assertEquals(new TreeSet<String>(Arrays.asList(header.trim().split(" "))),
				data.stream().map(l -> l.substring(0, l.indexOf('|'))).collect(Collectors.toCollection(TreeSet::new)));
		for (String line : data)
			assertTrue(line.endsWith("|12 10 4 6"), line);
		assertTrue(db.allClosed(), db.open + " connections left open");
	}
}
