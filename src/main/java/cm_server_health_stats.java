/*
 * Runs a health-check monitor for a set of servers read from a JSON config file and reports the
 * results to a client stream or to stdout. Options are parsed first. Header mode for per-server
 * stats sends the vector list once and stops. Every other mode loops in runOnce: it reloads the
 * config into serverMap when the file changes, submits HTTP and ping checks to thread pools and
 * registers socket checks with a handler, sleeps for the interval, then drains the results into
 * healthModels and writes them out through printData. indexResultMap keeps each vector's index
 * stable across cycles, and closeMonitor shuts down the pools and handler.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Relies on inherited members such as cmonLog, cmonUtils, interval, printLevel, vectorPrefix,
 * strTestRun and sendData, which every method below reads or writes.
 */
public class cm_server_health_stats extends cm_generic_monitor implements Monitor {

	/**
	 * Holds the client socket stream or System.out; it is wrapped in outToClient before any data
	 * is sent.
	 */
	private OutputStream os = null;

	/**
	 * These are the -s values; any value other than HEALTH_STATS (compared case-insensitively in
	 * printData) takes the overall-summary branch.
	 */
	public static String OVERALL_STATS = "overall";
	public static String HEALTH_STATS = "server";
	/**
	 * These three keys are the only ones ever put into serverMap, one per check type.
	 */
	public static String SOCKET = "Socket";
	public static String PING = "Ping";
	public static String HTTP = "Http";
	
	/**
	 * Codes returned by isConfigFileModified; runOnce reloads the config for every code except
	 * FILE_UNMODIFIED.
	 */
	private  static byte FILE_MODIFIED = 1;
	private  static byte FILE_UNMODIFIED = 0;
	private  static byte FILE_DIR = -2;
	private  static byte FILE_NOT_FOUND = -1;
	
	String statsType = "";
	/**
	 * Timestamp of the last config load. Zero forces a reload, because any real file timestamp is
	 * greater than it.
	 */
	long lastModifiedTime = 0;
	/**
	 * Created in parseOption and reused by every later config load, so parseOption must run before
	 * checkConfigFileAndUpdateServerInfo.
	 */
	StringBuffer errMsg;
	// connection type vs configured servers
	HashMap<String, ArrayList<SHConfigProp>> serverMap = new HashMap<String, ArrayList<SHConfigProp>>(3);
	/**
	 * Maps a vector name to its index and survives across cycles, so a server keeps the same index
	 * until printData removes it.
	 */
	private HashMap<String, Integer> indexResultMap = new HashMap<>(); // for maintaining vector index
	/**
	 * Rebuilt every cycle and keyed by server name, so two servers with the same name overwrite
	 * each other's result.
	 */
	HashMap<String, ServerHealthModel> healthModels= new HashMap<>();
	/**
	 * Created once in each constructor and never replaced, so a global value set by an earlier
	 * load stays set if a later file drops that key.
	 */
	SHGlobalConfigProp globalConfProp = null;
	
	private String configFilePath = null;
	private SocketRequestHandler  socketRequestHandler = null;
	
	/**
	 * Created lazily when servers of that type exist and shut down when none remain, so a new
	 * thread count takes effect only when a pool is created again.
	 */
	private ExecutorService pingExecuter, httpExecuter;
	/**
	 * Completion services are rebuilt each cycle, and the counts record how many futures the
	 * capture methods must take from them.
	 */
	CompletionService<JSONObject> httpPool = null, pingPool=null;
	int httpRequestCount = 0 , PingRequestCount = 0;

	/**
	 * Used when the monitor runs for a connected Server; output goes to that client's socket.
	 */
	public cm_server_health_stats(Server server) {
		this.className = "cm_server_health_stats";
		this.debugLogfileName = "cm_server_health_stats_debug";
		this.errorLogfileName = "cm_server_health_stats_error";
		this.server = server;
		configureLogsAndParam(server.monParameters);
		globalConfProp = new SHGlobalConfigProp(cmonUtils);
	}

	/**
	 * Used by main, where output goes to stdout.
	 */
	public cm_server_health_stats() {
		this.className = "cm_server_health_stats";
		this.debugLogfileName = "cm_server_health_stats_debug";
		this.errorLogfileName = "cm_server_health_stats_error";
		configureLogsAndParam(null);
		globalConfProp = new SHGlobalConfigProp(cmonUtils);
	}

	/**
	 * Used when a MonitorExecutor drives the monitor; the argument string comes from the
	 * executor's parameters.
	 */
	public cm_server_health_stats(MonitorExecutor executor) {
		this.executor = executor;
		this.className = "cm_server_health_stats";
		this.debugLogfileName = "cm_server_health_stats_debug";
		this.errorLogfileName = "cm_server_health_stats_error";
		configureLogsAndParam(executor.getMonParameters());
		globalConfProp = new SHGlobalConfigProp(cmonUtils);
	}

