/**
 * Holds twelve average-active-session figures, one per category named by its field, as text and
 * renders them as one space-separated line for the Model contract. Each figure defaults to "0" and
 * is stored exactly as passed to its setter. printResult() emits them in field-declaration order,
 * so a consumer reads each category by column position. toString() lists the same twelve with
 * labels. Nothing is computed from the figures, so no check ties them together; for example they
 * are not required to add up to any total.
 */
public class OracleWaitClassStats implements Model {

	/**
	 * First column of printResult(); a figure left unset prints as "0", not "null".
	 */
	private String avgAdminActiveSession = "0";

	private String avgAppActiveSession = "0";

	private String avgCommitActiveSession = "0";

	private String avgConcurrencyActiveSession = "0";

	private String avgConfigActiveSession = "0";

	private String avgCPUActiveSession = "0";

	private String avgNetworkActiveSession = "0";

	private String avgSchedulerActiveSession = "0";

	private String avgSystemIOActiveSession = "0";

	private String avgUserIOActiveSession = "0";

	/**
	 * Eleventh column, just before avgOtherActiveSession.
	 */
	private String avgCusterActiveSession = "0";

	/**
	 * Final column; printResult() appends nothing after it.
	 */
	private String avgOtherActiveSession = "0";

	/**
	 * Single space between columns; twelve figures yield eleven separators, and with no setter the
	 * separator never changes.
	 */
	private String separator = " ";

	public String getAvgAdminActiveSession() {
		return avgAdminActiveSession;
	}

	/**
	 * Setters keep whatever String they receive, including null, which prints as null in that
	 * column.
	 */
	public void setAvgAdminActiveSession(String avgAdminActiveSession) {
		this.avgAdminActiveSession = avgAdminActiveSession;
	}

	public String getAvgAppActiveSession() {
		return avgAppActiveSession;
	}

	public void setAvgAppActiveSession(String avgAppActiveSession) {
		this.avgAppActiveSession = avgAppActiveSession;
	}

	public String getAvgCommitActiveSession() {
		return avgCommitActiveSession;
	}

	public void setAvgCommitActiveSession(String avgCommitActiveSession) {
		this.avgCommitActiveSession = avgCommitActiveSession;
	}

	public String getAvgConcurrencyActiveSession() {
		return avgConcurrencyActiveSession;
	}

	public void setAvgConcurrencyActiveSession(String avgConcurrencyActiveSession) {
		this.avgConcurrencyActiveSession = avgConcurrencyActiveSession;
	}

	public String getAvgConfigActiveSession() {
		return avgConfigActiveSession;
	}

	public void setAvgConfigActiveSession(String avgConfigActiveSession) {
		this.avgConfigActiveSession = avgConfigActiveSession;
	}

	public String getAvgCPUActiveSession() {
		return avgCPUActiveSession;
	}

	public void setAvgCPUActiveSession(String avgCPUActiveSession) {
		this.avgCPUActiveSession = avgCPUActiveSession;
	}

	public String getAvgNetworkActiveSession() {
		return avgNetworkActiveSession;
	}

	public void setAvgNetworkActiveSession(String avgNetworkActiveSession) {
		this.avgNetworkActiveSession = avgNetworkActiveSession;
	}

	public String getAvgSchedulerActiveSession() {
		return avgSchedulerActiveSession;
	}

	public void setAvgSchedulerActiveSession(String avgSchedulerActiveSession) {
		this.avgSchedulerActiveSession = avgSchedulerActiveSession;
	}

	public String getAvgSystemIOActiveSession() {
		return avgSystemIOActiveSession;
	}

	public void setAvgSystemIOActiveSession(String avgSystemIOActiveSession) {
		this.avgSystemIOActiveSession = avgSystemIOActiveSession;
	}

	public String getAvgUserIOActiveSession() {
		return avgUserIOActiveSession;
	}

	public void setAvgUserIOActiveSession(String avgUserIOActiveSession) {
		this.avgUserIOActiveSession = avgUserIOActiveSession;
	}

	public String getAvgCusterActiveSession() {
		return avgCusterActiveSession;
	}

	public void setAvgCusterActiveSession(String avgCusterActiveSession) {
		this.avgCusterActiveSession = avgCusterActiveSession;
	}

	public String getAvgOtherActiveSession() {
		return avgOtherActiveSession;
	}

	public void setAvgOtherActiveSession(String avgOtherActiveSession) {
		this.avgOtherActiveSession = avgOtherActiveSession;
	}

	/**
	 * Example: avgCPUActiveSession "2.1", avgUserIOActiveSession "0.8" and the others at default
	 * give "0 0 0 0 0 2.1 0 0 0 0.8 0 0".
	 */
	@Override
	public String printResult() {
		StringBuffer buffer = new StringBuffer();
		// The chain follows declaration order exactly; moving one append shifts every later column
		// for any parser of this line.
		buffer.append(this.avgAdminActiveSession).append(this.separator).append(this.avgAppActiveSession)
				.append(this.separator).append(this.avgCommitActiveSession).append(this.separator)
				.append(this.avgConcurrencyActiveSession).append(this.separator).append(this.avgConfigActiveSession)
				.append(this.separator).append(this.avgCPUActiveSession).append(this.separator)
				.append(this.avgNetworkActiveSession).append(this.separator).append(this.avgSchedulerActiveSession)
				.append(this.separator).append(this.avgSystemIOActiveSession).append(this.separator)
				.append(this.avgUserIOActiveSession).append(this.separator).append(this.avgCusterActiveSession)
				.append(this.separator).append(this.avgOtherActiveSession);
		// Each call builds a new buffer from the current fields, so the output reflects every
		// setter called since the last print.
		return buffer.toString();
	}

	@Override
	public String toString() {
		// Leaves out the separator field and labels every figure with its field name.
		return "OracleWaitClassStats [avgAdminActiveSession=" + avgAdminActiveSession + ", avgAppActiveSession="
				+ avgAppActiveSession + ", avgCommitActiveSession=" + avgCommitActiveSession
				+ ", avgConcurrencyActiveSession=" + avgConcurrencyActiveSession + ", avgConfigActiveSession="
				+ avgConfigActiveSession + ", avgCPUActiveSession=" + avgCPUActiveSession + ", avgNetworkActiveSession="
				+ avgNetworkActiveSession + ", avgSchedulerActiveSession=" + avgSchedulerActiveSession
				+ ", avgSystemIOActiveSession=" + avgSystemIOActiveSession + ", avgUserIOActiveSession="
				+ avgUserIOActiveSession + ", avgCusterActiveSession=" + avgCusterActiveSession
				+ ", avgOtherActiveSession=" + avgOtherActiveSession + "]";
	}

}
