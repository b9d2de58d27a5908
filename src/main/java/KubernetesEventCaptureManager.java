/*
 * Watches an alert config JSON file and keeps a set of poller threads in step with it.
 * readAndSetAlertConfigProp parses the file into a KubernetesAlertConfigProp. run then starts one
 * KubernetesEventPoller per enabled "Global" master and one KubernetesAPIEventPoller per enabled
 * "Specified_Alert" entry, recording each in a map keyed by its config entry. Each check interval,
 * run sleeps and then compares the file's modification time with the time of the last read. A
 * newer or deleted file stops all pollers, empties both maps and leads to another read. The two
 * poller maps are read and changed only by run and stopAllEventPoller.
 */
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Starting this thread runs run, which loops until the config path is null, the file disappears, a
 * sleep is interrupted or an exception reaches its outer catch.
 */
public class KubernetesEventCaptureManager extends Thread{

    /**
     * Tag passed as the first argument of every log call in this class.
     */
    private static String className = "KubernetesEventCaptureManager";
    /**
     * Set once by the constructor; run exits at once when it is null, and each pass builds a fresh
     * File from it so a deleted or replaced file is noticed.
     */
    private String kubernetesAlertConfigPath = null;
    private CmonLog cmonLog = null;
    private CmonUtils cmonUtils = null;
    /**
     * Sleep between checks in milliseconds; it is both the config poll period and the delay before
     * a stopped poller is started again.
     */
    private long alertConfigCheckInterval = 60000; // default 1 min
    /**
     * Created on the first read and afterwards cleared and refilled in place on every reread, so
     * every read works on one object whose getters feed the poller constructors in run.
     */
    private KubernetesAlertConfigProp alertConfigProp = null;
    /**
     * Wall-clock time in milliseconds taken just before each parse; isAlertConfigModified treats a
     * file whose lastModified is later than this as changed.
     */
    private long lastModifiedTime = 0;
    private CmonTraceLog cmonTraceLog = null;
    /**
     * Running pollers for "Global" masters, keyed by their config entry; a present key means a
     * poller was started and not yet seen as stopped. Lookups depend on how KubernetesMasterProp
     * defines equals and hashCode.
     */
    private HashMap<KubernetesMasterProp, KubernetesEventPoller> runningPollerThreadMap = new HashMap<KubernetesMasterProp, KubernetesEventPoller>();
    /**
     * Same bookkeeping for pollers started from "Specified_Alert" entries.
     */
    private HashMap<KubernetesMasterAPIAlertProp, KubernetesAPIEventPoller> runningNodePollerThreadMap = new HashMap<KubernetesMasterAPIAlertProp, KubernetesAPIEventPoller>();    

    /**
     * Only stores its arguments; nothing is read or started until the thread runs.
     */
    public KubernetesEventCaptureManager(CmonLog cmonLog, CmonUtils cmonUtils, CmonTraceLog cmonTraceLog, String configFilePath) {
        this.cmonLog = cmonLog;
        this.cmonUtils = cmonUtils;
        this.cmonTraceLog = cmonTraceLog;
        this.kubernetesAlertConfigPath = configFilePath;
    }

    // Copy of a config JSON value with token values hidden, for logging
    private static Object maskTokens(Object value) {
        // Objects are rebuilt key by key, and any value under the exact key "Token" at any depth
        // becomes "****", so {"Global":[{"Master_URL":"u","Token":"t"}]} is logged as
        // {"Global":[{"Master_URL":"u","Token":"****"}]}.
        if (value instanceof JSONObject) {
            JSONObject masked = new JSONObject();
            for (Object entry : ((JSONObject) value).entrySet()) {
                Map.Entry keyValue = (Map.Entry) entry;
                masked.put(keyValue.getKey(), "Token".equals(keyValue.getKey()) ? "****" : maskTokens(keyValue.getValue()));
            }
            return masked;
        }
        // Arrays are copied element by element so that objects nested inside them are masked too.
        if (value instanceof JSONArray) {
            JSONArray masked = new JSONArray();
            for (Object item : (JSONArray) value) {
                masked.add(maskTokens(item));
            }
            return masked;
        }
        // Strings, numbers, booleans and null pass through as the same references.
        return value;
    }

