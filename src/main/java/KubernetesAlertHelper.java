/*
 * Turns Kubernetes API list responses into alert message strings and posts alerts to a dashboard
 * server over HTTP. sendRequestToServer fetches a JSON body with an optional bearer token. The
 * parse methods read that body's "items" array into KubeComponent lists, stored in
 * componentDataMap under the key region + "_" + URL after clearing what the previous parse left
 * there. Each get...MessageList method then compares that current list with the one saved in
 * prevCompDataMap, builds "message|severity|count" strings for added or removed components, and
 * copies the current map into the previous one. So a parse call must come before its matching
 * message-list call, and the first comparison for a key only records a baseline. Deployment data
 * is handled in one pass without the snapshot maps, and sendAlertMessage delivers a message as a
 * GET request whose reply must be gzip-compressed.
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

import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Holds the snapshot state between polls, so the same instance has to be reused from one interval
 * to the next for add and delete detection to work; both maps are plain HashMaps with no locking.
 */
public class KubernetesAlertHelper 
{
	private CmonLog cmonLog = null;
	private CmonUtils cmonUtils = null;
	private CmonTraceLog cmonTraceLog = null;
	/**
	 * Above 0 the trace log receives alert details; above 1 sendAlertMessage also logs the request
	 * parameters before connecting.
	 */
	private byte debugLevel = 0;
	private static String className = "KubernetesAlertHelper";
	/**
	 * Latest parsed components, keyed by region + "_" + API URL. Every parse method clears the
	 * whole map first, so it holds only the result of the most recent parse call, and one list per
	 * key collects all items of that response.
	 */
	private HashMap<String, ArrayList<KubeComponent>> componentDataMap = new HashMap<String, ArrayList<KubeComponent>>();
	/**
	 * Baseline from the previous comparison, with the same key layout. It is only ever added to
	 * with putAll, so a key stays once stored and is overwritten by the next comparison that has a
	 * current list for it. Node, service, namespace and pod comparisons all read and write this
	 * one map.
	 */
	private HashMap<String, ArrayList<KubeComponent>> prevCompDataMap = new HashMap<String, ArrayList<KubeComponent>>();
	
	public KubernetesAlertHelper(CmonLog cmonLog, CmonUtils cmonUtils, CmonTraceLog cmonTraceLog, byte debugLevel)
	{
		this.cmonLog = cmonLog;
		this.cmonUtils = cmonUtils;
		this.cmonTraceLog = cmonTraceLog;
		this.debugLevel = debugLevel;
	}
	
	/**
	 * Builds a GET query on the dashboard alert endpoint, sends it, and returns true only when the
	 * connection is HTTP, the status is 200 and the gzip body could be read. Every other outcome,
	 * including any exception, is logged and yields false. Empty or null rule, policy, tier,
	 * server and instance values are left out of the query rather than sent blank.
	 */
	public boolean sendAlertMessage(String message, String commonServerURL, int severity, String ruleName, String policyName, String testRun, String tier, String server, String instance)
	{
		cmonLog.debugLog(className, "sendAlertMessage", "", "", "Alert Message = " + message + ", Severity = " + severity + ", Rule Name = " + ruleName + ", Policy = " + policyName + ", Test Run = " + testRun);
		
		// With any debug level above 0 the alert details also go to the trace log before the
		// request is built.
		if(debugLevel > 0)
		{
			cmonTraceLog.monitorLog("NA", "KubernetesEvents", -1, "message=" + message + ", severity=" + severity + ", ruleName=" + ruleName + ", policyName=" + policyName, "");
		}
		
		int rc = 0;
		InputStream in = null;
		
		try
		{
			// The path is appended directly to commonServerURL, so that value must hold scheme,
			// host and port without a trailing path; the trailing '?' starts the query string
			// built below.
			String alertGenerationService = "/DashboardServer/web" + "/AlertDataService/generateCustomAlert?";
			StringBuffer params = new StringBuffer();
			// testRun and severity go in as they are, while message and the optional values are
			// URL-encoded with the one-argument encode, which uses the platform default charset.
			// For message "a b", severity 2 and testRun 10 this yields
			// testRun=10&message=a+b&severity=2.
			params.append("testRun=" + testRun + "&message=" + URLEncoder.encode(message) + "&severity=" + severity);

			if((ruleName != null) && (!ruleName.equals("")))
			{
				params.append("&ruleName=" + URLEncoder.encode(ruleName));
			}
			
			if((policyName != null) && (!policyName.equals("")))
			{
				params.append("&policyName=" + URLEncoder.encode(policyName));
			}
			
			if((tier != null) && (!tier.equals("")))
			{
				params.append("&tier=" + URLEncoder.encode(tier));
			}
			
			if((server != null) && (!server.equals("")))
			{
				params.append("&server=" + URLEncoder.encode(server));
			}
			
			if((instance != null) && (!instance.equals("")))
			{
				params.append("&instance=" + URLEncoder.encode(instance));
			}
			
			if(debugLevel > 1)
			{
				cmonTraceLog.monitorLog("NA", "KubernetesAlerts", -1, "message=" + message + "&severity=" + severity + "&policy=" + policyName, "");
			}
			
			cmonLog.debugLog(className, "sendAlertMessage", "", "", "Complete URL = " + commonServerURL + alertGenerationService + params);
			// The URL is built from the same pieces logged above; openConnection does not send
			// anything, the request goes out only when a header or the response code is read
			// below.
			URL url = new URL(commonServerURL + alertGenerationService + params.toString());
			cmonLog.debugLog(className, "sendAlertMessage", "", "", "Making connection using URL = " + url.toString());
			URLConnection urlConn = url.openConnection();
			cmonLog.debugLog(className, "sendAlertMessage", "", "", "Successfully connected using URL = " + url.toString());
			urlConn.setDoInput(true);
			urlConn.setUseCaches(false);
			cmonLog.debugLog(className, "sendAlertMessage", "", "", "Request send to following URL = " + commonServerURL + alertGenerationService + params);
			// Only HTTP connections are handled; for another URL scheme the method returns false
			// without reading a reply.
			if (urlConn instanceof HttpURLConnection) 
			{
				HttpURLConnection httpConn = (HttpURLConnection) urlConn;
				// With redirects off, a 3xx reply is not followed and falls into the non-200
				// branch below.
				httpConn.setInstanceFollowRedirects(false);
				cmonLog.debugLog(className, "sendAlertMessage", "", "", "Follow redirection = " + HttpURLConnection.getFollowRedirects());
				// Reading a header makes HttpURLConnection send the request, so the headers and
				// status logged from here on come from the server's reply.
				String oSet_cookie = httpConn.getHeaderField("Set-Cookie");
				cmonLog.debugLog(className, "sendAlertMessage", "", "", "Cookie value in the response is (Set-Cookie header) = " + oSet_cookie);
				String oBackend_Loc = httpConn.getHeaderField("Backend-Location");
				cmonLog.debugLog(className, "sendAlertMessage", "", "", "Backend-Location value in the response (Backend-Location header) = " + oBackend_Loc);
				rc = httpConn.getResponseCode();
				cmonLog.debugLog(className, "sendAlertMessage", "", "", "Response status code is = " + rc);

				// Only if the response is 200 OK we parse the response.
				if (rc == 200) 
				{
					cmonLog.debugLog(className, "sendAlertMessage", "", "", "Response status code is = " + rc);
					// Read the response.
					in = urlConn.getInputStream();
					
					byte[] tmp = new byte[1024];
					
					// Read from the gzipped response and build the response string.
					StringBuffer messageStr = new StringBuffer("");
					int n = 0;
					
					// The body is always treated as gzip. An uncompressed reply makes
					// GZIPInputStream throw an IOException, which the catch below turns into false
					// even though the server answered 200.
					GZIPInputStream inZip = new GZIPInputStream(in);
					
					while ((n = inZip.read(tmp)) != -1) 
					{
						// Each chunk of up to 1024 bytes is decoded on its own with the default
						// charset and appended; the text is only logged and does not affect the
						// return value.
						messageStr.append(new String(tmp, 0, n));
					}
					
					// The finally block closes the stream again; by the Closeable contract a
					// second close on a closed stream has no effect.
					in.close();
					cmonLog.debugLog(className, "sendAlertMessage", "", "", "Response message = " + messageStr);

					if(debugLevel > 0)
					{
						cmonTraceLog.monitorLog("NA", "KubernetesAlerts", -1, "message=" + message + "&severity=" + severity + "&policy=" + policyName + ". Response message From NS/NDE = " + messageStr, "");
					}
				}
				else 
				{
					cmonLog.errorLog(className, "sendAlertMessage", "", "", "bad response status code is = " + rc);
					return false;
				}
			} 
			else 
			{
				return false;
			}
		} 
		catch (MalformedURLException e) 
		{
			// Thrown by the URL constructor, for example when commonServerURL has no protocol; a
			// null commonServerURL becomes the text "null" in the concatenation and fails the same
			// way.
			cmonLog.debugLog(className, "sendAlertMessage", "", "", "MalformedURLException is = " + e);
			cmonLog.stackTraceLog(className, "sendAlertMessage", "", "", "MalformedURLException - ", e);
			return false;
		} 
		catch (IOException e) 
		{
			cmonLog.stackTraceLog(className, "sendAlertMessage", "", "", "Exception - ", e);
			return false;
		} 
		catch (Exception e) 
		{
			// Catches everything else, such as runtime exceptions while building the query; rc
			// still holds 0 here if no response code was read.
			cmonLog.debugLog(className, "sendAlertMessage", "", "", "Unable to establish connection= :" + rc);
			cmonLog.stackTraceLog(className, "sendAlertMessage", "", "", "Exception - ", e);
			return false;
		} 
		finally 
		{
			// Runs on every return path, including the early false returns, so the input stream is
			// closed whenever it was opened.
			try 
			{
				if (in != null) 
				{
					in.close();
				}
			} 
			catch (Exception e1) 
			{
				cmonLog.stackTraceLog(className, "sendAlertMessage", "", "", "Exception in closing in inputstream", e1);
			}
		}
		
		// Reached only after a 200 reply whose gzip body was fully read.
		return true;
	}
	
