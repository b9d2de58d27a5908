/*
 * Reads every Catalina global request processor MBean over JMX and stores one service model per
 * processor name into a map shared with the caller. Each processor name is cleaned into a vector
 * name and optionally prefixed. Then the processing time, request count and byte counters that the
 * MBean advertises are read, and an average processing time per request is derived from the first
 * two.
 */
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class TomcatServiceDatareader implements MBeanDataReader {

    private final static String className = "TomcatServiceDatareader";
    private MBeanServerConnection mbServerConnection = null;
    private CmonLog cmonLog = null;

    private HashMap<String, Model> resultMap = null;

    private String vecPrefix;
    private String strVectorSeparator = "_";

    public TomcatServiceDatareader(CmonLog cmonLog, MBeanServerConnection mbServerConnection,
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
            TomcatServiceModel serviceModel;
            // Kept at zero and used as the average whenever no requests have been counted.
            double dAvgProcessingTime = 0.0;

            mbeans =
                    mbServerConnection.queryNames(new ObjectName("Catalina:type=GlobalRequestProcessor,name=*"), null);

            for (Iterator iterator = mbeans.iterator(); iterator.hasNext();) {
                objMbeanName = (ObjectName) iterator.next();
                sVectorName = objMbeanName.getKeyProperty("name");
                // Unlike the cache reader, this step has no length check and strips no leading
                // characters. Slashes, spaces and dots become underscores and double quotes are
                // removed, so a quoted http-nio-8080 becomes http-nio-8080 with its hyphens kept.
                sVectorName =
                        sVectorName.replaceAll("/", "_").replaceAll(" ", "_").replaceAll("\\.", "_").replaceAll("\"",
                                                                                                                "");

                // With prefix "svc" and separator "_", the name becomes svc_http-nio-8080; a null,
                // empty or NOPREFIX prefix leaves it as is.
                if (vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX"))
                    sVectorName = vecPrefix + strVectorSeparator + sVectorName;

                serviceModel = new TomcatServiceModel();
                mbInfo = mbServerConnection.getMBeanInfo(objMbeanName);
                arrAttributes = mbInfo.getAttributes();

                for (int i = 0; i < arrAttributes.length; i++) {
                    String sAttrName = arrAttributes[i].getName();

                    if ("processingTime".equals(sAttrName))
                        serviceModel.setTotalReqProcessingTime(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objMbeanName,
                                                                                                                            "processingTime")));
                    else if ("requestCount".equals(sAttrName))
                        serviceModel.setRequestCount(Utils.getIntValueFromObject(mbServerConnection.getAttribute(objMbeanName,
                                                                                                                 "requestCount")));
                    else if ("bytesSent".equals(sAttrName))
                        serviceModel.setBytesSent(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objMbeanName,
                                                                                                               "bytesSent")));
                    else if ("bytesReceived".equals(sAttrName))
                        serviceModel.setBytesRecieved(Utils.getLongValueFromObject(mbServerConnection.getAttribute(objMbeanName,
                                                                                                                   "bytesReceived")));

                    // The average is recomputed after every attribute, not once after the loop, so
                    // each pass uses whichever of processing time and request count have been read
                    // by then. Attributes missing from the metadata stay zero.
                    dAvgProcessingTime = 0.0;

                    // The check avoids dividing by zero, and the double cast keeps fractions: 5000
                    // over 200 requests gives 25.0, and 10 over 4 gives 2.5 instead of 2.
                    if (serviceModel.getRequestCount() > 0)
                        serviceModel.setAvgReqPrcsTime((double) serviceModel.getTotalReqProcessingTime() / serviceModel.getRequestCount());
                    else
                        serviceModel.setAvgReqPrcsTime(dAvgProcessingTime);
                }

                cmonLog.debugLog(className, "getAndSetModelData", "", "", "Vector Name = " + sVectorName + " Corresponding stats is = " +
                                 serviceModel.toString());
                // Processors that clean to the same name overwrite one another, and the later
                // MBean in iteration order wins.
                resultMap.put(sVectorName, serviceModel);
            }
        } catch (Exception e) {
            throw e;
        }
    }
}
