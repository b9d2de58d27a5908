/*
 * Builds a new TCPConnector on each getTCPConnection call and logs every request through the
 * CmonLog given to the constructor. Nothing is cached or reused.
 */
import monitor.common.CmonLog;

public final class ConnectionProvider {
	private String className = "ConnectionProvider";

	private CmonLog cmonLog;
	
	
	/**
	 * The constructor logs through cmonLog at once, so a null log fails here.
	 */
	public ConnectionProvider(CmonLog cmonLog) {
		this.cmonLog = cmonLog;
		cmonLog.debugLogAlways(className, "Constructor","","","Connection Provider intialized.");
	}
	
	public TCPConnector getTCPConnection(NDCServerInfo ndc, int portOffset,String type,TestRunObserver observer) {
		cmonLog.debugLog(className, "getTCPConnection", "", "", "method called. NDC: " +ndc +", Type = "+type);
		return new TCPConnector(ndc, type,portOffset,cmonLog,observer);
	}

}
