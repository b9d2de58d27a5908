import java.io.Serializable;

/**
 * This class is used for rendering data of URL, vector name and its count from
 * input
 * 
 * 
 */
public class MetricVector implements Serializable {

	private String vectorName;
	private String URL;
	private int count;

	/**
	 * A vector built without an argument counts as one.
	 */
	public MetricVector() {
		count = 1;
	}

	public MetricVector(int count) {
		this.count = count;
	}

	public String getVectorName() {
		return vectorName;
	}

	public void setVectorName(String vectorName) {
		this.vectorName = vectorName;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	/**
	 * The count is not included in this text.
	 */
	@Override
	public String toString() {
		return "MetricVector [URL=" + URL + ", vectorName=" + vectorName + "]";
	}

}
