/**
 * Holds six per-topic broker metric values and renders them as one text line. Each value is a
 * double that starts at 0 and is filled through its setter. printResult joins the six values, each
 * passed through Utils.fmtDouble, with a single space in a fixed order: bytes read, bytes written,
 * bytes rejected, failed fetch requests, failed produce requests, messages read. toString gives
 * the same values unformatted, with field names, for log output.
 */
public class KafkaTopicModel  implements Model {
	
	private double bytesReadPerSec;
	private double bytesWritePerSec;
	private double bytesRejctPerSec;
	private double failedFetchReqPerSec;
	private double failedProducedReqPerSec;
	private double messageReadPerSec;
	/**
	 * printResult puts this between values, so anything splitting the line on spaces depends on it
	 * and on the field order.
	 */
	private String separator = " ";
	
	
	/**
	 * Output always has exactly six tokens, and a value never set is formatted from its default 0;
	 * adding a field here changes the column count of the line.
	 */
	public String printResult()
	{
		return Utils.fmtDouble(bytesReadPerSec) + separator + 
				Utils.fmtDouble(bytesWritePerSec) + separator + 
				Utils.fmtDouble(bytesRejctPerSec) + separator + 
				Utils.fmtDouble(failedFetchReqPerSec) + separator + 
				Utils.fmtDouble(failedProducedReqPerSec) + separator + 
				Utils.fmtDouble(messageReadPerSec);
	}
	
	public double getBytesReadPerSec() {
		return bytesReadPerSec;
	}

	public void setBytesReadPerSec(double bytesReadPerSec) {
		this.bytesReadPerSec = bytesReadPerSec;
	}

	public double getBytesWritePerSec() {
		return bytesWritePerSec;
	}

	public void setBytesWritePerSec(double bytesWritePerSec) {
		this.bytesWritePerSec = bytesWritePerSec;
	}

	public double getBytesRejctPerSec() {
		return bytesRejctPerSec;
	}

	public void setBytesRejctPerSec(double bytesRejctPerSec) {
		this.bytesRejctPerSec = bytesRejctPerSec;
	}

	public double getFailedFetchReqPerSec() {
		return failedFetchReqPerSec;
	}

	public void setFailedFetchReqPerSec(double failedFetchReqPerSec) {
		this.failedFetchReqPerSec = failedFetchReqPerSec;
	}

	public double getFailedProducedReqPerSec() {
		return failedProducedReqPerSec;
	}

	public void setFailedProducedReqPerSec(double failedProducedReqPerSec) {
		this.failedProducedReqPerSec = failedProducedReqPerSec;
	}

	public double getMessageReadPerSec() {
		return messageReadPerSec;
	}

	public void setMessageReadPerSec(double messageReadPerSec) {
		this.messageReadPerSec = messageReadPerSec;
	}

	@Override
	public String toString() {
		return "KafkaTopicModel [bytesReadPerSec=" + bytesReadPerSec + ", bytesWritePerSec=" + bytesWritePerSec
				+ ", bytesRejctPerSec=" + bytesRejctPerSec + ", failedFetchReqPerSec=" + failedFetchReqPerSec
				+ ", failedProducedReqPerSec=" + failedProducedReqPerSec + ", messageReadPerSec=" + messageReadPerSec
				+ "]";
	}
	
}
