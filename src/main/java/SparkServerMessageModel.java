/**
 * Holds one consumed-message figure and renders it for output. printResult gives the value
 * formatted by Utils.fmtDouble plus a newline, while toString gives a labelled debug form.
 */
public class SparkServerMessageModel implements Model {
	private double messageConsumed;
	private String separator = " ";

	public SparkServerMessageModel() {
	}

	@Override
	public String toString() {
		return "SparkServerMessageModel [messageConsumed=" + messageConsumed
				+ "]";
	}

	public double getMessageConsumed() {
		return messageConsumed;
	}

	public void setMessageConsumed(double messageConsumed) {
		this.messageConsumed = messageConsumed;
	}

	@Override
	public String printResult() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(Utils.fmtDouble(messageConsumed)).append("\n");
		return stringBuffer.toString();
	}
}
