/*
 * Reads metric MBeans over a JMX connection and turns them into model objects, stored in one map
 * keyed by a vector name. getAndSetData clears that map, picks a parse method from the stats type
 * string, queries the matching MBean names and passes the set to that method. Most parse methods
 * handle two kinds of metric: a timing metric becomes one service model stored under "custom", and
 * then the method returns; counter metrics become message models keyed by a suffix of the metric
 * name. The deltared parser stores timing models under fixed names instead, and the end-to-end
 * parser stores one response-time model per name. The map is the only state the methods share, so
 * getAndSetData must run before getDataMap is read.
 */
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class AsyncServerDataReader {

	/**
	 * Passed as the first argument to every log call, so that log lines from this reader carry
	 * this label.
	 */
	private String className = "AsyncServerDataReader";
	private CmonLog cmonLog = null;

	/**
	 * Every query and attribute read goes through this connection. A failure on it surfaces as an
	 * exception inside the parse methods, which then return false.
	 */
	private MBeanServerConnection mbServerConnection = null;

	private String vecPrefix;

	private HashMap<String, Integer> indexResultMap = null;
	/**
	 * Compared case-insensitively in getAndSetData to choose the parser, and inside several
	 * parsers to skip the timing metric or the message metrics.
	 */
	private String statsType;

	private CmonUtils cmonUtils;

	// hashmap to store data
	private HashMap<String, Model> dataMap = new HashMap<String, Model>();

	/**
	 * The default is replaced by whatever the constructor receives. Only the end-to-end parser
	 * reads it, placing it between the first two tokens of a metric name.
	 */
	private String strVectorSeparator = "_";

	/**
	 * Only stores the arguments; no JMX call is made until getAndSetData runs.
	 */
	public AsyncServerDataReader(CmonLog cmonLog, CmonUtils cmonUtils, String vecPrefix, MBeanServerConnection mbServerConnection, String statsType,
			String strVectorSeparator) {
		this.cmonLog = cmonLog;
		this.vecPrefix = vecPrefix;
		this.mbServerConnection = mbServerConnection;
		this.statsType = statsType;
		this.cmonUtils = cmonUtils;
		this.strVectorSeparator = strVectorSeparator;
	}

	/**
	 * Returns the result of the chosen parser, or false if the query or the dispatch throws. A
	 * null statsType makes the first equalsIgnoreCase call throw a NullPointerException, which the
	 * catch below turns into false.
	 */
	public boolean getAndSetData() {
		cmonLog.debugLog(className, "getAndSetData", "", "", "method called.");
		boolean retValue = false;
		try {
			cmonLog.debugLog(className, "getAndSetData", "", "", "StatsType Type is: " + statsType);
			// Clearing first means each call starts from an empty map, so entries from an earlier
			// stats type or an earlier poll never mix with this one.
			dataMap.clear();
			// Only the end-to-end type queries the "oic.response_time" domain. Every other branch,
			// including the fallback, queries the "metrics" domain and differs only in which
			// parser reads the result.
			if (statsType.equalsIgnoreCase("e2eresponce")) {
				Set<ObjectName> e2eServerMbeanDataSet = mbServerConnection.queryNames(new ObjectName("oic.response_time:name=*"), null);
				retValue = parseE2EMbeanDataSet(e2eServerMbeanDataSet);
			} else if (statsType.equalsIgnoreCase("sparkservice") || statsType.equalsIgnoreCase("sparkmessage")) {
				// One parser serves both the message and the service variant of each family; the
				// parser then reads statsType again to decide which metrics to keep.
				Set<ObjectName> sparkServerMbeanDataSet = mbServerConnection.queryNames(new ObjectName("metrics:name=*"), null);
				retValue = parseSparkMbeanDataSet(sparkServerMbeanDataSet);
			}

			else if (statsType.equalsIgnoreCase("camelmessage") || statsType.equalsIgnoreCase("camelservice")) {
				Set<ObjectName> camelServerMbeanDataSet = mbServerConnection.queryNames(new ObjectName("metrics:name=*"), null);
				retValue = parseCamelMbeanDataSet(camelServerMbeanDataSet);
			} else if (statsType.equalsIgnoreCase("optimizermessage") || statsType.equalsIgnoreCase("optimizerservice")) {
				Set<ObjectName> OptimizerServerMbeanDataSet = mbServerConnection.queryNames(new ObjectName("metrics:name=*"), null);
				retValue = parseOptimizerMbeanDataSet(OptimizerServerMbeanDataSet);
			} else if (statsType.equalsIgnoreCase("oneramessage") || statsType.equalsIgnoreCase("oneraservice")) {
				Set<ObjectName> oneraServerMbeanDataSet = mbServerConnection.queryNames(new ObjectName("metrics:name=*"), null);
				retValue = parseOneraMbeanDataSet(oneraServerMbeanDataSet);
			} else if (statsType.equalsIgnoreCase("deltaredmessage") || statsType.equalsIgnoreCase("deltaredservice")) {
				Set<ObjectName> deltaredServerMbeanDataSet = mbServerConnection.queryNames(new ObjectName("metrics:name=*"), null);
				retValue = parseDeltaredMbeanDataSet(deltaredServerMbeanDataSet);
			} else if (statsType.equalsIgnoreCase("smsmessage") || statsType.equalsIgnoreCase("smsservice")) {
				Set<ObjectName> smsServerMbeanDataSet = mbServerConnection.queryNames(new ObjectName("metrics:name=*"), null);
				retValue = parseSmsMbeanDataSet(smsServerMbeanDataSet);
			} else if (statsType.equalsIgnoreCase("invmessage") || statsType.equalsIgnoreCase("invservice")) {
				Set<ObjectName> invServerMbeanDataSet = mbServerConnection.queryNames(new ObjectName("metrics:name=*"), null);
				retValue = parseInvMbeanDataSet(invServerMbeanDataSet);
			} else {
				// Any statsType that matches none of the names above, including the async message
				// and service types, falls through to the async parser.
				Set<ObjectName> asyncServerMbeanDataSet = mbServerConnection.queryNames(new ObjectName("metrics:name=*"), null);
				retValue = parseAsyncMbeanDataSet(asyncServerMbeanDataSet);
			}

		} catch (Exception e) {
			// The exception is logged with its stack trace and not rethrown. Entries a parser had
			// already put stay in dataMap, because the map was cleared before the parser ran.
			cmonLog.stackTraceLog(className, "getAndSetData", "", "", "Exception in generating stats for StatsType Type = " + statsType, e);
			return false;
		}
		return retValue;

	}

	/**
	 * Handles the inv family. The timing metric fills a SparkServerServiceModel under "custom";
	 * counters named with "inv.messages" or "inv.outputfile.linecount" fill CamelMessageModel
	 * entries.
	 */
	private boolean parseInvMbeanDataSet(Set<ObjectName> asyncServerMbeanDataSet) {
		cmonLog.debugLog(className, "parseInvMbeanDataSet", "", "", "Method Called . MetricDataSet = " + asyncServerMbeanDataSet);

		try {
			Iterator<ObjectName> it = asyncServerMbeanDataSet.iterator();

			ObjectName nextObject;
			while (it.hasNext()) {
				nextObject = it.next();
				// The metric's identity comes from the "name" key of the ObjectName. The suffix
				// tests below and the vector name are both derived from this string.
				String Property = nextObject.getKeyProperty("name");
				// if message processing data then create a separate object

				if (Property.endsWith("inv.outputfile.timeTaken")) {
					// For the inv message stats type the timing metric is skipped, so only the
					// counter branch can add entries for that type.
					if (statsType.equalsIgnoreCase(cm_async_server_stats.INV_MESSAGE_STATS))
						continue;
					// Each timing attribute is divided by 1000, formatted through Utils.fmtDouble
					// and parsed back. For example, a 50thPercentile of 2500 becomes 2.5, stored
					// in whatever precision fmtDouble's string keeps.
					SparkServerServiceModel servicemodel = new SparkServerServiceModel();
					servicemodel.setProcessingTime50ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "50thPercentile")) / 1000)));
					servicemodel.setProcessingTime75ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "75thPercentile")) / 1000)));
					servicemodel.setProcessingTime95ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "95thPercentile")) / 1000)));
					servicemodel.setProcessingTime98ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "98thPercentile")) / 1000)));
					servicemodel.setProcessingTime99ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "99thPercentile")) / 1000)));
					servicemodel.setProcessingTime999ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "999thPercentile")) / 1000)));
					servicemodel.setMeanProcessingTime(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Mean")) / 1000)));
					servicemodel.setStdDevProcessingTime(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "StdDev")) / 1000)));
					servicemodel.setMaxProcessingTime(
							Double.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Max")) / 1000)));
					servicemodel.setMinProcessingTime(
							Double.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Min")) / 1000)));
					// Count and the four rate attributes are stored without scaling. The raw Count
					// goes into the messagePerSec field.
					servicemodel.setMessagePerSec(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Count")));
					servicemodel.setMessagePer15Min(
							Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "FifteenMinuteRate")));
					servicemodel
							.setMessagePer5Min(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "FiveMinuteRate")));
					servicemodel.setMessageMeanRate(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "MeanRate")));
					servicemodel
							.setMessagePerMinute(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "OneMinuteRate")));
					cmonLog.debugLog(className, "parseInvMbeanDataSet", "", "", "set data in model object = " + servicemodel.toString());
					// The timing model always goes under the fixed key "custom".
					dataMap.put("custom", servicemodel);
					// Returning here ends the walk, so names the iterator has not reached yet are
					// never read. What the map holds therefore depends on the set's iteration
					// order.
					return true;

				} else if (Property.contains("inv.messages") || Property.contains("inv.outputfile.linecount")) {
					String vectorName = "";
					// The key is the name from "optimizer.inv" to its end. For example,
					// "host1.optimizer.inv.messages.read" gives "optimizer.inv.messages.read"; a
					// name without that text is used whole.
					int index = Property.indexOf("optimizer.inv");
					if (index != -1) {

						String endStr = "";
						// When found, indexOf returns a position inside the string, so the
						// substring runs from the match to the end.
						if (index < Property.length()) {
							endStr = Property.substring(index, Property.length());
						} else {
							endStr = Property;
						}
						vectorName = endStr;

					} else {
						vectorName = Property;
					}

					CamelMessageModel messageModel = null;
					// If two metric names reduce to the same key, the model put earlier in this
					// pass is fetched and its messagePerSec is overwritten. The cast expects that
					// entry to be a CamelMessageModel.
					if (dataMap.get(vectorName) == null) {
						messageModel = new CamelMessageModel();
					} else {
						messageModel = (CamelMessageModel) dataMap.get(vectorName);
					}

					// set processed data
					double value = 0;

					// The attribute list is read from the MBean's own metadata rather than
					// assumed, so gauges (Value) and counters (Count) are handled by the same
					// loop.
					MBeanInfo info = mbServerConnection.getMBeanInfo(nextObject);
					MBeanAttributeInfo[] attr = info.getAttributes();

					// Each matching attribute overwrites value, so if an MBean exposes both Value
					// and Count, the one later in the attribute array wins. If it exposes neither,
					// 0 is stored.
					for (int i = 0; i < attr.length; i++) {
						String attrName = attr[i].getName();
						cmonLog.debugLog(className, "parseOneraMbeanDataSet", "", "", "Attribute Name = " + attrName);

						if (attrName.equals("Value")) {
							value = Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, attrName));
						} else if (attrName.equals("Count")) {
							value = Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, attrName));

						}
					}

					// Gauge or counter, the number lands in the messagePerSec field, unscaled.
					messageModel.setMessagePerSec(value);

					cmonLog.debugLog(className, " parseInvMbeanDataSet ", "", "", "set data in model object = " + messageModel.toString());

					// Putting the model again is harmless when it was fetched from the map, and it
					// is required when the model is new.
					dataMap.put(vectorName, messageModel);
				}

			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseInvMbeanDataSet", "", "", "Exception in getting data from Camel Mbean", e);
			return false;
		}
		// Reached only when no timing metric was met or it was skipped. An empty set also ends
		// here with true and adds nothing.
		return true;
	}

	/**
	 * Follows the same pattern as the inv parser for the sms family. Its counter test is broader:
	 * any name containing "outputfile.linecount" matches, not only sms ones.
	 */
	private boolean parseSmsMbeanDataSet(Set<ObjectName> asyncServerMbeanDataSet) {
		cmonLog.debugLog(className, "parseSmsMbeanDataSet", "", "", "Method Called . MetricDataSet = " + asyncServerMbeanDataSet);

		try {
			Iterator<ObjectName> it = asyncServerMbeanDataSet.iterator();

			ObjectName nextObject;
			while (it.hasNext()) {
				nextObject = it.next();
				String Property = nextObject.getKeyProperty("name");
				// if message processing data then create a separate object

				if (Property.endsWith("sms.outputfile.timeTaken")) {
					// With the sms message stats type, the timing metric is passed over and the
					// walk continues with the remaining names.
					if (statsType.equalsIgnoreCase(cm_async_server_stats.SMS_MESSAGE_STATS))
						continue;
					// The same divide-by-1000 and fmtDouble round trip as in the inv parser: a Max
					// of 12345 is stored as 12.345, subject to fmtDouble's formatting.
					SparkServerServiceModel servicemodel = new SparkServerServiceModel();
					servicemodel.setProcessingTime50ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "50thPercentile")) / 1000)));
					servicemodel.setProcessingTime75ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "75thPercentile")) / 1000)));
					servicemodel.setProcessingTime95ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "95thPercentile")) / 1000)));
					servicemodel.setProcessingTime98ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "98thPercentile")) / 1000)));
					servicemodel.setProcessingTime99ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "99thPercentile")) / 1000)));
					servicemodel.setProcessingTime999ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "999thPercentile")) / 1000)));
					servicemodel.setMeanProcessingTime(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Mean")) / 1000)));
					servicemodel.setStdDevProcessingTime(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "StdDev")) / 1000)));
					servicemodel.setMaxProcessingTime(
							Double.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Max")) / 1000)));
					servicemodel.setMinProcessingTime(
							Double.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Min")) / 1000)));
					servicemodel.setMessagePerSec(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Count")));
					servicemodel.setMessagePer15Min(
							Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "FifteenMinuteRate")));
					servicemodel
							.setMessagePer5Min(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "FiveMinuteRate")));
					servicemodel.setMessageMeanRate(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "MeanRate")));
					servicemodel
							.setMessagePerMinute(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "OneMinuteRate")));
					cmonLog.debugLog(className, "parseDeltaredMbeanDataSet", "", "", "set data in model object = " + servicemodel.toString());
					// The timing model under "custom" is followed by an immediate return, so
					// counters later in the iteration are not collected in this call.
					dataMap.put("custom", servicemodel);
					return true;

				} else if (Property.contains("sms.messages.") || Property.contains("outputfile.linecount")) {
					// debugLogAlways is used here and in the loop below, where the other parsers
					// use debugLog.
					cmonLog.debugLogAlways(className, "parseDeltaredMbeanDataSet", "", "", "nameOfProperty =" + Property);
					String vectorName = "";
					// The key starts at the first "sms" in the name. For example,
					// "app.sms.messages.sent" gives "sms.messages.sent". A linecount name without
					// "sms" keeps its full text as the key.
					int index = Property.indexOf("sms");
					if (index != -1) {

						String endStr = "";
						if (index < Property.length()) {
							endStr = Property.substring(index, Property.length());
						} else {
							endStr = Property;
						}
						vectorName = endStr;

					} else {
						vectorName = Property;
					}

					// Reuses a model stored under the same key earlier in this pass. Otherwise a
					// new one is made; the cast expects a CamelMessageModel at that key.
					CamelMessageModel messageModel = null;
					if (dataMap.get(vectorName) == null) {
						messageModel = new CamelMessageModel();
					} else {
						messageModel = (CamelMessageModel) dataMap.get(vectorName);
					}

					// set processed data
					double value = 0;

					MBeanInfo info = mbServerConnection.getMBeanInfo(nextObject);
					MBeanAttributeInfo[] attr = info.getAttributes();

					// As in the inv parser, the last of Value or Count in the attribute order sets
					// the number, and 0 remains if neither is present.
					for (int i = 0; i < attr.length; i++) {
						String attrName = attr[i].getName();
						cmonLog.debugLogAlways(className, "parseOneraMbeanDataSet", "", "", "Attribute Name == " + attrName);

						if (attrName.equals("Value")) {
							// The attribute is fetched once for the log line and again for the
							// assignment, so each match costs two remote reads.
							cmonLog.debugLogAlways(className, "parseDeltaredMbeanDataSet", "", "",
									"Value =" + Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, attrName)));
							value = Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, attrName));
						} else if (attrName.equals("Count")) {
							cmonLog.debugLogAlways(className, "parseDeltaredMbeanDataSet", "", "",
									" Count =" + Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, attrName)));
							value = Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, attrName));

						}
					}

					messageModel.setMessagePerSec(value);

					cmonLog.debugLog(className, " parseDeltaredMbeanDataSet ", "", "", "set data in model object = " + messageModel.toString());

					// Each distinct key yields one entry, holding the counter read most recently
					// for that key.
					dataMap.put(vectorName, messageModel);
				}
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseSmsMbeanDataSet", "", "", "Exception in getting data from Camel Mbean", e);
			return false;
		}

		// True means the walk finished, or the set was empty, without an exception.
		return true;
	}

	/**
	 * Handles the deltared family. Unlike the parsers above, its service type keeps walking after
	 * a timing metric and can store two timing models, while its message type collects the
	 * counters.
	 */
	private boolean parseDeltaredMbeanDataSet(Set<ObjectName> asyncServerMbeanDataSet) {
		cmonLog.debugLog(className, "parseDeltaredMbeanDataSet", "", "", "Method Called . MetricDataSet = " + asyncServerMbeanDataSet);

		try {
			Iterator<ObjectName> it = asyncServerMbeanDataSet.iterator();

			ObjectName nextObject;
			while (it.hasNext()) {
				nextObject = it.next();
				String Property = nextObject.getKeyProperty("name");
				// if message processing data then create a separate object

				if (statsType.equalsIgnoreCase(cm_async_server_stats.DELTARED_SERVICE_STATS)) {

					// For the service type, only names ending in one of the two compaction timings
					// are used. Every other name is ignored, including the counters, because the
					// counter branch is attached to the stats-type test.
					if (Property.endsWith("deltared.availability.compaction.timeTaken") || Property.endsWith("deltared.supdemd.compaction.timeTaken")) {
						String vectorName = "";
						// The key is the fixed suffix rather than the full name. Two MBeans ending
						// in the same suffix therefore share one key, and the later one in the
						// iteration replaces the earlier.
						if (Property.endsWith("deltared.availability.compaction.timeTaken")) {
							vectorName = "deltared.availability.compaction.timeTaken";
						} else if (Property.endsWith("deltared.supdemd.compaction.timeTaken")) {
							vectorName = "deltared.supdemd.compaction.timeTaken";
						}
						cmonLog.debugLog(className, "parseDeltaredMbeanDataSet", "", "", " Vector name according to stats type  = " + vectorName);
						// Timing attributes are scaled by 1000 through fmtDouble exactly as in the
						// inv parser. For example, a Mean of 800 is stored as 0.8.
						SparkServerServiceModel servicemodel = new SparkServerServiceModel();
						servicemodel.setProcessingTime50ThPre(Double
								.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "50thPercentile")) / 1000)));
						servicemodel.setProcessingTime75ThPre(Double
								.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "75thPercentile")) / 1000)));
						servicemodel.setProcessingTime95ThPre(Double
								.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "95thPercentile")) / 1000)));
						servicemodel.setProcessingTime98ThPre(Double
								.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "98thPercentile")) / 1000)));
						servicemodel.setProcessingTime99ThPre(Double
								.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "99thPercentile")) / 1000)));
						servicemodel.setProcessingTime999ThPre(Double
								.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "999thPercentile")) / 1000)));
						servicemodel.setMeanProcessingTime(Double
								.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Mean")) / 1000)));
						servicemodel.setStdDevProcessingTime(Double
								.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "StdDev")) / 1000)));
						servicemodel.setMaxProcessingTime(
								Double.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Max")) / 1000)));
						servicemodel.setMinProcessingTime(
								Double.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Min")) / 1000)));
						servicemodel.setMessagePerSec(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Count")));
						servicemodel.setMessagePer15Min(
								Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "FifteenMinuteRate")));
						servicemodel
								.setMessagePer5Min(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "FiveMinuteRate")));
						servicemodel.setMessageMeanRate(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "MeanRate")));
						servicemodel
								.setMessagePerMinute(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "OneMinuteRate")));
						cmonLog.debugLog(className, "parseDeltaredMbeanDataSet", "", "", "set data in model object = " + servicemodel.toString() + " Vector name = " + vectorName);
						// No return follows this put, so both compaction timings can be gathered
						// in one pass.
						dataMap.put(vectorName, servicemodel);
					}
				} else if (Property.contains("deltared.messages") || Property.contains("deltared.skustore") || Property.contains("availability.compacted.delta") || Property.contains("availability.delta") || Property.contains("supdemd.delta") || Property.contains("supdemd.compacted.delta")) {

					// This counter branch is reached only when the stats type is not the deltared
					// service type. Any of the six name fragments qualifies, among them plain
					// "availability.delta" and "supdemd.delta".
					cmonLog.debugLog(className, "parseDeltaredMbeanDataSet", "", "", "nameOfProperty =" + Property);
					String vectorName = "";
					// The key runs from the first "deltared" to the end of the name. Names matched
					// only by the availability or supdemd fragments may lack "deltared" and then
					// keep their whole text, e.g. "x.availability.delta.count".
					int index = Property.indexOf("deltared");
					if (index != -1) {

						String endStr = "";
						if (index < Property.length()) {
							endStr = Property.substring(index, Property.length());
						} else {
							endStr = Property;
						}
						vectorName = endStr;

					} else {
						vectorName = Property;
					}
					cmonLog.debugLogAlways(className, "parseDeltaredMbeanDataSet", "", "", "vectorName in case of mesage stats = " + vectorName);
					// An existing entry for the same key is reused and its number overwritten.
					// Otherwise a new CamelMessageModel is created.
					CamelMessageModel messageModel = null;
					if (dataMap.get(vectorName) == null) {
						messageModel = new CamelMessageModel();
					} else {
						messageModel = (CamelMessageModel) dataMap.get(vectorName);
					}

					// set processed data
					double value = 0;

					MBeanInfo info = mbServerConnection.getMBeanInfo(nextObject);
					MBeanAttributeInfo[] attr = info.getAttributes();

					// Value and Count are both read into the same variable, so the later one in
					// the attribute order decides the stored number; 0 is stored if neither
					// exists.
					for (int i = 0; i < attr.length; i++) {
						String attrName = attr[i].getName();
						cmonLog.debugLogAlways(className, "parseDeltaredMbeanDataSet", "", "", "Attribute Name == " + attrName);

						if (attrName.equals("Value")) {
							// The attribute is read once for this log line and once more for the
							// assignment, so two remote reads happen per matching attribute.
							cmonLog.debugLogAlways(className, "parseDeltaredMbeanDataSet", "", "", " =" + Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, attrName)));
							value = Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, attrName));
						} else if (attrName.equals("Count")) {
							cmonLog.debugLogAlways(className, "parseDeltaredMbeanDataSet", "", "", " =" + Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, attrName)));
							value = Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, attrName));

						}
					}

					// Gauges and counters alike end up in messagePerSec, unscaled.
					messageModel.setMessagePerSec(value);

					cmonLog.debugLog(className, " parseDeltaredMbeanDataSet ", "", "", "set data in model object = " + messageModel.toString());

					dataMap.put(vectorName, messageModel);
				}
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseDeltaredMbeanDataSet", "", "", "Exception in getting data from Camel Mbean", e);
			return false;
		}

		// Reached after the whole set is walked, since this parser never returns early.
		return true;

	}

	/**
	 * Handles the onera family with the same flow as the inv parser: one scaled timing model under
	 * "custom" with an early return, or counter models keyed from "onera" onward.
	 */
	private boolean parseOneraMbeanDataSet(Set<ObjectName> asyncServerMbeanDataSet) {
		cmonLog.debugLog(className, "parseOneraMbeanDataSet", "", "", "Method Called . MetricDataSet = " + asyncServerMbeanDataSet);

		try {
			Iterator<ObjectName> it = asyncServerMbeanDataSet.iterator();

			ObjectName nextObject;
			while (it.hasNext()) {
				nextObject = it.next();
				String Property = nextObject.getKeyProperty("name");
				// if message processing data then create a separate object

				if (Property.endsWith("onera.outputfile.timeTaken")) {
					// The onera message stats type skips the timing metric so that only counters
					// are collected.
					if (statsType.equalsIgnoreCase(cm_async_server_stats.ONERA_MESSAGE_STATS))
						continue;
					// Each timing attribute is divided by 1000 and passed through fmtDouble and
					// back. For example, a 99thPercentile of 4200 is stored as 4.2.
					SparkServerServiceModel servicemodel = new SparkServerServiceModel();
					servicemodel.setProcessingTime50ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "50thPercentile")) / 1000)));
					servicemodel.setProcessingTime75ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "75thPercentile")) / 1000)));
					servicemodel.setProcessingTime95ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "95thPercentile")) / 1000)));
					servicemodel.setProcessingTime98ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "98thPercentile")) / 1000)));
					servicemodel.setProcessingTime99ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "99thPercentile")) / 1000)));
					servicemodel.setProcessingTime999ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "999thPercentile")) / 1000)));
					servicemodel.setMeanProcessingTime(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Mean")) / 1000)));
					servicemodel.setStdDevProcessingTime(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "StdDev")) / 1000)));
					servicemodel.setMaxProcessingTime(
							Double.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Max")) / 1000)));
					servicemodel.setMinProcessingTime(
							Double.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Min")) / 1000)));
					servicemodel.setMessagePerSec(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Count")));
					servicemodel.setMessagePer15Min(
							Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "FifteenMinuteRate")));
					servicemodel
							.setMessagePer5Min(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "FiveMinuteRate")));
					servicemodel.setMessageMeanRate(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "MeanRate")));
					servicemodel
							.setMessagePerMinute(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "OneMinuteRate")));
					cmonLog.debugLog(className, "parseOneraMbeanDataSet", "", "", "set data in model object = " + servicemodel.toString());
					// Storing under "custom" and returning at once ends the walk here, as in the
					// other families.
					dataMap.put("custom", servicemodel);
					return true;

				} else if (Property.contains("onera.messages") || Property.contains("onera.outputfile.linecount")) {
					String vectorName = "";
					// For example, "node.onera.messages.in" gives the key "onera.messages.in".
					// Names without "onera" are kept whole.
					int index = Property.indexOf("onera");
					if (index != -1) {

						String endStr = "";
						if (index < Property.length()) {
							endStr = Property.substring(index, Property.length());
						} else {
							endStr = Property;
						}
						vectorName = endStr;

					} else {
						vectorName = Property;
					}

					CamelMessageModel messageModel = null;
					// When two names reduce to the same key, the earlier model is fetched and only
					// its messagePerSec is replaced.
					if (dataMap.get(vectorName) == null) {
						messageModel = new CamelMessageModel();
					} else {
						messageModel = (CamelMessageModel) dataMap.get(vectorName);
					}

					// set processed data
					double value = 0;

					// The attribute names come from the MBean's metadata, so the code does not
					// need to know beforehand whether the metric is a gauge or a counter.
					MBeanInfo info = mbServerConnection.getMBeanInfo(nextObject);
					MBeanAttributeInfo[] attr = info.getAttributes();

					for (int i = 0; i < attr.length; i++) {
						String attrName = attr[i].getName();
						cmonLog.debugLog(className, "parseOneraMbeanDataSet", "", "", "Attribute Name == " + attrName);

						if (attrName.equals("Value")) {
							value = Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, attrName));
						} else if (attrName.equals("Count")) {
							value = Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, attrName));

						}
					}

					// Holds the last Value or Count met in the attribute order, or 0 if neither
					// was present.
					messageModel.setMessagePerSec(value);

					cmonLog.debugLog(className, " parseOneraMbeanDataSet ", "", "", "set data in model object = " + messageModel.toString());

					dataMap.put(vectorName, messageModel);
				}

			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseOneraMbeanDataSet", "", "", "Exception in getting data from Camel Mbean", e);
			return false;
		}

		// An empty set, or a set with only unrelated names, also returns true with nothing added.
		return true;
	}

	/**
	 * Handles the optimizer tlog family. Its timing path matches the inv parser, but its gauge
	 * values are divided by 60 before being stored.
	 */
	private boolean parseOptimizerMbeanDataSet(Set<ObjectName> asyncServerMbeanDataSet) {
		cmonLog.debugLog(className, "parseOptimizerMbeanDataSet", "", "", "Method Called . MetricDataSet = " + asyncServerMbeanDataSet);

		try {
			Iterator<ObjectName> it = asyncServerMbeanDataSet.iterator();

			ObjectName nextObject;
			while (it.hasNext()) {
				nextObject = it.next();
				String Property = nextObject.getKeyProperty("name");
				// if message processing data then create a separate object

				if (Property.endsWith("optimizer.tlog.outputfile.timeTaken")) {
					// The optimizer message stats type passes over the timing metric so that only
					// the tlog counters fill the map.
					if (statsType.equalsIgnoreCase(cm_async_server_stats.OPTIMIZER_MESSAGE_STATS))
						continue;
					// As in the other file-output parsers, the timing attributes are scaled by
					// 1000 through fmtDouble: a Min of 150 becomes 0.15.
					SparkServerServiceModel servicemodel = new SparkServerServiceModel();
					servicemodel.setProcessingTime50ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "50thPercentile")) / 1000)));
					servicemodel.setProcessingTime75ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "75thPercentile")) / 1000)));
					servicemodel.setProcessingTime95ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "95thPercentile")) / 1000)));
					servicemodel.setProcessingTime98ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "98thPercentile")) / 1000)));
					servicemodel.setProcessingTime99ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "99thPercentile")) / 1000)));
					servicemodel.setProcessingTime999ThPre(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "999thPercentile")) / 1000)));
					servicemodel.setMeanProcessingTime(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Mean")) / 1000)));
					servicemodel.setStdDevProcessingTime(Double
							.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "StdDev")) / 1000)));
					servicemodel.setMaxProcessingTime(
							Double.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Max")) / 1000)));
					servicemodel.setMinProcessingTime(
							Double.parseDouble(Utils.fmtDouble(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Min")) / 1000)));
					servicemodel.setMessagePerSec(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Count")));
					servicemodel.setMessagePer15Min(
							Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "FifteenMinuteRate")));
					servicemodel
							.setMessagePer5Min(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "FiveMinuteRate")));
					servicemodel.setMessageMeanRate(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "MeanRate")));
					servicemodel
							.setMessagePerMinute(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "OneMinuteRate")));
					cmonLog.debugLog(className, "parseOptimizerMbeanDataSet", "", "", "set data in model object = " + servicemodel.toString());
					// The timing model is stored as "custom", and the return that follows stops
					// the walk.
					dataMap.put("custom", servicemodel);
					return true;

				} else if (Property.contains("optimizer.tlog.messages") || Property.contains("optimizer.tlog.outputfile.linecount")) {
					String vectorName = "";
					// The key starts at the first "optimizer". For example,
					// "svc.optimizer.tlog.messages.read" gives "optimizer.tlog.messages.read".
					int index = Property.indexOf("optimizer");
					if (index != -1) {

						String endStr = "";
						if (index < Property.length()) {
							endStr = Property.substring(index, Property.length());
						} else {
							endStr = Property;
						}
						vectorName = endStr;

					} else {
						vectorName = Property;
					}

					CamelMessageModel messageModel = null;
					// An existing model for the key is reused, so duplicate keys keep a single
					// entry holding the last number read.
					if (dataMap.get(vectorName) == null) {
						messageModel = new CamelMessageModel();
					} else {
						messageModel = (CamelMessageModel) dataMap.get(vectorName);
					}

					// set processed data
					double value = 0;

					MBeanInfo info = mbServerConnection.getMBeanInfo(nextObject);
					MBeanAttributeInfo[] attr = info.getAttributes();

					for (int i = 0; i < attr.length; i++) {
						String attrName = attr[i].getName();
						cmonLog.debugLog(className, "parseOptimizerMbeanDataSet", "", "", "Attribute Name == " + attrName);

						if (attrName.equals("Value")) {
							// Only gauges are divided by 60 here: a Value of 120 is stored as 2.0.
							// Counts are stored as read.
							value = Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, attrName)) / 60;
						} else if (attrName.equals("Count")) {
							// If an MBean exposes both attributes, the later one in the attribute
							// array decides whether the scaled or the unscaled number is kept.
							value = Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, attrName));

						}
					}

					// The result goes into messagePerSec like every other counter in this reader.
					messageModel.setMessagePerSec(value);

					cmonLog.debugLog(className, " parseOptimizerMbeanDataSet ", "", "", "set data in model object = " + messageModel.toString());

					dataMap.put(vectorName, messageModel);
				}

			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseOptimizerMbeanDataSet", "", "", "Exception in getting data from Camel Mbean", e);
			return false;
		}

		// Reached when the walk ends without meeting the timing metric, or after skipping it for
		// the message type.
		return true;
	}

	/**
	 * Handles the camel family. The timing metric fills a SparkServerServiceModel without any
	 * scaling, and counters from the MQ consumer fill CamelMessageModel entries.
	 */
	private boolean parseCamelMbeanDataSet(Set<ObjectName> asyncServerMbeanDataSet) {
		cmonLog.debugLog(className, "parseCamelMbeanDataSet", "", "", "Method Called . MetricDataSet = " + asyncServerMbeanDataSet);

		try {
			Iterator<ObjectName> it = asyncServerMbeanDataSet.iterator();

			ObjectName nextObject;
			while (it.hasNext()) {
				nextObject = it.next();
				String Property = nextObject.getKeyProperty("name");
				// if message processing data then create a separate object

				if (Property.endsWith(".messages.processing.timeTaken")) {
					// The camel message stats type skips the timing metric, so only the consumer
					// counters are stored.
					if (statsType.equalsIgnoreCase(cm_async_server_stats.CAMEL_MESSAGE_STATS))
						continue;
					// Unlike the inv, sms, onera, optimizer and deltared parsers, these timing
					// attributes are stored exactly as read, with no division and no fmtDouble.
					SparkServerServiceModel servicemodel = new SparkServerServiceModel();
					servicemodel.setProcessingTime50ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "50thPercentile")));
					servicemodel.setProcessingTime75ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "75thPercentile")));
					servicemodel.setProcessingTime95ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "95thPercentile")));
					servicemodel.setProcessingTime98ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "98thPercentile")));
					servicemodel.setProcessingTime99ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "99thPercentile")));
					servicemodel.setProcessingTime999ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "999thPercentile")));
					servicemodel.setMeanProcessingTime(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Mean")));
					servicemodel.setStdDevProcessingTime(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "StdDev")));
					servicemodel.setMaxProcessingTime(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Max")));
					servicemodel.setMinProcessingTime(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Min")));
					servicemodel.setMessagePerSec(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Count")));
					servicemodel.setMessagePer15Min(
							Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "FifteenMinuteRate")));
					servicemodel.setMessagePer5Min(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "FiveMinuteRate")));
					servicemodel.setMessageMeanRate(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "MeanRate")));
					servicemodel.setMessagePerMinute(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "OneMinuteRate")));
					cmonLog.debugLog(className, "parseCamelMbeanDataSet", "", "", "set data in model object = " + servicemodel.toString());
					// Stored as "custom", then the walk stops, so later consumer counters in the
					// set are left unread.
					dataMap.put("custom", servicemodel);
					return true;

				} else if (Property.contains("com.mqconsumer.messages")) {
					String vectorName = "";
					// The test requires "com.mqconsumer.messages", so "mqconsumer" is always
					// found. For example, "a.com.mqconsumer.messages.in" gives
					// "mqconsumer.messages.in".
					int index = Property.indexOf("mqconsumer");
					if (index != -1) {

						String endStr = "";
						if (index < Property.length()) {
							// The key is the text from "mqconsumer" to the end of the name.
							endStr = Property.substring(index, Property.length());
						} else {
							endStr = Property;
						}
						vectorName = endStr;

					} else {
						vectorName = Property;
					}

					CamelMessageModel messageModel = null;
					// A model already stored under this key in this pass is reused; the cast
					// expects it to be a CamelMessageModel.
					if (dataMap.get(vectorName) == null) {
						messageModel = new CamelMessageModel();
					} else {
						messageModel = (CamelMessageModel) dataMap.get(vectorName);
					}

					// Only Count is read here, with no attribute scan, so this branch expects each
					// matched MBean to expose Count.
					messageModel.setMessagePerSec(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Count")));

					cmonLog.debugLog(className, " parseCamelMbeanDataSet ", "", "", "set data in model object = " + messageModel.toString());

					// One entry is kept per key, holding the most recent Count.
					dataMap.put(vectorName, messageModel);
				}

			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseCamelMbeanDataSet", "", "", "Exception in getting data from Camel Mbean", e);
			return false;
		}

		// True whenever the walk ends without an exception, including when the set is empty.
		return true;
	}

	/**
	 * Handles the spark avlcalc family. The service type keeps only the read-timing metric, and
	 * the counters are stored for either spark type.
	 */
	private boolean parseSparkMbeanDataSet(Set<ObjectName> sparkServerMbeanDataSet) {

		cmonLog.debugLog(className, "parseSparkMbeanDataSet", "", "", "Method Called . MetricDataSet = " + sparkServerMbeanDataSet);

		try {
			Iterator<ObjectName> it = sparkServerMbeanDataSet.iterator();

			ObjectName nextObject;
			while (it.hasNext()) {
				nextObject = it.next();
				String Property = nextObject.getKeyProperty("name");

				if (Property.endsWith("avlcalc.cassandra.read.timeTaken")) {

					// The test is the reverse of the other parsers: the timing metric is used only
					// when the stats type is the spark service type and skipped otherwise.
					if (!statsType.equalsIgnoreCase(cm_async_server_stats.SPARK_SERVICE_STATS))
						continue;

					// Timing and rate attributes are copied as read, with no scaling, into the
					// model stored under "custom".
					SparkServerServiceModel servicemodel = new SparkServerServiceModel();
					servicemodel.setProcessingTime50ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "50thPercentile")));
					servicemodel.setProcessingTime75ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "75thPercentile")));
					servicemodel.setProcessingTime95ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "95thPercentile")));
					servicemodel.setProcessingTime98ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "98thPercentile")));
					servicemodel.setProcessingTime99ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "99thPercentile")));
					servicemodel.setProcessingTime999ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "999thPercentile")));
					servicemodel.setMeanProcessingTime(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Mean")));
					servicemodel.setStdDevProcessingTime(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "StdDev")));
					servicemodel.setMaxProcessingTime(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Max")));
					servicemodel.setMinProcessingTime(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Min")));
					servicemodel.setMessagePerSec(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Count")));
					servicemodel.setMessagePer15Min(
							Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "FifteenMinuteRate")));
					servicemodel.setMessagePer5Min(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "FiveMinuteRate")));
					servicemodel.setMessageMeanRate(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "MeanRate")));
					servicemodel.setMessagePerMinute(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "OneMinuteRate")));
					cmonLog.debugLog(className, "parseSparkMbeanDataSet", "", "", "set data in model object = " + servicemodel.toString());
					// After this put the method returns, so any avlcalc counters not yet reached
					// are left out of the map.
					dataMap.put("custom", servicemodel);
					return true;

				} else if (Property.contains(".avlcalc") && !Property.contains(".read.timeTaken")) {
					// Names with ".avlcalc" are counters unless they contain ".read.timeTaken",
					// which excludes the read timing and any other read timer.
					cmonLog.debugLog(className, "parseSparkMbeanDataSet", "", "", "Matric name = " + Property);
					String vectorName = "";
					// The key runs from "avlcalc" to the end. For example,
					// "job.avlcalc.records.in" gives "avlcalc.records.in".
					int index = Property.indexOf("avlcalc");
					if (index != -1) {

						String endStr = "";
						if (index < Property.length()) {
							endStr = Property.substring(index, Property.length());
						} else {
							endStr = Property;
						}
						vectorName = endStr;

					} else {
						vectorName = Property;
					}

					// A fresh model is made for every name, so when two names reduce to one key
					// the later put replaces the earlier.
					SparkServerMessageModel servicemodel = new SparkServerMessageModel();
					// Only Count is read, into the messageConsumed field.
					servicemodel.setMessageConsumed(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Count")));
					cmonLog.debugLog(className, "parseSparkMbeanDataSet", "", "", "set data in model object = " + servicemodel.toString());
					dataMap.put(vectorName, servicemodel);
				}

			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseSparkMbeanDataSet", "", "", "Exception in parse Mbean Data = ", e);
			return false;
		}
		// Reached for the spark message type after all names are walked, or for the service type
		// if the timing metric never appeared.
		return true;
	}

	/**
	 * Builds one end-to-end response model per MBean from the "oic.response_time" domain, keyed by
	 * the first two dot-separated tokens of the name.
	 */
	private boolean parseE2EMbeanDataSet(Set<ObjectName> e2eServerMbeanDataSet) {

		cmonLog.debugLog(className, "parseE2EMbeanDataSet", "", "", "Method Called . MetricDataSet = " + e2eServerMbeanDataSet);

		try {
			Iterator<ObjectName> it = e2eServerMbeanDataSet.iterator();

			ObjectName nextObject;
			while (it.hasNext()) {
				nextObject = it.next();
				String Property = nextObject.getKeyProperty("name");

				// Every name in this set is used; there is no filtering by suffix or stats type
				// here.
				cmonLog.debugLog(className, "parseE2EMbeanDataSet", "", "", "Object Name = " + Property);
				String vectorName = "";

				// Names with no dot skip the split and are used whole as the key.
				if (Property.lastIndexOf(".") > -1) {
					// The split is on a literal dot. For example, "orders.create.total" gives the
					// tokens orders, create and total.
					String tab[] = Property.split("\\.");

					cmonLog.debugLog(className, "parseE2EMbeanDataSet", "", "", "Name token length = " + tab.length);
					// join the first two name tokens, otherwise keep as it is
					if (tab.length > 1) {
						// With the default separator "_", "orders.create.total" becomes
						// "orders_create". A name such as "orders." splits into one token and
						// keeps its full text.
						vectorName = tab[0] + strVectorSeparator + tab[1];
					} else {
						vectorName = Property;
					}
				} else {
					vectorName = Property;
				}

				cmonLog.debugLog(className, "parseE2EMbeanDataSet", "", "", "vectorName = " + vectorName);

				// All attributes are copied as read, with no scaling. Names that share their first
				// two tokens map to the same key, and the later one replaces the earlier.
				AsyncServerEndResponceModel endresponcemodel = new AsyncServerEndResponceModel();
				endresponcemodel.setMessagePerSec(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Count")));
				endresponcemodel.setMinResponceTime(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Min")));
				endresponcemodel.setMaxRespnceTime(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Max")));
				endresponcemodel.setMeanResponceTime(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Mean")));
				endresponcemodel.setStdDevResponceTime(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "StdDev")));
				endresponcemodel.setResponceTime50ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "50thPercentile")));
				endresponcemodel.setResponceTime75ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "75thPercentile")));
				endresponcemodel.setResponceTime95ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "95thPercentile")));
				endresponcemodel.setResponceTime98ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "98thPercentile")));
				endresponcemodel.setResponceTime99ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "99thPercentile")));
				endresponcemodel.setResponceTime999ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "999thPercentile")));
				// The snapshot size is read as a double alongside the timings.
				endresponcemodel.setSnapShortSize(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "SnapshotSize")));

				cmonLog.debugLog(className, "parseE2EMbeanDataSet", "", "", "Vector Name =  "+vectorName + ", Model: " + endresponcemodel.toString());
				// No early return here, so every MBean in the set contributes an entry.
				dataMap.put(vectorName, endresponcemodel);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseE2EMbeanDataSet", "", "", "Exception in parse Mbean Data = ", e);
			return false;
		}
		// True after the whole set is walked. An empty set gives an empty map and true.
		return true;
	}

	/**
	 * Parses the async server metrics. A timing metric becomes an AsyncServerServiceModel under
	 * "custom" with an early return; every other name becomes an AsyncServeMessageModel.
	 */
	public boolean parseAsyncMbeanDataSet(Set<ObjectName> asyncServerMbeanDataSet) {

		cmonLog.debugLogAlways(className, "parseAsyncMbeanDataSet", "", "", "Method Called . MetricDataSet = " + asyncServerMbeanDataSet);

		try {
			Iterator<ObjectName> it = asyncServerMbeanDataSet.iterator();

			ObjectName nextObject;
			while (it.hasNext()) {
				nextObject = it.next();
				String Property = nextObject.getKeyProperty("name");
				// if message processing data then create a separate object

				if (Property.endsWith("messages.processing.timeTaken")) {
					// For the message stats type the timing metric is skipped, and the walk
					// continues to the message rates.
					if (statsType.equalsIgnoreCase(cm_async_server_stats.MESSAGESTATS))
						continue;
					// These timing values are stored as read, with no scaling. Note that this
					// model's setter for the one-minute rate is spelled setMessagePerMInute.
					AsyncServerServiceModel servicemodel = new AsyncServerServiceModel();
					servicemodel.setProcessingTime50ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "50thPercentile")));
					servicemodel.setProcessingTime75ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "75thPercentile")));
					servicemodel.setProcessingTime95ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "95thPercentile")));
					servicemodel.setProcessingTime98ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "98thPercentile")));
					servicemodel.setProcessingTime99ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "99thPercentile")));
					servicemodel.setProcessingTime999ThPre(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "999thPercentile")));
					servicemodel.setMeanProcessingTime(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Mean")));
					servicemodel.setStdDevProcessingTime(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "StdDev")));
					servicemodel.setMaxProcessingTime(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Max")));
					servicemodel.setMinProcessingTime(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Min")));
					servicemodel.setMessagePerSec(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Count")));
					servicemodel.setMessagePer15Min(
							Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "FifteenMinuteRate")));
					servicemodel.setMessagePer5Min(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "FiveMinuteRate")));
					servicemodel.setMessageMeanRate(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "MeanRate")));
					servicemodel.setMessagePerMInute(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "OneMinuteRate")));

					cmonLog.debugLog(className, "parseAsyncMbeanDataSet", "", "", "set data in model object = " + servicemodel.toString());
					// After storing "custom" the method returns, so message metrics later in the
					// iteration are not read in this call.
					dataMap.put("custom", servicemodel);
					return true;

				}

				String vectorName = "";

				// At this point the name cannot end with the timing suffix, because that case
				// either continued or returned, so the key is always derived below.
				if (!Property.endsWith("messages.processing.timeTaken")) {
					// The key runs from "asyncsrv" to the end. For example,
					// "host.asyncsrv.queue.in" gives "asyncsrv.queue.in"; names without "asyncsrv"
					// are kept whole.
					int index = Property.indexOf("asyncsrv");

					if (index != -1) {
						String endStr = "";
						if (index < Property.length()) {
							endStr = Property.substring(index, Property.length());
						} else {
							endStr = Property;
						}
						vectorName = endStr;
						cmonLog.debugLogAlways(className, "parseAsyncMbeanDataSet", "", "", "vectorName = " + vectorName);
					} else {
						vectorName = Property;
					}

				}

				// Unlike the other parsers, no name filter applies: every remaining MBean in the
				// metrics domain becomes a message model. Each must expose Count and the four rate
				// attributes, or the read throws and the method returns false.
				AsyncServeMessageModel messagemodel = new AsyncServeMessageModel();
				messagemodel.setMessagePerSec(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "Count")));
				messagemodel.setMessagePer15Min(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "FifteenMinuteRate")));
				messagemodel.setMessagePer5Min(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "FiveMinuteRate")));
				messagemodel.setMessageMeanRate(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "MeanRate")));
				messagemodel.setMessagePerMinute(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(nextObject, "OneMinuteRate")));

				cmonLog.debugLog(className, "parseAsyncMbeanDataSet", "", "", "set data in model object = " + messagemodel.toString());

				// A fresh model is made per name, so a key shared by two names keeps the later
				// one.
				dataMap.put(vectorName, messagemodel);

			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseAsyncMbeanDataSet", "", "", "Exception in parse Mbean Data = ", e);
			return false;
		}
		// Reached after the full walk, or for an empty set, and reports success.
		return true;
	}

	/**
	 * Returns the live map rather than a copy. The next getAndSetData call clears and refills this
	 * same object, so callers that keep it will see it change.
	 */
	public HashMap<String, Model> getDataMap() {
		return dataMap;
	}
}
