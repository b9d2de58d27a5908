import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

/**
 * cm_mssql_db_stats run by the agent (a Server on a loopback socket, as ServerTest does) over a
 * JDBC connection made of proxies that answer every query with one row (no SQL Server here). The
 * driver below takes jdbc:sqlserver URLs; nothing listens on the port, so the SQL Server driver,
 * if DriverManager asks it first, fails and the next driver is asked.
 */
public class cm_mssql_db_statsTest {

	static int openStatements = 0;

	public static class OneRow implements Driver {
		public Connection connect(String url, Properties info) {
			if (!acceptsURL(url))
				return null;
			return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
					(p, m, a) -> m.getName().endsWith("Statement") ? statement(m.getReturnType()) : null);
		}
		public boolean acceptsURL(String url) { return url.startsWith("jdbc:sqlserver://"); }
		public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
		public int getMajorVersion() { return 1; }
		public int getMinorVersion() { return 0; }
		public boolean jdbcCompliant() { return false; }
		public Logger getParentLogger() { return Logger.getGlobal(); }
	}

	// only the plain statements of the stats queries are counted
	static synchronized Statement statement(Class<?> type) {
		boolean[] closed = { type != Statement.class };
		if (!closed[0])
			openStatements++;
		return (Statement) Proxy.newProxyInstance(cm_mssql_db_statsTest.class.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			if (m.getName().equals("executeQuery"))
				return row();
			if (m.getName().equals("close"))
				synchronized (cm_mssql_db_statsTest.class) {
					if (!closed[0])
						openStatements--;
					closed[0] = true;
				}
			return null;
		});
	}

	// server stats: counter "Active cursors" = 3; report: handle "Active cursors" run 5 times
	static ResultSet row() {
		int[] pos = { -1 };
		return (ResultSet) Proxy.newProxyInstance(cm_mssql_db_statsTest.class.getClassLoader(), new Class<?>[] { ResultSet.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "next": return ++pos[0] < 1;
			case "getString": return a[0].equals(1) ? "Active cursors" : a[0].equals(2) ? "3" : null;
			case "getLong": return a[0].equals(2) ? 5L : 0L;
			case "getDouble": return 0.0;
			default: return null;
			}
		});
	}

	static Socket start(String args) throws Exception {
		DriverManager.registerDriver(new OneRow());
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		Socket s = ServerTest.connect();
		ServerTest.send(s, "init_monitor:MON_TEST_RUN=NA;MON_FREQUENCY=1000;MON_PGM_NAME=cm_mssql_db_stats;MON_OPTION=1;MON_PGM_ARGS=-h 127.0.0.1 -p "
				+ port + " -U sa -P pw -i 1000 " + args);
		return s;
	}

	@Test
	void serverStatsCloseTheirStatements() throws Exception {
		try (Socket s = start("-t server_stats")) {
			BufferedReader in = ServerTest.reader(s);
			for (int i = 0; i < 3; i++)
				assertTrue(in.readLine().startsWith("3"));
			assertEquals(0, openStatements, "statements left open");
		}
	}

	@Test
	void queryReportAloneRepeatsEachInterval() throws Exception {
		try (Socket s = start("-q")) {
			BufferedReader in = ServerTest.reader(s);
			for (int i = 0; i < 3; i++)
				assertEquals("Active cursors,5,0,0,0,0,0,0,null,0.0,null,null,null,null", in.readLine());
		}
	}
}
