import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Jobs 1 and 15: two agents started as child processes, an origin (-P proxy -h origin1) and its
 * proxy; a job line sent to the proxy with ORIGIN_CMON=origin1 runs on the origin and its output
 * comes back through the proxy.
 */
public class ProxyMsgHandlerTest {

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** the test's class path, also when a runner loads the classes through its own class loader */
	static String classPath() {
		StringBuilder cp = new StringBuilder(System.getProperty("java.class.path"));
		if (ProxyMsgHandlerTest.class.getClassLoader() instanceof URLClassLoader)
			for (URL url : ((URLClassLoader)ProxyMsgHandlerTest.class.getClassLoader()).getURLs())
				cp.append(File.pathSeparator).append(url.getPath());
		return cp.toString();
	}

	static Process startAgent(File home, String name, String... args) throws Exception {
		new File(home, "logs").mkdirs();
		String[] cmd = new String[5 + args.length];
		cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		cmd[1] = "-DCAV_MON_HOME=" + home;
		cmd[2] = "-cp";
		cmd[3] = classPath();
		cmd[4] = "CavMonAgent";
		System.arraycopy(args, 0, cmd, 5, args.length);
		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.redirectErrorStream(true);
		pb.redirectOutput(new File(home, name + ".out"));
		return pb.start();
	}

	@Test
	void jobThroughProxy() throws Exception {
		File home = new File(ServerTest.home, "proxy-test");
		File mon = ServerTest.script("origin_mon.sh", "echo \"from origin $1\"");
		int proxyPort = freePort();
		int originPort = freePort();
		Process proxy = startAgent(home, "proxy", "-p", String.valueOf(proxyPort));
		Process origin = null;
		try {
			// the origin's ProxyClient retries only after 60 s, so the proxy must listen first
			for (int i = 0; i < 100; i++) {
				try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), proxyPort)) {
					break;
				} catch (java.net.ConnectException e) {
					Thread.sleep(200);
				}
			}
			origin = startAgent(home, "origin", "-p", String.valueOf(originPort), "-P", "127.0.0.1:" + proxyPort, "-h", "origin1");
			String line = null;
			for (int i = 0; i < 100 && (line == null || line.startsWith("Error: Origin cmon")); i++) {
				Thread.sleep(200);
				try (Socket s = new Socket(InetAddress.getLoopbackAddress(), proxyPort)) {
					s.setSoTimeout(20000);
					BufferedReader in = ServerTest.reader(s);
					ServerTest.send(s, "init_monitor:MON_FREQUENCY=1000;MON_PGM_NAME=" + mon + ";MON_OPTION=2;ORIGIN_CMON=origin1;MON_PGM_ARGS=x1");
					line = in.readLine();
					if ("from origin x1".equals(line)) {
						assertEquals("Error: Monitor command exited", in.readLine());
						assertNull(in.readLine());
					}
				}
			}
			assertEquals("from origin x1", line);
			assertTrue(new String(Files.readAllBytes(new File(home, "proxy.out").toPath())).startsWith("CavMonAgent started"));
		} finally {
			proxy.destroyForcibly().waitFor();
			if (origin != null)
				origin.destroyForcibly().waitFor();
		}
	}
}
