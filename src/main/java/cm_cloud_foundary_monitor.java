/*
 * Polls a Cloud Foundry controller on a fixed interval and turns application-level or
 * process-level metrics into indexed vector lines written to an output stream. Arguments come from
 * the command line, a Server's parameters or a MonitorExecutor's, and parseOption runs before
 * runOnce. Each runOnce cycle fetches a token, requests the app list and hands it to a reader
 * chosen by the stats type. With a process reader it also requests each app's process stats.
 * printData gives every vector name a sequence index kept across cycles in indexResultMap, sends
 * the samples, then sends a delete message built from the indexes and the names seen in this
 * cycle.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import monitor.common.CFTokenGenerator;

import org.json.simple.JSONObject;

/**
 * This monitor is used to monitor the Memory,CPU,Disk related metrics from
 * Cloud Foundry instance. It reterieves the multiple instance related metrics
 * for Applications and convert in to Firstron Vectors.
 *
 */
public class cm_cloud_foundary_monitor extends cm_http_monitor implements Monitor
{
	private String className = "cm_cloud_foundary_monitor";
	private String clientId = null;
	private String clientSecret = null;
	private String userName = null;
	private String passWord = null;	
	private String baseURL = null;		
	private String statsType = null;
	private OutputStream os = null;
	/**
	 * Maps each vector name to its index. Entries are added only in printData, and this class
	 * never clears the map, so a name that returns in a later cycle keeps the index it was first
	 * given.
	 */
	private HashMap<String, Integer> indexResultMap = new HashMap<String,Integer>(); 
	/**
	 * Holds the current cycle's models keyed by vector name. runOnce clears it at the start of
	 * each cycle and replaces it with the reader's result, or with the process map in process
	 * mode; printData reads it.
	 */
	HashMap<String, GenericFoundaryModel> appModelMap = new HashMap<String, GenericFoundaryModel>();
	/**
	 * Next index to hand out. It starts at 0 and grows by one per new name, so the first three
	 * distinct names get 0, 1 and 2.
	 */
	private int vectorSeqCount;	
	/**
	 * Mode bytes passed to getRequestURL, which builds a URL only for PROCESS_MODE and
	 * APP_PROCESS_MODE.
	 */
	private final byte APP_MODE = 1;
	private final byte PROCESS_MODE = 2;
	private final byte APP_PROCESS_MODE = 3;
	/**
	 * Set by -E. When true, the password goes through cmonUtils.decryptText before every token
	 * request, not just once.
	 */
	private boolean isPasswordEncrypted = false;
	

	/* To support Server Mode. */
	public cm_cloud_foundary_monitor(Server obj)
	{
		// Server mode: startMonitor later writes samples to this server's client socket, and
		// runOnce reads heartbeats from it to decide when to stop.
		server = obj;

		className = "cm_cloud_foundary_monitor";
		debugLogfileName = "cm_cloud_foundary_monitor_debug";
		errorLogfileName = "cm_cloud_foundary_monitor_error";
		configureLogsAndParam(obj.monParameters);
		// Defaults to sending samples; -L header switches printData to a single line of vector
		// ids, after which runOnce stops.
		printLevel = "data";

	}

	public cm_cloud_foundary_monitor(MonitorExecutor obj)
	{
		// Executor mode: startMonitor takes the arguments from the executor, and runOnce stops
		// once executor.isMonitorOver() reports true.
		executor = obj;

		className = "cm_cloud_foundary_monitor";
		debugLogfileName = "cm_cloud_foundary_monitor_debug";
		errorLogfileName = "cm_cloud_foundary_monitor_error";
		configureLogsAndParam(obj.getMonParameters());
		printLevel = "data";
	}

	/**
	 * Used by main. Neither server nor executor is set, so runOnce runs neither the heartbeat
	 * check nor the executor check.
	 */
	public cm_cloud_foundary_monitor()
	{
		className = "cm_cloud_foundary_monitor";
		debugLogfileName = "cm_cloud_foundary_monitor_debug";
		errorLogfileName = "cm_cloud_foundary_monitor_error";
		configureLogsAndParam(null);
		printLevel = "data";
	}

