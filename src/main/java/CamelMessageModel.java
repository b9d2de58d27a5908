/**
 * Carries one messages-per-second rate as a Model. printResult formats it with Utils.fmtDouble and
 * appends the separator and a newline, so its output ends in a space followed by a line break.
 */
public class CamelMessageModel implements Model{

	private String separator = " ";

	private double messagePerSec;

	public String toString() {
		return ("CamelMessageModel [separator=" + separator + ", messagePerSec=" + messagePerSec + "]");
	}

	/**
	 * @return the messagePerSec
	 */
	public double getMessagePerSec() {
		return messagePerSec;
	}

	/**
	 * @param messagePerSec the messagePerSec to set
	 */
	public void setMessagePerSec(double messagePerSec) {
		this.messagePerSec = messagePerSec;
	}

	@Override
	public String printResult() {
		StringBuffer resultBfr = new StringBuffer();
		resultBfr.append(Utils.fmtDouble(messagePerSec)).append(separator).append("\n");
		return resultBfr.toString();
	}

}
