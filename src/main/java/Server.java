/*
 * Serves one accepted client connection. run() loops on tcpRecv(), which either reads a request
 * line or times out. The socket timeout is the sampling clock: each timeout makes run() re-run the
 * monitor command. Each request line is parsed into the shared MonParameters and recorded in
 * CavMonStats.threadStatMap under this Server. It is then handed to another handler, started as an
 * in-process monitor, or run as an external command whose output goes back on the socket. Teardown
 * closes the socket, stops the child process, drops the map entry and any counted session, then
 * stops the thread, so setServerThread() must precede run().
 */
import com.dorrerio.cavmon.server.ProcessJavaObjectRequest;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

public class Server implements Runnable
{
  /**
   * Tag passed as the first argument of every log call in this class.
   */
  private static String className = "Server"; 

  /**
   * Set to null by closeSocket(); tcpRecv() checks it for null to tell a ThreadDeath raised during
   * teardown from one raised while the socket is still open.
   */
  public Socket  clientSocket = null; //Socket handle for client
  
  /**
   * Not read in this class except to be passed, with the socket, to the data and control message
   * handlers.
   */
  public SocketChannel clientSC = null;
  
  /**
   * The one buffered reader over the socket input. The control, session and file handlers are
   * given this same reader, so lines it has already buffered are not lost, as they would be if a
   * second reader were opened over the same stream.
   */
  private BufferedReader  br = null;
  /**
   * Filled from clientSocket.toString() on each parsed message and passed with the test run to
   * TestRunMgr addMon/delMon, so it keeps its value after the socket is closed and nulled.
   */
  public String clientSocketName = ""; // Store Socket name for client
  /**
   * Raw socket output; sendOutputUsingByteBuffer() writes here directly, while outTOClient wraps
   * the same stream for event messages.
   */
  private OutputStream os = null;
  /**
   * Set by each start of a monitor command and reset to null by stopCmd(), which skips the kill
   * when it is already null.
   */
  Process pcs = null; // Process handle of the running monitor command
  /**
   * Stays -1 unless the child's pid could be read by reflection; getProcessID() then leaves it out
   * of log text.
   */
  int processID = -1;
  
  // Error Codes
  public static int SUCCESS         = 1;    /* Reserve 0 for child exit status */
  /**
   * Status codes shared by tcpRecv(), the dispatcher and run(): INIT_MONITOR marks a socket
   * timeout, that is, time for the next sample, IGNORE skips a message, and negative values end
   * the run loop.
   */
  private int INIT_MONITOR        = 2; 
  public static int END_MONITOR       = 3;
  public int IGNORE            = 4;
  public static int CONNECTION_CLOSED = 5;
  private int END_TEST_RUN      = 6;    //When End of Test Run arrives
  /**
   * FAIL is -1, the same value the dispatcher returns after handing the connection to another
   * handler, so that return also ends the run loop and tears the connection down.
   */
  public static int FAIL            = -1;
  public static int SEND_FAIL       = -2;
  private int PGM_ERROR         = -3;   // Monitor program exits 
  public static int FIRE_FAIL       = -4;
  public static int NOT_PROXY = 7; //not a proxy message

  /* Batch Job options */
  static final int NOT_BJ_OPTION         = 0;
  static final int BJ_OPTION_EXIT        = 1;
  static final int BJ_OPTION_PARSE_OUTPUT= 2;
  static final int BJ_OPTION_LOG_FILE    = 3;
  static final int BJ_OPTION_RUN_CMD     = 4;
  
  //Monitor types (tags)
  static final String STR_INIT_MONITOR = "init_monitor";
  static final String STR_END_MONITOR = "end_monitor";
  static final String STR_END_TEST_RUN = "end_test_run";
  static final String STR_START_TEST_RUN = "test_run_starts";
  static final String STR_RUNNING_TEST_RUN = "test_run_running";
  static final String STR_CM_INIT_MONITOR = "cm_init_monitor";
  static final String STR_CM_GET_FILE_REQ = "cm_get_file_req";
  static final String STR_NET_DIAGNOSTIC_GET_FILE_REQ = "send_net_diagnostics_data";
  static final String STR_CAVMON_STATS = "cavmon_stats";
  static final String JAVA_OBJ_REQ = "java_object_req";
  static final String ND_BOOT_STRAP_OBJ_REQ = "nd_boot_strap_config";
  static final String STR_ND_DATA_MSG = "nd_data_msg_req";
  static final String STR_ND_CONTROL_MSG = "nd_control_req";
  static final String STR_ND_DATA_MSG_LOG4J = "app_log_data_req";
  static final String STR_ND_DATA_MSG_AUTO_SENSOR = "auto_sensor_thread_hotspot_data_req";
  
  static final String STR_PROXY_CONTROL_CONNECTION = "ProxyControlConnection";
  static final String STR_PROXY_DATA_CONNECTION = "ProxyDataConnection";
  static final String STR_INIT_CHECK_MONITOR = "init_check_monitor";

  //CMON Server Session
  static final String STR_START_SESSION = "START_SESSION";
  /**
   * START_SESSION_FORCED opens a session like START_SESSION but bypasses the maximum session check
   * and is never counted.
   */
  static final String STR_START_SESSION_FORCED = "START_SESSION_FORCED";

  static final String SHELL_FOR_REMOTE = "/opt/dorrerio/monitors/bin/cm_remote_data";

  //Monitor Options
  static final int RUN_EVERY_TIME_OPTION = 1;
  /**
   * RUN_EVERY_TIME (1) runs the command once per sample and sends one line; RUN_ONLY_ONCE (2)
   * starts it once and streams every line it prints until it exits. Any other option value is
   * ignored by the dispatcher.
   */
  static final int RUN_ONLY_ONCE_OPTION = 2;

  //Monitor Access
  static final int RUN_LOCAL_ACCESS = 1;
  /**
   * With remote access, output lines are skipped up to the "Data Start Now:..." marker and the
   * line after it; local output is used from its first line.
   */
  static final int RUN_REMOTE_ACCESS = 2;
  
  // Monitor Errors to be sent on Display Screen
  static String ERR_NO_DATA_FROM_MON = "Error: No data available from monitor\n"; 
  /**
   * These texts are sent to the client itself, not only logged: no data after an empty sample,
   * command exited (followed by captured standard error), and exception during a check monitor.
   */
  static String ERR_MON_CMD_EXITED = "Error: Monitor command exited\n"; 
  static String ERR_MON_EXCEPTION = "Error: Exception in reading monitor output\n"; 

  private CmonLog cmonLog = null;
  private CmonConfig cmonConfig = null;
  public CmonUtils cmonUtils = null;
  private CmonTraceLog cmonTraceLog = null;  
  /**
   * Records which monitors belong to which test run; addMon() in the dispatcher is balanced by
   * delMon() in endMon() and endMonitorThread().
   */
  public TestRunMgr testRunMgr;
  /**
   * One instance per connection, updated in place by each parsed request line; the run loop, the
   * timeout arithmetic and the run methods all read its current values.
   */
  public MonParameters monParameters;
  /**
   * Closed and nulled by closeSocket(); used here only for event messages sent by check monitors.
   */
  public DataOutputStream outTOClient = null;
  /**
   * Created only for a check monitor with a non-zero batch job success criterion; run() reuses it
   * on later samples.
   */
  BatchJob batchJob = null;
  public int seqNum;
  /**
   * Set by setServerThread(); destroy() stops it and then clears it.
   */
  private Thread serverThread = null;
  private CavMonStats statsObj = null;
  /**
   * Duration of the last monitor run in ms; tcpRecv() subtracts it from the frequency to get the
   * next socket timeout. The start value -1 makes the first timeout one millisecond longer than
   * the frequency, for example 10000 gives 10001.
   */
  private long totalTimeTakenByMon = -1;
  /**
   * Cleared before the decrement in destroy(), so the shared count is released at most once per
   * Server.
   */
  private boolean sessionCounted = false; // true while this server holds one of the counted sessions
  
  public ProxyMonitor proxyMonitor = null;
  public String strRecvLine = "";  //received line from NStorm
  /**
   * Created afresh for each message whose origin field is non-empty.
   */
  public ProxyMsgHandler proxyMsgHandler = null;
  
  /**
   * 
   * @param s Client Socket Object
   * @param sc Client Socket Channel
   * @param n Sequence number of this server
   * @param trMgr Test run manager
   * @param config CMON configuration
   * @param log CMON log
   * @param trLog CMON trace log
   */
  Server(Socket s, SocketChannel sc, int n, TestRunMgr trMgr, CmonConfig config, CmonLog log, CmonTraceLog trLog)
  {
    log.debugLog(className, "Server", "","", "Method called. New Server started");
    clientSocket = s;
    clientSC = sc;
    cmonConfig = config;
    cmonLog = log;
    cmonTraceLog = trLog;
    testRunMgr = trMgr;
    seqNum = n;
    cmonUtils = new CmonUtils(cmonConfig, cmonLog, "");
    // MonParameters gets a back-reference to this Server along with the socket.
    monParameters = new MonParameters(n, clientSocket, this, cmonUtils, cmonLog, cmonConfig);

    // If opening either stream throws, closeSocket() closes and nulls whatever exists, leaving br,
    // os and clientSocket null.
    try 
    {
        // Input Stream
      cmonLog.debugLog(className, "Server", "", "","Opening Input/Output Streams");
      br = new   BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
      // Output Stream
      os = clientSocket.getOutputStream();
      outTOClient = new DataOutputStream(os);
    } 
    catch (IOException e)
    { 
      cmonLog.stackTraceLog(className, "Server", "", "","Socket: " + clientSocket.toString() + "Exception", e); 
      closeSocket(); 
    } 
  }
  
 /**
  * This method is for cleanup all parameters used by this object.
  */
  
