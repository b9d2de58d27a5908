/**
 * Holds one row of the haproxy CSV stats page: a FRONTEND, BACKEND or server line of one proxy.
 * bin and bout arrive already divided by 128.
 */
public class HaproxyModel {

	/**
	 * Every numeric field starts at 0, so a column the parser never sets still takes its slot in
	 * the output. This keeps the column count of each layout fixed.
	 */
	private String proxyName = null;
	private String serviceName = null;
	private double req_tot = 0;
	private double lbtot = 0;
	private double stot = 0;
	private double scur = 0;
	private double ereq = 0;
	private double dreq = 0;
	private double dresp = 0;
	private double hrsp_1xx = 0;
	private double hrsp_2xx = 0;
	private double hrsp_3xx = 0;
	private double hrsp_4xx = 0;
	private double hrsp_5xx = 0;
	private double hrsp_others = 0;
	private double bin = 0;
	private double bout = 0;
	private double rtime = 0;
	private double econ = 0;
	private double eresp = 0;
	private double qcur = 0;
	private double qtime = 0;
	private double wredis = 0;
	private double wretr = 0;
	/**
	 * 2 = UP, 1 = DOWN, 3 = any other status.
	 */
	private int serverStatus = 0;
	/**
	 * Column separator shared by both printResult layouts. Nothing in the class changes it.
	 */
	private String separator = " ";

	public void setProxyName(String proxyName) {
		this.proxyName = proxyName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * Takes the numeric code described on the field, not the status text. Nothing here maps or
	 * checks it, so any int is printed as given.
	 */
	public void setServerStatus(int serverStatus) {
		this.serverStatus = serverStatus;
	}

	/**
	 * Each setter from here on stores its value unchanged. Scaling, such as the division already
	 * applied to bin and bout, is the caller's job.
	 */
	public void setReq_tot(double req_tot) {
		this.req_tot = req_tot;
	}

	public void setLbtot(double lbtot) {
		this.lbtot = lbtot;
	}

	public void setStot(double stot) {
		this.stot = stot;
	}

	public void setScur(double scur) {
		this.scur = scur;
	}

	public void setEreq(double ereq) {
		this.ereq = ereq;
	}

	public void setDreq(double dreq) {
		this.dreq = dreq;
	}

	public void setDresp(double dresp) {
		this.dresp = dresp;
	}

	public void setHrsp_1xx(double hrsp_1xx) {
		this.hrsp_1xx = hrsp_1xx;
	}

	public void setHrsp_2xx(double hrsp_2xx) {
		this.hrsp_2xx = hrsp_2xx;
	}

	public void setHrsp_3xx(double hrsp_3xx) {
		this.hrsp_3xx = hrsp_3xx;
	}

	public void setHrsp_4xx(double hrsp_4xx) {
		this.hrsp_4xx = hrsp_4xx;
	}

	public void setHrsp_5xx(double hrsp_5xx) {
		this.hrsp_5xx = hrsp_5xx;
	}

	public void setHrsp_others(double hrsp_others) {
		this.hrsp_others = hrsp_others;
	}

	public void setBin(double bin) {
		this.bin = bin;
	}

	public void setBout(double bout) {
		this.bout = bout;
	}

	public void setRtime(double rtime) {
		this.rtime = rtime;
	}

	public void setEcon(double econ) {
		this.econ = econ;
	}

	public void setEresp(double eresp) {
		this.eresp = eresp;
	}

	public void setQcur(double qcur) {
		this.qcur = qcur;
	}

	public void setQtime(double qtime) {
		this.qtime = qtime;
	}

	public void setWredis(double wredis) {
		this.wredis = wredis;
	}

	public void setWretr(double wretr) {
		this.wretr = wretr;
	}

	/**
	 * FRONTEND layout, no newline: req_tot stot scur ereq dreq dresp hrsp_1xx hrsp_2xx hrsp_3xx
	 * hrsp_4xx hrsp_5xx hrsp_others bin bout.
	 */
	public String printResult() {
		// Gives fourteen values: req_tot, stot, scur, ereq, dreq, dresp, the six hrsp fields, bin
		// and bout. lbtot, serverStatus and the timing, queue and retry fields are not in this
		// layout, so setting them does not change a FRONTEND line.
		return Utils.fmtDouble(req_tot) + separator + Utils.fmtDouble(stot) + separator + Utils.fmtDouble(scur)
				+ separator + Utils.fmtDouble(ereq) + separator + Utils.fmtDouble(dreq) + separator
				+ Utils.fmtDouble(dresp) + separator + Utils.fmtDouble(hrsp_1xx) + separator
				+ Utils.fmtDouble(hrsp_2xx) + separator + Utils.fmtDouble(hrsp_3xx) + separator
				+ Utils.fmtDouble(hrsp_4xx) + separator + Utils.fmtDouble(hrsp_5xx) + separator
				+ Utils.fmtDouble(hrsp_others) + separator + Utils.fmtDouble(bin) + separator + Utils.fmtDouble(bout);
	}

	/**
	 * BACKEND and server layout, no newline: req_tot lbtot stot scur dreq dresp hrsp_1xx..hrsp_others
	 * bin bout serverStatus rtime econ eresp qcur qtime wredis wretr. The caller uses it only for
	 * stats type BACKEND.
	 */
	public String printResult(String statsType) {
		// The statsType argument is never read; passing any argument just selects this overload.
		// Compared with the FRONTEND layout, it swaps ereq for lbtot and appends serverStatus plus
		// seven timing, error, queue and retry fields, for 22 values. serverStatus is widened from
		// int for fmtDouble. For example, a server row with status UP has fmtDouble(2) as the
		// column after bout.
		return Utils.fmtDouble(req_tot) + separator + Utils.fmtDouble(lbtot) + separator + Utils.fmtDouble(stot)
				+ separator + Utils.fmtDouble(scur) + separator + Utils.fmtDouble(dreq) + separator
				+ Utils.fmtDouble(dresp) + separator + Utils.fmtDouble(hrsp_1xx) + separator
				+ Utils.fmtDouble(hrsp_2xx) + separator + Utils.fmtDouble(hrsp_3xx) + separator
				+ Utils.fmtDouble(hrsp_4xx) + separator + Utils.fmtDouble(hrsp_5xx) + separator
				+ Utils.fmtDouble(hrsp_others) + separator + Utils.fmtDouble(bin) + separator + Utils.fmtDouble(bout)
				+ separator + Utils.fmtDouble(serverStatus) + separator + Utils.fmtDouble(rtime) + separator
				+ Utils.fmtDouble(econ) + separator + Utils.fmtDouble(eresp) + separator + Utils.fmtDouble(qcur)
				+ separator + Utils.fmtDouble(qtime) + separator + Utils.fmtDouble(wredis) + separator
				+ Utils.fmtDouble(wretr);
	}
}
