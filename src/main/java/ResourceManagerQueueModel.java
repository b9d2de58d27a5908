/**
 * Holds one queue's ten integer counters and renders them either as a space-separated value line
 * through printResult or as a labelled string through toString. Every field starts at 0 and
 * changes only through its plain setter, so a counter that is never assigned shows 0 in both
 * renderings.
 */
public class ResourceManagerQueueModel implements Model {

	private static final String className = "ResourceManagerQueueModel";

	private int ActiveApplications = 0;
	private int AppsCompleted = 0;
	private int AppsFailed = 0;
	private int AppsKilled = 0;
	private int AppsPending = 0;
	private int AppsRunning = 0;
	private int AllocatedMB = 0;
	private int AvailableMB = 0;
	private int PendingMB = 0;
	private int ReservedMB = 0;

	/**
	 * Placed between values in printResult; nothing follows the last value.
	 */
	private String separator = " ";

	/**
	 * The values carry no labels, so a consumer can identify them only by position, in this order:
	 * ActiveApplications, AppsCompleted, AppsFailed, AppsKilled, AppsPending, AppsRunning,
	 * AllocatedMB, AvailableMB, PendingMB, ReservedMB. Reordering the concatenation changes the
	 * meaning of every later column. Each int is formatted through Utils.fmtDouble.
	 */
	@Override
	public String printResult() {
		return (Utils.fmtDouble(this.ActiveApplications) + this.separator + Utils.fmtDouble(this.AppsCompleted) + this.separator
				+ Utils.fmtDouble(this.AppsFailed) + this.separator + Utils.fmtDouble(this.AppsKilled) + this.separator
				+ Utils.fmtDouble(this.AppsPending) + this.separator + Utils.fmtDouble(this.AppsRunning) + this.separator
				+ Utils.fmtDouble(this.AllocatedMB) + this.separator + Utils.fmtDouble(this.AvailableMB) + this.separator
				+ Utils.fmtDouble(this.PendingMB) + this.separator + Utils.fmtDouble(this.ReservedMB));
	}

	/**
	 * Debug form with labels: the first label is preceded by a space and each later one by ' ,'.
	 * For example, ' ActiveApplications = 2 ,AppsCompleted = 7 ,AppsFailed = 0' continues the same
	 * way through ReservedMB.
	 */
	@Override
	public String toString() {
		StringBuilder strToShow = new StringBuilder();

		strToShow.append(" ActiveApplications = " + ActiveApplications);
		strToShow.append(" ,AppsCompleted = " + AppsCompleted);
		strToShow.append(" ,AppsFailed = " + AppsFailed);
		strToShow.append(" ,AppsKilled = " + AppsKilled);
		strToShow.append(" ,AppsPending = " + AppsPending);
		strToShow.append(" ,AppsRunning = " + AppsRunning);
		strToShow.append(" ,AllocatedMB = " + AllocatedMB);
		strToShow.append(" ,AvailableMB = " + AvailableMB);
		strToShow.append(" ,PendingMB = " + PendingMB);
		strToShow.append(" ,ReservedMB = " + ReservedMB);

		return strToShow.toString();
	}

	/**
	 * The getters and setters below read and write a single field each, with no range check and no
	 * effect on other fields.
	 */
	public int getActiveApplications() {
		return ActiveApplications;
	}

	public void setActiveApplications(int activeApplications) {
		this.ActiveApplications = activeApplications;
	}

	public int getAppsCompleted() {
		return AppsCompleted;
	}

	public void setAppsCompleted(int appsCompleted) {
		this.AppsCompleted = appsCompleted;
	}

	public int getAppsFailed() {
		return AppsFailed;
	}

	public void setAppsFailed(int appsFailed) {
		this.AppsFailed = appsFailed;
	}

	public int getAppsKilled() {
		return AppsKilled;
	}

	public void setAppsKilled(int appsKilled) {
		this.AppsKilled = appsKilled;
	}

	public int getAppsPending() {
		return AppsPending;
	}

	public void setAppsPending(int appsPending) {
		this.AppsPending = appsPending;
	}

	public int getAppsRunning() {
		return AppsRunning;
	}

	public void setAppsRunning(int appsRunning) {
		this.AppsRunning = appsRunning;
	}

	public int getAllocatedMB() {
		return AllocatedMB;
	}

	public void setAllocatedMB(int allocatedMB) {
		this.AllocatedMB = allocatedMB;
	}

	public int getAvailableMB() {
		return AvailableMB;
	}

	public void setAvailableMB(int availableMB) {
		this.AvailableMB = availableMB;
	}

	public int getPendingMB() {
		return PendingMB;
	}

	public void setPendingMB(int pendingMB) {
		this.PendingMB = pendingMB;
	}

	public int getReservedMB() {
		return ReservedMB;
	}

	public void setReservedMB(int reservedMB) {
		this.ReservedMB = reservedMB;
	}
}