	@Override
	public void startMonitor() {
		try {
			cmonLog.debugLog(className, "startMonitor", "", "", "method called");
			String args = null;
			if (server != null) {
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from Server, Args = " + server.monParameters.cmdArgs);

				os = server.clientSocket.getOutputStream();
				outToClient = new DataOutputStream(os);
				args = server.monParameters.cmdArgs;

			} else {
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from Monitor Executor, Args = " + executor.getMonParameters().cmdArgs);
				args = executor.getMonParameters().cmdArgs;
			}
			String allArgs[] = cmonUtils.convertStringTOStringArray(args);
			parseOption(allArgs);
			// Header mode applies only to per-server stats; the overall mode always goes to the
			// loop.
			if (statsType.equalsIgnoreCase(HEALTH_STATS) && printLevel.equalsIgnoreCase("header")) {
				printVector();
			} else {
				runOnce();
			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
			closeMonitor();
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public boolean parseOption(String allArgs[]) {
		cmonLog.debugLog(className, "parseOption", "", "", "Method called.");

		try {
			Getopt g = null;
			int c = -1;
			boolean isInpathSet = false;
			boolean isIntervalSet = false;
			boolean isprintLevelSet = false;
			boolean isPrefixSet = false;
			boolean isStatsSet = false;

			LongOpt[] longopts = new LongOpt[6];
			longopts[0] = new LongOpt("configFile", LongOpt.REQUIRED_ARGUMENT, null, 'f');
			longopts[1] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
			longopts[2] = new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT, null, 'L');
			longopts[3] = new LongOpt("vectorPrefix", LongOpt.REQUIRED_ARGUMENT, null, 'X');
			longopts[4] = new LongOpt("debugOn", LongOpt.NO_ARGUMENT, null, 'D');
			longopts[5] = new LongOpt("statsType", LongOpt.REQUIRED_ARGUMENT, null, 's');

			String optString = className;
			// In "f:i:L:X:s:D" a colon marks an option that needs an argument; -D takes none.
			g = new Getopt(optString, allArgs, "f:i:L:X:s:D", longopts);
			String value = null;

			while ((c = g.getopt()) != -1) {
				switch (c) {
				case 'f':
					value = getAndCheckOptArg(isInpathSet, c, g);
					configFilePath = value;
					isInpathSet = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument filePath = " + configFilePath);
					break;
				case 'i':
					value = getAndCheckOptArg(isIntervalSet, c, g);
					isIntervalSet = true;
					// The interval is validated by cmonUtils and later used as the sleep in
					// milliseconds between cycles.
					interval = cmonUtils.ValidateInterval(value);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Interval = " + value);
					break;
				case 'L':
					printLevel = getAndCheckOptArg(isprintLevelSet, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Print Level = " + printLevel);
					isprintLevelSet = true;
					break;
				case 'X':
					vectorPrefix = getAndCheckOptArg(isPrefixSet, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Vector Prefix = " + vectorPrefix);
					// The NOPREFIX value turns into an empty prefix, so vector names become bare
					// server names.
					if (vectorPrefix.equalsIgnoreCase("NOPREFIX"))
						vectorPrefix = "";
					isPrefixSet = true;
					break;
				case 'D':
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Argumet debug Level = on");
					break;
				case 's':
					statsType = getAndCheckOptArg(isStatsSet, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument statsType = " + statsType);
					isStatsSet = true;
					break;
				// Getopt returns '?' for an unknown option or a missing argument.
				case '?':
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Invalid argument");
					usage("Invalid option " + c + " option.");
					break;
				}
			}

			if (!isInpathSet) {
				usage("Mandatory option [-f/--configFile> is required.");
			}
			
			if (!isStatsSet){
				usage("Mandatory option [-s/--statestype> is required.");
			}
			
			// Both strings are interned, so == compares their contents exactly; only an exact
			// "server" requires -L header or -L data.
			if (statsType.intern() == HEALTH_STATS.intern() && !(printLevel.equalsIgnoreCase("header") || printLevel.equalsIgnoreCase("data"))) {
				usage("Print Level should be either header or data.");
			} 

			errMsg = new StringBuffer();
			// The decoded path replaces the raw argument; any decode message appended to errMsg
			// closes the monitor.
			configFilePath = cmonUtils.decodeArgument("fileNameWithPath", configFilePath, true, errMsg);
			if (errMsg.length() > 0) {
				logEvent("Major", "Error in doecode file path, Get the error - " + errMsg.toString());
				closeMonitor();
			}
			cmonLog.debugLog(className, "parseOption", "", "", "the after decoding, file path is - " + configFilePath);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception in parse Option = ", e);
			logEvent("Critical", "Error in Parsing arguments");
			closeMonitor();
			return false;
		}
		return true;
	}

	/**
	 * Clears serverMap and reloads it, then starts or stops the socket handler and both pools to
	 * match the new lists. A missing file skips the read and leaves serverMap empty, yet still
	 * returns true, so runOnce then logs that no servers are configured. A directory or a parse
	 * failure returns false.
	 */
	private boolean checkConfigFileAndUpdateServerInfo(){
		cmonLog.debugLog(className, "checkConfigFileAndUpdateServerInfo", "", "", "method called.Config File = " + configFilePath);
		try {
			serverMap.clear();
			File file = new File(configFilePath);
			errMsg.setLength(0);
			if (file.exists()) {
				if (file.isDirectory()) {
					logEvent("Major", "Config file(" + configFilePath + ") is a directory");
					cmonLog.errorLog(className, "parseOption", "", "", "Config file(" + configFilePath + ") is a directory");
					closeMonitor();
					return false;
				} 
				// The timestamp is recorded even when parsing fails, but the monitor is closed in
				// that case anyway.
				boolean isModified = readAndSetServerConfigFile(file, errMsg);
				lastModifiedTime = file.lastModified();
				if (!isModified) {
					logEvent("Major", "Config file(" + configFilePath + ") Parsing error : " + errMsg);
					cmonLog.errorLog(className, "parseOption", "", "",
							"Config file(" + configFilePath + ") Parsing error : " + errMsg);
					closeMonitor();
					return false;
				}
			}

			if (serverMap.get(SOCKET) != null && serverMap.get(SOCKET).size() > 0) {
				cmonLog.debugLogAlways(className, "runOnce", "", "", "Starting socket connecter thread");
				// The socket handler thread starts only once and is shut down and dropped as soon
				// as the socket list becomes empty.
				if (socketRequestHandler == null) {
					socketRequestHandler = new SocketRequestHandler(cmonLog, cmonUtils);
					socketRequestHandler.start();
				} else {
					cmonLog.debugLogAlways(className, "runOnce", "", "", "Socket connecter thread already running.");
				}
			} else {
				cmonLog.debugLog(className, "runOnce", "", "", "No server is configured to check with socket connections");
				if (socketRequestHandler != null) {
					cmonLog.debugLogAlways(className, "runOnce", "", "",
							"No server is configured to check with socket connections, hecne closing socket request handler");
					socketRequestHandler.shutdown();
					socketRequestHandler = null;
				}
			}	
			
			if (serverMap.get(HTTP)!= null && serverMap.get(HTTP).size()>0){
				if (httpExecuter == null){
					// The pool size comes from globalConfProp, which readAndSetServerConfigFile
					// has just updated.
					httpExecuter = Executors.newFixedThreadPool(globalConfProp.getHttpMaxThreads());
				} else {
					cmonLog.debugLogAlways(className, "runOnce", "", "", "Http request pool connecter thread already running.");
				}
			} else {
				cmonLog.debugLog(className, "runOnce", "", "", "No server is configured to check with url connections");
				if (httpExecuter != null){
					cmonLog.debugLogAlways(className, "runOnce", "", "",
							"No server is configured to check with http url connections, hecne closing http thread pool");
					httpExecuter.shutdown();
					httpExecuter = null;
				}
			}
			
			if (serverMap.get(PING)!= null && serverMap.get(PING).size()>0){
				if (pingExecuter == null) {
					pingExecuter = Executors.newFixedThreadPool(globalConfProp.getPingMaxThreads());
				} else {
					cmonLog.debugLogAlways(className, "runOnce", "", "", "Ping request pool connector thread already running");
				}
			} else {
				cmonLog.debugLog(className, "runOnce", "", "", "No server is configured to check with ping connections");
				if (pingExecuter != null){
					cmonLog.debugLogAlways(className, "runOnce", "", "",
							"No server is configured to check with ping connections,hence closing ping thread pool");
					pingExecuter.shutdown();
					pingExecuter = null;
				}
			}
			
		}catch (Exception e){
			cmonLog.stackTraceLog(className, "checkConfigFileAndUpdateServerInfo", "", "", "Caught Exception in reading configfile = "+configFilePath, e); 
			return false;
		}
		return true;
	}

	/**
	 * Parses the whole file with json-simple, then reads the optional "Global Property" object and
	 * the "Servers" array into globalConfProp and serverMap. Returns true when at least one server
	 * of any type was added. A missing file is reported through errMSg; other IO or parse errors
	 * go to the caller's catch.
	 */
	private boolean readAndSetServerConfigFile(File file, StringBuffer errMSg)
			throws IOException, ParseException {
		cmonLog.debugLog(className, "readAndSetServerConfigFile", "", "", "Method called , File path = "
				+ file.getAbsolutePath());
		try {

			// Read the file
			JSONParser parser = new JSONParser();
			JSONObject jsonObjectMain;
			// Try-with-resources closes the reader whether or not parsing succeeds.
			try (FileReader reader = new FileReader(file.getAbsolutePath())) {
				jsonObjectMain = (JSONObject) parser.parse(reader);
			}

			String value = null;

			// Global values are read as JSON strings, and "NA" means leave the current setting
			// unchanged.
			if (jsonObjectMain.containsKey("Global Property")) {
				JSONObject object = (JSONObject) jsonObjectMain.get("Global Property");
				cmonLog.debugLog(className, "readAndSetServerConfigFile", "", "", "Global property = "+object);
				if (object.containsKey("proxyURL")) {
					value = (String) object.get("proxyURL");
					if (value != null && ! value.equalsIgnoreCase("NA")) {
						globalConfProp.setProxyURL(value);
					}
				}
				
				if (object.containsKey("proxyUserName")) {
					value = (String) object.get("proxyUserName");
					if (value != null && ! value.equalsIgnoreCase("NA")) {
						globalConfProp.setProxyUserName(value);
					}
				}
				
				if (object.containsKey("isProxyPasswordEncrypted")) {
					value = (String) object.get("isProxyPasswordEncrypted");
					try {
						if (value != null && ! value.equalsIgnoreCase("NA")) {
							globalConfProp.setIsProxyPasswordEncrypted(Boolean.parseBoolean(value));
						}
					} catch (Exception e){
						cmonLog.debugLogStackTrace(className, "readAndSetServerConfigFile", "", "", "Exception in parsing isProxyPasswordEncrypted value to boolean", e);
					}
				}
				
				if (object.containsKey("proxyPassword")) {
					value = (String) object.get("proxyPassword");
					if (value != null && ! value.equalsIgnoreCase("NA")) {
						globalConfProp.setProxyPassword(value);
					}
				}
				if (object.containsKey("timeOut")) {
					value = (String) object.get("timeOut");
					if (value != null && ! value.equalsIgnoreCase("NA")) {
						// A non-numeric timeOut is not caught here; it propagates,
						// checkConfigFileAndUpdateServerInfo returns false, and the monitor
						// closes.
						globalConfProp.setTimeOut(Integer.parseInt(value));
					}
				}
				
				if (object.containsKey("numofthreads")){
					JSONObject temp = null;
					temp = (JSONObject)object.get("numofthreads");
					if (temp.containsKey("http")){
						// Defaults to 5 when the value is null, "NA" or not a number. The value
						// must be a quoted string because of the cast.
						int threadCount = 5;
						try {
							if (temp.get("http") != null && !temp.get("http").equals("NA")) {
								threadCount = Integer.parseInt((String) temp.get("http"));
							}
						} catch (NumberFormatException e) {
							cmonLog.stackTraceLog(className, "readAndSetServerConfigFile", "", "", "Exception in parsing httpPoolSize ", e);
						}
						cmonLog.debugLogAlways(className, "readAndSetServerConfigFile", "", "", "HTTP max thread = "+threadCount);
						globalConfProp.setHttpMaxThreads(threadCount);
					}
					
					if (temp.containsKey("ping")) {
						int threadCount = 5;
						try {
							if (temp.get("ping") != null && !temp.get("ping").equals("NA")) {
								threadCount = Integer.parseInt((String) temp.get("ping"));
							}
						} catch (NumberFormatException e) {
							cmonLog.stackTraceLog(className, "readAndSetServerConfigFile", "", "", "Exception in parsing pingPoolSize ", e);
						}
						cmonLog.debugLogAlways(className, "readAndSetServerConfigFile", "", "", "HTTP max thread = "+threadCount);
						globalConfProp.setPingMaxThreads(threadCount);
					}
				}
				
				if (object.containsKey("successStatusCode")){
					String successStatus = null;
					if (object.get("successStatusCode") != null && !object.get("successStatusCode").equals("NA")) {
						successStatus = (String) object.get("successStatusCode");
					}
					// For example, "200,302" gives two codes. Integer.parseInt does not trim
					// spaces, so with "200, 302" the " 302" entry is logged and skipped.
					String arr[] = successStatus == null ? new String[0] : successStatus.split(",");
					if (arr.length > 0) {
						
						for (String val : arr) {
							try {
								globalConfProp.addSuccessStatusCode(Integer.parseInt(val));
							} catch (NumberFormatException e) {
								cmonLog.stackTraceLog(className, "readAndSetServerConfigFile", "", "", "Exception in parsing success status code = "+val, e);
							}
						}
					}
				}
				
				if (object.containsKey("ping")) {
					// The default of 3 packets is applied only when the "packets" key is present.
					int packets = 3;
					JSONObject temp = null;
					temp = (JSONObject) object.get("ping");
					if (temp.containsKey("packets")){
						try {
							if (temp.get("packets") != null && !temp.get("packets").equals("NA")) {
								packets = Integer.parseInt((String) temp.get("packets"));
							}
						} catch (NumberFormatException e) {
							cmonLog.stackTraceLog(className, "readAndSetServerConfigFile", "", "", "Exception in parsing pingPackets ", e);
						}
						globalConfProp.setPingPackets(packets);
					}
				}
				
				cmonLog.debugLog(className, "readAndSetServerConfigFile", "", "", "Globl property object = "+globalConfProp.toString());
			}
			
			if (jsonObjectMain.containsKey("Servers")) {
				JSONArray serverList = (JSONArray) jsonObjectMain.get("Servers");

				// Each entry is dispatched on its type, ignoring case; an entry that lacks a
				// required field is skipped with continue and does not stop the loop.
				for (Object object : serverList) {
					JSONObject jsonObject = (JSONObject) object;
					value = (String) jsonObject.get("type");
					if (value == null || value.trim().equalsIgnoreCase("")) {
						continue;
					}
					
					if (value.equalsIgnoreCase("HTTP")) {
						SHConfigProp serverObject = new SHConfigProp();

						cmonLog.debugLog(className, "readAndSetServerConfigFile", "", "", "Storing data for http type");
						if (jsonObject.containsKey("URL")) {
							value = (String) jsonObject.get("URL");
							// An empty or "NA" URL skips this server.
							if (value.equals("") || value.equals("NA")){
								cmonLog.errorLog(className, "readAndSetServerConfigFile", "", "", "URL value is not provided in json object : "+ jsonObject );
								continue;
							} else {
							serverObject.setURL((String) jsonObject.get("URL"));
							}
						} else {
							cmonLog.errorLog(className, "readAndSetServerConfigFile", "", "", "URL is not provided in json object : "+ jsonObject );
							continue;
						}
						
						// serverName is mandatory for HTTP entries; PING and SOCKET entries fall
						// back to the host instead.
						if (jsonObject.containsKey("serverName")) {
							if (jsonObject.get("serverName") != null && !jsonObject.get("serverName").equals("NA") && !jsonObject.get("serverName").equals("")) {
								serverObject.setServerName((String) jsonObject
										.get("serverName"));
							} else {
								continue;
							}
						} else {
							cmonLog.errorLog(className, "readAndSetServerConfigFile", "", "", "Server Display Name is not provided in json object ,it is mandatory for http/https type connection : "+ jsonObject );
							continue;
						}
						
						if (jsonObject.containsKey("userName")) {
							value = (String) jsonObject.get("userName");
							if (value != null && ! value.equalsIgnoreCase("NA")) {
								serverObject.setUserName(value);
							}
						}
						
						if (jsonObject.containsKey("password")) {
							value = (String) jsonObject.get("password");
							if (value != null && ! value.equalsIgnoreCase("NA")) {
								serverObject.setPassword(value);
							}
						}
						
						if (jsonObject.containsKey("isPasswordEncripted")) {
							try {
								serverObject.setEncriptedPassword(Boolean.parseBoolean((String) jsonObject.get("isPasswordEncripted")));
							} catch (Exception e){
								cmonLog.debugLogStackTrace(className, "readAndSetServerConfigFile", "", "", "Exception in parsing enable SSL value", e);
							}
						}
						
						// The type is stored exactly as written in the file, not normalized.
						serverObject.setType((String) jsonObject.get("type"));
						cmonLog.debugLog(className, "readAndSetServerConfigFile", "", "", "Server  = " + serverObject.toString());

						if (!serverMap.containsKey(HTTP)) {
							ArrayList<SHConfigProp> confObjList = new ArrayList<>();
							serverMap.put(HTTP, confObjList);
						}
						serverMap.get(HTTP).add(serverObject);
						
					} else if (value.equalsIgnoreCase("PING")) {
						SHConfigProp serverObject = new SHConfigProp();

						cmonLog.debugLog(className, "readAndSetServerConfigFile", "", "", "Storing data for ping type");
						if (jsonObject.containsKey("host")) {
							value = (String) jsonObject.get("host");
							if (value.equals("") || value.equals("NA")){
								cmonLog.errorLog(className, "readAndSetServerConfigFile", "", "", "Host value is not  provided in json object : "+ jsonObject );
								continue;
							} else {
							serverObject.setHost((String) jsonObject.get("host"));
							}
						} else {
							cmonLog.errorLog(className, "readAndSetServerConfigFile", "", "", "Host is not  provided in json object : "+ jsonObject );
							continue;
						} 
						
						if (jsonObject.containsKey("serverName")){
							if (jsonObject.get("serverName") != null && !jsonObject.get("serverName").equals("NA")){
								serverObject.setServerName((String) jsonObject.get("serverName"));
							}
						}
						
						// A ping server with no usable name is reported under its host.
						if (serverObject.getServerName() == null || serverObject.getServerName().equals("")){
							serverObject.setServerName(serverObject.getHost());
						}
 
						cmonLog.debugLog(className, "readAndSetServerConfigFile", "", "", "Server object = " + serverObject.toString());

						if (! serverMap.containsKey(PING)) {
							ArrayList<SHConfigProp> confObjList = new ArrayList<>();
							serverMap.put(PING, confObjList);
						}
						serverMap.get(PING).add(serverObject);
						
					} else if (value.equalsIgnoreCase("SOCKET")) {  
						SHConfigProp serverObject = new SHConfigProp();
						cmonLog.debugLog(className, "readAndSetServerConfigFile", "", "", "Storing data for socket type");
						
						if (jsonObject.containsKey("host")) {
							value = (String)jsonObject.get("host");
							if (value.equals("") || value.equals("NA")){
								cmonLog.errorLog(className, "readAndSetServerConfigFile", "", "", "Host value not  provided in json object : "+ jsonObject );
								continue;
							} else {
							serverObject.setHost(value);
							}
						} else {
							cmonLog.errorLog(className, "readAndSetServerConfigFile", "", "", "Host is not  provided in json object : "+ jsonObject );
							continue;
						}
						
						if (jsonObject.containsKey("port")) {
							value = (String)jsonObject.get("port");
							try {
								// Empty or "NA" skips the entry. A non-numeric port is only
								// logged, and the entry is still added without setPort being
								// called.
								if (value.equals("") || value.equals("NA")){
									cmonLog.errorLog(className, "readAndSetServerConfigFile", "", "", "Port value not  provided in json object : "+jsonObject);
									continue;
								} else {
									serverObject.setPort(Integer.parseInt(value));
								}
							}catch(NumberFormatException e){
								cmonLog.stackTraceLog(className, "readAndSetServerConfigFile", "", "", "Exception in parsing port -" , e);
							}
						} else {
							cmonLog.errorLog(className, "readAndSetServerConfigFile", "", "", "Port is not  provided in json object : "+ jsonObject );
							continue;
						}
						
						if (jsonObject.containsKey("serverName")){
							if (jsonObject.get("serverName") != null && !jsonObject.get("serverName").equals("NA")){
								serverObject.setServerName((String) jsonObject.get("serverName"));
							}
						}
						
						if (serverObject.getServerName() == null || serverObject.getServerName().equals("")){
							serverObject.setServerName(serverObject.getHost());
						}
						
						serverObject.setType((String) jsonObject.get("type"));
						cmonLog.debugLog(className, "readAndSetServerConfigFile", "", "", "Server object = "+serverObject.toString());
						if (!serverMap.containsKey(SOCKET)) {
							ArrayList<SHConfigProp> confObjList = new ArrayList<>();
							serverMap.put(SOCKET, confObjList);
						}
						serverMap.get(SOCKET).add(serverObject);
					} else {
						cmonLog.debugLog(className, "readAndSetServerConfigFile", "", "", "Invalid type: " + jsonObject);
					}
				}
			} 
			 
			// True if any type list was created, which means at least one valid entry; a file
			// whose entries are all invalid fails.
			if (  serverMap.containsKey(SOCKET) || serverMap.containsKey(PING) || serverMap.containsKey(HTTP)) {
				return true;
			} else {
				errMSg.append("There is no server is configure to check health");
				cmonLog.errorLog(className, "readAndSetServerConfigFile", "", "", "Servers list is not provided in json object " + jsonObjectMain );
				return false;
			}
		} catch  (FileNotFoundException e) {
			cmonLog.debugLogStackTrace(className, "readAndSetServerConfigFile", "", "", "Exception in retriving data from server_conf file ", e);
			errMSg.append("Exception in retriving data from server_conf file = "+e.getMessage());
			return false;
		}

	}

	@Override
	public void closeMonitor() {
		cmonLog.debugLogAlways(className, "closeMonitor", "", "", "method called");
		if (httpExecuter != null){
			httpExecuter.shutdown();
			
		}
		if (pingExecuter != null){
			pingExecuter.shutdown();
			
		}
		if (socketRequestHandler != null){
			socketRequestHandler.shutdown();
		}
		
		if (!isFromMain) {
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			if (server != null) {
				cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
				server.endMonitorThread(strTestRun);
			} else if (executor != null) {
				cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
				executor.endMonitorThread();
			}
		} else {
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
			System.exit(0);
		}
	}
	
	/**
	 * Resets the per-cycle results and counters. It must run before the configure methods so the
	 * counts match only this cycle's submissions.
	 */
	private void clear(){
		healthModels.clear();
		httpPool = null;
		pingPool = null;
		httpRequestCount = 0;
		PingRequestCount = 0;
	}
	
	/**
	 * Returns one more than the largest index in use, so indexes freed by deleted vectors are
	 * never reused. For example, {a:0, c:2} gives 3, and an empty map gives 0.
	 */
	private int nextVectorIndex(){
		int next = 0;
		for (Integer idx : indexResultMap.values()) {
			if (idx != null && idx >= next) {
				next = idx + 1;
			}
		}
		return next;
	}
	
	/**
	 * Reports FILE_MODIFIED when the file's timestamp is newer than the last load. For example, a
	 * file loaded at T and touched at T+5 gives FILE_MODIFIED. A deleted file resets
	 * lastModifiedTime to 0, so the file reloads when it reappears.
	 */
	private byte isConfigFileModified(){
		cmonLog.debugLog(className, "isConfigFileModified", "", "", "method called. Confif File Path = "+configFilePath);
		File file = new File(configFilePath);
		if (! file.exists()){
			lastModifiedTime = 0;
			cmonLog.errorLog(className, "isConfigFileModified", "", "", "Config file(" + configFilePath + ") get deleted.");
			return FILE_NOT_FOUND;
		} 
		if (file.isDirectory()) {
			cmonLog.errorLog(className, "isConfigFileModified", "", "", "Config file(" + configFilePath + ") is a directory.");
			return FILE_DIR;
		} 
		if (file.lastModified() > lastModifiedTime){
			cmonLog.debugLogAlways(className, "isConfigFileModified", "", "", "Config file has been modified. Current TS = "+file.lastModified()+", Last TS = "+lastModifiedTime);
			return FILE_MODIFIED;
		}
		return FILE_UNMODIFIED;
	}

	@Override
	public void runOnce() {
		cmonLog.debugLog(className, "runOnce", "", "", "method called");
		try {

			while (true) {
				byte isModified = isConfigFileModified();
				// A directory or missing file also triggers a reload. For a directory the reload
				// returns false and the monitor closes; for a missing file serverMap ends up
				// empty.
				if (isModified == FILE_MODIFIED || isModified == FILE_DIR || isModified == FILE_NOT_FOUND){
					if (! checkConfigFileAndUpdateServerInfo()){
						cmonLog.errorLog(className, "runOnce", "", "","Error in reading config details, so closing monitor .... Test Run " +strTestRun+", Partition Id = "+partitionID);
						closeMonitor();
						break;
					}
				}
				clear();
				boolean lValidServerConfigExists = false;
				if (serverMap.get(SOCKET) != null && serverMap.get(SOCKET).size() > 0) {
					lValidServerConfigExists = true;
					// Socket results are not collected below. printData reads whatever state the
					// handler leaves on these same model objects in healthModels.
					configureSockets();
				}else {
					cmonLog.debugLog(className, "runOnce", "", "", "No server is configured to check with socket connections");
				}
				
				if (serverMap.get(HTTP) != null && serverMap.get(HTTP).size() > 0) {
					lValidServerConfigExists = true;
					configureURLs();
				}else {
					cmonLog.debugLog(className, "runOnce", "", "", "No server is configured to check with http connections");
				}
				
				if (serverMap.get(PING) != null && serverMap.get(PING).size() > 0){
					lValidServerConfigExists = true;
					configurePings();
				} else {
					cmonLog.debugLog(className, "runOnce", "", "", "No server is configured to check with ping connections");
				}
				
				cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
				Thread.sleep(interval);
				
				// HTTP results are drained before ping results, and each take() blocks until a
				// future completes.
				captureHttpMetrics();
				capturePingMetrics();
				
				if (lValidServerConfigExists) {
					if (!printData()) {
						cmonLog.debugLog(className, "runOnce", "", "",
								"Error in sending metrics, so closing monitor .... Test Run " + strTestRun);
						closeMonitor();
						break;
					}
				} else {
					logEvent("Major", "No server instance is configured to check health metrics in file("+configFilePath+")");
				}

				// isTestOver returns false when the run should stop.
				if (!isTestOver()) {
					cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
					closeMonitor();
					break;
				}
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runOnce", e);
			closeMonitor();
		}
	}
	
	private void capturePingMetrics(){
		// Takes futures in completion order and decrements the counter once per future, including
		// null responses. An exception from future.get stops the draining for this cycle, and the
		// pool is replaced on the next cycle.
		cmonLog.debugLog(className, "capturePingMetrics","","","Method called , PingRequestCount = "+PingRequestCount);
		try{
			JSONObject response;
			String pingRes;
			while(PingRequestCount > 0){
				Future<JSONObject> future = pingPool.take();
				response = future.get();
				
				if (response == null){
					 cmonLog.errorLog(className, "capturePingMetrics", "", "", "Response for component is not found, hence not going to set data.");
				} else {
					cmonLog.debugLog(className, "capturePingMetrics", "", "", "PING response = "+response);
					// The model is keyed by the response's "server" value, which must equal the
					// configured server name for printData to find it.
					ServerHealthModel model = new ServerHealthModel(response.get("server").toString(), response.get("host").toString());
					pingRes = response.get("status").toString();
					// A status of "1" means connected; any other status means not connected.
					if (pingRes != null && pingRes.equals("1")){
						model.isConnected = true;
					} else {
						model.isConnected = false;
					}
					healthModels.put(response.get("server").toString(),model);
				}
				PingRequestCount --;
			}
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "captureHttpMetrics", "", "", "Caught exception in getting https url status", e);
		}
	}
	
	private void captureHttpMetrics(){
		cmonLog.debugLog(className, "captureHttpMetrics","","","Method called , Http request count = "+httpRequestCount);
		try{
			JSONObject response;
			String pingRes;
			// Same draining as the ping case, but the model is built from the response's "url"
			// instead of its host.
			while(httpRequestCount > 0){
				Future<JSONObject> future = httpPool.take();
				response = future.get();
				if (response == null){
					 cmonLog.errorLog(className, "captureHttpMetrics", "", "", "Response for component is not found, hence not going to set data.");
				} else {
					cmonLog.debugLog(className, "captureHttpMetrics", "", "", "HTTP response = "+response);
					ServerHealthModel model = new ServerHealthModel(response.get("server").toString(),response.get("url").toString());
					pingRes = response.get("status").toString();
					if (pingRes != null && pingRes.equals("1")){
						model.isConnected = true;
					} else {
						model.isConnected = false;
					}
					healthModels.put(response.get("server").toString(),model);
				}
				httpRequestCount --;
			}
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "captureHttpMetrics", "", "", "Caught exception in getting https url status", e);
		}
	}
	
	/**
	 * In server mode, sends one "index:name|data" line per server that has a result, then sends a
	 * DELETE_VECTOR line listing vectors no longer configured and drops them from indexResultMap.
	 * In other modes, sends one summary line with total, success, failure and percentage. Returns
	 * false only on an exception, and runOnce then closes the monitor.
	 */
	private boolean printData(){
		cmonLog.debugLog(className, "printData", "", "", "method called.");
		try {
			ServerHealthModel model = null;
			if (statsType.equalsIgnoreCase(HEALTH_STATS)) {
				StringBuffer vect;
				HashMap<String, String> tempMap = new HashMap<>();
				for (Map.Entry<String, ArrayList<SHConfigProp>> entry : serverMap.entrySet() ){
					
					for (SHConfigProp ser : entry.getValue()){
						vect = new StringBuffer();
						
						// For example, prefix "web" and server "s1" give "web", the separator,
						// then "s1"; with no prefix the name is just "s1".
						if (vectorPrefix != null && !vectorPrefix.equalsIgnoreCase("")){
							vect.append(vectorPrefix).append(strVectorSeparator).append(ser.getServerName());
						} else {
							vect.append(ser.getServerName());
						}
						
						if (!indexResultMap.containsKey(vect.toString())) {
							indexResultMap.put(vect.toString(), nextVectorIndex());
						}
						
						// tempMap records every name configured this cycle, so the loop after this
						// one can find the stale names.
						if (tempMap.get(vect.toString()) == null){
							tempMap.put(vect.toString(), "");
						}
						model = healthModels.get(ser.getServerName());
						if (model != null) {
							String vectName = vect.toString();
							vect = new StringBuffer();
							vect.append(indexResultMap.get(vectName));
							vect.append(":").append(vectName).append("|").append(model.getData());
							sendData(vect.toString());
						}
					}
				}
				
				// Removing through the iterator is the only way to drop entries while walking the
				// key set.
				Iterator<String> itr = indexResultMap.keySet().iterator();
				StringBuffer vectors = new StringBuffer();
				while(itr.hasNext()) {
					String key = itr.next();
					if (tempMap.get(key) == null) {
						vectors.append(indexResultMap.get(key)).append(":").append(key).append(" ");
						itr.remove();
					}
				}
				
				if (! vectors.toString().equals("")){
					String sndMasg = "DELETE_VECTOR|"+vectors.toString()+"\n";
					cmonLog.debugLogAlways(className, "printData", "", "", "Sending Delete Vector Message to NS/NDE = "+sndMasg);
					sendData(sndMasg);
				}
			}else { // collecting overall metrics + data come for ping, http, socket
				int totalServer = 0;
				int success = 0;
				int failure = 0;
				double successPer = 0.0;
				for (Map.Entry<String, ArrayList<SHConfigProp>> entry : serverMap.entrySet() ){
					
					for (SHConfigProp ser : entry.getValue()) {
						
						StringBuffer vect = new StringBuffer();
						if (!indexResultMap.containsKey(ser.getServerName())) {
							indexResultMap.put(ser.getServerName(), indexResultMap.size());
						}
						
						if (vectorPrefix != null && !vectorPrefix.equalsIgnoreCase("")){
							vect.append(indexResultMap.get(ser.getServerName())).append(":").append(vectorPrefix).append(strVectorSeparator).append(ser.getServerName());
						} else {
							vect.append(indexResultMap.get(ser.getServerName())).append(":").append(ser.getServerName());
						}
						
						// serverMap only ever holds these three keys, so every configured server
						// is counted, and a server with no result counts as a failure.
						if (entry.getKey().equalsIgnoreCase(SOCKET) || entry.getKey().equalsIgnoreCase(PING) || entry.getKey().equalsIgnoreCase(HTTP)) {  
							model = healthModels.get(ser.getServerName());
							totalServer += 1;
							if (model != null) {
								if (model.isConnected) {
									success += 1;
								} else {
									failure += 1;
								}
							}else {
								failure += 1;
							}
						}
					}
				}
			
				// The guard avoids dividing by zero when no servers are configured. For example, 4
				// servers with 3 connected give 75.0, formatted by Utils.fmtDouble.
				if (success > 0 && totalServer > 0) {
					successPer = (success * 100.0)/totalServer;
				}	
				StringBuffer result = new StringBuffer();
				result.append(totalServer).append(" ").append(success).append(" ").append(failure).append(" ").append(Utils.fmtDouble(successPer)).append("\n");
				sendData(result.toString());
				cmonLog.debugLog(className, "printData", "", "", "Total server = "+totalServer+" Total success = "+success+"Total failure = "+failure+"Total success percentage = "+Utils.fmtDouble(successPer));
			}
			return true;
		} catch (Exception e){
			cmonLog.stackTraceLog(className, "printData", "", "", "Caught excpetion in print metrics. ", e);
			return false;
		}
	}

	/**
	 * Creates one model per socket server and hands that same object to the handler and to
	 * healthModels.
	 */
	public void configureSockets() {
		cmonLog.debugLog(className, "configureSockets", "", "", "method called.");
		
		if (serverMap.containsKey(SOCKET)){
			ServerHealthModel model;
			ArrayList<SHConfigProp> list = serverMap.get(SOCKET);
				
			for (int i = 0; i < list.size(); i++){
				model = new ServerHealthModel (list.get(i).getServerName(), list.get(i).getHost(), list.get(i).getPort());
				healthModels.put(list.get(i).getServerName(), model);
				socketRequestHandler.add(model);
			}
		}
	}
	
	/**
	 * Picks one of four HTTPRequestHandler constructors, depending on whether a proxy URL is set
	 * and whether the server has a user name. For example, a proxy with no user uses the second
	 * form. Each submission increments httpRequestCount.
	 */
	public void configureURLs() {	
		cmonLog.debugLog(className, "configureURLs", "", "", "method called.");
		if (serverMap.containsKey(HTTP)){
			httpPool = new ExecutorCompletionService<JSONObject>(httpExecuter);
			
			for (SHConfigProp entry : serverMap.get(HTTP)){
				if (globalConfProp.getProxyURL() != null && !globalConfProp.getProxyURL().equals("")){
					if (entry.getUserName() != null && !entry.getUserName().equals("")){
						httpPool.submit(new HTTPRequestHandler(entry.getURL(),entry.getUserName(),entry.getPassword(),globalConfProp.getProxyURL(),globalConfProp.getProxyUserName(),globalConfProp.getProxyPassword(),entry.getServerName(),cmonLog, cmonUtils, entry.isEncriptedPassword(), globalConfProp.getSuccessStatusCode()));
					} else {
						httpPool.submit(new HTTPRequestHandler(entry.getURL(),globalConfProp.getProxyURL(),globalConfProp.getProxyUserName(),globalConfProp.getProxyPassword(), entry.getServerName(), cmonLog, cmonUtils, globalConfProp.getSuccessStatusCode()));
					}
				} else {
					if (entry.getUserName() != null && !entry.getUserName().equals("")){
						httpPool.submit(new HTTPRequestHandler(entry.getURL(),entry.getUserName(),entry.getPassword(), entry.getServerName(), cmonLog, cmonUtils,entry.isEncriptedPassword(),globalConfProp.getSuccessStatusCode()));
					}else {
						httpPool.submit(new HTTPRequestHandler(entry.getURL(), cmonLog, cmonUtils, entry.getServerName(), globalConfProp.getSuccessStatusCode()));
					}
				}
				httpRequestCount += 1;
			}
			cmonLog.debugLog(className, "configureURLs", "", "", "Total Http request executing = "+ httpRequestCount);
		} else {
			cmonLog.debugLog(className, "configureURLs", "", "", "URLs are not confgiured to check health.");
		}
	} 
	
	/**
	 * Submits one PingRequestHandler per ping server with the configured packet count, counting
	 * each submission for capturePingMetrics.
	 */
	public void configurePings() throws IOException{
		cmonLog.debugLog(className, "configurePings", "","" ,"method called.");
		
		if (serverMap.containsKey(PING)){
			pingPool = new ExecutorCompletionService<JSONObject>(pingExecuter);
			
			for (SHConfigProp entry : serverMap.get(PING)){
				pingPool.submit(new PingRequestHandler(entry.getHost(), cmonLog, cmonUtils, entry.getServerName(), globalConfProp.getPingPackets()));
				PingRequestCount += 1;
			}
		} else {
			cmonLog.debugLog(className, "configurePings", "", "", "Pings are not confgiured to check health.");
		}
	}
	
	private boolean parseServerResponeforOverall(int count) {
		cmonLog.debugLog(className, "parseServerResponeforOverall", "", "", "Method called , Total number of server = "+count);
		try {
			OverallServerHealthModel overallServerHealthPojo = new OverallServerHealthModel();
			overallServerHealthPojo.setTotalServer(count);
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetData", "", "", "Exception in parsing server respone from overall = ", e); 
			return false;
		}
		return true;
	}	
	
	/**
	 * Returns false when cmonUtils reports the test over, when the heartbeat read finds the Server
	 * connection closed, or when the executor reports the monitor over; otherwise returns true.
	 */
	private boolean isTestOver(){
		if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) { 
			cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
			return false;
		}

		if (server != null) {
			if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED) {
				cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
				return false;
			}
		} else if (executor != null && executor.isMonitorOver()) {
			cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
			return false;
		}
		return true;
	}

	@Override
	public void usage(String str) {
		cmonLog.errorLog(className, "usage", "", "", str);
		logEvent("Critical",
				"Error: Usage - " + className + " -f <File path> -L <print level>  -i < Interval in milli-seconds> -D <to enable debug log> -r <retry count> -X <prefix>");
		logEvent("Critical", "Error:" + str);
		closeMonitor();
	}

	/**
	 * Loads the config, sends one line of space-separated "index:name" vectors, and always closes
	 * the monitor afterwards. For example, servers a and b with no prefix give "0:a 1:b " followed
	 * by a newline. The order follows serverMap's HashMap iteration over the type lists.
	 */
	private void printVector() {
		cmonLog.debugLog(className, "printVector", "", "", "Method called.");
		try {
			if (! checkConfigFileAndUpdateServerInfo()){
				cmonLog.errorLog(className, "printVector", "", "","Error in reading config details, so closing monitor .... Test Run " +strTestRun+", Partition Id = "+partitionID);
				closeMonitor();
			}
			if (serverMap.size() > 0) {
				StringBuffer vectors = new StringBuffer();
				StringBuffer vect;
					
				for (Map.Entry<String, ArrayList<SHConfigProp>> entry : serverMap.entrySet() ){
					for (SHConfigProp ser : entry.getValue()) {
						vect = new StringBuffer();
						if (!indexResultMap.containsKey(ser.getServerName())) {
							indexResultMap.put(ser.getServerName(), indexResultMap.size());
						}
						
						if (vectorPrefix != null && !vectorPrefix.equalsIgnoreCase("")){
							vect.append(indexResultMap.get(ser.getServerName())).append(":").append(vectorPrefix).append(strVectorSeparator).append(ser.getServerName());
						} else {
							vect.append(indexResultMap.get(ser.getServerName())).append(":").append(ser.getServerName());
						}
						vectors.append(vect.toString()+" ");
					}
				}
				vectors.append("\n");
				cmonLog.debugLog(className, "printVector", "", "", "Vectors are:" + vectors.toString());
				sendData(vectors.toString());	
			} else {
				cmonLog.errorLog(className, "printVector", "", "", "Servers list is not provided in json, sending no vectors list");
				logEvent("Major", "Servers is not provided in configuration file, sending no vectors list");
				// With no servers a warning line is sent, so the reader still receives a response.
				sendData("Warning: No vectors.\n");
		
			}
		} catch (Exception e) {
			cmonLog.debugLogStackTrace(className, "printVector", "", "", "Exception in printing vector ", e);
			logEvent("Major", "Error in sending vector list: " + e.getMessage());
			closeMonitor();
		}
		closeMonitor();
	}

	/**
	 * Standalone entry point that writes to stdout. isFromMain makes closeMonitor call
	 * System.exit, and the branch mirrors startMonitor.
	 */
	public static void main(String[] args) {
		cm_server_health_stats m_server_health_stats = new cm_server_health_stats();
		m_server_health_stats.isFromMain = true;
		m_server_health_stats.os = System.out;
		m_server_health_stats.outToClient = new DataOutputStream(m_server_health_stats.os);
		m_server_health_stats.parseOption(args);
		
		if (m_server_health_stats.statsType.equalsIgnoreCase(HEALTH_STATS) && m_server_health_stats.printLevel.equalsIgnoreCase("header")) {
			m_server_health_stats.printVector();
		} else {
			m_server_health_stats.runOnce();
		}
	}
}
