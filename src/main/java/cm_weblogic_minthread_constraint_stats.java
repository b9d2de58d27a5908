/*
 * Gathers runtime statistics for every min-threads constraint on a chosen set of WebLogic server
 * runtime MBeans and formats each one as a text record. getMinThreadConstraintData walks the given
 * server runtimes and applies the exclude list and the server filter. For each constraint it
 * optionally builds an indexed key through the shared indexResultMap, then calls
 * getDataForMinThreadConstraint for the space-separated values. The record is kept only if that
 * value string is not null. setVectorIndexHashMap must be called before any call with indexing on,
 * and setUseServerFlag decides whether keys carry the listen address.
 */
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import monitor.common.CmonLog;

public class cm_weblogic_minthread_constraint_stats  
{
    /**
     * Passed as the first argument of every log call, so log lines from this class can be told
     * apart.
     */
    private  String className="cm_weblogic_minthread_constraint_stats";
    /**
     * Placed between the numbers of one record; the record ends with a newline instead.
     */
    private  String separator = " " ;
    private CmonLog cmonLog = null ;
    /**
     * Only read while building an indexed key; when true, the key is prefixed with the server's
     * listen address.
     */
    private boolean useServerFlag = false ;
    /**
     * Maps each key to a numeric index that is given once and reused on later calls. It is
     * supplied from outside, and calling with needIndexing true before it is set throws
     * NullPointerException.
     */
    private HashMap<String,Integer> indexResultMap = null ;
    
    public cm_weblogic_minthread_constraint_stats(CmonLog cmonLogger) 
    {
        cmonLog = cmonLogger;
        
    }
    
    public void setUseServerFlag (boolean flag)
    {
        useServerFlag = flag ;
    }
    public void setVectorIndexHashMap(HashMap<String,Integer> map) 
    {
        indexResultMap = map ;
    }    
    
