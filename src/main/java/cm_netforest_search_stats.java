/*
 * Polls a search server over HTTP with a user-supplied JSON request body and turns its aggregation
 * results into per-vector metric lines on the monitor's output channel. parseOption reads settings
 * from the command line or from a config file. parseQueryAndStoreAggregations then fills in the
 * time-range filter and walks the request's nested aggs, filling termFieldMap, operFieldMap and
 * percentilesMap with keys of the form label_level. In header mode printVector queries once, sends
 * the "seq:vector" list and closes. In data mode runOnce loops: getAndSetData posts the body,
 * parseQueryResult and parseBucket walk the response buckets into vectorDataMap, and printData
 * writes one line per vector. seqnVectorMap keeps its numbers across polls, while initParams
 * resets vectorDataMap and resultLevel before each poll.
 */
import gnu.getopt.Getopt;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

//monitor for extracting meterics from NetForest Searh URL.All Aggregation operation's are
//supported by this monitor. 


public class cm_netforest_search_stats implements Monitor {
	
	/**
	 * Used as the log tag in every log call and as the program name given to Getopt.
	 */
	String className = "cm_netforest_search_stats";
	/**
	 * Result codes returned by getAndSetData and printData: runOnce closes the monitor on EXIT,
	 * sends nothing on FALSE and prints on TRUE.
	 */
	static final byte EXIT = 0, FALSE = 1, TRUE = 2;
	CmonLog cmonLog = null;
	CmonConfig cmonConfig = null;
	/**
	 * Comes from Utils.getPartitionID. When above zero it is appended to both log file names, and
	 * it is passed to isTestOver on every poll.
	 */
	long partitionID = 0; 
	/**
	 * "NA" means no test run is known. Any other value is appended to the log file names and
	 * passed to isTestOver and server.endMonitorThread.
	 */
	String strTestRun = "NA";
        /**
         * Set only by the Server constructor. When non-null, startMonitor takes the output stream
         * and arguments from it, and closeMonitor ends the thread through it.
         */
        Server server = null;
        /**
         * Joins breadcrumb values in getVectorName. configureLogsAndParam replaces this default
         * with Utils.getVectorSeperator.
         */
        String strVectorSeparator = "_";
        /**
         * Replaced in configureLogsAndParam, then cleaned of '/' and '>' before it is added to the
         * log file names.
         */
        String strVectorName = "NA";
	String debugLogfileName = "cm_netforest_search_stats_debug";
	String errorLogfileName = "cm_netforest_search_stats_error";
	String logfileNameExtn = ".log";
	CmonUtils cmonUtils = null;
	/**
	 * Overwritten first by Utils.getDefaultInterval and then by -i. It also sets the width of the
	 * relative time bound that createRelativeTimeInterval writes into the query.
	 */
	long interval = 10000; //Time between two iterations(in ms)
	boolean isFromMain = false;
	/**
	 * getAndSetData returns EXIT when a null response arrives while currRetry already equals this
	 * limit. With 60, the 61st consecutive failure ends the monitor.
	 */
	int maxRetryConnection = 60;
	/**
	 * Counts consecutive polls that got no response. It is reset to 0 whenever any response text
	 * arrives, even one that is not JSON.
	 */
	int currRetry = 0;
	public String separator = " ";
	/**
	 * main points this at System.out and startMonitor takes it from the server. sendData and
	 * logEvent write here only when no executor is set.
	 */
	DataOutputStream outToClient = null;
	
	
	/**
	 * Compared case-insensitively with "header"; any other value runs the polling loop.
	 */
	String printLevel = "data"; //[header|data]
	/**
	 * Set by -X; the value NOPREFIX, in any case, becomes an empty string.
	 */
	String vectorPrefix;
	String elasticSearchBaseURL;
	/**
	 * Built by createSearhQueryURL from the base URL and relativePath; every POST in
	 * executeSearchQuery goes here.
	 */
	String searchQueryURL;
	
	//Map Vector name -> sequence number from controller( The first vector will always have seq. no. 0) Hence use this map
	//for vector seq. no rather than list
	private HashMap<String, Integer> seqnVectorMap = new HashMap<String, Integer>();
	
	//Aggregate operation list, except for first aggregation there may be more operations such on that first aggregat.
	//For this caseuser need to provide function sequence like sum,min,max,count. only herein user cannot decide
	//Graph Sequence List will be define using -o options , it is an optional options but if number of Operations 
	//are greater then 1 then operation sequence should be part of "-o" optiosn . 
	private ArrayList<String> aggOperSeqList = new ArrayList<String>();
	
	//percentilesMap: aggregate name to percentiles list
	private HashMap<String, ArrayList<String>> percentilesMap = new HashMap<String, ArrayList<String>>(); 			
	
	/**
	 * Set by -r or the RelativePath config line. parseOption URL-decodes it in both modes before
	 * it is appended to the base URL.
	 */
	private String relativePath = null;
	
	/**
	 * Set by -f. parseOption decodes it before parseConfigFile opens the file.
	 */
	private String configFilePath;
	
	/**
	 * Decoded JSON request. checkAndUpdateTimeRange may replace it with a re-serialized copy that
	 * carries a concrete time bound, and each poll sends its UTF-8 bytes.
	 */
	private String requestPostBody = "";

	
	
	//operFieldMap: "label_x" -> operation (avg,sum...), termFieldMap: "label_x" -> field, here x is level
	
	HashMap<String,String> operFieldMap = new HashMap<String,String>();
	/**
	 * These belong to each instance, so monitors in the same JVM do not share them. parseAggregation fills
	 * them and this class never clears them.
	 */
	HashMap<String,String> termFieldMap = new HashMap<String,String>();
	//List of supported operation
	static ArrayList<String> operList = new ArrayList<String>();
	static {
		// A request key is accepted as a metric operation only when it appears here. parseBucket
		// produces values only for avg, sum, min, max, cardinality, extended_stats, stats and
		// percentiles, and logs an error for any other listed name.
		operList.add("avg");
		operList.add("sum");
		operList.add("min");
		operList.add("max");
		operList.add("percentiles");
		operList.add("cardinality");
		operList.add("extended_stats");
		operList.add("stats");
		operList.add("to");
		operList.add("from");
	}
	
	
	/**
	 * Nesting depth while the request aggs are parsed. parseQueryAndStoreAggregations raises it to
	 * 1 before the top level, and parseAggregation raises it around each nested aggs, so labels
	 * one level down get the suffix _2.
	 */
	int queryLevel = 0;
	/**
	 * Nesting depth while the response is walked. It is 0 after initParams, parseQueryResult makes
	 * it 1, and each bucket raises it by one. Sub-aggregations found inside a bucket are therefore
	 * matched at the same level at which their request labels were stored.
	 */
	int resultLevel = 0;
        /**
         * The deepest operation level, or one level past the deepest term label when there are no
         * operations. parseBucket records doc_count only at this resultLevel.
         */
        int maxQueryDepth = 0;
	/**
	 * Rebuilt from requestPostBody before each query because readInput drains and closes the
	 * stream it is given.
	 */
	InputStream body = null;
	
	

        //VectorName -> Field Name -> Value
	HashMap<String, HashMap<String, String>> vectorDataMap = new HashMap<String, HashMap<String,String>>();
        /**
         * Set only by the MonitorExecutor constructor. sendData and logEvent prefer it over
         * outToClient, while closeMonitor checks server before it.
         */
        MonitorExecutor executor = null;

