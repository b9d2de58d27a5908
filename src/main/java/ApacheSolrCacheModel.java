/**
 * Holds one cache's counters, ratios and sizes as read by the data reader, and renders them as a
 * single space-separated line. Fields start at zero and are set one at a time through setters, so
 * any value the source did not provide prints as zero. printResult chooses its layout from the
 * version given to the constructor. Version "2" appends the six size fields inherited from
 * ApacheSolrCacheExtendedModel after the twelve common values.
 */
public class ApacheSolrCacheModel extends ApacheSolrCacheExtendedModel implements Model {
	private long lookups = 0;
	private long cacheHits = 0;
	/**
	 * Stored as a double, unlike the counters, because the reader converts this value with
	 * getDoubleValueFromObject.
	 */
	private double cacheHitRatio = 0.0;
	private long cacheInsert = 0;
	private long cacheEvictionRate = 0;
	private long cacheSize = 0;
	private long warmUpTime = 0;
	private long cumulativeLookUps = 0;
	private long cumulativeCacheHits = 0;
	private double cumulativeCacheHitsRatio = 0.0;
	private long cumulativeInsert = 0;
	private long cumulativeCacheEvictionRate = 0;
	/**
	 * Must not be null, because printResult calls equals on it. Only the exact string "2" selects
	 * the longer output.
	 */
	String version;

	/**
	 * Placed between values; nothing precedes the first value or follows the last.
	 */
	private String separator = " ";

	public ApacheSolrCacheModel(String version) {
		this.version = version;
	}

	public long getLookups() {
		return lookups;
	}

	public void setLookups(long lookups) {
		this.lookups = lookups;
	}

	public long getCacheHits() {
		return cacheHits;
	}

	public void setCacheHits(long cacheHits) {
		this.cacheHits = cacheHits;
	}

	public double getCacheHitRatio() {
		return cacheHitRatio;
	}

	public void setCacheHitRatio(double cacheHitRatio) {
		this.cacheHitRatio = cacheHitRatio;
	}

	public long getCacheInsert() {
		return cacheInsert;
	}

	public void setCacheInsert(long cacheInsert) {
		this.cacheInsert = cacheInsert;
	}

	public long getCacheEvictionRate() {
		return cacheEvictionRate;
	}

	public void setCacheEvictionRate(long cacheEvictionRate) {
		this.cacheEvictionRate = cacheEvictionRate;
	}

	public long getCacheSize() {
		return cacheSize;
	}

	public void setCacheSize(long cacheSize) {
		this.cacheSize = cacheSize;
	}

	public long getWarmUpTime() {
		return warmUpTime;
	}

	public void setWarmUpTime(long warmUpTime) {
		this.warmUpTime = warmUpTime;
	}

	public long getCumulativeLookUps() {
		return cumulativeLookUps;
	}

	public void setCumulativeLookUps(long cumulativeLookUps) {
		this.cumulativeLookUps = cumulativeLookUps;
	}

	public long getCumulativeCacheHits() {
		return cumulativeCacheHits;
	}

	public void setCumulativeCacheHits(long cumulativeCacheHits) {
		this.cumulativeCacheHits = cumulativeCacheHits;
	}

	public double getCumulativeCacheHitsRatio() {
		return cumulativeCacheHitsRatio;
	}

	public void setCumulativeCacheHitsRatio(double cumulativeCacheHitsRatio) {
		this.cumulativeCacheHitsRatio = cumulativeCacheHitsRatio;
	}

	public long getCumulativeInsert() {
		return cumulativeInsert;
	}

	public void setCumulativeInsert(long cumulativeInsert) {
		this.cumulativeInsert = cumulativeInsert;
	}

	public long getCumulativeCacheEvictionRate() {
		return cumulativeCacheEvictionRate;
	}

	public void setCumulativeCacheEvictionRate(long cumulativeCacheEvictionRate) {
		this.cumulativeCacheEvictionRate = cumulativeCacheEvictionRate;
	}

