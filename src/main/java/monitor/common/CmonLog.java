package monitor.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Debug and error log of a monitor or of the agent. The files are
 * <work path>/<logFilePath>/<debug file> and .../<error file>, appended. debugFlag,
 * logDestinationMode and maxLogSize are read from the config at every write.
 * Line layout: time|test run|thread|class|method|field3|field4|message
 */
public class CmonLog
{
	private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
	// One lock per file, shared by every CmonLog, CmonTraceLog and EventsLogger of this JVM
	private static final ConcurrentHashMap<String, Object> fileLocks = new ConcurrentHashMap<String, Object>();

	private CmonConfig cmonConfig = null;
	private String logDir = null;
	private String debugFile = null;
	private String errorFile = null;
	private volatile String testRun = "NA";

	public CmonLog(String debugFileName, String errorFileName, CmonConfig cmonConfig)
	{
		this.cmonConfig = (cmonConfig == null) ? new CmonConfig() : cmonConfig;
		if (this.cmonConfig.getValue("logFilePath").trim().equals(""))
			logDir = this.cmonConfig.getValueWithPath("logFilePath") + File.separator + "logs";
		else
			logDir = this.cmonConfig.getValueWithPath("logFilePath");
		new File(logDir).mkdirs();
		debugFile = logDir + File.separator + debugFileName;
		errorFile = logDir + File.separator + errorFileName;
	}

	/** The log directory, absolute, with a trailing separator. */
	public String getLogFilePath()
	{
		return logDir + File.separator;
	}

	public void setTestRun(String testRun)
	{
		this.testRun = testRun;
	}

	/** Written only when the config's debugFlag is "on" (any case). */
	public void debugLog(String className, String methodName, String field3, String field4, String message)
	{
		if (isDebugOn())
			write(debugFile, formatLine(className, methodName, field3, field4, message));
	}

	public void debugLogAlways(String className, String methodName, String field3, String field4, String message)
	{
		write(debugFile, formatLine(className, methodName, field3, field4, message));
	}

	public void errorLog(String className, String methodName, String field3, String field4, String message)
	{
		write(errorFile, formatLine(className, methodName, field3, field4, message));
	}

	/** The message and the stack trace, to the error file. */
	public void stackTraceLog(String className, String methodName, String field3, String field4, String message, Throwable t)
	{
		write(errorFile, formatLine(className, methodName, field3, field4, message + stackTrace(t)));
	}

	/** The message and the stack trace, to the debug file, only when debugFlag is "on". */
	public void debugLogStackTrace(String className, String methodName, String field3, String field4, String message, Throwable t)
	{
		if (isDebugOn())
			write(debugFile, formatLine(className, methodName, field3, field4, message + stackTrace(t)));
	}

	private boolean isDebugOn()
	{
		return cmonConfig.getValue("debugFlag").trim().equalsIgnoreCase("on");
	}

	private String formatLine(String className, String methodName, String field3, String field4, String message)
	{
		return LocalDateTime.now().format(TIME_FORMAT) + "|" + testRun + "|" + Thread.currentThread().getName() + "|" + className + "|"
				+ methodName + "|" + field3 + "|" + field4 + "|" + message + "\n";
	}

	private static String stackTrace(Throwable t)
	{
		if (t == null)
			return "";
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return "\n" + sw.toString().trim();
	}

	/** logDestinationMode: "console", "both", or (anything else) the log file */
	private void write(String file, String line)
	{
		String mode = cmonConfig.getValue("logDestinationMode").trim();
		if (mode.equalsIgnoreCase("console") || mode.equalsIgnoreCase("both"))
			System.out.print(line);
		if (!mode.equalsIgnoreCase("console"))
			appendLine(file, line, getSizeInBytes(cmonConfig, "maxLogSize", 10));
	}

	/** A size key in MB from the config; the default when absent or not a positive number. */
	static long getSizeInBytes(CmonConfig cmonConfig, String key, int defaultMB)
	{
		long mb = defaultMB;
		try
		{
			mb = Long.parseLong(cmonConfig.getValue(key).trim());
		}
		catch (Exception e)
		{
			mb = defaultMB;
		}
		if (mb <= 0)
			mb = defaultMB;
		return mb * 1024 * 1024;
	}

	/**
	 * Appends one line to the file under a lock per file. When the file has grown past maxBytes
	 * it is first renamed to <file>.1 (replacing any earlier one) and a new file is started.
	 * Failures are printed to stderr and never thrown.
	 */
	static void appendLine(String fileName, String line, long maxBytes)
	{
		Object lock = fileLocks.computeIfAbsent(fileName, k -> new Object());
		synchronized (lock)
		{
			try
			{
				File file = new File(fileName);
				if (maxBytes > 0 && file.length() > maxBytes)
				{
					File old = new File(fileName + ".1");
					old.delete();
					file.renameTo(old);
				}
				FileOutputStream out = new FileOutputStream(file, true);
				try
				{
					out.write(line.getBytes(StandardCharsets.UTF_8));
				}
				finally
				{
					out.close();
				}
			}
			catch (Exception e)
			{
				System.err.println("Error in writing to log file " + fileName + ". " + e);
			}
		}
	}
}
