/*
 * Accumulates numeric samples given as strings and reports a summary whose shape depends on the
 * data type: an average for sample or rate, the latest value for cumulative, and average, min, max
 * and count for times, with the sum of squares added for timesStd. Every reported figure is scaled
 * by a unit factor fixed from the formula and calculateBy strings. Calls must run in order:
 * initAndSetData supplies the logger and the unit, init zeroes the accumulators, setCurrData adds
 * each sample, and getCurrData reads the result.
 */
import monitor.common.CmonLog;

class GCData implements java.io.Serializable {

	private String dataType;
	private String formula;
	private String calculateBy;
	private double min;
	private double max;
	private double sum;
	private double sumSquare;
	private double count;
	private double last;
	/**
	 * Multiplier applied to every reported figure; it starts at 1.0 and is changed only by
	 * conversionUnit.
	 */
	private double unit;
	private String className;
	private CmonLog cmonLog;

	public GCData() {
		this.dataType = "times";
		this.formula = "NA";
		this.calculateBy = "1";
		this.min = -1.0D;
		this.max = -1.0D;
		this.sum = -1.0D;
		this.sumSquare = -1.0D;
		this.count = -1.0D;
		this.last = -1.0D;
		this.unit = 1.0D;
		this.className = "GCData";
	}

	/**
	 * Must run before any sample is added, since it supplies the logger that setCurrData and
	 * getCurrData use; the constructor leaves cmonLog null.
	 */
	public void initAndSetData(String dataType, String formula, String calculateBy, CmonLog cmonLog) {
		this.dataType = dataType;
		this.cmonLog = cmonLog;
		this.formula = formula;
		this.calculateBy = calculateBy;
		conversionUnit();
	}

	/**
	 * Setting min to MAX_VALUE lets the first sample replace it, and setting max to -MAX_VALUE
	 * does the same for max.
	 */
	public void init() {
		this.min = Double.MAX_VALUE;
		this.max = -Double.MAX_VALUE;
		// Zeroed so the sums and the count start fresh; last also drops to 0, so a cumulative type
		// reports 0 until a new sample arrives.
		this.sum = 0.0D;
		this.sumSquare = 0.0D;
		this.count = 0.0D;
		this.last = 0.0D;
	}

	private void setCount() {
		this.count += 1.0D;
		this.cmonLog.debugLog(this.className, "setCount", "", "", "Method Called");
	}

	public void setCurrData(String curr) {
		this.cmonLog.debugLog(this.className, "setCurrData", "", "", "Method Called");
		// A null or non-numeric string throws here, before last, sum or count change, so a
		// rejected sample leaves the state as it was.
		double curData = Double.parseDouble(curr);
		this.cmonLog.debugLog(this.className, "setCurrData", "", "", "curData in double= " + curData);
		this.last = curData;
		this.cmonLog.debugLog(this.className, "setCurrData", "", "", "" + curData + "is passed to setSum method.");
		// sum and count change for every type, but min, max and sumSquare change only for types
		// other than sample, rate and cumulative, such as times and timesStd.
		setSum(curData);
		if ((!this.dataType.equals("sample")) && (!this.dataType.equals("rate"))
				&& (!this.dataType.equals("cumulative"))) {
			this.cmonLog.debugLog(this.className, "setCurrData", "", "",
					"Data type is not any one among sample or rate or cumulative, SO min. max and sumSquare will be calculated");
			this.cmonLog.debugLog(this.className, "setCurrData", "", "",
					"setMin, setMax, setSumSquare are called.By passing curData =" + curData);
			setMin(curData);
			setMax(curData);
			setSumSquare(curData);
		}
		this.cmonLog.debugLog(this.className, "setCurrData", "", "", "setCount is called.");
		setCount();
	}

	public String getCurrData() {
		this.cmonLog.debugLog(this.className, "getCurrData", "", "", "method is called.");
		if ((this.dataType.equals("sample")) || (this.dataType.equals("rate"))) {
			this.cmonLog.debugLog(this.className, "getCurrData", "", "",
					"dataType found :sample or rate , so returning getSampleAndRateData()value= "
							+ getSampleAndRateData());
			return getSampleAndRateData();
		}
		if (this.dataType.equals("cumulative")) {
			this.cmonLog.debugLog(this.className, "getCurrData", "", "",
					"dataType found :cumulative , so returning getCummulativeData()value= " + getCummulativeData());
			return getCummulativeData();
		}
		if (this.dataType.equals("times")) {
			this.cmonLog.debugLog(this.className, "getCurrData", "", "",
					"dataType found :times, so returning getTimesData()value= " + getTimesData());
			return getTimesData();
		}
		if (this.dataType.equals("timesStd")) {
			this.cmonLog.debugLog(this.className, "getCurrData", "", "",
					"dataType found :timesStd , so returning getTimesStdData()value= " + getTimesStdData());
			return getTimesStdData();
		}
		// An unrecognised dataType yields the string "0" rather than an error.
		this.cmonLog.debugLog(this.className, "getCurrData", "", "", "No above condition match so returning 0.");
		return "0";
	}

