/**
 * Holds five long counts of node managers by state (active, decommissioned, lost, unhealthy and
 * rebooted) behind plain getters and setters. It implements no interface and has no printResult,
 * unlike ResourceManagerModel, which keeps the same five counts as ints. toString lists all five
 * values in brackets, in declaration order.
 */
public class ResourceManagerAmbariModel {

	private long activeNodeManagers;
	private long decommisionedNodeManager;
	private long lostNodeManager;
	private long unhealthyNodeManager;
	private long rebootedNodeManager;
	
	public long getActiveNodeManagers()
	{
		return activeNodeManagers;
	}
	public void setActiveNodeManagers(long activeNodeManagers) {
		this.activeNodeManagers = activeNodeManagers;
	}
	public long getDecommisionedNodeManager() {
		return decommisionedNodeManager;
	}
	public void setDecommisionedNodeManager(long decommisionedNodeManager) {
		this.decommisionedNodeManager = decommisionedNodeManager;
	}
	public long getLostNodeManager() {
		return lostNodeManager;
	}
	public void setLostNodeManager(long lostNodeManager) {
		this.lostNodeManager = lostNodeManager;
	}
	public long getUnhealthyNodeManager() {
		return unhealthyNodeManager;
	}
	public void setUnhealthyNodeManager(long unhealthyNodeManager) {
		this.unhealthyNodeManager = unhealthyNodeManager;
	}
	public long getRebootedNodeManager() {
		return rebootedNodeManager;
	}
	public void setRebootedNodeManager(long rebootedNodeManager) {
		this.rebootedNodeManager = rebootedNodeManager;
	}
	
	@Override
	public String toString() {
		return "ResourceManagerAmbariModel [activeNodeManagers="
				+ activeNodeManagers + ", decommisionedNodeManager="
				+ decommisionedNodeManager + ", lostNodeManager="
				+ lostNodeManager + ", unhealthyNodeManager="
				+ unhealthyNodeManager + ", rebootedNodeManager="
				+ rebootedNodeManager + "]";
	}
	
	
	
	
}
