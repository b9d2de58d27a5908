/*
 * Chooses and drives a per-metric reader that turns a map of performance samples into Model
 * objects, then renders those models as indexed result lines and a vector list. The caller
 * supplies the samples with updatePerfDataMap and the shared name-to-index map with
 * setVectorIndexHashMap, then calls getVMESXiData, then printResult and printVector. The first
 * call that matches a reader builds one for the host or VM flag and the stats type and keeps it,
 * and later calls reuse it with the newest samples. The reader writes into resultMap, which this
 * class creates once and afterwards only clears, so both keep sharing one map.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import monitor.common.CmonLog;

/**
 * This class acts as a driver class and initialize the required objects.
 *
 */
public class VMESXiDataReader {
    /**
     * Fixed name passed as the first argument of every log call in this class.
     */
    private static final String className = "VMESXiDataReader";
    private CmonLog cmonLog = null;
    /**
     * Models keyed by vector name, or by Custom_Monitor for the host readers shown. It is created
     * on the first read and afterwards only cleared, because the cached reader holds a reference
     * to this same map.
     */
    private HashMap <String,Model> resultMap = null;
    private String vecPrefix;
    private boolean vmType;
    /**
     * Latest samples: the outer key is one entity, and the inner map goes from metric name to
     * value. The map is handed to the reader unchanged.
     */
    private HashMap<String, HashMap <String,Double>> perfDataMap = null;
    private String statsType;
    private int debugLevel = 0;
    private String strVectorSeparator = "_";
    /**
     * Reader chosen on the first read. It stays null until then, and also after a read whose stats
     * type matched no branch, so the choice is tried again on the next call.
     */
    private VMEsxiModel statsReader = null;
    /**
     * Vector name to output index, supplied by the caller and extended here. printResult and
     * printVector share it, so a name keeps one index across both.
     */
    private HashMap <String,Integer > indexResultMap;

    public VMESXiDataReader(CmonLog cmonLog, String vecPrefix, boolean vmType,
			    String statsType, int debugLevel, String strVectorSeparator) {
        this.cmonLog = cmonLog;
        this.vecPrefix = vecPrefix;
        this.vmType = vmType;
        this.statsType = statsType;
        this.debugLevel = debugLevel;
	this.strVectorSeparator = strVectorSeparator;
        this.cmonLog.debugLog(className,"VMESXiDataReader","","","Constructor Called with Parameters, vecPrefix :" + vecPrefix + ", statsType :" + statsType + ", vmType :" + vmType + ", debugLevel :" + debugLevel + ", strVectorSeparator :"+ strVectorSeparator );
    }

    /**
     * Empties the previously held sample map, which the cached reader may also hold, before
     * keeping the new one. The new samples are used at the next getVMESXiData call.
     */
    public void updatePerfDataMap(HashMap<String, HashMap <String,Double>> perfDataMap){
        if(this.perfDataMap != null){
            this.perfDataMap.clear();
        }
        this.perfDataMap = perfDataMap;
    }

    /**
     * Must be called before printResult or printVector meets any key other than Custom_Monitor,
     * since both read and grow this map without a null check.
     */
    public void setVectorIndexHashMap(HashMap <String,Integer> indexResultMap){
        this.indexResultMap = indexResultMap;
    }

