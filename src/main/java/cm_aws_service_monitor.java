/*
 * Runs an AWS metrics monitor that turns Getopt-style options into a Configuration and then either
 * lists vector names once or keeps sending metric samples in a loop. Both modes use an
 * AWSDataReader built by AWSDataReaderFactory for the chosen namespace. Each mode calls
 * fetchMetrics and reads the resulting map of vector name to AWSModel. seqnVectorMap and vecSeqIDs
 * are shared by printVector and printData, so a vector keeps the same numeric id across samples.
 * parseOption must run before runOnce or printVector, because the namespace, keys, regions, proxy
 * and prefix all come from the options.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * <li> This class will be used to monitor AWS Data.</li>
 * <li> It implements Monitor interface of netcloud.</li>
 * <li> It inherits netcloud's class cm_generic_monitor, which in turn inherits some of the component methods of Monitor interface.</li>
 * <li> This monitor can be run from main as well from netcloud's test session context.</li>
 * </p>
 *
 */
public class cm_aws_service_monitor extends cm_generic_monitor implements Monitor
{
		
	// These are the option passed to the monitor to run.
	private Set<String> awsRegionsSet = new HashSet<String>();
	/**
	 * Passed unchanged to the factory. An empty value is never used for fetching, because a
	 * missing -N reaches usage first.
	 */
	private String awsNameSpace = "";
    /**
     * Maps each vector name to the id it got when first seen. Ids are added here and never removed
     * in this class.
     */
    private HashMap<String, Integer> seqnVectorMap = new HashMap<String, Integer>();
    /**
     * Next id to hand out. It starts at 0, so the first vector seen gets id 0, the next gets 1,
     * and so on.
     */
    private int vecSeqIDs;

	Configuration configuration = null;
	/**
	 * Counts consecutive fetches that returned no data. runOnce resets it to 0 on any non-empty
	 * fetch.
	 */
	private int retryCount = 0;
	/**
	 * Set by -e. It decides whether the proxy password is passed through cmonUtils.decryptText
	 * before it is stored.
	 */
	private boolean isPasswordEncrypted = false;
			
	/**
	 * Constructor to be called from NetCloud
	 * @param server
	 */
	public cm_aws_service_monitor(Server server)
	{
		super();
		this.server= server;
		this.debugLogfileName="cm_aws_service_monitor_debug"; 
		this.errorLogfileName="cm_aws_service_monitor_error"; 
		this.className="cm_aws_service_monitor"; 
		this.printLevel="data";
		// Logging and parameters are configured before the Configuration is built, so the
		// Configuration receives the logger as it stands after this call.
		configureLogsAndParam(server.monParameters);
		configuration = new Configuration(this.cmonLog);
	}
	
	/**
	 * Constructor to be called from main function.
	 * 
	 */
	public cm_aws_service_monitor()
	{
		super();
		this.debugLogfileName="cm_aws_service_monitor_debug"; 
		this.errorLogfileName="cm_aws_service_monitor_error"; 
		this.className="cm_aws_service_monitor"; 
		this.printLevel="data";
		// No parameter object exists when launched from main, so null is passed.
		this.configureLogsAndParam(null);
		configuration = new Configuration(this.cmonLog);
	}
	
