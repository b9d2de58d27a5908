/*
 * Collects one kind of Tomcat MBean statistics per sample and formats them as numbered vector
 * lines. getMBeanData must run first: it resets the result map and hands it to a reader chosen by
 * the configured MBean type, and that reader fills it. printVector and printResult then walk that
 * map and give each vector name a numeric ID through the caller-supplied index map and this
 * object's counter, so a name keeps its ID across samples. printResult also asks CmonUtils for a
 * deletion message built from the index map and the names seen in this sample.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import javax.management.MBeanServerConnection;

import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class TomcatDataReader {

    private final static String className = "TomcatDataReader";
    private CmonLog cmonLog = null;

    private MBeanServerConnection mbServerConnection = null;
    private String vecPrefix;
    private String mbeanType;
    private String strVectorSeparator = "_";

    /**
     * Null until the first getMBeanData call, so both print methods return null before then.
     */
    private HashMap<String, Model> resultMap = null;
    private HashMap<String, Integer> indexResultMap;
    private CmonUtils cmonUtils = null;
    /**
     * Next ID to hand out; starts at zero for each instance and only increases.
     */
    private int vecSeqIDs;

    public TomcatDataReader(CmonLog cmonLog, String vecPrefix, String mbeanType, String strVectorSeparator,
                            MBeanServerConnection mbServerConnection,
                            HashMap<String, Integer> indexResultMap, CmonUtils cmonUtils) {
        this.cmonLog = cmonLog;
        this.vecPrefix = vecPrefix;
        this.mbeanType = mbeanType;
        this.strVectorSeparator = strVectorSeparator;
        this.mbServerConnection = mbServerConnection;
        this.indexResultMap = indexResultMap;
        this.cmonUtils = cmonUtils;
    }

    public boolean getMBeanData() throws Exception {
        cmonLog.debugLog(className, "getMBeanData", "", "", "Method Started.");
        MBeanDataReader mbReader = null;

        try {
            cmonLog.debugLog(className, "getMBeanData", "", "", "Mbean Type is: " + mbeanType);

            // Reusing and clearing one map drops vectors that vanished since the last sample, and
            // whichever reader is built below writes into this same instance.
            if (resultMap == null)
                resultMap = new HashMap<String, Model>();
            else
                resultMap.clear();

            // Type matching ignores case. An unrecognised type builds no reader, leaves the map
            // empty and still returns true.
            if ("cache".equalsIgnoreCase(mbeanType))
                mbReader = new TomcatCacheDataReader(cmonLog, mbServerConnection, resultMap, vecPrefix, strVectorSeparator);
            else if ("servlet".equalsIgnoreCase(mbeanType))
                mbReader =
                                new TomcatServletDataReader(cmonLog, mbServerConnection, resultMap, vecPrefix, strVectorSeparator);
            else if ("threadpool".equalsIgnoreCase(mbeanType))
                mbReader = new TomcatThreadPoolDataReader(cmonLog, mbServerConnection, resultMap, vecPrefix, strVectorSeparator);
            else if ("session".equalsIgnoreCase(mbeanType))
                mbReader =
                                new TomcatSessionManagerDataReader(cmonLog, mbServerConnection, resultMap, vecPrefix,
                                                                   strVectorSeparator);
            else if ("service".equalsIgnoreCase(mbeanType))
                mbReader =
                                new TomcatServiceDatareader(cmonLog, mbServerConnection, resultMap, vecPrefix, strVectorSeparator);

            if (mbReader != null)
                mbReader.getAndSetModelData();

            return true;
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "getMBeanData", "", "", "Exception in generating stats for mbean type = " + mbeanType, e);
            throw e;
        }
    }

    public String printVector() {
        cmonLog.debugLog(className, "printVector", "", "", "Method called Result map is." + resultMap);
        StringBuffer stringResult = new StringBuffer();
        Entry<String, Model> entry;

        if (resultMap != null) {
            // HashMap iteration order is unspecified, so vectors may appear in any order; the ID
            // prefix is what ties each entry to its name. With new names a and b, the line reads
            // like "0:a 1:b " followed by a newline.
            for (Iterator<Entry<String, Model>> it = resultMap.entrySet().iterator(); it.hasNext();) {
                entry = it.next();

                if (!indexResultMap.containsKey(entry.getKey()))
                    indexResultMap.put(entry.getKey(), vecSeqIDs++);

                // Write the vector ID along with the vector name
                stringResult.append(indexResultMap.get(entry.getKey()) + ":" + entry.getKey()).append(" ");
            }
            stringResult.append('\n');

            cmonLog.debugLog(className, "printVector", "", "", "Vectors are:" + resultMap.keySet());

            return stringResult.toString();
        } else
            return null;
    }

    public ArrayList<String> printResult() {
        cmonLog.debugLog(className, "printResult", "", "", "Method Started");
        String tomcatStats = "";
        Entry<String, Model> entry;
        HashMap<String, Object> list = new HashMap<String, Object>();
        ArrayList<String> returngenMsgs = new ArrayList<String>();

        if (resultMap != null) {
            for (Iterator<Entry<String, Model>> it = resultMap.entrySet().iterator(); it.hasNext();) {
                entry = it.next();

                if (!indexResultMap.containsKey(entry.getKey()))
                        indexResultMap.put(entry.getKey(), vecSeqIDs++);

                // Records each name present in this sample; only the keys are used, and the empty
                // values carry nothing.
                if (!list.containsKey(entry.getKey())) {
                    list.put(entry.getKey(), "");
                }

                // Each line is the ID, a colon, the name, a bar, then the model's own printResult
                // and a newline, for example "0:shop|" followed by the cache figures.
                tomcatStats =
                              indexResultMap.get(entry.getKey()) + ":" + entry.getKey() + "|" +
                              entry.getValue().printResult()+"\n";

                returngenMsgs.add(tomcatStats);
            }

            // Call for deletion of vectors
            tomcatStats = cmonUtils.getDeleteVectorsFromSample(indexResultMap, list);
            // An empty string from the deletion helper adds no message. A non-empty one becomes
            // one extra entry after the per-vector lines.
            if (!tomcatStats.equals("")) {
                cmonLog.debugLogAlways(className, "printResult", "", "", "Sending delete vector message for " + tomcatStats);
                returngenMsgs.add(tomcatStats);
            }

            return returngenMsgs;
        } else
            return null;

    }
}
