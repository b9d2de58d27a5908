package monitor.common;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.iharder.Base64;

/**
 * Helpers shared by the monitors and the agent: argument handling, events, commands and
 * processes, GC-log lookups, state files. No member throws a checked exception.
 */
public class CmonUtils
{
	private static String className = "CmonUtils";

	/** Default interval (ms) when the -i text is not a positive number */
	public static final int DEFAULT_INTERVAL = 10000;
	/** Default monitor retry interval (ms) when the text is not a positive number */
	public static final long DEFAULT_MONITOR_RETRY_INTERVAL = 60000;
	/** An event line is "Event:<severity>|<message>\n" */
	public static final String EVENT_PREFIX = "Event:";
	/** The line of getDeleteVectorsFromSample is "DELETE_VECTOR|<id>:<vector> <id>:<vector> \n" */
	public static final String DELETE_VECTOR_PREFIX = "DELETE_VECTOR|";

	// Same scheme and key as the private decryptText of JMXConnectionProvider
	protected static String passwordSecretKey = "REPLACE_WITH_3DES_KEY_24";
	protected static String passwordEnDeAlgo = "TripleDES";
	protected static String TRIPLE_DES_TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	/**
	 * Set once the agent has started in this JVM (its EventsLogger is built at start). From then
	 * on the exit helpers end only the calling monitor thread, not the JVM.
	 */
	static volatile boolean agentRunning = false;

	private CmonConfig cmonConfig = null;
	private CmonLog cmonLog = null;
	private String callerClassName = "";

	public CmonUtils(CmonConfig cmonConfig, CmonLog cmonLog, String callerClassName)
	{
		this.cmonConfig = (cmonConfig == null) ? new CmonConfig() : cmonConfig;
		this.cmonLog = cmonLog;
		this.callerClassName = callerClassName;
	}

	/* ---------------------------------------------------------------------------------------- */
	/* Test status, arguments, validation */

	/**
	 * 1 when the test run is over, else 0. A test run is over once the file
	 * <work path>/sys/test_over/<testRun> exists; with a partition above 0, the file
	 * <work path>/sys/test_over/<testRun>_<partition> also ends that partition. "NA" (no test run)
	 * is never over.
	 */
	public int isTestOver(String testRun, long partitionID)
	{
		if (testRun == null || testRun.trim().equals("") || testRun.trim().equalsIgnoreCase("NA"))
			return 0;
		String dir = cmonConfig.getCmonWorkPath() + File.separator + "sys" + File.separator + "test_over" + File.separator;
		if (new File(dir + testRun.trim()).exists() || (partitionID > 0 && new File(dir + testRun.trim() + "_" + partitionID).exists()))
		{
			debugLog("isTestOver", "Test run " + testRun + " (partition " + partitionID + ") is over");
			return 1;
		}
		return 0;
	}

	/**
	 * Splits the argument string on white space into an argv array. A double-quoted run is one
	 * argument without its quotes: -S "Executor Services" gives [-S, Executor Services].
	 */
	public String[] convertStringTOStringArray(String cmdArgs)
	{
		ArrayList<String> tokens = new ArrayList<String>();
		if (cmdArgs == null)
			return new String[0];
		StringBuilder token = new StringBuilder();
		boolean inQuotes = false;
		boolean inToken = false;
		for (int i = 0; i < cmdArgs.length(); i++)
		{
			char c = cmdArgs.charAt(i);
			if (c == '"')
			{
				inQuotes = !inQuotes;
				inToken = true;
			}
			else if (Character.isWhitespace(c) && !inQuotes)
			{
				if (inToken)
					tokens.add(token.toString());
				token.setLength(0);
				inToken = false;
			}
			else
			{
				token.append(c);
				inToken = true;
			}
		}
		if (inToken)
			tokens.add(token.toString());
		debugLog("convertStringTOStringArray", "Arguments = " + cmdArgs + ", tokens = " + tokens);
		return tokens.toArray(new String[tokens.size()]);
	}

