/*
 * Reads cache statistics over a JMX MBeanServerConnection and stores one CacheModel per matching
 * MBean in a map supplied by the caller. The constructor only saves its arguments, and
 * getAndSetModelData does the work. That method queries the names matching the domain pattern,
 * keeps those whose type key is Cache, and builds a map key from the path key. It then walks the
 * MBean's advertised attributes and copies the recognised ones into the model through Utils
 * conversions. The map is shared with the caller; it is added to, never cleared.
 */
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

/**
 * This class gets the Cache attributes of an java application by connecting to it using JMX. It extracts these data's and
 * store it into a MODEL class and maps that to an HashMap (CacheModel Class).
 */

public class CacheDataReader implements MBeanDataReader
{
    private CmonLog cmonLog = null;
    private MBeanServerConnection mbServerConnection = null;
    private String vecPrefix;
    private static final String className = "CacheDataReader";
    private HashMap<String, Model> resultMap = null;
    /**
     * The initial "_" is replaced by whatever value the constructor receives.
     */
    private String strVectorSeparator = "_";

    public CacheDataReader(CmonLog cmonLog, MBeanServerConnection conn, HashMap<String, Model> resultMap, String vecPrefix,
            String strVectorSeparator)
    {
        this.cmonLog = cmonLog;
        this.mbServerConnection = conn;
        this.resultMap = resultMap;
        this.vecPrefix = vecPrefix;
        this.strVectorSeparator = strVectorSeparator;
    }

    @Override
    public void getAndSetModelData() throws Exception
    {
        String methodName = "getAndSetModelData";
        cmonLog.debugLog(className, methodName, "", "", "Method Started");

        CacheModel m;
        Set<ObjectName> s;
        ObjectName o;
        MBeanInfo mbInfo;
        String method;

        // A null query argument applies no extra filter, so every name matching the pattern is
        // returned.
        s = mbServerConnection.queryNames(new ObjectName("jboss.web:*"), null);
        Iterator itr = s.iterator();

        while (itr.hasNext())
        {
            o = (ObjectName) itr.next();
            String path = o.getKeyProperty("type");
            cmonLog.debugLog(className, methodName, "", "", "Object Name:" + o + "Property :" + path);

            if (path != null && path.equals("Cache"))
            {
                // Example: path "/examples" with type Cache gives "/examples_Cache", and then
                // "examples_Cache" once the slash is stripped. A missing path key concatenates as
                // "null".
                path = o.getKeyProperty("path") + "_" + o.getKeyProperty("type");

                // The "//" test must come first. Otherwise a double slash would lose only one
                // character.
                if (path.startsWith("//"))
                    path = path.substring(2);
                else if (path.startsWith("/"))
                    path = path.substring(1);

                // replaceAll takes a regex, but "/" and a space are literal there, so each
                // remaining slash or space becomes an underscore.
                path = path.replaceAll("/", "_").replaceAll(" ", "_");
                // With prefix "node1" and separator "_", the key becomes "node1_examples_Cache".
                if (vecPrefix != null && !vecPrefix.equals(""))
                    path = vecPrefix + strVectorSeparator + path;

                m = new CacheModel();

                mbInfo = mbServerConnection.getMBeanInfo(o);

                MBeanAttributeInfo[] attrInfo = mbInfo.getAttributes();
                // Only attributes the MBean advertises are fetched, each with its own getAttribute
                // call. Any model field the MBean does not advertise is left unset.
                for (int i = 0; i < attrInfo.length; i++)
                {
                    method = attrInfo[i].getName();
                    cmonLog.debugLog(className, methodName, "", "", "attribute Name: " + method);
                    if ("accessCount".equals(method))
                    {
                        m.setAccessCount(Utils.getLongValueFromObject(mbServerConnection.getAttribute(o, "accessCount")));
                    }
                    else if ("desiredEntryAccessRatio".equals(method))
                    {
                        m.setDesiredEntryAccessRatio(Utils.getLongValueFromObject(mbServerConnection.getAttribute(o,
                                "desiredEntryAccessRatio")));
                    }
                    else if ("cacheMaxSize".equals(method))
                    {
                        m.setCacheMaxSize(Utils.getValueInKB(mbServerConnection.getAttribute(o, "cacheMaxSize")));
                    }
                    else if ("cacheSize".equals(method))
                    {
                        m.setCacheSize(Utils.getValueInKB(mbServerConnection.getAttribute(o, "cacheSize")));
                    }
                    else if ("hitsCount".equals(method))
                    {
                        m.setHitsCount(Utils.getLongValueFromObject(mbServerConnection.getAttribute(o, "hitsCount")));
                    }
                    else if ("maxAllocateIterations".equals(method))
                    {
                        m.setMaxAllocationIterations(Utils.getIntValueFromObject(mbServerConnection.getAttribute(o,
                                "maxAllocateIterations")));
                    }
                    else if ("spareNotFoundEntries".equals(method))
                    {
                        m.setSpareNotFoundEntries(Utils.getIntValueFromObject(mbServerConnection.getAttribute(o,
                                "spareNotFoundEntries")));
                    }
                    else
                    {
                        cmonLog.debugLog(className, methodName, "", "", "Invalid attribute name :" + method);
                    }
                }
                // Two MBeans that yield the same key overwrite each other, and the later one wins.
                resultMap.put(path, m);
            }
        }
    }
}
