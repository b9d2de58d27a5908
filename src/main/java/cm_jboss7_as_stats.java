/*
 * Polls an application server's HTTP management interface for JDBC connection pool statistics and
 * reports them as numbered lines to a client socket, an executor or standard output. parseOption
 * fills the connection, credential, proxy, filter and prefix settings first. startMonitor or main
 * then either prints one header of vector names through printVector, or loops in runOnce, calling
 * printData every interval. Each print first lists the data source names (getAllDataSource), then
 * fetches and parses each pool's statistics (getDataSourceStats, sendRequestToServer,
 * parseJsonData). indexResultMap persists across calls, so a name keeps the index it first
 * received.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONObject;

/**
 * The mode is fixed by the constructor used: the server-thread constructor sets server, the
 * executor constructor sets executor, and the no-argument one leaves both null. startMonitor and
 * closeMonitor choose their path from which of these is non-null.
 */
public class cm_jboss7_as_stats extends cm_http_monitor implements Monitor {

	/**
	 * Set by -h; host part of every request URL.
	 */
	private String hostIp = "";
	/**
	 * Set by -P; stays 0 if -P is never given, and 0 is then written into the URLs.
	 */
	private int port;

	/**
	 * Every URL built here starts with this value, and nothing in this class changes it.
	 */
	private String urlPrefix = "http://";
	/**
	 * Set by -s; parseOption only accepts "datasources" (case-insensitive), and the print methods
	 * fetch data only for that value.
	 */
	private String statsType = "";
	/**
	 * Set by -X; when non-empty, it is joined before each data source name with strVectorSeparator
	 * to form the vector name.
	 */
	private String vecPrefix = "";
	/**
	 * Written by getAllDataSource and reused only in error messages when the listing fails.
	 */
	private String baseURLPath;
	private boolean bolRunningAsThread = true; //whether running as seperate thread or from main

	private OutputStream os = null;

	/**
	 * Key set of the "data-source" JSON object from the last listing; getDataSourceStats iterates
	 * it, so getAllDataSource must succeed first.
	 */
	private Set<String> dataSources;
	/**
	 * Built from -S and -F as comma-split name lists; null until the option is given with a
	 * non-empty value.
	 */
	private ArrayList<String> positiveFiltersList = null;
	private ArrayList<String> negativeFiltersList = null;
	/**
	 * Maps each vector name to its index; a new name gets the current map size, so the first three
	 * names seen get 0, 1 and 2, and the indices persist across polling cycles.
	 */
	private HashMap<String, Integer> indexResultMap = new HashMap<String, Integer>();

	/**
	 * className is set before configureLogsAndParam because the debug and error log names are
	 * derived from it.
	 */
	public cm_jboss7_as_stats(Server server) {
		this.server = server;
		className = "cm_jboss7_as_stats";
		debugLogfileName = className + "_debug";
		errorLogfileName = className + "_error";
		configureLogsAndParam(server.monParameters);
	}

	public cm_jboss7_as_stats(MonitorExecutor executor) {
		this.executor = executor;
		className = "cm_jboss7_as_stats";
		debugLogfileName = className + "_debug";
		errorLogfileName = className + "_error";
		configureLogsAndParam(executor.getMonParameters());
	}

	/**
	 * Standalone constructor used by main; passes null parameters, and because server and executor
	 * stay null, closeMonitor exits the JVM.
	 */
	public cm_jboss7_as_stats() {
		className = "cm_jboss7_as_stats";
		debugLogfileName = className + "_debug";
		errorLogfileName = className + "_error";
		configureLogsAndParam(null);
	}

