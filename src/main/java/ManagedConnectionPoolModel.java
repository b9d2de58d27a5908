/**
 * Holds connection pool counts, sizes and timeouts as int and long fields, each starting at zero.
 * printResult passes all ten through Utils.fmtDouble and joins them with single spaces into one
 * line. toString gives a labelled form of the same ten raw values. Setters store values as given,
 * without range checks, so nothing here keeps minSize at or below maxSize or keeps counts
 * non-negative.
 */
public class ManagedConnectionPoolModel implements Model {

	
	/**
	 * Every field starts at zero, so a model with no setters called still yields ten columns.
	 */
	private long availableCollectionCount = 0l;
	private int blockingTimeoutMillis = 0;
	private int connectionCount = 0;
	private int connectionCreatedCount = 0;
	private int connectionDestroyedCount = 0;
	private long idleTimeoutMinutes = 0l;
	private long inUseConnectionCount = 0l;
	private long maxConnectionsInUse = 0l;
	private int maxSize = 0;
	private int minSize = 0;

	/**
	 * seprator define the separater for response
	 */
	private String separator = " ";
	@Override
	public String printResult() {
		StringBuilder builder=new StringBuilder();
		// Each int or long is widened to double for Utils.fmtDouble. Column order is
		// availableCollectionCount, blockingTimeoutMillis, connectionCount,
		// connectionCreatedCount, connectionDestroyedCount, idleTimeoutMinutes,
		// inUseConnectionCount, maxConnectionsInUse, maxSize, minSize. Note that
		// maxConnectionsInUse comes before maxSize, although its accessors are declared last.
		builder.append(Utils.fmtDouble(availableCollectionCount)).append(separator).append(Utils.fmtDouble(blockingTimeoutMillis)).append(separator).append(Utils.fmtDouble(connectionCount)).append(separator).append(Utils.fmtDouble(connectionCreatedCount))
		.append(separator).append(Utils.fmtDouble(connectionDestroyedCount)).append(separator).append(Utils.fmtDouble(idleTimeoutMinutes)).append(separator).append(Utils.fmtDouble(inUseConnectionCount)).append(separator)
		.append(Utils.fmtDouble(maxConnectionsInUse)).append(separator).append(Utils.fmtDouble(maxSize)).append(separator).append(Utils.fmtDouble(minSize));
		return builder.toString();
	}
	@Override
	public String toString() {
		// Unlike printResult, this prints raw values, and each label after the first starts with a
		// comma following a space. For example, count 3 then created 5 gives "connectionCount = 3
		// ,connectionCreatedCount = 5".
		return  "availableCollectionCount = " + availableCollectionCount + " " +
				",blockingTimeoutMillis = " + blockingTimeoutMillis + " " + 
				",connectionCount = " + connectionCount + " " +
				",connectionCreatedCount = " + connectionCreatedCount + " " +
				",connectionDestroyedCount = " + connectionDestroyedCount + " " +
				",idleTimeoutMinutes = " + idleTimeoutMinutes + " " +
				",inUseConnectionCount = " + inUseConnectionCount + " " +
				",maxConnectionsInUse = " + maxConnectionsInUse + " " +
				",maxSize = " + maxSize + " " +
				",minSize = " + minSize ;
	}
	public long getAvailableCollectionCount() {
		return availableCollectionCount;
	}
	public void setAvailableCollectionCount(long availableCollectionCount) {
		this.availableCollectionCount = availableCollectionCount;
	}
	public int getBlockingTimeoutMillis() {
		return blockingTimeoutMillis;
	}
	public void setBlockingTimeoutMillis(int blockingTimeoutMillis) {
		this.blockingTimeoutMillis = blockingTimeoutMillis;
	}
	public int getConnectionCount() {
		return connectionCount;
	}
	public void setConnectionCount(int connectionCount) {
		this.connectionCount = connectionCount;
	}
	public int getConnectionCreatedCount() {
		return connectionCreatedCount;
	}
	public void setConnectionCreatedCount(int connectionCreatedCount) {
		this.connectionCreatedCount = connectionCreatedCount;
	}
	public int getConnectionDestroyedCount() {
		return connectionDestroyedCount;
	}
	public void setConnectionDestroyedCount(int connectionDestroyedCount) {
		this.connectionDestroyedCount = connectionDestroyedCount;
	}
	public long getIdleTimeoutMinutes() {
		return idleTimeoutMinutes;
	}
	public void setIdleTimeoutMinutes(long idleTimeoutMinutes) {
		this.idleTimeoutMinutes = idleTimeoutMinutes;
	}
	
	public long getInUseConnectionCount() {
		return inUseConnectionCount;
	}
	public void setInUseConnectionCount(long inUseConnectionCount) {
		this.inUseConnectionCount = inUseConnectionCount;
	}
	public int getMaxSize() {
		return maxSize;
	}
	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}
	public int getMinSize() {
		return minSize;
	}
	public void setMinSize(int minSize) {
		this.minSize = minSize;
	}
	
	/**
	 * This setter feeds the eighth printResult column, placed between inUseConnectionCount and
	 * maxSize.
	 */
	public void setMaxConnectionsInUse(long maxConnectionsInUse) {
		this.maxConnectionsInUse = maxConnectionsInUse;
	}
	public long getMaxConnectionsInUse() {
		return maxConnectionsInUse;
	}
}
