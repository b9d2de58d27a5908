/**
 * Holds connection-pool figures as doubles that start at 0.0 and turns them into one line through
 * printResult. The flag set by setNewFomatFlag picks the field group that is printed. When it is
 * true, the line holds minSize, maxSize and activeSize. When it is false, which is the default,
 * the line holds minPoolSize, maxPoolSize, numberOfIdleConnections and numberOfBusyConnections.
 * Set the flag before calling printResult, because fields outside the chosen group are left out of
 * its output. toString lists every field, including the separator and the flag.
 */
public class ConnectionPoolModel implements GigaSpaceDBModel{
	
	private double minPoolSize=0.0;
	private double maxPoolSize=0.0;
	private double minSize=0.0;
	private double maxSize=0.0;
	private double numberOfIdleConnections=0.0;
	private double numberOfBusyConnections=0.0;
	private double activeSize=0.0;
	/**
	 * Goes between values in printResult but not after the last one, so the three-value layout has
	 * two separators and the four-value layout has three.
	 */
	private String separator=" ";
	private boolean newFormatFlag=false;
	
	public double getMinPoolSize() {
		return minPoolSize;
	}
	public void setMinPoolSize(double minPoolSize) {
		this.minPoolSize = minPoolSize;
	}
	public double getMaxPoolSize() {
		return maxPoolSize;
	}
	public void setMaxPoolSize(double maxPoolSize) {
		this.maxPoolSize = maxPoolSize;
	}
	public double getMinSize() {
		return minSize;
	}
	public void setMinSize(double minSize) {
		this.minSize = minSize;
	}
	public double getMaxSize() {
		return maxSize;
	}
	public void setMaxSize(double maxSize) {
		this.maxSize = maxSize;
	}
	public double getNumberOfIdleConnections() {
		return numberOfIdleConnections;
	}
	public void setNumberOfIdleConnections(double idleSize) {
		this.numberOfIdleConnections = idleSize;
	}
	public double getNumberOfBusyConnections() {
		return numberOfBusyConnections;
	}
	public void setNumberOfBusyConnections(double busySize) {
		this.numberOfBusyConnections = busySize;
	}
	public double getActiveSize() {
		return activeSize;
	}
	public void setActiveSize(double activeSize) {
		this.activeSize = activeSize;
	}
	
	public void setNewFomatFlag(boolean newFormatFlag){
		this.newFormatFlag=newFormatFlag;
	}
	@Override
	public String printResult() {
		// The number of values depends on this branch, three when set and four otherwise, so
		// anything reading the result must know which layout was used.
		if(newFormatFlag){
			return Utils.fmtDouble(minSize) + separator
			+ Utils.fmtDouble(maxSize)+separator
			+ Utils.fmtDouble(activeSize);	
		}else{
			return Utils.fmtDouble(minPoolSize) + separator
							+ Utils.fmtDouble(maxPoolSize)+separator
							+ Utils.fmtDouble(numberOfIdleConnections)+separator
							+ Utils.fmtDouble(numberOfBusyConnections);	

		}
		
	}
	@Override
	public String toString() {
		return "Connectionpool_Model [minPoolSize=" + minPoolSize
				+ ", maxPoolSize=" + maxPoolSize + ", minSize=" + minSize
				+ ", maxSize=" + maxSize + ", numberOfIdleConnections="
				+ numberOfIdleConnections + ", numberOfBusyConnections="
				+ numberOfBusyConnections + ", activeSize=" + activeSize
				+ ", separator=" + separator + ", newFormatFlag="
				+ newFormatFlag + "]";
	}
	
	
	
	

}
