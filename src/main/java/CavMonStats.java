import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.util.concurrent.ConcurrentHashMap;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;

/**
 * The agent's own stats (cavmon_stats). Each frequency one data line is sent:
 * <connections> <threadMonitors> <sessions> <liveThreads> <heapUsedKB> <heapTotalKB> <uptimeSecs>
 */
public class CavMonStats
{
	private static String className = "CavMonStats";

	/** Every dispatched listen-mode connection: Server keys, MonParameters values */
	public static ConcurrentHashMap<Server, MonParameters> threadStatMap = new ConcurrentHashMap<Server, MonParameters>();

	private Server server = null;
	/** debug log, only with -C 1 */
	private CmonLog cmonLog = null;

	public CavMonStats()
	{
	}

	public CavMonStats(Server server)
	{
		this.server = server;
		if (CavMonAgent.CavStatDebugFlag == 1)
		{
			CmonConfig cmonConfig = new CmonConfig();
			cmonConfig.addConfigParam("logFilePath", "logs");
			cmonConfig.addConfigParam("debugFlag", "on");
			cmonLog = new CmonLog("CavMonStatsDebug.log", "CavMonStatsError.log", cmonConfig);
		}
	}

	/** Sends one stats line every frequency ms until the connection closes or a send fails. */
	public void startCmonStats()
	{
		long interval = server.monParameters.getFrequency();
		long nextTime = System.currentTimeMillis();
		while (true)
		{
			String line = getStatsLine();
			if (cmonLog != null)
				cmonLog.debugLog(className, "startCmonStats", "", "", "Sending stats line: " + line);
			if (!server.sendOutput(line))
				return;
			nextTime += interval;
			// wait for the next interval, reading heartbeats meanwhile
			long wait;
			while ((wait = nextTime - System.currentTimeMillis()) > 0)
			{
				try
				{
					server.clientSocket.setSoTimeout((int)wait);
				}
				catch (Exception e)
				{
					return;
				}
				if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED)
				{
					if (cmonLog != null)
						cmonLog.debugLog(className, "startCmonStats", "", "", "Connection closed, stopping stats.");
					return;
				}
			}
		}
	}

	private String getStatsLine()
	{
		int threadMonitors = 0;
		for (MonParameters monParameters : threadStatMap.values())
			if (monParameters.bolRunAsThread)
				threadMonitors++;
		MemoryUsage heap = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
		return threadStatMap.size() + " " + threadMonitors + " " + CavMonAgent.serverSessionCount.get() + " " + ManagementFactory.getThreadMXBean().getThreadCount() + " "
				+ (heap.getUsed() / 1024) + " " + (heap.getCommitted() / 1024) + " " + ((System.currentTimeMillis() - CavMonAgent.startTimeStamp) / 1000) + "\n";
	}
}