	@Override
	public String printResult() {
		// Any version other than "2" gives twelve values in this order: lookups, hits, hit ratio,
		// inserts, evictions, size, warm-up time, then the five cumulative values. Position is the
		// only label, so reordering or inserting a value shifts every later column.
		if (!version.equals("2")) {
			return Utils.fmtDouble(lookups) + separator + Utils.fmtDouble(cacheHits) + separator
					+ Utils.fmtDouble(cacheHitRatio) + separator + Utils.fmtDouble(cacheInsert) + separator
					+ Utils.fmtDouble(cacheEvictionRate) + separator + Utils.fmtDouble(cacheSize) + separator
					+ Utils.fmtDouble(warmUpTime) + separator + Utils.fmtDouble(cumulativeLookUps) + separator
					+ Utils.fmtDouble(cumulativeCacheHits) + separator + Utils.fmtDouble(cumulativeCacheHitsRatio)
					+ separator + Utils.fmtDouble(cumulativeInsert) + separator
					+ Utils.fmtDouble(cumulativeCacheEvictionRate);
		}

		// Version "2" adds six values: plain LRU max and initial size, then concurrent LRU max,
		// initial, minimum and acceptable size. Every line has all eighteen values. For example, a
		// plain LRU cache with max 512 and initial 256 ends with those two values followed by four
		// zeros.
		return Utils.fmtDouble(lookups) + separator + Utils.fmtDouble(cacheHits) + separator
				+ Utils.fmtDouble(cacheHitRatio) + separator + Utils.fmtDouble(cacheInsert) + separator
				+ Utils.fmtDouble(cacheEvictionRate) + separator + Utils.fmtDouble(cacheSize) + separator
				+ Utils.fmtDouble(warmUpTime) + separator + Utils.fmtDouble(cumulativeLookUps) + separator
				+ Utils.fmtDouble(cumulativeCacheHits) + separator + Utils.fmtDouble(cumulativeCacheHitsRatio)
				+ separator + Utils.fmtDouble(cumulativeInsert) + separator
				+ Utils.fmtDouble(cumulativeCacheEvictionRate) + separator + Utils.fmtDouble(lruCaheMaxSize) + separator
				+ Utils.fmtDouble(lruCacheInitSize) + separator + Utils.fmtDouble(concurrentCacheLruMaxSize) + separator
				+ Utils.fmtDouble(concurrentCacheLruinitialSize) + separator
				+ Utils.fmtDouble(concurrentCacheLruMinSize) + separator
				+ Utils.fmtDouble(concurrentCacheLruAcceptableSize);

	}

	@Override
	public String toString() {
		// Lists every field by name, including version. Unlike printResult, it uses Java's default
		// number text and does not depend on the version.
		return "ApacheSolrCacheModel [lookups=" + lookups + ", cacheHits=" + cacheHits + ", cacheHitRatio="
				+ cacheHitRatio + ", cacheInsert=" + cacheInsert + ", cacheEvictionRate=" + cacheEvictionRate
				+ ", cacheSize=" + cacheSize + ", warmUpTime=" + warmUpTime + ", cumulativeLookUps="
				+ cumulativeLookUps + ", cumulativeCacheHits=" + cumulativeCacheHits + ", cumulativeCacheHitsRatio="
				+ cumulativeCacheHitsRatio + ", cumulativeInsert=" + cumulativeInsert + ", cumulativeCacheEvictionRate="
				+ cumulativeCacheEvictionRate + ", version=" + version + ", concurrentCacheLruMaxSize="
				+ concurrentCacheLruMaxSize + ", concurrentCacheLruMinSize=" + concurrentCacheLruMinSize
				+ ", concurrentCacheLruinitialSize=" + concurrentCacheLruinitialSize
				+ ", concurrentCacheLruAcceptableSize=" + concurrentCacheLruAcceptableSize + ", lruCaheMaxSize="
				+ lruCaheMaxSize + ", lruCacheInitSize=" + lruCacheInitSize + "]";
	}

}