	private void setMax(double curData) {
		this.cmonLog.debugLog(this.className, "setMax", "", "", "method is called.");
		if (this.max < curData) {
			this.max = curData;
		}
	}

	private void setMin(double curData) {
		this.cmonLog.debugLog(this.className, "setMin", "", "", "method is called.Calculation Formula= ");
		if (this.min > curData) {
			this.min = curData;
		}
	}

	private void setSum(double curData) {
		this.sum += curData;
		this.cmonLog.debugLog(this.className, "setSum", "", "",
				"method is called.Calculation Formula-> this.sum= this.sum + curData");
	}

	private void setSumSquare(double curData) {
		this.sumSquare += curData * curData;
		this.cmonLog.debugLog(this.className, "setSumSquare", "", "",
				"method is called.Calculation Formula-> this.sumSquare=this.sumSquare + (curData * curData) ");
	}

	private void conversionUnit() {
		this.cmonLog.debugLog(this.className, "conversionUnit", "", "", "method is called.");
		// For example, formula "M" with calculateBy "1000" makes unit 1000, and "D" with "1000"
		// makes it 1.0 / 1000 = 0.001; any other formula leaves unit as it was. Because of
		// Integer.parseInt, "D" needs whole-number text, and "2.5" throws NumberFormatException.
		if (this.formula.equals("M"))
			this.unit = Double.parseDouble(this.calculateBy);
		else if (this.formula.equals("D"))
			this.unit /= Integer.parseInt(this.calculateBy);
	}

	private String getSampleAndRateData() {
		// Samples 2, 4 and 6 with unit 0.001 give 12 / 3 * 0.001 = 0.004; with no samples since
		// init, the result is 0.0 / 0.0, which prints as "NaN".
		double avgData = this.sum / this.count * this.unit;
		this.cmonLog.debugLog(this.className, "getSampleAndRateData", "", "",
				"method is called.Calculation Formula= avgData = (sum / count) * unit .avgData=" + avgData);
		return avgData + "";
	}

	private String getCummulativeData() {
		this.cmonLog.debugLog(this.className, "getCummulativeData", "", "",
				"method is called.Returning after calculating value =" + this.last * this.unit + "" + " "
						+ "Calculation Formula= (last * unit) + \"\"");
		// Only the latest sample counts here; earlier samples in the interval affect nothing but
		// sum and count.
		return this.last * this.unit + "";
	}

	private String getTimesData() {
		this.cmonLog.debugLog(this.className, "getTimesData", "", "",
				"method is called.Calculation Formula-> avg = (sum / count) * unit");

		double tmpAvg = this.sum / this.count * this.unit;

		this.cmonLog.debugLog(this.className, "getTimesData", "", "", "returning avg=" + tmpAvg + "min= "
				+ this.min * this.unit + " max= " + this.max * this.unit + " count" + this.count);

		// Samples 10 and 30 with unit 1 give "20.0 10.0 30.0 2.0"; count is a double, so it prints
		// with a decimal part.
		return tmpAvg + " " + this.min * this.unit + " " + this.max * this.unit + " " + this.count;
	}

	private String getTimesStdData() {
		this.cmonLog.debugLog(this.className, "getTimesStdData", "", "",
				"method is called.Calculation Formula-> avg =((sum / count) * unit)");

		double tmpAvg = this.sum / this.count * this.unit;

		this.cmonLog.debugLog(this.className, "getTimesStdData", "", "",
				"returning avg=" + tmpAvg + "min=" + this.min * this.unit + "max=" + this.max * this.unit + "count="
						+ this.count + "sumsquare=" + this.sumSquare * this.unit * this.unit);

		// sumSquare is multiplied by unit twice because each term is a squared sample; samples 3
		// and 4 with unit 0.001 give 25 * 0.000001, about 2.5E-5.
		return tmpAvg + " " + this.min * this.unit + " " + this.max * this.unit + " " + this.count + " "
				+ this.sumSquare * this.unit * this.unit;
	}
}
