/*
 * Runs as a background thread that, every interval, finds the newest file in a directory whose
 * name matches a wildcard pattern. It parses that file as HTML with the Jericho parser and fills
 * per-instance statistics maps from the tables that follow known heading texts. The instances
 * table must come first: it fills instanceIdMap, which turns each later row's key into an instance
 * id. Some tables create model objects that a later table in the same pass only updates. Consumer
 * threads call a create method, which clears its map and waits on this object's monitor until
 * getAndSetData completes a parse and calls notifyAll. Both sides synchronize on this object, so a
 * create method never clears a map partway through a parse.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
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
 * The Thread object itself is the monitor used by wait and notifyAll. When a thread terminates,
 * the JVM calls notifyAll on its Thread object, so waiters also wake when run ends.
 */
public class OracleAWRStatsEx extends Thread {
	/**
	 * These statics are overwritten by every constructor call, so all instances share the log and
	 * utils passed last. The static validateStrAsDouble relies on them having been set by some
	 * constructor.
	 */
	private static CmonLog cmonLog = null;
	private static CmonUtils cmonUtils = null;
	private static String className = "OracleAWRStats"; 
	
	/**
	 * Sleep period in milliseconds between parses in run. It starts at -1, meaning unset, and
	 * setInterval must make it non-negative before the thread starts, because Thread.sleep rejects
	 * negative values.
	 */
	private long interval = -1;
	/**
	 * The directory checks in getAndSetData run only while this is true, that is, on the first
	 * call only.
	 */
	private boolean isFirstTime = true;
	private String logFileNameWithPath = "";
	/**
	 * Wildcard pattern for file names, turned into a regex by CustomFileFilter on every scan.
	 * filePath is the directory that gets scanned.
	 */
	private String fileName = "";
	private String filePath = "";
	private boolean stopThread = false;
	/**
	 * Incremented once per completed parse. waitForParse compares it with the value taken at entry
	 * to detect that a parse has finished.
	 */
	private long parseCount = 0;
	/**
	 * Keyed by the instance id from index 2 of the instances table. create methods clear these
	 * maps, and the parse methods add or update entries during getAndSetData.
	 */
	private HashMap<String, DBModel> instanceDBStatsMap = new HashMap<String, DBModel> ();
	private HashMap<String, TimeModel> instanceTimeModelMap = new HashMap<String, TimeModel> ();
	private HashMap<String, ForeGroundWaitModel> instanceForeGroundWaitMap = new HashMap<String, ForeGroundWaitModel> ();
	private HashMap<String, CurrentBlocksServedModel> instanceCurrentBlocksServedMap = new HashMap<String, CurrentBlocksServedModel> ();
	private HashMap<String, SystemsStatsModel> instatceSystemStatsMap = new HashMap<String, SystemsStatsModel> ();

	/**
	 * Maps the index 1 text of the instances table to the instance id used as key in the stats
	 * maps. It is cleared each time an instances table is parsed. Its size sets
	 * how many rows every other table parse reads.
	 */
	public HashMap<String, String> instanceIdMap = new HashMap<String, String> ();

	/**
	 * Set only by setGraphType and setDMModelRequired. iterateDataList does not read them, so
	 * every recognised table is parsed whatever these flags say.
	 */
	private boolean dbStatsRequired = false;
	private boolean timeModelRequired = false;
	private boolean foreGroundModelRequired = false;
	private boolean currentBlocksServedModelRequired = false;
	private boolean systemStatsModelRequired = false;

	/**
	 * setGraphType compares its argument with these values, ignoring case. For
	 * CurrentBlocksServedStats the accepted word is the constant's value, not its name.
	 */
	public static String DBStats = "DBStats";
	public static String TimeStats = "TimeStats";
	public static final String ForeGroundStats = "ForeGroundStats";
	public static final String CurrentBlocksServedStats = "ConcurrentServedStats";
	public static final String SystemStats = "SystemStats";

	/**
	 * Holds the matching files ordered by modification time, so last() is the newest one.
	 */
	private TreeSet<File> sortedSetOfFiles;
	long startTime = 0;
	private File lastFile;
	private long lastModificationDate = 0;
	
	/**
	 * 	Constructor to initialize parser thread
	 * @param pCmonLog
	 * @param pCmonUtils
	 * @param pGraphType
	 * @param pLogFileNameWithPath
	 */
	public OracleAWRStatsEx(CmonLog pCmonLog, CmonUtils pCmonUtils, String pGraphType,String pLogFileNameWithPath) {
		pCmonLog.debugLog(className, "OracleAWRStats", "", "", "Constructor Called");
		cmonLog = pCmonLog;
		cmonUtils = pCmonUtils;
		logFileNameWithPath = pLogFileNameWithPath;
		setGraphType(pGraphType);
		initFileName();
		// adding a new collection replaces the previous file list
		sortedSetOfFiles = new TreeSet<File>(new CustomComparator()) {
			@Override
            public boolean addAll(Collection collection) {
				// Clearing first drops files that were deleted or renamed since the previous scan.
				// Without it, last() could return a file that no longer exists.
				super.clear();
                return super.addAll(collection);
            }
		};
	}
	
	/**
	 * Splits logFileNameWithPath into directory and pattern. If the path contains no platform
	 * separator, fileName and filePath keep their earlier values, which are empty at construction.
	 */
	private void initFileName() {
		cmonLog.debugLog(className, "initFileName", "", "", "Method Called");
		// Example on a system using "/": "/data/awr/awr_*.html" gives filePath "/data/awr" and
		// fileName "awr_*.html". On a system using "\", a path written with "/" is not split.
		int pos = logFileNameWithPath.lastIndexOf(File.separator);
		if(pos != -1) { // a path is given, split it into directory and file name
			cmonLog.debugLog(className, "initFileName", "", "", "Specific path is given, use current directory");
			fileName = logFileNameWithPath.substring(pos+1, logFileNameWithPath.length());
			filePath = logFileNameWithPath.substring(0, pos);
		}
	}
	
	/**
	 * Waits, holding the caller's lock, until getAndSetData completes a parse, or until this thread
	 * ends or starts during the wait. Other wakeups do not end it.
	 */
	private void waitForParse() throws InterruptedException {
		// Capturing both values before waiting lets the loop ignore spurious wakeups. It ends only
		// when parseCount moves or the thread's liveness flips, as when run exits or the thread is
		// started.
		long startCount = parseCount;
		boolean alive = isAlive();
		while (parseCount == startCount && isAlive() == alive) {
			// wait releases this object's lock while blocked, which is what lets the parsing
			// thread enter the synchronized getAndSetData.
			this.wait();
		}
	}

