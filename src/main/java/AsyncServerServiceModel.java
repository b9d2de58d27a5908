/**
 * Carries a snapshot of processing-time and throughput statistics as double fields, each set
 * through its own setter. Unset fields remain 0.0. printResult, the Model method, turns the
 * snapshot into a single line of fifteen formatted values joined by the separator field, and
 * toString gives a named-field dump. The two outputs are built independently, so a new field must
 * be added to each of them by hand.
 */
public class AsyncServerServiceModel implements Model {
	
	/**
	 * Column delimiter used only by printResult. It has no setter, so every row uses a single
	 * space unless this initializer changes.
	 */
	private String separator = " ";
	private double processingTime95ThPre;
	private double processingTime98ThPre;
	private double processingTime99ThPre;
	private double processingTime999ThPre; 
	private double meanProcessingTime;
	private double stdDevProcessingTime;
	private double maxProcessingTime;
	private double minProcessingTime;
	/**
	 * Printed as the eleventh column, the first of the five rate columns that close the row.
	 */
	private double messagePerSec;
	private double messageMeanRate;
	/**
	 * Rates are printed from the longest window to the shortest: 15 minutes, then 5 minutes, then
	 * one minute.
	 */
	private double messagePer15Min;
	private double messagePer5Min;
	private double messagePerMinute;
	/**
	 * Declared after the rates but printed as the first two columns of printResult, ahead of the
	 * higher percentiles.
	 */
	private double processingTime50ThPre;
	private double processingTime75ThPre;
    
	
	public double getProcessingTime50ThPre() {
		return processingTime50ThPre;
	}
	public void setProcessingTime50ThPre(double processingTime50ThPre) {
		this.processingTime50ThPre = processingTime50ThPre;
	}
	public double getProcessingTime75ThPre() {
		return processingTime75ThPre;
	}
	public void setProcessingTime75ThPre(double processingTime75ThPre) {
		this.processingTime75ThPre = processingTime75ThPre;
	}
	public double getProcessingTime95ThPre() {
		return processingTime95ThPre;
	}
	public void setProcessingTime95ThPre(double processingTime95ThPre) {
		this.processingTime95ThPre = processingTime95ThPre;
	}
	public double getProcessingTime98ThPre() {
		return processingTime98ThPre;
	}
	public void setProcessingTime98ThPre(double processingTime98ThPre) {
		this.processingTime98ThPre = processingTime98ThPre;
	}
	public double getProcessingTime99ThPre() {
		return processingTime99ThPre;
	}
	public void setProcessingTime99ThPre(double processingTime99ThPre) {
		this.processingTime99ThPre = processingTime99ThPre;
	}
	public double getProcessingTime999ThPre() {
		return processingTime999ThPre;
	}
	public void setProcessingTime999ThPre(double processingTime999ThPre) {
		this.processingTime999ThPre = processingTime999ThPre;
	}
	public double getMeanProcessingTime() {
		return meanProcessingTime;
	}
	public void setMeanProcessingTime(double meanProcessingTime) {
		this.meanProcessingTime = meanProcessingTime;
	}
	public double getStdDevProcessingTime() {
		return stdDevProcessingTime;
	}
	public void setStdDevProcessingTime(double stdDevProcessingTime) {
		this.stdDevProcessingTime = stdDevProcessingTime;
	}
	
	public double getMaxProcessingTime() {
		return maxProcessingTime;
	}
	public void setMaxProcessingTime(double maxProcessingTime) {
		this.maxProcessingTime = maxProcessingTime;
	}
	
	public double getMinProcessingTime() {
		return minProcessingTime;
	}
	public void setMinProcessingTime(double minProcessingTime) {
		this.minProcessingTime = minProcessingTime;
	}
	
	public double getMessagePerSec() {
		return messagePerSec;
	}
	public void setMessagePerSec(double messagePerSec) {
		this.messagePerSec = messagePerSec;
	}
	public double getMessageMeanRate() {
		return messageMeanRate;
	}
	
