/*
 * Turns host CPU samples into a VMESXiHostCPUModel stored under Custom_Monitor in the result map
 * it shares with its caller. The caller passes samples with updatePerfDataMap and then calls
 * getAndSetModelData, which walks each entity's metrics and copies the recognized ones into a
 * fresh model.
 */
import java.util.HashMap;
import java.util.Map;

import monitor.common.CmonLog;

/**
 * This class stores perfDataMap in model class object.
 *
 */
public class VMESXiHostCPUDataReader implements VMEsxiModel {
    private static final String className = "VMESXiHostCPUDataReader";
    private CmonLog cmonLog = null;
    private HashMap<String, HashMap <String, Double>> perfDataMap = null;
    private int debugLevel = 0;
    /**
     * The caller's map; this class only puts into it.
     */
    private HashMap <String,Model> resultMap = null;

    public VMESXiHostCPUDataReader (CmonLog cmonLog,HashMap <String,Model> resultMap,int debugLevel)
    {
        this.cmonLog = cmonLog;
        this.resultMap = resultMap;
        this.debugLevel = debugLevel;
        this.cmonLog.debugLog(className,"VMESXiHostCPUDataReader","","","Constructor Called with debugLevel :" + debugLevel);
    }

    public void updatePerfDataMap(HashMap<String,HashMap <String,Double>> perfDataMap)
    {
        if(this.perfDataMap != null){
            this.perfDataMap.clear();
        }
        this.perfDataMap = perfDataMap;
    }

    public void getAndSetModelData() throws Exception
    {
        if (debugLevel > 0)
            this.cmonLog.debugLog(className,"getAndSetModelData","","","perfDataMap.entrySet()  " + perfDataMap);
        // Needs updatePerfDataMap first, since a null sample map throws NullPointerException here.
        // The outer key is not used, and every model goes under one key, so afterwards the map
        // holds a single model, the one built for the last entity iterated.
        for (Map.Entry <String, HashMap <String,Double>> entry : perfDataMap.entrySet())
        {
            HashMap <String,Double> data = entry.getValue();
            VMESXiHostCPUModel cpuModel = new VMESXiHostCPUModel();
            for (Map.Entry <String, Double> entry2 : data.entrySet())
            {
                String key = entry2.getKey();
                // Unboxing: a null metric value throws NullPointerException.
                double value = entry2.getValue();
                // Names must match exactly, case included. A metric absent from the data leaves
                // its field at 0.0, and an unknown name is logged only when debugLevel exceeds 3.
                if ("cpu.usage.average".equals(key))
                    cpuModel.setCpuUsage(value);
                else if ("cpu.usagemhz.average".equals(key))
                    cpuModel.setCpuUsageMHz(value);
                else if ("cpu.utilization.average".equals(key))
                    cpuModel.setCpuUtilization(value);
                else if ("cpu.coreUtilization.average".equals(key))
                    cpuModel.setCpuCoreUtilization(value);
                else if ("cpu.totalCapacity.average".equals(key))
                    cpuModel.setTotalCpuCapacityMHz(value);
                else
                    if(debugLevel > 3)
	                this.cmonLog.debugLog(className,"getAndSetModelData","","","Invalid Attribute Found:" + key);
            }
            resultMap.put("Custom_Monitor",cpuModel);
        }
    }
}
