/**
 * Holds one process's usage and quotas. The memory, disk, memory quota and disk quota setters
 * divide by MB, so their getters return scaled values, not the raw input.
 */
public class CloudFoundaryProcessModel extends GenericFoundaryModel{
	
	private double cpu;
	private double disk;
	private double uptime;
	private double procsdiskQuota = 0;
	private double memQuota;
	private double fdsQuota;
	private double procsMemory = 0.0;
	private String type = "";
	private String index = "";
	private double MB = 1048576.0;
	public double getProcssdiskQuota() {
		return procsdiskQuota;
	}
	public void setProcssdiskQuota(double procsdiskQuota) {
		this.procsdiskQuota = procsdiskQuota/MB;
	}
	/**
	 * Returns used / quota * 100. Both values were divided by MB in their setters, so the divisor
	 * cancels: quota 200 and used 50 give 25. A zero quota returns 0 instead of dividing by zero.
	 */
	public double getProcssMemoryPct() {
		
		if(memQuota ==0) {
			return 0;
		}else {
			return (procsMemory / memQuota)*100;
		}
	}
	
	/**
	 * Uses the same formula for disk: quota 400 and used 100 give 25. A zero quota gives 0.
	 */
	public double getprocssDiskUsagePct() {
		if(procsdiskQuota ==0) {
			return 0;
		}else {
			return (disk / procsdiskQuota)*100;
		}
	}
	
	public double getProcssMemory() {
		return procsMemory;
	}
	/*
	 * memory will be in bytes, need to convert in MB
	 */
	public void setProcssMemory(double procsMemory) {
		this.procsMemory = procsMemory/MB;
	}
	public String getProcssType() {
		return type;
	}
	public void setProcssType(String type) {
		this.type = type;
	}
	public String getProcssIndex() {
		return index;
	}
	public void setProcssIndex(String index) {
		this.index = index;
	}

	
	
	
	public double getProcssCpuPct() {
		return cpu;
	}
	public void setProcssCpuPct(double cpu) {
		this.cpu = cpu;
	}
	public double getProcssDisk() {
		return disk;
	}
	/*
	 * used disk will be in bytes, need to convert in MB
	 */
	public void setProcssDisk(double disk) {
		this.disk = disk/MB;
	}
	public double getProcssUptime() {
		return uptime;
	}
	/*
	 * The uptime is given in seconds.
	 */
	public void setProcssUptime(double uptime) {
		this.uptime = uptime;
	}
	public double getProcssMemQuota() {
		return memQuota;
	}
	/*
	 * Memory quota will be in bytes, need to convert in MB.
	 */
	public void setProcssMemQuota(double memQuota) {
		this.memQuota = memQuota/MB;
	}
	
	public double getProcssFdsQuota() {
		return fdsQuota;
	}
	/*
	 * The fds quota is a count of file descriptors.
	 */
	public void setProcssFdsQuota(double fdsQuota) {
		this.fdsQuota = fdsQuota;
	}
	
	
	@Override
	public String toString() {
		return "CloudFoundaryProcessModel [cpu=" + cpu + ", disk=" + disk + ", uptime=" + uptime +
			   ", memQuota=" + memQuota + ", fdsQuota=" + fdsQuota + ", type=" + type
				+ ", index=" + index + "]";
	}
	
	@Override
	public String getData() {
		// Writes nine space-separated values ending in a newline. The order here is the column
		// order, so moving a getter moves a column.
		return Utils.fmtDouble(getProcssCpuPct())+" "+Utils.fmtDouble(getProcssMemoryPct())+" "+
					  Utils.fmtDouble(getProcssMemory())+" "+Utils.fmtDouble(getProcssMemQuota())+
					  " "+Utils.fmtDouble(getprocssDiskUsagePct())+" "+Utils.fmtDouble(getProcssDisk())+
					  " "+Utils.fmtDouble(getProcssdiskQuota())+" "+Utils.fmtDouble(getProcssUptime())+
					  " " +Utils.fmtDouble(getProcssFdsQuota())+"\n";
	}

}
