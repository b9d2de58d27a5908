/*
 * Polls a RabbitMQ management HTTP API and turns its JSON into per-vector statistics for one stats
 * type: per node, per queue or per cluster. parseOption must run first, because it sets statsType,
 * the credentials and rabbitBaseURL that every request depends on. After that the print level
 * picks one of two paths. The header path, printVector, fetches once, lists each vector as
 * "id:name" and closes. The data path, runOnce, loops until the test ends or a fatal error: it
 * clears vectorModelMap, refills it through getAndSetData and the parse methods, then prints one
 * line per vector. Numeric vector ids live in seqnVectorMap, which keeps each name's id across
 * samples.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Host, port, credentials, proxy settings, interval, retry counters, printLevel, vectorPrefix, the
 * separator and the output stream are inherited fields. This class only fills them in and reads
 * them.
 */
public class cm_rabbit_mq_stats extends cm_http_monitor implements Monitor {

	/**
	 * Accepted values of -t/--type, compared case-insensitively. They also decide which endpoints
	 * are queried and which parser runs.
	 */
	public static String NODE_STATS = "node";
	public static String QUEUE_STATS = "queue";
	public static String SERVER_CLUSER = "cluster";

	/**
	 * Result codes for one sampling step. EXIT ends the loop in runOnce, FALSE skips printing for
	 * this sample but keeps looping, and TRUE means vectorModelMap is ready to print.
	 */
	static final byte EXIT = 0;
	static final byte FALSE = 1;
	static final byte TRUE = 2;

	/**
	 * Paths relative to rabbitBaseURL, which has no trailing slash, so each path brings its own
	 * leading slash.
	 */
	private String nodeURL = "/api/nodes/";
	private String queueURL = "/api/queues/";
	private String channelURL = "/api/channels";
	private String overviewURL = "/api/overview/";

	public String rabbitBaseURL;

	String statsType;

	/**
	 * Maps each vector name to its numeric id. Ids come from vecSequenceId, which only increases,
	 * and no shown code clears this map, so a name keeps its id for the monitor's lifetime.
	 */
	private HashMap<String, Integer> seqnVectorMap = new HashMap<String, Integer>();
	/**
	 * Vector name to the model built in the current sample. runOnce clears it before each fetch,
	 * so it only ever holds the latest sample.
	 */
	private HashMap<String, Model> vectorModelMap = new HashMap<String, Model>();
	private int vecSequenceId = 0;

	/**
	 * This constructor is used by server
	 * 
	 * @param server is used to storing server contents
	 */

	public cm_rabbit_mq_stats(Server server) {
		// Every constructor sets the same log names and empty prefix, then loads parameters. This
		// one also keeps the Server so startMonitor can take the arguments and output stream from
		// it.
		debugLogfileName = "cm_rabbit_mq_stats_debug";
		errorLogfileName = "cm_rabbit_mq_stats_error";
		className = "cm_rabbit_mq_stats";
		this.server = server;
		vectorPrefix = "";
		configureLogsAndParam(server.monParameters);
	}

	/**
	 * Used when run through a MonitorExecutor. startMonitor then reads cmdArgs from the executor
	 * instead of the server.
	 */
	public cm_rabbit_mq_stats(MonitorExecutor mExe) {
		debugLogfileName = "cm_rabbit_mq_stats_debug";
		errorLogfileName = "cm_rabbit_mq_stats_error";
		className = "cm_rabbit_mq_stats";
		executor = mExe;
		vectorPrefix = "";
		configureLogsAndParam(mExe.getMonParameters());
	}

	/**
	 * This constructor is used as default constructor for getting super class monitor.
	 */
	public cm_rabbit_mq_stats() {
		// Null parameters are passed because main supplies its arguments directly to parseOption
		// rather than through a parameter object.
		debugLogfileName = "cm_rabbit_mq_stats_debug";
		errorLogfileName = "cm_rabbit_mq_stats_error";
		className = "cm_rabbit_mq_stats";
		vectorPrefix = "";
		configureLogsAndParam(null);
	}

