/*
 * Polls a JSON metrics endpoint over HTTP and turns the reply into space-separated sample lines
 * for one metric kind: jvminfo, response or request. startMonitor reads the command arguments
 * through parseOption. In header mode it then sends the vector names once through printVector and
 * stops. Otherwise runOnce calls printData each interval, which chains sendRequestToServer,
 * JSONToJava, parseJsonAndGetData and sendData. Each line goes either to a MonitorExecutor or to a
 * DataOutputStream, chosen by which constructor built the object. closeMonitor ends the run
 * through the server, through the executor, or by exiting the process when started from main.
 */
import gnu.getopt.Getopt;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Each of the three constructors fixes the output route for the object's lifetime: a Server
 * supplies a socket stream, a MonitorExecutor receives lines directly, and the no-argument form is
 * used by main with standard output.
 */
public class cm_open_api_stats_monitor implements Monitor{

	private String className="cm_open_api_stats_monitor";
	private String strTestRun="NA";
	private String strVectorName="NA";
	private String debugLogfileName=className+"_debug";
	private String errorLogfileName=className+"_error";
	private String logfileNameExtn=".log";
	private CmonLog cmonLog=null;
	private CmonConfig cmonConfig=null;
	private CmonUtils cmonUtils=null;
	/**
	 * Sampling period in milliseconds. The 10000 default is replaced by Utils.getDefaultInterval
	 * during construction, and again by -i when that option is given.
	 */
	private long interval=10000;
	private String baseURLPath="";
	private String vecPrefix="Vector";
	/**
	 * When true, each data line starts with its vector name and a "|" before the values. The
	 * option -c 0 clears it, and loadPersistVectorObj clears it when no persisted file exists.
	 */
	private boolean isCompletedFormat=true;
	private boolean isFilterUsed=false;
	private String printlevel = "data";
	/**
	 * Comma-separated names from -f. They are split into filteredArray on every parse, so the
	 * array always reflects this string.
	 */
	private String filters="";
	private String filteredArray[]=null;
	private Server server= null;
	private boolean bolRunningAsThread=true;
	private String metricName=null;
	private ArrayList arrayVectorList = new ArrayList();
	/**
	 * Collects every filter entry that matched a metric name. It is never cleared, so it grows
	 * across polls and can hold the same entry many times.
	 */
	private ArrayList arrFiltersExists = new ArrayList();
	private long partitionID=0;
	private String strVectorSeparator="_";
	/**
	 * os and outToClient are only set by startMonitor in Server mode or by main. sendData and
	 * logEvent use outToClient whenever executor is null.
	 */
	private OutputStream os=null;
	private DataOutputStream  outToClient = null;
	/**
	 * When non-null, all output goes through the executor, and closeMonitor ends the run through
	 * it instead of the server.
	 */
	MonitorExecutor executor=null;
	
	
	/**
	 * Log file names must be complete before CmonLog is built, because the logger takes them only
	 * at construction. Each part whose value differs from its default adds a suffix. For example,
	 * test run 1234, vector name NA and partition 0 give cm_open_api_stats_monitor_debug_1234.log.
	 */
	private void setInitialConfig(MonParameters monParameters){
		cmonConfig= new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		partitionID=Utils.getPartitionID(monParameters);
		strTestRun=Utils.getTestRun(monParameters);
		strVectorSeparator=Utils.getVectorSeperator(monParameters);
		strVectorName=Utils.getVectorName(monParameters);
		if(!strTestRun.equals("NA")){
			debugLogfileName = debugLogfileName+"_"+strTestRun;
			errorLogfileName = errorLogfileName+"_"+strTestRun;
		}
		if(!strVectorName.equals("NA")){
			debugLogfileName=debugLogfileName+"_"+strVectorName;
			errorLogfileName=errorLogfileName+"_"+strVectorName;
		}
		if(partitionID > 0){
			debugLogfileName=debugLogfileName+"_"+partitionID;
			errorLogfileName=errorLogfileName+"_"+partitionID;
		}
		cmonLog = new CmonLog(debugLogfileName+logfileNameExtn,errorLogfileName+logfileNameExtn, this.cmonConfig);
		// cmonUtils depends on cmonLog, so the two must be created in this order. Both must exist
		// before parseOption runs, because every method logs through them.
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		interval=Utils.getDefaultInterval(monParameters);
	}
	public cm_open_api_stats_monitor(){
		setInitialConfig(null);
	}
	
	public cm_open_api_stats_monitor(Server server){
		 this.server= server;
		 setInitialConfig(server.monParameters);
	}
	
	public cm_open_api_stats_monitor(MonitorExecutor agentExecutor){
		 this.executor= agentExecutor;
		 setInitialConfig(agentExecutor.getMonParameters());
	}
	
	
	
	/**
	 * @param err error message
	 */
	private void usage(String err) {
		// Besides logging, this sends two Critical events and calls closeMonitor. From main that
		// exits the process. In threaded mode closeMonitor returns, so the caller keeps running
		// after usage.
		cmonLog.errorLog(className,"Usage","","","Error: "+err);
		logEvent("Critical","Error: Usage - "+ className + " -U <HostPortURL> -M <Metric1> .. [-i Interval in milli-seconds] [-D - to enable debug log] \n"+
				" Example:  -U \"http://<host>:<port>/openapi-rest-web/metrics -I Interval -M Cache");
		logEvent("Critical","Error:"+err);
		closeMonitor();
	}
	
	
	
