/*
 * Keeps one controller session alive on its own thread. run builds the message parser, the test
 * run observer and two TCP connectors. It then loops: it connects the control connection, reads
 * lines and dispatches each one through processMessage, until the controller leaves the
 * configuration or an exception ends the loop. Test runs are created in createTestRun, which
 * registers each run both in testRunControllers and with the observer that uses the data
 * connection. Failed connects count toward the retry policy before the next controller address is
 * chosen. On exit the tests are stopped, both connections closed and the agent removed from
 * ServerAgentManager.
 */
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

/**
 * Serves one controller. It keeps a control connection to the active controller, sends the
 * identity line (ServerMessage) after each connect, reads the controller's lines and acts on them.
 * When the control connection was idle for the control read timeout it sends
 * NDCMessages.getConfigRequestMessage(). When the controller cannot be reached it retries per the
 * retry policy, then switches to the next backup.
 */
public class ServerAgent implements Runnable {

	private String className = "ServerAgent";

	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;
	private NDCServerInfo ndcServerInfo = null;
	private ServerAgentManager serverAgentManager = null;
	private ServerAgentHelper helper = null;
	private CmonTraceLog cmonTraceLog = null;

	private ServerAgentMessageParser messageParser = null;
	private TestRunObserver observer = null;
	private TCPConnector controlConnection = null;
	private TCPConnector dataConnection = null;

	/** Test runs this agent started, for the partition switch (the observer has no lookup). */
	private HashMap<String, TestRunController> testRunControllers = new HashMap<String, TestRunController>();

	/**
	 * Set from another thread. It is cleared before the configuration check, so an update that
	 * arrives during the check sets it again and is seen on the next turn.
	 */
	private volatile boolean cmonConfigUpdated = false;

	public ServerAgent(CmonLog cmonLog, CmonConfig cmonConfig, CmonUtils cmonUtils, NDCServerInfo ndcServerInfo,
			ServerAgentManager serverAgentManager, TestRunMgr testRunMgr, ServerAgentHelper helper, CmonTraceLog cmonTraceLog) {
		this.cmonLog = cmonLog;
		this.cmonConfig = cmonConfig;
		this.cmonUtils = cmonUtils;
		this.ndcServerInfo = ndcServerInfo;
		this.serverAgentManager = serverAgentManager;
		this.helper = helper;
		this.cmonTraceLog = cmonTraceLog;
	}

	public void setCmonConfigUpdated(boolean cmonConfigUpdated) {
		this.cmonConfigUpdated = cmonConfigUpdated;
	}

