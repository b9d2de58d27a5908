/*
 * Runs one command session over a connection. It sends a start message, then reads one line at a
 * time from the shared reader, splits each line at ':' and decodes the fields. The first field
 * picks the action: run a shell command, move a file either way, report a file size or new files,
 * probe a host port, set pipeline flags, or launch a batch job. Each reply goes through
 * sendOutput, which writes to the Server when one was given and to the RunCommandExecutor
 * otherwise. A static flag, set when the class loads, limits most commands, and processCmd returns
 * a status that startSession uses to keep looping or stop.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;
import monitor.common.PipelineManager;

/**
 * One instance serves one connection. The reader, the latest command type, the new-files helper
 * and the timeout counter all persist across processCmd calls, so later commands can depend on
 * earlier ones.
 */
public class ServerSession 
{

  /**
   * Passed as the first argument of every log call so each entry names this class.
   */
  private static String className = "ServerSession";
  private CmonLog cmonLog = null;
  /**
   * runCmd copies its arrListEnvVar into each child's environment and stores the built command
   * line here, which the stderr reader thread reads back.
   */
  public MonParameters monParameters = null;


  private CmonConfig cmonConfig = null;
  private CmonUtils cmonUtils = null;

  /**
   * Source of command lines; only processCmd reads from it, one line per call.
   */
  private BufferedReader br = null;

  /**
   * Static, so every session in the process shares it. It is set once by the static block and
   * checked by each command handler.
   */
  private static boolean isSecure= false;
  
  /**
   * Sent as the last line of a reply when a command completes, including the case where a port
   * probe finds the host unreachable.
   */
  private final String CMD_EXECUTED_SUCCESSFULY = "Command executed successfully\n";
  /**
   * Sent as the last line of a reply when a command fails or is refused.
   */
  private final String CMD_EXECUTION_ERROR = "Error: Command execution error\n";
  /**
   * Used only as the trailer when DownloadFile is refused in secure mode.
   */
  private final String CMD_SECURE_EXECUTION_ERROR = "Error: Secure Cmon\n";
  private final String CONNECTON_STATUS_SUCCESSFULLY =  "Host is reachable\n";

  /**
   * Sent before the error trailer whenever secure mode refuses a command.
   */
  private final String ACESS_PRIVILAGES = "User is not allowed to run this command as per the security rules\n";
  /**
   * Sent when secure mode refuses an upload whose path looks like a plain, non-secure tar.
   */
  private final String UPGRADE_PRIVILAGES = "User is not allowed to upgrade non secure cmon as secure cmon is installed\n";

  /**
   * Overwritten with field 0 of each line that passes the prefix check.
   */
  private String commandType = "";

  /**
   * The constructors fill exactly one of executor or server. Every send, stream and close call
   * picks the server when it is set and the executor otherwise.
   */
  private RunCommandExecutor executor = null;
  private Server server = null;
  /**
   * Null until a GetNewFilesStart arrives. That command builds a new helper each time, and later
   * GetNewFiles commands reuse it.
   */
  private ServerSendNewFile sendNewFileObj = null;  // To get list of new files.
  
  /**
   * Counts consecutive read timeouts. It goes back to zero as soon as any line is read, so only an
   * unbroken run of silent periods closes the session.
   */
  private int currentTimeoutRetry = 0; 
  // Cmon runs in secure mode when the SecureCmonSetting class is present.
  static
  {
    // Class.forName looks the class up on the classpath. Finding it sets secure mode, and a
    // ClassNotFoundException leaves the flag false.
    try
    {
      // For a class found under this exact name, the getName comparison holds, so finding the
      // class is what turns secure mode on.
      Class cls = Class.forName("SecureCmonSetting");
      if(cls != null)
        if(cls.getName().equals("SecureCmonSetting"))
          {
            isSecure= true;
          }
     
    }   
    catch(ClassNotFoundException  cnfe)
    {
      isSecure= false;
    }
  }

  /**
   * Used only by main. It sets just the config and log, leaving server, executor, reader and
   * parameters null, so only replace can be called.
   */
  public ServerSession() 
  {
    cmonConfig = new CmonConfig();
    // The log path parameter is added before CmonLog is built so the log receives a config that
    // already holds it.
    cmonConfig.addConfigParam("logFilePath", "logs");
    
    cmonLog = new CmonLog("cmon_debug.log", "cmon_error.log", cmonConfig);
  }

   /**
    * Listen-mode constructor that binds the session to a Server connection.
    */
   public ServerSession(Server serverObj, 
                      MonParameters monParametersArg, 
                      CmonLog cmonLogObj, 
                      CmonConfig cmonConfigObj,
                      BufferedReader  brArg) 
  {
    // Logs through the argument because the field is not assigned yet.
    cmonLogObj.debugLog(className, "ServerSession", "", "", "Method called.");
    server = serverObj ;
    monParameters = monParametersArg;
    cmonLog = cmonLogObj ;
    cmonConfig = cmonConfigObj;
    br = brArg;
    try{
    	
    // A positive serverSessionTimeout makes blocking reads on the client socket throw
    // SocketTimeoutException after that many ms; processCmd counts these. Zero or a negative value
    // sets no timeout.
    if(CavMonAgent.serverSessionTimeout>0){
    	cmonLog.debugLogAlways(className, "ServerSession", "", "", "Server Session Timeout = "+CavMonAgent.serverSessionTimeout+ " ms.");
        serverObj.clientSocket.setSoTimeout(CavMonAgent.serverSessionTimeout);    //Setting Timeout 
    }
    }catch(SocketException se){
    	// A failure to set the timeout is only logged; the session still starts, just without a
    	// read timeout.
    	cmonLogObj.stackTraceLog(className, "ServerSession", "", "", "SocketException occurs = ", se);
    }
    cmonLog.setTestRun("NA");
  }
   
   /**
    * Executor constructor. The server stays null, so all output, raw streams and closing go
    * through the executor, and no socket timeout is applied here.
    */
   public ServerSession(CmonLog cmonLog, CmonConfig cmonConfig, BufferedReader br, MonParameters monParameters, RunCommandExecutor executor) 
   {
	    this.cmonLog = cmonLog ;
	    this.cmonConfig = cmonConfig;
	    this.monParameters = monParameters;
	    this.br = br;
	    this.executor = executor;
   }

/* 
  This method does following - 
        1. Sends session started response.
        2. Processes commands till error occurs or CLOSE_SESSION terminates session.
        3. Closes the session or connection.
*/
   public void startSession() 
   {
    // The loop below needs processCmd to return exactly SUCCESS to continue. FAIL and SEND_FAIL
    // end it as errors, and CONNECTION_CLOSED ends it as a normal close.
    cmonLog.debugLog(className, "startSession", "", "", "Method called.");

    try {
	      // In listen mode the peer gets SESSION_STARTED. Otherwise the executor gets a response
	      // message built from its request id. A failed send is only logged and the loop still
	      // starts.
	      if(server != null)
	      { 
	    	  // Send session started condition to NS.
		      if(!server.sendOutput("SESSION_STARTED\n")) {
		        cmonLog.errorLog(className, "startSession", "", "", "Error in sendOutput()");
		      }
	      }
	      else
	      {
	    	  cmonLog.debugLog(className, "startSession", "", "", "Sedning message to NDC = " + NDCMessages.getRunCommandResponseMessage(executor.getRequestId()));
	    	  if(!executor.sendOutput(NDCMessages.getRunCommandResponseMessage(executor.getRequestId()))) {
			        cmonLog.errorLog(className, "startSession", "", "", "Error in sendOutput()");
			      }
	      }
		    // Read and process commands till error occur or CLOSE_SESSION terminates session.
		    for(;;) 
		    {
		      // Poll for events
		      int status = processCmd();
		      // CONNECTION_CLOSED comes from CLOSE_SESSION, RUN_BATCH_JOB, a finished or ended
		      // RUN_CMD_EX, or too many timeouts. A timeout below the limit returns SUCCESS, so
		      // the loop simply reads again.
		      if(status == Server.CONNECTION_CLOSED)
		      {
		        cmonLog.errorLog(className, "startSession", "", "", "Closing connection");
		        break;
		      }
		      else if(status != Server.SUCCESS)
		      {
		        cmonLog.errorLog(className, "startSession", "", "", "Error in processCmd()");
		        break;
		      }
		    }
	    
	    // The connection is closed the same way on every normal exit, and the catch below repeats
	    // the close so an unexpected exception still releases it before the trace is logged.
	    if(server != null)
	    	closeSession();
	    else
	    	executor.closeConnection();
    }
    catch(Exception ex ){
    	 if(server != null)
	    	closeSession();
	    else
	    	executor.closeConnection();
         cmonLog.stackTraceLog(className, "startSession", "", "", "Exception - ", ex);
       }

  } // End of startSession()

