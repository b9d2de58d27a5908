import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.EmsAdminServer;

/**
 * Runs cm_tibco_topic_stats through its own main, in a child JVM, against the loopback EMS admin stand-in
 * fed from src/test/resources/tibco/topic.json, and reads the lines it prints. -e (password given encrypted)
 * is among the options: the monitor must accept it.
 */
class cm_tibco_topic_statsTest {

	@TempDir
	Path dir;

	@Test
	void printsTheNineteenTopicFigures() throws Exception {
		Path data = dir.resolve("topic.json");
		Files.copy(getClass().getResourceAsStream("/tibco/topic.json"), data);
		EmsAdminServer server = new EmsAdminServer(data.toFile());
		int port = server.start(0);
		Process p = cm_tibco_queue_statsTest.start("cm_tibco_topic_stats", "-h", "127.0.0.1", "-o", String.valueOf(port), "-u", "admin", "-p", "secret", "-e", "-t", "prices", "-i", "1000");
		try {
			BlockingQueue<String> lines = cm_tibco_queue_statsTest.lines(p);
			// active durables, durables, export and import transports, subscribers, consumers, flow
			// control max bytes, inbound byte rate (kbit/s), message rate, total bytes, total messages,
			// the same four outbound, pending count, pending size, prefetch, redelivery delay
			assertArrayEquals(new double[] { 2, 3, 2, 1, 5, 4, 8192, 8, 12, 4096, 300, 16, 11, 3072, 250, 6, 600, 64, 15 },
					cm_tibco_queue_statsTest.values(lines.poll(20, TimeUnit.SECONDS), 19));

			// every column follows the server in the same line: subscribers, consumers, inbound total messages
			Path tmp = dir.resolve("topic.json.tmp");
			Files.writeString(tmp, Files.readString(data).replace("\"SubscriberCount\": 5", "\"SubscriberCount\": 6")
					.replace("\"ConsumerCount\": 4", "\"ConsumerCount\": 9").replace("\"InboundTotalMessages\": 300", "\"InboundTotalMessages\": 9500"));
			Files.move(tmp, data, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			double[] changed;
			do {
				changed = cm_tibco_queue_statsTest.values(lines.poll(20, TimeUnit.SECONDS), 19);
			} while (changed[4] == 5);
			assertArrayEquals(new double[] { 6, 9, 9500 }, new double[] { changed[4], changed[5], changed[10] });
		} finally {
			p.destroyForcibly();
			server.stop();
		}
	}

	/** After the EMS server restarts on its port, the monitor connects again and prints data again. */
	@Test
	void printsAgainAfterTheServerRestarts() throws Exception {
		assertEquals(5, cm_tibco_queue_statsTest.afterRestart(dir, "cm_tibco_topic_stats", "-t", "prices", "/tibco/topic.json", 19)[4]);
	}

	/** With an SSL identity and no -V, the server's certificate and host name are verified. */
	@Test
	void verifiesTheServerByDefaultWithAnSslIdentity() throws Exception {
		String log = MonitorRun.debugLog("cm_tibco_topic_stats", "-D", "-h", "127.0.0.1", "-o", "1", "-u", "admin", "-t", "prices",
				"-I", dir.resolve("identity.p12").toString(), "-P", "pw", "-i", "1000");
		assertTrue(log.contains("ssl.enable_verify_host=true, com.tibco.tibjms.ssl.enable_verify_hostname=true"), log);
	}
}
