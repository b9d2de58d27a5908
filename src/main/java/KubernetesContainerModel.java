/*
 * Holds one container's sampled metrics, filled in through its setters, and turns them into one
 * space-separated line with printResult. The constructor fixes the sample timestamps and interval,
 * and setCpuLimit supplies the CPU limit together with the previous total CPU time.
 * getCpuPercentage then relates the change in total CPU time to that limit and the elapsed
 * milliseconds. getCPUPctAccUserSys does the same from user and system time deltas over the
 * interval. Memory usage percentage relates memUsage to memoryLimit, and CPU results come back as
 * "NaN" until the needed baselines have been set.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import monitor.common.CmonLog;

public class KubernetesContainerModel implements KubernetesModel {

	private CmonLog cmonLog;
	/**
	 * Multiplied into both CPU percentages as the very last step, so a factor of 1 leaves the
	 * computed percentage unchanged.
	 */
	private float cpuFactor;
	// default values kept as 0.
	private double userCPUTime = 0;
	private double systemCPUTime = 0;
	private double totalCPUTime = 0;

	private double throttledCount = 0;
	private double throttledTime = 0;

	private double cacheMemmorySize = 0;
	private double resedentSetSize = 0;
	private double mappedFileSize = 0;
	private double totalPageIN = 0;
	private double totalPageOUT = 0;
	private double totalPageFault = 0;

	private double diskReadSizeInMB = 0;
	private double diskWriteSizeInMB = 0;

	private double diskReadPerSec = 0;
	private double diskWritePerSec = 0;

	private double totalDataReadFromDiskMB = 0;
	private double totalDataWriteToDiskMB = 0;

	/**
	 * The sentinel -1 means no limit was supplied; getCpuPercentage answers "NaN" for any value at
	 * or below zero until setCpuLimit gives a positive one.
	 */
	private double cpuLimit = -1d;
	/**
	 * Total CPU time of the previous sample, in the same nanosecond units as totalCPUTime; only
	 * setCpuLimit assigns it.
	 */
	private double prevTotalTime=0;
	/**
	 * Both timestamps are in milliseconds, and their difference is the divisor in
	 * getCpuPercentage.
	 */
	private long previousTimeStamp=0;
	private long currentTimeStamp=0;
	private double prevSystemCpuTime=0;
	private double prevUserCpuTime=0;
	/**
	 * The sentinel -1 means no limit; getMemoryUsagePct treats both -1 and 0 as missing and
	 * returns 0.
	 */
	private double memoryLimit=-1d;
	private String className="KubernetesContainerModel";
	/**
	 * Divisor for the summed user and system deltas in getCPUPctAccUserSys; it is assigned only by
	 * the constructor.
	 */
	private long interval=0;
	/**
	 * Has no initializer, so it stays 0.0 and yields a 0 percentage until setMemUsage is called.
	 */
	private double memUsage;

	private String separator = " ";

	

	/**
	 * previousTimeStamp and interval have no setters, so the values given here are the ones every
	 * later CPU calculation uses.
	 */
	public KubernetesContainerModel(CmonLog cmonLog, float cpuFactor,long previousTimeStamp, long currentTimeStamp,long interval) {
		this.cmonLog = cmonLog;
		this.previousTimeStamp=previousTimeStamp;
		this.cpuFactor = cpuFactor;
		this.currentTimeStamp = currentTimeStamp;
		this.interval=interval;
		
	}
	
	public String getCpuPercentage(){
		
		cmonLog.debugLog(className, "getCpuPercentage", "", "",
				"method called. Cpu limit = " + cpuLimit + " previous Time Stamp = " + previousTimeStamp + " and previous total cpu time ="+ prevTotalTime);
		
		// Covers the default of -1, so a model whose limit was never set cannot produce a negative
		// or infinite percentage here.
		if(cpuLimit<=0){
			return "NaN";
		}
		
		// Both baselines at zero means there is no earlier sample to compare against.
		if(prevTotalTime==0 && previousTimeStamp==0){
			return "NaN";
		}
		
		double cpuDiff = 0;
		
		// If the two timestamps are equal this is zero, and the double division below then gives
		// infinity or NaN rather than throwing.
		double timeDiff=this.currentTimeStamp-previousTimeStamp; //in ms
		
		cmonLog.debugLog(className, "getCpuPercentage", "", "",
				"current sample and previous sample time diff = " + timeDiff + " in ms.");
		
		// A total that did not grow, for example a counter that restarted, leaves cpuDiff at 0 and
		// gives a 0 percentage.
		if(this.totalCPUTime >prevTotalTime){
			//convert total cpu time to ms from ns
			cpuDiff=(this.totalCPUTime-prevTotalTime)/1E06;
			cmonLog.debugLog(className, "getCpuPercentage", "", "",
			"Current sample difference of total cpu time =" + cpuDiff);
		}
		
		// Example: a growth of 500,000,000 ns gives cpuDiff 500 ms; with cpuLimit 1, timeDiff 1000
		// ms and cpuFactor 1 this is 500/1*100/1000 = 50, printed as "50".
		double cpuPct=(((cpuDiff/cpuLimit)*100)/timeDiff)*cpuFactor;
		
		cmonLog.debugLog(className, "getCpuPercentage", "", "",
				"calculated cpu pct = " + cpuPct);
			return fmtDouble(cpuPct);
		
	}
	
	public String getCPUPctAccUserSys() {
		
		cmonLog.debugLog(className, "getCPUPctAccUserSys", "", "",
				"method called.");
		
		
		double userDiff = 0d;
		double sysDiff = 0d;
		
		
		// Both previous times at zero means no earlier sample was supplied through the setters.
		if(this.prevSystemCpuTime==0 && this.prevUserCpuTime==0){
			return "NaN";
		}
		
		double currentUserCpu=this.userCPUTime;
		double currentSysCpu=this.systemCPUTime;
		
		
		// Each delta is scaled by /100*1000, so a growth of 50 becomes 500; a value that did not
		// grow contributes 0.
		if(currentUserCpu> this.prevUserCpuTime){
			userDiff = (currentUserCpu - this.prevUserCpuTime)/100*1000;
		}
		
		if(currentSysCpu> this.prevSystemCpuTime){
			sysDiff = (currentSysCpu - this.prevSystemCpuTime)/100*1000;
		}
		
		cmonLog.debugLog(className, "getCPUPctAccUserSys", "", "",
				" UserCpu = "+ currentUserCpu + " prevUserCpuTime = " + this.prevUserCpuTime + " systemCPUTime = "+ currentSysCpu + " prevSystemCpuTime = " + this.prevSystemCpuTime);		
		
		cmonLog.debugLog(className, "getCPUPctAccUserSys", "", "",
		"Current sample currentUserCPUTime diff = " + userDiff);
		
		// Example: user delta 500 plus system delta 300 over an interval of 1000 gives 0.8; with
		// cpuLimit 1 and cpuFactor 1 the next line turns this into 80.
		double cpuSum = ((userDiff + sysDiff)/this.interval);
		
		cmonLog.debugLog(className, "getCPUPctAccUserSys", "", "",
		"Current sample currentSystemCPUTime diff = " + sysDiff);
		
		double cpuPct = (cpuSum * 100/cpuLimit) * cpuFactor;
		
		cmonLog.debugLog(className, "getCPUPctAccUserSys", "", "",
		"cpu limit = " + cpuLimit + " cpu times sum = " + cpuSum + " and calculated cpu percentage = " + cpuPct);		
		
		return Utils.fmtDouble(cpuPct);
	}
	
	/**
	 * Sets the limit and the previous total together, so getCpuPercentage always compares against
	 * a baseline taken with that limit.
	 */
	public void setCpuLimit(double cpu,double totalCPU){
		cpuLimit=cpu;
		prevTotalTime=totalCPU;
	}
	
	/**
	 * Gives at most three fractional digits with no trailing zeros and no grouping, for example
	 * 12.34567 becomes "12.346" and 5.0 becomes "5". The decimal separator is always a dot.
	 */
	public String fmtDouble(double value) {
		DecimalFormat fmt = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
		return fmt.format(value);
	}
	
	public double getTotalMemoryUsed(){
		// Uses the same units the setters received; printResult divides this sum by 1024*1024 like
		// the two parts.
		return this.resedentSetSize + this.cacheMemmorySize;
	}

	@Override
	public String printResult() {

		// Builds 20 fields in a fixed order separated by single spaces, with no separator after
		// the last one, so any consumer depends on this exact order. User and system times are
		// divided by 100, total CPU time by 1e9 to turn nanoseconds into seconds, and memory sizes
		// by 1024*1024.
		StringBuffer result = new StringBuffer();

		result.append(fmtDouble((this.userCPUTime / 100)) + separator);
		result.append(fmtDouble((this.systemCPUTime / 100)) + separator);
		result.append(fmtDouble((this.totalCPUTime / 1000000000)) + separator);
		result.append(fmtDouble(this.throttledCount) + separator);
		result.append(fmtDouble((this.throttledTime/1000000000)) + separator);
		result.append(fmtDouble((this.cacheMemmorySize / (1024 * 1024))) + separator);
		result.append(fmtDouble(this.resedentSetSize/(1024*1024)) + separator);
		result.append(fmtDouble(getTotalMemoryUsed()/(1024 * 1024)) + separator);
		result.append(fmtDouble((this.mappedFileSize/(1024*1024))) + separator);
		result.append(fmtDouble(this.totalPageIN) + separator);
		result.append(fmtDouble(this.totalPageOUT) + separator);
		result.append(fmtDouble(this.totalPageFault) + separator);
		// These six disk values are appended as raw doubles, so 1.0 prints as "1.0" rather than
		// through fmtDouble.
		result.append(this.diskReadSizeInMB + separator);
		result.append(this.diskWriteSizeInMB + separator);
		result.append(this.diskReadPerSec + separator);
		result.append(this.diskWritePerSec + separator);
		result.append(this.totalDataReadFromDiskMB + separator);
		result.append(this.totalDataWriteToDiskMB + separator);
		// This field may be the literal "NaN" when no CPU limit or previous sample is available.
		result.append(getCpuPercentage()+separator);
		result.append(Utils.fmtDouble(getMemoryUsagePct()));

		return result.toString();
	}
	
	private double getMemoryUsagePct(){
		
		cmonLog.debugLog(className, "getMemoryUsagePct", "", "",
				"method called.");
		
		// Any other non-positive limit is not caught here and goes straight into the division
		// below.
		if(memoryLimit==-1d || memoryLimit==0){
			cmonLog.errorLog(className, "getMemoryUsagePct", "", "",
					"memory limit not found hence setting default value of memory usage pct");
			return 0d;
		}
		
		// Example: memUsage 256 with memoryLimit 1024 gives 25.
		return ((this.memUsage)/memoryLimit)*100;
		
	}

	public double getUserCPUTime() {
		return userCPUTime;
	}

	public void setUserCPUTime(double userCPUTime) {
		this.userCPUTime = userCPUTime;
	}

	public double getSystemCPUTime() {
		return systemCPUTime;
	}

	public void setSystemCPUTime(double systemCPUTime) {
		this.systemCPUTime = systemCPUTime;
	}

	public double getThrottledCount() {
		return throttledCount;
	}

	public void setThrottledCount(double throttledCount) {
		this.throttledCount = throttledCount;
	}

	public double getThrottledTime() {
		return throttledTime;
	}

	public void setThrottledTime(double throttledTime) {
		this.throttledTime = throttledTime;
	}

	public double getCacheMemmorySize() {
		return cacheMemmorySize;
	}

	public void setCacheMemmorySize(double cacheMemmorySize) {
		this.cacheMemmorySize = cacheMemmorySize;
	}

	public double getResedentSetSize() {
		return resedentSetSize;
	}

	public void setResedentSetSize(double resedentSetSize) {
		this.resedentSetSize = resedentSetSize;
	}

	public double getMappedFileSize() {
		return mappedFileSize;
	}

	public void setMappedFileSize(double mappedFileSize) {
		this.mappedFileSize = mappedFileSize;
	}

	public double getTotalPageIN() {
		return totalPageIN;
	}

	public void setTotalPageIN(double totalPageIN) {
		this.totalPageIN = totalPageIN;
	}

	public double getTotalPageOUT() {
		return totalPageOUT;
	}

	public void setTotalPageOUT(double totalPageOUT) {
		this.totalPageOUT = totalPageOUT;
	}

	public double getTotalPageFault() {
		return totalPageFault;
	}

	public void setTotalPageFault(double totalPageFault) {
		this.totalPageFault = totalPageFault;
	}

	public double getDiskReadSizeInMB() {
		return diskReadSizeInMB;
	}

	public void setDiskReadSizeInMB(double diskReadSizeInMB) {
		this.diskReadSizeInMB = diskReadSizeInMB;
	}

	public double getDiskWriteSizeInMB() {
		return diskWriteSizeInMB;
	}

	public void setDiskWriteSizeInMB(double diskWriteSizeInMB) {
		this.diskWriteSizeInMB = diskWriteSizeInMB;
	}

	public double getDiskReadPerSec() {
		return diskReadPerSec;
	}

	public void setDiskReadPerSec(double diskReadPerSec) {
		this.diskReadPerSec = diskReadPerSec;
	}

	public double getDiskWritePerSec() {
		return diskWritePerSec;
	}

	public void setDiskWritePerSec(double diskWritePerSec) {
		this.diskWritePerSec = diskWritePerSec;
	}

	public double getTotalDataReadFromDiskMB() {
		return totalDataReadFromDiskMB;
	}

	public void setTotalDataReadFromDiskMB(double totalDataReadFromDiskMB) {
		this.totalDataReadFromDiskMB = totalDataReadFromDiskMB;
	}

	public double getTotalDataWriteToDiskMB() {
		return totalDataWriteToDiskMB;
	}

	public void setTotalDataWriteToDiskMB(double totalDataWriteToDiskMB) {
		this.totalDataWriteToDiskMB = totalDataWriteToDiskMB;
	}

	public double getTotalCPUTime() {
		return totalCPUTime;
	}

	public void setTotalCPUTime(double totalCPUTime) {
		this.totalCPUTime = totalCPUTime;
	}

	public long getCurrentTimeStamp() {
		return currentTimeStamp;
	}

	public void setCurrentTimeStamp(long currentTimeStamp) {
		this.currentTimeStamp = currentTimeStamp;
	}

	public double getPrevSystemCpuTime() {
		return prevSystemCpuTime;
	}

	public void setPrevSystemCpuTime(double prevSystemCpuTime) {
		this.prevSystemCpuTime = prevSystemCpuTime;
	}

	public double getPrevUserCpuTime() {
		return prevUserCpuTime;
	}

	public void setPrevUserCpuTime(double prevUserCpuTime) {
		this.prevUserCpuTime = prevUserCpuTime;
	}


	public double getMemoryLimit() {
		return memoryLimit;
	}


	public void setMemoryLimit(double memoryLimit) {
		this.memoryLimit = memoryLimit;
	}
	
	public double getMemUsage() {
		return memUsage;
	}


	public void setMemUsage(double memUsage) {
		this.memUsage = memUsage;
	}

	}
