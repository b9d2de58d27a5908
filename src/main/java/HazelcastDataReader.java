/*
 * Queries the JMX connection for every MBean of one Hazelcast type and reads a fixed attribute
 * list per MBean into a double array. Each result is keyed by a vector name built from the MBean's
 * instance and name properties, with an optional prefix. getMBeanData must run before printResult
 * or printVector, which return null until it has built resultMap; each later call clears and
 * refills that map. Both print methods read and extend indexResultMap, so setVectorIndexHashMap
 * must supply it first. Filters apply only at print time, so filtered objects are still queried
 * and stored.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.AttributeNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

/**
 * Reads the Hazelcast distributed-object MBeans (com.hazelcast:type=IMap|IQueue|ITopic) into one
 * model per instance and object, and formats them as indexed vector lines, leaving out names
 * rejected by the filter lists. Indexing and filtering are those of JBossDataReader.
 */
public class HazelcastDataReader {

	private static final String className = "HazelcastDataReader";

	/**
	 * Column order here is the value order in each printed data line. Adding or moving a name
	 * shifts every later position.
	 */
	private static final String[] IMAP_COLUMNS = { "size", "localOwnedEntryCount", "localBackupEntryCount",
			"localHits", "localGetOperationCount", "localPutOperationCount", "localRemoveOperationCount",
			"localTotalGetLatency", "localTotalPutLatency", "localTotalRemoveLatency", "localMaxGetLatency",
			"localMaxPutLatency", "localOwnedEntryMemoryCost", "localHeapCost" };
	private static final String[] IQUEUE_COLUMNS = { "localOwnedItemCount", "localBackupItemCount", "localMinAge",
			"localMaxAge", "localAverageAge", "localOfferOperationCount", "localRejectedOfferOperationCount",
			"localPollOperationCount", "localEmptyPollOperationCount", "localOtherOperationsCount",
			"localEventOperationCount" };
	private static final String[] ITOPIC_COLUMNS = { "localPublishOperationCount", "localReceiveOperationCount" };

	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	private ArrayList<String> positiveFiltersList = null;
	private ArrayList<String> negativeFiltersList = null;
	private String vecPrefix;
	private String mbeanType;
	private String strVectorSeparator = "_";
	/**
	 * Maps vector name to model for the latest read. Two objects that clean to the same name
	 * collide, and the later one overwrites the earlier.
	 */
	private HashMap<String, Model> resultMap = null;
	/**
	 * Once a name gets an index it keeps it, even after it drops out of resultMap, so this class
	 * never hands out the same index twice.
	 */
	private HashMap<String, Integer> indexResultMap;

	public HazelcastDataReader(CmonLog cmonLog, MBeanServerConnection mbServerConnection,
			ArrayList<String> positiveFiltersList, ArrayList<String> negativeFiltersList, String vecPrefix,
			String mbeanType, String strVectorSeparator) {
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.positiveFiltersList = positiveFiltersList;
		this.negativeFiltersList = negativeFiltersList;
		this.vecPrefix = vecPrefix;
		this.mbeanType = mbeanType;
		this.strVectorSeparator = strVectorSeparator;
	}

	/**
	 * Kept by reference, so indices stay the same across reader rebuilds.
	 */
	public void setVectorIndexHashMap(HashMap<String, Integer> vectorIndexHashMap) {
		this.indexResultMap = vectorIndexHashMap;
	}

	/**
	 * False for a type other than IMap, IQueue or ITopic (any case). Exceptions are logged and
	 * rethrown.
	 */
	public boolean getMBeanData() throws Exception {
		cmonLog.debugLog(className, "getMBeanData", "", "", "Method Started for type = " + mbeanType);
		String type;
		String[] columns;
		if ("IMap".equalsIgnoreCase(mbeanType)) {
			type = "IMap";
			columns = IMAP_COLUMNS;
		} else if ("IQueue".equalsIgnoreCase(mbeanType)) {
			type = "IQueue";
			columns = IQUEUE_COLUMNS;
		} else if ("ITopic".equalsIgnoreCase(mbeanType)) {
			type = "ITopic";
			columns = ITOPIC_COLUMNS;
		} else {
			cmonLog.errorLog(className, "getMBeanData", "", "", "Stats : " + mbeanType + " is not supported");
			return false;
		}

		// Clearing before each read drops objects that no longer exist. A read that throws leaves
		// the map only partly filled.
		if (resultMap != null) {
			resultMap.clear();
		} else {
			resultMap = new HashMap<String, Model>();
		}
		try {
			// ObjectName matching is case-sensitive, which is why the canonical spelling chosen
			// above is used. The wildcard accepts any other key properties.
			Set<ObjectName> names = mbServerConnection.queryNames(new ObjectName("com.hazelcast:type=" + type + ",*"), null);
			for (ObjectName name : names) {
				// Example: instance "hz.node 1" and name "orders/eu" with separator "_" give
				// "hz_node_1_orders_eu". A missing key property becomes the text null through
				// String.valueOf.
				String vectorName = cleanName(name.getKeyProperty("instance")) + strVectorSeparator
						+ cleanName(name.getKeyProperty("name"));
				// A null or empty prefix, or NOPREFIX in any letter case, leaves the name
				// unprefixed.
				if (vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX")) {
					vectorName = vecPrefix + strVectorSeparator + vectorName;
				}
				// A missing attribute leaves its slot at 0.0, so every line of one type has the
				// same number of columns. Any other exception from getAttribute ends the whole
				// read.
				double[] values = new double[columns.length];
				for (int i = 0; i < columns.length; i++) {
					try {
						values[i] = Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(name, columns[i]));
					} catch (AttributeNotFoundException e) {
						cmonLog.debugLog(className, "getMBeanData", "", "", "Attribute " + columns[i] + " not found for " + name);
					}
				}
				cmonLog.debugLog(className, "getMBeanData", "", "", "vector = " + vectorName + ", mbean = " + name);
				resultMap.put(vectorName, new HazelcastModel(values));
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getMBeanData", "", "", "Exception found ", e);
			throw e;
		}
		return true;
	}

