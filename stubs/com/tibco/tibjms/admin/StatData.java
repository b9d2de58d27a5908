/*
 * Stand-in for TIBCO EMS's com.tibco.tibjms.admin.StatData, the inbound or outbound statistics of a queue
 * or topic read by cm_tibco_queue_stats and cm_tibco_topic_stats. Filled by DestinationInfo from the
 * server's <direction>ByteRate, <direction>MessageRate, <direction>TotalBytes and <direction>TotalMessages.
 */
package com.tibco.tibjms.admin;

public class StatData {

	private final long byteRate, messageRate, totalBytes, totalMessages;

	StatData(long byteRate, long messageRate, long totalBytes, long totalMessages) {
		this.byteRate = byteRate;
		this.messageRate = messageRate;
		this.totalBytes = totalBytes;
		this.totalMessages = totalMessages;
	}

	public long getByteRate() {
		return byteRate;
	}

	public long getMessageRate() {
		return messageRate;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public long getTotalMessages() {
		return totalMessages;
	}
}
