/*
 * Exercises the CmonUtils helpers one group at a time: argument splitting and decoding, interval
 * validation, test-over marker files, event lines and commands run through the shell. It also
 * covers deleted vectors, locale-independent number formatting and literal splitting. All the
 * tests share one CmonConfig, CmonLog and CmonUtils built in the constructor, with logs under the
 * work path's logs directory.
 */
package monitor.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CmonUtilsTest
{
	private final CmonConfig cmonConfig = new CmonConfig();
	private final CmonLog cmonLog;
	private final CmonUtils cmonUtils;

	CmonUtilsTest()
	{
		cmonConfig.addConfigParam("logFilePath", "logs");
		cmonLog = new CmonLog("CmonUtilsTest_debug.log", "CmonUtilsTest_error.log", cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, "CmonUtilsTest");
	}

	@Test
	void argumentsAreSplitAndDecoded()
	{
		// Runs of spaces and tabs separate words, double quotes group a word and are removed, and
		// "" yields one empty element.
		assertArrayEquals(new String[] { "-S", "Executor Services", "-DMON_TEST_RUN=12", "-i", "5000", "" },
				cmonUtils.convertStringTOStringArray("  -S \"Executor Services\"\t-DMON_TEST_RUN=12 -i 5000 \"\""));

		StringBuffer err = new StringBuffer();
		// Percent escapes such as %20, %3A and %5C are decoded, while a trailing "%" that starts
		// no escape is kept as it is.
		assertEquals("tail -f /a b:\\x 100%", cmonUtils.decodeArgument("cmdName", "tail%20-f%20/a%20b%3A%5Cx 100%", true, err));
		assertEquals("a+b", cmonUtils.decodeArgument("Pattern", "a+b", false, err));
		// In this four-argument form a plain '+' becomes a space, %2B becomes '+', and %C3%A9
		// decodes as UTF-8 to é. In the call above, '+' is left alone.
		assertEquals("a b+c é", cmonUtils.decodeArgument("Request Body", "a+b%2Bc+%C3%A9", false, true, err));
		assertEquals(0, err.length(), "success leaves the shared buffer untouched");

		// %FF on its own is not a valid UTF-8 sequence, so an error text is appended to the
		// buffer.
		cmonUtils.decodeArgument("passwd", "x%FF", false, err);
		assertTrue(err.length() > 0, "an undecodable escape is an error");
		err.setLength(0);
		// A null value returns "" and also records an error.
		assertEquals("", cmonUtils.decodeArgument("userName", null, false, err));
		assertTrue(err.length() > 0);
	}

	@Test
	void intervalsAreValidated()
	{
		// Surrounding spaces are trimmed. Non-numbers, zero, negatives, empty, null and a value
		// beyond int range all fall back to 10000.
		int time = cmonUtils.ValidateInterval(" 5000 ");
		assertEquals(5000, time);
		for (String bad : new String[] { "abc", "0", "-3", "", null, "99999999999" })
			assertEquals(10000, cmonUtils.ValidateInterval(bad), "bad interval " + bad);
		// A retry interval that cannot be parsed falls back to 60000.
		assertEquals(30000L, cmonUtils.ValidateMonitorRetryInterval("30000"));
		assertEquals(60000L, cmonUtils.ValidateMonitorRetryInterval("soon"));
		assertTrue(cmonUtils.ValidateSeparator("TAB") && cmonUtils.ValidateSeparator("space"));
		assertFalse(cmonUtils.ValidateSeparator(","));
	}

	@Test
	void testOverFollowsTheMarkerFiles() throws Exception
	{
		// Marker files live under sys/test_over in the work path. The partition -1 stands for the
		// whole run.
		File dir = new File(cmonConfig.getCmonWorkPath() + "/sys/test_over");
		dir.mkdirs();
		new File(dir, "4321").delete();
		new File(dir, "NA").createNewFile();
		// The NA marker exists, yet the result is still 0.
		assertEquals(0, cmonUtils.isTestOver("NA", -1), "no test run is never over");
		assertEquals(0, cmonUtils.isTestOver("4321", -1));
		new File(dir, "4321").createNewFile();
		assertEquals(1, cmonUtils.isTestOver("4321", -1));
		assertEquals(1, cmonUtils.isTestOver("4321", 3), "the whole run's end ends every partition");
		// A file named run_partition ends only that partition, so 4322_2 ends partition 2 but not
		// partition 3.
		new File(dir, "4322_2").createNewFile();
		assertEquals(1, cmonUtils.isTestOver("4322", 2));
		assertEquals(0, cmonUtils.isTestOver("4322", 3));
	}

	@Test
	void eventLineIsOneLineOnTheDataChannel() throws Exception
	{
		// The line is "Event:" plus severity, '|', message and "\n". Here "\r\n" becomes two
		// spaces and "\n" one, while pipes inside the message are kept.
		String event = cmonUtils.get_ns_log_event(cmonLog, "Critical", "Usage:\r\n -i interval\n|url=http://h:1/x");
		assertEquals("Event:Critical|Usage:  -i interval |url=http://h:1/x\n", event);
		assertEquals("Event:|x\n", cmonUtils.get_ns_log_event(cmonLog, null, "x"));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		cmonUtils.ns_log_event(new DataOutputStream(bytes), cmonLog, "Major a|b", "m");
		// A pipe inside the severity is turned into a space so that it cannot split the fields.
		assertEquals("Event:Major a b|m\n", bytes.toString());
		cmonUtils.ns_log_event(null, cmonLog, "Info", "to stdout, no exception");

		// Eight reader threads on one stream, as cm_ibm_cloudant_stats has: each line in one write
		List<String> writes = Collections.synchronizedList(new ArrayList<String>());
		// This stream records each write call as one entry, so exactly 8 entries prove that each
		// event goes out in a single write rather than in pieces.
		DataOutputStream shared = new DataOutputStream(new OutputStream()
		{
			public void write(int b) { writes.add(String.valueOf((char) b)); }
			public void write(byte[] b, int off, int len) { writes.add(new String(b, off, len, StandardCharsets.ISO_8859_1)); }
		});
		Thread[] readers = new Thread[8];
		for (int i = 0; i < readers.length; i++)
		{
			String url = "http://h/_api/v2/monitoring/" + i;
			readers[i] = new Thread(() -> cmonUtils.ns_log_event(shared, cmonLog, "Critical", "bad Response code :401 from URL:" + url));
			readers[i].start();
		}
		for (Thread t : readers)
			t.join();
		assertEquals(8, writes.size(), writes.toString());
		for (String w : writes)
			assertTrue(w.matches("Event:Critical\\|bad Response code :401 from URL:http://h/_api/v2/monitoring/[0-7]\n"), w);
	}

	@Test
	void exitHelpersEndOnlyTheMonitorThreadInsideTheAgent()
	{
		// The exit helpers are expected to throw ThreadDeath rather than end the JVM. The finally
		// resets the static agentRunning, which every later test in the JVM would otherwise see.
		new EventsLogger(cmonConfig, cmonLog, false);
		try
		{
			assertThrows(ThreadDeath.class, () -> cmonUtils.showEventsAndExit("bad option", new Exception("x"), "Major", "Error in option"));
			assertThrows(ThreadDeath.class, () -> cmonUtils.showErrorAndExit("bad file", null));
		}
		finally
		{
			CmonUtils.agentRunning = false;
		}
	}

	@Test
	void deletedVectorsAreThoseNumberedButNotSampled()
	{
		// b and c have sequence numbers but no sample, so they are reported as "id:name " entries,
		// each with a trailing space, and removed from the map. The second call then finds
		// nothing.
		Map<String, Integer> seqIds = new HashMap<String, Integer>();
		seqIds.put("Tomcat>a", 0);
		seqIds.put("Tomcat>b", 1);
		seqIds.put("Tomcat>c", 2);
		HashMap<String, Object> sample = new HashMap<String, Object>();
		sample.put("Tomcat>a", new Object());
		assertEquals("DELETE_VECTOR|1:Tomcat>b 2:Tomcat>c \n", cmonUtils.getDeleteVectorsFromSample(seqIds, sample));
		assertEquals(Map.of("Tomcat>a", 0), seqIds, "each is reported once, then dropped");
		assertEquals("", cmonUtils.getDeleteVectorsFromSample(seqIds, sample));
	}

	@Test
	void commandsRunThroughTheShellWithTheInheritedEnvironment()
	{
		StringBuffer err = new StringBuffer();
		// $CMON_T1 comes from the extra environment entry, while PATH is still inherited.
		// getAndLogCmdError returns the stderr text, and getCmdExitValue returns 3.
		Process p = cmonUtils.startCommand("echo $CMON_T1 $PATH 1>&2; exit 3", "test", err, new String[] { "CMON_T1=v1" });
		assertEquals("v1 " + System.getenv("PATH") + "\n", cmonUtils.getAndLogCmdError("test", p, true));
		assertEquals(3, cmonUtils.getCmdExitValue(p, "test"));
		p = cmonUtils.startCommand("echo $PATH 1>&2", "test", err, new String[0]);
		assertEquals(System.getenv("PATH") + "\n", cmonUtils.getAndLogCmdError("test", p, false), "an empty list inherits");
		cmonUtils.stopCmd(p, "test");
		assertEquals(0, err.length());
		// The blank first line is skipped and the surrounding spaces are trimmed, but the inner
		// space is kept. A command that prints nothing gives null.
		assertEquals("/tmp/x y", cmonUtils.getFileNameByCommand("echo; echo ' /tmp/x y '"));
		assertNull(cmonUtils.getFileNameByCommand("true"));
	}

	/**
	 * seq writes about 170 KB to stderr. The 30 s preemptive timeout turns a blocked pipe into a
	 * test failure instead of a hang.
	 */
	@Test
	void aCommandWithMuchErrorOutputStillGivesItsFileName()
	{
		// more error output than a pipe holds, printed before the file name
		assertEquals("/tmp/f.log", assertTimeoutPreemptively(Duration.ofSeconds(30),
				() -> cmonUtils.getFileNameByCommand("seq 1 30000 1>&2; echo /tmp/f.log")));
	}

	@Test
	void decimalsPrintWithADotWhateverTheLocale()
	{
		// The default locale is JVM-wide, so it is restored in finally. German formatting would
		// use a comma, yet the expected text is 1234.568: three decimals, rounded, with no
		// grouping.
		Locale saved = Locale.getDefault();
		try
		{
			Locale.setDefault(Locale.GERMANY);
			assertEquals("1234.568", cmonUtils.fmtDouble(1234.5678));
		}
		finally
		{
			Locale.setDefault(saved);
		}
	}

	@Test
	void literalSplitKeepsEmptyFields()
	{
		// The separator is taken literally, not as a regex, and empty fields are kept even at the
		// end. strToArrayData trims the parts and drops the empty ones.
		assertArrayEquals(new String[] { "a", "", "b.c", "" }, cmonUtils.split("a||b.c|", "|"));
		assertArrayEquals(new String[] { "a", "b" }, cmonUtils.strToArrayData(" a :: b ", ":"));
		// "mus" divides by 1,000,000 (250 gives 0.00025), and "mis" divides by 1,000 (1500 gives
		// 1.5).
		assertEquals(0.00025, Double.parseDouble(cmonUtils.convertUnitToSeconds("mus", "250")));
		assertEquals(1.5, Double.parseDouble(cmonUtils.convertUnitToSeconds("mis", "1500")));
	}
}