  /**
   * Returns the transport's own success result. One of server or executor must be set; the no-arg
   * constructor sets neither.
   */
  private boolean sendOutput(String data)
  {
	  boolean result = false;
	  
	  if(server != null)
	  {
		  result = server.sendOutput(data);
	  }
	  else
	  {
		  result = executor.sendOutput(data);
	  }
	  
	  return result;
  }
  
  /**
   * Forwards the first readCount bytes of buf unchanged. runCmd uses this to relay child output
   * chunk by chunk.
   */
  public boolean sendOutputUsingByteBuffer(byte[] buf, int readCount)
  {
	  boolean result = false;
	  
	  if(server != null)
	  {
		  result = server.sendOutputUsingByteBuffer(buf, readCount);
	  }
	  else
	  {
		  result = executor.sendOutputUsingByteBuffer(buf, readCount);
	  }
	  
	  return result;
  }

  /**
   * Used only to label log lines: the server's clientSocketName, or whatever address the executor
   * reports.
   */
  public String getSocketAddress()
  {
	 String address = "";
	 
	  if(server != null)
	  {
		  address = server.clientSocketName;
	  }
	  else
	  {
		  address = executor.getSocketAddress();
	  }
	  
	  return address;
  }
  
  /* Reads one command line from the peer and processes it. */

