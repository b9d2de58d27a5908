/*
 * Polls a Cloud Foundry controller's event list on a background thread and turns events that pass
 * the configured filters into custom alerts requested over HTTP. Each pass of run fetches a token,
 * asks sendRequestToServer for the events in a time window, and passes the JSON through
 * parseEventData to parseAndSendAlert, which builds event records, follows later pages and hands
 * the records to filterEvents. Events that pass the filters go to generateAlert. It builds a
 * message, looks up org and space names with further controller requests, and picks policy,
 * severity and tier/server/instance by regex-matching the event type before calling
 * sendAlertMessgae. The query window fields and the access token are instance state shared by
 * these calls on the polling thread.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import monitor.common.CFTokenGenerator;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * A thread that repeats the poll cycle until setThreadToStop(true) is seen at the top of a pass or
 * an exception escapes the loop in run.
 */
public class CloudFoundryEventPoller extends Thread {

	private String className = "CloudFoundryEventPoller";
	private CmonLog cmonLog = null; 
	private CmonUtils cmonUtils = null;
	private CmonTraceLog cmonTraceLog = null;
	private CFAlertConfigProp alertConfigProp = null;
	/**
	 * Volatile so that a stop request made from another thread is seen by run and by the retry
	 * loop in getName. It is read only at the top of each pass, so a thread that is sleeping
	 * finishes its current interval first.
	 */
	private volatile boolean isThreadToStop = false;
	private long currTokenCmdTime= 0L;
	private long tokenExpiryTime = 0L;
	/**
	 * Replaced on every poll pass and on every name lookup in getName. parseAndSendAlert reuses it
	 * for page requests. If getToken throws, the field keeps the value that the previous call
	 * left.
	 */
	String accessToken = null;
	/**
	 * End of the current events window. sendRequestToServer resets it only for "getEvents". Page
	 * requests leave it alone, so log lines for later pages still show the first page's end time.
	 */
	Date date = new Date();
	/**
	 * Second resolution, for example "...T10:01:00Z". Milliseconds are dropped, which is why the
	 * window bounds in sendRequestToServer are half-open.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
	// The stamps end in a literal 'Z', so they are written in UTC.
	{ formatter.setTimeZone(java.util.TimeZone.getTimeZone("UTC")); }
	/**
	 * Lower bound of the next events query. It starts at construction time and is replaced by the
	 * time taken for an events request once its response has been read in full.
	 */
	String timeDateFilter = formatter.format(date);
	/**
	 * Lower bound of the request most recently built. parseAndSendAlert uses it only to log the
	 * window.
	 */
	String lastTimeDateFilter = null;
	
	/**
	 * Only stores its collaborators. Polling begins when start(), inherited from Thread, runs run
	 * on a new thread.
	 */
	public CloudFoundryEventPoller(CmonLog cmonLog, CmonUtils cmonUtils, CmonTraceLog cmonTraceLog, CFAlertConfigProp alertConfigProp) {
		this.cmonLog = cmonLog;
		this.cmonUtils = cmonUtils;
		this.cmonTraceLog = cmonTraceLog;
		this.alertConfigProp = alertConfigProp;
	}
	
	/**
	 * Passing true ends run at its next check and makes getName stop waiting for a token.
	 */
	public void setThreadToStop(boolean isThreadToStop) {
		this.isThreadToStop = isThreadToStop;
	}
	
	public boolean isThreadToStop(){
		return this.isThreadToStop;
	}
	
