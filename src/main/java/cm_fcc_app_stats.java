/*
 * Polls an HTTP endpoint for JSON metrics and turns them into monitor output. It writes either one
 * header line that names every vector with a numeric id, or, every interval, one data line per
 * vector. Vector names come from the keys of the "counters" section, shortened by getVector, and
 * the timer, histogram and counter sections are then merged into one FCC_Model per vector in
 * resultMap. vectorList, seqnVectorMap and resultMap are shared by the header and data paths, so
 * parseOption must run first to set the URL, filter and prefix, and runOnce must build vectorList
 * before resultMap is filled. Output goes to a MonitorExecutor when one is set, and otherwise to a
 * DataOutputStream over a client socket or standard output.
 */
import gnu.getopt.Getopt;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Runs in one of three modes. With a Server, output goes to its client socket and heartbeats are
 * read from it. With a MonitorExecutor, output and the stop signal go through the executor.
 * Standalone through main, output goes to standard output and closing exits the process.
 */
public class cm_fcc_app_stats implements Monitor {
    private String className = "cm_fcc_app_stats";
    private String strTestRun = "NA";
    private String strVectorName = "NA";
    /**
     * Base names for the two log files; setInitialConfig appends the test run, vector name and
     * partition to them before the extension is added.
     */
    private String debugLogfileName = className + "_" + "debug";
    private String errorLogfileName = className + "_" + "error";
    private String logfileNameExtn = ".log";
    private String strVectorSeparator = "_";
    private CmonLog cmonLog = null;
    private CmonConfig cmonConfig = null;
    private CmonUtils cmonUtils = null;
    /**
     * Overwritten by setInitialConfig with the run default, and again by the -i option if it is
     * given.
     */
    private long interval = 10000; // default interval 10 seconds
    /**
     * Set only by the mandatory -U option; getMetricRequestURL appends the JSON query to it.
     */
    private String baseURLPath = "";
    /**
     * Joined in front of each vector name with strVectorSeparator; empty means no prefix, and the
     * value NOPREFIX given to -v or -X is turned into empty.
     */
    private String vecPrefix = "";
    /**
     * Either "header" (print the vector names once and stop) or "data" (poll and print values
     * until stopped); parseOption sends any other value to usage.
     */
    private String printLevel = "data";
    /**
     * When true, each data line starts with "id:vector|" before the values; -c 0 makes it false so
     * that only the values are sent.
     */
    private boolean isCompletedFormat = true;
    /**
     * Vector names in the order they were first found in the counters section, without duplicates;
     * the stat readers skip any metric whose name is not in this list.
     */
    private ArrayList<String> vectorList = new ArrayList<String>();
    /**
     * Gives each vector a fixed id taken from vecSequenceId; an entry is never replaced, so a
     * vector keeps its id across polls.
     */
    private HashMap<String, Integer> seqnVectorMap = new HashMap<String, Integer>();
    /**
     * Filter prefixes from -f, stored with dots turned into underscores; they are consulted only
     * when isFilterOptionUsed is true.
     */
    private ArrayList<String> filteredList = new ArrayList<String>();
    /**
     * One model per vector, created in runOnce; because this is a TreeMap, printData sends lines
     * in sorted key order, not in vectorList order.
     */
    private TreeMap<String, FCC_Model> resultMap = new TreeMap<String, FCC_Model>();
    private boolean isFilterOptionUsed = false;
    /**
     * Appended to the log file names when above zero, and passed to the test-over check in
     * runOnce.
     */
    private long partitionID = 0;
    private Server server = null;
    private boolean bolRunningAsThread = true;
    /**
     * Target of sendData and logEvent when no executor is set: the client socket stream in server
     * mode, or standard output in main.
     */
    private DataOutputStream outToClient = null;
    private OutputStream os = null;
    /**
     * Next id to hand out; it starts at 0 and rises by one for each new vector.
     */
    private int vecSequenceId = 0;
    /**
     * When non-null, output, events and stopping all go through the executor instead of
     * outToClient.
     */
    MonitorExecutor executor = null;

    /**
     * Reads the run parameters, the separator and the default interval, and names the log files;
     * each part is added only when set, so test run T1, vector name NA and partition 3 give
     * cm_fcc_app_stats_debug_T1_3.log. It must run before anything else, since the other methods
     * log through cmonLog.
     */
    private void setInitialConfig(MonParameters monParameters) {
        cmonConfig = new CmonConfig();
        cmonConfig.addConfigParam("logFilePath", "logs");
        partitionID = Utils.getPartitionID(monParameters);
        strTestRun = Utils.getTestRun(monParameters);
        strVectorSeparator = Utils.getVectorSeperator(monParameters);
        strVectorName = Utils.getVectorName(monParameters);

        if (!strTestRun.equals("NA")) {
            debugLogfileName = debugLogfileName + "_" + strTestRun;
            errorLogfileName = errorLogfileName + "_" + strTestRun;
        }
        if (!strVectorName.equals("NA")) {
            debugLogfileName = debugLogfileName + "_" + strVectorName;
            errorLogfileName = errorLogfileName + "_" + strVectorName;
        }

        if (partitionID > 0) {
            debugLogfileName = debugLogfileName + "_" + partitionID;
            errorLogfileName = errorLogfileName + "_" + partitionID;
        }

        cmonLog = new CmonLog(debugLogfileName + logfileNameExtn, errorLogfileName + logfileNameExtn, cmonConfig);
        // cmonUtils is built after the log and config objects because it takes both.
        cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
        interval = Utils.getDefaultInterval(monParameters);
    }

    /**
     * Standalone constructor used by main; it passes null parameters to the Utils getters.
     */
    public cm_fcc_app_stats() {
        setInitialConfig(null);
    }