   private int processCmd()
   {
     // Handles one line and returns a status. SUCCESS keeps reading. FAIL covers unknown or failed
     // commands, end of stream and unexpected exceptions. Some handlers pass on SEND_FAIL, and
     // CONNECTION_CLOSED ends the session normally.
     cmonLog.debugLog(className, "processCmd", "", "", "Method called." + " and secure cmon flag is " + isSecure);

    try{

    String line = "";

    // A null from readLine means the peer closed the stream. Any line read, valid or not, resets
    // the timeout count.
    if((line = br.readLine()) != null)
    {
      currentTimeoutRetry = 0;
      cmonLog.debugLog(className, "processCmd", "", "", "Start Session data line : " + line);

      // The checks use startsWith, so "RUN_CMD_EX" already passes through the "RUN_CMD" test and
      // "GetNewFilesStart" through "GetNewFiles". A line such as "RUN_CMDX:a" passes here but is
      // then rejected by the exact comparison in the final else.
      if(!line.startsWith("RUN_CMD") && !line.startsWith("GET_CMON_INFO") && !line.startsWith("GetNewFilesStart") && !line.startsWith("GetNewFiles") && !line.startsWith("GetFileSize") && !line.startsWith("FTPFile") && !line.startsWith("CLOSE_SESSION") && !line.startsWith("DownloadFile") && !line.startsWith("UploadFile") && !line.startsWith("CHECK_PORT") && !line.startsWith("NetForestCMD") && !line.startsWith("RUN_CMD_EX") && !line.startsWith("RUN_BATCH_JOB"))
      {  // Invalid command so return.
        cmonLog.errorLog(className, "processCmd", "", "", "Invalid command line : " + line);
        return(Server.FAIL);
      }
    
      String commandArgs = "";

      // Rebuilt for every line. runCmd, the batch job and the new-files patterns all use this
      // field, so they rely on processCmd having set it first.
      cmonUtils = new CmonUtils(cmonConfig, cmonLog, "");

      // Splits at the ':' delimiter passed in, then decodes each field after the first so "%3A"
      // becomes a colon that survived the split. For example, "RUN_CMD:ls:-l C%3A/tmp" gives
      // fields "RUN_CMD", "ls" and "-l C:/tmp".
      String[] strData = cmonUtils.strToArrayData(line, ":");
      // Field 0 is not decoded, so the command type must be sent literally.
      commandType = strData[0];
      cmonLog.debugLog(className, "processCmd", "", "", "commandType = " + commandType);

      for(int i = 1; i < strData.length; i++)
        strData[i] = decode(strData[i]);


      //
      //RUN_CMD
      //
      if(commandType.equals("RUN_CMD"))
      { 
        //Parse individual elements of message    
        String commandName = strData[1];
        // Arguments are optional; with only two fields, commandArgs stays "".
        if(strData.length > 2){
          commandArgs = strData[2];
        }
        
        /*
        *  First Check for Secured Cmon 
        */

        if (isSecure)
          {
             
            // Allowed commands run exactly as in normal mode. A refused command gets the access
            // message and error trailer but returns SUCCESS, so the session keeps going.
            cmonLog.debugLog(className, "processCmd", "", "", "Secured cmon Flag is : " + isSecure + " command Name is = " + commandName + " , CommandArgs = " + commandArgs);

              /** only cmon control, show, version and upgrade commands are allowed in secure mode **/

            if (isAllowedInSecureMode(commandName, commandArgs))
            {
                if (runCmd(commandName, commandArgs, true) != Server.SUCCESS)
                   return(Server.FAIL);
            }
            else
              {  // User is not allowed to run this command as per the security rules cmon is in secured mode
                
                cmonLog.debugLog(className, "processCmd", "", "", ACESS_PRIVILAGES);
                sendOutput(ACESS_PRIVILAGES);
                sendOutput(CMD_EXECUTION_ERROR);
              }
          }
        else
          {
               // isSendError is true, so the peer gets a success or error trailer line. Any
               // non-SUCCESS result ends the session.
               if(runCmd(commandName, commandArgs, true) != Server.SUCCESS)
                {  // Command failed so returning.
                  return(Server.FAIL);
                }
          }
      }// end of RUN_CMD
      else if(commandType.equalsIgnoreCase("RUN_BATCH_JOB")){
        // Wraps field 1 as monitor parameters. For example, "RUN_BATCH_JOB:abc" becomes
        // "init_check_monitor:abc". seqNum is post-incremented, so each batch job gets the next
        // shared number.
        String BATCH_ARGS="init_check_monitor:"+strData[1];
        cmonLog.debugLog(className, "processCMD", "", "", "Batch Job Arguments = "+ BATCH_ARGS);
        MonParameters paramsBatchJob = new MonParameters(CavMonAgent.seqNum++, cmonUtils, cmonLog, cmonConfig);
        paramsBatchJob.parseMonParams(BATCH_ARGS);
        // In listen mode the job only gets the server and log; otherwise it gets the executor,
        // utilities and the parsed parameters. In both cases the parsed parameters are assigned on
        // the next line.
        BatchJob batchJob = (server != null) ? new BatchJob(server, cmonLog) : new BatchJob(paramsBatchJob, executor, cmonLog, cmonUtils);
        batchJob.monParameters = paramsBatchJob; // in listen mode the results go to the controller through server
        int status = batchJob.startBatchJob();
        cmonLog.debugLog(className, "processCMD", "", "", "Batch job command statsu = "+ status);
        // The job's status is only logged; the session always closes after one batch job.
        return(Server.CONNECTION_CLOSED);  
      }
      else if(commandType.equalsIgnoreCase("RUN_CMD_EX")){
        // Field layout: 1 initial delay ms, 2 repeat count, 3 interval ms, 4 test name, 5
        // partition id, 9 command name, 10 onward the arguments. Fields 6 to 8 are not read here,
        // but they must be present, so at least ten fields are required.
        if(strData.length < 10)
          {
            sendOutput("Missing arguments in extended run command\n");
            cmonLog.errorLog(className, "processCmd", "", "", "Invalid command line : " + line);
            return(Server.FAIL);
          }
        long initialDelay = 0;
        int repeatCount = 0;
        long repeatCountInterval = 0;
        long partitionId = 0;
        String testName = "NA";
        
        try{
          // Each numeric field that fails to parse falls back to 0 with an error log instead of
          // refusing the command.
          initialDelay = Long.parseLong(strData[1]);
        } catch(Exception ex) {
          cmonLog.errorLog(className, "processCMD", "", "", "Invalid field found = "+strData[1]+", making initial delay as 0");
          initialDelay = 0;
        }

        try{
          repeatCount = Integer.parseInt(strData[2]);
        } catch(Exception ex) {
          cmonLog.errorLog(className, "processCMD", "", "", "Invalid field found = "+strData[2]+", making repeat count as 0");
          repeatCount = 0;
        }
        
        try{
          repeatCountInterval = Long.parseLong(strData[3]);
        } catch(Exception ex) {
          repeatCountInterval = 0;
          cmonLog.errorLog(className, "processCMD", "", "", "Invalid field found = "+strData[3]+", making repeat count interval as 0 ms");
        }
        testName = strData[4];
        
         try{
          partitionId = Long.parseLong(strData[5]);
        } catch(Exception ex){
          partitionId = 0;
          cmonLog.errorLog(className, "processCMD", "", "", "Invalid field found = "+strData[5]+" for partition id"); 
        }
        
         // Fields from 10 on are rejoined with ':', so argument text split apart earlier is
         // restored. For example, fields "a", "b", "c" become "a:b:c".
         String commandName = strData[9];
         String commandArgument = "";
        if(strData.length > 10)
          {
            for(int i = 10; i < strData.length; i++)
              {
                if(i == 10) 
                  commandArgument = strData[i];
                else
                  commandArgument += ":" + strData[i];
              }
          }

        // Unlike RUN_CMD, a refusal here returns FAIL and ends the session.
        if(isSecure && !isAllowedInSecureMode(commandName, commandArgument))
        {
          cmonLog.debugLog(className, "processCmd", "", "", ACESS_PRIVILAGES);
          sendOutput(ACESS_PRIVILAGES);
          sendOutput(CMD_EXECUTION_ERROR);
          return(Server.FAIL);
        }
         cmonLog.debugLog(className, "processCMD", "", "", "Starting command["+commandName+"], Args ["+commandArgument+"], Initail Delay = "+initialDelay+" ms, Repeat Count = "+repeatCount+", Repeat Count Interval = "+repeatCountInterval+" ms.");
        if(initialDelay > 0){
            cmonLog.debugLog(className, "processCMD", "", "", "Before executing command, waiting to complete initial delay = "+initialDelay+" ms.");
            // The sleep blocks this session's thread. An interrupt reaches the outer catch and
            // returns FAIL.
            Thread.sleep(initialDelay);
        }
        
        // Each pass first asks whether the test is over, and a result of 1 closes the session. The
        // command runs without trailers, and only SEND_FAIL stops the repetition, so a failing
        // exit code is ignored and the next repeat still runs.
        while(true) {
          cmonLog.debugLog(className, "processCMD", "", "", "Running command = "+commandName+", Cmd args = "+commandArgument+", Repeat Count = "+repeatCount+", Repeat Count Interval = "+repeatCountInterval+" ms.");
          
          int testRunStatus = cmonUtils.isTestOver(testName, partitionId);
          
          if(testRunStatus == 1)
          {
            cmonLog.debugLogAlways(className, "runOnce", "", "", "Test is over = "+testName+", Partition Id = "+partitionId);
            return(Server.CONNECTION_CLOSED);
          }
          //in the first run we would be running without any interval
          if(runCmd(commandName, commandArgument, false) == Server.SEND_FAIL)
          {  // Command failed so returning.
            return(Server.SEND_FAIL);
          }
          if(repeatCountInterval > 0){
            cmonLog.debugLog(className, "processCMD", "", "", "Repeat Count("+repeatCount+") waiting for repeat interval = "+repeatCountInterval+" ms.");
            Thread.sleep(repeatCountInterval);
          }
          // The count drops after each run, so the command runs max(1, repeatCount) times. With 3
          // it runs three times (3 to 2 to 1 to 0); with 0 or a negative value it runs once. The
          // interval sleep also follows the last run.
          repeatCount--;
          if(repeatCount <= 0){
          break;
          }
        }
        cmonLog.debugLog(className, "processCMD", "", "", "Extened run command has been completed, Command = "+commandName+", Command Args = "+commandArgument);
        // A completed RUN_CMD_EX always closes the session.
        return(Server.CONNECTION_CLOSED); 
      } // end of RUN_CMD_EX
      else if(commandType.equalsIgnoreCase("GET_CMON_INFO"))
      {
        String CAV_MON_HOME, JAVA_HOME, OS_TYPE;

        // An unset CAV_MON_HOME property is concatenated as the text "null". A blank JAVA_HOME
        // falls back to the running JVM's java.home.
        CAV_MON_HOME = System.getProperty("CAV_MON_HOME");
        JAVA_HOME = System.getProperty("JAVA_HOME");

        if(JAVA_HOME == null || JAVA_HOME.trim().equals(""))
          JAVA_HOME = System.getProperty("java.home");

        OS_TYPE = System.getProperty("os.name");

        // Info lines and the success trailer are sent separately; if either send fails the session
        // ends with FAIL.
        if(!sendOutput("CMON_HOME=" + CAV_MON_HOME + "\nJAVA_HOME=" + JAVA_HOME + "\nOS_TYPE=" + OS_TYPE + "\n"))
        { 
          return(Server.FAIL);
        }
        if(!sendOutput(CMD_EXECUTED_SUCCESSFULY))
        { 
          return(Server.FAIL);
        }
      } // end of GET_CMON_INFO
      //
      //FTPFile
      //
      else if(commandType.equals("FTPFile") || commandType.equals("UploadFile"))
      { 
        //Parse individual elements of message 
        String fileName = strData[1];
        // A missing size field or non-numeric size throws and reaches the outer catch, which
        // returns FAIL.
        long fileSize = Long.parseLong(strData[2]);

        if (isSecure)
          { // cmon is secured 
            cmonLog.debugLog(className, "processCmd", "", "", "cmon secured falg is : " + isSecure);

            // only nsu_cmon_upgrade and secure cmon tar files may be uploaded in secure mode
            String baseName = new File(fileName).getName();
            // In secure mode, an upload is accepted only if the base name contains
            // nsu_cmon_upgrade, or matches cmon...tar and also contains "secure". For example,
            // "/tmp/secure_cmon.tar" is accepted, "/tmp/cmon.tar" gets the upgrade message, and
            // "/tmp/x.sh" gets the access message.
            if(!baseName.contains("nsu_cmon_upgrade") && !(baseName.matches("(.*)cmon(.*)tar(.*)") && baseName.contains("secure")))
            { 
              // This test, which picks the refusal message, runs on the full path rather than the
              // base name.
              if( fileName.matches("(.*)cmon(.*)tar(.*)"))
              {    // non secure cmon tar on a secured cmon
                cmonLog.debugLog(className, "processCmd", "", "", UPGRADE_PRIVILAGES);
                sendOutput(UPGRADE_PRIVILAGES);
                sendOutput(CMD_EXECUTION_ERROR);
                return(Server.FAIL);
              }
              else
              { // cmon is secured and command is not secured so return 
                cmonLog.debugLog(className, "processCmd", "", "", ACESS_PRIVILAGES);
                sendOutput(ACESS_PRIVILAGES); 
                sendOutput(CMD_EXECUTION_ERROR);
                return(Server.FAIL);
              } 
            }
              
            if(ftpFile(fileName, fileSize) != Server.SUCCESS) 
            { 
                // Error in ftping file.
                return(Server.FAIL);
            }
          } // end of if(secure)
        else 
          { 
            // Outside secure mode, any path is written; ftpFile replaces an existing file and
            // creates missing parent directories.
            if(ftpFile(fileName, fileSize) != Server.SUCCESS)
              { // Error in ftping file.
                return(Server.FAIL);
              }
          } // end of else
      }   // end of FTPFile || UploadFile  
      //
      //NetForestCmd
      //
     else if(commandType.equals("NetForestCMD"))
     {
      if(strData.length > 1)
      {
        // The option is matched ignoring case. Every branch, including an invalid option, returns
        // SUCCESS, so the session continues.
        String option = strData[1];
        if(option.equalsIgnoreCase("START"))
        {
          // START sets the shared running flag and starts a new NFIntegration thread each time it
          // is received; this session keeps no reference to the thread.
          PipelineManager.running = true;
          cmonLog.debugLogAlways(className, "startNetForest", "", "", "Method called. Start NetForest Agent.");
          NFIntegration nfAgent = new NFIntegration(cmonLog);
          Thread nfAgentThread = new Thread(nfAgent, "NetForestAgent");
          nfAgentThread.start();
          cmonLog.debugLogAlways(className, "processCmd", "", "", "Set Netforest Mode to: " + option);
          sendOutput("Set Netforest Mode to: " + option + "\n");
        }
        else if(option.equalsIgnoreCase("STOP"))
        {
          // STOP only clears the shared flag that PipelineManager exposes; it neither signals nor
          // joins any thread here.
          PipelineManager.running = false;
          cmonLog.debugLogAlways(className, "processCmd", "", "", "Set Netforest Mode to: " + option);
          sendOutput("Set Netforest Mode to: " + option + "\n");
        }
        else if(option.equalsIgnoreCase("RELOAD"))
        {
          // RELOAD only sets the shared reload flag; whatever reads that flag acts on it.
          PipelineManager.reload = true;
          cmonLog.debugLogAlways(className, "processCmd", "", "", "Set Netforest Mode to: " + option);
          sendOutput("Set Netforest Mode to: " + option + "\n");
        }
        else
        {
          cmonLog.errorLog(className, "processCmd", "", "", "Invalid operation for NetForest : " + option);
          sendOutput("Invalid operation for NetForest : " + option + "\n");
          sendOutput(CMD_EXECUTION_ERROR);
        }
      } 
      else
      {
        // A NetForestCMD with no option gets only the error trailer, and the session continues.
        cmonLog.errorLog(className, "processCmd", "", "", "Invalid command for Netforest command = " + line);
        sendOutput(CMD_EXECUTION_ERROR);
      }
     } //end of NetForestCMD
      //
      //DownloadFile
      //

      else if(commandType.equals("DownloadFile"))
      { 
        //Parse individual elements of message    
        String fileName = strData[1];

        // In secure mode the download is refused with the secure-mode trailer, but the session
        // continues.
        if (!isSecure)
          {
          if(downLoadFile(fileName) != Server.SUCCESS) 
            {  // Error in sending file.
              return(Server.FAIL);
            }
          } 
        else
          {
          // user has no access to run this command
          cmonLog.debugLog(className, "processCmd", "", "", ACESS_PRIVILAGES);
          sendOutput(ACESS_PRIVILAGES);
          sendOutput(CMD_SECURE_EXECUTION_ERROR);
        }
      } // end of DownloadFile
      //
      // GetFileSize
      //
      else if(commandType.equals("GetFileSize"))
      { 
        //Parse individual elements of message 
        String fileName = strData[1];

        // Unlike DownloadFile, a refused GetFileSize returns FAIL and ends the session.
        if (isSecure)
          {
             // user has no access to run this command
         cmonLog.debugLog(className, "processCmd", "", "", ACESS_PRIVILAGES);
         sendOutput(ACESS_PRIVILAGES);
         sendOutput(CMD_EXECUTION_ERROR);
         return(Server.FAIL);
          }
        else
        {
            if(getFileSize(fileName) != Server.SUCCESS) 
            {  // Error in getting file size.
                return(Server.FAIL);
            }       
         }
      }  // end of GetFileSize
      //
      //GetNewFiles
      //
      else if(commandType.equals("GetNewFiles"))
      { 
        if (isSecure)
          {
              // user has no access to run this command
              cmonLog.debugLog(className, "processCmd", "", "", ACESS_PRIVILAGES);
              sendOutput(ACESS_PRIVILAGES);
              sendOutput(CMD_EXECUTION_ERROR);
              return(Server.FAIL);
          }
        else
        {
            // GetNewFiles depends on an earlier GetNewFilesStart in the same session. Without one,
            // the peer gets "GetNewFileResp:-1;..." and the session continues unless that send
            // fails.
            if(sendNewFileObj != null) 
            {
                if(sendNewFileObj.getNewFiles() != Server.SUCCESS) 
                {  // Error in checking new files.
                    return(Server.FAIL);
                }       
            } 
            else 
            {
                // Start command not received before this command.
                if(!sendOutput("GetNewFileResp:-1;Start Message did not come.\n")) 
                {
                  cmonLog.debugLog(className, "getNewFiles", "", "", "Error in sendOutput()");
                  return(Server.SEND_FAIL);
                } 
            }
        }
      } // end of GetNewFiles
      //
      //GetNewFilesStart
      //
      else if(commandType.equals("GetNewFilesStart"))
      { 
        // Include and exclude patterns go through decodeArgument. The exclude pattern and user
        // name are optional and stay null when their fields are absent.
        String includePattern = null; 
        String excludePattern = null;

        String userName =  null;
        StringBuffer errorReason = new StringBuffer();

        //Parse individual elements of message    
        includePattern = cmonUtils.decodeArgument("Pattern", strData[1], true, errorReason);
        
        if(strData.length > 2)
          excludePattern = cmonUtils.decodeArgument("Pattern", strData[2], true, errorReason);

        if(strData.length > 3)
          userName = strData[3];

        // The helper is built on whichever transport this session uses, and later GetNewFiles
        // commands reuse this instance.
        if(server != null)
          sendNewFileObj = new ServerSendNewFile(server, cmonLog, cmonConfig);
        else
          sendNewFileObj = new ServerSendNewFile(executor, cmonLog, cmonConfig);
        
        if (isSecure)
          {
            // user has no access to run this command
         cmonLog.debugLog(className, "processCmd", "", "", ACESS_PRIVILAGES);
         sendOutput(ACESS_PRIVILAGES);
         sendOutput(CMD_EXECUTION_ERROR);
         return(Server.FAIL);
          }
        else
           {
            if(sendNewFileObj.genNewFilesStart(includePattern, excludePattern, userName) != Server.SUCCESS) 
                return(Server.FAIL); 
           }
      } // end of GetFileStart
      //
      //CHECK_PORT
      //
      else if(commandType.equals("CHECK_PORT"))
      { 
        // The port must be between 1 and 65535, otherwise the command returns FAIL without a
        // reply. The optional timeout is in seconds: "5" becomes 5000 ms, while "0", "2000" or
        // non-numeric text fall back to 10000 ms.
        String ipAddress = strData[1] ;
        int port = 0 ;
        int timeOut = 10000;//default timeout is 10 sec i.e 10000 ms

        cmonLog.debugLog(className, "processCmd", "", "", "parsed cmd argument ipAddress is " + ipAddress);

        try     
        {// String to int
          
          port = Integer.parseInt(strData[2]);
          if(port <= 0 || port > 65535)
                { // port invalid
                  cmonLog.errorLog(className, "processCmd", "", "", "port should be in the range of (0 <  port  <= 65535 ) ");
                  return(Server.FAIL);
                }
          
          if(strData.length>3){//check if time out argument has been passed
            try{
              timeOut = Integer.parseInt(strData[3]);
              if(timeOut==0 || timeOut>1000){
                cmonLog.errorLog(className, "processCmd", "", "", "Incorrent Timeout("+strData[3]+"), It should be in seconds. So default timeout = 10 secs");
                timeOut = 10000;//10 seconds
              }else{
                timeOut = timeOut * 1000;
              }  
            }catch(Exception e){
              cmonLog.errorLog(className, "processCmd", "", "", "Incorrent Timeout("+strData[3]+"), So default timeout = 10 secs");
              timeOut = 10000;
            }
          }    
          cmonLog.debugLog(className, "processCmd", "", "", "Parsed cmd argumnet port is = " + port);
        }
        catch(Exception e)
        {// Exception occurs while parsing Port;
          // A missing or non-numeric port ends the session with FAIL; no reply is sent.
          cmonLog.stackTraceLog("", "", "", "", "Exception in parsing Port Number ", e);
          return(Server.FAIL);
        }

        // The secure-mode check runs after parsing, so a malformed port fails before any access
        // message is sent.
        if (isSecure)
        {  // user has no access to run this command
           cmonLog.debugLog(className, "processCmd", "", "", ACESS_PRIVILAGES);
           sendOutput(ACESS_PRIVILAGES);
           sendOutput(CMD_EXECUTION_ERROR);
           return(Server.FAIL);
         }
        else
          {
           // valid ip and port so checking connectivity with server using socket
           if(checkConnectivity(ipAddress,port, timeOut) != Server.SUCCESS) 
           {  // Error occurs while checking connectivity.
             return(Server.FAIL);
           }
          }
      } // end of CHECK_PORT

      //
      // CLOSE_SESSION
      //
      else if(commandType.equals("CLOSE_SESSION"))
      {
        // The normal way for the peer to end a session; startSession then closes the connection.
        cmonLog.debugLog(className, "processCmd", "", "", "Got CLOSE_SESSION");
        return(Server.CONNECTION_CLOSED);
      } 
      else
      {   // Invalid command. Return error.
        cmonLog.errorLog(className, "processCmd", "", "", "Invalid command name : " + commandType);
        return(Server.FAIL);
      }

      // Reached by handlers that finished without returning, including refusals that only send a
      // reply.
      return(Server.SUCCESS);
    }
    else
    { // Connection closed.
      // End of stream returns FAIL rather than CONNECTION_CLOSED, so startSession logs it as an
      // error before closing.
      cmonLog.errorLog(className, "processCmd", "", "", "Connection closed or error while waiting for command from NS");
      return(Server.FAIL);
    }
    
    }catch(SocketTimeoutException ste){
    	// With a 30000 ms timeout and a maximum of 3, three silent periods in a row close the
    	// session after about 90 s. Below the limit it returns SUCCESS and startSession reads
    	// again.
    	currentTimeoutRetry++;
    	cmonLog.debugLog(className, "processCmd", "", "", "Current Session timeouts = "+currentTimeoutRetry+" with timeout = "+CavMonAgent.serverSessionTimeout+" ms. Socket : "+getSocketAddress());
    	
    	if(currentTimeoutRetry >= CavMonAgent.maxServerSessionTimeout){
    		cmonLog.errorLog(className, "processCmd", "", "", "Max Connection time outs("+currentTimeoutRetry+") has been occuered with "+CavMonAgent.serverSessionTimeout+" ms, closing this session of Socket : "+ getSocketAddress());
			return(Server.CONNECTION_CLOSED);
    	}
    	return Server.SUCCESS ;
    }catch(Exception e)
    {
      // Any other exception, such as a missing field or a parse error in a handler, returns FAIL.
      cmonLog.stackTraceLog(className, "processCmd", "", "", "Socket: "+getSocketAddress()+ "Exception in processCmd()", e);
      cmonLog.debugLog(className, "processCmd", "", "", "Socket: "+getSocketAddress()+ "Exception in processCmd()");
    }
    
    return(Server.FAIL);

  }  // processCmd()

