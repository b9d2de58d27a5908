package com.dorrerio.cavmon.server;

import com.dorrerio.cavmon.dto.DirectoryListingDTO;
import com.dorrerio.cavmon.dto.NDBootStrapConfigDTO;
import com.dorrerio.cavmon.dto.NDBootStrapConfigExDTO;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;

/**
 * This class will be called in a thread per socket model
 * for doing probing for bootstrap config and
 * directory listing under home partition of file chooser
 *
 */
public class ProcessJavaObjectRequest
{
  final static String className = "ProcessJavaObjectRequest";

  //Object relted variables
  private ObjectInputStream readFromClient = null;
  private ObjectOutputStream sendToClient = null;

  //Instance variables of utility classes
  CmonConfig cmonConfig = null;
  CmonLog cmonLog = null;

  Socket clientSocket = null;
  Thread serverThreadObj = null;
  static ConcurrentHashMap threadStatMap = null;
  int hashCode;

  /**
   * Constructor
   * 
   * @param socket - Object of socket
   * @param threadObj - Thread object
   * @param hm - thread stat map
   * @param hashCode - hash code identifying this thread's key in the map
   * @param cmonConfig - configuration object
   * @param cmonLog - log object
   */
  public ProcessJavaObjectRequest(Socket socket, Thread threadObj, ConcurrentHashMap hm, int hashCode, CmonConfig cmonConfig, CmonLog cmonLog)
  {
    this.cmonConfig = cmonConfig;
    this.cmonLog = cmonLog;
    clientSocket = socket;
    serverThreadObj = threadObj;
    threadStatMap = hm;
    this.hashCode = hashCode;

    cmonLog.debugLog(className, "ProcessJavaObjectRequest", "", "", "Constructor Called. Initialize ProcessJavaObject Objects.");
  }

  /**
   * Process JavaObject Request
   */
  public void processJavaObjectRequest()
  {
    cmonLog.debugLog(className, "processJavaObjectRequest", "", "", "Method Starts.");
    try
    {
      // creating Object Streams to get and send data on socket connection
      if(clientSocket != null)
      {
        cmonLog.debugLog(className, "processJavaObjectRequest", "", "", "Creating Object OutputStream.");
        sendToClient = new ObjectOutputStream(clientSocket.getOutputStream());
        cmonLog.debugLog(className, "processJavaObjectRequest", "", "", "ObjectOutputStream created sucessfully.");
        
        cmonLog.debugLog(className, "processJavaObjectRequest", "", "", "Creating Object InputStream.");
        readFromClient = new ObjectInputStream(clientSocket.getInputStream());
        // Only the request DTOs and the java.lang and java.util classes they hold may be read
        readFromClient.setObjectInputFilter(ObjectInputFilter.Config.createFilter("com.dorrerio.cavmon.dto.*;java.lang.*;java.util.ArrayList;!*"));
        cmonLog.debugLog(className, "processJavaObjectRequest", "", "", "ObjectInputStream created sucessfully.");
      }
      else
      {
        cmonLog.debugLog(className, "processJavaObjectRequest", "", "", "Object of client socket is null.");
        destroy();
      }

      cmonLog.debugLog(className, "processJavaObjectRequest", "", "", "Reading request object from Client.");
      Object req = readFromClient.readObject();

      Object obj = null;

      if (req != null)
      {
        if(req instanceof DirectoryListingDTO)
        {
          cmonLog.debugLog(className, "processJavaObjectRequest", "", "", "Request is instance of DirectoryListingDTO.");
          obj = new ProcessDirectoryListingReq(req, cmonConfig, cmonLog).processRequest();
        }
        else if(req instanceof NDBootStrapConfigDTO)
        {
          cmonLog.debugLog(className, "processJavaObjectRequest", "", "", "Request is instance of NDBootStrapConfigDTO.");
          ProcessNDBootStrapConfigReq bootStrapreq = new ProcessNDBootStrapConfigReq(req, cmonConfig, cmonLog);
          cmonLog.debugLog(className, "processJavaObjectRequest", "", "", "Object of ProcessNDBootStrapConfigReq created, calling its method.");
          obj = bootStrapreq.processRequest();
          cmonLog.debugLog(className, "processJavaObjectRequest", "", "", "Method processRequest of ProcessNDBootStrapConfigReq called.");
        }
        else if(req instanceof NDBootStrapConfigExDTO)
        {
          cmonLog.debugLog(className, "processJavaObjectRequest", "", "", "Request is instance of NDBootStrapConfigDTO.");
          ProcessNDBootStrapConfigExReq bootStrapreq = new ProcessNDBootStrapConfigExReq(this, req, cmonConfig, cmonLog);
          cmonLog.debugLog(className, "processJavaObjectRequest", "", "", "Object of ProcessNDBootStrapConfigReq created, calling its method.");
          obj = bootStrapreq.processRequest();
          NDBootStrapConfigExDTO bs = (NDBootStrapConfigExDTO) obj;
          cmonLog.debugLog(className, "processJavaObjectRequest", "", "", "Method processRequest of ProcessNDBootStrapConfigReq called. Flag: " + bs.isLastPacket());
        }
        else
        {
          cmonLog.debugLog(className, "processJavaObjectRequest", "", "", "Request is an instance of " + req.getClass());
        }
      }
      else
      {
        cmonLog.debugLog(className, "processJavaObjectRequest", "", "", "Request is null, so closing socket.");
        destroy();
      }

      if (obj != null)
      {
        sendDataAndDestroyThread(obj, true, 2000);
      }
      else
      {
        cmonLog.debugLog(className, "processJavaObjectRequest", "", "", "Response is null. So closing socket connection.");
        destroy();
      }
      cmonLog.debugLog(className, "processJavaObjectRequest", "", "", "Method Ends");
    }
    catch(SocketException se)
    {
      cmonLog.errorLog (className, "processJavaObjectRequest", "", "", "Exception - In socket connection due to " + se);
      destroy();
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog (className, "processJavaObjectRequest", "", "", "Exception - ", e);
      destroy();
    }
  }

