/**
 * Base of every message parsed from a controller line.
 */
public abstract class NDCResponseMessage {

	NDCServerInfo ndcServerInfo = null;

	public NDCResponseMessage() {
	}

	public NDCResponseMessage(NDCServerInfo ndcServerInfo) {
		this.ndcServerInfo = ndcServerInfo;
	}

	/**
	 * The controller address active now, for logs.
	 */
	public String getNDCAddress() {
		if (ndcServerInfo == null) {
			return "NA";
		}
		return ndcServerInfo.getActiveNDCAddress();
	}
}
