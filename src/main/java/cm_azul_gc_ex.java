/*
 * Tails a garbage-collection log file and, once per interval, sends one space-separated line of
 * per-generation GC metrics to a client socket, a MonitorExecutor or standard output. A
 * constructor chooses the output and reads the test run, vector, partition and interval from
 * MonParameters. StartMonitor or main then calls parseArgs to find the log file from -f, -c or -P,
 * and runOnce loops until the test ends or the peer goes away. Each pass sleeps, lets getCurData
 * read the complete lines after the saved byte offset and hand Old and New records to parsers that
 * fill fields by token position, then printResult sends the fields and clearAllvarValues zeroes
 * them. The metric fields, the per-tick counters and currentOffset are instance state shared by
 * these calls without any locking.
 */
import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Vector;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
* Monitor that reads an Azul GC log file and reports new and old generation GC metrics.
*/
public class cm_azul_gc_ex implements Monitor {

	/**
	 * Tag passed with the log calls, used as the program name for Getopt and printed at the head
	 * of the usage text; setInitialConfig also hands it to genCmonLog and CmonUtils.
	 */
	private String className = "cm_azul_gc_ex";	
    /**
     * To store CmoonLog object
     */
    private CmonLog cmonLog = null;

    /**
     * To store CmonConfig object
     */
    private CmonConfig cmonConfig = null;

    /**
     * To store CmonUtils object
     */
    private CmonUtils cmonUtils = null;
    
    /**
     * To store DataOutputStream object
     */
    private DataOutputStream outTOClient = null;
    
    /**
     * To store OutputStream object
     */
    private OutputStream os = null;
    
    /**
     * To store Server object.
     */
    private Server server = null;
    
    /**
     * To store boolean indicating this methods will be called as a separate Thread.
     */
    private boolean bolRunningAsThread = false;
    
    /**
     * To store command name to find the Log file name.
     */
    private String cmdName = "";
    
    /**
     * To store the file name with absolute path of the GC log file.
     */
    private String gcLogFileName = "";

    /**
     * To store the file name with absolute path of the pid file name contains the process ID.
     */
    private String pidFileName = "";

    /**
     * To store command line Args of Java command.
     */
    private String psCmdArgs = "";

    /**
     * To store monitor running mode.
     */
    private int option = 2;

    /**
     * To store time interval between two data collection .
     */
    private long interval = 10000;
	
	/**
	 * Test run identifier from MonParameters. It names the log, is checked by isTestOver on every
	 * pass of runOnce, and is passed to server.endMonitorThread when the monitor closes.
	 */
	private String strTestRun = "NA";
	
	/**
	 * Vector name from MonParameters, used only when the log is created in setInitialConfig.
	 */
	private String strVectorName = "DefaultVector";
	
	/**
	 * Directory part of gcLogFileName, cut at the last File.separator by parseArgs and used only
	 * in log messages; it stays empty when the path has no separator.
	 */
	private String filePath = "";
	/**
	 * File name part of gcLogFileName, cut by parseArgs at the same separator and, like filePath,
	 * read only by log messages.
	 */
	private String fileName = "";
	/**
	 * Prefix built by genSnapShotFileNamePrefix when -S is parsed; it is rebuilt for each -S
	 * given.
	 */
	private String strSnapShotFileNamePrefix = "";
	/**
	 * Directory from -s. It is read by genSnapShotFileNamePrefix at the moment -S is handled, so
	 * it only takes effect when -s comes before -S in the arguments.
	 */
	private String strSnapShotFilePath = "";
	
	/**
	 * Byte offset in the GC log just past the last complete line consumed. runOnce resets it to 0
	 * when it opens the file, and getCurData seeks to it and moves it forward, so each complete
	 * line is parsed on exactly one pass.
	 */
	private long currentOffset = 0;
	
	
	//Starting of: Metrics Variable	
	private long TotalGeneration_Cycle_Count;
	/**
	 * Number of New and Old records parsed during the current pass. The setAllFieldsOf methods
	 * increment them, printResult sums them into TotalGeneration_Cycle_Count, and
	 * clearAllvarValues sets all three back to zero after each send.
	 */
	private long New_Geneartion_Cycle_Count;
	private long Old_Geneartion_Cycle_Count;
	
	/**
	 * Sequence numbers taken from the second colon-separated segment of the latest New or Old
	 * record. clearAllvarValues does not reset them, so a pass with no new records repeats the
	 * last numbers seen; the total is recomputed in printResult as the sum of the other two.
	 */
	private long cumulativeTotalGeneration_Cycle_Count;
	private long cumulativeNew_Geneartion_Cycle_Count;
	private long cumulativeOld_Geneartion_Cycle_Count;
	
	/**
	 * Writes cumulativeNew_Geneartion_Cycle_Count, not the per-tick New_Geneartion_Cycle_Count;
	 * setCumulativeNumberOfNewGC calls it with the sequence number it parsed from a record.
	 */
	public void setNew_Geneartion_Cycle_Count(long value){
		cumulativeNew_Geneartion_Cycle_Count = value;
	}
	/**
	 * Writes cumulativeOld_Geneartion_Cycle_Count; its caller is setCumulativeNumberOfOldGC.
	 */
	public void setOld_Geneartion_Cycle_Count(long value){
		cumulativeOld_Geneartion_Cycle_Count = value;
	}
	/**
	 * Values of the latest New record in the pass, one field per token position given by the
	 * matching Index_New_ constant. A later New record in the same pass overwrites every one of
	 * them, so only the last record's values are sent.
	 */
	private long New_Geneartion_Cycle_HeapUsage_maximum;
	private long New_Geneartion_Cycle_HeapUsage_PeakUsage;
	private long New_Geneartion_Cycle_HeapUsage_currentUsage;
	private long New_Geneartion_Cycle_HeapUsage_peakPause;
	private long New_Geneartion_Cycle_HeapUsage_unreturnPause;
	private long New_Geneartion_Cycle_HeapUsage_totalFragment;
	
	private long New_Geneartion_Cycle_Generations_new;
	private long New_Geneartion_Cycle_Generations_old;
	private long New_Geneartion_Cycle_Generations_permanent;

	private long New_Geneartion_Cycle_Heap_Information_live;
	private long New_Geneartion_Cycle_Heap_Information_fragments;
	private long New_Geneartion_Cycle_Heap_Information_found;
	private long New_Geneartion_Cycle_Heap_Information_collected;
	private long New_Geneartion_Cycle_Heap_Information_limited;
	
	
	private long New_Geneartion_Cycle_Pages_promoted;
	private long New_Geneartion_Cycle_Pages_reloceted;
	private long New_Geneartion_Cycle_Pages_notRelocated;
	private long New_Geneartion_Cycle_Pages_rSpike;
	private long New_Geneartion_Cycle_Pages_smPages;
	private long New_Geneartion_Cycle_Pages_lgPages;


	/**
	 * Pause start and duration values are decimals parsed with Double.valueOf, so they print in
	 * Double.toString form, for example 0.0 after a reset; Pause4_Count, declared among them, is a
	 * long.
	 */
	private double New_Geneartion_Cycle_Pause1_start;
	private double New_Geneartion_Cycle_Pause1_duration;
	private double New_Geneartion_Cycle_Pause2_Start;
	private double New_Geneartion_Cycle_Pause2_Duration;
	private double New_Geneartion_Cycle_Pause3_Start;
	private double New_Geneartion_Cycle_Pause3_Duration;
	private long New_Geneartion_Cycle_Pause4_Count; 
	private double New_Geneartion_Cycle_Pause4_Duration;
	private double New_Geneartion_Cycle_Pause4_Start;
	private double New_Geneartion_Cycle_Pause4_Maximum;

	/**
	 * Inter-cycle and intra-cycle values come from token positions 30 to 35 and are all doubles.
	 */
	private double New_Geneartion_Cycle_InterCycle_Durations;
	private double New_Geneartion_Cycle_InterCycle_allocation_Rate;
	private double New_Geneartion_Cycle_InterCycle_Permanent_Rate;

	private double New_Geneartion_Cycle_IntraCycle_Durations;
	private double New_Geneartion_Cycle_IntraCycle_allocation_Rate;
	private double New_Geneartion_Cycle_IntraCycle_Permanent_Rate;

	private long New_Geneartion_Cycle_Gc_threads_by_Azul_GC;
	/**
	 * The only int metric field, parsed with Integer.parseInt, so its token must fit the int
	 * range. The parsers replace any token containing "-p" with 112 and any other hyphenated token
	 * with 0, at whatever position it falls.
	 */
	private int New_Geneartion_Cycle_Gc_md_by_Azul_GC;
	private long New_Geneartion_Cycle_Gc_diag_by_Azul_GC;

	/**
	 * App thread counts at positions 39 and 40 are longs, while the two delay values at 41 and 42
	 * are doubles.
	 */
	private long New_Geneartion_Cycle_AppThreads_Total;
	private long New_Geneartion_Cycle_AppThreads_Delayed;
	private double New_Geneartion_Cycle_AppThreads_Average_Delay;
	private double New_Geneartion_Cycle_AppThreads_Maximum_Delay;
	
	
	/**
	 * Values of the latest Old record in the pass, matching the New fields position for position;
	 * filled by setAllFieldsOfOldGCData and zeroed by clearAllvarValues.
	 */
	private long Old_Geneartion_Cycle_HeapUsage_maximum;
	private long Old_Geneartion_Cycle_HeapUsage_PeakUsage;
	private long Old_Geneartion_Cycle_HeapUsage_currentUsage;
	private long Old_Geneartion_Cycle_HeapUsage_peakPause;
	private long Old_Geneartion_Cycle_HeapUsage_unreturnPause;
	private long Old_Geneartion_Cycle_HeapUsage_totalFragment;
	
	private long Old_Geneartion_Cycle_Generations_new;
	private long Old_Geneartion_Cycle_Generations_old;
	private long Old_Geneartion_Cycle_Generations_permanent;

	private long Old_Geneartion_Cycle_Heap_Information_live;
	private long Old_Geneartion_Cycle_Heap_Information_fragments;
	private long Old_Geneartion_Cycle_Heap_Information_found;
	private long Old_Geneartion_Cycle_Heap_Information_collected;
	private long Old_Geneartion_Cycle_Heap_Information_limited;
	
	
	private long Old_Geneartion_Cycle_Pages_promoted;
	private long Old_Geneartion_Cycle_Pages_reloceted;
	private long Old_Geneartion_Cycle_Pages_notRelocated;
	private long Old_Geneartion_Cycle_Pages_rSpike;
	private long Old_Geneartion_Cycle_Pages_smPage;
	/**
	 * Declared double, unlike its New counterpart. setAllFieldsOfOldGCData parses it with
	 * Long.parseLong and the value is widened, so it prints with a decimal point, such as 0.0.
	 */
	private double Old_Geneartion_Cycle_Pages_lgPage;


	private double Old_Geneartion_Cycle_Pause1_start;
	private double Old_Geneartion_Cycle_Pause1_duration;
	private double Old_Geneartion_Cycle_Pause2_Start;
	private double Old_Geneartion_Cycle_Pause2_Duration;
	private double Old_Geneartion_Cycle_Pause3_Start;
	private double Old_Geneartion_Cycle_Pause3_Duration;
	private long Old_Geneartion_Cycle_Pause4_Count; 
	private double Old_Geneartion_Cycle_Pause4_Duration;
	private double Old_Geneartion_Cycle_Pause4_Start;
	private double Old_Geneartion_Cycle_Pause4_Maximum;

