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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Properties;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

/**
 * cm_postgreSQL_db_stats run by the agent (a Server on a loopback socket, as ServerTest does) over
 * JDBC connections made of proxies (no PostgreSQL server in the build). Connection n answers the
 * bgwriter query with buffers_alloc = n; the first one breaks after its first sample, as when the
 * server ends the backend. The driver below takes jdbc:postgresql URLs; nothing listens on the
 * port, so the PostgreSQL driver, if DriverManager asks it first, fails and the next one is asked.
 */
public class cm_postgreSQL_db_statsTest {

	static int connections = 0;

	public static class Backends implements Driver {
		public Connection connect(String url, Properties info) {
			if (!acceptsURL(url))
				return null;
			// the database "tuples" is not one of the numbered connections
			int n = url.endsWith("/tuples") ? 0 : ++connections;
			int[] queries = { 0 };
			return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
					(p, m, a) -> m.getName().equals("prepareStatement") ? statement(n, ++queries[0]) : null);
		}
		public boolean acceptsURL(String url) { return url.startsWith("jdbc:postgresql://"); }
		public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
		public int getMajorVersion() { return 1; }
		public int getMinorVersion() { return 0; }
		public boolean jdbcCompliant() { return false; }
		public Logger getParentLogger() { return Logger.getGlobal(); }
	}

	static PreparedStatement statement(int connection, int query) {
		return (PreparedStatement) Proxy.newProxyInstance(cm_postgreSQL_db_statsTest.class.getClassLoader(), new Class<?>[] { PreparedStatement.class }, (p, m, a) -> {
			if (!m.getName().equals("executeQuery"))
				return null;
			if (connection == 1 && query > 1)
				throw new SQLException("An I/O error occurred while sending to the backend.", "08006");
			int[] pos = { -1 };
			return Proxy.newProxyInstance(cm_postgreSQL_db_statsTest.class.getClassLoader(), new Class<?>[] { ResultSet.class }, (r, rm, ra) -> {
				switch (rm.getName()) {
				case "next": return ++pos[0] < 1;
				case "getString":
					if (connection == 0) // one database row; each column answers its place in the query
						return ra[0].equals("datname") ? "tuples" : String.valueOf(Arrays.asList(cm_postgreSQL_db_stats.DBMETRICES).indexOf(ra[0]) + 1);
					return ra[0].equals("buffers_alloc") ? String.valueOf(connection) : "0";
				default: return null;
				}
			});
		});
	}

	@Test
	void dropsABrokenConnectionAndReconnects() throws Exception {
		DriverManager.registerDriver(new Backends());
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		try (Socket s = ServerTest.connect()) {
			BufferedReader in = ServerTest.reader(s);
			// --debug takes no value, so -s after it is still read
			ServerTest.send(s, "init_monitor:MON_TEST_RUN=NA;MON_FREQUENCY=1000;MON_PGM_NAME=cm_postgreSQL_db_stats;MON_OPTION=1;MON_PGM_ARGS=-h 127.0.0.1 -p "
					+ port + " -U postgres -P pw --debug -s bgWriter -i 1000 -r 3");
			assertEquals("0.0 0.0 0.0 0.0 0.0 0.0 1.0", in.readLine());
			assertTrue(in.readLine().startsWith("Event:Critical|"));
			assertEquals("0.0 0.0 0.0 0.0 0.0 0.0 2.0", in.readLine());
			assertEquals("0.0 0.0 0.0 0.0 0.0 0.0 2.0", in.readLine());
		}
	}

	// one value per column of the database query, in its order, after the session count
	@Test
	void databaseLineHasEachCounterOnce() throws Exception {
		DriverManager.registerDriver(new Backends());
		try (Socket s = ServerTest.connect()) {
			ServerTest.send(s, "init_monitor:MON_TEST_RUN=NA;MON_FREQUENCY=1000;MON_PGM_NAME=cm_postgreSQL_db_stats;MON_OPTION=1;MON_PGM_ARGS=-h 127.0.0.1 -p 1 -n tuples -U postgres -P pw -s database -i 1000");
			// "count" is no column of that query, so it answers 0
			assertEquals("0:tuples|0.0 2.0 3.0 4.0 5.0 6.0 7.0 8.0 9.0 10.0 11.0", ServerTest.reader(s).readLine());
		}
	}
}
