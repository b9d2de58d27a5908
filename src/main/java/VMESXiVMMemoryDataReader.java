/*
 * Maps per-VM memory counters to VMESXiVMMemoryModel objects and places each in the shared
 * resultMap under a cleaned, optionally prefixed vector name. Data arrives through
 * updatePerfDataMap, which empties the map held before and keeps the new reference, and
 * getAndSetModelData then reads it. Calling getAndSetModelData first throws NullPointerException
 * on the null map.
 */
import java.util.HashMap;
import java.util.Map;

import monitor.common.CmonLog;

public class VMESXiVMMemoryDataReader implements VMEsxiModel {
	private static final String className = "VMESXiVMMemoryDataReader";
	private CmonLog cmonLog = null;
	private String vecPrefix;
	private HashMap<String, HashMap<String, Double>> perfDataMap = null;
	private String strVectorSeparator;
	private int debugLevel = 0;
	private HashMap<String, Model> resultMap = null;
	
	public VMESXiVMMemoryDataReader(CmonLog cmonLog, HashMap<String, Model> resultMap, int debugLevel, String vecPrefix, String strVectorSeparator) {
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
			
			// Written for every entry, whatever debugLevel is.
			cmonLog.debugLog(className, "getAndSetModelData", "", "", "Vector Name: " + vecName);
			
			vecName = vecName.replaceAll("/", "_").replaceAll(" ", "_"); 
			// The prefix and separator are added only for a non-null, non-empty prefix: key "vm1"
			// with prefix "host" and separator "_" gives "host_vm1".
			if(vecPrefix != null && !vecPrefix.equals("")) //means complete modifed vector name- vecPrefix+separator+vecName
				vecName = vecPrefix+strVectorSeparator+vecName;
			
			VMESXiVMMemoryModel model = new VMESXiVMMemoryModel();
			
			for(Map.Entry<String, Double> subEntry:attributeMap.entrySet()) {
				String attributeName = subEntry.getKey();
				// A null counter value throws NullPointerException when it is unboxed to double.
				double valueDouble = subEntry.getValue();
				
				// Six counters are recognised, and mem.vmmemctl.average fills the balloon field;
				// any counter missing from the map leaves its field at 0.
				if("mem.consumed.average".equals(attributeName)) {
					model.setMemoryConsumed(valueDouble);
				}
				else if("mem.activewrite.average".equals(attributeName)) {
					model.setActiveWriteMemory(valueDouble);
				}
				else if("mem.granted.average".equals(attributeName)) {
					model.setMemoryGranted(valueDouble);
				}
				else if("mem.active.average".equals(attributeName)) {
					model.setMemoryActive(valueDouble);
				}
				else if("mem.overhead.average".equals(attributeName)) {
					model.setMemoryOverhead(valueDouble);
				}
				else if("mem.vmmemctl.average".equals(attributeName)) {
					model.setMemoryBalloon(valueDouble);
				}
				
				else {
					if(debugLevel > 3) {
						cmonLog.debugLog(className, "getAndSetModelData", "", "", "Invalid Attribute Found:" + attributeName);
					}
				}
			}
			// A later entry whose cleaned name matches replaces the earlier model.
			resultMap.put(vecName, model);			
		}		
	}
}
