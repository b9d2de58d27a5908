/*
 * Polls an nginx status URL at a fixed interval and turns each reply into per-vector sample lines
 * passed to sendData. parseOption fills baseModelImpObj from the command line, and that object
 * then steers the rest. The nginx type is read from a plain-text status page by
 * parseResponseStrAndSetData; other types are read as JSON and routed by stats type to the server
 * zone, upstream, cache or serverPlus parser. Each parser fills vectorModelMap with one model per
 * vector name, and printData gives each name a lasting index through vecSeqIDMap and sends the
 * lines. With print level header, printVector instead sends one line listing the vectors, and the
 * monitor closes.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Uses members not declared here, such as sendRequestToServer, getJSONObject, sendData,
 * closeMonitor, interval and the logging fields, for fetching, output and shutdown; this class
 * adds option checks, response parsing and sample formatting.
 */
public class cm_nginx_monitor extends cm_http_monitor implements Monitor{
	/**
	 * Models for the current cycle, keyed by vector name. The parsers fill it, printData or
	 * printVector read it, and runOnce clears it after each sleep. A model is therefore reused
	 * only when one response yields the same name twice. The key custom_monitor marks the single
	 * whole-server model.
	 */
	private HashMap<String,NginxModel> vectorModelMap = new HashMap<String,NginxModel>();
	/**
	 * Lasting index per printed vector name. A name takes the value of vecSeqIDs the first time it
	 * is printed and keeps it in later samples, so its index does not depend on the map's
	 * iteration order.
	 */
	private HashMap<String,Integer> vecSeqIDMap = new HashMap<String,Integer>();
	/**
	 * Next index to hand out; it is only ever incremented here, so two names never receive the
	 * same index.
	 */
	private int vecSeqIDs = 0;
    /**
     * Holds the parsed options (URL, types, interval, prefix, print level, proxy data) and the
     * vector name being printed. Constructors set print level data and the separator, and
     * parseOption fills the rest before any request is made.
     */
    private NginxBaseInputModelImpl baseModelImpObj = null;
	/**
	 * Last whole-server sample for the nginx type. printData subtracts its accepted and handled
	 * counts from the next sample to derive drops, so it must keep its values across the clearing
	 * of vectorModelMap.
	 */
	private NginxServerModel previousNginxServerModel = null;
	/**
	 * Set by -V. It is passed into each NginxServerModel and gates the idle and dropped percentage
	 * fields in printData.
	 */
	public boolean version = false;
	/**
	 * Used when running on a server connection. The Server supplies the parameters for log setup,
	 * the argument string and output stream in startMonitor, and the heartbeat check in runOnce.
	 */
	public cm_nginx_monitor(Server server){
		super();
		this.server = server;
		className = "cm_nginx_monitor";
		debugLogfileName = "cm_nginx_monitor_debug";
		errorLogfileName = "cm_nginx_monitor_error";
		configureLogsAndParam(server.monParameters );
		baseModelImpObj = new NginxBaseInputModelImpl();
		baseModelImpObj.setPrintLevel("data");
		// The same separator joins upstream and server names in parseUpstreamResponse.
		baseModelImpObj.setVectorSeparator(strVectorSeparator);
	}
	
	/**
	 * Used by main. No parameters go to configureLogsAndParam, so main sets outToClient itself
	 * before any output is sent.
	 */
	public cm_nginx_monitor(){
		super();
		className = "cm_nginx_monitor";
		debugLogfileName = "cm_nginx_monitor_debug";
		errorLogfileName = "cm_nginx_monitor_error";
		baseModelImpObj = new NginxBaseInputModelImpl();
		configureLogsAndParam(null);
		baseModelImpObj.setPrintLevel("data");
		baseModelImpObj.setVectorSeparator(strVectorSeparator);
	}
	
	/**
	 * Used when a MonitorExecutor runs the monitor. Its parameters supply log setup here and the
	 * argument string in startMonitor, and its isMonitorOver ends the loop in runOnce.
	 */
	public cm_nginx_monitor(MonitorExecutor monitorExecutor){
		super();
		this.executor = monitorExecutor;
		className = "cm_nginx_monitor";
		debugLogfileName = "cm_nginx_monitor_debug";
		errorLogfileName = "cm_nginx_monitor_error";
		configureLogsAndParam(executor.getMonParameters());
		baseModelImpObj = new NginxBaseInputModelImpl();
		baseModelImpObj.setPrintLevel("data");
		baseModelImpObj.setVectorSeparator(strVectorSeparator);
	}

	/**
	 * Entry point for both hosted modes. The argument string comes from the Server when one is
	 * set, otherwise from the executor, so one of the two must be non-null. Print level header
	 * sends the vector list once and closes; any other level enters the polling loop in runOnce.
	 */
	@Override
	public void startMonitor() {
		try{
			isFromMain = false;
			String strArgs = null;
			cmonLog.debugLogAlways(className,"startMonitor","","","Method called.");			
			if (server != null){
				cmonLog.debugLogAlways(className,"startMonitor","","","Method called.Running on a separate Thread args = " + server.monParameters.cmdArgs );
				// In this mode sendData writes to the server's stream; in executor mode
				// outToClient is left as it was.
				outToClient = server.outTOClient;
				strArgs = server.monParameters.cmdArgs;
			}else{
				cmonLog.debugLog(className,"startMonitor", "","" ,"Method called from MonitorExecutor  ="+executor.getMonParameters().cmdArgs);
				strArgs = executor.getMonParameters().cmdArgs;
			}
			String args[] = cmonUtils.convertStringTOStringArray(strArgs);
			parseOption(args);
			if(baseModelImpObj.getPrintLevel().equalsIgnoreCase("header")){
				printVector();
				closeMonitor();
			}else{
				runOnce();
			}
		}catch(Exception e){
			cmonLog.stackTraceLog(className,"startMonitor","","","Caught exception in start monitor", e);
		}
	}