	/**
	 * Blocks the caller until this thread finishes a successful parse and calls notifyAll in
	 * getAndSetData. The map is cleared first, so the result holds only what parses after the
	 * clear wrote into it. The same live map object is returned, so a later parse keeps changing
	 * it under the caller. Returns null if the wait is interrupted. Other wakeups before a parse
	 * completes do not end the wait, except the one when this thread terminates during the wait,
	 * after which the map is returned as it stands.
	 */
	public synchronized HashMap<String, DBModel> createDBStatsObj() {
		cmonLog.debugLog(className, "createCacheSizeStatsObj", "", "", "Method called.");
		if (instanceDBStatsMap == null) {
			instanceDBStatsMap = new HashMap<String, DBModel>();
		} else {
			instanceDBStatsMap.clear();
		}
		try {
			waitForParse();
		} catch (InterruptedException e) {
			cmonLog.stackTraceLog(className, "createCacheSizeStatsObj", "", "", "Exception - ", e);
			return null;
		}
		cmonLog.debugLog(className, "createCacheSizeStatsObj", "", "", "Object of cacheSizeStatsObj= " + instanceDBStatsMap.toString());
		return instanceDBStatsMap;
	}
	
	/**
	 * Works the same way as createDBStatsObj, but for the time model map. Entries come back only
	 * when a parse meets the Time Model table, which creates them; the percentage table then
	 * updates those same objects.
	 */
	public synchronized HashMap<String, TimeModel> createTimeModelObj() {
		cmonLog.debugLog(className, "createTimeModelObj", "", "", "Method called.");
		if (instanceTimeModelMap == null) {
			instanceTimeModelMap = new HashMap<String, TimeModel>();
		} else {
			instanceTimeModelMap.clear();
		}
		try {
			waitForParse();
		} catch (InterruptedException e) {
			cmonLog.stackTraceLog(className, "createTimeModelObj", "", "", "Exception - ", e);
			return null;
		}
		cmonLog.debugLog(className, "createTimeModelObj", "", "", "Object of time model stats = " + instanceTimeModelMap.toString());
		return instanceTimeModelMap;
	}
	
	/**
	 * Works the same way as createDBStatsObj, but for the foreground wait map. The Foreground Wait
	 * Classes table creates the entries and its percentage table updates them.
	 */
	public synchronized HashMap<String, ForeGroundWaitModel> createForeGroundWaitModel() {
		cmonLog.debugLog(className, "createForeGroundWaitModel", "", "", "Method called.");
		if (instanceForeGroundWaitMap == null) {
			instanceForeGroundWaitMap = new HashMap<String, ForeGroundWaitModel>();
		} else {
			instanceForeGroundWaitMap.clear();
		}
		try {
			waitForParse();
		} catch (InterruptedException e) {
			cmonLog.stackTraceLog(className, "createForeGroundWaitModel", "", "", "Exception - ", e);
			return null;
		}
		cmonLog.debugLog(className, "createForeGroundWaitModel", "", "", "Object of ForeGroundWaitClass statistics = " + instanceForeGroundWaitMap.toString());
		return instanceForeGroundWaitMap;
	}
	
	/**
	 * Works the same way as createDBStatsObj, but for the current blocks served map. A single
	 * table both creates and fills its entries.
	 */
	public synchronized HashMap<String, CurrentBlocksServedModel> createCurrentBlocksServedModel() {
		cmonLog.debugLog(className, "createCurrentBlocksServedModel", "", "", "Method called.");
		if (instanceCurrentBlocksServedMap == null) {
			instanceCurrentBlocksServedMap = new HashMap<String, CurrentBlocksServedModel>();
		} else {
			instanceCurrentBlocksServedMap.clear();
		}
		try {
			waitForParse();
		} catch (InterruptedException e) {
			cmonLog.stackTraceLog(className, "createCurrentBlocksServedModel", "", "", "Exception - ", e);
			return null;
		}
		cmonLog.debugLog(className, "createCurrentBlocksServedModel", "", "", "Object of ForeGroundWaitClass statistics = " + instanceForeGroundWaitMap.toString());
		return instanceCurrentBlocksServedMap;
	}
	
	/**
	 * Works the same way as createDBStatsObj, but for the system statistics map. The System
	 * Statistics table creates the entries, and the Per Second and Per Transaction tables add
	 * fields to them.
	 */
	public synchronized HashMap<String, SystemsStatsModel> createSysStatModel() {
		cmonLog.debugLog(className, "createSysStatModel", "", "", "Method called.");
		if (instatceSystemStatsMap == null) {
			instatceSystemStatsMap = new HashMap<String, SystemsStatsModel>();
		} else {
			instatceSystemStatsMap.clear();
		}
		try {
			waitForParse();
		} catch (InterruptedException e) {
			cmonLog.stackTraceLog(className, "createSysStatModel", "", "", "Exception - ", e);
			return null;
		}
		cmonLog.debugLog(className, "createSysStatModel", "", "", "Object of ForeGroundWaitClass statistics = " + instanceForeGroundWaitMap.toString());
		return instatceSystemStatsMap;
	}
	
	/**
	 * Performs one parse cycle: validate the directory once, pick the newest matching file, parse
	 * it, then bump parseCount and wake waiters. It returns false without notifying on any failure
	 * before the parse completes, so waiting create calls keep waiting for a later cycle.
	 */
	public synchronized boolean getAndSetData() {
		cmonLog.debugLog(className, "getAndSetData", "", "", "Method called. log file name = " + logFileNameWithPath +
				"for flag states as DB Stats="+ isDBModelRequired());
		
		try {
			File dir = new File(filePath);
			if(isFirstTime) {
				// The flag is cleared before the checks, so later calls skip validation even if
				// this call fails. A path changed later through setFilePath is therefore never
				// checked this way.
				isFirstTime = false;// the path is validated only on the first call
				if (!dir.exists()) { // directory does not exists 
					cmonLog.debugLog(className, "getAndSetData", "", "", "Empty data. File not present =  " + filePath );
					// If showEventsAndExit returns control, the method reports failure.
					cmonUtils.showEventsAndExit("Path not found - '" + filePath + "'", 
							null, "Critical", "Given Path for file does not exist. Path - " + filePath);
					return false;		
				}
				if (!dir.isDirectory()) {
					cmonLog.debugLog(className, "getAndSetData", "", "", "Given path is not a directory. Path - " + filePath );
					cmonUtils.showEventsAndExit("Given path is not a directory. Path - " + filePath, 
							null, "Critical", "Given path is not a directory. Path - " + filePath);
					return false;		
				}
			}
			
			// The directory is rescanned on every call, so a newer matching file replaces the one
			// parsed last time.
			if(!setLatestFile(dir)) {
				return false;
			}
			
			if(lastFile == null) {
				setLatestFile(dir);
			}
			// The file can vanish between listing and opening it. Resetting lastFile makes the
			// next scan choose afresh.
			if(!lastFile.exists()) {
				cmonLog.debugLog(className, "getAndSetData", "", "", "File does not exist. File - " + lastFile.getName());
				cmonUtils.ns_log_event("Warning", "File does not exist. File - " + lastFile.getName());
				lastFile = null;
				return false;
			}
			cmonLog.debugLog(className, "getAndSetData", "", "", "Going to read Log file . logFileNameWithPath = " + logFileNameWithPath);
			FileInputStream fis = new FileInputStream(lastFile);

			//Construct BufferedReader from InputStreamReader
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			// Config is static in the Jericho library, so this turns off its logging for every
			// Source created in the process.
			Config.LoggerProvider=LoggerProvider.DISABLED;  
			Source htmlPageSource = new Source(br);
			
			// iterateDataList fails only when its own walk throws. A failed table parse is logged
			// inside its own method and does not stop the pass, so a partly filled map still
			// counts as a completed parse.
			if(!iterateDataList(htmlPageSource)) {
				cmonLog.debugLog(className, "getAndSetData", "", "", "Could not set data. File - " + lastFile.getName());
				return false;
			}
			cmonLog.debugLog(className, "getAndSetData", "", "", "Going to notify All threads parsing File - " + lastFile.getName());
			// The counter must change before notifyAll, because waitForParse rechecks it as soon
			// as it wakes and would otherwise sleep again.
			parseCount++;
			this.notifyAll(); 
			return true;
		} catch (Exception e) {
			cmonLog.debugLog(className, "getAndSetData", "", "", "Exception in parsing File - " + lastFile.getName());
			cmonLog.stackTraceLog(className, "getAndSetData", "", "", "Exception - ", e);
			return false;
		}
		
	}
	
