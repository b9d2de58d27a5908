/**
 * One metric-item of an AppDynamics metric browse XML: a folder or a leaf, with its name (which
 * may hold a newline) and the URL it was listed under.
 */
public class MetricItem {

	private String URL = null;
	private String type = null;
	private String name = null;

	public void setURL(String URL) {
		this.URL = URL;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "MetricItem [URL=" + URL + ", type=" + type + ", name=" + name + "]";
	}
}
