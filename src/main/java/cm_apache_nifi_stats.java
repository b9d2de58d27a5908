/*
 * Polls a data-flow server's REST API over HTTP or HTTPS and reports statistics for its process
 * groups, processors, connections or ports as indexed vector lines. parseOption fills the host,
 * port, stats type and credential fields; then either printVector emits one header line of vector
 * names, or runOnce repeats printData every interval. Both paths call fetchEveryGroupDetatils,
 * which walks the process-group tree from the root and fills dataMap with controller models; for
 * any stats type other than controller, that map is reduced to group ids and refilled from each
 * group's status endpoint. getIndexedVector turns each dataMap key into an index:name vector, and
 * sendData writes the result to the executor or to the socket or stdout stream. baseURLPath and
 * dataMap are rewritten during a cycle, so the order of calls matters.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Runs from a Server connection, from a MonitorExecutor, or standalone through main; several
 * fields it uses, such as interval, printLevel, outToClient and strVectorSeparator, are inherited,
 * with interval and printLevel set by parseOption and outToClient by startMonitor or main.
 */
public class cm_apache_nifi_stats extends cm_http_monitor implements Monitor {

    /**
     * Current request URL, shared by several methods: getMetricRequestURL sets it to the root
     * group, fetchEveryGroupDetatils points it at each child group and getJSONDataForProcessGroup
     * at each status endpoint, so error messages report whichever URL was set last.
     */
    private String baseURLPath = "";
    /**
     * Chosen with -s and matched in any case. Controller keeps the tree-walk models as output, the
     * other four values trigger a second fetch of per-group status, and printData passes the
     * lowercased value to the model's printResult.
     */
    private String statsType = "";
    private String hostIp = "";
    private int port;
    private String urlPrefix = "http://";
    /**
     * Optional vector prefix from -X; an empty value, or NOPREFIX in any case, makes
     * getIndexedVector emit index:name with no prefix part.
     */
    private String vecPrefix = "";
    private boolean bolRunningAsThread = true;
    private OutputStream os = null;
    /**
     * Vector name to model for the current cycle. During the tree walk the values are
     * ApacheNifiControllerModel; after the second phase for non-controller types they are
     * ApacheNifiProcessGroupModel. runOnce clears it after each printData so names from one cycle
     * do not carry into the next.
     */
    private HashMap<String, Object> dataMap = new HashMap<String, Object>();
    /**
     * Gives each vector name a lasting index: this map and count are not reset between cycles, so
     * a name keeps the index it got when first seen and a new name gets the next number, starting
     * from 0.
     */
    private HashMap<String, Integer> indexResultMap = new HashMap<String, Integer>();
    private int count;

    /**
     * Socket mode: the monitor parameters come from the server, and startMonitor later wraps the
     * client socket's output stream for sendData.
     */
    public cm_apache_nifi_stats(Server server) {
        this.server = server;
        className = "cm_apache_nifi_stats";
        debugLogfileName = "cm_apache_nifi_stats_debug";
        errorLogfileName = "cm_apache_nifi_stats_error";
        configureLogsAndParam(server.monParameters);
    }


    /**
     * Executor mode: sendData hands output to the executor instead of a stream, and runOnce stops
     * once the executor reports the monitor is over.
     */
    public cm_apache_nifi_stats(MonitorExecutor executor) {
        className = "cm_apache_nifi_stats";
        debugLogfileName = "cm_apache_nifi_stats_debug";
        errorLogfileName = "cm_apache_nifi_stats_error";
        this.executor = executor;
        configureLogsAndParam(executor.getMonParameters());
    }

    /**
     * Standalone constructor used by main, which sets the output stream itself; no monitor
     * parameters are passed to the log setup.
     */
    public cm_apache_nifi_stats() {
        className = "cm_apache_nifi_stats";
        debugLogfileName = "cm_apache_nifi_stats_debug";
        errorLogfileName = "cm_apache_nifi_stats_error";
        configureLogsAndParam(null);
    }


    private void getMetricRequestURL() {
        cmonLog.debugLog(className, "getMetricRequestURL", "", "", "Method Called.");
        try {
            // Rebuilt on every cycle because a previous cycle may have left baseURLPath pointing
            // at a child group or a status endpoint.
            baseURLPath = urlPrefix + hostIp + ":" + port + "/nifi-api/controller/process-groups/root?verbose=true";
            cmonLog.debugLog(className, "getMetricRequestURL", "", "", "Process Group stats Url is - " + baseURLPath);
        } catch (Exception e) {
            cmonLog.debugLog(className, "getMetricRequestURL", "", "", "Unknown Request = " + baseURLPath);
            cmonLog.stackTraceLog(className, "getMetricRequestURL", "", "", "Exception - ", e);
        }
    }

    @Override
    public void usage(String errMsg) {

        cmonLog.errorLog(className, "usage", "", "", errMsg);
        logEvent("Critical", "Error: Usage - " + className + " -h <hostname> -P <port> -s <Stats Type ex:- controller/processGroup/processor/connection/port> [-u username] [-p password] [-U proxyurl:ip -N proxyUserName -T proxyPassword] [ -L header/data] [ -i Interval in seconds] [-d - to enable debug log][-X -prefix]");
        logEvent("Critical", "Error:" + errMsg);
        closeMonitor();
    }


