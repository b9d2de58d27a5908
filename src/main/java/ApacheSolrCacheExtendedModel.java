/**
 * Holds the six cache size limits that the data reader parses from a cache description when
 * version is "2", and serves as the base class from which ApacheSolrCacheModel inherits them. The
 * four concurrent fields and the two plain LRU fields are filled by different branches of that
 * parse. For any one cache, one group normally stays at zero.
 */
public class ApacheSolrCacheExtendedModel {

	/**
	 * Protected so that printResult in ApacheSolrCacheModel can read these fields directly. Each
	 * defaults to zero, which is what prints when no description was parsed.
	 */
	protected long concurrentCacheLruMaxSize = 0L;

	protected long concurrentCacheLruMinSize = 0L;

	protected long concurrentCacheLruinitialSize = 0L;

	protected long concurrentCacheLruAcceptableSize = 0L;

	protected long lruCaheMaxSize = 0L;

	protected long lruCacheInitSize = 0L;

	public long getConcurrentCacheLruMaxSize() {
		return concurrentCacheLruMaxSize;
	}

	public void setConcurrentCacheLruMaxSize(long concurrentCacheLruMaxSize) {
		this.concurrentCacheLruMaxSize = concurrentCacheLruMaxSize;
	}

	public long getConcurrentCacheLruMinSize() {
		return concurrentCacheLruMinSize;
	}

	public void setConcurrentCacheLruMinSize(long concurrentCacheLruMinSize) {
		this.concurrentCacheLruMinSize = concurrentCacheLruMinSize;
	}

	public long getConcurrentCacheLruinitialSize() {
		return concurrentCacheLruinitialSize;
	}

	public void setConcurrentCacheLruinitialSize(long concurrentCacheLruinitialSize) {
		this.concurrentCacheLruinitialSize = concurrentCacheLruinitialSize;
	}

	public long getConcurrentCacheLruAcceptableSize() {
		return concurrentCacheLruAcceptableSize;
	}

	public void setConcurrentCacheLruAcceptableSize(long concurrentCacheLruAcceptableSize) {
		this.concurrentCacheLruAcceptableSize = concurrentCacheLruAcceptableSize;
	}

	public long getLruCaheMaxSize() {
		return lruCaheMaxSize;
	}

	public void setLruCaheMaxSize(long lruCaheMaxSize) {
		this.lruCaheMaxSize = lruCaheMaxSize;
	}

	public long getLruCacheInitSize() {
		return lruCacheInitSize;
	}

	public void setLruCacheInitSize(long lruCacheInitSize) {
		this.lruCacheInitSize = lruCacheInitSize;
	}

}
