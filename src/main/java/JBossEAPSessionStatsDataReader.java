/*
 * Reads web session statistics for each deployment named in a comma-separated string.
 * getAndSetModelData queries the jboss.as web subsystem ObjectName of each deployment. For every
 * match it copies eight integer session attributes into a JBossEAPSessionStatsModel and stores it
 * in resultMap, the map JBossDataReader shares and prints. The vector name comes from the
 * deployment alone, so each deployment yields at most one key per prefix.
 */
import java.util.HashMap;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class JBossEAPSessionStatsDataReader implements MBeanDataReader {
    private static final String className = "JBossEAPSessionStatsDataReader";
    private CmonLog cmonLog = null;
    private MBeanServerConnection mbServerConnection = null;
    /**
     * The same instance JBossDataReader created and clears before each poll; entries written here
     * are what it prints.
     */
    private HashMap<String, Model> resultMap = null;
    private String vecPrefix;
    private String strVectorSeparator;
    private String appName;

    public JBossEAPSessionStatsDataReader(CmonLog commonLog, MBeanServerConnection mbServerConnection, 
    		String appName, HashMap<String, Model> resultMap, String vecPrefix, String strVectorSeparator) {
        this.cmonLog = commonLog;
        this.mbServerConnection  = mbServerConnection;
        this.resultMap = resultMap;
        this.vecPrefix = vecPrefix;
        this.strVectorSeparator = strVectorSeparator;
        this.appName = appName;
    }

    /**
     * A null appName fails at the split before any query is made; otherwise each comma-separated
     * entry is queried as given, without trimming.
     */
    public void getAndSetModelData() throws Exception {
        cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method Started");

        String [] appNames = appName.split(",");

        for(int i = 0; i < appNames.length; i++) {
            String tempAppName = "jboss.as:deployment=" + appNames[i] + ",subsystem=web";

            // Pattern values can match several MBeans, each handled in turn; a deployment with no
            // match adds nothing to the map.
            Set<ObjectName> mbeans = mbServerConnection.queryNames(new ObjectName(tempAppName), null);
            String objectNameKey = "";
            String vecKey = "";
            for(ObjectName name : mbeans) {
                // The deployment property always exists on the matched name, because the query
                // sets it.
                objectNameKey  = name.getKeyProperty("deployment");
                cmonLog.debugLog(className, "getAndSetModelData", "", "", "Object Name:" + name + " Property: " +  objectNameKey);

                // Slashes and spaces become underscores: deployment shop.war with prefix P and
                // separator _ gives P_shop.war, and with no prefix just shop.war.
                vecKey = objectNameKey.replaceAll("/", "_").
                        replaceAll(" ", "_");

                if ((vecPrefix != null) && (!vecPrefix.equals(""))) {
                    vecKey = vecPrefix + strVectorSeparator + vecKey;
                }
                JBossEAPSessionStatsModel modelObj = new JBossEAPSessionStatsModel();

                MBeanAttributeInfo[] attribInfo = mbServerConnection.getMBeanInfo(name).getAttributes();
                String attribName = "";
                // Attributes are fetched only if the MBean lists them, so any of the eight it
                // lacks stays at its default in the model; unknown ones are only logged.
                for(int j = 0; j < attribInfo.length; j++) {
                    attribName = attribInfo[j].getName();
                    cmonLog.debugLog(className, "getAndSetModelData", "", "", "attribute Name: " + attribName);
                    if ("expiredSessions".equals(attribName)) {
                        Object expiredSessionObject = mbServerConnection.getAttribute(name, 
                        		"expiredSessions");
                        int expiredSessions = Utils.getIntValueFromObject(expiredSessionObject);
                        modelObj.setExpiredSessions(expiredSessions);
                    } else if ("rejectedSessions".equals(attribName)) {
                        Object rejectedSessionObject = mbServerConnection.getAttribute(name, 
                        		"rejectedSessions");
                        int rejectedSessions = Utils.getIntValueFromObject(rejectedSessionObject);
                        modelObj.setRejectedSessions(rejectedSessions);
                    } else if ("maxActiveSessions".equals(attribName)) {
                        Object maxActiveSessionObject = mbServerConnection.getAttribute(name,
                        		"maxActiveSessions");
                        int maxActiveSessions = Utils.getIntValueFromObject(maxActiveSessionObject);
                        modelObj.setMaxActiveSessions(maxActiveSessions);
                    } else if ("sessionMaxAliveTime".equals(attribName)) {
                        Object sessionMaxAliveTimeObject = mbServerConnection.getAttribute(name, 
                        		"sessionMaxAliveTime");
                        int sessionMaxAliveTime = Utils.getIntValueFromObject(sessionMaxAliveTimeObject);
                        modelObj.setSessionMaxAliveTime(sessionMaxAliveTime);
                    } else if ("sessionsCreated".equals(attribName)) {
                        Object sessionCreatedObject = mbServerConnection.getAttribute(name, 
                        		"sessionsCreated");
                        int sessionCreated = Utils.getIntValueFromObject(sessionCreatedObject);
                        modelObj.setSessionCreated(sessionCreated);
                    } else if ("sessionAvgAliveTime".equals(attribName)) {
                        Object sessionAvgAliveTimeObject = mbServerConnection.getAttribute(name,
                        		"sessionAvgAliveTime");
                        int sessionAvgAliveTime = Utils.getIntValueFromObject(sessionAvgAliveTimeObject);
                        modelObj.setSessionAvgAliveTime(sessionAvgAliveTime);
                    } else if ("activeSessions".equals(attribName)) {
                        Object activeSessionObject = mbServerConnection.getAttribute(name, 
                        		"activeSessions");
                        int activeSessions = Utils.getIntValueFromObject(activeSessionObject);
                        modelObj.setActiveSessions(activeSessions);
                    } else if ("duplicatedSessionIds".equals(attribName)) {
                        Object dupSessionIdObject = mbServerConnection.getAttribute(name, 
                        		"duplicatedSessionIds");
                        int duplicateSessionIds = Utils.getIntValueFromObject(dupSessionIdObject);
                        modelObj.setDuplicateSessionIds(duplicateSessionIds);
                    } else {
                        cmonLog.debugLog(className, "getAndSetModelData", "", "", "Invalid Attribute Found:" + attribName);
                    }
                }
                // If the same deployment appears twice in appName, the second model replaces the
                // first under the same key.
                resultMap.put(vecKey, modelObj);
            }
        }
    }
}
