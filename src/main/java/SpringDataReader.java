/*
 * Base for readers that turn a parsed JSON response into named SpringBootModel entries and print
 * them as output lines. Subclasses fill currentModelDataMap in parseResponseStrAndSetData and may
 * compare it with prevModelDataMap from the previous cycle. initialize must come first, because
 * subclass methods and most helpers here log through cmonLog.
 */
import java.util.ArrayList;
import java.util.HashMap;

import monitor.common.CmonLog;

import org.json.simple.JSONObject;

public abstract class SpringDataReader {

	protected CmonLog cmonLog;

	private final String className = "SpringDataReader";
	public HashMap<String, SpringBootModel> currentModelDataMap = null;
	public HashMap<String, SpringBootModel> prevModelDataMap = null;

	protected abstract boolean parseResponseStrAndSetData(JSONObject response);

	protected abstract ArrayList<String> printResult();

	public HashMap<String, SpringBootModel> getCurrentModelDataMap() {
		return currentModelDataMap;
	}

	public void setCurrentModelDataMap(HashMap<String, SpringBootModel> currentModelDataMap) {
		this.currentModelDataMap = currentModelDataMap;
	}

	public HashMap<String, SpringBootModel> getPrevModelDataMap() {
		return prevModelDataMap;
	}

	public void setPrevModelDataMap(HashMap<String, SpringBootModel> prevModelDataMap) {
		this.prevModelDataMap = prevModelDataMap;
	}

	public void initialize(CmonLog cmonLog) {
		this.cmonLog = cmonLog;

	}

	/**
	 * Divides by 1024, e.g. "2048" gives 2.0; an unparsable value returns 0.0 because the parsed
	 * value was never assigned.
	 */
	protected double getMBValueFromKB(String kbValue) {
		cmonLog.debugLog(className, "getMBValueFromKB", "", "", "value to convert in MB = " + kbValue);
		double mbValue = 0.0;
		try {
			mbValue = Double.parseDouble(kbValue);
			mbValue = mbValue / 1024;
		} catch (Exception e) {
			cmonLog.debugLog(className, "getMBValueFromKB", "", "", "Exception occured in converting value in MB = " + mbValue);
			return mbValue;
		}
		cmonLog.debugLog(className, "getMBValueFromKB", "", "", "value convert in MB = " + mbValue);
		return mbValue;
	}

	/**
	 * Used as a percentage of max, capped at 100, e.g. 1536 of 1024 gives 150 and is returned as
	 * 100; a zero max returns 0.
	 */
	protected double calculatePctValue(double usedMemory, double maxMemory) {
		double pctValue=0.0;
		try {
			if(maxMemory != 0) {
				pctValue = (100.0 * usedMemory) / maxMemory;
			}
			if(pctValue > 100.0) {
				return 100.0;
			}
			return pctValue;
		}
		catch(Exception e) {
			return pctValue;
		}
	}

	/**
	 * Uses floating-point division, so fractions are kept, e.g. 2500 gives 2.5.
	 */
	protected double convertTimeInMillisToSec(long milsec) {
		cmonLog.debugLog(className, "convertTimeInMillisToSec", "", "", "Method Started for value:" + milsec);
		double secValue = 0;
		try {
			secValue = milsec / 1000.0;
			cmonLog.debugLog(className, "convertTimeInMillisToSec", "", "", "returning value:" + secValue);
		}
		catch(Exception e) {
			cmonLog.debugLog(className, "convertTimeInMillisToSec", "", "", "Exceptiong occured, so returning value zero :"+secValue);
		}
		return secValue;
	}

	/**
	 * Parses the text and divides by 1000, e.g. "1250" gives 1.25; text that is not a number is
	 * logged as an error and yields 0.0.
	 */
	protected double getSecondsFromMiliSec(String miliSeconds) {
		try {
			return Double.parseDouble(miliSeconds)/1000.0;
		}
		catch(Exception e) {
			cmonLog.errorLog(className, "getSecondsFromMiliSec", "", "", "Exception in converting seconds from response = " + miliSeconds);
		}
		return 0.0;
	}
}
