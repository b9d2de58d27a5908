/*
 * Keeps one TCP connection to the active NDC server for a given type of traffic and writes monitor
 * messages over it. makeConnection opens the socket and wraps its streams. connecToNDC retries
 * that for up to five minutes, writing the observer's data connection message after each connect,
 * and tells the observer to stop tests when the time runs out. sendDataToNDC and
 * sendDataHeartBeatMessage go through connecToNDC whenever the isConnected flag is false. A failed
 * write calls closeConnection, which clears the socket, host, port and flag so that the next send
 * reconnects.
 */
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import monitor.common.CmonLog;

public class TCPConnector
{
  private String className = "TCPConnector";
  private Socket socket = null;
  /**
   * Read timeout in milliseconds that makeConnection applies to each new socket.
   */
  private int timeOut; 
  /**
   * Flag kept alongside the socket. makeConnection sets it true after connecting; closeConnection
   * and failures set it false. The send methods test only this flag, while isConnected() also
   * checks the socket.
   */
  private boolean isConnected = false;
  private TestRunObserver testRunObserver = null;
  private CmonLog cmonLog = null;
  private BufferedReader bufferedReader = null;
  private String type = null;
  private DataOutputStream dataOutputStream = null;
  /**
   * Milliseconds since the epoch of the last connect or the last successful data send; it stays 0
   * until the first connection.
   */
  private long lastHeartBeatTS = 0;
  /**
   * Text of the socket from the last successful connect, used only in log messages; it keeps that
   * text after closeConnection.
   */
  private String socketAdress = "NA";
  private NDCServerInfo ndcServerInfo = null;
  /**
   * Host and port of the open connection; closeConnection resets them to the empty string and -1.
   */
  private String currentHost = "";
  private int currentPort = -1;

  public String getCurrentHost()
  {
    return currentHost;
  }

  public void setCurrentHost(String currentHost)
  {
    this.currentHost = currentHost;
  }

  public int getCurrentPort()
  {
    return currentPort;
  }

  public void setCurrentPort(int currentPort)
  {
    this.currentPort = currentPort;
  }
  
  public TCPConnector(NDCServerInfo ndcServerInfo, String type, int timeOut, CmonLog cmonLog, TestRunObserver testRunObserver)
  {
    this.ndcServerInfo = ndcServerInfo;
    this.type = type;
    this.cmonLog = cmonLog; 
    this.timeOut = timeOut;
    this.testRunObserver = testRunObserver;

    cmonLog.debugLogAlways(className, "contructor", "", "", "TCP connector is initialized. NDC: " + ndcServerInfo + ", Time out = " + timeOut + " ms, Type = " + type);
  }
  
  public long getLastHeartBeatTS()
  {
    return lastHeartBeatTS;
  }
  
  public void setLastHeartBeatTS(long lastHeartBeatTS)
  {
    this.lastHeartBeatTS = lastHeartBeatTS;
  }
 
  public String getSocketAddress()
  {
    return socketAdress; 
  }

  public boolean makeConnection()
  {
    // Connects to whatever host and port the server info reports as active at the time of the
    // call, so each retry in connecToNDC picks up a change of active server.
    return makeConnection(ndcServerInfo.currentActiveHost(), ndcServerInfo.currentActivePort());
  }

