/*
 * Polls a log file every interval, reads only the complete lines appended since the previous read,
 * and prints one line of totals per interval: requests per second, average, minimum and maximum
 * service time, and request count. main builds the monitor (log names and default interval come
 * from system properties), parseOption fills the settings, then runOnce sets the starting offset
 * and loops through test-over check, sleep, initDataValue, getAndSetCurData and printResult. The
 * byte offset offSet carries over between intervals, while the sums and counters are reset every
 * interval. Each line is split into fields by getSpecificColumnData, optionally filtered by its
 * request URL, and its time field is turned into a number by calcSVCTimeData. Bad options end the
 * process through usage.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class cm_apache_svc_time {

	private String className = "cm_apache_svc_time";
	private String strTestRun = "NA";
	private String strVectorName = "NA";

	private String debugLogfileName = "cm_apache_svc_time_debug";
	private String errorLogfileName = "cm_apache_svc_time_error";
	private String logfileNameExtn = ".log";

	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;

	private String cmdName = "";
	private String logFileName = "";
	/**
	 * One-based index of the service-time field within a line; because -t is mandatory, the
	 * default is always replaced.
	 */
	private int timeField = 4;
	/**
	 * In milliseconds; it is both the sleep time in runOnce and the divisor that turns the request
	 * count into a per-second rate.
	 */
	private long interval = 10000;
	/**
	 * Byte position where the next read starts; it survives across intervals and is advanced only
	 * after a read succeeds.
	 */
	private long offSet = 0;
	private double totalSVCTime = 0;
	private double avgSVCTime = 0;
	private double requestCount = 0;
	private double requestPerSec = 0;
	/**
	 * initDataValue sets this to Double.MAX_VALUE so that the first sample of an interval always
	 * replaces it.
	 */
	private double minSVCTime = 0;
	private double maxSVCTime = 0;
	/**
	 * Passed as is to cmonUtils.convertUnitToSeconds; parseOption does not check it.
	 */
	private String unitOption = "mus";
	/**
	 * Either "tab" or "space" in any letter case; ValidateSeparator ends the process for anything
	 * else.
	 */
	private String separator = "tab";
	private String url = "";
	/**
	 * One-based index of the request field; it stays -1 unless -x is given, and parseOption
	 * requires -U and -x to be given together.
	 */
	private int url_field_indx = -1;
	/**
	 * 1 means exact match, 2 means the URL starts with the given text, and 3 means a wildcard
	 * pattern; any other value leaves lines unfiltered by URL, but they still need a three-part
	 * request field.
	 */
	private int url_match_opt = 1; //Default is Exactly match

	/**
	 * Kept as a field rather than a local because getAndSetCurData reads it on every line to
	 * decide whether URL filtering applies.
	 */
	private boolean UFlag = false;
	/**
	 * Filled lazily with one entry the first time option 3 runs; matchPattern needs every entry to
	 * match.
	 */
	private ArrayList<PatternMatcher> listOfPatternMatcher = new ArrayList<PatternMatcher>();
	private long partitionID = 0;
	/**
	 * The backslash comes first so that backslashes added for the later characters are not escaped
	 * a second time; "*" is absent because PatternMatcher turns it into a wildcard.
	 */
	private String[] charsToEscape = {"\\", "[", "{", "(", "]", "}", ")", "^", "$", "&", ",", "+", "?", "|"};

	/**
	 * Builds the log file names from suffixes. For example, MON_TEST_RUN=1234 with partition 2
	 * gives "cm_apache_svc_time_debug_1234_2.log", and a vector name adds its own suffix after
	 * that, again followed by the partition.
	 */
	public cm_apache_svc_time(){
		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		if (System.getProperty("MON_TEST_RUN") != null)
			strTestRun = System.getProperty("MON_TEST_RUN");

		// Computed before the names are built because the partition becomes part of them.
		partitionID = getPartitionID();

		if (System.getProperty("VECTOR_NAME") != null)
			strVectorName = System.getProperty("VECTOR_NAME");

		if (!strTestRun.equals("NA")) {
			if (partitionID > 0) {
				debugLogfileName = debugLogfileName + "_" + strTestRun + "_" + partitionID;
				errorLogfileName = errorLogfileName + "_" + strTestRun + "_" + partitionID;
			} else {
				debugLogfileName = debugLogfileName + "_" + strTestRun;
				errorLogfileName = errorLogfileName + "_" + strTestRun;
			}
		}
		if (!strVectorName.equals("NA")) {
			if (partitionID > 0) {
				debugLogfileName = debugLogfileName + "_" + strVectorName + "_" + partitionID;
				errorLogfileName = errorLogfileName + "_" + strVectorName + "_" + partitionID;
			} else {
				debugLogfileName = debugLogfileName + "_" + strVectorName;
				errorLogfileName = errorLogfileName +"_" + strVectorName;
			}
		}

		cmonLog = new CmonLog(debugLogfileName + logfileNameExtn, errorLogfileName + logfileNameExtn, cmonConfig);
		// getDefaultInterval writes through cmonLog, so the log object must exist before the
		// interval is read.
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		interval = getDefaultInterval();
	}

	/**
	 * Returns 0 when MON_PARTITION_IDX is missing or is not a long; the name suffix is added only
	 * for values above 0.
	 */
	private long getPartitionID() {
		long l = 0;
		if (System.getProperty("MON_PARTITION_IDX") != null) {
			try {
				l = Long.parseLong(System.getProperty("MON_PARTITION_IDX"));
			} catch (Exception e) {
				l = 0;
			}
		}
		return l;
	}


	/**
	 * Examples: MON_FREQUENCY=5000 gives 5000; "abc" logs an error and keeps 10000; "0" or "-1" is
	 * replaced by 10000.
	 */
	private int getDefaultInterval() {
		cmonLog.debugLog(className, "getDefaultInterval", "", "", "Method Starts.");
		int default_interval = 10000; //10 sec
		if (System.getProperty("MON_FREQUENCY") != null) {
			String freq = System.getProperty("MON_FREQUENCY");
			try {
				default_interval = Integer.parseInt(freq);
			} catch(Exception e) {
				cmonLog.errorLog(className, "getDefaultInterval", "", "", "Error in getting sample interval " + default_interval);
			}
		}
		if (default_interval <= 0) {
			default_interval = 10000;//10 sec
		}
		cmonLog.debugLog(className, "getDefaultInterval", "", "", "Default interval= " + default_interval);
		return default_interval;
	}

	/**
	 * Ends the process with status -1, so code after a call to usage never runs.
	 */
	private void usage(String err){
		System.out.println("Error: " + err);
		System.out.println("Error: Usage - " + className + " <-c/--command Command Name or -f/--file Log Filename> <-t/--time_fld_indx Index of Time field>"
				+ "[-s/--seperator delimeterSeparator< -s tab> or <-s space> (default is tab, can specify either space or tab)]"
				+ "[-u/--time_fld_unit mus(for time field coming in microsecond) or -u/--time_fld_unit mis(for time field coming in milisecond)] [-i/--interval Interval in milli-seconds] "
				+ "[-U/--url for parsing specific URL. This is argument is optional] [-x/--url_fld_indx for URL field index. This is mandatory in case --url/-U is defined/given] "
				+ "[-m/--url_match_opt for URL match option. Match Option values are: '1' for for fully/exactly match - This is default option as URL if fully parsed, in case url_match_opt/m is not given, '2' for URL starts with, '3' for pattern match in URL] [-D - to enable debug log]");
		System.exit(-1);
	}

	/**
	 * A true flag means the option was already seen, which ends the process. An argument that
	 * starts with "-" is also rejected, which catches "-f -t" where getopt took "-t" as the file
	 * name, but it also rejects negative numbers.
	 */
	private String getAndCheckOptArg(boolean flag, int opt, Getopt g){
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + opt);
		if (flag) {
			usage("Duplicate " + opt + " option.");
		}
		String optArg = g.getOptarg();
		if ((optArg == null) || (optArg.startsWith("-"))) {
			usage("Invalid option argument - " + optArg + ", for option " + opt);
		}
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + opt + " is " + optArg);
		return optArg;
	}

	//Validate option
	private boolean parseOption(String[] argv) {
		int opt = 0;
		cmonLog.debugLog(className, "parseOption", "", "", "Method called.");
		try {
			boolean commandNameFlag = false;
			boolean fileNameFlag = false;
			boolean intervalFlag = false;
			boolean timeFieldIndexFlag = false;
			boolean timeUnitFlag = false;
			boolean separatorFlag = false;
			boolean urlIndxFlag = false;
			boolean urlMatchFlag = false;

			LongOpt[] longopts = new LongOpt[10];

			longopts[0] = new LongOpt("command",LongOpt.REQUIRED_ARGUMENT, null, 'c');
			longopts[1] = new LongOpt("file",LongOpt.REQUIRED_ARGUMENT, null, 'f');
			longopts[2] = new LongOpt("seperator",LongOpt.REQUIRED_ARGUMENT, null, 's');
			longopts[3] = new LongOpt("time_fld_unit",LongOpt.REQUIRED_ARGUMENT, null, 'u');
			longopts[4] = new LongOpt("time_fld_indx",LongOpt.REQUIRED_ARGUMENT, null, 't');
			longopts[5] = new LongOpt("debug",LongOpt.NO_ARGUMENT, null, 'D');
			longopts[6] = new LongOpt("interval",LongOpt.REQUIRED_ARGUMENT, null, 'i');
			longopts[7] = new LongOpt("url",LongOpt.REQUIRED_ARGUMENT, null, 'U');
			longopts[8] = new LongOpt("url_fld_indx",LongOpt.REQUIRED_ARGUMENT, null, 'x');
			longopts[9] = new LongOpt("url_match_opt",LongOpt.REQUIRED_ARGUMENT, null, 'm');

			// A colon after a letter means that option needs an argument; D takes none and has no
			// duplicate check.
			Getopt g = new Getopt(className, argv, "c:f:s:u:t:i:U:x:m:D",longopts);

			while ((opt = g.getopt()) != -1) {
				switch (opt) {
				case 'c':
					cmdName = getAndCheckOptArg(commandNameFlag, opt, g);
					commandNameFlag = true;
					break;
				case 'f':
					logFileName = getAndCheckOptArg(fileNameFlag, opt, g);
					logFileName = cmonUtils.ValidateFileExistance(logFileName);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "log file name: " + logFileName);
					fileNameFlag = true;
					break;
				case 's':
					separator = getAndCheckOptArg(separatorFlag, opt, g);
					separatorFlag = true;
					ValidateSeparator(separator);
					break;
				case 'u':
					unitOption = getAndCheckOptArg(timeUnitFlag, opt, g);
					timeUnitFlag = true;
					break;
				case 't':
					timeField = Integer.parseInt(getAndCheckOptArg(timeFieldIndexFlag, opt, g));
					timeFieldIndexFlag = true;
					break;
				case 'D':
					// Debug output is turned on only from this point, so the constructor runs
					// before the flag is set.
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
					break;
				case 'i':
					String strInterval = getAndCheckOptArg(intervalFlag, opt, g);
					intervalFlag = true;
					interval = cmonUtils.ValidateInterval(strInterval);
					break;
				case 'U':
					url =  getAndCheckOptArg(UFlag, opt, g);
					UFlag = true;
					break;
				case 'x':
					url_field_indx = Integer.parseInt(getAndCheckOptArg(urlIndxFlag, opt, g));
					urlIndxFlag = true;
					break;
				case 'm':
					url_match_opt = Integer.parseInt(getAndCheckOptArg(urlMatchFlag, opt, g));
					urlMatchFlag = true;
					break;
				// getopt returns '?' for an unknown option or a missing required argument.
				case '?':
					cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
					usage("Invalid option " + opt + " option.");
					break;
				}

			}

			// The rules are that -t is always needed, exactly one of -c and -f is given, and -U
			// and -x appear together; -m without -U is accepted and has no effect.
			if ((!commandNameFlag && !fileNameFlag) || !timeFieldIndexFlag){
				usage("Mandatory option [-c/--cmdName] or [-f/--fileName] and [-t/--time_fld_indx] is missing");
			}

			if (commandNameFlag && fileNameFlag){
				usage("Use either option [-c/--cmdName] or [-f/--fileName]");
			}
			if ((UFlag && (!urlIndxFlag)) || ((!UFlag) && urlIndxFlag)){
				usage("Use of [-U/--url] with [-x/--url_fld_indx] option and vice-versa is mandatory.");
			}

		}catch(Exception ex){
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", ex);
			return false;
		}
		return true;
	}

	private String getEscapedChars(String data) {
		cmonLog.debugLog(className, "getEscapedChars", "", "", "Method Starts. String '" + data + "', in which characters to escape.");
		for (String c: charsToEscape) {
			data = data.replace(c, "\\" + c);
		}
		cmonLog.debugLog(className, "getEscapedChars", "", "", "Method Ends. After escape characters, String is: " + data);
		return "*" + data + "*";
	} 

	/**
	 * Matching ignores letter case, so "TAB" and "Space" are accepted; any other value ends the
	 * process through usage.
	 */
	private void ValidateSeparator(String delimeterSeparatorSpecifiedByUser){
		String tabseparator = "tab";
		String spaceseparator = "space";
		if(delimeterSeparatorSpecifiedByUser.equalsIgnoreCase(tabseparator)) {
			cmonLog.debugLog(className, "ValidateSeparator", "", "", "Tab is choosen as separator delimeter By the User");
		} else if (delimeterSeparatorSpecifiedByUser.equalsIgnoreCase(spaceseparator)) {
			cmonLog.debugLog(className, "ValidateSeparator", "", "", "Space is choosen as separator delimeter By the User");
		} else {
			cmonLog.errorLog(className, "ValidateSeparator", "", "", "UnSupported delimeter SeparatorSpecified By User -> " + delimeterSeparatorSpecifiedByUser + " :- " +
					"Please choose -s tab or -s space in either Upper or Lower case.");
			usage("UnSupported delimeter SeparatorSpecified By User "+" -> "+delimeterSeparatorSpecifiedByUser+" :- Please choose -s tab or -s space in either Upper or Lower case.");
		}
	}

	/**
	 * Ends the process with status 1; the console shows "Error: null" when err is null.
	 */
	private void showErrorAndExit(String err, Exception e){
		cmonLog.debugLog(className, "showErrorAndExit", "", "", "Method called. err = " + err + ", Exception = " + e);
		if (e != null) {
			cmonLog.stackTraceLog(className, "showErrorAndExit", "", "", "Exception - ", e);
		}
		if (err != null) {
			cmonLog.errorLog(className, "showErrorAndExit", "", "", "Error: " + err);
		}
		System.out.println("Error: " + err);
		System.exit(1);
	}

	/**
	 * With -c, the file name comes from the command, and a null result ends the process.
	 */
	private void getLogFileNameByCmdAndSetOffSet() {
		cmonLog.debugLog(className, "getLogFileNameByCmdAndSetOffSet", "", "", "Method called.");
		if (!cmdName.equals("")) {
			logFileName = cmonUtils.getFileNameByCommand(cmdName);
			if (logFileName == null) {
				showErrorAndExit("Error in getting file name by command", null);
			}
		}

		File f = new File(logFileName);
		if (f.exists()) {
			// Starting at the end means lines written before the monitor began are never counted;
			// if the file does not exist yet, offSet stays 0 and the whole file is read once it
			// appears.
			offSet = f.length(); //First time, only seek to the end of file
			cmonLog.debugLog(className, "getLogFileNameByCmdAndSetOffSet", "", "", "Process file first time, set the offSet equals to file length. offSet = " + offSet);
		}
	}

	/**
	 * Called before every read so each printed line covers one interval only; min is given
	 * MAX_VALUE so that comparisons work, and getAndSetCurData resets it to 0 when nothing was
	 * counted.
	 */
	private void initDataValue(){
		cmonLog.debugLog(className, "initDataValue", "", "", "Method called.");
		totalSVCTime = 0;
		avgSVCTime = 0;
		requestCount = 0;
		requestPerSec = 0;
		minSVCTime = Double.MAX_VALUE;
		maxSVCTime = 0;
	}

	private String getSpecificColumnData(String data, int index, boolean specialChar){
		cmonLog.debugLog(className, "getSpecificColumnData", "", "", "Method called. log file name = " + logFileName);
		
		try {
			

			cmonLog.debugLog(className, "getSpecificColumnData", "", "", "Data line = " + data);

			ArrayList<String>listData = new ArrayList<String>();
			String tabseparator = "tab";
			String spaceseparator = "space";

			String[] splitTabSeperatedData = null;
			if (separator.equalsIgnoreCase(tabseparator)) {  //Tab
				splitTabSeperatedData = data.split("\t");
			} else if (separator.equalsIgnoreCase(spaceseparator)) { //Space 
				splitTabSeperatedData = data.split(" ");
			}
			String[] openingfirstchar = {"[","{","\"","<", "(", "-", "'"};
			String[] closingfirstchar = {"]","}","\"",">", ")", "-", "'"};

			// An index of 0, or one past the number of fields, makes listData.get throw, and the
			// caller then gets null.
			int svc_fldindx = index-1; //-1 for array index started from zero
			String finalstring = "";
			// Set when a token opens a bracket or quote without closing it; later tokens are
			// appended to finalstring until a token ends with the matching character.
			int quoteopen = 0;
			int squareopen = 0;

			/* Below Loop joins the fields enclosed in [] or "" which were split by the separator,
			 * so that each enclosed field becomes one element of the list.
			 * */
			cmonLog.debugLog(className, "getSpecificColumnData", "", "", "Loop Started for finding all the fields of  Data Line");
			for (int i=0;i<splitTabSeperatedData.length;i++)
			{

				//----INPUT EXAMPLE ANALYSIS [2/2__iXxxxL201U_529]  .----------------------executed
				//---------------------------------------------------------------------------------
				if(splitTabSeperatedData[i].trim().startsWith("[") && splitTabSeperatedData[i].trim().endsWith("]")) {
					cmonLog.debugLog(className, "getSpecificColumnData", "", "", "1ST if condition get executed");
					if(squareopen==0 && quoteopen==0) {
						// Each join step puts a space before the token, so stored fields can start
						// with a space; the trim when the field is read removes it.
						listData.add(finalstring+" "+splitTabSeperatedData[i]);
						cmonLog.debugLog(className, "getSpecificColumnData", "", "", "1ST if's  else  condition get executed");
					}else {
						finalstring=finalstring+" "+splitTabSeperatedData[i];
						cmonLog.debugLog(className, "getSpecificColumnData", "", "", "1ST inner if condition get executed");
					}
				}
				else if(splitTabSeperatedData[i].trim().startsWith("\"") && splitTabSeperatedData[i].trim().endsWith("\"")) {
					cmonLog.debugLog(className, "getSpecificColumnData", "", "", "2ND  ELSE if condition get executed");
					if(squareopen==0 && quoteopen==0) {
						cmonLog.debugLog(className, "getSpecificColumnData", "", "", "2ND  inner if else condition get executed");
						listData.add(finalstring+" "+splitTabSeperatedData[i]);
					}else {
						cmonLog.debugLog(className, "getSpecificColumnData", "", "", "2ND  Inner if condition get executed");
						finalstring=finalstring+" "+splitTabSeperatedData[i];
					}
				}
				//----INPUT EXAMPLE ANALYSIS [29/Mar/2016:13:52:08 +0000]  .----------------------executed
				//-------------------------------------------------------------------------------------------
				else if(splitTabSeperatedData[i].trim().startsWith("[")){
					cmonLog.debugLog(className, "getSpecificColumnData", "", "", "3RD   Else if condition get executed");
					squareopen=1;
					finalstring=finalstring+" "+splitTabSeperatedData[i];
				}
				else if(splitTabSeperatedData[i].trim().startsWith("\"")) {
					cmonLog.debugLog(className, "getSpecificColumnData", "", "", "4TH  Else if condition get executed");
					quoteopen=1;
					finalstring=finalstring+" "+splitTabSeperatedData[i];
				}
				else if(quoteopen!=0 && splitTabSeperatedData[i].trim().endsWith("\"")) {
					cmonLog.debugLog(className, "getSpecificColumnData", "", "", "5th   Else if condition get executed");
					quoteopen=0;
					listData.add(finalstring+" "+splitTabSeperatedData[i]);
					finalstring="";
				}
				else if(squareopen!=0 && splitTabSeperatedData[i].trim().endsWith("]")) {
					cmonLog.debugLog(className, "getSpecificColumnData", "", "", "6th   Else if condition get executed");
					squareopen =0;
					listData.add(finalstring+" "+splitTabSeperatedData[i]);
					finalstring="";
				}
				else if(squareopen!=0) {
					cmonLog.debugLog(className, "getSpecificColumnData", "", "", "7th   Else if condition get executed");
					finalstring=finalstring+ " " +splitTabSeperatedData[i];
				}else if(quoteopen!=0) {
					cmonLog.debugLog(className, "getSpecificColumnData", "", "", "8th   Else if condition get executed");
					finalstring=finalstring+ " " +splitTabSeperatedData[i];
				}
				else {
					cmonLog.debugLog(className, "getSpecificColumnData", "", "", "Last Else  condition get executed");
					listData.add(splitTabSeperatedData[i]);
				}
				cmonLog.debugLog(className, "getSpecificColumnData", "", "", "For Loop get Executed successFully");
			}
			// The trim removes the leading space that the join steps add.
			String data_value = listData.get(svc_fldindx).toString().trim();

			/*
			 * If specialChar is true then start stripping the data if it starts as defined and ends as defined
			 * */

			cmonLog.debugLog(className, "getSpecificColumnData", "", "", "For Loop gStarted To Extract The Time Field Occuring inside the Special Characters. Ex:-[1/1031302] or {1/1031302} or <1/1031302> ");
			// Each opening and closing pair is tested in array order against the already stripped
			// value, so "[1/1031302]" becomes "1/1031302". The URL lookup passes false, so the
			// request field keeps its quotes.
			if(specialChar) {
				for(int i=0;i<openingfirstchar.length;i++)
				{

					if(data_value.startsWith(openingfirstchar[i]) && data_value.endsWith(closingfirstchar[i]))
					{
						data_value = data_value.substring(1,data_value.length()-1);
					}
				}
				cmonLog.debugLog(className, "getSpecificColumnData", "", "", "END OF SECTION-----EXAMPLE [1/1031302] or {1/1031302} or <1/1031302>---->1/1031302 1031302");
			}
			cmonLog.debugLog(className, "getSpecificColumnData", "", "", "SVC time = " + data_value);
			return data_value;
			
		} catch (Exception e) {
			cmonLog.errorLog(className, "getSpecificColumnData", "", "", "Error occure while parsing data line = " + data);
			return null;
		}
	}

	/**
	 * Reads from offSet to the last complete line, filters each line, sums the service times and
	 * updates min and max, then derives the average and rate and stores the new offset.
	 */
	private void getAndSetCurData(){
		cmonLog.debugLog(className, "getAndSetCurData", "", "", "Method called. log file name = " + logFileName);
		RandomAccessFile file = null;
		try {
			File f = new File(logFileName);
			if (!f.exists()) {
				cmonLog.debugLog(className, "getAndSetCurData", "", "", "Log file not present. logFileName = " + logFileName);
				// With no file, the interval prints zeros and offSet stays where it was.
				minSVCTime = 0;
				cmonLog.errorLog(className, "getAndSetCurData", "", "", "Log file not present. logFileName = " + logFileName);
				return;   //Return, in case log file is not present
			}

			long TestMillis = 0;
			file = new RandomAccessFile(logFileName, "r");
			// A file shorter than the stored offset was truncated or replaced, so reading starts
			// again from byte 0.
			if (file.length() < offSet) {
				cmonLog.debugLog(className, "getAndSetCurData", "", "", "File is truncated, set the offSet to 0");
				offSet = 0; //File is truncated, Need to process whole file
			}
			file.seek(offSet);
			cmonLog.debugLog(className, "getAndSetCurData", "", "", "Seek the file to = " + offSet);
			String line = "";
			// lineStart always holds the start of the line being read, so an unfinished last line
			// can be moved back to and read again in full next time.
			long lineStart = offSet;
			Date test_date = new Date();
			String urlString = "";
			String[] urlData = null;
			while( (line = file.readLine()) != null) {
				// A last line without its line end is still being written; leave it for the next interval.
				long lineEnd = file.getFilePointer();
				file.seek(lineEnd - 1);
				int lastByte = file.read();
				if (lastByte != '\n' && lastByte != '\r') {
					file.seek(lineStart);
					break;
				}
				lineStart = lineEnd;
				// Empty lines still move the offset forward but are not counted.
				if (line.equals("")) {
					cmonLog.debugLog(className, "getAndSetCurData", "", "", "empty data line found , so moving for next line.");
					continue; //Line is empty so continue to next
				}
				if (UFlag != false){ // if argument U is passed then need to check for the URL string
					// Each line's own URL is parsed and tested.
					String urlColumn = getSpecificColumnData(line, url_field_indx, false);
					// A request field such as "GET /a HTTP/1.1" splits into method, path and
					// version, and only the path, urlData[1], is compared.
					urlData = cmonUtils.split(urlColumn, " ");
					//There are three fields, first is method, second is URL and third is version
					if (urlData.length != 3) {
						cmonLog.errorLog(className, "getAndSetCurData", "", "", "Error occur while parsing URL from: " + line);
						continue;
					} else {
						urlString = urlData[1];
						if (url_match_opt == 1) { //Case - EXACTLY MATCH
							if (!urlString.equals(url)) {
								cmonLog.debugLog(className, "getAndSetCurData", "", "", "Parse URL '" + urlString + "', is not exactly match with given url '" + url + "'");
								continue; //URL not match so continue to next log line
							}
						} else if (url_match_opt ==2){ //Case - STARTS WITH
							if (!urlString.startsWith(url)) {
								cmonLog.debugLog(className, "getAndSetCurData", "", "", "Parse URL '" + urlString + "', is not starts with given url '" + url + "'");
								continue; //URL not match so continue to next log line
							}
						} else if (url_match_opt == 3) { //Case - PATTERN MATCHING 
							// The pattern is built only once because url does not change after
							// option parsing.
							if (listOfPatternMatcher.isEmpty()) {
								String urlPattern = getEscapedChars(url); //In case URL contain special char, it will escape it
								cmonLog.debugLog(className, "getAndSetCurData", "", "", "after getEscapedChars the pattern, the pattern is " + urlPattern);
								PatternMatcher pm = new PatternMatcher(urlPattern);
								listOfPatternMatcher.add(pm); //Add patternMatcher in the list
							}
							boolean retVal = matchPattern(urlString);
							if (!retVal) {
								cmonLog.debugLog(className, "getAndSetCurData", "", "", "Pattern of parse URL '" + urlString + "', is not found in given url '" + url + "'");
								continue; //URL not match so continue to next log line
							}
						}
					}
				}

				// The time field has its enclosing characters stripped before conversion; a null
				// or unparsable value comes back from calcSVCTimeData as 0.
				String svcTimeData = getSpecificColumnData(line, timeField, true);
				double sct_tmp = 0;
				try {
					sct_tmp = calcSVCTimeData(svcTimeData);
					totalSVCTime = totalSVCTime + sct_tmp;
				} catch (Exception e) {
					cmonLog.errorLog(className, "getAndSetCurData", "", "", "Error occure while parsing data line = " + line);
					continue;
				}

				// Counts only lines that passed the URL filter and reached this point.
				requestCount++;
				getAndSetSVCTimeMinMaxData(sct_tmp);
			}
			Date test_date_end = new Date();
			TestMillis = test_date_end.getTime() - test_date.getTime();
			cmonLog.debugLog(className, "getAndSetCurData", "", "", "Total processing time (in millis) = " + TestMillis);
			// After an early break the pointer was moved back to lineStart, so an unfinished line
			// is not skipped.
			offSet = file.getFilePointer();
			file.close();

			cmonLog.debugLog(className, "getAndSetCurData", "", "", "Set the file-pointer offset to = " + offSet);
			// Example: 50 requests totalling 2.5 in a 10000 ms interval give an average of 0.05
			// and a rate of 50*1000/10000 = 5 per second.
			if (requestCount != 0) {
				avgSVCTime = totalSVCTime/requestCount;
				requestPerSec = (requestCount*1000)/interval;
			} else {
				// Replaces the Double.MAX_VALUE set by initDataValue so that an idle interval
				// prints 0.
				minSVCTime = 0;
			}

			cmonLog.debugLog(className, "getAndSetCurData", "", "",
					"Request Count = "+requestCount+", Request Per Sec = "+requestPerSec + ", Total SVCTime = "+totalSVCTime+", Average SVCTime = "+avgSVCTime + ", Min SVC Time = "+minSVCTime + ", Max SVC Time = "+maxSVCTime);
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "getAndSetCurData", "", "", "Exception - ", e);
			// The offset is not advanced, so the same lines are read again next interval.
			initDataValue();
			minSVCTime = 0;
		} finally {
			if (file != null) {
				try {
					file.close();
				} catch (Exception ce) {
					cmonLog.stackTraceLog(className, "getAndSetCurData", "", "", "Exception - ", ce);
				}
			}
		}
	}

	/**
	 * Because max starts at 0, a negative sample never becomes the maximum.
	 */
	private void getAndSetSVCTimeMinMaxData(double sct_tmp){
		cmonLog.debugLog(className, "getAndSetSVCTimeMinMaxData", "", "", "Method called.");
		try {
			if ((minSVCTime > sct_tmp)) {
				minSVCTime = sct_tmp;
			}
			if (maxSVCTime < sct_tmp) {
				maxSVCTime = sct_tmp;
			}
		} catch(Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetSVCTimeMinMaxData", "", "", "Exception - ", e);
		}
	}

	/**
	 * Accepts either a single number, which is converted with unitOption, or "a/b", where a is
	 * taken directly as seconds, b is converted with unitOption, and the larger of the two is
	 * kept, so a acts as a lower bound. Input with fewer than two parts around "/", unparsable
	 * text or null makes it return 0.
	 */
	private double calcSVCTimeData(String data) {
		cmonLog.debugLog(className, "calcSVCTimeData", "", "This function is to calculate svc time data in seconds", 
				"Method called. SVC Time data = " + data);
		double sct=0;
		try {
			if (!data.contains("/")) {
				String tmp = cmonUtils.convertUnitToSeconds(unitOption, data);
				sct = Double.parseDouble(tmp);
			} else {
				String[] tmpArray = cmonUtils.strToArrayData(data, "/");
				double sctInSec = Double.parseDouble(tmpArray[0]);
				double sctInMicro = Double.parseDouble(tmpArray[1]);
				// b goes through Double.parseDouble first, so the converter receives text such as
				// "1031302.0" and not the original digits.
				sct = Double.parseDouble(cmonUtils.convertUnitToSeconds(unitOption, String.valueOf(sctInMicro)));
				if (sct < sctInSec) {
					sct = sctInSec;
				}
				cmonLog.debugLog(className, "calcSVCTimeData", "", "", "SVC time data (in seconds) = " + sctInSec + ", SVC time data (in micro seconds) = " +
						sctInMicro + ", Calculated SVC Time data in seconds = " + sct);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "calcSVCTimeData", "", "", "Exception - ", e);
			sct = 0;
		}
		return sct;
	}

	/**
	 * Writes one space-separated line (rate, average, min, max, count) and flushes it so a process
	 * reading the output gets each interval as soon as it is printed.
	 */
	private void printResult(){
		cmonLog.debugLog(className, "printResult", "", "", "Method called.");
		cmonLog.debugLog(className, "printResult", "", "",
				"Results are - \n"
						+"Number of requests/second = "+fmtDouble(requestPerSec)
						+"\nAverage service time (Sec) = "+fmtDouble(avgSVCTime)
						+"  min = "+fmtDouble(minSVCTime)+"  max = "+fmtDouble(maxSVCTime)+"  count = "+fmtDouble(requestCount));

		System.out.println(fmtDouble(requestPerSec)+" "+fmtDouble(avgSVCTime)+" "+fmtDouble(minSVCTime)+" "+fmtDouble(maxSVCTime)+" "+fmtDouble(requestCount));
		System.out.flush();
	}

	/**
	 * The pattern "###.###" keeps at most three decimals, drops trailing zeros and uses no
	 * grouping, and Locale.US fixes the decimal point. For example, 5.0 prints "5", 0.05 prints
	 * "0.05", and 1.0313025 prints "1.031".
	 */
	public String fmtDouble(double d){
		DecimalFormat df = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
		return df.format(d);
	}

	/**
	 * The first result appears only after one full interval; the test-over check runs before each
	 * sleep and ends the process with status 0. Any exception, including an interrupted sleep,
	 * ends it with status 1.
	 */
	private void runOnce(){
		cmonLog.debugLog(className, "runOnce", "", "", "Method called.");
		try {
			getLogFileNameByCmdAndSetOffSet();
			while (true) {
				if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
					cmonLog.debugLog(className, "runOnce", "", "", "Test is over = "+strTestRun +". Monitor stopped successfully.");
					System.exit(0);
				}

				cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = "+interval/1000+"seconds");
				Thread.sleep(interval);

				initDataValue();
				getAndSetCurData();
				printResult();
			}
		}catch(Exception e) {
			showErrorAndExit("Exception - ", e);
		}
	}
	
	/**
	 * runOnce never returns; the process always ends through System.exit.
	 */
	public static void main(String[] args) {
		cm_apache_svc_time ast = new cm_apache_svc_time();
		if (!ast.parseOption(args)) {
			ast.usage("Invalid option argument.");
		}
		ast.runOnce();
	}

	/**
	 * Compiles each stored pattern again on every call and requires a whole-string match; an empty
	 * list returns true.
	 */
	private boolean matchPattern(String line) {
		cmonLog.debugLog(className, "matchPattern", "", "", "Method Starts. Line: " + line);
		boolean isMatch = true;
		for (PatternMatcher pm : listOfPatternMatcher) {
			Pattern p = Pattern.compile(pm.getPatternToMatch());
			Matcher m = p.matcher(line);
			boolean b = m.matches();
			if (!b) {
				cmonLog.debugLog(className, "matchPattern", "", "", "Pattern '" + pm.getPatternToMatch() + "', is Not Found.");
				isMatch = false;
				break;
			} else {
				cmonLog.debugLog(className, "matchPattern", "", "", "Pattern '" + pm.getPatternToMatch() + "', is Found.");
			}
		}
		cmonLog.debugLog(className, "matchPattern", "", "", "Method Ends. Is all pattern found: " + isMatch);
		return isMatch;
	}

	/**
	 * Turns each "*" in the escaped URL into a character class repeated any number of times;
	 * because the class includes \s and \W, each "*" matches any run of characters.
	 */
	class PatternMatcher {
		private String patternToMatch;

		public PatternMatcher(String s) {
			patternToMatch = s.replace("*", "[a-zA-z0-9\\s\\W.]*");
		}

		public String getPatternToMatch() {
			return patternToMatch;
		}
	}
}
