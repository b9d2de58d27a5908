/**
 * Config type 6: open a session connection for request req_id.
 */
public class NDCRunCommandMessage extends NDCResponseMessage {

	/**
	 * Stays null until setRequestId is called; toString then prints requestId=null.
	 */
	private String requestId = null;

	public NDCRunCommandMessage(NDCServerInfo ndcServerInfo) {
		super(ndcServerInfo);
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	/**
	 * Prints the controller address through getNDCAddress, which falls back to "NA" without an
	 * NDCServerInfo.
	 */
	@Override
	public String toString() {
		return "NDCRunCommandMessage [requestId=" + requestId + ", NDC=" + getNDCAddress() + "]";
	}
}
