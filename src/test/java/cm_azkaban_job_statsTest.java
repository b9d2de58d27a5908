import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * cm_azkaban_job_stats's option check through its main: a missing mandatory option gives the
 * usage events and ends the monitor.
 */
class cm_azkaban_job_statsTest {

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void missingFlowIsReported() throws Exception {
		List<String> lines = MonitorRun.lines("cm_azkaban_job_stats", 3, "-h", "127.0.0.1", "-p", "1", "-j", "proj", "-s", "JobIdStats");
		assertEquals(2, lines.size(), lines.toString());
		assertEquals("Event:Critical|Error:Mandatory option [-h <hostName>, -p <Port>, -j <project Name>, -f <flow Name> or -s <stats Type>] is missing.", lines.get(1));
	}
}
