/*
 * Reads servlet statistics for each pair of deployment and servlet named in two comma-separated
 * strings. getAndSetModelData queries the connection with a jboss.as web subsystem ObjectName for
 * each pair. For each matching MBean it builds a vector name from its deployment and servlet,
 * copies the five known attributes into a JBossEAPServletModel, and stores the model in resultMap.
 * That map is the one JBossDataReader later prints, so keys written here become its vector names.
 */
import java.util.HashMap;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class JBossEAPServletDataReader implements MBeanDataReader {
    private static final String className = "JBossEAPServletDataReader";
    private CmonLog cmonLog = null;
    private MBeanServerConnection mbServerConnection = null;
    /**
     * Owned by JBossDataReader and cleared there before each call; this class only adds entries.
     */
    private HashMap<String, Model> resultMap = null;
    private String vecPrefix;
    private String strVectorSeparator;
    private String appName;
    private String servletName;

    public JBossEAPServletDataReader(CmonLog commonLog, MBeanServerConnection mbServerConnection, String appName, 
    		String servletName, HashMap<String, Model> resultMap, String vecPrefix, String strVectorSeparator) {
        this.cmonLog = commonLog;
        this.mbServerConnection  = mbServerConnection;
        this.resultMap = resultMap;
        this.vecPrefix = vecPrefix;
        this.strVectorSeparator = strVectorSeparator;
        this.appName = appName;
        this.servletName = servletName;
    }

    /**
     * Every deployment is tried with every servlet, so two deployments and three servlets give six
     * queries; entries are used exactly as split, without trimming.
     */
    public void getAndSetModelData() throws Exception {
        cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method Started");

        String [] appNames = appName.split(",");
        String [] servletNames = servletName.split(",");

        for(int i = 0; i < appNames.length; i++) {
            for(int j = 0; j < servletNames.length; j++) {
                String tempAppName = "jboss.as:deployment=" + appNames[i] + 
                		",subsystem=web,servlet=" + servletNames[j];

                // The name may act as a JMX pattern when a value is written as one, and then
                // several MBeans can match; a pair with no match adds nothing.
                Set<ObjectName> mbeans = mbServerConnection.queryNames(new ObjectName(tempAppName), null);
                String objectNameKey = "";
                String vecKey = "";
                
                for(ObjectName name : mbeans) {
                    String propName  = name.getKeyProperty("deployment");
                    // The key takes both values from the matched name, not from the input strings,
                    // so pattern queries still give distinct keys.
                    objectNameKey = propName + strVectorSeparator + name.getKeyProperty("servlet");
                    cmonLog.debugLog(className, "getAndSetModelData", "", "", 
                    		"Object Name:" + name + " Property: " +  objectNameKey);

                    // Slashes and spaces become underscores, including any in the separator:
                    // deployment shop.war and servlet Login with separator _ and prefix P give
                    // P_shop.war_Login.
                    vecKey = objectNameKey.replaceAll("/", "_").
                            replaceAll(" ", "_");

                    if ((vecPrefix != null) && (!vecPrefix.equals(""))) {
                        vecKey = vecPrefix + strVectorSeparator + vecKey;
                    }
                    JBossEAPServletModel modelObj = new JBossEAPServletModel();

                    MBeanAttributeInfo[] attribInfo = mbServerConnection.getMBeanInfo(name).getAttributes();
                    String attribName = "";
                    // Only attributes the MBean reports in its MBeanInfo are fetched, and any of
                    // the five not present keeps its default of 0 in the model.
                    for(int k = 0; k < attribInfo.length; k++) {
                        attribName = attribInfo[k].getName();
                        cmonLog.debugLog(className, "getAndSetModelData", "", "", 
                        		"attribute Name: " + attribName);
                        if ("minTime".equals(attribName)) {
                            Object minTimeObject = mbServerConnection.getAttribute(name, "minTime");
                            long minTime = Utils.getLongValueFromObject(minTimeObject);

                            // Long.MAX_VALUE means no request has been measured yet
                            if (minTime == Long.MAX_VALUE) {
                                minTime = 0;
                            }
                            modelObj.setMinTime(minTime);
                        } else if ("loadTime".equals(attribName)) {
                            Object loadTimeObject = mbServerConnection.getAttribute(name, "loadTime");
                            long loadTime = Utils.getLongValueFromObject(loadTimeObject);
                            modelObj.setLoadTime(loadTime);
                        } else if ("processingTime".equals(attribName)) {
                            Object processingTimeObject = mbServerConnection.getAttribute(name, 
                            		"processingTime");
                            long  processingTime = Utils.getLongValueFromObject(processingTimeObject);
                            modelObj.setProcessingTime(processingTime);
                        } else if ("maxTime".equals(attribName)) {
                            Object maxTimeObject = mbServerConnection.getAttribute(name, "maxTime");
                            long maxTime = Utils.getLongValueFromObject(maxTimeObject);

                            // Long.MAX_VALUE means no request has been measured yet
                            if (maxTime == Long.MAX_VALUE) {
                                maxTime = 0;
                            }
                            modelObj.setMaxTime(maxTime);
                        } else if ("requestCount".equals(attribName)) {
                            Object reqCountObject = mbServerConnection.getAttribute(name, 
                            		"requestCount");
                            // requestCount is read as an int, while the four time values are read
                            // as longs.
                            int reqCount = Utils.getIntValueFromObject(reqCountObject);
                            modelObj.setRequestCount(reqCount);
                        } else {
                        	cmonLog.debugLog(className, "getAndSetModelData", "", 
                        			"", "Invalid Attribute Found:" + attribName);
                        }
                    }
                    // Two inputs that map to the same key leave only the model stored last.
                    resultMap.put(vecKey, modelObj);
                }
            }
        }
    }
}