    /**
     * Server mode: the server supplies the parameters here, and later the client socket and the
     * heartbeat.
     */
    public cm_fcc_app_stats(Server server) {
        this.server = server;
        setInitialConfig(server.monParameters);
    }

    /**
     * Executor mode: parameters, output and the stop signal all come from the executor.
     */
    public cm_fcc_app_stats(MonitorExecutor executor) {
        this.executor = executor;
        setInitialConfig(executor.getMonParameters());
    }

    /**
     * Logs the message, sends the expected command line and the message itself as Critical events,
     * then closes the monitor; in standalone mode, closing exits the process.
     */
    private void usage(String msg) {
        cmonLog.errorLog(className, "usage", "", "", msg);

        logEvent("Critical",
                "Error: Usage - " + className
                        + " -U <HostPortURL> -P <print level>  "
                        + "[-f filtered vectors list] [-i Interval in milli-seconds] [-D - to enable debug log]"
                        + "[-c  - to disable/enable complete format by default enabled]"
                        + "[-v -prefix]");
        logEvent("Critical", "Error:" + msg);
        closeMonitor();
    }

    /**
     * Returns the argument of the current option. A repeated option, a missing argument, or an
     * argument that starts with "-" is passed to usage; for example, "-U -P data" gives -U the
     * argument "-P", which is rejected.
     */
    private String getAndCheckOptArg(boolean already_seen, int option, Getopt option_parser) {
        cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + option);
        if (already_seen)
            usage("Duplicate " + (char) option + " option.");
        String optionArg = option_parser.getOptarg();
        if (optionArg == null || optionArg.startsWith("-"))
            usage("Invalid option argument - " + optionArg + ", for option " + (char) option);

