import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServerConnection;

import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Keeps the current and previous fetch for one MBean type and turns them into result lines. Each
 * vector name gets a sequence ID that stays stable across fetches.
 */
public class HadoopDataReader {

	private static final String className = "HadoopDataReader";
	private CmonLog cmonLog = null;
	private CmonUtils cmonUtils = null;
	private MBeanServerConnection mbServerConnection = null;
	private HashMap<String, Model> currentResultMap = null; // Stores current result
	private HashMap<String, Model> previousResultMap = null; // Stores result of
															// previous fetch
	private String mbeanType; // Type of MBean to read
	private HadoopMBeanDataReader mbeanDataReader = null;
	private String strVectorSeparator;
	private String vecPrefix;
	private long interval;
	private HashMap<String,Integer> vecSeqIDMap = new HashMap<String,Integer>();
	private int vecSeqIDs;
	

	/**
	 * This constructor is used to initialize HadoopDataReader instance
	 * 
	 * @param cmonLog
	 *            - Mechanism for logging messages to the log file.
	 * @param mbServerConnection
	 *            - MBean server connection
	 * @param mBeanType
	 *            - MBean Type
	 * @param strVectorSeparator
	 *            - Separator of vector name
	 * @param vecPrefix
	 *            - Prefix of vector name
	 * @param interval            - Monitoring interval for  next timeline data fetch.
	 */
	public HadoopDataReader(CmonLog cmonLog, MBeanServerConnection mbServerConnection, String mBeanType,
			String strVectorSeparator, String vecPrefix,long interval,CmonUtils cmonUtils) {
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.mbeanType = mBeanType;
		this.strVectorSeparator = strVectorSeparator;
		this.vecPrefix = vecPrefix;
		this.interval = interval;
		this.cmonUtils = cmonUtils;
	}

	/**
	 * This function calls getAndSetModelData() method of HadoopMBeanDataReader
	 * interface which gets data for different MBeans
	 * 
	 * @return true on successful retrieval of data. else return false.
	  @throws Exception
	 */
	public boolean getMBeanData() throws Exception {
		cmonLog.debugLog(className, "getMBeanData", "", "", "Method Started");
		try{
			// previousResultMap gets a new copy of the last fetch. currentResultMap is cleared in
			// place rather than reassigned, so a reader built with it keeps the same map instance.
			if (currentResultMap != null) {	// currentResultMap is cleared to get new current result map, previousResultMap points to current result map copy.
				previousResultMap = new HashMap<String, Model>(currentResultMap);
				currentResultMap.clear();
			} else {
				// On the first call previousResultMap stays null. The reader is then built with a
				// null previous map, and printResult returns null until a second fetch.
				currentResultMap = new HashMap<String, Model>();
			}
	
			if (mbeanDataReader != null) { // reader already created for this MBean type, pass it the previous result map and fetch data
				// previousResultMap is a new object every cycle, so it must be handed over each
				// time; any reference the reader held before points at the older copy.
				mbeanDataReader.setPreviousResultMap(previousResultMap); 
				mbeanDataReader.getAndSetModelData();
			} else {			// Create the reader matching the MBean type
				cmonLog.debugLog(className, "getMBeanData", "", "", "Mbean Type is: " + mbeanType);
				// Type names are matched ignoring case. An unknown type returns false and leaves
				// the reader null, so the type is checked again on every call.
				if ("NameNode".equalsIgnoreCase(mbeanType)) {
					cmonLog.debugLog(className, "getMBeanData", "", "", "Mbean Type is: " + mbeanType);
					mbeanDataReader = new NameNodeDataReader(cmonLog, mbServerConnection, currentResultMap,previousResultMap); 
						// instance of NameNodeDataReader is created with current result map and previous result map.
				} else if ("DataNode".equalsIgnoreCase(mbeanType)) {
					cmonLog.debugLog(className, "getMBeanData", "", "", "Mbean Type is: " + mbeanType);
					mbeanDataReader = new DataNodeDataReader(cmonLog, mbServerConnection, currentResultMap,previousResultMap,interval);
						//Instance of DataNodeDataReader is created
				} else if ("NodeManager".equalsIgnoreCase(mbeanType)) {
					cmonLog.debugLog(className, "getMBeanData", "", "", "Mbean Type is: " + mbeanType);
					mbeanDataReader = new NodeManagerDataReader(cmonLog, mbServerConnection, currentResultMap,previousResultMap); 
					//Instance of NodeManagerDataReader is created
				} else if ("ResourceManager".equalsIgnoreCase(mbeanType)) {
					cmonLog.debugLog(className, "getMBeanData", "", "", "Mbean Type is: " + mbeanType);
					mbeanDataReader = new ResourceManagerDataReader(cmonLog, mbServerConnection, currentResultMap,previousResultMap);
					// Instance of ResourceManagerDataReader is created
				} else if ("ResourceManagerQueue".equalsIgnoreCase(mbeanType)) {
					cmonLog.debugLog(className, "getMBeanData", "", "", "Mbean Type is: " + mbeanType);
					mbeanDataReader = new ResourceManagerQueueDataReader(cmonLog, mbServerConnection, currentResultMap,strVectorSeparator,vecPrefix,previousResultMap);
					// Instance of ResourceManagerQueueDataReader is created
				} else if ("Master".equalsIgnoreCase(mbeanType)) {
					cmonLog.debugLog(className, "getMBeanData", "", "", "Mbean Type is: " + mbeanType);
					mbeanDataReader = new HbaseMasterDataReader(cmonLog, mbServerConnection, currentResultMap,previousResultMap,interval);
						//Instance of HbaseMasterDataReader is created
				} 
				else if ("zookeeper".equalsIgnoreCase(mbeanType)) {
					cmonLog.debugLog(className, "getMBeanData", "", "", "Mbean Type is: " + mbeanType);
					mbeanDataReader = new ZookepperDataReader(cmonLog, mbServerConnection, currentResultMap,previousResultMap,strVectorSeparator,interval);
						//Instance of ZookepperDataReader is created
				} 
				
				else if ("region".equalsIgnoreCase(mbeanType)) {
					cmonLog.debugLog(className, "getMBeanData", "", "", "Mbean Type is: " + mbeanType);
					mbeanDataReader = new RegionServerDataReader(cmonLog, mbServerConnection, currentResultMap,previousResultMap,interval);
						//Instance of RegionServerDataReader is created
				} else {
					cmonLog.errorLog(className, "getMBeanData", "", "", "Stats : " + mbeanType + "is not supported");
					return false;
				}
			}
	
			if (mbeanDataReader != null) {
				mbeanDataReader.getAndSetModelData(); // Get and set data value in the model class of respective MBean
				return true;
			} else {
				cmonLog.errorLog(className, "getMBeanData", "", "", "Stats : " + mbeanType + "is not supported");
				return false;
			}
		} catch (Exception ex) {
			// Logged and rethrown, so the caller still sees the failure.
			cmonLog.stackTraceLog(className, "getMBeanData", "", "", "Exception found ", ex);
			throw ex;
		}
	}

