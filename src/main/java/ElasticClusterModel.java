/**
 * Carries one reading of cluster health: a name, an int status and seven long node and shard
 * counts, filled through setters. printData turns the status and the seven counts into one
 * separator-joined line ending in a newline and leaves the name out, while toString gives a
 * labelled form that includes the name. clear empties the reading but keeps the separator.
 */
public class ElasticClusterModel {
	String clusterName;
	int status;
    long nodeCount;
    long dataNodeCount;
    long activePrimaryShards;
    long activeShards;
    long relocateShards;
    long initializedShards;
    long unassignedShards;
    
    /**
     * Placed between each pair of printData columns; clear does not reset it, and because it is
     * package-private, same-package code can change it.
     */
    String separator = " ";
    
	public String getClusterName() {
		return clusterName;
	}
	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getNodeCount() {
		return nodeCount;
	}
	public void setNodeCount(long nodeCount) {
		this.nodeCount = nodeCount;
	}
	public long getDataNodeCount() {
		return dataNodeCount;
	}
	public void setDataNodeCount(long dataNodeCount) {
		this.dataNodeCount = dataNodeCount;
	}
	public long getActivePrimaryShards() {
		return activePrimaryShards;
	}
	public void setActivePrimaryShards(long activePrimaryShards) {
		this.activePrimaryShards = activePrimaryShards;
	}
	public long getActiveShards() {
		return activeShards;
	}
	public void setActiveShards(long activeShards) {
		this.activeShards = activeShards;
	}
	public long getRelocateShards() {
		return relocateShards;
	}
	public void setRelocateShards(long relocateShards) {
		this.relocateShards = relocateShards;
	}
	public long getInitializedShards() {
		return initializedShards;
	}
	public void setInitializedShards(long initializedShards) {
		this.initializedShards = initializedShards;
	}
	public long getUnassignedShards() {
		return unassignedShards;
	}
	public void setUnassignedShards(long unassignedShards) {
		this.unassignedShards = unassignedShards;
	}
	/**
	 * clusterName goes back to null and every number to 0, so printData after clear yields "0 0 0
	 * 0 0 0 0 0" followed by a newline.
	 */
	public void clear(){
		clusterName = null;
		status = 0;
	    nodeCount = 0;
	    dataNodeCount = 0;
	    activePrimaryShards = 0;
	    activeShards = 0;
	    relocateShards = 0;
	    initializedShards = 0;
	    unassignedShards = 0;
	}
	@Override
	public String toString() {
		return "ElasticClusterModel [clusterName=" + clusterName
				+ ", activePrimaryShards=" + activePrimaryShards + ", activeShards=" + activeShards
				+ ", dataNodeCount=" + dataNodeCount + ", initializedShards="
				+ initializedShards + ", nodeCount=" + nodeCount
				+ ", relocateShards=" + relocateShards + ", status=" + status
				+ ", unassignedShards=" + unassignedShards + "]";
	}
    
	/**
	 * Builds the line through the getters rather than the fields, so a subclass overriding a
	 * getter changes its column. Example: status 1, three nodes, two data nodes, five primaries,
	 * ten active shards and no relocating, initializing or unassigned shards gives "1 3 2 5 10 0 0
	 * 0" plus a newline.
	 */
	public String printData() {
		StringBuilder result = new StringBuilder();
		
		result.append(getStatus() + separator + 
				getNodeCount() + separator +
				getDataNodeCount() + separator +
				getActivePrimaryShards() + separator +
				getActiveShards() + separator +
				getRelocateShards() + separator +
				getInitializedShards() + separator +
				getUnassignedShards() + "\n"
				);
		return result.toString();
	}	  
}
