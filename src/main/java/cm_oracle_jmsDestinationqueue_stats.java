/*
 * Collects JMS destination statistics from a JMX MBeanServerConnection and turns each destination
 * into one line of space-separated counters. getDestinationqueueRunTimeData reads the
 * "Destinations" of each given MBean into a fixed-size array, in the order it visits them.
 * getJmsRunTimeData starts from server runtime MBeans and follows JMSRuntime, then JMSServers,
 * then Destinations, filtering servers and queues along the way, and returns a list. When that
 * list is keyed, each key gets a lasting index from a map the caller supplies through
 * setVectorIndexHashMap. isServerNameExistInExcludeServerList provides the case-insensitive name
 * matching used for both server exclusion and queue selection.
 */
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import monitor.common.CmonLog;

public class cm_oracle_jmsDestinationqueue_stats {
	private String className ="cm_oracle_jmsDestinationqueue_stats";
	/**
	 * Goes between counter values in every output line, so a line splits into its counters on
	 * single spaces.
	 */
	private String separator = " ";
	private CmonLog cmonLog;
	private boolean useServerFlag = false;
	/**
	 * Overwritten for each JMS server with that server's destination count, so it only ever holds
	 * the count from the server processed last.
	 */
	private int  numberOfQueues =0;
	/**
	 * Maps a vector key to its index; a key seen for the first time gets the map's current size,
	 * so indexes run 0, 1, 2 in first-seen order and a queue keeps its index across calls.
	 */
	private HashMap<String,Integer> indexResultMap;
	public cm_oracle_jmsDestinationqueue_stats(CmonLog cmonLog) {
		this.cmonLog=cmonLog;
		
	}
	
