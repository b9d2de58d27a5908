/*
 * A command-line monitor finds a garbage-collection log, either from the -f path or by running the
 * -c command, and reads it each interval into two arrays of 43 GCData counters. Each read that
 * returns true is printed as one space-separated line. main must call parseOption, setObject and
 * runOnce in that order, because runOnce calls init on every array element that setObject creates.
 * Read progress lives in a StatusOfFile object whose file name is updated and offset reset to zero
 * when the resolved log name changes. The constructor reads test run, vector name, partition and
 * frequency from system properties, and the loop exits the process once cmonUtils reports the test
 * over.
 */
import gnu.getopt.Getopt;

import java.io.File;
import java.util.Arrays;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class cm_java_gc_azul {
	private String className = "cm_java_gc_azul";
	private String cmdName = "";
	private String field = "";
	private int hedNum = 0;
	private String strDataType = "NA";
	private String strCalculateBy = "NA";
	private String filePath = "";
	private String fileName = "";
	private String delimit = " ";
	/**
	 * Sizes both GCData arrays in setObject, so they always have the same length; runOnce relies
	 * on this when it indexes the old-gen array with the new-gen length.
	 */
	private int reqd_Field_Num = 43;
	/**
	 * Set three times: this default, then getDefaultInterval in the constructor, then -i in
	 * parseOption, which runs later and so wins.
	 */
	long interval = 10000;
	
	CmonConfig cmonConfig;	
	CmonLog cmonLog;
	CmonUtils cmonUtils;
	/**
	 * The field shares its type's name; getCurData points it at the same object as
	 * prevStatusOfFile, so after a read both names refer to one status object.
	 */
	StatusOfFile StatusOfFile , prevStatusOfFile;

	GCData[] arrGCDataNewGen;  
	GCData[] arrGCDataOldGen;  
	
	
	private String logFileName = "";
	
	private String strTestRun = "NA";
	private String strVectorName = "NA";
	private String debugLogfileName = "cm_java_gc_Azul_debug";
	private String errorLogfileName = "cm_java_gc_Azul_error";

	private String logfileNameExtn = ".log";
	
	/**
	 * A value above zero adds a suffix to the log name and is also passed to isTestOver.
	 */
	private long partitionID=0;
	private String lastFileName="";
	
	// ---------------------------------------------------------------------------
	// Constructor : sets up config, logging and the default interval
	// ---------------------------------------------------------------------------
	public cm_java_gc_azul() {
		// The config must exist before the log, because genCmonLog takes it as an argument.
		cmonConfig = new CmonConfig();	
		cmonConfig.addConfigParam("logFilePath","logs");
	
		// Test run and vector name are read before the log is built because they form its name;
		// getDefaultInterval runs last because it writes to cmonLog.
		strTestRun = getTestRun();
		strVectorName = getVectorName();
		partitionID = getPartitionID();

		// For example, MON_TEST_RUN=1234 and MON_PARTITION_IDX=2 give the run name "1234_2";
		// partition 0 leaves "1234".
		if (partitionID > 0 )
			cmonLog = CmonUtils.genCmonLog(className, strTestRun+"_"+ partitionID,strVectorName,cmonConfig);
		else
			cmonLog = CmonUtils.genCmonLog(className, strTestRun,strVectorName,cmonConfig);
		
		cmonUtils = new CmonUtils(cmonConfig,cmonLog, className);
		cmonLog.debugLog(className,"Constructor", "", "", "TestRun= " + strTestRun+" VectorName"+strVectorName);
	
		interval = getDefaultInterval();
	}
	
	/**
	 * Falls back to 10000 ms when MON_FREQUENCY is absent, not an integer, or not positive: "abc",
	 * "0" and "-5" all give 10000, while "5000" gives 5000.
	 */
	private int getDefaultInterval()
	{
		cmonLog.debugLog(className, "getDefaultInterval", "","","Method Starts.");
		int sampleInterval = 10000;
		if (System.getProperty("MON_FREQUENCY") != null) {
			String strInterval = System.getProperty("MON_FREQUENCY");
			try
			{
				sampleInterval = Integer.parseInt(strInterval);
			}
			catch (Exception ex)
			{
				cmonLog.errorLog(className, "getDefaultInterval", "","","Error in getting sample interval 10000");
			}	
		}
		
		if (sampleInterval <=0)
			sampleInterval = 10000;
		
		cmonLog.debugLog(className, "getDefaultInterval", "","", "Default interval= " + sampleInterval);
		return sampleInterval;
	}
	
	public String getTestRun() {
			// Without the property the current field value, "NA" by default, is returned
			// unchanged.
			if (System.getProperty("MON_TEST_RUN") != null)
				strTestRun = System.getProperty("MON_TEST_RUN");
	
			return strTestRun;
	}
	
	private long getPartitionID()
	{
	  long definedPartition = 0;
	  if (System.getProperty("MON_PARTITION_IDX") != null) {

			  try {
				  // A value that is not a number becomes 0, which the constructor treats as "no
				  // partition".
				  definedPartition = Long.parseLong(System.getProperty("MON_PARTITION_IDX"));
			  	}
			  catch(Exception e)
			  {
				  definedPartition=0;
			  } 
		  }
	  
	  return definedPartition ;
	}

	public String getVectorName() {
		if (System.getProperty("VECTOR_NAME") != null)
			strVectorName = System.getProperty("VECTOR_NAME");

		return strVectorName;
	}
	
	// Method to decide the log file name by running the command given with -c.
	private void getLogFileName(){
		cmonLog.debugLog(className,"getLogFileName", "","","Method called.");
		// Only the -c path re-resolves the name, so the command can report a rotated file each
		// cycle; with -f, logFileName keeps the value parseOption decoded. A null or empty command
		// result ends the process.
		if(!cmdName.equals("")){
			
			cmonLog.debugLog(className, "getLogFileName", "","","[-c] option is given. Executing the command to get file name. command = "+cmdName);
			logFileName = cmonUtils.getFileNameByCommand(cmdName);
			if(logFileName==null||logFileName.equals("")){
				cmonUtils.showErrorAndExit("Error in getting file name by command",null);
			}
		}
		cmonLog.debugLog(className, "getLogFileName", "","","Log file = "+ logFileName);
	}
	
	// Method to get last data from file saved by previous execution of Monitor.
	private void getPrevData(){
		cmonLog.debugLog(className, "getPrevData", "","","Method called.");
		
		// The saved-status file name is derived from the command string; failing to build it is
		// fatal.
		lastFileName = cmonUtils.genLastFileName(cmdName);
		cmonLog.debugLog(className, "getPrevData", "","","lastFileName = "+ lastFileName);
		if(lastFileName==null){
			cmonUtils.showErrorAndExit("Not able to create the name of last file",null);
		}
		// The interval is passed along with the name; per the log message, a null result means the
		// file is missing or too old, and a fresh status with offset 0 is used.
		Object savedStatus = cmonUtils.readObjectFromFile(lastFileName, interval);
		if(savedStatus==null){
			cmonLog.debugLog(className, "getPrevData", "","","Create the new object of StatusOfFile as last file is not found or is very old.");
			prevStatusOfFile = new StatusOfFile(logFileName, null, 0, 0, null);
		}else{
			cmonLog.debugLog(className, "getPrevData", "","","Got the object of StatusOfFile from last file.");
			prevStatusOfFile = (StatusOfFile) savedStatus;
			// Check for log file change.
			if(!prevStatusOfFile.getFileName().equals(logFileName)){
				cmonLog.debugLog(className,"getPrevData", "","","log file is changed by system, set the log file name to & offset value to previous StatusOfFile object.");
				prevStatusOfFile.setFileName(logFileName);
				prevStatusOfFile.setOffSet(0);
			}
		}
		cmonLog.debugLog(className,"getPrevData", "","","The data from this method. logFileName = "+ prevStatusOfFile.getFileName()+
						", offSet = "+ prevStatusOfFile.getOffSet()+", count = "+prevStatusOfFile.getCount());
	}
	
	// Method to read current data from the log file into the GC data arrays.
	private boolean getCurData(){
		cmonLog.debugLog(className,"getCurData", "","","Method called.");
		// getDataFromFile fills the two counter arrays and returns whether anything was read; the
		// caller prints only on true.
		boolean isDataRead =  prevStatusOfFile.getDataFromFile(cmonUtils,cmonLog,hedNum,field,arrGCDataNewGen,arrGCDataOldGen);
		StatusOfFile = prevStatusOfFile;
		return isDataRead;
	}
		
	private void saveCurData(){
		cmonLog.debugLog(className,"saveCurData", "","","Method called.");
		// Persists the current status to the same file that getPrevData reads, and any write
		// failure ends the process.
		boolean b = cmonUtils.writeObjToFile(lastFileName, StatusOfFile);
		if(!b){
			cmonUtils.showErrorAndExit("Error in writing data to file",null);
		}
	}
	
	// ###################################################################
	// Routine to run the monitor loop and print the counters each interval
	// ###################################################################
	private void runOnce() {	
		cmonLog.debugLog(className,"runOnce", "","","Method called.");
		try {
			/* Check if test is over. If so exit the Java monitor. */
			if (1 == cmonUtils.isTestOver(strTestRun, partitionID)) {
				cmonLog.debugLog(className,"runOnce", "","", "Test is over = " + strTestRun);
				System.exit(0);
			}
			
			cmonLog.debugLog(className,"runOnce", "","","calling the getLogFileName() to get file name");
			getLogFileName();
			
			cmonLog.debugLog(className,"runOnce", "","","keeping current file data into another temporary previous file.");
			// Init previous status object
			prevStatusOfFile = new StatusOfFile(logFileName, null, 0, 0, null);
			getCurData();
			if(StatusOfFile!=null){
				prevStatusOfFile = StatusOfFile;
			}
			// Start Monitor execution infinite loop.
			while(true){
			
			cmonLog.debugLog(className,"runOnce", "","","Thread sleeping for = " + interval);
			Thread.sleep(interval);
			
			if (1 == cmonUtils.isTestOver(strTestRun, partitionID)) {
				cmonLog.debugLog(className,"runOnce", "","", "Test is over = " + strTestRun);
				System.exit(0);
			}
			
			getLogFileName();
			cmonLog.debugLog(className,"runOnce", "","","log file name=" + logFileName);
			
			// Check for log file change.
			if(!prevStatusOfFile.getFileName().equals(logFileName)){
				cmonLog.debugLog(className,"runOnce", "","","Java GC log file is changed by system, set the log file name to & offset value to previous GCStats object.");
				prevStatusOfFile.setFileName(logFileName);
				prevStatusOfFile.setOffSet(0);
			}
			
			// Every counter in both arrays gets init before each read.
			for ( int i=0; i< arrGCDataNewGen.length; i++ )
			{
				arrGCDataNewGen[i].init(); 
				arrGCDataOldGen[i].init();
			}

			if (getCurData())
				printResult();
			
			// save previous object
			prevStatusOfFile = StatusOfFile;
			}
		}
		catch (Exception ex) {
			cmonUtils.showErrorAndExit("Exception - ", ex);
		}
	}
	
	// ###################################################################
	// Print result
	// ###################################################################
	public void printResult() {
		cmonLog.debugLog(className,"printResult", "","","Method started");
		String delim = " ";	
		String oldGenResult = "", newGenResult = "", totResult = "";
		// Output order is all 43 new-gen values, then all 43 old-gen values, each followed by one
		// space, 86 values in all.
		for (int i=0; i< arrGCDataNewGen.length; i++ )
		  newGenResult = newGenResult + arrGCDataNewGen[i].getCurrData() + delim;
		
		for (int i=0; i< arrGCDataOldGen.length; i++ )
		  oldGenResult = oldGenResult + arrGCDataOldGen[i].getCurrData()+delim ;
		
		totResult =  newGenResult + oldGenResult + "\n";
				
		// trim drops the trailing space and the appended newline, and println adds the single line
		// break.
		System.out.println(totResult.trim());
		System.out.flush();
	}

	// ###################################################################
	// Error and exit routine to dump error string on Std.out and exit
	// ###################################################################

	private void usage(String errorMsg) {

		// The message goes to standard output, then the usage text is sent through logEvent, so
		// this needs cmonUtils and cmonLog from the constructor; the exit code is -1.
		System.out.println("Error: " + errorMsg);

		logEvent("Usage - "+className," \n<-c Command Name OR -f File name >" + "[-i Interval in milli-seconds]" + "[-D - to enable debug log]");
		System.out.flush();
		System.exit(-1);
	}

	// ###################################################################
	// Util method to check the duplicate option and null option value
	// ###################################################################

	private String getAndCheckOptArg(boolean assigned, int opt, Getopt g) {
		cmonLog.debugLog(className,"getAndCheckOptArg", "","","Method called. opt = "+ opt);
		// opt is an int, so messages show the character code, for example 99 for 'c'.
		if (assigned)
			usage("Duplicate " + opt + " option.");

		String optArgStr = g.getOptarg();
		// An argument that starts with "-" is rejected, so a negative value such as "-i -5" stops
		// with usage.
		if ((optArgStr == null) || (optArgStr.startsWith("-")))
			usage("Invalid option argument - " + optArgStr + ", for option "+ opt);

		cmonLog.debugLog(className,"getAndCheckOptArg", "","","Argument for option " + opt+ " is " + optArgStr);

		return optArgStr;
	}

	// ###################################################################
	// Parse the options: -c cmdName | -f fileName -i interval
	// -D debugFlag -t dataType -C CalculateBy -F field -h headerRow -d
	// delimit
	// ###################################################################

	public void parseOption(String[] args) {
		int opt;
		boolean c_assigned = false;
		boolean f_assigned = false;
		boolean d_assigned = false;
		boolean h_assigned = false;
		boolean i_assigned = false;
		boolean F_assigned = false;
		boolean t_assigned = false;
		boolean C_assigned = false;
		
		String optArgStr = null;

		// Every letter except D takes an argument; Getopt returns '?' for an unknown option or a
		// missing argument, which goes to usage.
		Getopt g = new Getopt(className, args, "c:f:d:h:i:F:t:C:D");
		while ((opt = g.getopt()) != -1) {
			switch (opt) {
			case 'c':
				cmdName = getAndCheckOptArg(c_assigned, opt, g);
				c_assigned = true;
				break;

			case 'f':
				logFileName = getAndCheckOptArg(f_assigned, opt, g);
				f_assigned = true;
				break;

			case 'd':
				delimit = getAndCheckOptArg(d_assigned, opt, g);
				d_assigned = true;
				break;

			case 'h':
				optArgStr = getAndCheckOptArg(h_assigned, opt, g);
				h_assigned = true;
				hedNum = Integer.parseInt(optArgStr);
				break;

			case 'i':
				optArgStr = getAndCheckOptArg(i_assigned, opt, g);
				i_assigned = true;
				interval = Long.parseLong(optArgStr);
				break;
			case 'F':
				field = getAndCheckOptArg(F_assigned, opt, g);
				F_assigned = true;
				break;
			case 't':
				strDataType = getAndCheckOptArg(t_assigned, opt, g);
				t_assigned = true;
				break;
			case 'C':
				strCalculateBy = getAndCheckOptArg(C_assigned, opt, g);
				C_assigned = true;
				break;

			case 'D':
				cmonConfig.addConfigParam("debugFlag", "on");
				break;

			case '?':
				usage("Invalid option" + opt + " option");
				break;
			default:
				break;
			}
		}

		/* Check compulsory option -c or -f are given or not.*/
		if(!c_assigned && !f_assigned){
			cmonLog.debugLog(className, "parseOption", "", "", "Mandatory option [-c] or [-f] is missing");
			usage("Mandatory option [-c] or [-f] is missing");
		}
		
		if(f_assigned && c_assigned ){
			cmonLog.debugLog(className, "parseOption", "", "", "Either [-c] Or [-f] can be given, both can not be used together");
			usage("Either [-c] Or [-f] can be used");
		}
		
		// One buffer is shared by every decodeArgument call below, and a non-empty buffer is taken
		// to mean a decode error.
		StringBuffer resultBuffer = new StringBuffer();
	
		if(f_assigned){
			cmonLog.debugLog(className, "parseOption", "","","Log file name is found with  -f Option in monitor arguments.Checking The Log file information .");
		}

		if(c_assigned)
		{
			cmonLog.debugLog(className, "parseOption", "","","The argument is passed with command option.The command is: "+ cmdName);
			cmdName = cmonUtils.decodeArgument("cmdName", cmdName, true,resultBuffer);
			cmonLog.debugLog(className, "parseOption", "","","The command name is decoded as: "+ cmdName);
			// A decode error for -c is only logged and parsing continues, unlike -f, where
			// showEventsAndExit ends the process.
			if (resultBuffer.length() > 0) {
				logEvent("Error in doecode command name", "Get the error-" + resultBuffer.toString());
				}
		/*--------------------------------- Fetching file information by running the command --------------------------------*/
					logFileName = cmonUtils.getFileNameByCommand(cmdName);
					cmonLog.debugLog(className, "parseOption", "","","Log file name is Fecthed from entered command in monitor arguments.The file with absolute path is '"+ logFileName +"' found .Checking The Log file information .");
				}	
		else if (f_assigned) {
			
			cmonLog.debugLog(className, "parseOption", "", "",
					"the file path is - " + logFileName);
			logFileName = cmonUtils.decodeArgument("fileNameWithPath", logFileName, true,resultBuffer);
			if (resultBuffer.length() > 0) {
				cmonUtils.showEventsAndExit("Error in doecode file path "
						,null,"Major", "Get the error - " + resultBuffer.toString());
			}cmonLog.debugLog(className, "parseOption", "", "",
					"the after decoding, file path is - " + logFileName);
			
		}	
		
		if (d_assigned) {
			cmonLog.debugLog(className, "parseOption", "", "",
					"decode the delimiter - " + delimit);
			delimit = cmonUtils.decodeArgument("delimiter", delimit, false,
					resultBuffer);
			if (resultBuffer.length() > 0) {
				logEvent("Error in doecode delimiter ",
						"Get the error - " + resultBuffer.toString());
			}cmonLog.debugLog(className, "parseOption", "", "",
					"the after decoding, delimiter is - " + delimit);
		}		
		if (logFileName != null && !logFileName.equals("")) {

			File fileObject = new File(logFileName);

			// Extract out file name if there exists filePath
			int indexOfSlash = logFileName.lastIndexOf(File.separator);
			if(indexOfSlash!=-1){
				fileName = logFileName.substring(indexOfSlash+1, logFileName.length());
				filePath = logFileName.substring(0, indexOfSlash);
				
				cmonLog.debugLog(className, "parseOption", "","","Information Found For LogFile: Log file name = " + fileName+" filePath ="+filePath);
			}			
			
			// A missing file is reported as a critical event but does not stop the monitor.
			if (!fileObject.exists()) {
				if(c_assigned){
					logEvent("critical","file not exists .Some thing wrong in command please recheck Command for logfile ");
				}
				else if(f_assigned){
					logEvent("critical","file not exists .check the Argument: '-f  "+logFileName+"' In monitor profile or scenario.");
				}

				cmonLog.debugLog(className, "parseOption", "","","Information Found For LogFile: Entered Log file ="+ fileName+"could not found .");
			} else {
				cmonLog.debugLog(className, "parseOption", "","","Information Found For LogFile: Entered Log file = "
							+ fileName +" And path = "+ filePath+ "  found . So continuing ...");
			}
		} else {
			cmonLog.debugLog(className, "parseOption", "","", "Not able to get log file name file is either null or blank - ");
			logEvent("Error in getting file name by ","Not able to get log file name file is either null or blank - "+logFileName);
		}

	}

	// ###################################################################
	// Utility method to log an event and write it into the java error log
	// ###################################################################

	private void logEvent(String summary, String dtl) {
		// Each event goes both to cmonUtils.ns_log_event and to the Java error log.
		cmonUtils.ns_log_event(summary, dtl);
		cmonLog.errorLog(className, "logEvent", "", "", dtl); // write to java error log
	}

	// ###################################################################
	// Set the object variable and default values
	// ###################################################################
	public void setObject() {
		cmonLog.debugLog(className,"setObject", "","","method called");
		String arrDataType[]=new String[reqd_Field_Num];
		String arrFormulaCal[]=new String[reqd_Field_Num];
		String arrCalculateBy[]=new String[reqd_Field_Num];
		// Every counter in both arrays gets the same settings: data type "times", formula "NA" and
		// calculate-by "1".
		Arrays.fill(arrDataType, "times");
		Arrays.fill(arrFormulaCal, "NA");
		Arrays.fill(arrCalculateBy, "1");
		arrGCDataNewGen =new GCData[reqd_Field_Num];	
		arrGCDataOldGen =new GCData[reqd_Field_Num];
		cmonLog.debugLog(className,"setObject", "","","method called");
		for ( int i=0; i< arrGCDataNewGen.length; i++ ) {
			cmonLog.debugLog(className,"setObject", "","","method called");
			arrGCDataNewGen[i]=new GCData();
		cmonLog.debugLog(className,"setObject", "","","initAndSetData method " +
			"with arrDataType["+i+"]="+arrDataType[i]+", arrFormulaCal["+i+"]=" +
					arrFormulaCal[i] + ", and arrCalculateBy = arrCalculateBy ["+i+"]="+ arrCalculateBy[i]+"called");
		 
		// Each element is configured with initAndSetData before init, and the new-gen and old-gen
		// entries at the same index get identical settings.
		arrGCDataNewGen[i].initAndSetData(arrDataType[i],arrFormulaCal[i],arrCalculateBy[i],cmonLog);
		arrGCDataNewGen[i].init();
		arrGCDataOldGen[i]=new GCData();	
		arrGCDataOldGen[i].initAndSetData(arrDataType[i],arrFormulaCal[i],arrCalculateBy[i],cmonLog);
		arrGCDataOldGen[i].init();
		}
	cmonLog.debugLog(className,"setObject", "","","method completed");
		
	}

	// ###################################################################
	// Main method to run the this Java monitor
	// ###################################################################
	
	public static void main(String[] args) {
		// The constructor builds config, logging and the interval, parseOption resolves the file,
		// setObject builds the counters, and runOnce loops until the process exits.
		cm_java_gc_azul ojava_gc = new cm_java_gc_azul();
		ojava_gc.parseOption(args);
		ojava_gc.setObject();
		ojava_gc.runOnce();
	}
}
