import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;

/**
 * Main monitor observe class that maintain a list of test runs and notify
 * them in case of data connection over or NDC fail over event observed.
 *
 */
public class TestRunObserver {
	
	private String className = "TestRunObserver";
	/**
	 * Keyed by test run key. Its iterators are weakly consistent, so removing the current key
	 * while walking keySet() (as updateTestRunningInfo does) does not throw
	 * ConcurrentModificationException.
	 */
	private ConcurrentHashMap<String, TestRunController> runningTestRunMap = new ConcurrentHashMap<String, TestRunController>();
	private CmonLog cmonLog = null;
    private boolean stop ;
    private ServerAgentHelper helper = null;
    private NDCServerInfo ndcServerInfo = null;
    private CmonTraceLog cmonTraceLog = null;
	
    /**
     * 
     * Initialize the class instance
     * 
     * @param cmonLog
     * @param ndcServerInfo2
     * @param helper
     * @param cmonTraceLnog
     */
	public TestRunObserver(CmonLog cmonLog, NDCServerInfo ndcServerInfo2, ServerAgentHelper helper, CmonTraceLog cmonTraceLnog) {
		this.cmonLog = cmonLog;
		this.helper = helper;
		this.ndcServerInfo = ndcServerInfo2;
		this.cmonTraceLog = cmonTraceLnog;
	}

	/**
	 * Checks the data connection against the active NDC address and closes it if needed.
	 * 
	 * @return 0 if no test run is running, 1 if LPS monitors were stopped, 2 if already connected
	 *         with the active NDC, -1 on error
	 */
	public byte checkAndSwitchConnection(String ndcControlAddress, TCPConnector dataConnection) {
		try {
			cmonLog.debugLogAlways(className, "checkAndSwitchConnection", "", "", "NDC Control Address = " + ndcControlAddress + 
					",Test Runs " + runningTestRunMap.keySet());
			
			// With no test runs the method always returns 0. The data connection is closed only if
			// it is currently connected.
			if(runningTestRunMap.size() <= 0) {
				if (dataConnection.isConnected()) {
					cmonLog.debugLog(className, "checkAndSwitchConnection", "", "", "No test run is running in NDC = " + ndcControlAddress +
							" ,So closing data connection");
					cmonTraceLog.monitorLog(className, 
							"NDC[" + ndcServerInfo.getActiveNDCAddress()+ "]",
							-1,
							"No test run is running in NDC = " + ndcControlAddress + " ,So closing data connection", "");
					
					// Closing here only clears the connected flag. No LPS monitors are stopped,
					// since there are no test runs to own them.
					dataConnection.setConnected(false);
				}
				cmonLog.debugLog(className, "checkAndSwitchConnection", "", "", "No test run is running in NDC = " + ndcControlAddress);
				return 0;
			}
			
			if(runningTestRunMap.size() > 0) {
				// An empty current host means no data connection is up. LPS monitors are stopped,
				// the connection flag is left as is, and 1 is returned.
				if(dataConnection.getCurrentHost().equals("")) {
					cmonLog.debugLogAlways(className, "checkAndSwitchConnection", "", "", "Currently Data connection is not available, so when it will make " +
							"connection to active NDC");
					
					//Stop all LPS monitors
					stopLPSMonitors();
					return 1;
				} else {
					// This is a textual match on "host:port". For example, host "ndc1" and port
					// 7891 give "ndc1:7891". ndcControlAddress must use the same host spelling and
					// form, or a connection to the same NDC is treated as a mismatch and closed.
					if((dataConnection.getCurrentHost() + ":" + dataConnection.getCurrentPort()).equals(ndcControlAddress)) {
						cmonLog.debugLogAlways(className, "checkAndSwitchConnection", "", "", "Data connetion is currently " +
								"connected with active NDC: " + ndcControlAddress);
						return 2;
					} else {
						cmonLog.debugLogAlways(className, "checkAndSwitchConnection", "", "", "Data connetion is not Connected " +
								"with active NDC: " + ndcControlAddress + " ,So closing data connection");
						// The connection is marked closed before the monitors are stopped. Both
						// happen before returning 1.
						dataConnection.setConnected(false);
						
						//Stop all LPS monitors
						stopLPSMonitors();
						return 1;
					}
				}
			}
			return -1;
		} catch(Exception e) {
			// Any exception, including a null dataConnection or a null current host, ends in -1.
			cmonLog.stackTraceLog(className, "checkAndSwitchConnection", "", "", "Exception in check and switch data connection", e);
			return -1;
		}
	}

