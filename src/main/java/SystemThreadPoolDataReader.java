/*
 * Reads the thread-pool MBean from the jboss.system JMX domain and stores its settings in a
 * caller-supplied map. The caller builds the reader with a logger, an open MBean server connection
 * and a map, then calls getAndSetModelData; the logger and connection must be non-null by then.
 * The method scans every name in the domain, picks those whose "service" key is ThreadPool, and
 * copies six attributes into a new SystemThreadPoolModel. Any JMX or attribute failure is not
 * caught here and goes up to the caller.
 */
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

/**
 * It reads JBoss system ThreadPool MBean values into a model.
 * 
 */
public class SystemThreadPoolDataReader implements MBeanDataReader {

    /**
     * common loger
     */
    private CmonLog                     cmonLog          = null;

    /**
     * Server connection
     */
    private MBeanServerConnection       mbServerConnection   = null;

    /**
     * class name
     */
    private static final String         className          = "SystemThreadPoolDataReader";

    /**
     * Holds Model Object(s)
     */
    private HashMap<String, Model> resultMap     = null;

    /**
     * It initializes the reader
     * 
     * @param p_cmonLog common logger
     * @param p_serverConnection server connection
     * @param p_result mbean model object
     */
    public SystemThreadPoolDataReader(CmonLog p_cmonLog, MBeanServerConnection p_serverConnection, HashMap<String, Model> p_result) {
        // The map is kept by reference, so models put into it later can be seen by whoever passed
        // it in.
        cmonLog          = p_cmonLog;
        mbServerConnection   = p_serverConnection;
        resultMap = p_result;
    }

    /**
     * It sets server managed object values to it's property
     * 
     */
    @Override
    public void getAndSetModelData() throws Exception {
        cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method Started");
        // A null query expression means no filtering beyond the domain pattern, so every MBean
        // name under jboss.system is returned.
        Set<ObjectName> apacheManager = mbServerConnection.queryNames(new ObjectName("jboss.system:*"), null);
        String property = null;

        for(Iterator<ObjectName> iter = apacheManager.iterator(); iter.hasNext();) {
            ObjectName name = iter.next();
            property = name.getKeyProperty("service");
            cmonLog.debugLog(className, "getAndSetModelData", "", "", "Object Name:" + name + "property = " + property);
            // Calling equals on the literal keeps this false, not a NullPointerException, when a
            // name has no service key.
            if ("ThreadPool".equals(property)) {
                SystemThreadPoolModel    currentThreadPoolModel = new SystemThreadPoolModel();
                currentThreadPoolModel.setKeepAliveTime(Utils.getLongValueFromObject(mbServerConnection.getAttribute(name, "KeepAliveTime")));
                currentThreadPoolModel.setMaxPoolSize(Utils.getIntValueFromObject(mbServerConnection.getAttribute(name, "MaximumPoolSize")));
                currentThreadPoolModel.setMaxQueueSize(Utils.getIntValueFromObject(mbServerConnection.getAttribute(name, "MaximumQueueSize")));
                // For example, a reported value of 2147483647 is stored as 0, while 5 is stored as
                // 5.
                int minPoolSize = Utils.getIntValueFromObject(mbServerConnection.getAttribute(name, "MinimumPoolSize"));
                // Integer.MAX_VALUE is reported as 0
                if (minPoolSize == Integer.MAX_VALUE)
                    minPoolSize = 0;
                currentThreadPoolModel.setMinPoolSize(minPoolSize);
                currentThreadPoolModel.setPoolNumber(Utils.getIntValueFromObject(mbServerConnection.getAttribute(name, "PoolNumber")));
                currentThreadPoolModel.setQueueSize(Utils.getIntValueFromObject(mbServerConnection.getAttribute(name, "QueueSize")));
                // The key is fixed, so if several ThreadPool names match, each put replaces the
                // last and only the model from the final match stays in the map.
                resultMap.put("Custom_Monitor", currentThreadPoolModel);
            }
        }
        // This is logged even when no ThreadPool name was found; the map is then left as it was.
        cmonLog.debugLog(className, "getAndSetModelData", "", "", "end of for loop");
    } // getAndSetModelData
} // Class