	public void setUseServerFlag( boolean useServerFlag)
	{
		this.useServerFlag = useServerFlag;
	}
	/**
	 * Must be called before getJmsRunTimeData runs with prefixFlag true and any queue passes the
	 * filters, otherwise indexResultMap is still null and containsKey throws NullPointerException.
	 */
	public void setVectorIndexHashMap(HashMap<String,Integer> indexResultMap) {
		this.indexResultMap = indexResultMap;
	}
	/**
	 * Fills data slots one after another across all names. vector_size must be at least the total
	 * number of destinations, or the write throws ArrayIndexOutOfBoundsException; any slots left
	 * over stay null. Example: names with 3 and then 2 destinations fill indexes 0 to 4.
	 */
	public String[] getDestinationqueueRunTimeData(ObjectName names[], MBeanServerConnection connection2,
			String oracle_mbean, int vector_size, String mbeanIndexName) throws AttributeNotFoundException, MBeanException, ReflectionException, IOException, MalformedObjectNameException, NullPointerException
	{
		cmonLog.debugLog(className, "getDestinationqueueRunTimeData", "", "","Method called Mbean type ="+oracle_mbean);
		Object objectQueue = null;
		String data[] =  new String[vector_size];
		int length = names.length;
		cmonLog.debugLog(className, "getDestinationqueueRunTimeData", "", "","length = "+length);
		int outerLoopIterator= 0;
		
		for (int count1_server = 0; count1_server < length; ++count1_server) {
			try
			{
			/*
			 * Getting data from server runtime mbeans
			 */
					cmonLog.debugLog(className, "getDestinationqueueRunTimeData", "", "","length of runtime server = "+length+"name of length "+count1_server+" = "+connection2.getAttribute(names[count1_server],"Name").toString() );
						ObjectName[] queueServiceNames  = (ObjectName[])connection2.getAttribute(names[count1_server], "Destinations");
						int jmsDestinationQueueLength     = queueServiceNames.length ;
						cmonLog.debugLog(className, "getDestinationqueueRunTimeData", "", "","length of queues is  = "+jmsDestinationQueueLength);
						// each queue writes its values to the next slot of the result array
						for (int queueCounter = 0; queueCounter < jmsDestinationQueueLength; queueCounter++) {
							String ModuleComboName = (String)connection2.getAttribute(queueServiceNames[queueCounter], "Name");
							// The destination Name is split at its first "!", e.g. "ModA!Q1" gives
							// module "ModA" and queue "Q1"; a name with no "!" makes substring(0,
							// -1) throw StringIndexOutOfBoundsException, which is not caught here.
							String moduleName =ModuleComboName.substring(0, ModuleComboName.indexOf("!"));
							String queueName =ModuleComboName.substring(ModuleComboName.indexOf("!")+1);
							cmonLog.debugLog(className, "getDestinationqueueRunTimeData", "", "","QueueName="+queueName+"moduleName  = "+moduleName);
							// Twelve values in this order: consumers current, high and total;
							// messages current, pending, high and received; messages threshold
							// time; bytes current, pending and received; bytes threshold time.
							// This differs from the getJmsRunTimeData layout, which has
							// BytesHighCount and no MessagesThresholdTime. Values cast to Long
							// throw ClassCastException if the attribute has another type.
							data[outerLoopIterator] = (Long)connection2.getAttribute(queueServiceNames[queueCounter], "ConsumersCurrentCount")+separator
							+(Long)connection2.getAttribute(queueServiceNames[queueCounter], "ConsumersHighCount")+separator
							+ (Long)connection2.getAttribute(queueServiceNames[queueCounter],"ConsumersTotalCount")+separator
							+connection2.getAttribute(queueServiceNames[queueCounter], "MessagesCurrentCount")+separator
							+connection2.getAttribute(queueServiceNames[queueCounter], "MessagesPendingCount")+separator
							+connection2.getAttribute(queueServiceNames[queueCounter], "MessagesHighCount")+separator
							+ (Long)connection2.getAttribute(queueServiceNames[queueCounter], "MessagesReceivedCount")+separator
							+  (Long)connection2.getAttribute(queueServiceNames[queueCounter], "MessagesThresholdTime")+separator
							+(Long)connection2.getAttribute(queueServiceNames[queueCounter], "BytesCurrentCount")+separator
							+(Long)connection2.getAttribute(queueServiceNames[queueCounter], "BytesPendingCount")+separator
							+(Long)connection2.getAttribute(queueServiceNames[queueCounter], "BytesReceivedCount")+separator
							+(Long)connection2.getAttribute(queueServiceNames[queueCounter], "BytesThresholdTime") ;
							cmonLog.debugLog(className, "getDestinationqueueRunTimeData", "", "","index = "+outerLoopIterator+" getDestinationqueue attribute values = "+data[outerLoopIterator]);
							outerLoopIterator++;
						}
						
			}
			catch (InstanceNotFoundException e) {
				cmonLog.errorLog(className, "getSessionDataForAllServer", "", "", "Warning: Not able to get data form server instance, may be it is not running.");
			
			}
		}
		return data;
	}
	/*
	 *  Get JMS Server Data for Servers
	 *  */
	public ArrayList<String> getJmsRunTimeData(ObjectName names[],ArrayList<String> serverList , boolean skipServerData,MBeanServerConnection connection2, String oracle_mbean,String[] instanceList, String prefixFromSrc, boolean prefixFlag, String[] excludeServerList, boolean filterByExcludeServerList) throws AttributeNotFoundException, MBeanException, ReflectionException, IOException
	{
		cmonLog.debugLog(className, "getJmsRunTimeData", "", "","Method called Mbean type ="+oracle_mbean);
		String prefixString = "";
		ArrayList<String> data=new ArrayList<String>();
		int length = names.length;
		cmonLog.debugLog(className, "getJmsRunTimeData", "", "","length = "+length);
		int en_counter = 0;
		
		for (int count1_server = 0; count1_server < length; ++count1_server) {
			try
			{
			/*
			 * Getting data from server runtime mbeans
			 */
					String serverName= (String)connection2.getAttribute(names[count1_server],"Name");
					cmonLog.debugLog(className, "getJmsRunTimeData", "", "","Server Name = "+serverName);
					// A server is kept when exclusion is off or its name is not in
					// excludeServerList (ignoring case), and when skipServerData is false or
					// serverList holds the exact name (indexOf is case-sensitive). Example: with
					// skipServerData true and serverList ["ms1"], server "MS1" is skipped.
					if((!filterByExcludeServerList || !isServerNameExistInExcludeServerList(serverName, excludeServerList))
							&& (!skipServerData || (serverList.indexOf(serverName)>=0)))
					{
						String listenAddress =(String)connection2.getAttribute(names[count1_server],"ListenAddress");
						if(listenAddress != null)
						{
							if(listenAddress.indexOf("/") > -1 )
							{
								listenAddress = listenAddress.substring(0,listenAddress.indexOf("/"));
							}	
							cmonLog.debugLog(className, "createVectorsForJDBCDataSource", "", "","Listen Address is "+listenAddress);
						}
						ObjectName jmsRunTime = (ObjectName) connection2.getAttribute(names[count1_server],
								"JMSRuntime");
						// A server without JMSRuntime or JMSServers is logged and adds no entries.
						if(jmsRunTime == null)
						{
							cmonLog.debugLog(className, "getJMSServerRuntimes", "", "","JMSRunTime is not available on "+serverName);
						}
						else
						{
							ObjectName[] jmsServer = (ObjectName[]) connection2.getAttribute(
									jmsRunTime, "JMSServers");
							if(jmsServer == null)
							{
								cmonLog.debugLog(className, "getJMSServerRuntimes", "", "","JMS Servers is not available on"+ serverName);
							}
							else
							{				
								for(int i = 0 ;  i < jmsServer.length ; i++ )
								{
									String jmsName = (String) connection2.getAttribute(jmsServer[i],
											"Name");
								
									ObjectName[] queueServiceNames  = (ObjectName[])connection2.getAttribute(jmsServer[i], "Destinations");
									numberOfQueues     = queueServiceNames.length ;
									cmonLog.debugLog(className, "getJmsRunTimeData", "", "","length of connection Pool = "+numberOfQueues);
									for (int queueCounter = 0; queueCounter < numberOfQueues; queueCounter++) {
										String ModuleComboName = (String)connection2.getAttribute(queueServiceNames[queueCounter], "Name");
										String moduleName =ModuleComboName.substring(0, ModuleComboName.indexOf("!"));
										String queueName =ModuleComboName.substring(ModuleComboName.indexOf("!")+1);
										cmonLog.debugLog(className, "getJmsRunTimeData", "", "","Server Name = "+serverName+", JMS Server"+ jmsName+", Queue with module = "+ModuleComboName);
										// A null instanceList selects every queue; otherwise the
										// queue part of the name must match an entry, ignoring
										// case, and the module part is not checked.
										if( instanceList == null || isServerNameExistInExcludeServerList(queueName, instanceList))
										{
											if(prefixFlag)
											{
												String vec_key="";
												// "NoPrefix", matched ignoring case, drops the
												// prefix segment so the key starts with the server
												// name.
												if(!"NoPrefix".equalsIgnoreCase(prefixFromSrc))
												{
													vec_key = prefixFromSrc+cm_weblogic_monitor.strVectorSeperator+serverName+cm_weblogic_monitor.strVectorSeperator+jmsName+cm_weblogic_monitor.strVectorSeperator+moduleName+cm_weblogic_monitor.strVectorSeperator+queueName;
												}
												else
													vec_key = serverName+cm_weblogic_monitor.strVectorSeperator+jmsName+cm_weblogic_monitor.strVectorSeperator+moduleName+cm_weblogic_monitor.strVectorSeperator+queueName;
												// Slashes become hyphens before the map lookup, so
												// the hyphen form is what gets stored and indexed.
												vec_key = vec_key.replace("/","-");
												if(!this.indexResultMap.containsKey(vec_key))
												{
													this.indexResultMap.put(vec_key, indexResultMap.size());
												}
												// The final key looks like "0:" followed by the key
												// for the first new queue; the entry is that key,
												// "|", then the counters.
												vec_key = this.indexResultMap.get(vec_key)+":"+vec_key;
												// Counter order here: consumers current, high and
												// total; messages current, pending, high and
												// received; bytes current, high, pending and
												// received; bytes threshold time. Each value is
												// followed by the separator and the line ends with a
												// newline, so the unkeyed branch produces the same
												// layout.
												data.add(vec_key+"|"+((Long)connection2.getAttribute(queueServiceNames[queueCounter], "ConsumersCurrentCount")+separator
												 +(Long)connection2.getAttribute(queueServiceNames[queueCounter], "ConsumersHighCount")+separator
												 + (Long)connection2.getAttribute(queueServiceNames[queueCounter],"ConsumersTotalCount")+separator
												 +(Long)connection2.getAttribute(queueServiceNames[queueCounter], "MessagesCurrentCount")+separator
												 +(Long) connection2.getAttribute(queueServiceNames[queueCounter], "MessagesPendingCount")+separator
												 +(Long)connection2.getAttribute(queueServiceNames[queueCounter], "MessagesHighCount")+separator
												 + (Long)connection2.getAttribute(queueServiceNames[queueCounter], "MessagesReceivedCount")+separator
												 +(Long)connection2.getAttribute(queueServiceNames[queueCounter], "BytesCurrentCount")+separator
												 + (Long)connection2.getAttribute(queueServiceNames[queueCounter], "BytesHighCount")+separator
												 +(Long)connection2.getAttribute(queueServiceNames[queueCounter], "BytesPendingCount")+separator
												 + (Long)connection2.getAttribute(queueServiceNames[queueCounter], "BytesReceivedCount")+separator
												 +(Long)connection2.getAttribute(queueServiceNames[queueCounter], "BytesThresholdTime")+separator
												 + "\n").toString());
											}
											else
												data.add( ( (Long) connection2.getAttribute( queueServiceNames[queueCounter], "ConsumersCurrentCount") + separator +
												(Long) connection2.getAttribute( queueServiceNames[queueCounter], "ConsumersHighCount") + separator +
												(Long) connection2.getAttribute( queueServiceNames[queueCounter], "ConsumersTotalCount") + separator +
												(Long) connection2.getAttribute( queueServiceNames[queueCounter], "MessagesCurrentCount") + separator +
												(Long) connection2.getAttribute( queueServiceNames[queueCounter], "MessagesPendingCount") + separator +
												(Long) connection2.getAttribute( queueServiceNames[queueCounter], "MessagesHighCount") + separator +
												(Long) connection2.getAttribute( queueServiceNames[queueCounter], "MessagesReceivedCount") + separator +
												(Long) connection2.getAttribute( queueServiceNames[queueCounter], "BytesCurrentCount") + separator +
												(Long) connection2.getAttribute( queueServiceNames[queueCounter], "BytesHighCount") + separator +
												(Long) connection2.getAttribute( queueServiceNames[queueCounter], "BytesPendingCount") + separator +
												(Long) connection2.getAttribute( queueServiceNames[queueCounter], "BytesReceivedCount") + separator +
												(Long) connection2.getAttribute( queueServiceNames[queueCounter], "BytesThresholdTime") + separator +"\n").toString());
										
											// en_counter counts the entries added in this call and
											// moves only when an entry is added, so
											// data.get(en_counter) is always the entry just added.
											cmonLog.debugLog(className, "getJmsRunTimeData", "", "","index = "+en_counter+" rt queue attribute values = "+data.get(en_counter));
											en_counter++;
										}
									}
								}
							}
						}
					}
			}
			catch (InstanceNotFoundException e) {
				// Only a missing instance is caught for each server; other JMX exceptions leave
				// the loop and reach the caller.
				cmonLog.errorLog(className, "getJmsRunTimeData", "", "", "Warning: Not able to get data form server queue, may be it is not running.");
			
			}
		}
		return data;
	}
	/**
	 * Returns true when poolNameFromSource equals any element, ignoring case. A null name or a
	 * null element never matches, and a null array throws inside the try, which is logged and
	 * returns false. Example: "queueA" against ["QueueA", null] gives true.
	 */
	private boolean isServerNameExistInExcludeServerList(String poolNameFromSource, String[] FetchedPoolList) {
		cmonLog.debugLog(className, "isServerNameExistInExcludeServerList", "", "","Method started");
		boolean found = false;
		try{
			for(int i=0; i< FetchedPoolList.length;i++)
			{
				if(poolNameFromSource!=null && FetchedPoolList[i]!=null && poolNameFromSource.equalsIgnoreCase(FetchedPoolList[i]))
				{
					found =true;
					break;
				}
			}
			
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "isPoolNameExitsInFetchedList", "", "", "Exception in ", e);
		}
		
		return found;
	}
	
}