	/**
	 * Entry point of monitor
	 */
	@Override
	public void startMonitor()
	{
		cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
		/* Call the runOnce method here to start monitor thread. */
		String strParameter = null;
		String params[];

		try
		{
			// With a server, output goes to its client socket wrapped in outToClient. Otherwise
			// the arguments come from the executor, which must then be non-null or the resulting
			// exception is caught below and closes the monitor.
			if (server != null)
			{
				cmonLog.debugLog(className, "startMonitor", "", "", "Creating OutputStream Object and haveing clientSocket Output stream");
				os = server.clientSocket.getOutputStream(); 
				cmonLog.debugLog(className, "startMonitor", "", "", "DataOutputStream Object outToclient.");
				outToClient = new DataOutputStream(os);
				strParameter = server.monParameters.cmdArgs;
			}
			/* Here the parameters are taken from the MonitorExecutor. */
			else
			{
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
				strParameter = executor.getMonParameters().cmdArgs;
			}
			
			/* Here parsing the arguments */
			params = cmonUtils.convertStringTOStringArray(strParameter);
			// runOnce is called next and blocks in its polling loop until the loop breaks or
			// throws.
			parseOption(params);
			/* calling the runOnce() method */
			runOnce();

		}
		catch (Exception e)
		{
			// Any exception from stream setup, parsing or the polling loop is logged, raised as a
			// Critical event and closes the monitor.
			cmonLog.stackTraceLog(className, "startMonitor", "", "",
			        "Exception in starting monitor - ", e);
			logEvent("Critical", "exception to start the mOnitor");
			closeMonitor();
		}
	}

	/**
	 * Entry point for monitor in normal mode
	 * 
	 * @param args
	 *            Parameters of monitor in normal mode
	 */
	public static void main(String[] args)
	{
		// Standalone mode sends samples to standard output through the same DataOutputStream field
		// that server mode uses.
		cm_cloud_foundary_monitor testMonitor = new cm_cloud_foundary_monitor();
		testMonitor.isFromMain = true;
		testMonitor.os = System.out;
		testMonitor.outToClient = new DataOutputStream(testMonitor.os);
		testMonitor.parseOption(args);
		testMonitor.runOnce();

	}

