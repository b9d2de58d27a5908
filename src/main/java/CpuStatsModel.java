/**
 * Holds one CPU load percentage, which starts at 0.0 and is stored unchecked, with a getter, a
 * setter and toString.
 */
public class CpuStatsModel {
	private double cpuLoadPercentage;

	public double getCpuLoadPercentage() {
		return cpuLoadPercentage;
	}

	public void setCpuLoadPercentage(double cpuLoadPercentage) {
		this.cpuLoadPercentage = cpuLoadPercentage;
	}

	@Override
	public String toString() {
		return "CpuStatsModel [cpuLoadPercentage=" + cpuLoadPercentage + "]";
	}
	
	
}
