/**
 * HBase cluster figures from the master's JMX JSON. The caller formats the output itself.
 */
public class HbaseClusterStatsModel {

	/**
	 * All four fields start at 0, and each setter stores its argument unchanged. A figure that is
	 * never set therefore reads back as 0, the same as a real zero.
	 */
	private long numberOfRegionServers = 0;
	private double clusterRequest = 0;
	private double avgNumberOfRegions = 0;
	/**
	 * Counts are kept as long and request and average figures as double, so a caller holding a
	 * fractional count must convert it before setting.
	 */
	private long numberOfDeadRegionServers = 0;

	public long getNumberOfRegionServers() {
		return numberOfRegionServers;
	}

	public void setNumberOfRegionServers(long numberOfRegionServers) {
		this.numberOfRegionServers = numberOfRegionServers;
	}

	public double getClusterRequest() {
		return clusterRequest;
	}

	public void setClusterRequest(double clusterRequest) {
		this.clusterRequest = clusterRequest;
	}

	public double getAvgNumberOfRegions() {
		return avgNumberOfRegions;
	}

	public void setAvgNumberOfRegions(double avgNumberOfRegions) {
		this.avgNumberOfRegions = avgNumberOfRegions;
	}

	public long getNumberOfDeadRegionServers() {
		return numberOfDeadRegionServers;
	}

	public void setNumberOfDeadRegionServers(long numberOfDeadRegionServers) {
		this.numberOfDeadRegionServers = numberOfDeadRegionServers;
	}

	/**
	 * Prints all four fields in declaration order. The double fields use Java's default double
	 * text, for example 2.5 or 0.0.
	 */
	@Override
	public String toString() {
		return "HbaseClusterStatsModel [numberOfRegionServers=" + numberOfRegionServers + ", clusterRequest="
				+ clusterRequest + ", avgNumberOfRegions=" + avgNumberOfRegions + ", numberOfDeadRegionServers="
				+ numberOfDeadRegionServers + "]";
	}
}