  private boolean isAllowedInSecureMode(String commandName, String commandArgs)
  {
    // Substring tests, not exact matches. A command name containing "cmon" is allowed with args
    // containing stop, start, restart, version, or show (but not show_monitors). chmod is allowed
    // on nsu_cmon_upgrade, and nsu_cmon_upgrade is allowed with -r -s -u or -u -p -s. For example,
    // "cmon" with "show" is allowed, while "cmon" with "show_monitors" is refused.
    return ((commandName.contains("cmon") && commandArgs.contains("stop")) || (commandName.contains("cmon") && commandArgs.contains("start")) || (commandName.contains("cmon") && commandArgs.contains("restart")) || (commandName.contains("chmod") && commandArgs.contains("nsu_cmon_upgrade")) || (commandName.contains("nsu_cmon_upgrade") && commandArgs.contains("-r") && commandArgs.contains("-s") && commandArgs.contains("-u")) || (commandName.contains("cmon") && commandArgs.contains("show") && !commandArgs.contains("show_monitors")) || (commandName.contains("cmon") && commandArgs.contains("version")) || (commandName.contains("nsu_cmon_upgrade") && commandArgs.contains("-u") && commandArgs.contains("-p") && commandArgs.contains("-s")));
  }

  private String genCmdWithArgs(String commandName, String commandArgs)
  {
   cmonLog.debugLog(className, "genCmdWithArgs", "", "", "Method called.");
    // Always joins with one space. For example, "ls" and "-l" give "ls -l", and empty args give
    // "ls " with a trailing space.
    String cmdWithArgs = commandName + " " + commandArgs;
    
    boolean isWindows = System.getProperty("os.name").trim().toLowerCase().startsWith("win");
    
    // On an os.name starting with "win", the line is prefixed with a wrapper command and its /C
    // switch.
    if (isWindows)
    { 
      cmdWithArgs = "CavMonCmd /C " + cmdWithArgs;
    }

    return(cmdWithArgs);
  }

