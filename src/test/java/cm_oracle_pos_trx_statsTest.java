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
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

/**
 * cm_oracle_pos_trx_stats run by the agent (a Server on a loopback socket, as ServerTest does) over
 * a JDBC connection made of proxies (no Oracle server here). As to_date(?, 'MM/dd/yyyy') does, a
 * bound date in another layout fails the query and a NULL date matches no row; every other query
 * counts 7 rows. The driver below takes jdbc:oracle:thin URLs of SID counts; nothing listens on the port, so the
 * Oracle driver, if DriverManager asks it first, fails and the next driver is asked.
 */
public class cm_oracle_pos_trx_statsTest {

	public static class Counts implements Driver {
		public Connection connect(String url, Properties info) {
			if (!acceptsURL(url))
				return null;
			return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
					(p, m, a) -> m.getName().equals("prepareStatement") ? statement() : null);
		}
		public boolean acceptsURL(String url) { return url.startsWith("jdbc:oracle:thin:@127.0.0.1:") && url.endsWith(":counts"); }
		public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
		public int getMajorVersion() { return 1; }
		public int getMinorVersion() { return 0; }
		public boolean jdbcCompliant() { return false; }
		public Logger getParentLogger() { return Logger.getGlobal(); }
	}

	static PreparedStatement statement() {
		boolean[] nullDate = { false };
		return (PreparedStatement) Proxy.newProxyInstance(cm_oracle_pos_trx_statsTest.class.getClassLoader(), new Class<?>[] { PreparedStatement.class }, (p, m, a) -> {
			if (m.getName().equals("setString")) {
				if (a[1] == null)
					nullDate[0] = true;
				else if (!((String) a[1]).matches("\\d\\d/\\d\\d/\\d{4}"))
					throw new SQLException("ORA-01858: a non-numeric character was found where a numeric was expected", "22008", 1858);
			}
			if (!m.getName().equals("executeQuery"))
				return null;
			int[] pos = { -1 };
			return Proxy.newProxyInstance(cm_oracle_pos_trx_statsTest.class.getClassLoader(), new Class<?>[] { ResultSet.class }, (r, rm, ra) -> {
				switch (rm.getName()) {
				case "next": return ++pos[0] < 1;
				case "getInt": return 0;
				case "getLong": return nullDate[0] ? 0L : 7L;
				default: return null;
				}
			});
		});
	}

	static String firstLine(String args) throws Exception {
		DriverManager.registerDriver(new Counts());
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		try (Socket s = ServerTest.connect()) {
			BufferedReader in = ServerTest.reader(s);
			ServerTest.send(s, "init_monitor:MON_TEST_RUN=NA;MON_FREQUENCY=1000;MON_PGM_NAME=cm_oracle_pos_trx_stats;MON_OPTION=1;MON_PGM_ARGS=-h 127.0.0.1 -p "
					+ port + " -s counts -U oms -P pw -i 1000 " + args);
			return in.readLine();
		}
	}

	@Test
	void datesReachTheQueriesInTheirMask() throws Exception {
		assertEquals("0 0 0 0 7 7 7 7 7 7 7 ", firstLine("-d yyyy-MM-dd -T 2024-01-31"));
		// no -T date: the purge counts find nothing, the rest are still sent
		assertEquals("0 0 0 0 7 7 0 0 0 0 7 ", firstLine(""));
	}
}
