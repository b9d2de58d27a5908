/**
 * Holds a host's receive rate, network usage and transmit rate, each 0 until its setter is called.
 * printResult formats the three with Utils.fmtDouble and joins them with single spaces in receive,
 * usage, transmit order; toString gives the raw values with labels.
 */
public class VMESXiHostNetworkModel implements Model {
	private double dataReceiveRate = 0;
	private double networkUsage = 0;
	private double dataTransmitRate = 0;
	private String separator = " "; 
	
	public String printResult() {
		return Utils.fmtDouble(dataReceiveRate) + separator + Utils.fmtDouble(networkUsage) + separator + Utils.fmtDouble(dataTransmitRate);
	}

	public String toString() {
		return "dataReceiveRate = " + dataReceiveRate + " ,networkUsage = " + networkUsage + " ,dataTransmitRate = " + dataTransmitRate;
	}

	public double getDataReceiveRate() {
		return dataReceiveRate;
	}

	public void setDataReceiveRate(double dataReceiveRate) {
		this.dataReceiveRate = dataReceiveRate;
	}

	public double getNetworkUsage() {
		return networkUsage;
	}

	public void setNetworkUsage(double networkUsage) {
		this.networkUsage = networkUsage;
	}

	public double getDataTransmitRate() {
		return dataTransmitRate;
	}

	public void setDataTransmitRate(double dataTransmitRate) {
		this.dataTransmitRate = dataTransmitRate;
	}
}
