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
import java.util.function.Predicate;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

/**
 * cm_oracle_db_stats run by the agent (a Server on a loopback socket, as ServerTest does) over a
 * JDBC connection made of proxies (no Oracle server here) that answer the per-CPU query with 0.375
 * (3.0 active sessions on 8 CPUs) and every other query with no rows. The driver below takes
 * jdbc:oracle:thin URLs of SID perCpu; nothing listens on the port, so the Oracle driver, if DriverManager asks
 * it first, fails and the next driver is asked.
 */
public class cm_oracle_db_statsTest {

	/** Takes the URLs that accepts passes; a query holding query gets the one row (name, value), any other no rows. */
	public static class OneRow implements Driver {
		private final Predicate<String> accepts;
		private final String query, name, value;
		public OneRow(Predicate<String> accepts, String query, String name, String value) {
			this.accepts = accepts;
			this.query = query;
			this.name = name;
			this.value = value;
		}
		public Connection connect(String url, Properties info) {
			if (!acceptsURL(url))
				return null;
			return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
					(p, m, a) -> m.getName().equals("createStatement") ? statement() : null);
		}
		public boolean acceptsURL(String url) { return accepts.test(url); }
		public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
		public int getMajorVersion() { return 1; }
		public int getMinorVersion() { return 0; }
		public boolean jdbcCompliant() { return false; }
		public Logger getParentLogger() { return Logger.getGlobal(); }

		Statement statement() {
			return (Statement) Proxy.newProxyInstance(cm_oracle_db_statsTest.class.getClassLoader(), new Class<?>[] { Statement.class }, (p, m, a) -> {
				if (!m.getName().equals("executeQuery"))
					return null;
				boolean asked = ((String) a[0]).contains(query);
				int[] pos = { -1 };
				return Proxy.newProxyInstance(cm_oracle_db_statsTest.class.getClassLoader(), new Class<?>[] { ResultSet.class }, (r, rm, ra) -> {
					switch (rm.getName()) {
					case "next": return asked && ++pos[0] < 1;
					case "getString": return ra[0].equals(1) ? name : value;
					default: return null;
					}
				});
			});
		}
	}

	/** The first line the agent sends for monitor started with "-h 127.0.0.1 -p <a closed port> " + args. */
	static String firstLine(String monitor, String args) throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		try (Socket s = ServerTest.connect()) {
			BufferedReader in = ServerTest.reader(s);
			ServerTest.send(s, "init_monitor:MON_TEST_RUN=NA;MON_FREQUENCY=1000;MON_PGM_NAME=" + monitor + ";MON_OPTION=1;MON_PGM_ARGS=-h 127.0.0.1 -p "
					+ port + " " + args);
			return in.readLine();
		}
	}

	@Test
	void activityReportsSessionsPerCpuAsQueried() throws Exception {
		DriverManager.registerDriver(new OneRow(url -> url.startsWith("jdbc:oracle:thin:@127.0.0.1:") && url.endsWith(":perCpu"),
				"per logical CPU", "Average Active Sessions per logical CPU", "0.375"));
		// --debug takes no value, so -t after it is still read
		String line = firstLine("cm_oracle_db_stats", "-s perCpu -U system -P pw --debug -t activity -i 1000");
		assertTrue(line.startsWith("0 0 0.375 0 "), line);
	}
}
