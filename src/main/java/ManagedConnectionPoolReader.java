/*
 * Reads connection pool statistics from a JBoss server over a JMX connection and stores one model
 * per pool in a map supplied by the caller. getAndSetModelData lists the MBeans in the jboss.jca
 * domain and keeps those whose service key is ManagedConnectionPool. For each, it derives a vector
 * name from the name key, reads only the attributes that MBean advertises, and copies the
 * recognised ones into a ManagedConnectionPoolModel. The caller's map is filled in place, so
 * results are visible after the call; JMX failures are not caught and leave the method as
 * exceptions.
 */
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

/**
 * This class collects JCA Pool connection information from jboss
 * server
 * 
 */
public class ManagedConnectionPoolReader implements MBeanDataReader {

	private CmonLog cmonLog = null;
	/**
	 * Remote JMX connection used for every query and attribute read; this class does not close it.
	 */
	private MBeanServerConnection mbServerConnection = null;
	private String vecPrefix;
	private final static String className = "ManagedConnectionPoolReader";
	/**
	 * Shared with the caller; entries are only added here, so a pool seen twice under the same
	 * vector name replaces the earlier model.
	 */
	private HashMap<String, Model> resultMap = null;
	/**
	 * The "_" default is always replaced by the constructor's value.
	 */
	private String strVectorSeparator = "_";

	public ManagedConnectionPoolReader(CmonLog cmonLog,
			MBeanServerConnection mbServerConnection,
			HashMap<String, Model> resultMap, String vecPrefix,
			String strVectorSeparator) {
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.resultMap = resultMap;
		this.vecPrefix = vecPrefix;
		this.strVectorSeparator = strVectorSeparator;
	}

	@Override
	public void getAndSetModelData() throws Exception {
		cmonLog.debugLog(ManagedConnectionPoolReader.className,
				"getAndSetModelData", "", "", "Method Started");

		// Getting all JCA bean information
		ObjectName jcaBean = new ObjectName("jboss.jca:*");
		@SuppressWarnings("rawtypes")
		Set connectionPoolSet = mbServerConnection.queryNames(jcaBean, null);

		for (@SuppressWarnings("rawtypes")
		Iterator it = connectionPoolSet.iterator(); it.hasNext();) {
			ObjectName name = (ObjectName) it.next();
			String property = name.getKeyProperty("service");
			cmonLog.debugLog(ManagedConnectionPoolReader.className,
					"getAndSetModelData", "", "", "Object Name:" + name
							+ "Property :" + property);
			// Other jca MBeans, including those with a different or missing service key, are only
			// logged in the else branch below.
			if ("ManagedConnectionPool".equals(property)) {
				// Slashes and spaces become underscores; for example a name key of "jdbc/My DS"
				// with prefix "host1" and separator "_" yields "host1_jdbc_My_DS".
				String vectorName = name.getKeyProperty("name").replaceAll("/",
						"_").replaceAll(" ", "_");
				// A null or empty prefix leaves the name with neither prefix nor separator.
				if (vecPrefix != null && !vecPrefix.equals(""))
					vectorName = vecPrefix + strVectorSeparator + vectorName;

				ManagedConnectionPoolModel managedConnectionPoolModel = new ManagedConnectionPoolModel();
				// Reading the advertised attribute list first means getAttribute is called only
				// for names this pool exposes, so absent attributes keep the model's defaults
				// instead of raising AttributeNotFoundException.
				MBeanInfo mbeanInfo = mbServerConnection.getMBeanInfo(name);
				MBeanAttributeInfo[] attributeInfo = mbeanInfo.getAttributes();

				for (int i = 0; i < attributeInfo.length; i++) {
					String attribute = attributeInfo[i].getName();
					cmonLog.debugLog(ManagedConnectionPoolReader.className,
							"getAndSetModelData", "", "", "attribute Name: "
									+ attribute);
					// Each match costs one more remote getAttribute call, and Utils converts the
					// raw value to long or int to suit the setter.
					if ("AvailableConnectionCount".equals(attribute)) {
						managedConnectionPoolModel
								.setAvailableCollectionCount(Utils
										.getLongValueFromObject(mbServerConnection
												.getAttribute(name,
														"AvailableConnectionCount")));
					} else if ("BlockingTimeoutMillis".equals(attribute)) {
						managedConnectionPoolModel
								.setBlockingTimeoutMillis(Utils
										.getIntValueFromObject(mbServerConnection
												.getAttribute(name,
														"BlockingTimeoutMillis")));
					} else if ("ConnectionCount".equals(attribute)) {
						managedConnectionPoolModel.setConnectionCount(Utils
								.getIntValueFromObject(mbServerConnection
										.getAttribute(name, "ConnectionCount")));
					} else if ("ConnectionCreatedCount".equals(attribute)) {
						managedConnectionPoolModel
								.setConnectionCreatedCount(Utils
										.getIntValueFromObject(mbServerConnection
												.getAttribute(name,
														"ConnectionCreatedCount")));
					} else if ("ConnectionDestroyedCount".equals(attribute)) {
						managedConnectionPoolModel
								.setConnectionDestroyedCount(Utils
										.getIntValueFromObject(mbServerConnection
												.getAttribute(name,
														"ConnectionDestroyedCount")));
					} else if ("IdleTimeoutMinutes".equals(attribute)) {
						managedConnectionPoolModel
								.setIdleTimeoutMinutes(Utils
										.getLongValueFromObject(mbServerConnection
												.getAttribute(name,
														"IdleTimeoutMinutes")));
					} else if ("InUseConnectionCount".equals(attribute)) {
						managedConnectionPoolModel.setInUseConnectionCount(Utils
								.getLongValueFromObject(mbServerConnection
										.getAttribute(name,
												"InUseConnectionCount")));
					} else if ("MaxConnectionsInUseCount".equals(attribute)) {
						managedConnectionPoolModel.setMaxConnectionsInUse(Utils
								.getLongValueFromObject(mbServerConnection
										.getAttribute(name,
												"MaxConnectionsInUseCount")));
					} else if ("MaxSize".equals(attribute)) {
						managedConnectionPoolModel.setMaxSize(Utils
								.getIntValueFromObject(mbServerConnection
										.getAttribute(name, "MaxSize")));
					} else if ("MinSize".equals(attribute)) {
						managedConnectionPoolModel.setMinSize(Utils
								.getIntValueFromObject(mbServerConnection
										.getAttribute(name, "MinSize")));
					} else {
						// Unrecognised attributes are logged and skipped; they do not stop the
						// loop.
						cmonLog.debugLog(
								ManagedConnectionPoolReader.className,
								"getAndSetModelData", "", "",
								"Invalid Attribute Found:" + attribute);
					}
				}
				// Stored even when none of the known attributes were found.
				resultMap.put(vectorName, managedConnectionPoolModel);
			} else {
				cmonLog.debugLog(ManagedConnectionPoolReader.className,
						"getAndSetModelData", "", "", "Invalid Mbean Found:"
								+ name);
			}
		}

	}

}
