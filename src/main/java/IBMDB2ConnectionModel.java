/**
 * Holds five connection and application counts as doubles and renders them labeled via toString or
 * as a space-separated row via printResult; the setters store values unchecked, and unset fields
 * stay 0.0.
 */
public class IBMDB2ConnectionModel implements Model {
	private double maxConnection;
	private double totalConnection;
	private double secondaryConnection;
	private double connectedApps;
	private double runningApps;
	private String separator;
	
	/**
	 * The integer literals widen to 0.0; separator is the only field that needs this constructor.
	 */
	public IBMDB2ConnectionModel() {
		maxConnection = 0;
		totalConnection = 0;
		secondaryConnection = 0;
		connectedApps = 0;
		runningApps = 0;
		separator = " ";
	}
	public double getMaxConnection() {
		return maxConnection;
	}
	/**
	 * Counts are stored as double, so fractional or negative values are accepted as given.
	 */
	public void setMaxConnection(double maxConnection) {
		this.maxConnection = maxConnection;
	}
	public double getTotalConnection() {
		return totalConnection;
	}
	public void setTotalConnection(double totalConnection) {
		this.totalConnection = totalConnection;
	}
	public double getSecondaryConnection() {
		return secondaryConnection;
	}
	public void setSecondaryConnection(double secondaryConnection) {
		this.secondaryConnection = secondaryConnection;
	}
	public double getConnectedApps() {
		return connectedApps;
	}
	public void setConnectedApps(double connectedApps) {
		this.connectedApps = connectedApps;
	}
	public double getRunningApps() {
		return runningApps;
	}
	public void setRunningApps(double runningApps) {
		this.runningApps = runningApps;
	}
	@Override
	public String toString() {
		return "IBMDB2ConnectionModel [maxConnection=" + maxConnection + ", totalConnection=" + totalConnection
				+ ", secondaryConnection=" + secondaryConnection + ", connectedApps=" + connectedApps + ", runningApps="
				+ runningApps + "]";
	}
	/**
	 * Row order follows declaration order. For example, maxConnection 200 and totalConnection 37
	 * with the rest unset give 200.0 37.0 0.0 0.0 0.0.
	 */
	public String printResult() {
		return maxConnection + separator + totalConnection + separator + secondaryConnection + separator + 
				connectedApps + separator + runningApps;
	}
}
