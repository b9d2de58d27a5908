/*
 * Turns each flat JSON metrics response into a SpringBootMetricModel, converting memory values
 * with getMBValueFromKB and uptimes with getSecondsFromMiliSec, then deriving memory usage figures
 * and per-interval garbage-collection figures. The call order matters: parseResponseStrAndSetData
 * builds currentSpringBootModel, and printResult then promotes it to prevSpringBootModel, so the
 * next parse computes GC deltas against it. On the first cycle no previous model exists, so the GC
 * figures keep their defaults and printResult returns null. Cumulative GC counts, times and
 * interval are carried forward by adding each delta to the previous model's cumulative values.
 */
import java.util.ArrayList;
import java.util.Set;

import org.json.simple.JSONObject;

public class SpringActuatorDataReader extends SpringDataReader {

	/**
	 * Supplies getInterval(), used both to build each model and as the time base for the GC
	 * percentages.
	 */
	private SpringBootMonConfig configuration;
	private final String className = "SpringActuatorDataReader";
	/**
	 * Replaced on every parse; read by printResult and by both GC helper methods.
	 */
	private SpringBootMetricModel currentSpringBootModel = null;
	/**
	 * Null until the first printResult call; after that it is whichever model was current when
	 * printResult last ran.
	 */
	private SpringBootMetricModel prevSpringBootModel = null;

	public SpringActuatorDataReader(SpringBootMonConfig configuration) {
		this.configuration = configuration;
	}

