/*
 * Polls an HTTP endpoint that returns JSON and sends the metrics it reads as output lines.
 * Command-line options are parsed into a SpringBootMonConfig object. A reader chosen by
 * SpringBootDataReaderFactory from that config parses each response into result lines, and those
 * lines are sent with sendData. When the print level is header and the stats type is request or
 * spectator, one pass instead sends a numbered list of vector names and then closes. The monitor
 * can be started by a Server, which uses the client socket, by a MonitorExecutor, or by main,
 * which writes to standard output. Each constructor prepares logging and the config; parseOption
 * must then succeed before runOnce or printVector runs.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONObject;

/**
 * Uses inherited state and helpers not declared here, such as interval, printLevel, outToClient,
 * sendRequestToServer, getJSONObject, sendData and closeMonitor.
 */
public class cm_spring_boot_monitor extends cm_http_monitor implements Monitor {
	/**
	 * Holds every parsed option; the reader factory and the stats-type and print-level checks all
	 * read from this one object.
	 */
	private SpringBootMonConfig monitorConfig = null;	

	//{"vector","Seq_-_Index"}
	private HashMap<String, Integer>vecSeqIDMap = new HashMap<>();
	
	
	/**
	 * - Constructor for monitor , which will be instantiated by server class 
	 * @param server
	 */
	public cm_spring_boot_monitor (Server server)
	{		
		this.server = server;
		className ="cm_spring_boot_monitor";
		debugLogfileName = "cm_spring_boot_monitor_debug";
		errorLogfileName = "cm_spring_boot_monitor_error";
		monitorConfig = new SpringBootMonConfig();
		// printLevel starts as data and is copied into the config now, so it stays data unless -L
		// is given.
		printLevel = "data";
		monitorConfig.setPrintLevel(printLevel);
		configureLogsAndParam(server.monParameters);
		// The separator is copied into the config only after configureLogsAndParam has run, so the
		// config gets whatever value that call leaves in the field.
		monitorConfig.setStrVectorSeparator(strVectorSeparator);
		cmonLog.debugLogAlways(className, "constructor", "", "", "vector separator = "+strVectorSeparator);
	}
	
	/**
	 * - constructor for running the monitor standalone from main
	 */
	public cm_spring_boot_monitor ()
	{
		className ="cm_spring_boot_monitor";
		debugLogfileName = "cm_spring_boot_monitor_debug";
		errorLogfileName = "cm_spring_boot_monitor_error";
		monitorConfig = new SpringBootMonConfig();
		printLevel = "data";
		monitorConfig.setPrintLevel(printLevel);
		// A standalone run has no server or executor parameters to pass.
		configureLogsAndParam(null);
		monitorConfig.setStrVectorSeparator(strVectorSeparator);
		cmonLog.debugLogAlways(className, "constructor", "", "", "vector separator = "+strVectorSeparator);
	}
	
