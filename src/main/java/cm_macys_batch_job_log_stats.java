/*
 * Tails the most recently modified file in a directory whose name matches a wildcard pattern, and
 * reports once per interval how long a batch job took, using the timestamps on its start and end
 * lines. parseOption turns the -f path, or the path obtained from the -c command, into a directory
 * and a name pattern. runOnce then loops: firstTimeReadFile picks and opens the file through
 * setLatestFile, getAndSetDataFromFile reads the complete lines added since offSet, and printData
 * sends the duration in seconds before each sleep. On some passes checkFileRollover looks for a
 * truncated, removed or newer matching file. The reader methods share lastFile, rafLogFile and
 * offSet, and they report through the TRUE, FALSE and EXIT codes rather than booleans.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Runs either standalone from main, writing to standard output, or inside a server or
 * MonitorExecutor that supplies the argument string through startMonitor.
 */
public class cm_macys_batch_job_log_stats extends cm_generic_monitor implements Monitor{
	private String fileName 				 = null;
	private String filePath  				 = null;
	private TreeSet<File> sortedSetOfFiles  = null;
	/**
	 * Byte position in lastFile just past the last complete line consumed; each read seeks here
	 * first.
	 */
	private long offSet						 = 0;
	private long lastModificationDate		 = 0;
	/**
	 * Reader on lastFile kept open between passes; resetForNewFile closes it, and setLatestFile or
	 * checkFileRollover installs the next one.
	 */
	RandomAccessFile rafLogFile ;	
	private File lastFile ;

	private long batchJOBResponseTime ;
	/**
	 * Set when a pass consumed at least one line, so the next scheduled rollover check is skipped
	 * while the file is still growing.
	 */
	private boolean isFileUpdate 	  = false;

	/**
	 * Status codes returned by the reader methods; TRUE is 0 and FALSE is 1, so they cannot be
	 * read as C style truth values.
	 */
	private static int TRUE  		 = 0;
	private static int FALSE 		 = 1;
	private static int EXIT  		 = 2;
	/**
	 * Only the value 1 makes firstTimeReadFile start at the end of the file; runOnce sets 0 once a
	 * file is open, and a failed discovery or a vanished file raises it so the next file is read
	 * from its start.
	 */
	private int isFirstTime 		 = 1;
	/**
	 * In milliseconds; runOnce divides it by interval to count passes between rollover checks.
	 */
	private long checkForFileRolloverInterval = 60000;
	/**
	 * Kept across passes, so an End line read later pairs with the last Start line seen; 0 means
	 * not yet parsed or unparsable.
	 */
	private long batchJobStartTime = 0;
	private long batchJobEndTime = 0;
	/**
	 * Plain substrings tested with contains, not regular expressions; -S and -E replace them.
	 */
	private String startTimePattern = "Start Time";
	private String endTimePattern = "End Time";

	/**
	 * Standalone constructor used by main, passing no monitor parameters to configureLogsAndParam.
	 */
	public cm_macys_batch_job_log_stats()
	{
		debugLogfileName  = "cm_macys_batch_job_log_stats_debug";
		errorLogfileName  = "cm_macys_batch_job_log_stats_error";
		className		  = "cm_macys_batch_job_log_stats";
		configureLogsAndParam(null);
		// addAll replaces the current content instead of merging into it
		sortedSetOfFiles = new TreeSet<File>(new CustomComparator()) {
			public boolean addAll(Collection c) {
				super.clear();
				return(super.addAll(c));
			}
		};

	}
	/**
	 * Constructor for running under a MonitorExecutor, which supplies the parameters and, through
	 * isMonitorOver, tells runOnce when to stop.
	 */
	public cm_macys_batch_job_log_stats(MonitorExecutor executor)
	{
		this.executor = executor;
		debugLogfileName  = "cm_macys_batch_job_log_stats_debug";
		errorLogfileName  = "cm_macys_batch_job_log_stats_error";
		className		  = "cm_macys_batch_job_log_stats";

		configureLogsAndParam(executor.getMonParameters());
		sortedSetOfFiles = new TreeSet<File>(new CustomComparator()) {
			public boolean addAll(Collection c) {
				super.clear();
				return(super.addAll(c));
			}
		};
	}

