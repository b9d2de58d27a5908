/**
 * Holds one process's resource figures with pod, container and process-id labels in private
 * fields. printResult formats six of the numbers through Utils.fmtDouble into one line. The labels
 * and the start month and start time are stored but never printed.
 */
public class ProcessModel implements Model {

	private String podName;
	private String containerName;
	private String processId;
	private double memoryPCT;
	private double cpuPCT;
	private double rssMemory;
	private double elapsedTime;
	private double cpuTime;
	private String startMonth;
	private String startTime;
	private double virtualMemSize;
	/**
	 * The separator is private with no setter, so it is always a single space.
	 */
	private String separator = " ";
	
	public String getPodName() {
		return podName;
	}

	public void setPodName(String podName) {
		this.podName = podName;
	}

	public String getContainerName() {
		return containerName;
	}

	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public double getMemoryPCT() {
		return memoryPCT;
	}

	public void setMemoryPCT(double memoryPCT) {
		this.memoryPCT = memoryPCT;
	}

	public double getCpuPCT() {
		return cpuPCT;
	}

	public void setCpuPCT(double cpuPCT) {
		this.cpuPCT = cpuPCT;
	}

	public double getRssMemory() {
		return rssMemory;
	}

	public void setRssMemory(double rssMemory) {
		this.rssMemory = rssMemory;
	}

	public double getElapsedTime() {
		return elapsedTime;
	}

	public void setElapsedTime(double elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public double getCpuTime() {
		return cpuTime;
	}

	public void setCpuTime(double cpuTime) {
		this.cpuTime = cpuTime;
	}

	public double getVirtualMemSize() {
		return virtualMemSize;
	}

	public void setVirtualMemSize(double virtualMemSize) {
		this.virtualMemSize = virtualMemSize;
	}
	
	@Override
	public String printResult() {		
		String s = new String();		
		// The print order is elapsed time, CPU time, virtual size, RSS, CPU percent and memory
		// percent, which differs from the field order.
		s = s + Utils.fmtDouble(elapsedTime) + separator;
		s = s + Utils.fmtDouble(cpuTime) + separator;		
		// Both memory sizes are divided by 1024 before formatting, so a virtualMemSize of 2048 is
		// passed to fmtDouble as 2.0.
		s = s + Utils.fmtDouble(virtualMemSize / 1024) + separator;		
		s = s + Utils.fmtDouble(rssMemory / 1024) + separator;		
		s = s + Utils.fmtDouble(cpuPCT) + separator;
		// The line ends with a separator and then a newline, so results joined together each sit
		// on their own line.
		s = s + Utils.fmtDouble(memoryPCT) + separator+"\n";		
		return s;
	}

	public String getStartMonth() {
		return startMonth;
	}

	public void setStartMonth(String startMonth) {
		this.startMonth = startMonth;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

}
