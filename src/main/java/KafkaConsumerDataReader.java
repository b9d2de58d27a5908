/*
 * Reads consumer metrics from a JMX MBean server and stores one KafkaConsumerModel per client in a
 * map owned by the caller. Each map key is the client id with leading slashes stripped and
 * slashes, spaces and dots turned into underscores, optionally prefixed. The flag chooses what is
 * read. When false, each consumer-fetch-manager-metrics bean is matched by attribute name into a
 * fresh model. When true, the fetcher manager, topic metrics and ZooKeeper connector bean groups
 * are read in turn, and all three merge into the model already stored under the same key. Any JMX
 * failure propagates to the caller.
 */
import java.util.HashMap;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class KafkaConsumerDataReader implements MBeanDataReader {
	private static final String className = "KafkaConsumerDataReader";
	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	private String vecPrefix;
	/**
	 * Default only; the constructor always overwrites it with the separator the caller passes.
	 */
	private String strVectorSeparator = "_";
	/**
	 * Supplied by the caller and filled in place, so results are visible to the caller without any
	 * return value.
	 */
	private HashMap<String, Model> resultMap = null;
	/**
	 * Selects the query set: false reads the consumer-fetch-manager-metrics beans, true reads the
	 * three name/clientId bean groups in the else branch.
	 */
	private boolean VFlag;

	public KafkaConsumerDataReader(CmonLog cmonLog, String vecPrefix,
			MBeanServerConnection mbServerConnection,
			String strVectorSeparator, HashMap<String, Model> resultMap, boolean vFlag) {
		this.cmonLog = cmonLog;
		this.vecPrefix = vecPrefix;
		this.mbServerConnection = mbServerConnection;
		this.strVectorSeparator = strVectorSeparator;
		this.resultMap = resultMap;
		this.VFlag = vFlag;
	}

	@Override
	public void getAndSetModelData() throws Exception {
		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method called.");
		try {
			// Only one of the two query sets runs per call.
			if(!VFlag) {
			// The wildcard matches one bean per client id; the null second argument applies no
			// extra query filter.
			Set<ObjectName> objectNamesSet = mbServerConnection.queryNames(
					new ObjectName(
							"kafka.consumer:type=consumer-fetch-manager-metrics,client-id=*"),
					null);

			cmonLog.debugLog(className, "getAndSetModelData", "", "", "objectNamesSet = "
					+ objectNamesSet);

			for (ObjectName objectName : objectNamesSet) {

				final String clientName = objectName.getKeyProperty("client-id");
				String clientNameKey = clientName;
				// Example: client id "//my.app/1 x" loses its leading "//", then becomes "my.app_1
				// x", then "my.app_1_x", and finally "my_app_1_x".
				if (clientName.startsWith("//")) {
					clientNameKey = clientName.substring(2);
				}
				clientNameKey = clientNameKey.replaceAll("/", "_");
				clientNameKey = clientNameKey.replaceAll(" ", "_");
				// The dot is escaped because replaceAll takes a regular expression, in which an
				// unescaped . would match, and replace, every character.
				clientNameKey = clientNameKey.replaceAll("\\.", "_");

				String vectKey = clientNameKey;

				// A null or empty prefix, or the word NOPREFIX in any case, leaves the key
				// unprefixed. With prefix "host" and separator "_", the key my_app_1_x becomes
				// host_my_app_1_x.
				if ((vecPrefix != null) && !vecPrefix.equals("")
						&& !vecPrefix.equalsIgnoreCase("NOPREFIX")) {
					vectKey = vecPrefix + strVectorSeparator + vectKey;
				}

				// A fresh model per bean, so the put below replaces rather than merges any earlier
				// entry under the same key.
				final KafkaConsumerModel model = new KafkaConsumerModel(VFlag);

				String attribute = "";

				MBeanInfo info = mbServerConnection.getMBeanInfo(objectName);
				MBeanAttributeInfo[] infos = info.getAttributes();

				// Only the four listed attribute names are copied; every other attribute of the
				// bean is ignored, and any field it does not set stays 0.0.
				for (int i = 0; i < infos.length; i++) {
					attribute = infos[i].getName();

					if ("records-lag-max".equals(attribute)) {
						model.setConsumerLagCount(Utils
								.getDoubleValueFromObject(mbServerConnection
										.getAttribute(objectName, attribute)));

					} else if ("fetch-rate".equals(attribute)) {
						model.setFetchReqPerSec(Utils
								.getDoubleValueFromObject(mbServerConnection
										.getAttribute(objectName, attribute)));

					} else if ("bytes-consumed-rate".equals(attribute)) {
						
						model.setBytesConsumedRate(Utils.getDoubleValueFromObject(mbServerConnection
								.getAttribute(objectName, attribute)));
						
					} else if ("records-consumed-rate".equals(attribute)) {
						
						model.setRecordsConsumedRate(Utils
								.getDoubleValueFromObject(mbServerConnection
										.getAttribute(objectName, attribute)));
						
					}
				}

				cmonLog.debugLog(className, "getAndSetModelData", "", "", "vector name = "
						+ vectKey + " stats = " + model.toString());
				resultMap.put(vectKey, model);
			}

			}
			else {
				
				Set<ObjectName> objectNamesSetCFetcherMgr = mbServerConnection.queryNames(
						new ObjectName(
								"kafka.consumer:type=ConsumerFetcherManager,name=*,clientId=*"),
						null);
				
				Set<ObjectName> objectNamesSetCTopicMetrics = mbServerConnection.queryNames(
						new ObjectName(
								"kafka.consumer:type=ConsumerTopicMetrics,name=*,clientId=*"),
						null);
				
				Set<ObjectName> objectNamesSetZooKeeperConCon = mbServerConnection.queryNames(
						new ObjectName(
								"kafka.consumer:type=ZookeeperConsumerConnector,name=*,clientId=*"),
						null);
				
				// Declared once for all three loops. Each loop first looks up the key in
				// resultMap, so the fetcher, topic and ZooKeeper beans of one client fill the same
				// model instead of replacing it.
				KafkaConsumerModel model = null;
				 String attribute = "";
				
				for (ObjectName objectName : objectNamesSetCFetcherMgr) {
					
					String nameF = objectName.getKeyProperty("name");
					final String clientNameF = objectName.getKeyProperty("clientId");
					
					String clientNameKey = clientNameF;
					if (clientNameF.startsWith("//")) {
						clientNameKey = clientNameF.substring(2);
					}
					clientNameKey = clientNameKey.replaceAll("/", "_");
					clientNameKey = clientNameKey.replaceAll(" ", "_");
					clientNameKey = clientNameKey.replaceAll("\\.", "_");

					String vectKey = clientNameKey;

					if ((vecPrefix != null) && !vecPrefix.equals("")
							&& !vecPrefix.equalsIgnoreCase("NOPREFIX")) {
						vectKey = vecPrefix + strVectorSeparator + vectKey;
					}
					
					// Reuses the model an earlier bean of this client stored, keeping values
					// already set; a new model is made only when the key is seen for the first
					// time.
					if(resultMap.containsKey(vectKey)) {
						model = 	(KafkaConsumerModel)resultMap.get(vectKey);
					}
					else {
					model = new KafkaConsumerModel(VFlag);
					}
					
					MBeanInfo info = mbServerConnection.getMBeanInfo(objectName);
					MBeanAttributeInfo[] infos = info.getAttributes();
					
					for (int i = 0; i < infos.length; i++) {
						attribute = infos[i].getName();
						// In this branch the bean's name key, not the attribute name, decides
						// which field receives the attribute values.
						if("MaxLag".equals(nameF)) {
							model.setConsumerLagCount(Utils
									.getDoubleValueFromObject(mbServerConnection
											.getAttribute(objectName, attribute)));

						} else if ("MinFetchRate".equals(nameF)) {
							model.setFetchReqPerSec(Utils
									.getDoubleValueFromObject(mbServerConnection
											.getAttribute(objectName, attribute)));

						}
					}
					// When the model came from the map, putting it back stores the same object
					// again and changes nothing.
					resultMap.put(vectKey, model);
				}
				
				for (ObjectName objectName : objectNamesSetCTopicMetrics) {
					
					String nameTM = objectName.getKeyProperty("name");
					final String clientNameTM = objectName.getKeyProperty("clientId");
					
					String clientNameKey = clientNameTM;
					if (clientNameTM.startsWith("//")) {
						clientNameKey = clientNameTM.substring(2);
					}
					clientNameKey = clientNameKey.replaceAll("/", "_");
					clientNameKey = clientNameKey.replaceAll(" ", "_");
					clientNameKey = clientNameKey.replaceAll("\\.", "_");

					String vectKey = clientNameKey;

					if ((vecPrefix != null) && !vecPrefix.equals("")
							&& !vecPrefix.equalsIgnoreCase("NOPREFIX")) {
						vectKey = vecPrefix + strVectorSeparator + vectKey;
					}
					
					if(resultMap.containsKey(vectKey)) {
						model = 	(KafkaConsumerModel)resultMap.get(vectKey);
					}
					else {
					model = new KafkaConsumerModel(VFlag);
					}
					
					// Topic beans are read only through their MeanRate attribute. A bean with any
					// other name is still stored, which creates an all-zero entry for a client not
					// seen before.
					if ("BytesPerSec".equals(nameTM)) {

						model.setBytesConsumedRate(Utils
								.getDoubleValueFromObject(mbServerConnection
										.getAttribute(objectName, "MeanRate")));

					} else if ("MessagesPerSec".equals(nameTM)) {

						model.setRecordsConsumedRate(Utils
								.getDoubleValueFromObject(mbServerConnection
										.getAttribute(objectName, "MeanRate")));

					}
					resultMap.put(vectKey, model);
				}

				for (ObjectName objectName : objectNamesSetZooKeeperConCon) {
					
					String nameTM = objectName.getKeyProperty("name");
					final String clientNameTM = objectName.getKeyProperty("clientId");
					
					String clientNameKey = clientNameTM;
					if (clientNameTM.startsWith("//")) {
						clientNameKey = clientNameTM.substring(2);
					}
					clientNameKey = clientNameKey.replaceAll("/", "_");
					clientNameKey = clientNameKey.replaceAll(" ", "_");
					clientNameKey = clientNameKey.replaceAll("\\.", "_");

					String vectKey = clientNameKey;

					if ((vecPrefix != null) && !vecPrefix.equals("")
							&& !vecPrefix.equalsIgnoreCase("NOPREFIX")) {
						vectKey = vecPrefix + strVectorSeparator + vectKey;
					}
					
					if(resultMap.containsKey(vectKey)) {
						model = 	(KafkaConsumerModel)resultMap.get(vectKey);
					}
					else {
					model = new KafkaConsumerModel(VFlag);
					}
					
					// The same merge pattern is applied to the connector beans. These two commit
					// rates are printed only by models built with the flag true, which is the case
					// throughout this branch.
					if ("ZooKeeperCommitsPerSec".equals(nameTM)) {

						model.setZooKeeperCommitsPerSec(Utils
								.getDoubleValueFromObject(mbServerConnection
										.getAttribute(objectName, "MeanRate")));

					} else if ("KafkaCommitsPerSec".equals(nameTM)) {

						model.setKafkaComitesPerSec(Utils
								.getDoubleValueFromObject(mbServerConnection
										.getAttribute(objectName, "MeanRate")));

					}
					
					resultMap.put(vectKey, model);
				}
			}
			
		} catch (Exception e) {
			throw e;
		}
	}

}