	/**
	 * This method starts the monitor. It parses the arguments and then either prints the vector list or runs the data loop, based on the print level.
	 */
	@Override
	public void startMonitor() {
		try {
			isFromMain = false;
			String args = null;
			// A non-null server selects the thread mode, which also takes its client output
			// stream. Otherwise the executor must be set, or the else branch fails and the catch
			// below logs it.
			if (server != null) { /* monitor called when server object is not null, called as separate thread */
				cmonLog.debugLogAlways(className, "startMonitor", "", "", "Method called.Running on a separate Thread args = " + server.monParameters.cmdArgs);
				outToClient = server.outTOClient;
				args = server.monParameters.cmdArgs;
			} else {
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
				args = executor.getMonParameters().cmdArgs;
			}
			// When parsing fails, usage has already logged the problem and closed the monitor, so
			// nothing else runs.
			if (!parseOption(cmonUtils.convertStringTOStringArray(args))) {
				return;
			}
			// Only the exact value "header" selects vector listing. Any other print level, such as
			// "data", goes to the sampling loop.
			if (printLevel.equals("header")) { /* function called when asking for vector list */
				cmonLog.debugLogAlways(className, "startMonitor", "", "", "Monitor started for vector.");
				printVector();
			} else {
				cmonLog.debugLogAlways(className, "startMonitor", "", "", "Monitor started for data.");
				runOnce();
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Caught exception in start monitor", e);
		}
	}

	/**
	 * This method is use for parsing command line arguments like hostName/ipaddress, portNo, vector prefix, interval and debug flag.
	 * 
	 * @param mArg
	 * @return true/false
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean parseOption(String[] mArg) {
		try {

			boolean hostFlag = false;
			boolean portFlag = false;
			boolean intervalFlag = false;
			boolean statsTypeFlag = false;
			boolean vectorPrefixFlag = false;
			boolean maxRetryFlag = false;
			boolean userNameFlag = false;
			boolean passwordFlag = false;
			boolean proxyHostFlag = false;
			boolean proxyPortFlag = false;
			boolean proxyPasswordFlag = false;
			boolean proxyUserFlag = false;
			boolean printLevelFlag = false;

			// The short-option string below is meant to match these fifteen long options, each
			// mapping to the same character code. Adding an option needs both, or the long or
			// short form will not reach its case.
			LongOpt[] longopts = new LongOpt[15];
			longopts[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h');
			longopts[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
			longopts[2] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
			longopts[3] = new LongOpt("type", LongOpt.REQUIRED_ARGUMENT, null, 't');
			longopts[4] = new LongOpt("debug", LongOpt.NO_ARGUMENT, null, 'D');
			longopts[5] = new LongOpt("vectorPrefix", LongOpt.REQUIRED_ARGUMENT, null, 'X');
			longopts[6] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, null, 'r');
			longopts[7] = new LongOpt("user", LongOpt.REQUIRED_ARGUMENT, null, 'U');
			longopts[8] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, null, 'P');
			longopts[9] = new LongOpt("encrypted", LongOpt.NO_ARGUMENT, null, 'E');
			longopts[10] = new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT, null, 'L');
			longopts[11] = new LongOpt("proxyHost", LongOpt.REQUIRED_ARGUMENT, null, 's');
			longopts[12] = new LongOpt("proxyPort", LongOpt.REQUIRED_ARGUMENT, null, 'o');
			longopts[13] = new LongOpt("proxyPassword", LongOpt.REQUIRED_ARGUMENT, null, 'e');
			longopts[14] = new LongOpt("proxyUser", LongOpt.REQUIRED_ARGUMENT, null, 'x');

			Getopt g = new Getopt(className, mArg, "h:p:i:t:i:X:r:U:P:L:s:o:e:x:DE", longopts);
			int c;
			while ((c = g.getopt()) != -1) {
				switch (c) {
				case 'h':

					// getAndCheckOptArg receives whether this option was already seen. The flag is
					// set only after the call, so the first occurrence is passed false.
					host = getAndCheckOptArg(hostFlag, c, g);
					hostFlag = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Host/IP for RabbitMQ Server = " + host);
					break;

				case 't':
					statsType = getAndCheckOptArg(statsTypeFlag, c, g);
					statsTypeFlag = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Stats Type = " + statsType);
					break;

				case 'p':
					port = getAndCheckOptArg(portFlag, c, g);
					portFlag = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Port for RabbitMQ Server = " + port);
					break;

				case 's':
					proxyHost = getAndCheckOptArg(proxyHostFlag, c, g);
					proxyHostFlag = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Proxy Host/IP for RabbitMQ Server = " + proxyHost);
					break;

				case 'o':
					// The proxy port must parse as an integer. A non-numeric value logs the usage
					// text and makes parsing fail at once.
					String strProxyPort = getAndCheckOptArg(proxyPortFlag, c, g);
					proxyPortFlag = true;
					try {
						proxyPort = Integer.parseInt(strProxyPort);
					} catch (Exception ex) {
						usage("Invalid proxy port = " + strProxyPort + ". Porxy Port should be between 0 to 65535.");
						return false;
					}
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Proxy Port for RabbitMQ Server = " + proxyPort);
					break;

				case 'e':
					proxyPassword = getAndCheckOptArg(proxyPasswordFlag, c, g);
					proxyPasswordFlag = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Proxy password for RabbitMQ Server = ******");
					break;

				case 'U':
					userName = getAndCheckOptArg(userNameFlag, c, g);
					userNameFlag = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "User Name for RabbitMQ Server = " + userName);
					break;
				case 'P':
					password = getAndCheckOptArg(passwordFlag, c, g);
					passwordFlag = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Password for RabbitMQ Server = ******");
					break;
				case 'x':
					proxyUser = getAndCheckOptArg(proxyUserFlag, c, g);
					proxyUserFlag = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Proxy User name for RabbitMQ Server = " + proxyUser);
					break;
				case 'E':
					isEncryptedPassword = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Password is encrypted for Rabbit MQ Server");
					break;
				case 'i':
					String strInterval = getAndCheckOptArg(intervalFlag, c, g);
					intervalFlag = true;
					// The raw text is handed to cmonUtils.ValidateInterval, and its result is what
					// runOnce later passes to Thread.sleep, which takes milliseconds.
					interval = cmonUtils.ValidateInterval(strInterval);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Interval = " + strInterval + ", After validation Interval = " + interval);
					break;

				case 'r':
					String strMaxRetry = getAndCheckOptArg(maxRetryFlag, c, g);
					maxRetryFlag = true;
					try {
						// maxRetryConnection is compared for equality with currRetry in
						// getAndSetData. A count of 3 allows three failed samples in a row, and
						// the fourth returns EXIT.
						maxRetryConnection = Integer.parseInt(strMaxRetry);
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Retry = " + strMaxRetry);
					} catch (Exception ex) {
						// A non-numeric retry count falls back to 0, so the first failed sample
						// ends the monitor.
						maxRetryConnection = 0;
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Incorrect Argument Retry = " + strMaxRetry + ", Setting default value 60.");
					}
					break;

				case 'X':
					vectorPrefix = getAndCheckOptArg(vectorPrefixFlag, c, g);
					vectorPrefixFlag = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Vector Prefix = " + vectorPrefix);
					// The keyword NOPREFIX, in any case, means no prefix. The parse methods skip
					// prefixing when the trimmed prefix is empty.
					if (vectorPrefix.equalsIgnoreCase("NOPREFIX")) {
						vectorPrefix = "";
					}
					break;

				case 'L':
					printLevel = getAndCheckOptArg(printLevelFlag, c, g);
					printLevelFlag = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Print Level = " + printLevel);
					break;

				case 'D':
					// Turns debug logging on through the shared configuration rather than a field
					// of this class.
					cmonConfig.addConfigParam("debugFlag", "on"); /* its a optional parameterwhich shows debug logs if client mention */
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the debug on");
					break;

				// usage logs and closes the monitor, but the loop keeps reading the remaining
				// options. The later mandatory checks still decide the return value.
				case '?':
					cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
					usage("Invalid option " + c + " option.");
					break;
				}
			}
			// These checks run in order, and only the first missing item is reported. Host and
			// port come first, then type, then credentials, then print level.
			if (hostFlag == false || portFlag == false) {
				usage("Mandatory option [-h/--host] or [-p/--port] is required.");
				return false;
			}

			if (statsTypeFlag == false) {
				usage("Mandatory option [-t <node|queue|server>] is required.");
				return false;
			} else {
				// For example, "Queue" passes because the test ignores case. Later comparisons
				// also ignore case, so the original spelling is kept.
				if (!(statsType.equalsIgnoreCase(NODE_STATS) || statsType.equalsIgnoreCase(QUEUE_STATS) || statsType.equalsIgnoreCase(SERVER_CLUSER))) {
					usage("--type/-t should of anyone form node/queue/cluster instead of \"" + statsType + "\"");
					return false;
				}
			}
			if (userNameFlag == false || passwordFlag == false) {
				usage("User name/Password is required.");
				return false;
			}
			if (printLevelFlag == false) {
				usage("Mandatory option [-L <header|data>] is required.");
				return false;
			}
			// The base is the http scheme followed by host and port joined with a colon, for
			// example host mq1 and port 15672. Every request later appends one of the /api paths
			// to it.
			rabbitBaseURL = "http://" + host + ":" + port;
			cmonLog.debugLogAlways(className, "parseOption", "", "", "RabbitMQ Base URL = " + rabbitBaseURL);
			return true;
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "parseOption", "", "", "caught exception in parsing arguments", ex);
		}
		return false;
	}

	/**
	 * This method is used for getting the sample statistics from RabbitMQ and set in the model.If any error comes while getting stats it will return failure so that method which calls it can close the connection and monitor.
	 * 
	 * @return TRUE, FALSE or EXIT
	 */
	public byte getAndSetData() {
		// Fetches only the endpoints the stats type needs. Node stats use nodes, channels and
		// queues; queue stats use queues only; cluster stats use nodes and overview.
		cmonLog.debugLog(className, "getAndSetData", "", "", "method called");
		try {
			JSONArray nodes = null;
			JSONArray channels = null;
			JSONArray queues = null;
			JSONObject overview = null;
			String rabbitServerUrl = null;
			// nodes is fetched for node and cluster stats. For cluster stats it only feeds the
			// node and running-node counts in parseOverviewData.
			if (statsType.equalsIgnoreCase(NODE_STATS) || statsType.equalsIgnoreCase(SERVER_CLUSER)) {
				rabbitServerUrl = rabbitBaseURL + nodeURL;
				String response = sendRequestToServer(rabbitServerUrl);
				nodes = getJSONArray(response);
			}
			if (statsType.equalsIgnoreCase(NODE_STATS)) {
				rabbitServerUrl = rabbitBaseURL + channelURL;
				String response = sendRequestToServer(rabbitServerUrl);
				channels = getJSONArray(response);
			}
			if (statsType.equalsIgnoreCase(NODE_STATS) || statsType.equalsIgnoreCase(QUEUE_STATS)) {
				rabbitServerUrl = rabbitBaseURL + queueURL;
				String response = sendRequestToServer(rabbitServerUrl);
				queues = getJSONArray(response);
			}
			if (statsType.equalsIgnoreCase(SERVER_CLUSER)) {
				rabbitServerUrl = rabbitBaseURL + overviewURL;
				String response = sendRequestToServer(rabbitServerUrl);
				overview = getJSONObject(response);
			}
			// Only the response the stats type cannot do without is checked: nodes for node,
			// queues for queue, overview for cluster. A missing channels or queues array for node
			// stats still counts as success, and those sums become 0.
			if (!((statsType.equalsIgnoreCase(NODE_STATS) && nodes == null) || (statsType.equalsIgnoreCase(QUEUE_STATS) && queues == null) || (statsType.equalsIgnoreCase(SERVER_CLUSER) && overview == null))) {
				// A usable response resets the failure streak, so the retry limit only counts
				// consecutive failed samples.
				currRetry = 0;
				// A parse failure returns FALSE, which skips printing, without advancing
				// currRetry.
				return fetchAndUpdateModel(nodes, channels, queues, overview) ? TRUE : FALSE;
			} else {
				cmonLog.errorLog(className, "getAndSetData", "", "", "JSON Response is not found for stat = " + statsType + ", url = " + rabbitBaseURL + " Retry Count = " + currRetry);
				// With maxRetryConnection 2, failures move currRetry from 0 to 1, then 1 to 2, and
				// the third failure meets the equality and exits.
				if (maxRetryConnection == currRetry) {
					cmonLog.errorLog(className, "getAndSetData", "", "", "Retry(" + currRetry + ") Count Lime is exceeded. So marking as Exit." + statsType + ", url = " + rabbitBaseURL);
					return EXIT;
				} else {
					currRetry++;
					return FALSE;
				}

			}
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "getAndSetData", "", "", "caught exception in  getting sample stats", ex);
		}
		// Reached only after an exception, so any unexpected error ends the monitor instead of
		// being retried.
		return EXIT;
	}

	/**
	 * Sends the fetched JSON to the parser for the current stats type. The parser adds models to
	 * vectorModelMap, and its boolean result becomes the return value. An unmatched type keeps the
	 * initial true, but parseOption only lets the three known types through.
	 */
	private boolean fetchAndUpdateModel(JSONArray nodes, JSONArray channels, JSONArray queues, JSONObject overview) {
		cmonLog.debugLog(className, "fetchAndUpdateModel", "", "", "method called. Stats Type = " + statsType);
		boolean result = false;
		try {
			result = true;
			if (statsType.equalsIgnoreCase(NODE_STATS)) {
				result = parseNodeData(nodes, channels, queues);
			}
			if (statsType.equalsIgnoreCase(QUEUE_STATS)) {
				result = parseQueueData(queues);
			}
			if (statsType.equalsIgnoreCase(SERVER_CLUSER)) {
				result = parseOverviewData(nodes, queues, channels, overview);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "fetchAndUpdateModel", "", "", "Caught exception in fetching stats from RabbitMQ Server", e);
			return false;
		}
		return result;
	}

	/**
	 * Keeps the channels whose "node" field equals the node name, ignoring case. A null array or
	 * name gives an empty list, so node sums become 0 rather than failing.
	 */
	private List<JSONObject> getChannels(JSONArray channels, String node) {
		cmonLog.debugLog(className, "getChannels", "", "", "Channels = " + channels + ", Node Name = " + node);
		List<JSONObject> nodeChannels = new ArrayList<JSONObject>();
		if (channels != null && node != null) {
			for (Object jObj : channels) {
				JSONObject jChannel = (JSONObject) jObj;
				if (node.equalsIgnoreCase((String) jChannel.get("node"))) {
					nodeChannels.add(jChannel);
				}
			}
		}
		cmonLog.debugLog(className, "getChannels", "", "", "Available Channels are node(" + node + ") for " + nodeChannels);
		return nodeChannels;
	}

	/**
	 * Same filtering as getChannels, applied to queues: a queue belongs to a node when its "node"
	 * field matches, ignoring case.
	 */
	private List<JSONObject> getQueues(JSONArray queues, String node) {
		cmonLog.debugLog(className, "getQueues", "", "", "Queues = " + queues + ", Node = " + node);
		List<JSONObject> nodeQueues = new ArrayList<JSONObject>();
		if (queues != null && node != null) {
			for (Object jObj : queues) {
				JSONObject jQueue = (JSONObject) jObj;
				if (node.equalsIgnoreCase((String) jQueue.get("node"))) {
					nodeQueues.add(jQueue);
				}
			}
		}
		cmonLog.debugLog(className, "getQueues", "", "", "Available Queues are node(" + node + ") for " + nodeQueues);
		return nodeQueues;
	}

	/**
	 * Returns null when the key is absent, so callers test for null before unboxing. A non-boolean
	 * value makes the cast throw, which the caller's catch handles.
	 */
	private Boolean getBooleanValue(String key, JSONObject jObj) {
		Object obj = jObj.get(key);
		if (obj != null) {
			return (Boolean) obj;
		}
		return null;
	}
	/**
	 * Counts only channels whose client_flow_blocked is present and true. Absent or false both
	 * count as not blocked.
	 */
	private int getBlockedChannelCount(List<JSONObject> jChannels) {
		int count = 0;
		for (JSONObject jChannel : jChannels) {
			Boolean isBlocked = getBooleanValue("client_flow_blocked", jChannel);
			if (isBlocked != null && isBlocked) {
				count ++;
			}
		}
		return count;
	}
	/**
	 * Uses toString, so a numeric JSON value comes back as its text rather than failing a cast.
	 */
	private String getStringValue(String key, JSONObject jObj) {
		Object obj = jObj.get(key);
		if (obj != null) {
			return obj.toString();
		}
		return null;
	}
	private String getStringValue(String key, JSONObject jObj, String def) {
		String value = getStringValue(key, jObj);
		return value != null ? value : def;
	}
	/**
	 * Passes null through unchanged so callers need no separate null check.
	 */
	private String lower(String str) {
		return str != null ? str.toLowerCase() : str;
	}
	
	/**
	 * Treats a null object, an absent key and a non-Long value all as 0. json-simple parses whole
	 * numbers as Long, so a decimal value arrives as Double, fails the cast, is logged and yields
	 * 0.
	 */
	private long getLongValue(String propName, JSONObject jObj) {
		if (jObj != null) {
			Object obj = jObj.get(propName);
			if (obj != null) {
				try {
					return (Long) obj;
				} catch (Exception ex) {
					cmonLog.errorLog(className, "getBigIntegerValue", "", "", "Cannot get the int value of the property " + propName + " value is " + obj);
				}
			}
		}
		return 0l;
	}

	private boolean parseOverviewData(JSONArray nodes, JSONArray queues, JSONArray channels, JSONObject overview) {
		cmonLog.debugLog(className, "parseOverviewData", "", "", "method called. Overview = " + overview);
		try {
			if (overview != null) {
				// A single-node setup may not report cluster_name, so the node name stands in as
				// the vector name. If both are absent, no vector is added but true is still
				// returned.
				String clusterName = (String) overview.get("cluster_name");
				if (clusterName == null) {
					clusterName = (String) overview.get("node");
				}
				if (clusterName != null) {
					RabbitMQClusterModel clusterModel = new RabbitMQClusterModel();
					// Each nested section may be absent. The helper methods then keep their zero
					// defaults instead of failing.
					JSONObject messageObj = (JSONObject) overview.get("message_stats"); /* this object is nested inside Object */
					parseClusterMessageData(clusterModel, messageObj);

					JSONObject queueObj = (JSONObject) overview.get("queue_totals"); /* this object is nested inside object */
					parseClusterQueueData(clusterModel, queueObj);

					JSONObject objObj = (JSONObject) overview.get("object_totals");/* this object is nested inside object */
					parseClusterObjectData(clusterModel, objObj);

					if (nodes != null) {
						// The node count is the array size, and the running count includes only
						// nodes whose "running" flag is true. Without a nodes response both
						// setters are skipped and keep whatever the model starts with.
						clusterModel.setNodes(nodes.size());
						int runningNodes = 0;
						for (Object jObj : nodes) {
							JSONObject node = (JSONObject) jObj;
							Boolean isNodeRunning = getBooleanValue("running", node);
							if (isNodeRunning != null && isNodeRunning) {
								runningNodes ++;
							}
						}
						clusterModel.setRunningNodes(runningNodes);
					}
					cmonLog.debugLog(className, "parseOverviewData", "", "", "Overvoew model stats of rabbitMQ is = " + clusterModel);
					// For example, prefix P and cluster name C give P, the separator, then C. A
					// blank or whitespace-only prefix leaves the name unchanged.
					if (!vectorPrefix.trim().equals("")) {
						clusterName = vectorPrefix + strVectorSeparator + clusterName;
					}
					vectorModelMap.put(clusterName, clusterModel);
				}
			}
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "parseOverviewData", "", "", "caught exception in parsing overview stats", ex);
			return false;
		}
		return true;
	}

	private void parseClusterObjectData(RabbitMQClusterModel clusterModel, JSONObject object) {
		cmonLog.debugLog(className, "parseClusterObjectData", "", "", "method called. Cluster Model = " + clusterModel + ", Object Node = " + object);
		final String consumers = "consumers";
		final String queues = "queues";
		final String exchanges = "exchanges";
		final String connections = "connections";
		final String channels = "channels";

		// Each of the five counters starts at 0 and is overwritten only when object_totals has
		// that key. The setters therefore always get a value, never null.
		HashMap<String, Long> parseMap = new HashMap<String, Long>(5);
		parseMap.put(consumers, 0l);
		parseMap.put(queues, 0l);
		parseMap.put(exchanges, 0l);
		parseMap.put(connections, 0l);
		parseMap.put(channels, 0l);

		if (object != null) {
			// Replacing the value of an existing key is not a structural change to a HashMap, so
			// updating the map while iterating its entry set is allowed here.
			for (Entry<String, Long> entry : parseMap.entrySet()) {
				Object obj = object.get(entry.getKey());
				if (obj != null) {
					// A non-Long value, such as a decimal, throws ClassCastException. It
					// propagates to parseOverviewData, which logs it and returns false.
					parseMap.put(entry.getKey(), (Long) obj);
				}
			}
		}
		clusterModel.setConsumers(parseMap.get(consumers));
		clusterModel.setQueues(parseMap.get(queues));
		clusterModel.setExchanges(parseMap.get(exchanges));
		clusterModel.setConnections(parseMap.get(connections));
		clusterModel.setChannels(parseMap.get(channels));
		cmonLog.debugLog(className, "parseClusterObjectData", "", "", "After updating object, cluster model = " + clusterModel);
	}

	private void parseClusterQueueData(RabbitMQClusterModel clusterModel, JSONObject queueStats) {
		cmonLog.debugLog(className, "parseClusterQueueData", "", "", "method called. Cluster Model = " + clusterModel + ", Queue Stats = " + queueStats);
		final String messages = "messages";
		final String messages_ready = "messages_ready";
		final String messages_unacknowledged = "messages_unacknowledged";

		// The same defaulting pattern for queue_totals: messages_ready becomes the available count
		// and messages_unacknowledged becomes the pending acknowledgements.
		HashMap<String, Long> parseMap = new HashMap<String, Long>(3);
		parseMap.put(messages, 0l);
		parseMap.put(messages_ready, 0l);
		parseMap.put(messages_unacknowledged, 0l);

		if (queueStats != null) {
			for (Entry<String, Long> entry : parseMap.entrySet()) {
				Object obj = queueStats.get(entry.getKey());
				if (obj != null) {
					parseMap.put(entry.getKey(), (Long) obj);
				}
			}
		}
		clusterModel.setMessages(parseMap.get(messages));
		clusterModel.setMessagesAvialable(parseMap.get(messages_ready));
		clusterModel.setPendingAcknowledgments(parseMap.get(messages_unacknowledged));
		cmonLog.debugLog(className, "parseClusterQueueData", "", "", "After updating queue stats, cluster model = " + clusterModel);
	}

	private void parseClusterMessageData(RabbitMQClusterModel clusterModel, JSONObject messageStats) {
		cmonLog.debugLog(className, "parseClusterMessageData", "", "", "method called. Cluster Model = " + clusterModel + ", Message Stats = " + messageStats);
		final String publish = "publish";
		final String ack = "ack";
		final String deliver_get = "deliver_get";
		final String deliver_no_ack = "deliver_no_ack";
		final String deliver = "deliver";
		final String redeliver = "redeliver";

		// Six message counters default to 0. A missing message_stats section, which an idle server
		// may produce, leaves all of them at zero.
		HashMap<String, Long> parseMap = new HashMap<String, Long>(5);
		parseMap.put(publish, 0l);
		parseMap.put(ack, 0l);
		parseMap.put(deliver_get, 0l);
		parseMap.put(deliver_no_ack, 0l);
		parseMap.put(deliver, 0l);
		parseMap.put(redeliver, 0l);
		if (messageStats != null) {
			for (Entry<String, Long> entry : parseMap.entrySet()) {
				Object obj = messageStats.get(entry.getKey());
				if (obj != null) {
					parseMap.put(entry.getKey(), (Long) obj);
				}
			}
		}
		clusterModel.setMessagesPublished(parseMap.get(publish));
		clusterModel.setMessagesAcknowledged(parseMap.get(ack));
		clusterModel.setMessageTotalDelivered(parseMap.get(deliver_get));
		clusterModel.setMessagesDeliveredNoAck(parseMap.get(deliver_no_ack));
		clusterModel.setMessagesDelivered(parseMap.get(deliver));
		clusterModel.setMessagesRedelivered(parseMap.get(redeliver));
		cmonLog.debugLog(className, "parseClusterMessageData", "", "", "After updating message stats, cluster model = " + clusterModel);
	}

	private boolean parseQueueData(JSONArray queues) {
		cmonLog.debugLog(className, "parseQueueData", "", "", "method called. Queues = " + queues);
		try {
			if (queues != null) {
				// Builds one queue model per queue element. The vector name is vhost, the
				// separator, then the queue name in lower case.
				for (Object qObj : queues) {
					RabbitMQQueueModel queueModel = new RabbitMQQueueModel();
					JSONObject queue = (JSONObject) qObj;
					// A missing name becomes "Default" before lower-casing, so it ends up as
					// "default".
					String queueName = lower(getStringValue("name", queue, "Default"));
					String hostName = getStringValue("vhost", queue, "Default");
					// The default vhost is reported as "/", which is replaced by the word Default.
					// For example, queue "Orders" on "/" gives Default, the separator, then
					// orders.
					if (hostName.equals("/")) {
						hostName = "Default"; /* '/' = default value so from NDE name convert to default */
					}
					String vectorName = hostName + strVectorSeparator + queueName;
					queueModel.setConsumers(getLongValue("consumers", queue));
					queueModel.setMessagesAvailable(getLongValue("messages_ready", queue));
					queueModel.setPendingAcknowledgments(getLongValue("messages_unacknowledged", queue));
					// message_stats may be absent. getLongValue then receives null and yields 0
					// for every counter below.
					JSONObject messageStats = (JSONObject) queue.get("message_stats");
					queueModel.setMessagesAcknowledged(getLongValue("ack", messageStats));
					queueModel.setMessagesTotalDelivered(getLongValue("deliver_get", messageStats));
					queueModel.setMessagesDelivered(getLongValue("deliver", messageStats));
					queueModel.setMessagesDeliveredNoAck(getLongValue("deliver_no_ack", messageStats));
					queueModel.setMessagesGot(getLongValue("get", messageStats));
					queueModel.setMessagesGotNoAck(getLongValue("get_no_ack", messageStats));
					queueModel.setMessagesPublished(getLongValue("publish", messageStats));
					queueModel.setRedelivered(getLongValue("redeliver", messageStats));
					cmonLog.debugLog(className, "parseQueueData", "", "", "For Host Queue(" + vectorName + ") stats model is = " + queueModel.toString());
					if (!vectorPrefix.trim().equals("")) {
						vectorName = vectorPrefix + strVectorSeparator + vectorName;
					}
					// Two queues that map to the same vector name after lower-casing share one
					// key, and the later one overwrites the earlier.
					vectorModelMap.put(vectorName, queueModel);
				}
			}
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "parseQueueData", "", "", "caught exception in parsing rabbitmq queue stats", ex);
			return false;
		}
		return true;
	}

	private boolean parseNodeData(JSONArray nodes, JSONArray channels, JSONArray queues) {
		cmonLog.debugLog(className, "parseNodeData", "", "", "method called. Nodes = " + nodes);
		cmonLog.debugLog(className, "parseNodeData", "", "", "method called. Channels = " + channels);
		cmonLog.debugLog(className, "parseNodeData", "", "", "method called. Queues = " + queues);
		try {
			if (nodes != null) {
				for (Object jObj : nodes) {
					RabbitMQNodeModel nodeModel = new RabbitMQNodeModel();
					JSONObject node = (JSONObject) jObj;
					String nodeName = (String) node.get("name");
					cmonLog.debugLog(className, "parseNodeData", "", "", "fetching stats for node(" + nodeName + ") ...");
					// Nodes without a name are skipped. For the others, proc_used, fd_used and
					// sockets_used are cast straight to Long, so a missing mem_used fails when it
					// is unboxed and parseNodeData returns false.
					if (nodeName != null) {
						nodeModel.setErlangProccess((Long) node.get("proc_used"));
						nodeModel.setFileDiscriptors((Long) node.get("fd_used"));
						// mem_used is divided by 1048576 before formatting. For example, 209715200
						// bytes becomes 200.0.
						nodeModel.setUsedMemory(Utils.fmtDouble((((Long) node.get("mem_used")) / (1024.0 * 1024.0))));
						nodeModel.setSockects((Long) node.get("sockets_used"));
						// The channel and queue lists are filtered per node, so each node scans
						// the full arrays again. Cost grows with nodes times channels plus queues.
						List<JSONObject> nodeChannels = getChannels(channels, nodeName);
						List<JSONObject> nodeQueues = getQueues(queues, nodeName);
						nodeModel.setChannels(nodeChannels.size());
						nodeModel.setBlockedChannels(getBlockedChannelCount(nodeChannels));
						addChannelMessageProps(nodeModel, nodeChannels, nodeName);
						addQueueMessageProps(nodeModel, nodeQueues, nodeName);
						cmonLog.debugLog(className, "parseNodeData", "", "", "Node(" + nodeName + ")stats model = " + nodeModel.toString());
						if (!vectorPrefix.trim().equals("")) {
							nodeName = vectorPrefix + strVectorSeparator + nodeName;
						}
						vectorModelMap.put(nodeName, nodeModel);
					}
				}
			}
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "parseNodeData", "", "", "Caught exception in parsing node stats", ex);
			return false;
		}
		return true;
	}

	private void addQueueMessageProps(RabbitMQNodeModel nodeModel, List<JSONObject> nodeQueue, String node) {
		cmonLog.debugLog(className, "addQueueMessageProps", "", "", "method called. Node Name = " + node + ", channels = " + nodeQueue);
		HashMap<String, Long> queueMessageMap = new HashMap<String, Long>();
		queueMessageMap.put("messages_ready", 0l);
		queueMessageMap.put("messages_unacknowledged", 0l);
		queueMessageMap.put("consumers", 0l);
		// Sums three queue fields over this node's queues, skipping negative values. For example,
		// messages_ready of 5, 7 and -1 gives 12.
		for (JSONObject queue : nodeQueue) {
			for (Entry<String, Long> entry : queueMessageMap.entrySet()) {
				if (queue != null) {
					String key = entry.getKey();
					// Unlike the channel sums, a missing key is not defaulted here. The null
					// unboxing throws, and parseNodeData's catch returns false for the whole
					// sample.
					long value = ((Long) queue.get(entry.getKey())).longValue();
					if (value < 0) {
						continue;
					}
					queueMessageMap.put(key, queueMessageMap.get(key) + value);
				}
			}
		}
		nodeModel.setMessageAvialable(queueMessageMap.get("messages_ready"));
		nodeModel.setMessagePending(queueMessageMap.get("messages_unacknowledged"));
		nodeModel.setConsumers(queueMessageMap.get("consumers"));
		cmonLog.debugLog(className, "addQueueMessageProps", "", "", "After updating channel stats node model for node(" + node + ") is = " + nodeModel.toString());
	}

	private void addChannelMessageProps(RabbitMQNodeModel nodeModel, List<JSONObject> nodeChannels, String node) {
		cmonLog.debugLog(className, "addChannelMessageProps", "", "", "method called. Node Name = " + node + ", Channel = " + nodeChannels);
		HashMap<String, Long> channelMessageMap = new HashMap<String, Long>();
		channelMessageMap.put("ack", 0l);
		channelMessageMap.put("deliver", 0l);
		channelMessageMap.put("deliver_no_ack", 0l);
		channelMessageMap.put("get_no_ack", 0l);
		channelMessageMap.put("publish", 0l);
		channelMessageMap.put("redeliver", 0l);

		// Channels without message_stats add nothing. Inside message_stats a missing key counts as
		// 0 and a negative value is skipped, so for example publish values 3, absent and 4 sum to
		// 7.
		for (JSONObject jObj : nodeChannels) {
			JSONObject messageStats = (JSONObject) jObj.get("message_stats");
			for (Entry<String, Long> entry : channelMessageMap.entrySet()) {

				if (messageStats != null) {
					String key = entry.getKey();
					long value = 0;
					Object obj = messageStats.get(entry.getKey());
					if (obj != null) {
						value = ((Long) obj).longValue();
					}
					if (value < 0) {
						continue;
					}
					channelMessageMap.put(key, channelMessageMap.get(key) + value);
				}
			}
		}
		nodeModel.setMessageAcknowledged(channelMessageMap.get("ack"));
		nodeModel.setMessageDelivered(channelMessageMap.get("deliver"));
		nodeModel.setMessageDeliveredNoAck(channelMessageMap.get("deliver_no_ack"));
		nodeModel.setMessageGotNoAck(channelMessageMap.get("get_no_ack"));
		nodeModel.setMessagePublished(channelMessageMap.get("publish"));
		nodeModel.setMessageReDelivered(channelMessageMap.get("redeliver"));
		cmonLog.debugLog(className, "addChannelMessageProps", "", "", "After updating channel stats node model for node(" + node + ") is = " + nodeModel.toString());
	}

	/**
	 * This method is use for generate vector list as per Network monitoring server protocol
	 * 
	 * @return ArrayList of Vectors.
	 */
	private ArrayList<String> generateVector() {
		// Runs once for header mode. Unlike getAndSetData there is no retry: a failed fetch just
		// leaves fewer or no vectors. The parse result is not checked, so only the map size
		// decides.
		cmonLog.debugLogAlways(className, "generateVector", "", "", "method called");
		ArrayList<String> vectorList = new ArrayList<String>();
		try {
			JSONArray nodes = null;
			JSONArray channels = null;
			JSONArray queues = null;
			JSONObject overview = null;
			String rabbitServerUrl = null;
			if (statsType.equalsIgnoreCase(NODE_STATS) || statsType.equalsIgnoreCase(SERVER_CLUSER)) {
				rabbitServerUrl = rabbitBaseURL + nodeURL;
				String response = sendRequestToServer(rabbitServerUrl);
				nodes = getJSONArray(response);
			}
			if (statsType.equalsIgnoreCase(NODE_STATS)) {
				rabbitServerUrl = rabbitBaseURL + channelURL;
				String response = sendRequestToServer(rabbitServerUrl);
				channels = getJSONArray(response);
			}
			// Queues are fetched here only for queue stats. Node vectors come from the nodes array
			// alone, so their names do not depend on the queue list.
			if (statsType.equalsIgnoreCase(QUEUE_STATS)) {
				rabbitServerUrl = rabbitBaseURL + queueURL;
				String response = sendRequestToServer(rabbitServerUrl);
				queues = getJSONArray(response);
			}
			if (statsType.equalsIgnoreCase(SERVER_CLUSER)) {
				rabbitServerUrl = rabbitBaseURL + overviewURL;
				String response = sendRequestToServer(rabbitServerUrl);
				overview = getJSONObject(response);
			}
			fetchAndUpdateModel(nodes, channels, queues, overview);

			if (vectorModelMap == null || vectorModelMap.size() < 1) {
				cmonLog.errorLog(className, "generateVector", "", "", "Vector are not found for stats = " + statsType + ", RabbitMQ Server = " + rabbitBaseURL);
				return vectorList;
			}
			String vector;
			// Key order follows HashMap iteration, so ids follow no particular order. For example,
			// if the first two keys are a and b they get 0 and 1, and a key first seen later gets
			// 2.
			for (String key : vectorModelMap.keySet()) {
				if (!seqnVectorMap.containsKey(key)) {
					seqnVectorMap.put(key, vecSequenceId++);
				}
				// Each entry is "id:name", using the same id that printData later puts on that
				// vector's data lines.
				vector = seqnVectorMap.get(key) + ":" + key;
				vectorList.add(vector);
			}
			cmonLog.debugLogAlways(className, "generateVector", "", "", "Vector are = " + vectorList);
			return vectorList;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "generateVector", "", "", "caught exception in fetching vector list", e);
		}
		return vectorList;
	}

	/**
	 * This method is used for printing vectors on the screen.Displays the appropriate error/no exception message, if vector not found
	 * 
	 * @return true if successfully able to put vector in the output stream
	 */
	public boolean printVector() {
		cmonLog.debugLogAlways(className, "printVector", "", "", "method called");
		try {
			ArrayList<String> vector = generateVector();
			// Entries are joined with single spaces, the trailing space is removed and a newline
			// added. For example, "0:a" and "1:b" are sent as "0:a 1:b" and a newline.
			if (vector.size() > 0) {
				StringBuffer allVector = new StringBuffer();
				for (String oneVector : vector) {
					allVector.append(oneVector + " ");
				}
				allVector.setLength(allVector.length() - 1);
				allVector.append("\n");
				sendData(allVector.toString());
				cmonLog.debugLogAlways(className, "printVector", "", "", "All vector [ " + allVector + " ] send to Netstorm.");
			} else {
				sendData("Warning: No vectors.\n");
				cmonLog.errorLog(className, "printVector", "", "", "Vectors are not available on rabbitMQ = " + rabbitBaseURL);
			}
			// Header mode is one-shot, so the monitor closes after sending, whether or not vectors
			// were found.
			closeMonitor();
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "printVector", "", "", "caught exception in generate vector", e);
			closeMonitor();
			return false;
		}

	}

	/**
	 * This method is use for initializing all model objects for memory used and garbage collection.
	 */
	public void initializeModel() {
		// Clearing the map before each fetch removes vectors that vanished from the server.
		// printData can then detect them by their absence.
		vectorModelMap.clear();
	}

	/**
	 * This method will call at interval for print sample data and if any error comes it will call close of monitor.
	 */
	@Override
	public void runOnce() {
		cmonLog.debugLogAlways(className, "runOnce", "", "", "method called");
		try {
			// Each pass checks for the end of the test, rebuilds the models, prints them when the
			// fetch succeeded, then sleeps. A FALSE result skips printing but still sleeps before
			// the retry.
			while (true) {
				// The end-of-test check comes first, so a finished test stops the loop before any
				// further request is made.
				if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
					cmonLog.debugLogAlways(className, "runOnce", "", "", "Test is over = " + strTestRun);
					closeMonitor();
					break;
				}
				initializeModel();
				byte connFlag = getAndSetData();
				if (connFlag == EXIT) { /* when EXIT comes, the retries are exhausted or stats could not be fetched */
					cmonLog.debugLogAlways(className, "runOnce", "", "", "Got Exit call from capturing call, so closing monitor for url = " + rabbitBaseURL);
					closeMonitor();
					break;
				}
				if (connFlag == TRUE) { /* no error from connection, send data to netstorm */
					// Only a send failure inside printData returns EXIT here. An empty model map
					// still counts as success.
					byte status = printData();
					if (status == EXIT) { /* if error occured while sending, close the monitor */
						cmonLog.errorLog(className, "runOnce", "", "", "Caught error in sending stats to NS/NDE, so monitor is closing.");
						closeMonitor();
						break;
					}
				} else {
					cmonLog.debugLogAlways(className, "runOnce", "", "", "Sample is not available for stats(" + statsType + ") from " + rabbitBaseURL);
				}
				cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
				Thread.sleep(interval);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Caught exception in running monitor", e);
			closeMonitor();
		}
	}

	/**
	 * This method is use for printing vectors data after getting sample data from the RabbitMQ models and send them to output stream
	 * 
	 * @return code for success and error
	 */
	public byte printData() {
		cmonLog.debugLog(className, "printData", "", "", "method called.");
		try {
			// Collects the names present in this sample. With seqnVectorMap, which still holds
			// every name ever seen, it lets cmonUtils.getDeleteVectorsFromSample build an extra
			// message, sent only when non-empty.
			HashMap<String, String> deleteVectorMap = new HashMap<String, String>();
			if (vectorModelMap.size() > 0) {
				String tempVector = "";
				for (Entry<String, Model> vector : vectorModelMap.entrySet()) {
					tempVector = vector.getKey();
					if (!seqnVectorMap.containsKey(tempVector)) {
						// A vector that appears after the header was sent gets the next free id
						// here, so data lines can still be tagged.
						seqnVectorMap.put(tempVector, vecSequenceId++); /* if vector not generated any time */
					}
					if (!deleteVectorMap.containsKey(tempVector)) {
						deleteVectorMap.put(tempVector, ""); /* for removing vector which are deleted */
					}
					// Each line is id:name, a pipe, then the model's printResult output. For
					// example, id 3 for node n1 starts with 3:n1 and a pipe.
					sendData(seqnVectorMap.get(tempVector) + ":" + tempVector + "|" + vector.getValue().printResult());
				}
				String deleteVectors = cmonUtils.getDeleteVectorsFromSample(seqnVectorMap, deleteVectorMap);
				if (!deleteVectors.equals("")) { /* send delete vector message if any vector is deleted */
					cmonLog.debugLogAlways(className, "printData", "", "", "Sending delete vector messsage for " + deleteVectors);
					sendData(deleteVectors);
				}
			} else {
				cmonLog.debugLogAlways(className, "printData", "", "", "Stats for " + statsType + " is not available on Rabbit MQ = " + rabbitBaseURL);
			}
			// An empty sample is logged but not treated as an error, so the loop keeps polling.
			return TRUE;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "printData", "", "", "Caught exception in sending sample stats", e);
		}
		return EXIT;
	}

	/**
	 * This method is use for explain monitor parameters and their values.
	 * 
	 * @param errMsg for giving overview or details of method, its expected parameters and their values.
	 */
	@Override
	public void usage(String errMsg) {
		// Both messages go out as Critical events, then the monitor closes. parseOption still
		// returns false after calling this, so callers stop as well.
		logEvent("Critical", errMsg);
		logEvent("Critical", "Usage - java " + className + " --host/-h [host] --port/-p [Port] --user/-U [User Name] --password/-P [Password] --type/-t [node|queue|cluster] --vectorPrefix/-X [Vector Prefix|Instance] --printLevel/-L [data|header] --interval/-i [Interval in seconds] --retry/-r [retry count in number]  --proxyHost/-s [Proxy Host] --proxyPort/-o [Proxy port]  --proxyUser/-x [Proxy User Name] --proxyPassword/-e [Proxy Password] --debug/-d");
		closeMonitor();
	}

	/**
	 * This is the main() method to enable the program to run from the command line.
	 */

	public static void main(String[] args) {
		// Standalone mode writes to standard output through a DataOutputStream. The isFromMain
		// flag is set before parsing so the inherited code can tell this mode from the thread and
		// executor modes.
		cm_rabbit_mq_stats monitor = new cm_rabbit_mq_stats();
		monitor.isFromMain = true;
		monitor.outToClient = new DataOutputStream(System.out);
		// The return value is not checked, so control goes on to read printLevel, which
		// parseOption sets only when -L is given.
		monitor.parseOption(args);
		if (monitor.printLevel.equals("header")) {
			monitor.printVector();
		} else {
			monitor.runOnce();
		}
	}
}// End of cm_rabbit_mq_stats
