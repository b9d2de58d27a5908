/**
 * One entry of the "Property" list of the Kubernetes alert config. Entries are grouped by
 * createKey(), and the poller looks them up with the static createKey(kind, reason).
 */
public class KubernetesAlertProps {
	String kind;
	String reason;
	/**
	 * Read directly by KubernetesEventPoller. "undefined" matches any event type.
	 */
	String type = "undefined";
	String prefix = null;
	String severity = "undefined";
	String positive_Filter = null;
	String negative_Filter = null;

	/**
	 * Must build keys the same way as the static createKey so that lookups match.
	 */
	public String createKey() {
		return createKey(this.kind, this.reason);
	}

	/**
	 * e.g. kind "Pod" and reason "Failed" give "Pod_Failed".
	 */
	public static String createKey(String kind, String reason) {
		return kind + "_" + reason;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * A null type (absent in the config) is stored as "undefined", the wildcard the poller tests
	 * for, so the poller never compares against null.
	 */
	public void setType(String type) {
		if (type == null) {
			this.type = "undefined";
		} else {
			this.type = type;
		}
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	/**
	 * A regex, or null for no filter.
	 */
	public String getPositive_Filter() {
		return positive_Filter;
	}

	public void setPositive_Filter(String positive_Filter) {
		this.positive_Filter = positive_Filter;
	}

	/**
	 * A regex, or null for no filter.
	 */
	public String getNegative_Filter() {
		return negative_Filter;
	}

	public void setNegative_Filter(String negative_Filter) {
		this.negative_Filter = negative_Filter;
	}

	@Override
	public String toString() {
		return "KubernetesAlertProps [kind=" + kind + ", reason=" + reason + ", type=" + type + ", prefix=" + prefix + ", severity=" + severity
				+ ", positive_Filter=" + positive_Filter + ", negative_Filter=" + negative_Filter + "]";
	}
}
