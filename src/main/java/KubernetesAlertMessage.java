/**
 * One Kubernetes event as read from the watch stream, with the severity and policy chosen for its
 * alert. The message field carries the matched prefix once the poller has put it in front.
 */
public class KubernetesAlertMessage {
	private String ruleName = null;
	private String kind = null;
	private String namespace = null;
	private String name = null;
	private String uid = null;
	private String reason = null;
	private String message = null;
	private String apiVersion = null;
	private String fieldPath = null;
	private String resourceVersion = null;
	private String component = null;
	private String host = null;
	private String firsttimestamp = null;
	private String lasttimestamp = null;
	private String type = null;
	private String count = null;
	private String region = null;
	private String policy = null;
	private String severity = null;

	/**
	 * The alert text, e.g. "Warning event Failed on Pod default/web-1: Failed to pull image x
	 * (count 3, last seen 2024-01-01T00:00:00Z)". Never null; a missing field shows as "null".
	 */
	public String gerAlertMessage() {
		return type + " event " + reason + " on " + kind + " " + namespace + "/" + name + ": " + message
				+ " (count " + count + ", last seen " + lasttimestamp + ")";
	}

	/**
	 * The fields for the events file, one comma-joined line per event. The file's reader
	 * (cm_kubernetes_image_processor_mon) splits on ',' and reads [3] reason, [4] message,
	 * [5] namespace and [6] name (the vector name) and [16] count, so the 17 positions are fixed.
	 * EventsLogger neutralises commas and line breaks and writes a null field as empty.
	 */
	public String[] getAlertMessageArray() {
		return new String[] { firsttimestamp, lasttimestamp, type, reason, message, namespace, name, kind, uid,
				apiVersion, fieldPath, resourceVersion, component, host, region, ruleName, count };
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public void setFieldPath(String fieldPath) {
		this.fieldPath = fieldPath;
	}

	public void setResourceVersion(String resourceVersion) {
		this.resourceVersion = resourceVersion;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setFirsttimestamp(String firsttimestamp) {
		this.firsttimestamp = firsttimestamp;
	}

	public void setLasttimestamp(String lasttimestamp) {
		this.lasttimestamp = lasttimestamp;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	@Override
	public String toString() {
		return "KubernetesAlertMessage [ruleName=" + ruleName + ", kind=" + kind + ", namespace=" + namespace + ", name=" + name + ", uid=" + uid
				+ ", reason=" + reason + ", message=" + message + ", apiVersion=" + apiVersion + ", fieldPath=" + fieldPath
				+ ", resourceVersion=" + resourceVersion + ", component=" + component + ", host=" + host + ", firsttimestamp="
				+ firsttimestamp + ", lasttimestamp=" + lasttimestamp + ", type=" + type + ", count=" + count + ", region=" + region
				+ ", policy=" + policy + ", severity=" + severity + "]";
	}
}
