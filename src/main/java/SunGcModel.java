/**
 * Extends the generic GC model with HotSpot area figures: used, allocated and percentage values
 * for eden, survivor, perm gen and metaspace, plus young and tenured gen percentages. None of
 * these are computed here; callers fill them through the setters. The class combines them with the
 * counters, times and heap figures it inherits. printResult turns them into one
 * separator-delimited row, and toString into a name = value dump. The jvmType given to the
 * constructor decides whether the row carries metaspace or perm gen columns.
 */
public class SunGcModel extends GenericGcModel {

	/**
	 * Used amounts per area, stored as the caller gives them. printResult writes eden and survivor
	 * only as allocated size and percentage, so these two used values appear only in toString.
	 */
	private double edenSpaceUsedMemory = 0;
	private double survivorUsedMemory = 0;
	private double permGenUsedMemory = 0;
	private double metaspaceUsedMemory = 0;
	
	/**
	 * Allocated figures per area, set by the caller and printed unchanged through fmtDouble.
	 */
	private double edenSpaceAllocatedMemory = 0;
	private double survivorAllocatedMemory = 0;
	private double permGenAllocatedMemory = 0;
	private double metaspaceAllocatedMemory = 0;
	
	/**
	 * Percentages are stored exactly as supplied. No setter checks a range or derives them from
	 * the used and allocated pairs.
	 */
	private double permGenUsedMemoryPct = 0;
	private double survivorUsedMemoryPct = 0;
	private double edenSpaceUsedMemoryPct = 0;
	private double youngGenUsedMemoryPct = 0;
	/**
	 * Protected rather than private, so subclasses and classes in the same package can read or
	 * write it directly without the setter.
	 */
	protected double tenuredGenUsedMemoryPct = 0;
	private double metaspaceUsedMemoryPct = 0;
	
	/**
	 * Compared case-insensitively against SunHotSpot8 in printResult. It must not be null, since
	 * that comparison is called on this field.
	 */
	private String jvmType;
	
	/**
	 * Only the JVM type is set here; every numeric field of this class starts at zero until its
	 * setter is called.
	 */
	public SunGcModel(String jvmType) {
		this.jvmType=jvmType;
	}
		
	public double getEdenSpaceAllocatedMemory() {
		return edenSpaceAllocatedMemory;
	}

	/**
	 * Printed as column 30 of the printResult row, just before eden's percentage.
	 */
	public void setEdenSpaceAllocatedMemory(double edenSpaceAllocatedMemory) {
		this.edenSpaceAllocatedMemory = edenSpaceAllocatedMemory;
	}

	public double getSurvivorAllocatedMemory() {
		return survivorAllocatedMemory;
	}

	/**
	 * Printed as column 32 of the printResult row, followed by the survivor percentage in column
	 * 33.
	 */
	public void setSurvivorAllocatedMemory(double survivorAllocatedMemory) {
		this.survivorAllocatedMemory = survivorAllocatedMemory;
	}

	public double getPermGenAllocatedMemory() {
		return permGenAllocatedMemory;
	}

	/**
	 * Printed as column 37 only when jvmType is not SunHotSpot8; otherwise metaspace takes that
	 * slot.
	 */
	public void setPermGenAllocatedMemory(double permGenAllocatedMemory) {
		this.permGenAllocatedMemory = permGenAllocatedMemory;
	}

	
	
	public double getPermGenUsedMemoryPct() {
		return permGenUsedMemoryPct;
	}

	/**
	 * Printed as column 39 for every JVM type except SunHotSpot8, which puts
	 * metaspaceUsedMemoryPct there.
	 */
	public void setPermGenUsedMemoryPct(double permGenUsedMemoryPct) {
		this.permGenUsedMemoryPct = permGenUsedMemoryPct;
	}

	public double getSurvivorUsedMemoryPct() {
		return survivorUsedMemoryPct;
	}

	/**
	 * Printed as column 33 of the printResult row.
	 */
	public void setSurvivorUsedMemoryPct(double survivorUsedMemoryPct) {
		this.survivorUsedMemoryPct = survivorUsedMemoryPct;
	}

	public double getEdenSpaceUsedMemoryPct() {
		return edenSpaceUsedMemoryPct;
	}

	/**
	 * Printed as column 31, right after eden's allocated size.
	 */
	public void setEdenSpaceUsedMemoryPct(double edenSpaceUsedMemoryPct) {
		this.edenSpaceUsedMemoryPct = edenSpaceUsedMemoryPct;
	}