    /**
     * This method reads the perf data with the reader matching the vm type and
     * stats type. A stats type without a reader is skipped.
     *
     *
     * @return boolean true once the data has been handled
     */
    public boolean getVMESXiData() throws Exception {
        if (debugLevel > 0 )
            this.cmonLog.debugLog(className,"getVMESXiData","","","Method Started");
        try{
            boolean success = false;
            // Clearing rather than replacing keeps the map the cached reader was built with, so
            // its results still land where printResult and printVector look.
            if(resultMap != null){
                resultMap.clear();
            }else{
                resultMap = new HashMap <String,Model>();
            }


            // Reuse path: the host/VM flag and the stats type are fixed at construction, so the
            // reader chosen first still fits.
            if(statsReader != null){
                statsReader.updatePerfDataMap(perfDataMap);
                statsReader.getAndSetModelData();
                success = true;
            }else{
                // Host readers get no prefix or separator. A stats type with no branch here
                // creates no reader but still returns true.
                if(!vmType){
                    if("cpu".equalsIgnoreCase(statsType)){
                        if(debugLevel > 0)
                            this.cmonLog.debugLog(className,"getVMESXiData","","","Stats Type is: "+statsType+" and vmType is Host");
                        statsReader = new VMESXiHostCPUDataReader(this.cmonLog,resultMap,debugLevel);
                        statsReader.updatePerfDataMap(perfDataMap);
                        statsReader.getAndSetModelData();
                    }
                    else if("memory".equalsIgnoreCase(statsType)){
                        if(debugLevel > 0)
                            this.cmonLog.debugLog(className,"getVMESXiData","","","Stats Type is: "+statsType+" and vmType is Host");
                        statsReader = new VMESXiHostMemoryDataReader(this.cmonLog,resultMap,debugLevel);
                        statsReader.updatePerfDataMap(perfDataMap);
                        statsReader.getAndSetModelData();
                    } else if("network".equalsIgnoreCase(statsType)){
                        if(debugLevel > 0)
                            this.cmonLog.debugLog(className,"getVMESXiData","","","Stats Type is: "+statsType+" and vmType is Host");
                        statsReader = new VMESXiHostNetworkDataReader(this.cmonLog,resultMap,debugLevel);
                        statsReader.updatePerfDataMap(perfDataMap);
                        statsReader.getAndSetModelData();
                    } else if("disk".equalsIgnoreCase(statsType)){
                        if(debugLevel > 0)
                            this.cmonLog.debugLog(className,"getVMESXiData","","","Stats Type is: "+statsType+" and vmType is Host");
                        statsReader = new VMESXiHostDiskDataReader(this.cmonLog,resultMap,debugLevel);
                        statsReader.updatePerfDataMap(perfDataMap);
                        statsReader.getAndSetModelData();
                    }
                    success = true;
                } else if(vmType){
                    // Only cpu, memory and disk have VM readers. Any other type leaves statsReader
                    // null while still returning true. VM readers also receive vecPrefix and
                    // strVectorSeparator.
                    if("cpu".equalsIgnoreCase(statsType)){
                        if(debugLevel > 0)
                            this.cmonLog.debugLog(className,"getVMESXiData","","","Stats Type is: "+statsType+" and vmType is VM Machine perf data map: "+perfDataMap);
                        statsReader = new VMESXiVMCPUDataReader(this.cmonLog,resultMap,debugLevel,vecPrefix,strVectorSeparator);
                        statsReader.updatePerfDataMap(perfDataMap);
                        statsReader.getAndSetModelData();
                    }
                    else if("memory".equalsIgnoreCase(statsType)){
                        if(debugLevel > 0)
                            this.cmonLog.debugLog(className,"getVMESXiData","","","Stats Type is: "+statsType+" and vmType is VM Machine");
                        statsReader = new VMESXiVMMemoryDataReader(this.cmonLog,resultMap,debugLevel,vecPrefix,strVectorSeparator);
                        statsReader.updatePerfDataMap(perfDataMap);
                        statsReader.getAndSetModelData();
                    }
                    else if("disk".equalsIgnoreCase(statsType)){
                        if(debugLevel > 0)
                            this.cmonLog.debugLog(className,"getVMESXiData","","","Stats Type is: "+statsType+" and vmType is VM Machine");
                        statsReader = new VMESXiVMDiskDataReader(this.cmonLog,resultMap,debugLevel,vecPrefix,strVectorSeparator);
                        statsReader.updatePerfDataMap(perfDataMap);
                        statsReader.getAndSetModelData();
                    }
                    success = true;
                } else {
                    if(debugLevel > 0)
                        this.cmonLog.errorLog(className,"getVMESXiData","","","Stats : " + statsType + "is not supported");
                }
            }
            return success;
        } catch(Exception ex){
            this.cmonLog.stackTraceLog(className,"getVMESXiData","","","Exception found ",ex);
            throw ex;
        }
    }

    /**
     * This method returns the result data from resultMap.
     * @return list of result lines, or null when no data has been read
     */
    public ArrayList <String> printResult() {
        if (debugLevel > 0 )
            this.cmonLog.debugLog(className,"printResult","","","Method Started");
        // Returns null before the first getVMESXiData call. Returns an empty list when the read
        // produced no models.
        ArrayList <String> resultList = new ArrayList <String>();

        if (this.resultMap != null) {
            for (Map.Entry <String,Model> entry : resultMap.entrySet()) {
                String key = entry.getKey();
                // A Custom_Monitor model becomes the whole output as a bare value line with no
                // index. The loop then stops, so no other key is printed.
                if ("Custom_Monitor".equals(key)) {
                    Model data = entry.getValue();
                    resultList.add(data.printResult()+"\n");
                    break;
                } else {
                    // A key seen for the first time gets the current map size as its index. With
                    // an empty map and keys a then b, a gets 0 and b gets 1. An index once
                    // assigned is not changed, but new ones follow HashMap iteration order.
                    if (!indexResultMap.containsKey(key)) {
                        indexResultMap.put(key, indexResultMap.size());
                    }
                    if (debugLevel > 0)
                        this.cmonLog.debugLog(className,"printResult","","","result,index = " + indexResultMap.get(key) + " vector Name = " + key + " ,data = " + entry.getValue().printResult());
                    // Line form is index:name|values plus a newline, for example 0:a|<model
                    // values>.
                    resultList.add(indexResultMap.get(key)+":"+key+"|"+entry.getValue().printResult()+"\n");
                }
            }
        } else {
            return null;
        }
        return resultList;
    }

    /**
     * This method returns the vectors list.
     * @return String
     */
    public String printVector() {
        if (debugLevel > 0 )
            this.cmonLog.debugLog(className,"printVector","","","Method Started" + resultMap);
        // Lists every key, Custom_Monitor included, as index:name, each followed by a space, with
        // a newline at the end. Keys a and b with indexes 0 and 1 give "0:a 1:b " and a newline.
        // Returns null before the first read.
        StringBuffer vectList = new StringBuffer();
        if (this.resultMap != null) {
            for (Map.Entry <String,Model> entry : resultMap.entrySet())
            {
                // Uses the same index rule as printResult, so a name gets the same number in both
                // outputs.
                if (!indexResultMap.containsKey(entry.getKey())) {
                    indexResultMap.put(entry.getKey(), indexResultMap.size());
                }
                vectList.append(indexResultMap.get(entry.getKey())+":"+entry.getKey()).append(" ");
            }
            vectList.append('\n');
            if (debugLevel > 0)
                this.cmonLog.debugLog(className,"printVector","","","Vectors are:" + resultMap.keySet());
           return vectList.toString();
        } else
            return null;
    }
}
