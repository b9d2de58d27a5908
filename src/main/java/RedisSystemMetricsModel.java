/**
 * Defines system metrics field in 'Memory' , 'Cpu' section of INFO command.
 *
 */
public class RedisSystemMetricsModel {
	
	/**
	 * Every field starts at 0, so anything not set by the caller is reported as 0.
	 */
	private double usedMemory = 0D;// Over all memory Redis server is taking from Operating system.
	/**
	 * Stored as given, not computed here from the memory fields. For 150 MB taken from the
	 * operating system and 100 MB used, the ratio is 1.5.
	 */
	private double memoryFragMentationRatio = 0D;// Ratio between Memory taken from  Operating system and memory actually used by Redis server.
	private double systemCpuTime = 0D;// cpu taken by system kernel.
	private double userCpuTime = 0D;// cpu time taken by user space.
	private double ioSyncLagTime = 0d; // Total time spent for flushing the AOF to disk
	private double usedMemoryRss = 0D;//  usedMemoryRss is the memory usage of the entire Redis process, including RSS, VSS, Swap etc.
	private double usedMemoryLua = 0D;// The amount of memory used by lua for scripting
	private double usedMemoryPeak = 0D;// Peak Memory Used by Redis so far.
	/**
	 * The two uptime fields are set separately, and nothing here keeps them in step. For example,
	 * 172800 seconds matches 2 days.
	 */
	private double upTimeInSeconds = 0D;//Up time of Redis instance in seconds.
	private double upTimeInDays = 0D;//Up Time of Redis instance in Days.
	private double usedCpuUserChildren = 0D;
	private double usedSysUserChildren = 0D;
	
	public double getUsedMemory() {
		return usedMemory;
	}
	public void setUsedMemory(double usedMemory) {
		this.usedMemory = usedMemory;
	}
	public double getMemoryFragMentationRatio() {
		return memoryFragMentationRatio;
	}
	public void setMemoryFragMentationRatio(double memoryFragMentationRatio) {
		this.memoryFragMentationRatio = memoryFragMentationRatio;
	}
	public double getSystemCpuTime() {
		return systemCpuTime;
	}
	public void setSystemCpuTime(double systemCpuTime) {
		this.systemCpuTime = systemCpuTime;
	}
	public double getUserCpuTime() {
		return userCpuTime;
	}
	public void setUserCpuTime(double userCpuTime) {
		this.userCpuTime = userCpuTime;
	}
	public double getIoSyncLagTime() {
		return ioSyncLagTime;
	}
	public void setIoSyncLagTime(double ioSyncLagTime) {
		this.ioSyncLagTime = ioSyncLagTime;
	}
	public double getUsedMemoryRss() {
		return usedMemoryRss;
	}
	public void setUsedMemoryRss(double usedMemoryRss) {
		this.usedMemoryRss = usedMemoryRss;
	}
	public double getUsedMemoryLua() {
		return usedMemoryLua;
	}
	public void setUsedMemoryLua(double usedMemoryLua) {
		this.usedMemoryLua = usedMemoryLua;
	}
	public double getUsedMemoryPeak() {
		return usedMemoryPeak;
	}
	public void setUsedMemoryPeak(double usedMemoryPeak) {
		this.usedMemoryPeak = usedMemoryPeak;
	}
	public double getUpTimeInSeconds() {
		return upTimeInSeconds;
	}
	public void setUpTimeInSeconds(double upTimeInSeconds) {
		this.upTimeInSeconds = upTimeInSeconds;
	}
	public double getUpTimeInDays() {
		return upTimeInDays;
	}
	public void setUpTimeInDays(double upTimeInDays) {
		this.upTimeInDays = upTimeInDays;
	}
	public double getUsedCpuUserChildren() {
		return usedCpuUserChildren;
	}
	public void setUsedCpuUserChildren(double usedCpuUserChildren) {
		this.usedCpuUserChildren = usedCpuUserChildren;
	}
	public double getUsedSysUserChildren() {
		return usedSysUserChildren;
	}
	public void setUsedSysUserChildren(double usedSysUserChildren) {
		this.usedSysUserChildren = usedSysUserChildren;
	}
	@Override
	public String toString() {
		// Lists all twelve fields in declaration order, as raw double values with no formatting.
		return "RedisSystemMetricsModel [usedMemory=" + usedMemory
				+ ", memoryFragMentationRatio=" + memoryFragMentationRatio
				+ ", systemCpuTime=" + systemCpuTime + ", userCpuTime="
				+ userCpuTime + ", ioSyncLagTime=" + ioSyncLagTime
				+ ", usedMemoryRss=" + usedMemoryRss + ", usedMemoryLua="
				+ usedMemoryLua + ", usedMemoryPeak=" + usedMemoryPeak
				+ ", upTimeInSeconds=" + upTimeInSeconds + ", upTimeInDays="
				+ upTimeInDays + ", usedCpuUserChildren=" + usedCpuUserChildren
				+ ", usedSysUserChildren=" + usedSysUserChildren + "]";
	}
	
	
	
	

}
