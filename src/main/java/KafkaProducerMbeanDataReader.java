/*
 * Gathers producer-level metrics for each producer client on the JMX connection and records one
 * KafkaProducerModel per client in the caller's map. getAndSetModelData queries producer-metrics
 * MBeans for any client-id and builds a sanitized key from the client id. It then walks the
 * attribute list that each MBean publishes and fetches only the names it recognizes. Some values
 * are rescaled on the way in: latencies are divided by 1000, IO wait by one million and sizes by
 * 1024. Each key's entry is replaced outright rather than merged.
 */
import java.util.HashMap;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class KafkaProducerMbeanDataReader implements MBeanDataReader {

	private static final String className = "KafkaProducerMbeanDataReader";

	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	private String vecPrefix;
	/**
	 * The constructor always overwrites this; it joins the prefix to the client-based key.
	 */
	private String strVectorSeparator = "_";
	/**
	 * The map is shared with the caller and filled in place; the method returns nothing else.
	 */
	private HashMap<String, Model> resultMap = null;

	public KafkaProducerMbeanDataReader(CmonLog cmonLog, String vectorPrefix,
			MBeanServerConnection mbServerConnection,
			String strVectorSeparator, HashMap<String, Model> resultMap) {

		this.cmonLog = cmonLog;
		this.vecPrefix = vectorPrefix;
		this.mbServerConnection = mbServerConnection;
		this.strVectorSeparator = strVectorSeparator;
		this.resultMap = resultMap;
	}

	@Override
	public void getAndSetModelData() throws Exception {

		cmonLog.debugLog(className, "getAndSetModelData", "", "",
				"Method called");
		try {

			MBeanAttributeInfo[] mbeanAttribArray = null;
			Object attribVal = null;

			Set<ObjectName> objectNamesSet = mbServerConnection.queryNames(
					new ObjectName(
							"kafka.producer:type=producer-metrics,client-id=*"), null);
			cmonLog.debugLog(className, "getAndSetModelData", "", "",
					"objectNamesSet = " + objectNamesSet);
			for (ObjectName nameObj : objectNamesSet) {
				String clientId = nameObj.getKeyProperty("client-id");
				// Only a leading // is stripped, and that happens before sanitizing, so //p1
				// becomes p1 rather than __p1.
				if (clientId.startsWith("//")) {
					clientId = clientId.substring(2);
				}

				// Slashes, spaces and dots all become underscores, so producer-1.app x becomes
				// producer-1_app_x. The dot is escaped because replaceAll takes a regex, where a
				// bare dot matches any character.
				String vectorName = clientId.replaceAll("/", "_")
						.replaceAll(" ", "_").replaceAll("\\.", "_");

				// The prefix is added after sanitizing, so it stays exactly as given. A null,
				// empty or NOPREFIX (any case) prefix adds nothing.
				if (vecPrefix != null && !vecPrefix.equals("")
						&& !vecPrefix.equalsIgnoreCase("NOPREFIX")) {

					vectorName = vecPrefix + strVectorSeparator + vectorName;
				}

				// A fresh model per MBean means any metric the MBean doesn't list stays zero.
				KafkaProducerModel model = new KafkaProducerModel();
				// Reads are driven by the attribute list from getMBeanInfo, so only published
				// names are requested, at one extra server call per matched name.
				mbeanAttribArray = mbServerConnection.getMBeanInfo(nameObj)
						.getAttributes();
				for (int i = 0; i < mbeanAttribArray.length; i++) {
					String attribName = mbeanAttribArray[i].getName();
					if ("response-rate".equals(attribName)) {
						attribVal = mbServerConnection.getAttribute(nameObj,
								attribName);
						model.setProducerThroughPut(Utils
								.getDoubleValueFromObject(attribVal));
					} else if ("request-rate".equals(attribName)) {
						attribVal = mbServerConnection.getAttribute(nameObj,
								attribName);
						model.setRequestRate(Utils
								.getDoubleValueFromObject(attribVal));

					} else if ("request-latency-avg"
							.equals(attribName)) {
						attribVal = mbServerConnection.getAttribute(nameObj,
								attribName);
						// The value is divided by 1000, so 250 is stored as 0.25;
						// request-latency-max below is scaled the same way.
						model.setAvgRequestLatency(Utils
								.getDoubleValueFromObject(attribVal) / 1000.0);
					} else if ("request-latency-max"
							.equals(attribName)) {
						attribVal = mbServerConnection.getAttribute(nameObj,
								attribName);

						model.setMaxRequestLatency(Utils
								.getDoubleValueFromObject(attribVal) / 1000.0);
					} else if ("outgoing-byte-rate"
							.equals(attribName)) {
						attribVal = mbServerConnection.getAttribute(nameObj,
								attribName);
						model.setBytesSendPerSec(Utils
								.getDoubleValueFromObject(attribVal));
					} else if ("incoming-byte-rate"
							.equals(attribName)) {
						attribVal = mbServerConnection.getAttribute(nameObj,
								attribName);
						model.setBytesRecievedPerSec(Utils
								.getDoubleValueFromObject(attribVal));
					} else if ("connection-count"
							.equals(attribName)) {
						attribVal = mbServerConnection.getAttribute(nameObj,
								attribName);
						// This is the only metric read as a long; printResult widens it back to
						// double.
						model.setConnectionCount(Utils
								.getLongValueFromObject(attribVal));
					} else if ("io-wait-time-ns-avg"
							.equals(attribName)) {
						// The divisor 1000 * 1000 is the int 1000000, and the double dividend
						// keeps the division floating-point, so 2500000 is stored as 2.5.
						attribVal = mbServerConnection.getAttribute(nameObj,
								attribName);
						// converting nano seconds to ms
						model.setIoWaitTime(Utils
								.getDoubleValueFromObject(attribVal) / (1000 * 1000));
					} else if ("produce-throttle-time-avg"
							.equals(attribName)) {
						attribVal = mbServerConnection.getAttribute(nameObj,
								attribName);
						model.setThrottleTime(Utils
								.getDoubleValueFromObject(attribVal));
					} else if ("request-size-avg"
							.equals(attribName)) {
						attribVal = mbServerConnection.getAttribute(nameObj,
								attribName);

						// The conversion happens before the try block, so a failure here leaves
						// the method instead of reaching the zero fallback. Dividing by 1024.0
						// turns 2048 into 2.0.
						double attribDoubleVal = Utils
								.getDoubleValueFromObject(attribVal);

						// Convert average bytes size to KB
						try {
							model.setRequestSizeAvg(attribDoubleVal / 1024.0);
						} catch (Exception e) {
							cmonLog.errorLog(className, "getAndSetModelData",
									"", "",
									"Eroor in parsing request size. hence setting it to zero");
							model.setRequestSizeAvg(0);
						}

					} else if ("record-size-avg"
							.equals(attribName)) {
						attribVal = mbServerConnection.getAttribute(nameObj,
								attribName);

						// Convert average bytes size to KB
						model.setRecordSizeAvg(Utils
								.getDoubleValueFromObject(attribVal) / 1024.0);
					} else if ("record-send-rate"
							.equals(attribName)) {
						attribVal = mbServerConnection.getAttribute(nameObj,
								attribName);

						// rate of sending the records
						model.setRecordsentRate(Utils
								.getDoubleValueFromObject(attribVal));
					} else if ("connection-creation-rate"
							.equals(attribName)) {
						attribVal = mbServerConnection.getAttribute(nameObj,
								attribName);

						// average connection creation rate
						model.setConnectionCreationRate(Utils
								.getDoubleValueFromObject(attribVal));
					} else if ("connection-close-rate"
							.equals(attribName)) {
						attribVal = mbServerConnection.getAttribute(nameObj,
								attribName);
						// average connection close rate
						model.setConnectionCloseRate(Utils
								.getDoubleValueFromObject(attribVal));
					}
				}
				cmonLog.debugLog(className, "getAndSetModelData", "", "",
						"Vector Name = " + vectorName
								+ " Corresponding stats are = "
								+ model.toString());
				// Client ids that sanitize to the same text, such as a.b and a_b, share one key,
				// and the last one iterated wins.
				this.resultMap.put(vectorName, model);
			}

		} catch (Exception e) {
			// The exception is rethrown as is; clients already handled remain in the map.
			throw e;
		}

	}

}