	/**
	 * Constructor for running under a server connection; runOnce polls its heartbeat and stops
	 * once the connection reports closed.
	 */
	public cm_macys_batch_job_log_stats(Server serverObject) {
		debugLogfileName  = "cm_macys_batch_job_log_stats_debug";
		errorLogfileName  = "cm_macys_batch_job_log_stats_error";
		className		  = "cm_macys_batch_job_log_stats";
		this.server		  = serverObject;
		configureLogsAndParam(serverObject.monParameters);
		sortedSetOfFiles = new TreeSet<File>(new CustomComparator()) {
			public boolean addAll(Collection c) {
				super.clear();
				return(super.addAll(c));
			}
		};
	}

	/**
	 * Reads the options, resolves the log file path and splits it into filePath and the name
	 * pattern fileName; returns false only when the path has no separator or an exception is
	 * thrown.
	 */
	public boolean parseOption(String[]args)
	{
		boolean cOption 	 = false;
		boolean fOption 	 = false;
		boolean iOption 	 = false;
		boolean sOption 	 = false;
		boolean EndPatOption  = false;
		boolean StartPatOption  = false;
		String cmdName		= null;
		String FileNameWith = null;

		try {
			// Letters followed by a colon take an argument; -D takes none and turns on debug
			// logging.
			Getopt g = new Getopt(className, args, "c:f:i:s:E:S:D");
			int c;
			String arg;

			while ((c = g.getopt()) != -1) 
			{
				switch (c) 
				{
				case 'i':
					arg = getAndCheckOptArg(iOption, c, g);
					interval = cmonUtils.ValidateInterval(arg);
					iOption=true;
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Final interval = " + interval + " seconds");
					break;

				case 'c':
					cmdName = getAndCheckOptArg(cOption, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Command Name = " + cmdName);
					cOption = true;
					break;
				case 'f':
					FileNameWith 			 = getAndCheckOptArg(fOption, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"FileNameWith = " + FileNameWith);
					fOption = true;
					break;
				case 's':
					separator = getAndCheckOptArg(sOption, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"separator = " + separator);
					sOption = true;
					break;
				case 'E':
					endTimePattern = getAndCheckOptArg(EndPatOption, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"separator = " + separator);
					EndPatOption = true;
					break;
				case 'S':
					startTimePattern = getAndCheckOptArg(StartPatOption, c, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"separator = " + separator);
					StartPatOption = true;
					break;
				case 'D':
					cmonConfig.addConfigParam("debugFlag", "on");
					break;
				case '?':
					usage("Invalid option -" + (char) g.getOptopt() + " given");
					break;
				}
			}

			// With neither option FileNameWith stays null, so after usage the lastIndexOf call
			// below throws and the catch returns false.
			if (cOption == false && fOption == false)
			{
				cmonLog.debugLogAlways(className, "parseOption", "", "",
						"Mandatory option [-c] or [-f] is missing");
				usage("Mandatory option [-c] or [-f] is missing");
			}

			else if (cOption)
			{
				StringBuffer errorBuff               = new StringBuffer();
				String decodedString				 = cmonUtils.decodeArgument("cmdName",cmdName,true,errorBuff);
				if(errorBuff.length() > 0)
					logEvent("Major","Error in doecode command name, error - "+errorBuff.toString());
				// The decoded command string is turned into the full file path by
				// cmonUtils.getFileNameByCommand; an empty result is only logged.
				FileNameWith 		= cmonUtils.getFileNameByCommand(decodedString);
				cmonLog.debugLog(className, "parseOption", "", "",
						"After executing the command, the filepath is - "
								+ FileNameWith);
				if(FileNameWith == null || FileNameWith.equals(""))
					logEvent("Major","Error in getting file name by command - "+decodedString);
			}
			// When both -c and -f are given, this decoded -f value replaces the path derived from
			// the command.
			if(fOption)
			{
				StringBuffer errorBuff               = new StringBuffer();
				FileNameWith = cmonUtils.decodeArgument("fileNameWithPath", FileNameWith, true,errorBuff);
				if(errorBuff.length() > 0)
					logEvent("Major","Error in decode file path, error - "+errorBuff.toString());
				cmonLog.debugLog(className, "parseOption", "", "",
						"the after decoding, file path is - " + FileNameWith);
			}
			// The split is at the last separator, so for /logs/job*.log the directory is /logs and
			// the name pattern is job*.log.
			int index						= FileNameWith.lastIndexOf(File.separator);
			if(index != -1)
			{
				fileName					= FileNameWith.substring(index+1,FileNameWith.length());
				filePath					= FileNameWith.substring(0,index);
				cmonLog.debugLogAlways(className, "parseOption", "", "",
						"Given directory = "  + filePath+ ", and file Name = " + fileName) ;
			}
			else
			{
				usage("Directory path is not given with file name - " + FileNameWith);
				return false;
			}

			File checkFilePath = new File(filePath);
			// A relative or missing directory is logged and closeMonitor is called, but the method
			// still goes on to return true.
			if(!checkFilePath.isAbsolute())
			{
				logEvent("Major", "Error in getting file directory name");
				closeMonitor();
			}


			if(!checkFilePath.exists())
			{
				logEvent("Major", "Given File directory does not exist");
				closeMonitor();
			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception due to: ", e);
			return false;
		}

		return true;
	}


	/**
	 * Opens the newest matching file for a new reading round and chooses where reading starts:
	 * EXIT for a missing path, a non-directory or an error, FALSE when no file matches or the open
	 * file is unchanged, TRUE once a file is open and offSet set.
	 */
	private int  firstTimeReadFile(File checkFilePath)
	{


		try
		{
			cmonLog.debugLog(className, "firstTimeReadFile", "", "", "method called");
			if (!checkFilePath.exists())
			{
				cmonLog.errorLog(className, "firstTimeReadFile", "", "",
						"Empty data. File not present =  " + filePath);

				logEvent("Critical", "Given Path for file does not exist. Path - " + filePath);

				closeMonitor();

				return EXIT;
			}
			if( ! checkFilePath.isDirectory())
			{
				cmonLog.errorLog(className, "firstTimeReadFile", "", "", "Given path is not a directory. Path - " +  filePath);
				logEvent("Critical", "Given path is not a directory. Path - " + filePath);
				closeMonitor();
				return EXIT;
			}

			// When this returns TRUE, setLatestFile has already opened rafLogFile and set offSet
			// to 0; the lines below only choose the start position.
			int result 	= setLatestFile(checkFilePath);

			if(result == EXIT)
				return EXIT;
			else if(result == FALSE)
				return FALSE;

			// on the very first pass only new lines are read, so start at the end of the file
			if (isFirstTime == 1)
				offSet = lastFile.length();
			else
				offSet = 0;

			return TRUE;
		}
		catch(Exception ex)
		{
			cmonLog.stackTraceLog(className, "firstTimeReadFile", "", "",
					"Caught Exception in first time reading file = " + checkFilePath, ex);
			closeMonitor();
			return EXIT;
		}
	}

	/**
	 * Detects a truncated, removed or superseded file; returns TRUE only when lastFile has
	 * disappeared, telling runOnce to rediscover a file, and FALSE otherwise so reading continues.
	 */
	private int  checkFileRollover(File checkFilePath)
	{
		cmonLog.debugLog(className, "checkFileRollover", "", "", "Method started");
		try {
			if (lastFile.exists())
			{
				RandomAccessFile raf  = new RandomAccessFile(lastFile, "r");
				long currentFileSize = raf.length();
				// A file shorter than the saved offset has been truncated or replaced, e.g. offset
				// 5000 with a current size of 1200, so reading restarts at byte 0.
				if (currentFileSize < offSet)
				{
					cmonLog.debugLog(className, "checkFileRollover", "", "",
							"File ( "+ lastFile.getAbsolutePath() + ") is replaced by new file as last offset ("
									+ offSet + ") is greater than current file size ("
									+ currentFileSize + "). "
									+ "Going to read this file from the beggining (Setting offset to 0)");

					resetForNewFile();
					// The handle opened for the size check becomes the reader, so it is not closed
					// here.
					rafLogFile  = raf;
				}
				else
				{
					raf.close();
					// When the open file's name differs from fileName, as it does whenever
					// fileName holds a wildcard, the directory is listed again; if setLatestFile
					// switches to a newer file it resets offSet, so that file is read from its
					// start.
					if(!lastFile.getName().equals(fileName))
					{
						cmonLog.debugLog(className, "checkFileRollover", "", "", "Reqular expression is given, comparing the current File "+ lastFile.getAbsolutePath());
						int result 	= setLatestFile(checkFilePath);
						if(result == EXIT)
							return EXIT;
					}
				}

				raf = null;
				return FALSE;
			}
			else {
				cmonLog.errorLog(className, "checkFileRollover", "", "", "Warning: File ( "+ lastFile.getAbsolutePath() + ") "
						+ "is no longer existing. It is either removed or renamed. File will read again when created");
				// Clearing lastFile and setting isFirstTime to 2 makes the next firstTimeReadFile
				// pick whichever file matches and read it from byte 0.
				lastFile = null;
				resetForNewFile();
				isFirstTime = 2;
				return TRUE;
			}
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "checkFileRollover", "", "",
					"caught exception in check file rollover", ex);
			// Returning FALSE keeps reading the current file; the check runs again later.
			return FALSE;
		}
	}

	/**
	 * The outer loop retries discovery until a file is open; the inner loop reads, reports and
	 * sleeps once per interval until the test ends, the heartbeat or executor says stop, or the
	 * file vanishes.
	 */
	public void runOnce()
	{
		cmonLog.debugLog(className, "runOnce", "", "", "method called." );
		try {
			int result = TRUE;
			File checkFilePath = new File(filePath);
			// Thread.sleep takes interval as milliseconds, so interval 10000 gives a rollover
			// check every 6 passes; an interval over 60000 would give 0, hence the floor of 1.
			long checkEvery = checkForFileRolloverInterval	/ interval;
			if (checkEvery == 0)
				checkEvery = 1;

			outer:
			while (true) {
				if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
					cmonLog.debugLogAlways(className, "runOnce", "", "", "Test is over = " + strTestRun);
					resetForNewFile();
					closeMonitor();
					return;
				}

				result 		= firstTimeReadFile(checkFilePath);
				if(result == EXIT)
					return;
				else if(result == TRUE)
				{
					isFirstTime 		= 0;
					int sleepCount = 0;
					while (true) {
						sleepCount++;

						// A pass that read lines sets isFileUpdate, and this check then only
						// clears the flag, so a steadily growing file postpones the rollover check
						// to a later multiple of checkEvery.
						if (sleepCount % checkEvery == 0) {
							if(isFileUpdate == false)
							{
								result 		= checkFileRollover(checkFilePath);
								// TRUE means the file is gone, so go back and
								// rediscover it; FALSE keeps reading the current file.
								if(result == TRUE)
									continue outer;
								else if(result == EXIT)
									return;
							}
							else
								isFileUpdate = false;
						}

						if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
							cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
							// At the top of the outer loop the same test-over check then closes
							// the monitor.
							continue outer;
						}

						// TRUE comes back even when no line was read, so printData runs on every
						// pass and sends 0 when no duration was completed; resetting
						// batchJOBResponseTime afterwards keeps a duration from being sent twice.
						result 			= getAndSetDataFromFile();
						if(result == TRUE)
						{
							printData();
							batchJOBResponseTime = 0;
						}
						cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
						if(server!=null )
						{
							if(server.readHearBeatMessageFromNS() == server.CONNECTION_CLOSED )
							{
								cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
								resetForNewFile();
								closeMonitor();
								return;
							}
						}
						else if(executor != null &&  executor.isMonitorOver())
						{
							resetForNewFile();
							cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
							closeMonitor();
							return;
						}
						Thread.sleep(interval);
					}

				}
				// No file was opened, so isFirstTime moves past 1 and the file found on a later
				// pass is read from its start.
				isFirstTime++;
				Thread.sleep(interval);
			}
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception due to: ",e);
			closeMonitor();
			return;
		}
	}



	/**
	 * Forgets the position and closes the reader; callers open the next file themselves.
	 */
	private void resetForNewFile() throws Exception
	{
		cmonLog.debugLogAlways(className, "resetForNewFile", "", "", "Method started");
		offSet 												= 0;

		if (rafLogFile != null)
			rafLogFile.close();

		rafLogFile										= null;

	}

	/**
	 * Lists matches into sortedSetOfFiles, whose last element is the most recently modified one,
	 * and opens it when no file is open or it differs from lastFile; returns TRUE only after
	 * opening a file, FALSE when nothing changed or nothing matched, EXIT after an exception.
	 */
	public int setLatestFile(File filePath) {
		try {
			cmonLog.debugLog(className,"setLatestFile","","","Method called. checkFilePath = "+ filePath.getAbsolutePath() + " and file name = " + fileName);

			// If listFiles returns null, as it does for a path that is not a readable directory,
			// Arrays.asList throws and the catch returns EXIT.
			sortedSetOfFiles.addAll(Arrays.asList(filePath.listFiles(new CustomFileFilter(fileName))));
			cmonLog.debugLog(className,"setLatestFile","","","Fetched file list = " + sortedSetOfFiles);

			if (sortedSetOfFiles.size() > 0)
			{
				if (lastFile == null)
				{
					cmonLog.debugLog(className,"setLatestFile","","","lastFile = " + lastFile + " so going to update lastFile");
					lastFile 	= sortedSetOfFiles.last();
					lastModificationDate 	= lastFile.lastModified();
					cmonLog.debugLog(className,"setLatestFile","","","lastFile = " + lastFile + " open for read mode");
					resetForNewFile();
					rafLogFile		= new RandomAccessFile(lastFile, "r");
					return TRUE;
				}

				// a newer matching file has appeared, switch to it
				else if (!sortedSetOfFiles.last().equals(lastFile))
				{
					lastFile 	= sortedSetOfFiles.last();
					lastModificationDate 	= lastFile.lastModified();
					cmonLog.debugLog(className,"setLatestFile","","","lastFile = " + lastFile + " open for read mode");
					resetForNewFile();
					rafLogFile		= new RandomAccessFile(lastFile, "r");
					return TRUE;
				}

				return FALSE;
			}
			else
			{
				cmonLog.debugLog(className,"setLatestFile","","","No file with specified expression found in the path - "+ filePath);
				// With no match the open file is forgotten, so a later match is handled as a first
				// discovery.
				lastFile = null;
				return FALSE;
			}

		}
		catch (Exception ex) {
			cmonLog.stackTraceLog(className,"setLatestFile","","","Exception - In setLatestFile",ex);
			closeMonitor();
			return EXIT;
		}
	}
	/**
	 * Sends the duration in whole seconds; integer division truncates, so 90500 ms is sent as 90.
	 */
	public void printData() {
		cmonLog.debugLog(className, "printData", "", "", "Method called...");
		try {
			sendData((batchJOBResponseTime/1000) + "\n");

		} catch (Exception ex) {
			cmonLog.errorLog(className, "printData", "", "",
					"Exception in writing data to output stream: " + ex);
			cmonLog.stackTraceLog(className, "printData", "", "",
					"Exception in writing data to output stream: ", ex);
			closeMonitor();
		}
	}
	

	/**
	 * Returns epoch milliseconds, or 0 on a parse failure, which getAndSetDataFromFile treats as
	 * an unset time.
	 */
	private long convertDateToMilliSeconds(String dateString)
	{
	try {
			
			// This expects a day name, month name, day, HH:mm:ss (24-hour), a zone name and a year.
			// A zone named in the text takes precedence over the UTC default set below.
			SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date date = formatter.parse(dateString);
			return date.getTime();
		
		}
		catch (Exception ex)
		{
			cmonLog.stackTraceLog(className,"convertDateToMilliSeconds","","","Date Format"+dateString+" is not parsable hence Exception =  ",ex);
			return 0;
		}
		
	}

	


	/**
	 * Reads each complete line added since offSet and updates the start and end times from lines
	 * holding the patterns; returns FALSE for an empty file or an exception, otherwise TRUE
	 * whether or not any line was read.
	 */
	private int getAndSetDataFromFile() {
		try 
		{
			try {
				if (rafLogFile.length() == 0)
					return FALSE;
			} catch (IOException e) {
				cmonLog.stackTraceLog(className, "getAndSetDataFromFile", "", "", "Exception caught in retriving length of log file = " + lastFile.getAbsolutePath(), e);
			}

			rafLogFile.seek(offSet);
			cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "Set the file-pointer offset to = " + offSet);
			String strLine 										 = "";
			// RandomAccessFile.readLine maps each byte to one char, so the patterns are matched
			// against text decoded one byte per char.
			while ((strLine = rafLogFile.readLine()) != null)
			{
				long linePos = rafLogFile.getFilePointer();
				if (linePos == rafLogFile.length())
				{
					// a last line without its line end is still being written; read it next time
					rafLogFile.seek(linePos - 1);
					int lastByte = rafLogFile.read();
					if (lastByte != '\n' && lastByte != '\r')
						break;
				}
				isFileUpdate = true;

				// offSet also advances past comment and blank lines, so none of them is read
				// again.
				offSet 											= rafLogFile.getFilePointer();
				lastModificationDate  = lastFile.lastModified();
				if(strLine.startsWith("#") || strLine.trim().equals("")||strLine.trim().length() == 0)  continue;
				
				if(strLine.contains(startTimePattern) || strLine.contains(endTimePattern))
				{
				
					// the timestamp is the first '|' separated field of the line
					if (strLine.indexOf(startTimePattern) > -1)
					{
						cmonLog.debugLog(className,"getAndSetDataFromFile","","","Start Time Line is: " + strLine);
						String[] arr = strLine.split("\\|");
						batchJobStartTime = convertDateToMilliSeconds(arr[0].trim());
						cmonLog.debugLog(className,"getAndSetDataFromFile","","","Batch Job Start Time  is:"+ batchJobStartTime);

					}
					// A line holding both patterns sets start and end from the same field, giving
					// a duration of 0.
					if (strLine.indexOf(endTimePattern) > -1)
					{
						cmonLog.debugLog(className,"getAndSetDataFromFile","","","End Time Line is: " + strLine);
						String[] arr = strLine.split("\\|");
						batchJobEndTime = convertDateToMilliSeconds(arr[0].trim());
						cmonLog.debugLog(className,"getAndSetDataFromFile","","","Batch Job End Time is:"+ batchJobEndTime);

						// A start of 1000 ms and an end of 91500 ms give 90500 ms; the start time
						// is kept after use, so a second End line without a new Start measures
						// from the same start.
						if (batchJobStartTime != 0 && batchJobEndTime != 0)
							batchJOBResponseTime = batchJobEndTime - batchJobStartTime;

					}
				}
				
            }//end of while
			return TRUE;
		}
		catch(Exception ex)
		{
			cmonLog.stackTraceLog(className, "getAndSetDataFromFile", "", "", "Exception - In getAndSetDataFromFile", ex);
			return FALSE;
		}
	}
	
	
	/**
	 * Logs the message and the usage line as Critical events, then closes the monitor.
	 */
	public void usage(String msg) {
		logEvent("Critical", msg);
		logEvent("Critical", "Usage - java " + className + " <-c for command Name> OR <-f file Name> [-i interval] [-D debug]");
		closeMonitor();
	}
	
	/**
	 * Hosted entry point: takes the argument string from the server or executor, parses it and
	 * runs the monitoring loop on the calling thread.
	 */
	public void startMonitor() 
	{
		try 
		{
			isFromMain 					= false;
			Object socketObject 		= null;
			String strLine 				= null;
			if(server != null)
			{
				cmonLog.debugLogAlways(className, "startMonitor", "", "", "Method called.Running on a separate Thread args = " + server.monParameters.cmdArgs);
				// Under a server, the server's stream to its client becomes outToClient.
				outToClient 			= server.outTOClient;
				strLine 				= server.monParameters.cmdArgs;
			}
			else
			{
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  ="+executor.getMonParameters().cmdArgs);
				strLine 				= executor.getMonParameters().cmdArgs;
			}
			parseOption(cmonUtils.convertStringTOStringArray(strLine));
			runOnce();
		}
		catch(Exception ex)
		{
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Caught exception in start monitor", ex);
		}
	}
	
	/**
	 * Name filter used by setLatestFile to pick candidate log files in the directory.
	 */
	class CustomFileFilter implements FilenameFilter 
	{
		String fileNamePattern 				= "";

		public CustomFileFilter(String fNamePattern) 
		{
			// The character class, counting its ranges together with \s and \W, covers any
			// character, so each '*' matches any run of characters; other regex characters stay
			// active, so '.' matches any single character and job*.log accepts JOB-7.LOG.
			fileNamePattern 					= fNamePattern.replace("*", "[a-zA-z0-9\\s\\W.]*");
		}

		public boolean accept(File dir, String name) 
		{
			// The pattern is compiled again on every call, ignores case and must match the whole
			// name.
			return Pattern.compile(fileNamePattern, Pattern.CASE_INSENSITIVE).matcher(name).matches();
		}
	}
	
	
	// orders by modification time; different files with equal times are kept apart
	class CustomComparator implements Comparator<File> {
		/**
		 * Ascending by modification time, so last() of the TreeSet is the newest file.
		 */
		public int compare(File o1, File o2) {
			long s1 = o1.lastModified();
			long s2 = o2.lastModified();
			if (s1 < s2) {
				return -1;
			} else if (s1 > s2) {
				return 1;
			} else if (!o1.getName().equals(o2.getName()))
				return o1.getName().compareTo(o2.getName());
			return 0;
		}
	}
	
	
	/**
	 * Holds a name pattern with the same '*' conversion as CustomFileFilter, without compiling it.
	 */
	class PatternMatcher
	{
		private  String patternToMatch;
		public PatternMatcher(String pattern)
		{
			patternToMatch = pattern.replace("*", "[a-zA-z0-9\\s\\W.]*");
		}
		public  String getPatternToMatch() {
			return patternToMatch;
		}
	}
	
	/**
	 * Standalone run: output goes to standard output through a DataOutputStream, and runOnce
	 * blocks until the monitor stops.
	 */
	public static void main(String[] args) 
	{
		cm_macys_batch_job_log_stats JMSEndPoint = new cm_macys_batch_job_log_stats();
		JMSEndPoint.isFromMain = true;
		JMSEndPoint.outToClient 	= new DataOutputStream(System.out);
		JMSEndPoint.parseOption(args);
		JMSEndPoint.runOnce();

	}
}