	public double getTenuredGenUsedMemoryPct() {
		return tenuredGenUsedMemoryPct;
	}

	/**
	 * Printed as column 36, the last of the three tenured gen columns.
	 */
	public void setTenuredGenUsedMemoryPct(double tenuredGenUsedMemoryPct) {
		this.tenuredGenUsedMemoryPct = tenuredGenUsedMemoryPct;
	}

	public double getYoungGenUsedMemoryPct() {
		return youngGenUsedMemoryPct;
	}

	/**
	 * Printed as column 29, after the young gen allocated and used figures.
	 */
	public void setYoungGenUsedMemoryPct(double youngGenUsedMemoryPct) {
		this.youngGenUsedMemoryPct = youngGenUsedMemoryPct;
	}

	public double getEdenSpaceUsedMemory() {
		return edenSpaceUsedMemory;
	}

	public void setEdenSpaceUsedMemory(double edenSpaceUsedMemory) {
		this.edenSpaceUsedMemory = edenSpaceUsedMemory;
	}

	public double getSurvivorUsedMemory() {
		return survivorUsedMemory;
	}

	public void setSurvivorUsedMemory(double survivorUsedMemory) {
		this.survivorUsedMemory = survivorUsedMemory;
	}

	public double getPermGenUsedMemory() {
		return permGenUsedMemory;
	}

	/**
	 * Printed as column 38 only for JVM types other than SunHotSpot8.
	 */
	public void setPermGenUsedMemory(double permGenUsedMemory) {
		this.permGenUsedMemory = permGenUsedMemory;
	}
	
	public double getMetaspaceUsedMemory() {
		return metaspaceUsedMemory;
	}

	/**
	 * Printed as column 38 only when jvmType is SunHotSpot8.
	 */
	public void setMetaspaceUsedMemory(double metaspaceUsedMemory) {
		this.metaspaceUsedMemory = metaspaceUsedMemory;
	}

	public double getMetaspaceAllocatedMemory() {
		return metaspaceAllocatedMemory;
	}

	/**
	 * Printed as column 37 only when jvmType is SunHotSpot8, in the slot other types use for perm
	 * gen.
	 */
	public void setMetaspaceAllocatedMemory(double metaspaceAllocatedMemory) {
		this.metaspaceAllocatedMemory = metaspaceAllocatedMemory;
	}

	
	public double getMetaspaceUsedMemoryPct() {
		return metaspaceUsedMemoryPct;
	}

	public void setMetaspaceUsedMemoryPct(double metaspaceUsedMemoryPct) {
		this.metaspaceUsedMemoryPct = metaspaceUsedMemoryPct;
	}

