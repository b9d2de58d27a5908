/*
 * Converts per-VM CPU counters into VMESXiVMCPUModel entries in the shared resultMap, one per key
 * of the held map, each named by a cleaned vector name. updatePerfDataMap must supply data before
 * getAndSetModelData runs; it empties the map held before and keeps the new one by reference.
 */
import java.util.HashMap;
import java.util.Map;

import monitor.common.CmonLog;

public class VMESXiVMCPUDataReader implements VMEsxiModel {
	private static final String className = "VMESXiVMCPUDataReader";
	private CmonLog cmonLog = null;
	private String vecPrefix;
	private HashMap<String, HashMap<String, Double>> perfDataMap = null;
	private String strVectorSeparator;
	private int debugLevel = 0;
	private HashMap<String, Model> resultMap = null;
	
	public VMESXiVMCPUDataReader(CmonLog cmonLog,  HashMap<String, Model> resultMap, int debugLevel, String vecPrefix, String strVectorSeparator) {
		this.cmonLog = cmonLog;
		this.resultMap = resultMap;
		this.vecPrefix = vecPrefix;
		this.debugLevel = debugLevel;
		this.strVectorSeparator= strVectorSeparator;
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
			
			// Logged for every entry, whatever debugLevel is.
			cmonLog.debugLog(className, "getAndSetModelData", "", "", "Vector Name: " + vecName);
			
			// Slashes and spaces become underscores; for key "vm 01/a", prefix "esx1" and
			// separator ":", the result is "esx1:vm_01_a". Keys that clean to the same name, such
			// as "a/b" and "a b", land on one resultMap key, and the one iterated later wins.
			vecName = vecName.replaceAll("/", "_").replaceAll(" ", "_");
			if(vecPrefix != null && !vecPrefix.equals("")) //means complete modifed vector name- vecPrefix+separator+vecName
				vecName = vecPrefix+strVectorSeparator+vecName;
				
			VMESXiVMCPUModel model = new VMESXiVMCPUModel();
			
			for(Map.Entry<String, Double> subEntry:attributeMap.entrySet()) {
				String attributeName = subEntry.getKey();
				// A null value throws NullPointerException on unboxing; counters with no matching
				// name leave their field at 0.
				double valueDouble = subEntry.getValue();
				if("cpu.usage.average".equals(attributeName)) {
					model.setCpuUsage(valueDouble);
				}
				else if("cpu.usagemhz.average".equals(attributeName)) {
					model.setCpuUsageMHz(valueDouble);
				}
				else {
					if(debugLevel > 3) {
						cmonLog.debugLog(className, "getAndSetModelData", "", "", "Invalid Attribute Found:" + attributeName);
					}
				}
			}
			resultMap.put(vecName, model);			
		}
	}
}