  /**
   * Returns SUCCESS only when the exit code is 0. waitFor blocks until the child ends, and the
   * exitValue check then reads the same ended process. An interrupt returns FAIL.
   */
  public int checkIfCmdSucess(Process child, String cmdWithArgs)
  {
    try {
      int exitVal = 0;

      cmonLog.debugLog(className, "checkIfCmdSucess", "", "", "Waiting for child.exitValue(). command is = " + cmdWithArgs + ", socket = " + getSocketAddress());
      if((exitVal = child.waitFor()) != 0)
      { 
        cmonLog.errorLog(className, "checkIfCmdSucess", "", "", "Command("+cmdWithArgs+") execution error. Exit value = " + exitVal + " for socket = " + getSocketAddress());
        return(Server.FAIL);
      }

      if((exitVal = child.exitValue()) != 0)
      {  // Command failed so returning.
        cmonLog.errorLog(className, "checkIfCmdSucess", "", "", "Command("+cmdWithArgs+") execution error. Exit value = " + exitVal + " for socket = " + getSocketAddress());
        return(Server.FAIL);
      }
      else
            return(Server.SUCCESS);
    }
    catch(InterruptedException ex)
    {
          cmonLog.stackTraceLog(className, "checkIfCmdSucess", "", "", "Exception in checking command("+cmdWithArgs+") successfully over. Socket = " + getSocketAddress(), ex);
          cmonLog.debugLog(className, "checkIfCmdSucess", "", "", "Exception in checking command successfully over. socket = " + getSocketAddress());
          return(Server.FAIL);
    }
  }

