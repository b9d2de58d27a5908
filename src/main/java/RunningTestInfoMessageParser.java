/*
 * Builds a RunningTestInfoMessage from the comma-separated TR value in an NDC parameter map,
 * adding each piece except NA. A map without TR gives null, while a TR of only NA still gives a
 * message, with an empty list.
 */
import java.util.HashMap;

import monitor.common.CmonLog;

public class RunningTestInfoMessageParser implements NDCMessageParserStrategy {
	private static final String className = "StartTestMessageParser";

	private CmonLog cmonLog;

	private String testRunDelimeter = ",";

	private NDCServerInfo ndcServerInfo = null;

	public RunningTestInfoMessageParser(final CmonLog cmonLog, final NDCServerInfo ndcServerInfo) {
		this.cmonLog = cmonLog;
		this.ndcServerInfo = ndcServerInfo;
	}

	@Override
	public NDCResponseMessage parseMessage(HashMap<String, String> parameterValues) {
		cmonLog.debugLog(className, "parseMessage", "", "", "method called. Message Parameter Values map = " + parameterValues + ", NDC : " + ndcServerInfo);
		RunningTestInfoMessage runningTestInfoMessage = new RunningTestInfoMessage(ndcServerInfo);

		if (parameterValues.containsKey("TR")) {
			// String.split drops trailing empty pieces but keeps inner ones, so a,,b adds a, an
			// empty name and b, while a,b, adds only a and b. Pieces are not trimmed, so a, b adds
			// ' b'.
			String[] testRunArray = parameterValues.get("TR").split(testRunDelimeter);
			for (String testRun : testRunArray)
				runningTestInfoMessage.addRunningTestRun(testRun);

			cmonLog.debugLog(className, "parseMessage", "", "", "NDC Start Test Run Message : " + runningTestInfoMessage + ", NDC: " + ndcServerInfo);
			return runningTestInfoMessage;
		} else {
			cmonLog.errorLog(className, "parseMessage", "", "", "Test Run in not available in NDC response message parameter map = " + parameterValues
					+ ", NDC: " + ndcServerInfo);
			return null;
		}

	}
}
