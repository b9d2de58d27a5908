/*
 * Polls a Kubernetes API server over HTTPS and turns node, pod, container, deployment and cluster
 * data into monitor output lines, with the kind of data chosen by the -s stats type. parseOption
 * fills the shared fields first. After that, either printVector sends one header line of id:name
 * pairs and closes, or runOnce repeats printData once per interval until the test ends or the
 * heartbeat fails. Each sample fetches JSON through sendRequestToServer, parses it with
 * json-simple into stats objects and writes '<id>:<vector>|<values>' lines. Vector ids persist in
 * indexResultMap across samples, and vectors that disappear are reported in a DELETE_VECTOR
 * message. Per-node requests fan out to a thread pool through KuberDataReader.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.iharder.Base64;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Runs in one of three modes: inside a server connection, under a MonitorExecutor, or standalone
 * from main. closeMonitor picks its shutdown path from whichever of server and executor is set,
 * falling back to System.exit when neither is.
 */
public class cm_kubernetes_stats extends cm_generic_monitor implements Monitor
{
	private String hostIp = "";
	private int port = 10255;
	private String vecPrefix = "";//e.g with prefix KUB|Network|<nodeName>|kube-system......
	/**
	 * Request URL for the current stats type, built by getMetricRequestURL. getPodsPerElement
	 * switches it to the nodes endpoint and back within a single call.
	 */
	private String baseURLPath;
	/**
	 * Stream that outToClient wraps: the client socket in server mode, or System.out when run from
	 * main.
	 */
	private OutputStream os = null;
	/**
	 * Pool for the per-node requests in getAllNodesData. It is created lazily on first use and
	 * shut down by closeMonitor.
	 */
	private ExecutorService threadExecuter;
	private String kubeTokenPath="/var/run/secrets/kubernetes.io/serviceaccount/token"; //default Container Kube Token file path  
	/**
	 * Bearer token from -t, or read from kubeTokenPath by setKubeToken. runOnce will not poll
	 * while it is null. When present, it replaces any Basic Authorization header on every request.
	 */
	private String KUBETOKEN=null;
	private String statsType = ""; // Stats type can be network/cluster/nodeStats/fileSystem/deploymentReplicas/ip/podsPerNamespace/podsPerNode
	/**
	 * Basic-auth user from -u. parseOption requires -p whenever -u is given, and the reverse.
	 */
	private String userName;
	private String password;
	/**
	 * Proxy host from the part of -U before ':'. Null or empty means requests connect directly.
	 */
	String proxyHost; 
	private int proxyPort;
	private String proxyUser;
	private String proxyPassword;
	/**
	 * Set by the bare -E flag. It makes getPassword and both proxy Authenticators pass stored
	 * passwords through cmonUtils.decryptText before use.
	 */
	boolean isEncryptedPassword = false;
	String encryptedKey = "ENCRYPTION_KEY_PLACEHOLDER";
	/**
	 * Count of nodes whose Ready condition is not True. parseNodesIP increments it and runOnce
	 * resets it after each sample; the cluster line reports it as its second value.
	 */
	int noRunningNodes = 0;
	/**
	 * Next vector id to hand out. Ids only grow, so a vector that is deleted and later reappears
	 * gets a new id rather than its old one.
	 */
	int vecSeqID = 0;
	/**
	 * SimpleDateFormat pattern for a pod's startTime in network stats, overridable with -d. It is
	 * parsed in timeZone, which -Z overrides.
	 */
	String podDateFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	/**
	 * Time zone id applied to the pod start-time parser. A pod start of 10:00 read in UTC is an
	 * hour later in absolute time than the same text read in UTC+1.
	 */
	String timeZone = "UTC";
	/**
	 * Maps vector name to numeric id across samples. printData removes entries while iterating the
	 * key set; ConcurrentHashMap iterators are weakly consistent and do not throw
	 * ConcurrentModificationException when that happens.
	 */
	private ConcurrentHashMap<String,Integer> indexResultMap = new ConcurrentHashMap<>();
	/**
	 * Per-vector count of consecutive samples in which a network or fileSystem vector was absent.
	 * It is reset to 0 when the vector is seen again or deleted.
	 */
	private HashMap<String,Integer> occuranceCountVecMap = new HashMap<>();
	/**
	 * Absence threshold from -O. With 5, a vector that was seen and then is missing from five
	 * samples in a row is deleted on the fifth.
	 */
	private int maxVecPersistCount = 5;
	
	/**
	 * Server-mode constructor. It binds to the server connection and configures logging from that
	 * connection's monitor parameters; startMonitor later takes the socket's output stream.
	 */
	public cm_kubernetes_stats(Server server)
	{
		this.server = server;
		className = "cm_kubernetes_stats";
		debugLogfileName = "cm_kubernetes_stats_debug";
		errorLogfileName = "cm_kubernetes_stats_error";
		// Logging and parameter setup must follow the className and log file names set just above,
		// since those fields are assigned first.
		configureLogsAndParam(server.monParameters);
	}

	/**
	 * Standalone constructor used by main. With neither server nor executor set, closeMonitor ends
	 * the JVM.
	 */
	public cm_kubernetes_stats()
	{
		className = "cm_kubernetes_stats";
		debugLogfileName = "cm_kubernetes_stats_debug";
		errorLogfileName = "cm_kubernetes_stats_error";
		configureLogsAndParam(null);	
	}
	
	/**
	 * Executor-mode constructor. Command arguments and the end-of-test signal both come from the
	 * MonitorExecutor.
	 */
	public cm_kubernetes_stats(MonitorExecutor executor)
	{
		this.executor = executor;
		className = "cm_kubernetes_stats";
		debugLogfileName = "cm_kubernetes_stats_debug";
		errorLogfileName = "cm_kubernetes_stats_error";
		configureLogsAndParam(executor.getMonParameters());
	}	
		

