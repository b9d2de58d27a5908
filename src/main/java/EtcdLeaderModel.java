/**
 * Holds one follower's leader-side stats: average latency and RPC fail and success counts. Every
 * field starts at zero, the setters overwrite without checks, and toString lists all three values
 * for debug logging.
 */
public class EtcdLeaderModel {
     private double latency = 0.0;
     private long rpcRequestFailCount = 0;
     private long rpcRequestSuccessCount = 0;
	public double getLatency() {
		return latency;
	}
	public void setLatency(double latency) {
		this.latency = latency;
	}
	public long getRpcRequestFailCount() {
		return rpcRequestFailCount;
	}
	public void setRpcRequestFailCount(long rpcRequestFailCount) {
		this.rpcRequestFailCount = rpcRequestFailCount;
	}
	public long getRpcRequestSuccessCount() {
		return rpcRequestSuccessCount;
	}
	public void setRpcRequestSuccessCount(long rpcRequestSuccessCount) {
		this.rpcRequestSuccessCount = rpcRequestSuccessCount;
	}
	@Override
	public String toString() {
		return "EtcdLeaderModel [latency=" + latency + ", rpcRequestFailCount="
				+ rpcRequestFailCount + ", rpcRequestSuccessCount="
				+ rpcRequestSuccessCount + "]";
	}
     

}