	/**
	 * Stop all the LPS Monitors of every running test run.
	 */
	private boolean stopLPSMonitors() {
		cmonLog.debugLogAlways(className, "stopLPSMonitors", "", "", "method called");
		
		try {
			// This is a live key view of the map. A key removed between next() and get() yields a
			// null controller.
			Set runningKeys = runningTestRunMap.keySet();
			
			for(Iterator i = runningKeys.iterator(); i.hasNext();) {
				String testRunKey = (String)i.next();
				TestRunController testRuncontroller = runningTestRunMap.get(testRunKey);
				// An exception from any controller is logged and the loop goes on, so test runs
				// later in the iteration are still stopped.
				boolean stopped = false;
				try {
					stopped = testRuncontroller.stopLPSMonitorsToChangeConnection();
				} catch(Exception e) {
					cmonLog.stackTraceLog(className, "stopLPSMonitors", "", "", "Exception in stopping LPS monitors for Test Run " + testRunKey, e);
				}
				
				cmonTraceLog.monitorLog(className, 
						"NDC[" + ndcServerInfo.getActiveNDCAddress()+ "]",
						-1,
						"Closing connection for LPS Monitor for Test Run " + testRunKey, "");
				
				cmonLog.debugLog(className, "stopLPSMonitors", "", "", "Closing connection for LPS Monitor for Test Run " + testRunKey);
				cmonLog.debugLogAlways(className, "stopLPSMonitors", "", "", "Stopping LPS Monitor Status: " + stopped);
			}
			
			return true;
		} catch(Exception e) {
			cmonLog.stackTraceLog(className, "stopLPSMonitors", "", "", "Exception in stopping LPS monitors", e);
			return false;
		}
	}
	
	/**
	 * Return data connection retry interval value. If backup-NDCs are there it is taken from the NDC retry policy
	 * else from the helper.
	 * 
	 * @return
	 */
	public long getConnectionRetryInterval() {
		// The backup list must be non-null. An empty list falls back to the helper's interval.
		if(ndcServerInfo.getBackupNDCServerList().size() > 0) {
			return ndcServerInfo.getRetryPolicy().getRetyrInterval();
		} else {
			return helper.getConnectionRetryInterval();
		}
	}
	
	/**
	 * Returns the data HB interval value
	 * 
	 * @return
	 */
	public long getDataHBInterval() {
		return helper.getDataConnHBInterval();
	}
	
	public long getDataSampleInterval() {
		return helper.getDataSampleInterval();
	}
	
	/**
	 * Update running test info sent by NDC. Test runs not in the list are stopped and removed.
	 * 
	 * @param message
	 * @return
	 */
	public boolean updateTestRunningInfo(RunningTestInfoMessage message) {
		try {
			// A live view, so keys removed below also leave it. Each test run absent from the NDC
			// list is stopped before it is removed.
			Set testRunKeys = runningTestRunMap.keySet();
			
			cmonLog.debugLog(className, "updateTestRunningInfo", "", "", "Running Test Run Info Message = " + message + 
					", Current Tests = " + testRunKeys);
			
			ArrayList runningTests = message.getRunningTestList();
			
			for(Iterator i = testRunKeys.iterator(); i.hasNext();) {
				String testRunKey = (String)i.next();
				
				// An empty running list from the NDC stops and removes every test run.
				if(!runningTests.contains(testRunKey)) {
					cmonLog.debugLogAlways(className, "updateTestRunningInfo", "", "", "Test (" + testRunKey + 
							" is not running at NDC[" + ndcServerInfo + "]. Marking as Test Run Over");
					
					TestRunController testRun = runningTestRunMap.get(testRunKey);
					testRun.setStopTest();
					runningTestRunMap.remove(testRunKey);
				} else {
					cmonLog.debugLog(className, "updateTestRunningInfo", "", "", "Test Run (" + testRunKey + ") is running at NDC[" +
							ndcServerInfo + "].");
				}
			}
			
			return true;
		} catch(Exception e) {
			cmonLog.stackTraceLog(className, "updateTestRunningInfo", "", "", "caught exception in updating test running information", e);
			
			return false;
		}
	}

	/**
	 * Returns the Cmon host.
	 * 
	 * @return
	 */
	public String getCmonHost() {
		return helper.getServerName();
	}

	/**
	 * Return the data connection message.
	 * 
	 * @return
	 */
	public String getDataConnectionMessage() {
		String serverName = helper.getServerName();
		// A blank or whitespace-only server name falls back to the "HOST" host name. A non-blank
		// name is passed on untrimmed.
		if(helper.getServerName().trim().equals(""))
		{
			serverName = helper.getHostName("HOST");
		}
		return NDCMessages.getDataConnectionMessage(helper.getTierName(), serverName, helper.getInstanceName());
	}
	
	/**
	 * Returns the stop flag
	 * 
	 * @return
	 */
	public boolean isTestStop(){
		return stop ;
	}

	/**
	 * Sets the stop flag and notifies all the Test Runs by calling notifyAllObservers()
	 * 
	 * @param stop
	 */
	public void setStopTest(boolean stop){
		// The flag is stored first. notifyAllObservers then stops and clears every test run
		// whatever the value, so setStopTest(false) also empties the map.
		this.stop = stop ;
		notifyAllObservers();
	}
	