    @Override
    public void startMonitor() {
        // Runs when the monitor is hosted by a Server or a MonitorExecutor. It takes the argument
        // string from whichever host is set, then either sends the header once or enters the
        // polling loop; any exception closes the monitor.
        try {
            this.isFromMain = false;
            String[] args = null;            
            cmonLog.debugLogAlways(className, "startMonitor", "", "", "method called.");            
            
            if (this.server != null) {
                this.cmonLog.debugLogAlways(className, "startMonitor", "", "", "method called. Arguments : " + this.server.monParameters.cmdArgs);
                // The stream must be taken before anything is sent, because with no executor both
                // sendData and logEvent write to outToClient.
                this.outToClient = server.outTOClient;
                // Turns the single argument string into an argv-style array for Getopt.
                args = cmonUtils.convertStringTOStringArray(this.server.monParameters.cmdArgs);
            } else {
                this.cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + this.executor.getMonParameters().cmdArgs);
                args = cmonUtils.convertStringTOStringArray(this.executor.getMonParameters().cmdArgs);
            }
            // Validation failures inside parseOption call usage, which logs them and calls
            // closeMonitor; the boolean result is not checked here.
            parseOption(args);
            if (printLevel.equalsIgnoreCase("header")) {
                printVector(); 
            } else {
                runOnce();
            } 
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "startMonitor", "", "", "Caught exception in starting monitor", ex);
            closeMonitor();
        }
    }

	public cm_netforest_search_stats() {
		
		
		 // Used by main. Log setup receives no monitor parameters, so the Utils getters are called
		 // with null.
		 configureLogsAndParam(null);
	}
	
	public cm_netforest_search_stats(Server server){
		// The host is stored before configureLogsAndParam; only the host's parameters are used for
		// the log names and the default interval.
		this.server = server;
		configureLogsAndParam(server.monParameters);		 
	}                        

        public cm_netforest_search_stats(MonitorExecutor executor){
            // Same as the Server constructor, but output and shutdown go through the executor.
            this.executor = executor;
            configureLogsAndParam(executor.getMonParameters());		 
        }
	
	public void configureLogsAndParam(MonParameters monParameters){
		 
		 //generate name of log file 
		  cmonConfig = new CmonConfig();
		 
		 //parse option later on , and do neccessary changes to filename
		 cmonConfig.addConfigParam("logFilePath", "logs");
		 partitionID = Utils.getPartitionID(monParameters);
		 strTestRun = Utils.getTestRun(monParameters);
	         strVectorSeparator = Utils.getVectorSeperator(monParameters);
	         strVectorName = Utils.getVectorName(monParameters);
	         // '/' and '>' both become '_' before the name goes into a file name, so "a/b>c" turns
	         // into "a_b_c".
	         strVectorName = strVectorName.replace("/", "_").replace(">","_");		
		 if(! strTestRun.equals("NA") ) {
			this.debugLogfileName += "_" + strTestRun;
			this.errorLogfileName += "_" + strTestRun;
		 }
		 if(! strVectorName.equals("NA") ) {
			this.debugLogfileName += "_" + strVectorName;
			this.errorLogfileName += "_" + strVectorName;
		 }
		 if(partitionID > 0) {
			this.debugLogfileName += "_" + partitionID;
			this.errorLogfileName += "_" + partitionID;
		 }	
		 // The logger is created only after all three suffixes have been added, so both log names
		 // carry them.
		 cmonLog = new CmonLog(debugLogfileName + logfileNameExtn , errorLogfileName + logfileNameExtn, cmonConfig);		
		 cmonUtils	= new CmonUtils(cmonConfig ,cmonLog ,className);
		 // Default poll interval; a later -i in parseOption overrides it.
		 interval = Utils.getDefaultInterval(monParameters);
	 }
	
	
	//reset per-iteration state
	private void initParams() {
		// Called at the start of every poll, so vectorDataMap holds only this poll's samples and
		// parseQueryResult starts counting levels from 0. seqnVectorMap is left alone, so a vector
		// keeps its sequence number across polls.
		cmonLog.debugLog(className, "initParams", "", "", "method called");
		//clear vector and value pair, store once in vector data strcture
		resultLevel=0;
		vectorDataMap.clear();
	}
	
	//run monitor in foreground mode
	public void runOnce() {
		cmonLog.debugLogAlways(className, "runOnce", "", "", "method called");
		try {
			// The URL and the parsed aggregation maps are built once, before the loop, and reused
			// by every iteration.
			createSearhQueryURL();
			StringBuffer strBReason = new StringBuffer();
			
			// An unusable request body goes to usage, which closes the monitor, and the loop is
			// never entered.
			if (!parseQueryAndStoreAggregations(strBReason)){
				cmonLog.errorLog(className, "runOnce", "", "", "Query is not in correct format.");
				usage(strBReason.toString());
				return;
			}
			
			while(true) {
				// A result of 1 from isTestOver ends the loop before the next query is sent.
				if ( cmonUtils.isTestOver(this.strTestRun, this.partitionID) == 1 ) {
					cmonLog.debugLogAlways(className, "runOnce", "", "", "Test is over = " + this.strTestRun);
					closeMonitor();
					return;
				}
				// The state must be reset before getAndSetData, or the previous poll's vectors
				// would be printed again.
				initParams();
				//fetch and set value in vector list 
				byte result = getAndSetData();
				//exit from monitor if there is problem in finding data from NetForest
				if ( result == EXIT) {
					cmonLog.debugLogAlways(className, "runOnce", "", "", "Got Exit call from capturing call, so closing monitor for url = " + searchQueryURL );
					closeMonitor();
					return;
				}
				// On FALSE nothing is sent, but the loop still sleeps and polls again.
				if (result == FALSE ) {
					//no sample data received in current iteration, so continue   
				} else if ( result == TRUE ) {
					//exit from monitor if sending data fails
					if (printData() == EXIT ) {
						cmonLog.errorLog(className, "runOnce", "", "", "Caught error in sending stats to NS/NDE, so monitor is closing.");
						closeMonitor();
						return;
					} 
				}	
				cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval); 
				// The sleep follows both FALSE and TRUE, so a failed poll is retried one interval
				// later. With the defaults of 10000 ms and 60 retries, the monitor ends after
				// about 600 seconds without responses.
				Thread.sleep(interval);
			}			
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Caught exception in running monitor", ex);
			closeMonitor();
		}
	}
	
	
	//execute search query and fill vectorDataMap as vector name -> ( operation -> value )
	public byte getAndSetData() {
		// Posts the request and fills vectorDataMap for one poll. It returns TRUE when samples
		// exist, FALSE to skip this poll, and EXIT when retries run out or any exception occurs.
		cmonLog.debugLog(className, "getAndSetData", "", "", "method called");
		
		try {
			// A fresh stream is needed on every call because executeSearchQuery reads the previous
			// one to its end and closes it.
			body  = new ByteArrayInputStream(requestPostBody.getBytes("UTF-8"));			
			String elasticRespose = executeSearchQuery();
			//no response from NetForest, retry until maxRetryConnection is reached then return EXIT
			if (elasticRespose == null) {
				cmonLog.errorLog(className, "getAndSetData", "", "", "JSON Response is not found for URL = " + searchQueryURL + " Retry Count = " + currRetry);
				// Trace: on a null response with currRetry 0, the counter rises to 1 and FALSE is
				// returned. Only when a null arrives while the counter already stands at
				// maxRetryConnection does EXIT follow.
				if (maxRetryConnection == currRetry) {
					cmonLog.errorLog(className, "getAndSetData", "", "", "Retry(" + currRetry +") Count Lime is exceeded. So marking as Exit. " + "Url = " + searchQueryURL );
					return EXIT;
				} else {
					currRetry++;
					return FALSE;
				}
			}
			cmonLog.debugLog(className, "getAndSetData", "", "", "Response : " + elasticRespose );
			// Any response text resets the count, so only consecutive failures reach the limit.
			currRetry = 0;
			Object javaObject = JSONToJava(elasticRespose);
			// A reply that is not JSON skips this poll and does not count as a retry.
			if (javaObject == null ) {
				cmonLog.errorLog(className, "getAndSetData", "", "", "Response should be in JSON format. Response = " + elasticRespose);
				return FALSE;
			}
			JSONObject jsonObject = (JSONObject) javaObject;  
			//no term aggregation in query, so only the hits count is sent
			if (termFieldMap.isEmpty() ) {
				cmonLog.debugLog(className, "generateVectors", "", "", "Aggregation is not defined in query, so only hits will be extract from response");
				long response_count = (long) ((JSONObject) jsonObject.get("hits")).get("total");
				HashMap<String,String> valueMap = new HashMap<String,String>(1);
				valueMap.put("count", response_count +"");
				// This path stores the single vector "hits" and gives it no sequence number.
				// printData sends its count alone when operFieldMap is empty too.
				vectorDataMap.put("hits", valueMap);				
				return TRUE;
			} else{ 				
				JSONObject aggObject = (JSONObject) jsonObject.get("aggregations");
				// If the response has no "aggregations" object, parseQueryResult logs the failure
				// and vectorDataMap stays empty, so FALSE is returned below.
				parseQueryResult(aggObject);
			}

			if (vectorDataMap.size() > 0) {			
				cmonLog.debugLog(className, "getAndSetData", "", "", "Sample Data Map = " + vectorDataMap );
				//Make vector List 
				for ( String vectorName : vectorDataMap.keySet()) {							
					// A vector first seen in this poll gets the current map size as its number: CA
					// then NY get 0 and 1, and a vector that appears later gets 2. Within one poll
					// the order follows HashMap iteration.
					if (! seqnVectorMap.containsKey( vectorName ) ) {
						seqnVectorMap.put(vectorName , seqnVectorMap.size());						
					}
				}
				return TRUE;															
			} 
			
			cmonLog.errorLog(className, "getAndSetData", "", "", "Sample stats are not availble for URL = " + searchQueryURL);
			return FALSE;			
		} catch (Exception ex) {
			// Any exception here, including a failed cast on the response, ends the monitor
			// through EXIT.
			cmonLog.stackTraceLog(className, "getAndSetData", "", "", "Caught exception in parsing response", ex);
			return EXIT;
		}
	}
