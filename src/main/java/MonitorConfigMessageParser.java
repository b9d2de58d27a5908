/*
 * Turns a parameter map received from an NDC server into a response message. parseMessage requires
 * TR, a numeric StartPartition and msg, and returns null if any is missing or invalid. The
 * URL-decoded msg body either equals end_monitor, giving an end-monitor message, or is split into
 * lines. Each of those lines is parsed into a MonParameters entry of a monitor config message. Any
 * exception during parsing is logged and yields null.
 */
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class MonitorConfigMessageParser implements NDCMessageParserStrategy {
	private static final String className = "MonitorConfigMessageParser";
	private CmonLog cmonLog;
	private CmonUtils cmonUtils;
	private CmonConfig cmonConfig;
	/**
	 * Server the messages come from; passed into every built message and included in log lines.
	 */
	private NDCServerInfo ndcServerInfo = null;

	public MonitorConfigMessageParser(CmonLog _cmonLog, CmonUtils _cmonUtils,
			CmonConfig _cmonConfig, NDCServerInfo _ndcServerInfo) {
		cmonLog = _cmonLog;
		cmonConfig = _cmonConfig;
		cmonUtils = _cmonUtils;
		ndcServerInfo = _ndcServerInfo;
	}

	@Override
	public NDCResponseMessage parseMessage(HashMap<String, String> msgMap) {
		cmonLog.debugLogAlways(className, "parseMessage", "", "",
				"method called. Message Parameter Values map = " + msgMap
						+ ", NDC : " + ndcServerInfo);
		try {
			// -1 and 0 are defaults; a parsed StartPartition always replaces -1 before any message
			// is built.
			long longPartitionId = -1;
			long lProgressInterval = 0;
			if (!msgMap.containsKey("TR")) {
				cmonLog.errorLog(className, "parseMessage", "", "",
						"Test Run in not available in NDC response message parameter map = "
								+ msgMap + ",  NDC : " + ndcServerInfo);
				return null;
			}

			if (!msgMap.containsKey("StartPartition")) {
				cmonLog.errorLog(className, "parseMessage", "", "",
						"Partition Id in not available in NDC response message parameter map = "
								+ msgMap + ",  NDC : " + ndcServerInfo);
				return null;
			}
			String strPartitionId = msgMap.get("StartPartition");

			try {
				longPartitionId = Long.parseLong(strPartitionId);
			} catch (Exception exp) {
				cmonLog.stackTraceLog(className, "parseMessage", "", "",
						"Invalid partition id " + strPartitionId
								+ ", Caught exception in converting into long",
						exp);
				return null;
			}

			if (!msgMap.containsKey("msg")) {
				cmonLog.errorLog(className, "parseMessage", "", "",
						"Body should be exist in NDC : " + ndcServerInfo
								+ " Monitor Config Message =" + msgMap);
				return null;
			}
			// interval is optional; a non-numeric value is only logged and leaves
			// lProgressInterval at 0 without rejecting the message.
			if (msgMap.containsKey("interval")) {
				String strProgressInterval = msgMap.get("interval");

				try {
					lProgressInterval = Long.parseLong(strProgressInterval);
				} catch (Exception exp) {
					cmonLog.stackTraceLog(className, "parseMessage", "", "",
							"Invalid progress interva; " + strProgressInterval
									+ ", Caught exception in converting into long",
							exp);

				}
			}
			String strMsgBody = URLDecoder.decode(msgMap.get("msg"));
			cmonLog.debugLogAlways(className, "parseMessage", "", "",
					"Message Body ==> " + strMsgBody);
			// Exact, case-sensitive match; the end message carries monitorid, which is null if the
			// key is absent, plus the partition and test run.
			if (strMsgBody.equals("end_monitor")) {
				NDCEndMonitorMessage endMonitorMessage = new NDCEndMonitorMessage(
						ndcServerInfo);
				endMonitorMessage.setMonitorID(msgMap.get("monitorid"));
				endMonitorMessage.setPartitionId(longPartitionId);
				endMonitorMessage.setTestRun(msgMap.get("TR"));
				cmonLog.debugLogAlways(className, "parseMessage", "", "",
						"Monitor Config Message : " + endMonitorMessage);
				return endMonitorMessage;
			}
			NDCMonitorConfigMessage configMessage = new NDCMonitorConfigMessage(
					ndcServerInfo);
			// Splitting on newline gives one element per line; a body with no newline yields a
			// single monitor, and a trailing newline adds no empty element because split drops
			// trailing empty strings.
			String[] strMonitorListArr = strMsgBody.split("\n");
			ArrayList<MonParameters> arrMonParams = new ArrayList<MonParameters>();
			for (int i = 0; i < strMonitorListArr.length; i++) {
				// each line of the body holds one monitor definition
				MonParameters objMonParams = new MonParameters(
						CavMonAgent.seqNum++, cmonUtils, cmonLog, cmonConfig);
				// CavMonAgent.seqNum is post-incremented, so each line gets the next number from
				// that class-wide counter.
				objMonParams.parseMonParams(strMonitorListArr[i]);
				arrMonParams.add(objMonParams);
			}
			configMessage.setMonitorList(arrMonParams);
			configMessage.setPartitionId(longPartitionId);
			configMessage.setTestRun(msgMap.get("TR"));
			cmonLog.debugLogAlways(className, "parseMessage", "", "",
					"Monitor Config Message : " + configMessage);
			return configMessage;
		} catch (Exception exp) {
			// Catches failures from decoding, splitting or per-line parsing; the method then falls
			// through to return null.
			cmonLog.stackTraceLog(className, "parseMessage", "", "",
					"Caught exception in parsing monitor config message from NDC : "
							+ ndcServerInfo + ", Parameter Map =  " + msgMap,
					exp);
		}
		return null;
	}
}
