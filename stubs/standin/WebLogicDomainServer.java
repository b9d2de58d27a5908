// Stand-in for a WebLogic domain runtime MBean server (WebLogic is not served by any registry),
// used by cm_weblogic_monitor and its cm_weblogic_* / cm_oracle_jmsDestinationqueue_stats helpers
// and by cm_weblogic_monitor_args, which reach it through the t3 stand-in
// (weblogic.management.remote.t3.ClientProvider). It is a FileFedJmxServer bound as
// rmi://127.0.0.1:<port>/weblogic.management.mbeanservers.domainruntime, whose MBeans and
// attribute values all come from a JSON data file the run provides; the file is read again when it
// changes, so a run can change values between samples.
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
import java.util.HashMap;
import java.util.Map;

import javax.management.ObjectName;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXPrincipal;
import javax.security.auth.Subject;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import weblogic.health.HealthState;
import weblogic.management.runtime.ExecuteThread;

public class WebLogicDomainServer extends FileFedJmxServer
{
	public static final String JNDI_NAME = "weblogic.management.mbeanservers.domainruntime";

	/** The attributes of each MBean of the data file as last read, typed values converted. */
	private volatile Map<ObjectName, Map<String, Object>> values = new HashMap<ObjectName, Map<String, Object>>();

	public WebLogicDomainServer(File dataFile)
	{
		super(dataFile);
	}

	/**
	 * Loads the data file, registers its MBeans and starts the connector on 127.0.0.1:port (0
	 * takes a free port). Returns the port.
	 */
	public int start(int port, final String user, final String password) throws Exception
	{
		Map<String, Object> env = new HashMap<String, Object>();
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
		return start(port, JNDI_NAME, env);
	}

	/**
	 * Registers or unregisters MBeans so that the registered set matches the file.
	 */
	@Override
	protected void onLoad() throws Exception
	{
		Map<ObjectName, Map<String, Object>> newValues = new HashMap<ObjectName, Map<String, Object>>();
		for (Map.Entry<?, ?> mbean : data.entrySet()) {
			Map<String, Object> attributes = new HashMap<String, Object>();
			for (Map.Entry<?, ?> attr : ((Map<?, ?>) mbean.getValue()).entrySet()) {
				attributes.put((String) attr.getKey(), toValue(attr.getValue()));
			}
			newValues.put(new ObjectName((String) mbean.getKey()), attributes);
		}
		values = newValues;
		Map<ObjectName, Object> wanted = new HashMap<ObjectName, Object>();
		for (ObjectName name : newValues.keySet()) {
			wanted.put(name, new JsonAttributes(() -> values.get(name)));
		}
		sync(ObjectName.WILDCARD, wanted);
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