  public synchronized void destroy()
  {
    // Synchronized so two teardown paths, such as endMonitorThread() from a monitor and the
    // server's own endMon(), do not interleave; closeSocket() and stopCmd() both check for null,
    // so repeated steps only log.
    cmonLog.debugLog(className, "destroy", "", "", "Method called");
    try
    {
      // Closing the socket first makes any readLine() the server thread is blocked in fail, so the
      // thread does not stay waiting on input.
      closeSocket();
      stopCmd();

      // Removing thread from Hashmap    
      String currentThreadId = String.valueOf(this.serverThread.getId());
      String currentKey = String.valueOf(this.hashCode());
      cmonLog.debugLog(className, "destroy", "", "", "Current Thread Key: '" + currentKey + "', for Thread Name: '"+ this.getServerThread().getName() + "' and its Id: '" + this.getServerThread().getId() + "'");

      int sizeOfHashMap = CavMonStats.threadStatMap.size();
      cmonLog.debugLog(className, "destroy", "", "", "Hashmap Size before removing thread details:" + sizeOfHashMap);

      // Entries are matched by comparing the hashCode string of each Server key with this
      // object's; the first match is removed and the loop stops.
      Iterator mapIterator = CavMonStats.threadStatMap.keySet().iterator();
        
      while(mapIterator.hasNext())
      {
        Object key =  mapIterator.next();
        // Keys are the Server objects the dispatcher puts into the map, so the cast holds for
        // entries added on that path.
        Server server = (Server) key;
        
        MonParameters monParameters = CavMonStats.threadStatMap.get(key);
        
        if(monParameters == null)
        {
          cmonLog.debugLog(className, "destroy", "", "", "Not able to retrive MonParameters from CavMonStats Map, as MonParameters is null.");
          continue;
        }
        
        monParameters.getTestRun();
        String mapKey = String.valueOf(key.hashCode());
        String mapThreadId = String.valueOf(server.getServerThread().getId());
       
        if(mapKey.equals(currentKey))
        {
          cmonLog.debugLog(className, "destroy", "", "", "Removing monitor from Map, Map Thread Key: '" + mapKey + "', for Thread Name: '"+ server.getServerThread().getName() + "' and its Id: '" + server.getServerThread().getId() + "'");

          try
          {
            // Removing through the iterator keeps the ongoing iteration valid, which removing
            // through the map itself would not.
            mapIterator.remove();
          }
          catch (Exception e)
          {
            cmonLog.stackTraceLog(className, "destroy", "", "", "Thread details for Map Thread Key: '" + mapKey + "', is removed from map. Now, size of map is: '" + CavMonStats.threadStatMap.size() + "'", e);      
          }

          cmonLog.debugLog(className, "destroy", "", "", "Thread details for Map Thread Key: '" + mapKey + "', is removed from map. Now, size of map is: '" + CavMonStats.threadStatMap.size() + "'");
          break;
        }
      }
      
      cmonLog.debugLog(className, "destroy", "", "", "Current Hashmap Size: '" + CavMonStats.threadStatMap.size() + "'. Now, stopping its thread.");
      
      // sessionCounted is true only for a START_SESSION that passed the limit check, so forced
      // sessions and other requests never decrement the shared count.
      if (sessionCounted)
      {
        sessionCounted = false;
        int sessionCount = CavMonAgent.serverSessionCount.decrementAndGet();
        cmonLog.debugLog(className, "destroy", "","","Currently active server session count is  "+sessionCount);
      }
      
      // When destroy() runs on the server thread itself, stop() raises ThreadDeath on that thread.
      // It is an Error, not an Exception, so the catch below does not take it and the null
      // assignment after it is not reached.
      this.serverThread.stop();
    } 
    catch (Exception e)
    {
      cmonLog.stackTraceLog(className, "destroy", "", "", "Exception", e);
    }
    
    // Reached when the stopped thread is another thread, or after a caught exception.
    this.serverThread = null;
  }
  
  /**
   * Must be called before the thread runs: the dispatcher logs this thread's name and id,
   * ProcessJavaObjectRequest receives it, and destroy() stops it.
   */
  public void setServerThread(Thread serverThread)
  { 
    this.serverThread = serverThread;
  }
  public Thread getServerThread()
  { 
    return this.serverThread;
  }
  
  @Override
  public void run() 
  { 
    // Holds the last status so endMon() can tell a finished test run from an error or an end
    // request.
    int status = 0;
    long timeInMil;
    cmonLog.debugLog(className, "run", "", "", "Method called. New Server thread started");
    while(true)
    {
      cmonLog.debugLog(className, "run", "", "", "Calling tcpRecv() to get data from NetStorm/Client");
      // Returns only on a timeout (INIT_MONITOR) or on a status that stops message reading;
      // SUCCESS and INIT_MONITOR from the dispatcher keep tcpRecv() reading.
      status = tcpRecv();
      cmonLog.debugLog(className, "run", "", "", "status from tcpRecv() is " + status);
      
      // END_TEST_RUN is passed on to endMon(), which then only closes the socket and skips delMon,
      // stopCmd and destroy.
      if (status == END_TEST_RUN)
      {
        cmonLog.debugLog(className, "run", "", "", "Test run is over");
        break;
      }

      if (status < 0 || status == END_MONITOR || status == CONNECTION_CLOSED)
      {
        if ((status == END_MONITOR) || (status == CONNECTION_CLOSED))
        {
          cmonLog.debugLog(className, "run", "", "", "Got END_MONITOR or Check Monitor is over or Connection closed by client");
        } 
        else
        {
          cmonLog.debugLog(className, "run", "", "", "status from tcpRecv() is error");
        }
        break;
      }
      
      // An ignored line leaves the monitor as it was configured; the loop goes straight back to
      // reading without taking a sample.
      if (status == IGNORE)
      {
        cmonLog.debugLog(className, "run", "", "", "Ignoring received message");
        continue;
      }
      
      // Reaching here means the socket timed out, so one sample is due for whatever type the last
      // parsed request set.
      timeInMil = System.currentTimeMillis();
      if (monParameters.getType().equals(STR_INIT_CHECK_MONITOR))
      {
        if (monParameters.getBatchJobSuccessCriteria() == 0) { // Normal Check Monitor so running check monitor cmd only once and give stats
          status = runAppAndSendOuputForCheckMon();
        }
        else
        { //Batch Job check Monitor
          // batchJob was created when the first check monitor request with a success criterion was
          // dispatched; every later sample reuses that object.
          status = batchJob.runBatchJob();
        }
      }
      else
      {
        // For RUN_EVERY_TIME this runs the command, sends one line and stops it; for RUN_ONLY_ONCE
        // it streams until the command exits and returns PGM_ERROR, which ends the loop.
        status = runAppAndSendOuput(monParameters.getPgmPath(), monParameters.getFrequency());
      }
      // The measured time shortens the next socket timeout in tcpRecv(): with a 10000 ms frequency
      // and a 3000 ms run, the next wait is 7000 ms.
      totalTimeTakenByMon = System.currentTimeMillis() - timeInMil;
      cmonLog.debugLog(className, "run", "", "", "Status from runAppAndSendOuput() : "+ status);
      // SUCCESS returns to tcpRecv() for the next wait; PGM_ERROR, the send and start failures and
      // END_MONITOR all end the loop.
      if ((status < 0)|| (status == END_MONITOR))
      {
        cmonLog.debugLog(className, "run", "", "", "Status from runAppAndSendOuput() is less than zero or got END_MONITOR from client");
        break;
      }
    }
    cmonLog.debugLog(className, "run", "", "", "Calling the method to stop the process after while loop and closing socket");
    endMon(status);
  }
  
  private void endMon(int status)
  {
    // The socket is closed in every case; delMon, stopCmd and destroy run for every status except
    // END_TEST_RUN, so after a test run ends the monitor stays registered with TestRunMgr.
    cmonLog.debugLog(className, "endMon", "", "", "Method Called.");

    closeSocket();

    if (status != END_TEST_RUN)
    {
      testRunMgr.delMon(monParameters.getTestRun(), monParameters, clientSocketName);
      stopCmd();
      destroy();
    }
  }
  
  public void closeSocket() 
  {
    try 
    {
      // Each stream is closed only if non-null and then nulled, so a second call only logs. If one
      // close throws, the later ones are skipped and the catch logs the exception.
      if(clientSocket != null)
        cmonLog.debugLog(className, "closeSocket", "","", "Method called. Socket = " + clientSocket.toString());
      else
        cmonLog.debugLog(className, "closeSocket", "","", "Method called."); 
      if (br != null){
        br.close(); 
      }
      br = null;
      if (outTOClient != null){
        outTOClient.close();
      }
      outTOClient = null;
      if (os != null) {
        os.close();
      }
      os = null;

      if (clientSocket != null) {
        clientSocket.close();
      }
      clientSocket = null;
      cmonLog.debugLog(className, "closeSocket", "", "", "Socket closed successfully."); 
    } 
    catch (Exception e) { cmonLog.stackTraceLog(className, "closeSocket", "", "","Exception", e); } 
  } 

  /**
   * 
   * @param sendLine This line will be sent to the output stream of socket
   * @return true if the line was sent
   */
  
  public boolean sendOutput(String sendLine) 
  {
    cmonLog.debugLog(className, "sendOutput", "", "", "Sending result to NetStorm. Result = " + sendLine);
    // getBytes() encodes with the platform default charset.
    byte[] byteData = sendLine.getBytes();
    return sendOutputUsingByteBuffer(byteData,  byteData.length);
  }
  
  public boolean sendOutputUsingByteBuffer(byte[] byteData, int length) 
  {
    try 
    {
      cmonLog.debugLog(className, "sendOutputUsingByteBuffer", "", "", "Sending result to NetStorm in byte chunk. Chunk size = " + length);
      // Writes all length bytes to the raw socket stream and flushes at once, so each result
      // reaches the client without waiting for more output.
      os.write(byteData, 0, length);
      os.flush(); 
      return true;
    } 
    catch (Exception e) 
    { 
      cmonLog.errorLog(className, "sendOutputUsingByteBuffer", "", "", "Exception in sending result to NetStorm. Test run may be stopped. Monitor = " + monParameters.toString() + " ,Socket: " + clientSocket.toString() + ", Exception = " + e.getMessage());
      // A failed write means the client can no longer be reached, so the running monitor command
      // is killed before false is returned; callers turn false into SEND_FAIL.
      stopCmd(); 
      return false; 
    }
  }
  