  /**
   * Builds the child's environment, starts the command, relays its stdout, then its non-blank
   * stderr text, and then checks the exit code. isSendError decides whether success or error
   * trailer lines are sent. The finally block stops the child on every path.
   */
  private int runCmd(String commandName, String commandArgs, boolean isSendError)
  {
    cmonLog.debugLog(className, "runCmd", "", "", "Method called. command name = " + commandName + ", command args = " + commandArgs);
    Process child = null;
   
    try{
    
    String cmdArg = "", cmdEnvArg = "";
    // Copying the list keeps env_var entries added below out of the shared monParameters list, so
    // they last only for this run.
    List<Object> envVarList = new ArrayList<Object>(monParameters.arrListEnvVar);

    // Split off the env_var part of the arguments and add its variables to the environment
    if((commandArgs.contains("env_var:") || commandArgs.contains("env_var :")))
    {
      // For args "-a x env_var:A=1 B=2", cmdArg is "-a x " and the text after the 7-character
      // "env_var" is ":A=1 B=2". Dropping the colon and splitting on spaces adds "A=1" and "B=2".
      // The trim comes first so "env_var :" also leaves the colon first.
      int inx = commandArgs.indexOf("env_var");
      cmdArg = commandArgs.substring(0, inx);
      cmdEnvArg = commandArgs.substring(inx+7).trim();
      cmonLog.debugLogAlways(className, "runCmd", "", "", "Environment Variable = " + cmdEnvArg);
      // drop the ':' following env_var
      cmdEnvArg = cmdEnvArg.substring(1);
      for(String envvar: cmdEnvArg.split(" "))
        envVarList.add(envvar);

    }
    else
      cmdArg = commandArgs;

    // Every entry becomes a string through toString, and the array is passed to startCommand as
    // the child's environment.
    String[] environment = new String[envVarList.size()];
    Object obj[] = envVarList.toArray();
    for(int i = 0; i < obj.length; i++)
        environment[i] = obj[i].toString();


    String cmdWithArgs = genCmdWithArgs(commandName, cmdArg);
    
    // Stored before starting so the stderr reader thread logs the same command line.
    monParameters.setMonCmdWithArgs(cmdWithArgs);


    cmonLog.debugLog(className, "runCmd", "", "", "Running command - " + cmdArg);

    StringBuffer failMessage = new StringBuffer();

    //processs start with envronment
    child = cmonUtils.startCommand(cmdWithArgs, "ServerSession:runCmd" , failMessage, environment);

    if (child == null) 
    {
          // When the child cannot start, the peer gets the failure text and, if requested, the
          // error trailer. SEND_FAIL is returned either way, which also stops a RUN_CMD_EX
          // repetition.
          sendOutput("Error: Error in running command - " + failMessage + "\n");
          if(isSendError)
            if(!sendOutput(CMD_EXECUTION_ERROR))
            {
              cmonLog.debugLog(className, "runCmd", "", "", "Error in sendOutput()");
              return(Server.SEND_FAIL);
            }
          return(Server.SEND_FAIL);
    }


    // Stderr is drained on its own thread while this thread drains stdout, so neither pipe can
    // fill and stall the child. The one-element array lets the lambda hand back its result, since
    // captured locals must be effectively final.
    final Process errChild = child;
    final String[] errHolder = new String[1];
    Thread errReader = new Thread(() -> errHolder[0] = cmonUtils.getAndLogCmdError(monParameters.getMonCmdWithArgs(), errChild, false));
    errReader.start();
    InputStream in = child.getInputStream();
    BufferedReader inStream = new BufferedReader(new InputStreamReader(in));
    // Output is forwarded in chunks of up to 16384 bytes as they arrive, without waiting for the
    // child to exit. A failed send returns SEND_FAIL, and the finally block still stops the child.
    byte buf[] = new byte[16384];
    int readCount;
    while (true) 
    {
      if ((readCount = in.read(buf)) == -1) // (-1) means EOF
        break;
      if(!sendOutputUsingByteBuffer(buf, readCount))
      {
        cmonLog.debugLog(className, "runCmd", "", "", "Error in sendOutputUsingByteBuffer()");
        return(Server.SEND_FAIL);
      }
    }

    try
    {
      // join makes the reader's write to errHolder visible before it is read. If interrupted, the
      // flag is restored and the error text may be null.
      errReader.join();
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
    String errorMsg = errHolder[0];
    // Non-blank stderr text is sent after all stdout, not interleaved with it.
    if((errorMsg != null) && (!errorMsg.trim().equals("")))
    {
      if(!sendOutput(errorMsg))
      {
        cmonLog.debugLog(className, "runCmd", "", "", "Error in sendOutputUsingByteBuffer()");
        return(Server.SEND_FAIL);
      }
    }   

    // checking if command Sucess

    if(checkIfCmdSucess(child, cmdWithArgs) != Server.SUCCESS)
    {
        // A non-zero exit returns FAIL, not SEND_FAIL. RUN_CMD then ends the session, while
        // RUN_CMD_EX keeps repeating.
        if(isSendError)
         if(!sendOutput(CMD_EXECUTION_ERROR))
           {
              cmonLog.debugLog(className, "runCmd", "", "", "Error in sendOutput()");
              return(Server.SEND_FAIL);
            } 
        return(Server.FAIL);
    }	 

    if(isSendError)
          if(!sendOutput(CMD_EXECUTED_SUCCESSFULY))
          {
            cmonLog.debugLog(className, "runCmd", "", "", "Error in sendOutput()");
            return(Server.SEND_FAIL);
          }

    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "runCmd", "", "", "Exception in runCmd()", e);
      cmonLog.debugLog(className, "runCmd", "", "", "Exception in runCmd()");
      return(Server.FAIL);
    }
    finally
    {
      // Runs on every exit from the try block, including early returns, so each started child is
      // closed and destroyed.
      stopCmd(child);
    }

   return(Server.SUCCESS);

  } // runCmd   

 
 // Closes the child's streams, destroys it and waits for it to end.
 
  public void stopCmd(Process child)
  {
    // Closes the error stream first, then the other streams, destroys the child and waits. An
    // already ended child returns its exit code at once; a non-zero code is only logged.
    if(child != null)  
    {
      cmonLog.debugLogAlways(className, "stopCmd", "", "", "Method called.  Socket = " + getSocketAddress());
    
      try{
        String osName = System.getProperty("os.name").trim().toLowerCase();

        child.getErrorStream().close(); // Error Stream is always closed first.
        
        child.getOutputStream().close();
        child.getInputStream().close();
        child.destroy();
        int exitVal = child.waitFor();
        if(exitVal != 0)
          cmonLog.debugLogAlways(className, "stopCmd", "", "", "Monitor not successfully terminated. Socket = " + getSocketAddress());
        else
          cmonLog.debugLogAlways(className, "stopCmd", "", "", "Monitor successfully terminated. Socket = " + getSocketAddress());  
      }
      catch(Exception e)
      {
        cmonLog.stackTraceLog(className, "stopCmd", "", "", "Exception in destroy/waitfor method. Socket = " + getSocketAddress(), e);
        cmonLog.debugLog(className, "stopCmd", "", "", "Exception in destroy/waitfor method");
      }
      // Clears only the local parameter; the caller's reference to the process is unchanged.
      child = null;
    }
    else
    {
      cmonLog.debugLog(className, "stopCmd", "", "", "Process is already null, Socket = " + getSocketAddress());
    }
    
  }// stopCmd


