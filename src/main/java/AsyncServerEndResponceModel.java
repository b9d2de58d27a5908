/**
 * Holds one snapshot of response-time statistics as plain double fields, filled through setters
 * and read back through getters or the two text forms. Fields that are never set keep Java's
 * default of 0.0, so a partly filled instance still prints a full row. toString gives a labelled
 * dump in field order. printResult, the Model method, writes a space-separated row in its own
 * fixed column order, and readers of that output depend on the order.
 */
public class AsyncServerEndResponceModel implements Model {
	
	private double responceTime50ThPre;
	private double responceTime75ThPre;
	private double responceTime95ThPre;
	private double responceTime98ThPre;
	private double responceTime99ThPre;
	private double responceTime999ThPre;
	/**
	 * Printed as the final column of printResult, after the six percentile columns.
	 */
	private double snapShortSize;
	private double meanResponceTime;
	private double stdDevResponceTime;
	private double maxRespnceTime;
	private double minResponceTime;
	/**
	 * Declared last but printed first by printResult, ahead of the minimum and maximum.
	 */
	private double messagePerSec;
	
	public double getResponceTime50ThPre() {
		return responceTime50ThPre;
	}
	public void setResponceTime50ThPre(double responceTime50ThPre) {
		this.responceTime50ThPre = responceTime50ThPre;
	}
	public double getResponceTime75ThPre() {
		return responceTime75ThPre;
	}
	public void setResponceTime75ThPre(double responceTime75ThPre) {
		this.responceTime75ThPre = responceTime75ThPre;
	}
	public double getResponceTime95ThPre() {
		return responceTime95ThPre;
	}
	public void setResponceTime95ThPre(double responceTime95ThPre) {
		this.responceTime95ThPre = responceTime95ThPre;
	}
	public double getResponceTime98ThPre() {
		return responceTime98ThPre;
	}
	public void setResponceTime98ThPre(double responceTime98ThPre) {
		this.responceTime98ThPre = responceTime98ThPre;
	}
	public double getResponceTime99ThPre() {
		return responceTime99ThPre;
	}
	public void setResponceTime99ThPre(double responceTime99ThPre) {
		this.responceTime99ThPre = responceTime99ThPre;
	}
	public double getResponceTime999ThPre() {
		return responceTime999ThPre;
	}
	public void setResponceTime999ThPre(double responceTime999ThPre) {
		this.responceTime999ThPre = responceTime999ThPre;
	}
	public double getSnapShortSize() {
		return snapShortSize;
	}
	public void setSnapShortSize(double snapShortSize) {
		this.snapShortSize = snapShortSize;
	}
	public double getMeanResponceTime() {
		return meanResponceTime;
	}
	public void setMeanResponceTime(double meanResponceTime) {
		this.meanResponceTime = meanResponceTime;
	}
	public double getStdDevResponceTime() {
		return stdDevResponceTime;
	}
	public void setStdDevResponceTime(double stdDevResponceTime) {
		this.stdDevResponceTime = stdDevResponceTime;
	}
	public double getMaxRespnceTime() {
		return maxRespnceTime;
	}
	public void setMaxRespnceTime(double maxRespnceTime) {
		this.maxRespnceTime = maxRespnceTime;
	}
	public double getMinResponceTime() {
		return minResponceTime;
	}
	public void setMinResponceTime(double minResponceTime) {
		this.minResponceTime = minResponceTime;
	}
	
	public double getMessagePerSec() {
		return messagePerSec;
	}
	public void setMessagePerSec(double messagePerSec) {
		this.messagePerSec = messagePerSec;
	}
	
	/**
	 * Lists every field with its name in declaration order, which is not the column order of
	 * printResult, so this form suits logs rather than parsing.
	 */
	@Override
	public String toString() {
		return "AsyncServerEndResponceModel [responceTime50ThPre="
				+ responceTime50ThPre + ", responceTime75ThPre="
				+ responceTime75ThPre + ", responceTime95ThPre="
				+ responceTime95ThPre + ", responceTime98ThPre="
				+ responceTime98ThPre + ", responceTime99ThPre="
				+ responceTime99ThPre + ", responceTime999ThPre="
				+ responceTime999ThPre + ", snapShortSize=" + snapShortSize
				+ ", meanResponceTime=" + meanResponceTime
				+ ", stdDevResponceTime=" + stdDevResponceTime
				+ ", maxRespnceTime=" + maxRespnceTime + ", minResponceTime="
				+ minResponceTime + ", messagePerSec=" + messagePerSec + "]";
	}
	
	@Override
	public String printResult() {
		// Columns run rate, min, max, mean, std dev, the 50th to 99.9th percentiles, then
		// snapShortSize, twelve values in all. Each value passes through Utils.fmtDouble and is
		// followed by one space, so the row ends with a space before the newline. Anything that
		// splits the row on spaces relies on this order, so a new field must be appended rather
		// than inserted.
		StringBuffer buffer = new StringBuffer();		
		buffer.append(Utils.fmtDouble(this.messagePerSec)).append(" ");
		buffer.append(Utils.fmtDouble(this.minResponceTime)).append(" ");
		buffer.append(Utils.fmtDouble(this.maxRespnceTime)).append(" ");
		buffer.append(Utils.fmtDouble(this.meanResponceTime)).append(" ");
		buffer.append(Utils.fmtDouble(this.stdDevResponceTime)).append(" ");		
		buffer.append(Utils.fmtDouble(this.responceTime50ThPre)).append(" ");
		buffer.append(Utils.fmtDouble(this.responceTime75ThPre)).append(" ");	
		buffer.append(Utils.fmtDouble(this.responceTime95ThPre)).append(" ");
		buffer.append(Utils.fmtDouble(this.responceTime98ThPre)).append(" ");
		buffer.append(Utils.fmtDouble(this.responceTime99ThPre)).append(" ");
		buffer.append(Utils.fmtDouble(this.responceTime999ThPre)).append(" ");
		buffer.append(Utils.fmtDouble(this.snapShortSize)).append(" ");
		// Ends the row so that repeated calls can be appended to one output as separate lines.
		buffer.append("\n");
		
		return buffer.toString();	
	}
}
