/*
 * Polls Kubernetes API endpoints on a background thread and turns the events found in their
 * responses into alerts. Each pass of run reads the endpoint map from the shared
 * KubernetesMasterAPIAlertProp. It fetches every URL with the master's token through
 * KubernetesAlertHelper and hands the body to parseResponse, which turns it into JSON with
 * getJSONObject and branches on the configured kind. For nodes, namespaces, pods and services, the
 * helper parses the data and returns message lists, which sendMessage folds into one alert.
 * Deployment config errors are sent as one alert per message from parseResponse itself. Another
 * thread ends the loop through setThreadToStop, and an exception or a missing endpoint map also
 * ends it.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class KubernetesAPIEventPoller extends Thread
{
	/**
	 * Volatile so that a stop request written by another thread through setThreadToStop is seen by
	 * the loop. run also sets it whenever it exits, so isThreadToStop reports whether polling has
	 * finished.
	 */
	private volatile boolean isThreadToStop=false;
	private CmonLog 		cmonLog						= null;
	private CmonUtils 		cmonUtils					= null;
	private CmonTraceLog	cmonTraceLog 				= null;
	private byte 			debugLevel 					= 0;
	private KubernetesMasterAPIAlertProp apiMasterAlertProp		= null;
	private String 			alertRestURL 				= null;
	private String 			policy 						= null;
	private String 			trNumber 					= null;
	private String 			ruleName 					= null;
	private String className="KubernetesAPIEventPoller";
	private KubernetesAlertHelper alertHelper=null;
	/**
	 * Maps a severity name to the policy name used for alerts of that severity; when a severity
	 * has no entry, the default policy field is used instead.
	 */
	HashMap<String, String>			globalPolicyMap				= null;
	
	public KubernetesAPIEventPoller(CmonLog cmonLog, CmonUtils cmonUtils, CmonTraceLog cmonTraceLog, byte debugLevel,
			KubernetesMasterAPIAlertProp apiMasterAlertProp, String alertRestURL, String policy, String trNumber,
			String ruleName,ArrayList<KubernetesMasterProp> kubernetesMasterPropList,HashMap<String, String> globalPolicyMap)
	{
		this.cmonLog=cmonLog;
		this.cmonUtils=cmonUtils;
		this.apiMasterAlertProp=apiMasterAlertProp;
		this.alertRestURL=alertRestURL;
		this.policy=policy;
		this.trNumber=trNumber;
		this.cmonTraceLog=cmonTraceLog;
		this.debugLevel=debugLevel;
		this.ruleName=ruleName;
		this.globalPolicyMap=globalPolicyMap;
		// One helper per poller; parseResponse always calls its parse step for a props object
		// before asking it for that object's message list.
		this.alertHelper=new KubernetesAlertHelper(cmonLog, cmonUtils, cmonTraceLog, debugLevel);
		this.cmonLog.debugLogAlways(className,"Object","","","API Master Prop = "+apiMasterAlertProp+
				", Alert Rest End URL = "+alertRestURL+", Policy = "+policy+", TR = "+trNumber+", DebugLevel = "+debugLevel
				+", RuleName = "+ruleName);
	}

	public boolean isThreadToStop()
	{
		return isThreadToStop;
	}

	public void setThreadToStop(boolean isThreadToStop)
	{
		this.isThreadToStop = isThreadToStop;
	}

	/**
	 * The stop flag is checked only at the top of each pass, so a stop request takes effect after
	 * the current round of requests and the sleep that follows it. Any exception, including an
	 * interrupt during the sleep, is logged and ends the thread with the flag set.
	 */
	public void run()
	{
		cmonLog.debugLogAlways(className,"run","","","method called. Node URL Prop = "+apiMasterAlertProp);
		try
		{
			ArrayList<KubernetesAPIAlertProps> kubernetesAPIAlertPropsList=null;
			HashMap<String, ArrayList<KubernetesAPIAlertProps>> alertPropMap=null;
			Iterator<ArrayList<KubernetesAPIAlertProps>> itr=null;
			Set<String> dataSet=null;
			while(true)
			{
				if(isThreadToStop)
				{
					cmonLog.debugLogAlways(className, "run","","","Catched event to stop thread, so stopping thread for = "+apiMasterAlertProp);
					isThreadToStop=true;
					return;
				}
				// Re-read on every pass, so changes made to the shared prop object between passes
				// are picked up; a null map ends the thread instead of sleeping and retrying.
				alertPropMap=apiMasterAlertProp.getAlertPropMap();
				if(alertPropMap==null)
				{
					cmonLog.debugLogAlways(className, "run","","","No Kubernetes Master URLs are found for alert processing, so stopping thread for = "+apiMasterAlertProp);
					isThreadToStop=true;
					return;
				}
				dataSet=alertPropMap.keySet();
				cmonLog.debugLog(className, "run","","","Following are properties to fetch for alert management = "+dataSet);
				// Only the values are walked, and each holds a list of endpoints; a URL that fails
				// is logged and skipped without stopping the others in the same pass.
				itr=alertPropMap.values().iterator();
				while(itr.hasNext())
				{
					kubernetesAPIAlertPropsList=itr.next();
					for (KubernetesAPIAlertProps kubernetesAPIAlertProps : kubernetesAPIAlertPropsList)
					{
						cmonLog.debugLog(className, "run","","","URL = "+kubernetesAPIAlertProps.getUrl()
								+", Kind = "+kubernetesAPIAlertProps.getKind()+", Reason = "+kubernetesAPIAlertProps.getReason());
						String response=alertHelper.sendRequestToServer(kubernetesAPIAlertProps.getUrl(),apiMasterAlertProp.getToken());
						// An empty body is treated as no response, and the endpoint waits until
						// the next pass.
						if(response.equals(""))
						{
							cmonLog.errorLog(className,"run","","","Response not found from URL = "+kubernetesAPIAlertProps.getUrl());
							continue;
						}
						if(!parseResponse(response,kubernetesAPIAlertProps))
						{
							cmonLog.errorLog(className,"run","","","Error in parsing from URL =  "+kubernetesAPIAlertProps.getUrl());
						}
					}
				}
				cmonLog.debugLog(className, "run", "","","Thread is sleeping for = "+apiMasterAlertProp.getPrgsInterval());
				// Thread.sleep takes milliseconds, so the interval is read as milliseconds; for
				// example, 60000 waits one minute between passes.
				Thread.sleep(apiMasterAlertProp.getPrgsInterval());
			}
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className,"run","","","Caught Exception in capturing event from = "+apiMasterAlertProp,e);
			isThreadToStop=true;
		}
	}
	
	/**
	 * Folds a non-empty message list into one alert. Each entry must have the form
	 * "text|severity|count": the texts are joined with commas, the counts are summed, and the
	 * severity and policy come from the last entry because each loop pass overwrites them. Returns
	 * true when no exception occurs, even for an empty list or a rejected alert. An entry with
	 * fewer than three fields or a non-numeric count makes it return false.
	 */
	public boolean sendMessage(ArrayList<String> messages,KubernetesAPIAlertProps kubernetesAPIAlertProps,String tierName,String kind)
	{
		cmonLog.debugLog(className, "sendMessage", "","","method called. Messages = "+messages);
		try
		{
			if(messages.size()>0)
			{
				StringBuffer alertMessages=new StringBuffer();
				String 	message			=null;
				String 	severity		=null;
				int		severityInt		=0;
				String	severityPolicy	=null;
				String[] messageArray	=null;
				for(int i=0;i<messages.size();i++)
				{
					cmonLog.debugLog(className,"sendMessage","","","Sending alert message = "+messages.get(i));
					// For example, "Node: n1 (Zone: z, Summary: s)|Warning|1" gives the text
					// "Node: n1 (Zone: z, Summary: s)", the severity "Warning" and a count of 1.
					messageArray=messages.get(i).split("\\|");
					message=messageArray[0];
					severity=messageArray[1];
					severityInt=severityInt+Integer.parseInt(messageArray[2]);
					// Empty or "undefined" severities become "Normal" before the policy lookup, so
					// they use whatever policy is mapped for "Normal".
					if(severity==null||severity.equals("")||severity.equals("undefined"))	severity="Normal";
					severityPolicy=policy;
					if(globalPolicyMap.get(severity)!=null)	severityPolicy=globalPolicyMap.get(severity);
					if(i!=messages.size()-1)
					{
						alertMessages.append(message).append(",");
					}
					else
					{
						alertMessages.append(message);
					}
				}
				String objNameClone="";
				String hostName		="";
				// A sum above one means the alert covers several objects, so fixed labels for the
				// kind replace real names. The kind must match exactly, as passed from
				// parseResponse (for example "NameSpace"). A sum of zero or less leaves both names
				// empty.
				if(severityInt>1)
				{
					if(kind.equals("Node"))
					{
						objNameClone="Zone";
						hostName="Node";
					}
					if(kind.equals("NameSpace"))
					{
						objNameClone="NameSpace";
					}					
					if(kind.equals("Pod"))
					{
						objNameClone="Node";
						hostName="Pod";
					}	
					if(kind.equals("Service"))
					{
						objNameClone="NameSpace";
						hostName="Service";
					}
				}
				else if(severityInt==1)
				{
					// With exactly one object, the names are cut out of the first message. In the
					// Node sample, indexOf(":")+2 skips "Node: " and the end index stops before "
					// (", giving "testjson1". Then indexOf("Zone")+6 skips "Zone: " and reads up
					// to the first comma, giving "africa-south1-c". A message lacking "(" or ","
					// throws, and the method returns false.
					if(kind.equals("Node"))
					{
						String oneMessage=messages.get(0);//Node: testjson1 (Zone: africa-south1-c, Summary: nodes are available: 2 nodes are ready, while minimum number is 1.)
						hostName=oneMessage.substring(oneMessage.indexOf(":")+2, oneMessage.indexOf("(")-1).trim();
						objNameClone=oneMessage.substring(oneMessage.indexOf("Zone")+6,oneMessage.indexOf(",")).trim();
					}
					if(kind.equals("NameSpace"))
					{
						String oneMessage=messages.get(0);//NameSpace: testing-namespace (Summary: unable to discover resources in the namespace)
						objNameClone=oneMessage.substring(oneMessage.indexOf(":")+2, oneMessage.indexOf("(")-1).trim();
					}
					if(kind.equals("Pod"))
					{
						String oneMessage=messages.get(0);//Pod: nginx-7d7dd4c96f-nvh7z (Node: testjson1, Summary: node is missing required pods)
						hostName=oneMessage.substring(oneMessage.indexOf(":")+2, oneMessage.indexOf("(")-1).trim();
						// indexOf("Node") finds the first "Node" in the text, which in the Pod
						// sample is the label inside the parentheses, so the result is
						// "testjson1".
						objNameClone=oneMessage.substring(oneMessage.indexOf("Node")+6,oneMessage.indexOf(",")).trim();
					}
					if(kind.equals("Service"))
					{
						String oneMessage=messages.get(0);//Service: nginx (NodePort) (Namespace: nginx-test-namespace, Summary: some endpoints are missing)
						// indexOf("(") finds the first parenthesis, so "(NodePort)" is left out
						// and the host is "nginx". Adding 11 to indexOf("Namespace") skips
						// "Namespace: ", giving "nginx-test-namespace".
						hostName=oneMessage.substring(oneMessage.indexOf(":")+2, oneMessage.indexOf("(")-1).trim();
						objNameClone=oneMessage.substring(oneMessage.indexOf("Namespace")+11,oneMessage.indexOf(",")).trim();
					}
				}
				
				boolean isSend=alertHelper.sendAlertMessage(alertMessages.toString(),this.alertRestURL, KubernetesAlertHelper.getSeverity(severity),ruleName ,severityPolicy, trNumber, tierName, objNameClone,hostName);
				// A failed send is only logged; the method still returns true.
				if(!isSend)
				{
					cmonLog.errorLog(className, "sendMessage", "","","From API("+kubernetesAPIAlertProps.getUrl()+"), Alert("+alertMessages.toString()+") is not successfully send to "+this.alertRestURL);
				}
				else
				{
					cmonLog.debugLog(className, "sendMessage", "","","From API("+kubernetesAPIAlertProps.getUrl()+"), Alert("+alertMessages.toString()+") is successfully send to "+this.alertRestURL);
				}
			}
			return true;
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className,"sendMessage","","","Exception in sending message",e);
			return false;
		}
	}

	/**
	 * Turns the body into JSON and branches on the props' kind, compared without regard to case.
	 * Node, Namespace, Pod and Services are each parsed by the helper, and their message list then
	 * goes through sendMessage: a null list gives false and an empty list gives true. Deployment
	 * props with reason Error-Config are sent here, one alert per message. Any other kind or
	 * reason is not handled and returns true.
	 */
	public boolean parseResponse(String response, KubernetesAPIAlertProps kubernetesAPIAlertProps)
	{
		cmonLog.debugLog(className,"parseResponse","","","method called, KubernetesAPIAlertProps = "+kubernetesAPIAlertProps+", Response = "+response);
		try
		{
			ArrayList<String> messages=null;
			JSONObject parentObject=getJSONObject(response);
			if(parentObject==null)
			{
				cmonLog.errorLog(className,"getInternalIpFromNodeUrl","","","Response is not in JSON format.");
				return false;
			}
			else if(kubernetesAPIAlertProps.getKind().equalsIgnoreCase("Node"))
			{
				boolean isDataParsed=alertHelper.parseNodeData(parentObject,kubernetesAPIAlertProps, apiMasterAlertProp.getRegion());
				
				if(!isDataParsed)
				{
					cmonLog.errorLog(className,"parseResponse","","","Nodes Response parsing status = "+isDataParsed);
					return false;
				}
				else
				{
					messages=alertHelper.getComponentNodeMessageList(kubernetesAPIAlertProps, apiMasterAlertProp.getRegion());
					
					if(messages==null)
						return false;
					else if(messages.size()<1)
					{
						cmonLog.debugLog(className,"parseResponse","","","For nodes, no event is occurred, apiAlertProps = "+kubernetesAPIAlertProps.getUrl());
						return true;
					}
					else
					{
						return sendMessage(messages,kubernetesAPIAlertProps,apiMasterAlertProp.getRegion(),"Node");
					}
				}
			}
			else if(kubernetesAPIAlertProps.getKind().equalsIgnoreCase("Namespace"))
			{
				boolean isDataParsed=alertHelper.parseNameSpaceData(parentObject,kubernetesAPIAlertProps, apiMasterAlertProp.getRegion());
				
				if(!isDataParsed)
				{
					cmonLog.errorLog(className,"parseResponse","","","namespace data parsing status = "+isDataParsed);
					return false;
				}
				else
				{
					messages=alertHelper.getComponentNameSpaceMessageList(kubernetesAPIAlertProps, apiMasterAlertProp.getRegion());
					if(messages==null)
						return false;
					else if(messages.size()<1)
					{
						cmonLog.debugLog(className,"parseResponse","","","For namespace, no event is occurred, apiAlertProps = "+kubernetesAPIAlertProps.getUrl());
						return true;
					}
					else
					{
						return sendMessage(messages,kubernetesAPIAlertProps,apiMasterAlertProp.getRegion(),"NameSpace");
					}
				}
			}
			else if(kubernetesAPIAlertProps.getKind().equalsIgnoreCase("Pod"))
			{	
				boolean isDataParsed=alertHelper.parsePodData(parentObject,kubernetesAPIAlertProps, apiMasterAlertProp.getRegion());
				
				if(!isDataParsed)
				{
					cmonLog.errorLog(className,"parseResponse","","","pod data parsing status = "+isDataParsed);
					return false;
				}
				else
				{
					messages=alertHelper.getComponentPodMessageList(kubernetesAPIAlertProps, apiMasterAlertProp.getRegion());
					if(messages==null) 
						return false;
					else if(messages.size()<1)
					{
						cmonLog.debugLog(className,"parseResponse","","","For pod, no event is occurred, apiAlertProps = "+kubernetesAPIAlertProps.getUrl());
						return true;
					}
					else
					{
						return sendMessage(messages,kubernetesAPIAlertProps,apiMasterAlertProp.getRegion(),"Pod");
					}
				}
				
			}
			else if(kubernetesAPIAlertProps.getKind().equalsIgnoreCase("Services"))
			{
				// The configured kind is the plural "Services", while sendMessage is given
				// "Service", the exact label its name extraction matches.
				boolean isDataParsed=alertHelper.parseServiceData(parentObject,kubernetesAPIAlertProps, apiMasterAlertProp.getRegion());
				
				if(!isDataParsed)
				{
					cmonLog.errorLog(className,"parseResponse","","","services data parsing status = "+isDataParsed);
					return false;
				}
				else
				{
					messages=alertHelper.getComponentServiceMessageList(kubernetesAPIAlertProps, apiMasterAlertProp.getRegion());
					
					if(messages==null) 
						return false;
					else if(messages.size()<1)
					{
						cmonLog.debugLog(className,"parseResponse","","","For service, no event is occurred, apiAlertProps = "+kubernetesAPIAlertProps.getUrl());
						return true;
					}
					else
					{
						return sendMessage(messages,kubernetesAPIAlertProps,apiMasterAlertProp.getRegion(),"Service");
					}
				}
			}
			
			else if(kubernetesAPIAlertProps.getKind().equalsIgnoreCase("deployment") &&
					kubernetesAPIAlertProps.getReason().equalsIgnoreCase("Error-Config"))
			{
				boolean isSend     =false;
				
				// A null list counts as a parse failure and returns false, while an empty list is
				// only logged. Each entry uses the severity configured on the props, not one
				// carried in the message.
				ArrayList<String> deploymentAlertList=alertHelper.parseKubernetesDeploymentData(parentObject, kubernetesAPIAlertProps, apiMasterAlertProp.getRegion());
				
				if(deploymentAlertList!=null)
				{
					cmonLog.debugLog(className, "parseResponse","","","Depoyement Message List :"+deploymentAlertList);
					if(deploymentAlertList.size()>0)
					{
						String deploymentMessage       =null;
						// This local hides the field. It starts as the default policy and is
						// replaced when globalPolicyMap has an entry for the props' severity,
						// which is the same key on every iteration.
						String policy                  =this.policy;
						for (String alertMessage : deploymentAlertList)
						{
							cmonLog.debugLog(className,"parseResponse","","","Sending alert message = "+alertMessage);
							deploymentMessage=alertMessage;
							if(globalPolicyMap.get(kubernetesAPIAlertProps.getSeverity())!=null)
							{
								policy=globalPolicyMap.get(kubernetesAPIAlertProps.getSeverity());
								cmonLog.debugLog(className, "parseResponse","","","Custom policy for severity("+kubernetesAPIAlertProps.getSeverity()+") is ="+policy);
							}
							else
							{	
								cmonLog.debugLog(className, "parseResponse","","","Global policy for severity("+kubernetesAPIAlertProps.getSeverity()+") is ="+policy);
							}
							
							String tierName=apiMasterAlertProp.getRegion();
							// Adding 6 and 11 skips the labels "Name: " and "NameSpace: ". The
							// instance name ends at the first comma and the server name at the
							// last one. A message without any comma throws, which skips the
							// remaining entries and returns false.
							String objNameClone=deploymentMessage.substring(deploymentMessage.indexOf("Name")+6,deploymentMessage.indexOf(","));
							String hostName=deploymentMessage.substring(deploymentMessage.indexOf("NameSpace")+11,deploymentMessage.lastIndexOf(","));
							cmonLog.debugLog(className,"parseResponse","","","Tier Name ="+tierName+", Server Name ="+hostName
									+", Instance Name ="+objNameClone+" Where Deployment Message is = ["+deploymentMessage+"]");
							
							
							 isSend=alertHelper.sendAlertMessage(deploymentMessage, alertRestURL, KubernetesAlertHelper.getSeverity(kubernetesAPIAlertProps.getSeverity()),ruleName, policy, trNumber,tierName, hostName, objNameClone);
							// A failed send is logged and the loop moves on to the next message;
							// the result does not change the return value.
							if(!isSend)
							{
								cmonLog.errorLog(className, "parseResponse", "","","From API("+kubernetesAPIAlertProps+"), Alert("+deploymentMessage+") is not successfully send to "+alertRestURL);
							}
							else
							{
								cmonLog.debugLog(className, "parseResponse", "","","From API("+kubernetesAPIAlertProps+"), Alert("+deploymentMessage+") is successfully send to "+alertRestURL);
							}
						}
					}
					else
					{
						cmonLog.debugLog(className, "parseResponse","","","No alert are found for = "+kubernetesAPIAlertProps);
					}
				}
				else
				{
					return false;
				}
			}
			
			// Reached after a deployment pass or for any kind not matched above, so unmatched
			// kinds count as success.
			return true;
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className,"parseResponse","","","Caught exception in parsing, KubernetesAPIAlertProps = "+kubernetesAPIAlertProps+", Response = "+response,e);
			return false;
		}
	}
	
	
	/**
	 * Returns null for null or blank input and for anything that cannot be parsed as a JSON
	 * object, logging the exception instead of throwing it.
	 */
	private JSONObject getJSONObject(String response)
	{
		cmonLog.debugLog(className,"getJSONObject","","","method called, Response = "+response);
		try
		{
			if(response==null||response.trim().equals(""))
			{
				cmonLog.errorLog(className,"getJSONObject","","","response is null or empty.");
				return null;
			}
			// Once a newline is appended, the text can no longer end with "}", so the trimming
			// below runs for every response and cuts it to the span from the first "{" to the last
			// "}". For example, "data: {\"a\":1}" becomes "{\"a\":1}", which also drops the added
			// newline. Text with no closing brace makes substring throw, so null is returned.
			if(!response.endsWith("\n"))
				response=response+"\n";
			String startAt = "{";
			String endAt   = "}";
			if(!response.startsWith(startAt)||
					!response.endsWith(endAt))
				response=response.substring(response.indexOf(startAt),response.lastIndexOf(endAt)+1);
			// A top-level array would parse to a JSONArray and fail the cast, so only objects are
			// returned.
			JSONObject jSONObject = (JSONObject) new JSONParser().parse(response);
			cmonLog.debugLog(className,"getJSONObject","","","Response converted into json format = "+jSONObject);
			return jSONObject;
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className,"getJSONObject","","","caught exception in converting json array",e);
			return null;
		}
	}
}
