/*
 * Turns a request's key/value parameter map into an NDCCmonVersionMessage for the NDC server given
 * at construction, with the version, the nf version and an optional force-update flag. Null is
 * returned when either version is missing or parsing throws, and every outcome is logged.
 */
import java.util.HashMap;

import monitor.common.CmonLog;

public class VersionMessageParser implements NDCMessageParserStrategy {
	
	private static final String className = "VersionMessageParser";
	private CmonLog cmonLog = null;
	private NDCServerInfo ndcServerInfo = null;
	
	/**
	 * class constructor
	 * @param cmonLog
	 * @param ndcServerInfo
	 */
	public VersionMessageParser(CmonLog cmonLog, NDCServerInfo ndcServerInfo){
		this.cmonLog = cmonLog;
		this.ndcServerInfo = ndcServerInfo;
	}

	@Override
	public NDCResponseMessage parseMessage(HashMap<String, String> parameters) {
		cmonLog.debugLog(className, "parseMessage", "", "", "mehtod called. Parameter Map = " + parameters + ", NDC: " + ndcServerInfo);
		try{
			// Only the key's presence is tested, so a cmon_version key mapped to null passes and
			// gives a message with a null version.
			if (!parameters.containsKey("cmon_version")) {
				cmonLog.errorLog(className, "parseMessage", "", "", "Message does not contains request version. Parameter Map = " 
						+ parameters + ", NDC: " + ndcServerInfo);
				return null;
			}
			if (parameters.get("cmon_nf_version") == null) {
				cmonLog.errorLog(className, "parseMessage", "", "", "Message does not contains request version. Parameter Map = " 
						+ parameters + ", NDC: " + ndcServerInfo);
				return null;
			}
			// force_update is optional; a missing value is only logged
			if (parameters.get("force_update") == null) {
				cmonLog.errorLog(className, "parseMessage", "", "", "Message does not contains forceUpgrade Info. Parameter Map = "
						+ parameters + ", NDC: " + ndcServerInfo);
			}
			NDCCmonVersionMessage message = new NDCCmonVersionMessage(ndcServerInfo);
			message.setVersion(parameters.get("cmon_version"));
			message.setNfCmonVersion(parameters.get("cmon_nf_version"));
			try {
				// parseBoolean gives true only for "true" in any letter case, so values such as
				// "yes" or "1" become false.
				if(parameters.get("force_update") != null)
					message.setForceUpdate(Boolean.parseBoolean(parameters.get("force_update")));
			} catch(Exception e) {
				cmonLog.stackTraceLog(className, "parseMessage", "", "", "Caught exception in converting force upgrade type =" 
						+ parameters.get("force_update"), e);
			}
			cmonLog.debugLog(className, "parseMessage", "", "", "NDC message after parsing = " + message);
			return message;
				
		}catch(Exception e){
			// Any runtime failure, such as a null parameters map, ends as null, the same as a
			// missing field.
			cmonLog.errorLog(className, "parseMessage", "", "", "Exception in parsing cmon version = " + e);
			return null;
		}
	}

}
