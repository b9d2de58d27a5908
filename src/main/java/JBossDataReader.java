/*
 * Polls one JBoss MBean family from a JMX connection and formats the collected values as indexed
 * output lines. getMBeanData picks a reader from the domain and MBean type given to the
 * constructor, caches it, and has it fill resultMap, a map the reader shares with this class.
 * printVector and printResult then walk that map and drop names rejected by the positive and
 * negative substring filters. They tag each remaining name with an index taken from a
 * caller-supplied map, so the call order is: setters, then getMBeanData, then the print methods.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServerConnection;

import monitor.common.CmonLog;

public class JBossDataReader {

    /**
     * Compared ignoring case in getMBeanData against jboss.web, jboss.system, jboss.jca and
     * jboss.as; any other value leaves no reader, so getMBeanData returns false.
     */
    private String jbossQuery = "";
    private static final String className = "JBossDataReader";
    private CmonLog cmonLog = null;
    private MBeanServerConnection mbServerConnection = null;
    /**
     * Created once and after that only cleared, because the cached reader was given this same
     * instance and writes into it on every call; replacing it would leave the reader filling a map
     * nothing here reads.
     */
    private HashMap<String, Model> resultMap = null;
    private ArrayList<String> positiveFiltersList = null;
    private ArrayList<String> negativeFiltersList = null;
    private String vecPrefix;
    private String mbeanType;
    private String strVectorSeparator = "_";
    /**
     * Built on the first successful match in getMBeanData and reused on all later calls, so the
     * domain, type and filter options are only looked at once.
     */
    private MBeanDataReader mbeanDataReader = null;
    private String appName;
    private String servletName;
    private String threadPoolName;
    /**
     * Vector name to output index, supplied by the caller and extended in place by printResult and
     * printVector, so indices stay stable across polls.
     */
    private HashMap<String, Integer> indexResultMap;

    public JBossDataReader(CmonLog commonLog, String jbossQuery,
                           MBeanServerConnection mbServerConnection, ArrayList<String> positiveFiltersList,
                           ArrayList<String> negativeFiltersList, String vectPrefix, String mbeanType, String strVectorSeparator) {
        this.cmonLog = commonLog;
        this.jbossQuery = jbossQuery;
        this.mbServerConnection = mbServerConnection;
        this.positiveFiltersList = positiveFiltersList;
        this.negativeFiltersList = negativeFiltersList;
        this.vecPrefix = vectPrefix;
        this.mbeanType = mbeanType;
        this.strVectorSeparator = strVectorSeparator;
    }

    /**
     * The values are passed only to the constructors of the jboss.as ThreadPool, SessionStats and
     * ServletStats readers, so this must be called before the first getMBeanData; later calls have
     * no effect on a reader already built.
     */
    public void setFilterOption(String threadPool, String appName, String servletName) {
        this.threadPoolName = threadPool;
        this.appName = appName;
        this.servletName = servletName;
    }

    /**
     * printResult and printVector read and add to this map for every vector that passes the
     * filters, so it has to be set before either of them is called.
     */
    public void setVectorIndexHashMap(HashMap<String, Integer> vectorIndexHashMap) {
        this.indexResultMap = vectorIndexHashMap;
    }

    /**
     * Returns true after the chosen reader has refilled resultMap, and false when the domain and
     * type pair has no reader; exceptions from building or running the reader are logged and
     * rethrown.
     */
    public boolean getMBeanData() throws Exception {
        cmonLog.debugLog(className, "getMBeanData", "", "", "Method Started");
        try {
            // The map is emptied before the reader runs, so vectors that vanished since the last
            // poll do not appear in the output again.
            if (resultMap != null) {
                resultMap.clear();
            } else {
                resultMap = new HashMap<String, Model>();
            }
            // reader already created on an earlier call, reuse it
            if (mbeanDataReader != null) {
                mbeanDataReader.getAndSetModelData();
                return true;
            }
            // Each branch passes the shared resultMap to the reader it builds, and most also pass
            // the prefix and separator used in vector names.
            if ("jboss.web".equalsIgnoreCase(jbossQuery)) {

                if ("Servlet".equalsIgnoreCase(mbeanType)) {
                    cmonLog.debugLog(className, "getMBeanData", "", "",
                            "Mbean Type is: " + mbeanType + " and Jboss Domain is: " + jbossQuery);
                    mbeanDataReader = new ServletDataReader(cmonLog, mbServerConnection, resultMap, vecPrefix, strVectorSeparator);
                } else if ("Cache".equalsIgnoreCase(mbeanType)) {
                    cmonLog.debugLog(className, "getMBeanData", "", "",
                            "Mbean Type is: " + mbeanType + " and Jboss Domain is: " + jbossQuery);
                    mbeanDataReader = new CacheDataReader(cmonLog, mbServerConnection, resultMap, vecPrefix, strVectorSeparator);
                } else if ("ThreadPool".equalsIgnoreCase(mbeanType)) {
                    cmonLog.debugLog(className, "getMBeanData", "", "",
                            "Mbean Type is: " + mbeanType + " and Jboss Domain is: " + jbossQuery);
                    mbeanDataReader = new JbossThreadPoolDataReader(cmonLog, mbServerConnection, resultMap, vecPrefix, strVectorSeparator);
                } else if ("Manager".equalsIgnoreCase(mbeanType)) {
                    cmonLog.debugLog(className, "getMBeanData", "", "",
                            "Mbean Type is: " + mbeanType + " and Jboss Domain is: " + jbossQuery);
                    mbeanDataReader = new JbossManagerDataReader(cmonLog, mbServerConnection, resultMap, vecPrefix, strVectorSeparator);
                } else if ("RequestProcessor".equalsIgnoreCase(mbeanType)) {
                    cmonLog.debugLog(className, "getMBeanData", "", "",
                            "Mbean Type is: " + mbeanType + " and Jboss Domain is: " + jbossQuery);
                    mbeanDataReader = new JbossRequestProcessor(cmonLog, mbServerConnection, resultMap, vecPrefix, strVectorSeparator);
                } else if ("GlobalRequestProcessor".equalsIgnoreCase(mbeanType)) {
                    cmonLog.debugLog(className, "getMBeanData", "", "",
                            "Mbean Type is: " + mbeanType + " and Jboss Domain is: " + jbossQuery);
                    mbeanDataReader = new JbossGlobalRequestProcessor(cmonLog, mbServerConnection, resultMap, vecPrefix, strVectorSeparator);
                } else {
                    cmonLog.errorLog(className, "getMBeanData", "", "",
                            "Stats : " + mbeanType + " for " + jbossQuery + "is not supported");
                    return false;
                }

            } else if ("jboss.system".equalsIgnoreCase(jbossQuery)) {
                if ("ServerInfo".equalsIgnoreCase(mbeanType)) {
                    cmonLog.debugLog(className, "getMBeanData", "", "",
                            "Mbean Type is: " + mbeanType + " and Jboss Domain is: " + jbossQuery);
                    // This reader gets neither prefix nor separator, unlike most of the others.
                    mbeanDataReader = new ServerInfoDataReader(cmonLog, mbServerConnection, resultMap);
                }
            } else if ("jboss.jca".equalsIgnoreCase(jbossQuery)) {
                if ("ManagedConnectionPool".equalsIgnoreCase(mbeanType)) {
                    cmonLog.debugLog(className, "getMBeanData", "", "",
                            "Mbean Type is: " + mbeanType + " and Jboss Domain is: " + jbossQuery);
                    mbeanDataReader = new ManagedConnectionPoolReader(cmonLog, mbServerConnection, resultMap, vecPrefix, strVectorSeparator);
                } else if ("CachedConnectionManager".equalsIgnoreCase(mbeanType)) {
                    cmonLog.debugLog(className, "getMBeanData", "", "",
                            "Mbean Type is: " + mbeanType + " and Jboss Domain is: " + jbossQuery);
                    // This reader gets neither prefix nor separator.
                    mbeanDataReader = new CachedConnectonManagerDataReader(cmonLog, mbServerConnection, resultMap);
                } else if ("RARDeployment".equalsIgnoreCase(mbeanType)) {
                    cmonLog.debugLog(className, "getMBeanData", "", "",
                            "Mbean Type is: " + mbeanType + " and Jboss Domain is: " + jbossQuery);
                    mbeanDataReader = new RARDeploymentReader(cmonLog, mbServerConnection, resultMap, vecPrefix, strVectorSeparator);
                } else if ("WorkManagerThreadPool".equalsIgnoreCase(mbeanType)) {
                    cmonLog.debugLog(className, "getMBeanData", "", "",
                            "Mbean Type is: " + mbeanType + " and Jboss Domain is: " + jbossQuery);
                    // This reader gets neither prefix nor separator.
                    mbeanDataReader = new WorkManagerThreadPoolDataReader(cmonLog, mbServerConnection, resultMap);
                } else {
                    cmonLog.errorLog(className, "getMBeanData", "", "",
                            "Stats : " + mbeanType + " for " + jbossQuery + "is not supported");
                    return false;
                }
            } else if ("jboss.as".equalsIgnoreCase(jbossQuery)) {
                if ("JdbcPool".equalsIgnoreCase(mbeanType)) {
                    cmonLog.debugLog(className, "getMBeanData", "", "",
                            "Mbean Type is: " + mbeanType + " and Jboss Domain is: " + jbossQuery);
                    mbeanDataReader = new JBossJdbcPoolDataReader(cmonLog, mbServerConnection, resultMap, vecPrefix, strVectorSeparator);
                } else if ("ThreadPool".equalsIgnoreCase(mbeanType)) {
                    cmonLog.debugLog(className, "getMBeanData", "", "",
                            "Mbean Type is: " + mbeanType + " and Jboss Domain is: " + jbossQuery);
                    mbeanDataReader = new JBossEAPThreadPoolDataReader(cmonLog, mbServerConnection, threadPoolName, resultMap, vecPrefix, strVectorSeparator);
                } else if ("SessionStats".equalsIgnoreCase(mbeanType)) {
                    cmonLog.debugLog(className, "getMBeanData", "", "",
                            "Mbean Type is: " + mbeanType + " and Jboss Domain is: " + jbossQuery);
                    mbeanDataReader = new JBossEAPSessionStatsDataReader(cmonLog, mbServerConnection, appName, resultMap, vecPrefix, strVectorSeparator);
                } else if ("ServletStats".equalsIgnoreCase(mbeanType)) {
                    cmonLog.debugLog(className, "getMBeanData", "", "",
                            "Mbean Type is: " + mbeanType + " and Jboss Domain is: " + jbossQuery);
                    mbeanDataReader = new JBossEAPServletDataReader(cmonLog, mbServerConnection, appName, servletName, resultMap, vecPrefix, strVectorSeparator);
                } else {
                    cmonLog.errorLog(className, "getMBeanData", "", "",
                            "Stats : " + mbeanType + " for " + jbossQuery + "is not supported");
                    return false;
                }
            }

            // A known domain with an unlisted type that has no else branch reaches here with a
            // null reader, for example jboss.system with any type other than ServerInfo.
            if (mbeanDataReader != null) {
                mbeanDataReader.getAndSetModelData();
                return true;
            } else {
                cmonLog.errorLog(className, "getMBeanData", "", "",
                        "Stats : " + mbeanType + " for " + jbossQuery + "is not supported");
                return false;
            }

        } catch (Exception e) {
            // If getAndSetModelData threw on the first call, the reader is already cached, and the
            // next call reuses it instead of building a new one.
            cmonLog.stackTraceLog(className, "getMBeanData", "", "", "Exception found ", e);
            throw e;
        }
    }

    /**
     * Returns null when getMBeanData has never run; otherwise one line per kept vector, in HashMap
     * iteration order, which is not fixed.
     */
    public ArrayList<String> printResult() {
        cmonLog.debugLog(className, "printResult", "", "", "Method Started");
        ArrayList<String> results = new ArrayList<String>();
        if (resultMap != null) {
            Set s = resultMap.entrySet();
            Iterator iterator = s.iterator();
            String vecName;
            Map.Entry m = null;

            while (iterator.hasNext()) {
                m = (Map.Entry) iterator.next();

                vecName = (String) m.getKey();
                // A Custom_Monitor entry skips filters and indexing, adds only its own printed
                // model, and stops the loop, so entries the iterator would have returned after it
                // are left out.
                if ("Custom_Monitor".equals(vecName)) {
                    results.add(((Model) m.getValue()).printResult() + '\n');
                    break;
                } else if (!isPostiveAndNegativeFilter(vecName)) {

                    // A new name gets the current map size as its index: with an empty map, names
                    // A then B get 0 and 1, and a name C first seen on a later poll gets 2.
                    if (!indexResultMap.containsKey(vecName)) {
                        indexResultMap.put(vecName, indexResultMap.size());
                    }

                    cmonLog.debugLog(className, "printResult", "", "",
                            "result, Index = " + indexResultMap.get(vecName) + " ,vector Name = " + vecName +
                                " ,data = " + ((Model) m.getValue()).printResult());
                    // For a vector at index 3 the line is 3:name|values followed by a newline,
                    // where values is the model's printResult text.
                    results.add(indexResultMap.get(vecName) + ":" + vecName
                            + "|" + ((Model) m.getValue()).printResult()
                            + '\n');
                }
            }
        } else {
            // Null here lets the caller tell no poll yet apart from a poll that left every vector
            // filtered out, which gives an empty list.
            return null;
        }

        return results;
    }

    /**
     * Builds one line of index:name pairs, each followed by a space, using the same filter and
     * index map as printResult so both methods agree on indices; returns null before the first
     * poll.
     */
    public String printVector() {
        cmonLog.debugLog(className, "printVector", "", "",
                "Method Started" + resultMap);
        StringBuffer vectorNames = new StringBuffer();

        if (resultMap != null) {
            Iterator mapEntries = resultMap.entrySet().iterator();
            while (mapEntries.hasNext()) {
                Map.Entry vector = (Map.Entry) mapEntries.next();

                // Unlike printResult, no Custom_Monitor case exists here, so that name is indexed
                // and listed like any other if it passes the filters.
                if (!isPostiveAndNegativeFilter((String) vector.getKey())) {

                    if (!indexResultMap.containsKey(vector.getKey())) {
                        indexResultMap.put((String) vector.getKey(), indexResultMap.size());
                    }

                    vectorNames.append(indexResultMap.get((String) vector.getKey())).append(":")
                            .append((String) vector.getKey())
                            .append(" ");
                }
            }
            // The newline is added even when no vector passed, so an empty result is a single
            // newline.
            vectorNames.append('\n');
            cmonLog.debugLog(className, "printVector", "", "",
                    "Vectors are:" + resultMap.keySet());
        } else {
            return null;
        }

        return vectorNames.toString();
    }

    // true means the vector is filtered out; a negative filter list takes precedence over a positive one
    private boolean isPostiveAndNegativeFilter(String vectorName) {

        cmonLog.debugLog(className, "isPostiveAndNegativeFilter", "", "",
                "Method started. vector Name " + vectorName);

        // When the negative list has entries, the positive list is not checked at all; a name is
        // dropped if it contains any negative entry, for example Cache drops P_Cache1.
        if ((negativeFiltersList != null) && (negativeFiltersList.size() != 0)) {
            boolean needToFilter = false;
            for (int i = 0; i < negativeFiltersList.size(); i++) {
                if (vectorName.contains(negativeFiltersList.get(i))) {
                    cmonLog.debugLog(className, "isPostiveAndNegativeFilter", "", "",
                            "found negative vector - " + vectorName);
                    needToFilter = true;
                    break;
                }
            }

            if (needToFilter) {
                return true;
            } else {
                return false;
            }
        } else if ((positiveFiltersList != null) && (positiveFiltersList.size() != 0)) {
            boolean needToFilter = false;
            for (int i = 0; i < positiveFiltersList.size(); i++) {
                // Both sides are trimmed here, while the negative check compares them untrimmed.
                if (vectorName.trim().contains(positiveFiltersList.get(i).toString().trim())) {
                    cmonLog.debugLog(className, "check", "", "", "found positive vector - " + vectorName);
                    needToFilter = true;
                    break;
                }
            }

            if (needToFilter) {
                return false;
            } else {
                return true;
            }
        }
        // With both lists null or empty, every name is kept.
        return false;
    }
}
