/**
 * Holds one container's filesystem, inode and resource request and limit figures, tagged with pod,
 * node, region, zone and namespace, and turns the numbers into one space-separated line. Setters
 * store raw values; derived columns are computed only in getUsedBytes and printResult. The order
 * of setter calls therefore does not matter, as long as all come before printResult. Every numeric
 * field starts at 0.
 */
public class KuberContainerFSstats {

	private String containerName;
	private String podName;
	private String nodeName;
	private String regionName;
	private String zoneName;
	private String nameSpace;
	/**
	 * printResult divides the memory values by 1024*1024, turning a byte count into mebibytes.
	 */
	private double availableBytes = 0, capacityBytes = 0, usedBytes = 0;
	private double inodesFree = 0, inodes = 0, memoryLimit = 0;
	private double cpuLimit = 0, memoryRequest = 0, cpuRequest = 0;
	private String separator = " ";

	public String getPodName() {
		return podName;
	}

	public void setPodName(String podName) {
		this.podName = podName;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getContainerName() {
		return containerName;
	}

	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}

	public double getAvailableBytes() {
		return availableBytes;
	}

	public void setAvailableBytes(double availableBytes) {
		this.availableBytes = availableBytes;
	}

	public double getCapacityBytes() {
		return capacityBytes;
	}

	public void setCapacityBytes(double capacityBytes) {
		this.capacityBytes = capacityBytes;
	}

	/**
	 * Derives used space as capacity minus available, not from the stored field, and clamps to 0
	 * when available exceeds capacity, e.g. 100 and 30 give 70, while 100 and 130 give 0.
	 */
	public double getUsedBytes() {
		if (this.capacityBytes < this.availableBytes)
			return 0;
		else
			return this.capacityBytes - this.availableBytes;
	}

	public void setUsedBytes(double usedBytes) {
		this.usedBytes = usedBytes;
	}

	public double getInodesFree() {
		return inodesFree;
	}

	public void setInodesFree(double inodesFree) {
		this.inodesFree = inodesFree;
	}

	public double getInodes() {
		return inodes;
	}

	public void setInodes(double inodes) {
		this.inodes = inodes;
	}

	@Override
	public String toString() {
		// Region, zone, namespace and the CPU and memory figures are not part of this text.
		return "KuberContainerFSstatsCLS [containerName=" + containerName + ", podName=" + podName + ", nodeName="
				+ nodeName + ", availableBytes=" + availableBytes + ", capacityBytes=" + capacityBytes + ", usedBytes="
				+ usedBytes + ", inodesFree=" + inodesFree + ", inodes=" + inodes + "]";
	}

	/**
	 * Thirteen columns in fixed order: capacity, used, available, available percent, inodes, used
	 * inodes, free inodes, free-inode percent, CPU request, memory request in MiB, CPU limit,
	 * memory limit in MiB, and a used percent taken from the usedBytes field.
	 */
	public String printResult() {
		StringBuffer sb = new StringBuffer();
		sb.append(Utils.fmtDouble(this.capacityBytes)).append(this.separator)
		.append(Utils.fmtDouble(this.getUsedBytes())).append(this.separator)
		.append(Utils.fmtDouble(this.availableBytes)).append(this.separator)
		.append(Utils.fmtDouble(((this.availableBytes * 100) / this.capacityBytes))).append(this.separator)
		.append(Utils.fmtDouble(this.inodes)).append(this.separator)
		.append(Utils.fmtDouble((this.inodes - this.inodesFree))).append(this.separator)
		.append(Utils.fmtDouble(this.inodesFree)).append(this.separator)
		.append(Utils.fmtDouble(((this.inodesFree * 100) / this.inodes))).append(this.separator)
		.append(Utils.fmtDouble(this.cpuRequest)).append(this.separator)
		.append(Utils.fmtDouble((this.memoryRequest / (1024 * 1024)))).append(this.separator)
		.append(Utils.fmtDouble(this.cpuLimit)).append(this.separator)
		.append(Utils.fmtDouble((this.memoryLimit / (1024 * 1024)))).append(this.separator)
		.append(Utils.fmtDouble(((this.usedBytes * 100) / this.capacityBytes)));
		return sb.toString();
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	public double getMemoryLimit() {
		return memoryLimit;
	}

	public void setMemoryLimit(double memoryLimit) {
		this.memoryLimit = memoryLimit;
	}

	public double getCpuLimit() {
		return cpuLimit;
	}

	public void setCpuLimit(double cpuLimit) {
		this.cpuLimit = cpuLimit;
	}

	public double getMemoryRequest() {
		return memoryRequest;
	}

	public void setMemoryRequest(double memoryRequest) {
		this.memoryRequest = memoryRequest;
	}

	public double getCpuRequest() {
		return cpuRequest;
	}

	public void setCpuRequest(double cpuRequest) {
		this.cpuRequest = cpuRequest;
	}

}
