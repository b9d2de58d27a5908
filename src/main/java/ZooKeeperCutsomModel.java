/**
 * Stores a snapshot of server metrics as a byte state and sixteen doubles, filled through plain
 * setters and read back through getters. clear() zeroes all seventeen values so one instance can
 * be reused between collections, and leaves the separator as it is. printResult passes every value
 * through Utils.fmtDouble, widening the byte state to double. It writes the state, then average,
 * maximum and minimum latency, so average comes before maximum against the field order, and then
 * the rest in field order. Every value, the last included, is followed by the separator, so the
 * line ends in a space and then a newline.
 */
public class ZooKeeperCutsomModel implements Model {
	
	
		private byte     serverState;
		private double maxLatency;
	    private double minLatency;
	    private double avgLatency;
	    private double pcktRcv;
	    private double pcktSent;
	    private double AliveConnection;
	    private double OutstndReq;
	    private double nodeCount;
	    private double watchCount;
	    private double empheralCount;
	    private double openFileDecCount;
	    private double maxFileDecCount;
	    private double aproxDateSize;
	    private double Followers;
	    private double syncedFollowers;
	    private double pendingSyncs;
	    
	    private String separator = " ";
   
	
    /**
	 * Clear all the Model Values
	 */
	public void clear()
	{
		serverState    = 0;
		maxLatency     = 0.0;
		minLatency     = 0.0;
		avgLatency     = 0.0;
		pcktRcv        = 0.0;
		pcktSent       = 0.0;
		AliveConnection= 0.0;
		OutstndReq     = 0.0;
		nodeCount      = 0.0;
		watchCount     = 0.0;
		empheralCount  = 0.0;
		openFileDecCount =0.0;
		maxFileDecCount  =0.0;
	    aproxDateSize  = 0.0;
	    Followers      = 0.0;
	    syncedFollowers =0.0;
	    pendingSyncs    =0.0;
	}
	public byte getServerState() {
		return serverState;
	}

	public void setServerState(byte serverState) {
		this.serverState = serverState;
	}

	public double getMaxLatency() {
		return maxLatency;
	}

	public void setMaxLatency(double maxLatency) {
		this.maxLatency = maxLatency;
	}

	public double getMinLatency() {
		return minLatency;
	}

	public void setMinLatency(double minLatency) {
		this.minLatency = minLatency;
	}

	public double getAvgLatency() {
		return avgLatency;
	}

	public void setAvgLatency(double avgLatency) {
		this.avgLatency = avgLatency;
	}

	public double getPcktRcv() {
		return pcktRcv;
	}

	public void setPcktRcv(double pcktRcv) {
		this.pcktRcv = pcktRcv;
	}

	public double getPcktSent() {
		return pcktSent;
	}

	public void setPcktSent(double pcktSent) {
		this.pcktSent = pcktSent;
	}

	public double getAliveConnection() {
		return AliveConnection;
	}

	public void setAliveConnection(double aliveConnection) {
		AliveConnection = aliveConnection;
	}

	public double getOutstndReq() {
		return OutstndReq;
	}

	public void setOutstndReq(double outstndReq) {
		OutstndReq = outstndReq;
	}

	public double getNodeCount() {
		return nodeCount;
	}

	public void setNodeCount(double nodeCount) {
		this.nodeCount = nodeCount;
	}

	public double getWatchCount() {
		return watchCount;
	}

	public void setWatchCount(double watchCount) {
		this.watchCount = watchCount;
	}

	public double getEmpheralCount() {
		return empheralCount;
	}

	public void setEmpheralCount(double empheralCount) {
		this.empheralCount = empheralCount;
	}

	public double getOpenFileDecCount() {
		return openFileDecCount;
	}

	public void setOpenFileDecCount(double openFileDecCount) {
		this.openFileDecCount = openFileDecCount;
	}

	public double getMaxFileDecCount() {
		return maxFileDecCount;
	}

	public void setMaxFileDecCount(double maxFileDecCount) {
		this.maxFileDecCount = maxFileDecCount;
	}

	public double getAproxDateSize() {
		return aproxDateSize;
	}

	public void setAproxDateSize(double aproxDateSize) {
		this.aproxDateSize = aproxDateSize;
	}

	public double getFollowers() {
		return Followers;
	}

	public void setFollowers(double followers) {
		Followers = followers;
	}

	public double getSyncedFollowers() {
		return syncedFollowers;
	}

	public void setSyncedFollowers(double syncedFollowers) {
		this.syncedFollowers = syncedFollowers;
	}

	public double getPendingSyncs() {
		return pendingSyncs;
	}

	public void setPendingSyncs(double pendingSyncs) {
		this.pendingSyncs = pendingSyncs;
	}

	@Override
	public String toString() {
		return "ZooKeeperCutsomModel [serverState=" + serverState
				+ ", maxLatency=" + maxLatency + ", minLatency=" + minLatency
				+ ", avgLatency=" + avgLatency + ", pcktRcv=" + pcktRcv
				+ ", pcktSent=" + pcktSent + ", AliveConnection="
				+ AliveConnection + ", OutstndReq=" + OutstndReq
				+ ", nodeCount=" + nodeCount + ", watchCount=" + watchCount
				+ ", empheralCount=" + empheralCount + ", openFileDecCount="
				+ openFileDecCount + ", maxFileDecCount=" + maxFileDecCount
				+ ", aproxDateSize=" + aproxDateSize + ", Followers="
				+ Followers + ", syncedFollowers=" + syncedFollowers
				+ ", pendingSyncs=" + pendingSyncs + "]";
	}
	@Override
	public String printResult() {
		StringBuffer result = new StringBuffer();
		result.append(Utils.fmtDouble(this.serverState)).append(separator).
		append(Utils.fmtDouble(this.avgLatency)).append(separator).
		append(Utils.fmtDouble(this.maxLatency)).append(separator).
		append(Utils.fmtDouble(this.minLatency)).append(separator).
		append(Utils.fmtDouble(this.pcktRcv)).append(separator).
		append(Utils.fmtDouble(this.pcktSent)).append(separator).
		append(Utils.fmtDouble(this.AliveConnection)).append(separator).
		append(Utils.fmtDouble(this.OutstndReq)).append(separator).
		append(Utils.fmtDouble(this.nodeCount)).append(separator).
		append(Utils.fmtDouble(this.watchCount)).append(separator).
		append(Utils.fmtDouble(this.empheralCount)).append(separator).
		append(Utils.fmtDouble(this.openFileDecCount)).append(separator).
		append(Utils.fmtDouble(this.maxFileDecCount)).append(separator).
		append(Utils.fmtDouble(this.aproxDateSize)).append(separator).
		append(Utils.fmtDouble(this.Followers)).append(separator).
		append(Utils.fmtDouble(this.syncedFollowers)).append(separator).
		append(Utils.fmtDouble(this.pendingSyncs)).append(separator).append("\n");
		return result.toString();
	}
    
}
