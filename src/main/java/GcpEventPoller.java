/*
 * Runs a background polling loop that raises alerts from GCP zone data. Each cycle reads an access
 * token from a file, walks every specified alert property held by the master property, requests
 * that project's zone list, parses the JSON reply and, for properties of kind Zone, has
 * GCPAlertHelper turn it into messages that sendMessage merges into one alert posted to the alert
 * REST URL. The loop then sleeps for the master property's interval, and it ends, setting the stop
 * flag, when asked to stop, when no token or property map is available, or on any exception.
 */
import dorrerio.utils.gcp.GCPTokenGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class GcpEventPoller extends Thread{
	/**
	 * Volatile so a setThreadToStop call from another thread is seen here; the flag is checked
	 * only at the start of each cycle, so a stop request made during a sleep takes effect when the
	 * sleep ends.
	 */
	private volatile boolean isThreadToStop = false;
	private CmonLog cmonLog = null;
	private CmonUtils cmonUtils = null;
	private CmonTraceLog cmonTraceLog = null;
	private byte debugLevel = 0;
	private GCPMasterAPIAlertProp apiMasterAlertProp = null;
	private String alertRestURL = null;
	private String policy = null;
	private String trNumber = null;
	private String ruleName = null;
	private String className = "GcpEventPoller";
	private GCPAlertHelper gcpAlertHelper = null;
	/**
	 * Maps a severity name to a policy; sendMessage uses it to replace the default policy when the
	 * severity has an entry.
	 */
	HashMap<String,String> globalPolicyMap = null;
	private String gcpTokenPath = null;
	private String GCPTOKEN = null;
	
	public GcpEventPoller(CmonLog cLog, CmonUtils cmonUtils, CmonTraceLog cTraceLog, byte debugLevel, GCPMasterAPIAlertProp apiMasterAlertProp, String alertRestURL, String policy
							, String trNumber,String ruleName, HashMap<String,String> globalPolicyMap, String gcpTokenPath){
		this.cmonLog = cLog;
		this.cmonTraceLog = cTraceLog;
		this.cmonUtils = cmonUtils;
		this.debugLevel = debugLevel;
		this.apiMasterAlertProp = apiMasterAlertProp;
		this.alertRestURL = alertRestURL;
		this.policy = policy;
		this.trNumber = trNumber;
		this.ruleName = ruleName;
		this.globalPolicyMap = globalPolicyMap;
		this.gcpTokenPath = gcpTokenPath;
		gcpAlertHelper = new GCPAlertHelper(cLog, cmonUtils, cTraceLog, debugLevel);
		cmonLog.debugLogAlways(className, "Object", "", "", "API Master Prop = " + apiMasterAlertProp + ", Alert Rest End URL = " + alertRestURL + ", Policy = " + policy + ", TR = " +trNumber + ", DebugLevel = " + debugLevel + ", RuleName = " + ruleName);
	}
	
	public void setThreadToStop(boolean isThreadToStop){
		this.isThreadToStop = isThreadToStop;
	}
	
	public boolean isThreadToStop(){
		return this.isThreadToStop;
	}

	public void run() {
		cmonLog.debugLogAlways(className, "run", "", "", "method called. GCP Master Prop = " + this.apiMasterAlertProp);
		try {

			while(true){
				if(isThreadToStop){
					cmonLog.debugLogAlways(className, "run", "", "", "Catched event to stop thread, so stopping thread for = " + this.apiMasterAlertProp);
					this.isThreadToStop = true;
					break;
				}//end of stop check.
				
				// The token is read again on every cycle; a null token ends the thread instead of
				// waiting for the next cycle.
				GCPTOKEN = GCPTokenGenerator.getToken(gcpTokenPath, false);
				if(GCPTOKEN == null){
					cmonLog.errorLog(this.className, "runOnce", "", "", "Error in getting Token from file = " + gcpTokenPath);
					this.isThreadToStop = true;
					break;
				}

				HashMap<String, ArrayList<GCPSpecifiedAlertProp>> alertPropMap = this.apiMasterAlertProp.getAlertPropMap();
				// Only a null map stops the thread; an empty map just leads to a sleep and another
				// cycle.
				if(alertPropMap == null){
					cmonLog.debugLogAlways(className, "run", "", "", "No Specified gcp alert property are found for alert processing, so stopping thread for = " + this.apiMasterAlertProp);
					this.isThreadToStop = true;
					break;
				}else{
					
					Set<String> keySet = alertPropMap.keySet();
					cmonLog.debugLog(className, "run", "", "", "Following are properties to fetch for alert management = " + keySet);//to debug alert property format.
					Iterator<String> keySetIterator = keySet.iterator();
					while(keySetIterator.hasNext()){
						String propName = keySetIterator.next();
						ArrayList<GCPSpecifiedAlertProp> specifiedAlertPropList = alertPropMap.get(propName);
						for(GCPSpecifiedAlertProp specifiedAlertProp : specifiedAlertPropList){
							cmonLog.debugLog(className, "run", "", "", "Project Name = " + specifiedAlertProp.getProjectName() + ", Kind = " + specifiedAlertProp.getKind() + ", Reason = " + specifiedAlertProp.getReason());
							// Only kind "zone" produces a URL; any other kind gets null here.
							String url = getGCPRequestURL(specifiedAlertProp.getKind(), specifiedAlertProp.getProjectName());
							
							String response = gcpAlertHelper.sendRequestToServer(url,GCPTOKEN);
							// An empty response skips only this property; a null response would
							// throw here and end the thread through the outer catch.
							if(response.equals("")){
								cmonLog.errorLog(this.className, "run", "", "", "Response not found from URL = " + url);
								continue;
							}else{
								
								// A parse or send failure is only logged, and the remaining
								// properties are still polled in this cycle.
								if(!parseResponse(response, specifiedAlertProp)){
									cmonLog.errorLog(this.className, "run", "", "", "Error in parsing from URL =  " + url);
								}
							}//end of else to parse data & send alert.
						}//end of loop for alert prop.
					}//end of loop to fetch gcp response for specified property.
				}//end of else of alert prop.
			
				cmonLog.debugLog(this.className,"run","","","Thread is sleeping for = " + this.apiMasterAlertProp.getPrgsInterval());
				// An interrupt during this sleep throws InterruptedException, which the catch
				// below handles like any other failure, ending the thread.
				Thread.sleep(this.apiMasterAlertProp.getPrgsInterval());
			}//end of while for sending alert notification to specified master alert prop using gcp poller event.
		} catch (Exception e) {
			cmonLog.stackTraceLog(this.className, "run", "", "", "Caught Exception in capturing event for master property = " + this.apiMasterAlertProp, e);
			this.isThreadToStop = true;
		}	
	}
	
	private JSONObject getJSONObject(String response){
		cmonLog.debugLog(this.className, "getJSONObject", "", "", "method called, Response = " + response);
		try{
			if(response == null || response.trim().equals("")){
				cmonLog.errorLog(this.className, "getJSONObject", "", "", "response is null or empty.");
				return null;
			}
			
			// Because a newline is appended here, the text can no longer end with "}", so the
			// trimming step below always runs.
			if(!response.endsWith("\n")){
				response += "\n";
			}
			
			String openBracket = "{";
			String closeBracket = "}";
			if(!response.startsWith(openBracket) || !response.endsWith(closeBracket)){
				// Keeps the span from the first "{" to the last "}", e.g. "x{\"a\":1}\n" becomes
				// "{\"a\":1}"; with no "{" or "}" the substring throws and null is returned.
				response = response.substring(response.indexOf(openBracket), response.lastIndexOf(closeBracket) + 1);
			}
			JSONParser jParser = new JSONParser();
			JSONObject jsonObject = (JSONObject)jParser.parse(response);
			cmonLog.debugLog(this.className, "getJSONObject", "", "", "Response converted into json format = " + jsonObject);
			return jsonObject;
		}catch(Exception e){
			cmonLog.stackTraceLog(this.className, "getJSONObject", "", "", "caught exception in converting json array", e);
			return null;
		}
		
    }
	
	/**
	 * Returns false on unparsable JSON, failed zone parsing or a null message list, and true when
	 * nothing needs sending; properties whose kind is not Zone return true without being parsed.
	 */
	private boolean parseResponse(String response, GCPSpecifiedAlertProp specificAlertProp){
		cmonLog.debugLog(this.className, "parseResponse", "", "", "parseResponse method called. for project Name =" + specificAlertProp.getProjectName() + " where kind = " + specificAlertProp.getKind() + " and response =[" + response + "]");
		try{
			JSONObject jsonObject = getJSONObject(response);
			if(jsonObject == null){
				cmonLog.errorLog(this.className, "getInternalIpFromNodeUrl", "", "", "Response is not in JSON format.");
				return false;
			}
			
			boolean parsingStatus = false;
			if(specificAlertProp.getKind().equalsIgnoreCase("Zone")){
			parsingStatus = gcpAlertHelper.parseZoneData(jsonObject, specificAlertProp, apiMasterAlertProp.getRegion());
			
			if(parsingStatus){
				ArrayList<String> messageList = gcpAlertHelper.getComponentZoneMessageList(specificAlertProp, apiMasterAlertProp.getRegion());
				if(messageList == null){
					return false;
				}else if(messageList.size() < 1){
					cmonLog.debugLog(this.className, "parseResponse", "", "", "For zone, no event is occurred, under project = " + specificAlertProp.getProjectName());
					return true;
				}else{
					return sendMessage(messageList, specificAlertProp, "Zone");
				}
			}else{
				cmonLog.errorLog(this.className, "parseResponse", "", "", "Zone Response parsing status = " + parsingStatus + " for Specific Propery " + specificAlertProp );
				return false;
			}
		}else{
			return true;
		}
	}catch(Exception e){
		cmonLog.stackTraceLog(this.className, "parseResponse", "", "", "", e);
		return false;
		}
	}
	
	private boolean sendMessage(ArrayList<String> messageList, GCPSpecifiedAlertProp specificAlertProp, String componentName){
		cmonLog.debugLog(this.className, "sendMessage", "", "", "method called. Messages = " + messageList);
		
		try{
			if(messageList.size() > 0){
				StringBuffer finalMessage = new StringBuffer();
				String severity = null;
				String computePolicy = null;
				int totalEventCount = 0;
				String message;
				String[] splittedArr;
				// each entry is "message|severity|eventCount"
				for(int i = 0; i < messageList.size(); i++){
					cmonLog.debugLog(this.className, "sendMessage", "", "", "Sending alert message = " + messageList.get(i));
					splittedArr = messageList.get(i).split("\\|");
					message = splittedArr[0];
					// Severity and policy are overwritten on each entry, so the alert carries
					// those of the last entry; an entry with fewer than three fields or a
					// non-numeric count throws and makes the method return false.
					severity = splittedArr[1];
					totalEventCount = totalEventCount + Integer.parseInt(splittedArr[2]);
					if((severity == null) || (severity.equals("")) || (severity.equals("undefined"))){
						severity = "Normal";
					}
					// E.g. entries "A|Critical|2" and "B||1" give message "A,B", count 3 and
					// severity Normal, because the last entry's empty severity is replaced; the
					// default policy stays unless globalPolicyMap has a Normal entry.
					computePolicy = policy;
					if(globalPolicyMap.get(severity) != null)
						computePolicy = globalPolicyMap.get(severity);
					if(i != messageList.size() - 1)
						finalMessage.append(message).append(",");
					else
						finalMessage.append(message);
				}// end of loop for message list
				
				String RegionName = "";
				String ZoneName = "";
				String DetailedName = "";
				// With more than one event the generic labels "Region" and "Zone" are sent; with
				// exactly one they are cut from the first message; with 0 or less both stay empty,
				// and DetailedName is always empty.
				if(totalEventCount > 1) {
					if(componentName.equals("Zone")) {
						RegionName = "Region";
						ZoneName = "Zone";
					}
				} else if(totalEventCount == 1) {
					if(componentName.equals("Zone")) {
						String msg = messageList.get(0);
						// The zone runs from two characters after the first ":" to just before the
						// space preceding "(", and the region from seven characters after "Region"
						// to ")"; e.g. "X: z1 (Region r1)" gives zone "z1" and region "r1".
						ZoneName = msg.substring(msg.indexOf(":") + 2, msg.indexOf("(") - 1);
						ZoneName = ZoneName.trim();
						RegionName = (msg.substring(msg.indexOf("Region") + 7, msg.indexOf(")")));
						RegionName = RegionName.trim();
					}
				}
				
				// A failed post is only logged and the method still returns true; the severity
				// text is converted by GCPAlertHelper.getSeverity before sending.
				if(!gcpAlertHelper.sendAlertMessage(finalMessage.toString(),alertRestURL, GCPAlertHelper.getSeverity(severity), ruleName, computePolicy, trNumber, RegionName, ZoneName, DetailedName)) {
					cmonLog.errorLog(this.className, "sendMessage", "", "", "From API("+specificAlertProp.getProjectName()+"), Alert("+finalMessage.toString()+") is not successfully send to " + this.alertRestURL);
				} else {
					cmonLog.debugLog(this.className, "sendMessage", "", "", "From API("+specificAlertProp.getProjectName()+"), Alert("+finalMessage.toString()+") is successfully send to " + this.alertRestURL);
				}
			}// end of if for valid message list.
			return true;
			
		}catch(Exception e){
			cmonLog.stackTraceLog(this.className, "sendMessage", "", "", "Exception in sending message", e);
			return false;
		}
	}
	
	
	private String getGCPRequestURL(String obj, String projectName){
		String url = null;
  
		if(obj.equalsIgnoreCase("zone"))
			url = "https://www.googleapis.com/compute/v1/projects/" + projectName + "/zones";
		cmonLog.debugLog(this.className, "getGCPRequestURL", "", "", "Gcp Request URL = " + url);
		
		return url;
	}
}
