/**
 * Carries the hit count, access count and entry count read from one Tomcat cache MBean and formats
 * them for output.
 */
public class TomcatCacheModel implements Model {

    private long cacheHitCount;
    private long cacheAccessCount;
    private int cacheSize;

    private String separator = " ";

    public long getCacheHitCount() {
        return cacheHitCount;
    }

    public void setCacheHitCount(long cacheHitCount) {
        this.cacheHitCount = cacheHitCount;
    }

    public long getCacheAccessCount() {
        return cacheAccessCount;
    }

    public void setCacheAccessCount(long cacheAccessCount) {
        this.cacheAccessCount = cacheAccessCount;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    @Override
    public String toString() {
        return "TomcatCacheModel [cacheHitCount=" + cacheHitCount + ", cacheAccessCount=" + cacheAccessCount +
               ", cacheSize=" + cacheSize + "]";
    }

    /**
     * Emits hit count, access count and cache size in that order, each passed through
     * Utils.fmtDouble and joined by single spaces.
     */
    @Override
    public String printResult() {
        return Utils.fmtDouble(cacheHitCount) + separator + Utils.fmtDouble(cacheAccessCount) + separator +
               Utils.fmtDouble(cacheSize);
    }
}
