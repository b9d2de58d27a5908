/**
 * cmon_ctrl_msg_rep: the identity the controller knows this agent by.
 */
public class NDCServerInfoMessage extends NDCResponseMessage {

	/**
	 * Each of the three names stays null until its setter runs, and toString prints null for any
	 * of them that was never set.
	 */
	private String tierName = null;
	private String serverName = null;
	private String instanceName = null;

	public NDCServerInfoMessage(NDCServerInfo ndcServerInfo) {
		super(ndcServerInfo);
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

	/**
	 * This is the only setter for instanceName; its spelling differs from getInstanceName, so a
	 * search for one name does not find the other.
	 */
	public void setIntanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	@Override
	public String toString() {
		return "NDCServerInfoMessage [tierName=" + tierName + ", serverName=" + serverName + ", instanceName=" + instanceName
				+ ", NDC=" + getNDCAddress() + "]";
	}
}
