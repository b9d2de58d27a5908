/*
 * Polls a Kubernetes API server for its list of horizontal pod autoscalers over HTTP(S), parses
 * the JSON into one model per vector name, and writes text lines to the client output stream.
 * parseOption must run first, because it sets the target (nodeIP or nodeURL), the token, proxy,
 * credentials, interval and printLevel. In "header" mode printVector fetches once and sends a
 * single line of id:name pairs. In "data" mode runOnce loops: it fetches through getAndSetData,
 * lets printData send one result line per vector, checks liveness, and sleeps. nodedataMap is
 * refilled on every fetch, while seqnVectorMap and vecSeqID keep each vector's numeric id stable
 * across cycles so that vanished vectors can be announced for deletion.
 */
import gnu.getopt.Getopt;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.iharder.Base64;

public class cm_horizontal_pod_autoscalers extends cm_http_monitor implements Monitor {

    /**
     * Default token file, read only when no -t token was given; -f replaces it.
     */
    private String kubeTokenPath = "/var/run/secrets/kubernetes.io/serviceaccount/token";
    /**
     * Bearer token set by -t or loaded lazily by setKubeToken. Once it is non-null it is never
     * reread, and it is attached to every request.
     */
    private String KUBETOKEN;
    /**
     * Set by -U, but getCompleteURLPath overwrites it whenever nodeIP is non-null, so -I takes
     * precedence over -U.
     */
    private String nodeURL;
    private String nodeIP;
    /**
     * Next id to hand out. It only increases, so ids of removed vectors are never reused: if A and
     * B get 0 and 1, and B then vanishes while C appears, C gets 2.
     */
    private int vecSeqID = 0;
    /**
     * Passed with timeZone to each new HPAutoScalarJsonParser for timestamp handling.
     */
    private String dateTimeFormat = "yyyy-MM-dd'T'HH:mm:ssX";
    private String timeZone = "UTC";
    /**
     * Vector name to parsed model for the latest fetch only; getAndSetData clears and refills it
     * each cycle.
     */
    HashMap<String, HPAutoScalarModel> nodedataMap = new HashMap();
    /**
     * Vector name to the id it was first given; an entry lives until a cycle's fetch no longer
     * contains that name.
     */
    private ConcurrentHashMap<String, Integer> seqnVectorMap = new ConcurrentHashMap();

    /**
     * Used when the monitor runs on a server thread; logging and parameters come from
     * server.monParameters.
     */
    public cm_horizontal_pod_autoscalers(Server server) {
        this.server = server;
        this.debugLogfileName = "cm_horizontal_pod_autoscalers_debug";
        this.errorLogfileName = "cm_horizontal_pod_autoscalers_error";
        this.className = "cm_horizontal_pod_autoscalers";
        this.printLevel = "data";
        this.configureLogsAndParam(server.monParameters);

    }

    /**
     * Used when a MonitorExecutor drives the monitor; parameters come from the executor.
     */
    public cm_horizontal_pod_autoscalers(MonitorExecutor executor) {
        this.executor = executor;
        this.debugLogfileName = "cm_horizontal_pod_autoscalers_debug";
        this.errorLogfileName = "cm_horizontal_pod_autoscalers_error";
        this.className = "cm_horizontal_pod_autoscalers";
        this.printLevel = "data";
        this.configureLogsAndParam(executor.getMonParameters());

    }

    /**
     * Standalone constructor used by main, so configureLogsAndParam gets no parameters.
     */
    public cm_horizontal_pod_autoscalers() {
        this.debugLogfileName = "cm_horizontal_pod_autoscalers_debug";
        this.errorLogfileName = "cm_horizontal_pod_autoscalers_error";
        this.className = "cm_horizontal_pod_autoscalers";
        this.printLevel = "data";
        this.configureLogsAndParam(null);
    }

    private String getCompleteURLPath() {

        String methodName = "getCompleteURLPath";

        cmonLog.debugLog(className, methodName, "", "", "method called.");


        if (nodeIP != null) {
            nodeURL = "https://" + nodeIP + "/apis/autoscaling/v1/horizontalpodautoscalers";
        }

        cmonLog.debugLog(className, methodName, "", "", "Request URL = " + nodeURL);
        return nodeURL;

    }

