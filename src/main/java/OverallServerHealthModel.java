/**
 * Holds three server health counts as doubles and prints them through Utils.fmtDouble as one
 * space-separated line for the Model contract. Unlike the text-based models, the fields default to
 * 0.0, and printResult() ends with a separator and then a newline.
 */
public class OverallServerHealthModel implements Model {

	private String separator = " ";

	private double totalServer;

	private double successHealthStatus;

	private double failureHealthStatus;

	public double getTotalServer() {
		return totalServer;
	}

	public void setTotalServer(double totalServer) {
		this.totalServer = totalServer;
	}

	public double getSuccessHealthStatus() {
		return successHealthStatus;
	}

	public void setSuccessHealthStatus(double successHealthStatus) {
		this.successHealthStatus = successHealthStatus;
	}

	public double getFailureHealthStatus() {
		return failureHealthStatus;
	}

	public void setFailureHealthStatus(double failureHealthStatus) {
		this.failureHealthStatus = failureHealthStatus;
	}

	@Override
	public String toString() {
		return "OverallServerHealthModel [totalServer=" + totalServer + ", successHealthStatus=" + successHealthStatus
				+ ", failureHealthStatus=" + failureHealthStatus + "]";
	}

	@Override
	public String printResult() {
		StringBuffer buffer = new StringBuffer();
		// Each value is formatted by Utils.fmtDouble before it is appended. A separator follows
		// every value, including the last, so the line ends with a space before the newline.
		buffer.append(Utils.fmtDouble(this.totalServer)).append(this.separator)
				.append(Utils.fmtDouble(this.successHealthStatus)).append(this.separator)
				.append(Utils.fmtDouble(this.failureHealthStatus)).append(this.separator).append("\n");
		return buffer.toString();
	}

}
