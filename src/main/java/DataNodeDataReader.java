/*
 * Pulls DataNode activity counters over a JMX connection into one DataNodeModel per call and
 * stores it under the key "Custom_Monitor" in the caller's current-results map. getAndSetModelData
 * queries every bean matching Hadoop:service=DataNode,name=* and keeps those whose name property
 * starts with DataNodeActivity. It copies each recognised attribute into the model through a long
 * or double conversion. When the previous-results map holds a DataNodeModel under the same key,
 * read and write byte rates are derived from the two samples and the interval. Callers hand over
 * the last round's map through setPreviousResultMap before the next read, so the rates compare
 * consecutive samples.
 */
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class DataNodeDataReader implements HadoopMBeanDataReader{

	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	private static final String className = "DataNodeDataReader";
	/**
	 * Map shared with the caller; getAndSetModelData only puts into it and never clears it, so
	 * entries under other keys are left as they are.
	 */
	private HashMap<String, Model> currentResultMap = null;
	/**
	 * May be null, in which case no rates are computed; setPreviousResultMap replaces it between
	 * rounds.
	 */
	private HashMap<String, Model> previousResultMap = null;
	/**
	 * Divisor for the rate calculation, whose result is then multiplied by 1000, so an interval in
	 * milliseconds gives per-second rates. A zero interval yields Infinity or NaN rather than an
	 * exception, because the division is done in double.
	 */
	private long interval;
	
	public DataNodeDataReader(CmonLog cmonLog,MBeanServerConnection mbServerConnection,HashMap<String, Model> currentResultMap,HashMap<String, Model> previousResultMap,final long interval){
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.currentResultMap = currentResultMap;
		this.previousResultMap = previousResultMap;
		this.interval = interval;

	}

	@Override
	public void getAndSetModelData() throws Exception {
		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method Started");
		
		// The wildcard pattern returns every DataNode bean, and the null query adds no further
		// filter. The Set is raw, so each element is cast to ObjectName below.
		Set objs = mbServerConnection.queryNames(new ObjectName("Hadoop:service=DataNode,name=*") , null);

		// A single model is filled across all matching beans. If several DataNodeActivity beans
		// exist, later ones overwrite the fields set by earlier ones, and the map ends up holding
		// this same object.
		DataNodeModel model = new DataNodeModel();
		for (Iterator i = objs.iterator(); i.hasNext();)
		{

			final ObjectName obj = (ObjectName) i.next();
			final String name = obj.getKeyProperty("name");

			cmonLog.debugLog(className, "getAndSetModelData", "", "", "Object Name:" + obj
					+ "property = "+name);

			// Only activity beans are read. When none match, nothing is put into currentResultMap,
			// and any earlier entry under "Custom_Monitor" stays.
			if (name != null && name.startsWith("DataNodeActivity")) {
				final String vector = obj.getKeyProperty("name");
				cmonLog.debugLog(className, "getAndSetModelData", "", "","vector Name"+ vector);
				final MBeanInfo info = mbServerConnection.getMBeanInfo(obj);
				final MBeanAttributeInfo[] tmpAttributes = info.getAttributes();

				// Attributes are matched by exact, case-sensitive name, and each match makes its
				// own getAttribute round trip over the connection; any exception from the
				// connection propagates out of the method.
				for (int j = 0; j < tmpAttributes.length; j++) {
					final String attributeName = tmpAttributes[j].getName();
					cmonLog.debugLog(className, "getAndSetModelData", "", "","attribute Name: "+attributeName);
					
					if ("BytesRead".equals(attributeName)) {
						double value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(obj,"BytesRead"));
						// 1024*1024*1024 is 1073741824, which fits in an int; value is already a
						// double, so the quotient keeps fractions. For example, 1610612736 bytes
						// becomes 1.5, which means the model holds gigabytes, not bytes.
						value = value / (1024*1024*1024);
						cmonLog.debugLog(className, "getAndSetModelData", "", "","Bytes Read in GB: "+value);
						model.setBytesRead(value);
					}else if ("BytesWritten".equals(attributeName)) {
						double value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(obj,
						"BytesWritten"));
						value = value / (1024 * 1024 * 1024);
						model.setBytesWritten(value);
					}
					else if ("ReadsFromLocalClient".equals(attributeName)) {
						// Counters are stored as long, while the average times below go through
						// the double converter.
						long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(obj, "ReadsFromLocalClient"));
						model.setReadsFromLocalClient(value);
					}else if ("WritesFromLocalClient".equals(attributeName)) {
						long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(obj, "WritesFromLocalClient"));
						model.setWritesFromLocalClient(value);
					}else if ("ReadsFromRemoteClient".equals(attributeName)) {
						long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(obj, "ReadsFromRemoteClient"));
						model.setReadsFromRemoteClient(value);
					}else if ("WritesFromRemoteClient".equals(attributeName)) {
						long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(obj, "WritesFromRemoteClient"));
						model.setWritesFromRemoteClient(value);
					}else if ("HeartbeatsAvgTime".equals(attributeName)) {
						double value = Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(obj, "HeartbeatsAvgTime"));
						model.setHeartbeatsAvgTime(value);
					}else if ("HeartbeatsNumOps".equals(attributeName)) {
						long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(obj, "HeartbeatsNumOps"));
						model.setHeartbeatsNumOps(value);
					}else if ("BlocksRead".equals(attributeName)) {
						long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(obj, "BlocksRead"));
						model.setBlocksRead(value);
					}else if ("BlocksWritten".equals(attributeName)) {
						long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(obj, "BlocksWritten"));
						model.setBlocksWritten(value);
					}	else if ("BlocksRemoved".equals(attributeName)) {
						long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(obj, "BlocksRemoved"));
						model.setBlocksRemoved(value);
					}else if ("BlocksReplicated".equals(attributeName)) {
						long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(obj, "BlocksReplicated"));
						model.setBlocksReplicated(value);
					}else if ("BlocksVerified".equals(attributeName)) {
						long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(obj, "BlocksVerified"));
						model.setBlocksVerified(value);
					}else if ("CopyBlockOpAvgTime".equals(attributeName)) {
						double value = Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(obj, "CopyBlockOpAvgTime"));
						model.setCopyBlockOpAvgTime(value);
					}else if ("CopyBlockOpNumOps".equals(attributeName)) {
						long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(obj, "CopyBlockOpNumOps"));
						model.setCopyBlockOpNumOps(value);
					}else if ("ReadBlockOpAvgTime".equals(attributeName)) {
						double value = Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(obj, "ReadBlockOpAvgTime"));
						model.setReadBlockOpAvgTime(value);
					}else if ("ReadBlockOpNumOps".equals(attributeName)) {
						long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(obj, "ReadBlockOpNumOps"));
						model.setReadBlockOpNumOps(value);
					}else if ("ReplaceBlockOpAvgTime".equals(attributeName)) {
						double value = Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(obj, "ReplaceBlockOpAvgTime"));
						model.setReplaceBlockOpAvgTime(value);
					}else if ("ReplaceBlockOpNumOps".equals(attributeName)) {
						long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(obj, "ReplaceBlockOpNumOps"));
						model.setReplaceBlockOpNumOps(value);
					}else if ("WriteBlockOpAvgTime".equals(attributeName)) {
						double value = Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(obj, "WriteBlockOpAvgTime"));
						model.setWriteBlockOpAvgTime(value);
					}else if ("WriteBlockOpNumOps".equals(attributeName)) {
						long value = Utils.getLongValueFromObject(mbServerConnection.getAttribute(obj, "WriteBlockOpNumOps"));
						model.setWriteBlockOpNumOps(value);
					} else {
						// Attributes not listed above are only logged at debug level and leave the
						// model unchanged.
						cmonLog.debugLog(className, "getAndSetModelData", "", "","Invalid attribute name :"+attributeName);
					}
				}
				
				// Rates need a prior sample. With no previous map, or no DataNodeModel under the
				// key (the instanceof test also rejects null), both per-interval fields keep their
				// default of 0.
				if(previousResultMap != null){
					final Model preModel =  previousResultMap.get("Custom_Monitor");
					if(preModel instanceof DataNodeModel){
						DataNodeModel pastStatModel = (DataNodeModel)preModel;
						// Both gigabyte values are multiplied back by 1073741824 to restore bytes
						// before the difference is divided by interval and multiplied by 1000.
						// Example: 2 GB now, 1 GB before, interval 10000 gives (2147483648 -
						// 1073741824) / 10000 * 1000 = 107374182.4. A smaller current value gives
						// a negative rate.
						model.setBytesReadPerInterval(((model.getBytesRead()* 1024 * 1024 * 1024) - (pastStatModel.getBytesRead()* 1024 * 1024 * 1024)) / interval * 1000 );
						model.setBytesWritePerInterval(((model.getBytesWritten() * 1024 * 1024 * 1024) - (pastStatModel.getBytesWritten()* 1024 * 1024 * 1024)) / interval * 1000);	
					}
				}
				
				// The put sits inside the bean loop, so it runs once for each matching bean, each
				// time storing the same model object.
				currentResultMap.put("Custom_Monitor", model);
			}
		}
	}

	@Override
	public void setPreviousResultMap(HashMap<String, Model> previousResultMap) {
		// Only the reference is swapped; the map's contents are read on the next
		// getAndSetModelData call.
		this.previousResultMap  = previousResultMap;
	}
}
