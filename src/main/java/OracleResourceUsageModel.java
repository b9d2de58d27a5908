/**
 * Holds seven resource usage readings as text and renders them as a single space-separated line
 * for the Model contract. Each reading starts at "0", is replaced unchanged through its setter,
 * and is printed in field-declaration order by printResult(), so column position is what
 * identifies a reading; toString() offers a labelled form.
 */
public class OracleResourceUsageModel implements Model {

	private String openSessions = "0";

	private String maxOpenSessions = "0";

	private String maxOpenCursors = "0";

	private String sharedPoolFree = "0";

	private String tempSpaceUsed = "0";

	private String totalPGAAllocated = "0";

	private String networkTrafficVolumePerSec = "0";

	/**
	 * Fixed single space; seven readings give six separators and no trailing one.
	 */
	private String separator = " ";

	public String getOpenSessions() {
		return openSessions;
	}

	public void setOpenSessions(String openSessions) {
		this.openSessions = openSessions;
	}

	public String getMaxOpenSessions() {
		return maxOpenSessions;
	}

	public void setMaxOpenSessions(String maxOpenSessions) {
		this.maxOpenSessions = maxOpenSessions;
	}

	public String getMaxOpenCursors() {
		return maxOpenCursors;
	}

	public void setMaxOpenCursors(String maxOpenCursors) {
		this.maxOpenCursors = maxOpenCursors;
	}

	public String getSharedPoolFree() {
		return sharedPoolFree;
	}

	public void setSharedPoolFree(String sharedPoolFree) {
		this.sharedPoolFree = sharedPoolFree;
	}

	public String getTempSpaceUsed() {
		return tempSpaceUsed;
	}

	public void setTempSpaceUsed(String tempSpaceUsed) {
		this.tempSpaceUsed = tempSpaceUsed;
	}

	public String getTotalPGAAllocated() {
		return totalPGAAllocated;
	}

	public void setTotalPGAAllocated(String totalPGAAllocated) {
		this.totalPGAAllocated = totalPGAAllocated;
	}

	public String getNetworkTrafficVolumePerSec() {
		return networkTrafficVolumePerSec;
	}

	public void setNetworkTrafficVolumePerSec(String networkTrafficVolumePerSec) {
		this.networkTrafficVolumePerSec = networkTrafficVolumePerSec;
	}

	/**
	 * Example: openSessions "40", maxOpenSessions "300" and the others left at default yield "40
	 * 300 0 0 0 0 0".
	 */
	@Override
	public String printResult() {
		StringBuffer buffer = new StringBuffer();
		// Appends alternate value and separator; keeping that pairing when adding a reading stops
		// two values running together.
		buffer.append(this.openSessions).append(this.separator).append(this.maxOpenSessions).append(this.separator)
				.append(this.maxOpenCursors).append(this.separator).append(this.sharedPoolFree).append(this.separator)
				.append(this.tempSpaceUsed).append(this.separator).append(this.totalPGAAllocated)
				.append(this.separator).append(this.networkTrafficVolumePerSec);
		return buffer.toString();
	}

	@Override
	public String toString() {
		// Labels each reading by its field name and leaves out the separator.
		return "OracleResourceUsageModel [openSessions=" + openSessions + ", maxOpenSessions=" + maxOpenSessions
				+ ", maxOpenCursors=" + maxOpenCursors + ", sharedPoolFree=" + sharedPoolFree + ", tempSpaceUsed="
				+ tempSpaceUsed + ", totalPGAAllocated=" + totalPGAAllocated + ", networkTrafficVolumePerSec="
				+ networkTrafficVolumePerSec + "]";
	}

}