  public boolean makeConnection(String currentHost, int currentPort)
  {
    cmonLog.debugLog(className, "makeConnection", "", "", "method called. Active NDC = " +  currentHost + ":" + currentPort + ", Type = " + type );

    try 
    {
      // An earlier socket is closed first so its streams are not left open. closeConnection also
      // clears currentHost and currentPort, which is why they are assigned only after this step.
      if(socket != null && socket.isConnected()) 
      {
        cmonLog.debugLogAlways(className, "makeConnection", "", "", "Current connection(" +  socket.toString() + ") is not closed. Before making new connection, closing current connection.");
        closeConnection();
      }
 
      socket = new Socket();

      this.currentHost = currentHost;
      this.currentPort = currentPort;

      InetSocketAddress address = new InetSocketAddress(this.currentHost, this.currentPort);
      socket.connect(address); 

      // The flag goes true before the timeout and streams are set up; if either of those throws,
      // the catch puts it back to false.
      isConnected = true;

      //this is only debugging statement
      socketAdress = socket.toString();
      lastHeartBeatTS = System.currentTimeMillis();

      cmonLog.debugLogAlways(className, "makeConnection", "", "", "NDC [" + currentHost + ":" + currentPort + "] is connected for " + type + ", Socket = " + socketAdress);
     
      // With timeOut of 0 or less, SO_TIMEOUT stays at the socket default of 0, so reads wait
      // without limit.
      if(timeOut > 0 )
      {
        socket.setSoTimeout(timeOut);
        cmonLog.debugLogAlways(className, "makeConnection", "", "", "Setting Time Out = " + timeOut + " ms. NDC[" + currentHost + ":" + currentPort + "], Socket = " + socketAdress); 
      }
     
      //Getting reference of Data Output and input stream.
      dataOutputStream = new DataOutputStream(socket.getOutputStream()); 
      // The reader decodes with the platform default charset; callers reach these wrappers through
      // getDataOutputStream and getBufferedReader.
      bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
    } 
    catch (IOException e) 
    {
      cmonLog.errorLog(className, "makeConnection", "", "", "Caught exception in making connection to [" +  currentHost + ":" + currentPort + "], Socket = " + socketAdress + ", Type = " + type + ", Error: " + e.getMessage());
      isConnected = false;
      // Failure is reported only by the return value; socketAdress in the log may still show the
      // previous connection.
      return false; 
    }

    return true;  
  }

  public String getType()
  {
    return type;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public Socket getSocket()
  {
    return socket;
  }

  public DataOutputStream getDataOutputStream()
  {
    return dataOutputStream;
  }

  public BufferedReader getBufferedReader()
  {
    return bufferedReader;
  }
 
  /**
   * Requires a current connection, because socket is null after closeConnection.
   */
  public String getLocalAdress()
  {
    return socket.getLocalAddress().getHostAddress();
  }
  
  public synchronized boolean isConnected()
  {
    // Returns false while no socket exists or it never completed connect; otherwise the stored
    // flag decides. A socket the peer has closed therefore still counts as connected until a write
    // fails.
    if(socket == null)
    {
      return false;
    }

    if (!socket.isConnected()) 
    {
      return false; 
    }
    else
      return isConnected;
  }


  public synchronized void setConnected(boolean isConnected)
  {
    this.isConnected = isConnected;
    
    // Clearing the flag also closes the socket and streams, so the next send goes through
    // connecToNDC.
    if(!isConnected)
      closeConnection(); 
  }


  /**
   * These are the raw socket streams, not the buffered wrappers created in makeConnection.
   */
  public synchronized InputStream getInputStream() throws Exception
  {
    return socket.getInputStream();
  }

  public synchronized OutputStream getOutPutStream() throws Exception
  {
    return socket.getOutputStream();
  }

  public byte sendDataHeartBeatMessage(String testRun)
  {
    cmonLog.debugLog(className, "sendDataHeartBeatMessage", "", "", "method called. NDC [" + ndcServerInfo.getActiveNDCAddress() + "], Test Run = " + testRun + ", Socket = " + socketAdress);
 
    try  
    {
      // Reconnects lazily; connecToNDC can block for about five minutes before this returns -1.
      if(!isConnected)
      {
        cmonLog.debugLogAlways(className, "sendDataToNDC", "", "", "Connection is not available, making connection with NDC [" + ndcServerInfo.getActiveNDCAddress() + "], Type = " + type + ", Socket = " + socketAdress );

        if(!connecToNDC()) 
          return -1;
      }

      cmonLog.debugLogAlways(className, "sendDataHeartBeatMessage", "", "", "Sending Data connection message (" + testRunObserver.getDataConnectionMessage() + ") to NDC [" + ndcServerInfo.getActiveNDCAddress() + "], Socket = " + socketAdress);

      // Writes the heartbeat text from NDCMessages, encoded with the platform default charset.
      // Unlike sendDataToNDC, this does not update lastHeartBeatTS.
      dataOutputStream.write(NDCMessages.getDataHearBeatMessage().getBytes());
      dataOutputStream.flush(); 

      cmonLog.debugLogAlways(className, "sendDataHeartBeatMessage", "", "", "Data connection message has been send to NDC [" + ndcServerInfo.getActiveNDCAddress() + "], Socket = " + socketAdress);
     
    }
    catch(IOException e)
    {
      cmonLog.stackTraceLog(className, "sendDataHeartBeatMessage", "", "", "Caught exception to send Data Connection Message to NDC [" + ndcServerInfo.getActiveNDCAddress() + "]" , e);
      closeConnection();
      return -1;
    } 
    // Returns 1 on success and -1 on any connect or write failure.
    return 1;
  } 


  private boolean sendDataMessageToNDC()
  {
    cmonLog.debugLogAlways(className, "sendAckDataMessageToNDC", "", "", "method called. Socket = " + socketAdress);

    try
    {
      cmonLog.debugLogAlways(className, "sendAckDataMessageToNDC", "", "", "Sending Data connection message (" + testRunObserver.getDataConnectionMessage() + ") to Socket = " + socketAdress);

      // Written right after each connect in connecToNDC; a write failure closes the socket so the
      // retry loop starts over.
      dataOutputStream.write(testRunObserver.getDataConnectionMessage().getBytes());
      dataOutputStream.flush();

      cmonLog.debugLogAlways(className, "sendAckDataMessageToNDC", "", "", "Data connection message has been send to Socket = " + socketAdress);
      return true; 
    }
    catch(IOException e)
    {
      cmonLog.stackTraceLog(className, "sendAckDataMessageToNDC", "", "", "Caught exception to send Data Connection Message to NDC Socket = " + socketAdress, e);
      closeConnection();
      return false;
    }  
  }


  private boolean readAckMessageFromNDC()
  {
    cmonLog.debugLogAlways(className, "readAckMessageFromNDC", "", "", "method called. NDC Socket = " + socketAdress);

    try
    {
      // Sets a 20 second read timeout on the socket. It stays in place for later reads and
      // replaces the timeOut given to the constructor.
      socket.setSoTimeout(20000);
      // A null line means the peer closed the stream; any line counts as an acknowledgement,
      // whatever its content.
      if(bufferedReader.readLine() != null)
        return true;
      else
      {
        cmonLog.debugLogAlways(className, "readAckMessageFromNDC", "", "", "Connection is closed wiht NDC Socket = " + socketAdress);
        return false;
      } 
    }
    catch(SocketTimeoutException e)
    { 
      cmonLog.debugLogAlways(className, "readAckMessageFromNDC", "", "", "Socket Time Out with NDC Socket = " + socketAdress);
      // No reply within 20 seconds is treated as success, not as failure.
      return true;      
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "readAckMessageFromNDC", "", "", "Caught Exception in reading NDC Data Ack Message from NDC Socket = " + socketAdress, e);
      closeConnection(); 
      return false;
    }
  }


