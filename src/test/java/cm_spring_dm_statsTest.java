/*
 * Checks what cm_spring_dm_stats prints for MBeans registered on a JmxTestHost, in data and header
 * modes. The SSL test instead makes a key pair with the JDK's keytool and serves the platform
 * MBean server through an RMI connector whose server sockets speak TLS, behind a plain registry;
 * the monitor reaches it only if its trust store options hold the exported certificate.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.rmi.ssl.SslRMIClientSocketFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * cm_spring_dm_stats run through its main (JmxTestHost.run) against MBeans served on loopback.
 */
public class cm_spring_dm_statsTest {

	/**
	 * JUnit makes a fresh directory per test; the SSL test writes its key and trust stores there.
	 */
	@TempDir
	Path dir;

	/** With no stats args every web module of localhost is read. */
	@Test
	void webModulesOfLocalhostWithoutStatsArgs() throws Exception {
		try (JmxTestHost host = new JmxTestHost()) {
			// Registered with processingTime 1234 and state 1, which come out as the third and
			// sixth of the eight figures.
			host.add("springsource.server.catalina:j2eeType=WebModule,name=//localhost/shop", Map.of("processingTime", 1234L, "state", 1));
			assertEquals("0 0 1234 0 0 1 0 0", JmxTestHost.run(1, "cm_spring_dm_stats", "-h", "127.0.0.1", "-p", host.port, "-s", "WebModule",
					"-i", "500").get(0).trim());
		}
	}

	/** Header mode names each MBean by its name key, and the Threading MBean, which has none, by its type. */
	@Test
	void headerNames() throws Exception {
		try (JmxTestHost host = new JmxTestHost()) {
			host.add("springsource.server.catalina:type=ThreadPool,name=http-8081", Map.of("maxThreads", 200));
			host.add("java.lang:type=Threading", Map.of("ThreadCount", 12));
			assertEquals("http-8081", JmxTestHost.run(1, "cm_spring_dm_stats", "-h", "127.0.0.1", "-p", host.port, "-s", "ThreadPool", "-l", "header").get(0).trim());
			assertEquals("Threading", JmxTestHost.run(1, "cm_spring_dm_stats", "-h", "127.0.0.1", "-p", host.port, "-s", "Threading", "-l", "header").get(0).trim());
		}
	}

	/** The trust store options let the monitor reach a connector served over SSL. */
	@Test
	void trustStoreOptionsReachAnSslConnector() throws Exception {
		String keytool = System.getProperty("java.home") + "/bin/keytool";
		String ks = dir.resolve("server.jks").toString(), cer = dir.resolve("server.cer").toString(), ts = dir.resolve("trust.jks").toString();
		exec(keytool, "-genkeypair", "-alias", "s", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-keystore", ks, "-storetype", "JKS", "-storepass", "serverpw", "-keypass", "serverpw");
		exec(keytool, "-exportcert", "-alias", "s", "-keystore", ks, "-storepass", "serverpw", "-file", cer);
		// The trust store holds just that certificate under trustpw, the pair later passed as -t
		// and -T.
		exec(keytool, "-importcert", "-noprompt", "-alias", "s", "-file", cer, "-keystore", ts, "-storetype", "JKS", "-storepass", "trustpw");
		KeyStore keys = KeyStore.getInstance("JKS");
		try (InputStream in = Files.newInputStream(dir.resolve("server.jks"))) {
			keys.load(in, "serverpw".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "serverpw".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		// Null trust managers and randomness take the JDK defaults; the server side needs only its
		// key.
		ssl.init(kmf.getKeyManagers(), null, null);

		// a plain registry and a connector over SSL, as a JVM run with jmxremote.ssl=true serves them
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		InetAddress lo = InetAddress.getLoopbackAddress();
		int port;
		// Binding port 0 picks a free loopback port, closed again so the registry can bind it.
		try (ServerSocket s = new ServerSocket(0, 50, lo)) {
			port = s.getLocalPort();
		}
		Registry registry = LocateRegistry.createRegistry(port, null, (RMIServerSocketFactory) p -> new ServerSocket(p, 50, lo));
		Map<String, Object> env = new HashMap<String, Object>();
		// Connector objects listen on TLS sockets from this context, and clients get an
		// SslRMIClientSocketFactory, so calls fail unless the monitor trusts the certificate.
		env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, (RMIServerSocketFactory) p -> ssl.getServerSocketFactory().createServerSocket(p, 50, lo));
		env.put(RMIConnectorServer.RMI_CLIENT_SOCKET_FACTORY_ATTRIBUTE, new SslRMIClientSocketFactory());
		// The stub is bound as jmxrmi in the registry on port.
		JMXConnectorServer server = JMXConnectorServerFactory.newJMXConnectorServer(
				new JMXServiceURL("service:jmx:rmi://127.0.0.1/jndi/rmi://127.0.0.1:" + port + "/jmxrmi"), env, ManagementFactory.getPlatformMBeanServer());
		server.start();
		try {
			String line = JmxTestHost.run(1, "cm_spring_dm_stats", "-h", "127.0.0.1", "-p", String.valueOf(port), "-s", "Threading",
					"-t", ts, "-T", "trustpw", "-i", "500").get(0);
			// Threading yields six whole numbers.
			assertTrue(line.trim().matches("[0-9]+( [0-9]+){5}"), line);
		} finally {
			// Stopping both frees the port and RMI threads before other tests run.
			server.stop();
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}

	/**
	 * Fails the test unless the command exits with 0; its output is discarded.
	 */
	private static void exec(String... cmd) throws Exception {
		assertEquals(0, new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
	}
}
