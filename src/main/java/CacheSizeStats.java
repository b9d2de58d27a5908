/**
 * Holds four memory-size figures as strings and joins them into one space-separated line.
 */
public class CacheSizeStats {
	
	private String BufferCache ;
	private String StdBlockSize ;
	private String SharedPoolSize ;
	private String LogBuffer ;
	
	public String getBufferCache() {
		return BufferCache;
	}
	public void setBufferCache(String bufferCache) {
		BufferCache = bufferCache;
	}
	public String getStdBlockSize() {
		return StdBlockSize;
	}
	public void setStdBlockSize(String stdBlockSize) {
		StdBlockSize = stdBlockSize;
	}
	public String getSharedPoolSize() {
		return SharedPoolSize;
	}
	public void setSharedPoolSize(String sharedPoolSize) {
		SharedPoolSize = sharedPoolSize;
	}
	public String getLogBuffer() {
		return LogBuffer;
	}
	public void setLogBuffer(String logBuffer) {
		LogBuffer = logBuffer;
	}
	
	/**
	 * Returns null when BufferCache was never set. Otherwise, any value that
	 * cm_oracle_awr_mon.validateStrAsDouble rejects is overwritten with "0" in the field itself,
	 * so calling this method changes what the getters return afterwards.
	 */
	public String toString() {
		if(BufferCache == null) {
			return null;
		}
		
		if(!cm_oracle_awr_mon.validateStrAsDouble(BufferCache,"BufferCache")) {
			BufferCache = "0";
		}
		
		if(!cm_oracle_awr_mon.validateStrAsDouble(StdBlockSize,"StdBlockSize")) {
			StdBlockSize = "0";
		}
		
		if(!cm_oracle_awr_mon.validateStrAsDouble(SharedPoolSize,"SharedPoolSize")) {
			SharedPoolSize = "0";
		}
		
		if(!cm_oracle_awr_mon.validateStrAsDouble(LogBuffer,"LogBuffer")) {
			LogBuffer = "0";
		}
		
		return BufferCache+" "+StdBlockSize+" "+SharedPoolSize+" "+LogBuffer;
	}
}
