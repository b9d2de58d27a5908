/*
 * Collects CPU accounting figures for containers from per-container stat files under the metrics
 * directory inherited from KubernetesDataReader. setModelDataMap empties the model map and then,
 * for each vector, reads cpuacct.stat and cpu.stat where they exist. readDataAndSetData merges
 * both files into one KubernetesContainerCPUModel, keyed by the container ID mapped to that
 * vector. getVectorDataModelMap returns that live map, so it holds only the containers read in the
 * latest call.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Set;

public class KubernetesCPUDataReader extends KubernetesDataReader
{
	private final String className="KubernetesCPUDataReader";
	
	public KubernetesCPUDataReader()
	{
	}

	private HashMap<String, KubernetesModel> vectorModelMap					= new HashMap<String, KubernetesModel>();	// vectorName to Kubernetes Model Map;

	/**
	 * Builds the path from the metrics directory, the vector folder and either cpuacct.stat
	 * ("acct") or cpu.stat ("cpu"), matching the target without regard to case; any other target
	 * gives null.
	 */
	public String getContainerCPUStatsFilePath(String vectorName,String target)
	{
		if(target.equalsIgnoreCase("acct"))
			return kubernetMetricDirPath+File.separator+vectorName+File.separator+"cpuacct.stat";
		else if(target.equalsIgnoreCase("cpu"))
			return kubernetMetricDirPath+File.separator+vectorName+File.separator+"cpu.stat";
		else 
			return null;
	}

	@Override
	public void setModelDataMap(HashMap<String, String> vectorToFolderNameMap)
	{
		cmonLog.debugLog(className,"setModelDataMap","","","method called. vector map is = "+vectorToFolderNameMap);
		try
		{
			cmonLog.debugLog(className,"setModelDataMap","","","directory path = "+kubernetMetricDirPath);
			File 				file	=null;
			Set<String>			vectorKeys	=vectorToFolderNameMap.keySet();
			// Cleared first so that containers whose files are gone do not keep old figures. An
			// exception in the loop stops the remaining vectors, but models already read stay in
			// the map.
			vectorModelMap.clear();
			for (String vector : vectorKeys)
			{
				file 			= new File(getContainerCPUStatsFilePath(vector,"acct"));
				File fileCpu 	= new File(getContainerCPUStatsFilePath(vector,"cpu"));
				if(file.exists() && !file.isDirectory())
				{
					readDataAndSetData(file,vectorToFolderNameMap.get(vector));
				}
				if(fileCpu.exists() && !fileCpu.isDirectory())
				{
					readDataAndSetData(fileCpu,vectorToFolderNameMap.get(vector));
				}
			}
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "setModelDataMap", "","","exception in setting model data map = ",e);
		}
	}

	/**
	 * Each line is split on one space into a name and a value; for example, "user 1234" sets the
	 * user CPU time to 1234.0. Both files for a container update the same model because an
	 * existing model is reused. A line without a value, or with a value that is not a number,
	 * throws. A new model is stored only when its file is read through, while a reused model may
	 * already hold part of that file's values.
	 */
	private void readDataAndSetData(File file,String containerID)
	{
		cmonLog.debugLog(className,"readDataAndSetData","","","Method called. Reading File = "+file);
		FileReader 							input	=null;
		BufferedReader						reader	=null;
		String  							data	=null;
		KubernetesContainerCPUModel 		cpuModel=null;
		try
		{
			input 	= new FileReader(file);
			reader 	= new BufferedReader(input);
			data		="";
			String[]	dataArray;
			if(!vectorModelMap.containsKey(containerID))
			{
				 cpuModel 	= new KubernetesContainerCPUModel("container");
			}
			else
			{
				cpuModel = (KubernetesContainerCPUModel) vectorModelMap.get(containerID);
			}
			while((data = reader.readLine()) != null)
			{
				dataArray=data.split(" ");
				if (dataArray[0].equalsIgnoreCase("user"))
				{
					cpuModel.setUserCPUTime(Double.parseDouble(dataArray[1]));
				}
				else if (dataArray[0].equalsIgnoreCase("system"))
				{
					cpuModel.setSystemCPUTime(Double.parseDouble(dataArray[1]));
				}
				else if (dataArray[0].equalsIgnoreCase("nr_throttled"))
				{
					cpuModel.setThrottledCount(Double.parseDouble(dataArray[1]));
				}
				else if (dataArray[0].equalsIgnoreCase("throttled_time"))
				{
					cpuModel.setThrottledTime(Double.parseDouble(dataArray[1]));
				}
			}
			cmonLog.debugLog(className,"readDataAndSetData","","","model for vector name = "+containerID+" = "+cpuModel.toString());
			vectorModelMap.put(containerID, cpuModel);
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "readDataAndSetData", "","","Exception in reading file = ",e);
		}
		finally
		{
			// Runs even when reading fails, so the file handles are released.
			closeOpenStream(input, reader);
		}
	}

	/**
	 * Closes the FileReader and then the BufferedReader; an error on the first skips the second
	 * and is only logged.
	 */
	private void closeOpenStream(FileReader fileReader, BufferedReader bufferedReader)
	{
		cmonLog.debugLog(className,"closeOpenStream","","","method called.");
		try
		{
			if (fileReader != null)
				fileReader.close();
			if (bufferedReader != null)
				bufferedReader.close();
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "closeOpenStream", "","","Exception in closing stream  = ",e);
		}
	}

	/**
	 * Keys are the mapped container IDs, not the vector names.
	 */
	@Override
	protected HashMap<String, KubernetesModel> getVectorDataModelMap()
	{
		return vectorModelMap;
	}
}
