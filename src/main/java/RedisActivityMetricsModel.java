/**
 * Redis activity counters stored as doubles. This class has no printResult and does not implement
 * Model.
 */
public class RedisActivityMetricsModel{
	//Activity Metrics
	private double evictedKeys=0L;
	/**
	 * The 0L literals widen to 0.0. Unset counters read as zero.
	 */
	private double connectedClient=0L;
	private double expiredkeys=0L;
	private double connectedSlave=0L;
	private double blockClient=0L;
	private double clientLongestOutputList=0L;
	private double clientBiggestInputBuf=0L;
	private double totalKeySpaces=0L;
	/**
	 * Defaults to master, so getServerRole returns 1 until a role is set.
	 */
	private String serverRole="master";
	/**
	 * @return 1 if the serverRole is master, otherwise 0
	 */
	public int getServerRole() {
		// Case is ignored, so "MASTER" gives 1, and any other text such as "slave" gives 0. The
		// call is made on the field, so the role must be non-null here.
		if(serverRole.equalsIgnoreCase("master")){
			return 1;
		}
		return 0;
	}
	/**
	 * @param serverRole the serverRole to set
	 */
	public void setServerRole(String serverRole) {
		this.serverRole = serverRole;
	}
	/**
	 * @return the totalKeySpaces
	 */
	public double getTotalKeySpaces() {
		return totalKeySpaces;
	}
	/**
	 * @param totalKeySpaces the totalKeySpaces to set
	 */
	public void setTotalKeySpaces(double totalKeySpaces) {
		this.totalKeySpaces = totalKeySpaces;
	}
	/**
	 * @return the evictedKeys
	 */
	public double getEvictedKeys() {
		return evictedKeys;
	}
	/**
	 * @param evictedKeys the evictedKeys to set
	 */
	public void setEvictedKeys(double evictedKeys) {
		this.evictedKeys = evictedKeys;
	}
	/**
	 * @return the connectedClient
	 */
	public double getConnectedClient() {
		return connectedClient;
	}
	/**
	 * @param connectedClient the connectedClient to set
	 */
	public void setConnectedClient(double connectedClient) {
		this.connectedClient = connectedClient;
	}
	/**
	 * @return the expiredkeys
	 */
	public double getExpiredkeys() {
		return expiredkeys;
	}
	/**
	 * @param expiredkeys the expiredkeys to set
	 */
	public void setExpiredkeys(double expiredkeys) {
		this.expiredkeys = expiredkeys;
	}
	/**
	 * @return the connectedSlave
	 */
	public double getConnectedSlave() {
		return connectedSlave;
	}
	/**
	 * @param connectedSlave the connectedSlave to set
	 */
	public void setConnectedSlave(double connectedSlave) {
		this.connectedSlave = connectedSlave;
	}
	/**
	 * @return the blockClient
	 */
	public double getBlockClient() {
		return blockClient;
	}
	/**
	 * @param blockClient the blockClient to set
	 */
	public void setBlockClient(double blockClient) {
		this.blockClient = blockClient;
	}
	/**
	 * @return the clientLongestOutputList
	 */
	public double getClientLongestOutputList() {
		return clientLongestOutputList;
	}
	/**
	 * @param clientLongestOutputList the clientLongestOutputList to set
	 */
	public void setClientLongestOutputList(double clientLongestOutputList) {
		this.clientLongestOutputList = clientLongestOutputList;
	}
	/**
	 * @return the clientBiggestInputBuf
	 */
	public double getClientBiggestInputBuf() {
		return clientBiggestInputBuf;
	}
	/**
	 * @param clientBiggestInputBuf the clientBiggestInputBuf to set
	 */
	public void setClientBiggestInputBuf(double clientBiggestInputBuf) {
		this.clientBiggestInputBuf = clientBiggestInputBuf;
	}
	@Override
	public String toString() {
		// totalKeySpaces and serverRole are not included in this text.
		return "RedisActivityMetricsModel [evictedKeys=" + evictedKeys
				+ ", connectedClient=" + connectedClient + ", expiredkeys="
				+ expiredkeys + ", connectedSlave=" + connectedSlave
				+ ", blockClient=" + blockClient + ", clientLongestOutputList="
				+ clientLongestOutputList + ", clientBiggestInputBuf="
				+ clientBiggestInputBuf + "]";
	}
	
}
