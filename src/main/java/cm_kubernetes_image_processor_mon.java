/*
 * Follows the newest file in a log directory whose name matches a configured name or '*' pattern,
 * reads comma-separated event lines about failed and successful image pulls, and sends one sample
 * line per vector to the client stream. startMonitor or main first runs parseOption, then either
 * sends a single header line or enters the runOnce polling loop. runOnce finds the file through
 * firstTimeReadFile and setLatestFile, then repeats checkFileRollover, getAndSetDataFromFile and
 * printData, sleeping interval between polls. lastFile, radFileObj, offSet and isFirstTime carry
 * the reading position across polls. vectroMap is emptied after every poll, while vecSeqIdMap
 * keeps each vector's id for the life of the monitor.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class cm_kubernetes_image_processor_mon extends cm_generic_monitor implements Monitor{
	
	/**
	 * Directory that is scanned for the log; starts as the work path's logs folder and is replaced
	 * by the directory part of -f when that value contains a separator.
	 */
	private String gkeEventLogFilePath;  
	/**
	 * Exact file name or a '*' pattern; when lastFile's real name differs from it,
	 * checkFileRollover rescans the directory on each poll for a newer match.
	 */
	private String gkeEventLogFileName = "GKE_event_log"; 
	/**
	 * Sorted by CustomComparator so last() is the newest file; its addAll replaces the content
	 * instead of merging.
	 */
	private TreeSet<File> sortedSetOfFiles = null;
	private File lastFile = null;
	private long lastModificationDate = 0;
	/**
	 * Byte position just past the last complete line consumed from radFileObj; the next read seeks
	 * here.
	 */
	private long offSet = 0;
	RandomAccessFile radFileObj = null;
	/**
	 * Counters gathered in one poll, keyed by vector name; filled by getAndSetDataFromFile, sent
	 * by printData and cleared by runOnce after each poll.
	 */
	HashMap<String, KubernetesImageModel> vectroMap = new HashMap<>();
	/**
	 * 1 until a file is first found, then 0; set to 2 when no file is found or the file vanishes.
	 * Only the value 1 makes firstTimeReadFile start at the end of the file.
	 */
	private int isFirstTime = 1;
	private int vecSeqId;
	/**
	 * Gives each vector name the id it got the first time it was printed, so later polls reuse
	 * that id even though vectroMap is cleared.
	 */
	private HashMap<String, Integer> vecSeqIdMap = new HashMap<String, Integer>();
	/**
	 * TRUE is 0 and FALSE is 1, so results must be compared with these constants, never used as a
	 * boolean or as zero/non-zero.
	 */
	private static int TRUE = 0;
	private static int FALSE = 1;
	private static int EXIT = 2;
	
	/**
	 * Thread mode: parameters, and later the output stream and heartbeat, come from the server.
	 */
	public cm_kubernetes_image_processor_mon(Server srv){
		server = srv;
		setInitialConfig(server.monParameters);
	}
	
	/**
	 * Executor mode: parameters and the end-of-monitor signal come from the executor.
	 */
	public cm_kubernetes_image_processor_mon(MonitorExecutor mntExecutor){
		executor = mntExecutor;
		setInitialConfig(executor.getMonParameters());
	}
	
	/**
	 * Used by main, where neither server nor executor is set, so closeMonitor ends the process.
	 */
	public cm_kubernetes_image_processor_mon(){
		setInitialConfig(null);
	}
	
	private void setInitialConfig(MonParameters monParam){
		className = "cm_kubernetes_image_processor_mon";
		debugLogfileName = "cm_kubernetes_image_processor_mon_debug";
		errorLogfileName = "cm_kubernetes_image_processor_mon_error";
		
		// Clearing before adding keeps deleted files out of the set and re-sorts every file by its
		// current modification time on each scan.
		sortedSetOfFiles = new TreeSet<File>(new CustomComparator()){
			public boolean addAll(@SuppressWarnings("rawtypes") Collection c){
				super.clear();
				return super.addAll(c);
			}
		};
		configureLogsAndParam(monParam);
		
		//set default (if not provided by user) folder and file name
		gkeEventLogFilePath = cmonConfig.getCmonWorkPath() + File.separator + "logs";
	}

	@Override
	public void startMonitor() {
		try{
			cmonLog.debugLogAlways(className, "startMonitor", "", "", "Method called");	
			isFromMain = false;
			String argsStr = null;

			// A null server is taken to mean executor mode.
			if(server != null){ //when monitor run as separate thread
				cmonLog.debugLogAlways(className, "startMonitor", "", "", 
						"Method called.Running on a separate Thread args = " + server.monParameters.cmdArgs);

				outToClient = server.outTOClient;
				argsStr = server.monParameters.cmdArgs;
			}else{ //when monitor run as separate executor
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
				argsStr = executor.getMonParameters().cmdArgs;
			}

			parseOption(cmonUtils.convertStringTOStringArray(argsStr)); //convert argument string to String-array

			// Print level "header" only sends the fixed header line; any other level starts
			// polling.
			if(printLevel.equalsIgnoreCase("header")){
				printVector();
			}else{
				runOnce();
			}
		}catch(Exception ex){
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Caught exception in start monitor", ex);
		}
	}
	
	@Override
	public boolean parseOption(String[] args) {
		cmonLog.debugLogAlways(className, "parseOption", "", "", "method called.");
		String filePath = null;
		boolean optf = false;
		boolean opti = false;
		boolean optX = false;
		boolean optL = false;

		try{
			// f, i, L and X take an argument; D takes none.
			Getopt g = new Getopt(className, args, "f:i:L:X:D");

			int c;
			String arg;

			while ((c = g.getopt()) != -1){
				switch(c){				
					case 'L':
						printLevel = getAndCheckOptArg(optL,c,g);
						cmonLog.debugLogAlways(className, "parseOption", "", "","Setting print level = " + printLevel);
						optL = true;
					break;

					case 'X':
						vectorPrefix = getAndCheckOptArg(optX, c, g);
						cmonLog.debugLog(className, "parseOption", "", "","Setting the vectorPrefix = "+ vectorPrefix);
						// The NOPREFIX value becomes an empty prefix, so getAndSetDataFromFile
						// adds no prefix to vector names.
						if(vectorPrefix.equalsIgnoreCase("NOPREFIX")){
							vectorPrefix = "";
						}
						optX = true;
					break;
					
					case 'f':
						filePath = getAndCheckOptArg(optf, c, g);
						cmonLog.debugLogAlways(className, "parseOption", "", "","Setting fileNameWithPath =" + filePath);
						optf = true;
					break;
					
					case 'i':
						arg = getAndCheckOptArg(opti, c, g);
						try{
							// Seconds become milliseconds for Thread.sleep, e.g. "-i 30" gives
							// 30000; on a parse failure interval keeps the value it already had.
							interval = Integer.parseInt(arg) * 1000;
							cmonLog.debugLogAlways(className, "parseOption", "", "","Setting interval =" + interval);
						}catch(Exception ex){
							cmonLog.errorLog(className, "parseOption", "", "","Given wrong interval = " + arg + ", so taking default interval(10 secs).");
						}
						opti = true;
						cmonLog.debugLogAlways(className, "parseOption", "", "","Final interval = " + (interval/1000) +" seconds");
					break;
					
					case 'D':
						cmonConfig.addConfigParam("debugFlag", "on");
					break;
					
					case '?':
						// Getopt returns '?' for an unknown option or a missing argument; usage
						// logs a Critical event and closes the monitor.
						usage("Invalid option -" + (char)g.getOptopt()  + " given");
					break;					

					default:
						break;
				}
				
			}
			
			if(optf){
				StringBuffer errInfo = new StringBuffer();
				
				cmonLog.debugLog(className, "parseOption", "", "", "the file path is - " + filePath);
				
				String strValue = cmonUtils.decodeArgument("fileNameWithPath",filePath, true, errInfo);
				if(errInfo.length() > 0){
					usage("Error in doecode file path, error - " + errInfo.toString());
				}
				cmonLog.debugLog(className, "parseOption", "", "", "the after decoding, file path is - " + strValue);
				
				// Splits at the last separator, e.g. "/var/log/gke/events*.log" gives directory
				// "/var/log/gke" and pattern "events*.log"; with no separator both defaults stay.
				int lastSeparatorIndex = strValue.lastIndexOf(File.separator);
				//split given path into directory/folder name and file name
				if(lastSeparatorIndex != -1){
					gkeEventLogFileName = strValue.substring(lastSeparatorIndex + 1, strValue.length()); 
					gkeEventLogFilePath = strValue.substring(0, lastSeparatorIndex);
					cmonLog.debugLog(className, "parseOption", "", "", 
							"Given directory = " + gkeEventLogFilePath +", and file Name = " + gkeEventLogFileName);
				}
			}
			
			//check if the given folder path is absolute
			File abstrFolderFileObj = new File(gkeEventLogFilePath);
			// A relative directory is rejected with a Critical event.
			if(!abstrFolderFileObj.isAbsolute()){
				usage("Error in getting file directory name from = " + gkeEventLogFilePath);
				closeMonitor();
			}
			
			//check if given folder exist
			if(!abstrFolderFileObj.exists()){
				String errorMsg = "Given File directory does not exist.";
				logEvent("Major", errorMsg);
				closeMonitor();
			}
			cmonLog.debugLog(className, "parseOption", "", "", 
					"File Directory path = " + gkeEventLogFilePath +", file name = " + gkeEventLogFileName);
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception due to: ", e);
			closeMonitor();
		}
		// Returns true on every path; failures are handled by closing the monitor, not by the
		// return value.
		return true;
	}
	
	private void resetForNewFile() throws Exception{
		cmonLog.debugLog(className, "resetForNewFile", "", "", "Method started");
		
		// Only the offset and the old handle are reset; the caller opens the new handle
		// afterwards.
		offSet = 0;
		//Close file if new file detected
		if(radFileObj != null){
			radFileObj.close();
		}
		radFileObj = null;
	}

	/**
	 * Sets the file pointer to the latest file matching the given file name pattern.
	 */
	public int setLatestFile(File checkFilePath){
		
		// Returns TRUE only when a file was opened, because none was open or a newer file took
		// over; FALSE when nothing matches or the newest file is unchanged; EXIT after an
		// exception, which also closes the monitor.
		try{
			cmonLog.debugLog(className, "setLatestFile", "", "", 
					"Method called. checkFilePath = " + checkFilePath.getAbsolutePath() + " and file name = " + gkeEventLogFileName);
			//set the files list in TreeSet so it will sort in according to latestModified Date
			sortedSetOfFiles.addAll(Arrays.asList(checkFilePath.listFiles(
					new CustomFileFilter(gkeEventLogFileName))));							
			cmonLog.debugLog(className, "setLatestFile", "", "", "Fetched file list = " + sortedSetOfFiles);

			if(sortedSetOfFiles.size() <= 0){
				cmonLog.debugLog(className, "setLatestFile", "", "", 
						"No file with specified expression found in the path - " + gkeEventLogFilePath);
				lastFile = null;
				return FALSE;
			}

			if(lastFile == null){
				cmonLog.debugLog(className, "setLatestFile", "", "", "lastFile = " 
						+ lastFile + " so going to update lastFile");
				// last() is the newest by modification time, with ties ordered by name.
				lastFile =  sortedSetOfFiles.last();	
				lastModificationDate = lastFile.lastModified();
				cmonLog.debugLog(className, "setLatestFile", "", "", "lastFile = " 
						+ lastFile + " open for read mode");
				resetForNewFile();
				radFileObj = new RandomAccessFile(lastFile, "r");
				return TRUE;
			}else if(!sortedSetOfFiles.last().equals(lastFile)){ //if the latest file is changed
				lastFile =  sortedSetOfFiles.last();
				lastModificationDate = lastFile.lastModified();
				cmonLog.debugLog(className, "setLatestFile", "", "", "lastFile = " 
						+ lastFile + " open for read mode");
				resetForNewFile();
				radFileObj = new RandomAccessFile(lastFile, "r");
				return TRUE;
			}
		}catch(Exception ex){
			cmonLog.stackTraceLog(className, "setLatestFile", "", "", "Exception - In setLatestFile", ex);
			closeMonitor();
			return EXIT;
		}	
		// Reached when the newest file is still lastFile, so the open handle and offset stay as
		// they are.
		return FALSE;
	}

	private int firstTimeReadFile(File gkeEventLogFilePathObj){
		cmonLog.debugLog(className, "firstTimeReadFile", "", "", "Method called.");	
		try{
			//check if the path is not found, Thread will exit
			if(!gkeEventLogFilePathObj.exists()){
				cmonLog.errorLog(className, "firstTimeReadFile", "", "", 
						"Empty data. File not present =  " + gkeEventLogFilePath);	
				logEvent("Critical", "Given Path for file does not exist. Path - " + gkeEventLogFilePath);
				closeMonitor();
				return EXIT;
			}
			
			if(!gkeEventLogFilePathObj.isDirectory()){
				cmonLog.errorLog(className, "firstTimeReadFile", "", "", 
						"Given path is not a directory. Path - " + gkeEventLogFilePath);	
				logEvent("Critical", "Given path is not a directory. Path - " + gkeEventLogFilePath);
				closeMonitor();
				return EXIT;
			}
			
			//check for latest file with the given extension
			int lastModificationDateResult = setLatestFile(gkeEventLogFilePathObj);
			//If no file found or some exception occurred
			if(lastModificationDateResult != TRUE){
				return lastModificationDateResult;
			}
			
			//On the very first run start from the end of the file, otherwise from the beginning
			if(isFirstTime == 1){
				// On the very first find, reading starts at the current end, so only lines
				// appended after startup are counted; e.g. a 5000-byte file starts at byte 5000.
				// Files found later are read from the start.
				offSet = lastFile.length();
			}else{
				offSet = 0;
			}
			
			//If valid file found
			return TRUE;
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "firstTimeReadFile", "", "", 
					"Caught Exception in first time reading file = " + gkeEventLogFilePathObj, e);
			closeMonitor();
			return EXIT;
		}
	}
	
	/**
	 * 
	 * @param gkeEventLogFilePathObj
	 *  1: Check whether the current file (which is stored in lastFile) can be replaced
	 *  2: Check if Regular expression, check whether the current file is latest else get the latest file
	 * @return 
	 * 			TRUE: if the current file no longer exists
	 * 			FALSE: if reading can continue with the current file, or an exception occurred and the check is repeated on the next poll
	 * 			EXIT: Exit the method
	 */
	private int checkFileRollover(File gkeEventLogFilePathObj){
		cmonLog.debugLog(className, "checkFileRollover", "", "", "Method started");
		try{
			//Check file rollover only if file exists
			if(lastFile.exists()){			                
				//Open already latest file for realtime reading                
				RandomAccessFile tempRadFileObj = new RandomAccessFile(lastFile, "r");                
				
				// A length below the saved offset means the file was truncated or replaced, e.g.
				// offset 8000 but length 1200, so reading restarts at 0.
				long tempFileLength = tempRadFileObj.length();
				//Check if any file rollover detected
				if(tempFileLength < offSet){ 
					cmonLog.debugLog(className, "checkFileRollover", "", "",
							"File ( " + lastFile.getAbsolutePath() + ") is replaced by new file as last offset (" + 
									offSet + ") is greater than current file size (" + tempFileLength + 
									"). Going to read this file from the beggining (Setting offset to 0)");
					resetForNewFile();
					// The temporary handle becomes the reading handle, so it must not be closed
					// here.
					radFileObj = tempRadFileObj;
				}else if(!lastFile.getName().equals(gkeEventLogFileName)){
					//If Regular expression, check whether the current file is latest else get the latest file
					cmonLog.debugLog(className, "checkFileRollover", "", "", 
							"Reqular expression is given, comparing the current File " + lastFile.getAbsolutePath());
					// The temporary handle is not needed for a pattern, because setLatestFile
					// keeps radFileObj when the newest file is unchanged and opens a new one
					// otherwise.
					tempRadFileObj.close();
					if(setLatestFile(gkeEventLogFilePathObj) == EXIT){
						return EXIT;
					}
				}else{
					// For an exact name a fresh handle replaces the old one on every poll while
					// the offset is kept, so a file recreated under the same name is read through
					// a current handle.
					if(radFileObj != null){
						radFileObj.close();
					}
					radFileObj = null;
					radFileObj = tempRadFileObj;
				}
			}else{
				cmonLog.errorLog(className, "checkFileRollover", "", "", "Warning: File ( " + lastFile.getAbsolutePath() + 
						") is no longer existing. It is either removed or renamed. File will read again when created");
				// With lastFile null and isFirstTime 2, a file that reappears is read from the
				// beginning; returning TRUE makes runOnce restart its outer loop.
				lastFile = null;
				resetForNewFile();
				isFirstTime = 2;
				return TRUE;
			}
		}catch(Exception ex){
			// An exception yields FALSE, so runOnce still reads with the existing handle during
			// this poll.
			cmonLog.stackTraceLog(className, "checkFileRollover", "", "", "caught exception in check file rollover", ex);
		}
		return FALSE;
	}

	@Override
	public void runOnce() {
		try{
			cmonLog.debugLog(className, "runOnce", "", "", "method called");	
			int status = TRUE;
			File gkeEventLogFilePathObj = new File(gkeEventLogFilePath);

			monitorLoop:
			while(true)
			{
				//If Test is over Thread will exit
				if(cmonUtils.isTestOver(strTestRun, partitionID) == 1){
					cmonLog.debugLog(className, "runOnce", "", "", "Test is over = "+strTestRun);
					closeMonitor();
					return;
				}
				
				// Each pass of the outer loop looks for the file again; the inner loop then polls
				// that file until it vanishes or the test ends.
				status = firstTimeReadFile(gkeEventLogFilePathObj);
					
				//If Thread encounter any exception then exit, if no file is found then try again on next loop
				if(status == EXIT){
					return;
				}else if(status == TRUE){
					// Later finds of a file, after one vanished, are read from the beginning
					// instead of the end.
					isFirstTime = 0;
					//This loop will check the file rollover and if some file rolled over it will reset all variable
					while(true){
						status = checkFileRollover(gkeEventLogFilePathObj);
						//If the file is gone restart the monitor loop
						if(status == TRUE){
							continue monitorLoop;
						}else if(status == EXIT){
							return;
						}
						
						if(cmonUtils.isTestOver(strTestRun, partitionID) == 1){
							cmonLog.debugLog(className, "runOnce", "", "", "Test is over = "+strTestRun);
							// Going back to the outer loop lets its test-over check close the
							// monitor.
							continue monitorLoop;
						}
						
						//read data from current file
						if(getAndSetDataFromFile() == TRUE){
							printData();
						}
						// Cleared after every poll, so a vector is sent only in polls where new
						// matching lines were read for it.
						vectroMap.clear();
						
						//setting interval for next run
						cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval); 

						// The heartbeat or executor state is checked once per poll, before
						// sleeping.
						if(server!=null){
							if(server.readHearBeatMessageFromNS()==Server.CONNECTION_CLOSED){
								cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
								closeMonitor();
								return;
							}
						}
						else if(executor != null){
							if(executor.isMonitorOver()){
								cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
								closeMonitor();
								return;
							}
						}

						Thread.sleep(interval);
					}
				}else{
					// No file was found, so one that appears later is read from the beginning.
					isFirstTime = 2;
				}
				Thread.sleep(interval);
			}
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception due to: ", e);
		}
	}

	private void printData(){
		try{
			cmonLog.debugLog(className, "printData", "", "", "Method called, vector map =" + vectroMap);
			Iterator pi = vectroMap.keySet().iterator();
			while(pi.hasNext()){
				String vectorName = (String) pi.next();
				KubernetesImageModel obj = vectroMap.get(vectorName);
				String line = null;

				if(obj != null){

					if(vecSeqIdMap.get(vectorName) == null){
						// vecSeqId starts at 0, so the first vector printed gets id 0, the next 1,
						// and so on.
						vecSeqIdMap.put(vectorName, vecSeqId++);
					}

					// Format is "<id>:<vector name>|<failed count> <pulled count>" with a newline
					// from geSampleData.
					line = vecSeqIdMap.get(vectorName) + ":" + vectorName + "|" + geSampleData(obj);            
					cmonLog.debugLog(className, "printData", "", "","Sending sample data to NS/NDE = " + line); 
					sendData( line);     
				}
			}
		}catch(Exception ex){
			cmonLog.stackTraceLog(className, "printData", "", "", "Exception in writing data to output stream: ", ex);
			// Exit code -1 only matters in main mode, where closeMonitor ends the process with it.
			closeMonitor(-1);
		}
	}

	private String geSampleData(KubernetesImageModel obj) {
		// Failed-pull count comes first, then pulled count, separated by a space.
		return (Utils.fmtDouble(obj.getFailedImageErrCount())
				+ " " + Utils.fmtDouble(obj.getPulledImage())+ "\n");
	}

	/**
	 * Returns TRUE after reading even if no line matched; FALSE when the file is empty or reading
	 * failed, and then runOnce skips printData.
	 */
	private int getAndSetDataFromFile(){
		
		try{
			cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "method called");
			try{
				//if file is empty then return
				if(radFileObj.length() == 0){
					return FALSE;
				}
			}catch(IOException ex){
				cmonLog.stackTraceLog(className, "getAndSetDataFromFile", "", "", 
						"Exception caught in retriving length of log file = " + lastFile.getAbsolutePath(),	ex);
			}
			// Seeking to offSet resumes just after the last complete line consumed, or at the
			// start after a reset.
			radFileObj.seek(offSet);
			cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "Set the file-pointer offset to = " + offSet);
			
			String line = null;
			while ((line = radFileObj.readLine()) != null){
				long lineEnd = radFileObj.getFilePointer();
				// At end of file the last byte shows whether this line was complete; e.g. for
				// "a\nb" (length 3) the byte at index 2 is 'b', so the loop stops with the offset
				// still 2 and "b" is read again once finished.
				if (lineEnd == radFileObj.length()) {
					// a last line without its line end is still being written; read it next time
					radFileObj.seek(lineEnd - 1);
					int lastByte = radFileObj.read();
					if (lastByte != '\n' && lastByte != '\r')
						break;
				}
				// The offset moves only past complete lines, so a partial line is never counted
				// twice or lost.
				offSet = radFileObj.getFilePointer();	
				cmonLog.debugLogAlways(className, "getAndSetDataFromFile", "", "","Line getting from file=" + line);
				lastModificationDate = lastFile.lastModified();
				
				//ignore the lines which is not fulfilling the condition
				if(line.startsWith("#") || line.trim().equals("") || !(line.contains("Failed to pull image") || line.contains("Pulled")))
					continue;

				try{
					
					// Fields used are 3 (event kind), 4 (message), 5 and 6 (vector name parts) and
					// 16 (numeric value); a line with fewer fields throws and is skipped by the
					// catch below.
					String[] str = line.split(",");
					cmonLog.debugLogAlways(className, "getAndSetDataFromFile", "", "","Line captured from file=" + line);
					
					if(str[3].equalsIgnoreCase("Failed")){
						
						if(str[4].indexOf("Failed to pull image") > -1){
							//create vector name for this group	
							String vectorName = null;
							
							// Fields 5 and 6 joined by strVectorSeparator, then prefixed with
							// vectorPrefix when one is set.
							vectorName = str[5] + strVectorSeparator + str[6];
							
							if(vectorPrefix != null && !vectorPrefix.equals("") && !vectorPrefix.equalsIgnoreCase("NOPREFIX")){
								vectorName = vectorPrefix + strVectorSeparator + vectorName;
							}
							
							cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "vector name generated=" + vectorName);
								
							KubernetesImageModel weblogicModel = null;

							if(vectroMap.get(vectorName)!=null){
								weblogicModel = vectroMap.get(vectorName);
							}else{
								weblogicModel = new KubernetesImageModel();
							}
							
							// The value replaces the previous one, so the last matching line in a
							// poll wins for this vector.
							weblogicModel.setFailedImageErrCount(Double.parseDouble(str[16])); 
							
							cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "model found=" + weblogicModel);
							vectroMap.put(vectorName, weblogicModel);
						}
					}
					
					if(str[3].equalsIgnoreCase("Pulled")){
						
						//create vector name for this group	
						String vectorName = null;
						
						vectorName = str[5] + strVectorSeparator + str[6];
						
						if(vectorPrefix != null && !vectorPrefix.equals("") && !vectorPrefix.equalsIgnoreCase("NOPREFIX")){
							vectorName = vectorPrefix + strVectorSeparator + vectorName;
						}
						
						
						cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "vector name generated=" + vectorName);
						KubernetesImageModel weblogicModel = null;

						if(vectroMap.get(vectorName)!=null){
							weblogicModel = vectroMap.get(vectorName);
						}else{
							weblogicModel = new KubernetesImageModel();
						}
				
						// Sets the second counter on the same model, so one vector can carry both
						// counts in one sample.
						weblogicModel.setPulledImage(Double.parseDouble(str[16])); 
							
						cmonLog.debugLog(className, "getAndSetDataFromFile", "", "", "model found=" + weblogicModel);
						vectroMap.put(vectorName, weblogicModel);
					}
				}catch(Exception e){
					cmonLog.stackTraceLog(className, "getAndSetDataFromFile", "", "", "Exception - In getAndSetDataFromFile", e);
					// A malformed line is skipped, and reading goes on with the next line, so
					// values gathered earlier in the same poll are kept.
				}
			}
		}catch(Exception e){
			// Reached for failures outside line parsing, such as seeking; nothing is printed this
			// poll.
			cmonLog.stackTraceLog(className, "getAndSetDataFromFile", "", "", "Exception - In getAndSetDataFromFile", e);
			return FALSE;
		}
		return TRUE;
	}
	
	@Override
	protected void closeMonitor() {
		closeMonitor(0);
	}
	
	/**
	 * Closes the open file, then ends the server thread or the executor run; with neither set, the
	 * process exits with exitCode.
	 */
	public void closeMonitor(int exitCode){
		try{
			if(radFileObj != null){
				cmonLog.debugLog(className, "closeSession", "", "", "Closing currently open file - " + lastFile.getAbsolutePath());
				radFileObj.close();
			}

			if(server!=null){
				cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
				server.endMonitorThread(strTestRun);
			}else if(executor != null){
				cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
				executor.endMonitorThread();
			}else{
				cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
				System.exit(exitCode);
			}	
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "closeMonitor", "", "", "Exception in closing monitor", e);
		}
	}

	@Override
	public void usage(String errorMsg) {
		// Every usage error ends the monitor after logging a Critical event.
		logEvent("Critical", errorMsg);
		closeMonitor();			
	}
	
	private void printVector() {
		cmonLog.debugLog(className, "printVector", "", "", "Method Called.");
		String header = "Warning: No vectors.";
		try {
			cmonLog.debugLog(className, "printVector", "", "", "send - " + header + " to NS");
			// The header sent in header mode is always this fixed warning line.
			sendData(header+"\n");
		}catch(Exception ex){
			cmonLog.errorLog(className, "printVector", "", "", "Exception in writing data to output stream: " + ex);
			cmonLog.stackTraceLog(className, "printVector", "", "", "Exception in writing data to output stream: ", ex);
			closeMonitor();
		}
	}
	
	public static void main(String[] args) {
		cm_kubernetes_image_processor_mon tm = new cm_kubernetes_image_processor_mon();
		tm.isFromMain = true;
		// In standalone mode samples are written to standard output.
		tm.outToClient = new DataOutputStream(System.out);
		tm.parseOption(args);
		if(tm.printLevel.equalsIgnoreCase("header")){
			tm.printVector();
			// Header mode closes at once, which exits the process because neither server nor
			// executor is set.
			tm.closeMonitor();
		}else{
			tm.runOnce();
		}
	}
	
	/**
	 * Accepts a file whose whole name matches the configured name, ignoring case, with each '*'
	 * replaced by a repeated character class; other characters, such as '.', keep their regex
	 * meaning.
	 */
	class CustomFileFilter implements FilenameFilter{
		String fileNamePattern = "";
		public CustomFileFilter(String fileName) {
			fileNamePattern = fileName.replace("*", "[a-zA-z0-9\\s\\W.]*");
		}
		@Override
		public boolean accept(File dir, String name) {
			// The pattern is compiled again for every file name checked.
			return Pattern.compile(fileNamePattern, Pattern.CASE_INSENSITIVE).matcher(name).matches();
		}
	}
	
	/**
	 * Orders files by modification time, oldest first. For equal times it compares names, so files
	 * with distinct names never compare equal and none is dropped from the TreeSet.
	 */
	class CustomComparator implements Comparator<File>{
		@Override
		public int compare(File file1, File file2) {
			long lastModifiedDate1 = file1.lastModified();
			long lastModifiedDate2 = file2.lastModified();
			if(lastModifiedDate1 < lastModifiedDate2){
				return -1;
			}else if(lastModifiedDate1 > lastModifiedDate2){
				return 1;
			}else{
				return file1.getName().compareTo(file2.getName());
			}
		}
	}
}
