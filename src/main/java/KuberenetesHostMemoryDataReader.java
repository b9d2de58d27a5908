/*
 * Builds one memory model labelled "host" from two sources: a memory.stat file under the metric
 * directory and a meminfo file under the proc base directory. parseData reads each file that
 * exists into the same model through setDataInModel, which fills whichever fields its format
 * provides. It then computes a used-memory percentage and stores the model in the instance map
 * under the single key "custom_monitor". Errors while reading a file are logged inside
 * setDataInModel, so parseData still returns the map; it returns null only if an exception reaches
 * its own catch.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

import monitor.common.CmonLog;

public class KuberenetesHostMemoryDataReader {

	private String kubernetMetricDirPath;
	private CmonLog cmonLog;
	private final String className = "KuberenetesHostMemoryDataReader";
	private HashMap<String, KubernetesModel> modelDataMap;
	
	private String procBaseFilePath = null;
	
	public KuberenetesHostMemoryDataReader(String kubernetMetricDirPath, CmonLog cmonLog, String procBaseFilePath) {
		this.modelDataMap = new HashMap<String, KubernetesModel>();
		this.kubernetMetricDirPath = kubernetMetricDirPath;
		this.cmonLog = cmonLog;
		this.procBaseFilePath = procBaseFilePath;
	}

	private String getFilePath(){
		return kubernetMetricDirPath + File.separator + "memory.stat";
	}
	
	private void closeOpenStream(FileReader fileReader, BufferedReader bis) {
		cmonLog.debugLog(className, "closeOpenStream", "", "", "method called.");
		try {
			if (fileReader != null)
				fileReader.close();
			if(bis != null){
				bis.close();
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "closeOpenStream", "", "", "Exception in closing stream  = ", e);
		}

	}
	
	/**
	 * The type argument selects the line format, "kube" for space-separated key/value lines and
	 * "proc" for "Key: value kB" lines; any other value reads the file but sets no fields.
	 */
	public void setDataInModel(File file, KubernetesContainerMemoryModel model, String type){
		cmonLog.debugLog(className, "setDataInModel", "", "", "method called.");
		FileReader fileReader = null;
		BufferedReader bis = null;
		try {
			fileReader = new FileReader(file);
			bis = new BufferedReader(fileReader);
			String lineData = null;
			while ((lineData = bis.readLine()) != null) {
				String value = null;
				
				if(type.equals("kube")){
					// Each line must hold a key, one space and a number; a line with no space
					// makes data[1] throw, which ends reading this file and skips the percentage
					// and put below.
					String[] data = lineData.split(" ");
					if(data[0].equalsIgnoreCase("cache")){
						model.setCacheMemmorySize(Double.parseDouble(data[1]));
					} else if(data[0].equalsIgnoreCase("rss")){
						model.setResedentSetSize(Double.parseDouble(data[1]));
					} else if(data[0].equalsIgnoreCase("mapped_file")){
						model.setMappedFileSize(Double.parseDouble(data[1]));
					} else if(data[0].equalsIgnoreCase("pgpgin")){
						model.setTotalPageIN(Double.parseDouble(data[1]));
					} else if(data[0].equalsIgnoreCase("pgpgout")){
						model.setTotalPageOUT(Double.parseDouble(data[1]));
					} else if(data[0].equalsIgnoreCase("pgfault")){
						model.setTotalPageFault(Double.parseDouble(data[1]));
					}
				}
				if(type.equals("proc")){
					// For "MemTotal:       16384 kB" the text between the colon and the space
					// before "kB" is trimmed to "16384"; lines without "kB", such as
					// "HugePages_Total:    0", keep everything after the colon, which
					// Double.parseDouble accepts because it ignores leading and trailing
					// whitespace.
					if(lineData.indexOf("kB") != -1 && lineData.indexOf(":") != -1){
						value = lineData.substring(lineData.indexOf(":") + 1, lineData.indexOf("kB") - 1).trim();
					} else {
						value = lineData.substring(lineData.indexOf(":") + 1, lineData.length());
					}
					cmonLog.debugLog(className, "setDataInModel", "", "", "Line = " + lineData + " and value = " + value);
					if(value != null && !value.equals("")){
						double data = Double.parseDouble(value);
						// Most keys match as a substring anywhere in the line, so the first
						// matching branch in this order wins; Cached, Active and Inactive use
						// startsWith so that lines such as "SwapCached:" or "Active(anon):" do not
						// fill those fields.
						if(lineData.indexOf("MemTotal") != -1){
							model.setMemTotal(data);
						} else if(lineData.indexOf("MemFree") != -1){
							model.setMemoryFree(data);
						} else if(lineData.indexOf("MemAvailable") != -1){
							model.setMemoryAvailable(data);
						} else if(lineData.indexOf("Buffers") != -1){
							model.setMemoryBuffer(data);
						} else if(lineData.startsWith("Cached:")){
							model.setMemoryCached(data);
						} else if(lineData.indexOf("SwapCached") != -1){
							model.setMemorySwapCached(data);
						} else if(lineData.startsWith("Active:")){
							model.setMemoryActive(data);
						} else if(lineData.startsWith("Inactive:")){
							model.setMemoryInactive(data);
						} else if(lineData.indexOf("SwapTotal") != -1){
							model.setSwapTotal(data);
						} else if(lineData.indexOf("SwapFree") != -1){
							model.setSwapFree(data);
						} else if(lineData.indexOf("Dirty") != -1){
							model.setDirtyMem(data);
						} else if(lineData.indexOf("Writeback") != -1){
							model.setWriteBackMem(data);
						} else if(lineData.indexOf("Slab") != -1){
							model.setSlabMem(data);
						} else if(lineData.indexOf("PageTables") != -1){
							model.setPageTable(data);
						} else if(lineData.indexOf("Committed_AS") != -1){
							model.setCommittedAs(data);
						} else if(lineData.indexOf("VmallocTotal") != -1){
							model.setVmAllocateTotal(data);
						} else if(lineData.indexOf("VmallocUsed") != -1){
							model.setVmAllocateUsed(data);
						} else if(lineData.indexOf("VmallocChunk") != -1){
							model.setVmAllocateChunk(data);
						} else if(lineData.indexOf("HugePages_Total") != -1){
							model.setHugePageTable(data);
						} else if(lineData.indexOf("HugePages_Free") != -1){
							model.setHugePageFree(data);
						} else if(lineData.indexOf("Hugepagesize") != -1){
							model.setHugePageSize(data);
						}
					} else {
						cmonLog.errorLog(className, "setDataInModel", "", "", "Not a valid line = " + lineData);
					}
				}
			}
			// The zero check keeps a missing MemTotal from producing NaN or Infinity; with 4096
			// used of a 16384 total the value is (4096 / 16384) * 100 = 25.
			if(model.getMemTotal() > 0){
				model.setUsedMemPct((model.getTotalMemoryUsed() / model.getMemTotal()) * 100);
			} else {
				model.setUsedMemPct(0d);
			}
			cmonLog.debugLog(className, "parseData", "", "", "model data = " + model.toString());
			// Both calls from parseData put the same model under this one key, so the map holds at
			// most one entry; the map is never cleared, so if neither file is read, the entry from
			// an earlier call is returned.
			this.modelDataMap.put("custom_monitor", model);
		} catch(Exception e){
			cmonLog.stackTraceLog(className, "parseData", "", "", "Exception in reading file = ", e);
		} finally{
			closeOpenStream(fileReader, bis);
		}
	}
	
	public HashMap<String, KubernetesModel> parseData() {
		cmonLog.debugLog(className, "parseData", "", "", "method called. Base file path = " + kubernetMetricDirPath);
		try {
			String filePath = getFilePath();
			File fileObj = new File(filePath);
			KubernetesContainerMemoryModel model = new KubernetesContainerMemoryModel("host");
			File procMemInforFile = new File(procBaseFilePath + File.separator + "meminfo");
			
			if(fileObj.exists() && !fileObj.isDirectory()){
				cmonLog.debugLog(className, "parseData", "", "", "going to read file = " + fileObj.getAbsolutePath());
				
				// memory.stat is read before meminfo, and both fill the same model, so the
				// percentage is computed again after the second read with the meminfo totals in
				// place.
				setDataInModel(fileObj, model, "kube");
			} else{
				cmonLog.errorLog(className, "parseData", "", "", "File on path = " + filePath + " does not exisist.");
			}
			if(procMemInforFile.exists() && !procMemInforFile.isDirectory()){
				setDataInModel(procMemInforFile, model, "proc");
			} else{
				cmonLog.errorLog(className, "parseData", "", "", "File on path = " + procMemInforFile.getAbsolutePath() + " does not exisist.");
			}
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "parseData", "", "", "Exception in parsing data = ", e);
			return null;
		}
		return modelDataMap;
	}
}
