/*
 * Stand-in for TIBCO EMS's admin connection com.tibco.tibjms.admin.TibjmsAdmin, used by cm_tibco_queue_stats
 * and cm_tibco_topic_stats. Creating it is the connect: it opens a standard JMX RMI connection to
 * service:jmx:rmi:///jndi/rmi://<host>:<port>/jmxrmi, taken from the scheme://host:port server URL, and throws
 * TibjmsAdminException when the server cannot be reached. getQueue/getTopic read the attributes of the MBean
 * ems:type=Queue|Topic,name="<name>" that the loopback stand-in server standin.EmsAdminServer registers from
 * its data file; close() closes that connection. The SSL properties are accepted and not used: the loopback link has no TLS.
 */
package com.tibco.tibjms.admin;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.management.Attribute;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

public class TibjmsAdmin {

	private final JMXConnector connector;
	private final MBeanServerConnection connection;

	public TibjmsAdmin(String serverUrl, String userName, String password, Map props) throws TibjmsAdminException {
		try {
			URI uri = new URI(serverUrl);
			Map<String, Object> env = new HashMap<>();
			if (userName != null) {
				env.put(JMXConnector.CREDENTIALS, new String[] { userName, password });
			}
			JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + uri.getHost() + ":" + uri.getPort() + "/jmxrmi");
			connector = JMXConnectorFactory.connect(url, env);
			connection = connector.getMBeanServerConnection();
		} catch (Exception e) {
			throw new TibjmsAdminException("Cannot connect to " + serverUrl + ": " + e, e);
		}
	}

	public void close() throws TibjmsAdminException {
		try {
			connector.close();
		} catch (Exception e) {
			throw new TibjmsAdminException("Cannot close: " + e, e);
		}
	}

	public QueueInfo getQueue(String name) throws TibjmsAdminException {
		return new QueueInfo(read("Queue", name));
	}

	public TopicInfo getTopic(String name) throws TibjmsAdminException {
		return new TopicInfo(read("Topic", name));
	}

	private Map<String, Object> read(String type, String name) throws TibjmsAdminException {
		Map<String, Object> values = new HashMap<>();
		try {
			ObjectName objectName = new ObjectName("ems:type=" + type + ",name=" + ObjectName.quote(name));
			MBeanAttributeInfo[] infos = connection.getMBeanInfo(objectName).getAttributes();
			String[] names = new String[infos.length];
			for (int i = 0; i < infos.length; i++) {
				names[i] = infos[i].getName();
			}
			for (Attribute a : connection.getAttributes(objectName, names).asList()) {
				values.put(a.getName(), a.getValue());
			}
		} catch (InstanceNotFoundException e) {
			throw new TibjmsAdminInvalidNameException(type + " '" + name + "' does not exist", e);
		} catch (Exception e) {
			throw new TibjmsAdminException("Cannot read " + type + " '" + name + "': " + e, e);
		}
		return values;
	}
}
