/**
 * Holds fifteen RabbitMQ node readings, fourteen as long counters and used memory as a String. The
 * setters fill them, and printResult renders them as one space-separated line. Because usedMemory
 * is text, whatever string the caller sets, including units or decimals, is printed unchanged in
 * the third column.
 */
public class RabbitMQNodeModel implements Model {
	/**
	 * The long fields have no initializer, so each reads 0 until it is set.
	 */
	long erlangProccess;
	long fileDiscriptors;
	/**
	 * Starts as "0" so that an unset value prints like the numeric fields. Setting null instead
	 * would print the word null.
	 */
	String usedMemory="0";
	long sockects; 
	long channels;
	long blockedChannels;
	long messageDelivered;
	long messageAcknowledged;
	long messageGotNoAck;
	long messageDeliveredNoAck;
	long messageReDelivered;
	long messagePublished;
	long messageAvialable;    
	long messagePending; 
	long consumers;    
	
	public long getErlangProccess() {
		return erlangProccess;
	}
	public void setErlangProccess(long erlangProccess) {
		this.erlangProccess = erlangProccess;
	}
	public long getFileDiscriptors() {
		return fileDiscriptors;
	}
	public void setFileDiscriptors(long fileDiscriptors) {
		this.fileDiscriptors = fileDiscriptors;
	}
	public String getUsedMemory() {
		return usedMemory;
	}
	/**
	 * No parsing or checking happens here, so the string goes into the output line exactly as
	 * given.
	 */
	public void setUsedMemory(String usedMemory) {
		this.usedMemory = usedMemory;
	}
	public long getSockects() {
		return sockects;
	}
	public void setSockects(long sockects) {
		this.sockects = sockects;
	}
	public long getChannels() {
		return channels;
	}
	public void setChannels(long channels) {
		this.channels = channels;
	}
	public long getBlockedChannels() {
		return blockedChannels;
	}
	public void setBlockedChannels(long blockedChannels) {
		this.blockedChannels = blockedChannels;
	}
	public long getMessageDelivered() {
		return messageDelivered;
	}
	public void setMessageDelivered(long messageDelivered) {
		this.messageDelivered = messageDelivered;
	}
	public long getMessageAcknowledged() {
		return messageAcknowledged;
	}
	public void setMessageAcknowledged(long messageAcknowledged) {
		this.messageAcknowledged = messageAcknowledged;
	}
	public long getMessageGotNoAck() {
		return messageGotNoAck;
	}
	public void setMessageGotNoAck(long messageGotNoAck) {
		this.messageGotNoAck = messageGotNoAck;
	}
	public long getMessageDeliveredNoAck() {
		return messageDeliveredNoAck;
	}
	public void setMessageDeliveredNoAck(long messageDeliveredNoAck) {
		this.messageDeliveredNoAck = messageDeliveredNoAck;
	}
	public long getMessageReDelivered() {
		return messageReDelivered;
	}
	public void setMessageReDelivered(long messageReDelivered) {
		this.messageReDelivered = messageReDelivered;
	}
	public long getMessagePublished() {
		return messagePublished;
	}
	public void setMessagePublished(long messagePublished) {
		this.messagePublished = messagePublished;
	}
	public long getMessageAvialable() {
		return messageAvialable;
	}
	public void setMessageAvialable(long messageAvialable) {
		this.messageAvialable = messageAvialable;
	}
	public long getMessagePending() {
		return messagePending;
	}
	public void setMessagePending(long messagePending) {
		this.messagePending = messagePending;
	}
	public long getConsumers() {
		return consumers;
	}
	public void setConsumers(long consumers) {
		this.consumers = consumers;
	}
	/**
	 * Lists the labelled fields in ASCII name order. The column order that readers of printResult
	 * rely on is defined only in printResult.
	 */
	@Override
	public String toString() {
		return "RabbitMQNodeModel [blockedChannels=" + blockedChannels
				+ ", channels=" + channels + ", consumers=" + consumers
				+ ", erlangProccess=" + erlangProccess + ", fileDiscriptors="
				+ fileDiscriptors + ", messageAcknowledged="
				+ messageAcknowledged + ", messageAvialable="
				+ messageAvialable + ", messageDelivered=" + messageDelivered
				+ ", messageDeliveredNoAck=" + messageDeliveredNoAck
				+ ", messageGotNoAck=" + messageGotNoAck + ", messagePending="
				+ messagePending + ", messagePublished=" + messagePublished
				+ ", messageReDelivered=" + messageReDelivered + ", sockects="
				+ sockects + ", usedMemory=" + usedMemory + "]";
	}
	

	
	@Override
	 public String printResult() {
		// Fifteen values separated by spaces, ending in a newline with no trailing space, in this
		// order: erlangProccess, fileDiscriptors, usedMemory, sockects, channels, blockedChannels,
		// messageAvialable, messageAcknowledged, messagePending, messageGotNoAck,
		// messageDelivered, messageDeliveredNoAck, messageReDelivered, messagePublished,
		// consumers. Example: 120, 40, memory "2.5" and the rest 0 gives "120 40 2.5 0 0 0 0 0 0 0
		// 0 0 0 0 0".
		return  getErlangProccess() +" "+ getFileDiscriptors()+" "+ getUsedMemory() +" "+  getSockects()  +" "+  getChannels() +" "+ getBlockedChannels() +" "+ getMessageAvialable() +" "+ getMessageAcknowledged() +" "+ getMessagePending() +" "+ getMessageGotNoAck() +" "+ getMessageDelivered() +" "+ getMessageDeliveredNoAck() +" "+ getMessageReDelivered() +" "+getMessagePublished()   +" "+getConsumers()+ "\n";
	}
}
