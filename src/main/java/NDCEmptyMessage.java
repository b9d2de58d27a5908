/**
 * Config type 0: nothing to do.
 */
public class NDCEmptyMessage extends NDCResponseMessage {

	/**
	 * Starts as "NA", so getResult and toString show a value even when setResult is never called.
	 */
	private String result = "NA";

	public NDCEmptyMessage(NDCServerInfo ndcServerInfo) {
		super(ndcServerInfo);
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "NDCEmptyMessage [result=" + result + ", NDC=" + getNDCAddress() + "]";
	}
}
