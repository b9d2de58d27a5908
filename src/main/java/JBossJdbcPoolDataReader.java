import java.util.HashMap;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

/**
 * Reads pool statistics for every datasource on a JMX connection and stores one JBossJdbcPoolModel
 * per datasource in a map the caller owns. getAndSetModelData issues one wildcard query and
 * derives each map key from the datasource name. It then copies each recognised attribute into a
 * fresh model, converting time values to long and counts to int. Attributes it does not recognise
 * are only logged.
 */
public class JBossJdbcPoolDataReader implements MBeanDataReader {

	private static final String className = JBossJdbcPoolDataReader.class
			.getSimpleName();

	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	private String vecPrefix;
	private String strVectorSeparator;
	/**
	 * Shared with the caller and never cleared here; a key already present is replaced by the new
	 * model.
	 */
	private HashMap<String, Model> resultMap = null;

	public JBossJdbcPoolDataReader(final CmonLog cmonLog,
			final MBeanServerConnection mbServerConnection,
			final HashMap<String, Model> resultMap, final String vecPrefix,
			final String strVectorSeparator) {
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.resultMap = resultMap;
		this.vecPrefix = vecPrefix;
		this.strVectorSeparator = strVectorSeparator;
	}

	@Override
	public void getAndSetModelData() throws Exception {
		final String methodName = "getAndSetModelData";

		cmonLog.debugLog(className, methodName, "", "", "Method Started");

		// data-source=* matches every datasource, and statistics=pool limits the match to their
		// pool statistics MBeans. With no datasources the loop body never runs and the map stays
		// unchanged.
		for (ObjectName name : mbServerConnection.queryNames(new ObjectName(
				"jboss.as:subsystem=datasources,data-source=*,statistics=pool"),
				null)) {

			// Cannot be null here, because the query pattern requires the data-source key on every
			// matched name.
			String keyProperty = name.getKeyProperty("data-source");

			cmonLog.debugLog(className, methodName, "", "", "Object Name:"
					+ name + "Property: " + keyProperty);

			// For example, a datasource named "Main DS/1" gives the key "Main_DS_1". With prefix
			// "JDBC" and separator ":" below, the key becomes "JDBC:Main_DS_1".
			String mapKey = keyProperty.replaceAll("/", "_").replaceAll(" ",
					"_");

			if (vecPrefix != null && !vecPrefix.equals("")) {
				mapKey = vecPrefix + strVectorSeparator + mapKey;
			}

			JBossJdbcPoolModel model = new JBossJdbcPoolModel();

			MBeanAttributeInfo attributes[] = mbServerConnection
					.getMBeanInfo(name).getAttributes();

			// Attribute names are matched case-sensitively against the capitalised names below.
			// Each match costs one more getAttribute round trip, and an attribute the MBean does
			// not advertise leaves its field at 0.
			for (int i = 0; i < attributes.length; i++) {
				String attributeName = attributes[i].getName();

				cmonLog.debugLog(className, methodName, "", "",
						"attribute Name: " + attributeName);

				if ("AverageBlockingTime".equals(attributeName)) {
					// Blocking, wait and creation times go through getLongValueFromObject to match
					// the model's long fields. The count attributes use getIntValueFromObject.
					model.setAverageBlockingTime(Utils
							.getLongValueFromObject(mbServerConnection
									.getAttribute(name, "AverageBlockingTime")));

				} else if ("MaxWaitTime".equals(attributeName)) {
					model.setMaxWaitTime(Utils
							.getLongValueFromObject(mbServerConnection
									.getAttribute(name, "MaxWaitTime")));

				} else if ("ActiveCount".equals(attributeName)) {
					model.setActiveCount(Utils
							.getIntValueFromObject(mbServerConnection
									.getAttribute(name, "ActiveCount")));

				} else if ("CreatedCount".equals(attributeName)) {
					model.setCreatedCount(Utils
							.getIntValueFromObject(mbServerConnection
									.getAttribute(name, "CreatedCount")));

				} else if ("MaxCreationTime".equals(attributeName)) {
					model.setMaxCreationTime(Utils
							.getLongValueFromObject(mbServerConnection
									.getAttribute(name, "MaxCreationTime")));

				} else if ("MaxWaitCount".equals(attributeName)) {
					model.setMaxWaitCount(Utils
							.getIntValueFromObject(mbServerConnection
									.getAttribute(name, "MaxWaitCount")));

				} else if ("TotalCreationTime".equals(attributeName)) {
					model.setTotalCreationTime(Utils
							.getLongValueFromObject(mbServerConnection
									.getAttribute(name, "TotalCreationTime")));

				} else if ("AvailableCount".equals(attributeName)) {
					model.setAvailableCount(Utils
							.getIntValueFromObject(mbServerConnection
									.getAttribute(name, "AvailableCount")));

				} else if ("MaxUsedCount".equals(attributeName)) {
					model.setMaxUsedCount(Utils
							.getIntValueFromObject(mbServerConnection
									.getAttribute(name, "MaxUsedCount")));

				} else if ("TimedOut".equals(attributeName)) {
					model.setTimedOut(Utils
							.getIntValueFromObject(mbServerConnection
									.getAttribute(name, "TimedOut")));

				} else if ("TotalBlockingTime".equals(attributeName)) {
					model.setTotalBlockingTime(Utils
							.getLongValueFromObject(mbServerConnection
									.getAttribute(name, "TotalBlockingTime")));

				} else if ("AverageCreationTime".equals(attributeName)) {
					model.setAverageCreationTime(Utils
							.getLongValueFromObject(mbServerConnection
									.getAttribute(name, "AverageCreationTime")));

				} else if ("InUseCount".equals(attributeName)) {
					model.setInUseCount(Utils
							.getIntValueFromObject(mbServerConnection
									.getAttribute(name, "InUseCount")));

				} else if ("DestroyedCount".equals(attributeName)) {
					model.setDestroyedCount(Utils
							.getIntValueFromObject(mbServerConnection
									.getAttribute(name, "DestroyedCount")));

				} else {
					// An unrecognised attribute is logged at debug level and skipped, and the loop
					// goes on.
					cmonLog.debugLog(className, methodName, "", "",
							"Invalid Attribute Found:" + attributeName);

				}

			}

			// An exception from an earlier JMX call leaves the method before this put, so only
			// fully read datasources reach the map.
			resultMap.put(mapKey, model);

		}

	}
}
