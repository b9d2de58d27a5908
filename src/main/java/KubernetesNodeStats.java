/**
 * Holds one node's name, zone and region, its allocatable and total CPU, memory and pod figures,
 * and a schedulable flag, all filled through plain setters. printResult joins the seven numeric
 * fields into one space-separated line in a fixed order. It scales both memory figures down by
 * 1024*1024 = 1048576, so a memory value of 2147483648 prints as 2048.0. Name, zone and region
 * never appear in that line. toString shows them with the raw, unscaled numbers but leaves out the
 * schedulable flag.
 */
public class KubernetesNodeStats {
	private String NodeName;
	private String ZoneName;
	private String RegionName;
	private int AllocatableCpu;
	private double AllocatableMemory;
	private double AllocatablePod;
	private int CpuCapacity;
	private double MemoryCapacity;
	private double PodCapacity;
	/**
	 * Starts at -1, so a node whose flag is never set prints -1 as the last field of printResult.
	 */
	private byte Schedulable = -1;
	
	private String separator = " " ;

	public String getNodeName() {
		return NodeName;
	}

	public void setNodeName(String nodeName) {
		NodeName = nodeName;
	}

	public int getAllocatableCpu() {
		return AllocatableCpu;
	}
			
	public void setAllocatableCpu(int allocatableCpu) {
		AllocatableCpu = allocatableCpu;
	}

	public double getAllocatableMemory() {
		return AllocatableMemory;
	}

	public void setAllocatableMemory(double allocatableMemory) {
		AllocatableMemory = allocatableMemory;
	}

	public double getAllocatablePod() {
		return AllocatablePod;
	}

	public void setAllocatablePod(double allocatablePod) {
		AllocatablePod = allocatablePod;
	}

	public int getCpuCapacity() {
		return CpuCapacity;
	}

	public void setCpuCapacity(int cpuCapacity) {
		CpuCapacity = cpuCapacity;
	}

	public double getMemoryCapacity() {
		return MemoryCapacity;
	}

	public void setMemoryCapacity(double memoryCapacity) {
		MemoryCapacity = memoryCapacity;
	}

	public double getPodCapacity() {
		return PodCapacity;
	}

	public void setPodCapacity(double podCapacity) {
		PodCapacity = podCapacity;
	}

	public String getZoneName() {
		return ZoneName;
	}

	public void setZoneName(String zoneName) {
		ZoneName = zoneName;
	}

	public String getRegionName() {
		return RegionName;
	}

	public void setRegionName(String regionName) {
		RegionName = regionName;
	}

	
	public String printResult()
	{
		// Order is allocatable CPU, memory and pods, then capacity CPU, memory and pods, then the
		// flag. Pod figures are doubles and print with a fraction, such as 110.0, while CPU
		// figures are ints and print without one.
		return this.AllocatableCpu+separator+this.AllocatableMemory/(1024*1024)+separator+this.AllocatablePod+separator+this.CpuCapacity+separator+this.MemoryCapacity/(1024*1024)+separator+this.PodCapacity+separator+this.Schedulable;				
		
	}
    @Override
    public String toString() {
        return "KubernetesNodeStats [nodeName=" + NodeName + ", zoneName=" + ZoneName + ", regionName=" + RegionName
                + ", allocatableCpu=" + AllocatableCpu + ", allocatableMemory=" + AllocatableMemory
                + ", allocatablePod=" + AllocatablePod + ", cpuCapacity=" + CpuCapacity + ", memoryCapacity="
                + MemoryCapacity + ", podCapacity=" + PodCapacity + "]";
    }

	public byte getSchedulable() {
		return Schedulable;
	}

	public void setSchedulable(byte schedulable) {
		Schedulable = schedulable;
	}
	

}
