/*
 * Reports one health number per WebLogic server runtime, taken from the server's own health state
 * and its thread pool's health state. getServerHealthData filters the runtimes through the exclude
 * list and the optional server list, reads each ThreadPoolRuntime, and then optionally prefixes an
 * indexed key from the shared indexResultMap. getHealthData compares the two HealthState values
 * and writes the larger one plus one, followed by a newline. Servers whose thread pool cannot be
 * read, or is null, produce no record. setVectorIndexHashMap must be called before any call with
 * indexing on, and setUseServerFlag controls whether keys start with the listen address.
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

import weblogic.health.HealthState;

public class cm_weblogic_server_health_stats 
    {
       
       /**
        * Used as the first argument of every log call from this class.
        */
       private  String className="cm_weblogic_server_health_stats";
       private  String separator = " " ;
       private CmonLog cmonLog = null ;
       /**
        * Read only while building an indexed key; when true, the listen address is put in front of
        * the key.
        */
       private boolean useServerFlag = false ;
       /**
        * Shared key-to-index map supplied from outside. An indexed call made before it is set
        * throws NullPointerException, and indices stay fixed across calls because existing keys
        * are never reassigned.
        */
       private HashMap<String,Integer> indexResultMap = null ;
       
       public cm_weblogic_server_health_stats(CmonLog cmonLogger) 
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
        * Case-insensitive membership test. Null names and null list entries are skipped, and a
        * null list raises an exception that is logged, so the result is false.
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
                   cmonLog.stackTraceLog(className,"isServerNameExistInExcludeServerList","","","Exception in ",ex);
                 
               }    
               return bFlag;
           }
           
       
       /**
        * Returns one entry per server with a readable thread pool and health states. Only
        * InstanceNotFoundException is handled per server; the other declared JMX exceptions end
        * the call.
        */
       public   ArrayList<String>  getServerHealthData(ObjectName[] svrRuntimeMBeanList, ArrayList<String> thrdPoolServerList, boolean isServerFething, MBeanServerConnection mbsc, String mbeanType, String functionName, boolean needIndexing,String[] excludeNameList,boolean useExculeList)throws AttributeNotFoundException , MBeanException , ReflectionException, IOException 
           {
          cmonLog.debugLog(className,"getServerHealthData","","","Method called Mbean type ="+mbeanType);
           String strSvrNameKey ="";
           ArrayList<String> DataToSend =  new ArrayList<String>() ;
         int  lensvrnam = svrRuntimeMBeanList.length;
           cmonLog.debugLog(className,"getServerHealthData","","","length = " + lensvrnam);
           
         for (int k =0; k< lensvrnam; k++) 
         {
             
             try
             {    
               String SVR_NAME = (String) mbsc.getAttribute(svrRuntimeMBeanList[k], "Name");
               cmonLog.debugLog(className,"getServerHealthData","","","Server Name = "+ SVR_NAME);
              
               // The short-circuit means excludeNameList is read only when useExculeList is true.
               if (useExculeList && isServerNameExistInExcludeServerList(SVR_NAME, excludeNameList))
               {
                   continue; 
               }
               
               
               // If isServerFething is false, thrdPoolServerList is never touched. Otherwise the
               // server name must match an entry exactly, case included.
               if (!isServerFething ||  thrdPoolServerList.indexOf(SVR_NAME) >= 0 ) 
               {
                   cmonLog.debugLog(className,"getServerHealthData","","","Going to fetch data for Server "+SVR_NAME );
                   String svrRTListenAddr  ="";
                   svrRTListenAddr = (String)mbsc.getAttribute(svrRuntimeMBeanList[k], "ListenAddress");
                   if ( null != svrRTListenAddr )
                   {
                       // Keeps the text before the first slash, so "name/rest" becomes "name".
                       if (svrRTListenAddr.indexOf("/") >-1 )
                       {
                           svrRTListenAddr = svrRTListenAddr.substring(0,svrRTListenAddr.indexOf("/"));
                       }  
                       cmonLog.debugLog(className,"getServerHealthData","","","Listen Address is "+ svrRTListenAddr);
                   }     
                               
                   ObjectName threadPoolRuntime = (ObjectName)null;
                   Object obj =null ;
                   try 
                   {
                       // A failure here skips only this server via continue, so one bad runtime
                       // does not stop the others from being reported.
                       obj =  mbsc.getAttribute(svrRuntimeMBeanList[k], "ThreadPoolRuntime");
                       threadPoolRuntime = (ObjectName) obj ;
                   } 
                   catch (Exception ex) 
                   {
                      cmonLog.stackTraceLog(className,"getServerHealthData","","","Caught Exception in getting Object: - " ,ex);
                      continue;
                   }
                   
                   // A missing thread pool yields no record at all for the server, only a debug
                   // line.
                   if ( null == threadPoolRuntime )
                   {
                       cmonLog.debugLog(className,"getServerHealthData","","","Thread pool Runtime is not available on "+SVR_NAME );
                   }  
                   else
                   {    
                       String strIndexingData = "" ;
                       
                       if ( needIndexing ) 
                       {    
                           if(!"NoPrefix".equalsIgnoreCase(functionName))
                           {
                               // Unlike the constraint keys, this key ends at the server name,
                               // which gives one vector per server.
                               strSvrNameKey = functionName+cm_weblogic_monitor.strVectorSeperator+SVR_NAME;
                           } 
                           else
                           {
                               strSvrNameKey = SVR_NAME;
                           }
                           
                           if (useServerFlag && svrRTListenAddr != null ) 
                           {
                               strSvrNameKey = svrRTListenAddr+cm_weblogic_monitor.strVectorSeperator+strSvrNameKey;
                           }
                           
                           // Slashes are turned into hyphens before the lookup, so the map stores
                           // the hyphenated key. For example, with two keys stored, "F<sep>S1"
                           // gets index 2 and the prefix "2:F<sep>S1|".
                           if ( !indexResultMap.containsKey(strSvrNameKey.replace("/","-"))) 
                           {
                               indexResultMap.put(strSvrNameKey.replace("/","-"),indexResultMap.size());
                           }
                           strIndexingData  =indexResultMap.get(strSvrNameKey.replace("/","-"))+":"+strSvrNameKey.replace("/","-")+"|";

                       }
                       
                       // The server runtime and the pool runtime are both passed in, since the
                       // reported value depends on both health states.
                       String strDataForThread=getHealthData(mbsc,svrRuntimeMBeanList[k],threadPoolRuntime);
                       
                       // A null result means reading one of the health states failed, so the
                       // server is left out of the list.
                       if ( strDataForThread != null ) 
                       {
                           DataToSend.add(strIndexingData+strDataForThread);
                       }
                       else
                       {
                           cmonLog.debugLog(className,"getServerHealthData","","","Data to send for vecName is   = "+strIndexingData+" is = "+strDataForThread);
                       }
                   }  
                   
               }
               else 
               {
                   cmonLog.debugLog(className,"getServerHealthData","","","Given Server : "+SVR_NAME+"not exist in existing server list.");
               }    
             }
             catch (InstanceNotFoundException intsncnotfndex) 
             {
                 cmonLog.errorLog(className,"getServerHealthData","","","Warning: Not able to get data form server instance, may be it is not running.");
             }  
         }
          return DataToSend;
       }   
       
       /**
        * Produces a single number and a newline, or null if either HealthState attribute cannot be
        * read or cast.
        */
       private  String getHealthData(MBeanServerConnection mbsc,ObjectName svrRuntimeBean, ObjectName threadPoolRuntime ) 
       {
           cmonLog.debugLog(className,"getHealthData","","","Method called to get data for ObjectName "+threadPoolRuntime.toString());
           StringBuffer strResultBf =new StringBuffer();
           HealthState hlthState = null;
           
           int serverState     = 0 ;
           int threadPoolState = 0 ;
           
           try
           {
               hlthState = (HealthState)mbsc.getAttribute(svrRuntimeBean, "HealthState");
               HealthState hlthState1 =  (HealthState)mbsc.getAttribute(threadPoolRuntime, "HealthState");
               
               serverState     = hlthState.getState();
               threadPoolState = hlthState1.getState();
               
               cmonLog.debugLog(className,"getHealthData","","","Health state of Server Runtime is - "+ serverState + " and Health state of Thread pool is - " + threadPoolState);
               
               // report the worse of the two states, shifted by one
               if ( threadPoolState >= serverState )
               {
                   // A server state of 1 and a pool state of 2 give 3. When the two are equal this
                   // branch is taken, so states 0 and 0 give 1.
                   strResultBf.append(threadPoolState+1);
               }
               else
               {
                   strResultBf.append(serverState+1);
               }
               
               strResultBf.append("\n");
           }
           catch(Exception ex)
           {
               // The exception is logged and null is returned, which the caller treats as no data
               // for this server.
               cmonLog.stackTraceLog(className,"getHealthData","","","Exception in getting Thread Constraint Attribute  ", ex);
               return null;
           }
           cmonLog.debugLog(className,"getHealthData","","","returning data =   "+strResultBf.toString());
           return strResultBf.toString();
       }    
    }
