import java.util.HashMap;

import monitor.common.CmonLog;

/**
 * EmptyMessageParser parses an empty message
 * 	and populate the values in the NDCEmptyMessage class
 *
 */
public class EmptyMessageParser implements NDCMessageParserStrategy {
	private static final String className 	= "StartTestMessageParser";
	private CmonLog cmonLog 	= null;
	private NDCServerInfo ndcServerInfo = null;
	
	/**
	 * Empty Message Parser Constructor
	 * @param cmonLog
	 * @param ndcServerInfo
	 */
	public EmptyMessageParser(final CmonLog cmonLog,
			final NDCServerInfo ndcServerInfo) {		
		this.cmonLog = cmonLog;
		this.ndcServerInfo = ndcServerInfo;
	}

	/**
	 * The function will parse the empty message
	 * 	and populate the values in the NDCEmptyMessage class
	 * @param messageParameterValuesMap
	 * @return NDCResponseMessage
	 */
	@Override
	public NDCResponseMessage parseMessage(
			HashMap<String, String> messageParameterValuesMap) {
		// Always returns a message, never null. The map itself must not be null, since containsKey
		// is called on it.
		cmonLog.debugLog(className, "parseMessage", "", "", 
				"method called. Message Parameter Values map = "+messageParameterValuesMap + ", NDC : "+ndcServerInfo);
		
		NDCEmptyMessage emptyMessage;
		
		emptyMessage = new NDCEmptyMessage(this.ndcServerInfo);
		
		// "result" is optional. When it is absent, the value NDCEmptyMessage starts with is kept.
		if(messageParameterValuesMap.containsKey("result")) {		
			emptyMessage.setResult(messageParameterValuesMap.get("result"));
		}
		cmonLog.debugLog(className, "parseMessage", "", "", 
				"NDC Message : "+emptyMessage + ", NDC : "+ndcServerInfo);
		return emptyMessage;
	}
}
