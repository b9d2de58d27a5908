/*
 * Builds per-endpoint response statistics from two kinds of JSON keys. "counter.status." keys give
 * cumulative counts per status code, and "gauge.response." keys give a response time; both are
 * folded into one SpringBootResponseModel per endpoint name. Each cycle must call
 * parseResponseStrAndSetData and then printResult. Parsing fills the current map and, when a
 * previous map exists, turns the cumulative values into per-interval counts and an average time.
 * printResult makes the current map the previous one and starts an empty map, so the first cycle
 * only sets a baseline and returns null.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.simple.JSONObject;

public class SpringReqResponseDataReader extends SpringDataReader {
	private SpringBootMonConfig configuration = null;
	private final String className = "SpringReqResponseDataReader";
	/**
	 * Working reference to the model being filled for the current key; it is reassigned for each
	 * key.
	 */
	private SpringBootResponseModel bootReqRespModelOBJ = null;
	private String strVectorSeparator = "_";
	/**
	 * Key prefixes for each status class; the first digit of the status code decides the class.
	 */
	private final String STATUS_1XX = "counter.status.1";
	private final String STATUS_2XX = "counter.status.2";
	private final String STATUS_3XX = "counter.status.3";
	private final String STATUS_4XX = "counter.status.4";
	private final String STATUS_5XX = "counter.status.5";
	private HashMap<String, Integer> vecSeqIDMap = new HashMap<>();

	public SpringReqResponseDataReader(SpringBootMonConfig configuration) {
		super();
		this.configuration = configuration;
	}

	
	/**
	 * Throws if the key is missing or its value is not numeric; parseAndSetResponseCount catches
	 * that.
	 */
	public double convertJsonToDouble(JSONObject jsonObj, String key) {
		return Double.parseDouble(jsonObj.get(key).toString());
	}

	@Override
	protected boolean parseResponseStrAndSetData(JSONObject response) {
		cmonLog.debugLog(className, "parseResponseStrAndSetData", "", "",
				"method called response = " + response);
		try {
			Set<String> keySet = response.keySet();
			if (currentModelDataMap == null) {
				currentModelDataMap = new HashMap<>();
			}
			 for(String key :keySet ) {
				String counterName = "";
				if (key.startsWith("counter.status.")) {
					// Skips the 15-character prefix, the three-digit status code and the separator
					// after it. For example, "counter.status.200.api.users" gives "api.users", the
					// same name that "gauge.response.api.users" gives below, so counts and time
					// land in one model. Dots are kept here.
					String keyVal = key.substring(19, key.length());
					if (configuration.getVecPrefix() != null && !configuration.getVecPrefix().equals("") && !configuration.getVecPrefix().equalsIgnoreCase("NOPREFIX")) {
						counterName = configuration.getVecPrefix() + configuration.getStrVectorSeparator() + keyVal;
					} else
						counterName = keyVal;
					// Several status codes share one endpoint, e.g. 200 and 201, so the model is
					// reused and their counts are added together.
					if (currentModelDataMap.containsKey(counterName)) {
						bootReqRespModelOBJ = (SpringBootResponseModel) currentModelDataMap.get(counterName);
					} else {
						bootReqRespModelOBJ = new SpringBootResponseModel(configuration.getInterval(), configuration.isExtendedStatsReq());
					}
					parseAndSetResponseCount(response, key, bootReqRespModelOBJ);
					currentModelDataMap.put(counterName, bootReqRespModelOBJ);
				} else if (key.startsWith("gauge.response.")) {
					String keyVal = key.substring(15, key.length());
					if (configuration.getVecPrefix() != null && !configuration.getVecPrefix().equals("") && !configuration.getVecPrefix().equalsIgnoreCase("NOPREFIX")) {
						counterName = configuration.getVecPrefix() + configuration.getStrVectorSeparator() + keyVal;
					} else
						counterName = keyVal;
					if (currentModelDataMap.containsKey(counterName)) {
						bootReqRespModelOBJ = (SpringBootResponseModel) currentModelDataMap.get(counterName);
					} else {
						bootReqRespModelOBJ = new SpringBootResponseModel(configuration.getInterval(), configuration.isExtendedStatsReq());
					}
					parseAndSetRespTime(response, key, bootReqRespModelOBJ);
					currentModelDataMap.put(counterName, bootReqRespModelOBJ);
					cmonLog.debugLog(className, "parseResponseStrAndSetData", "", "",
							"Method called to set model data for vectorName = " + key + " data = "
									+ bootReqRespModelOBJ.toString());
				}
			}
			// Runs after every key is parsed, so the deltas see complete sample values.
			setCalculatedReqRespData();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseResponseStrAndSetData", "", "",
					"Exception in parsing response json = ", e);
			return false;
		}
		return true;
	}

	private void setCalculatedReqRespData() {
		cmonLog.debugLog(className, "setCalculatedReqRespData", "", "", "method called");
		try {
			// On the first cycle nothing is derived, and the models keep their zero counts and
			// average.
			if (prevModelDataMap != null) {
				for (String key : currentModelDataMap.keySet()) {

					SpringBootResponseModel currentModel = (SpringBootResponseModel) currentModelDataMap.get(key);
					cmonLog.debugLog(className, "setCalculatedReqRespData", "", "Key Name = " + key,
							" Current Model Data = " + currentModel.toString());
					SpringBootResponseModel prevModel = (SpringBootResponseModel) prevModelDataMap.get(key);
					cmonLog.debugLog(className, "setCalculatedReqRespData", "", "Key Name = " + key,
							" Previous Model Data = " + prevModel);
					
					//set response count
					
					if (currentModel != null && prevModel != null) {
						
						// Only endpoints present in both samples get deltas; a new endpoint prints
						// zeros this cycle. Each count is whatever
						// GcUtils.getPositiveDifferenceValue returns for the current and previous
						// cumulative values.
						currentModel.setResponses1xx(
								GcUtils.getPositiveDifferenceValue(currentModel.get1XXResponsesFromSample(),
										prevModel.get1XXResponsesFromSample()));
						currentModel.setResponses2xx(
								GcUtils.getPositiveDifferenceValue(currentModel.get2XXResponsesFromSample(),
										prevModel.get2XXResponsesFromSample()));
						currentModel.setResponses3xx(
								GcUtils.getPositiveDifferenceValue(currentModel.get3XXResponsesFromSample(),
										prevModel.get3XXResponsesFromSample()));
						currentModel.setResponses4xx(
								GcUtils.getPositiveDifferenceValue(currentModel.get4XXResponsesFromSample(),
										prevModel.get4XXResponsesFromSample()));
						currentModel.setResponses5xx(
								GcUtils.getPositiveDifferenceValue(currentModel.get5XXResponsesFromSample(),
										prevModel.get5XXResponsesFromSample()));
						
						//set average response time
						
						double respCount = currentModel.getTotalNumberOfResponses();
						double responseTime = GcUtils.getPositiveDifferenceValue(currentModel.getResponseTimeFromSample(), prevModel.getResponseTimeFromSample());
						currentModel.setResponseTime(responseTime);
						responseTime = currentModel.getResponseTime();
						
						// The average is the time difference divided by the summed counts, e.g.
						// 600 over 30 responses sets 20, which printResult shows as 0.02. With no
						// responses the average keeps its prior value, which is 0 for a fresh
						// model.
						if(respCount > 0) {
							currentModel.setAvgRespTime(responseTime /respCount);
						}
					}
					currentModelDataMap.put(key, currentModel);
				}
			}
		} catch (Exception e) {
			// A failure is only logged, and parsing still reports success; models not yet reached
			// are left without deltas.
			cmonLog.stackTraceLog(className, "setCalculatedReqRespData", "", "",
					"Exception in data calculation = ", e);
		}
	}

	private void parseAndSetRespTime(JSONObject response, String key, SpringBootResponseModel bootReqRespModelOBJ) {
		cmonLog.debugLog(className, "parseAndSetRespTime", "", "", "method called for key = " + key);
		try {
			// A bad value is logged and leaves the earlier sample time in place, and the remaining
			// keys are still parsed.
			bootReqRespModelOBJ.setResponseTimeFromSample(Double.parseDouble(response.get(key).toString()));
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseAndSetRespTime", "", "", "Exception in parsing response time = ",
					e);
		}
	}

	public void parseAndSetResponseCount(JSONObject response, String key, SpringBootResponseModel bootReqRespModelOBJ) {
		cmonLog.debugLog(className, "parseAndSetResponseCount", "", "", "method called for key = " + key);
		try {
			if (key.startsWith(STATUS_1XX)) {
				// Adds to the running sum, so codes of the same class add up within one response.
				bootReqRespModelOBJ.set1XXResponsesFromSample(bootReqRespModelOBJ.get1XXResponsesFromSample() + convertJsonToDouble(response, key));
			} else if (key.startsWith(STATUS_2XX)) {
				bootReqRespModelOBJ.set2XXResponsesFromSample(bootReqRespModelOBJ.get2XXResponsesFromSample() + convertJsonToDouble(response, key));
			} else if (key.startsWith(STATUS_3XX)) {
				bootReqRespModelOBJ.set3XXResponsesFromSample(bootReqRespModelOBJ.get3XXResponsesFromSample() + convertJsonToDouble(response, key));
			} else if (key.startsWith(STATUS_4XX)) {
				bootReqRespModelOBJ.set4XXResponsesFromSample(bootReqRespModelOBJ.get4XXResponsesFromSample() + convertJsonToDouble(response, key));
			} else if (key.startsWith(STATUS_5XX)) {
				bootReqRespModelOBJ.set5XXResponsesFromSample(bootReqRespModelOBJ.get5XXResponsesFromSample() + convertJsonToDouble(response, key));
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseAndSetResponseCount", "", "", "Exception in parsing data = ", e);
		}

	}

	@Override
	public ArrayList<String> printResult() {
		cmonLog.debugLog(className, "printResult", "", "",
				"Method Started data map size =" + currentModelDataMap.size());
		ArrayList<String> vectorResult = new ArrayList<>();
		// Without a previous map nothing was derived, so this cycle only serves as the baseline.
		if(currentModelDataMap != null && prevModelDataMap != null) {
			// The previous map now points at the map being printed, so the next parse compares
			// against these sample values.
			prevModelDataMap = currentModelDataMap;
			for (String key : currentModelDataMap.keySet()) {
				SpringBootResponseModel bootReqRespModelOBJ = (SpringBootResponseModel) currentModelDataMap.get(key);
				if (!vecSeqIDMap.containsKey(key))
					vecSeqIDMap.put(key, vecSeqIDMap.size());
				vectorResult.add(vecSeqIDMap.get(key) + ":" + key + "|" + bootReqRespModelOBJ.printResult());
			}
			cmonLog.debugLog(className, "printResult", "", "", "Returing result = " + vectorResult.toString());
			// With a fresh map, the next parse builds new models instead of adding counts onto
			// these.
			currentModelDataMap = new HashMap<>();
			return vectorResult;
		} else {
			prevModelDataMap = currentModelDataMap;
			currentModelDataMap = new HashMap<>();
			return null;
		}
	}
}
