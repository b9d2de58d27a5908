/*
 * Builds a partition-switch message from a map of message parameters, tagged with the server info
 * given at construction. "TR" is required: without it an error is logged and null is returned.
 * "StartPartition" and "Partition" are optional, but when present each must parse as a long or the
 * stack trace is logged and null is returned. "result" is copied as is. Callers must treat null as
 * a failed parse.
 */
import java.util.HashMap;

import monitor.common.CmonLog;

public class PatitionMessageParser implements NDCMessageParserStrategy{
	
	private static final String className = "PatitionMessageParser";
	private CmonLog  cmonLog; 
	private NDCServerInfo ndcServerInfo = null;
	public PatitionMessageParser(CmonLog  cmonLog, NDCServerInfo ndcServerInfo) {
		this.cmonLog = cmonLog;
		this.ndcServerInfo = ndcServerInfo;
	}
	@Override
	public NDCResponseMessage parseMessage(HashMap<String,String> messageParameterMap) {
		cmonLog.debugLog(className, "parseMessage", "", "","method called. Message Parameter Values map = "+messageParameterMap+", NDC : "+ndcServerInfo);
		
		// A new message object is made on every call, so nothing carries over between parses.
		NDCPartitionSwitchMessage partitionSwitchTestRunMessage = new NDCPartitionSwitchMessage(ndcServerInfo);
		
		// The test-run check comes first, so a map without "TR" is rejected before any partition
		// key is read.
		if(messageParameterMap.containsKey("TR")) {
			partitionSwitchTestRunMessage.setTestRun(messageParameterMap.get("TR"));
		}else {
			cmonLog.errorLog(className, "parseMessage", "", "", "Test Run in not available in NDC response message parameter map = "+messageParameterMap+", NDC : "+ndcServerInfo);
			return null;
		}
		
		if(messageParameterMap.containsKey("StartPartition")) {
			long parttitonId = -1;
			String id = messageParameterMap.get("StartPartition");
			// Long.parseLong throws for null, empty, non-digit or out-of-range text. For example,
			// "12x" lands in the catch and the whole parse returns null even though TR was already
			// set.
			try {
				parttitonId = Long.parseLong(id);
			}catch(Exception e) {
				cmonLog.stackTraceLog(className, "parseMessage", "", "", "Invalid partition id "+id+", Caught exception in converting into long",e);
				return null;
			}
			
			partitionSwitchTestRunMessage.setPartitionId(parttitonId);
		}
		
		// "Partition" fills the new partition id, which is separate from the start partition id,
		// and both may be set in one message.
		if(messageParameterMap.containsKey("Partition")) {
			long parttitonId = -1;
			String id = messageParameterMap.get("Partition");
			try {
				parttitonId = Long.parseLong(id);
			}catch(Exception e) {
				cmonLog.stackTraceLog(className, "parseMessage", "", "", "Invalid partition id "+id+", Caught exception in converting into long",e);
				return null;
			}
			
			partitionSwitchTestRunMessage.setNewPartitonId(parttitonId);
		}
		
		// A missing "result" key leaves the result unset instead of failing the parse.
		if(messageParameterMap.containsKey("result")) {
			partitionSwitchTestRunMessage.setResult(messageParameterMap.get("result"));
		}
		
		
		cmonLog.debugLog(className, "parseMessage", "", "","NDC Partiton Switch Test Run Message : "+partitionSwitchTestRunMessage+", NDC : "+ndcServerInfo);
		return partitionSwitchTestRunMessage;
	}
}
