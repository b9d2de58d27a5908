/*
 * Streams Kubernetes events from a master URL on its own thread and turns each event into an alert
 * sent to a dashboard REST service. run opens the master stream through getInputStreamFromURL,
 * then parseEventData reads it line by line. Each line is cut down to its JSON object by
 * getResponseString, parsed by strToJsonObj and handed to parseAndSendAlert. That method builds a
 * KubernetesAlertMessage, picks the first matching configuration from alertPopMap, sets severity
 * and policy from the global maps and calls sendAlertMessage, which issues an HTTP GET and reads a
 * gzip response. The volatile isThreadToStop flag is both the outside stop request, checked
 * between lines, and the sign that the poller has finished.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class KubernetesEventPoller extends Thread
{
	/**
	 * Tag passed as the class argument on every log call.
	 */
	private String className = "KubernetesEventPoller";
	private CmonLog cmonLog = null;
	private CmonUtils cmonUtils = null;
	/**
	 * Alert configurations keyed by KubernetesAlertProps.createKey(kind, reason). Each list is
	 * scanned in order and the first matching entry wins, so the order of entries sets their
	 * priority.
	 */
	private HashMap<String, ArrayList<KubernetesAlertProps>> alertPopMap = null;
	/**
	 * Supplies the master URL to stream from, the optional bearer token and the region that is
	 * sent as the tier of each alert.
	 */
	private KubernetesMasterProp masterProp = null;
	/**
	 * Volatile so that a stop request made on another thread is seen by the reading loop. run sets
	 * it to true on every exit path, so true also means the poller has ended.
	 */
	private volatile boolean isThreadToStop = false;
	/**
	 * Base address of the dashboard server; sendAlertMessage appends the service path and the
	 * query to it.
	 */
	private String alertRestURL = null;
	/**
	 * Default policy name, used when the global policy map has no entry for an alert's severity.
	 */
	private String policy = null;
  /**
   * Sent as the testRun parameter of each alert.
   */
  private String trNumber = null;
  private CmonTraceLog cmonTraceLog = null;
  /**
   * 0 turns trace logging off. Above 0 traces each event and each server response; above 1 it also
   * traces each outgoing alert's message, severity and policy.
   */
  private byte debugLevel = 0;
  /**
   * Copied into every message and sent as ruleName when not empty.
   */
  private String ruleName = null;
  /**
   * Maps an event type such as Warning to a severity. It is consulted when no configuration
   * matched, or when the matched one leaves severity undefined or empty.
   */
  private HashMap<String, String> globalSeverityMap = null;
  /**
   * Maps a severity to a policy name that replaces the default policy.
   */
  private HashMap<String, String> globalPolicyNameMap = null;
	/*
	 * alertPopMap - alert properties which will be used to mapping with information received from kubernetes
	 * masterProp - kubernetes master properties whose URL provides events for kubernetes
	 */
	public KubernetesEventPoller(CmonLog cmonLog,CmonUtils cmonUtils,CmonTraceLog cmonTraceLog,byte debugLevel,
	    HashMap<String, ArrayList<KubernetesAlertProps>> alertPopMap,KubernetesMasterProp masterProp,String alertRestURL,String policy, String trNumber,
	    HashMap<String, String> globalSeverityMap, HashMap<String, String> globalPolicyNameMap, String ruleName)
	{
		// Stores each argument as given and checks nothing, so a null map or masterProp only shows
		// up later, when parseAndSendAlert or getInputStreamFromURL uses it.
		this.cmonLog = cmonLog;
		this.cmonUtils= cmonUtils;
		this.alertPopMap = alertPopMap;
		this.masterProp = masterProp;
		this.alertRestURL = alertRestURL;
		this.policy = policy;
    this.trNumber = trNumber;
    this.cmonTraceLog = cmonTraceLog;
    this.debugLevel = debugLevel;
    this.globalSeverityMap = globalSeverityMap;
    this.globalPolicyNameMap = globalPolicyNameMap;
    this.ruleName = ruleName;
	}//KubernetesEventPoller
	
	/**
	 * True once run has returned or a stop has been requested.
	 */
	public boolean isThreadToStop()
	{
		return isThreadToStop;
	}//isThreadToStop

	/**
	 * Requests a stop. parseEventData sees the flag only after its next readLine returns, so a
	 * quiet stream keeps the thread blocked until another line or the end of the stream arrives.
	 */
	public void setThreadToStop(boolean isThreadToStop)
	{
		this.isThreadToStop = isThreadToStop;
	}//setThreadToStop

	/**
	 * A single pass: the event stream is opened once and read to its end. There is no reconnect,
	 * so when the stream closes or fails the thread ends with isThreadToStop set.
	 */
	public void run()
	{
	  this.cmonLog.debugLogAlways(this.className, "run", "", "", "method called. Master URL Prop = "+masterProp+", Alert Prop = "+alertPopMap);
	  try
    {
      // null covers a status other than 200, a bad URL, an I/O failure and a connection that is
      // not HTTP.
      InputStream inputStream = getInputStreamFromURL();
      if(inputStream == null)
      {
        this.cmonLog.errorLog(this.className, "run", "", "", "Inputstream is null from = " +masterProp);
        this.isThreadToStop = true;
        return;
      }
      // Blocks until the stream ends or a stop is requested.
      parseEventData(inputStream);
      this.cmonLog.debugLogAlways(this.className, "run", "", "", "End Inputstream from master url thread is stopped. Master URL Prop = "+masterProp+", Alert Prop = "+alertPopMap);
      this.isThreadToStop = true;
    }
    catch (Exception e)
    {
      cmonLog.stackTraceLog(this.className, "run", "", "", "Caught Exception in capturing event from = " + masterProp, e);
      this.isThreadToStop = true;
    }
	}//run
	
  /**
   * Keeps the text from the first '{' through the last character, but only when the line ends with
   * '}'. For example, "abc {\"a\":1}" becomes "{\"a\":1}", while "{\"a\":1} x" or an empty line
   * gives null.
   */
  private String getResponseString(String responseStr)
	{
    String responseStrtemp = null;
		try
		{
      this.cmonLog.debugLog(this.className, "getResponseString", "", "", "String objects before as - " + responseStr);
      int bracketStart = responseStr.indexOf("{");
      int bracketEnd = responseStr.length() - 1;
      // For an empty line bracketEnd is -1, but indexOf also returns -1, so the && stops before
      // charAt runs.
      if (bracketStart != -1 && responseStr.charAt(bracketEnd) == '}')
      {
        responseStrtemp = responseStr.substring(bracketStart, bracketEnd + 1);
        this.cmonLog.debugLog(this.className, "getResponseString", "", "", "String objects after as - " + responseStrtemp);
        return responseStrtemp;
      }
      return responseStrtemp;
		}
		catch (Exception e)
		{
		  this.cmonLog.stackTraceLog(this.className, "JSONToJava", "", "", "Exception in parsing Response Str = " + responseStr, e);
			return responseStrtemp;
		}//catch
	}//getResponseString
	
  /**
   * Returns whatever the json-simple parser produces, which is a JSONObject for an object but can
   * also be an array or a plain value, or null on a ParseException. parseAndSendAlert casts the
   * result to JSONObject.
   */
  private Object strToJsonObj(String responseStr)
	{
	  this.cmonLog.debugLog(this.className, "strToJsonObj", "", "", "Method called.");
		Object javaObject = null;
		JSONParser parser = new JSONParser();
		try
		{
      javaObject = parser.parse(responseStr);
      this.cmonLog.debugLog(this.className, "strToJsonObj", "", "", "Returning javaObject.");
			return javaObject;
		}
    catch (ParseException e)
    {
      this.cmonLog.errorLog(this.className, "strToJsonObj", "", "", "Exception in parsing Response. "+responseStr);
      this.cmonLog.stackTraceLog(this.className, "strToJsonObj", "", "", "Exception in parsing Response Str = " + responseStr, e);
			return null;
	  }//catch
	}//strToJsonObj
	
	/**
	 * Each line is treated as one complete event. JSON split across lines fails to parse and is
	 * logged and skipped, not joined with the next line.
	 */
	private void parseEventData(InputStream inputStream)
	{
		BufferedReader br = null;
		try
		{
		  br = new BufferedReader( new InputStreamReader(inputStream));
			String line = null;
      while ((line = br.readLine()) != null)
      {
        // Checked before each line is processed, so a line read after a stop request is dropped.
        if (this.isThreadToStop)
        {
          this.cmonLog.debugLogAlways(this.className, "parseEventData", "", "", "Thread is set to stop, stopping thread...");
          br.close();
          return;
        }
				String responseStr = getResponseString(line);
				// null here means the line had no '{' or did not end with '}'.
				if(responseStr == null)
				{
	        this.cmonLog.errorLog(this.className, "parseEventData", "", "", "Error in parsing the response - "+line);
	        continue;
				}
				Object jsonObj = strToJsonObj(responseStr);
				if(jsonObj == null)
	      {
          this.cmonLog.errorLog(this.className, "parseEventData", "", "", "Error in converting response into Json Object." + responseStr);
          continue;
	      }
        // A false result is only logged and the loop goes on to the next line, so one bad event
        // does not end the stream.
        if(!parseAndSendAlert(jsonObj))
        {
          this.cmonLog.errorLog(this.className, "parseEventData", "", "", "Error in parsing the response and set into model- " + jsonObj.toString());
        }
			}//while
      this.cmonLog.debugLogAlways(this.className, "parseEventData", "", "", "Data Reading has completed from given url.");
    }//try
		catch (Exception e)
		{
		  this.cmonLog.stackTraceLog(this.className, "parseEventData", "", "", "Exception in set Hystrix pool data", e);
		}//catch
		finally
		{
			try
			{
				// Closing the reader also closes the stream returned by getInputStreamFromURL.
				br.close();
			}
			catch (IOException e)
			{
			  this.cmonLog.stackTraceLog(this.className, "parseEventData", "", "", "Exception in closing Input Stream.", e);
			}
		}//finally
	}//parseEventData

  /**
   * Returns false only when an exception escapes, such as a missing involvedObject or source, or a
   * field of an unexpected JSON type causing a ClassCastException. An event without an "object"
   * key returns true and sends nothing.
   */
  private boolean parseAndSendAlert(Object obj)
	{
		try
	  {
      JSONObject jsonObj = (JSONObject) obj;
      this.cmonLog.debugLog(this.className, "parseAndSendAlert", "", "", "method called. Event = "+jsonObj);
      Object subjsonObject = jsonObj.get("object");
      if(subjsonObject != null)
      {
        JSONObject sub_object = (JSONObject) subjsonObject;
        // involvedObject and source are required: their fields are read without a null check, so a
        // missing one throws, and the catch below turns that into false.
        JSONObject involvedObj = (JSONObject) sub_object.get("involvedObject");
        KubernetesAlertMessage msg = new KubernetesAlertMessage();
        msg.setRuleName(this.ruleName);
        msg.setKind((String) involvedObj.get("kind"));
        msg.setNamespace((String) involvedObj.get("namespace"));
        msg.setName((String) involvedObj.get("name"));
        msg.setUid((String) involvedObj.get("uid"));
        msg.setReason((String) sub_object.get("reason"));
        msg.setMessage((String) sub_object.get("message"));
        msg.setApiVersion((String) involvedObj.get("apiVersion"));
        
        // Optional fields are set only when present; otherwise the message keeps its own values
        // for them.
        if (involvedObj.containsKey("fieldPath"))
        {
          msg.setFieldPath((String) involvedObj.get("fieldPath"));
        }
        
        if (involvedObj.containsKey("resourceVersion"))
        {
          msg.setResourceVersion((String) involvedObj.get("resourceVersion"));
        }
        
        JSONObject jsonObject = (JSONObject) sub_object.get("source");
        msg.setComponent((String) jsonObject.get("component"));
        msg.setHost((String) jsonObject.get("host"));
        msg.setFirsttimestamp((String) sub_object.get("firstTimestamp"));
        msg.setLasttimestamp((String) sub_object.get("lastTimestamp"));
        
        msg.setType((String) sub_object.get("type"));
        this.cmonLog.debugLog(this.className, "parseAndSendAlert", "", "", "Type Value = "+ (String) sub_object.get("type"));
        // count is a JSON number, so String.valueOf turns it into text; a missing count becomes
        // the text "null".
        msg.setCount(String.valueOf(sub_object.get("count")));
        msg.setRegion(this.masterProp.getRegion());
        // Default policy, replaced below when the global policy map has an entry for the chosen
        // severity.
        msg.setPolicy(this.policy);
        this.cmonLog.debugLog(this.className, "parseAndSendAlert", "", "", "Alert Message = " + msg);
        
				// The key combines kind and reason, so configurations apply to a pair such as kind
				// Pod with reason BackOff.
				String key = KubernetesAlertProps.createKey(msg.getKind(), msg.getReason());
        ArrayList<KubernetesAlertProps> arrayListAlertPops = alertPopMap.get(key);

        // Every parsed event is logged here before matching, whether or not any configuration
        // matches it.
        CavMonAgent.logKubernetesEvent(msg.getAlertMessageArray());
        
        KubernetesAlertProps alertPops = null;

        if(arrayListAlertPops != null)
      	{
          this.cmonLog.debugLog(this.className, "parseAndSendAlert", "", "", "Iterating for all configurations of the given kind and reason ");
       		// A configuration qualifies when its type is "undefined", which accepts any event
       		// type, or equals the event's type; its filters then decide. With both filters null it
       		// matches. With only the positive filter set, the whole message must match that regex,
       		// because String.matches anchors at both ends. With the negative filter set, it
       		// matches when the whole message does not match that filter, and the positive filter
       		// is not checked. For example, type Warning with positive ".*OOM.*" matches a Warning
       		// whose message is "Container killed OOM".
       		for(KubernetesAlertProps alertProps1 : arrayListAlertPops)
       		{
              if (alertProps1.type.equals("undefined"))
              {
                  if ((alertProps1.getPositive_Filter() == null) && (alertProps1.getNegative_Filter() == null))
                  {
                       alertPops = alertProps1;
                       break;
                  }
                  else if (alertProps1.getNegative_Filter() == null)
                  {
                      // Check with positive Filter
                      if (msg.getMessage().matches(alertProps1.getPositive_Filter()))
                      {
                          alertPops = alertProps1;
                          break;
                      }
                  }
                  else if (!(msg.getMessage().matches(alertProps1.getNegative_Filter())))
                  {
                      // Check with negative Filter
                      alertPops = alertProps1;
                      break;
                  }
              }
              else if (alertProps1.type.equals(msg.getType()))
              {
                  if ((alertProps1.getPositive_Filter() == null) && (alertProps1.getNegative_Filter() == null))
                  {
                       alertPops = alertProps1;
                       break;
                  }
                  else if (alertProps1.getNegative_Filter() == null)
                  {
                      // Check with positive Filter
                      if (msg.getMessage().matches(alertProps1.getPositive_Filter()))
                      {
                          alertPops = alertProps1;
                          break;
                      }
                  }
                  else if (!(msg.getMessage().matches(alertProps1.getNegative_Filter())))
                  {
                      // Check with negative Filter
                      alertPops = alertProps1;
                      break;
                  	}
              	}
       	}
       }//if arrayListAlertPops != null
       else
       {
         this.cmonLog.debugLog(this.className, "parseAndSendAlert", "", "", "No configurations found for received kind and reason ");
       }

       // Both branches below send the event. A match only adds the prefix and may supply the
       // severity.
       if (alertPops != null)
       {
         if (alertPops.getPrefix() != null)
         {
        	// The prefix is prepended directly, with no separator added.
        	msg.setMessage(alertPops.getPrefix() + msg.getMessage());
         }
      	
         this.cmonLog.debugLog(this.className, "parseAndSendAlert", "", "", "Severity from alert = " + alertPops.getSeverity());
         // "undefined" in any case, or an empty severity, leaves severity to the event type. For
         // example, type Warning with globalSeverityMap {Warning=Major} gives Major, and a type
         // missing from the map gives Normal.
         if (alertPops.getSeverity().equalsIgnoreCase("undefined") || alertPops.getSeverity().equals(""))
         {
           String defaultSeverity = this.globalSeverityMap.get(msg.getType());
           if(defaultSeverity == null)
           {
             defaultSeverity = "Normal";
             this.cmonLog.debugLog(this.className, "parseAndSendAlert", "", "", "Keubernets alert message type ="+msg.getType() +" hence setting deault severiry ="+defaultSeverity);
           }
           msg.setSeverity(defaultSeverity);
           // Without an entry, the policy set earlier from this.policy stays in place.
           if(this.globalPolicyNameMap.get(defaultSeverity) != null)
           {
             msg.setPolicy(this.globalPolicyNameMap.get(defaultSeverity));
           }
          	this.cmonLog.debugLog(this.className, "parseAndSendAlert", "", "", "Policy name for alert = " + msg.getPolicy() + ", Severity = " + defaultSeverity);
	      }
        else
       	{
          // A configured severity is used as it is, and its policy entry, if present, replaces the
          // default.
          msg.setSeverity(alertPops.getSeverity());
        	if(this.globalPolicyNameMap.get(msg.getSeverity()) != null)
          {
            msg.setPolicy(this.globalPolicyNameMap.get(msg.getSeverity()));
          }
          else
          {
            msg.setPolicy(this.policy);
          }
       	}
        if (this.debugLevel > 0)
        {
          // The trace is written after severity and policy are final, so it shows exactly what
          // will be sent.
          this.cmonTraceLog.monitorLog("NA", "KubernetesEvents", -1, "Event: " + msg, "");
        }
        this.cmonLog.debugLog(this.className, "parseAndSendAlert", "", "", "Policy name = " + msg.getPolicy() + " for severity = " + msg.getSeverity());
        this.cmonLog.debugLog(this.className, "parseAndSendAlert", "", "", "Event match with alert propertins. following alert message will send to NS/NDE = " + msg);
        
       	// A failed send is only logged; the event is not retried.
       	if(!sendAlertMessage(msg))
       	{
          this.cmonLog.errorLog(this.className, "parseAndSendAlert", "", "", "Not Successfully send alert message[" + msg.gerAlertMessage() + "] to NS/NDE.");
       	}
       	else
       	{
          this.cmonLog.debugLog(this.className, "parseAndSendAlert", "", "", "Successfully send alert message[" + msg.gerAlertMessage() + "] to NS/NDE.");
       	}//else
      } // if alertPops != null
      else
      {
        // No configuration matched, but the event is still sent. Its severity comes only from its
        // type, with the same fallback to Normal as above.
        this.cmonLog.debugLog(this.className, "parseAndSendAlert", "", "", "Seting severity for Warning = "+this.globalSeverityMap.get("Warning"));
          String defaultSeverity = this.globalSeverityMap.get(msg.getType());
          if(defaultSeverity == null)
          {
            defaultSeverity = "Normal";
          }
          msg.setSeverity(defaultSeverity);
	        if(this.globalPolicyNameMap.get(msg.getSeverity()) != null)
          {
            msg.setPolicy(this.globalPolicyNameMap.get(msg.getSeverity()));
          }
	        else
	        {
	          msg.setPolicy(this.policy);
	        }
          if (this.debugLevel > 0)
          {
            this.cmonTraceLog.monitorLog("NA", "KubernetesEvents", -1, "Event: " + msg, "");
          }
          this.cmonLog.debugLog(this.className, "parseAndSendAlert", "", "", "Policy name = " + msg.getPolicy() + "for severity = " + msg.getSeverity());
          this.cmonLog.debugLog(this.className, "parseAndSendAlert", "", "", "Event match with alert propertins. following alert message will send to NS/NDE = " + msg);
          
          if(!sendAlertMessage(msg))
          {
            this.cmonLog.errorLog(this.className, "parseAndSendAlert", "", "", "Not Successfully send alert message[" + msg.gerAlertMessage() + "] to NS/NDE.");
          }
          else
          {
            this.cmonLog.debugLog(this.className, "parseAndSendAlert", "", "", "Successfully send alert message[" + msg.gerAlertMessage() + "] to NS/NDE.");
          }
       	}
      }
      else
      {
        this.cmonLog.debugLogAlways(this.className, "parseAndSendAlert", "", "", "Object key is not found in response object = "+jsonObj);
      }
      return true;
	  }
    catch (Exception e)
    {
      this.cmonLog.stackTraceLog(this.className, "parseAndSendAlert", "", "", "caught exception in parsing kubernetes event", e);
			return false;
		}//catch
	}//parseAndSendAlert
  
  /**
   * Builds a GET request to the generateCustomAlert service with the alert as query parameters. It
   * returns true only if the connection is HTTP, the status is exactly 200 and the gzip body is
   * read to its end; any exception gives false.
   */
  private boolean sendAlertMessage(KubernetesAlertMessage message)
	{
    this.cmonLog.debugLog(this.className, "sendAlertMessage", "", "", "Alert Message = "+message);
    InputStream inputStream = null;
    GZIPInputStream gzipInputStream = null;
    int httpStatus = 0;
    boolean status = false;
    try
    {
      String urlStr = this.alertRestURL + "/DashboardServer/web/AlertDataService/generateCustomAlert?";
      StringBuffer buffer = new StringBuffer();
      
      // The message is encoded with the one-argument URLEncoder.encode, which uses the platform
      // default encoding. Severity is appended without encoding, and testRun comes from trNumber.
      buffer.append("testRun=" + this.trNumber + "&message=" + URLEncoder.encode(message.gerAlertMessage()) + "&severity=" + message.getSeverity());
      // Optional parameters are added only when they are non-null and non-empty, so the server
      // sees them as absent rather than blank.
      if (message.getRuleName() != null && !message.getRuleName().equals(""))
      {
        buffer.append("&ruleName=" + URLEncoder.encode(message.getRuleName()));
      }
      if (message.getPolicy() != null && !message.getPolicy().equals(""))
      {
        buffer.append("&policyName=" + URLEncoder.encode(message.getPolicy()));
      }
      
      // This trace runs before tier, server and instance are appended, so it shows only message,
      // severity and policy.
      if (this.debugLevel > 1)
      {
        this.cmonTraceLog.monitorLog("NA", "KubernetesAlerts", -1, "message=" + message.gerAlertMessage() + "&severity="
            + message.getSeverity() + "&policy=" + message.getPolicy(), "");
      }
      // Region is sent as tier, host as server and the involved object's name as instance.
      if (message.getRegion() != null && !message.getRegion().equals(""))
      {
        buffer.append("&tier=" + URLEncoder.encode(message.getRegion()));
      }
      if (message.getHost() != null && !message.getHost().equals(""))
      {
        buffer.append("&server=" + URLEncoder.encode(message.getHost()));
      }
      if (message.getName() != null && !message.getName().equals(""))
      {
        buffer.append("&instance=" + URLEncoder.encode(message.getName()));
      }
      
      this.cmonLog.debugLog(this.className, "sendAlertMessage", "", "", "Complite URL = " + urlStr + buffer);

      URL url = new URL(urlStr + buffer.toString());
      this.cmonLog.debugLog(this.className, "sendAlertMessage", "", "", "Making connection using URL = " + url.toString());
      
    	// Replaces the JVM-wide default HTTPS socket factory before each request, which affects
    	// every HttpsURLConnection created afterwards in the process.
    	doSslHandshake();
      
      URLConnection conn = url.openConnection();

      this.cmonLog.debugLog(this.className, "sendAlertMessage", "", "", "Successfully connected using URL = " + url.toString());
      conn.setDoInput(true);
      conn.setUseCaches(false);
      this.cmonLog.debugLog(this.className, "sendAlertMessage", "", "", "Request send to following URL = " + urlStr + buffer);

      if (conn instanceof HttpURLConnection)
      {
        HttpURLConnection httpConn = (HttpURLConnection) conn;
        // With redirects turned off, a 3xx reply comes back as its own status and fails the 200
        // check below.
        httpConn.setInstanceFollowRedirects(false);
        this.cmonLog.debugLog(this.className, "sendAlertMessage", "", "", "Follow redirection = " + HttpURLConnection.getFollowRedirects());
        
        // Reading a header field makes the connection send the request and read the response
        // headers.
        String responseCookie = httpConn.getHeaderField("Set-Cookie");
        this.cmonLog.debugLog(this.className, "sendAlertMessage", "", "", "Cookie value in the response is (Set-Cookie header) = " + responseCookie);
        String backendLocation = conn.getHeaderField("Backend-Location");
        this.cmonLog.debugLog(this.className, "sendAlertMessage", "", "", "Backend-Location value in the response (Backend-Location header) = " + backendLocation);

        httpStatus = httpConn.getResponseCode();
        this.cmonLog.debugLog(this.className, "sendAlertMessage", "", "", "Response status code is = " + httpStatus);

        // Any status other than exactly 200, including other 2xx codes, counts as a failure.
        if (httpStatus != 200)
        {
          this.cmonLog.errorLog(this.className, "sendAlertMessage", "", "", "bad response status code is = " + httpStatus);
          return false;
        }
        else
        {
          this.cmonLog.debugLog(this.className, "sendAlertMessage", "", "", "Response status code is = " + httpStatus);
        }
        inputStream = conn.getInputStream();
        
        byte buf[] = new byte[1024];
        int read;
        StringBuffer responseMessage = new StringBuffer("");
        // The body is expected to be gzip-compressed. A plain body makes the GZIPInputStream
        // constructor throw an IOException, so the method returns false even after a 200.
        gzipInputStream = new GZIPInputStream(inputStream);
        while ((read=gzipInputStream.read(buf)) != -1)
        {
          responseMessage.append(new String(buf, 0, read));
        }
        inputStream.close();
        this.cmonLog.debugLog(this.className, "sendAlertMessage", "", "", "Response message = " + responseMessage);
        if (this.debugLevel > 0)
        {
          this.cmonTraceLog.monitorLog("NA", "KubernetesAlerts", -1, "message=" + message.gerAlertMessage() + "&severity="
              + message.getSeverity() + "&policy=" + message.getPolicy() + ". Response message From NS/NDE = "
              + responseMessage, "");
        }
        // This is the only place status becomes true, so a connection that is not HTTP returns
        // false.
        status = true;
      }

    }
    catch (MalformedURLException e)
    {
      this.cmonLog.debugLog(this.className, "sendAlertMessage", "", "", "MalformedURLException is = " + e);
      this.cmonLog.stackTraceLog(this.className, "sendAlertMessage", "", "", "MalformedURLException - ", e);
      return false;
    }
    catch (IOException e)
    {
      this.cmonLog.stackTraceLog(this.className, "sendAlertMessage", "", "", "Exception - ", e);
      return false;
    }
    catch (Exception e)
    {
      this.cmonLog.debugLog(this.className, "sendAlertMessage", "", "", "Unable to establish connection= :" + httpStatus);
      this.cmonLog.stackTraceLog(this.className, "sendAlertMessage", "", "", "Exception - ", e);
      return false;
    }//catch
    finally
    {
      // Closing errors are only logged and do not change the result already chosen.
      try
      {
        if (gzipInputStream != null)
        {
          gzipInputStream.close();
        }
        if (inputStream != null)
        {
          inputStream.close();
        }
      }
      catch (Exception e)
      {
        this.cmonLog.stackTraceLog(this.className, "sendAlertMessage", "", "", "Exception in closing in inputstream", e);
      }
    }
    return status;
  }//sendAlertMessage

  /**
   * Creates an "SSL" context with the default key and trust managers, which the null arguments
   * select, and a new SecureRandom. It then installs the context's socket factory as the default
   * for HttpsURLConnection. Failures are logged and swallowed, so callers go on with the previous
   * default factory. No handshake happens here; that takes place when a connection is used.
   */
  private void doSslHandshake()
  {
    this.cmonLog.debugLog(this.className, "doSslHandshake", "", "", "method called.");
    try
    {
      SSLContext sslContext1 = null;
      try
      {
        sslContext1 = SSLContext.getInstance("SSL");
        sslContext1.init(null, null, new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext1.getSocketFactory());
      }
      catch (Exception e)
      {
        this.cmonLog.stackTraceLog(this.className, "doSslHandshake", "", "", "Exception in ssl handshake: - ", e);
      }//catch
    }
    catch (Exception ex)
    {
      this.cmonLog.stackTraceLog(this.className, "doSslHandshake", "", "", "Caught Exception : - ", ex);
    }
  }//doSslHandshake
  
	/**
	 * Opens the master URL and returns its body stream for the caller to read and close. It
	 * returns null for a bad URL, a connection that is not HTTP, a status other than 200 or an
	 * exception inside the try.
	 */
	public InputStream getInputStreamFromURL()
	{
		this.cmonLog.debugLog(this.className, "getInputStreamFromURL", "", "", "Method called for request = " + this.masterProp.getMasterURL());
		int httpStatus = 0;
		InputStream inputStream = null;
		try
		{
			URL url = new URL(this.masterProp.getMasterURL());
			this.cmonLog.debugLog(this.className, "getInputStreamFromURL", "", "", "Making connection using URL = "+url.toString());
			doSslHandshake();
			URLConnection conn = url.openConnection();
			this.cmonLog.debugLog(this.className, "getInputStreamFromURL", "", "", "Successfully connected using URL = "+url.toString());
			
			// The token is sent as a Bearer Authorization header. It must be set before the first
			// header read below, because that read sends the request.
			if (this.masterProp.getToken() != null)
      {
        conn.setRequestProperty("Authorization", "Bearer " + this.masterProp.getToken());
      }
			else
			{
	      this.cmonLog.debugLog(this.className, "getInputStreamFromURL", "", "", "Token not available. ");
			}
  		conn.setDoInput(true);
			conn.setUseCaches(false);
			this.cmonLog.debugLog(this.className, "getInputStreamFromURL", "", "", "Request send to following URL = "+this.masterProp.getMasterURL());

			if (conn instanceof HttpURLConnection)
			{
				HttpURLConnection httpConn = (HttpURLConnection) conn;
				httpConn.setInstanceFollowRedirects(false);
				this.cmonLog.debugLog(this.className, "getInputStreamFromURL", "", "", "Follow redirection = " + HttpURLConnection.getFollowRedirects());
				
				String responseCookie = httpConn.getHeaderField("Set-Cookie");
				this.cmonLog.debugLog(this.className, "getInputStreamFromURL", "", "", "Cookie value in the response is (Set-Cookie header) = "+ responseCookie);
				String backendLocation = conn.getHeaderField("Backend-Location");
				this.cmonLog.debugLog(this.className, "getInputStreamFromURL", "", "", "Backend-Location value in the response (Backend-Location header) = "
						+ backendLocation);

				httpStatus = httpConn.getResponseCode();
				this.cmonLog.debugLog(this.className, "getInputStreamFromURL", "", "", "Response status code is = "+ httpStatus);
				
				// Only exactly 200 is accepted; for example, a 401 from a rejected token or a 3xx
				// redirect returns null, and run then ends the thread.
				if (httpStatus != 200)
				{
				  this.cmonLog.errorLog(this.className, "getInputStreamFromURL", "", "", "bad response status code is = "+ httpStatus);
					return null;
				}
				else
				{
				  this.cmonLog.debugLog(this.className, "getInputStreamFromURL", "", "", "Response status code is = "+ httpStatus);
				}
				// The stream is returned still open; parseEventData closes it through its reader.
				inputStream = conn.getInputStream();
				return inputStream;
			}
		}
    catch (MalformedURLException e)
    {
      this.cmonLog.debugLog(this.className, "getInputStreamFromURL", "", "", "MalformedURLException is = "+ e);
      this.cmonLog.stackTraceLog(this.className, "getInputStreamFromURL", "", "", "MalformedURLException - ", e);
      return null;
		}
		catch (IOException ie)
		{
		  // An IOException is logged and falls through to the final return null.
		  this.cmonLog.stackTraceLog(this.className, "getInputStreamFromURL", "", "", "Exception - ", ie);
		}//catch
		catch (Exception e)
		{
		  this.cmonLog.debugLog(this.className, "getInputStreamFromURL", "", "", "Unable to establish connection= :" + httpStatus);
		  this.cmonLog.stackTraceLog(this.className, "getInputStreamFromURL", "", "", "Exception - ", e);
		  return null;
		}//catch
		return null;
	}//getInputStreamFromURL
}//KubernetesEventPoller
