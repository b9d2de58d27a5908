/*
 * Polls a Cloudant cluster's monitoring API on a fixed interval and sends one line of formatted
 * metrics per poll. parseOption reads host, cluster, port, credentials and proxy settings from the
 * command line. getMetricRequestURL turns them into eight endpoint URLs, and getAllUrlData fetches
 * all of them in parallel through CloudantDataReader tasks on a pool sized to that count. Each
 * JSON reply is then parsed on the calling thread by parseJsonData, which reduces the newest
 * datapoints of each target into a fresh CloudantDataModel and uses the shared responseTimesData
 * object for non-disk stats. runOnce repeats fetch, print, liveness check and sleep until the test
 * ends, the liveness check fails or an error occurs. closeMonitor then stops the pool and hands
 * shutdown to the server, the executor or System.exit, depending on how the monitor was started.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import monitor.common.CmonGraphData;

import net.iharder.Base64;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Cloudant monitor implementation
 */

public class cm_ibm_cloudant_stats extends cm_http_monitor implements Monitor {

    /**
     * Host part placed before ".cloudant.com" when the URLs are built; set by -h and required by
     * parseOption.
     */
    private String hostIp = "";
    /**
     * Port set by -P; the default 0 makes getMetricRequestURL leave the port out of the URL.
     */
    private int port;
    private String urlPrefix = "http://";
    /**
     * Cluster name appended to every URL as the cluster query value, inserted as given without
     * encoding; set by -c and required.
     */
    private String clusterName = "";
    private String vecPrefix = "";
    /**
     * Monitoring endpoint paths, one per request; the array order also fixes the order of
     * baseURLPath and of the futures in getAllUrlData.
     */
    private String[] statsArr = new String[]{"disk_use", "kv_emits", "map_doc", "rate/status_code", "rate/verb", "response_time", "rps", "wps"};
    /**
     * Full request URLs parallel to statsArr, so index i always holds the URL for statsArr[i];
     * refilled by getMetricRequestURL before each poll.
     */
    private String[] baseURLPath = new String[statsArr.length];
    private boolean bolRunningAsThread = true;
    /**
     * Output target: the client socket stream when started with a Server, System.out when started
     * from main.
     */
    private OutputStream os = null;
    /**
     * Thread pool created on the first poll and reused for every later one; closeMonitor shuts it
     * down.
     */
    private ExecutorService executerService;
    /**
     * Scratch object that collects the values of one non-disk target at a time; parseJsonData
     * reads and reinitialises it after each target.
     */
    private CmonGraphData responseTimesData = new CmonGraphData();
    /**
     * Holds one poll's results; getAllUrlData replaces it with a new instance at the start of
     * every poll, so nothing carries over between polls.
     */
    private CloudantDataModel dataModel = null;

    /**
     * Constructor for the socket mode; closeMonitor later ends the monitor through this server.
     */
    public cm_ibm_cloudant_stats(Server server) {
        this.server = server;
        this.className = "cm_ibm_cloudant_stats";
        this.debugLogfileName = "cm_ibm_cloudant_stats_debug";
        this.errorLogfileName = "cm_ibm_cloudant_stats_error";
        configureLogsAndParam(server.monParameters);
    }

    /**
     * Constructor for the stand-alone mode used by main; with neither server nor executor set,
     * closeMonitor ends the process.
     */
    public cm_ibm_cloudant_stats() {

        this.className = "cm_ibm_cloudant_stats";
        this.debugLogfileName = "cm_ibm_cloudant_stats_debug";
        this.errorLogfileName = "cm_ibm_cloudant_stats_error";
        configureLogsAndParam(null);

    }

    /**
     * Constructor for the executor mode; its parameters supply the command line, and closeMonitor
     * and runOnce consult it for shutdown.
     */
    public cm_ibm_cloudant_stats(MonitorExecutor executor) {

        this.executor = executor;
        this.className = "cm_ibm_cloudant_stats";
        this.debugLogfileName = "cm_ibm_cloudant_stats_debug";
        this.errorLogfileName = "cm_ibm_cloudant_stats_error";
        configureLogsAndParam(executor.getMonParameters());
    }

