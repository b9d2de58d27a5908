package monitor.common;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The agent's trace of monitors and test runs: <work path>/<logFilePath>/CmonTrace.log, always
 * written (not gated by debugFlag), rolled over past maxTraceLogSize MB (default 1), read at
 * write time. Line layout: time|who|where|number|message|extra
 */
public class CmonTraceLog
{
	private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
	public static final String TRACE_FILE_NAME = "CmonTrace.log";

	private CmonConfig cmonConfig = null;
	private String traceFile = null;

	public CmonTraceLog(CmonConfig cmonConfig)
	{
		this.cmonConfig = (cmonConfig == null) ? new CmonConfig() : cmonConfig;
		String logDir = this.cmonConfig.getValueWithPath("logFilePath");
		if (this.cmonConfig.getValue("logFilePath").trim().equals(""))
			logDir = logDir + File.separator + "logs";
		new File(logDir).mkdirs();
		traceFile = logDir + File.separator + TRACE_FILE_NAME;
	}

	public void monitorLog(String who, String where, int number, String message, String extra)
	{
		String line = LocalDateTime.now().format(TIME_FORMAT) + "|" + who + "|" + where + "|" + number + "|" + message + "|" + extra + "\n";
		CmonLog.appendLine(traceFile, line, CmonLog.getSizeInBytes(cmonConfig, "maxTraceLogSize", 1));
	}
}
