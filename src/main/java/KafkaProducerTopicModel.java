/**
 * Holds four per-topic producer rates for one client and topic pair. KafkaProducerTopicDataReader
 * fills them, and printResult emits them as one space-separated line. Any field that wasn't set
 * prints as zero.
 */
public class KafkaProducerTopicModel implements Model {

	private double bytesSentPerSec;
	private double recordSentPerSec;
	private double recordRetryPerSec;
	private double recordErrorPerSec;

	private String separator = " ";

	public double getBytesSentPerSec() {
		return bytesSentPerSec;
	}

	public void setBytesSentPerSec(double byteSendPerSec) {
		this.bytesSentPerSec = byteSendPerSec;
	}

	public double getRecordSentPerSec() {
		return recordSentPerSec;
	}

	public void setRecordSentPerSec(double recordSentPerSec) {
		this.recordSentPerSec = recordSentPerSec;
	}

	public double getRecordRetryPerSec() {
		return recordRetryPerSec;
	}

	public void setRecordRetryPerSec(double recordRetryPerSec) {
		this.recordRetryPerSec = recordRetryPerSec;
	}

	public double getRecordErrorPerSec() {
		return recordErrorPerSec;
	}

	public void setRecordErrorPerSec(double recordErrorPerSec) {
		this.recordErrorPerSec = recordErrorPerSec;
	}

	@Override
	public String printResult() {
		// The order is bytes sent, records sent, retries, then errors per second, which differs
		// from the setter order used in the reader. Consumers of the line rely on these four
		// positions.
		return Utils.fmtDouble(bytesSentPerSec) + separator
				+ Utils.fmtDouble(recordSentPerSec) + separator
				+ Utils.fmtDouble(recordRetryPerSec) + separator
				+ Utils.fmtDouble(recordErrorPerSec);
	}

	@Override
	public String toString() {
		return "KafkaProducerTopicModel [bytesSentPerSec=" + bytesSentPerSec
				+ ", recordSentPerSec=" + recordSentPerSec
				+ ", recordRetryPerSec=" + recordRetryPerSec
				+ ", recordErrorPerSec=" + recordErrorPerSec + "]";
	}

}
