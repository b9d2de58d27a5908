/*
 * Base of the loopback stand-in servers for outside servers that no registry serves (standin.EmsAdminServer
 * behind the com.tibco.tibjms.admin stand-in, standin.WasPerfServer behind the WebSphere AdminClient
 * stand-in, standin.WebLogicDomainServer behind the WebLogic t3 stand-in). It exposes its own MBeanServer
 * through a standard JMX RMI connector at service:jmx:rmi:///jndi/rmi://127.0.0.1:<port>/<name> (jmxrmi
 * unless the server names another), listening on 127.0.0.1 only, and feeds the MBeans
 * from a JSON data file that the run provides. The file is read again whenever its time stamp or length
 * changes (checked every 250 ms), so a run can change the figures between samples. It holds no figures.
 */
package standin;

import java.io.File;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Supplier;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.JMException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.MBeanServerDelegate;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.management.remote.rmi.RMIJRMPServerImpl;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public abstract class FileFedJmxServer {

	protected final MBeanServer mbs = MBeanServerFactory.newMBeanServer();
	/** The data file as last read; MBeans read their values from it on every call. */
	protected volatile Map<?, ?> data = new JSONObject();
	private final File dataFile;
	private String stamp = null;
	private Registry registry;
	private JMXConnectorServer connector;
	private Timer watcher;

	protected FileFedJmxServer(File dataFile) {
		this.dataFile = dataFile;
	}

	/** Registers (and unregisters) the MBeans for newly read data. */
	protected abstract void onLoad() throws Exception;

	/**
	 * Reads the data file and starts listening on 127.0.0.1:port (0 takes a free port). Returns the port.
	 */
	public int start(int port) throws Exception {
		return start(port, "jmxrmi", new HashMap<>());
	}

	/**
	 * The same, with the connector bound under bindName and given env (for example an authenticator).
	 */
	protected int start(int port, String bindName, Map<String, Object> env) throws Exception {
		reload();
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		final int[] bound = { port };
		RMIServerSocketFactory registrySockets = p -> {
			ServerSocket s = new ServerSocket(p, 50, InetAddress.getLoopbackAddress());
			bound[0] = s.getLocalPort();
			return s;
		};
		registry = LocateRegistry.createRegistry(port, null, registrySockets);
		RMIJRMPServerImpl server = new RMIJRMPServerImpl(0, null,
				p -> new ServerSocket(p, 50, InetAddress.getLoopbackAddress()), env);
		connector = new RMIConnectorServer(new JMXServiceURL("service:jmx:rmi://127.0.0.1"), env, server, mbs);
		connector.start();
		registry.bind(bindName, server.toStub());
		watcher = new Timer("stand-in data watcher", true);
		watcher.schedule(new TimerTask() {
			public void run() {
				try {
					reload();
				} catch (Exception e) {
					System.err.println("Stand-in server: cannot load " + dataFile + ": " + e);
				}
			}
		}, 250, 250);
		return bound[0];
	}

	public void stop() throws Exception {
		watcher.cancel();
		connector.stop();
		UnicastRemoteObject.unexportObject(registry, true);
	}

	private synchronized void reload() throws Exception {
		String now = dataFile.lastModified() + "/" + dataFile.length();
		if (now.equals(stamp)) {
			return;
		}
		stamp = now;
		try (Reader in = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
			data = (Map<?, ?>) new JSONParser().parse(in);
		}
		onLoad();
	}

	/**
	 * Makes the MBeans matching pattern exactly the wanted ones: new names are registered, others dropped
	 * (never the MBean server's own delegate).
	 */
	protected void sync(ObjectName pattern, Map<ObjectName, Object> wanted) throws JMException {
		for (ObjectName name : mbs.queryNames(pattern, null)) {
			if (!wanted.containsKey(name) && !name.equals(MBeanServerDelegate.DELEGATE_NAME)) {
				mbs.unregisterMBean(name);
			}
		}
		for (Map.Entry<ObjectName, Object> e : wanted.entrySet()) {
			if (!mbs.isRegistered(e.getKey())) {
				mbs.registerMBean(e.getValue(), e.getKey());
			}
		}
	}

	/** The JSON object under key, or null. */
	protected static Map<?, ?> child(Map<?, ?> m, Object key) {
		return m == null ? null : (Map<?, ?>) m.get(key);
	}

	/** The JSON array value as a list, empty when absent. */
	protected static List<?> list(Object array) {
		return array == null ? new ArrayList<>() : (List<?>) array;
	}

	/** The JSON number under key, 0 when absent. */
	protected static long num(Map<?, ?> m, String key) {
		Object v = m.get(key);
		return v == null ? 0 : ((Number) v).longValue();
	}

	/**
	 * A read-only DynamicMBean whose attributes are the entries of a JSON object, looked up afresh on every
	 * call; a JSON array is given as String[].
	 */
	protected static class JsonAttributes implements DynamicMBean {

		private final Supplier<Map<?, ?>> source;

		public JsonAttributes(Supplier<Map<?, ?>> source) {
			this.source = source;
		}

		private Map<?, ?> values() {
			Map<?, ?> m = source.get();
			return m == null ? new HashMap<>() : m;
		}

		private static Object value(Object v) {
			if (v instanceof List) {
				List<?> l = (List<?>) v;
				String[] s = new String[l.size()];
				for (int i = 0; i < s.length; i++) {
					s[i] = String.valueOf(l.get(i));
				}
				return s;
			}
			return v;
		}

		public Object getAttribute(String name) throws AttributeNotFoundException {
			Map<?, ?> m = values();
			if (!m.containsKey(name)) {
				throw new AttributeNotFoundException(name);
			}
			return value(m.get(name));
		}

		public AttributeList getAttributes(String[] names) {
			AttributeList list = new AttributeList();
			Map<?, ?> m = values();
			for (String name : names) {
				if (m.containsKey(name)) {
					list.add(new Attribute(name, value(m.get(name))));
				}
			}
			return list;
		}

		public void setAttribute(Attribute attribute) throws AttributeNotFoundException {
			throw new AttributeNotFoundException(attribute.getName() + " is read-only");
		}

		public AttributeList setAttributes(AttributeList attributes) {
			return new AttributeList();
		}

		public Object invoke(String actionName, Object[] params, String[] signature) throws ReflectionException {
			throw new ReflectionException(new NoSuchMethodException(actionName));
		}

		public MBeanInfo getMBeanInfo() {
			List<MBeanAttributeInfo> infos = new ArrayList<>();
			for (Map.Entry<?, ?> e : values().entrySet()) {
				Object v = value(e.getValue());
				String type = v == null ? Object.class.getName() : v.getClass().getName();
				infos.add(new MBeanAttributeInfo(e.getKey().toString(), type, e.getKey().toString(), true, false, false));
			}
			return new MBeanInfo(getClass().getName(), "Stand-in MBean fed from the data file",
					infos.toArray(new MBeanAttributeInfo[0]), null, null, null);
		}
	}
}
