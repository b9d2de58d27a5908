/*
 * Holds CPU figures for a container or a host and renders them as one line of values joined by
 * separator. The metricType given to the constructor picks the layout: "host" yields twelve
 * values, and anything else yields the first four of them in the same order. Fields are filled
 * through setters and stored raw. printResult scales each one, and fmtDouble rounds it.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class KubernetesContainerCPUModel implements KubernetesModel{
	private double userCPUTime; 
	private double systemCPUTime; 
	private double throttledCount; 
	private double throttledTime;
	private double loadAvg1 				=0.0;
	private double loadAverage5 			=0.0;
	private double loadAverage15 			=0.0;
	private double cpuIdleTime 				=0.0;
	private double cpuStolenTime 			=0.0;
	private double cpuUsageTotal			=0.0;
	private double systemUptime				=0.0;
	private double cpuIOwaitTime			=0.0;
	/**
	 * Placed between values in printResult.
	 */
	private String separator 				=" ";
	/**
	 * Must be non-null, because printResult calls equals on it. It is fixed at construction, since
	 * no setter exists.
	 */
	private String metricType;
	
	
	public KubernetesContainerCPUModel(String metricType){
		super();
		this.metricType=metricType;
	}
	
	/**
	 * Formats with at most three fraction digits, no grouping and a period as the decimal point
	 * whatever the default locale. For example, 1234.5678 gives "1234.568" and 2.0 gives "2".
	 * DecimalFormat rounds HALF_EVEN by default.
	 */
	public String fmtDouble(double d) {
	    return new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US)).format(d);
	}
	
	@Override
	public String printResult() {
		// In the host layout, user, system, idle, stolen and iowait times are divided by 100.
		// throttledTime and cpuUsageTotal are divided by 1000*1000*1000, an int product that still
		// fits in an int. systemUptime is divided by 3600, and throttledCount and the three load
		// averages print unscaled. Example: userCPUTime 12345 prints "123.45", and systemUptime
		// 7200 prints "2".
		if(metricType.equals("host")){
			return 	fmtDouble(userCPUTime/100)		+ separator
					+ fmtDouble(systemCPUTime/100)	+ separator
					+ fmtDouble(throttledCount) 		+ separator
					+ fmtDouble(throttledTime/(1000*1000*1000)) + separator
					+ fmtDouble(cpuIdleTime/100)	+ separator 
					+ fmtDouble(cpuStolenTime/100)	+ separator
					+ fmtDouble(cpuUsageTotal/(1000*1000*1000))	+ separator
					+ fmtDouble(loadAvg1) 				+ separator 
					+ fmtDouble(loadAverage5) 			+ separator 
					+ fmtDouble(loadAverage15) 			+ separator
					+ fmtDouble(systemUptime/3600) 		+ separator
					+ fmtDouble(cpuIOwaitTime/100) ;
		}
		
		// Non-host layout: user, system, throttled count and throttled time with the host scaling,
		// so throttledTime 1500000000 prints "1.5".
		return 	fmtDouble(userCPUTime/100) 		+ separator
				+ fmtDouble(systemCPUTime/100)	+ separator
				+ fmtDouble(throttledCount) 		+ separator
				+ fmtDouble(throttledTime/(1000*1000*1000)); 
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
	
	public double getLoadAvg1() {
		return loadAvg1;
	}

	public void setLoadAvg1(double loadAvg1) {
		this.loadAvg1 = loadAvg1;
	}

	public double getLoadAverage5() {
		return loadAverage5;
	}

	public void setLoadAverage5(double loadAverage5) {
		this.loadAverage5 = loadAverage5;
	}

	public double getLoadAverage15() {
		return loadAverage15;
	}

	public void setLoadAverage15(double loadAverage15) {
		this.loadAverage15 = loadAverage15;
	}

	public double getCpuIdleTime() {
		return cpuIdleTime;
	}

	public void setCpuIdleTime(double cpuIdleTime) {
		this.cpuIdleTime = cpuIdleTime;
	}

	public double getCpuStolenTime() {
		return cpuStolenTime;
	}

	public void setCpuStolenTime(double cpuStolenTime) {
		this.cpuStolenTime = cpuStolenTime;
	}

	/**
	 * Lists the first nine counters plus separator and metricType, for debug logging.
	 */
	@Override
	public String toString() {
		return "KubernetesContainerCPUModel [userCPUTime=" + userCPUTime + ", systemCPUTime=" + systemCPUTime
				+ ", throttledCount=" + throttledCount + ", throttledTime=" + throttledTime + ", loadAvg1=" + loadAvg1
				+ ", loadAverage5=" + loadAverage5 + ", loadAverage15=" + loadAverage15 + ", cpuIdleTime=" + cpuIdleTime
				+ ", cpuStolenTime=" + cpuStolenTime + ", separator=" + separator + ", metricType=" + metricType + "]";
	}

	/**
	 * Returns cpuUsageTotal raw; the host layout prints it divided by 1000*1000*1000.
	 */
	public double getCpuUsageTotalTotal() {
		return cpuUsageTotal;
	}

	public void setCpuUsageTotal(double CpuUsageTotalTime) {
		this.cpuUsageTotal = CpuUsageTotalTime;
	}

	public double getSystemUptime() {
		return systemUptime;
	}

	public void setSystemUptime(double systemUptime) {
		this.systemUptime = systemUptime;
	}

	public double getCpuIOwaitTime() {
		return cpuIOwaitTime;
	}

	public void setCpuIOwaitTime(double cpuIOwaitTime) {
		this.cpuIOwaitTime = cpuIOwaitTime;
	}
	
}