	/**
	 * - Constructor for monitor, which will be initiated by monitor executor
	 * @param executor
	 */
	public cm_spring_boot_monitor (MonitorExecutor executor)
	{	
		this.executor = executor;
		className ="cm_spring_boot_monitor";
		debugLogfileName = "cm_spring_boot_monitor_debug";
		errorLogfileName = "cm_spring_boot_monitor_error";
		monitorConfig = new SpringBootMonConfig();
		printLevel = "data";
		monitorConfig.setPrintLevel(printLevel);
		// Logging is configured from the executor's parameters, just as the server variant uses
		// server.monParameters.
		configureLogsAndParam(executor.getMonParameters());
		monitorConfig.setStrVectorSeparator(strVectorSeparator);
		cmonLog.debugLogAlways(className, "constructor", "", "", "vector separator = "+strVectorSeparator);
	}
	
	
	/** - Start method for running this monitor, will be called via 
	 * 	a. Server class, if monitor running inside the server
	 *  b  monitorExecutor , if monitor executed from monitor executor
	 */
	@Override
	public void startMonitor() {	
		try {
			String[] args = null;				
			// A non-null server selects the socket path; otherwise the arguments come from the
			// executor.
			if (server != null){
				cmonLog.debugLog(className,"startMonitor","","","Method called args = prgArgs (sent from Server.java)  ="+ server.monParameters.cmdArgs);
				cmonLog.debugLog(className,"startMonitor","","","inside try block. create the output stream object to send the response");
				OutputStream os = server.clientSocket.getOutputStream();
				cmonLog.debugLog(className,"startMonitor","","","inside try block. DataOutputStream object is created and os is having result of server.clientSocket.getOutputStream() " + os);
				// Usage events for the server case are written to this stream.
				outToClient = new DataOutputStream(os);			
				// The single argument string is split into an array for Getopt.
				args = cmonUtils.convertStringTOStringArray(server.monParameters.cmdArgs); 	 
			}else{
				cmonLog.debugLog(className,"startMonitor","","","Method called args = prgArgs (sent from MonitorExecutor.java)  ="+ executor.getMonParameters().cmdArgs);
				args = cmonUtils.convertStringTOStringArray(executor.getMonParameters().cmdArgs);  	    
			}
			cmonLog.debugLog(className,"startMonitor","","","Method called args = prgArgs (sent from Server.java)  ="+ args);
			isFromMain = false;
			// The header print level with request or spectator stats needs only one pass to list
			// the vectors and then closes; every other valid combination enters the polling loop.
			if (parseOption(args)) {
				if (monitorConfig.getPrintLevel().equalsIgnoreCase("header") && (monitorConfig.getStatsType().equalsIgnoreCase("request") || monitorConfig.getStatsType().equalsIgnoreCase("spectator"))){
					printVector();
					closeMonitor();
				}else{
					runOnce();
				}
			}else {
				cmonLog.errorLog(className, "main", "","" ,"Error in parsing option, hence closing the monitor.");
				closeMonitor();
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className,"startMonitor", "", "", "Caught exception in start monitor", e);
		}
	}
	
	
	/**
	 * - logs error and send usage to client
	 */
	@Override
	public void usage(String cause) {		
		// Logs the cause, reports a Critical usage event to whichever caller exists, then closes
		// the monitor.
		cmonLog.errorLog(className, "usage", "", "", cause);
		String severity = "Critical";
		String message = "Error: Usage - "+className+" -U <url> -u <proxyUserName>  -p <proxyPassword> -P <ProxyUrl> -L <print level>  <-i Interval in milli-seconds> <-s statsType> <-D - to enable debug log> <-X -prefix>";
		// In a standalone run neither branch applies, so the cause is only logged before the
		// close.
		if (server != null){
			cmonUtils.ns_log_event (outToClient, cmonLog,severity,message);
		}else if(executor != null) {	
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, severity,message),true);
		}
		closeMonitor();
	}
	
	/***
	 * - this function will get create metric manager, send request to data source
	 * and parse response and finally send the result to netstorm or executor
	 */
	@Override
	public void runOnce() {			
		cmonLog.debugLog(className, "runOnce","","" ,"method called.");
		try {
			SpringDataReader dataReader = null;
			// The reader is built once from the config and reused for every polling pass.
			SpringBootDataReaderFactory dataReaderFactory = new SpringBootDataReaderFactory(cmonLog);			
			dataReader = dataReaderFactory.getMetricManagerFactory(monitorConfig);
			while(true){		
				// A return value of 1 means the test run has ended, which stops the loop before
				// any request is made.
				if (cmonUtils.isTestOver(strTestRun, partitionID)==1){
					cmonLog.debugLog(className, "runOnce","","" ,"Test is over = "+ strTestRun);
					closeMonitor();
					return;
				}
				// Each pass fetches the base URL again, so every cycle reports fresh data.
				String response = sendRequestToServer(monitorConfig.getBaseURL());
				if (response==null || response.equals("")){
					cmonLog.errorLog(className, "runOnce","","" ,"Response not found from url = "+ monitorConfig.getBaseURL() + " hence going to close monitor.");
					cmonLog.debugLogAlways(className, "runOnce","","" ,"Response not found from url = "+ monitorConfig.getBaseURL() + " hence going to close monitor.");
					closeMonitor();
				} 

				
				// A response that cannot be read as JSON ends runOnce here.
				JSONObject mainJObject = getJSONObject(response);
				if (mainJObject == null) {
					cmonLog.errorLog(className, "runOnce","","" ,"Response is not in JSON format, found from url = "+ monitorConfig.getBaseURL());
					return;
				}						
				// The reader stores the parsed data itself and returns false on failure, which
				// closes the monitor.
				boolean status = dataReader.parseResponseStrAndSetData(mainJObject);
				if (status == true) {
					printData(dataReader);
				} else {
					cmonLog.errorLog(className, "runOnce","","" ,"error in parsing response = " + response);
					closeMonitor();
					return;
				}
			
				// The liveness check runs after each send: a server reads a heartbeat and stops on
				// CONNECTION_CLOSED, while an executor is asked whether the monitor is over.
				if(server != null){
					int bytesRead = server.readHearBeatMessageFromNS();
					if(bytesRead == Server.CONNECTION_CLOSED){
						cmonLog.debugLog(className,"runOnce","","","unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					}					
				}else if(executor != null){
					if(executor.isMonitorOver()){
						cmonLog.debugLog(className,"runOnce","","","unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					}
				}
				
				cmonLog.debugLog(className, "runOnce","","" ,"Thread sleeping for = "+interval);
				// The pause is the interval from -i, given in milliseconds according to the usage
				// text; without -i the inherited value is used.
				Thread.sleep(interval);	
			}		
		} catch (Exception e) {
			// Any exception, including an interrupt during sleep, ends the loop and closes the
			// monitor.
			cmonLog.stackTraceLog(className,"runOnce", "", "", "Exception in runOnce",e);
			closeMonitor();
		}		
	}
		
	/**
	 * - this function will print the result 
	 */
	private void printData(SpringDataReader dataReader){
		cmonLog.debugLog(className, "printData","","" ,"method called.");
		ArrayList<String> result;		
		try {	
			// printResult yields one string per output line; each line is sent on its own, and a
			// null or empty list sends nothing.
			result = dataReader.printResult();
			cmonLog.debugLog(className, "printData","","" ,"printing result = "+result);
			if(result != null && result.size()>0){
				for (String  vecData : result) {
					sendData(vecData);	
				}
			}
		} catch (Exception e) {
			// A failure while sending is treated as the receiving side having closed the
			// connection, so a Critical event is logged before closing.
			cmonLog.stackTraceLog(className,"printData", "", "","Connection closed by Netstorm -" , e);			
			logEvent("Critical", "Connection closed by netstorm");
			closeMonitor();
		}
	}
	
	
	/**
	 * - This method will parse Arguments sent while Running Monitor 
	 * Arguments will be : -U url -u proxyUser -p proxyPassword -P proxyURL -D debugFlag -L printLevel -S statsType -i interval -X vectorPrefix -V
	 */
	@Override
	public boolean parseOption(String[] options){
		cmonLog.debugLog(className, "parseOption","","" ,"monitor start with given argument = "+ options.toString());
		try{			
			int c = -1;
			String opt = null;
			// Each flag records that its option has been seen; it is passed to getAndCheckOptArg
			// on later occurrences, and the checks after the loop use it for mandatory and
			// dependent options.
			boolean hasUrl = false;	
			boolean hasPrefix = false;
			boolean hasPrintLevel = false;
			boolean hasProxyURL = false;
			boolean hasProxyUser = false;
			boolean hasProxyPassword = false;
			boolean hasStatsType = false;
			boolean hasInterval = false;
			
			//U - base Url
			//u - proxyUserName
			//p - proxyPassword 
			//P - proxyUrl
			//D - debugLog
			//L - print level 
			//S - stats type
			//i - interval
			
			LongOpt[] longopts = new LongOpt[10];
			// Long names map to the same short characters, so --URL and -U reach the same case.
			longopts[0] = new LongOpt("URL", LongOpt.REQUIRED_ARGUMENT, null, 'U');
			longopts[1] = new LongOpt("proxyUserName", LongOpt.REQUIRED_ARGUMENT, null, 'u');
			longopts[2] = new LongOpt("proxyPassword", LongOpt.REQUIRED_ARGUMENT, null, 'p');
			longopts[3] = new LongOpt("proxyURL", LongOpt.REQUIRED_ARGUMENT, null, 'P');
			longopts[4] = new LongOpt("statsType", LongOpt.REQUIRED_ARGUMENT, null, 'S');
			longopts[5] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
			longopts[6] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null, 'D');
			longopts[7] = new LongOpt("vectorPrefix", LongOpt.REQUIRED_ARGUMENT, null, 'X');
			longopts[8] = new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT, null, 'L');
			longopts[9] = new LongOpt("versionType", LongOpt.NO_ARGUMENT, null, 'V');
			// A colon after a letter means that option takes an argument; T and K are accepted
			// with an argument but fall to the default case and are ignored.
			Getopt g = new Getopt(className, options, "U:u:p:i:X:T:P:K:L:S:VD", longopts);
			
			while ((c = g.getopt()) != -1) {
				switch (c) {			
				case 'U':
					//baseUrl 
					opt = getAndCheckOptArg(hasUrl, c, g);
					monitorConfig.setBaseURL(opt);
					hasUrl = true;
					break;
				case 'u':
					proxyUser = getAndCheckOptArg(hasProxyUser, c, g);
					monitorConfig.setProxyUserName(proxyUser);
					hasProxyUser = true;
					break;	
				case 'p':
					proxyPassword = getAndCheckOptArg(hasProxyPassword, c, g);
					monitorConfig.setProxyPassword(proxyPassword);
					hasProxyPassword = true;
					break;
				case 'P':
					opt = getAndCheckOptArg(hasProxyURL, c, g);
					monitorConfig.setProxyURL(opt);
					hasProxyURL = true;
					break;
					
				case 'D':
					// Debug is turned on through the shared cmonConfig rather than through
					// monitorConfig.
					cmonConfig.addConfigParam("debugFlag","on");
					break;
					
				case 'L':
					printLevel = getAndCheckOptArg(hasPrintLevel, c, g);
					monitorConfig.setPrintLevel(printLevel);					
					hasPrintLevel = true;
					break;
				case 'S':
					opt = getAndCheckOptArg(hasStatsType, c, g);
					monitorConfig.setStatsType(opt);
					hasStatsType = true;	
					break;
				case 'i':
					opt = getAndCheckOptArg(hasInterval, c, g);
					// The validated value goes both to the inherited interval field used by sleep
					// and to the config.
					interval = cmonUtils.ValidateInterval(opt);
					monitorConfig.setInterval(interval);
					hasInterval = true;
					break;					
				case 'V':					
					// -V takes no argument and only sets the extended-stats flag on the config.
					monitorConfig.setExtendedStatsReq(true);
					break;
				case 'X':					
					opt = getAndCheckOptArg(hasPrefix, c, g);
					// The NOPREFIX keyword is matched in any case and turned into an empty prefix,
					// so -X noprefix gives "".
					if (opt.equalsIgnoreCase("NOPREFIX")){
						opt = "";
					}
					monitorConfig.setVecPrefix(opt);
					hasPrefix = true;
					break;
					
				// Getopt returns '?' for an unknown option or a missing argument, and getOptopt
				// gives the offending character.
				case '?':
					cmonLog.debugLogAlways(className, "parseOption","","" ,"Invalid option");
					usage("Invalid option -" + (char)g.getOptopt());
					break;
				default:
					break;
				}
			}	
			
			// Without -i the config interval stays 0, so it takes the inherited field's value.
			if (monitorConfig.getInterval() == 0){
				monitorConfig.setInterval(this.interval);
			}
			
			if (!hasUrl) {
				usage("Mandatory monitor start parameter [-U <url>] is missing.");
			}	
			
			if(!hasStatsType){
				usage("Stats type <-s> is mandatory parameter.");
			}
			
			// Print level applies only to request or spectator stats; for example -S server -L
			// header is reported through usage.
			if (hasPrintLevel && monitorConfig.getStatsType().equalsIgnoreCase("server")){
				usage("printLevel can only used while stats type  <-S > = [request] or spectator is given as monitor arguments.");
			}
						
			// The comparison ignores case, so Server or REQUEST are accepted.
			if (!monitorConfig.getStatsType().equalsIgnoreCase("server") && 
					!monitorConfig.getStatsType().equalsIgnoreCase("request") &&
							!monitorConfig.getStatsType().equalsIgnoreCase("spectator")){
				usage("stats type should be either server or request or spectator");
			}
				
			// A proxy needs both a user and a password. The URL is split on colons, so
			// proxyhost:3128 gives host proxyhost and port 3128.
			if (hasProxyURL){
				if (!hasProxyUser || !hasProxyPassword){
					usage ("Option -u <proxyUserName> and -p <proxyPasssword> is required for proxy connection.");
				}
				//calculate IP
				String[] proxyUrl = monitorConfig.getProxyURL().split(":");
				if (proxyUrl.length < 2) {
					usage("Proxy Url should contain Proxy IP and Port as = IP:Port");
				}
				proxyHost = proxyUrl[0];
				monitorConfig.setProxyHost(proxyHost);
				try {
					// A non-numeric port, such as proxyhost:abc, raises NumberFormatException,
					// which is reported through usage.
					proxyPort = Integer.parseInt(proxyUrl[1]);
					monitorConfig.setProxyPort(proxyPort);
				} catch (NumberFormatException e) {
					usage("proxy Port " + proxyUrl[1] + " should be numeric and value should be less then 65535.");
				}
			}						
			cmonLog.debugLogAlways(className, "parseOption","","" ,"monitors starts arguments given as = "+ monitorConfig.toString());
		}catch (Exception e) {
			// Any exception while parsing makes the method return false, and each caller then
			// closes the monitor.
			cmonLog.stackTraceLog(className,"parseOption", "", "","Exception in setting monitor start parameter, hence going to close monitor Execption is = ", e);
			return false;
		}
		return true;
	}

	
	/**
	 * A standalone run marks itself with isFromMain and sends all output to standard output
	 * through a DataOutputStream.
	 */
	public static void main(String... args) {
		cm_spring_boot_monitor cmonitorSB = new cm_spring_boot_monitor();		
		cmonitorSB.isFromMain = true;
		cmonitorSB.outToClient = new DataOutputStream(System.out);
		if (cmonitorSB.parseOption(args)) {
			// This reads the printLevel field rather than the config, but -L sets both together,
			// so they hold the same value.
			if (cmonitorSB.printLevel.equalsIgnoreCase("header") && 
					(cmonitorSB.monitorConfig.getStatsType().equalsIgnoreCase("request") || 
							cmonitorSB.monitorConfig.getStatsType().equalsIgnoreCase("spectator")
							)
					){
				cmonitorSB.printVector();
				cmonitorSB.closeMonitor();
			}else{
				cmonitorSB.runOnce();	
			}
			
		}else {
			cmonitorSB.cmonLog.errorLog(cmonitorSB.className, "main", "","" ,"Error in parsing option, hence closing the monitor.");
			cmonitorSB.closeMonitor();
		}
	}
		

	/**
	 * Makes one request and sends a single header line that numbers each vector name from the
	 * reader's model map.
	 */
	private void printVector() {	
		try{
			SpringDataReader dataReader = null;
			SpringBootDataReaderFactory dataReaderFactory = new SpringBootDataReaderFactory(cmonLog);			
			dataReader = dataReaderFactory.getMetricManagerFactory(monitorConfig);
			String response = sendRequestToServer(monitorConfig.getBaseURL());
			if (response==null || response.equals("")){
				cmonLog.errorLog(className, "printVector","","" ,"Response not found from url = "+ monitorConfig.getBaseURL() + " hence going to close monitor.");
				cmonLog.debugLogAlways(className, "printVector","","" ,"Response not found from url = "+ monitorConfig.getBaseURL() + " hence going to close monitor.");
				closeMonitor();
			} 

			JSONObject mainJObject = getJSONObject(response);
			if (mainJObject == null) {
				cmonLog.errorLog(className, "printVector","","" ,"Response is not in JSON format, found from url = "+ monitorConfig.getBaseURL());
				closeMonitor();
				return;
			}	
			
			boolean status = dataReader.parseResponseStrAndSetData(mainJObject);
			if (status == true) {			
				// The map's keys are the vector names; a null or empty map means there is nothing
				// to list, so the monitor closes.
				HashMap<String, ?> currentModelDataMap = dataReader.getCurrentModelDataMap();
				if (currentModelDataMap == null || currentModelDataMap.isEmpty()) {
					cmonLog.errorLog(className, "printVector","","" ,"No vector found model data map size = "+ (currentModelDataMap == null ? 0 : currentModelDataMap.size()) + " hence going to close monitor");
					closeMonitor();
					return;
				}
				// Ids come from the map's size at insertion and are kept for names already seen,
				// so keys a and b give "0:a 1:b " in the map's iteration order.
				for (String vec : currentModelDataMap.keySet()) {
					if (!vecSeqIDMap.containsKey(vec))
						vecSeqIDMap.put(vec, vecSeqIDMap.size());
					sendData( vecSeqIDMap.get(vec)+":"+vec + " ");
				}
				// The newline ends the header line after all id:name entries.
				sendData("\n");
			} else {
				cmonLog.errorLog(className, "printVector","","" ,"error in parsing response = " + response);
				closeMonitor();
			}

		}catch (Exception e) {
			// Any failure while building the list closes the monitor.
			cmonLog.stackTraceLog(className, "printVector", "", "", "Exception in generating vector names :", e);
			closeMonitor();
		}		
	}
}
