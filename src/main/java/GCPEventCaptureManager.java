/*
 * Runs a background thread that loads a JSON alert configuration, starts one GcpEventPoller thread
 * for each enabled Specified_Alert group, and restarts them all when the file changes. run first
 * reads the file with readAndSetAlertConfigProp, retrying every interval on failure. It then
 * reconciles pollers against the parsed groups once per interval until isAlertConfigModified
 * reports a newer timestamp or a deleted file, stops every poller, and reads again. The parsed
 * GCPAlertConfigProp, the poller map and lastModifiedTime are the state these steps share.
 */
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class GCPEventCaptureManager extends Thread {

	private static String className = "GCPEventCaptureManager";

	private String gcpAlertConfigPath = null;
	private CmonLog cmonLog = null;
	private CmonUtils cmonUtils = null;

	/**
	 * Pause between reconcile passes and between retries after a failed read (60000 ms); it also
	 * sets how soon a stopped poller is started again.
	 */
	private long alertConfigCheckInterval = 1 * 60000; // this is 1 min

	/**
	 * Created on the first read and cleared, not replaced, on later reads; a read that fails
	 * leaves it cleared or only partly filled.
	 */
	private GCPAlertConfigProp gcpAlertConfigProp = null;
	/**
	 * Wall-clock time taken at the start of the last read; isAlertConfigModified compares the
	 * file's lastModified against it.
	 */
	private long lastModifiedTime = 0;

	private CmonTraceLog cmonTraceLog = null;


	/**
	 * Holds one running poller per enabled group. GCPMasterAPIAlertProp defines no equals or
	 * hashCode, so keys match by instance; groups from a new read never match old keys, which is
	 * why the map is emptied before each reload.
	 */
	private HashMap<GCPMasterAPIAlertProp, GcpEventPoller> gcpEventPollerThreadMap = new HashMap<GCPMasterAPIAlertProp, GcpEventPoller>();

	public GCPEventCaptureManager(CmonLog cmonLog, CmonUtils cmonUtils,
			CmonTraceLog cmonTraceLog, String gcpAlertConfigPath) {
		this.cmonLog = cmonLog;
		this.cmonUtils = cmonUtils;
		this.cmonTraceLog = cmonTraceLog;
		this.gcpAlertConfigPath = gcpAlertConfigPath;
	}

	/**
	 * Parses the file into gcpAlertConfigProp and returns true only when the required keys are
	 * present and no exception escaped. Global_Params with Alert_rest_endpoint and Gcp_Token_Path
	 * is required; the other keys are optional. Any I/O, parse or cast exception is caught by the
	 * outer handler and gives false.
	 */
	public boolean readAndSetAlertConfigProp() {
		cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "",
				"method called. GCP Alert Config File = " + gcpAlertConfigPath);
		try {
			JSONParser parser = new JSONParser();
			// Stamped before parsing, so an edit saved during or after this read counts as newer
			// and triggers another reload.
			lastModifiedTime = System.currentTimeMillis();
			
			JSONObject modelData;
			try (FileReader configReader = new FileReader(gcpAlertConfigPath)) {
				modelData = (JSONObject) parser.parse(configReader);
			}
			cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "",
					"", "Json Data = " + modelData);
			// Cleared before any validation, so a read that returns false early still discards the
			// previous settings.
			if (gcpAlertConfigProp == null) {
				cmonLog.debugLogAlways(className,
						"readAndSetAlertConfigProp", "", "",
						"Creating Alert Config object");
				gcpAlertConfigProp = new GCPAlertConfigProp();
			} else {
				cmonLog.debugLogAlways(className,
						"readAndSetAlertConfigProp", "", "",
						"Clearling Alert Config object");
				gcpAlertConfigProp.clear();
			}

			// Get Global Param
			JSONObject globalParams = (JSONObject) modelData.get("Global_Params");

			if (globalParams == null) {
				cmonLog.errorLog(className, "readAndSetAlertConfigProp", "",
						"",
						"Global_Params is not defind in alert config file(" + gcpAlertConfigPath +
						").");
				return false;
			}
			
			if (globalParams.get("Alert_rest_endpoint") == null) {
				cmonLog.errorLog(className, "readAndSetAlertConfigProp", "",
						"", 
						"Alert Rest End Point is not congiured.");
				return false;
			}
			
			String endPoint = (String)globalParams.get("Alert_rest_endpoint");
			cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "",
					"", "Alert Rest End Point URL = " + endPoint);		
			gcpAlertConfigProp.setAlertRestEndPointURL(endPoint);
			
			// Read before the severity mapping below, because mapping entries without their own
			// Policy_Name fall back to this value, which is null when the key is absent.
			if (globalParams.get("Policy_Name") != null) {
				String policyName = (String)globalParams.get("Policy_Name");
				cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "",
						"", "GCP Alert Policy Name = " + policyName);			
				gcpAlertConfigProp.setPolicyName(policyName);
			}
			
			if (globalParams.get("Gcp_Token_Path") == null) {
				cmonLog.errorLog(className, "readAndSetAlertConfigProp", "",
						"", 
						"GCP token path is not congiured.");
				return false;
			}
			
			
			String gcpTokenPath = (String)globalParams.get("Gcp_Token_Path");
			cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "",
					"", "Gcp_Token_Path  = " + gcpTokenPath);		
			gcpAlertConfigProp.setGcpTokenPath(gcpTokenPath);
			
			// Each entry maps an alert type to a severity and that severity to a policy name; an
			// entry lacking type or severity is logged and skipped rather than failing the read.
			if (globalParams.get("Mapping_Global_Severity") != null) {
				JSONArray rl = (JSONArray)globalParams.get("Mapping_Global_Severity");
				for (Object object : rl) {
					if (object == null) {
						continue;
					}
					String type = null;
					String severity = null;
					String policyName = null;
					
					JSONObject jobj = (JSONObject)object;
					if (jobj.get("type") != null) {
						type = (String)jobj.get("type");
					}
					
					if (jobj.get("severity") != null) {
						severity = (String)jobj.get("severity");
					}
					if (jobj.get("Policy_Name") != null) {
						policyName = (String)jobj.get("Policy_Name");
					}
					
					if (type == null || severity == null) {
						cmonLog.errorLog(className, "readAndSetAlertConfigProp", "",
								"", 
								"Type or serverity is not defined in = " + rl);	
						continue;
					}
					
					// Case-insensitive check against the four accepted levels: "Warning" is stored
					// as "Normal", while "major" passes through in its original case.
					if (!(severity.equalsIgnoreCase("Critical") ||
							severity.equalsIgnoreCase("Major") ||
							severity.equalsIgnoreCase("Minor") ||
							severity.equalsIgnoreCase("Normal")							
							)) {
						cmonLog.errorLog(className, "readAndSetAlertConfigProp", "",
								"", 
								"Invalid Severty(" + severity + ") for type = " + type + ", so making as Normal");	
						severity = "Normal";
					}
					cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "",
							"", "Setting type and Severty in  = " + type + " and " + severity);				
					
					gcpAlertConfigProp.updateSeverityWithType(type, severity);
					if (policyName == null) {
						cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "",
								"", "policy name is not filled for type = " + type + "Severty = " + severity + ", so making Global Param policy name = " + gcpAlertConfigProp.getPolicyName());				
						policyName = gcpAlertConfigProp.getPolicyName();
					}
					cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "",
							"", "Setting Severty and policy Name in  = " + severity + " and " + policyName);				
					gcpAlertConfigProp.updateGlobalPolicyNameMap(severity, policyName);
					
				}
				cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "",
						"", "Mapping Global Severity  object = " + rl);						
			}
		
			if (globalParams.get("Alert_Debug_Level") != null) {
				String alertDebugLevel = (String)globalParams.get("Alert_Debug_Level");
				cmonLog.debugLogAlways(className,
						"readAndSetAlertConfigProp", "", "",
						"alertDebugLevel = " + alertDebugLevel);
				try {
					// Must fit a byte (-128 to 127); a non-numeric or out-of-range value is only
					// logged, and this read sets no debug level.
					byte adl = Byte.parseByte(alertDebugLevel);
					gcpAlertConfigProp.setDebugLevel(adl);
				} catch (Exception e) {
					cmonLog.stackTraceLog(className,
							"readAndSetAlertConfigProp", "", "",
							"Caught exception in parsing debuglevel", e);
				}
			}
			
			if (globalParams.get("Rule_Name") != null) {		
				String ruleName = (String)globalParams.get("Rule_Name");
				cmonLog.debugLogAlways(className,
						"readAndSetAlertConfigProp", "", "",
						"Alert Rule Name = " + ruleName);
				gcpAlertConfigProp.setRuleName(ruleName);
			}
			
			if (globalParams.get("TestRun_Number") != null) {
				String trNumber = (String)globalParams.get("TestRun_Number");				
				cmonLog.debugLogAlways(className,
						"readAndSetAlertConfigProp", "", "",
						"Alert Policy Name = " + trNumber);
				gcpAlertConfigProp.setTrNumber(trNumber);
			}			
					
			// Each Specified_Alert entry becomes one GCPMasterAPIAlertProp, and so one poller
			// thread; its Regions and Source arrays must be present, since iterating a missing one
			// throws and fails the whole read.
			if (modelData.get("Specified_Alert") != null) {
				JSONArray specList = (JSONArray) modelData.get("Specified_Alert");
				for (Iterator sl = specList.iterator(); sl.hasNext();) {
					JSONObject specObj = (JSONObject) sl.next();
					String pollInt = (String) specObj.get("ProgressInterval");
					String isDisable = (String) specObj.get("disable");
					JSONArray reg = (JSONArray)specObj.get("Regions");
					ArrayList regList = new ArrayList<>();
					for (Object r : reg) {
						regList.add(r);
					}
					GCPMasterAPIAlertProp masterAPIAlertProp = new GCPMasterAPIAlertProp();
					if (isDisable != null) {
						// Boolean.parseBoolean yields true only for "true" in any case, so values
						// like "yes" or "1" leave the group enabled.
						boolean disable = Boolean.parseBoolean((String.valueOf(isDisable)));
						
						cmonLog.debugLogAlways(className,"readAndSetAlertConfigProp", "", "",
								"Disable Status for Master API for specific alert = " + disable);
						
						masterAPIAlertProp.setDisable(disable);
					} else {
						masterAPIAlertProp.setDisable(false);
					}
					if (pollInt != null) {
						try {
							// Configured in seconds and stored in milliseconds, so "30" gives
							// 30000; an unparsable value is logged and the group keeps its default
							// interval.
							long prg = Long.parseLong(String.valueOf(pollInt)) * 1000;
							masterAPIAlertProp.setPrgsInterval(prg);
							
							cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "Progress Interval = " + prg);
								
						} catch (Exception ex) {
							cmonLog.stackTraceLog(className, "readAndSetAlertConfigProp", "", "", 
									"Caught exception in parsing in progress interval", ex);
						}
					} else {
						cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "Progress Interval is not defined.");
					}
					
					masterAPIAlertProp.setRegion(regList);
					
					
					JSONArray speAlerts = (JSONArray)specObj.get("Source");
					for(Iterator it = speAlerts.iterator(); it.hasNext();) {						
						
						GCPSpecifiedAlertProp specProp = new GCPSpecifiedAlertProp();
						JSONObject spAlertObj = (JSONObject)it.next();
						String pname = (String)spAlertObj.get("ProjectName");
						String kind = (String) spAlertObj.get("Kind");
						String reason = (String) spAlertObj.get("Reason");
											
						// A Source entry lacking ProjectName, Kind or Reason is skipped; the group
						// is still added even if every one of its sources is skipped.
						if (kind == null || reason == null || pname == null) {
							cmonLog.errorLog(className,
									"readAndSetAlertConfigProp",
									"",
									"",
									"Kind or reason or url is not defind. ingoring ..");
							continue;
						}
						String messagePrefix = (String)spAlertObj.get("Message_Prefix");
						String severty = (String)spAlertObj.get("Severity");
						specProp.setProjectName(pname);
						specProp.setKind(kind);
						specProp.setReason(reason);
						specProp.setPrefix(messagePrefix);
						// A source with no Severity is stored with the literal "undefined".
						if (severty == null) {
							specProp.setSeverity("undefined");
						} else {
							specProp.setSeverity(severty);
						}
						
						cmonLog.debugLogAlways(className,
								"readAndSetAlertConfigProp", "", "",
								"Config properties for specific alert = "
										+ specProp);
						masterAPIAlertProp.addAlertAPIProp(specProp);
					}
					
					gcpAlertConfigProp.addGCPMasterPropList(masterAPIAlertProp);
				}

			} else {
				cmonLog.debugLogAlways(className,
						"readAndSetAlertConfigProp", "", "",
						"Specific Alert Property is not configured. Specific Alert property is not mandate to be defind");
			}

		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "readAndSetAlertConfigProp",
					"", "", "Caught exception in reading or parsing gcp alert config file", ex);
			return false;
		}
		return true;
	}

	/**
	 * Sleeps one check interval and returns false on any exception, such as an interrupt; run then
	 * returns, which ends this thread.
	 */
	private boolean waitingToCheck() {
		try {
			cmonLog.debugLogAlways(className, "run", "", "",
					"Monitor Kubernetes Alert Config, Kubernetes Event Capture Manager is sleeping for  "
							+ ((double) alertConfigCheckInterval / 1000)
							+ " seconds.");
			Thread.sleep(alertConfigCheckInterval);
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "run", "", "",
					"Caught exception in waiting to check alert config file", ex);
			return false;
		}
		return true;
	}

	/**
	 * The outer loop makes one pass per config load. A missing file at the top ends the thread,
	 * and a failed read waits one interval and retries without touching the poller map.
	 */
	@Override
	public void run() {
		cmonLog.debugLogAlways(className, "run", "", "",
				"method called. GcP Alert Config file = " + gcpAlertConfigPath);
		if (gcpAlertConfigPath == null) {
			cmonLog.errorLog(className, "run", "", "",
					"GCP Alert Config file path is null. GCP Event Capture thread is stopped");
			return;
		}

		try {
			while (true) {
				File f = new File(gcpAlertConfigPath);
				if (!f.exists()) {
					cmonLog.errorLog(className, "run", "", "",
							"GCP Alert Config file does not exist, so exiting GCP Event Capture thread...");
					return;
				}

				if (readAndSetAlertConfigProp()) {
					cmonLog.debugLogAlways(className, "run", "", "",
							"Complited reading Config file.");
				} else {
					if (waitingToCheck() == false) {
						return;
					}
					continue;
				}
				
				do {
					// In each reconcile pass, an enabled group with no poller gets a new thread. A
					// tracked group that is disabled is told to stop. Any tracked poller that
					// reports stopping is dropped from the map, so a later pass can start it
					// again.
					for (GCPMasterAPIAlertProp masterProp : gcpAlertConfigProp.getMasterApIPropList()) {
						if (!masterProp.isDisable() && gcpEventPollerThreadMap.get(masterProp) == null) {
							cmonLog.debugLogAlways(className, "run", "", "",
									"Starting thread to capture specific alert from kubernetes API..." + masterProp);
							
							GcpEventPoller gcpEventPoller = new GcpEventPoller(
									cmonLog, cmonUtils, cmonTraceLog,
									gcpAlertConfigProp.getDebugLevel(),
									masterProp,
									gcpAlertConfigProp.getAlertRestEndPointURL(),
									gcpAlertConfigProp.getPolicyName(),
									gcpAlertConfigProp.getTrNumber(),
									gcpAlertConfigProp.getRuleName(),
									gcpAlertConfigProp.getGlobalPolicyNameMap(),
									gcpAlertConfigProp.getGcpTokenPath());
																					
							// The map stores the poller rather than the Thread, so a poller can
							// only be stopped through its stop flag.
							Thread masterApiThread = new Thread(gcpEventPoller, "GCPEventPoller " + masterProp);
							masterApiThread.start();
							gcpEventPollerThreadMap.put(masterProp,
									gcpEventPoller);
							
					
						} else if (gcpEventPollerThreadMap.get(masterProp) != null) {
							GcpEventPoller poll = gcpEventPollerThreadMap.get(masterProp);
							if (masterProp.isDisable()) {
								cmonLog.debugLogAlways(className, "run", "", "", "Master Prop (" + masterProp +  ") is disabled, so stopping running master ip thread.. ");
								poll.setThreadToStop(true);
							}
							if (poll.isThreadToStop()) {
								
								// Removing the entry here lets the next pass, one interval later,
								// start a fresh poller for the same group if it is still enabled.
								gcpEventPollerThreadMap.remove(masterProp);
								cmonLog.debugLogAlways(className,
										"run",
										"",
										"",
										"For GCP Master  [" + masterProp + 
										"] is stopped. Removed from map, it will try again after =  "
												+ alertConfigCheckInterval + " ms.");
	
							}
	
						}	
					}
					
					// After the sleep, the do-while repeats the reconcile pass unless the file was
					// deleted or modified since lastModifiedTime.
					if (waitingToCheck() == false) {
						return;
					}	
				} while (!isAlertConfigModified());
				
				// Pollers from the previous load are flagged to stop and forgotten before the
				// outer loop reads again; if the file was deleted, the check at the top then ends
				// the thread.
				stopAllEventPoller();
				
			}
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "run", "", "",
					"caught exception in running kubernetes event capture manager",
					ex);

		}

	}

	/**
	 * Sets each tracked poller's stop flag and removes it through the key iterator, which avoids
	 * ConcurrentModificationException; it does not wait for the poller threads to exit.
	 */
	private void stopAllEventPoller() {
		cmonLog.debugLogAlways(className,
				"stopAllEventPoller",
				"",
				"",
				"method called. Current Even Poller = "
						+ gcpEventPollerThreadMap);

		try {

			Iterator<GCPMasterAPIAlertProp> i = gcpEventPollerThreadMap.keySet()
					.iterator();
			while (i.hasNext()) {
				GCPMasterAPIAlertProp key = i.next();
				GcpEventPoller eventPoll = gcpEventPollerThreadMap.get(key);
				eventPoll.setThreadToStop(true);
				i.remove();
				cmonLog.debugLogAlways(className,
						"stopAllEventPoller", "", "",
						"Stopping Event Poller  " + key);
			}
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "stopAllEventPoller",
					"", "", "Caught exception in stopping event poller. Current Even Poller = " + gcpEventPollerThreadMap, ex);
		}

	}

	/**
	 * A deleted file counts as modified so that run leaves the reconcile loop and then exits at
	 * its existence check; otherwise only a lastModified later than the last read's start counts.
	 */
	private boolean isAlertConfigModified() {
		File alertConfig = new File(gcpAlertConfigPath);

		if (alertConfig.exists() == false) {
			return true;
		}
		if (alertConfig.lastModified() > lastModifiedTime) {
			return true;
		}

		return false;
	}

}
