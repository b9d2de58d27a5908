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
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

/**
 * cm_mysql_stats run by the agent (a Server on a loopback socket, as ServerTest does) over a JDBC
 * connection made of proxies (no MySQL server in the build) that answer every query with the row
 * Threads_running = 4. The driver below takes jdbc:mysql URLs; nothing listens on the port, so the
 * MySQL driver, if DriverManager asks it first, fails and the next driver is asked.
 */
public class cm_mysql_statsTest {

	public static class FourThreads implements Driver {
		public Connection connect(String url, Properties info) {
			if (!acceptsURL(url))
				return null;
			return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
					(p, m, a) -> m.getName().equals("createStatement") ? statement() : null);
		}
		public boolean acceptsURL(String url) { return url.startsWith("jdbc:mysql://"); }
		public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
		public int getMajorVersion() { return 1; }
		public int getMinorVersion() { return 0; }
		public boolean jdbcCompliant() { return false; }
		public Logger getParentLogger() { return Logger.getGlobal(); }
	}

	static Statement statement() {
		return (Statement) Proxy.newProxyInstance(cm_mysql_statsTest.class.getClassLoader(), new Class<?>[] { Statement.class }, (p, m, a) -> {
			if (!m.getName().equals("executeQuery"))
				return null;
			int[] pos = { -1 };
			return Proxy.newProxyInstance(cm_mysql_statsTest.class.getClassLoader(), new Class<?>[] { ResultSet.class }, (r, rm, ra) -> {
				switch (rm.getName()) {
				case "next": return ++pos[0] < 1;
				case "getString": return ra[0].equals(1) ? "Threads_running" : "4";
				default: return null;
				}
			});
		});
	}

	@Test
	void debugTakesNoValue() throws Exception {
		DriverManager.registerDriver(new FourThreads());
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		try (Socket s = ServerTest.connect()) {
			BufferedReader in = ServerTest.reader(s);
			// --debug takes no value, so -t after it is still read
			ServerTest.send(s, "init_monitor:MON_TEST_RUN=NA;MON_FREQUENCY=1000;MON_PGM_NAME=cm_mysql_stats;MON_OPTION=1;MON_PGM_ARGS=-h 127.0.0.1 -p "
					+ port + " -U root -P pw --debug -t resourceUtilization -i 1000");
			String line = in.readLine();
			assertEquals("0 4 0 0 0 0 0 0 0 0 0 0", line);
		}
	}
}
