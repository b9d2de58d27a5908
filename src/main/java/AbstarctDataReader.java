import java.util.HashMap;
import java.util.Set;

import monitor.common.CmonLog;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * cmonLog starts null, so a subclass must assign it before parseAppData runs.
 */
public abstract class AbstarctDataReader {
	
	protected CmonLog cmonLog = null;
	protected String className = "AbstarctDataReader";

	/**
	 * Below method is used for parsing the response json
	 * It adds data which will be need by the user . The data which will be given should be in GenericFoundaryModel
	 * @param jsonObject response json
	 * @return Hashmap of app name as key and GenericFoundaryModel as value
	 */
	public HashMap<String, GenericFoundaryModel> parseAppData(JSONObject jsonObject){

		cmonLog.debugLog(className, "parseAppData", "", "","method called. Response = "+jsonObject);
		HashMap<String, GenericFoundaryModel> result = new HashMap<String, GenericFoundaryModel>();

		
		try{

		
		JSONArray ar = (JSONArray) jsonObject.get("resources");

		for (int i = 0; i < ar.size(); i++) {

			JSONObject app = (JSONObject) ar.get(i);

			Set keySet = app.keySet();

			CloudFoundaryAppModel appModel = new CloudFoundaryAppModel();
			String appName = "";

			JSONObject entity = null;
			JSONObject metaData = null;

			for (Object k : keySet) {

				if (k.equals("entity")) {

					entity = (JSONObject) app.get("entity");
					Set keySetForEntity = entity.keySet();

					for (Object object : keySetForEntity) {

						String entityKey = (String) object;

						if (entityKey.equals("state")){

							String appState = entity.get(entityKey).toString();

							// The break ends the scan of this entity's keys. Keys not yet visited
							// are skipped and no state is set. The name is cleared, so a non-started
							// app is never added, whatever the key order of the JSON object's
							// map.
							if (!appState.equalsIgnoreCase("STARTED")) {
								appName = "";
								break;
							}
							else{
								appModel.setState(appState);
							}
						}
						else if (entityKey.equals("name")){
							appName = entity.get(entityKey).toString();
							appModel.setAppName(appName);
						}
						else if(entityKey.equals("space_guid")){

							appModel.setSpace_guid(entity.get(entityKey).toString());
						}
						else if(entityKey.equals("stack_guid")){

							appModel.setStackUID(entity.get(entityKey).toString());
						}
						else if(entityKey.equals("memory")){
							
							// Memory and disk_quota must parse as numbers. One bad value aborts
							// the whole parse with null.
							appModel.setMemory(Double.parseDouble(entity.get(entityKey).toString()));
						}
						else if(entityKey.equals("disk_quota")){
							
							appModel.setDiskQuota(Double.parseDouble(entity.get(entityKey).toString()));
						}
					}

				}
				
				/**
				 * Picking application GUID 
				 */
				if (k.equals("metadata")) {

					// Reset per app, so a previous app's metadata cannot leak into this one.
					metaData = null;
					if (app.get("metadata") != null) {

						metaData = (JSONObject) app.get("metadata");
					}
					if (metaData != null && metaData.get("guid") != null) {

						appModel.setAppGUID(metaData.get("guid").toString());
					}
				}
			}

			// Apps without a name are dropped. A duplicate name overwrites the earlier entry.
			if (appName != null && !appName.equals("")) {

				result.put(appName,appModel);
			}
		}

		cmonLog.debugLog(className, "parseAppData", "", "", "CF Apps Models = "+result);
		return result;

		}
		catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseAppData", "", "", "Caught exception in parsing response = "+jsonObject, e);
			return null;
		}
	}

	
}
