/**
 * Holds eleven RabbitMQ queue counters as long fields, which are set from outside and rendered by
 * printResult as one line built with a StringBuilder. Unlike the node and cluster models, every
 * value, including the last, is followed by a space. The line therefore ends with a space before
 * the newline.
 */
public class RabbitMQQueueModel implements Model{

	/**
	 * The field name is capitalized, and setConsumers assigns it without this because the
	 * parameter differs only in case. All fields start at 0.
	 */
	long Consumers;
	long messagesAcknowledged;
	long messagesAvailable;
	long messagesTotalDelivered;
	long messagesDelivered; 
	long messagesDeliveredNoAck;
	long messagesGot;
	long messagesGotNoAck;
	long messagesPublished;
	long redelivered;
	/**
	 * Declared last, but printed in the third column, right after messagesAvailable.
	 */
	long pendingAcknowledgments;
	public long getConsumers() {
		return Consumers;
	}
	public void setConsumers(long consumers) {
		Consumers = consumers;
	}
	public long getMessagesAcknowledged() {
		return messagesAcknowledged;
	}
	public void setMessagesAcknowledged(long messagesAcknowledged) {
		this.messagesAcknowledged = messagesAcknowledged;
	}
	public long getMessagesAvailable() {
		return messagesAvailable;
	}
	public void setMessagesAvailable(long messagesAvailable) {
		this.messagesAvailable = messagesAvailable;
	}
	public long getMessagesTotalDelivered() {
		return messagesTotalDelivered;
	}
	public void setMessagesTotalDelivered(long messagesTotalDelivered) {
		this.messagesTotalDelivered = messagesTotalDelivered;
	}
	public long getMessagesDelivered() {
		return messagesDelivered;
	}
	public void setMessagesDelivered(long messagesDelivered) {
		this.messagesDelivered = messagesDelivered;
	}
	public long getMessagesDeliveredNoAck() {
		return messagesDeliveredNoAck;
	}
	public void setMessagesDeliveredNoAck(long messagesDeliveredNoAck) {
		this.messagesDeliveredNoAck = messagesDeliveredNoAck;
	}
	public long getMessagesGot() {
		return messagesGot;
	}
	public void setMessagesGot(long messagesGot) {
		this.messagesGot = messagesGot;
	}
	public long getMessagesGotNoAck() {
		return messagesGotNoAck;
	}
	public void setMessagesGotNoAck(long messagesGotNoAck) {
		this.messagesGotNoAck = messagesGotNoAck;
	}
	public long getMessagesPublished() {
		return messagesPublished;
	}
	public void setMessagesPublished(long messagesPublished) {
		this.messagesPublished = messagesPublished;
	}
	public long getRedelivered() {
		return redelivered;
	}
	public void setRedelivered(long redelivered) {
		this.redelivered = redelivered;
	}
	public long getPendingAcknowledgments() {
		return pendingAcknowledgments;
	}
	public void setPendingAcknowledgments(long pendingAcknowledgments) {
		this.pendingAcknowledgments = pendingAcknowledgments;
	}
	/**
	 * Lists the labelled fields in ASCII name order for inspection. This order does not match the
	 * printResult columns.
	 */
	@Override
	public String toString() {
		return "RabbitMQQueueModel [Consumers=" + Consumers
				+ ", messagesAcknowledged=" + messagesAcknowledged
				+ ", messagesAvailable=" + messagesAvailable
				+ ", messagesDelivered=" + messagesDelivered
				+ ", messagesDeliveredNoAck=" + messagesDeliveredNoAck
				+ ", messagesGot=" + messagesGot + ", messagesGotNoAck="
				+ messagesGotNoAck + ", messagesPublished="
				+ messagesPublished + ", messagesTotalDelivered="
				+ messagesTotalDelivered + ", pendingAcknowledgments="
				+ pendingAcknowledgments + ", redelivered=" + redelivered + "]";
	}
	

	@Override
	 public String printResult() {
		// Column order: consumers, messagesAvailable, pendingAcknowledgments, messagesGot,
		// messagesGotNoAck, messagesPublished, messagesAcknowledged, messagesDelivered,
		// messagesDeliveredNoAck, messagesTotalDelivered, redelivered. Example: 2 consumers, 5
		// available and the rest 0 gives "2 5 0 0 0 0 0 0 0 0 0 " and then the newline.
		return
				new StringBuilder()
						.append(getConsumers()).append(" ")
						.append(getMessagesAvailable()).append(" ")
						.append(getPendingAcknowledgments()).append(" ")
						.append(getMessagesGot()).append(" ")
						.append(getMessagesGotNoAck()).append(" ")
						.append(getMessagesPublished()).append(" ")
						.append(getMessagesAcknowledged()).append(" ")
						.append(getMessagesDelivered()).append(" ")
						.append(getMessagesDeliveredNoAck()).append(" ")
						.append(getMessagesTotalDelivered()).append(" ")
						.append(getRedelivered()).append(" ")
						.append("\n").toString();
	}

}