	/**
	 * Performs one GET and returns the body as text. It returns an empty string on any failure: a
	 * bad URL, an I/O error, a non-200 status, or a connection that is not HTTP. Callers test for
	 * "" rather than null. KuberDataReader carries a copy of this logic for the pool threads.
	 */
	public String sendRequestToServer(String params)
	{
		cmonLog.debugLog(className, "sendRequestToServer", "", "", "Method called for request = " + params);
		int statusCode = 0;
		HttpURLConnection httpConn = null;
		String response = "";
		try
		{
			URL url = new URL(params);
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Making connection using URL = " + url.toString());
			URLConnection connection = null;
			
			// A non-empty proxy host routes the request through an HTTP proxy. The Authenticator
			// is installed JVM-wide with Authenticator.setDefault and answers only proxy
			// challenges. It returns null to server challenges, so server authentication relies on
			// the headers set below.
			if(proxyHost != null && !proxyHost.equals(""))
			{
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "ProxyIP is = " + proxyHost + ", Proxy Port is = " + proxyPort + ", Proxy Username = " + proxyUser);
				Authenticator.setDefault(new Authenticator()
				{
					@Override
					public PasswordAuthentication getPasswordAuthentication()
					{
						if(getRequestorType() != RequestorType.PROXY)
							return null;
						if(isEncryptedPassword)
							return new PasswordAuthentication(proxyUser, cmonUtils.decryptText(proxyPassword).toCharArray());
						else
							return new PasswordAuthentication(proxyUser, proxyPassword.toCharArray());
					}

				}); 
				// proxyPort is the number after ':' in -U, so -U proxy:3128 connects through host
				// proxy on port 3128.
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
				connection = (HttpURLConnection) url.openConnection(proxy);				
			}
			else
			{	
				connection = url.openConnection();
			}
			// Basic credentials are "user:password" Base64-encoded. For example, user a with
			// password b sends "Basic YTpi". getPassword decrypts the password first when -E was
			// given.
			if(userName != null && !userName.equals(""))
			{
				byte[] encStr = Base64.encodeBytesToBytes((userName + ":" + getPassword()).getBytes());//Converting the clear text username and password to Base64 encoded value
				connection.setRequestProperty("Authorization", "Basic " + new String(encStr));		
			}	
			
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Successfully connected using URL = " + url.toString());

			// setRequestProperty replaces an existing value for the same key. A token therefore
			// overrides the Basic header set above, and only one Authorization header is sent.
			if(KUBETOKEN != null)
				connection.setRequestProperty("Authorization", "Bearer" + ' ' + KUBETOKEN);//this is used in case of kub token is present
			// Caching is disabled so that each sample reads current data from the API server
			// instead of a stored copy.
			connection.setDoInput(true);
			connection.setUseCaches(false);
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Request send to following URL = " + params);

			String key;
			if (connection instanceof HttpURLConnection)
			{
				httpConn = (HttpURLConnection) connection;
				// Redirects are not followed. A 3xx reply therefore fails the status check below
				// and yields an empty response.
				httpConn.setInstanceFollowRedirects(false);
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Follow redirection = " + HttpURLConnection.getFollowRedirects());

				String headerName = "";
				// Reading a header field makes HttpURLConnection send the request, so every
				// request property must be set before this point. The Set-Cookie and
				// Backend-Location values are only logged.
				key = httpConn.getHeaderField("Set-Cookie");
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Cookie value in the response is (Set-Cookie header) = " + key);
				headerName = "Backend-Location";
				key = httpConn.getHeaderField(headerName);
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Backend-Location value in the response (Backend-Location header) = " + key);
				statusCode = httpConn.getResponseCode();

				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = " + statusCode);

				// Only 200 counts as success. Any other code logs a Critical event naming the URL
				// and returns the empty string to the caller.
				if (statusCode != 200) // Means response not good
				{
					cmonLog.errorLog(className, "sendRequestToServer", "", "", "bad response status code is = " + statusCode);
					logEvent("Critical", "bad Response code :" + statusCode + " from URL:" + params);
					return response;
				}
				else
				{
					cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = " + statusCode);
					InputStream is = connection.getInputStream();
					StringBuffer sBuf = new StringBuffer("");
					try
					{
					// The body is read in 1024-byte chunks until read returns -1, and each chunk
					// is decoded with the platform default charset. The finally block closes the
					// stream even if a read throws.
					byte[] tempData = new byte[1024];
					int readCount=0;

					while(true)
					{
						readCount = is.read(tempData);
						if(readCount==-1)
							break;

						sBuf.append(new String(tempData,0,readCount));
					}
					}
					finally
					{
						is.close();
					}
					// The whole body is returned as one string for getJSONObject to parse.
					response = sBuf.toString();
					cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response content is = " + response);
					return response;
				}	
			}	 
			return response;
		}
		catch (MalformedURLException e)
		{
			// A malformed URL raises a Critical event. Plain I/O errors are only logged. Any other
			// exception logs the status code reached so far and also raises a Critical event.
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "MalformedURLException is = " + e);
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "MalformedURLException - ", e);
			logEvent("Critical", "MalformedURLException :" + params);
			return response;
		}
		catch (IOException e)
		{
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ", e);
			return response;
		}
		catch (Exception e)
		{
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Unable to establish connection= :" + statusCode);
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ", e);
			logEvent("Critical", "Unable to establish connection to the url :" + params);
			return response;
		}
	}
		
	/**
	 * Loads the service-account token file into KUBETOKEN, dropping every '\n' byte, so a file
	 * holding "abc\n" yields "abc". Each byte becomes one char. If the file cannot be opened, the
	 * exception is logged and KUBETOKEN keeps its previous value. An error part-way through
	 * reading still stores what was read before it.
	 */
	private void setKubeToken()
	{
		cmonLog.debugLog(className, "setKubeToken", "", "", "method called.");
		try
		{
			File file = new File(kubeTokenPath);
			StringBuffer contents = new StringBuffer();
			InputStream is = new FileInputStream(file);
		
			try {
	            char temp;
	            // Reads one byte per call for as long as the stream reports bytes available.
	            while (is.available() > 0) {
	                temp = (char) is.read();
	                if (temp == '\n') {
	                	cmonLog.debugLogAlways(className, "setKubeToken", "", "", "New line found in token, hence skipping this line.");
	                } else {
	                	contents.append(temp);
	                }
	            }
	        }
			 catch (Exception e) {
				cmonLog.stackTraceLog(className, "setKubeToken", "", "", "Caught exception in read file ", e);
	        } finally {
	            is.close();
	        }
			// The token is stored even when empty. An empty file therefore gives a non-null token,
			// and runOnce proceeds with it.
			KUBETOKEN = contents.toString();
			cmonLog.debugLogAlways(className, "setKubeToken", "", "", "Token readed, length=" + KUBETOKEN.length());
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "setKubeToken", "", "", "Caught exception in getting kube token ", e);
		}
	}

	private void getMetricRequestURL()
	{
		cmonLog.debugLog(className, "getMetricRequestURL", "", "", "Method Called.");
		try
		{
			// Stats-type checks throughout ignore case, so -s IP behaves like -s ip.
			if(statsType.equalsIgnoreCase("ip") || statsType.equalsIgnoreCase("podsPerNode") || statsType.equalsIgnoreCase("podsPerNamespace"))
				baseURLPath = "https://" + hostIp + "/api/v1/pods";
			else
				baseURLPath = "https://" + hostIp + "/api/v1/nodes";
			cmonLog.debugLog(className, "getMetricRequestURL", "", "", "Url is - " + baseURLPath);
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "getMetricRequestURL", "", "", "Exception - ", e);
		}
	}
		
	/**
	 * Reports a usage error as two Critical events and then closes the monitor. Standalone,
	 * closeMonitor exits the JVM, but in server or executor mode this method returns and its
	 * caller keeps running.
	 */
	@Override
	public void usage(String msg)
	{
		cmonLog.errorLog(className, "usage", "", "", msg);
		logEvent("Critical", "Error: Usage - " + className + " -h <hostIp> -P <port> -s <Stats Type ex:- network/cluster/fileSystem/nodeStats/deploymentReplicas/ip> [-u username] [-p password] [-U proxyurl:ip -N proxyUserName -T proxyPassword] [ -L header/data] [ -i Interval in seconds] [-d - to enable debug log] [-f Kuber token file] [-X -prefix]");
		logEvent("Critical", "Error:" + msg);
		closeMonitor();
	}
	
	/**
	 * The sampling loop. It ensures a token and resolves the URL once, then repeatedly checks
	 * whether the test is over, runs printData, resets the node counter, checks the heartbeat and
	 * sleeps. Any exception escaping the loop logs a Critical event and closes the monitor.
	 */
	@Override
	public void runOnce()
	{
		cmonLog.debugLog(className, "runOnce", "", "", "Method called.");
		try
		{
			//check for kubeToken
			if(KUBETOKEN == null)
				setKubeToken();
			// A token given with -t skips the file read. If neither source produced a token, the
			// monitor closes before any request is made.
			if(KUBETOKEN == null)
			{
				closeMonitor();
				return;
			}
			
			getMetricRequestURL();
			while(true)
			{
				// isTestOver returning 1 for this test run and partition ends the loop before
				// another sample is taken.
				if(cmonUtils.isTestOver(strTestRun, partitionID) == 1 )
				{
					cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
					closeMonitor();
					return;
				}
				// One complete sample: the fetch, the data lines and any DELETE_VECTOR message.
				// printData catches its own exceptions, so a failed sample does not stop the loop.
				printData();
		
				// The counter is reset after printData, so each sample's node parsing counts
				// non-ready nodes from zero. printData has already read this sample's value by
				// this point.
				noRunningNodes = 0;
				// In server mode the heartbeat read decides whether to continue; in executor mode
				// isMonitorOver decides. Standalone, neither check runs, and only the test-over
				// check or an exception stops the loop.
				if(server != null)
				{
					if(server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED)
					{
						cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					}
				}	
				else if(executor != null && executor.isMonitorOver())
				{
					cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
					closeMonitor();
					return;	
				}
				cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
				// interval is passed to Thread.sleep, so it is in milliseconds, as produced from
				// -i by cmonUtils.ValidateInterval.
				Thread.sleep(interval);
			}		
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception - ", e);
			logEvent("Critical", "Not able to get data, please check the given url.");
			closeMonitor();
		}
	}

	/**
	 * Entry point when run by a server or executor. It takes the command string from the monitor
	 * parameters, splits it into arguments and parses them. It then either sends the header once
	 * or enters the sampling loop.
	 */
	@Override
	public void startMonitor()
	{
		cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
		try
		{
			String cmdArgs = null;
			// Only server mode binds outToClient to the client socket here. The executor path uses
			// just the executor's command arguments.
			if(server != null)
			{
				cmonLog.debugLog(className, "startMonitor", "", "", "Creating OutputStream Object and haveing clientSocket Output stream");
				os = server.clientSocket.getOutputStream();
				cmonLog.debugLog(className, "startMonitor", "", "", "DataOutputStream Object outToclient.");
				outToClient = new DataOutputStream(os);
				cmdArgs = server.monParameters.cmdArgs;
			}
			else
			{
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);			
				cmdArgs = executor.getMonParameters().cmdArgs;
			}
			// The single command string is split into an argv-style array so that Getopt in
			// parseOption can read it like a real command line.
			String arr[] = cmonUtils.convertStringTOStringArray(cmdArgs);
			parseOption(arr);
			// Print level comes from -L. The value header sends vector names once; any other value
			// runs the sampling loop.
			if(printLevel.equalsIgnoreCase("header"))
				printVector();
			else
				runOnce();
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
			logEvent("Critical", "exception to start the mOnitor");
			closeMonitor();
		}
	}

	/**
	 * Shuts down the request pool and then ends the monitor through the server or the executor.
	 * With neither set, it calls System.exit(0).
	 */
	@Override
	public void closeMonitor()
	{	

		cmonLog.debugLogAlways(className, "closeMonitor", "", "", "method called");		
		// shutdown stops new tasks without waiting for running ones. Calling closeMonitor more
		// than once skips this step once the pool is already shut down.
		if(threadExecuter != null && !threadExecuter.isShutdown())
			threadExecuter.shutdown();
		
		// Server mode ends the monitor thread registered under this test run.
		if (server != null)
		{
			cmonLog.debugLog(className, "closeMonitor", "",  "", "Going to stop monitor running as seperate thread.");
			server.endMonitorThread(strTestRun);
		}
		else if(executor  != null)
		{
			cmonLog.debugLogAlways(className, "closeMonitor", "",  "", "Going to stop monitor running as seperate thread.");
			executor.endMonitorThread();
		}
		else
		{
			cmonLog.debugLog(className, "closeMonitor", "",  "", "Going to stop monitor running from main method.");
			System.exit(0);
		}
	}
	
	
	/**
	 * Header mode. It fetches the current elements once, assigns each vector an id and sends one
	 * line of space-separated '<id>:<name>' pairs ending in a newline, then closes the monitor.
	 * For example, with prefix P, separator S and one node n in region r and zone z, nodeStats
	 * sends "0:PSrSzSn \n" on a fresh instance. ip sends only a warning line, and parseOption
	 * refuses header mode for cluster.
	 */
	private void printVector()
	{
		cmonLog.debugLog(className, "printVector", "", "", "Method Called.");
		try
		{
			// Header mode always rereads the token file, even when -t supplied a token. If the
			// file can be read, its contents replace the -t value.
			setKubeToken();
			if(KUBETOKEN == null)
				closeMonitor();
			
			getMetricRequestURL();
			Set<KubernetesNodeStats> nodeSet = null;
			Set<KubernetesPodStats> otherSet = null;
			HashMap<String, ArrayList<Integer>> podsPerElementMap = null;
			
			// ip and the pods-per types read pods, and all others read nodes. This split matches
			// getMetricRequestURL, which has already pointed baseURLPath at the matching endpoint.
			if(statsType.equalsIgnoreCase("ip"))
				otherSet = getIpAndNameFromPodUrl();
			else if(statsType.equalsIgnoreCase("podsPerNamespace") || statsType.equalsIgnoreCase("podsPerNode"))
				podsPerElementMap = getPodsPerElement();
			else
				nodeSet = getInternalIpFromNodeUrl();
			// All three being null means nothing usable came back from baseURLPath. This is
			// reported as a Critical event and the monitor is closed.
			if(nodeSet == null && otherSet == null && podsPerElementMap == null)
			{
				cmonLog.errorLog(className, "printVector", "", "", "Unable to get running node from url = " + baseURLPath);
				logEvent("Critical", "No data found that starts with given URL - " + baseURLPath);
				closeMonitor();
			}

			StringBuffer vectorData = new StringBuffer();
			if(statsType.equalsIgnoreCase("nodeStats"))
			{
				for(KubernetesNodeStats nodeStats : nodeSet)
				{	
					String vectorName = "";
					String nodeName = nodeStats.getNodeName();
					String regionName = nodeStats.getRegionName();
					String zoneName = nodeStats.getZoneName();
					// The prefix is prepended only when it is non-empty and not NOPREFIX. The name
					// is prefix, region, zone and node joined by strVectorSeparator.
					if(vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX"))
						vectorName = vecPrefix + strVectorSeparator + regionName + strVectorSeparator + zoneName + strVectorSeparator + nodeName;
					else
						vectorName = regionName + strVectorSeparator + zoneName + strVectorSeparator + nodeName;
					// containsKey followed by put keeps an existing id, so repeated names in one
					// run reuse their first id.
					if(!indexResultMap.containsKey(vectorName))
					{
						// vecSeqID++ stores the current value and then advances it, so the first
						// vector gets 0 and the second gets 1.
						indexResultMap.put(vectorName, vecSeqID++);
					}				
					vectorData.append(indexResultMap.get(vectorName) + ":" + vectorName + " ");				
				}	
			}	
			else if(statsType.equalsIgnoreCase("fileSystem"))
			{
				// For fileSystem, the per-node summaries are merged into one list of container
				// entries. Names are region, zone, node, namespace, pod and container, in that
				// order.
				ArrayList<KuberContainerFSstats> fileSystemList = (ArrayList<KuberContainerFSstats>) getAllNodesData(nodeSet);
				if(fileSystemList == null || fileSystemList.size() == 0)
				{
					cmonLog.errorLog(className, "printVector", "", "", "Unable to get Container FS stats  = " + baseURLPath);
					logEvent("Critical", "No data found that starts with given Container list- " + fileSystemList);
					closeMonitor();
				}	
				for(KuberContainerFSstats KuberPdFSstats : fileSystemList)
				{
					String vectorName = KuberPdFSstats.getRegionName() + strVectorSeparator + KuberPdFSstats.getZoneName() + strVectorSeparator + KuberPdFSstats.getNodeName() + strVectorSeparator + KuberPdFSstats.getNameSpace() + strVectorSeparator + KuberPdFSstats.getPodName() + strVectorSeparator + KuberPdFSstats.getContainerName();
					if(vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX"))
						vectorName = vecPrefix + strVectorSeparator + vectorName;
					if(!indexResultMap.containsKey(vectorName))
					{
						indexResultMap.put(vectorName, vecSeqID++);
					}				
					vectorData.append(indexResultMap.get(vectorName) + ":" + vectorName + " ");
								
				}
			}	
			else if(statsType.equalsIgnoreCase("deploymentReplicas"))
			{
				// Deployment keys are already namespace and deployment name joined by the
				// separator, as built in setKuberDeploymentReplicas.
				HashMap<String, ArrayList<Integer>> deploymentRepList = (HashMap<String, ArrayList<Integer>>) getAllNodesData(nodeSet);
				if(deploymentRepList.size() == 0)
				{
					cmonLog.errorLog(className, "printVector", "", "", "Unable to get any replicas stats  = " + baseURLPath);
					logEvent("Critical", "No data found for any replicas stats");
					closeMonitor();
				}	

				for(Map.Entry<String,ArrayList<Integer>> repList : deploymentRepList.entrySet())
				{
					String vectorName = repList.getKey();
					if(vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX"))
						vectorName = vecPrefix + strVectorSeparator + vectorName;
					if(!indexResultMap.containsKey(vectorName))
					{
						indexResultMap.put(vectorName, vecSeqID++);
					}				
					vectorData.append(indexResultMap.get(vectorName) + ":" + vectorName + " ");			
				}
			}	
			else if(statsType.equalsIgnoreCase("ip"))
			{
				vectorData.append("Warning: No vectors.\n");					
			}	
			else if(statsType.equalsIgnoreCase("podsPerNamespace") || statsType.equalsIgnoreCase("podsPerNode"))
			{
				// Keys come from parsePodsPerElement. They already hold region, zone and namespace
				// or node name, and for podsPerNamespace they include the region-wide OverAll
				// keys.
				for(String vectorName : podsPerElementMap.keySet())
				{	
						
						if(vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX"))
							vectorName = vecPrefix + strVectorSeparator + vectorName;
							
						if(!indexResultMap.containsKey(vectorName))
						{
							indexResultMap.put(vectorName, vecSeqID++);
						}				
						vectorData.append(indexResultMap.get(vectorName) + ":" + vectorName + " ");
				}	
			}
			else
			{
				// The remaining header type is network, with one vector per pod: region, zone,
				// node, namespace and pod.
				ArrayList<KuberPodNetworkStats> networkList = (ArrayList<KuberPodNetworkStats>) getAllNodesData(nodeSet);
				if(networkList == null || networkList.size() == 0)
				{
					cmonLog.errorLog(className, "printVector", "", "", "Unable to get Network stats  = " + baseURLPath);
					logEvent("Critical", "No data found that starts with given network list- " + networkList);
					closeMonitor();
				}	
				for(KuberPodNetworkStats KuberPdNtwkstats : networkList)
				{
					String vectorName = KuberPdNtwkstats.getRegionName() + strVectorSeparator + KuberPdNtwkstats.getZoneName() + strVectorSeparator + KuberPdNtwkstats.getNodeName() + strVectorSeparator + KuberPdNtwkstats.getNameSpace() + strVectorSeparator + KuberPdNtwkstats.getPodName();
					if(vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX"))
						vectorName = vecPrefix + strVectorSeparator + vectorName;
					if(!indexResultMap.containsKey(vectorName))
					{
						indexResultMap.put(vectorName, vecSeqID++);
					}				
					vectorData.append(indexResultMap.get(vectorName) + ":" + vectorName + " ");					
				}	
			}	
			
			// A single trailing newline ends the header record after the last space-separated
			// pair.
			vectorData.append('\n');
			cmonLog.debugLog(className, "printVector", "", "", "Vector is: " + vectorData.toString());
			// The whole header goes out in one sendData call, after which the monitor closes
			// instead of polling.
			sendData(vectorData.toString());
			closeMonitor();
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "printVector", "", "", "Connection closed by Netstorm -", e);
			logEvent("Critical", "Connection closed by netstorm");
			closeMonitor();
		}
	}
	

	/**
	 * Produces one sample. It fetches elements for the stats type and sends one
	 * '<id>:<vector>|<values>' line per element, or a single unnamed line for cluster. It records
	 * each vector seen in allKeysMap and finally reports vectors that vanished as DELETE_VECTOR.
	 * Exceptions are logged as a Critical event, and runOnce continues with the next sample.
	 */
	private void printData()
	{
		cmonLog.debugLog(className, "printData", "", "", "Method Called.");
		try
		{
			Set<KubernetesNodeStats> nodeSet = null;
			Set<KubernetesPodStats> podSet = null;
			HashMap<String, ArrayList<Integer>> podsPerElementMap = null;
			
			// The fetch mirrors printVector: pods for ip, pods plus nodes for the pods-per types,
			// and nodes for everything else, including cluster.
			if(statsType.equalsIgnoreCase("ip"))
				podSet = getIpAndNameFromPodUrl();
			else if(statsType.equalsIgnoreCase("podsPerNamespace") || statsType.equalsIgnoreCase("podsPerNode"))
				podsPerElementMap = getPodsPerElement();
			else
				nodeSet = getInternalIpFromNodeUrl();
			// All three being null means nothing was fetched. The event is logged and the monitor
			// is closed.
			if(nodeSet == null && podSet == null && podsPerElementMap == null)
			{
				cmonLog.errorLog(className, "printData", "", "", "Unable to get running node from url = " + baseURLPath);
				logEvent("Critical", "No data found that starts with given URL - " + baseURLPath);
				closeMonitor();
			}

			// Vector names seen in this sample. Only presence matters, so every value is an empty
			// string. The map is compared against indexResultMap at the end to find vanished
			// vectors.
			HashMap<String,String> allKeysMap = new HashMap<String,String>();
			if(statsType.equalsIgnoreCase("nodeStats"))
			{
				for(KubernetesNodeStats nodeStats : nodeSet)
				{	
					String nodeName = nodeStats.getNodeName();
					String regionName = nodeStats.getRegionName();
					String zoneName = nodeStats.getZoneName();
					String vectorName = regionName + strVectorSeparator + zoneName + strVectorSeparator + nodeName;				
					if(vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX"))
						vectorName = vecPrefix + strVectorSeparator + vectorName;
					if(!indexResultMap.containsKey(vectorName))
					{
						indexResultMap.put(vectorName, vecSeqID++);
					}
					// Recording the name here is what protects the vector from the deletion pass
					// at the end of this sample.
					if(allKeysMap.get(vectorName)==null)
						allKeysMap.put(vectorName, "");
					
					// nodeStats.printResult supplies the values after the '|'. Each vector is sent
					// as its own newline-terminated record.
					sendData(indexResultMap.get(vectorName) + ":" + vectorName + "|" + nodeStats.printResult() + "\n");				
				}	
			}	
			else if(statsType.equalsIgnoreCase("network"))
			{
				// Network data is collected from every node's stats summary in parallel by
				// getAllNodesData, then sent one pod per line.
				ArrayList<KuberPodNetworkStats> networkList = (ArrayList<KuberPodNetworkStats>) getAllNodesData(nodeSet);
				if(networkList == null || networkList.size() == 0)
				{
					cmonLog.errorLog(className, "printData", "", "", "Unable to get Network stats  = " + baseURLPath);
					logEvent("Critical", "No data found that starts with given network list- " + networkList);
					closeMonitor();
				}
				for(KuberPodNetworkStats KuberPdNtwkstats : networkList)
				{
					String vectorName = KuberPdNtwkstats.getRegionName() + strVectorSeparator + KuberPdNtwkstats.getZoneName() + strVectorSeparator + KuberPdNtwkstats.getNodeName() + strVectorSeparator+ KuberPdNtwkstats.getNameSpace() + strVectorSeparator+ KuberPdNtwkstats.getPodName();				
					if(vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX"))
						vectorName = vecPrefix + strVectorSeparator + vectorName;
					if(!indexResultMap.containsKey(vectorName))
					{
						indexResultMap.put(vectorName, vecSeqID++);
					}
					if(allKeysMap.get(vectorName)==null)
						allKeysMap.put(vectorName, "");
					sendData(indexResultMap.get(vectorName) + ":" + vectorName + "|" +  KuberPdNtwkstats.printResult() + "\n");					
				}	
			}	
			else if(statsType.equalsIgnoreCase("fileSystem"))
			{
				ArrayList<KuberContainerFSstats> fileSystemList = (ArrayList<KuberContainerFSstats>) getAllNodesData(nodeSet);
				if(fileSystemList == null || fileSystemList.size() == 0)
				{
					cmonLog.errorLog(className, "printData", "", "", "Unable to get Container FS stats  = " + baseURLPath);
					logEvent("Critical", "No data found that starts with given Container list- " + fileSystemList);
					closeMonitor();
				}	
				for(KuberContainerFSstats KuberPdFSstats : fileSystemList)
				{
					String vectorName = KuberPdFSstats.getRegionName() + strVectorSeparator + KuberPdFSstats.getZoneName() + strVectorSeparator + KuberPdFSstats.getNodeName() + strVectorSeparator+ KuberPdFSstats.getNameSpace() + strVectorSeparator + KuberPdFSstats.getPodName() + strVectorSeparator + KuberPdFSstats.getContainerName();				
					if(vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX"))
						vectorName = vecPrefix + strVectorSeparator + vectorName;
					if(!indexResultMap.containsKey(vectorName))
					{
						indexResultMap.put(vectorName, vecSeqID++);
					}
					if(allKeysMap.get(vectorName)==null)
						allKeysMap.put(vectorName, "");
					sendData(indexResultMap.get(vectorName) + ":" + vectorName + "|" +  KuberPdFSstats.printResult() + "\n");
				}	
			}	
			else if(statsType.equalsIgnoreCase("deploymentReplicas"))
			{
				HashMap<String, ArrayList<Integer>> deploymentRepList = (HashMap<String, ArrayList<Integer>>) getAllNodesData(nodeSet);			
				if(deploymentRepList.size() == 0)
				{
					cmonLog.errorLog(className, "printData", "", "", "Unable to get any replicas stats  = " + baseURLPath);
					logEvent("Critical", "No data found for any replicas stats");
					closeMonitor();
				}	

				for(Map.Entry<String,ArrayList<Integer>> repList : deploymentRepList.entrySet())
				{
					// Deployment vectors get one line per namespace-and-name key, followed by four
					// replica counts taken from the list built in setKuberDeploymentReplicas.
					String vectorName = repList.getKey();
					ArrayList<Integer> repValuesList = repList.getValue();
					if(vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX"))
						vectorName = vecPrefix + strVectorSeparator + vectorName;
					if(!indexResultMap.containsKey(vectorName))
					{
						indexResultMap.put(vectorName, vecSeqID++);
					}
					if(allKeysMap.get(vectorName)==null)
						allKeysMap.put(vectorName, "");
					sendData(indexResultMap.get(vectorName) + ":" + vectorName + "|" + repValuesList.get(0) + " " + repValuesList.get(1) + " " + repValuesList.get(3) + " " + repValuesList.get(2) + "\n");			
				}
			}	
			else if(statsType.equalsIgnoreCase("ip"))
			{
				// ip vectors include the node creation time, so node metadata is fetched on every
				// sample. Without it, no ip lines are sent and the deletion pass is skipped for
				// that sample.
				HashMap<String,String> nodeNameTimeMap = getNodeNameTimeMap();
				if(nodeNameTimeMap == null)
				{
					cmonLog.errorLog(className, "printData", "", "", "nodeTimeMap is null hence returning. ");
					return;
				}
				for(KubernetesPodStats podStats : podSet)
				{	
					String nodeName = podStats.getNodeName();
					// Pods whose node is missing from the creation-time map are skipped. They are
					// then absent from allKeysMap and are deleted by the pass below.
					if(nodeNameTimeMap.get(nodeName) == null)
					{
						cmonLog.errorLog(className, "printData", "", "","Node name = " + nodeName + " not found in nodeTimemap = " + nodeNameTimeMap);
						continue;
					}
					String nodeStartTime = nodeNameTimeMap.get(nodeName);
					// The ip vector combines node creation time, node IP, node name, pod start
					// time, pod IP, pod name and container id. A restarted pod or a new container
					// therefore produces a new vector.
					String vectorName = nodeStartTime + strVectorSeparator + podStats.getNodeIp() + strVectorSeparator + podStats.getNodeName() + strVectorSeparator + podStats.getPodStartTimeStamp()  + strVectorSeparator + podStats.getPodIp() + strVectorSeparator + podStats.getPodName() + strVectorSeparator + podStats.getContainerId();				
					if(vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX"))
						vectorName = vecPrefix + strVectorSeparator + vectorName;
					if(!indexResultMap.containsKey(vectorName))
					{
						indexResultMap.put(vectorName, vecSeqID++);
					}
					if(allKeysMap.get(vectorName)==null)
						allKeysMap.put(vectorName, "");
					sendData(indexResultMap.get(vectorName) + ":" + vectorName + "|" + podStats.printResult() + "\n");				
				}	
			}
			else if(statsType.equalsIgnoreCase("podsPerNamespace") || statsType.equalsIgnoreCase("podsPerNode"))
			{
				for(String vectorName : podsPerElementMap.keySet())
				{	
						ArrayList<Integer> podCounts = podsPerElementMap.get(vectorName);
						// total sums the five phase counts. For example, running 6, succeeded 1,
						// pending 2, failed 1 and unknown 0 give a total of 10.
						int total = podCounts.get(0)+podCounts.get(1)+podCounts.get(2)+podCounts.get(3)+podCounts.get(4);
						if(vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX"))
							vectorName = vecPrefix + strVectorSeparator + vectorName;
							
						if(!indexResultMap.containsKey(vectorName))
						{
							indexResultMap.put(vectorName, vecSeqID++);
						}
						if(allKeysMap.get(vectorName)==null)
							allKeysMap.put(vectorName, "");
						
						double pendingPercent = 0;
						double failedPercent = 0;
						// Percentages stay 0 when a key has no counted pods, which avoids dividing
						// by zero. In the example, pending is 2/10 × 100 = 20 and failed is 10.
						if(total > 0)
						{
							pendingPercent = (((double) podCounts.get(2)/total) * 100);
							failedPercent = (((double) podCounts.get(3)/total) * 100);
						}	
						// Values are sent in this order: total, running, succeeded, pending,
						// failed, pending %, failed %, unknown. The example sends 10 6 1 2 1, then
						// 20 and 10 formatted by Utils.fmtDouble, then 0.
						sendData(indexResultMap.get(vectorName) + ":" + vectorName + "|" + total + " " + podCounts.get(0) + " " + podCounts.get(1) + " " + podCounts.get(2) + " " + podCounts.get(3) + " " + Utils.fmtDouble(pendingPercent) + " " + Utils.fmtDouble(failedPercent) + " " + podCounts.get(4) + "\n");
				}	
			}
			else
			{
				// The remaining type is cluster: one unnamed line with node count, non-ready
				// nodes, running, succeeded, pending, failed and unknown pods, and total
				// containers. noRunningNodes was filled by parseNodesIP earlier in this call. No
				// vectors are recorded for this type.
				int counters[] = (int[]) getAllNodesData(nodeSet);			
				if(counters == null)
				{
					cmonLog.errorLog(className, "printData", "", "", "Unable to get cluster stats  = " + baseURLPath);
					logEvent("Critical", "No data found that starts with given network list- " + counters);
					closeMonitor();
				}	
				sendData(counters[0] + " " + noRunningNodes + " " + counters[1] + " " + counters[2] + " " + counters[3] + " " + counters[4] + " " + counters[5] + " " + counters[6] + "\n");
			}	
			
			Set<String> nvVecKeys = indexResultMap.keySet();	
			StringBuffer deleteVectorBuf = new StringBuffer();
			// network and fileSystem tolerate gaps. A missing vector's counter grows with each
			// absent sample, and the vector is deleted only when the counter reaches
			// maxVecPersistCount. Trace with 5: seen gives 0, then absent samples give 1, 2, 3, 4,
			// 5, and the fifth deletes it and resets the counter.
			if(statsType.equalsIgnoreCase("network") || statsType.equalsIgnoreCase("filesystem"))
			{
				for(String tempKey : nvVecKeys)
				{
					if(allKeysMap.get(tempKey) == null)
					{
						// A vector with no counter yet starts at 0 on its first absence, so it
						// survives one more sample than a vector that had been seen.
						if(occuranceCountVecMap.get(tempKey) == null)
							occuranceCountVecMap.put(tempKey, 0);
						else
							occuranceCountVecMap.put(tempKey, occuranceCountVecMap.get(tempKey)+1);
					}	
					else
						occuranceCountVecMap.put(tempKey, 0);
					
					if(allKeysMap.get(tempKey) == null && occuranceCountVecMap.get(tempKey) >= maxVecPersistCount)
					{
						cmonLog.debugLog(className, "printData", "", "","key=" + tempKey + ",Not found in current vector max occurance count=" + occuranceCountVecMap.get(tempKey) + "So sending delete vector.");
						deleteVectorBuf.append(indexResultMap.get(tempKey)).append(":").append(tempKey).append(" ");	
						// Removing the id means that if the vector reappears later, it gets a
						// fresh id from vecSeqID.
						indexResultMap.remove(tempKey);
						occuranceCountVecMap.put(tempKey, 0);//if present then make this 0
					}
				}	
			}	
			else
			{
				// Every other type deletes a vector in the first sample it is missing from.
				for(String tempKey : nvVecKeys)
				{
					if(allKeysMap.get(tempKey) == null)
					{
						deleteVectorBuf.append(indexResultMap.get(tempKey)).append(":").append(tempKey).append(" ");	
						indexResultMap.remove(tempKey);
					}
				}		
			}	
			
			// All deleted vectors are sent together as one 'DELETE_VECTOR|<id>:<name> ...' line,
			// after the sample's data lines.
			if(!deleteVectorBuf.toString().equals(""))//send delete vector to NS
			{
				String deleteVectorMsg = "DELETE_VECTOR|" + deleteVectorBuf.toString() + '\n';
				cmonLog.debugLogAlways(className, "printData", "", "","Sending Delete Vector Message to NS/NDE = " + deleteVectorMsg);
				sendData(deleteVectorMsg);
			}
		}
		catch (Exception e)
		{
			cmonLog.debugLog(className, "printData", "", "","exception occured in printing attributes.");
			cmonLog.stackTraceLog(className, "printData", "", "", "Exception - ", e);
			logEvent("Critical", "Not able to generate data, please check the given url.");
		}
	}

	/**
	 * Maps each node name to its metadata.creationTimestamp string from the node list, so node n
	 * created at time t gives n→t. It returns null on an empty response, non-JSON text, a missing
	 * items key or any parse error, and printData then skips the ip sample.
	 */
	private HashMap<String,String> getNodeNameTimeMap()
	{
		cmonLog.debugLog(className, "getNodeNameTimeMap", "", "", "method called.");
		HashMap<String,String> nodeNameTimeMap = new HashMap<>();
		try
		{
			// The nodes URL is built here because baseURLPath points at pods for the ip type.
			String url = "https://" + hostIp + "/api/v1/nodes";
			String response = sendRequestToServer(url);
			if("".equals(response))
				return null;

			JSONObject json = getJSONObject(response);
			if(json == null)
			{
				cmonLog.errorLog(className, "getInternalIpFromNodeUrl", "", "", "Response is not in JSON format.");
				return null;
			}
			if(!json.containsKey("items"))
			{
				cmonLog.errorLog(className, "getNodeNameTimeMap", "", "", "response is invalid for url = " + url + " response = " + json);
				return null;
			}
			
			JSONArray itemsList = (JSONArray) json.get("items");
			for (Iterator iterator = itemsList.iterator(); iterator.hasNext();)
			{
				JSONObject obj = (JSONObject) iterator.next();
				JSONObject metaData = (JSONObject) obj.get("metadata");
				// A node item without metadata, name or creationTimestamp throws here, and the
				// whole map is discarded as null.
				String nodeName = metaData.get("name").toString();
				String creationTime = metaData.get("creationTimestamp").toString();
				nodeNameTimeMap.put(nodeName, creationTime);
			}	
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "getNodeNameTimeMap", "", "", "Exception in parsing node response ", e);
			return null;
		}	
		cmonLog.debugLog(className, "getNodeNameTimeMap", "", "", "Node time map = " + nodeNameTimeMap);
		return nodeNameTimeMap;
	}



	/**
	 * Turns one node's stats summary into container entries appended to fileSystemList. The node's
	 * region and zone are looked up in nodeList, and without both the whole node is skipped. Pods
	 * lacking podRef, name, namespace or containers are skipped. Each container gets rootfs
	 * available and capacity bytes in MB, plus free and total inodes. An exception stops
	 * processing of this node but keeps the entries already added.
	 */
	private void setKuberContainerFSStats(JSONObject json, ArrayList<KuberContainerFSstats> fileSystemList, Set<KubernetesNodeStats> nodeList)
	{
		cmonLog.debugLog(className, "setKuberContainerFSStats", "", "", "method called. where node list  = " + nodeList.toString());
		try
		{
			JSONObject nodeJSONObj = (JSONObject) json.get("node");
			String nodeName = nodeJSONObj.get("nodeName").toString();
			String regionName = "";
			String zoneName = "";
			
			// Entries with a null node name are skipped so that equals is never called on null.
			// The first match wins.
			if(nodeList != null && nodeList.size() > 0)
			{	
				for(KubernetesNodeStats nodeStats : nodeList)
				{
					if(nodeStats.getNodeName() == null)
						continue;
					
					if(nodeStats.getNodeName().equals(nodeName))
					{
						regionName = nodeStats.getRegionName();
						zoneName = nodeStats.getZoneName();
						cmonLog.debugLog(className, "setKuberContainerFSStats", "", "", "node name = " + nodeName + " belongs to region = " + regionName + " where zone is = " + zoneName);
						break;
					}	
				}	
			}		
			
			// Both labels are required because every fileSystem vector name starts with region and
			// zone.
			if(regionName.equals("") || zoneName.equals(""))
			{
				cmonLog.errorLog(className, "setKuberContainerFSStats", "", "", "no region and zone found for node name = " + nodeName + " hence excluding furthur processing for this node.");
				return;
			}
			
			// Each element of pods carries a podRef and a containers array; missing parts make the
			// loop skip that pod.
			JSONArray podList = (JSONArray) json.get("pods");
			cmonLog.debugLog(className, "setKuberContainerFSStats", "", "","Number of pods:- " + podList.size() + " in node - " + nodeName);
			for (Iterator iterator = podList.iterator(); iterator.hasNext();)
			{
				JSONObject containerObj = (JSONObject) iterator.next();
				String podName = null;
				String namespace = null;
				JSONArray containerList = null;
				
				JSONObject podRefJSONObj = null;
				if(containerObj.get("podRef") != null)
					podRefJSONObj = (JSONObject) containerObj.get("podRef");
				else
					continue;
				
				if(podRefJSONObj.get("name") != null)
					podName = podRefJSONObj.get("name").toString();
				else
					continue;
				
				if(podRefJSONObj.get("namespace") != null)
					namespace = podRefJSONObj.get("namespace").toString();
				else
					continue;
				
				if(containerObj.get("containers") != null)
					containerList = (JSONArray) containerObj.get("containers");
				else
					continue;

				// One KuberContainerFSstats is created per container, so a pod with three
				// containers adds three entries.
				int numOfContainers = containerList.size();
				cmonLog.debugLog(className, "setKuberContainerFSStats", "", "", "Number of containers are- " + numOfContainers + " in pod : - " + podName);
				for (Iterator iterator2 = containerList.iterator(); iterator2.hasNext();)
				{
					KuberContainerFSstats KuberContFSstats = new KuberContainerFSstats();
					JSONObject os = (JSONObject) iterator2.next();
					KuberContFSstats.setRegionName(regionName);
					KuberContFSstats.setZoneName(zoneName);
					KuberContFSstats.setNodeName(nodeName);
					KuberContFSstats.setNameSpace(namespace);
					KuberContFSstats.setPodName(podName);
					KuberContFSstats.setContainerName(os.get("name").toString());
					JSONObject rootFS = (JSONObject) os.get("rootfs");

					// getByteToMB divides by 1048576, so an availableBytes value of 2147483648 is
					// stored as 2048.0.
					double availableByteInMB = getByteToMB(Utils.getDoubleValueFromObject(rootFS.get("availableBytes").toString()));
					KuberContFSstats.setAvailableBytes(availableByteInMB);

					double capacityInMB = getByteToMB(Utils.getDoubleValueFromObject(rootFS.get("capacityBytes").toString()));
					KuberContFSstats.setCapacityBytes(capacityInMB);

					// Inode counts are stored without scaling.
					double inodesFree = Utils.getDoubleValueFromObject(rootFS.get("inodesFree").toString());
					KuberContFSstats.setInodesFree(inodesFree);

					double inodes = Utils.getDoubleValueFromObject(rootFS.get("inodes").toString());
					KuberContFSstats.setInodes(inodes);	             

					fileSystemList.add(KuberContFSstats);
				}
			}
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "setKuberContainerFSStats", "", "", "Caught Exception json obj =" +  json.toJSONString(), e);
		}
	}

	/**
	 * Reads the deployments list and puts one replica-count list per deployment into
	 * deploymentRepList, keyed by namespace and name joined with the separator. Items without
	 * metadata are skipped. Counts come from status.replicas, availableReplicas and
	 * updatedReplicas, parsed with Utils.getIntValueFromObject. Any exception ends the scan,
	 * keeping the deployments already stored.
	 */
	private void setKuberDeploymentReplicas(JSONObject json, HashMap<String, ArrayList<Integer>> deploymentRepList)
	{
		cmonLog.debugLog(className, "setKuberDeploymentReplicas", "", "", "method called.");
		try
		{
			JSONArray deploymentsArray = (JSONArray) json.get("items");
			cmonLog.debugLog(className, "setKuberDeploymentReplicas", "", "","Number of all deployments- " + deploymentsArray.size() );
			for (Iterator iterator = deploymentsArray.iterator(); iterator.hasNext();)
			{
				JSONObject deploymentJSONOBj = (JSONObject) iterator.next();
				// Items without metadata are skipped because the key is built from metadata.name
				// and metadata.namespace.
				if(!deploymentJSONOBj.containsKey("metadata"))
					continue;
				String replicaName = ((JSONObject) deploymentJSONOBj.get("metadata")).get("name").toString();
				String podNameSpace = ((JSONObject) deploymentJSONOBj.get("metadata")).get("namespace").toString();
				// Joining namespace and name keeps same-named deployments in different namespaces
				// apart.
				String nameSpaceAndReplicaName = podNameSpace + strVectorSeparator + replicaName;
				cmonLog.debugLog(className, "setKuberDeploymentReplicas", "", "", "Replica Name getting as: - " + replicaName + " and pod name space = " + podNameSpace);
				ArrayList<Integer> repList = new ArrayList<Integer>(4);
				repList.add(0, 0);//desiredCnt
				repList.add(1, 0);//avlCnt
				repList.add(2, 0);//updateCnt
				repList.add(3,0);//unavlCnt
				
				if(deploymentJSONOBj.containsKey("status"))
				{
					JSONObject statusJSONOBJ = (JSONObject) deploymentJSONOBj.get("status");
					if(statusJSONOBJ.containsKey("replicas"))
					{
						String desiredCnt = statusJSONOBJ.get("replicas").toString();
						cmonLog.debugLog(className, "setKuberDeploymentReplicas", "", "", "Number of desired replicas-  " + desiredCnt);
						repList.add(0, Utils.getIntValueFromObject(desiredCnt));
					}
					if(statusJSONOBJ.containsKey("availableReplicas"))
					{
						String availableCnt = statusJSONOBJ.get("availableReplicas").toString();
						cmonLog.debugLog(className, "setKuberDeploymentReplicas", "", "", "Number of available replicas-  " + availableCnt);
						repList.add(1, Utils.getIntValueFromObject(availableCnt));
					}
					if(statusJSONOBJ.containsKey("updatedReplicas"))
					{
						String updateCnt = statusJSONOBJ.get("updatedReplicas").toString();
						cmonLog.debugLog(className, "setKuberDeploymentReplicas", "", "", "Number of updated replicas-  " + updateCnt);
						repList.add(2, Utils.getIntValueFromObject(updateCnt));
					}	
				}	
				
				int unavlCnt = 0;
				try
				{
					// The difference of the first two entries is clamped at 0, so values 3 and 5
					// give 0 rather than −2.
					unavlCnt = repList.get(0) - repList.get(1);
					if(unavlCnt < 0)
						unavlCnt = 0;
				}
				catch (Exception e)
				{
					cmonLog.stackTraceLog(className, "setKuberDeploymentReplicas", "", "", "Getting  Exception: - ", e);
				}	
				cmonLog.debugLog(className, "setKuberDeploymentReplicas", "", "", "Number of unavailable replicas-  " + unavlCnt);
				repList.add(3, unavlCnt);
				// put replaces any earlier list under the same key. The identical deployment lists
				// fetched once per node therefore collapse to one entry per deployment.
				deploymentRepList.put(nameSpaceAndReplicaName, repList);			
			}	
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "setKuberDeploymentReplicas", "", "", "Caught Exception", e);	
		}	
	}

	private double getByteToGB(double byteVal)
	{
		return (byteVal/(1024*1024))/1024;
	}
	
	/**
	 * Converts bytes to mebibytes: 1048576 gives 1.0 and 536870912 gives 512.0.
	 */
	private double getByteToMB(double byteVal)
	{
		return (byteVal/(1024*1024));
	}
	
	private void setKuberClusterStats(JSONObject json, int[] counters)
	{
		cmonLog.debugLog(className, "setKuberClusterStats", "", "", "method called.");	
		try
		{
			JSONArray podList = (JSONArray) json.get("items");
			String podStatus = null;
			JSONArray containerStatuses = null;
			JSONObject metaDataObj = null;
			
			for (Iterator iterator = podList.iterator(); iterator.hasNext();)
			{
					JSONObject os = (JSONObject) iterator.next();
					metaDataObj = (JSONObject) os.get("status");
					podStatus = metaDataObj.get("phase").toString();
					if("Running".equalsIgnoreCase(podStatus))
						counters[1]++;
					else if("Succeeded".equalsIgnoreCase(podStatus))
						counters[2]++;
					else if("Pending".equalsIgnoreCase(podStatus))
						counters[3]++;
					else if("Failed".equalsIgnoreCase(podStatus))
						counters[4]++;
					else if("Unknown".equalsIgnoreCase(podStatus))
						counters[5]++;
			
					if(metaDataObj.containsKey("containerStatuses"))
					{
						containerStatuses = (JSONArray)metaDataObj.get("containerStatuses");
						counters[6] = counters[6] + containerStatuses.size();
					}	
			}
			cmonLog.debugLog(className, "setKuberClusterStats", "", "", "Number of running pods:- " + counters[1]);
			cmonLog.debugLog(className, "setKuberClusterStats", "", "", "Total containers in list - " + counters[6]);
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "setKuberClusterStats", "", "", "Caught Exception", e);
		}
	}

	/**
	 * Turns one node's stats summary into one network entry per pod, appended to networkList. The
	 * node's region and zone come from nodeList, and without both the node is skipped. Each entry
	 * gets pod name and namespace, uptime in hours and four network figures. An exception stops
	 * this node's processing but keeps the entries already added.
	 */
	private void setPodNetworkStats(JSONObject json, ArrayList<KuberPodNetworkStats> networkList, Set<KubernetesNodeStats> nodeList)
	{
		cmonLog.debugLog(className, "setPodNetworkStats", "", "", "method called.");
		try
		{
			JSONObject nodeJSONObj = (JSONObject) json.get("node");
			String nodeName = nodeJSONObj.get("nodeName").toString();
			String regionName = "";
			String zoneName = "";
			// Node names are matched ignoring case here, whereas the fileSystem path uses exact
			// equals. The first match wins.
			for(KubernetesNodeStats nodeStats : nodeList)
			{
				if(nodeStats.getNodeName().equalsIgnoreCase(nodeName))
				{
					regionName = nodeStats.getRegionName();
					zoneName = nodeStats.getZoneName();
					cmonLog.debugLog(className, "setPodNetworkStats", "", "", "Found region  = " + regionName + ", zone name =" + zoneName + ", for pod object's node name = " + nodeName);
					break;
				}	
			}
			
			// A node missing from nodeList, because it is not Ready or not labelled, contributes
			// no pods to the network output.
			if(regionName.equals("") || zoneName.equals(""))
			{
				cmonLog.errorLog(className, "setPodNetworkStats", "", "", "Node  = " + nodeName + " , does not having zone and region info in node list hence excluding it'z response.");
				return;
			}	

			JSONArray podList = (JSONArray) json.get("pods");
			cmonLog.debugLog(className, "setPodNetworkStats", "", "", "Number of pods:- " + podList.size() + " in node - " + nodeName);
			for (Iterator iterator = podList.iterator(); iterator.hasNext();)
			{
				JSONObject os = (JSONObject) iterator.next();	

				// Each pod is expected to carry podRef with name and namespace; a missing one
				// throws and ends this node's processing.
				JSONObject podRefJSONObj = (JSONObject) os.get("podRef");
				
				KuberPodNetworkStats KuberPodNetstats = new KuberPodNetworkStats();
				KuberPodNetstats.setNodeName(nodeName);
				KuberPodNetstats.setPodName(podRefJSONObj.get("name").toString());
				
				String podStartTime = os.get("startTime").toString();
				cmonLog.debugLog(className, "setPodNetworkStats", "", "", "Got pod start time from json response = " + podStartTime);
				try
				{
					// Uptime is computed by parsing the start time with podDateFormat in timeZone,
					// then dividing (now − start) by 3600000 ms. A pod started 5400000 ms ago gets
					// "1.5". A parse failure leaves the uptime unset, and the pod is still added.
					SimpleDateFormat sdf = new SimpleDateFormat(podDateFormat);
					sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
					Date d = sdf.parse(podStartTime);
					Calendar cal = Calendar.getInstance();
					cal.setTime(d); 
					long startTime = cal.getTimeInMillis();
					long currentTime = System.currentTimeMillis();
					long elapsedTime = currentTime - startTime;
					cmonLog.debugLog(className, "setPodNetworkStats", "", "", "Start Time = " + startTime + ", currTime Time = " + currentTime + ", elapsedtime Time = " + elapsedTime);
					double elapseHH =  elapsedTime / (double)(1000 * 60 * 60);					
					KuberPodNetstats.setPodUpTime(String.valueOf(elapseHH));
				}
				catch (Exception e)
				{
					cmonLog.stackTraceLog(className, "setPodNetworkStats", "",  "Exception in setting pod uptime = ", podStartTime, e);
				}	
				
				KuberPodNetstats.setRegionName(regionName);
				KuberPodNetstats.setZoneName(zoneName);
				KuberPodNetstats.setNameSpace(podRefJSONObj.get("namespace").toString());
				cmonLog.debugLog(className, "setPodNetworkStats", "", "", "Going to set data into model for region = " + regionName + " , zone =" + zoneName + " , nodename =" + nodeName + ", namespace = " + KuberPodNetstats.getNameSpace() + " and pod name =" + KuberPodNetstats.getPodName());

				// Without a network object, all four network values are set to the string NaN.
				if(os.get("network") == null)
				{
					KuberPodNetstats.setRecievedBytes("NaN");
					KuberPodNetstats.setRecievedErrors("NaN");
					KuberPodNetstats.setTransBytes("NaN");
					KuberPodNetstats.setTransErrors("NaN");
				}	
				else
				{	
					JSONObject networkObj = (JSONObject) os.get("network");
					Set<String> networkKeys = networkObj.keySet();
					
					for(String key : networkKeys)
					{
						if (key.equals("rxBytes"))
						{
							// Byte counters are divided by 128 before being stored, so an rxBytes
							// of 2560 becomes 20.0. Error counters are stored unscaled. Keys other
							// than these four are ignored.
							double receivedKB = Utils.getDoubleValueFromObject(networkObj.get(key).toString())/128;
							cmonLog.debugLog(className, "setPodNetworkStats", "", "", "Received KB:- " + receivedKB);
							KuberPodNetstats.setRecievedBytes(String.valueOf(receivedKB));
						}
						else if (key.equals("rxErrors"))
						{
							double receivedErrors = Utils.getDoubleValueFromObject(networkObj.get(key).toString());

							cmonLog.debugLog(className, "setPodNetworkStats", "", "", "Received Errors:- " + receivedErrors);

							KuberPodNetstats.setRecievedErrors(String.valueOf(receivedErrors));
						}
						else if (key.equals("txBytes"))
						{
							double txKB = Utils.getDoubleValueFromObject(networkObj.get(key).toString())/128;
							cmonLog.debugLog(className, "setPodNetworkStats", "", "", "Transaction KB:- " + txKB);
							KuberPodNetstats.setTransBytes(String.valueOf(txKB));
						}
						else if (key.equals("txErrors"))
						{
							double txErrors = Utils.getDoubleValueFromObject(networkObj.get(key).toString());						
							cmonLog.debugLog(className, "setPodNetworkStats", "", "", "Transaction Errors:- " + txErrors);
							KuberPodNetstats.setTransErrors(String.valueOf(txErrors));
						}
					}	
				}	
				networkList.add(KuberPodNetstats);
			}	
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "setPodNetworkStats", "", "",  "Caught Exception where json response =" + json.toJSONString() + "===========", e);
		}
	}
	
	
	/**
	 * Fetches the full pod list for the cluster line and lets parseOverAllPods add to counters. It
	 * returns false on an empty or non-JSON response or an exception, leaving the counters as they
	 * were.
	 */
	private boolean getOverAllPods(int[] counters)
	{
		cmonLog.debugLog(className, "getOverAllPods", "", "", "method called. Stats Type = " + statsType);
		
		try
		{
			String url = "https://" + hostIp + "/api/v1/pods";	
			String response = sendRequestToServer(url);
			
			// An empty string is what sendRequestToServer returns on any failure, so it means no
			// data.
			if("".equals(response))
				return false;
			
			JSONObject json = getJSONObject(response);
			if(json == null)
			{
				cmonLog.errorLog(className, "getOverAllPods", "", "", "Response is not in JSON format.");
				return false;
			}
			return parseOverAllPods(json,counters);
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "getOverAllPods", "", "", "Caught Exception: ", e);
		}

		return false;
	}

	/**
	 * For each pod, adds one to counters[1..5] by phase (Running, Succeeded, Pending, Failed,
	 * Unknown, ignoring case) and adds the length of the pod's containerStatuses to counters[6].
	 * Three running pods with 2, 1 and 1 containers give counters[1]=3 and counters[6]=4. A
	 * missing items key still returns true with the counters unchanged. An exception part-way
	 * through returns false, keeping the counts made so far.
	 */
	private boolean parseOverAllPods(JSONObject json, int[] counters)
	{
		cmonLog.debugLog(className, "parseOverAllPods", "", "", "method called.");
		try
		{
			// A response without items counts as a successful parse with zero pods.
			if(json.containsKey("items"))
			{
				JSONArray itemsList = (JSONArray) json.get("items");

				JSONObject podSpec = null;
				JSONObject podStatus = null;
				JSONArray podConainers = null;
				String nodeName = null;
				String phase = null;


				for (Iterator iterator = itemsList.iterator(); iterator.hasNext();)
				{
					podSpec = null;
					podStatus = null;
					podConainers = null;

					JSONObject os = (JSONObject) iterator.next();
					podSpec = (JSONObject) os.get("spec");
					// String.valueOf turns a missing nodeName into "null"; the value is only
					// logged here.
					nodeName = String.valueOf(podSpec.get("nodeName"));
					podStatus = (JSONObject) os.get("status");
					phase = podStatus.get("phase").toString();

					if(phase.equalsIgnoreCase("Running"))
					{
						counters[1]++;
						cmonLog.debugLog(className, "parseOverAllPods", "", "", "name: "+ nodeName + " Running Pods :" + counters[1] + "podStatus" + phase);
					}
					else if(phase.equalsIgnoreCase("Succeeded"))
					{
						counters[2]++;
						cmonLog.debugLog(className, "parseOverAllPods", "", "", "name: "+ nodeName + " Succeeded Pods :" + counters[2] + "podStatus" + phase);
					}	
					else if(phase.equalsIgnoreCase("Pending"))
					{
						counters[3]++;
						cmonLog.debugLog(className, "parseOverAllPods", "", "", "name: "+ nodeName + " Pending Pods :" + counters[3] + "podStatus" + phase);
					}
					else if(phase.equalsIgnoreCase("Failed"))
					{
						counters[4]++;
						cmonLog.debugLog(className, "parseOverAllPods", "", "", "name: "+ nodeName + " Failed Pods :" + counters[4] + " podStatus" + phase);
					}	
					else if(phase.equalsIgnoreCase("Unknown"))
					{
						counters[5]++;
						cmonLog.debugLog(className, "parseOverAllPods", "", "", "name: "+ nodeName + " Unknown Pods :" + counters[5] + "podStatus" + phase);
					}	

					// Pods that have no containerStatuses yet add nothing to the container total.
					if(podStatus.containsKey("containerStatuses"))
					{
						podConainers = (JSONArray)podStatus.get("containerStatuses");
						counters[6] = counters[6] + podConainers.size();
						cmonLog.debugLog(className, "parseOverAllPods", "", "", "name: "+ nodeName + " Container :" + counters[6] + "podStatus" + phase);
					}	
				}	
			}	
		
			return true;
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "parseOverAllPods", "", "", "Caught Exception in parsing over all cluster stats", e);
		}
		return false;		
	}
	
	
	/**
	 * Gathers the data behind the cluster, network, fileSystem and deploymentReplicas types.
	 * cluster returns an int[7] of counts. The other three issue one request per node in parallel
	 * and return an ArrayList of network or fileSystem entries, or a HashMap of deployment counts,
	 * so callers cast the result according to the stats type. It returns null on an exception or
	 * for any other stats type.
	 */
	private Object getAllNodesData(Set<KubernetesNodeStats> nodeList)
	{
		cmonLog.debugLog(className, "getAllNodesData", "", "", "method called.with node list - " + nodeList);
		try
		{
			if(statsType.equalsIgnoreCase("cluster"))//applicable only in case of cluster
			{
				// Array layout: [0] nodes in nodeList (Ready and labelled), [1] running, [2]
				// succeeded, [3] pending, [4] failed, [5] unknown pods, [6] total containers.
				int counters[] = new int[7];
				counters[0] = nodeList.size();//Runnning Nodes.
				counters[1] = 0;//Running Pods
				counters[2] = 0;//Succeeded
				counters[3] = 0;//Pending
				counters[4] = 0;//failed
				counters[5] = 0;//Unknown
				counters[6] = 0;//Total conatiners 
				
				// If the pod request fails, the pod counts stay 0 but the array is still returned,
				// so the cluster line is sent with zeros.
				if(!getOverAllPods(counters))//fills the pod phase and container counters
				{	
					cmonLog.errorLog(className, "getAllNodesData", "", "",  "Error in fetching pods from kubernates. Stats type =  " + statsType + ", URL = " + "https://" + hostIp + "/api/v1/pods");
				}	
 				return counters;				
			}	
			else
			{	
				// One URL is built per node. deploymentReplicas repeats the same cluster-wide
				// deployments URL for every node. network and fileSystem request each node's stats
				// summary through the API server's node proxy path.
				ArrayList<String> urls = new ArrayList<>();
				for(KubernetesNodeStats nodes : nodeList)
				{	
					String requestURL = "";
					if(statsType.equalsIgnoreCase("cluster"))
						requestURL = "https://" + hostIp + "/api/v1/proxy/nodes/" + nodes.getNodeName() + "/pods";
					else if(statsType.equalsIgnoreCase("deploymentReplicas"))
						requestURL = "https://" + hostIp + "/apis/extensions/v1beta1/deployments";
					else
						requestURL = "https://" + hostIp + "/api/v1/proxy/nodes/" + nodes.getNodeName() + "/stats/summary";//For network and fileSystem
			
					cmonLog.debugLog(className, "getAllNodesData", "", "", "Created url  = " + requestURL + " to hand over to new thread.");
					urls.add(requestURL);
				}	
			
				// The pool is created once, with one thread per URL in the first sample. Later
				// samples reuse it whatever the current node count, and extra tasks wait in its
				// queue.
				if(threadExecuter == null)
				{	
					cmonLog.debugLogAlways(className, "getAllNodesData", "", "", "Creating thread pool with " + urls.size() + " threads.");
					threadExecuter = Executors.newFixedThreadPool(urls.size());
				}	
		
				ArrayList<KuberPodNetworkStats> networkList = new ArrayList<>();
				ArrayList<KuberContainerFSstats> fileSystemList = new ArrayList<>();
				HashMap<String, ArrayList<Integer>> deploymentRepList = new HashMap<>();
			
				int totalRequiredResponse = 0;
				// ExecutorCompletionService returns futures in completion order, so responses are
				// parsed as they arrive. take blocks until the next task finishes. The countdown
				// ends once every submitted request has been consumed, whether it succeeded or
				// not.
				CompletionService<String> completionService = new ExecutorCompletionService<String>(threadExecuter);
				for(String url :  urls)
				{	
					completionService.submit(new KuberDataReader(url));
					totalRequiredResponse++;
				}	
			
				cmonLog.debugLog(className, "getAllNodesData", "", "", "Total number of request sent=" + totalRequiredResponse );
				while(totalRequiredResponse > 0)
				{
					String response = completionService.take().get();
					if(response == null)
					{
						cmonLog.errorLog(className, "getAllNodesData", "", "", "Response for component is not found, hence not going to set data.");
						totalRequiredResponse--;
						continue;
					}
					
					// An empty body from a failed request makes getJSONObject return null, so that
					// response is skipped just like a null result.
					JSONObject  json = getJSONObject(response);
					if(json == null)
					{
						cmonLog.errorLog(className, "getAllNodesData", "", "", "Response is not in JSON format, hence not going to set data.");
						totalRequiredResponse--;
						continue;
					}
				
					// Parsing happens only on this thread, so the three result collections are
					// filled without concurrent access.
					if(statsType.equalsIgnoreCase("network"))
						setPodNetworkStats(json, networkList, nodeList);
					else if(statsType.equalsIgnoreCase("fileSystem"))
						setKuberContainerFSStats(json, fileSystemList, nodeList);
					else if(statsType.equalsIgnoreCase("deploymentReplicas"))
						setKuberDeploymentReplicas(json, deploymentRepList);
					totalRequiredResponse--;
				}	
				// The return value matches the stats type: an ArrayList for network and
				// fileSystem, a HashMap for deploymentReplicas.
				if(statsType.equalsIgnoreCase("network"))
					return networkList;
				else if(statsType.equalsIgnoreCase("fileSystem"))
				{
					// fileSystem entries are completed with CPU and memory limits and requests
					// from the pod list before they are returned.
					setContainerResourceMetrics(fileSystemList);
					return fileSystemList;
				}	
				else if(statsType.equalsIgnoreCase("deploymentReplicas"))
					return deploymentRepList;
			}
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "setPodNetworkStats", "", "",  "Caught Exception", e);
		}
		
		return null;
	}
	
	/**
	 * Fetches all pods and, for each container in each pod spec, finds the fileSystem entry with
	 * the same node, pod, namespace and container name. It copies resources.limits and
	 * resources.requests memory and CPU into that entry. Memory goes through
	 * getMemoryConvertedUnits (bytes) and CPU through getCpuConvertedUnits (millicores). Entries
	 * with no match are left unchanged. It returns false when the pod list is missing, not JSON,
	 * or parsing throws.
	 */
	private boolean setContainerResourceMetrics(ArrayList<KuberContainerFSstats> KuberPodFSStats)
	{
		cmonLog.debugLog(className, "setContainerResourceMetrics", "", "", "method called, File sytem stats list =" + KuberPodFSStats);
		try
		{
			String url = "https://" + hostIp + "/api/v1/pods";
			String response = sendRequestToServer(url);
			if("".equals(response))
			{
				cmonLog.errorLog(className, "setContainerResourceMetrics", "", "", "response for url =" + url + " is not found.");
				return false;
			}
			
			JSONObject  json = getJSONObject(response);
			if(json == null)
			{
				cmonLog.errorLog(className, "setContainerResourceMetrics", "", "", "Response is not in JSON format.");
				return false;
			}
			
			// These names come from pod metadata and spec, the same identities
			// setKuberContainerFSStats read from the node summaries, which lets the two sources be
			// joined.
			JSONArray podList = (JSONArray)json.get("items");
			String nodeName = null;
			String podName = null;
			String nameSpace = null;
			String containerName = null;
			JSONObject metaObj = null;
			JSONObject podSpecObj = null;
			JSONObject resources = null;
			JSONObject limitsObject = null;
			JSONObject requestsObject = null;
			Set<String> limitResKeySet = null;
			Set<String> reqResKeySet = null;
			
			for (Iterator iterator = podList.iterator(); iterator.hasNext();)
			{
				limitResKeySet = null;
				reqResKeySet = null;
				JSONObject podObj = (JSONObject) iterator.next();
				metaObj = (JSONObject) podObj.get("metadata");
				podName = (String) metaObj.get("name");
				nameSpace = (String) metaObj.get("namespace");
				
				podSpecObj = (JSONObject) podObj.get("spec");
				// An unscheduled pod has no nodeName, so the value is null and no entry matches
				// it.
				nodeName = (String) podSpecObj.get("nodeName");
				
				JSONArray podContObjList = (JSONArray) podSpecObj.get("containers");
				for (Iterator iterator2 = podContObjList.iterator(); iterator2.hasNext();)
				{
					JSONObject containerObj = (JSONObject) iterator2.next();
					containerName = (String) containerObj.get("name");
					
					// The entries are scanned linearly for each container. The break after the
					// first match means each container updates at most one entry.
					for(KuberContainerFSstats KuberConFSstats : KuberPodFSStats)
					{
						if(KuberConFSstats.getNodeName().equals(nodeName) && KuberConFSstats.getPodName().equals(podName) && KuberConFSstats.getNameSpace().equals(nameSpace) && KuberConFSstats.getContainerName().equals(containerName))
						{
							cmonLog.debugLog(className, "setContainerResourceMetrics", "", "", "Resource found for node name = " + nodeName + " , pod name =" + podName + " , name space = " + nameSpace + " , container name = " + containerName);

							resources = (JSONObject) containerObj.get("resources");
							limitsObject = null;
							requestsObject = null;

							// Only the limits and requests keys of resources are used; any other
							// keys are ignored.
							Set<String> resourceKeysSet = resources.keySet();
							cmonLog.debugLog(className, "setContainerResourceMetrics", "", "", "Resource json =" + resources);
							for(String ke : resourceKeysSet)
							{
								if(ke.equals("limits"))
									limitsObject = (JSONObject) resources.get("limits");
								if(ke.equals("requests"))
									requestsObject = (JSONObject) resources.get("requests");									
							}
							
							
							// A container without limits keeps its previous limit values, and the
							// same holds for requests below.
							if(limitsObject != null)
							{	
								limitResKeySet = limitsObject.keySet();
								cmonLog.debugLog(className, "setContainerResourceMetrics", "", "", "limitJsonOBJ = " + limitsObject + " and keyset =" + limitResKeySet);
								for(String reS : limitResKeySet)
								{
									cmonLog.debugLog(className, "setContainerResourceMetrics", "", "", "limit key = " + reS);
									// For example, a memory limit of "512Mi" becomes 536870912.0
									// and a cpu limit of "500m" becomes 500.
									if(reS.equals("memory"))
										KuberConFSstats.setMemoryLimit(getMemoryConvertedUnits((String)limitsObject.get("memory")));
									else if(reS.equals("cpu"))
										KuberConFSstats.setCpuLimit(getCpuConvertedUnits((String)limitsObject.get(reS)));
								}
							}
							
							if(requestsObject != null)
							{
								reqResKeySet = requestsObject.keySet();
								cmonLog.debugLog(className, "setContainerResourceMetrics", "", "", "requestJsonOBJ = " + requestsObject + " and requestResKeySet =" + reqResKeySet);
								for(String re : reqResKeySet)
								{
									cmonLog.debugLog(className, "setContainerResourceMetrics", "", "", "reqKey key = " + re);
									if(re.equals("memory"))
										KuberConFSstats.setMemoryRequest(getMemoryConvertedUnits((String)requestsObject.get(re)));
									else if(re.equals("cpu"))
										KuberConFSstats.setCpuRequest(getCpuConvertedUnits((String)requestsObject.get(re)));
								}
							}	
							// Stops scanning entries once this container has been matched and
							// filled.
							break;
						}//if
					}//inner for loop
				}//outer inner for loop
			}//outer for loop
			
			cmonLog.debugLog(className, "setContainerResourceMetrics", "", "", "List of conatiner stats object = " + KuberPodFSStats);
			return true;
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "setContainerResourceMetrics", "", "",  "Exception in getting conatiner resource metrics", e);
		}
		return false;
	}

	/**
	 * Reads the Getopt-style arguments into fields, then validates combinations. -h is required,
	 * -s must be one of the eight stats types, header print level is refused for cluster, a proxy
	 * needs both -N and -T, and -u and -p must be given together. Each failure goes through usage.
	 * It returns false only when an exception escapes, such as a non-numeric -O value.
	 */
	@Override
	public boolean parseOption(String[] options)
	{
		cmonLog.debugLog(className, "parseOption", "", "", "Method called.");
		try
		{
			// Each flag records that its option was seen. The flags are passed to
			// getAndCheckOptArg and feed the combination checks after the loop.
			boolean hostFlag = false;
			boolean portFlag = false;
			boolean proxyUrlFlag = false;
			boolean tFlag = false; // kube token file
			boolean passFlag = false;
			boolean proxyPassFlag = false;
			boolean vecPrefixFlag = false;
			boolean userNameFlag = false;
			boolean proxyUserFlag = false;
			boolean intervalFlag = false;
			boolean sFlag = false;//stats Type
			boolean kFlag = false;//Kube token
			boolean LFlag = false; // print level
			boolean ZFlag = false; // timeZone
			boolean DFlag = false; // date format
			boolean OFlag = false; // max vec persist count
			int ch;

			// Option letters followed by ':' take a value, while E and D are bare flags. r and c
			// are accepted with a value but fall to the default case and are ignored. Lowercase d
			// sets the pod date format; uppercase D turns debug on.
			Getopt g = new Getopt(className, options, "h:P:U:f:N:T:u:p:X:L:i:r:c:s:t:d:Z:O:ED");
			while ((ch = g.getopt()) != -1)
			{
				switch (ch)
				{
				case 'h':	
					// getAndCheckOptArg receives this option's seen-flag together with the letter
					// and the Getopt state. The flag is set only after the value has been read.
					hostIp = getAndCheckOptArg(hostFlag, ch, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the host  = " + hostIp);
					hostFlag = true;
					break;

				case 'P':
					String net = getAndCheckOptArg(portFlag, ch, g);
					try
					{
						// A non-numeric port calls usage.
						port = Integer.parseInt(net);
					}
					catch (NumberFormatException nfe)
					{
						usage("Port should be numeric and value should be less then 65535.");
					}
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the port  = " + port);
					portFlag = true;
					break;

				case 'U':
					String temUrl = getAndCheckOptArg(proxyUrlFlag, ch, g);
					// The proxy is given as host:port and split on ':'. Fewer than two parts calls
					// usage, and parts after the second are ignored.
					String[] ipptArr = temUrl.split(":");
					if (ipptArr.length < 2)
					{
						usage("Invalid Proxy URL: " + temUrl +  ".\r\nProxy Url should contain Proxy IP and Port as = IP:Port");
					}
					proxyHost = ipptArr[0];
					try
					{
						proxyPort = Integer.parseInt(ipptArr[1]);
					}
					catch (NumberFormatException e)
					{
						usage("Invalid Poxy Port: " + ipptArr[1] + "\r\nPort should be numeric and value should be less then 65535.");
					}
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Url=" + temUrl);
					proxyUrlFlag = true;
					break;

				case 'N':
					proxyUser = getAndCheckOptArg(proxyUserFlag, ch, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Username = " + proxyUser);
					proxyUserFlag = true;
					break;

				case 'T':
					proxyPassword = getAndCheckOptArg(proxyPassFlag, ch, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Proxy Password.");
					proxyPassFlag = true;
					break;
					
				case 'f':
					 // Replaces the default service-account token path read by setKubeToken.
					 kubeTokenPath = getAndCheckOptArg(tFlag, ch, g);
					 cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Kubernetes token file path=" +  kubeTokenPath);
					 tFlag = true;
					 break;

				case 'u':
					userName = getAndCheckOptArg(userNameFlag, ch, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Username = " +  userName);
					userNameFlag = true;
					break;

				case 'p':
					password = getAndCheckOptArg(passFlag, ch, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Password.");
					passFlag = true;
					break;

				case 'X':
					vecPrefix = getAndCheckOptArg(vecPrefixFlag, ch, g);
					cmonLog.debugLog(className, "parseOption", "", "", "Setting the vectorPrefix = " +  vecPrefix);
					// NOPREFIX is stored as the empty string, which every vector builder treats as
					// no prefix.
					if(vecPrefix.equalsIgnoreCase("NOPREFIX"))
						vecPrefix =  "";
					vecPrefixFlag = true;
					break;
					
				case 'L':
					printLevel = getAndCheckOptArg(LFlag, ch, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting print level = " +  printLevel);
					LFlag = true;
					break;
				case 'i':
					String tmpInterval = getAndCheckOptArg(intervalFlag, ch, g);
					intervalFlag = true;
					// cmonUtils.ValidateInterval converts the -i value into the interval runOnce
					// sleeps between samples.
					interval = cmonUtils.ValidateInterval(tmpInterval);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the interval(ms) = " + interval);
					break;

				case 's':
					statsType = getAndCheckOptArg(sFlag, ch, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting stats type = " + statsType);
					sFlag = true;
					break;
					
				case 't':
					// A token given here makes runOnce skip reading the token file.
					KUBETOKEN = getAndCheckOptArg(kFlag, ch, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Kubernetes token.");
					kFlag = true;
					break;
					
				// -E makes both the Basic and the proxy passwords be decrypted before use.
				case 'E':
					isEncryptedPassword = true;
					cmonLog.debugLog(className, "parseOption", "", "", "Setting the Encrypted Password.");
					break;
				case 'D':
					// -D turns debug logging on through the shared cmonConfig rather than through
					// a field of this class.
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the debug on");
					break;				
				case 'Z':
					timeZone = getAndCheckOptArg(ZFlag, ch, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the timeZone  = " + timeZone);
					ZFlag = true;
					break;	
				case 'd':
					podDateFormat = getAndCheckOptArg(DFlag, ch, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the podDateFormat  = " + podDateFormat);
					DFlag = true;
					break;
				case 'O':
					// A non-numeric -O value throws NumberFormatException, which the outer catch
					// turns into a false return.
					maxVecPersistCount = Integer.parseInt(getAndCheckOptArg(OFlag, ch, g));
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the max vector persistance counter  = " + maxVecPersistCount);
					OFlag = true;
					break;
					
				// Getopt returns '?' for an unknown option or a missing value, and getOptopt gives
				// the letter involved.
				case '?':
					cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
					usage("Invalid option -" + (char) g.getOptopt());
					break;

				default:
					break;
				}
			}
			// -h is the only mandatory option; without it no request URL can be built.
			if (hostFlag == false)
			{
				usage("Mandatory option -h <hostIP> is missing.");
			}
			// The list holds all eight types the rest of the class handles. A missing or
			// misspelled -s fails here.
			if(!(statsType.equalsIgnoreCase("network") || statsType.equalsIgnoreCase("cluster") || statsType.equalsIgnoreCase("fileSystem") || statsType.equalsIgnoreCase("nodeStats") || statsType.equalsIgnoreCase("deploymentReplicas") || statsType.equalsIgnoreCase("ip") || statsType.equalsIgnoreCase("podsPerNamespace") || statsType.equalsIgnoreCase("podsPerNode")))
			{
				usage("Stats Type should be networks/cluster/fileSystem/nodeStats/deploymentReplicas/ip/podsPerNamespace/podsPerNode.");
			}	
			// cluster is the only stats type missing from this list, so header mode is refused for
			// it alone, since cluster lines carry no vector names.
			if(!(statsType.equalsIgnoreCase("network") || statsType.equalsIgnoreCase("fileSystem") || statsType.equalsIgnoreCase("deploymentReplicas") || statsType.equalsIgnoreCase("nodeStats") || statsType.equalsIgnoreCase("ip") || statsType.equalsIgnoreCase("podsPerNamespace") || statsType.equalsIgnoreCase("podsPerNode")) && printLevel.equalsIgnoreCase("header"))
			{
				usage("Stats Type header only applicable for network/fileSystem/nodeStats/deploymentReplicas/ip/podsPerNamespace/podsPerNode stats");
			}	
			// A proxy URL without both the proxy user and the proxy password is rejected, because
			// the proxy Authenticator uses both.
			if (proxyUrlFlag == true && (proxyUserFlag == false || proxyPassFlag == false))
			{
				usage("Username and Password are required for proxy connection.");
			}
			// Either both or neither of -u and -p must be present.
			if((userNameFlag == true && passFlag == false) || (userNameFlag == false && passFlag == true))
			{
				usage("For basic authentication Username or Password is required.");
			}
			// Reached after the checks even when usage was called, because usage returns in server
			// and executor mode.
			return true;
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
			return false;
		}
	}

	/**
	 * Returns the Basic-auth password, decrypted through cmonUtils.decryptText when -E was given.
	 * It is synchronized because pool threads reach it concurrently through KuberDataReader.
	 */
	public synchronized String getPassword()
	{
		cmonLog.debugLog(className, "getPassword", "", "", "method called");
		if (isEncryptedPassword)
		{
			return cmonUtils.decryptText(password);
		}
		else
		{
			return password;
		}
	}
		
	/**
	 * Pool task that fetches one URL for getAllNodesData. It reads the outer instance's proxy,
	 * credential and token fields and returns the body, or an empty string on failure, which
	 * getAllNodesData then skips. It carries its own copy of sendRequestToServer with the same
	 * status and header handling.
	 */
	class KuberDataReader implements Callable<String>
	{	

		String url = null;
		KuberDataReader(String url)
		{
			this.url = url;
		}
		@Override
		public String call() throws Exception
		{
			// result stays null only if the fetch throws. Otherwise the body or the empty string
			// is returned.
			String result = null;
			try
			{
				cmonLog.debugLog(className, "call", "",  "", "Thread called = " + Thread.currentThread().getName() +  " for handling http request for url = " + url);
				result = sendRequestToServer(url);
				cmonLog.debugLog(className, "call", "",  "", "Response found for url =" + url);
			}
			catch (Exception e)
			{				
			}
			
			return result;
		}
		
		private String sendRequestToServer(String params)
		{
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Method called for request = " + params);
			int statusCode = 0;
			HttpURLConnection httpConn = null;
			String response = "";
			try
			{
				URL url = new URL(params);
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Making connection using URL = " + url.toString());
				URLConnection connection = null;
				
				if(proxyHost != null && !proxyHost.equals(""))
				{
					cmonLog.debugLog(className, "sendRequestToServer", "", "","ProxyIP is = " + proxyHost + ", Proxy Port is = " + proxyPort + ", Proxy Username = " + proxyUser);
					// Every pool request reinstalls the JVM-wide default Authenticator with the
					// same proxy-only answers as the outer method.
					Authenticator.setDefault(new Authenticator()
					{
						@Override
						public PasswordAuthentication getPasswordAuthentication()
						{
							if(getRequestorType() != RequestorType.PROXY)
								return null;
							if(isEncryptedPassword)
								return new PasswordAuthentication(proxyUser, cmonUtils.decryptText(proxyPassword).toCharArray());
							else
								return new PasswordAuthentication(proxyUser, proxyPassword.toCharArray());
						}

					}); 
					Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
					connection = (HttpURLConnection) url.openConnection(proxy);				
				}
				else
				{	
					connection = url.openConnection();
				}						
				if(userName != null && !userName.equals(""))
				{
					byte[] encStr = Base64.encodeBytesToBytes((userName + ":" + getPassword()).getBytes());//converting the clear text username and password to Base64 encoded value
					connection.setRequestProperty("Authorization", "Basic " + new String(encStr));
				}	

				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Successfully connected using URL = " + url.toString());

				// As in the outer method, a token replaces any Basic header, because
				// setRequestProperty overwrites the same key.
				if(KUBETOKEN != null)
					connection.setRequestProperty("Authorization", "Bearer" + ' ' + KUBETOKEN);//This is used in case of kub token is present
				connection.setDoInput(true);
				//To avoid old cached file
				connection.setUseCaches(false); 
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Request send to following URL = " + params);

				String key;
				if (connection instanceof HttpURLConnection)
				{
					httpConn = (HttpURLConnection) connection;
					httpConn.setInstanceFollowRedirects(false);
					cmonLog.debugLog(className, "sendRequestToServer", "", "", "Follow redirection = " + HttpURLConnection.getFollowRedirects());

					String headerName = "";
					key = httpConn.getHeaderField("Set-Cookie");
					cmonLog.debugLog(className, "sendRequestToServer", "", "", "Cookie value in the response is (Set-Cookie header) = " + key);				
					headerName = "Backend-Location";
					key = httpConn.getHeaderField(headerName);
					cmonLog.debugLog(className, "sendRequestToServer", "", "", "Backend-Location value in the response (Backend-Location header) = " + key);				
					statusCode = httpConn.getResponseCode();

					cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = " + statusCode);

					// Only 200 is accepted. Other codes raise a Critical event and yield the empty
					// string.
					if (statusCode != 200) // Means response not good
					{
						cmonLog.errorLog(className, "sendRequestToServer", "", "", "bad response status code is = " + statusCode);
						logEvent("Critical", "bad Response code :" + statusCode + " from URL:" + params);
						return response;
					}
					else
					{
						cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = " + statusCode);
						InputStream is = connection.getInputStream();
				 	
						byte[] tempData = new byte[1024];
						StringBuffer sBuf = new StringBuffer("");
						int readCount=0;

						while(true)
						{
							readCount = is.read(tempData);
							if(readCount==-1)
								break;

							sBuf.append(new String(tempData,0,readCount));
						}
						is.close();		               
						response = sBuf.toString();
						cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response content is = " + response);
						return response;
					}
				}
				return response;
			}
			catch (MalformedURLException e)
			{
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "MalformedURLException is = " + e);
				cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "MalformedURLException - ", e);
				logEvent("Critical", "MalformedURLException :" + params);
				return response;
			}
			catch (IOException e)
			{
				cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ", e);
				return response;
			}
			catch (Exception e)
			{
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Unable to establish connection= :" + statusCode);
				cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - ", e);
				logEvent("Critical", "Unable to establish connection to the url :" + params);
				return response;
			}
		}
	}

	/**
	 * Parses a response into a JSONObject with json-simple. It returns null for null, blank or
	 * unparsable input, and logs the exception when parsing fails.
	 */
	private JSONObject getJSONObject(String response)
	{
		cmonLog.debugLog(className, "getJSONObject", "",  "", "method called, Response = " + response);
		try
		{
			if(response == null || response.trim().equals(""))
			{
				cmonLog.errorLog(className, "getJSONObject", "",  "", "response is null or empty.");
				return null;
			}
				
			// Appending a newline means the text never ends with '}' at the check below, so the
			// trimming step always runs.
			if(!response.endsWith("\n"))
				response = response + "\n";
						
			String startChar = "{";
			String endChar = "}";
			// The text is cut from the first '{' to the last '}', so "x{\"a\":1}\n" becomes
			// {"a":1}. Text without '{' makes substring throw, and the method returns null.
			if(!response.startsWith(startChar) || !response.endsWith(endChar))
			{
				response = response.substring(response.indexOf(startChar), response.lastIndexOf(endChar)+1);
			}
			// The cast expects a JSON object at the top level after trimming. Any other result
			// throws and yields null.
			JSONObject jsonObj = (JSONObject) new JSONParser().parse(response);
			cmonLog.debugLog(className, "getJSONObject", "",  "", "Response converted into json format = " + jsonObj);
			return jsonObj;
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "getJSONObject", "",  "", "caught exception in converting json array", e);
		}
		return null;	
	}	


	/**
	 * Requests baseURLPath, which must point at the nodes endpoint, and returns the Ready, region-
	 * and zone-labelled nodes from parseNodesIP. An empty response, non-JSON text, no qualifying
	 * node or an exception all give null, which callers treat as no data.
	 */
	private Set<KubernetesNodeStats> getInternalIpFromNodeUrl()
	{
		cmonLog.debugLog(className, "getInternalIpFromNodeUrl", "",  "", "method called.");
		try
		{
			// This depends on baseURLPath being set to the nodes URL, either by
			// getMetricRequestURL or by the temporary switch in getPodsPerElement.
			String response = sendRequestToServer(baseURLPath);
			if("".equals(response))
				return null;

			JSONObject json = getJSONObject(response);
			if(json == null)
			{
				cmonLog.errorLog(className, "getInternalIpFromNodeUrl", "", "", "Response is not in JSON format.");
				return null;
			}

			// An empty set is turned into null here, so callers only need to check for null.
			Set<KubernetesNodeStats> hs = parseNodesIP(json);
			if(hs == null || hs.size() == 0)
			{
				cmonLog.errorLog(className, "getInternalIpFromNodeUrl", "", "", "Getting error in finding internal ip of nodes.");
				return null;
			}		
			return hs;
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "getInternalIpFromNodeUrl", "",  "", "Caught Exception: ", e);
		}
		return null;
	}


	/*
	 * Logic is prepare node name map where each node name is mapped to it'z 
	 * region and zone. Then get all pods from pods API and parse each pod name space
	 * and node name. After getting node name of each pod, find region and zone from 
	 * node name map. then prepare vector name using vec Name = region + zone + pod namespace or
	 * pod node name.
	 */	
	private HashMap<String, ArrayList<Integer>> getPodsPerElement()
	{
		cmonLog.debugLog(className, "getPodsPerElement", "",  "", "method called.");
		try
		{
			String response = sendRequestToServer(baseURLPath);
			if("".equals(response))
				return null;

			JSONObject json = getJSONObject(response);
			if(json == null)
			{
				cmonLog.errorLog(className, "getPodsPerElement", "", "", "Response is not in JSON format.");
				return null;
			}

			// baseURLPath holds the pods URL at this point. It is switched to nodes only for
			// getInternalIpFromNodeUrl and then set back, so the next sample still requests pods
			// first. This node parse also adds non-ready nodes to noRunningNodes.
			baseURLPath = "https://" + hostIp + "/api/v1/nodes";
			Set<KubernetesNodeStats> nodeList = getInternalIpFromNodeUrl();
			baseURLPath = "https://" + hostIp + "/api/v1/pods";
			if(nodeList == null)
			{
				cmonLog.errorLog(className, "getPodsPerElement", "", "", "Node objects details could not found for url = " + baseURLPath +" hence skip furhter processing.");
				return null;
			}	
				
			// Null and empty results both become null, which printData and printVector report as
			// no data.
			HashMap<String, ArrayList<Integer>> hs = parsePodsPerElement(json, nodeList);
			if(hs == null || hs.size() == 0)
			{
				cmonLog.errorLog(className, "getPodsPerElement", "", "", "Getting error in finding namespaces or nodes in pod list.");
				return null;
			}	
			return hs;		
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "getPodsPerElement", "",  "", "Caught Exception: ", e);
		}
		return null;
	}


	/*
	 * Gets all pods from pods API and parses name, namespace, node name,
	 * node IP, pod IP and container id of each running pod.
	 */	
	private Set<KubernetesPodStats> getIpAndNameFromPodUrl()
	{
		cmonLog.debugLog(className, "getIpAndNameFromPodUrl", "",  "", "method called.");
		try
		{
			// baseURLPath points at the pods endpoint for the ip type, as set by
			// getMetricRequestURL.
			String response = sendRequestToServer(baseURLPath);
			if("".equals(response))
				return null;

			JSONObject json = getJSONObject(response);
			if(json == null)
			{
				cmonLog.errorLog(className, "getIpAndNameFromPodUrl", "", "", "Response is not in JSON format.");
				return null;
			}

			// parsePodStats keeps only running pods that have a host IP. An empty set is reported
			// as no data.
			Set<KubernetesPodStats> hs = parsePodStats(json);
			if(hs == null || hs.size() == 0)
			{
				cmonLog.errorLog(className, "getIpAndNameFromPodUrl", "", "", "Getting error in finding ip and names of pods and nodes in json.");
				return null;
			}	
			return hs;		
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "getInternalIpFromNodeUrl", "",  "", "Caught Exception: ", e);
		}
		return null;
	}


	/**
	 * Builds one KubernetesNodeStats for each node that has both region and zone labels and whose
	 * Ready condition is True. Nodes whose Ready condition is not True add to noRunningNodes and
	 * are left out. Unlabelled nodes are skipped without being counted, and a node with no Ready
	 * condition is dropped silently. It returns null when items is missing, an empty set when
	 * nothing qualifies, and null after an exception.
	 */
	private Set<KubernetesNodeStats> parseNodesIP(JSONObject main)
	{
		cmonLog.debugLog(className, "parseNodesIP", "",  "", "method called.");
		try
		{
			Set<KubernetesNodeStats> hs = null;
			// Without an items key, hs stays null and null is returned.
			if(main.containsKey("items"))
			{
				JSONArray itemsList = (JSONArray) main.get("items");
				cmonLog.debugLog(className, "parseNodesIP", "", "", "Number of nodes running is - " + itemsList.size());
				Iterator<JSONObject> itr = itemsList.iterator();
				hs = new HashSet<KubernetesNodeStats>();
				while(itr.hasNext())
				{
					JSONObject obj = itr.next();
					JSONObject metaData = (JSONObject) obj.get("metadata");
					JSONObject spec = (JSONObject) obj.get("spec") ;

					cmonLog.debugLog(className, "parseNodesIP", "", "", "Spec Response = " + spec);
					// When spec has no unschedulable key, isSchedulable stays null and the node is
					// marked schedulable further down.
					Set<String> keys = spec.keySet();
					String isSchedulable = null;
					for(String tempKey : keys)
					{
						if(tempKey.equals("unschedulable"))
						{
							isSchedulable = String.valueOf(spec.get("unschedulable"));
							cmonLog.debugLog(className, "parseNodesIP", "", "", "unSchedulable  = " + isSchedulable);
							break;
						}
					}

					JSONObject labels = (JSONObject) metaData.get("labels");
					// Labels are read under the failure-domain.beta.kubernetes.io region and zone
					// keys. A node lacking either is skipped before its Ready state is checked,
					// because node-based vector names start with region and zone.
					if(labels == null || labels.get("failure-domain.beta.kubernetes.io/region") == null || labels.get("failure-domain.beta.kubernetes.io/zone") == null)
					{
						cmonLog.errorLog(className, "parseNodesIP", "", "", "Region or zone label not found for node = " + metaData.get("name") + " hence skipping this node.");
						continue;
					}
					String region = labels.get("failure-domain.beta.kubernetes.io/region").toString();
					String zone = labels.get("failure-domain.beta.kubernetes.io/zone").toString();
					String nodeName = metaData.get("name").toString();
											
					JSONObject statusObj = (JSONObject) obj.get("status") ;
					JSONArray statusConArray = (JSONArray) statusObj.get("conditions");
					// Only the condition whose type is Ready matters; the loop breaks after
					// handling it.
					Iterator<JSONObject> itr2 = statusConArray.iterator();
					while(itr2.hasNext())
					{
						JSONObject tempObj = itr2.next();
						String type = tempObj.get("type").toString();
						if("Ready".equalsIgnoreCase(type))
						{
							//Check available or not
							String status = tempObj.get("status").toString();
							// Not-ready nodes are counted for the cluster line but never enter the
							// node set. Their pods are therefore excluded from network, fileSystem
							// and pods-per output.
							if(!"True".equalsIgnoreCase(status))
							{	
								noRunningNodes++;
								break;
							}	
							KubernetesNodeStats nodeStats = new KubernetesNodeStats();
							nodeStats.setNodeName(nodeName);
							nodeStats.setZoneName(zone);
							nodeStats.setRegionName(region);	
							
							// isSchedulable holds spec.unschedulable, so "true" means not schedulable.
							if(isSchedulable != null && isSchedulable.equals("true"))
								nodeStats.setSchedulable((byte) 0);
							else 
								nodeStats.setSchedulable((byte) 1);
							
							if(statusObj.containsKey("capacity"))
							{
								JSONObject tempJSOBJ = (JSONObject) statusObj.get("capacity");
								// CPU is converted to millicores by getCpuConvertedUnits, so a
								// capacity of "4" becomes 4000. Memory such as "16Gi" becomes
								// bytes, 17179869184.0. pods is parsed as a plain number.
								int cpuCapacity = getCpuConvertedUnits(tempJSOBJ.get("cpu").toString());
								cmonLog.debugLog(className, "parseNodesIP", "", "", "Capacity CPU:- " + cpuCapacity);
								nodeStats.setCpuCapacity(cpuCapacity);
								double memCapacity = getMemoryConvertedUnits(tempJSOBJ.get("memory").toString());
								cmonLog.debugLog(className, "parseNodesIP", "", "", "Capacity Memory:- " + memCapacity);
								nodeStats.setMemoryCapacity(memCapacity);
								double podCapacity = Utils.getDoubleValueFromObject(tempJSOBJ.get("pods").toString());
								cmonLog.debugLog(className, "parseNodesIP", "", "", "Capacity Pods:- " + podCapacity);
								nodeStats.setPodCapacity(podCapacity);
							}	

							// Allocatable figures use the same conversions as capacity. Either
							// block is skipped when its key is absent.
							if(statusObj.containsKey("allocatable"))
							{
								JSONObject tempJSOBJ = (JSONObject) statusObj.get("allocatable");
								int allocatableCpu = getCpuConvertedUnits(tempJSOBJ.get("cpu").toString());
								cmonLog.debugLog(className, "parseNodesIP", "", "", "Allocatable CPU:- " + allocatableCpu);
								nodeStats.setAllocatableCpu(allocatableCpu);
								double allocatableMemory = getMemoryConvertedUnits(tempJSOBJ.get("memory").toString());
								cmonLog.debugLog(className, "parseNodesIP", "", "", "Allocatable Memory:- " + allocatableMemory);
								nodeStats.setAllocatableMemory(allocatableMemory);
								double allocatablePod = Utils.getDoubleValueFromObject(tempJSOBJ.get("pods").toString());
								cmonLog.debugLog(className, "parseNodesIP", "", "", "Allocatable Pods:- " + allocatablePod);
								nodeStats.setAllocatablePod(allocatablePod);
							}						
							// Each qualifying node is added once, since the break below ends the
							// condition loop.
							hs.add(nodeStats);
							break;
						}
					}
				}
			}
			return hs;
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "parseNodesIP", "",  "", "Caught Exception", e);
		}
		return null;
	}


	/**
	 * Counts pods by phase into five-slot lists. Keys are region, zone and namespace for
	 * podsPerNamespace, or region, zone and node for podsPerNode; slots are running, succeeded,
	 * pending, failed and unknown. podsPerNamespace also keeps a region-wide key with OverAll in
	 * place of the zone. For example, two running pods of namespace w, one in zone a and one in
	 * zone b of region r, give [1,0,0,0,0] for r,a,w and r,b,w and [2,0,0,0,0] for r,OverAll,w,
	 * each joined with strVectorSeparator. Pods on nodes missing from nodeList are skipped.
	 */
	private HashMap<String, ArrayList<Integer>> parsePodsPerElement(JSONObject main, Set<KubernetesNodeStats> nodeList)
	{
		cmonLog.debugLog(className, "parsePodsPerElement", "",  "", "method called. Node List = " + nodeList);
		try
		{
			HashMap<String, ArrayList<Integer>> resList = new HashMap<String, ArrayList<Integer>>();
			if(main.containsKey("items"))
			{
				JSONArray itemsList = (JSONArray) main.get("items");
				JSONObject objMetaData = null;
				JSONObject objSpec = null;
				JSONObject podStatus = null;
				String phase = null;
				String nameSpace = "";
				String nodeName = "";
				String region = "";
				String zone = "";
				String vecName = "";
				String vecNameOverAll = "";
				for (Iterator<JSONObject> iterator = itemsList.iterator(); iterator.hasNext();)
				{
					JSONObject obj = iterator.next();
					objMetaData = (JSONObject) obj.get("metadata");
					nameSpace = objMetaData.get("namespace").toString();
					String name = objMetaData.get("name").toString();					
					objSpec = (JSONObject) obj.get("spec");
					// String.valueOf turns a missing nodeName into "null", which matches no node,
					// so unscheduled pods are skipped below.
					nodeName = String.valueOf(objSpec.get("nodeName"));
					
					// Region and zone are reset for each pod so that a failed lookup cannot reuse
					// the previous pod's values.
					region = "";
					zone = "";
					for(KubernetesNodeStats nodeStats : nodeList)
					{
						if(nodeStats.getNodeName().equals(nodeName))
						{
							region = nodeStats.getRegionName();
							zone = nodeStats.getZoneName();
							cmonLog.debugLog(className, "parsePodsPerElement", "",  "", "found node name = " + nodeName + " , pod name space = " + nameSpace + ", in node repsonse object, hence mapping it's region name = " + region + ", zone name = " + zone + " , from node reposne object");
							break;
						}//inner if.
					}	
					
					// Pods on nodes that are not Ready or not labelled are left out of every
					// count, including OverAll.
					if(region.equals("") || zone.equals(""))
					{
						cmonLog.errorLog(className, "parsePodsPerElement", "",  "", "No region and zone found for pod's node name = " + nodeName +  " in node response json list objects. hence skiiping further calculation.");
						continue;
					}	
					
					// For podsPerNode, vecNameOverAll is never used, and only the per-node key is
					// counted.
					if(statsType.equalsIgnoreCase("podsPerNamespace"))
					{
						vecName = region + strVectorSeparator + zone + strVectorSeparator + nameSpace;
						vecNameOverAll = region + strVectorSeparator + "OverAll" + strVectorSeparator + nameSpace;
					}	
					else
					{
						vecName = region + strVectorSeparator + zone + strVectorSeparator + nodeName;
						cmonLog.debugLog(className, "parsePodsPerElement", "",  "", "vec name = " + vecName);
					}	
					
					// A key's list is created on its first pod, so every key present has all five
					// slots, even if its pods are in a phase that is not counted.
					if(resList.get(vecName) == null)
					{
						ArrayList<Integer> ll = new ArrayList<Integer>(5);
						ll.add(0, 0);//running pods
						ll.add(1, 0);//succed pods
						ll.add(2, 0);//pending pods
						ll.add(3, 0);//failed pods
						ll.add(4, 0);//unknown
						resList.put(vecName, ll);
					}

					// The OverAll list is created the same way, once per region and namespace
					// pair.
					if(statsType.equalsIgnoreCase("podspernamespace") && resList.get(vecNameOverAll) == null)
					{
						ArrayList<Integer> ll = new ArrayList<Integer>(5);
						ll.add(0, 0);//running pods
						ll.add(1, 0);//succed pods
						ll.add(2, 0);//pending pods
						ll.add(3, 0);//failed pods
						ll.add(4, 0);//unknown
						resList.put(vecNameOverAll, ll);
					}	
					
					podStatus = (JSONObject) obj.get("status");
					phase = podStatus.get("phase").toString();

					// Each phase adds one to its slot in the zone key and, for podsPerNamespace,
					// in the OverAll key. Phases outside the five listed are not counted.
					if(phase.equalsIgnoreCase("Running"))
					{
						ArrayList<Integer> ll = resList.get(vecName);
						ll.set(0, ll.get(0) + 1);
						resList.put(vecName, ll);
						if(statsType.equalsIgnoreCase("podsPerNamespace"))
						{
							ArrayList<Integer> llOverAll = resList.get(vecNameOverAll);
							llOverAll.set(0, llOverAll.get(0) + 1);							
							cmonLog.debugLog(className, "parsePodsPerElement", "", "", "name: "+ vecNameOverAll + " Values :" + llOverAll.get(0) + " " + llOverAll.get(1) + " " + llOverAll.get(2) + " " + llOverAll.get(3) + " " + llOverAll.get(4));
						}
						cmonLog.debugLog(className, "parsePodsPerElement", "", "", "name: "+ vecName + " Values :" + ll.get(0) + " " + ll.get(1) + " " + ll.get(2) + " " + ll.get(3) + " " + ll.get(4) + " podStatus" + phase);
					}
					else if(phase.equalsIgnoreCase("Succeeded"))
					{
						ArrayList<Integer> ll = resList.get(vecName);
						ll.set(1, ll.get(1) + 1);
						resList.put(vecName, ll);
						if(statsType.equalsIgnoreCase("podsPerNamespace"))
						{
							ArrayList<Integer> llOverAll = resList.get(vecNameOverAll);
							llOverAll.set(1, llOverAll.get(1) + 1);
							cmonLog.debugLog(className, "parsePodsPerElement", "", "", "name: "+ vecNameOverAll + " Values :" + llOverAll.get(0) + " " + llOverAll.get(1) + " " + llOverAll.get(2) + " " + llOverAll.get(3) + " " + llOverAll.get(4));
						}	
						cmonLog.debugLog(className, "parsePodsPerElement", "", "", "name: "+ vecName + " Values :" + ll.get(0) + " " + ll.get(1) + " " + ll.get(2) + " " + ll.get(3) + " " + ll.get(4) + " podStatus" + phase);
					}
					else if(phase.equalsIgnoreCase("Pending"))
					{
						ArrayList<Integer> ll = resList.get(vecName);
						ll.set(2, ll.get(2) + 1);
						resList.put(vecName, ll);
						cmonLog.debugLog(className, "parsePodsPerElement", "", "", "name: "+ vecName + " Values :" + ll.get(0) + " " + ll.get(1) + " " + ll.get(2) + " " + ll.get(3) + " " + ll.get(4) + " podStatus" + phase);
						if(statsType.equalsIgnoreCase("podsPerNamespace"))
						{
							ll = resList.get(vecNameOverAll);
							ll.set(2, ll.get(2) + 1);
							cmonLog.debugLog(className, "parsePodsPerElement", "", "", "name: "+ vecNameOverAll + " Values :" + ll.get(0) + " " + ll.get(1) + " " + ll.get(2) + " " + ll.get(3) + " " + ll.get(4));
						}	
					}
					else if(phase.equalsIgnoreCase("Failed"))
					{
						ArrayList<Integer> ll = resList.get(vecName);
						ll.set(3, ll.get(3) + 1);
						resList.put(vecName, ll);
						cmonLog.debugLog(className, "parsePodsPerElement", "", "", "name: "+ vecName + " Values :" + ll.get(0) + " " + ll.get(1) + " " + ll.get(2) + " " + ll.get(3) + " " + ll.get(4) + " podStatus" + phase);
						if(statsType.equalsIgnoreCase("podsPerNamespace"))
						{
							ll = resList.get(vecNameOverAll);
							ll.set(3, ll.get(3) + 1);
							cmonLog.debugLog(className, "parsePodsPerElement", "", "", "name: "+ vecNameOverAll + " Values :" + ll.get(0) + " " + ll.get(1) + " " + ll.get(2) + " " + ll.get(3) + " " + ll.get(4));
						}	
					}
					else if(phase.equalsIgnoreCase("Unknown"))
					{
						ArrayList<Integer> ll = resList.get(vecName);
						ll.set(4, ll.get(4) + 1);
						resList.put(vecName, ll);
						cmonLog.debugLog(className, "parsePodsPerElement", "", "", "name: "+ vecName + " Values :" + ll.get(0) + " " + ll.get(1) + " " + ll.get(2) + " " + ll.get(3) + " " + ll.get(4) + " podStatus" + phase);
						if(statsType.equalsIgnoreCase("podsPerNamespace"))
						{
							ll = resList.get(vecNameOverAll);
							ll.set(4, ll.get(4) + 1);
							cmonLog.debugLog(className, "parsePodsPerElement", "", "", "name: "+ vecNameOverAll + " Values :" + ll.get(0) + " " + ll.get(1) + " " + ll.get(2) + " " + ll.get(3) + " " + ll.get(4));
						}	
					}
				}	
			}	
			return resList;
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "parsePodsPerElement", "",  "", "Caught Exception", e);
		}
		return null;
	}


	/**
	 * Builds one KubernetesPodStats for each pod whose phase is exactly Running and which has a
	 * hostIP. Each holds name, namespace, node name, start time, node IP, pod IP and a container
	 * id. Pods without metadata, not running, or without hostIP are skipped. It returns null when
	 * items is missing or after an exception, which discards the whole list.
	 */
	private Set<KubernetesPodStats> parsePodStats(JSONObject main)
	{
		cmonLog.debugLog(className, "parsePodStats", "",  "", "method called.");
		try
		{
			Set<KubernetesPodStats> hs = null;
			if(main.containsKey("items"))
			{
				JSONArray itemsList = (JSONArray) main.get("items");
				Iterator<JSONObject> itr = itemsList.iterator();
				hs = new HashSet<KubernetesPodStats>();
				while(itr.hasNext())
				{
					KubernetesPodStats podStats = new KubernetesPodStats();
					JSONObject obj = itr.next();
					JSONObject temObj = (JSONObject) obj.get("metadata");
					// Items without metadata are logged and skipped rather than ending the parse.
					if(temObj == null)
					{	
						cmonLog.errorLog(className, "parsePodStats", "", "", "Meta data recived for = " + obj );
						continue;
					}
					String podName = temObj.get("name").toString();
					podStats.setPodName(podName);//Setting name
					cmonLog.debugLog(className, "parsePodStats", "", "", "podname of this pod is - " + podName);

					String podNameSpace = temObj.get("namespace").toString();
					podStats.setPodNameSpace(podNameSpace);
					cmonLog.debugLog(className, "parsePodStats", "", "", "podnamespace of this pod name = " + podStats.getPodName() +  " is = " +  podStats.getPodNameSpace());

					temObj = (JSONObject) obj.get("spec");
					String nodeName = temObj.get("nodeName").toString();
					podStats.setNodeName(nodeName);//Setting node name
					cmonLog.debugLog(className, "parsePodStats", "", "", "nodename of this pod is - " + nodeName);
					temObj =  (JSONObject) obj.get("status");

					String startTime = temObj.get("startTime").toString();
					podStats.setPodStartTimeStamp(startTime);
					cmonLog.debugLog(className, "parsePodStats", "", "", "pod " + podName + " start time = " + startTime);
							
					String podStatus = temObj.get("phase").toString();
					// The comparison is case-sensitive, so only the exact phase Running passes.
					if(!podStatus.equals("Running"))
					{
						cmonLog.debugLog(className, "parsePodStats", "", "", "pod name =" + podName + " and node name =" + nodeName + " is not in running state hence excluding this node.");
						continue;
					}	

					// Running pods not yet given a host IP are skipped.
					if(temObj.get("hostIP") == null)
					{
						continue;
					}	
					String podNodeIP = temObj.get("hostIP").toString();
					podStats.setNodeIp(podNodeIP);//Setting node IP
					cmonLog.debugLog(className, "parsePodStats", "", "", "nodeIP of this pod is - " + podNodeIP);

					String podIP = temObj.get("podIP").toString();
					podStats.setPodIp(podIP);//Setting pod IP
					cmonLog.debugLog(className, "parsePodStats", "", "", "podIP of this pod is - " + podIP);

					JSONArray containersList = (JSONArray) temObj.get("containerStatuses");
					Iterator<JSONObject> cItr = containersList.iterator();
					while(cItr.hasNext())
					{
						JSONObject cObj = cItr.next();
						String containerID = cObj.get("containerID").toString();

						int lastIndex = containerID.lastIndexOf('/'); // finds the first instance of the "/" starting from the end of string
						String nodeContID = "null";
						if(lastIndex != -1)
						{
							containerID = containerID.substring(lastIndex + 1,containerID.length()); // id part after the last "/"
						}		
						podStats.setContainerId(containerID);
					}
					hs.add(podStats);
				}
			}
			return hs;
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "parsePodStats", "",  "", "Caught Exception", e);
		}
		return null;
	}


	/**
	 * Converts a Kubernetes memory quantity to bytes. Binary suffixes Ki to Ei multiply by powers
	 * of 1024, and decimal suffixes k to E multiply by powers of 1000. A bare number, or one with
	 * an exponent, is parsed as it is. "512Mi" gives 536870912.0, "1G" gives 1.0E9 and "1e3" gives
	 * 1000.0. Unknown units and parse errors are logged and return 0.
	 */
	private double getMemoryConvertedUnits(String memStr)
	{
		cmonLog.debugLog(className, "getMemoryConvertedUnits", "", "", "method called with input- " + memStr);
		//Ki, 1 Ki = 1024 bytes
		//Mi, 1 Mi = 1024 Ki
		//Gi, 1 Gi = 1024 Mi
		//Ti, 1 Ti = 1024 Gi
		//Pi, 1 Pi = 1024 Ti
		//Ei, 1 Ei = 1024 Pi
		try
		{
			// split on the suffix keeps the text before it, so "64Ki" gives 64 × 1024 = 65536.0.
			if(memStr.endsWith("Ki"))
				return Double.parseDouble(memStr.split("Ki")[0]) * 1024L;
			else if(memStr.endsWith("Mi"))
				return Double.parseDouble(memStr.split("Mi")[0]) * 1024L * 1024L;
			else if(memStr.endsWith("Gi"))
				return Double.parseDouble(memStr.split("Gi")[0]) * 1024L * 1024L * 1024L;
			else if(memStr.endsWith("Ti"))
				return Double.parseDouble(memStr.split("Ti")[0]) * 1024L * 1024L * 1024L * 1024L;
			else if(memStr.endsWith("Pi"))
				return Double.parseDouble(memStr.split("Pi")[0]) * 1024L * 1024L * 1024L * 1024L * 1024L;
			else if(memStr.endsWith("Ei"))
				return Double.parseDouble(memStr.split("Ei")[0]) * 1024L * 1024L * 1024L * 1024L * 1024L * 1024L;
			else if(memStr.endsWith("k"))
				return Double.parseDouble(memStr.substring(0, memStr.length() - 1)) * 1000L;
			else if(memStr.endsWith("M"))
				return Double.parseDouble(memStr.substring(0, memStr.length() - 1)) * 1000L * 1000L;
			else if(memStr.endsWith("G"))
				return Double.parseDouble(memStr.substring(0, memStr.length() - 1)) * 1000L * 1000L * 1000L;
			else if(memStr.endsWith("T"))
				return Double.parseDouble(memStr.substring(0, memStr.length() - 1)) * 1000L * 1000L * 1000L * 1000L;
			else if(memStr.endsWith("P"))
				return Double.parseDouble(memStr.substring(0, memStr.length() - 1)) * 1000L * 1000L * 1000L * 1000L * 1000L;
			else if(memStr.endsWith("E"))
				return Double.parseDouble(memStr.substring(0, memStr.length() - 1)) * 1000L * 1000L * 1000L * 1000L * 1000L * 1000L;
			else if(memStr.matches("[0-9.]+([eE][0-9]+)?"))
				return Double.parseDouble(memStr);
			else
				cmonLog.errorLog(className, "getMemoryConvertedUnits", "", "", "Unable to find unit for input- " + memStr);		
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "getMemoryConvertedUnits", "", "", "Caught Exception ", e);
		}
		return 0;
	}

	/**
	 * Converts a CPU quantity to millicores: "250m" gives 250 and "2" gives 2000.
	 */
	private int getCpuConvertedUnits(String cpuStr)
	{
		cmonLog.debugLog(className, "getCpuConvertedUnits", "", "", "method called with input- " + cpuStr);
		try
		{
			// A value ending in m is already in millicores and is returned without scaling.
			if(cpuStr.endsWith("m"))
			{
				return Integer.parseInt(cpuStr.split("m")[0]);
			}

			// A value that is not a whole number, such as "0.5", fails parseInt; the exception is
			// logged and 0 is returned.
			return Integer.parseInt(cpuStr) * 1000;
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "getCpuConvertedUnits", "", "", "Caught Exception ", e);
		}
		return 0;
	}
	
	/**
	 * Standalone run. It writes all output to System.out, parses the arguments and then runs
	 * header mode or the sampling loop on this thread. closeMonitor ends the process with
	 * System.exit(0).
	 */
	public static void main(String args[])
	{
		cm_kubernetes_stats obj = new cm_kubernetes_stats();
		// Standard output takes the place of the client socket, so data lines and DELETE_VECTOR
		// messages are printed.
		obj.os  = System.out;
		obj.outToClient = new DataOutputStream(obj.os);
		obj.isFromMain = true;
		// The boolean result is not checked. Validation failures reach usage, whose closeMonitor
		// exits the process in this mode.
		obj.parseOption(args);		
		if(obj.printLevel.equalsIgnoreCase("header"))
			obj.printVector(); 
		else
			obj.runOnce(); 
	}
}
