/*
 * Gathers per-topic producer metrics for each client and topic pair and stores one
 * KafkaProducerTopicModel per pair in the caller's map. getAndSetModelData queries
 * producer-topic-metrics MBeans matching any client-id and topic. It builds a sanitized key from
 * the client id and topic, then reads only four recognized attributes from the MBean's published
 * attribute list. Existing entries under the same key are replaced.
 */
import java.util.HashMap;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class KafkaProducerTopicDataReader implements MBeanDataReader {

	private static final String className = "KafkaProducerTopicDataReader";

	private CmonLog cmonLog = null;

	private MBeanServerConnection mbServerConnection = null;
	private String vecPrefix;
	private String strVectorSeparator = "_";
	private HashMap<String, Model> resultMap = null;

	public KafkaProducerTopicDataReader(CmonLog cmonLog, String vectorPrefix,
			MBeanServerConnection mbServerConnection,
			String strVectorSeparator, HashMap<String, Model> resultMap) {
		this.cmonLog = cmonLog;
		this.vecPrefix = vectorPrefix;
		this.strVectorSeparator = strVectorSeparator;
		this.mbServerConnection = mbServerConnection;
		this.resultMap = resultMap;
	}

	@Override
	public void getAndSetModelData() throws Exception {
		cmonLog.debugLog(className, "getAndSetModelData", "", "",
				"Method called.");

		try {
			Object attribObj = null;

			Set<ObjectName> objectNamesSet = mbServerConnection.queryNames(
					new ObjectName(
							"kafka.producer:type=producer-topic-metrics,client-id=*,topic=*"),
					null);
			cmonLog.debugLog(className, "getAndSetModelData", "", "",
					"objectNamesSet = " + objectNamesSet);
			for (ObjectName nameObj : objectNamesSet) {
				String clientId = nameObj
						.getKeyProperty("client-id");
				String topicName = nameObj
						.getKeyProperty("topic");

				// The parts are joined before the // check, so the check only ever sees the start
				// of the client id. Client //p1 with topic t.a gives //p1_t.a, then p1_t.a, then
				// p1_t_a after sanitizing.
				String vectorName = clientId + strVectorSeparator + topicName;

				if (vectorName.startsWith("//")) {
					vectorName = vectorName.substring(2);
				}

				// This replacement also covers the topic and the separator: a slash, space or dot
				// in either becomes an underscore.
				vectorName = vectorName.replaceAll("/", "_")
						.replaceAll(" ", "_").replaceAll("\\.", "_");

				// The prefix is added after sanitizing, so it is kept verbatim. A null, empty or
				// NOPREFIX (any case) prefix adds nothing.
				if (vecPrefix != null && !vecPrefix.equals("")
						&& !vecPrefix.equalsIgnoreCase("NOPREFIX")) {

					vectorName = vecPrefix + strVectorSeparator + vectorName;
				}
				// A fresh model per MBean means any attribute the MBean doesn't publish stays
				// zero.
				KafkaProducerTopicModel model = new KafkaProducerTopicModel();
				MBeanAttributeInfo[] infoArray = mbServerConnection
						.getMBeanInfo(nameObj).getAttributes();
				// Only four names are matched; every other published attribute is ignored and
				// never fetched.
				for (int i = 0; i < infoArray.length; i++) {
					String attribName = infoArray[i].getName();

					if ("record-retry-rate".equals(attribName)) {
						attribObj = mbServerConnection.getAttribute(nameObj,
								attribName);
						model.setRecordRetryPerSec(Utils
								.getDoubleValueFromObject(attribObj));

					} else if ("byte-rate".equals(attribName)) {
						attribObj = mbServerConnection.getAttribute(nameObj,
								attribName);
						model.setBytesSentPerSec(Utils
								.getDoubleValueFromObject(attribObj));
					} else if ("record-send-rate"
							.equals(attribName)) {
						attribObj = mbServerConnection.getAttribute(nameObj,
								attribName);
						model.setRecordSentPerSec(Utils
								.getDoubleValueFromObject(attribObj));
					} else if ("record-error-rate"
							.equals(attribName)) {
						attribObj = mbServerConnection.getAttribute(nameObj,
								attribName);
						model.setRecordErrorPerSec(Utils
								.getDoubleValueFromObject(attribObj));
					}

				}
				cmonLog.debugLog(className, "getAndSetModelData", "", "",
						"Vector Name = " + vectorName + " Stats = "
								+ model.toString());
				// Pairs that sanitize to the same key overwrite one another; the last one iterated
				// wins.
				this.resultMap.put(vectorName, model);
			}

		} catch (Exception e) {
			// The exception is rethrown unchanged, leaving pairs already handled in the map.
			throw e;
		}

	}
}