  /**
   * Sends data to client API.
   * 
   * @param obj - Object of any class e.g., Object of ProcessNDBootStrapConfigReq class
   */
  protected void sendData(Object obj)
  {
    cmonLog.debugLog(className, "sendData", "", "", "Method Starts.");
    try
    {
      cmonLog.debugLog(className, "sendData", "", "", "Reset Stream.");
      sendToClient.reset();
      cmonLog.debugLog(className, "sendData", "", "", "Writing Request to Socket.");
      sendToClient.writeObject(obj);
      cmonLog.debugLog(className, "sendData", "", "", "Object written successfully to Socket.");
      sendToClient.flush();
    }
    catch(IOException ioe)
    {
      cmonLog.stackTraceLog (className, "sendData", "", "", "IOException due to: ", ioe);
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog (className, "sendData", "", "", "Exception due to: ", e);
    }
  }

  /**
   * Close socket connection
   */
  protected void destroyThread()
  {
    cmonLog.debugLog(className, "destroyThread", "", "", "Method Starts.");
    try
    {
      cmonLog.debugLog(className, "destroyThread", "", "", "Going to close Socket connection.");
      destroy();
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog (className, "destroyThread", "", "", "Exception due to: ", e);
    }
  }

  /**
   * Send data to client and destroys thread
   * 
   * @param obj - Object of any class e.g., Object of ProcessNDBootStrapConfigReq class
   * @param isThreadToDestroy - whether to close the connection and stop the thread afterwards
   * @param time - time in milliseconds to sleep after sending
   */
  protected void sendDataAndDestroyThread(Object obj, boolean isThreadToDestroy, long time)
  {
    sendDataAndDestroyThread(obj, isThreadToDestroy, true, time);
  }

