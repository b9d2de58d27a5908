/*
 * Sends custom alerts to an HTTP endpoint, fetches data from URLs, and tracks zone items between
 * polls to report zones that appeared or disappeared. parseZoneData fills the current component
 * map from a JSON response, then getComponentZoneMessageList compares it with the snapshot kept
 * from earlier calls and builds alert lines, so each poll must call them in that order. Both
 * network methods install the default SSL socket factory before opening a connection. They log
 * each step and return false or an empty string on failure instead of throwing.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class GCPAlertHelper {
	private CmonLog cmonLog = null;
	private CmonUtils cmonUtils = null;
	private CmonTraceLog cmonTraceLog = null;
	
	/**
	 * Above 0 turns on trace logging of alerts and responses; above 1 also traces each alert
	 * before it is sent.
	 */
	private byte debugLevel = 0;

	private static String className = "GCPAlertHelper";
	/**
	 * Components from the latest parseZoneData call, keyed by kind-reason-project; it is cleared
	 * on every parse, so it holds data from one parse only.
	 */
	private HashMap<String, ArrayList<GCPComponent>> CurrentcomponentMap = new HashMap<String, ArrayList<GCPComponent>>();
	/**
	 * Snapshot from earlier calls, keyed the same way; putAll overwrites its entries but nothing
	 * removes them, so keys absent from later parses keep their old lists.
	 */
	private HashMap<String, ArrayList<GCPComponent>> prevCompMap = new HashMap<String, ArrayList<GCPComponent>>();

	public GCPAlertHelper(CmonLog cmonLog,CmonUtils cmonUtils,CmonTraceLog cmonTraceLog,byte debugLevel) {
		this.cmonLog = cmonLog;
		this.cmonUtils = cmonUtils;
		this.cmonTraceLog = cmonTraceLog;
		this.debugLevel = debugLevel;			
	}

	/**
	 * Sends one alert as a GET request with every parameter in the query string, and returns true
	 * only when the server answers 200 and the gzip body has been read. Null or empty optional
	 * arguments are left out of the query. Any other status, a non-HTTP connection or an exception
	 * gives false.
	 */
	public boolean sendAlertMessage(String alertMessage,String alertEndPointURL,int alertSeverity,String policyMapValue,String alertPolicy,String testRunName,String entityName,String serverName,String alertInstance)
	{
		cmonLog.debugLog(className, "sendAlertMessage", "", "", "Alert Message = "+alertMessage+", Severity = "+alertSeverity+", Rule Name = "+policyMapValue+", Policy = "+alertPolicy+", Test Run = "+testRunName);
		if (debugLevel > 0) {			
			cmonTraceLog.monitorLog("NA", "KubernetesEvents", -1, "message="+alertMessage+", severity="+alertSeverity +", ruleName="+policyMapValue+", policyName="+alertPolicy, "");
		}
		int respCode = 0;
		InputStream responseinputstream = null;		
		try {					
			// Create the service URL for specified server,version.
			String groupURLStr = alertEndPointURL+"/DashboardServer/web/AlertDataService/generateCustomAlert?";			
			StringBuffer postBodyBuff = new StringBuffer();
			// Every parameter, the first included, is prefixed with '&', so the query starts with
			// '?&'; text values are URL-encoded, and severity is appended as a plain number.
			if(testRunName != null && !testRunName.equals("")) {
				postBodyBuff.append("&testRun="+ URLEncoder.encode(testRunName));
			}

			postBodyBuff.append("&message="+ URLEncoder.encode(alertMessage)+ "&severity="+alertSeverity);
			if(policyMapValue != null && !policyMapValue.equals("")) {
				postBodyBuff.append("&ruleName="+ URLEncoder.encode(policyMapValue));
			}
			if(alertPolicy != null && !alertPolicy.equals("")) {
				postBodyBuff.append("&policyName="+ URLEncoder.encode(alertPolicy));
			}
			if(entityName != null && !entityName.equals("")) {
				postBodyBuff.append("&tier="+ URLEncoder.encode(entityName));
			}

			if(serverName != null && !serverName.equals("")) {
				postBodyBuff.append("&server="+ URLEncoder.encode(serverName));
			}

			if(alertInstance != null && !alertInstance.equals("")) {
				postBodyBuff.append("&instance="+ URLEncoder.encode(alertInstance));
			}

			if(debugLevel > 1) {
				cmonTraceLog.monitorLog("NA", "KubernetesAlerts", -1, "message="+alertMessage+"&severity="+alertSeverity +"&policy="+alertPolicy, "");
			}
			
			cmonLog.debugLog(className, "sendAlertMessage", "", "", "Complete URL = " +groupURLStr+postBodyBuff);
			
			// The whole query becomes part of the URL, and nothing is written as a request body.
			URL soapRequestUrl = new URL(groupURLStr+postBodyBuff.toString());
			// open connection with server.
			cmonLog.debugLog(className, "sendAlertMessage", "", "", "Making connection using URL = " +soapRequestUrl.toString());
			// Must run before openConnection so that an HTTPS connection picks up the default
			// socket factory it installs.
			doSslHandshake();
			URLConnection con = soapRequestUrl.openConnection();
			cmonLog.debugLog(className, "sendAlertMessage", "", "", "Successfully connected using URL = " +soapRequestUrl.toString());
			con.setDoInput (true);
			con.setUseCaches (false);
			cmonLog.debugLog(className, "sendAlertMessage", "", "", "Request send to following URL = " +groupURLStr+postBodyBuff);
					
			if (con instanceof HttpURLConnection)
			{
				HttpURLConnection connection = (HttpURLConnection)con;
				// Must be set here, before the getHeaderField calls below, because reading a
				// header connects and sends the request; a 3xx reply then comes back as its own
				// status code and ends in false.
				connection.setInstanceFollowRedirects(false);
				cmonLog.debugLog(className, "sendAlertMessage", "", "", "Follow redirection = " +HttpURLConnection.getFollowRedirects());						
				String cookie = connection.getHeaderField("Set-Cookie");
				cmonLog.debugLog(className, "sendAlertMessage", "", "", "Cookie value in the response is (Set-Cookie header) = " +cookie);
				String backendLoc = connection.getHeaderField("Backend-Location");
				cmonLog.debugLog(className, "sendAlertMessage", "", "", "Backend-Location value in the response (Backend-Location header) = " +backendLoc);						
				
				respCode = connection.getResponseCode();
				cmonLog.debugLog(className, "sendAlertMessage", "", "", "Response status code is = "+ respCode);
				if (respCode == HttpURLConnection.HTTP_OK) //success response code is 200
				{			
					cmonLog.debugLog(className, "sendAlertMessage", "", "", "Response status code is = " +respCode);
					// con and connection are the same object, so this reads the body of the
					// request that was already sent.
					responseinputstream = con.getInputStream();
					byte[] data = new byte[1024];
					StringBuffer responseXML = new StringBuffer("");
					int len = 0;
					// The response body is expected to be gzip-compressed
					GZIPInputStream gZIPInputStream = new GZIPInputStream(responseinputstream);
					// Each chunk becomes a String on its own using the platform charset; the text
					// is only logged and traced, never parsed.
					while((len = gZIPInputStream.read(data)) != -1) {
						responseXML.append(new String(data, 0, len));							
					}
					
					responseinputstream.close();
					cmonLog.debugLog(className, "sendAlertMessage", "", "", "Response message = " +responseXML);
					if (debugLevel > 0) {
						cmonTraceLog.monitorLog("NA", "KubernetesAlerts", -1, "message="+alertMessage+"&severity="+alertSeverity +"&policy="+alertPolicy +". Response message From NS/NDE = "+responseXML, "");
					}
					return true;
				
				} 
				else {
					cmonLog.errorLog(className, "sendAlertMessage", "", "", "bad response status code is = " +respCode);				
					return false;
				}
			}			
		}
		catch (MalformedURLException malformedurlexception) {
			cmonLog.debugLog(className, "sendAlertMessage", "", "", "MalformedURLException is = " + malformedurlexception);
			cmonLog.stackTraceLog(className, "sendAlertMessage", "", "", "MalformedURLException - ", malformedurlexception);
		} catch (IOException ioexception) {
			cmonLog.stackTraceLog(className, "sendAlertMessage", "", "", "Exception - ", ioexception);
		} catch (Exception exception) {
			// respCode is still 0 here if the failure happened before getResponseCode returned.
			cmonLog.debugLog(className, "sendAlertMessage", "", "", "Unable to establish connection= :"+respCode);
			cmonLog.stackTraceLog(className, "sendAlertMessage", "", "", "Exception - ", exception);
		}
		finally {
			// Covers the paths where an exception left the response stream open.
			try
			{
				if (responseinputstream != null)
					responseinputstream.close();
			} catch (Exception e)
			{
				cmonLog.stackTraceLog(className, "sendAlertMessage", "", "", "Exception in closing in inputstream",e);
			}
		}
		// Reached after any caught exception, and when the connection is not an HttpURLConnection.
		return false;
	}
	
	/**
	 * Sets the JVM-wide default socket factory of HttpsURLConnection from the default SSLContext,
	 * so it affects every HTTPS connection opened later in this process, not only those of this
	 * class. Failures are only logged, and the caller goes on with whatever factory was already
	 * set.
	 */
	private void doSslHandshake() {
		cmonLog.debugLog(className, "doSslHandshake", "", "", "method called.");
		try {
			
			try
			{
				// Use the platform's default trust store and host name verification
				SSLContext sc = SSLContext.getDefault();
				HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			}
			catch (Exception e) {
				cmonLog.stackTraceLog(className, "doSslHandshake", "", "", "Exception in ssl handshake: - ",e);
			}
		} catch (Exception exception) {
			cmonLog.stackTraceLog(className, "doSslHandshake", "", "", "Caught Exception : - ",exception);	      
		}
	}
	
	/**
	 * Performs a GET on requestURI with an optional bearer token and returns the body decoded as
	 * UTF-8. It returns the empty string for a non-200 status, a non-HTTP connection or any
	 * exception, so callers cannot tell an empty body from a failure.
	 */
	public String sendRequestToServer(String requestURI,String authToken) {		
		// The token itself is never logged; the log shows "****" or null only to tell whether a
		// token was passed.
		cmonLog.debugLog(className, "sendRequestToServer", "", "", "Method called for request URL = "+requestURI+", Token = "+(authToken != null ? "****" : null));

		int respCode = 0;
		String data = "";
		try {
			//establish the connection.
			String groupURLStr = requestURI;
	
			URL soapRequestUrl = new URL(groupURLStr);
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Making connection using URL = " +soapRequestUrl.toString());
			InputStream responseinputstream = null;
			doSslHandshake();
			URLConnection con = soapRequestUrl.openConnection();
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Successfully connected using URL = " +soapRequestUrl.toString());
			// Must be set before the header reads below, because those send the request.
			if(authToken != null) {
				con.setRequestProperty ("Authorization", "Bearer "+authToken);
			}
			con.setDoInput (true);
			con.setUseCaches (false);			
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Request send to following URL = " +groupURLStr);
			if (con instanceof HttpURLConnection)
			{
				HttpURLConnection connection = (HttpURLConnection)con;
				connection.setInstanceFollowRedirects(false);
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Follow redirection = " +HttpURLConnection.getFollowRedirects());						
				String cookie = connection.getHeaderField("Set-Cookie");
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Cookie value in the response is (Set-Cookie header) = " +cookie);
				String backendLoc = connection.getHeaderField("Backend-Location");
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Backend-Location value in the response (Backend-Location header) = " +backendLoc);				
				respCode = connection.getResponseCode();
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = "+ respCode);
				if (respCode == HttpURLConnection.HTTP_OK) //success response code is 200
				{				
					cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = " +respCode);
					responseinputstream = con.getInputStream();
					byte[] temp = new byte[1024];
					ByteArrayOutputStream responseXML = new ByteArrayOutputStream();
					int len = 0;
					// All bytes are collected before decoding, so a multi-byte UTF-8 character
					// split across two 1024-byte reads is still decoded intact.
					try {
						while((len = responseinputstream.read(temp)) != -1) {
							responseXML.write(temp, 0, len);
						}
					} finally {
						responseinputstream.close();
					}
					data = new String(responseXML.toByteArray(), StandardCharsets.UTF_8);
					cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response content is = " +data);
				} 
				else {					
					cmonLog.errorLog(className, "sendRequestToServer", "", "", "bad response status code is = " +respCode);
				}
			}
		}		
		catch (MalformedURLException malformedurlexception) {			
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "MalformedURLException is = " + malformedurlexception);
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "MalformedURLException - ", malformedurlexception);
		} catch (IOException ioexception) {
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Request URL = "+requestURI+",Exception - ", ioexception);
		} catch (Exception exception) {
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Unable to establish connection= :"+respCode);
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ", exception);
		}
		return data;
	}
	
	/**
	 * Matching ignores case: critical gives 3, major 2, minor 1, and any other text, such as
	 * "Warning" or "", gives 0. A null argument throws NullPointerException because
	 * equalsIgnoreCase is called on it.
	 */
	public static int getSeverity(String severity)
	{
		
		if(severity.equalsIgnoreCase("critical")){
			return 3;
		}else if(severity.equalsIgnoreCase("major")){
			return 2;
		}else if(severity.equalsIgnoreCase("minor")){
			return 1;
		}else{
			return 0;
		}
	}
	
	/**
	 * Rebuilds CurrentcomponentMap from the "items" array of a zone listing. Each kept item
	 * becomes a GCPComponent with its name, id, status and region plus the project from alertProp,
	 * and all of them go into one list under kind-reason-project. With a non-empty regionList,
	 * only items whose region equals one of its entries are kept; with a null or empty list, all
	 * are kept. Any exception, such as a missing "items" or "region" field, returns false and
	 * leaves the map partly filled.
	 */
	public boolean parseZoneData(JSONObject resJsonObject , GCPSpecifiedAlertProp alertProp,ArrayList<String> regionList) {
		cmonLog.debugLog(className, "parseZoneData", "", "", "Method called. Specific alert property ="+ alertProp);
		try {
			// Clearing first drops the lists of earlier calls' keys, so afterwards only this
			// call's key can be present.
			CurrentcomponentMap.clear();
			JSONArray resultArray = (JSONArray) resJsonObject.get("items");
			Iterator iterator = resultArray.iterator();
			String projectId = alertProp.getProjectName();
			GCPComponent component;
			while (iterator.hasNext()) {			
				JSONObject ndArray = (JSONObject) iterator.next();
				// The region field is a URL, so for "projects/p/regions/us-east1" the code keeps
				// "us-east1"; a value without '/' is kept whole, because lastIndexOf gives -1 and
				// the start becomes 0.
				String regionName = (String) ndArray.get("region");
				// Region is given as a URL; keep only its last path segment
				regionName = regionName.substring(regionName.lastIndexOf("/") + 1, regionName.length());
				cmonLog.debugLog(className, "parseZoneData", "", "", "Region from item array region Url =" + regionName+ " where URL="+ndArray.get("region"));
				// The break below stops at the first match, so a name listed twice in regionList
				// does not add an item twice.
				if(regionList != null && regionList.size() > 0) {
					for (int i = 0; i < regionList.size(); i++) {
						if(regionList.get(i).equals(regionName)) {
							component = new GCPComponent();
							component.setRegionName(regionList.get(i));
							component.setCompName((String) ndArray.get("name"));
							component.setComponentID((String) ndArray.get("id"));
							component.setStatus((String) ndArray.get("status"));
							component.setProjectName(alertProp.getProjectName()); 
							String key = alertProp.getKind() + "-" + alertProp.getReason() + "-" + projectId;
							ArrayList<GCPComponent> componentList = null;
							if (CurrentcomponentMap.get(key) == null) {
								componentList = new ArrayList<GCPComponent>();
							} else {
								componentList = CurrentcomponentMap.get(key);
							} 
							componentList.add(component);
							CurrentcomponentMap.put(key, componentList);
							break;
						}
					}
				}else {
					component = new GCPComponent();
					component.setRegionName(regionName);											
					component.setCompName((String) ndArray.get("name"));
					component.setComponentID((String) ndArray.get("id"));
					component.setStatus((String) ndArray.get("status"));
					component.setProjectName(alertProp.getProjectName());
					String key = alertProp.getKind() + "-" + alertProp.getReason() + "-" + projectId;
					ArrayList<GCPComponent> componentList = null;
					if (CurrentcomponentMap.get(key) == null) {
						componentList = new ArrayList<GCPComponent>();
					} else {
						componentList = CurrentcomponentMap.get(key);
					}
					componentList.add(component);
					CurrentcomponentMap.put(key, componentList);
				}
			}
			cmonLog.debugLog(className, "parseZoneData", "", "", "Found Current Zone object List = "+ CurrentcomponentMap.toString());
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseZoneData", "", "", "Exception in parsing zone data for project name ="+alertProp.getProjectName() , e);
			return false;
		}
	}

	/**
	 * Compares the components parsed for kind-reason-project with the stored snapshot and returns
	 * alert lines of the form "message|severity|count". On the first call for a key it only stores
	 * the snapshot and returns an empty list. If the current map also lacks the key, the key stays
	 * absent and the next call takes that branch again. It returns null on an exception, for
	 * example when the current map lacks a key for which the snapshot holds a non-empty list.
	 */
	public ArrayList<String> getComponentZoneMessageList(GCPSpecifiedAlertProp alertProp,ArrayList<String> regionList) {
		cmonLog.debugLog(className, "getComponentZoneMessageList", "", "", "method called. Specified Alert Prop =  " + alertProp + ", Regions = " + regionList);		
		ArrayList<String> alarmList = new ArrayList<String>();
		ArrayList<GCPComponent> addedCompList = new ArrayList<GCPComponent>();
		ArrayList<GCPComponent> deletedCompList = new ArrayList<GCPComponent>();
		try {
			String key = alertProp.getKind() + "-" + alertProp.getReason() + "-" + alertProp.getProjectName();
			if (prevCompMap.get(key) == null) {
				cmonLog.debugLog(className, "getComponentNodeMessageList", "", "", "Previous map in null, so zone camparison will check in next interval...");
				prevCompMap.putAll(CurrentcomponentMap);
			} else {
				// A component counts as added when its own status is UP, in any case, and no
				// previous entry matches it on all five fields: name, id, region, project and
				// status. For example, previous {a id 1 UP, b id 2 UP} and current {a id 1 UP, c
				// id 3 UP} give added [c]. A zone that changed from DOWN to UP also counts,
				// because status is part of the match.
				if (alertProp.getReason().equalsIgnoreCase("add") || alertProp.getReason().equalsIgnoreCase("add_delete")) {
					key = alertProp.getKind() + "-" + alertProp.getReason() + "-" + alertProp.getProjectName();
					ArrayList<GCPComponent> curList = CurrentcomponentMap.get(key);
					cmonLog.debugLog(className, "getComponentNodeMessageList", "", "", "Current zone list = " + curList);
					ArrayList<GCPComponent> prevList = prevCompMap.get(key);
					cmonLog.debugLog(className, "getComponentNodeMessageList", "", "", "Previous zone list = " + prevList);
					String compName = null;
					GCPComponent componentA = null;
					GCPComponent componentB = null;
					for (int i = 0; i < curList.size(); i++) {
						componentA = curList.get(i);
						compName = componentA.getCompName();
						boolean flag = false;					
						Iterator<GCPComponent> it = prevList.iterator();			
							while (it.hasNext()) {
								componentB = it.next();
								if (compName.equals(componentB.getCompName())
										&& componentA.getComponentID().equals(componentB.getComponentID())
										&& componentA.getRegionName().equals(componentB.getRegionName())
										&& componentA.getProjectName().equals(componentB.getProjectName())
										&& componentA.getStatus().equals(componentB.getStatus())) {
									flag = true;
									break;
								}
							}						
						
						if (!flag && componentA.getStatus().equalsIgnoreCase("UP")) {
							addedCompList.add(componentA);
						}
					}
					if (addedCompList.size() > 0) {
						String msg = GCPCustomAlertMessages.getZoneMessageList(addedCompList, "ADD");
						cmonLog.debugLog(className, "getComponentZoneMessageList", "", "",
								"Added Zone message =" + msg);
						// Severity is taken from alertProp unchanged, and the count is the number
						// of zones named in msg.
						alarmList.add(msg + "|" + alertProp.getSeverity() + "|" + addedCompList.size());
					}
				}
				// The mirror check: each previous component with status UP and no full match in
				// the current list is reported as deleted, which gives [b] in the example above.
				// With reason add_delete both checks run and up to two lines are returned, the add
				// line first.
				if (alertProp.getReason().equalsIgnoreCase("delete") || alertProp.getReason().equalsIgnoreCase("add_delete")) {
					key = alertProp.getKind() + "-" + alertProp.getReason() + "-" + alertProp.getProjectName();
					ArrayList<GCPComponent> curList = CurrentcomponentMap.get(key);
					cmonLog.debugLog(className, "getComponentNodeMessageList", "", "", "Current zone list = " + curList);
					ArrayList<GCPComponent> prevList = prevCompMap.get(key);
					cmonLog.debugLog(className, "getComponentNodeMessageList", "", "", "Previous zone list = " + prevList);
					String compName = null;
					GCPComponent componentA = null;
					GCPComponent componentB = null;
					for (int i = 0; i < prevList.size(); i++) {
						componentA = prevList.get(i);
						compName = componentA.getCompName();
						boolean flag = false;					
						Iterator<GCPComponent> it = curList.iterator();			
						while (it.hasNext()) {
							componentB = it.next();
							if (compName.equals(componentB.getCompName())
									&& componentA.getComponentID().equals(componentB.getComponentID())
									&& componentA.getProjectName().equals(componentB.getProjectName())
									&& componentA.getRegionName().equals(componentB.getRegionName())
									&& componentA.getStatus().equals(componentB.getStatus())) {
								flag = true;
								break;
							}				
					  }
					if (!flag && componentA.getStatus().equalsIgnoreCase("UP")) {
						deletedCompList.add(componentA);
					}
				}
					cmonLog.debugLog(className, "getComponentZoneMessageList", "", "", "Deleted zone list = " + deletedCompList);
					if (deletedCompList.size() > 0) {
						String msg = GCPCustomAlertMessages.getZoneMessageList(deletedCompList, "DELETE");
						cmonLog.debugLog(className, "getComponentZoneMessageList", "", "", "Delete zone message =" + msg);
						alarmList.add(msg + "|" + alertProp.getSeverity() + "|" + deletedCompList.size());
					}
				}
				// Only keys present in the current map are overwritten. The lists are shared, not
				// copied, and they stay intact because parseZoneData removes map entries and
				// builds new lists instead of emptying the old ones.
				prevCompMap.putAll(CurrentcomponentMap);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getComponentZoneMessageList", "", "", "Exception in getting component zone list = " , e);
			return null;
		}
		return alarmList;
	}

}
