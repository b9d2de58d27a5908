/*
 * Polls a metrics stream over HTTP or HTTPS and reports its values at a fixed interval as numbered
 * lines of the form "id:vector|values". runOnce opens the stream once and starts a
 * HystrixDataReaderThread on it. That thread fills threadPoolMap or commandDataMap, depending on
 * the -t stats type, while the polling loop prints those maps and then clears them every interval.
 * Output goes to a MonitorExecutor when one was given. Otherwise it goes to a DataOutputStream
 * over a Server client socket, or to standard output when started from main. The order of calls
 * is: construct, then parseOption (through startMonitor or main), then either printVector in
 * header mode or runOnce, and every exit path goes through closeMonitor.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Which of the three constructors was used decides where output goes and how closeMonitor stops
 * the monitor, because server and executor are each non-null only when passed in.
 */
public class cm_hystrix_stats implements Monitor
{
	private String className = "cm_hystrix_stats";
	private String strTestRun = "NA";
	private String strVectorName = "NA";
	private String debugLogFileName ="cm_hystrix_stats_debug.log";
	private String errorLogFileName ="cm_hystrix_stats_error.log";
	private String strVectorSeparator = "_";
	/**
	 * One list serves both -p and -n because parseOption refuses to accept both options together,
	 * so isFilterOptionUsed and isNegativeFilteroptionUsed decide whether a match here keeps a
	 * vector or drops it.
	 */
	private ArrayList<String> filteredList = new ArrayList<String>();
	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;
	/**
	 * Held in milliseconds. The -i option gives seconds and parseOption multiplies that value by
	 * 1000.
	 */
	private long interval = 10000; // 10 sec
	private String baseURLPath = ""; 
	private long partitionID = 0;
	private Server server = null;
	private boolean bolRunningAsThread = true;
	private DataOutputStream outToClient = null;
	private boolean isFilterOptionUsed = false;
	private boolean isNegativeFilteroptionUsed = false;
	//Create a OutputStream instance to get the outputstream to send the data to nd
	private OutputStream os = null;
	private String vecPrefix; 
	private String printLevel = "data";
	/**
	 * Shared with the reader thread, which writes into it while printData reads it, and runOnce
	 * clears it after each print. Keys are the vector names before the prefix is added.
	 */
	private ConcurrentHashMap<String, Model>   threadPoolMap = new ConcurrentHashMap<String, Model>();
	private ConcurrentHashMap<String, Model>   commandDataMap = new ConcurrentHashMap<String, Model>();
	/**
	 * Maps each printed vector name, with its prefix, to a stable id so that a vector keeps the
	 * same id on every cycle. vecSequenceId holds the next free id: the first new name gets 0, the
	 * next gets 1, and a repeated name reuses its own id.
	 */
	private HashMap<String, Integer> seqnVectorMap = new HashMap<String, Integer>();
	private int vecSequenceId = 0; 
	private MonitorExecutor executor = null;
	private String proxyURL = "";
	private String proxyUserName = "";
	private String proxyPassword = "";
	private String proxyIP = "";
	private int proxyPort = 0;
	/**
	 * Stays null until -t is parsed. parseOption calls usage when -t is missing or is neither
	 * "command" nor "threadpool", because printData dereferences this field.
	 */
	private String statsType = null;
	public static String COMMAND_STATS ="command";
	public static String THREAD_POOL_STATS="threadpool";
	/**
	 * Set by -e. When it is set, proxyPassword holds encrypted text, and the authenticator
	 * decrypts it through cmonUtils whenever a proxy asks for credentials.
	 */
	private boolean isPasswordEncrypted = false;