  /**
   * If is send data true then Send data to client and destroys thread
   * 
   * @param obj - Object of any class e.g., Object of ProcessNDBootStrapConfigReq class
   * @param isThreadToDestroy - whether to close the connection and stop the thread afterwards
   * @param isDataSend - whether to write the object to the client
   * @param time - time in milliseconds to sleep after sending
   */
  protected void sendDataAndDestroyThread(Object obj, boolean isThreadToDestroy, boolean isDataSend, long time)
  {
    cmonLog.debugLog(className, "sendDataAndDestroyThread", "", "", "Method Starts. Is Thread to be destroy: " + isThreadToDestroy + ", is Data to be send: " + isDataSend);
    try
    {
      if(isDataSend)
      {
        cmonLog.debugLog(className, "sendDataAndDestroyThread", "", "", "Reset Stream.");
        sendToClient.reset();
        cmonLog.debugLog(className, "sendDataAndDestroyThread", "", "", "Writing Request to Socket.");
        sendToClient.writeObject(obj);
        cmonLog.debugLog(className, "sendDataAndDestroyThread", "", "", "Object written successfully to Socket.");
        sendToClient.flush();
      }

      Thread.sleep(time);

      if(isThreadToDestroy)
      {
        cmonLog.debugLog(className, "sendDataAndDestroyThread", "", "", "Going to close Socket connection.");
        destroy();
      }
    }
    catch(IOException ioe)
    {
      cmonLog.stackTraceLog (className, "sendDataAndDestroyThread", "", "", "IOException due to: ", ioe);
      if(isThreadToDestroy)
        destroy();
    }
    catch(InterruptedException ie)
    {
      cmonLog.stackTraceLog (className, "sendDataAndDestroyThread", "", "", "InterruptedException due to: ", ie);
      if(isThreadToDestroy)
        destroy();
    }

    cmonLog.debugLog(className, "sendDataAndDestroyThread", "", "", "Method Ends");
  }

  /**
   * Closing Socket connection API
   */
  public void closeSocket()
  {
    try
    {
      cmonLog.debugLog(className, "closeSocket", "", "", "Method called.");

      if (sendToClient != null)
        sendToClient.close();
      sendToClient = null;

      if (readFromClient != null)
        readFromClient.close();

      readFromClient = null;

      if (clientSocket != null)
        clientSocket.close();

      clientSocket = null;

      cmonLog.debugLog(className, "closeSocket", "", "", "Socket closed successfully.");
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog (className, "closeSocket", "", "", "Exception", e);
    }
  }

  /**
   * closing thread
   */
  public synchronized void destroy()
  {
    cmonLog.debugLog(className, "destroy", "", "", "Method called");

    try
    {
      //Find and Remove key form map
      String threadKey = String.valueOf(this.hashCode);
      cmonLog.debugLog(className, "destroy", "", "", "Current Thread Key: '" + threadKey + "', for Thread Name: '" + serverThreadObj.getName() + "' and its Id: '" + serverThreadObj.getId() + "'");

      String mapThreadKey = null;
      int hC;
      int mapSize = threadStatMap.size();
      cmonLog.debugLog(className, "destroy", "", "", "Hashmap Size before removing thread details:" + mapSize);
      // get hash map keys
      Iterator itr = threadStatMap.keySet().iterator();
      cmonLog.debugLog(className, "destroy", "", "", "Itr has next:"+itr.hasNext());

      Object cavMonObject;

      while(itr.hasNext())
      {
        // Map key is matched by its hash code
        cavMonObject = itr.next();
        hC = cavMonObject.hashCode();
        cmonLog.debugLog(className, "destroy", "", "", "Hash code of Map Key is : '" + hC + "'");
        mapThreadKey = String.valueOf(hC);
        
        if(mapThreadKey.equals(threadKey))
        {
          threadStatMap.remove(cavMonObject);
          cmonLog.debugLog(className, "destroy", "", "", "Thread details for Map Thread Key: '" + mapThreadKey + "', is removed from map. Now, size of map is: '" + threadStatMap.size() +"'");
          break;
        }
      }

      cmonLog.debugLog(className, "destroy", "", "", "Current Hashmap Size: '" + threadStatMap.size() + "'. Now, stopping its thread.");
      closeSocket();

      serverThreadObj.stop();
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog (className, "destroy", "", "", "Exception", e);
    }

    cmonLog.debugLog(className, "destroy", "", "", "Method Ends.");
  }
}
