/*
 * Stand-in for TIBCO EMS's com.tibco.tibjms.admin.DestinationInfo, the base of QueueInfo and TopicInfo
 * (used by cm_tibco_queue_stats and cm_tibco_topic_stats). It holds the attributes that TibjmsAdmin read
 * from the destination's MBean on the stand-in server; each getter is named after its attribute. An
 * attribute the server does not have reads as 0 (an empty array for the transport lists).
 */
package com.tibco.tibjms.admin;

import java.util.Map;

public class DestinationInfo {

	private final Map<String, Object> attributes;

	DestinationInfo(Map<String, Object> attributes) {
		this.attributes = attributes;
	}

	long num(String name) {
		Object v = attributes.get(name);
		return v == null ? 0 : ((Number) v).longValue();
	}

	String[] names(String name) {
		Object v = attributes.get(name);
		return v == null ? new String[0] : (String[]) v;
	}

	private StatData stat(String direction) {
		return new StatData(num(direction + "ByteRate"), num(direction + "MessageRate"),
				num(direction + "TotalBytes"), num(direction + "TotalMessages"));
	}

	public int getConsumerCount() {
		return (int) num("ConsumerCount");
	}

	public int getPrefetch() {
		return (int) num("Prefetch");
	}

	public long getFlowControlMaxBytes() {
		return num("FlowControlMaxBytes");
	}

	public long getPendingMessageCount() {
		return num("PendingMessageCount");
	}

	public long getPendingMessageSize() {
		return num("PendingMessageSize");
	}

	public long getRedeliveryDelay() {
		return num("RedeliveryDelay");
	}

	public StatData getInboundStatistics() {
		return stat("Inbound");
	}

	public StatData getOutboundStatistics() {
		return stat("Outbound");
	}
}
