import gnu.getopt.Getopt;

import java.io.DataOutputStream;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 *	Common logging, option parsing and output handling for monitors.
 */
public abstract class cm_generic_monitor
{
	String className			= "cm_generic_monitor" ; 
	CmonLog	cmonLog				= null;	// creating the cmonLog object to write the log
	CmonConfig	cmonConfig		= null;	// creating the cmonConfig object to pass it to the cmonLog
	long partitionID			= 0;
	String strTestRun 			= "NA";
	Server server				= null;
	String strVectorSeparator	= "_";
	String strVectorName		= "NA";
	String logfileNameExtn 		= ".log";
	CmonUtils cmonUtils			= null;
	long interval				= 10000;					//Contains the metrics collection interval
	boolean isFromMain			= false;
	int maxRetryConnection		= 60;    
	int currRetry				= 0;    
	public String separator		= " ";
	DataOutputStream outToClient= null;
	String   vectorPrefix ;
	String printLevel 			= "data";
	String debugLogfileName		= "cm_generic_monitor_debug";
	String errorLogfileName		= "cm_generic_monitor_error";
	MonitorExecutor executor 	= null; 


	/**
	 * This method generates the debug(or error) log file name with the kywords TestRun, vectorName and partitionID
	 */
	private String getlogFileNameFormat(String strTestRun, String strVectorName, long partitionID, String strlogtype )	
	{
		// The name fields themselves are extended, so calling this twice for the same type appends
		// the suffixes again.
		if(!strTestRun.equals("NA")) {
			if(strlogtype.equals("debug"))
				debugLogfileName = debugLogfileName + "_" + strTestRun;
			else
				errorLogfileName = errorLogfileName + "_" + strTestRun;
		}
		if(!strVectorName.equals("NA")) {
			if(strlogtype.equals("debug"))
				debugLogfileName = debugLogfileName + "_" + strVectorName;
			else
				errorLogfileName = errorLogfileName + "_" + strVectorName;
		}
		// Partition 0 adds no suffix. For example, test run "1234", vector "a_b" and partition 3
		// give "cm_generic_monitor_debug_1234_a_b_3.log".
		if(partitionID > 0) {
			if(strlogtype.equals("debug"))
				debugLogfileName = debugLogfileName + "_" + String.valueOf(partitionID);
			else
				errorLogfileName = errorLogfileName + "_" + String.valueOf(partitionID);
		}
		if(strlogtype.equals("debug"))
			return(debugLogfileName + logfileNameExtn);
		else
			return(errorLogfileName + logfileNameExtn);
	}
	
	
	
	/**
	 * Sends data to the executor or to the client stream.
	 * @param data
	 * @throws Exception
	 */
	protected void sendData(String data) throws Exception{
		cmonLog.debugLog(className, "sendData", "", "","Method Called.");
		// The executor takes priority. Without one, outToClient must have been set or this throws.
		if(executor != null) {
			executor.sendOutput(data, true);
		} else {
			outToClient.writeBytes(data);
			outToClient.flush();
		}
	}
	
	public abstract void runOnce();

	/**
	 * This method will read configuration params from monParameters objects.
	 * @param parameters
	 */
	public void configureLogsAndParam(MonParameters parameters) {
		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		partitionID = Utils.getPartitionID(parameters);
		strTestRun = Utils.getTestRun(parameters);
		strVectorSeparator = Utils.getVectorSeperator(parameters);
		strVectorName = Utils.getVectorName(parameters);
		interval  = Utils.getDefaultInterval(parameters);

		// The characters '/', '>' and '@' in the vector name become '_' before the name is used in
		// log file names.
		strVectorName = strVectorName.replace("/","_").replace(">","_").replace("@","_");
		cmonLog = new CmonLog(getlogFileNameFormat(strTestRun, strVectorName, partitionID,"debug"), 
				getlogFileNameFormat(strTestRun, strVectorName, partitionID,"error"), cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
	}

	public abstract boolean parseOption(String[] argv);
	
	public abstract void usage(String message);

	protected String getAndCheckOptArg(boolean alreadySet, int opt, Getopt getopt) {

		String 	optarg = null;

		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + opt);
		if (alreadySet) {
			usage("Duplicate " + (char)opt + " option.");
		}
		optarg = getopt.getOptarg();
		// An argument starting with "-" is refused, so another option cannot be taken as this
		// one's value.
		if ((optarg == null) || (optarg.startsWith("-"))) {
			usage("Invalid option argument - " + optarg + ", for option " + opt);
		}
		cmonLog.debugLog(className,"getAndCheckOptArg", "", "", "Argument for option " + opt + " is " + (opt == 'P' ? "****" : optarg));
		return optarg;        
	} 



	/**
	 * This method is used for writting the log for the monitor
	 * @param severity severity (INFO, CRITICAL, MAJOR, MINOR)
	 * @param message message to write into the log 
	 */
	protected void logEvent(String severity, String message) {
		// The message is also always written to the local error log, whichever output path is
		// taken.
		if(executor != null) {
			executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, severity, message), true);
		} else {
			cmonUtils.ns_log_event(outToClient, cmonLog, severity, message);
		}
		cmonLog.errorLog(className, "logEvent", "", "", message);
	}  

	
	/**
	 * Method to close the java monitor process
	 */
	protected void closeMonitor() {
		cmonLog.debugLogAlways(className, "closeMonitor", "", "", "method called");
		// When not started from main and neither server nor executor is set, this only logs.
		if (!isFromMain) {
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			if (server != null) {
				cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
				server.endMonitorThread(strTestRun);
			} else if (executor != null){
				cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
				executor.endMonitorThread();
			}
		} else {
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
			System.exit(0);
		}
	}
}
