/*
 * Reads per-topic broker metrics over a JMX connection and merges them into a map, owned by the
 * caller, that goes from a topic key to a KafkaTopicModel. getAndSetModelData queries every MBean
 * matching the BrokerTopicMetrics pattern and derives a key from each MBean's topic property. It
 * reuses or creates the model for that key, then copies the MBean's Count attribute into the field
 * chosen by the MBean's name property. Each MBean carries one metric, so a topic's model is built
 * up across several loop passes, which is why the map lookup comes before creating a new instance.
 */
import java.util.HashMap;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class KafkaTopicReader implements MBeanDataReader {


	private static final String className = "KafkaTopicReader";

	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	private HashMap<String, Model> resultMap = null;
	private String vecPrefix;
	/**
	 * The constructor always overwrites this default, so the separator in use is the one passed
	 * in.
	 */
	private String strVectorSeparator = "_";

	public KafkaTopicReader(CmonLog cmonLog, MBeanServerConnection mbServerConnetion, HashMap<String, Model> res,
			String vecPrefix, String strVectorSeparator) {
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnetion;
		this.resultMap = res;
		this.vecPrefix = vecPrefix;
		this.strVectorSeparator = strVectorSeparator;
	}

	
	
	@Override
	public void getAndSetModelData() throws Exception {
		
		this.cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method called");
		ObjectName objName = null;
		Set<ObjectName> names = null;
		try {
			// Wildcards on name and topic match every metric of every topic; an empty query result
			// leaves the map untouched.
			String pattern = "kafka.server:type=BrokerTopicMetrics,name=*,topic=*";
			objName = new ObjectName(pattern);
			names = this.mbServerConnection.queryNames(objName, null);
			String name = "";
			Object vecName = null;
			KafkaTopicModel model = null;
			for (ObjectName name1 : names) {
				name = name1.getKeyProperty("name");
				vecName = name1.getKeyProperty("topic");
				// A leading "//" in the topic property is dropped, e.g. "//orders" becomes
				// "orders".
				if (((String) vecName).startsWith("//"))
					vecName = ((String) vecName).substring(2);
				// Worked example: prefix "brk1" with separator "_" turns topic "orders" into key
				// "brk1_orders"; a null, empty or NOPREFIX (any case) prefix leaves the bare topic
				// as key.
				if (this.vecPrefix != null && !this.vecPrefix.equals("") && !this.vecPrefix.equalsIgnoreCase("NOPREFIX"))
					vecName = this.vecPrefix + this.strVectorSeparator + vecName;
				// Reusing the stored model keeps metrics set by earlier MBeans of the same topic;
				// the cast assumes every value under such a key is a KafkaTopicModel.
				if (this.resultMap.containsKey(vecName)) {
					model = (KafkaTopicModel) this.resultMap.get(vecName);
				} else {
					model = new KafkaTopicModel();
				}

				// Only the Count attribute is read; a name outside these six leaves the model
				// unchanged, but the model is still stored under its key below.
				if (name.equals("BytesInPerSec")) {
					model.setBytesReadPerSec(Utils.getDoubleValueFromObject(this.mbServerConnection.getAttribute(name1, "Count")));
				} else if (name.equals("BytesOutPerSec")) {
					model.setBytesWritePerSec(Utils.getDoubleValueFromObject(this.mbServerConnection.getAttribute(name1, "Count")));
				} else if (name.equals("BytesRejectedPerSec")) {
					model.setBytesRejctPerSec(Utils.getDoubleValueFromObject(this.mbServerConnection.getAttribute(name1, "Count")));
				} else if (name.equals("FailedFetchRequestsPerSec")) {
					model.setFailedFetchReqPerSec(
							Utils.getDoubleValueFromObject(this.mbServerConnection.getAttribute(name1, "Count")));

				} else if (name.equals("FailedProduceRequestsPerSec")) {
					model.setFailedProducedReqPerSec(
							Utils.getDoubleValueFromObject(this.mbServerConnection.getAttribute(name1, "Count")));
				} 						
					else if (name.equals("MessagesInPerSec")) 
				{
					model.setMessageReadPerSec(Utils.getDoubleValueFromObject(this.mbServerConnection.getAttribute(name1, "Count")));
				}

				// Put runs on every pass, so a topic whose MBeans all have unlisted names still
				// gets a model with only default values.
				this.resultMap.put((String) vecName, model);

			}

		} catch (Exception e) {
			// A failure midway, in the query or in an attribute read, ends the loop, and entries
			// written by earlier passes stay in the map.
			throw e;
		}
	}
}
