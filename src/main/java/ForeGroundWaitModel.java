/**
 * Holds eleven figures (userIO, sysIO, others, applic, commit, network, concurcy, config, cluster,
 * DBCPU and DBTime), each paired with a matching Pct field. Every field starts at 0.0 and is
 * written only through its own setter, so nothing here derives a percentage from a figure or keeps
 * a pair consistent. The model is read back either as a labelled line from toString or as a
 * positional, space-separated line from getData.
 */
public class ForeGroundWaitModel {
	private double userIO = 0.0D;
	private double sysIO = 0.0D;
	private double others = 0.0D;
	private double applic = 0.0D;
	private double commit = 0.0D;
	private double network = 0.0D;
	private double concurcy = 0.0D;
	private double config = 0.0D;
	private double cluster = 0.0D;
	private double DBCPU = 0.0D;
	private double DBTime = 0.0D;

	/**
	 * The percentages are independent of the figures above: setting userIO leaves userIOPct
	 * unchanged, so a caller must set both.
	 */
	private double userIOPct = 0.0D;
	private double sysIOPct = 0.0D;
	private double othersPct = 0.0D;
	private double applicPct = 0.0D;
	private double commitPct = 0.0D;
	private double networkPct = 0.0D;
	private double concurcyPct = 0.0D;
	private double configPct = 0.0D;
	private double clusterPct = 0.0D;
	private double DBCPUPct = 0.0D;
	private double DBTimePct = 0.0D;

	/**
	 * The getters and setters only read and write; there is no range check, so negative values or
	 * percentages above 100 are stored as given.
	 */
	public double getUserIO() {
		return this.userIO;
	}

	public void setUserIO(double d) {
		this.userIO = d;
	}

	public double getSysIO() {
		return this.sysIO;
	}

	public void setSysIO(double d) {
		this.sysIO = d;
	}

	public double getOthers() {
		return this.others;
	}

	public void setOthers(double d) {
		this.others = d;
	}

	public double getApplic() {
		return this.applic;
	}

	public void setApplic(double d) {
		this.applic = d;
	}

	public double getCommit() {
		return this.commit;
	}

	public void setCommit(double d) {
		this.commit = d;
	}

	public double getNetwork() {
		return this.network;
	}

	public void setNetwork(double d) {
		this.network = d;
	}

	public double getConcurcy() {
		return this.concurcy;
	}

	public void setConcurcy(double d) {
		this.concurcy = d;
	}

	public double getConfig() {
		return this.config;
	}

	public void setConfig(double d) {
		this.config = d;
	}

	public double getCluster() {
		return this.cluster;
	}

	public void setCluster(double d) {
		this.cluster = d;
	}

	public double getDBCPU() {
		return this.DBCPU;
	}

	public void setDBCPU(double d) {
		this.DBCPU = d;
	}

	public double getDBTime() {
		return this.DBTime;
	}

	public void setDBTime(double d) {
		this.DBTime = d;
	}

	public double getUserIOPct() {
		return this.userIOPct;
	}

	public void setUserIOPct(double d) {
		this.userIOPct = d;
	}

	public double getSysIOPct() {
		return this.sysIOPct;
	}

	public void setSysIOPct(double d) {
		this.sysIOPct = d;
	}

	public double getOthersPct() {
		return this.othersPct;
	}

	public void setOthersPct(double d) {
		this.othersPct = d;
	}

	public double getApplicPct() {
		return this.applicPct;
	}

	public void setApplicPct(double d) {
		this.applicPct = d;
	}

	public double getCommitPct() {
		return this.commitPct;
	}

	public void setCommitPct(double d) {
		this.commitPct = d;
	}

	public double getNetworkPct() {
		return this.networkPct;
	}

	public void setNetworkPct(double d) {
		this.networkPct = d;
	}

	public double getConcurcyPct() {
		return this.concurcyPct;
	}

	public void setConcurcyPct(double d) {
		this.concurcyPct = d;
	}

	public double getConfigPct() {
		return this.configPct;
	}

	public void setConfigPct(double d) {
		this.configPct = d;
	}

	public double getClusterPct() {
		return this.clusterPct;
	}

	public void setClusterPct(double d) {
		this.clusterPct = d;
	}

	public double getDBCPUPct() {
		return this.DBCPUPct;
	}

	public void setDBCPUPct(double d) {
		this.DBCPUPct = d;
	}

	public double getDBTimePct() {
		return this.DBTimePct;
	}

	public void setDBTimePct(double d) {
		this.DBTimePct = d;
	}

	/**
	 * Labels use "(s)" for the figures, except DB CPU and DB Time, which carry no unit, and "(%)"
	 * for the percentages; each label after the first is preceded by a space and a comma. Doubles
	 * print through Double.toString, so 0.0 shows as "0.0" and 12345678.0 as "1.2345678E7".
	 */
	public String toString() {
		return "UserIO(s) = " + this.userIO + " " + ",SysIO(s) = " + this.sysIO + " " + ",Other(s) = "
				+ this.others + " " + ",Applic(s) = " + this.applic + " " + ",Commit(s) = " + this.commit + " "
				+ ",Network(s) = " + this.network + " " + ",Concurcy(s) = " + this.concurcy + " " + ",Config(s) = "
				+ this.config + " " + ",Cluster(s) = " + this.cluster + " " + ",DB CPU = " + this.DBCPU + " "
				+ ",DB Time = " + this.DBTime + " " + ",UserIO(%) = " + this.userIOPct + " " + ",SysIO(%) = " + this.sysIOPct
				+ " " + ",Other(%) = " + this.othersPct + " " + ",Applic(%) = " + this.applicPct + " "
				+ ",Commit(%) = " + this.commitPct + " " + ",Network(%) = " + this.networkPct + " "
				+ ",Concurcy(%) = " + this.concurcyPct + " " + ",Config(%) = " + this.configPct + " "
				+ ",Cluster(%) = " + this.clusterPct + " " + ",DB CPU (%) = " + this.DBCPUPct + " "
				+ ",DB Time (%) = " + this.DBTimePct;
	}

	/**
	 * Emits twenty-two space-separated values in a fixed order, ending in a newline: the eleven
	 * figures first, then the eleven percentages in the same category order. The values carry no
	 * labels, so their meaning rests on position alone, and inserting or reordering a field shifts
	 * every later column.
	 */
	public String getData() {
		return this.userIO + " " + this.sysIO + " " + this.others + " " + this.applic + " " + this.commit + " "
				+ this.network + " " + this.concurcy + " " + this.config + " " + this.cluster + " " + this.DBCPU + " "
				+ this.DBTime + " " + this.userIOPct + " " + this.sysIOPct + " " + this.othersPct + " " + this.applicPct
				+ " " + this.commitPct + " " + this.networkPct + " " + this.concurcyPct + " " + this.configPct + " "
				+ this.clusterPct + " " + this.DBCPUPct + " " + this.DBTimePct + "\n";
	}
}
