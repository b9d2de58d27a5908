/*
 * Holds a node's CPU and memory limits, usage and memory capacity, and printResult renders them
 * with derived percentages. toString shows the memory figures rounded to whole numbers through
 * DecimalFormat("#").
 */
import java.text.DecimalFormat;

public class KubernetesNodeModel implements Model {

	double cpuLimit = 0;
	double memoryLimit = 0;

	double cpuUsage = 0;
	double memoryUsage = 0;
	double memeoryCapacity = 0;

	String separator = " ";

	public double getCpuLimit() {
		return cpuLimit;
	}

	public void setCpuLimit(double cpuLimit) {
		this.cpuLimit = cpuLimit;
	}

	public double getMemoryLimit() {
		return memoryLimit;
	}

	public void setMemoryLimit(double memoryLimit) {
		this.memoryLimit = memoryLimit;
	}

	public double getCpuUsage() {
		return cpuUsage;
	}

	public void setCpuUsage(double cpuUsage) {
		this.cpuUsage = cpuUsage;
	}

	public double getMemoryUsage() {
		return memoryUsage;
	}

	public void setMemoryUsage(double memoryUsage) {
		this.memoryUsage = memoryUsage;
	}

	/**
	 * Usage as a percentage of the CPU limit; for example, 0.5 of 2.0 gives 25.0. A limit of zero
	 * or less gives 0 instead of dividing.
	 */
	private double getCpuPct() {
		if (cpuLimit > 0) {
			return (cpuUsage / cpuLimit) * 100.0;
		} else
			return 0;
	}

	/**
	 * Needs both memoryLimit and capacity above zero but divides by capacity. For example,
	 * 536870912 bytes of 2147483648 gives 25.0; otherwise the result is 0.
	 */
	private double getMemPct() {
		if (memoryLimit > 0 && memeoryCapacity > 0) {
			return (memoryUsage / memeoryCapacity) * 100.0;
		} else
			return 0;
	}

	@Override
	public String toString() {
		return "KubernetesNodeModel [cpuLimit=" + cpuLimit + ", memoryLimit=" + new DecimalFormat("#").format(memoryLimit)
				+ ", cpuUsage=" + cpuUsage + ", memoryUsage=" + new DecimalFormat("#").format(memoryUsage) + ", Capacity  = "
				+ new DecimalFormat("#").format(memeoryCapacity) + "]";
	}

	@Override
	public String printResult() {
		// memory values are converted from bytes to MB
		StringBuffer buff = new StringBuffer();
		// Six space-separated columns: CPU usage, CPU percent, memory usage in MB, memory percent,
		// cpuLimit as plain double text without fmtDouble, and capacity in MB. For example,
		// 536870912 bytes becomes 512.0 before formatting.
		return buff.append(Utils.fmtDouble(cpuUsage)).append(separator).append(Utils.fmtDouble(getCpuPct())).append(separator)
				.append(Utils.fmtDouble((memoryUsage / 1048576.0))).append(separator).append(Utils.fmtDouble(getMemPct())).append(separator)
				.append(cpuLimit).append(separator).append(Utils.fmtDouble(memeoryCapacity / 1048576.0)).toString();
	}

	public double getMemeoryCapacity() {
		return memeoryCapacity;
	}

	public void setMemeoryCapacity(double memeoryCapacity) {
		this.memeoryCapacity = memeoryCapacity;
	}

}