	/** The interval in milliseconds; 10000 when the text is not a positive whole number. */
	public int ValidateInterval(String interval)
	{
		int value = DEFAULT_INTERVAL;
		try
		{
			value = Integer.parseInt(interval.trim());
		}
		catch (Exception e)
		{
			value = -1;
		}
		if (value <= 0)
		{
			errorLog("ValidateInterval", "Invalid interval '" + interval + "', taking the default " + DEFAULT_INTERVAL + " ms");
			value = DEFAULT_INTERVAL;
		}
		return value;
	}

	/** The retry interval in milliseconds; 60000 when the text is not a positive whole number. */
	public long ValidateMonitorRetryInterval(String retryInterval)
	{
		long value;
		try
		{
			value = Long.parseLong(retryInterval.trim());
		}
		catch (Exception e)
		{
			value = -1;
		}
		if (value <= 0)
		{
			errorLog("ValidateMonitorRetryInterval", "Invalid monitor retry interval '" + retryInterval + "', taking the default " + DEFAULT_MONITOR_RETRY_INTERVAL + " ms");
			value = DEFAULT_MONITOR_RETRY_INTERVAL;
		}
		return value;
	}

	/** true only for "tab" or "space", in any letter case */
	public boolean ValidateSeparator(String separator)
	{
		if (separator != null && (separator.equalsIgnoreCase("tab") || separator.equalsIgnoreCase("space")))
			return true;
		errorLog("ValidateSeparator", "Unsupported separator '" + separator + "'. Please choose -s tab or -s space in either Upper or Lower case.");
		return false;
	}

	/** Returns the file name as given; a file that does not exist (yet) is only logged. */
	public String ValidateFileExistance(String fileName)
	{
		if (fileName == null)
			return "";
		if (!new File(fileName).exists())
			errorLog("ValidateFileExistance", "File '" + fileName + "' does not exist yet");
		return fileName;
	}

	/* ---------------------------------------------------------------------------------------- */
	/* Decoding and decryption */

	/**
	 * Decodes an argument as received from the controller: every %XX (two hex digits) becomes
	 * the byte it stands for (UTF-8); a '%' not followed by two hex digits stays as it is.
	 * Backslashes are kept. Errors are appended to errMsg, which is left untouched on success.
	 * Never returns null.
	 */
	public String decodeArgument(String argName, String value, boolean isPathOrCommand, StringBuffer errMsg)
	{
		return decodeArgument(argName, value, isPathOrCommand, false, errMsg);
	}

	/** As above; with isURLEncoded, '+' also stands for a space (form encoding). */
	public String decodeArgument(String argName, String value, boolean isPathOrCommand, boolean isURLEncoded, StringBuffer errMsg)
	{
		if (value == null)
		{
			if (errMsg != null)
				errMsg.append("No value given for " + argName + ". ");
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (c == '%' && i + 2 < value.length() && isHex(value.charAt(i + 1)) && isHex(value.charAt(i + 2)))
			{
				bytes.write(Integer.parseInt(value.substring(i + 1, i + 3), 16));
				i += 2;
				continue;
			}
			if (bytes.size() > 0)
			{
				result.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
				bytes.reset();
			}
			if (c == '+' && isURLEncoded)
				result.append(' ');
			else
				result.append(c);
		}
		if (bytes.size() > 0)
			result.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
		if (result.indexOf("\uFFFD") != -1 && value.indexOf('\uFFFD') == -1 && errMsg != null)
			errMsg.append("Invalid encoded characters in " + argName + " - " + value + ". ");
		debugLog("decodeArgument", "Decoded " + argName + " from '" + value + "' to '" + result + "'");
		return result.toString();
	}

	private static boolean isHex(char c)
	{
		return Character.digit(c, 16) != -1;
	}

