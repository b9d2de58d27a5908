/**
 * Holds sixteen RabbitMQ cluster counters as long fields. It renders them either as a labelled
 * string or as a single space-separated line. Code outside this file fills the setters.
 * printResult then writes the counters in a fixed order that differs from the declaration order,
 * so anything parsing that line depends on the printResult sequence, not the field list.
 */
public class RabbitMQClusterModel implements Model {
	/**
	 * Fields are package-private with no initializer, so any counter that is never set stays 0 and
	 * prints as 0.
	 */
	long  channels;
	long  consumers;
	long  queues;
	long  connections;
	long  exchanges;
	long  nodes;
	long runningNodes;
	long  messagesAcknowledged;
	long   messages; 
	long   messagesDelivered;
	long   messagesDeliveredNoAck;
	long   messageTotalDelivered;
	/**
	 * Unlike its neighbours, this field name is capitalized. Its getter and setter still expose it
	 * as MessagesPublished, and toString lists it first under this spelling.
	 */
	long   MessagesPublished;
	long   messagesRedelivered;
	long   messagesAvialable;
	long   pendingAcknowledgments;

	public long getMessagesDeliveredNoAck() {
		return messagesDeliveredNoAck;
	}
	public void setMessagesDeliveredNoAck(long messagesDeliveredNoAck) {
		this.messagesDeliveredNoAck = messagesDeliveredNoAck;
	}
	public long getChannels() {
		return channels;
	}
	public void setChannels(long channels) {
		this.channels = channels;
	}
	public long getConsumers() {
		return consumers;
	}
	public void setConsumers(long consumers) {
		this.consumers = consumers;
	}
	public long getQueues() {
		return queues;
	}
	public void setQueues(long queues) {
		this.queues = queues;
	}
	public long getConnections() {
		return connections;
	}
	public void setConnections(long connections) {
		this.connections = connections;
	}
	public long getExchanges() {
		return exchanges;
	}
	public void setExchanges(long exchanges) {
		this.exchanges = exchanges;
	}
	public long getNodes() {
		return nodes;
	}
	public void setNodes(long nodes) {
		this.nodes = nodes;
	}
	public long getRunningNodes() {
		return runningNodes;
	}
	public void setRunningNodes(long runningNodes) {
		this.runningNodes = runningNodes;
	}
	public long getMessagesAcknowledged() {
		return messagesAcknowledged;
	}
	public void setMessagesAcknowledged(long messagesAcknowledged) {
		this.messagesAcknowledged = messagesAcknowledged;
	}
	public long getMessages() {
		return messages;
	}
	public void setMessages(long messages) {
		this.messages = messages;
	}
	public long getMessagesDelivered() {
		return messagesDelivered;
	}
	public void setMessagesDelivered(long messagesDelivered) {
		this.messagesDelivered = messagesDelivered;
	}
	public long getMessageTotalDelivered() {
		return messageTotalDelivered;
	}
	public void setMessageTotalDelivered(long messageTotalDelivered) {
		this.messageTotalDelivered = messageTotalDelivered;
	}
	public long getMessagesPublished() {
		return MessagesPublished;
	}
	public void setMessagesPublished(long messagesPublished) {
		// No this prefix is needed here because the parameter differs from the field only in case,
		// so the assignment reaches the field.
		MessagesPublished = messagesPublished;
	}
	public long getMessagesRedelivered() {
		return messagesRedelivered;
	}
	public void setMessagesRedelivered(long messagesRedelivered) {
		this.messagesRedelivered = messagesRedelivered;
	}
	public long getMessagesAvialable() {
		return messagesAvialable;
	}
	public void setMessagesAvialable(long messagesAvialable) {
		this.messagesAvialable = messagesAvialable;
	}
	public long getPendingAcknowledgments() {
		return pendingAcknowledgments;
	}
	public void setPendingAcknowledgments(long pendingAcknowledgments) {
		this.pendingAcknowledgments = pendingAcknowledgments;
	}
	/**
	 * Labels every field and lists them in ASCII name order, which does not match the printResult
	 * columns, so this output is for inspection rather than parsing.
	 */
	@Override
	public String toString() {
		return "RabbitMQClusterModel [MessagesPublished=" + MessagesPublished
				+ ", channels=" + channels + ", connections=" + connections
				+ ", consumers=" + consumers + ", exchanges=" + exchanges
				+ ", messageTotalDelivered=" + messageTotalDelivered
				+ ", messages=" + messages + ", messagesAcknowledged="
				+ messagesAcknowledged + ", messagesAvialable="
				+ messagesAvialable + ", messagesDelivered="
				+ messagesDelivered + ", messagesDeliveredNoAck="
				+ messagesDeliveredNoAck + ", messagesRedelivered="
				+ messagesRedelivered + ", nodes=" + nodes
				+ ", pendingAcknowledgments=" + pendingAcknowledgments
				+ ", queues=" + queues + ", runningNodes=" + runningNodes + "]";
	}

	
	@Override
	 public String printResult() {
		// Sixteen values separated by single spaces, ending in a newline with no trailing space,
		// in this order: channels, consumers, connections, exchanges, nodes, runningNodes, queues,
		// messagesAvialable, pendingAcknowledgments, messagesAcknowledged, messages,
		// messagesDelivered, messagesDeliveredNoAck, messageTotalDelivered, MessagesPublished,
		// messagesRedelivered. Example: channels 3, consumers 2 and all else 0 gives "3 2 0 0 0 0
		// 0 0 0 0 0 0 0 0 0 0".
		return  getChannels() +" "+ getConsumers() +" "+ getConnections() +" "+ getExchanges() +" "+ getNodes() +" "+ getRunningNodes() +" "+ getQueues()+" "+ getMessagesAvialable()+" "+ getPendingAcknowledgments() +" "+ getMessagesAcknowledged()+" "+ getMessages()+" "+ getMessagesDelivered()+" "+getMessagesDeliveredNoAck()+" "+getMessageTotalDelivered()+" "+getMessagesPublished()+" "+getMessagesRedelivered()+"\n";
	}
}