	@Override
	public void run() {
		cmonLog.debugLog(className,"run","","","method called. CF Event Alert Properties : "+alertConfigProp);
		try {
		// Each pass checks the stop flag, fetches a fresh token, polls once and then sleeps.
		// Because the sleep follows the processing, the time between polls is the processing time
		// plus the interval.
		while(true) {
			if (this.isThreadToStop) {
				cmonLog.debugLogAlways(className, "run", "", "", "CF Event Poller Thread stopped for url "+alertConfigProp.getCFUrl());
				isThreadToStop = true;
				break;
			}
			
			
			try{
				accessToken = CFTokenGenerator.getToken(alertConfigProp.getUserName(), alertConfigProp.getPassword(), alertConfigProp.getClientId(), alertConfigProp.getClientSecret(), alertConfigProp.getCFUrl());
			}catch(Exception e){
				cmonLog.stackTraceLog(className, "run", "", "", "Exception in getting token ", e);
			}
			
			String response = null;
			// With no token the request is skipped. timeDateFilter does not move, so the next
			// successful pass also covers this gap.
			if(accessToken != null && !accessToken.equalsIgnoreCase("")){
				
					response = sendRequestToServer(alertConfigProp.getCFUrl(), accessToken, "getEvents");
					// sendRequestToServer returns "" on a non-200 status or any exception. In that
					// case timeDateFilter was not advanced, so the next pass asks for the same
					// lower bound again.
					if(response != null && !response.equals("")){
						
						parseEventData(response);
					}else{
						cmonLog.errorLog(className, "run", "", "", "Response not found from URL = "+alertConfigProp.getCFUrl());
					}
				
					cmonLog.debugLog(className, "run", "", "", "Thread is sleeping for = "+alertConfigProp.getInterval());
					// Thread.sleep takes milliseconds, so getInterval is read as a millisecond
					// count.
					Thread.sleep(alertConfigProp.getInterval());
				
			}else{
				cmonLog.debugLog(className, "run", "", "", "Token is not generated, hence thread  will request for token  after ("+alertConfigProp.getInterval()+") msecs  interval");
				Thread.sleep(alertConfigProp.getInterval());
			}
		}
	} catch (Exception e) {
		// Reached when an exception leaves a pass, such as an InterruptedException from sleep. The
		// flag is set so that isThreadToStop reports the poller as finished.
		cmonLog.stackTraceLog(className, "run", "", "", "Caught ExcRCeption in capturing event for URL = "+alertConfigProp.getCFUrl(), e);
		this.isThreadToStop = true;
	}
	}

