/*
 * Turns a run-command parameter map from an NDC into an NDCRunCommandMessage bound to that server.
 * parseMessage needs both the req_id and msg keys and accepts msg only when it equals
 * START_SESSION, ignoring case. A missing key, any other msg value or an exception yields null
 * after logging.
 */
import java.util.HashMap;

import monitor.common.CmonLog;

public class RunCommandMessageParser implements NDCMessageParserStrategy {
	private static final String className = "RunCommandMessageParser";

	private CmonLog cmonLog = null;
	private NDCServerInfo ndcServerInfo = null;

	public RunCommandMessageParser(CmonLog cmonLog, NDCServerInfo ndcServerInfo) {
		this.ndcServerInfo = ndcServerInfo;
		this.cmonLog = cmonLog;
	}

	@Override
	public NDCResponseMessage parseMessage(HashMap<String, String> parameterValues) {
		cmonLog.debugLog(className, "parseMessage", "", "", "mehtod called. Parameter Map = " + parameterValues + ", NDC: " + ndcServerInfo);
		NDCRunCommandMessage runCommandMessage = null;
		try {
			if (!parameterValues.containsKey("req_id") || !parameterValues.containsKey("msg")) {
				cmonLog.errorLog(className, "parseMessage", "", "", "Run Command Message does not contains request id or body parameter. Parameter Map = "
						+ parameterValues + ", NDC: " + ndcServerInfo);
				return null;
			}

			// A msg key present with a null value makes equalsIgnoreCase throw, and the catch
			// below turns that into null as well. A value of start_session passes.
			if (!parameterValues.get("msg").equalsIgnoreCase("START_SESSION")) {
				cmonLog.errorLog(className, "parseMessage", "", "", "\"START_SESSION\" does not come in NDC message. Parameter Map = "
						+ parameterValues + ", NDC: " + ndcServerInfo);
				return null;
			}

			runCommandMessage = new NDCRunCommandMessage(ndcServerInfo);
			runCommandMessage.setRequestId(parameterValues.get("req_id"));
			return runCommandMessage;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseMessage", "", "", "Caught exception in parsing run command message from NDC: " + ndcServerInfo
					+ ", Parameter Map " + parameterValues, e);
		}
		return null;
	}
}
