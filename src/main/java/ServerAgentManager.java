/*
 * Runs as a background thread that, once a minute, finds the NDC controllers to monitor and keeps
 * one ServerAgent thread per controller. Controller addresses come first from the cmon.env file
 * through ServerAgentHelper. When the file yields none, the loop asks the GCP mapping
 * configuration, up to maxGCPRetry times. serverAgentMap tracks started agents by controller
 * address; checkAndStartServerAgent fills it and delServerAgent empties it. agentHelper stays null
 * until run() creates it, so the private checkAndStartServerAgent is reached only from run().
 */
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

public class ServerAgentManager extends Thread {
	
	private String className = "ServerAgentManager";

	private CmonConfig cmonConfig;
	private CmonLog cmonLog;
	private CmonUtils cmonUtils;
	private CmonTraceLog cmonTraceLog = null;

	public ServerAgentHelper agentHelper = null;

	/**
	 * Keyed by controller address. An entry is added just before its agent thread starts and
	 * leaves only through delServerAgent, so a present key means an agent was started and not yet
	 * removed.
	 */
	private HashMap<String, ServerAgent> serverAgentMap = new HashMap<String, ServerAgent>();

	/**
	 * Sleep between cycles in milliseconds. The log divides it by 60000 with integer division, so
	 * 90000 would be shown as 1 minute.
	 */
	private long agentWaitInterval = 60000 * 1;
	private TestRunMgr testRunMgr = null;

	private static final byte FROM_GCP_REQUEST = 2;
	private static final byte FROM_CMON_CONFIG = 1;

	/**
	 * Chooses what the next cycle reads: FROM_CMON_CONFIG runs the cmon.env check, and
	 * FROM_GCP_REQUEST runs the GCP request while isCheckNDKeywords is true.
	 */
	private byte NDC_SOURCE_CONFIG = FROM_CMON_CONFIG;
	private boolean isNDCEntryFoundINFile = false;
	private boolean isNDCEntryFoundInGCP = false;
	public boolean isCheckNDKeywords = true;
	
	/**
	 * Limit on GCP attempts. retryCount starts at 1, so with 3 at most three requests go out
	 * (counts 1, 2, 3) before retryCount reaches 4.
	 */
	private byte maxGCPRetry = 3;

	public ServerAgentManager(CmonLog cmonLog, CmonConfig config, CmonTraceLog cmonTraceLog, CmonUtils cmonUtils,
			TestRunMgr testRunMgr) {
		this.cmonConfig = config;
		this.cmonLog = cmonLog;
		this.cmonUtils = cmonUtils;
		this.cmonTraceLog = cmonTraceLog;
		this.testRunMgr = testRunMgr;

		cmonLog.debugLogAlways(className, "Constructor", "", "", "Server Agent Manager has been initialized.");
	}

	/**
	 * Removes the server agent entry of the given controller from the agent map.
	 */
	public void delServerAgent(String ndcAddress) {
		// Removing the entry lets a later checkAndStartServerAgent call start a fresh agent for
		// this address if it is still configured.
		if (serverAgentMap.containsKey(ndcAddress)) {
			cmonLog.debugLogAlways(className, "delServerAgent", "", "",
					"Server Agent stopped for NDC Controller = " + ndcAddress);
			cmonTraceLog.monitorLog("ServerAgentManager", "NDC[" + ndcAddress + "]", -1, "Server Agent stopped", "");
			serverAgentMap.remove(ndcAddress);
		} else {
			cmonLog.debugLogAlways(className, "delServerAgent", "", "",
					"Server Agent already stopped for NDC Controller = " + ndcAddress);
		}
	}

