/*
 * Collects consumer fetch metrics for each client and topic pair on the JMX connection and stores
 * them in a map that the caller supplies and keeps. getAndSetModelData queries every
 * consumer-fetch-manager-metrics MBean that matches any client-id and topic. It builds a key from
 * the prefix, the client id and the topic, then reads five attributes into a KafkaMirrorTopicModel
 * stored under that key. Results exist only as entries in the shared map, so the caller reads them
 * there after the call returns.
 */
import java.util.HashMap;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class KafkaMiroorTopicReader implements MBeanDataReader {

	private static final String className = "KafkaMiroorTopicReader";
	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	/**
	 * This map is owned by the caller and filled in place; entries added here are the method's
	 * only output.
	 */
	private HashMap<String, Model> resultMap = null;
	private String vecPrefix;
	/**
	 * The constructor always replaces this default with its argument.
	 */
	private String strVectorSeparator = "_";

	public KafkaMiroorTopicReader(CmonLog cmonLog,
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
		cmonLog.debugLog(className, "getAndSetModelData", "", "",
				"Method called");

		try {
			Object obj = null;

			// The null query filter keeps every MBean that matches the wildcard pattern; an empty
			// set skips the loop and leaves the map untouched.
			Set<ObjectName> objectNamesSet = mbServerConnection.queryNames(
					new ObjectName(
							"kafka.consumer:type=consumer-fetch-manager-metrics,client-id=*,topic=*"),
					null);
			cmonLog.debugLog(className, "getAndSetModelData", "", "",
					"replica set =" + objectNamesSet.toString());

			for (ObjectName nameObj : objectNamesSet) {
				String clientId = nameObj.getKeyProperty("client-id");
				cmonLog.debugLog(className, "getAndSetModelData", "", "",
						"client id =" + clientId);

				String topicName = nameObj.getKeyProperty("topic");
				cmonLog.debugLog(className, "getAndSetModelData", "", "",
						"Topic Name = " + topicName);

				// Only a leading double slash is removed, so //mm-1 becomes mm-1 while a/b is left
				// as it is.
				if (clientId.startsWith("//"))
					clientId = clientId.substring(2);

				if (topicName.startsWith("//"))
					topicName = topicName.substring(2);

				// vecName = [prefix_]client-id_topic-name
				String vecName = "";

				// A null, empty or NOPREFIX (any case) prefix gives a key of client and topic
				// alone: with prefix kafka, separator _, client mm-1 and topic orders the key is
				// kafka_mm-1_orders, otherwise mm-1_orders. Unlike the producer readers, these
				// parts are not sanitized.
				if (vecPrefix != null && !vecPrefix.equals("")
						&& !vecPrefix.equalsIgnoreCase("NOPREFIX")) {
					vecName = vecPrefix + strVectorSeparator + clientId + strVectorSeparator+ topicName;
				} else {
					vecName = clientId + strVectorSeparator + topicName;
				}

				cmonLog.debugLog(className, "getAndSetModelData", "", "",
						"vectorName =" + vecName);
				KafkaMirrorTopicModel model = null;

				// If the key already holds an entry, that model is updated, so its five fields end
				// up with the values read last. The cast requires any existing entry under this
				// key to be a KafkaMirrorTopicModel.
				if (resultMap.containsKey(vecName))// get already added replica
													// details
				{
					model = (KafkaMirrorTopicModel) resultMap.get(vecName);
				} else {
					model = new KafkaMirrorTopicModel();
				}

				// get bytes-consumed-rate
				obj = mbServerConnection.getAttribute(nameObj,
						"bytes-consumed-rate");
				// Each attribute read is a separate server call; if any of the five fails, the
				// method ends and pairs already processed stay in the map.
				double bytesConsumedRate = Utils.getDoubleValueFromObject(obj);
				cmonLog.debugLog(className, "getAndSetModelData", "", "",
						"bytesConsumedRate =" + bytesConsumedRate);
				model.setByteConsumedRate(bytesConsumedRate);

				// get records-consumed-rate
				obj = mbServerConnection.getAttribute(nameObj,
						"records-consumed-rate");
				double recordConsumedRate = Utils.getDoubleValueFromObject(obj);
				cmonLog.debugLog(className, "getAndSetModelData", "", "",
						"recordConsumedRate =" + recordConsumedRate);
				model.setRecordConsumeRate(recordConsumedRate);

				// get fetch-size-max
				obj = mbServerConnection.getAttribute(nameObj,
						"fetch-size-max");
				double fetchSizeMax = Utils.getDoubleValueFromObject(obj);
				cmonLog.debugLog(className, "getAndSetModelData", "", "",
						"fetchSizeMax =" + fetchSizeMax);
				model.setFetchSizeMax(fetchSizeMax);

				// get fetch-size-avg
				obj = mbServerConnection.getAttribute(nameObj,
						"fetch-size-avg");
				double fetchSizeAvg = Utils.getDoubleValueFromObject(obj);
				cmonLog.debugLog(className, "getAndSetModelData", "", "",
						"fetchSizeAvg =" + fetchSizeAvg);
				model.setFetchSizeAvg(fetchSizeAvg);

				// get records-per-request-avg
				obj = mbServerConnection.getAttribute(nameObj,
						"records-per-request-avg");
				double recordPerRequestAvg = Utils
						.getDoubleValueFromObject(obj);
				cmonLog.debugLog(className, "getAndSetModelData", "", "",
						"recordPerReqAvg =" + recordPerRequestAvg);
				model.setRecordPerreqAvg(recordPerRequestAvg);

				// The put is needed for a new model and replaces a reused one with itself.
				resultMap.put(vecName, model);
			}

			cmonLog.debugLog(className, "getAndSetModelData", "", "",
					"model map =" + resultMap.toString());
		} catch (Exception e) {
			// The exception is rethrown unchanged, so callers see the original JMX or conversion
			// error.
			throw e;
		}

	}

}