  public int tcpRecv()//Reads messages from the NetStorm socket; a socket timeout means the next sample is due
  { 
    try 
    {
      // Loops until a read times out or the dispatcher returns a status other than SUCCESS or
      // INIT_MONITOR.
      do {
        cmonLog.debugLog(className, "tcpRecv", "", "", "Monitor is = " + monParameters.getPgmPath() + ", frequency = " + monParameters.getFrequency() + ", Time taken by monitor = " + totalTimeTakenByMon);

        // A frequency of -1 leaves the timeout the socket already has: 0, meaning no timeout,
        // after an ignored line, or the value the dispatcher set.
        if (monParameters.getFrequency() != -1){
        // Timeout is the frequency minus the last run's duration, so samples stay about one
        // frequency apart: 10000 - 2500 gives 7500 ms.
        long sleepTime = monParameters.getFrequency() - totalTimeTakenByMon;
          // A run as long as the frequency or longer gives 0 or less, and a timeout of 0 would
          // mean wait forever, so the full frequency is used instead: a 10000 frequency with a
          // 12000 ms run gives 10000.
          if (sleepTime <= 0)
          {
            sleepTime = monParameters.getFrequency();
            cmonLog.errorLog(className, "tcpRecv", "", "", "Total time taken by monitor '" + monParameters.getPgmPath() + "' is greater than frequency (frequency/totalTimeTakenByMon) = (" + monParameters.getFrequency() + "/" + totalTimeTakenByMon + "), so using frequency as socket timeout. Timeout  = " + sleepTime);
          }
        cmonLog.debugLog(className, "tcpRecv", "", "", "Setting Socket timeout. Timeout  = " + sleepTime);
        // The long is cast to int, so the frequency must fit in int milliseconds.
        clientSocket.setSoTimeout((int)sleepTime);
        }
        try 
        {
          cmonLog.debugLog(className, "tcpRecv", "", "", "Reading message from netstorm");
          // The same reader serves heartbeat reads and the handlers that take over the connection.
          strRecvLine = br.readLine();// This operation will block
          // null means end of stream: the client has closed its side.
          if(strRecvLine == null)
          {
            cmonLog.errorLog(className, "tcpRecv", "","", "Read returned null (Connection closed). Test run may be over. " + clientSocket.toString());
            return CONNECTION_CLOSED;
          }
          else{
            cmonLog.debugLog(className, "tcpRecv", "","", "Message from netstorm = " + MonParameters.hidePasswd(strRecvLine)); 
          }
        } 
        catch(SocketTimeoutException e) 
        {
          cmonLog.debugLog(className, "tcpRecv", "", "", "Socket TimeOut. Going to run command for next sample Socket: " + clientSocket.toString());
          // A timeout is the normal signal for the next sample, so it is returned as INIT_MONITOR
          // rather than treated as an error.
          return INIT_MONITOR;
        } 
        catch(SocketException e)
        {
          // This includes the SocketException from a read on a socket that another thread's
          // teardown has closed.
          cmonLog.errorLog(className, "tcpRecv", "", "", "Socket exception. Test run may be over, Socket: " + clientSocket.toString());
          return CONNECTION_CLOSED;
        }

        cmonLog.debugLog(className, "tcpRecv", "","", "Calling procMsgFromNetstorm()");
        // The frequency is saved first because parsing the line overwrites it in the shared
        // MonParameters.
        int frequency = monParameters.getFrequency();
        int res = procMsgFromNetstorm(strRecvLine);
      if (res == IGNORE) // an ignored line runs nothing: it leaves the frequency as it was
      {
        monParameters.setFrequency(frequency);
        // With a previous frequency of -1 the timeout is cleared to 0, so the next read blocks
        // until a line arrives instead of waking on a timeout the ignored line may have left.
        if (frequency == -1)
          clientSocket.setSoTimeout(0);
      }
      if (res != SUCCESS && res != INIT_MONITOR) // on INIT_MONITOR wait again for the timeout before the next run
      {
        // IGNORE, END_MONITOR, FAIL (-1, also the hand-off return) and the run failures all go
        // back to run().
        return res;
      }
      }while(true);
    } 
    catch (ThreadDeath td) // a monitor ended through CmonUtils' exit helper ends as any other
    {
      if (clientSocket == null) // already closed by destroy() or endMonitorThread()
        throw td;
      // With the socket still open, returning FAIL instead of rethrowing lets run() reach
      // endMon(), which deletes the monitor from the test run and releases its map entry.
      cmonLog.debugLog(className, "tcpRecv", "", "", "Monitor thread ended by the monitor, Socket: " + clientSocket.toString());
      return FAIL;
    }
    catch (Exception e) 
    {
      // Any other exception, such as an IOException from the read, ends the run loop through FAIL.
      cmonLog.stackTraceLog(className, "tcpRecv", "", "","Socket: " + clientSocket.toString() + " Exception", e);  
      return FAIL;
    }
    
  }
  
  
  
  /**
   * Parses a message from NetStorm and dispatches it by its type.
   * 
   * @return status of the processing, -1 if the request was handed over to another handler
   */
  
  public int procMsgFromNetstorm(String strLine) 
  { 
    // Returns SUCCESS or INIT_MONITOR to keep reading, IGNORE for an unusable line, END_MONITOR to
    // stop, or -1 after a hand-off. Because -1 equals FAIL, run() ends and endMon() closes the
    // connection once the handler has returned.
    cmonLog.debugLog(className, "procMsgFromNetstorm", "","", "Method called. Message = "+ MonParameters.hidePasswd(strLine));

    // The shared MonParameters is updated in place from this line, so the getters used below and
    // by the run loop reflect this message.
    monParameters.parseMonParams(strLine);
    clientSocketName = clientSocket.toString();
    
    // put() with the same Server key replaces the earlier entry, so each connection has at most
    // one entry, and destroy() removes it again.
    CavMonStats.threadStatMap.put(this, monParameters);
    
    cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "Thread Detail for '" + this.hashCode() + "' object is added in map. Thread Name: '"+ this.getServerThread().getName() + "', and its Id: " + this.getServerThread().getId() + "'. Now, size of Map is:" + CavMonStats.threadStatMap.size());
    
    if(!monParameters.getOriginCmon().equals("")) // an empty origin means it is not a proxy message
    {
      proxyMsgHandler = new ProxyMsgHandler(cmonLog, cmonConfig, this);
      // Any result other than NOT_PROXY means the proxy handler took the request; this server is
      // then destroyed before END_MONITOR is returned.
      int retVal = proxyMsgHandler.checkAndProcessProxyMonitors(strLine);
      
      if(retVal != NOT_PROXY)
      {
        destroy();// closes the socket and stops this server
        return END_MONITOR;
      }
    }
    
