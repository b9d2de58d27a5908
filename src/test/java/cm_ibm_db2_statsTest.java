import static org.junit.jupiter.api.Assertions.assertEquals;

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
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

/**
 * cm_ibm_db2_stats run by the agent (a Server on a loopback socket, as ServerTest does) over a
 * JDBC connection made of proxies that answer the SYSIBMADM queries with the samples the test
 * gives (no DB2 server here). The driver below takes jdbc:db2 URLs; nothing listens on the port,
 * so the DB2 driver, if DriverManager asks it first, fails and the next driver is asked.
 */
public class cm_ibm_db2_statsTest {

	/** One map of column values per sample; a sample starts at each SNAPDB query. */
	static List<Map<String, String>> samples;
	static int sample = -1;
	static int openStatements = 0;

	public static class Db2Samples implements Driver {
		public Connection connect(String url, Properties info) {
			if (!acceptsURL(url))
				return null;
			return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
					(p, m, a) -> m.getName().equals("prepareStatement") ? statement((String) a[0]) : null);
		}
		public boolean acceptsURL(String url) { return url.startsWith("jdbc:db2://"); }
		public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
		public int getMajorVersion() { return 1; }
		public int getMinorVersion() { return 0; }
		public boolean jdbcCompliant() { return false; }
		public Logger getParentLogger() { return Logger.getGlobal(); }
	}

	static synchronized PreparedStatement statement(String sql) {
		openStatements++;
		boolean[] closed = { false };
		return (PreparedStatement) Proxy.newProxyInstance(cm_ibm_db2_statsTest.class.getClassLoader(), new Class<?>[] { PreparedStatement.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "executeQuery":
				if (sql.contains("SNAPDB") && sample < samples.size() - 1)
					sample++;
				return rows(samples.get(sample));
			case "close":
				synchronized (cm_ibm_db2_statsTest.class) {
					if (!closed[0])
						openStatements--;
					closed[0] = true;
				}
				return null;
			default: return null;
			}
		});
	}

	static ResultSet rows(Map<String, String> row) {
		int[] pos = { -1 };
		return (ResultSet) Proxy.newProxyInstance(cm_ibm_db2_statsTest.class.getClassLoader(), new Class<?>[] { ResultSet.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "next": return ++pos[0] < 1;
			case "getString": return row.get((String) a[0]);
			default: return null;
			}
		});
	}

	@Test
	void bufferPoolDiffsFollowThePreviousSample() throws Exception {
		DriverManager.registerDriver(new Db2Samples());
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		// reads per transaction: none yet (no commit), then 400 / 100 = 4, then 1000 / 200 = 5
		samples = List.of(
				Map.of("POOL_DATA_L_READS", "1000", "POOL_DATA_P_READS", "400", "TOTAL_APP_COMMITS", "0"),
				Map.of("POOL_DATA_L_READS", "1000", "POOL_DATA_P_READS", "400", "TOTAL_APP_COMMITS", "100"),
				Map.of("POOL_DATA_L_READS", "1000", "POOL_DATA_P_READS", "1000", "TOTAL_APP_COMMITS", "200"));
		try (Socket s = ServerTest.connect()) {
			BufferedReader in = ServerTest.reader(s);
			ServerTest.send(s, "init_monitor:MON_TEST_RUN=NA;MON_FREQUENCY=1000;MON_PGM_NAME=cm_ibm_db2_stats;MON_OPTION=1;MON_PGM_ARGS=-h 127.0.0.1 -p "
					+ port + " -n SAMPLE -U db2inst1 -P pw -t bufferPool -i 1000");
			assertEquals("0.0 1000.0 400.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0", in.readLine());
			assertEquals("0.0 1000.0 400.0 0.0 0.0 0.0 0.0 0.0 0.0 4.0 0.0", in.readLine());
			assertEquals("0.0 1000.0 1000.0 0.0 0.0 0.0 0.0 0.0 0.0 1.0 0.0", in.readLine());
			assertEquals(0, openStatements, "statements left open");
		}
	}
}
