/**
 * Holds five HTTP session counters filled by the session reader and renders them as labeled text
 * or as a row of numbers. Setter names differ from the fields they write: the timeout and
 * invalidate setters fill invalidateCountByTimeOut and invalidateCount. printResult orders its
 * columns as create, invalidate, timeout, active, live, which differs from the field declaration
 * order.
 */
public class WebsphereLibertySessionModel implements Model {

	private long activeCount = 0;
	private long createCount = 0;
	private long liveCount = 0;
	private long invalidateCountByTimeOut = 0;
	private long invalidateCount = 0;
	/**
	 * Joins the printResult values; it can be replaced through setSeparator, and no getter exists
	 * for it.
	 */
	private String separator=" ";

	@Override
	public String toString() {

		StringBuffer buffer = new StringBuffer();

		buffer.append("createCount = " + createCount + ", invalidateCount = "
				+ invalidateCount + ", invalidateCountByTimeOut = "
				+ invalidateCountByTimeOut + ", activeCount = " + activeCount
				+ ", liveCount = " + liveCount);

		return buffer.toString();

	}

	@Override
	public String printResult() {
		StringBuffer buffer = new StringBuffer();

		// The long counters widen to double for the shared Utils.fmtDouble formatting.
		buffer.append(Utils.fmtDouble(createCount));
		buffer.append(separator);
		buffer.append(Utils.fmtDouble(invalidateCount));
		buffer.append(separator);
		buffer.append(Utils.fmtDouble(invalidateCountByTimeOut));
		buffer.append(separator);
		buffer.append(Utils.fmtDouble(activeCount));
		buffer.append(separator);
		// Five values are joined by four separators, with none after the last.
		buffer.append(Utils.fmtDouble(liveCount));

		return buffer.toString();

	}

	public long getActiveSessionCount() {
		return activeCount;
	}

	public void setActiveSessionCount(long activeCount) {
		this.activeCount = activeCount;
	}

	public long getCreatedSessionCount() {
		return createCount;
	}

	public void setCreatedSessionCount(long createCount) {
		this.createCount = createCount;
	}

	public long getLiveSessionCount() {
		return liveCount;
	}

	public void setLiveSessionCount(long liveCount) {
		this.liveCount = liveCount;
	}

	public long getTimeOutSessions() {
		return invalidateCountByTimeOut;
	}

	public void setTimeOutSessions(long timeOutSessions) {
		this.invalidateCountByTimeOut = timeOutSessions;
	}

	public long getInvalidateSessions() {
		return invalidateCount;
	}

	public void setInvalidateSessions(long invalidateSessions) {
		this.invalidateCount = invalidateSessions;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

}