    /**
     * Sends one line per vector of the latest fetch, then one DELETE_VECTOR line for every known
     * vector missing from that fetch, removing them from seqnVectorMap. Returns false, after
     * closeMonitor, only when an exception occurs.
     */
    private boolean printData() {

        String methodName = "printData";

        try {
            // Records the names seen in this cycle; only the keys matter, and the delete scan
            // below compares against them.
            HashMap tmpVectorMap = new HashMap();
            if (nodedataMap.size() > 0) {
                Set<String> vectors = nodedataMap.keySet();
                for (String vector : vectors) {
                    // An id is assigned once per name, so the same vector keeps the same id in
                    // every later cycle.
                    if (seqnVectorMap.get(vector) == null) {
                        seqnVectorMap.put(vector, vecSeqID++);
                    }
                    if (tmpVectorMap.get(vector) == null) {
                        tmpVectorMap.put(vector, "");
                    }
                    String tmpVector = vector;
                    // The prefix changes only the printed name; map keys, and so the DELETE_VECTOR
                    // entries, use the bare name.
                    if (vectorPrefix != null && !vectorPrefix.equals("") && !vectorPrefix.equalsIgnoreCase("NOPREFIX")) {
                        tmpVector = vectorPrefix + strVectorSeparator + vector;
                    }
                    // Line format is id:name|result. For id 3, prefix P and bare name n this
                    // becomes 3:P, the separator, n, then |, the model's printResult and a
                    // newline.
                    String dataMsg = seqnVectorMap.get(vector) + ":" + tmpVector + "|" + nodedataMap.get(vector).printResult() + "\n";
                    cmonLog.debugLog(className, methodName, "", "", "Sending sample data to NS/NDE = " + dataMsg);
                    sendData(dataMsg);

                }
            } else {
                // With an empty map nothing is marked as seen, so the scan below deletes every
                // previously known vector.
                cmonLog.errorLog(className, methodName, "", "", "Metrics are not found for nodes " + getCompleteURLPath());
                logEvent("Critical", "Metrics are not found for nodes" + getCompleteURLPath());
            }
            // Removing entries while iterating is allowed because a ConcurrentHashMap key-set
            // iterator is weakly consistent and throws no ConcurrentModificationException.
            Set<String> vectors = seqnVectorMap.keySet();
            StringBuffer deleteMapStrBuffer = new StringBuffer();
            for (String vector : vectors) {
                if (tmpVectorMap.get(vector) == null) {
                    // Entries are space-separated id:name pairs, for example "2:b 5:e ".
                    deleteMapStrBuffer.append(seqnVectorMap.get(vector)).append(":").append(vector).append(" ");
                    seqnVectorMap.remove(vector);
                }
            }
            // The delete line is sent only when at least one vector vanished in this cycle.
            if (!deleteMapStrBuffer.toString().equals("")) {
                String deleteMap = "DELETE_VECTOR|" + deleteMapStrBuffer.toString();
                cmonLog.debugLogAlways(className, methodName, "", "", "Sending Delete Vector Message to NS/NDE = " + deleteMap);
                sendData(deleteMap + "\n");
            }
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, methodName, "", "", "caught exception in print metrics", e);
            closeMonitor();
            return false;

        }
        return true;
    }

    /**
     * One-shot header mode. It makes sure a token exists, fetches once, and sends all id:name
     * pairs on one line, or a warning line when nothing was parsed, then always calls
     * closeMonitor.
     */
    private void printVector() {
        String methodName = "printVector";
        cmonLog.debugLog(className, methodName, "", "", "method called.");

        try {
            // A token supplied with -t skips reading the file.
            if (KUBETOKEN == null) {
                if (!setKubeToken()) {
                    cmonLog.errorLog(className, "runOnce", "", "", "Error in getting Token from file = " + kubeTokenPath);
                    logEvent("Critical", "Error in getting Token from file = " + kubeTokenPath);
                    closeMonitor();
                }
            }
            if (KUBETOKEN == null) {
                cmonLog.errorLog(className, "runOnce", "", "", "Error in getting Token from file = " + kubeTokenPath);
                logEvent("Critical", "Error in getting Token from file = " + kubeTokenPath);
                closeMonitor();
            }

            // Both a failed parse and a successful parse with no entries go to the warning branch.
            if (getAndSetData() && nodedataMap.size() > 0) {

                Set<String> vectors = nodedataMap.keySet();

                StringBuffer vectorListBuf = new StringBuffer();

                for (String vector : vectors) {
                    if (seqnVectorMap.get(vector) == null) {
                        seqnVectorMap.put(vector, vecSeqID++);
                    }
                    String tmpVector = vector;
                    if (vectorPrefix != null && !vectorPrefix.equals("") && !vectorPrefix.equalsIgnoreCase("NOPREFIX")) {
                        tmpVector = vectorPrefix + strVectorSeparator + vector;
                    }
                    // Pairs are space-separated with a trailing space before the newline, for
                    // example "0:a 1:b \n", and they use the same ids printData later sends.
                    vectorListBuf.append(seqnVectorMap.get(vector)).append(":").append(tmpVector).append(" ");
                }
                sendData(vectorListBuf.toString() + "\n");
            } else {

                sendData("Warning: No vectors.\n");
                cmonLog.debugLogAlways(className, methodName, "", "", "Sending warning as no  vectors");
                logEvent("Critical", "Metrics are not found for nodes" + getCompleteURLPath() + ", Sending warning as no  vectors.");

            }

        } catch (Exception e) {
            cmonLog.stackTraceLog(className, methodName, "", "", "Exception in print vector = ", e);
        }
        // Reached after either branch and after an exception, which makes this mode a single pass.
        closeMonitor();
    }

    @Override
    public boolean parseOption(String argArr[]) {
        String methodName = "parseOption";
        int c;
        cmonLog.debugLogAlways(className, methodName, "", "", "method called.");
        try {
            String linuxOptions = "i:X:L:I:U:f:t:T:u:p:P:N:D";

            boolean flagInterval = false;
            boolean flagPrintLevel = false;
            boolean flagNodeIP = false;
            boolean flagNodeURL = false;
            boolean flagVectorPrefix = false;
            boolean flagProxyPassword = false;
            boolean flagKubeTokenPath = false;
            boolean flagKubetoken = false;
            boolean flagUsername = false;
            boolean flagPassword = false;
            boolean flagProxyUsername = false;
            boolean flagProxyURL = false;
            
            Getopt g = new Getopt(className, argArr, linuxOptions);
            while ((c = g.getopt()) != -1) {
                switch (c) {
                    case 'i':
                        String interStr = getAndCheckOptArg(flagInterval, c, g);
                        flagInterval = true;
                        interval = cmonUtils.ValidateInterval(interStr);
                        cmonLog.debugLogAlways(className, methodName, "", "", "Setting the interval = " + interval);
                        break;
                    case 'X':
                        vectorPrefix = getAndCheckOptArg(flagVectorPrefix, c, g);
                        cmonLog.debugLogAlways(className, methodName, "", "", "Setting the vectorPrefix = " + vectorPrefix);
                        // NOPREFIX becomes the empty string, which printData and printVector treat
                        // as no prefix.
                        if (vectorPrefix.equalsIgnoreCase("NOPREFIX")) {
                            vectorPrefix = "";
                        }
                        flagVectorPrefix = true;
                        break;
                    case 'L':
                        printLevel = getAndCheckOptArg(flagPrintLevel, c, g);
                        cmonLog.debugLogAlways(className, methodName, "", "", "printLevel = " + printLevel);
                        flagPrintLevel = true;
                        break;
                    case 't':
                        KUBETOKEN = getAndCheckOptArg(flagKubetoken, c, g);
                        // The token value is masked in the log, as are the passwords below.
                        cmonLog.debugLogAlways(className, methodName, "", "", "Setting the Kubernetes token =******");
                        flagKubetoken = true;
                        break;
                    case 'I':
                        nodeIP = getAndCheckOptArg(flagNodeIP, c, g);
                        cmonLog.debugLogAlways(className, methodName, "", "", "Kubernetes nodeIP = " + nodeIP);
                        flagNodeIP = true;
                        break;
                    case 'U':
                        nodeURL = getAndCheckOptArg(flagNodeURL, c, g);
                        cmonLog.debugLogAlways(className, methodName, "", "", "Kubernetes nodeURL = " + nodeURL);
                        flagNodeURL = true;
                        break;
                    case 'f':
                        kubeTokenPath = getAndCheckOptArg(flagKubeTokenPath, c, g);
                        cmonLog.debugLogAlways(className, methodName, "", "", "Setting the Kubernetes token file path=" + kubeTokenPath);
                        flagKubeTokenPath = true;
                        break;
                    case 'u':
                        userName = getAndCheckOptArg(flagUsername, c, g);
                        cmonLog.debugLogAlways(className, methodName, "", "", "Setting the Username = " + userName);
                        flagUsername = true;
                        break;
                    case 'p':
                        password = getAndCheckOptArg(flagPassword, c, g);
                        cmonLog.debugLogAlways(className, methodName, "", "", "Setting the Password = ******");
                        flagPassword = true;
                        break;
                    case 'N':
                        proxyUser = getAndCheckOptArg(flagProxyUsername, c, g);
                        cmonLog.debugLogAlways(className, methodName, "", "", "Setting the Proxy Username = " + proxyUser);
                        flagProxyUsername = true;
                        break;
                    case 'T':
                        proxyPassword = getAndCheckOptArg(flagProxyPassword, c, g);
                        cmonLog.debugLogAlways(className, methodName, "", "", "Setting the Proxy Password = ******");
                        flagProxyPassword = true;
                        break;
                    case 'P':
                        String proxyUrl = getAndCheckOptArg(flagProxyURL, c, g);
                        // Splits host and port on ':', for example "proxyhost:3128" gives
                        // proxyHost "proxyhost" and proxyPort 3128; any parts after the second are
                        // ignored.
                        String[] proxyUrlArry = proxyUrl.split(":");
                        if (proxyUrlArry.length < 2) {
                            usage("Invalid Proxy URL: " + proxyUrl + ".\r\nProxy Url should contain Proxy IP and Port as = IP:Port");
                        }
                        proxyHost = proxyUrlArry[0];
                        try {
                            proxyPort = Integer.parseInt(proxyUrlArry[1]);
                        } catch (NumberFormatException e) {
                            usage("Invalid Poxy Port: " + proxyUrlArry[1] + "\r\nPort should be numeric and value should be less then 65535.");
                        }
                        cmonLog.debugLogAlways(className, methodName, "", "", "Setting the Proxy Url=" + proxyUrl);
                        flagProxyURL = true;
                        break;
                    case 'D':
                        // Debug is switched on through the shared config parameter rather than a
                        // field of this class.
                        cmonConfig.addConfigParam("debugFlag", "on");
                        cmonLog.debugLogAlways(className, methodName, "", "", "Setting the debug on");
                        break;
                    case '?':
                        cmonLog.debugLogAlways(className, methodName, "", "", "Invalid option");
                        usage("Invalid option -" + (char) g.getOptopt());
                        break;
                }

            }
            // Either option is enough, since getCompleteURLPath falls back to nodeURL when nodeIP
            // is null.
            if (!flagNodeIP && !flagNodeURL) {
                usage(" Option either [-I <I>] or [-U <url>] is mandatory monitor parameters.");
            }
            // printLevel starts as "data" in every constructor, so this check only fails on a bad
            // -L value.
            if (!printLevel.equalsIgnoreCase("header") && !printLevel.equalsIgnoreCase("data")) {
                usage("printLevel <-L> should be either header or data");
            }
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, methodName, "", "", "Exception=", e);

            closeMonitor();
            return false;
        }
        return true;
    }

    @Override
    public void startMonitor() {
        String methodName = "startMonitor";
        try {
            cmonLog.debugLogAlways(className, methodName, "", "", "Method called");
            String cmdArgs = null;
            // Marks this instance as running inside a host process rather than from main, which
            // sets it to true.
            isFromMain = false;
            if (server != null) {
                cmonLog.debugLogAlways(className, methodName, "", "", "Method called.Running on a separate Thread args = " + server.monParameters.cmdArgs);
                outToClient = server.outTOClient;
                cmdArgs = server.monParameters.cmdArgs;

            } else {
                cmonLog.debugLog(className, methodName, "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
                cmdArgs = executor.getMonParameters().cmdArgs;

            }
            parseOption(cmonUtils.convertStringTOStringArray(cmdArgs));
            if (printLevel.equalsIgnoreCase("header")) {
                printVector();

            } else {
                runOnce();
            }
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, methodName, "", "", "Caught exception in start monitor", e);
        }
    }

    /**
     * Fetches the HPA list and parses it into nodedataMap. Returns the parser's result, and false
     * on an exception. sendRequestToServer returns an empty string on a non-200 status, a non-HTTP
     * connection or any exception, so a blank response covers all of those cases.
     */
    private boolean getAndSetData() {
        String methodName = "getAndSetData";
        cmonLog.debugLog(className, methodName, "", "", "method called");
        HPAutoScalarJsonParser jsonConv = null;
        // Kept only for log messages; the request itself calls getCompleteURLPath again, which
        // yields the same value.
        String urlPath = getCompleteURLPath();
        try {
            nodedataMap.clear();
            String urlResponse = sendRequestToServer(getCompleteURLPath());
            if ("".equals(urlResponse)) {
                cmonLog.errorLog(className, methodName, "", "", "response return is blank form url = " + urlPath + " hence closing monitor");
                closeMonitor();
            }
            // Clearing before the parse as well as before the fetch means a failed cycle leaves
            // the map empty rather than holding the previous cycle's models.
            nodedataMap.clear();
            jsonConv = new HPAutoScalarJsonParser(cmonLog, dateTimeFormat, timeZone);
            if (jsonConv.parse(urlResponse, nodedataMap)) {
                return true;
            }
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, methodName, "", "", "caught exception in getting metrics from URL = " + urlPath, e);
            return false;
        }
        return false;
    }

    /**
     * Reads the token file byte by byte while available() reports bytes left, dropping every '\n'
     * so a trailing newline does not end up in the header; '\r' is kept. Each byte is cast to a
     * char, which is correct for ASCII tokens. Returns false if the file is missing or reading
     * fails, and KUBETOKEN is then left unchanged.
     */
    private boolean setKubeToken() {
        String methodName = "setKubeToken";
        cmonLog.debugLog(className, methodName, "", "", "method called.");

        try {
            File f = new File(kubeTokenPath);

            if (!f.exists()) {
                return false;
            }

            StringBuffer tokenBuf = new StringBuffer();

            InputStream in = new FileInputStream(f);
            try {
                // For a regular file, available() reports the bytes remaining, so the loop stops
                // at end of file.
                while (in.available() > 0) {
                    char ch = (char) in.read();
                    if (ch == '\n') {
                        cmonLog.debugLogAlways(className, methodName, "", "", "New line found in token, hence skipping this line.");
                        // Only the newline character itself is skipped, not the rest of the line
                        // as the log text suggests, so a multi-line file is joined into one
                        // string.
                        continue;
                    }
                    tokenBuf.append(ch);
                }
            } catch (Exception e) {
                cmonLog.stackTraceLog(className, methodName, "", "", "Caught exception in read file ", e);
                return false;
            } finally {
                // The stream is closed on both success and failure; the inner catch returns false
                // only after this finally block runs.
                in.close();
            }
            KUBETOKEN = tokenBuf.toString();
            cmonLog.debugLogAlways(className, methodName, "", "", "Token readed=******");

        } catch (Exception e) {
            cmonLog.stackTraceLog(className, methodName, "", "", "Caught exception in getting kube token ", e);
            return false;
        }
        return true;
    }

    @Override
    public void runOnce() {
        String methodName = "runOnce";
        cmonLog.debugLog(className, methodName, "", "", "Method called.");
        try {

            // Same token handling as printVector: the file is read only when no -t token was
            // given.
            if (KUBETOKEN == null) {
                if (!setKubeToken()) {
                    cmonLog.errorLog(className, "runOnce", "", "", "Error in getting Token from file = " + kubeTokenPath);
                    logEvent("Critical", "Error in getting Token from file = " + kubeTokenPath);
                    closeMonitor();
                }
            }
            if (KUBETOKEN == null) {
                cmonLog.errorLog(className, "runOnce", "", "", "Error in getting Token from file = " + kubeTokenPath);
                logEvent("Critical", "Error in getting Token from file = " + kubeTokenPath);
                closeMonitor();
            }

            while (true) {
                /*
                 check if test run is over or not
                 */
                if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
                    cmonLog.debugLog(className, methodName, "", "", "Test is over = " + strTestRun);
                    closeMonitor();
                    return;
                }
                // A fetch or parse failure here logs a critical event and calls closeMonitor.
                if (getAndSetData()) {
                    if (!printData()) {
                        cmonLog.debugLog(className, methodName, "", "", "caught error in print metrics, so closing monitor");
                        closeMonitor();
                        return;
                    }
                } else {
                    cmonLog.debugLog(className, methodName, "", "", "caught error in getting node metrics from heaster url, so closing monitor");
                    logEvent("Critical", "Error in getting node metrics from heaster url, so closing monitor");
                    closeMonitor();
                }
                // A server-hosted monitor stops when reading the heartbeat reports a closed
                // connection; an executor-hosted one stops when the executor says the monitor is
                // over; a standalone run has neither check.
                if (server != null) {
                    if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED) {
                        cmonLog.debugLog(className, methodName, "", "", "unable to read heartbeat from ns, so closing monitor");
                        closeMonitor();
                        return;
                    }
                } else {
                    if (executor != null && executor.isMonitorOver()) {
                        cmonLog.debugLog(className, methodName, "", "", "unable to read heartbeat from ns, so closing monitor");
                        closeMonitor();
                        return;
                    }
                }
                cmonLog.debugLog(className, methodName, "", "", "Thread sleeping for = " + interval);
                // Thread.sleep takes milliseconds, so interval is whatever ValidateInterval
                // returned for -i, read as milliseconds.
                Thread.sleep(interval);

            }

        } catch (Exception e) {
            cmonLog.stackTraceLog(className, methodName, "", "", "Exception - ", e);
            logEvent("Critical", "Not able to get data, please check the given url.");
            closeMonitor();
        }
    }

    @Override
    public String sendRequestToServer(String request) {
        String methodName = "sendRequestToServer";
        cmonLog.debugLog(className, methodName, "", "", "Method called for request = " + request);
        int recvStatusCode = 0;
        URLConnection con = null;
        HttpURLConnection post = null;
        String retString = "";
        try {
            URL url = new URL(request);
            cmonLog.debugLog(className, methodName, "", "", "Making connection using URL = " + url.toString());
            Proxy proxy = null;
            doSslHandshake();
            if (proxyHost != null && !proxyHost.equals("")) {

                cmonLog.debugLog(className, methodName, "", "", "ProxyIP is = " + proxyHost + ", Proxy Port is = " + proxyPort + ", Proxy Username = " + proxyUser + ", Proxy Password is = ******");
                // Authenticator.setDefault is JVM-wide, so these proxy credentials answer every
                // proxy authentication request in the process, not only this connection's.
                Authenticator.setDefault(new Authenticator() {
                    @Override
                    public PasswordAuthentication getPasswordAuthentication() {
                        if (getRequestorType() != RequestorType.PROXY)
                            return null;
                        // isEncryptedPassword decides whether the -T value is decrypted before
                        // use.
                        if (isEncryptedPassword) {
                            return new PasswordAuthentication(proxyUser, cmonUtils.decryptText(proxyPassword).toCharArray());
                        }
                        return new PasswordAuthentication(proxyUser, proxyPassword.toCharArray());
                    }
                });
                // Connections go through the proxy only when a proxy host was set with -P.
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
                con = (HttpURLConnection) url.openConnection(proxy);
            } else {
                con = url.openConnection();
            }
            // A Basic header is set from -u and getPassword, but setRequestProperty replaces an
            // existing value for the same key, so a non-null token below overrides it with Bearer.
            if (userName != null && !userName.equals("")) {
                String userPassword = userName + ":" + getPassword();
                byte[] encoding = Base64.encodeBytesToBytes(userPassword.getBytes());
                String authStringEnc = new String(encoding);
                con.setRequestProperty("Authorization", "Basic " + authStringEnc);
            }

            cmonLog.debugLog(className, methodName, "", "", "Successfully connected using URL = " + url.toString());
            if (KUBETOKEN != null) {
                con.setRequestProperty("Authorization", "Bearer " + KUBETOKEN);
            }
            con.setDoInput(true);
            con.setUseCaches(false);

            cmonLog.debugLog(className, methodName, "", "", "Request send to following URL = " + request);
            // A non-HTTP connection skips reading entirely and returns the empty string.
            if (con instanceof HttpURLConnection) {
                post = (HttpURLConnection) con;
                // Redirects are not followed, so a 3xx response counts as a bad status below.
                post.setInstanceFollowRedirects(false);
                cmonLog.debugLog(className, methodName, "", "", "Follow redirection = " + HttpURLConnection.getFollowRedirects());

                // getHeaderField connects and sends the request implicitly. The Set-Cookie and
                // Backend-Location values are only logged.
                String cookie = post.getHeaderField("Set-Cookie");

                cmonLog.debugLog(className, methodName, "", "", "Cookie value in the response is (Set-Cookie header) = " + cookie);

                String backendLoc = post.getHeaderField("Backend-Location");
                cmonLog.debugLog(className, methodName, "", "", "Backend-Location value in the response (Backend-Location header) = " + backendLoc);

                recvStatusCode = post.getResponseCode();
                cmonLog.debugLog(className, methodName, "", "", "Response status code is = " + recvStatusCode);
                // Only 200 is accepted; any other status, including other 2xx codes, returns the
                // empty string.
                if (recvStatusCode == HttpURLConnection.HTTP_OK) {
                    cmonLog.debugLog(className, methodName, "", "", "Response status code is = " + recvStatusCode);
                } else {
                    cmonLog.errorLog(className, methodName, "", "", "bad response status code is = " + recvStatusCode);
                    logEvent("Critical", "bad Response code :" + recvStatusCode + " from URL:" + request);
                    return retString;
                }

                InputStream rsltStream = con.getInputStream();
                // The body is read in 1024-byte chunks until read returns -1.
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int n = 0;
                try {
                    while ((n = rsltStream.read(buffer)) != -1) {
                        // Bytes are collected and decoded with the platform default charset once the
                        // whole body has been read.
                        out.write(buffer, 0, n);
                    }
                } finally {
                    rsltStream.close();
                }
                retString = new String(out.toByteArray());

                cmonLog.debugLog(className, methodName, "", "", "Response content is = " + retString);
            }
        } catch (MalformedURLException e) {
            cmonLog.debugLog(className, methodName, "", "", "MalformedURLException is = " + e);
            cmonLog.stackTraceLog(className, methodName, "", "", "MalformedURLException - ", e);
            logEvent("Critical", "MalformedURLException :" + request);
        } catch (IOException e) {
            cmonLog.stackTraceLog(className, methodName, "", "", "Exception - ", e);
            logEvent("Critical", "Error in making comnnection from URL:" + request);
            
        } catch (Exception e) {
            cmonLog.debugLog(className, methodName, "", "", "Unable to establish connection= :" + recvStatusCode);
            cmonLog.stackTraceLog(className, methodName, "", "", "Exception - ", e);
            logEvent("Critical", "Unable to establish connection to the url :" + request);
            
        }
        return retString;
    }

    @Override
    public void usage(String str) {
        String methodName = "usage";
        cmonLog.errorLog(className, methodName, "", "", str);
        logEvent("Critical", "Error: Usage - " + className + " [-I IP or -U URL] [-t <Kuber token> or -f Kuber token file] [ -L header/data]  [-u username] [-p password] [-P proxyurl:ip -N proxyUserName -T proxyPassword]  [ -i Interval in seconds] [-d - to enable debug log] [-X -prefix]");
        logEvent("Critical", "Error:" + str);
        closeMonitor();
    }

    /**
     * Standalone entry point: output goes to System.out wrapped in a DataOutputStream, and the
     * printLevel dispatch is the same as in startMonitor.
     */
    public static void main(String args[]) {
        cm_horizontal_pod_autoscalers obj = new cm_horizontal_pod_autoscalers();
        obj.outToClient = new DataOutputStream(System.out);
        obj.isFromMain = true;
        obj.parseOption(args);
        if (obj.printLevel.equalsIgnoreCase("header")) {
            obj.printVector();
        } else {
            obj.runOnce();
        }
    }
}
