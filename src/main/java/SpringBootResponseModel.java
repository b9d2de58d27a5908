/*
 * Holds one vector's HTTP response statistics, split by status class 1xx to 5xx, and renders them
 * as one space-separated output line. A reader fills in the cumulative sample counts and the
 * sample response time. From two successive samples it works out the per-interval counts and the
 * average response time and stores them through the setters. printResult formats only those
 * per-interval values. The interval and the extended-stats flag are fixed at construction and
 * decide how rates are scaled and how many columns are printed.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SpringBootResponseModel implements SpringBootModel {
	private double responseTime = 0;
	private double responsesTotal = 0;
	/**
	 * Per-interval counts for each status class; these, not the sample fields, feed the total, the
	 * rates and the percentages.
	 */
	private double responses1xx = 0;

	private double responses2xx = 0;

	private double responses3xx = 0;

	private double responses4xx = 0;

	private double responses5xx = 0;
	/**
	 * Cumulative counts as read from the sample, kept so that the next sample can be compared
	 * against them.
	 */
	private double responses1xxSample = 0;

	private double responses2xxSample = 0;

	private double responses3xxSample = 0;

	private double responses4xxSample = 0;

	private double responses5xxSample = 0;
	private double responseTimeFromSample = 0;
	/**
	 * Average time per response in the source's units; printResult divides it by 1000 before
	 * formatting.
	 */
	private double avgRespTime = 0;

	@Override
	public String toString() {
		return "SpringBootResponseModel responseTime=" + responseTime + ", responsesTotal=" + responsesTotal
				+ ", responses1xx=" + responses1xx + ", responses2xx=" + responses2xx + ", responses3xx=" + responses3xx
				+ ", responses4xx=" + responses4xx + ", responses5xx=" + responses5xx + "]";
	}

	private String separator = " ";
	/**
	 * Interval length that getPerMinValue divides by; the constructor always replaces this
	 * default.
	 */
	private long interval = 10 * 1000;
	private boolean isExtendedStatsReq=false;

	public SpringBootResponseModel(long interval, boolean isExtendedStatReq) {
		super();
		this.interval = interval;
		this.isExtendedStatsReq = isExtendedStatReq;
	}

	public double get1XXResponsesFromSample() {
		return responses1xxSample;
	}

	public double get2XXResponsesFromSample() {
		return responses2xxSample;
	}

	public double get3XXResponsesFromSample() {
		return responses3xxSample;
	}

	public double get4XXResponsesFromSample() {
		return responses4xxSample;
	}

	public double get5XXResponsesFromSample() {
		return responses5xxSample;
	}

	public void set1XXResponsesFromSample(double responses1xxSample) {
		this.responses1xxSample = responses1xxSample;
	}

	public void set2XXResponsesFromSample(double responses2xxSample) {
		this.responses2xxSample = responses2xxSample;
	}

	public void set3XXResponsesFromSample(double responses3xxSample) {
		this.responses3xxSample = responses3xxSample;
	}

	public void set4XXResponsesFromSample(double responses4xxSample) {
		this.responses4xxSample = responses4xxSample;
	}

	public void set5XXResponsesFromSample(double responses5xxSample) {
		this.responses5xxSample = responses5xxSample;
	}

	/**
	 * Sums the five per-interval class counts; responsesTotal plays no part in this sum.
	 */
	public double getTotalNumberOfResponses() {

		return responses1xx + responses2xx + responses3xx + responses4xx + responses5xx;

	}

	public double getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(double responseTime) {
		this.responseTime = responseTime;

	}

	public double getResponsesTotal() {
		return responsesTotal;
	}

	public void setResponsesTotal(double responsesTotal) {
		this.responsesTotal = responsesTotal;
	}

	public double getResponses1xx() {
		return responses1xx;
	}

	public void setResponses1xx(double responses1xx) {
		this.responses1xx = responses1xx;
	}

	public double getResponses2xx() {
		return responses2xx;
	}

	public void setResponses2xx(double responses2xx) {
		this.responses2xx = responses2xx;
	}

	public double getResponses3xx() {
		return responses3xx;
	}

	public void setResponses3xx(double responses3xx) {
		this.responses3xx = responses3xx;
	}

	public double getResponses4xx() {
		return responses4xx;
	}

	public void setResponses4xx(double responses4xx) {
		this.responses4xx = responses4xx;
	}

	public double getResponses5xx() {
		return responses5xx;
	}

	public void setResponses5xx(double responses5xx) {
		this.responses5xx = responses5xx;
	}

	/**
	 * Share of the total in percent, e.g. 45 of a total of 50 gives 90.0; returns 0 when the total
	 * is zero, so an empty interval never divides by zero.
	 */
	public double responsePercentage(double responses) {
		if (getTotalNumberOfResponses() > 0) {
			return responses / getTotalNumberOfResponses() * 100.0;
		}

		return 0;
	}

	public String fmtDouble(double d) {
		try {
			// At most three fraction digits, with trailing zeros dropped, e.g. 2.5 gives "2.5" and
			// 1.23456 gives "1.235". The decimal separator is always a dot.
			return new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US)).format(d);
		} catch (Exception e) {

		}
		// Falls back to Java's plain rendering of the double if formatting throws.
		return d + "";
	}

	/**
	 * Works out to count * 1000 / interval, e.g. a count of 30 over an interval of 10000 gives 3;
	 * a zero interval yields "0" instead of dividing by zero.
	 */
	public String getPerMinValue(double count) {
		double pmvalue = 0;
		if (interval != 0) {
			pmvalue = (count * 60 * 1000) / interval;
			pmvalue = pmvalue / 60;
		}
		return fmtDouble(pmvalue);

	}

	@Override
	public String printResult() {
		// Extended output appends five percentage columns after the five rate columns. Those
		// percentages are concatenated as raw doubles, so they are not rounded like the other
		// columns. Both forms end with a newline.
		if (isExtendedStatsReq)
			return fmtDouble(avgRespTime / 1000.0) + separator + getPerMinValue(responses1xx) + separator
				+ getPerMinValue(responses2xx) + separator + getPerMinValue(responses3xx) + separator
				+ getPerMinValue(responses4xx) + separator + getPerMinValue(responses5xx) + separator
				+ responsePercentage(responses1xx) + separator + responsePercentage(responses2xx) + separator
				+ responsePercentage(responses3xx) + separator + responsePercentage(responses4xx) + separator
				+ responsePercentage(responses5xx) + "\n";
		else return fmtDouble(avgRespTime / 1000.0) + separator + getPerMinValue(responses1xx) + separator
				+ getPerMinValue(responses2xx) + separator + getPerMinValue(responses3xx) + separator
				+ getPerMinValue(responses4xx) + separator + getPerMinValue(responses5xx) + "\n";
	}

	public double getAvgRespTime() {
		return avgRespTime;
	}

	public void setAvgRespTime(double avgRespTime) {
		this.avgRespTime = avgRespTime;
	}

	public double getResponseTimeFromSample() {
		return responseTimeFromSample;
	}

	public void setResponseTimeFromSample(double responseTimeFromSample) {
		this.responseTimeFromSample = responseTimeFromSample;
	}


}
