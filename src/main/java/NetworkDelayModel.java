/**
 * Plain holder for one network delay sample: maximum, minimum and average delay, a received packet
 * count and a lost packet figure. Each value is set and read independently, with no checks or
 * derivation between them. toString lists all five in a bracketed name=value form.
 */
public class NetworkDelayModel {
  private double maxNetworkDelay;
  private double minNetworkDelay;
  private double avgNetworkDelay;
  /**
   * The only integral field; networkPacketLost is a double.
   */
  private long totalPacketRecvd;
  private double networkPacketLost;

  @Override
  public String toString() {
    return "NetworkDelayModel [maxNetworkDelay=" + maxNetworkDelay + ", minNetworkDelay=" + minNetworkDelay + ", avgNetworkDelay=" + avgNetworkDelay + ", totalPacketRecvd=" + totalPacketRecvd + ", networkPacketLost=" + networkPacketLost + "]";
  }

  public double getMaxNetworkDelay() {
    return maxNetworkDelay;
  }

  public double getMinNetworkDelay() {
    return minNetworkDelay;
  }

  public double getAvgNetworkDelay() {
    return avgNetworkDelay;
  }

  public long getTotalPacketRecvd() {
    return totalPacketRecvd;
  }

  public double getNetworkPacketLost() {
    return networkPacketLost;
  }

  public void setMaxNetworkDelay(double maxNetworkDelay) {
    this.maxNetworkDelay = maxNetworkDelay;
  }

  public void setMinNetworkDelay(double minNetworkDelay) {
    this.minNetworkDelay = minNetworkDelay;
  }

  public void setAvgNetworkDelay(double avgNetworkDelay) {
    this.avgNetworkDelay = avgNetworkDelay;
  }

  public void setTotalPacketRecvd(long totalPacketRecvd) {
    this.totalPacketRecvd = totalPacketRecvd;
  }

  public void setNetworkPacketLost(double networkPacketLost) {
    this.networkPacketLost = networkPacketLost;
  }

}
