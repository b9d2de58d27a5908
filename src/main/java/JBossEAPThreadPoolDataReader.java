import java.util.HashMap;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

/**
 * Reads EJB3 thread pool statistics over a JMX connection and stores one
 * JBossEAPThreadPoolDataModel per matching MBean in a map the caller owns. The constructor only
 * keeps its arguments, and getAndSetModelData does the work. It splits the configured pool list on
 * commas and queries the server for each entry. For each match it copies the known integer
 * attributes into a fresh model, keyed by the pool name.
 */
public class JBossEAPThreadPoolDataReader implements MBeanDataReader {

	private static final String className = JBossEAPThreadPoolDataReader.class
			.getSimpleName();

	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	/**
	 * The caller supplies this map and the reader writes into it. It is never cleared here, so
	 * keys from earlier calls stay until a model with the same key replaces them.
	 */
	private HashMap<String, Model> resultMap = null;
	private String vecPrefix;
	private String strVectorSeparator;
	/**
	 * A comma-separated list of pool names or ObjectName value patterns. It must not be null,
	 * because getAndSetModelData splits it directly.
	 */
	private String threadPoolName;

	public JBossEAPThreadPoolDataReader(final CmonLog cmonLog,
			final MBeanServerConnection mbServerConnection,
			final String threadPoolName, final HashMap<String, Model> resultMap,
			final String vecPrefix, final String strVectorSeparator) {
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.resultMap = resultMap;
		this.vecPrefix = vecPrefix;
		this.strVectorSeparator = strVectorSeparator;
		this.threadPoolName = threadPoolName;
	}

	@Override
	public void getAndSetModelData() throws Exception {
		final String methodName = "getAndSetModelData";

		cmonLog.debugLog(className, methodName, "", "", "Method Started");

		// split does not trim, so a space after a comma becomes part of the next pool name in the
		// ObjectName pattern.
		String[] threadPools = threadPoolName.split(",");

		for (int i = 0; i < threadPools.length; i++) {

			String objectNamePattern = "jboss.as:subsystem=ejb3,thread-pool="
					+ threadPools[i];

			// An entry that holds a wildcard may match several MBeans. An entry may also match
			// none, and then nothing is added for it.
			for (ObjectName name : mbServerConnection.queryNames(new ObjectName(
					objectNamePattern), null)) {

				String keyProperty = name.getKeyProperty("thread-pool");

				cmonLog.debugLog(className, methodName, "", "", "Object Name:"
						+ name + "Property :" + keyProperty);

				// Slashes and spaces become underscores; for example, a pool named "my pool/1"
				// gives the key "my_pool_1".
				String mapKey = keyProperty.replaceAll("/", "_").replaceAll(
						" ", "_");

				// With prefix "EJB" and separator ":", "my_pool_1" becomes "EJB:my_pool_1". A null
				// or empty prefix leaves the bare name as the key.
				if (vecPrefix != null && !vecPrefix.equals("")) {
					mapKey = vecPrefix + strVectorSeparator + mapKey;

				}

				JBossEAPThreadPoolDataModel model = new JBossEAPThreadPoolDataModel();

				MBeanAttributeInfo attributes[] = mbServerConnection
						.getMBeanInfo(name).getAttributes();

				// Only attributes the MBean advertises are fetched, with one getAttribute call
				// each. A counter the MBean lacks keeps the model's default of 0.
				for (int j = 0; j < attributes.length; j++) {
					String attributeName = attributes[j].getName();

					cmonLog.debugLog(className, methodName, "", "",
							"attribute Name: " + attributeName);

					if ("activeCount".equals(attributeName)) {
						model.setActiveCount(Utils
								.getIntValueFromObject(mbServerConnection
										.getAttribute(name, "activeCount")));

					} else if ("currentThreadCount".equals(attributeName)) {
						model.setCurrentThreadCount(Utils
								.getIntValueFromObject(mbServerConnection
										.getAttribute(name,
												"currentThreadCount")));

					} else if ("taskCount".equals(attributeName)) {
						model.setTaskCount(Utils
								.getIntValueFromObject(mbServerConnection
										.getAttribute(name, "taskCount")));

					} else if ("largestThreadCount".equals(attributeName)) {
						model.setLargestThreadCount(Utils
								.getIntValueFromObject(mbServerConnection
										.getAttribute(name,
												"largestThreadCount")));

					} else if ("completedTaskCount".equals(attributeName)) {
						model.setComlpletedTaskCount(Utils
								.getIntValueFromObject(mbServerConnection
										.getAttribute(name,
												"completedTaskCount")));

					} else if ("maxThreads".equals(attributeName)) {
						model.setMaxThreads(Utils
								.getIntValueFromObject(mbServerConnection
										.getAttribute(name, "maxThreads")));

					} else if ("rejectedCount".equals(attributeName)) {
						model.setRejectedCount(Utils
								.getIntValueFromObject(mbServerConnection
										.getAttribute(name, "rejectedCount")));

					} else if ("queueSize".equals(attributeName)) {
						model.setQueueSize(Utils
								.getIntValueFromObject(mbServerConnection
										.getAttribute(name, "queueSize")));

					} else {
						cmonLog.debugLog(className, methodName, "", "",
								"Invalid Attribute Found:" + attributeName);
					}

				}

				// Runs once per matched MBean, after all its attributes are read. If any JMX call
				// throws first, the exception leaves the method, and entries already put stay in
				// the map.
				resultMap.put(mapKey, model);

			}

		}

	}
}
