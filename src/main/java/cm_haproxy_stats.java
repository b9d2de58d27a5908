/*
 * Polls an HAProxy statistics page in CSV form at a fixed interval and reports one line per
 * selected proxy or server, as "id:vector|values", to a MonitorExecutor or to an output stream.
 * Control runs from startMonitor or main into parseOption. It then goes either to printVector
 * once, when the print level is "header", or to the runOnce loop, which calls printData each
 * cycle. Both fetch through sendRequestToServer and parse through parseCSVAndGetData,
 * parseHeaderLine and parseAndSetDataIntoModel, which fill dataMap. Rows are then filtered,
 * prefixed, given stable ids from seqnVectorMap and written by sendData. dataMap is per-cycle
 * state that runOnce clears after each printData, while seqnVectorMap persists so ids stay fixed
 * and deleted vectors can be reported.
 */
import gnu.getopt.Getopt;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * One instance serves one monitor run and holds the parsed options, the rows of the current cycle
 * and the ids of every vector emitted so far.
 */
public class cm_haproxy_stats implements Monitor{

	private String className = "cm_haproxy_stats";
	/**
	 * "NA" means no test run; setInitialConfig only prefixes the log file names when this differs
	 * from "NA".
	 */
	private String strTestRun = "NA";
	/**
	 * Cut down in setInitialConfig to the part after the last vector separator.
	 */
	private String strVectorName = "NA";

	/**
	 * Both log file names may be prefixed with test run, partition and vector name before CmonLog
	 * is built.
	 */
	private String debugLogFileName = "cm_haproxy_stats_debug.log";
	private String errorLogFileName = "cm_haproxy_stats_error.log";
	/**
	 * Joins proxy and server names into vector names, and the prefix to a vector name.
	 */
	private String strVectorSeparator = "_";

	/**
	 * Shared by -p and -n; the entries are read as positive or negative filters depending on which
	 * of the two flags below is set.
	 */
	private ArrayList<String> filteredList = new ArrayList<String>();

	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;

	// Default interval is 10seconds
	private long interval = 10000;
	/**
	 * Set by -U; getMetricRequestURL appends ";csv" when it is absent.
	 */
	private String baseURLPath = "";
	private long partitionID = 0;
	/**
	 * At most one of server and executor is set; which one it is decides where output goes and how
	 * closeMonitor stops the run.
	 */
	private Server server = null;

	private boolean bolRunningAsThread = true;
	/**
	 * Used by sendData and logEvent only when executor is null; startMonitor wraps the client
	 * socket stream, and main wraps System.out.
	 */
	private DataOutputStream outToClient = null;

	/**
	 * Set when -p carries a list; printData and printVector test it before the negative flag.
	 */
	private boolean isFilterOptionUsed = false;
	private boolean isNegativeFilteroptionUsed = false;

	private OutputStream os = null;
	
	/**
	 * Normalized by parseOption to exactly "FRONTEND" or "BACKEND", so it can be compared with
	 * equals against HAProxy service names.
	 */
	private String statsType ="";
	
	/**
	 * Empty means no prefix; -X NOPREFIX also yields empty.
	 */
	private String vecPrefix= "";
	/**
	 * Only the value "header" changes behaviour: vector names are sent once and the monitor stops.
	 * Any other value runs the data loop.
	 */
	private String printLevel = "data";

	/**
	 * Keyed by proxy name, each list holding that proxy's rows in CSV order. Parsing only appends
	 * to it, so runOnce must clear it between cycles or rows would pile up.
	 */
	private HashMap<String, ArrayList<HaproxyModel>> dataMap = new HashMap<String, ArrayList<HaproxyModel>>();

	/**
	 * Vector name to numeric id; kept for the whole run and handed with the current cycle's names
	 * to getDeleteVectorsFromSample.
	 */
	private HashMap<String, Integer> seqnVectorMap = new HashMap<String, Integer>();

	/**
	 * Next id to hand out; post-incremented, so the first vector gets 0.
	 */
	private int vecSequenceId = 0;
	MonitorExecutor executor = null;

