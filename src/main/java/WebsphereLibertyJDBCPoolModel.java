/**
 * Holds the six connection-pool statistics that one JDBC reader pass fills in. toString renders
 * them as labeled text, and printResult renders them as a row of bare numbers. Every field starts
 * at zero, so a statistic the MBean did not expose prints as zero. The column order of printResult
 * is fixed by its append sequence: create, destroy, managed, wait time, handle, free. Reordering
 * those appends changes what each position means.
 */
public class WebsphereLibertyJDBCPoolModel implements Model {

	private long createCount = 0;
	private long destroyCount = 0;
	private long managedConnectionCount = 0;
	private double waitTime = 0;
	private long connectionHandleCount = 0;
	private long freeConnectionCount = 0;
	/**
	 * Placed between values in printResult; with setSeparator(",") the row reads like
	 * "a,b,c,d,e,f" instead of being space-separated.
	 */
	private String separator=" ";
	
	@Override
	public String toString() {

		StringBuffer buffer = new StringBuffer();

		buffer.append("createCount = " + createCount
				+ ", destroyCount = " + destroyCount
				+ ", managedConnectionCount = " + managedConnectionCount
				+ ", waitTime = " + waitTime
				+ ", connectionHandleCount = " + connectionHandleCount
				+ ", freeConnectionCount = " + freeConnectionCount);

		return buffer.toString();

	}

	@Override
	public String printResult() {

		StringBuffer buffer = new StringBuffer();
		
		// The long counts widen to double here, so all six values go through the same
		// Utils.fmtDouble formatting.
		buffer.append(Utils.fmtDouble(createCount));
		buffer.append(separator);
		buffer.append(Utils.fmtDouble(destroyCount));
		buffer.append(separator);
		buffer.append(Utils.fmtDouble(managedConnectionCount));
		buffer.append(separator);
		buffer.append(Utils.fmtDouble(waitTime));
		buffer.append(separator);
		buffer.append(Utils.fmtDouble(connectionHandleCount));
		buffer.append(separator);
		// No separator follows the last value: six values are joined by five separators.
		buffer.append(Utils.fmtDouble(freeConnectionCount));
		
		return buffer.toString();

	}

	public long getCreateCount() {
		return createCount;
	}

	public void setCreateCount(long createCount) {
		this.createCount = createCount;
	}

	public long getDestroyCount() {
		return destroyCount;
	}

	public void setDestroyCount(long destroyCount) {
		this.destroyCount = destroyCount;
	}

	public long getManagedConnectionCount() {
		return managedConnectionCount;
	}

	public void setManagedConnectionCount(long managedConnectionCount) {
		this.managedConnectionCount = managedConnectionCount;
	}

	public double getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(double waitTime) {
		this.waitTime = waitTime;
	}

	public long getConnectionHandleCount() {
		return connectionHandleCount;
	}

	public void setConnectionHandleCount(long connectionHandleCount) {
		this.connectionHandleCount = connectionHandleCount;
	}

	public long getFreeConnectionCount() {
		return freeConnectionCount;
	}

	public void setFreeConnectionCount(long freeConnectionCount) {
		this.freeConnectionCount = freeConnectionCount;
	}

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

}
