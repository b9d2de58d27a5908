/*
 * Follows a growing request log and reports statistics on it at a fixed interval, either on its
 * own through main or under a Server or MonitorExecutor through startMonitor. Options are parsed
 * first, then runOnce finds the file and starts reading at its current end. After that it loops:
 * sleep for one interval, reset the counters, read the lines added since the stored byte offset,
 * and print one line of figures. A line counts as a success when its configured field is exactly
 * OK, and its time field is divided by 1000 and added to the sum, minimum and maximum. The offset
 * carries over between intervals, while the counters cover only one interval.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Date;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class cm_ais_svc_time implements Monitor
{
	private String className = "cm_ais_svc_time";
	private String strTestRun = "NA" ;
	private String strVectorName = "NA" ;
	private String debugLogfileName = "cm_ais_svc_time_debug";
	private String errorLogfileName = "cm_ais_svc_time_error";
	private String logfileNameExtn = ".log";
	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;
	private String cmdName = "";
	private String logFileName = "";
	/**
	 * Milliseconds. setInitialConfig replaces this with Utils.getDefaultInterval, and -i can
	 * replace it again. The value is both the sleep length and the divisor of the request rate.
	 */
	private double interval = 10000.0; //In ms
	/**
	 * Byte position where the next read starts. It persists across intervals and only moves past
	 * lines that end in a line terminator.
	 */
	private long offSet = 0; //In bytes
	private final double CONVERTER_UNIT_MICRO_TO_MILLI = 1000.00;
	private double totalSVCTime = 0.0;	//In ms
	private double avgSVCTime = 0.0;    //In ms
	private double minSVCTime = 0.0;	//In ms
	private double maxSVCTime = 0.0;	//In ms
	private double successCount = 0.0;
	private double failureCount = 0.0;
	private double requestCount = 0.0;
	private double requestPerSec = 0.0;	
	/**
	 * timeField is the 1-based field number and timeIndex is its 0-based position, so the defaults
	 * 4 and 3 point at the same field.
	 */
	private int timeField = 4;
	private int timeIndex = 3;
	/**
	 * Already 0-based, so the default 5 means the sixth field. The -O value is given 1-based and
	 * has 1 subtracted.
	 */
	private int indexOfOK = 5;
	/**
	 * Either space or tab, compared without regard to case.
	 */
	private String delimeterSeparator = "space" ;
	private long partitionID = 0;
	MonitorExecutor executor = null;
	/**
	 * Which of server or executor is set decides where startMonitor takes its arguments from. It
	 * also decides where logEvent sends events.
	 */
	private Server server = null;
	private DataOutputStream outToClient = null; 
	
	/**
	 * Builds the debug and error log names before creating cmonLog, so the names cannot change
	 * afterwards. For example, test run 5, partition 2 and no vector give
	 * cm_ais_svc_time_debug_5_2.log. When both a test run and a vector are set, both suffixes are
	 * appended in that order.
	 */
	private void setInitialConfig(MonParameters monParam)
	{	
		cmonConfig = new CmonConfig();
		this.cmonConfig.addConfigParam ("logFilePath","logs");

		strTestRun = Utils.getTestRun(monParam) ;
		this.strVectorName = Utils.getVectorName(monParam) ;
		this.partitionID= Utils.getPartitionID(monParam) ;

		if(!strTestRun.equals("NA"))
		{  
		    if(this.partitionID > 0 )
		    {
				debugLogfileName += "_" + strTestRun+"_"+this.partitionID ;
				errorLogfileName += "_" + strTestRun+"_"+this.partitionID ; 
			}
			else
			{
				debugLogfileName += "_" + strTestRun;
				errorLogfileName += "_" + strTestRun;  
			}
		}
		if(!( this.strVectorName.equals("NA") )) 
		{
		  if(this.partitionID > 0 ) 
		  {
			debugLogfileName += "_" + strVectorName+"_"+this.partitionID;
			errorLogfileName += "_" + strVectorName+"_"+this.partitionID; 
		  }
		  else
		  
		  {
			debugLogfileName += "_" + strVectorName; 
			errorLogfileName += "_" + strVectorName; 
		  }	
		
		}
		cmonLog = new CmonLog(this.debugLogfileName + this.logfileNameExtn, this.errorLogfileName + this.logfileNameExtn,this.cmonConfig);
		cmonUtils = new CmonUtils(this.cmonConfig,this.cmonLog,this.className);
		// This default is set here, before parseOption runs, so an -i option still wins over it.
		this.interval = Utils.getDefaultInterval(monParam);
		

	}
	/**
	 * Used by main. It passes null parameters into setInitialConfig.
	 */
	public cm_ais_svc_time()
	{
		this.setInitialConfig(null);		


	}
	public cm_ais_svc_time(Server server)
	{
		this.server = server ;
		setInitialConfig(server.monParameters);
	}
	public cm_ais_svc_time(MonitorExecutor executor)
	{
		this.executor = executor; 
		setInitialConfig(executor.getMonParameters());
	}
	private void usage(String err)
	{
		System.out.println("Error: " + err);
		// Printed before exiting with status -1.
		System.out.println("Error: Usage - " + this.className + " <-c Command Name or -f Log Filename> [-t timefield (the time coming inside the dataline starting from count 1 default = 4)][-O indexof OK occuring inside the dataLine (start count from 1 for fields of dataLIne , default is 6, Note:Use upper case letter for -O option][-s delimeterSeparator tab or space default is space][-i Interval in milli-seconds or seconds ] [-D - to enable debug log]");
		cmonUtils.exitMonitor(-1);
	}
	/**
	 * Rejects a second use of the same option through flag. It also rejects an argument that is
	 * missing or starts with a dash, so negative numbers cannot be passed. opt is an int, so
	 * messages show the character code, such as 99 for c.
	 */
	private String getAndCheckOptArg (boolean flag, int opt,Getopt g) 	{
		
		this.cmonLog.debugLog(className,"getAndCheckOptArg","","","Method called. opt = " + opt);

		if (flag) 	 usage ("Duplicate " + opt + " option.");

		String optarg = g.getOptarg();
		if (optarg == null || optarg.startsWith("-")) 
			usage ("Invalid option argument - " + optarg + ", for option " + opt );

		this.cmonLog.debugLog(className,"getAndCheckOptArg","","","Argument for option " + opt + " is " + optarg);

		return optarg;
	}

	/**
	 * D takes no argument and every other option takes one. Exactly one of -c and -f must be
	 * given. A non-numeric -t or -O throws from parseInt, and the catch below routes that to
	 * usage.
	 */
	private boolean parseOption(String[] args)
	{
		this.cmonLog.debugLog(className,"parseOption","","","Method called.");
		try {
			boolean cmdSet = false;
			boolean logfileSet = false;
			boolean intervalSet = false;
			boolean timeFieldSet = false;
			boolean delimeterSeparatorSet = false;
			boolean indexOfOkSet = false;
			Getopt g = new Getopt(this.className, args, "c:f:t:s:O:i:D");
			int c;
			String optarg;
			while ((c = g.getopt()) != -1) {
				switch(c) {
					case 'c':
						this.cmdName = getAndCheckOptArg(cmdSet, c, g);
						cmdSet = true;
						break;
					case 'f':
						// The stored name is whatever ValidateFileExistance returns for the given
						// argument.
						this.logFileName = 	this.cmonUtils.ValidateFileExistance(getAndCheckOptArg(logfileSet, c, g));
						logfileSet = true;
						break;
					case 'i':
						optarg = getAndCheckOptArg(intervalSet, c, g);
						intervalSet = true;
						this.interval = this.cmonUtils.ValidateInterval(optarg);
						break;
					case 't':
						this.timeField=Integer.parseInt(getAndCheckOptArg(timeFieldSet, c, g));
						timeFieldSet = true;
						// For example, -t 4 gives timeIndex 3.
						this.timeIndex = this.timeField - 1; //Converting to index. So starting Index would be = 0
						break;
					case 'O':
						this.indexOfOK=Integer.parseInt(getAndCheckOptArg(indexOfOkSet, c, g));
						indexOfOkSet = true;
						this.indexOfOK = this.indexOfOK - 1; //Converting to index. So starting Index would be = 0
						break;
					case 's':
						this.delimeterSeparator = getAndCheckOptArg(delimeterSeparatorSet, c, g);
						delimeterSeparatorSet = true;
						if (!(this.cmonUtils.ValidateSeparator(this.delimeterSeparator))) usage ("UnSupported delimeter SeparatorSpecified By User  -> " + this.delimeterSeparator + " :- Please choose -s tab or -s space in either Upper or Lower case.");
						
						break;
					case 'D':
					// Added to the same config object that cmonLog and cmonUtils were constructed
					// with.
					this.cmonConfig.addConfigParam("debugFlag","on");
					this.cmonLog.debugLog(className,"parseOption","","","Setting the debug on");
		 			break;

		 			case '?':
						this.cmonLog.debugLog(className,"parseOption","","","Invalid option");
						usage("Invalid option " + c + " option."); 
					break;
				}
			}
	     	// Checked after the loop, because the options may appear in any order.
	     	if (!cmdSet && !logfileSet) 	usage("Mandatory option [-c] or [-f] is missing");
			if (cmdSet && logfileSet) 	usage("Use either option [-c] or [-f]");
			
	   		return true;
		}
	   	catch(Exception e) 
		{
					this.cmonLog.stackTraceLog(className,"parseOption","","","Exception",e);
					usage("Invalid option argument - " + e.getMessage());
					return false;
	   	}



	}
	/**
	 * Logs any exception and message, prints the message and exits with status 1.
	 */
	private void showErrorAndExit (String err ,Exception e)	{
		
		this.cmonLog.debugLog(className,"showErrorAndExit","","","Method called. err = " + err + ", Exception = " + e);

		if (e != null)  this.cmonLog.stackTraceLog (className, "showErrorAndExit","","","Exception - ", e);

		if (err != null) this.cmonLog.errorLog (className, "showErrorAndExit","","","Error: " + err);

		System.out.println("Error: " + err);

		cmonUtils.exitMonitor(1);
	}
	/**
	 * With -c, the file name comes from the command lookup, and a null result exits. If the file
	 * already exists, the offset is set to its length so old content is skipped. If it does not
	 * exist yet, the offset stays 0, so the whole file is read once it appears.
	 */
	private void getLogFileNameByCmdAndSetOffSet() 
	{
		this.cmonLog.debugLog(className,"getLogFileNameByCmdAndSetOffSet","","","Method called.");

		// If command is used instead of logfilename
		if (!this.cmdName.equals("")) {

			this.logFileName = this.cmonUtils.getFileNameByCommand (this.cmdName);

			if (this.logFileName == null) showErrorAndExit ("Error in getting file name by command", null);
		}

		File fp = new File(this.logFileName);

		if (fp.exists())
		{	
			// The first time we process the file, we set the offSet to the length of the file, so that we don't process
			// the complete file. Later reads continue from the offSet stored by the last read.

			{
				this.offSet = fp.length();
				this.cmonLog.debugLog(className,"getLogFileNameByCmdAndSetOffSet","","","Process file first time, set the offSet equals to file length. offSet = " + this.offSet);
			}
		}
	

	}

	/**
	 * The minimum starts at Double.MAX_VALUE so the first positive time replaces it. Called at the
	 * start of every interval, which makes all figures per interval.
	 */
	private void initDataValue() {

		this.cmonLog.debugLog(className,"initDataValue","","","Method called.");


		this.totalSVCTime = 0.0;
		this.avgSVCTime = 0.0;
		this.successCount = 0.0;
		this.failureCount = 0.0;
		this.minSVCTime = Double.MAX_VALUE;
		this.maxSVCTime = 0.0;
		this.requestCount = 0.0;
		this.requestPerSec = 0.0;
	}	
	
	/**
	 * Sends the event through the executor when one is set, otherwise to outToClient. It is always
	 * written to the error log as well.
	 */
	private void logEvent(String level, String msg) {
		if (this.executor != null){
			executor.sendOutput(this.cmonUtils.get_ns_log_event(this.cmonLog, level,msg), true);
		}else{
			this.cmonUtils.ns_log_event(this.outToClient, this.cmonLog, level,msg);
		}
		this.cmonLog.errorLog(className,"logEvent","","",msg);

			
	}
	
	/**
	 * Reads from offSet to the last complete line and fills the per-interval counters. A missing
	 * file leaves every figure at zero.
	 */
	private void getAndSetCurData() {

		this.cmonLog.debugLog(className,"getAndSetCurData","","","Method called. log file name = " + this.logFileName);		

		RandomAccessFile rdOnly = null;
		try {
			File f = new File(this.logFileName);
			if(!f.exists()) 
			{
				this.cmonLog.debugLog(className,"getAndSetCurData","","","Log file not present. logFileName = " + this.logFileName);		

				this.cmonLog.errorLog(className,"getAndSetCurData","","","Log file not present. logFileName = " + this.logFileName);		

				this.minSVCTime = 0.0;
				return;
			}
			rdOnly = new RandomAccessFile(this.logFileName, "r");

			//check file is truncated or not.
			if(rdOnly.length() < this.offSet) {

				this.cmonLog.debugLog(className,"getAndSetCurData","","","File is truncated, set the offSet to 0");	
				this.offSet = 0;
			}
			
			//Use offSet & read from there.
			rdOnly.seek(this.offSet);

			this.cmonLog.debugLog(className,"getAndSetCurData","","","Seek the file to = " + this.offSet);		

			String line;
			// Start of the line being read. It is kept so a partial last line can be unread.
			long lineStart = this.offSet;
	
			String []privLine = null;
			String space1=" ";
			String Tab="\t";
			String delemt="tab";
			String space="space";
			Date d = new Date();
			while((line = rdOnly.readLine()) != null) 
			{
				// A last line without its line end is still being written; leave it for the next interval.
				long lineEnd = rdOnly.getFilePointer();
				// readLine has already consumed the terminator if there was one, so the byte just
				// before the pointer shows whether the line was complete.
				rdOnly.seek(lineEnd - 1);
				int lastByte = rdOnly.read();
				if (lastByte != '\n' && lastByte != '\r') {
					// Going back to the line start makes the offset saved after the loop point at
					// this partial line, so it is read whole next interval.
					rdOnly.seek(lineStart);
					break;
				}
				lineStart = lineEnd;
				this.cmonLog.debugLog(className,"getAndSetCurData","","","Going to process data line = " + line);		

		    	// Parsing the line and get the token.
				if (this.delimeterSeparator.equalsIgnoreCase (space)) {
					// Splits on every single space, so two spaces in a row produce an empty field
					// that shifts later field positions.
					privLine = line.split(space1);
				}	
				else if (this.delimeterSeparator.equalsIgnoreCase (delemt)) {
					privLine = line.split(Tab);
				}
				// With indexOfOK 5, a line needs at least six fields. A shorter line raises a
				// Critical event and counts as neither success nor failure.
				if(privLine.length < (this.indexOfOK + 1 ))
				{
					logEvent ("Critical","Ignoring this Line because of index of " + "OK given by user,is larger than number of fields of current dataLine = [" + line + " ]");
					continue;
				}
	
				double svctiminsvc=0.0;
		
				// Check whether the field contains only OK as a value or not.
				
		    	if(privLine[this.indexOfOK].trim().equals ("OK")) 
				{ 
	    		//If SVC Time is present increment successCount var.

	    			this.cmonLog.debugLog(className,"getAndSetCurData","","","Got Success code(OK), so incrementing by 1 to the success count and time field will fetch the time .");		

    				try {
						// A time field beyond the end of the line throws here, and the line is
						// skipped uncounted. A non-numeric time does not throw, because
						// calcSVCTimeData returns 0. Such a line counts as a success that adds
						// nothing to the sum, the minimum or the maximum.
						svctiminsvc = calcSVCTimeData (privLine[this.timeIndex]);
	    	    		this.totalSVCTime  += svctiminsvc;
					}catch(Exception e) 
					{
						this.cmonLog.errorLog(className,"getAndSetCurData","","","Error occurs while parsing data line = " + line);		
						continue;
					}
    	    		this.successCount ++;

					// Handle for Min max value of SVC Time, 
					this.getAndSetSVCTimeMinMaxData (svctiminsvc);
					this.cmonLog.debugLog(className,"getAndSetCurData","","","Got Success code(OK), so incrementing by 1");		

				}
				else {
					this.failureCount ++;
					// Passing 0 never changes the minimum or maximum, because of the
					// positive-value guard there.
					this.getAndSetSVCTimeMinMaxData(0.0);
					this.cmonLog.debugLog(className,"getAndSetCurData","","","Success code not found so increminting failure count.");		

				}
			}

			long elapsedMillis=(new Date().getTime())-d.getTime();

			this.cmonLog.debugLog(className,"getAndSetCurData","","","Total processing time (in millis) = " + elapsedMillis);		

			//Update offSet
			this.offSet = rdOnly.getFilePointer();
			rdOnly.close();
			this.cmonLog.debugLog(className,"getAndSetCurData","","","Set the file-pointer offset to = " + this.offSet);		
	
			// The average is over successes only: a 30 ms sum over 3 successes gives 10. The rate
			// uses all lines: 50 lines in a 10000 ms interval give 5 per second.
			this.requestCount = (this.successCount + this.failureCount);
			
			if(this.requestCount > 0)
			{	
				if(this.successCount > 0)
	    			this.avgSVCTime = this.totalSVCTime / this.successCount ;
	    		this.requestPerSec = (this.requestCount * 1000 / this.interval);
			}
			else
			{
				minSVCTime=0.0;
			}
			// The minimum can still be MAX_VALUE when there were requests but no positive times,
			// so it is reported as 0.
			if (minSVCTime == Double.MAX_VALUE)
					minSVCTime=0.0;

			this.cmonLog.debugLog(className,"getAndSetCurData","","","Request Count = " + this.requestCount + ", Success count = " + this.successCount + ", Failure count = " + this.failureCount + ", Request PerSec = " + this.requestPerSec + ", Total SVCTime in millis = " + this.totalSVCTime + ", Average SVCTime in millis = " + this.avgSVCTime + ", Min SVC Time in millis = " + this.minSVCTime + ", Max SVC Time in millis = " + this.maxSVCTime);		

		}
		catch (Exception e) {
			this.cmonLog.stackTraceLog (className, "getAndSetCurData","","","Exception - ", e);
			// The offset is not advanced, so the same lines are read again next interval.
			this.initDataValue();
			this.minSVCTime = 0.0;
		}
		finally {
			if (rdOnly != null) {
				try {
					rdOnly.close();
				} catch (Exception ce) {
					this.cmonLog.stackTraceLog (className, "getAndSetCurData","","","Exception - ", ce);
				}
			}
		}
	}
	/**
	 * Only strictly positive times can become the minimum or maximum.
	 */
	private void getAndSetSVCTimeMinMaxData (double svctiminsvc) {

		try {

			if (this.minSVCTime > svctiminsvc && svctiminsvc > 0) this.minSVCTime = svctiminsvc;
			//Max SVC Request would be most time consuming request.,
			if (this.maxSVCTime < svctiminsvc && svctiminsvc > 0)
				this.maxSVCTime = svctiminsvc;
		}
		catch (Exception e) {
			this.cmonLog.stackTraceLog (className,"getAndSetSVCTimeMinMaxData","","","Exception - ", e);
		}


	}
	/**
	 * Divides the parsed value by 1000, so 2500 gives 2.5. Any parse failure is logged and yields
	 * 0.
	 */
	private double calcSVCTimeData (String SVCTimeData) {

		this.cmonLog.debugLog(className,"calcSVCTimeData","","","Method called. SVC Time data = " + SVCTimeData);		

		try {

			double svctiminsvc=0.0;
			//convert micro to millisecond, Divide by 1000.0.
			double micro = Double.parseDouble(SVCTimeData);
			svctiminsvc = micro / this.CONVERTER_UNIT_MICRO_TO_MILLI;

			this.cmonLog.debugLog(className,"calcSVCTimeData","","","SVC time data (in micro seconds) = " + micro + ", In milli secs = " + svctiminsvc);		

			return svctiminsvc;
		}
		catch (Exception e) {
			this.cmonLog.stackTraceLog (className,"calcSVCTimeData","","","Exception - ", e);
		}
		return 0;

	}

	private void printResult() {	

		this.cmonLog.debugLog(className,"printResult","","","Method called.");		

		if (this.minSVCTime == Double.MAX_VALUE)
			this.minSVCTime = 0.0;

		this.cmonLog.debugLog(className,"printResult","","","Results are - \nNumber of requests/second = " + this.fmtDouble(this.requestPerSec) + "\nAverage service time (Millis) = " + this.fmtDouble(this.avgSVCTime) + "  min = " + this.fmtDouble(this.minSVCTime)+  "  max = " + this.fmtDouble(this.maxSVCTime) + "  count = " + this.fmtDouble(this.requestCount) + "\nSuccess Count = " + this.fmtDouble(this.successCount) + "\nFailure Count = " + this.fmtDouble(this.failureCount));		

		// Prints nine values separated by spaces: rate, average, minimum, maximum, request count,
		// minimum again, maximum again, success count and failure count.
		System.out.println(
		   this.fmtDouble(this.requestPerSec) + " " + this.fmtDouble(this.avgSVCTime) + " " + this.fmtDouble(this.minSVCTime) + " " +
		   this.fmtDouble(this.maxSVCTime) + " " + this.fmtDouble(this.requestCount) + " " + this.fmtDouble(this.minSVCTime) + " "+
		   this.fmtDouble(this.maxSVCTime) + " " + this.fmtDouble(this.successCount) + " " + this.fmtDouble(this.failureCount));				
		
		System.out.flush();
	}
	/**
	 * Prints up to three decimals, with trailing zeros dropped, every integer digit kept and a dot
	 * as separator. So 10.0 gives 10, 1234.5 gives 1234.5, and 3.14159 gives 3.142.
	 */
	public String fmtDouble(double d){
		String str="###.###" ;
		DecimalFormat twoDForm = new DecimalFormat(str, DecimalFormatSymbols.getInstance(Locale.US));
		return twoDForm.format(d);
    }
	/**
	 * Checks for test end before each sleep and exits with status 0 when isTestOver returns 1. The
	 * first figures appear only after one full interval. Any exception ends the monitor through
	 * showErrorAndExit.
	 */
	private void runOnce() {	

		this.cmonLog.debugLog(className,"runOnce","","","Method called.");		

		try {

			getLogFileNameByCmdAndSetOffSet();
			
			while (true) 
			{
				//exit if test is over
				int isTestOver=this.cmonUtils.isTestOver(this.strTestRun , this.partitionID);
				if(isTestOver == 1)
				{
					this.cmonLog.debugLog(className,"runOnce","","","Test is over = " + strTestRun);		

					cmonUtils.exitMonitor(0);
				}

				this.cmonLog.debugLog(className,"runOnce","","","Thread sleeping for = " + (this.interval/ 1000) + " seconds");		

				Thread.sleep ((long)interval);
				
				//Init some cummulative var.
				this.initDataValue();

				// get and set aggregate data...
				this.getAndSetCurData();
				//Print the Result.
				this.printResult();
			} 
		}
		catch (Exception e) {
			showErrorAndExit ("Exception - ", e);
		}
	}
	public static void main(String []args)
	{
		// parseOption must come first, because runOnce relies on the file name or command, the
		// interval and the field settings it sets.
		cm_ais_svc_time cm_node = new cm_ais_svc_time();	
		cm_node.parseOption(args);
		cm_node.runOnce();
	}
	@Override
	public void startMonitor(){

		// Arguments come from the server's parameters when a server was given, otherwise from the
		// executor's. They are then parsed and run exactly as in main.
		String cmdArg=null;
		if(this.server !=null)
		{

			cmdArg = this.server.monParameters.cmdArgs;

		}
		else
		{
			this.cmonLog.debugLog(className,"startMonitor","","","Method called from MonitorExecutor  =" + this.executor.getMonParameters().cmdArgs);		
			cmdArg = this.executor.getMonParameters().cmdArgs;
		}

		String[] args = this.cmonUtils.convertStringTOStringArray(cmdArg);
		
		parseOption(args);
		runOnce();	
	}


}
