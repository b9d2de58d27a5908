/*
 * Watches a directory for the newest file whose name matches a wildcard pattern, parses it as HTML
 * with the Jericho parser, and copies the values that follow known AWR labels into whichever stats
 * objects are installed. The thread's run loop sleeps for the interval and then calls
 * getAndSetData, which picks the file and scans its elements through iterateDataList. On success
 * it increments parseCount and calls notifyAll. Consumers call a createXxxStatsObj method, which
 * installs a fresh stats object and waits on this same monitor until a parse completes or the
 * thread changes between alive and not alive. parseCount, the stats fields and the chosen file are
 * shared between those callers and the polling thread.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Pattern;

import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import net.htmlparser.jericho.Config;
import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.LoggerProvider;
import net.htmlparser.jericho.Source;

/**
 * The instance is both the polling worker and the monitor that the consumer methods wait on. A
 * parse can only release waiters after start() has been called and setInterval has been given a
 * non-negative value.
 */
public class OracleAWRStats extends Thread{
	/**
	 * Static, so every instance shares one logger and one utility object, and each constructor
	 * replaces them for all instances. The static validateStrAsDouble also logs through this
	 * logger.
	 */
	private static CmonLog cmonLog 	= null;
	private static CmonUtils cmonUtils 	= null;
	private static String className 	= "OracleAWRStats";

	/**
	 * Time in milliseconds that run sleeps before each parse. -1 means it has not been set, and
	 * after the first assignment setInterval only lowers it. If run starts while it is still
	 * negative, Thread.sleep throws IllegalArgumentException and the loop ends.
	 */
	private long interval 		= -1;
	/**
	 * Makes getAndSetData check that filePath exists and is a directory only on its first call.
	 * The flag is cleared before the check, so a failure is reported once and later calls go
	 * straight to the file listing.
	 */
	private boolean isFirstTime 				= true;
	/**
	 * A directory path plus a file-name pattern that may contain '*' wildcards. initFileName
	 * splits it into filePath and fileName at the last separator.
	 */
	private String logFileNameWithPath 			= "";
	private String fileName 					= "";
	private String filePath 					= "";
	/**
	 * One flag per graph type. setGraphType turns on at most one of them per call, and only the
	 * setters below turn one off again.
	 */
	private boolean cacheDataRequired 			= false;
	private boolean loadProfileDataRequired		= false;
	private boolean instanceEffDataRequired		= false;
	private boolean sharedPoolDataRequired		= false;
	private boolean timeModelDataRequired		= false;
	private boolean memoryStatsDataRequired		= false;
	
	/**
	 * Checked at the top of each run loop pass. Once it is true the thread interrupts itself, so
	 * the next sleep throws and the loop ends.
	 */
	private boolean stopThread = false;
	/**
	 * Number of completed parses. waitForParse takes a snapshot of it and waits until
	 * getAndSetData increments it.
	 */
	private long parseCount = 0;
	
	/**
	 * Targets for the parser. iterateDataList writes each value only when its object is non-null,
	 * so a null field means that section's values are read past but not stored.
	 */
	private CacheSizeStats cacheSizeStatsObj;
	private LoadProfileStats loadProfileStatsObj;
	private InstanceEfficiencyStats instanceEfficiencyStatsObj;
	private SharedPoolStats sharedPoolStatsObj;
	private TimeModelStats timeModelStatsObj;
	private MemoryStats memoryStatsObj;
	
	public static String cache_sizes = "CACHE SIZES";		//AWR graph name for Cache Size
	public static String load_profile = "LOAD PROFILE";	//AWR graph name for Load Profile
	public static String instance_efficiency = "INSTANCE EFFICIENCY";	//AWR graph name for Instance Efficiency
	public static String shared_pool = "SHARED POOL";		//AWR graph name for Shared Pool
	public static String time_model = "TIME MODEL";		//AWR graph name for Time Model
	public static String memory_stats = "MEMORY STATS";	//AWR graph name for Memory Stats
	
	/**
	 * Candidate files ordered by CustomComparator, oldest modification first, so last() is the
	 * newest match.
	 */
	private TreeSet<File> sortedSetOfFiles;

	long startTime = 0;
	/**
	 * The file most recently chosen by setLatestFile. It is null until a listing finds a match,
	 * and becomes null again after an empty listing or when the chosen file has vanished.
	 */
	private File lastFile;
	private long lastModificationDate = 0;



	public OracleAWRStats(CmonLog cLog, CmonUtils cUtil, String graphType, String logFileNameWithPath){
		cLog.debugLog(className, "OracleAWRStats", "", "", "Constructor Called");
		// The static fields are assigned before setGraphType and initFileName run, because both of
		// them log through cmonLog rather than the cLog parameter.
		cmonLog 	= cLog;
		cmonUtils 	= cUtil;
		this.logFileNameWithPath = logFileNameWithPath;
		setGraphType(graphType);
		initFileName();
		// addAll is overridden to empty the set first. setLatestFile therefore sees only the files
		// in the latest directory listing, and a deleted file cannot remain as last().
		sortedSetOfFiles = new TreeSet<File>(new CustomComparator()){
			@Override
			public boolean addAll(Collection files) {
				super.clear();
				return super.addAll(files);
			}
		};
	}

	private void initFileName(){
		cmonLog.debugLog(className, "initFileName", "", "", "Method Called");
		// Example: where the separator is '/', "/data/awr/awr_*.html" gives filePath "/data/awr"
		// and fileName "awr_*.html". With no separator, both fields keep their previous values,
		// which are empty strings for a new instance.
		int splitAt = logFileNameWithPath.lastIndexOf(File.separator);
		if(splitAt != -1){
			cmonLog.debugLog(className, "initFileName", "", "", "Specific path is given, use current directory");
			fileName = logFileNameWithPath.substring(splitAt+1, logFileNameWithPath.length());
			filePath = logFileNameWithPath.substring(0, splitAt);      
		}
	}

	
	/**
	 * Waits, holding the caller's lock, until getAndSetData completes a parse, or until this thread
	 * ends or starts during the wait. Other wakeups do not end it.
	 */
	private void waitForParse() throws InterruptedException {
		long startCount = parseCount;
		// The alive state is captured on entry, so a change in either direction also ends the
		// wait. When a thread terminates, the JVM calls notifyAll on its Thread object, which is
		// this monitor, so waiters wake and see isAlive turn false.
		boolean alive = isAlive();
		while (parseCount == startCount && isAlive() == alive) {
			// wait releases the monitor, which lets the synchronized getAndSetData run and fill
			// the newly installed object. The loop makes wakeups that bring no completed parse go
			// back to waiting.
			this.wait();
		}
	}