  public boolean connecToNDC()
  {
    cmonLog.debugLogAlways(className, "connecToNDC", "", "", "Connection is not available, making connection with NDC [" + ndcServerInfo + "], Type = " + type );
 
    // Start of the five minute retry window, which counts both connect time and sleeps.
    long startTime = System.currentTimeMillis(); 

    boolean connected;

    try
    { 
      do
      { 
        // Reset on each pass so a failed attempt is never taken for success.
        connected = false; 

        //trying to connect to NDC.
        if (makeConnection())
        {
          isConnected = true;

          // A connection counts only once the observer's data connection message is written; if
          // that fails, the socket is closed again before the retry sleep.
          if(!sendDataMessageToNDC())
          { 
            closeConnection();
          }
          else
            connected = true; 
        } 
        
        if(connected)
        {
          cmonLog.debugLogAlways(className, "connecToNDC", "", "", "Connection is made to NDC [" + ndcServerInfo.getActiveNDCAddress() + "], Socket = " + this.getSocketAddress());
          return true;
        }

        cmonLog.debugLogAlways(className, "connecToNDC", "", "", "Connection is not made to NDC [" + ndcServerInfo.getActiveNDCAddress() + "], again will try after = " + testRunObserver.getConnectionRetryInterval() + " ms.");

        try
        {
          // Example: with a 10000 ms retry interval and connects that fail at once, attempts start
          // at about 0, 10, 20 and so on up to 300 seconds, some 30 attempts in all. The elapsed
          // time is checked only after each sleep, so a slow connect can push the total past five
          // minutes.
          Thread.sleep(testRunObserver.getConnectionRetryInterval());
        } 
        catch(InterruptedException e)
        {
          // Interruption ends the retries at once and closes the connection.
          cmonLog.errorLog(className, "connecToNDC", "", "", "Current Thread is interrupted. NDC [" + ndcServerInfo + "]");
          closeConnection();
          return false;
        }

      } while(System.currentTimeMillis() - startTime <= 5 * 60 * 1000); // keep retrying for up to 5 minutes, connect time included

      cmonLog.debugLogAlways(className, "connecToNDC", "", "", "Max connect time is excced to make connection with NDC [" + ndcServerInfo.getActiveNDCAddress() + "], So All Test Run should be closed.");

      // Tells the observer to stop tests, since no connection could be made within the window.
      testRunObserver.setStopTest(true);

      isConnected = false; 

      closeConnection();
      
      //In this case all test runs should be close and we can not complete cmon automaticly.
      //so assuming that all Test run are close.
      return false;
    } 
    catch(Exception e)
    {
      // Any other exception ends the retries and returns false without closing the connection.
      cmonLog.stackTraceLog(className, "connecToNDC", "", "", "caught exception in making connection to NDC [" + ndcServerInfo + "]" , e);
      return false;
    }
  }


