import java.util.ArrayList;

/**
 * One metric-data element of an AppDynamics metric XML: its path, frequency and values.
 */
public class MetricData {

	private String metricPath = null;
	private String frequency = null;
	private ArrayList<MetricValue> metricValuesList = null;

	public void setMetricPath(String metricPath) {
		this.metricPath = metricPath;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	/**
	 * Starts a new, empty value list.
	 */
	public void initializeList() {
		metricValuesList = new ArrayList<MetricValue>();
	}

	public ArrayList<MetricValue> getMetricValuesList() {
		return metricValuesList;
	}

	@Override
	public String toString() {
		return "MetricData [metricPath=" + metricPath + ", frequency=" + frequency + ", metricValuesList="
				+ metricValuesList + "]";
	}
}