  /**
   * Replaces any existing file and creates missing parent directories. It then replies
   * FTP_FILE_CREATED, reads exactly fileSize raw bytes from the connection and sends the success
   * trailer.
   */
  private int ftpFile(String fileName, long fileSize) 
  {
    cmonLog.debugLog(className, "ftpFile", "", "", "Method called. File name = " + fileName + ", file size (in bytes) = " + fileSize);

    FileOutputStream fos = null;
    BufferedOutputStream bos = null;
    int bufLen = 0;
    int byteRead = 0 ;
    InputStream in;

    try 
    {
    	File file = new File(fileName);
    	
      if (file.exists()) 
      {
        file.delete();
        cmonLog.debugLog(className, "ftpFile", "", "", "file already exist with the same name, delete previous one, file name = " + fileName);
      }

      if (!file.getAbsoluteFile().getParentFile().exists()) 
      {
        cmonLog.debugLog(className, "ftpFile", "", "", "file path = " + fileName + " not exist, creating whole path");
        file.getAbsoluteFile().getParentFile().mkdirs();
      } // To make the directories

      file.createNewFile();
      fos = new FileOutputStream(file);

      if(!sendOutput("FTP_FILE_CREATED\n"))
      {  // Error in sending response. So returning error.
        cmonLog.debugLog(className, "ftpFile", "", "", "Error in sendOutput()");
        return(Server.SEND_FAIL);
      }

      byte[] buff = new byte[65536];
      bos = new BufferedOutputStream(fos, buff.length);

      int totalRead = 0;

      // Reads the connection's raw input stream directly rather than through br.
      if(server != null)
      {
    	  in = server.clientSocket.getInputStream();
      }
      else
      {
    	  in=executor.getInputStream();
    	  
      }

      while (fileSize > 0) 
      {
        // Each read is capped at the smaller of 65536 and the bytes still expected, so it never
        // consumes data past the file. For 150000 bytes the caps are 65536, 65536 and then 18928,
        // and a read may return fewer bytes.
        bufLen = totalRead = in.read(buff, 0, (int)Math.min(buff.length, fileSize));
        //from where the file to be written from where 0 upto bufLen
        bos.write(buff, 0, bufLen);
        bos.flush();

        byteRead = totalRead;
        fileSize = fileSize - byteRead;
        cmonLog.debugLog(className, "ftpFile", "", "", "Number of bytes write to file = " + byteRead + ", remaining file size = " + fileSize);
      }

      if(!sendOutput(CMD_EXECUTED_SUCCESSFULY))
      {  // Error in sending response. So returning error.
        cmonLog.debugLog(className, "ftpFile", "", "", "Error in sendOutput()");
        return(Server.SEND_FAIL);
      }
    }
    catch (Exception e) 
    {
      cmonLog.stackTraceLog(className, "ftpFile", "", "", "Exception in ftpFile()", e);
      cmonLog.debugLog(className, "ftpFile", "", "", "Exception in ftpFile()");
      return(Server.FAIL);
    }
    finally 
    {
      // Closes bos before fos. A close failure returns FAIL from finally, which replaces any
      // earlier result, success included.
      try 
      {
        if (bos != null){
          bos.close();
          bos = null;
        }
        if (fos != null){
          fos.close();
          fos = null;
        }
      } 
      catch (IOException ioExep) 
      { // Error is closing files 
        cmonLog.stackTraceLog(className, "ftpFile", "", "", "Exception in closing file output stream", ioExep);
        return(Server.FAIL);
      }
    }
    return(Server.SUCCESS);
  } // end of ftpFile. 

  /**
   * This method is to get the size of the file passed as argument.
   * If it is a directory then sends "File is Directory" response to the client 
   * An absolute and relative path can b passed as an argument.
   * @param fileName
   *
   */

  public int getFileSize(String fileName) {
  // Replies on one line: ";0;<size>" for a file, ";-1" for a directory, ";-2" for a missing path.
  // Relative names are resolved first, and the reply shows the resolved path.
  cmonLog.debugLog(className, "getFileSize", "", "", "Method called. File name = " + fileName);
  try
  {
    File file = new File(fileName);     
    if(!file.isAbsolute()) 
    { 
      //relative path is resolved against CAV_MON_HOME
      String cmonHome = (System.getProperty("CAV_MON_HOME")==null)?System.getenv("CAV_MON_HOME"):System.getProperty("CAV_MON_HOME");
      String fullPath = "";

      // The separator follows os.name. For example, "logs/a.log" with a home of "/home/m" becomes
      // "/home/m/logs/a.log".
      if(!System.getProperty("os.name").trim().toLowerCase().startsWith("win"))
      {
        if (cmonHome != null)
          fullPath = cmonHome + "/" + fileName;
        else
          fullPath = "/opt/dorrerio/monitors/" + fileName;
      }
      else
      {
        if (cmonHome != null)
          fullPath = cmonHome + "\\" + fileName;
        else
          fullPath = "c:\\opt\\cavisson\\monitors\\" + fileName;
      }
      cmonLog.debugLog(className, "getFileSize", "", "", "file with absolute path" + fullPath);                
      file = new File(fullPath);
      fileName = fullPath;
    }
    
    if(!file.exists()) 
    {
      if(!sendOutput("GetFileSizeResp:" + fileName + ";-2;File does not exist.\n"))
      {
        cmonLog.debugLog(className, "getFileSize", "", "", "Error in sendOutput()");   
        return(Server.SEND_FAIL);
      }
      // A missing file returns SEND_FAIL even after a successful reply, so processCmd returns FAIL
      // and the session ends.
      return(Server.SEND_FAIL);
    }

    if(file.isFile()) 
    {
      long fileSize = file.length();
      if(!sendOutput("GetFileSizeResp:" + fileName + ";0;" + fileSize + "\n"))
      {
        cmonLog.debugLog(className, "getFileSize", "", "", "Error in sendOutput()");   
        return(Server.SEND_FAIL);
       }
       }
    else
    {
      if(!sendOutput("GetFileSizeResp:" + fileName + ";-1;File is Directory\n"))
      {
        cmonLog.debugLog(className, "getFileSize", "", "", "Error in sendOutput()");
        return(Server.SEND_FAIL);
      } 
    }
  }
  catch(Exception e) 
  {
    cmonLog.stackTraceLog(className, "getFileSize", "", "", "Exception in getting file zie()", e);
    cmonLog.debugLog(className, "getFileSize", "", "", "Exception in getting file zie()");
    return(Server.FAIL);
  }

  return(Server.SUCCESS);
  }
  
    



   /**
   * This method checks connectivity with the Server.
   * It establishes the socket connection with the Server using ip and port specified in the cmd
   * used Socket Object to check
   * @Prerequisit Checking Port for valid range done in processCmd()
   * @param ipAddress
   * @param port
   * @param timeOut connect timeout in ms
   * @return SUCCESS, whether the host is reachable or not
   */
    

  private int checkConnectivity( String ipAddress, int port, int timeOut)
  {      
      // Always returns SUCCESS, and the result is reported only as text. A refusal, timeout or
      // unknown host lands in the catch, which sends "Host is not reachable" with the success
      // trailer.
      cmonLog.debugLog(className, "checkConnectivity", "", "", "method called to check connectivity with IP  = "+ ipAddress + " And Port  = "+ port+", Time out = "+timeOut+" ms.");
      Socket mySocket = null;
     
    try
    {
      mySocket = new Socket();

        // timeOut is in ms; a connect that takes longer throws and is reported as unreachable.
        mySocket.connect(new InetSocketAddress(ipAddress, port), timeOut);
                
      cmonLog.debugLog(className, "checkConnectivity", "", "", "connection has been established successfully with "
                   +" Address = "+mySocket.getRemoteSocketAddress()+ "  state of socket connection is  = "+mySocket.isConnected());

      //Success - Connection has been established

      if(mySocket.isConnected()){
        // The result of each send is ignored here, so a failed reply does not change the status.
        sendOutput(CONNECTON_STATUS_SUCCESSFULLY);
        sendOutput(CMD_EXECUTED_SUCCESSFULY);
      }

      mySocket.close();
      cmonLog.debugLog(className, "checkConnectivity", "", "", "connection has been closed successfully with "
                   + " Server" + " and connection state is " +mySocket.isConnected());
    }
    catch(Exception e)
    {
      cmonLog.errorLog(className, "checkConnectivity", "", "", "Error in making socket connection to a specified ipAddress " + ipAddress + "  And Port  = "+ port);      
      sendOutput("Host is not reachable \n");
      sendOutput(CMD_EXECUTED_SUCCESSFULY);
    }
    return(Server.SUCCESS);
  } //end of checkConnectivity
  

   
  //
  // Download File
  //



