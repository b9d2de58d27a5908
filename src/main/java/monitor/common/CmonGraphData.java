package monitor.common;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * One graph slot of a monitor, accumulated over one interval: initAndSetData once, init() at the
 * start of every interval, setCurrData() per sample, getCurrData() for the interval's figures.
 * <pre>
 * times       "avg min max count" of the samples
 * sample/rate average of the samples
 * cumulative  last sample
 * dataRate    last sample / interval (seconds), i.e. per second
 * logCount    sum of the samples per second (formula PerSec) or per minute (PerMin) over the interval
 * </pre>
 * With no samples every figure is 0. The interval (seconds) is per instance, default 10; a value
 * of 0 or less keeps the previous one.
 */
public class CmonGraphData implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;
	private static final String className = "CmonGraphData";
	public static final double DEFAULT_INTERVAL_SECS = 10.0;

	private String dataType = "times";
	private String formula = "NA";
	private double interval = DEFAULT_INTERVAL_SECS;
	private double min = 0;
	private double max = 0;
	private double sum = 0;
	private long count = 0;
	private double last = 0;

	public CmonGraphData()
	{
	}

	public void initAndSetData(String dataType, String formula, String calculateBy)
	{
		this.dataType = (dataType == null) ? "" : dataType.trim();
		this.formula = (formula == null) ? "NA" : formula.trim();
	}

	/** Interval in seconds. */
	public void setInterval(double interval)
	{
		if (interval > 0)
			this.interval = interval;
	}

	public synchronized void init()
	{
		min = 0;
		max = 0;
		sum = 0;
		count = 0;
		last = 0;
	}

	/** Adds one sample. A value that is not a number is logged and ignored. */
	public synchronized void setCurrData(CmonLog cmonLog, CmonUtils cmonUtils, String value)
	{
		double curr;
		try
		{
			curr = Double.parseDouble(value.trim());
			if (Double.isNaN(curr) || Double.isInfinite(curr))
				throw new NumberFormatException("not a finite number");
		}
		catch (Exception e)
		{
			if (cmonLog != null)
				cmonLog.errorLog(className, "setCurrData", "", "", "Ignoring sample that is not a number. Data type = " + dataType + ", value = " + value);
			return;
		}
		if (count == 0 || curr < min)
			min = curr;
		if (count == 0 || curr > max)
			max = curr;
		sum += curr;
		last = curr;
		count++;
	}

	public synchronized String getCurrData()
	{
		double avg = (count == 0) ? 0 : sum / count;
		if (dataType.equals("times"))
			return fmt(avg) + " " + fmt(min) + " " + fmt(max) + " " + count;
		if (dataType.equals("sample") || dataType.equals("rate"))
			return fmt(avg);
		if (dataType.equals("cumulative"))
			return fmt(last);
		if (dataType.equals("dataRate"))
			return fmt(last / interval);
		if (dataType.equals("logCount"))
		{
			if (formula.equalsIgnoreCase("PerMin"))
				return fmt(sum * 60 / interval);
			return fmt(sum / interval);
		}
		// Any other type reports the average
		return fmt(avg);
	}

	/** Plain decimal text, at most 6 decimals, no exponent; 0 for anything not finite. */
	private static String fmt(double value)
	{
		if (Double.isNaN(value) || Double.isInfinite(value))
			return "0";
		return new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
	}
}
