/*
 * Turns text replies from an NDC controller into response objects, each of the form
 * prefix:key=value;key=value. parseMessage picks a parser by the message prefix. Status replies
 * become NDCServerStatusMessage and server info replies become NDCServerInfoMessage. Config
 * replies are split into key/value pairs, and their type value chooses the parser handed to
 * NDCMessageParserContext. Unknown prefixes, replies with no parameters and unknown types are
 * logged and give null.
 */
import java.util.HashMap;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class ServerAgentMessageParser {

	private static final String className = "ServerAgentMessageParser";

	/**
	 * Codes matched against the type value of a config reply. Types 2 and 4 are both handled by
	 * MonitorConfigMessageParser.
	 */
	private static byte START_TEST_RUN = 1;
	private static byte EMPTY_RESPONSE = 0;
	private static byte MONITOR_CONFIG = 2;
	private static byte PARTITION_SWITCH = 3;
	private static byte RUNTIME_CONFIG = 4;
	private static byte END_TEST_RUN = 5;
	private static byte SERVER_COMMAND = 6;
	private static byte RUNNING_TEST_INFO = 7;
	private static byte CMON_VERSION = 8;

	/**
	 * Prefixes that parseMessage tests. None of the three is a prefix of another, so the order of
	 * the tests does not change which branch a message takes.
	 */
	private static String NDC_SERVER_STATUS_RESP = "cmon_ctrl_msg_resp";
	private static String NDC_SERVER_INFO_RESP = "cmon_ctrl_msg_rep";
	private static String NDC_TEST_CONFIG_RESP = "cmon_get_config_msg_resp";

	private CmonLog cmonLog = null;
	private CmonUtils cmonUtils = null;
	private CmonConfig cmonConfig = null;
	private NDCServerInfo ndcServerInfo = null;

	public ServerAgentMessageParser(NDCServerInfo ndcServerInfo, CmonLog cmonLog, CmonUtils cmonUtils,
			CmonConfig cmonConfig) {
		this.ndcServerInfo = ndcServerInfo;
		this.cmonLog = cmonLog;
		this.cmonUtils = cmonUtils;
		this.cmonConfig = cmonConfig;
		cmonLog.debugLogAlways(className, "Contructor", "", "",
				"Message Parser initialized. NDC [" + ndcServerInfo.getActiveNDCAddress() + "]");
	}

	public NDCResponseMessage parseMessage(String messageText) {

		cmonLog.debugLog(className, "parseMessage", "", "", "Message = " + messageText + ", NDC : " + ndcServerInfo);
		if (messageText.startsWith(NDC_SERVER_INFO_RESP)) {
			return parseNDControlMessage(messageText);
		} else if (messageText.startsWith(NDC_SERVER_STATUS_RESP)) {
			return parseNDCStatusMessage(messageText);
		} else if (messageText.startsWith(NDC_TEST_CONFIG_RESP)) {
			return parseNDCConfigMessage(messageText);
		} else {
			cmonLog.debugLog(className, "parseMessage", "", "", "Invalid Message = " + messageText + ", NDC : "
					+ ndcServerInfo);
			return null;
		}

	}

	/*
	 * cmon_get_config_msg_resp:type=2;partition=1;partEntity=PART_INC ;race=1;
	 * raceAllStr=1:1:1;partAll ;numParts=3:3;Monitors={"appname":
	 * ["Crash_Repo_1","Crash_Repo2","Crash_Repo3"]};
	 * Tracers={"TRACER_CRITERIA_CONFIGURED":{"Type":ContentBased,"content":{
	 * EntityName":CONTENT_BASED_TRACING}}};Configuration_expr_Exclude_Req:enable
	 * =0;CMON_Traces_ENABLE=1;
	 * 
	 * cmon_get_config_msg_resp:type=8;latestVersion=1.1.9;sigLevel=Minor;
	 * version=true;minVersionRequired=1.1.5;
	 * notificationText=null;Cmon_Trace_File_Size=0;
	 * CMON_Traces_ENABLE=3;
	 */

	private NDCResponseMessage parseNDCConfigMessage(String messageText) {

		cmonLog.debugLog(className, "parseNDCConfigMessage", "", "", "Message = " + messageText + ", NDC : "
				+ ndcServerInfo);
		try {
			// Everything after the first ':' is parsed, so values such as raceAllStr=1:1:1 and
			// the pairs after them reach the map whole.
			String[] messageList = messageText.split(":", 2);
			// A reply with no ':' has no parameters and stops here with null.
			if (messageList.length < 2) {
				cmonLog.errorLog(className, "parseNDCConfigMessage", "", "",
						"NDC response does not contains any parameter to perform. Message = " + messageText + ", NDC : "
								+ ndcServerInfo);
				return null;
			}

			// String.split drops trailing empty strings, so a closing ';' adds no piece. Other
			// empty pieces, and pieces without '=', are logged and skipped.
			messageList = messageList[1].split(";");
			String line;
			HashMap<String, String> configValuesMap = new HashMap<String, String>();

			for (int i = 0; i < messageList.length; i++) {
				line = messageList[i];
				if (line.indexOf("=") < 0) {
					cmonLog.errorLog(className, "parseNDCConfigMessage", "", "", "Parameter(" + line
							+ ")  does not conatins parameter value. Message = " + messageText + ", NDC : "
							+ ndcServerInfo);
					continue;
				}

				// The key is the text before the first '=' and the value is everything after it. A
				// repeated key keeps its last value.
				configValuesMap.put(line.substring(0, line.indexOf("=")), line.substring(line.indexOf("=") + 1));
			}

			if (!configValuesMap.containsKey("type")) {
				cmonLog.errorLog(className, "parseNDCConfigMessage", "", "", "Type should be in NDC response message = "
						+ messageText + ", NDC : " + ndcServerInfo);
				return null;
			}

			byte msgType = -1;
			try {
				// Byte.parseByte accepts only -128 to 127 with no spaces, so "type= 2" or
				// "type=300" is logged and returns null.
				msgType = Byte.parseByte(configValuesMap.get("type"));
			} catch (Exception e) {

				cmonLog.stackTraceLog(className, "parseNDCConfigMessage", "", "", "Caught exception in converting message type("
						+ configValuesMap.get("type") + ") into byte form message= " + messageText + ", NDC ["
						+ ndcServerInfo + "]", e);
				return null;
			}
			
			NDCMessageParserContext messageParserContext = null;
			// Type 0 is checked on its own. No branch of the chain below matches 0, so its parser
			// is kept.
			if(msgType == EMPTY_RESPONSE) {
				messageParserContext = new NDCMessageParserContext(new EmptyMessageParser(cmonLog, ndcServerInfo));
			}
			
			// Example: the first sample above, type=2, reaches MonitorConfigMessageParser, while
			// type=9 matches nothing and returns null below.
			if (msgType == START_TEST_RUN) {
				messageParserContext = new NDCMessageParserContext(new StartTestMessageParser(cmonLog, ndcServerInfo));
			
			} else if (msgType == END_TEST_RUN) {
				messageParserContext = new NDCMessageParserContext(new EndTestMessageParser(cmonLog, ndcServerInfo));
			} else if (msgType == MONITOR_CONFIG) {
				messageParserContext = new NDCMessageParserContext(new MonitorConfigMessageParser(cmonLog, cmonUtils,
						cmonConfig, ndcServerInfo));
			} else if (msgType == PARTITION_SWITCH) {
				messageParserContext = new NDCMessageParserContext(new PatitionMessageParser(cmonLog, ndcServerInfo));
				
			} else if (msgType == RUNTIME_CONFIG) {
				messageParserContext = new NDCMessageParserContext(new MonitorConfigMessageParser(cmonLog, cmonUtils,
						cmonConfig, ndcServerInfo));
				
			} else if (msgType == SERVER_COMMAND) {
				messageParserContext = new NDCMessageParserContext(new RunCommandMessageParser(cmonLog, ndcServerInfo));
				
			} else if (msgType == RUNNING_TEST_INFO) {
				messageParserContext = new NDCMessageParserContext(new RunningTestInfoMessageParser(cmonLog, ndcServerInfo));
				
			} else if (msgType == CMON_VERSION) {
				messageParserContext = new NDCMessageParserContext(new VersionMessageParser(cmonLog, ndcServerInfo));
			}
			
			if (messageParserContext == null) {
				cmonLog.errorLog(className, "parseNDCConfigMessage", "", "",
						"Invalid type form NDC response message = " + messageText + ", NDC [" + ndcServerInfo + "]");
				return null;
			}
			
			return messageParserContext.parseMessage(configValuesMap);

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseNDCConfigMessage", "", "", "Caught exception in parsing NDC["
					+ ndcServerInfo + "] config message :" + messageText, e);

		}
		return null;

	}

	/*
	 * cmon_ctrl_msg_resp:result=SUCCESS;status=Idle;state=Idle;abortedTestRun
	 * =-1;abortedConfigHash=183067;testRun=-1;lock=NONE;MFW1=full;MFW2=full;Thre
	 * adCount=0:0;retryPolicy=0%-1;Version=1.2.0
	 */

	private NDCServerStatusMessage parseNDCStatusMessage(String messageText) {
		cmonLog.debugLogAlways(className, "parseNDCStatusMessage", "", "", "method called. Message = " + messageText
				+ ", NDC [" + ndcServerInfo + "]");

		// first split by :
		String line[] = messageText.split(":", 2);
		if (line.length < 2) {
			cmonLog.errorLog(className, "parseNDCStatusMessage", "", "", "Message does not cantains any response values. Message = "
					+ messageText);
			return null;
		}

		// then split by ; to get key
		line = line[1].split(";");

		// The status object is returned even when no key matched; any field the pieces did not set
		// is left untouched.
		NDCServerStatusMessage ndcServerStatusMessage = new NDCServerStatusMessage(ndcServerInfo);

		// Keys are matched with startsWith, so a piece such as statusX also sets the status.
		// Pieces with other keys, such as testRun or lock, are ignored.
		for (String lineText : line) {
			if (lineText.startsWith("result")) {
				ndcServerStatusMessage.setResult(getValueFromArray(lineText));
			} else if (lineText.startsWith("status")) {
				ndcServerStatusMessage.setStatus(getValueFromArray(lineText));
			} else if (lineText.startsWith("state")) {
				ndcServerStatusMessage.setState(getValueFromArray(lineText));
			} else if (lineText.startsWith("retryPolicy")) {
				String tmpValue = getValueFromArray(lineText);// 0%-1
				String policyValues[] = tmpValue.split("%");
				// With the sample 0%-1, max retry becomes 0 and the interval becomes -1 * 1000 =
				// -1000; 5%30 would give 5 and 30000 ms.
				try {
					ndcServerStatusMessage.setMaxRetry(Integer.parseInt(policyValues[0]));
					ndcServerStatusMessage.setRetryInterval(Long.parseLong(policyValues[1]) * 1000);
				} catch (NumberFormatException e) {

					cmonLog.debugLog(className, "parseNDCStatusMessage", "", "", "Exception in parsing policy infomation, Policy = "
							+ tmpValue);
					cmonLog.stackTraceLog(className, "parseNDCStatusMessage", "", "", "Exception in parsing retryPolicy = "
							+ tmpValue, e);
				}
			} else if (lineText.startsWith("Version")) {
				ndcServerStatusMessage.setVersion(getValueFromArray(lineText));
			}
		}

		cmonLog.debugLogAlways(className, "parseNDControlMessage", "", "", "Response Recieved from NDC [" + ndcServerInfo
				+ "] : " + ndcServerStatusMessage);
		return ndcServerStatusMessage;
	}

	/**
	 * cmon_ctrl_msg_rep:tierName=BoxA;serverHost=28;instance=10.10.10.48;
	 */

	private NDCServerInfoMessage parseNDControlMessage(String messageText) {
		cmonLog.debugLogAlways(className, "parseNDControlMessage", "", "", "method called. Message = " + messageText
				+ ", NDC [" + ndcServerInfo + "]");

		// first split by :
		String line[] = messageText.split(":");
		if (line.length < 2) {
			cmonLog.errorLog(className, "parseNDControlMessage", "", "", "Message does not cantains any response values. Message = "
					+ messageText);
			return null;
		}

		// then split by ; to get key
		line = line[1].split(";");

		NDCServerInfoMessage ndcServerInfoMessage = new NDCServerInfoMessage(this.ndcServerInfo);

		// Keys are matched by prefix; with the sample above, tierName=BoxA sets the tier to BoxA.
		for (String lineText : line) {
			if (lineText.startsWith("tierName")) {
				ndcServerInfoMessage.setTierName(getValueFromArray(lineText));
			} else if (lineText.startsWith("serverHost")) {
				ndcServerInfoMessage.setServerName(getValueFromArray(lineText));
			} else if (lineText.startsWith("instance")) {
				ndcServerInfoMessage.setIntanceName(getValueFromArray(lineText));
			}
		}
		cmonLog.debugLogAlways(className, "parseNDControlMessage", "", "", "Response Recieved from NDC [" + ndcServerInfo + "] : "
				+ ndcServerInfoMessage);
		return ndcServerInfoMessage;
	}

	/**
	 * Returns the text after the first '=', with any further pieces joined without their '=' signs
	 * and the result trimmed. For example, tierName=BoxA gives BoxA and a=b=c gives bc. A piece
	 * with no '=', or with nothing after it, gives null.
	 */
	public static String getValueFromArray(String text) {
		String value = null;
		String ar[] = text.split("=");
		if (ar.length > 1) {
			value = ar[1];
			for (int i = 2; i < ar.length; i++) {
				value += ar[i];
			}
		}
		if (value != null) {
			value = value.trim();
		}
		return value;
	}

}
