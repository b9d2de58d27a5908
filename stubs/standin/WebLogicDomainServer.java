// Stand-in for a WebLogic domain runtime MBean server (WebLogic is not served by any registry),
// used by cm_weblogic_monitor and its cm_weblogic_* / cm_oracle_jmsDestinationqueue_stats helpers
// and by cm_weblogic_monitor_args, which reach it through the t3 stand-in
// (weblogic.management.remote.t3.ClientProvider). It is a JDK RMI JMX connector server on
// 127.0.0.1, bound as rmi://127.0.0.1:<port>/weblogic.management.mbeanservers.domainruntime, whose
// MBeans and attribute values all come from a JSON data file the run provides; the file is read
// again when it changes, so a run can change values between samples.
//
// Data file: one JSON object whose keys are ObjectNames and whose values are objects of
// attribute name -> value. A value is a string, a boolean, a number (an integral number is a Long,
// a decimal one a Double), null, or an object with one key naming its type: {"Integer": n},
// {"ObjectName": "..."}, {"ObjectName[]": ["...", ...]},
// {"HealthState": n}, {"ExecuteThread[]": [{"Name": .., "WorkManagerName": .., "CurrentRequest":
// .., "ServicedRequestTotalCount": n, "Stuck": b, "Hogger": b, "Idle": b, "Standby": b}, ...]}.
//
// Run by hand: java standin.WebLogicDomainServer <data.json> [port [user password]]
// Port 0 or none takes a free port, which it prints. With user and password given, a connection
// must present them; otherwise any credentials pass.
package standin;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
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

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXPrincipal;
import javax.management.remote.JMXServiceURL;
import javax.security.auth.Subject;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import weblogic.health.HealthState;
import weblogic.management.runtime.ExecuteThread;

public class WebLogicDomainServer
{
	public static final String JNDI_NAME = "weblogic.management.mbeanservers.domainruntime";

	private final File dataFile;
	private long loadedModified = -1;
	private long loadedLength = -1;
	private Map<ObjectName, Map<String, Object>> data = new HashMap<ObjectName, Map<String, Object>>();
	private final MBeanServer mbeanServer = MBeanServerFactory.newMBeanServer();
	private Registry registry;
	private JMXConnectorServer connectorServer;

	public WebLogicDomainServer(File dataFile)
	{
		this.dataFile = dataFile;
	}

