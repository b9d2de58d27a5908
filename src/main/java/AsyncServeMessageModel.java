/**
 * Holds five message rates, each defaulting to 0.0, and renders them through printResult as one
 * space-separated line. The order is per-second, mean, 15-minute, 5-minute and then per-minute
 * rate, each formatted by Utils.fmtDouble. The line ends with a newline, which the other
 * printResult methods in this code do not add.
 */
public class AsyncServeMessageModel implements Model
{
	private String separator = " ";
	private double messagePerSec;
	private double messageMeanRate;
	private double messagePer15Min;
	private double messagePer5Min ;
	private double messagePerMinute;

	public double getMessagePerSec() {
		return messagePerSec;
	}
	public void setMessagePerSec(double messagePerSec) {
		this.messagePerSec = messagePerSec;
	}
	public double getMessageMeanRate() {
		return messageMeanRate;
	}
	public void setMessageMeanRate(double messageMeanRate) {
		this.messageMeanRate = messageMeanRate;
	}
	public double getMessagePer15Min() {
		return messagePer15Min;
	}
	public void setMessagePer15Min(double messagePer15Min) {
		this.messagePer15Min = messagePer15Min;
	}
	public double getMessagePer5Min() {
		return messagePer5Min;
	}
	public void setMessagePer5Min(double messagePer5Min) {
		this.messagePer5Min = messagePer5Min;
	}
	public double getMessagePerMinute() {
		return messagePerMinute;
	}
	public void setMessagePerMinute(double messagePerMinute) {
		this.messagePerMinute = messagePerMinute;
	}
	
	@Override
	public String toString() {
		return "AsyncServerServiceModel [messagePerSec=" + messagePerSec
				+ ", messageMeanRate=" + messageMeanRate
				+ ", messagePer15Min=" + messagePer15Min + ", messagePer5Min="
				+ messagePer5Min + ", messagePerMinute=" + messagePerMinute
				+ "]";
	}
	@Override
	public String printResult()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(Utils.fmtDouble(messagePerSec))
		.append(separator)
		.append(Utils.fmtDouble(messageMeanRate))
		.append(separator)
		.append(Utils.fmtDouble(messagePer15Min))
		.append(separator)
		.append(Utils.fmtDouble(messagePer5Min))
		.append(separator)
		.append(Utils.fmtDouble(messagePerMinute))
		.append("\n");
		
		return buffer.toString();
	}
}