	/**
	 * Values are concatenated raw, without fmtDouble or getPerMinValue, so doubles show Java's
	 * default formatting and counts are not scaled per minute. That differs from the printResult
	 * row.
	 */
	@Override
	public String toString() {
		return "numberOfYoungGc = " + numberOfYoungGc + ", numberofOldGc = " + numberOfOldGc + ", numberOfGC = "
				+ totalNumberOfGc + ", cumulativeNumberOfYoungGc = " + cumulativeNumberOfYoungGc
				+ ", cumulativeNumberOfOldGc = " + cumulativeNumberOfOldGc + ", cumulativeNumberOfGc = "
				+ cumulativeNumberOfGc + ", timeTakenByYoungGc = " + timeTakenByYoungGc + ", timeTakenByOldGc = "
				+ timeTakenByOldGc + ", timeTakenByGc = " + timeTakenByGc + ", cumulativeTimeTakenByYoungGc = "
				+ cumulativeTimeTakenByYoungGc + ", averageTimePerYoungGc = " + averageTimePerYoungGc
				+ ", averageTimePerOldGc = " + averageTimePerOldGc + ",averageTimePerGc = " + averageTimePerGc
				+ ", averageUsedTimeInPct =" + averageUsedTimeInPct + ", cumulativeUsedTimeInPct = "
				+ cumulativeUsedTimeInPct + ", cumulativeTimeTakenByOldGc = " + cumulativeTimeTakenByOldGc
				+ ", cumulativeTimeTakenByGc = " + cumulativeTimeTakenByGc + ", freedMemoryByYoungGc = "
				+ freedMemoryByYoungGc + ", freedMemoryByOldGc =" + freedMemoryByOldGc + ", totalFreedMemory = "
				+ totalFreedMemory + ", cumulativeFreedMemoryByYoungGc = " + cumulativeFreedMemoryByYoungGc
				+ ", cumulativeFreedMemoryByOldGc =" + cumulativeFreedMemoryByOldGc
				+ ", cumulativeTotalFreedMemory = " + cumulativeTotalFreedMemory + ", cumulativeAverageFreedMemory = "
				+ cumulativeAverageFreedMemory + ", youngGenUsedMemory = " + youngGenUsedMemory
				+ ", edenSpaceUsedMemory = " + edenSpaceUsedMemory + ", survivorUsedMemory = " + survivorUsedMemory
				+ ", permGenUsedMemory =" + permGenUsedMemory + ", tenuredGenUsedMemory = " + tenuredGenUsedMemory
				+ ",heapUsedMemory = " + heapUsedMemory + ",edenSpaceAllocatedMemory =" + edenSpaceAllocatedMemory
				+ ", survivorAllocatedMemory = " + survivorAllocatedMemory + ",tenuredGenAllocatedMemory = "
				+ tenuredGenAllocatedMemory + ", permGenAllocatedMemory = " + permGenAllocatedMemory
				+ ",heapAlloctedMemory = " + heapAlloctedMemory + ",youngGenAllocatedMemory =" + youngGenAllocatedMemory
				+ ", heapUsedMemoryPct = "+ heapUsedMemoryPct+",permGenUsedMemoryPct = "+ permGenUsedMemoryPct
				+ ", tenuredGenUsedMemoryPct = "+ tenuredGenUsedMemoryPct 
				+ ", survivorUsedMemoryPct = "+ survivorUsedMemoryPct+ ", edenSpaceUsedMemoryPct = "+ edenSpaceUsedMemoryPct
				+", youngGenUsedMemoryPct = "+ youngGenUsedMemoryPct
				+ ", survivorAllocatedMemory = " + survivorAllocatedMemory + ", survivorUsedMemoryPct = "
				+ survivorUsedMemoryPct + ", tenuredGenAllocatedMemory = " + tenuredGenAllocatedMemory
				+ ", tenuredGenUsedMemory = " + tenuredGenUsedMemory + ", permGenAllocatedMemory = "
				+ permGenAllocatedMemory + ", permGenUsedMemory = " + permGenUsedMemory + ", permGenUsedMemoryPct = "
				+ permGenUsedMemoryPct + ", heapAlloctedMemory = " + heapAlloctedMemory 
				+ ", heapUsedMemory = " + heapUsedMemory + ", heapUsedMemoryPct = " + heapUsedMemoryPct
				+ ", metaspaceUsedMemory = " + metaspaceUsedMemory  
				+ ", metaspaceAllocatedMemory = " + metaspaceAllocatedMemory   
				+ ", metaspaceUsedMemoryPct = " + metaspaceUsedMemoryPct;
	}

