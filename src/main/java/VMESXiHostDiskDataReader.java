/*
 * Turns host disk samples into a VMESXiHostDiskModel stored under Custom_Monitor in the result map
 * it shares with its caller. updatePerfDataMap supplies the samples, then getAndSetModelData
 * copies the four recognized metrics of each entity into a fresh model.
 */
import java.util.HashMap;
import java.util.Map;

import monitor.common.CmonLog;

/**
 * This class stores perfDataMap in model class object.
 *
 */
public class VMESXiHostDiskDataReader implements VMEsxiModel {
    private static final String className = "VMESXiHostDiskDataReader";
    private CmonLog cmonLog = null;
    private HashMap<String, HashMap <String, Double>> perfDataMap = null;
    private int debugLevel = 0;
    /**
     * The caller's map; this class only puts into it.
     */
    private HashMap <String,Model> resultMap = null;

    public VMESXiHostDiskDataReader (CmonLog cmonLog,HashMap <String,Model> resultMap,int debugLevel)
    {
        this.cmonLog = cmonLog;
        this.resultMap = resultMap;
        this.debugLevel = debugLevel;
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
            this.cmonLog.debugLog(className,"getAndSetModelData","","","Method Started");
        // Needs updatePerfDataMap first, otherwise NullPointerException. The outer key is ignored,
        // and each model replaces the previous one under the single key, so the last entity
        // iterated is the one kept.
        for (Map.Entry <String, HashMap <String,Double>> entry : perfDataMap.entrySet())
        {
            HashMap <String,Double> data = entry.getValue();
            VMESXiHostDiskModel diskModel = new VMESXiHostDiskModel();
            for (Map.Entry <String, Double> entry2 : data.entrySet())
            {
                String key = entry2.getKey();
                // Unboxing: a null metric value throws NullPointerException.
                double value = entry2.getValue();
                // Names must match exactly, case included. maxTotalLatency is read from its
                // .latest rollup while the other three use .average. Unknown names are logged only
                // when debugLevel exceeds 3.
                if ("disk.usage.average".equals(key))
                    diskModel.setDiskUsage(value);
                else if ("disk.write.average".equals(key))
                    diskModel.setDiskWriteRate(value);
                else if ("disk.read.average".equals(key))
                    diskModel.setDiskReadRate(value);
                else if ("disk.maxTotalLatency.latest".equals(key))
                    diskModel.setHighestDiskLatency(value);
                else
                    if(debugLevel > 3)
                        this.cmonLog.debugLog(className,"getAndSetModelData","","","Invalid Attribute Found:" + key);
            }
            // Stored after the inner loop, so the model goes in only once all its metrics are
            // copied.
            resultMap.put("Custom_Monitor",diskModel);
        }
    }
}