	/**
	 * Used by main. Monitor parameters are read with null here, where the other two constructors
	 * pass the server's or the executor's parameters.
	 */
	public cm_hystrix_stats()
	{
		//Creating Default Object

		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");

		// Reading vector name, test run and partition from the monitor parameters
		strVectorName = Utils.getVectorName(null);
		strTestRun = Utils.getTestRun(null);
		partitionID = Utils.getPartitionID(null);
		strVectorSeparator = Utils.getVectorSeperator(null);
		// Keeps only the text after the last separator. For example, "Host_Tier_Server" with
		// separator "_" becomes "Server".
		if(strVectorName.indexOf(strVectorSeparator)>-1){
			strVectorName = strVectorName.substring(strVectorName.lastIndexOf(strVectorSeparator)+1);
		}

		// The test run and partition are prefixed to the log file names so that runs do not share
		// logs. For example, test run 1234, partition 2 and vector "Srv" give
		// "TR1234_2_Srv_cm_hystrix_stats_debug.log".
		if(!strTestRun.equals("NA"))
		{
			if(partitionID > 0){
				debugLogFileName="TR" + strTestRun+"_" + partitionID+"_"  + strVectorName + "_" + debugLogFileName;
				errorLogFileName="TR" + strTestRun+"_" + partitionID+"_"  + strVectorName + "_" + errorLogFileName;
			}else{
				debugLogFileName="TR" + strTestRun+"_" + strVectorName + "_" + debugLogFileName;
				errorLogFileName="TR" + strTestRun+"_" + strVectorName + "_" + errorLogFileName;
			}
		}
		//for some case where -O <OutPutLogFile> is not given in monitor mapping	
		debugLogFileName = debugLogFileName.replace(">", "_");
		// The log file names must be final before the next line, since CmonLog is built from them.
		errorLogFileName = errorLogFileName.replace(">", "_");

		cmonLog = new CmonLog(debugLogFileName,errorLogFileName, cmonConfig);

		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);