	/**
	 * Decrypts a password: Base64, then TripleDES (DESede/ECB/PKCS5Padding), as the private
	 * decryptText of JMXConnectionProvider. Returns the given text unchanged when it cannot be
	 * decrypted.
	 */
	public String decryptText(String encryptedText)
	{
		try
		{
			SecretKeySpec secretKey = new SecretKeySpec(passwordSecretKey.getBytes(), passwordEnDeAlgo);
			Cipher cipher = Cipher.getInstance(TRIPLE_DES_TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			String plainText = new String(cipher.doFinal(Base64.decode(encryptedText.getBytes())));
			debugLog("decryptText", "Password decrypted");
			return plainText;
		}
		catch (Exception e)
		{
			debugLog("decryptText", "Exception in decrypting password");
			return encryptedText;
		}
	}

	/* ---------------------------------------------------------------------------------------- */
	/* Events and exit helpers */

	/**
	 * The event as one line, on the same channel as the data lines: "Event:<severity>|<message>\n".
	 * Line breaks in severity and message become spaces, and '|' in the severity becomes a space.
	 */
	public String get_ns_log_event(CmonLog log, String severity, String message)
	{
		String sev = (severity == null) ? "" : severity.replace('\r', ' ').replace('\n', ' ').replace('|', ' ').trim();
		String msg = (message == null) ? "" : message.replace("\r\n", " ").replace('\r', ' ').replace('\n', ' ');
		String event = EVENT_PREFIX + sev + "|" + msg + "\n";
		CmonLog logger = (log != null) ? log : cmonLog;
		if (logger != null)
			logger.debugLog(className, "get_ns_log_event", "", "", "Event = " + event.trim());
		return event;
	}

	/** Writes the event line to out, or to stdout when out is null. Never throws. */
	public void ns_log_event(DataOutputStream out, CmonLog log, String severity, String message)
	{
		String event = get_ns_log_event(log, severity, message);
		try
		{
			if (out == null)
			{
				System.out.print(event);
				System.out.flush();
			}
			else
			{
				// The whole line in one write (one byte a char), so that lines from several
				// threads on the same stream do not mix
				out.write(event.getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			}
		}
		catch (Exception e)
		{
			CmonLog logger = (log != null) ? log : cmonLog;
			if (logger != null)
				logger.stackTraceLog(className, "ns_log_event", "", "", "Error in sending event " + event.trim(), e);
		}
	}

	/** Writes the event line to stdout. */
	public void ns_log_event(String severity, String message)
	{
		ns_log_event(null, cmonLog, severity, message);
	}

	/**
	 * Logs the error (and the stack trace of e), sends the event to stdout and ends the monitor
	 * with status 1. Inside the agent only the calling monitor thread ends (see exitMonitor).
	 */
	public void showEventsAndExit(String error, Exception e, String severity, String eventMessage)
	{
		if (e != null)
			stackTraceLog("showEventsAndExit", "Exception - ", e);
		errorLog("showEventsAndExit", "Error: " + error);
		ns_log_event(severity, eventMessage);
		exitMonitor(1);
	}

	/** Logs the error (and the stack trace of e), prints "Error: <error>" and ends the monitor with status 1. */
	public void showErrorAndExit(String error, Exception e)
	{
		if (e != null)
			stackTraceLog("showErrorAndExit", "Exception - ", e);
		errorLog("showErrorAndExit", "Error: " + error);
		System.out.println("Error: " + error);
		System.out.flush();
		exitMonitor(1);
	}

	/**
	 * A monitor run on its own ends the JVM with the status. Inside the agent the calling thread
	 * is ended instead (ThreadDeath, as Server.destroy's Thread.stop), so the agent keeps running.
	 */
	public void exitMonitor(int status)
	{
		if (!agentRunning)
			System.exit(status);
		debugLogAlways("exitMonitor", "Running inside the agent, so ending this monitor thread (" + Thread.currentThread().getName() + ") instead of the JVM");
		throw new ThreadDeath();
	}

	/* ---------------------------------------------------------------------------------------- */
	/* String helpers */

	/** Splits on the literal separator (not a regex), keeping empty fields; tokens are not trimmed. */
	public String[] split(String s, String sep)
	{
		if (s == null)
			s = "";
		if (sep == null || sep.equals(""))
			return new String[] { s };
		return s.split(Pattern.quote(sep), -1);
	}

	/**
	 * Splits on any of the delimiter characters, each token trimmed; consecutive delimiters give
	 * no empty entries. null on failure.
	 */
	public String[] strToArrayData(String record, String delimiters)
	{
		try
		{
			StringTokenizer st = new StringTokenizer(record, delimiters);
			String[] array = new String[st.countTokens()];
			int i = 0;
			while (st.hasMoreTokens())
				array[i++] = st.nextToken().trim();
			return array;
		}
		catch (Exception e)
		{
			stackTraceLog("strToArrayData", "Exception in splitting '" + record + "'", e);
			return null;
		}
	}

	/** Literal replace-all; a null source gives "". */
	public String replace(String src, String find, String with)
	{
		if (src == null)
			return "";
		if (find == null || find.equals(""))
			return src;
		return src.replace(find, (with == null) ? "" : with);
	}

	/** At most three decimals, no grouping, no trailing zeros; negatives print "0". */
	public String fmtDouble(double value)
	{
		try
		{
			if (value < 0.0)
				value = 0.0;
			return new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
		}
		catch (Exception e)
		{
			return value + "";
		}
	}

	/**
	 * The value converted to seconds: unit "mus" (microseconds), "mis" (milliseconds), "sec"
	 * (seconds, unchanged). A value that is not a number, or an unknown unit, gives the value back
	 * unchanged.
	 */
	public String convertUnitToSeconds(String unit, String value)
	{
		try
		{
			double d = Double.parseDouble(value.trim());
			String u = (unit == null) ? "sec" : unit.trim().toLowerCase();
			if (u.equals("mus"))
				return String.valueOf(d / 1000000.0);
			if (u.equals("mis"))
				return String.valueOf(d / 1000.0);
			if (!u.equals("sec"))
				errorLog("convertUnitToSeconds", "Unknown unit '" + unit + "', value taken as seconds");
			return String.valueOf(d);
		}
		catch (Exception e)
		{
			errorLog("convertUnitToSeconds", "Value '" + value + "' is not a number");
			return value;
		}
	}

	/* ---------------------------------------------------------------------------------------- */
	/* Processes and commands */

	/**
	 * Starts the command line through a shell: the config's Shell (default /bin/sh) with -c, or
	 * cmd /c on Windows. envp null or empty: the child inherits this process's environment;
	 * otherwise its K=V entries are added to the inherited environment. null on failure, with the
	 * reason appended to errMsg.
	 */
	public Process startCommand(String cmdWithArgs, String callerTag, StringBuffer errMsg, String[] envp)
	{
		try
		{
			String[] command;
			if (System.getProperty("os.name", "").trim().toLowerCase().startsWith("win"))
				command = new String[] { "cmd", "/c", cmdWithArgs };
			else
			{
				String shell = cmonConfig.getValue("Shell").trim();
				if (shell.equals(""))
					shell = "/bin/sh";
				command = new String[] { shell, "-c", cmdWithArgs };
			}
			ProcessBuilder pb = new ProcessBuilder(command);
			if (envp != null)
			{
				for (int i = 0; i < envp.length; i++)
				{
					int idx = (envp[i] == null) ? -1 : envp[i].indexOf('=');
					if (idx > 0)
						pb.environment().put(envp[i].substring(0, idx), envp[i].substring(idx + 1));
				}
			}
			debugLog("startCommand", "Starting command for " + callerTag + ": " + cmdWithArgs);
			return pb.start();
		}
		catch (Exception e)
		{
			if (errMsg != null)
				errMsg.append("Exception in starting command " + cmdWithArgs + ". Exception = " + e);
			stackTraceLog("startCommand", "Exception in starting command " + cmdWithArgs + " for " + callerTag, e);
			return null;
		}
	}

	/** Closes the process's streams, destroys it and waits for it; a no-op for null. */
	public void stopCmd(Process process, String commandName)
	{
		if (process == null)
		{
			debugLog("stopCmd", "Process is already null for command " + commandName);
			return;
		}
		try
		{
			closeQuietly(process.getErrorStream());
			closeQuietly(process.getInputStream());
			try
			{
				process.getOutputStream().close();
			}
			catch (Exception e)
			{
			}
			process.destroy();
			int status = process.waitFor();
			debugLog("stopCmd", "Command " + commandName + " stopped. Exit status = " + status);
		}
		catch (Exception e)
		{
			stackTraceLog("stopCmd", "Exception in stopping command " + commandName, e);
		}
	}

	private static void closeQuietly(InputStream in)
	{
		try
		{
			in.close();
		}
		catch (Exception e)
		{
		}
	}

	/** Waits for the process and returns its exit status; negative on error. */
	public int getCmdExitValue(Process process, String cmd)
	{
		try
		{
			int status = process.waitFor();
			debugLog("getCmdExitValue", "Exit value of " + cmd + " = " + status);
			return status;
		}
		catch (Exception e)
		{
			stackTraceLog("getCmdExitValue", "Exception in getting exit value of " + cmd, e);
			return -1;
		}
	}

	/**
	 * Reads the process's stderr to its end. "" if none, else newline-terminated. With logIt it is
	 * also written to the error log.
	 */
	public String getAndLogCmdError(String cmd, Process process, boolean logIt)
	{
		if (process == null)
			return "";
		String err = readAll(process.getErrorStream());
		if (err.length() > 0 && !err.endsWith("\n"))
			err = err + "\n";
		if (logIt && err.length() > 0)
			errorLog("getAndLogCmdError", "Error output of command " + cmd + ": " + err.trim());
		return err;
	}

	private String readAll(InputStream in)
	{
		StringBuilder sb = new StringBuilder();
		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = br.readLine()) != null)
				sb.append(line).append("\n");
			br.close();
		}
		catch (Exception e)
		{
			stackTraceLog("readAll", "Exception in reading command output", e);
		}
		return sb.toString();
	}

	/** The process id of this JVM. */
	public static String getPID()
	{
		return String.valueOf(ProcessHandle.current().pid());
	}

	/** true when a process with this id is alive; false for "" or text that is not an id. */
	public boolean isProcessRunning(String pid)
	{
		try
		{
			Optional<ProcessHandle> ph = ProcessHandle.of(Long.parseLong(pid.trim()));
			return ph.isPresent() && ph.get().isAlive();
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/** Runs the command through the shell and returns the first non-blank line it prints, trimmed; null if none. */
	public String getFileNameByCommand(String cmd)
	{
		StringBuffer errMsg = new StringBuffer();
		Process process = startCommand(cmd, "getFileNameByCommand", errMsg, null);
		if (process == null)
		{
			errorLog("getFileNameByCommand", "Command could not be started: " + cmd + ". " + errMsg);
			return null;
		}
		final String[] outHolder = new String[1];
		Thread outReader = new Thread(() -> outHolder[0] = readAll(process.getInputStream()));
		outReader.start();
		getAndLogCmdError(cmd, process, true);
		try
		{
			outReader.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		String out = (outHolder[0] == null) ? "" : outHolder[0];
		getCmdExitValue(process, cmd);
		String[] lines = out.split("\n");
		for (int i = 0; i < lines.length; i++)
		{
			if (!lines[i].trim().equals(""))
			{
				debugLog("getFileNameByCommand", "File name from command " + cmd + " = " + lines[i].trim());
				return lines[i].trim();
			}
		}
		errorLog("getFileNameByCommand", "Command printed no file name: " + cmd);
		return null;
	}

	/**
	 * Reads the pid from the file, and returns the value of the JVM option psArg (e.g. Xloggc)
	 * in that process's command line; null on failure.
	 */
	public String getGCFileNameByPIDFileName(String pidFileName, String psArg)
	{
		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(pidFileName)));
			String pid = br.readLine();
			br.close();
			Optional<ProcessHandle> ph = ProcessHandle.of(Long.parseLong(pid.trim()));
			if (!ph.isPresent())
			{
				errorLog("getGCFileNameByPIDFileName", "No process with pid " + pid + " from " + pidFileName);
				return null;
			}
			return getOptionValue(commandLine(ph.get()), psArg);
		}
		catch (Exception e)
		{
			stackTraceLog("getGCFileNameByPIDFileName", "Exception in getting GC log file from pid file " + pidFileName, e);
			return null;
		}
	}

	/**
	 * Finds the first process (other than this JVM) whose command line matches the pattern (a
	 * regular expression, found anywhere in it). Returns its pid when psArg is "show_pid", else
	 * the value of the option psArg in its command line; null on failure.
	 */
	public String getGCLogFileBySearchPattern(String searchPattern, String psArg)
	{
		try
		{
			Pattern pattern = Pattern.compile(searchPattern);
			long self = ProcessHandle.current().pid();
			Iterator<ProcessHandle> it = ProcessHandle.allProcesses().iterator();
			while (it.hasNext())
			{
				ProcessHandle ph = it.next();
				String cmdLine = commandLine(ph);
				if (ph.pid() == self || cmdLine.equals("") || !pattern.matcher(cmdLine).find())
					continue;
				debugLog("getGCLogFileBySearchPattern", "Process " + ph.pid() + " matches " + searchPattern + ": " + cmdLine);
				if ("show_pid".equals(psArg))
					return String.valueOf(ph.pid());
				return getOptionValue(cmdLine, psArg);
			}
			errorLog("getGCLogFileBySearchPattern", "No process matches " + searchPattern);
		}
		catch (Exception e)
		{
			stackTraceLog("getGCLogFileBySearchPattern", "Exception in searching process " + searchPattern, e);
		}
		return null;
	}

	private static String commandLine(ProcessHandle ph)
	{
		ProcessHandle.Info info = ph.info();
		StringBuilder sb = new StringBuilder(info.command().orElse(""));
		String[] args = info.arguments().orElse(new String[0]);
		for (int i = 0; i < args.length; i++)
			sb.append(" ").append(args[i]);
		return sb.toString().trim();
	}

	/**
	 * The value of the option named psArg in a command line: -Xloggc:/a/gc.log gives /a/gc.log,
	 * -Xverbosegclog:/a/gc.log,5,1000 gives /a/gc.log, -Xlog:gc*:file=/a/gc.log:time gives
	 * /a/gc.log. null when the option is absent.
	 */
	private String getOptionValue(String cmdLine, String psArg)
	{
		String[] args = cmdLine.split("\\s+");
		for (int i = 0; i < args.length; i++)
		{
			int idx = args[i].indexOf(psArg);
			if (idx == -1)
				continue;
			String value = args[i].substring(idx + psArg.length());
			int fileIdx = value.indexOf("file=");
			if (fileIdx != -1)
			{
				value = value.substring(fileIdx + 5);
				if (value.indexOf(':') != -1)
					value = value.substring(0, value.indexOf(':'));
			}
			else if (value.startsWith(":") || value.startsWith("="))
				value = value.substring(1);
			if (value.indexOf(',') != -1)
				value = value.substring(0, value.indexOf(','));
			debugLog("getOptionValue", "Value of " + psArg + " = " + value);
			return value;
		}
		errorLog("getOptionValue", "Option " + psArg + " not found in command line " + cmdLine);
		return null;
	}

	/* ---------------------------------------------------------------------------------------- */
	/* State files and log names */

	/** Java-serialises the object to the file; false on failure. */
	public boolean writeObjToFile(String fileName, Object obj)
	{
		try
		{
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName));
			try
			{
				out.writeObject(obj);
			}
			finally
			{
				out.close();
			}
			return true;
		}
		catch (Exception e)
		{
			stackTraceLog("writeObjToFile", "Exception in writing object to file " + fileName, e);
			return false;
		}
	}

	/**
	 * The object saved in the file; null when the file does not exist, cannot be read, or is
	 * older than two intervals (interval in ms, not checked when 0 or less).
	 */
	public Object readObjectFromFile(String fileName, long interval)
	{
		try
		{
			File file = new File(fileName);
			if (!file.exists())
			{
				debugLog("readObjectFromFile", "File " + fileName + " does not exist");
				return null;
			}
			if (interval > 0 && System.currentTimeMillis() - file.lastModified() > 2 * interval)
			{
				debugLog("readObjectFromFile", "File " + fileName + " is older than two intervals");
				return null;
			}
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try
			{
				return in.readObject();
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			stackTraceLog("readObjectFromFile", "Exception in reading object from file " + fileName, e);
			return null;
		}
	}

	/**
	 * The state file of a run-every-time monitor, from the command name only:
	 * <log dir>/<cmdName, with characters other than letters, digits, '.', '_' and '-' as '_'>.last
	 * null when cmdName is empty.
	 */
	public String genLastFileName(String cmdName)
	{
		if (cmdName == null || cmdName.trim().equals(""))
			return null;
		String dir = (cmonLog != null) ? cmonLog.getLogFilePath() : cmonConfig.getValueWithPath("logFilePath") + File.separator;
		return dir + cmdName.trim().replaceAll("[^A-Za-z0-9._-]", "_") + ".last";
	}

	/** A time as file-name-safe text: 12 gives "12", 12.5 gives "12_5" (at most three decimals). */
	public static String convTimeToStr(double time)
	{
		return new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.US)).format(time).replace('.', '_').replace('-', '_');
	}

	/**
	 * A CmonLog named TR<testRunLabel>_<vector>_<cls>_debug.log / _error.log, or
	 * <cls>_debug.log / _error.log when the label is "NA" (no test run). '>' and '/' become '_'.
	 */
	public static CmonLog genCmonLog(String cls, String testRunLabel, String vector, CmonConfig cmonConfig)
	{
		String prefix = "";
		if (testRunLabel != null && !testRunLabel.equals("NA") && !testRunLabel.startsWith("NA_"))
			prefix = "TR" + testRunLabel + "_" + vector + "_";
		String debugName = (prefix + cls + "_debug.log").replace('>', '_').replace('/', '_');
		String errorName = (prefix + cls + "_error.log").replace('>', '_').replace('/', '_');
		return new CmonLog(debugName, errorName, cmonConfig);
	}

	/* ---------------------------------------------------------------------------------------- */
	/* Vector deletion */

	/**
	 * The vectors numbered in seqIds but absent from the current sample, in one line:
	 * "DELETE_VECTOR|<id>:<vector> <id>:<vector> \n"; "" when none. Each is reported once and
	 * then dropped from seqIds.
	 */
	public String getDeleteVectorsFromSample(Map<String, Integer> seqIds, Map<String, ?> currentSample)
	{
		if (seqIds == null)
			return "";
		StringBuilder sb = new StringBuilder();
		TreeMap<Integer, String> gone = new TreeMap<Integer, String>();
		for (Map.Entry<String, Integer> entry : seqIds.entrySet())
		{
			if (currentSample == null || !currentSample.containsKey(entry.getKey()))
				gone.put(entry.getValue(), entry.getKey());
		}
		for (Map.Entry<Integer, String> entry : gone.entrySet())
		{
			sb.append(entry.getKey()).append(":").append(entry.getValue()).append(" ");
			seqIds.remove(entry.getValue());
		}
		if (sb.length() == 0)
			return "";
		debugLog("getDeleteVectorsFromSample", "Vectors to delete: " + sb.toString().trim());
		return DELETE_VECTOR_PREFIX + sb.toString() + "\n";
	}

	/* ---------------------------------------------------------------------------------------- */

	/** Writes every system property to the debug log (always). */
	public void logAllProperties()
	{
		TreeMap<String, String> props = new TreeMap<String, String>();
		for (String name : System.getProperties().stringPropertyNames())
			props.put(name, System.getProperty(name));
		for (Map.Entry<String, String> entry : props.entrySet())
			debugLogAlways("logAllProperties", entry.getKey() + " = " + entry.getValue());
	}

	private void debugLog(String method, String msg)
	{
		if (cmonLog != null)
			cmonLog.debugLog(className, method, callerClassName, "", msg);
	}

	private void debugLogAlways(String method, String msg)
	{
		if (cmonLog != null)
			cmonLog.debugLogAlways(className, method, callerClassName, "", msg);
	}

	private void errorLog(String method, String msg)
	{
		if (cmonLog != null)
			cmonLog.errorLog(className, method, callerClassName, "", msg);
	}

	private void stackTraceLog(String method, String msg, Throwable t)
	{
		if (cmonLog != null)
			cmonLog.stackTraceLog(className, method, callerClassName, "", msg, t);
	}
}
