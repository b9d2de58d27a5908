/*
 * Turns host memory samples into a VMESXiHostMemoryModel stored under Custom_Monitor in the result
 * map it shares with its caller. After updatePerfDataMap supplies the samples, getAndSetModelData
 * maps eleven recognized metric names onto model fields for each entity.
 */
import java.util.HashMap;
import java.util.Map;

import monitor.common.CmonLog;

/**
 * This class stores perfDataMap in model class object.
 *
 */
public class VMESXiHostMemoryDataReader implements VMEsxiModel {
    private static final String className = "VMESXiHostMemoryDataReader";
    private CmonLog cmonLog = null;
    private HashMap<String, HashMap <String, Double>> perfDataMap = null;
    private int debugLevel = 0;
    /**
     * The caller's map; this class only puts into it.
     */
    private HashMap <String,Model> resultMap = null;

    public VMESXiHostMemoryDataReader (CmonLog cmonLog,HashMap <String,Model> resultMap,int debugLevel)
    {
        this.cmonLog = cmonLog;
        this.resultMap = resultMap;
        this.debugLevel = debugLevel;
    }

    public void updatePerfDataMap(HashMap <String,HashMap<String,Double>> perfDataMap)
    {
        if(this.perfDataMap != null){
            this.perfDataMap.clear();
        }
        this.perfDataMap = perfDataMap;
    }

    public void getAndSetModelData() throws Exception
    {
        if (debugLevel > 0)
            this.cmonLog.debugLog(className,"getAndSetModelData","","","Method Started");
        // Needs updatePerfDataMap first, otherwise NullPointerException. Each entity yields a
        // fresh model under the same key, so only the model of the last entity iterated remains.
        for (Map.Entry <String, HashMap <String,Double>> entry : perfDataMap.entrySet())
        {
            HashMap <String,Double> data = entry.getValue();
            VMESXiHostMemoryModel memoryModel = new VMESXiHostMemoryModel();
            for (Map.Entry <String, Double> entry2 : data.entrySet())
            {
                String key = entry2.getKey();
                // Unboxing: a null metric value throws NullPointerException.
                double value = entry2.getValue();
                // Matching is exact and case-sensitive. For example, mem.sysUsage.average with a
                // capital U fills the VM kernel field, and any other spelling falls to the final
                // branch, which logs only when debugLevel exceeds 3.
                if ("mem.consumed.average".equals(key))
                    memoryModel.setMemoryConsumed(value);
                else if ("mem.activewrite.average".equals(key))
                    memoryModel.setActiveWriteMemory(value);
                else if ("mem.granted.average".equals(key))
                    memoryModel.setMemoryGranted(value);
                else if ("mem.unreserved.average".equals(key))
                    memoryModel.setMemoryUnreserved(value);
                else if ("mem.heap.average".equals(key))
                    memoryModel.setMemoryHeap(value);
                else if ("mem.lowfreethreshold.average".equals(key))
                    memoryModel.setLowFreeThreshold(value);
                else if ("mem.usage.average".equals(key))
                    memoryModel.setMemoryUsage(value);
                else if ("mem.active.average".equals(key))
                    memoryModel.setMemoryActive(value);
                else if ("mem.heapfree.average".equals(key))
                    memoryModel.setMemoryHeapFree(value);
                else if ("mem.sysUsage.average".equals(key))
                    memoryModel.setMemoryUsedByVmKernel(value);
                else if ("mem.sharedcommon.average".equals(key))
                    memoryModel.setMemorySharedCommon(value);
                else
                    if(debugLevel > 3)
                        this.cmonLog.debugLog(className,"getAndSetModelData","","","Invalid Attribute Found:" + key);
            }
            // Stored after the inner loop, so the model goes in only once all its metrics are
            // copied.
            resultMap.put("Custom_Monitor",memoryModel);
        }
    }
}