  /**
   * Synchronized, so two sendDataToNDC calls on one connector do not interleave their bytes on the
   * stream.
   */
  public synchronized byte sendDataToNDC(byte[] data, int length, String type, String prePostType, long timestamp)
  {
    cmonLog.debugLog(className, "sendDataToNDC", "", "", "Type = " + type + ", Data Size = " + length + " Bytes. NDC[" + ndcServerInfo.getActiveNDCAddress() + "]");
   
    try  
    {
      if(!isConnected)
      {
        cmonLog.debugLogAlways(className, "sendDataToNDC", "", "", "Connection is not available, making connection with NDC [" + ndcServerInfo.getActiveNDCAddress() + "], Type = " + type );

        if(!connecToNDC()) 
          return -1;
      }

      cmonLog.debugLog(className, "sendDataToNDC", "", "", "Sending data [" + NDCMessages.getPrePostDataMessage(prePostType) + (new String(data, 0, length))  + " NDC[" + ndcServerInfo.getActiveNDCAddress() + "], Socket = " + socketAdress);
      // Each payload is preceded by the prefix message for prePostType. Then exactly length bytes
      // from offset 0 of data are written, and both parts are flushed together.
      dataOutputStream.write(NDCMessages.getPrePostDataMessage(prePostType).getBytes());      
      dataOutputStream.write(data, 0, length);
      dataOutputStream.flush(); 

      cmonLog.debugLog(className, "sendDataToNDC", "", "", "Number of bytes (" + length + ") send to to NDC [" + ndcServerInfo.getActiveNDCAddress() + "], Socket = " + socketAdress);

      // The timestamp marks the last successful data send, which is what getLastHeartBeatTS
      // reports.
      setLastHeartBeatTS(System.currentTimeMillis());
    }
    catch(IOException e)
    {
      cmonLog.stackTraceLog(className, "sendDataToNDC", "", "", "Caught exception in sending monitor metrics to NDC[" + ndcServerInfo.getActiveNDCAddress() + "], Socket = "+ socketAdress, e);
      closeConnection();
      return -1;
    } 
    return 1;
  } 

 
  public boolean closeConnection()
  {
    cmonLog.debugLogAlways(className, "closeConnection", "", "", "method called, NDC[" + ndcServerInfo.getActiveNDCAddress() + "], Socket = " + socketAdress);
   
    try
    {
      // Closing the output stream also closes the socket, as java.net.Socket defines, so the later
      // socket.close() does nothing in that case. The stream fields keep their closed objects
      // until the next makeConnection replaces them.
      if(dataOutputStream != null)
        dataOutputStream.close();

      if(bufferedReader != null)
        bufferedReader.close();

      if(socket != null)
        socket.close(); 

      // Clearing socket makes isConnected() return false and lets makeConnection skip its own
      // close step.
      socket = null;
      currentHost = "";
      currentPort = -1; 

      isConnected = false; 

      cmonLog.debugLogAlways(className, "closeConnection", "", "", "Closed connection [" + ndcServerInfo.getActiveNDCAddress() + "], Type = " + type + ", Socket = " + socketAdress);
      return true;
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "closeConnection", "", "", "caught exception in closing connection [" + ndcServerInfo.getActiveNDCAddress() + "], Socket = " + socketAdress, e);
      // If a close throws, socket, host, port and flag keep their old values and false is
      // returned.
      return false;
    }
  }
}