    /**
     * Returns true only when at least one "Property" or "Specified_Alert" entry was accepted. On a
     * false return the config object may already be cleared and partly filled, and any exception
     * in here ends in the outer catch with false.
     */
    public boolean readAndSetAlertConfigProp() {
        cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "method called. Alert Config File = " + this.kubernetesAlertConfigPath);
        try {
            JSONParser parser = new JSONParser();
            // Stamped before the file is opened, so an edit saved after this moment counts as a
            // change on the next check; it is set even when the read then fails.
            this.lastModifiedTime = System.currentTimeMillis();
            org.json.simple.JSONObject jsonObject;
            // try-with-resources closes the reader even when parse throws; if the top level is not
            // a JSON object, the cast throws into the outer catch.
            try (FileReader configReader = new FileReader(this.kubernetesAlertConfigPath)) {
                jsonObject = (org.json.simple.JSONObject) parser.parse(configReader);
            }

            cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "Json Data = " + maskTokens(jsonObject));

            // The first read creates the holder; later reads clear and refill the same instance
            // rather than replacing it.
            if (this.alertConfigProp == null) {
                cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "Creating Alert Config object");
                this.alertConfigProp = new KubernetesAlertConfigProp();
            } else {
                cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "Clearling Alert Config object");
                this.alertConfigProp.clear();
            }

            // Global_Params is the one section checked up front; without it the read fails before
            // any master is added.
            org.json.simple.JSONObject globalparams = (org.json.simple.JSONObject) jsonObject.get("Global_Params");

            if ( globalparams == null) {
                cmonLog.errorLog(className, "readAndSetAlertConfigProp", "", "", "Global_Params is not defind in alert config file(" + this.kubernetesAlertConfigPath + ").");
                return false;
            }

            // A missing "Global" array makes the loop throw, which the outer catch turns into
            // false; null elements inside it are skipped.
            JSONArray globalArray = (JSONArray) globalparams.get("Global");
            for (Object tmpObject : globalArray) {
                if ( tmpObject == null) {
                    continue;
                }
                org.json.simple.JSONObject tmpJsonObj = (org.json.simple.JSONObject) tmpObject;

                cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "Kubernetes Master IP Prop = " + maskTokens(tmpJsonObj));

                String master_url = (String) tmpJsonObj.get("Master_URL");
                String region = (String) tmpJsonObj.get("Region");
                String token = (String) tmpJsonObj.get("Token");       		
                String isDisabled = (String)tmpJsonObj.get("disable");
                
                // Only Master_URL is checked; Region and Token may be null and are stored as they
                // are.
                if (master_url == null) {
                    cmonLog.errorLog(className, "readAndSetAlertConfigProp", "", "", "Master Ip or token should be available in alert config file. Ignoring ..");
                    continue;
                }
                KubernetesMasterProp mp = new KubernetesMasterProp();
                mp.setMasterURL(master_url);
                mp.setRegion(region);
                mp.setToken(token);
                // Only a case-insensitive "true" disables the master, so "TRUE" disables it while
                // "yes" or a missing key leaves it enabled.
                if (isDisabled != null  && isDisabled.equalsIgnoreCase("true") ) {
                	mp.setDisable(true);
				}
				else{
            	  mp.setDisable(false);
				}
                
                cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "Master IP Porpeties = " + mp);
                this.alertConfigProp.addKubernetesMasterPropList(mp);
            }

            // The endpoint is checked only after the masters are added, so a false return here
            // still leaves them in the holder.
            if (globalparams.get("Alert_rest_endpoint") == null) {
                cmonLog.errorLog(className, "readAndSetAlertConfigProp", "", "", "Alert Rest End Point is not congiured.");
                return false;
            }

            String alertRestEndPointURL = (String) globalparams.get("Alert_rest_endpoint");

            cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "Alert Rest End Point URL = " + alertRestEndPointURL);

            this.alertConfigProp.setAlertRestEndPointURL(alertRestEndPointURL);

            // Read before Mapping_Global_Severity so that mapping entries without their own
            // Policy_Name can fall back to it below.
            if (globalparams.get("Policy_Name") != null) {
                String policyName = (String) globalparams.get("Policy_Name");

                cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "Alert Policy Name = " + policyName);

                this.alertConfigProp.setPolicyName(policyName);
            }

            if (globalparams.get("Mapping_Global_Severity") != null) {
                JSONArray JSONArray = (JSONArray) globalparams.get("Mapping_Global_Severity");

                for (Object globalObject : JSONArray) {
                    if (globalObject == null) {
                        continue;
                    }
                    // Each mapping needs type and severity; Policy_Name is optional.
                    String type = null, severity = null, policyName = null;
                    org.json.simple.JSONObject globalSeverityPolicymap =(org.json.simple.JSONObject)globalObject;

                    if (globalSeverityPolicymap.get("type") != null) {
                        type = (String) globalSeverityPolicymap.get("type");
                    }
                    if (globalSeverityPolicymap.get("severity") != null) {
                        severity = (String) globalSeverityPolicymap.get("severity");
                    }
                    if (globalSeverityPolicymap.get("Policy_Name") != null) {
                        policyName = (String) globalSeverityPolicymap.get("Policy_Name");
                    }

                    if (type == null || severity == null) {
                        cmonLog.errorLog(className, "readAndSetAlertConfigProp", "", "", "Type or serverity is not defined in = " + JSONArray);
                        continue;
                    }
                    // in case user pass critical in caps / mixed case
                    if (!severity.equalsIgnoreCase("Critical") 
                    		&& !severity.equalsIgnoreCase("Major")
                    			&& !severity.equalsIgnoreCase("Minor") 
                    				&& !severity.equalsIgnoreCase("Normal") ) 
                    {
                    	cmonLog.errorLog(className, "readAndSetAlertConfigProp", "", "", "Invalid Severty("+severity+") for type = " + type + ", so making as Normal");
                    	// The check ignores case but keeps the given spelling, so "CRITICAL" is
                    	// stored as "CRITICAL" while "Warning" is replaced by "Normal".
                    	severity = "Normal";
                    }

                    cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "Setting type and Severty in  = " + type + " and " + severity);
                    this.alertConfigProp.updateSeverityWithType(type, severity);

                    // Falls back to the global Policy_Name, which is null when that key is absent.
                    if (policyName == null) {
                        cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "policy name is not filled for type = " + type + "Severty = " + severity + ", so making Global Param policy name = " + this.alertConfigProp.getPolicyName());
                        policyName = this.alertConfigProp.getPolicyName();
                    }
                    cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "Setting Severty and policy Name in  = " + severity + " and "+ policyName);

                    // The policy map is keyed by severity, not by type.
                    this.alertConfigProp.setGlobalPolicyNameMap(severity,policyName);
                }
                cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "Mapping Global Severity  object = " + JSONArray);
            }

            if (globalparams.get("Alert_Debug_Level") != null) {
                String alertDebugLevel = (String) globalparams.get("Alert_Debug_Level");
                cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "alertDebugLevel = " + alertDebugLevel);
                try{
                    // Byte.parseByte accepts -128 to 127, so "3" is stored while "300" or "high"
                    // throws. The exception is logged, setDebugLevel is not called, and the read
                    // goes on.
                    byte debugLevel = Byte.parseByte(alertDebugLevel);
                    this.alertConfigProp.setDebugLevel(debugLevel);
                }catch(Exception e){
                    cmonLog.stackTraceLog(className, "readAndSetAlertConfigProp", "", "", "Caught exception in parsing debuglevel", e);
                }
            }

            if (globalparams.get("Rule_Name") != null) {
                String ruleName = (String) globalparams.get("Rule_Name");

                cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "Alert Rule Name = " + ruleName);

                this.alertConfigProp.setRuleName(ruleName);
            }

            // Required: without TestRun_Number the read fails even if everything before it was
            // valid.
            if (globalparams.get("TestRun_Number") == null) {
                cmonLog.errorLog(className, "readAndSetAlertConfigProp", "", "", "TestRun number is not configured.");
                return false;
            }

            String testRunNumber = (String) globalparams.get("TestRun_Number");
            cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "Alert Policy Name = " + testRunNumber);
            this.alertConfigProp.setTrNumber(testRunNumber);


            // Property is optional; when it is absent, Specified_Alert must supply at least one
            // entry for the read to succeed.
            if (jsonObject.get("Property") != null) {

                JSONArray properties = (JSONArray) jsonObject.get("Property");

                for (Object prop : properties) {

                    // A null element aborts the whole read, unlike null "Global" or mapping
                    // elements, which are skipped.
                    if (prop == null) {
                        cmonLog.errorLog(className, "readAndSetAlertConfigProp", "", "", "Properties null in = " + properties);
                        return false;
                    }
                    org.json.simple.JSONObject tempObject =(org.json.simple.JSONObject) prop;

                    Object kind = tempObject.get("kind");
                    Object reason = tempObject.get("reason");
                    Object severity = tempObject.get("severity");
                    Object type = tempObject.get("type");               		
                    Object positive_Filter = tempObject.get("Positive_Filter");
                    Object negative_Filter = tempObject.get("Negative_Filter");
                    Object prefix = tempObject.get("prefix");


                    // Only kind and reason are required; an entry missing either is skipped and
                    // the next one is read.
                    if (kind == null || reason == null) {
                        cmonLog.errorLog(className, "readAndSetAlertConfigProp", "", "", "Kind or reason or serverity is not defind. ingoring ..");
                        continue;
                    }

                    KubernetesAlertProps tempAlertProp = new KubernetesAlertProps();
                    tempAlertProp.setKind((String) kind);
                    tempAlertProp.setReason((String) reason);
                    if (type != null) {
                        tempAlertProp.setType((String) type);
                    }
                    else
                    {
                    	tempAlertProp.setType(null);
                    }
                   
                     
                    // Dots are escaped before "*" and "+" insert their own dots, so the inserted
                    // dots stay wildcards. For example, "app.*(x)" becomes "app\..*(x)" and then
                    // "app\..*\(x\)" once the brackets are escaped.
                    if(negative_Filter !=null)
                    {
                    	// escape character of all special characters and replace '*' with ".*' & escape bracket characters begin
                    	String negativefilterWithSpecialChars = ((String)negative_Filter).replace(".", "\\.").replace("*", ".*").replace("+", ".+");
                    		if(negativefilterWithSpecialChars != "")
                    		{
                    			negativefilterWithSpecialChars=negativefilterWithSpecialChars.replace("(", "\\(");
                    			negativefilterWithSpecialChars=negativefilterWithSpecialChars.replace(")", "\\)");
                    			negativefilterWithSpecialChars=negativefilterWithSpecialChars.replace("<", "\\<");
                    			negativefilterWithSpecialChars=negativefilterWithSpecialChars.replace(">", "\\>");
                    			negativefilterWithSpecialChars=negativefilterWithSpecialChars.replace("[", "\\[");
                    			negativefilterWithSpecialChars=negativefilterWithSpecialChars.replace("]", "\\]");                    			
                    		}
                    		// The pattern text is stored as built; a missing filter is stored as
                    		// null rather than as an empty pattern.
                    		tempAlertProp.setNegative_Filter(negativefilterWithSpecialChars);
                    		// escape character of all special characters and replace '*' with ".*' & escape bracket characters end
                    	
                    }
                    else
                    {
                    	tempAlertProp.setNegative_Filter(null);
                    }
                    
                    // Built with the same steps as the negative filter, so "err+" becomes "err.+"
                    // and "a[1]" becomes "a\[1\]".
                    if(positive_Filter !=null)
                    {
                    	//escape character of all special characters and replace '*' with ".*' & escape bracket characters begin
                    	String positivefilterWithSpecialChars =((String)positive_Filter).replace(".", "\\.").replace("*", ".*").replace("+", ".+"); 
                    		if(positivefilterWithSpecialChars != "")
                    		{
                    			positivefilterWithSpecialChars=positivefilterWithSpecialChars.replace("(", "\\(");
                    			positivefilterWithSpecialChars=positivefilterWithSpecialChars.replace(")", "\\)");
                    			positivefilterWithSpecialChars=positivefilterWithSpecialChars.replace("<", "\\<");
                    			positivefilterWithSpecialChars=positivefilterWithSpecialChars.replace(">", "\\>");
                    			positivefilterWithSpecialChars=positivefilterWithSpecialChars.replace("[", "\\[");
                    			positivefilterWithSpecialChars=positivefilterWithSpecialChars.replace("]", "\\]");
                    		}
                    		
                    	tempAlertProp.setPositive_Filter(positivefilterWithSpecialChars);
                    	//escape character of all special characters and replace '*' with ".*' end

                    }
                    else
                    {
                    	tempAlertProp.setPositive_Filter(null);
                    }
                    // prefix is left unset when absent, unlike type and the filters, which are set
                    // to null explicitly.
                    if (prefix != null) {
                        tempAlertProp.setPrefix((String) prefix);
                    }

                    // A missing severity is stored as the literal "undefined" rather than null.
                    if (severity == null) {
                        tempAlertProp.setSeverity("undefined");
                    }
                    else {
                        tempAlertProp.setSeverity((String) severity);
                    }
                    
                    cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "Alert Propertey = " + tempAlertProp);
                    this.alertConfigProp.addAlertProp(tempAlertProp);
                }
            } 
            
            // Each Specified_Alert entry becomes one KubernetesMasterAPIAlertProp with its own
            // list of sources; a null entry ends the read through the outer catch.
            if (jsonObject.get("Specified_Alert") != null) {
            	JSONArray specificAlerts = (JSONArray)jsonObject.get("Specified_Alert");
            	
            	for (Object specificAlert : specificAlerts) {
            		
            		org.json.simple.JSONObject alertJsonObj = (org.json.simple.JSONObject) specificAlert;
            		// These values are cast to String, so a JSON boolean or number such as
            		// "disable": true throws ClassCastException and the read returns false.
            		String isDisabled = (String)alertJsonObj.get("disable");
            		String progressIntervalStr = (String)alertJsonObj.get("ProgressInterval");
            		String region = (String)alertJsonObj.get("Region");
            		String token = (String)alertJsonObj.get("Token");
            		KubernetesMasterAPIAlertProp masterAPIAlertPrp = new KubernetesMasterAPIAlertProp();
            		// Boolean.parseBoolean is true only for a case-insensitive "true", so "yes" or
            		// "1" leaves the entry enabled.
            		if (isDisabled != null) {
            			boolean disabled = Boolean.parseBoolean(String.valueOf(isDisabled));
            			cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "Disable Status for Master API for specific alert = " + disabled);
                		masterAPIAlertPrp.setDisable(disabled);
					}
            		else
            		{
            			masterAPIAlertPrp.setDisable(false);
            		}
            		
            		if (progressIntervalStr != null) {
            			try {
            				// The config gives seconds, so "30" becomes 30000 ms; a non-numeric
            				// value is logged and setPrgsInterval is not called.
            				long prgsIntervalInMilisecond = Long.parseLong(String.valueOf(progressIntervalStr)) * 1000;
        					masterAPIAlertPrp.setPrgsInterval(prgsIntervalInMilisecond);
        					cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "Progress Interval = " + prgsIntervalInMilisecond);
            			}catch (Exception e) {
            				cmonLog.stackTraceLog(className, "readAndSetAlertConfigProp", "", "", "Caught exception in parsing in progress interval", e);
						}
					}
            		else{
            			cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "Progress Interval is not defined.");
            		}
            		
            		masterAPIAlertPrp.setRegion(region);
            		masterAPIAlertPrp.setToken(token);
            		
            		// A missing Source array throws on iterator() and fails the whole read.
            		JSONArray alertArray = (JSONArray) alertJsonObj.get("Source");
            		// Unchecked view of the raw array; a non-object element throws
            		// ClassCastException at next().
            		Iterator<org.json.simple.JSONObject> alertArrayIter = alertArray.iterator();
            		
            		while (alertArrayIter.hasNext()) {
            			KubernetesAPIAlertProps alertProp = new KubernetesAPIAlertProps();
            			org.json.simple.JSONObject tempAlertJsonObj = alertArrayIter.next();
            			String possibleURL = (String)tempAlertJsonObj.get("URL");
            			String possibleKind = (String)tempAlertJsonObj.get("Kind");
            			String possibleReason = (String)tempAlertJsonObj.get("Reason");
            			
            			// URL, Kind and Reason are required. Message_Prefix, Severity,
            			// Severity_Less_Than, Prescaled_Count and isLive are optional.
            			if(possibleKind == null || possibleReason == null || possibleURL == null) {
            				cmonLog.errorLog(className, "readAndSetAlertConfigProp", "", "", "Kind or reason or url is not defind. ingoring ..");
            				continue;
            			}
            			String message_prefix = (String)tempAlertJsonObj.get("Message_Prefix");
            			String severity = (String)tempAlertJsonObj.get("Severity");
            			String severity_less_than = (String)tempAlertJsonObj.get("Severity_Less_Than");
            			// Kept as Object so that both a JSON number such as 5 and a string such as
            			// "5" parse through String.valueOf.
            			Object prescaledCount = tempAlertJsonObj.get("Prescaled_Count");
 	 		
						Object isLive = tempAlertJsonObj.get("isLive");
            			alertProp.setUrl(possibleURL);
            			alertProp.setKind(possibleKind);
            			alertProp.setReason(possibleReason);
            			alertProp.setPrefix(message_prefix);
            			// Set only when present; a missing isLive leaves whatever default
            			// KubernetesAPIAlertProps has.
            			if(isLive !=null)
            				alertProp.setAlive(Boolean.parseBoolean(String.valueOf(isLive)));
						if(severity == null) {
            				alertProp.setSeverity("undefined");
            			}
            			else {
            				alertProp.setSeverity(severity);
            			}
            			
            			alertProp.setServerityLessthan(severity_less_than);
            			if (prescaledCount != null ) {
            				try{
            					alertProp.setPreScaledCount(Integer.parseInt(String.valueOf(prescaledCount)));
            				}catch (Exception e) {
            					alertProp.setPreScaledCount(0); // on parse exception the count is set to 0
            					cmonLog.stackTraceLog(className, "readAndSetAlertConfigProp", "", "", "Caught exception in parsing pre scaled count = "+prescaledCount, e);
							}
            			}
            			cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "Config properties for specific alert = " + alertProp);
            			masterAPIAlertPrp.addAlertAPIProp(alertProp);
            		}
            		// The entry is added even when every source was skipped, so it still counts
            		// toward the success check below.
            		this.alertConfigProp.addKubernetesNodeMasterPropList(masterAPIAlertPrp);
            	}
            }else{
            	cmonLog.debugLogAlways(className, "readAndSetAlertConfigProp", "", "", "Specific Alert Property is not configured. Specific Alert property is not mandate to be defind");
            }
            

            // The alert property and specified-alert lists decide the result even when the "Global"
            // masters list ended up empty.
            if (this.alertConfigProp.getAlertPropList().size() >= 1 || this.alertConfigProp.getKubernetesNodeMasterPropList().size() >= 1) {
                return true;
            } else {
                // if alert config prop list is zero , there is no alert to capture
                cmonLog.errorLog(className, "readAndSetAlertConfigProp", "", "", "Alert Property is not configured. Alert one property should be defind");
            }

        } catch (Exception e) {
            // Any unexpected failure, such as a missing file, bad JSON or a wrong value type,
            // lands here, and the method returns false.
            cmonLog.stackTraceLog(className, "readAndSetAlertConfigProp", "", "", "Caught exception in reading or parsing alert config file", e);
			
        }
        return false;
    }

    /**
     * Sleeps one check interval and returns false only when the sleep throws, such as on
     * interruption; run then returns.
     */
    private boolean waitingToCheck() {
        try {
                cmonLog.debugLogAlways(className, "run", "", "", "Monitor Kubernetes Alert Config, Kubernetes Event Capture Manager is sleeping for  "+(this.alertConfigCheckInterval/1000.0)+" seconds.");
                Thread.sleep(this.alertConfigCheckInterval);
                return true;
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "run", "", "", "Caught exception in waiting to check alert config file", e);
        }
		return false;
	}

    public void run() {
        cmonLog.debugLogAlways(className, "run", "", "", "method called. Config file = " + this.kubernetesAlertConfigPath);
        // With no path, the thread ends before its first read.
        if (this.kubernetesAlertConfigPath == null) {
            cmonLog.errorLog(className, "run", "", "", "Kubernetes Alert Config file path is null. Kubernetes Event Capture thread is stopped");
            return;
        }
        try {
			while (true) {
			    File file = new File(this.kubernetesAlertConfigPath);
			    // Checked on every outer pass, including right after a change is detected, so
			    // deleting the file stops the pollers and then ends this thread.
			    if (!file.exists()) {
			        cmonLog.errorLog(className, "run", "", "", "Kubernetes Alert Config file does not exist, so exiting kubernetes Event Capture thread...");
			        break;
			    }

			    // A failed read starts no pollers; the thread sleeps one interval and rereads
			    // whether or not the file has changed.
			    if ( !this.readAndSetAlertConfigProp()) {
			    	if(!this.waitingToCheck())
			    	    return;
			        continue;
			    } else {
			        cmonLog.debugLogAlways(className, "run", "", "", "Complited reading Config file.");

			        // Each pass of this loop reconciles the pollers with the current config and
			        // then sleeps; the loop ends only when the file changes or disappears.
			        while (true) {
						Iterator<KubernetesMasterProp> kubemasterpropListIter = alertConfigProp.getKubernetesMasterPropList().iterator();
						while (kubemasterpropListIter.hasNext()) {
							KubernetesMasterProp masterProp = kubemasterpropListIter.next();
							// An enabled master with no map entry gets a new poller. The Thread
							// object is not kept, so the poller stored in the map is the only
							// handle used to stop it.
							if (!masterProp.isDisable() && this.runningPollerThreadMap.containsKey(masterProp) == false) {
								KubernetesEventPoller tempPoller = new KubernetesEventPoller(
										cmonLog,
										cmonUtils,
										cmonTraceLog,
										alertConfigProp.getDebugLevel(),
										alertConfigProp.getAlertPropList(),
										masterProp,
										alertConfigProp.getAlertRestEndPointURL(),
										alertConfigProp.getPolicyName(),
										alertConfigProp.getTrNumber(),
										alertConfigProp.getGlobalSeverityMap(),
										alertConfigProp.getGlobalPolicyNameMap(),
										alertConfigProp.getRuleName());
								Thread t = new Thread(tempPoller, "KubernetesEventPoller " + masterProp);
								t.start();
								runningPollerThreadMap.put(masterProp, tempPoller);
							}

							else if (this.runningPollerThreadMap.get(masterProp) != null) {
								KubernetesEventPoller  tempPoller = runningPollerThreadMap.get(masterProp);
								if (masterProp.isDisable()) {
		                            cmonLog.debugLogAlways(className, "run", "", "", "Master Prop ("+ masterProp + ") is disabled, so stopping running master ip thread.. ");
									tempPoller.setThreadToStop(true);
								}
								// Once isThreadToStop reports true, the poller is dropped from the
								// map, so an enabled master gets a fresh poller on the next pass,
								// one interval later. A disabled master is dropped and not
								// restarted while it stays disabled.
								if(tempPoller.isThreadToStop()) { // old thread was stopped, so removing from map.
									runningPollerThreadMap.remove(masterProp);
									cmonLog.debugLogAlways(className, "run", "", "", "For Kubernetes Master URL ["+ masterProp + "] is stopped. Removed from map, it will try again after =  "+ alertConfigCheckInterval + " ms.");
								}
							}

						}

			            //Logic for creating the threads for the processing node alert
			            Iterator<KubernetesMasterAPIAlertProp> kubemasterAPIpropListIter = alertConfigProp.getKubernetesNodeMasterPropList().iterator();
			            while (kubemasterAPIpropListIter.hasNext()) {
			                KubernetesMasterAPIAlertProp masterAPIProp = kubemasterAPIpropListIter.next();
			                // Same rules as the master loop: start when enabled and absent, flag
			                // to stop when disabled, and drop once stopped. These pollers also
			                // receive the full "Global" master list.
			                if (!masterAPIProp.isDisable() && this.runningNodePollerThreadMap.get(masterAPIProp) == null) {
			                    cmonLog.debugLogAlways(className, "run", "", "", "Starting thread to capture specific alert from kubernetes API..." + masterAPIProp);
			                    KubernetesAPIEventPoller tempPoller = new KubernetesAPIEventPoller(
			                            cmonLog,
			                            cmonUtils,
			                            cmonTraceLog,
			                            alertConfigProp.getDebugLevel(),
			                            masterAPIProp,
			                            alertConfigProp.getAlertRestEndPointURL(),
			                            alertConfigProp.getPolicyName(),
			                            alertConfigProp.getTrNumber(),
			                            alertConfigProp.getRuleName(),
			                            alertConfigProp.getKubernetesMasterPropList(),
                                                 alertConfigProp.getGlobalPolicyNameMap());
			                    // The thread name reuses the "KubernetesEventPoller " prefix
			                    // followed by the entry's toString.
			                    Thread t = new Thread(tempPoller, "KubernetesEventPoller " + masterAPIProp);
			                    t.start();
			                    runningNodePollerThreadMap.put(masterAPIProp, tempPoller);
			                }
			                else if (this.runningNodePollerThreadMap.get(masterAPIProp) != null) {
			                    KubernetesAPIEventPoller  tempPoller = runningNodePollerThreadMap.get(masterAPIProp);
			                    if (masterAPIProp.isDisable()) {
			                        cmonLog.debugLogAlways(className, "run", "", "", "Node Master Prop ("+ masterAPIProp + ") is disabled, so stopping running master ip thread.. ");
			                        tempPoller.setThreadToStop(true);
			                    }
			                    if(tempPoller.isThreadToStop()) { // old thread was stopped, so removing from map.
			                        runningNodePollerThreadMap.remove(masterAPIProp);
			                        cmonLog.debugLogAlways(className, "run", "", "", "For Kubernetes Master URL ["+ masterAPIProp + "] is stopped. Removed from map, it will try again after =  "+ alertConfigCheckInterval + " ms.");
			                    }
			                }
			            }

			            // An interrupted sleep returns straight out of run, without calling
			            // stopAllEventPoller.
			            if(!waitingToCheck())
			                return;
			            // check alert config file & loop again
			            if(isAlertConfigModified())
			                break;
				    }
					//Config changed, so all running pollers are told to stop before the config is read again.
			        stopAllEventPoller(); 
			    }
			}


		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "run", "", "", "caught exception in running kubernetes event capture manager", e);
		}
         
    }

    /**
     * Sets the stop flag on every tracked poller and empties both maps through their key
     * iterators, which is the removal allowed during iteration; it does not wait for the threads
     * to finish.
     */
    private void stopAllEventPoller() {
        cmonLog.debugLogAlways(className, "stopAllEventPoller", "", "", "method called. Current Even Poller = " + this.runningPollerThreadMap);
        try {
        	//Kubernetes Event Poller threads
            java.util.Iterator<KubernetesMasterProp> iter = this.runningPollerThreadMap.keySet().iterator();
            while(iter.hasNext() == true) {
                KubernetesMasterProp tmpKey = iter.next();
                KubernetesEventPoller tempEvePoller = this.runningPollerThreadMap.get(tmpKey);
                tempEvePoller.setThreadToStop(true);
                iter.remove();
                cmonLog.debugLogAlways(className, "stopAllEventPoller", "", "", "Stopping Event Poller  " + tmpKey);
            }
            //Node Alerts Thread
            java.util.Iterator<KubernetesMasterAPIAlertProp> iter1 = this.runningNodePollerThreadMap.keySet().iterator();
            while(iter1.hasNext() == true) {
                KubernetesMasterAPIAlertProp tmpKey = iter1.next();
                KubernetesAPIEventPoller tempEvePoller = this.runningNodePollerThreadMap.get(tmpKey);
                tempEvePoller.setThreadToStop(true);
                iter1.remove();
                cmonLog.debugLogAlways(className, "stopAllEventPoller", "", "", "Stopping Event Poller  " + tmpKey);
            }

        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "stopAllEventPoller", "", "", "Caught exception in stopping event poller. Current Even Poller = " + this.runningPollerThreadMap, e);
        }
    }

    /**
     * Reports a change when the file is gone or its lastModified is later than the time stamped at
     * the last read. For example, a read stamped at 1000 ms and a file saved at 1500 ms give true.
     */
    private boolean isAlertConfigModified() {
        File configFile = new File(this.kubernetesAlertConfigPath);
        if (configFile.exists() == false) {
            return true;
        }
        else if (configFile.lastModified() > this.lastModifiedTime) {
            return true;
        }
        return false;
    }

}
