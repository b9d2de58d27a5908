/*
 * Collects host CPU figures into one KubernetesContainerCPUModel labelled "host". parseData checks
 * six files: cpuacct.stat, cpu.stat and cpuacct.usage under the metric directory, and loadavg,
 * stat and uptime under the proc directory. It passes each one that exists to setDataInModel or
 * setTimeDataInModel in a fixed order. Both helpers fill the same model and store it in
 * modelDataMap under "custom_monitor", the map that parseData returns. Each helper catches and
 * logs its own errors, so one bad file leaves earlier fields set and the next file is still read.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

import monitor.common.CmonLog;

/**
 * Read the host cpu data from the file system .
 * 
 *
 */
public class KubernetesHostCPUDataReader {

	private String kubernetMetricDirPath;
	private CmonLog cmonLog;
	private final String className = "KubernetesHostCPUDataReader"; 
	/**
	 * parseData returns this map as is. It is never cleared, so when no read completes, the model
	 * from an earlier call stays under "custom_monitor".
	 */
	private HashMap<String,KubernetesModel> modelDataMap=new HashMap<String, KubernetesModel>();
	private String procBaseFilePath=null;
	
	
	/**
	 * Both directories are kept as given. setDataInModel matches files by comparing
	 * File.getAbsolutePath with paths built from these strings, so the strings must already be
	 * absolute for any line to be used.
	 */
	public KubernetesHostCPUDataReader(String kubernetMetricDirPath,CmonLog cmonLog,String procBaseFilePath){
		this.kubernetMetricDirPath=kubernetMetricDirPath;
		this.cmonLog=cmonLog;
		this.procBaseFilePath=procBaseFilePath;
	}
	
	/**
	 * Return the full file path of the file based in param file name
	 * 
	 * @param fileName
	 * @return
	 */
	private String getFilePath(String fileName){
		return kubernetMetricDirPath+File.separator+fileName;
	}
	
