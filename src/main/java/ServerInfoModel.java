/**
 * Holds one snapshot of server thread, processor and memory figures, which ServerInfoDataReader
 * fills through the setters: counts come from Utils.getIntValueFromObject and memory values from
 * Utils.getValueInKB. printResult renders the six values in a fixed order: thread count, thread
 * group count, processors, free, max and total memory. Each value passes through Utils.fmtDouble,
 * and the values are joined by single spaces. toString gives a labelled form of the same values
 * for logs. A field that no setter touched keeps its default of zero.
 */
public class ServerInfoModel implements Model {
	
	private int activeThreadCount = 0;
	private int activeThreadGroupCount = 0;
	private int availaibleProcessors = 0;
	private double freeMemory = 0;
	private double maxMemory = 0;
	private double totalMemory = 0;
	/**
	 * The separator goes between values but not after the last one, so a result always holds
	 * exactly five separators.
	 */
	private String separator = " ";

	@Override
	public String printResult() {
		StringBuilder sb = new StringBuilder();
		// The three int counts widen to double here, so all six values go through the same
		// formatter.
		sb.append(Utils.fmtDouble(activeThreadCount)).append(separator)
				.append(Utils.fmtDouble(activeThreadGroupCount)).append(separator)
				.append(Utils.fmtDouble(availaibleProcessors)).append(separator)
				.append(Utils.fmtDouble(freeMemory)).append(separator)
				.append(Utils.fmtDouble(maxMemory)).append(separator)
				.append(Utils.fmtDouble(totalMemory));
		return sb.toString();
	}

	@Override
	public String toString() {
		return "activeThreadCount = " + activeThreadCount
				+ " ,activeThreadGroupCount = " + activeThreadGroupCount
				+ " ,availaibleProcessors = " + availaibleProcessors
				+ " ,freeMemory = " + freeMemory + " ,maxMemory = " + maxMemory
				+ " ,totalMemory = " + totalMemory;
	}

	public int getActiveThreadCount() {
		return activeThreadCount;
	}

	public void setActiveThreadCount(int activeThreadCount) {
		this.activeThreadCount = activeThreadCount;
	}

	public int getActiveThreadGroupCount() {
		return activeThreadGroupCount;
	}

	public void setActiveThreadGroupCount(int activeThreadGroupCount) {
		this.activeThreadGroupCount = activeThreadGroupCount;
	}

	public int getAvailaibleProcessors() {
		return availaibleProcessors;
	}

	public void setAvailaibleProcessors(int availaibleProcessors) {
		this.availaibleProcessors = availaibleProcessors;
	}

	public double getFreeMemory() {
		return freeMemory;
	}

	public void setFreeMemory(double freeMemory) {
		this.freeMemory = freeMemory;
	}

	public double getMaxMemory() {
		return maxMemory;
	}

	public void setMaxMemory(double maxMemory) {
		this.maxMemory = maxMemory;
	}

	public double getTotalMemory() {
		return totalMemory;
	}

	public void setTotalMemory(double totalMemory) {
		this.totalMemory = totalMemory;
	}

}
