/*
 * Reads a Hystrix-style event stream line by line on its own thread and turns each event into a
 * model stored in one of two shared maps keyed by the event's name. run drives
 * setHystrixThreadPoolData, which keeps only lines starting with "data: " and cuts out the JSON
 * text with getResponseString. It parses that text with strToJsonObj and hands objects through
 * parseJSONObjectAndGetData to getAndSetStats. A later event for a name replaces the earlier
 * entry, so the maps hold the latest snapshot per name. Thread-pool events are stored whatever
 * statsType is; command events are stored only when statsType matches the command-stats constant.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import monitor.common.CmonLog;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class HystrixDataReaderThread extends Thread {
	/**
	 * Read until end of input, then closed by this thread when reading stops, whether normally or
	 * after an exception.
	 */
	private InputStream is = null;
	private CmonLog cmonLog = null;
	/**
	 * Shared with the creator; receives HystrixThreadPoolModel entries keyed by pool name.
	 */
	private ConcurrentHashMap<String, Model> threadPoolMap = null;
	/**
	 * Shared with the creator; receives HystrixCommandModel entries keyed by command name.
	 */
	private ConcurrentHashMap<String, Model> commandDataMap = null;
	private final String className = "HystrixDataReaderThread";
	/**
	 * Compared case-insensitively with cm_hystrix_stats.COMMAND_STATS to decide whether command
	 * events are kept; thread-pool events do not depend on it.
	 */
	private String statsType = null;

	public HystrixDataReaderThread(InputStream is, CmonLog cmonLog, ConcurrentHashMap<String, Model> threadPoolMap,
			ConcurrentHashMap<String, Model> commandDataMap, String statsType) {
		this.is = is;
		this.cmonLog = cmonLog;
		this.threadPoolMap = threadPoolMap;
		this.commandDataMap = commandDataMap;
		this.statsType = statsType;

	}

	@Override
	public void run() {
		// Blocks this thread until the stream ends or reading fails; results appear only as
		// entries in the two maps.
		setHystrixThreadPoolData();
	}

	private void setHystrixThreadPoolData() {
		BufferedReader responseBuffer = null;
		try {
			responseBuffer = new BufferedReader(new InputStreamReader(is));
			String line = null;
			Object data = null;
			// Each failure below logs and moves on to the next line, so one malformed event does
			// not stop reading the rest of the stream.
			while ((line = responseBuffer.readLine()) != null) {
				// Lines without the data prefix, such as blank separators between events, carry no
				// payload and are skipped silently.
				if (!line.startsWith("data: ")) {
					continue;
				}
				String responseString = getResponseString(line);
				if (responseString == null) {
					cmonLog.errorLog(className, "setHystrixThreadPoolData", "", "",
							"Error in parsing the response - " + line);
					continue;
				}
				data = strToJsonObj(responseString);
				if (data == null) {
					cmonLog.errorLog(className, "setHystrixThreadPoolData", "", "",
							"Error in converting response into Json Object." + responseString);
					continue;
				}
				if (!parseJSONObjectAndGetData(data)) {
					cmonLog.errorLog(className, "setHystrixThreadPoolData", "", "",
							"Error in parsing the response and set into model- " + data.toString());
				}

			}
			cmonLog.debugLogAlways(className, "setHystrixThreadPoolData", "", "", "Data Reading has completed from given url.");

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "setHystrixThreadPoolData", "", "", "Exception in set Hystrix pool data", e);
		} finally {
			try {
				// Closing the BufferedReader also closes the wrapped InputStreamReader and the
				// underlying input stream.
				responseBuffer.close();
			} catch (IOException e) {
				cmonLog.stackTraceLog(className, "setHystrixThreadPoolData", "", "", "Exception in closing Input Stream.", e);
			}
		}

	}

	/**
	 * Method to get the JSON part of a stream line to parse
	 */
	private String getResponseString(String responseString) {
		String responseStr = null;
		try {
			cmonLog.debugLog(className, "getResponseString", "", "", "String objects before as - " + responseString);
			// Takes the text from the first opening brace through the last character, which must
			// be a closing brace; for the line data: {"a":1} this yields {"a":1}, while a trailing
			// space after the brace makes the result null.
			int stIndex = responseString.indexOf("{");
			int endIndex = responseString.length() - 1;
			if (stIndex == -1 || responseString.charAt(endIndex) != '}') {
				return responseStr;
			}
			responseStr = responseString.substring(stIndex, endIndex + 1);
			cmonLog.debugLog(className, "getResponseString", "", "", "String objects after as - " + responseStr);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "JSONToJava", "", "", "Exception in parsing Response Str = " + responseString, e);
		}
		return responseStr;

	}

	/**
	 * Method to parse the data and store the command or thread pool stats
	 */
	private boolean getAndSetStats(JSONObject json) {
		cmonLog.debugLog(className, "getAndSetStats", "", "", "Method called, Stats Type = " + statsType);
		try {
			// A missing type key makes get return null and toString throw, which the catch below
			// turns into a false result.
			String type = json.get("type").toString();
			// Event types other than these two fall through both branches and return true without
			// storing anything.
			if ("HystrixCommand".equals(type) && statsType.equalsIgnoreCase(cm_hystrix_stats.COMMAND_STATS)) {
				HystrixCommandModel command = new HystrixCommandModel();
				String name = json.get("name").toString();
				command.setSucessRequest(Utils.getDoubleValueFromObject(json.get("rollingCountSuccess")));
				command.setSort_CircuitRequest(Utils.getDoubleValueFromObject(json.get("rollingCountShortCircuited")));
				command.setBadRequest(Utils.getDoubleValueFromObject(json.get("rollingCountBadRequests")));
				command.setTimeOutRequest(Utils.getDoubleValueFromObject(json.get("rollingCountTimeout")));
				command.setThreadPoolRejectedRequest(Utils
						.getDoubleValueFromObject(json.get("rollingCountThreadPoolRejected")));
				command.setCountFailure(Utils.getDoubleValueFromObject(json.get("rollingCountFailure")));
				command.setRequestCount(Utils.getDoubleValueFromObject(json.get("requestCount")));
				command.setMean(Utils.getDoubleValueFromObject(json.get("latencyExecute_mean")));
				// Only the keys 90, 99 and 99.5 are read; other percentile keys are skipped, and a
				// missing latencyExecute object throws and is reported as a failure.
				JSONObject latencyExecute = (JSONObject) json.get("latencyExecute");
				Iterator iterator = latencyExecute.keySet().iterator();
				while (iterator.hasNext()) {
					String data = (String) iterator.next();
					if (data.equals("90")) {
						command.setPercentile_90th(Double.parseDouble(latencyExecute.get(data).toString()));
					} else if (data.equals("99")) {
						command.setPercentile_99th(Double.parseDouble(latencyExecute.get(data).toString()));
					} else if (data.equals("99.5")) {
						command.setPercentile_99_5th(Double.parseDouble(latencyExecute.get(data).toString()));
					}
				}
				command.setCircuitBreakStatus(json.get("isCircuitBreakerOpen").toString());
				command.setThreadPool(json.get("threadPool").toString());
				cmonLog.debugLog(className, "getAndSetData", "", "", "Command = " + name + ", Data Model = " + command);
				// The put comes after every field is set, so an exception part way through leaves
				// any earlier entry for this name unchanged.
				commandDataMap.put(name, command);
			} else if ("HystrixThreadPool".equals(type)) {
				HystrixThreadPoolModel hystrixThreadPoolModel = new HystrixThreadPoolModel();
				String name = json.get("name").toString();
				hystrixThreadPoolModel.setPoolName(name);
				hystrixThreadPoolModel.setCurrentActiveCount(Utils.getDoubleValueFromObject(json
						.get("currentActiveCount")));
				hystrixThreadPoolModel.setCurrentCompletedTaskCount(Utils.getDoubleValueFromObject(json
						.get("currentCompletedTaskCount")));
				hystrixThreadPoolModel.setCurrentCorePoolSize(Utils.getDoubleValueFromObject(json
						.get("currentCorePoolSize")));
				hystrixThreadPoolModel.setCurrentLargestPoolSize(Utils.getDoubleValueFromObject(json
						.get("currentLargestPoolSize")));
				hystrixThreadPoolModel.setCurrentMaximumPoolSize(Utils.getDoubleValueFromObject(json
						.get("currentMaximumPoolSize")));
				hystrixThreadPoolModel.setCurrentPoolSize(Utils.getDoubleValueFromObject(json.get("currentPoolSize")));
				hystrixThreadPoolModel.setCurrentQueueSize(Utils.getDoubleValueFromObject(json.get("currentQueueSize")));
				hystrixThreadPoolModel.setCurrentTaskCount(Utils.getDoubleValueFromObject(json.get("currentTaskCount")));

				hystrixThreadPoolModel.setRollingCountThreadsExecuted(Utils.getDoubleValueFromObject(json
						.get("rollingCountThreadsExecuted")));
				hystrixThreadPoolModel.setRollingMaxActiveThreads(Utils.getDoubleValueFromObject(json
						.get("rollingMaxActiveThreads")));
				hystrixThreadPoolModel.setRollingCountCommandRejections(Utils.getDoubleValueFromObject(json
						.get("rollingCountCommandRejections")));
				hystrixThreadPoolModel.setPropertyValue_queueSizeRejectionThreshold(Utils
						.getDoubleValueFromObject(json.get("propertyValue_queueSizeRejectionThreshold")));
				hystrixThreadPoolModel.setPropertyValue_metricsRollingStatisticalWindowInMilliseconds(Utils
						.getDoubleValueFromObject(json.get("propertyValue_metricsRollingStatisticalWindowInMilliseconds")));

				hystrixThreadPoolModel.setReportingHosts(Utils.getDoubleValueFromObject(json.get("reportingHosts")));
				// As with commands, the entry is stored only after every field has been read
				// without an exception.
				threadPoolMap.put(name, hystrixThreadPoolModel);
				cmonLog.debugLog(className, "getAndSetData", "", "", "Thread Pool Name = " + name + ", Data Model = "
						+ hystrixThreadPoolModel);
			}
		} catch (Exception e) {
			cmonLog.debugLog(className, "getAndSetThreadPoolStats", "", "", "Exception is coming to getAndSet Thread pool data " + e.getMessage());
			cmonLog.stackTraceLog(className, "getAndSetThreadPoolStats", "", "", "Exception is coming to getAndSet Thread pool data - ", e);
			return false;
		}
		return true;
	}

	/**
	 * Method to convert string to JSON object, null if it cannot be parsed
	 */
	private Object strToJsonObj(String str) {
		cmonLog.debugLog(className, "strToJsonObj", "", "", "Method called.");
		Object javaObject = null;
		JSONParser parser = new JSONParser();
		try {
			// Depending on the text, the result may be a JSONObject, a JSONArray, a string, a
			// number, a boolean or null; only ParseException is caught here.
			javaObject = parser.parse(str);
			cmonLog.debugLog(className, "strToJsonObj", "", "", "Returning javaObject.");
		} catch (ParseException e) {
			cmonLog.errorLog(className, "strToJsonObj", "", "", "Exception in parsing Response. " + str);
			cmonLog.stackTraceLog(className, "strToJsonObj", "", "", "Exception in parsing Response Str = " + str, e);
		}
		return javaObject;

	}

	private boolean parseJSONObjectAndGetData(Object data) {
		cmonLog.debugLog(className, "parseJSONObjectAndGetData", "", "", "Method called ");
		try {
			// Valid JSON that is not an object, such as an array, is ignored and counted as
			// success, so the caller logs no error for it.
			if (!(data instanceof JSONObject)) {
				return true;
			}

			if (!getAndSetStats((JSONObject) data)) {
				return false;
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseJSONObjectAndGetData", "", "", "Exception in parsing Response Str = " + data, e);
			return false;
		}
		return true;

	}
}