	/**
	 * Leaves server unset. runOnce therefore checks for shutdown through executor.isMonitorOver
	 * instead of reading heartbeats.
	 */
	public cm_aws_service_monitor(MonitorExecutor executor)
	{
		super();
		this.executor= executor;
		this.debugLogfileName="cm_aws_service_monitor_debug"; 
		this.errorLogfileName="cm_aws_service_monitor_error"; 
		this.className="cm_aws_service_monitor"; 
		this.printLevel="data";
		this.configureLogsAndParam(executor.getMonParameters());
		configuration = new Configuration(this.cmonLog);
	}
	
			
	/**
	 * Parse the monitor parameter which are send form the Netcloud.
	 * If you add one option then need to add the option code and it manipulation here.
	 *  
	 * @param arg
	 */
	@Override
	public boolean parseOption(String arg[])
	{
		// Each xSet flag records whether its option has already been seen. That flag is handed to
		// getAndCheckOptArg together with the option.
		cmonLog.debugLog(className,"parseOption","","","method called.");
		String AWS_ProxyHost = null;
		String AWS_ProxyPort = null;
		String AWS_ProxyUsrName = null;
		String AWS_ProxyPassword = null;
		
		boolean HSet = false;
		boolean PSet = false;
		boolean USet = false;
		boolean pSet = false;
		boolean ASet = false;
		boolean SSet = false;
		boolean NSet = false;
		boolean RSet = false;
		boolean iSet = false;
		boolean rSet = false;
		boolean LSet = false;
		boolean XSet = false;
		
		try
		{
			int opt;
			// Letters followed by a colon take an argument; I, D and e take none. 'I' has no case
			// below, so it is accepted and ignored.
			Getopt g = new Getopt(className,arg,"H:P:u:p:A:S:N:R:i:r:L:X:IDe");

			while((opt=g.getopt()) != -1)
			{
				switch(opt)
				{
					case 'D':
						cmonConfig.addConfigParam("debugFlag","on");
						cmonLog.debugLogAlways(className,"parseOption","","","Setting the debug on");
						break;
					// This only marks the password as encrypted. Decryption happens after the
					// loop, and only if the full set of proxy options is present.
					case 'e': 
						isPasswordEncrypted = true;
						int encryptionFlag = 1;
						break;
					case 'H':
						String strHost = getAndCheckOptArg(HSet, opt, g);
						AWS_ProxyHost = strHost;
						cmonLog.debugLogAlways(className,"parseOption","","","AWS cloud proxy host = " + strHost);
						HSet = true;
						break;
					case 'P':
						String strPort = getAndCheckOptArg(PSet, opt, g);
						AWS_ProxyPort = strPort;
						cmonLog.debugLogAlways(className,"parseOption","","","AWS cloud proxy port = " + strPort);
						PSet = true;
						break;
					case 'u':
						String strProxyUsrName = getAndCheckOptArg(USet, opt, g);
						AWS_ProxyUsrName = strProxyUsrName;						
						cmonLog.debugLogAlways(className,"parseOption","","","AWS cloud proxy user name = " + strProxyUsrName);
						USet = true;
						break;
					case 'p':
						String strProxyPassword = getAndCheckOptArg(pSet, opt, g);
						AWS_ProxyPassword = strProxyPassword;
						cmonLog.debugLogAlways(className,"parseOption","","","AWS cloud proxy password = ****");
						pSet = true;
						break;
					case 'A':
						String strAwsAccessKey = getAndCheckOptArg(ASet, opt, g);
						cmonLog.debugLogAlways(className,"parseOption","","","AWS cloud access key = " + strAwsAccessKey);
						configuration.setAwsAccessKey(strAwsAccessKey);
						ASet = true;
						break;
					case 'S':
						String strAwsSecretKey = getAndCheckOptArg(SSet, opt, g);
						cmonLog.debugLogAlways(className,"parseOption","","","AWS cloud secret key = ****");
						configuration.setAwsSecretKey(strAwsSecretKey);
						SSet = true;
						break;
					case 'N':
						String nameSpace = getAndCheckOptArg(NSet, opt, g);
						awsNameSpace = nameSpace;
						cmonLog.debugLogAlways(className,"parseOption","","","AWS name space  = " + awsNameSpace.toString());					
						NSet = true;
						break;
					case 'R':
						// The value is split on commas, so "a,b" adds two regions. The set drops
						// duplicates and keeps regions from any earlier -R. The same set object is
						// handed to the configuration.
						String strRegions = getAndCheckOptArg(RSet, opt, g);
						String[] temp;
						final String delimiter = ",";
						temp = strRegions.split(delimiter);
						for(String regionName : temp)
						{
							awsRegionsSet.add(regionName);
						}
						configuration.setAWSRegionSet(awsRegionsSet);
						cmonLog.debugLogAlways(className,"parseOption","","","AWS region list  = " + awsRegionsSet.toString());
						RSet = true;
						break;
					case 'L':
						this.printLevel = getAndCheckOptArg(LSet, opt, g);
						configuration.setPrintLevel(printLevel);
						LSet = true;
						cmonLog.debugLogAlways(className,"parseOption","","","Argument printLevel = " + printLevel);
						break;
					case 'X':
						// The word NOPREFIX, in any letter case, means an empty prefix rather than
						// a literal one.
						vectorPrefix = getAndCheckOptArg(XSet, opt, g);
			        	if (vectorPrefix.equalsIgnoreCase("NOPREFIX"))
			        		vectorPrefix = "";
						XSet = true;
						cmonLog.debugLogAlways(className,"parseOption","","","Argument vectorPrefix = " + vectorPrefix);
						break;
					case 'i':
						String strInterval = getAndCheckOptArg(iSet, opt, g);
						iSet = true;
						// The validated value is later used directly as the Thread.sleep duration
						// in runOnce.
						this.interval = cmonUtils.ValidateInterval(strInterval);
						cmonLog.debugLogAlways(className,"parseOption","","","Argument Interval = "+strInterval +", After validation Interval = "+interval);
						break;
					case 'r':
						String strRetry = getAndCheckOptArg(rSet, opt, g);
						rSet = true;
						try 
						{
							// If the value is not a number, parseInt throws and maxRetryConnection
							// keeps whatever value it already had.
							maxRetryConnection = Integer.parseInt(strRetry);
							cmonLog.debugLogAlways(className,"parseOption","","","Argument Retry = "+strRetry);
						}
						catch (Exception e) 
						{
							cmonLog.debugLogAlways(className,"parseOption","","","Incorrect Argument Retry = "+strRetry+", Setting default value 60");
						}
						break;
					// Getopt returns '?' for an unknown letter or for an option whose argument is
					// missing.
					case '?':
						cmonLog.debugLogAlways(className,"parseOption","","","Invalid option");
						this.usage("Invalid option "+opt+" option.");
						break;
					default: break;
				}
			}
			
			// Required options are checked only after all options are parsed, so their order on
			// the command line does not matter.
			if (!ASet || !SSet)
			{
				usage("Mandatory option [-A <AWS AccessKey>] and [-S AWS SecretKey] are mandatory monitor parameters.");
			}
			if (!NSet)
			{
				usage("Mandatory option [-N <AWS NameSpace>] is mandatory monitor parameter.");
			}
			// The proxy is configured only when host, port, user and password are all given.
			// Giving only some of them leaves the proxy unused, with no message.
			if (HSet && PSet && USet && pSet)
			{
				configuration.setProxyhost(AWS_ProxyHost);
				if (isPasswordEncrypted)
					configuration.setProxyPassword(cmonUtils.decryptText(AWS_ProxyPassword));
				else
					configuration.setProxyPassword(AWS_ProxyPassword);
				configuration.setProxyPort(AWS_ProxyPort);
				configuration.setProxyUserName(AWS_ProxyUsrName);
				configuration.setProxyUsed(true);
				boolean isValidated = configuration.validateProxyCrediatianls();
				if(isValidated)
					cmonLog.debugLog(className,"parseOption","","","Proxy Used Status = "); 
				else
				{
					cmonLog.errorLog(className,"parseOption","","","Error in validationg proxy credentials.");
					closeMonitor();
				}			
			}			
			// These are pushed after parsing so the configuration sees the final prefix, including
			// the empty one produced by NOPREFIX.
			configuration.setVectorSeprator(strVectorSeparator);
			configuration.setVectorPrefix(vectorPrefix);			
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className,"parseOption","","","Exception",e);
			return false;
		}
		return true;

	}//parseOption
	
	/** 
	 * For executing the monitor and put all the vectors on screen or back to NetCloud 
	 * */
	@Override
	public void runOnce()
	{
		cmonLog.debugLog(className,"runOnce","","","method callled.");
		AWSDataReader awsDataReader = null;
		try 
		{			
			// The reader is created once and reused for every iteration of the loop below.
			AWSDataReaderFactory awsDataReaderfact = new AWSDataReaderFactory(cmonLog);
			awsDataReader = awsDataReaderfact.createMetricsManager(awsNameSpace,configuration);		
	    	 
	    	 // Each pass checks whether the test is over, fetches, prints or counts a retry,
	    	 // checks the retry limit, checks liveness, then sleeps. The loop is left by a break
	    	 // or by an exception.
	    	 while(true)
	    	 {
    			 // When this check triggers, the reader's executor is shut down before closing so
    			 // its threads are stopped.
    			 if(cmonUtils.isTestOver(strTestRun, partitionID)==1)
    			 {
    				 cmonLog.debugLog(className,"runOnce","","","Test is over = " +strTestRun);
    				 awsDataReader.shutDownExecutor();
    				 closeMonitor();
    			 }

	    		 awsDataReader.fetchMetrics();
		    	 ConcurrentHashMap <String, AWSModel> vectorDataModelMap = awsDataReader.getVectorDataModelMap();	    	
		    	 // Once retrieve data we can use it.	    
		    	 if(vectorDataModelMap == null || vectorDataModelMap.isEmpty())
		    	 {
		    		 // Example: with maxRetryConnection 3, three empty fetches in a row trigger
		    		 // the close below. An empty, empty, full, empty sequence does not, because
		    		 // the full fetch resets the count.
		    		 retryCount++;
		    		 cmonLog.errorLog(className,"runOnce","","","Monitor is retrying to make connection to aws cloud with attempt "+ retryCount);
		    	 }
		    	 else
		    	 {
		    		 retryCount = 0;
		    		 printData(vectorDataModelMap, awsDataReader);
		    	 }
		    	 
		    	 if(retryCount >= maxRetryConnection)
		    	{
	    			 cmonLog.errorLog(className,"runOnce","","","Method called for "+retryCount+" time. Maximum limit '"+maxRetryConnection+"' reached for retrying a new connection. Closing the Monitor.");
	    			 awsDataReader.shutDownExecutor();
	    			 closeMonitor();
	    		 }
		    	
				// A server-hosted monitor checks heartbeats from the server connection. An
				// executor-hosted one asks the executor whether the monitor has ended.
				if(this.server != null)
				{
					int connectionStatus = this.server.readHearBeatMessageFromNS();
					if(connectionStatus == Server.CONNECTION_CLOSED )
					{
						cmonLog.debugLogAlways(className,"runOnce","","","unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					}
				}
				else if(executor != null && executor.isMonitorOver())
				{
					cmonLog.debugLog(className,"runOnce","","","unable to read heartbeat from ns, so closing monitor");
					closeMonitor();
					break;
				}
				cmonLog.debugLog(className,"runOnce","","","Thread sleeping for = "+ interval);
				// The interval is taken as milliseconds.
				Thread.sleep(interval);
					
	    	 }

		}
		catch (Exception e)
		{
			// Any failure, including one from creating the reader, ends here. The executor is shut
			// down only if a reader was actually created.
			cmonLog.stackTraceLog(className,"runOnce","","","exception ocuured:",e);
			if (awsDataReader != null)
				awsDataReader.shutDownExecutor();
			showErrorAndExit("Exception - ", e);
		}
		
	}//runOnce 
	
	
	/**
	 * Writes one line per vector in the form "id:name|data". For example, a first-seen vector
	 * "cpu" gets id 0 and produces "0:cpu|" followed by its data.
	 */
	private void printData(ConcurrentHashMap <String, AWSModel> vectorDataModelMap, AWSDataReader awsDataReader)
	{
		cmonLog.debugLog(className,"printData","","","method called. Data = " + vectorDataModelMap.toString());
		try 
		{
			// Collects the names present in this sample. getDeleteVectorsFromSample compares it
			// with every known id to build the delete message; only the keys matter, so the values
			// are empty.
			HashMap<String, String> oldNewVectorMap = new HashMap<String, String>();
			for (String key : vectorDataModelMap.keySet()) 
			{
				AWSModel data = vectorDataModelMap.get(key);		 
				if(!seqnVectorMap.containsKey(key))
					seqnVectorMap.put(key,vecSeqIDs++);
				
				if(!oldNewVectorMap.containsKey(key))
					oldNewVectorMap.put(key, "");
				
				String str = seqnVectorMap.get(key)+":"+key+"|"+data.getData()+"\n";	
				sendData(str);
			}
			
			// An empty result means every known vector appeared in this sample, so no delete
			// message is sent.
			String strRemoveVector = cmonUtils.getDeleteVectorsFromSample(seqnVectorMap, oldNewVectorMap);
			if (!strRemoveVector.equals(""))
			{
				cmonLog.debugLogAlways(className,"printData", "", "", "Sending delete vector messsage for " + strRemoveVector);
				sendData(strRemoveVector);
			}
		} 
		catch (Exception e) 
		{	
			cmonLog.stackTraceLog(className,"printData","","","Connection closed by Netstorm -",e);			
			logEvent("Critical","Connection closed by netstorm");
			awsDataReader.shutDownExecutor();
			closeMonitor();
		}	
	}
	
	/**
	 * Used for error logging to log file as well to client(Netcloud)
	 * @param err
	 * @param e
	 */
	private void showErrorAndExit(String err,Exception e)
	{
		// Logs the message and the exception, writes the raw error text to the client stream, then
		// closes the monitor.
		cmonLog.debugLog(className,"showErrorAndExit","","","Method called. err = " + err + ", Exception = " + e);
		
		if (e != null)
			cmonLog.stackTraceLog(className,"showErrorAndExit","","","Exception - ", e);
		if (err != null)
			cmonLog.errorLog(className,"showErrorAndExit","","","Error: " + err);
		try {
			outToClient.write(err.getBytes());
		} catch (IOException e2) {
			cmonLog.stackTraceLog(className,"showErrorAndExit","","","Error in writing data to client",e2);
		}
		closeMonitor();
	}
	
	/**
	 * Use for printing the usage of the monitor at the time of wrong initializing from usr side.
	 * @param err
	 */
	@Override
	public void usage(String err)
	{
		cmonLog.errorLog(className,"usage","","",err);
		// Logs the full option synopsis as a critical event first, then the specific error that
		// caused it.
		logEvent("Critical","Error: Usage - "
				+className
				+" -A <AWSAccessKey> -S <AWSSecretKey> -R <regions> -N <nameSpace> -L <printLevel> [-H proxyhost] [-P proxyPort] [-u proxyUsrName] [-p proxyPassword] [-i Interval in milli-seconds] [-D - to enable debug log] [-X -prefix]");
		logEvent("Critical","Error:" + err);
		closeMonitor();
	}	
	
	
	
	
	/** 
	 * Whenever your monitor is added in test session in the run-time then this method of your monitor will
	 * called. 
	 * */
	@Override
	public void startMonitor()
	{		
		try{						
			// Marks the run as hosted rather than started from main.
			this.isFromMain = false;
			cmonLog.debugLogAlways(className,"startMonitor","","","method called");
			String args = null;
			// The server is preferred when present; otherwise an executor must have been supplied
			// through its constructor.
			if(this.server != null)
			{
				cmonLog.debugLogAlways(className,"startMonitor","","","Method called.Running on a separate Thread args = " + server.monParameters.cmdArgs);
				outToClient = server.outTOClient;
				args = server.monParameters.cmdArgs;				
			}
			else
			{
				cmonLog.debugLog(className,"startMonitor","","","Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);				
				args = executor.getMonParameters().cmdArgs;
			}
			// Parsing the argument.
			parseOption(cmonUtils.convertStringTOStringArray(args));
			// The print level "header" lists vector names once. Any other level goes into the
			// continuous sampling loop.
			if (printLevel.equals("header"))
				printVector();
			else
				runOnce();
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className,"startMonitor","","","Caught exception in start monitor",e);
		}
		
	}//startMonitor
	
	
	/**
	 * Rough code to give idea how to debug the code using main function.
	 * 
	 * @param arg
	 */
	public static void main(String arg[])
	{
		cm_aws_service_monitor lcm_aws_service_monitor = new cm_aws_service_monitor();		
		lcm_aws_service_monitor.isFromMain = true;
		// Output goes to standard output so a run started from main can be watched directly.
		lcm_aws_service_monitor.outToClient = new DataOutputStream(System.out);
		
		lcm_aws_service_monitor.parseOption(arg);
		if (lcm_aws_service_monitor.printLevel.equals("header"))
			lcm_aws_service_monitor.printVector();
		else
			lcm_aws_service_monitor.runOnce();
	}
	
	/**
	 * This function retrieves the vector list from AWS and passes it to the Netcloud.
	 */
	private void printVector()
	{
		cmonLog.debugLog(className,"printVector","","","Method called.");
		AWSDataReader awsDataReader = null;
		try 
		{			
			AWSDataReaderFactory awsDataReaderfact = new AWSDataReaderFactory(cmonLog);
			awsDataReader = awsDataReaderfact.createMetricsManager(awsNameSpace,configuration);
			awsDataReader.fetchMetrics();
			ConcurrentHashMap <String, AWSModel> vectorDataModelMap = awsDataReader.getVectorDataModelMap();		
			
			// All names go on one line, separated by spaces and ending in a newline. For example,
			// keys a and b give "0:a 1:b \n".
			Set<String> keys = vectorDataModelMap.keySet();
			StringBuffer vectorBuffer = new StringBuffer();
			// With no vectors, the monitor is closed. If closeMonitor returns, the buffer is still
			// empty, so the warning line below is sent.
			if(keys == null || keys.size()<=0 )
			{
				cmonLog.errorLog(className,"printVector","","","vector list is empty hence closing monitor");
				awsDataReader.shutDownExecutor();
				closeMonitor();
			}
			else
			{				
				for (String key : keys) 
				{
					// This uses the same id map as printData, so later samples in this instance
					// reuse these ids.
					if(!seqnVectorMap.containsKey(key))
						seqnVectorMap.put(key,vecSeqIDs++);						
					vectorBuffer.append(seqnVectorMap.get(key)+":"+key).append(" ");
				}
				vectorBuffer.append('\n');
				cmonLog.debugLog(className,"printVector","","","Vectors are:" + seqnVectorMap.keySet());
			}
			
			if(vectorBuffer.length() > 0)
				sendData(vectorBuffer.toString());
			else
				sendData("Warning: No vectors.\n");
			
			// Listing is a one-shot operation, so the reader is shut down and the monitor closed
			// after a single send.
			awsDataReader.shutDownExecutor();
			closeMonitor();
			
		} 
		catch (Exception e) 
		{
			logEvent("Critical", "Caught exception in printing vectors, may be connection is termineted form AWS Cloud");
			
			cmonLog.stackTraceLog(className,"printVector","","","Caught exception in printing vectors, may be connection is termineted form AWS Cloud",e);
			// The reader may be null if the factory call itself failed.
			if (awsDataReader != null)
				awsDataReader.shutDownExecutor();
			closeMonitor();
			
		} 
	}//printVectors

}