	/**
	 * Removes thousands separators before parsing. For example, "1,234.5" gives 1234.5, while
	 * empty, blank, null or non-numeric text gives 0.0.
	 */
	private double getDouble(String pStr) {
		try {
			return Double.parseDouble(pStr.replace(",", ""));
		} catch (Exception e) {
			return 0.0;
		}
		
	}
	
	/**
	 * Works like getDouble but returns an int. A value outside int range, such as "3,000,000,000",
	 * fails to parse and gives 0.
	 */
	private int getNumeric(String pStr) {
		try {
			return Integer.parseInt(pStr.replace(",", ""));
		} catch (Exception e) {
			return 0;
		}
		
	}
	
	/**
	 * Same as getNumeric but for long, for counts kept as long: "3,000,000,000" becomes
	 * 3000000000.
	 */
	private long getLong(String pStr) {
		try {
			return Long.parseLong(pStr.replace(",", ""));
		} catch (Exception e) {
			return 0;
		}
		
	}
	
	/**
	 * Reads the instances table. For every data row it records the index 1 to instance id mapping
	 * and stores a new DBModel under that id, holding elapsed time, DB time, uptime and average
	 * active sessions.
	 */
	private boolean parseDBInsance(Element pInstanceElement) {
		try {
			cmonLog.debugLog(className, "parseDBInsance", "", "", "method called");
			List<Element> trList = pInstanceElement.getAllElements("tr");
			// Clearing makes the row count of this file alone decide how many rows the later
			// tables read.
			instanceIdMap.clear();
			//Note - index=> 0 - contains title of table starting from index=1
			for(int i = 1; i < trList.size(); i++) {
				Element trElem = trList.get(i);
				List<Element> tdList = trElem.getAllElements();
				String instanceId = tdList.get(2).getTextExtractor().toString();
				// Example: a row with index 1 "2" and index 2 "db2" maps "2" to "db2", and later
				// tables find their row for "2" under "db2". A repeated index 1 value overwrites
				// the earlier mapping, so the map can end up smaller than the number of rows.
				instanceIdMap.put(tdList.get(1).getTextExtractor().toString(), instanceId);
				DBModel dbModel = new DBModel();
				dbModel.setElapsedTimeInMins(getDouble(tdList.get(8).getTextExtractor().toString()));
				dbModel.setDBTimeInMins(getDouble(tdList.get(9).getTextExtractor().toString()));
				dbModel.setUpTimeInHrs(getDouble(tdList.get(10).getTextExtractor().toString()));
				dbModel.setAvgActiveSessions(getDouble(tdList.get(11).getTextExtractor().toString()));
				if(instanceDBStatsMap != null)
					instanceDBStatsMap.put(instanceId, dbModel);
			}
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseDBInsance", "", "", "Exception in parsing instance or DB stats", e);
			return false;
		}
		
	}
	/**
	 * Adds memory and pool sizes to the DBModel objects created by parseDBInsance. It needs the
	 * instances table to have been parsed earlier in the same file.
	 */
	private boolean parseCacheSize(Element pCacheSizeElement) {
		try {
			cmonLog.debugLog(className, "parseCacheSize", "", "", "method called");			
			List<Element> trList = pCacheSizeElement.getAllElements("tr");
			//Note - index=> 0 - contains title of table starting from index=2
			int trCount = 2;
			int instanceCount = 0; //logical loop ->for number of instance for which data was in DBStats
			// Reads exactly as many rows as instanceIdMap holds. If the table is shorter, get
			// throws, the exception is caught and false is returned, and the rows already read
			// keep their values.
			while(instanceCount < instanceIdMap.size()) {
				List<Element> tdList = trList.get(trCount).getAllElements();
				// The key text goes through instanceIdMap to reach the instance id. A key that is
				// not in the map yields a null model, and the setter call then throws.
				DBModel dbModel = instanceDBStatsMap.get(instanceIdMap.get(tdList.get(1).getTextExtractor().toString()));
				// Each size comes from a pair of cells, with the second cell preferred; see
				// getNonEmptyValue.
				dbModel.setMemoryTarget(getDouble(getNonEmptyValue(tdList.get(2).getTextExtractor().toString(), tdList.get(3).getTextExtractor().toString())));
				dbModel.setSGATarget(getDouble(getNonEmptyValue(tdList.get(4).getTextExtractor().toString(), tdList.get(5).getTextExtractor().toString())));
				dbModel.setDBCache(getDouble(getNonEmptyValue(tdList.get(6).getTextExtractor().toString(), tdList.get(7).getTextExtractor().toString())));
				dbModel.setSharedPool(getDouble(getNonEmptyValue(tdList.get(8).getTextExtractor().toString(), tdList.get(9).getTextExtractor().toString())));
				dbModel.setLargePool(getDouble(getNonEmptyValue(tdList.get(10).getTextExtractor().toString(), tdList.get(11).getTextExtractor().toString())));
				dbModel.setJavaPool(getDouble(getNonEmptyValue(tdList.get(12).getTextExtractor().toString(), tdList.get(13).getTextExtractor().toString())));
				dbModel.setStreamsPool(getDouble(getNonEmptyValue(tdList.get(14).getTextExtractor().toString(), tdList.get(15).getTextExtractor().toString())));
				dbModel.setPGATarget(getDouble(getNonEmptyValue(tdList.get(16).getTextExtractor().toString(), tdList.get(17).getTextExtractor().toString())));
				// The log buffer has a single cell, so no pair is consulted.
				dbModel.setLogBuffer(getDouble(tdList.get(18).getTextExtractor().toString()));
				instanceCount++;
				trCount++;
			}
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseCacheSize", "", "", "Exception in parsing Cache Size", e);
			return false;
		}
		
	}
	
