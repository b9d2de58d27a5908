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

	public int getClusterSize() {
		return clusterSize;
	}

	public void setClusterSize(int clusterSize) {
		this.clusterSize = clusterSize;
	}

	public long getMembersDepartureCount() {
		return membersDepartureCount;
	}

	public void setMembersDepartureCount(long membersDepartureCount) {
		this.membersDepartureCount = membersDepartureCount;
	}

	@Override
	public String toString() {
		return "ClusterMbeanModel [clusterName=" + clusterName + ", clusterSize=" + clusterSize
				+ ", membersDepartureCount=" + membersDepartureCount + "]";
	}

	/**
	 * "clusterSize membersDepartureCount" with no newline; the caller adds it.
	 */
	@Override
	public String printResult() {
		return Utils.fmtDouble(clusterSize) + separator + Utils.fmtDouble(membersDepartureCount);
	}
}
