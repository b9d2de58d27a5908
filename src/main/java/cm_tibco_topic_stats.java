/*
 * Polls a TIBCO EMS server through the TibjmsAdmin API for the statistics of one topic and writes
 * them as one line of 19 space-separated values per interval. A run starts in main or
 * startMonitor, which pass the arguments to parseOption; it fills the connection, credential, SSL
 * and interval fields. Then runOnce connects, retrying through reconnectToServer, builds the 19
 * column holders in setObject and loops. Each pass fetches the topic in getDataForTopic, copies
 * the values into the holders in parseTopicData and prints them with printResult. Every exit goes
 * through closeMonitor, which closes the admin connection and then either ends the hosting thread
 * or exits the JVM.
 */
import com.tibco.tibjms.admin.TibjmsAdmin;
import com.tibco.tibjms.admin.TibjmsAdminException;
import com.tibco.tibjms.admin.TibjmsAdminInvalidNameException;
import com.tibco.tibjms.admin.TopicInfo;

import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import monitor.common.CmonConfig;
import monitor.common.CmonGraphData;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Runs in one of three modes, chosen by the constructor: standalone from main, with both server
 * and executor null; as a thread of a Server; or under a MonitorExecutor. Which of server and
 * executor is non-null decides where output goes and how the monitor shuts down. Methods must run
 * in the order parseOption, runOnce, because runOnce depends on connectionName, topicName and
 * interval being set first.
 */
public class cm_tibco_topic_stats implements Monitor{

    /**
     * Tag passed to every log call and to CmonUtils, so all entries from this monitor share one
     * class label.
     */
    private final String className = "cm_tibco_topic_stats";
    CmonConfig cmonConfig = null;
    CmonLog cmonLog = null;
    CmonUtils cmonUtils = null;
    /**
     * Non-null only when built with a Server; then output goes to the server's client socket and
     * heartbeats are read from it each pass.
     */
    Server server = null;
    MonParameters monParam = null;
      
    /**
     * Base names of the two log files; setInitialConfig appends the test run and partition, so run
     * "1234" with partition 2 gives "cm_tibco_topic_stats_debug_1234_2.log".
     */
    private String debugLogfileName = "cm_tibco_topic_stats_debug";    
    private String errorLogfileName = "cm_tibco_topic_stats_error";     
    private String logfileNameExtn = ".log";
    
    private String connectionName = null;
    private String userName = null;
    /**
     * Holds the password after decodeArgument; when -e is given it is still encrypted here and is
     * decrypted on each connect attempt.
     */
    private String passwd = null;
    private String topicName = null;
    
    /**
     * SSL settings from -I, -P, -T and -C; each stays null unless its option is given, and
     * connectToTibcoServer adds only the non-null ones.
     */
    String sslIdentityFile = null;
    String sslIdentityPassword = null;
    String sslTrustedCerts = null;
    String sslIssuerCerts = null;
    /**
     * Default true, so host verification stays on unless -V supplies a value other than "true".
     */
    boolean sslVerifyHostName = true;
    
    /**
     * Wait in milliseconds between samples and between reconnect attempts; setInitialConfig
     * replaces the 10000 default and -i can replace it again.
     */
    private long interval = 10000L;
    /**
     * Set only by main, before parseOption runs, so that parseOption binds output to System.out.
     */
    private boolean isFromMain = false;
    /**
     * True until the first successful sample; that sample becomes the baseline and produces no
     * output line.
     */
    private boolean isParsingFirstTime = true;
    /**
     * Set after reconnectToServer succeeds so that the recursive runOnce call skips the connect
     * step it would otherwise repeat.
     */
    private boolean isNotNeedToMakeConnection = false;
    private boolean isMonRunAsThread = false;
    /**
     * "NA" means no test run was given; the log names then keep their base form.
     */
    private String strTestRun = "NA";           
    /**
     * The 19 output columns; index order is fixed by parseTopicData and is the order printResult
     * writes them.
     */
    private CmonGraphData arrFileFieldData[] = null;
    private OutputStream out = null;
    /**
     * Output stream used when there is no executor; main binds it to System.out and startMonitor
     * binds it to the server socket.
     */
    private DataOutputStream outToClient = null;       
    /**
     * Live admin connection; each connect attempt replaces it, and closeMonitor closes it and sets
     * it to null.
     */
    private TibjmsAdmin admin = null;
    /**
     * Result of the last successful getTopic call; a failed fetch leaves the earlier value in
     * place.
     */
    private TopicInfo topicInfoObj = null; 
    private TibcoTopicInfo prevTopicData = null;

    /**
     * Set by -e; makes connectToTibcoServer decrypt both the login password and the SSL identity
     * password before use.
     */
    private boolean isPasswordEncrypted = false;
    MonitorExecutor executor = null;
    /**
     * Added to the log file names only when it is above zero and a test run is known.
     */
    private long partitionID = 0;
    
    /**
     * Called first by every constructor, because cmonLog and cmonUtils are used by every other
     * method; monParam is null when the no-arg constructor is used from main.
     */
    private void setInitialConfig(MonParameters monParam) {
        cmonConfig = new CmonConfig();
        cmonConfig.addConfigParam("logFilePath", "logs");
        strTestRun = Utils.getTestRun(monParam);
        partitionID = Utils.getPartitionID(monParam);
        // With no test run the log names keep their base form. Otherwise the partition suffix is
        // added only for a positive partition, so run "1234" with partition 0 gives
        // "cm_tibco_topic_stats_debug_1234".
        if(!strTestRun.equals("NA"))
        {
            if(partitionID > 0){
                debugLogfileName = debugLogfileName + "_" + strTestRun + "_" + partitionID;
                errorLogfileName = errorLogfileName + "_" + strTestRun + "_" + partitionID; 
            } else {
                debugLogfileName = debugLogfileName + "_" + strTestRun;
                errorLogfileName = errorLogfileName + "_" + strTestRun;
            }
        }
        // The log gets the same config that holds logFilePath "logs"; the -D option later adds the
        // debug flag to this same config object.
        cmonLog = new CmonLog(debugLogfileName + logfileNameExtn, errorLogfileName + logfileNameExtn, cmonConfig);
        cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
        
        // Sets the default interval; parseOption runs after construction, so a -i value replaces
        // it.
        interval = Utils.getDefaultInterval(monParam);
    }
    