	/**
	 * Builds config, then log, then utils, since CmonLog takes the config and CmonUtils takes
	 * both. Every other method logs through cmonLog, so each constructor calls this first.
	 */
	private void setInitialConfig(MonParameters monParameters) {

		// Initialize objects. Create and Initialize CmonConfig first
		cmonConfig = new CmonConfig();

		// Log should always be enabled on a file
		cmonConfig.addConfigParam("logFilePath", "logs");
		
		strVectorName = Utils.getVectorName(monParameters);
		strTestRun = Utils.getTestRun(monParameters);
		partitionID = Utils.getPartitionID(monParameters);
		strVectorSeparator = Utils.getVectorSeperator(monParameters);
		
		// For example, with separator "_" the name "a_b_c" becomes "c"; a name without the
		// separator is kept whole.
		if (strVectorName.indexOf(strVectorSeparator) > -1) {
			strVectorName = strVectorName.substring(strVectorName.lastIndexOf(strVectorSeparator) + 1);
		}
		// With test run 123, partition 5 and vector "c", the debug log becomes
		// "TR123_5_c_cm_haproxy_stats_debug.log"; partition 0 or less leaves out the partition
		// part.
		if (!strTestRun.equals("NA")) {
			if (partitionID > 0) {
				debugLogFileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + debugLogFileName;
				errorLogFileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + errorLogFileName;
			} else {
				debugLogFileName = "TR" + strTestRun + "_" + strVectorName + "_" + debugLogFileName;
				errorLogFileName = "TR" + strTestRun + "_" + strVectorName + "_" + errorLogFileName;
			}
		}
		// Any '>' in the composed names, which can come from the vector name, becomes '_'.
		debugLogFileName = debugLogFileName.replace(">","_");
		errorLogFileName = errorLogFileName.replace(">","_");
			
		cmonLog = new CmonLog(debugLogFileName, errorLogFileName, cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		// Replaces the 10000 ms default; a later -i option can replace it again.
		interval = Utils.getDefaultInterval(monParameters);

	}

	public cm_haproxy_stats(Server server) {
		this.server = server;
		setInitialConfig(server.monParameters);
	}
	
	public cm_haproxy_stats(MonitorExecutor executor) {
		this.executor = executor;
		setInitialConfig(executor.getMonParameters());
	}

	/**
	 * Used by main; with neither server nor executor set, closeMonitor ends the process through
	 * System.exit.
	 */
	public cm_haproxy_stats() {
		setInitialConfig(null);
	}

	/**
	 * usage : to print usage.
	 * 
	 * @param err
	 *            : Error message with usage.
	 */
	private void usage(String err) {
		// Logs the error, sends two Critical events and calls closeMonitor. In standalone mode
		// that exits the process; otherwise control returns to the caller, which decides whether
		// to stop.
		cmonLog.errorLog(className, "usage", "", "", err);
		logEvent("Critical", "Error: Usage - " + className + " -U <HostPortURL> -s <stats type> " + "[-i Interval in milli-seconds] [-D - to enable debug log] "
				+ "[-n to enable negative filter] [-p to enable positive filter] [-X -prefix][-L -printLevel]");
		logEvent("Critical", "Error:" +err);
		closeMonitor();
	}

	/**
	 * getAndCheckOptArg: Method to get and check the option argument . We need
	 * to check for the duplicate execution of the same option.
	 * 
	 * @param isDuplicate
	 * @param gopt
	 * @param getOpt
	 * @return
	 */
	private String getAndCheckOptArg(boolean isDuplicate, int gopt, Getopt getOpt) {
		// Reports a repeated option, or an argument that is missing or starts with "-", through
		// usage. It then returns getOptarg as it is, so the returned value can be null.
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + gopt);

		if (isDuplicate) {
			usage("Duplicate " + (char) gopt + " option.");
		}
		String optarg = getOpt.getOptarg();

		if (optarg == null || optarg.startsWith("-")) {
			usage("Invalid option argument - " + optarg + ", for option " + (char) gopt);
		}
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + (char) gopt + " is " + optarg);
		return optarg;

	}
	/**
	 * Construct and returns URL to be path URL for the HA proxy statistics  in CSV format 
	 * @return
	 */
	private String getMetricRequestURL() {
		cmonLog.debugLog(className, "getMetricRequestURL", "", "", "Method Called.");
		
		String url = "";
		if(this.baseURLPath.endsWith(";csv")) {
			url = this.baseURLPath;
		}else {
			url = this.baseURLPath+";csv";
		}

		cmonLog.debugLog(className, "getMetricRequestURL", "", "", "Complete HA Proxy URL to dump response = "+url);
					
		return url;
	}
	/**
	 * Ssnd the request to HA proxy server and read the response till its get closed.
	 * @param requestPath
	 * @return response ,return empty if error is coming.
	 */
	public String sendRequestToServer(String requestPath) {

			// Returns the whole body, with a "\n" after each line, only for an HTTP 200 answer. A
			// non-HTTP URL, any other status or any exception yields "", which callers treat as a
			// failed fetch.
			cmonLog.debugLog(className, "sendRequestToServer", "", "",
					"Method called for request = " + requestPath);
	
			int responseCode =0 ;
			String strResponse = "";
			try {
				
				URL url = new URL(requestPath);
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Making connection using URL = "+url.toString());
				URLConnection connection = url.openConnection(); 
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Successfully connected using URL = "+url.toString());
				connection.setDoInput(true); 
				connection.setUseCaches(false);
				
				cmonLog.debugLog(className, "sendRequestToServer","","", "Request send to following URL = "+this.baseURLPath);
				
				// For URL schemes whose connection is not an HttpURLConnection, nothing is read
				// and "" is returned.
				if (connection instanceof HttpURLConnection) {
					
					HttpURLConnection conn = (HttpURLConnection) connection; 				
					// With redirects off, a 3xx answer counts as a bad status and is not followed.
					conn.setInstanceFollowRedirects(false);
					
					cmonLog.debugLog(className, "sendRequestToServer", "", "", "Follow redirection = "+HttpURLConnection.getFollowRedirects());
					
					// Reading a header field makes URLConnection connect implicitly, so the
					// request is sent here and not at getResponseCode.
					String cookie = conn.getHeaderField("Set-Cookie");
					cmonLog.debugLog(className, "sendRequestToServer", "", "", "Cookie value in the response is (Set-Cookie header) = "+cookie);
					String backendLocation = conn.getHeaderField("Backend-Location");
					cmonLog.debugLog(className, "sendRequestToServer", "", "", "Backend-Location value in the response (Backend-Location header) = "+backendLocation);
					responseCode = conn.getResponseCode();
					
					cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = "+responseCode);					
					if(responseCode == 200) {	 
						
					cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = "+responseCode);
					
					InputStream in = connection.getInputStream();
					
					BufferedReader br = new BufferedReader(new InputStreamReader(in));
					StringBuffer responseBuffer = new StringBuffer();
					String output =null;
					try {
						// readLine strips line terminators, so "\n" is added back to let
						// parseCSVAndGetData split the body into rows.
						while ((output = br.readLine()) != null) {
							responseBuffer.append(output+"\n");
						}
					} finally {
						br.close();
					}
					cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response content is = "+responseBuffer);
	
					strResponse = responseBuffer.toString();
	
				}else {
					cmonLog.errorLog(className, "sendRequestToServer", "", "", "bad response status code is = "+responseCode);
					logEvent("Critical", "bad Response code :"+responseCode+ " from URL:"+requestPath);
					conn.disconnect();
				}
			}
				
		} catch (MalformedURLException e) {
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "MalformedURLException is = " + e);
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "MalformedURLException - ", e);
			logEvent("Critical", "MalformedURLException :"+requestPath);
			
		} catch (IOException e) {
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Error in reading data" + strResponse);
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ", e);
			logEvent("Critical", "Error in reading data from the url :"+requestPath);
			
		} catch (Exception e) {
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Unable to establish connection= :"+responseCode);
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ", e);
			logEvent("Critical", "Unable to establish connection to the url :"+requestPath);
		}
		cmonLog.debugLog(className, "sendRequestToServer", "", "", "Returning response.");
		return strResponse;
	}
	
	/**
	 * Send the response to NS
	 * @param response :
	 * @throws Exception : throws if any error comes while sending data to client.
	 */
	private void sendData(String response) throws Exception {
		// Goes to the executor when one is set, else to outToClient with a flush so each line
		// reaches the peer at once. Stream failures propagate, and printData then closes the
		// monitor.
		cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
		if( executor != null) {
			executor.sendOutput(response, true);
		}else {
			outToClient.writeBytes(response);
			outToClient.flush();
		}
	}

	/**
	 * printData : Main method to print data for all vectors except attributes
	 */
	private void printData() {
		// One sampling cycle. It fetches and parses, sends one data line per selected vector, then
		// sends deletions for vectors missing from this cycle.
		cmonLog.debugLog(className, "printData", "", "", "Method Called.");
		try {			
			String response = this.sendRequestToServer(getMetricRequestURL());
			
			// An empty response skips only this cycle; the monitor keeps running and runOnce
			// retries after the next sleep.
			if(response.equals("")) {
				cmonLog.errorLog(className, "printData", "", "", "Data is coming null.");
				logEvent("Critical", "Not able to get response, please check the given url.");
				return;
			}
			boolean result = this.parseCSVAndGetData(response);
			if(result) {
				// Names sent in this cycle; only the keys matter, and they drive the deletion
				// message.
				HashMap<String, String> currentVectors = new HashMap<String, String>();				

				Set<String> keys = this.dataMap.keySet();

				cmonLog.debugLog(className, "printData", "", "", "All Keys are in data map - "+keys.toString());

				// HashMap key order is not fixed, so the order in which proxies are sent, and
				// therefore the order in which new ids are given out, can vary.
				for (String key :keys) {
					boolean isMatchFound = false;

					ArrayList<HaproxyModel> list = this.dataMap.get(key);
					ArrayList<String> vectorstoDump = new ArrayList<String>();
					// Models belonging to the entries of vectorstoDump, at the same index
					ArrayList<HaproxyModel> modelsToDump = new ArrayList<HaproxyModel>();
					for (HaproxyModel model : list) {
						String name = model.getServiceName();
						
						// In FRONTEND mode, only a proxy's FRONTEND row is kept and its vector is
						// the bare proxy name. BACKEND rows are skipped, and server rows are not
						// added.
						if(this.statsType.equals("FRONTEND")) {
							if(name.equals("FRONTEND")) {
								vectorstoDump.add(key);
								modelsToDump.add(model);
							}else if(name.equals("BACKEND")) {
								continue;									
							}
							
						}else {
							
							// In BACKEND mode, every non-FRONTEND row is kept as
							// proxy+separator+svname. For example, proxy "web" with rows FRONTEND,
							// s1 and BACKEND gives "web_s1" and "web_BACKEND".
							if(name.equals("FRONTEND")) {
								continue;
							}
							vectorstoDump.add(key+this.strVectorSeparator+name);
							modelsToDump.add(model);
						}
						// A proxy's vectors are sent only if one of its rows has the svname equal
						// to statsType. In BACKEND mode, a proxy with servers but no BACKEND row
						// is dropped.
						if(this.statsType.equals(name)) {
							cmonLog.debugLog(className, "printData", "", "", "Service Name matches as: - "+this.statsType);
							isMatchFound = true;
						}
					}
					if (isMatchFound) {
						cmonLog.debugLog(className, "printData", "", "", "Vector are matches with given stats type as - "+vectorstoDump.toString());
						for (int i = 0; i < vectorstoDump.size(); i++) {

							String pureVecName = vectorstoDump.get(i);

							// Filters see the name before any prefix is added. A positive filter
							// keeps only matches, and a negative filter drops them.
							if(this.isFilterOptionUsed) {
								if(!this.isfilterListContainsVector(pureVecName)) {
									continue;
								}
							}else if(this.isNegativeFilteroptionUsed) {
								if(this.isfilterListContainsVector(pureVecName)) {
									continue;
								}
							}					
							// Prefixing comes after filtering; with prefix "pre", "web_s1" is sent
							// as "pre_web_s1".
							if(vecPrefix!=null && !vecPrefix.equals("")) {
								pureVecName = vecPrefix+strVectorSeparator+pureVecName;
								cmonLog.debugLog(className, "printData", "", "", "Added Vector Prefix : - "+vecPrefix+" ,Now Vector name as - "+pureVecName);
							}
							
							// A name seen twice in one cycle is stored once.
							if(!currentVectors.containsKey(pureVecName)) {
								currentVectors.put(pureVecName, "");
							}
							
							
							String uniqueSequnceVec = "";
							
							// Each distinct vector name gets an id once, in first-seen order, and
							// keeps it until it is reported deleted. Ids are never reused. For
							// example, the first name seen is sent as "0:web_s1|...", and the next
							// new one as "1:...".
							if(this.seqnVectorMap.containsKey(pureVecName)){
								uniqueSequnceVec = this.seqnVectorMap.get(pureVecName)+":"+pureVecName;
							}else {
								this.seqnVectorMap.put(pureVecName, this.vecSequenceId++);
								uniqueSequnceVec = this.seqnVectorMap.get(pureVecName)+":"+pureVecName;
							}
							String data = "";
							// FRONTEND rows use printResult with no argument, and BACKEND rows
							// pass statsType; the text after '|' is whatever HaproxyModel
							// produces.
							if(this.statsType.equalsIgnoreCase("FRONTEND")) {
								data = uniqueSequnceVec+ "|"+ modelsToDump.get(i).printResult()+"\n";
							}else {
								data = uniqueSequnceVec+ "|"+ modelsToDump.get(i).printResult(this.statsType)+"\n";
							}										
							this.sendData(data);

							cmonLog.debugLog(className, "printData", "", "", "Data send to NS : - "+data);
						}
					}					
				}
				
				// Runs after every proxy has been handled, so currentVectors is complete. Anything
				// the helper returns is sent as one message.
				String bufferString = cmonUtils.getDeleteVectorsFromSample(this.seqnVectorMap, currentVectors);
				if(!bufferString.equals("")) {
					cmonLog.debugLogAlways(className, "printData", "", "", "Sending delete vector messsage for "+bufferString);
					this.sendData(bufferString);
				}				
			}else {
				// Unlike a failed fetch, a response that cannot be parsed stops the monitor.
				cmonLog.debugLog(className, "printData", "", "", "Unable to parse the data :- "+response);
				cmonLog.errorLog(className, "printData", "", "", "Unable to parse the data :- "+response);
				closeMonitor();
			}

		}catch (Exception e) {
			// Any exception, including a failed send, stops the monitor.
			cmonLog.stackTraceLog(className, "printData", "", "", "Exception  in writing to socket: ", e);
			closeMonitor();
		}
	}

	/**
	 * showErrorAndExit : To call exit and print error. This will be called to
	 * catch and send all the exception to client
	 * 
	 * @param err
	 *            : Error or exception message.
	 * @param exception
	 *            Exception, if any.
	 */
	private void showErrorAndExit(String err, Exception exception) {
		// The error text goes to the client as it is, with no newline added, before the monitor is
		// closed.
		cmonLog.debugLog(className, "showErrorAndExit", "", "", "Method called. err = " + err + ", Exception = " + exception);
		if (exception != null) {
			cmonLog.stackTraceLog(className, "showErrorAndExit", "", "", "Exception - ", exception);
		}
		if (err != null) {
			cmonLog.errorLog(className, "showErrorAndExit", "", "", "Error: " + err);
		}
		try {
			this.sendData(err);			
		} catch (IOException e1) {
			cmonLog.stackTraceLog(className, "showErrorAndExit", "", "", "Error in writing data to client", e1);
		} catch(Exception e3) {
			e3.printStackTrace();
		}
		closeMonitor();
	}

	/**
	 * parseCSVAndGetData : Method to parse csv data and get in model
	 * @param csvData : String CSV data 
	 * @return
	 */
	private boolean parseCSVAndGetData(String csvData) {
		cmonLog.debugLog(className, "parseCSVAndGetData", "", "", "Method called ");
		try {
			
			// String.split drops trailing empty strings, so a body ending in "\n" gives no empty
			// last row.
			String[] dataLines = csvData.split("\n");
			
			String headerLine = "";
			// The header line is only captured for logging; parseHeaderLine is passed the first
			// line whether or not it starts with "# pxname".
			if(dataLines[0].startsWith("# pxname")) {
				headerLine = dataLines[0];
				cmonLog.debugLog(className, "parseCSVAndGetData", "", "", "Header Line found of csv data as : - "+headerLine);				
			}
			// A single line means a header with no rows, so the parse fails.
			if(dataLines.length<2) {
				cmonLog.errorLog(className, "parseCSVAndGetData", "", "", "No data found of HAporoxy. output as: - "+csvData);
				return false;
			}
			
			int[] headerIdx = this.parseHeaderLine(dataLines[0]);
			
			if(headerIdx == null ) {
				return false;
			}
			boolean status = this.parseAndSetDataIntoModel(dataLines, headerIdx);
			
			if(status) {
				return true;
			}
			return false;			
			
		}catch(Exception ex) {
			// Any parsing exception is logged and reported as a Critical event, and the method
			// returns false.
			cmonLog.stackTraceLog(className, "parseCSVAndGetData", "", "", "Exception in parsing Response Str = " + csvData,ex);
			logEvent("Critical", "Error in parsing response data form following url "+getMetricRequestURL());
			return false;
		}
	}
	/**
	 * get header idx of expected line for generating vector.
	 * @param headerLine
	 * @return
	 */
	private int[] parseHeaderLine(String headerLine) {
		// Returns 25 column positions, where slot i is the position of expeHeaders[i];
		// parseAndSetDataIntoModel reads slots 0 to 24 in the same order. A header with fewer than
		// 25 columns gives null.
		cmonLog.debugLog(className, "parseHeaderLine", "", "", "Method called with header - "+headerLine);
		try {		
			int totalOfExpectedHeaders =25;	
			int[] idxArray = new int[totalOfExpectedHeaders];
			String[] headersLines = headerLine.split(",");	
			if(headersLines.length>=25){
				String[] expeHeaders = {"# pxname","svname","req_tot","lbtot","stot","scur","ereq","dreq","dresp","hrsp_1xx","hrsp_2xx","hrsp_3xx","hrsp_4xx","hrsp_5xx","hrsp_other","bin","bout","status","rtime","econ","eresp","qcur","qtime","wredis","wretr"};
				// A name that is absent leaves its slot at 0, the first column, and a name that
				// appears twice keeps its last position. For example, "# pxname,svname,qcur,..."
				// sets slot 0 to 0, slot 1 to 1 and slot 21 to 2.
				for (int i = 0; i < expeHeaders.length; i++) {
					for (int j = 0; j < headersLines.length; j++) {
						if(headersLines[j].equals(expeHeaders[i])) {
							idxArray[i]=j;
						}
					}				
				}				
			}else {
				cmonLog.errorLog(className, "parseHeaderLine", "", "", "Header Line has smaller length than expected("+totalOfExpectedHeaders+"). "+headerLine);
				return null;
			}
			return idxArray;
		}catch (Exception ex) {
			cmonLog.stackTraceLog(className, "parseHeaderLine", "", "", "Caught Exception in parse header line.", ex);
		}
		return null;
	}
	
	/**
	 * Puts a space into each empty field between two commas so the field reads as " ", the marker
	 * parseAndSetDataIntoModel skips. For example, "web,s1,,5" becomes "web,s1, ,5", which splits
	 * into four fields with " " third.
	 */
	private String[] splitUsingCommaSeparator(String line) {
		cmonLog.debugLog(className, "splitUsingSeparator", "", "", "method called . Separator as - ','  Line as - "+line);
		StringBuffer buffString = null;
		try {

			char[] charArray = line.toCharArray();

			buffString = new StringBuffer();

			for (int i = 0; i < charArray.length; i++) {
				if(charArray[i] == ',') {
					// Only a comma that follows another comma gets the space, so "a,,,b" becomes
					// "a, , ,b" and still yields four fields.
					if(charArray[i-1] == ',') {
						buffString.append(" ,");	
					}else {
						buffString.append(',');
					}
				}else {
					buffString.append(charArray[i]);
				}
			}
			String newLine = buffString.toString();
			cmonLog.debugLog(className, "splitUsingSeparator", "", "", "After append space between comma Line as - "+newLine);
			return newLine.split(",");
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "splitUsingSeparator", "", "", "Caught execpetion as: - ", e);
		}
		
		// Reached only when an exception was raised and logged.
		return null;
	}
	/**
	 * parseAndSetDataIntoModel : to parse the data and set into model for given vector for example 
	 * @param dataLines
	 * @param headerIdx
	 * @return true if data is set successfully else false
	 */
	private boolean parseAndSetDataIntoModel(String[] dataLines, int[] headerIdx) {
		
		// Row 0 only sets the expected field count. Each later row is re-split and must have
		// exactly that many fields, or it is skipped. Each kept row becomes one model appended to
		// its proxy's list in dataMap.
		cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Method called ");
		String line = "";		
		int headerLength = 0 ;	
		String status = "-1";
		try {
			for (int i = 0; i < dataLines.length; i++) {
				line = dataLines[i];
				cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "csv Line parse loop current line as - "+line);
				String[] dataArray = (dataLines[i]).split(",");
				int dataArrayLength = dataArray.length;
				if(i == 0) {
					headerLength = dataArrayLength;
				}else {
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Header Length ("+headerLength+") and data length ("+dataArrayLength+")."
							+ "There may be multiple commas ',,,,,' in line. so making it readable putting space between them.");
					
					dataArray = this.splitUsingCommaSeparator(dataLines[i]);
					 dataArrayLength = dataArray.length;
					if(headerLength == dataArrayLength) {
						
					}else {
						cmonLog.errorLog(className, "parseAndSetDataIntoModel", "", "", "Header Length ("+headerLength+") and data length ("+dataArrayLength+") is mismatch. so ignoring line - "+line);
						continue;
					}
					String proxy_name = dataArray[headerIdx[0]];
					String service_name = dataArray[headerIdx[1]];					
					// A row with an empty proxy or service name is skipped.
					if(" ".equals(proxy_name) || " ".equals(service_name)) {
						continue;
					}
					HaproxyModel model = new HaproxyModel();
					model.setProxyName(proxy_name);
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "proxy name = "+proxy_name);
					
					model.setServiceName(service_name);
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "service name = "+service_name);
									
					String req_tot = dataArray[headerIdx[2]];
					// Every numeric column follows this pattern: " " means empty and leaves the
					// model's field unset. A non-numeric value throws, and the method then returns
					// false.
					if(!" ".equals(req_tot)) {
						model.setReq_tot(Double.parseDouble(req_tot));
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "request rate = "+req_tot);
					
					String lbtot = dataArray[headerIdx[3]];
					if(!" ".equals(lbtot)) {
						model.setLbtot(Double.parseDouble(lbtot));
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "request rate back= "+lbtot);
	
					String stot =  dataArray[headerIdx[4]];
					if(!" ".equals(stot)) {
						model.setStot(Double.parseDouble(stot));
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "session total = "+stot);
	
					String scur =  dataArray[headerIdx[5]];
					if(!" ".equals(scur)) {
						model.setScur(Double.parseDouble(scur));
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "current Session = "+scur);
	
					String ereq =  dataArray[headerIdx[6]];
					if(!" ".equals(ereq)) {
						model.setEreq(Double.parseDouble(ereq));
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Request Error Count = "+ereq);
	
					String dreq =  dataArray[headerIdx[7]];
					if(!" ".equals(dreq)) {
						model.setDreq(Double.parseDouble(dreq));
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Request Denied Count = "+dreq);
	
					String dresp = dataArray[headerIdx[8]];
					if(!" ".equals(dresp)) {
						model.setDresp(Double.parseDouble(dresp));
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Response Denied Count = "+dresp);
	
					String hrsp_1xx =  dataArray[headerIdx[9]];
					if(!" ".equals(hrsp_1xx)) {
						model.setHrsp_1xx(Double.parseDouble(hrsp_1xx));
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Request 1XX Count = "+hrsp_1xx);
	
					String hrsp_2xx =  dataArray[headerIdx[10]];
					if(!" ".equals(hrsp_2xx)) {
						model.setHrsp_2xx(Double.parseDouble(hrsp_2xx));
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Request 2XX Count = "+hrsp_2xx);
	
					String hrsp_3xx =  dataArray[headerIdx[11]];
					if(!" ".equals(hrsp_3xx)) {
						model.setHrsp_3xx(Double.parseDouble(hrsp_3xx));
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Request 3XX Count = "+hrsp_3xx);
	
					String hrsp_4xx = dataArray[headerIdx[12]];
					if(!" ".equals(hrsp_4xx)) {
						model.setHrsp_4xx(Double.parseDouble(hrsp_4xx));
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Request 4XX Count = "+hrsp_4xx);
	
					String hrsp_5xx = dataArray[headerIdx[13]] ;
					if(!" ".equals(hrsp_5xx)) {
						model.setHrsp_5xx(Double.parseDouble(hrsp_5xx));
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Request 5XX Count = "+hrsp_5xx);
	
					String hrsp_others = dataArray[headerIdx[14]];
					if(!" ".equals(hrsp_others)) {
						model.setHrsp_others(Double.parseDouble(hrsp_others));
					}					
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Request Others Count = "+hrsp_others);
	
					String bin = dataArray[headerIdx[15]];
					if(!" ".equals(bin)) {
						// bin and bout are stored divided by 128.0; for example, 1280 is stored as
						// 10.0.
						model.setBin(Double.parseDouble(bin)/128.0);
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Recieved bytes = "+bin);
	
					String bout = dataArray[headerIdx[16]];
					if(!" ".equals(bout)) {
						model.setBout(Double.parseDouble(bout)/128.0);
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Sent bytes = "+bout);
	
					// Server status codes: 2 = UP, 1 = DOWN, 3 = anything else
					status = dataArray[headerIdx[17]];
					// The match is case-insensitive, so "up" and "UP" both give 2; a value such as
					// "MAINT" gives 3.
					if("UP".equalsIgnoreCase(status)) {
						model.setServerStatus(2);
					}else if("DOWN".equalsIgnoreCase(status)){
						model.setServerStatus(1);
					}else {
						model.setServerStatus(3);
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Server stauts = "+status);
					
					String rtime = dataArray[headerIdx[18]];
					if(!" ".equals(rtime)) {
						model.setRtime(Double.parseDouble(rtime));
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Average Response Time = "+rtime);
	
					String econ = dataArray[headerIdx[19]] ;
					if(!" ".equals(econ)) {
						model.setEcon(Double.parseDouble(econ));
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Request errors count (Backend) = "+econ);
	
					String eresp = dataArray[headerIdx[20]];
					if(!" ".equals(eresp)) {
						model.setEresp(Double.parseDouble(eresp));
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Response Error count = "+eresp);
	
					String qcur = dataArray[headerIdx[21]];
					if(!" ".equals(qcur)) {
						model.setQcur(Double.parseDouble(qcur));
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Unsigned request in queue = "+qcur);
	
					String qtime = dataArray[headerIdx[22]];
					if(!" ".equals(qtime)) {
						model.setQtime(Double.parseDouble(qtime));
					}					
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Avg time spent in queue = "+qtime);
	
					String wredis = dataArray[headerIdx[23]];
					if(!" ".equals(wredis)) {
						model.setWredis(Double.parseDouble(wredis) );
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Redispatched Requests = "+wredis);
	
					String wretr = dataArray[headerIdx[24]];
					if(!" ".equals(wretr)) {
						model.setWretr(Double.parseDouble(wretr));
					}
					cmonLog.debugLog(className, "parseAndSetDataIntoModel", "", "", "Connection retry = "+wretr);
					
					// Rows keep their CSV order within their proxy's list, so a FRONTEND row is
					// visited before later rows of the same proxy.
					if(!this.dataMap.containsKey(proxy_name)) {
						ArrayList<HaproxyModel> list = new ArrayList<HaproxyModel>();
						list.add(model);
						this.dataMap.put(proxy_name, list);
					}else {
						this.dataMap.get(proxy_name).add(model);
					}
				}				
			}
		}catch(Exception ex) {
			// Rows added before the failing line stay in dataMap; the caller's false return stops
			// further use of them.
			cmonLog.stackTraceLog(className, "parseAndSetDataIntoModel", "", "", "Exception is coming in parse and set data into model - ", ex);
		return false;
		}
		return true;
	}
	/**
	 * Contains the main logic to perform the specified operation for the given options.
	 * print the data for given interval
	 */
	private void runOnce() {
		// Each pass checks whether the test is over, runs one printData cycle and clears dataMap.
		// It then checks the server heartbeat or the executor state and finally sleeps for
		// interval milliseconds, so the first sample goes out without waiting.
		cmonLog.debugLog(className, "runOnce", "", "", "Method called.");
		try {
			while (true) {
				if(cmonUtils.isTestOver(strTestRun, partitionID) == 1){
					cmonLog.debugLog(className,  "runOnce", "", "", "Test is over = "+strTestRun);
					closeMonitor();
					break;
				}
				this.printData();
				// Clearing here is what keeps each cycle's rows separate, since parsing only
				// appends.
				dataMap.clear();
				if (server != null) {
					if(server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED){
						cmonLog.debugLogAlways(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					}
				}else if(executor != null){
					if(executor.isMonitorOver()){
						cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					}
				}
				// Sleep for given interval
				cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = "+interval);
				Thread.sleep(interval);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "runOnce", "", "", "exception ocuured:", e);
			// Covers an interrupted sleep as well as any other failure; the error is sent to the
			// client and the monitor closed.
			showErrorAndExit("Exception - ", e);
			return;
		}
	}
	
	/**
	 * It is the first method, executed by all monitor classes.
	 */
	@Override
	public void startMonitor() {
		// Sets up the output and the argument string from whichever host started the monitor, then
		// parses options and runs either the one-shot header print or the data loop.
		cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");	
		String args = null;
		try {
			if (server != null) {
				cmonLog.debugLog(className, "startMonitor","", "", "Method called.Running on a separate Thread args = " + server.monParameters.cmdArgs);
				cmonLog.debugLog(className, "startMonitor","", "", "Creating OutputStream Object and haveing clientSocket Output stream");
				// sendData and logEvent write to this socket stream when no executor is set.
				os = server.clientSocket.getOutputStream();
				cmonLog.debugLog(className, "startMonitor","", "", "DataOutputStream Object outToclient.");
				outToClient = new DataOutputStream(os);								
				args = server.monParameters.cmdArgs;
			}else {
				cmonLog.debugLog(className, "startMonitor","", "", "Method called from MonitorExecutor  ="
						+ executor.getMonParameters().cmdArgs);
				args = executor.getMonParameters().cmdArgs;
			}			
			String[] options = cmonUtils.convertStringTOStringArray(args);
			// On a parse failure the method returns without calling closeMonitor itself; usage has
			// already been called in most failure paths.
			if(!this.parseOption(options)) {
				return;
			}
			
			if(this.printLevel.equals("header")){
				this.printVector();
				this.closeMonitor();
				return;
			}
			this.runOnce();						
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
			logEvent("Critical", "exception to start the monitor");
			closeMonitor();
		}
	}
	
	private boolean parseOption(String[] options) {
		cmonLog.debugLog(className, "parseOption", "", "", "Method called.");

		try {
			boolean isUrlPresent = false; 
			boolean isStatsTypePresent = false;
			
			boolean isIntervalPresent = false;
			boolean isprefixePresent = false;
			boolean isNegativeFilterPresent = false;
			boolean isPositiveFilterPresent = false;
			boolean isprintLevelPresent = false;
			
			// Every option but -D takes an argument; each is-present flag lets getAndCheckOptArg
			// reject a repeated option.
			Getopt getOpt = new Getopt(className, options, "U:i:s:X:L:p:n:D");

			// Now lets parse options and execute respective method
			int gopt;
			while ((gopt = getOpt.getopt()) != -1) {
				switch (gopt) {
				case 'U':
					baseURLPath = getAndCheckOptArg(isUrlPresent, gopt, getOpt);
					isUrlPresent = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the baseURLPath="+baseURLPath);
					break;
				case 's':
					statsType = getAndCheckOptArg(isStatsTypePresent, gopt, getOpt);
					// Matched case-insensitively, so "-s backend" and "-s BACKEND" are the same;
					// anything else is rejected.
					if(statsType.equalsIgnoreCase("Frontend")) {
						statsType = "FRONTEND";
					}else if(statsType.equalsIgnoreCase("Backend")){
						statsType = "BACKEND";
					}else {
						usage("Invalid option value - "+statsType+", Type should be Frontend or Backend.");
						return false;
					}
					isStatsTypePresent = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the stats type = "+statsType);
					break;
				case 'i':
					String intervalStr = getAndCheckOptArg(isIntervalPresent, gopt, getOpt);
					isIntervalPresent = true;
					interval = cmonUtils.ValidateInterval(intervalStr);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the interval = "+interval);
					break;			
				case 'p':
					String filterStrPositive = getAndCheckOptArg(isPositiveFilterPresent, gopt, getOpt);
					isPositiveFilterPresent = true;
					
					if (filterStrPositive != null && filterStrPositive != (" ")) {						
						isFilterOptionUsed = true;
						
						// Entries are separated by commas, each in the M:<mode>|V:<name> form that
						// isVectorMatch checks, for example "M:3|V:web,M:2|V:api_s1"; a filter
						// name therefore cannot contain a comma.
						String[] list = filterStrPositive.split(",");
						for (int i = 0; i < list.length; i++) {
							filteredList.add(list[i]);
						}
					}					
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Positive filter List = "+filteredList);
					break;
				case 'n':
					String filterStrNegative = getAndCheckOptArg(isNegativeFilterPresent, gopt, getOpt);
					isNegativeFilterPresent = true;	

					if (filterStrNegative != null && filterStrNegative != (" ")) {
						isNegativeFilteroptionUsed = true;
						String[] list = filterStrNegative.split(",");
						for (int i = 0; i < list.length; i++) {
							filteredList.add(list[i]);
						}
					}
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Negative filter List = "+filteredList);
					break;
				case 'D':
					// Let's log debug on a console
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the debug on");
					break;
				case 'X':
					vecPrefix = getAndCheckOptArg(isprefixePresent, gopt, getOpt);
					isprefixePresent = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the vectorPrefix = "+vecPrefix);
					// The literal NOPREFIX, in any case, means no prefix.
					if(vecPrefix.equalsIgnoreCase("NOPREFIX")) {
						vecPrefix = "";
					}
					break;
					
					case 'L':
						// Any value is accepted; only "header" is acted on later.
						printLevel = getAndCheckOptArg(isprintLevelPresent, gopt, getOpt);
						isprintLevelPresent = true;				
						break;
				// Getopt returns '?' for an unknown option or for one missing its required
				// argument.
				case '?':
					cmonLog.debugLog(className,"parseOption", "", "", "Invalid option");
					usage("Invalid option -" + (char) getOpt.getOptopt());
					break;
				default:
					continue;

				}
			}
			// Is mandatory users passed

			if (!isUrlPresent || !isStatsTypePresent) {
				usage("Mandatory option [-U <server Host:Port URL>] or [-s stats type] is missing");
				return false;
			}
			// usage is reported here, but the method still returns true. With both lists in
			// filteredList, the positive filter is the one applied, since it is tested first.
			if (isPositiveFilterPresent && isNegativeFilterPresent) {
				usage("Option [-n <Negative Filter > And -p <Positive Filter> ] can not be used at the same time " );
			}	
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
			return false;
		}
	}
	
	/**
	 * isfilterListContainsVector : check if given server is present in the filtered list
	 * @param vecName
	 * @return true if server present else false
	 */
	private boolean isfilterListContainsVector(String vecName) {
		// Trims each entry and stops at the first match; an empty list matches nothing.
		cmonLog.debugLog(className, "isfilterListContainsVector", "", "", "Method Called.");
		
		boolean isExist = false;

		for (int i = 0; i < this.filteredList.size(); i++) {

			String filter  = this.filteredList.get(i).toString().trim();
			boolean result = this.isVectorMatch(filter, vecName);
			if(result) {
				cmonLog.debugLog(className, "isfilterListContainsVector", "", "", "found vector - "+vecName);
				isExist = true;
				break;
			}
		}

		if(isExist) {
			return true;
		}
		return false;
	}
	
	/**
	 * Matches a vector name against a filter of the form M:<mode>|V:<name>.
	 * Modes: 1 wildcard, 2 exact, 3 prefix, 4 suffix, 5 substring.
	 */
	private boolean isVectorMatch(String vectorFilter,String vectorName) {
		cmonLog.debugLog(className, "isVectorMatch", "", "", "Method Called.with Given filter - "+vectorFilter
				+" and Got vector from monitor - "+vectorName);
		
		try {
			
			// The filter must split on '|' into exactly two parts, and each part on ':' into
			// exactly two. A filter name containing ':' or '|' therefore never matches.
			String[] list = vectorFilter.split("\\|");
			if(list.length!=2) {
				cmonLog.errorLog(className, "isVectorMatch", "", "", "Vector Filter format should be as - M:0|V:VectorName ,ex - M:0|V:vector1");
				return false;
			}
			
			if(list[0].split(":").length != 2 ||list[1].split(":").length != 2 ) {
				return false;
			}
			
			String[] modeArray = list[0].split(":");
			String[] vecArray = list[1].split(":");
			
			if(modeArray[0].equalsIgnoreCase("M") && vecArray[0].equalsIgnoreCase("V")) {
				// A non-numeric mode throws NumberFormatException, which the catch below turns
				// into false.
				int strModevalue = Integer.parseInt(modeArray[1]);
				
				String strFilterVectorName = vecArray[1];
				cmonLog.debugLog(className, "isVectorMatch", "", "", "Mode as - "+strModevalue+" Vector name as - "+strFilterVectorName);
				
				// Match for regular expression
				if (strModevalue == 1) {

					PatternMatcher patternMatcher = new PatternMatcher(strFilterVectorName);
					boolean vecFound = matchPattern(vectorName, patternMatcher);

					if (vecFound) {
						return true;
					}
					return false;
				}

				// Exact match
				else if (strModevalue == 2) {
					if (strFilterVectorName.equals(vectorName)) {
						return true;
					}
					return false;

				}
				// match prefix
				else if (strModevalue == 3) {
					if (vectorName.startsWith(strFilterVectorName)) {
						return true;
					}
					return false;
				}

				// match suffix
				else if (strModevalue == 4) {
					if (vectorName.endsWith(strFilterVectorName)) {
						return true;
					}
					return false;

				}
				// match substring
				else if (strModevalue == 5) {
					if (vectorName.contains(strFilterVectorName)) {
						return true;
					}
					return false;

				} else {
					cmonLog.debugLogAlways(className, "isVectorMatch", "", "", "Given mode : "+strModevalue+" is not supported it should between 1-5.");
					cmonLog.errorLog(className, "isVectorMatch", "", "", "Given mode "+" : "+strModevalue+" is not supported it should between 1-5.");
					return false;
				}				

			}else {
				cmonLog.errorLog(className, "isVectorMatch", "", "", "Vector Filter format should be as - M:0|V:VectorName ,ex - M:0|V:vector1");
				return false;
				}
				
		}catch (Exception ex) {
			cmonLog.stackTraceLog(className, "isVectorMatch", "", "", "Caught Exception as - ", ex);
			return false;
		}
	
	}
	
	/**
	 * printVector : to send vectors to the NS
	 */
	private void printVector() {
		// Header-level counterpart of printData with the same row selection. It gathers names
		// across all proxies before filtering, prefixing and giving out ids, then sends every
		// "id:name" on one line, each followed by a space, ending with "\n", for example "0:web_s1
		// 1:web_s2 \n".
		cmonLog.debugLog(className, "printVector", "", "", "Method Called.");
		
		ArrayList<String> buildVector = new ArrayList<String>();
		
		try {
			
			String response = this.sendRequestToServer(getMetricRequestURL());
									
			if(response.equals("")) {
				cmonLog.errorLog(className, "printVector", "", "", "Response did'nt come from HA Proxy URL = "+getMetricRequestURL());
				logEvent("Critical", "Not able to get response, please check the given url("+getMetricRequestURL()+").");
				return;
			}
			boolean result = this.parseCSVAndGetData(response);
			
			if(result) {

				Set<String> keys = this.dataMap.keySet();

				cmonLog.debugLog(className, "printVector", "", "", "All Keys in result hash map - "+keys.toString());

				for (String key : keys) {
					boolean isMatchFound = false;
					ArrayList<HaproxyModel> list = this.dataMap.get(key);
					ArrayList<String> vectorstoDump = new ArrayList<String>();
					for (HaproxyModel model : list) {
						String name = model.getServiceName();
						
						if(this.statsType.equals("FRONTEND")) {
							if(name.equals("FRONTEND")) {
								vectorstoDump.add(key);
							}else if(name.equals("BACKEND")) {
								continue;									
							}							
						}else {
							
							if(name.equals("FRONTEND")) {
								continue;
							}
							vectorstoDump.add(key+this.strVectorSeparator+name);
						}
						if(this.statsType.equals(name)) {
							isMatchFound = true;
						}
					}
					
					if(isMatchFound) {
						// A proxy contributes its names only when one of its rows has the svname
						// equal to statsType, the same rule printData uses.
						buildVector.addAll(vectorstoDump);
					}
					
								
				}
				for (String pureVecName : buildVector) {							
					if(this.isFilterOptionUsed) {
						if(!this.isfilterListContainsVector(pureVecName)) {
							continue;
						}
					}else if(this.isNegativeFilteroptionUsed) {
						if(this.isfilterListContainsVector(pureVecName)) {
							continue;
						}
					}
					if(!vecPrefix.equals("")) {
						pureVecName = vecPrefix+strVectorSeparator+pureVecName;
						cmonLog.debugLog(className, "printVector", "", "", "Added Vector Prefix : - "+vecPrefix+" ,Now Vector name as - "+pureVecName);
					}
					String uniqueSequnceVec = "";
					
					if(this.seqnVectorMap.containsKey(pureVecName)){
						uniqueSequnceVec = this.seqnVectorMap.get(pureVecName)+":"+pureVecName;
					}else {
						// Ids given out here go into the same map printData uses, so the header
						// and the data lines would share numbering.
						this.seqnVectorMap.put(pureVecName, this.vecSequenceId++);
						uniqueSequnceVec = this.seqnVectorMap.get(pureVecName)+":"+pureVecName;
					}
					cmonLog.debugLog(className, "printVector", "", "", "Vector send to Ns: - "+uniqueSequnceVec);
					
					this.sendData(uniqueSequnceVec+" ");
				}
				
				this.sendData("\n");				
			}else {
				// A failed parse still sends a warning line to the client, not just a log entry.
				this.sendData("Warning: No vectors.\n");
				cmonLog.errorLog(className, "printVector", "", "", "No vector found that starts with given filter list");
				logEvent("Critical", "No vector found that starts with given filter list");
			}
		}catch (Exception e) {
			cmonLog.debugLog(className, "printVector" ,"","", "exception occured in printing attributes = "+buildVector.size());
			cmonLog.stackTraceLog(className,  "printVector", "", "", "Exception - ", e);
			logEvent("Critical", "Not able to generate vector, please check the given url.");
		}			
	}
	
	/**
	 * Builds the event text through cmonUtils and either hands it to the executor or writes it to
	 * outToClient; in both cases the message is also written to the error log.
	 */
	private void logEvent(String type, String message) {
		if( executor != null) {
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, type, message), true);
		}else {
			cmonUtils.ns_log_event(outToClient, cmonLog, type, message);
		}
		cmonLog.errorLog(className, "logEvent", "","", message);	
	}
	/**
	 * closeMonitor : Method to close the monitor. Destroy the process and thread if it is running as 
	 * separate thread. Else just close the monitor.
	 */
	private void closeMonitor() {		
		// With a server, it asks the server to end the thread for this test run; with an executor,
		// it asks the executor. In standalone mode it calls System.exit(0), so any closeMonitor
		// call ends the process there.
		if(server != null) {
			cmonLog.debugLog(className,  "closeMonitor", "","", "Going to stop monitor running as seperate thread.");
			server.endMonitorThread(strTestRun);
			
		}else if(executor != null) {
			cmonLog.debugLogAlways(className,  "closeMonitor", "","", "Going to stop monitor running as seperate thread.");
			executor.endMonitorThread();			
		}else {
			cmonLog.debugLog(className,  "closeMonitor", "","", "Going to stop monitor running from main method.");
			System.exit(0);
		}	
	}
	
	/**
	 * Formats with up to three decimals, no grouping and '.' as the decimal mark whatever the
	 * default locale; for example, 12.34567 gives "12.346" and 5.0 gives "5".
	 */
	public String fmtDouble(double d) {
        DecimalFormat twoDForm = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
        return twoDForm.format(d);
	}
	
	/**
	 * Holds a filter pattern in which each '*' is turned into a regular
	 * expression that matches any sequence of characters.
	 */
	class PatternMatcher{
		
		private String patternToMatch;
		
		public PatternMatcher(String patternMatcher) {
			// Only '*' is rewritten; other regex metacharacters in the filter stay active, so a
			// '.' in the filter matches any character.
			patternToMatch = patternMatcher.replace("*", "[a-zA-z0-9\\s\\W.]*");			
		}
		
		public String getPatternToMatch() {
			return patternToMatch;
		}
	}
		
	/**
	 * Return true if the whole line matches the pattern.
	 * @param String line  :
	 * @param PatternMatcher :Object of pattern
	 * @return boolean true/false
	 */
	private boolean matchPattern(String line, PatternMatcher patternMatcher){
		// Compiles the pattern on each call and requires the whole name to match. "web*" matches
		// "web_s1", but "s1" does not. An invalid pattern throws, and isVectorMatch's catch turns
		// that into false.
		cmonLog.debugLog(className,  "matchPattern", "","", "Method Starts. Line: "+ line);
		boolean isMatchFound = true;
		Pattern pattern = Pattern.compile(patternMatcher.getPatternToMatch());
		Matcher matcher = pattern.matcher(line);
		if(!matcher.matches()){
			cmonLog.debugLog(className,  "matchPattern", "","", "Pattern '"+ patternMatcher.getPatternToMatch() + "', is Not Found.");
			isMatchFound = false;
		}else{
			cmonLog.debugLog(className,"matchPattern", "","", "Pattern '"+ patternMatcher.getPatternToMatch() + "', is Found.");
			
		}
		cmonLog.debugLog(className,"matchPattern","","", "Method Ends. Is all pattern found: "+ isMatchFound);
		return isMatchFound;
	}
	
	/**
	 * main to call from linux commad line
	 * @param args
	 */
	public static void main(String[] args) {
		
		// Standalone run: output goes to System.out and the arguments go straight to parseOption,
		// whose result is not checked.
		cm_haproxy_stats obj = new cm_haproxy_stats();
		
		obj.bolRunningAsThread = false;
		obj.os = System.out;
		obj.outToClient = new DataOutputStream(obj.os);
		obj.parseOption(args);
		
		// In standalone mode closeMonitor exits the process, so runOnce is reached only when the
		// print level is not "header".
		if(obj.printLevel.equals("header")){
			obj.printVector();
			obj.closeMonitor();
		}
		obj.runOnce();
	}
}
