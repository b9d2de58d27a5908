/*
 * Holds memory figures for a container or a host and renders them as one line of values joined by
 * separator. A null or "host" metricType gives a 29-value line, and any other value gives only its
 * first seven values. Fields are filled through setters and stored as given. printResult scales
 * them, and getTotalMemoryUsed is the only value derived here.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class KubernetesContainerMemoryModel implements KubernetesModel{

	/**
	 * Printed divided by 1024*1024, like resedentSetSize and mappedFileSize, so 5242880 prints
	 * "5".
	 */
	private double cacheMemmorySize ;
	private double resedentSetSize ;
	private double mappedFileSize ;
	/**
	 * The three page counters print unscaled in both layouts.
	 */
	private double totalPageIN;
	private double totalPageOUT;
	private double totalPageFault;
	/**
	 * Joins every value in printResult and also appears in toString. setSeparator changes it for
	 * every later call.
	 */
	private String separator = " ";
	/**
	 * memTotal and memoryFree feed getTotalMemoryUsed, and in the host layout each also prints on
	 * its own, divided by 1024.
	 */
	private double memTotal;
	private double memoryFree;
	private double memoryAvailable;
	private double memoryBuffer;
	private double memoryCached;
	private double memorySwapCached;
	private double memoryActive;
	private double memoryInactive;
	/**
	 * Like most host-only fields, swapTotal and swapFree print divided by 1024.
	 */
	private double swapTotal;
	private double swapFree;
	private double dirtyMem;
	private double writeBackMem;
	private double slabMem;
	private double committedAs;
	private double pageTable;
	/**
	 * The three vmAllocate fields print divided by 1024.
	 */
	private double vmAllocateTotal;
	private double vmAllocateUsed;
	private double vmAllocateChunk;
	/**
	 * hugePageTable and hugePageFree print unscaled, while hugePageSize is divided by 1024.
	 */
	private double hugePageTable;
	private double hugePageFree;
	private double hugePageSize;
	/**
	 * Printed as given and last in the host layout; nothing in this class computes it from
	 * memTotal or memoryFree.
	 */
	private double usedMemPct;
	
	/**
	 * Chooses the printResult layout. Unlike equals on a null reference, a null value here is
	 * accepted and selects the full layout.
	 */
	private String metricType;
	
	
	/**
	 * metricType is fixed here, because no setter exists for it.
	 */
	public KubernetesContainerMemoryModel(String metricType){
		super();
		this.metricType=metricType;
	}
	
	public double getMemTotal() {
		return memTotal;
	}
	public void setMemTotal(double memTotal) {
		this.memTotal = memTotal;
	}
	public double getMemoryFree() {
		return memoryFree;
	}
	public void setMemoryFree(double memoryFree) {
		this.memoryFree = memoryFree;
	}
	public double getMemoryAvailable() {
		return memoryAvailable;
	}
	public void setMemoryAvailable(double memoryAvailable) {
		this.memoryAvailable = memoryAvailable;
	}
	public double getMemoryBuffer() {
		return memoryBuffer;
	}
	public void setMemoryBuffer(double memoryBuffer) {
		this.memoryBuffer = memoryBuffer;
	}
	public double getMemoryCached() {
		return memoryCached;
	}
	public void setMemoryCached(double memoryCached) {
		this.memoryCached = memoryCached;
	}
	public double getMemorySwapCached() {
		return memorySwapCached;
	}
	public void setMemorySwapCached(double memorySwapCached) {
		this.memorySwapCached = memorySwapCached;
	}
	public double getMemoryActive() {
		return memoryActive;
	}
	public void setMemoryActive(double memoryActive) {
		this.memoryActive = memoryActive;
	}
	public double getMemoryInactive() {
		return memoryInactive;
	}
	public void setMemoryInactive(double memoryInactive) {
		this.memoryInactive = memoryInactive;
	}
	public double getSwapTotal() {
		return swapTotal;
	}
	public void setSwapTotal(double swapTotal) {
		this.swapTotal = swapTotal;
	}
	public double getSwapFree() {
		return swapFree;
	}
	public void setSwapFree(double swapFree) {
		this.swapFree = swapFree;
	}
	public double getDirtyMem() {
		return dirtyMem;
	}
	public void setDirtyMem(double dirtyMem) {
		this.dirtyMem = dirtyMem;
	}
	public double getWriteBackMem() {
		return writeBackMem;
	}
	public void setWriteBackMem(double writeBackMem) {
		this.writeBackMem = writeBackMem;
	}
	public double getSlabMem() {
		return slabMem;
	}
	public void setSlabMem(double slabMem) {
		this.slabMem = slabMem;
	}
	public double getCommittedAs() {
		return committedAs;
	}
	public void setCommittedAs(double committedAs) {
		this.committedAs = committedAs;
	}
	public double getPageTable() {
		return pageTable;
	}
	public void setPageTable(double pageTable) {
		this.pageTable = pageTable;
	}
	public double getVmAllocateTotal() {
		return vmAllocateTotal;
	}
	public void setVmAllocateTotal(double vmAllocateTotal) {
		this.vmAllocateTotal = vmAllocateTotal;
	}
	public double getVmAllocateUsed() {
		return vmAllocateUsed;
	}
	public void setVmAllocateUsed(double vmAllocateUsed) {
		this.vmAllocateUsed = vmAllocateUsed;
	}
	public double getVmAllocateChunk() {
		return vmAllocateChunk;
	}
	public void setVmAllocateChunk(double vmAllocateChunk) {
		this.vmAllocateChunk = vmAllocateChunk;
	}
	public double getHugePageTable() {
		return hugePageTable;
	}
	public void setHugePageTable(double hugePageTable) {
		this.hugePageTable = hugePageTable;
	}
	public double getHugePageFree() {
		return hugePageFree;
	}
	public void setHugePageFree(double hugePageFree) {
		this.hugePageFree = hugePageFree;
	}
	public double getHugePageSize() {
		return hugePageSize;
	}
	public void setHugePageSize(double hugePageSize) {
		this.hugePageSize = hugePageSize;
	}
	
	public String getSeparator() {
		return separator;
	}
	/**
	 * Takes effect on the next printResult or toString call; an empty string runs the values
	 * together.
	 */
	public void setSeparator(String separator) {
		this.separator = separator;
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

	/**
	 * Takes the difference in whatever units the two fields were set in, so 16384000 and 4096000
	 * give 12288000. It goes negative if memoryFree was set above memTotal, and it stays 0 if
	 * neither was set.
	 */
	public double getTotalMemoryUsed() {
		return getMemTotal()-getMemoryFree();
	}
	
	
	public double getUsedMemPct() {
		return usedMemPct;
	}
	public void setUsedMemPct(double usedMemPct) {
		this.usedMemPct = usedMemPct;
	}
	
	

	/**
	 * At most three fraction digits, no grouping and a period as the decimal point in any default
	 * locale. For example, 1000/1024 = 0.9765625 gives "0.977", and 5.0 gives "5".
	 */
	public String fmtDouble(double d) {
	    return new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US)).format(d);
	}
	
	@Override
	public String printResult() {
		// Non-host layout: cache, RSS, used memory, mapped file size and the three page counters.
		// Used memory skips fmtDouble and goes through Double.toString, so 12288000/1024 prints
		// "12000.0" rather than "12000".
		if(metricType!=null && !metricType.equals("host")){
			return
					fmtDouble(cacheMemmorySize/(1024*1024)) 	+ separator
					+fmtDouble(resedentSetSize/(1024*1024)) 	+ separator
					+getTotalMemoryUsed()/(1024) 				+ separator
					+fmtDouble(mappedFileSize/(1024*1024))  	+ separator
					+fmtDouble(totalPageIN) 					+ separator
					+fmtDouble(totalPageOUT)					+ separator
					+fmtDouble(totalPageFault);
		}
		// Host layout: the same seven values, then memTotal through vmAllocateChunk each divided
		// by 1024, the three huge-page fields, and usedMemPct last. For example, memTotal 16384000
		// prints "16000". Reordering these terms changes the column order of the output.
		return 
				fmtDouble(cacheMemmorySize/(1024*1024)) 	+ separator
				+fmtDouble(resedentSetSize/(1024*1024)) 	+ separator
				+getTotalMemoryUsed()/(1024) 				+ separator
				+fmtDouble(mappedFileSize/(1024*1024))  	+ separator
				+fmtDouble(totalPageIN) 					+ separator
				+fmtDouble(totalPageOUT)					+ separator
				+fmtDouble(totalPageFault)					+ separator
			 	+fmtDouble(memTotal/1024) + separator
				+fmtDouble(memoryFree/1024) + separator
				+fmtDouble(memoryAvailable/1024) + separator
				+fmtDouble(memoryBuffer/1024) + separator

				+fmtDouble(memoryCached/1024) + separator
				+fmtDouble(memorySwapCached/1024) + separator
				+fmtDouble(memoryActive/1024) + separator
				+fmtDouble(memoryInactive/1024) + separator
				+fmtDouble(swapTotal/1024) + separator
				+fmtDouble(swapFree/1024) + separator

				+fmtDouble(dirtyMem/1024) + separator
				+fmtDouble(writeBackMem/1024) + separator
				+fmtDouble(slabMem/1024) + separator
				+fmtDouble(committedAs/1024)+ separator
				+fmtDouble(pageTable/1024) + separator
				
				+fmtDouble(vmAllocateTotal/1024) 	+ separator
				+fmtDouble(vmAllocateUsed/1024) 	+ separator
				+fmtDouble(vmAllocateChunk/1024) 	+ separator
				+fmtDouble(hugePageTable) 			+ separator
				+fmtDouble(hugePageFree) 			+ separator
				+fmtDouble(hugePageSize/1024) 		+ separator
				
				+fmtDouble(usedMemPct);
	}

	/**
	 * Lists every numeric field and the separator, for debug logging; metricType is not included.
	 */
	@Override
	public String toString() {
		return "KubernetesContainerMemoryModel [cacheMemmorySize=" + cacheMemmorySize + ", resedentSetSize="
				+ resedentSetSize + ", mappedFileSize=" + mappedFileSize + ", totalPageIN=" + totalPageIN
				+ ", totalPageOUT=" + totalPageOUT + ", totalPageFault=" + totalPageFault + ", separator=" + separator
				+ ", memTotal=" + memTotal + ", memoryFree=" + memoryFree + ", memoryAvailable=" + memoryAvailable
				+ ", memoryBuffer=" + memoryBuffer + ", memoryCached=" + memoryCached + ", memorySwapCached="
				+ memorySwapCached + ", memoryActive=" + memoryActive + ", memoryInactive=" + memoryInactive
				+ ", swapTotal=" + swapTotal + ", swapFree=" + swapFree + ", dirtyMem=" + dirtyMem + ", writeBackMem="
				+ writeBackMem + ", slabMem=" + slabMem + ", committedAs=" + committedAs + ", pageTable=" + pageTable
				+ ", vmAllocateTotal=" + vmAllocateTotal + ", vmAllocateUsed=" + vmAllocateUsed + ", vmAllocateChunk="
				+ vmAllocateChunk + ", hugePageTable=" + hugePageTable + ", hugePageFree=" + hugePageFree
				+ ", hugePageSize=" + hugePageSize + ", usedMemPct=" + usedMemPct + "]";
	}

}
