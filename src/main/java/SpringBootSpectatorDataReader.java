/*
 * Reads a JSON metrics response and keeps one SpringBootSpectatorModel for each
 * "gauge.servo.response" key, holding that key's value converted from milliseconds to seconds.
 * parseResponseStrAndSetData clears and refills the inherited current map on every call, so
 * printResult reports only the latest response. Each output line carries a sequence ID per vector
 * name, and that ID stays the same across calls.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.simple.JSONObject;

public class SpringBootSpectatorDataReader extends SpringDataReader {
	private String className="SpringBootSpectatorDataReader";
	private SpringBootMonConfig configuration = null;
	private SpringBootSpectatorModel modelOBJ = null;
	/**
	 * Maps each vector name to the ID it was first given; IDs count up from 0 in first-seen order.
	 */
	private HashMap<String, Integer> vecSeqIDMap = new HashMap<>();

	public SpringBootSpectatorDataReader(SpringBootMonConfig configuration) {
		super();
		this.configuration = configuration;
	}

	@Override
	public boolean parseResponseStrAndSetData(JSONObject response) {
		cmonLog.debugLog(className, "parseResponseStrAndSetData", "", "",
				"method called response = " + response);
		try {
			Set<String> keySet = response.keySet();
			if (currentModelDataMap == null) {
				currentModelDataMap = new HashMap<>();
			}
			currentModelDataMap.clear();
			for (String key : keySet) {
				String counterName = "";
				if (key.startsWith("gauge.servo.response")) {
					// Skips the 20-character prefix and the separator after it, e.g.
					// "gauge.servo.response.api.users" becomes "api.users", then "api_users" after
					// the dot replacement below.
					String keyVal = key.substring(21, key.length());
					if (configuration.getVecPrefix() != null && !configuration.getVecPrefix().equals("")&& !configuration.getVecPrefix().equalsIgnoreCase("NOPREFIX")) {
						counterName = configuration.getVecPrefix() + configuration.getStrVectorSeparator() + keyVal;
					} else
						counterName = keyVal;
					counterName=counterName.replace(".","_");
					if (currentModelDataMap.containsKey(counterName)) {
						// Two keys can reduce to the same name; in that case the model is reused
						// and the later key's time overwrites the earlier one.
						modelOBJ = (SpringBootSpectatorModel) currentModelDataMap.get(counterName);
					} else {
						modelOBJ = new SpringBootSpectatorModel();
					}
					
					String respTime = response.get(key).toString();
					modelOBJ.setResponseTime(getSecondsFromMiliSec(respTime));
					currentModelDataMap.put(counterName, modelOBJ);
			}
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseResponseStrAndSetData", "", "",
					"Exception in parsing data =", e);

			return false;
		}
		return true;

	}

	@Override
	public ArrayList<String> printResult() {
		cmonLog.debugLog(className, "printResult", "", "",
				"Method Started data map size =" + currentModelDataMap.size());
		ArrayList<String> vectorResult = new ArrayList<>();
		if (currentModelDataMap.size() > 0) {
			for (String key : currentModelDataMap.keySet()) {
				SpringBootSpectatorModel model = (SpringBootSpectatorModel) currentModelDataMap.get(key);
				// A new name gets the current map size as its ID, which keeps IDs unique because
				// entries are never removed.
				if (!vecSeqIDMap.containsKey(key))
					vecSeqIDMap.put(key, vecSeqIDMap.size());
				vectorResult.add(vecSeqIDMap.get(key) + ":" + key + "|" + model.printResult());
			}
			cmonLog.debugLog(className, "printResult", "", "",
					"Returing result = " + vectorResult.toString());
			return vectorResult;
		}
		cmonLog.errorLog(className, "printResult", "", "",
				"model data map does not conatins any entry parsed from json response");

		// Returns null, not an empty list, when nothing was parsed.
		return null;

	}
}