	/**
	 * Returns one alert message per deployment whose replica count is at least 1 and whose
	 * selector.matchLabels has an isLive label matching kubernetesAlertProps.isAlive().
	 * Deployments that fail a check are skipped one by one, while a structural failure such as a
	 * missing items array returns null instead of a partial list. This method reads and writes
	 * neither componentDataMap nor prevCompDataMap.
	 */
	public ArrayList<String> parseKubernetesDeploymentData(JSONObject responseJson, KubernetesAPIAlertProps kubernetesAlertProps,  String region)
	{
		cmonLog.debugLog(className, "parseKubernetesDeploymentData", "", "", "Alert Porps = " + responseJson + ", Region = " + region + ", JSON Response = " + responseJson);
		
		try
		{
			ArrayList<String> depAlertList = new ArrayList<String>();
			JSONArray itemArr = (JSONArray)responseJson.get("items");
			
			// Null entries in items are skipped; a non-object entry, or missing metadata or spec,
			// makes a cast or get throw and ends the whole parse with null.
			for(Object depObj : itemArr)
			{
				if(depObj == null)
				{
					continue;
				}
				
				JSONObject obj = (JSONObject)depObj;
				JSONObject metaDataJson = (JSONObject)obj.get("metadata");
				JSONObject specJson = (JSONObject)obj.get("spec");
				String depName = (String)metaDataJson.get("name");
				String namespace = (String)metaDataJson.get("namespace");
				
				cmonLog.debugLog(className, "parseKubernetesDeploymentData", "", "", "Deployement Name = " + depName + ", Namespace = " + namespace);
				Object replicaObj = specJson.get("replicas");
				
				if(replicaObj == null)
				{
					cmonLog.debugLog(className, "parseKubernetesDeploymentData", "", "", "Repica is not avilable in Deployement Name = " + depName + ", Namespace = " + namespace);
					continue;
				}
				
				int replica = -1;
				
				try
				{
					// String.valueOf accepts whatever numeric type the JSON parser produced: a
					// Long 3 becomes "3" and parses to 3, while a value such as "3.0" fails and
					// skips only this deployment.
					replica = Integer.parseInt(String.valueOf(replicaObj));
				}
				catch(Exception ex)
				{
					cmonLog.stackTraceLog(className, "parseKubernetesDeploymentData", "", "", "caugth exception in parsing replica in Deployement Name = " + depName + ", Namespace = " + namespace, ex);
					continue;
				}
				
				// Deployments scaled to 0, or with a negative count, produce no message.
				if(replica < 1)
				{
					cmonLog.debugLog(className, "parseKubernetesDeploymentData", "", "", "Repica is less than avilable in Deployement Name = " + depName + ", Namespace = " + namespace);
					continue;
				}
				
				Object selectorObj = specJson.get("selector");
				
				if(selectorObj == null)
				{
					cmonLog.debugLogAlways(className, "parseKubernetesDeploymentData", "", "", "'selector' element is not exist in Deployement Name = " + depName + ", Namespace = " + namespace);
					continue;
				}
				
				Object matchLablesObj = ((JSONObject)selectorObj).get("matchLabels");
				
				if(matchLablesObj == null)
				{
					cmonLog.debugLogAlways(className, "parseKubernetesDeploymentData", "", "", "'matchLabels' element is not exist at selector in Deployement Name = " + depName + ", Namespace = " + namespace);
					continue;
				}
				
				JSONObject matchLablesJson = (JSONObject)matchLablesObj;
				Iterator<?> iterator = matchLablesJson.keySet().iterator();
				boolean isLive = false;
				boolean exist = false;
				
				// Label keys are compared case-insensitively and the first match wins. The value
				// goes through Boolean.parseBoolean, so only "true" in any case counts as live and
				// any other value, such as "yes", counts as not live.
				while(iterator.hasNext()) 
				{
					String key = (String) iterator.next();
					
					if(key.equalsIgnoreCase("isLive"))
					{
						isLive = Boolean.parseBoolean(String.valueOf(matchLablesJson.get(key)));
						exist = true;
						break;
					}
				}
				
				// Only deployments whose isLive label exists and equals the configured flag
				// produce a message; with isAlive() true, a deployment labelled isLive=false or
				// without the label is skipped.
				if(!exist || kubernetesAlertProps.isAlive() != isLive)
				{
					cmonLog.debugLog(className, "parseKubernetesDeploymentData", "", "", "Deployment Name = " + depName + ", Namespace = " + namespace + ", Replica = " + replica + ", isLive status = " + isLive + ", config status = " + kubernetesAlertProps.isAlive());
					continue;
				}
				
				// The message is built from the replica count, live flag, names and region; region
				// comes from the caller, not from the response.
				String deploymentMessage = KubernetesCustomAlertMessages.getDeploymentMessage(replica, isLive, depName, namespace, region);
				depAlertList.add(deploymentMessage);
				cmonLog.debugLog(className, "parseKubernetesDeploymentData", "", "", "Deployment Name = " + depName + ", Namespace = " + namespace + ", Replica = " + replica + ", isLive status = " + isLive + ", config status = " + kubernetesAlertProps.isAlive() + ", Alert Message = " + deploymentMessage);
			}
			
			return depAlertList;
		}
		catch(Exception ex)
		{
			cmonLog.stackTraceLog(className, "parseKubernetesDeploymentData", "", "", "Caught excepiton in parsing deployment from: alertProps = " + kubernetesAlertProps + ", response = " + responseJson, ex);
		}
		
		// Null marks a failed parse, as opposed to an empty list, which means nothing matched.
		return null;
	}

