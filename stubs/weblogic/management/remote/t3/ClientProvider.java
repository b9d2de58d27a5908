// Stand-in for WebLogic's t3 JMX client provider (not served by any registry), used by
// cm_weblogic_monitor and cm_weblogic_monitor_args, which connect to service:jmx:t3://host:port/
// jndi/<name> with jmx.remote.protocol.provider.pkgs = weblogic.management.remote, so that
// JMXConnectorFactory loads this class. It hands the connection on to the JDK's RMI connector at
// service:jmx:rmi:///jndi/rmi://host:port/<name> (for example the stand-in server in
// standin.WebLogicDomainServer) and turns the JNDI principal and credentials into JMX credentials.
package weblogic.management.remote.t3;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXConnectorProvider;
import javax.management.remote.JMXServiceURL;

public class ClientProvider implements JMXConnectorProvider
{
	public JMXConnector newJMXConnector(JMXServiceURL serviceURL, Map<String, ?> environment) throws IOException
	{
		if (!"t3".equals(serviceURL.getProtocol())) {
			throw new MalformedURLException("Protocol not t3: " + serviceURL.getProtocol());
		}
		String path = serviceURL.getURLPath();
		if (!path.startsWith("/jndi/")) {
			throw new MalformedURLException("Path must start with /jndi/: " + path);
		}
		JMXServiceURL rmiURL = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + serviceURL.getHost() + ":" + serviceURL.getPort() + "/" + path.substring("/jndi/".length()));

		Map<String, Object> env = new HashMap<String, Object>();
		if (environment != null) {
			env.putAll(environment);
		}
		Object user = env.get("java.naming.security.principal");
		Object password = env.get("java.naming.security.credentials");
		if (user != null && !env.containsKey(JMXConnector.CREDENTIALS)) {
			env.put(JMXConnector.CREDENTIALS, new String[] { user.toString(), password == null ? "" : password.toString() });
		}
		return JMXConnectorFactory.newJMXConnector(rmiURL, env);
	}
}