	/**
	 * Prints the developed map in format accepted by CMON.
	 * 
	 * @return - List of result lines in the format accepted by CMON.
	 */
	public ArrayList<String> printResult() {  // For points of each line.
		cmonLog.debugLog(className, "printResult", "", "", "Method Started");
		ArrayList<String> resultMessage = new ArrayList<String>();
		HashMap<String, String> newSampleMap = new HashMap<String, String>();
		// Returns null until two fetches have run, since previousResultMap is set only from the
		// second call on.
		if (currentResultMap != null && previousResultMap != null) { // prints the result for current result map.
			for (Map.Entry<String, Model> entry : currentResultMap.entrySet()) {
				// This entry's line has no "key|" prefix, and the loop stops at it.
				if ("Custom_Monitor".equals(entry.getKey())) {
					resultMessage.add(entry.getValue().printResult() + '\n');
					break;
				} else {
					if (!vecSeqIDMap.containsKey(entry.getKey())) { //code for adding VECID,VECNAME to result vector map, prepare the map for collecting new vectors
						// IDs start at 0 and grow by one for each key seen for the first time. A
						// key keeps its ID across fetches.
						vecSeqIDMap.put(entry.getKey(), vecSeqIDs++);
					} 
					if (!newSampleMap.containsKey(entry.getKey())) {
						newSampleMap.put(entry.getKey(), "");
					}
					cmonLog.debugLog(className, "printResult", "", "", "result, vector Name = " + entry.getKey() + " ,data = " + entry.getValue().printResult());
					// Each line is the key, '|', the model's values and a newline, for example
					// "q1|1 2\n".
					resultMessage.add(entry.getKey() + "|"+ entry.getValue().printResult()  + '\n');
				}
			}
			// newSampleMap holds only this fetch's keys, while vecSeqIDMap holds every key ever
			// seen. Both go to cmonUtils to build the delete message.
			String deleteMessage = cmonUtils.getDeleteVectorsFromSample(vecSeqIDMap, newSampleMap);
			if(!deleteMessage.equals("")){
				cmonLog.debugLogAlways(className, "printResult", "", "", "Sending delete vector messsage for " + deleteMessage); //If deleteMessage string is not empty then delete vector messages are added to data buffer.
				// Added as the last element, after all data lines.
				resultMessage.add(deleteMessage);
			}
		} else {
			resultMessage = null;
		}
		return resultMessage; // returns result of MBeans 
		
	}

	/**
	 * Prints the vector in format accepted by CMON. // Only Prints Vector Names.
	 * 
	 * @return - String representing vector in the format accepted by CMON.
	 */
	public String printVector() {
		cmonLog.debugLog(className, "printVector", "", "", "Method Started" + currentResultMap);
		StringBuffer vectorList = new StringBuffer();
		if (currentResultMap != null) {
			for (Map.Entry<String, Model> entry : currentResultMap.entrySet()) {
				// Names are separated by single spaces, with one trailing space before the
				// newline. The order follows HashMap iteration.
				vectorList.append(entry.getKey()).append(" ");
			}
			vectorList.append('\n');
			cmonLog.debugLog(className, "printVector", "", "", "Vectors are:" + currentResultMap.keySet());
			return vectorList.toString();
		} else {
			// Returns null before the first getMBeanData call.
			return null;
		}
	}
}
