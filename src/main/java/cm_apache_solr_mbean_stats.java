/*
 * Polls one kind of Apache Solr MBean statistics over JMX and streams the result lines to a client
 * socket, to a MonitorExecutor, or to standard output. Control enters through startMonitor (socket
 * or executor mode) or main (standalone), which call parseOption, then initiateConnection, then
 * printVector for header output and runOnce for data output. runOnce rebuilds an
 * ApacheSolrDatReader on each connection, fetches data every interval and sends it through
 * printData and sendData. On any exception it hands off to restartMonitor, which reconnects.
 * retryFlag and retryCount are shared by runOnce, restartMonitor and initiateConnection to tell a
 * reconnect from a first connect. closeMonitor picks how to stop from whichever of server or
 * executor was supplied.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class cm_apache_solr_mbean_stats extends JMXConnectionProvider implements Monitor {
    /**
     * Used as the tag in every log call and as the program name given to Getopt.
     */
    private static String className = "cm_apache_solr_mbean_stats";
    /**
     * Base names only; setInitialConfig prefixes them with the test run, partition and vector name
     * before the CmonLog is built.
     */
    private String debugLogFileName = "cm_apache_solr_mbean_stats_debug.log";
    private String errorLogFileName = "cm_apache_solr_mbean_stats_error.log";
    private CmonConfig cmonConfig = null;
    private CmonUtils cmonUtils = null;
    private String mbeanType;
    /**
     * "NA" means no test run, which leaves the log file names unprefixed.
     */
    private String strTestRun = "NA";
    /**
     * Only chooses which debug message parseOption writes; main sets it to false.
     */
    private boolean bolRunningAsThread = true;
    private Server server = null;
    private DataOutputStream outTOClient = null;
    private OutputStream os = null;
    private long partitionID = 0;
    /**
     * Poll and retry sleep in milliseconds; replaced by Utils.getDefaultInterval in
     * setInitialConfig and then by -i if given.
     */
    private long interval = 10000;
    private String version = "1";
    /**
     * Upper bound on reconnect attempts checked in restartMonitor; -r overrides it, and bad or
     * negative values fall back to 60.
     */
    private int maxRetryCount = 60;
    /**
     * Counts reconnects since the last fully successful pass of runOnce, which resets it to 0.
     */
    private int retryCount = 0;
    private ApacheSolrDatReader apacheSolrDataReader = null;
    /**
     * "header" makes the monitor send vector names through printVector; "data" sends periodic
     * values through runOnce.
     */
    private String printLevel = "data";
    private String vecPrefix;
    private String strVectorSeparator = "_";
    private String strVectorName = "NA";
    MonitorExecutor executor = null;

    /**
     * Socket mode: the output stream is taken from server.clientSocket later, in startMonitor.
     */
    public cm_apache_solr_mbean_stats(Server server){
        this.server = server;
        setInitialConfig(server.monParameters);
    }

    /**
     * Executor mode: all output goes through executor.sendOutput instead of a stream.
     */
    public cm_apache_solr_mbean_stats(MonitorExecutor executor) {
        this.executor = executor;
        setInitialConfig(executor.getMonParameters());
    }
    
    /**
     * Standalone mode: Utils getters receive null parameters, and main supplies System.out as the
     * output stream.
     */
    public cm_apache_solr_mbean_stats(){
        setInitialConfig(null);
    }
    
    /**
     * Must run before anything logs, because it creates cmonLog and cmonUtils, which every other
     * method uses.
     */
    private void setInitialConfig(MonParameters monParameters) {
        cmonConfig = new CmonConfig();
        cmonConfig.addConfigParam("logFilePath", "logs");
        strVectorName = Utils.getVectorName(monParameters);
        strTestRun = Utils.getTestRun(monParameters);
        partitionID = Utils.getPartitionID(monParameters);
        strVectorSeparator = Utils.getVectorSeperator(monParameters);

        // Keeps only the last level of a hierarchical vector name, e.g. "A_B_C" with separator "_"
        // becomes "C".
        if(strVectorName.indexOf(strVectorSeparator) > -1){    //this is to extract last index name in case of hirachial partion
            strVectorName = strVectorName.substring(strVectorName.lastIndexOf(strVectorSeparator) +1);
        }
        // Example: test run "1234", partition 5 and vector "C" give
        // "TR1234_5_C_cm_apache_solr_mbean_stats_debug.log"; with partition 0 the partition part
        // is dropped.
        if(!strTestRun.equals("NA")){
            if(partitionID > 0){
                debugLogFileName = "TR"+strTestRun +"_"+partitionID +"_"+strVectorName +"_"+ debugLogFileName;
                errorLogFileName ="TR"+strTestRun +"_"+partitionID +"_"+strVectorName +"_"+ errorLogFileName;
            }else{
                debugLogFileName = "TR"+strTestRun +"_"+strVectorName +"_"+ debugLogFileName;
                errorLogFileName ="TR"+strTestRun +"_"+strVectorName +"_"+ errorLogFileName;
            }
        }
        // Any ">" still in the name, for instance from a vector name split on a different
        // separator, becomes "_" in the file name.
        debugLogFileName = debugLogFileName.replace(">", "_");
        errorLogFileName = errorLogFileName.replace(">", "_");
        cmonLog = new CmonLog(debugLogFileName, errorLogFileName, cmonConfig);
        cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
        // Runs after logging is set up and replaces the 10000 ms default; an -i option parsed
        // later overrides it again.
        interval = Utils.getDefaultInterval(monParameters);
    }

    /**
     * Description : This function is used to parse the command args
     * @param args
     */
    private void parseOption(String[] args) {
        /*  -h --host <Host>
            -p --port <port number>
            -u --url <service url>
            -U --username  <User name>
            -P --password  <Password>
            -T  --type <MbBean name>
            -i :  Interval in millisecond
            -V : version
            -r : Retry count
            -L : Print Level (data/header)   default : data
            -X : vector Prefix
            -D : to enabling Debug mode*/
        cmonLog.debugLogAlways(className,"parseOption","","","Method Called." + args.length);
        // Any exception while parsing is logged as critical and closes the monitor instead of
        // reaching the caller.
        try {
            boolean bolOptHost = false;
            boolean bolOptPort = false;
            boolean bolOptUserName = false;
            boolean bolOptPassword = false;
            boolean bolOptInterval = false;
            boolean bolOptURL = false;
            boolean bolOptMaxConnRetryCount = false;
            boolean bolOptVectorPrefix = false;
            boolean bolOptStatsForType = false;
            boolean bolOptPrintLevel = false;
            boolean bolOptVersion = false;
            // Twelve long names, each mapped to the same short letter used in the switch below.
            LongOpt[] longopts = new LongOpt[12];
            longopts[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h');
            longopts[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
            longopts[2] = new LongOpt("username", LongOpt.REQUIRED_ARGUMENT, null, 'U');
            longopts[3] = new LongOpt("password",LongOpt.REQUIRED_ARGUMENT, null, 'P');
            longopts[4] = new LongOpt("interval",LongOpt.REQUIRED_ARGUMENT, null, 'i');
            longopts[5] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null, 'D');
            longopts[6] = new LongOpt("url", LongOpt.REQUIRED_ARGUMENT, null, 'u');
            longopts[7] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, null, 'r');
            longopts[8] = new LongOpt("printLevel",LongOpt.REQUIRED_ARGUMENT, null, 'L');
            longopts[9] = new LongOpt("vectorPrefix",LongOpt.REQUIRED_ARGUMENT, null, 'X');
            longopts[10] = new LongOpt("type",LongOpt.REQUIRED_ARGUMENT, null, 'T');
            longopts[11] = new LongOpt("version",LongOpt.REQUIRED_ARGUMENT, null, 'V');
            // A letter followed by ':' requires an argument, so only D is a bare flag.
            Getopt getOpt = new Getopt(className, args, "h:p:U:P:i:u:r:L:X:V:T:D", longopts);
            int opt;
            while ((opt = getOpt.getopt()) != -1) {
                switch (opt) {
                case 'h':
                    // Each case passes its own "seen" flag, so a second -h is reported as a
                    // duplicate by getAndCheckOptArg.
                    hostName = getAndCheckOptArg(bolOptHost, opt, getOpt);
                    cmonLog.debugLogAlways(className,"parseOption","","","Setting Apache Sorl host = "+hostName);
                    bolOptHost = true;
                    break;
                case 'p':
                    port = getAndCheckOptArg(bolOptPort, opt, getOpt);
                    cmonLog.debugLogAlways(className,"parseOption","","","Setting Apache Solr port = "+port);
                    bolOptPort = true;
                    break;
                case 'i':
                    {
                        String interValStr = getAndCheckOptArg(bolOptInterval, opt, getOpt);
                        cmonLog.debugLogAlways(className,"parseOption","","","Setting interval = "+interval);
                        bolOptInterval = true;
                        // The raw string is checked and converted by cmonUtils before it replaces
                        // the interval.
                        interval = cmonUtils.ValidateInterval(interValStr);
                    }
                    break;
                case 'u':
                    connectorURL = getAndCheckOptArg(bolOptURL, opt, getOpt);
                    // Expands the "JMX_RMI" alias to the RMI service URL template; any other value
                    // is used unchanged.
                    connectorURL = mapURLStrToServiceURL(connectorURL);
                    cmonLog.debugLogAlways(className,"parseOption","","","Setting the serviceUrl = "+connectorURL);
                    bolOptURL = true;
                    break;
                case 'U':
                    userName = getAndCheckOptArg(bolOptUserName, opt, getOpt);
                    cmonLog.debugLogAlways(className,"parseOption","","","Setting Apache Solr userName = "+userName);
                    bolOptUserName = true;
                    break;
                case 'P':
                    password = getAndCheckOptArg(bolOptPassword, opt, getOpt);
                    cmonLog.debugLogAlways(className,"parseOption","","","Setting Apache Solr password = ****");
                    bolOptPassword = true;
                    break;
                case 'T':
                    mbeanType = getAndCheckOptArg(bolOptStatsForType, opt, getOpt);
                    cmonLog.debugLogAlways(className,"parseOption","","","Setting mbean type= "+mbeanType);
                    bolOptStatsForType = true;
                    break;
                case 'D':
                    cmonConfig.addConfigParam("debugFlag","on");
                    cmonLog.debugLogAlways(className,"parseOption","","","Setting the debug on");
                    break;
                case 'r':
                    // This local name hides the field, which is why the assignments below use
                    // this.maxRetryCount.
                    String maxRetryCount  = getAndCheckOptArg(bolOptMaxConnRetryCount,opt,getOpt);
                    bolOptMaxConnRetryCount = true;
                    try{
                        // Example: "-r abc" fails to parse and gives 60. "-r 0" is kept, so
                        // restartMonitor closes the monitor on the first lost connection.
                        this.maxRetryCount = Integer.parseInt(maxRetryCount);
                    }catch(NumberFormatException exp){
                        this.maxRetryCount = 60;
                        cmonLog.debugLogAlways(className,"parseOption","","","Max Retry Count = "+this.maxRetryCount+" is not a number hence setting default value = " +this.maxRetryCount);
                    }
                    if(this.maxRetryCount < 0){
                        this.maxRetryCount = 60;
                    }
                    break;
                case 'X':
                    vecPrefix = getAndCheckOptArg(bolOptVectorPrefix,opt,getOpt);
                    cmonLog.debugLogAlways(className,"parseOption","","","Setting vector prefix = "+vecPrefix);
                    bolOptVectorPrefix = true;
                    break;
                case 'L':
                    printLevel = getAndCheckOptArg(bolOptPrintLevel,opt,getOpt);
                    cmonLog.debugLogAlways(className,"parseOption","","","Setting print level = "+printLevel);
                    bolOptPrintLevel = true;
                    break;
                case 'V':
                    version = getAndCheckOptArg(bolOptVersion,opt,getOpt);
                    cmonLog.debugLogAlways(className,"parseOption","","","Setting version = "+version);
                    bolOptVersion = true;
                    break;
                // Getopt returns '?' for an unknown letter or for a required argument that is
                // absent.
                case '?':
                    cmonLog.debugLogAlways(className,"parseOption","","","Invalid option");
                    usage("Invalid option " + (char) getOpt.getOptopt() + " option.");
                    break;
                } // End of switch
            } // End of while loop

            if(bolRunningAsThread){//If monitor is running as a seperate thread then it is called from this section.
                cmonLog.debugLog(className,"parseOption","","","Method called.And This is running as a Separate Thread.");
            }else{               //If this monitor is being called by main method then this section will be used.
                cmonLog.debugLog(className,"parseOption","","","Method called.And This is running as a standalone programme.");
            }

            // Host, port and MBean type are mandatory; interval, URL, credentials and the rest all
            // have defaults.
            if (!bolOptHost || !bolOptPort || !bolOptStatsForType) {
                usage("Mandatory option -h/--host <Host>, -p/--port <port number>, -T/--Type<mbean type>");
            }
            // -V is accepted only together with -T Cache, compared without regard to case.
            if(bolOptVersion && !mbeanType.equalsIgnoreCase("Cache")){
                usage("Version Can onyl used With Mbean Type -T <Cache>");
            }
            if(!printLevel.equalsIgnoreCase("header") && !printLevel.equalsIgnoreCase("data")){
                usage("Invalid print level :" + printLevel + " is given. print level should be either header or data");
            }
            // Without -u the same RMI template as the "JMX_RMI" alias is used, with positional
            // placeholders {0} and {1}.
            if (!bolOptURL) {
                connectorURL = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi";
                cmonLog.debugLogAlways(className,"parseOption","","","Setting the serviceUrl = "+connectorURL);
            }
        }catch(Exception e){
            cmonLog.stackTraceLog(className,"parseOption","","","Exception",e);
            logEvent("Critical","Error in Parsing arguments");
            closeMonitor();
        }
    }

    /**
     * Description :This function is used to search the argument and to check its validity.
     *
     * @param optPresent
     * @param opt
     * @param getOpt
     * @return
     */
    private String getAndCheckOptArg(boolean optPresent, int opt, Getopt getOpt) {
        // Validates one option value: it rejects a repeat of the same option, and a value that is
        // missing or starts with "-". For example "-i -1" is rejected because its value looks like
        // another option.
        cmonLog.debugLog(className,"getAndCheckOptArg","","","Method called. opt = "+(char)opt);
        if (optPresent) {
            usage("Duplicate " + (char) opt + " option.");
        }
        // For -P the argument is masked as "****" in both debug lines so the password is never
        // logged.
        cmonLog.debugLog(className,"getAndCheckOptArg","","","optargs "+(opt == 'P' ? "****" : getOpt.getOptarg()));
        String optArg = getOpt.getOptarg();
        if (optArg == null || optArg.startsWith("-")) {
            usage("Invalid option argument - " + optArg + ", for option " + (char) opt);
        }
        cmonLog.debugLog(className,"getAndCheckOptArg","","","Argument for option " + (char) opt + " is " + (opt == 'P' ? "****" : optArg));
        // Returned even after usage has been called, so the caller always receives the raw
        // argument.
        return optArg;
    }

    /**
     * @param urlStr
     * @return
     */
    private String mapURLStrToServiceURL(String urlStr) {
        cmonLog.debugLog(className,"mapURLStrToServiceURL","","","Method called. url = "+urlStr);
        String serviceURL = urlStr;
        // The alias is matched case-insensitively, so "jmx_rmi" also maps to the RMI template.
        if (urlStr.equalsIgnoreCase("JMX_RMI")) {
            serviceURL = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi";
        }
        cmonLog.debugLog(className,"mapURLStrToServiceURL","","","Method returning with serviceURL = "+serviceURL);
        return serviceURL;
    }

    /**
     * Description :This function is used to print the usage sting
     * @param reason
     */
    private void usage(String reason) {
        // Sends the reason first and then the usage line as critical events, then ends the monitor
        // through closeMonitor.
        logEvent("Critical",reason);
        logEvent("Critical","Usage - java " + className + " -h/--host <Host> -p/--port <port number> -u/--url<serviceurl> -U/--username <User name> -P/--password <Password> [-T/--type <MBean Name>][-i Interval in milli-seconds] [-D - to enable debug log]");
        closeMonitor();
    }

    /**
     * Executor mode formats the event with get_ns_log_event and sends it to the executor.
     * Otherwise the event is written to outTOClient, which must be set before this is called.
     * Every message is also written to the error log.
     */
    private void logEvent(String mode,String message){
        if (executor != null){
            executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, mode, message),true);
        }else {
            cmonUtils.ns_log_event(outTOClient, cmonLog, mode,message);
        }
        cmonLog.errorLog(className,"logEvent","","",message);

    }; 
    /**
     * Description : This function is used to get attributes , name 
     * What it does : do all the neccessary stuff like create all the neccessary data structures and the call function to print the result
     */
    public void runOnce() {
        // Runs until the test ends, the MBean type is unsupported, sending fails, or the reconnect
        // limit is reached.
        cmonLog.debugLogAlways(className,"runOnce","","","method called, Mbean type ="+mbeanType);
        // The reader is rebuilt on every pass, including after restartMonitor reconnects, so it
        // always uses the mbServerConnection created by the latest initiateConnection.
        while(true){
        apacheSolrDataReader = new ApacheSolrDatReader(cmonLog,mbServerConnection,mbeanType,strVectorSeparator,vecPrefix,cmonUtils);
        try{
            while(true){
                // A return value of 1 from isTestOver means the run identified by strTestRun and
                // partitionID has ended.
                if(cmonUtils.isTestOver(strTestRun,partitionID) == 1){     //check for test is is over or not.
                    cmonLog.debugLogAlways(className,"runOnce","","","Test is over = "+strTestRun);                   
                    closeMonitor();
                }

                // A false result means the reader could not supply data for this MBean type, which
                // closes the monitor.
                if(!apacheSolrDataReader.getMBeanData(version)){
                    logEvent("Critical","Stats : "+mbeanType+" is not supported");
                    closeMonitor();
                }
                printData();
                cmonLog.debugLog(className,"runOnce","","","Thread sleeping for = "+interval);
                // Reaching here after a reconnect proves the new connection works, so the retry
                // state is cleared and the next failure gets a full set of attempts.
                if(retryFlag){
                    cmonLog.debugLog(className,"runOnce","","","All Datas of mbeans collected and printed Successfully after recreating a new connection.Making retry flag to false and retry count to 0 again.");
                    retryFlag = false;
                    retryCount = 0;
                }else{
                    cmonLog.debugLog(className,"runOnce","","","All Datas of mbeans collected and printed Successfully.No connection failure Occured .");       
                }
                // The sleep is the poll interval; an interrupt here ends up in the catch below and
                // is treated like a lost connection.
                Thread.sleep(interval);
            }
        }catch(Exception e){
            cmonLog.stackTraceLog(className,"runOnce","","","Exception in runOnce",e);
            // retryCount+1 is the number of the attempt restartMonitor is about to make.
            logEvent("Critical","Connection with java process is disconnected. Retrying with "+(retryCount+1));
            this.restartMonitor();
            continue;
        }
        }
    }

    /**
     * Each string is sent exactly as the reader produced it, with no newline added. The stream is
     * flushed on every call so each line reaches the client at once. A write failure is thrown to
     * the caller.
     */
    private void sendData(String data) throws Exception{
        cmonLog.debugLog(className,"sendData","","","Method Called.");
        if(executor != null){
            executor.sendOutput(data, true);
        }else{
            outTOClient.writeBytes(data);
            outTOClient.flush(); 
        }
    }
    /**
     * Description : This function is used to print all vectors
     */
    private void printVector(){
        cmonLog.debugLogAlways(className,"printVector","","","Method Started to print vector");
        apacheSolrDataReader = new ApacheSolrDatReader(cmonLog,mbServerConnection,mbeanType,strVectorSeparator,vecPrefix,cmonUtils);
        try{
            // Data is fetched first because the reader builds its vector list from the MBean data
            // it has read.
            if(!apacheSolrDataReader.getMBeanData(version)){
                cmonLog.debugLogAlways(className,"printVector","","","mbean Type "+mbeanType+" is not supported hence going to close monitor");
                logEvent("Critical","Stats : "+mbeanType+" is not supported");
                closeMonitor();
            }
            String strResultVectors = apacheSolrDataReader.printVector();
            cmonLog.debugLog(className,"printVector","","","result vectors"+strResultVectors);
            // A null vector list still produces one warning line, so the client always receives a
            // reply.
            if(strResultVectors != null){
                sendData(strResultVectors);
            }else{
                sendData("Warning: No vectors.\n");
                cmonLog.debugLog(className,"printVector","","","Not able to send vectors"+strResultVectors);
            }
            closeMonitor();
        }catch(Exception e){
            cmonLog.stackTraceLog(className,"printVector","","","Connection closed by Netstorm -",e);
            logEvent("Critical","Connection closed by netstorm");
            closeMonitor();
        }
    }       

    //this function is called when the connection is lost while collecting data.
    public void restartMonitor(){
        cmonLog.debugLogAlways(className,"restartMonitor","","","Method started for retry count = "+retryCount);
        try{
            // Waits one poll interval before reconnecting so a server that is down is not retried
            // in a tight loop.
            Thread.sleep(interval);                                                 // Sleeping the thread till the time new connection is created.
        }catch(InterruptedException e){
            cmonLog.errorLog(className,"restartMonitor","","","Exception in retryInterval.");
        }

        if(cmonUtils.isTestOver(strTestRun,partitionID) == 1){ //checking here also as by the time monitor exists in retry loop test may got over.
            cmonLog.debugLogAlways(className,"restartMonitor","","","Test is over = "+strTestRun);
            closeMonitor();
        }
        // Set before initiateConnection so a failed connect is only logged there and does not
        // close the monitor.
        retryFlag = true; // setting this as true so that if connection is created and all data can successfully collected then making it to false and resetting retryCount to 0 again.  
        // Checked before the increment. With the default 60, attempts are made while retryCount is
        // 0 through 59, giving 60 reconnects; at 60 the monitor closes.
        if (retryCount >= maxRetryCount){
            cmonLog.errorLog(className,"restartMonitor","","","Method called for "+retryCount+" time. Maximum limit '" + maxRetryCount +"' reached for retrying a new connection. Closing the Monitor.");
            closeMonitor();
        }
        retryCount++;

        cmonLog.debugLogAlways(className,"restartMonitor","","","Going to make a new connection to Host ."+hostName+ " port ="+port+" connection url = "+connectorURL);
        initiateConnection();
        cmonLog.debugLogAlways(className,"restartMonitor","","","Returning to RunOnce loop.");
        // restartMonitor only reconnects. runOnce loops and resumes collection itself, so the
        // stack does not grow across retries.
    }

    /**
     * Description : This function is used to send the result lines collected by the data reader
     */

    private void printData(){
        cmonLog.debugLogAlways(className,"printData","","","Method started to print Result");
        // The list comes from the data fetched by the most recent getMBeanData call in runOnce.
        ArrayList<String> al = apacheSolrDataReader.printResult();
        try{
            // A null or empty result sends nothing and is not treated as an error.
            if(al != null && al.size()>0){
                cmonLog.debugLog(className,"printData","","","Result = "+al.toString());
                for(String str : al){
                    sendData(str);
                }
            }
        }catch (Exception e) {
            cmonLog.stackTraceLog(className, "printData", "","", "Connection closed by Netstorm -", e);
            logEvent("Critical","Connection closed by netstorm");
            closeMonitor();
        }
    }

    /**
     * Description : This method is used to end the running monitor
     */
    protected void closeMonitor(){
        // The JMX connection is closed first in every mode, before the thread or process is ended.
        closeConnection();
        // Server mode takes priority over executor mode. Standalone mode ends the whole JVM with
        // exit status 0.
        if(server != null ){ //this condition is set if this monitor it runing as a separate thread.
             cmonLog.debugLog(className,"closeMonitor","","","Going to stop monitor running as seperate thread.");
            server.endMonitorThread(strTestRun);
        } else if(executor != null) {
            cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
            executor.endMonitorThread();
        } else { 
            cmonLog.debugLog(className,"closeMonitor","","","Going to stop monitor running from main method.");
            System.exit(0);	
        }
    }

    /**
     * Description : this fuction is used by startMonitor function to establish the connection.
     */
    public void initiateConnection(){
        // The password is masked in the log line; host, port, URL and user name are logged as
        // given.
        cmonLog.debugLogAlways(className,"initiateConnection","","","Method Started, Host = "+hostName +", Port = "+port+", connector URL = "+connectorURL +", User Name = "+userName +", password = ****");
        try{
            createMBeanServerConnection();
        }catch(Exception e){
            // During a retry the failure is only logged, and runOnce's next pass fails again and
            // returns to restartMonitor. On the first connect the failure is critical and closes
            // the monitor.
            if(retryFlag){
                cmonLog.errorLog(className,"createConnection","","","unable to create connection , trying from restartMonitor.");
            }else{
                logEvent("Critical","Exception in establishing connection with server.");
                cmonLog.stackTraceLog(className,"createConnection","","","Exception = ",e);
                closeMonitor();
            }
        }
    }

    /**
     * Description : this is the entry point for running this monitor as a seperate thread from netstorm.
     */
    @Override
    public void startMonitor(){
        try {
            cmonLog.debugLogAlways(className, "startMonitor", "", "", "Method called.");
            Object frmNetStorm = null;
            String[] strCmdArgs = null;
            // In server mode the socket stream is wrapped before parseOption, because parse errors
            // call logEvent, which writes to outTOClient.
            if (server != null) {
                cmonLog.debugLogAlways(className, "startMonitor", "", "", "Method called args  = " + server.monParameters.cmdArgs);
                os = server.clientSocket.getOutputStream();
                cmonLog.debugLogAlways(className, "startMonitor", "", "", "Input stream is instanciated. Sokect = " + server.clientSocket.toString());
                outTOClient = new DataOutputStream(os);
                // Both modes receive the arguments as one string, which is split into an
                // argv-style array for Getopt.
                strCmdArgs = cmonUtils.convertStringTOStringArray(server.monParameters.cmdArgs);
            }else {
                cmonLog.debugLog(className,"startMonitor","","","Method called from MonitorExecutor  ="+executor.getMonParameters().cmdArgs);
                strCmdArgs = cmonUtils.convertStringTOStringArray(executor.getMonParameters().cmdArgs);
            }
            parseOption(strCmdArgs);
            cmonLog.debugLogAlways(className,"startMonitor","","","Monitor arguments are parsed");
            initiateConnection();
            // In header mode the vector list is sent first; the call to runOnce follows in either
            // case.
            if (printLevel.equalsIgnoreCase("header") ) {
                printVector();
            }
            runOnce();
        } catch (Exception e) {
            cmonLog.stackTraceLog(className,"startMonitor","","","Exception - ",e);
            closeMonitor();
        }
   }

    /**
     * @param args
     */
    public static void main(String[] args) {
        // Standalone entry point: output goes to System.out, and header mode runs printVector
        // alone while data mode runs runOnce alone.
        cm_apache_solr_mbean_stats cmonJVMStats  = new cm_apache_solr_mbean_stats();
        // Only affects which debug message parseOption writes.
        cmonJVMStats.bolRunningAsThread  = false;       // setting as false as This monitor is being invoked form main method.
        cmonJVMStats.os = System.out;
        // Set before parseOption so argument errors can be reported through logEvent on standard
        // output.
        cmonJVMStats.outTOClient = new DataOutputStream(cmonJVMStats.os);
        cmonJVMStats.parseOption(args);
        cmonJVMStats.initiateConnection();
        if(cmonJVMStats.printLevel.equalsIgnoreCase("header")){
            cmonJVMStats.printVector();
        }else{
            cmonJVMStats.runOnce();
        }
    }
}
