import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.EmsAdminServer;

/**
 * Runs cm_tibco_queue_stats through its own main, in a child JVM (its exits end the process), against the
 * loopback EMS admin stand-in fed from src/test/resources/tibco/queue.json, and reads the lines it prints.
 */
class cm_tibco_queue_statsTest {

	@TempDir
	Path dir;

	@Test
	void printsQueueFiguresAndFollowsTheServersChanges() throws Exception {
		Path data = dir.resolve("queue.json");
		Files.copy(getClass().getResourceAsStream("/tibco/queue.json"), data);
		EmsAdminServer server = new EmsAdminServer(data.toFile());
		int port = server.start(0);
		Process p = start("cm_tibco_queue_stats", "-h", "127.0.0.1", "-o", String.valueOf(port), "-u", "admin", "-p", "secret", "-q", "orders", "-i", "1500");
		// a queue the server does not know gives no data line
		Process unknown = start("cm_tibco_queue_stats", "-h", "127.0.0.1", "-o", String.valueOf(port), "-u", "admin", "-q", "nosuch", "-i", "1000");
		try {
			BlockingQueue<String> lines = lines(p);
			BlockingQueue<String> unknownLines = lines(unknown);
			// consumers, pending size, its change, pending count, its change, in/out message rate,
			// in/out total messages, in/out total bytes, max bytes, max messages
			assertArrayEquals(new double[] { 3, 5000, 0, 40, 0, 7, 6, 100, 90, 2048, 1024, 1000000, 500 }, values(lines.poll(20, TimeUnit.SECONDS), 13));

			String json = Files.readString(data).replace("\"ConsumerCount\": 3", "\"ConsumerCount\": 4").replace("\"PendingMessageCount\": 40", "\"PendingMessageCount\": 55");
			Path tmp = dir.resolve("queue.json.tmp");
			Files.writeString(tmp, json);
			Files.move(tmp, data, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			double[] second = values(lines.poll(20, TimeUnit.SECONDS), 13);
			assertEquals(4, second[0]);
			assertEquals(55, second[3]);
			// the change since the last sample only, not averaged with earlier intervals
			assertEquals(15, second[4]);
			assertNull(unknownLines.poll(1, TimeUnit.SECONDS));
		} finally {
			p.destroyForcibly();
			unknown.destroyForcibly();
			server.stop();
		}
	}

	/** After the EMS server restarts on its port, the monitor connects again and prints data again. */
	@Test
	void printsAgainAfterTheServerRestarts() throws Exception {
		assertEquals(3, afterRestart(dir, "cm_tibco_queue_stats", "-q", "orders", "/tibco/queue.json", 13)[0]);
	}

	/** The first data line after the stand-in EMS server (a child JVM) is ended and started again on the same port. */
	static double[] afterRestart(Path dir, String monitor, String nameOption, String name, String resource, int count) throws Exception {
		Path data = dir.resolve("data.json");
		Files.copy(cm_tibco_queue_statsTest.class.getResourceAsStream(resource), data);
		int port;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		Process server = start("standin.EmsAdminServer", data.toString(), String.valueOf(port));
		Process p = null;
		try {
			assertNotNull(lines(server).poll(20, TimeUnit.SECONDS));
			p = start(monitor, "-h", "127.0.0.1", "-o", String.valueOf(port), "-u", "admin", nameOption, name, "-i", "1000");
			BlockingQueue<String> lines = lines(p);
			values(lines.poll(20, TimeUnit.SECONDS), count);
			server.destroyForcibly().waitFor();
			// a line already on its way is dropped
			Thread.sleep(1500);
			lines.clear();
			server = start("standin.EmsAdminServer", data.toString(), String.valueOf(port));
			return values(lines.poll(30, TimeUnit.SECONDS), count);
		} finally {
			if (p != null) {
				p.destroyForcibly();
			}
			server.destroyForcibly();
		}
	}

	@Test
	void endsWithoutDataWhenTheServerCannotBeReached() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		Process p = start("cm_tibco_queue_stats", "-h", "127.0.0.1", "-o", String.valueOf(port), "-u", "admin", "-q", "orders", "-i", "1000");
		try {
			BlockingQueue<String> lines = lines(p);
			assertTrue(p.waitFor(30, TimeUnit.SECONDS), "monitor still running");
			assertNull(lines.poll(1, TimeUnit.SECONDS));
		} finally {
			p.destroyForcibly();
		}
	}

	/** With an SSL identity and no -V, the server's certificate and host name are verified. */
	@Test
	void verifiesTheServerByDefaultWithAnSslIdentity() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		String log = MonitorRun.debugLog("cm_tibco_queue_stats", "-D", "-h", "127.0.0.1", "-o", String.valueOf(port), "-u", "admin", "-q", "orders",
				"-I", dir.resolve("identity.p12").toString(), "-P", "pw", "-i", "1000");
		assertTrue(log.contains("ssl.enable_verify_host=true, com.tibco.tibjms.ssl.enable_verify_hostname=true"), log);
	}

	/** Starts the class's main in a child JVM with this JVM's class path and work path. */
	static Process start(String mainClass, String... args) throws Exception {
		List<String> cmd = new ArrayList<>(Arrays.asList(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-DCAV_MON_HOME=" + System.getProperty("CAV_MON_HOME"), "-cp", ProxyMsgHandlerTest.classPath(), mainClass));
		cmd.addAll(Arrays.asList(args));
		return new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
	}

	/** The process's output lines, as they come. */
	static BlockingQueue<String> lines(Process p) {
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (Exception e) {
				// the process was ended
			}
		});
		reader.setDaemon(true);
		reader.start();
		return lines;
	}

	/** The space-separated numbers of a data line, checked for their count. */
	static double[] values(String line, int count) {
		assertNotNull(line, "no line within the time");
		String[] fields = line.trim().split(" ");
		assertEquals(count, fields.length, "line: " + line);
		return Arrays.stream(fields).mapToDouble(Double::parseDouble).toArray();
	}
}