	/**
	 * Closed file descriptors ,point to the files mentioned in param
	 * @param fileRd
	 * @param br
	 */
	private void closeOpenStream(FileReader fileRd,BufferedReader br){
		// Closes the reader, then its wrapper. Close failures are logged and not rethrown, so
		// calling this from a finally block never throws.
		cmonLog.debugLog(className, "closeOpenStream", "", "", "method called.");
		try{
			if (fileRd != null) fileRd.close();
			if (br != null) br.close();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "closeOpenStream", "", "",
					"Exception in closing stream  = ", e);
		}
	}
	
	/**
	 * Set the CPU data in model based in the availability of the data.
	 * 
	 * @param file
	 * @param model
	 */
	public void setDataInModel(File file,KubernetesContainerCPUModel model){
		// Picks how to read each line by which known path the file has, and splits the line on
		// single spaces. In the two stat files a line such as "user 4213" stores 4213.0 as user
		// time. system, nr_throttled and throttled_time work the same way, and other keys are
		// ignored.
		cmonLog.debugLog(className, "setDataInModel", "", "", "method called.");
		FileReader fr_Stat = null; 
		BufferedReader br = null;
		String[] words = null;
		try {
			fr_Stat = new FileReader(file);
			br  = new BufferedReader(fr_Stat);
			String line = null;
			
			while ((line = br.readLine()) != null) {
	             words = line.split(" ");
	             if(file.getAbsolutePath().equals(kubernetMetricDirPath+File.separator+"cpuacct.stat")
						|| file.getAbsolutePath().equals(kubernetMetricDirPath+File.separator+"cpu.stat")){
					if(words[0].equalsIgnoreCase("user")){
						model.setUserCPUTime(Double.parseDouble(words[1]));
					}else if(words[0].equalsIgnoreCase("system")){
						model.setSystemCPUTime(Double.parseDouble(words[1]));
					}else if(words[0].equalsIgnoreCase("nr_throttled")){
						model.setThrottledCount(Double.parseDouble(words[1]));
					}else if(words[0].equalsIgnoreCase("throttled_time")){
						model.setThrottledTime(Double.parseDouble(words[1]));
					}
				}else if (file.getAbsolutePath().equals(procBaseFilePath+File.separator+"uptime")){
					// A line such as "35021.47 120345.10" stores only 35021.47; lines with any
					// other word count are skipped.
					if(words.length == 2){
						cmonLog.debugLog(className, "setDataInModel", "", "", 
								"uptime = "+words[0]);
						model.setSystemUptime(Double.parseDouble(words[0].trim()));
					}
				}else if (file.getAbsolutePath().equals(procBaseFilePath+File.separator+"loadavg")){
					
					// From "0.52 0.48 0.40 1/312 4711" the first three words become the 1, 5 and
					// 15 minute averages. A line with fewer than three words throws; the catch
					// logs it, and the model is then not put in the map.
					if(words[0] != null && !words[0].equals("")){
						model.setLoadAvg1(Double.parseDouble(words[0]));
					}
					if(words[1] != null && !words[1].equals("")){
						model.setLoadAverage5(Double.parseDouble(words[1]));
					}
					if(words[2] != null && !words[2].equals("")){
						model.setLoadAverage15(Double.parseDouble(words[2]));
					}
				}
			}
			 cmonLog.debugLog(className, "setDataInModel", "", "", 
					 "model data = "+model.toString());
			 modelDataMap.put("custom_monitor", model);
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "setDataInModel", "", "", "Exception in reading file = ", e);	
			closeOpenStream(fr_Stat,br);
		} finally{
			closeOpenStream(fr_Stat,br);
		}
		
	}
	
	/**
	 * Parse the data from the files and return the model map
	 * @return HashMap<String, KubernetesModel>
	 */
	public HashMap<String, KubernetesModel> parseData(){
		// Returns null only if an error escapes the helpers. Otherwise it returns the shared map,
		// which is empty if no file was read on the first call.
		cmonLog.debugLog(className, "parseData", "", "", "method called. Base file path = "
				+kubernetMetricDirPath);
		try {
			String fileName=getFilePath("cpuacct.stat");
			String cpu_fileName = getFilePath("cpu.stat");
			File fl = new File(fileName);
			File cpu_file = new File(cpu_fileName);
			File cpu_usage_file = new File(kubernetMetricDirPath+File.separator+"cpuacct.usage");
			File proc_file = new File(procBaseFilePath+File.separator+"loadavg");
			File timeFile = new File(procBaseFilePath+File.separator+"stat");
			File uptimeFile = new File(procBaseFilePath+File.separator+"uptime");
			
			KubernetesContainerCPUModel model=new KubernetesContainerCPUModel("host");
			if(fl.exists() && !fl.isDirectory()) {
				cmonLog.debugLog(className, "parseData", "", "", 
						"going to read cpu acct file = "+fl.getAbsolutePath());
				setDataInModel(fl, model);
			}
			
			// This file is read after cpuacct.stat, so a key present in both files ends up with
			// this file's value.
			if(cpu_file.exists() && !cpu_file.isDirectory()){
				cmonLog.debugLog(className, "parseData", "", "", 
						"going to read cpu file = "+cpu_file.getAbsolutePath());
				setDataInModel(cpu_file, model);
			}
			
			if(proc_file.exists() && !proc_file.isDirectory()){
				cmonLog.debugLog(className, "parseData", "", "", 
						"going to read proc file = "+proc_file.getAbsolutePath());
				setDataInModel(proc_file, model);
			}
			
			
			if(timeFile.exists() && !timeFile.isDirectory()){
				cmonLog.debugLog(className, "parseData", "", "", 
						"going to read cpu time file = "+timeFile.getAbsolutePath());
				setTimeDataInModel(timeFile, model,"time");
			}
			
			if(cpu_usage_file.exists() && !cpu_usage_file.isDirectory()){
				cmonLog.debugLog(className, "parseData", "", "", 
						"going to read cpu usage file = "+cpu_usage_file.getAbsolutePath());
				setTimeDataInModel(cpu_usage_file, model,"usage");
			}
			
			if(uptimeFile.exists() && !uptimeFile.isDirectory()){
				cmonLog.debugLog(className, "parseData", "", "", 
						"going to read uptime file = "+uptimeFile.getAbsolutePath());
				setDataInModel(uptimeFile, model);
			}
				
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseData", "", "", "Exception in parsing data = ", e);
			return null;
		} 
		
		return modelDataMap;
	}
	
	
	/**
	 * How the file is read depends on the mode ("time" or "usage").
	 * This is mainly used to set the time & CPU usage in the model
	 * @param file
	 * @param model 
	 * @param mode
	 */
	private void setTimeDataInModel(File file,KubernetesContainerCPUModel model,String mode){
		// A mode other than "time" or "usage" reads the whole file but sets nothing.
		cmonLog.debugLog(className, "setTimeDataInModel", "", "", "Method called.");
		FileReader fr_Stat = null; 
		BufferedReader br = null;
		String[] words = null;
		try {
			fr_Stat = new FileReader(file);
			br  = new BufferedReader(fr_Stat);
			String line = null;
			
		     while ((line = br.readLine()) != null) {
		        cmonLog.debugLog(className, "setTimeDataInModel", "", "", 
		        		"read line from file "+file.getAbsolutePath()+" line = "+line);
				if(mode.equals("time"))
				{
				   // After removing "cpu" and trimming, "cpu  100 5 50 2000 30 0 4 7" becomes
				   // eight words. That gives idle 2000 (index 3), iowait 30 (index 4) and steal 7
				   // (index 7), following the /proc/stat field order.
				   if(line.startsWith("cpu")){
					    int index = line.indexOf("cpu");
						line = line.substring( index+"cpu".length(),line.length()).trim();
						cmonLog.debugLog(className, "setTimeDataInModel", "", "", 
								"CPU Info Line ="+line);
						words = line.split(" ");
						// Lines with fewer than eight words are passed over. The break stops at
						// the first qualifying line, which in /proc/stat is the aggregate line
						// above the per-core lines.
						if(words != null && words.length >= 8){
							if(words[3] != null && !words[3].equals("")){
								model.setCpuIdleTime(Double.parseDouble(words[3]));
							}
							if(words[4] != null && !words[4].equals("")){
								model.setCpuIOwaitTime(Double.parseDouble(words[4]));
							}
							if(words[7] != null && !words[7].equals("")){
								model.setCpuStolenTime(Double.parseDouble(words[7]));
							}
							cmonLog.debugLog(className, "setTimeDataInModel", "", "", 
									"model data = "+model.toString());
							
							modelDataMap.put("custom_monitor", model);
							break;
						}
					}	
				}
				else if(mode.equals("usage"))
				{
					// Each non-empty line overwrites the total, so the last number wins;
					// "987654321" stores 987654321.0.
					if(!line.equals("")){
						model.setCpuUsageTotal(Double.parseDouble(line.trim()));
						cmonLog.debugLog(className, "setTimeDataInModel", "", "", 
								"model data = "+model.toString());
						modelDataMap.put("custom_monitor", model);
					}
				}
		     }
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "setTimeDataInModel", "", "", "Exception in reading file = ", e);	
		} finally{
			closeOpenStream(fr_Stat,br);
		}
	
	}
	
}
