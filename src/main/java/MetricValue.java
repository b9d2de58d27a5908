/**
 * One metric-value of an AppDynamics metric XML. Values missing from the XML stay 0.
 */
public class MetricValue {

	/**
	 * Start time in milliseconds; it is set and printed but has no getter.
	 */
	private long startTimeInMillis = 0;
	private double value = 0;
	private double min = 0;
	private double max = 0;
	/**
	 * current has a setter but no getter, so it leaves this object only through toString.
	 */
	private double current = 0;

	public void setStartTimeInMillis(long startTimeInMillis) {
		this.startTimeInMillis = startTimeInMillis;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	public void setCurrent(double current) {
		this.current = current;
	}

	@Override
	public String toString() {
		return "MetricValue [startTimeInMillis=" + startTimeInMillis + ", value=" + value + ", min=" + min
				+ ", max=" + max + ", current=" + current + "]";
	}
}