	private double Old_Geneartion_Cycle_InterCycle_Durations;
	private double Old_Geneartion_Cycle_InterCycle_allocation_Rate;
	private double Old_Geneartion_Cycle_InterCycle_Permanent_Rate;

	private double Old_Geneartion_Cycle_IntraCycle_Durations;
	private double Old_Geneartion_Cycle_IntraCycle_allocation_Rate;
	private double Old_Geneartion_Cycle_IntraCycle_Permanent_Rate;

	private long Old_Geneartion_Cycle_Gc_threads_by_Azul_GC;
	private int Old_Geneartion_Cycle_Gc_md_by_Azul_GC;
	private long Old_Geneartion_Cycle_Gc_diag_by_Azul_GC;

	private long Old_Geneartion_Cycle_AppThreads_Total;
	private long Old_Geneartion_Cycle_AppThreads_Delayed;
	private double Old_Geneartion_Cycle_AppThreads_Average_Delay;
	private double Old_Geneartion_Cycle_AppThreads_Maximum_Delay;
	
	
	/**
	 * Plain setters for the New metric fields. The parsers and clearAllvarValues go through them,
	 * so a new field needs a setter, an index constant, a parse call, a reset and a place in
	 * printResult.
	 */
	public void setNew_Geneartion_Cycle_HeapUsage_maximum(long value){
		New_Geneartion_Cycle_HeapUsage_maximum = value;
	}
	public void setNew_Geneartion_Cycle_HeapUsage_PeakUsage(long value){
		New_Geneartion_Cycle_HeapUsage_PeakUsage = value;
	}
	public void setNew_Geneartion_Cycle_HeapUsage_currentUsage(long value){
		New_Geneartion_Cycle_HeapUsage_currentUsage = value;
	}
	public void setNew_Geneartion_Cycle_HeapUsage_peakPause(long value){
		New_Geneartion_Cycle_HeapUsage_peakPause = value;
	}
	public void setNew_Geneartion_Cycle_HeapUsage_unreturnPause(long value){
		New_Geneartion_Cycle_HeapUsage_unreturnPause = value;
	}
	public void setNew_Geneartion_Cycle_HeapUsage_totalFragment(long value){
		New_Geneartion_Cycle_HeapUsage_totalFragment = value;
	}
	public void setNew_Geneartion_Cycle_Generations_new(long value){
		New_Geneartion_Cycle_Generations_new = value;
	}
	public void setNew_Geneartion_Cycle_Generations_old(long value){
		New_Geneartion_Cycle_Generations_old = value;
	}
	public void setNew_Geneartion_Cycle_Generations_permanent(long value){
		New_Geneartion_Cycle_Generations_permanent = value;
	}
	public void setNew_Geneartion_Cycle_Heap_Information_live(long value){
		New_Geneartion_Cycle_Heap_Information_live = value;
	}
	public void setNew_Geneartion_Cycle_Heap_Information_fragments(long value){
		New_Geneartion_Cycle_Heap_Information_fragments = value;
	}
	public void setNew_Geneartion_Cycle_Heap_Information_found(long value){
		New_Geneartion_Cycle_Heap_Information_found = value;
	}
	public void setNew_Geneartion_Cycle_Heap_Information_collected(long value){
		New_Geneartion_Cycle_Heap_Information_collected = value;
	}
	public void setNew_Geneartion_Cycle_Heap_Information_limited(long value){
		New_Geneartion_Cycle_Heap_Information_limited = value;
	}
	
	
	public void setNew_Geneartion_Cycle_Pages_promoted(long value){
		New_Geneartion_Cycle_Pages_promoted = value;
	}
	public void setNew_Geneartion_Cycle_Pages_reloceted(long value){
		New_Geneartion_Cycle_Pages_reloceted = value;
	}
	public void setNew_Geneartion_Cycle_Pages_notRelocated(long value){
		New_Geneartion_Cycle_Pages_notRelocated = value;
	}
	public void setNew_Geneartion_Cycle_Pages_rSpike(long value){
		New_Geneartion_Cycle_Pages_rSpike = value;
	}
	public void setNew_Geneartion_Cycle_Pages_smPages(long value){
		New_Geneartion_Cycle_Pages_smPages = value;
	}
	public void setNew_Geneartion_Cycle_Pages_lgPages(long value){
		New_Geneartion_Cycle_Pages_lgPages = value;
	}
	
	
	/**
	 * Pause setters take doubles, except the Pause4_Count setter, which takes a long like its
	 * field.
	 */
	public void setNew_Geneartion_Cycle_Pause1_start(double value){
		New_Geneartion_Cycle_Pause1_start = value;
	}
	public void setNew_Geneartion_Cycle_Pause1_duration(double value){
		New_Geneartion_Cycle_Pause1_duration = value;
	}
	public void setNew_Geneartion_Cycle_Pause2_Start(double value){
		New_Geneartion_Cycle_Pause2_Start = value;
	}
	public void setNew_Geneartion_Cycle_Pause2_Duration(double value){
		New_Geneartion_Cycle_Pause2_Duration = value;
	}
	public void setNew_Geneartion_Cycle_Pause3_Start(double value){
		New_Geneartion_Cycle_Pause3_Start = value;
	}
	public void setNew_Geneartion_Cycle_Pause3_Duration(double value){
		New_Geneartion_Cycle_Pause3_Duration = value;
	}
	public void setNew_Geneartion_Cycle_Pause4_Count(long value){
		New_Geneartion_Cycle_Pause4_Count = value;
	}
	public void setNew_Geneartion_Cycle_Pause4_Duration(double value){
		New_Geneartion_Cycle_Pause4_Duration = value;
	}
	public void setNew_Geneartion_Cycle_Pause4_Start(double value){
		New_Geneartion_Cycle_Pause4_Start = value;
	}
	public void setNew_Geneartion_Cycle_Pause4_Maximum(double value){
		New_Geneartion_Cycle_Pause4_Maximum = value;
	}
	
	
	public void setNew_Geneartion_Cycle_InterCycle_Durations(double value){
		New_Geneartion_Cycle_InterCycle_Durations = value;
	}
	public void setNew_Geneartion_Cycle_InterCycle_allocation_Rate(double value){
		New_Geneartion_Cycle_InterCycle_allocation_Rate = value;
	}
	public void setNew_Geneartion_Cycle_InterCycle_Permanent_Rate(double value){
		New_Geneartion_Cycle_InterCycle_Permanent_Rate = value;
	}
	
	
	public void setNew_Geneartion_Cycle_IntraCycle_Durations(double value){
		New_Geneartion_Cycle_IntraCycle_Durations = value;
	}
	public void setNew_Geneartion_Cycle_IntraCycle_allocation_Rate(double value){
		New_Geneartion_Cycle_IntraCycle_allocation_Rate = value;
	}
	public void setNew_Geneartion_Cycle_IntraCycle_Permanent_Rate(double value){
		New_Geneartion_Cycle_IntraCycle_Permanent_Rate = value;
	}
	
	
	public void setNew_Geneartion_Cycle_Gc_threads_by_Azul_GC(long value){
		New_Geneartion_Cycle_Gc_threads_by_Azul_GC = value;
	}
	/**
	 * Takes an int; callers pass an Integer.parseInt result or the 0 used for a reset.
	 */
	public void setNew_Geneartion_Cycle_Gc_md_by_Azul_GC(int value){
		New_Geneartion_Cycle_Gc_md_by_Azul_GC = value;
	}
	public void setNew_Geneartion_Cycle_Gc_diag_by_Azul_GC(long value){
		New_Geneartion_Cycle_Gc_diag_by_Azul_GC = value;
	}
	
	
	public void setNew_Geneartion_Cycle_AppThreads_Total(long value){
		New_Geneartion_Cycle_AppThreads_Total = value;
	}
	public void setNew_Geneartion_Cycle_AppThreads_Delayed(long value){
		New_Geneartion_Cycle_AppThreads_Delayed = value;
	}
	public void setNew_Geneartion_Cycle_AppThreads_Average_Delay(double value){
		New_Geneartion_Cycle_AppThreads_Average_Delay = value;
	}
	public void setNew_Geneartion_Cycle_AppThreads_Maximum_Delay(double value){
		New_Geneartion_Cycle_AppThreads_Maximum_Delay = value;
	}
	
	
	
