/**
 * Holds one sample of message-rate and processing-time statistics as fifteen plain doubles and
 * renders them in two forms: toString gives a labelled view for logging, and printResult gives one
 * space-separated line. Values enter only through the setters, and nothing here derives or checks
 * them, so any field never set stays 0.0 and prints as such. The printResult columns come in a
 * fixed order: messagePerSec, then min, max, mean and standard deviation of processing time, then
 * the six processingTime…ThPre fields from 50 to 999, then messageMeanRate, messagePer15Min,
 * messagePer5Min and messagePerMinute.
 */
public class SparkServerServiceModel implements Model{

    /**
     * Delimiter written between each pair of adjacent columns in printResult, fourteen times per
     * line; changing it changes the delimiter of every line produced.
     */
    private String separator = " ";

    /**
     * Each of these fifteen fields maps to exactly one printResult column, so adding a field means
     * adding both a getter/setter pair and an append step at the matching position.
     */
    private double messagePerSec;
    private double minProcessingTime;
    private double maxProcessingTime;
    private double meanProcessingTime;
    private double stdDevProcessingTime;
    private double processingTime50ThPre;
    private double processingTime75ThPre;
    private double processingTime95ThPre;
    private double processingTime98ThPre;
    private double processingTime99ThPre;
    private double processingTime999ThPre;
    private double messageMeanRate;
    private double messagePer15Min;
    private double messagePer5Min;
    private double messagePerMinute;

    public double getMessagePerSec() {
        return messagePerSec;
    }
    public void setMessagePerSec(double messagePerSec) {
        this.messagePerSec = messagePerSec;
    }
    public double getMinProcessingTime() {
        return minProcessingTime;
    }
    public void setMinProcessingTime(double minProcessingTime) {
        this.minProcessingTime = minProcessingTime;
    }
    public double getMaxProcessingTime() {
        return maxProcessingTime;
    }
    public void setMaxProcessingTime(double maxProcessingTime) {
        this.maxProcessingTime = maxProcessingTime;
    }
    public double getMeanProcessingTime() {
        return meanProcessingTime;
    }
    public void setMeanProcessingTime(double meanProcessingTime) {
        this.meanProcessingTime = meanProcessingTime;
    }
    public double getStdDevProcessingTime() {
        return stdDevProcessingTime;
    }
    public void setStdDevProcessingTime(double stdDevProcessingTime) {
        this.stdDevProcessingTime = stdDevProcessingTime;
    }
    public double getProcessingTime50ThPre() {
        return processingTime50ThPre;
    }
    public void setProcessingTime50ThPre(double processingTime50ThPre) {
        this.processingTime50ThPre = processingTime50ThPre;
    }
    public double getProcessingTime75ThPre() {
        return processingTime75ThPre;
    }
    public void setProcessingTime75ThPre(double processingTime75ThPre) {
        this.processingTime75ThPre = processingTime75ThPre;
    }
    public double getProcessingTime95ThPre() {
        return processingTime95ThPre;
    }
    public void setProcessingTime95ThPre(double processingTime95ThPre) {
        this.processingTime95ThPre = processingTime95ThPre;
    }
    public double getProcessingTime98ThPre() {
        return processingTime98ThPre;
    }
    public void setProcessingTime98ThPre(double processingTime98ThPre) {
        this.processingTime98ThPre = processingTime98ThPre;
    }
    public double getProcessingTime99ThPre() {
        return processingTime99ThPre;
    }
    public void setProcessingTime99ThPre(double processingTime99ThPre) {
        this.processingTime99ThPre = processingTime99ThPre;
    }
    public double getProcessingTime999ThPre() {
        return processingTime999ThPre;
    }
    public void setProcessingTime999ThPre(double processingTime999ThPre) {
        this.processingTime999ThPre = processingTime999ThPre;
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
        // Lists the fields in declaration order with names attached; unlike printResult it uses
        // Java's default double-to-string conversion rather than Utils.fmtDouble, so the two
        // outputs may show the same value differently.
        return "SparkServerTimeModel [messagePerSec=" + messagePerSec + ", minProcessingTime=" + minProcessingTime
                + ", maxProcessingTime=" + maxProcessingTime + ", meanProcessingTime=" + meanProcessingTime
                + ", stdDevProcessingTime=" + stdDevProcessingTime + ", processingTime50ThPre=" + processingTime50ThPre
                + ", processingTime75ThPre=" + processingTime75ThPre + ", processingTime95ThPre="
                + processingTime95ThPre + ", processingTime98ThPre=" + processingTime98ThPre
                + ", processingTime99ThPre=" + processingTime99ThPre + ", processingTime999ThPre="
                + processingTime999ThPre + ", messageMeanRate=" + messageMeanRate + ", messagePer15Min="
                + messagePer15Min + ", messagePer5Min=" + messagePer5Min + ", messagePerMinute=" + messagePerMinute
                + "]";
    }

    @Override
    public String printResult() {
        // A fresh buffer per call, so repeated calls never accumulate earlier output.
        StringBuffer buffer = new StringBuffer();
        // Every value passes through Utils.fmtDouble, and the append order here defines the column
        // positions, so reordering these calls shifts the meaning of every column after the
        // change.
        buffer.append(Utils.fmtDouble(messagePerSec))
				.append(separator).append(Utils.fmtDouble(minProcessingTime))
				.append(separator).append(Utils.fmtDouble(maxProcessingTime))
				.append(separator).append(Utils.fmtDouble(meanProcessingTime))
				.append(separator).append(Utils.fmtDouble(stdDevProcessingTime))
				.append(separator).append(Utils.fmtDouble(processingTime50ThPre))
				.append(separator).append(Utils.fmtDouble(processingTime75ThPre))
				.append(separator).append(Utils.fmtDouble(processingTime95ThPre))
				.append(separator).append(Utils.fmtDouble(processingTime98ThPre))
				.append(separator).append(Utils.fmtDouble(processingTime99ThPre))
				.append(separator).append(Utils.fmtDouble(processingTime999ThPre))
				.append(separator).append(Utils.fmtDouble(messageMeanRate))
				.append(separator).append(Utils.fmtDouble(messagePer15Min))
                .append(separator).append(Utils.fmtDouble(messagePer5Min)).append(separator)
                .append(Utils.fmtDouble(messagePerMinute)).append("\n");
        // The trailing newline ends the record, so results from successive samples concatenate
        // into one line each.
        return buffer.toString();
    }
	

}
