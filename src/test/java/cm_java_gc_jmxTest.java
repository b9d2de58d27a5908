/*
 * Publishes this JVM's platform MBean server through an RMI registry and JMX connector server on
 * the loopback address. It then starts cm_java_gc_jmx in a child JVM aimed at that server, and a
 * daemon thread queues the child's merged output line by line. startJmxServer runs before the
 * tests and sets the static port that both of them pass with -p, and stopJmxServer shuts both
 * servers down after them. One test forces collections until a 42-column numeric line arrives and
 * checks its figures; the other checks that an unknown JVM type stops the monitor with an error
 * and no data.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs cm_java_gc_jmx's main in a child JVM (it ends the JVM on close) against this JVM's own
 * platform MBeans, served by a JMX connector server on 127.0.0.1 and an ephemeral port.
 */
public class cm_java_gc_jmxTest {

	private static Registry registry;
	private static JMXConnectorServer connectorServer;
	private static int port;

	@BeforeAll
	static void startJmxServer() throws Exception {
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		// Sockets from this factory listen on loopback only, with a backlog of 50; the registry
		// and the connector's RMI objects both use it.
		RMIServerSocketFactory loopback = p -> new ServerSocket(p, 50, InetAddress.getLoopbackAddress());
		// Binding port 0 and closing the socket at once yields a free port number for the
		// registry.
		try (ServerSocket s = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		registry = LocateRegistry.createRegistry(port, null, loopback);
		Map<String, Object> env = new HashMap<String, Object>();
		env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback);
		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi://127.0.0.1/jndi/rmi://127.0.0.1:" + port + "/jmxrmi");
		connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(url, env, ManagementFactory.getPlatformMBeanServer());
		connectorServer.start();
	}

	@AfterAll
	static void stopJmxServer() throws Exception {
		connectorServer.stop();
		// true unexports the registry even if calls are in progress.
		UnicastRemoteObject.unexportObject(registry, true);
	}

	private static Process startMonitor(BlockingQueue<String> lines, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		// Falls back to target/cmon-home when the test JVM has no CAV_MON_HOME property.
		cmd.add("-DCAV_MON_HOME=" + System.getProperty("CAV_MON_HOME", "target/cmon-home"));
		cmd.add("-cp");
		cmd.add(ProxyMsgHandlerTest.classPath());
		cmd.add("cm_java_gc_jmx");
		for (String a : args) {
			cmd.add(a);
		}
		// Stderr is merged into stdout so that messages like the invalid-type error reach the same
		// queue.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		Thread reader = new Thread(() -> {
			try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
				String line;
				while ((line = br.readLine()) != null) {
					lines.add(line);
				}
			} catch (Exception e) {
			}
		});
		// Daemon, so a reader blocked on the child's output never holds the test JVM open.
		reader.setDaemon(true);
		reader.start();
		return p;
	}

	/**
	 * True when the trimmed line has exactly columns space-separated fields, each made of digits
	 * with at most one decimal point, not at the end: "3 1.5 .5" passes for 3, while "-1", "2." or
	 * a text header fails.
	 */
	private static boolean isDataLine(String line, int columns) {
		String[] cols = line.trim().split(" ");
		if (cols.length != columns) {
			return false;
		}
		for (String c : cols) {
			if (!c.matches("[0-9]*\\.?[0-9]+")) {
				return false;
			}
		}
		return true;
	}

	@Test
	void secondCycleSendsTheGcLineOfThisJvm() throws Exception {
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Process p = startMonitor(lines, "-h", "127.0.0.1", "-p", String.valueOf(port), "-i", "1000", "-t", "SunHotSpot8");
		try {
			String data = null;
			StringBuilder seen = new StringBuilder();
			long end = System.currentTimeMillis() + 60000;
			while (data == null && System.currentTimeMillis() < end && p.isAlive()) {
				// full collections in the target JVM between the two samples
				System.gc();
				String line = lines.poll(200, TimeUnit.MILLISECONDS);
				if (line != null) {
					seen.append(line).append('\n');
					if (isDataLine(line, 42)) {
						data = line;
					}
				}
			}
			assertNotNull(data, "no GC line, output was:\n" + seen);
			String[] cols = data.trim().split(" ");
			// The first line already has old collections counted against a previous sample, so it
			// comes from the second cycle.
			assertTrue(Long.parseLong(cols[4]) > 0, "cumulative old GC count: " + data);
			// Column 5 must equal column 3 plus column 4.
			assertEquals(Long.parseLong(cols[5]), Long.parseLong(cols[3]) + Long.parseLong(cols[4]), data);
			assertTrue(Double.parseDouble(cols[36]) > 0, "metaspace allocated: " + data);
			assertTrue(Double.parseDouble(cols[39]) > 0, "heap allocated: " + data);
			assertTrue(Double.parseDouble(cols[39]) >= Double.parseDouble(cols[40]), "heap used <= allocated: " + data);
		} finally {
			// The monitor is killed, and the wait for that is capped at 10 s.
			p.destroyForcibly();
			p.waitFor(10, TimeUnit.SECONDS);
		}
	}

	@Test
	void unknownJvmTypeIsRefused() throws Exception {
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Process p = startMonitor(lines, "-h", "127.0.0.1", "-p", String.valueOf(port), "-i", "1000", "-t", "Zing");
		try {
			assertTrue(p.waitFor(60, TimeUnit.SECONDS), "monitor did not stop");
			// Lets the reader thread queue the last lines read before the child exited.
			Thread.sleep(200);
			StringBuilder out = new StringBuilder();
			// Iterating the queue reads its lines without removing them.
			for (String line : lines) {
				out.append(line).append('\n');
				assertFalse(isDataLine(line, 42), "data sent for an unknown type: " + line);
			}
			assertTrue(out.toString().contains("Invalid JVM type Zing"), out.toString());
		} finally {
			p.destroyForcibly();
		}
	}
}
