/**
 * One histogram of the metrics JSON. Fields absent from the JSON stay 0.
 */
public class HistogramModel implements GigaSpaceDBModel {

	/**
	 * Protected so a subclass can change how printResult joins the values; each of the ten gaps in
	 * the row uses it.
	 */
	protected String separator = " ";

	/**
	 * The eleven statistics, in the order printResult writes them; each stays 0 until its setter
	 * runs, so a missing statistic prints as a zero column instead of shifting the row.
	 */
	private double count = 0;
	private double max = 0;
	private double mean = 0;
	private double min = 0;
	private double p50 = 0;
	private double p75 = 0;
	private double p95 = 0;
	private double p98 = 0;
	private double p99 = 0;
	private double p999 = 0;
	private double stdDev = 0;

	public void setCount(double count) {
		this.count = count;
	}

	public void setMax(double max) {
		this.max = max;
	}

	public void setMean(double mean) {
		this.mean = mean;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public void setP50(double p50) {
		this.p50 = p50;
	}

	public void setP75(double p75) {
		this.p75 = p75;
	}

	public void setP95(double p95) {
		this.p95 = p95;
	}

	public void setP98(double p98) {
		this.p98 = p98;
	}

	public void setP99(double p99) {
		this.p99 = p99;
	}

	public void setP999(double p999) {
		this.p999 = p999;
	}

	public void setStdDev(double stdDev) {
		this.stdDev = stdDev;
	}

	@Override
	public String toString() {
		// Labelled form for logs; printResult, not this method, builds the output row.
		return "count = " + count + ", max = " + max + ", mean = " + mean + ", min = " + min + ", p50 = " + p50
				+ ", p75 = " + p75 + ", p95 = " + p95 + ", p98 = " + p98 + ", p99 = " + p99 + ", p999 = " + p999
				+ ", stddev = " + stdDev;
	}

	/**
	 * "count max mean min p50 p75 p95 p98 p99 p999 stddev", no trailing separator and no newline
	 * (cm_gigaspace_db_stats adds it).
	 */
	@Override
	public String printResult() {
		// Each value goes through Utils.fmtDouble, and only the last append has no separator, so
		// the row always holds eleven values and ten separators.
		StringBuilder result = new StringBuilder();
		result.append(Utils.fmtDouble(count)).append(separator);
		result.append(Utils.fmtDouble(max)).append(separator);
		result.append(Utils.fmtDouble(mean)).append(separator);
		result.append(Utils.fmtDouble(min)).append(separator);
		result.append(Utils.fmtDouble(p50)).append(separator);
		result.append(Utils.fmtDouble(p75)).append(separator);
		result.append(Utils.fmtDouble(p95)).append(separator);
		result.append(Utils.fmtDouble(p98)).append(separator);
		result.append(Utils.fmtDouble(p99)).append(separator);
		result.append(Utils.fmtDouble(p999)).append(separator);
		result.append(Utils.fmtDouble(stdDev));
		return result.toString();
	}
}