    /**
     * Method frames the request url of each stats type
     */
    private void getMetricRequestURL() {
        cmonLog.debugLog(className, "getMetricRequestURL", "", "", "Method Called.");
        int i = 0;
        try {
            for (i = 0; i < statsArr.length; i++) {
                if (port != 0) {
                    baseURLPath[i] = urlPrefix + hostIp + ".cloudant.com:" + port + "/_api/v2/monitoring/" + statsArr[i] + "?cluster=" + clusterName + "&format=json";
                } else {
                    baseURLPath[i] = urlPrefix + hostIp + ".cloudant.com/_api/v2/monitoring/" + statsArr[i] + "?cluster=" + clusterName + "&format=json";
                }
                cmonLog.debugLog(className, "getMetricRequestURL", "", "", "Url is - " + baseURLPath[i]);
            }
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "getMetricRequestURL", "", "", "Exception - ", e);
        }
    }

    /**
     * Reports the usage and the given error, then closes the monitor.
     */
    @Override
    public void usage(String errmsg) {
  /* Print usage in error log */

        cmonLog.errorLog(className, "usage", "", "", errmsg);

        /* print usage in event log */
        logEvent("Critical", "Error: Usage - " + className + " -h <hostname> -P <port> -s <Stats Type ex:- controller/processGroup/processor/connection/port> [-u username] [-p password] [-U proxyurl:ip -N proxyUserName -T proxyPassword] [ -L header/data] [ -i Interval in seconds] [-d - to enable debug log][-X -prefix]");
        // Logs both the usage text and the specific message. closeMonitor below only returns to
        // the caller when a server or executor is set; in main mode it exits the process, so
        // parsing stops there.
        logEvent("Critical", "Error:" + errmsg);

        /* close the monitor */
        closeMonitor();
    }

    /**
     * This method is used for initializing the monitor
     */
    @Override
    public void runOnce() {
        cmonLog.debugLog(className, "runOnce", "", "", "Method called.");

        try {

            // A new scratch object per run, initialised before the first poll so that
            // getDataPointResult has a ready target for setCurrData.
            responseTimesData = new CmonGraphData();
            responseTimesData.initAndSetData("times", "NA", "1");
            responseTimesData.init();

            // Each pass does one full poll: test-over check, URL build, fetch and print, liveness
            // check, then a sleep of interval milliseconds.
            while (true) {

                /* check whether test is over or not, if over stop monitor */
                if (1 == cmonUtils.isTestOver(strTestRun, partitionID)) {
                    cmonLog.debugLog(className, "runOnce", "", "", "Test is over = "+strTestRun);
                    closeMonitor();
                    return;
                }

                // The URLs are rebuilt every pass from fields that only parseOption sets, so they
                // stay the same unless the options change.
                getMetricRequestURL();
                printData();

                // The liveness check depends on the mode: socket mode reads a heartbeat each pass,
                // executor mode asks the executor, and main mode has no such check and loops until
                // the test ends.
                int heartBeatMessage = -1;

                if (server != null) {
                    heartBeatMessage = server.readHearBeatMessageFromNS();
                    if (heartBeatMessage == Server.CONNECTION_CLOSED) {
                        cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                        closeMonitor();
                        return;
                    }
                } else if (executor != null) {
                    if (executor.isMonitorOver()) {
                        cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                        closeMonitor();
                        return;
                    }
                }
                cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
                Thread.sleep(interval);
            }
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception - ", e);
            logEvent("Critical", "Not able to get data, please check the given url.");

            closeMonitor();
            return;
        }
    }

    @Override
    public void startMonitor() {
        cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");

        try {
            // Collects the raw argument string from whichever host started the monitor, server or
            // executor.
            String commandLineParam = null;

            if (server != null) {
                cmonLog.debugLog(className, "startMonitor", "", "", "Method called.Running on a separate Thread args = " + server.monParameters.cmdArgs);
                cmonLog.debugLog(className, "startMonitor", "", "", "Creating OutputStream Object and haveing clientSocket Output stream");

                // In socket mode the client socket's output stream is wrapped as outToClient
                // before any data is produced.
                os = server.clientSocket.getOutputStream();

                cmonLog.debugLog(className, "startMonitor", "", "", "DataOutputStream Object outToclient.");
                outToClient = new DataOutputStream(os);

                commandLineParam = server.monParameters.cmdArgs;
            } else {
                cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);

                commandLineParam = executor.getMonParameters().cmdArgs;
            }

            // The single argument string is split into an array so that Getopt can parse it.
            String cmdStrings[] = cmonUtils.convertStringTOStringArray(commandLineParam);

            // Parse the options
            parseOption(cmdStrings);

            // Blocks in the polling loop until the monitor is closed, so startMonitor returns only
            // after monitoring ends.
            runOnce();
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
            logEvent("Critical", "exception to start the mOnitor");
            closeMonitor();
        }
    }

    /**
     * This method is used for stopping the method or exiting the monitor implementation
     */
    @Override
    public void closeMonitor() {
        // Shuts the fetch pool down first, then hands shutdown to the server, to the executor, or,
        // when neither exists, to System.exit.
        cmonLog.debugLogAlways(className, "closeMonitor", "", "", "method called");

        // shutdown lets running fetches finish but accepts no new tasks; the null check covers a
        // close before the first poll created the pool.
        if (executerService != null && !executerService.isShutdown()) {
            executerService.shutdown();
        }

        if (server != null) {
            cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
            server.endMonitorThread(strTestRun);
        } else if (executor != null) {
            cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
            executor.endMonitorThread();
        } else {
            cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
            System.exit(0);
        }
    }

    /**
     * Method print the stats data from getAllUrlData() method
     */
    private void printData() {
        cmonLog.debugLog(className, "printData", "", "", "Method Called.");

        try {
            // A false result means every URL failed or an exception occurred. Partial failures
            // still return true, and the line is sent with whatever fields were filled.
            if (!getAllUrlData()) {
                cmonLog.errorLog(className, "printData", "", "", "Response not found from url = " + Arrays.toString(baseURLPath));
                logEvent("Critical", "No data found that starts with given URL - " + Arrays.toString(baseURLPath));
                closeMonitor();
                return;
            }

            String monitorData;
            // dataModel is the instance that getAllUrlData filled during this poll.
            monitorData = dataModel.printResult();

            cmonLog.debugLog(className, "printData", "", "", "Data as: " + monitorData);

            // The newline ends one record per poll.
            sendData(monitorData + "\n");

        } catch (Exception e) {
            cmonLog.debugLog(className, "printData", "", "", "exception occured in printing attributes.");
            cmonLog.stackTraceLog(className, "printData", "", "", "Exception - ", e);
            logEvent("Critical", "Not able to generate data, please check the given url.");
        }
    }

    /**
     * This method is used for parsing the command line input
     */
    @Override
    public boolean parseOption(String cmdArgs[]) {

        cmonLog.debugLog(className, "parseOption", "", "", "Method called.");

        try {
            // One flag per option records whether it has been seen; each is passed to
            // getAndCheckOptArg on later occurrences, and the checks after the loop use them.
            boolean bolHostSet = false, bolPortSet = false, bolProxySet = false, bolUserSet = false, bolPasswordSet = false, bolPrefixSet = false, bolPrintLevelSet = false, bolIntervalSet = false, bolProxyUserSet = false, bolProxyPasswordSet = false, bolClusterSet = false;
            // Options followed by a colon take an argument; S, E and D are plain switches.
            Getopt getOpt = new Getopt(className, cmdArgs, "h:P:U:N:T:u:p:X:L:i:r:c:SED");
            

            /*
             * 'h:P:U:N:T:u:p:X:L:i:r:c:SED'
			 * h = Host name
			 * P = Port
			 * U = Proxy url as IP:Port
			 * N = Proxy username
			 * T = Proxy password
			 * u = Username
			 * p = Password
			 * X = prefix
			 * L = Print level
			 * i = interval
			 * r = accepted but ignored
			 * c = Cluster name
			 * S = Use https
			 * E = Password is encrypted
			 * D = Enable debug log
			 **/
            int c;
            while ((c = getOpt.getopt()) != -1) {
                switch (c) {
                    case 'h':

                        hostIp = getAndCheckOptArg(bolHostSet, c, getOpt);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the host  = " + hostIp);
                        bolHostSet = true;
                        break;
                    case 'P':
                        // A non-numeric port triggers usage and leaves port unchanged, which is 0
                        // if -P was not given earlier.
                        String strPort1 = getAndCheckOptArg(bolPortSet, c, getOpt);
                        try {
                            port = Integer.parseInt(strPort1);
                        } catch (NumberFormatException num) {
                            usage("Port should be numeric and value should be less then 65535.");
                        }
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the port  = " + port);
                        bolPortSet = true;
                        break;
                    case 'S':
                        urlPrefix = "https://";
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the https url");
                        break;
                    case 'U':
                        String proxy = null;
                        String arrProxy[] = null;
                        proxy = getAndCheckOptArg(bolProxySet, c, getOpt);
                        arrProxy = proxy.split(":");
                        if (arrProxy.length < 2) {
                            usage("Proxy Url should contain Proxy IP and Port as = IP:Port");
                        }
                        proxyHost = arrProxy[0];
                        try {
                            proxyPort = Integer.parseInt(arrProxy[1]);
                        } catch (NumberFormatException num) {
                            usage("Port should be numerica and value should be less then 65535.");
                        }
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Url=" + proxy);
                        bolProxySet = true;
                        break;
                    case 'N':
                        proxyUser = getAndCheckOptArg(bolProxyUserSet, c, getOpt);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Username = " + proxyUser);
                        bolProxyUserSet = true;
                        break;
                    case 'T':
                        proxyPassword = getAndCheckOptArg(bolProxyPasswordSet, c, getOpt);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Password = ******");
                        bolProxyPasswordSet = true;
                        break;
                    case 'u':
                        userName = getAndCheckOptArg(bolUserSet, c, getOpt);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Username = " + userName);
                        bolUserSet = true;
                        break;
                    case 'p':
                        password = getAndCheckOptArg(bolPasswordSet, c, getOpt);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Password = ******");
                        bolPasswordSet = true;
                        break;
                    case 'c':
                        clusterName = getAndCheckOptArg(bolClusterSet, c, getOpt);
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the cluster name- " + clusterName);
                        bolClusterSet = true;
                        break;
                    case 'X':
                        vecPrefix = getAndCheckOptArg(bolPrefixSet, c, getOpt);
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the vectorPrefix = " + vecPrefix);
                        // The word NOPREFIX, in any case, stands for an empty prefix.
                        if (vecPrefix.equalsIgnoreCase("NOPREFIX")) {
                            vecPrefix = "";
                        }
                        bolPrefixSet = true;
                        break;
                    case 'L':
                        printLevel = getAndCheckOptArg(bolPrintLevelSet, c, getOpt);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting print level = " + printLevel);
                        bolPrintLevelSet = true;
                        break;
                    case 'i':
                        String strInterval = getAndCheckOptArg(bolIntervalSet, c, getOpt);
                        bolIntervalSet = true;
                        // The interval is stored in milliseconds; the sleep in runOnce and the
                        // sample counts in the datapoint methods both use it that way.
                        interval = cmonUtils.ValidateInterval(strInterval);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the interval(ms) = " + interval);
                        break;
                    case 'E':
                        isEncryptedPassword = true;
                        cmonLog.debugLog(className, "parseOption", "", "", "Setting the Encrypted Password.");
                        break;
                    case 'D':
                        cmonConfig.addConfigParam("debugFlag", "on");
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the debug on");
                        break;
                    case '?':
                        cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
                        usage("Invalid option -" + (char) getOpt.getOptopt());
                        break;

                } // endSwitch

            } // endWhile : Arguments parsed

            // Option rules checked after parsing: host and cluster are required, a proxy needs
            // both a proxy user and a proxy password, and basic-auth user and password must be
            // given together or not at all.
            if (!bolHostSet || !bolClusterSet) {
                this.usage("Mandatory option [-h <hostName> -c <cluster Name>] is missing.");
            }
            if (bolProxySet) {
                if (!(bolProxyUserSet && bolProxyPasswordSet)) {
                    this.usage("Username and Password are required for proxy connection.");
                }
            }

            if (bolUserSet) {
                if (!(bolPasswordSet)) {
                    this.usage("For basic authentication Username or Password is required.");
                }
            } else {
                if (bolPasswordSet) {
                    this.usage("For basic authentication Username or Password is required.");
                }
            }

        }// end try
        catch (Exception e) {
            // Returns false only when an exception escapes; a failed rule check calls usage and
            // still reaches return true unless usage ended the process.
            cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
            return false;
        }
        return true;
    }

    /**
     * Decrypts the password if it is encrypted.
     */
    @Override
    public synchronized String getPassword() {
        // Called for each authenticated request. With -E the stored value is decrypted each time
        // it is read; otherwise it is returned as given.
        cmonLog.debugLog(className, "getPassword", "", "", "method called");

        if (isEncryptedPassword) {
            return cmonUtils.decryptText(password);
        }

        return password;
    }

    /**
     * Fetch task for one URL, run on a pool thread by invokeAll. It only downloads; all parsing
     * happens afterwards on the polling thread.
     */
    class CloudantDataReader implements Callable<String> {
        String url;

        CloudantDataReader(String url) {
            this.url = url;
        }

        @Override
        public String call() throws Exception {

            // Returns the response body, an empty string on the failures sendRequestToServer
            // handles itself, or null if an exception escapes it.
            String responseContent = null;
            try {
                responseContent = sendRequestToServer(url);
            } catch (Exception e) {
                cmonLog.stackTraceLog(className, "call", "", "", "caught exception in execution request = " + url, e);
            }
            return responseContent;
        }

        /**
         * Installs a newly initialised SSL context as the JVM-wide default for HttpsURLConnection.
         * Passing null key and trust managers to init makes the context use the defaults. It runs
         * before every request and can run on several pool threads at once.
         */
        private void doSslHandshake() {

            cmonLog.debugLog(className, "doSslHandshake", "", "", "method called.");
            try {

                // Install an SSL context that uses the default trust managers
                try {
                    SSLContext sc = SSLContext.getInstance("SSL");
                    sc.init(null, null, new java.security.SecureRandom());
                    HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
                } catch (Exception e) {
                    cmonLog.stackTraceLog(className, "doSslHandshake", "", "", "Exception in ssl handshake: - ", e);
                }
            } catch (Exception e) {
                cmonLog.stackTraceLog(className, "doSslHandshake", "", "", "Caught Exception : - ", e);
            }

        }

        private String sendRequestToServer(String request) {

            cmonLog.debugLog(className, "sendRequestToServer", "", "", "Method called for request = " + request);

            URL url = null;
            URLConnection connection = null;
            String responseData = "";
            int responseCode = 0;

            try {
                url = new URL(request);
                cmonLog.debugLog(className, "sendRequestToServer", "", "", "Making connection using URL = " + url.toString());

                // The default socket factory has to be in place before openConnection so that an
                // https connection picks it up.
                doSslHandshake();

                // A non-empty proxyHost, set only by -U, routes the request through an HTTP proxy.
                if (null != proxyHost && !proxyHost.equals("")) {
                    cmonLog.debugLog(className, "sendRequestToServer", "", "", "ProxyIP is = " + proxyHost + ", Proxy Port is = " + proxyPort + ", Proxy Username = " + proxyUser + ", Proxy Password is = ******");
                    Authenticator authenticator = new Authenticator() {
                        @Override
                        public PasswordAuthentication getPasswordAuthentication() {
                            // Only proxy challenges get the proxy credentials; server
                            // authentication is sent separately through the Authorization header
                            // below.
                            if(getRequestorType() != RequestorType.PROXY)
                                return null;
                            return (new PasswordAuthentication(proxyUser, proxyPassword.toCharArray()));
                        }
                    };
                    // Authenticator.setDefault is process-wide, so the proxy credentials set here
                    // answer every proxy authentication challenge in the JVM.
                    Authenticator.setDefault(authenticator);

                    connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));

                } else {
                    connection = url.openConnection();
                }

                // Basic auth header: "user:password" is Base64 encoded from the platform default
                // charset bytes. For example, user a and password b give "a:b", which encodes to
                // YTpi.
                if (null != userName && !userName.equals("")) {
                    byte[] encodeString = Base64.encodeBytesToBytes((userName + ":" + getPassword()).getBytes());

                    String encodeBytes = new String(encodeString);
                    connection.setRequestProperty("Authorization", "Basic " + encodeBytes);
                }

                cmonLog.debugLog(className, "sendRequestToServer", "", "", "Successfully connected using URL = " + url.toString());

                connection.setDoInput(true);
                connection.setUseCaches(false);

                cmonLog.debugLog(className, "sendRequestToServer", "", "", "Request send to following URL = " + request);

                /**
                 * Check whether the connection is HTTP URL connection or not
                 */
                if (connection instanceof HttpURLConnection) {

                    HttpURLConnection httpConnection = (HttpURLConnection) connection;

                    // Redirects are not followed for this connection, so a 3xx reply reaches the
                    // non-200 branch and yields an empty result.
                    httpConnection.setInstanceFollowRedirects(false);
                    cmonLog.debugLog(className, "sendRequestToServer", "", "", "Follow redirection = " + HttpURLConnection.getFollowRedirects());

                    // getHeaderField sends the request and reads the response headers, so the auth
                    // header and redirect setting above must already be set by this point.
                    String cookieValue = httpConnection.getHeaderField("Set-Cookie");

                    cmonLog.debugLog(className, "sendRequestToServer", "", "", "Cookie value in the response is (Set-Cookie header) = " + cookieValue);

                    String backendLoc = httpConnection.getHeaderField("Backend-Location");
                    cmonLog.debugLog(className, "sendRequestToServer", "", "", "Backend-Location value in the response (Backend-Location header) = " + backendLoc);

                    /**
                     * Get the response code
                     */
                    responseCode = httpConnection.getResponseCode();

                    cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = " + responseCode);

                    /*
                     * If response code is 200 then read the response
                     */
                    if (responseCode == 200) {

                        cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = " + responseCode);

                        // get the inputStream
                        InputStream is = connection.getInputStream();

                        // Reads in 1 KB chunks until read returns -1, turning each chunk into text
                        // with the platform default charset; the finally block closes the stream
                        // even if a read fails.
                        byte[] buffer = new byte[1024];
                        StringBuffer responseBuffer = new StringBuffer("");
                        int responseSize = 0;

                        /*
                         * Read the response till EOF
                         */
                        try {
                            while ((responseSize = is.read(buffer)) != -1) {
                                responseBuffer.append(new String(buffer, 0, responseSize));
                            }
                        } finally {
                            is.close();
                        }

                        responseData = responseBuffer.toString();

                        cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response content is = " + responseData);

                        return responseData;

                    } else {
                        cmonLog.errorLog(className, "sendRequestToServer", "", "", "bad response status code is = " + responseCode);
                        logEvent("Critical", "bad Response code :" + responseCode + " from URL:" + request);
                        return "";
                    }
                }
            } catch (MalformedURLException malExp) {
                cmonLog.debugLog(className, "sendRequestToServer", "", "", "MalformedURLException is = " + malExp);
                cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "MalformedURLException - ", malExp);
                logEvent("Critical", "MalformedURLException :" + request);
            } catch (IOException io) {
                cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ", io);
                return "";
            } catch (Exception e) {
                cmonLog.debugLog(className, "sendRequestToServer", "", "", "Unable to establish connection= :" + responseCode);
                cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ", e);
                logEvent("Critical", "Unable to establish connection to the url :" + request);
                return "";
            }
            // Also reached when the connection is not an HttpURLConnection, because no request is
            // made in that case.
            return "";
        }
    }

    /**
     * Method hits all url of
     * disk_use , kv_emits , map_doc , rate/status_code , rate/verb , response_time , rps , wps
     * and sending the data in json format to getJSONObject().
     */
    private boolean getAllUrlData() {
        cmonLog.debugLog(className, "getAllUrlData", "", "", "method called.");

        // Counts URLs whose reply could not be turned into JSON or parsed; it is compared with the
        // URL count at the end.
        int countOfURLFail = 0;

        try {
            // A new model per poll keeps the previous poll's values out of this record.
            dataModel = new CloudantDataModel(); // Update the data model for new data.
            List<Callable<String>> listCallable = new ArrayList<Callable<String>>();
            for (String url : baseURLPath) {
                listCallable.add(new CloudantDataReader(url));
            }
            if (executerService == null) {
                cmonLog.debugLogAlways(className, "getAllUrlData", "", "", "Creating thread pool with " + baseURLPath.length + " threads.");
                // One thread per URL, eight here, so all requests of a poll can run at the same
                // time.
                executerService = Executors.newFixedThreadPool(baseURLPath.length);
            }
            // invokeAll waits until every task has finished and returns the futures in the same
            // order as listCallable, which is also the order of baseURLPath.
            List<Future<String>> futureList = executerService.invokeAll(listCallable);

            for (Future<String> f : futureList) {
                if (f.isDone()) {
                    // Because call catches its own exceptions, get returns the body, "", or null
                    // rather than throwing for a failed request.
                    String responseData = f.get();
                    // Create JSON object from the url response data
                    JSONObject jsonObj = getJSONObject(responseData);
                    if (null == jsonObj) {
                        // indexOf maps the future back to its position, which is the index of the
                        // URL it fetched.
                        cmonLog.errorLog(className, "getAllUrlData", "", "", "Response is not in JSON format, found from url = " + baseURLPath[futureList.indexOf(f)]);
                        countOfURLFail++;
                        continue;
                    }
                    if (!parseJsonData(jsonObj)) {
                        countOfURLFail++;
                        cmonLog.errorLog(className, "getAllUrlData", "", "", "Monitor unable to parse json as :- " + jsonObj); // computation fail

                    }
                }
            }
            // Failure is reported only when all eight URLs fail. For example, with 3 failures the
            // method still returns true and the remaining values are printed.
            if (baseURLPath.length == countOfURLFail) {
                cmonLog.errorLog(className, "getAllUrlData", "", "", "All url data parsing is failed so going to close monitor.");
                return false;
            }
            return true;
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "getAllUrlData", "", "", "Caught Exception: ", e);
            return false;
        }
    }

    //This api is for getting data for Used Disk Space and Free Disk Space from given JSON Array
    private double getDataPointResultForDisk(JSONArray dataPointArr, long timeDiff) {
        cmonLog.debugLog(className, "getDataPointResultForDisk", "", "", "method called.");
        // Returns the newest non-null value within the last interval's worth of samples, converted
        // from bytes to GiB; 0 if all of those samples are null or an exception occurs.
        double dataPointValue = 0;
        try {
            int length = dataPointArr.size();
            cmonLog.debugLog(className, "getDataPointResultForDisk", "", "", "Total sample count getting is : - " + length);
            // The cast applies to timeDiff before the division. Example: start 1000, end 1600 and
            // 60 datapoints give a 10-unit period, treated as seconds by the next step. An empty
            // array divides by zero, is caught, and returns 0.
            int samplePeriod = (int) timeDiff / length;
            cmonLog.debugLog(className, "getDataPointResultForDisk", "", "", "Granularity calculating is : - " + samplePeriod + " secs.");
            // This is the number of newest samples that fit in one polling interval, which is in
            // milliseconds. Example: interval 60000 with a 10 s period gives 60000 / 10000 = 6. A
            // zero period throws here. An interval shorter than one period gives 0, which is
            // raised to 1 below; a count above the samples given is lowered to their number.
            int requiredSampleCount = (int) interval / (1000 * samplePeriod);

            if (requiredSampleCount <= 0) {
                requiredSampleCount = 1;
            }
            if (requiredSampleCount > length) {
                requiredSampleCount = length;
            }
            cmonLog.debugLog(className, "getDataPointResultForDisk", "", "", "Required Sample Count is : - " + requiredSampleCount);
            long timeSample = 0;
            // Walks back from the last (newest) entry for at most requiredSampleCount entries.
            // Example: with 60 entries and a count of 6, indices 59 down to 54 are visited, and
            // the loop stops at the first non-null value.
            for (int i = length - 1; requiredSampleCount > (length - 1 - i); i--) {
                // Each datapoint is a two-element array: index 0 is the value, index 1 is its
                // timestamp.
                timeSample = (Long) ((JSONArray) dataPointArr.get(i)).get(1);

                // Check if data point value is null or not
                if (((JSONArray) dataPointArr.get(i)).get(0) == null) {
                    cmonLog.debugLog(className, "getDataPointResultForDisk", "", "", "Data time Sample : - " + timeSample + " , Data value : - null");
                } else {
                    dataPointValue = (Double) ((JSONArray) dataPointArr.get(i)).get(0);
                    cmonLog.debugLog(className, "getDataPointResultForDisk", "", "", "Data time Sample : - " + timeSample + " , Data value : - " + dataPointValue + " bytes.");
                    break;
                }
            }
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "getDataPointResultForDisk", "", "", "Caught Exception", e);
            return 0;
        }
        // Divides by 1024^3, for example 5368709120 bytes becomes 5.0.
        return dataPointValue / (1024 * 1024 * 1024);
    }

    // This api is for getting data of all monitor except Used Disk Space and Free Disk Space
    private boolean getDataPointResult(JSONArray dataPointArr, long timeDiff) {
        // Same window selection as getDataPointResultForDisk, but every non-null value in the
        // window is kept rather than only the newest one.
        cmonLog.debugLog(className, "getDataPointResult", "", "", "method called.");
        try {
            int length = dataPointArr.size();
            cmonLog.debugLog(className, "getDataPointResult", "", "", "Total sample count getting is : - " + length);
            int samplePeriod = (int) timeDiff / length;
            cmonLog.debugLog(className, "getDataPointResult", "", "", "Granularity calculating is : - " + samplePeriod + " secs.");
            int requiredSampleCount = (int) interval / (1000 * samplePeriod);

            if (requiredSampleCount <= 0) {
                requiredSampleCount = 1;
            }
            if (requiredSampleCount > length) {
                requiredSampleCount = length;
            }
            cmonLog.debugLog(className, "getDataPointResult", "", "", "Required Sample Count is : - " + requiredSampleCount);
            // Sized to the window; arrCount counts how many entries are filled, since null samples
            // are skipped.
            String dataPointValueArr[] = new String[requiredSampleCount];
            int arrCount = 0;
            long timeSample = 0;
            // Walks newest to oldest, so dataPointValueArr holds the values in reverse time order.
            for (int i = length - 1; requiredSampleCount > (length - 1 - i); i--) {

                timeSample = (Long) ((JSONArray) dataPointArr.get(i)).get(1);

                // Check if data point value is null or not
                if (((JSONArray) dataPointArr.get(i)).get(0) == null) {
                    cmonLog.debugLog(className, "getDataPointResult", "", "", "Data time Sample : - " + timeSample + " , Data value is : - null");
                } else {
                    double dataPointValue = 0;
                    dataPointValue = (Double) ((JSONArray) dataPointArr.get(i)).get(0);
                    dataPointValueArr[arrCount] = cmonUtils.fmtDouble(dataPointValue) + "";
                    arrCount++;
                    cmonLog.debugLog(className, "getDataPointResult", "", "", "Data time Sample : - " + timeSample + " , Data value : - " + dataPointValue);
                }
            }

            // Adding values to responce Time object for same stats type metrices
            for (int i = 0; i < arrCount; i++) {
                cmonLog.debugLog(className, "getDataPointResult", "", "", "Data is setting is: - " + dataPointValueArr[i]);
                responseTimesData.setCurrData(cmonLog, cmonUtils, dataPointValueArr[i] + "");
            }

        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "getDataPointResult", "", "", "Caught Exception", e);
            // On failure parseJsonData leaves the result for this target as an empty string.
            return false;
        }
        return true;
    }

    /**
     * Method parse the JSON data to get time and all stats
     */
    private boolean parseJsonData(JSONObject obj) {
        cmonLog.debugLog(className, "parseJsonData", "", "", "method called.");
        try {
            // start and end must be present JSON integers; a missing one throws, is caught, and
            // makes this reply count as failed in getAllUrlData.
            long stime = (Long) obj.get("start");
            long etime = (Long) obj.get("end");
            cmonLog.debugLog(className, "parseJsonData", "", "", "Data Sample exist in url from start time - " + stime + " , to end time - " + etime);
            // The span covered by the datapoints; the two datapoint methods divide it by the
            // sample count to get the sample period.
            long timeDiff = etime - stime;

            JSONArray targetResponseArray = (JSONArray) obj.get("target_responses");
            cmonLog.debugLog(className, "parseJsonData", "", "", "Target response is getting as: - " + targetResponseArray.toJSONString() + " Array size as: - " + targetResponseArray.size());

            String resultValue = "";
            for (int i = 0; i < targetResponseArray.size(); i++) {
                String target = (String) ((JSONObject) targetResponseArray.get(i)).get("target");
                JSONArray dataPointValue = (JSONArray) ((JSONObject) targetResponseArray.get(i)).get("datapoints");
                // The stat name is the text after the first space; for example "x GET" gives
                // "GET". With no space, indexOf returns -1, so the whole target is used.
                String statsType = target.substring(target.indexOf(' ') + 1);
                cmonLog.debugLog(className, "parseJsonData", "", "", "Stats Type is getting as: - " + statsType);
                resultValue = "";

                // Disk targets are matched by prefix and take a single newest value in GiB,
                // formatted by fmtDouble.
                if (statsType.startsWith("Used disk space")) {
                    double dataPointResultVal = getDataPointResultForDisk(dataPointValue, timeDiff);
                    dataModel.setUsedDiskSpace(cmonUtils.fmtDouble(dataPointResultVal) + ""); // converting bytes(decimal point) to GB adding it in data model object

                } else if (statsType.startsWith("Free disk space")) {
                    double dataPointResultVal = getDataPointResultForDisk(dataPointValue, timeDiff);
                    dataModel.setFreeDiskSpace(cmonUtils.fmtDouble(dataPointResultVal) + ""); // converting bytes(decimal point) to GB adding it in data model object
                } else {

                    // Non-disk targets go through responseTimesData. After each read, init is
                    // called, the same call runOnce makes when it sets the object up, so every
                    // target starts from that state.
                    if (getDataPointResult(dataPointValue, timeDiff)) {
                        resultValue = responseTimesData.getCurrData();
                        responseTimesData.init();
                    }

                    // Exact name match selects the model field; a name that matches none of these
                    // is read but not stored.
                    if (statsType.equals("Key:value pairs emitted per second from map functions")) {
                        dataModel.setKeyValueEmittedPerSec(resultValue);
                    } else if (statsType.equals("Documents per second through map functions")) {
                        dataModel.setMapDocPerSec(resultValue);
                    } else if (statsType.equals("2xx")) {
                        dataModel.setStatusCode2XX(resultValue);
                    } else if (statsType.equals("3xx")) {
                        dataModel.setStatusCode3XX(resultValue);
                    } else if (statsType.equals("4xx")) {
                        dataModel.setStatusCode4XX(resultValue);
                    } else if (statsType.equals("5xx")) {
                        dataModel.setStatusCode5XX(resultValue);
                    } else if (statsType.equals("GET")) {
                        dataModel.setRequestGet(resultValue);
                    } else if (statsType.equals("POST")) {
                        dataModel.setRequestPost(resultValue);
                    } else if (statsType.equals("PUT")) {
                        dataModel.setRequestPut(resultValue);
                    } else if (statsType.equals("DELETE")) {
                        dataModel.setRequestDelete(resultValue);
                    } else if (statsType.equals("COPY")) {
                        dataModel.setRequestCopy(resultValue);
                    } else if (statsType.equals("HEAD")) {
                        dataModel.setRequestHead(resultValue);
                    } else if (statsType.equals("Response Time (ms)")) {
                        dataModel.setResponseTime(resultValue);
                    } else if (statsType.equals("Document Reads Per Second")) {
                        dataModel.setDocReadPerSec(resultValue);
                    } else if (statsType.equals("Document Writes Per Second")) {
                        dataModel.setDocWritePerSec(resultValue);
                    }
                }
            }

            // True means the reply had the expected shape; individual targets that failed inside
            // the datapoint methods do not change this result.
            return true;
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "parseJsonData", "", "", "Caught Exception", e);
        }
        return false;
    }

    public static void main(String[] args) {
        // Stand-alone mode: output goes to stdout through outToClient, and with no server or
        // executor set, closeMonitor ends the process with System.exit.
        cm_ibm_cloudant_stats obj = new cm_ibm_cloudant_stats();
        obj.bolRunningAsThread = false;
        obj.os = System.out;
        obj.outToClient = new DataOutputStream(obj.os);
        // Options are parsed before runOnce so that host, cluster and interval are set before the
        // first URL build.
        obj.parseOption(args);
        obj.isFromMain = true;
        obj.runOnce();
    }
}
