/**
 * Holds one node's self stats: append request counts sent and received, and packet rate and
 * bandwidth in each direction. All six fields are doubles starting at 0.0 and change only through
 * the setters, which accept any value. The reader fills only the receive pair for a state ending
 * in "follower" and only the send pair for any other state, so the other pair keeps its 0.0.
 * toString lists all six fields in a fixed order for debug logging.
 */
public class EtcdSelfNodeModel {
	private double bandwidthReceivedKbps = 0.0;
	private double numberOfAppendRequestReceived = 0.0;
	private double bandwidthSendKbps = 0.0;
	private double numberOfAppendRequestSend = 0.0;
	private double packetReceivingRate = 0.0;
	private double packetSendingRate = 0.0;

	public double getBandwidthReceivedKbps() {
		return bandwidthReceivedKbps;
	}
	public void setBandwidthReceivedKbps(double bandwidthReceivedKbps) {
		this.bandwidthReceivedKbps = bandwidthReceivedKbps;
	}
	
	public double getNumberOfAppendRequestReceived() {
		return numberOfAppendRequestReceived;
	}
	public void setNumberOfAppendRequestReceived(
			double numberOfAppendRequestReceived) {
		this.numberOfAppendRequestReceived = numberOfAppendRequestReceived;
	}
	public double getBandwidthSendKbps() {
		return bandwidthSendKbps;
	}
	public void setBandwidthSendKbps(double bandwidthSendKbps) {
		this.bandwidthSendKbps = bandwidthSendKbps;
	}
	public double getNumberOfAppendRequestSend() {
		return numberOfAppendRequestSend;
	}
	public void setNumberOfAppendRequestSend(double numberOfAppendRequestSend) {
		this.numberOfAppendRequestSend = numberOfAppendRequestSend;
	}
	public double getPacketReceivingRate() {
		return packetReceivingRate;
	}
	public void setPacketReceivingRate(double packetReceivingRate) {
		this.packetReceivingRate = packetReceivingRate;
	}
	public double getPacketSendingRate() {
		return packetSendingRate;
	}
	public void setPacketSendingRate(double packetSendingRate) {
		this.packetSendingRate = packetSendingRate;
	}
	@Override
	public String toString() {
		return "EtcdSelfNodeModel [bandwidthReceivedKbps="
				+ bandwidthReceivedKbps + ", numberOfAppendRequestReceived="
				+ numberOfAppendRequestReceived + ", bandwidthSendKbps="
				+ bandwidthSendKbps + ", numberOfAppendRequestSend="
				+ numberOfAppendRequestSend + ", packetReceivingRate="
				+ packetReceivingRate + ", packetSendingRate="
				+ packetSendingRate + "]";
	}
}
