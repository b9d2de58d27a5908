/*
 * Polls one HTTP page, cuts out the JSON object that follows the text "var integrationDashboard
 * =", and turns each entry under LiveServicesDetails.LiveServices into a line of thread figures
 * for the agent. It runs in one of three modes: built with a Server it writes to that server's
 * client socket, built with a MonitorExecutor it hands output to the executor, and from main it
 * writes to standard output. Options are parsed first; then either one header line of service
 * names is sent and the monitor closes, or runOnce loops fetch, parse, send and sleep. dataMap
 * holds one cycle's results and is cleared after each cycle, while indexResultMap and count keep
 * each service's index fixed for the whole run.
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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Entry points are startMonitor in the Server and MonitorExecutor modes and main when run on its
 * own; closeMonitor ends whichever mode is active.
 */
public class cm_integration_point_thread_stats implements Monitor {
	private String className = "cm_integration_point_thread_stats";
	private String strTestRun = "NA";
	private String strVectorName = "NA";
	private String debugLogFileName = "cm_integration_point_thread_stats_debug.log";
	private String errorLogFileName = "cm_integration_point_thread_stats_error.log";
	private String strVectorSeparator = "_";
	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;
	private boolean showStatus = false;
	/**
	 * Poll period in milliseconds; setInitialConfig replaces it with the Utils default and the -i
	 * option can override that.
	 */
	private long interval = 10000;// 10 sec
	private String baseURLPath = "";
	/**
	 * Service filter set by -P; while it is empty every service in the response is reported.
	 */
	private ArrayList<String> serviceList = new ArrayList<String>();
	/**
	 * Text put before each service name together with the vector separator; null or empty adds
	 * nothing, and -X NOPREFIX sets it to empty.
	 */
	private String vecPrefix;
	/**
	 * The value "header" makes the monitor send one line of index:name pairs and stop; any other
	 * value runs the data loop.
	 */
	private String printLevel = "data";
	private long partitionID = 0;
	private Server server = null;

	private boolean bolRunningAsThread = true;

	private DataOutputStream outToClient = null;
	private OutputStream os = null;

	/**
	 * Results of the current cycle keyed by the final (prefixed) vector name; runOnce clears it
	 * after each printData so a service missing from the next response is not sent again with old
	 * figures.
	 */
	private HashMap<String, InegrationPointThreadStatsModel> dataMap = new HashMap<String, InegrationPointThreadStatsModel>();
	/**
	 * Gives each vector name the value of count when first seen, so its index stays the same
	 * across cycles and between the header and data lines.
	 */
	private HashMap<String, Integer> indexResultMap = new HashMap<String, Integer>();
	private int count;
	private MonitorExecutor executor = null;

	/**
	 * Sets up logging and defaults from the monitor parameters; it must run before any other
	 * method because every method logs through cmonLog and cmonUtils.
	 */
	private void setInitialConfig(MonParameters a_monParameters) {
		// initialize cmonConfig

		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");

		// Setting the vector and testrun name
		strVectorName = Utils.getVectorName(a_monParameters);
		strTestRun = Utils.getTestRun(a_monParameters);
		partitionID = Utils.getPartitionID(a_monParameters);
		// Setting the vector seperator
		strVectorSeparator = Utils.getVectorSeperator(a_monParameters);
		// Keeps only the text after the last separator, e.g. "Tier_Server_Inst" with "_" becomes
		// "Inst".
		if (strVectorName.indexOf(strVectorSeparator) > -1) {
			strVectorName = strVectorName.substring(strVectorName.lastIndexOf(strVectorSeparator) + 1);
		}

		// If TestRun is not null set the debug log file name to TestRun_DebugLog

		if (!strTestRun.equals("NA")) {
			// With test run 123, partition 5 and vector "Inst" the debug log becomes
			// "TR123_5_Inst_cm_integration_point_thread_stats_debug.log"; a partition of 0 or less
			// drops the "5_" part.
			if (partitionID > 0) {
				debugLogFileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + debugLogFileName;
				errorLogFileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + errorLogFileName;
			} else {
				debugLogFileName = "TR" + strTestRun + "_" + strVectorName + "_" + debugLogFileName;
				errorLogFileName = "TR" + strTestRun + "_" + strVectorName + "_" + errorLogFileName;
			}
		}
		// Any '>' in the built names becomes '_', so a vector name containing '>' still yields a
		// usable file name.
		debugLogFileName = debugLogFileName.replace(">", "_");
		errorLogFileName = errorLogFileName.replace(">", "_");
		cmonLog = new CmonLog(debugLogFileName, errorLogFileName, cmonConfig);

		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		interval = Utils.getDefaultInterval(a_monParameters);
	}

