import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Replica metrics. The two byte fields print as plain integers, and only upTime is formatted with
 * decimals.
 */
public class MongoDBReplicaModel implements MongoDBModel {
	/*
	 * complete stats of the all the metric
	 */
	private byte healthState;
	private byte replicaMode;
	private double upTime;

	/*
	 * result output separator
	 */
	private String separator = " ";

	/**
	 * formate output to decimal point.
	 * 
	 * @param value
	 *            value of a metric
	 * @return formatted output
	 */
	public String fmtDouble(double value) {
		DecimalFormat df = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
		return df.format(value);
	}

	/**
	 * print long vector format.
	 * 
	 * @return resultString long vector
	 * 
	 */
	@Override
	public String printResult() {
		StringBuilder resultString = new StringBuilder();
		// The output order is health state, replica mode, then up time. Bytes are appended as
		// decimal numbers; for example, 1 prints as "1".
		resultString.append(healthState);
		resultString.append(separator);
		resultString.append(replicaMode);
		resultString.append(separator);
		resultString.append(fmtDouble(upTime));
		return resultString.toString();
	}

	public byte getHealthState() {
		return healthState;
	}

	public void setHealthState(byte healthState) {
		this.healthState = healthState;
	}

	public byte getReplicaMode() {
		return replicaMode;
	}

	public void setReplicaMode(byte replicaMode) {
		this.replicaMode = replicaMode;
	}

	public double getUpTime() {
		return upTime;
	}

	public void setUpTime(double upTime) {
		this.upTime = upTime;
	}

	@Override
	public String toString() {
		return "MongoDBReplicaModel [healthState=" + healthState + ", replicaMode=" + replicaMode + ", upTime=" + upTime + "]";
	}
}