	/*
	 * Method to read the content from stream.
	 */
	private byte[] readInput(InputStream in)
	{
		cmonLog.debugLog(className, "readInput", "", "", "Method called to read from input stream, where inputstream ="+in);
		ByteArrayOutputStream buffer = null;
		try
		{
			buffer = new ByteArrayOutputStream();

			int nRead;
			// Reads in 1024-byte chunks until read returns -1. A 2500-byte body might arrive as
			// 1024, 1024 and 452 bytes, and all of it is gathered in the buffer before being
			// returned as one array.
			byte[] data = new byte[1024];
			try
			{
				while ((nRead = in.read(data)) != -1)
				{
					buffer.write(data, 0, nRead);
				}
			}
			catch (IOException ex)
			{
				cmonLog.stackTraceLog(className, "readInput", "", "", "Exception in readInput Stream of http connection==", ex);
				// A failed read returns null, which sendRequestToServer treats as no response. The
				// finally block still closes the stream.
				return null;

			}
			return buffer.toByteArray();
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "readInput", "", "", "Exception in read input =", e);
		}
		finally
		{
			try
			{
				// The input stream is closed on every path, including the successful return, so
				// the caller's connection stream cannot be read again.
				if (in != null)
				{
					in.close();
					in = null;
				}
				if (buffer != null)
				{
					buffer.close();
					buffer = null;
				}
			}
			catch (IOException e)
			{
				cmonLog.stackTraceLog(className, "readInput", "", "", "Exception in closing streams =", e);
			}
		}
		return null;
	}
	
	
	/**
	 * This method used to send the request to server and read the response from server in the form of Byte Array, 
	 * and preapre a String from Byte array.
	 * 
	 * @param accessToken
	 * @param requestUrl
	 * @return The String representation of Response.
	 */
	public String sendRequestToServer(String accessToken,String requestUrl)
	{
		cmonLog.debugLog(className, "sendRequestToServer", "", "", "method called. Access token =****");
		String json = null;
		byte[] in = null;
		HttpURLConnection con = null;
		try
		{
			cmonLog.debugLogAlways(className, "sendRequestToServer", "", "", "Method called for  request URL = "+requestUrl+", Token = ****");
			URL url = new URL(requestUrl);
			// getResponseCode below is what actually sends the request, so the handshake call and
			// the Authorization header both come before it.
			con = (HttpURLConnection) url.openConnection();			
			doSslHandshake();
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Request send to the URL = "+requestUrl);
			// The controller expects the token in the bearer scheme.
			con.setRequestProperty("Authorization", "bearer "+ accessToken);
			int responseCode = con.getResponseCode();
			cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response status code for url "+requestUrl.toString()+"is "+responseCode);
			// Only status 200 yields a body, decoded as UTF-8. Any other code, including other 2xx
			// or redirect codes, returns null to the caller.
			if(responseCode == 200)
			{
			    in = readInput(con.getInputStream());
				if(in == null)
				{
					 cmonLog.errorLog(className, "sendRequestToServer", "", "", "read response from  URL = "+requestUrl);
					 con = null;
					 in = null;
				     return null;								    
				}
				json = new String(in, "UTF-8");
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "Response for request send to the URL = "+requestUrl+"is  "+json);
				con = null;
				in = null;
	            return json;
			}
			else
			{
				cmonLog.errorLog(className, "sendRequestToServer", "", "", "Not got response for request to the url  "+requestUrl+"and responseStatus code is  "+responseCode);
				con = null;
				in = null;
                return null;
			}
		}
		catch (Exception e)
		{
			// Malformed URLs and I/O failures also end in null, so every failure looks the same to
			// runOnce.
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception in hitting the url  "+requestUrl.toString(), e);
		}
		return null;
	}

	/**
	 * This method generates the request URL based on the mode  (i.e. Application mode or Process mode)
	 * 
	 * @param appGuid
	 * @param mode
	 * @return REQUEST URL (Application or Process), if mode type is correct
	 */
	private String getRequestURL(String appGuid,byte mode) {
		// APP_PROCESS_MODE gives baseURL plus /v2/apps and ignores appGuid, so runOnce passes a
		// placeholder. PROCESS_MODE with guid g gives baseURL plus /v3/processes/g/stats. Any
		// other byte, APP_MODE included, returns null.
		cmonLog.debugLog(className, "getRequestURL", "", "", "method called. AppGUID = "+appGuid);
		String url = null;
		if(mode == APP_PROCESS_MODE)
		{
		url = baseURL+"/v2/apps";
		cmonLog.debugLog(className, "getRequestURL", "", "", "URL = "+url+" for state type ="+ this.statsType+ " AppGUID = "+appGuid);
		}
		if(mode == PROCESS_MODE)
		{
		url = baseURL+"/v3/processes/"+appGuid+"/stats";
		cmonLog.debugLog(className, "getRequestURL", "", "", "URL = "+url+" for state type ="+ this.statsType+ " AppGUID = "+appGuid);
		}
		return url;		
	}

	/**
	 * Method to parse the monitor arguments
	 * @return True,If parsing is succesfull else return False
	 */
	@Override
	@SuppressWarnings("resource")
	public boolean parseOption(String args[])
	{
		cmonLog.debugLogAlways(className, "parseOption", "", "", "method called.");		
		// Each flag records whether its option has been seen. It is passed to getAndCheckOptArg
		// before being set true, and the mandatory checks after the loop read it.
		boolean cFlag = false;
		boolean sFlag = false;
		boolean uFlag = false;
		boolean pFlag = false;
		boolean bFlag = false;
		boolean iFlag = false;
		boolean capturePrefix = false;
		boolean statsTypeFlag = false;
		boolean lFlag = false;

		try
		{
			LongOpt[] longopts = new LongOpt[11];
			longopts[0] = new LongOpt("clientId", LongOpt.REQUIRED_ARGUMENT, null, 'c');
			longopts[1] = new LongOpt("clientSecret", LongOpt.REQUIRED_ARGUMENT, null, 'S');
			longopts[2] = new LongOpt("username", LongOpt.REQUIRED_ARGUMENT, null, 'U');
			longopts[3] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, null, 'P');
			longopts[4] = new LongOpt("baseurl", LongOpt.REQUIRED_ARGUMENT, null, 'u');
			longopts[5] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null, 'D');
			longopts[6] = new LongOpt("vectorPrefix", LongOpt.REQUIRED_ARGUMENT, null, 'X');
			longopts[7] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT,null,'i');
			longopts[8] = new LongOpt("statsType", LongOpt.REQUIRED_ARGUMENT,null,'s');
			longopts[9] = new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT,null,'L');
			longopts[10] = new LongOpt("passwordEncrypted", LongOpt.NO_ARGUMENT, null, 'E');

			// In the short-option string a colon marks an option that takes an argument, so only D
			// and E take none. The long names map to the same characters.
			Getopt g = new Getopt(className, args, "c:S:U:P:u:i:X:s:L:DE", longopts);
			int c;
			String arg;
			while ((c = g.getopt()) != -1)
			{
				switch (c)
				{
				case 'c':
					clientId = getAndCheckOptArg(cFlag, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting MonParameter Client Id = "+clientId);
					cFlag = true;
					break;
				case 'S':
					clientSecret = getAndCheckOptArg(sFlag, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting MonParameter Client secret = ****");
					sFlag = true;
					break;
				case 'U':
					userName = getAndCheckOptArg(uFlag, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting MonParameter User Name = "+userName);					
					uFlag = true;
					break;
				case 'P':
					passWord = getAndCheckOptArg(pFlag, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting MonParameter Password = ****");
					pFlag = true;
					break;
				case 'u':
					baseURL = getAndCheckOptArg(bFlag, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting MonParameter Base Url = "+baseURL);					
					bFlag = true;
					break;
			case 'D':
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Argumet debug Level = on");
					break;
			case 'E':	
				isPasswordEncrypted = true;
				break;
			case 'i':
					arg = getAndCheckOptArg(iFlag, c, g);
					// The validated interval is used as the sleep time in runOnce, logged there in
					// milliseconds.
					interval = cmonUtils.ValidateInterval(arg);
					iFlag = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the interval = "+interval);
					break;

			case 'X' :
					vectorPrefix = getAndCheckOptArg(capturePrefix, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting MonParameter Vector Prefix = "+vectorPrefix);					
					// NOPREFIX, in any case, becomes an empty prefix, which printData treats as no
					// prefix, so vector ids become index:name.
					if(vectorPrefix.equalsIgnoreCase("NOPREFIX")){
					vectorPrefix = "";	
					}
					capturePrefix = true;
					break;
			case 's':
					statsType =   getAndCheckOptArg(statsTypeFlag, c, g);
					statsTypeFlag = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the statsType = "+ statsType);
					break;					
			case 'L':
				printLevel =   getAndCheckOptArg(lFlag, c, g);
				lFlag = true;
				cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting MonParameter printLevel = "+ printLevel);
				break;

			// Getopt returns '?' for an unknown option or a missing argument. usage then logs the
			// error and closes the monitor.
			case '?':
				cmonLog.debugLogAlways(className, "parseOption", "", "", "Invalid option");
				usage("Invalid option "+c+" option.");
				break;
			
			default:
				break;

				}
			}

			// Base URL, client id, client secret, user name, password and stats type are
			// mandatory, while interval, prefix, print level, debug and -E are optional. Each
			// missing option calls usage separately, so several can be reported in one pass.
			if (bFlag == false)
			{
				usage("Base url is mandatory monitor parameter.. <-u>");
			}
			if (cFlag == false)
			{
				usage("ClientID is mandatory monitor parameter.. <-c>");
			}
			if (sFlag == false)
			{
				usage("ClientSecret is mandatory monitor parameter.. <-S>");
			}
			if (uFlag == false)
			{
				usage("User name is mandatory monitor parameter.. <-U>");
			}			
			if (pFlag == false)
			{
				usage("Password is mandatory monitor parameter.. <-P>");
			}			
			if(statsTypeFlag == false)
			{
				usage("stats type is mandatory monitor parameter <-s>");
			}
		}
		catch (Exception e)
		{
			// Only an exception makes this method return false, after closing the monitor.
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception in parsing monitor paramters =", e);
			closeMonitor();
			return false;
		}
		return true;
	}
	
	
	/**
	 * Entrypoint method for monitor
	 */
	@Override
	public void runOnce()
	{
		cmonLog.debugLogAlways(className, "runOnce", "", "", "method called.");
		String accessToken = null;
		String jsonData = null;
		String requestURL = null;
		JSONObject obj;
		AbstarctDataReader datareader;
		Set<String> appSet = null;
		HashMap<String, GenericFoundaryModel> processModelMap = null;
	    CloudFoundaryProcessDataReader createProcessDataReader = null;
		
		try
		{
			// Each pass is one sampling cycle, and the loop exits only through the breaks or an
			// exception.
			while (true)
			{
				//Get the Token from the URL
				if(isPasswordEncrypted)
				{
					cmonLog.debugLog(className, "runOnce", "", "", "userName = "+userName+", passWord = ****, clientId = "+clientId+", clientSecret = ****, Base url = "+baseURL);
					// A new token is requested on every cycle, so an expired token is replaced on
					// the next pass.
					accessToken = CFTokenGenerator.getToken(userName, cmonUtils.decryptText(passWord), clientId, clientSecret, baseURL);
				}
				else
				{
					cmonLog.debugLog(className, "runOnce", "", "", "userName = "+userName+", passWord = ****, clientId = "+clientId+", clientSecret = ****, Base url = "+baseURL);
					accessToken = CFTokenGenerator.getToken(userName, passWord, clientId, clientSecret, baseURL);
				}
				// Clearing before the token check means no models from the previous cycle survive
				// into this one, even when the token request fails.
				appModelMap.clear();
				//check the access token
				if (accessToken != null && !accessToken.equalsIgnoreCase(""))
				{
					//Get the Request URL for Application
					requestURL = getRequestURL("Not Required",APP_PROCESS_MODE);
					jsonData = sendRequestToServer(accessToken, requestURL);
					//Send the request to the sever and get the response
					obj = getJSONObject(jsonData);
					if(obj == null)
					{
						cmonLog.errorLog(className, "runOnce", "", "", "No response found from App URL = "+requestURL);
						closeMonitor();
					}
					//Parse the JSON Object for Application
					datareader = CloudFoundaryFactory.getDataReader(statsType, cmonLog);
					 // The factory chooses the reader from statsType. parseAppData returns models
					 // keyed by vector name, or an empty map or null when there are no apps.
					 appModelMap = datareader.parseAppData(obj);
					// When no apps are found, the cycle runs the test-over and heartbeat checks,
					// then sleeps and retries. It skips printing and the delete message.
					if(appModelMap == null || appModelMap.size() < 1)
					{
					  cmonLog.debugLogAlways(className, "runOnce", "", "", "Currently no apps available(for URL = "+requestURL+"), monitor wil againg check in next interval =  "+interval+" ms.");
					  if (1 == cmonUtils.isTestOver(strTestRun, partitionID))
					  {
						cmonLog.debugLog(className, "runOnce", "", "", "Test is over = "+strTestRun);
						closeMonitor();
					  }
					  if (server != null)
					  {
						if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED)
						{
							cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
							closeMonitor();
							break;
						}
					  }
					  else if (executor != null && executor.isMonitorOver())
					  {
						cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					  }
					  // The continue skips printing and the delete message, so vectors from
					  // earlier cycles get no delete message while no apps are found.
					  Thread.sleep(interval);
					  continue;
					}
					//Check is it a Process type Or App Type
					if(datareader instanceof CloudFoundaryProcessDataReader)
					{
						// A process reader needs a second request per app. Each key's model
						// supplies the app GUID, and parseProcessJson adds that app's process
						// entries to processModelMap, using strVectorSeparator when building
						// names. An app whose request returns nothing is skipped.
						appSet = appModelMap.keySet();
						cmonLog.debugLog(className, "runOnce", "", "", "Available App are = "+appSet);
						processModelMap = new HashMap<String, GenericFoundaryModel>();
						createProcessDataReader = (CloudFoundaryProcessDataReader)datareader;
						
					     for(String appGuid : appSet)
					     {
					    	 cmonLog.debugLog(className, "runOnce", "", "", "Sending request to capture process stats for app = "+appGuid);
					    	 obj = getJSONObject(sendRequestToServer(accessToken, getRequestURL(appModelMap.get(appGuid).getAppGUID(),PROCESS_MODE)));
					    	 if(obj == null || obj.equals("")){
					    		 cmonLog.errorLog(className, "runOnce", "", "", "Getting json response null from procss URL ");
					    		continue;}
					    	// Parse the Json or process data
					    	 createProcessDataReader.parseProcessJson(obj,appGuid,processModelMap,strVectorSeparator);
					    	 cmonLog.debugLog(className, "runOnce", "", "", "Process Model object list = "+processModelMap+" for App = "+appGuid);
					     }
					     // The process map replaces the app map, so printData sees process-level
					     // entries. If every process request failed, it is empty and the else
					     // branch below logs it.
					     appModelMap = processModelMap;
					}
					if(appModelMap.size() > 0)
					{
					  // A false result from printData ends the loop, and so does the header line.
					  if(!printData() || printLevel.equalsIgnoreCase("header"))
					  {
				    	closeMonitor();
				    	break;	
					  }
					}
					else
					{
						cmonLog.errorLog(className, "runOnce", "", "", "No data found for sample for app URL or app Process URL");
					}
					//Check if test is over
					if (1 == cmonUtils.isTestOver(strTestRun, partitionID))
					{
						cmonLog.debugLog(className, "runOnce", "", "", "Test is over = "+strTestRun);						
						closeMonitor();
					}
					//read the hearbeat message
					if (server != null)
					{
						// Server mode ends the loop when the heartbeat read reports
						// CONNECTION_CLOSED. Executor mode uses isMonitorOver instead. Standalone
						// mode has neither check and keeps polling.
						int check = server.readHearBeatMessageFromNS();
						if (check == Server.CONNECTION_CLOSED)
						{
							cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
							closeMonitor();
							break;
						}
					}
					else if (executor != null)
					{
						boolean isMonitorOver = executor.isMonitorOver();
						if (isMonitorOver)
						{
							cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
							closeMonitor();
							break;
						}
					}
					cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = "+interval);
					Thread.sleep(interval);
				}
				else
				{
					// Without a token the cycle only waits one interval and retries, running
					// neither the test-over check nor the heartbeat check.
					cmonLog.debugLogAlways(className, "run", "", "", "Token is not generated, hence thread  will request for token  after ("+interval+") msecs  interval");
					Thread.sleep(interval);
				}
			}
		}	
		catch(Exception e)
		{
			// Any exception, such as an interrupted sleep, ends the loop and closes the monitor.
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runOnce", e);
			closeMonitor();
		}
	}


	/**
	 * This method prepares and sends the sample to Netstorn.
	 * Checks the Proper vector Naming convention and send samples to NS.
	 */
  private boolean printData()
  {
	  cmonLog.debugLog(className, "printData", "", "", "Method Called.");
      String dataSample ="";
      String vectorId = "";
      StringBuilder vectorList = new StringBuilder();
      try
	    {
          if(appModelMap.size() > 0)
          {
    		//Iterating the App Model Map
    		HashMap<String, String> refreshSet = new HashMap<String, String>();
    		// For each model, a new name gets the next index and is recorded in refreshSet as seen
    		// this cycle. For example, with prefix CF and a new name app1 given index 0, the
    		// sample is 0:CF, then strVectorSeparator, then app1, followed by "|" and the model's
    		// getData().
    		for (Map.Entry<String, GenericFoundaryModel> model : appModelMap.entrySet())
    		{
     		  //Add new entries to the indexResultMap
    		  if (!indexResultMap.containsKey(model.getKey()))
    		  {
    		    indexResultMap.put(model.getKey(), vectorSeqCount++);
    		  }
    		  // refreshSet is used only as a set of names present in this cycle, and its values
    		  // are always empty strings.
    		  if (!refreshSet.containsKey(model.getKey()))
    		  {
    		    refreshSet.put(model.getKey(), "");
    		  }
    		  vectorId = "";
    			//Check the vector prefiix
    		  if(vectorPrefix != null && !vectorPrefix.equalsIgnoreCase("")) 
    		  {
    				vectorId = indexResultMap.get(model.getKey())+":"+vectorPrefix+strVectorSeparator+model.getKey();
    				dataSample = vectorId+"|"+model.getValue().getData();
    				cmonLog.debugLog(className, "printData", "", "", "dataSample = "+dataSample);
    			} else {
    				vectorId = indexResultMap.get(model.getKey())+":"+model.getKey();
    				dataSample = vectorId+"|"+model.getValue().getData();
    				cmonLog.debugLog(className, "printData", "", "", "dataSample = "+dataSample);
    			}
    		  // In header mode the "<index>:<name>" parts go out as one line instead of the samples.
    		  if(printLevel.equalsIgnoreCase("header"))
    		    vectorList.append(vectorId).append(" ");
    		  else
    	        sendData(dataSample);
    		}
    		// The header line is the ids joined by spaces, with a trailing space and a newline,
    		// such as "0:app1 1:app2 \n". It returns before any delete message is built.
    		if(printLevel.equalsIgnoreCase("header"))
    		{
    		  sendData(vectorList.toString()+"\n");
    		  return true;
    		}
    		//prepare and send the deletion message to NetStorm
    		dataSample = cmonUtils.getDeleteVectorsFromSample(indexResultMap, refreshSet);
    		if(!dataSample.equals("")){
    			cmonLog.debugLog(className, "printData", "", "", "Sending delete vector message for "+dataSample);
    			sendData(dataSample);
    		}
          }
          else
          {
        	  // Reached only when the map is empty. The problem is logged and raised as a Critical
        	  // event with the secrets masked, and the method still returns true.
        	  cmonLog.errorLog(className, "printData", "", "", "Metrics are not found related to monitor with CF [ userName = "+userName+", passWord = ****, clientId = "+clientId+", clientSecret = ****, Base url = "+baseURL+"]");
      	      logEvent("Critical", "Metrics are not found related to monitor with CF [ userName = "+userName+", passWord = ****, clientId = "+clientId+", clientSecret = ****, Base url = "+baseURL+"]");
          }
    		
	    }
	    catch(Exception e)
	    {
	    	cmonLog.stackTraceLog(className, "printData", "", "", "Exception in printing data = ", e);
	    	// Returning false makes runOnce close the monitor and leave its loop.
	    	return false;
	    }
	    return true;
  }	  
	

	/**
	 * Method to print the usage message
	 * 
	 * @param strMessage
	 *            message to print
	 */
	@Override
	public void usage(String strMessage)
	{
		// Logs the message, raises the usage text and the message as Critical events, then closes
		// the monitor. Control returns to the caller afterward.
		cmonLog.errorLog(className, "usage", "", "", strMessage);		
		logEvent("Critical", "Error: Usage - " + className + " -c <clientId> -S <clientSecret> -U <username>  -P <password> -u <baseurl>  <-i Interval in milli-seconds> <-s statsType> <-D - to enable debug log> <-X -prefix>");
		logEvent("Critical", "Error:" + strMessage);
		closeMonitor();
	}

}