	public synchronized CacheSizeStats createCacheSizeStatsObj() {
		cmonLog.debugLog(className, "createCacheSizeStatsObj", "", "", "Method called.");
		// The new, empty object is installed before waiting so that the next parse writes into it.
		// The returned value is read from the field again after waking, so if another caller
		// installed a newer object in the meantime, both callers get the newer one. An interrupt
		// returns null.
		cacheSizeStatsObj = new CacheSizeStats();
		try {
			waitForParse();
		} catch (InterruptedException e) {
			cmonLog.stackTraceLog(className, "createCacheSizeStatsObj", "", "", "Exception - ", e);
			return null;
		}
		cmonLog.debugLog(className, "createCacheSizeStatsObj", "", "", "Object of cacheSizeStatsObj= "+cacheSizeStatsObj);
		// If the wake came from the thread ending rather than from a parse, this object holds no
		// parsed values.
		return cacheSizeStatsObj;
	}

	public synchronized LoadProfileStats createLoadProfileStatsObj() {
		// Same install-then-wait pattern as createCacheSizeStatsObj. The caller gets whatever
		// object the field holds once a parse completes or the thread's alive state changes.
		loadProfileStatsObj = new LoadProfileStats();
		try {
			waitForParse();
		} catch (InterruptedException e) {
			cmonLog.stackTraceLog(className, "createLoadProfileStatsObj", "", "", "Exception - ", e);
			return null;
		}
		return loadProfileStatsObj;
	}

	public synchronized InstanceEfficiencyStats createInstanceEfficiencyStatsObj() {
		// Same pattern. The percentages written into this object are the extracted texts, without
		// comma or unit removal.
		instanceEfficiencyStatsObj = new InstanceEfficiencyStats();
		try {
			waitForParse();
		} catch (InterruptedException e) {
			cmonLog.stackTraceLog(className, "createInstanceEfficiencyStatsObj", "", "", "Exception - ", e);
			return null;
		}
		return instanceEfficiencyStatsObj;
	}

	public synchronized SharedPoolStats createSharedPoolStatsObj() {	
		// Same pattern. Each shared pool value stored in it is the second element after its label.
		sharedPoolStatsObj = new SharedPoolStats();
		try {
			waitForParse();
		} catch (InterruptedException e) {
			cmonLog.stackTraceLog(className, "createSharedPoolStatsObj", "", "", "Exception - ", e);
			return null;
		}
		return sharedPoolStatsObj;
	}
	
	public synchronized TimeModelStats createTimeModelStatsObj() {	
		// Same pattern. A parse that reaches the "DB time" label stops there, so only time model
		// values that appear before it in the document, plus DB time itself, are stored in this
		// object.
		timeModelStatsObj = new TimeModelStats();
		try {
			waitForParse();
		} catch (InterruptedException e) {
			cmonLog.stackTraceLog(className, "createTimeModelStatsObj", "", "", "Exception - ", e);
			return null;
		}
		return timeModelStatsObj;
	}
	
	public synchronized MemoryStats createMemoryStatsObj() {	
		// Same pattern. The memory labels are matched only while the Time Model heading has not
		// yet been seen in the document.
		memoryStatsObj = new MemoryStats();
		try {
			waitForParse();
		} catch (InterruptedException e) {
			cmonLog.stackTraceLog(className, "createMemoryStatsObj", "", "", "Exception - ", e);
			return null;
		}
		return memoryStatsObj;
	}

	/**
	 * Runs one poll: it validates the directory on the first call, reselects the newest matching
	 * file, then parses and scans it. Only a fully successful scan increments parseCount and calls
	 * notifyAll. Every failure path returns false and leaves waiters blocked until a later
	 * successful parse or until the thread ends. Being synchronized, it cannot interleave with the
	 * create methods' installs.
	 */
	public synchronized boolean getAndSetData(){
		cmonLog.debugLog(className, "getAndSetData", "", "", "Method called. log file name = "+logFileNameWithPath+"for flag states as cacheFlag="+isCacheDataRequired()+", instanceEfficiency flag="+isInstanceEffDataRequired()+", Load Profile flag="+isLoadProfileDataRequired()+", shared pool flag="+isSharedPoolDataRequired()+",memory statistics flag="+isMemoryStatsDataRequired());
		File sourceDirectory = null;
		try{
			sourceDirectory = new File(filePath);
			if(isFirstTime){ //If its first time, validate
				isFirstTime = false;
				if(sourceDirectory.exists() == false) {
					cmonLog.debugLog(className, "getAndSetData", "", "", "Empty data. File not present =  "+filePath);
					// The return false after this call still ends the poll if the call returns.
					cmonUtils.showEventsAndExit("Path not found - '"+filePath+"'", null, "Critical", "Given Path for file does not exist. Path - "+filePath);
					return false;
				}				
				else if(sourceDirectory.isDirectory() == false){
					cmonLog.debugLog(className, "getAndSetData", "", "", "Given path is not a directory. Path - "+filePath);
					cmonUtils.showEventsAndExit("Given path is not a directory. Path - "+filePath, null, "Critical", "Given path is not a directory. Path - "+filePath);
					return false;
				}
			}
			
			// The directory is listed on every poll, so a newer file written since the last poll
			// replaces lastFile. false means no file matched and lastFile is now null.
			if(setLatestFile(sourceDirectory) == false){ //Check if a specified file is present in the directory
				return false;
			}
			
			if(lastFile == null)
				setLatestFile(sourceDirectory);
			
			// The chosen file can be removed between listing and opening. In that case a warning
			// event is logged and lastFile is set to null, so the next poll chooses afresh.
			if(lastFile.exists()==false){
				cmonLog.debugLog(className, "getAndSetData", "", "", "File does not exist. File - "+lastFile.getName());
				cmonUtils.ns_log_event("Warning", "File does not exist. File - "+lastFile.getName());
				lastFile = null;
				return false;
			}
			
			cmonLog.debugLog(className, "getAndSetData", "", "", "Going to read Log file . logFileNameWithPath = "+logFileNameWithPath);
			FileInputStream fis = new FileInputStream(lastFile);
			BufferedReader in = new BufferedReader(new InputStreamReader(fis));
			// This assigns a static Jericho setting, so logging is turned off for every Source
			// created in the process, not only this one.
			net.htmlparser.jericho.Config.LoggerProvider=LoggerProvider.DISABLED;   // Disable logging in jericho
			// The whole stream is read into the Source here. getAllElements then gives the
			// elements in document order, which is the order iterateDataList relies on when it
			// advances from a label to its values.
			Source source 	= new Source(in);
			List<Element> elementList = source.getAllElements();
			Iterator elementListIterator = elementList.iterator();
			long diff = (System.currentTimeMillis() - startTime) / 1000;
			if(iterateDataList(elementListIterator) == false){
				cmonLog.debugLog(className, "getAndSetData", "", "", "Could not set data. File - "+lastFile.getName());
				return false;
			}
			
			cmonLog.debugLog(className, "getAndSetData", "", "", "Going to notify All threads parsing File - "+lastFile.getName());
			// The counter is incremented and the broadcast sent only after a successful scan,
			// while the monitor is held. Woken create callers resume only after this method
			// returns and releases the monitor.
			parseCount++;
			this.notifyAll();
		}
		catch(Exception e){
			cmonLog.debugLog(className, "getAndSetData", "", "", "Exception in parsing File - "+lastFile.getName());
			cmonLog.stackTraceLog(className, "getAndSetData", "", "", "Exception - ", e);
			return false;
		}
		return true;
	}