	/**
	 * Used by main; it passes null parameters to the Utils getters.
	 */
	public cm_integration_point_thread_stats() {
		setInitialConfig(null);
	}

	public cm_integration_point_thread_stats(Server a_server) {
		this.server = a_server;
		setInitialConfig(a_server.monParameters);
	}

	public cm_integration_point_thread_stats(MonitorExecutor a_executor) {
		this.executor = a_executor;
		setInitialConfig(a_executor.getMonParameters());
	}

	/**
	 * Reports the error to the log and as a Critical event, then closes the monitor; in the main
	 * mode closeMonitor ends the process.
	 */
	private void usage(String str) {
		String strmethodName = "usage";
		cmonLog.errorLog(className, strmethodName, "", "", str);
		logEvent("Critical", "Error: Usage - " + className
				+ " -U <HostPortURL> [ -P IntegartionPoint services ][ -L header/data][-s show status][ -i Interval in milli-seconds] [-D - to enable debug log][-X -prefix]");
		logEvent("Critical", "Error:" + str);
		closeMonitor();
	}

	/******************************************************************************************************************
	 *get and check the option argument for the given command line option
	 ******************************************************************************************************************/
	private String getAndCheckOptArg(boolean processed, int optionChar, Getopt getOpt) {
		String strmethodName = "getAndCheckOptArg";
		cmonLog.debugLog(className, strmethodName, "", "", "Method called. opt = " + optionChar);

		// The caller passes whether the option was already seen, so giving the same option twice
		// is reported as a usage error.
		if (processed) {
			usage("Duplicate " + (char) optionChar + " option.");
		}
		String curOptArg = getOpt.getOptarg();
		// An argument that is missing or starts with '-' is rejected, which also rejects negative
		// numbers such as "-i -5".
		if (curOptArg == null || curOptArg.startsWith("-")) {
			usage("Invalid option argument - " + curOptArg + ", for option " + (char) optionChar);
		}
		cmonLog.debugLog(className, strmethodName, "", "", "Argument for option " + (char) optionChar + " is " + curOptArg);
		return curOptArg;
	}

