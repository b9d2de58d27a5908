/*
 * Turns a process-statistics JSON response into one CloudFoundaryProcessModel per entry of its
 * "resources" array, and stores each model in the map the caller passes in. Each entry's keys are
 * read in whatever order they come. Type and index are captured during that scan, and once the
 * entry is done they form the map key together with the app name and the caller's key. The method
 * returns true after all entries are read, or false if any step throws. On false, models added
 * before the failure stay in the map.
 */
import java.util.HashMap;
import java.util.Set;

import monitor.common.CmonLog;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class CloudFoundaryProcessDataReader extends AbstarctDataReader{

	public CloudFoundaryProcessDataReader(CmonLog cmonLog) {
		super();
		this.cmonLog = cmonLog;
		className = CloudFoundaryProcessDataReader.class.getSimpleName();
	}

	
	public boolean parseProcessJson(JSONObject apiResponse, String appName ,HashMap<String,GenericFoundaryModel> modelMap, String key) throws Exception {
		cmonLog.debugLog(className, "parseProcessJson", "", "", "method called. AppName = "+appName+", Response = "+apiResponse  );
		
		try {
			// A response without "resources" leaves rootElement null, so the size call throws into
			// the catch below and the method returns false.
			JSONArray rootElement = (JSONArray) apiResponse.get("resources");
			for (int i=0; i<rootElement.size(); i++) {
				JSONObject processNode = (JSONObject) rootElement.get(i);
				Set<String>set = processNode.keySet();
				CloudFoundaryProcessModel model = new CloudFoundaryProcessModel();
				String type="";
				String index="";
				for(String ks :  set) {
					// Keys with null values are skipped, so the model keeps that field's default.
					if(processNode.get(ks) == null) {
						continue;
					}

					if(ks.equals("usage")) {
						JSONObject usageMap = (JSONObject)processNode.get("usage");
						Set<String>keySet = usageMap.keySet();
						for(String s : keySet) {
							if(usageMap.get(s) == null) {
								continue;
							}
							if(s.equals("cpu")) {
								// toString followed by parseDouble accepts a JSON number or
								// numeric text. Anything else throws, and the whole call returns
								// false.
								model.setProcssCpuPct(Double.parseDouble(usageMap.get(s).toString()));
							}else if(s.equals("mem")) {
								model.setProcssMemory(Double.parseDouble(usageMap.get(s).toString()));
							}else if(s.equals("disk")) {
								model.setProcssDisk(Double.parseDouble(usageMap.get(s).toString()));
							}
						}

					}
					if(ks.equals("type")) {
						type =  processNode.get(ks).toString();
						model.setProcssType(type);
					}
					if(ks.equals("index")) {
						index = processNode.get(ks).toString();
						model.setProcssIndex(index);
					}
					if(ks.equals("uptime")) {
						model.setProcssUptime(Double.parseDouble(processNode.get(ks).toString()));
					}
					if(ks.equals("mem_quota")) {
						model.setProcssMemQuota(Double.parseDouble(processNode.get(ks).toString()));
					}
					if(ks.equals("disk_quota")) {
						model.setProcssdiskQuota(Double.parseDouble(processNode.get(ks).toString()));
					}
					if(ks.equals("fds_quota")) {
						model.setProcssFdsQuota(Double.parseDouble(processNode.get(ks).toString()));
					}

				}

				// For appName "shop", key "X", type "web" and index "0", the key is "shopXweb_0".
				// Without type and index it is "shopX_", and a repeated key replaces the earlier
				// model.
				modelMap.put(appName+key+type+"_"+index, model);

			}
			cmonLog.debugLog(className, "parseProcessJson", "", "", "Capture App process Models = "+modelMap );

			return true;
		}catch(Exception e) {
			cmonLog.debugLogStackTrace(className, "parseProcessJson", "", "", "Exception in parsing process Data = "+apiResponse, e);

		}
		return false;
	}


}