	/**
	 * Walks the elements once, with one local flag per section. A flag turns on when an element's
	 * text equals that section's heading, ignoring case, and stays on to the end of the document.
	 * Inside an active section, an element whose text is a known label makes the loop call next()
	 * to pull the value elements that follow it. A next() past the end throws, and the catch turns
	 * that into false, so no parse is counted.
	 */
	private boolean iterateDataList(Iterator iterator){
		cmonLog.debugLog(className, "iterateDataList", "", "", "Method called for File - "+lastFile.getName());
		// The flags are local, so every parse starts with all sections off. A file that lacks a
		// heading leaves that section's values unread.
		boolean cacheCheckStarted=false, loadProfileCheckStarted=false, instanceEffCheckStarted=false,sharedPoolCheckStarted=false,timeModelCheckStarted=false,memoryStatsCheckStarted=false;
		try{
			while (iterator.hasNext()) {

				Element element 		= (Element) iterator.next();
				// The extracted text serves as the heading or label to match, and for the elements
				// consumed by next() below it is the value that gets stored.
				String data 				= element.getTextExtractor().toString();

				if(data.equalsIgnoreCase("Cache Sizes")) {
					cacheCheckStarted = true;
					continue;
				}
				else if(data.equalsIgnoreCase("Load Profile")) {
					loadProfileCheckStarted = true;
					continue;
				}
				else if(data.equalsIgnoreCase("Instance Efficiency Percentages (Target 100%)")) {
					instanceEffCheckStarted = true;
					continue;
				}
				else if(data.equalsIgnoreCase("Shared Pool Statistics")) {
					sharedPoolCheckStarted = true;
					continue;
				}
				else if(data.equalsIgnoreCase("Time Model Statistics")) {
					timeModelCheckStarted = true;
					continue;
				}
				else if(data.equalsIgnoreCase("Memory Statistics")) {
					memoryStatsCheckStarted = true;
					continue;
				}
				else if(data.trim().equals("")){
					continue;
				}

				// Flags never turn off, so once Cache Sizes has been seen its labels are still
				// checked in every later section. The continue after each match skips the other
				// sections' checks for that element.
				if(cacheCheckStarted){
					String key 				= data;
					// Skips one element and reads the value from the one after it; the second
					// next() has no hasNext guard. Conversion example: "1,024M" loses the M to
					// become "1,024", then the comma to become "1024".
					if (key.equalsIgnoreCase("Buffer Cache:")) {
						if(iterator.hasNext()){
							element = (Element) iterator.next();
						}
						element = (Element) iterator.next();
						String bufferCacheString = element.getTextExtractor().toString();
						bufferCacheString = convertMemFormatToString(bufferCacheString);

						bufferCacheString = convertStringFormatToDouble(bufferCacheString);
						if(cacheSizeStatsObj != null) {
							cacheSizeStatsObj.setBufferCache(bufferCacheString);
						}
						continue;
						
					}
					else if (key.equalsIgnoreCase("Std Block Size:")) {
								
						// Unlike Buffer Cache, the value is taken from the element directly after
						// the label. Example: "8K" becomes "8".
						element = (Element) iterator.next();
						String stdBlockSize = element.getTextExtractor().toString();
						stdBlockSize = convertMemFormatToString(stdBlockSize);

						stdBlockSize = convertStringFormatToDouble(stdBlockSize);
						if(cacheSizeStatsObj != null) {
							cacheSizeStatsObj.setStdBlockSize(stdBlockSize);
						}
						continue;
						
					}
					else if (key.equalsIgnoreCase("Shared Pool Size:")) {
						// Same skip-one-then-read step as Buffer Cache, with the same unit and
						// comma removal.
						if(iterator.hasNext()){
							element = (Element) iterator.next();
						}
						element = (Element) iterator.next();
						String sharedPoolSize = element.getTextExtractor().toString();
						sharedPoolSize = convertMemFormatToString(sharedPoolSize);

						sharedPoolSize = convertStringFormatToDouble(sharedPoolSize);
						if(cacheSizeStatsObj != null) {
							cacheSizeStatsObj.setSharedPoolSize(sharedPoolSize);
						}
						continue;
						
					}
					else if (key.equalsIgnoreCase("Log Buffer:")) {
						// Read from the element directly after the label, like Std Block Size.
						element = (Element) iterator.next();
						String logBuffer = element.getTextExtractor().toString();
						logBuffer = convertMemFormatToString(logBuffer);

						logBuffer = convertStringFormatToDouble(logBuffer);
						if(cacheSizeStatsObj != null) {
							cacheSizeStatsObj.setLogBuffer(logBuffer);
						}
						continue;
						
					}
				}
				// Load Profile values go only through convertStringFormatToDouble, so commas are
				// removed but unit letters are kept. These matches have no continue, so the same
				// element is also tested against the later sections' labels.
				if(loadProfileCheckStarted) {

					String key 				= data;
					String DBTimeS			= "";
					String DBCPUS			= "";
					String redoSizeS		= "";
					String logicalReadS		= "";
					String blockChangesS	= "";
					String phyReadS			= "";
					String phyWriteS		= "";
					String userCallS		= "";
					String parseS			= "";
					String hardParseS		= "";
					String WAMBS			= "";
					String logonS			= "";
					String execS			= "";
					String rollbackS		= "";
					String transS			= "";

					// DB Time(s)
					if (key.equalsIgnoreCase("DB Time(s):")) {
						element = (Element) iterator.next();
						String ps = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						String pt = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						String pe = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						String pc = element.getTextExtractor().toString();

						DBTimeS = convertStringFormatToDouble(ps);
						String DBTimeT = convertStringFormatToDouble(pt);
						String DBTimeE = convertStringFormatToDouble(pe);
						String DBTimeC = convertStringFormatToDouble(pc);
						if(loadProfileStatsObj != null) {
							loadProfileStatsObj.setDBTimePerSec(DBTimeS);
							loadProfileStatsObj.setDBTimePerTrans(DBTimeT);
							loadProfileStatsObj.setDBTimePerExec(DBTimeE);
							loadProfileStatsObj.setDBTimePerCall(DBTimeC);
						}
					}
					// DB CPU(s)
					if (key.equalsIgnoreCase("DB CPU(s):")) {
						element = (Element) iterator.next();
						String cs = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						String ct = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						String ce = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						String cc = element.getTextExtractor().toString();

						DBCPUS = convertStringFormatToDouble(cs);
						String DBCPUT = convertStringFormatToDouble(ct);
						String DBCPUE = convertStringFormatToDouble(ce);
						String DBCPUC = convertStringFormatToDouble(cc);
						
						if(loadProfileStatsObj != null) {
							loadProfileStatsObj.setDBCPUPerSec(DBCPUS);
							loadProfileStatsObj.setDBCPUPerTrans(DBCPUT);
							loadProfileStatsObj.setDBCPUPerExec(DBCPUE);
							loadProfileStatsObj.setDBCPUPerCall(DBCPUC);
						}
					}

					//Redo size(bytes)
					if (key.equalsIgnoreCase("Redo size (bytes):")) {
						element = (Element) iterator.next();
						redoSizeS = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						String redoSizeT = element.getTextExtractor().toString();

						redoSizeS = convertStringFormatToDouble(redoSizeS);
						redoSizeT = convertStringFormatToDouble(redoSizeT);
						if(loadProfileStatsObj != null) {
							loadProfileStatsObj.setRedoSizePerSec(redoSizeS);
							loadProfileStatsObj.setRedoSizePerTrans(redoSizeT);
						}
					}

					//Logical read(blocks)
					if (key.equalsIgnoreCase("Logical read (blocks):")) {
						element = (Element) iterator.next();
						logicalReadS = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						String logicalReadT = element.getTextExtractor().toString();

						logicalReadS = convertStringFormatToDouble(logicalReadS);
						logicalReadT = convertStringFormatToDouble(logicalReadT);
						if(loadProfileStatsObj != null) {
							loadProfileStatsObj.setLogicalReadsPerSec(logicalReadS);
							loadProfileStatsObj.setLogicalReadsPerTrans(logicalReadT);
						}
					}
					if (key.equalsIgnoreCase("Block changes:")) {
						element = (Element) iterator.next();
						blockChangesS = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						String blockChangesT = element.getTextExtractor().toString();

						blockChangesS = convertStringFormatToDouble(blockChangesS);
						blockChangesT = convertStringFormatToDouble(blockChangesT);
						if(loadProfileStatsObj != null) {
							loadProfileStatsObj.setBlockChangesPerSec(blockChangesS);
							loadProfileStatsObj.setBlockChangesPerTrans(blockChangesT);
						}
					}
					if (key.equalsIgnoreCase("Physical read (blocks):")) {
						element = (Element) iterator.next();
						phyReadS = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						String phyReadT = element.getTextExtractor().toString();

						phyReadS = convertStringFormatToDouble(phyReadS);
						phyReadT = convertStringFormatToDouble(phyReadT);
						if(loadProfileStatsObj != null) {
							loadProfileStatsObj.setPhysicalReadsPerSec(phyReadS);
							loadProfileStatsObj.setPhysicalReadsPerTrans(phyReadT);
						}
					}
					if (key.equalsIgnoreCase("Physical write (blocks):")) {
						element = (Element) iterator.next();
						phyWriteS = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						String phyWriteT = element.getTextExtractor().toString();

						phyWriteS = convertStringFormatToDouble(phyWriteS);
						phyWriteT = convertStringFormatToDouble(phyWriteT);
						if(loadProfileStatsObj != null) {
							loadProfileStatsObj.setPhysicalWritesPerSec(phyWriteS);
							loadProfileStatsObj.setPhysicalWritesPerTrans(phyWriteT);
						}
					}
					if (key.equalsIgnoreCase("User calls:")) {
						element = (Element) iterator.next();
						userCallS = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						String userCallT = element.getTextExtractor().toString();

						userCallS = convertStringFormatToDouble(userCallS);
						userCallT = convertStringFormatToDouble(userCallT);
						if(loadProfileStatsObj != null) {
							loadProfileStatsObj.setUserCallsPerSec(userCallS);
							loadProfileStatsObj.setUserCallsPerTrans(userCallT);
						}
					}
					if (key.equalsIgnoreCase("Parses (SQL):")) {
						element = (Element) iterator.next();
						parseS = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						String parseT = element.getTextExtractor().toString();

						parseS = convertStringFormatToDouble(parseS);
						parseT = convertStringFormatToDouble(parseT);
						if(loadProfileStatsObj != null) {
							loadProfileStatsObj.setParsesPerSec(parseS);
							loadProfileStatsObj.setParsesPerTrans(parseT);
						}
					}
					if (key.equalsIgnoreCase("Hard parses (SQL):")) {
						element = (Element) iterator.next();
						hardParseS = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						String hardParseT = element.getTextExtractor().toString();

						hardParseS = convertStringFormatToDouble(hardParseS);
						hardParseT = convertStringFormatToDouble(hardParseT);
						if(loadProfileStatsObj != null) {
							loadProfileStatsObj.setHardParsesPerSec(hardParseS);
							loadProfileStatsObj.setHardParsesPerTrans(hardParseT);
						}
					}
					if (key.equalsIgnoreCase("SQL Work Area (MB):")) {
						element = (Element) iterator.next();
						WAMBS = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						String WAMBT = element.getTextExtractor().toString();

						WAMBS = convertStringFormatToDouble(WAMBS);
						WAMBT = convertStringFormatToDouble(WAMBT);
						if(loadProfileStatsObj != null) {	
							loadProfileStatsObj.setWAMBProcessedPerSec(WAMBS);
							loadProfileStatsObj.setWAMBProcessedPerTrans(WAMBT);
						}
					}
					if (key.equalsIgnoreCase("Logons:")) {
						element = (Element) iterator.next();
						logonS = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						String logonT = element.getTextExtractor().toString();

						logonS = convertStringFormatToDouble(logonS);
						logonT = convertStringFormatToDouble(logonT);
						if(loadProfileStatsObj != null) {
							loadProfileStatsObj.setLogonsPerSec(logonS);
							loadProfileStatsObj.setLogonsPerTrans(logonT);
						}
					}
					if (key.equalsIgnoreCase("Executes (SQL):")) {
						element = (Element) iterator.next();
						execS = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						String execT = element.getTextExtractor().toString();

						execS = convertStringFormatToDouble(execS);
						execT = convertStringFormatToDouble(execT);
						if(loadProfileStatsObj != null) {
							loadProfileStatsObj.setExecutesPerSec(execS);
							loadProfileStatsObj.setExecutesPerTrans(execT);
						}
					}
					if(key.equalsIgnoreCase("Rollbacks:")){
						element = (Element) iterator.next();
						rollbackS = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						String rollbackT = element.getTextExtractor().toString();

						rollbackS = convertStringFormatToDouble(rollbackS);
						rollbackT = convertStringFormatToDouble(rollbackT);
						if(loadProfileStatsObj != null) {
							loadProfileStatsObj.setRollbacksPerSec(rollbackS);
							loadProfileStatsObj.setRollbacksPerTrans(rollbackT);
						}
					}
					// Only one element is consumed here. Example: "1,234.5" is stored as "1234.5".
					if(key.equalsIgnoreCase("Transactions:")){
						element = (Element) iterator.next();
						transS = element.getTextExtractor().toString();

						transS = convertStringFormatToDouble(transS);
						if(loadProfileStatsObj != null) {
							loadProfileStatsObj.setTransactions(transS);
						}
					}
				}

				// Each instance efficiency label consumes one element, and its text is stored
				// exactly as extracted.
				if(instanceEffCheckStarted){

					String key 				= data;
					String bufferNoWait		= "";
					String redoNoWait		= "";
					String bufferHit		= "";
					String inMemorySort		= "";
					String libraryHit		= "";
					String softParse		= "";
					String executeToParse	= "";
					String latchHit			= "";
					String parseCPUToParse	= "";
					String percentNonParse	= "";

					//Buffer Nowait %
					if (key.equalsIgnoreCase("Buffer Nowait %:")) {
						element = (Element) iterator.next();
						bufferNoWait = element.getTextExtractor().toString();
						if(instanceEfficiencyStatsObj != null) {
							instanceEfficiencyStatsObj.setBufferNoWaitPercent(bufferNoWait);
						}
					}
					//Redo NoWait %
					if (key.equalsIgnoreCase("Redo NoWait %:")) {
						element = (Element) iterator.next();
						redoNoWait = element.getTextExtractor().toString();
						if(instanceEfficiencyStatsObj != null) {
							instanceEfficiencyStatsObj.setRedoNoWaitPercent(redoNoWait);
						}
					}
					//Buffer Hit %
					if (key.equalsIgnoreCase("Buffer Hit %:")) {
						element = (Element) iterator.next();
						bufferHit = element.getTextExtractor().toString();
						if(instanceEfficiencyStatsObj != null) {
							instanceEfficiencyStatsObj.setBufferHitPercent(bufferHit);
						}
					}
					//In-memory Sort %
					if (key.equalsIgnoreCase("In-memory Sort %:")) {
						element = (Element) iterator.next();
						inMemorySort = element.getTextExtractor().toString();
						if(instanceEfficiencyStatsObj != null) {
							instanceEfficiencyStatsObj.setInMemorySortPercent(inMemorySort);
						}
					}
					//Library Hit %
					if (key.equalsIgnoreCase("Library Hit %:")) {
						element = (Element) iterator.next();
						libraryHit = element.getTextExtractor().toString();
						if(instanceEfficiencyStatsObj != null) {
							instanceEfficiencyStatsObj.setLibraryHitPercent(libraryHit);
						}
					}
					//Soft Parse %
					if (key.equalsIgnoreCase("Soft Parse %:")) {
						element = (Element) iterator.next();
						softParse = element.getTextExtractor().toString();
						if(instanceEfficiencyStatsObj != null) {
							instanceEfficiencyStatsObj.setSoftParsePercent(softParse);
						}
					}
					//Execute to Parse %
					if (key.equalsIgnoreCase("Execute to Parse %:")) {
						element = (Element) iterator.next();
						executeToParse = element.getTextExtractor().toString();
						if(instanceEfficiencyStatsObj != null) {
							instanceEfficiencyStatsObj.setExecuteToParsePercent(executeToParse);
						}
					}
					//Latch Hit %
					if (key.equalsIgnoreCase("Latch Hit %:")) {
						element = (Element) iterator.next();
						latchHit = element.getTextExtractor().toString();
						if(instanceEfficiencyStatsObj != null) {
							instanceEfficiencyStatsObj.setLatchHitPercent(latchHit);
						}
					}
					//Parse CPU to Parse Elapsd %
					if (key.equalsIgnoreCase("Parse CPU to Parse Elapsd %:")) {
						element = (Element) iterator.next();
						parseCPUToParse = element.getTextExtractor().toString();
						if(instanceEfficiencyStatsObj != null) {
							instanceEfficiencyStatsObj.setParseCPUToParseElapsdPercentage(parseCPUToParse);
						}
					}
					//% Non-Parse CPU
					if (key.equalsIgnoreCase("% Non-Parse CPU:")) {
						element = (Element) iterator.next();
						percentNonParse = element.getTextExtractor().toString();
						if(instanceEfficiencyStatsObj != null) {
							instanceEfficiencyStatsObj.setPercentageNonParseCPU(percentNonParse);
						}
					}
				}

				// Each shared pool label consumes two elements and keeps only the second. The
				// first text read is overwritten before it is stored.
				if(sharedPoolCheckStarted){
					String key = data;
					String memoryUsage = "";
					String sqlExecuteGreaterOne = "";
					String memorySqlExecuteGreaterOne = "";

					//Memory Usage %
					if (key.equalsIgnoreCase("Memory Usage %:")) {
						element = (Element) iterator.next();
						memoryUsage = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						memoryUsage = element.getTextExtractor().toString();

						if(sharedPoolStatsObj != null) {
							sharedPoolStatsObj.setMemoryUsage(memoryUsage);
						}
					}

					//% SQL Execute Greater than 1
					if (key.equalsIgnoreCase("% SQL with executions>1:")) {
						element = (Element) iterator.next();
						sqlExecuteGreaterOne = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						sqlExecuteGreaterOne = element.getTextExtractor().toString();

						if(sharedPoolStatsObj != null) {
							sharedPoolStatsObj.setPercentageSQLExecGreaterThanOne(sqlExecuteGreaterOne);
						}
					}
					//% Memory Execute Greater than 1
					if (key.equalsIgnoreCase("% Memory for SQL w/exec>1:")) {
						element = (Element) iterator.next();
						memorySqlExecuteGreaterOne = element.getTextExtractor().toString();

						element = (Element) iterator.next();
						memorySqlExecuteGreaterOne = element.getTextExtractor().toString();

						if(sharedPoolStatsObj != null) {
							sharedPoolStatsObj.setMemoryForSQLExecGreaterThanOne(memorySqlExecuteGreaterOne);
						}
					}
				}
				
				if(timeModelCheckStarted){
					// Once the time model heading has been seen, this writes one debug line for
					// every remaining element.
					cmonLog.debugLog(className, "getAndSetdata", "", "","Method called to check="+data);
					String key = data;
					String DBTime = "";
					String SQLExecElapsedTime = "";
					String DBCPUTime = "";
					String ConnectManElapTime = "";
					String parseTimeElapsed= "";
					String hardParseElapsedTime = "";
					String failParseElapsedTime = "";
					String plSQLCompileElapsedTime = "";
					String plSQLExecutionElapsedTime = "";
					String repeatedBindElapsedTime = "";
					String hardParseShareCriteriaTime = "";
					String sequenceLoadElapsedTime= "";
					String RMANCPUTime = "";
					String InboundPLLSQLRpcElapsed = ""; 
									
					// Returning true here ends the whole scan as a success. Elements after the DB
					// time value are never examined in this parse, yet getAndSetData still counts
					// the parse as complete.
					if (key.equalsIgnoreCase("DB time")) {
						element = (Element) iterator.next();
						DBTime = element.getTextExtractor().toString();
						DBTime = convertStringFormatToDouble(DBTime);
						cmonLog.debugLog(className, "getAndSetdata", "", "","Method called for DB time="+DBTime);
						if(timeModelStatsObj != null) {
							timeModelStatsObj.setDBTime(DBTime);
						}
						return true;
					}
					
					// Every time model label except DB time skips one element and reads the next.
					// Only the sequence load, RMAN and inbound PL/SQL rpc values have commas
					// removed; the others are stored as extracted.
					if (key.equalsIgnoreCase("sql execute elapsed time")) {
						if(iterator.hasNext()){
							element = (Element) iterator.next();
						}
						
						element = (Element) iterator.next();
						SQLExecElapsedTime = element.getTextExtractor().toString();
						if(timeModelStatsObj != null) {
							timeModelStatsObj.setSQLExecuteElapsedPCT(SQLExecElapsedTime);
						}
					}
					
					if (key.equalsIgnoreCase("DB CPU")) {
						if(iterator.hasNext()){
							element = (Element) iterator.next();
						}
						element = (Element) iterator.next();
						DBCPUTime = element.getTextExtractor().toString();
						if(timeModelStatsObj != null) {
							timeModelStatsObj.setDBCPUPCT(DBCPUTime);
						}
					}
					
					if (key.equalsIgnoreCase("connection management call elapsed time")) {
						if(iterator.hasNext()){
							element = (Element) iterator.next();
						}
						element = (Element) iterator.next();
						ConnectManElapTime = element.getTextExtractor().toString();
						if(timeModelStatsObj != null) {
							timeModelStatsObj.setConnectionManagementCallElapsedPCT(ConnectManElapTime);
						}
					}
					
					if (key.equalsIgnoreCase("parse time elapsed")) {
						if(iterator.hasNext()){
							element = (Element) iterator.next();
						}
						element = (Element) iterator.next();
						parseTimeElapsed = element.getTextExtractor().toString();
						if(timeModelStatsObj != null) {
							timeModelStatsObj.setParseTimeElapsedPCT(parseTimeElapsed);
						}
					}
					if (key.equalsIgnoreCase("hard parse elapsed time")) {
						if(iterator.hasNext()){
							element = (Element) iterator.next();
						}
						element = (Element) iterator.next();
						hardParseElapsedTime = element.getTextExtractor().toString();
						if(timeModelStatsObj != null) {
							timeModelStatsObj.setHardParseElapsedPCT(hardParseElapsedTime);
						}
					}
					if (key.equalsIgnoreCase("failed parse elapsed time")) {
						if(iterator.hasNext()){
							element = (Element) iterator.next();
						}
						element = (Element) iterator.next();
						failParseElapsedTime = element.getTextExtractor().toString();
						if(timeModelStatsObj != null) {
							timeModelStatsObj.setFailParseElapsedPCT(failParseElapsedTime);
						}
					}
					if (key.equalsIgnoreCase("PL/SQL compilation elapsed time")) {
						if(iterator.hasNext()){
							element = (Element) iterator.next();
						}
						element = (Element) iterator.next();
						plSQLCompileElapsedTime = element.getTextExtractor().toString();
						if(timeModelStatsObj != null) {
							timeModelStatsObj.setPLSQLCompileElapsedPCT(plSQLCompileElapsedTime);
						}
					}
					if (key.equalsIgnoreCase("PL/SQL execution elapsed time")) {
						if(iterator.hasNext()){
							element = (Element) iterator.next();
						}
						element = (Element) iterator.next();
						plSQLExecutionElapsedTime = element.getTextExtractor().toString();
						if(timeModelStatsObj != null) {
							timeModelStatsObj.setPLSQLExecutionElapsedPCT(plSQLExecutionElapsedTime);
						}
					}
					if (key.equalsIgnoreCase("repeated bind elapsed time")) {
						if(iterator.hasNext()){
							element = (Element) iterator.next();
						}
						element = (Element) iterator.next();
						repeatedBindElapsedTime = element.getTextExtractor().toString();
						if(timeModelStatsObj != null) {
							timeModelStatsObj.setRepeatedBindElapsedPCT(repeatedBindElapsedTime);
						}
					}
					if (key.equalsIgnoreCase("hard parse (sharing criteria) elapsed time")) {
						if(iterator.hasNext()){
							element = (Element) iterator.next();
						}
						element = (Element) iterator.next();
						hardParseShareCriteriaTime = element.getTextExtractor().toString();
						if(timeModelStatsObj != null) {
							timeModelStatsObj.setHardParseShareCriteriaElapsedPCT(hardParseShareCriteriaTime);
						}
					}
					if (key.equalsIgnoreCase("sequence load elapsed time")) {
						if(iterator.hasNext()){
							element = (Element) iterator.next();
						}
						element = (Element) iterator.next();
						sequenceLoadElapsedTime = element.getTextExtractor().toString();
						sequenceLoadElapsedTime = convertStringFormatToDouble(sequenceLoadElapsedTime);
						if(timeModelStatsObj != null) {
							timeModelStatsObj.setSequenceLoadElapsedPCT(sequenceLoadElapsedTime);
						}
					}
					if (key.equalsIgnoreCase("RMAN cpu time (backup/restore)")) {
						if(iterator.hasNext()){
							element = (Element) iterator.next();
						}
						element = (Element) iterator.next();
						RMANCPUTime = element.getTextExtractor().toString();
						RMANCPUTime = convertStringFormatToDouble(RMANCPUTime);
						if(timeModelStatsObj != null) {
							timeModelStatsObj.setRMANCPUTime(RMANCPUTime);
						}
					}
					if (key.equalsIgnoreCase("inbound PL/SQL rpc elapsed time")) {
						if(iterator.hasNext()){
							element = (Element) iterator.next();
						}
						element = (Element) iterator.next();
						InboundPLLSQLRpcElapsed = element.getTextExtractor().toString();
						InboundPLLSQLRpcElapsed = convertStringFormatToDouble(InboundPLLSQLRpcElapsed);
						if(timeModelStatsObj != null) {
							timeModelStatsObj.setInboundPLSQLRpcElapsedTime(InboundPLLSQLRpcElapsed);
						}
					}	
				}
				else
				{
					// This branch runs for every element while the time model heading has not yet
					// been seen, whether or not the Memory Statistics heading has, and never after
					// it. memoryStatsCheckStarted is not consulted.
					String key = data;
					String hostMem = "";
					String sgaUse = "";
					String pgaUse = "";
					String hostMemForSGAPGA = "";
										
					// Each memory label skips one element and reads the next. The three MB values
					// have commas removed, while the percentage label at the end is stored as
					// extracted.
					if (key.equalsIgnoreCase("Host Mem (MB):")) {
						if(iterator.hasNext()){
							element = (Element) iterator.next();
						}
						
						element = (Element) iterator.next();
						hostMem = element.getTextExtractor().toString();
						hostMem = convertStringFormatToDouble(hostMem);
						if(memoryStatsObj != null) {
							memoryStatsObj.setHostMem(hostMem);
						}
					}
					if (key.equalsIgnoreCase("SGA use (MB):")) {
						if(iterator.hasNext()){
							element = (Element) iterator.next();
						}
						
						element = (Element) iterator.next();
						sgaUse = element.getTextExtractor().toString();
						sgaUse = convertStringFormatToDouble(sgaUse);
						if(memoryStatsObj != null) {
							memoryStatsObj.setSGAUse(sgaUse);
						}
					}
					if (key.equalsIgnoreCase("PGA use (MB):")) {
						if(iterator.hasNext()){
							element = (Element) iterator.next();
						}
						
						element = (Element) iterator.next();
						pgaUse = element.getTextExtractor().toString();
						pgaUse = convertStringFormatToDouble(pgaUse);
						if(memoryStatsObj != null) {
							memoryStatsObj.setPGAUse(pgaUse);
						}
					}
					if (key.equalsIgnoreCase("% Host Mem used for SGA+PGA:")) {
						if(iterator.hasNext()){
							element = (Element) iterator.next();
						}
						
						element = (Element) iterator.next();
						hostMemForSGAPGA = element.getTextExtractor().toString();
						if(memoryStatsObj != null) {
							memoryStatsObj.setHostMemForSGAPGA(hostMemForSGAPGA);
						}
					}
				}
			}	
		}
		catch(Exception e){
			// Any runtime failure in the scan, such as a next() past the last element, is logged
			// and reported as false. Values written before the failure remain in the stats
			// objects.
			cmonLog.stackTraceLog(className, "iterateDataList", "", "", "Exception - ", e);
			return false;
		}
		return true;
	}