	private boolean getAllDataSource() {
		try {
			cmonLog.debugLog(className, "getAllDataSource", "", "", "Method called.");
			baseURLPath =  urlPrefix+hostIp+":"+port+"/management/subsystem/datasources/data-source/";
			String response =  sendRequestToServer(baseURLPath);
			JSONObject jsonObject = getJSONObject(response);
			if(jsonObject == null) {
				cmonLog.errorLog(className, "getAllDataSource", "", "", "Unable to get JSON object from response - "+ response);
				return false;
			}
			JSONObject dataSourceJson = null;
			if(jsonObject.containsKey("data-source")) {
				dataSourceJson = (JSONObject) jsonObject.get("data-source");
			} else {
				return false;
			}
			dataSources = dataSourceJson.keySet();
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAllDataSource", "", "", "Caught Exception in getting data sources", e);
		}
		return false;
	}

	/**
	 * The name is appended unchanged. include-runtime=true is added to the pool statistics path.
	 */
	private String getDataSourceUrl(String dataSourceName) {
		cmonLog.debugLog(className, "getDataSourceUrl", "", "", "method called.data-source name - " + dataSourceName);
		return urlPrefix + hostIp + ":" + port + "/management/subsystem/datasources/data-source/" + dataSourceName + "/statistics/pool?include-runtime=true";
	}