	@Override
	public void run() {
		cmonLog.debugLogAlways(className, "run", "", "", "Server Agent started. NDC = " + ndcServerInfo);
		try {
			messageParser = new ServerAgentMessageParser(ndcServerInfo, cmonLog, cmonUtils, cmonConfig);
			observer = new TestRunObserver(cmonLog, ndcServerInfo, helper, cmonTraceLog);
			ConnectionProvider provider = new ConnectionProvider(cmonLog);
			// The data connection gets 0 as its timeout and reports to the observer. The control
			// connection gets the control read timeout, so an idle read ends in the
			// SocketTimeoutException handled below.
			dataConnection = provider.getTCPConnection(ndcServerInfo, 0, "DataConnection", observer);
			controlConnection = provider.getTCPConnection(ndcServerInfo, (int) helper.getControlReadTimeout(), "ControlConnection", null);

			// Counts consecutive failed connects. It is reset after a successful connect and after
			// each switch to another controller.
			int failCount = 0;
			while (true) {
				if (cmonConfigUpdated) {
					cmonConfigUpdated = false;
					if (!helper.getControllerAddressMap().containsKey(ndcServerInfo.getKey())) {
						cmonLog.debugLogAlways(className, "run", "", "", "Controller is removed from configuration. Stopping agent. NDC = " + ndcServerInfo);
						break;
					}
				}

				if (!controlConnection.isConnected()) {
					if (connectControl()) {
						failCount = 0;
					} else {
						failCount++;
						// The switch happens once failures exceed maxRetry. With maxRetry 3, the
						// fourth consecutive failure switches, and counting restarts at 0 for the
						// new address.
						if (failCount > ndcServerInfo.getRetryPolicy().getMaxRetry()) {
							failCount = 0;
							String active = ndcServerInfo.switchToNextNDC();
							cmonLog.debugLogAlways(className, "run", "", "", "Switching to NDC = " + active);
							cmonTraceLog.monitorLog(className, "NDC[" + ndcServerInfo.getKey() + "]", -1, "Switching to NDC " + active, "");
							observer.checkAndSwitchConnection(active, dataConnection);
						}
						// The sleep follows every failed attempt, including the one that switched,
						// so the new address is first tried one retry interval later.
						Thread.sleep(ndcServerInfo.getRetryPolicy().getRetyrInterval());
					}
					continue;
				}

				String line = null;
				try {
					line = controlConnection.getBufferedReader().readLine();
				} catch (SocketTimeoutException e) {
					if (!sendControlMessage(NDCMessages.getConfigRequestMessage())) {
						controlConnection.closeConnection();
					}
					continue;
				} catch (IOException e) {
					cmonLog.errorLog(className, "run", "", "", "Control connection read error. NDC [" + ndcServerInfo.getActiveNDCAddress() + "], Error = " + e.getMessage());
				}

				if (line == null) {
					cmonLog.debugLogAlways(className, "run", "", "", "Control connection closed. NDC [" + ndcServerInfo.getActiveNDCAddress() + "]");
					controlConnection.closeConnection();
					continue;
				}
				// parseMessage may give null for a line it does not recognise; processMessage
				// returns early on null.
				processMessage(messageParser.parseMessage(line));
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "run", "", "", "Caught exception in Server Agent. NDC = " + ndcServerInfo, e);
		}

		// Reached after the configuration-removal break and after any exception, including an
		// interrupt during the retry sleep.
		observer.setStopTest(true);
		if (controlConnection != null) {
			controlConnection.closeConnection();
		}
		if (dataConnection != null) {
			dataConnection.closeConnection();
		}
		serverAgentManager.delServerAgent(ndcServerInfo.getKey());
	}

	/**
	 * The identity line must be the first message after every connect. If it cannot be sent, the
	 * new connection is closed and the attempt counts as a failure in run.
	 */
	private boolean connectControl() {
		if (!controlConnection.makeConnection()) {
			return false;
		}
		ServerMessage serverMessage = new ServerMessage.ServerMessagePropBuilder().setTierName(helper.getTierName())
				.setServerName(helper.getServerName()).setInstanceName(helper.getInstanceName())
				.setCmonVersion(helper.getCmonVersion()).setServerIp(helper.getHostName("IP"))
				.setHostName(helper.getHostName("HOST")).setCmonHome(cmonConfig.getCmonWorkPath())
				.setCmonPid(ProcessHandle.current().pid()).setCmonJavaHome(System.getProperty("java.home"))
				.setCmonStartTime(CavMonAgent.startTimeStamp).setMachineType(helper.getValue("MACHINE_TYPE", "NA"))
				.setAgentType(helper.getValue("AGENT_TYPE", "")).setEnvName(helper.getValue("ENV_NAME", "")).build();
		if (!sendControlMessage(serverMessage.getMessage())) {
			controlConnection.closeConnection();
			return false;
		}
		cmonTraceLog.monitorLog(className, "NDC[" + ndcServerInfo.getActiveNDCAddress() + "]", -1, "Control connection made", "");
		return true;
	}

