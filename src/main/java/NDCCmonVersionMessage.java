/**
 * Config type 8: the agent versions the controller offers.
 */
public class NDCCmonVersionMessage extends NDCResponseMessage {

	/**
	 * Stays null until setVersion is called, so any caller of getVersion must handle null.
	 */
	private String version = null;
	private String nfCmonVersion = null;
	/**
	 * Starts as false, so a message whose setForceUpdate is never called does not ask for a forced
	 * update.
	 */
	private boolean forceUpdate = false;

	public NDCCmonVersionMessage(NDCServerInfo ndcServerInfo) {
		super(ndcServerInfo);
	}

	/** cmon_version */
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/** cmon_nf_version */
	public String getNfCmonVersion() {
		return nfCmonVersion;
	}

	public void setNfCmonVersion(String nfCmonVersion) {
		this.nfCmonVersion = nfCmonVersion;
	}

	public boolean getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	@Override
	public String toString() {
		// The NDC part comes from getNDCAddress, which prints "NA" when the message was built
		// without an NDCServerInfo.
		return "NDCCmonVersionMessage [version=" + version + ", nfCmonVersion=" + nfCmonVersion + ", forceUpdate=" + forceUpdate
				+ ", NDC=" + getNDCAddress() + "]";
	}
}