	// '/', ' ' and '.' become '_'
	private String cleanName(String name) {
		return String.valueOf(name).replace('/', '_').replace(' ', '_').replace('.', '_');
	}

	/**
	 * One "index:name|values\n" per unfiltered vector, or null before the first read.
	 */
	public ArrayList<String> printResult() {
		cmonLog.debugLog(className, "printResult", "", "", "Method Started");
		if (resultMap == null) {
			return null;
		}
		ArrayList<String> results = new ArrayList<String>();
		for (Map.Entry<String, Model> entry : resultMap.entrySet()) {
			String vecName = entry.getKey();
			if (!isPostiveAndNegativeFilter(vecName)) {
				// A name seen for the first time takes the current map size as its index. For
				// example, with indices 0 and 1 taken, a new vector gets 2.
				if (!indexResultMap.containsKey(vecName)) {
					indexResultMap.put(vecName, indexResultMap.size());
				}
				// HashMap iteration order is not fixed, so lines come out in no set order. The
				// index, not the position, identifies each vector.
				results.add(indexResultMap.get(vecName) + ":" + vecName + "|" + entry.getValue().printResult() + '\n');
			}
		}
		return results;
	}

	/**
	 * "index:name index:name ... \n" over the unfiltered vectors, or null before the first read.
	 */
	public String printVector() {
		cmonLog.debugLog(className, "printVector", "", "", "Method Started" + resultMap);
		if (resultMap == null) {
			return null;
		}
		StringBuffer vectorNames = new StringBuffer();
		Iterator<String> it = resultMap.keySet().iterator();
		while (it.hasNext()) {
			String vecName = it.next();
			if (!isPostiveAndNegativeFilter(vecName)) {
				if (!indexResultMap.containsKey(vecName)) {
					indexResultMap.put(vecName, indexResultMap.size());
				}
				vectorNames.append(indexResultMap.get(vecName)).append(":").append(vecName).append(" ");
			}
		}
		// The newline is added even when no vector passes the filter, so the result is then just
		// "\n".
		vectorNames.append('\n');
		return vectorNames.toString();
	}

	// true means the vector is filtered out; a non-empty negative list decides alone
	private boolean isPostiveAndNegativeFilter(String vectorName) {
		// Negative entries are matched case-sensitively against the untrimmed name, while positive
		// matching trims both sides. For example, a negative list holding "tmp" drops "hz_tmp_q"
		// whatever the positive list holds.
		if ((negativeFiltersList != null) && (negativeFiltersList.size() != 0)) {
			for (int i = 0; i < negativeFiltersList.size(); i++) {
				if (vectorName.contains(negativeFiltersList.get(i))) {
					return true;
				}
			}
			return false;
		} else if ((positiveFiltersList != null) && (positiveFiltersList.size() != 0)) {
			for (int i = 0; i < positiveFiltersList.size(); i++) {
				if (vectorName.trim().contains(positiveFiltersList.get(i).trim())) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * The values of one distributed object, in the column order of its type.
	 */
	private static class HazelcastModel implements Model {
		private double[] values;

		HazelcastModel(double[] values) {
			this.values = values;
		}

		@Override
		public String printResult() {
			// Joins the values with the separator from Model, with no leading or trailing
			// separator and no newline.
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < values.length; i++) {
				if (i > 0) {
					sb.append(separator);
				}
				sb.append(Utils.fmtDouble(values[i]));
			}
			return sb.toString();
		}
	}
}