	/**
	 * Performs a GET and returns the response body. It returns an empty string when the connection
	 * is not HTTP, when the status is not 200, or when any exception is caught. A proxy is used
	 * only when proxyHost is non-empty. The connection is disconnected in every case.
	 */
	public String sendRequestToServer(String request) {
		cmonLog.debugLog(className, "sendRequestToServer", "", "", "Method called for request = " + request);
		int responseCode = 0;
		URLConnection connection = null;
		String newLine = "";
		String strResponse = "";
		try {
			URL url = new URL(request);
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Making connection using URL = " + url.toString());
			doSslHandshake();
			// An empty proxyHost means a direct connection.
			if((proxyHost != null) && (!proxyHost.equals(""))) {
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "ProxyIP is = " + proxyHost + ", Proxy Port is = " + proxyPort + ", Proxy Username = " + proxyUser + ", Proxy Password is = ******" );
				connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost ,proxyPort)));
			} else {
				connection = url.openConnection();
			}
			// The password is decrypted on each authentication challenge when -E was given, so
			// only the encrypted form is held in the field. Authenticator.setDefault is JVM-wide,
			// so it affects every monitor running in the same process.
			Authenticator.setDefault(new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					if (getRequestorType() == Authenticator.RequestorType.PROXY) {
						if (isEncryptedPassword)
							return new PasswordAuthentication(proxyUser, cmonUtils.decryptText(proxyPassword).toCharArray());
						else
							return new PasswordAuthentication(proxyUser, proxyPassword.toCharArray());
					}
					if (isEncryptedPassword)
						return new PasswordAuthentication(userName, cmonUtils.decryptText(password).toCharArray());
					else
						return new PasswordAuthentication(userName, password.toCharArray());
				}
			});
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Successfully connected using URL = " + url.toString());

			// Disabling caches makes each polling cycle fetch fresh statistics.
			connection.setDoInput(true);
			connection.setUseCaches(false);

			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Request send to following URL = " + request);
			// Only HTTP connections are read; any other connection type yields an empty response.
			if (!(connection instanceof HttpURLConnection)) {
				return "";
			}
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			// Redirects are not followed for this connection, so a redirect status falls into the
			// non-200 branch below.
			httpConnection.setInstanceFollowRedirects(false);
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Follow redirection = " + HttpURLConnection.getFollowRedirects());

			// Reading a header field makes the connection send the request, so these values come
			// from the server's response.
			String setCookie = httpConnection.getHeaderField("Set-Cookie");
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Cookie value in the response is (Set-Cookie header) = " + setCookie);

			String backend = httpConnection.getHeaderField("Backend-Location");
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Backend-Location value in the response (Backend-Location header) = " + backend);
			responseCode = httpConnection.getResponseCode();
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = " + responseCode);
			// Any status other than 200 is reported as a Critical event and returns an empty body,
			// which callers then fail to parse as JSON.
			if(responseCode != 200) {
				cmonLog.errorLog(className, "sendRequestToServer", "", "", "bad response status code is = " + responseCode);
				logEvent("Critical","bad Response code :"+ responseCode + " from URL:"+request);
				return "";
			} else
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = " + responseCode);
			// read the whole response body
			InputStream in = connection.getInputStream();

			byte[] b = new byte[1024];
			int count = 0;
			StringBuffer sb = new StringBuffer("");
			// Reads up to 1024 bytes at a time and appends each chunk until read returns -1 at end
			// of stream.
			while ((count = in.read(b)) != -1) {
				sb.append(new String(b, 0, count));
			}
			in.close();
			newLine = sb.toString();
			// the response is 	now in the string newLine.
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response content is = " + newLine);
			strResponse = newLine;
		}
		catch (MalformedURLException mue)
		{
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "MalformedURLException is = " + mue);
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "MalformedURLException - ", mue);
			logEvent("Critical", "MalformedURLException :"+ request);
		}
		catch (IOException ioe)
		{
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ", ioe);
		}
		catch (Exception e)
		{
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Unable to establish connection= :"+ responseCode);
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ", e);
			logEvent("Critical", "Unable to establish connection to the url :"+request);
		}
		finally
		{
			if (connection instanceof HttpURLConnection)
				((HttpURLConnection) connection).disconnect();
		}

		return strResponse;
	}

	/**
	 * Sends one request per data source name. Names whose response does not parse as JSON are
	 * logged and left out, so the map can have fewer entries than dataSources. If dataSources is
	 * null, size() throws before the map is created and null is returned, which both print methods
	 * treat as failure.
	 */
	private HashMap<String, Model> getDataSourceStats() {
		HashMap<String, Model> jbossJdbcPoolStatsMap = null;
		try {
			int dataSourceSize = dataSources.size();
			cmonLog.debugLog(className, "getDataSourceStats", "", "", "method called.Number fo data-sources -> " + dataSourceSize);
			jbossJdbcPoolStatsMap = new HashMap<String, Model>();
			for(String dataSource : dataSources) {
				String url = getDataSourceUrl(dataSource);
				String response = sendRequestToServer(url);
				JSONObject jsonObject = getJSONObject(response);
				if(jsonObject != null) {
					JBossJdbcPoolModel jbossJdbcPoolModel = parseJsonData(jsonObject);
					cmonLog.debugLog(className, "getDataSourceStats", "", "", "Jdbc pool stats for data-source " + dataSource + " stats: - " +  jbossJdbcPoolModel);
					jbossJdbcPoolStatsMap.put(dataSource, jbossJdbcPoolModel);
				} else {
					cmonLog.errorLog(className, "getDataSourceStats", "", "", "Unable to get json response of datasource - " + dataSource);
				}
			}
			return jbossJdbcPoolStatsMap;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getDataSourceStats", "", "", "Caught Exception in getting Data Source Stats", e);
		}
		return jbossJdbcPoolStatsMap;
	}

	@Override
	public void usage(String error) {
		cmonLog.errorLog(className, "usage", "", "", error);
		logEvent("Critical","Error: Usage - " + className + " -h <hostname> -P <port> -s <Stats Type ex:- datasources> [-u username] [-p password] [-U proxyurl:ip -N proxyUserName -T proxyPassword] [ -L header/data] [ -i Interval in seconds] [-d - to enable debug log][-X -prefix]");
		logEvent("Critical","Error:" + error);
		closeMonitor();
	}

	/**
	 * The test-over check runs before each print, and the heartbeat or executor check runs after
	 * it. Any of them ends the loop through closeMonitor. interval is used directly as the sleep
	 * time in milliseconds. An exception anywhere, including an interrupted sleep, also closes the
	 * monitor.
	 */
	public void runOnce() {
		cmonLog.debugLog(className, "runOnce", "", "", "Method called.");
		try {
			while (true) {
				int testStatus = cmonUtils.isTestOver(strTestRun, partitionID);
				if(testStatus == 1) {
					cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
					closeMonitor();
					break;
				}
				printData();
				if(server != null) {
					if(server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED) {
						cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					}
				} else if(executor != null && executor.isMonitorOver()) {
					cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
					closeMonitor();
					break;
				}
				cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = "+interval);
				Thread.sleep(interval);
			}
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception - ", e);
			logEvent("Critical","Not able to get data, please check the given url.");
			closeMonitor();
		}
	}


	/**
	 * In server mode, output goes to the client socket wrapped in outToClient and arguments come
	 * from server.monParameters; otherwise both come from the executor. A print level of "header"
	 * prints the vector list once; any other level starts the polling loop.
	 */
	public void startMonitor() {
		cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
		try {
			String args = null;
			//If running as a seperate thread, then we have to get Object of outputStream using server
			if(server != null) {
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called.Running on a separate Thread args = "+ server.monParameters.cmdArgs);
				//write to clientSocket
				cmonLog.debugLog(className, "startMonitor", "", "", "Creating OutputStream Object and haveing " +
						"clientSocket Output stream");
				os = server.clientSocket.getOutputStream();
				cmonLog.debugLog(className, "startMonitor", "", "", "DataOutputStream Object outToclient.");
				outToClient = new DataOutputStream(os);
				args = server.monParameters.cmdArgs;
			} else { //Running from executor
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  ="+executor.getMonParameters().cmdArgs);
				args = executor.getMonParameters().cmdArgs;
			}
			parseOption(cmonUtils.convertStringTOStringArray(args));
			if (printLevel.equalsIgnoreCase("header"))
				printVector();
			else
				runOnce();
		}  catch (Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
			logEvent("Critical", "exception to start the mOnitor");
			closeMonitor();
		}
	}

	/**
	 * In a server thread it asks the server to end the thread for strTestRun; under an executor it
	 * ends the executor's thread. Only in standalone mode does it exit the JVM with status 0.
	 */
	public void closeMonitor(){
		cmonLog.debugLogAlways(className, "closeMonitor", "", "", "method called");
		if (server != null){
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			server.endMonitorThread(strTestRun);//to stop the Monitor. 
		}
		else if(executor != null) {
			cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			executor.endMonitorThread();
		}
		else {
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
			System.exit(0);
		}
	}

	/**
	 * Returns true when the vector should be skipped. A non-empty negative list takes precedence:
	 * only names in it are skipped, and the positive list is ignored. Otherwise a non-empty
	 * positive list skips every name not in it, and with neither list nothing is skipped. For
	 * example, with -S dsA, "dsB" is skipped. Positive matches compare trimmed strings, while
	 * negative matches compare exactly.
	 */
	private boolean isPostiveAndNegativeFilter(String vector) {
		cmonLog.debugLog(className, "isPostiveAndNegativeFilter", "", "", "Method started. vector Name " + vector);
		if((negativeFiltersList == null) || (negativeFiltersList.size() == 0)) {
			if((positiveFiltersList == null) || (positiveFiltersList.size() == 0))
				return false;
			boolean tempResult = false;
			for(int i = 0; i< positiveFiltersList.size(); i++) {
				if(vector.trim().equals(positiveFiltersList.get(i).toString().trim())) {
					cmonLog.debugLog(className, "check", "", "", "found positive vector - "+vector);
					tempResult = true;
					break;
				}
			}
			if(tempResult == false)
				return true;
		} else {
			boolean tempResult = false;
			for(int i = 0; i< negativeFiltersList.size(); i++) {
				if(vector.equals(negativeFiltersList.get(i))) {//TODO:: should i compare like vector.trim().equals(negativeFiltersList.get(i))
					cmonLog.debugLog(className, "isPostiveAndNegativeFilter", "", "", "found negative vector - "+vector);
					tempResult = true;
					break;
				}
			}
			if(tempResult)
				return true;
		}
		return false;
	}

	/**
	 * Emits a single header line of "index:name" pairs, each followed by a space, such as "0:dsA
	 * 1:dsB " plus a newline. It performs the same listing and fetching as printData, so the
	 * numbering matches the later data lines.
	 */
	private void printVector() {
		cmonLog.debugLog(className, "printVector", "", "", "Method Called.");
		try {
			StringBuffer vector = new StringBuffer();
			HashMap<String,Model> outPutMap = null;
			// Only the datasources type fills outPutMap; for any other type it stays null and
			// takes the failure branch.
			if(statsType.equalsIgnoreCase("datasources")) {
				boolean boolData = getAllDataSource();
				if(!boolData) {
					cmonLog.errorLog(className, "printVector", "", "", "Response not found from url = "+baseURLPath);
					logEvent("Critical","No data found that starts with given URL - "+ baseURLPath);
					closeMonitor();
					return;
				}
				outPutMap = getDataSourceStats();
			}
			if((outPutMap == null) || (outPutMap.size() == 0)) {
				cmonLog.errorLog(className, "printVector", "", "", "Unable to get info for data-source.");
				logEvent("Critical","Unable to get info for data-source.");
				closeMonitor();
				return;
			}
			String vecName;
			for(String key : outPutMap.keySet()) {
				vecName = key;
				// Both the empty prefix and "NOPREFIX" leave the bare data source name.
				if((vecPrefix != null) && (!vecPrefix.equals("")) && (!vecPrefix.equalsIgnoreCase("NOPREFIX")))
					vecName = vecPrefix + strVectorSeparator + vecName;
				if(isPostiveAndNegativeFilter(vecName)) {
					continue;
				}
				// Assigning the index before filtering would leave gaps in the numbering; here
				// only names that pass the filter get an index.
				if(!indexResultMap.containsKey(vecName))
					indexResultMap.put(vecName, indexResultMap.size());
				vector.append(indexResultMap.get(vecName) +":"+ vecName + " ");
			}
			cmonLog.debugLog(className, "printVector", "", "", "Data as: "+ vector.toString());
			sendData(vector.toString() + "\n");
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "printVector", "", "", "Connection closed by Netstorm -", e);
			logEvent("Critical", "Connection closed by netstorm");
			closeMonitor();
		}
	}

	/**
	 * Emits one line per unfiltered data source, formatted as "index:name|" followed by the
	 * model's printResult text. Names are re-listed on every call, so a data source added later
	 * gets the next free index. Unlike printVector, an exception here is only logged and reported,
	 * and does not close the monitor.
	 */
	private void printData() {
		cmonLog.debugLog(className, "printData", "", "", "Method Called.");
		try {
			StringBuffer data = new StringBuffer();
			// get the response from server
			HashMap<String,Model> outPutMap = null;
			if(statsType.equalsIgnoreCase("datasources")) {
				boolean boolData = getAllDataSource();
				if(!boolData) {
					cmonLog.errorLog(className, "printData", "", "", "Response not found from url = "+baseURLPath);
					logEvent("Critical","No data found that starts with given URL - "+ baseURLPath);
					closeMonitor();
					return;
				}
				outPutMap = getDataSourceStats();
			}
			if((outPutMap == null) || (outPutMap.size() == 0)) {
				cmonLog.errorLog(className, "printData", "", "", "Unable to get info for data-source.");
				logEvent("Critical","Unable to get info for data-source.");
				closeMonitor();
				return;
			}
			for(Map.Entry<String,Model> entry : outPutMap.entrySet()) {
				String vecName = entry.getKey();
				if((vecPrefix != null) && (!vecPrefix.equals("")) && (!vecPrefix.equalsIgnoreCase("NOPREFIX")))
					vecName = vecPrefix + strVectorSeparator + vecName;
				if(isPostiveAndNegativeFilter(vecName)) {
					continue;
				}
				if(!indexResultMap.containsKey(vecName))
					indexResultMap.put(vecName, indexResultMap.size());
				// Data source models are printed through printResult(true); the other branch calls
				// the plain printResult.
				if(statsType.equalsIgnoreCase("datasources")) {
					JBossJdbcPoolModel poolStats = (JBossJdbcPoolModel) entry.getValue();
					data.append(indexResultMap.get(vecName) + ":" +vecName +"|"+ poolStats.printResult(true) + "\n");
				} else
					data.append(indexResultMap.get(vecName) + ":" +vecName +"|"+ entry.getValue().printResult() + "\n");
			}
			cmonLog.debugLog(className, "printData", "", "", "Data as: "+ data.toString());
			sendData(data.toString());
		} catch (Exception e) {
			cmonLog.debugLog(className, "printData", "", "", "exception occured in printing attributes.");
			cmonLog.stackTraceLog(className, "printData", "", "", "Exception - ", e);
			logEvent("Critical", "Not able to generate data, please check the given url.");
		}
	}

	/**
	 * Option letters followed by ':' take a value. The 'r' letter takes a value but has no case
	 * below, so its value is ignored. A later -S or -F replaces the earlier list. Validation
	 * failures call usage, but parsing continues, and the method returns true unless an exception
	 * escapes.
	 */
	public boolean parseOption(String[] args) {
		cmonLog.debugLog(className, "parseOption", "", "", "Method called.");
		try {
			boolean flagHost = false;
			boolean flagPort = false;
			boolean flagProxyUrl = false;
			boolean flagUserName = false;
			boolean flagPassword = false;
			boolean flagVecPrefix = false;
			boolean flagprintLevel = false;
			boolean flagInterval = false;
			boolean flagProxyUser = false;
			boolean flagProxyPasswd = false;
			boolean flagStatsType = false;
			boolean flagPositiveFilter = false;
			boolean flagNegativeFilter = false;

			Getopt g = new Getopt(className, args, "h:P:U:N:T:u:p:X:L:i:r:s:S:F:ED");
			int c;
			String arg;

			while ((c = g.getopt()) != -1) {
				switch(c)
				{
				case 'h':
					arg = getAndCheckOptArg(flagHost, c, g);
					hostIp = arg;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the host  = "+ hostIp );
					flagHost = true;
					break;

				case 'S':
					arg = getAndCheckOptArg(flagPositiveFilter, c, g);
					// For example, "-S dsA,dsB" gives the list [dsA, dsB]; an empty value leaves
					// the previous list in place.
					if((arg != null) && (!"".equalsIgnoreCase(arg))) {
						String[] pathArray = arg.split(",");
						positiveFiltersList = new ArrayList<String>();
						for(int i=0; i<pathArray.length; i++)
							positiveFiltersList.add(pathArray[i]);
					}
					cmonLog.debugLog(className, "parseOption", "", "", "Setting positive filter list = "+ arg );
					flagPositiveFilter = true;
					break;

				case 'F':
					arg = getAndCheckOptArg(flagNegativeFilter, c, g);
					if((arg != null) && (!"".equalsIgnoreCase(arg))) {
						String[] pathArray = arg.split(",");
						negativeFiltersList = new ArrayList<String>();
						for(int i=0; i<pathArray.length; i++)
							negativeFiltersList.add(pathArray[i]);
					}
					cmonLog.debugLog(className, "parseOption", "", "", "Setting negative filter list = "+ arg );
					flagNegativeFilter = true;
					break;

				case 's':
					arg = getAndCheckOptArg(flagStatsType, c, g);
					statsType = arg;
					cmonLog.debugLog(className, "parseOption", "", "", "Setting the stats type- "+ statsType);
					flagStatsType = true;
					break;

				case 'P':
					arg = getAndCheckOptArg(flagPort, c, g);
					try {
						port = Integer.parseInt(arg);
					} catch (NumberFormatException e) {
						usage("Port should be numeric and value should be less then 65535.");
					}
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the port  = " + port);
					flagPort = true;
					break;
				case 'U':
					arg = getAndCheckOptArg(flagProxyUrl, c, g);
					// For example, "proxy:8080" gives host "proxy" and port 8080; any parts after
					// the second are ignored.
					String[] pathArray = arg.split(":");
					if(pathArray.length < 2) {
						usage("Proxy Url should contain Proxy IP and Port as = IP:Port");
						break;
					}
					proxyHost = pathArray[0];

					try {
						proxyPort = Integer.parseInt(pathArray[1]);
					} catch (NumberFormatException e) {
						usage("Port should be numerica and value should be less then 65535.");
					}
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Url="+ arg);

					flagProxyUrl = true;
					break;
				case 'u':
					arg = getAndCheckOptArg(flagUserName, c, g);
					userName = arg;

					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Username = "+ userName);
					flagUserName = true;
					break;
				case 'p':
					arg = getAndCheckOptArg(flagPassword, c, g);
					password = arg;

					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Password = ******");
					flagPassword = true;
					break;

				case 'N':
					arg = getAndCheckOptArg(flagProxyUser, c, g);
					proxyUser = arg;

					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Username = "+ proxyUser);
					flagProxyUser = true;
					break;

				case 'T':
					arg = getAndCheckOptArg(flagProxyPasswd, c, g);
					proxyPassword = arg;

					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Password = ******");
					flagProxyPasswd = true;
					break;

				case 'i':
					arg = getAndCheckOptArg(flagInterval, c, g);
					flagInterval = true;
					interval = cmonUtils.ValidateInterval(arg);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the interval(ms) = "+ interval);
					break;
				case 'D': //Flag is setting the debug flag on
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the debug on");
					break;
				case 'X':
					arg = getAndCheckOptArg(flagVecPrefix, c, g);
					vecPrefix = arg;
					cmonLog.debugLog(className, "parseOption", "", "", "Setting the vectorPrefix = "+ vecPrefix);
					// "NOPREFIX" is stored as the empty string, which the print methods treat as
					// no prefix.
					if(vecPrefix.equalsIgnoreCase("NOPREFIX"))
						vecPrefix = "";
					flagVecPrefix = true;
					break;
				case 'E':
					// Makes the authenticator and getPassword decrypt the stored passwords each
					// time they are used.
					isEncryptedPassword = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Setting the Encrypted Password." );
					break;
				case 'L':
					arg = getAndCheckOptArg(flagprintLevel, c, g);
					printLevel = arg;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting print level = "+ printLevel);
					flagprintLevel = true;
					break;
				case '?':
					cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
					usage("Invalid option -"+(char)g.getOptopt());
				}
			}
			if((flagHost == false) || (flagStatsType == false))
				usage("Mandatory option [-h <hostName> -s <stats Type>] is missing.");

			// statsType starts as "", so a missing -s also fails this check.
			if(statsType.equalsIgnoreCase("datasources") == false)
				usage("-s <stats Type> should be datasources");
			
				
			if(flagProxyUrl == true) {
				if(flagProxyUser == false || flagProxyPasswd == false) {
					usage("Username and Password are required for proxy connection.");
				}
			}

			// Username and password must be given together or not at all.
			if((flagUserName == true && flagPassword == false) || (flagUserName == false && flagPassword == true))
				usage("For basic authentication Username or Password is required.");
			return(true);
		}
		catch(Exception e){
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
			return false;
		}
	}

	/**
	 * Returns the decrypted password when -E was given, otherwise the stored value.
	 */
	public synchronized String getPassword() {
		cmonLog.debugLog(className, "getPassword", "", "", "method called");
		if (isEncryptedPassword)
			return  cmonUtils.decryptText(password);
		else
			return password;
	}

	/**
	 * Each statistic present in the JSON is copied into the model as a long or int, and absent
	 * keys leave the model's initial values. If a conversion throws, the model is returned with
	 * only the fields set before the failure.
	 */
	private JBossJdbcPoolModel parseJsonData(JSONObject jsonObject) {
		cmonLog.debugLog(className, "parseJsonData", "", "", "method called.");
		JBossJdbcPoolModel jbossJdbcPoolModel = null;
		try {
			jbossJdbcPoolModel = new JBossJdbcPoolModel();
			if(jsonObject.containsKey("AverageBlockingTime"))
				jbossJdbcPoolModel.setAverageBlockingTime(Utils.getLongValueFromObject(jsonObject.get("AverageBlockingTime").toString()));
			if(jsonObject.containsKey("MaxWaitTime"))
				jbossJdbcPoolModel.setMaxWaitTime(Utils.getLongValueFromObject(jsonObject.get("MaxWaitTime").toString()));
			if(jsonObject.containsKey("ActiveCount"))
				jbossJdbcPoolModel.setActiveCount(Utils.getIntValueFromObject(jsonObject.get("ActiveCount").toString()));
			if(jsonObject.containsKey("CreatedCount"))
				jbossJdbcPoolModel.setCreatedCount(Utils.getIntValueFromObject(jsonObject.get("CreatedCount").toString()));
			if(jsonObject.containsKey("MaxCreationTime"))
				jbossJdbcPoolModel.setMaxCreationTime(Utils.getLongValueFromObject(jsonObject.get("MaxCreationTime").toString()));
			if(jsonObject.containsKey("TotalCreationTime"))
				jbossJdbcPoolModel.setTotalCreationTime(Utils.getLongValueFromObject(jsonObject.get("TotalCreationTime").toString()));
			if(jsonObject.containsKey("AvailableCount"))
				jbossJdbcPoolModel.setAvailableCount(Utils.getIntValueFromObject(jsonObject.get("AvailableCount").toString()));
			if(jsonObject.containsKey("MaxUsedCount"))
				jbossJdbcPoolModel.setMaxUsedCount(Utils.getIntValueFromObject(jsonObject.get("MaxUsedCount").toString()));
			if(jsonObject.containsKey("TimedOut"))
				jbossJdbcPoolModel.setTimedOut(Utils.getIntValueFromObject(jsonObject.get("TimedOut").toString()));
			if(jsonObject.containsKey("TotalBlockingTime"))
				jbossJdbcPoolModel.setTotalBlockingTime(Utils.getLongValueFromObject(jsonObject.get("TotalBlockingTime").toString()));
			if(jsonObject.containsKey("AverageCreationTime"))
				jbossJdbcPoolModel.setAverageCreationTime(Utils.getIntValueFromObject(jsonObject.get("AverageCreationTime").toString()));
			if(jsonObject.containsKey("DestroyedCount"))
				jbossJdbcPoolModel.setDestroyedCount(Utils.getIntValueFromObject(jsonObject.get("DestroyedCount").toString()));
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseJsonData", "", "", "Caught Exception", e);
		}
		return jbossJdbcPoolModel;
	}

	/**
	 * Runs as a standalone process, writing output to standard output through outToClient. Options
	 * are parsed before isFromMain is set, and a print level of "header" prints the vector list
	 * once instead of looping.
	 */
	public static void main(String[] args){

		cm_jboss7_as_stats jboss7_as_stats = new cm_jboss7_as_stats();
		jboss7_as_stats.bolRunningAsThread = false;//since running as normal java process not as thread
		jboss7_as_stats.os = System.out; //to use in sendData
		jboss7_as_stats.outToClient = new DataOutputStream(jboss7_as_stats.os);
		jboss7_as_stats.parseOption(args);
		jboss7_as_stats.isFromMain = true;
		if (jboss7_as_stats.printLevel.equalsIgnoreCase("header"))
			jboss7_as_stats.printVector();
		else
			jboss7_as_stats.runOnce();
	}
}
