/*
 * Checks that EventsLogger appends each Kubernetes event as one comma-separated line to
 * logs/GKE_event_log. It also checks that a logger built with false writes no file.
 */
package monitor.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class EventsLoggerTest
{
	@Test
	void eventsAreAppendedAsTheImageMonitorReadsThem() throws Exception
	{
		CmonConfig cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		CmonLog cmonLog = new CmonLog("EventsLoggerTest_debug.log", "EventsLoggerTest_error.log", cmonConfig);
		File file = new File(cmonConfig.getCmonWorkPath() + "/logs/GKE_event_log");
		file.delete();
		// Field 4 holds a comma and a newline. The file still reads back as two lines of exactly
		// 17 comma-separated fields, so neither character may survive as a separator.
		String[] fields = new String[17];
		for (int i = 0; i < fields.length; i++)
			fields[i] = "f" + i;
		fields[3] = "Failed";
		fields[4] = "Failed to pull image \"a,b\":\nnot found";
		fields[5] = "default";
		fields[6] = "web-1";
		fields[16] = "4";
		try
		{
			new EventsLogger(cmonConfig, cmonLog, false).logKubernetesEvent(fields);
			assertFalse(file.exists(), "a disabled logger writes no file");
			EventsLogger logger = new EventsLogger(cmonConfig, cmonLog);
			logger.logKubernetesEvent(fields);
			fields[3] = "Pulled";
			logger.logKubernetesEvent(fields);
		}
		finally
		{
			// Resets the static agentRunning so that other tests in the same JVM do not see this
			// test's state.
			CmonUtils.agentRunning = false;
		}
		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals(2, lines.size());
		String[] read = lines.get(0).split(",");
		assertEquals(17, read.length);
		assertEquals("Failed", read[3]);
		assertTrue(read[4].contains("Failed to pull image"));
		assertEquals("default web-1 4", read[5] + " " + read[6] + " " + read[16]);
		assertEquals("Pulled", lines.get(1).split(",")[3]);
	}
}