    /**
     * Returns one entry per constraint whose attributes could be read, each entry being the
     * optional index prefix followed by the value line. Only InstanceNotFoundException is handled
     * per server; the other declared JMX exceptions end the whole call.
     */
    public   ArrayList<String>  getMinThreadConstraintData(ObjectName[] mnBeanNames, ArrayList<String> thrdPoolServerList, boolean isServerFething, MBeanServerConnection mbsc, String mbeanType, String functionName, boolean needIndexing,String[] excludeNameList,boolean useExculeList,boolean useExtendedStats)throws AttributeNotFoundException , MBeanException , ReflectionException, IOException 
    {
        cmonLog.debugLog(className,"getMinThreadConstraintData","","","Method called Mbean type ="+mbeanType);
        String strSvrNameKey ="";
        ArrayList<String> DataToSend =  new ArrayList<String>() ;
      int  lensvrnam = mnBeanNames.length;
        cmonLog.debugLog(className,"getMinThreadConstraintData","","","length = " + lensvrnam);
        
      for (int k =0; k< lensvrnam; k++) 
      {
          
          try
          {    
            // The name is read before any filtering because both the exclude check and the server
            // list check compare against it.
            String SVR_NAME = (String) mbsc.getAttribute(mnBeanNames[k], "Name");
            cmonLog.debugLog(className,"getMinThreadConstraintData","","","Server Name = "+ SVR_NAME);
           
            // Because of the short-circuit, excludeNameList is only consulted when useExculeList
            // is true. A matching server is skipped silently.
            if (useExculeList && isServerNameExistInExcludeServerList(SVR_NAME, excludeNameList))
            {
                continue; 
            }
            
            
            // When isServerFething is false every server passes and thrdPoolServerList is not
            // touched. When it is true, indexOf needs an exact, case-sensitive name match.
            if (!isServerFething ||  thrdPoolServerList.indexOf(SVR_NAME) >= 0 ) 
            {
                cmonLog.debugLog(className,"getMinThreadConstraintData","","","Going to fetch data for Server "+SVR_NAME );
                String svrRTListenAddr  ="";
                svrRTListenAddr = (String)mbsc.getAttribute(mnBeanNames[k], "ListenAddress");
                if ( null != svrRTListenAddr )
                {
                    // Keeps only the text before the first slash, so "name/rest" becomes "name"; a
                    // value with no slash is kept as it is.
                    if (svrRTListenAddr.indexOf("/") >-1 )
                    {
                        svrRTListenAddr = svrRTListenAddr.substring(0,svrRTListenAddr.indexOf("/"));
                    }  
                    cmonLog.debugLog(className,"getMinThreadConstraintData","","","Listen Address is "+ svrRTListenAddr);
                }     
                            
                ObjectName[] MinThreadsConstraintRuntimes = (ObjectName[])mbsc.getAttribute(mnBeanNames[k], "MinThreadsConstraintRuntimes");
                for (int l=0; l< MinThreadsConstraintRuntimes.length ; ++l) 
                {
                    String constraintName = (String)mbsc.getAttribute(MinThreadsConstraintRuntimes[l], "Name");
                    // Spaces in the constraint name become hyphens, so "My Constraint" is keyed as
                    // "My-Constraint".
                    constraintName = constraintName.replace(" ","-");
                    
                    cmonLog.debugLog(className,"getMinThreadConstraintData","","","Server Name = "+ SVR_NAME + "Min Thread Constraint Name = " + constraintName );
                    
                    String strIndexingData = "" ;
                    
                    if ( needIndexing ) 
                    {    
                        // The special function name "NoPrefix", matched in any case, leaves the
                        // key starting with the server name.
                        if(!"NoPrefix".equalsIgnoreCase(functionName))
                        {
                            strSvrNameKey = functionName+cm_weblogic_monitor.strVectorSeperator+SVR_NAME+cm_weblogic_monitor.strVectorSeperator+constraintName;
                        } 
                        else
                        {
                            strSvrNameKey = SVR_NAME+cm_weblogic_monitor.strVectorSeperator+constraintName;
                        }
                        
                        if (useServerFlag && svrRTListenAddr != null ) 
                        {
                            strSvrNameKey = svrRTListenAddr+cm_weblogic_monitor.strVectorSeperator+strSvrNameKey;
                        }
                        
                        // A new key gets the map's current size as its index, so an empty map
                        // hands out 0, then 1, and so on. A key seen before keeps its first index.
                        if ( !indexResultMap.containsKey(strSvrNameKey)) 
                        {
                            indexResultMap.put(strSvrNameKey,indexResultMap.size());
                        }
                        // With F as function, S1 as server and three keys already stored, the
                        // prefix is "3:F<sep>S1<sep>My-Constraint|". Slashes become hyphens only
                        // in this text, not in the map key.
                        strIndexingData  =indexResultMap.get(strSvrNameKey)+":"+strSvrNameKey+"|";
                        strIndexingData  = strIndexingData.replace("/","-") ;
                    }
                    
                    String strDataForThread=getDataForMinThreadConstraint(useExtendedStats, mbsc,MinThreadsConstraintRuntimes[l]);
                    
                    // A null result means reading the attributes failed, so nothing is added for
                    // that constraint and the loop moves on.
                    if ( strDataForThread != null ) 
                    {
                        DataToSend.add(strIndexingData+strDataForThread);
                    }
                    else
                    {
                        cmonLog.debugLog(className,"getMinThreadConstraintData","","","Data to send for vecName is   = "+strIndexingData+" is = "+strDataForThread);
                    }
                }
            }
            else 
            {
                cmonLog.debugLog(className,"getMinThreadConstraintData","","","Given Server : "+SVR_NAME+"not exist in existing server list.");
            }    
          }
          catch (InstanceNotFoundException intsncnotfndex) 
          {
              // Only this server is skipped; the loop goes on with the next runtime MBean.
              cmonLog.errorLog(className,"getMinThreadConstraintData","","","Warning: Not able to get data form server instance, may be it is not running.");
          }  
      }
       return DataToSend;
    }
    /**
     * Builds "pending executing currentWait maxWait", and when fetchExtendedStats is set it adds
     * completed, out-of-order and must-run counts, ending with a newline. Any failure on any
     * attribute gives null rather than a partial line.
     */
    private  String getDataForMinThreadConstraint(boolean fetchExtendedStats, MBeanServerConnection mbsc, ObjectName ServerRTobjectPoolsvr ) 
    {
        cmonLog.debugLog(className,"getDataForMinThreadConstraint","","","Method called to get data for thread Name "+ServerRTobjectPoolsvr.toString());
        StringBuffer strResultBf =new StringBuffer();
        
        try
        {
            strResultBf.append(Utils.getLongValueFromObject(mbsc.getAttribute(ServerRTobjectPoolsvr, "PendingRequests"))+separator);
            strResultBf.append(Utils.getIntValueFromObject(mbsc.getAttribute(ServerRTobjectPoolsvr, "ExecutingRequests")) +separator);
            strResultBf.append(Utils.getIntValueFromObject(mbsc.getAttribute(ServerRTobjectPoolsvr, "CurrentWaitTime")) +separator);
            strResultBf.append(Utils.getLongValueFromObject(mbsc.getAttribute(ServerRTobjectPoolsvr, "MaxWaitTime")));
           
            // The separator goes in here because the base part ends without one, which keeps
            // exactly one space between values.
            if(fetchExtendedStats)
            {
                strResultBf.append(separator);
                strResultBf.append(Utils.getLongValueFromObject(mbsc.getAttribute(ServerRTobjectPoolsvr, "CompletedRequests"))+separator);
                strResultBf.append(Utils.getLongValueFromObject(mbsc.getAttribute(ServerRTobjectPoolsvr,"OutOfOrderExecutionCount"))+separator);
                strResultBf.append(Utils.getLongValueFromObject(mbsc.getAttribute(ServerRTobjectPoolsvr,"MustRunCount")));
            }
            strResultBf.append("\n");
        }
        catch(Exception ex)
        {
            cmonLog.stackTraceLog(className,"getDataForMinThreadConstraint","","","Exception in getting Thread Constraint Attribute  ", ex);
            return null;
        }
        cmonLog.debugLog(className,"getDataForMinThreadConstraint","","","returning data =   "+strResultBf.toString());
        return strResultBf.toString();
    }
    
    /**
     * Case-insensitive match of the name against the list. Null names and null entries never
     * match, and a null list causes an exception that is caught, so the method returns false.
     */
    private boolean isServerNameExistInExcludeServerList( String poolName, String []fetchList)
        {
        cmonLog.debugLog(className,"isServerNameExistInExcludeServerList","","","Method started");
            boolean bFlag = false;
            try
            {
                for (int i=0; i <fetchList.length; i++)
                {
                    if (null ==poolName || null == fetchList[i] )
                    {
                        continue;
                    }
                    if (poolName.equalsIgnoreCase(fetchList[i]))
                    {
                       return true;
                    }
                }
                
            }
            catch (Exception ex) 
            {
                cmonLog.stackTraceLog(className,"isPoolNameExitsInFetchedList","","","Exception in ",ex);
              
            }    
            return bFlag;
        }
        
        
    
	
}
