package monitor.common;

import java.io.File;

/**
 * Appends each watched Kubernetes event as one comma-joined line to
 * <work path>/logs/GKE_event_log, the file cm_kubernetes_image_processor_mon reads (reason at
 * field 3, message at 4, namespace and name at 5 and 6, count at 16). Commas and line breaks
 * inside a field are replaced (';' and ' ') so the positions hold. Rolled over to
 * GKE_event_log.1 past maxLogSize MB (default 10).
 */
public class EventsLogger
{
	private static String className = "EventsLogger";
	public static final String EVENTS_FILE_NAME = "GKE_event_log";

	private CmonConfig cmonConfig = null;
	private CmonLog cmonLog = null;
	private boolean enabled = true;
	private String eventsFile = null;

	/** Event logging enabled (the Kubernetes alert config exists). */
	public EventsLogger(CmonConfig cmonConfig, CmonLog cmonLog)
	{
		this(cmonConfig, cmonLog, true);
	}

	/** enabled false: no events file is written. */
	public EventsLogger(CmonConfig cmonConfig, CmonLog cmonLog, boolean enabled)
	{
		this.cmonConfig = cmonConfig;
		this.cmonLog = cmonLog;
		this.enabled = enabled;
		// Only the agent builds an EventsLogger, at its start: the exit helpers now spare the JVM.
		CmonUtils.agentRunning = true;
		String logDir = cmonConfig.getCmonWorkPath() + File.separator + "logs";
		eventsFile = logDir + File.separator + EVENTS_FILE_NAME;
		if (enabled)
			new File(logDir).mkdirs();
		cmonLog.debugLog(className, "EventsLogger", "", "", "Kubernetes event logging enabled = " + enabled + ", file = " + eventsFile);
	}

	public void logKubernetesEvent(String[] fields)
	{
		if (!enabled || fields == null)
			return;
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < fields.length; i++)
		{
			if (i > 0)
				line.append(",");
			if (fields[i] != null)
				line.append(fields[i].replace(',', ';').replace('\r', ' ').replace('\n', ' '));
		}
		line.append("\n");
		cmonLog.debugLog(className, "logKubernetesEvent", "", "", "Event line = " + line.toString().trim());
		CmonLog.appendLine(eventsFile, line.toString(), CmonLog.getSizeInBytes(cmonConfig, "maxLogSize", 10));
	}
}