	/**
	 * Only removes commas and never parses the result, so non-numeric text passes through
	 * unchanged. Example: "12,345.67" returns "12345.67". For a null input, replaceAll throws
	 * inside the try; the error is logged and null is returned.
	 */
	private String convertStringFormatToDouble(String stringWithInt) {
		cmonLog.debugLog(className, "convertStringFormatToDouble", "", "", "Method called for input="+stringWithInt);
		try{
			stringWithInt = stringWithInt.replaceAll(",", "");
		}
		catch(Exception e){
			cmonLog.stackTraceLog(className, "convertStringFormatToDouble", "", "", "Exception - ", e);
			cmonLog.errorLog(className, "convertStringFormatToDouble", "", "", "Invalid data value '"+stringWithInt);
		}
		return stringWithInt;
	}

	/**
	 * Removes every occurrence of the first unit letter found, checking M, then K, then G, and
	 * afterwards removes every B. Examples: "512M" gives "512" and "64KB" gives "64", while "1M2K"
	 * keeps its K. Matching is case-sensitive, so "512m" is unchanged. A null input is logged and
	 * yields null.
	 */
	private String convertMemFormatToString(String stringWithInt) {
		try{
			if(stringWithInt.indexOf("M") != -1) {
				stringWithInt = stringWithInt.replaceAll("M", "");
			} else if(stringWithInt.indexOf("K") != -1) { 
				stringWithInt = stringWithInt.replaceAll("K", "");
			} else if(stringWithInt.indexOf("G") != -1) { 
				stringWithInt = stringWithInt.replaceAll("G", "");
			} 
			if(stringWithInt.indexOf("B") != -1) { 
				stringWithInt = stringWithInt.replaceAll("B", "");
			} 
			return stringWithInt;
		}
		catch(Exception e){
			cmonLog.stackTraceLog(className, "convertMemFormatToString", "", "", "Exception - ", e);
			return null;
		}
	}

