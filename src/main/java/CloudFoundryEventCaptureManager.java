/*
 * Runs as a background thread that keeps an event poller going according to a JSON alert
 * configuration file, and restarts it when that file changes. run loads the file through
 * readAndSetAlertConfigProp into the shared alertConfigProp, starts a CloudFoundryEventPoller
 * thread for it unless it is disabled, and records the poller in runningPollerThreadMap keyed by
 * that object. Every alertConfigCheckInterval it checks the poller state and the file's
 * modification time; a newer file stops all pollers and is read again. The thread ends when the
 * path is null, when the file is missing at the top of a cycle, or when a sleep throws.
 */
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class CloudFoundryEventCaptureManager extends Thread{

	private static String className = CloudFoundryEventCaptureManager.class.getSimpleName();
	private String cloudFoundryAlertConfigPath = null;
	private CmonLog cmonLog = null;
	private CmonUtils cmonUtils = null;
	/**
	 * Pause between checks in milliseconds; waitingToCheck logs 60000 ms as 60.0 seconds.
	 */
	private long alertConfigCheckInterval = 60000;
	/**
	 * Wall-clock time at which the last read attempt started, compared by isAlertConfigModified
	 * with the file's modification time.
	 */
	private long lastModifiedTime = 0;
	private CmonTraceLog cmonTraceLog = null;
	private CFAlertConfigProp alertConfigProp = null;
	private CmonConfig cmonConfig = null;

	/**
	 * Holds at most one entry, because the only key run ever uses is alertConfigProp, which is
	 * created once. stopAllEventPoller empties it before each reread.
	 */
	private HashMap<CFAlertConfigProp, CloudFoundryEventPoller>  runningPollerThreadMap = new HashMap<CFAlertConfigProp, CloudFoundryEventPoller>();


	public CloudFoundryEventCaptureManager(CmonLog cmonLog, CmonUtils cmonUtils, CmonTraceLog traceLog, String alertConfigPath) {
		this.cmonLog = cmonLog;
		this.cmonUtils = cmonUtils;
		this.cmonTraceLog = traceLog;
		this.cloudFoundryAlertConfigPath = alertConfigPath;

	}


	@Override
	public void run() {
		cmonLog.debugLogAlways(className, "run", "" , "", "method called Cloud Foundry Alert  Config file = " + cloudFoundryAlertConfigPath);
		if (cloudFoundryAlertConfigPath == null) {
			cmonLog.errorLog(className, "run", "" , "", "Cloud Foundry Alert Config file path is null. Cloud Foundry Event Capture thread is stopped");
			return;
		}

		try {

			// Outer loop: one pass per read attempt of the configuration file.
			while (true) {
				
				File alertFile = new File(cloudFoundryAlertConfigPath);				
				// Checked on each outer pass. A deleted file first makes isAlertConfigModified
				// return true, so the pollers are stopped and the thread then exits here.
				if(!alertFile.exists()) {
					cmonLog.errorLog(className, "run", "" , "", "Cloud Foundry Alert Config file does not exist, so exiting Cloud Foundry Event Capture thread...");
					return;
				}
				
				boolean status = readAndSetAlertConfigProp();
				if (status) {
					cmonLog.debugLog(className, "run", "" , "", "Completed reading Config file.");
					while (true) {
						
						// A poller starts only when the config is enabled and none is recorded.
						// The new thread runs the poller and is named after the config's string
						// form.
						if (alertConfigProp.isDisable() == false && !runningPollerThreadMap.containsKey(alertConfigProp)) {
							CloudFoundryEventPoller managerPoller = new CloudFoundryEventPoller(cmonLog, cmonUtils, cmonTraceLog, alertConfigProp);
							(new Thread(managerPoller, "CloudFoundryEventPoller " + alertConfigProp)).start();
							runningPollerThreadMap.put(alertConfigProp, managerPoller);
						} else {
							CloudFoundryEventPoller EventPoller = runningPollerThreadMap.get(alertConfigProp);
							if (EventPoller != null) {
								// A disabled config asks the running poller to stop, and the check
								// below then drops it from the map.
								if (alertConfigProp.isDisable() == true) {
									cmonLog.debugLogAlways(className, "run", "" , "", "Master Prop (" + alertConfigProp + ") is disabled, so stopping running master ip thread.. ");
									EventPoller.setThreadToStop(true);
								}

								// A poller that is flagged to stop is removed. If the config is
								// still enabled, the next pass, one interval later, starts a new
								// poller.
								if (EventPoller.isThreadToStop()) {
									runningPollerThreadMap.remove(alertConfigProp);
									cmonLog.debugLogAlways(className, "run", "" , "", "For Cloud foundry alert generating[" + alertConfigProp + "] is stopped. Removed from map, it will try again after =  " +alertConfigCheckInterval+ " ms.");
								}
							}
						}

						// If the sleep throws, the thread ends straight from inside this loop.
						boolean wait = waitingToCheck();
						if (wait == false) {
							return;
						}
						// A newer modification time, or a missing file, leaves the inner loop so
						// the file is read again.
						boolean modifiedStatus = isAlertConfigModified();
						if (modifiedStatus == true) {
							break;
						}
					}

					// The map is emptied here before readAndSetAlertConfigProp clears and refills
					// the object, so no entry is keyed by it while that happens.
					stopAllEventPoller();
				} else {
					// A failed read is retried every interval, whatever the modification time,
					// until the file parses and has its required keys.
					boolean wait = waitingToCheck();
					if (wait == false) {
						return;
					}
				}
			} // end of outer while loop


		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "run", "", "" , "caught exception in running kubernetes event capture manager", e);
		}
	}





	/**
	 * Flags every recorded poller to stop and removes it through the iterator. Removing through
	 * the map during iteration would raise ConcurrentModificationException. Pollers are only
	 * signalled, not joined.
	 */
	private void stopAllEventPoller() {
		cmonLog.debugLog(className, "stopAllEventPoller", "", "",  "method called. Current Even Poller = " + runningPollerThreadMap );
		
		try {
			Iterator<CFAlertConfigProp> iter = runningPollerThreadMap.keySet().iterator();

			while(iter.hasNext()) {
				CFAlertConfigProp current = iter.next();

				CloudFoundryEventPoller EventPoller = runningPollerThreadMap.get(current);
				EventPoller.setThreadToStop(true);

				iter.remove();
				cmonLog.debugLog(className, "stopAllEventPoller", "", "",  "Stopping Event Poller  "+current);

			}			
			
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "stopAllEventPoller", "", "",  "Caught exception in stopping event poller. Current Even Poller = " + runningPollerThreadMap, e);
			
		}
	}


	private boolean isAlertConfigModified() {

		File file = new File(cloudFoundryAlertConfigPath);

		if (!file.exists()) {
			return true;
		}

		long fileModTime = file.lastModified();

		// lastModifiedTime is set when a read starts, so only a save after that start counts. For
		// example, a read at 1000 and a file stamped 1500 give true.
		if (fileModTime > lastModifiedTime) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Sleeps one interval. Returns false only if the sleep throws, as on interrupt, and run then
	 * ends the thread.
	 */
	private boolean waitingToCheck() {
		try {			
			cmonLog.debugLogAlways(className, "run", "", "", "Monitor Cloud Foundry  Alert Configuration, Cloud Foundry Event Capture Manager is sleeping for  " + ((alertConfigCheckInterval /1000.0) ) + " seconds.");
			Thread.sleep(alertConfigCheckInterval);



		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "run", "", "", "Caught exception in waiting to check alert config file", e);
			return false;
		}

		return true;
	}

	/**
	 * Fills alertConfigProp from the file's Global_Params object. Returns false when a required
	 * key is missing or any parse, cast or lookup throws. If Global_Params is absent, the object
	 * is left new or cleared and the method still returns true.
	 */
	private boolean readAndSetAlertConfigProp() {
		cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "",  "method called. Alert Config File = "+cloudFoundryAlertConfigPath );
		try {
			
			JSONParser parser=new JSONParser();
			// Taken before the read, so a save made during the read still counts as newer. It is
			// also updated when the read fails.
			lastModifiedTime = System.currentTimeMillis();
			FileReader reader = new FileReader(cloudFoundryAlertConfigPath);
			JSONObject jsonObject;
			// The reader is closed in finally even when parsing throws.
			try {
				jsonObject = (JSONObject) parser.parse(reader);
			} finally {
				reader.close();
			}
			
			
			// only keys are logged, the config holds credentials
			cmonLog.debugLog(className, "readAndSetAlertConfigProp", "", "",  "Json Data keys = " + jsonObject.keySet());
			
			// Created once and then cleared in place, so every reload writes into the same
			// instance that run uses as the map key.
			if(alertConfigProp == null) {
				cmonLog.debugLog(className, "rALeadAndSetAlertConfigProp", "", "",  "Creating Alert Config object" );
				alertConfigProp = new CFAlertConfigProp();
			}else {
				cmonLog.debugLog(className, "readAndSetAlertConfigProp", "", "",  "Clearling Alert Config object" );
				alertConfigProp.clear();
			}
			
			JSONObject globalParams = (JSONObject) jsonObject.get("Global_Params");
			
			if(globalParams != null) {
				 cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "",  "CF Alert Config Prop keys = "+globalParams.keySet());
				
				String token = (String) globalParams.get("RefreshToken");
				String clientid = (String) globalParams.get("ClientId");
				
				String clientSecret = (String) globalParams.get("ClientSecret");
				
				String authEndPoint = (String) globalParams.get("authorization_endpoint");
				
				String CFUrl = (String) globalParams.get("CFUrl");
				
				String userName = (String) globalParams.get("UserName");
				
				String password = (String) globalParams.get("UserPassword");
				
				String baseUrl = (String) globalParams.get("BaseUrl");
								
				// Default_Tier_Server_Instance is required in effect: if it is absent, object is
				// null, the get throws, and the method returns false.
				JSONObject object = (JSONObject) globalParams.get("Default_Tier_Server_Instance");
				String defaultTier = (String) object.get("Tier");
				
				String defaultServer = (String) object.get("Server");
				
				String defaultInstance = (String) object.get("Instance");
				
				// Only ClientSecret gets a default here; RefreshToken and BaseUrl are stored even
				// when null.
				if(clientSecret == null) {
					clientSecret = "";
				}
				
				
				// Each value is cast to String, so a value written as a JSON boolean or number,
				// e.g. "disable": true, throws ClassCastException and the read fails.
				String disable = (String) globalParams.get("disable");
				
				String alertUrl = (String) globalParams.get("Alert_rest_endpoint");
				
				String policyName = (String) globalParams.get("Policy_Name");
				String testRunNum = (String) globalParams.get("TestRun_Number");
				String alertDebugLevel = (String) globalParams.get("Alert_Debug_Level");
				String severity = (String) globalParams.get("Severity");
				
				String ruleName = (String) globalParams.get("Rule_Name");	
				
				String interval =(String) globalParams.get("Interval");
				
				// These six keys must be present. None of the values read so far has been applied
				// yet, so a failure leaves only the earlier clear.
				if (alertUrl == null || clientid == null    ||
					authEndPoint == null || CFUrl == null   ||
					userName == null || password == null) 
				{
					cmonLog.errorLog(className, "readAndSetAlertConfigProp", "" , "",  "Alert Url or UAAOAuthClient or authorization_endpoint or username or password  should be available in alert config file...");
					return false;
				}
				
				
				alertConfigProp.setToken(token);
				alertConfigProp.setAlertURL(alertUrl);
				alertConfigProp.setClientId(clientid);
				alertConfigProp.setClientSecret(clientSecret);
				alertConfigProp.setAuthEndPoint(authEndPoint);
				alertConfigProp.setCFUrl(CFUrl);
				alertConfigProp.setUserName(userName);
				alertConfigProp.setPassword(password);
				alertConfigProp.setBaseUrl(baseUrl);
				alertConfigProp.setDefaultTier(defaultTier);
				alertConfigProp.setDefaultServer(defaultServer);
				alertConfigProp.setDefaultInstance(defaultInstance);
				
				if (disable != null) {
					// parseBoolean gives true only for "true" in any letter case; any other text
					// gives false.
					boolean isDisable  = Boolean.parseBoolean( String.valueOf(disable) );
					alertConfigProp.setDisable(isDisable);
				}
				
				if (policyName != null) {
					alertConfigProp.setPolicyName(policyName);
				}
				
				if (testRunNum != null) {
					alertConfigProp.setTestRunNum(testRunNum);
				}
				
				if (alertDebugLevel != null) {
					// Must be an integer from -128 to 127; otherwise NumberFormatException makes
					// the read fail.
					byte debugLevel = Byte.parseByte(alertDebugLevel);
					alertConfigProp.setDebugLevel(debugLevel);
				}
				
				if (ruleName != null) {
					alertConfigProp.setRuleName(ruleName);
				}
				
				if (severity != null) {
					alertConfigProp.setSeverity(severity);
				}
				
				// Interval is required in effect, because an absent value becomes the text "null"
				// and parseLong throws. The value is in seconds: "30" becomes 30000 ms.
				long time = Long.parseLong( String.valueOf(interval) );
				time *=1000;				
				alertConfigProp.setInterval(time);
				
				JSONArray typeSeverityArray = (JSONArray) globalParams.get("Mapping_Global_Severity");
				
				HashMap<String, CFTypeSeverity> typeSeverityMap = new HashMap<String, CFTypeSeverity>();
				
				// If Mapping_Global_Severity is absent, this loop throws and the read fails.
				for (Object object2 : typeSeverityArray) {			
					CFTypeSeverity typeseverity = new CFTypeSeverity();
			
					JSONObject objSeverityTypeArray = (JSONObject) object2;
					
					// The first entry for each type is kept; later entries with the same type are
					// ignored.
					if(typeSeverityMap.get( (String)objSeverityTypeArray.get("type") ) == null) {
						typeseverity.setPolicyName( (String)objSeverityTypeArray.get("Policy_Name") );
						typeseverity.setSeverity( (String)objSeverityTypeArray.get("severity") );
						typeseverity.setTierName( (String)objSeverityTypeArray.get("Tier") );
						typeseverity.setServerName( (String)objSeverityTypeArray.get("Server") );
						typeseverity.setInstanceName( (String)objSeverityTypeArray.get("Instance") );
						
						typeSeverityMap.put( (String)objSeverityTypeArray.get("type") , typeseverity);
					}
					
				}
				
				alertConfigProp.setTypeSeverityMap(typeSeverityMap);
				
				JSONObject eventFilter = (JSONObject) globalParams.get("filter");
				// The filter object must be present, but its three GUID fields are optional.
				String organizationGUID = (String) eventFilter.get("organization_guid");
				List<String> organizationGUIDList = new ArrayList<String>();
				if (organizationGUID != null && ! organizationGUID.equals("") ) {
					// Split on commas without trimming: "a,b" gives [a, b], while "a, b" keeps the
					// space in " b". Absent or empty text gives an empty list.
					String[] organGUIDArr = organizationGUID.split(",");
					for(String guidobg : organGUIDArr) {
						organizationGUIDList.add(guidobg);
					}
					
				}
				alertConfigProp.setOrgGUID(organizationGUIDList);
				
				String spaceGUID = (String) eventFilter.get("space_guid");
				List<String> spaceGUIDList = new ArrayList<String>();
				if (spaceGUID != null && ! spaceGUID.equals("") ) {
					String[] spaceGUIDArr = spaceGUID.split(",");
					for(String spguid : spaceGUIDArr) {
						spaceGUIDList.add(spguid);
					}
					
				}
				alertConfigProp.setSpaceGUID(spaceGUIDList);
				
				String guid = (String) eventFilter.get("guid");
				List<String> guidList = new ArrayList<String>();
				if (guid != null && ! guid.equals("") ) {
					String[] guidArrfilter = guid.split(",");
					for(String guidfilter : guidArrfilter) {
						guidList.add(guidfilter);
					}
					
				}
				alertConfigProp.setgUID(guidList);
				
				
			}
	
			
		
			cmonLog.debugLog(className, "readAndSetAlertConfigProp", "", "",  "Alert Configuration property  = "+alertConfigProp);
						
			return true;
		} catch (Exception e) {

			cmonLog.stackTraceLog(className, "readAndSetAlertConfigProp", "", "",  "Caught exception in reading or parsing alert config file", e);
			return false;
		}
	}

}
