/*
 * Checks that CmonLog reads debugFlag and logDestinationMode from the shared CmonConfig at each
 * write, not when it is built. It also checks that error lines written by four threads through two
 * loggers on one file all arrive whole. The settings are changed between calls to the same logger,
 * so each write sees the value set just before it.
 */
package monitor.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CmonLogTest
{
	@Test
	void settingsAreReadAtWriteTimeAndLinesAppended() throws Exception
	{
		CmonConfig cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		CmonLog cmonLog = new CmonLog("CmonLogTest Debug.log", "CmonLogTest Error.log", cmonConfig);
		// The log directory is logFilePath resolved against the work path and ends with a
		// separator, so a file name can be appended directly.
		String dir = cmonLog.getLogFilePath();
		assertEquals(new File(cmonConfig.getCmonWorkPath(), "logs").getAbsolutePath() + File.separator, dir);
		File debug = new File(dir + "CmonLogTest Debug.log");
		File error = new File(dir + "CmonLogTest Error.log");
		// Old files are deleted so that the contains checks below see only lines from this run.
		debug.delete();
		error.delete();

		// debugFlag is not yet set, so this line must not reach the file.
		cmonLog.debugLog("C", "m", "", "", "hidden");
		cmonConfig.addConfigParam("debugFlag", "ON");
		cmonLog.debugLog("C", "m", "", "", "shown");
		cmonLog.debugLogStackTrace("C", "m", "", "", "trace", new IllegalStateException("boom"));
		// The mode is read without regard to surrounding spaces or case. In console mode the line
		// stays out of the file.
		cmonConfig.addConfigParam("logDestinationMode", " console ");
		cmonLog.debugLogAlways("C", "m", "", "", "console only");
		cmonConfig.addConfigParam("logDestinationMode", "Both");
		cmonLog.debugLogAlways("C", "m", "", "", "both");
		String text = new String(Files.readAllBytes(debug.toPath()));
		assertFalse(text.contains("hidden") || text.contains("console only"));
		// The two empty arguments still produce empty pipe-separated fields, so the line ends
		// "|C|m|||" followed by the message.
		assertTrue(text.contains("|C|m|||shown\n") && text.contains("IllegalStateException: boom") && text.contains("|both\n"));

		cmonConfig.addConfigParam("logDestinationMode", "logFile");
		// several threads and a second logger on the same file: every line arrives whole
		CmonLog other = new CmonLog("CmonLogTest Debug.log", "CmonLogTest Error.log", cmonConfig);
		List<Thread> threads = new ArrayList<Thread>();
		for (int t = 0; t < 4; t++)
		{
			CmonLog log = (t % 2 == 0) ? cmonLog : other;
			Thread th = new Thread(() -> { for (int i = 0; i < 200; i++) log.errorLog("C", "m", "", "", "line " + i); });
			threads.add(th);
			th.start();
		}
		for (Thread th : threads)
			th.join();
		List<String> lines = Files.readAllLines(error.toPath());
		// 4 threads times 200 lines is 800. A torn or interleaved line would change the count or
		// fail the pattern below.
		assertEquals(800, lines.size());
		for (String line : lines)
			assertTrue(line.matches("^\\d{4}-\\d\\d-\\d\\d .*\\|C\\|m\\|\\|\\|line \\d+$"), line);
	}
}
