/**
 * 
 * Model class for entity zookepper
 */
public class ZookepperModel implements Model {
	
	/**PacketsSent*/
	private long PacketsSent; //dynamic
	
	/**PacketsReceived*/
	private long PacketsReceived;
	
	/**OutstandingRequests*/
	private long OutstandingRequests; //dynamic
	
	/**MaxClientCnxnsPerHost*/
	private int MaxClientCnxnsPerHost; 
	
	/**NumAliveConnections*/
	private long NumAliveConnections; 
	
	/**AvgRequestLatency*/
	private long AvgRequestLatency;
	
	/**String separator*/
	private String separator = " ";
	
	/**packet sent per sec*/
	private double packetSentPerSec;
	
	/**packet recv per sec*/
	private double packetRecvPerSec;
	
	/**out standing request per sec*/
	private double outStandingRequestperSec;
	
	/**
	 * most of the attribute are dynamic so need to send more then one column 
	 */
	@Override
	public String printResult() {
		// Emits six columns: the three rates first, then MaxClientCnxnsPerHost,
		// NumAliveConnections and AvgRequestLatency widened to double. The raw PacketsSent,
		// PacketsReceived and OutstandingRequests counters are not printed. Unlike
		// ZooKeeperCutsomModel there is no trailing separator and no newline. On a first
		// collection, with no previous model under the vector name, the rate columns show 0.0.
		return (Utils.fmtDouble(packetSentPerSec) + separator 
				+ Utils.fmtDouble(packetRecvPerSec) + separator 
				+ Utils.fmtDouble(outStandingRequestperSec) + separator 
				+ Utils.fmtDouble(MaxClientCnxnsPerHost) + separator
				+ Utils.fmtDouble(NumAliveConnections) + separator 
				+ Utils.fmtDouble(AvgRequestLatency));
	}
	
	@Override
	public String toString()
	{
		// Shows the raw counters and omits the three per-second rates, so it cannot be used to
		// check the printed columns.
		return " PacketsSent = " + PacketsSent +
				" ,PacketsReceived = " + PacketsReceived +
				" ,OutstandingRequests = " + OutstandingRequests +
				" ,MaxClientCnxnsPerHost = " + MaxClientCnxnsPerHost +
				" ,NumAliveConnections = " + NumAliveConnections+
				" ,AvgRequestLatency = " + AvgRequestLatency;
	}
	
	public long getAvgRequestLatency() {
		return AvgRequestLatency;
	}

	public void setAvgRequestLatency(long avgRequestLatency) {
		AvgRequestLatency = avgRequestLatency;
	}

	/**
	 * The reader subtracts the previous cycle's value from this one to get the rate; for example
	 * 125 now and 100 before over an interval of 10 gives 2.5.
	 */
	public long getPacketsSent() {
		return PacketsSent;
	}

	public void setPacketsSent(long packetsSent) {
		PacketsSent = packetsSent;
	}

	public long getPacketsReceived() {
		return PacketsReceived;
	}

	public void setPacketsReceived(long packetsReceived) {
		PacketsReceived = packetsReceived;
	}

	/**
	 * Although this value is a current count, the reader also turns it into a per-interval
	 * difference, so the rate can be negative when the count falls.
	 */
	public long getOutstandingRequests() {
		return OutstandingRequests;
	}

	public void setOutstandingRequests(long outstandingRequests) {
		OutstandingRequests = outstandingRequests;
	}

	public int getMaxClientCnxnsPerHost() {
		return MaxClientCnxnsPerHost;
	}

	public void setMaxClientCnxnsPerHost(int maxClientCnxnsPerHost) {
		MaxClientCnxnsPerHost = maxClientCnxnsPerHost;
	}

	public long getNumAliveConnections() {
		return NumAliveConnections;
	}
	
	public void setNumAliveConnections(long numAliveConnections) {
		NumAliveConnections = numAliveConnections;
	}

	/**
	 * Only the reader sets this, and only when a previous ZookepperModel exists under the same
	 * vector name; otherwise the field keeps its default of 0.0.
	 */
	public void setPacketSentPerSec(double packetSentPerSec) {
		this.packetSentPerSec = packetSentPerSec;
	}

	public double getPacketSentPerSec() {
		return packetSentPerSec;
	}

	public void setPacketRecvPerSec(double packetRecvPerSec) {
		this.packetRecvPerSec = packetRecvPerSec;
	}

	public double getPacketRecvPerSec() {
		return packetRecvPerSec;
	}

	/**
	 * The setter name differs from the field outStandingRequestperSec, and it feeds the third
	 * column of printResult.
	 */
	public void setOutstandingRequestsPerSec(double outStandingRequestperSec) {
		this.outStandingRequestperSec = outStandingRequestperSec;
	}

	public double getOutstandingRequestsPerSec() {
		return outStandingRequestperSec;
	}
}