	/**
	 * @param haveSeen
	 *            whether the option has already been seen
	 * @param opt
	 * @param g
	 * @returns the option argument
	 */
	private String getAndCheckOptArg(boolean haveSeen, int opt, Getopt g) {

		// opt is an int, so messages show the character code of the option, for example 85 for U.
		cmonLog.debugLog(className,"getAndCheckOptArg","","","Method called. opt = "+opt);
		// Rejects a repeated option and a missing argument. It also rejects an argument that
		// starts with "-", so "-U -M" is refused instead of taking "-M" as the URL.
		if (haveSeen)
		{
				usage("Duplicate " + opt + " option.");
		}

		String optArg = g.getOptarg();

		if (optArg == null || optArg.startsWith("-"))
		{
				usage("Invalid option argument - " + optArg
						+ ", for option " + opt);
		}
		cmonLog.debugLog(className,"getAndCheckOptArg","","","Argument for option "+ opt +" is "+optArg);
		return optArg;
	}
	
	
	private String getMetricRequestURL(){
		cmonLog.debugLog(className,"getMetricRequestURL","","","Method Called.");
		String requestURL=null;
		try{
				// The suffix is appended to the -U value exactly as given, so the base path should
				// be the metrics resource without its own query string.
				requestURL=baseURLPath+"?pretty=true";
				cmonLog.debugLog(className,"getMetricRequestURL","","","Sending request for URL = "+requestURL);
		}catch(Exception e){
			cmonLog.errorLog(className,"getMetricRequestURL","","","Unknown Request = "+requestURL);
			cmonLog.stackTraceLog(className,"getMetricRequestURLr","","","Exception - ",e);
		}
		return requestURL;
	}
	
	
	public StringBuilder sendRequestToServer(String userMetricsURL){
		cmonLog.debugLog(className,"sendRequestToServer","","","Method called for request = "+userMetricsURL);
		URL url;
		int respCode=0;
		// Starts empty and is replaced only after a 200 reply is read. Every other outcome returns
		// an empty builder, never null.
		StringBuilder respStr =new StringBuilder();
		try {
				url = new URL(userMetricsURL);
				cmonLog.debugLog(className,"sendRequestToServer","","","Making connection using URL = "+url.toString());
				// For an HTTP URL, the header reads that follow send the request. Redirects are
				// switched off first, so a 301 or 307 is reported as it is rather than followed.
				URLConnection conn =url.openConnection();
				cmonLog.debugLog(className,"sendRequestToServer","","","Successfully connected using URL = "+url.toString());
				conn.setDoInput(true);
				conn.setUseCaches(false);
				cmonLog.debugLog(className,"sendRequestToServer","","","Request send to following URL = "+baseURLPath);
				if(conn instanceof HttpURLConnection){
				    HttpURLConnection httpConn = (HttpURLConnection)conn;
				    httpConn.setInstanceFollowRedirects(false);
				    cmonLog.debugLog(className,"sendRequestToServer","","","Follow redirection = "+HttpURLConnection.getFollowRedirects());
				    // The Set-Cookie and Backend-Location values are only logged. Nothing else in
				    // the code uses them.
				    String cookieValue = httpConn.getHeaderField("Set-Cookie");
				    cmonLog.debugLog(className,"sendRequestToServer","","","Cookie value in the response is (Set-Cookie header) = "+cookieValue);
				    String backendLocation = httpConn.getHeaderField("Backend-Location");
				    cmonLog.debugLog(className,"sendRequestToServer","","","Backend-Location value in the response (Backend-Location header) = "+backendLocation);
				    respCode=httpConn.getResponseCode();
				    cmonLog.debugLog(className,"sendRequestToServer","","","Response status code is = "+respCode);
				    // 301, 307 and 404 are accepted without an error log, but they still produce
				    // no body, because only 200 is read below.
				    if(respCode==301 || respCode==200 || respCode==307 || respCode==404)
				    	;
				    else{
				    	cmonLog.debugLog(className,"sendRequestToServer","","","Unknown Response status code is = "+respCode);
					    cmonLog.errorLog(className,"sendRequestToServer","","","Unknown Response status code is = "+respCode);
				    }
				}
				// For a non-HTTP connection respCode stays 0, so no body is ever read and the
				// result is empty.
				if(respCode==200 ){
					cmonLog.debugLog(className,"sendRequestToServer","","","Response status code is = "+respCode);
				    int len;
				    byte[] buf = new byte[1024];
				    InputStream is = conn.getInputStream();
				    // the response is only handed back once it has been read completely
				    StringBuilder content = new StringBuilder("");
				    int flen=0;
				    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				    try {
				    	while ((len = is.read(buf)) != -1) {
				    		bytes.write(buf, 0, len);
				    	}
				    } finally {
				    	is.close();
				    }
				    // Bytes are decoded with the platform default charset, since no charset is
				    // passed to the String constructor.
				    content.append(new String(bytes.toByteArray()));
				    cmonLog.debugLog(className,"sendRequestToServer","","","Response content is = "+content);
				    respStr = content;
				}
			} catch (MalformedURLException e) {
				cmonLog.errorLog(className,"sendRequestToServer","","","MalformedURLException is = "+e);
				cmonLog.stackTraceLog(className,"sendRequestToServer","","","MalformedURLException - ",e);
			}catch (IOException e) {
				cmonLog.errorLog(className,"sendRequestToServer","","","Unknown Response status code is = "+respCode);
				cmonLog.stackTraceLog(className,"sendRequestToServer","","","Exception - ",e);
			}catch (Exception e) {
				cmonLog.errorLog(className,"sendRequestToServer","","","Unknown Response status code is = "+respCode);
				cmonLog.stackTraceLog(className,"sendRequestToServer","","","Exception - ",e);
			}
		cmonLog.debugLog(className,"sendRequestToServer","","","Returning response.");
		return respStr;
	}
	
