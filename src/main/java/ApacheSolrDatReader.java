/*
 * Collects Solr MBean statistics through a reader chosen by type and turns them into vector lines.
 * getMBeanData must run first. On its first call it creates the current map, picks an
 * ApacheSolrMbeanDataReader by mbeanType and hands it that map, so the reader fills the map
 * directly. Each later call copies the current map into previousResultMap and then clears it in
 * place. printVector and printResult read the filled map and share vecSeqIDMap and vecSeqIDs, so a
 * vector name keeps the same number across calls and in both outputs.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServerConnection;

import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Apache Solr Stats Reader for solr mbeans
 *
 */
public class ApacheSolrDatReader {
	private static final String className = "ApacheSolrDatReader";
	private CmonLog cmonLog = null; 
	private CmonUtils cmonUtils = null;
	private MBeanServerConnection mbServerConnection = null;
	/**
	 * Filled by mbeanDataReader, which holds this same object. Between samples it is cleared, not
	 * replaced, so that link stays intact.
	 */
	private HashMap<String, Model> currentResultMap = null;
	/**
	 * Snapshot of the prior sample. It stays null until the second getMBeanData call, and
	 * printResult returns null while it is null.
	 */
	private HashMap<String, Model> previousResultMap = null;
	/**
	 * Selects the reader: UpdateHandler, Cache or QueryHandler, compared ignoring case.
	 */
	private String mbeanType;
	private ApacheSolrMbeanDataReader mbeanDataReader = null;
	private String strVectorSeparator;
	private String vecPrefix;
	/*Map of Vectors and its corresponding Ids*/
	private HashMap<String,Integer> vecSeqIDMap = new HashMap<String,Integer>(); 
	/**
	 * Next number to give out in vecSeqIDMap. It only grows, so names first seen in the order a, b
	 * get 0 and 1.
	 */
	private int vecSeqIDs = 0;

	/**
	 * Parameterized Constructor
	 * @param cmonLog
	 * @param mbServerConnection
	 * @param vecPrefix
	 * @param cmonUtils 
	 */
	public ApacheSolrDatReader(CmonLog cmonLog,MBeanServerConnection mbServerConnection,String mbeanType, String strVectorSeparator, String vecPrefix, CmonUtils cmonUtils) {
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.mbeanType = mbeanType;
		this.strVectorSeparator = strVectorSeparator;
		this.vecPrefix = vecPrefix;
		this.cmonUtils  = cmonUtils;
		
	}

	/**
	 * methods to get the MBean data
	 * @param cacheName
	 * @return if data fetched then true else false
	 * @throws Exception
	 */
	public boolean getMBeanData(String cacheName)throws Exception {
		final String methodName ="getMBeanData";
		cmonLog.debugLog(className,methodName,"","","Method Started");
		try{

			if(currentResultMap!=null){
				// Copy before clearing: previousResultMap must not be the same object as
				// currentResultMap, or the clear below would empty it too.
				previousResultMap = new HashMap<String, Model>(currentResultMap);

				currentResultMap.clear();
			}else{
				currentResultMap = new HashMap<String, Model>();
			}
			// The reader is built only once, and cacheName is used only at that point, so later
			// calls ignore it.
			if(mbeanDataReader!=null){
				mbeanDataReader.setPreviousResultMap(previousResultMap);
				mbeanDataReader.getAndSetModelData();
			}else{
				cmonLog.debugLog(className,methodName,"","","Mbean Type is: "+mbeanType);
				if("UpdateHandler".equalsIgnoreCase(mbeanType)){
					cmonLog.debugLog(className,methodName,"","","Mbean Type is: "+mbeanType);
					mbeanDataReader = new ApacheSolrUpdateHandlerDataReader(cmonLog, mbServerConnection, currentResultMap,previousResultMap, strVectorSeparator, vecPrefix);
				} else if("Cache".equalsIgnoreCase(mbeanType)){
					cmonLog.debugLog(className,methodName,"","","Mbean Type is: "+mbeanType);
					mbeanDataReader = new ApacheSolrCacheDataReader(cmonLog, mbServerConnection, currentResultMap, previousResultMap, strVectorSeparator, vecPrefix, cacheName);
				} else if("QueryHandler".equalsIgnoreCase(mbeanType)){
					cmonLog.debugLog(className,methodName,"","","Mbean Type is: "+mbeanType);
					mbeanDataReader = new ApacheSolrQueryHandlerDataReader(cmonLog, mbServerConnection, currentResultMap, previousResultMap, strVectorSeparator, vecPrefix);
				} else {
					/*Only UpdateHandler, Cache and QueryHandler mbeans are supported*/
					cmonLog.errorLog(className,methodName,"","","Stats : "+mbeanType+"is not supported");
					return false;
				}
			}
			if(mbeanDataReader!=null){
				mbeanDataReader.getAndSetModelData();
				return true;
			}else{
				cmonLog.errorLog(className,methodName,"","","Stats : "+mbeanType+"is not supported");
				return false;
			}

		}catch(Exception e){
			// Failures are logged and rethrown, which can leave currentResultMap cleared or only
			// partly filled.
			cmonLog.stackTraceLog(className,methodName,"","","Exception found ",e);
			throw e;
		}
	}

