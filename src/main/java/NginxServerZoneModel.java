/*
 * Holds per-zone request, response and throughput figures and renders them as one space-separated
 * line of 11 columns. The single long count prints as a plain integer, the ten doubles go through
 * fmtDouble, and the line ends with a newline. The setters store values unchecked. clear zeroes
 * all of them for reuse and leaves the separator as it is.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NginxServerZoneModel implements NginxModel {

	/**
	 * The only long field; printResult concatenates it directly, so it is the one column not
	 * rounded by fmtDouble.
	 */
	private long currentRequest;


	private double requestPerSec;


	private double responsePerSec;


	private double response1XXPerSec;


	private double response2XXPerSec;


	private double response3XXPerSec;


	private double response4XXPerSec;


	private double response5XXPerSec;

	private double discardedRequestPerSec;


	/**
	 * Stored and printed exactly as set; no unit conversion happens in this class.
	 */
	private double recievedThroughput;


	private double transmittedThroughput;
	
	private String separator = " ";

	/**
	 * Rounds to at most three decimals with a dot mark and no grouping: 1048576.4 gives
	 * "1048576.4" and 0.25 gives ".25".
	 */
	public String fmtDouble(double d) {
		DecimalFormat df = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
		return df.format(d);
	}

	@Override
	public String printResult() {

		StringBuilder serverZoneSummary = new StringBuilder();
		// Order: currentRequest, requestPerSec, responsePerSec, the five status-class rates from
		// 1XX to 5XX, discardedRequestPerSec, then received and transmitted throughput. Position
		// is the only thing that identifies a column.
		serverZoneSummary.append(currentRequest + separator);
		serverZoneSummary.append(fmtDouble(requestPerSec) + separator);
		serverZoneSummary.append(fmtDouble(responsePerSec) + separator);
		serverZoneSummary.append(fmtDouble(response1XXPerSec) + separator);
		serverZoneSummary.append(fmtDouble(response2XXPerSec) + separator);
		serverZoneSummary.append(fmtDouble(response3XXPerSec) + separator);
		serverZoneSummary.append(fmtDouble(response4XXPerSec) + separator);
		serverZoneSummary.append(fmtDouble(response5XXPerSec) + separator);
		serverZoneSummary.append(fmtDouble(discardedRequestPerSec) + separator);
		serverZoneSummary.append(fmtDouble(recievedThroughput) + separator);
		// The newline replaces the separator after the final column, so the line has no trailing
		// space.
		serverZoneSummary.append(fmtDouble(transmittedThroughput) + "\n");
		
		return serverZoneSummary.toString();
		
	}

	@Override
	public void clear() {
		// Resets all eleven metrics to 0; printResult afterwards yields eleven "0" columns.
		currentRequest = 0;
		requestPerSec = 0;
		responsePerSec = 0;
		response1XXPerSec = 0;
		response2XXPerSec = 0;
		response3XXPerSec = 0;
		response4XXPerSec = 0;
		response5XXPerSec = 0;
		discardedRequestPerSec = 0;
		recievedThroughput = 0;
		transmittedThroughput = 0;
	}

	public long getCurrentRequest() {
		return currentRequest;
	}

	public void setCurrentRequest(long currentRequest) {
		this.currentRequest = currentRequest;
	}

	public double getRequestPerSec() {
		return requestPerSec;
	}

	public void setRequestPerSec(double requestPerSec) {
		this.requestPerSec = requestPerSec;
	}

	public double getResponsePerSec() {
		return responsePerSec;
	}

	public void setResponsePerSec(double responsePerSec) {
		this.responsePerSec = responsePerSec;
	}

	public double getResponse1XXPerSec() {
		return response1XXPerSec;
	}

	/**
	 * The parameter name differs from the field by case, so the field is assigned without this;
	 * nothing checks that the five class rates add up to responsePerSec.
	 */
	public void setResponse1XXPerSec(double response1xxPerSec) {
		response1XXPerSec = response1xxPerSec;
	}

	public double getResponse2XXPerSec() {
		return response2XXPerSec;
	}

	public void setResponse2XXPerSec(double response2xxPerSec) {
		response2XXPerSec = response2xxPerSec;
	}

	public double getResponse3XXPerSec() {
		return response3XXPerSec;
	}

	public void setResponse3XXPerSec(double response3xxPerSec) {
		response3XXPerSec = response3xxPerSec;
	}

	public double getResponse4XXPerSec() {
		return response4XXPerSec;
	}

	public void setResponse4XXPerSec(double response4xxPerSec) {
		response4XXPerSec = response4xxPerSec;
	}

	public double getResponse5XXPerSec() {
		return response5XXPerSec;
	}

	public void setResponse5XXPerSec(double response5xxPerSec) {
		response5XXPerSec = response5xxPerSec;
	}

	public double getDiscardedRequestPerSec() {
		return discardedRequestPerSec;
	}

	public void setDiscardedRequestPerSec(double discardedRequestPerSec) {
		this.discardedRequestPerSec = discardedRequestPerSec;
	}

	public double getRecievedThroughput() {
		return recievedThroughput;
	}

	public void setRecievedThroughput(double recievedThroughput) {
		this.recievedThroughput = recievedThroughput;
	}

	public double getTransmittedThroughput() {
		return transmittedThroughput;
	}

	public void setTransmittedThroughput(double transmittedThroughput) {
		this.transmittedThroughput = transmittedThroughput;
	}

	@Override
	public String toString() {
		// The default double text here keeps full precision, unlike printResult; the bracketed
		// prefix is a fixed literal.
		return "ExampleNginxServerZoneModel [currentRequest=" + currentRequest + ", requestPerSec=" + requestPerSec
				+ ", responsePerSec=" + responsePerSec + ", response1XXPerSec=" + response1XXPerSec
				+ ", response2XXPerSec=" + response2XXPerSec + ", response3XXPerSec=" + response3XXPerSec
				+ ", response4XXPerSec=" + response4XXPerSec + ", response5XXPerSec=" + response5XXPerSec
				+ ", discardedRequestPerSec=" + discardedRequestPerSec + ", recievedThroughput=" + recievedThroughput
				+ ", transmittedThroughput=" + transmittedThroughput + "]";
	}


}
