/*
 * Builds one VMESXiVMDiskModel per entry of the held counter map and stores it in the shared
 * resultMap under a vector name cleaned from the entry key and optionally prefixed.
 * updatePerfDataMap must be called before getAndSetModelData; each call empties the map held
 * before and keeps the new one by reference.
 */
import java.util.HashMap;
import java.util.Map;

import monitor.common.CmonLog;

public class VMESXiVMDiskDataReader implements VMEsxiModel {
	private static final String className = "VMESXiVMDiskDataReader";
	private CmonLog cmonLog = null;
	private String vecPrefix;
	private HashMap<String, HashMap<String, Double>> perfDataMap = null;
	private String strVectorSeparator;
	
	private int debugLevel = 0;
	private HashMap<String, Model> resultMap = null;
	
	public VMESXiVMDiskDataReader(CmonLog cmonLog, HashMap<String, Model> resultMap, int debugLevel, String vecPrefix, String strVectorSeparator) {
		this.cmonLog = cmonLog;
		this.resultMap = resultMap;
		this.vecPrefix = vecPrefix;
		this.debugLevel = debugLevel;
		this.strVectorSeparator = strVectorSeparator;
	}
	
	public void updatePerfDataMap(HashMap<String, HashMap<String, Double>> perfDataMap) { 
		if(this.perfDataMap != null)
			this.perfDataMap.clear();
		this.perfDataMap = perfDataMap;
	}
	
	public void getAndSetModelData() throws Exception {
		if(debugLevel > 0)
			cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method Started");
		
		for(Map.Entry<String, HashMap<String, Double>> entry:perfDataMap.entrySet()) {
			String vecName = entry.getKey();
			HashMap<String, Double> attributeMap = entry.getValue();
			
			cmonLog.debugLog(className, "getAndSetModelData", "", "", "Vector Name: " + vecName);
			
			// With a null or empty vecPrefix, key "Hard disk 1" becomes "Hard_disk_1", with no
			// prefix or separator.
			vecName = vecName.replaceAll("/", "_").replaceAll(" ", "_"); 
			if(vecPrefix != null && !vecPrefix.equals("")) //means complete modifed vector name- vecPrefix+separator+vecName
				vecName = vecPrefix+strVectorSeparator+vecName;
			
			VMESXiVMDiskModel model = new VMESXiVMDiskModel();
			
			for(Map.Entry<String, Double> subEntry:attributeMap.entrySet()) {
				String attributeName = subEntry.getKey();
				// Four counters map to usage, write rate, read rate and highest latency; any other
				// counter is only logged above debug level 3, and any field without a counter
				// stays at 0.
				double valueDouble = subEntry.getValue();
				if("disk.usage.average".equals(attributeName)) {
					model.setDiskUsage(valueDouble);
				}
				else if("disk.write.average".equals(attributeName)) {
					model.setDiskWriteRate(valueDouble);
				}
				else if("disk.read.average".equals(attributeName)) {
					model.setDiskReadRate(valueDouble);
				}
				else if("disk.maxTotalLatency.latest".equals(attributeName)) {
					model.setHighestDiskLatency(valueDouble);
				}				
				else {
					if(debugLevel > 3) {
						cmonLog.debugLog(className, "getAndSetModelData", "", "", "Invalid Attribute Found:" + attributeName);
					}
				}
			}
			// An existing entry with the same vector name, from an earlier run or from a key that
			// cleans to the same name, is replaced.
			resultMap.put(vecName, model);			
		}		
	}
}
