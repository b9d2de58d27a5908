/*
 * Reads each container's memory.stat under the metric directory into
 * KubernetesContainerMemoryModel objects. setModelDataMap clears the result map first. Then, for
 * each key of the given map whose memory.stat file exists, it calls readDataAndSetData with that
 * key's value. getVectorDataModelMap returns that same result map, not a copy.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Set;

/**
 * Read the memory data from the KubernetesMetricDirectory
 * 
 * 
 */
public class KubernetesMemoryDataReader extends KubernetesDataReader {

	private final String className = "KubernetesMemoryDataReader";

	/**
	 * Store ContainerMemory Model based on its vector name as key
	 */
	private HashMap<String, KubernetesModel> vectorModelMap = new HashMap<>();

	/**
	 * Return the full file path of the file
	 * 
	 * @param contanierName
	 * @return String
	 */
	public String getContainerMemoryStatsFilePath(String contanierName) {
		// The container name adds a directory level; for example, directory "/m" and name "abc"
		// give "/m/abc/memory.stat".
		return kubernetMetricDirPath + File.separator + contanierName + File.separator + "memory.stat";
	}

	/**
	 * Closed file descriptors ,point to the files mentioned in param
	 * 
	 * @param fileRd
	 * @param br
	 */
	private void closeOpenStream(FileReader fileRd, BufferedReader br) {
		cmonLog.debugLog(className, "closeOpenStream", "", "", "method called.");
		try {
			if (fileRd != null)
				fileRd.close();
			if (br != null)
				br.close();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "closeOpenStream", "", "", "Exception in closing stream  = ", e);
		}
	}

	/**
	 * Parse the all the data files and update the model with the data
	 * 
	 * @param hm
	 */
	@Override
	public void setModelDataMap(HashMap<String, String> hm) {
		cmonLog.debugLog(className, "setModelDataMap", "", "", "method called. vector map is = " + hm);
		try {

			cmonLog.debugLog(className, "setModelDataMap", "", "", "directory path = " + kubernetMetricDirPath);
			Set<String> vectorSet = hm.keySet();
			// Clearing first means only containers read during this call appear in the result.
			vectorModelMap.clear();
			for (String vectorName : vectorSet) {
				String statFileName = getContainerMemoryStatsFilePath(vectorName);
				File fl_Stat = new File(statFileName);
				if (fl_Stat.exists() && !fl_Stat.isDirectory()) {
					// The key picks the directory to read, but the model is stored under the key's
					// value. Two keys with the same value therefore feed one model, and the later
					// file overwrites shared fields.
					readDataAndSetData(fl_Stat, hm.get(vectorName));
				}
			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "setModelDataMap", "", "", "exception in setting model data map = ", e);
		}
	}

	/**
	 * Parse data from files and put the parse data in model.
	 * 
	 * @param file
	 * @param vectorName
	 */
	private void readDataAndSetData(File file, String vectorName) {
		cmonLog.debugLog(className, "readDataAndSetData", "", "", "Method called. Reading File = " + file);
		FileReader fr_Stat = null;
		BufferedReader br = null;
		String[] words = null;
		try {

			fr_Stat = new FileReader(file);
			br = new BufferedReader(fr_Stat);
			String line = "";

			KubernetesContainerMemoryModel memModel;
			// Reuses the model already stored for this name in the current call; otherwise it
			// starts a new one labelled "container".
			if (!vectorModelMap.containsKey(vectorName)) {
				memModel = new KubernetesContainerMemoryModel("container");
			} else {
				memModel = (KubernetesContainerMemoryModel) vectorModelMap.get(vectorName);
			}

			while ((line = br.readLine()) != null) {

				// A line such as "rss 2097152" stores 2097152.0 as resident set size, and only six
				// keys are used. A line without a second word throws, which ends this file's read
				// before the model is put in the map.
				words = line.split(" ");
				if (words[0].equalsIgnoreCase("cache")) {
					memModel.setCacheMemmorySize(Double.parseDouble(words[1]));
				} else if (words[0].equalsIgnoreCase("rss")) {
					memModel.setResedentSetSize(Double.parseDouble(words[1]));
				} else if (words[0].equalsIgnoreCase("mapped_file")) {
					memModel.setMappedFileSize(Double.parseDouble(words[1]));
				} else if (words[0].equalsIgnoreCase("pgpgin")) {
					memModel.setTotalPageIN(Double.parseDouble(words[1]));
				} else if (words[0].equalsIgnoreCase("pgpgout")) {
					memModel.setTotalPageOUT(Double.parseDouble(words[1]));
				} else if (words[0].equalsIgnoreCase("pgfault")) {
					memModel.setTotalPageFault(Double.parseDouble(words[1]));
				}
			}
			cmonLog.debugLog(className, "readDataAndSetData", "", "",
					"model for vector name " + vectorName + " =" + memModel.toString());
			vectorModelMap.put(vectorName, memModel);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "readDataAndSetData", "", "", "Exception in reading file = ", e);
			closeOpenStream(fr_Stat, br);
		} finally {
			closeOpenStream(fr_Stat, br);
		}
	}

	@Override
	protected HashMap<String, KubernetesModel> getVectorDataModelMap() {
		return vectorModelMap;
	}

}
