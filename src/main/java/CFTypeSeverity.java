/**
 * One Mapping_Global_Severity entry of the Cloud Foundry alert config. Tier, server and instance
 * hold attribute names that the poller resolves per event.
 */
public class CFTypeSeverity {
	/**
	 * All five fields start as null, and each setter stores its argument as given. A config entry
	 * that omits a value therefore leaves that field null, and the caller must handle it.
	 */
	private String policyName = null;
	private String severity = null;
	/**
	 * Like serverName and instanceName, this holds an attribute name to resolve, not a resolved
	 * value.
	 */
	private String tierName = null;
	private String serverName = null;
	private String instanceName = null;

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getTierName() {
		return tierName;
	}

	public void setTierName(String tierName) {
		this.tierName = tierName;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	/**
	 * Prints all five fields in declaration order, with null fields shown as the text null.
	 */
	@Override
	public String toString() {
		return "CFTypeSeverity [policyName=" + policyName + ", severity=" + severity + ", tierName=" + tierName + ", serverName=" + serverName
				+ ", instanceName=" + instanceName + "]";
	}
}
