import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Two cm_oracle_awr_mon_ex monitors run by the agent (Servers on loopback sockets, as ServerTest
 * does), each on its own directory of AWR reports of one instance.
 */
public class cm_oracle_awr_mon_exTest {

	static Socket monitor(Path dir, String elapsedMins) throws Exception {
		Files.writeString(dir.resolve("awr_1.html"), "<html><body><h3>Database Instances Included In Report</h3><table><tr><th>I#</th></tr>"
				+ "<tr><td>inst1</td><td>1</td><td>-</td><td>-</td><td>-</td><td>-</td><td>-</td><td>" + elapsedMins
				+ "</td><td>10</td><td>5</td><td>0.5</td></tr></table></body></html>");
		Socket s = ServerTest.connect();
		ServerTest.send(s, "init_monitor:MON_TEST_RUN=NA;MON_FREQUENCY=1000;MON_PGM_NAME=cm_oracle_awr_mon_ex;MON_OPTION=1;MON_PGM_ARGS=-f "
				+ dir + File.separator + "awr_*.html -T DBStats -L data -i 1000");
		return s;
	}

	@Test
	void eachMonitorReadsItsOwnFile() throws Exception {
		// kept after the test: a collector still running then must find its directory
		Path a = Files.createDirectories(ServerTest.home.toPath().resolve("awr_mon_ex/a"));
		Path b = Files.createDirectories(ServerTest.home.toPath().resolve("awr_mon_ex/b"));
		String rest = " 10.0 5.0 0.5 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0 0 0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0";
		try (Socket first = monitor(a, "60")) {
			BufferedReader in = ServerTest.reader(first);
			assertEquals("1|60.0" + rest, in.readLine());
			try (Socket second = monitor(b, "90")) {
				assertEquals("1|90.0" + rest, ServerTest.reader(second).readLine());
			}
			// the first goes on after the second has closed
			assertEquals("1|60.0" + rest, in.readLine());
			assertEquals("1|60.0" + rest, in.readLine());
		}
	}

	@Test
	void systemStatsKeepCountsBeyondTheIntRange() throws Exception {
		Path dir = Files.createDirectories(ServerTest.home.toPath().resolve("awr_mon_ex/sys"));
		Files.writeString(dir.resolve("awr_1.html"), "<html><body><h3>Database Instances Included In Report</h3><table><tr><th>I#</th></tr>"
				+ "<tr><td>inst1</td><td>1</td><td>-</td><td>-</td><td>-</td><td>-</td><td>-</td><td>60</td><td>10</td><td>5</td><td>0.5</td></tr></table>"
				+ "<h3>System Statistics</h3><table><tr><th>I#</th></tr><tr><td>inst1</td><td>3,000,000,000</td><td>12</td><td>3</td><td>4,096</td>"
				+ "<td>5</td><td>6</td><td>7</td><td>8</td><td>9</td><td>10</td></tr></table></body></html>");
		String line = MonitorRun.lines("cm_oracle_awr_mon_ex", 1, "-f", dir + File.separator + "awr_*.html", "-T", "SystemStats", "-L", "data", "-i", "1000").get(0);
		// the ten counts, before the rates
		assertEquals("1|3000000000 12 3 4096 5 6 7 8 9 10 ", line.substring(0, line.indexOf('.') - 1));
	}
}