        cmonLog.debugLog(this.className, "getAndCheckOptArg", "", "", "Argument for option "
                + (char) option + " is " + optionArg);
        return optionArg;

    }

    private String getMetricRequestURL() {
        cmonLog.debugLog(className, "getMetricRequestURL", "", "", "Method Called.");
        String metricRequestURL = null;
        try {
            metricRequestURL = baseURLPath + "?" + "format=json";
            cmonLog.debugLog(className, "getMetricRequestURL", "", "", "Sending request for URL = "
                    + metricRequestURL);
        } catch (Exception e) {
            cmonLog.debugLog(className, "getMetricRequestURL", "", "", "Unknown Request = " + metricRequestURL);
            cmonLog.stackTraceLog(className, "getMetricRequestURLr", "", "", "Exception - ", e);
        }
        return metricRequestURL;
    }

    /**
     * Performs one GET and returns the body as a string, or "" on any failure: a status other than
     * 200, a connection that is not HTTP, a malformed URL or an I/O error. Most failures are also
     * sent as Critical events, but a non-HTTP connection returns "" without one. Callers treat ""
     * as no data.
     */
    public String sendRequestToServer(String url) {
        cmonLog.debugLog(className, "sendRequestToServer", "", "",
                "Method called for request = " + url);
        int httpResponseCode = 0;
        String responseStr = "";
        try {
            URL namePoolURL = new URL(url);
            cmonLog.debugLog(className, "sendRequestToServer", "", "",
                    "Making connection using URL = " + namePoolURL.toString());
            URLConnection connection = namePoolURL.openConnection();
            cmonLog.debugLog(className, "sendRequestToServer", "", "",
                    "Successfully connected using URL = " + namePoolURL.toString());
            connection.setDoInput(true);
            // Caching is turned off so that each poll reads current values from the server.
            connection.setUseCaches(false);

            cmonLog.debugLog(className, "sendRequestToServer", "", "",
                    "Request send to following URL = " + baseURLPath);
            if (connection instanceof HttpURLConnection) {
                HttpURLConnection huc = (HttpURLConnection) connection;
                // Redirects are not followed for this connection, so a 3xx answer goes to the bad
                // status branch below.
                huc.setInstanceFollowRedirects(false);
                cmonLog.debugLog(className, "sendRequestToServer", "", "", "Follow redirection = "
                        + HttpURLConnection.getFollowRedirects());

                // Reading a header field makes the connection perform the request; the cookie and
                // backend headers are only logged for debugging.
                String setCookie = huc.getHeaderField("Set-Cookie");
                cmonLog.debugLog(className, "sendRequestToServer", "", "",
                        "Cookie value in the response is (Set-Cookie header) = " + setCookie);

                String backendLocation = huc.getHeaderField("Backend-Location");
                cmonLog.debugLog(className, "sendRequestToServer", "", "",
                        "Backend-Location value in the response (Backend-Location header) = "
                                + backendLocation);

                httpResponseCode = huc.getResponseCode();
                cmonLog.debugLog(className, "sendRequestToServer", "", "",
                        "Response status code is = " + httpResponseCode);
                // Only a 200 response has its body read; any other code leaves responseStr empty
                // and raises a Critical event.
                if (httpResponseCode == HttpURLConnection.HTTP_OK) {
                    cmonLog.debugLog(className, "sendRequestToServer", "", "",
                            "Response status code is = " + httpResponseCode);

                    byte[] buf = new byte[1024];
                    InputStream inStream = connection.getInputStream();
                    StringBuffer strRes = new StringBuffer("");
                    // Chunks of up to 1024 bytes are collected first and decoded once with the
                    // platform default charset.
                    try {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // read returns how many bytes it put into buf, or -1 at the end of the
                        // stream, so only that many bytes are copied on each pass.
                        for (int index = 0; (index = inStream.read(buf)) != -1;)
                            bytes.write(buf, 0, index);
                        strRes.append(new String(bytes.toByteArray()));
                    } finally {
                        // The stream is closed even when a read fails; the IOException then
                        // reaches the outer handler below.
                        inStream.close();
                    }
                    cmonLog.debugLog(className, "sendRequestToServer", "", "",
                            "Response content is = " + strRes);
                    responseStr = strRes.toString();
                } else {
                    cmonLog.errorLog(className, "sendRequestToServer", "", "",
                            "bad response status code is = " + httpResponseCode);
                    logEvent("Critical", "bad Response code :" + httpResponseCode + " from URL:" + url);
                }
            }
        } catch (MalformedURLException e) {
            cmonLog.debugLog(className, "sendRequestToServer", "", "",
                    "MalformedURLException is = " + e);
            cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "MalformedURLException - ", e);
            logEvent("Critical", "MalformedURLException :" + url);
        } catch (IOException e) {
            cmonLog.debugLog(className, "sendRequestToServer", "", "",
                    "Error in reading data" + responseStr);
            cmonLog.stackTraceLog(className, "sendRequestToServer",
                    "", "", "Exception - ", e);
            logEvent("Critical", "Error in reading data from the url :" + url);
        } catch (Exception e) {
            cmonLog.debugLog(className, "sendRequestToServer", "", "",
                    "Unable to establish connection= :" + httpResponseCode);
            cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ", e);
            logEvent("Critical", "Unable to establish connection to the url :" + url);
        }
        cmonLog.debugLog(className, "sendRequestToServer", "", "", "Returning response.");
        return responseStr;
    }

    /**
     * Sends one block of text to the active sink: the executor if one is set, otherwise
     * outToClient. The stream is flushed at once so each line reaches the reader without waiting
     * for more output. writeBytes keeps only the low byte of each char.
     */
    private void sendData(String message) throws Exception {
        cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
        if (executor != null) {
            executor.sendOutput(message, true);
        } else {
            outToClient.writeBytes(message);
            outToClient.flush();
        }
    }

    /**
     * Header path: fetches once, builds the vector list and writes every id and name on one line,
     * such as "0:svc_Op 1:svc_Other " followed by a newline. An empty response or an empty list is
     * reported as a Critical event, and nothing is written.
     */
    private void printVector() {
        cmonLog.debugLog(className, "printVector", "", "", "Method Called.");
     
        try {
            String responseStr = sendRequestToServer(getMetricRequestURL());
            // sendRequestToServer returns "" on every failure, so this check stops a failed fetch
            // before it is parsed.
            if (responseStr.equals("")) {
                cmonLog.errorLog(className, "printVector", "", "",
                        "Data is coming null.");
                logEvent("Critical", "Not able to get response, please check the given url.");
                return;
            }
            generateVector(JSONToJava(responseStr));
            StringBuffer strBuff = new StringBuffer();
            // The list is empty when no counter key passed the filter, or when the response had no
            // usable counters section.
            if (!vectorList.isEmpty()) {
                for (int index = 0; index < vectorList.size(); index++) {
                    String val = vectorList.get(index);
                    cmonLog.debugLog(className, "printVector", "", "", "Vector is: " + val);
                    // seqnVectorMap has an id for every entry in vectorList because generateVector
                    // fills both maps together.
                    strBuff.append(seqnVectorMap.get(val) + ":" + val).append(" ");
                }
                sendData(strBuff.toString() + "\n");
               
            } else {
                cmonLog.errorLog(className, "printVector", "", "",
                        "No vector found that starts with given filter list");
                logEvent("Critical", "No vector found that starts with given filter list");
                
            }
        } catch (Exception e) {
            cmonLog.debugLog(className, "printVector", "", "",
                    "exception occured in printing attributes = " + vectorList.size());
            cmonLog.stackTraceLog(className, "printVector", "", "", "Exception - ", e);
            logEvent("Critical", "Not able to generate vector, please check the given url.");
        }
    }

    /**
     * Turns a metric key into a vector name: the text between the third dot from the end and the
     * last dot, with dots replaced by underscores. For example, in "a.b.c.d.Timer" the last dot is
     * at 7 and the third from the end at 3, so substring(4, 7) gives "c.d" and the result is
     * "c_d". Keys that differ only in their last part, such as ".ActiveCount" and
     * ".ExceptionCount", map to the same vector. Returns null only when an exception is thrown.
     */
    public String getVector(String fullAtribName) {
        cmonLog.debugLog(className, "getVector", "", "", "Method Called for string." + fullAtribName);
        try {
            // find the last dot and the third-last dot in one loop
            int lastDot = -1, secondLastDot = -1;
            boolean sawDot = false;
            int dotNeeded = 2, dotsSeen = 0;
            // Scans from right to left: the first dot met is the last dot, and dotsSeen then
            // counts the dots found after it until the second one is reached.
            for (int ii = fullAtribName.length() - 1; ii >= 0; ii--) {
                if (fullAtribName.charAt(ii) == '.') {
                    if (!sawDot) {
                        sawDot = true;
                        lastDot = ii;
                    } else {
                        dotsSeen++;
                        if (dotsSeen == dotNeeded) {
                            // The start is one past that dot so the dot itself is not part of the
                            // name.
                            secondLastDot = ii + 1;
                            break;
                        }
                    }
                }
            }
            String vectorName = "NA";
            if (lastDot == -1) {
                // With no dot at all, the key itself is the vector name.
                return fullAtribName.replace(".", "_");
            } else {
                // With only one or two dots, the name runs from the start of the key, so
                // "x.y.Count" gives "x.y" and then "x_y", and "x.Count" gives "x".
                if (secondLastDot == -1) {
                    // fewer than three dots, start from the beginning
                    secondLastDot = 0;
                }
                vectorName = fullAtribName.substring(secondLastDot, lastDot);
                return vectorName.replace(".", "_");
            }
        } catch (Exception e) {
            cmonLog.debugLog(className, "getVector", "", "",
                    "exception occured in parsing vector = " + fullAtribName);
            cmonLog.stackTraceLog(className, "getVector", "", "", "Exception - ", e);
        }
        return null;
    }

    /*
     * Generate vector for that server used to fetch attributes value after the match of server URL
     */

    private void generateVector(Object javaObject) {
        // Builds vectorList and seqnVectorMap from the keys of the "counters" section only, so a
        // vector that appears only under timers or histograms is never reported. The filter is
        // tested on the name before the prefix is added: filter "svc" keeps "svc_Op", which is
        // stored as "App_svc_Op" when the prefix is App and the separator is _. Calling this again
        // adds only new names and keeps the old ids. A missing counters section throws and is
        // reported as Critical.
        try {
            cmonLog.debugLog(className, "generateVector", "", "", "Method Called.");
            // JSONToJava returns null when parsing fails; null fails this test and is only logged.
            if (javaObject instanceof JSONObject) {
                JSONObject jObj = (JSONObject) javaObject;
                JSONObject counters = (JSONObject) jObj.get("counters");
                for (Object obj : counters.keySet()) {
                    String cName = obj.toString();
                    String vectorName = getVector(cName);
                    // vectorFilter logic
                    // this filter specification applies to all stats

                    if (!isFilterOptionUsed || isfilterListContainsVector(vectorName)) {
                        if (vecPrefix != null && !vecPrefix.equals(""))
                            vectorName = vecPrefix + strVectorSeparator + vectorName;
                        // Several counter keys can reduce to the same vector, so the name is added
                        // only once and keeps its first position.
                        if (!vectorList.contains(vectorName)) {
                            vectorList.add(vectorName);
                        }
                        if (!seqnVectorMap.containsKey(vectorName)) {
                            seqnVectorMap.put(vectorName, vecSequenceId++);
                        }
                    }
                }
            } else {
                cmonLog.errorLog(className, "generateVector", "", "", "Unknown Object =" + javaObject);
            }
        } catch (Exception e) {
            cmonLog.debugLog(this.className, "generateVector", "", "",
                    "exception occured in getting attribute = " + javaObject);
            cmonLog.stackTraceLog(this.className, "generateVector", "", "", "Exception - ", e);
            logEvent("Critical", "Exception occured in generate vector");
        }
    }

    /**
     * Returns true when the trimmed name starts with any trimmed filter entry. Matching is by
     * prefix, so the entry "svc" accepts both "svc_Op" and "svcX". An empty filteredList gives
     * false.
     */
    private boolean isfilterListContainsVector(String vectorName) {
        cmonLog.debugLog(className, "isfilterListContainsVector", "", "", "Method Called.");
        boolean isFound = false;
        for (int index = 0; index < filteredList.size(); index++) {
            if (vectorName.trim().startsWith(filteredList.get(index).toString().trim())) {
                cmonLog.debugLog(className, "isfilterListContainsVector", "", "",
                        "found vector - " + vectorName);
                isFound = true;
                break;
            }
        }

        if (isFound)
            return true;
        return false;
    }

    /**
     * Data path for one poll: fetches and parses the response into resultMap, then sends one line
     * for each vector that passes the filter. In complete format a line is "id:name|max mean min
     * p50 p75 p95 p98 p99 p999 total active exceptions requestSize responseSize"; otherwise it has
     * only the fourteen values. Nothing is sent when parsing fails. An IOException while writing
     * closes the monitor; other exceptions are printed and end this poll.
     */
    private void printData() {
        cmonLog.debugLog(className, "printData", "", "", "Method Called.");
        try {
            if (parseJSONObjectAndGetData(JSONToJava(sendRequestToServer(getMetricRequestURL())))) {
                for (Map.Entry<String, FCC_Model> entry : resultMap.entrySet()) {
                    String resultKey = entry.getKey();
                    cmonLog.debugLog(className, "printData", "", "", "printing data for vector:"
                            + resultKey);
                    String data = "";
                    String tempVector = null;
                    // The prefix and separator are cut off before filtering because filter entries
                    // are matched against bare names; with prefix "App" and separator "_",
                    // skipping 4 characters turns "App_svc_Op" into "svc_Op".
                    if (vecPrefix != null && !vecPrefix.equals(""))
                        tempVector = resultKey.substring((vecPrefix.length() + strVectorSeparator.length()),
                                resultKey.length());
                    else
                        tempVector = resultKey;
                    if (!isFilterOptionUsed || isfilterListContainsVector(tempVector)) {
                        // vectorFilter logic depend on vector name
                        // this filter specification applies to all stats
                        if (!seqnVectorMap.containsKey(resultKey)) {
                            seqnVectorMap.put(resultKey, vecSequenceId++);
                        }
                        if (isCompletedFormat) {
                            data = seqnVectorMap.get(resultKey)
                                    + ":"
                                    + resultKey
                                    + "|"
                                    + resultMap.get(resultKey).getMax() + " "
                                    + resultMap.get(resultKey).getMean() + " "
                                    + resultMap.get(resultKey).getMin() + " "
                                    + resultMap.get(resultKey).getP50() + " "
                                    + resultMap.get(resultKey).getP75() + " "
                                    + resultMap.get(resultKey).getP95() + " "
                                    + resultMap.get(resultKey).getP98() + " "
                                    + resultMap.get(resultKey).getP99() + " "
                                    + resultMap.get(resultKey).getP999() + " "
                                    + resultMap.get(resultKey).getTotalCount() + " "
                                    + resultMap.get(resultKey).getActiveCount() + " "
                                    + resultMap.get(resultKey).getExceptions() + " "
                                    + resultMap.get(resultKey).getRequestSize() + " "
                                    + resultMap.get(resultKey).getResponseSize() + "\n";
                            sendData(data);
                        } else {
                            // Values-only form: the same fourteen fields in the same order, with
                            // no id or name, so the reader has to rely on line order, which is the
                            // TreeMap key order.
                            data = resultMap.get(resultKey).getMax() + " "
                                    + resultMap.get(resultKey).getMean() + " "
                                    + resultMap.get(resultKey).getMin() + " "
                                    + resultMap.get(resultKey).getP50() + " "
                                    + resultMap.get(resultKey).getP75() + " "
                                    + resultMap.get(resultKey).getP95() + " "
                                    + resultMap.get(resultKey).getP98() + " "
                                    + resultMap.get(resultKey).getP99() + " "
                                    + resultMap.get(resultKey).getP999() + " "
                                    + resultMap.get(resultKey).getTotalCount() + " "
                                    + resultMap.get(resultKey).getActiveCount() + " "
                                    + resultMap.get(resultKey).getExceptions() + " "
                                    + resultMap.get(resultKey).getRequestSize() + " "
                                    + resultMap.get(resultKey).getResponseSize() + "\n";
                            sendData(data);
                        }

                    }
                }
            }
        } catch (IOException e) {
            cmonLog.stackTraceLog(className, "printData", "", "", "Exception  in writing to socket: ", e);
            closeMonitor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the exception and error text if given, sends err to the output as raw text, then closes
     * the monitor. An IOException from the write is logged, and the monitor is still closed.
     */
    private void showErrorAndExit(String err, Exception e) throws Exception {
        cmonLog.debugLog(className, "showErrorAndExit", "", "", "Method called. err = " + err
                + ", Exception = " + e);
        if (e != null)
            cmonLog.stackTraceLog(className, "showErrorAndExit", "", "", "Exception - ", e);
        if (err != null)
            cmonLog.errorLog(className, "showErrorAndExit", "", "", "Error: " + err);
        try {
            sendData(err);
        } catch (IOException ex) {
            cmonLog.stackTraceLog(className, "showErrorAndExit", "", "",
                    "Error in writing data to client", ex);
        }
        closeMonitor();
    }

    /*
     * Converting string response Object. This will helpful store data comes from server obj pass as argument string returned as parase JSON object
     */

    private Object JSONToJava(String responseStr) {
        // Cuts the text from the first "{" to the last "}" inclusive and parses it with
        // json-simple, which drops any text around the JSON object. A newline is always ensured at
        // the end, so the text never ends with "}" and the cut always happens. When the braces are
        // missing or out of order, or the JSON is invalid, it returns null and sends a Critical
        // event; an empty response becomes "\n", indexOf gives -1 and substring throws.
        cmonLog.debugLog(className, "JSONToJava", "", "", "Method called.");
        Object javaObject = null;

        String javaObjStr = "";
        try {
            if (!responseStr.endsWith("\n"))
                responseStr = responseStr + "\n";
            String openBracket = "{";
            String endBracket = "}";
            if (!responseStr.startsWith(openBracket) || !responseStr.endsWith(endBracket))
                javaObjStr = responseStr.substring(responseStr.indexOf(openBracket),
                        responseStr.lastIndexOf(endBracket) + 1);
            JSONParser parser = new JSONParser();
            javaObject = parser.parse(javaObjStr);
        } catch (Exception e) {
            cmonLog.debugLog(className, "JSONToJava", "", "", "Exception in parsing Response Str = "
                    + responseStr);
            cmonLog.stackTraceLog(className, "JSONToJava", "", "", "Exception in parsing Response Str = "
                    + responseStr, e);
            logEvent("Critical", "Exception in parsing the response string");
        }
        cmonLog.debugLog(className, "JSONToJava", "", "", "Returning javaObject.");
        return javaObject;
    }

    /**
     * Returns true only when the response is a JSON object and all three sections were read
     * without an exception. Counters are read first, then timers, then histograms. A missing
     * section throws, so a failure in a later section leaves the earlier values in resultMap,
     * returns false, and printData then prints nothing for this poll.
     */
    private boolean parseJSONObjectAndGetData(Object javaObject) {
        cmonLog.debugLog(className, "parseJSONObjectAndGetData", "", "", "Method called ");
        boolean isObjReceived = false;
        try {
            if(javaObject instanceof JSONObject){
                isObjReceived = true;
                JSONObject jObj = (JSONObject) javaObject;
                getCounterStats(jObj);
                getTimerStats(jObj);
                getHistogramStats(jObj);
            }else{
                return false;
            }
        } catch (Exception e) {
            cmonLog.stackTraceLog(this.className, "parseJSONObjectAndGetData", "", "",
                    "Exception in parsing Response Str = " + javaObject, e);
            logEvent("Critical", "Error in parsing response data form following url "
                    + getMetricRequestURL());
            return false;
        }
        return isObjReceived;
    }

    /**
     * Copies count, max, min, mean and the percentiles of every timer whose vector is in
     * vectorList into that vector's model. Each missing field is logged and sent as a Critical
     * event, and the model field is left untouched. Names that are not in vectorList are expected
     * when a filter is in use, so they are logged only when no filter is set.
     */
    private void getTimerStats(JSONObject jObj) throws Exception {
        cmonLog.debugLog(className, "getTimerStats", "", "", "Method called ");
        String cName = null;
        JSONObject fCounter = null;
        JSONObject timers = (JSONObject) jObj.get("timers");
        for (Object obj : timers.keySet()) {
            cName = obj.toString();
            String metricName = getVector(cName);
            fCounter = (JSONObject) timers.get(cName);
            // The prefix is added the same way as in generateVector so that the name matches the
            // keys in vectorList and resultMap.
            if (vecPrefix != null && !vecPrefix.equals(""))
                metricName = vecPrefix + strVectorSeparator + metricName;
            if (vectorList.contains(metricName)) {
                Object totalCount = null, max = null, min = null, mean = null, p50 = null, p75 = null, p95 = null, p98 = null, p99 = null, p999 = null;
                totalCount = fCounter.get("count");
                max = fCounter.get("max");
                min = fCounter.get("min");
                mean = fCounter.get("mean");
                p50 = fCounter.get("p50");
                p75 = fCounter.get("p75");
                p95 = fCounter.get("p95");
                p98 = fCounter.get("p98");
                p99 = fCounter.get("p99");
                p999 = fCounter.get("p999");

                if(totalCount != null) {
                    // runOnce creates a model for every vectorList entry before the first
                    // printData call, so this lookup finds the model for any name that passed the
                    // contains check.
                    resultMap.get(metricName).setTotalCount(totalCount);
                } else {
                    cmonLog.errorLog(className, "getTimerStats", "", "",
                            "attribute count is not found " +metricName);
                    logEvent("Critical", "attribute is not found  " +metricName);
                }
                if(max != null) {
                    resultMap.get(metricName).setMax(max);
                } else {
                    cmonLog.errorLog(className, "getTimerStats", "", "",
                            "attribute max is not found " +metricName);
                    logEvent("Critical", "attribute max is not found  " +metricName);
                }
                if(min != null) {
                    resultMap.get(metricName).setMin(min);
                } else {
                    cmonLog.errorLog(className, "getTimerStats", "", "",
                            "attribute min is not found " +metricName);
                    logEvent("Critical", "attribute is not found  " +metricName);
                }
                if(mean != null) {
                    resultMap.get(metricName).setMean(mean);
                } else {
                    cmonLog.errorLog(className, "getTimerStats", "", "",
                            "attribute mean is not found " +metricName);
                    logEvent("Critical", "attribute mean is not found  " +metricName);
                }
                if(p50 != null) {
                    resultMap.get(metricName).setP50(p50);
                } else {
                    cmonLog.errorLog(className, "getTimerStats", "", "",
                            "attribute p50 is not found " +metricName);
                    logEvent("Critical", "attribute p50 is not found  " +metricName);
                }
                if(p75 != null) {
                    resultMap.get(metricName).setP75(p75);
                } else {
                    cmonLog.errorLog(className, "getTimerStats", "", "",
                            "attribute p75 is not found " +metricName);
                    logEvent("Critical", "attribute p75 is not found  " +metricName);
                }
                if(p95 != null) {
                    resultMap.get(metricName).setP95(p95);
                } else {
                    cmonLog.errorLog(className, "getTimerStats", "", "",
                            "attribute p95 is not found " +metricName);
                    logEvent("Critical", "attribute p95 is not found  " +metricName);
                }
                if(p98 != null) {
                    resultMap.get(metricName).setP98(p98);
                } else {
                    cmonLog.errorLog(className, "getTimerStats", "", "",
                            "attribute p98 is not found " +metricName);
                    logEvent("Critical", "attribute p98 is not found  " +metricName);
                }
                if(p99 != null) {
                    resultMap.get(metricName).setP99(p99);
                } else {
                    cmonLog.errorLog(className, "getTimerStats", "", "",
                            "attribute p99 is not found " +metricName);
                    logEvent("Critical", "attribute p99 is not found  " +metricName);
                }
                if(p999 != null) {
                    resultMap.get(metricName).setP999(p999);
                } else {
                    cmonLog.errorLog(className, "getTimerStats", "", "",
                            "attribute p999 is not found " +metricName);
                    logEvent("Critical", "attribute p999 is not found  " +metricName);
                }
            } else {
                if (!isFilterOptionUsed)
                    cmonLog.errorLog(className, "getTimerStats", "", "",
                            "vector is not found " + metricName);
            }
        }
    }

    /**
     * Histograms supply only their mean: keys ending in RequestSize set requestSize and keys
     * ending in ResponseSize set responseSize. Any other histogram of a known vector is ignored.
     */
    private void getHistogramStats(JSONObject jObj) throws Exception {
        cmonLog.debugLog(className, "getHistogramStats", "", "", "Method called ");
        String cName = null;
        JSONObject fCounter = null;
        JSONObject histograms = (JSONObject) jObj.get("histograms");
        for (Object obj : histograms.keySet()) {
            cName = obj.toString();
            String metricName = getVector(cName);
            fCounter = (JSONObject) histograms.get(cName);
            if (vecPrefix != null && !vecPrefix.equals(""))
                metricName = vecPrefix + strVectorSeparator + metricName;
            if (vectorList.contains(metricName)) {
                Object mean = null;
                mean = fCounter.get("mean");
                // Both size keys reduce to the same vector through getVector, so the suffix of the
                // full key decides which field is set.
                if (cName.endsWith("RequestSize")) {
                    if(mean != null) {
                        resultMap.get(metricName).setRequestSize(mean);
                    } else {
                        cmonLog.errorLog(className, "getHistogramStats", "", "",
                                "attribute mean for request size is not found" +metricName);
                        logEvent("Critical", "attribute mean for request size is not found" +metricName);
                    }
                } else if (cName.endsWith("ResponseSize")) {
                    if(mean != null) {
                        resultMap.get(metricName).setResponseSize(mean);
                    } else {
                        cmonLog.errorLog(className, "getHistogramStats", "", "",
                                "attribute mean for response size is not found" +metricName);
                        logEvent("Critical", "attribute mean for response size is not found" +metricName);
                    }
                }
            } else {
                if (!isFilterOptionUsed)
                    cmonLog.errorLog(className, "getHistogramStats", "", "",
                            "vector is not found " + metricName);
            }
        }
    }

    /**
     * Counters supply only their count: keys ending in ActiveCount set activeCount and keys ending
     * in ExceptionCount set exceptions. Other counters still create vectors in generateVector but
     * set no field here.
     */
    private void getCounterStats(JSONObject jObj) throws Exception {
        cmonLog.debugLog(className, "getCounterStats", "", "", "Method called ");
        String cName = null;
        JSONObject fCounter = null;
        JSONObject counters = (JSONObject) jObj.get("counters");
        for (Object obj : counters.keySet()) {
            cName = obj.toString();
            String metricName = getVector(cName);
            fCounter = (JSONObject) counters.get(cName);
            if (vecPrefix != null && !vecPrefix.equals(""))
                metricName = vecPrefix + strVectorSeparator + metricName;
            if (vectorList.contains(metricName)) {
                Object count = null;
                count = fCounter.get("count");
                if (cName.endsWith("ActiveCount")) {
                    if(count != null) {
                        resultMap.get(metricName).setActiveCount(count);
                    } else {
                        cmonLog.errorLog(className, "getCounterStats", "", "",
                                "attribute count is not found " +metricName);
                        logEvent("Critical", "attribute count is not found  " +metricName);
                    }
                } else if (cName.endsWith("ExceptionCount")) {
                    if(count != null) {
                        resultMap.get(metricName).setExceptions(count);
                    } else {
                        cmonLog.errorLog(className, "getCounterStats", "", "",
                                "attribute count is not found " +metricName);
                        logEvent("Critical", "attribute count is not found  " +metricName);
                    }
                }
            } else {
                if (!isFilterOptionUsed)
                    cmonLog.errorLog(className, "getCounterStats", "", "",
                            "vector is not found " + metricName);
            }
        }
    }

    /**
     * Sends an event line built by cmonUtils to the executor, or writes it to outToClient when
     * there is no executor, and also copies the message to the error log.
     */
    private void logEvent(String severity, String logMsg) {
        if (executor != null) {
            executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, severity, logMsg), true);
        } else {
            cmonUtils.ns_log_event(outToClient, cmonLog, severity, logMsg);
        }
        cmonLog.errorLog(className, "logEvent", "", "", logMsg);
    }

    /**
     * Main loop of data mode. It fetches once to fix the vector list and create one model per
     * vector, then repeats: stop if the test run is over, print the data, clear the models, stop
     * if the server connection closed or the executor reports the end, then sleep for the
     * interval. The vector list is built only here, so vectors that first appear in later
     * responses are not reported. Any exception ends the loop through showErrorAndExit.
     */
    private void runOnce() throws Exception {
        cmonLog.debugLog(className, "runOnce", "", "", "Method called.");

        try {
            generateVector(JSONToJava(sendRequestToServer(getMetricRequestURL())));
            for (int index = 0; index < vectorList.size(); index++) {
                resultMap.put(vectorList.get(index), new FCC_Model());
            }
            while (true) {
                // isTestOver returning 1 marks the end of the run for this test run and partition.
                if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
                    cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
                    closeMonitor();
                    break;
                }
                printData();
                // Each model is cleared after printing, and the next fetch refills it.
                for (int index = 0; index < vectorList.size(); index++) {
                    resultMap.get(vectorList.get(index)).clear();
                }

                if (server != null) {
                    // In server mode, reading the heartbeat doubles as the liveness check;
                    // CONNECTION_CLOSED ends the loop.
                    int res = server.readHearBeatMessageFromNS();
                    if (res == Server.CONNECTION_CLOSED) {
                        cmonLog.debugLog(className, "runOnce", "", "","unable to read heartbeat from ns, so closing monitor");
                        closeMonitor();
                        break;
                    }
                } else if (executor != null && executor.isMonitorOver()) {
                    cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                    closeMonitor();
                    break;
                }
                cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
                // Thread.sleep takes milliseconds; parseOption has already multiplied the -i
                // value, so -i 5 gives 5000.
                Thread.sleep(interval);
            }
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "runOnce", "", "", "exception ocuured:", e);
            showErrorAndExit("Exception - ", e);
        }
    }

    /**
     * Entry point when running as a thread. In server mode the client socket's output stream is
     * wrapped in outToClient; in executor mode the arguments come from the executor's parameters.
     * The options are then parsed: header mode prints once and closes, and any other level runs
     * runOnce until it is stopped. Any exception is reported and closes the monitor.
     */
    @Override
    public void startMonitor() {
        cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
        try {
            String commandArgs = null;

            if (server != null) {
                cmonLog.debugLog(className, "startMonitor", "", "",
                        "Method called.Running on a separate Thread args = " + server.monParameters.cmdArgs);
                cmonLog.debugLog(className, "startMonitor", "", "", "Creating OutputStream Object and haveing clientSocket oUtput stream");
                {
                    os = server.clientSocket.getOutputStream();
                }
                cmonLog.debugLog(className, "startMonitor", "", "", "DataOutputStream Object outToclient.");
                // outToClient must be set before parseOption, because usage and logEvent write to
                // it when there is no executor.
                outToClient = new DataOutputStream(os);
                commandArgs = server.monParameters.cmdArgs;
            } else {
                cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  ="
                        + executor.getMonParameters().cmdArgs);
                commandArgs = executor.getMonParameters().cmdArgs;
            }
            parseOption(cmonUtils.convertStringTOStringArray(commandArgs));

            if (printLevel.equals("header")) {
                printVector();
                closeMonitor();
                return;
            }
            runOnce();
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
            logEvent("Critical", "exception to start the mOnitor");
            closeMonitor();
        }
    }

    /**
     * Parses the command line with GNU getopt: U, v, i, c, P, f, X and L take an argument, and D
     * does not. -v and -X both set the prefix, and -P and -L both set the print level, each with
     * its own duplicate check, so giving both options of a pair is accepted and the later one
     * wins. It finishes by checking that -U was given and that the print level is header or data.
     * It returns false only when an exception escapes; usage problems go to usage instead.
     */
    private boolean parseOption(String[] args) {
        cmonLog.debugLog(className, "parseOption", "", "", "Method called.");
        try {
            int opt;
            boolean V_already_seen = false;
            boolean v_already_seen = false;
            boolean i_already_seen = false;
            boolean c_already_seen = false;
            boolean P_already_seen = false;
            boolean f_already_seen = false;
            boolean X_already_seen = false;
            boolean L_already_seen = false;
            Getopt option_parser = new Getopt(className, args, "U:v:i:c:P:f:X:L:D");
            while ((opt = option_parser.getopt()) != -1) {
                switch (opt) {
                    case 'D':
                        // Turns on debug logging; D takes no argument and is not checked for
                        // repeats.
                        cmonConfig.addConfigParam("debugFlag", "on");
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
                        break;
                    case 'U':
                        baseURLPath = getAndCheckOptArg(V_already_seen, opt, option_parser);
                        V_already_seen = true;
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the baseURLPath="
                                + baseURLPath);
                        break;
                    case 'v':
                        vecPrefix = getAndCheckOptArg(v_already_seen, opt, option_parser);
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the vectorPrefix = "
                                + vecPrefix);
                        if (vecPrefix.equalsIgnoreCase("NOPREFIX"))
                            vecPrefix = "";
                        v_already_seen = true;
                        break;
                    case 'i':
                        String value = getAndCheckOptArg(i_already_seen, opt, option_parser);
                        i_already_seen = true;
                        // Long.parseLong throws on a value that is not a number; the exception is
                        // caught at the end and parseOption returns false.
                        interval = Long.parseLong(value);
                        // convert this given interval to my interval
                        interval = interval * 1000;
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the interval = "
                                + interval);
                        break;
                    case 'c':
                        String strValue = getAndCheckOptArg(c_already_seen, opt, option_parser);
                        // Only the exact value 0, after trimming, switches to values-only lines;
                        // any other value keeps the complete format.
                        if (strValue.trim().equals("0")) {
                            cmonLog.debugLog(className, "parseOption", "", "", "completeFormat = ");
                            isCompletedFormat = false;
                        }
                        c_already_seen = true;
                        break;
                    case 'P':
                        printLevel = getAndCheckOptArg(P_already_seen, opt, option_parser);
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the printLevel="
                                + printLevel);
                        P_already_seen = true;
                        break;
                    case 'f':
                        String filterValue = getAndCheckOptArg(f_already_seen, opt, option_parser);
                        if (filterValue != null && filterValue != " ") {
                            isFilterOptionUsed = true;
                            // For example, "-f svc.Op,other" stores "svc_Op" and "other", which
                            // match the underscore form produced by getVector.
                            String filterArr[] = filterValue.split(",");
                            for (int index = 0; index < filterArr.length; index++) {
                                String tempStr = filterArr[index].replace(".", "_");
                                filteredList.add(tempStr);
                            }
                        }
                        f_already_seen = true;
                        break;
                    case 'X':
                        vecPrefix = getAndCheckOptArg(X_already_seen, opt, option_parser);
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the vectorPrefix = "
                                + vecPrefix);
                        if (vecPrefix.equalsIgnoreCase("NOPREFIX"))
                            vecPrefix = "";
                        X_already_seen = true;
                        break;
                    case 'L':
                        printLevel = getAndCheckOptArg(L_already_seen, opt, option_parser);
                        L_already_seen = true;
                        break;
                    // getopt returns '?' for an unknown option or for one that is missing its
                    // argument.
                    case '?':
                        cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
                        usage("Invalid option -" + (char) option_parser.getOptopt());
                        break;
                }
            }
            if (!V_already_seen)
                usage("Mandatory option [-U <server Host:Port URL>] is missing");
            // Checked after the loop so that a later -P or -L can still replace an earlier value.
            if (!printLevel.equals("header") && !printLevel.equals("data"))
                usage("Print Level should be either header  or data");
            return true;
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
            return false;
        }
    }

    /**
     * Stops according to the run mode: tells the server to end this test run's monitor thread,
     * tells the executor to end it, or exits the process when running standalone.
     */
    private void closeMonitor() {
        if (server != null) {
            cmonLog.debugLog(className, "closeMonitor", "", "",
                    "Going to stop monitor running as seperate thread.");
            server.endMonitorThread(strTestRun);
        } else if (executor != null) {
            cmonLog.debugLogAlways(className, "closeMonitor", "", "",
                    "Going to stop monitor running as seperate thread.");
            executor.endMonitorThread();
        } else {
            cmonLog.debugLog(className, "closeMonitor", "", "",
                    "Going to stop monitor running from main method.");
            System.exit(0);
        }

    }

    /**
     * Standalone run: output goes to standard output, the options are parsed, and then header or
     * data mode runs. Here closeMonitor calls System.exit, so header mode ends the process.
     */
    public static void main(String[] args) {
        cm_fcc_app_stats cm_fcc = new cm_fcc_app_stats();
        cm_fcc.bolRunningAsThread = false;
        cm_fcc.os = System.out;
        // outToClient is set before parseOption so that usage can write its events to standard
        // output.
        cm_fcc.outToClient = new DataOutputStream(cm_fcc.os);
        cm_fcc.parseOption(args);

        if (cm_fcc.printLevel.equals("header")) {
            cm_fcc.printVector();
            cm_fcc.closeMonitor();
        } else if (cm_fcc.printLevel.equals("data")) {
            try {
                cm_fcc.runOnce();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