	public void setMessageMeanRate(double messageMeanRate) {
		this.messageMeanRate = messageMeanRate;
	}
	
	public double getMessagePer15Min() {
		return messagePer15Min;
	}
	
	public void setMessagePer15Min(double messagePer15Min) {
		this.messagePer15Min = messagePer15Min;
	}
	
	public double getMessagePer5Min() {
		return messagePer5Min;
	}
	
	public void setMessagePer5Min(double messagePer5Min) {
		this.messagePer5Min = messagePer5Min;
	}
	
	/**
	 * The accessor names spell MInute with a capital I, and toString uses the same spelling as its
	 * label, so code that looks up this property by name must match it.
	 */
	public double getMessagePerMInute() {
		return messagePerMinute;
	}
	
	public void setMessagePerMInute(double messagePerMinute) {
		this.messagePerMinute = messagePerMinute;
	}

    
	@Override
	public String toString() {
		// Labels each of the fifteen values with its name, in the same order as the printResult
		// columns, so a logged dump can be matched to a printed row.
		return "AsyncServeMessageModel [processingTime50ThPre="
				+ processingTime50ThPre + ", processingTime75ThPre="
				+ processingTime75ThPre + ", processingTime95ThPre="
				+ processingTime95ThPre + ", processingTime98ThPre="
				+ processingTime98ThPre + ", processingTime99ThPre="
				+ processingTime99ThPre + ", processingTime999ThPre="
				+ processingTime999ThPre + ", meanProcessingTime="
				+ meanProcessingTime + ", stdDevProcessingTime="
				+ stdDevProcessingTime + ", maxProcessingTime="
				+ maxProcessingTime + ", minProcessingTime="
				+ minProcessingTime + ", messagePerSec=" + messagePerSec
				+ ", messageMeanRate=" + messageMeanRate + ", messagePer15Min="
				+ messagePer15Min + ", messagePer5Min=" + messagePer5Min
				+ ", messagePerMInute=" + messagePerMinute + "]";
	}
	
	@Override
	public String printResult() {
		// Fifteen columns: six percentiles from the 50th to the 99.9th, then mean, std dev, max
		// and min, then the five message rates, each passed through Utils.fmtDouble. For an
		// instance with no field set, the row is fifteen results of fmtDouble(0.0) separated by
		// single spaces.
		StringBuffer buffer = new StringBuffer();		
		buffer.append(Utils.fmtDouble(this.processingTime50ThPre)).append(this.separator);
		buffer.append(Utils.fmtDouble(this.processingTime75ThPre)).append(this.separator);
		buffer.append(Utils.fmtDouble(this.processingTime95ThPre)).append(this.separator);
		buffer.append(Utils.fmtDouble(this.processingTime98ThPre)).append(this.separator);
		buffer.append(Utils.fmtDouble(this.processingTime99ThPre)).append(this.separator);
		buffer.append(Utils.fmtDouble(this.processingTime999ThPre)).append(this.separator);	
		buffer.append(Utils.fmtDouble(this.meanProcessingTime)).append(this.separator);
		buffer.append(Utils.fmtDouble(this.stdDevProcessingTime)).append(this.separator);
		buffer.append(Utils.fmtDouble(this.maxProcessingTime)).append(this.separator);
		buffer.append(Utils.fmtDouble(this.minProcessingTime)).append(this.separator);
		buffer.append(Utils.fmtDouble(this.messagePerSec)).append(this.separator);
		buffer.append(Utils.fmtDouble(this.messageMeanRate)).append(this.separator);
		buffer.append(Utils.fmtDouble(this.messagePer15Min)).append(this.separator);
		buffer.append(Utils.fmtDouble(this.messagePer5Min)).append(this.separator);
		// The last column is followed by the newline instead of the separator, so no delimiter
		// trails at the end of the row.
		buffer.append(Utils.fmtDouble(this.messagePerMinute)).append("\n");
				
		return buffer.toString();	
	}
}