	/**
	 * Returns true when Double.parseDouble accepts the text. Otherwise it logs the value with the
	 * field name and returns false; null also fails, because parseDouble throws on null.
	 */
	static boolean validateStrAsDouble(String valStr, String field) {
		try {
			Double.parseDouble(valStr);
		} catch (Exception e) {
			cmonLog.errorLog(className, "validateStrAsDouble", "", "", "Invalid data value '"+valStr+"' for "+field);
			return false;
		}
		return true;
	}

	/**
	 * Rebuilds the candidate set from the current directory listing and sets lastFile to its last
	 * element, the newest match, together with that file's modification time. Returns false with
	 * lastFile null when nothing matches. listFiles returns null when the path is not a listable
	 * directory, which makes Arrays.asList throw; the catch logs it and raises a Critical event
	 * through showEventsAndExit.
	 */
	public boolean setLatestFile(File sourceDirectory) {
		try{
			sortedSetOfFiles.addAll(Arrays.asList(sourceDirectory.listFiles(new CustomFileFilter(fileName)))); //get the specific files from the specified directory and add it to the TreeSet.
			cmonLog.debugLog(className, "setLatestFile", "", "", "Fetched file list = "+sortedSetOfFiles);
			if(sortedSetOfFiles.size() <= 0){
				cmonLog.errorLog(className, "setLatestFile", "", "", "No file with specified expression found in the path - "+filePath);
				lastFile = null;
				return false;
			}		
			else{
				// Both branches make the same choice and differ only in their log message.
				if(lastFile == null){
					lastFile = sortedSetOfFiles.last();
					lastModificationDate = lastFile.lastModified();
					cmonLog.debugLog(className, "setLatestFile", "", "", "Setting null lastFile - "+lastFile.getName());
					return true;
				}
				else{
					lastFile = sortedSetOfFiles.last();
					lastModificationDate = lastFile.lastModified();
					cmonLog.debugLog(className, "setLatestFile", "", "", "Setting lastFile - "+lastFile.getName());
					return true;
				}
			}
		}
		catch(Exception e){
			cmonLog.stackTraceLog(className, "setLatestFile", "", "", "Exception - ", e);
			cmonUtils.showEventsAndExit("Exception - In setLatestFile", e, "Critical", "Error in setLatestFile");
			return false;
		}
	}

