/**
 * Holds the Coherence Cluster MBean figures. The cluster name is the vector, not a column, so it
 * stays null until the MBean reports it.
 */
public class ClusterMbeanModel implements Model {

	private String clusterName = null;
	private int clusterSize = 0;
	private long membersDepartureCount = 0;

	public String getClusterName() {
		return clusterName;
	}

	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}

	public void setClusterSize(int clusterSize) {
		this.clusterSize = clusterSize;
	}

	public void setMembersDepartureCount(long membersDepartureCount) {
		this.membersDepartureCount = membersDepartureCount;
	}

	/**
	 * "clusterSize membersDepartureCount" with no newline; the caller adds it.
	 */
	@Override
	public String printResult() {
		return Utils.fmtDouble(clusterSize) + separator + Utils.fmtDouble(membersDepartureCount);
	}
}