	/******************************************************************************************************************
	 * @param request - string request
	 * @return - response from the server
	 * Method is used for sending request to server and to get the response from server.
	 ******************************************************************************************************************/
	public String sendRequestToServer(String request) {
		String methodName = "sendRequestToServer";
		cmonLog.debugLog(className, methodName, "", "", "Method called for request = " + request);
		URL url = null;
		URLConnection urlConnection = null;
		InputStream inputStream = null;
		int statusCode = 0;
		String responseStr = "";

		try {
			url = new URL(request);
			cmonLog.debugLog(className, methodName, "", "", "Making connection using URL = " + url.toString());
			urlConnection = url.openConnection();
			cmonLog.debugLog(className, methodName, "", "", "Successfully connected using URL = " + url.toString());

			urlConnection.setDoInput(true);
			urlConnection.setUseCaches(false);
			cmonLog.debugLog(className, methodName, "", "", "Request send to following URL = " + baseURLPath);

			// Only HTTP connections are read; for any other URL scheme the method returns the
			// empty string.
			if (urlConnection instanceof HttpURLConnection) {
				HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;
				// Redirects are not followed, so a 3xx reply lands in the bad-status branch below.
				httpUrlConnection.setInstanceFollowRedirects(false);
				cmonLog.debugLog(className, methodName, "", "", "Follow redirection = " + HttpURLConnection.getFollowRedirects());
				// Reading a header field sends the request, so the Set-Cookie and Backend-Location
				// values are from the live response; they are only logged.
				String cookieValue = httpUrlConnection.getHeaderField("Set-Cookie");
				cmonLog.debugLog(className, methodName, "", "", "Cookie value in the response is (Set-Cookie header) = " + cookieValue);

				String backendLocation = httpUrlConnection.getHeaderField("Backend-Location");
				cmonLog.debugLog(className, methodName, "", "", "Backend-Location value in the response (Backend-Location header) = " + backendLocation);
				statusCode = httpUrlConnection.getResponseCode();
				cmonLog.debugLog(className, methodName, "", "", "Response status code is = " + statusCode);

				// Only status 200 yields a body; every other code logs a Critical event and leaves
				// the result empty.
				if (statusCode == HttpURLConnection.HTTP_OK) {
					cmonLog.debugLog(className, methodName, "", "", "Response status code is = " + statusCode);

					byte[] buffer = new byte[1024];
					int bytesRead = 0;
					ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
					inputStream = urlConnection.getInputStream();

					// Copies the body in 1024-byte chunks until end of stream, so a body of any
					// length is kept whole.
					while ((bytesRead = inputStream.read(buffer)) != -1) {
						responseBuffer.write(buffer, 0, bytesRead);
					}
					cmonLog.debugLog(className, methodName, "", "", "Response content is = " + responseBuffer);
					// ByteArrayOutputStream.toString decodes the bytes with the platform default
					// charset.
					responseStr = responseBuffer.toString();

				} else {
					cmonLog.errorLog(className, methodName, "", "", "bad response status code is = " + statusCode);
					logEvent("Critical", "bad Response code :" + statusCode + " from URL:" + request);
				}
			}
		} catch (MalformedURLException me) {
			cmonLog.debugLog(className, methodName, "", "", "MalformedURLException is = " + me);
			cmonLog.stackTraceLog(className, methodName, "", "", "MalformedURLException - ", me);
			logEvent("Critical", "MalformedURLException :" + request);
		} catch (IOException e) {
			cmonLog.debugLog(className, methodName, "", "", "Error in reading data" + responseStr);
			cmonLog.stackTraceLog(className, methodName, "", "", "Exception - ", e);
			logEvent("Critical", "Error in reading data from the url :" + request);
		} catch (Exception ex) {
			cmonLog.debugLog(className, methodName, "", "", "Unable to establish connection= :" + statusCode);
			cmonLog.stackTraceLog(className, methodName, "", "", "Exception - ", ex);
			logEvent("Critical", "Unable to establish connection to the url :" + request);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignored) {
				}
			}
		}
		cmonLog.debugLog(className, methodName, "", "", "Returning response.");
		return responseStr;
	}

	/**
	 * @param response - string response from the server.
	 * @return - json string data from the response.
	 * Method is used for finding the json data from the response for particular service.
	 */
	private String findJsonData(String response) {
		String methodName = "findJsonData";
		cmonLog.debugLog(className, methodName, "", "", "method called.");
		String jsonStr = null;
		String startTag = "var integrationDashboard =";
		char endTag = ';';
		int beginIndex, endIndex = 0;
		// The slice starts one character after the start of the marker and ends before the first
		// ';' after it; JSONToJava later trims it to the outer braces.
		if (response.indexOf(startTag) != -1) {
			beginIndex = response.indexOf(startTag) + 1;
			cmonLog.debugLog(className, methodName, "", "", "String '" + startTag + "' is found on index: " + (beginIndex - 1));
			// If no ';' follows the marker the method returns null, and callers report that no
			// JSON was found.
			endIndex = response.indexOf(endTag, beginIndex);
			if (endIndex == -1) {
				cmonLog.errorLog(className, methodName, "", "", "String '" + endTag + "' (end of json) is not found.");
				return jsonStr;
			} else {
				cmonLog.debugLog(className, methodName, "", "", "String '" + endTag + "' (end of json) is found on index: " + endIndex);
			}
			jsonStr = response.substring(beginIndex, endIndex);
			return jsonStr;
		}
		return jsonStr;
	}

	/**
	 *@param vectorName -  vector Name
	 * @return - True if filter list contains and false if not contains.
	 *  It validates, filterList contains the vector name or not.
	 */
	private boolean isfilterListContainsVector(String vectorName) {
		String methodName = "isfilterListContainsVector";
		cmonLog.debugLog(className, methodName, "", "", "Method Called.");
		if (serviceList != null && serviceList.size() > 0) {
			boolean flag = false;
			for (int i = 0; i < serviceList.size(); i++) {
				// An entry "All" (any case) matches every name; otherwise names must be equal
				// after trimming, with case counted.
				if (serviceList.get(i).trim().equalsIgnoreCase("All") || vectorName.trim().equals(serviceList.get(i).trim())) {
					cmonLog.debugLog(className, methodName, "", "", "found vector - " + vectorName);
					flag = true;
					break;
				}
			}
			if (flag)
				return true;
			else
				return false;
		}
		// A null or empty filter list lets every vector through.
		return true;
	}

	/**
	 * @param str
	 * @throws - Exception
	 * Method is used to send string data back to agent.
	 */
	private void sendData(String str) throws Exception {
		String methodName = "sendData";
		cmonLog.debugLog(className, methodName, "", "", "Method Called.");

		// In the executor mode output goes through the executor; otherwise it is written to
		// outToClient and flushed at once so the agent sees each line immediately.
		if (executor != null) {
			executor.sendOutput(str, true);
		} else {
			outToClient.writeBytes(str);
			outToClient.flush();
		}
	}

	/**
	 *@throws- Exception
	 * Method is used for fetching the json data from the server and printing to data on standard output.
	 */
	private void printData() throws Exception {
		String methodName = "printData";
		cmonLog.debugLog(className, methodName, "", "", "Method Called.");
		Object javaObject = null;
		try {
			String response = this.sendRequestToServer(baseURLPath);
			// An empty response ends the monitor at once, because sendRequestToServer returns the
			// empty string on any fetch error.
			if (response.equals("") || response == null) {
				cmonLog.debugLog(className, methodName, "", "", "Unable to fetch the data from given url :- " + baseURLPath);
				cmonLog.errorLog(className, methodName, "", "", "Unable to fetch the data from given url :- " + baseURLPath + " going to close monitor.");
				closeMonitor();
			} else {
				String jsonStr = findJsonData(response);
				if (jsonStr != null) {
					// Changing json in string to the json object
					javaObject = JSONToJava(jsonStr);
					// True only when the root was a JSON object and every service entry was read
					// without an exception; any other result closes the monitor.
					if (parseJSONObjectAndGetData(javaObject)) {
						for (Map.Entry<String, InegrationPointThreadStatsModel> entry : dataMap.entrySet()) {
							String serviceName = entry.getKey();
							InegrationPointThreadStatsModel mode = entry.getValue();

							// On first sight a service takes the next count value; if cycle one
							// returns A and B they become 0 and 1, and a C first seen later
							// becomes 2 while A and B keep theirs.
							if (!indexResultMap.containsKey(serviceName)) {
								indexResultMap.put(serviceName, count++);
							}
							cmonLog.debugLog(className, methodName, "", "",
									"Data as: " + indexResultMap.get(serviceName) + ":" + serviceName + "|" + mode.printResult(showStatus) + "\n");
							// Each line has the form "index:name|figures", e.g. "0:Svc|..." with
							// the figures from printResult, which receives the -s flag.
							sendData(indexResultMap.get(serviceName) + ":" + serviceName + "|" + mode.printResult(showStatus) + "\n");
						}
					} else {
						cmonLog.debugLog(className, methodName, "", "", "Unable to fetch the data. May be data is not in JSON format");
						cmonLog.errorLog(className, methodName, "", "", "Unable to fetch the data. May be data is not in JSON format");
						closeMonitor();
					}
				} else {
					cmonLog.debugLog(className, methodName, "", "", "Unable to get JSON data.");
					cmonLog.errorLog(className, methodName, "", "", "Unable to get JSON fetch ");
					closeMonitor();
				}
			}
		} catch (IOException e) {
			cmonLog.stackTraceLog(className, methodName, "", "", "Exception  in writing to socket: ", e);
			closeMonitor();
		}
	}

	/**
	 * The error text itself is sent to the client before the monitor closes; a failure while
	 * sending is only logged.
	 */
	private void showErrorAndExit(String error, Exception exception) {
		String strMethodName = "showErrorAndExit";
		cmonLog.debugLog(className, strMethodName, "", "", "Method called. err = " + error + ", Exception = " + exception);
		if (exception != null) {
			cmonLog.stackTraceLog(className, strMethodName, "", "", "Exception - ", exception);
		}

		if (error != null) {
			cmonLog.errorLog(className, strMethodName, "", "", "Error: " + error);
		}

		try {
			sendData(error);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, strMethodName, "", "", "Error in writing data to client", e);

		}
		closeMonitor();
	}

	/**
	 * Method is used to print the vector list, that is the index and name of each service found in the response.
	 */
	private void printVector() {
		String methodName = "printVector";
		cmonLog.debugLog(className, methodName, "", "", "Method Called.");
		// Header mode: one fetch, no closing on failure here, since startMonitor and main close
		// the monitor after this returns.
		try {
			String response = this.sendRequestToServer(baseURLPath);
			if (response.equals("") || response == null) {
				cmonLog.errorLog(className, methodName, "", "", "Data is coming null.");
				logEvent("Critical", "Not able to get response, please check the given url.");
				return;
			}
			String jsonStr = findJsonData(response);
			if (jsonStr != null) {
				// Changing json in string to the json object
				Object javaObject = JSONToJava(jsonStr);
				cmonLog.debugLog(className, " printVector ", "", "", "response of java object " + javaObject);
				if (parseJSONObjectAndGetData(javaObject)) {
					// Sends all pairs on one line separated by spaces, e.g. "0:A 1:B " followed by
					// a newline, using the same indices the data lines later use.
					for (String vectorName : dataMap.keySet()) {
						if (!indexResultMap.containsKey(vectorName)) {
							indexResultMap.put(vectorName, count++);
						}
						sendData(indexResultMap.get(vectorName) + ":" + vectorName + " ");
					}
					sendData("\n");
				} else {
					cmonLog.errorLog("className", methodName, "", "", "No vector found that starts with given filter list");
					logEvent("Critical", "No vector found that starts with given filter list");
				}
			} else {
				cmonLog.errorLog("className", methodName, "", "", "No vector found for given url. " + baseURLPath);
				logEvent("Critical", "No vector found found for given url.");
			}
		} catch (Exception e) {
			cmonLog.debugLog(className, methodName, "", "", "exception occured in printing attributes.");
			cmonLog.stackTraceLog(className, methodName, "", "", "Exception - ", e);
			logEvent("Critical", "Not able to generate vector, please check the given url.");
		}
	}

	/**
	 *@param jsonResponse
	 * @return - Json object
	 * Method parse the Json response data into Json object.
	 */
	private Object JSONToJava(String jsonResponse) {
		String methodName = "JSONToJava";
		cmonLog.debugLog(className, methodName, "", "", "Method called.");
		JSONParser parser = null;
		String jsonString = "";
		Object javaObject = null;
		try {
			// After a newline is appended the text can never end with "}", so the brace trimming
			// below always runs.
			if (!jsonResponse.endsWith("\n")) {
				jsonResponse = jsonResponse + "\n";
			}

			String tok1 = "{";
			String tok2 = "}";
			if (!jsonResponse.startsWith(tok1) || !jsonResponse.endsWith(tok2)) {
				// Keeps the text from the first '{' to the last '}'; if there is no '{' the
				// substring call throws, the catch logs a Critical event and null is returned.
				jsonString = jsonResponse.substring(jsonResponse.indexOf(tok1), jsonResponse.lastIndexOf(tok2) + 1);
			}
			parser = new JSONParser();
			javaObject = parser.parse(jsonString);
		} catch (Exception e) {
			cmonLog.debugLog(className, methodName, "", "", "Exception in parsing Response Str = " + jsonResponse);
			cmonLog.stackTraceLog(className, methodName, "", "", "Exception in parsing Response Str = " + jsonResponse, e);
			logEvent("Critical", "Exception in parsing the response string");
		}
		cmonLog.debugLog(className, methodName, "", "", "Returning javaObject.");
		return javaObject;
	}

	/**
	 * @param javaObject - parse Json object.
	 *	It parses the json object into java object
	 */
	private boolean parseJSONObjectAndGetData(Object javaObject) {
		String methodName = "parseJSONObjectAndGetData";
		cmonLog.debugLog(className, methodName, "", "", "Method called ");
		try {
			// A null result or a top-level JSON array is not accepted and gives false.
			if (javaObject instanceof JSONObject) {
				if (getAndSetLiveServicesStats((JSONObject) javaObject)) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, methodName, "", "", "Exception in parsing Response Str = " + javaObject, e);
			logEvent("Critical", "Error in parsing response data form following url " + baseURLPath);
		}
		return false;
	}

	/**
	 * @param javaObject - root Java Object of the json.
	 * Collects the live services thread stats into dataMap.
	 */
	private boolean getAndSetLiveServicesStats(JSONObject javaObject) {
		String methodName = "getAndSetLiveServicesStats";
		cmonLog.debugLog(className, methodName, "", "", "Method called ");
		try {
			// Expects the root to hold LiveServicesDetails, and inside it the LiveServices object
			// whose keys are service names; a missing level causes an exception and a false
			// result.
			JSONObject liveServiceObj = (JSONObject) javaObject.get("LiveServicesDetails");
			JSONObject liveServicesObj = (JSONObject) liveServiceObj.get("LiveServices");

			for (Object keyObj : liveServicesObj.keySet()) {
				String validatedKeyObj = keyObj.toString();
				String currentVector = validatedKeyObj;
				// The filter is checked against the raw service name, before any prefix is added.
				if (!isfilterListContainsVector(currentVector)) {
					continue;
				} else {
					// With prefix "Grp" and separator "_" the service "Orders" is stored as
					// "Grp_Orders".
					if (vecPrefix != null && !vecPrefix.equals("")) {
						currentVector = vecPrefix + strVectorSeparator + currentVector;
					}
					LiveServicesModel model = new LiveServicesModel();
					JSONObject jsonObject = (JSONObject) liveServicesObj.get(validatedKeyObj);
					// A missing ActiveThreadsStatus is logged as an error; a value other than true
					// or false is skipped without a log, and in both cases the service is not
					// stored.
					if (jsonObject.get("ActiveThreadsStatus") != null) {
						String threadStatus = jsonObject.get("ActiveThreadsStatus").toString();
						if (threadStatus.equalsIgnoreCase("true") || threadStatus.equalsIgnoreCase("false")) {
							if (threadStatus.equalsIgnoreCase("true")) {
								// The status is stored as a number: true becomes 1.0 and false
								// becomes 0.0.
								model.setActiveThreadStatus(1.0);
							} else {
								model.setActiveThreadStatus(0.0);
							}
							cmonLog.debugLog(className, methodName, "", "", "threadStatus = " + threadStatus);
							if (jsonObject.get("threadCountLimit") != null) {
								// Values are parsed from their text form, so "25" and 25 both give
								// 25.0; text that is not a number throws and makes the whole
								// method return false.
								double thredCountLimit = Double.parseDouble(jsonObject.get("threadCountLimit").toString());
								model.setThreadCountLimit(thredCountLimit);
								cmonLog.debugLog(className, methodName, "", "", "threadCountLimit = " + thredCountLimit);
							}
							if (jsonObject.get("ActiveThreads") != null) {
								double activeThreads = Double.parseDouble(jsonObject.get("ActiveThreads").toString());
								model.setActiveThreads(activeThreads);
								cmonLog.debugLog(className, methodName, "", "", "activeThreads = " + activeThreads);
							}
							// A service is stored only when its status was valid, even if one or
							// both counts were absent.
							dataMap.put(currentVector, model);
						}
					} else {
						cmonLog.errorLog(className, methodName, "", "",
								"ActiveThreadsStatus " + jsonObject.get("ActiveThreadsStatus") + " for valueAttr : " + jsonObject);
					}
				}
			}
		} catch (Exception e) {
			cmonLog.debugLog(className, "getDBConnectionStats", "", "", "Exception is coming to get Live Service Thread Status" + e.getMessage());
			cmonLog.stackTraceLog(className, "getDBConnectionStats", "", "", "Exception is coming to get Live Service Thread Status- ", e);
			return false;
		}
		return true;
	}

	/**
	 * @param level
	 * @param msg
	 * Mehod is used for  generating the event.
	 */
	private void logEvent(String level, String msg) {
		// Sends a formatted event to the executor or to outToClient, and always writes the message
		// to the error log too.
		if (executor != null) {
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, level, msg), true);
		} else {
			cmonUtils.ns_log_event(outToClient, cmonLog, level, msg);

		}
		cmonLog.errorLog(className, "logEvent", "", "", msg);
	}

	/**
	 * Calls the printData() method repeatedly, sleeping for the interval between runs, until the test or monitor is over.
	 */
	private void runOnce() {
		String methodName = "runOnce";
		cmonLog.debugLog(className, methodName, "", "", "Method called.");
		try {
			// Each pass checks for test end, sends one cycle, clears the cycle data, checks the
			// connection or executor state, and only then sleeps, so a stop request takes effect
			// after the current cycle.
			while (true) {
				if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
					cmonLog.debugLog(className, methodName, "", "", "Test is over = " + strTestRun);
					closeMonitor();
					return;
				}
				printData();
				dataMap.clear();
				// In the Server mode a closed connection, as reported by the heartbeat read, stops
				// the monitor; in the executor mode the executor's own flag is used.
				if (this.server != null) {
					boolean heartBeatFlag = (this.server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED);
					if (heartBeatFlag) {
						cmonLog.debugLog(className, methodName, "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					}
				} else if (executor != null && executor.isMonitorOver()) {
					cmonLog.debugLog(className, methodName, "", "", "unable to read heartbeat from ns, so closing monitor");
					closeMonitor();
					return;
				}
				cmonLog.debugLog(className, methodName, "", "", "Thread sleeping for = " + interval);
				Thread.sleep(interval);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, methodName, "", "", "exception ocuured:", e);
			showErrorAndExit("Exception - ", e);
		}
	}

	@Override
	public void startMonitor() {
		String strMethodName = "startMonitor";
		cmonLog.debugLog(className, strMethodName, "", "", "Method called");

		try {
			String argSTr = null;
			// In the Server mode output goes to the server's client socket through outToClient.
			if (server != null) {
				cmonLog.debugLog(className, strMethodName, "", "", "Method called.Running on a separate Thread args = " + server.monParameters.cmdArgs);
				cmonLog.debugLog(className, strMethodName, "", "", "Creating OutputStream Object and haveing clientSocket Output stream");
				os = this.server.clientSocket.getOutputStream();
				cmonLog.debugLog(className, strMethodName, "", "", "DataOutputStream Object outToclient.");
				outToClient = new DataOutputStream(os);
				argSTr = server.monParameters.cmdArgs;
			} else {
				cmonLog.debugLog(className, strMethodName, "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
				argSTr = executor.getMonParameters().cmdArgs;
			}
			// The single argument string is split into an array for Getopt.
			String args[] = cmonUtils.convertStringTOStringArray(argSTr);
			// A false result means an exception during parsing, for which usage has already been
			// called.
			if (!parseOption(args)) {
				return;
			}
			if (printLevel.equals("header")) {
				printVector();
				closeMonitor();
				return;
			}

			runOnce();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, strMethodName, "", "", "Exception - ", e);
			logEvent("Critical", "exception to start the mOnitor");
			closeMonitor();
		}

	}

	/******************************************************************************************************************
	 * - Parses the command line options
	 ******************************************************************************************************************/
	private boolean parseOption(String args[]) {
		String strMethodName = "parseOption";
		cmonLog.debugLog(className, strMethodName, "", "", "Method called.");
		boolean urlProcessed = false;
		boolean servicesProcessed = false;
		boolean prefixProcessed = false;
		boolean levelProcessed = false;
		boolean intervalProcessed = false;
		int opt;

		try {
			// A colon after a letter means that option takes an argument: U, P, X, L and i do,
			// while s and D are plain switches.
			Getopt getOpt = new Getopt(className, args, "U:P:X:L:i:sD");

			while ((opt = getOpt.getopt()) != -1) {
				switch (opt) {
				case 'D':
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLog(className, strMethodName, "", "", "Setting the debug on");
					break;
				case 'L':
					printLevel = getAndCheckOptArg(levelProcessed, opt, getOpt);
					cmonLog.debugLog(className, strMethodName, "", "", "Setting print level = " + printLevel);
					levelProcessed = true;
					break;
				case 'P':
					String services = getAndCheckOptArg(servicesProcessed, opt, getOpt);
					if (!(services == null || services.trim().equals(""))) {
						// Names are split on commas without trimming; isfilterListContainsVector
						// trims them when comparing.
						String serviceListArray[] = services.split(",");
						serviceList = new ArrayList<String>();
						for (int i = 0; i < serviceListArray.length; i++) {
							String tempServiceName = serviceListArray[i];
							serviceList.add(tempServiceName);
						}
					}
					cmonLog.debugLog(className, strMethodName, "", "", "Setting the Services= " + serviceList);
					servicesProcessed = true;
					break;
				case 's':
					cmonLog.debugLog(className, strMethodName, "", "", "Setting the show status= true");
					showStatus = true;
					break;
				case 'U':
					baseURLPath = getAndCheckOptArg(urlProcessed, opt, getOpt);
					cmonLog.debugLog(className, strMethodName, "", "", "Setting the baseURLPath=" + baseURLPath);
					urlProcessed = true;
					break;
				case 'X':
					vecPrefix = getAndCheckOptArg(prefixProcessed, opt, getOpt);
					cmonLog.debugLog(className, strMethodName, "", "", "Setting the vectorPrefix = " + vecPrefix);
					// NOPREFIX in any case turns off the prefix by making it empty.
					if (vecPrefix.equalsIgnoreCase("NOPREFIX")) {
						vecPrefix = "";
					}
					prefixProcessed = true;
					break;
				case 'i':
					String interVal = getAndCheckOptArg(intervalProcessed, opt, getOpt);
					intervalProcessed = true;
					interval = Long.parseLong(interVal);
					// The value is multiplied by 1000, so it is read as seconds: "-i 30" gives
					// 30000 ms.
					interval = interval * 1000;
					cmonLog.debugLog(className, strMethodName, "", "", "Setting the interval = " + interval);
					break;
				// Getopt returns '?' for an unknown option or a missing argument; getOptopt gives
				// the option letter.
				case '?':
					cmonLog.debugLog(className, strMethodName, "", "", "Invalid option");
					usage("Invalid option -" + (char) getOpt.getOptopt());
					break;
				}
			}
			// -U is the only required option, since the URL is needed by every fetch.
			if (!urlProcessed) {
				usage("Mandatory option [-U <server Host:Port URL>] is missing");
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, strMethodName, "", "", "Exception", e);
			usage("Invalid option argument - " + e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Ends the monitor in the active mode; only the standalone mode, with neither a server nor an
	 * executor, exits the process.
	 */
	private void closeMonitor() {
		if (this.server != null) {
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

	/**********************************************************************
	 * *Method - formats a double value with at most three decimal places
	 **********************************************************************/

	public String fmtDouble(double d) {
		// "###.###" with US symbols gives at most three decimals, a '.' separator and no grouping,
		// e.g. 12.34567 becomes "12.346" and 5.0 becomes "5".
		DecimalFormat decimalFormat = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
		return decimalFormat.format(d);
	}

	/**
	 * Standalone mode: output goes to standard output, the return value of parseOption is not
	 * checked, and then one header line or the data loop runs.
	 */
	public static void main(String args[]) {
		cm_integration_point_thread_stats mon = new cm_integration_point_thread_stats();
		mon.bolRunningAsThread = false;
		mon.os = System.out;
		mon.outToClient = new DataOutputStream(mon.os);
		mon.parseOption(args);
		if (mon.printLevel.equals("header")) {
			mon.printVector();
			mon.closeMonitor();
		} else {
			mon.runOnce();
		}
	}

}
