/*
 * Holds component counts for one controller by state (running, stopped, invalid, disabled) and
 * remote and local port counts, together with a name, an id and a list of URLs. It renders the
 * counts as one space-separated line. The total is never set directly: it is recomputed from the
 * four state counts on every read, so it cannot drift from them.
 */
import java.util.ArrayList;

public class ApacheNifiControllerModel {

	private int runningCount = 0;
	private int stoppedCount = 0;
	private int invalidCount = 0;
	private int disabledCount = 0;
	/**
	 * totalCount has no setter; getTotalCount overwrites it with the sum of the four state counts
	 * on each call.
	 */
	private int totalCount = 0;
	private int activeRemotePortCount = 0;
	private int inactiveRemotePortCount = 0;
	private int inputPortCount = 0;
	private int outputPortCount = 0;
	private String name;
	private String id;
	/**
	 * getProcessorGroupUrl returns this same list, so callers fill it by adding to the returned
	 * list.
	 */
	private ArrayList<String> processorGroupUrl = new ArrayList<String>();
	private String separator = " ";

	public int getRunningCount() {
		return runningCount;
	}

	public void setRunningCount(int runningCount) {
		this.runningCount = runningCount;
	}

	public int getStoppedCount() {
		return stoppedCount;
	}

	public void setStoppedCount(int stoppedCount) {
		this.stoppedCount = stoppedCount;
	}

	public int getInvalidCount() {
		return invalidCount;
	}

	public void setInvalidCount(int invalidCount) {
		this.invalidCount = invalidCount;
	}

	public int getDisabledCount() {
		return disabledCount;
	}

	public void setDisabledCount(int disabledCount) {
		this.disabledCount = disabledCount;
	}

	public int getTotalCount() {
		// e.g. running 3, stopped 1, invalid 0 and disabled 2 give 6. The four values are summed
		// exactly as the setters stored them, with no range check.
		this.totalCount = this.runningCount + this.stoppedCount + this.invalidCount + this.disabledCount;
		return this.totalCount;
	}

	public int getActiveRemotePortCount() {
		return activeRemotePortCount;
	}

	public void setActiveRemotePortCount(int activeRemotePortCount) {
		this.activeRemotePortCount = activeRemotePortCount;
	}

	public int getInactiveRemotePortCount() {
		return inactiveRemotePortCount;
	}

	public void setInactiveRemotePortCount(int inactiveRemotePortCount) {
		this.inactiveRemotePortCount = inactiveRemotePortCount;
	}

	public int getInputPortCount() {
		return inputPortCount;
	}

	public void setInputPortCount(int inputPortCount) {
		this.inputPortCount = inputPortCount;
	}

	public int getOutputPortCount() {
		return outputPortCount;
	}

	public void setOutputPortCount(int outputPortCount) {
		this.outputPortCount = outputPortCount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ArrayList<String> getProcessorGroupUrl() {
		return processorGroupUrl;
	}

	@Override
	public String toString() {
		// Calls getTotalCount, so printing also refreshes the stored totalCount.
		return "ApacheNifiControllerModel [runningCount=" + runningCount + ", stoppedCount=" + stoppedCount
				+ ", invalidCount=" + invalidCount + ", disabledCount=" + disabledCount + ", totalCount=" + getTotalCount() + ", activeRemotePortCount="
				+ activeRemotePortCount + ", inactiveRemotePortCount=" + inactiveRemotePortCount + ", inputPortCount="
				+ inputPortCount + ", outputPortCount=" + outputPortCount + ", name=" + name + ", id=" + id
				+ ", processorGroupUrl=" + processorGroupUrl + ", separator=" + separator + "]";
	}

	// Method which return the result in derived format
	public String printResult() {
		// Emits nine values in a fixed order: the four state counts, the total, active and
		// inactive remote ports, then input and output ports. With the counts above and all ports
		// at 0, the line is "3 1 0 2 6 0 0 0 0"; reordering the terms moves each value to another
		// column.
		return runningCount + separator + stoppedCount + separator + invalidCount + separator + disabledCount
				+ separator + getTotalCount() + separator + activeRemotePortCount
				+ separator + inactiveRemotePortCount + separator + inputPortCount + separator + outputPortCount;
	}

}
