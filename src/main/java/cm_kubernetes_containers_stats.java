/*
 * Gathers resource statistics for a Kubernetes node and streams them as numbered vector lines,
 * either per container or for the host. In "container" mode it lists containers through the Docker
 * socket, reads pod CPU limits from the Kubernetes API, and then, on each interval, reads cgroup
 * CPU, block IO and memory files under a configurable root into one model per container and prints
 * them. Host modes hand parsing to separate reader classes and print what they return. Sequence
 * numbers for vector names are kept across cycles, and a name that is not printed in a cycle is
 * announced in a DELETE_VECTOR line and loses its number. parseOption must run before either loop,
 * because statsType, nodeIP and every path come from it.
 */
import gnu.getopt.Getopt;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.iharder.Base64;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class cm_kubernetes_containers_stats extends cm_http_monitor implements Monitor {

	/**
	 * Set from -S; "container" selects the per-container loop, and the other accepted values
	 * select a host reader. It stays null until parseOption assigns it.
	 */
	private String statsType;
	/** stores key as container id and pod id concatenated by "_" and value as a vector Name */
	private ConcurrentHashMap <String, String> vectorMap= new ConcurrentHashMap<String, String>();
	/** stores pod Id is as key and pod name as a value */
	private ConcurrentHashMap <String, String> podIDNameMap= new  ConcurrentHashMap<String, String>();
	/** Stores vectorName as key and sequence number of vector as a value*/
	private ConcurrentHashMap <String, Integer> seqnVectorMap= new  ConcurrentHashMap<String, Integer>();
	/** stores model data for each vector key */
	private HashMap <String, KubernetesModel> modelDataMap= new HashMap<String, KubernetesModel>();
	/**
	 * Model map from the last cycle whose build succeeded, or null before the first one. It only
	 * supplies each container's previous total CPU time to the new models.
	 */
	private HashMap <String, KubernetesModel> prevModelDataMap= null;
	/**
	 * Maps container id to container name, filled during discovery. It is used to rebuild
	 * CPU-limit keys and to spot container directories that have not been seen before.
	 */
	private ConcurrentHashMap <String, String> containerIdNameMap= new  ConcurrentHashMap<String, String>();
	/**
	 * Keyed by pod name, strVectorSeparator and container name; the value is the CPU limit in
	 * cores, or -1 when the API gives none. Entries build up across API calls, and a later call
	 * overwrites a matching key.
	 */
	private HashMap <String, Double> podContainerCPUlimitMap=new HashMap<String, Double>();
	/**
	 * Root of the cgroup hierarchy; the memory, cpu and blkio subtrees are all resolved under it.
	 * Option -P replaces it.
	 */
	String kubernetMetricDirPath="/host/sys/fs/cgroup";
	/**
	 * Turned on by -n. When it is set, discovery skips any container whose name is in
	 * negativeContainerList.
	 */
	boolean nFlag=false;
	private ArrayList<String> negativeContainerList= new ArrayList<String>();
	/**
	 * Next sequence number to hand out. It only grows, so a vector that is deleted and later comes
	 * back gets a new number.
	 */
	private int vecSeqID=0;
	/**
	 * Passed to Runtime.exec as a single string, which splits it on whitespace into arguments. The
	 * output is expected to be a JSON array with one object per container.
	 */
	final static String COMMAND="curl --unix-socket /var/run/docker.sock http://localhost/containers/json";
	/**
	 * Allows at most one rediscovery (API limits plus container listing) in each cycle. runOnce
	 * clears it after updatePodAndVectorMap so the next cycle can rediscover again.
	 */
	private boolean isCurlCmdAlreadyExecuted=false;
	/**
	 * Tells readDataAndSetDataBlokIO that the values are operation counts, which are added
	 * unchanged.
	 */
	private final String DISK_OPS_CONSTANT="diskOps";
	/**
	 * Tells readDataAndSetDataBlokIO that the values are bytes, which are converted to MB before
	 * they are added.
	 */
	private final String DISK_SPACE_CONSTANT="diskSpace";
	/**
	 * Subdirectory under kubepods that every path lookup tries first. If it is missing there, the
	 * lookup falls back to kubepods itself. Option -F replaces it.
	 */
	private String extendedDirPath="burstable";
	/**
	 * Set by -K. While it is false, discovery drops containers whose pod namespace label is
	 * "kube-system".
	 */
	boolean isKubePodReq=false;
	/**
	 * Root of the proc tree, passed to the host readers. Option -W replaces it.
	 */
	String procBaseFilePath = "/host/proc";
	String nodeIP= "";
	private String kubeTokenPath="/var/run/secrets/kubernetes.io/serviceaccount/token";
	/**
	 * Stays null until -t gives a value or setKubeToken reads the token file. When set, it goes
	 * out as a bearer Authorization header.
	 */
	private String KUBETOKEN = null;
	/**
	 * Set by -M and passed unchanged to each container model.
	 */
	float cpuFactor =1;
	/**
	 * Start time in milliseconds of the last printed cycle. Together with currentTime it is passed
	 * to each model so the time between samples is known.
	 */
	private long prevTimeStamp=0;
	private long currentTime=0;
	
	/**
	 * Constructor for running on its own thread. Output and arguments are later taken from the
	 * given server and its monParameters.
	 */
	public cm_kubernetes_containers_stats(Server server) {
		this.server = server;

		//Mandatory fields
		debugLogfileName = "cm_kubernetes_containers_stats_debug";
		errorLogfileName = "cm_kubernetes_containers_stats_error";
		className = "cm_kubernetes_containers_stats";
		printLevel = "data";

		// add mon parameters
		configureLogsAndParam(server.monParameters);
	}

	/**
	 * Constructor for running under a MonitorExecutor, which supplies the arguments and the
	 * isMonitorOver check.
	 */
	public cm_kubernetes_containers_stats(MonitorExecutor eo) {
		executor = eo;

		//Mandatory fields
		debugLogfileName = "cm_kubernetes_containers_stats_debug";
		errorLogfileName = "cm_kubernetes_containers_stats_error";
		className = "cm_kubernetes_containers_stats";
		printLevel = "data";

		// add mon parameters
		configureLogsAndParam(executor.getMonParameters());
	}

	/**
	 * Constructor used by main. There are no monitor parameters, so null goes to
	 * configureLogsAndParam, and the arguments come straight from the command line.
	 */
	public cm_kubernetes_containers_stats() {
		//Mandatory fields
		debugLogfileName = "cm_kubernetes_containers_stats_debug";
		errorLogfileName = "cm_kubernetes_containers_stats_error";
		className = "cm_kubernetes_containers_stats";
		printLevel = "data";

		// add mon parameters
		configureLogsAndParam(null);
	}

	/**
	 * Entry point when this runs inside the framework. It picks up the argument string from the
	 * server or the executor, parses it, and then sends either a one-time header or enters one of
	 * the two sampling loops.
	 */
	@Override
	public void startMonitor() {
		try {
			cmonLog.debugLogAlways(className, "startMonitor", "", "", "Method called");
			isFromMain=false;

			String monArgs = null;

			// A server means output goes to its client stream, and liveness is checked later
			// through heartbeats. Otherwise the executor provides both.
			if (server != null ) {       // Runs on a separate thread
				cmonLog.debugLogAlways(className, "startMonitor", "", "", "Method called.Running on a separate Thread args = " + server.monParameters.cmdArgs);
				outToClient = server.outTOClient;
				monArgs = server.monParameters.cmdArgs;
			}
			else {                      // Called by the MonitorExecutor thread
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
				monArgs = executor.getMonParameters().cmdArgs;
			}
			parseOption(cmonUtils.convertStringTOStringArray(monArgs));
			// In container mode the "header" print level only sends the vector list once and
			// closes. Any other level starts the endless sampling loop.
			if(statsType.equalsIgnoreCase("container")) {
				if(printLevel.equals("header")) {
					printVector();
				}
				else {
					runOnce();
				}
			}else {
				// Among the host types only diskstats has a header path. hostcpu, hostmemory and
				// hostblockio always go to the loop, even at the header level.
				if(printLevel.equals("header") && statsType.equalsIgnoreCase("diskstats")) {
					printVector(statsType);
				}else {
					runOnce(statsType);
				}
			}
		} 
		catch (Exception ex) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Caught exception in start monitor", ex);
		}
	}

	/**
	 * Logs the message and a critical usage event, then closes the monitor. It returns normally,
	 * so parseOption carries on checking after calling it.
	 */
	@Override
	public void usage(String errMsg) {
		cmonLog.errorLog(className, "usage", "", "", errMsg);
		logEvent("Critical", "Error: Usage - " + className + 
				"[-S statsType] [-i Interval in milli-seconds] [-D - to enable debug log]"+                                        
				" [-X -prefix]");
		logEvent("Critical", "Error:" + errMsg);

		closeMonitor();
	}

	/**
	 * Appends to dirList the names of subdirectories found under the memory cgroup's kubepods
	 * tree. For "pod" it lists kubepods, or kubepods/podDir when podDir is not empty, and keeps
	 * only names starting with "pod". For "container" it lists the pod directory and keeps every
	 * subdirectory. For example, podDir "podabc" with the default settings resolves to
	 * /host/sys/fs/cgroup/memory/kubepods/burstable/podabc.
	 */
	private void setDirectoryList(String dirType, String podDir, ArrayList<String> dirList) {
		cmonLog.debugLog(className, "setDirectoryList", "", "", "method called.");
		try {
			String path = ""; 
			if(dirType.equals("pod")) {
				path = kubernetMetricDirPath+File.separator+"memory"+File.separator+"kubepods"+(podDir.isEmpty() ? "" : File.separator+podDir);
			}
			else {
				path = kubernetMetricDirPath+File.separator+"memory"+File.separator+"kubepods"+File.separator+extendedDirPath+File.separator+podDir;
				// If the pod is not under the extended subdirectory, the lookup falls back to
				// kubepods/podDir.
				if(!new File(path).isDirectory()) {
					path = kubernetMetricDirPath+File.separator+"memory"+File.separator+"kubepods"+File.separator+podDir;
				}
			}
			cmonLog.debugLog(className, "setDirectoryList", "", "", "path ="+ path);
			File directory = new File(path);
			// A missing directory leaves dirList unchanged without logging an error. Any exception
			// is logged and swallowed.
			if(directory.exists() && directory.isDirectory()){
				for (File file : directory.listFiles()) {
					if (file.isDirectory()) {
						String dirName = "";
						// The name is assigned inside the condition. Because of short-circuiting,
						// that happens only for the "pod" type.
						if(dirType.equals("pod") && (dirName = file.getName()).startsWith("pod")) {
							cmonLog.debugLog(className, "setDirectoryList", "", "", "Added pod directory into list name is ="+ dirName);
							dirList.add(dirName);
						}else if(dirType.equals("container")) {
							dirName = file.getName();
							cmonLog.debugLog(className, "setDirectoryList", "", "", "Added container directory into container dir list name is ="+ dirName);
							dirList.add(dirName);
						}
					} 
				}
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "setDirectoryList", "", "", "Exception in listing directory =", e);
		}
	}

	/**
	 * Compares the cgroup directories now on disk with the ids already known, and runs a
	 * rediscovery for the first unknown pod or container it finds. Rediscovery only adds or
	 * overwrites entries in the maps and never removes any. A container that has gone keeps its
	 * vectorMap entry, but once its files disappear no model is stored for it.
	 */
	public void updatePodAndVectorMap(){
		cmonLog.debugLog(className, "updatePodAndVectorMap", "", "", "method called.");
		try {
			ArrayList<String> podDirList = new  ArrayList<String>();
			ArrayList<String> containerDirList = new  ArrayList<String>();

			// find out current pod dirtrctories for comparison
			setDirectoryList("pod", "", podDirList);
			setDirectoryList("pod", extendedDirPath, podDirList);
			String out = null;

			if(podDirList.size() > 0 ) {
				for (String podDir : podDirList) {
					// An unknown pod triggers a CPU-limit refresh and a new container listing. The
					// loop breaks after a listing that is not empty. If the output is empty, the
					// next unknown pod tries again.
					if (podIDNameMap.get(podDir) == null && !isCurlCmdAlreadyExecuted) {
						cmonLog.debugLog(className, "updatePodAndVectorMap", "", "", "directory = "+ podDir + " not in the map = [ " +podIDNameMap.toString()+" ] hence generating vector again.");
						// take out pod CPU Limit	
						boolean flag = getNodeAPIStats();
						cmonLog.debugLog(className, "runOnce", "", "", "Get Pod CPU Limit from API Status = "+ flag);
						out = runVectorCommand();
						cmonLog.debugLog(className, "updatePodAndVectorMap", "", "", "command output ="+ out);
						if(out != null && !out.isEmpty()){
							generateVectorMap(out);
							isCurlCmdAlreadyExecuted = true;
							break;
						}
					}
				}
			}

			// Container directories of all pods are collected into one list before any of them is
			// checked.
			for (String podDir: podDirList) {
				setDirectoryList("container", podDir, containerDirList);
			}

			// List out Container directory
			if(containerDirList.size() > 0 ) {
				for (String containerDir  : containerDirList) {
					// If the pod check above already ran discovery in this cycle, the flag stops a
					// second run here, even for containers that are still unknown.
					if(containerIdNameMap.get(containerDir) == null && !isCurlCmdAlreadyExecuted) {
						cmonLog.debugLog(className, "updatePodAndVectorMap", "", "", "directory = "+ containerDir + " not in the map = [ " + containerIdNameMap.toString()+" ] hence generating vector again.");
						// take out pod CPU Limit
						boolean flag = getNodeAPIStats();
						cmonLog.debugLog(className, "runOnce", "", "", "Get Pod CPU Limit from API Status = " +flag);
						out = runVectorCommand();
						cmonLog.debugLog(className, "updatePodAndVectorMap", "", "", "command out = "+ out);
						if(out != null && !out.isEmpty()){
							generateVectorMap(out);
							isCurlCmdAlreadyExecuted = true;
							break;
						}
					}
				}
			}
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "updatePodAndVectorMap", "", "", "Exception in update vector model data map =", e);
		}
	}

	/**
	 * Loads the service-account token from kubeTokenPath one byte at a time and drops every '\n',
	 * so that a trailing newline does not end up in the Authorization header. Reading stops when
	 * available() reports nothing left.
	 */
	private void setKubeToken()
	{
		cmonLog.debugLog(className, "setKubeToken", "", "", "method called.");
		try {
			String filePath = kubeTokenPath;
			File file = new File(filePath);
			StringBuffer buffer = new StringBuffer();
			InputStream inStream = new FileInputStream(file);
			try
			{
				while(inStream.available() > 0)
				{
					char c = (char)inStream.read();
					if(c == '\n')
					{
						cmonLog.debugLogAlways(className, "setKubeToken", "", "", "New line found in token, hence skipping this line.");
						continue;
					}
					buffer.append(c);
				}
			}catch (Exception e) {
				// If the read fails partway, the error is logged, the stream is closed, and the
				// bytes read so far still become the token below. If the file cannot be opened,
				// KUBETOKEN stays null.
				cmonLog.stackTraceLog(className, "setKubeToken", "", "", "Caught exception in read file ", e);
			} finally {
				inStream.close();
			}

			KUBETOKEN = buffer.toString();
			cmonLog.debugLogAlways(className, "setKubeToken", "", "", "Token read, length = "+KUBETOKEN.length());
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "setKubeToken", "", "", "Caught exception in getting kube token ", e);
		}
	}

	/**
	 * Sampling loop for container mode. It first obtains a token, loads CPU limits and lists the
	 * containers once. Then, on each interval, it checks whether the test is over, picks up new
	 * pods and containers, builds fresh models from the cgroup files, prints them, and keeps them
	 * as the previous sample.
	 */
	@Override
	public void runOnce() {
		cmonLog.debugLog(className, "runOnce", "", "", "method callled.");
		try {
			// set kube token
			if(KUBETOKEN == null){
				setKubeToken();
			}
			
			if(KUBETOKEN == null){
				closeMonitor();
				return;
			}
			
			// take out pod CPU Limit	
			boolean isSuccess = getNodeAPIStats();
			cmonLog.debugLog(className, "runOnce", "", "", "Get Pod CPU Limit from API Status = " + isSuccess);
			String out = runVectorCommand();
			cmonLog.debugLog(className, "runOnce", "", "", "command output = "+ out);
			// An empty listing means no vector names can be mapped, so the monitor is closed.
			if (out != null && !out.isEmpty()) {
				generateVectorMap(out);
			}else {
				cmonLog.errorLog(className, "runOnce", "", "", "No resposne found for command "+ COMMAND + " hence closing the monitor.");
				closeMonitor();
			}

			while(true){
				if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
					cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
					closeMonitor();
					return;
				}

				updatePodAndVectorMap();
				// Clearing the flag here allows exactly one rediscovery in the next cycle.
				isCurlCmdAlreadyExecuted = false;
				// The time is taken before the files are read. This value and prevTimeStamp give
				// the models the span between samples.
				currentTime=System.currentTimeMillis();
				boolean isSetModelData = setModelDataMap(vectorMap);
				// Only a cycle whose build succeeded is printed and becomes the previous sample.
				// After a failure, the next cycle compares against the last cycle that succeeded.
				if(isSetModelData){
					printData(modelDataMap);
					prevModelDataMap=modelDataMap;
					prevTimeStamp=currentTime;
				}

				// In server mode, a closed heartbeat connection ends the loop. In executor mode,
				// isMonitorOver does the same.
				if (server != null) {
					if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED) {
						cmonLog.debugLogAlways(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					}
				}
				else if (executor != null && executor.isMonitorOver()) {
					cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
					closeMonitor();
					return;
				}
				cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = "+ interval);
				Thread.sleep(interval);
			}

		}catch(Exception e) {
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runonce =", e);
			closeMonitor();
		}
	}

	/*
	 * Get pod container CPU limits from kubernetes
	 */
	private boolean getNodeAPIStats() {
		// Fetches every pod from the node's API and, for each container, stores its CPU limit in
		// cores under pod name, separator and container name, or -1 when no "cpu" limit is set. It
		// returns false for an empty response, a non-JSON body, or any exception while walking
		// items, metadata, spec and containers. Entries stored before such an exception are kept.
		cmonLog.debugLog(className, "getNodeAPIStats", "", "", "method called.");
		try {
			String nm_apiurl = "https://" + nodeIP + "/api/v1/pods";
			String nMtrcRespose= sendRequestToServer(nm_apiurl);

			cmonLog.debugLog(className, "getNodeAPIStats", "", "", "Response found from url => "+nm_apiurl +" response = > "+ nMtrcRespose);
			// sendRequestToServer returns "" for a status other than 200, a connection that is not
			// HTTP, or any failure, so all of these are caught here.
			if ("".equals(nMtrcRespose)) {
				cmonLog.errorLog(className, "setContainerResourceMetrics", "", "", "response for url ="+nm_apiurl+" is not found.");
				return false;
			}

			JSONObject responseJSONObj = getJSONObject(nMtrcRespose);
			if(responseJSONObj == null){
				cmonLog.errorLog(className, "setContainerResourceMetrics", "", "", "Response is not in JSON format from = "+nm_apiurl);
				return false;
			}

			JSONArray items = (JSONArray) responseJSONObj.get("items");
			Iterator<JSONObject> iterator1 = items.iterator();
			while (iterator1.hasNext()) {
				// take one by one pod
				JSONObject containerJsonObj= iterator1.next();
				JSONObject containerMetadata= (JSONObject) containerJsonObj.get("metadata");
				String podName =(String) containerMetadata.get("name");
				String namespace =(String) containerMetadata.get("namespace");
				JSONObject containerSpec= (JSONObject) containerJsonObj.get("spec");
				cmonLog.debugLog(className, "setContainerResourceMetrics", "", "", "Pod Name = " + podName + "Name Space = "+ namespace);
				JSONArray componentsArr = (JSONArray) containerSpec.get("containers");
				Iterator<JSONObject> containerIterator = componentsArr.iterator();
				while (containerIterator.hasNext()) {
					JSONObject indivisualContainer= containerIterator.next();						
					JSONObject containerResourceObj= (JSONObject) indivisualContainer.get("resources");
					String containerName =(String) indivisualContainer.get("name");
					// iterate container resources
					JSONObject limitJsonOBJ =null;
					// The key set is scanned for "limits" rather than using a direct get; the
					// result is the same. A container without a "limits" key leaves limitJsonOBJ
					// null, and the limit stays -1.
					Set set = containerResourceObj.keySet();
					cmonLog.debugLog(className, "setContainerResourceMetrics", "", "", "Pod Name = " + podName + ", Name Space = "+ namespace+", Resources = "+containerResourceObj);

					Iterator<String> containerResourceIterator = set.iterator();  
					while(containerResourceIterator.hasNext())  
					{  
						Object key = containerResourceIterator.next();  
						if(key.equals("limits")){
							limitJsonOBJ = (JSONObject) containerResourceObj.get("limits");
						}  
					} 

					double limitCpu=-1;

					if(limitJsonOBJ != null){
						Set limitSet = limitJsonOBJ.keySet();
						cmonLog.debugLog(className, "setContainerResourceMetrics", "", "", "limitJsonOBJ = "+ limitJsonOBJ + " and keyset ="+ limitSet);
						Iterator<String> limitIterator = limitSet.iterator();  
						while(limitIterator.hasNext())  
						{  
							Object key = limitIterator.next();  
							if(key.equals("cpu")){
								limitCpu = getCpuConvertedUnits((String)limitJsonOBJ.get(key));
							}  
						} 
					}

					// The key is built from pod and container names, not ids. setModelDataMap
					// therefore has to turn the ids in its own keys back into names through
					// podIDNameMap and containerIdNameMap.
					podContainerCPUlimitMap.put(podName+strVectorSeparator+containerName, limitCpu);
					cmonLog.debugLog(className, "setContainerResourceMetrics", "", "", "Pod Name = " + podName + ", Name Space = "+ namespace+", cpuLimit = "+limitCpu);			
				}
			}
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "setContainerResourceMetrics", "", "", "Caught exception in parsing pod cpu limits", e);
			return false;
		}
		return true;
	}

	/*
	 * Converts CPU in absolute cores
	 */
	private double getCpuConvertedUnits(String cpuStr){
		// Turns a Kubernetes CPU quantity into cores. "500m" is split to "500", parsed and divided
		// by 1000 to give 0.5, and "2" gives 2.0. A value that parseInt rejects, such as "1.5", is
		// logged and -1 is returned.
		cmonLog.debugLog(className, "getCpuConvertedUnits", "", "", "method called with input- "+ cpuStr);
		double cpuValue=-1;
		try {
			if(cpuStr.endsWith("m")){
				// 500m => 0.5 
				cpuValue  = Integer.parseInt(cpuStr.split("m")[0]);
				cpuValue = cpuValue/1000;
			}else {
				cpuValue = Integer.parseInt(cpuStr);
			}
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "getCpuConvertedUnits", "", "", "Caught Exception ", e);
		}
		return cpuValue;
	}

	/**
	 * Creates a new model for each key in the given map, where keys are "containerId_podId". Each
	 * model gets its CPU limit and the previous total CPU time, then the CPU, block-IO and memory
	 * readers fill it. Each reader puts the model into modelDataMap when its file can be read. If
	 * none of a key's files exist, the model is never stored, so printData skips that container
	 * and reports its number as deleted. It returns false only when an exception escapes the loop.
	 */
	public boolean setModelDataMap(ConcurrentHashMap <String, String> vector){
		try {
			cmonLog.debugLog(className, "setModelDataMap", "", "", "method called for map "+ vector );
			Set vectorKey = vector.keySet();
			// A new map is created instead of clearing the old one, because prevModelDataMap
			// points to the old object and must keep the last cycle's values.
			modelDataMap = new HashMap <String, KubernetesModel>();
			Iterator<String> keyIterator = vectorKey.iterator();
			while(keyIterator.hasNext()){
				KubernetesContainerModel model = new KubernetesContainerModel(cmonLog, cpuFactor, prevTimeStamp, currentTime, interval);
				String key = keyIterator.next();
				String val = vector.get(key);
				cmonLog.debugLog(className, "setModelDataMap", "", "", "Vector Name = "+ val + " for key = "+ key);
				double cpuLimit = -1;
				// podContainerCPUlimitMap is keyed by pod name, separator and container name. The
				// key is built from the names stored for this container; if no limit is found -1
				// is passed on.
				String limitIds[] = key.split("_");
				// For example, key "c1_podu1" splits into "c1" and "podu1". If podIDNameMap maps
				// "podu1" to "web" and containerIdNameMap maps "c1" to "app", the lookup key is
				// "web", separator, "app". The split takes the container id at index 0 and the pod
				// directory at index 1.
				String limitKey = podIDNameMap.get(limitIds[1]) + strVectorSeparator + containerIdNameMap.get(limitIds[0]);
				if(podContainerCPUlimitMap.get(limitKey) != null){
					cpuLimit = podContainerCPUlimitMap.get(limitKey);
					cmonLog.debugLog(className, "setModelDataMap", "", "", "CPU Limit("+cpuLimit+") for vector = "+ val);					
				}else{
					cmonLog.debugLog(className, "setModelDataMap", "", "", "For vector = "+ val +", cpu limit  is not found from api, setting as = -1");
				}
				// On the first cycle there is no previous sample, so previous CPU time is passed
				// as 0.
				if(prevModelDataMap == null){
					cmonLog.debugLog(className, "setModelDataMap", "", "", "Previous Model is null, so CPU Time = (" + 0 + ")"+" for vector = "+ val );
					model.setCpuLimit(cpuLimit, 0);
				}else {
					cmonLog.debugLog(className, "setModelDataMap", "", "", "Previous Container Model "+ prevModelDataMap);
					// A container that first appears in this cycle has no previous model and also
					// starts from 0.
					if(prevModelDataMap.get(key) != null){
						KubernetesContainerModel prevModel = (KubernetesContainerModel) prevModelDataMap.get(key);
						double prevCPUTime =prevModel.getTotalCPUTime();
						cmonLog.debugLog(className, "setModelDataMap", "", "", "Previous CPU Time = (" + prevCPUTime + ")"+" for vector = "+ val );
						model.setCpuLimit(cpuLimit, prevCPUTime);
					}else {
						cmonLog.debugLog(className, "setModelDataMap", "", "", "vector = "+ val +" is not found, so prev cpu time is 0" );
						model.setCpuLimit(cpuLimit, 0);
					}
				}
				// All three readers fill the same model object, so each later put simply stores
				// the same model again under the key.
				setModelDataCPU(key, model);
				setModelDataBlokIO(key, model);
				setModelDataMemory(key, model);		
			}
			return true;
		}catch(Exception e) {
			cmonLog.stackTraceLog(className, "setModelDataMap", "", "", "Exception in setting model data map =", e);
		}
		return false;
	}

	/**
	 * Get Memory stat file path
	 * @param containerId
	 * @param podId
	 * @return
	 */
	public String getContainerMemoryStatsFilePath(String containerId, String podId){
		// Prefers the memory.stat file under the extended subdirectory when it exists. Otherwise
		// it returns the plain kubepods path without checking it, and the caller tests whether
		// that file exists.
		String path = kubernetMetricDirPath+File.separator+"memory"+File.separator+"kubepods"+File.separator+extendedDirPath+File.separator+podId+File.separator+containerId+File.separator+"memory.stat";
		File file =	new File(path);
		if(file.exists()){
			return path;
		}else{
			path = kubernetMetricDirPath+File.separator+"memory"+File.separator+"kubepods"+File.separator+podId+File.separator+containerId+File.separator+"memory.stat";
		}
		return path;
	}

	/**
	 * Get memory usage file path
	 * @param containerId
	 * @param podId
	 * @return
	 */
	public String getContainerMemoryUsageFilePath(String containerId, String podId){
		// Same lookup as the memory.stat path, but for memory.usage_in_bytes.
		String path = kubernetMetricDirPath+File.separator+"memory"+File.separator+"kubepods"+File.separator+extendedDirPath+File.separator+podId+File.separator+containerId+File.separator+"memory.usage_in_bytes";
		File file =	new File(path);
		if(file.exists()){
			return path;
		}else{
			path = kubernetMetricDirPath+File.separator+"memory"+File.separator+"kubepods"+File.separator+podId+File.separator+containerId+File.separator+"memory.usage_in_bytes";
		}
		return path;
	}

	/**
	 * This method will create memory model data
	 * @param podId
	 * @param model
	 */
	private void setModelDataMemory(String podId, KubernetesContainerModel model) {
		// The podId argument is the full "containerId_podId" key and is split here. The
		// memory.stat and usage files are read separately; a missing file is only logged, so the
		// model can still hold data from the other file or from the CPU readers.
		cmonLog.debugLog(className, "setModelDataMemory", "", "", "method called.");
		try {
			String ids[] = podId.split("_");
			String containerId= ids[0];
			String pod =ids[1];
			String containerMemoryStatsFilePath = getContainerMemoryStatsFilePath(containerId, pod);
			String memUsagePath = getContainerMemoryUsageFilePath(containerId, pod);
			cmonLog.debugLog(className, "getContainerMemoryStatsFilePath", "", "", "memory file path = "+containerMemoryStatsFilePath);
			File memStatFile = new File(containerMemoryStatsFilePath);
			File memUsageFilePath = new File(memUsagePath);
			if( memStatFile.exists() && !memStatFile.isDirectory()) {
				readDataAndSetDataMemory(memStatFile, podId, model);	
			}else {
				cmonLog.errorLog(className, "setModelDataMemory", "", "", "memory file path ["+containerMemoryStatsFilePath+"] is not exist.");
			}
			if( memUsageFilePath.exists() && !memUsageFilePath.isDirectory()) {
				setMemUsage(memUsageFilePath, podId, model);
			}else {
				cmonLog.errorLog(className, "setModelDataMemory", "", "", "memory file path ["+memUsageFilePath.getAbsolutePath()+"] is not exist.");
			}
		}catch(Exception e) {
			cmonLog.stackTraceLog(className, "setModelDataMemory", "", "", "exception in setting model data map = ", e);
		}
	}


	/**
	 * This method will read and set the memory Usage data for container.
	 * @param memUsageFilePath
	 * @param key
	 * @param model
	 */
	private void setMemUsage(File memUsageFilePath, String key, KubernetesContainerModel model) {
		// Uses only the first line of the file, read as a byte count. For example, "1048576" sets
		// a usage of 1048576.0. The model is stored even if the file is empty. A value that is not
		// a number throws before the put, and this method then does not store the model.
		cmonLog.debugLog(className, "setMemUsage", "", "", "Method called. Reading File = "+ memUsageFilePath.getAbsolutePath());
		FileReader fr=null;
		BufferedReader br=null;
		try {
			fr=new FileReader(memUsageFilePath); 
			br=new BufferedReader(fr); 
			String line;
			while((line=br.readLine()) != null ){
				// To get only first line we are using if condition
				if((line) != null){
					model.setMemUsage(Double.parseDouble(line.trim()));
					cmonLog.debugLog(className, "setMemUsage", "", "", "memory limit for vec = " +key+" is = "+ model.getMemoryLimit() + " and memory usage =" + model.getMemUsage()); 
					break;
				}				
			}
			// set model to model out
			cmonLog.debugLog(className, "setMemUsage", "", "", "memory usage "+ model.getMemUsage()+ " for vector vector name = "+ key);
			modelDataMap.put(key, model);
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "setMemUsage", "", "", "Exception in reading file = ", e);
			closeOpenStream(fr, br);
		} finally {
			closeOpenStream(fr, br);
		}
	}


	/**
	 * This method will read and create memory modelData
	 * @param file
	 * @param vectorName
	 * @param model
	 */
	private void readDataAndSetDataMemory(File file, String vectorName, KubernetesContainerModel model) {
		// Reads memory.stat lines of the form "name value" and copies seven known counters into
		// the model. For example, "rss 4096" sets the resident set size to 4096.0. Other names are
		// ignored, and a line without a space never reaches details[1] because its single field
		// matches none of the names.
		cmonLog.debugLog(className, "readDataAndSetData", "", "", "Method called. Reading File = "+ file);
		FileReader fr=null;
		BufferedReader br=null;
		try {
			fr=new FileReader(file); 
			br=new BufferedReader(fr); 
			String line;
			while((line=br.readLine()) != null ){
				String [ ]  details = line.split(" ");
				if(details[0].equalsIgnoreCase("cache")){
					model.setCacheMemmorySize(Double.parseDouble(details[1]));
				}else if(details[0].equalsIgnoreCase("rss")){
					model.setResedentSetSize(Double.parseDouble(details[1]));
				}else if(details[0].equalsIgnoreCase("mapped_file")){
					model.setMappedFileSize(Double.parseDouble(details[1]));
				}else if(details[0].equalsIgnoreCase("pgpgin")){
					model.setTotalPageIN(Double.parseDouble(details[1]));
				}else if(details[0].equalsIgnoreCase("pgpgout")){
					model.setTotalPageOUT(Double.parseDouble(details[1]));
				}else if(details[0].equalsIgnoreCase("pgfault")){
					model.setTotalPageFault(Double.parseDouble(details[1]));
				}else if(details[0].equalsIgnoreCase("hierarchical_memory_limit")){
					model.setMemoryLimit(Double.parseDouble(details[1]));
				}
			}
			modelDataMap.put(vectorName, model);
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "readDataAndSetData", "", "", "Exception in reading file = ", e);
			closeOpenStream(fr, br);
		} finally {
			closeOpenStream(fr, br);
		}
	}



	/**
	 * CPU file path along with it's type
	 * @param containerId
	 * @param podId
	 * @param type
	 * @return
	 */
	public String getContainerCPUStatsFilePath(String containerId, String podId, String type){
		// Returns the cpu-hierarchy path for "acct" (cpuacct.stat), "cpu" (cpu.stat) or "usage"
		// (cpuacct.usage). Each tries the extended subdirectory first and falls back to plain
		// kubepods. Any other type gives null; setModelDataCPU passes only these three.
		String path = null;
		if(type.equalsIgnoreCase("acct")){
			path = kubernetMetricDirPath+File.separator+"cpu"+File.separator+"kubepods"+File.separator+extendedDirPath+File.separator+podId+File.separator+containerId+File.separator+"cpuacct.stat"; 
			File file = new File(path);
			if(file.exists()){
				return path;
			}
			path = kubernetMetricDirPath+File.separator+"cpu"+File.separator+"kubepods"+File.separator+podId+File.separator+containerId+File.separator+"cpuacct.stat"; 	
			return path;
		}else if (type.equalsIgnoreCase("cpu")){
			path = kubernetMetricDirPath+File.separator+"cpu"+File.separator+"kubepods"+File.separator+extendedDirPath+File.separator+podId+File.separator+containerId+File.separator+"cpu.stat"; 
			File file = new File(path);
			if(file.exists()){
				return path;
			}
			path = kubernetMetricDirPath+File.separator+"cpu"+File.separator+"kubepods"+File.separator+podId+File.separator+containerId+File.separator+"cpu.stat"; 	
			return path;
		}else if (type.equalsIgnoreCase("usage")){
			path = kubernetMetricDirPath+File.separator+"cpu"+File.separator+"kubepods"+File.separator+extendedDirPath+File.separator+podId+File.separator+containerId+File.separator+"cpuacct.usage"; 
			File file = new File(path);
			if(file.exists()){
				return path;
			}
			path = kubernetMetricDirPath+File.separator+"cpu"+File.separator+"kubepods"+File.separator+podId+File.separator+containerId+File.separator+"cpuacct.usage"; 	
			return path;
		}else {
			return null;
		}

	}

	/**
	 * Thi will set the CPU Related matrics to Model.
	 * @param vectorName
	 * @param model
	 */
	private void setModelDataCPU(String vectorName, KubernetesContainerModel model) {
		// Reads cpuacct.stat and cpu.stat with the same parser, because their keys do not overlap:
		// user and system in the first, nr_throttled and throttled_time in the second. The total
		// CPU time then comes from cpuacct.usage. Each file is read only if it exists and is a
		// regular file.
		cmonLog.debugLog(className, "setModelDataCPU", "", "", "setting data for vector ="+vectorMap.get(vectorName));
		try {
			String ids[] = vectorName.split("_");
			String podId = ids[1];
			String containerId= ids[0];
			File cpuAcctFilePath = new File(getContainerCPUStatsFilePath(containerId, podId, "acct"));
			File cpuFilePath = new File(getContainerCPUStatsFilePath(containerId, podId, "cpu"));
			File cpuUsageFilePath = new File(getContainerCPUStatsFilePath(containerId, podId, "usage"));
			if( cpuAcctFilePath.exists() && !cpuAcctFilePath.isDirectory()) {
				readDataAndSetCPUModelData(cpuAcctFilePath, model, vectorName);	
			}
			if( cpuFilePath.exists() && !cpuFilePath.isDirectory()) {
				readDataAndSetCPUModelData(cpuFilePath, model, vectorName);	
			}
			if( cpuUsageFilePath.exists() && !cpuUsageFilePath.isDirectory()) {
				readCPUUsageInfoModelData(cpuUsageFilePath, model, vectorName);	
			}
		}
		catch(Exception e) {
			cmonLog.stackTraceLog(className, "setModelDataCPU", "", "", "exception in setting model data map = ", e);
		}
	}

	/**
	 * read the CPU Usage file and set the total CPU time.
	 * @param cpuUsageFile
	 * @param model
	 * @param vectorName
	 */
	private void readCPUUsageInfoModelData(File cpuUsageFile, KubernetesContainerModel model, String vectorName) {
		// Parses each non-blank line as the total CPU time. When there are several lines, the last
		// one wins. The model is stored again after each value.
		cmonLog.debugLog(className, "readCPUUsageInfoModelData", "", "", "method called.");
		FileReader fr=null;
		BufferedReader br=null;
		try {
			fr=new FileReader(cpuUsageFile); 
			br=new BufferedReader(fr); 
			String line;
			while((line=br.readLine()) != null ){
				if(line.equals("")){
					continue;
				}
				double totalCPUTime = Double.parseDouble(line.trim());	
				model.setTotalCPUTime(totalCPUTime);
				cmonLog.debugLog(className, "setTimeDataInModel", "", "", "model data = "+model.toString());
				modelDataMap.put(vectorName, model);
			}
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "readDataAndSetData", "", "", "Exception in reading file = ", e);
			closeOpenStream(fr, br);
		} finally {
			closeOpenStream(fr, br);
		}
	}

	/**
	 * Closes the buffered reader first and then the underlying reader. Either may be null, and
	 * errors on close are only logged.
	 */
	protected void closeOpenStream(FileReader fr, BufferedReader br) {
		cmonLog.debugLog(className, "closeOpenStream", "", "", "method called.");
		try {
			if(br != null)
				br.close();
			if(fr != null)
				fr.close();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "closeOpenStream", "", "", "Exception in closing stream  = ", e);
		}
	}

	/**
	 * This will read and create CPU Related metrics
	 * @param file
	 * @param model
	 * @param vectorName
	 */
	private void readDataAndSetCPUModelData(File file, KubernetesContainerModel model, String vectorName) {
		// Copies user, system, nr_throttled and throttled_time from lines of the form "name
		// value". Other keys leave the model unchanged, which is why this one parser serves both
		// CPU files.
		cmonLog.debugLog(className, "readDataAndSetData", "", "", "Method called. Reading File = "+ file);
		FileReader fr=null;
		BufferedReader br=null;
		try {
			fr=new FileReader(file); 
			br=new BufferedReader(fr); 
			String line;
			while((line=br.readLine()) != null ){
				String [ ]  details = line.split(" ");
				if(details[0].equalsIgnoreCase("user")){
					model.setUserCPUTime(Double.parseDouble(details[1]));
				}else if(details[0].equalsIgnoreCase("system")){
					model.setSystemCPUTime(Double.parseDouble(details[1]));
				}else if(details[0].equalsIgnoreCase("nr_throttled")){
					model.setThrottledCount(Double.parseDouble(details[1]));
				}else if(details[0].equalsIgnoreCase("throttled_time")){
					model.setThrottledTime(Double.parseDouble(details[1]));
				}
			}
			modelDataMap.put(vectorName, model);
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "readDataAndSetData", "", "", "Exception in reading file = ", e);
			closeOpenStream(fr, br);
		} finally {
			closeOpenStream(fr, br);
		}

	}


	/**
	 * Get the file path for Block IO
	 * @param containerId
	 * @param podId
	 * @param attribute
	 * @return
	 */
	public String getBlockIoFilePath(String containerId, String podId, String attribute){
		// The attribute "getSizeInfo", matched in any case, selects the byte counters
		// (io_service_bytes). Every other attribute selects operation counts (io_serviced). Both
		// try the extended subdirectory before plain kubepods.
		String filePath=null;
		File file = null;
		if(attribute.equalsIgnoreCase("getSizeInfo")){
			filePath = kubernetMetricDirPath+File.separator+"blkio"+File.separator+"kubepods"+File.separator+extendedDirPath+File.separator+podId+File.separator+containerId+File.separator+"blkio.throttle.io_service_bytes";
			file = new File(filePath);
			if(file.exists()){
				return filePath;
			}
			filePath = kubernetMetricDirPath+File.separator+"blkio"+File.separator+"kubepods"+File.separator+podId+File.separator+containerId+File.separator+"blkio.throttle.io_service_bytes";
			return filePath;
		}else{
			filePath = kubernetMetricDirPath+File.separator+"blkio"+File.separator+"kubepods"+File.separator+extendedDirPath+File.separator+podId+File.separator+containerId+File.separator+"blkio.throttle.io_serviced";
			file = new File(filePath);
			if(file.exists()){
				return filePath;
			}
			filePath = kubernetMetricDirPath+File.separator+"blkio"+File.separator+"kubepods"+File.separator+podId+File.separator+containerId+File.separator+"blkio.throttle.io_serviced";
			return filePath; 
		}
	}

	/**
	 * Read the block io file and create model data
	 * @param file
	 * @param vectorName
	 * @param diskStatType
	 * @param model
	 */
	private void readDataAndSetDataBlokIO(File file, String vectorName, String diskStatType, KubernetesContainerModel model) {
		// Expects lines of the form "major:minor Op value" and adds each Read or Write value to
		// the model's totals. Sums therefore build up across devices, and the model is new each
		// cycle. Lines with fewer than three fields, such as a closing "Total n", are skipped, and
		// operations other than Read and Write add nothing.
		cmonLog.debugLog(className, "readDataAndSetDataBlokIO", "", "", "Method called. Reading File = "+ file);
		FileReader fr=null;
		BufferedReader br=null;
		try {
			fr=new FileReader(file); 
			br=new BufferedReader(fr); 
			String line;
			while((line=br.readLine()) != null ){
				String [ ]  details = line.split(" ");
				if(details.length < 3){
					cmonLog.errorLog(className, "readDataAndSetDataBlokIO", "", "", "Line is not valid hence ignoring = " + line);
					continue;
				}

				double data=0;
				if(details[2] != null && details[2] != "")
				{
					// For byte counters, "8:0 Read 2097152" becomes 2097152 / 1048576 = 2.0 MB.
					// That amount is added to both the per-sample read size and the total read.
					// Operation counts are added unchanged to the read or write per-second fields.
					if(diskStatType.equals(DISK_SPACE_CONSTANT)){
						// bytes to MB
						data = Double.parseDouble(details[2])/(1048576);
					}else{
						data = Double.parseDouble(details[2]);
					}

					if(details[1].equalsIgnoreCase("Read")){
						if(diskStatType.equals(DISK_SPACE_CONSTANT)){
							model.setDiskReadSizeInMB(model.getDiskReadSizeInMB() + data);
							double total_data_read_Disk=model.getTotalDataReadFromDiskMB() + data;
							model.setTotalDataReadFromDiskMB(total_data_read_Disk);

						}else if(diskStatType.equals(DISK_OPS_CONSTANT)){
							double totalDiskReadPerSec = model.getDiskReadPerSec() + data; 
							model.setDiskReadPerSec(totalDiskReadPerSec);
						}
					}else if(details[1].equalsIgnoreCase("Write")){
						if(diskStatType.equals(DISK_SPACE_CONSTANT)){
							model.setDiskWriteSizeInMB(model.getDiskWriteSizeInMB() + data);
							double total_data_write_to_disk=model.getTotalDataWriteToDiskMB() + data;
							model.setTotalDataWriteToDiskMB(total_data_write_to_disk);
						}else if(diskStatType.equals(DISK_OPS_CONSTANT)){
							double disKWritePerSec=model.getDiskWritePerSec() + data;
							model.setDiskWritePerSec(disKWritePerSec);
						}
					}	
				}					
			}
			modelDataMap.put(vectorName, model);
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "readDataAndSetDataBlokIO", "", "", "Exception in reading file = ", e);
			closeOpenStream(fr, br);
		} finally {
			closeOpenStream(fr, br);
		}
	}


	/**
	 * This will prepare BlockIO model data for each pod/container.
	 * @param vector
	 * @param model
	 */
	private void setModelDataBlokIO(String vector, KubernetesContainerModel model) {
		// Reads the byte file before the operations file. Both update the same model and skip a
		// path that does not exist.
		cmonLog.debugLog(className, "setModelDataBlokIO", "", "", "method called");
		try {
			String ids[] = vector.split("_");
			File file = new File(getBlockIoFilePath(ids[0], ids[1], "getSizeInfo"));
			File fileOps = new File(getBlockIoFilePath(ids[0], ids[1], ""));
			if(file.exists() && !file.isDirectory()) {
				readDataAndSetDataBlokIO(file, vector, DISK_SPACE_CONSTANT, model);
			}
			if(fileOps.exists() && !fileOps.isDirectory()){
				readDataAndSetDataBlokIO(fileOps, vector, DISK_OPS_CONSTANT, model);
			}
		}catch(Exception e) {
			cmonLog.stackTraceLog(className, "", "", "", "Exception in setModelDataBlokIO= ", e);
		}
	}

	/**
	 * Sampling loop for host statistics. On each interval it builds a new reader for the chosen
	 * type and replaces modelDataMap with that reader's result. An empty result is only logged. A
	 * type that matches none of the four names reads nothing but still loops and sleeps.
	 */
	public void runOnce(String cmd) {
		cmonLog.debugLog(className, "runOnce", "", "", "method called for stats type = " + cmd);
		try {
			while(true){
				if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
					cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
					closeMonitor();
					return;
				}
				if(cmd.equalsIgnoreCase("hostcpu")){
					modelDataMap=new KubernetesHostCPUDataReader(kubernetMetricDirPath, cmonLog, procBaseFilePath).parseData();
					if(modelDataMap != null && modelDataMap.size() > 0){
						printData(modelDataMap);
					}else{
						cmonLog.errorLog(className, "runOnce", "", "", "no data found in hence again going to read file.");

					}
				}else if(cmd.equalsIgnoreCase("hostmemory")){
					modelDataMap=new KuberenetesHostMemoryDataReader(kubernetMetricDirPath, cmonLog, procBaseFilePath).parseData();
					if(modelDataMap != null && modelDataMap.size() > 0){
						printData(modelDataMap);
					}else{
						cmonLog.errorLog(className, "runOnce", "", "", "no data found in hence again going to read file.");

					}
				}else if(cmd.equalsIgnoreCase("hostblockio")){
					modelDataMap=new KuberenetesHostBlockIODataReader(kubernetMetricDirPath, cmonLog).parseData();
					if(modelDataMap!= null && modelDataMap.size() > 0){
						printData(modelDataMap);
					} else {
						cmonLog.errorLog(className, "runOnce", "", "", "no data found in hence again going to read file.");

					}
				}else if(cmd.equalsIgnoreCase("diskStats")){
					// The disk reader receives the prefix and separator because, in this mode,
					// printData uses its keys directly as vector names.
					modelDataMap=new KuberenetesHostDiskDataReader(kubernetMetricDirPath, cmonLog, vectorPrefix, strVectorSeparator, procBaseFilePath).parseData();
					if(modelDataMap!= null && modelDataMap.size() > 0){
						printData(modelDataMap);
					} else {
						cmonLog.errorLog(className, "runOnce", "", "", "no data found in hence again going to read file.");
					}
				}

				if (server != null) {
					if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED) {
						cmonLog.debugLogAlways(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					}
				}
				else if (executor != null && executor.isMonitorOver()) {
					cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
					closeMonitor();
					return;
				}
				cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = "+ interval);
				Thread.sleep(interval);
			}

		}catch(Exception e) {
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runonce =", e);
			closeMonitor();
		}
	}

	/**
	 * Sends one "seq:name|data" line for each model, taking the name from vectorMap in container
	 * mode or using the key itself for diskstats. An entry keyed "custom_monitor" is sent as its
	 * raw printResult line. In host modes other than diskstats vectorMap stays empty, so only that
	 * entry goes out. Afterwards, every sequenced name that was not printed in this call is sent
	 * in one DELETE_VECTOR line and forgotten.
	 */
	private void printData(HashMap<String, KubernetesModel> resultMap) {
		cmonLog.debugLog(className, "printData", "", "", "method called to print result map data =" + resultMap);
		try {
			HashMap <String, String> vectorPrinted= new HashMap <String, String>();
			Set keys= resultMap.keySet(); 
			Iterator iterator =keys.iterator();
			while(iterator.hasNext())
			{
				String key= (String) iterator.next();
				KubernetesModel modelData = resultMap.get(key);
				if(!key.equalsIgnoreCase("custom_monitor")){
					String vectorName="";
					if(!statsType.equalsIgnoreCase("diskstats")){
						vectorName = vectorMap.get(key);
					}else{
						vectorName = key;
					}
					if(vectorName != null){
						if(seqnVectorMap.get(vectorName) == null){
							// The first unseen name gets the current vecSeqID and the counter
							// moves on. For example, the first two names get 0 and 1.
							seqnVectorMap.put(vectorName, vecSeqID++);
						}
						// Records the names printed in this call; the deletion pass below compares
						// the sequence map against it.
						if(vectorPrinted.get(vectorName) == null){
							vectorPrinted.put(vectorName,"");
						}

						StringBuilder data;
						data=new StringBuilder (modelData.printResult());

						StringBuilder sb = new StringBuilder();
						sb.append(seqnVectorMap.get(vectorName)).append(":").append(vectorName).append("|").append(data).append("\n");

						cmonLog.debugLog(className, "printData", "", "", "Sending sample data to NS/NDE = "+ sb.toString());

						sendData(sb.toString());
					} else {
						cmonLog.errorLog(className, "printData", "", "", "key = " +key + " is not exsist in vector map hence ignoring it's data.");
					}
				} else {
					String strBufTemp = modelData.printResult() + "\n";
					cmonLog.debugLog(className, "printData", "", "", "Sending sample data to NS/NDE = "+ strBufTemp);
					sendData(strBufTemp);
				}
			}

			// For example, with sequence map {a=0, b=1} and only a printed, this sends
			// "DELETE_VECTOR|1:b " and removes b. If b returns later, it gets a fresh number.
			// Removing entries while iterating is allowed, because ConcurrentHashMap iterators do
			// not throw ConcurrentModificationException.
			StringBuilder deleteVector = new StringBuilder();
			    Set vectorKeys = seqnVectorMap.keySet();
			    Iterator keyIterator = vectorKeys.iterator();
			    while(keyIterator.hasNext()){
					String key = (String)keyIterator.next();
					if(vectorPrinted.get(key) == null){
						deleteVector.append(seqnVectorMap.get(key)).append(":").append(key).append(" ");
						seqnVectorMap.remove(key);
					}
				}
			if(!deleteVector.toString().equals("")) {
				String buf = "DELETE_VECTOR|"+deleteVector.toString();
				cmonLog.debugLogAlways(className, "printData", "", "", "Sending Delete Vector Message to NS/NDE = "+ buf);
				sendData(buf+"\n");
			}
		} catch (Exception ex) {
			// Any failure while printing raises a critical event and closes the monitor.
			cmonLog.stackTraceLog(className, "printData", "", "", "Exception in print result = ", ex);
			logEvent("Critical","command not executed successfully hence closing connection with monitor");
			closeMonitor();
		}
	}

	/**
	 * Parses the options with Getopt. In the spec, letters followed by ':' take an argument, and
	 * -K and -D are plain switches. After the loop it checks that -S is present, that its value is
	 * one of the five known types, and that container mode has -I. Each failed check calls usage,
	 * which closes the monitor.
	 */
	@Override
	public boolean parseOption(String[] args) {
		cmonLog.debugLogAlways(className, "parseOption", "", "", "method called.");
		Getopt g = null;

		try {
			boolean intervalFlag=false;
			boolean prefixFlag=false;
			boolean printLevelFlag=false;
			boolean statsTypeFlag=false;
			boolean kubernetesMetricFlag=false;
			boolean kubernetesExtendedFlagFlag=false;
			int c;  
			boolean nodeIpFlag=false;
			boolean tokenPathFlag=false;
			boolean kubeTokenFlag=false;
			boolean procPathFlag=false;
			boolean cpuFactorFlag =false;
			g = new Getopt(className, args, "i:X:L:S:P:n:F:W:I:M:f:t:KD");

			while ((c = g.getopt()) != -1) {
				switch (c) {
				case 't':
					KUBETOKEN=getAndCheckOptArg(kubeTokenFlag, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Kubernetes token");
					kubeTokenFlag = true;
					break;
				case 'f':
					kubeTokenPath= getAndCheckOptArg(tokenPathFlag, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the Kubernetes token file path="+kubeTokenPath);
					tokenPathFlag = true;
					break;						
				case 'P':
					kubernetMetricDirPath=getAndCheckOptArg(kubernetesMetricFlag, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "kubernetMetricDirPath = "+kubernetMetricDirPath);
					kubernetesMetricFlag=true;
					break;
				case 'X':
					vectorPrefix=getAndCheckOptArg(prefixFlag,c,g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the vectorPrefix = " + vectorPrefix);
					// The value NOPREFIX, in any case, means no prefix, so vector names begin with
					// the pod name.
					if (vectorPrefix.equalsIgnoreCase("NOPREFIX")) {
						vectorPrefix = "";
					}
					prefixFlag=true;
					break;
				case 'S':
					statsType=getAndCheckOptArg(statsTypeFlag, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the baseURLPath=" + statsType);
					statsTypeFlag = true;
					break;
				case 'L':
					printLevel=getAndCheckOptArg(printLevelFlag, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "printLevel = " + printLevel);
					printLevelFlag=true;
					break;
				case 'D':
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the debug on");
					break;
				case 'n':
					String negativeFilterList=getAndCheckOptArg(nFlag, c, g);
					// A comma-separated list such as "a,b" adds "a" and "b" to the names that
					// discovery skips.
					String [ ] filterList=negativeFilterList.split(",");
					for(String str: filterList){
						negativeContainerList.add(str);
					}
					nFlag=true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "negative filter = " +negativeFilterList.toString());
					break;
				case 'K':
					boolean k= true;
					isKubePodReq=true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the kub system pod req flag="+k);
					break;
				case 'I':
					nodeIP=getAndCheckOptArg(nodeIpFlag, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Kubernetes nodeIp = " +nodeIP);
					nodeIpFlag=true;
					break;
				case 'i':
					String opt = getAndCheckOptArg(intervalFlag, c, g);
					intervalFlag = true;
					interval = cmonUtils.ValidateInterval(opt);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the interval = " + interval);
					break;
				case 'W':
					procBaseFilePath=getAndCheckOptArg(procPathFlag, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "procBaseFilePath = " + procBaseFilePath);
					procPathFlag=true;
					break;
				case 'F':
					extendedDirPath=getAndCheckOptArg(kubernetesExtendedFlagFlag, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "kubernetExtendedDirPath = "+extendedDirPath);
					kubernetesExtendedFlagFlag=true;
					break;
				case 'M':
					// A value that Float cannot parse throws. The catch below then closes the
					// monitor and returns false.
					cpuFactor=Float.parseFloat(getAndCheckOptArg(cpuFactorFlag, c, g));
					cmonLog.debugLogAlways(className, "parseOption", "", "", "cpuFactor  = " +cpuFactor);
					cpuFactorFlag=true;
					break;
				case '?':
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Invalid option");
					this.usage("Invalid option -" + (char) g.getOptopt());
					break; // getopt() already printed an error
				default:
					break;
				}
			}

			if (!statsTypeFlag)                    { this.usage("Mandatory option [-S <stats type>] is mandatory monitor parameters."); }
			if (!statsType.equalsIgnoreCase("container") && !statsType.equalsIgnoreCase("hostcpu") && !statsType.equalsIgnoreCase("hostmemory") && !statsType.equalsIgnoreCase("hostblockio") && !statsType.equalsIgnoreCase("diskStats")) { this.usage("Mandatory option stats type should be one of them [container, hostcpu or hostmemory or hostblockio or diskstats]."); }
			if(statsType.equalsIgnoreCase("container")){
				// Container mode builds its API URL from nodeIP, so -I is required for it.
				if(!nodeIpFlag)  { this.usage("For Stats type [Container] , Nod IP is mandetory field."); }
			}			
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception=", e);
			closeMonitor();
			return false;
		}
	}

	/**
	 * Runs the monitor on its own, writing output to standard out, with the same dispatch as
	 * startMonitor.
	 */
	public static void main(String[] args) {
		cm_kubernetes_containers_stats threadObj = new cm_kubernetes_containers_stats();
		threadObj.isFromMain = true;
		threadObj.outToClient = new DataOutputStream(System.out);
		threadObj.parseOption(args);
		if(threadObj.statsType.equalsIgnoreCase("container")) {
			if(threadObj.printLevel.equals("header")) {
				threadObj.printVector();
			}
			else {
				threadObj.runOnce();
			}
		}else {
			if(threadObj.printLevel.equals("header") && threadObj.statsType.equalsIgnoreCase("diskstats")) {
				threadObj.printVector(threadObj.statsType);
			}else {
				threadObj.runOnce(threadObj.statsType);
			}
		}
	}

	/**
	 * Sends a one-line header for diskstats: the reader parses once, each key gets a sequence
	 * number, and "0:name 1:name ...\n" is sent. The monitor then closes. For any other argument
	 * it reuses whatever modelDataMap already holds.
	 */
	private void printVector(String diskStats) {
		cmonLog.debugLog(className, "printVector", "", "", "printing vector for metric type="+diskStats);
		try {
			if(diskStats.equalsIgnoreCase("diskStats")){
				modelDataMap=new KuberenetesHostDiskDataReader(kubernetMetricDirPath, cmonLog, vectorPrefix, strVectorSeparator, procBaseFilePath).parseData();
			}
			if(modelDataMap != null && modelDataMap.size()>0){
				Set keys = modelDataMap.keySet();
				Iterator iterator =keys.iterator();
				StringBuilder sb = new StringBuilder();
				while(iterator.hasNext()){
					String key= (String) iterator.next();
					if(seqnVectorMap.get(key) == null){
						seqnVectorMap.put(key, vecSeqID++);
					}
					sb.append(seqnVectorMap.get(key)+":"+key).append(" ");
				}
				sb.append("\n");
				sendData(sb.toString());
			}else{
				cmonLog.errorLog(className, "printVector", "", "", "No vetcor found for output modelData Map =."+modelDataMap);
			}
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "printVector", "", "", "Exception in printing vector = ", e);
		}
		closeMonitor();
	}





	/**
	 * Runs the docker container listing command and returns its output
	 * @return
	 */
	public String runVectorCommand() {
		// Runs the container-listing command and joins its standard output lines with no
		// separators. That works because the output is a single JSON document. It returns null if
		// the command cannot run or reading fails, and "" when there is no output. stopCmd runs in
		// every case.
		cmonLog.debugLog(className, "runVectorCommand", "", "", "method called  to run command =."+COMMAND);
		Process p = null;
		StringBuffer sb = new StringBuffer();
		try {
			long startTime = System.currentTimeMillis();
			p = Runtime.getRuntime().exec(COMMAND); 
			BufferedReader br = new BufferedReader(new InputStreamReader( p.getInputStream() ) );
			String line = null;
			while ( (line = br.readLine() ) != null) {
				sb.append(line);
			}
			cmonLog.debugLog(className, "runVectorCommand", "", "", "Time taken in executing command is = "+(System.currentTimeMillis()-startTime)+" ms. and command oucome is = "+ sb.toString());
		}
		catch (Exception e) {
			cmonLog.stackTraceLog(className, "runVectorCommand", "", "", "Exception in running command = "+ COMMAND+" = "  , e);
			return null;
		}
		finally {
			stopCmd(p);          //Clean up the process.
		}

		return sb.toString();

	}

	/**
	 *  safly close the input stream wheres open
	 * @param process of the cmd
	 */
	public void stopCmd(Process process) {
		// Closes all three process streams, destroys the process and waits for it. A non-zero exit
		// status after destroy is only logged, and a null process is ignored.
		if (process != null) {
			cmonLog.debugLog(className, "stopCmd", "", "", "Method called.");
			OutputStream oStream = null;
			InputStream  iStream = null;
			InputStream  ieStream = null;
			try {
				String os = System.getProperty("os.name");
				os = os.trim().toLowerCase();
				ieStream = process.getErrorStream();  
				oStream = process.getOutputStream();
				iStream = process.getInputStream();
				ieStream.close();
				oStream.close();
				iStream.close();  

				process.destroy();  	  
				if ( process.waitFor() != 0 ) {
					cmonLog.debugLog(className, "stopCmd", "", "", "Process not successfully terminated.");
				} else {
					cmonLog.debugLog(className, "stopCmd", "", "", "Process successfully terminated. Socket = ");
				}
			} catch (Exception ex) {
				cmonLog.stackTraceLog(className, "stopCmd", "", "", "Exception in destroy/waitfor Unix process.", ex);
				cmonLog.debugLog(className, "stopCmd", "", "", "Exception in destroy/waitfor method");
			}
		} else {
			cmonLog.debugLog(className, "stopCmd", "", "", "Process is already null");  	    	
		}
	}

	/**
	 * print monitor vector list
	 */
	private void printVector() {
		// Sends the container-mode header. It lists the containers, lets generateVectorMap give
		// each vector a sequence number, sends the resulting "seq:name ..." line, and then closes
		// the monitor.
		cmonLog.debugLog(className, "printVector", "", "", "Method called.");
		try {
			String out = runVectorCommand();
			if (out != null && !out.isEmpty()) {
				StringBuffer vectorList = generateVectorMap(out);
				if(!vectorList.toString().equals("") ) {
					sendData(vectorList.toString());
				} else {
					cmonLog.errorLog(className, "printVector", "", "", "No vetcor found for output ="+out);
				}
			}else{
				cmonLog.debugLog(className, "printVector", "", "", "Command out put is = "+ out + " hence closing the monitor.");
			}
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "printVector", "", "", "Exception in printing vector = ", e);
		}
		closeMonitor();
	}



	/**
	 * Generate a vector for the given commaa nd output
	 * @param out
	 * @return
	 */

	private  StringBuffer generateVectorMap(String out) {
		// Parses the listing as a JSON array and merges each element into the vector and id-name
		// maps. At the "header" print level it also gives each vector name a sequence number and
		// returns them as one line. At other levels the returned buffer is empty. If the output is
		// not a JSON array, the monitor is closed and null is returned.
		cmonLog.debugLog(className, "generateVectorMap", "", "", "method called");
		StringBuffer vectorList = null;
		try {
			JSONArray responseJSONary = (JSONArray) new JSONParser().parse(out);
			vectorList  = new StringBuffer();
			for(Object json: responseJSONary){
				// Each element is turned back into text and parsed again with getJSONObject before
				// it is handed over to parseJSONObjectAndGetData.
				JSONObject container = getJSONObject(json.toString());
				boolean isSuccess = parseJSONObjectAndGetData(container);
			}

			if(printLevel.equals("header")){
				if(vectorMap.size() > 0){
					for(String key: vectorMap.keySet()){
						String vector = vectorMap.get(key);
						if(seqnVectorMap.get(vector) == null){
							seqnVectorMap.put(vector, vecSeqID++);
						}
						vectorList.append(seqnVectorMap.get(vector)+":"+vector).append(" ");
					}
					vectorList.append('\n');
					cmonLog.debugLog(className, "generateVectorMap", "", "", "Vectors are:"+seqnVectorMap.keySet());
				}else{
					cmonLog.errorLog(className, "generateVectorMap", "", "", "No vector found.");
				}
			}
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "generateVectorMap", "", "", "Exception in generating vector map = ", e);
			closeMonitor();
		}
		return vectorList;
	}

	/**
	 * This method will parse json object and extract data
	 * @param containerJSONObj
	 * @return
	 */
	private boolean parseJSONObjectAndGetData(Object containerJSONObj) {
		// Reads one container's labels and records its vector name under the key
		// "containerId_pod<uid>". That key matches the cgroup directory names that the readers
		// split apart later. It returns false for non-objects, for kube-system containers unless
		// -K is set, and for any missing label that throws. Containers on the -n list are skipped
		// but still return true.
		cmonLog.debugLog(className, "parseJSONObjectAndGetData", "", "", "method called.");
		try {			
			if ( !(containerJSONObj instanceof JSONObject) ){
				cmonLog.errorLog(className, "parseJSONObjectAndGetData", "", "", "Given Object = "+ containerJSONObj +" is not a json object.");
				return false;
			}

			JSONObject  container = (JSONObject) containerJSONObj;
			JSONObject  labels = null;
			try {
				labels = (JSONObject) container.get("Labels");
				if(isKubePodReq == false && ((String) labels.get("io.kubernetes.pod.namespace")).equals("kube-system")){
					return false;
				}

				String containerId = (String) container.get("Id");
				String containerName= (String) labels.get("io.kubernetes.container.name");
				String podName= (String) labels.get("io.kubernetes.pod.name");
				String podId= (String) labels.get("io.kubernetes.pod.uid");
				// The pod uid gets the prefix "pod" so that it matches the cgroup directory name.
				// For example, uid "1234" becomes "pod1234".
				podId = "pod"+podId;

				// Both branches build the same name: prefix, separator, pod name, separator,
				// container name, or the last three alone when there is no prefix. The second
				// branch only adds the negative-list check.
				if (!nFlag){
					 String dataLine = null;
					 if (vectorPrefix != null && !vectorPrefix.equals("") && !vectorPrefix.equalsIgnoreCase("NOPREFIX")) 
					{
						 dataLine = vectorPrefix + strVectorSeparator + podName + strVectorSeparator + containerName;
					 } else {
						 dataLine = podName + strVectorSeparator + containerName;
					 }
					 // The regex "\\." removes every literal dot. For example, pod "web-1.a" with
					 // container "app" gives "web-1a", separator, "app".
					 dataLine= dataLine.replaceAll("\\.", "");
					//add into vector name list
					 cmonLog.debugLog(className, "parseJSONObjectAndGetData", "", "", "podid = "+ podId+" container id = "+containerId+ " generated vector name = "+ dataLine);
					vectorMap.put(containerId+"_"+podId, dataLine);
					containerIdNameMap.put(containerId, containerName);
					podIDNameMap.put(podId, podName);
				}else if (!negativeContainerList.contains(containerName)){
					String dataLine = null;
					 if (vectorPrefix != null && !vectorPrefix.equals("") && !vectorPrefix.equalsIgnoreCase("NOPREFIX")) 
					{
						 dataLine = vectorPrefix + strVectorSeparator + podName + strVectorSeparator + containerName;
					 } else {
						 dataLine = podName + strVectorSeparator + containerName;
					 }
					 dataLine = dataLine.replaceAll("\\.", "");
					//add into vector name list
					 cmonLog.debugLog(className, "parseJSONObjectAndGetData", "", "", "podid = "+ podId+" container id = "+containerId+ " generated vector name = "+ dataLine);
					vectorMap.put(containerId+"_"+podId, dataLine);
					containerIdNameMap.put(containerId, containerName);
					podIDNameMap.put(podId, podName);
				}
				return true;
			}catch (Exception e) {
				cmonLog.stackTraceLog(className, "parseJSONObjectAndGetData", "", "", "Exception in parsing json object = "+labels, e);
				return false;
			}
		}catch(Exception ex) {
			cmonLog.stackTraceLog(className, "parseJSONObjectAndGetData", "", "", "Exception in parsing Response Str = "+containerJSONObj, ex);
			logEvent("Critical", "Error in parsing response data = "+containerJSONObj);
		}
		return false;
	}




	/**
	 * This method will fire URL to server and get it's response.
	 */
	@Override
	public String sendRequestToServer(String requestURL) {
		// Sends a GET request and returns the body as a string. It returns "" for a status other
		// than 200, for a connection that is not HTTP, or for any exception. Redirects are not
		// followed, so a 3xx status also gives "".
		cmonLog.debugLog(className, "sendRequestToServer", "", "", "Method called for request = "+requestURL);
		int responseStatusCode = 0;
		String requestString = "";
		try {
			URL url = new URL(requestURL);
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Making connection using URL = "+url.toString());
			URLConnection connection=null;
			doSslHandshake();
			if ((proxyHost != null) && (!proxyHost.equals(""))) {
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "ProxyIP is = "+proxyHost+", Proxy Port is = "+ proxyPort +", Proxy Username = "+proxyUser);
				// The default Authenticator answers only proxy challenges. It decrypts the proxy
				// password first when isEncryptedPassword is set.
				Authenticator.setDefault(new Authenticator() {
					@Override
					public PasswordAuthentication getPasswordAuthentication() {
						if (getRequestorType() != RequestorType.PROXY)
							return null;
						if (isEncryptedPassword)
							return new PasswordAuthentication(proxyUser,cmonUtils.decryptText(proxyPassword).toCharArray());
						else 
							return new PasswordAuthentication(proxyUser,proxyPassword.toCharArray());
					}
				});
				connection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
			}else{
				connection= url.openConnection();
			}

			if((userName != null) && (!userName.equals(""))){
				byte[] authEncBytes = Base64.encodeBytesToBytes((userName + ":" + getPassword()).getBytes());
				String authStringEnc = new String(authEncBytes);
				connection.setRequestProperty("Authorization", "Basic " + authStringEnc);
			}
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Successfully connected using URL = "+url.toString());

			// Add bearer token in header
			if (KUBETOKEN!= null) {
				// setRequestProperty replaces any earlier value, so when a token is present the
				// bearer header replaces the Basic header set just above.
				connection.setRequestProperty("Authorization",  "Bearer "+ KUBETOKEN);
			}				
			connection.setDoInput(true);
			connection.setUseCaches(false);	
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Request send to following URL = "+requestURL);
			if(connection instanceof HttpURLConnection){
				HttpURLConnection httpURLConnection = (HttpURLConnection)connection;
				httpURLConnection.setInstanceFollowRedirects(false);
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Follow redirection = "+ HttpURLConnection.getFollowRedirects());
				// Reading a header field makes the connection send the request. That is why every
				// request property has to be set before this point.
				String cookieValue = httpURLConnection.getHeaderField("Set-Cookie");
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Cookie value in the response is (Set-Cookie header) = "+cookieValue);
				String location= httpURLConnection.getHeaderField("Backend-Location");
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Backend-Location value in the response (Backend-Location header) = "+location);

				responseStatusCode = httpURLConnection.getResponseCode();
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = "+responseStatusCode);
				if( responseStatusCode != HttpURLConnection.HTTP_OK  ){
					cmonLog.errorLog(className, "sendRequestToServer", "", "", "bad response status code is = "+responseStatusCode);
					logEvent("Critical", "bad Response code :" + responseStatusCode +" from URL:"+ requestURL);
					return requestString;
				}
			}else{
				return requestString;
			}
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code is = "+ responseStatusCode);
			// Get the response
			InputStream inStream = connection.getInputStream();
			byte[] buffer = new byte[1024];
			StringBuffer responseStringBuffer = new StringBuffer("");
			int n = 0;
			try {
				while ((n = inStream.read(buffer)) != -1) {
					// Each chunk of up to 1024 bytes is decoded on its own with the platform's
					// default charset.
					responseStringBuffer.append(new String(buffer, 0, n));
				}
			} finally {
				inStream.close();
			}
			requestString = responseStringBuffer.toString();
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response content is = "+ requestString);
		} catch (MalformedURLException mex) {
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "MalformedURLException is = "+mex);
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "MalformedURLException - " , mex);
			logEvent("Critical", "MalformedURLException :" + requestURL);
		}catch (IOException ioe) {
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - " , ioe);
		}
		catch (Exception ex) {
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Unable to establish connection= :" + responseStatusCode);
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception - " , ex);
			logEvent("Critical", "Unable to establish connection to the url :" + requestURL);
		} 
		return requestString;
	}


}
