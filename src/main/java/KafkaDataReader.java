/*
 * Runs one collection pass through the reader that matches the configured MBean type, then formats
 * what it gathered. getMBeanData must run first: it creates or clears resultMap and hands it to
 * the chosen reader, which fills it. printVector and printResult then walk that map, and both
 * return null until it exists. Both print methods number each key through indexResultMap, which
 * the caller owns, so a key keeps its number across passes.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServerConnection;

import monitor.common.CmonLog;

public class KafkaDataReader {
	private CmonLog cmonLog = null;
	private String vecPrefix;
	private String mbeanType;
	private String strVectorSeparator = "_";
	private MBeanServerConnection mbServerConnection = null;
	private HashMap<String, Integer> indexResultMap = null;
	private String className = "KafkaDataReader";
	private HashMap<String, Model> resultMap = null;
	private boolean VFlag;

	public KafkaDataReader(CmonLog cmonLog, String vectPrefix,
			String mbeanType, String vectSep,

			MBeanServerConnection mbServerConnection,
			HashMap<String, Integer> indexResultMap, boolean vFlag) {
		this.cmonLog = cmonLog;
		this.vecPrefix = vectPrefix;
		this.mbeanType = mbeanType;
		this.strVectorSeparator = vectSep;
		this.mbServerConnection = mbServerConnection;
		this.indexResultMap = indexResultMap;
		VFlag = vFlag;
	}
	
	public boolean getMBeanData() throws Exception {
		cmonLog.debugLog(className, "getMBeanData", "", "", "method called.");
		MBeanDataReader mbDataReader = null;

		try {
			cmonLog.debugLog(className, "getMBeanData", "", "", "Mbean Type is: "
					+ mbeanType);

			if (resultMap == null) {
				resultMap = new HashMap<String, Model>();
			} else {
				// Clearing keeps only this pass's keys: a client that no longer appears stops
				// being printed, though its number stays in indexResultMap.
				resultMap.clear();
			}
			// Type names match without regard to case. An unrecognised type leaves mbDataReader
			// null, so nothing is read, the map stays empty, and the method still returns true.
			if (mbeanType.equalsIgnoreCase("producer")) {
				mbDataReader = new KafkaProducerMbeanDataReader(cmonLog,
						vecPrefix, mbServerConnection, strVectorSeparator, resultMap);
			} else if (mbeanType.equalsIgnoreCase("consumer")) {
				mbDataReader = new KafkaConsumerDataReader(cmonLog,
						vecPrefix, mbServerConnection, strVectorSeparator, resultMap, VFlag);
			} else if (mbeanType.equalsIgnoreCase("broker")) {
				mbDataReader = new KafkaBrokerDataReader(cmonLog,
                                                mbServerConnection, resultMap);
			}  else if (mbeanType.equalsIgnoreCase("topic")) {
				mbDataReader = new KafkaProducerTopicDataReader(cmonLog,
						vecPrefix, mbServerConnection, strVectorSeparator, resultMap);
			}
			 else if (mbeanType.equalsIgnoreCase("brokertopic")) {
				mbDataReader = new KafkaTopicReader(cmonLog,mbServerConnection, resultMap, vecPrefix, strVectorSeparator);
			} else if(mbeanType.equalsIgnoreCase("topicfetchMetric")) {
				mbDataReader = new KafkaMiroorTopicReader(cmonLog,mbServerConnection, resultMap, vecPrefix, strVectorSeparator);
			}

			if (mbDataReader != null) {
				mbDataReader.getAndSetModelData();
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getMBeanData", "", "",
					"Exception in generating stats for mbean type = " + mbeanType, e);
			throw e;
		}

		return true;
	}

	public String printVector() {

		cmonLog.debugLog(className, "printVector", "", "",
				"Method called Result map is." + resultMap);
		// Builds index:key pairs separated by spaces and ending in a newline, for example
		// "0:host_app 1:host_other"; HashMap iteration decides the order.
		StringBuffer buffer = new StringBuffer();
		if (resultMap != null) {
			for (Map.Entry<String, Model> entry : resultMap.entrySet()) {
				
				// A new key takes the current map size as its number, so the first three keys ever
				// seen get 0, 1 and 2; keys that already have a number keep it.
				if(!indexResultMap.containsKey(entry.getKey())) {
					indexResultMap.put(entry.getKey(), indexResultMap.size());
				}
				
				buffer.append(
						this.indexResultMap.get(entry.getKey()) + ":" + entry.getKey())
						.append(" ");
			}

			buffer.append('\n');

			cmonLog.debugLog(className, "printVector", "", "",
					"Vectors are:" + resultMap.keySet());
			return buffer.toString();
		} else {
			return null;
		}

	}

	public ArrayList<String> printResult() {
		cmonLog.debugLog(className, "printResult", "", "", "Method Started");
		ArrayList<String> list = new ArrayList<String>();
		if (resultMap != null) {
			for (Map.Entry<String, Model> entry : resultMap.entrySet()) {
				
				// A Custom_Monitor entry is emitted bare, with no index or key, and ends the loop,
				// so any entries the HashMap iterates after it are not printed.
				if("Custom_Monitor".equals(entry.getKey())) {
					list.add(entry.getValue().printResult()
							+ "\n");
					break;
				}
				
				if(!indexResultMap.containsKey(entry.getKey())) {
					indexResultMap.put(entry.getKey(), indexResultMap.size());
				}
				// A normal row reads index:key|values with a trailing newline, for example
				// "0:host_app|12 3.5 ...".
				list.add(this.indexResultMap.get(entry.getKey()) + ":"
						+ entry.getKey() + "|" + entry.getValue().printResult()
						+ "\n");

			}
			return list;
		} else {
			return null;
		}
	}

}