    /**
     * Used by main; there are no monitor parameters here, so null is passed to setInitialConfig.
     */
    public cm_tibco_topic_stats() {
        setInitialConfig(null);
    }
    
    /**
     * Thread mode under a Server; its monParameters supply the test run, partition and default
     * interval, and later its cmdArgs supply the options.
     */
    public cm_tibco_topic_stats(Server server) {
        this.server = server;
        setInitialConfig(server.monParameters);
    }
    
    /**
     * Thread mode under a MonitorExecutor; its parameters play the same part as a Server's, and
     * output goes through executor.sendOutput.
     */
    public cm_tibco_topic_stats(MonitorExecutor executor){
        this.executor = executor;
        setInitialConfig(executor.getMonParameters());
    }
    
    /**
     * Parses command-line style options with Getopt. Each option may appear once, and -h, -o, -u
     * and -t are mandatory; usage ends the monitor when a rule is broken. Any exception is logged
     * and not rethrown, so the caller goes on to runOnce.
     */
    private void parseOption(String arg[])
    {
        final String methodName = "parseOption";
        Getopt getOpt;
        String arg1 = null;
        String fileName = null;
        StringBuffer statusMsg = new StringBuffer();
        // Used as the URL scheme when -x is not given.
        String connectionType = "tcp";
        int encryptedFlag = 0;
        
        int option;
        boolean protocolSet = false;
        boolean hostSet = false;
        boolean portSet = false;
        boolean userSet = false;
        boolean pwdSet = false;
        boolean topicSet = false;
        boolean intSet = false;        
        boolean sslIdentityFileSet = false;
        boolean sslIdentityPwdSet = false;
        boolean sslTrustedCertsSet = false;
        boolean sslIssuerCertsSet = false;
        boolean sslVerifyHostNameSet = false;     
        
        int port = 0;
        String hostName = null;
        
        try 
        {            
            // In the option string a letter followed by a colon takes an argument; D and e are
            // bare flags.
            getOpt = new Getopt("cm_tibco_topic_stats", arg, "x:h:o:u:p:t:i:I:P:T:C:V:De"); // "D" is for Debug Options.
            StringBuffer linkedListField = new StringBuffer();
            while ((option = getOpt.getopt()) != -1)
            {
                switch(option) 
                {
                    case 'x':
                        // getAndCheckOptArg checks for a duplicate before the matching flag is
                        // set, so a second -x is caught.
                        connectionType = getAndCheckOptArg(protocolSet, option, getOpt);
                        protocolSet = true;
                        break;
                    case 'h':
                        hostName = getAndCheckOptArg(hostSet, option, getOpt);
                        hostSet = true;
                        break;
                    case 'o':
                        // A non-numeric port is only logged, and portSet stays false, so the
                        // mandatory check below then reports the missing option.
                        arg1 = getAndCheckOptArg(portSet, option, getOpt);
                        try {
                            port = Integer.parseInt(arg1);
                            portSet = true;
                        } catch (NumberFormatException ne) {
                            cmonLog.stackTraceLog(className, methodName, "", "", "Exception while converting port into integer", ne);
                        } 
                        break;
                        
                    case 'u':
                        userName = getAndCheckOptArg(userSet, option, getOpt);
                        cmonLog.debugLog(className, methodName, "", "", "User Name = " + userName);
                        // decodeArgument reports failure by appending to statusMsg; a non-empty
                        // buffer afterwards makes showEventsAndExit end the monitor with a Major
                        // event.
                        userName = cmonUtils.decodeArgument("userName", userName, false, statusMsg);
                        if(statusMsg.length() > 0) {
                            cmonUtils.showEventsAndExit("Error in doecode user name ", null, "Major", "Get the error - " + statusMsg.toString());
                        }
                        cmonLog.debugLog(className, methodName, "", "", "the after decoding, user name - " + userName);
                        userSet = true;
                        break;
                        
                    case 'p':
                        passwd = getAndCheckOptArg(pwdSet, option, getOpt);
                        cmonLog.debugLog(className, methodName, "", "", "Password =  " + "********");
                        // The password goes through the same decode check as the user name, and
                        // the debug lines print stars in place of its value.
                        passwd = cmonUtils.decodeArgument("passwd", passwd, false, statusMsg);
                        if(statusMsg.length() > 0) {
                            cmonUtils.showEventsAndExit("Error in doecode Password ", null, "Major", "Get the error - " + statusMsg.toString());
                        }
                        cmonLog.debugLog(className, methodName, "", "", "the after decoding, password - " + "********");
                        pwdSet = true;
                        break;
                    case 't':
                        topicName = getAndCheckOptArg(topicSet, option, getOpt);
                        topicSet = true;
                        break;
                        
                    case 'i':
                        String argu = getAndCheckOptArg(intSet, option, getOpt);
                        intSet = true;
                        // ValidateInterval gives milliseconds, as the log line divides by 1000 to
                        // show seconds; for example 30000 is logged as 30 seconds.
                        interval = cmonUtils.ValidateInterval(argu);
                        cmonLog.debugLog(className, methodName, "", "", "Final  interval = " + (interval / 1000) + " Seconds");
                        break;
                    
                    case 'D':
                        // Turns on debug logging in the config shared by cmonLog and cmonUtils; -D
                        // takes no argument.
                        cmonConfig.addConfigParam("debugFlag", "on");
                        break;
                    case 'I' :
                        sslIdentityFile = getAndCheckOptArg(sslIdentityFileSet, option, getOpt);
                        sslIdentityFileSet = true;
                        break;
                    case 'P':
                        sslIdentityPassword = getAndCheckOptArg(sslIdentityPwdSet, option, getOpt);
                        sslIdentityPwdSet = true;
                        break;
                    case 'T':
                        sslTrustedCerts = getAndCheckOptArg(sslTrustedCertsSet, option, getOpt);
                        sslTrustedCertsSet = true;
                        break;    
                    case 'C':
                        sslIssuerCerts = getAndCheckOptArg(sslIssuerCertsSet, option, getOpt);
                        sslIssuerCertsSet = true;
                        break;  
                    case 'V':
                        String tempVerifyHostName = getAndCheckOptArg(sslVerifyHostNameSet, option, getOpt);
                        // Any value other than "true", ignoring case, turns verification off; for
                        // example "yes" gives false.
                        sslVerifyHostName = tempVerifyHostName.equalsIgnoreCase("TRUE");
                        sslVerifyHostNameSet = true;
                        break;
                    case 'e':
                        // Only marks the passwords as encrypted; decryption happens later in
                        // connectToTibcoServer.
                        isPasswordEncrypted = true;
                        encryptedFlag = 1;
                        break; 
                    // Getopt returns '?' for an unknown option or a missing argument; usage
                    // reports it and closes the monitor.
                    case '?':
                        usage("Invalid option" +  option +  " option"); 
                }
            }
            
            // Reported as one combined message naming all four mandatory options, whichever of
            // them is absent.
            if(((!portSet) || (!hostSet) || (!userSet) || (!topicSet))) {
                cmonLog.debugLog(this.className, methodName, "", "", "Mandatory option [-h], [-o], [-u] or [-t] is missing");
                usage("Mandatory option [-h], [-o], [-u] or [-t] is missing");
            }
            
            if(portSet && hostSet)
            {
                connectionName = connectionType + "://" + hostName + ":" +  port;   
                cmonLog.debugLog(this.className, methodName, "", "", "Connection Name is: " + connectionName);             
            }           
           
            // Only standalone mode writes to stdout here; the thread modes set their output in
            // startMonitor or send it through the executor.
            if(isFromMain)
            {
                out = System.out;
                outToClient = new DataOutputStream ( out );	
            }
        } 
        catch ( Exception e ) 
        {
            cmonLog.stackTraceLog(this.className, methodName, "", "", "Exception due to: ", e);            
        }                
    }
        
