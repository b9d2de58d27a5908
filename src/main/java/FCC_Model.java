/*
 * Holds fourteen latency, count and size statistics as untyped values and hands each back as a
 * short decimal string. Setters store whatever object they are given, and each getter converts the
 * stored value through its toString into a double and passes it to fmtDouble, so parsing happens
 * on read, not on write. The constructor and clear both put every field back to the boxed integer
 * 0, so an untouched or cleared model reports "0" from every getter.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FCC_Model {
	/**
	 * Typed as Object so a caller may store a Number or numeric text; any value works as long as
	 * its toString parses as a double.
	 */
	public Object max;
	public Object mean;
	public Object min;
	public Object p50;
	public Object p75;
	public Object p95;
	public Object p98;
	public Object p99;
	public Object p999;
	public Object totalCount;
	public Object activeCount;
	public Object exceptions;
	public Object requestSize;
	public Object responseSize;

	public FCC_Model() {
		this.max = 0;
		this.mean = 0;
		this.min = 0;
		this.p50 = 0;
		this.p75 = 0;
		this.p95 = 0;
		this.p98 = 0;
		this.p99 = 0;
		this.p999 = 0;
		this.totalCount = 0;
		this.activeCount = 0;
		this.exceptions = 0;
		this.requestSize = 0;
		this.responseSize = 0;
	}

	/**
	 * A new formatter is built on each call, so no formatter state is shared between calls.
	 * Because the pattern requires no integer digit, 0.5 comes out as ".5", without a leading
	 * zero.
	 */
	public String fmtDouble(double val) {
		// The pattern keeps at most three decimals, drops trailing zeros and adds no grouping. For
		// example, 12.34567 gives "12.346" and 5.0 gives "5". The decimal separator is always
		// a dot.
		DecimalFormat decFormat = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
		return decFormat.format(val);
	}

	public String getP98() {
		// Storing non-numeric text makes Double.valueOf throw NumberFormatException here, and
		// storing null makes toString throw NullPointerException; the setter accepts both without
		// checking. For example, setP98("2.5") later reads back as "2.5".
		return fmtDouble(Double.valueOf(this.p98.toString()).doubleValue());
	}

	public void setP98(Object p98) {
		this.p98 = p98;
	}

	public String getMax() {
		return fmtDouble(Double.valueOf(this.max.toString()).doubleValue());
	}

	public void setMax(Object max) {
		this.max = max;
	}

	public String getMean() {
		return fmtDouble(Double.valueOf(this.mean.toString()).doubleValue());
	}

	public void setMean(Object mean) {
		this.mean = mean;
	}

	public String getMin() {
		return fmtDouble(Double.valueOf(this.min.toString()).doubleValue());
	}

	public void setMin(Object min) {
		this.min = min;
	}

	public String getP50() {
		return fmtDouble(Double.valueOf(this.p50.toString()).doubleValue());
	}

	public void setP50(Object p50) {
		this.p50 = p50;
	}

	public String getP75() {
		return fmtDouble(Double.valueOf(this.p75.toString()).doubleValue());
	}

	public void setP75(Object p75) {
		this.p75 = p75;
	}

	public String getP95() {
		return fmtDouble(Double.valueOf(this.p95.toString()).doubleValue());
	}

	public void setP95(Object p95) {
		this.p95 = p95;
	}

	public String getP99() {
		return fmtDouble(Double.valueOf(this.p99.toString()).doubleValue());
	}

	public void setP99(Object p99) {
		this.p99 = p99;
	}

	public String getP999() {
		return fmtDouble(Double.valueOf(this.p999.toString()).doubleValue());
	}

	public void setP999(Object p999) {
		this.p999 = p999;
	}

	public String getTotalCount() {
		// Counts go through the same double formatting, so 1234567 reads back as "1234567".
		return fmtDouble(Double.valueOf(this.totalCount.toString()).doubleValue());
	}

	public void setTotalCount(Object totalCount) {
		this.totalCount = totalCount;
	}

	public String getActiveCount() {
		return fmtDouble(Double.valueOf(this.activeCount.toString()).doubleValue());
	}

	public void setActiveCount(Object activeCount) {
		this.activeCount = activeCount;
	}

	public String getExceptions() {
		return fmtDouble(Double.valueOf(this.exceptions.toString()).doubleValue());
	}

	public void setExceptions(Object exceptions) {
		this.exceptions = exceptions;
	}

	public String getRequestSize() {
		return fmtDouble(Double.valueOf(this.requestSize.toString()).doubleValue());
	}

	public void setRequestSize(Object requestSize) {
		this.requestSize = requestSize;
	}

	public String getResponseSize() {
		return fmtDouble(Double.valueOf(this.responseSize.toString()).doubleValue());
	}

	public void setResponseSize(Object responseSize) {
		this.responseSize = responseSize;
	}

	/**
	 * Returns the model to the constructor's state; every field must be listed here, or a
	 * forgotten one keeps its last value after a reset.
	 */
	public void clear() {
		this.max = 0;
		this.mean = 0;
		this.min = 0;
		this.p50 = 0;
		this.p75 = 0;
		this.p95 = 0;
		this.p98 = 0;
		this.p99 = 0;
		this.p999 = 0;
		this.totalCount = 0;
		this.activeCount = 0;
		this.exceptions = 0;
		this.requestSize = 0;
		this.responseSize = 0;
	}
}