		interval = Utils.getDefaultInterval(null);
	} 

	/**
	 * Output goes through server.clientSocket. startMonitor wraps that socket in outToClient
	 * before any option parsing can log an event.
	 */
	public cm_hystrix_stats(Server server)
	{
		this.server = server;

		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");

		// Reading vector name, test run and partition from the monitor parameters
		strVectorName = Utils.getVectorName(server.monParameters);
		strTestRun = Utils.getTestRun(server.monParameters);
		partitionID = Utils.getPartitionID(server.monParameters);
		strVectorSeparator = Utils.getVectorSeperator(server.monParameters);
		if(strVectorName.indexOf(strVectorSeparator)>-1){
			strVectorName = strVectorName.substring(strVectorName.lastIndexOf(strVectorSeparator)+1);
		}

		if(!strTestRun.equals("NA"))    
		{        
			if(partitionID > 0){
				debugLogFileName="TR" + strTestRun+"_" + partitionID+"_"  + strVectorName + "_" + debugLogFileName;
				errorLogFileName="TR" + strTestRun+"_" + partitionID+"_"  + strVectorName + "_" + errorLogFileName;
			}else{
				debugLogFileName="TR" + strTestRun+"_" + strVectorName + "_" + debugLogFileName;
				errorLogFileName="TR" + strTestRun+"_" + strVectorName + "_" + errorLogFileName;
			}        
		}
		//for some case where -O <OutPutLogFile> is not given in monitor mapping	
		debugLogFileName = debugLogFileName.replace(">", "_");
		errorLogFileName = errorLogFileName.replace(">", "_");

		cmonLog = new CmonLog(debugLogFileName,errorLogFileName,cmonConfig);

		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);

		interval = Utils.getDefaultInterval(server.monParameters);
	}

	/**
	 * With an executor, sendData and logEvent hand every line to executor.sendOutput, and
	 * outToClient is never used.
	 */
	public cm_hystrix_stats(MonitorExecutor executor)
	{
		this.executor = executor;

		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");

		// Reading vector name, test run and partition from the monitor parameters
		strVectorName = Utils.getVectorName(executor.getMonParameters());
		strTestRun = Utils.getTestRun(executor.getMonParameters());
		partitionID = Utils.getPartitionID(executor.getMonParameters());
		strVectorSeparator = Utils.getVectorSeperator(executor.getMonParameters());
		if(strVectorName.indexOf(strVectorSeparator)>-1){
			strVectorName = strVectorName.substring(strVectorName.lastIndexOf(strVectorSeparator)+1);
		}

		if(!strTestRun.equals("NA"))    
		{        
			if(partitionID > 0){
				debugLogFileName="TR" + strTestRun+"_" + partitionID+"_"  + strVectorName + "_" + debugLogFileName;
				errorLogFileName="TR" + strTestRun+"_" + partitionID+"_"  + strVectorName + "_" + errorLogFileName;
			}else{
				debugLogFileName="TR" + strTestRun+"_" + strVectorName + "_" + debugLogFileName;
				errorLogFileName="TR" + strTestRun+"_" + strVectorName + "_" + errorLogFileName;
			}        
		}
		//for some case where -O <OutPutLogFile> is not given in monitor mapping	
		debugLogFileName = debugLogFileName.replace(">", "_");
		errorLogFileName = errorLogFileName.replace(">", "_");

		cmonLog = new CmonLog(debugLogFileName,errorLogFileName,cmonConfig);

		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);

		interval = Utils.getDefaultInterval(executor.getMonParameters());
	}

	/**
	 * In server and main modes, outToClient must already be set, because this method writes to it.
	 */
	private void logEvent (String level, String message)
	{
		if(executor != null)
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, level, message), true);
		else
			cmonUtils.ns_log_event(outToClient,cmonLog, level, message);
	}

	/**
	 * Logs the message, reports a Critical event and calls closeMonitor. In main mode that ends
	 * the JVM. In thread modes closeMonitor returns, so the caller carries on after this call.
	 */
	private void usage (String message)
	{
		cmonLog.errorLog(className,"usage","","",message);
		logEvent("Critical", "Error: Usage - " + className + " -U <HostPortURL> [-i Interval in milli-seconds] [-D - to enable debug log]" +
				"[-X -prefix][-L -printLevel]") ;
		closeMonitor();
	}

	/**
	 * The duplicate argument tells whether the option was already seen. An argument that is null
	 * or starts with "-" is reported through usage, as with "-U -i", where "-i" would be taken as
	 * the URL, and the argument is still returned.
	 */
	private String getAndCheckOptArg(boolean duplicate,int opt, Getopt getopt)
	{
		cmonLog.debugLog(className,"getAndCheckOptArg","","","Method called. opt = " + opt);

		if (duplicate)
			usage("Duplicate " + (char)opt +" option.");

		String optarg = getopt.getOptarg();

		if ((optarg == null) || optarg.startsWith("-"))
			usage("Invalid option argument - " + optarg + ", for option " + (char)opt);

		cmonLog.debugLog(className,"getAndCheckOptArg","","","Argument for option " + (char)opt + " is " + optarg);

		return optarg;
	}

	/**
	 * Passing null key and trust managers to init makes the context use the platform defaults. The
	 * socket factory is set for the whole JVM, so every HttpsURLConnection opened after this call
	 * uses it. It is rebuilt on every request.
	 */
	private void doSslHandshake ()
	{
		cmonLog.debugLog(className,"doSslHandshake","","","method called.");

		//To create an SSL context that uses the platform's default trust managers
		try
		{
			try
			{
				SSLContext sc = SSLContext.getInstance("SSL");
				sc.init(null, null, new SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());                
			}
			catch (Exception e)
			{
				cmonLog.stackTraceLog(className,"doSslHandshake","","","Exception in ssl handshake: - ",e);
			}
		}
		catch (Exception e) {
			cmonLog.stackTraceLog(className,"doSslHandshake","","","Caught Exception : - ", e);
		}
	}


	/**
	 * Returns an open stream only for an HTTP 200 response. Any other status, any failure, and any
	 * connection that is not an HttpURLConnection give null, which runOnce and printVector treat
	 * as a reason to close the monitor.
	 */
	public InputStream getInputStreamForUrl(String urlReq)
	{
		cmonLog.debugLog(className,"getInputStreamForUrl","","","Method called for request = " + urlReq);

		InputStream is = null;
		int statusCode = 0;

		try
		{
			URL url = new URL(urlReq);

			cmonLog.debugLog(className,"getInputStreamForUrl","","","Making connection using URL = " + url.toString());

			URLConnection urlConn  = null;
			doSslHandshake();

			// proxyIP is non-empty only when parseOption has split a -P value, so without -P the
			// URL is opened directly.
			if (!(proxyIP.equals(""))) 
			{
				cmonLog.debugLog(className, "sendRequestToServer", "", "", "ProxyIP is = " 
						+ proxyIP + ", Proxy Port is = " + proxyPort + ", Proxy Username = " + proxyUserName + 
						", Proxy Password is = ****");

				// setDefault applies to the whole JVM, so every connection in the process that
				// asks a proxy for credentials gets these ones; a server asking gets none. With -e
				// the stored password is decrypted each time a request asks for it.
				Authenticator.setDefault(new Authenticator() {
					public PasswordAuthentication getPasswordAuthentication() {
						if(getRequestorType() != RequestorType.PROXY)
							return null;
						if(isPasswordEncrypted)
							return new PasswordAuthentication(proxyUserName,  cmonUtils.decryptText(proxyPassword).toCharArray());
						return new PasswordAuthentication(proxyUserName,  proxyPassword.toCharArray());
					}
				});

				// The proxy is HTTP-typed whatever the target scheme is. The authenticator set
				// above supplies the -N and -T credentials when the proxy asks for them.
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIP, proxyPort));
				urlConn = (HttpURLConnection) url.openConnection(proxy);
			}
			else urlConn = url.openConnection();


			cmonLog.debugLog(className,"getInputStreamForUrl","","","Successfully connected using URL = " + url.toString());

			urlConn.setDoInput(true);

			// Don't use a cached copy.
			urlConn.setUseCaches(false);

			cmonLog.debugLog(className,"getInputStreamForUrl","","","Request send to following URL = " + this.baseURLPath);

			// Log the cookie and backend location headers of the response
			if(urlConn instanceof HttpURLConnection) {
				// cast to a HttpURLConnection
				HttpURLConnection httpConn = (HttpURLConnection) urlConn; 
				// Must be set before the connection is made, and the getHeaderField call below is
				// what connects. With redirects off, a 3xx reply comes back as a non-200 status
				// and leads to null.
				httpConn.setInstanceFollowRedirects(false);

				// getFollowRedirects is the static class-wide default, so this logs the global
				// setting and not the instance setting made on the line above.
				cmonLog.debugLog(className,"getInputStreamForUrl","","","Follow redirection = " + httpConn.getFollowRedirects());

				String cookieValue = httpConn.getHeaderField("Set-Cookie");
				cmonLog.debugLog(className,"getInputStreamForUrl","","","Cookie value in the response is (Set-Cookie header) = " + cookieValue);

				String backLoc = httpConn.getHeaderField("Backend-Location");
				cmonLog.debugLog(className,"getInputStreamForUrl","","","Backend-Location value in the response (Backend-Location header) = " + backLoc);

				statusCode = httpConn.getResponseCode();
				cmonLog.debugLog(className,"getInputStreamForUrl","","","Response status code is = " + statusCode);

				// Only HTTP_OK is accepted. Other 2xx codes take the error branch.
				if(statusCode == HttpURLConnection.HTTP_OK){
					cmonLog.debugLog(className,"getInputStreamForUrl","","","Response status code is = " + statusCode);
					// The stream is returned open. The reader thread that receives it reads it until
					// the caller closes it.
					return urlConn.getInputStream();
				}
				else{
					cmonLog.errorLog(className,"getInputStreamForUrl","","","bad response status code is = " + statusCode);
					logEvent("Critical", "bad Response code :"+statusCode + " from URL:"+ urlReq);
					return is;
				}
			}
		}
		catch(MalformedURLException me)
		{
			cmonLog.debugLog(className,"getInputStreamForUrl","","","MalformedURLException is = "+ me);
			cmonLog.stackTraceLog(className,"getInputStreamForUrl","","","MalformedURLException - " , me);
			logEvent("Critical", "MalformedURLException :"+urlReq) ;

			return is;
		}
		catch(IOException e)
		{
			cmonLog.debugLog(className,"getInputStreamForUrl","","","Error in reading data.");
			cmonLog.stackTraceLog(className,"getInputStreamForUrl","","","Exception - ", e);
			logEvent("Critical", "Error in reading data from the url :"+urlReq) ;
			return is;

		}
		catch (Exception e)
		{
			cmonLog.debugLog(className,"getInputStreamForUrl","","","Unable to establish connection= :"+statusCode);
			cmonLog.stackTraceLog(className,"getInputStreamForUrl","","","Exception - ", e);
			logEvent("Critical", "Unable to establish connection to the url :"+urlReq) ;
			return is;
		}
		// Reached when the connection is not an HttpURLConnection, and no request status is
		// checked on that path.
		return is;
	}

	/**
	 * Sends one line per map entry that passes the filter, using the map that matches statsType.
	 * In command mode, each command's values are followed by the values of its thread pool, found
	 * through the command's thread pool key. A line looks like "0:App_GetUser|<command values>
	 * <pool values>".
	 */
	private void printData() throws Exception
	{
		cmonLog.debugLog(className,"printData","","","Method Called.");
		try
		{
			if(statsType.equalsIgnoreCase(COMMAND_STATS)) {
				if(!commandDataMap.isEmpty())
				{
					for (Map.Entry<String, Model> entry : commandDataMap.entrySet())
					{
						String vecName = entry.getKey();

						// With -n, a vector that matches is skipped. With -p, a vector that does
						// not match is skipped. With neither option, every vector passes.
						// Filtering runs before the prefix is added, so filters match the names as
						// the reader stored them.
						if (isNegativeFilteroptionUsed ? isfilterListContainsVector(vecName)
								: (isFilterOptionUsed && !(isfilterListContainsVector(vecName))))
							continue;

						// An empty prefix, which is what -X NOPREFIX produces, leaves the name as
						// it is. For example, prefix "App" with separator "_" turns "GetUser" into
						// "App_GetUser".
						if (vecPrefix != null && !vecPrefix.equals(""))
							vecName = vecPrefix + strVectorSeparator + vecName; 

						HystrixCommandModel commandModel = (HystrixCommandModel)entry.getValue();
						String threadPoolKey = commandModel.getThreadPool();
						HystrixThreadPoolModel threadPoolModel = null; 

						// If no pool entry arrived for that key in this interval, a new empty
						// HystrixThreadPoolModel is used, so the line still carries a full set of
						// pool fields.
						if(threadPoolMap.containsKey(threadPoolKey))
							threadPoolModel = (HystrixThreadPoolModel) threadPoolMap.get(threadPoolKey);
						else
							threadPoolModel = new HystrixThreadPoolModel();

						String lineData = null;

						if (seqnVectorMap.containsKey(vecName))
						{
							lineData = seqnVectorMap.get(vecName) + ":" + vecName + "|" + commandModel.printResult() + " "
								+ threadPoolModel.printResult() + "\n";
						}
						else
						{
							// A name seen for the first time takes the next sequence id, and the
							// counter then advances.
							seqnVectorMap.put(vecName, vecSequenceId++);
							lineData = seqnVectorMap.get(vecName) + ":" + vecName + "|" + commandModel.printResult() + " "
									+ threadPoolModel.printResult() + "\n";
						}				
						sendData(lineData);
						cmonLog.debugLog(className,"printData","","","Hystric Metrics[" + lineData + "] Sent to NS/NDE");
					}
				}	
				else
				{
					// An empty map sends nothing for this cycle. The problem is only logged, and
					// the loop goes on.
					cmonLog.debugLogAlways(className,"printData","","","Unable to fetch the data from given url :- "+ baseURLPath);
					cmonLog.errorLog(className,"printData","","","Unable to fetch the data from given url :- "+ baseURLPath);
				}
			}
			else if(!threadPoolMap.isEmpty())
			{
				for (Map.Entry<String, Model> entry : threadPoolMap.entrySet())
				{
					String vecName = entry.getKey();

					if (isNegativeFilteroptionUsed ? isfilterListContainsVector(vecName)
							: (isFilterOptionUsed && !(isfilterListContainsVector(vecName))))
						continue;

					if (vecPrefix != null && !vecPrefix.equals(""))
						vecName = vecPrefix + strVectorSeparator + vecName; 

					Model model = entry.getValue();

					if (seqnVectorMap.containsKey(vecName))
					{
						sendData(seqnVectorMap.get(vecName) + ":" + vecName + "|" + model.printResult() + "\n");
					}
					else
					{
						seqnVectorMap.put(vecName, vecSequenceId++);
						sendData(seqnVectorMap.get(vecName) + ":" + vecName + "|" + model.printResult() + "\n");
					}				
				}
			}
			else
			{
				cmonLog.debugLog(className,"printData","","","Unable to fetch the data from given url :- "+ baseURLPath);
				cmonLog.errorLog(className,"printData","","","Unable to fetch the data from given url :- "+ baseURLPath);
			}
		}
		catch (IOException e)
		{
			cmonLog.stackTraceLog(className,"printData","","","Exception  in writing to socket: ", e);
			closeMonitor();
		}
	}

	/**
	 * Sends err exactly as given, with no newline added, and then closes the monitor whether or
	 * not that write succeeded.
	 */
	private void showErrorAndExit(String err, Exception e) throws Exception 
	{
		cmonLog.debugLog(className,"showErrorAndExit","","","Method called. err = " + err + ", Exception = " + e);

		if (e != null)
			cmonLog.stackTraceLog(className,"showErrorAndExit","","","Exception - ", e);

		if (err != null)
			cmonLog.errorLog(className,"showErrorAndExit","","","Error: " + err);

		try 
		{
			sendData(err);
		} 
		catch (IOException e1)
		{
			cmonLog.stackTraceLog(className,"showErrorAndExit","","","Error in writing data to client", e1);
		}

		closeMonitor();
	}

	/**
	 * Opens the stream once and starts the reader thread on it. Each cycle then checks whether the
	 * test is over, prints the maps, clears them, checks for a closed heartbeat or a finished
	 * executor, and sleeps for interval. Because the maps are cleared after each print, every
	 * print shows only what the reader added since the previous one.
	 */
	private void runOnce () throws Exception
	{
		cmonLog.debugLog(className,"runOnce","","","Method called.");

		InputStream inStream = null;
		try 
		{
			inStream = getInputStreamForUrl(baseURLPath);

			// Without a stream the reader thread is never started, and the monitor closes at once.
			if(inStream == null)
			{
				cmonLog.errorLog(className,"getInputStreamForUrl","","","Unable to establish connection= :"+ baseURLPath +"\n so monitor going to close...");
				closeMonitor();
				return;
			}

			HystrixDataReaderThread hystrixDataReaderThread = new HystrixDataReaderThread(inStream, cmonLog, threadPoolMap, commandDataMap, statsType);
			hystrixDataReaderThread.start();

			while(true)
			{ 
				// Checked before printing, so no data is sent once the test run and partition are
				// reported over.
				if (cmonUtils.isTestOver(strTestRun, partitionID) == 1)
				{
					cmonLog.debugLog(className,"runOnce","","","Test is over = "+ strTestRun);
					closeMonitor();
					break;
				}
				printData();
				threadPoolMap.clear();
				commandDataMap.clear();

				// A server-mode monitor stops when the heartbeat read reports
				// Server.CONNECTION_CLOSED. An executor-mode monitor stops when isMonitorOver is
				// true. In main mode neither check applies, so only the test-over check or an
				// exception ends the loop.
				if(server != null) {
					int hearBeatMsg = server.readHearBeatMessageFromNS();
					if(hearBeatMsg==Server.CONNECTION_CLOSED){
						cmonLog.debugLog(className,"runOnce","","","unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					}
				} else{
					if(executor != null) {
						if(executor.isMonitorOver())
						{
							cmonLog.debugLog(className,"runOnce","","","unable to read heartbeat from ns, so closing monitor");
							closeMonitor();
							break;
						}
					}
				}
				cmonLog.debugLog(className,"runOnce","","","Thread sleeping for = "+ interval);
				Thread.sleep(interval);
			}
		} 
		catch (Exception e) 
		{
			cmonLog.stackTraceLog(className,"runOnce","","","exception ocuured:",e);
			// The reason is sent through showErrorAndExit before the finally block closes the
			// stream.
			showErrorAndExit("Exception - ", e);
		}
		finally
		{
			// Closing the stream ends the reader thread's read loop.
			if(inStream != null)
				inStream.close();
		}

	}

	/**
	 * Entry point for the server and executor modes. In server mode the output stream is built
	 * first, because parseOption may call usage, and usage writes through logEvent to outToClient.
	 */
	@Override
	public void startMonitor()
	{
		try
		{
			if(server != null) 
			{
		    cmonLog.debugLog(className,"startMonitor","","","Creating OutputStream Object and haveing clientSocket oUtput stream");
		    os = server.clientSocket.getOutputStream();

		    cmonLog.debugLog(className,"startMonitor","","","DataOutputStream Object outToclient.");
		    outToClient = new DataOutputStream(os);
		  }
		  else
		  {
		    // This branch dereferences executor, so at least one of server and executor must be
		    // non-null here.
		    cmonLog.debugLog(className,"startMonitor","","","Method called args = prgArgs (sent from MonitorExecutor.java)  ="+ 
		      executor.getMonParameters().cmdArgs);
		  }

			String args = null;
			if(executor != null)
				args = executor.getMonParameters().cmdArgs;
			else
				args = server.monParameters.cmdArgs;

			// cmonUtils splits the single argument string into an argv-style array, so Getopt can
			// parse it as if it came from the command line.
			String[] prgArgs = cmonUtils.convertStringTOStringArray(args);

			parseOption(prgArgs);

			// Header level only checks that the URL is reachable and reports that there are no
			// vectors. It never starts the polling loop.
			if(printLevel.equals("header"))
			{
				printVector();
				closeMonitor();
				return;
			}

			runOnce();
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className,"startMonitor","","","Exception - ", e);
			logEvent("Critical", "exception to start the mOnitor") ;
			closeMonitor();
		}
	}	

	/**
	 * Returns false when -t is missing or invalid, or when any exception occurs, such as a
	 * non-numeric -i. Other problems go through usage but can still return true when closeMonitor
	 * returns.
	 */
	private boolean parseOption(String[] argv)
	{
		cmonLog.debugLog(className,"parseOption","","","Method called.");

		try 
		{
			//Flags to check duplicate occurance
			boolean urlOptSet = false;
			boolean intervalOptSet = false;
			boolean vectorPrefixSet = false;
			boolean printLevelSet = false;
			boolean isFilterOptSet = false;
			boolean isNegativeFilteroptSet = false;
			int isArgumentProvided = 0;
			boolean isPasswordSet = false; 
			boolean isProxySet = false;
			boolean isProxyUserNameSet = false;
			boolean statsTypeSet = false; 

			// In the option string, a letter followed by ':' takes an argument. D and e are plain
			// flags.
			Getopt g = new Getopt(className, argv, "U:i:X:L:p:n:N:T:P:t:De");

			int  ch;
			String arg;

			while ((ch = g.getopt()) != -1)
			{
				switch(ch)
				{
				case 'U':
					arg = getAndCheckOptArg(urlOptSet, ch, g);
					urlOptSet = true;

					if(!arg.contains("delay="))// Add a delay if the URL has none
			        	arg += "?delay=4000"; // 4 sec delay
			        
			        baseURLPath = arg;

					cmonLog.debugLog(className,"parseOption","","","Setting the baseURLPath=" + baseURLPath);
					break;
				case 'i':
					arg = getAndCheckOptArg(intervalOptSet, ch, g);
					intervalOptSet = true;
					// The value is read as whole seconds. For example, "-i 5" gives 5 * 1000 =
					// 5000 ms between prints.
					interval = Long.parseLong(arg);
					interval = interval * 1000;
					cmonLog.debugLog(className,"parseOption","","","Setting the interval = "+ interval);
					break;
				case 'X':
					vecPrefix = getAndCheckOptArg(vectorPrefixSet, ch, g);
					cmonLog.debugLog(className,"parseOption","","","Setting the vectorPrefix = " + vecPrefix);
					// NOPREFIX in any letter case turns the prefix off, because printData skips an
					// empty prefix.
					if(vecPrefix.equalsIgnoreCase("NOPREFIX"))
					{
						vecPrefix = ""; //make it empty.
					}
					vectorPrefixSet = true;
					break;
				case 'L':
					// Only the exact value "header" changes behaviour, in startMonitor and main.
					// Any other value runs the normal loop.
					printLevel = getAndCheckOptArg(printLevelSet, ch, g);
					printLevelSet = true;
					break;
				case 'p':
					arg = getAndCheckOptArg(isFilterOptSet, ch, g);
					if (arg!=null && arg!=" " ) {
						isFilterOptionUsed = true;
					    // Comma-separated prefixes are added one by one. For example, "Get,Pool"
					    // adds "Get" and "Pool", each matched later as a start-of-name prefix.
					    String temp[]= arg.split(",");
					    for(int i=0;i<temp.length;i++){
					    	filteredList.add(temp[i]);
					    }
					}

					isFilterOptSet = true;
					break;
				case 'n':
					arg = getAndCheckOptArg(isNegativeFilteroptSet, ch, g);
					if (arg!=null && arg!=" " ) {
						isNegativeFilteroptionUsed = true;

						String temp[]= arg.split(",");
						for(int i=0;i<temp.length;i++){
							filteredList.add(temp[i]);
						}
					}
					isNegativeFilteroptSet = true;
					break;
					
				case 'e': 
				  isPasswordEncrypted = true;
          isArgumentProvided = 1;
          break;
					
				case 'D':
					// Turns debug logging on through the shared config, which is the same config
					// object cmonLog was built with.
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLog(className,"parseOption","","","Setting the debug on");
					break;

				case 'P':
					// Expected as "IP:Port" and split after the loop, once all options are known.
					proxyURL = getAndCheckOptArg(isProxySet, ch, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Given Hystrix server proxy URL is [ " + proxyURL + " ]");
					isProxySet = true;
					break;

				case 'N':
					proxyUserName = getAndCheckOptArg(isProxyUserNameSet, ch, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Given Hystrix server proxy user name [ " + proxyUserName + " ]");
					isProxyUserNameSet = true;
					break;

				case 'T':
					proxyPassword = getAndCheckOptArg(isPasswordSet, ch, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Given Hystrix server proxy Password [ **** ]");
					isPasswordSet = true;
					break;
				case 't':
					statsType = getAndCheckOptArg(statsTypeSet, ch, g);
					statsTypeSet = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument type= " + statsType);
					break;
				case '?':
					cmonLog.debugLog(className,"parseOption","","","Invalid option");
					usage("Invalid option -" + (char) g.getOptopt());
					break;
				}
			}

			if(!urlOptSet) usage("Mandatory option [-U <server Host:Port URL>] is missing");
			// Refused because both options fill the same filteredList and the two meanings cannot
			// be combined.
			if(isFilterOptSet && isNegativeFilteroptSet)  usage("Option [-n <Negative Filter > And -p <Positive Filter> ] can not be used at the same time ");

			if (isProxySet) 
			{
				// For example, "proxyhost:3128" gives proxyIP "proxyhost" and proxyPort 3128. A
				// non-numeric port goes to usage.
				String url[] = proxyURL.split(":");
				if (url.length<2)  usage("Proxy Url should contain Proxy IP and Port as = IP:Port");
				proxyIP = url[0];

				try 
				{ 
					proxyPort = Integer.parseInt(url[1]); 
				} catch (NumberFormatException e)
				{
					usage("proxy Port " + url[1] + " should be numeric and value should be less then 65535.");
				}
			}

			// If stats_type flag is not given with a monitor then close the Monitor
			if(!statsTypeSet) 
			{
				usage("Mandatory option -t [threadpool or command] is missing.");
				return false;
			}

			// If stats_type is not proper that is stats type should be command or threadpool then close the Monitor otherwise Continue
			else if(!statsType.equalsIgnoreCase(COMMAND_STATS) && !statsType.equalsIgnoreCase(THREAD_POOL_STATS)) 
			{
				usage("Incorrect Stats type = " + statsType + ". Stats type(-t) should be threadpool or command.");
				return false;
			}

			// If isProxySet flag is set and if isProxyUserNameSet and isPasswordSet flags are not set then close the Monitor
			if (isProxySet && (!isProxyUserNameSet || !isPasswordSet)) 
			{
				usage("Proxy Username [ -N <proxyUserName>] and Proxy Password [ -T <proxyPassword> ] are required for proxy connection.");
			}
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className,"parseOption","","","Exception",e);
			return false;
		}
		return true;
	}

	/**
	 * Matches by prefix, with the vector name and each filter entry trimmed first. For example,
	 * the entry "Get" matches "GetUser" and "GetOrder". An empty list matches nothing.
	 */
	private boolean isfilterListContainsVector(String vectorName) {

		cmonLog.debugLog(className,"isfilterListContainsVector","","","Method Called.");

		int flag=0;

		for(int i=0;i<filteredList.size();i++){

			if(vectorName.trim().startsWith(filteredList.get(i).toString().trim())){
				cmonLog.debugLog(className,"isfilterListContainsVector","","","found vector - "+ vectorName);
				flag=1; 
				break;
			}
		}     

		if(flag!=0) return true;
		else return false;
	}

	private void sendData(String dataToBeSent) throws Exception
	{
		cmonLog.debugLog(className,"sendData","","","Method Called.");
		// Each line is flushed at once in socket and stdout mode, so a reader at the other end
		// gets it without waiting for a buffer to fill.
		if(executor!=null){
			executor.sendOutput(dataToBeSent, true);
		}else{
			outToClient.writeBytes(dataToBeSent);
			outToClient.flush();
		}
	}

    /**
     * Used for header level. It connects once to prove that the URL answers with 200, closes that
     * stream without reading it, and sends a fixed no-vectors warning.
     */
    private void printVector()
  	{
        cmonLog.debugLog(className,"printVector","","","Method Called.");

        try 
        {
            InputStream inStream = null;
            inStream = getInputStreamForUrl(baseURLPath);

            if(inStream == null)
            {
                cmonLog.errorLog(className,"getInputStreamForUrl","","","Unable to establish connection= :"+ baseURLPath +"\n so monitor going to close...");
                closeMonitor();
                return;
            }

            inStream.close();
            sendData("Warning: No vectors.\n");
        } 
        catch (Exception e) 
        {
        	cmonLog.stackTraceLog(className,"printVector","","","Exception - ", e);
        	logEvent("Critical", "Not able to generate vector, please check the given url.") ;
        } 
  	}

	/**
	 * Ends the monitor according to the mode. The server and executor calls return to the caller,
	 * but the main-mode branch exits the JVM with status 0, so nothing after it runs.
	 */
	private void closeMonitor()
  {
    if (server != null) 
    {
        cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
        server.endMonitorThread(strTestRun);
    }
    else if(executor != null)
    {
    	cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
		executor.endMonitorThread();
    }
    else
    {
      cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
      System.exit(0);
    }
  }

	/**
	 * Standalone run: output goes to standard output through outToClient, and the raw command-line
	 * arguments are parsed directly.
	 */
	public static void main(String[] args)
	{	
		cm_hystrix_stats lcm_hystrix_stats = new cm_hystrix_stats();
		lcm_hystrix_stats.bolRunningAsThread = false;

		lcm_hystrix_stats.os = System.out; 
		lcm_hystrix_stats.outToClient = new DataOutputStream(lcm_hystrix_stats.os);
		lcm_hystrix_stats.parseOption(args);


		// In main mode closeMonitor exits the JVM, so runOnce below is reached only when the level
		// is not "header".
		if(lcm_hystrix_stats.printLevel.equals("header"))
		{
			lcm_hystrix_stats.printVector();
			lcm_hystrix_stats.closeMonitor();

		}

		try {
			lcm_hystrix_stats.runOnce();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