    @Override
    public void runOnce() {
        cmonLog.debugLog(className, "runOnce", "", "", "Method called.");
        try {
            while (true) {
                // A result of 1 is treated as the test being over and leads to closeMonitor.
                if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
                    cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
                    closeMonitor();
                }
                getMetricRequestURL();
                printData();
                // Clearing here keeps the next tree walk from meeting stale keys; indexResultMap
                // is left intact so the indices stay stable across cycles.
                dataMap.clear();

                // In socket mode a heartbeat read that returns CONNECTION_CLOSED closes the
                // monitor and leaves the loop.
                if (server != null) {
                    int hearBeatFromNS = server.readHearBeatMessageFromNS();
                    if (hearBeatFromNS == Server.CONNECTION_CLOSED) {
                        cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                        closeMonitor();
                        break;
                    }

                } else if (executor != null && executor.isMonitorOver()) {
                    cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                    closeMonitor();
                    break;

                }
                cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
                // interval is logged as milliseconds by parseOption and passed straight to
                // Thread.sleep.
                Thread.sleep(interval);
            }
        } catch (Exception e) {
            // Any exception that escapes the loop, including InterruptedException from the sleep,
            // ends polling with a Critical event and closeMonitor.
            cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception - ", e);
            logEvent("Critical", "Not able to get data, please check the given url.");
            closeMonitor();
        }
    }


    @Override
    public void startMonitor() {
        try {
            cmonLog.debugLogAlways(className, "startMonitor", "", "", "method called");
            String prgArgs = null;

            // With a server the output goes to the client socket through outToClient; otherwise
            // the executor is used, and a null executor throws NullPointerException here, which
            // the catch below turns into a Critical event.
            if (server != null) {
                cmonLog.debugLog(className, "startMonitor", "", "", "Creating OutputStream Object and haveing clientSocket Output stream");
                os = server.clientSocket.getOutputStream();
                cmonLog.debugLog(className, "startMonitor", "", "", "DataOutputStream Object outToclient.");
                outToClient = new DataOutputStream(os);
                prgArgs = server.monParameters.cmdArgs;
            } else {
                prgArgs = executor.getMonParameters().cmdArgs;
                cmonLog.debugLog(className, "startMonitor", "", "", "Method called args = prgArgs (sent from MonitorExecutor.java)  =" + executor.getMonParameters().cmdArgs);
            }

            parseOption(cmonUtils.convertStringTOStringArray(prgArgs));

            // Header level prints the vector names once through printVector, which needs the root
            // URL set first.
            if (printLevel.equals("header")) {
                getMetricRequestURL();
                printVector();
                closeMonitor();
            }
            runOnce();
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
            logEvent("Critical", "exception to start the mOnitor");
            closeMonitor();
        }
    }

    /**
     * Builds the vector text for a dataMap key. A first-seen key is given the current count and
     * count is then incremented; the text is index:prefix, separator, key, or index:key with no
     * prefix, after which commas become spaces and spaces become underscores. For example, with no
     * prefix and count 0, key Ingest, Main becomes 0:Ingest, Main and then 0:Ingest__Main. The
     * replacement runs on the whole string, so a prefix holding spaces or commas is changed too;
     * on an exception the text built so far, possibly empty, is returned.
     */
    private String getIndexedVector(String key){
        cmonLog.debugLog(className, "getIndexedVector", "", "", "method called. with key = " + key);
        String res = "";
        try {
            if(!indexResultMap.containsKey(key))
                indexResultMap.put(key, count++);
            int index = indexResultMap.get(key);
            if(!vecPrefix.equals(""))
                res = index+":"+vecPrefix+strVectorSeparator+key;
            else
                res = index+":"+key;

            res = res.replaceAll(",", " ").replaceAll(" ", "_");

        }catch(Exception e){
            cmonLog.stackTraceLog(className, "getIndexedVector", "", "", "Caught Exception", e);
        }
        return res;
    }

    @Override
    public void sendData(String data) throws Exception {
        cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
        if (executor != null)
            executor.sendOutput(data, true);
        else {
            outToClient.writeBytes(data);
            outToClient.flush();
        }
    }

    /**
     * Produces one cycle of data lines: the tree walk fills dataMap with controller models; for
     * non-controller stats types these are reduced to group id and name and replaced by status
     * models fetched per group; then each dataMap entry is sent as the indexed vector, a pipe, the
     * model's values and a newline.
     */
    private void printData(){
        cmonLog.debugLog(className, "printData", "", "", "Method Called.");
        try {
            // A failed walk raises a Critical event and calls closeMonitor; entries gathered
            // before the failure remain in dataMap.
            if(!fetchEveryGroupDetatils()) {
                cmonLog.errorLog(className, "printVector", "", "", "Response not found from url = " + baseURLPath);
                logEvent("Critical", "No vector found that starts with given URL - " + baseURLPath);
                closeMonitor();
            }

            // if process group controller then again process data according to process group id, get name of that group
            if(!statsType.equalsIgnoreCase("controller")){
                // The id-to-name map is built first because dataMap is cleared before the status
                // fetch writes into it; the cast holds because at this point only the tree walk
                // has filled the map.
                Set<String> st1 = dataMap.keySet();
                HashMap<String, String> idNameMap = new HashMap<>();
                for(String name: st1){
                    ApacheNifiControllerModel model = (ApacheNifiControllerModel) dataMap.get(name);
                    idNameMap.put(model.getId(), model.getName());
                }

                dataMap.clear();
                for(String id: idNameMap.keySet()){
                    // Groups are visited in the HashMap order of their ids; a group whose status
                    // cannot be read raises a Critical event and leads to closeMonitor.
                    if(!getProcessGroupAllStats(id, idNameMap.get(id))){
                        cmonLog.errorLog(className, "printVector", "", "", "Response not found from url = " + baseURLPath);
                        logEvent("Critical", "No data found that starts with given URL - " + baseURLPath);
                        closeMonitor();
                    }
                }
            }


            // The vector index is assigned here, so a name first seen in this cycle takes the next
            // count value.
            for(Map.Entry <String, Object> entry: dataMap.entrySet()){
                String vector = entry.getKey();
                String indexedVector = getIndexedVector(vector);
                Object value = entry.getValue();
                // The value type picks the format: status models print the fields for the
                // lowercased stats type, and controller models print their own counts.
                if(value instanceof ApacheNifiProcessGroupModel){
                    ApacheNifiProcessGroupModel model = (ApacheNifiProcessGroupModel) value;
                    sendData(indexedVector + "|" + model.printResult(statsType.toLowerCase()) + "\n");
                    cmonLog.debugLog(className, "printData", "", "", "Data as: " + (indexedVector + "|" + model.printResult(statsType.toLowerCase()) + "\n"));

                }else{
                    ApacheNifiControllerModel model = (ApacheNifiControllerModel) value;
                    sendData(indexedVector + "|" + model.printResult() + "\n");
                    cmonLog.debugLog(className, "printData", "", "", "Data as: " + (indexedVector + "|" + model.printResult() + "\n"));
                }
            }

        }catch (Exception e) {
            cmonLog.debugLog(className, "printVector", "", "", "exception occured in printing attributes.");
            cmonLog.stackTraceLog(className, "printVector", "", "", "Exception - ", e);
            logEvent("Critical", "Not able to generate data, please check the given url.");
        }
    }


    @Override
    public boolean parseOption(String[] args) {
        cmonLog.debugLog(className, "parseOption", "", "", "Method called.");
        try {
            String optArg;
            boolean hostFlag = false;
            boolean userNameFlag = false;
            boolean portFlag = false;
            boolean vectorPrefixFlag = false;
            boolean printLevelFlag = false;
            boolean statsTypeFlag = false;
            boolean passwordFlag = false;
            boolean proxyUserNameFlag = false;
            boolean proxyPortFlag = false;
            boolean intervalFlag = false;
            boolean proxyPasswordFlag = false;
            boolean https = false;

            Getopt g = new Getopt(className, args, "h:P:U:N:T:u:p:X:L:i:s:r:SED");

            int c;
            while ((c = g.getopt()) != -1) {
                switch (c) {
                    case 'h':
                        optArg = getAndCheckOptArg(hostFlag, c, g);
                        hostIp = optArg;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the host  = " + optArg);
                        hostFlag = true;
                        break;

                    case 's':
                        optArg = getAndCheckOptArg(statsTypeFlag, c, g);
                        statsType = optArg;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the stats type = " + optArg);
                        statsTypeFlag = true;
                        break;

                    case 'P':
                        optArg = getAndCheckOptArg(portFlag, c, g);
                        try {
                            // A non-numeric port is reported through usage and leaves port at its
                            // previous value, 0 by default.
                            port = Integer.parseInt(optArg);
                        } catch (NumberFormatException ne) {
                            usage("Port should be numeric and value should be less then 65535.");
                        }
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the port  = " + port);
                        portFlag = true;
                        break;

                    case 'i':
                        optArg = getAndCheckOptArg(intervalFlag, c, g);
                        intervalFlag = true;
                        // ValidateInterval turns the option text into the value later passed to
                        // Thread.sleep; the log labels it in milliseconds.
                        interval = cmonUtils.ValidateInterval(optArg);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the interval(ms) = " + interval);
                        break;

                    case 'u':
                        optArg = getAndCheckOptArg(userNameFlag, c, g);
                        userName = optArg;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Username = " + userName);
                        userNameFlag = true;
                        break;

                    case 'p':
                        optArg = getAndCheckOptArg(passwordFlag, c, g);
                        password = optArg;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Password = ******");
                        passwordFlag = true;
                        break;

                    case 'X':
                        optArg = getAndCheckOptArg(vectorPrefixFlag, c, g);
                        vecPrefix = optArg;
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the vectorPrefix = " + optArg);
                        // NOPREFIX, in any case, is turned back into the empty prefix, so -X
                        // NOPREFIX acts like no -X at all.
                        if (optArg.equalsIgnoreCase("NOPREFIX"))
                            vecPrefix = "";
                        vectorPrefixFlag = true;
                        break;

                    case 'L':
                        optArg = getAndCheckOptArg(printLevelFlag, c, g);
                        printLevel = optArg;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting print level = " + optArg);
                        printLevelFlag = true;
                        break;

                    case 'U':
                        optArg = getAndCheckOptArg(proxyPortFlag, c, g);
                        // Splits host:port, so proxy1:3128 gives host proxy1 and port 3128; fewer
                        // than two parts call usage, and any parts after the second are ignored.
                        String options[] = optArg.split(":");
                        if (options.length < 2) {
                            usage("Proxy Url should contain Proxy IP and Port as = IP:Port");
                        }
                        proxyHost = options[0];
                        try {
                            proxyPort = Integer.parseInt(options[1]);
                        } catch (NumberFormatException ne) {
                            usage("Port should be numerica and value should be less then 65535.");
                        }
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Url=" + optArg);
                        proxyPortFlag = true;
                        break;

                    case 'N':
                        optArg = getAndCheckOptArg(proxyUserNameFlag, c, g);
                        proxyUser = optArg;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Username = " + optArg);
                        proxyUserNameFlag = true;
                        break;

                    case 'T':
                        optArg = getAndCheckOptArg(proxyPasswordFlag, c, g);
                        proxyPassword = optArg;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Password = ******");
                        proxyPasswordFlag = true;
                        break;

                    case 'E':
                        // -E sets isEncryptedPassword; the password value itself is still read
                        // from -p.
                        isEncryptedPassword = true;
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the Encrypted Password.");
                        break;

                    case 'S':
                        urlPrefix = "https://";
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the https url");
                        https = true;
                        break;

                    case 'D':
                        // -D turns on debug logging through the debugFlag config parameter.
                        cmonConfig.addConfigParam("debugFlag", "on");
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the debug on");
                        break;

                    // Getopt returns '?' for an unknown option letter or a missing value, and
                    // getOptopt gives the letter involved.
                    case '?':
                        cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
                        usage("Invalid option -" + (char) g.getOptopt());
                        break;

                    default:
                        break;
                }
            }

            // Usage is reported when -h or -P was not given.
            if (!hostFlag || !portFlag) {
                // Although the message names -s, a missing -s is caught by the stats type check
                // below, because statsType then stays empty and matches none of the five values.
                usage("Mandatory option [-h <hostName> -P <port> -s <stats Type>] is missing.");
            }

            // A proxy address requires both the proxy username and the proxy password.
            if (proxyPortFlag && (!proxyUserNameFlag || !proxyPasswordFlag)) {
                usage("Username and Password are required for proxy connection.");
            }

            // Reports usage when exactly one of username and password was given; giving both or
            // neither passes.
            if (userNameFlag && !passwordFlag || !userNameFlag && passwordFlag) {
                usage("For basic authentication Username or Password is required.");
            }

            // controller, processGroup, processor, connection and port are matched in any case.
            if(!statsType.equalsIgnoreCase("controller") && !statsType.equalsIgnoreCase("processGroup") && !statsType.equalsIgnoreCase("processor") && !statsType.equalsIgnoreCase("connection") && !statsType.equalsIgnoreCase("port")){
                usage("Stats Type is not valid.");
            }
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
            return false;
        }
        return true;
    }

    /**
     * Turns one verbose process-group reply into an ApacheNifiControllerModel: eight component
     * counts are read from the processGroup object, and a URL is queued for each direct child
     * listed under contents.processGroups. Children further down are reached later, when
     * fetchEveryGroupDetatils fetches those URLs. A missing processGroup object gives false; a
     * missing count or contents field throws, is logged and also gives false.
     */
    private boolean getProcessGroupControllerData(JSONObject controllerStatusObj){
        cmonLog.debugLog(className, "getProcessGroupControllerData", "", "", "method called.");
        try{
            JSONObject groupObj = (JSONObject) controllerStatusObj.get("processGroup");
            if(groupObj == null)
                return false;

            ApacheNifiControllerModel model = new ApacheNifiControllerModel();
            String groupId = groupObj.get("id").toString();
            model.setId(groupId);
            model.setActiveRemotePortCount(Utils.getIntValueFromObject(groupObj.get("activeRemotePortCount").toString()));
            model.setRunningCount(Utils.getIntValueFromObject(groupObj.get("runningCount").toString()));
            model.setInvalidCount(Utils.getIntValueFromObject(groupObj.get("invalidCount").toString()));
            model.setDisabledCount(Utils.getIntValueFromObject(groupObj.get("disabledCount").toString()));
            model.setStoppedCount(Utils.getIntValueFromObject(groupObj.get("stoppedCount").toString()));
            model.setInactiveRemotePortCount(Utils.getIntValueFromObject(groupObj.get("inactiveRemotePortCount").toString()));
            model.setInputPortCount(Utils.getIntValueFromObject(groupObj.get("inputPortCount").toString()));
            model.setOutputPortCount(Utils.getIntValueFromObject(groupObj.get("outputPortCount").toString()));

            JSONArray processGroupArray = (JSONArray) ((JSONObject) groupObj.get("contents")).get("processGroups");
            for(int j=0; j<processGroupArray.size(); j++) {
                String id = ((JSONObject)processGroupArray.get(j)).get("id").toString();
                String url = urlPrefix + hostIp + ":" + port + "/nifi-api/controller/process-groups/" + id + "?verbose=true";
                model.getProcessorGroupUrl().add(url);
            }

            String name = groupObj.get("name").toString();
            // Two groups may share a name, so on a clash the id text up to and including its first
            // hyphen is put in front: id ab12-cd34 turns Ingest into ab12-Ingest. An id without a
            // hyphen gives an empty prefix, and the later group then replaces the earlier entry.
            if(dataMap.containsKey(name)){
                String prefix = groupId.substring(0, groupId.indexOf("-")+1);
                name = prefix + name;
                cmonLog.debugLog(className, "getProcessGroupControllerData", "", "", "data map already contains component. so adding first of Id in name as- " + name);
            }
            model.setName(name);
            cmonLog.debugLog(className, "getProcessGroupControllerData", "", "", "Controller data going to put in data map as: - " + model);
            dataMap.put(name, model);
            return true;
        }catch (Exception e){
            cmonLog.stackTraceLog(className, "getProcessGroupControllerData", "", "", "Caught exception in parsing controller data ", e);
            return false;
        }
    }

    /**
     * Fills a processor's status model: read and written sizes become KB, tasks and
     * activeThreadCount lose their thousands commas before parsing, so 1,024 tasks gives 1024, and
     * runStatus becomes a numeric code through getRunStatus. The model is then stored under the
     * group name, the separator and the processor name.
     */
    private boolean getProcessorData(JSONObject processorObj, ApacheNifiProcessGroupModel processGroupModel, String groupName){
        cmonLog.debugLog(className, "getProcessorData", "", "", "method called.");
        try{
            processGroupModel.setBytesRead(getDataInKB(processorObj.get("read").toString()));
            processGroupModel.setBytesWrite(getDataInKB(processorObj.get("written").toString()));
            processGroupModel.setCompletedTasks(Utils.getDoubleValueFromObject(processorObj.get("tasks").toString().replace(",", "")));
            processGroupModel.setRunStatus(getRunStatus(processorObj.get("runStatus").toString()));
            processGroupModel.setActiveThreadCount(Utils.getIntValueFromObject(processorObj.get("activeThreadCount").toString().replace(",", "")));

            cmonLog.debugLog(className, "getProcessorData", "", "", "Processor data going to put in data map as: - " + processGroupModel);
            putDataInMap(groupName, processGroupModel);
            return true;

        }catch(Exception e){
            cmonLog.stackTraceLog(className, "getProcessorData", "", "", "Caught Exception", e);
            return false;
        }
    }

    /**
     * Fills a connection's queue figures and endpoints, then renames the model to
     * name-source-destination before storing it, so a connection success from A to B in group Main
     * is keyed as Main, the separator and success-A-B, and same-named connections between
     * different components get different keys.
     */
    private boolean getConnectionData(JSONObject connectionObj, ApacheNifiProcessGroupModel processGroupModel, String groupName){
        cmonLog.debugLog(className, "getConnectionData", "", "", "method called.");
        try{
            processGroupModel.setQueuedFiles(Utils.getIntValueFromObject(connectionObj.get("queuedCount").toString().replace(",","")));
            processGroupModel.setSizeOfQueuedFiles(getDataInKB(connectionObj.get("queuedSize").toString()));

            String source = connectionObj.get("sourceName").toString();
            processGroupModel.setSourceName(source);
            String destination = connectionObj.get("destinationName").toString();
            processGroupModel.setDestinationName(destination);

            processGroupModel.setName(processGroupModel.getName() + "-" + source + "-" + destination);

            cmonLog.debugLog(className, "getProcessGroupData", "", "", "Connection data going to put in data map as: - " + processGroupModel);
            putDataInMap(groupName, processGroupModel);
            return true;

        }catch(Exception e){
            cmonLog.stackTraceLog(className, "getConnectionData", "", "", "Caught Exception", e);
            return false;
        }
    }

    /**
     * Stores port status under a three-part key of group, the portName argument and the port's own
     * name, so an input port In in group Main becomes Main, separator, input, separator, In, and
     * an output port of the same name does not collide with it.
     */
    private boolean getPortData(JSONObject portObj, ApacheNifiProcessGroupModel processGroupModel, String groupName, String portName){
        cmonLog.debugLog(className, "getPortData", "", "", "method called.");
        try{
            processGroupModel.setRunStatus(getRunStatus(portObj.get("runStatus").toString()));
            processGroupModel.setActiveThreadCount(Utils.getIntValueFromObject(portObj.get("activeThreadCount").toString().replace(",", "")));

            String groupNote = groupName + strVectorSeparator + portName;
            cmonLog.debugLog(className, "getProcessGroupData", "", "", "Port data going to put in data map as: - " + processGroupModel);
            putDataInMap(groupNote, processGroupModel);
            return true;

        }catch(Exception e){
            cmonLog.stackTraceLog(className, "getPortData", "", "", "Caught Exception", e);
            return false;
        }
    }

    /**
     * Fills whole-group status: queued, read and written sizes in KB, and the transferred field
     * parsed as count / size by getParsedData. Unlike the component parsers it keys the model by
     * the group name alone, adding the id prefix up to the first hyphen when the name is taken. An
     * exception returns false without logging.
     */
    private boolean getProcessGroupData(JSONObject processGroupDataObj, ApacheNifiProcessGroupModel processGroupModel){
        cmonLog.debugLog(className, "getProcessGroupData", "", "", "method called.");
        try{
            processGroupModel.setQueuedFiles(Utils.getIntValueFromObject(processGroupDataObj.get("queuedCount").toString().replace(",","")));
            processGroupModel.setSizeOfQueuedFiles(getDataInKB(processGroupDataObj.get("queuedSize").toString()));

            processGroupModel.setBytesRead(getDataInKB(processGroupDataObj.get("read").toString()));
            processGroupModel.setBytesWrite(getDataInKB(processGroupDataObj.get("written").toString()));

            // transferred holds count / size text, split into a file count and a KB size.
            String string = processGroupDataObj.get("transferred").toString();
            String [] parsedData = getParsedData(string);
            processGroupModel.setTransferredFiles(Utils.getIntValueFromObject(parsedData[0]));
            processGroupModel.setBytesTransferred(Utils.getDoubleValueFromObject(parsedData[1]));

            processGroupModel.setActiveThreadCount(Utils.getIntValueFromObject(processGroupDataObj.get("activeThreadCount").toString().replace(",", "")));

            String name = processGroupModel.getName();

            if(dataMap.containsKey(name)){
                String id = processGroupModel.getId();
                String prefix = id.substring(0, id.indexOf("-")+1);
                name = prefix + name;
                cmonLog.debugLog(className, "getProcessGroupData", "", "", "data map already contains component. so adding first of Id in name as- " + name);
            }
            cmonLog.debugLog(className, "getProcessGroupData", "", "", "Process group data going to put in data map as: - " + processGroupModel);
            dataMap.put(name, processGroupModel);
            return true;
        }catch(Exception e){
            return false;
        }
    }


    /**
     * Reads the fields shared by the status objects: id, name, and the input and output fields,
     * each parsed as count / size, so 1,200 / 3 MB gives the parts 1200 and 3072.0. A missing
     * field stops parsing with false and keeps whatever was set before it.
     */
    private boolean getCommonProcessGroupData(JSONObject processGroupObj, ApacheNifiProcessGroupModel processGroupModel) {
        cmonLog.debugLog(className, "getCommonProcessGroupData", "", "", "method called.");
        try {
            processGroupModel.setId(processGroupObj.get("id").toString());
            processGroupModel.setName(processGroupObj.get("name").toString());

            String string = processGroupObj.get("input").toString();
            String[] parsedData = getParsedData(string);
            processGroupModel.setInputFiles(Utils.getIntValueFromObject(parsedData[0]));
            processGroupModel.setSizeOfInputFiles(Utils.getDoubleValueFromObject(parsedData[1]));

            string = processGroupObj.get("output").toString();
            parsedData = getParsedData(string);
            processGroupModel.setOutputFiles(Utils.getIntValueFromObject(parsedData[0]));
            processGroupModel.setSizeOfOutputFiles(Utils.getDoubleValueFromObject(parsedData[1]));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds the key from group, separator and model name, and on a clash inserts the id prefix up
     * to the first hyphen before the name: group Main, name Log and id ab12-ef give Main,
     * separator, Log, or Main, separator, ab12-Log when that is taken. If the prefixed key is
     * taken as well, the new model replaces the old one.
     */
    private boolean putDataInMap(String groupName, ApacheNifiProcessGroupModel model){
        cmonLog.debugLog(className, "putDataInMap", "", "", "method called. with group name - " + groupName);
        try {
            String name = groupName + strVectorSeparator + model.getName();

            if(dataMap.containsKey(name)){
                String id = model.getId();
                String prefix = id.substring(0, id.indexOf("-")+1);
                name = groupName + strVectorSeparator + prefix + model.getName();
                cmonLog.debugLog(className, "putDataInMap", "", "", "data map already contains component. so adding first of Id in name as- " + name);
            }
            dataMap.put(name, model);
            return true;
        }catch(Exception e){
            cmonLog.stackTraceLog(className, "putDataInMap", "", "", "Caught Exception: ", e);
            return false;
        }
    }

    /**
     * Fetches the non-recursive status of one group, so the reply covers only that group's direct
     * components while deeper groups get their own calls. It overwrites baseURLPath with the
     * status URL and returns null for an empty or non-JSON reply or an exception.
     */
    private JSONObject getJSONDataForProcessGroup(String id){
        cmonLog.debugLog(className, "getJSONDataForProcessGroup", "", "", "method called with Id - " + id);
        try{
            baseURLPath = urlPrefix + hostIp + ":" + port + "/nifi-api/controller/process-groups/" + id + "/status?recursive=false";
            String responseData = sendRequestToServer(baseURLPath);
            if (responseData.equals("")) {
                cmonLog.errorLog(className, "getAllControllerData", "", "", "Response not found from url = " + baseURLPath);
                return null;
            }
            JSONObject responseJson = getJSONObject(responseData);
            if (responseJson != null) {
                return responseJson;
            } else {
                cmonLog.errorLog(className, "getAllControllerData", "", "", "Response is not in JSON format, found from url = " + baseURLPath);
                return null;
            }
        }catch(Exception e){
            cmonLog.stackTraceLog(className, "getAllControllerData", "", "", "Caught Exception: ", e);
            return null;
        }
    }


    /**
     * Second-phase fetch for one group, branching on statsType: processGroup stores one
     * group-level model, while processor, connection and port store one model per array element,
     * ports being read from both the input and output arrays. A parse failure on one element
     * returns false at once, leaving earlier elements in dataMap and skipping the rest of that
     * group; a missing array throws and is caught as false.
     */
    private boolean getProcessGroupAllStats(String groupId, String groupName) {
        cmonLog.debugLog(className, "getProcessGroupAllStats", "", "", "method called.");
        try {
            JSONObject jsonObject = getJSONDataForProcessGroup(groupId);
            if (jsonObject == null)
                return false;
            JSONObject groupStatusObj = (JSONObject) jsonObject.get("processGroupStatus");
            if (groupStatusObj == null) {
                return false;
            }

            JSONArray asJsonArray = null;
            if (statsType.equalsIgnoreCase("processGroup")) {
                ApacheNifiProcessGroupModel processGroupModel = new ApacheNifiProcessGroupModel();
                getCommonProcessGroupData(groupStatusObj, processGroupModel);
                if (!getProcessGroupData(groupStatusObj, processGroupModel))
                    return false;

            } else if (statsType.equalsIgnoreCase("processor")) {
                asJsonArray = (JSONArray) groupStatusObj.get("processorStatus");
                for (int j = 0; j < asJsonArray.size(); j++) {
                    ApacheNifiProcessGroupModel processGroupModel = new ApacheNifiProcessGroupModel();
                    getCommonProcessGroupData((JSONObject) asJsonArray.get(j), processGroupModel);
                    if (!getProcessorData((JSONObject) asJsonArray.get(j), processGroupModel, groupName))
                        return false;
                }

            } else if (statsType.equalsIgnoreCase("connection")) {
                asJsonArray = (JSONArray) groupStatusObj.get("connectionStatus");
                for (int j = 0; j < asJsonArray.size(); j++) {
                    ApacheNifiProcessGroupModel processGroupModel = new ApacheNifiProcessGroupModel();
                    getCommonProcessGroupData((JSONObject) asJsonArray.get(j), processGroupModel);
                    if (!getConnectionData((JSONObject) asJsonArray.get(j), processGroupModel, groupName))
                        return false;
                }

            } else if (statsType.equalsIgnoreCase("port")) {
                // get input port data
                asJsonArray = (JSONArray) groupStatusObj.get("inputPortStatus");
                for (int j = 0; j < asJsonArray.size(); j++) {
                    ApacheNifiProcessGroupModel processGroupModel = new ApacheNifiProcessGroupModel();
                    getCommonProcessGroupData((JSONObject) asJsonArray.get(j), processGroupModel);
                    if (!getPortData((JSONObject) asJsonArray.get(j), processGroupModel, groupName, "input"))
                        return false;
                }

                // get output port data
                asJsonArray = (JSONArray) groupStatusObj.get("outputPortStatus");
                for (int j = 0; j < asJsonArray.size(); j++) {
                    ApacheNifiProcessGroupModel processGroupModel = new ApacheNifiProcessGroupModel();
                    getCommonProcessGroupData((JSONObject) asJsonArray.get(j), processGroupModel);
                    if (!getPortData((JSONObject) asJsonArray.get(j), processGroupModel, groupName, "output"))
                        return false;
                }
            }

            return true;
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "getProcessGroupAllStats", "", "", "Caught exception", e);
            return false;
        }
    }

    /**
     * Fetches baseURLPath, parses the reply as JSON and adds one controller model for that group;
     * an empty reply, non-JSON text or a missing processGroup object gives false.
     */
    private boolean getAllControllerData(){
        cmonLog.debugLog(className, "getAllControllerData", "", "", "method called.");
        try{
            String responseData = sendRequestToServer(baseURLPath);
            if (responseData.equals("")) {
                cmonLog.errorLog(className, "getAllControllerData", "", "", "Response not found from url = " + baseURLPath);
                return false;
            }
            JSONObject responseJson = getJSONObject(responseData);
            if (responseJson == null) {
                cmonLog.errorLog(className, "getAllControllerData", "", "", "Response is not in JSON format, found from url = " + baseURLPath);
                return false;
            }
            if(!getProcessGroupControllerData(responseJson)) {
                return false;
            }
            return true;
        }catch(Exception e){
            cmonLog.stackTraceLog(className, "getAllControllerData", "", "", "Caught Exception: ", e);
            return false;
        }
    }


    /**
     * Walks the group tree starting from the root model that getAllControllerData puts into
     * dataMap. processGroup records the names already expanded; for each new name its child URLs
     * are fetched, each adding a model, and the iterator is then restarted because a HashMap
     * iterator throws ConcurrentModificationException once the map has changed. For a root with
     * children A and B, the passes expand root, then A and B in map order, and a final pass finds
     * nothing new and returns true; any failed fetch ends the walk with false.
     */
    private boolean fetchEveryGroupDetatils(){
        cmonLog.debugLog(className, "fetchEveryGroupDetatils", "", "", "method called.");
        try{
            if(!getAllControllerData())
                return false;
            ArrayList<String> processGroup = new ArrayList<>();
            Iterator<String> iterator = dataMap.keySet().iterator();
            while (iterator.hasNext()) {
                String str1 = iterator.next();
                if (!processGroup.contains(str1)) {
                    processGroup.add(str1);
                    ApacheNifiControllerModel controllerModel = (ApacheNifiControllerModel) dataMap.get(str1);

                    // to get data from each process group
                    for (int i = 0; i < controllerModel.getProcessorGroupUrl().size(); i++) {
                        // getAllControllerData reads its URL from baseURLPath, so the field is
                        // pointed at the child before each call.
                        baseURLPath = controllerModel.getProcessorGroupUrl().get(i);
                        if(!getAllControllerData())
                            return false;
                    }
                    // restart iteration, child groups may have been added to the map
                    iterator = dataMap.keySet().iterator();
                }
            }
            return true;
        }catch(Exception e){
            cmonLog.stackTraceLog(className, "fetchEveryGroupDetatils", "", "", "Caught Exception", e);
            return false;
        }
    }

    /**
     * Header output: runs the same walk and second phase as printData, then sends each indexed
     * vector name followed by a space and ends the line with a newline, for example 0:Main
     * 1:Ingest and a newline. closeMonitor runs at the end whether or not the steps succeeded.
     */
    private void printVector() {
        cmonLog.debugLog(className, "printVector", "", "", "Method Called.");
        try {
            if(!fetchEveryGroupDetatils()) {
                cmonLog.errorLog(className, "printVector", "", "", "Response not found from url = " + baseURLPath);
                logEvent("Critical", "No vector found that starts with given URL - " + baseURLPath);
                closeMonitor();
            }

            // if process group controller then again process data according to process group id, get name of that group
            if(!statsType.equalsIgnoreCase("controller")){
                Set<String> st1 = dataMap.keySet();
                HashMap<String, String> idNameMap = new HashMap<>();
                for(String name: st1){
                    ApacheNifiControllerModel model = (ApacheNifiControllerModel) dataMap.get(name);
                    idNameMap.put(model.getId(), model.getName());
                }

                dataMap.clear();
                for(String id: idNameMap.keySet()){
                    if(!getProcessGroupAllStats(id, idNameMap.get(id))){
                        cmonLog.errorLog(className, "printVector", "", "", "Response not found from url = " + baseURLPath);
                        logEvent("Critical", "No vector found that starts with given URL - " + baseURLPath);
                        closeMonitor();
                    }
                }
            }

            // Indices follow the HashMap iteration order of dataMap, so which name gets which
            // number depends on that order.
            for (String vector : dataMap.keySet()) {
                String indexedVector = getIndexedVector(vector);
                cmonLog.debugLog(className, "printVector", "", "", "Vector as: - " + indexedVector);
                sendData(indexedVector + " ");
            }
            sendData("\n");

        } catch (Exception e) {
            cmonLog.debugLog(className, "printVector", "", "", "exception occured in printing attributes.");
            cmonLog.stackTraceLog(className, "printVector", "", "", "Exception - ", e);
            logEvent("Critical", "Not able to generate vector, please check the given url.");
        }
        closeMonitor();
    }


    /**
     * Splits a count / size field at the slash: the count loses its commas and the size goes
     * through getDataInKB, so 1,234 / 5.6 MB gives 1234 and 5734.4. Text without a slash throws
     * ArrayIndexOutOfBoundsException, which both callers catch and turn into false.
     */
    private String[] getParsedData(String s) {
        cmonLog.debugLog(className, "getParsedData", "", "", "method called for String - " + s);
        String []string = new String[2];
        string[0] = s.split("\\/")[0].trim().replace(",", "");
        string[1] = getDataInKB(s.split("\\/")[1].trim()) + "";
        return string;
    }

    /**
     * Maps a run state name, in any case, to a code: stopped 1, running 2, disabled 3, invalid 4,
     * and anything else 0.
     */
    private int getRunStatus(String str) {
        try {
            if (str.equalsIgnoreCase("stopped"))
                return 1;
            else if (str.equalsIgnoreCase("running"))
                return 2;
            else if (str.equalsIgnoreCase("disabled"))
                return 3;
            else if (str.equalsIgnoreCase("invalid"))
                return 4;
        } catch (Exception e) {
        }
        return 0;
    }


    /**
     * Converts value-and-unit text to kilobytes from its first two space-separated words: bytes
     * are divided by 1024, MB, GB and TB are multiplied by 1024 to the first, second and third
     * power, and any other unit, KB included, keeps the number. For example 2,048 bytes gives 2.0
     * and 1.5 GB gives 1572864.0; text with no unit word or a non-numeric number is logged and
     * gives 0.
     */
    private double getDataInKB(String str) {
        cmonLog.debugLog(className, "getDataInKB", "", "", "method called for String - " + str);
        try {
            double dataInNum = Double.parseDouble(str.split(" ")[0].trim().replace(",", ""));
            String dataInWord = str.split(" ")[1].trim();
            if (dataInWord.equalsIgnoreCase("bytes"))
                dataInNum = dataInNum / 1024;
            else if (dataInWord.equalsIgnoreCase("MB"))
                dataInNum = dataInNum * 1024;
            else if (dataInWord.equalsIgnoreCase("GB"))
                dataInNum = dataInNum * 1024*1024;
            else if (dataInWord.equalsIgnoreCase("TB"))
                dataInNum = dataInNum * 1024*1024*1024;
            return dataInNum;
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "getDataInKB", "", "", "Caught Exception", e);
            return 0;
        }
    }

    /**
     * Standalone run: output goes to stdout through outToClient, isFromMain is set, and options
     * come from the real command line; header level prints the names once, otherwise runOnce
     * polls.
     */
    public static void main(String[] args) {
        cm_apache_nifi_stats obj = new cm_apache_nifi_stats();
        obj.bolRunningAsThread = false;
        obj.os = System.out;
        obj.outToClient = new DataOutputStream(obj.os);
        obj.isFromMain = true;
        obj.parseOption(args);
        if(obj.printLevel.equals("header")){
            obj.getMetricRequestURL();
            obj.printVector();
            obj.closeMonitor();
        }else {
            obj.runOnce();
        }
    }
}
