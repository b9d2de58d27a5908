/*
 * Starts and runs a monitoring agent process. main builds the agent, then checkArgs parses
 * command-line options with Getopt into instance fields, public static settings and CmonConfig
 * parameters. Listener then starts the test-run and server-agent manager threads, adds Kubernetes,
 * GCP and Cloud Foundry event capture threads when their JSON config files exist under the work
 * path's sys directory, and adds the NetForest agent and a proxy client when the options ask for
 * them. Finally it either binds a server socket and hands each accepted connection to a new Server
 * thread, or, with listen mode off, waits on the server-agent manager thread. The order is fixed:
 * the constructor must run before checkArgs because checkArgs logs through cmonLog, and
 * startTestRunMgr must run before startServerAgentManager because the second passes the first
 * one's manager on. stopCavMonAgent closes the listening socket, interrupts the threads it holds
 * and exits the process.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;
import monitor.common.EventsLogger;

public class CavMonAgent {
	/**
	 * Passed as the class tag in every log call made from this class.
	 */
	private static String className = "CavMonAgent";
	
	private static final int DEFAULT_PORT = 7891;
	/**
	 * Replaced by -p; the same value is used for binding the listening socket and is also passed
	 * to ProxyClient.
	 */
	private static int port = DEFAULT_PORT;
	/**
	 * When this stays null, Listener binds with InetSocketAddress(port), which is the wildcard
	 * address, so connections are accepted on every local interface.
	 */
	private static String listenIP = null;
	/**
	 * Set by -T and handed to the TestRunMgr constructor.
	 */
	private int testRunKeepAliveTime = 5;
	/**
	 * -P forces "console" and -W picks a mode; whatever holds after all options are parsed is
	 * written to the config.
	 */
	private String logDestinationMode = "logFile";
	/**
	 * Set by -H. main reports heartbeat as enabled only when this is above zero.
	 */
	public static int maxHBMisCount = 0;// 0 means not used
	
	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;
	private CmonTraceLog cmonTraceLog = null; 
	/**
	 * Set by -Z. A non-numeric value resets it to 1, and the result is copied into the config as a
	 * string.
	 */
	public int maxTraceLogSize = 1;
	/**
	 * Set by -G. A non-numeric value resets it to 10, and the result is copied into the config as
	 * a string.
	 */
	public int maxLogSize = 10; 
	
	/**
	 * Stays null until startTestRunMgr runs. It is then shared with ServerAgentManager,
	 * ProxyClient and every Server.
	 */
	TestRunMgr testRunMgr = null;
	Thread testRunMgrThread;
	Thread ServerAgentMgrThread;
	/**
	 * Both the channel and its socket are bound in Listener and closed and nulled in
	 * stopCavMonAgent.
	 */
	private ServerSocketChannel cavMonAgentSSC = null;
	private ServerSocket cavMonAgentSS = null;
	public static ConcurrentHashMap<String,ProxyServer> proxyServerMap = new ConcurrentHashMap<String, ProxyServer>();
	/**
	 * Created in Listener before ProxyClient and the Server threads, which all receive it.
	 */
	static ThreadGroup serverThreadGroup = null;
	static Vector vecCmonStatsDetails =new Vector();
	public static String gcpAlertConfigFile = "gcp_alert_config.json";
	
	/**
	 * Each accepted connection gets the current value before it is incremented, so the first
	 * Server gets 1 and the second gets 2.
	 */
	public static  int seqNum = 1;
	private String execShell;
	private String logsRetentionPeriod = "3";
	public static int CavStatDebugFlag = 0;
	/**
	 * Built once when the class loads, from the CAV_MON_HOME system property.
	 */
	public static String strTmpDirPath = System.getProperty("CAV_MON_HOME") + "/logs";
	public static String proxyHost = null;
	/**
	 * Must be non-blank whenever -P is given, otherwise checkArgs exits.
	 */
	public static String hostName = "";
	public String debugLevel = "0";
	/**
	 * Set by -m. A value of zero, a negative value or a non-numeric value falls back to 100.
	 */
	public static int maxServerSessionLimit = 100;
	public static AtomicInteger serverSessionCount = new AtomicInteger(0);
	/**
	 * Set by -t. A non-numeric value is ignored silently and the previous value is kept.
	 */
	public static int monSocketTimeOut = 100;
	/**
	 * Epoch milliseconds taken in the constructor and written to the trace log by Listener.
	 */
	public static long startTimeStamp;
	/**
	 * Only "-F 1" turns this on. Another number leaves it unchanged, and a non-numeric value
	 * forces it off.
	 */
	public static boolean enableNFAgent = false;
	NFIntegration nfIntegation;
	Thread nfIntegationThread;
	/**
	 * "-o 0" turns listen mode off and any other integer keeps it on. When off, no server socket
	 * is opened.
	 */
	public static boolean isListenModeEnabled = true; 
	public static String kubernetesAlertConfigFile = "kubernetes_alert_config.json"; 
	public static String cfAlertConfigFile = "cf_alert_config.json"; 
	public static EventsLogger eventLogger = null;
	/**
	 * Held in milliseconds. "-r 30" gives 30000, and zero or a negative value keeps 60000.
	 */
	public static int serverSessionTimeout = 60000;
	/**
	 * Set by -q, and only a positive value replaces the default.
	 */
	public static int maxServerSessionTimeout = 20;
	
	CavMonAgent()
	{
		cmonConfig = new CmonConfig();
		// Added before CmonLog is built from the same config object. Options parsed later by
		// checkArgs add further parameters only after the logs exist.
		cmonConfig.addConfigParam("logFilePath", "logs");
		cmonLog = new CmonLog("CavMonAgentDebug.log", "CavMonAgentError.log", this.cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		cmonLog.debugLogAlways(className, "main", "", "", "CavMonAgent started");
		cmonTraceLog = new CmonTraceLog(this.cmonConfig);
		cmonTraceLog.monitorLog("NA", "NA",-1, "CavMonAgent started","");
		System.out.println("CavMonAgent started");
		startTimeStamp = System.currentTimeMillis();
		// Looks for the same Kubernetes config path that Listener checks later. The event logger
		// is built with the extra false argument only when that file is absent.
		File kubernetesFile = new File(cmonConfig.getCmonWorkPath() + File.separator + "sys" + File.separator + kubernetesAlertConfigFile);
		if (!kubernetesFile.exists()) {
			eventLogger = new EventsLogger(cmonConfig,cmonLog, false);
		} else {
			eventLogger = new EventsLogger(cmonConfig,cmonLog);
		}
	}	
	
	/**
	 * Static so that other classes can log events without an agent reference. Any exception,
	 * including one from a null eventLogger before the constructor has run, is printed and
	 * swallowed.
	 */
	public static void logKubernetesEvent(String[] eventFields) {
		try {
			eventLogger.logKubernetesEvent(eventFields);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Never returns, because it exits with -1. checkArgs calls it for unknown options and for
	 * repeats of the options that may be given only once.
	 */
	public void usage()
	{
		System.out.println("Usage :CavMonAgent"
				+" [-p port number]" 
				+" [-d]"
				+" [-C 1 OR 0 To enable(1) or disable(0) CavStats debugLog]"
				+"[-S size of ByteBuffer used to handle NDData in gb or mb or gb or kb or b]"
				+" [-H  maxHBMissCount]"
				+" [-o or --listenMode 0/1]\n");
		
		System.out.println("gb- Giga Bytes");
		System.out.println("mb- Mega Bytes");
		System.out.println("kb- Killo Bytes");
		System.out.println("b-  Bytes");
		
		System.exit(-1);
	}
	
	/**
	 * The local flags mostly record only that an option was seen. Only -p, -d, -i, -L, -o, -Z and
	 * -G call usage when they appear twice; the other options simply overwrite the earlier value.
	 */
	private void checkArgs(String[] args)
	{
		int portFlag = 0;
		int debugFlag=0;
		int keepAliveFlag = 0;
		int maxHBMisCountFlag = 0;
		int maxNdDataSizeFlag = 0;
		int listenIPFlag = 0;
		int cavStatsDebugFlag = 0;
		int shellFlag = 0;
		int logsRetentionPeriodFlag = 0;
		int hostNameFlag = 0;
		int debugLevelflag = 0;
		int ndDataArraySizeFlag = 0;
		int proxyHostFlag = 0;
		int cmonLoggingFlag = 0;
		int socketTimeoutflag = 0;
		int maxServerSessionLimitFlag = 0;
		int serverSessionTimeoutFlag = 0;
		int listenmode = 0;
		int traceLogFlag = 0;
		int maxLogSizeFlag = 0;
		
		try 
		{
			
			// The array size of 22 matches indexes 0 to 21. Each long name maps to the same
			// character as its short option.
			LongOpt[] longopts = new LongOpt[22];
			longopts[0] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
			longopts[1] = new LongOpt("listenIP", LongOpt.REQUIRED_ARGUMENT, null, 'i');
			longopts[2] = new LongOpt("testRunKeepAliveTime", LongOpt.REQUIRED_ARGUMENT, null, 'T');
			longopts[3] = new LongOpt("maxHBMisCount", LongOpt.REQUIRED_ARGUMENT, null, 'H');
			longopts[4] = new LongOpt("NDBufferSize", LongOpt.REQUIRED_ARGUMENT, null, 'S');
			longopts[5] = new LongOpt("NDBufferCount", LongOpt.REQUIRED_ARGUMENT, null, 'N');
			longopts[6] = new LongOpt("CavmonStatsDebugFlag", LongOpt.REQUIRED_ARGUMENT, null, 'C');
			longopts[7] = new LongOpt("debugFlag", LongOpt.REQUIRED_ARGUMENT, null, 'd');
			longopts[8] = new LongOpt("shell", LongOpt.REQUIRED_ARGUMENT, null, 's');
			longopts[9] = new LongOpt("logsRetentionPeriod", LongOpt.REQUIRED_ARGUMENT, null, 'l');
			longopts[10] = new LongOpt("proxyHost", LongOpt.REQUIRED_ARGUMENT, null, 'P');
			longopts[11] = new LongOpt("hostName", LongOpt.REQUIRED_ARGUMENT, null, 'h');
			longopts[12] = new LongOpt("debugLevel", LongOpt.REQUIRED_ARGUMENT, null, 'L');
			longopts[13] = new LongOpt("logDestinationMode", LongOpt.REQUIRED_ARGUMENT, null, 'W');
			longopts[14] = new LongOpt("monitorSocketTimeOut", LongOpt.REQUIRED_ARGUMENT, null, 't');
			longopts[15] = new LongOpt("maxServerSessionLimit", LongOpt.REQUIRED_ARGUMENT, null, 'm');
			longopts[16] = new LongOpt("serverSessionTimeout", LongOpt.REQUIRED_ARGUMENT, null, 'r');
			longopts[17] = new LongOpt("maxServerSessionTimeout", LongOpt.REQUIRED_ARGUMENT, null, 'q');
			longopts[18] = new LongOpt("enableNFAgent", LongOpt.REQUIRED_ARGUMENT, null, 'F');
			longopts[19] = new LongOpt("listenMode", LongOpt.REQUIRED_ARGUMENT, null, 'o');
			longopts[20] = new LongOpt("maxTraceLogSize", LongOpt.REQUIRED_ARGUMENT, null, 'Z');
			longopts[21] = new LongOpt("maxLogSize", LongOpt.REQUIRED_ARGUMENT, null, 'G');

			for(int i=0;i<args.length;i++)
			{
				cmonLog.debugLogAlways(className, "checkArgs", "", "", "options. args= "+args[i]);
			}
			// A colon after a letter means the option takes an argument. 'd' comes last without a
			// colon, so the short -d takes none. Getopt returns '?' for an unknown option, which
			// reaches the default branch.
			Getopt g = new 	Getopt("CavMonAgent", args,"p:P:i:T:H:h:S:N:C:l:s:L:W:t:m:F:o:Z:G:r:q:d",longopts);
			
			
			
			int c;
			while ((c = g.getopt()) != -1)
			{
				cmonLog.debugLogAlways(className, "checkArgs", "", "", "options. opt= "+c);
				switch (c)
				{
				// A later -W can replace the forced "console" mode, but only with one of its
				// accepted values.
				case 'P':
					proxyHost=g.getOptarg();
					logDestinationMode="console";
					cmonLog.debugLogAlways(className, "checkArgs", "", "", "proxy host = "+proxyHost);
					break;

				case 'p':
					if (portFlag != 0)
						usage();
					port = Integer.parseInt(g.getOptarg());
					portFlag = 1;
					break;

				case 'd':
					if (debugFlag != 0)
						usage();
					debugFlag = 1;
					cmonConfig.addConfigParam("debugFlag", "on");
					break;

				case 'T':
					testRunKeepAliveTime = Integer.parseInt(g.getOptarg());
					keepAliveFlag = 1;
					break;
	
				case 'H':
					maxHBMisCount = Integer.parseInt(g.getOptarg());
					maxHBMisCountFlag = 1;
					cmonLog.debugLogAlways(className, "checkArgs", "", "", "maxHBMisCount = "+maxHBMisCount);
					break;
					
				case 'S':
					// -S and -N are both parsed by GetBuffSize, so unit suffixes also apply to the
					// buffer count; "-N 4k" gives 4096.
					NDDataHandler.NdDataHandlerBufferSize = GetBuffSize(g.getOptarg());
                    maxNdDataSizeFlag = 1;
					break;
					
				case 'i':
					if (listenIPFlag != 0)
						usage();
					listenIP = g.getOptarg();
					listenIPFlag = 1;
					break;
					
				case 'N':
					NDDataHandler.maxBuffers = GetBuffSize(g.getOptarg());
					break;
					
				case 'C':
					CavStatDebugFlag = Integer.parseInt(g.getOptarg());
					cavStatsDebugFlag = 1;
					break;
				
				case 's':
					execShell=g.getOptarg();
					cmonConfig.addConfigParam("Shell", execShell);
					cmonLog.debugLogAlways(className, "checkArgs", "", "", "options. execShell= "+execShell);
					shellFlag=1;
					break;
					
				case 'l':
					logsRetentionPeriod=g.getOptarg();
					logsRetentionPeriodFlag=1;
					cmonLog.debugLogAlways(className, "checkArgs", "", "", "options. logsRetentionPeriod= "+logsRetentionPeriod);
					break;
				
				case 'h':
					hostName=g.getOptarg();
					hostNameFlag=1;
					cmonLog.debugLogAlways(className, "checkArgs", "", "", "host Name = "+hostName);
					break;
					
				case 'L':
					if (debugLevelflag != 0)
						usage();
					debugLevelflag = 1;
					debugLevel = g.getOptarg();
					cmonConfig.addConfigParam("debugLevel", debugLevel);
					break;
				
				case 'W':
					String value = g.getOptarg();
					cmonLog.debugLogAlways(className, "checkArgs", "", "", "logDestinationMode = "+value);
					// "Console" and "Both" match in any case, but "LogFile" must match exactly, so
					// "logfile" drops to the fallback branches. An accepted value is stored
					// untrimmed.
					if (value.trim().equalsIgnoreCase("Console") || value.trim().equalsIgnoreCase("Both") || value.trim().equals("LogFile"))
						logDestinationMode = value;
					else if (proxyHost != null)
						logDestinationMode = "console";
					else
						logDestinationMode = "logFile";
					cmonLoggingFlag = 1;
					break;
				case 't':
					try{
						monSocketTimeOut = Integer.parseInt(g.getOptarg());
					}catch(NumberFormatException NumberFormatException){
					}
					// The flag is set even when parsing failed.
					socketTimeoutflag = 1;
					break;
					
				case 'm':
				    try{
				    	maxServerSessionLimit = Integer.parseInt(g.getOptarg());
				    	// For example, "-m 0" is logged and then replaced by 100.
				    	if(maxServerSessionLimit <= 0)
					      {
				    		cmonLog.debugLogAlways(className, "checkArgs", "", "", "Given Max Server Session Limit is - " + maxServerSessionLimit + "" +
						      		"so setting default Max Server Session Limit is 100.");
						      	maxServerSessionLimit = 100;
					      }
				    	maxServerSessionLimitFlag = 1;
				    	cmonLog.debugLogAlways(className, "checkArgs", "", "", "Max Server Session Limit = " + maxServerSessionLimit);
						
				     }catch(NumberFormatException e){
				    	 cmonLog.stackTraceLog(className, "checkArgs", "", "", "Caught Exception: In parsing Limit of " + 
						      		"Maximum Server Session , so setting default value is 100.", e);
				    	 maxServerSessionLimit = 100;
				    	 maxServerSessionLimitFlag = 1;
				    }
					break;
				
				case 'o':
					if (listenmode != 0){
						usage();
					}
					
					// The parse error branch leaves isListenModeEnabled unchanged. Because a
					// repeated -o exits, that value is still the default true.
					String listenModeStatus = g.getOptarg();
					try{
						int value2 = Integer.parseInt(listenModeStatus);
						if (value2 == 0){
							isListenModeEnabled = false;
							cmonLog.debugLogAlways(className, "checkArgs", "", "", "Setting listem mode is as FALSE");
						}else{
							isListenModeEnabled = true;
							cmonLog.debugLogAlways(className, "checkArgs", "", "", "Setting listem mode is as TRUE");
						}	
					}catch (Exception ex){
						cmonLog.debugLogAlways(className, "cheeckArgs", "", "", "Invalid option for listen mode = "+listenModeStatus+", Making default option as TRUE.");
					}
					listenmode = 1;
					break;
					
				case 'Z':
					if (traceLogFlag != 0)
						usage();
					traceLogFlag = 1;
					try
					{
						maxTraceLogSize = Integer.parseInt(g.getOptarg());
					}catch(Exception e)
					{
						cmonLog.errorLog(className, "checkArgs", "", "", "Invalid max trace log size, taking as default 1 MB");
						maxTraceLogSize = 1;
					}
					cmonLog.debugLogAlways(className, "checkArgs", "", "", "Max Trace Log Size = "+maxTraceLogSize);
					cmonConfig.addConfigParam("maxTraceLogSize", String.valueOf(maxTraceLogSize));
					break;
					
				case 'G':
					if (maxLogSizeFlag != 0)
						usage();
					maxLogSizeFlag = 1;
					try
					{
						maxLogSize = Integer.parseInt(g.getOptarg());
					}catch(Exception e)
					{
						cmonLog.errorLog(className, "checkArgs", "", "", "Invalid log size, taking as default 10 MB");
						maxLogSize = 10;
					}
					cmonLog.debugLogAlways(className, "checkArgs", "", "", "Max Log Size = "+maxLogSize);
					cmonConfig.addConfigParam("maxLogSize", String.valueOf(maxLogSize));
					break;
		        // Takes the timeout in seconds; "-r 45" logs 45 and stores 45000. A non-numeric
		        // value leaves the previous setting.
		        case 'r':
		          String optarg = g.getOptarg();
		          try {
		            int session_timeout_secs = Integer.parseInt(optarg);
		            if (session_timeout_secs > 0)
		              serverSessionTimeout = session_timeout_secs * 1000;
		            cmonLog.debugLogAlways(className, "checkArgs", "", "",
		                "User Option: Server Session Timeout = " + serverSessionTimeout/1000 + " secs.");
		          } catch (NumberFormatException ex) {
		            cmonLog.debugLogAlways(className, "checkArgs", "", "",
		                "Invalid format of Server Session Timeout value = " + optarg +
		                ". Setting default value 60 secs.");
		          }
		          break;
		        case 'q':
		          optarg = g.getOptarg();
		          try {
		            int session_timeout_min = Integer.parseInt(optarg);
		            if (session_timeout_min > 0)
		              maxServerSessionTimeout = session_timeout_min;
		            cmonLog.debugLogAlways(className, "checkArgs", "", "",
		                "User Option: Max Server Session Timeout = " + maxServerSessionTimeout);
		          } catch (NumberFormatException ex) {
		            cmonLog.debugLogAlways(className, "checkArgs", "", "",
		                "Invalid format of Max Server Session Timeout value = " + optarg +
		                ". Setting default value 20");
		          }
		          break;
		        case 'F':
		          try {
		            int status = Integer.parseInt(g.getOptarg());
		            if (status == 1) {
		              enableNFAgent = true;
		            }
		            cmonLog.debugLogAlways(className, "checkArgs", "", "",
		                "NetForest Agent Status : " + enableNFAgent);
		          } catch (Exception ex) {
		            cmonLog.errorLog(className, "checkArgs", "", "",
		                "Invalid option for NetForest Enable Argument, So disabling NetForest Agent");
		            enableNFAgent = false;
		          }
		          break;
		        default:
		          usage();
		          break;
				}
			}
			
			// Runs after the loop, so the config receives the final mode chosen by -P and -W in
			// whatever order they appeared.
			cmonConfig.addConfigParam("logDestinationMode", logDestinationMode);
			cmonConfig.addConfigParam("logsRetentionPeriod",  logsRetentionPeriod);
			
			// Proxy mode needs the origin host name, so "-P" without a non-blank "-h" stops the
			// process here.
			if((proxyHost != null )&& (hostName.trim().equals("")))
			{
				System.out.println("Error: To connect proxy Cmon, Origin host Name is required.");
				System.exit(-1);
			}
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "checkArgs", "", "", "Exception", e);
			System.exit(-1);
		}	
	}

	public static int getSeqNum()
	{
		return seqNum;
	}
	
	/**
	 * Shares the counter that Listener also increments directly for each connection.
	 */
	public static void getNextSeqNum()
	{
		seqNum++;
	}
	
	/**
	 * Converts a size with an optional unit suffix to bytes. Units are found by substring in the
	 * order g, m, k, b, so the first letter present wins. "64mb" has no g and takes the m branch,
	 * giving 64*1024*1024 = 67108864; "512K" gives 524288 and "100b" gives 100. An unparseable
	 * number in any branch, or a size beyond the int range ("2g" and up), exits the process.
	 */
	private int GetBuffSize(String value)
	{
		// Every unit branch below splits on the unit letter and parses only the text before it.
		cmonLog.debugLog(className, "FindBufSize", "", "", "Method called."+ "Found SizeBuffer with Unit is = "+value);
		int MaxBufferSize = 0;
		byte[] buffer = null;
				
		try{
			if(value.indexOf("gb")!=-1 || value.indexOf("Gb")!=-1 || value.indexOf("g")!=-1 || value.indexOf("GB")!=-1 || value.indexOf("G") != -1){
				cmonLog.debugLog(className, "FindBufSize", "", "", "Found BufferSize with Gega bytes Unit ");
				// A lowercase g is preferred when both cases appear. "1g" gives 1073741824, which
				// still fits in an int.
				if(value.indexOf("g") != -1){
					MaxBufferSize = Math.multiplyExact(Integer.parseInt(value.split("g")[0].toString()), 1024*1024*1024);
				} else{
					MaxBufferSize = Math.multiplyExact(Integer.parseInt(value.split("G")[0].toString()), 1024*1024*1024);
				}
			}else if(value.indexOf("mb")!=-1 || value.indexOf("MB")!=-1 || value.indexOf("Mb")!=-1 || value.indexOf("m")!=-1 
					|| value.indexOf("M")!=-1){
				cmonLog.debugLog(className, "FindBufSize", "", "", "Found BufferSize with Mega bytes Unit ");
				if(value.indexOf("m") != -1)
					MaxBufferSize = Math.multiplyExact(Integer.parseInt(value.split("m")[0].toString()), 1024*1024);
				else
					MaxBufferSize = Math.multiplyExact(Integer.parseInt(value.split("M")[0].toString()), 1024*1024);
			}else if(value.indexOf("kb")!=-1 || value.indexOf("KB")!=-1 ||  value.indexOf("k")!=-1  || value.indexOf("K")!=-1|| value.indexOf("Kb")!=-1){
				cmonLog.debugLog(className, "FindBufSize", "", "", "Found BufferSize with Killo bytes Unit ");
				// This branch checks uppercase K first, unlike the g and m branches, which check
				// lowercase first. "4Kb" splits to "4" and gives 4096.
				if(value.indexOf("K") != -1)
					MaxBufferSize = Math.multiplyExact(Integer.parseInt(value.split("K")[0].toString()), 1024);
				else
					MaxBufferSize = Math.multiplyExact(Integer.parseInt(value.split("k")[0].toString()), 1024);
			}
			else if(value.indexOf("b")!=-1 || value.indexOf("B")!=-1 ||  value.indexOf("bytes")!=-1 || value.indexOf("Bytes")!=-1){
				cmonLog.debugLog(className, "FindBufSize", "", "", "Found BufferSize with bytes Unit ");
				// The byte branch does no multiplication, so it cannot overflow; only the parse
				// itself can fail.
				if(value.indexOf("b") != -1)
					MaxBufferSize = Integer.parseInt(value.split("b")[0].toString());
				else
					MaxBufferSize = Integer.parseInt(value.split("B")[0].toString());
			}
			else
			{
				cmonLog.debugLog(className, "FindBufSize", "", "", "Found BufferSize with No Unit ");
				// This inner catch exits on its own, so the outer catch handles only failures from
				// the unit branches, such as a bad number or a multiplyExact overflow.
				try
				{
					MaxBufferSize = Integer.parseInt(value);
				}catch(Exception e)
				{
					cmonLog.errorLog(className, "FindSize", "", "", "Unable to convert into integer .Passed Size of buffer with unit ="+ value);
					cmonLog.stackTraceLog(className, "FindSize", "", "", "Exception", e);
					System.exit(-1);
				}
			}
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "FindSize", "", "", "Exception", e);
			System.exit(-1);
		}

		return MaxBufferSize;
	}
	
	private void startServerAgentManager()
	{
		cmonLog.debugLogAlways(className, "startServerAgentManager", "", "", "Method called. Starting Server Agent Manager...");
		// Receives whatever testRunMgr holds at call time, which is why Listener calls
		// startTestRunMgr first.
		ServerAgentManager serverAgentMgr = new ServerAgentManager(cmonLog, cmonConfig, cmonTraceLog, cmonUtils, testRunMgr);
		ServerAgentMgrThread = new Thread(serverAgentMgr,"ServerAgentManager");
		ServerAgentMgrThread.start();
	}
	
	private void startKubernetesEventCaptureManager(String eventFilePath) {
		cmonLog.debugLogAlways(className, "startKubernetesEventCaptureManager", "", "", "Method called. Starting Kubernetes Event Capture  Manager...");
		KubernetesEventCaptureManager serverAgentMgr = new KubernetesEventCaptureManager(cmonLog, cmonUtils,cmonTraceLog,eventFilePath);
		// The thread reference is not kept, so stopCavMonAgent cannot interrupt it; it ends only
		// when the process exits.
		new Thread(serverAgentMgr,"KubernetesEventCaptureManager").start();
	}

	private void startTestRunMgr()
	{
		cmonLog.debugLog(className, "startTestRunMgr", "", "","Method called. Start Test Manager. Miss Count= "+maxHBMisCount);
		// Both testRunMgr and testRunMgrThread are assigned here, which lets stopCavMonAgent test
		// one and interrupt the other.
		testRunMgr = new TestRunMgr(cmonConfig, cmonLog, cmonTraceLog,testRunKeepAliveTime);
		testRunMgrThread = new Thread(testRunMgr,"TestRunMgr");
		testRunMgrThread.start();
	}
	
	private void startNetForestAgent()
	{
		cmonLog.debugLogAlways(className, "startNetForest", "", "","Method called. Start NetForest Agent. NetForest Status = "+enableNFAgent);
		// Called only when -F 1 was given. nfIntegationThread stays null otherwise.
		nfIntegation = new NFIntegration(cmonLog);
		nfIntegationThread = new Thread(nfIntegation,"NetForestAgent");
		nfIntegationThread.start();
	}
	
	private void startGCPEventCaptureManager(String eventFilePath) {
		cmonLog.debugLogAlways(className, "startGCPEventCaptureManager", "", "", "Method called. Starting Gcp Event Capture  Manager...");
		GCPEventCaptureManager gcpEventCaptureManager = new GCPEventCaptureManager(cmonLog, cmonUtils,cmonTraceLog,eventFilePath);
		// As with the Kubernetes manager, this thread is not kept, so it is not interrupted on
		// stop.
		new Thread(gcpEventCaptureManager,"GCPEventCaptureManager").start();
	}
	
	private void startCloudFoundryEventCaptureManager(String eventFilePath) {
		cmonLog.debugLogAlways(className, "startCloudFoundryCaptureManager", "", "", "Method called. Starting Cloud Foundry Event Capture  Manager...");
		CloudFoundryEventCaptureManager cfEventCaptureManager = new CloudFoundryEventCaptureManager(cmonLog, cmonUtils,cmonTraceLog,eventFilePath);
		new Thread(cfEventCaptureManager,"CloudFoundryEventCaptureManager").start();
	}
	
	private void Listener()
	{
		Socket socket = null;
		try
		{
			cmonLog.debugLog(className, "Listener", "", "", "Method called. Creating CavMonAgent Server Socket. Port = "+port+" Max MisCount in a row = "+maxHBMisCount);
			cmonTraceLog.monitorLog("NA", "NA",-1,"CavMonAgent started with process id = "+CmonUtils.getPID(),"");
			cmonTraceLog.monitorLog("NA", "NA",-1,"CavMonAgent Start TimeStamp = "+startTimeStamp,"");
			CavMonStats cmonStatsObj = new CavMonStats();		// Call to create CavMonStats Object.
			cmonLog.debugLog(className, "Listener", "", "", "CavMonStats Object created successfully");
			
			// The test-run manager must exist before the server-agent manager is built, because
			// the latter takes it as a constructor argument.
			startTestRunMgr();
			startServerAgentManager();
			
			
			File kubernetesFile = new File(cmonConfig.getCmonWorkPath() + File.separator + "sys" + File.separator + kubernetesAlertConfigFile);
			
			if(kubernetesFile.exists())
			{
				cmonLog.debugLog(className, "Listener", "", "", "kubernetes_alert_config.json file exist.");
				startKubernetesEventCaptureManager(kubernetesFile.getAbsolutePath());
			}
			else
			{
				cmonLog.debugLog(className, "Listener", "", "", "kubernetes_alert_config.json file not exist.");
				cmonLog.debugLog(className, "Listener", "", "", "Method called. C");
			}
			
		    File  file = new File(cmonConfig.getCmonWorkPath() + File.separator + "sys" + File.separator + gcpAlertConfigFile);
				
            if(file.exists())
			{
				cmonLog.debugLog(className, "Listener", "", "", "gcp_alert_config.json file exist.");
				startGCPEventCaptureManager(file.getAbsolutePath());
			}
			else
			{
				cmonLog.debugLog(className, "Listener", "", "", "gcp_alert_config.json file not exist.");
			}

      File cf_file = new File(cmonConfig.getCmonWorkPath() + File.separator + "sys" +
          File.separator + cfAlertConfigFile);
      if (cf_file.exists()) {
        cmonLog.debugLogAlways(className, "Listener", "", "", "cf_alert_config.json file exist.");
        startCloudFoundryEventCaptureManager(cf_file.getAbsolutePath());
      } else
        cmonLog.debugLog(className, "Listener", "", "", "cf_alert_config.json file not exist.");
			
			if(enableNFAgent)
			{
				startNetForestAgent();
			}
			
			// Must exist before ProxyClient and the Server threads are created, since both are
			// placed in or given this group.
			serverThreadGroup = new ThreadGroup("SERVER_THREAD_GROUP");
			
			// The proxy client starts in addition to the listening socket, not in place of it.
			// With listen mode off it can be the only connection path.
			if(proxyHost!=null)
			{
				cmonLog.debugLog(className,"Listener","","","Proxy Host Server is provided, cmon will be proxy for all monitors. Proxy host "+proxyHost);
				new ProxyClient(proxyHost, port, cmonLog, cmonConfig,cmonUtils, testRunMgr, cmonTraceLog, serverThreadGroup,hostName).start();
			}
			
			
			if(isListenModeEnabled)
			{
				boolean run = true;
				// Because the check is a post-decrement, the count runs 5 down to 0 before it
				// matches. That allows six bind attempts with 5-second pauses, about 25 seconds in
				// all, before stopCavMonAgent exits.
				int tries = 5;
				while (run)
				{
					try
					{
						
						cavMonAgentSSC = ServerSocketChannel.open();
						cavMonAgentSS = cavMonAgentSSC.socket();
						// Backlog is 100 pending connections in both bind calls.
						if (listenIP == null)
							cavMonAgentSS.bind(new InetSocketAddress(port), 100);
						else
						{
							cmonLog.debugLog(className, "Listener", "", "", "listenIP = "+listenIP);
							cavMonAgentSS.bind(new InetSocketAddress(listenIP, port),100);
						}
						break;
					}
					catch (Exception e)
					{
						cmonLog.errorLog(className, "Listener", "", "", "Exception in opening ServerSocket() for host = "+listenIP+" and port = "+port);
						cmonLog.stackTraceLog(className, "Listener", "", "", "Exception", e);
						try
						{
							// The failed channel is closed so that the next attempt opens a fresh
							// one instead of reusing it.
							if (cavMonAgentSSC != null)
								cavMonAgentSSC.close();
							if (tries-- == 0)
							{
								cmonLog.errorLog(className, "Listener", "", "", "No more tries left. Exiting ...");
								stopCavMonAgent();
							}
							cmonLog.errorLog(className, "Listener", "", "", "Trying again after 5 seconds");
							// A failure from close or sleep is swallowed by the empty catch, and
							// the loop simply tries to bind again.
							Thread.sleep(5000);
						}
						catch (Exception ex)
						{

						}
					}
				}
			
			
				// The loop never ends normally. An exception from accept goes to the outer catch,
				// which stops the agent.
				while (true)
				{
					cmonLog.debugLog(className, "Listener", "", "", "CavMonAgent waiting for connection from NetStorm/Client");
					SocketChannel sc = cavMonAgentSSC.accept();
					socket = sc.socket();
					cmonLog.debugLog(className, "Listener", "", "", "New connection received NetStorm/Client address " + socket.getInetAddress() + ":" + socket.getPort());
					cmonLog.debugLog(className, "Listener", "", "", "Starting Server thread for new connection");
					// Each connection gets its own thread in serverThreadGroup, and the current
					// seqNum is passed in before it is incremented below.
					Server server = new Server(socket, sc, seqNum, testRunMgr, cmonConfig, cmonLog, cmonTraceLog);
					Thread serverThread = new Thread(serverThreadGroup,server);
					server.setServerThread(serverThread);
					
					serverThread.setName("Stand Alone Monitor");
					serverThread.start();
					server.setServerThread(serverThread);
					seqNum++;
				}
			}
			else
			{
				cmonLog.debugLogAlways(className, "Listener", "", "", "CavMonAgent listen mode is OFF.");
				// Keeps the main thread blocked while the server-agent manager thread runs;
				// Listener returns once that thread finishes.
				ServerAgentMgrThread.join();
			}
		}
		
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "Listener", "", "", "Exception", e);
			cmonLog.debugLogAlways(className, "Listener", "", "", "Exception - "+e+". Shutting down CavMonAgent");
			stopCavMonAgent();
		}
	}
	
	
	/**
	 * The constructor must run first because checkArgs logs through cmonLog. Listener blocks for
	 * the life of the process.
	 */
	public static void main(String[] args)
	{
		CavMonAgent cavMonAgent = new CavMonAgent();
		cavMonAgent.checkArgs(args);
		// The heartbeat message is printed only when listen mode is on.
		if(isListenModeEnabled)
		{
			if (maxHBMisCount > 0)
				System.out.println("Hearbeat is enabled with Heartbeat miss count " + maxHBMisCount + ".");
			else
				System.out.println("Heartbeat is disabled.");
		}
		cavMonAgent.cmonUtils.logAllProperties();
		cavMonAgent.Listener();
	}
		
	/**
	 * Reached on repeated bind failures and on any exception in Listener. The threads it does not
	 * hold, such as event capture and the proxy client, end only when the process exits.
	 */
	public void stopCavMonAgent()
	{
		try
		{
			cmonLog.debugLog(className, "stopCavMonAgent", "", "", "Method called");
			if (cavMonAgentSSC != null)
				cavMonAgentSSC.close();
			cavMonAgentSSC = null;
			
			if(cavMonAgentSS != null)
				cavMonAgentSS.close();
			cavMonAgentSS=null;
   
			if(testRunMgr != null)
				testRunMgrThread.interrupt();
			// Interrupted without a null check, since every caller runs after
			// startServerAgentManager has assigned it.
			ServerAgentMgrThread.interrupt();
			// NetForest agent thread exists only when it was enabled
			if(nfIntegationThread != null)
				nfIntegationThread.interrupt();			
			// Exits with -1 even on an orderly stop, so a successful call never returns to the
			// caller.
			System.exit(-1);
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "stopCavMonAgent", "", "", "Exception", e);
		}
	}
}
