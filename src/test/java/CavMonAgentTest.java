import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The agent as the README starts it (CavMonAgent -p PORT in its own JVM), driven by plain socket
 * lines: a session, a check monitor running a shell command, an in-agent monitor with a bad
 * option that ends only itself, and in-agent monitors (cm_rmi_port_check against an RMI registry
 * on loopback, cm_netty_access_log_stats, cm_log_parser). NetForest is asked for (-F 1) but has
 * no nf.properties.
 */
public class CavMonAgentTest {

	static Socket connect(int port) throws Exception {
		for (int i = 0; ; i++) {
			try {
				Socket s = new Socket(InetAddress.getLoopbackAddress(), port);
				s.setSoTimeout(20000);
				return s;
			} catch (java.net.ConnectException e) {
				if (i == 100)
					throw e;
				Thread.sleep(200);
			}
		}
	}

	@Test
	void sessionCheckMonitorAndInAgentMonitor() throws Exception {
		File home = new File(ServerTest.home, "agent-test");
		int port = ProxyMsgHandlerTest.freePort();
		int rmiPort = ProxyMsgHandlerTest.freePort();
		Registry registry = LocateRegistry.createRegistry(rmiPort);
		// -F 1 without sys/nf.properties: NetForest is not started, the agent runs on
		Process agent = ProxyMsgHandlerTest.startAgent(home, "agent", "-p", String.valueOf(port), "-F", "1");
		try {
			try (Socket s = connect(port)) {
				BufferedReader in = ServerTest.reader(s);
				ServerTest.send(s, "START_SESSION:MON_OPTION=1");
				assertEquals("SESSION_STARTED", in.readLine());
				ServerTest.send(s, "GET_CMON_INFO");
				assertEquals("CMON_HOME=" + home, in.readLine());
			}
			try (Socket s = connect(port)) {
				ServerTest.send(s, "init_check_monitor:MON_FREQUENCY=1000;MON_PGM_NAME=echo agent-check;MON_OPTION=2;MON_CHECK_START_DELAY=1;MON_CHECK_COUNT=1;MON_PGM_ARGS=");
				assertEquals("agent-check", ServerTest.reader(s).readLine());
			}
			try (Socket stats = connect(port); Socket bad = connect(port)) {
				ServerTest.send(stats, "cavmon_stats:MON_FREQUENCY=500;MON_PGM_NAME=cavmon_stats;MON_OPTION=1;MON_PGM_ARGS=");
				BufferedReader statsIn = ServerTest.reader(stats);
				assertNotNull(statsIn.readLine());
				// a bad option ends only its own monitor: its error comes back, its connection
				// closes, the agent goes on
				ServerTest.send(bad, "init_monitor:MON_FREQUENCY=1000;MON_PGM_NAME=cm_rmi_port_check;MON_OPTION=1;MON_PGM_ARGS=-s 127.0.0.1 -p notaport");
				BufferedReader badIn = ServerTest.reader(bad);
				assertEquals("Error: provided port value [notaport] is not an integer.", badIn.readLine());
				assertTrue(badIn.readLine().startsWith("Error: Usage - cm_rmi_port_check"));
				assertNull(badIn.readLine());
				String line = "";
				for (int i = 0; i < 20 && line != null && !line.startsWith("1 0 "); i++)
					line = statsIn.readLine();
				assertNotNull(line, "the agent ended");
				assertTrue(line.startsWith("1 0 "), line); // only this connection is left, no monitor thread
			}
			try (Socket s = connect(port)) {
				ServerTest.send(s, "init_monitor:MON_FREQUENCY=1000;MON_PGM_NAME=cm_rmi_port_check;MON_OPTION=1;MON_PGM_ARGS=-s 127.0.0.1 -p " + rmiPort);
				String line = ServerTest.reader(s).readLine();
				assertNotNull(line);
				assertTrue(Long.parseLong(line.trim()) < 10000, line);
			}
			// Events of the option checks reach the client of an in-agent monitor.
			try (Socket s = connect(port)) {
				ServerTest.send(s, "init_monitor:MON_FREQUENCY=1000;MON_PGM_NAME=cm_netty_access_log_stats;MON_OPTION=1;MON_PGM_ARGS=-f " + new File(home, "none/netty_*.log"));
				assertEquals("Event:Major|Given File directory does not exist", ServerTest.reader(s).readLine());
			}
			// cm_log_parser ends with its client, and at its test run's test-over mark.
			File parsed = new File(home, "parsed.log");
			Files.writeString(parsed.toPath(), "ERROR one\n");
			String parser = "init_monitor:MON_FREQUENCY=500;MON_PGM_NAME=cm_log_parser;MON_OPTION=1;MON_PGM_ARGS=-f " + parsed + " -p ERROR -C PerSec -i 500";
			try (Socket s = connect(port)) {
				ServerTest.send(s, parser);
				assertNotNull(ServerTest.reader(s).readLine());
			}
			new File(home, "sys/test_over").mkdirs();
			new File(home, "sys/test_over/T15").createNewFile();
			try (Socket s = connect(port)) {
				ServerTest.send(s, parser.replace("init_monitor:", "init_monitor:MON_TEST_RUN=T15;"));
				assertNull(ServerTest.reader(s).readLine());
			}
			try (Socket s = connect(port)) {
				ServerTest.send(s, "cavmon_stats:MON_FREQUENCY=500;MON_PGM_NAME=cavmon_stats;MON_OPTION=1");
				BufferedReader in = ServerTest.reader(s);
				String stats;
				for (int i = 0; !(stats = in.readLine()).startsWith("1 0 "); i++)
					assertTrue(i < 10, "monitor threads left: " + stats);
			}
			assertTrue(agent.isAlive());
		} finally {
			agent.destroyForcibly().waitFor();
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}

	// a size of 2g or more has no int value: the agent stops at the start instead of running on
	// with a size that wrapped round
	@Test
	void bufferSizeBeyondIntRangeStopsTheStart() throws Exception {
		File home = new File(ServerTest.home, "agent-size-test");
		for (String[] opt : new String[][] { { "-S", "2g" }, { "-N", "4g" } }) {
			Process agent = ProxyMsgHandlerTest.startAgent(home, "agent", "-p", String.valueOf(ProxyMsgHandlerTest.freePort()), opt[0], opt[1]);
			try {
				assertTrue(agent.waitFor(30, TimeUnit.SECONDS), String.join(" ", opt));
				assertEquals(255, agent.exitValue());
			} finally {
				agent.destroyForcibly().waitFor();
			}
		}
	}
}