  /**
   * This method sends a file to the peer by writing it directly on the
   * connection's output stream. Sends "File_Found:<size>" before the file
   * content. Nothing is sent if the file does not exist, is a directory or
   * cannot be read. Handles both Absolute and Relative path.
   *
   * @param fileName
   */

  public int downLoadFile(String fileName) 
  {
    // Paths are resolved the same way as in getFileSize, but fileName itself is not rewritten. A
    // missing, non-regular or unreadable file returns SEND_FAIL with no reply, which ends the
    // session.
    cmonLog.debugLog(className, "downLoadFile", "", "", "Method called. File name = " + fileName);

    FileInputStream fis = null;
    BufferedInputStream bis = null;
    int bufLen = 0;
    OutputStream out;

    try 
    {
      File file = new File(fileName);
      if(!file.isAbsolute()) { //relative path is resolved against CAV_MON_HOME
        String cmonHome = (System.getProperty("CAV_MON_HOME")==null)?System.getenv("CAV_MON_HOME"):System.getProperty("CAV_MON_HOME");
        String fullPath = "";
        if(!System.getProperty("os.name").trim().toLowerCase().startsWith("win"))
        {
          if (cmonHome != null)
            fullPath = cmonHome + "/" + fileName;
          else
            fullPath = "/opt/dorrerio/monitors/" + fileName;
        }
        else
        {
          if (cmonHome != null)
            fullPath = cmonHome + "\\" + fileName;
          else
            fullPath = "c:\\opt\\cavisson\\monitors\\" + fileName;
        }
        cmonLog.debugLog(className, "downLoadFile", "", "", "file with absolute path" + fullPath);                
        file = new File(fullPath);
      }

      if (!file.exists()) {
        cmonLog.debugLog(className, "downLoadFile", "", "", "File Not Exists");
        return(Server.SEND_FAIL);
      }

      if (!file.isFile()) {
        cmonLog.debugLog(className, "downLoadFile", "", "", "given path is a directory");
        return(Server.SEND_FAIL);
      }
      
      if(!file.canRead())
      {
        cmonLog.debugLog(className, "downLoadFile", "", "", "given file doen't have read permission");
        return(Server.SEND_FAIL);
      }

      fis = new FileInputStream(file);
      // The length is taken before streaming, so the announced size is the size at this moment.
      long flsz = file.length();

      // Sending File_Found:<length of file> to client
      
      if(!sendOutput("File_Found:" + flsz + "\n"))
      {  // Error in sending response. So returning error.
        cmonLog.debugLog(className, "downLoadFile", "", "", "Error in sendOutput()");
        return(Server.SEND_FAIL);
      }
      else if(server!=null){
        byte[] buff = new byte[65536];
        bis = new BufferedInputStream(fis, buff.length);
            
        // Writes straight to the socket's output stream, bypassing sendOutput for the file body.
        out = server.clientSocket.getOutputStream();
        int cnt = 0;
        while ((cnt = bis.read(buff)) != -1) {
          out.write(buff, 0, cnt);
          out.flush();
          cmonLog.debugLog(className, "downLoadFile", "", "", "Number of bytes sent = " + cnt);
        }
      }
      else{
    	  byte[] buff = new byte[65536];
          bis = new BufferedInputStream(fis, buff.length);
              
          // The executor branch streams the body the same way through the executor's output
          // stream.
          out = executor.getOutPutStream();
          int cnt = 0;
          while ((cnt = bis.read(buff)) != -1) {
            out.write(buff, 0, cnt);
            out.flush();
            cmonLog.debugLog(className, "downLoadFile", "", "", "Number of bytes sent = " + cnt);
          }
          
      }
      
      // Sending Response after download of file
         
      if(!sendOutput("\n")) 
      {  
        // Error in sending response. So returning error.
        cmonLog.debugLog(className, "downLoadFile", "", "", "Error in sendOutput()");
        return(Server.SEND_FAIL);
      }
            
      if(!sendOutput(CMD_EXECUTED_SUCCESSFULY))
      {  // Error in sending response. So returning error.
        cmonLog.debugLog(className, "downLoadFile", "", "", "Error in sendOutput()");
        return(Server.SEND_FAIL);
      }
    } 
    catch (Exception e) 
    {
      cmonLog.stackTraceLog(className, "downLoadFile", "", "", "Exception in downLoadFile()", e);
      cmonLog.debugLog(className, "downLoadFile", "", "", "Exception in downLoadFile()");
      return(Server.FAIL);
    } 
    finally     
    {
      // Closing the buffered stream also closes the file stream beneath it; the second close then
      // has no further effect. A close failure returns FAIL from finally.
      try {
              if (bis != null){
                  bis.close();
                  bis = null;
              }
              if (fis != null){
                  fis.close();
                  fis = null;
              } 
      } 
      catch (IOException ioExep) 
      {
        // Error is closing files 
        cmonLog.stackTraceLog(className, "ftpFile", "", "", "Exception in closing file input stream", ioExep);
        return(Server.FAIL);
      }
    }
    return(Server.SUCCESS);
  }  // End of downLoadFile
  /**
   * Called only when server is set. It destroys the server connection; an exception is logged and
   * not passed on.
   */
  private void closeSession()    
  { 
    cmonLog.debugLog(className, "closeSession", "", "", "Method called.");
    try
    {
            cmonLog.debugLog(className, "closeSession", "", "", "Killing server thread.");
            server.destroy();
    }
    catch (Exception e)
    {
      cmonLog.stackTraceLog(className, "closeSession", "", "", "Exception in closeSession()", e);
      cmonLog.debugLog(className, "closeSession", "", "", "Exception in closeSession()");
    }
  } 

  //Encoded forms of characters in command fields, decoded by decode()
  private static String toEncodeDecode[][] = { 
                                                  {":", "%3A"}, 
                                             };
  /**
   * Applies each pair in toEncodeDecode, replacing the encoded form with the plain character. With
   * the single pair, "C%3A/opt" becomes "C:/opt".
   */
  private String decode(String str)
  {
    for (int i = 0; i < toEncodeDecode.length ; i++)
      str = replace(str, toEncodeDecode[i][1], toEncodeDecode[i][0]);
    return str;
  }

  /**
   * Scans left to right and jumps past each match, so replaced text is never scanned again. For
   * example, "a%3Ab%3A" becomes "a:b:", and a null input returns "".
   */
  private String replace(String cmd, String f, String t)
  {
    cmonLog.debugLog(className, "replace", "", "", "Method called. source = " + cmd + ", toReplace = " + f + ", replaceWith = " + t);
    int f_length = f.length();
    int idx = -1;
    int last_idx = 0;

    if (cmd != null)
    {
      StringBuffer result = new StringBuffer();

      while ((idx = cmd.indexOf(f, last_idx)) != -1) 
      {
        result.append(cmd.substring(last_idx, idx));
        result.append(t);

        last_idx = idx + f_length;
      }
      result.append(cmd.substring(last_idx));

      return(result.toString());
    } else return("");
  }

  /**
   * Exercises replace through the minimal constructor and prints the decoded path.
   */
  public static void main(String args[])
  {
    ServerSession serverSession = new ServerSession();
    String data = serverSession.replace("C%3A/opt/dorrerio/monitors/bin/cmon", "%3A", ":");
    System.out.println("data = " + data);
  }
}  // end of class ServerSession
