/*
 * Polls a cluster-management REST API for Hadoop service metrics and writes them as vector lines
 * to a client socket, a MonitorExecutor or standard output. Construction derives log file names
 * and the default interval from the monitor parameters, and startMonitor or main then parses the
 * command line with Getopt. In header mode, genreateVectorList lists the clusters, fills
 * seqnVectorMap with vector names, and printVector emits them once. In data mode, runOnce loops
 * each interval: getAmbariClusters refreshes the cluster list, getAndSetData fetches JSON through
 * AmbariTask and feeds HadoopServiceDataReader, and printData sends the reader's result lines.
 * closeMonitor is the common exit, shutting the host thread pool and ending the thread or the
 * process.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class cm_hadoop_service_stats implements Monitor
{
	/**
	 * Used as the logger's class tag and as the base of both log file names.
	 */
	private static String className = "cm_hadoop_service_stats";
	private String strTestRun = "NA";
	private String strVectorName = "NA";
	private String debugLogfileName = className + "_debug.log";
	private String errorLogfileName = className + "_error.log";
	private String strVectorSeparator = "_";
	private CmonLog cmonLog;
	private CmonConfig cmonConfig;
	private CmonUtils cmonUtils;
	/**
	 * Poll delay in milliseconds; setInitialParam replaces it with the default from Utils, and -i
	 * overrides that after validation.
	 */
	private long interval = 10000;
	/**
	 * Prepended to every vector name with strVectorSeparator when non-empty; -X NOPREFIX leaves it
	 * empty.
	 */
	private String vecPrefix = "";
	/**
	 * "header" makes the monitor print the vector list once and stop; "data" runs the polling
	 * loop.
	 */
	private String printLevel = "data";
	private long partitionID = 0;
	private Server server = null;
	private boolean bolRunningAsThread = true;
	private DataOutputStream outToClient = null;
	private OutputStream os = null;
	private String userName = "";
	private String password = "";
	private String statsType = "";
	/**
	 * Number of consecutive failed poll cycles tolerated before the monitor closes; -r can change
	 * it, and non-numeric or negative input falls back to 60.
	 */
	private int maxRetryCount = 60;
	/**
	 * Counts consecutive failed cycles only; runOnce resets it to zero after any successful cycle.
	 */
	private int retryCount = 0;
	private String argURLPath;
	/**
	 * Cluster hrefs from the last cluster-list response, cleared and refilled on every
	 * getAmbariClusters call.
	 */
	private ArrayList< String > clusterBaseURLList = new ArrayList< String >();
	/**
	 * Maps each vector name to its sequence number, assigned as the map size at insertion, so the
	 * first name gets 0, the next 1, and so on. Existing names keep their number.
	 */
	private HashMap< String, Integer > seqnVectorMap = new HashMap< String, Integer >();
	private HadoopServiceDataReader hadoopServiceDataReaderOBJ = null;
	/**
	 * Fixed pool for per-host requests, created on first use in genStatRegionOrDataNode and reused
	 * across cycles until closeMonitor shuts it down.
	 */
	private ExecutorService executer;
	private String proxyIP= "";
	private int proxyPort=0;
	private String proxyURL="";
	private String proxyUserName="";
	private String proxyPassword="";
	/**
	 * Set by the -e flag; when true, the password and proxy password are passed through
	 * cmonUtils.decryptText before every request.
	 */
	private boolean isPasswordEncrypted=false;

	MonitorExecutor executorThread = null;
	/**
	 * Builds the config, log and utility objects that every other method uses, so every
	 * constructor calls this before anything else runs.
	 */
	private void setInitialParam(MonParameters monParameters)
	{
		cmonConfig = new CmonConfig();
		
		partitionID = Utils.getPartitionID (monParameters);

		//set the log folder in the config
		cmonConfig.addConfigParam ("logFilePath", "logs");

		strTestRun = Utils.getTestRun (monParameters);

		strVectorSeparator = Utils.getVectorSeperator (monParameters);

		strVectorName = Utils.getVectorName (monParameters);

		// Keeps only the text after the last separator; for example "a_b_c" with "_" becomes "c".
		if ( strVectorName.indexOf (strVectorSeparator) > -1 ) // keep only the part after the last separator
			strVectorName = strVectorName.substring (strVectorName.lastIndexOf (strVectorSeparator) + 1 );

		// With test run 1234, partition 5 and vector name c, the debug log becomes
		// TR1234_5_c_cm_hadoop_service_stats_debug.log; without a partition the _5 part is
		// dropped.
		if (!strTestRun.equals("NA"))
		{
			if (partitionID > 0)
			{
				debugLogfileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + debugLogfileName;
				errorLogfileName = "TR" + strTestRun + "_" + partitionID + "_" + strVectorName + "_" + errorLogfileName;
			}
			else
			{
				debugLogfileName = "TR" + strTestRun + "_" + strVectorName + "_" + debugLogfileName;
				errorLogfileName = "TR" + strTestRun + "_" + strVectorName + "_" + errorLogfileName;
			}
		}

		//make the log file names safe
		debugLogfileName = debugLogfileName.replace (">", "_");
		// Any ">" in the derived names is turned into "_" before the files are opened.
		errorLogfileName = errorLogfileName.replace (">", "_");

		cmonLog = new CmonLog (debugLogfileName,errorLogfileName,cmonConfig);

		cmonUtils = new CmonUtils (cmonConfig,cmonLog,className);

		interval = Utils.getDefaultInterval (monParameters);

	}
	
	/**
	 * Socket mode: output later goes to the server's client socket, and closeMonitor ends the
	 * monitor through the server.
	 */
	public cm_hadoop_service_stats(Server server)
	{
		
		this . server = server;
		
		setInitialParam(server.monParameters);
   }
	
	/**
	 * Executor mode: output and log events go through the MonitorExecutor, which also signals when
	 * the monitor is over.
	 */
	public cm_hadoop_service_stats(MonitorExecutor nsThread)
	{
		this.executorThread  = nsThread;
		
		setInitialParam(executorThread.getMonParameters());
	}
	
	
	
	/**
	 * Standalone mode used by main; with neither server nor executorThread set, closeMonitor exits
	 * the JVM.
	 */
	public cm_hadoop_service_stats()
	{
		setInitialParam(null);
	}
	
	/**
	 * The mode is chosen by which field is set. server takes precedence over executorThread, and
	 * only the standalone case calls System.exit.
	 */
	private void closeMonitor()
	{
		
		// The pool exists only after a node-level stats type has run, so it is checked for null
		// before shutdown.
		if (executer != null && !executer.isShutdown() ) 
		{ 
			executer.shutdown();
		}
		if(server != null)
		{
			cmonLog.debugLog (className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			server.endMonitorThread(strTestRun);
		}
		else if (executorThread != null)
		{
			cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			executorThread.endMonitorThread();
		}
		else
		{
			cmonLog.debugLog (className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
			System.exit (0);
		}
		
		
		
	}

	/**
	 * Logs the message, reports the full option syntax as a Critical event, and then closes the
	 * monitor.
	 */
	private void usage (String message)
	{
		cmonLog.errorLog (className, "usage", "", "", message);
		logEvent ("Critical","Error: Usage - " + className + " -U <HostPortURL> -L <print level>  <-i Interval in milli-seconds> <-p password>" +
				" <-u userName> <-s statsType> <-D - to enable debug log> <-r retry count>" + "<-X -prefix> <-T proxyPassword> <-N proxyUserName> <-P proxyURL>");
		logEvent ("Critical","Error:" + message);
		
		closeMonitor();
		
	}

	/**
	 * Fetches the current option's argument and calls usage if the option was already seen or if
	 * the argument is missing or starts with "-", so a value such as -5 is rejected here.
	 */
	private String getAndCheckOptArg(boolean duplicate, int c, Getopt g)
	{
		cmonLog.debugLog (className,"getAndCheckOptArg", "", "", "Method called. opt = " + c);

		if (duplicate) usage ("Duplicate " + (char) c + " option.");

		String value = g.getOptarg();
		if ( value == null || value.startsWith ("-") )
			usage ("Invalid option argument - " + value + ", for option " + (char) c);

		cmonLog.debugLog (className,"getAndCheckOptArg", "", "", "Argument for option " + (char) c +
			    " is " + value);

		return value;
	}
	
	private void parseOption(String[] args)
	{
		cmonLog.debugLogAlways (className, "parseOption", "", "", "Method called.");
		
		int c;

		try
		{
			// Option flags
			boolean a = false, i = false, u = false, s = false, p=false, X=false, r=false, l=false;
			boolean T=false,N=false,P=false;
			int err = 0;

			// In the option string, a letter followed by ":" takes an argument; D (debug) and e
			// (encrypted password) are plain flags, and any other letter makes getopt return '?'.
			Getopt g = new Getopt(className, args, "U:i:u:s:p:X:r:L:N:T:P:De");

			while ((c = g.getopt()) != -1)
			{
				switch (c)
				{
				case 'D': //enable debug log
					cmonConfig.addConfigParam ("debugFlag","on");
					cmonLog.debugLogAlways (className,"parseOption", "", "", "Setting the debug on" );
					break;
				case 
					'U': //URL Path
					argURLPath = getAndCheckOptArg (a,c,g);
					cmonLog.debugLogAlways (className, "parseOption", "", "", "Given Ambari server base URL is [ "+ argURLPath +" ]");
					a = true;
					break;

				case 
					'i': //interval
	
							String value = getAndCheckOptArg (i,c,g);
	
							i = true;
	
							// cmonUtils validates the text and returns the interval value that is
							// used for the sleep in runOnce.
							interval = cmonUtils.ValidateInterval (value);
	
							cmonLog.debugLogAlways (className, "parseOption", "", "", "Setting the interval = " + interval);
	
							break;

				case 
					'u': //username
	
							userName = getAndCheckOptArg (u,c,g);
							cmonLog.debugLogAlways (className, "parseOption", "", "", "Setting userName for ambari server = " + userName);
							u = true;
	
							break;

				case 
					'p': //password
	
							password = getAndCheckOptArg (p,c,g);
							cmonLog.debugLogAlways (className, "parseOption", "", "", "Setting password for ambari server.");
							p = true;
	
							break;

				case 
					's': //stats type
	
							statsType = getAndCheckOptArg (s,c,g);
							cmonLog.debugLogAlways (className, "parseOption", "", "", "Setting stats type = " + statsType);
							s = true;
							break;

				case 
					'X': //Optional arguments to add vector prefix
	
							vecPrefix = getAndCheckOptArg (X,c,g);
	
							cmonLog.debugLogAlways (className,"parseOption", "", "", "Setting the vectorPrefix = " + vecPrefix);
	
							// NOPREFIX is matched case-insensitively and clears the prefix, so
							// vector names start with the cluster name.
							if (vecPrefix.equalsIgnoreCase ("NOPREFIX"))
							{
								vecPrefix = "";
							}
	
							X = true;
	
							break;

				case 
					'e': //Encrypted password
	
							isPasswordEncrypted = true;
							break;

				case 
					'r': //Optional argument to set max retry count
	
							String retryCount = getAndCheckOptArg (r,c,g);
							cmonLog.debugLogAlways (className, "parseOption", "", "", "setting the retry count = "+ retryCount);
	
							try
							{
								// For example, -r abc or -r 0x10 falls to the catch and keeps 60.
								// A parsed negative value is also reset to 60 just below.
								this.maxRetryCount = Integer.parseInt (retryCount);
							}
							catch (NumberFormatException e)
							{
								this.maxRetryCount = 60;
								cmonLog.debugLogAlways (className, "parseOption", "", "", "Max Retry Count = " + this.maxRetryCount + " is not a number hence setting default value = " + this.maxRetryCount);
							}
							if(this.maxRetryCount < 0) 
							{
								this.maxRetryCount = 60;
							}
							r = true;
							break;

				case 
					'L': //set print level
	
							printLevel = getAndCheckOptArg (l,c,g);
							cmonLog.debugLogAlways (className, "parseOption", "", "", "Setting print level = " + printLevel);
							l = true;
	
							break;

				case 'N': //Optional argument to authenticate proxy server
					proxyUserName = getAndCheckOptArg (N,c,g);
					cmonLog.debugLogAlways (className, "parseOption", "", "", "Given Ambari server proxy user name [ " + proxyUserName + " ]");
					N = true;
					break;

				case 'P': //Store the Proxy URL 
					proxyURL = getAndCheckOptArg (P,c,g);
					cmonLog.debugLogAlways (className, "parseOption", "", "", 
									"Given Ambari server proxy URL is [ " + proxyURL + " ]");
					P = true;
					break;

				case 'T': //Stored the proxy connection password
					proxyPassword = getAndCheckOptArg (T,c,g);					
					cmonLog.debugLogAlways (className, "parseOption", "", "", "Given Ambari server proxy Password.");
					T = true;
					break;

				case 
					'?':
					cmonLog.debugLog (className,"parseOption", "", "", "Invalid option");
					usage("Invalid option -" + (char) g.getOptopt());
					break;
				}
			}

			// These checks run after all options are read, so the order of options on the command
			// line does not matter.
			if ( ! a ) //URL path is missing
				usage ("Mandatory option [-U <server Host:Port URL>] is required.");
			
			if ( ! s ) //stats type is missing
				usage ("Mandatory option [-s <statsType>] is required and stats type should be one of them <HDFSClusterStats, HDFSDataNodeStats, ResourceManagerStats, ResourceManagerQueueStats, HBaseClusterStats , HBaseRegionServerStats>.");
			
			// This check is case-insensitive, but startMonitor and main compare with equals, so
			// only the exact lowercase header selects the one-shot path.
			if (!((printLevel.equalsIgnoreCase ("header")) || (printLevel.equalsIgnoreCase ("data")))) 
			{
				usage ("Print Level should be either header or data,");
			}
				
				
				
			//valid arguments
			if( !( (statsType.equalsIgnoreCase ("HDFSClusterStats"))
				           ||(statsType.equalsIgnoreCase ("HDFSDataNodeStats"))
				           ||(statsType.equalsIgnoreCase ("ResourceManagerStats"))
				           ||(statsType.equalsIgnoreCase ("ResourceManagerQueueStats"))
				           ||(statsType.equalsIgnoreCase ("HBaseClusterStats"))
				           ||(statsType.equalsIgnoreCase ("HBaseRegionServerStats")) 
			    ) ) 
			
			{
				usage("Mandatory option [-s <statsType>] should be one of them <HDFSClusterStats, HDFSDataNodeStats, ResourceManagerStats, ResourceManagerQueueStats, HBaseClusterStats , HBaseRegionServerStats>.");				   
				
			}
						     
		     
			
					
			//Save the Proxy Server IP and PORT to establish the connection
			if(P){
				// For example, -P proxyhost:3128 splits into proxyIP "proxyhost" and proxyPort
				// 3128. A value without ":" gives one part and reaches usage.
				String[] proxy=proxyURL.split(":");
	            
	            if(proxy.length<2){
	            	usage("Proxy Url should contain Proxy IP and Port as = IP:Port");
	            }
	
	            proxyIP = proxy[0];
	            
	            try{
	            	proxyPort = Integer.parseInt(proxy[1]);
	            }catch(NumberFormatException e ){
	            	usage("proxy Port "+proxy[1]+" should be numeric and value should be less then 65535.");
	            }
			}
			
			// A proxy URL needs both -N and -T; a proxy user or password given without -P is kept
			// but no proxy IP or port is set.
			if( P && ( !N || !T ) ){
				usage("Proxy Username [ -N <proxyUserName>] and Proxy Password [ -T <proxyPassword> ] are required for proxy connection.");
			}

		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog (className,"parseOption", "", "", "Exception in parse Option = " , e);
			logEvent ("Critical","Error in Parsing arguments");
			closeMonitor();
		}
	}
	/**
	 * Events go through the executor when one is set, otherwise to outToClient. Each one is also
	 * written to the error log.
	 */
	private void logEvent (String level, String message)
	{
		
		if (executorThread != null) {
			executorThread.sendOutput (cmonUtils.get_ns_log_event 
					(cmonLog, level, message), true);
      } 
		else {
			cmonUtils.ns_log_event (outToClient, cmonLog, level, message); 
		   }

		cmonLog.errorLog (className, "logEvent", "", "", message);
	
	}
	
	 public String getRequestURL(String hostPortUrl, String statsType)
	 {
		 cmonLog.debugLog (className, "getRequestURL", "", "", "method called to generate complete URL" );
		 String completeURL = "";
		 if(statsType.equalsIgnoreCase("clusterName"))
			 completeURL = "http://"+hostPortUrl+"/api/v1/clusters";
		 else if(statsType.equalsIgnoreCase("HBaseClusterStats"))
			 completeURL = hostPortUrl+"/services/HBASE/components/HBASE_MASTER";
		 else if((statsType.equalsIgnoreCase("ResourceManagerStats"))||(this.statsType.equalsIgnoreCase("ResourceManagerQueueStats")))
			 completeURL = hostPortUrl+"/services/YARN/components/RESOURCEMANAGER";
		 else if(statsType.equalsIgnoreCase("HDFSClusterStats"))
			 completeURL = hostPortUrl+"/services/HDFS/components/NAMENODE";
		 else if(statsType.equalsIgnoreCase("HBaseRegionServerStats"))
			 completeURL = hostPortUrl+"/services/HBASE/components/HBASE_REGIONSERVER";
		 else if(statsType.equalsIgnoreCase("HDFSDataNodeStats"))
			 completeURL = hostPortUrl+"/services/HDFS/components/DATANODE";

		 cmonLog.debugLog (className, "getRequestURL", "", "", "Complete URL is = " + completeURL);
		 return completeURL;

	 }

	/**
	 * In executor mode the data goes to sendOutput; otherwise it is written to outToClient, which
	 * is the socket stream or System.out, and flushed so each line leaves at once.
	 */
	private void sendData (String data) throws Exception
	{
		cmonLog.debugLog (className, "sendData", "", "", "Method Called.");
		if (executorThread != null) {
			 executorThread.sendOutput (data, true);
      } else {
                  outToClient.writeBytes (data);
                  outToClient.flush();
               }
	}

	/**
	 * Sends all vectors on one line as "index:name" pairs separated by spaces, for example "0:prod
	 * 1:prod_dn1 ". The order follows HashMap iteration, not the index.
	 */
	private void printVector ()
	{
		cmonLog.debugLogAlways (className, "printVector", "", "", "method called. Vectro Map = " +  seqnVectorMap);
		try
		{

			StringBuffer vectorData = new StringBuffer();

			if ( !seqnVectorMap.isEmpty() )
			{
				String vector;
				for (Map.Entry< String, Integer > e : seqnVectorMap.entrySet())
				{
					vector = e.getValue() + ":" + e.getKey();
					cmonLog.debugLog (className, "printVector", "", "", "Vector is: " + vector);
					vectorData.append(vector).append(" ");
				}
				sendData (vectorData.toString() + "\n");
			}
			else 
			{
				sendData ("Warning: No vectors.\n");
				// An empty map is still reported to the peer as a warning and raised as a Critical
				// event before the monitor closes.
				logEvent ("Critical"," No vector found for given base url of cluster = " + argURLPath);
			}

		}
		catch (Exception e) 
		{
			cmonLog.stackTraceLog (className, "printVector", "", "", "Vectors are not generated due to exception - " , e);
			logEvent ("Critical","Vectors are not generated.");
		}
		// Runs on both the success and the exception path, because header mode produces output
		// only once.
		closeMonitor();

	}
	
	/**
	 * Polling loop for data mode. Each cycle checks for test end, resets the reader model, fetches
	 * and prints data, checks the retry limit, checks the peer, and then sleeps.
	 */
	private void runOnce()
	{
		cmonLog.debugLog (className, "runOnce", "", "", "method called");

		try
		{

			// The reader is created once per run and is given the shared vector map, prefix and
			// separator that it uses when formatting output.
			hadoopServiceDataReaderOBJ = new HadoopServiceDataReader (cmonLog, statsType, vecPrefix, strVectorSeparator, seqnVectorMap,cmonUtils);

			while (true)
			{
				if ( cmonUtils.isTestOver(strTestRun,partitionID) == 1 )
				{
					cmonLog.debugLog (className, "runOnce", "", "", "Test is over = " + strTestRun);
					closeMonitor ();
					break;
				}
				
				// Reset before each fetch so that one cycle's parsed values are not mixed with the
				// next cycle's.
				hadoopServiceDataReaderOBJ . initModel ();

				//reading the contents once again.

				if(getAndSetData ())
				{
					retryCount = 0;	
					printData ();

				}else
				{
					retryCount++;
					cmonLog.errorLog(className, "runOnce", "", "" , "Monitor is retrying to make connection to server with attempt "+retryCount);
				}
				
				// With the default limit of 60 and interval of 10000 ms, about ten minutes of
				// consecutive failed cycles close the monitor.
				if(retryCount >= maxRetryCount)
					{
						cmonLog.errorLog(className, "runOnce", "", "", "Method called for "+retryCount+" time. Maximum limit '"+maxRetryCount+"' reached for retrying a new connection. Closing the Monitor.");
						closeMonitor();
					}
				
				if(server != null)
				{ 
				// In socket mode each cycle reads a heartbeat from the peer, and a closed
				// connection ends the loop.
				if ( server . readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED )
					// connection closed by the other side
				{
					cmonLog . debugLogAlways (className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
					closeMonitor();
					break;
				}
				}
				else if(executorThread != null)
				{
					if( executorThread.isMonitorOver() == true)
		            {
			               cmonLog . debugLog (className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
			               closeMonitor();
			               break;
			        }
				}
					
				cmonLog.debugLog (className, "runOnce", "", "", "Thread sleeping for = " + interval);
				// The sleep comes after all checks, so a stop request or closed connection is
				// noticed only at the next cycle's checks.
				Thread.sleep(interval);
			}// end while
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog (className,"runOnce", "", "", "exception ocuured:", e);
			closeMonitor();
		}
	}
	
		private void printData ()
		{	
			cmonLog . debugLog (className, "printData", "", "", "Method started");
			// The reader returns complete output lines; a null list means nothing is sent this
			// cycle.
			ArrayList< String > resultList = (hadoopServiceDataReaderOBJ . printResult ());
			cmonLog . debugLog (className, "printData", "", "", "resultant data to print data is = [ " + resultList + " ]");
			try
			{
				if (resultList != null)
				{
					cmonLog . debugLog (className, "printData", "", "", "Result = " + resultList);
					for (String resultLine: resultList)
					{
						cmonLog . debugLog (className, "printData", "", "", "Result = " + resultList);
						sendData (resultLine);
					}
				}
			}
			catch (Exception e)
			{
				// A send failure is treated as the peer having closed the connection, and the
				// monitor shuts down.
				cmonLog.stackTraceLog (className,"printData", "", "", "Connection closed by Netstorm -", e);
				logEvent ("Critical","Connection closed by netstorm");
				closeMonitor();
			
			}
		}
		
	 /**
	  * Returns false only when the cluster list cannot be fetched or an exception escapes. A
	  * cluster whose response is null is skipped with continue, and the cycle still counts as a
	  * success.
	  */
	 private boolean getAndSetData()
	{

		cmonLog . debugLog (className, "getAndSetData", "", "", "method called.");
		JSONObject jsonResponse = null;
		try
		{
			if(getAmbariClusters () == false)
			{
				cmonLog.errorLog (className, "getAndSetData", "", "","Cluster list does not given by URL ["+argURLPath+"].");
				return false;
			}
			else
			{
				String clusterURL = "";
				for (String AmbariClusterURL: clusterBaseURLList)
				{
					clusterURL = AmbariClusterURL;
					String clusterName = "";
					
					// The cluster name is the last path segment of the href, for example
					// .../api/v1/clusters/prod gives "prod".
					clusterName = clusterURL.substring((clusterURL.lastIndexOf("/")+1),clusterURL.length());
					clusterName = clusterName.trim();
					cmonLog.debugLog(className, "getAndSetData", "", "", "Cluster name for base url is = " + clusterName);

					// Node-level types fan out to one request per host, while the other types need
					// one component request per cluster.
					if(((statsType.equalsIgnoreCase ("HBaseRegionServerStats"))|| (statsType.equalsIgnoreCase ("HDFSDataNodeStats"))))
					{
						 //Record the start time
						 long startTime=System.currentTimeMillis();

						 // The boolean result is not checked here, so a failure inside one cluster
						 // does not fail the cycle.
						 genStatRegionOrDataNode (AmbariClusterURL,clusterName);
						 
						 //Record the end time, to get the total time elapsed to process all the requests
						 long endTime = System.currentTimeMillis();
						 
						 cmonLog.debugLog (className, "getAndSetData", "", "", "Total Time To process all request is "+(endTime-startTime)); 
					}
					else
					{
						String requestURL = "";
						requestURL = getRequestURL(AmbariClusterURL, statsType);
						
						// The credentials are decrypted on every request when -e was given; the
						// stored fields keep the encrypted text.
						if(isPasswordEncrypted)
						{
							jsonResponse = (new AmbariTask(requestURL,null,cmonLog,userName,cmonUtils.decryptText(password),cmonUtils,outToClient, proxyUserName, cmonUtils.decryptText(proxyPassword), proxyIP, proxyPort)).call();
						}
						else
						{
							jsonResponse = (new AmbariTask(requestURL,null,cmonLog,userName,password,cmonUtils,outToClient, proxyUserName, proxyPassword, proxyIP, proxyPort)).call();						
						}
						if(jsonResponse == null)
						{
							cmonLog.errorLog(className, "getAndSetData", "", "", "Cluster = "+clusterName+" is not responding for URL  = " +requestURL+"");
							continue;
						}
						else
						{
							cmonLog.debugLog(clusterName, "getAndSetData", "", "", "URL Response ["+requestURL +" ]: "+jsonResponse);
						}
						
						//Start Processing for SErvice-Level JSON data
						if(statsType.equalsIgnoreCase ("HDFSClusterStats"))
						{
							hadoopServiceDataReaderOBJ . parseAndSetHdfsClusterStats (jsonResponse, clusterName);
						}
						else if(statsType.equalsIgnoreCase ("ResourceManagerStats"))
						{
							hadoopServiceDataReaderOBJ . parseAndSetResourceMngrStats (jsonResponse, clusterName);
						}
						else if( statsType.equalsIgnoreCase ("ResourceManagerQueueStats") )
						{
							hadoopServiceDataReaderOBJ . parseAndSetResourceMngrQueueStats (jsonResponse, clusterName);
						}
						else if( statsType.equalsIgnoreCase ("HbaseClusterStats") )
						{
							setHbaseClusterStats (jsonResponse, clusterName);
						}
					}// else Stat Type end
				}//outer FOR
			}// else
	
			
	}// Try
		catch (Exception e)
		{
			cmonLog . stackTraceLog (className, "getAndSetData", "", "", "Exception in parsing json data", e);
			return false;
		}
	return true;
	}
	
	/**
	 * The component response lists master hosts. Each host's own response is fetched and walked
	 * through metrics.hbase.master, and only a master whose IsActiveMaster is not "false" is
	 * handed to the reader.
	 */
	private void setHbaseClusterStats (JSONObject jsonResponse, String clusterName)
	{
		cmonLog . debugLog (className, "setHbaseClusterStats", "", "", "Method called.");
		try
		{
			ArrayList< String > hostName_URLList = getListOfHostAndURL (jsonResponse);
			if(((hostName_URLList == null))||(hostName_URLList.size() == 0))
			{
				cmonLog.errorLog (className, "setHbaseClusterStats", "", "", "No host List Found");
				return;
			}
			for (String hostName_URLKey: hostName_URLList) 
			{
				
				JSONObject jsonResponseForServiceStat = null;
				// Each entry is "hostName|href"; the pipe is escaped because split takes a regular
				// expression, and parts[1] is the host's href.
				String[] parts = hostName_URLKey.split("\\|");
				
				if(isPasswordEncrypted)
				{
					jsonResponseForServiceStat = (new AmbariTask(parts[1],null,cmonLog,userName,cmonUtils.decryptText(password),cmonUtils,outToClient, proxyUserName, cmonUtils.decryptText(proxyPassword), proxyIP, proxyPort)).call();
				}
				else
				{
					jsonResponseForServiceStat = (new AmbariTask(parts[1],null,cmonLog,userName,password,cmonUtils,outToClient, proxyUserName, proxyPassword, proxyIP, proxyPort)).call();
				}
				
				
				if(jsonResponseForServiceStat == null)
				{
					cmonLog.errorLog (className, "setHbaseClusterStats", "", "", "Response not found for URL = " + parts[1]);
				}
				else 
				{
					JSONObject jsonForMetrics = (JSONObject)jsonResponseForServiceStat.get("metrics");
					
					JSONObject jsonForHbase = (JSONObject) jsonForMetrics.get("hbase");
					
					JSONObject jsonForMaster = (JSONObject) jsonForHbase.get("master");
					String isMasterActive = jsonForMaster.get("IsActiveMaster").toString();
					
					// Standby masters are skipped, so with one active and one standby master only
					// the active one's stats are parsed.
					if (isMasterActive.equalsIgnoreCase ("false"))
					{
						continue;
					} else {//active master
						hadoopServiceDataReaderOBJ . parseAndSetHbaseClusterStats (jsonForMaster, clusterName);
					}
				}// End else 
			}// end looop 		
		}// End try
		catch (Exception e)
		{
			cmonLog.stackTraceLog (className, "setHbaseClusterStats", "", "", "Caught exception in gettting Hbase master node response = ", e);
		}
		
	}
	
	/**
	 * Replaces clusterBaseURLList with the href of every element of the "items" array. A null
	 * response or a missing array returns false and leaves the list empty.
	 */
	private boolean getAmbariClusters ()
	{	
		cmonLog . debugLog (className, "getAmbariClusters", "", "", "Method called");
		
		try
		{
		
			// Cleared first, so clusters removed from the server disappear from the next cycle's
			// list.
			clusterBaseURLList.clear();
			
			String niteURL = getRequestURL (argURLPath, "clusterName"); 
			JSONObject clusters = null;
			if(isPasswordEncrypted)
			{
				clusters = (new AmbariTask(niteURL,null,cmonLog,userName,cmonUtils.decryptText(password),cmonUtils,outToClient, proxyUserName, cmonUtils.decryptText(proxyPassword), proxyIP, proxyPort)).call();
			}
			else
			{
				clusters = (new AmbariTask(niteURL,null,cmonLog,userName,password,cmonUtils,outToClient, proxyUserName, proxyPassword, proxyIP, proxyPort)).call();
			}
			
			
			if(clusters == null)
			{
				cmonLog.errorLog (className, "getAmbariClusters", "", "", "JSON Response is not found for URL = " + niteURL);
				return false;
			}
			
				JSONArray itemList = (JSONArray)clusters.get("items");
				if(itemList == null)
				{
					cmonLog.errorLog (className, "getAmbariClusters", "", "", "Cluster object array is not available in response for URL."+niteURL);
					return false;
				}
				
				ListIterator< JSONObject > iterator = itemList.listIterator();
				JSONObject clusterObject = null;
				String href = "";
			    while (iterator.hasNext()) 
			    {
			    	clusterObject = iterator.next();
			    	href = (String) clusterObject.get("href");
			    	clusterBaseURLList.add(href);
			    }	
		}// try
		catch (Exception e)
		{
			cmonLog.stackTraceLog (className, "getAmbariClusters", "", "", "Exception in generating cluster list  = ", e);
			return false;
		}
		return true;
	}
	
	
	/**
	 * Fetches the component's host list, submits one AmbariTask per host to the pool, and collects
	 * the same number of results. Each result gets a vector name and, in data mode, is parsed by
	 * the reader.
	 */
	private boolean genStatRegionOrDataNode (String URLName, String clusterName)
	{
		JSONObject componentJSONResponse = null;
		String hostName = "";
		String vectorName = "";
		try
		{
			cmonLog . debugLog (className, "genStatRegionOrDataNode", "", "", "method called. Cluster URL = " + URLName + ", Cluster = " + clusterName);
			
			String niteURL = "";
			niteURL = getRequestURL (URLName, statsType);
			JSONObject jsonResponseForServiceStat = null;
			if(isPasswordEncrypted)
			{
				jsonResponseForServiceStat = (new AmbariTask(niteURL,null,cmonLog,userName,cmonUtils.decryptText(password),cmonUtils,outToClient, proxyUserName, cmonUtils.decryptText(proxyPassword), proxyIP, proxyPort)).call();
			}
			else
			{
				jsonResponseForServiceStat = (new AmbariTask(niteURL,null,cmonLog,userName,password,cmonUtils,outToClient, proxyUserName, proxyPassword, proxyIP, proxyPort)).call();
			}
			
			
			if(jsonResponseForServiceStat == null)
			{
				cmonLog.errorLog (className, "genStatRegionOrDataNode", "", "", "JSON Response in not found for the URL = " + niteURL);
				return false;
			}
			else
			{
				//Get the list of host of specific cluster as ArrayList
				ArrayList< String > hostName_URLList = getListOfHostAndURL (jsonResponseForServiceStat);
				if(hostName_URLList == null)
				{
					cmonLog.errorLog (className, "genStatRegionOrDataNode", "", "", "Could not get host list for base URL = " + niteURL + 
							"in the cluster = " + clusterName + "hence skipping this cluster response.");
					return false;
				}
				// Starts at -1 and is incremented once per submission, so it ends at the number of
				// tasks minus one; with three hosts it is 2.
				int iFutureVersorCounter = -1;
				//create a ThreadPool

				if(executer == null)
				{
					cmonLog.debugLogAlways(className, "genStatRegionOrDataNode", "", "", "Creating thread pool with 10 threads.");
					executer = Executors.newFixedThreadPool(10);
				}
			   // A completion service returns results in finish order, so a slow host does not
			   // hold back the parsing of faster ones.
			   CompletionService<JSONObject> jsonCompletionService = new ExecutorCompletionService<JSONObject>(executer);

				for (String oneIteratorKey: hostName_URLList)
				{
					
					String[] parts = oneIteratorKey.split("\\|");
					if(isPasswordEncrypted)
					{
							jsonCompletionService.submit(new AmbariTask(parts[1],oneIteratorKey,cmonLog,userName,cmonUtils.decryptText(password),cmonUtils,outToClient, proxyUserName, cmonUtils.decryptText(proxyPassword), proxyIP, proxyPort));
					}
					else
					{
						jsonCompletionService.submit(new AmbariTask(parts[1],oneIteratorKey,cmonLog,userName,password,cmonUtils,outToClient, proxyUserName, proxyPassword, proxyIP, proxyPort));
					}
 

					iFutureVersorCounter++;
				}
				
				// collect one result for every submitted host request
				while(iFutureVersorCounter != -1)
				{
						// take blocks until a task finishes. The loop runs while the counter is
						// not -1, so with three hosts it runs for 2, 1 and 0, three takes in all,
						// and with an empty host list it does no takes.
						componentJSONResponse = jsonCompletionService.take().get();
						
						if(componentJSONResponse == null)
						{
							cmonLog.errorLog(className, "genStatRegionOrDataNode", "","", "Response for component is not found, hence not going to set data.");
						}
						else
						{
							// The host name is the text before the first pipe in the response's
							// URL_Host entry.
							String[] host = componentJSONResponse.get("URL_Host").toString().split("\\|");
							hostName = host[0];
							if (!vecPrefix.equals (""))
							{
								// With prefix X, separator _, cluster prod and host dn1 the vector
								// is X_prod_dn1; without a prefix it is prod_dn1.
								vectorName = vecPrefix + strVectorSeparator + clusterName + strVectorSeparator + hostName;
							}
							else{
								vectorName = clusterName + strVectorSeparator + hostName;
							}
							if ( !seqnVectorMap . containsKey (vectorName) )
							{
								// A new name gets the current map size as its index, so for a host
								// already seen in an earlier cycle the index stays the same.
								seqnVectorMap.put(vectorName, seqnVectorMap.size());
							}
							// In header mode only the vector names are collected; the per-host
							// metrics are parsed only at data level.
							if(printLevel.equalsIgnoreCase ("data"))
							{
								if(statsType.equalsIgnoreCase ("HBaseRegionServerStats"))
								{
									hadoopServiceDataReaderOBJ . parseAndSetHbaseRegionServerStats (componentJSONResponse, vectorName);
								}
								else if(statsType.equalsIgnoreCase ("HDFSDataNodeStats"))
								{
									hadoopServiceDataReaderOBJ . parseAndSetHdfsDataNodeStats (componentJSONResponse, vectorName);
								}						
								
							}//end IF data check 
						}// end IF Response
				iFutureVersorCounter--;
				}// end while
				
			}
		
		}// Try
		catch(Exception e)
		{
			cmonLog . stackTraceLog (className,"genStatRegionOrDataNode", "", "", "caught exception in capture vector for region or data node", e);
			return false;
		}
		return true;
	}
	
	
	
	/**
	 * Builds the vector names for header mode without parsing any metric values. Node-level types
	 * use one vector per host, queue stats use one per queue, and the cluster-level types use one
	 * per cluster.
	 */
	private void genreateVectorList()
	{
		cmonLog . debugLog (className, "generateVectorList", "", "", "method called");
		try
		{
			if(getAmbariClusters () == false)
			{
				// Without a cluster list there are no vectors to report, so the monitor closes
				// here.
				closeMonitor ();
			
			}
			else
			{
				for (String AmbariClusterURL: clusterBaseURLList)
				{
					String ClusterURL = "";
					String clusterName = "";
					ClusterURL = AmbariClusterURL;
					
					clusterName = ClusterURL.substring((ClusterURL.lastIndexOf("/")+1),ClusterURL.length());
					clusterName = clusterName.trim();
					cmonLog.debugLog(className, "generateVectorList", "", "", "Cluster name for URL [ " + AmbariClusterURL + " ] is = " + clusterName);

					if(((statsType.equalsIgnoreCase ("HBaseRegionServerStats"))|| (statsType.equalsIgnoreCase ("HDFSDataNodeStats"))))
					{
						genStatRegionOrDataNode (AmbariClusterURL,clusterName);
					}
					else if(statsType.equalsIgnoreCase ("ResourceManagerQueueStats"))
					{
						createResMgrStats (AmbariClusterURL,clusterName);
					}
						else
						{
							String clusterNameVector = "";
							// Cluster-level types use the cluster name, optionally prefixed, as
							// the single vector for that cluster.
							if(((statsType.equalsIgnoreCase ("HBaseClusterStats")) || (statsType.equalsIgnoreCase ("HDFSClusterStats"))||(statsType.equalsIgnoreCase ("ResourceManagerStats"))))
							{
							
								if (!vecPrefix.equals (""))
								{
									clusterNameVector = vecPrefix + strVectorSeparator + clusterName ;
								}
								else
								{
									clusterNameVector = clusterName;
								}
								if ( !seqnVectorMap . containsKey (clusterNameVector) )
								{
									seqnVectorMap.put (clusterNameVector, seqnVectorMap.size());
								}
							}
							
							}
				}//end for

			}// End else List Check
		}//try
		catch (Exception e)
		{
			cmonLog . stackTraceLog (className, "generateVectorList", "", "", "Exception in generating vector Lsit - " , e);
			logEvent ("Critical","Exception occured in generating vector List");
			closeMonitor ();
		}
	}// end generate
	
   /**
    * Registers one vector per queue found under metrics.yarn.Queue in the ResourceManager
    * component response. It returns false on a null response or an exception.
    */
   private boolean createResMgrStats(String clusterURL,String clusterName)
   {
	   JSONObject componentJSONResponse = null;

	   try
	   {
		   cmonLog . debugLog (className, "createResMgrStats", "", "", "method called. Cluster URL = " + clusterURL + ", Cluster Name = " + clusterName);

		   String requestURL = "";
		   requestURL = getRequestURL (clusterURL, statsType);
		  
		   if(isPasswordEncrypted)
		   {
			   componentJSONResponse = (new AmbariTask(requestURL,null,cmonLog,userName,cmonUtils.decryptText(password),cmonUtils,outToClient, proxyUserName, cmonUtils.decryptText(proxyPassword), proxyIP, proxyPort)).call();
		   }
		   else
		   {
			   componentJSONResponse = (new AmbariTask(requestURL,null,cmonLog,userName,password,cmonUtils,outToClient, proxyUserName, proxyPassword, proxyIP, proxyPort)).call();
		   }

		   if(componentJSONResponse == null)
		   {
			   cmonLog.errorLog (className, "createResMgrStats", "", "", "JSON Response in not found for the URL = " + requestURL);
			   return false;
		   }
		   else
		   {
			   String vectorName = "";
			   JSONObject metricJSON = (JSONObject) componentJSONResponse.get("metrics");
			   JSONObject yarnJSON = (JSONObject) metricJSON.get("yarn");
			   JSONObject queueJSON = (JSONObject) yarnJSON.get("Queue");
			   Set< ?> keys = queueJSON.keySet();
			   Iterator< ?> i = keys.iterator();
			   String k = "";

			   while (i.hasNext())
			   {
				   k = (String) i.next();
				   // Only values that are JSON objects are treated as queues, so for
				   // {"root":{...},"count":5} only prod_root is added and the scalar count is
				   // skipped.
				   if (queueJSON.get(k) instanceof JSONObject)
				  {
					   vectorName = clusterName + strVectorSeparator +k;
				       if (!(vecPrefix.equals ("")))
 						   {
					  	     // The prefix is applied after the cluster and queue are joined,
					  	     // giving for example X_prod_root.
					  	     vectorName = vecPrefix + strVectorSeparator + vectorName;
					  	   }
					   if ( !seqnVectorMap . containsKey (vectorName))
				 		  {
							  seqnVectorMap.put(vectorName, seqnVectorMap.size());
						  }
				  }
			   }//while
		   }//else  

	   }//try
	   catch (Exception e)
	   {

		   cmonLog . stackTraceLog (className, "createResMgrStats", "", "", "caught exception in create vector for resource manager", e);
		   return false;
	   }
	   return true;
   }


	/**
	 * Turns the host_components array of a component response into "hostName|href" strings taken
	 * from HostRoles.host_name and href. A missing array or a parse exception returns null; an
	 * empty array returns an empty list.
	 */
	private ArrayList<String> getListOfHostAndURL (Object jsonResponse)
	{
		cmonLog . debugLog (className, "getListOfHostAndURL","", "", "Method called to get list of host from json response = [ " + jsonResponse + " ]");
		try
		{
			ArrayList<String> hostList = new ArrayList< String >();
			JSONArray jsonArray = (JSONArray) ((JSONObject) jsonResponse).get("host_components");
			if(jsonArray == null)
			{
				cmonLog.errorLog (className, "getListOfHostAndURL", "", "", "No host found in component host list, hence skip further processing.");
				return null;
			}

			ListIterator< JSONObject > iterator = jsonArray.listIterator();
			JSONObject host = null;
			JSONObject roles;
			String hostURL = "";
			while (iterator.hasNext()) 
			{
				host = iterator.next();
				roles = (JSONObject) host.get("HostRoles");
				hostURL = (String) host.get("href");
				String hostName = (String) roles.get("host_name");
				hostList.add(hostName+"|"+hostURL);
			}
			return hostList;
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog (className,"getListOfHostAndURL", "", "", "Exception in parsing host info for response " + jsonResponse, e);
		}
		return null;
	}


	/**
	 * Entry point in thread mode: it takes the command string from the server or the executor,
	 * parses it, and then runs either header mode or the data loop.
	 */
	@Override
	public void startMonitor ()
	{
		try{
		 cmonLog.debugLog (className, "startMonitor", "", "", "Method called.");
		 String cmdArgs = null;

	        if (server != null)
	        {
	           cmonLog.debugLog (className, "startMonitor", "", "", "Method called.Running on a separate Thread args = "+ server.monParameters.cmdArgs);
	           cmonLog.debugLog (className, "startMonitor", "", "", "Creating OutputStream Object and haveing clientSocket oUtput stream");
	           // In socket mode all output and events go through a DataOutputStream over the
	           // client socket; this must be set before parseOption so that usage errors reach the
	           // client.
	           os = server.clientSocket.getOutputStream();
		       cmonLog.debugLog (className, "startMonitor", "", "", "DataOutputStream Object outToclient.");
	           outToClient = new DataOutputStream(os);
	           
	           cmdArgs = server.monParameters.cmdArgs;
	        }
	        else
	        {
	           cmonLog.debugLog (className, "startMonitor", "", "", "Method called from MonitorExecutor  =" 
	        		                                                      + executorThread . getMonParameters().cmdArgs);
	           cmdArgs = executorThread . getMonParameters().cmdArgs;
	          }
	        
	        // The single command string is split into an array so it can be parsed with the same
	        // Getopt path as main's arguments.
	        parseOption (cmonUtils.convertStringTOStringArray (cmdArgs));
	        
		if( printLevel.equals ("header"))
		{
		  genreateVectorList();
		  printVector();
		  return;
		
		}
		runOnce();
		
	  }catch(Exception e)
		{
		 cmonLog.stackTraceLog (className, "startMonitor", "", "", "Exception - " , e);
		 logEvent ("Critical", "exception to start the mOnitor");		
      
		 closeMonitor();
		 }
	}
	
	/**
	 * Standalone mode writes to standard output. Because the server and executorThread are both
	 * null, closeMonitor ends the process with System.exit.
	 */
	public static void main ( String args[] )
	{
		
		cm_hadoop_service_stats mon = new cm_hadoop_service_stats();
		mon.bolRunningAsThread = false;
		
		//get the outstream
        mon.os = System.out;
        mon.outToClient = new DataOutputStream(mon.os);
      
		mon.parseOption(args);
		if( mon.printLevel.equals ("header"))
		{
		  
			mon.genreateVectorList();
			mon.printVector();
		
		}
		//Only Data
		
		mon.runOnce();

	}
}
