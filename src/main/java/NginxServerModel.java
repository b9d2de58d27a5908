/*
 * Holds connection and request figures for a server and renders them as one space-separated line
 * whose layout depends on the boolean passed to the constructor. With the flag true, printResult
 * writes 11 columns led by connection counts and the two percentages. With it false, it writes 10
 * columns led by requests per second, including requestWaiting. clear zeroes the metrics but keeps
 * the separator and the flag, so a reused instance keeps its layout.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NginxServerModel implements NginxModel{

	private long activeConnections;
	
	private double requestPerSec;
	
	private double acceptedConnection;
	
	private double handledConnection;
	
	private long requestReading;
	
	private long requestWritting;
	
	private long requestWaiting;
	
	private double waitingIdleConnPct;
	
	private double droppedConnPct;

	private double requestPerConnection;

	private long idleConnection;	
	
	private String separator = " ";
	
	/**
	 * The only constructor always overwrites this initial false, so the flag is whatever the
	 * caller passed.
	 */
	private boolean version =  false;

	public NginxServerModel(boolean version) {
		this.version =  version;
	}
	
	/**
	 * Rounds to at most three decimals with a dot as decimal mark, with no leading zero below
	 * one: 12.3456 gives "12.346" and 0.75 gives ".75".
	 */
	public String fmtDouble(double d) {
		DecimalFormat df = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
		return df.format(d);
	}

	public double getDroppedConnections() {
		return droppedConnections;
	}

	public void setDroppedConnections(double droppedConnections) {
		this.droppedConnections = droppedConnections;
	}

	/**
	 * Declared after its accessors; field position does not affect visibility in Java, and it
	 * defaults to 0 like the others.
	 */
	private double droppedConnections;
	
		
	@Override
	public String printResult() {
	
		StringBuilder serverSummary = new StringBuilder();

		// True layout: active, idle, reading, writing, waitingIdleConnPct, droppedConnPct,
		// requestPerSec, requestPerConnection, accepted, handled, droppedConnections;
		// requestWaiting is not printed here.
		if (version) {
			serverSummary.append(activeConnections + separator);
			serverSummary.append(idleConnection + separator);
			serverSummary.append(requestReading + separator);
			serverSummary.append(requestWritting + separator);
			serverSummary.append(fmtDouble(waitingIdleConnPct) + separator);
			serverSummary.append(fmtDouble(droppedConnPct) + separator);
			serverSummary.append(fmtDouble(requestPerSec) + separator);
			serverSummary.append(fmtDouble(requestPerConnection) + separator);
			serverSummary.append(fmtDouble(acceptedConnection) + separator);
			serverSummary.append(fmtDouble(handledConnection) + separator);
			serverSummary.append(fmtDouble(droppedConnections) + "\n");
		} else {
			// The false layout omits both percentage fields and prints requestWaiting; the long
			// fields are concatenated as plain integers.
			serverSummary.append(activeConnections + separator);
			serverSummary.append(fmtDouble(requestPerSec) + separator);
			serverSummary.append(fmtDouble(acceptedConnection) + separator);
			serverSummary.append(fmtDouble(handledConnection) + separator);
			serverSummary.append(fmtDouble(requestPerConnection) + separator);
			serverSummary.append(idleConnection + separator);
			serverSummary.append(requestReading + separator);
			serverSummary.append(requestWritting + separator);
			serverSummary.append(requestWaiting + separator);
			// droppedConnections is concatenated here without fmtDouble, so it uses Java's default
			// double text: 3.0 prints as "3.0" and 0.5 as "0.5", while the true layout prints "3"
			// and ".5".
			serverSummary.append(droppedConnections + "\n");
		}
		
		return serverSummary.toString();
	}

	public long getActiveConnections() {
		return activeConnections;
	}

	public void setActiveConnections(long activeConnections) {
		this.activeConnections = activeConnections;
	}

	public double getRequestPerSec() {
		return requestPerSec;
	}

	public void setRequestPerSec(double requestPerSec) {
		this.requestPerSec = requestPerSec;
	}

	public double getAcceptedConnection() {
		return acceptedConnection;
	}

	public void setAcceptedConnection(double acceptedConnection) {
		this.acceptedConnection = acceptedConnection;
	}

	public double getHandledConnection() {
		return handledConnection;
	}

	public void setHandledConnection(double handledConnection) {
		this.handledConnection = handledConnection;
	}

	public long getRequestReading() {
		return requestReading;
	}

	public void setRequestReading(long requestReading) {
		this.requestReading = requestReading;
	}

	public long getRequestWritting() {
		return requestWritting;
	}

	public void setRequestWritting(long requestWritting) {
		this.requestWritting = requestWritting;
	}

	public long getRequestWaiting() {
		return requestWaiting;
	}

	public void setRequestWaiting(long requestWaiting) {
		this.requestWaiting = requestWaiting;
	}

	public double getWaitingIdleConnPct() {
		return waitingIdleConnPct;
	}

	public void setWaitingIdleConnPct(double waitingIdleConnPct) {
		this.waitingIdleConnPct = waitingIdleConnPct;
	}

	public double getDroppedConnPct() {
		return droppedConnPct;
	}

	public void setDroppedConnPct(double droppedConnPct) {
		this.droppedConnPct = droppedConnPct;
	}

	public double getRequestPerConnection() {
		return requestPerConnection;
	}

	public void setRequestPerConnection(double requestPerConnection) {
		this.requestPerConnection = requestPerConnection;
	}

	public long getIdleConnection() {
		return idleConnection;
	}

	public void setIdleConnection(long idleConnection) {
		this.idleConnection = idleConnection;
	}

	public String getSeparator() {
		return separator;
	}

	/**
	 * Changing the separator affects every column boundary of later printResult calls but not the
	 * final newline; a null separator would be concatenated as the text "null".
	 */
	public void setSeparator(String separator) {
		this.separator = separator;
	}

	public boolean isVersion() {
		return version;
	}

	/**
	 * Switching the flag changes the column count and order of the next printResult output.
	 */
	public void setVersion(boolean version) {
		this.version = version;
	}

	@Override
	public  void clear() {
		// Zeroes all twelve metrics; separator and version stay, so the layout and delimiter
		// survive the reset.
		acceptedConnection = 0;
		activeConnections = 0;
		handledConnection = 0;
		idleConnection = 0;
		requestPerConnection = 0;
		requestPerSec = 0;
		requestReading = 0;
		requestWaiting = 0;
		requestWritting = 0;
		droppedConnPct = 0;
		droppedConnections = 0;
		waitingIdleConnPct = 0;		
	}

	@Override
	public String toString() {
		// Uses default double text and also reports the separator and version flag, so it shows
		// both layout settings as well as the metrics.
		return "NginxServerModel [activeConnections=" + activeConnections + ", requestPerSec=" + requestPerSec
				+ ", acceptedConnection=" + acceptedConnection + ", handledConnection=" + handledConnection
				+ ", requestReading=" + requestReading + ", requestWritting=" + requestWritting + ", requestWaiting="
				+ requestWaiting + ", waitingIdleConnPct=" + waitingIdleConnPct + ", droppedConnPct=" + droppedConnPct
				+ ", requestPerConnection=" + requestPerConnection + ", idleConnection=" + idleConnection
				+ ", separator=" + separator + ", version=" + version + "]";
	}
	
}
