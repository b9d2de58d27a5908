/*
 * Turns the parameter map of a start-test-run message into an NDCTestRunMessage tied to the server
 * info given at construction. TR is required, while StartPartition, interval and result are
 * optional and are set only when present. The method returns null when TR is missing or
 * StartPartition is not a whole number, so a null result means the message was rejected.
 */
import java.util.HashMap;

import monitor.common.CmonLog;

/**
 * This class provides concrete implementation of interface NDCMessageParserStrategy to parse start test run message.
 *
 */
public class StartTestMessageParser implements NDCMessageParserStrategy {
	private static final String className = "StartTestMessageParser";
	private CmonLog cmonLog;
	private NDCServerInfo ndcServerInfo = null;
	
	/**
	 * This constructor initializes StartTestMessageParser with cmonLog and NDCServerInfo.
	 *
	 * @param cmonLog instance of CmonLog
	 * @param ndcServerInfo instance of NDCServerInfo
	 */
	public StartTestMessageParser(CmonLog cmonLog, NDCServerInfo ndcServerInfo) {
		this.cmonLog = cmonLog;
		this.ndcServerInfo = ndcServerInfo;
	}
	
	@Override
	public NDCResponseMessage parseMessage(HashMap<String, String> responseParameterValues) {
		cmonLog.debugLog(className, "parseMessage", "", "", "method called. Message Parameter Values map = " + responseParameterValues + ", NDC : " + ndcServerInfo);

		// The message is built first and dropped if a check below fails.
		NDCTestRunMessage message = new NDCTestRunMessage(ndcServerInfo);

    //Set TR
		if (responseParameterValues.containsKey("TR")) {
			message.setTestRun(responseParameterValues.get("TR"));
		} else {
			cmonLog.errorLog(className, "parseMessage", "", "", "Test Run in not available in NDC response message parameter map = " + responseParameterValues + ", NDC : " + ndcServerInfo);
			// Without a test run the message is unusable, so no partial message is returned.
			return null;
		}
    
    //Set partitionId
		if (responseParameterValues.containsKey("StartPartition")) {
			// Unlike the interval, a bad partition ID rejects the whole message instead of falling
			// back to a default.
			long partitionId = -1;
			String partitionStr = responseParameterValues.get("StartPartition");
			try {
			  partitionId = Long.parseLong(partitionStr);
      } catch (Exception ex){
        cmonLog.stackTraceLog(className, "parseMessage", "", "", "Invalid partition id " + partitionStr + ", Caught exception in converting into long", ex);
        return null;
      }
      
			message.setPartitionId(partitionId);
		}
    
    //Set Progress Interval
		if (responseParameterValues.containsKey("interval")) {
			// A non-numeric interval is logged and stored as 0, and the message is still accepted.
			long seconds = 0;
			String secondsStr = responseParameterValues.get("interval");
			try {
			  seconds = Long.parseLong(secondsStr);
      } catch (Exception ex){
        cmonLog.stackTraceLog(className, "parseMessage", "", "", "Invalid progress interva; " + secondsStr + ", Caught exception in converting into long", ex);
      }
			message.setProgressInterval(seconds);
		}
    
    //Set Result
		if (responseParameterValues.containsKey("result")) {
			// The result is copied as text without any check.
			message.setResult(responseParameterValues.get("result"));
		}
		
    cmonLog.debugLog(className, "parseMessage", "", "", "NDC Start Test Run Message : " + message + ", NDC : " + ndcServerInfo);
		return message;
	}

}
