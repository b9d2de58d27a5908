/**
 * Holds the session expiry and creation rates of one context and renders them as a debug string or
 * as a line of two numbers.
 */
public class TomcatSessionManagerModel implements Model {
	private int	expiredSessionRate;
	private int	sessionCreationRate;
	private String separator = " ";

	public TomcatSessionManagerModel() {
	}

	public int getExpiredSessionRate() {
		return expiredSessionRate;
	}

	public void setExpiredSessionRate(int expiredSessionRate) {
		this.expiredSessionRate = expiredSessionRate;
	}

	public int getSessionCreationRate() {
		return sessionCreationRate;
	}

	public void setSessionCreationRate(int sessionCreationRate) {
		this.sessionCreationRate = sessionCreationRate;
	}

	/**
	 * The expired rate is written before the creation rate, with one space between them, and
	 * negatives print as 0.
	 */
	public String printResult() {
		StringBuffer buff = new StringBuffer();
		buff.append(Utils.fmtDouble(expiredSessionRate) + separator);
		buff.append(Utils.fmtDouble(sessionCreationRate));
		return buff.toString();
	}

	public String toString() {
		StringBuffer buff = new StringBuffer();

		buff.append("TomcatSessionManagerModel [");
		buff.append("expiredSessionRate=" + expiredSessionRate);
		buff.append(", sessionCreationRate=" + sessionCreationRate);
		buff.append("]");

		return buff.toString();		
	}
}
