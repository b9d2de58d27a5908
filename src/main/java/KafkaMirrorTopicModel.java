/**
 * Holds the five consumer fetch figures for one client and topic pair. The mirror topic reader
 * fills them through the setters, and printResult renders them as one space-separated line. Any
 * field never set stays 0.0.
 */
public class KafkaMirrorTopicModel implements Model {
	private double byteConsumedRate;
	private double recordConsumeRate;
	private double fetchSizeMax;
	private double fetchSizeAvg;
	private double recordPerReqAvg;
	
	/**
	 * This single space goes between the values, so printResult yields exactly five fields that
	 * line-based consumers split on.
	 */
	private String separator = " ";
	
	@Override
	public String printResult() {
		// The order is byte rate, record rate, maximum fetch size, average fetch size, then
		// records per request. Each value is formatted by Utils.fmtDouble.
		return Utils.fmtDouble(byteConsumedRate) + separator
				+ Utils.fmtDouble(recordConsumeRate) + separator
				+ Utils.fmtDouble(fetchSizeMax) + separator
				+ Utils.fmtDouble(fetchSizeAvg) + separator
				+ Utils.fmtDouble(recordPerReqAvg);
	}

	public double getByteConsumedRate() {
		return byteConsumedRate;
	}

	public void setByteConsumedRate(double byteConsumedRate) {
		this.byteConsumedRate = byteConsumedRate;
	}

	public double getRecordConsumeRate() {
		return recordConsumeRate;
	}

	public void setRecordConsumeRate(double recordConsumeRate) {
		this.recordConsumeRate = recordConsumeRate;
	}

	public double getFetchSizeMax() {
		return fetchSizeMax;
	}

	public void setFetchSizeMax(double fetchSizeMax) {
		this.fetchSizeMax = fetchSizeMax;
	}

	public double getFetchSizeAvg() {
		return fetchSizeAvg;
	}

	public void setFetchSizeAvg(double fetchSizeAvg) {
		this.fetchSizeAvg = fetchSizeAvg;
	}

	public double getRecordPerreqAvg() {
		return recordPerReqAvg;
	}

	public void setRecordPerreqAvg(double recordPerReqAvg) {
		this.recordPerReqAvg = recordPerReqAvg;
	}

	@Override
	public String toString() {
		// Meant for the reader's debug log; the values are printed raw, not through fmtDouble.
		return "KafkaMirrorTopicModel [byteConsumedRate=" + byteConsumedRate
				+ ", recordConsumeRate=" + recordConsumeRate
				+ ", fetchSizeMax=" + fetchSizeMax + ", fetchSizeAvg="
				+ fetchSizeAvg + ", recordPerreqAvg=" + recordPerReqAvg + "]";
	}
	
	

}
