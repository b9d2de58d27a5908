/*
 * Reads a Linux-style diskstats file from a configured base directory and turns each line into a
 * per-device disk statistics model. parseData empties and refills one map that the instance keeps,
 * so every call returns the same HashMap object, and a later call clears what an earlier caller
 * still holds. Lines are split into whitespace-separated tokens, mapped by position onto setters,
 * and stored under the device name, optionally with a prefix. Any exception during parsing is
 * logged and turns the result into null, and the stream is closed in every case.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import monitor.common.CmonLog;

public class KuberenetesHostDiskDataReader {

	private String kubernetMetricDirPath;

	private CmonLog cmonLog;

	private final String className = "KuberenetesHostDiskDataReader";
	private HashMap<String, KubernetesModel> modelDataMap;
	
	/**
	 * A usable line needs at least 14 tokens (major, minor, device name and 11 counters); shorter
	 * lines are logged and skipped.
	 */
	private final byte MAX_FILE_COUNTER = 14;
	private String vectorPrefix;
	private String strVectorSeparator; 
	
	private String procBaseFilePath = null;
	
	public KuberenetesHostDiskDataReader(String kubernetMetricDirPath, CmonLog cmonLog, String vectorPrefix, String strVectorSeparator, String procBaseFilePath) {
		
		this.modelDataMap = new HashMap<String, KubernetesModel>();
		this.kubernetMetricDirPath = kubernetMetricDirPath;
		this.cmonLog = cmonLog;
		this.vectorPrefix = vectorPrefix;
		this.strVectorSeparator = strVectorSeparator;
		this.procBaseFilePath = procBaseFilePath;
	}

	/**
	 * Closes the reader and then its wrapping BufferedReader, with null checks so it can run from
	 * a finally block even when opening failed; close errors are only logged.
	 */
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
	
	public HashMap<String, KubernetesModel> parseData() {
		cmonLog.debugLog(className, "parseData", "", "", "method called.");
		FileReader fileReader = null;
		BufferedReader bis = null;
		try {
			// Cleared first so devices from the previous call do not survive into this result.
			modelDataMap.clear();
			File fileObj = new File(procBaseFilePath + File.separator + "diskstats");
			if(fileObj.exists() && !fileObj.isDirectory()){
				cmonLog.debugLog(className, "parseData", "", "", "going to read file = " + fileObj.getAbsolutePath());
				fileReader = new FileReader(fileObj);
				bis = new BufferedReader(fileReader);
				String lineData = null;
				KubernetesHostDiskStats diskStats = null;
				while ((lineData = bis.readLine()) != null) {
					List<String> valueList = new ArrayList<String>();
					cmonLog.debugLog(className, "parseData", "", "", "Line found =" + lineData);
					// Splitting on a single space leaves empty tokens where spaces repeat; they
					// are dropped below, so "   8  0 sda 1 2 ..." becomes the tokens 8, 0, sda, 1,
					// 2, ...
					String[] splitData = lineData.split(" ");
					for (String data : splitData) {
						if (data.equals("")) {
							continue;
						}
						valueList.add(data);
					}
					if (valueList.size() >= MAX_FILE_COUNTER) {

						// fields: major, minor, device name, then the counters
						for (int i = 2; i <= valueList.size(); i++) {
							if (i == 2) {
								String deviceName = valueList.get(i);
								// The lookup uses the bare device name, so an entry stored without
								// a prefix is updated in place rather than replaced.
								if (modelDataMap.get(deviceName) != null) {
									diskStats = (KubernetesHostDiskStats) modelDataMap.get(deviceName);
								} else {
									diskStats = new KubernetesHostDiskStats();
								}
								diskStats.setDeviceName(deviceName);
							} else if (i == 3) {
								diskStats.setReadCompletedSucc(Double.parseDouble(valueList.get(i)));
							} else if (i == 4) {
								diskStats.setReadMerged(Double.parseDouble(valueList.get(i)));
							} else if (i == 5) {
								diskStats.setSectorRead(Double.parseDouble(valueList.get(i)));
							} else if (i == 6) {
								diskStats.setTimeSpentReading(Double.parseDouble(valueList.get(i)));
							} else if (i == 7) {
								diskStats.setWriteCompleted(Double.parseDouble(valueList.get(i)));
							} else if (i == 8) {
								diskStats.setWriteMerged(Double.parseDouble(valueList.get(i)));
							} else if (i == 9) {
								diskStats.setSectorWritten(Double.parseDouble(valueList.get(i)));
							} else if (i == 10) {
								diskStats.setTimeSpentWrtng(Double.parseDouble(valueList.get(i)));
							} else if (i == 11) {
								diskStats.setIoOPSProgress(Double.parseDouble(valueList.get(i)));
							} else if (i == 12) {
								diskStats.setTimeSpentDoingIOS(Double.parseDouble(valueList.get(i)));
							} else if (i == 13) {
								diskStats.setTimeWeigthingIOS(Double.parseDouble(valueList.get(i)));
							}

						}
					} else {
						cmonLog.errorLog(className, "parseData", "", "", "Invalid line found hence ignoring line =" + lineData);
						continue;
					}
					
					String deviceName = diskStats.getDeviceName();
					
					// A prefix is applied unless it is null, empty or "NOPREFIX" in any case;
					// prefix "node1" with separator "_" turns "sda" into the key "node1_sda".
					if(vectorPrefix != null && !vectorPrefix.equals("") && !vectorPrefix.equalsIgnoreCase("NOPREFIX")){
						deviceName = vectorPrefix + strVectorSeparator + deviceName;
					}

					if(deviceName != null && !deviceName.equals("")){
						this.modelDataMap.put(deviceName, diskStats);
					}
				}
			} else{
				cmonLog.errorLog(className, "parseData", "", "", "file does not exist on the path = " + kubernetMetricDirPath);
			}
			
			
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseData", "", "", "Exception in data parsing =", e);
			return null;
		} finally {
			closeOpenStream(fileReader, bis);
		}
		return modelDataMap;
	}

}