	/**
	 * Handles the four GC keys: ParNew values go to the young-generation fields and
	 * ConcurrentMarkSweep values to the old-generation fields. Counts are parsed as double, times
	 * as long milliseconds converted to seconds. It relies on currentSpringBootModel already
	 * existing, which parseResponseStrAndSetData ensures before calling it.
	 */
	public void getAndSetGarbageCollectorData(String key, JSONObject response) {
		cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "", "method called.");
		// Placeholders only; each branch overwrites the one it uses before storing it.
		double collectionCount = 0, collectionTime = 0;
		try {
			if (key.equalsIgnoreCase("gc.parnew.count") || key.equalsIgnoreCase("gc.parnew.time")) {
				if (key.equalsIgnoreCase("gc.parnew.count")) {
					collectionCount = Double.parseDouble(response.get("gc.parnew.count").toString());
					cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "",
							"young gc collection count " + collectionCount);
					currentSpringBootModel.setYoungCollectionCountFromSample(collectionCount);
				}
				if (key.equalsIgnoreCase("gc.parnew.time")) {
					// Long.parseLong rejects a fractional value such as "12.5"; the
					// NumberFormatException is caught below, so only this field stays unset and
					// the caller's loop carries on with the other keys.
					long collectionTimeMillis = Long.parseLong(response.get("gc.parnew.time").toString());
					cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "",
							"young gc collection time " + collectionTimeMillis);
					collectionTime = convertTimeInMillisToSec(collectionTimeMillis);
					cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "",
							"young gc collection time in sec = " + collectionTime);
					currentSpringBootModel.setYoungCollectionTimeFromSample(collectionTime);
				}
			}

			if (key.equalsIgnoreCase("gc.concurrentmarksweep.count")
					|| key.equalsIgnoreCase("gc.concurrentmarksweep.time")) {
				if (key.equalsIgnoreCase("gc.concurrentmarksweep.count")) {
					collectionCount = Double.parseDouble(response.get("gc.concurrentmarksweep.count").toString());
					cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "",
							"old gc collection count " + collectionCount);
					currentSpringBootModel.setOldCollectionCountFromSample(collectionCount);
				}
				if (key.equalsIgnoreCase("gc.concurrentmarksweep.time")) {
					long collectionTimeMillis = Long.parseLong(response.get("gc.concurrentmarksweep.time").toString());
					cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "",
							"old gc collection time " + collectionTimeMillis);
					collectionTime = convertTimeInMillisToSec(collectionTimeMillis);
					cmonLog.debugLog(className, "getAndSetGarbageCollectorData", "", "",
							"old gc collection time in sec = " + collectionTime);
					currentSpringBootModel.setOldCollectionTimeFromSample(collectionTime);
				}
			}
		} catch (Exception e) {
			// Failures are logged and swallowed here, so a bad GC value never makes
			// parseResponseStrAndSetData return false.
			cmonLog.stackTraceLog(className, "getAndSetGarbageCollectorData", "", "",
					"Exception in calculating data = ", e);
		}
	}

	@Override
	public boolean parseResponseStrAndSetData(JSONObject response) {
		cmonLog.debugLog(className, "parseResponseStrAndSetData", "", "", "method called to parse response = " + response);
		try {
			// A new model per response means keys missing from this response keep the model's
			// defaults rather than the previous sample's values.
			currentSpringBootModel = new SpringBootMetricModel(configuration.getInterval());
			// Keys are matched case-insensitively against exact names and unknown keys are
			// ignored; the derived values are computed after the loop, so key order in the JSON
			// does not matter.
			for (String key : (Set<String>) response.keySet()) {
				if (key.equalsIgnoreCase("mem")) {
					currentSpringBootModel
							.setTotalAlloctedMemory(getMBValueFromKB(response.get(key).toString()));
				} else if (key.equalsIgnoreCase("mem.free")) {
					currentSpringBootModel
							.setTotalFreeMemory(getMBValueFromKB(response.get(key).toString()));					
				} else if (key.equalsIgnoreCase("processors")) {
					currentSpringBootModel
							.setProcessorsCount(Double.parseDouble(response.get(key).toString()));					
				} else if (key.equalsIgnoreCase("instance.uptime")) {					
					currentSpringBootModel
							.setInstanceUptime(getSecondsFromMiliSec(response.get(key).toString()));
				} else if (key.equalsIgnoreCase("uptime")) {
					currentSpringBootModel
							.setUptime(getSecondsFromMiliSec(response.get(key).toString()));
				} else if (key.equalsIgnoreCase("systemload.average")) {
					currentSpringBootModel
							.setSystemloadAverage(Double.parseDouble(response.get(key).toString()));
				} else if (key.equalsIgnoreCase("heap.committed")) {
					currentSpringBootModel
							.setHeapAlloctedMemory(getMBValueFromKB(response.get(key).toString()));
				} else if (key.equalsIgnoreCase("heap.used")) {
					currentSpringBootModel
							.setHeapUsedMemory(getMBValueFromKB(response.get(key).toString()));
				} else if (key.equalsIgnoreCase("nonheap.committed")) {
					currentSpringBootModel
							.setNonHeapAlloctedMemory(getMBValueFromKB(response.get(key).toString()));
				} else if (key.equalsIgnoreCase("nonheap.used")) {
					currentSpringBootModel
							.setNonHeapUsedMemory(getMBValueFromKB(response.get(key).toString()));
				} else if (key.equalsIgnoreCase("threads.peak")) {
					currentSpringBootModel
							.setThreadsPeak(Double.parseDouble(response.get(key).toString()));
				} else if (key.equalsIgnoreCase("threads.daemon")) {
					currentSpringBootModel
							.setThreadsDaemon(Double.parseDouble(response.get(key).toString()));
				} else if (key.equalsIgnoreCase("threads.totalStarted")) {
					currentSpringBootModel
							.setThreadsTotalStarted(Double.parseDouble(response.get(key).toString()));
				} else if (key.equalsIgnoreCase("threads")) {
					currentSpringBootModel
							.setThreads(Double.parseDouble(response.get(key).toString()));
				} else if (key.equalsIgnoreCase("classes")) {
					currentSpringBootModel
							.setClasses(Double.parseDouble(response.get(key).toString()));
				} else if (key.equalsIgnoreCase("classes.loaded")) {
					currentSpringBootModel
							.setClassesLoaded(Double.parseDouble(response.get(key).toString()));
				} else if (key.equalsIgnoreCase("classes.unloaded")) {
					currentSpringBootModel
							.setClassesUnloaded(Double.parseDouble(response.get(key).toString()));
				}
				else if (key.equalsIgnoreCase("gc.parnew.count") || 
						key.equalsIgnoreCase("gc.parnew.time") ||
						key.equalsIgnoreCase("gc.concurrentmarksweep.count") ||
						key.equalsIgnoreCase("gc.concurrentmarksweep.time")) {
					// The GC helper re-reads the value from response using the same key.
					getAndSetGarbageCollectorData(key, response);
				}
				else if (key.equalsIgnoreCase("httpsessions.active")) {
					currentSpringBootModel
						.setHttpsessionsActive(Double.parseDouble(response.get(key).toString()));
				}
			}
			// Used memory is allocated minus free via getPositiveDifferenceValue; for example, 512
			// MB allocated and 128 MB free give 384 MB used. This must run before the total-used
			// percentage two lines below, which reads it.
			currentSpringBootModel.setTotalUsedMemory(GcUtils.getPositiveDifferenceValue(currentSpringBootModel.getTotalAlloctedMemory(), currentSpringBootModel.getTotalFreeMemory()));
			currentSpringBootModel.setHeapUsedMemoryPct(GcUtils.calculatePctValue(currentSpringBootModel.getHeapUsedMemory(), currentSpringBootModel.getHeapAlloctedMemory()));
			currentSpringBootModel.setNonHeapUsedMemoryPct(GcUtils.calculatePctValue(currentSpringBootModel.getNonHeapUsedMemory(), currentSpringBootModel.getNonHeapAlloctedMemory()));
			currentSpringBootModel.setTotalUsedMemoryPct(GcUtils.calculatePctValue(currentSpringBootModel.getTotalUsedMemory(), currentSpringBootModel.getTotalAlloctedMemory()));
			// Runs last, after every GC count and time from this response has been stored.
			setCalculatedGarbageCollectorDetails();
			cmonLog.debugLog(className, "parseResponseJsonAndSetData", "", "", "Data set into the model = " + currentSpringBootModel.toString());
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseResponseJsonAndSetData", "", "", "Exception in parsing response = ", e);
			// The partly filled model remains in currentSpringBootModel and is still promoted by
			// the next printResult call.
			return false;
		}
		return true;
	}

	/**
	 * On the first sample there is no previous model: it is only the reference, so every GC delta
	 * and the cumulative interval keep their defaults.
	 */
	private void setCalculatedGarbageCollectorDetails() {
		cmonLog.debugLog(className, "setOtherGarbageCollectorDetails", "", "", "Method Started");
		if (prevSpringBootModel != null) {
			cmonLog.debugLog(className, "setCalculatedGarbageCollectorDetails", "", "",
					"previous model data = " + prevSpringBootModel.toString() + ", current model data = " + currentSpringBootModel.toString());
			// Collector counts in the response are running totals, so the interval count is
			// current minus previous; for example, a previous young count of 40 and a current
			// count of 46 give 6 young GCs in this interval.
			currentSpringBootModel.setNumberOfOldGc(GcUtils.getPositiveDifferenceValue(currentSpringBootModel.getOldCollectionCountFromSample() , prevSpringBootModel.getOldCollectionCountFromSample()));
			currentSpringBootModel.setNumberOfYoungGc(GcUtils.getPositiveDifferenceValue(currentSpringBootModel.getYoungCollectionCountFromSample() , prevSpringBootModel.getYoungCollectionCountFromSample()));
			currentSpringBootModel.setTotalNumberOfGc(currentSpringBootModel.getNumberOfOldGc() + currentSpringBootModel.getNumberOfYoungGc());
			// Cumulative values add this interval's delta to the previous model's cumulative
			// value, which was itself built the same way, so they sum every delta since the first
			// diffed sample.
			currentSpringBootModel.setCumulativeNumberOfOldGc(currentSpringBootModel.getNumberOfOldGc() + prevSpringBootModel.getCumulativeNumberOfOldGc());
			currentSpringBootModel.setCumulativeNumberOfYoungGc(currentSpringBootModel.getNumberOfYoungGc() + prevSpringBootModel.getCumulativeNumberOfYoungGc());
			currentSpringBootModel.setCumulativeNumberOfGc(currentSpringBootModel.getTotalNumberOfGc() + prevSpringBootModel.getCumulativeNumberOfGc());
			cmonLog.debugLog(className, "setOtherGarbageCollectorDetails", "", "",
					"Previous sample old collection time = " + currentSpringBootModel.getTimeTakenByOldGc() + ", Current sample old collection time = " + currentSpringBootModel.getTimeTakenByOldGc() + ", difference old collection time = " + GcUtils.getPositiveDifferenceValue(currentSpringBootModel.getTimeTakenByOldGc() , prevSpringBootModel.getTimeTakenByOldGc()));
			// Uses the same delta approach as the counts, applied to collection times already
			// converted to seconds.
			currentSpringBootModel.setTimeTakenByOldGc(GcUtils.getPositiveDifferenceValue(currentSpringBootModel.getOldCollectionTimeFromSample() , prevSpringBootModel.getOldCollectionTimeFromSample()));
			currentSpringBootModel.setTimeTakenByYoungGc(GcUtils.getPositiveDifferenceValue(currentSpringBootModel.getYoungCollectionTimeFromSample() , prevSpringBootModel.getYoungCollectionTimeFromSample()));
			currentSpringBootModel.setTimeTakenByGc(currentSpringBootModel.getTimeTakenByYoungGc() + currentSpringBootModel.getTimeTakenByOldGc());
			currentSpringBootModel.setCumulativeTimeTakenByOldGc(currentSpringBootModel.getTimeTakenByOldGc() + prevSpringBootModel.getCumulativeTimeTakenByOldGc());
			currentSpringBootModel.setCumulativeTimeTakenByYoungGc(currentSpringBootModel.getTimeTakenByYoungGc() + prevSpringBootModel.getCumulativeTimeTakenByYoungGc());
			currentSpringBootModel.setCumulativeTimeTakenByGc(currentSpringBootModel.getTimeTakenByGc() + prevSpringBootModel.getCumulativeTimeTakenByGc());
			// Grows by the configured interval on each diffed sample, giving the time base for the
			// cumulative percentage below.
			currentSpringBootModel.setCumulativeInterval(configuration.getInterval() + prevSpringBootModel.getCumulativeInterval());
			cmonLog.debugLog(className, "setOtherGarbageCollectorDetails", "", "",
					"Time taken by old GC = " + currentSpringBootModel.getTimeTakenByOldGc() + ", Number of old GC = " + currentSpringBootModel.getNumberOfOldGc()
							+ ", Average Time per Old GC = " + GcUtils.calculateAvgValue(currentSpringBootModel.getTimeTakenByOldGc() , currentSpringBootModel.getNumberOfOldGc()));
			// Each average divides time in seconds by the count for the same interval via
			// GcUtils.calculateAvgValue.
			currentSpringBootModel.setAverageTimePerOldGc(GcUtils.calculateAvgValue(currentSpringBootModel.getTimeTakenByOldGc(),currentSpringBootModel.getNumberOfOldGc()));
			currentSpringBootModel.setAverageTimePerYoungGc(GcUtils.calculateAvgValue(currentSpringBootModel.getTimeTakenByYoungGc() , currentSpringBootModel.getNumberOfYoungGc()));
			currentSpringBootModel.setAverageTimePerGc(GcUtils.calculateAvgValue(currentSpringBootModel.getTimeTakenByGc(), currentSpringBootModel.getTotalNumberOfGc()));
			// GC time is multiplied by 1000 to put it in milliseconds, the unit this code pairs
			// with getInterval(); for example, 0.3 s of GC becomes 300 ms against the interval.
			double timeTakenByGcMs = currentSpringBootModel.getTimeTakenByGc() * 1000.0;
			double cumulativeTimeTakenByGcMs = currentSpringBootModel.getCumulativeTimeTakenByGc() * 1000.0;
			currentSpringBootModel.setAverageUsedTimeInPct(GcUtils.calculatePctValue(timeTakenByGcMs, configuration.getInterval()));
			currentSpringBootModel.setCumulativeUsedTimeInPct(GcUtils.calculatePctValue(cumulativeTimeTakenByGcMs, currentSpringBootModel.getCumulativeInterval()));
		}
	}

	@Override
	public ArrayList<String> printResult() {
		cmonLog.debugLog(className, "printResult", "", "", "Method Started");
		ArrayList<String> resultList = new ArrayList<String>();
		String result = "";
		// Output is produced only when a previous model exists, so the first call returns null
		// rather than an empty list. Both branches promote the current model to previous. Calling
		// this again without a parse in between makes prev and current the same object, and the
		// same line is returned again.
		if (prevSpringBootModel != null && currentSpringBootModel != null) {
			prevSpringBootModel = currentSpringBootModel;
			result = currentSpringBootModel.printResult();
			resultList.add(result);
			return resultList;
		} else {
			prevSpringBootModel = currentSpringBootModel;
			return null;
		}
	}
}
