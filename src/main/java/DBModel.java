/**
 * Stores a flat set of database and host statistics as plain fields that start at zero: timings,
 * memory area sizes, CPU counts, load values, CPU time shares, and busy, idle and total times.
 * Each value is filled only through its setter and read back unchanged. No field is derived from
 * another, so totalTime is not checked against busyTime plus idleTime and the percentages need not
 * sum to 100. getData writes all twenty-seven values in declaration order as one space-separated
 * line ending in a newline. toString gives a labelled form.
 */
public class DBModel {

	/**
	 * The unit suffixes in these names are not enforced: the setters store whatever number they
	 * are given, with no conversion between minutes and hours.
	 */
	private double elapsedTimeInMins=0.0;
	private double DBTimeInMins=0.0;
	private double upTimeInHrs=0.0;
	private double avgActiveSessions=0.0;
	/**
	 * The sizes from memoryTarget through logBuffer are stored exactly as passed. In getData they
	 * appear in this order between avgActiveSessions and noOfCPUs.
	 */
	private double memoryTarget=0.0;
	private double SGATarget=0.0;
	private double DBCache=0.0;
	private double sharedPool=0.0;
	private double largePool=0.0;
	private double javaPool=0.0;
	private double streamsPool=0.0;
	private double PGATarget=0.0;
	private double logBuffer=0.0;
	/**
	 * The three CPU counts are ints, so getData prints them without a decimal point, for example 8
	 * rather than 8.0, unlike the double fields around them.
	 */
	private int noOfCPUs=0;
	private int noOfCPUCores=0;
	private int noOfCPUSockets=0;
	/**
	 * The load values and percentage shares are independent. Setting busyPct does not change
	 * IDLPct or any other share.
	 */
	private double loadBegin=0.0;
	private double loadEnd=0.0;
	private double busyPct=0.0;
	private double usrPct=0.0;
	private double sysPct=0.0;
	private double WIOPct=0.0;
	private double IDLPct=0.0;
	private double busyTime=0.0;
	private double idleTime=0.0;
	private double totalTime=0.0;
	private double memory=0.0;
	
