/**
 * Values of a jboss.web Manager MBean.
 */
public class JbossManagerModel implements Model {

	/**
	 * Every counter starts at zero and keeps that value when the reader finds no matching
	 * attribute on the MBean.
	 */
	private int sessionMaxAliveTime = 0;
	private int duplicates = 0;
	private int maxInActiveInterval = 0;

	private int activeSessions = 0;
	private int sessionCounter = 0;
	private int sessionAverageAliveTime = 0;
	/**
	 * The only long counter; all the others are ints.
	 */
	private long processingTime = 0;
	private int sessionIdLength = 0;

	private int processExpiresFrequency = 0;
	private int maxActive = 0;
	private int maxActiveSessions = 0;
	private int expiredSessions = 0;
	private int rejectedSessions = 0;

	/**
	 * Inserted between the thirteen values by printResult; toString does not use it.
	 */
	private String separator = " ";

	public JbossManagerModel() {
	}

	@Override
	public String toString() {
		// Labelled comma-separated text for logging, built directly from the fields with neither
		// Utils.fmtDouble nor the separator.
		return "sessionMaxAliveTime = " + sessionMaxAliveTime
				+ ", duplicates = " + duplicates + ", maxInActiveInterval = "
				+ maxInActiveInterval + ", activeSessions = " + activeSessions
				+ ", sessionCounter = " + sessionCounter
				+ ", sessionAverageAliveTime = " + sessionAverageAliveTime
				+ ", sessionIdLength = " + sessionIdLength
				+ ", processExpiresFrequency = " + processExpiresFrequency
				+ ", maxActive = " + maxActive + ", maxActiveSessions = "
				+ maxActiveSessions + ", expiredSessions = " + expiredSessions
				+ ", rejectedSessions = " + rejectedSessions;
	}

	@Override
	public String printResult() {
		// Emits the thirteen counters in declaration order, each passed through Utils.fmtDouble
		// and joined by the separator. With the default separator, splitting on single spaces
		// gives thirteen fields with processingTime seventh. Reordering the terms here changes
		// which position each value occupies in the output.
		return Utils.fmtDouble(getSessionMaxAliveTime()) + separator
				+ Utils.fmtDouble(getDuplicates()) + separator
				+ Utils.fmtDouble(getMaxInActiveInterval()) + separator
				+ Utils.fmtDouble(getActiveSessions()) + separator
				+ Utils.fmtDouble(getSessionCounter()) + separator
				+ Utils.fmtDouble(getSessionAverageAliveTime()) + separator
				+ Utils.fmtDouble(getProcessingTime()) + separator
				+ Utils.fmtDouble(getSessionIdLength()) + separator
				+ Utils.fmtDouble(getProcessExpiresFrequency()) + separator
				+ Utils.fmtDouble(getMaxActive()) + separator
				+ Utils.fmtDouble(getMaxActiveSessions()) + separator
				+ Utils.fmtDouble(getExpiredSessions()) + separator
				+ Utils.fmtDouble(getRejectedSessions());
	}

	/**
	 * Getters return the raw stored values; formatting happens only in printResult.
	 */
	public int getSessionMaxAliveTime() {
		return sessionMaxAliveTime;
	}

	public void setSessionMaxAliveTime(int sessionMaxAliveTime) {
		this.sessionMaxAliveTime = sessionMaxAliveTime;
	}

	public int getDuplicates() {
		return duplicates;
	}

	public void setDuplicates(int duplicates) {
		this.duplicates = duplicates;
	}

	public int getMaxInActiveInterval() {
		return maxInActiveInterval;
	}

	/**
	 * The capitalisation MaxInActiveInterval differs from the MBean attribute name
	 * maxInactiveInterval, whose value the reader passes to this setter.
	 */
	public void setMaxInActiveInterval(int maxInActiveInterval) {
		this.maxInActiveInterval = maxInActiveInterval;
	}

	public int getActiveSessions() {
		return activeSessions;
	}

	public void setActiveSessions(int activeSessions) {
		this.activeSessions = activeSessions;
	}

	public int getSessionCounter() {
		return sessionCounter;
	}

	public void setSessionCounter(int sessionCounter) {
		this.sessionCounter = sessionCounter;
	}

	public int getSessionAverageAliveTime() {
		return sessionAverageAliveTime;
	}

	public void setSessionAverageAliveTime(int sessionAverageAliveTime) {
		this.sessionAverageAliveTime = sessionAverageAliveTime;
	}

	public long getProcessingTime() {
		return processingTime;
	}

	public void setProcessingTime(long processingTime) {
		this.processingTime = processingTime;
	}

	public int getSessionIdLength() {
		return sessionIdLength;
	}

	public void setSessionIdLength(int sessionIdLength) {
		this.sessionIdLength = sessionIdLength;
	}

	public int getProcessExpiresFrequency() {
		return processExpiresFrequency;
	}

	public void setProcessExpiresFrequency(int processExpiresFrequency) {
		this.processExpiresFrequency = processExpiresFrequency;
	}

	public int getMaxActive() {
		return maxActive;
	}

	public void setMaxActive(int maxActive) {
		this.maxActive = maxActive;
	}

	public int getMaxActiveSessions() {
		return maxActiveSessions;
	}

	public void setMaxActiveSessions(int maxActiveSessions) {
		this.maxActiveSessions = maxActiveSessions;
	}

	public int getExpiredSessions() {
		return expiredSessions;
	}

	public void setExpiredSessions(int expiredSessions) {
		this.expiredSessions = expiredSessions;
	}

	public int getRejectedSessions() {
		return rejectedSessions;
	}

	public void setRejectedSessions(int rejectedSessions) {
		this.rejectedSessions = rejectedSessions;
	}

	public String getSeparator() {
		return separator;
	}

	/**
	 * Changing it alters how printResult separates values; for example, ',' makes the output
	 * comma-separated.
	 */
	public void setSeparator(String separator) {
		this.separator = separator;
	}
}