    /**
     * Returns the argument of the option Getopt just returned. A repeated option, a missing
     * argument or an argument starting with "-" goes to usage. The option is an int, so messages
     * print its character code; a second -h gives "Duplicate 104 option."
     */
    private String getAndCheckOptArg(boolean isOptSet, int opt, Getopt getOpt)
    {
        String methodName = "getAndCheckOptArg";
        cmonLog.debugLog(this.className, methodName, "", "", "Method called. opt = " + opt);
        String optArg = null;
        
        optArg = getOpt.getOptarg();
    
        if (isOptSet)
            usage("Duplicate " +  opt +  " option.");
    
        // An argument starting with "-" usually means the value was left out: in "-h -u" Getopt
        // takes "-u" as the host argument.
        if ((optArg == null) || (optArg.startsWith("-")))
            usage("Invalid option argument - " + optArg +  ", for option " + opt);
        cmonLog.debugLog(this.className, methodName, "", "", "Argument for option " + opt + " is " + optArg);
        return optArg;
    }
            
    /**
     * In executor mode the event goes through sendOutput; otherwise ns_log_event writes it to
     * outToClient. Either way it is also written to the error log.
     */
    private void logEvent(String severity, String msg)
    {      
        if(executor != null) {
            executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, severity, msg), true);
        } else {
            cmonUtils.ns_log_event (this.outToClient, cmonLog, severity, msg);
        }
        cmonLog.errorLog(this.className, "logEvent","", "", msg);
        return;
    }
    
    /**
     * Prints the reason and the syntax to stdout, raises a Critical event, then closes the monitor
     * with exit code 0.
     */
    private void usage (String reason)
    {
        System.out.println ("Error: " + reason);
        System.out.println ("Error: Usage - " + "cm_tibco_topic_stats" +
                                " <-x for protocol name i.e. either tcp or udp> <-h for hostName> <-u user name> <-t topic name> [<-o for portNumber>] [<-p password>] [-i <Interval>(in milli-seconds)] [-D - to enable debug log]");
        System.out.flush();
        logEvent ("Critical", reason);
        closeMonitor();
    }
    
    /**
     * Tries to connect up to five times and sleeps for the interval between tries but not after
     * the last one, so at the 10000 ms default it waits at most 40 seconds before returning false.
     * An interrupted sleep is logged and the next try goes ahead.
     */
    private boolean reconnectToServer()
    {
        String methodName = "reconnectToServer";
        cmonLog.debugLog(this.className, methodName, "", "", "Method Starts");
        for(int i = 0; i < 5; i++){
            if(connectToTibcoServer()){
                cmonLog.debugLog(this.className, methodName, "", "", "Connected to Tibco Server '" + connectionName + "'");               
                return true;
            }
            if(i < 4){
                cmonLog.debugLog(this.className, methodName, "", "", "Cannot able to make connection to Tibco Server '" + connectionName + "' for '" + (i + 1) +  "' time(s), trying again for reconnection");
                try
                {
                    cmonLog.debugLog(this.className, methodName, "", "", "Thread sleeping for = " + interval);
                    Thread.sleep(interval);
                }
                catch(InterruptedException ie)
                {
                    cmonLog.stackTraceLog(this.className, methodName, "", "", "Exception due to: ", ie);
                }
            }
        }
        cmonLog.errorLog(this.className, methodName, "", "", "Unnable to connect to server at '" + connectionName + "'. Please check TIBCO EMS server.");
        return false;
    }
    
    /**
     * Connects, builds the columns, takes a baseline sample and then loops. Each pass checks for
     * the end of the test, samples, prints, checks the host and sleeps. The loop ends through
     * closeMonitor or by leaving the method on an exception.
     */
    private void runOnce()
    {
        String methodName = "runOnce";
        
        try 
        {                           
            if(!isNotNeedToMakeConnection){                
                // When the first connect fails, a successful reconnect sets the flag and recurses
                // so the loop runs in that inner call; the outer call always returns afterwards so
                // the loop runs only once.
                if(!connectToTibcoServer()){
                    cmonLog.errorLog(this.className, methodName, "", "", "Error in making connection to '" + connectionName + "',  for topic '" + topicName + "'. Reconnecting...");              
                    if(reconnectToServer()){                        
                        isNotNeedToMakeConnection = true;
                        runOnce();
                    }
                    return;                    
                }           
            }
            cmonLog.debugLog(this.className, methodName, "", "", "Connection created to TIBCO server.");  
            // setObject must run before any sample is parsed, because parseTopicData writes into
            // the holders by index.
            setObject();
            for(CmonGraphData obj: arrFileFieldData) {
                obj.init();
            }   
            // This priming call stores the baseline sample and clears isParsingFirstTime; its
            // false result is ignored, so the first pass of the loop already prints. If this fetch
            // fails, the flag stays set and the first successful sample in the loop becomes the
            // baseline instead, logged there as a retrieval error.
            getDataForTopic();                        
            while(true)
            {
                // A result of 1 from isTestOver means the test run has ended; it is checked before
                // each sample so nothing is sent after the end.
                if(1 == cmonUtils.isTestOver(strTestRun, partitionID))
                {
                    cmonLog.debugLog(this.className, methodName, "", "", "Test is over = " + strTestRun);
                    cmonLog.debugLog(this.className, methodName, "", "", "Closing connection for Topic '" + topicName + "'");
                    closeMonitor();
                    return;
                }
                // A failed sample is only logged; the loop keeps going and tries again after the
                // next interval.
                if(getDataForTopic()){
                    printResult();
                } else {
                    cmonLog.errorLog(this.className, methodName, "", "", "Error in retreiving data from TIBO Topic '" + topicName +"'");
                }
                
                // Server mode ends when the heartbeat read reports a closed connection, and
                // executor mode ends when isMonitorOver returns true. Standalone mode has neither
                // check.
                if(server != null){
                    if(server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED){
                        cmonLog.debugLog(this.className, methodName, "", "", "unable to read heartbeat from ns, so closing monitor");
                        closeMonitor();
                        return;
                    }
                } else if(executor != null){                        
                    if(executor.isMonitorOver()){
                        cmonLog.debugLog(this.className, methodName, "", "", "unable to read heartbeat from ns, so closing monitor");
                        closeMonitor();
                        return;                       
                    }
                }
            
                cmonLog.debugLog(this.className, methodName, "", "", "Thread sleeping for = " + interval);
                // The sleep follows the fetch and the output, so the time between lines is the
                // interval plus the fetch time.
                Thread.sleep(interval);
            }          
        } 
        catch ( Exception e ) 
        {
            // Any exception, including an interrupted sleep, leaves the loop here without calling
            // closeMonitor.
            cmonLog.stackTraceLog(className, methodName, "", "", "Exception due to: ", e);   
        }        
    }
  
    /**
     * Builds the SSL property table from whichever SSL options were given, then opens a new
     * TibjmsAdmin with the user and password. It returns false only on TibjmsAdminException; the
     * new connection replaces admin.
     */
    private boolean connectToTibcoServer()
    {
        String methodName = "connectToTibcoServer";
        cmonLog.debugLog(this.className, methodName, "", "", "Method Starts");
        try 
        {
            Hashtable params = new Hashtable();            
            //adding to make connection using ssl
            cmonLog.debugLogAlways(this.className, methodName, "", "", "sslIdentityFile = " + sslIdentityFile + ", sslIdentityPassword = " + "********" + ", sslTrustedCerts = " + sslTrustedCerts + ", sslIssuerCerts = " + sslIssuerCerts);
            // Identity and its password are added only as a pair; with just one of them, neither
            // is used, nor are the host-verification flags.
            if(sslIdentityFile != null && sslIdentityPassword != null){
                params.put("com.tibco.tibjms.ssl.identity", sslIdentityFile);
                if(isPasswordEncrypted){
                    params.put("com.tibco.tibjms.ssl.password", cmonUtils.decryptText(sslIdentityPassword));
                } else {
                    params.put("com.tibco.tibjms.ssl.password", sslIdentityPassword);
                }
                // Both property names carry the same -V flag, which is true unless -V was given
                // as another value than "true" in any letter case.
                params.put("com.tibco.tibjms.ssl.enable_verify_host", sslVerifyHostName);
                params.put("com.tibco.tibjms.ssl.enable_verify_hostname", sslVerifyHostName);
                cmonLog.debugLog(this.className, methodName, "", "", "Add Prop in Map = {com.tibco.tibjms.ssl.identity = " + sslIdentityFile +  ", com.tibco.tibjms.ssl.password=" + "********" + ", com.tibco.tibjms.ssl.enable_verify_host=" + sslVerifyHostName + ", com.tibco.tibjms.ssl.enable_verify_hostname=" + sslVerifyHostName + "}");
            }   
            // The trusted and issuer certificate paths are added on their own, whether or not an
            // identity was given.
            if(sslTrustedCerts != null){
                params.put("com.tibco.tibjms.ssl.trusted_certs", sslTrustedCerts); 
                cmonLog.debugLog(this.className, methodName, "", "", "Trust Store = " + sslTrustedCerts);
            }
            if(sslIssuerCerts != null){
                params.put("com.tibco.tibjms.ssl.issuer_certs", sslIssuerCerts);                
            } 
            if(isPasswordEncrypted){
                // With -e the stored password is decrypted at each connect attempt, so every
                // reconnect decrypts again.
                admin = new TibjmsAdmin(connectionName, userName, cmonUtils.decryptText(passwd), params);
            } else {
                admin = new TibjmsAdmin(connectionName, userName, passwd, params);    
            }
            
        } catch (TibjmsAdminException te) {
            cmonLog.stackTraceLog(this.className, methodName, "", "", "Exception in making connection to tibco server '" + connectionName + "', for user: '" +userName + "'", te);
            return false;
        }
        cmonLog.debugLog(this.className, methodName, "", "", "Method Ends. Connection made to TIBCO server '" + connectionName + "' successfully, for user '" + userName + "'");
        return true;
    }
    
    /**
     * On success the result is left in topicInfoObj. An invalid topic name or any other admin
     * error returns false and keeps the earlier topicInfoObj. An error other than an invalid name
     * first reconnects.
     */
    private boolean getTopicDataObject()
    {
        String methodName = "getTopicDataObject";
        cmonLog.debugLog(className, methodName, "", "", "Method Starts");
        try 
        {
            topicInfoObj = admin.getTopic(topicName);
        } catch (TibjmsAdminInvalidNameException ine) {
            // An invalid name causes no reconnect; the loop then retries each interval and logs
            // this error again.
            cmonLog.stackTraceLog(className, methodName, "", "", "Invalid topic name '" + topicName + "', given.", ine);
            return false;
        } catch (TibjmsAdminException te) {
            cmonLog.stackTraceLog(className, methodName, "", "", "Exception in retrieving topic info for topic '" + topicName + "'", te);
            // The connection may have dropped (server restart); the next sample uses the new one.
            reconnectToServer();
            return false;
        }       
        cmonLog.debugLog(className, methodName, "", "", "Method Ends. Data for TIBCO Topic '" + topicName + "' is retrive successfully.");
        return true;
    }
    
    /**
     * Fetches the topic, copies the values into a new TibcoTopicInfo and, after the first sample,
     * writes them into the columns. It returns true only when the columns were updated. A fetch
     * failure or any exception gives false.
     */
    private boolean getDataForTopic()
    {
        String methodName = "getDataForTopic";
        try
        {
            cmonLog.debugLog(this.className, methodName, "", "", "Method Starts");
            if(getTopicDataObject())
            {
                // Values are copied into an own object so that its getters can apply their
                // conversions, such as the byte rates to kilobits, when parseTopicData reads them.
                TibcoTopicInfo topicData = new TibcoTopicInfo();
                topicData.setActiveDurableCount(topicInfoObj.getActiveDurableCount());
                topicData.setDurableCount(topicInfoObj.getDurableCount());
                topicData.setExportTransports(topicInfoObj.getExportTransports());
                topicData.setImportTransports(topicInfoObj.getImportTransports());
                topicData.setSuscriberCount(topicInfoObj.getSubscriberCount());
                topicData.setConsumerCount(topicInfoObj.getConsumerCount());
                topicData.setFlowControlMaxByte(topicInfoObj.getFlowControlMaxBytes());
                // Inbound and outbound statistics each supply byte rate, message rate, total bytes
                // and total messages.
                topicData.setInboundByteRate(topicInfoObj.getInboundStatistics().getByteRate());
                topicData.setInboundMessageRate(topicInfoObj.getInboundStatistics().getMessageRate());
                topicData.setInboundTotalByte(topicInfoObj.getInboundStatistics().getTotalBytes());
                topicData.setInboundTotalMessages(topicInfoObj.getInboundStatistics().getTotalMessages());
                topicData.setOutboundByteRate(topicInfoObj.getOutboundStatistics().getByteRate());
                topicData.setOutboundMessageRate(topicInfoObj.getOutboundStatistics().getMessageRate());
                topicData.setOutboundTotalByte(topicInfoObj.getOutboundStatistics().getTotalBytes());
                topicData.setOutboundTotalMessages(topicInfoObj.getOutboundStatistics().getTotalMessages());
                topicData.setPendingMsgCount(topicInfoObj.getPendingMessageCount());
                topicData.setPendingMsgSize(topicInfoObj.getPendingMessageSize());
                topicData.setPrefetch(topicInfoObj.getPrefetch());                
                topicData.setRedeliveryDelay(topicInfoObj.getRedeliveryDelay());
                
                // Filled only on the first successful sample; later samples replace it after
                // parsing.
                if(null == prevTopicData){
                    prevTopicData = topicData;
                }
                // The first successful sample is only the baseline: the flag is cleared and its
                // new value, false, is returned, so no line is printed for it.
                if(isParsingFirstTime){
                    isParsingFirstTime = false;                
                    return isParsingFirstTime;
                } else {
                    // Every column is read from this sample; prevTopicData only keeps it.
                    parseTopicData(topicData);
                    prevTopicData = topicData;
                }
            } else {
                cmonLog.errorLog(this.className, methodName, "", "", "Error while retrieving data from topic '" + topicName + "'");
                return false;
            }
        } catch (Exception e) {
            cmonLog.stackTraceLog(this.className, methodName, "", "", "Exception due to: ", e);
            // parseTopicData writes the columns in order, so an exception partway leaves the
            // earlier columns with this sample's values and the later ones with the previous
            // values.
            return false;
        }
        cmonLog.debugLog(this.className, methodName, "", "", "Method Ends");
        return true;
    }
        
    /**
     * Writes one sample into the 19 columns as strings. The order is: active durables, durables,
     * export transports, import transports, subscribers, consumers, flow control max bytes,
     * inbound byte rate, inbound message rate, inbound bytes, inbound messages, outbound byte
     * rate, outbound message rate, outbound bytes, outbound messages, pending count, pending size,
     * prefetch, redelivery delay.
     */
    private void parseTopicData(TibcoTopicInfo data)
    {
        String methodName = "parseTopicData";
        cmonLog.debugLog(this.className, methodName, "", "", "Method Starts");         
        
        int activeDurableCount = 0;
        int durableCount = 0;
        int exportTransports = 0;
        int importTransports = 0;
        int subscriberCount = 0;
        int consumerCount = 0;
        long flowControlMaxBytes = 0;
        float inboundByteRate = 0.0f;
        float inboundMessageRate = 0.0f;
        long inboundTotalBytes = 0;
        long inboundTotalMessages = 0;
        float outboundByteRate = 0.0f;
        float outboundMessageRate = 0.0f;
        long outboundTotalBytes = 0;
        long outboundTotalMessages  = 0;
        long pendingMessageCount = 0;
        long pendingMessageSize = 0;
        int prefetch = 0;
        long redeliveryDelay = 0;
        
        activeDurableCount = data.getActiveDurableCount();
        arrFileFieldData[0].setCurrData(cmonLog, cmonUtils, String.valueOf(activeDurableCount));
        cmonLog.debugLog(className, methodName, "", "", "Setting Active Durable Count: " + activeDurableCount);
        
        durableCount = data.getDurableCount();
        arrFileFieldData[1].setCurrData(cmonLog, cmonUtils, String.valueOf(durableCount));
        cmonLog.debugLog(className, methodName, "", "", "Setting Durable Count: " + durableCount);        

        // Transports are reported as a count of array entries; two export transports give "2".
        exportTransports = data.getExportTransports().length;
        arrFileFieldData[2].setCurrData(cmonLog, cmonUtils, String.valueOf(exportTransports));
        cmonLog.debugLog(className, methodName, "", "", "Setting Export Transport: " + exportTransports);        
        
        importTransports = data.getImportTransports().length;
        arrFileFieldData[3].setCurrData(cmonLog, cmonUtils, String.valueOf(importTransports));
        cmonLog.debugLog(className, methodName, "", "", "Setting Import Transport: " + importTransports);        
        
        subscriberCount = data.getSuscriberCount();
        arrFileFieldData[4].setCurrData(cmonLog, cmonUtils, String.valueOf(subscriberCount));
        cmonLog.debugLog(className, methodName, "", "", "Setting Subscriber Count: " + subscriberCount );                
        
        consumerCount = data.getConsumerCount();
        arrFileFieldData[5].setCurrData(cmonLog, cmonUtils, String.valueOf(consumerCount));
        cmonLog.debugLog(className, methodName, "", "", "Setting Consumer Count: " + consumerCount);        
        
        flowControlMaxBytes = data.getFlowControlMaxByte();
        arrFileFieldData[6].setCurrData(cmonLog, cmonUtils, String.valueOf(flowControlMaxBytes));
        cmonLog.debugLog(className, methodName, "", "", "Setting flow control max bytes: " + flowControlMaxBytes);
        
       // The getter converts the byte rate to kilobits, so 1280 is stored as "10.0".
       inboundByteRate = data.getInboundByteRate();        
       arrFileFieldData[7].setCurrData(cmonLog, cmonUtils, String.valueOf(inboundByteRate));
       cmonLog.debugLog(className, methodName, "", "", "Setting inbound Byte Rate: " + inboundByteRate);

       inboundMessageRate = data.getInboundMessageRate();        
       arrFileFieldData[8].setCurrData(cmonLog, cmonUtils, String.valueOf(inboundMessageRate));
       cmonLog.debugLog(className, methodName, "", "", "Setting inbound Message Rate: " + inboundMessageRate);
       
       inboundTotalBytes = data.getInboundTotalByte();        
       arrFileFieldData[9].setCurrData(cmonLog, cmonUtils, String.valueOf(inboundTotalBytes));
       cmonLog.debugLog(className, methodName, "", "", "Setting inbound Total Byte: " + inboundTotalBytes);
       
       inboundTotalMessages = data.getInboundTotalMessages();        
       arrFileFieldData[10].setCurrData(cmonLog, cmonUtils, String.valueOf(inboundTotalMessages));
       cmonLog.debugLog(className, methodName, "", "", "Setting inbound Total messages: " + inboundTotalMessages);

       // The outbound byte rate goes through the same conversion; 2048 is stored as "16.0".
       outboundByteRate = data.getOutboundByteRate();        
       arrFileFieldData[11].setCurrData(cmonLog, cmonUtils, String.valueOf(outboundByteRate));
       cmonLog.debugLog(className, methodName, "", "", "Setting outbound Byte Rate: " + outboundByteRate); 

       outboundMessageRate = data.getOutboundMessageRate();        
       arrFileFieldData[12].setCurrData(cmonLog, cmonUtils, String.valueOf(outboundMessageRate));
       cmonLog.debugLog(className, methodName, "", "", "Setting outbound Message Rate: " + outboundMessageRate);
          
       outboundTotalBytes = data.getOutboundTotalByte();        
       arrFileFieldData[13].setCurrData(cmonLog, cmonUtils, String.valueOf(outboundTotalBytes));
       cmonLog.debugLog(className, methodName, "", "", "Setting outbound Total Byte: " + outboundTotalBytes); 

       outboundTotalMessages = data.getOutboundTotalMessages();        
       arrFileFieldData[14].setCurrData(cmonLog, cmonUtils, String.valueOf(outboundTotalMessages));
       cmonLog.debugLog(className, methodName, "", "", "Setting outbound Total messages: " + outboundTotalMessages);
                 
       pendingMessageCount = data.getPendingMsgCount();        
       arrFileFieldData[15].setCurrData(cmonLog, cmonUtils, String.valueOf(pendingMessageCount));
       cmonLog.debugLog(className, methodName, "", "", "Setting pending Message Count: " + pendingMessageCount);

       pendingMessageSize = data.getPendingMsgSize();        
       arrFileFieldData[16].setCurrData(cmonLog, cmonUtils, String.valueOf(pendingMessageSize));
       cmonLog.debugLog(className, methodName, "", "", "Setting pending Message Size: " + pendingMessageSize);
       
       prefetch = data.getPrefetch();        
       arrFileFieldData[17].setCurrData(cmonLog, cmonUtils, String.valueOf(prefetch));
       cmonLog.debugLog(className, methodName, "", "", "Setting prefetch: " + prefetch);

       redeliveryDelay = data.getRedeliveryDelay();        
       arrFileFieldData[18].setCurrData(cmonLog, cmonUtils, String.valueOf(redeliveryDelay));
       cmonLog.debugLog(className, methodName, "", "", "Setting reledivery delay: " + redeliveryDelay);
       
       cmonLog.debugLog(this.className, methodName, "", "", "Method Ends");       
    }
    
    /**
     * Creates the 19 holders, each set up as "cumulative" with the arguments "NA" and "1". The
     * length must match the highest index used in parseTopicData, which is 18. An exception is
     * only logged, and arrFileFieldData may then be partly filled.
     */
    private void setObject()
    {
        String methodName = "setObject";
        cmonLog.debugLog(this.className, methodName, "", "", "Method Starts");                
        try {
            				
            int length = 19;
            String[] arrDataType = new String[length];
            arrFileFieldData  = new CmonGraphData[length];			

            for(int i = 0; i < length; i++)
            {
                arrDataType[i] = "cumulative";
                cmonLog.debugLog(className, methodName, "", "", "For Success rate per minute, arrDataType[" + i + "]: " + arrDataType[i]);                                                                
                arrFileFieldData[i] = new CmonGraphData();	
                cmonLog.debugLog(className, methodName, "", "", "DataType[" + i + "]: "  + arrDataType[i] + ", for arrFileFieldData[" + i + "]");
                arrFileFieldData[i].initAndSetData(arrDataType[i],"NA", "1");
            }			
        }
        catch(Exception e)
        {
            cmonLog.stackTraceLog(this.className, methodName, "", "", "Exception due to :", e);
        }
    }
    
    /**
     * In executor mode the line goes to sendOutput; otherwise it goes to outToClient, where
     * writeBytes keeps only the low byte of each char. Write errors are thrown to the caller.
     */
    private void sendData(String data) throws Exception {
        String methodName = "sendData";
        cmonLog.debugLog(className, methodName, "", "", "Method Called.");
        if(executor != null){
            executor.sendOutput(data, true);
        } else {
            outToClient.writeBytes(data);
            outToClient.flush ();
        }        
    }
    
    /**
     * Joins the current value of every holder with single spaces, trims the trailing space and
     * sends the line with a newline, so 19 values give 18 separators. A failed write closes the
     * monitor with exit code -1.
     */
    public void printResult()
    {
        String methodName = "printResult";
        cmonLog.debugLog(this.className, methodName, "", "", "Method started");        
		int length = arrFileFieldData.length;		
        String outputData = new String();
        for(int i = 0; i < length; i++)
        {
            outputData = outputData + arrFileFieldData[i].getCurrData() + " ";
        }
        outputData = outputData.trim();
        cmonLog.debugLog(this.className, methodName, "", "", "Output send to the console = " + outputData);
        
        try 
        {           
            sendData(outputData + "\n");
        } 
        catch(Exception e) 
        {
            cmonLog.errorLog(this.className, methodName, "", "", "Exception in writing data to output stream: " + e);
            cmonLog.stackTraceLog(this.className, methodName, "", "", "Exception in writing data to output stream: ", e);
            closeMonitor(-1);    
        }
    }
    
    /**
     * Entry point for both thread modes. It takes the argument string from the Server or the
     * executor, splits it into an array and runs parseOption and then runOnce on the calling
     * thread.
     */
    @Override
    public void startMonitor() 
    {    
        String methodName = "startMonitor";
        cmonLog.debugLog(this.className, methodName, "", "", "Method called.");
        try 
        {
            isMonRunAsThread = true;   
            String cmdArgs = null;      
            if(server != null){
                cmonLog.debugLog(this.className, methodName, "", "", "Agrument come from LPS - " + server.monParameters.cmdArgs);
                cmonLog.debugLog(this.className, methodName, "", "", "Test Run num - " + strTestRun);
                // In server mode output goes to the client socket; it must be bound before
                // parseOption, since usage may already write events.
                this.out = server.clientSocket.getOutputStream();	
                this.outToClient = new DataOutputStream ( this.out );
                cmdArgs = server.monParameters.cmdArgs;
            } else {
                cmonLog.debugLog(this.className, methodName, "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
                cmdArgs = executor.getMonParameters().cmdArgs;
            }
            this.parseOption(cmonUtils.convertStringTOStringArray(cmdArgs));	
            this.runOnce();
        } catch( Exception e) {
            cmonLog.stackTraceLog(this.className, methodName, "", "", "Exception - ", e);
        }
    }
        
    /**
     * Closes with exit code 0, which only matters in standalone mode.
     */
    private void closeMonitor () 
    {        
        closeMonitor(0);
    }

    /**
     * Closes the admin connection and sets it to null, so a second call skips the close. It then
     * ends the Server or executor thread, or in standalone mode exits the JVM with the given code.
     */
    public void closeMonitor (int exitCode) {
        if(admin != null) {
            try {
                admin.close();
            } catch (TibjmsAdminException te) {
                cmonLog.stackTraceLog(this.className, "closeMonitor", "", "", "Exception in closing connection to tibco server '" + connectionName + "'", te);
            }
            admin = null;
        }
        if(server != null)
        {
            cmonLog.debugLog(this.className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
            server.endMonitorThread(strTestRun);
        } else if(executor != null){
            cmonLog.debugLogAlways(this.className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
            executor.endMonitorThread();
        } else {
            cmonLog.debugLog(this.className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
            System.exit (exitCode);
        }
    }
    
    /**
     * Standalone run: isFromMain must be set before parseOption so that output is bound to
     * System.out. The process ends only through closeMonitor or when runOnce returns.
     */
    public static void main(String[] args)
    {
        cm_tibco_topic_stats cm = new cm_tibco_topic_stats();
        cm.isFromMain = true;
        cm.parseOption(args);
        cm.runOnce();
    }
    
    /**
     * Holds one sample copied from TopicInfo. Getters return the stored values unchanged, except
     * the two byte-rate getters, which multiply by 8 and divide by 1024.
     */
    class TibcoTopicInfo{
        
        int activeDurableCount = 0;
        int durableCount = 0;
        int suscriberCount = 0;
        int consumerCount = 0;
        int prefetch = 0;
        long flowControlMaxByte = 0;
        long inboundTotalByte = 0;
        long inboundTotalMessages = 0;
        long outboundTotalByte = 0;
        long outboundTotalMessages = 0;
        long pendingMsgCount = 0;
        long pendingMsgSize = 0;
        long redeliveryDelay = 0;
        float inboundByteRate = 0.0f;
        float inboundMessageRate = 0.0f;
        float outboundByteRate = 0.0f;
        float outboundMessageRate = 0.0f;
        String[] exportTransports = null;
        String[] importTransports = null;

        /**
         * @return the activeDurableCount
         */
        protected int getActiveDurableCount() {
            return activeDurableCount;
        }

        /**
         * @param activeDurableCount the activeDurableCount to set
         */
        protected void setActiveDurableCount(int activeDurableCount) {
            this.activeDurableCount = activeDurableCount;
        }

        /**
         * @return the durableCount
         */
        protected int getDurableCount() {
            return durableCount;
        }

        /**
         * @param durableCount the durableCount to set
         */
        protected void setDurableCount(int durableCount) {
            this.durableCount = durableCount;
        }

        /**
         * @return the suscriberCount
         */
        protected int getSuscriberCount() {
            return suscriberCount;
        }

        /**
         * @param suscriberCount the suscriberCount to set
         */
        protected void setSuscriberCount(int suscriberCount) {
            this.suscriberCount = suscriberCount;
        }

        /**
         * @return the consumerCount
         */
        protected int getConsumerCount() {
            return consumerCount;
        }

        /**
         * @param consumerCount the consumerCount to set
         */
        protected void setConsumerCount(int consumerCount) {
            this.consumerCount = consumerCount;
        }

        /**
         * @return the prefetch
         */
        protected int getPrefetch() {
            return prefetch;
        }

        /**
         * @param prefetch the prefetch to set
         */
        protected void setPrefetch(int prefetch) {
            this.prefetch = prefetch;
        }

        /**
         * @return the flowControlMaxByte
         */
        protected long getFlowControlMaxByte() {
            return flowControlMaxByte;
        }

        /**
         * @param flowControlMaxByte the flowControlMaxByte to set
         */
        protected void setFlowControlMaxByte(long flowControlMaxByte) {
            this.flowControlMaxByte = flowControlMaxByte;
        }

        /**
         * @return the inboundByteRate converted to kilobits
         */
        protected float getInboundByteRate() {
            // For example a stored rate of 512 is returned as 4.0.
            return (8*inboundByteRate)/(1024);
        }

        /**
         * @param inboundByteRate the inboundByteRate to set
         */
        protected void setInboundByteRate(float inboundByteRate) {
            this.inboundByteRate = inboundByteRate;
        }

        /**
         * @return the inboundMessageRate
         */
        protected float getInboundMessageRate() {
            return inboundMessageRate;
        }

        /**
         * @param inboundMessageRate the inboundMessageRate to set
         */
        protected void setInboundMessageRate(float inboundMessageRate) {
            this.inboundMessageRate = inboundMessageRate;
        }

        /**
         * @return the inboundTotalByte
         */
        protected long getInboundTotalByte() {
            return inboundTotalByte;
        }

        /**
         * @param inboundTotalByte the inboundTotalByte to set
         */
        protected void setInboundTotalByte(long inboundTotalByte) {
            this.inboundTotalByte = inboundTotalByte;
        }

        /**
         * @return the inboundTotalMessages
         */
        protected long getInboundTotalMessages() {
            return inboundTotalMessages;
        }

        /**
         * @param inboundTotalMessages the inboundTotalMessages to set
         */
        protected void setInboundTotalMessages(long inboundTotalMessages) {
            this.inboundTotalMessages = inboundTotalMessages;
        }

        /**
         * @return the outboundByteRate converted to kilobits
         */
        protected float getOutboundByteRate() {
            // For example a stored rate of 2048 is returned as 16.0.
            return (8*outboundByteRate)/(1024);
        }

        /**
         * @param outboundByteRate the outboundByteRate to set
         */
        protected void setOutboundByteRate(float outboundByteRate) {
            this.outboundByteRate = outboundByteRate;
        }

        /**
         * @return the outboundMessageRate
         */
        protected float getOutboundMessageRate() {
            return outboundMessageRate;
        }

        /**
         * @param outboundMessageRate the outboundMessageRate to set
         */
        protected void setOutboundMessageRate(float outboundMessageRate) {
            this.outboundMessageRate = outboundMessageRate;
        }

        /**
         * @return the outboundTotalByte
         */
        protected long getOutboundTotalByte() {
            return outboundTotalByte;
        }

        /**
         * @param outboundTotalByte the outboundTotalByte to set
         */
        protected void setOutboundTotalByte(long outboundTotalByte) {
            this.outboundTotalByte = outboundTotalByte;
        }

        /**
         * @return the outboundTotalMessages
         */
        protected long getOutboundTotalMessages() {
            return outboundTotalMessages;
        }

        /**
         * @param outboundTotalMessages the outboundTotalMessages to set
         */
        protected void setOutboundTotalMessages(long outboundTotalMessages) {
            this.outboundTotalMessages = outboundTotalMessages;
        }

        /**
         * @return the pendingMsgCount
         */
        protected long getPendingMsgCount() {
            return pendingMsgCount;
        }

        /**
         * @param pendingMsgCount the pendingMsgCount to set
         */
        protected void setPendingMsgCount(long pendingMsgCount) {
            this.pendingMsgCount = pendingMsgCount;
        }

        /**
         * @return the pendingMsgSize
         */
        protected long getPendingMsgSize() {
            return pendingMsgSize;
        }

        /**
         * @param pendingMsgSize the pendingMsgSize to set
         */
        protected void setPendingMsgSize(long pendingMsgSize) {
            this.pendingMsgSize = pendingMsgSize;
        }

        /**
         * @return the redeliveryDelay
         */
        protected long getRedeliveryDelay() {
            return redeliveryDelay;
        }

        /**
         * @param redeliveryDelay the redeliveryDelay to set
         */
        protected void setRedeliveryDelay(long redeliveryDelay) {
            this.redeliveryDelay = redeliveryDelay;
        }

        /**
         * @return the exportTransports
         */
        protected String[] getExportTransports() {
            return exportTransports;
        }

        /**
         * @param exportTransports the exportTransports to set
         */
        protected void setExportTransports(String[] exportTransports) {
            this.exportTransports = exportTransports;
        }

        /**
         * @return the importTransports
         */
        protected String[] getImportTransports() {
            return importTransports;
        }

        /**
         * @param importTransports the importTransports to set
         */
        protected void setImportTransports(String[] importTransports) {
            this.importTransports = importTransports;
        }
    }
}
