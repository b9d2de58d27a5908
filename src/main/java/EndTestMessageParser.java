import java.util.HashMap;

import monitor.common.CmonLog;

/**
 * EndTestMessageParser parses the End Test Message
 * 	and populate the values in the NDCEndTestMessage class
 *
 */
public class EndTestMessageParser implements NDCMessageParserStrategy {
	private static final String className 	= "EndTestMessageParser";
	private CmonLog cmonLog 	= null;
	private NDCServerInfo ndcServerInfo = null;
	/**
	 * End Test Message Parser Constructor
	 * @param cmonLog
	 * @param ndcServerInfo
	 */
	public EndTestMessageParser(final CmonLog cmonLog,
			final NDCServerInfo ndcServerInfo) {		
		this.cmonLog = cmonLog;
		this.ndcServerInfo = ndcServerInfo;
	}

	/**
	 * The function will parse the End Test Message
	 * 	and populate the values in the NDCEndTestMessage class
	 * @param messageParameterValuesMap
	 * @return NDCResponseMessage
	 */
	@Override
	public NDCResponseMessage parseMessage(
			HashMap<String, String> messageParameterValuesMap) {
		// Returns null when "TR" is missing or "StartPartition" does not parse as a long. Callers
		// must handle null.
		cmonLog.debugLog(className, "parseMessage", "", "", 
				"method called. Message Parameter Values map = "+messageParameterValuesMap + ", NDC : "+ndcServerInfo);
		
		NDCEndTestMessage endTestMessage;
		
		endTestMessage = new NDCEndTestMessage(this.ndcServerInfo);
		if(messageParameterValuesMap.containsKey("TR")) {
			endTestMessage.setTestRun(messageParameterValuesMap.get("TR"));
			if(messageParameterValuesMap.containsKey("StartPartition")) {
				// -1 is never stored: either parsing succeeds or the method returns null.
				long partition = -1 ;
				String partitionStr = messageParameterValuesMap.get("StartPartition");
				try{
					// For example, "12" becomes 12, while "" or " 12" throws
					// NumberFormatException. Then the whole message is dropped, even with a valid
					// TR.
					partition = Long.parseLong(partitionStr);
				}catch(Exception e){
					cmonLog.stackTraceLog(className, "parseMessage", "", "", 
							"Invalid partition id "+partitionStr +", Caught exception in converting into long", e);
					return null;
				}
				endTestMessage.setPartitionId(partition);
			}
			// "result" is optional and is set only when present.
			if(messageParameterValuesMap.containsKey("result")) {		
				endTestMessage.setResult(messageParameterValuesMap.get("result"));
			}
			cmonLog.debugLog(className, "parseMessage", "", "", 
					"NDC End Test Run Message : "+endTestMessage + ", NDC : "+ndcServerInfo);
			return endTestMessage;
		}else{
			cmonLog.errorLog(className, "parseMessage", "", "", 
					"Test Run in not available in NDC response message parameter map = "+messageParameterValuesMap + ", NDC : "+ndcServerInfo);
			return null;
		}
	}
}
