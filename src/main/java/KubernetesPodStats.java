/**
 * Holds seven text fields describing one pod: its node, pod name, pod and node addresses,
 * container id, namespace and start time. Each is set and read through plain accessors with no
 * checks. toString lists all seven and prints null for any that was never set.
 */
public class KubernetesPodStats {
	private String NodeName;
	private String PodName;
	private String PodIp;
	private String NodeIp;
	private String ContainerId;
	private String PodNameSpace;
	/**
	 * Kept as text exactly as set; nothing here parses or compares it.
	 */
	private String PodStartTimeStamp;

	public String getNodeName() {
		return NodeName;
	}

	public String getPodName() {
		return PodName;
	}

	public String getNodeIp() {
		return NodeIp;
	}

	public String getPodIp() {
		return PodIp;
	}

	public String getContainerId() {
		return ContainerId;
	}

	public void setNodeName(String nodeName) {
		NodeName = nodeName;
	}

	public void setNodeIp(String nodeIp) {
		NodeIp = nodeIp;
	}

	public void setPodName(String podName) {
		PodName = podName;
	}

	public void setContainerId(String containerId) {
		ContainerId = containerId;
	}

	public void setPodIp(String podIp) {
		PodIp = podIp;
	}

	/**
	 * Ignores every field and returns the constant "1" for any pod.
	 */
	public String printResult() {
		return "1";
	}

	public String getPodNameSpace() {
		return PodNameSpace;
	}

	public void setPodNameSpace(String podNameSpace) {
		PodNameSpace = podNameSpace;
	}

	public String getPodStartTimeStamp() {
		return PodStartTimeStamp;
	}

	public void setPodStartTimeStamp(String podStartTimeStamp) {
		PodStartTimeStamp = podStartTimeStamp;
	}

	@Override
	public String toString() {
		return "KubernetesPodStats [nodeName=" + NodeName + ", podName=" + PodName + ", podIp=" + PodIp
				+ ", nodeIp=" + NodeIp + ", containerId=" + ContainerId + ", podNameSpace=" + PodNameSpace
				+ ", podStartTimeStamp=" + PodStartTimeStamp + "]";
	}

}