	/**
	 * Produces one row of 42 separator-delimited values ending in a newline. Both branches emit
	 * the same number of columns in the same order and differ only in columns 37 to 39.
	 */
	@Override
	public String printResult() {
		// SunHotSpot8 in any letter case selects the metaspace columns; every other value falls
		// through to the perm gen branch.
		if(jvmType.equalsIgnoreCase("SunHotSpot8")) {
			// Columns 1-12 are interval counts and times through getPerMinValue, then cumulative
			// counts raw and cumulative times through fmtDouble. Each average time is then written
			// three times in a row, followed by its raw count: young in 13-16, old in 17-20, all
			// in 21-24. Next come the two time percentages, then the young, eden, survivor,
			// tenured, metaspace and heap figures.
			return (getPerMinValue(numberOfYoungGc) + separator + 
					getPerMinValue(numberOfOldGc) + separator + 
					getPerMinValue(totalNumberOfGc) + separator + 
					cumulativeNumberOfYoungGc + separator + 
					cumulativeNumberOfOldGc + separator + 
					cumulativeNumberOfGc + separator + 
					getPerMinValue(timeTakenByYoungGc)+ separator + 
					getPerMinValue(timeTakenByOldGc) + separator + 
					getPerMinValue(timeTakenByGc) + separator + 
					fmtDouble(cumulativeTimeTakenByYoungGc)+ separator+ 
					fmtDouble(cumulativeTimeTakenByOldGc) + separator + 
					fmtDouble(cumulativeTimeTakenByGc) + separator +
					fmtDouble(averageTimePerYoungGc) + separator + 
					fmtDouble(averageTimePerYoungGc) + separator 
					+fmtDouble(averageTimePerYoungGc) + separator + numberOfYoungGc + separator+fmtDouble(averageTimePerOldGc) + separator + 					
					fmtDouble(averageTimePerOldGc) + separator + 
					fmtDouble(averageTimePerOldGc)+ separator + numberOfOldGc + separator + 
					fmtDouble(averageTimePerGc) + separator + 
					fmtDouble(averageTimePerGc) + separator +
					fmtDouble(averageTimePerGc) + separator + totalNumberOfGc + separator +
					fmtDouble(averageUsedTimeInPct) + separator + 
					fmtDouble(cumulativeUsedTimeInPct) + separator + 
					fmtDouble(youngGenAllocatedMemory) + separator + 
					fmtDouble(youngGenUsedMemory) + separator + 
					fmtDouble(youngGenUsedMemoryPct) + separator + 
					fmtDouble(edenSpaceAllocatedMemory) + separator + 
					fmtDouble(edenSpaceUsedMemoryPct) + separator +
					fmtDouble(survivorAllocatedMemory) + separator + 
					fmtDouble(survivorUsedMemoryPct) + separator +
					fmtDouble(tenuredGenAllocatedMemory) + separator +
					fmtDouble(tenuredGenUsedMemory) + separator +
					fmtDouble(tenuredGenUsedMemoryPct) + separator +
					fmtDouble(metaspaceAllocatedMemory) + separator +
					fmtDouble(metaspaceUsedMemory) + separator +
					fmtDouble(metaspaceUsedMemoryPct) + separator +
					fmtDouble(heapAlloctedMemory) + separator +
					fmtDouble(heapUsedMemory) + separator +
					fmtDouble(heapUsedMemoryPct) + '\n');
		}else {
			// Same layout as the branch above, except that columns 37 to 39 carry perm gen
			// allocated, used and percentage instead of metaspace. A reader parsing by column
			// position therefore gets perm gen figures in those slots for non-SunHotSpot8 types.
			return (getPerMinValue(numberOfYoungGc) + separator + 
					getPerMinValue(numberOfOldGc) + separator + 
					getPerMinValue(totalNumberOfGc) + separator + 
					cumulativeNumberOfYoungGc + separator + 
					cumulativeNumberOfOldGc + separator + 
					cumulativeNumberOfGc + separator + 
					getPerMinValue(timeTakenByYoungGc)+ separator + 
					getPerMinValue(timeTakenByOldGc) + separator + 
					getPerMinValue(timeTakenByGc) + separator + 
					fmtDouble(cumulativeTimeTakenByYoungGc)+ separator+ 
					fmtDouble(cumulativeTimeTakenByOldGc) + separator + 
					fmtDouble(cumulativeTimeTakenByGc) + separator +
					fmtDouble(averageTimePerYoungGc) + separator + 
					fmtDouble(averageTimePerYoungGc) + separator 
					+fmtDouble(averageTimePerYoungGc) + separator + numberOfYoungGc + separator+fmtDouble(averageTimePerOldGc) + separator + 					
					fmtDouble(averageTimePerOldGc) + separator + 
					fmtDouble(averageTimePerOldGc)+ separator + numberOfOldGc + separator + 
					fmtDouble(averageTimePerGc) + separator + 
					fmtDouble(averageTimePerGc) + separator +
					fmtDouble(averageTimePerGc) + separator + totalNumberOfGc + separator +
					fmtDouble(averageUsedTimeInPct) + separator + 
					fmtDouble(cumulativeUsedTimeInPct) + separator + 
					fmtDouble(youngGenAllocatedMemory) + separator + 
					fmtDouble(youngGenUsedMemory) + separator + 
					fmtDouble(youngGenUsedMemoryPct) + separator + 
					fmtDouble(edenSpaceAllocatedMemory) + separator + 
					fmtDouble(edenSpaceUsedMemoryPct) + separator +
					fmtDouble(survivorAllocatedMemory) + separator + 
					fmtDouble(survivorUsedMemoryPct) + separator +
					fmtDouble(tenuredGenAllocatedMemory) + separator +
					fmtDouble(tenuredGenUsedMemory) + separator +
					fmtDouble(tenuredGenUsedMemoryPct) + separator +
					fmtDouble(permGenAllocatedMemory) + separator +
					fmtDouble(permGenUsedMemory) + separator +
					fmtDouble(permGenUsedMemoryPct) + separator +					
					fmtDouble(heapAlloctedMemory) + separator +
					fmtDouble(heapUsedMemory) + separator +
					fmtDouble(heapUsedMemoryPct) + '\n');
		}
	}	
}
