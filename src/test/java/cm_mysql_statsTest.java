import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.DriverManager;

import org.junit.jupiter.api.Test;

/**
 * cm_mysql_stats run by the agent (a Server on a loopback socket, as ServerTest does) over a JDBC
 * connection made of proxies (no MySQL server in the build) that answer every query with the row
 * Threads_running = 4. The driver takes jdbc:mysql URLs; nothing listens on the port, so the
 * MySQL driver, if DriverManager asks it first, fails and the next driver is asked.
 */
public class cm_mysql_statsTest {

	@Test
	void debugTakesNoValue() throws Exception {
		DriverManager.registerDriver(new cm_oracle_db_statsTest.OneRow(url -> url.startsWith("jdbc:mysql://"), "", "Threads_running", "4"));
		// --debug takes no value, so -t after it is still read
		assertEquals("0 4 0 0 0 0 0 0 0 0 0 0", cm_oracle_db_statsTest.firstLine("cm_mysql_stats", "-U root -P pw --debug -t resourceUtilization -i 1000"));
	}
}