	/**
	 * Only updates the TimeModel objects that parseTimeModel created, so the Time Model table must
	 * appear earlier in the file; otherwise the first row throws and the method returns false.
	 */
	private boolean parseTimePctModel(Element pTimePctElement) {
		try {
			cmonLog.debugLog(className, "parseTimePctModel", "", "", "method called");
			List<Element> trList = pTimePctElement.getAllElements("tr");
			//Note - index=> 0 - contains title of table starting from index=1
			int trCount = 1;
			int instanceCount = 0; //logical loop ->for number of instance for which data was in DBStats
			while(instanceCount < instanceIdMap.size()) {
				List<Element> tdList = trList.get(trCount).getAllElements();
				String instanceId = tdList.get(1).getTextExtractor().toString();
				TimeModel timeModel = instanceTimeModelMap.get(instanceIdMap.get(instanceId));
				timeModel.setDBTimePct(getDouble(tdList.get(2).getTextExtractor().toString()));
				timeModel.setDBCPUPct(getDouble(tdList.get(3).getTextExtractor().toString()));
				timeModel.setSQLExecElaPct(getDouble(tdList.get(4).getTextExtractor().toString()));
				timeModel.setParseElaPct(getDouble(tdList.get(5).getTextExtractor().toString()));
				timeModel.setHardParseElaPct(getDouble(tdList.get(6).getTextExtractor().toString()));
				timeModel.setPL_SQLElaPct(getDouble(tdList.get(7).getTextExtractor().toString()));
				timeModel.setJavaElaPct(getDouble(tdList.get(8).getTextExtractor().toString()));
				timeModel.setBgTimePct(getDouble(tdList.get(9).getTextExtractor().toString()));
				timeModel.setBgCPUPct(getDouble(tdList.get(10).getTextExtractor().toString()));
				cmonLog.debugLog(className, "parseTimePctModel", "", "", "Time Model Stats = " + timeModel);
				instanceCount++;
				trCount++;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			cmonLog.stackTraceLog(className, "parseTimePctModel", "", "", "Exception in parsing OS Stats", e);
			return false;
		}
		
	}
	
	/**
	 * Creates a fresh TimeModel for each instance row and stores it in instanceTimeModelMap,
	 * replacing any earlier entry for that id.
	 */
	private boolean parseTimeModel(Element pTimeElement) {
		try {
			cmonLog.debugLog(className, "parseTimeModel", "", "", "method called");
			List<Element> trList = pTimeElement.getAllElements("tr");
			//Note - index=> 0 - contains title of table starting from index=1
			int trCount = 1;
			int instanceCount = 0; //logical loop ->for number of instance for which data was in DBStats
			while(instanceCount < instanceIdMap.size()) {
				List<Element> tdList = trList.get(trCount).getAllElements();
				TimeModel timeModel = new TimeModel();
				String instanceId = tdList.get(1).getTextExtractor().toString();
				timeModel.setDBTime(getDouble(tdList.get(2).getTextExtractor().toString()));
				timeModel.setDBCPU(getDouble(tdList.get(3).getTextExtractor().toString()));
				timeModel.setSQLExecEla(getDouble(tdList.get(4).getTextExtractor().toString()));
				timeModel.setParseEla(getDouble(tdList.get(5).getTextExtractor().toString()));
				timeModel.setHardParseEla(getDouble(tdList.get(6).getTextExtractor().toString()));
				timeModel.setPL_SQLEla(getDouble(tdList.get(7).getTextExtractor().toString()));
				timeModel.setJavaEla(getDouble(tdList.get(8).getTextExtractor().toString()));
				timeModel.setBgTime(getDouble(tdList.get(9).getTextExtractor().toString()));
				timeModel.setBgCPU(getDouble(tdList.get(10).getTextExtractor().toString()));
				// If the row's key is not in instanceIdMap, the lookup gives null and HashMap
				// stores the model under a null key.
				instanceTimeModelMap.put(instanceIdMap.get(instanceId), timeModel);
				instanceCount++;
				trCount++;
			}
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseTimeModel", "", "", "Exception in parsing OS Stats", e);
			return false;
		}
		
	}
	
	/**
	 * Adds percentage values to the ForeGroundWaitModel objects created by parseForeGroundModel.
	 * This relies on the absolute-value table having been parsed earlier in the same pass.
	 */
	private boolean parseForeGroundPctModel(Element pForeGroundElement) {
		try {
			cmonLog.debugLog(className, "parseForeGroundPctModel", "", "", "method called");
			List<Element> trList = pForeGroundElement.getAllElements("tr");
			//Note - index=> 0 - contains title of table starting from index=1
			int trCount = 1;
			int instanceCount = 0; //logical loop ->for number of instance for which data was in DBStats
			while(instanceCount < instanceIdMap.size()) {
				List<Element> tdList = trList.get(trCount).getAllElements();
				String instanceId = tdList.get(1).getTextExtractor().toString();
				ForeGroundWaitModel fgWaitModel = instanceForeGroundWaitMap.get(instanceIdMap.get(instanceId));
				
				fgWaitModel.setUserIOPct(getDouble(tdList.get(2).getTextExtractor().toString()));
				fgWaitModel.setSysIOPct(getDouble(tdList.get(3).getTextExtractor().toString()));
				fgWaitModel.setOthersPct(getDouble(tdList.get(4).getTextExtractor().toString()));
				fgWaitModel.setApplicPct(getDouble(tdList.get(5).getTextExtractor().toString()));
				
				fgWaitModel.setCommitPct(getDouble(tdList.get(6).getTextExtractor().toString()));
				fgWaitModel.setNetworkPct(getDouble(tdList.get(7).getTextExtractor().toString()));
				fgWaitModel.setConcurcyPct(getDouble(tdList.get(8).getTextExtractor().toString()));
				fgWaitModel.setConfigPct(getDouble(tdList.get(9).getTextExtractor().toString()));
				fgWaitModel.setClusterPct(getDouble(tdList.get(10).getTextExtractor().toString()));
				fgWaitModel.setDBCPUPct(getDouble(tdList.get(11).getTextExtractor().toString()));
				fgWaitModel.setDBTimePct(getDouble(tdList.get(12).getTextExtractor().toString()));
				cmonLog.debugLog(className, "parseForeGroundPctModel", "", "", "Time Model Stats = " + fgWaitModel);
				instanceCount++;
				trCount++;
			}
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseForeGroundPctModel", "", "", "Exception in parsing OS Stats", e);
			return false;
		}
		
	}
	
	/**
	 * Creates one ForeGroundWaitModel per instance row from cells 2 to 12 and replaces the map
	 * entry for that instance id.
	 */
	private boolean parseForeGroundModel(Element pForeGroundElement) {
		try {
			cmonLog.debugLog(className, "parseForeGroundModel", "", "", "method called");
			List<Element> trList = pForeGroundElement.getAllElements("tr");
			//Note - index=> 0 - contains title of table starting from index=1
			int trCount = 1;
			int instanceCount = 0; //logical loop ->for number of instance for which data was in DBStats
			while(instanceCount < instanceIdMap.size()) {
				List<Element> tdList = trList.get(trCount).getAllElements();
				ForeGroundWaitModel fgWaitModel = new ForeGroundWaitModel();
				String instanceId = tdList.get(1).getTextExtractor().toString();
				fgWaitModel.setUserIO(getDouble(tdList.get(2).getTextExtractor().toString()));
				fgWaitModel.setSysIO(getDouble(tdList.get(3).getTextExtractor().toString()));
				fgWaitModel.setOthers(getDouble(tdList.get(4).getTextExtractor().toString()));
				fgWaitModel.setApplic(getDouble(tdList.get(5).getTextExtractor().toString()));
				
				fgWaitModel.setCommit(getDouble(tdList.get(6).getTextExtractor().toString()));
				fgWaitModel.setNetwork(getDouble(tdList.get(7).getTextExtractor().toString()));
				fgWaitModel.setConcurcy(getDouble(tdList.get(8).getTextExtractor().toString()));
				fgWaitModel.setConfig(getDouble(tdList.get(9).getTextExtractor().toString()));
				fgWaitModel.setCluster(getDouble(tdList.get(10).getTextExtractor().toString()));
				fgWaitModel.setDBCPU(getDouble(tdList.get(11).getTextExtractor().toString()));
				fgWaitModel.setDBTime(getDouble(tdList.get(12).getTextExtractor().toString()));
				instanceForeGroundWaitMap.put(instanceIdMap.get(instanceId), fgWaitModel);
				instanceCount++;
				trCount++;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			cmonLog.stackTraceLog(className, "parseForeGroundModel", "", "", "Exception in parsing OS Stats", e);
			return false;
		}
		
	}
	
	/**
	 * Adds per-transaction values to the SystemsStatsModel objects created by parseSystemStats. If
	 * the System Statistics table has not been parsed first, the lookup gives null and the method
	 * fails on the first row.
	 */
	private boolean parseSystemStatsPerTx(Element pSysStatsElement) {
		try {
			cmonLog.debugLog(className, "parseSystemStatsPerTx", "", "", "method called");
			List<Element> trList = pSysStatsElement.getAllElements("tr");
			//Note - index=> 0 - contains title of table starting from index=1
			int trCount = 1;
			int instanceCount = 0; //logical loop ->for number of instance for which data was in DBStats
			while(instanceCount < instanceIdMap.size()) {
				List<Element> tdList = trList.get(trCount).getAllElements();
				String instanceId = tdList.get(1).getTextExtractor().toString();
				
				SystemsStatsModel sysStatsModel = instatceSystemStatsMap.get(instanceIdMap.get(instanceId));
				sysStatsModel.setNoOfLogicalReadsPerTran(getDouble(tdList.get(2).getTextExtractor().toString()));
				sysStatsModel.setNoOfPhysicalReadsPerTran(getDouble(tdList.get(3).getTextExtractor().toString()));
				sysStatsModel.setNoOfPhysicalWritesPerTran(getDouble(tdList.get(4).getTextExtractor().toString()));
				sysStatsModel.setRedoSizePerTran(getDouble(tdList.get(5).getTextExtractor().toString()));
				sysStatsModel.setBlockChangesPerTran(getDouble(tdList.get(6).getTextExtractor().toString()));
				
				sysStatsModel.setUserCallsPerTran(getDouble(tdList.get(7).getTextExtractor().toString()));
				sysStatsModel.setExecsPerTran(getDouble(tdList.get(8).getTextExtractor().toString()));
				sysStatsModel.setParsesPerTran(getDouble(tdList.get(9).getTextExtractor().toString()));
				sysStatsModel.setLogonsPerTran(getDouble(tdList.get(10).getTextExtractor().toString()));
				instanceCount++;
				trCount++;
			}
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseSystemStatsPerTx", "", "", "Exception in parsing OS Stats", e);
			return false;
		}
		
	}
	
	/**
	 * Same pattern as parseSystemStatsPerTx but with per-second values. It reads one more cell,
	 * the transactions rate at index 11.
	 */
	private boolean parseSystemStatsPerSec(Element pSysStatsElement) {
		try {
			cmonLog.debugLog(className, "parseSystemStatsPerSec", "", "", "method called");
			List<Element> trList = pSysStatsElement.getAllElements("tr");
			//Note - index=> 0 - contains title of table starting from index=1
			int trCount = 1;
			int instanceCount = 0; //logical loop ->for number of instance for which data was in DBStats
			while(instanceCount < instanceIdMap.size()) {
				List<Element> tdList = trList.get(trCount).getAllElements();
				String instanceId = tdList.get(1).getTextExtractor().toString();
				SystemsStatsModel sysStatsModel = instatceSystemStatsMap.get(instanceIdMap.get(instanceId));
				sysStatsModel.setNoOfLogicalReadsPerSec(getDouble(tdList.get(2).getTextExtractor().toString()));
				sysStatsModel.setNoOfPhysicalReadsPerSec(getDouble(tdList.get(3).getTextExtractor().toString()));
				sysStatsModel.setNoOfPhysicalWritesPerSec(getDouble(tdList.get(4).getTextExtractor().toString()));
				sysStatsModel.setRedoSizePerSec(getDouble(tdList.get(5).getTextExtractor().toString()));
				sysStatsModel.setBlockChangesPerSec(getDouble(tdList.get(6).getTextExtractor().toString()));
				
				sysStatsModel.setUserCallsPerSec(getDouble(tdList.get(7).getTextExtractor().toString()));
				sysStatsModel.setExecsPerSec(getDouble(tdList.get(8).getTextExtractor().toString()));
				sysStatsModel.setParsesPerSec(getDouble(tdList.get(9).getTextExtractor().toString()));
				sysStatsModel.setLogonsPerSec(getDouble(tdList.get(10).getTextExtractor().toString()));
				sysStatsModel.setTxnsPerSec(getDouble(tdList.get(11).getTextExtractor().toString()));
				instanceCount++;
				trCount++;
			}
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseSystemStatsPerSec", "", "", "Exception in parsing OS Stats", e);
			return false;
		}
		
	}
	
	/**
	 * Creates the SystemsStatsModel objects that both of the per-unit parsers later update. It
	 * uses getLong because totals can exceed int range.
	 */
	private boolean parseSystemStats(Element pSysStatsElement) {
		try {
			cmonLog.debugLog(className, "parseSystemStats", "", "", "method called");
			List<Element> trList = pSysStatsElement.getAllElements("tr");
			//Note - index=> 0 - contains title of table starting from index=1
			int trCount = 1;
			int instanceCount = 0; //logical loop ->for number of instance for which data was in DBStats
			while(instanceCount < instanceIdMap.size()) {
				List<Element> tdList = trList.get(trCount).getAllElements();
				SystemsStatsModel sysStatsModel = new SystemsStatsModel();
				String instanceId = tdList.get(1).getTextExtractor().toString();
				sysStatsModel.setNoOfLogicalReads(getLong(tdList.get(2).getTextExtractor().toString()));
				sysStatsModel.setNoOfPhysicalReads(getLong(tdList.get(3).getTextExtractor().toString()));
				sysStatsModel.setNoOfPhysicalWrites(getLong(tdList.get(4).getTextExtractor().toString()));
				sysStatsModel.setRedoSize(getLong(tdList.get(5).getTextExtractor().toString()));
				sysStatsModel.setBlockChanges(getLong(tdList.get(6).getTextExtractor().toString()));
				
				sysStatsModel.setUserCalls(getLong(tdList.get(7).getTextExtractor().toString()));
				sysStatsModel.setExecs(getLong(tdList.get(8).getTextExtractor().toString()));
				sysStatsModel.setParses(getLong(tdList.get(9).getTextExtractor().toString()));
				sysStatsModel.setLogons(getLong(tdList.get(10).getTextExtractor().toString()));
				sysStatsModel.setTxns(getLong(tdList.get(11).getTextExtractor().toString()));
				instatceSystemStatsMap.put(instanceIdMap.get(instanceId), sysStatsModel);
				instanceCount++;
				trCount++;
			}
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseSystemStats", "", "", "Exception in parsing OS Stats", e);
			return false;
		}
		
	}
	
	/**
	 * Creates one CurrentBlocksServedModel per instance row. The pin, flush and write counts go
	 * through getNumeric as ints, and the percentage buckets go through getDouble.
	 */
	private boolean parseCurrentBlocksServedModel(Element pConcurrentServeStats) {
		try {
			cmonLog.debugLog(className, "parseCurrentBlocksServedModel", "", "", "method called");
			List<Element> trList = pConcurrentServeStats.getAllElements("tr");
			//Note - index=> 0 - contains title of table starting from index=1
			int trCount = 1;
			int instanceCount = 0; //logical loop ->for number of instance for which data was in DBStats
			while(instanceCount < instanceIdMap.size()) {
				List<Element> tdList = trList.get(trCount).getAllElements();
				CurrentBlocksServedModel currentModel = new CurrentBlocksServedModel();
				String instanceId = tdList.get(1).getTextExtractor().toString();
				currentModel.setNoOfPins(getNumeric(tdList.get(2).getTextExtractor().toString()));
				currentModel.setPinsOneMsPct(getDouble(tdList.get(3).getTextExtractor().toString()));
				currentModel.setPinsTenMsPct(getDouble(tdList.get(4).getTextExtractor().toString()));
				currentModel.setPinsHundredMsPct(getDouble(tdList.get(5).getTextExtractor().toString()));
				currentModel.setPinsOneSecPct(getDouble(tdList.get(6).getTextExtractor().toString()));
				
				currentModel.setPinsTenSecPct(getDouble(tdList.get(7).getTextExtractor().toString()));
				currentModel.setNoOfFlushes(getNumeric(tdList.get(8).getTextExtractor().toString()));
				currentModel.setFlushOneMsPct(getDouble(tdList.get(9).getTextExtractor().toString()));
				currentModel.setFlushTenMsPct(getDouble(tdList.get(10).getTextExtractor().toString()));
				currentModel.setFlushHundredMsPct(getDouble(tdList.get(11).getTextExtractor().toString()));
				
				currentModel.setFlushOneSecPct(getDouble(tdList.get(12).getTextExtractor().toString()));
				currentModel.setFlushTenSecPct(getDouble(tdList.get(13).getTextExtractor().toString()));
				currentModel.setNoOfWrites(getNumeric(tdList.get(14).getTextExtractor().toString()));
				currentModel.setWritesOneMsPct(getDouble(tdList.get(15).getTextExtractor().toString()));
				currentModel.setWritesTenMsPct(getDouble(tdList.get(16).getTextExtractor().toString()));
				
				currentModel.setWritesHundredMsPct(getDouble(tdList.get(17).getTextExtractor().toString()));
				currentModel.setWritesOneSecPct(getDouble(tdList.get(18).getTextExtractor().toString()));
				currentModel.setWritesTenSecPct(getDouble(tdList.get(19).getTextExtractor().toString()));
				instanceCurrentBlocksServedMap.put(instanceIdMap.get(instanceId), currentModel);
				instanceCount++;
				trCount++;
			}
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseForeGroundModel", "", "", "Exception in parsing OS Stats", e);
			return false;
		}
		
	}
	
	/**
	 * Adds CPU counts, load, utilisation percentages, times and memory to the DBModel objects from
	 * parseDBInsance. An instance missing from the instances table makes the lookup null and fails
	 * the method.
	 */
	private boolean parseOSStatistics(Element pOSStatsElement) {
		try {
			cmonLog.debugLog(className, "parseOSStatistics", "", "", "method called");
			List<Element> trList = pOSStatsElement.getAllElements("tr");
			//Note - index=> 0 - contains title of table starting from index=1
			int trCount = 1;
			int instanceCount = 0; //logical loop ->for number of instance for which data was in DBStats
			while(instanceCount < instanceIdMap.size()) {
				List<Element> tdList = trList.get(trCount).getAllElements();
				
				DBModel dbModel = instanceDBStatsMap.get(instanceIdMap.get(tdList.get(1).getTextExtractor().toString()));
				dbModel.setNoOfCPUs(getNumeric(tdList.get(2).getTextExtractor().toString()));
				dbModel.setNoOfCPUCores(getNumeric(tdList.get(3).getTextExtractor().toString()));
				dbModel.setNoOfCPUSockets(getNumeric(tdList.get(4).getTextExtractor().toString()));
				dbModel.setLoadBegin(getDouble(tdList.get(5).getTextExtractor().toString()));
				
				dbModel.setLoadEnd(getDouble(tdList.get(6).getTextExtractor().toString()));
				dbModel.setBusyPct(getDouble(tdList.get(7).getTextExtractor().toString()));
				dbModel.setUsrPct(getDouble(tdList.get(8).getTextExtractor().toString()));
				dbModel.setSysPct(getDouble(tdList.get(9).getTextExtractor().toString()));
				dbModel.setWIOPct(getDouble(tdList.get(10).getTextExtractor().toString()));
				
				dbModel.setIDLPct(getDouble(tdList.get(11).getTextExtractor().toString()));
				dbModel.setBusyTime(getDouble(tdList.get(12).getTextExtractor().toString()));
				dbModel.setIdleTime(getDouble(tdList.get(13).getTextExtractor().toString()));
				dbModel.setTotalTime(getDouble(tdList.get(14).getTextExtractor().toString()));
				dbModel.setMemory(getDouble(tdList.get(15).getTextExtractor().toString()));
				
				instanceCount++;
				trCount++;
			}
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseOSStatistics", "", "", "Exception in parsing OS Stats", e);
			return false;
		}
		
	}
	
	/**
	 * Picks the second value unless it is blank, and otherwise uses the first. Examples: ("10",
	 * "20") gives "20", ("10", " ") gives "10", and ("", "") gives "0".
	 */
	private String getNonEmptyValue(String pVal1, String pVal2) {
		try {
			if(!pVal2.trim().equals("")) {
				return pVal2;
			} else {
				// The first value is not trimmed, so " " is returned unchanged, and getDouble
				// later turns it into 0.0.
				if (pVal1.equals("")) {
					return "0";
				}
				return pVal1;
			}
		} catch (Exception e) {
			// A null second value makes trim throw, which leads here and yields "0".
			return "0";
		}
	}
	
	/**
	 * Walks every element of the document in order and reacts to elements whose whole text equals
	 * a known heading. For each match it advances the same iterator to the next table element and
	 * hands that table to the matching parser.
	 */
	private boolean iterateDataList(Source pHtmlPageSource) {
		cmonLog.debugLog(className, "iterateDataList", "", "", "Method called for File - " + lastFile.getName());
		try {
			// One shared iterator is used, so skipping ahead to a table also moves the outer loop
			// past the elements in between. Those elements are never tested as headings.
			Iterator it = pHtmlPageSource.getAllElements().iterator();
			while(it.hasNext()) {
				Element elem = (Element)it.next();
				// The extracted text covers the element and all its descendants, so an element
				// whose only content is the heading also matches.
				String text = elem.getTextExtractor().toString();
				if(text.equalsIgnoreCase("Database Instances Included In Report")) {
					// If no table follows the heading, the iteration ends and the last element
					// visited is passed to the parser, whose lookups then fail inside its own try
					// block.
					while(it.hasNext()) {
						elem = (Element) it.next();
						if(elem.getName().equals("table")) {
							break;
						}
					}
					// This branch is chained with else to the DB tables branch, so text matching
					// the instances heading is never tested against the other headings.
					parseDBInsance(elem);
				} else if(instanceDBStatsMap != null) {
					if(text.equalsIgnoreCase("Cache Sizes")) {
						while(it.hasNext()) {
							elem = (Element) it.next();
							if(elem.getName().equals("table")) {
								break;
							}
						}
						parseCacheSize(elem);
					} else if (text.equalsIgnoreCase("OS Statistics By Instance")) {
						while(it.hasNext()) {
							elem = (Element) it.next();
							if(elem.getName().equals("table")) {
								break;
							}
						}
						parseOSStatistics(elem);
					} 
				} if(instanceTimeModelMap != null) {
					if(text.equalsIgnoreCase("Time Model")) {
						while(it.hasNext()) {
							elem = (Element) it.next();
							if(elem.getName().equals("table")) {
								break;
							}
						}
						parseTimeModel(elem);
					} else if (text.equalsIgnoreCase("Time Model - % of DB time")) {
						while(it.hasNext()) {
							elem = (Element) it.next();
							if(elem.getName().equals("table")) {
								break;
							}
						}
						parseTimePctModel(elem);
					} 
				} if(instanceForeGroundWaitMap != null) {
					// Requiring an h3 element stops any other element with the same text from
					// triggering a second parse of the table.
					if(text.equalsIgnoreCase("Foreground Wait Classes") && elem.getName().equals("h3")) {
						while(it.hasNext()) {
							elem = (Element) it.next();
							if(elem.getName().equals("table")) {
								break;
							}
						}
						parseForeGroundModel(elem);
					} else if(text.equalsIgnoreCase("Foreground Wait Classes - % of DB time") && elem.getName().equals("h3")) {
						while(it.hasNext()) {
							elem = (Element) it.next();
							if(elem.getName().equals("table")) {
								break;
							}
						}
						parseForeGroundPctModel(elem);
					} else if (instanceCurrentBlocksServedMap != null) {
						if(text.equalsIgnoreCase("Current Blocks Served Statistics")) {
							while(it.hasNext()) {
								elem = (Element) it.next();
								if(elem.getName().equals("table")) {
									break;
								}
							}
							parseCurrentBlocksServedModel(elem);
						}
					}
				}if(instatceSystemStatsMap != null) {
					// The plain System Statistics table must come before the Per Second and Per
					// Transaction tables, because only it creates the entries they update.
					if(text.equalsIgnoreCase("System Statistics")) {
						while(it.hasNext()) {
							elem = (Element) it.next();
							if(elem.getName().equals("table")) {
								break;
							}
						}
						parseSystemStats(elem);
					} else if (text.equalsIgnoreCase("System Statistics - Per Second")) {
						while(it.hasNext()) {
							elem = (Element) it.next();
							if(elem.getName().equals("table")) {
								break;
							}
						}
						parseSystemStatsPerSec(elem);
					} else if (text.equalsIgnoreCase("System Statistics - Per Transaction")) {
						while(it.hasNext()) {
							elem = (Element) it.next();
							if(elem.getName().equals("table")) { //the next 'table' tag holds the required data
								break;
							}
						}
						parseSystemStatsPerTx(elem);
					}
				} 
				
				if (text.trim().equals("")){
					
				}
			}
		} catch(Exception e) {
			cmonLog.stackTraceLog(className, "iterateDataList", "", "", "Exception - ", e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns the input without commas, for example "12,345.6" becomes "12345.6". A null input
	 * throws inside the try, is logged, and null is returned.
	 */
	private String convertStringFormatToDouble(String pStr) {
		cmonLog.debugLog(className, "convertStringFormatToDouble", "", "", "Method called for input=" + pStr);
		try {
			pStr = pStr.replaceAll(",", "");
		} catch(Exception e) {
			cmonLog.stackTraceLog(className, "convertStringFormatToDouble", "", "", "Exception - ", e);
			cmonLog.errorLog(className, "convertStringFormatToDouble", "", "", "Invalid data value '" + pStr );
			return pStr;
		}
		return pStr;
	}
	
	/**
	 * Removes the first unit letter found, checking M, then K, then G, and then removes every B.
	 * Example: "512MB" gives "512" and "1.5GB" gives "1.5". A null input is logged and gives null.
	 */
	private String convertMemFormatToString(String pStr) {
		try {
			if (pStr.indexOf("M") != -1) {
				pStr = pStr.replaceAll("M", "");
			} else if (pStr.indexOf("K") != -1) {
				pStr = pStr.replaceAll("K", "");
			} else if (pStr.indexOf("G") != -1) {
				pStr = pStr.replaceAll("G", "");
			}
			if (pStr.indexOf("B") != -1) {
				pStr = pStr.replaceAll("B", "");
			}
			return pStr;
			
		} catch(Exception e) {
			cmonLog.stackTraceLog(className, "convertMemFormatToString", "", "", "Exception - ", e);
			return null;
		}
		
	}
	/**
	 * 	Method will be used for validation of numeric values
	 * @param pStr
	 * @param pFieldName
	 * @return
	 */
	static boolean validateStrAsDouble(String pStr, String pFieldName) {
		
		// Succeeds when Double.parseDouble accepts the text as given, so "1,000" fails while " 1.5
		// " passes.
		try {
			Double.parseDouble(pStr);
			return true;
		} catch(Exception e) {
			cmonLog.errorLog(className, "validateStrAsDouble", "", "", "Invalid data value '" + pStr + "' for " + pFieldName);
			return false;
		}
		
	}
	
	/**
	 * Rescans the directory with the file name filter and points lastFile at the newest match. If
	 * there are no matches, it clears lastFile, logs a warning event and returns false.
	 */
	public boolean setLatestFile(File file) {
		try {
			// File.listFiles returns null when the path is not a directory or cannot be read.
			// Arrays.asList then throws, which leads to the catch block and to showEventsAndExit.
			sortedSetOfFiles.addAll(Arrays.asList(
					file.listFiles(new CustomFileFilter(fileName))));
			cmonLog.debugLog(className, "setLatestFile", "", "", "Fetched file list = " + sortedSetOfFiles);
			if (sortedSetOfFiles.size() <= 0) { // no file with given name found
				cmonLog.debugLog(className, "setLatestFile", "", "", "No file with specified expression found in the path - " + filePath);
				cmonUtils.ns_log_event("Warning", "No file found with given specific expression(" + fileName  +") in the path - " + filePath);
				lastFile = null;
				return false;
			}
			
			if (lastFile == null) {// no last file set yet
				lastFile = sortedSetOfFiles.last();
				lastModificationDate = lastFile.lastModified();
				cmonLog.debugLog(className, "setLatestFile", "", "", "Setting null lastFile - " + lastFile.getName());
				return true;
			}
			
			// Newest by modification time; when times are equal, the file whose name sorts last
			// wins.
			lastFile = sortedSetOfFiles.last();
			lastModificationDate = lastFile.lastModified();
			cmonLog.debugLog(className, "setLatestFile", "", "", "Setting lastFile - " + lastFile.getName());
			return true;
		} catch(Exception e) {
			cmonLog.stackTraceLog(className, "setLatestFile", "", "", "Exception - ", e);
			cmonUtils.showEventsAndExit("Exception - In setLatestFile", e, 
					"Critical", "Error in setLatestFile");
			return false;
		}
	}
	
	/**
	 * Turns the configured name into a case-insensitive regex that must match the whole file name.
	 */
	class CustomFileFilter implements FilenameFilter {
		String fileNamePattern = "";
		public CustomFileFilter (String pFileName) {
			// The character class covers letters, digits, every non-word character, and the
			// symbols between Z and a, which include underscore, so it matches any character. Each
			// "*" therefore matches any run of characters, and other regex symbols such as "."
			// keep their regex meaning.
			fileNamePattern = pFileName.replace("*", "[a-zA-z0-9\\s\\W.]*");
		}
		@Override
		public boolean accept(File dir, String name) {
			if (Pattern.compile(fileNamePattern,
					Pattern.CASE_INSENSITIVE).matcher(name).matches()) {
				return true;
			}
			return false;
		}
		
	}
	
/**
 * Orders files by modification time, oldest first. Files with equal times are ordered by name, so
 * the TreeSet keeps both instead of dropping one as a duplicate.
 */
class CustomComparator implements Comparator<File> {

	@Override
	public int compare(File arg0, File arg1) {
		// Modification times are read on every comparison, so a file changing while the set is
		// being filled can shift its place.
		long arg0LastModified = arg0.lastModified();
		long arg1LastModified = arg1.lastModified();

		if (arg0LastModified < arg1LastModified) {
			return -1;
		} else if (arg0LastModified > arg1LastModified) {
			return 1;
		} else if(!arg0.getName().equals(arg1.getName())){
			return arg0.getName().compareTo(arg1.getName()); // same modification time but different files: keep both
		}else {
			return 0;
		}
	}
}	
	
	public static void main(String[] args) {
	}
		
	
	//setter and getters
	public HashMap<String, DBModel> getInstanceDataMap() {
		// These getters return the live maps, which getAndSetData keeps changing and the create
		// methods clear.
		return instanceDBStatsMap;
	}

	public HashMap<String, SystemsStatsModel> getInstanceSystemMap() {
		return instatceSystemStatsMap;
	}
	
	public HashMap<String, TimeModel> getTimeModelMap() {
		return instanceTimeModelMap;
	}
	
	public HashMap<String, ForeGroundWaitModel> getForeGroundWaitModel() {
		return instanceForeGroundWaitMap;
	}
	
	public HashMap<String, CurrentBlocksServedModel> getInstanceCurrentBlocksServedMap() {
		return instanceCurrentBlocksServedMap;
	}
	
	/**
	 *  This method sets graph type flag to true based on given graphPattern
	 * @param pGraphPattern
	 */
	public void setGraphType(String  pGraphPattern) {
		cmonLog.debugLog(className, "setGraphType", "", "", "Method called for graphType=" + pGraphPattern);
		if(pGraphPattern.equalsIgnoreCase(DBStats)) {
			dbStatsRequired = true;
		} else if (pGraphPattern.equalsIgnoreCase(TimeStats)) {
			timeModelRequired = true;
		} else if (pGraphPattern.equalsIgnoreCase(ForeGroundStats)) {
			foreGroundModelRequired = true;
		} else if (pGraphPattern.equalsIgnoreCase(CurrentBlocksServedStats)) {
			currentBlocksServedModelRequired = true;
		} else if (pGraphPattern.equalsIgnoreCase(SystemStats)) {
			systemStatsModelRequired = true;
		}
		return ;
	}
	
	public HashMap<String, DBModel> getDBModelObj() {
		return instanceDBStatsMap;
	}
	
	/**
	 * Resplits the new path into directory and pattern. A path with no separator leaves both
	 * values as they were.
	 */
	public void setLogFileNameWithPath(String pLogFileNameWithPath) {
		logFileNameWithPath = pLogFileNameWithPath;
		initFileName();
	}
	
	/**
	 * Takes effect at the next directory scan, because the filter is built from fileName on each
	 * call of setLatestFile.
	 */
	public void setFileName(String pFileName) {
		fileName = pFileName;
	}
	
	/**
	 * Not validated when changed after the first getAndSetData call, since the checks run only
	 * once.
	 */
	public void setFilePath(String pFilePath) {
		filePath = pFilePath;
	}
	
	public boolean isDBModelRequired() {
		return dbStatsRequired;
	}

	public boolean isTimeModelRequired() {
		return timeModelRequired;
	}

	public boolean isForeGroundModelRequired() {
		return foreGroundModelRequired;
	}
	public boolean isCurrentModelRequired() {
		return currentBlocksServedModelRequired;
	}

	public void setDMModelRequired(boolean dbModelRequired) {
		this.dbStatsRequired = dbModelRequired;
	}
	
	@Override
	public void run() {
		try {
			while(true) {
				if(stopThread) { // in case clean up of thread required 
					cmonLog.debugLog(className, "run", "", "", "Going to interrupt the thread.");
					// interrupt sets this thread's own interrupt flag, so the following
					// Thread.sleep throws InterruptedException at once. The catch then ends the
					// loop and the thread.
					interrupt();
				}
				cmonLog.debugLog(className, "run", "", "", "Thread is sleeping for " + interval);
				// A negative interval, including the initial -1, makes sleep throw
				// IllegalArgumentException, which also ends the thread.
				Thread.sleep(interval);
				// A failed cycle is simply retried after the next sleep.
				getAndSetData(); // No need to check for return value 
			}// end of main while
		} catch (Exception e) {
			// When run returns, the thread terminates, and threads waiting in waitForParse wake
			// and return their maps as they stand.
			cmonLog.stackTraceLog(className, "Exception in run method", "", "", "Exception - ", e);
		}
	}

	public long getInterval() {
		return interval;
	}

	/**
	 * The first call with interval still negative takes any value. Later calls can only lower it:
	 * 60000 then 30000 gives 30000, and a further 90000 leaves 30000. A negative first value keeps
	 * the next call on this first branch.
	 */
	public void setInterval(long pInterval) {
		if(interval < 0) {
			interval = pInterval;
			return;
		} 
		if (pInterval < interval) {
			interval = pInterval; // setting lowest interval possible
		}
	}

	public boolean isStopThread() {
		return stopThread;
	}

	/**
	 * The flag is checked only at the top of the run loop. A stop set during a sleep still lets
	 * that sleep finish and one more parse run before the thread ends.
	 */
	public void setStopThread(boolean pStopThread) {
		cmonLog.debugLog(className, "setStopThread", "", "", "Setting setStopThread = " + pStopThread);
		stopThread = pStopThread;
		return;
	}
	
}
