/*
 * Reads every Catalina cache MBean over a JMX connection and stores one cache model per web
 * application context into a map shared with the caller. The context key of each MBean becomes a
 * cleaned vector name, optionally prefixed. Only the access count, cache size and hit count
 * attributes that the MBean advertises are read into the model.
 */
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class TomcatCacheDataReader implements MBeanDataReader {

    private final static String className = "TomcatCacheDataReader";
    private MBeanServerConnection mbServerConnection = null;
    private CmonLog cmonLog = null;

    /**
     * The map passed in by the caller; this class only adds entries to it.
     */
    private HashMap<String, Model> resultMap = null;

    private String vecPrefix;
    private String strVectorSeparator = "_";

    public TomcatCacheDataReader(CmonLog cmonLog, MBeanServerConnection mbServerConnection,
                                 HashMap<String, Model> resultMap, String vecPrefix, String strVectorSeparator) {
        this.cmonLog = cmonLog;
        this.mbServerConnection = mbServerConnection;
        this.resultMap = resultMap;
        this.vecPrefix = vecPrefix;
        this.strVectorSeparator = strVectorSeparator;
    }

    @Override
    public void getAndSetModelData() throws Exception {
        cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method called.");

        try {
            Set<ObjectName> mbeans;
            String sVectorName;
            ObjectName objMbeanName;
            MBeanInfo mbInfo;
            MBeanAttributeInfo[] arrAttributes;
            TomcatCacheModel cacheModel;

            mbeans = mbServerConnection.queryNames(new ObjectName("Catalina:type=Cache,host=*,context=*"), null);

            for (Iterator iterator = mbeans.iterator(); iterator.hasNext();) {
                objMbeanName = (ObjectName) iterator.next();

                // Create Vector Name
                sVectorName = objMbeanName.getKeyProperty("context");

                // Single-character contexts such as the root "/" skip cleaning and keep their
                // name. Longer ones lose one leading slash and then one leading dot, and the
                // remaining slashes, spaces and dots become underscores, so "/shop/v1.2" becomes
                // "shop_v1_2".
                if (sVectorName.length() > 1) {
                    if (sVectorName.startsWith("/"))
                        sVectorName = sVectorName.substring(1);

                    if (sVectorName.startsWith("."))
                        sVectorName = sVectorName.substring(1);

                    sVectorName = sVectorName.replaceAll("/", "_").replaceAll(" ", "_").replaceAll("\\.", "_");
                }

                // With prefix "web" and separator "_", the name becomes "web_shop_v1_2"; a null,
                // empty or NOPREFIX prefix leaves the name unprefixed.
                if (vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX"))
                    sVectorName = vecPrefix + strVectorSeparator + sVectorName;

                cacheModel = new TomcatCacheModel();
                mbInfo = mbServerConnection.getMBeanInfo(objMbeanName);
                arrAttributes = mbInfo.getAttributes();

                // Get attribute values
                for (int i = 0; i < arrAttributes.length; i++) {
                    String sAttrName = arrAttributes[i].getName();

                    if ("accessCount".equals(sAttrName))
                        cacheModel.setCacheAccessCount(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objMbeanName, "accessCount")));
                    else if ("cacheSize".equals(sAttrName))
                        cacheModel.setCacheSize(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objMbeanName, "cacheSize")));
                    else if ("hitsCount".equals(sAttrName))
                        cacheModel.setCacheHitCount(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objMbeanName, "hitsCount")));
                }// End for each attribute

                cmonLog.debugLog(className, "getAndSetModelData", "", "", "Vector Name = " + sVectorName + " Corresponding stats are = " +
                                 cacheModel.toString());
                // Two contexts that clean to the same name collide here, and the later MBean in
                // iteration order replaces the earlier one.
                resultMap.put(sVectorName, cacheModel);
            }// End for each mbean
        } catch (Exception e) {
            throw e;
        }
    }
}