	public double getElapsedTimeInMins() {
		return elapsedTimeInMins;
	}
	public void setElapsedTimeInMins(double elapsedTimeInMins) {
		this.elapsedTimeInMins = elapsedTimeInMins;
	}
	public double getDBTimeInMins() {
		return DBTimeInMins;
	}
	/**
	 * The parameter differs from the field only in case, which is why no this prefix is needed.
	 * Renaming the parameter to DBTimeInMins would make the line assign the parameter to itself.
	 * setSGATarget, setDBCache, setPGATarget, setWIOPct and setIDLPct follow the same pattern.
	 */
	public void setDBTimeInMins(double dBTimeInMins) {
		DBTimeInMins = dBTimeInMins;
	}
	public double getUpTimeInHrs() {
		return upTimeInHrs;
	}
	public void setUpTimeInHrs(double upTimeInHrs) {
		this.upTimeInHrs = upTimeInHrs;
	}
	public double getAvgActiveSessions() {
		return avgActiveSessions;
	}
	public void setAvgActiveSessions(double avgActiveSessions) {
		this.avgActiveSessions = avgActiveSessions;
	}
	public double getMemoryTarget() {
		return memoryTarget;
	}
	public void setMemoryTarget(double memoryTarget) {
		this.memoryTarget = memoryTarget;
	}
	public double getSGATarget() {
		return SGATarget;
	}
	public void setSGATarget(double sgaTarget) {
		SGATarget = sgaTarget;
	}
	public double getDBCache() {
		return DBCache;
	}
	public void setDBCache(double dbCache) {
		DBCache = dbCache;
	}
	public double getSharedPool() {
		return sharedPool;
	}
	public void setSharedPool(double sharedPool) {
		this.sharedPool = sharedPool;
	}
	public double getLargePool() {
		return largePool;
	}
	public void setLargePool(double largePool) {
		this.largePool = largePool;
	}
	public double getJavaPool() {
		return javaPool;
	}
	public void setJavaPool(double javaPool) {
		this.javaPool = javaPool;
	}
	public double getStreamsPool() {
		return streamsPool;
	}
	public void setStreamsPool(double streamsPool) {
		this.streamsPool = streamsPool;
	}
	public double getPGATarget() {
		return PGATarget;
	}
	public void setPGATarget(double pgaTarget) {
		PGATarget = pgaTarget;
	}
	public double getLogBuffer() {
		return logBuffer;
	}
	public void setLogBuffer(double logBuffer) {
		this.logBuffer = logBuffer;
	}
	public int getNoOfCPUs() {
		return noOfCPUs;
	}
	public void setNoOfCPUs(int noOfCPUs) {
		this.noOfCPUs = noOfCPUs;
	}
	public int getNoOfCPUCores() {
		return noOfCPUCores;
	}
	public void setNoOfCPUCores(int noOfCPUCores) {
		this.noOfCPUCores = noOfCPUCores;
	}
	public int getNoOfCPUSockets() {
		return noOfCPUSockets;
	}
	public void setNoOfCPUSockets(int noOfCPUSockets) {
		this.noOfCPUSockets = noOfCPUSockets;
	}
	public double getLoadBegin() {
		return loadBegin;
	}
	public void setLoadBegin(double loadBegin) {
		this.loadBegin = loadBegin;
	}
	public double getLoadEnd() {
		return loadEnd;
	}
	public void setLoadEnd(double loadEnd) {
		this.loadEnd = loadEnd;
	}
	public double getBusyPct() {
		return busyPct;
	}
	public void setBusyPct(double busyPct) {
		this.busyPct = busyPct;
	}
	public double getUsrPct() {
		return usrPct;
	}
	public void setUsrPct(double usrPct) {
		this.usrPct = usrPct;
	}
	public double getSysPct() {
		return sysPct;
	}
	public void setSysPct(double sysPct) {
		this.sysPct = sysPct;
	}
	public double getWIOPct() {
		return WIOPct;
	}
	public void setWIOPct(double wioPct) {
		WIOPct = wioPct;
	}
	public double getIDLPct() {
		return IDLPct;
	}
	public void setIDLPct(double idlPct) {
		IDLPct = idlPct;
	}
	public double getBusyTime() {
		return busyTime;
	}
	public void setBusyTime(double busyTime) {
		this.busyTime = busyTime;
	}
	public double getIdleTime() {
		return idleTime;
	}
	public void setIdleTime(double idleTime) {
		this.idleTime = idleTime;
	}
	public double getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(double totalTime) {
		this.totalTime = totalTime;
	}
	public double getMemory() {
		return memory;
	}
	public void setMemory(double memory) {
		this.memory = memory;
	}
	/**
	 * The columns follow field declaration order, 27 tokens ending in a newline. With only
	 * elapsedTimeInMins set to 30, the line starts "30.0 0.0 0.0" and the CPU counts appear as "0
	 * 0 0". Adding or moving a field here shifts every later column.
	 */
	public String getData(){
		return(elapsedTimeInMins+" "+DBTimeInMins+" "+upTimeInHrs+" "+avgActiveSessions+" "+ memoryTarget+" "+SGATarget+" "+DBCache+" "+sharedPool+" "+largePool+" "+javaPool+" "+streamsPool+" "+PGATarget+" "+logBuffer+" "+noOfCPUs+" "+noOfCPUCores+" "+noOfCPUSockets+" "+loadBegin+" "+loadEnd+" "+busyPct+" "+usrPct+" "+sysPct+" "+WIOPct+" "+IDLPct+" "+busyTime+" "+idleTime+" "+totalTime+" "+memory+"\n");
	}
	@Override
	public String toString() {
		// Human-readable text for logs, ending without a newline. getData is the form with one
		// token per field.
		return "ElapsedTime= " + elapsedTimeInMins + " , DBTimeInMins= "
				+ DBTimeInMins + ",UpTimeInHrs=" + upTimeInHrs
				+ "Avg Active Sessions= " + avgActiveSessions
				+ " ,Memory Target=" + memoryTarget + " ,SGA Target = "
				+ SGATarget + " ,DBCache=" + DBCache + " ,Shared Pool = "
				+ sharedPool + " ,Large Pool = " + largePool + " ,Jave pool= "
				+ javaPool + " ,Streams pool =" + streamsPool
				+ " ,PGA Target = " + PGATarget + " ,Log Buffer = "
				+ logBuffer + " ,Number of CPU(s) = " + noOfCPUs
				+ " ,Number of CPU Core(s) =" + noOfCPUCores
				+ " ,Number of CPU sockets = " + noOfCPUSockets
				+ " ,Load Begin = " + loadBegin + " ,Load End =" + loadEnd
				+ " ,Busy(%) = " + busyPct + " ,usr(%) = " + usrPct
				+ " ,System(%) = " + sysPct + " ,WIO (%) = " + WIOPct
				+ " ,Idl (%)" + IDLPct + " ,Busy Time = " + busyTime
				+ " ,Idle Time = " + idleTime + " ,Total Time = " + totalTime
				+ " ,Memory = " + memory;
	}
	
	
}
