import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Runs one monitor of a test run on its own thread in controller-connected mode and carries its
 * output over the shared data connection. A file (LPS) request runs ServerSendFileEexecutor, any
 * other line runs the monitor that MonitorFactory builds for its thread-program name.
 */
public class MonitorExecutor extends Thread {

	private String className = "MonitorExecutor";

	private MonParameters monParameters = null;
	private TestRunController testRunController = null;
	private TestRunObserver observer = null;
	private NDCServerInfo ndcServerInfo = null;
	private TCPConnector dataConnection = null;
	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;
	private String monitorId = null;
	private String dataTag = null;
	private volatile boolean monitorOver = false;

	public MonitorExecutor(MonParameters monParameters, TestRunController testRunController, TestRunObserver observer,
			NDCServerInfo ndcServerInfo, TCPConnector dataConnection, CmonLog cmonLog, CmonConfig cmonConfig, CmonUtils cmonUtils) {
		super("MonitorExecutor[" + testRunController.getTestRun() + "_" + monParameters.getMonitorId() + "]");
		this.monParameters = monParameters;
		this.testRunController = testRunController;
		this.observer = observer;
		this.ndcServerInfo = ndcServerInfo;
		this.dataConnection = dataConnection;
		this.cmonLog = cmonLog;
		this.cmonConfig = cmonConfig;
		this.cmonUtils = cmonUtils;
		this.monitorId = String.valueOf(monParameters.getMonitorId());
		this.dataTag = NDCMessages.getDataTag(testRunController.getTestRun(), monitorId);
	}

	public MonParameters getMonParameters() {
		return monParameters;
	}

	public String getMonitorId() {
		return monitorId;
	}

	public boolean isLPSMonitor() {
		return Server.STR_CM_GET_FILE_REQ.equals(monParameters.getType().trim());
	}

	/**
	 * Sends the monitor's text as one chunk on the data connection. A chunk always ends with a
	 * newline, because the controller reads the data connection line by line. Nothing is sent once
	 * the monitor is over. The flag is "send now"; every caller passes true and false is treated the
	 * same way.
	 */
	public boolean sendOutput(String data, boolean isEOF) {
		if (isMonitorOver()) {
			cmonLog.debugLog(className, "sendOutput", "", "", "Monitor is over, data not sent. Monitor Id = " + monitorId);
			return false;
		}
		if (data == null || data.length() == 0) {
			return true;
		}
		if (!data.endsWith("\n")) {
			data = data + "\n";
		}
		byte[] bytes = data.getBytes();
		return dataConnection.sendDataToNDC(bytes, bytes.length, className, dataTag, System.currentTimeMillis()) == 1;
	}

	/**
	 * True once this monitor was stopped (end monitor, end test, LPS switch) or all tests stopped.
	 */
	public boolean isMonitorOver() {
		return monitorOver || observer.isTestStop();
	}

	public void setMonitorOver() {
		monitorOver = true;
	}

	/**
	 * Called by the monitor from its own thread when it closes. The executor is removed from its test
	 * run and, as Server.endMonitorThread does in listen mode, the calling monitor thread is ended.
	 */
	public void endMonitorThread() {
		cmonLog.debugLogAlways(className, "endMonitorThread", "", "", "Monitor ended. Test Run = " + testRunController.getTestRun() + ", Monitor Id = " + monitorId);
		monitorOver = true;
		testRunController.removeMonitor(monitorId, this);
		if (Thread.currentThread() == this) {
			stop();
		}
	}

	public String getCmonHost() {
		return observer.getCmonHost();
	}

	@Override
	public void run() {
		cmonLog.debugLogAlways(className, "run", "", "", "Monitor started. Test Run = " + testRunController.getTestRun() + ", NDC [" + ndcServerInfo.getActiveNDCAddress() + "], Monitor = " + monParameters);
		try {
			if (isLPSMonitor()) {
				new ServerSendFileEexecutor(cmonLog, cmonConfig, cmonUtils, monParameters, ndcServerInfo, this).startMonitor();
			} else {
				Monitor monitor = new MonitorFactory(cmonLog).getMonitor(monParameters.ThreadProgram, this);
				if (monitor == null) {
					cmonLog.errorLog(className, "run", "", "", "Unknown monitor (" + monParameters.ThreadProgram + "). Monitor = " + monParameters);
				} else {
					monitor.startMonitor();
				}
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "run", "", "", "Caught exception in running monitor = " + monParameters, e);
		} finally {
			monitorOver = true;
			testRunController.removeMonitor(monitorId, this);
			cmonLog.debugLogAlways(className, "run", "", "", "Monitor thread finished. Test Run = " + testRunController.getTestRun() + ", Monitor Id = " + monitorId);
		}
	}

	@Override
	public String toString() {
		return "MonitorExecutor [testRun=" + testRunController.getTestRun() + ", monitorId=" + monitorId + ", over=" + monitorOver + "]";
	}
}