	/**
	 * Turns the configured file name into a regular expression that must match a whole directory
	 * entry name, ignoring case.
	 */
	class CustomFileFilter implements FilenameFilter{
		String fileNamePattern = "";
		public CustomFileFilter(String targetFileName){	
			// Each '*' becomes a repeated character class, so "awr_*.html" matches
			// "AWR_report.HTML". Other regex characters in the name keep their regex meaning; the
			// '.' in that example matches any single character.
			fileNamePattern = targetFileName.replace("*", "[a-zA-z0-9\\s\\W.]*");
		}
		@Override
		public boolean accept(File dir, String name) {
			// The pattern is compiled again for each directory entry tested.
			Pattern pattern = Pattern.compile(fileNamePattern, Pattern.CASE_INSENSITIVE);
			return pattern.matcher(name).matches();
		}
	}

	//This class is returning the priority of the File. Here lastModified stats is considered the main criteria for priority. 
	class CustomComparator implements Comparator<File>{
		/**
		 * Files are ordered by modification time, so last() is the newest. Equal times with
		 * different names are ordered by name rather than giving 0 so the TreeSet keeps both. Only
		 * the same name with the same time counts as a duplicate.
		 */
		public int compare(File f1, File f2){
			// File.lastModified returns 0 for a file that no longer exists, so such a file sorts
			// as the oldest. Times are read during each comparison, so a file modified while it is
			// in the set is not re-sorted until the next addAll.
			long s1 = f1.lastModified();
			long s2 = f2.lastModified();
			if(s1 < s2) return -1;
			else if(s1 > s2) return 1;
			else if(!f1.getName().equals(f2.getName()))
				return f1.getName().compareTo(f2.getName());
			else return 0;
		}
	}