	/**
	 * Setters for the Old metric fields, used by setAllFieldsOfOldGCData and clearAllvarValues
	 * just as the New setters are.
	 */
	public void setOld_Geneartion_Cycle_HeapUsage_maximum(long value){
		Old_Geneartion_Cycle_HeapUsage_maximum = value;
	}
	public void setOld_Geneartion_Cycle_HeapUsage_PeakUsage(long value){
		Old_Geneartion_Cycle_HeapUsage_PeakUsage = value;
	}
	public void setOld_Geneartion_Cycle_HeapUsage_currentUsage(long value){
		Old_Geneartion_Cycle_HeapUsage_currentUsage = value;
	}
	public void setOld_Geneartion_Cycle_HeapUsage_peakPause(long value){
		Old_Geneartion_Cycle_HeapUsage_peakPause = value;
	}
	public void setOld_Geneartion_Cycle_HeapUsage_unreturnPause(long value){
		Old_Geneartion_Cycle_HeapUsage_unreturnPause = value;
	}
	public void setOld_Geneartion_Cycle_HeapUsage_totalFragment(long value){
		Old_Geneartion_Cycle_HeapUsage_totalFragment = value;
	}
	public void setOld_Geneartion_Cycle_Generations_new(long value){
		Old_Geneartion_Cycle_Generations_new = value;
	}
	public void setOld_Geneartion_Cycle_Generations_old(long value){
		Old_Geneartion_Cycle_Generations_old = value;
	}
	public void setOld_Geneartion_Cycle_Generations_permanent(long value){
		Old_Geneartion_Cycle_Generations_permanent = value;
	}
	public void setOld_Geneartion_Cycle_Heap_Information_live(long value){
		Old_Geneartion_Cycle_Heap_Information_live = value;
	}
	public void setOld_Geneartion_Cycle_Heap_Information_fragments(long value){
		Old_Geneartion_Cycle_Heap_Information_fragments = value;
	}
	public void setOld_Geneartion_Cycle_Heap_Information_found(long value){
		Old_Geneartion_Cycle_Heap_Information_found = value;
	}
	public void setOld_Geneartion_Cycle_Heap_Information_collected(long value){
		Old_Geneartion_Cycle_Heap_Information_collected = value;
	}
	public void setOld_Geneartion_Cycle_Heap_Information_limited(long value){
		Old_Geneartion_Cycle_Heap_Information_limited = value;
	}
	
	
	public void setOld_Geneartion_Cycle_Pages_promoted(long value){
		Old_Geneartion_Cycle_Pages_promoted = value;
	}
	public void setOld_Geneartion_Cycle_Pages_reloceted(long value){
		Old_Geneartion_Cycle_Pages_reloceted = value;
	}
	public void setOld_Geneartion_Cycle_Pages_notRelocated(long value){
		Old_Geneartion_Cycle_Pages_notRelocated = value;
	}
	public void setOld_Geneartion_Cycle_Pages_rSpike(long value){
		Old_Geneartion_Cycle_Pages_rSpike = value;
	}
	public void setOld_Geneartion_Cycle_Pages_smPage(long value){
		Old_Geneartion_Cycle_Pages_smPage = value;
	}
	/**
	 * Takes a double, so the long from Long.parseLong in setAllFieldsOfOldGCData is widened and
	 * the 0 from clearAllvarValues becomes 0.0.
	 */
	public void setOld_Geneartion_Cycle_Pages_lgPage(double value){
		Old_Geneartion_Cycle_Pages_lgPage = value;
	}
	
	
	public void setOld_Geneartion_Cycle_Pause1_start(double value){
		Old_Geneartion_Cycle_Pause1_start = value;
	}
	public void setOld_Geneartion_Cycle_Pause1_duration(double value){
		Old_Geneartion_Cycle_Pause1_duration = value;
	}
	public void setOld_Geneartion_Cycle_Pause2_Start(double value){
		Old_Geneartion_Cycle_Pause2_Start = value;
	}
	public void setOld_Geneartion_Cycle_Pause2_Duration(double value){
		Old_Geneartion_Cycle_Pause2_Duration = value;
	}
	public void setOld_Geneartion_Cycle_Pause3_Start(double value){
		Old_Geneartion_Cycle_Pause3_Start = value;
	}
	public void setOld_Geneartion_Cycle_Pause3_Duration(double value){
		Old_Geneartion_Cycle_Pause3_Duration = value;
	}
	public void setOld_Geneartion_Cycle_Pause4_Count(long value){
		Old_Geneartion_Cycle_Pause4_Count = value;
	}
	public void setOld_Geneartion_Cycle_Pause4_Duration(double value){
		Old_Geneartion_Cycle_Pause4_Duration = value;
	}
	public void setOld_Geneartion_Cycle_Pause4_Start(double value){
		Old_Geneartion_Cycle_Pause4_Start = value;
	}
	public void setOld_Geneartion_Cycle_Pause4_Maximum(double value){
		Old_Geneartion_Cycle_Pause4_Maximum = value;
	}
	
	
	public void setOld_Geneartion_Cycle_InterCycle_Durations(double value){
		Old_Geneartion_Cycle_InterCycle_Durations = value;
	}
	public void setOld_Geneartion_Cycle_InterCycle_allocation_Rate(double value){
		Old_Geneartion_Cycle_InterCycle_allocation_Rate = value;
	}
	public void setOld_Geneartion_Cycle_InterCycle_Permanent_Rate(double value){
		Old_Geneartion_Cycle_InterCycle_Permanent_Rate = value;
	}
	
	
	public void setOld_Geneartion_Cycle_IntraCycle_Durations(double value){
		Old_Geneartion_Cycle_IntraCycle_Durations = value;
	}
	public void setOld_Geneartion_Cycle_IntraCycle_allocation_Rate(double value){
		Old_Geneartion_Cycle_IntraCycle_allocation_Rate = value;
	}
	public void setOld_Geneartion_Cycle_IntraCycle_Permanent_Rate(double value){
		Old_Geneartion_Cycle_IntraCycle_Permanent_Rate = value;
	}
	
	
	public void setOld_Geneartion_Cycle_Gc_threads_by_Azul_GC(long value){
		Old_Geneartion_Cycle_Gc_threads_by_Azul_GC = value;
	}
	public void setOld_Geneartion_Cycle_Gc_md_by_Azul_GC(int value){
		Old_Geneartion_Cycle_Gc_md_by_Azul_GC = value;
	}
	public void setOld_Geneartion_Cycle_Gc_diag_by_Azul_GC(long value){
		Old_Geneartion_Cycle_Gc_diag_by_Azul_GC = value;
	}
	
	
	public void setOld_Geneartion_Cycle_AppThreads_Total(long value){
		Old_Geneartion_Cycle_AppThreads_Total = value;
	}
	public void setOld_Geneartion_Cycle_AppThreads_Delayed(long value){
		Old_Geneartion_Cycle_AppThreads_Delayed = value;
	}
	public void setOld_Geneartion_Cycle_AppThreads_Average_Delay(double value){
		Old_Geneartion_Cycle_AppThreads_Average_Delay = value;
	}
	public void setOld_Geneartion_Cycle_AppThreads_Maximum_Delay(double value){
		Old_Geneartion_Cycle_AppThreads_Maximum_Delay = value;
	}
	//End of: Metrics Variable	
	
	
	//Starting of: Indexes of File Records For Fields
	private int Index_New_Geneartion_Cycle_HeapUsage_maximum = 0;
	/**
	 * Positions count tokens in the flat list built by getAndSetNewGCData, after the first two
	 * colon segments are dropped and empty words skipped, starting with HeapUsage_maximum at 0. A
	 * record needs at least 43 tokens; for fewer, Vector.get throws at the first missing index and
	 * that exception ends the pass's reading in getCurData.
	 */
	private int Index_New_Geneartion_Cycle_HeapUsage_PeakUsage = 1;
	private int Index_New_Geneartion_Cycle_HeapUsage_currentUsage = 2;
	private int Index_New_Geneartion_Cycle_HeapUsage_peakPause = 3;
	private int Index_New_Geneartion_Cycle_HeapUsage_unreturnPause = 4;
	private int Index_New_Geneartion_Cycle_HeapUsage_totalFragment = 5;	

	
	private int Index_New_Geneartion_Cycle_Generations_new = 6;
	private int Index_New_Geneartion_Cycle_Generations_old = 7;
	private int Index_New_Geneartion_Cycle_Generations_permanent = 8;

	private int Index_New_Geneartion_Cycle_Heap_Information_live = 9;
	private int Index_New_Geneartion_Cycle_Heap_Information_fragments = 10;
	private int Index_New_Geneartion_Cycle_Heap_Information_found = 11;
	private int Index_New_Geneartion_Cycle_Heap_Information_collected = 12;
	private int Index_New_Geneartion_Cycle_Heap_Information_limited = 13;

	
	private int Index_New_Geneartion_Cycle_Pages_promoted = 14;
	private int Index_New_Geneartion_Cycle_Pages_reloceted = 15;
	private int Index_New_Geneartion_Cycle_Pages_notRelocated = 16;
	private int Index_New_Geneartion_Cycle_Pages_rSpike = 17;
	private int Index_New_Geneartion_Cycle_Pages_smPages = 18;
	private int Index_New_Geneartion_Cycle_Pages_lgPages = 19;

	private int Index_New_Geneartion_Cycle_Pause1_start = 20;
	private int Index_New_Geneartion_Cycle_Pause1_duration = 21;
	private int Index_New_Geneartion_Cycle_Pause2_Start = 22;
	private int Index_New_Geneartion_Cycle_Pause2_Duration = 23;
	private int Index_New_Geneartion_Cycle_Pause3_Start = 24;
	private int Index_New_Geneartion_Cycle_Pause3_Duration = 25;
	private int Index_New_Geneartion_Cycle_Pause4_Count = 26; 
	private int Index_New_Geneartion_Cycle_Pause4_Duration = 27;
	private int Index_New_Geneartion_Cycle_Pause4_Start = 28;
	private int Index_New_Geneartion_Cycle_Pause4_Maximum = 29;

	private int Index_New_Geneartion_Cycle_InterCycle_Durations = 30;
	private int Index_New_Geneartion_Cycle_InterCycle_allocation_Rate = 31;
	private int Index_New_Geneartion_Cycle_InterCycle_Permanent_Rate = 32;

	private int Index_New_Geneartion_Cycle_IntraCycle_Durations = 33;
	private int Index_New_Geneartion_Cycle_IntraCycle_allocation_Rate = 34;
	private int Index_New_Geneartion_Cycle_IntraCycle_Permanent_Rate = 35;

	private int Index_New_Geneartion_Cycle_Gc_threads_by_Azul_GC = 36;
	private int Index_New_Geneartion_Cycle_Gc_md_by_Azul_GC = 37;
	private int Index_New_Geneartion_Cycle_Gc_diag_by_Azul_GC = 38;

	private int Index_New_Geneartion_Cycle_AppThreads_Total = 39;
	private int Index_New_Geneartion_Cycle_AppThreads_Delayed = 40;
	private int Index_New_Geneartion_Cycle_AppThreads_Average_Delay = 41;
	private int Index_New_Geneartion_Cycle_AppThreads_Maximum_Delay = 42;
	
	//Ending of: Indexes of File Records For Fields	

	
	
	
	
	//Starting of: Indexes of File Records For Fields	
	private int Index_Old_Geneartion_Cycle_HeapUsage_maximum = 0;
	/**
	 * Same positions, 0 through 42, applied to Old records by setAllFieldsOfOldGCData. The two
	 * groups are separate fields, so an Old layout change means changing only these values.
	 */
	private int Index_Old_Geneartion_Cycle_HeapUsage_PeakUsage = 1;
	private int Index_Old_Geneartion_Cycle_HeapUsage_currentUsage = 2;
	private int Index_Old_Geneartion_Cycle_HeapUsage_peakPause = 3;
	private int Index_Old_Geneartion_Cycle_HeapUsage_unreturnPause = 4;
	private int Index_Old_Geneartion_Cycle_HeapUsage_totalFragment = 5;	

	
	private int Index_Old_Geneartion_Cycle_Generations_new = 6;
	private int Index_Old_Geneartion_Cycle_Generations_old = 7;
	private int Index_Old_Geneartion_Cycle_Generations_permanent = 8;

	private int Index_Old_Geneartion_Cycle_Heap_Information_live = 9;
	private int Index_Old_Geneartion_Cycle_Heap_Information_fragments = 10;
	private int Index_Old_Geneartion_Cycle_Heap_Information_found = 11;
	private int Index_Old_Geneartion_Cycle_Heap_Information_collected = 12;
	private int Index_Old_Geneartion_Cycle_Heap_Information_limited = 13;
	
	
	private int Index_Old_Geneartion_Cycle_Pages_promoted = 14;
	private int Index_Old_Geneartion_Cycle_Pages_reloceted = 15;
	private int Index_Old_Geneartion_Cycle_Pages_notRelocated = 16;
	private int Index_Old_Geneartion_Cycle_Pages_rSpike = 17;
	private int Index_Old_Geneartion_Cycle_Pages_smPage = 18;
	private int Index_Old_Geneartion_Cycle_Pages_lgPage = 19;

	private int Index_Old_Geneartion_Cycle_Pause1_start = 20;
	private int Index_Old_Geneartion_Cycle_Pause1_duration = 21;
	private int Index_Old_Geneartion_Cycle_Pause2_Start = 22;
	private int Index_Old_Geneartion_Cycle_Pause2_Duration = 23;
	private int Index_Old_Geneartion_Cycle_Pause3_Start = 24;
	private int Index_Old_Geneartion_Cycle_Pause3_Duration = 25;
	private int Index_Old_Geneartion_Cycle_Pause4_Count = 26; 
	private int Index_Old_Geneartion_Cycle_Pause4_Duration = 27;
	private int Index_Old_Geneartion_Cycle_Pause4_Start = 28;
	private int Index_Old_Geneartion_Cycle_Pause4_Maximum = 29;

	private int Index_Old_Geneartion_Cycle_InterCycle_Durations = 30;
	private int Index_Old_Geneartion_Cycle_InterCycle_allocation_Rate = 31;
	private int Index_Old_Geneartion_Cycle_InterCycle_Permanent_Rate = 32;

	private int Index_Old_Geneartion_Cycle_IntraCycle_Durations = 33;
	private int Index_Old_Geneartion_Cycle_IntraCycle_allocation_Rate = 34;
	private int Index_Old_Geneartion_Cycle_IntraCycle_Permanent_Rate = 35;

	private int Index_Old_Geneartion_Cycle_Gc_threads_by_Azul_GC = 36;
	private int Index_Old_Geneartion_Cycle_Gc_md_by_Azul_GC = 37;
	private int Index_Old_Geneartion_Cycle_Gc_diag_by_Azul_GC = 38;