	/**
	 * writeBytes adds no line ending and writes only the low byte of each char, so each message
	 * must carry its own terminator. On failure this only returns false, and the caller decides
	 * whether to close the connection.
	 */
	private boolean sendControlMessage(String message) {
		try {
			cmonLog.debugLog(className, "sendControlMessage", "", "", "Sending to NDC [" + ndcServerInfo.getActiveNDCAddress() + "] : " + message);
			controlConnection.getDataOutputStream().writeBytes(message);
			controlConnection.getDataOutputStream().flush();
			return true;
		} catch (Exception e) {
			cmonLog.errorLog(className, "sendControlMessage", "", "", "Caught exception in sending to NDC [" + ndcServerInfo.getActiveNDCAddress() + "], Error = " + e.getMessage());
			return false;
		}
	}

	/**
	 * First drops entries whose test run the observer no longer knows, so the map does not keep
	 * runs that have ended. A new controller with an existing key replaces the old entry.
	 */
	private TestRunController createTestRun(String testRun, long partitionId, long progressInterval) {
		for (Iterator<String> i = testRunControllers.keySet().iterator(); i.hasNext();) {
			if (!observer.isTestControllerExist(i.next())) {
				i.remove();
			}
		}
		TestRunController controller = new TestRunController(testRun, partitionId, progressInterval, observer, dataConnection,
				ndcServerInfo, cmonLog, cmonConfig, cmonUtils);
		testRunControllers.put(testRun, controller);
		observer.attach(controller, testRun);
		return controller;
	}

	/**
	 * Acts on one parsed controller line. Nothing is sent back.
	 */
	private void processMessage(NDCResponseMessage message) {
		// Logged before the null check, so lines the parser did not recognise still appear in the
		// log as null.
		cmonLog.debugLogAlways(className, "processMessage", "", "", "Message from NDC [" + ndcServerInfo.getActiveNDCAddress() + "] : " + message);
		if (message == null) {
			return;
		}
		if (message instanceof NDCServerStatusMessage) {
			NDCServerStatusMessage status = (NDCServerStatusMessage) message;
			// A retry interval of -1 means the status carries no policy. Otherwise update may
			// refuse the values, and the current policy is kept.
			if (status.getRetryInterval() != -1 && !ndcServerInfo.getRetryPolicy().update(status.getMaxRetry(), status.getRetryInterval())) {
				cmonLog.debugLogAlways(className, "processMessage", "", "", "Retry policy not taken (" + status.getMaxRetry() + "%" + status.getRetryInterval()
						+ " ms), keeping " + ndcServerInfo.getRetryPolicy());
			}
		} else if (message instanceof NDCTestRunMessage) {
			NDCTestRunMessage testRunMessage = (NDCTestRunMessage) message;
			// A repeated start for a running test is ignored, so its controller and partition stay
			// as they are.
			if (observer.isTestControllerExist(testRunMessage.getTestRun())) {
				cmonLog.debugLogAlways(className, "processMessage", "", "", "Test Run " + testRunMessage.getTestRun() + " is already running.");
			} else {
				createTestRun(testRunMessage.getTestRun(), testRunMessage.getPartitionId(), testRunMessage.getProgressInterval());
			}
		} else if (message instanceof NDCMonitorConfigMessage) {
			NDCMonitorConfigMessage configMessage = (NDCMonitorConfigMessage) message;
			// A monitor config for an unknown test run creates the run first, with progress
			// interval 0, so updateMonitorList always finds a controller for it.
			if (!observer.isTestControllerExist(configMessage.getTestRunKey())) {
				createTestRun(configMessage.getTestRunKey(), configMessage.getPartitionId(), 0);
			}
			observer.updateMonitorList(configMessage);
		} else if (message instanceof NDCEndMonitorMessage) {
			observer.endMonitor((NDCEndMonitorMessage) message);
		} else if (message instanceof NDCPartitionSwitchMessage) {
			NDCPartitionSwitchMessage partitionMessage = (NDCPartitionSwitchMessage) message;
			TestRunController controller = testRunControllers.get(partitionMessage.getTestRunKey());
			// The partition changes only when both this map and the observer know the run and the
			// new id is not -1.
			if (controller != null && observer.isTestControllerExist(partitionMessage.getTestRunKey()) && partitionMessage.getNewPartitionId() != -1) {
				controller.setPartitionId(partitionMessage.getNewPartitionId());
			}
		} else if (message instanceof NDCEndTestMessage) {
			observer.setStopTest(((NDCEndTestMessage) message).getTestRunKey());
			// After a test ends, or the running-test list changes, the data connection is closed
			// once no test run is left.
			closeDataConnectionIfIdle();
		} else if (message instanceof RunningTestInfoMessage) {
			observer.updateTestRunningInfo((RunningTestInfoMessage) message);
			closeDataConnectionIfIdle();
		} else if (message instanceof NDCRunCommandMessage) {
			// The command executor is started and not awaited, so the control loop keeps reading
			// lines while it runs.
			new RunCommandExecutor((NDCRunCommandMessage) message, cmonLog, cmonConfig, cmonUtils).start();
		} else if (message instanceof NDCCmonVersionMessage) {
			checkVersion((NDCCmonVersionMessage) message);
		}
	}

