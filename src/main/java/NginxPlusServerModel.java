/*
 * Holds six server-level figures, two as long counts and four as doubles, and prints them as one
 * space-separated line via printResult; clear zeroes them for reuse.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public  class NginxPlusServerModel implements NginxModel{
	
	private long activeConnection;
	
	private double requestPerSec;
	
	private double acceptedConnPerSec;
	
	private double droppedConnPerSec;
	
	private double reqPerConn;
	
	private long idleConnection;	
	
	private String separator = " ";
	
	/**
	 * Same pattern as the other models: at most three decimals, a dot mark and no grouping, so
	 * 3.14159 gives "3.142" and 0.5 gives ".5".
	 */
	public String fmtDouble(double d) {
		DecimalFormat df = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
		return df.format(d);
	}

	
	@Override
	public String printResult() {

		StringBuilder serverSummary = new StringBuilder();
		// The long fields are concatenated directly rather than through fmtDouble, so they print
		// as plain integers. The six columns run activeConnection, requestPerSec,
		// acceptedConnPerSec, droppedConnPerSec, reqPerConn, idleConnection.
		serverSummary.append(activeConnection + separator);
		serverSummary.append(fmtDouble(requestPerSec) + separator);
		serverSummary.append(fmtDouble(acceptedConnPerSec) + separator);
		serverSummary.append(fmtDouble(droppedConnPerSec) + separator);
		serverSummary.append(fmtDouble(reqPerConn) + separator);
		// The last column ends with a newline instead of the separator, so the line has no
		// trailing space.
		serverSummary.append(idleConnection + "\n");
		return serverSummary.toString();

	}
	
	
	public long getActiveConnection() {
		return activeConnection;
	}

	public void setActiveConnection(long activeConnection) {
		this.activeConnection = activeConnection;
	}

	public double getRequestPerSec() {
		return requestPerSec;
	}

	public void setRequestPerSec(double requestPerSec) {
		this.requestPerSec = requestPerSec;
	}

	public double getAcceptedConnPerSec() {
		return acceptedConnPerSec;
	}

	public void setAcceptedConnPerSec(double acceptedConnPerSec) {
		this.acceptedConnPerSec = acceptedConnPerSec;
	}

	public double getDroppedConnPerSec() {
		return droppedConnPerSec;
	}

	public void setDroppedConnPerSec(double droppedConnPerSec) {
		this.droppedConnPerSec = droppedConnPerSec;
	}

	public double getReqPerConn() {
		return reqPerConn;
	}

	public void setReqPerConn(double reqPerConn) {
		this.reqPerConn = reqPerConn;
	}

	public long getIdleConnection() {
		return idleConnection;
	}

	public void setIdleConnection(long idleConnection) {
		this.idleConnection = idleConnection;
	}

	@Override
	public String toString() {
		return "ExampleNginxPlusServerModel [activeConnection=" + activeConnection + ", requestPerSec=" + requestPerSec
				+ ", acceptedConnPerSec=" + acceptedConnPerSec + ", droppedConnPerSec=" + droppedConnPerSec
				+ ", reqPerConn=" + reqPerConn + ", idleConnection=" + idleConnection + "]";
	}


	@Override
	public void clear() {
		// The assignments are independent, so their order need not match the print order; the
		// separator is left as is.
		activeConnection = 0;
		droppedConnPerSec = 0;
		acceptedConnPerSec = 0;
		idleConnection = 0;
		requestPerSec = 0;
		reqPerConn = 0;
	}
	
	
	

}