	/**
	 * Reads short and long options with GNU Getopt. Most values go into baseModelImpObj, and a few
	 * go into inherited fields: host header, proxy user, password, host and port. Option
	 * combinations are checked after the loop. Each problem is reported through usage, which
	 * closes the monitor. The method returns true on every path, and an exception is logged and
	 * also closes the monitor.
	 */
	@Override
	public boolean parseOption(String args[]){
		cmonLog.debugLogAlways(className,"parseOption","","","method called.");
		try {
			// Each flag records that its option was seen. The flag is handed to getAndCheckOptArg
			// on each occurrence, and it is read after the loop for the mandatory and combination
			// checks.
			boolean URLSet = false, intervalSet = false, statsTypeSet = false, vectorPrefixSet = false, printLevelSet = false, proxyURLSet = false, proxyPasswordSet = false, proxyUserNameSet = false,nginxTypeSet = false, headerSet = false;
			Getopt gOpt = null;
			int c;
			LongOpt[] longOpts = new LongOpt[12];
			longOpts[0] = new LongOpt("URL", LongOpt.REQUIRED_ARGUMENT,null, 'U');
			longOpts[1] = new LongOpt("proxyUserName", LongOpt.REQUIRED_ARGUMENT,null, 'K');
			longOpts[2] = new LongOpt("proxyPassword", LongOpt.REQUIRED_ARGUMENT,null, 'P');
			longOpts[3] = new LongOpt("proxyURL", LongOpt.REQUIRED_ARGUMENT,null, 'T');
			longOpts[4] = new LongOpt("statsType", LongOpt.REQUIRED_ARGUMENT,null, 'S');
			longOpts[5] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT,null, 'i');
			longOpts[6] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT,null, 'D');
			longOpts[7] = new LongOpt("vectorPrefix", LongOpt.REQUIRED_ARGUMENT,null, 'X');
			longOpts[8] = new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT,null, 'L');
			longOpts[9] = new LongOpt("type", LongOpt.REQUIRED_ARGUMENT,null, 't');
			longOpts[10] = new LongOpt("host header", LongOpt.REQUIRED_ARGUMENT,null, 'H');
			longOpts[11] = new LongOpt("version", LongOpt.NO_ARGUMENT,null, 'V');
			// In the short option string, a trailing colon marks an option that takes a value,
			// while D and V are bare flags. getopt returns -1 after the last option and '?' for
			// one it does not know.
			gOpt = new Getopt(className,args,"U:i:S:X:T:P:K:L:t:H:DV", longOpts);
			while ((c = gOpt.getopt()) != -1) {
	 			switch (c) {
				case 'D':
					cmonConfig.addConfigParam("debugFlag","on");
					cmonLog.debugLogAlways(className,"parseOption","","","Setting the debug on");
					break;
				case 'H':
					hostHeader = getAndCheckOptArg(headerSet, c, gOpt);
					cmonLog.debugLogAlways(className,"parseOption","","","Setting the host header ="+hostHeader);
					headerSet = true;
					break;
				case 'i':
					String intervalStr = getAndCheckOptArg(intervalSet, c, gOpt);
					// The validated value is the millisecond interval used by Thread.sleep and by
					// the per-second divisions in getKBPSValueFromBytes and printData.
					interval = cmonUtils.ValidateInterval(intervalStr);
					baseModelImpObj.setInterval(interval);
					intervalSet = true;
					cmonLog.debugLogAlways(className,"parseOption","","","Setting the interval = " + interval);
					break;
				case 'U':
					String baseURLPath = getAndCheckOptArg(URLSet, c, gOpt);
					baseModelImpObj.setURLPath(baseURLPath);
					cmonLog.debugLogAlways(className,"parseOption","","","Setting the baseURLPath="+baseURLPath);
					URLSet = true;
					break;
				case 'S':
					String statsType = getAndCheckOptArg(statsTypeSet, c, gOpt);
					baseModelImpObj.setStatsType(statsType);
					cmonLog.debugLogAlways(className,"parseOption","","","Setting the stats type="+statsType);
					statsTypeSet = true;
					break;
				case 'X':
					String vectorPrefix = getAndCheckOptArg(vectorPrefixSet, c, gOpt);
					cmonLog.debugLogAlways(className,"parseOption","","","Setting the vectorPrefix = " + vectorPrefix);
					// NOPREFIX in any letter case stands for an empty prefix; for example, -X
					// noprefix stores "".
					if (vectorPrefix.equalsIgnoreCase("NOPREFIX")){
						vectorPrefix = "";
					}
					baseModelImpObj.setVectorPrefix(vectorPrefix);
					vectorPrefixSet = true;
					break;
				case 'L':
					String printLevel = getAndCheckOptArg(printLevelSet, c, gOpt);
					baseModelImpObj.setPrintLevel(printLevel);
					printLevelSet = true;
					cmonLog.debugLogAlways(className,"parseOption","","","Setting the printLevel =" + printLevel);
					break;
				case 'T':
					String proxyURL = getAndCheckOptArg(proxyURLSet, c, gOpt);
					baseModelImpObj.setProxyURL(proxyURL);
					cmonLog.debugLogAlways(className,"parseOption","","","Setting the proxy url  =" + proxyURL);
					proxyURLSet = true;
					break;
				case 'P':
					proxyPassword = getAndCheckOptArg(proxyPasswordSet, c, gOpt);
					baseModelImpObj.setProxyPassword(proxyPassword);
					cmonLog.debugLogAlways(className,"parseOption","","","Setting the prxy password");
					proxyPasswordSet = true;
					break;
				case 'K':
					proxyUser = getAndCheckOptArg(proxyUserNameSet, c, gOpt);
					baseModelImpObj.setProxyUserName(proxyUser);
					cmonLog.debugLogAlways(className,"parseOption","","","Setting the prxy user name =" + proxyUser);
					proxyUserNameSet = true;
					break;
				case 't':
					String nginxType = getAndCheckOptArg(nginxTypeSet, c, gOpt);
					baseModelImpObj.setNginxType(nginxType);
					cmonLog.debugLogAlways(className,"parseOption","","","Setting the nginx type  =" + nginxType);
					nginxTypeSet = true;
					break;
				case 'V':
					version = true;
					cmonLog.debugLogAlways(className,"parseOption","","","Setting the version flag  =" + version);
					break;
				// Getopt has already matched both the short and long forms. An unknown option
				// lands here and is reported with the letter from getOptopt.
				case '?':
					cmonLog.debugLogAlways(className,"parseOption","","","Invalid option");
					usage("Invalid option -"+ (char)gOpt.getOptopt());
					break;
				}
			}
			// The checks run in order: URL given, nginx type given, nginx type value, then stats
			// type presence and value for nginxPlus. The type value check calls getNginxType, so
			// it relies on -t having been given.
			if (!URLSet)usage("Mandatory option [-U <url>] is missing.");	
			if (!nginxTypeSet)usage("Mandatory option [-t <nginxType>] is missing.");
			if (!(baseModelImpObj.getNginxType().equalsIgnoreCase("nginx") || baseModelImpObj.getNginxType().equalsIgnoreCase("nginxPlus")))usage("Mandatory option [-t <nginxType>] should be nginx or nginxPlus.");
			// Only nginxPlus needs -S; the nginx type reads the plain-text page and does not
			// consult the stats type. Accepted values, in any letter case: serverzone, upstream,
			// cache, serverPlus.
			if ((baseModelImpObj.getNginxType().equalsIgnoreCase("nginxPlus") && !statsTypeSet))usage("Mandatory option [-S <statsType>] is missing.");
			if ((baseModelImpObj.getNginxType().equalsIgnoreCase("nginxPlus") && !(baseModelImpObj.getStatsType().equalsIgnoreCase("serverzone") || baseModelImpObj.getStatsType().equalsIgnoreCase("upstream") || baseModelImpObj.getStatsType().equalsIgnoreCase("cache") || baseModelImpObj.getStatsType().equalsIgnoreCase("serverPlus"))))usage("Mandatory option [-S <statsType>] should be one of them <serverPlus, serverzone, upstream, cache>.");
            // The print level is refused for the nginx type and for serverPlus, the two modes that
            // produce only the single custom_monitor model. Header output through printVector is
            // therefore aimed at serverzone, upstream and cache, which yield named vectors.
            if(printLevelSet && (baseModelImpObj.getNginxType().equalsIgnoreCase("nginx") || baseModelImpObj.getStatsType().equalsIgnoreCase("serverplus"))){
                  usage("printLevel can not be used while nginx type is = "+baseModelImpObj.getNginxType() + " or stats type = "+baseModelImpObj.getStatsType());
            }
            // A proxy also needs a user name and a password, and -T must hold a host and a port
            // joined by a colon.
            if(proxyURLSet){
	            if(!proxyUserNameSet || !proxyPasswordSet){
	               usage("Option -K <proxyUserName> and -P <proxyPasssword> is required for proxy connection.");
	            }
	            //If -T <ProxyUrl> in command and -T <ProxyUrl> is in proper format i.e IP:PORT then proxyHost and proxyPort is set.
	            String strProxyUrl[] = baseModelImpObj.getProxyURL().split(":");
	            if(strProxyUrl.length < 2) usage("Proxy Url should contain Proxy IP and Port as = IP:Port");
	            proxyHost = strProxyUrl[0];
	            try{
	                  proxyPort   = Integer.parseInt(strProxyUrl[1]);
	            }catch (NumberFormatException ne){
	                  usage("proxy Port "+strProxyUrl[1]+" should be numeric and value should be less then 65535.");
	            }
            } 
		} catch (Exception e) {
			cmonLog.stackTraceLog(className,"","","","Exception in parsing arguments",e);
			closeMonitor();
		}
		return true;
	}

	/**
	 * Polling loop. Each pass checks whether the test run is over, fetches the status URL, and
	 * parses the reply by nginx type. It then sends the sample, checks the host side, sleeps for
	 * interval milliseconds and empties vectorModelMap. A failed parse, a lost heartbeat or
	 * executor stop, or an exception closes the monitor and leaves the loop.
	 */
	@Override
	public void runOnce() {
		cmonLog.debugLog(className,"runOnce","","","method called.");
		try{
			while(true){
				// A result of 1 stops the loop before another request is made.
				if(cmonUtils.isTestOver(strTestRun, this.partitionID)==1){
					cmonLog.debugLog(className, "runOnce",  "","","Test is over = " + strTestRun);
					closeMonitor();
					return;
				}
				String response = sendRequestToServer(baseModelImpObj.getURLPath());
				if (response == null || response.equals("")){
					cmonLog.errorLog(className,"runOnce","","","Response not found from url = " + baseModelImpObj.getURLPath() + " hence going to close monitor.");
					cmonLog.debugLogAlways(className,"runOnce","","","Response not found from url = " + baseModelImpObj.getURLPath() + " hence going to close monitor.");
					closeMonitor();
				}

				// ret is 1 for a parsed reply and 0 otherwise. The nginx type always goes through
				// the text parser; every other type goes through JSON and the stats-type dispatch.
				int ret = 1;
				if (!baseModelImpObj.getNginxType().equalsIgnoreCase("nginx")){
					JSONObject jsonObject = getJSONObject(response);
					if (jsonObject == null){
						cmonLog.errorLog(className,"printVector","","","Response is not in JSON format, found from url = " + baseModelImpObj.getURLPath());
						return;
					}
					ret  = parseResponseJsonAndSetData(jsonObject)?1:0;
				}else{
					ret  = parseResponseStrAndSetData(response)?1:0;
				}
				
				if(ret == 1){
					printData();
				}else{
					cmonLog.errorLog(className,"runOnce","","","error in parsing response = " + response);
					closeMonitor();
					return;
				}
				// A Server host is checked through its heartbeat read; otherwise the executor
				// reports when to stop. With neither set, as when started from main, only the
				// test-over check or an error ends the loop.
				if (server != null){
					if(server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED){
						cmonLog.debugLog(className, "runOnce",  "","","unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					}
				}else{
					if (executor != null){
						if(executor.isMonitorOver()){
							cmonLog.debugLog(className, "runOnce",  "","","unable to read heartbeat from ns, so closing monitor");
							closeMonitor();
							return;
						}
					}
				}
				// initModel calls clear on every model before the sleep. It is skipped for the
				// nginx type because the map's custom_monitor model is the same object that
				// printData stored in previousNginxServerModel. Clearing it would act on the
				// counts that the next drop calculation subtracts.
				if(!baseModelImpObj.getNginxType().equalsIgnoreCase("nginx")){
					initModel();
				}
				cmonLog.debugLog(className,"runOnce","","","Thread sleeping for = " + interval);
				Thread.sleep(interval);
				// Emptying the map means a vector absent from the next reply is not printed again,
				// so vectorMap in printData holds only the names actually seen in that sample.
				vectorModelMap.clear();
			}
		}catch(Exception e){
			cmonLog.stackTraceLog(className,"runOnce","","","Exception in runOnce",e);
			closeMonitor();
		}
	}

	/**
	 * Reads the server_zones object into one NginxServerZoneModel per zone, using the zone name as
	 * the vector name. Response counts, requests and discarded go unchanged to their setters, and
	 * received and sent bytes go through getKBPSValueFromBytes. processing is stored as a whole
	 * number, and other keys are skipped. A missing server_zones, a non-numeric value or a wrong
	 * type makes the whole parse return false.
	 */
	private boolean parseServerZoneResponse(JSONObject jsonObj) {
		cmonLog.debugLog(className,"parseServerZoneResponse","","","method called.");
		try{
			// serverZone JSON object
			JSONObject serverZoneJObj = (JSONObject) jsonObj.get("server_zones");
			// get set of Server Zone, i.e go live
			Set keyVector = serverZoneJObj.keySet();
			for (Iterator iterator = keyVector.iterator(); iterator.hasNext();) {
				// get serverZone name i.e go live
				String vectorName =  (String) iterator.next();
				// go live json Object
				JSONObject vectorJObj = (JSONObject) serverZoneJObj.get(vectorName);
				//set of metadata for this server zone i.e vectorJObj
				Set set = vectorJObj.keySet();
				//server zone model object
				NginxServerZoneModel serverZoneModel ;
				// A model already in the map is reused only when the same name appears again
				// within this cycle, because runOnce empties the map between cycles.
				if (vectorModelMap.containsKey(vectorName)){
					serverZoneModel = (NginxServerZoneModel)vectorModelMap.get(vectorName);
				}else{
					serverZoneModel = new NginxServerZoneModel();
				}
				
				for (Iterator iterator2 = set.iterator(); iterator2.hasNext();) {
					// get meta data key
					String key = (String) iterator2.next();
					// Nested counts by status class. Keys 1xx to 5xx and total each map to their
					// own setter, and any other key inside responses is ignored.
					if (key.equals("responses")){
						JSONObject responsesJSON = (JSONObject) vectorJObj.get("responses");
						Set set1  = responsesJSON.keySet();
						for (Iterator iterator3 = set1.iterator(); iterator3.hasNext();) {
							String key1 = (String) iterator3.next();
							if (key1.equals("1xx")){
								serverZoneModel.setResponse1XXPerSec(Double.parseDouble(responsesJSON.get(key1).toString()));
							}else if (key1.equals("2xx")){
								serverZoneModel.setResponse2XXPerSec(Double.parseDouble(responsesJSON.get(key1).toString()));
							}else if (key1.equals("3xx")){
								serverZoneModel.setResponse3XXPerSec(Double.parseDouble(responsesJSON.get(key1).toString()));
							}else if (key1.equals("4xx")){
								serverZoneModel.setResponse4XXPerSec(Double.parseDouble(responsesJSON.get(key1).toString()));
							}else if (key1.equals("5xx")){
								serverZoneModel.setResponse5XXPerSec(Double.parseDouble(responsesJSON.get(key1).toString()));
							}else if (key1.equals("total")){
								serverZoneModel.setResponsePerSec(Double.parseDouble(responsesJSON.get(key1).toString()));
							}
						}
					}else if (key.equals("received")){
						serverZoneModel.setRecievedThroughput(getKBPSValueFromBytes(vectorJObj.get(key).toString()));
					}else if (key.equals("requests")){
						serverZoneModel.setRequestPerSec(Double.parseDouble(vectorJObj.get(key).toString()));
					}else if (key.equals("sent")){
						serverZoneModel.setTransmittedThroughput(getKBPSValueFromBytes(vectorJObj.get(key).toString()));
					}else if (key.equals("discarded")){
						serverZoneModel.setDiscardedRequestPerSec(Double.parseDouble(vectorJObj.get(key).toString()));
					}else if (key.equals("processing")){
						// processing is parsed with Long.parseLong, so a fractional value throws
						// and fails the whole zone list.
						serverZoneModel.setCurrentRequest(Long.parseLong(vectorJObj.get(key).toString()));
					}
				}
				cmonLog.debugLog(className,"parseServerZoneResponse","","","server zone model object = " + serverZoneModel.toString());
				vectorModelMap.put(vectorName,serverZoneModel);				
			}
			return true;		
		}catch(Exception e){
			cmonLog.stackTraceLog(className,"parseServerZoneResponse","","","Exception in parsing server zone response = ",e);
			return false;
		}
	}

	/**
	 * Divides the byte count by 1024 and then by the interval in seconds. A value that does not parse as a
	 * number gives 0 instead of failing the caller.
	 */
	private double getKBPSValueFromBytes(String value) {
		try{
			// Example: 2048000 bytes with a 10000 ms interval gives 2000 KB over 10 s, which is
			// 200 KB/s. An interval of 0 divides by 0.0, which yields Infinity or NaN rather than
			// an exception, and that value is returned.
			return ((Double.parseDouble(value)/1024) / (interval/1000.0));
		}catch (Exception e) {
			return 0;
		}
		
	}

	/**
	 * Dispatches on the stats type, compared without letter case. An unknown type gives false,
	 * which runOnce treats as a parse error and printVector as having no vectors.
	 */
	private boolean parseResponseJsonAndSetData(JSONObject jsonObject) {
		cmonLog.debugLog(className,"parseResponseJsonAndSetData","","","method called.");
		try{
			if (baseModelImpObj.getStatsType().equalsIgnoreCase("serverzone")){
				return parseServerZoneResponse(jsonObject);
			}else if (baseModelImpObj.getStatsType().equalsIgnoreCase("upstream")){
				return parseUpstreamResponse(jsonObject);
			}else if (baseModelImpObj.getStatsType().equalsIgnoreCase("cache")){
				return parseCacheResponse(jsonObject);
			}else if (baseModelImpObj.getStatsType().equalsIgnoreCase("serverplus")){
				return parseAndSetServerPlusResponse(jsonObject);
			}else {
				return false;
			}
		}catch (Exception e) {
			cmonLog.stackTraceLog(className,"parseResponseJsonAndSetData","","","Exception in parsing response = ",e);
			return false;
		}
	}

	/**
	 * Builds one fresh NginxPlusServerModel from the top-level connections and requests objects
	 * and stores it under custom_monitor, so printData sends it as a single line with no index.
	 * Keys other than those checked are skipped.
	 */
	private boolean parseAndSetServerPlusResponse(JSONObject jsonObj) {
		cmonLog.debugLog(className,"parseAndSetServerPlusResponse","","","method called.");
		try{
			NginxPlusServerModel nginxServerPlusModel; 
			Set set = jsonObj.keySet();
			nginxServerPlusModel = new NginxPlusServerModel();
			for (Iterator iterator = set.iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				if (key.equals("connections")){
					JSONObject connections = (JSONObject) jsonObj.get("connections");
					Set cSet = connections.keySet();
					for (Iterator iterator1 = cSet.iterator(); iterator1.hasNext();) {
						String cKey = (String) iterator1.next();
						if (cKey.equals("accepted")){
							nginxServerPlusModel.setAcceptedConnPerSec(Double.parseDouble(connections.get("accepted").toString()));
						}else if (cKey.equals("dropped")){
							nginxServerPlusModel.setDroppedConnPerSec(Double.parseDouble(connections.get("dropped").toString()));
						}else if (cKey.equals("active")){
							// active and idle are whole-number gauges parsed with Long.parseLong;
							// accepted and dropped go to their setters as doubles.
							nginxServerPlusModel.setActiveConnection(Long.parseLong(connections.get("active").toString()));
						}else if (cKey.equals("idle")){
							nginxServerPlusModel.setIdleConnection(Long.parseLong(connections.get("idle").toString()));
						}
					}
				}else if (key.equals("requests")){
					JSONObject requests = (JSONObject) jsonObj.get("requests");
					Set reqSet = requests.keySet();
					for (Iterator iterator2 = reqSet.iterator(); iterator2.hasNext();) {
						String rKey = (String) iterator2.next();
						if (rKey.equals("total")){
							nginxServerPlusModel.setRequestPerSec(Double.parseDouble(requests.get(rKey).toString()));
						}else if (rKey.equals("current")){
							// total is read directly here, so if requests has current but no
							// total, the toString call throws and the whole method returns false.
							long totalReq = Long.parseLong(requests.get("total").toString());
							long currReq = Long.parseLong(requests.get("current").toString());
							double reqPerConnection;
							try{
								// The integer quotient plus the fractional remainder equals
								// total/current as a double: total 1000 and current 3 give 333 +
								// 1/3 = 333.33. With current 0, the long division throws
								// ArithmeticException and the value becomes 0.
								reqPerConnection = (totalReq/currReq) + ((double)(totalReq%currReq) / currReq);
							}catch (Exception e) {
								reqPerConnection = 0;
							}
							
							nginxServerPlusModel.setReqPerConn(reqPerConnection);
						}
					} 
				}
			}
			// custom_monitor is the reserved key that printData checks before numbering vectors.
			vectorModelMap.put("custom_monitor", nginxServerPlusModel);
			return true;
		}catch (Exception e) {
			cmonLog.stackTraceLog(className,"","","","Exception in parsing response = ",e);
			return false;
		}
	}

	/**
	 * Reads the caches object into one NginxCacheModel per cache name. size and max_size are
	 * converted from bytes to megabytes, and every bytes field to kilobytes, while response counts
	 * go unchanged to their setters. hit, stale, updating, revalidated, miss, expired and bypass
	 * are nested objects; miss, expired and bypass also carry responses_written and bytes_written.
	 * A missing caches object, a bad number or a wrong type fails the whole parse.
	 */
	private boolean parseCacheResponse(JSONObject jsonObj) {
		cmonLog.debugLog(className,"parseCacheResponse","","","method called.");
		try{
			// caches JSON object
			JSONObject cacheNameJObj = (JSONObject) jsonObj.get("caches");
			// get set of cache names
			Set keyVector = cacheNameJObj.keySet();
			for (Iterator iterator = keyVector.iterator(); iterator.hasNext();) {
				// get cache name
				String vectorName =  (String) iterator.next();
				//cache model object
				NginxCacheModel cacheModel ;
				if (vectorModelMap.containsKey(vectorName)){
					cacheModel = (NginxCacheModel)vectorModelMap.get(vectorName);
				}else{
					cacheModel = new NginxCacheModel();
				}
				// cache json Object
				JSONObject vectorJObj = (JSONObject) cacheNameJObj.get(vectorName);
				//set of metadata for this cache i.e vectorJObj
				Set set = vectorJObj.keySet();
				for (Iterator iterator2 = set.iterator(); iterator2.hasNext();) {
					// get meta data key
					String key = (String) iterator2.next();
					if (key.equals("size")){
						// Example: size 5242880 gives 5242880 / 1048576 = 5.0 MB. 1024*1024 is
						// computed as an int, but the division happens in double because the
						// dividend is a double.
						cacheModel.setCacheSize(Double.parseDouble(vectorJObj.get(key).toString()) / (1024*1024));
					}else if (key.equals("max_size")){
						cacheModel.setMaxCacheSize(Double.parseDouble(vectorJObj.get(key).toString())/ (1024*1024));
					}else if (key.equals("hit")){
						JSONObject cacheHit = (JSONObject) vectorJObj.get("hit");
						Set keySet = cacheHit.keySet();
						for (Iterator iterator3 = keySet.iterator(); iterator3.hasNext();) {
							String recKey = (String) iterator3.next();
							if (recKey.equals("responses")){
								cacheModel.setHitsPerSec(Double.parseDouble(cacheHit.get(recKey).toString()));
							}else if (recKey.equals("bytes")){
								// Example: bytes 10240 becomes 10.0 KB, while responses is passed
								// through as read.
								cacheModel.setAvgHitResponse(Double.parseDouble(cacheHit.get(recKey).toString()) / 1024);
							}
						}
					}else if (key.equals("stale")){
						JSONObject cacheStale = (JSONObject) vectorJObj.get("stale");
						Set keySet = cacheStale.keySet();
						for (Iterator iterator3 = keySet.iterator(); iterator3.hasNext();) {
							String recKey = (String) iterator3.next();
							if (recKey.equals("responses")){
								cacheModel.setStaleResponsesPerSec(Double.parseDouble(cacheStale.get(recKey).toString()));
							}else if (recKey.equals("bytes")){
								cacheModel.setAvgStaleResponse(Double.parseDouble(cacheStale.get(recKey).toString()) / 1024);
							}
						}
					}else if (key.equals("updating")){
						JSONObject cacheUpdating = (JSONObject) vectorJObj.get("updating");
						Set keySet = cacheUpdating.keySet();
						for (Iterator iterator3 = keySet.iterator(); iterator3.hasNext();) {
							String recKey = (String) iterator3.next();
							if (recKey.equals("responses")){
								cacheModel.setUpdatingResponsesPerSec(Double.parseDouble(cacheUpdating.get(recKey).toString()));
							}else if (recKey.equals("bytes")){
								cacheModel.setAvgUpdatingResponsesPerSec(Double.parseDouble(cacheUpdating.get(recKey).toString()) / 1024);
							}
						}
					}else if (key.equals("revalidated")){
						JSONObject cacheRevalidated = (JSONObject) vectorJObj.get("revalidated");
						Set keySet = cacheRevalidated.keySet();
						for (Iterator iterator3 = keySet.iterator(); iterator3.hasNext();) {
							String recKey = (String) iterator3.next();
							if (recKey.equals("responses")){
								cacheModel.setRevalidatedResponsesPerSec(Double.parseDouble(cacheRevalidated.get(recKey).toString()));
							}else if (recKey.equals("bytes")){
								cacheModel.setAvgRevalidatedDataRead(Double.parseDouble(cacheRevalidated.get(recKey).toString()) / 1024);
							}
						}
					}else if (key.equals("miss")){
						JSONObject cacheMiss = (JSONObject) vectorJObj.get("miss");
						Set keySet = cacheMiss.keySet();
						for (Iterator iterator3 = keySet.iterator(); iterator3.hasNext();) {
							String recKey = (String) iterator3.next();
							if (recKey.equals("responses")){
								cacheModel.setMissesPerSec(Double.parseDouble(cacheMiss.get(recKey).toString()));
							}else if (recKey.equals("bytes")){
								cacheModel.setAvgMissResponse(Double.parseDouble(cacheMiss.get(recKey).toString()) / 1024);
							}else if (recKey.equals("responses_written")){
								cacheModel.setMissResponsesWrittenPerSec(Double.parseDouble(cacheMiss.get(recKey).toString()));
							}else if (recKey.equals("bytes_written")){
								cacheModel.setAvgMissResponseWrite(Double.parseDouble(cacheMiss.get(recKey).toString()) / 1024);
							}
						}
					}else if (key.equals("expired")){
						JSONObject cacheExpired = (JSONObject) vectorJObj.get("expired");
						Set keySet = cacheExpired.keySet();
						for (Iterator iterator3 = keySet.iterator(); iterator3.hasNext();) {
							String recKey = (String) iterator3.next();
							if (recKey.equals("responses")){
								cacheModel.setExpiredResponsesPerSec(Double.parseDouble(cacheExpired.get(recKey).toString()));
							}else if (recKey.equals("bytes")){
								cacheModel.setAvgExpiredResponse(Double.parseDouble(cacheExpired.get(recKey).toString()) / 1024);
							}else if (recKey.equals("responses_written")){
								cacheModel.setExpiredResponsesWrittenPerSec(Double.parseDouble(cacheExpired.get(recKey).toString()));
							}else if (recKey.equals("bytes_written")){
								cacheModel.setAvgExpiredResponseWrite(Double.parseDouble(cacheExpired.get(recKey).toString()) / 1024);
							}
						}
					}else if (key.equals("bypass")){
						JSONObject cacheBypass = (JSONObject) vectorJObj.get("bypass");
						Set keySet = cacheBypass.keySet();
						for (Iterator iterator3 = keySet.iterator(); iterator3.hasNext();) {
							String recKey = (String) iterator3.next();
							if (recKey.equals("responses")){
								cacheModel.setBypassResponsesPerSec(Double.parseDouble(cacheBypass.get(recKey).toString()));
							}else if (recKey.equals("bytes")){
								cacheModel.setAvgBypassResponse(Double.parseDouble(cacheBypass.get(recKey).toString()) / 1024);
							}else if (recKey.equals("responses_written")){
								cacheModel.setBypassResponsesWrittenPerSec(Double.parseDouble(cacheBypass.get(recKey).toString()));
							}else if (recKey.equals("bytes_written")){
								cacheModel.setAvgBypassResponseWrite(Double.parseDouble(cacheBypass.get(recKey).toString()) / 1024);
							}
						}
					}
				}
				cmonLog.debugLog(className,"parseServerZoneResponse","","","cache model object = " + cacheModel.toString());
				vectorModelMap.put(vectorName,cacheModel);
			}
			return true;		
		}catch(Exception e){
			cmonLog.stackTraceLog(className,"parseCacheResponse","","","Exception in parsing cache response = ",e);
			return false;
		}
	}

	private boolean parseUpstreamResponse(JSONObject jsonObject) {
		cmonLog.debugLog(className,"parseUpstreamResponse","","","method called response OBJ = . " + jsonObject);
		try{
			// upstream JSON object
			JSONObject upstreamObj = (JSONObject) jsonObject.get("upstreams");
			// get set of Upstreams i.e go live
			Set upstreamNameSet = upstreamObj.keySet();
			for (Iterator upstreamNameItr = upstreamNameSet.iterator(); upstreamNameItr.hasNext();) {
				// get upstream name i.e go live
				String upstreamName = (String) upstreamNameItr.next();
				//upstream server data Array i.e peers
				JSONArray serverPeersData = (JSONArray) ((JSONObject)upstreamObj.get(upstreamName)).get("peers");
			    Iterator<JSONObject> peerItr = serverPeersData.iterator();
			    while (peerItr.hasNext()) {
			    	//peer jsonObj
			    	JSONObject peer = peerItr.next();
			    	Set peerKeys = peer.keySet();
					//ServerName
					String serverName = peer.get("server").toString();
					//vector name of server
					String vectorName = upstreamName + baseModelImpObj.getVectorSeparator() + serverName;
					NginxUpstreamModel upstreamModel ;
					if (vectorModelMap.containsKey(vectorName)){
						upstreamModel = (NginxUpstreamModel)vectorModelMap.get(vectorName);
					}else{
						upstreamModel = new NginxUpstreamModel();
					}
					
					for (Iterator peerKeysItr = peerKeys.iterator(); peerKeysItr.hasNext();) {
						String peerKeyName = (String) peerKeysItr.next();
						if (peerKeyName.equals("active")){
							upstreamModel.setActiveConn(Long.parseLong(peer.get("active").toString()));
						}else if (peerKeyName.equals("requests")){
							upstreamModel.setRequestsPerSec(Double.parseDouble(peer.get("requests").toString()));
						}else if (peerKeyName.equals("sent")){
							upstreamModel.setTransmittedThroughput(getKBPSValueFromBytes(peer.get("sent").toString()));
						}else if (peerKeyName.equals("received")){
							upstreamModel.setReceivedThroughput(getKBPSValueFromBytes(peer.get("received").toString()));
						}else if (peerKeyName.equals("fails")){
							upstreamModel.setFailedReqPerSec(Double.parseDouble(peer.get("fails").toString()));
						}else if (peerKeyName.equals("unavail")){
							upstreamModel.setServerUnavailPerSec(Double.parseDouble(peer.get("unavail").toString()));
						}else if (peerKeyName.equals("backup")){
							// backup is coded 2 when its text is exactly false and 1 for any other
							// text.
							if (peer.get("backup").toString().equals("false"))
								upstreamModel.setBackUpStatus((byte)2);
							else
								upstreamModel.setBackUpStatus((byte)1);
						
						}else if (peerKeyName.equals("state")){
							// State codes are up 1, draining 2, down 3, unavail 4 and unhealthy 5.
							// Any other state leaves the setter uncalled.
							String status = peer.get("state").toString();
							if (status.equals("up")){
								upstreamModel.setServerStatus((byte)1);
							}else if (status.equals("draining")){
								upstreamModel.setServerStatus((byte)2);
							}else if (status.equals("down")){
								upstreamModel.setServerStatus((byte)3);
							}else if (status.equals("unavail")){
								upstreamModel.setServerStatus((byte)4);
							}else if (status.equals("unhealthy")){
								upstreamModel.setServerStatus((byte)5);
							}
						}else if (peerKeyName.equals("responses")){
							JSONObject responsesObj = (JSONObject) peer.get("responses");
							Set responseKeys = responsesObj.keySet();
							for (Iterator responseKeysItr = responseKeys.iterator(); responseKeysItr.hasNext();) {
								String key = (String) responseKeysItr.next();
								if (key.equals("1xx")){
									upstreamModel.setResponse1XXPerSec(Double.parseDouble(responsesObj.get("1xx").toString()));
								}else if (key.equals("2xx")){
									upstreamModel.setResponse2XXPerSec(Double.parseDouble(responsesObj.get("2xx").toString()));
								}else if (key.equals("3xx")){
									upstreamModel.setResponse3XXPerSec(Double.parseDouble(responsesObj.get("3xx").toString()));
								}else if (key.equals("4xx")){
									upstreamModel.setResponse4XXPerSec(Double.parseDouble(responsesObj.get("4xx").toString()));
								}else if (key.equals("5xx")){
									upstreamModel.setResponse5XXPerSec(Double.parseDouble(responsesObj.get("5xx").toString()));
								}else if (key.equals("total")){
									upstreamModel.setResponsePerSec(Double.parseDouble(responsesObj.get("total").toString()));
								}
							}
						}else if (peerKeyName.equals("health_checks")){
							JSONObject healthChecksObj = (JSONObject) peer.get("health_checks");
							Set healthChecksKeys = healthChecksObj.keySet();
							for (Iterator healthChecksKeysItr = healthChecksKeys.iterator(); healthChecksKeysItr.hasNext();) {
								String key = (String) healthChecksKeysItr.next();
								if (key.equals("checks")){
									upstreamModel.setHealthCheckReqPerSec(Double.parseDouble(healthChecksObj.get("checks").toString()));
								}else if (key.equals("fails")){
									upstreamModel.setFailedHealthCheckReqPerSec(Double.parseDouble(healthChecksObj.get("fails").toString()));
								}else if (key.equals("unhealthy")){
									upstreamModel.setUnhealhtyServerOccurancePerSec(Double.parseDouble(healthChecksObj.get("unhealthy").toString()));
								}else if (key.equals("last_passed")){
									// last_passed with text true gives 1; any other text gives 2.
									if (healthChecksObj.get("last_passed").toString().equals("true")){
										upstreamModel.setLastCheckServerStatus((byte)1);
									}else{
										upstreamModel.setLastCheckServerStatus((byte)2);
									}
										
								}
							}
						}
					}
					vectorModelMap.put(vectorName,upstreamModel);
			     }
			}
			return true;
		}catch(Exception e){
			cmonLog.stackTraceLog(className,"parseUpstreamResponse","","","Exception in parsing upstream response = ",e);
			return false;
		}
	}
	/**
	 * Calls clear on every model in vectorModelMap. The map keeps its entries until runOnce clears
	 * it after the sleep.
	 */
	private void initModel(){
		for (Iterator iterator = vectorModelMap.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			((NginxModel)entry.getValue()).clear();
		}
	}
	
	/**
	 * Turns vectorModelMap into output. The custom_monitor model is sent on its own line with no
	 * index. Every other entry is sent as index:name|data, with the name prefixed when required,
	 * followed by any delete-vector message derived from the known names and this sample's names.
	 * An empty map sends nothing. Any exception, including one from sendData, is logged as a
	 * closed connection and closes the monitor.
	 */
	private void printData() {
		cmonLog.debugLog(className,"printData","","","method called.");
		try{
			NginxModel vectorModel = null;
			ArrayList<String> sampleList = new ArrayList<String>();
			if (vectorModelMap.size() > 0){
				HashMap<String,String> vectorMap = new HashMap<String,String>();
				for (Iterator iterator = vectorModelMap.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry entry = (Map.Entry) iterator.next();
					vectorModel = (NginxModel) entry.getValue();
					String vectorName = (String) entry.getKey();
					// The name is stored first because NginixAdapter builds the prefixed name from
					// baseModelImpObj.
					baseModelImpObj.setVectorName(vectorName);
					if (vectorName.equals("custom_monitor")){
						// serverPlus models are sent as they are; otherwise custom_monitor holds
						// the nginx type's NginxServerModel.
						if(baseModelImpObj.getStatsType().equalsIgnoreCase("serverplus")){
							sampleList.add(((NginxPlusServerModel)vectorModel).printResult());
						}else{
							// The first nginx sample only becomes the baseline and nothing is sent
							// for it, since drops need two samples.
							if (previousNginxServerModel == null){
								previousNginxServerModel = (NginxServerModel)vectorModel; 
							}else{
								NginxServerModel tempNginxServerModel = (NginxServerModel)vectorModel;
								double acceptedConn = tempNginxServerModel.getAcceptedConnection();
								double handledConn = tempNginxServerModel.getHandledConnection();
								// Drops are the newly accepted connections minus the newly handled
								// ones since the last sample. Example: previous accepted 1000 and
								// handled 990, now 1500 and 1480, gives 500 - 490 = 10. With a
								// 5000 ms interval, 10 / 5.0 = 2 per second.
								double droppedConn = (acceptedConn - previousNginxServerModel.getAcceptedConnection()) - (handledConn - previousNginxServerModel.getHandledConnection());
								tempNginxServerModel.setDroppedConnections(droppedConn / (interval/1000.0));
								// Percentages need the -V flag and a positive active count, which
								// also keeps both divisions off zero. Example: 20 idle of 80
								// active gives 25.0.
								if(version && tempNginxServerModel.getActiveConnections() > 0){
									tempNginxServerModel.setWaitingIdleConnPct(((double)tempNginxServerModel.getIdleConnection() / tempNginxServerModel.getActiveConnections() )* 100);
									tempNginxServerModel.setDroppedConnPct((droppedConn / tempNginxServerModel.getActiveConnections() )* 100);
								}
								// The current model becomes the baseline for the next sample's
								// deltas.
								previousNginxServerModel = tempNginxServerModel;
								sampleList.add(tempNginxServerModel.printResult());
							}
						}
						// custom_monitor never enters vecSeqIDMap or vectorMap, so it takes no
						// index and no part in the delete-vector comparison.
						continue;
					}
					if (baseModelImpObj.isPrefixRequired()){
						baseModelImpObj.setVectorName(new NginixAdapter(baseModelImpObj).getVectorNameWithPrefix());
					}
					// An index is given once per printed name, in the order names are first seen.
					// For example, the first two zones printed get 0 and 1 and keep them in later
					// samples.
					if (vecSeqIDMap.containsKey(baseModelImpObj.getVectorName())== false) {				    
						vecSeqIDMap.put(baseModelImpObj.getVectorName(),vecSeqIDs++); 
					}
					cmonLog.debugLog(className, "printData", "", "" , "result, Index = " + vecSeqIDMap.get(vectorName) + " ,vector Name = " + vectorName + " ,data = " + vectorModel);
					// vectorMap collects the names present in this sample and is what
					// getDeleteVectorsFromSample compares against vecSeqIDMap.
					if (!vectorMap.containsKey(vectorName)) {				    
						vectorMap.put(baseModelImpObj.getVectorName(),""); 
					}	
					// Example line: 0:zoneA| followed by that model's printResult text.
					sampleList.add(vecSeqIDMap.get(baseModelImpObj.getVectorName()) + ":" + baseModelImpObj.getVectorName() + "|" + vectorModel.printResult());
				}
				if (sampleList.size() > 0){
					cmonLog.debugLog(className, "printData",  "","","Result = " + sampleList.toString());
					for (String strData : sampleList) {
						sendData(strData);
					}
				}else{
					cmonLog.debugLog(className, "printData",  "","","Sample is not captured");
				}
				
				// An empty string means there is nothing to delete; any other result is sent after
				// the sample lines.
				String deleteVectorMessage = cmonUtils.getDeleteVectorsFromSample(vecSeqIDMap,vectorMap);
				cmonLog.debugLog(className, "printData", "", "" , "Delete vector message created = " + deleteVectorMessage);
				if( !deleteVectorMessage.equals(""))
				{
					cmonLog.debugLogAlways(className,"printData","","","Sending delete vector messsage for " + deleteVectorMessage);
					sendData(deleteVectorMessage);
				}
			}
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "printData", "", "" , "Connection closed by Netstorm -", e);
			logEvent("Critical","Connection closed by netstorm");
			closeMonitor();
		}
	}

	/**
	 * Parses the plain-text status page for the nginx type. The page must contain Active
	 * connections:, server and Reading, and it is split on single spaces, so token positions are
	 * fixed. For "Active connections: 291 ", a line "server accepts handled requests", a line "
	 * 100 100 300 " and "Reading: 6 Writing: 179 Waiting: 106", tokens 2, 7, 8, 9, 11, 13 and 15
	 * hold 291, 100, 100, 300, 6, 179 and 106. Extra or missing spaces shift these positions, and
	 * a failed number parse returns false.
	 */
	private boolean parseResponseStrAndSetData(String response) {
		cmonLog.debugLog(className,"parseResponseStrAndSetData","","","method called.");
		try{
			NginxServerModel nginxServerModel; 
			if (response.indexOf("Active connections:")> -1 && response.indexOf("server") > -1 && response.indexOf("Reading")> -1){
				String[] serverResopnseParts = response.split(" ");
				nginxServerModel = new NginxServerModel(version);
				nginxServerModel.setActiveConnections(Long.parseLong(serverResopnseParts[2]));
				nginxServerModel.setAcceptedConnection(Double.parseDouble(serverResopnseParts[7]));
				nginxServerModel.setHandledConnection(Double.parseDouble(serverResopnseParts[8]));
				nginxServerModel.setRequestPerSec(Double.parseDouble(serverResopnseParts[9]));
				nginxServerModel.setRequestReading(Long.parseLong(serverResopnseParts[11]));
				nginxServerModel.setRequestWritting(Long.parseLong(serverResopnseParts[13]));
				nginxServerModel.setRequestWaiting(Long.parseLong(serverResopnseParts[15]));
				// Requests per connection is total requests over accepted connections; for
				// example, 300 over 100 gives 3.0. With 0 accepted, the double division gives NaN
				// or Infinity instead of throwing.
				nginxServerModel.setRequestPerConnection(nginxServerModel.getRequestPerSec() / nginxServerModel.getAcceptedConnection());
				// Idle connections are active ones that are neither reading nor writing: 291 - (6
				// + 179) = 106.
				nginxServerModel.setIdleConnection(nginxServerModel.getActiveConnections() - (nginxServerModel.getRequestReading() + nginxServerModel.getRequestWritting()));
				cmonLog.debugLog(className,"parseResponseStrAndSetData","","","model data = " + nginxServerModel.toString());
				// Stored under custom_monitor so that printData runs the drop calculation against
				// previousNginxServerModel.
				vectorModelMap.put("custom_monitor", nginxServerModel);
			}else{
				cmonLog.errorLog(className,"parseResponseStrAndSetData","","","Response = " + response + " from url =" + baseModelImpObj.getURLPath() + " is not a valid response.");
				return false;
			}
			return true;
		}catch(Exception e){
			cmonLog.stackTraceLog(className,"parseResponseStrAndSetData","","","Exeption in parsing response for url = " + baseModelImpObj.getURLPath(),e);
			return false;
		}
	}

	/**
	 * Logs the specific message, then raises the general syntax line and the message as critical
	 * events, then closes the monitor.
	 */
	@Override
	public void usage(String msg){
		cmonLog.errorLog(className,"usage","","",msg);
		logEvent("Critical","Error: Usage - " + className + " -U <url> -K <proxyUserName>  -P <proxyPassword> -T <ProxyUrl> -L <print level>  <-i Interval in milli-seconds> <-s statsType> <-D - to enable debug log> <-X -prefix>");
		logEvent("Critical","Error:" + msg);
		closeMonitor();
	}

	/**
	 * Header mode. Makes one request, parses it as JSON through the same stats-type dispatch, and
	 * sends one line listing every vector as index:name, separated by spaces and ending in a
	 * newline, for example "0:zoneA 1:zoneB ". Indexes come from vecSeqIDMap under the unprefixed
	 * name, and the prefix is added only in the text. An empty map sends a no-vectors warning,
	 * while a failed parse or an exception only logs and raises an event.
	 */
	private void printVector() {
		cmonLog.debugLog(className,"printVector","","","method called.");
		try{
			String response = sendRequestToServer(baseModelImpObj.getURLPath());
			if (response.equals("")){
				cmonLog.errorLog(className,"printVector","","","Response not found from url = " + baseModelImpObj.getURLPath());
				return;
			}
			JSONObject jsonObject = getJSONObject(response);
			if (jsonObject == null){
				cmonLog.errorLog(className,"printVector","","","Response is not in JSON format, found from url = " + baseModelImpObj.getURLPath());
				return;
			}
			boolean ret = parseResponseJsonAndSetData(jsonObject);
			if(ret == true){
				if(vectorModelMap.size() > 0){
					Set vectorSet = vectorModelMap.keySet();
					StringBuffer vectorStr = new StringBuffer();
					for (Iterator iterator = vectorSet.iterator(); iterator.hasNext();) {
						String vectorName = (String) iterator.next();
						baseModelImpObj.setVectorName(vectorName);
						if(vecSeqIDMap.get(vectorName) == null) vecSeqIDMap.put(vectorName,vecSeqIDs++);
						String str ;
						if(baseModelImpObj.isPrefixRequired()){
							str = vecSeqIDMap.get(vectorName) + ":" + new NginixAdapter(baseModelImpObj).getVectorNameWithPrefix();
						}else{
							str = vecSeqIDMap.get(vectorName) + ":" + baseModelImpObj.getVectorName();
						}
						vectorStr.append(str).append(" ");
					}
					vectorStr.append('\n');
					String result = vectorStr.toString();
					cmonLog.debugLog(className,"printVector","","","result vectors" + result);
					if(!result.equals(""))
					sendData(result);
					else {
					    sendData("Warning: No vectors.\n" );
						logEvent("Critical","No vector found, sending no vector list to Netstorm for " + baseModelImpObj.getURLPath());
						cmonLog.debugLogAlways(className,"printVector","","","No vector found for url = " + baseModelImpObj.getURLPath());
					}
				}else{
					sendData("Warning: No vectors.\n" );
					logEvent("Critical","No vector found, sending no vector list to Netstorm for " + baseModelImpObj.getURLPath());
					cmonLog.debugLogAlways(className,"printVector","","","No vector found for url = " + baseModelImpObj.getURLPath());
				}
			}else{
				cmonLog.errorLog(className,"printVector","","","Unable to parse response hence no vector found.");
				logEvent("Critical","Unable to parse response hence no vector found for URL = " + baseModelImpObj.getURLPath());
			}
		}catch(Exception e){
			cmonLog.stackTraceLog(className,"printVector","","","Exception in printing vector",e);
			logEvent("Critical","Caught Exception in generating vector list for URL = " + baseModelImpObj.getURLPath());
		}
	}

	/**
	 * Standalone run: output goes to standard output through a DataOutputStream, and options come
	 * straight from the command line. The same choice between header and polling loop as in
	 * startMonitor follows. isFromMain is true here and false in startMonitor.
	 */
	public static void main(String[] args) {
		cm_nginx_monitor monitor = new cm_nginx_monitor();
		monitor.isFromMain = true;
		monitor.outToClient = new DataOutputStream(System.out);
		monitor.parseOption(args);
		if(monitor.baseModelImpObj.getPrintLevel().equalsIgnoreCase("header")){
			monitor.printVector();
			monitor.closeMonitor();
		}else{
			monitor.runOnce();
		}
	}
}
