/**
 * Holds a VM's CPU usage and CPU usage in MHz, both 0 until set; printResult formats each with
 * Utils.fmtDouble and joins them with a space, usage first.
 */
public class VMESXiVMCPUModel implements Model {
	private double cpuUsage = 0;
	private double cpuUsageMHz = 0;
	private String separator = " ";
	
	public String printResult() {
		return Utils.fmtDouble(cpuUsage) + separator + Utils.fmtDouble(cpuUsageMHz);
	}

	public String toString() {
		return "cpuUsage = " + cpuUsage + " ,cpuUsageinMHz = " + cpuUsageMHz;
	}

	public double getCpuUsage() {
		return cpuUsage;
	}

	public void setCpuUsage(double cpuUsage) {
		this.cpuUsage = cpuUsage;
	}

	public double getCpuUsageMHz() {
		return cpuUsageMHz;
	}

	public void setCpuUsageMHz(double cpuUsageMHz) {
		this.cpuUsageMHz = cpuUsageMHz;
	}

}
