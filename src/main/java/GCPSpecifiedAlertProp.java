/**
 * One "Source" entry of a GCP Specified_Alert: the project, kind and reason to watch and the
 * severity of its alerts. Sources with the same createKey() are grouped together.
 */
public class GCPSpecifiedAlertProp {
	private String projectName = null;
	private String kind = null;
	private String reason = null;
	private String severity = null;
	/**
	 * Stored from Message_Prefix; no caller reads it.
	 */
	private String prefix = null;

	/**
	 * e.g. kind "zone", reason "add" and project "p1" give "zone_add_p1".
	 */
	public String createKey() {
		return kind + "_" + reason + "_" + projectName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public String toString() {
		return "GCPSpecifiedAlertProp [projectName=" + projectName + ", kind=" + kind + ", reason=" + reason + ", severity=" + severity
				+ ", prefix=" + prefix + "]";
	}
}
