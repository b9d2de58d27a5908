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
 * cm_oracle_db_stats run by the agent (a Server on a loopback socket, as ServerTest does) over a
 * JDBC connection made of proxies (no Oracle server here) that answer the per-CPU query with 0.375
 * (3.0 active sessions on 8 CPUs) and every other query with no rows. The driver below takes
 * jdbc:oracle:thin URLs of SID perCpu; nothing listens on the port, so the Oracle driver, if DriverManager asks
 * it first, fails and the next driver is asked.
 */
public class cm_oracle_db_statsTest {

	public static class PerCpu implements Driver {
		public Connection connect(String url, Properties info) {
			if (!acceptsURL(url))
				return null;
			return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
					(p, m, a) -> m.getName().equals("createStatement") ? statement() : null);
		}
		public boolean acceptsURL(String url) { return url.startsWith("jdbc:oracle:thin:@127.0.0.1:") && url.endsWith(":perCpu"); }
		public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
		public int getMajorVersion() { return 1; }
		public int getMinorVersion() { return 0; }
		public boolean jdbcCompliant() { return false; }
		public Logger getParentLogger() { return Logger.getGlobal(); }
	}

	static Statement statement() {
		return (Statement) Proxy.newProxyInstance(cm_oracle_db_statsTest.class.getClassLoader(), new Class<?>[] { Statement.class }, (p, m, a) -> {
			if (!m.getName().equals("executeQuery"))
				return null;
			boolean perCpu = ((String) a[0]).contains("per logical CPU");
			int[] pos = { -1 };
			return Proxy.newProxyInstance(cm_oracle_db_statsTest.class.getClassLoader(), new Class<?>[] { ResultSet.class }, (r, rm, ra) -> {
				switch (rm.getName()) {
				case "next": return perCpu && ++pos[0] < 1;
				case "getString": return ra[0].equals(1) ? "Average Active Sessions per logical CPU" : "0.375";
				default: return null;
				}
			});
		});
	}

	@Test
	void activityReportsSessionsPerCpuAsQueried() throws Exception {
		DriverManager.registerDriver(new PerCpu());
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		try (Socket s = ServerTest.connect()) {
			BufferedReader in = ServerTest.reader(s);
			// --debug takes no value, so -t after it is still read
			ServerTest.send(s, "init_monitor:MON_TEST_RUN=NA;MON_FREQUENCY=1000;MON_PGM_NAME=cm_oracle_db_stats;MON_OPTION=1;MON_PGM_ARGS=-h 127.0.0.1 -p "
					+ port + " -s perCpu -U system -P pw --debug -t activity -i 1000");
			String line = in.readLine();
			assertTrue(line.startsWith("0 0 0.375 0 "), line);
		}
	}
}
