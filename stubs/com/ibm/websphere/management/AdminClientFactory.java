/*
 * Stand-in for WebSphere's com.ibm.websphere.management.AdminClientFactory, used by cm_websphere_time.
 * Whatever CONNECTOR_TYPE says (SOAP, RMI), it opens a standard JMX RMI connection to
 * service:jmx:rmi:///jndi/rmi://<CONNECTOR_HOST>:<CONNECTOR_PORT>/jmxrmi, the loopback stand-in server
 * standin.WasPerfServer, passing USERNAME/PASSWORD as JMX credentials when CONNECTOR_SECURITY_ENABLED is
 * "true". The javax.net.ssl.* properties are not used: the loopback link has no TLS.
 */
package com.ibm.websphere.management;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import com.ibm.websphere.management.exception.ConnectorException;

public class AdminClientFactory {

	public static AdminClient createAdminClient(Properties props) throws ConnectorException {
		String host = props.getProperty(AdminClient.CONNECTOR_HOST);
		String port = props.getProperty(AdminClient.CONNECTOR_PORT);
		Map<String, Object> env = new HashMap<>();
		if ("true".equalsIgnoreCase(props.getProperty(AdminClient.CONNECTOR_SECURITY_ENABLED))) {
			env.put(JMXConnector.CREDENTIALS, new String[] { props.getProperty(AdminClient.USERNAME), props.getProperty(AdminClient.PASSWORD) });
		}
		try {
			JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + host + ":" + port + "/jmxrmi");
			MBeanServerConnection connection = JMXConnectorFactory.connect(url, env).getMBeanServerConnection();
			// This client offers only queryNames and invoke, and turns any IOException into
			// ConnectorException. WebSphere's AdminClient has many more operations, such as
			// getAttribute and setAttribute.
			return new AdminClient() {
				public Set queryNames(ObjectName name, QueryExp query) throws ConnectorException {
					try {
						return connection.queryNames(name, query);
					} catch (IOException e) {
						throw new ConnectorException("queryNames failed: " + e, e);
					}
				}

				public Object invoke(ObjectName name, String operationName, Object[] params, String[] signature)
						throws InstanceNotFoundException, MBeanException, ReflectionException, ConnectorException {
					try {
						return connection.invoke(name, operationName, params, signature);
					} catch (IOException e) {
						throw new ConnectorException(operationName + " failed: " + e, e);
					}
				}
			};
		} catch (IOException | SecurityException e) {
			throw new ConnectorException("Cannot connect to " + host + ":" + port + ": " + e, e);
		}
	}
}