	private int Index_Old_Geneartion_Cycle_AppThreads_Total = 39;
	private int Index_Old_Geneartion_Cycle_AppThreads_Delayed = 40;
	private int Index_Old_Geneartion_Cycle_AppThreads_Average_Delay = 41;
	private int Index_Old_Geneartion_Cycle_AppThreads_Maximum_Delay = 42;
	
	//Ending of: Indexes of File Records For Fields	

	/**
	 * To store Partition Name part of stamp
	 */
	private long partitionID = 0;

	/**
	 * Set only by the MonitorExecutor constructor. Together with server it decides where output
	 * goes and how closeMonitor stops the monitor; when both are null the instance runs standalone
	 * and closeMonitor exits the JVM.
	 */
	MonitorExecutor executor = null;
	
    /**
     * Constructor method of Class.
     * @param server - server object
     */
    public cm_azul_gc_ex(Server server) {
        // Server mode; the socket output stream is not opened here but later, in StartMonitor.
        this.server = server;        
        // Reads the run settings from the server's parameters before any argument parsing takes
        // place.
        setInitialConfig(this.server.monParameters);
    }
    
    public cm_azul_gc_ex(MonitorExecutor executor)
    {
    	// Executor mode leaves server null, so sendData, logEvent and closeMonitor all route
    	// through the executor.
    	this.executor = executor;
    	setInitialConfig(this.executor.getMonParameters());
    }

    /**
     * Builds the config and the log, then reads the run settings. It runs before parseArgs, so -D
     * and -i can later change cmonConfig and interval.
     */
    private void setInitialConfig(MonParameters monParam){

		// A new config per instance; -D later adds debugFlag to this same object.
		cmonConfig = new CmonConfig();

       	// Set before genCmonLog, which receives this config object.
       	cmonConfig.addConfigParam("logFilePath", "logs");

		// Read from the parameters by Utils; the default constructor passes null parameters here.
		strTestRun = Utils.getTestRun(monParam);
		strVectorName = Utils.getVectorName(monParam);
		
		// A positive partition ID is appended to the test run in the log name, for example run 42
		// with partition 3 gives 42_3; zero or less uses the run alone.
		partitionID = Utils.getPartitionID(monParam);
		if(partitionID > 0){
			cmonLog = CmonUtils.genCmonLog(className, strTestRun + "_" + partitionID, strVectorName, cmonConfig);
		}else {
			cmonLog = CmonUtils.genCmonLog(className, strTestRun, strVectorName, cmonConfig);
		}
		
		// Created after the branch above because it needs the cmonLog chosen there.
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
        
        // Replaces the 10000 ms field default; an -i option parsed later overrides this value
        // again.
        interval = Utils.getDefaultInterval(monParam);
    }

     
    /**
     * Default constructor method of the Class.
     */
    public cm_azul_gc_ex() {    	
    	// Standalone use from main, with no server or executor.
    	setInitialConfig(null);
    }

	@Override
	public void startMonitor()
	{
		StartMonitor();
	}
    
    /**
     * Starts the monitor: parses the arguments and then reads the GC log at the defined interval.
     */
    public void StartMonitor() {
        
        // Any exception from stream setup, parsing or the run loop is logged by the catch below
        // and the method returns.
        try {
        	// Set before parseArgs so its log lines report thread mode, and so
        	// genSnapShotFileNamePrefix builds the prefix from the log file path instead of the -s
        	// directory.
        	bolRunningAsThread = true;
        	String strArgs = "";
        	if(server != null){
	            cmonLog.debugLog(className, "startMonitor", "",
	                    "", "inside try block. create the output stream object to send the response");
	
	            // Output for the client goes through this stream, wrapped below in the
	            // DataOutputStream that sendData and logEvent write to.
	            os = server.clientSocket.getOutputStream();
	
	            cmonLog.debugLog(className, "startMonitor", "",
	                    "", "inside try block. DataOutputStream objetc is created and os is having result of server.clientSocket.getOutputStream() ");
	
				// Created once per run; in server mode sendData and logEvent both write through
				// it.
				outTOClient = new DataOutputStream(os);
				
				// Server mode takes its arguments from the server's parameters; the else branch
				// reads them from the executor's.
				strArgs = server.monParameters.cmdArgs;
			}
			else{
				cmonLog.debugLog(className, "startMonitor", "",
						"", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
				strArgs = executor.getMonParameters().cmdArgs;
				
			}
			
			
			// Splits the single argument string into an array for Getopt. This sets gcLogFileName,
			// option and interval, which runOnce depends on.
			parseArgs(cmonUtils.convertStringTOStringArray(strArgs));

			// Mode 1 is refused: an event is sent and the monitor closes instead of entering the
			// loop. Any other value, including the default 2, carries on.
			if (option == 1) {
				logEvent("", "Running mode is set for everytime so monitor is stoped. use Run once mode");
				closeMonitor();
				return;
			}
			
            cmonLog.debugLog(className, "startMonitor", "", "", "inside try block.Run Once method is called ");
			// Blocks until the test ends, the connection or executor signals the end, or an
			// exception occurs.
			runOnce();
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "startMonitor", "", "",
                    "Exception - ", e);
        }
    }

   

	
	/**
	 * Main loop; it holds the log open read-only for the whole run and reports once per interval.
	 */
	private void runOnce() {
    	
		cmonLog.debugLog(className, "runOnce", "", "", "Method called.");

		RandomAccessFile objRandomAcessFile = null;
		
		try{			
            // If the path cannot be opened this throws, the catch logs it and the loop never
            // starts.
            objRandomAcessFile = new RandomAccessFile(gcLogFileName, "r");
            
            // Starting from 0 means the first pass parses every line already in the file, so its
            // counts cover the file's whole backlog.
            currentOffset = 0;
            
			
			while(true){
				// Checked before the sleep, so the end of a test is seen at most one interval late
				// and no report is sent after it.
				if( (cmonUtils.isTestOver(strTestRun, partitionID))== 1 ){
					// closeMonitor lets the server or executor end this monitor's thread; the
					// break then reaches the finally block, which closes the file.
					cmonLog.debugLog(className, "runOnce", "" ,"" ,"Test is over = " + strTestRun);
					closeMonitor();
					break;
				}

				cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
				// Sleep comes before reading, so the first report arrives one interval after
				// start. An InterruptedException leaves the loop through the catch below.
				Thread.sleep(interval);

				
				// Read, send, then reset. printResult must run before clearAllvarValues so this
				// pass's values are sent, and clearing afterwards makes a pass with no new lines
				// send zeros for everything but the cumulative counts.
				getCurData(objRandomAcessFile);
				
				printResult();
				
				clearAllvarValues();

				// These two branches also leave the loop: a closed connection in server mode, or
				// isMonitorOver in executor mode.
				if(server != null){
					if(server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED){
						cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					}
				}else if(executor != null){
					if(executor.isMonitorOver()){
						// The executor signals the end through isMonitorOver; closeMonitor is
						// still called so the executor's thread is ended the same way as at test
						// end.
						cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					}
				}
				
			}

        } catch (Exception e) {
			cmonLog.stackTraceLog(className, "runOnce", "", "",	"Exception - ", e);
		} finally {
			// Closes the file whichever way the loop ended; a failure while closing is only
			// logged.
			if (objRandomAcessFile != null) {
				try {
					objRandomAcessFile.close();
				} catch (Exception e) {
					cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception - ", e);
				}
			}
		}
		
	}

