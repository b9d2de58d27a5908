/*
 * Carries the list of running test runs reported by one NDC server. addRunningTestRun drops the
 * placeholder NA in any letter case, so a report containing only NA leaves the list empty.
 */
import java.util.ArrayList;

public class RunningTestInfoMessage extends NDCResponseMessage {
	ArrayList<String> runningTestList = new ArrayList<String>(5);
	private NDCServerInfo ndcServerInfo = null;

	public RunningTestInfoMessage(NDCServerInfo ndcServerInfo) {
		this.ndcServerInfo = ndcServerInfo;
	}

	public ArrayList<String> getRunningTestList() {
		return runningTestList;
	}

	public void addRunningTestRun(String testRun) {
		if (!testRun.equalsIgnoreCase("NA"))
			runningTestList.add(testRun);
	}

	@Override
	public String toString() {
		return "RunningTestInfoMessage [runningTestList=" + runningTestList + ", ndcServerInfo=" + ndcServerInfo + "]";
	}

}
