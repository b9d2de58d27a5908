/**
 * Holds eight integer session counters and a virtual host name for one set of session statistics,
 * read and written through plain getters and setters. Callers fill it with the setters, then call
 * printResult for a space-separated line of the eight counters or toString for a labelled form of
 * them. The virtual host appears in neither output.
 */
public class JBossEAPSessionStatsModel implements Model {

	/**
	 * Every counter starts at 0, so a value that is never set still prints as 0 and the line keeps
	 * all eight columns.
	 */
	private int expiredSessions = 0;
	private int rejectedSessions = 0;
	private int maxActiveSessions = 0;
	private int sessionMaxAliveTime = 0;
	private int sessionCreated = 0;
	private int sessionAvgAliveTime = 0;
	private int activeSessions = 0;
	private int duplicateSessionIds = 0;
	private String virtualHost;

	/**
	 * Used only between columns in printResult, and nothing in the class changes it, so columns
	 * are always split by one space.
	 */
	private String separator = " ";

	@Override
	public String printResult() {
		// Column order is fixed by this concatenation: expired, rejected, max active, max alive
		// time, created, average alive time, active, duplicate IDs, each passed through
		// Utils.fmtDouble. Moving one value shifts the position of every later column.
		return Utils.fmtDouble(expiredSessions) + separator
				+ Utils.fmtDouble(rejectedSessions) + separator
				+ Utils.fmtDouble(maxActiveSessions) + separator
				+ Utils.fmtDouble(sessionMaxAliveTime) + separator
				+ Utils.fmtDouble(sessionCreated) + separator
				+ Utils.fmtDouble(sessionAvgAliveTime) + separator
				+ Utils.fmtDouble(activeSessions) + separator
				+ Utils.fmtDouble(duplicateSessionIds);
	}

	public String toString() {
		return "expiredSessions = " + expiredSessions + " ,rejectedSessions = "
				+ rejectedSessions + " ,maxActiveSessions = "
				+ maxActiveSessions + " ,sessionMaxAliveTime = "
				+ sessionMaxAliveTime + " ,sessionCreated = " + sessionCreated
				+ " ,sessionAvgAliveTime = " + sessionAvgAliveTime
				+ " ,activeSessions = " + activeSessions
				+ " ,duplicateSessionIds = " + duplicateSessionIds;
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

	public int getMaxActiveSessions() {
		return maxActiveSessions;
	}

	public void setMaxActiveSessions(int maxActiveSessions) {
		this.maxActiveSessions = maxActiveSessions;
	}

	public int getSessionMaxAliveTime() {
		return sessionMaxAliveTime;
	}

	public void setSessionMaxAliveTime(int sessionMaxAliveTime) {
		this.sessionMaxAliveTime = sessionMaxAliveTime;
	}

	public int getSessionCreated() {
		return sessionCreated;
	}

	public void setSessionCreated(int sessionCreated) {
		this.sessionCreated = sessionCreated;
	}

	public int getSessionAvgAliveTime() {
		return sessionAvgAliveTime;
	}

	public void setSessionAvgAliveTime(int sessionAvgAliveTime) {
		this.sessionAvgAliveTime = sessionAvgAliveTime;
	}

	public int getActiveSessions() {
		return activeSessions;
	}

	public void setActiveSessions(int activeSessions) {
		this.activeSessions = activeSessions;
	}

	public int getDuplicateSessionIds() {
		return duplicateSessionIds;
	}

	public void setDuplicateSessionIds(int duplicateSessionIds) {
		this.duplicateSessionIds = duplicateSessionIds;
	}

	public String getVirtualHost() {
		return virtualHost;
	}

	public void setVirtualHost(String virtualHost) {
		this.virtualHost = virtualHost;
	}

}
