import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;

/**
 * Keeps the listen-mode monitors of each test run and ends them when the test run ends.
 * A test run whose control connection (CavMonControlMgr) was lost without end_test_run is kept
 * for testRunKeepAliveTime minutes, waiting for a new test_run_running; then its monitors are
 * stopped. Test runs that never had a control connection are never expired.
 */
public class TestRunMgr implements Runnable
{
	private static String className = "TestRunMgr";

	private CmonLog cmonLog = null;
	private CmonTraceLog cmonTraceLog = null;
	/** minutes (-T) */
	private int testRunKeepAliveTime;

	private HashMap<String, TestRunInfo> testRunMap = new HashMap<String, TestRunInfo>();

	private static class TestRunInfo
	{
		/** monitor parameters and their socket names */
		LinkedHashMap<MonParameters, String> monitors = new LinkedHashMap<MonParameters, String>();
		boolean controlConnected = false;
		/** time (ms) at which the test run expires after its control connection was lost, -1 if none */
		long expiryTime = -1;
	}

	public TestRunMgr(CmonConfig cmonConfig, CmonLog cmonLog, CmonTraceLog cmonTraceLog, int testRunKeepAliveTime)
	{
		this.cmonLog = cmonLog;
		this.cmonTraceLog = cmonTraceLog;
		this.testRunKeepAliveTime = testRunKeepAliveTime;
		cmonLog.debugLog(className, "TestRunMgr", "", "", "Test run keep alive time = " + testRunKeepAliveTime + " minutes");
	}

	/** Records a monitor under its test run. Adding the same parameters again changes nothing. */
	public synchronized void addMon(String testRun, MonParameters monParameters, String socketName)
	{
		TestRunInfo info = testRunMap.get(testRun);
		if (info == null)
		{
			info = new TestRunInfo();
			testRunMap.put(testRun, info);
			cmonTraceLog.monitorLog(className, "NA", -1, "Test run " + testRun + " added", "");
		}
		if (info.monitors.put(monParameters, socketName) == null)
			cmonTraceLog.monitorLog(className, "NA", -1, "Monitor added to test run " + testRun + ". " + monParameters.toString() + ", Socket = " + socketName, "");
	}

	/** Removes a monitor; a no-op when nothing matches. */
	public synchronized void delMon(String testRun, MonParameters monParameters, String socketName)
	{
		TestRunInfo info = testRunMap.get(testRun);
		if (info == null || info.monitors.remove(monParameters) == null)
		{
			cmonLog.debugLog(className, "delMon", "", "", "No monitor to remove for test run " + testRun + ", Socket = " + socketName);
			return;
		}
		cmonTraceLog.monitorLog(className, "NA", -1, "Monitor removed from test run " + testRun + ". " + monParameters.toString() + ", Socket = " + socketName, "");
		removeIfUnused(testRun, info);
	}

	/** test_run_starts or test_run_running arrived on a control connection */
	public synchronized void startTestRun(String testRun)
	{
		TestRunInfo info = testRunMap.get(testRun);
		if (info == null)
		{
			info = new TestRunInfo();
			testRunMap.put(testRun, info);
			cmonTraceLog.monitorLog(className, "NA", -1, "Test run " + testRun + " started", "");
		}
		info.controlConnected = true;
		info.expiryTime = -1;
	}

	/** The control connection of a test run closed or missed its heartbeats. */
	public synchronized void controlLost(String testRun)
	{
		TestRunInfo info = testRunMap.get(testRun);
		if (info == null)
			return;
		info.controlConnected = false;
		info.expiryTime = System.currentTimeMillis() + testRunKeepAliveTime * 60000L;
		cmonTraceLog.monitorLog(className, "NA", -1, "Control connection of test run " + testRun + " lost. Its monitors are stopped after " + testRunKeepAliveTime + " minutes unless it runs again", "");
	}

	/**
	 * Ends a test run: removes it and stops each of its monitors through its Server by closing the
	 * socket object and stopping the command. The monitor threads then fail their next read or write.
	 */
	public void endTestRun(String testRun)
	{
		TestRunInfo info;
		synchronized (this)
		{
			info = testRunMap.remove(testRun);
		}
		cmonTraceLog.monitorLog(className, "NA", -1, "Test run " + testRun + " ended", "");
		if (info == null)
			return;
		for (Map.Entry<MonParameters, String> entry : info.monitors.entrySet())
		{
			cmonTraceLog.monitorLog(className, "NA", -1, "Stopping monitor of test run " + testRun + ". " + entry.getKey().toString() + ", Socket = " + entry.getValue(), "");
			Server server = entry.getKey().getServer();
			if (server == null)
				continue;
			try
			{
				java.net.Socket socket = server.clientSocket;
				if (socket != null)
					socket.close();
				server.stopCmd();
			}
			catch (Exception e)
			{
				cmonLog.stackTraceLog(className, "endTestRun", "", "", "Exception in stopping monitor, Socket = " + entry.getValue(), e);
			}
		}
	}

	private void removeIfUnused(String testRun, TestRunInfo info)
	{
		if (info.monitors.isEmpty() && !info.controlConnected && info.expiryTime == -1)
		{
			testRunMap.remove(testRun);
			cmonTraceLog.monitorLog(className, "NA", -1, "Test run " + testRun + " removed", "");
		}
	}

	/** Ends the test runs whose keep alive time after a lost control connection is over. Stops on interrupt. */
	public void run()
	{
		cmonLog.debugLog(className, "run", "", "", "Method called.");
		while (true)
		{
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				cmonLog.debugLogAlways(className, "run", "", "", "Test run manager interrupted, stopping.");
				return;
			}
			ArrayList<String> expired = new ArrayList<String>();
			synchronized (this)
			{
				long now = System.currentTimeMillis();
				for (Iterator<Map.Entry<String, TestRunInfo>> it = testRunMap.entrySet().iterator(); it.hasNext();)
				{
					Map.Entry<String, TestRunInfo> entry = it.next();
					if (entry.getValue().expiryTime != -1 && entry.getValue().expiryTime <= now)
						expired.add(entry.getKey());
				}
			}
			for (String testRun : expired)
			{
				cmonLog.debugLogAlways(className, "run", "", "", "Keep alive time of test run " + testRun + " is over, ending it.");
				endTestRun(testRun);
			}
		}
	}
}