	public static void main(String[] args) {
	}

	/**
	 * Turns on at most one flag per call, chosen by comparing graphType with the six name
	 * constants while ignoring case. An unrecognised type sets nothing, and flags set earlier stay
	 * on. A null graphType throws from equalsIgnoreCase.
	 */
	public void setGraphType(String graphType) {
		cmonLog.debugLog(className, "setGraphType", "", "", "Method called for graphType="+graphType);
		if(graphType.equalsIgnoreCase(cache_sizes)) {
			cacheDataRequired = true;
		}
		else if(graphType.equalsIgnoreCase(load_profile)) {
			loadProfileDataRequired = true;
		}
		else if(graphType.equalsIgnoreCase(instance_efficiency)) {
			instanceEffDataRequired = true;
		}
		else if(graphType.equalsIgnoreCase(shared_pool)) {
			sharedPoolDataRequired = true;
		}
		else if(graphType.equalsIgnoreCase(time_model)) {
			timeModelDataRequired = true;
		}
		else if(graphType.equalsIgnoreCase(memory_stats)) {
			memoryStatsDataRequired = true;
		}
	}

	/**
	 * @return the cacheSizeStatsObj
	 */
	public CacheSizeStats getCacheSizeStatsObj() {
		return cacheSizeStatsObj;
	}