	/**
	 * this method will print the result for vector
	 * @return result String
	 */
	public String printVector() {
		final String methodName ="printVector";
		cmonLog.debugLog(className,methodName,"","","Method Started"+currentResultMap);
		try {

			StringBuffer str = new StringBuffer();
			String vector = "";
			// No sample has been taken yet.
			if(currentResultMap==null) {
				return null;
			}

			// Entries follow HashMap iteration order, which is not fixed. All names go on one line
			// that ends with a newline.
			for (Map.Entry<String, Model> entry : currentResultMap.entrySet()) {
				String vectorVal = entry.getKey();
				// The first time a name is seen it gets the next number. For example, with
				// vecSeqIDs at 2, a new key "core1_select" is written as "2:core1_select ".
				if (!vecSeqIDMap.containsKey(vectorVal)) {
					vecSeqIDMap.put(vectorVal, vecSeqIDs++);
				}
				vector = vecSeqIDMap.get(vectorVal) + ":" + vectorVal;
				str.append(vector).append(" ");
			}
			str.append('\n');

			cmonLog.debugLog(className,methodName,"","","Vectors are:"+currentResultMap.keySet());
			return str.toString();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className,methodName,"","","Exception in print vector",e);
			return null;
		}

	}
	/**
	 * this method will print the result
	 * @return result String
	 */
	public ArrayList<String> printResult() {
		final String methodName ="printResult";
		cmonLog.debugLog(className,methodName,"","","Method Started");
		try {
			ArrayList<String> totalResult = new ArrayList<>();

			Map<String,String> currentDataVector = new HashMap<>();
			String vector = "";
			// Both maps are required, so the first sample after construction yields null; output
			// starts from the second getMBeanData call.
			if(currentResultMap!=null && previousResultMap!=null){
				for (Map.Entry<String, Model> entry : currentResultMap.entrySet()) {
					// A Custom_Monitor entry is added without a number or name and ends the loop,
					// so entries not yet visited are left out of this result.
					if("Custom_Monitor".equals(entry.getKey())) {
						totalResult.add(entry.getValue().printResult()+"\n");
						break;
					}else {
						String vectorVal = entry.getKey();
						if (!vecSeqIDMap.containsKey(vectorVal)) {
							vecSeqIDMap.put(vectorVal, vecSeqIDs++);
						}
						// Records each name present in this sample, for the comparison after the
						// loop.
						if(!currentDataVector.containsKey(vectorVal)) {
							currentDataVector.put(vectorVal, "");
						}
						cmonLog.debugLog(className,methodName,"","","result, vector Name = "+entry.getKey()+" ,data = "+entry.getValue().printResult());

						StringBuffer stVectorData = new StringBuffer();
						// Builds "id:name|values\n", for example "0:core1_select|" followed by the
						// model's printResult text.
						vector = vecSeqIDMap.get(vectorVal)+ ":";
						stVectorData.append(vector);
						stVectorData.append(vectorVal +"|");
						vector = entry.getValue().printResult() + "\n";
						stVectorData.append(vector);

						totalResult.add(stVectorData.toString());
					}

				}
				// Passes every numbered name along with this sample's names. A non-empty answer is
				// added as one more result line.
				String deleteVectorMessage= cmonUtils.getDeleteVectorsFromSample(vecSeqIDMap,currentDataVector);
				
				if(!deleteVectorMessage.equals("")) {							
					cmonLog.debugLogAlways(className, methodName, "", "","Sending delete vector messsage for "+deleteVectorMessage);
					totalResult.add(deleteVectorMessage);
				}

				return totalResult;

			}else{
				return null;
			}


		} catch (Exception e) {
			cmonLog.stackTraceLog(className,methodName,"","","Exception in print result",e);
			return null;
		}

	}

}
