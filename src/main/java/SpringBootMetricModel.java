/*
 * Holds one sample of application runtime metrics as doubles: garbage-collection counts and times,
 * memory, threads, classes, uptime, load and HTTP sessions, each set by a caller through plain
 * accessors. printResult, the SpringBootModel method, turns the sample into one space-separated
 * line that ends in a newline. Per-interval GC counts and times are scaled to per-minute rates by
 * getPerMinValue, using the interval given to the constructor, and most other values pass through
 * fmtDouble. No method computes or checks the stored values, so a caller must set each field it
 * wants reported before calling printResult; unset fields print as 0 or 0.0.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SpringBootMetricModel implements SpringBootModel{
	/*
	 * Summary of the GC metrics
	 */
	private double numberOfYoungGc = 0;
	private double numberOfOldGc = 0;
	private double totalNumberOfGc = 0;
	
	/**
	 * printResult writes these raw by double concatenation rather than through fmtDouble, so a
	 * count of 12 appears as "12.0".
	 */
	private double cumulativeNumberOfYoungGc = 0;
	private double cumulativeNumberOfOldGc = 0;
	private double cumulativeNumberOfGc = 0;
	
	/**
	 * printResult also scales these per minute: with interval 10000, a time of 150 becomes
	 * 150*60000/10000 = 900.
	 */
	private double timeTakenByYoungGc = 0;
	private double timeTakenByOldGc = 0;
	private double timeTakenByGc = 0;
	
	/**
	 * printResult formats these with fmtDouble but does not scale them.
	 */
	private double cumulativeTimeTakenByYoungGc = 0;
	private double cumulativeTimeTakenByOldGc = 0;
	private double cumulativeTimeTakenByGc = 0;
	
	/**
	 * In printResult each of these averages fills three consecutive columns, and each group is
	 * followed by the matching raw interval count.
	 */
	private double averageTimePerYoungGc = 0;
	private double averageTimePerOldGc = 0;
	private double averageTimePerGc = 0;
	
	/**
	 * Both are formatted by fmtDouble as given; nothing here bounds them to 0..100.
	 */
	private double averageUsedTimeInPct = 0;
	private double cumulativeUsedTimeInPct = 0;
	
	/**
	 * printResult writes the memory values in heap, non-heap, total order, each as allocated,
	 * used, percent; no code here derives a percent or a total from the others.
	 */
	private double heapAlloctedMemory = 0;
	private double heapUsedMemory = 0;
	private double heapUsedMemoryPct = 0;

	private double nonHeapAlloctedMemory = 0;
	private double nonHeapUsedMemory = 0;
	private double nonHeapUsedMemoryPct = 0;
	private double totalAlloctedMemory = 0;
	private double totalUsedMemory = 0;
	private double totalUsedMemoryPct = 0;
	
	/**
	 * Read and written only through its accessors; neither printResult nor toString includes it.
	 */
	private long cumulativeInterval;
	/**
	 * These gauges stay at the Java default of 0 until set, and printResult writes them through
	 * fmtDouble, so 42 threads print as "42".
	 */
	private double processorsCount;
	private double instanceUptime;
	private double uptime;
	private double systemloadAverage;
	private double threadsPeak;
	private double threadsDaemon;
	private double threadsTotalStarted;
	private double threads;
	private double classes;
	private double classesLoaded;
	private double classesUnloaded;
	private double httpsessionsActive;
	/**
	 * Divisor for getPerMinValue, taken as milliseconds because of the 60000 factor there. The
	 * only constructor always replaces this initial value. A value of 0 makes every per-minute
	 * column "0".
	 */
	private long interval = 10000; // in ms;
	
	/**
	 * Kept only through its accessors; printResult and toString leave it out.
	 */
	private double totalFreeMemory = 0;
	
	/**
	 * Placed between every pair of printResult columns; the last column is followed by '\n'
	 * instead.
	 */
	private String separator = " ";
	
	/**
	 * Stored only through the accessors at the end of the class; printResult and toString do not
	 * emit them.
	 */
	private double oldCollectionCountFromSample = 0;
	private double youngCollectionCountFromSample = 0;
	private double youngCollectionTimeFromSample = 0;
	private double oldCollectionTimeFromSample = 0;
	
	public long getCumulativeInterval() {
		return cumulativeInterval;
	}

	public void setCumulativeInterval(long cumulativeInterval) {
		this.cumulativeInterval = cumulativeInterval;
	}

	/**
	 * As the only constructor, this is where every instance gets its per-minute divisor. The value
	 * is not checked, so 0 or a negative value flows straight into getPerMinValue.
	 */
	public SpringBootMetricModel(long interval) {
		this.interval = interval;
	}

	/**
	 * The accessors from here on only store and return fields; none validates a value or derives
	 * one from another.
	 */
	public double getHeapUsedMemoryPct() {
		return heapUsedMemoryPct;
	}

	public void setHeapUsedMemoryPct(double heapUsedMemoryPct) {
		this.heapUsedMemoryPct = heapUsedMemoryPct;
	}

	public double getHeapAlloctedMemory() {
		return heapAlloctedMemory;
	}

	public void setHeapAlloctedMemory(double heapAlloctedMemory) {
		this.heapAlloctedMemory = heapAlloctedMemory;
	}

	public double getHeapUsedMemory() {
		return heapUsedMemory;
	}

	public void setHeapUsedMemory(double heapUsedMemory) {
		this.heapUsedMemory = heapUsedMemory;
	}

	public double getNonHeapUsedMemoryPct() {
		return nonHeapUsedMemoryPct;
	}

	public void setNonHeapUsedMemoryPct(double nonHeapUsedMemoryPct) {
		this.nonHeapUsedMemoryPct = nonHeapUsedMemoryPct;
	}

	public double getNonHeapAlloctedMemory() {
		return nonHeapAlloctedMemory;
	}

	public void setNonHeapAlloctedMemory(double nonHeapAlloctedMemory) {
		this.nonHeapAlloctedMemory = nonHeapAlloctedMemory;
	}

	public double getNonHeapUsedMemory() {
		return nonHeapUsedMemory;
	}

	public void setNonHeapUsedMemory(double nonHeapUsedMemory) {
		this.nonHeapUsedMemory = nonHeapUsedMemory;
	}

	public double getTotalUsedMemoryPct() {
		return totalUsedMemoryPct;
	}

	public void setTotalUsedMemoryPct(double totalUsedMemoryPct) {
		this.totalUsedMemoryPct = totalUsedMemoryPct;
	}

	public double getTotalAlloctedMemory() {
		return totalAlloctedMemory;
	}

	public void setTotalAlloctedMemory(double totalAlloctedMemory) {
		this.totalAlloctedMemory = totalAlloctedMemory;
	}

	public double getTotalUsedMemory() {
		return totalUsedMemory;
	}

	public void setTotalUsedMemory(double totalUsedMemory) {
		this.totalUsedMemory = totalUsedMemory;
	}

	public double getNumberOfYoungGc() {
		return numberOfYoungGc;
	}

	public void setNumberOfYoungGc(double numberOfYoungGc) {
		this.numberOfYoungGc = numberOfYoungGc;
	}

	public double getNumberOfOldGc() {
		return numberOfOldGc;
	}

	public void setNumberOfOldGc(double numberOfOldGc) {
		this.numberOfOldGc = numberOfOldGc;
	}

	public double getTotalNumberOfGc() {
		return totalNumberOfGc;
	}

	public void setTotalNumberOfGc(double totalNumberOfGc) {
		this.totalNumberOfGc = totalNumberOfGc;
	}

	public double getCumulativeNumberOfYoungGc() {
		return cumulativeNumberOfYoungGc;
	}

	public void setCumulativeNumberOfYoungGc(double cumulativeNumberOfYoungGc) {
		this.cumulativeNumberOfYoungGc = cumulativeNumberOfYoungGc;
	}

	public double getCumulativeNumberOfOldGc() {
		return cumulativeNumberOfOldGc;
	}

	public void setCumulativeNumberOfOldGc(double cumulativeNumberOfOldGc) {
		this.cumulativeNumberOfOldGc = cumulativeNumberOfOldGc;
	}

	public double getCumulativeNumberOfGc() {
		return cumulativeNumberOfGc;
	}

	public void setCumulativeNumberOfGc(double cumulativeNumberOfGc) {
		this.cumulativeNumberOfGc = cumulativeNumberOfGc;
	}

	public double getTimeTakenByYoungGc() {
		return timeTakenByYoungGc;
	}

	public void setTimeTakenByYoungGc(double timeTakenByYoungGc) {
		this.timeTakenByYoungGc = timeTakenByYoungGc;
	}

	public double getTimeTakenByOldGc() {
		return timeTakenByOldGc;
	}

	public void setTimeTakenByOldGc(double timeTakenByOldGc) {
		this.timeTakenByOldGc = timeTakenByOldGc;
	}

	public double getTimeTakenByGc() {
		return timeTakenByGc;
	}

	public void setTimeTakenByGc(double timeTakenByGc) {
		this.timeTakenByGc = timeTakenByGc;
	}

	public double getCumulativeTimeTakenByYoungGc() {
		return cumulativeTimeTakenByYoungGc;
	}

	public void setCumulativeTimeTakenByYoungGc(
			double cumulativeTimeTakenByYoungGc) {
		this.cumulativeTimeTakenByYoungGc = cumulativeTimeTakenByYoungGc;
	}

	public double getCumulativeTimeTakenByOldGc() {
		return cumulativeTimeTakenByOldGc;
	}

	public void setCumulativeTimeTakenByOldGc(double cumulativeTimeTakenByOldGc) {
		this.cumulativeTimeTakenByOldGc = cumulativeTimeTakenByOldGc;
	}

	public double getCumulativeTimeTakenByGc() {
		return cumulativeTimeTakenByGc;
	}

	public void setCumulativeTimeTakenByGc(double cumulativeTimeTakenByGc) {
		this.cumulativeTimeTakenByGc = cumulativeTimeTakenByGc;
	}

	public double getAverageTimePerYoungGc() {
		return averageTimePerYoungGc;
	}

	public void setAverageTimePerYoungGc(double averageTimePerYoungGc) {
		this.averageTimePerYoungGc = averageTimePerYoungGc;
	}

	public double getAverageTimePerOldGc() {
		return averageTimePerOldGc;
	}

	public void setAverageTimePerOldGc(double averageTimePerOldGc) {
		this.averageTimePerOldGc = averageTimePerOldGc;
	}

	public double getAverageTimePerGc() {
		return averageTimePerGc;
	}

	public void setAverageTimePerGc(double averageTimePerGc) {
		this.averageTimePerGc = averageTimePerGc;
	}

	public double getAverageUsedTimeInPct() {
		return averageUsedTimeInPct;
	}

	public void setAverageUsedTimeInPct(double averageUsedTimeInPct) {
		this.averageUsedTimeInPct = averageUsedTimeInPct;
	}

	public double getCumulativeUsedTimeInPct() {
		return cumulativeUsedTimeInPct;
	}

	public void setCumulativeUsedTimeInPct(double cumulativeUsedTimeInPct) {
		this.cumulativeUsedTimeInPct = cumulativeUsedTimeInPct;
	}

	public double getProcessorsCount() {
		return processorsCount;
	}

	public void setProcessorsCount(double processorsCount) {
		this.processorsCount = processorsCount;
	}

	public double getInstanceUptime() {
		return instanceUptime;
	}

	public void setInstanceUptime(double instanceUptime) {
		this.instanceUptime = instanceUptime;
	}

	public double getUptime() {
		return uptime;
	}

	public void setUptime(double uptime) {
		this.uptime = uptime;
	}

	public double getSystemloadAverage() {
		return systemloadAverage;
	}

	public void setSystemloadAverage(double systemloadAverage) {
		this.systemloadAverage = systemloadAverage;
	}

	public double getThreadsPeak() {
		return threadsPeak;
	}

	public void setThreadsPeak(double threadsPeak) {
		this.threadsPeak = threadsPeak;
	}

	public double getThreadsDaemon() {
		return threadsDaemon;
	}

	public void setThreadsDaemon(double threadsDaemon) {
		this.threadsDaemon = threadsDaemon;
	}

	public double getThreadsTotalStarted() {
		return threadsTotalStarted;
	}

	public void setThreadsTotalStarted(double threadsTotalStarted) {
		this.threadsTotalStarted = threadsTotalStarted;
	}

	public double getThreads() {
		return threads;
	}

	public void setThreads(double threads) {
		this.threads = threads;
	}

	public double getClasses() {
		return classes;
	}

	public void setClasses(double classes) {
		this.classes = classes;
	}

	public double getClassesLoaded() {
		return classesLoaded;
	}

	public void setClassesLoaded(double classesLoaded) {
		this.classesLoaded = classesLoaded;
	}

	public double getClassesUnloaded() {
		return classesUnloaded;
	}

	public void setClassesUnloaded(double classesUnloaded) {
		this.classesUnloaded = classesUnloaded;
	}

	public double getHttpsessionsActive() {
		return httpsessionsActive;
	}

	public void setHttpsessionsActive(double httpsessionsActive) {
		this.httpsessionsActive = httpsessionsActive;
	}

	/**
	 * Formats with at most three fraction digits, no grouping and no forced integer digit, using
	 * DecimalFormat's default HALF_EVEN rounding. For example, 12.34567 gives "12.346", 1234.5
	 * gives "1234.5", 3.0 gives "3" and 0.5 gives ".5". The decimal separator is always
	 * a dot. If formatting throws, the catch falls back to the
	 * plain double string, such as "12.34567".
	 */
	public String fmtDouble(double d){
		try{
			// Building a new DecimalFormat on each call means no formatter state is shared between
			// calls or threads.
			DecimalFormat df = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
			return df.format(d);
		} catch (Exception e) {
			return d+"";
		}
	}
	
	/**
	 * Converts an amount measured over interval milliseconds into a per-minute rate, then formats
	 * it with fmtDouble. For example, d=5 with interval 10000 gives 5*60000/10000 = 30, printed as
	 * "30". d=1 with interval 7000 gives 8.5714..., printed as "8.571".
	 */
	public String getPerMinValue(double d){
		double d1 = 0;
		// When interval is 0 the division is skipped and d1 stays 0. This avoids an Infinity or
		// NaN result and yields "0".
		if(interval != 0){
			d1 = (d*60000.0)/interval;
		}
		return fmtDouble(d1);
	}
	
	/**
	 * Debug form that lists most metric fields as raw doubles, unlike printResult, which scales
	 * and formats them. It omits interval, cumulativeInterval, totalFreeMemory and the four sample
	 * fields.
	 */
	@Override
	public String toString() {
		return "SpringBootMetricModel [heapUsedMemoryPct=" + heapUsedMemoryPct
				+ ", heapAlloctedMemory=" + heapAlloctedMemory
				+ ", heapUsedMemory=" + heapUsedMemory + ", nonHeapUsedMemoryPct="
				+ nonHeapUsedMemoryPct + ", nonHeapAlloctedMemory="
				+ nonHeapAlloctedMemory + ", nonHeapUsedMemory="
				+ nonHeapUsedMemory + ", totalUsedMemoryPct="
				+ totalUsedMemoryPct + ", totalAlloctedMemory="
				+ totalAlloctedMemory + ", totalUsedMemory=" + totalUsedMemory
				+ ", numberOfYoungGc=" + numberOfYoungGc + ", numberOfOldGc="
				+ numberOfOldGc + ", totalNumberOfGc=" + totalNumberOfGc
				+ ", cumulativeNumberOfYoungGc=" + cumulativeNumberOfYoungGc
				+ ", cumulativeNumberOfOldGc=" + cumulativeNumberOfOldGc
				+ ", cumulativeNumberOfGc=" + cumulativeNumberOfGc
				+ ", timeTakenByYoungGc=" + timeTakenByYoungGc
				+ ", timeTakenByOldGc=" + timeTakenByOldGc + ", timeTakenByGc="
				+ timeTakenByGc + ", cumulativeTimeTakenByYoungGc="
				+ cumulativeTimeTakenByYoungGc + ", cumulativeTimeTakenByOldGc="
				+ cumulativeTimeTakenByOldGc + ", cumulativeTimeTakenByGc="
				+ cumulativeTimeTakenByGc + ", averageTimePerYoungGc="
				+ averageTimePerYoungGc + ", averageTimePerOldGc="
				+ averageTimePerOldGc + ", averageTimePerGc="
				+ averageTimePerGc + ", averageUsedTimeInPct="
				+ averageUsedTimeInPct + ", cumulativeUsedTimeInPct="
				+ cumulativeUsedTimeInPct + ", processorsCount="
				+ processorsCount + ", instanceUptime=" + instanceUptime
				+ ", uptime=" + uptime + ", systemloadAverage="
				+ systemloadAverage + ", threadsPeak=" + threadsPeak
				+ ", threadsDaemon=" + threadsDaemon + ", threadsTotalStarted="
				+ threadsTotalStarted + ", threads=" + threads + ", classes="
				+ classes + ", classesLoaded=" + classesLoaded
				+ ", classesUnloaded=" + classesUnloaded
				+ ", httpsessionsActive=" + httpsessionsActive + "]";
	}

	/**
	 * Builds the record column by column: three per-minute GC counts, three raw cumulative counts,
	 * three per-minute GC times and three formatted cumulative times. Then, for young, old and all
	 * GC, comes the average three times followed by the raw interval count. The used-time
	 * percents, the memory groups and the remaining gauges follow, ending with '\n'. Column
	 * position is the output format, so moving one term shifts every later column.
	 */
	public String printResult() {
		// With interval 10000 and numberOfYoungGc 2, the first column reads "12", while the raw
		// count after the young averages reads "2.0".
		return 
				getPerMinValue(numberOfYoungGc) + separator + 
				getPerMinValue(numberOfOldGc) + separator + 
				getPerMinValue(totalNumberOfGc) + separator +
				cumulativeNumberOfYoungGc + separator +
				cumulativeNumberOfOldGc + separator +
				cumulativeNumberOfGc + separator +
				getPerMinValue(timeTakenByYoungGc) + separator +
				getPerMinValue(timeTakenByOldGc) + separator +
				getPerMinValue(timeTakenByGc) + separator +
				fmtDouble(cumulativeTimeTakenByYoungGc) + separator +
				fmtDouble(cumulativeTimeTakenByOldGc) + separator +
				fmtDouble(cumulativeTimeTakenByGc) + separator +
				fmtDouble(averageTimePerYoungGc) + separator +
				fmtDouble(averageTimePerYoungGc) + separator +
				fmtDouble(averageTimePerYoungGc) + separator +
				
				numberOfYoungGc + separator +
				
				fmtDouble(averageTimePerOldGc) + separator +
				fmtDouble(averageTimePerOldGc) + separator +
				fmtDouble(averageTimePerOldGc) + separator +
				
				numberOfOldGc + separator +
				
				fmtDouble(averageTimePerGc) + separator +
				fmtDouble(averageTimePerGc) + separator +
				fmtDouble(averageTimePerGc) + separator +
				totalNumberOfGc + separator +

				fmtDouble(averageUsedTimeInPct) + separator +
				fmtDouble(cumulativeUsedTimeInPct) + separator +
				fmtDouble(heapAlloctedMemory) + separator +
				fmtDouble(heapUsedMemory) + separator +
				fmtDouble(heapUsedMemoryPct) + separator +
				fmtDouble(nonHeapAlloctedMemory) + separator +
				fmtDouble(nonHeapUsedMemory) + separator +
				fmtDouble(nonHeapUsedMemoryPct) + separator +
				fmtDouble(totalAlloctedMemory) + separator +
				fmtDouble(totalUsedMemory) + separator +
				fmtDouble(totalUsedMemoryPct) + separator +
				fmtDouble(processorsCount) + separator +
				fmtDouble(instanceUptime) + separator +
				fmtDouble(uptime) + separator +
				fmtDouble(systemloadAverage) + separator +
				fmtDouble(threadsPeak) + separator +
				fmtDouble(threadsDaemon) + separator +
				fmtDouble(threadsTotalStarted) + separator +
				fmtDouble(threads) + separator +
				fmtDouble(classes) + separator +
				fmtDouble(classesLoaded) + separator +
				fmtDouble(classesUnloaded) + separator +
				fmtDouble(httpsessionsActive) + '\n';
	}
	
	public double getTotalFreeMemory() {
		return totalFreeMemory;
	}

	public void setTotalFreeMemory(double totalFreeMemory) {
		this.totalFreeMemory = totalFreeMemory;
	}


	public double getOldCollectionCountFromSample() {
		return oldCollectionCountFromSample;
	}

	public void setOldCollectionCountFromSample(double oldCollectionCountFromSample) {
		this.oldCollectionCountFromSample = oldCollectionCountFromSample;
	}

	public double getYoungCollectionCountFromSample() {
		return youngCollectionCountFromSample;
	}

	public void setYoungCollectionCountFromSample(
			double youngCollectionCountFromSample) {
		this.youngCollectionCountFromSample = youngCollectionCountFromSample;
	}

	public double getYoungCollectionTimeFromSample() {
		return youngCollectionTimeFromSample;
	}

	public void setYoungCollectionTimeFromSample(
			double youngCollectionTimeFromSample) {
		this.youngCollectionTimeFromSample = youngCollectionTimeFromSample;
	}

	public double getOldCollectionTimeFromSample() {
		return oldCollectionTimeFromSample;
	}

	public void setOldCollectionTimeFromSample(double oldCollectionTimeFromSample) {
		this.oldCollectionTimeFromSample = oldCollectionTimeFromSample;
	}
	
	
}