	/**
	 * Loads the data file, registers its MBeans and starts the connector on 127.0.0.1:port (0
	 * takes a free port). Returns the port.
	 */
	public int start(int port, final String user, final String password) throws Exception
	{
		if (System.getProperty("java.rmi.server.hostname") == null) {
			System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		}
		refresh();
		final int[] bound = { port };
		RMIServerSocketFactory loopback = new LoopbackSocketFactory();
		registry = LocateRegistry.createRegistry(port, null, p -> {
			ServerSocket socket = new ServerSocket(p, 0, InetAddress.getLoopbackAddress());
			bound[0] = socket.getLocalPort();
			return socket;
		});
		Map<String, Object> env = new HashMap<String, Object>();
		env.put("jmx.remote.rmi.server.socket.factory", loopback);
		if (user != null) {
			env.put(JMXConnectorServer.AUTHENTICATOR, new JMXAuthenticator() {
				public Subject authenticate(Object credentials) {
					if (!(credentials instanceof String[]) || ((String[]) credentials).length != 2 || !user.equals(((String[]) credentials)[0]) || !password.equals(((String[]) credentials)[1])) {
						throw new SecurityException("Invalid user name or password");
					}
					Subject subject = new Subject();
					subject.getPrincipals().add(new JMXPrincipal(user));
					return subject;
				}
			});
		}
		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + bound[0] + "/" + JNDI_NAME);
		connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(url, env, mbeanServer);
		connectorServer.start();
		return bound[0];
	}

	public void stop() throws Exception
	{
		if (connectorServer != null) {
			connectorServer.stop();
		}
		if (registry != null) {
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}

	/**
	 * Reads the data file again when its time stamp or length changed, and registers or
	 * unregisters MBeans so that the registered set matches the file.
	 */
	synchronized Map<ObjectName, Map<String, Object>> refresh() throws Exception
	{
		if (dataFile.lastModified() == loadedModified && dataFile.length() == loadedLength) {
			return data;
		}
		loadedModified = dataFile.lastModified();
		loadedLength = dataFile.length();
		JSONObject root;
		Reader in = new FileReader(dataFile);
		try {
			root = (JSONObject) new JSONParser().parse(in);
		} finally {
			in.close();
		}
		Map<ObjectName, Map<String, Object>> newData = new HashMap<ObjectName, Map<String, Object>>();
		for (Object key : root.keySet()) {
			JSONObject attrs = (JSONObject) root.get(key);
			Map<String, Object> values = new HashMap<String, Object>();
			for (Object attr : attrs.keySet()) {
				values.put((String) attr, toValue(attrs.get(attr)));
			}
			newData.put(new ObjectName((String) key), values);
		}
		for (ObjectName name : data.keySet()) {
			if (!newData.containsKey(name) && mbeanServer.isRegistered(name)) {
				mbeanServer.unregisterMBean(name);
			}
		}
		data = newData;
		for (ObjectName name : newData.keySet()) {
			if (!mbeanServer.isRegistered(name)) {
				mbeanServer.registerMBean(new DataMBean(name), name);
			}
		}
		return data;
	}

	private static Object toValue(Object json) throws Exception
	{
		if (!(json instanceof JSONObject)) {
			return json;
		}
		JSONObject typed = (JSONObject) json;
		if (typed.size() != 1) {
			throw new IllegalArgumentException("A typed value needs exactly one key: " + typed);
		}
		String type = (String) typed.keySet().iterator().next();
		Object value = typed.get(type);
		if (type.equals("Integer")) {
			return Integer.valueOf(((Number) value).intValue());
		}
		if (type.equals("ObjectName")) {
			return new ObjectName((String) value);
		}
		if (type.equals("ObjectName[]")) {
			JSONArray names = (JSONArray) value;
			ObjectName[] result = new ObjectName[names.size()];
			for (int i = 0; i < result.length; i++) {
				result[i] = new ObjectName((String) names.get(i));
			}
			return result;
		}
		if (type.equals("HealthState")) {
			return new HealthState(((Number) value).intValue());
		}
		if (type.equals("ExecuteThread[]")) {
			JSONArray threads = (JSONArray) value;
			ExecuteThread[] result = new ExecuteThread[threads.size()];
			for (int i = 0; i < result.length; i++) {
				JSONObject t = (JSONObject) threads.get(i);
				Number count = (Number) t.get("ServicedRequestTotalCount");
				result[i] = new ExecuteThread((String) t.get("Name"), (String) t.get("WorkManagerName"), (String) t.get("CurrentRequest"), count == null ? 0 : count.longValue(),
						Boolean.TRUE.equals(t.get("Stuck")), Boolean.TRUE.equals(t.get("Hogger")), Boolean.TRUE.equals(t.get("Idle")), Boolean.TRUE.equals(t.get("Standby")));
			}
			return result;
		}
		throw new IllegalArgumentException("Unknown value type " + type);
	}

	/**
	 * One registered MBean; every read looks its attributes up in the current data.
	 */
	private class DataMBean implements DynamicMBean
	{
		private final ObjectName name;

		DataMBean(ObjectName name)
		{
			this.name = name;
		}

		private Map<String, Object> attributes()
		{
			try {
				Map<String, Object> values = refresh().get(name);
				return values == null ? new HashMap<String, Object>() : values;
			} catch (Exception e) {
				throw new RuntimeException("Cannot read " + dataFile + ": " + e, e);
			}
		}

		public Object getAttribute(String attribute) throws AttributeNotFoundException
		{
			Map<String, Object> values = attributes();
			if (!values.containsKey(attribute)) {
				throw new AttributeNotFoundException(attribute + " of " + name);
			}
			return values.get(attribute);
		}

		public AttributeList getAttributes(String[] attributes)
		{
			AttributeList list = new AttributeList();
			Map<String, Object> values = attributes();
			for (String attribute : attributes) {
				if (values.containsKey(attribute)) {
					list.add(new Attribute(attribute, values.get(attribute)));
				}
			}
			return list;
		}

		public void setAttribute(Attribute attribute) throws AttributeNotFoundException
		{
			throw new AttributeNotFoundException("Read-only: " + attribute.getName());
		}

		public AttributeList setAttributes(AttributeList attributes)
		{
			return new AttributeList();
		}

		public Object invoke(String actionName, Object[] params, String[] signature)
		{
			throw new UnsupportedOperationException(actionName);
		}

		public MBeanInfo getMBeanInfo()
		{
			List<MBeanAttributeInfo> infos = new ArrayList<MBeanAttributeInfo>();
			for (Map.Entry<String, Object> e : attributes().entrySet()) {
				String type = e.getValue() == null ? "java.lang.Object" : e.getValue().getClass().getName();
				infos.add(new MBeanAttributeInfo(e.getKey(), type, e.getKey(), true, false, false));
			}
			return new MBeanInfo(getClass().getName(), "WebLogic stand-in MBean", infos.toArray(new MBeanAttributeInfo[0]), null, null, null);
		}
	}

	private static class LoopbackSocketFactory implements RMIServerSocketFactory, Serializable
	{
		private static final long serialVersionUID = 1L;

		public ServerSocket createServerSocket(int port) throws IOException
		{
			return new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
		}

		public boolean equals(Object o)
		{
			return o instanceof LoopbackSocketFactory;
		}

		public int hashCode()
		{
			return LoopbackSocketFactory.class.hashCode();
		}
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length != 1 && args.length != 2 && args.length != 4) {
			System.err.println("Usage: java " + WebLogicDomainServer.class.getName() + " <data.json> [port [user password]]");
			System.exit(1);
		}
		WebLogicDomainServer server = new WebLogicDomainServer(new File(args[0]));
		int port = server.start(args.length > 1 ? Integer.parseInt(args[1]) : 0, args.length == 4 ? args[2] : null, args.length == 4 ? args[3] : null);
		System.out.println("WebLogic stand-in listening on 127.0.0.1:" + port + " (" + JNDI_NAME + "), data " + args[0]);
		Thread.currentThread().join();
	}
}