    // end_monitor sent as a request line stops the monitor: tcpRecv() returns it and run() tears
    // down.
    if (monParameters.getType().equals(STR_END_MONITOR))
    {
      return END_MONITOR;
    }
    else if(monParameters.getType().equals(STR_ND_DATA_MSG) || monParameters.getType().equals(STR_ND_DATA_MSG_LOG4J) || monParameters.getType().equals(STR_ND_DATA_MSG_AUTO_SENSOR))
    {
      cmonLog.debugLog(className, "procMsgFromNetstorm", "","", "monParameters = "+monParameters.getType().toString()+ "Total String = " + strLine);
      
      // The data handler gets the socket, channel and line; when its start method returns, the -1
      // ends this server's loop.
      NDDataHandler ndRequest = new NDDataHandler(this, clientSocket, clientSC, monParameters, strLine, cmonConfig, cmonLog);
      ndRequest.startNDDataCommunication();
      return -1;
    }
    else if(monParameters.getType().equals(STR_ND_CONTROL_MSG))
    {
      cmonLog.debugLog(className, "procMsgFromNetstorm", "","", "monParameters = "+monParameters.getType().toString()+ "Total String = " + strLine);
      NDMessageHandler ndRequest = new NDMessageHandler(this, clientSocket, clientSC, monParameters, strLine, cmonConfig, cmonLog);
      ndRequest.startNDMessageCommunication();
      return -1;
    }
    else if(monParameters.getType().equals(STR_START_TEST_RUN) || monParameters.getType().equals(STR_RUNNING_TEST_RUN)||
            monParameters.getType().equals(STR_END_TEST_RUN))
    {
      cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "Type = " + monParameters.getType());
      // The control manager gets the shared reader so it keeps reading the same buffered stream;
      // test run start, running and end messages all go here.
      CavMonControlMgr controlMgr = new CavMonControlMgr(this, monParameters, testRunMgr, cmonLog, cmonConfig, br, cmonTraceLog);
      controlMgr.startControlCommunication(strLine);
      return -1;
    }

    else
    {
      if ((monParameters.getType().equals(STR_INIT_MONITOR)) ||
          (monParameters.getType().equals(STR_CM_INIT_MONITOR)) ||
          (monParameters.getType().equals(STR_INIT_CHECK_MONITOR)) ||
          (monParameters.getType().equals(STR_START_SESSION)) ||
          (monParameters.getType().equals(STR_START_SESSION_FORCED)) ||
          (monParameters.getType().equals(STR_CM_GET_FILE_REQ)) ||
          (monParameters.getType().trim().equals(STR_NET_DIAGNOSTIC_GET_FILE_REQ.trim())) ||
          (monParameters.getType().trim().equals(JAVA_OBJ_REQ.trim())) ||
          (monParameters.getType().trim().equals(ND_BOOT_STRAP_OBJ_REQ.trim())) ||
          (monParameters.getType().trim().equals(STR_CAVMON_STATS.trim())))
      {
        // A RUN_EVERY_TIME request without a positive frequency gets 10000 ms. For example, option
        // 1 with frequency 0 becomes 10000, while option 2 with frequency 0 stays 0 and is ignored
        // by the next check.
        if ((monParameters.getFrequency() <= 0) && (monParameters.getOption() == RUN_EVERY_TIME_OPTION)) 
        {
          cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "Option is RUN EVERY TIME. set frequency  = 10000");
          monParameters.setFrequency(10000);//if option send is 1 and frequency is not set, so we have set it to 10000ms
        }

        // This check comes before the special types, so stats, object, session and file requests
        // also need a positive frequency or option 1.
        if (monParameters.getFrequency() <= 0)
        {
          cmonLog.errorLog(className, "procMsgFromNetstorm", "", "","Ignore due to mismatch in frequency. frequecy = "+monParameters.getFrequency());  
          return IGNORE;
        }

        cmonLog.debugLog(className, "procMsgFromNetstorm", "", "","Type is:" + monParameters.getType()); 
        
        Thread serverThread = null;

        if (monParameters.getType().equals(STR_CAVMON_STATS))
        {
          cmonLog.debugLog(className, "procMsgFromNetstorm", "", "","Mon type is '"+STR_CAVMON_STATS+"', so creating CavMonStat Object"); 

          // Handled before addMon(), like the object and session requests, so these are never
          // registered with TestRunMgr.
          CavMonStats stats = new CavMonStats(this);
          stats.startCmonStats(); 
          return -1;
        }
        
        if ((monParameters.getType().equals(JAVA_OBJ_REQ)) || (monParameters.getType().equals(ND_BOOT_STRAP_OBJ_REQ)))
        {
          
          cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "Creating ProcessJavaObjectRequest Object.");
          // Passes the shared thread map and this Server's hash code, the same key form destroy()
          // matches on.
          ProcessJavaObjectRequest poRequest = new ProcessJavaObjectRequest(clientSocket, this.serverThread, CavMonStats.threadStatMap, this.hashCode(), cmonConfig, cmonLog);
          
          cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "Calling processJavaObjectRequest Method.");
          poRequest.processJavaObjectRequest();
          
          return -1;
        }
        else if ((monParameters.getType().equals(STR_START_SESSION)) || (monParameters.getType().equals(STR_START_SESSION_FORCED)))
        {
          if (monParameters.getType().equals(STR_START_SESSION)) {
            // can't start sessions more than the maximum limit
            int activeCount = CavMonAgent.serverSessionCount.incrementAndGet() - 1;
            int maxSessionCount =  CavMonAgent.maxServerSessionLimit;
            if (activeCount >= maxSessionCount) {
              CavMonAgent.serverSessionCount.decrementAndGet();
              cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Server session request client ( " + clientSocket.toString() + " ) can not be completed. beacuse cmon reached on max session limit as - " + maxSessionCount);
              // The refusal is sent to the client as text, and the -1 then ends this connection.
              sendOutput("Session is not started due to maximum session limit of " + maxSessionCount + " exceeded. Active sessions count is " + activeCount + "\n");
              return -1;
            }

            int sessionCount = activeCount + 1;
            // Marks the slot so destroy() gives it back exactly once.
            sessionCounted = true;
            cmonLog.debugLog(className, "procMsgFromNetstorm", "","","Currently active server session count is:- "+sessionCount); 
          }
          
          // Forced sessions skip the counting block and arrive here directly.
          ServerSession session = new ServerSession(this, monParameters, cmonLog, cmonConfig, br);
          session.startSession();
          return -1;
        }
      
        // Every request that gets past this point, including file requests, is registered with the
        // test run; endMon() and endMonitorThread() remove it.
        testRunMgr.addMon(monParameters.getTestRun(), monParameters, clientSocketName);

        // Instantiate Object for File Pull (At Client Side)
        if (monParameters.getType().equals(STR_CM_GET_FILE_REQ))
        {
          // The file sender reads further requests from the shared reader; the -1 returned
          // afterwards closes the connection.
          ServerSendFile file = new ServerSendFile(this, monParameters, cmonLog, cmonConfig, br);
          file.startSendFile(); 
          return -1;
        }
        
        // Instantiate Object for sending net diagnostics data
        if (monParameters.getType().equals(STR_NET_DIAGNOSTIC_GET_FILE_REQ))
        {
          SendDataForNetDiagnosis file = new SendDataForNetDiagnosis(this, monParameters, cmonLog, cmonConfig, br);
          file.startSendFile(monParameters.getCmdArgs().trim());
          return -1;
        }
        // Set socket timeout for the monitor
        try 
        {
          cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "Socket Time Out = "+CavMonAgent.monSocketTimeOut);
          // This timeout bounds heartbeat reads while output is streamed; tcpRecv() replaces it on
          // its next pass whenever a frequency is set.
          clientSocket.setSoTimeout(CavMonAgent.monSocketTimeOut); 
        } 
        catch (Exception e){
          cmonLog.stackTraceLog(className, "procMsgFromNetstorm", "","", "Exception in setting socket timeout = " + monParameters.toString(), e);
        }

        // Monitors that run as threads inside this agent
        if(monParameters.bolRunAsThread)
        { 
          if(monParameters.ThreadProgram.equals("cm_weblogic_monitor"))
          {  
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_weblogic_monitor = " + monParameters.cmdArgs);
            cm_weblogic_monitor weblogic_monitor = new cm_weblogic_monitor(this);
            weblogic_monitor.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_rabbit_mq_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_rabbitMq_monitor = " + monParameters.cmdArgs);
            cm_rabbit_mq_stats rabbit_mq_stats = new cm_rabbit_mq_stats(this);
            rabbit_mq_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_jboss_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_jboss_stats = " + monParameters.cmdArgs);
            cm_jboss_stats jboss_stats = new cm_jboss_stats(this);
            jboss_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_jboss_eap_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_jboss_eap_stats = " + monParameters.cmdArgs);
            cm_jboss_eap_stats jboss_eap_stats = new cm_jboss_eap_stats(this);
            jboss_eap_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_java_jmx"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_java_jmx = " + monParameters.cmdArgs);
            cm_java_jmx javaJmx = new cm_java_jmx(this);
            javaJmx.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_windows_networkdelay_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_windows_networkdelay_stats = " + monParameters.cmdArgs);
            cm_windows_networkdelay_stats networkdelay_stats = new cm_windows_networkdelay_stats(this);
            networkdelay_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_windows_cpu_load_info"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_windows_cpu_load_info = " + monParameters.cmdArgs);
            cm_windows_cpu_load_info cpu_load_info = new cm_windows_cpu_load_info(this);
            cpu_load_info.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_coherence_ex"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_coherence_ex = " + monParameters.cmdArgs);
            cm_coherence_ex coherence_ex = new cm_coherence_ex(this);
            coherence_ex.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_apache_solr_mbean_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_apache_solr_mbean_stats = " + monParameters.cmdArgs);
            cm_apache_solr_mbean_stats apache_solr_mbean_stats = new cm_apache_solr_mbean_stats(this);
            apache_solr_mbean_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_hadoop_service_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_hadoop_service_stats = " + monParameters.cmdArgs);
            cm_hadoop_service_stats hadoop_service_stats = new cm_hadoop_service_stats(this);
            hadoop_service_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_apache_tomcat_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_apache_tomcat_stats = " + monParameters.cmdArgs);
            cm_apache_tomcat_stats tomcat_stats = new cm_apache_tomcat_stats(this);
            tomcat_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_kafka_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_kafka_stats = " + monParameters.cmdArgs);
            cm_kafka_stats kafka_stats = new cm_kafka_stats(this);
            kafka_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_redis_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_redis_stats = " + monParameters.cmdArgs);
            cm_redis_stats redis_stats = new cm_redis_stats(this);
            redis_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_zookeeper_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_zookeeper_stats = " + monParameters.cmdArgs);
            cm_zookeeper_stats zookeeper_stats = new cm_zookeeper_stats(this);
            zookeeper_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_async_server_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_async_server_states = " + monParameters.cmdArgs);
            cm_async_server_stats stats = new cm_async_server_stats(this);
            stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_server_health_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_server_health_stats = " + monParameters.cmdArgs);
            cm_server_health_stats stats = new cm_server_health_stats(this);
            stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_etcd_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_etcd_stats = " + monParameters.cmdArgs);
            cm_etcd_stats stats = new cm_etcd_stats(this);
            stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_java_gc_ex"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_java_gc_ex = " + monParameters.cmdArgs);
            cm_java_gc_ex gc_ex = new cm_java_gc_ex(this);
            gc_ex.startMonitor();
            cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "startMonitor of cm_jaav_gc_ex has finished .prgArgs =");
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_tibco_svc_time"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_tibco_svc_time = " + monParameters.cmdArgs);
            cm_tibco_svc_time cm_tibco_svc_time = new cm_tibco_svc_time(this);
            cm_tibco_svc_time.startMonitor();
            cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "startMonitor of cm_tibco_svc_time has finished .prgArgs =");
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_ibm_mq_ex_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_ibm_mq_ex_stats = " + monParameters.cmdArgs);
            cm_ibm_mq_ex_stats mq_ex_stats = new cm_ibm_mq_ex_stats(this);
            mq_ex_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_tibco_queue_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_tibco_queue_stats = " + monParameters.cmdArgs);
            cm_tibco_queue_stats tibco_queue_stats = new cm_tibco_queue_stats(this);
            tibco_queue_stats.startMonitor();
            return -1;
          }
          
          else if(monParameters.ThreadProgram.equals("cm_tibco_topic_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_tibco_topic_stats = " + monParameters.cmdArgs);
            cm_tibco_topic_stats tibco_topic_stats = new cm_tibco_topic_stats(this);
            tibco_topic_stats.startMonitor();
            return -1;
          }
          
          else if(monParameters.ThreadProgram.equals("cm_access_log_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_access_log_stats = " + monParameters.cmdArgs);
            cm_access_log_stats access_log_stats = new cm_access_log_stats(this);
            access_log_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_multiline_accesslog_monitor"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_multiline_accesslog_monitor = " + monParameters.cmdArgs);
            cm_multiline_accesslog_monitor multiline_accesslog_monitor = new cm_multiline_accesslog_monitor(this);
            multiline_accesslog_monitor.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_mbean_server_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_mbean_server_stats = " + monParameters.cmdArgs);
            cm_mbean_server_stats cm_mbean_server_stats = new cm_mbean_server_stats(this);
            cm_mbean_server_stats.startMonitor();
            cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "startMonitor of cm_mbean_server_stats has finished .prgArgs =");
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_cassandra_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_cassandra_stats = " + monParameters.cmdArgs);
            cm_cassandra_stats cm_cassandra_stats = new cm_cassandra_stats(this);
            cm_cassandra_stats.startMonitor();
            cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "startMonitor of cm_mbean_server_stats has finished .prgArgs =");
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_endeca_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_endeca_stats = " + monParameters.cmdArgs);
            cm_endeca_stats cm_endeca_stats = new cm_endeca_stats(this);
            cm_endeca_stats.startMonitor();
            cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "startMonitor of cm_endeca_stats has finished .prgArgs =");
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_fcc_app_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_fcc_app_stats = " + monParameters.cmdArgs);
            cm_fcc_app_stats cm_fcc_app_stats = new cm_fcc_app_stats(this);
            cm_fcc_app_stats.startMonitor();
            cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "startMonitor of cm_fcc_app_stats has finished .prgArgs =");
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_apache_solr_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_apache_solr_stats = " + monParameters.cmdArgs);
            cm_apache_solr_stats cm_apache_solr_stats = new cm_apache_solr_stats(this);
            cm_apache_solr_stats.startMonitor();
            cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "startMonitor of cm_apache_solr_stats has finished .prgArgs =");
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_open_api_stats_monitor"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_open_api_stats_monitor = " + monParameters.cmdArgs);
            cm_open_api_stats_monitor cm_open_api_stats_monitor = new cm_open_api_stats_monitor(this);
            cm_open_api_stats_monitor.startMonitor();
            cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "startMonitor of cm_open_api_stats_monitor has finished .prgArgs =");
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_websphere_time"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_websphere_time = " + monParameters.cmdArgs);
            cm_websphere_time cm_websphere_time = new cm_websphere_time(this);
            cm_websphere_time.startMonitor();
            cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "startMonitor of cm_websphere_time has finished .prgArgs =");
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_java_gc_jmx"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_java_gc_jmx = " + monParameters.cmdArgs);
            cm_java_gc_jmx cm_java_gc_jmx = new cm_java_gc_jmx(this);
            cm_java_gc_jmx.startMonitor();
            cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "startMonitor of cm_java_gc_jmx has finished .prgArgs =");
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_elastic_search_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_elastic_search_stats = " + monParameters.cmdArgs);
            cm_elastic_search_stats cm_elastic_search_stats = new cm_elastic_search_stats(this);
            cm_elastic_search_stats.startMonitor();
            cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "startMonitor of cm_elastic_search_stats has finished .prgArgs =");
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_vmesxi_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program  cm_vmesxi_stats= " + monParameters.cmdArgs);
            cm_vmesxi_stats cm_vmesxi_stats = new cm_vmesxi_stats(this);
            cm_vmesxi_stats.startMonitor();
            cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "startMonitor of cm_vmesxi_stats has finished .prgArgs =");
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_hadoop_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program  cm_hadoop_stats= " + monParameters.cmdArgs);
            cm_hadoop_stats cm_hadoop_stats = new cm_hadoop_stats(this);
            cm_hadoop_stats.startMonitor();
            cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "startMonitor of cm_hadoop_stats has finished .prgArgs =");
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_custom_access_log_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_custom_access_log_stats = " + monParameters.cmdArgs);
            cm_custom_access_log_stats access_log_stats = new cm_custom_access_log_stats(this);
            access_log_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_macys_batch_job_log_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_macys_batch_job_log_stats  = " + monParameters.cmdArgs);
            cm_macys_batch_job_log_stats batch_job_log_stats = new cm_macys_batch_job_log_stats(this);
            batch_job_log_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_oracle_awr_mon")){
            cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_oracle_awr_mon = " + monParameters.cmdArgs);
            cm_oracle_awr_mon cm_oracle_awr_mon = new cm_oracle_awr_mon(this);
            cm_oracle_awr_mon.startMonitor();
            cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "startMonitor of cm_oracle_awr_mon has finished. prgArgs =");
            return -1;
          } else if(monParameters.ThreadProgram.equals("cm_websphere_liberty_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_websphere_liberty_stats = " + monParameters.cmdArgs);
            cm_websphere_liberty_stats cm_websphere_liberty_stats = new cm_websphere_liberty_stats(this);
            cm_websphere_liberty_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_aws_service_monitor")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_aws_service_monitor = " + monParameters.cmdArgs);
            cm_aws_service_monitor cm_aws_service_monitor = new cm_aws_service_monitor(this);
            cm_aws_service_monitor.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_mongo_db_monitor_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_mongo_db_monitor_stats = " + monParameters.cmdArgs);
            cm_mongo_db_monitor_stats cm_mongo_db_monitor_stats = new cm_mongo_db_monitor_stats(this);
            cm_mongo_db_monitor_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_oracle_pos_trx_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_oracle_pos_trx_stats = " + monParameters.cmdArgs);
            cm_oracle_pos_trx_stats cm_oracle_pos_trx_stats = new cm_oracle_pos_trx_stats(this);
            cm_oracle_pos_trx_stats.startMonitor();
            return -1;
          }          
          else if(monParameters.ThreadProgram.equals("cm_spring_boot_monitor")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_spring_boot_monitor = " + monParameters.cmdArgs);
            cm_spring_boot_monitor cm_spring_boot_monitor = new cm_spring_boot_monitor(this);
            cm_spring_boot_monitor.startMonitor();
            return -1;
          } 
          else if(monParameters.ThreadProgram.equals("cm_nginx_monitor")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_nginx_monitor = " + monParameters.cmdArgs);
            cm_nginx_monitor cm_nginx_monitor = new cm_nginx_monitor(this);
            cm_nginx_monitor.startMonitor();            
            return -1;
          }          
          else if(monParameters.ThreadProgram.equals("cm_kubernetes_containers_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_kubernetes_containers_stats = " + monParameters.cmdArgs);
            cm_kubernetes_containers_stats cm_kubernetes_containers_stats = new cm_kubernetes_containers_stats(this);
            cm_kubernetes_containers_stats.startMonitor();            
            return -1;
          }        
          else if(monParameters.ThreadProgram.equals("cm_kubernetes_image_processor_mon")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_kubernetes_image_processor_mon = " + monParameters.cmdArgs);
            cm_kubernetes_image_processor_mon cm_kubernetes_image_processor_mon_stats = new cm_kubernetes_image_processor_mon(this);
            cm_kubernetes_image_processor_mon_stats.startMonitor();            
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_integration_point_thread_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_integration_point_thread_stats = " + monParameters.cmdArgs);
            cm_integration_point_thread_stats cm_integration_point_thread_stats = new cm_integration_point_thread_stats(this);
            cm_integration_point_thread_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_haproxy_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_haproxy_stats = " + monParameters.cmdArgs);
            cm_haproxy_stats cm_haproxy_stats = new cm_haproxy_stats(this);
            cm_haproxy_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_netty_access_log_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_netty_access_log_stats = " + monParameters.cmdArgs);
            cm_netty_access_log_stats netty_access_log_stats = new cm_netty_access_log_stats(this);
            netty_access_log_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_hazelcast_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_hazelcast_stats = " + monParameters.cmdArgs);
            cm_hazelcast_stats cm_hazelcast_stats = new cm_hazelcast_stats(this);
            cm_hazelcast_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_apigee_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_apigee_stats = " + monParameters.cmdArgs);
            cm_apigee_stats cm_apigee_stats = new cm_apigee_stats(this);
            cm_apigee_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_apache_nifi_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_apache_nifi_stats = " + monParameters.cmdArgs);
            cm_apache_nifi_stats cm_apache_nifi_stats = new cm_apache_nifi_stats(this);
            cm_apache_nifi_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_ibm_cloudant_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_ibm_cloudant_stats = " + monParameters.cmdArgs);
            cm_ibm_cloudant_stats cm_ibm_cloudant_stats = new cm_ibm_cloudant_stats(this);
            cm_ibm_cloudant_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_oracle_db_stats")){
          cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_oracle_db_stats = " + monParameters.cmdArgs);
          cm_oracle_db_stats cm_oracle_db_stats = new cm_oracle_db_stats(this);
          cm_oracle_db_stats.startMonitor();
          return -1;
          } 
          else if(monParameters.ThreadProgram.equals("cm_container_ps_data_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_container_ps_data_stats = " + monParameters.cmdArgs);
            cm_container_ps_data_stats cm_container_ps_data_stats = new cm_container_ps_data_stats(this);
            cm_container_ps_data_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_ibm_db2_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_ibm_db2_stats = " + monParameters.cmdArgs);
            cm_ibm_db2_stats cm_ibm_db2_stats = new cm_ibm_db2_stats(this);
            cm_ibm_db2_stats.startMonitor();
            return -1;
          }         
          else if(monParameters.ThreadProgram.equals("cm_postgreSQL_db_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_postgreSQL_db_stats = " + monParameters.cmdArgs);
            cm_postgreSQL_db_stats cm_postgreSQL_db_stats = new cm_postgreSQL_db_stats(this);
            cm_postgreSQL_db_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_mssql_db_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_mssql_db_stats = " + monParameters.cmdArgs);
            cm_mssql_db_stats cm_mssql_db_stats = new cm_mssql_db_stats(this);
            cm_mssql_db_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_hpa_gcp_autoscalers")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_hpa_gcp_autoscalers = " + monParameters.cmdArgs);
            cm_hpa_gcp_autoscalers cm_hpa_gcp_autoscalers = new cm_hpa_gcp_autoscalers(this);
            cm_hpa_gcp_autoscalers.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_hystrix_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_hystrix_stats = " + monParameters.cmdArgs);
            cm_hystrix_stats cm_hystrix_stats = new cm_hystrix_stats(this);
            cm_hystrix_stats.startMonitor();            
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_mysql_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_mysql_stats = " + monParameters.cmdArgs);
            cm_mysql_stats cm_mysql_stats = new cm_mysql_stats(this);
            cm_mysql_stats.startMonitor();
            return -1;
          }

          else if(monParameters.ThreadProgram.equals("cm_oracledb_atg_order_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_mysql_stats = " + monParameters.cmdArgs);
            cm_oracledb_atg_order_stats cm_oracledb_atg_order_stats = new cm_oracledb_atg_order_stats(this);
            cm_oracledb_atg_order_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_oracledb_atg_cart_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_oracledb_atg_cart_stats = " + monParameters.cmdArgs);
            cm_oracledb_atg_cart_stats cm_oracledb_atg_cart_stats = new cm_oracledb_atg_cart_stats(this);
            cm_oracledb_atg_cart_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_oracledb_atg_batch_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_oracledb_atg_batch_stats = " + monParameters.cmdArgs);
            cm_oracledb_atg_batch_stats cm_oracledb_atg_batch_stats = new cm_oracledb_atg_batch_stats(this);
            cm_oracledb_atg_batch_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_oracledb_atg_channel_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_oracledb_atg_channel_stats = " + monParameters.cmdArgs);
            cm_oracledb_atg_channel_stats cm_oracledb_atg_channel_stats = new cm_oracledb_atg_channel_stats(this);
            cm_oracledb_atg_channel_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_rmi_port_check")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_rmi_port_check = " + monParameters.cmdArgs);
            cm_rmi_port_check cm_rmi_port_check_dm = new cm_rmi_port_check(this);
            cm_rmi_port_check_dm.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_spring_dm_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_spring_dm_stats = " + monParameters.cmdArgs);
            cm_spring_dm_stats cm_spring_dm_stats = new cm_spring_dm_stats(this);
            cm_spring_dm_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_actimize_svc_time"))
          {  
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_actimize_svc_time = " + monParameters.cmdArgs);
            cm_actimize_svc_time cm_actimize_svc_time = new cm_actimize_svc_time(this);
            cm_actimize_svc_time.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_ais_svc_time"))
          {  
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_ais_svc_time = " + monParameters.cmdArgs);
            cm_ais_svc_time cm_ais_svc_time = new cm_ais_svc_time(this);
            cm_ais_svc_time.startMonitor();
            return -1;
          }
        

          else if(monParameters.ThreadProgram.equals("cm_alert_log_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_alert_log_stats = " + monParameters.cmdArgs);
            cm_alert_log_stats cm_alert_log_stats = new cm_alert_log_stats(this);
            cm_alert_log_stats.startMonitor();
            return -1;
          }
          
          else if(monParameters.ThreadProgram.equals("cm_app_dynamics_stats")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_app_dynamics_stats = " + monParameters.cmdArgs);
            cm_app_dynamics_stats cm_app_dynamics_stats = new cm_app_dynamics_stats(this);
            cm_app_dynamics_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_azkaban_job_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_azkaban_job_stats = " + monParameters.cmdArgs);
            cm_azkaban_job_stats cm_azkaban_job_stats = new cm_azkaban_job_stats(this);
            cm_azkaban_job_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_ehcache_mon"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_ehcache_mon = " + monParameters.cmdArgs);
            cm_ehcache_mon cm_ehcache_mon = new cm_ehcache_mon(this);
            cm_ehcache_mon.startMonitor();
            return -1;
          }
          
          else if(monParameters.ThreadProgram.equals("cm_gigaspace_db_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_gigaspace_db_stats = " + monParameters.cmdArgs);
            cm_gigaspace_db_stats cm_gigaspace_db_stats = new cm_gigaspace_db_stats(this);
            cm_gigaspace_db_stats.startMonitor();
            return -1;
          }
          
          else if(monParameters.ThreadProgram.equals("cm_kohls_poc_service_time")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_kohls_poc_service_time = " + monParameters.cmdArgs);
            cm_kohls_poc_service_time cm_kohls_poc_service_time = new cm_kohls_poc_service_time(this);
            cm_kohls_poc_service_time.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_vhq_log_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_vhq_log_stats = "+monParameters.cmdArgs);
            cm_vhq_log_stats cm_vhq_log_stats = new cm_vhq_log_stats(this);
            cm_vhq_log_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_kubernetes_node_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_kubernetes_node_stats = "+monParameters.cmdArgs);
            cm_kubernetes_node_stats cm_kubernetes_node_stats = new cm_kubernetes_node_stats(this);
            cm_kubernetes_node_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_kubernetes_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_kubernetes_stats = "+monParameters.cmdArgs);
            cm_kubernetes_stats cm_kubernetes_stats = new cm_kubernetes_stats(this);
            cm_kubernetes_stats.startMonitor();
            return -1;
          }
          
          else if(monParameters.ThreadProgram.equals("cm_horizontal_pod_autoscalers"))
            {
              cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_horizontal_pod_autoscalers = "+monParameters.cmdArgs);
              cm_horizontal_pod_autoscalers cm_horizontal_pod_autoscalers = new cm_horizontal_pod_autoscalers(this);
              cm_horizontal_pod_autoscalers.startMonitor();
              return -1;
            }
          else if(monParameters.ThreadProgram.equals("cm_bloom_reach_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_bloom_reach_stats = "+monParameters.cmdArgs);
            cm_bloom_reach_stats cm_bloom_reach_stats = new cm_bloom_reach_stats(this);
            cm_bloom_reach_stats.startMonitor();
            return -1;
          }          
          else if(monParameters.ThreadProgram.equals("cm_macys_ray_usage_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_macys_ray_usage_stats = "+monParameters.cmdArgs);
            cm_macys_ray_usage_stats ray_usage_stats = new cm_macys_ray_usage_stats(this);
            ray_usage_stats.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_log_parser"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_log_parser = "+monParameters.cmdArgs);
            cm_log_parser cm_parser = new cm_log_parser(this);
            cm_parser.startMonitor();    
            return -1; 
          }
          else if(monParameters.ThreadProgram.equals("cm_gigaspaces_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_gigaspaces_stats = "+monParameters.cmdArgs);
            cm_gigaspaces_stats cm_gigaspaces_stats = new cm_gigaspaces_stats(this);
            cm_gigaspaces_stats.startMonitor();    
            return -1; 
          }
           else if(monParameters.ThreadProgram.equals("cm_netforest_search_stats"))
          {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_netforest_search_stats = "+monParameters.cmdArgs);
            cm_netforest_search_stats cm_netforest_search_stats = new cm_netforest_search_stats(this);
            cm_netforest_search_stats.startMonitor();    
            return -1; 
          }
          else if(monParameters.ThreadProgram.equals("cm_oracle_awr_mon_ex")){
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_oracle_awr_mon_ex = " + monParameters.cmdArgs);
            cm_oracle_awr_mon_ex cm_oracle_awr_mon_ex = new cm_oracle_awr_mon_ex(this);
            cm_oracle_awr_mon_ex.startMonitor();
            return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_ibm_mq_ex_stats_v2")){
             cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_ibm_mq_ex_stats_v2 = " + monParameters.cmdArgs);
             cm_ibm_mq_ex_stats_v2 cm_ibm_mq_ex_stats_v2 = new cm_ibm_mq_ex_stats_v2(this);
             cm_ibm_mq_ex_stats_v2.startMonitor();
             return -1;
          }
          else if(monParameters.ThreadProgram.equals("cm_cloud_foundary_monitor")){
             cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Arguments required to run the program cm_cloud_foundary_monitor = " + monParameters.cmdArgs);
             cm_cloud_foundary_monitor cm_cloud_foundary_monitor = new cm_cloud_foundary_monitor(this);
             cm_cloud_foundary_monitor.startMonitor();
             return -1;
          }
        }
      
        // Options other than 1 and 2 are ignored; this check applies to the external command path
        // and to in-process names that matched no branch.
        if ((monParameters.getOption() != RUN_EVERY_TIME_OPTION) && (monParameters.getOption() != RUN_ONLY_ONCE_OPTION))
        {
          cmonLog.errorLog(className, "procMsgFromNetstorm", "", "","Ignore due to mismatch in option. option = "+monParameters.getOption());  
          return IGNORE;
        }
          // Check Monitor: Batch Job monitor if success criteria is set, else direct run
        if ((monParameters.getType().equals(STR_INIT_CHECK_MONITOR)))
        {   
          if (monParameters.getBatchJobSuccessCriteria() == 0) { // Normal Check Monitor so running check monitor cmd only once and give stats

            return runAppAndSendOuputForCheckMon(); 
          } 
          else { // Batch Job check Monitor
            // A new BatchJob replaces any earlier one; run() calls its runBatchJob() again on each
            // later timeout.
            batchJob = new BatchJob(this, cmonLog); 
            return batchJob.runBatchJob(); 
          }
        }
       
        int status = -1;
        
        long timeInMil = System.currentTimeMillis();
        if (monParameters.getOption() == RUN_EVERY_TIME_OPTION) 
        {
          cmonLog.debugLog(className, "procMsgFromNetstorm", "", "", "In RUN_EVERY_TIME_OPTION");
          // runAppForInit() runs the command once with its output discarded and returns
          // INIT_MONITOR, so tcpRecv() goes back to waiting, and each later timeout makes run()
          // take the real sample.
          status = runAppForInit();
          // The init run's duration shortens the first wait in the same way as later samples.
          totalTimeTakenByMon = System.currentTimeMillis() - timeInMil;
          return status;
        }
        else
        {
          //Run the command here
          status = runAppAndSendOuput(monParameters.getPgmPath(), monParameters.getFrequency());
          // For RUN_ONLY_ONCE this point is reached only after the command's output has ended,
          // since the call streams until then.
          totalTimeTakenByMon = System.currentTimeMillis() - timeInMil;
          return status;
        }
      }

      else
      {
        // Unknown request types are ignored without closing the connection.
        cmonLog.errorLog(className, "procMsgFromNetstorm", "","", "Ignore due to mismatch in type = "+monParameters.getType());  
        return IGNORE;
      }
    }  
  }
  
  /**   
   * Removes this monitor from the test run manager, closes the socket and stops the server thread.
   */
  
  public void endMonitorThread(String testRunNum)
  { 
    // Takes the test run number as a parameter rather than from monParameters. closeSocket() runs
    // here and again inside destroy(); the second call finds everything null and only logs.
    cmonLog.debugLog(className, "endMonitorThread", "","", "Method called.");
    
    try 
    {
      cmonLog.debugLog(className, "endMonitorThread", "", "", "Deleting testrun entry from test run manager.");
      testRunMgr.delMon(testRunNum, monParameters, clientSocketName); 
      cmonLog.debugLog(className, "endMonitorThread", "", "", "close the socket connection.");
      closeSocket(); 
      cmonLog.debugLog(className, "endMonitorThread", "", "", "Killing server thread.");
      destroy();
    }
    catch (Exception e) 
    { 
      cmonLog.debugLog(className, "endMonitorThread", "", "", "Exception in closeSession()");
      cmonLog.stackTraceLog(className, "endMonitorThread", "", "","Exception in closeSession()", e); 
    } 
  }

  public String getProcessID()
  {
    // Returns a log suffix that is empty when no pid was captured, so log lines can append it
    // unconditionally.
    if (processID == -1)
    {
      return "";
    }
    return ", Process ID = " + processID;
  }
  
  public void stopCmd()
  {
    String osName = "";

    // Only logs when no child is running, so callers may call this repeatedly.
    if (pcs != null) 
    {
      cmonLog.debugLogAlways(className, "stopCmd", "", "", "Method called. Monitor is " + monParameters.toString() + ", Socket = " + clientSocketName + getProcessID());
      
      try 
      {   
        osName = System.getProperty("os.name").trim().toLowerCase();
        int iExitVal = 0;
        
        // The child's three pipes are closed before destroy(); waitFor() then blocks until the
        // child has exited.
        pcs.getErrorStream().close();
        pcs.getOutputStream().close();
        pcs.getInputStream().close();
      // Destroy Child Process
          pcs.destroy();
        
        // The exit code is only logged; in both cases the process is then dropped.
        iExitVal =  pcs.waitFor();
        
        if (iExitVal != 0) { cmonLog.debugLogAlways(className, "stopCmd", "", "", "Monitor not successfully terminated. Monitor: " + monParameters.getPgmPath() + ", Socket = " + clientSocketName + getProcessID()); }
        else { cmonLog.debugLogAlways(className, "stopCmd", "", "", "Monitor successfully terminated. Monitor: " + monParameters.getPgmPath() + ", Socket = " + clientSocketName + getProcessID()); }
      } 
      catch(Exception e) 
      {
        cmonLog.stackTraceLog(className, "stopCmd", "", "", "Exception in destroy/waitfor method. Monitor : " + monParameters.toString() + ", Socket = " + clientSocketName + getProcessID(), e);
        cmonLog.debugLog(className, "stopCmd", "", "", "Exception in destroy/waitfor method");
      }
      // Cleared even after an exception, so a failed kill is not retried.
      pcs = null;
    }
    else
    {
      cmonLog.debugLog(className, "stopCmd", "", "", "Process is already null, Monitor : " + monParameters.getPgmPath() + ", Socket = " + clientSocketName + getProcessID());
    }
  }
  
  /******************************* Run app with short run time ***********************/
  private int runAppForInit()
  {
    // The appended shell redirection discards the command's standard output and error, so this run
    // sends nothing to the client.
    String cmdLine = monParameters.getMonCmdWithArgs() + " 1>/dev/null 2>&1";
    StringBuffer cmdBuffer = new StringBuffer();
    
    cmonLog.debugLog(className, "runAppForInit", "", "", "Running command to init monitor. initCmd = " + cmdLine); 
    pcs = cmonUtils.startCommand(cmdLine, "runAppForInit", cmdBuffer, monParameters.getEnvVar()); 
    // On a start failure, the text startCommand() wrote into the buffer is sent to the client as
    // an error line.
    if (pcs == null) { sendOutput("Error in running command - " + cmdBuffer); } 
    else 
    { 
      // Error output is logged first, then stopCmd() kills the child and clears pcs.
      cmonUtils.getAndLogCmdError(monParameters.getMonCmdWithArgs(), pcs, true);
      stopCmd();
    } 
    // Always INIT_MONITOR, even after a start failure, so tcpRecv() keeps waiting for the next
    // sample.
    return INIT_MONITOR;
  }
  
  /***************************** Run Application and send the output *****************************/
  public int runAppAndSendOuput(String prog, int heartBeat) 
  {
    if (monParameters.getOption() != RUN_EVERY_TIME_OPTION)
      cmonLog.debugLogAlways(className, "runAppAndSendOuput", "","", "Method called. Monitor is " + prog + ", socket = " + clientSocket.toString());
    else
      cmonLog.debugLog(className, "runAppAndSendOuput", "","", "Method called. Monitor is " + prog + ", socket = " + clientSocket.toString());
    String strLine = "";
    BufferedReader inputStr = null;
    String strRes = "";
    // 0 makes the first sent line trigger a heartbeat read at once, since any current time minus 0
    // exceeds the interval.
    long lastHeartBeat = 0; 
    long curTime;
    int dataStartFirstLineInd = 0;
    
    if (monParameters.getOption() == RUN_EVERY_TIME_OPTION) 
    {
      cmonLog.debugLog(className, "runAppAndSendOuput", "","", "Calling method to stop the monitor which was started for init");
      stopCmd();// if prog is already running, stop it for again running
    }
    
    try 
    {
      cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Running command - " + monParameters.getMonCmdWithArgs());

      StringBuffer sb = new StringBuffer();
      // startCommand() writes its failure text into sb and returns null when the process could not
      // start.
      pcs = cmonUtils.startCommand(monParameters.getMonCmdWithArgs(), "runAppAndSendOuput", sb, monParameters.getEnvVar());
            
      if (pcs == null)//if pcs == null, it means process is not started for some reason like env is not right or so
      {
        cmonLog.errorLog(className, "runAppAndSendOuput", "","", "Monitor(" + monParameters.getMonCmdWithArgs()+ ") is not started, socket = " + clientSocket.toString());
        return SEND_FAIL;
      }
      
      // The pid is read from a private field of that process class; for any other class, or if
      // reflection fails, processID is left as it was.
      if (pcs.getClass().getName().equals("java.lang.UNIXProcess"))
      {
        try
        {
          Field f = pcs.getClass().getDeclaredField("pid");
          f.setAccessible(true);
          processID = f.getInt(pcs);
          if (monParameters.getOption() != RUN_EVERY_TIME_OPTION)
            cmonLog.debugLogAlways(className, "runAppAndSendOuput", "", "", "Process ID = " + processID + ", Monitor: " + monParameters.getPgmPath() + ", Socket: " + clientSocket.toString());
          else
            cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Process ID = " + processID + ", Monitor: " + monParameters.getPgmPath() + ", Socket: " + clientSocket.toString());
        }
        catch (Exception e) {}
      }
      
      inputStr = new BufferedReader(new InputStreamReader(pcs.getInputStream()));         
      // Standard error is drained on its own thread while standard output is read here, so a child
      // that fills its error pipe cannot block its output. The one-element array carries the
      // lambda's result back, and join() before reading it makes the value visible.
      final Process errPcs = pcs;
      final String[] errHolder = new String[1];
      Thread errReader = new Thread(() -> errHolder[0] = cmonUtils.getAndLogCmdError(monParameters.getMonCmdWithArgs(), errPcs, true));
      errReader.start();
        
      if (monParameters.getOption() == RUN_EVERY_TIME_OPTION)
      {
        cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Process Run Every Time Option");
        // Only the first line of a local monitor's output is used as the result; any further lines
        // are left unread, and stopCmd() ends the process.
        if((strLine = inputStr.readLine()) != null)
        {
          cmonLog.debugLog(className, "runAppAndSendOuput", "","", "Monitor Output line : "+strLine);
          if(monParameters.getAccess() == RUN_REMOTE_ACCESS)
          {
            // For a remote monitor, every line before the marker is read and logged but not sent.
            while(strLine != null)
            {
              if(strLine.equals("Data Start Now:..."))
              {
                cmonLog.debugLog(className, "runAppAndSendOuput", "","", "Data Start Now:... is matched successfully");
                // The line after the marker is dropped and the one after that is the result; if
                // output ends in between, strLine becomes null.
                strLine= inputStr.readLine();// skip empty the line
                cmonLog.debugLog(className, "runAppAndSendOuput", "","", "Empty line to be skipped is = "+strLine);
                strLine= inputStr.readLine();
                cmonLog.debugLog(className, "runAppAndSendOuput", "","", "Result from remote is = "+strLine);
                break;
              }
              strLine= inputStr.readLine();
              cmonLog.debugLog(className, "runAppAndSendOuput", "","", "Line to be ignored is = "+strLine);
            }
          } 
          else
          {
            cmonLog.debugLog(className, "runAppAndSendOuput", "","", "Result from local is = "+strLine);          
          }
          // strLine is null here if output ended before a result, for example a remote monitor
          // that never printed the marker.
          if(strLine!=null)
          {
            strRes = strLine + "\n";
            cmonLog.debugLog(className, "runAppAndSendOuput", "","", "Monitor output = " + strRes);
          } else { 
            cmonLog.debugLog(className, "runAppAndSendOuput", "","", "Monitor output is not available. Monitor died without any output");
          }
        }
        // Waits for the error reader, so the child's error output is logged before the process is
        // stopped.
        errReader.join();
      
        // An empty or newline-only result is replaced by the no-data error text, which is still
        // sent to the client.
        if((strRes.equals("")) || (strRes.equals("\n")))
        {
          cmonLog.errorLog(className, "runAppAndSendOuput", "", "", ERR_NO_DATA_FROM_MON + ". So output is empty. So calling the method to stop the process. Monitor = " + monParameters.toString() + ", socket = " + clientSocket.toString() + getProcessID());
          strRes = ERR_NO_DATA_FROM_MON;        
          stopCmd();          
        }

        //Now send the data to NS
        if (!sendOutput(strRes))
        { 
          cmonLog.debugLogAlways(className, "runAppAndSendOuput", "", "", "Error in sendOutput() for monitor = " + monParameters.toString() + ", socket = " + clientSocket.toString() + getProcessID());
          return SEND_FAIL; 
        }
        cmonLog.debugLog(className, "runAppAndSendOuput", "","", "Calling the method to stop the process after sending the output. " + getProcessID());
        // Each sample's process is stopped after sending, so the next timeout starts a fresh one.
        stopCmd();
        
        // SUCCESS sends run() back to tcpRecv() to wait for the next sample.
        return SUCCESS;
      }
      else// RUN ONLY ONCE
      {
        cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Process Running Once Option");

        // Lines are forwarded to the client as the command prints them; blank lines are dropped.
        while((strLine = inputStr.readLine()) != null)
        {
          if (strLine.equals("")){
            continue;
          }
          
          cmonLog.debugLog(className, "runAppAndSendOuput", "","", "Monitor Output line : "+strLine);
          //If the monitor is remote, then ignore the lines up to the data start marker and the line after it
          if(monParameters.getAccess() == RUN_REMOTE_ACCESS)
          {
            // dataStartFirstLineInd changes to 1 at the marker; the marker, the line read right
            // after it and every line before it are not sent.
            if(dataStartFirstLineInd == 0)
            {
              if(strLine.equals("Data Start Now:..."))
              {
                cmonLog.debugLog(className, "runAppAndSendOuput", "","", "Data Start Now:... is matched successfully");   
                inputStr.readLine();// skip the empty line
                cmonLog.debugLog(className, "runAppAndSendOuput", "","", "Empty line to be skipped is = "+strLine);   
                dataStartFirstLineInd = 1;
              }
              continue;
            }
          }

          // The newline is added back because readLine() strips it.
          if(!sendOutput(strLine + "\n"))
          { 
            cmonLog.errorLog(className, "runAppAndSendOuput", "","", "Error in sendOutput() for monitor = " + monParameters.toString() + ", socket = " + clientSocket.toString() + getProcessID());
            return SEND_FAIL; 
          }

          // Invoke Heart Beat Here, only if hearbeat interval is > 0
          if (monParameters.getMonHbReadInterval() > 0)
          {
            curTime = System.currentTimeMillis();
            
            // Each heartbeat check reads one line from the client, waiting up to the socket
            // timeout set by the dispatcher; only a closed connection or end_monitor stops the
            // command.
            if (curTime - lastHeartBeat > monParameters.getMonHbReadInterval())
            {
              cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "LastHeartBeat Read time in ms = " + lastHeartBeat + ", currentTime = " + curTime);  
              if (readHearBeatMessageFromNS() == CONNECTION_CLOSED)
              {
                cmonLog.debugLogAlways(className, "runAppAndSendOuput", "", "", "Connection closed from NS, Monitor = " + monParameters.toString() + ", socket = " + clientSocket.toString() + getProcessID());
                stopCmd();
                return END_MONITOR;
              }
              lastHeartBeat = curTime;
            }
          }
        }

        // Output ended, meaning the command exited: the client gets the exit text followed by the
        // captured standard error, and PGM_ERROR ends the run loop.
        cmonLog.debugLogAlways(className, "runAppAndSendOuput", "", "", "Monitor command exited. Monitor = " + monParameters.toString() + ", scoket = " + clientSocket.toString() + getProcessID());         

        String errStr = ERR_MON_CMD_EXITED;
        // join() makes sure the error reader has finished before its result is read.
        errReader.join();
        sendOutput(errStr + errHolder[0]);        
        return PGM_ERROR; 
      }
    }
    catch (Exception e)  
    {
      cmonLog.stackTraceLog(className, "runAppAndSendOuput", "", "", "Exception in getting data for monitor = " + monParameters.toString() + ", Socket: " + clientSocket.toString() + getProcessID(), e);
      cmonLog.debugLog(className, "runAppAndSendOuput", "", "", "Exception in getting data for monitor = " + monParameters.toString() + ", Socket: " + clientSocket.toString() + getProcessID());
      stopCmd(); // stop the monitor if any exception occurs
      // FIRE_FAIL is negative, so run() ends and tears down.
      return FIRE_FAIL; 
    } 
    finally 
    { 
      try
      {
        // Closing the reader also closes the child's standard output stream that it wraps.
        if (inputStr != null) { inputStr.close(); }
      } 
      catch (Exception e) {cmonLog.stackTraceLog(className, "runAppAndSendOuput", "", "","Closing input stream for monitor = " + monParameters.toString() + ", scoket = " + clientSocket.toString() + getProcessID(), e); }
    }
  }

  private int waitTillDataIsAvailForRemote(BufferedReader inputStream)
  {
    String result = "";
    try 
    {  
      // Consumes lines up to and including the marker, plus one more; returns SUCCESS at that
      // point, or FAIL if output ends first or a read throws.
      while((result = inputStream.readLine()) != null)
      {
        cmonLog.debugLog(className, "waitTillDataIsAvailForRemote", "","", "Monitor Output line : "+result);
        if(result.equals("Data Start Now:..."))
        {
          cmonLog.debugLog(className, "waitTillDataIsAvailForRemote", "","", "Data Start Now:... is matched successfully");    
          inputStream.readLine();// skip empty line
          cmonLog.debugLog(className, "waitTillDataIsAvailForRemote", "","", "Empty line to be skipped is = "+result);   
          return SUCCESS;
        }
      }
    } 
    catch (Exception e) 
    {
      cmonLog.stackTraceLog(className, "waitTillDataIsAvailForRemote", "", "","Exception in waitTillDataIsAvailForRemote(), Socket: " + clientSocket.toString() + ", Monitor = " + monParameters.getPgmPath() , e); 
      cmonLog.debugLog(className, "waitTillDataIsAvailForRemote", "", "","Exception in waitTillDataIsAvailForRemote(), Socket: " + clientSocket.toString() + ", Monitor = " + monParameters.getPgmPath());
      return FAIL;
    }
    return FAIL;
  }

  public int checkIfCmdSucess(Process child, String cmd)
  {
    int exit_value;
    try 
    {
      cmonLog.debugLog(className, "checkIfCmdSucess", "", "", "Waiting for child.exitValue(). command is = " + cmd + ", socket = " + clientSocket.toString()); 
       exit_value = 0;  

      // waitFor() blocks until the child exits; a non-zero exit code or an interrupt gives FAIL,
      // and zero gives SUCCESS.
      exit_value = child.waitFor();
     if(exit_value != 0)
      {
        cmonLog.errorLog(className, "checkIfCmdSucess", "", "", "Command(" + cmd + ") execution error. Exit value = " + exit_value + " for monitor = " + monParameters.getPgmPath() + ", socket = " + clientSocket.toString()); 
        return FAIL;
      }
    
    
    if((exit_value = child.exitValue()) == 0)
    {
      return SUCCESS;	
    }
    else
    {
      cmonLog.errorLog(className, "checkIfCmdSucess", "", "", "Command(" + cmd + ") execution error. Exit value = " + exit_value + " for monitor = " + monParameters.getPgmPath() + ", socket = " + clientSocket.toString()); 
      return FAIL;
    }
  }
    catch(InterruptedException e)
    {
       cmonLog.stackTraceLog(className, "checkIfCmdSucess", "", "","Exception in checking command(" + cmd + ") successfully over for monitor = " + monParameters.getPgmPath() + ", socket = " + clientSocket.toString() , e); 
       cmonLog.debugLog(className, "checkIfCmdSucess", "", "","Exception in checking command successfully over for monitor = " + monParameters.getPgmPath() + ", socket = " + clientSocket.toString()); 
       return FAIL;
    }
  }
  /***************************** Run Application and Check Monitor *****************************/
  public int runAppAndSendOuputForCheckMon() 
  {
    cmonLog.debugLogAlways(className, "runAppAndSendOuputForCheckMon", "","", "Method called. Monitor is " + monParameters.toString() + "Socket = " + clientSocket.toString() + ". Starting Check Monitor for count = " + monParameters.getCounter());
    InputStream inputStr = null;
    BufferedReader brIN = null; 
    
    try
    { 
      // The start delay applies only to the first run: it is reset to 0 after the sleep, so later
      // samples start at once.
      if (monParameters.getMon_check_start_delay() > 0)
      {
        cmonLog.debugLog(className, "runAppAndSendOuputForCheckMon", "", "", "Thread is sleeping for specified Check Monitor start delay = " + monParameters.getMon_check_start_delay() + " milliseconds.");
        Thread.sleep(monParameters.getMon_check_start_delay());
        monParameters.setMon_check_start_delay(0);
      }
      
      cmonLog.debugLog(className, "runAppAndSendOuputForCheckMon", "", "", "Running command - " + monParameters.getMonCmdWithArgs());

      StringBuffer sb = new StringBuffer();
      pcs = cmonUtils.startCommand(monParameters.getMonCmdWithArgs(), "runAppAndSendOuputForCheckMon", sb, monParameters.getEnvVar());
            
      if (pcs == null)//if pcs == null, it means process is not started for some reason like env is not right or so
      {
        // A start failure is reported to the client as a Major event on the data stream rather
        // than as plain output.
        cmonUtils.ns_log_event(outTOClient, cmonLog, "Major", "Check monitor " + monParameters.getMonName() + " failed due to error in running check monitor command. " + sb);
        return SEND_FAIL;
      }
      
      if (pcs.getClass().getName().equals("java.lang.UNIXProcess"))
      {
        try
        {
          Field f = pcs.getClass().getDeclaredField("pid");
          f.setAccessible(true);
          processID = f.getInt(pcs);
          cmonLog.debugLogAlways(className, "runAppAndSendOuputForCheckMon", "", "", "Process ID = " + processID + ", Monitor: " + monParameters.getPgmPath() + ", Socket: " + clientSocketName);
        }
        catch (Exception e) {}
      }
      
      inputStr = pcs.getInputStream();
      // ISO-8859-1 maps each byte to one char and back, so the output is forwarded byte for byte,
      // even when it is not text.
      brIN = new BufferedReader(new InputStreamReader(inputStr, "ISO-8859-1"));         
      final Process errPcs = pcs;
      Thread errReader = new Thread(() -> cmonUtils.getAndLogCmdError(monParameters.getMonCmdWithArgs(), errPcs, true));
      errReader.start();

      
      if(monParameters.getAccess() == RUN_REMOTE_ACCESS)
      { // wait for the data start marker before reading stats coming from the remote server
        // END_MONITOR here ends the check monitor when the command's output stops before the
        // marker.
        if (waitTillDataIsAvailForRemote(brIN) != SUCCESS)//i.e Monitor command has exited
        {
          cmonLog.errorLog(className, "runAppAndSendOuputForCheckMon", "", "", "Monitor cammand is exit, so monitor(" + monParameters.getPgmPath() + ") is closed. Socket = " + clientSocket.toString() + getProcessID());
          return END_MONITOR;
        }
      }
      
      // 0 makes the first chunk trigger a heartbeat read immediately.
      long timeLastSentSuccessfully = 0;
      byte [] buffer = new byte [16384];
      char [] charBuffer = new char [16384];
      int bytesRead;
      
      // Chunks are forwarded as they arrive, up to 16384 chars per read, not line by line.
      while((bytesRead = brIN.read(charBuffer)) != -1) { //Data is read as fast as it comes from the monitor
        buffer = new String(charBuffer, 0, bytesRead).getBytes("ISO-8859-1");
        if(!sendOutputUsingByteBuffer(buffer, buffer.length))
        {
          cmonLog.errorLog(className, "runAppAndSendOuputForCheckMon", "","", "Monitor stats is not sent ot NS for monitor = " + monParameters.toString() + ", socket = " + clientSocket.toString() + getProcessID());
          return SEND_FAIL; 
        }
        
        // Invoke Heart Beat Here
        long curTime = System.currentTimeMillis();
        
        // Heartbeat only if monHbReadInterval is > 0
        if (monParameters.getMonHbReadInterval() > 0) {
          if ((curTime - timeLastSentSuccessfully) > monParameters.getMonHbReadInterval()) {
            cmonLog.debugLog(className, "runAppAndSendOuputForCheckMon", "", "", "LastHeartBeat Read time in ms = " + timeLastSentSuccessfully + ", currentTime = " + curTime);  
            if (readHearBeatMessageFromNS() == CONNECTION_CLOSED)
            {
              cmonLog.debugLogAlways(className, "runAppAndSendOuputForCheckMon", "", "", "Connection closed from NS for Monitor = " + monParameters.getPgmPath() + ", socket = " + clientSocket.toString() + getProcessID());
              stopCmd();
              return END_MONITOR;
            }
            timeLastSentSuccessfully = curTime;
          }
        }
      }

      errReader.join();
       // A non-zero exit code ends the monitor instead of counting the run.
       if(checkIfCmdSucess(pcs, monParameters.getMonCmdWithArgs())!=SUCCESS) 
            return END_MONITOR;
      cmonLog.debugLogAlways(className, "runAppAndSendOuputForCheckMon", "", "", "Check Monitor command is over for count = " + monParameters.getCounter() + ", Monitor = " + monParameters.getPgmPath() + ", Socket = " + clientSocket.toString() + getProcessID());
      stopCmd();
      
      if (monParameters.getOption() == RUN_EVERY_TIME_OPTION)
      {
        // If the counter is at 3 with a maximum count of 3, incrementing gives 4 > 3, so the run
        // returns END_MONITOR; a maximum of -1 never stops the runs.
        monParameters.setCounter(monParameters.getCounter() + 1);
        if ((monParameters.getMon_check_count() != -1) && (monParameters.getCounter() > monParameters.getMon_check_count()))
        { //Mon_check_count is the number of check monitor runs allowed for this monitor
          cmonLog.errorLog(className, "runAppAndSendOuputForCheckMon", "","", "Counts equal to the specified max count. No more Check Monitor(" + monParameters.getPgmPath() + ") to be run, socket = " + clientSocket.toString() + getProcessID());
          return END_MONITOR; 
        }
        cmonLog.debugLog(className, "runAppAndSendOuputForCheckMon", "","", "Counts is not equal to the specified max count. Next Check Monitor will be run after interval " + monParameters.getFrequency());
        return SUCCESS; 
      }
      cmonLog.debugLogAlways(className, "runAppAndSendOuputForCheckMon", "","", "Monitor(" + monParameters.getPgmPath() + ") is over on socket = " + clientSocket.toString() + getProcessID());
      
      // RUN_ONLY_ONCE check monitors end after their single run.
      return END_MONITOR;
    }
    catch (Exception e) {
      // The client gets the exception text before the child is stopped.
      sendOutput(ERR_MON_EXCEPTION); 
      cmonLog.stackTraceLog(className, "runAppAndSendOuputForCheckMon", "", "", "Exception in running monitor program and/or getting data from program = " + monParameters.toString() + ", Socket: " + clientSocket.toString() + getProcessID(), e);
      cmonLog.debugLog(className, "runAppAndSendOuputForCheckMon", "", "", "Exception in running monitor program and/or getting data from program = " + monParameters.toString() + ", Socket: " + clientSocket.toString() + getProcessID());
      stopCmd(); 
      return FIRE_FAIL; 
    }
    finally {
      try
      {
        if (brIN != null) { brIN.close();}
      } 
      catch (Exception e) {
        cmonLog.stackTraceLog(className, "runAppAndSendOuputForCheckMon", "", "","Closing input stream for monitor = " + monParameters.toString() + ", scoket = " + clientSocket.toString() + getProcessID(), e); }
    }
    
  }

  public int readHearBeatMessageFromNS()
  {
    // Reads exactly one line from the client; callers act only on CONNECTION_CLOSED, so SUCCESS
    // and IGNORE both let streaming continue.
    cmonLog.debugLog(className, "readHearBeatMessageFromNS", "", "", "Method Started with socket time out : " + CavMonAgent.monSocketTimeOut + ", Monitor = " + monParameters.getPgmPath() + ", socket = " + clientSocket.toString());

    try
    {
      String hbMessage = br.readLine(); //returns null only when the connection is closed from the other side
      if(hbMessage == null)
      {
        cmonLog.debugLogAlways(className, "readHearBeatMessageFromNS", "", "", "Heart Beat recieved \"null\" from NS for TestRun= "+ monParameters.getTestRun() +", may be TestRun is over. Monitor = " + monParameters.toString() + ", socket = " + clientSocket.toString());
        return CONNECTION_CLOSED; //connection closed by NS
      }
      // Only the part before the first colon is compared, after trimming: "end_monitor:x" and "
      // end_monitor" both match.
      if (hbMessage.split(":", 2)[0].trim().equals(STR_END_MONITOR))
      {
        cmonLog.debugLogAlways(className, "readHearBeatMessageFromNS", "", "", "Got end_monitor from NS. Monitor = " + monParameters.toString() + ", socket = " + clientSocket.toString());
        return CONNECTION_CLOSED; //end_monitor ends the monitor as a closed connection does
      }
      cmonLog.debugLog(className, "readHearBeatMessageFromNS", "", "", "Heart Beat Message from NS = " + hbMessage + " for TestRun = "+ monParameters.getTestRun() +". Monitor = " + monParameters.getPgmPath() + ", socket = " + clientSocket.toString()); 
    } 
    catch (SocketTimeoutException e)
    {
      cmonLog.debugLog(className, "readHearBeatMessageFromNS", "", "", "Socket timeout " + CavMonAgent.monSocketTimeOut + " ms is over. Monitor = " + monParameters.toString() + ", socket = " + clientSocket.toString());
       // A timeout means no message was waiting, which is normal between heartbeats, so IGNORE is
       // returned.
       return IGNORE;
    }
    catch (Exception e)
    {
      cmonLog.stackTraceLog(className, "readHearBeatMessageFromNS", "", "", "Error in reading Heart Beat from NS. Monitor = " + monParameters.toString() + ", Socket =  " + clientSocket.toString() +  ". Test run ("+ monParameters.getTestRun()+") may be over", e);
      // Any other read error is treated as a closed connection.
      return CONNECTION_CLOSED;
    }
    return SUCCESS;
  }
}
