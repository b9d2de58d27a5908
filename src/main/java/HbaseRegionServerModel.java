/**
 * Plain data holder for region server metrics: twelve fields set and read through matching getters
 * and setters, with no logic between them. Store file size and the block cache free and size
 * values are held as doubles, and the counts are held as longs. Because it does not implement
 * Model, it has no printResult and so yields no space-separated row. Its only output is toString.
 */
public class HbaseRegionServerModel {
	// NumberOfRegions,NumberOfStores
	private long numberOfRegions;
	private long numberOfStores;
	private double storeFileSize;
	private long numberOfRequest;
	private long numberOfReadRequest;
	private long numberOfWriteRequest;
	/**
	 * Hits and misses are stored separately and no hit ratio is derived here, so a caller that
	 * needs one must compute it from both getters.
	 */
	private long numberOfCacheHits;
	private long numberOfCacheMisses;
	private long blockCacheCount;
	private long blockCacheEvictedCount;
	private double blockCacheFree;
	private double blockCacheSize;
	
	public long getNumberOfRegions() {
		return numberOfRegions;
	}
	public void setNumberOfRegions(long numberOfRegions) {
		this.numberOfRegions = numberOfRegions;
	}
	public long getNumberOfStores() {
		return numberOfStores;
	}
	public void setNumberOfStores(long numberOfStores) {
		this.numberOfStores = numberOfStores;
	}
	public double getStoreFileSize() {
		return storeFileSize;
	}
	public void setStoreFileSize(double storeFileSize) {
		this.storeFileSize = storeFileSize;
	}
	public long getNumberOfRequest() {
		return numberOfRequest;
	}
	public void setNumberOfRequest(long numberOfRequest) {
		this.numberOfRequest = numberOfRequest;
	}
	public long getNumberOfReadRequest() {
		return numberOfReadRequest;
	}
	public void setNumberOfReadRequest(long numberOfReadRequest) {
		this.numberOfReadRequest = numberOfReadRequest;
	}
	public long getNumberOfWriteRequest() {
		return numberOfWriteRequest;
	}
	public void setNumberOfWriteRequest(long numberOfWriteRequest) {
		this.numberOfWriteRequest = numberOfWriteRequest;
	}
	public long getNumberOfCacheHits() {
		return numberOfCacheHits;
	}
	public void setNumberOfCacheHits(long numberOfCacheHits) {
		this.numberOfCacheHits = numberOfCacheHits;
	}
	public long getNumberOfCacheMisses() {
		return numberOfCacheMisses;
	}
	public void setNumberOfCacheMisses(long numberOfCacheMisses) {
		this.numberOfCacheMisses = numberOfCacheMisses;
	}
	public long getBlockCacheCount() {
		return blockCacheCount;
	}
	public void setBlockCacheCount(long blockCacheCount) {
		this.blockCacheCount = blockCacheCount;
	}
	public long getBlockCacheEvictedCount() {
		return blockCacheEvictedCount;
	}
	public void setBlockCacheEvictedCount(long blockCacheEvictedCount) {
		this.blockCacheEvictedCount = blockCacheEvictedCount;
	}
	public double getBlockCacheFree() {
		return blockCacheFree;
	}
	public void setBlockCacheFree(double blockCacheFree) {
		this.blockCacheFree = blockCacheFree;
	}
	public double getBlockCacheSize() {
		return blockCacheSize;
	}
	public void setBlockCacheSize(double blockCacheSize) {
		this.blockCacheSize = blockCacheSize;
	}
	/**
	 * Lists all twelve fields in declaration order inside brackets, using Java's default number
	 * formatting rather than fmtDouble.
	 */
	@Override
	public String toString() {
		return "HbaseRegionServerModel [numberOfRegions=" + numberOfRegions
				+ ", numberOfStores=" + numberOfStores + ", storeFileSize="
				+ storeFileSize + ", numberOfRequest=" + numberOfRequest
				+ ", numberOfReadRequest=" + numberOfReadRequest
				+ ", numberOfWriteRequest=" + numberOfWriteRequest
				+ ", numberOfCacheHits=" + numberOfCacheHits
				+ ", numberOfCacheMisses=" + numberOfCacheMisses
				+ ", blockCacheCount=" + blockCacheCount
				+ ", blockCacheEvictedCount=" + blockCacheEvictedCount
				+ ", blockCacheFree=" + blockCacheFree + ", blockCacheSize="
				+ blockCacheSize + "]";
	}
}