private void sendData(String strOutput) throws Exception {
    // With an executor the text goes to sendOutput. Otherwise it is written and flushed at once,
    // and DataOutputStream.writeBytes keeps only the low byte of each char.
    cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
    if (executor != null) {
        executor.sendOutput(strOutput, true);
    } else {
        outToClient.writeBytes(strOutput);
        outToClient.flush();
    }
} 
	//Send data in below format
	//seq:vector|value1 value2.......... or only the hits count when there is no aggregation
	public byte printData() {
		// An empty vectorDataMap sends nothing and still returns TRUE.
		cmonLog.debugLog(className, "printData", "", "", "method called");
		try {
			if ( vectorDataMap.size() > 0 ) {
                            for ( Map.Entry<String, HashMap<String, String>> current : vectorDataMap.entrySet() ) {
                                
                                    HashMap<String, String> valueMap = current.getValue();
                                    // Both maps are empty only on the hits path; the bare count is
                                    // sent with no sequence number or vector name.
                                    if (termFieldMap.isEmpty() && operFieldMap.isEmpty()) {
                                        sendData( valueMap.get("count") + "\n");
                                        
                                    } else {
                                        String sampleValue = "";
                                        // With operations, the values are joined by
                                        // getAggOperSampleValue; with term labels only, the
                                        // doc_count stored as "count" is sent. A line then reads
                                        // "0:CA_cash|" followed by that value.
                                        if (operFieldMap.size() > 0) {
                                            sampleValue = getAggOperSampleValue(valueMap);
                                        } else {
                                            sampleValue = valueMap.get("count");
                                        }                                                                            
                                        sendData(seqnVectorMap.get(current.getKey()) +":" + current.getKey() + "|" + sampleValue + "\n");
                                    } 
                                    //Print for debugging only
                                    cmonLog.debugLog(className, "printData", "", "", "Successfuly send sample to NS/NDE = " 
                                    + seqnVectorMap.get(current.getKey()) +":"
                                    + current.getKey() + "|"
                                    + current.getValue());
				
			}
		}
		return TRUE;
	
	} catch (Exception ex) {
		cmonLog.stackTraceLog(className, "printData", "", "", "Caught exception in printing sample data for monitor", ex);
		// A failed write returns EXIT, and runOnce closes the monitor.
		return EXIT;
	}

		
	}
	
	private String getAggOperSampleValue(HashMap<String, String> valueMap) {
		// Builds the space-separated value part of one data line from a map of operation name to
		// formatted value.
		cmonLog.debugLog(className, "getAggOperSampleValue", "", "", "method called");
		String sampleValue =  "";
		//List of Operation sequence is define by user.Avoid Map of Oper Label Field as can not guarantee list sequence , so need to make in correct sequence
		if (aggOperSeqList.size() > 0) {
			for (String next : aggOperSeqList) {
				if (valueMap.containsKey(next)) {
					//add oper as seperate list 
					if (sampleValue.equals("")) {
						sampleValue = valueMap.get(next);
					} else {
						//sample value will be filled as per sequence of aggregate operation define by user
						sampleValue += " " + valueMap.get(next);
					}					
				}				
			}
		} else {
			//if oper sequence not define by user then there should be only one operation. 
			for(String next : valueMap.keySet()) {
				String value = valueMap.get(next);
				if (sampleValue.equals("")) {
					sampleValue = value;
				} else {
					sampleValue += " " + value;
				}
			}
		}			
		
		cmonLog.debugLog(className, "getAggOperSampleValue", "", "", "Sample Value = " + sampleValue);
		return sampleValue;		
	}
	
	private String getAndCheckOptArg(boolean isFlagOn,  int opt, Getopt g ) {
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + opt);
		// A repeated option goes to usage, which logs it and closes the monitor.
		if (isFlagOn == true) {
			usage("Duplicate "  + (char) opt + " option.");
		}
		String optVal = g.getOptarg();

		//invalid if missing or starts with "-"
		if ((optVal == null || optVal.startsWith("-"))) {
			usage("Invalid option argument - " + optVal + ", for option " + opt);
		}
		
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + opt + " is " + optVal);
		return optVal;
	}
	
	           
	//Parse JSON input string and return java object
	private Object JSONToJava(String jsonString) {
		   // Keeps only the text from the first '{' to the last '}' and parses it with
		   // json-simple. Callers treat a null result as a body that is not JSON.
		   cmonLog.debugLog(className, "JSONToJava", "", "", "Method called.");
		   String jsonBuffer = "";
		   Object javaObject = null;
		   try{
			   // Once the newline is added, the text never ends with '}', so the substring branch
			   // always runs. For "xx{\"a\":1}" the parser gets "{\"a\":1}"; with no '{' at all,
			   // substring throws and null is returned.
			   if (! jsonString.endsWith("\n")) {
				   jsonString += "\n";
			   } 
			   String startChar = "{"; // for json object
        	   String endChar = "}";
        	   
        	   if ( ! jsonString.startsWith(startChar) || ! jsonString.endsWith(endChar) ) {        		   
        		   jsonBuffer = jsonString.substring( jsonString.indexOf(startChar) , jsonString.lastIndexOf(endChar) + 1 );        		   
        	   } else {
        		   jsonBuffer = jsonString;
        	   }			 
        	   JSONParser parser = new JSONParser();        	   
			   javaObject = parser.parse( jsonBuffer );        	   
		   } catch (Exception ex) { 
			   cmonLog.debugLog(className, "JSONToJava", "", "", "Exception in parsing data in json object = " + jsonString);
			   cmonLog.stackTraceLog(className, "JSONToJava", "", "", "Exception in parsing data in json object  = " + jsonString, ex);
		   }
		   cmonLog.debugLog(className, "JSONToJava", "", "", "Returning javaObject.");
		   return javaObject;
	   }
	
	private boolean createSearhQueryURL() {
		cmonLog.debugLogAlways(className, "createSearhQueryURL", "", "", "method called. Elastic Base URL = " + elasticSearchBaseURL + ", relativePath = "  + relativePath);
			if (! elasticSearchBaseURL.startsWith("http://") && ! elasticSearchBaseURL.startsWith("https://") ) {
				searchQueryURL = "http://" +elasticSearchBaseURL;
			} else{
				searchQueryURL = elasticSearchBaseURL;
			}	
                        if ( (!searchQueryURL.endsWith("/")) && (!relativePath.startsWith("/")) ) {
                            searchQueryURL += "/" + relativePath;
                        } else {
                            searchQueryURL += relativePath;
                        }  
		cmonLog.debugLogAlways(className, "createSearhQueryURL", "", "", "Elastic Search URL = " + searchQueryURL);
		return true;
	}
	
	
	//Static list data structure 
	/*"aggs" : {
	        "states" : {
	            "terms" : {
	                "field" : "state"
	            },
	            "aggs" : {
	            	"paymetn_mode" : {
	            		"terms" : {
	            			"field" : "payment_mode"
	            		},
	            		"aggs" : {
	            			"avg_price" : {
	            				"avg" : { "field" : "price" }
	            			},
	            			"min_price" : {
	            				"min" : { "field" : "price" }
	            			},
	            			"max_price" : {
	            				"max" : { "field" : "price" }
	            			}            			
	            		}
	            	}
	            }
	        }
	    } 
	*/    	
	public boolean  parseAggregation(JSONObject jsonObject ) {
		try {
			// Walks one aggs object recursively. Each label is stored with its depth suffix in
			// termFieldMap, operFieldMap or percentilesMap. In the sample above, states_1 maps to
			// the term field state and paymetn_mode_2 to payment_mode, while avg_price_3,
			// min_price_3 and max_price_3 map to avg, min and max.
			boolean retVal = true;
			cmonLog.debugLog(className, "parseAggregation", "", "", "method called. Aggregation Body = " + jsonObject.toJSONString() );
			Set<String> keySet = ( Set<String>) jsonObject.keySet();			
			cmonLog.debugLog(className, "parseAggregation", "", "", "method called. Key Set  = " + keySet );
			for (String oper_label : keySet) {				
				JSONObject oneLabelAggregation  = (JSONObject) jsonObject.get(oper_label);
				
				for (String key: (Set<String> ) oneLabelAggregation.keySet() ) {
					if ( key.equals("terms") ) {
						// The suffix is the current depth, so the same label used at two depths
						// gives two separate keys; parseBucket builds its lookups the same way.
						termFieldMap.put( oper_label + "_" + queryLevel , ((JSONObject ) oneLabelAggregation.get(key)).get("field").toString() );
					} else if ( key.equals("range") ) {					
						// Range aggregations are stored with the term labels, so their buckets are
						// walked and named just like term buckets.
						termFieldMap.put( oper_label + "_" + queryLevel, ((JSONObject ) oneLabelAggregation.get(key)).get("field").toString());
					} else if ( key.equals("aggs") ) {
						JSONObject childJSONobject = (JSONObject) oneLabelAggregation.get("aggs");
						// The depth is raised only while the child is parsed. A failing child
						// marks the result false, but its siblings are still parsed.
						queryLevel++;
						if (!parseAggregation( childJSONobject )) {
							retVal = false;
						}
						queryLevel--;
					} else if ( operList.contains(key) ) {						
						// Percents are kept as strings exactly as parsed, so [95, 99.9] gives "95"
						// and "99.9"; parseBucket later matches them against the response keys.
						if ( key.equals("percentiles")  ) {														
							JSONArray percentages = (JSONArray) ((JSONObject ) oneLabelAggregation.get(key)).get("percents");							
							//put percentiles in list
							ArrayList<String> percentagesList = new ArrayList<String>();
							for (int i=0 ; i < percentages.size(); i++) {
								percentagesList.add(percentages.get(i) + "");
								cmonLog.debugLogAlways(className, "parseAggregation", "", "", "Aggregate Percentiles are = " + percentagesList);
							}							
							percentilesMap.put(oper_label + "_"+ queryLevel,  percentagesList );
						}						
						// Percentiles are also recorded as an operation, so
						// removeMiddleAggOperations and the sequence check count them.
						operFieldMap.put(oper_label +"_" + queryLevel, key );
					} else {
						// Any key that is not terms, range, aggs or a listed operation fails the
						// parse, and the caller shows usage.
						cmonLog.errorLog(className, "parseAggregation", "", "", "Not supported aggregation = " + key);
						retVal = false;
					}
				}			
			}
			return retVal;
		} catch ( Exception ex) {
			// A label whose value is not an object, or a terms or range entry without "field",
			// throws here and is reported as a failed parse.
			cmonLog.stackTraceLog(className, "parseAggregation", "", "", "Caught exception in parsing aggregation from request query body", ex);
			return false;
		} 
	}
	    
	
	//only last level all aggregate operations should be supported 
	private boolean removeMiddleAggOperations() {
		// Only operations at the deepest level produce samples. With avg_x_2 and sum_y_3,
		// maxQueryDepth becomes 3 and avg_x_2 is dropped.
		cmonLog.debugLog(className, "removeMiddleAggOperations", "", "", "method called");
		try {
			Set<String> operFieldSet = operFieldMap.keySet();
                        for ( String current : operFieldSet )  {
                            // The level is read from the text after the last '_', which
                            // parseAggregation appends to the label. A non-number there throws, and the catch
                            // below returns false.
                            int level = Integer.parseInt(current.substring(current.lastIndexOf("_") + 1));
                            if ( level > maxQueryDepth) {
                                maxQueryDepth = level;
                            }
                        }
                        cmonLog.debugLog(className, "removeMiddleAggOperations", "", "", "Max Query Depth Level = " + maxQueryDepth);
                        
			cmonLog.debugLog(className, "removeMiddleAggOperations", "", "", "Before remove middle operations, Operation-field map = " + operFieldMap);
			
			//remove other non last level keys
			ArrayList<String> removeOperLabelList = new ArrayList<String>();
			for ( String next : operFieldSet ) {
				int level = Integer.parseInt(next.substring(next.lastIndexOf("_") + 1));
				if ( level == maxQueryDepth  ) {
					continue;
				}
				removeOperLabelList.add(next);
			}
			
			// The keys are collected first and removed afterwards, because removing entries from a
			// HashMap while iterating over its keySet throws ConcurrentModificationException.
			for (String next : removeOperLabelList) {
				operFieldMap.remove(next);
			}
						
			cmonLog.debugLog(className, "removeMiddleAggOperations", "", "", "After remove middle operations, Operation-field map = " + operFieldMap);
			return true;
		} catch(Exception ex) {
			cmonLog.stackTraceLog(className, "removeMiddleAggOperations", "", "", "Caught exception in remove middle level operation from operation maps ", ex);
			return false;
		}
		
	}
	
	//replaces the "gt" bound of the @timestamp range filter with a relative interval calculated from the polling interval
	//when it is missing or parameterized. Returns false if query.bool.must is not found.
	private boolean checkAndUpdateTimeRange(JSONObject JSONRequestObect) {
		try {
			cmonLog.debugLogAlways(className, "checkAndUpdateTimeRange", "", "", "method called. JSON Object = " + JSONRequestObect);
                        String[]  timeObj = {"query"};
                                                
			JSONObject finalObj = JSONRequestObect;
                        // Each name in timeObj is one step into the request object; adding names
                        // would extend the path before bool.must is read.
                        for ( int i = 0; i < timeObj.length; i++ ) {
                            finalObj = (JSONObject) finalObj.get(timeObj[i]);
                            if (finalObj == null ) {
                                cmonLog.errorLog(className, "checkAndUpdateTimeRange", "", "", timeObj[i] + " object is null." );
                                return false;
                            } else {
                                cmonLog.debugLogAlways(className, "checkAndUpdateTimeRange", "", "", timeObj[i] + " object is found");
                            }
                        }
                        
                        // A missing "bool" throws here and the outer catch returns false; a
                        // missing "must" returns false below.
                        JSONArray  mustObject = (JSONArray) ((JSONObject) finalObj.get("bool")).get("must");
                        if ( mustObject == null ) {
                            cmonLog.debugLogAlways(className, "checkAndUpdateTimeRange", "", "", " must object is not found, time range should be specified in query" );
                            return false;
                        }
			
                        for ( int i = 0; i < mustObject.size(); i++ ) {
                            JSONObject rangeObj = (JSONObject ) mustObject.get(i);
                            if ( rangeObj != null && rangeObj.containsKey("range") ) {
                                JSONObject timestampObj = (JSONObject) rangeObj.get("range");
                                if ( timestampObj != null && timestampObj.containsKey("@timestamp") ) {
                                    JSONObject gte_gtObj = (JSONObject) timestampObj.get("@timestamp"); 
                                    // Only a "gt" bound is rewritten; a range that uses only "gte"
                                    // or "lt" is left as it is.
                                    if ( gte_gtObj != null && gte_gtObj.containsKey("gt")) { 
                                        // With an interval of 10000 ms this is "now-10s".
                                        String sampleInt = createRelativeTimeInterval();
                                        try {	
                                                // A "gt" that is not a string throws into the inner
                                                // catch, which leaves the body unchanged and lets
                                                // the loop go on.
                                                String gteTimeValue = (String) gte_gtObj.get("gt");
                                                cmonLog.debugLogAlways(className, "checkAndUpdateTimeRange", "", "", "Time range in query = "+ gteTimeValue );									
                                                if ( gteTimeValue == null ) {
                                                        cmonLog.debugLogAlways(className, "checkAndUpdateTimeRange", "", "", "interval is null, so updating with sample interval = " + sampleInt );									
                                                        gte_gtObj.put("gt", sampleInt);
                                                        // The re-serialized request replaces
                                                        // requestPostBody, so every later poll sends the
                                                        // concrete bound. A literal bound without '$' is
                                                        // kept; "${from}" becomes, for example, "now-10s".
                                                        this.requestPostBody = JSONRequestObect.toJSONString();	

                                                } else if ( gteTimeValue.contains("$"))  {
                                                        cmonLog.debugLogAlways(className, "checkAndUpdateTimeRange", "", "", "interval is parameterized, so updating with sample interval = " + sampleInt );	
                                                        gte_gtObj.put("gt", sampleInt);
                                                        this.requestPostBody = JSONRequestObect.toJSONString();		
                                                } 	
                                                cmonLog.debugLogAlways(className, "checkAndUpdateTimeRange", "", "", "Request body = " + JSONRequestObect);									
                                        } catch ( Exception ex) {
                                                cmonLog.stackTraceLog(className, "checkAndUpdateTimeRange", "", "", "caught exception in updating interval, so setting default sample interval = " + sampleInt, ex);									
                                        }	 									
                                    }
                                }
                            }	     
			}		
			return true;			
		} catch (Exception ex) {
			 cmonLog.stackTraceLog(className, "checkAndUpdateTimeRange", "", "", "caught exception in updateing time interval", ex );
			 return false;
		 }
	}
	
	
	//JSON Object should be in below format ( top level )
	//{"query" : {  "bool" : {  "must" : [  { "range" : { "@timestamp" : {"gt" : ""}  }   }  ]  } }      ,"aggs" : {
        // go inside query key, bool key then must key then find out range 
	private boolean parseQueryAndStoreAggregations(StringBuffer reason) {
		try {
			// Runs once before polling or the header query. It fixes the time bound, parses the
			// aggs into the label maps and derives maxQueryDepth, and any failure message is
			// appended to reason for usage.
			cmonLog.debugLogAlways(className, "parseQueryAndStoreAggregations", "", "", "Search Filter and Aggregations = " + requestPostBody);			     
			Object javaObject = JSONToJava(requestPostBody);
			if (javaObject == null ) {
				cmonLog.errorLog(className, "parseQueryAndStoreAggregations", "", "", "Request Query should be in json format. Query = " + requestPostBody);
				reason.append("Request Query should be in json format.");
				return false;
			}
			JSONObject requestObj = (JSONObject) javaObject;
			// The time filter is handled before the aggs are read; this may already have rewritten
			// requestPostBody through the same object.
			if (!checkAndUpdateTimeRange(requestObj)) {
				cmonLog.errorLog(className, "parseQueryAndStoreAggregations", "", "", "Time range filter is not in correct format. Request Body = " + requestPostBody);
				reason.append("Time range filter is not in correct format.");
				return false;
			}
                        
                        // Only the key "aggs" is read at the top level.
                        JSONObject jsonObj = (JSONObject) requestObj.get("aggs");
			//if aggregate operations are not present in query body then return true as we support that also
			if (jsonObj == null) {
				cmonLog.debugLogAlways(className, "parseQueryAndStoreAggregations", "", "", "Query Body does not contain aggregation. Query = " + requestPostBody );
				return true;
			}
			// Top-level labels get the suffix _1, which matches the level that parseQueryResult
			// uses on the response.
			queryLevel++;
			if (!parseAggregation(jsonObj) ) {
				reason.append("Caught error in request body parsing. Request body is be in proper format");
				return false;
			}
			cmonLog.debugLogAlways(className, "parseQueryAndStoreAggregations", "", "", "Term - field Aggregation Map with level = " + termFieldMap) ;
			cmonLog.debugLogAlways(className, "parseQueryAndStoreAggregations", "", "", "Operation - field Aggregation Map with level = " +  operFieldMap);
			//for all operation whose level is less then last level, fetch only last level operation 
			if (operFieldMap.size() > 0 ) {
				if (!removeMiddleAggOperations()) {
					reason.append("Caught error in removing middle level aggregate operations.");
					return false;
				}
			}
							
			
			//Check operation sequence is defined by User in more then one aggregate operation are present in request query body
			if ( operFieldMap.size() > 1 ) {
				if (aggOperSeqList.size() != operFieldMap.size()  ) {
					cmonLog.errorLog(className, "parseQueryAndStoreAggregations", "", "", "Aggregate operation are more than one, so Aggregate Operation sequence should be define as per GDF." );
					reason.append("Aggregate operation are more than one, so Aggregate Operation sequence should be define as per GDF");	
					return false;
				}				
			}
		        // With terms at _1 and _2 and no operations, maxQueryDepth becomes 3, which is the
		        // resultLevel of the innermost buckets, where parseBucket reads doc_count.
		        if( operFieldMap.isEmpty()) {
			    //no operations, so find deepest level of term-field map; counts are taken one level below it
			    for(String key : termFieldMap.keySet()) {
				int level =Integer.parseInt(key.substring(key.lastIndexOf("_") + 1));
				if(level > maxQueryDepth) {
				    maxQueryDepth = level;
				}
			    }
			    maxQueryDepth+=1; //bucket level is one deeper than aggregation level
			} 
			return true;
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "parseQueryAndStoreAggregations", "", "", "Caught exception parsing in request body", ex);
			reason.append("Caught exception parsing in request body.");
			return false;
		} 
	}  
	
	
	public String executeSearchQuery() {
		// POSTs the current body to searchQueryURL and returns the reply decoded as UTF-8 only for
		// status 200. Every other status and every I/O failure is logged, sent as a Critical
		// event, and gives null, which getAndSetData counts as a retry.
		cmonLog.debugLog(className, "executeSearchQuery", "", "", "method called.");
		  Object javaObject = null;
		    String jsonString = null;
		    try{
		    	cmonLog.debugLog(className, "executeSearchQuery", "", "", "executing query [" + searchQueryURL + "]");
		    	cmonLog.debugLog(className, "executeSearchQuery", "", "", "Request Body = " + requestPostBody);
		        URL url = new URL(searchQueryURL);
		        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		        
		        connection.setRequestMethod("POST");
		        connection.setDoOutput(true);
		        OutputStream os = connection.getOutputStream();
		        // readInput reads the whole body into memory and closes the stream, so body must
		        // be rebuilt before the next call.
		        os.write(readInput(body));
		        
		        os.close();
		        
		        // getResponseCode completes the request and reads the status line.
		        int rc = connection.getResponseCode();
		        cmonLog.debugLog(className, "executeSearchQuery", "", "", "Response status code is = " + rc);				        
		        // Only 200 counts as success; 201 or 404, for example, give null.
		        if (rc == 200) {
		           InputStream stream = connection.getInputStream();					                
		           jsonString = new String(readInput(stream), "UTF-8");		          
		        }else{		          
		            cmonLog.errorLog(className, "executeSearchQuery", "", "", "bad response status code is = " + rc);								
		            logEvent("Critical", "bad Response code :" + rc + " from URL:" + searchQueryURL );		                		            		        			           
		        }
		    }catch(MalformedURLException ex){		
		        cmonLog.stackTraceLog(className, "executeSearchQuery", "", "", "MalformedURLException - ", ex);					
		        logEvent("Critical", "Given URL is Malformed :" + searchQueryURL );		              
		    }catch(NoRouteToHostException ex){		   	
		        cmonLog.stackTraceLog(className, "executeSearchQuery", "", "", "NoRouteToHostException - ", ex);							
		        logEvent("Critical", "Unable to connect to  :'" + searchQueryURL + "' please check whether Internet connection is availaible");		      					              			           
		    }catch(SocketException ex){		          
		        cmonLog.stackTraceLog(className, "executeSearchQuery", "", "", "ConnectException - ", ex);							            
		        logEvent("Critical", "Connection timed out to URL :'" + searchQueryURL + "' please check whether given URL is reachable ");
		    }catch(IOException ex){		          
		    	cmonLog.stackTraceLog(className, "executeSearchQuery", "", "", "IOException - ", ex);							            		            
		        logEvent("Critical", "Error Reading Data from URL,   :" + searchQueryURL);		            
		    }		    
		    return jsonString;
	   } 
	
	public void parseBucket(JSONArray buckets, HashMap<Integer,String> vectorBreadCrumb) {
		try {
			// Walks one bucket array. Each bucket is one level deeper, and its key is stored in
			// the breadcrumb at that level. Its sub-keys are then matched as operation, nested
			// term or leaf count, and every stored value goes to the vector named by the
			// breadcrumb.
			cmonLog.debugLog(className, "parseBucket", "", "", "Bucket Array = " + buckets + ", Vector Bread Crumb = " + vectorBreadCrumb + ", Level = " + resultLevel );
			for ( Object bucket : buckets) {				
				String value = "";
				JSONObject subJSONObject = (JSONObject) bucket;				
				Set<String> subKeySet = subJSONObject.keySet();
				resultLevel++;				
				// String.valueOf turns numeric bucket keys into text for the vector name.
				String fieldValue = String.valueOf(subJSONObject.get("key"));
				vectorBreadCrumb.put(resultLevel, fieldValue);			
				// doc_count must be a JSON integer, which the parser returns as Long; any other
				// type throws and ends this array.
				long doc_count = (long) subJSONObject.get("doc_count");
				cmonLog.debugLog(className, "parseBucket", "", "", "Key = " + fieldValue + ", count = " + doc_count + ", Level = " + resultLevel + ", Vector Bread Crumb = " + vectorBreadCrumb);
				for (String subKey : subKeySet) {					
					// The lookup uses the same label_level key that parseAggregation stored, so a
					// sub-aggregation is recognized only at the depth where the request declared
					// it.
					if (operFieldMap.containsKey(subKey+"_"+resultLevel)) {
						String operator = operFieldMap.get(subKey + "_"+resultLevel);								
							// These five single-value metrics are read from the "value" field and
							// stored in the vector's map under the operation name.
							if (operator.equals("avg") || operator.equals("max")|| operator.equals("min") || operator.equals("sum") || operator.equals("cardinality")) {
								String aggValue = Utils.fmtDouble(Utils.getDoubleValueFromObject(((JSONObject) subJSONObject.get(subKey)).get("value")));
								
								String vectorName = getVectorName(vectorBreadCrumb);
								cmonLog.debugLog(className, "parseBuckter", "", "", "Vector = " + vectorName + ", Value = " + aggValue + ", Level = " + resultLevel);

								if (! vectorDataMap.containsKey(getVectorName(vectorBreadCrumb))) {
									HashMap<String, String> valueMap = new HashMap<String, String>();
									valueMap.put(operator, aggValue);
									vectorDataMap.put(getVectorName(vectorBreadCrumb), valueMap);
								} else {
									vectorDataMap.get(getVectorName(vectorBreadCrumb)).put(operator,aggValue);
								}
							} else if (operator.equals("extended_stats")) {
								
								JSONObject avgObj = (JSONObject) subJSONObject.get(subKey);
								
								String count = Utils.fmtDouble(Utils.getDoubleValueFromObject(avgObj.get("count")));
								String min = Utils.fmtDouble(Utils.getDoubleValueFromObject(avgObj.get("min")));
								String max = Utils.fmtDouble(Utils.getDoubleValueFromObject(avgObj.get("max")));
								String avg = Utils.fmtDouble(Utils.getDoubleValueFromObject(avgObj.get("avg")));
								String sum = Utils.fmtDouble(Utils.getDoubleValueFromObject(avgObj.get("sum")));
								String squareSum = Utils.fmtDouble(Utils.getDoubleValueFromObject(avgObj.get("sum_of_squares")));
								String variance = Utils.fmtDouble(Utils.getDoubleValueFromObject(avgObj.get("variance")));
								String stdDeviation = Utils.fmtDouble(Utils.getDoubleValueFromObject(avgObj.get("std_deviation")));
								
								
								String vectorName = getVectorName(vectorBreadCrumb);
								cmonLog.debugLog(className, "parseBucket", "", "", "Vector = " + vectorName + ", Avg = " + avg + ", Min = " + min 
										+ ", Max = " + max + ", Count = " + count + ", Sum Square = " + squareSum + " Level = " + resultLevel);
								//avg min max count sum_of_squares
									value = avg;
									value += " " + min;
									value += " " + max;
									value += " " + count;									
									value += " " + squareSum;
								
								if (! vectorDataMap.containsKey(getVectorName(vectorBreadCrumb))) {
									HashMap<String, String> valueMap = new HashMap<String, String>();
									valueMap.put(operator, value);
									vectorDataMap.put(getVectorName(vectorBreadCrumb), valueMap);
								} else {
									vectorDataMap.get(getVectorName(vectorBreadCrumb)).put(operator,value);
								}								
							} else if (operator.equals("stats")) {
								
								JSONObject avgObj = (JSONObject) subJSONObject.get(subKey);
								
								String count = Utils.fmtDouble(Utils.getDoubleValueFromObject(avgObj.get("count")));
								String min = Utils.fmtDouble(Utils.getDoubleValueFromObject(avgObj.get("min")));
								String max = Utils.fmtDouble(Utils.getDoubleValueFromObject(avgObj.get("max")));
								String avg = Utils.fmtDouble(Utils.getDoubleValueFromObject(avgObj.get("avg")));
								String sum = Utils.fmtDouble(Utils.getDoubleValueFromObject(avgObj.get("sum")));
								
								String vectorName = getVectorName(vectorBreadCrumb);
								cmonLog.debugLog(className, "parseBucket", "", "", "Vector = " + vectorName + ", Avg = " + avg + ", Min = " + min 
										+ ", Max = " + max + ", Count = " + count + ", Level = " + resultLevel);
									// For stats the string is avg, min, max and count, in that
									// order.
									value = avg;
									value += " " + min;
									value += " " + max;
									value += " " + count;
								if (! vectorDataMap.containsKey(getVectorName(vectorBreadCrumb))) {
									HashMap<String, String> valueMap = new HashMap<String, String>();
									valueMap.put(operator, value);
									vectorDataMap.put(getVectorName(vectorBreadCrumb), valueMap);
								} else {
									vectorDataMap.get(getVectorName(vectorBreadCrumb)).put(operator,value);
								}								
						   } else if (operator.equals("percentiles")) {
							   
							   // The entries of "values" go into one space-separated string, in
							   // the order of the percents given in the request.
							   JSONObject percentileObj = (JSONObject)  ((JSONObject) subJSONObject.get(subKey)).get("values");
								ArrayList<String> percentileVals = new ArrayList<String>();
								// Double.parseDouble and String.valueOf turn the request's "95"
								// into "95.0" and keep "99.9", which matches the keys in the
								// response's "values". Percents that have no key in the response
								// are skipped.
								for (String percent : percentilesMap.get(subKey + "_" + resultLevel)) {
									String percentKey = String.valueOf(Double.parseDouble(percent));
									if (percentileObj.containsKey(percentKey)) {
										percentileVals.add(percentKey);
									}
								}
								String percentilesVal = "";
								for (String key : percentileVals) {
									String percentiles = Utils.fmtDouble(Utils.getDoubleValueFromObject(percentileObj.get(key)));
									if (percentilesVal.equals("")) {
										percentilesVal = percentiles;
									} else {
										percentilesVal += " " + percentiles;
									}
									cmonLog.debugLog(className, "parseBucket", "", "", "Percentile " + key + ", value = " + percentilesVal);
								}								
								if (! vectorDataMap.containsKey(getVectorName(vectorBreadCrumb))) {
									HashMap<String, String> valueMap = new HashMap<String, String>();
									valueMap.put(operator, percentilesVal);
									vectorDataMap.put(getVectorName(vectorBreadCrumb), valueMap);
								} else {
									vectorDataMap.get(getVectorName(vectorBreadCrumb)).put(operator,percentilesVal);
								}								
							   
							   
						   } else {
							   
							   cmonLog.errorLog(className, "parseBucket", "", "", "Aggregate Function [" + operator + "] is not supported. Level = " + resultLevel);							   
						   }								
					} else if ( termFieldMap.containsKey(subKey+"_"+resultLevel) ) {
						JSONArray bucketsObj = (JSONArray) ( (JSONObject) subJSONObject.get(subKey) ).get("buckets");
						parseBucket(bucketsObj, vectorBreadCrumb);
					} else if ( operFieldMap.isEmpty() && subKey.equals("doc_count")  && resultLevel == maxQueryDepth) {							
						String vectorName = getVectorName(vectorBreadCrumb); 
						cmonLog.debugLog( className, "parseBucket", "", "", "Vector Name = " + vectorName + ", Count = " + doc_count + ", Level = " + resultLevel );

						if (! vectorDataMap.containsKey(vectorName) ) {
							HashMap<String, String> valueMap = new HashMap<String, String>();
							valueMap.put("count", Utils.fmtDouble( Utils.getDoubleValueFromObject(doc_count))  );
							vectorDataMap.put(getVectorName(vectorBreadCrumb), valueMap);
						} else {
							vectorDataMap.get(getVectorName(vectorBreadCrumb)).put("count", Utils.fmtDouble(Utils.getDoubleValueFromObject(doc_count))  );
						} 						
					}
				}
				// The level is restored for the next sibling. A sibling at the same depth
				// overwrites the breadcrumb entry for that level, so a later card bucket replaces
				// cash under CA.
				resultLevel--;
				// Back at level 1 a top-level bucket is finished, so all deeper keys are cleared
				// before the next top-level key, such as NY.
				if ( resultLevel == 1 ) {
					vectorBreadCrumb.clear();
				}
			}
		} catch(Exception ex) {
			// An exception stops the rest of this array; values already stored in vectorDataMap
			// stay.
			cmonLog.stackTraceLog(className, "parseBucket", "", "", "caught exception in parsing bukect on json array = " + buckets, ex);	
		}
	}
	
	
	//Method to generate vector 
	public String getVectorName(HashMap<Integer,String> vectorBreadCrumb ) {
		// Keys are sorted because HashMap order is not level order. {2:"CA", 3:"cash"} with
		// separator "_" gives "CA_cash".
		cmonLog.debugLog(className, "getVectorName", "", "", "method called. Map = " + vectorBreadCrumb);
		String vectorName = "";
		Set<Integer> keySet = vectorBreadCrumb.keySet();
		ArrayList<Integer> keyList = new ArrayList<Integer>(keySet);
		Collections.sort(keyList);
		for ( Integer key : keyList ) {
			if ( vectorName.equals("")) {
				vectorName += vectorBreadCrumb.get(key);
			} else {
				vectorName += strVectorSeparator + vectorBreadCrumb.get(key);
			}
		}
		cmonLog.debugLog(className, "getVectorName", "", "", "method called. Map = " + vectorBreadCrumb);
		return vectorName;
	}
	
	
	//parse top level aggregation result and collect vector data from term buckets
	private void parseQueryResult(JSONObject javaObject) {
		try {
			// Moves to level 1 and walks the buckets of each top-level term or range label, giving
			// each one a fresh breadcrumb. Top-level keys that are not term or range labels are
			// passed over.
			cmonLog.debugLog(className, "parseQueryResult", "", "", "method called");
			
			Set<String> keySet = javaObject.keySet();
			//first level key should be term - field
			cmonLog.debugLog(className, "parseQueryResult", "", "", "First Level keys set is = " + keySet);
			resultLevel++;
			for(String key : keySet){
				cmonLog.debugLog(className, "parseQueryResult", "", "", "termFieldMap = " + termFieldMap + ", Oper Map = " + operFieldMap + ", Key = " + key +"_"+resultLevel);
				if (termFieldMap.containsKey(key+"_"+resultLevel)) {
					JSONArray bucketsObj = (JSONArray) ( (JSONObject) javaObject.get(key) ).get("buckets");
					HashMap<Integer,String> vectorBreadCrumb = new HashMap<Integer,String>();
					parseBucket(bucketsObj, vectorBreadCrumb);
				}
			}	
		} catch(Exception ex) {
			// A null aggregations object throws here and is only logged, which leaves
			// vectorDataMap empty for the caller.
			cmonLog.stackTraceLog(className, "parseQueryResult", "", "", "caught exception in parsing query response", ex);	
		}
	}

	private String createRelativeTimeInterval() {
		try {
			// Converts the interval in ms into whole units with integer division: 10000 gives
			// "now-10s" and 90000 gives "now-1m". 3600000 is not above one hour, so it gives
			// "now-60m", while 7200000 gives "now-2h"; anything under 1000 gives "now-0s".
			cmonLog.debugLogAlways(className, "createRelativeTimeInterval", "", "", "method called. Interval = " + interval);
			String relativeTime = "";
			if (interval > 1000*60*60) {
				relativeTime = "now-" + interval/(1000*60*60) + "h";
			} else if(interval > 1000*60) {
				relativeTime = "now-" + interval/(1000*60) + "m";
			} else {
				relativeTime = "now-" + interval/(1000) + "s";
			}				
			cmonLog.debugLogAlways(className, "createRelativeTimeInterval", "", "", "Time interval = " + relativeTime);
			return relativeTime;			
		} catch (Exception ex) {
			cmonLog.debugLogAlways(className, "createRelativeTimeInterval", "", "", "Caught exception in calculating, so making as default Time interval = now-10s");
			// If the calculation fails, "now-10s" is used.
			return "now-10s";
		}		
	}

	private boolean generateVectors() {
		// Does the same setup and single query as the first poll of runOnce, but only to assign
		// sequence numbers to vectors. It returns false when setup, the query or the parsing
		// fails, or when no vector is found.
		cmonLog.debugLog(className, "generateVectors", "", "", "method called");
		try {
			createSearhQueryURL();
			StringBuffer strBReason = new StringBuffer();
			if (!parseQueryAndStoreAggregations(strBReason)){
				usage(strBReason.toString());
				return false;
			}
			// Header mode needs aggregations, because vector names come only from bucket keys.
			if (termFieldMap.isEmpty() && operFieldMap.isEmpty() ) {
				cmonLog.errorLog(className, "generateVectors", "", "", "Aggregation is not defined in query, so printLevel[Header] is not supported.");
				return false; 
			}
			
			// The body stream is built here because this path does not go through getAndSetData.
			body  = new ByteArrayInputStream(requestPostBody.getBytes("UTF-8"));			
			String elasticRespose = executeSearchQuery();
			if (elasticRespose == null) {
				cmonLog.errorLog(className, "generateVectors", "", "", "Response not found" );
				return false; 
			}
			 
			Object javaObject = JSONToJava(elasticRespose);
			if (javaObject == null ) {
				cmonLog.errorLog(className, "generateVectors", "", "", "Response should be in JSON format. Response = " + elasticRespose );
				return false;
			}
			   
		   	JSONObject jsonObject = (JSONObject) javaObject;
			JSONObject aggObject = (JSONObject) jsonObject.get("aggregations");
		   	
		   	//generate vector list for term fields
		    parseQueryResult(aggObject);           

			if (vectorDataMap.size() > 0) {			
				for ( String vectorName : vectorDataMap.keySet()) {							
					if (! seqnVectorMap.containsKey( vectorName ) ) { 
							seqnVectorMap.put(vectorName , seqnVectorMap.size());						
					}		
				}															
			} else {				
				return false;
			}
			return true;
		} catch(Exception ex) {
			 cmonLog.stackTraceLog(className, "generateVectors", "", "", "Caught exception in generation vector name from = " + searchQueryURL , ex);	
			 return false;
		}		
	}
	
	public void printVector() {
		// Sends each entry as "seq:name " followed by one newline, for example "0:CA_cash
		// 1:CA_card \n", in HashMap order rather than by number. The monitor is always closed at
		// the end because header mode runs only once.
		cmonLog.debugLog(className, "printVector", "", "", "method called" );
		try {
			if (! generateVectors() ) { //generate Vectors from URL provided by user
				cmonLog.errorLog(className, "printVector", "", "", "Vector are not generated for url = " + searchQueryURL);
				closeMonitor();
			} 
			for (Map.Entry<String, Integer> current : seqnVectorMap.entrySet()) {
				sendData(current.getValue() + ":" + current.getKey() + " ");
			}
			sendData("\n");
			cmonLog.debugLogAlways(className, "printVector", "", "", "Vector List( " + seqnVectorMap.keySet() + " ) send to NetStorm for elastic searh url = " + searchQueryURL);										
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className,"printVector", "", "", "Caught exception in captuing vector list ", ex);	
		}			
		closeMonitor();
	}

	
	//Parse user provided input arguments 
	private boolean parseOption(String[] cloptions) {
        // Two modes: with -f, the URL, path and body come from the config file; without it, -U, -r
        // and -B are mandatory. In both modes relativePath is URL-decoded at the end.
        cmonLog.debugLog(className, "parseOption", "", "", "Method called.");

        try {
            String requestPostBodyString = "";
            // Each flag records that its option was seen, so getAndCheckOptArg can reject repeats
            // and the mandatory checks below can run.
            boolean isUFlagOn = false, isBFlagOn = false,  isLFlagOn = false, isXFlagOn = false, isrFlagOn = false, isiFlagOn = false, isfFlagOn = false, isoFlagOn = false;
            //Method defined to parse use provided option 
            Getopt g = new Getopt(className, cloptions, "U:B:X:L:r:i:f:o:D");
            
            int c;
            while ((c = g.getopt()) != -1) {
                switch (c) {                
                case 'U':
                	elasticSearchBaseURL = getAndCheckOptArg(isUFlagOn, c, g);
                	cmonLog.debugLogAlways(className, "parseOption", "", "", "Elastic Search URL = " + elasticSearchBaseURL );
                	isUFlagOn = true;
                	break;
                case 'r':
                	relativePath = getAndCheckOptArg(isrFlagOn, c, g);
                	// Only the log shows the decoded path; the stored value stays encoded until
                	// decodeArgument runs below.
                	cmonLog.debugLogAlways(className, "parseOption", "", "", "relativePath = " + URLDecoder.decode(relativePath) );
                	isrFlagOn = true;
                	break;
                case 'B':
                	requestPostBodyString = getAndCheckOptArg(isBFlagOn, c, g);
                	cmonLog.debugLogAlways(className, "parseOption", "", "", "Request Body = " + URLDecoder.decode(requestPostBodyString) );
                	isBFlagOn = true;
                   break;
                   
                case 'o':
                	String operations = getAndCheckOptArg(isoFlagOn, c, g); 
                	cmonLog.debugLogAlways(className, "parseOption", "", "", "Operation sequences = " + operations );
                	// "avg,min,max" adds three entries. The parts are not trimmed, so "avg, min"
                	// stores " min", which matches no operation name.
                	String[] oprs = operations.split(",");
                	for (String next : oprs) {
                		aggOperSeqList.add(next);
                	}
                	cmonLog.debugLogAlways(className, "parseOption", "", "", "Operation sequences List = " + aggOperSeqList );                	
                	isoFlagOn = true;
                	break;   
                   
                case 'L':
                	printLevel = getAndCheckOptArg(isLFlagOn, c, g);   
                	cmonLog.debugLogAlways(className, "parseOption", "", "", "Print Level = " + printLevel );
                	isLFlagOn = true;
                	break;

                case 'X':
                	vectorPrefix = getAndCheckOptArg(isXFlagOn, c, g);
                	if (vectorPrefix.equalsIgnoreCase("NOPREFIX")) vectorPrefix = "";
                	cmonLog.debugLogAlways(className, "parseOption", "", "", "Vector PreFix = " + vectorPrefix );
                	isXFlagOn = true;                	
                	break;

                case 'D':
                   // -D takes no argument; it sets debugFlag on the same config that the logger
                   // was built with.
                   cmonConfig.addConfigParam("debugFlag", "on");
                   cmonLog.debugLogAlways(className, "parseOption", "", "", "Debug Mode = On");
                   break;
                   
                 case 'i':
                    String intervalStr = getAndCheckOptArg(isiFlagOn, c, g);                                      
                    // The value returned by ValidateInterval replaces the default interval.
                    interval = cmonUtils.ValidateInterval(intervalStr);
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Interval = " + interval );
                    isiFlagOn = true;
                     break;
                     
                 case 'f':
                	 configFilePath = getAndCheckOptArg(isfFlagOn, c, g);
                	 cmonLog.debugLogAlways(className, "parseOption", "", "", "Elastic Search URL = " + URLDecoder.decode(configFilePath) );
                	 isfFlagOn = true;
                     break;
                     
                // Getopt returns '?' for an unknown option or for an option missing its argument;
                // both go to usage.
                case '?':
                   cmonLog.errorLog(className, "parseOption", "", "", "Invalid option" + c + " option");
                   usage("Invalid option" + c + " option");
                   break;
                                      
                   default:
                  break;                }
            }
            
            if (isfFlagOn == true) {               
            	StringBuffer reason = new StringBuffer();
            	// The file path is decoded before use, and any decoding problem is reported
            	// through reason.
            	configFilePath = cmonUtils.decodeArgument("configFilePath", configFilePath, false, true, reason);
            	if (reason.length() > 0) {
                	cmonLog.errorLog(className, "parseOption", "", "", "Get the error in decoding configuration file path: " + reason.toString()); 
                	usage("Get the error in configuration file path: " + reason.toString());
                	return false;
                 }
            	
            	if ( !parseConfigFile(reason) ) {
            		cmonLog.errorLog(className, "parseOption", "", "", "Error in parsing configuration file: " + reason.toString()); 
            		usage("Error in parsing configuration file: " + reason.toString());
            		return false;
            	}            	
            } else {            	
                // Without -f, the URL, the path and the body must all come from options.
                if ( isUFlagOn == false ) {
               	 cmonLog.errorLog(className, "parseOption", "", "", "Mandatory Option -U is required to run monitor.");
                    usage("Mandatory Option -U [Elastic Base URL]is required.");
                    return false;
                }
                if ( isrFlagOn == false ) {
               	 cmonLog.errorLog(className, "parseOption", "", "", "Mandatory Option -I [Index Name] is required.");
                    usage("Mandatory Option -I [Index Name] is required.");
                    return false;
                }
       
                if ( isBFlagOn == false ) {
               	 cmonLog.errorLog(className, "parseOption", "", "", "Mandatory Option -B [Request Boyd](Rquest body should be url encoded format) is required.");
                    usage("Mandatory Option -B [Request Boyd](Rquest body should be url encoded format) is required.");
                    return false;
                }	         	 
            	
            	StringBuffer reason = new StringBuffer();
            	// The -B value is decoded here; in -f mode requestPostBody comes only from the
            	// file.
            	requestPostBody = cmonUtils.decodeArgument("Request Body", requestPostBodyString, false, true, reason);
            	if (reason.length() > 0) {
                	cmonLog.errorLog(className, "parseOption", "", "", "Get the error in decode request post body " + reason.toString()); 
                	usage("Get the error in decode request post body " + reason.toString());
                	return false;
                }
            }
             StringBuffer reason = new StringBuffer();
            	// This runs in both modes, so a path read from the config file is decoded too.
            	relativePath = cmonUtils.decodeArgument("relativePath", relativePath, false, true, reason);
            	if (reason.length() > 0) {
                	cmonLog.errorLog(className, "parseOption", "", "", "Get the error in decode index name " + reason.toString()); 
                	usage("Get the error in decode index name " + reason.toString());
                	return false;
                }
            return true;
        } catch (Exception ex) {
           cmonLog.stackTraceLog(className, "parseOption", "", "", "Caught exception in parsing monitor arguments", ex);
        }
        return true;
    }
	
	private boolean parseConfigFile( StringBuffer reason) {
		// Reads lines of the form Key=value. A line starting with "RequestBody=" begins a
		// multi-line body, which continues until a line starting with ElasticSearchURL,
		// RelativePath or GraphSequence. Other lines after the body are ignored.
		BufferedReader br = null;
		try {			
			 cmonLog.debugLogAlways(className, "parseConfigFile", "", "", "method called");
			 File configFile = new File(configFilePath);
			 if (!configFile.exists()){
				reason.append("Configuration file(" + configFilePath + ") is not exist.");
				return false;
			 }
			 if (configFile.isDirectory()){
				reason.append("Configuration file(" + configFilePath + ") is a directory.");
				return false;
			 }
			 
			 FileReader fr = new FileReader(configFile);
			 br = new BufferedReader(fr);
			 String buffer = "";
			 boolean isIndexFound = false;
			 boolean isESearchURLFound = false;
			 boolean isRequestBodyFound = false;
			 boolean isBodyBegin = false;
			 StringBuffer strBRequestBody = new StringBuffer();
			 
			 while ((buffer = br.readLine()) != null) {
				 // The text after "RequestBody=" and every following body line are joined with
				 // "\n"; a second RequestBody= line adds to the same buffer.
				 if (buffer.startsWith("RequestBody=")) {	
					 //parse 
					 strBRequestBody.append(buffer.substring(buffer.indexOf("RequestBody=") + "RequestBody=".length() ) + "\n");					  
					 cmonLog.debugLogAlways(className, "parseConfigFile", "", "", "Request Body Line = " + buffer);
					 isRequestBodyFound = true;
					 isBodyBegin = true;
				 } else if (isBodyBegin == true) {
					 // The line that ends the body is also checked by the separate ifs below, so
					 // its value is still read.
					 if (buffer.startsWith("ElasticSearchURL") || buffer.startsWith("RelativePath") || buffer.startsWith("GraphSequence") ) {
						cmonLog.debugLogAlways(className, "parseConfigFile", "", "", "Request Body End.");
						isBodyBegin = false; 
					 } else {
					 strBRequestBody.append(buffer + "\n");
					 cmonLog.debugLogAlways(className, "parseConfigFile", "", "", "Request Body Line = " + buffer);					 
					 }
				 } 
				 
				 if (buffer.startsWith("ElasticSearchURL")) {
					 // split("=") keeps only the text between the first and second '=':
					 // "RelativePath=idx/_search?q=a" gives "idx/_search?q".
					 String[] url = buffer.split("=");
					 cmonLog.debugLogAlways(className, "parseConfigFile", "", "", "Elastic Search URL = " + buffer);
					 if (url.length > 1 ) {
						 elasticSearchBaseURL = url[1];
						 isESearchURLFound = true;
					 } else {						
						reason.append("Elastic Search URL is not given in configuration file = " + configFilePath);
						return false;
					 }					
				 }
				 
				 if (buffer.startsWith("RelativePath")) {
					 String[] url = buffer.split("=");
					 cmonLog.debugLogAlways(className, "parseConfigFile", "", "", "Relative Path URL = " + buffer);
					 if (url.length > 1 ) {
						 relativePath = url[1];
						 isIndexFound = true;
					 } else {						
						reason.append("Relative path is not given in configuration file = " + configFilePath);
						return false;
					 }
				 } 
				 
				 
				 // GraphSequence is optional, but when present it needs a value; its
				 // comma-separated names are added to the same list that -o fills.
				 if (buffer.startsWith("GraphSequence")) {
					 String[] oper = buffer.split("=");
					 cmonLog.debugLogAlways(className, "parseConfigFile", "", "", "Aggregate Operation Sequences = " + buffer);
					 if (oper.length > 1 ) {
						 String[] opers = oper[1].split(",");
						 for (String next : opers) {
							 aggOperSeqList.add(next);
						 }
					 } else {						
						reason.append("Aggregate operation sequences is not given in configuration file = " + configFilePath);
						return false;
					 }
				 } 
			 }
			 
			 // ElasticSearchURL, RelativePath and RequestBody are all required; the first one
			 // missing decides the message.
			 if ( isESearchURLFound == false ) {
				 reason.append("Elastic Search URL should be given in config file: " + configFilePath );
				 return false;
			 }
			 
			 if ( isIndexFound == false ) {
				 reason.append("Relative URL Path should be given in config file: " + configFilePath );
				 return false;
			 }
			 
			 
			 if ( isRequestBodyFound == false ) {
				 reason.append("Request Body should be given in config file: " + configFilePath );
				 return false;
			 }
			 
			
			 // The joined body is decoded like a -B value before it is used.
			 requestPostBody = cmonUtils.decodeArgument("Request Body", strBRequestBody.toString(), false, true, reason);
			 if (reason.length() > 0) {
			 	return false;
			 }
			 cmonLog.debugLogAlways(className, "parseConfigFile", "", "", "Request Body = "+ requestPostBody );
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "parseConfigFile", "", "", "caught exception in parsing configuration file: " + configFilePath, ex);	
			reason.append("caught exception in parsing configuration file: " + configFilePath + "." + ex.getMessage());
			return false;
		} finally {
			// Closing the BufferedReader also closes the FileReader inside it.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					cmonLog.stackTraceLog(className, "parseConfigFile", "", "", "caught exception in closing configuration file: " + configFilePath, e);
				}
			}
		}
	      return true;		
	}
	
	
	private void usage(String s) {
		// Sends the message and then the usage line as Critical events, and closes the monitor, so
		// every validation failure ends the run.
		logEvent("Critical", s );
		logEvent("Critical", 
		                     "Usage - java "+ className + " -U [URL Like 10.10.60.11:9200] -I <index name> " +
		                     "-B <post request body> -L  <header|data> "+
		                     "-X <vector prefix> " +
		                     "-i <Interval in seconds> " +
		                     "-D [to enable debug log]");
		closeMonitor();
		 
	}
	 
	 protected void closeMonitor() {
		 // Checks server first, then executor. When neither is set the monitor is running from
		 // main, and System.exit(0) ends the JVM.
		 cmonLog.debugLogAlways(className, "closeMonitor", "", "", "method called");
		 if ( server != null) {
			cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			server.endMonitorThread(strTestRun);
		 } else if(executor != null) {
                    cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			executor.endMonitorThread();
		 } else {
			cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
			System.exit(0);
		 }
	 }	 
	 public byte[] readInput(InputStream stream){
	        // Reads the stream in 1024-byte chunks until it ends and then closes it. On
	        // IOException the bytes read so far are returned.
	        cmonLog.debugLog(className, "readInput", "", "", "method called.");

		 ByteArrayOutputStream out = new ByteArrayOutputStream();
	        int len = -1;
	        byte[] buffer = new byte[1024];
	        try{
	            while ( ( len = stream.read(buffer)) != -1 ){
	                out.write(buffer, 0, len);
	            }
	            stream.close();
	        }catch(IOException ex){
	        	
	            cmonLog.stackTraceLog(className, "readInput", "", "", "Caught exception in reading body", ex);
	        }
	        return out.toByteArray();
	    } 
		 
	        
	private  void logEvent(String value , String desc){
		
            // With an executor the event is formatted and passed to sendOutput; otherwise
            // cmonUtils writes it to outToClient. In both cases the description also goes to the
            // error log.
            if (this.executor != null) {
                this.executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, value , desc), true);
            } else {
		cmonUtils.ns_log_event(outToClient, cmonLog, value , desc);
            }
		cmonLog.errorLog(className, "logEvent", "", "", desc);
	}
	        

	public static void main(String[] cloptions){
		// The standalone run writes to stdout; with no server or executor set, closeMonitor exits
		// the JVM. parseOption's result is not checked because its failures already call usage,
		// which exits.
		cm_netforest_search_stats lcm_netforest_search_stats = new cm_netforest_search_stats();
		lcm_netforest_search_stats.isFromMain = true;
		lcm_netforest_search_stats.outToClient = new DataOutputStream(System.out);
		lcm_netforest_search_stats.parseOption(cloptions);
		if (lcm_netforest_search_stats.printLevel.equalsIgnoreCase("header")) {
			lcm_netforest_search_stats.printVector();
		} else {
			lcm_netforest_search_stats.runOnce();
		}		
	}

	
}
