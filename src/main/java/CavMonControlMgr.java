import java.io.BufferedReader;
import java.net.SocketTimeoutException;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;

/**
 * Test run control connection: test_run_starts / test_run_running / end_test_run keyed by
 * MON_TEST_RUN. Every line counts as a heartbeat. No reply is sent.
 */
public class CavMonControlMgr
{
	private static String className = "CavMonControlMgr";
	/** heartbeat read timeout (ms) when the lines carry no MON_FREQUENCY */
	private static final int DEFAULT_HB_INTERVAL = 10000;

	private Server server = null;
	private MonParameters monParameters = null;
	private TestRunMgr testRunMgr = null;
	private CmonLog cmonLog = null;
	private BufferedReader br = null;
	private CmonTraceLog cmonTraceLog = null;

	public CavMonControlMgr(Server server, MonParameters monParameters, TestRunMgr testRunMgr, CmonLog cmonLog, CmonConfig cmonConfig, BufferedReader br, CmonTraceLog cmonTraceLog)
	{
		this.server = server;
		this.monParameters = monParameters;
		this.testRunMgr = testRunMgr;
		this.cmonLog = cmonLog;
		this.br = br;
		this.cmonTraceLog = cmonTraceLog;
	}

	/**
	 * Handles the first line (already parsed into monParameters) and then reads the following
	 * lines until end_test_run, connection close or maxHBMisCount missed heartbeats in a row.
	 */
	public void startControlCommunication(String firstLine)
	{
		String testRun = monParameters.getTestRun();
		cmonTraceLog.monitorLog(className, "NA", -1, "Control message for test run " + testRun + " (partition " + monParameters.getMonPartitionID() + "): " + firstLine, "");
		if (monParameters.getType().equals(Server.STR_END_TEST_RUN))
		{
			testRunMgr.endTestRun(testRun);
			return;
		}
		testRunMgr.startTestRun(testRun);

		int missCount = 0;
		try
		{
			// each timeout is one missed heartbeat; without -H the connection is only watched for close
			int timeout = (monParameters.getFrequency() > 0) ? monParameters.getFrequency() : DEFAULT_HB_INTERVAL;
			server.clientSocket.setSoTimeout(CavMonAgent.maxHBMisCount > 0 ? timeout : 0);
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "startControlCommunication", "", "", "Exception in setting socket timeout", e);
		}

		while (true)
		{
			try
			{
				String line = br.readLine();
				if (line == null)
					break;
				missCount = 0;
				monParameters.parseMonParams(line);
				cmonLog.debugLog(className, "startControlCommunication", "", "", "Control message for test run " + testRun + ": " + line);
				if (monParameters.getType().equals(Server.STR_END_TEST_RUN))
				{
					cmonTraceLog.monitorLog(className, "NA", -1, "End of test run " + testRun + " received", "");
					testRunMgr.endTestRun(testRun);
					return;
				}
				if (monParameters.getType().equals(Server.STR_RUNNING_TEST_RUN) || monParameters.getType().equals(Server.STR_START_TEST_RUN))
					testRunMgr.startTestRun(testRun);
			}
			catch (SocketTimeoutException e)
			{
				missCount++;
				cmonLog.debugLog(className, "startControlCommunication", "", "", "Heartbeat missed for test run " + testRun + ", count = " + missCount);
				if (missCount >= CavMonAgent.maxHBMisCount)
				{
					cmonLog.errorLog(className, "startControlCommunication", "", "", missCount + " heartbeats missed in a row for test run " + testRun);
					break;
				}
			}
			catch (Exception e)
			{
				cmonLog.errorLog(className, "startControlCommunication", "", "", "Exception in reading control connection of test run " + testRun + ": " + e);
				break;
			}
		}
		testRunMgr.controlLost(testRun);
	}
}
