import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.jupiter.api.Test;

/**
 * The agent as the README starts it (CavMonAgent -p PORT in its own JVM), driven by plain socket
 * lines: a session, a check monitor running a shell command, and an in-agent monitor
 * (cm_rmi_port_check against an RMI registry on loopback). NetForest is asked for (-F 1) but has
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
			try (Socket s = connect(port)) {
				ServerTest.send(s, "init_monitor:MON_FREQUENCY=1000;MON_PGM_NAME=cm_rmi_port_check;MON_OPTION=1;MON_PGM_ARGS=-s 127.0.0.1 -p " + rmiPort);
				String line = ServerTest.reader(s).readLine();
				assertNotNull(line);
				assertTrue(Long.parseLong(line.trim()) < 10000, line);
			}
			assertTrue(agent.isAlive());
		} finally {
			agent.destroyForcibly().waitFor();
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}
}