	/**
	 * Sends a GET to the URL with a bearer token and returns the UTF-8 body on status 200, or ""
	 * otherwise. Only the "getEvents" action rewrites the URL into an events query and moves the
	 * window. "getEventsPage" and "getOrgSpaceName" use the URL as given.
	 */
	private String sendRequestToServer(String url, String token, String action ) {
		int requestTimeout = 0;
		String apiStr = null;
		String response = "";
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		try {
			
			if(action.equalsIgnoreCase("getEvents")){
				// The window moves forward only once a response has been read in full. The query
				// asks for events at or after the previous call's time and before the time taken
				// just below, where the next pass starts, so a second is in exactly one window.
				lastTimeDateFilter = timeDateFilter;
				date= new Date();
				// The one-argument URLEncoder.encode uses the platform default charset. For
				// example, "timestamp>=...T10:00:00Z" is sent as
				// "timestamp%3E%3D...T10%3A00%3A00Z", and "<" becomes "%3C".
				url = url + "/v2/events?q="+URLEncoder.encode("timestamp>="+lastTimeDateFilter)+"&q="+URLEncoder.encode("timestamp<"+formatter.format(date));
			}
		
			cmonLog.debugLogAlways(className, "sendRequestToServer", "", "", "Method called for  request URL = "+url);			
					
			URL configUrl = new URL(url);
			connection =(HttpURLConnection) configUrl.openConnection();
			// Sets the JVM-wide default HTTPS socket factory. The request itself is sent by the
			// getResponseCode call below.
			doSslHandshake();
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Request send to the URL = "+url);	
			connection.setRequestProperty("Authorization", "bearer " + token);
			// getResponseCode connects and sends the request implicitly, which is when the
			// Authorization header set above takes effect.
			int responseStatus = connection.getResponseCode();
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code for url "+ 
					url.toString() + "is " + responseStatus);

			if (responseStatus == 200) {
				inputStream = connection.getInputStream();
				response = new String(readInput(inputStream),"UTF-8");
				// Page and name requests never move the window. Every page of one query therefore
				// shares the window of its first request.
				if(action.equalsIgnoreCase("getEvents")){
					timeDateFilter = formatter.format(date);
				}
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response for request send to the URL = "+url+"is  "+response);
				return response;
				
			}else{
				// Any status other than 200, including redirects, falls through to the
				// empty-string return.
				cmonLog.errorLog(className, "sendRequestToServer", "", "", "Not got response for request to the url  "+ 
						url + "and responseStatus code is  "+ responseStatus);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception in hitting the url" + 
					url.toString(), e);
		}
		return "";
	}
	/**
	 * Reads the stream to its end in 1024-byte chunks and closes it. An IOException is rethrown
	 * unchecked, and the stream is closed either way.
	 */
	private byte[] readInput(InputStream inStream) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];

		int bytesRead = -1;
		try {
			while ((bytesRead = inStream.read(buffer)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		} finally {
			try {
				inStream.close();
			} catch (IOException e) {
			}
		}
		return os.toByteArray();
	}
	
	
	/**
	 * Parses the text and hands the result to parseAndSendAlert. Every failure is logged and none
	 * is thrown, so run carries on. Paging makes this recursive: parseAndSendAlert calls
	 * sendRequestToServer and then this method again, one stack level per page.
	 */
	private void parseEventData(String reponse){
		cmonLog.debugLog(className, "parseEventData", "", "", "Method called, Response = "+reponse);
		
		try{
			Object p_jsonObj = strToJsonObj(reponse);
			if (p_jsonObj == null) {
				cmonLog.errorLog(className, "parseEventData", "", "", "Error in converting response into Json Object."+reponse);
				return;
			}
			boolean isEventParsed = parseAndSendAlert(p_jsonObj);
			if (!isEventParsed) {
				cmonLog.errorLog(className, "parseEventData", "", "", "Error in parsing the response "+p_jsonObj.toString());
			}
			cmonLog.debugLog(className, "parseEventData", "", "", "Data Reading has completed from given url.");
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "parseEventData", "", "", "Exception in set Cloud Foundry Data", e);
		}
	}
	
	
	/**
	 * Expects an object holding a "resources" array. Each entry's "entity" fields are copied into
	 * a CFEventsProp, and the whole entry is kept for dotted lookups in getValueofAttr. Any
	 * exception, such as a missing "resources" key or a non-object entry, returns false. In that
	 * case no alerts are sent for that page and later pages are not fetched.
	 */
	private boolean parseAndSendAlert(Object p_jsonObj){
		try{
			JSONObject jsonMonitorObj = (JSONObject)p_jsonObj;
			cmonLog.debugLog(className, "parseAndSendAlert", "", "", "method called. CF response = "+jsonMonitorObj);
			
			JSONArray configs = (JSONArray)jsonMonitorObj.get("resources");
			ArrayList<CFEventsProp> eventPropList = new ArrayList<CFEventsProp>();
			CFEventsProp eventProp = null;
			Iterator it = configs.iterator();
				while(it.hasNext()){
					eventProp = new CFEventsProp();
					JSONObject config = (JSONObject)it.next();
					JSONObject entity = (JSONObject)config.get("entity");
				
					String type = (String)entity.get("type");
					eventProp.setType((String)entity.get("type"));
					eventProp.setActor((String)entity.get("actor"));
					eventProp.setActorType((String)entity.get("actor_type"));
					eventProp.setActorName((String)entity.get("actor_name"));
					eventProp.setUserName((String)entity.get("actor_username"));
					eventProp.setActee((String)entity.get("actee"));
					eventProp.setActeeType((String)entity.get("actee_type"));
					eventProp.setActeeName((String)entity.get("actee_name"));
					eventProp.setTimeStamp((String)entity.get("timestamp"));
					eventProp.setOrgUID((String)entity.get("organization_guid"));
					eventProp.setSpaceUID((String)entity.get("space_guid"));
					
					eventProp.setEvents(config);
					
					JSONObject eventMetadata = (JSONObject)entity.get("metadata");
					
					// The GUID comes from the entry's own "metadata", not from "entity". An entry
					// without it throws, and the whole page is abandoned.
					eventProp.setgUID((String)((JSONObject)config.get("metadata")).get("guid"));
									
					eventPropList.add(eventProp);
				}
			
			if(eventPropList.size() > 0){
				cmonLog.debugLogAlways(className, "parseAndSendAlert", "", "", "Number of events generated from  "+lastTimeDateFilter+"   to   "+formatter.format(date)+"  is  " +eventPropList.size());
				filterEvents(eventPropList);
			}else{
				cmonLog.debugLogAlways(className, "parseAndSendAlert", "", "", "No event has occured from "+lastTimeDateFilter+" to   "+formatter.format(date));
			}
			// Later pages of the same query are fetched and handled the same way.
			Object nextUrl = jsonMonitorObj.get("next_url");
			// next_url is appended to the configured base URL, so it is treated as a path relative
			// to that URL. A null or empty value ends the paging.
			if(nextUrl instanceof String && !((String)nextUrl).equals("")){
				String nextPage = sendRequestToServer(alertConfigProp.getCFUrl() + nextUrl, accessToken, "getEventsPage");
				if(nextPage != null && !nextPage.equals("")){
					parseEventData(nextPage);
				}else{
					cmonLog.errorLog(className, "parseAndSendAlert", "", "", "Response not found for next page = "+nextUrl);
				}
			}
		
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "parseAndSendAlert", "", "", "Exception in parsing and creating alert Message - " ,e);
			return false;
		}
		return true;
	}
	
	/**
	 * Each non-empty configured list (org, space, GUID) must contain the event's matching value,
	 * compared case-insensitively, and an empty list does not filter. For example, with orgs [A],
	 * no spaces and GUIDs [G1, G2], an event in org "a" with GUID "G2" gets one alert. A value
	 * listed twice gives two alerts, because every matching list entry calls generateAlert. An
	 * event with a null org or space never matches a non-empty list.
	 */
	private void filterEvents( ArrayList<CFEventsProp> eventPropList){
		cmonLog.debugLog(className, "filterEvents", "", "", "Method called and Number of events = "+eventPropList.size());
		
		for(CFEventsProp events : eventPropList){
			
		
			// When all three lists are empty, every event in the page is alerted.
			if( alertConfigProp.getOrgGUID().size() == 0 &&  alertConfigProp.getSpaceGUID().size() == 0 && alertConfigProp.getgUID().size() == 0){
				cmonLog.debugLog(className, "filterEvents", "", "", "Generating alerts for all events "+eventPropList.size());
				generateAlert(events);
			}else{
				
				if( alertConfigProp.getOrgGUID().size() > 0){
					for(String org :  alertConfigProp.getOrgGUID() ){
						if(org.equalsIgnoreCase(events.getOrgUID())){
							if( alertConfigProp.getSpaceGUID().size() > 0){
								for(String space : alertConfigProp.getSpaceGUID()){
									if(space.equalsIgnoreCase(events.getSpaceUID())){
										if( alertConfigProp.getgUID().size() > 0){
											for(String entity : alertConfigProp.getgUID()){
												if(entity.equalsIgnoreCase(events.getgUID())){
													generateAlert(events);
												}
											}
										}else{
											generateAlert(events);
										}
									}
								}
							}else{
								if( alertConfigProp.getgUID().size() > 0){
									for(String entity : alertConfigProp.getgUID()){
										if(entity.equalsIgnoreCase(events.getgUID())){
											generateAlert(events);
										}
									}
								}else{
									generateAlert(events);
								}
							}
						}
					}
				}else{
					if( alertConfigProp.getSpaceGUID().size() > 0){
						for(String space : alertConfigProp.getSpaceGUID()){
							if(space.equalsIgnoreCase(events.getSpaceUID())){
								if( alertConfigProp.getgUID().size() > 0){
									for(String entity : alertConfigProp.getgUID()){
										if(entity.equalsIgnoreCase(events.getgUID())){
											generateAlert(events);
										}
									}
								}else{
									generateAlert(events);
								}
							}
						}
					}else{
						// Only the GUID list is set here. If it is empty as well, the case was
						// already taken by the all-empty branch above.
						if( alertConfigProp.getgUID().size() > 0){
							for(String entity : alertConfigProp.getgUID()){
								if(entity.equalsIgnoreCase(events.getgUID())){
									generateAlert(events);
								}
							}
						}
					}
				}
				
			}
		}
	}
	
	/**
	 * Builds a readable message from the event fields, adds org and space names when they resolve,
	 * chooses the routing values and sends one alert. The message is URL-encoded as a whole at the
	 * send call.
	 */
	private void generateAlert(CFEventsProp event){
		cmonLog.debugLog(className, "generateAlert", "", "", "Method called for event = "+event);
		String alertMessage = null;
		
		String actorName =  event.getActorName();
		
		// Fall back to the actor id when no actor name is present
		if(actorName == null || actorName.equals("")){
			actorName = event.getActor();
		}
		
		alertMessage = event.getType() + " cloud foudry event received for actor '"+actorName+"'(type: "+event.getActorType()+") and actee '"+event.getActeeName()+"' (type: "+event.getActeeType()+") with timestamp '"+event.getTimeStamp()+" and GUID '"+event.getgUID();
		
		// Each lookup runs getName, which fetches a token and makes a controller request. That
		// makes at least two extra round trips per alert, and more if tier, server or instance are
		// configured as name attributes.
		String org = getValueofAttr("organisation_name", event);
		String space = getValueofAttr("space_name", event);
		
		// getValueofAttr and getName return "NA" on failure, so a failed lookup leaves the clause
		// out.
		if(!org.equalsIgnoreCase("") && !org.equalsIgnoreCase("NA")){
		alertMessage = alertMessage + "' under organization '"+org+"'";
		}
		
		if(!space.equalsIgnoreCase("") && !space.equalsIgnoreCase("NA")){
			alertMessage = alertMessage + " and space '"+space+"'";
		}
		cmonLog.debugLogAlways(className, "generateAlertForEvents", "", "", "ALert Message for type = "+event.getType()+" is "+alertMessage);
		
		// The keys are regular expressions tested against the whole event type. Every key that
		// matches overwrites policy and severity. With several matches, the last one in HashMap
		// iteration order wins, and that order is not defined. A tier, server or instance override
		// applies only when it is non-empty, so a blank override keeps the earlier value.
		HashMap<String, CFTypeSeverity> map = alertConfigProp.getTypeSeverityMap();
		Set<String> keys = alertConfigProp.getTypeSeverityMap().keySet();
		
		String policyName = alertConfigProp.getPolicyName();
		String severity = alertConfigProp.getSeverity();
		
		String tier = "";
		String server = "";
		String instance = "";
		// These hold attribute names, not values. For example, a default tier of "space_name"
		// resolves to the space's name, while an unknown name without a dot resolves to "NA",
		// which is then sent as the tier.
		String t = alertConfigProp.getDefaultTier();
		String s = alertConfigProp.getDefaultServer();
		String i = alertConfigProp.getDefaultInstance();
		
		for(String key : keys){
			CFPatternMatcher p = new CFPatternMatcher(key);
			boolean isMatched = matchPattern(event.getType(), p);
			if(isMatched == true){
				
				policyName = map.get(key).getPolicyName();
				severity = map.get(key).getSeverity();
				if(map.get(key).getTierName() != null && !map.get(key).getTierName().equalsIgnoreCase("")){
					t = map.get(key).getTierName();
				}
			
				if(map.get(key).getServerName() != null && !map.get(key).getServerName().equalsIgnoreCase("")){
					s = map.get(key).getServerName();
				}
			
				if(map.get(key).getInstanceName() != null && !map.get(key).getInstanceName().equalsIgnoreCase("")){
					i = map.get(key).getInstanceName();
				}
				
			}
			
			cmonLog.debugLogAlways(className, "generateAlertForEvents", "", "", "For event type = "+event.getType()+" ,Tier  = "+t+" and Server = "+s+" and instance = "+i);
		}
		// Resolved after the loop, so the defaults apply even with an empty type-severity map.
		tier = getValueofAttr(t, event); 
		server = getValueofAttr(s, event);
		instance = getValueofAttr(i, event);
		
		// getSeverity turns the chosen severity text into 0 to 3. Only the message is encoded
		// here. The other parameters are encoded inside sendAlertMessgae.
		boolean isSendAlert = sendAlertMessgae(URLEncoder.encode(alertMessage), policyName, this.getSeverity(severity), alertConfigProp.getRuleName(), alertConfigProp, tier, server, instance);
		
	}
	
	
	/**
	 * Maps an attribute name, matched case-insensitively, to a value from the event or to a
	 * looked-up name. Unrecognised names and any exception give "NA". A recognised field that was
	 * never set in the JSON comes back as null.
	 */
	private String getValueofAttr(String attr, CFEventsProp event){
		try{
			
			String attValue = "NA";
			if(attr.equalsIgnoreCase("type")){
				attValue = event.getType();
			}else if(attr.equalsIgnoreCase("actor")){
				attValue = event.getActor();
			}else if(attr.equalsIgnoreCase("actor_type")){
				attValue = event.getActorType();
			}else if(attr.equalsIgnoreCase("actor_name")){
				attValue = event.getActorName();
			}else if(attr.equalsIgnoreCase("actee")){
				// "actee" returns the stored actee identifier.
				attValue = event.getActee();
			}else if(attr.equalsIgnoreCase("actee_type")){
				attValue = event.getActeeType();
			}else if(attr.equalsIgnoreCase("actee_name")){
				attValue = event.getActeeName();
			}else if(attr.equalsIgnoreCase("timestamp")){
				attValue = event.getTimeStamp();
			}else if(attr.equalsIgnoreCase("name")){
				attValue = event.getOrgName();
			}else if(attr.equalsIgnoreCase("organization_guid")){
				attValue = event.getOrgUID();
			}else if(attr.equalsIgnoreCase("space_guid")){
				attValue = event.getSpaceUID();
			}else if(attr.equalsIgnoreCase("guid")){
				attValue = event.getgUID();
			}else if(attr.equalsIgnoreCase("organisation_name")){
				attValue = getName(event.getOrgUID(), "organisation");
			}
			else if(attr.equalsIgnoreCase("space_name")){
				attValue = getName(event.getSpaceUID(), "space");
			}else if(attr.equalsIgnoreCase("app_name")){
				// If the actee type is null, the call throws, and the catch below returns "NA".
				if(event.getActeeType().equalsIgnoreCase("app")){
					attValue = event.getActeeName();
				}
			}else if(attr.contains(".")){
				// Dotted attribute names walk the nested JSON of the event down to the first non-object value
				JSONObject jsonRef = event.getEvents();
				// Example of the walk over the stored entry: "entity.nope.actor_type" descends
				// into "entity", skips the missing "nope" and returns entity's actor_type. A path
				// that ends on an object leaves "NA". A key that is present with a JSON null gives
				// the text "null".
				String[] sArray = attr.split("\\.");
				Object jsonRef1 =  null;
				for (String s : sArray) {
					if(jsonRef.containsKey(s)){
						jsonRef1 = jsonRef.get(s);
						if(!(jsonRef1 instanceof JSONObject)){
							attValue = String.valueOf(jsonRef.get(s));
							break;
						}else{
							jsonRef = (JSONObject) jsonRef.get(s);
						}
					}
				}
				
				
			}			
			
			cmonLog.debugLogAlways(className, "getValueofAttr", "", "", "Value for the attr  = "+attr+" is  "+attValue+"for the type = "+event.getType());
			return attValue;
			
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "getName", "", "", "Exception in getting value of  "+attr+"for the event "+event.getType(), e);
			return "NA";
		}
	}
	
	
	/**
	 * Looks up an org or space name by GUID. It retries the token fetch every interval until one
	 * is obtained or the thread is told to stop, blocking this thread meanwhile. Any other failure
	 * or a stop gives "NA", and an unknown kind requests the bare base URL.
	 */
	private String getName(String guid, String kind){
		try{
			String name = "NA";
			String uri = alertConfigProp.getCFUrl();
			if(kind.equalsIgnoreCase("organisation")){
				// A null GUID is appended as the text "null", and the controller request is still
				// made.
				uri = uri + "/v2/organizations/"+ guid;
			}else if(kind.equalsIgnoreCase("space")){
				uri = uri + "/v2/spaces/"+guid;
			}
			while (!this.isThreadToStop) {
			
			try{
				accessToken = CFTokenGenerator.getToken(alertConfigProp.getUserName(), alertConfigProp.getPassword(), alertConfigProp.getClientId(), alertConfigProp.getClientSecret(), alertConfigProp.getCFUrl());
			}catch(Exception e){
				cmonLog.stackTraceLog(className, "getName", "", "", "Exception in getting token ", e);
			}
			
			String response = null;
			if(accessToken != null && !accessToken.equalsIgnoreCase("")){
				// One request is made once a token exists. A failed request returns "NA" straight
				// away without retrying.
				response = sendRequestToServer(uri, accessToken, "getOrgSpaceName");
				
				if(response != null && !response.equals("")){
					name = parseOrgSpaceData(response, kind);
				}else{
					cmonLog.debugLogAlways(className, "getName", "", "", "Response not found from URL = "+uri);
				}
				
				cmonLog.debugLog(className, "getName", "", "", "Name  for "+kind+"is  "+name);
				
				return name;
					
			}else{
				cmonLog.debugLog(className, "run", "", "", "Token is not generated or used token is expired, hence thread  will request for token  after ("+alertConfigProp.getInterval()+") msecs  interval");
				Thread.sleep(alertConfigProp.getInterval());
			}
			}
			return name;
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "parseEventData", "", "", "Exception in getting name of org/space  ", e);
			return "NA";
		}
	}
	
	/**
	 * Reads entity.name from an org or space response. It returns "NA" on a parse failure or a
	 * missing "entity" object, and null when "entity" has no "name".
	 */
	private String parseOrgSpaceData(String reponse, String kind){
		cmonLog.debugLog(className, "parseOrgSpaceData", "", "", "Method called, Response = "+reponse);
		String name = "NA";
		try{
			Object p_jsonObj = strToJsonObj(reponse);
			if (p_jsonObj == null) {
				cmonLog.errorLog(className, "parseOrgSpaceData", "", "", "Error in converting response into Json Object."+reponse);
				return name;
			}
			JSONObject jsonMonitorObj = (JSONObject)p_jsonObj;
			name = (String) ((JSONObject) jsonMonitorObj.get("entity")).get("name");
			
			cmonLog.debugLog(className, "parseOrgSpaceData", "", "", "Org /Space name = "+name);

		}catch(Exception e){
			cmonLog.stackTraceLog(className, "parseEventData", "", "", "Exception in set Cloud Foundry Data", e);
			return "NA";
		}
		return name;
		
	}
	

	/**
	 * Matcher.matches needs the pattern to cover the whole type. For example, "app" does not match
	 * "audit.app.update", but ".*app.*" does. An invalid pattern throws PatternSyntaxException,
	 * which is caught in parseAndSendAlert and ends handling of that page.
	 */
	private boolean matchPattern(String source, CFPatternMatcher patt){
		
		boolean isMatched = false;
		Pattern pt = Pattern.compile(patt.getPatternToMatch());
        Matcher mt = pt.matcher(source);
        isMatched = mt.matches();
	
		return isMatched;
	}
	
	/**
	 * Case-insensitive mapping: critical is 3, major 2, minor 1, and anything else, null included,
	 * 0.
	 */
	public static int getSeverity(String severity){
		int intSeverity = 0;
		
		if(severity == null){
			intSeverity = 0;
		}else if(severity.equalsIgnoreCase("critical")){
			intSeverity = 3;
		}else if(severity.equalsIgnoreCase("Major")){
			intSeverity = 2;
		}else if(severity.equalsIgnoreCase("Minor")){
			intSeverity = 1;
		}else {
			intSeverity = 0;
		}
		
		return intSeverity;
	}
	
	/**
	 * Sends the alert as a GET with the fields in the query string. The message arrives already
	 * encoded, testRun is appended unencoded, and each optional field is omitted when it is null
	 * or empty. The method returns true only on status 200 with a readable gzip body. If the
	 * connection is not HTTP, nothing is requested and it returns false.
	 */
	private boolean sendAlertMessgae(String message, String policyName, int severity, String ruleName, CFAlertConfigProp alertConfigProp, String Tier, String server, String instance) {
		cmonLog.debugLogAlways(className, "sendAlertMessage", "", "", "Alert Message = "+message + "Policy Name = "+ policyName +"severity = "+ severity+ "ruleName = "+ ruleName);
        
        boolean result = false;
        int responseCode = 0;  
        StringBuffer responseMessage;
        InputStream bis = null;
        try {
        	String ALERT_MESSAGE_SERVLET = alertConfigProp.getAlertURL() + "/DashboardServer/web/AlertDataService/generateCustomAlert?";  
                                                 
            StringBuffer myData = new StringBuffer();
            String testRun = alertConfigProp.getTestRunNum();
            myData.append("testRun="+ testRun + "&message=" + message+"&severity="+severity);
            if(ruleName != null && !ruleName.equals(""))
            	myData.append("&ruleName="+URLEncoder.encode(ruleName));
            
            if(policyName != null && !policyName.equals(""))
            	myData.append("&policyName="+URLEncoder.encode(policyName));
            
            if(Tier != null && !Tier.equals("")){
            	myData.append("&tier="+URLEncoder.encode(Tier));
            }
            
            if(server != null && !server.equals("")){
            	myData.append("&server="+URLEncoder.encode(server));
            }
            
            if(instance != null && !instance.equals("")){
            	myData.append("&instance="+URLEncoder.encode(instance));
            }
            
            // Get the verbose level
            byte p_debugLevel = alertConfigProp.getDebugLevel();
            
            URL url ;
    		URLConnection rc ;
    		// Debug level above 1 records the outgoing alert before it is sent. Level above 0
    		// records it again, with the response, after a 200.
    		if(p_debugLevel > 1)
    		{
    			cmonTraceLog.monitorLog("NA", "Cloud Foundry", -1, "message=" + message + "&severity="+severity + "&policy="+policyName, "");
    		}
    	
    		cmonLog.debugLogAlways(className, "sendAlertMessage", "", "", "Complite URL = "+ALERT_MESSAGE_SERVLET +myData); 
    		url = new URL(ALERT_MESSAGE_SERVLET + myData.toString());
    		cmonLog.debugLogAlways(className, "sendAlertMessage", "", "", "Making connection using URL = "+url.toString());
    		doSslHandshake();
    		rc = url.openConnection();
    		cmonLog.debugLog(className, "sendAlertMessage", "", "", "Successfully connected using URL = "+url.toString());
    		rc.setDoInput(true);
    		rc.setUseCaches(false);
    		cmonLog.debugLogAlways(className, "sendAlertMessage", "", "", "Request send to following URL = "+ALERT_MESSAGE_SERVLET +myData);
    		
    		if(rc instanceof HttpURLConnection){
    			HttpURLConnection hc = (HttpURLConnection) rc;
    			// Redirects are not followed, so a 3xx reply gives false.
    			hc.setInstanceFollowRedirects(false);
    			cmonLog.debugLog(className, "sendAlertMessage", "", "", "Follow redirection = "+hc.getFollowRedirects());
    			// Reading a header field makes the connection send the request, so the request
    			// goes out at this point.
    			String cookie = hc.getHeaderField("Set-Cookie");
    			cmonLog.debugLog(className, "sendAlertMessage", "", "", "Cookie value in the response is (Set-Cookie header) = "+cookie);
    			
    			String backendLocation = hc.getHeaderField("Backend-Location");
    			cmonLog.debugLog(className, "sendAlertMessage", "", "", "Backend-Location value in the response (Backend-Location header) = "+backendLocation);
    		
        		responseCode = hc.getResponseCode();
        		cmonLog.debugLog(className, "sendAlertMessage", "", "", "Response status code is = "+responseCode);
        		
                if(responseCode == 200){
                	cmonLog.debugLog(className, "sendAlertMessage", "", "", "Response status code is = "+responseCode);
                    bis = rc.getInputStream();
                    
                    byte[] b = new byte[1024];
                    int readByte = 0;
                    
                    responseMessage = new StringBuffer("");
                    // The alert service response is always read as gzip
                    GZIPInputStream gis = new GZIPInputStream(bis);
                    while((readByte = gis.read(b)) != -1){
                        String s = new String(b, 0, readByte);
                        responseMessage.append(s);
                    }
                    
                   bis.close();
                   cmonLog.debugLog(className, "sendAlertMessage", "", "", "Response message = "+responseMessage);
                   if(p_debugLevel > 0)
                     {
                	   	  cmonTraceLog.monitorLog("NA", "Cloud Foundry", -1, "message=" + message + "&severity="+severity + "&policy="+policyName +". Response message From NS/NDE = "+responseMessage, "");
                     }
                   
                   result = true;
                  
                }else{
                	cmonLog.errorLog(className, "sendAlertMessage", "", "", "bad response status code is = "+responseCode);
                }
    		}
                
           }catch(MalformedURLException e){
            	cmonLog.debugLog(className, "sendAlertMessage", "", "", "MalformedURLException is = "+e);
            	cmonLog.stackTraceLog(className, "sendAlertMessage","", "","MalformedURLException - ", e);
            }catch(IOException e){
            	cmonLog.stackTraceLog(className, "sendAlertMessage","", "","Exception - ", e);
            }
            catch(Exception e){
            	cmonLog.debugLog(className, "sendAlertMessage", "", "","Unable to establish connection= :"+responseCode);
            	cmonLog.stackTraceLog(className, "sendAlertMessage","", "","Exception - ", e);
            }finally
            { 
            	try{
            		if(bis != null)
                		bis.close();
            	}catch(Exception e){
            		cmonLog.stackTraceLog(className, "sendAlertMessage","", "","Exception in closing in inputstream", e);
            	}
            }
            
        	return result;
        
    }

	 /**
	  * Sets the process-wide default SSL socket factory used by HttpsURLConnection. Errors are
	  * logged, not thrown, so the caller goes on with whatever default was already in place.
	  */
	 private void doSslHandshake() {
	    	cmonLog.debugLog(className, "doSslHandshake", "", "", "method called.");
			try {
					        // Use the platform's default certificate and host name checks
					        try {
					            SSLContext sc = SSLContext.getDefault();
					            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
					        } catch (Exception e) {
					        	cmonLog.stackTraceLog(className, "doSslHandshake","", "","Exception in ssl handshake: - ", e);		
					           }
						 }catch(Exception e){
					        	cmonLog.stackTraceLog(className, "doSslHandshake","", "","Caught Exception : - ", e);		
					      }
			}

		
		 /**
		  * Returns whatever json-simple produces for the text (an object, array, string, number,
		  * boolean or null), or null on a ParseException. Callers treat null as a parse failure.
		  */
		 private Object strToJsonObj(String jsonString){
				cmonLog.debugLog(className, "strToJsonObj", "", "", "Method called.");
				Object obj = null;
				JSONParser parser = new JSONParser();
				try {
				    obj = parser.parse(jsonString);
				    cmonLog.debugLog(className, "strToJsonObj", "", "", "Returning javaObject.");
				    return obj;
				} catch(ParseException pex) {
					cmonLog.errorLog(className, "strToJsonObj", "", "", "Exception in parsing Response. "+jsonString);
					cmonLog.stackTraceLog(className, "strToJsonObj", "", "", "Exception in parsing Response Str = " +jsonString, pex);
				    return null;
				}
			}

}