	/**
	 * In stream mode, writeBytes keeps only the low byte of each char, so the lines are meant to
	 * be ASCII. The flush pushes each line out at once.
	 */
	private void sendData(String str) throws Exception{
		cmonLog.debugLog(className,"sendData","","","Method Called.");
		if(executor!=null){
			executor.sendOutput(str, true);
		}else{
			outToClient.writeBytes(str);
			outToClient.flush();
		}
	}
	
	
	
	/**
	 * Header-mode counterpart of printData. It returns early on an empty reply, and otherwise
	 * sends each generated line, which in header mode is one line holding all names.
	 */
	private void printVector(){
		cmonLog.debugLog(className,"printVector","","","Method Called.");
		ArrayList arrayList = null;
		StringBuilder respStr = new StringBuilder();
		try{
			respStr=sendRequestToServer(getMetricRequestURL());
			if(respStr==null || respStr.length()==0){
				cmonLog.debugLog(className,"printVector","","","Data is coming null.");
				cmonLog.errorLog(className,"printVector","","","Data is coming null.");
				return;
			}else{
				Object javaObj = JSONToJava(respStr);
				arrayList = parseJsonAndGetData(javaObj);
				
				if(arrayList!=null && arrayList.size()>0){
					for(String vector : (ArrayList<String>)arrayList){
						sendData(vector.toString()+"\n");
					}
					cmonLog.debugLog(className,"printVector","","","Generated vectors are = "+arrayList.toString()+"\n");
				}else{
					cmonLog.debugLog(className,"printVector","","","Error in generating vectors.");
					cmonLog.errorLog(className,"printVector","","","Error in generating vectors.");
				}
			}
		}catch (Exception e) {
			cmonLog.stackTraceLog(className,"ptintVector","","","Exceptiong in printing vectors",e);
		}
		
	}
	@SuppressWarnings("rawtypes")
	public ArrayList<String> parseJsonAndGetData(Object obj){
		cmonLog.debugLog(className,"parseJsonAndGetData","","","method called");
		try{
			JSONObject jb =null;
			StringBuffer sb= new StringBuffer("");
			ArrayList<String> arrayList=new ArrayList<String>();
			jb = (JSONObject) obj;
			// jvminfo always yields exactly one line with a fixed field order. The reader of these
			// lines depends on that order, so fields must not be inserted or reordered.
			if(metricName.equalsIgnoreCase("jvminfo")){
				cmonLog.debugLog(className,"parseJsonAndGetData","","","parsing data for JVM info.");
				JSONObject jsonObjJVM = (JSONObject)jb.get("jvm");
				JSONObject jsonObjmemory= (JSONObject) jsonObjJVM.get("memory");
				// memory sizes are reported in bytes and sent in MB
				sb.append(Double.parseDouble(jsonObjmemory.get("totalInit").toString())/1048576.0+" ");
				// For example, a totalUsed of 52428800 bytes becomes 50.0 in the line.
				sb.append(Double.parseDouble(jsonObjmemory.get("totalUsed").toString())/1048576.0+" ");
				sb.append(Double.parseDouble(jsonObjmemory.get("totalMax").toString())/1048576.0+" ");
				sb.append(Double.parseDouble(jsonObjmemory.get("totalCommitted").toString())/1048576.0+" ");
				sb.append(Double.parseDouble(jsonObjmemory.get("heapInit").toString())/1048576.0+" ");
				sb.append(Double.parseDouble(jsonObjmemory.get("heapUsed").toString())/1048576.0+" ");
				sb.append(Double.parseDouble(jsonObjmemory.get("heapMax").toString())/1048576.0+" ");
				sb.append(Double.parseDouble(jsonObjmemory.get("heapCommitted").toString())/1048576.0+" ");
				sb.append(jsonObjmemory.get("heap_usage")+" ");
				JSONObject jsonObjmemory_pool_usages= (JSONObject) jsonObjmemory.get("memory_pool_usages");
				sb.append(jsonObjmemory_pool_usages.get("Class Memory")+" ");
				sb.append(jsonObjmemory_pool_usages.get("ClassBlock Memory")+" "); 
				sb.append(jsonObjmemory_pool_usages.get("Nursery")+" "); 
				sb.append(jsonObjmemory_pool_usages.get("Old Space")+" "); 
				sb.append(jsonObjJVM.get("daemon_thread_count")+" "); 
				sb.append(jsonObjJVM.get("thread_count")+" "); 
				sb.append(jsonObjJVM.get("current_time")+" "); 
				sb.append(jsonObjJVM.get("uptime")+" ");
				sb.append(jsonObjJVM.get("fd_usage")+" ");
				
				JSONObject jsonObjthreadStates = (JSONObject)jsonObjJVM.get("thread-states");
				sb.append(jsonObjthreadStates.get("waiting")+" "); 
				sb.append(jsonObjthreadStates.get("blocked")+" "); 
				sb.append(jsonObjthreadStates.get("runnable")+" "); 
				sb.append(jsonObjthreadStates.get("new")+" ");
				sb.append(jsonObjthreadStates.get("terminated")+" ");
				sb.append(jsonObjthreadStates.get("timed_waiting")+" ");
				
				
				JSONObject jsonObjGCCollectors = (JSONObject)jsonObjJVM.get("garbage-collectors");
				// The two collector entries are looked up by their exact key text. If either is
				// absent, the next get throws, and the whole poll returns null.
				JSONObject jsonObjGCOldCollector = (JSONObject)jsonObjGCCollectors.get("Garbage collection optimized for throughput Old Collector");
				sb.append(jsonObjGCOldCollector.get("runs")+" "); 
				sb.append(jsonObjGCOldCollector.get("time")+" "); 
				
				JSONObject jsonObjGCYoungwCollector = (JSONObject)jsonObjGCCollectors.get("Garbage collection optimized for throughput Young Collector");
				sb.append(jsonObjGCYoungwCollector.get("runs")+" "); 
				sb.append(jsonObjGCYoungwCollector.get("time")+" "); 
				cmonLog.debugLog(className,"parseJsonAndGetData","","","send JVM info. = "+sb);
				arrayList.add(sb.toString());
			}else{
				// Each top-level key is one application's metric group. In header mode, vector
				// names are collected in sb and added as one line. In data mode, each matching
				// entry adds its own line to the result list.
				Iterator iter = jb.keySet().iterator();
				Object key=null;		
				// filteredArray must be refreshed here, before isfilterListContainsVector reads it
				// inside the loop.
				if(isFilterUsed){
					filteredArray = filters.split(",");
				}
				while(iter.hasNext()){
					key=iter.next();
					String vecType=key.toString().trim();
					
					// For response, the application name is the text after the last dot. For
					// example, key a.b.shop gives shop.
					if(metricName.equalsIgnoreCase("response")){
						int lastThirdEle=vecType.lastIndexOf(".");
						if(lastThirdEle>-1){
							vecType=vecType.substring((lastThirdEle+1));
						}
						cmonLog.debugLog(className,"parseJsonAndGetData","","","Metric Type = "+metricName+", Application Name = "+vecType);
					}else if(metricName.equalsIgnoreCase("request")){
						int lastThirdEle=vecType.lastIndexOf(".");
						if(lastThirdEle>-1){
							vecType=vecType.substring(0,lastThirdEle);
						}
						lastThirdEle=vecType.lastIndexOf(".");
						if(lastThirdEle>-1){
							vecType=vecType.substring((lastThirdEle+1));
						}
						cmonLog.debugLog(className,"parseJsonAndGetData","","","Metric Type = "+metricName+", Application Name = "+vecType);
					}
					if(jb.get(key) instanceof JSONObject) {
						JSONObject jsonObj = (JSONObject)jb.get(key);
						Iterator iter2 = jsonObj.keySet().iterator();
						Object key2=null;
						while(iter2.hasNext()){
							key2=iter2.next();
							if(jsonObj.get(key2) instanceof JSONObject){
								JSONObject jsonObjInner = (JSONObject)jsonObj.get(key2);
								if(metricName.equalsIgnoreCase("response")){
									// A response entry counts only if its event_type is responses
									// and its type is meter. Any other entry under the same key is
									// skipped.
									if(jsonObjInner.get("event_type")!=null && jsonObjInner.get("event_type").toString().equals("responses")){
										if(jsonObjInner.get("type").toString().equals("meter")){
											String tmpStr=key2.toString();
											// Only the text after the final "/" of the inner key
											// is used, and filters are matched against that text.
											// For example, a key ending in /2xx gives 2xx.
											if(tmpStr.indexOf("/")>-1){
												tmpStr=tmpStr.substring(tmpStr.lastIndexOf("/")+1);
											}
											if(isFilterUsed && isfilterListContainsVector(tmpStr)==false)
												continue;
											String vectorName=null;
											if(!vecPrefix.equals("")){
												// With the default prefix and separator, application
												// shop and entry 2xx give Vector_shop_2xx. With
												// NOPREFIX the name starts at shop_2xx.
												vectorName=vecPrefix+strVectorSeparator+vecType+strVectorSeparator+tmpStr;
											}else{
												vectorName=vecType+strVectorSeparator+tmpStr;
											}
												if(printlevel.equalsIgnoreCase("header")){
													sb.append(vectorName+" ");
												}else{
													if(isCompletedFormat){
														sb.append(vectorName+"|"+
														jsonObjInner.get("count")+" "+
														jsonObjInner.get("mean")+" "+
														jsonObjInner.get("m1")+ " "+
														jsonObjInner.get("m5")+ " "+
														jsonObjInner.get("m15"));	
													}else{
														sb.append(
														jsonObjInner.get("count")+" "+
														jsonObjInner.get("mean")+" "+
														jsonObjInner.get("m1")+ " "+
														jsonObjInner.get("m5")+ " "+
														jsonObjInner.get("m15"));	
													}
													arrayList.add(sb.toString());
													// Clearing after each add keeps data lines separate.
													// In header mode sb is never cleared, so all names
													// build up into the single line added after the
													// loop.
													sb.setLength(0);
												}	
											
										}
									}
								}
								
								if(metricName.equalsIgnoreCase("request")){
									// Here the test is on the outer key ending in requests, not on
									// the shortened application name, and the inner entry must be
									// a timer.
									if(key.toString().endsWith("requests")
											&& jsonObjInner.get("type")!=null
											&& jsonObjInner.get("type").toString().equals("timer")){
											String tmpStr=key2.toString();
											if(tmpStr.indexOf("/")>-1){
												tmpStr=tmpStr.substring(tmpStr.lastIndexOf("/")+1);
											}
											if(isFilterUsed && isfilterListContainsVector(tmpStr)==false)
												continue;
											String vectorName=null;
											if(!vecPrefix.equals("")){
												vectorName=vecPrefix+strVectorSeparator+vecType+strVectorSeparator+"requests_"+tmpStr;
											}else{
												vectorName=vecType+strVectorSeparator+"requests_"+tmpStr;
											}
											if(printlevel.equalsIgnoreCase("header")){
												sb.append(vectorName+" ");
											}else{
												// In data mode the duration object must exist, or
												// the cast chain throws and the poll returns null.
												// Its ten statistics are copied as they are,
												// including any nulls.
												JSONObject  subJsonObj = (JSONObject)jsonObjInner.get("duration");
												StringBuffer sb2 = new StringBuffer();
												sb2.append(subJsonObj.get("min")+" "+
														subJsonObj.get("max")+" "+
														subJsonObj.get("mean")+" "+
														subJsonObj.get("std_dev")+" "+
														subJsonObj.get("median")+" "+
														subJsonObj.get("p75")+" "+
														subJsonObj.get("p95")+"  "+
														subJsonObj.get("p98")+" "+
														subJsonObj.get("p99")+" "+
														subJsonObj.get("p999")+" ");
												subJsonObj = (JSONObject)jsonObjInner.get("rate");
												
												// Missing rate values are written as 0 so each
												// request line keeps its fifteen value positions.
												// For example, an absent m15 becomes "0 ".
												if(subJsonObj.get("count")!=null){
													sb2.append(subJsonObj.get("count")+" ");
												}else{
													sb2.append("0 ");
												}
												if(subJsonObj.get("mean")!=null){
													sb2.append(subJsonObj.get("mean")+" ");
												}else{
													sb2.append("0 ");
												}
												if(subJsonObj.get("m1")!=null){
													sb2.append(subJsonObj.get("m1")+" ");
												}else{
													sb2.append("0 ");
												}
												if(subJsonObj.get("m5")!=null){
													sb2.append(subJsonObj.get("m5")+" ");
												}else{
													sb2.append("0 ");
												}
												if(subJsonObj.get("m15")!=null){
													sb2.append(subJsonObj.get("m15")+" ");
												}else{
													sb2.append("0 ");
												}
												if(isCompletedFormat){
													sb.append(vectorName+"|").append(sb2);	
												}else{
													sb.append(sb2);	
												}
												arrayList.add(sb.toString());
												sb.setLength(0);
											}
											
											
										}
								}
								
							}
						}
					}
				}
				// In header mode, the guard means a reply with no matching entries adds no line,
				// so printVector then reports an error.
				if(printlevel.equalsIgnoreCase("header") && sb.length()>0){
					arrayList.add(sb.toString());
				}
				if(isFilterUsed){
					// Because arrFiltersExists is never cleared, this stop can only happen while
					// no filter has matched in any poll so far. After the first match, later polls
					// only log filters that are absent from the list.
					if(arrFiltersExists.size()==0){
						cmonLog.errorLog(className,"parseJsonAndGetData","","","No vectors found for the given filterList");
						logEvent("Critical", "No vectors found for the given filterList");
						closeMonitor();
					}else{
						for(int i=0;i<filteredArray.length;i++){
							if(!arrFiltersExists.contains(filteredArray[i])){
								cmonLog.errorLog(className,"parseJsonAndGetData","","","Given filter = "+filteredArray[i]+ " not found");
							}
						}
					}
				}
			}
			
			return arrayList;
		}catch(Exception e){
			cmonLog.stackTraceLog(className,"parseJsonAndGetData","","","Error in parsing response for request base url "+baseURLPath,e);
			logEvent("Critical","Error in parsing response data form following url "+ baseURLPath);
			
		}
		return null;
	}
	/**
	 * Routes the event line the same way as sendData, and also always writes the message to the
	 * error log.
	 */
	private void logEvent(String severity,String message){
		if(executor!=null){
            executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, severity, message),true);
        }else{
		cmonUtils.ns_log_event(outToClient, cmonLog, severity, message);
        }
        cmonLog.errorLog(className , "logEvent", "", "", message);
	}
	private void printData(){
		cmonLog.debugLog(className,"printData","","","Method Called.");
		ArrayList arrayList = null;
		StringBuilder respStr = new StringBuilder();
		try{
			// Unlike printVector, there is no empty check here. An empty or unparsable body makes
			// JSONToJava return null, parseJsonAndGetData then fails on it and returns null, and
			// nothing is sent for this poll.
			respStr=sendRequestToServer(getMetricRequestURL());
			Object javaObj = JSONToJava(respStr);
			arrayList = parseJsonAndGetData(javaObj);
			
			if(arrayList!=null && arrayList.size()>0){
				// One sendData call per line, each ending in a newline, so a request reply with
				// three matching entries sends three lines.
				for(String vector : (ArrayList<String>)arrayList){
					sendData(vector.toString()+"\n");
					cmonLog.debugLog(className,"printVector","","","Generated sample are = "+vector.toString()+"\n");
				}
			}else{
				cmonLog.debugLog(className,"printVector","","","Error in getting sample data.");
				cmonLog.errorLog(className,"printVector","","","Error in getting sample data.");
			}
		}catch (Exception e) {
			cmonLog.stackTraceLog(className,"printData","","","Exception in printingdata",e);
		}
	}
	//Logs the error, sends it to the client and closes the monitor
		private void showErrorAndExit(String err,Exception aEx) throws Exception {
			// Only an IOException from sendData is caught here. Any other exception leaves this
			// method before closeMonitor is reached.
			cmonLog.debugLog(className,"showErrorAndExit","","","Method called. err = "+err+", Exception = "+aEx);
			if(aEx!=null){
				cmonLog.stackTraceLog(className,"showErrorAndExit","","","Exception - ",aEx);
			}
				if(err!=null){
					cmonLog.errorLog(className,"showErrorAndExit","","","Error: "+err);	
				}
				
				try {
					sendData(err);
				}catch (IOException e) {
					cmonLog.stackTraceLog(className,"showErrorAndExit","","","Error in writing data to client",e);
				}
				closeMonitor();
		}
		/**
		 * The pattern keeps at most three fractional digits. For example, 3.14159 gives 3.142 and
		 * 2.0 gives 2.
		 */
		public String fmtDouble(double num) {
			return new java.text.DecimalFormat("###.###").format(num);
		}
		/**
		 * Returns null on any parse failure after logging it and sending a Critical event. Callers
		 * pass that null on to parseJsonAndGetData, which then returns null.
		 */
		private Object JSONToJava(StringBuilder respStr) {
			cmonLog.debugLog(className, "JSONToJava", "", "" , "Method called.");
			
			JSONParser parser=new JSONParser();
			Object jb = null;
				try {
					jb =  parser.parse(respStr.toString());
				} catch (Exception e) {
					cmonLog.errorLog(className,"JSONToJava","","","Exception in parsing Response Str = "+respStr);
					cmonLog.stackTraceLog(className,"JSONToJava","","","Exception in parsing Response Str = "+respStr,e);
					logEvent("Critical","Exception in parsing Response from server");
				}
				cmonLog.debugLog(className,"JSONToJava","","","Returning javaObject.");
				return jb;
		}
		
		/**
		 * Each pass runs in a fixed order: test-over check, one sample, connection check, then
		 * sleep. So a sample is still sent on the pass in which the Server or executor reports the
		 * end.
		 */
		private void runOnce () throws Exception {
			cmonLog.debugLog(className,"runOnce","","","Method called.");
			
			try{
				while(true)
				{
					// This check comes before sampling, so a test already over when the loop
					// starts sends no sample at all.
					if(cmonUtils.isTestOver(strTestRun, partitionID)==1){
						cmonLog.debugLog(className,"runOnce","","","Test is over = "+strTestRun);
						closeMonitor();
						break;
					}
					//collect data and send to server.
					cmonLog.debugLog(className,"runOnce","","","Thread sleeping for = "+interval);
					printData();
					// A Server reports a closed connection through the heartbeat read, while an
					// executor reports completion through isMonitorOver. When neither is present,
					// as under main, only the test-over check ends the loop.
					if(server!=null){
						if(server.readHearBeatMessageFromNS()==Server.CONNECTION_CLOSED){
							cmonLog.debugLog(className, "runOnce", "", "" , "unable to read heartbeat from ns, so closing monitor");
							closeMonitor();
							break;
						}
					}else if(executor!=null && executor.isMonitorOver()){
						cmonLog.debugLog(className , "runOnce" , "" , "" , "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					}
						Thread.sleep(interval);
					}
			} catch(Exception e) {
				// Any exception from the loop, including an interrupted sleep, ends sampling.
				// showErrorAndExit then sends the message and closes the monitor.
				e.printStackTrace();
			showErrorAndExit("Exception - ", e );
			}
		}
		
	/**
	 * Returns true after the option loop and checks, and false only when something inside throws.
	 * The checks call closeMonitor for some bad input, and in threaded mode that does not stop
	 * this method from returning true.
	 */
	private boolean parseOption(String[] cmdLineArgs) {
		
		cmonLog.debugLog(className,"parseOption","","","Method called.");
		try{
				boolean haveSeenUrlOption = false;
				boolean haveSeenVectorPrefixOption = false;
				boolean haveSeenIntervalOption = false;
				boolean haveSeenMetricOption = false;
				boolean haveSeenCompletedFormatOption = false;
				boolean haveSeenPrintlevelOption = false;
				boolean haveSeenPrintlevelOption2 = false;
				boolean haveSeenFiltersOption = false;
				boolean haveSeenVectorPrefixXOption = false;
				int opt;
				// Every letter followed by a colon takes an argument. D is the only flag without
				// one.
				Getopt g = new Getopt(className, cmdLineArgs,
						"U:v:i:M:c:l:L:X:f:D");
				// : means arg needed
				while ((opt = g.getopt()) != -1)
				{
					switch (opt)
					{
						case 'U':
							baseURLPath = getAndCheckOptArg(haveSeenUrlOption, opt, g);
							cmonLog.debugLog(className,"parseOption","","","Setting the baseURLPath="+baseURLPath);
							haveSeenUrlOption = true;
							break;
						case 'X':
							// -X and -v both set the prefix but track duplicates separately, so
							// giving both is accepted and the later one wins. NOPREFIX in any case
							// gives an empty prefix.
							vecPrefix = getAndCheckOptArg(haveSeenVectorPrefixXOption, opt, g);
							cmonLog.debugLog(className,"parseOption","","","Setting the print level = "+vecPrefix);
							if(vecPrefix.equalsIgnoreCase("NOPREFIX")){
								vecPrefix="";
							}							
							haveSeenVectorPrefixXOption = true;
							break;
						case 'v':
							vecPrefix = getAndCheckOptArg(haveSeenVectorPrefixOption, opt, g);
							cmonLog.debugLog(className,"parseOption","","","Setting the vectorPrefix = "+vecPrefix);
							if(vecPrefix.equalsIgnoreCase("NOPREFIX")){
								vecPrefix="";
							}
							haveSeenVectorPrefixOption = true;
							break;
						case 'i':
							String intervalAsStr = getAndCheckOptArg(haveSeenIntervalOption, opt, g);
							haveSeenIntervalOption = true;
							// The value is passed through ValidateInterval and cast to long.
							interval = (long)cmonUtils.ValidateInterval(intervalAsStr);
							cmonLog.debugLog(className,"parseOption","","","Setting the interval = "+interval);
							break;
						case 'M':
							metricName = getAndCheckOptArg(haveSeenMetricOption, opt, g).trim();
							cmonLog.debugLog(className,"parseOption","","","Setting the metric = "+metricName);
							haveSeenMetricOption = true;
							break;
							
						case 'c':
							String _isCompletedFormat = getAndCheckOptArg(haveSeenCompletedFormatOption, opt, g).trim();
							// Only the exact value 0 switches to values-only lines. Any other
							// value leaves the full format on.
							if(_isCompletedFormat.equals("0")){
								cmonLog.debugLog(className,"parseOption","","","completeFormat = ");
								isCompletedFormat=false;
							}
							haveSeenCompletedFormatOption=true;
							break;
						case 'l':
							
							// -l and -L both set printlevel, each with its own duplicate flag, so
							// the later of the two wins.
							printlevel = getAndCheckOptArg(haveSeenPrintlevelOption2, opt, g);
							cmonLog.debugLog(className,"parseOption","","","Setting the print level = "+printlevel);
							haveSeenPrintlevelOption2 = true;
							break;
						case 'L':
							printlevel = getAndCheckOptArg(haveSeenPrintlevelOption, opt, g);
							cmonLog.debugLog(className,"parseOption","","","Setting the print level = "+printlevel);
							haveSeenPrintlevelOption = true;
							break;
						case 'f':
							filters = getAndCheckOptArg(haveSeenFiltersOption, opt, g);
							cmonLog.debugLog(className,"parseOption","","","Setting the filters = "+filters);
							// isFilterUsed is set even for an empty argument. The check below then
							// stops the monitor in that case.
							isFilterUsed=true;
							haveSeenFiltersOption = true;
							break;
						case 'D': {
							cmonConfig.addConfigParam("debugFlag", "on");
							cmonLog.debugLog(className,"parseOption","","","Setting the debug on");
							break;
						}
						case '?':
						{
							cmonLog.debugLog(className,"parseOption","","","Invalid option");
							usage("Invalid option " + opt + " option.");
							break;
						}
						default:
					}

				}
				
					// If -M was missing in threaded mode, usage returns, metricName is still null,
					// and the next line throws. The catch then makes this method return false.
					if (haveSeenUrlOption == false 
							|| haveSeenMetricOption == false )
					{
						usage("Mandatory option [-U <server Host:Port URL>] or [-M <Metric name>] is missing");
					}
					// An unknown metric name is reported but does not stop the monitor. Such a
					// name matches neither branch in parseJsonAndGetData, so no lines are
					// produced.
					if(!(metricName.equalsIgnoreCase("jvminfo") || metricName.equalsIgnoreCase("response") || metricName.equalsIgnoreCase("request"))){
						cmonLog.errorLog(className,"ParseOption","","","Metric type should be any one of[jvminfo/response/request] these");
						logEvent("Critical","Unknown metric type = "+metricName);
					}
					
					if(!(printlevel.equalsIgnoreCase("header") || printlevel.equalsIgnoreCase("data"))){
						cmonLog.errorLog(className, "ParseOption", "", "", "unknown printlevel = "+printlevel+" it should be either [header/data]" );
						logEvent("Critical","Unknow printlevel = "+printlevel+" given so program exiting...");
						closeMonitor();
					}
					
					if(baseURLPath.equals("")){
						cmonLog.errorLog(className, "ParseOption", "", "", "BaseURL should not be empty" );
						logEvent("Critical","BaseURL should not be empty");
						closeMonitor();
					}
					if(isFilterUsed && filters.equals("")){
						cmonLog.errorLog(className, "ParseOption", "", "", "filters should not be empty" );
						logEvent("Critical","filters should not be empty");
						closeMonitor();
					}
					// jvminfo is forced to data mode, so startMonitor never takes the header path
					// for it.
					if(metricName.equalsIgnoreCase("jvminfo")){
						printlevel = "data";
					}
					return true;
		}catch(Exception e){
			cmonLog.stackTraceLog(className,"parseOption","","","Exception",e);
			return false;
		}
	}
	
	/**
	 * The vector name is trimmed but the filter entries are not. With -f "2xx, 4xx", the entry "
	 * 4xx" never matches. Each match adds the entry to arrFiltersExists again.
	 */
	private boolean isfilterListContainsVector(String vector){
		cmonLog.debugLog(className, "isfilterListContainsVector", "", "" , "Method Called.");
		boolean found=false;
		for(int i=0;i<filteredArray.length;i++){
			if(vector.trim().equals(filteredArray[i])){
				cmonLog.debugLog(className, "isfilterListContainsVector", "", "" , "found vector - "+vector);
				found=true;				
				arrFiltersExists.add(filteredArray[i]);
				break;
			}	
		}
		if(found)
			return true;
		else
			return false;
	}
	
	private void savePersistantVectorList(StringBuilder vectorNames){
		cmonLog.debugLog(className, "savePersistantVectorList", "", "" , "Method called");
		String Str = vectorNames.toString();		
		// Splitting on a single space drops the trailing empty piece left by the last name. Two
		// spaces in a row would still produce an empty entry.
		String[] names = Str.split(" ");
		// The prefix is stored first, followed by the names, and they are appended to whatever
		// arrayVectorList already holds.
		arrayVectorList.add(vecPrefix);
		for(int i=0;i<names.length;i++){			
			arrayVectorList.add(names[i]);
		}
		
	    try{
	        // The file lives in the log directory and is named from the test run.
	        // loadPersistVectorObj reads back the same path.
	        FileOutputStream out = new FileOutputStream(cmonLog.getLogFilePath()+"/"+strTestRun+"_Apache_Solr_mon.dat");
	            ObjectOutputStream s = new ObjectOutputStream(out);
	            s.writeObject(arrayVectorList);
	            
	    }
	    catch(FileNotFoundException e){
	    	cmonLog.stackTraceLog(className,"parseOption","","","Exception",e);
	    }catch(IOException e){
	    	cmonLog.stackTraceLog(className,"parseOption","","","Exception",e);
	    }
		
	
	}
	
	private void loadPersistVectorObj(){
		cmonLog.debugLog(className,"loadPersistVector","","","Setting the metric = "+metricName);
		FileInputStream fis1 = null;
		ObjectInputStream ois1 = null;
		try {
			cmonLog.debugLog(className,"loadPersistVector","","","Method Called");
			String persistendVectorFile=cmonLog.getLogFilePath()+"/"+strTestRun+"_Apache_Solr_mon.dat";
			File f = new File(persistendVectorFile);
			// Without the file, the full-name format is switched off. With it, arrayVectorList is
			// replaced by the stored list.
			if(f.exists()){
				fis1 = new FileInputStream(persistendVectorFile);
			    ois1 = new ObjectInputStream(fis1);
			    arrayVectorList=(ArrayList)ois1.readObject();
			    
			}else
				isCompletedFormat=false;
			
		}catch (Exception e) {
			cmonLog.stackTraceLog(className,"loadPersistVector","","","Exception in loading data from persisted list.",e);
		}finally{
			try {
				ois1.close();
			    fis1.close();
			}catch (Exception e) {
				cmonLog.stackTraceLog(className,"loadPersistVector","","","Exception in closing streams.",e);
			}
		}
		
	}
	
	
	@Override
	public void startMonitor() {
		cmonLog.debugLog(className,"startMonitor","","","Method called.");
		
		try{
			String commandArgs=null;
			// In Server mode the socket stream must be wrapped before parseOption, because usage
			// and logEvent may already write to outToClient while options are checked.
			if(server!=null){
				cmonLog.debugLog(className,"startMonitor","","","Method called.Running on a separate Thread args = "+server.monParameters.cmdArgs);
				cmonLog.debugLog(className,"startMonitor","","","Creating OutputStream Object and haveing clientSocket oUtput stream");
				this.os= server.clientSocket.getOutputStream();
				cmonLog.debugLog(className,"startMonitor","","","DataOutputStream Object outToclient.");
				outToClient = new DataOutputStream (this.os);
				commandArgs=server.monParameters.cmdArgs;
			}else{
				cmonLog.debugLog(className,"startMonitor","","","Method called from MonitorExecutor  ="+executor.getMonParameters().cmdArgs);
				commandArgs=executor.getMonParameters().cmdArgs;
			}
			// If parsing fails, the monitor is closed and returns before any request is made.
			if(!parseOption(cmonUtils.convertStringTOStringArray(commandArgs))){
				closeMonitor();
				return;
			}
			// In header mode the names are sent once and closeMonitor is called without
			// entering the sampling loop.
			if(printlevel.equalsIgnoreCase("header")){
				printVector();
				closeMonitor();
				return;
			}
			runOnce();
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "startMonitor", "", "" , "Exception - ", e);
			logEvent("Critical","exception to start the mOnitor");
			closeMonitor();
		}
	}
	/**
	 * The order of the tests sets the priority: Server mode first, then executor mode, and only
	 * when neither is set does the process exit.
	 */
	private void closeMonitor(){
		if(server!=null){
			cmonLog.debugLog(className,"closeMonitor","","","Going to stop monitor running as seperate thread.");
			server.endMonitorThread(strTestRun);
		}else if(executor!=null){
			cmonLog.debugLogAlways(className,"closeMonitor","","","Going to stop monitor running as seperate thread.");
			executor.endMonitorThread();
		}else{
			cmonLog.debugLog(className,"closeMonitor","","","Going to stop monitor running from main method.");
			System.exit(0);
		}
	}
	public static void main(String[] Args) {
		cm_open_api_stats_monitor monitor = new cm_open_api_stats_monitor();
		// Output goes to standard output, and parseOption's result is not checked. In header mode
		// closeMonitor exits the process, since neither server nor executor is set, so runOnce is
		// not reached.
		monitor.bolRunningAsThread=false;
		monitor.os=System.out;
		monitor.outToClient = new DataOutputStream(monitor.os);
		monitor.parseOption(Args);
		if(monitor.printlevel.equalsIgnoreCase("header")){
			monitor.printVector();
			monitor.closeMonitor();
		}
		try {
			monitor.runOnce();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