	@Override
	public void run() {
		cmonLog.debugLogAlways(className, "run", "", "", "method called");

		int retryCount = 1;
		boolean cmonEnvFileExist;
		try {
			agentHelper = new ServerAgentHelper(cmonLog, cmonConfig, cmonUtils);
			
			while (true) {

				cmonEnvFileExist = agentHelper.isCmonEnvFileExist();
				
					if (NDC_SOURCE_CONFIG == FROM_CMON_CONFIG) {
						
						if (!cmonEnvFileExist) {
							cmonLog.debugLog(className, "run", "", "", "Cmon.env is not present.");
							isNDCEntryFoundINFile = false;
						} else if (agentHelper.isCmonEnvModified()) {
							cmonLog.debugLogAlways(className, "run", "", "",
									"Start reading cmon.env file to read CMON Configuration properties...");
							
							// fill up hash table with updated entry
							agentHelper.checkAndGetControllerAddress(serverAgentMap);
							
							if (agentHelper.getControllerAddressMap().size() > 0) {
								cmonLog.debugLogAlways(className, "run", "", "",
										"NDC Controller are configured in cmon.env. NDC Controllers : "
												+ agentHelper.getControllerAddressMap().keySet());
								checkAndStartServerAgent();
								isNDCEntryFoundINFile = true;

							} else {
								cmonLog.debugLogAlways(className, "run", "", "",
										"NDC Controller are not configured in cmon.env");
								isNDCEntryFoundINFile = false;
							}
							
						}

						// Switching the source here makes the GCP block below run in this same
						// cycle. For example, with no controllers in cmon.env and GCP failing each
						// time, cycles 1 to 3 each send one request and retryCount reaches 4; from
						// then on this condition fails and only the file is checked.
						if (!isNDCEntryFoundINFile && retryCount <= maxGCPRetry) {

							cmonLog.debugLogAlways(className, "run", "", "",
									"NDC Controller is not configured in cmon.env, so manager will check from GCP mapping configuration to fetch NDC keywords. GCP Retry Count = "
											+ retryCount);
							NDC_SOURCE_CONFIG = FROM_GCP_REQUEST;

						}

					}

					if (isCheckNDKeywords && NDC_SOURCE_CONFIG == FROM_GCP_REQUEST) {

						if (retryCount <= maxGCPRetry) {
						cmonLog.debugLogAlways(className, "run", "", "",
								"Sending request to GCP Mapping configuration for NDC keywords. Retry Count = "
										+ retryCount);
						
						if (agentHelper.sendGCPRequest() == ServerAgentStatus.SUCCESS) {
							cmonLog.debugLogAlways(className, "run", "", "",
									"Successfully NDC keywords are captured from GCP mapping Configuration. Retry Count = "
											+ retryCount);
							checkAndStartServerAgent();
							// After a success, retryCount is reset and isCheckNDKeywords cleared
							// while the source stays FROM_GCP_REQUEST. Later cycles therefore skip
							// both the cmon.env block and this request block, and the controllers
							// found over GCP stay in place.
							retryCount = 0;
							isCheckNDKeywords = false;
							cmonLog.debugLogAlways(className, "run", "", "",
									"Setting NDC Keywords Source to GCP Mapping Configuration");
							NDC_SOURCE_CONFIG = FROM_GCP_REQUEST;
							isNDCEntryFoundInGCP = true;
						} else {
							// A failure hands the next cycle back to the cmon.env check, which
							// switches to GCP again while retries remain.
							NDC_SOURCE_CONFIG = FROM_CMON_CONFIG;
							isNDCEntryFoundInGCP = false;
							cmonLog.debugLogAlways(className, "run", "", "",
									"Failed to get NDC keywords from GCP mapping Configuration. Retry Count = "
											+ retryCount);
							retryCount++;
						}
						}else {
							
								NDC_SOURCE_CONFIG = FROM_CMON_CONFIG;
								cmonLog.debugLogAlways(className, "run", "", "",
										"Max Retry Limit("+maxGCPRetry+") has been exceeded(Current Retry = "+retryCount+"). Failed to get NDC keywords from GCP mapping Configuration. Setting NDC keywords Source to CMON config file.");
							
						}
						
					}

				// Only the helper's controller map is cleared; running agents and their
				// serverAgentMap entries are left as they are.
				if (!isNDCEntryFoundINFile && !isNDCEntryFoundInGCP
						&& agentHelper.getControllerAddressMap().size() > 0) {

					cmonLog.debugLogAlways(className, "run", "", "",
							"NDC Controller Address are removed from cmon configuration file or GCP Mapping configuration, so deleteing properties from memory.");
					agentHelper.clear();
					
				}

				cmonLog.debugLog(className, "run", "", "",
						"Server Agent Manager is sleeping for " + agentWaitInterval / (60 * 1000) + " minute.");
				// An interrupt during this sleep, like any other exception in the loop, lands in
				// the catch below and ends the manager thread.
				Thread.sleep(agentWaitInterval);

			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "run", "", "", "caught exception in runing Server Agent Manager", e);
		}

	}

	/*
	 * This method will check its server agent has started or not, if not start
	 * Agent
	 */
	private void checkAndStartServerAgent() {

		Set<Map.Entry<String, NDCServerInfo>> controllers = agentHelper.getControllerAddressMap().entrySet();

		cmonLog.debugLogAlways(className, "checkAndStartServerAgent", "", "",
				"method called. NDC Controller " + controllers);

		// iterate all controllers & check start them one by one
		try {

			ServerAgent serverAgent;
			for (Map.Entry<String, NDCServerInfo> controller : controllers) {
				String ndcAddress = controller.getKey();
				NDCServerInfo ndcServerInfo = controller.getValue();

				if (!serverAgentMap.containsKey(ndcAddress)) {

					cmonLog.debugLogAlways(className, "checkAndStartServerAgent", "", "",
							"Starting Server Agent thread for controller = " + ndcAddress);
					
					// start new thread
					
					serverAgent = new ServerAgent(cmonLog, cmonConfig, cmonUtils, ndcServerInfo, this, testRunMgr,
					agentHelper, cmonTraceLog);
					Thread thread = new Thread(serverAgent, "ServerAgent[" + ndcAddress + "]");
					// The entry is stored before the thread starts, so a later pass sees the
					// address as present and does not start a second agent.
					serverAgentMap.put(ndcAddress, serverAgent);
					
					cmonTraceLog.monitorLog(className, "NDC[" + ndcAddress + "]", -1, "Server Agent started.", "");
					thread.start();

				} else {

					cmonLog.debugLogAlways(className, "checkAndStartServerAgent", "", "",
							"Server Agent thread already running for controller = " + ndcAddress);

					serverAgentMap.get(ndcAddress).setCmonConfigUpdated(true);
				}

			}
		} catch (Exception e) {
			// The catch wraps the whole loop, so an exception for one controller skips the
			// controllers after it until the next call.
			cmonLog.stackTraceLog(className, "checkAndStartServerAgent", "", "",
					"Caught exception in checking state of NDC Controllers - " + controllers, e);
		}
	}

}
