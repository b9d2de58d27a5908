/**
 * Redis cache counters stored as doubles. This class does not implement Model.
 */
public class RedisCacheMetricsModel {
	//Cache Metrics
	private double keyspaceMiss=0L;
	private double KeySpaceHits=0L;
	private double totalKeySpaces=0L;
	private double rejectedConnection=0L;
	private double keyPendingExpiration=0L;
	/**
	 * No initializer, but it still starts at 0.0 like the other fields.
	 */
	private double connectionRcvd;
	/**
	 * @return the keyspaceMiss
	 */
	public double getKeyspaceMiss() {
		return keyspaceMiss;
	}
	/**
	 * @return the keySpaceHits
	 */
	public double getKeySpaceHits() {
		return KeySpaceHits;
	}
	/**
	 * @return the totalKeySpaces
	 */
	public double getTotalKeySpaces() {
		return totalKeySpaces;
	}
	/**
	 * @return the rejectedConnection
	 */
	public double getRejectedConnection() {
		return rejectedConnection;
	}
	/**
	 * @return the keyPendingExpiration
	 */
	public double getKeyPendingExpiration() {
		return keyPendingExpiration;
	}
	/**
	 * @param keyspaceMiss the keyspaceMiss to set
	 */
	public void setKeyspaceMiss(double keyspaceMiss) {
		this.keyspaceMiss = keyspaceMiss;
	}
	/**
	 * @param keySpaceHits the keySpaceHits to set
	 */
	public void setKeySpaceHits(double keySpaceHits) {
		// The capitalised field is not shadowed by the lowercase parameter, so no "this." is
		// needed.
		KeySpaceHits = keySpaceHits;
	}
	/**
	 * @param totalKeySpaces the totalKeySpaces to set
	 */
	public void setTotalKeySpaces(double totalKeySpaces) {
		this.totalKeySpaces = totalKeySpaces;
	}
	/**
	 * @param rejectedConnection the rejectedConnection to set
	 */
	public void setRejectedConnection(double rejectedConnection) {
		this.rejectedConnection = rejectedConnection;
	}
	/**
	 * @param keyPendingExpiration the keyPendingExpiration to set
	 */
	public void setKeyPendingExpiration(double keyPendingExpiration) {
		this.keyPendingExpiration = keyPendingExpiration;
	}
	@Override
	public String toString() {
		// connectionRcvd is left out of this text.
		return "RedisCacheMetricsModel [keyspaceMiss=" + keyspaceMiss
				+ ", KeySpaceHits=" + KeySpaceHits + ", totalKeySpaces="
				+ totalKeySpaces + ", rejectedConnection=" + rejectedConnection
				+ ", keyPendingExpiration=" + keyPendingExpiration + "]";
	}
	/**
	 * @return the connectionRcvd
	 */
	public double getConnectionRcvd() {
		return connectionRcvd;
	}
	/**
	 * @param connectionRcvd the connectionRcvd to set
	 */
	public void setConnectionRecieved(double connectionRcvd) {
		// The setter name differs from the getter, so bean introspection sees connectionRcvd as
		// read-only and a separate write-only property.
		this.connectionRcvd = connectionRcvd;
	}
}
