/**
 * One timer of the metrics JSON: the histogram columns followed by the four rates.
 */
public class TimersModel extends HistogramModel {

	private double m15_rate = 0;
	private double m1_rate = 0;
	private double m5_rate = 0;
	private double mean_rate = 0;

	public void setM15_rate(double m15_rate) {
		this.m15_rate = m15_rate;
	}

	public void setM1_rate(double m1_rate) {
		this.m1_rate = m1_rate;
	}

	public void setM5_rate(double m5_rate) {
		this.m5_rate = m5_rate;
	}

	public void setMean_rate(double mean_rate) {
		this.mean_rate = mean_rate;
	}

	@Override
	public String toString() {
		return super.toString() + ", m15_rate = " + m15_rate + ", m1_rate = " + m1_rate + ", m5_rate = " + m5_rate
				+ ", mean_rate = " + mean_rate;
	}

	/**
	 * The histogram columns, then "m15_rate m1_rate m5_rate mean_rate"; no newline.
	 */
	@Override
	public String printResult() {
		return super.printResult() + separator + Utils.fmtDouble(m15_rate) + separator + Utils.fmtDouble(m1_rate)
				+ separator + Utils.fmtDouble(m5_rate) + separator + Utils.fmtDouble(mean_rate);
	}
}
