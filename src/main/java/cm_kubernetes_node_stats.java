/*
 * Polls a Kubernetes API server for one of three kinds of stats and writes them as numbered
 * vectors to an output stream: per-node CPU and memory usage and limits through the heapster
 * proxy, per-namespace counts of services marked live or not live, or a live flag for each
 * service. parseOption picks the server address, token, stats type and print level. In header mode
 * printVector sends one line naming every vector and stops. Otherwise runOnce loops: getAndSetData
 * refills nodedataMap from fresh responses, and printData sends one sample per entry plus a
 * DELETE_VECTOR line for vanished entries. seqnVectorMap keeps each vector's ID stable across
 * cycles, and nodeLimitMap caches per-node limits after the first fetch.
 */
import gnu.getopt.Getopt;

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
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.iharder.Base64;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Interval, vectorPrefix, proxy, credential, logging and output fields come from cm_http_monitor.
 * The fields declared below hold this monitor's own state across polling cycles.
 */
public class cm_kubernetes_node_stats extends cm_http_monitor implements
		Monitor {
	/**
	 * Default token location, the service-account mount point inside a pod. -f replaces it. The
	 * file is read only while KUBETOKEN is still null, that is, when no -t option was given.
	 */
	private String kubeTokenPath = "/var/run/secrets/kubernetes.io/serviceaccount/token";
	/**
	 * Sent as a Bearer header on every request. runOnce and printVector log a Critical event and
	 * close the monitor if it is still null after trying the file.
	 */
	private String KUBETOKEN;

	/**
	 * With -I, getCompleteURLPath overwrites this on every call. With only -U, the given value is
	 * used unchanged. In node mode a node name is appended directly to it, so the base must end in
	 * a slash, as the -I form "…/model/nodes/" does.
	 */
	private String nodeURL = "";
	private String nodeIP = "";
	/**
	 * Next ID to hand out. It only grows, so an ID freed by a deleted vector is not reused.
	 */
	private int vecSeqID = 0;
	/**
	 * Results of the current cycle keyed by vector name; getAndSetData clears it before each
	 * fetch.
	 */
	HashMap<String, Model> nodedataMap = new HashMap<String, Model>();
	/**
	 * Per node, [0] CPU allocatable, [1] memory limit, [2] memory capacity. Nothing here removes
	 * entries, so values fetched the first time a node is seen are reused for the rest of the run.
	 */
	HashMap<String, double[]> nodeLimitMap = new HashMap<String, double[]>();
	/**
	 * Vector name to ID. printData removes names missing from a cycle while iterating this map's
	 * key set. The concurrent map's weakly consistent iterator lets that happen without
	 * ConcurrentModificationException.
	 */
	private ConcurrentHashMap<String, Integer> seqnVectorMap = new ConcurrentHashMap<String, Integer>();
	private String statsType;
	/**
	 * The three accepted -s values, compared case-insensitively; parseOption falls back to
	 * NODE_STATS when -s is absent.
	 */
	private static String NODE_STATS = "nodeResources";
	private static String SERVICE_STATS = "services";
	private static final String SERVICE_STATUS_STATS = "servicestatus";

	/***
	 * Constructors
	 ***/
	public cm_kubernetes_node_stats(Server server) {
		// Used when the monitor runs under a Server; startMonitor later takes the output stream
		// and arguments from it.
		this.server = server;
		debugLogfileName = "cm_kubernetes_node_stats_debug";
		errorLogfileName = "cm_kubernetes_node_stats_error";
		className = "cm_kubernetes_node_stats";
		printLevel = "data";
		configureLogsAndParam(server.monParameters);
	}

	/**
	 * Used when run by a MonitorExecutor; startMonitor reads the argument string from the
	 * executor's parameters.
	 */
	public cm_kubernetes_node_stats(MonitorExecutor executor) {
		this.executor = executor;
		debugLogfileName = "cm_kubernetes_node_stats_debug";
		errorLogfileName = "cm_kubernetes_node_stats_error";
		className = "cm_kubernetes_node_stats";
		printLevel = "data";
		configureLogsAndParam(executor.getMonParameters());
	}

	/**
	 * Used by main; there is no server or executor, so null is passed as the parameter source.
	 */
	public cm_kubernetes_node_stats() {
		debugLogfileName = "cm_kubernetes_node_stats_debug";
		errorLogfileName = "cm_kubernetes_node_stats_error";
		className = "cm_kubernetes_node_stats";
		printLevel = "data";
		configureLogsAndParam(null);
	}

	/**
	 * Only the Server path assigns outToClient here. Afterwards the parsed -L level chooses
	 * between a single header pass and the polling loop.
	 */
	@Override
	public void startMonitor() {
		try {
			cmonLog.debugLogAlways(className, "startMonitor", "", "",
					"Method called");
			this.isFromMain = false;
			String cmdArgs = null;
			if (this.server != null) {
				cmonLog.debugLogAlways(className, "startMonitor", "", "",
						"Method called.Running on a separate Thread args = "
								+ this.server.monParameters.cmdArgs);
				this.outToClient = this.server.outTOClient;
				cmdArgs = this.server.monParameters.cmdArgs;
			} else {
				cmonLog.debugLog(className, "startMonitor", "", "",
						"Method called from MonitorExecutor  ="
								+ this.executor.getMonParameters().cmdArgs);
				cmdArgs = this.executor.getMonParameters().cmdArgs;
			}
			parseOption(cmonUtils.convertStringTOStringArray(cmdArgs));
			if (printLevel.equalsIgnoreCase("header"))
				printVector();
			else
				runOnce();

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "",
					"Caught exception in start monitor", e);
		}
	}

	/**
	 * Each boolean records whether its option has been seen and is passed to getAndCheckOptArg
	 * before it is set. -I or -U is required. statsType defaults to nodeResources, and printLevel
	 * must end up as header or data. An exception while parsing closes the monitor and returns
	 * false.
	 */
	@Override
	public boolean parseOption(String[] args) {
		cmonLog.debugLogAlways(className, "parseOption", "", "",
				"method called.");

		try {
			boolean I = false, X = false, L = false, i = false, U = false, f = false, t = false, u = false, T = false, P = false, N = false, p = false, s = false;

			// Letters followed by a colon take an argument; D is a bare flag.
			Getopt g = new Getopt(className, args, "i:X:L:I:U:f:t:T:u:p:P:N:s:D");

			int c;
			String arg;
			while ((c = g.getopt()) != -1) {
				switch (c) {
				case 'i':
					arg = getAndCheckOptArg(i, c, g);
					i = true;
					interval = cmonUtils.ValidateInterval(arg);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Setting the interval = " + interval);
					break;

				case 'X':
					vectorPrefix = getAndCheckOptArg(X, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Setting the vectorPrefix = " + vectorPrefix);
					// NOPREFIX, in any case, means no prefix; printData and printVector then use
					// the bare entry key as the vector name.
					if (vectorPrefix.equalsIgnoreCase("NOPREFIX"))
						vectorPrefix = "";
					X = true;
					break;

				case 'L':
					printLevel = getAndCheckOptArg(L, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"printLevel = " + printLevel);
					L = true;
					break;
				case 'I':
					nodeIP = getAndCheckOptArg(I, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Kubernetes nodeIP = " + nodeIP);
					I = true;
					break;

				case 'U':
					nodeURL = getAndCheckOptArg(U, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Kubernetes nodeURL = " + nodeURL);
					U = true;
					break;
				case 't':
					KUBETOKEN = getAndCheckOptArg(t, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Setting the Kubernetes token =******");
					t = true;
					break;

				case 'f':
					kubeTokenPath = getAndCheckOptArg(f, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Setting the Kubernetes token file path="
									+ kubeTokenPath);
					f = true;
					break;

				case 's':
					statsType = getAndCheckOptArg(s, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Setting the stats type = " + statsType);
					s = true;
					break;

				case 'u':
					userName = getAndCheckOptArg(u, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Setting the Username = " + userName);
					u = true;
					break;

				case 'p':
					password = getAndCheckOptArg(p, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Setting the Password = ******");
					p = true;
					break;
				case 'P':
					arg = getAndCheckOptArg(P, c, g);
					String[] proxy = arg.split(":");
					if (proxy.length < 2)
						usage("Invalid Proxy URL: "
								+ arg
								+ ".\r\nProxy Url should contain Proxy IP and Port as = IP:Port");
					proxyHost = proxy[0];
					try {
						proxyPort = Integer.parseInt(proxy[1]);
					} catch (NumberFormatException e) {
						usage("Invalid Poxy Port: "
								+ proxy[1]
								+ "\r\nPort should be numeric and value should be less then 65535.");
					}
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Setting the Proxy Url=" + arg);
					P = true;
					break;

				case 'N':
					proxyUser = getAndCheckOptArg(N, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Setting the Proxy Username = " + proxyUser);
					N = true;
					break;

				case 'T':
					proxyPassword = getAndCheckOptArg(T, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Setting the Proxy Password = ******");
					T = true;
					break;
				case 'D':
					// -D sets debugFlag to "on" in the shared configuration rather than in a field
					// of this monitor.
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Setting the debug on");
					break;
				// Getopt returns '?' for an unknown letter or a missing argument; getOptopt gives
				// the offending letter.
				case '?':
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Invalid option");
					usage("Invalid option -" + (char) g.getOptopt());
					break;

				default:
					break;
				}
			}

			// When both are given, -I wins, because getCompleteURLPath rebuilds nodeURL whenever
			// nodeIP is non-empty.
			if (!I && !U)
				usage(" Option either [-I <I>] or [-U <url>] is mandatory monitor parameters.");

			if (!s) {
				cmonLog.debugLogAlways(className, "parseOption", "", "",
						"Stats type is not given, taking as = " + NODE_STATS);
				logEvent("Critical", "Stats type is not given, taking as = "
						+ NODE_STATS);
				statsType = NODE_STATS;
			}
			if (!statsType.equalsIgnoreCase(NODE_STATS)
					&& !statsType.equalsIgnoreCase(SERVICE_STATS)
					&& !statsType.equalsIgnoreCase(SERVICE_STATUS_STATS))
				usage("Invalid stats type is given, it should be " + NODE_STATS
						+ "/" + SERVICE_STATS + "/" + SERVICE_STATUS_STATS
						+ ".");

			if (!printLevel.equalsIgnoreCase("header")
					&& !printLevel.equalsIgnoreCase("data"))
				usage("printLevel <-L> should be either header or data");
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseOption", "", "",
					"Exception=", e);
		}

		closeMonitor();
		return false;
	}

	@Override
	public void runOnce() {
		cmonLog.debugLog(className, "runOnce", "", "", "Method called.");
		try {
			if (KUBETOKEN == null) {
				if (!setKubeToken()) {
					cmonLog.errorLog(className, "runOnce", "", "",
							"Error in getting Token from file = "
									+ kubeTokenPath);
					logEvent("Critical", "Error in getting Token from file = "
							+ kubeTokenPath);
					closeMonitor();
				}
			}
			if (KUBETOKEN == null) {
				cmonLog.errorLog(className, "runOnce", "", "",
						"Error in getting Token from file = " + kubeTokenPath);
				logEvent("Critical", "Error in getting Token from file = "
						+ kubeTokenPath);
				closeMonitor();
				return;
			}
			// loop for contineous get value request to server
			while (true) {
				// check to see if test is over
				int fAbort = cmonUtils.isTestOver(strTestRun, partitionID);
				if (fAbort == 1) {
					cmonLog.debugLog(className, "runOnce", "", "",
							"Test is over = " + strTestRun);
					closeMonitor();
					return;
				}
				if (getAndSetData()) {
					if (!printData()) {
						cmonLog.debugLog(className, "runOnce", "", "",
								"caught error in print metrics, so closing monitor");
						closeMonitor();
						break;
					}
				} else {
					cmonLog.debugLog(className, "runOnce", "", "",
							"caught error in getting node metrics from heaster url, so closing monitor");
					logEvent("Critical",
							"Error in getting node metrics from heaster url, so closing monitor");
					closeMonitor();
				}

				// Under a Server, the heartbeat is read once per cycle, and a closed connection
				// stops polling. Under an executor, isMonitorOver plays the same role.
				if (this.server != null) {
					if (this.server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED) {
						cmonLog.debugLog(className, "runOnce", "", "",
								"unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					}

				} else if (this.executor != null) {
					if (this.executor.isMonitorOver()) {
						cmonLog.debugLog(className, "runOnce", "", "",
								"unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					}
				}
				cmonLog.debugLog(className, "runOnce", "", "",
						"Thread sleeping for = " + interval);
				// Thread.sleep takes milliseconds, so interval is used here as a millisecond
				// count.
				Thread.sleep(interval);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception - ",
					e);
			logEvent("Critical",
					"Not able to get data, please check the given url.");
			closeMonitor();

		}

	}

	@Override
	public void usage(String message) {
		cmonLog.errorLog(className, "usage", "", "", message);
		logEvent("Critical", "Error: Usage - " + className
				+ " [-I IP or -U URL]"
				+ " [-t <Kuber token> or -f Kuber token file] "
				+ " [ -L header/data]"
				+ "  [-u username] [-p password] [-P proxyurl:ip -N proxyUserName -T proxyPassword] "
				+ " [ -i Interval in seconds] [-d - to enable debug log]"
				+ " [-X -prefix]");
		logEvent("Critical", "Error:" + message);
		closeMonitor();

	}

	/**
	 * Standalone entry point: writes samples to standard output and follows the same
	 * header-or-data choice as startMonitor.
	 */
	public static void main(String[] args) {
		cm_kubernetes_node_stats kubernetesNodeStats = new cm_kubernetes_node_stats();
		kubernetesNodeStats.outToClient = new DataOutputStream(System.out);
		kubernetesNodeStats.isFromMain = true;
		kubernetesNodeStats.parseOption(args);
		if (kubernetesNodeStats.printLevel.equalsIgnoreCase("header"))
			kubernetesNodeStats.printVector();
		else
			kubernetesNodeStats.runOnce();
	}

	/**
	 * Builds the request URL, clears last cycle's data and fetches once. The body is then parsed
	 * according to statsType. Node mode expects a top-level JSON array of node names. Both service
	 * modes expect an object with an "items" array. The method returns false when parsing fails or
	 * a parse helper reports an error.
	 */
	private boolean getAndSetData() {
		cmonLog.debugLog(className, "getAndSetData", "", "", "method called");
		JSONArray jsonArray = null;
		JSONObject jsonObject = null;
		String nodeUrlPath = getCompleteURLPath();
		try {
			nodedataMap.clear();
			String response = sendRequestToServer(nodeUrlPath);
			// An empty body is what sendRequestToServer returns on any failure, including a
			// non-200 status.
			if ("".equals(response)) {
				cmonLog.errorLog(className, "getAndSetData", "", "",
						"response return is blank form url = " + nodeURL
								+ " hence closing monitor");
				closeMonitor();
			}
			if (statsType.equalsIgnoreCase(NODE_STATS)) {
				jsonArray = getJSONArray(response);
				if (jsonArray == null) {
					cmonLog.errorLog(className, "getAndSetData", "", "",
							"Response is not in JSON format = ." + jsonArray
									+ " from Url = " + nodeURL);
					closeMonitor();
				}
				if (!getAndParseMetrics(jsonArray)) {
					cmonLog.errorLog(className, "getAndSetData", "", "",
							"Error in getting node metrics URLS, Base Node URL "
									+ nodeUrlPath);
					return false;
				}
			} else if (statsType.equalsIgnoreCase(SERVICE_STATS)) {
				jsonObject = getJSONObject(response);
				if (jsonObject == null) {
					cmonLog.errorLog(className, "getAndSetData", "", "",
							"Response is not in JSON format = ." + jsonObject
									+ " from Url = " + nodeURL);
					closeMonitor();
				}
				if (!getAndParseServicesMetrics(jsonObject)) {
					cmonLog.errorLog(className, "v", "", "",
							"Error in getting service metrics URLS, Base request URL "
									+ nodeUrlPath);
					return false;
				}
			} else if (statsType.equalsIgnoreCase(SERVICE_STATUS_STATS)) {
				jsonObject = getJSONObject(response);
				if (jsonObject == null) {
					cmonLog.errorLog(className, "getAndSetData", "", "",
							"Response is not in JSON format = ." + jsonObject
									+ " from Url = " + nodeURL);
					closeMonitor();
				}
				if (!getAndParseServicesStatus(jsonObject)) {
					cmonLog.errorLog(className, "v", "", "",
							"Error in getting service metrics URLS, Base request URL "
									+ nodeUrlPath);
					return false;
				}
			} else {
				cmonLog.errorLog(className, "getAndSetData", "", "",
						"Invalid stats type = " + statsType);
				return false;
			}
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetData", "", "",
					"caught exception in getting metrics from URL = "
							+ nodeUrlPath, e);

			return false;
		}

	}

	/**
	 * Builds one entry per service whose spec.selector has a key matching IsLive in any letter
	 * case; services without a selector or without that key are skipped. The key is "namespace" +
	 * separator + "service". serviceStatus is set to 1 only when the selector value is "true" in
	 * any case. For any other value it keeps the model's initial value. If several keys match, the
	 * last one iterated wins.
	 */
	private boolean getAndParseServicesStatus(JSONObject jsonObject) {
		cmonLog.debugLog(className, "getAndParseServicesStatus", "", "", "");
		try {
			JSONArray items = (JSONArray) jsonObject.get("items");
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				JSONObject service = (JSONObject) iterator.next();
				JSONObject metadata = (JSONObject) service.get("metadata");
				String nameSpace = (String) metadata.get("namespace");
				String serviceName = (String) metadata.get("name");
				JSONObject spec = (JSONObject) service.get("spec");
				String isLiveStatus = "true";
				if (spec.containsKey("selector")) {
					JSONObject selector = (JSONObject) spec.get("selector");
					Set<String> keys = selector.keySet();
					boolean isLiveExist = false;
					for (String key : keys) {
						if (key.equalsIgnoreCase("IsLive")) {
							isLiveExist = true;
							// A non-string selector value throws ClassCastException here, which
							// the catch turns into a false return for the whole cycle.
							isLiveStatus = (String)selector.get(key);
						}
					}
					if (!isLiveExist) {
						cmonLog.debugLogAlways(className,
								"getAndParseServicesMetrics", "", "",
								"Namespace = " + nameSpace + ", Service = "
										+ serviceName
										+ " does not have 'isLive' status so ignoring it.");
						continue;
					}
					KubernetesNameSpaceServiceModel serviceModel = new KubernetesNameSpaceServiceModel(
							statsType);
					serviceModel.serviceName = serviceName;
					serviceModel.nameSpace = nameSpace;
					if (isLiveStatus.equalsIgnoreCase("TRUE"))
						serviceModel.serviceStatus = 1;
					nodedataMap.put(nameSpace + strVectorSeparator
							+ serviceName, serviceModel);
				} else {
					cmonLog.debugLogAlways(className,
							"getAndParseServicesMetrics", "", "", "Namespace = "
									+ nameSpace + ", Service = " + serviceName
									+ " does not have 'selector' so ignoring it.");
				}
			}
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndParseServicesMetrics", "",
					"", "caught exception in parsing services", e);
		}
		return false;
	}

	/**
	 * Sends "id:name|values" for each entry, assigning IDs to new names. It then sends
	 * "DELETE_VECTOR|id:name …" for every known name absent this cycle. Example, if nodes A then B
	 * are iterated: cycle one sends "0:A|…" and "1:B|…". If only B returns next cycle, "1:B|…" is
	 * followed by "DELETE_VECTOR|0:A ". An empty map deletes every known vector.
	 */
	private boolean printData() {
		try {
			// Names seen in this cycle; the delete step compares seqnVectorMap against it.
			HashMap<String, String> nodeList = new HashMap<String, String>();
			if (nodedataMap.size() > 0) {
				for (String nodeName : nodedataMap.keySet()) {
					if (seqnVectorMap.get(nodeName) == null)
						seqnVectorMap.put(nodeName, vecSeqID++);
					if (nodeList.get(nodeName) == null)
						nodeList.put(nodeName, "");
					String vectorName = nodeName;
					// With prefix "K", vector A becomes "K" + strVectorSeparator + "A". The ID map
					// is still keyed by the bare name.
					if (vectorPrefix != null && !vectorPrefix.equals("")
							&& !vectorPrefix.equalsIgnoreCase("NOPREFIX")) {
						vectorName = vectorPrefix + strVectorSeparator
								+ nodeName;
					}
					String sample = seqnVectorMap.get(nodeName) + ":"
							+ vectorName + "|"
							+ nodedataMap.get(nodeName).printResult() + "\n";
					cmonLog.debugLog(className, "printData", "", "",
							"Sending sample data to NS/NDE = " + sample);
					sendData(sample);
				}
			} else {
				cmonLog.errorLog(className, "printData", "", "",
						"Metrics are not found for nodes "
								+ getCompleteURLPath());
				logEvent("Critical", "Metrics are not found for nodes"
						+ getCompleteURLPath());
			}

			// delete vector step starts here
			Set<String> keys = seqnVectorMap.keySet();
			StringBuffer deleteSeqn = new StringBuffer();
			for (String key : keys) {
				if (nodeList.get(key) == null) {
					deleteSeqn.append(seqnVectorMap.get(key)).append(":")
							.append(key).append(" ");
					seqnVectorMap.remove(key);
				}
			}

			if (!deleteSeqn.toString().equals("")) {
				String deleteVectorMessage = "DELETE_VECTOR|"
						+ deleteSeqn.toString();
				cmonLog.debugLogAlways(className, "printData", "", "",
						"Sending Delete Vector Message to NS/NDE = "
								+ deleteVectorMessage);
				sendData(deleteVectorMessage + "\n");
			}
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "printData", "", "",
					"caught exception in print metrics", e);
			closeMonitor();
			return false;
		}

	}

	/**
	 * Reads the token file one byte at a time, casting each byte to a char. Only '\n' is dropped,
	 * so "abc\n" yields "abc", while a '\r' would stay in the token. The method returns false if
	 * the file does not exist or reading fails.
	 */
	private boolean setKubeToken() {
		cmonLog.debugLog(className, "setKubeToken", "", "", "method called.");
		try {
			File kuberTokenFile = new File(kubeTokenPath);
			if (!kuberTokenFile.exists())
				return false;
			StringBuffer builder = new StringBuffer();
			InputStream in = new FileInputStream(kuberTokenFile);
			try {
				while (in.available() > 0) {
					char c = (char) in.read();
					if (c == '\n') {
						cmonLog.debugLogAlways(className, "setKubeToken", "",
								"",
								"New line found in token, hence skipping this line.");
						continue;
					}
					builder.append(c);

				}
			} catch (Exception e) {
				cmonLog.stackTraceLog(className, "setKubeToken", "", "",
						"Caught exception in read file ", e);
				return false;
			} finally {
				in.close();
			}
			KUBETOKEN = builder.toString();
			cmonLog.debugLogAlways(className, "setKubeToken", "", "",
					"Token readed=******");
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "setKubeToken", "", "",
					"Caught exception in getting kube token ", e);
			return false;
		}
	}

	/**
	 * Performs one fetch so that vector names are known. It sends them in a single line, such as
	 * "0:A 1:B ", or sends "Warning: No vectors." when the fetch fails or finds nothing. It then
	 * closes the monitor in every case.
	 */
	private void printVector() {
		cmonLog.debugLog(className, "printVector", "", "", "method called.");
		try {
			if (KUBETOKEN == null) {
				if (!setKubeToken()) {
					cmonLog.errorLog(className, "runOnce", "", "",
							"Error in getting Token from file = "
									+ kubeTokenPath);
					logEvent("Critical", "Error in getting Token from file = "
							+ kubeTokenPath);
					closeMonitor();
				}
			}
			if (KUBETOKEN == null) {
				cmonLog.errorLog(className, "runOnce", "", "",
						"Error in getting Token from file = " + kubeTokenPath);
				logEvent("Critical", "Error in getting Token from file = "
						+ kubeTokenPath);
				closeMonitor();
			}
			if (getAndSetData() && nodedataMap.size() > 0) {
				Set<String> keys = nodedataMap.keySet();
				StringBuffer sb = new StringBuffer();
				for (String key : keys) {
					if (seqnVectorMap.get(key) == null)
						seqnVectorMap.put(key, vecSeqID++);
					String vectorName = key;
					if (vectorPrefix != null && !vectorPrefix.equals("")
							&& !vectorPrefix.equalsIgnoreCase("NOPREFIX")) {
						vectorName = vectorPrefix + strVectorSeparator
								+ key;
					}
					sb.append(seqnVectorMap.get(key)).append(":")
							.append(vectorName).append(" ");
				}
				sendData(sb.toString() + "\n");
			} else {
				sendData("Warning: No vectors.\n");
				cmonLog.debugLogAlways(className, "printVector", "", "",
						"Sending warning as no  vectors");
				logEvent("Critical",
						"Metrics are not found for nodes"
								+ getCompleteURLPath()
								+ ", Sending warning as no  vectors.");
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "printVector", "", "",
					"Exception in print vector = ", e);
		}
		closeMonitor();
	}

	/**
	 * Returns the response body, or "" on a malformed URL, an I/O error, any other exception, a
	 * non-HTTP connection or any status other than 200. Callers treat "" as failure.
	 */
	@Override
	public String sendRequestToServer(String KUBE_URL) {
		cmonLog.debugLog(className, "sendRequestToServer", "", "",
				"Method called for request = " + KUBE_URL);
		int responseCode = 0;
		URL url = null;
		String response = "";
		try {
			url = new URL(KUBE_URL);
			cmonLog.debugLog(className, "sendRequestToServer", "", "",
					"Making connection using URL = " + url.toString());
			URLConnection connect = null;
			// doSslHandshake runs before every connection is opened, since the -I URLs always use
			// https.
			doSslHandshake();
			if (proxyHost != null && !proxyHost.equals("")) {
				cmonLog.debugLog(className, "sendRequestToServer", "", "",
						"ProxyIP is = " + proxyHost + ", Proxy Port is = "
								+ proxyPort + ", Proxy Username = " + proxyUser
								+ ", Proxy Password is = ******");
				// The default Authenticator is replaced process-wide on each proxied request. It
				// answers only proxy challenges and decrypts the proxy password first when
				// isEncryptedPassword is set.
				Authenticator.setDefault(new Authenticator() {
					@Override
					public PasswordAuthentication getPasswordAuthentication() {
						if (getRequestorType() != RequestorType.PROXY)
							return null;
						if (isEncryptedPassword)
							return new PasswordAuthentication(proxyUser,
									cmonUtils.decryptText(proxyPassword)
											.toCharArray());
						else
							return new PasswordAuthentication(proxyUser,
									proxyPassword.toCharArray());
					}
				});
				// For an https URL, openConnection returns an HttpsURLConnection, which is a
				// subclass of HttpURLConnection, so the cast holds.
				connect = (HttpURLConnection) url
						.openConnection(new Proxy(Proxy.Type.HTTP,
								new InetSocketAddress(proxyHost, proxyPort)));
			} else {
				connect = url.openConnection();
			}

			byte[] encodedBytes = null;
			if (userName != null && !userName.equals("")) {
				// Basic credentials are "user:password" in Base64; for example, "u:p" encodes to
				// "dTpw".
				encodedBytes = Base64.encodeBytesToBytes((userName + ":" + getPassword())
						.getBytes());
				String authString = new String(encodedBytes);
				connect.setRequestProperty("Authorization", "Basic "
						+ authString);
			}
			cmonLog.debugLog(className, "sendRequestToServer", "", "",
					"Successfully connected using URL = " + url.toString());
			// setRequestProperty replaces an existing value for the same key, so when a token is
			// present the Bearer header overrides any Basic header set above.
			if (KUBETOKEN != null)
				connect.setRequestProperty("Authorization", "Bearer "
						+ KUBETOKEN);
			connect.setDoInput(true);
			connect.setUseCaches(false);
			HttpURLConnection ht = null;
			InputStream is;
			cmonLog.debugLog(className, "sendRequestToServer", "", "",
					"Request send to following URL = " + KUBE_URL);

			if (connect instanceof HttpURLConnection) {
				ht = (HttpURLConnection) connect;
				// Redirects are not followed for this request, so a 3xx status falls into the
				// non-200 branch and returns "".
				ht.setInstanceFollowRedirects(false);
				cmonLog.debugLog(className, "sendRequestToServer", "", "",
						"Follow redirection = "
								+ HttpURLConnection.getFollowRedirects());

				String setCookie = "";

				// The first header read sends the request; the later getResponseCode call reads
				// the status from that same response.
				setCookie = ht.getHeaderField("Set-Cookie");
				cmonLog.debugLog(className, "sendRequestToServer", "", "",
						"Cookie value in the response is (Set-Cookie header) = "
								+ setCookie);

				String backEndLoc = ht.getHeaderField("Backend-Location");
				cmonLog.debugLog(
						className,
						"sendRequestToServer",
						"",
						"",
						"Backend-Location value in the response (Backend-Location header) = "
								+ backEndLoc);

				responseCode = ht.getResponseCode();
				cmonLog.debugLog(className, "sendRequestToServer", "", "",
						"Response status code is = " + responseCode);

				if (responseCode != HttpURLConnection.HTTP_OK) {
					cmonLog.errorLog(className, "sendRequestToServer", "", "",
							"bad response status code is = " + responseCode);
					logEvent("Critical", "bad Response code :" + responseCode
							+ " from URL:" + KUBE_URL);
					return "";
				}
				cmonLog.debugLog(className, "sendRequestToServer", "", "",
						"Response status code is = " + responseCode);
				is = connect.getInputStream();
			} else {
				return "";
			}

			// The body is read in chunks of up to 1024 bytes. Each chunk is turned into text with
			// the platform default charset.
			int l = 0;
			byte[] data = new byte[1024]; // reader input buffer
			StringBuffer temp = new StringBuffer("");
			try {
				while ((l = is.read(data)) != -1) {
					temp.append(new String(data, 0, l));
				} // while
			} finally {
				is.close();
			}

			response = temp.toString();
			cmonLog.debugLog(className, "sendRequestToServer", "", "",
					"Response content is = " + response);
		} catch (MalformedURLException e) {
			cmonLog.debugLog(className, "sendRequestToServer", "", "",
					"MalformedURLException is = " + e);
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "",
					"MalformedURLException - ", e);
			logEvent("Critical", "MalformedURLException :" + KUBE_URL);
			return "";
		} catch (IOException e) {
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "",
					"Exception - ", e);
			return "";
		} catch (Exception e) {
			cmonLog.debugLog(className, "sendRequestToServer", "", "",
					"Unable to establish connection= :" + responseCode);
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "",
					"Exception - ", e);
			logEvent("Critical", "Unable to establish connection to the url :"
					+ KUBE_URL);
			return "";
		}

		return response;
	}

	/**
	 * Counts live and not-live services per namespace, plus an "OverAll" total, using the same
	 * selector rules as getAndParseServicesStatus. For example, namespace a with s1 true and s2
	 * false, and namespace b with s3 true, give a(1,1), b(1,0) and OverAll(2,1). serviceName on a
	 * namespace entry ends up as the last service counted there.
	 */
	private boolean getAndParseServicesMetrics(JSONObject jsonObject) {
		cmonLog.debugLog(className, "getAndParseServicesMetrics", "", "",
				"method called. JSON object = " + jsonObject);
		try {
			JSONArray items = (JSONArray) jsonObject.get("items");
			KubernetesNameSpaceServiceModel serviceModel = new KubernetesNameSpaceServiceModel(
					statsType);
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				JSONObject service = (JSONObject) iterator.next();
				JSONObject metadata = (JSONObject) service.get("metadata");
				String nameSpace = (String) metadata.get("namespace");
				String serviceName = (String) metadata.get("name");
				JSONObject spec = (JSONObject) service.get("spec");
				String isLiveStatus = "true";
				if (spec.containsKey("selector")) {
					JSONObject selector = (JSONObject) spec.get("selector");
					Set<String> keys = selector.keySet();
					boolean isLiveExist = false;
					for (String key : keys) {
						if (key.equalsIgnoreCase("IsLive")) {
							isLiveExist = true;
							isLiveStatus = (String)selector.get(key);
						}
					}
					if (!isLiveExist) {
						cmonLog.debugLogAlways(className,
								"getAndParseServicesMetrics", "", "",
								"Namespace = " + nameSpace + ", Service = "
										+ serviceName
										+ " does not have 'isLive' status so ignoring it.");
						continue;
					}
					if (isLiveStatus.equalsIgnoreCase("TRUE"))
						serviceModel.activeService++;
					else
						serviceModel.inActiveService++;
					// nodedataMap was cleared at the start of the cycle, so any entry found here
					// was created by this loop, which makes the cast hold.
					if (nodedataMap.get(nameSpace) != null) {
						KubernetesNameSpaceServiceModel nameSpaceServiceModel = (KubernetesNameSpaceServiceModel) nodedataMap
								.get(nameSpace);
						if (isLiveStatus.equalsIgnoreCase("TRUE"))
							nameSpaceServiceModel.activeService++;
						else
							nameSpaceServiceModel.inActiveService++;
						nameSpaceServiceModel.serviceName = serviceName;
						nameSpaceServiceModel.nameSpace = nameSpace;
					} else {
						KubernetesNameSpaceServiceModel nameSpaceServiceModel = new KubernetesNameSpaceServiceModel(
								statsType);
						if (isLiveStatus.equalsIgnoreCase("TRUE"))
							nameSpaceServiceModel.activeService = 1;
						else
							nameSpaceServiceModel.inActiveService = 1;
						nameSpaceServiceModel.serviceName = serviceName;
						nameSpaceServiceModel.nameSpace = nameSpace;
						nodedataMap.put(nameSpace, nameSpaceServiceModel);
					}
				} else {
					cmonLog.debugLogAlways(className,
							"getAndParseServicesMetrics", "", "", "Namespace = "
									+ nameSpace + ", Service = " + serviceName
									+ " does not have 'selector' so ignoring it.");
				}
			}
			// The total is stored after the loop, so it replaces any namespace entry keyed
			// "OverAll".
			nodedataMap.put("OverAll", serviceModel);
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndParseServicesMetrics", "",
					"", "caught exception in parsing services", e);
			return false;
		}
	}

	/**
	 * For each node name in the array, limits are fetched only on the node's first appearance.
	 * Current CPU and memory usage are fetched every cycle. Any unparsable response skips that
	 * node for this cycle with continue. printData then sends a delete message for it if it had a
	 * vector. Limits are cached only when all three limit requests parse.
	 */
	private boolean getAndParseMetrics(JSONArray jsonArray) {
		cmonLog.debugLog(className, "getAndParseMetrics", "", "",
				"method called.");
		try {
			for (Iterator iterator = jsonArray.iterator(); iterator.hasNext();) {
				String nodeName = (String) iterator.next();
				String cpuUsageUrl = nodeURL + nodeName
						+ "/metrics/cpu/usage_rate";
				String memoryUsageUrl = nodeURL + nodeName
						+ "/metrics/memory/working_set";
				// Index order here must match the setter calls below: 0 is CPU, 1 is memory limit,
				// 2 is memory capacity.
				double[] initialValues = new double[3];
				if (nodeLimitMap.get(nodeName) == null) {
					String cpuCapacity = "/metrics/cpu/node_allocatable";
					String cpuAllocatableUrl = nodeURL + nodeName + cpuCapacity;
					cmonLog.debugLog(className, "getAndParseMetrics", "", "",
							"Node Name = " + nodeName + ", Request URL = "
									+ cpuAllocatableUrl);
					JSONObject jsonObject = getResponse(cpuAllocatableUrl);
					if (jsonObject == null) {
						cmonLog.errorLog(className, "getAndParseMetrics", "",
								"", "Response is not in JSON format for node name = "
										+ nodeName
										+ ", Request URL  "
										+ cpuAllocatableUrl);
						continue;
					}
					// parseValues yields 0 when the metrics cannot be read, and that 0 is then
					// cached as the node's limit.
					double cpuLimitValues = parseValues(jsonObject, nodeName,
							"cpu allocatable");
					
					 String memoryLimitUrl = nodeURL + nodeName +
							 "/metrics/memory/limit";
					 JSONObject memLimitobj = getResponse(memoryLimitUrl);
					 if(memLimitobj == null){
						 cmonLog.errorLog(className, "getAndParseMetrics", "", "",
									"Response is not in JSON format for node name = " + nodeName + " = " + memoryLimitUrl);
						 continue;
					 }
					 double memLimit = parseValues(memLimitobj, nodeName, "memory limit");
					 
					 String memoryCapacityUrl = nodeURL + nodeName +
					 "/metrics/memory/node_capacity";
					 JSONObject memCapjsonobj = getResponse(memoryCapacityUrl);
					 if(memCapjsonobj == null){
						 cmonLog.errorLog(className, "getAndParseMetrics", "", "",
									"Response is not in JSON format for node name = " + nodeName + " = " + memoryCapacityUrl);
						 continue;
						}
					 double memCapacity = parseValues(memCapjsonobj, nodeName, "memory capacity");
					
					initialValues[0] = cpuLimitValues;
					initialValues[1] = memLimit;
					initialValues[2] = memCapacity;
					cmonLog.debugLog(className, "getAndParseMetrics", "", "",
							"Node Name = " + nodeName + ", CPU limit = "
									+ cpuLimitValues + ", Memory Limit = "
									+ memLimit + ", Memory Capacity = "
									+ memCapacity);
					nodeLimitMap.put(nodeName, initialValues);

				} else {
					initialValues = nodeLimitMap.get(nodeName);
				}
				KubernetesNodeModel kubernetesNodeModel = new KubernetesNodeModel();
				kubernetesNodeModel.setCpuLimit(initialValues[0]);
				kubernetesNodeModel.setMemeoryCapacity(initialValues[2]);
				kubernetesNodeModel.setMemoryLimit(initialValues[1]);
				JSONObject jsonObject = getResponse(cpuUsageUrl);
				if (jsonObject == null) {
					cmonLog.errorLog(className, "setMetricDetails", "", "",
							"Response is not in JSON format for node url = "
									+ cpuUsageUrl);
					continue;
				}
				double cpuUsageValues = parseValues(jsonObject, nodeName,
						"cpu usage");
				kubernetesNodeModel.setCpuUsage(cpuUsageValues);

				jsonObject = getResponse(memoryUsageUrl);
				if (jsonObject == null) {
					cmonLog.errorLog(className, "setMetricDetails", "", "",
							"Response is not in JSON format for node url = "
									+ memoryUsageUrl);
					continue;
				}
				double memoryUsageValues = parseValues(jsonObject, nodeName,
						"memory usage");
				kubernetesNodeModel.setMemoryUsage(memoryUsageValues);
				cmonLog.debugLog(className, "setMetricDetails", "", "", "Node = "
						+ nodeName + ", Model = " + kubernetesNodeModel);
				nodedataMap.put(nodeName, kubernetesNodeModel);
			}
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getLimitInfo", "", "", "", e);
			return false;
		}
	}

	/**
	 * sendRequestToServer reports failure as "" rather than null, so that case reaches
	 * getJSONObject. A null from getJSONObject tells the caller the body could not be parsed as a
	 * JSON object.
	 */
	public JSONObject getResponse(String url) {
		cmonLog.debugLog(className, "getResponse", "", "",
				"method called for url = " + url);
		String response = sendRequestToServer(url);
		if (response == null) {
			cmonLog.errorLog(className, "getResponse", "", "",
					"usage details for url = " + url + " not found hence ignronig.");
			return null;
		}
		return getJSONObject(response);
	}

	/**
	 * Takes the value of the last sample in the "metrics" array, or 0 if anything fails. The third
	 * argument is only a label for log lines.
	 */
	private double parseValues(JSONObject jsonObject, String nodeName,
			String response) {
		cmonLog.debugLog(className, "parseValues", "", "", "method called. Response for node name["
				+ nodeName + "] is =" + jsonObject + ", type = " + response);
		try {
			JSONArray jsonArray = (JSONArray) jsonObject.get("metrics");
			double value = getAverageValueFromSamples(jsonArray);
			cmonLog.debugLog(className, "parseValues", "", "", "Node Name = " + nodeName + ", "
					+ response + " = " + value);
			return value;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseCpuLimit", "", "", "Exception in parsing cpu limit response =",e);
			return 0;
		}

	}

	/**
	 * For example, [{"value":100},{"value":250}] returns 250.0; a numeric or string value both
	 * pass through String.valueOf. An empty array leaves jsonObject null, the resulting exception
	 * is caught, and 0 is returned.
	 */
	private double getAverageValueFromSamples(JSONArray jsonArray) {
		cmonLog.debugLog(className, "getAverageValueFromSamples", "", "",
				"method called. Json Resource =" + jsonArray);
		double total = 0;
		// only the last sample is used
		JSONObject jsonObject = null;
		if (jsonArray.size() > 0)
			jsonObject = (JSONObject) jsonArray.get(jsonArray.size() - 1);
		cmonLog.debugLog(className, "getAverageValueFromSamples", "", "",
				"last json Json object ");
		Object valueObj = null;
		try {
			valueObj = jsonObject.get("value");

			total = Double.parseDouble(String.valueOf(valueObj));
			cmonLog.debugLog(className, "getAverageValueFromSamples", "", "",
					", Value = " + total);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAverageValueFromSamples", "", "",
					"caught exception in parsing value = " + valueObj,e);
		}
		return total;
	}

	private String getCompleteURLPath() {
		cmonLog.debugLog(className, "getCompleteURLPath", "", "", "method called.");

		if (nodeIP != null && !nodeIP.equals("")) {
			if (statsType.equalsIgnoreCase(SERVICE_STATS)
					|| statsType.equalsIgnoreCase(SERVICE_STATUS_STATS))
				nodeURL = "https://" + nodeIP + "/api/v1/services";
			else if (statsType.equalsIgnoreCase(NODE_STATS))
				nodeURL = "https://"
						+ nodeIP
						+ "/api/v1/proxy/namespaces/kube-system/services/heapster/api/v1/model/nodes/";
		}
		cmonLog.debugLog(className, "getCompleteURLPath", "", "", "Request URL = "
				+ nodeURL);
		return nodeURL;
	}
}