	/**
	 * Performs a GET on url and returns the body decoded as UTF-8. It returns an empty string when
	 * the status is not 200, the URL is not HTTP or any exception occurs, so the return value
	 * alone does not separate an empty body from a failure. Unlike sendAlertMessage, the body is
	 * read uncompressed.
	 */
	public String sendRequestToServer(String url, String token)
	{
		// The token is masked in the log; only whether one was given is visible.
		cmonLog.debugLog(className, "sendRequestToServer", "", "", "Method called for request URL = " + url + ", Token = " +  (token != null ? "****" : null));
		int rc = 0;
		InputStream in = null;
		String response = "";
		
		try 
		{
			URL tokenURL = new URL(url);
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Making connection using URL = " + tokenURL.toString());
			
			URLConnection urlConn = tokenURL.openConnection();
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Successfully connected using URL = " + tokenURL.toString());
			
			// Without a token no Authorization header is set and the request goes out without
			// credentials.
			if(token != null)
			{
				urlConn.setRequestProperty("Authorization", "Bearer " + token);
			}
			
			urlConn.setDoInput(true);
			urlConn.setUseCaches(false);
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Request send to following URL = " + url);
			
			if (urlConn instanceof HttpURLConnection) 
			{
				HttpURLConnection httpConn = (HttpURLConnection) urlConn;
				httpConn.setInstanceFollowRedirects(false);
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Follow redirection = " + HttpURLConnection.getFollowRedirects());
				String oSet_cookie = httpConn.getHeaderField("Set-Cookie");
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Cookie value in the response is (Set-Cookie header) = " + oSet_cookie);
				String oBackend_Loc = httpConn.getHeaderField("Backend-Location");
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Backend-Location value in the response (Backend-Location header) = " + oBackend_Loc);
				rc = httpConn.getResponseCode();
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = " + rc);

				// Only if the response is 200 OK we parse the response.
				if (rc == 200) 
				{
					cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = " + rc);
					// Read the response.
					in = urlConn.getInputStream();
					byte[] tmp = new byte[1024];
					
					// Read from the response and build the response string.
					int n = 0;
					
					// Bytes are gathered first and decoded once, so a multibyte UTF-8 character
					// split across two 1024-byte reads is still decoded correctly.
					ByteArrayOutputStream messageBytes = new ByteArrayOutputStream();
					
					while ((n = in.read(tmp)) != -1) 
					{
						messageBytes.write(tmp, 0, n);
					}
					
					response = new String(messageBytes.toByteArray(), StandardCharsets.UTF_8);
					cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response content is = " + response);
				}
				else
				{
					// A non-200 status leaves response as the empty string set at the start.
					cmonLog.errorLog(className, "sendRequestToServer", "", "", "bad response status code is = " + rc);
				}
			}
		}
		catch (MalformedURLException e) 
		{
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "MalformedURLException is = " + e);
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "MalformedURLException - ", e);
		} 
		catch (IOException e) 
		{
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Request URL = " + url + ",Exception - ", e);
		} 
		catch (Exception e) 
		{
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Unable to establish connection= :" + rc);
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ", e);
		} 
		finally 
		{
			try 
			{
				if (in != null) 
				{
					in.close();
				}
			} 
			catch (Exception e1) 
			{
				cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception in closing in inputstream", e1);
			}
		}
		
		return response;
	}
	
	/**
	 * Maps a severity name case-insensitively: critical is 3, major 2, minor 1, and any other text
	 * 0; for example "MAJOR" returns 2. A null argument throws NullPointerException, since
	 * equalsIgnoreCase is called on it.
	 */
	public static int getSeverity(String alertSrv)
	{
		if(alertSrv.equalsIgnoreCase("critical"))
		{
			return 3;
		}
		else if(alertSrv.equalsIgnoreCase("major"))
		{
			return 2;
		}
		else if(alertSrv.equalsIgnoreCase("minor"))
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * Replaces componentDataMap with one entry, key region + "_" + URL, listing each node's name
	 * plus the region and zone read from its failure-domain.beta.kubernetes.io labels. Returns
	 * false when a node lacks metadata, labels, name or either label, since toString on a missing
	 * value throws; nodes read before that point stay in the map. A response without items returns
	 * true with the map left empty.
	 */
	public boolean parseNodeData(JSONObject responseJson, KubernetesAPIAlertProps kubernetesAlertProps,  String region)
	{
		componentDataMap.clear();
		cmonLog.debugLog(className, "parseNodeData", "", "", "method called for URL = " + kubernetesAlertProps.getUrl());
		
		try
		{
			if(responseJson.containsKey("items"))
			{
				JSONArray nodeArr = (JSONArray)responseJson.get("items");
				ArrayList<KubeComponent> dataList = null;
				Iterator<Object> nodeIterator = nodeArr.iterator();
				
				while (nodeIterator.hasNext()) 
				{
					JSONObject obj = (JSONObject) nodeIterator.next();
					JSONObject metaDataJson = (JSONObject) obj.get("metadata");
					JSONObject specJson = (JSONObject) obj.get("spec");
					JSONObject labelJson = (JSONObject) metaDataJson.get("labels");
					
					// compRegion comes from the node's own label here, not from the region
					// argument, which only shapes the map key.
					String zoneReg = labelJson.get("failure-domain.beta.kubernetes.io/region").toString();
					String zone = labelJson.get("failure-domain.beta.kubernetes.io/zone").toString();
					String nodeName = metaDataJson.get("name").toString();
					KubeComponent comp = new KubeComponent();
					
					comp.setCompName(nodeName);
					comp.setCompRegion(zoneReg);
					comp.setCompZone(zone);
					
					// All items share one key, so the first item creates the list and later items
					// append to it; the put stores the same list again after each add.
					if(componentDataMap.get(region + "_" + kubernetesAlertProps.getUrl()) == null)
					{
						dataList = new ArrayList<KubeComponent>();
					}
					else
					{
						dataList = componentDataMap.get(region + "_" + kubernetesAlertProps.getUrl());
					}
					
					dataList.add(comp);
					componentDataMap.put(region + "_" + kubernetesAlertProps.getUrl(), dataList);
				}
			}
		}
		catch(Exception ex)
		{
			cmonLog.stackTraceLog(className, "parseNodeData", "", "", "Exception in parsing node data for URL = " + kubernetesAlertProps.getUrl(), ex);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Compares the nodes from the latest parseNodeData call with the previous snapshot for the
	 * same key, and returns messages for added and/or deleted nodes depending on
	 * alertProps.getReason(). The result is empty on the first call, when only the baseline is
	 * stored, and null for an unknown reason or an exception. Two nodes are the same when both
	 * zone and name match.
	 */
	public ArrayList<String> getComponentNodeMessageList(KubernetesAPIAlertProps alertProps,  String region)
	{
		cmonLog.debugLog(className, "getComponentNodeMessageList", "", "", "method called. API Alert Prop = " + alertProps + ", Region = " + region);
		ArrayList<String> nodeMessagesList = new ArrayList<String>();
		
		try
		{
			// First run for this key: the current map becomes the baseline and no alert is
			// produced, so a cluster's initial nodes are never reported as added.
			if(prevCompDataMap.get(region + "_" + alertProps.getUrl()) == null)
			{
				cmonLog.debugLog(className, "getComponentNodeMessageList", "", "", "Previous map in null, so node camparison will check in next interval...");
				prevCompDataMap.putAll(componentDataMap);
				return nodeMessagesList;
			}
			
			ArrayList<KubeComponent> currentNodeList = componentDataMap.get(region + "_" + alertProps.getUrl());
			
			// If the last parse found no nodes for this key, an empty list is stored, so every
			// previous node counts as deleted and the snapshot copy below records the empty state.
			if(currentNodeList == null)
			{
				currentNodeList = new ArrayList<KubeComponent>();
				componentDataMap.put(region + "_" + alertProps.getUrl(), currentNodeList);
			}
			
			cmonLog.debugLog(className, "getComponentNodeMessageList", "", "", "Current node list = " + currentNodeList);
			ArrayList<KubeComponent> prevNodeList = prevCompDataMap.get(region + "_" + alertProps.getUrl());
			cmonLog.debugLog(className, "getComponentNodeMessageList", "", "", "Previous node list = " + prevNodeList);
			
			String reason = alertProps.getReason();
			
			// Reasons "add" and "add_delete" both run the addition check; "delete" skips it.
			if(reason.equalsIgnoreCase("add") || reason.equalsIgnoreCase("add_delete"))
			{
				ArrayList<KubeComponent> newalList = new ArrayList<KubeComponent>();
				
				// For each current node, the previous list is scanned for a zone and name match; a
				// current node without one is new. With previous {a/z1, b/z1} and current {a/z1,
				// c/z2}, only c/z2 is added.
				for(int i=0; i < currentNodeList.size(); i++)
				{
					KubeComponent cNode = currentNodeList.get(i);
					boolean contains = false;
					
					for (KubeComponent prevNode : prevNodeList) 
					{
						if (cNode.getCompZone().equals(prevNode.getCompZone()) && cNode.getCompName().equals(prevNode.getCompName())) 
						{
							contains = true;
							break;
						}
					}
					
					if(!contains)
					{
						newalList.add(cNode);
					}
				}
				
				cmonLog.debugLog(className, "getComponentNodeMessageList", "", "", "Newly Added node list = " + newalList);
				
				if(newalList.size() > 0)
				{
					String msg = KubernetesCustomAlertMessages.getNodeMessage(newalList, "ADD");
					cmonLog.debugLog(className, "getComponentNodeMessageList", "", "", "Added Nodes Message = " + msg);
					// The configured severity and the count are appended with '|' separators; two
					// added nodes at severity "major" give "<text>|major|2".
					msg = msg + "|" + alertProps.getSeverity() + "|" + newalList.size(); 
					nodeMessagesList.add(msg);
				}
			}
			
			// For "add" the snapshot is updated here and deletions are never checked.
			if(reason.equalsIgnoreCase("add"))
			{
				prevCompDataMap.putAll(componentDataMap);
				return nodeMessagesList;
			}
			
			if(reason.equalsIgnoreCase("delete") || reason.equalsIgnoreCase("add_delete"))
			{
				ArrayList<KubeComponent> delList = new ArrayList<KubeComponent>();
				
				// Mirror of the addition scan: a previous node with no zone and name match among
				// current nodes is deleted. In the example above, b/z1 is reported.
				for(int i=0; i < prevNodeList.size(); i++)
				{
					KubeComponent pNode = prevNodeList.get(i);
					boolean contains = false;
					
					for (KubeComponent cNode : currentNodeList) 
					{
						if (pNode.getCompZone().equals(cNode.getCompZone()) && pNode.getCompName().equals(cNode.getCompName())) 
						{
							contains = true;
							break;
						}
					}
					
					if(!contains)
					{
						delList.add(pNode);
					}
				}
				
				cmonLog.debugLog(className, "getComponentNodeMessageList", "", "", "Deleted node list = " + delList);
				
				// This severity applies only to the delete message; the add message above always
				// uses getSeverity().
				String preScaleSerevity = null;
						
				cmonLog.debugLog(className, "getComponentNodeMessageList", "", "", "Pre Scaled Count = " + alertProps.getPreScaledCount() + ", Current Node Size = " + currentNodeList.size() + ", Pre Scale Severity = " + alertProps.getServerityLessthan() + ", Serverity = " + alertProps.getSeverity());
				
				// check if current node size is less than the pre scaled count , generate alert according pre scaled severity
				if((alertProps.getPreScaledCount() > 0) && (currentNodeList.size() < alertProps.getPreScaledCount()) && (alertProps.getServerityLessthan() != null))
				{
					// Example: with a pre-scaled count of 5 and 3 current nodes, the less-than
					// severity replaces the configured one. With 5 or more nodes, a count of 0, or
					// no less-than severity, getSeverity() is used.
					cmonLog.debugLog(className, "getComponentNodeMessageList", "", "", "Pre Scaled Alert Condtion occurred. Pre scale Count = " + alertProps.getPreScaledCount() + ", Current Node Size = " + currentNodeList.size() + ", Pre Scale Severity = " + alertProps.getServerityLessthan());
					preScaleSerevity = alertProps.getServerityLessthan();
				}
				else
				{
					preScaleSerevity = alertProps.getSeverity();
				}
				
				// When nothing was deleted no message is added, whatever severity was chosen.
				if(delList.size() > 0)
				{
					String msg = KubernetesCustomAlertMessages.getNodeMessage(delList, "DELETE");
					cmonLog.debugLog(className, "getComponentNodeMessageList", "", "", "Delete Nodes Message = " + msg);
					msg = msg + "|" + preScaleSerevity + "|" + delList.size();
					nodeMessagesList.add(msg);					
				}
				
				// putAll overwrites the entry for this key with the current list, making it the
				// baseline for the next interval; other keys in the previous map are left as they
				// are.
				prevCompDataMap.putAll(componentDataMap);
				return nodeMessagesList;
			}
			
			// An unrecognised reason returns null and leaves the previous snapshot unchanged, so
			// the next call still compares against the old baseline.
			cmonLog.errorLog(className, "getComponentNodeMessageList", "", "", "Unknown reason defined in config json =" + reason);
			return null;
		}
		catch(Exception ex)
		{
			cmonLog.stackTraceLog(className, "getComponentNodeMessageList", "", "", "Exception in generating message list =", ex);
		}
		
		return null;
	}
	
	/**
	 * Runs the same add/delete comparison as for nodes on the services stored by parseServiceData.
	 * Services are equal when name and namespace both match, and both add and delete messages use
	 * getSeverity() with no pre-scaled override.
	 */
	public ArrayList<String> getComponentServiceMessageList(KubernetesAPIAlertProps alertProps,  String region)
	{
		cmonLog.debugLog(className, "getComponentServiceMessageList", "", "", "method called. API Alert Prop =  " + alertProps + ", Region = " + region);
		ArrayList<String> srvMessagesList = new ArrayList<String>();
		
		try
		{
			// No baseline yet for this key: store the current services and report nothing this
			// time.
			if(prevCompDataMap.get(region + "_" + alertProps.getUrl()) == null)
			{
				prevCompDataMap.putAll(componentDataMap);
				cmonLog.debugLog(className, "getComponentServiceMessageList", "", "", "Previous map in null, so services camparison will check in next interval...");
				return srvMessagesList;
			}
			
			ArrayList<KubeComponent> curSrv = componentDataMap.get(region + "_" + alertProps.getUrl());
			
			// An empty current list makes every previously seen service count as deleted.
			if(curSrv == null)
			{
				curSrv = new ArrayList<KubeComponent>();
				componentDataMap.put(region + "_" + alertProps.getUrl(), curSrv);
			}
			
			cmonLog.debugLog(className, "getComponentServiceMessageList", "", "", "Current service list = " + curSrv);
			ArrayList<KubeComponent> prevSrv = prevCompDataMap.get(region + "_" + alertProps.getUrl());
			cmonLog.debugLog(className, "getComponentServiceMessageList", "", "", "Previous service list = " + prevSrv);
			String reason = alertProps.getReason();
			
			if(reason.equalsIgnoreCase("add") || reason.equalsIgnoreCase("add_delete"))
			{
				ArrayList<KubeComponent> newSrv = new ArrayList<KubeComponent>();
				
				for(int i=0; i < curSrv.size(); i++)
				{
					KubeComponent cSrv = curSrv.get(i);
					boolean contains = false;
					
					for (KubeComponent prevSrvNode : prevSrv) 
					{
						// Name and namespace must both match, so a service moved to another
						// namespace shows up as one addition and one deletion.
						if (cSrv.getCompName().equals(prevSrvNode.getCompName()) && cSrv.getNameSpace().equals(prevSrvNode.getNameSpace())) 
						{
							contains = true;
							break;
						}
					}
					
					if(!contains)
					{
						newSrv.add(cSrv);
					}
				}
				
				cmonLog.debugLog(className, "getComponentServiceMessageList", "", "", "Newly Added service list = " + newSrv);
				
				if(newSrv.size() > 0)
				{
					String msg = KubernetesCustomAlertMessages.getServiceMessage(newSrv, "ADD");
					cmonLog.debugLog(className, "getComponentServiceMessageList", "", "", "Added services message =" + msg);
					msg = msg + "|" + alertProps.getSeverity() + "|" + newSrv.size();
					srvMessagesList.add(msg);
				}
			}
			
			// Reason "add" stops after the addition check, saving the current services as the new
			// baseline.
			if(reason.equalsIgnoreCase("add"))
			{
				prevCompDataMap.putAll(componentDataMap);
				return srvMessagesList;
			}
			
			if(reason.equalsIgnoreCase("delete") || reason.equalsIgnoreCase("add_delete"))
			{
				ArrayList<KubeComponent> delSrvList = new ArrayList<KubeComponent>();
				
				// Previous services with no name and namespace match among current ones are the
				// deleted ones.
				for(int i=0; i < prevSrv.size(); i++)
				{
					KubeComponent pNode = prevSrv.get(i);
					boolean contains = false;
					
					for (KubeComponent cNode : curSrv) 
					{
						if (pNode.getCompName().equals(cNode.getCompName()) && pNode.getNameSpace().equals(cNode.getNameSpace())) 
						{
							contains = true;
							break;
						}
					}
					
					if(!contains)
					{
						delSrvList.add(pNode);
					}
				}
				
				cmonLog.debugLog(className, "getComponentServiceMessageList", "", "", "Deleted service list = " + delSrvList);
				
				if(delSrvList.size() > 0)
				{
					String msg = KubernetesCustomAlertMessages.getServiceMessage(delSrvList, "DELETE");
					cmonLog.debugLog(className, "getComponentServiceMessageList", "", "", "Delete services message =" + msg);
					msg = msg + "|" + alertProps.getSeverity() + "|" + delSrvList.size();
					srvMessagesList.add(msg);
				}
				
				// The baseline for this key becomes the current list whether or not any change was
				// found.
				prevCompDataMap.putAll(componentDataMap);
				return srvMessagesList;
			}
			
			// Unknown reason: null is returned and prevCompDataMap is not updated.
			cmonLog.errorLog(className, "getComponentServiceMessageList", "", "", "Unknown reason defined in config json =" + reason);
			return null;
		}
		catch(Exception ex)
		{
			cmonLog.stackTraceLog(className, "getComponentServiceMessageList", "", "", "Exception in generating message list =", ex);
		}
		
		return null;
	}
	
	/**
	 * Replaces componentDataMap with one list under region + "_" + URL, holding each namespace's
	 * name and the given region. Items without metadata are logged and skipped; an item whose
	 * metadata lacks name throws and makes the method return false.
	 */
	public boolean parseNameSpaceData(JSONObject responseJson, KubernetesAPIAlertProps kubernetesAlertProps,  String region)
	{
		cmonLog.debugLog(className, "parseNameSpaceData", "", "", "method called");
		componentDataMap.clear();
		
		try
		{
			if(responseJson.containsKey("items"))
			{
				JSONArray nameSpaceArr = (JSONArray)responseJson.get("items");
				ArrayList<KubeComponent> dataList = null;
				Iterator<Object> nodeIterator = nameSpaceArr.iterator();
				
				while (nodeIterator.hasNext()) 
				{
					JSONObject obj = (JSONObject) nodeIterator.next();
					JSONObject metaDataJson = (JSONObject) obj.get("metadata");
					
					if(metaDataJson == null)
					{
						cmonLog.errorLog(className, "parseNameSpaceData", "", "", "Meta data recived for = " + obj);
						continue;
					}
					
					String nsName = metaDataJson.get("name").toString();
					KubeComponent comp = new KubeComponent();
					
					comp.setCompName(nsName);
			    	comp.setCompRegion(region);
					
					if(componentDataMap.get(region + "_" + kubernetesAlertProps.getUrl()) == null)
					{
						dataList = new ArrayList<KubeComponent>();
					}
					else
					{
						dataList = componentDataMap.get(region + "_" + kubernetesAlertProps.getUrl());
					}
					
					dataList.add(comp);
					componentDataMap.put(region + "_" + kubernetesAlertProps.getUrl(), dataList);
					// The whole map is logged after every item, so a response with n namespaces
					// writes n growing log lines.
					cmonLog.debugLog(className, "parseNameSpaceData", "", "", "current namespace map is =" + componentDataMap);
				}
			}
		}
		catch(Exception ex)
		{
			cmonLog.stackTraceLog(className, "parseNameSpaceData", "", "", "Exception in parsing namespace data = ", ex);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Runs the add/delete comparison for namespaces from parseNameSpaceData, matching on name
	 * alone. Apart from that it follows the same baseline, reason and snapshot rules as the node
	 * and service comparisons, with getSeverity() for both message types.
	 */
	public ArrayList<String> getComponentNameSpaceMessageList(KubernetesAPIAlertProps alertProps,  String region)
	{
		cmonLog.debugLog(className, "getComponentNameSpaceMessageList", "", "", "method called. API Alert Prop = " + alertProps + ", Region = " + region);
		ArrayList<String> nameSpacesMessagesList = new ArrayList<String>();
		
		try
		{
			// No baseline yet for this key: store the current namespaces and report nothing this
			// time.
			if(prevCompDataMap.get(region + "_" + alertProps.getUrl()) == null)
			{
				cmonLog.debugLog(className, "getComponentNameSpaceMessageList", "", "", "Previous map in null, so namespace camparison will check in next interval...");
				prevCompDataMap.putAll(componentDataMap);
				return nameSpacesMessagesList;
			}
			
			ArrayList<KubeComponent> curNameSpace = componentDataMap.get(region + "_" + alertProps.getUrl());
			cmonLog.debugLog(className, "getComponentNameSpaceMessageList", "", "", "Current name space list = " + curNameSpace);
			ArrayList<KubeComponent> prevNameSpace = prevCompDataMap.get(region + "_" + alertProps.getUrl());
			cmonLog.debugLog(className, "getComponentNameSpaceMessageList", "", "", "Previous name space list = " + prevNameSpace);
			String reason = alertProps.getReason();
			
			if(reason.equalsIgnoreCase("add") || reason.equalsIgnoreCase("add_delete"))
			{
				ArrayList<KubeComponent> newNameSpace = new ArrayList<KubeComponent>();
				
				for(int i=0; i < curNameSpace.size(); i++)
				{
					KubeComponent cNode = curNameSpace.get(i);
					boolean contains = false;
					
					// Only names are compared, so a namespace deleted and recreated with the same
					// name between two polls looks unchanged.
					for (KubeComponent prevNameSpaceNode : prevNameSpace) 
					{
						if (cNode.getCompName().equals(prevNameSpaceNode.getCompName())) 
						{
							contains = true;
							break;
						}
					}
					
					if(!contains)
					{
						newNameSpace.add(cNode);
					}
				}
				
				cmonLog.debugLog(className, "getComponentNameSpaceMessageList", "", "", "Newly Added name space list = " + newNameSpace);
				
				if(newNameSpace.size() > 0)
				{
					String msg = KubernetesCustomAlertMessages.getNameSpaceMessage(newNameSpace, "ADD");
					cmonLog.debugLog(className, "getComponentNodeMessageList", "", "", "Added NameSpaces Message = " + msg);
					msg = msg + "|" + alertProps.getSeverity() + "|" + newNameSpace.size();
					nameSpacesMessagesList.add(msg);
				}
			}
			
			// Reason "add" stops after the addition check, saving the current namespaces as the
			// new baseline.
			if(reason.equalsIgnoreCase("add"))
			{
				prevCompDataMap.putAll(componentDataMap);
				return nameSpacesMessagesList;
			}
			
			if(reason.equalsIgnoreCase("delete") || reason.equalsIgnoreCase("add_delete"))
			{
				ArrayList<KubeComponent> delNameSpaceList = new ArrayList<KubeComponent>();
				
				// Previous namespaces whose name no longer appears in the current list are the
				// deleted ones.
				for(int i=0; i < prevNameSpace.size(); i++)
				{
					KubeComponent pNameSpace = prevNameSpace.get(i);
					boolean contains = false;
					
					for (KubeComponent cNameSpace : curNameSpace) 
					{
						if (pNameSpace.getCompName().equals(cNameSpace.getCompName())) 
						{
							contains = true;
							break;
						}
					}
					
					if(!contains)
					{
						delNameSpaceList.add(pNameSpace);
					}
				}
				
				cmonLog.debugLog(className, "getComponentNameSpaceMessageList", "", "", "Deleted name space list = " + delNameSpaceList);
				
				if(delNameSpaceList.size() > 0)
				{
					String msg = KubernetesCustomAlertMessages.getNameSpaceMessage(delNameSpaceList, "DELETE");
					cmonLog.debugLog(className, "getComponentNameSpaceMessageList", "", "", "Deleted NameSpaces Message = " + msg);
					msg = msg + "|" + alertProps.getSeverity() + "|" + delNameSpaceList.size();
					nameSpacesMessagesList.add(msg);
				}
				
				// The current namespaces become the baseline for the next interval.
				prevCompDataMap.putAll(componentDataMap);
				return nameSpacesMessagesList;
			}
			
			cmonLog.errorLog(className, "getComponentNameSpaceMessageList", "", "", "Unknown reason defined in config json =" + reason);
			return null;
		}
		catch(Exception ex)
		{
			cmonLog.stackTraceLog(className, "getComponentNameSpaceMessageList", "", "", "Exception in generating message list =", ex);
		}
		
		return null;
	}
	
	/**
	 * Replaces componentDataMap with the pods of this response, keeping each pod's name,
	 * namespace, scheduled node and the given region. Items without metadata are skipped. A
	 * missing name, namespace, spec or spec.nodeName throws, so the whole call returns false with
	 * the items parsed so far left in the map.
	 */
	public boolean parsePodData(JSONObject responseJson, KubernetesAPIAlertProps kubernetesAlertProps,  String region)
	{
		cmonLog.debugLog(className, "parsePodData", "", "", "method called");
		componentDataMap.clear();
		
		try
		{
			if(responseJson.containsKey("items"))
			{
				JSONArray podArr = (JSONArray)responseJson.get("items");
				ArrayList<KubeComponent> dataList = null;
				Iterator<Object> podIterator = podArr.iterator();
				
				while (podIterator.hasNext()) 
				{
					JSONObject obj = (JSONObject) podIterator.next();
					JSONObject metaDataJson = (JSONObject) obj.get("metadata");
					
					if(metaDataJson == null)
					{
						cmonLog.errorLog(className, "parsePodData", "", "", "Meta data recived for = " + obj);
						continue;
					}
					
					String podName = metaDataJson.get("name").toString();
					String nameSpace = metaDataJson.get("namespace").toString();
					JSONObject specMap = (JSONObject)obj.get("spec");
					// A pod whose spec has no nodeName ends the parse here through the toString
					// call.
					String nodeName = specMap.get("nodeName").toString();
					
					KubeComponent comp = new KubeComponent();
					
					comp.setCompName(podName);
			    	comp.setCompRegion(region);
			    	comp.setNameSpace(nameSpace);
			    	comp.setNodeName(nodeName);
					
					if(componentDataMap.get(region + "_" + kubernetesAlertProps.getUrl()) == null)
					{
						dataList = new ArrayList<KubeComponent>();
					}
					else
					{
						dataList = componentDataMap.get(region + "_" + kubernetesAlertProps.getUrl());
					}
					
					dataList.add(comp);
					componentDataMap.put(region + "_" + kubernetesAlertProps.getUrl(), dataList);
					cmonLog.debugLog(className, "parsePodData", "", "", "current pod map is =" + componentDataMap);
				}
			}
		}
		catch(Exception ex)
		{
			cmonLog.stackTraceLog(className, "parsePodData", "", "", "Exception in parsing pod data = ", ex);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Runs the add/delete comparison for pods from parsePodData. A pod counts as unchanged only
	 * when name, namespace and node name all match, so a pod that keeps its name but runs on a
	 * different node is reported once as added and once as deleted.
	 */
	public ArrayList<String> getComponentPodMessageList(KubernetesAPIAlertProps alertProps,  String region)
	{
		cmonLog.debugLog(className, "getComponentPodMessageList", "", "", "method called. API Alert Prop = " + alertProps + ", Region = " + region);
		ArrayList<String> podMessagesList = new ArrayList<String>();
		
		try
		{
			// No baseline yet for this key: store the current pods and report nothing this time.
			if(prevCompDataMap.get(region + "_" + alertProps.getUrl()) == null)
			{
				cmonLog.debugLog(className, "getComponentPodMessageList", "", "", "Previous map in null, so node camparison will check in next interval...");
				prevCompDataMap.putAll(componentDataMap);
				return podMessagesList;
			}
			
			ArrayList<KubeComponent> curPod = componentDataMap.get(region + "_" + alertProps.getUrl());
			
			// An empty current list makes every previously seen pod count as deleted.
			if(curPod == null)
			{
				curPod = new ArrayList<KubeComponent>();
				componentDataMap.put(region + "_" + alertProps.getUrl(), curPod);
			}
			
			cmonLog.debugLog(className, "getComponentPodMessageList", "", "", "Current pod list = " + curPod);
			ArrayList<KubeComponent> prevPod = prevCompDataMap.get(region + "_" + alertProps.getUrl());
			cmonLog.debugLog(className, "getComponentPodMessageList", "", "", "Previous pod list = " + prevPod);
			String reason = alertProps.getReason();
			
			if(reason.equalsIgnoreCase("add") || reason.equalsIgnoreCase("add_delete"))
			{
				ArrayList<KubeComponent> newPod = new ArrayList<KubeComponent>();
				
				for(int i=0; i < curPod.size(); i++)
				{
					KubeComponent cPods = curPod.get(i);
					boolean contains = false;
					
					for (KubeComponent prevPodNode : prevPod) 
					{
						if (cPods.getCompName().equals(prevPodNode.getCompName()) && cPods.getNameSpace().equals(prevPodNode.getNameSpace()) && cPods.getNodeName().equals(prevPodNode.getNodeName())) 
						{
							contains = true;
							break;
						}
					}
					
					if(!contains)
					{
						newPod.add(cPods);
					}
				}
				
				cmonLog.debugLog(className, "getComponentPodMessageList", "", "", "Newly Added pod list = " + newPod);
				
				if(newPod.size() > 0)
				{
					String msg = KubernetesCustomAlertMessages.getPodMessage(newPod, "ADD");
					cmonLog.debugLog(className, "getComponentPodMessageList", "", "", "Added pods message =" + msg);
					msg = msg + "|" + alertProps.getSeverity() + "|" + newPod.size();
					podMessagesList.add(msg);
				}
			}
			
			// Reason "add" stops after the addition check, saving the current pods as the new
			// baseline.
			if(reason.equalsIgnoreCase("add"))
			{
				prevCompDataMap.putAll(componentDataMap);
				return podMessagesList;
			}
			
			if(reason.equalsIgnoreCase("delete") || reason.equalsIgnoreCase("add_delete"))
			{
				ArrayList<KubeComponent> delPodList = new ArrayList<KubeComponent>();
				
				// Previous pods with no three-way match among current pods are the deleted ones.
				for(int i=0; i < prevPod.size(); i++)
				{
					KubeComponent pPodNode = prevPod.get(i);
					boolean contains = false;
					
					for (KubeComponent cPodNode : curPod) 
					{
						if (pPodNode.getCompName().equals(cPodNode.getCompName()) && pPodNode.getNameSpace().equals(cPodNode.getNameSpace()) && pPodNode.getNodeName().equals(cPodNode.getNodeName())) 
						{
							contains = true;
							break;
						}
					}
					
					if(!contains)
					{
						delPodList.add(pPodNode);
					}
				}
				
				cmonLog.debugLog(className, "getComponentPodMessageList", "", "", "Deleted pod list = " + delPodList);
				
				if(delPodList.size() > 0)
				{
					String msg = KubernetesCustomAlertMessages.getPodMessage(delPodList, "DELETE");
					cmonLog.debugLog(className, "getComponentPodMessageList", "", "", "Delete pods message =" + msg);
					msg = msg + "|" + alertProps.getSeverity() + "|" + delPodList.size();
					podMessagesList.add(msg);
				}
				
				// The current pods become the baseline for the next interval.
				prevCompDataMap.putAll(componentDataMap);
				return podMessagesList;
			}
			
			cmonLog.errorLog(className, "getComponentPodMessageList", "", "", "Unknown reason defined in config json =" + reason);
			return null;
		}
		catch(Exception ex)
		{
			cmonLog.stackTraceLog(className, "getComponentPodMessageList", "", "", "Exception in generating pod message list =", ex);
		}
		
		return null;
	}
	
	/**
	 * Replaces componentDataMap with the services of this response, keeping name, namespace and
	 * the given region. Unlike the other parse methods, a response without items is not treated as
	 * empty: the null array throws and the method returns false, after the map has already been
	 * cleared.
	 */
	public boolean parseServiceData(JSONObject postMesgRes, KubernetesAPIAlertProps alertProps,  String region)
	{
		cmonLog.debugLog(className, "parseServiceData", "", "", "Method called.");
		
		try
		{
			componentDataMap.clear();
			JSONArray arr = (JSONArray)postMesgRes.get("items");
			Iterator<Object> itr = arr.iterator();
			ArrayList<KubeComponent> dataList = null;
			
			while (itr.hasNext()) 
			{
				JSONObject obj = (JSONObject) itr.next();
				JSONObject metaJson = (JSONObject) obj.get("metadata");
				// Plain casts are used, so a missing name or namespace is stored as null rather
				// than failing here.
				String serviceName = (String)metaJson.get("name");
				String namepSpace = (String)metaJson.get("namespace");
				
		    	KubeComponent comp = new KubeComponent();
		    	comp.setCompName(serviceName);
		    	comp.setNameSpace(namepSpace);
		    	comp.setCompRegion(region);
		    	
		    	if(componentDataMap.get(region + "_" + alertProps.getUrl()) == null)
				{
					dataList = new ArrayList<KubeComponent>();
				}
				else
				{
					dataList = componentDataMap.get(region + "_" + alertProps.getUrl());
				}
				
		    	dataList.add(comp);
		    	componentDataMap.put(region + "_" + alertProps.getUrl(), dataList);
			}
			
			// True means the map now holds this response's services; when items is empty, no key
			// is stored at all.
			return true;
		}
		catch(Exception ex)
		{
			cmonLog.stackTraceLog(className, "parseServiceData", "", "", "Exception in parsing service data for URL = " + alertProps.getUrl(), ex);
		}
		
		return false;
	}
}