    /**
     * Executor mode hands the text to the executor. Otherwise it goes to outTOClient, which is the
     * socket stream in server mode and System.out under main.
     */
    private void sendData( String content) throws Exception {

		 cmonLog.debugLog(className, "sendData", "", "", "Method Called.");

	 	if(executor != null){
		 	executor.sendOutput(content, true);
		}else{
			// writeBytes keeps only the low byte of each char, which is enough for the digits,
			// dots, spaces and newline of a metrics line; flush pushes the line out at once.
			outTOClient.writeBytes(content);
			outTOClient.flush();
		}
	}
    
	
    /**
     * Builds and sends one line of 92 space-separated values: the New, Old and total per-pass
     * counts, the three cumulative counts, the 43 New fields, then the 43 Old fields in index
     * order, ending with a newline.
     */
    private void printResult(){    	
    	
		cmonLog.debugLog(className, "printResult", "", "", "Method called.");
		
		String content = "";

		// Totals are derived just before output. For example, 3 New and 1 Old records in a pass
		// give 4, and cumulative numbers 120 and 15 give 135.
		TotalGeneration_Cycle_Count = New_Geneartion_Cycle_Count + Old_Geneartion_Cycle_Count;
		cumulativeTotalGeneration_Cycle_Count = cumulativeNew_Geneartion_Cycle_Count + cumulativeOld_Geneartion_Cycle_Count; 
		
		// The order here fixes each value's column, so adding a field shifts every later column.
		// Longs print as plain integers and doubles in Double.toString form.
		content = New_Geneartion_Cycle_Count +" "+ Old_Geneartion_Cycle_Count+" "+TotalGeneration_Cycle_Count +" "
		+ cumulativeNew_Geneartion_Cycle_Count +" "+ cumulativeOld_Geneartion_Cycle_Count+" "+cumulativeTotalGeneration_Cycle_Count +" "
		+ New_Geneartion_Cycle_HeapUsage_maximum + " "
		+ New_Geneartion_Cycle_HeapUsage_PeakUsage + " "
		+ New_Geneartion_Cycle_HeapUsage_currentUsage + " "
		+ New_Geneartion_Cycle_HeapUsage_peakPause + " "
		+ New_Geneartion_Cycle_HeapUsage_unreturnPause + " "
		+ New_Geneartion_Cycle_HeapUsage_totalFragment + " "
		+ New_Geneartion_Cycle_Generations_new + " "
		+ New_Geneartion_Cycle_Generations_old + " "
		+ New_Geneartion_Cycle_Generations_permanent + " "
		+ New_Geneartion_Cycle_Heap_Information_live + " "
		+ New_Geneartion_Cycle_Heap_Information_fragments + " "
		+ New_Geneartion_Cycle_Heap_Information_found + " "
		+ New_Geneartion_Cycle_Heap_Information_collected + " "
		+ New_Geneartion_Cycle_Heap_Information_limited + " "
		+ New_Geneartion_Cycle_Pages_promoted + " "
		+ New_Geneartion_Cycle_Pages_reloceted + " "
		+ New_Geneartion_Cycle_Pages_notRelocated + " "
		+ New_Geneartion_Cycle_Pages_rSpike + " "
		+ New_Geneartion_Cycle_Pages_smPages + " "
		+ New_Geneartion_Cycle_Pages_lgPages + " "
		+ New_Geneartion_Cycle_Pause1_start + " "
		+ New_Geneartion_Cycle_Pause1_duration + " "
		+ New_Geneartion_Cycle_Pause2_Start + " "
		+ New_Geneartion_Cycle_Pause2_Duration + " "
		+ New_Geneartion_Cycle_Pause3_Start + " "
		+ New_Geneartion_Cycle_Pause3_Duration + " "
		+ New_Geneartion_Cycle_Pause4_Count +" "
		+ New_Geneartion_Cycle_Pause4_Duration + " "
		+ New_Geneartion_Cycle_Pause4_Start + " "
		+ New_Geneartion_Cycle_Pause4_Maximum + " "
		+ New_Geneartion_Cycle_InterCycle_Durations + " "
		+ New_Geneartion_Cycle_InterCycle_allocation_Rate + " "
		+ New_Geneartion_Cycle_InterCycle_Permanent_Rate + " "
		+ New_Geneartion_Cycle_IntraCycle_Durations + " "
		+ New_Geneartion_Cycle_IntraCycle_allocation_Rate + " "
		+ New_Geneartion_Cycle_IntraCycle_Permanent_Rate + " "
		+ New_Geneartion_Cycle_Gc_threads_by_Azul_GC + " "
		+ New_Geneartion_Cycle_Gc_md_by_Azul_GC + " "
		+ New_Geneartion_Cycle_Gc_diag_by_Azul_GC + " "
		+ New_Geneartion_Cycle_AppThreads_Total + " "
		+ New_Geneartion_Cycle_AppThreads_Delayed + " "
		+ New_Geneartion_Cycle_AppThreads_Average_Delay + " "
		+ New_Geneartion_Cycle_AppThreads_Maximum_Delay + " "
		+ Old_Geneartion_Cycle_HeapUsage_maximum + " "
		+ Old_Geneartion_Cycle_HeapUsage_PeakUsage + " "
		+ Old_Geneartion_Cycle_HeapUsage_currentUsage + " "
		+ Old_Geneartion_Cycle_HeapUsage_peakPause + " "
		+ Old_Geneartion_Cycle_HeapUsage_unreturnPause + " "
		+ Old_Geneartion_Cycle_HeapUsage_totalFragment + " "
		+ Old_Geneartion_Cycle_Generations_new + " "
		+ Old_Geneartion_Cycle_Generations_old + " "
		+ Old_Geneartion_Cycle_Generations_permanent + " "
		+ Old_Geneartion_Cycle_Heap_Information_live + " "
		+ Old_Geneartion_Cycle_Heap_Information_fragments + " "
		+ Old_Geneartion_Cycle_Heap_Information_found + " "
		+ Old_Geneartion_Cycle_Heap_Information_collected + " "
		+ Old_Geneartion_Cycle_Heap_Information_limited + " "
		+ Old_Geneartion_Cycle_Pages_promoted + " "
		+ Old_Geneartion_Cycle_Pages_reloceted + " "
		+ Old_Geneartion_Cycle_Pages_notRelocated + " "
		+ Old_Geneartion_Cycle_Pages_rSpike + " "
		+ Old_Geneartion_Cycle_Pages_smPage + " "
		+ Old_Geneartion_Cycle_Pages_lgPage + " "
		+ Old_Geneartion_Cycle_Pause1_start + " "
		+ Old_Geneartion_Cycle_Pause1_duration + " "
		+ Old_Geneartion_Cycle_Pause2_Start + " "
		+ Old_Geneartion_Cycle_Pause2_Duration + " "
		+ Old_Geneartion_Cycle_Pause3_Start + " "
		+ Old_Geneartion_Cycle_Pause3_Duration + " "
		+ Old_Geneartion_Cycle_Pause4_Count + " "
		+ Old_Geneartion_Cycle_Pause4_Duration + " "
		+ Old_Geneartion_Cycle_Pause4_Start + " "
		+ Old_Geneartion_Cycle_Pause4_Maximum + " "
		+ Old_Geneartion_Cycle_InterCycle_Durations + " "
		+ Old_Geneartion_Cycle_InterCycle_allocation_Rate + " "
		+ Old_Geneartion_Cycle_InterCycle_Permanent_Rate + " "
		+ Old_Geneartion_Cycle_IntraCycle_Durations + " "
		+ Old_Geneartion_Cycle_IntraCycle_allocation_Rate + " "
		+ Old_Geneartion_Cycle_IntraCycle_Permanent_Rate + " "
		+ Old_Geneartion_Cycle_Gc_threads_by_Azul_GC + " "
		+ Old_Geneartion_Cycle_Gc_md_by_Azul_GC + " "
		+ Old_Geneartion_Cycle_Gc_diag_by_Azul_GC + " "
		+ Old_Geneartion_Cycle_AppThreads_Total + " "
		+ Old_Geneartion_Cycle_AppThreads_Delayed + " "
		+ Old_Geneartion_Cycle_AppThreads_Average_Delay + " "
		+ Old_Geneartion_Cycle_AppThreads_Maximum_Delay
		+ "\n";
		
		
		// A send failure is printed to standard error and the pass goes on; the line is not sent
		// again, and the fields are still cleared afterwards.
		try {
			try {
				sendData(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "printResult", "", "",
					"Exception - ", e);
		}
	}
    
    
    /**
     * Zeroes the per-pass counts and all New and Old metric fields after each send. The cumulative
     * counts and currentOffset are left alone so they carry into the next pass.
     */
    private void clearAllvarValues(){

    	cmonLog.debugLog(className, "clearAllvarValues", "", "", "Method called.");
    	
    	
    	
    	TotalGeneration_Cycle_Count = 0;
    	New_Geneartion_Cycle_Count = 0;
    	Old_Geneartion_Cycle_Count = 0;
    	
    	
    	
    	//Starting of - Reseting the Fields Variable
		setOld_Geneartion_Cycle_HeapUsage_maximum(0);
		setOld_Geneartion_Cycle_HeapUsage_PeakUsage(0);
		setOld_Geneartion_Cycle_HeapUsage_currentUsage(0);
		setOld_Geneartion_Cycle_HeapUsage_peakPause(0);
		setOld_Geneartion_Cycle_HeapUsage_unreturnPause(0);
		setOld_Geneartion_Cycle_HeapUsage_totalFragment(0);	

		setOld_Geneartion_Cycle_Generations_new(0);
		setOld_Geneartion_Cycle_Generations_old(0);
		setOld_Geneartion_Cycle_Generations_permanent(0);

		setOld_Geneartion_Cycle_Heap_Information_live(0);
		setOld_Geneartion_Cycle_Heap_Information_fragments(0);
		setOld_Geneartion_Cycle_Heap_Information_found(0);
		setOld_Geneartion_Cycle_Heap_Information_collected(0);
		setOld_Geneartion_Cycle_Heap_Information_limited(0);
		
		
		setOld_Geneartion_Cycle_Pages_promoted(0);
		setOld_Geneartion_Cycle_Pages_reloceted(0);
		setOld_Geneartion_Cycle_Pages_notRelocated(0);
		setOld_Geneartion_Cycle_Pages_rSpike(0);
		setOld_Geneartion_Cycle_Pages_smPage(0);
		setOld_Geneartion_Cycle_Pages_lgPage(0);

		setOld_Geneartion_Cycle_Pause1_start(0);
		setOld_Geneartion_Cycle_Pause1_duration(0);
		setOld_Geneartion_Cycle_Pause2_Start(0);
		setOld_Geneartion_Cycle_Pause2_Duration(0);
		setOld_Geneartion_Cycle_Pause3_Start(0);
		setOld_Geneartion_Cycle_Pause3_Duration(0);
		setOld_Geneartion_Cycle_Pause4_Count(0); 
		setOld_Geneartion_Cycle_Pause4_Duration(0);
		setOld_Geneartion_Cycle_Pause4_Start(0);
		setOld_Geneartion_Cycle_Pause4_Maximum(0);

		setOld_Geneartion_Cycle_InterCycle_Durations(0);
		setOld_Geneartion_Cycle_InterCycle_allocation_Rate(0);
		setOld_Geneartion_Cycle_InterCycle_Permanent_Rate(0);

		setOld_Geneartion_Cycle_IntraCycle_Durations(0);
		setOld_Geneartion_Cycle_IntraCycle_allocation_Rate(0);
		setOld_Geneartion_Cycle_IntraCycle_Permanent_Rate(0);

		setOld_Geneartion_Cycle_Gc_threads_by_Azul_GC(0);
		setOld_Geneartion_Cycle_Gc_md_by_Azul_GC(0);
		setOld_Geneartion_Cycle_Gc_diag_by_Azul_GC(0);

		
		setOld_Geneartion_Cycle_AppThreads_Total(0);
		setOld_Geneartion_Cycle_AppThreads_Delayed(0);
		setOld_Geneartion_Cycle_AppThreads_Average_Delay(0);
		setOld_Geneartion_Cycle_AppThreads_Maximum_Delay(0);

		
		// The New fields are reset after the Old ones; the order has no effect, since nothing
		// reads them until the next printResult.
		setNew_Geneartion_Cycle_HeapUsage_maximum(0);
		setNew_Geneartion_Cycle_HeapUsage_PeakUsage(0);
		setNew_Geneartion_Cycle_HeapUsage_currentUsage(0);
		setNew_Geneartion_Cycle_HeapUsage_peakPause(0);
		setNew_Geneartion_Cycle_HeapUsage_unreturnPause(0);
		setNew_Geneartion_Cycle_HeapUsage_totalFragment(0);	

		setNew_Geneartion_Cycle_Generations_new(0);
		setNew_Geneartion_Cycle_Generations_old(0);
		setNew_Geneartion_Cycle_Generations_permanent(0);

		setNew_Geneartion_Cycle_Heap_Information_live(0);
		setNew_Geneartion_Cycle_Heap_Information_fragments(0);
		setNew_Geneartion_Cycle_Heap_Information_found(0);
		setNew_Geneartion_Cycle_Heap_Information_collected(0);
		setNew_Geneartion_Cycle_Heap_Information_limited(0);
		
		
		setNew_Geneartion_Cycle_Pages_promoted(0);
		setNew_Geneartion_Cycle_Pages_reloceted(0);
		setNew_Geneartion_Cycle_Pages_notRelocated(0);
		setNew_Geneartion_Cycle_Pages_rSpike(0);
		setNew_Geneartion_Cycle_Pages_smPages(0);
		setNew_Geneartion_Cycle_Pages_lgPages(0);

		setNew_Geneartion_Cycle_Pause1_start(0);
		setNew_Geneartion_Cycle_Pause1_duration(0);
		setNew_Geneartion_Cycle_Pause2_Start(0);
		setNew_Geneartion_Cycle_Pause2_Duration(0);
		setNew_Geneartion_Cycle_Pause3_Start(0);
		setNew_Geneartion_Cycle_Pause3_Duration(0);
		setNew_Geneartion_Cycle_Pause4_Count(0); 
		setNew_Geneartion_Cycle_Pause4_Duration(0);
		setNew_Geneartion_Cycle_Pause4_Start(0);
		setNew_Geneartion_Cycle_Pause4_Maximum(0);

		setNew_Geneartion_Cycle_InterCycle_Durations(0);
		setNew_Geneartion_Cycle_InterCycle_allocation_Rate(0);
		setNew_Geneartion_Cycle_InterCycle_Permanent_Rate(0);

		setNew_Geneartion_Cycle_IntraCycle_Durations(0);
		setNew_Geneartion_Cycle_IntraCycle_allocation_Rate(0);
		setNew_Geneartion_Cycle_IntraCycle_Permanent_Rate(0);

		setNew_Geneartion_Cycle_Gc_threads_by_Azul_GC(0);
		setNew_Geneartion_Cycle_Gc_md_by_Azul_GC(0);
		setNew_Geneartion_Cycle_Gc_diag_by_Azul_GC(0);

		
		setNew_Geneartion_Cycle_AppThreads_Total(0);
		setNew_Geneartion_Cycle_AppThreads_Delayed(0);
		setNew_Geneartion_Cycle_AppThreads_Average_Delay(0);
		setNew_Geneartion_Cycle_AppThreads_Maximum_Delay(0);
		// End of - Reseting the Fields Variable
    }
    
    
    
	/**
	 * Reads each complete line added since currentOffset and hands Old and New records to their
	 * parsers; it sends nothing itself.
	 */
	private void getCurData(RandomAccessFile objRandomAcessFile) {

		cmonLog.debugLog(className, "getCurData", "", "", "Method called.");
		
		String currentLine = "";
		try {

			
			
			// Resumes where the previous pass stopped. Seeking past the end of a shorter file is
			// allowed, and readLine then simply returns null.
			objRandomAcessFile.seek(currentOffset);
			
			
			// RandomAccessFile.readLine turns each byte into one char and strips the line end, so
			// text is not decoded as UTF-8; the keyword checks below need only ASCII.
			while ((currentLine = objRandomAcessFile.readLine()) != null) {
				// A last line without its line end is still being written; it is read next tick.
				if (objRandomAcessFile.getFilePointer() == objRandomAcessFile.length()) {
					// Steps back one byte to see whether the line just read ended with a line
					// break. For example, with "abc\nde" from offset 0, "abc" ends at 4 of 6 and
					// is taken; "de" ends at 6 with last byte 'e', so the pointer goes back to 4
					// and the loop stops, leaving "de" for the next pass.
					objRandomAcessFile.seek(objRandomAcessFile.getFilePointer() - 1);
					int lastByte = objRandomAcessFile.read();
					if (lastByte != '\n' && lastByte != '\r') {
						objRandomAcessFile.seek(currentOffset);
						break;
					}
				}
				// Moved only after the completeness check, so a partial last line never advances
				// the offset.
				currentOffset = objRandomAcessFile.getFilePointer();

				cmonLog.debugLog(className, "getCurData", "", "", "The currentLine appended is ="
								+ currentLine);

				// This test comes first because "GCH" also contains "GC"; header lines are
				// skipped.
				if (currentLine.indexOf("GCH") != -1) {
					cmonLog.debugLog(className, "getCurData", "", "", "Ignoring found header Line "
									+ currentLine);
					
					
				} else if (currentLine.indexOf("GCH") == -1
						&& currentLine.indexOf("GC") != -1
						&& currentLine.indexOf("Old") != -1) {

					// A line holding "GC" with both "Old" and "New" is parsed as Old, since this
					// branch is tested first. Lines without "GC" match no branch and are passed
					// over.
					cmonLog.debugLog(className, "getCurData", "", "", "The Old gc Line found  ="
									+ currentLine);
										
					
					//Used to set the metrics
					getAndSetOldGCData(currentLine);

				} else if (currentLine.indexOf("GCH") == -1
						&& currentLine.indexOf("GC") != -1
						&& currentLine.indexOf("New") != -1) {

					// Each New record adds one to the pass count and overwrites all New fields, so
					// with several in a pass the last one's values are sent.
					cmonLog.debugLog(className, "getCurData", "", "", "The New GC Line found  ="
									+ currentLine);
					
					
					//Used to set the metrics
					getAndSetNewGCData(currentLine);

				} else if (currentLine.indexOf("GCH") == -1
						&& currentLine.indexOf("GC") != -1
						&& currentLine.indexOf("NTO") != -1) {

					// NTO lines are only logged, the same result as a line that matches no branch.
					cmonLog.debugLog(className, "getCurData", "", "", "Ignoring found NTO GC  Line "
									+ currentLine);
											
				}

			}



			// The offset is saved after each complete line is read and again at end of file. If a
			// line throws, reading resumes after that line on the next tick, so the failing line is
			// not read again.
			currentOffset = objRandomAcessFile.getFilePointer();
			

		} catch (Exception e) {
			// A read or parse error ends this pass's reading. Fields set before the failure keep
			// their values and are still sent by printResult in this pass.
			cmonLog.stackTraceLog(className, "printResult", "", "",
					"Exception - ", e);
		}

	}
	
	
	/**
	 * Turns a New record into a flat token list. Colon segment 0 is ignored, segment 1 supplies
	 * the sequence number, and the words of segments 2 onward, in order, become the positions read
	 * by setAllFieldsOfNewGCData.
	 */
	private void getAndSetNewGCData(String logRecord){
		cmonLog.debugLog(className, "getAndSetNewGCData", "", "", "Method called.");
	
		String [] recordLineTokens = null;
		String [] tempRecordLineTokens = null;
		
		Vector vecAzulGCFileRecordTokens = new Vector();
		
		// Splits on every colon. For example "a:b New-7:1 2:3" gives segments "a", "b New-7", "1
		// 2" and "3", yielding sequence number 7 and tokens 1, 2 and 3.
		recordLineTokens = logRecord.split(":");
		for( int i = 2; i < recordLineTokens.length; i++ ){
			
			// Splitting a trimmed segment on single spaces leaves empty strings where spaces
			// repeat; those are skipped below, so any run of spaces counts as one separator.
			tempRecordLineTokens = recordLineTokens[i].toString().trim().split(" ");
			
			for(int j=0; j < tempRecordLineTokens.length; j++){
				if(tempRecordLineTokens[j].toString().trim().equals("")){
					continue;
				}else{
					// Any token with a hyphen anywhere is replaced, so a negative number such as
					// -5 becomes 0 and a token such as x-p becomes 112. Letters without a hyphen
					// are kept and make the later numeric parse throw.
					if( tempRecordLineTokens[j].toString().trim().indexOf("-") != -1 ){
						
						if(tempRecordLineTokens[j].toString().trim().indexOf("-p") != -1){							
							cmonLog.debugLog(className, "getCurData", "","" , "Mode of GC found -p so setting its value to 112(Ascii value of p(lowerCase)." );
							tempRecordLineTokens[j] = "112";
						}else{
							cmonLog.debugLog(className, "getCurData", "","" , "The nonNumerc value found so converting to 0" );
							tempRecordLineTokens[j] = "0";
						}						
					}					
					vecAzulGCFileRecordTokens.add(tempRecordLineTokens[j].toString().trim());						
				}
			}
		}
		
		// The sequence number is stored before the fields are parsed, so it is kept even if a
		// field parse then throws.
		setCumulativeNumberOfNewGC(recordLineTokens[1].toString());
		setAllFieldsOfNewGCData(vecAzulGCFileRecordTokens);
		
		
		
	}
	
	
	/**
	 * Takes the last space-separated word of segment 1 and the part after its first hyphen, for
	 * example " New-17" gives 17. A word with no hyphen throws ArrayIndexOutOfBoundsException and
	 * a non-numeric part throws NumberFormatException, both caught in getCurData.
	 */
	private void setCumulativeNumberOfNewGC( String Gc_Record_Number_line)
	{
		cmonLog.debugLog(className, "setCumulativeNumberOfNewGC", "", "", "Method called.");
		
		int count = 0;
		String [] temparray_GC_Occurane = Gc_Record_Number_line.split(" ");
		count =Integer.parseInt(temparray_GC_Occurane[temparray_GC_Occurane.length - 1].toString().split("-")[1].toString().trim());
		
		// The int is widened to long and stored in the cumulative New field through
		// setNew_Geneartion_Cycle_Count.
		setNew_Geneartion_Cycle_Count(count);
		
		
	}
	/**
	 * Same parsing as setCumulativeNumberOfNewGC, storing the result in the cumulative Old count.
	 */
	private void setCumulativeNumberOfOldGC( String Gc_Record_Number_line)
	{
		cmonLog.debugLog(className, "setCumulativeNumberOfOldGC", "", "", "Method called.");
		
		int count = 0;
		String [] temparray_GC_Occurane = Gc_Record_Number_line.split(" ");
		count =Integer.parseInt(temparray_GC_Occurane[temparray_GC_Occurane.length - 1].toString().split("-")[1].toString().trim());
		
		setOld_Geneartion_Cycle_Count(count);
	}
	
	
    /**
     * Maps token positions to New fields with the Index_New_ constants. A missing or non-numeric
     * token throws partway through, leaving the earlier fields already set for this pass.
     */
    private void setAllFieldsOfNewGCData(Vector vecAzulGCFileRecordTokens){

    	cmonLog.debugLog(className, "setAllFieldsOfNewGCData", "", "", "Method called.");

		
    	
    	// Counted before any parse, so a record that fails midway still adds one to the pass's New
    	// count.
    	New_Geneartion_Cycle_Count++;
    	
		// Long.parseLong rejects decimals, so an integer field holding something like 1.5 throws;
		// the Double.valueOf parses below accept both 3 and 3.5.
		setNew_Geneartion_Cycle_HeapUsage_maximum(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_HeapUsage_maximum).toString().trim()));
		setNew_Geneartion_Cycle_HeapUsage_PeakUsage(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_HeapUsage_PeakUsage).toString().trim()));
		setNew_Geneartion_Cycle_HeapUsage_currentUsage(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_HeapUsage_currentUsage).toString().trim()));
		setNew_Geneartion_Cycle_HeapUsage_peakPause(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_HeapUsage_peakPause).toString().trim()));
		setNew_Geneartion_Cycle_HeapUsage_unreturnPause(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_HeapUsage_unreturnPause).toString().trim()));
		setNew_Geneartion_Cycle_HeapUsage_totalFragment(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_HeapUsage_totalFragment).toString().trim()));	

		setNew_Geneartion_Cycle_Generations_new(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Generations_new).toString().trim()));
		setNew_Geneartion_Cycle_Generations_old(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Generations_old).toString().trim()));
		setNew_Geneartion_Cycle_Generations_permanent(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Generations_permanent).toString().trim()));

		setNew_Geneartion_Cycle_Heap_Information_live(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Heap_Information_live).toString().trim()));
		setNew_Geneartion_Cycle_Heap_Information_fragments(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Heap_Information_fragments).toString().trim()));
		setNew_Geneartion_Cycle_Heap_Information_found(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Heap_Information_found).toString().trim()));
		setNew_Geneartion_Cycle_Heap_Information_collected(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Heap_Information_collected).toString().trim()));
		setNew_Geneartion_Cycle_Heap_Information_limited(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Heap_Information_limited).toString().trim()));
		
		
		setNew_Geneartion_Cycle_Pages_promoted(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Pages_promoted).toString().trim()));
		setNew_Geneartion_Cycle_Pages_reloceted(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Pages_reloceted).toString().trim()));
		setNew_Geneartion_Cycle_Pages_notRelocated(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Pages_notRelocated).toString().trim()));
		setNew_Geneartion_Cycle_Pages_rSpike(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Pages_rSpike).toString().trim()));
		setNew_Geneartion_Cycle_Pages_smPages(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Pages_smPages).toString().trim()));
		setNew_Geneartion_Cycle_Pages_lgPages(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Pages_lgPages).toString().trim()));
		

		// Double.valueOf returns a Double that is unboxed into the setter's double parameter.
		setNew_Geneartion_Cycle_Pause1_start(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Pause1_start).toString().trim()));
		setNew_Geneartion_Cycle_Pause1_duration(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Pause1_duration).toString().trim()));
		setNew_Geneartion_Cycle_Pause2_Start(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Pause2_Start).toString().trim()));
		setNew_Geneartion_Cycle_Pause2_Duration(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Pause2_Duration).toString().trim()));
		setNew_Geneartion_Cycle_Pause3_Start(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Pause3_Start).toString().trim()));
		setNew_Geneartion_Cycle_Pause3_Duration(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Pause3_Duration).toString().trim()));
		// Parsed as a long, although the pause values around it are decimals.
		setNew_Geneartion_Cycle_Pause4_Count(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Pause4_Count).toString().trim())); 
		setNew_Geneartion_Cycle_Pause4_Duration(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Pause4_Duration).toString().trim()));
		setNew_Geneartion_Cycle_Pause4_Start(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Pause4_Start).toString().trim()));
		setNew_Geneartion_Cycle_Pause4_Maximum(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Pause4_Maximum).toString().trim()));

		setNew_Geneartion_Cycle_InterCycle_Durations(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_InterCycle_Durations).toString().trim()));
		setNew_Geneartion_Cycle_InterCycle_allocation_Rate(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_InterCycle_allocation_Rate).toString().trim()));
		setNew_Geneartion_Cycle_InterCycle_Permanent_Rate(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_InterCycle_Permanent_Rate).toString().trim()));

		setNew_Geneartion_Cycle_IntraCycle_Durations(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_IntraCycle_Durations).toString().trim()));
		setNew_Geneartion_Cycle_IntraCycle_allocation_Rate(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_IntraCycle_allocation_Rate).toString().trim()));
		setNew_Geneartion_Cycle_IntraCycle_Permanent_Rate(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_IntraCycle_Permanent_Rate).toString().trim()));

		setNew_Geneartion_Cycle_Gc_threads_by_Azul_GC(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Gc_threads_by_Azul_GC).toString().trim()));
		// Integer.parseInt limits this field to the int range; the 112 substitute fits.
		setNew_Geneartion_Cycle_Gc_md_by_Azul_GC(Integer.parseInt(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Gc_md_by_Azul_GC).toString().trim()));
		setNew_Geneartion_Cycle_Gc_diag_by_Azul_GC(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_Gc_diag_by_Azul_GC).toString().trim()));

		
		setNew_Geneartion_Cycle_AppThreads_Total(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_AppThreads_Total).toString().trim()));
		setNew_Geneartion_Cycle_AppThreads_Delayed(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_AppThreads_Delayed).toString().trim()));
		setNew_Geneartion_Cycle_AppThreads_Average_Delay(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_AppThreads_Average_Delay).toString().trim()));
		setNew_Geneartion_Cycle_AppThreads_Maximum_Delay(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_New_Geneartion_Cycle_AppThreads_Maximum_Delay).toString().trim()));
		

		
    }
	
	
	
    /**
     * Same tokenising as getAndSetNewGCData but feeding the Old fields; a change to the tokenising
     * rules has to be made in both methods for both record kinds to be treated alike.
     */
    private void getAndSetOldGCData(String logRecord) {
        
    	cmonLog.debugLog(className, "getAndSetOldGCData", "", "", "Method called.");
     	
     	String [] recordLineTokens = null;
		String [] tempRecordLineTokens = null;
		
		Vector vecAzulGCFileRecordTokens = new Vector();
		
		recordLineTokens = logRecord.split(":");
		for( int i = 2; i < recordLineTokens.length; i++ ){
			
			tempRecordLineTokens = recordLineTokens[i].toString().trim().split(" ");
			
			for(int j=0; j < tempRecordLineTokens.length; j++){
				if(tempRecordLineTokens[j].toString().trim().equals("")){
					continue;
				}else{
					if( tempRecordLineTokens[j].toString().trim().indexOf("-") != -1 ){
							
						if(tempRecordLineTokens[j].toString().trim().indexOf("-p") != -1){							
							cmonLog.debugLog(className, "getAndSetOldGCData", "","" , "Mode of GC found -p so setting its value to 112(Ascii value of p(lowerCase)." );
							tempRecordLineTokens[j] = "112";
						}else{
							cmonLog.debugLog(className, "getAndSetOldGCData", "","" , "The nonNumerc value found so converting to 0" );
							tempRecordLineTokens[j] = "0";
						}						
					}
					vecAzulGCFileRecordTokens.add(tempRecordLineTokens[j].toString().trim());						
				}
			}
		}
		
		// Same order as the New path: sequence number first, then the fields.
		setCumulativeNumberOfOldGC(recordLineTokens[1].toString());
		setAllFieldsOfOldGCData(vecAzulGCFileRecordTokens);        
     }
	
	
    /**
     * Old counterpart of setAllFieldsOfNewGCData, reading the Index_Old_ positions.
     */
    private void setAllFieldsOfOldGCData(Vector vecAzulGCFileRecordTokens){

    	cmonLog.debugLog(className, "setAllFieldsOfOldGCData", "", "", "Method called.");
         	 
    	 // Incremented before any parse, as on the New path.
    	 Old_Geneartion_Cycle_Count++;
     	
    	
		setOld_Geneartion_Cycle_HeapUsage_maximum(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_HeapUsage_maximum).toString().trim()));
		setOld_Geneartion_Cycle_HeapUsage_PeakUsage(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_HeapUsage_PeakUsage).toString().trim()));
		setOld_Geneartion_Cycle_HeapUsage_currentUsage(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_HeapUsage_currentUsage).toString().trim()));
		setOld_Geneartion_Cycle_HeapUsage_peakPause(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_HeapUsage_peakPause).toString().trim()));
		setOld_Geneartion_Cycle_HeapUsage_unreturnPause(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_HeapUsage_unreturnPause).toString().trim()));
		setOld_Geneartion_Cycle_HeapUsage_totalFragment(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_HeapUsage_totalFragment).toString().trim()));	

		setOld_Geneartion_Cycle_Generations_new(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Generations_new).toString().trim()));
		setOld_Geneartion_Cycle_Generations_old(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Generations_old).toString().trim()));
		setOld_Geneartion_Cycle_Generations_permanent(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Generations_permanent).toString().trim()));

		setOld_Geneartion_Cycle_Heap_Information_live(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Heap_Information_live).toString().trim()));
		setOld_Geneartion_Cycle_Heap_Information_fragments(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Heap_Information_fragments).toString().trim()));
		setOld_Geneartion_Cycle_Heap_Information_found(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Heap_Information_found).toString().trim()));
		setOld_Geneartion_Cycle_Heap_Information_collected(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Heap_Information_collected).toString().trim()));
		setOld_Geneartion_Cycle_Heap_Information_limited(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Heap_Information_limited).toString().trim()));
		
		
		setOld_Geneartion_Cycle_Pages_promoted(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Pages_promoted).toString().trim()));
		setOld_Geneartion_Cycle_Pages_reloceted(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Pages_reloceted).toString().trim()));
		setOld_Geneartion_Cycle_Pages_notRelocated(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Pages_notRelocated).toString().trim()));
		setOld_Geneartion_Cycle_Pages_rSpike(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Pages_rSpike).toString().trim()));
		setOld_Geneartion_Cycle_Pages_smPage(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Pages_smPage).toString().trim()));
		// Parsed as a long, then widened into the double field.
		setOld_Geneartion_Cycle_Pages_lgPage(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Pages_lgPage).toString().trim()));
		

		setOld_Geneartion_Cycle_Pause1_start(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Pause1_start).toString().trim()));
		setOld_Geneartion_Cycle_Pause1_duration(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Pause1_duration).toString().trim()));
		setOld_Geneartion_Cycle_Pause2_Start(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Pause2_Start).toString().trim()));
		setOld_Geneartion_Cycle_Pause2_Duration(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Pause2_Duration).toString().trim()));
		setOld_Geneartion_Cycle_Pause3_Start(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Pause3_Start).toString().trim()));
		setOld_Geneartion_Cycle_Pause3_Duration(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Pause3_Duration).toString().trim()));
		setOld_Geneartion_Cycle_Pause4_Count(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Pause4_Count).toString().trim())); 
		setOld_Geneartion_Cycle_Pause4_Duration(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Pause4_Duration).toString().trim()));
		setOld_Geneartion_Cycle_Pause4_Start(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Pause4_Start).toString().trim()));
		setOld_Geneartion_Cycle_Pause4_Maximum(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Pause4_Maximum).toString().trim()));

		setOld_Geneartion_Cycle_InterCycle_Durations(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_InterCycle_Durations).toString().trim()));
		setOld_Geneartion_Cycle_InterCycle_allocation_Rate(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_InterCycle_allocation_Rate).toString().trim()));
		setOld_Geneartion_Cycle_InterCycle_Permanent_Rate(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_InterCycle_Permanent_Rate).toString().trim()));

		setOld_Geneartion_Cycle_IntraCycle_Durations(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_IntraCycle_Durations).toString().trim()));
		setOld_Geneartion_Cycle_IntraCycle_allocation_Rate(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_IntraCycle_allocation_Rate).toString().trim()));
		setOld_Geneartion_Cycle_IntraCycle_Permanent_Rate(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_IntraCycle_Permanent_Rate).toString().trim()));

		setOld_Geneartion_Cycle_Gc_threads_by_Azul_GC(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Gc_threads_by_Azul_GC).toString().trim()));
		setOld_Geneartion_Cycle_Gc_md_by_Azul_GC(Integer.parseInt(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Gc_md_by_Azul_GC).toString().trim()));
		setOld_Geneartion_Cycle_Gc_diag_by_Azul_GC(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_Gc_diag_by_Azul_GC).toString().trim()));

		
		setOld_Geneartion_Cycle_AppThreads_Total(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_AppThreads_Total).toString().trim()));
		setOld_Geneartion_Cycle_AppThreads_Delayed(Long.parseLong(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_AppThreads_Delayed).toString().trim()));
		setOld_Geneartion_Cycle_AppThreads_Average_Delay(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_AppThreads_Average_Delay).toString().trim()));
		setOld_Geneartion_Cycle_AppThreads_Maximum_Delay(Double.valueOf(vecAzulGCFileRecordTokens.get(Index_Old_Geneartion_Cycle_AppThreads_Maximum_Delay).toString().trim()));

		
    }
	
	
    /**
     * This method is used to close monitor.
     */
    private void closeMonitor() {
        // Three ways out: server mode ends the thread registered under the test run, executor mode
        // ends the executor's thread, and standalone exits the JVM with status 0.
        cmonLog.debugLog(className, "closeMonitor", "", "", "Method called.");
        
    	if(server != null){
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			server.endMonitorThread(strTestRun);
		}else if(executor != null){
			cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			executor.endMonitorThread();
		}else{
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
			// Ends the process, so in standalone mode no caller reaches the lines after its
			// closeMonitor call.
			System.exit(0);
		}
    }
    
    /**
     * Method used to log error messages
     * @param severity - event severity 
     * @param eventMessage - event message 
     */
    private void logEvent(String severity, String eventMessage) {

    	// Executor mode sends the formatted event text through the executor; otherwise
    	// ns_log_event writes it to outTOClient, which is the socket or System.out. The message
    	// also goes to the error log in every mode.
    	if(executor != null){
    		executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, severity, eventMessage), true);
    	}else{
    		cmonUtils.ns_log_event(outTOClient, cmonLog, severity, eventMessage);
    	}
        
        cmonLog.errorLog(className, "logEvent", "", "", eventMessage);
    }
    
    /**
     * The method uses to parse input arguments.
     * @param args - input arguments
     * @return boolean indicating success or failure
     */
    private boolean parseArgs(String args[]) {

		// Reads options into fields, resolves gcLogFileName from -f, -c or -P, and checks that the
		// file exists. It returns false only when an exception reaches the catch; a bad option or
		// missing file is reported through usage or logEvent followed by closeMonitor.
		cmonLog.debugLog(className, "parseArgs", "", "", "Method called. args = " + args);
		
        // Affects only the log text; bolRunningAsThread is true when called from StartMonitor and
        // false under main.
        if(bolRunningAsThread)
        	cmonLog.debugLog(className, "parseOption", "", "", "Method called." + 
        			"And This is running as a Separate Thread.");
        else
        	cmonLog.debugLog(className, "parseOption", "", "", "Method called." + 
        			"And This is running as a standalone programme.");

        try{
			int opt;
			// One flag per option, used to catch repeats through getAndCheckOptArg and to decide
			// below how the log file is found.
			boolean bolCmd = false;
			boolean bolOpt = false;
			boolean bolGC = false;
			boolean bolInterval = false;
			boolean bolPidFile = false;
			boolean bolPsArgs = false;
			boolean bolCorelation = false;

			// A colon after a letter means the option takes an argument; -D takes none. -j is
			// accepted and its argument dropped by the default case.
			Getopt mainGetOpt = new Getopt(className, args, "o:i:c:f:j:P:A:S:s:D");

			while ((opt = mainGetOpt.getopt()) != -1) {
				switch (opt) {
				case 'c':
					cmdName = getAndCheckOptArg(bolCmd, opt, mainGetOpt);
					bolCmd = true;
					break;
				case 'f':
					gcLogFileName = getAndCheckOptArg(bolGC, opt, mainGetOpt);
					bolGC = true;
					break;
				case 'P':
					pidFileName = getAndCheckOptArg(bolPidFile, opt, mainGetOpt);
					bolPidFile = true;
					break;
				case 'A':
					psCmdArgs = getAndCheckOptArg(bolPsArgs, opt, mainGetOpt);
					bolPsArgs = true;
					break;
				case 'o':
					// A non-numeric -o value throws NumberFormatException, which the catch below
					// logs before returning false.
					String strOption = getAndCheckOptArg(bolOpt, opt, mainGetOpt);
					bolOpt = true;
					option = Integer.parseInt(strOption);
					cmonLog.debugLog(className, "parseOption", "", "", "RUN Option is set to " + option);
					break;
				case 'i':
					String strInterval = getAndCheckOptArg(bolInterval, opt, mainGetOpt);
					bolInterval = true;
					// ValidateInterval turns the text into the value runOnce passes to
					// Thread.sleep, replacing the default from setInitialConfig.
					interval = cmonUtils.ValidateInterval(strInterval);
					cmonLog.debugLog(className, "parseOption", "", "", "interval is set to " + interval);
					break;
				case 'S':
					// Passes false so -S may repeat, each one rebuilding the prefix; the prefix
					// uses strSnapShotFilePath only if -s came earlier in the arguments.
					String strSnapShotId = getAndCheckOptArg(false, opt, mainGetOpt);
					genSnapShotFileNamePrefix(strSnapShotId);
					break;
				case 's':
					strSnapShotFilePath = getAndCheckOptArg(bolCorelation, opt, mainGetOpt);
					bolCorelation = true;
					break;
				case 'D':
					// Turns on debug logging in the config shared with cmonLog and cmonUtils.
					cmonConfig.addConfigParam("debugFlag" ,"on");
					cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
					break;
				// Getopt returns '?' for an unknown option or a missing argument; usage then
				// reports it and closes the monitor.
				case '?':
					cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
					usage("Invalid option " + opt + " option.");
					break;
				default:
					break;
				}
			}

			// With none of the three sources there is no file to read.
			if (!bolCmd && !bolGC && !bolPidFile) {
				usage("Mandatory option [-c], [-f] or [-P] is missing");
			}
			// Only all three together is rejected here. With two, the branches below decide: -f
			// wins over -c, and -P, handled last, replaces either result.
			if (bolCmd && bolGC && bolPidFile) {
				usage("Use either option [-c], [-f] or [-P]");
			}
			// -P needs -A because the GC file name is looked up from the pid file together with
			// these ps arguments.
			if (bolPidFile && !bolPsArgs) {
				usage("Use [-A] When using -P option");
			}

			// Collects decoding errors; decodeArgument reports a problem by appending to this
			// buffer.
			StringBuffer strBErr = new StringBuffer();

			if (bolGC) {
				cmonLog.debugLog(className, "parseOption", "", "", "Log file name is found with "+
						" -f Option in monitor arguments.Checking The Log file information."+
						" The file path is - "+gcLogFileName );

				// A -f decoding error goes to showEventsAndExit, while a -c decoding error below
				// is only sent as an event.
				gcLogFileName = cmonUtils.decodeArgument("fileNameWithPath", gcLogFileName, true, strBErr);
				if (strBErr.length() > 0) {
					cmonUtils.showEventsAndExit("Error in doecode file path ", null, "Major", "Get the error - "+ strBErr.toString());
				}

				cmonLog.debugLog(className, "parseOption", "", "", "the after decoding, file path is - " + gcLogFileName);

			} else if (bolCmd) {
				cmonLog.debugLog(className, "parseOption", "", "", "The argument is passed with command option.The command is: " + cmdName);
				cmdName = cmonUtils.decodeArgument("cmdName", cmdName, true, strBErr);

				cmonLog.debugLog(className, "parseOption", "", "", "The command name is decoded as: " + cmdName);
				if (strBErr.length() > 0) {
					logEvent("Error in doecode command name", "Get the error-" + strBErr.toString());
				}

				// getFileNameByCommand turns the command name into a log path; a null or empty
				// result is handled by the check further down.
				gcLogFileName = cmonUtils.getFileNameByCommand(cmdName);
				cmonLog.debugLog(className, "parseOption", "", "", "Log file name is Fecthed from entered "
						+ "command in monitor arguments.The file with absolute path is '"
						+ gcLogFileName
						+ "' found .Checking The Log file information .");
			}

			if (bolPidFile) {
				cmonLog.debugLog(className, "parseOption", "", "", "the given pid file name is - " + pidFileName);

				pidFileName = cmonUtils.decodeArgument("pidFileName", pidFileName, true, strBErr);
				if (strBErr.length() > 0) {
					cmonUtils.showEventsAndExit("Error in doecode pid file name", null, "Major", "Get the error - "+ strBErr.toString());
				}

				cmonLog.debugLog(className, "parseOption", "", "", "the after decoding, cmd is - " + pidFileName);

				// Overrides any path from -f or -c, since this block runs after them.
				gcLogFileName = cmonUtils.getGCFileNameByPIDFileName(pidFileName, psCmdArgs);
				cmonLog.debugLog(className, "parseOption", "", "", "gcLogFileName found from prcessId and commandArgs option.gcLogFileName= " + gcLogFileName);
			}

			if (bolCmd || bolGC || bolPidFile) {
				File objFile = null;

				// A null or empty name skips the file checks and goes to the else branch, which
				// reports it and closes the monitor.
				if (gcLogFileName != null && !gcLogFileName.equals("")) {
					objFile = new File(gcLogFileName);

					// For example /var/log/app/gc.log splits into fileName gc.log and filePath
					// /var/log/app. The separator is the platform's, so a path written with
					// another separator has no match and both parts stay empty.
					int lastIndexofBackSlash = gcLogFileName.lastIndexOf(File.separator);

					if (lastIndexofBackSlash != -1) {
						fileName = gcLogFileName.substring(lastIndexofBackSlash + 1, gcLogFileName.length());
						filePath = gcLogFileName.substring(0, lastIndexofBackSlash);

						cmonLog.debugLog(className, "parseOption", "", "", "Information Found For LogFile: "
								+ "Log file name = " + fileName + " filePath ="+ filePath);
					}

					// Existence is checked once here and the file is opened again later in
					// runOnce. A -P lookup that points to a missing file sends no event but still
					// closes the monitor.
					if (!objFile.exists()) {
						if (bolCmd) {
							logEvent("critical", "file not exists .Some thing wrong in command please recheck Command for logfile ");
						} else if (bolGC) {
							logEvent("critical", "file not exists .check the Argument: '-f  "+ gcLogFileName + "' In monitor profile or scenario.");
						}

						cmonLog.debugLog(className, "parseOption", "", "", "Information Found For LogFile: "
								+ "Entered Log file =" + fileName + "could not found .");

						closeMonitor();
					} else {
						cmonLog.debugLog(className, "parseOption", "", "", "Information Found For LogFile: "
								+ "Entered Log file = " + fileName + " And path = "+ filePath + "  found . So continuing ...");
					}

				} else {
					cmonLog.debugLog(className, "parseOption", "", "", "Not able to get log file name file is either null or blank - ");
					logEvent("Error in getting file name by ","Not able to get log file name file is either null or blank - " + gcLogFileName);
					
					closeMonitor();
				}

			}

        }catch(Exception e){
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
			return false;
		}

        return true;
    }

    /**
     * The method to handle usage problem.
     */
    private void usage( String msg ) {
        
        // Sends the specific message first, then the full option summary, then closes the monitor;
        // in standalone mode the process exits here.
        logEvent("Critical", msg);
        logEvent("usage", "Error  usage \n"  +  className
                + " <-c Command Name, -f GC Log Filename or -P pid file name >  \n"
                + "[-A ps command args(Xverbosegclog(IBM) or Xloggc(SUN))] \n"
                + "[-o Option (1 or 2)] \n"
                + "[-i Interval in milli-seconds]\n"
                + "[-S <SnapShotId> to create snap shot of log file for this use -s option to mention the path where u wish to create the snapshotLogFile] \n"
                + "[-D to enable debug log]\n");
        
        closeMonitor();
    }

    /**
     * Joins the directory, a fixed tag, the snapshot id and an underscore with nothing in between,
     * so a -s directory needs its own trailing separator.
     */
    private void genSnapShotFileNamePrefix( String snapShotId ) {
        cmonLog.debugLog(className, "genSnapShotFileNamePrefix", "", "", "Method called. snapShotId = " + snapShotId);
        try{
        	// Standalone runs with -s given use that directory; thread mode, or no -s, uses the
        	// log file path instead.
        	if(bolRunningAsThread == false && strSnapShotFilePath != ""){
				strSnapShotFileNamePrefix = strSnapShotFilePath + "Azul_Gc_Ex_" + 
						snapShotId + "_";
        	}else{
				strSnapShotFileNamePrefix = cmonLog.getLogFilePath() + "Azul_Gc_Ex_" 
						+ snapShotId + "_";
			}
		}catch (Exception e){
			cmonLog.stackTraceLog(className, "genSnapShotFileNamePrefix", "", "", "Exception", e);
		}
    }

    /**
     * This method used to get argument value. 
     * fail if argument is missing or duplicate
     */
    private String getAndCheckOptArg(boolean bolFlag, int iOption, Getopt objGetopt){
        // Shared by every option that takes an argument: a repeat, or an argument that is missing
        // or starts with a hyphen, leads to usage. The option appears in the messages as its
        // numeric char code, since iOption is an int.
        cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + iOption);
        
        if(bolFlag)
            usage("Duplicate " + iOption + " option.");
        
        String strTemp = objGetopt.getOptarg();
        
        // A value such as -5 is refused here, so no option can take a negative number.
        if(strTemp == null || strTemp.startsWith("-"))
            usage("Invalid option argument - " + strTemp + ", for option " + iOption);
        
        cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + iOption + " is " + strTemp);
        
        return strTemp;
    }
    
    /**
     * The main method to run the monitor.
     * @param args - run parameters
     */
    public static void main(String[] args) {
        
    	// Standalone entry: server and executor stay null, so output goes to System.out and
    	// closeMonitor exits the JVM.
    	cm_azul_gc_ex objMonitor = new cm_azul_gc_ex();
        
        // Set before parseArgs because logEvent, called from parseArgs on errors, writes through
        // outTOClient.
        objMonitor.os = System.out;
        objMonitor.outTOClient = new DataOutputStream(objMonitor.os);
        objMonitor.parseArgs(args);
        
        // Mode 1 ends the process inside closeMonitor, so runOnce below runs only for other modes.
        if (objMonitor.option == 1) {
            objMonitor.logEvent("", "Running mode is set for everytime so monitor is stoped. use Run once mode");
            objMonitor.closeMonitor();
        }

        // Runs until the test ends, then closeMonitor exits the process; bolRunningAsThread stays
        // false throughout.
        objMonitor.runOnce();
    }
}
