import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * cm_etcd_stats through its main (it ends through System.exit, so in a child JVM) against a
 * loopback etcd that accepts connections and never answers.
 */
class cm_etcd_statsTest {

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void aNodeThatNeverAnswersGivesAnEventInsteadOfAHang() throws Exception {
		List<Socket> held = new ArrayList<Socket>();
		try (ServerSocket etcd = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			Thread accept = new Thread(() -> {
				try {
					while (true)
						held.add(etcd.accept());
				} catch (Exception e) {
				}
			});
			accept.setDaemon(true);
			accept.start();
			List<String> lines = MonitorRun.lines("cm_etcd_stats", 1, "-U", "127.0.0.1:" + etcd.getLocalPort(), "-s", "self", "-i", "1000");
			assertTrue(lines.size() == 1 && lines.get(0).startsWith("Event:Critical|"), lines.toString());
		}
	}
}