	/**
	 * With no test run left, the data connection is closed.
	 */
	private void closeDataConnectionIfIdle() {
		if (observer.isAllTestOver()) {
			observer.checkAndSwitchConnection(ndcServerInfo.getActiveNDCAddress(), dataConnection);
		}
	}

	/**
	 * Compares the agent's version with the one the controller offers (cmon_nf_version for the
	 * NetForest agent, else cmon_version), using the ServerAgentStatus codes.
	 */
	byte compareVersion(String ownVersion, String ndcVersion) {
		// getCmonVersionAsNumber gives -1 for a version it cannot read. The controller's version
		// is checked first, so when both are unreadable the result is INVALID_NDC_VERSION. For
		// example, own 120 and controller 130 give NEED_TO_UPGRADE_CMON, while own 130 and
		// controller 120 give ERROR.
		long own = helper.getCmonVersionAsNumber(ownVersion);
		long ndc = helper.getCmonVersionAsNumber(ndcVersion);
		if (ndc == -1) {
			return ServerAgentStatus.INVALID_NDC_VERSION;
		}
		if (own == -1) {
			return ServerAgentStatus.INVALID_CMON_VERSION;
		}
		if (own == ndc) {
			return ServerAgentStatus.SAME_VERSION;
		}
		return ndc > own ? ServerAgentStatus.NEED_TO_UPGRADE_CMON : ServerAgentStatus.ERROR;
	}

	/**
	 * Starts an upgrade when the controller's version is newer, or differs and force_update is set,
	 * and no upgrade is running.
	 */
	private void checkVersion(NDCCmonVersionMessage versionMessage) {
		// A NetForest type of 1 selects the controller's NetForest version; any other value uses
		// its regular version.
		String target = helper.getNetForestType() == 1 ? versionMessage.getNfCmonVersion() : versionMessage.getVersion();
		byte result = compareVersion(helper.getCmonVersion(), target);
		cmonLog.debugLogAlways(className, "checkVersion", "", "", "Own version = " + helper.getCmonVersion() + ", NDC version = " + target
				+ ", Result = " + result + ", Force = " + versionMessage.getForceUpdate());
		// ERROR means the agent is newer than the controller. An upgrade toward that older target
		// starts only when force update is set.
		if (result == ServerAgentStatus.NEED_TO_UPGRADE_CMON || (result == ServerAgentStatus.ERROR && versionMessage.getForceUpdate())) {
			// startAutoBuildUpgradeThread acts as a guard. It returns false while another upgrade
			// holds it, so at most one AutoUpgradeCmonBuild is started from here at a time.
			if (helper.startAutoBuildUpgradeThread()) {
				new AutoUpgradeCmonBuild(versionMessage, cmonLog, cmonConfig, cmonUtils, helper, target).start();
			} else {
				cmonLog.debugLogAlways(className, "checkVersion", "", "", "An upgrade is already running.");
			}
		}
	}
}
