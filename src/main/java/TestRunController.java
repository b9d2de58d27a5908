import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * One running test run of one controller. It starts a MonitorExecutor per monitor, keyed by the
 * monitor id, and sends the data-connection heartbeat while the data connection is idle.
 */
public class TestRunController implements Runnable {

	private String className = "TestRunController";

	private String testRun = null;
	private long partitionId = -1;
	private long progressInterval = 0;
	private TestRunObserver observer = null;
	private TCPConnector dataConnection = null;
	private NDCServerInfo ndcServerInfo = null;
	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;

	private ConcurrentHashMap<String, MonitorExecutor> monitorMap = new ConcurrentHashMap<String, MonitorExecutor>();
	private volatile boolean stopTest = false;
	private Object waitLock = new Object();

	public TestRunController(String testRun, long partitionId, long progressInterval, TestRunObserver observer,
			TCPConnector dataConnection, NDCServerInfo ndcServerInfo, CmonLog cmonLog, CmonConfig cmonConfig, CmonUtils cmonUtils) {
		this.testRun = testRun;
		this.partitionId = partitionId;
		this.progressInterval = progressInterval;
		this.observer = observer;
		this.dataConnection = dataConnection;
		this.ndcServerInfo = ndcServerInfo;
		this.cmonLog = cmonLog;
		this.cmonConfig = cmonConfig;
		this.cmonUtils = cmonUtils;

		Thread hbThread = new Thread(this, "TestRunController[" + testRun + "]");
		hbThread.setDaemon(true);
		hbThread.start();
		cmonLog.debugLogAlways(className, "Constructor", "", "", "Test Run controller started. " + this);
	}

	public String getTestRun() {
		return testRun;
	}

	public void setPartitionId(long partitionId) {
		cmonLog.debugLogAlways(className, "setPartitionId", "", "", "Test Run = " + testRun + ", Partition " + this.partitionId + " -> " + partitionId);
		this.partitionId = partitionId;
	}

	/**
	 * Starts a monitor for the given line. A blank line is not a monitor. A running monitor with the
	 * same id is stopped and replaced.
	 */
	public boolean addMonitor(MonParameters monParameters) {
		if (stopTest || monParameters.getType().trim().equals("")) {
			cmonLog.debugLog(className, "addMonitor", "", "", "Monitor not added. Test Run = " + testRun + ", Stopped = " + stopTest + ", Monitor = " + monParameters);
			return false;
		}
		MonitorExecutor executor = new MonitorExecutor(monParameters, this, observer, ndcServerInfo, dataConnection, cmonLog, cmonConfig, cmonUtils);
		MonitorExecutor old = monitorMap.put(executor.getMonitorId(), executor);
		if (old != null) {
			cmonLog.debugLogAlways(className, "addMonitor", "", "", "Replacing running monitor with same id. Test Run = " + testRun + ", Monitor Id = " + executor.getMonitorId());
			old.setMonitorOver();
		}
		executor.start();
		return true;
	}

	/**
	 * Removes the executor only if it is still the one registered under the id.
	 */
	void removeMonitor(String monitorId, MonitorExecutor executor) {
		monitorMap.remove(monitorId, executor);
	}

	public void stopMonitor(String monitorId) {
		MonitorExecutor executor = monitorMap.remove(String.valueOf(monitorId));
		cmonLog.debugLogAlways(className, "stopMonitor", "", "", "Test Run = " + testRun + ", Monitor Id = " + monitorId + ", Found = " + (executor != null));
		if (executor != null) {
			executor.setMonitorOver();
		}
	}

	public void stopAllMonitors() {
		cmonLog.debugLogAlways(className, "stopAllMonitors", "", "", "Test Run = " + testRun + ", Monitors = " + monitorMap.keySet());
		for (Iterator<String> i = monitorMap.keySet().iterator(); i.hasNext();) {
			stopMonitor(i.next());
		}
	}

	/**
	 * Stops the file (LPS) monitors, so no LPS connection stays on the old controller. They are not
	 * restarted; the controller sends their configuration again.
	 */
	public boolean stopLPSMonitorsToChangeConnection() {
		try {
			for (Iterator<MonitorExecutor> i = monitorMap.values().iterator(); i.hasNext();) {
				MonitorExecutor executor = i.next();
				if (executor.isLPSMonitor()) {
					stopMonitor(executor.getMonitorId());
				}
			}
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "stopLPSMonitorsToChangeConnection", "", "", "Caught exception in stopping LPS monitors. Test Run = " + testRun, e);
			return false;
		}
	}

	/**
	 * Stops every monitor and the heartbeat loop. It may be called more than once.
	 */
	public void setStopTest() {
		cmonLog.debugLogAlways(className, "setStopTest", "", "", "Stopping Test Run = " + testRun);
		stopTest = true;
		stopAllMonitors();
		synchronized (waitLock) {
			waitLock.notifyAll();
		}
	}

	public boolean isTestStop() {
		return stopTest;
	}

	/**
	 * Heartbeat loop: every data sample interval, when the data connection is up and nothing was sent
	 * for the heartbeat interval, a heartbeat is sent. The lock on the connector keeps it apart from
	 * the monitors' data.
	 */
	@Override
	public void run() {
		while (!stopTest) {
			try {
				synchronized (waitLock) {
					if (!stopTest) {
						waitLock.wait(Math.max(observer.getDataSampleInterval(), 100));
					}
				}
				if (stopTest) {
					break;
				}
				synchronized (dataConnection) {
					if (dataConnection.isConnected()
							&& System.currentTimeMillis() - dataConnection.getLastHeartBeatTS() >= observer.getDataHBInterval()) {
						if (dataConnection.sendDataHeartBeatMessage(testRun) == 1) {
							dataConnection.setLastHeartBeatTS(System.currentTimeMillis());
						}
					}
				}
			} catch (Exception e) {
				cmonLog.stackTraceLog(className, "run", "", "", "Caught exception in heartbeat loop. Test Run = " + testRun, e);
			}
		}
		cmonLog.debugLogAlways(className, "run", "", "", "Heartbeat loop ended. Test Run = " + testRun);
	}

	@Override
	public String toString() {
		return "TestRunController [testRun=" + testRun + ", partitionId=" + partitionId + ", progressInterval=" + progressInterval
				+ ", monitors=" + monitorMap.keySet() + ", stopTest=" + stopTest + "]";
	}
}
