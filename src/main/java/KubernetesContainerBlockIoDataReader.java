/*
 * Reads block I/O counters for each container from two cgroup blkio files under
 * kubernetMetricDirPath, and folds them into one KubernetesHostBlockIOModel per vector name.
 * setModelDataMap resolves both paths with getfilePath. It passes each existing file to
 * readDataAndSetData, which sums the Read and Write lines onto the model held in modelDataMap. The
 * byte file is read first, so the ops read for the same key finds that model and adds to it.
 * Callers fetch the results with getVectorDataModelMap after setModelDataMap returns.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Set;

public class KubernetesContainerBlockIoDataReader extends KubernetesDataReader {

	private final String 					className="KubernetesContainerBlockIoDataReader";
	/**
	 * Keyed by the values of the input map, not its keys. Cleared at the start of each
	 * setModelDataMap call, so it holds only the latest pass.
	 */
	private HashMap<String, KubernetesModel>modelDataMap     =new HashMap<String, KubernetesModel>();
	private final String	DISK_OPS_CONSTANT		="diskOps";
	private final String 	DISK_SPACE_CONSTANT		="diskSpace";

	/**
	 * "getSizeInfo" in any letter case picks the byte-count file, and any other value picks the
	 * operation-count file. For example, vector "c1" with "" gives
	 * kubernetMetricDirPath/c1/blkio.throttle.io_serviced.
	 */
	public String getfilePath(String vectorName, String filepathParam){
		return filepathParam.equalsIgnoreCase("getSizeInfo")? kubernetMetricDirPath+File.separator+vectorName+File.separator+"blkio.throttle.io_service_bytes" : kubernetMetricDirPath+File.separator+vectorName+File.separator+"blkio.throttle.io_serviced";	
	}

	/**
	 * Map keys name the directories to read, and map values name the models built from them. A
	 * path that is missing or is a directory is skipped without logging. An exception escaping the
	 * loop leaves the remaining keys unread.
	 */
	@Override
	public void setModelDataMap(HashMap<String,String> vectorNameList){
		cmonLog.debugLog(className, "setModelDataMap", "", "","method called. vector map is = "+vectorNameList);
		try {
			cmonLog.debugLog(className, "setModelDataMap", "", "", "directory path = "+kubernetMetricDirPath);
			String filePathSpace; 
			String filePathOps;
			File fileSystemMetricFileSpace=null;
			File fileSystemMetricFileOps=null;
			boolean readFileSpace=false;
			boolean readFileOps  =false;
			Set<String> s= vectorNameList.keySet(); 
			modelDataMap.clear();

			for(String vectorName : s) {			
				filePathSpace	=getfilePath(vectorName, "getSizeInfo");
				filePathOps		=getfilePath(vectorName, "");
				fileSystemMetricFileSpace=new File(filePathSpace);
				fileSystemMetricFileOps  =new File(filePathOps);
				readFileSpace=fileSystemMetricFileSpace.exists() && !fileSystemMetricFileSpace.isDirectory()	;
				readFileOps  =fileSystemMetricFileOps.exists()	 && !fileSystemMetricFileOps.isDirectory();
				
				if(readFileSpace) readDataAndSetData(fileSystemMetricFileSpace,vectorNameList.get(vectorName),DISK_SPACE_CONSTANT);
				if(readFileOps)	readDataAndSetData(fileSystemMetricFileOps,vectorNameList.get(vectorName),DISK_OPS_CONSTANT);				
			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "setModelDataMap", "", "", "exception in setting model data map = ", e);
		}
	}

	/**
	 * Values from several devices add up: the byte-file lines "8:0 Read 1048576" and "8:16 Read
	 * 1048576" add 2 MB to both read totals. Operations other than Read and Write are ignored.
	 */
	private void readDataAndSetData(File fileSystemMetricFile , String vectorName ,String diskMetricType) {
		
		cmonLog.debugLog(className, "readDataAndSetData", "", "", "Method called. Reading File = "+ fileSystemMetricFile);

		FileReader fileReader=null;
		BufferedReader bufferedReader=null;
		String line=null;
		try{
			fileReader=new FileReader(fileSystemMetricFile);
			bufferedReader=new BufferedReader(fileReader);
			KubernetesHostBlockIOModel model;
			String currentLineSplit[]=null;
			String valueString="";
			double value=0.0;
			if(!modelDataMap.containsKey(vectorName)){
				model = new KubernetesHostBlockIOModel();
			}else{
				model= (KubernetesHostBlockIOModel) modelDataMap.get(vectorName);
			}

			while ((line=bufferedReader.readLine()) !=null){
				currentLineSplit=line.split(" ");
				// Lines with fewer than three space-separated fields, such as a two-field total
				// line, are skipped.
				if(currentLineSplit.length<3){
					cmonLog.errorLog(className, "setDataInModel", "", "", "Line is not valid hence ignoring = "+line);
					continue;
				}
				valueString = currentLineSplit[2];
				if(valueString==null || valueString==""){
					continue;
				}
				// byte counts are converted to MB, operation counts are kept as is
				if(diskMetricType.equals(DISK_SPACE_CONSTANT))
					value=Double.parseDouble(currentLineSplit[2])/(1024*1024);
				else		
					value=Double.parseDouble(currentLineSplit[2]);

				if (currentLineSplit[1].equalsIgnoreCase("Read")){

					if(diskMetricType.equals(DISK_SPACE_CONSTANT)){
						model.setDiskReadSizeInMB(model.getDiskReadSizeInMB()+value);
						model.setTotalDataReadFromDiskMB(model.getTotalDataReadFromDiskMB()+value);
					}else{
						if(diskMetricType.equals(DISK_OPS_CONSTANT))
							model.setDiskReadPerSec(model.getDiskReadPerSec()+value);
					}
				}else if (currentLineSplit[1].equalsIgnoreCase("Write")){
					if(diskMetricType.equals(DISK_SPACE_CONSTANT)){
						model.setDiskWriteSizeInMB(model.getDiskWriteSizeInMB()+value);
						model.setTotalDataWriteToDiskMB(model.getTotalDataWriteToDiskMB()+value);
					}else{
						if(diskMetricType.equals(DISK_OPS_CONSTANT))
							model.setDiskWritePerSec(model.getDiskWritePerSec()+value);
					}
				}
			}
			cmonLog.debugLog(className, "readDataAndSetData", "", "", "model for vector name = "+vectorName+" = "+model.toString());			
			// Stored only after the whole file parses. A number that Double.parseDouble rejects
			// jumps to the catch, which drops a newly created model. A model reused from the byte
			// file keeps the additions made before that line.
			modelDataMap.put(vectorName, model);
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "readDataAndSetData", "", "", "Exception in reading file = ",e);
			closeOpenStream(fileReader, bufferedReader);
		}finally{
			closeOpenStream(fileReader, bufferedReader);
		}
	}


	/**
	 * Closes the FileReader before the BufferedReader. A failure while closing is logged, not
	 * rethrown.
	 */
	private void closeOpenStream(FileReader fr, BufferedReader br){

		cmonLog.debugLog(className, "closeOpenStream", "", "", "method called.");
		try {
			if(fr != null)	fr.close();
			if(br != null)	br.close();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "closeOpenStream", "", "", "Exception in closing stream  = ",e);
		}
	}

	/**
	 * Returns the live map, so the next setModelDataMap call also clears what the caller holds.
	 */
	@Override
	protected HashMap<String, KubernetesModel> getVectorDataModelMap() {
		return modelDataMap;
	}
}
