/*
 * Stand-in for TIBCO EMS's com.tibco.tibjms.admin.QueueInfo, used by cm_tibco_queue_stats: the queue's
 * attributes as TibjmsAdmin.getQueue read them from the stand-in server (see DestinationInfo).
 */
package com.tibco.tibjms.admin;

import java.util.Map;

public class QueueInfo extends DestinationInfo {

	/**
	 * Package-private and given an attribute map, unlike TIBCO's public QueueInfo(String name)
	 * constructor.
	 */
	QueueInfo(Map<String, Object> attributes) {
		super(attributes);
	}

	public int getReceiverCount() {
		return (int) num("ReceiverCount");
	}

	public int getMaxRedelivery() {
		return (int) num("MaxRedelivery");
	}

	public long getDeliveredMessageCount() {
		return num("DeliveredMessageCount");
	}

	public long getPendingPersistentMessageCount() {
		return num("PendingPersistentMessageCount");
	}

	public long getPendingPersistentMessageSize() {
		return num("PendingPersistentMessageSize");
	}

	public long getInTransitMessageCount() {
		return num("InTransitMessageCount");
	}

	public long getExpiryOverride() {
		return num("ExpiryOverride");
	}

	public long getMaxBytes() {
		return num("MaxBytes");
	}

	public long getMaxMsgs() {
		return num("MaxMsgs");
	}

	public long getMsgTrace() {
		return num("MsgTrace");
	}

	public long getOverflowPolicy() {
		return num("OverflowPolicy");
	}
}
