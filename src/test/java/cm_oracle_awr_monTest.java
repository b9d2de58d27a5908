import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Two cm_oracle_awr_mon monitors run by the agent (Servers on loopback sockets, as ServerTest
 * does), each on its own directory of AWR reports.
 */
public class cm_oracle_awr_monTest {

	static Socket monitor(Path dir, String bufferCache) throws Exception {
		Files.writeString(dir.resolve("awr_1.html"), "<html><body><h3>Cache Sizes</h3><table><tr><td>Buffer Cache:</td><td>x</td><td>"
				+ bufferCache + "</td></tr></table></body></html>");
		Socket s = ServerTest.connect();
		ServerTest.send(s, "init_monitor:MON_TEST_RUN=NA;MON_FREQUENCY=1000;MON_PGM_NAME=cm_oracle_awr_mon;MON_OPTION=1;MON_PGM_ARGS=-f "
				+ dir + File.separator + "awr_*.html -i 1000");
		return s;
	}

	@Test
	void eachMonitorReadsItsOwnFile() throws Exception {
		// kept after the test: a collector still running then must find its directory
		Path a = Files.createDirectories(ServerTest.home.toPath().resolve("awr_mon/a"));
		Path b = Files.createDirectories(ServerTest.home.toPath().resolve("awr_mon/b"));
		try (Socket first = monitor(a, "100M")) {
			BufferedReader in = ServerTest.reader(first);
			assertEquals("100 0 0 0", in.readLine());
			try (Socket second = monitor(b, "200M")) {
				assertEquals("200 0 0 0", ServerTest.reader(second).readLine());
			}
			assertEquals("100 0 0 0", in.readLine());
		}
	}
}