	public boolean endMonitor(NDCEndMonitorMessage endMonitorMessage) {
		cmonLog.debugLogAlways(className, "endMonitor", "", "", "End Monitor message received for Test Run " +
				"[ Test Run = " + endMonitorMessage.getTestRun() + ", Partition Id = " + endMonitorMessage.getPartitionId() +
				"] from NDC = " + endMonitorMessage.getNDCAddress() + ", End Monitor ID  : " + endMonitorMessage.getMonitorID());
		
		try {
			// An unknown test run key gives a null controller. The resulting exception is caught,
			// logged, and returns false.
			TestRunController testRunController = runningTestRunMap.get(endMonitorMessage.getTestRunKey());
			
			// An all-end message stops every monitor of the test run. Otherwise only the given
			// monitor ID is stopped.
			if(endMonitorMessage.isAllEndMonitor()) {
				testRunController.stopAllMonitors();
			} else {
				testRunController.stopMonitor(endMonitorMessage.getMonitorID());
				
				cmonLog.debugLogAlways(className, "endMonitor", "", "", "Marking stop monitor flag for monitor Id = " +
						endMonitorMessage.getMonitorID() + "Test Run [ Test Run = " + endMonitorMessage.getTestRun() + ", Partition Id = " + endMonitorMessage.getPartitionId() +
						"] from NDC = " + endMonitorMessage.getNDCAddress());
			}
			
			return true;
		} catch(Exception e) {
			cmonLog.stackTraceLog(className, "endMonitor", "", "", "Caught exception in marking end monitor for Test =" + endMonitorMessage.getTestRun() + 
					", Partition ID = " + endMonitorMessage.getPartitionId() + "NDC [" + endMonitorMessage.getNDCAddress() + "].", e);
			return false;
		}
	}
	
	public boolean updateMonitorList(NDCMonitorConfigMessage message) {
		// The lookup sits outside the try. A null controller only fails inside the loop, so an
		// empty monitor list returns true even for an unknown key.
		TestRunController testRunController = runningTestRunMap.get(message.getTestRunKey());
		
		try {
			ArrayList list = message.getMonitorList();

			for(Iterator i = list.iterator(); i.hasNext();) {
				MonParameters parameters = (MonParameters)i.next();
				
				// Monitors added before a failing entry stay added when false is returned.
				testRunController.addMonitor(parameters);
				
				cmonLog.debugLogAlways(className, "updateMonitorList", "", "", "Monitor received from NDC [ " + ndcServerInfo + "] Test Run (" + 
						message.getTestRunKey() + "), Monitor = " + parameters + ", Monitor pushed into Test Run");
			}
			
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "updateMonitorList", "", "", "Caught exception in add monitor for Test =" + message.getTestRun() + 
					", Partition ID = " + message.getPartitionId() + "NDC [" + message.getNDCAddress() + "].", e);
			return false;
		}
	}

	/**
	 * Print the internal map of test runs.
	 * 
	 * @return
	 */
	public String printRunningTestMap() {
		return runningTestRunMap.toString();
	}
	
	/**
	 * Return TRUE if controller object for a particular test is available else returns FALSE
	 * 
	 * @param testRunKey
	 * @return
	 */
	public boolean isTestControllerExist(String testRunKey) {
		boolean contains = runningTestRunMap.containsKey(testRunKey);
		
		cmonLog.debugLog(className, "isTestControllerExist", "", "", "Running Test List = " + runningTestRunMap.keySet() + 
				", Checking for Test = " + testRunKey + ", Status = " + contains);
		
		return contains;
	}

	public boolean setStopTest(String testRunKey) {
		// This returns false for an unknown key. The stop happens before removal, so the
		// controller is stopped even if removal is what fails.
		if (runningTestRunMap.containsKey(testRunKey)) {
			cmonLog.debugLogAlways(className, "setStopTest", "", "", "Stopping Test Run = " + testRunKey);
			
			TestRunController testRun = runningTestRunMap.get(testRunKey);
			testRun.setStopTest();
			runningTestRunMap.remove(testRunKey);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns TRUE if the observer does not have any instance of test run
	 * 
	 * @return
	 */
	public boolean isAllTestOver() {
		if(runningTestRunMap.size() == 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Add Test Run instance in the observer. 
	 * 
	 * @param testRunKey
	 */
	public void attach(TestRunController runningTestRun, String testRunKey) {
		cmonLog.debugLogAlways(className, "attach", "", "", "Adding Test Run in observer. " +
				"Test Run = " + testRunKey + ", Current Test Runs = " + runningTestRunMap.keySet());
		
		// An existing controller under the same key is replaced without being stopped.
		runningTestRunMap.put(testRunKey, runningTestRun);
		
		cmonLog.debugLogAlways(className, "attach", "", "", "After Adding Test Run in observer. " +
				"Test Run = " + testRunKey + ", Current Test Runs = " + runningTestRunMap.keySet());
	}
	
	/**
	 * Calls setStopTest() for every test run instance, which stops all their running monitors,
	 * and then clears the list of test runs.
	 */
	public void notifyAllObservers(){
		for(Iterator i=runningTestRunMap.keySet().iterator();i.hasNext();){
			String testKey=(String)i.next();
			TestRunController testRunController=runningTestRunMap.get(testKey);
			testRunController.setStopTest();
		}

		// All controllers are stopped before the map is emptied. A controller attached while the
		// loop runs may be cleared without being stopped.
		runningTestRunMap.clear();
	}
}