	/**
	 * @return the loadProfileStatsObj
	 */
	public LoadProfileStats getLoadProfileStatsObj() {
		return loadProfileStatsObj;
	}

	/**
	 * @return the instanceEfficiencyStatsObj
	 */
	public InstanceEfficiencyStats getInstanceEfficiencyStatsObj() {
		return instanceEfficiencyStatsObj;
	}

	/**
	 * @return the sharedPoolStatsObj
	 */
	public SharedPoolStats getSharedPoolStatsObj() {
		return sharedPoolStatsObj;
	}

	/**
	 * @param logFileNameWithPath the logFileNameWithPath to set
	 */
	public void setLogFileNameWithPath(String logFileNameWithPath) {
		// Re-splits the new value so that filePath and fileName follow it. The next two setters
		// each change one part without updating logFileNameWithPath.
		this.logFileNameWithPath = logFileNameWithPath;
		initFileName();
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @param filePath the filePath to set
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * @param cacheSizeStatsObj the cacheSizeStatsObj to set
	 */
	public void setCacheSizeStatsObj(CacheSizeStats cacheSizeStatsObj) {
		// A non-null object installed here is filled by the next parse, as with the create method
		// but without waiting. A null makes parses skip storing cache values.
		this.cacheSizeStatsObj = cacheSizeStatsObj;
	}

	/**
	 * @param loadProfileStatsObj the loadProfileStatsObj to set
	 */
	public void setLoadProfileStatsObj(LoadProfileStats loadProfileStatsObj) {
		this.loadProfileStatsObj = loadProfileStatsObj;
	}

	/**
	 * @param instanceEfficiencyStatsObj the instanceEfficiencyStatsObj to set
	 */
	public void setInstanceEfficiencyStatsObj(
			InstanceEfficiencyStats instanceEfficiencyStatsObj) {
		this.instanceEfficiencyStatsObj = instanceEfficiencyStatsObj;
	}

	/**
	 * @param sharedPoolStatsObj the sharedPoolStatsObj to set
	 */
	public void setSharedPoolStatsObj(SharedPoolStats sharedPoolStatsObj) {
		this.sharedPoolStatsObj = sharedPoolStatsObj;
	}

	/**
	 * @return the cacheDataRequired
	 */
	public boolean isCacheDataRequired() {
		return cacheDataRequired;
	}

	/**
	 * @param cacheDataRequired the cacheDataRequired to set
	 */
	public void setCacheDataRequired(boolean cacheDataRequired) {
		this.cacheDataRequired = cacheDataRequired;
	}

	/**
	 * @return the loadProfileDataRequired
	 */
	public boolean isLoadProfileDataRequired() {
		return loadProfileDataRequired;
	}

	/**
	 * @param loadProfileDataRequired the loadProfileDataRequired to set
	 */
	public void setLoadProfileDataRequired(boolean loadProfileDataRequired) {
		this.loadProfileDataRequired = loadProfileDataRequired;
	}

	/**
	 * @return the instanceEffDataRequired
	 */
	public boolean isInstanceEffDataRequired() {
		return instanceEffDataRequired;
	}

	/**
	 * @param instanceEffDataRequired the instanceEffDataRequired to set
	 */
	public void setInstanceEffDataRequired(boolean instanceEffDataRequired) {
		this.instanceEffDataRequired = instanceEffDataRequired;
	}

	/**
	 * @return the sharedPoolDataRequired
	 */
	public boolean isSharedPoolDataRequired() {
		return sharedPoolDataRequired;
	}

	/**
	 * @param sharedPoolDataRequired the sharedPoolDataRequired to set
	 */
	public void setSharedPoolDataRequired(boolean sharedPoolDataRequired) {
		this.sharedPoolDataRequired = sharedPoolDataRequired;
	}

	/**
	 * @return the timeModelDataRequired
	 */
	public boolean isTimeModelDataRequired() {
		return timeModelDataRequired;
	}

	/**
	 * @param timeModelDataRequired the timeModelDataRequired to set
	 */
	public void setTimeModelDataRequired(boolean timeModelDataRequired) {
		this.timeModelDataRequired = timeModelDataRequired;
	}

	/**
	 * @return the memoryStatsDataRequired
	 */
	public boolean isMemoryStatsDataRequired() {
		return memoryStatsDataRequired;
	}

	/**
	 * @param memoryStatsDataRequired the memoryStatsDataRequired to set
	 */
	public void setMemoryStatsDataRequired(boolean memoryStatsDataRequired) {
		this.memoryStatsDataRequired = memoryStatsDataRequired;
	}
	
	
	/**
	 * Each pass sleeps first and parses afterwards, so the first parse comes one interval after
	 * start. The result of getAndSetData is ignored, and a failed poll simply waits for the next
	 * interval. Any exception, including the InterruptedException caused by a stop, ends the loop
	 * and the thread, and the thread's end wakes waiters in waitForParse.
	 */
	public void run() {
		try{
			while(true) {
				
				if(stopThread) {
					cmonLog.debugLog(className, "run", "", "", "Going to interrupt the thread.");
					// interrupt() only sets this thread's interrupt status; the Thread.sleep just
					// below then throws InterruptedException at once, which leaves the loop. The
					// flag is checked only at the top of a pass, so a stop requested during a
					// sleep takes effect after that sleep and one more parse.
					interrupt();
				}
				
				cmonLog.debugLog(className, "run", "", "", "Thread is sleeping for " + interval);
				Thread.sleep(interval);
				
				getAndSetData();
			}
		} catch(Exception ex) {
			cmonLog.stackTraceLog(className, "Exception in run method", "", "", "Exception - ", ex);
		}
	}

	public long getInterval() {
		return interval;
	}

	/**
	 * The first call takes its value as given, and later calls can only lower it. Example: 10000,
	 * then 30000 keeps 10000, then 5000 sets 5000. If the first call passes a negative value, the
	 * next call assigns again.
	 */
	public void setInterval(long interval) {
		if(this.interval < 0) {
			this.interval = interval;
		} else {
			if(interval < this.interval) {
				this.interval = interval;
			}
		}			
	}

	public boolean isStopThread() {
		return stopThread;
	}

	public void setStopThread(boolean stopThread) {
		cmonLog.debugLog(className, "setStopThread", "", "", "Setting setStopThread = "+stopThread);
		this.stopThread = stopThread;
	}

	
}
