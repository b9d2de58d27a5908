/*
 * Turns a map of host network performance counters into one VMESXiHostNetworkModel per entry and
 * stores it in the shared resultMap under the fixed key "Custom_Monitor". Callers pass in fresh
 * counter data with updatePerfDataMap, and must do so before getAndSetModelData, which walks the
 * held map.
 */
import java.util.HashMap;
import java.util.Map;

import monitor.common.CmonLog;

public class VMESXiHostNetworkDataReader implements VMEsxiModel {
	private static final String className = "VMESXiHostNetworkDataReader";
	private CmonLog cmonLog = null;
	private HashMap<String, HashMap<String, Double>> perfDataMap = null;
	private int debugLevel = 0;
	private HashMap<String, Model> resultMap = null;
	
	public VMESXiHostNetworkDataReader(CmonLog cmonLog, HashMap<String, Model> resultMap, int debugLevel) {
		this.cmonLog = cmonLog;
		this.resultMap = resultMap;
		this.debugLevel = debugLevel;
		  
	}
	
	public void updatePerfDataMap(HashMap<String, HashMap<String, Double>> perfDataMap) { 
		// Clears the map held before taking the new reference, so the caller's old map is emptied;
		// the new map is held by reference, not copied.
		if(this.perfDataMap != null)
			this.perfDataMap.clear();
		this.perfDataMap = perfDataMap;
	}
	
	public void getAndSetModelData() throws Exception {
		if(debugLevel > 0)
			cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method Started");
		
		for(Map.Entry<String, HashMap<String, Double>> entry:perfDataMap.entrySet()) {
			HashMap<String, Double> attributeMap = entry.getValue();
			
			VMESXiHostNetworkModel model = new VMESXiHostNetworkModel();
			
			for(Map.Entry<String, Double> subEntry:attributeMap.entrySet()) {
				String attributeName = subEntry.getKey();
				// A null counter value throws NullPointerException here when it is unboxed to
				// double.
				double valueDouble = subEntry.getValue();
				if("net.bytesRx.average".equals(attributeName)) {
					model.setDataReceiveRate(valueDouble);
				}
				else if("net.usage.average".equals(attributeName)) {
					model.setNetworkUsage(valueDouble);
				}
				else if("net.bytesTx.average".equals(attributeName)) {
					model.setDataTransmitRate(valueDouble);
				}
				
				else {
					if(debugLevel > 3) {
						cmonLog.debugLog(className, "getAndSetModelData", "", "", "Invalid Attribute Found:" + attributeName);
					}
				}
			}
			// This key does not come from the entry key, unlike in the VM readers, so every entry
			// writes to the same slot.
			resultMap.put("Custom_Monitor", model);			
		}		
	}
}
