/*
 * Checks the figure that CmonGraphData.getCurrData reports for each data type, given a series of
 * sample strings, including zero, empty and bad input. Each case builds a fresh slot with the
 * helper, which sets the interval, type and formula, resets the slot and then feeds the samples in
 * order.
 */
package monitor.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CmonGraphDataTest
{
	private final CmonConfig cmonConfig = new CmonConfig();
	private final CmonLog cmonLog;
	private final CmonUtils cmonUtils;

	CmonGraphDataTest()
	{
		cmonConfig.addConfigParam("logFilePath", "logs");
		cmonLog = new CmonLog("CmonGraphDataTest_debug.log", "CmonGraphDataTest_error.log", cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, "CmonGraphDataTest");
	}

	/**
	 * An interval of 0 leaves the slot's default interval in place. The samples are fed only after
	 * initAndSetData and init, so each slot starts from a reset state.
	 */
	private CmonGraphData slot(String type, String formula, double interval, String... samples)
	{
		CmonGraphData data = new CmonGraphData();
		if (interval != 0)
			data.setInterval(interval);
		data.initAndSetData(type, formula, "1");
		data.init();
		for (String s : samples)
			data.setCurrData(cmonLog, cmonUtils, s);
		return data;
	}

	@Test
	void figuresPerType()
	{
		// For times, the samples 0.25, 1 and 0.25 give "0.5 0.25 1 3": the mean 1.5/3, then the
		// minimum, the maximum and the count.
		assertEquals("0.5 0.25 1 3", slot("times", "NA", 0, "0.25", "1", "0.25").getCurrData());
		// Rate and sample both average 1 and 3 to 2, while cumulative keeps only the last value,
		// 7.
		assertEquals("2", slot("rate", "NA", 0, "1", "3").getCurrData());
		assertEquals("2", slot("sample", "NA", 0, "1", "3").getCurrData());
		assertEquals("7", slot("cumulative", "NA", 0, "5", "7").getCurrData());
		// dataRate: the running count set after each increment, divided by the interval in seconds
		assertEquals("0.6", slot("dataRate", "NA", 5, "1", "2", "3").getCurrData());
		assertEquals("0.3", slot("dataRate", "NA", 0, "3").getCurrData(), "default interval 10 s");
		assertEquals("0.3", slot("dataRate", "NA", -1, "3").getCurrData(), "an interval of 0 or less is ignored");
		// For logCount, 30 over 20 s is 30/20 = 1.5 with PerSec, and 30*60/20 = 90 with PerMin.
		assertEquals("1.5", slot("logCount", "PerSec", 20, "30").getCurrData());
		assertEquals("90", slot("logCount", "PerMin", 20, "30").getCurrData());
	}

	@Test
	void emptyIntervalsAndBadSamplesStayNumeric()
	{
		// "x" and "" are skipped rather than counted, so the count stays 1 and the minimum,
		// maximum and mean are all 4. A later init() zeroes every figure.
		CmonGraphData times = slot("times", "NA", 0, "4", "x", "");
		assertEquals("4 4 4 1", times.getCurrData());
		times.init();
		assertEquals("0 0 0 0", times.getCurrData());
		// With no samples, every type reports "0" rather than NaN or an empty string.
		for (String type : new String[] { "rate", "sample", "cumulative", "dataRate", "logCount" })
			assertEquals("0", slot(type, "PerSec", 0).getCurrData(), type);
		// A tiny value prints in plain decimal, not as 1.0E-6.
		assertEquals("0.000001", slot("sample", "NA", 0, "1e-6").getCurrData());
	}
}
