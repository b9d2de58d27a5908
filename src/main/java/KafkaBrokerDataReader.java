/*
 * Samples broker-wide Kafka metrics over a JMX connection into a new KafkaBrokerModel on each
 * call. Each figure comes from one getValue call with a full ObjectName, built from the prefixes
 * declared at the start, and one attribute name; the topic count instead comes from a pattern
 * query. The finished model replaces the entry under "Custom_Monitor" in the map shared with the
 * caller.
 */
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

/**
 * Reads the broker-wide Kafka MBeans into one KafkaBrokerModel, put under "Custom_Monitor" so that
 * KafkaDataReader sends it bare. Gauges read "Value", meters "Count" and timers "Mean". An MBean
 * that does not exist leaves 0.
 */
public class KafkaBrokerDataReader implements MBeanDataReader {

	private static final String className = "KafkaBrokerDataReader";

	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	/**
	 * Owned by the caller; this class only writes to it.
	 */
	private HashMap<String, Model> resultMap = null;

	public KafkaBrokerDataReader(CmonLog cmonLog, MBeanServerConnection mbServerConnection,
			HashMap<String, Model> resultMap) {
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.resultMap = resultMap;
	}

	@Override
	public void getAndSetModelData() throws Exception {
		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method called");
		// A fresh model per call, so no value carries over from the previous sample.
		KafkaBrokerModel model = new KafkaBrokerModel();
		// Each prefix ends in '=', so appending a metric name, e.g. replica + "LeaderCount", gives
		// kafka.server:type=ReplicaManager,name=LeaderCount.
		String replica = "kafka.server:type=ReplicaManager,name=";
		String controller = "kafka.controller:type=KafkaController,name=";
		String controllerStats = "kafka.controller:type=ControllerStats,name=";
		String brokerTopic = "kafka.server:type=BrokerTopicMetrics,name=";
		String purgatory = "kafka.server:type=DelayedOperationPurgatory,name=PurgatorySize,delayedOperation=";
		String requestTime = "kafka.network:type=RequestMetrics,name=TotalTimeMs,request=";

		model.setPartnUnderReplication(getValue(replica + "UnderReplicatedPartitions", "Value"));
		model.setPartnReplicaShrinkPerSec(getValue(replica + "IsrShrinksPerSec", "Count"));
		model.setPartnReplicaExpandPerSec(getValue(replica + "IsrExpandsPerSec", "Count"));
		model.setActiveCntrlCount(getValue(controller + "ActiveControllerCount", "Value"));
		model.setOfflinePartnCount(getValue(controller + "OfflinePartitionsCount", "Value"));
		// The same MBean gives both the election count (Count) and the latency (Mean).
		model.setLeaderElectnPerSec(getValue(controllerStats + "LeaderElectionRateAndTimeMs", "Count"));
		model.setLeaderElectnLatency(getValue(controllerStats + "LeaderElectionRateAndTimeMs", "Mean"));
		model.setUnCleanLeaderElectnPerSec(getValue(controllerStats + "UncleanLeaderElectionsPerSec", "Count"));
		model.setBytesReadPerSec(getValue(brokerTopic + "BytesInPerSec", "Count"));
		model.setBytesWrittenPerSec(getValue(brokerTopic + "BytesOutPerSec", "Count"));
		model.setPartitionCout(getValue(replica + "PartitionCount", "Value"));
		model.setLeaderCount(getValue(replica + "LeaderCount", "Value"));
		model.setMaxLagCount(getValue("kafka.server:type=ReplicaFetcherManager,name=MaxLag,clientId=Replica", "Value"));
		model.setFetch(getValue(purgatory + "Fetch", "Value"));
		model.setHeartbeat(getValue(purgatory + "Heartbeat", "Value"));
		model.setProduce(getValue(purgatory + "Produce", "Value"));
		model.setRebalance(getValue(purgatory + "Rebalance", "Value"));

		// number of distinct topics with a MessagesInPerSec meter
		Set<String> topics = new HashSet<String>();
		// Pattern query on the topic key; the HashSet keeps each topic once, and no match gives a
		// count of 0.
		for (ObjectName name : mbServerConnection.queryNames(new ObjectName(brokerTopic + "MessagesInPerSec,topic=*"), null)) {
			topics.add(name.getKeyProperty("topic"));
		}
		model.setTopic(topics.size());

		model.setProduceReqTimeInMs(getValue(requestTime + "Produce", "Mean"));
		model.setFetchFollowerReqTimeInMs(getValue(requestTime + "FetchFollower", "Mean"));
		model.setFetchConsumerReqTimeInMs(getValue(requestTime + "FetchConsumer", "Mean"));

		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Broker model = " + model);
		// Put only after every read has succeeded, so a failed read leaves the previous entry in
		// the map.
		resultMap.put("Custom_Monitor", model);
	}

	// attribute of the MBean as a double, 0 when the MBean does not exist
	private double getValue(String objectName, String attribute) throws Exception {
		try {
			// Only a missing MBean is caught; a missing attribute or any other JMX failure
			// propagates and aborts getAndSetModelData.
			return Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(new ObjectName(objectName), attribute));
		} catch (InstanceNotFoundException e) {
			cmonLog.debugLog(className, "getValue", "", "", "MBean not found = " + objectName);
			return 0;
		}
	}
}
