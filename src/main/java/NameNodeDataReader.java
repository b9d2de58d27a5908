/*
 * Collects NameNode metrics over a JMX connection into one NameNodeDataModel per call.
 * getAndSetModelData queries every MBean named Hadoop:service=NameNode,name=* and keeps only
 * FSNamesystemState, FSNamesystem and NameNodeActivity. For each of those it lists the attributes
 * and fetches the recognised ones one by one. Capacity values are converted from bytes to GiB and
 * turned into used and remaining percentages. The model is written into the caller's resultMap
 * under the key Custom_Monitor, so that map is state shared with whoever reads it.
 */
import java.util.HashMap;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class NameNodeDataReader implements HadoopMBeanDataReader {
    private CmonLog cmonLog = null;

    private MBeanServerConnection mbServerConnection = null;
    private static final String className = "NameNodeDataReader";
    /**
     * Caller-owned map; this class writes its results into it rather than returning them.
     */
    private HashMap<String, Model> resultMap = null;
    private HashMap<String, Model> previousResultMap;

    public NameNodeDataReader(CmonLog cmonLog, MBeanServerConnection mbServerConnection, HashMap<String, Model> resultMap, HashMap<String, Model> previousResultMap) {
        this.cmonLog = cmonLog;
        this.mbServerConnection = mbServerConnection;
        this.resultMap = resultMap;
        this.previousResultMap = previousResultMap;
    }

    /**
     * Any JMX failure propagates as an exception. Because the model is put into resultMap after
     * each matching MBean, a failure on a later MBean can leave a partly filled model in the map.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
	@Override
    public void getAndSetModelData() throws Exception {
        cmonLog.debugLog(className, "getAndSetModelData", "", "" ,"Method Started");
        // The name=* pattern matches every NameNode MBean, and a null query expression applies no
        // extra filter. The raw Set is cast to Set<ObjectName> below.
        Set set = mbServerConnection.queryNames(new ObjectName("Hadoop:service=NameNode,name=*"), null);
        // A fresh model is built on each call, so any metric not found in this poll reports 0
        // rather than its previous value.
        NameNodeDataModel nameNodedataModel = new NameNodeDataModel();
        for (ObjectName object : (Set<ObjectName>) set) {
            String name = object.getKeyProperty("name");
            cmonLog.debugLog(className, "getAndSetModelData", "", "" ,"Object Name:" +object + "property = " + name);
            if (name != null) {
                // All other NameNode MBeans are skipped entirely, including the resultMap update.
                if (name.equals("FSNamesystemState") || name.equals("FSNamesystem") || name.equals("NameNodeActivity")) {
                    String objectName = object.getKeyProperty("name");
                    cmonLog.debugLog(className, "getAndSetModelData", "", "" ,"vector Name" + objectName);
                    // Only attributes the MBean actually lists are read, so a metric the MBean
                    // does not expose keeps its default of 0.
                    MBeanInfo info = mbServerConnection.getMBeanInfo(object);
                    MBeanAttributeInfo[] attrInfos = info.getAttributes();
                    for (int i = 0; i < attrInfos.length; i++) {
                        String attributeName = attrInfos[i].getName();
                         cmonLog.debugLog(className, "getAndSetModelData", "", "" ,"attribute Name: " +attributeName);
                    // Each matched attribute costs a separate getAttribute round trip, on top of
                    // the getMBeanInfo call.
                    if ("FSNamesystemState".equals(name)) {
                        if ("NumLiveDataNodes".equals(attributeName)) {
                            nameNodedataModel.setNumLiveDataNodes(Utils.getIntValueFromObject(mbServerConnection.getAttribute(object, "NumLiveDataNodes")));
                        }
                        else if ("NumDeadDataNodes".equals(attributeName)) {
                            nameNodedataModel.setNumDeadDataNodes(Utils.getIntValueFromObject(mbServerConnection.getAttribute(object, "NumDeadDataNodes")));
                        }
                        else if ("NumStaleDataNodes".equals(attributeName)) {
                            nameNodedataModel.setNumStaleDataNodes(Utils.getIntValueFromObject(mbServerConnection.getAttribute(object, "NumStaleDataNodes")));
                        }
                    }
                    else if ("FSNamesystem".equals(name)) {
                        if ("CapacityTotal".equals(attributeName)) {
                            // Cast to double before dividing so the fraction survives. The divisor
                            // 1024*1024*1024 is 1073741824 and fits an int; e.g. 3221225472 bytes
                            // gives 3.0 GiB.
                            nameNodedataModel.setCapacityTotal(((double) Utils.getLongValueFromObject(mbServerConnection.getAttribute(object, "CapacityTotal"))) / (1024 * 1024 * 1024));
                        }
                        else if ("CapacityUsed".equals(attributeName)) {
                            nameNodedataModel.setCapacityUsed(((double) Utils.getLongValueFromObject(mbServerConnection.getAttribute(object, "CapacityUsed"))) / (1024 * 1024 * 1024));
                        }
                        else if ("CapacityRemaining".equals(attributeName)) {
                            nameNodedataModel.setCapacityRemaining(((double) Utils.getLongValueFromObject(mbServerConnection.getAttribute(object, "CapacityRemaining"))) / (1024 * 1024 * 1024));
                        }
                        else if ("FilesTotal".equals(attributeName)) {
                            nameNodedataModel.setFilesTotal(Utils.getLongValueFromObject(mbServerConnection.getAttribute(object, "FilesTotal")));

                        }
                        else if ("BlocksTotal".equals(attributeName)) {
                            nameNodedataModel.setBlocksTotal(Utils.getLongValueFromObject(mbServerConnection.getAttribute(object, "BlocksTotal")));
                        }
                        else if ("CorruptBlocks".equals(attributeName)) {
                            nameNodedataModel.setCorruptBlocks(Utils.getLongValueFromObject(mbServerConnection.getAttribute(object, "CorruptBlocks")));
                        }
                        else if ("ExcessBlocks".equals(attributeName)) {
                            nameNodedataModel.setExcessBlocks(Utils.getLongValueFromObject(mbServerConnection.getAttribute(object, "ExcessBlocks")));
                        }
                        else if ("PendingDeletionBlocks".equals(attributeName)) {
                            nameNodedataModel.setPendingDeletionBlocks(Utils.getLongValueFromObject(mbServerConnection.getAttribute(object, "PendingDeletionBlocks")));
                        }
                        else if ("PendingReplicationBlocks".equals(attributeName)) {
                            nameNodedataModel.setPendingReplicationBlocks(Utils.getLongValueFromObject(mbServerConnection.getAttribute(object, "PendingReplicationBlocks")));
                        }
                        else if ("ScheduledReplicationBlocks".equals(attributeName)) {
                            nameNodedataModel.setScheduledReplicationBlocks(Utils.getLongValueFromObject(mbServerConnection.getAttribute(object, "ScheduledReplicationBlocks")));
                        }
                        else if ("BlockCapacity".equals(attributeName)) {
                            // BlockCapacity is read as an int to match the model field; the other
                            // block counts are longs.
                            nameNodedataModel.setBlockCapacity(Utils.getIntValueFromObject(mbServerConnection.getAttribute(object, "BlockCapacity")));
                        }
                        else if ("MissingBlocks".equals(attributeName)) {
                            nameNodedataModel.setMissingBlocks(Utils.getLongValueFromObject(mbServerConnection.getAttribute(object, "MissingBlocks")));
                        }
                    }
                    // This is a separate if, not a branch of the chain above, so its else also
                    // runs for every attribute of FSNamesystemState and FSNamesystem. Each of
                    // those attributes is logged as invalid at debug level, even when it was
                    // stored.
                    if ("NameNodeActivity".equals(name)) {
                        if ("FilesDeleted".equals(attributeName)) {
                            nameNodedataModel.setFilesDeleted(Utils.getLongValueFromObject(mbServerConnection.getAttribute(object, "FilesDeleted")));
                        }
                        else if ("FilesCreated".equals(attributeName)) {
                            nameNodedataModel.setFilesCreated(Utils.getLongValueFromObject(mbServerConnection.getAttribute(object, "FilesCreated")));
                        }
                        else if ("FilesAppended".equals(attributeName)) {
                            nameNodedataModel.setFilesAppended(Utils.getLongValueFromObject(mbServerConnection.getAttribute(object, "FilesAppended")));
                        }
                        else if ("FilesRenamed".equals(attributeName)) {
                            nameNodedataModel.setFilesRenamed(Utils.getLongValueFromObject(mbServerConnection.getAttribute(object, "FilesRenamed")));
                        }
                    }
                    else {
                          cmonLog.debugLog(className, "getAndSetModelData", "", "" ,"Invalid attribute name :" +attributeName);
                    }
                    }
                    // Recomputed after each matching MBean inside the loop. Capacity comes only
                    // from FSNamesystem, so the percentages are current once that MBean has been
                    // processed, whatever the order.
                    double capacityTotal = nameNodedataModel.getCapacityTotal();
                    double capacityUsed = nameNodedataModel.getCapacityUsed();
                    double capacityRemaining = nameNodedataModel.getCapacityRemaining();
                    try {
                        // 300 used of 1200 total gives 25.0. With a total still 0, the percentages
                        // are left at their default of 0.
                        if (capacityTotal > 0) {
                            nameNodedataModel.setCapacityUsedPercentage((capacityUsed/capacityTotal)*100);
                            nameNodedataModel.setCapacityRemainingPercentage((capacityRemaining/capacityTotal)*100);
                        }
                    }
                    catch (ArithmeticException exp) {
                         cmonLog.errorLog(className, "getAndSetModelData", "", "" , "Unable to Set Capacity Metrics" +exp);
                    }

                    // Same key and same model object every time, so repeated puts are harmless. If
                    // no matching MBean exists, nothing is put and any earlier entry under this
                    // key stays.
                    resultMap.put("Custom_Monitor", nameNodedataModel);

                }
            }
        }
    }

    @Override
	public void setPreviousResultMap(HashMap<String, Model> previousResultMap) {
        // Replaces the stored reference; nothing is copied.
        this.previousResultMap = previousResultMap;
    }
}
