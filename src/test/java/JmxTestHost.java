/*
 * Serves a private MBean server over an RMI connector bound to the loopback interface, builds
 * MBeans whose attributes are the entries of a map, and runs a monitor's main in a child JVM
 * collecting its first output lines. A test constructs a host, registers MBeans with add, passes
 * port to the monitor, and closes the host, typically in try-with-resources. The connector and
 * registry live only as long as the host.
 */
import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

/**
 * Test scaffolding of the JMX monitors: a private MBean server served on 127.0.0.1 at
 * service:jmx:rmi:///jndi/rmi://127.0.0.1:<port>/jmxrmi, MBeans whose attributes are the entries of a
 * map (served with the types put in), and a monitor's main run in a child JVM (monitors end the JVM
 * when they close).
 */
final class JmxTestHost implements AutoCloseable {

	/**
	 * A server of its own, so nothing from the platform MBean server is served or touched.
	 */
	final MBeanServer mbs = MBeanServerFactory.newMBeanServer();
	/**
	 * The registry's port, kept as a string because it is passed on monitor command lines.
	 */
	final String port;
	private final Registry registry;
	private final JMXConnectorServer server;

	JmxTestHost() throws Exception {
		// Set before the registry and connector export anything, so the stubs they hand out name
		// the loopback address that a client on this host can reach.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		// Every RMI server socket, the registry's and the connector's, binds only to loopback,
		// with a backlog of 50.
		RMIServerSocketFactory loopback = p -> new ServerSocket(p, 50, InetAddress.getLoopbackAddress());
		int p;
		// A socket on port 0 is opened only to learn a free port, then closed so the registry can
		// bind that port.
		try (ServerSocket s = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			p = s.getLocalPort();
		}
		port = String.valueOf(p);
		// The null client factory leaves clients on default sockets; only the server side is bound
		// to loopback.
		registry = LocateRegistry.createRegistry(p, null, loopback);
		Map<String, Object> env = new HashMap<String, Object>();
		env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback);
		// No port comes before /jndi, so the connector's own RMI object takes any free port; the
		// part after /jndi binds its stub as jmxrmi in the registry at p.
		server = JMXConnectorServerFactory.newJMXConnectorServer(
				new JMXServiceURL("service:jmx:rmi://127.0.0.1/jndi/rmi://127.0.0.1:" + p + "/jmxrmi"), env, mbs);
		server.start();
	}

	/**
	 * Returns this so registrations can chain. Registering the same name twice fails with the
	 * MBean server's exception.
	 */
	JmxTestHost add(String name, Map<String, ?> attributes) throws Exception {
		mbs.registerMBean(mbean(attributes), new ObjectName(name));
		return this;
	}

	/**
	 * Stops the connector first, then force-unexports the registry so that its port is freed even
	 * while calls are in progress.
	 */
	public void close() throws Exception {
		server.stop();
		UnicastRemoteObject.unexportObject(registry, true);
	}

	/**
	 * Unlike the Hazelcast test's MBean, this one lists every entry in getMBeanInfo as a readable
	 * attribute typed by its value's class. Clients that browse attributes therefore see them, and
	 * every value must be non-null.
	 */
	static DynamicMBean mbean(Map<String, ?> attributes) {
		return new DynamicMBean() {
			public Object getAttribute(String name) throws AttributeNotFoundException {
				if (!attributes.containsKey(name)) throw new AttributeNotFoundException(name);
				return attributes.get(name);
			}
			public AttributeList getAttributes(String[] names) {
				AttributeList list = new AttributeList();
				// Names missing from the map are left out, so the other names in the same call
				// still return values.
				for (String n : names) if (attributes.containsKey(n)) list.add(new Attribute(n, attributes.get(n)));
				return list;
			}
			public void setAttribute(Attribute a) {}
			public AttributeList setAttributes(AttributeList l) { return new AttributeList(); }
			public Object invoke(String op, Object[] p, String[] s) { return null; }
			public MBeanInfo getMBeanInfo() {
				List<MBeanAttributeInfo> infos = new ArrayList<MBeanAttributeInfo>();
				attributes.forEach((k, v) -> infos.add(new MBeanAttributeInfo(k, v.getClass().getName(), k, true, false, false)));
				return new MBeanInfo(JmxTestHost.class.getName(), "", infos.toArray(new MBeanAttributeInfo[0]), null, null, null);
			}
		};
	}

	/** The first n output lines of mainClass run with args in a child JVM, which is then ended. */
	static List<String> run(int n, String mainClass, String... args) throws Exception {
		// Runs the test's own java binary. CAV_MON_HOME falls back to target/cmon-home when the
		// test JVM does not set it, and the class path is the one ProxyMsgHandlerTest gives.
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-DCAV_MON_HOME=" + System.getProperty("CAV_MON_HOME", "target/cmon-home"), "-cp", ProxyMsgHandlerTest.classPath(), mainClass));
		cmd.addAll(Arrays.asList(args));
		// Standard error joins standard output, so error lines count toward the n lines.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		List<String> lines = new ArrayList<String>();
		// Lines are read on a separate thread so the wait can be bounded; readLine blocks for as
		// long as the child prints nothing.
		Thread reader = new Thread(() -> {
			try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
				for (String line; lines.size() < n && (line = br.readLine()) != null; ) lines.add(line);
			} catch (Exception e) {
			}
		});
		reader.start();
		// Waits up to a minute for n lines. The child is then killed either way, since monitors
		// keep printing, and that ends the stream so the reader thread can finish.
		reader.join(60000);
		p.destroyForcibly();
		reader.join(10000);
		p.waitFor(10, TimeUnit.SECONDS);
		// Fewer than n lines fails the test and shows the lines that did arrive.
		if (lines.size() < n) fail(mainClass + " gave " + lines.size() + " of " + n + " lines:\n" + String.join("\n", lines));
		return lines;
	}
}
