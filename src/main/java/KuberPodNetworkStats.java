/**
 * Holds one pod's network counters and uptime as strings, tagged with node, pod, region, zone and
 * namespace. The four counters and the uptime start as the text "NaN", so printResult still emits
 * five space-separated tokens when a value was never set. printResult writes the strings as they
 * are, with no numeric formatting, in the order received bytes, received errors, transmitted
 * bytes, transmitted errors, uptime.
 */
public class KuberPodNetworkStats {

	private String nodeName;
	private String podName;
	/**
	 * Strings let a missing reading pass straight to output as "NaN"; a setter given null would
	 * print "null" there instead.
	 */
	private String recievedBytes = "NaN";
	private String recievedErrors = "NaN";
	private String transBytes = "NaN";
	private String transErrors = "NaN";
	private String separator = " ";
	private String podUpTime = "NaN";
	private String regionName, zoneName;
	private String nameSpace;

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getPodName() {
		return podName;
	}

	public void setPodName(String podName) {
		this.podName = podName;
	}

	public String getRecievedBytes() {
		return recievedBytes;
	}

	public void setRecievedBytes(String recievedBytes) {
		this.recievedBytes = recievedBytes;
	}

	public String getRecievedErrors() {
		return recievedErrors;
	}

	public void setRecievedErrors(String recievedErrors) {
		this.recievedErrors = recievedErrors;
	}

	public String getTransBytes() {
		return transBytes;
	}

	public void setTransBytes(String transBytes) {
		this.transBytes = transBytes;
	}

	public String getTransErrors() {
		return transErrors;
	}

	public void setTransErrors(String transErrors) {
		this.transErrors = transErrors;
	}

	/**
	 * Example: received 1024, errors 0, transmitted 2048, errors 1 and no uptime set give "1024 0
	 * 2048 1 NaN".
	 */
	public String printResult() {
		return this.recievedBytes + this.separator + this.recievedErrors + this.separator + this.transBytes
				+ this.separator + this.transErrors + this.separator + this.podUpTime;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	@Override
	public String toString() {
		return "KuberPodNetworkStats [nodeName=" + nodeName + ", podName=" + podName + ", recievedBytes="
				+ recievedBytes + ", recievedErrors=" + recievedErrors + ", transBytes=" + transBytes + ", transErrors="
				+ transErrors + ", regionName=" + regionName + ", zoneName=" + zoneName + ", Uptime =  " + podUpTime
				+ "]";
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	public String getPodUpTime() {
		return podUpTime;
	}

	public void setPodUpTime(String podUpTime) {
		this.podUpTime = podUpTime;
	}

}
