/*
 * Starts each log-file monitor as its own child JVM through its main, with CAV_MON_HOME under the
 * test home, writes its log files, appends lines while it runs, and compares the lines it prints
 * on standard output. Run owns the process and reads one printed line at a time. after, firstNot
 * and the wait loops line up the appends with the monitor's intervals, so a line is checked only
 * once its interval has read the appended text. Every test is bounded at 60 seconds on a separate
 * thread.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Log-file monitors run alone through their main, as a user runs them, on log files written by
 * the test and appended to while the monitor runs.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
public class LogFileMonitorsTest {

	/**
	 * All logs, config files and the ping script live under this directory, which is also each
	 * monitor's CAV_MON_HOME.
	 */
	static File home = new File(ServerTest.home, "log-monitors");

	/**
	 * Creates missing parent directories and replaces any earlier content, so files left by an
	 * earlier run start over.
	 */
	static File file(String name, String text) throws Exception {
		File f = new File(home, name);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f;
	}

	/**
	 * Opens the file for appending, so the monitor's read offset stays valid and it sees only the
	 * new text.
	 */
	static void append(File f, String text) throws Exception {
		try (FileWriter w = new FileWriter(f, true)) {
			w.write(text);
		}
	}

	/** A running monitor and its standard output. */
	static class Run implements AutoCloseable {
		final Process process;
		final BufferedReader out;

		/**
		 * args may begin with JVM options such as -Duser.language before the main class, since
		 * they are placed straight after the class path.
		 */
		Run(String... args) throws Exception {
			List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"-DCAV_MON_HOME=" + home, "-cp", ProxyMsgHandlerTest.classPath()));
			cmd.addAll(Arrays.asList(args));
			// Standard error is discarded, so only standard output lines reach line(). The test
			// home goes first on PATH so that a script named ping written there is found before
			// the system one.
			ProcessBuilder pb = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD);
			pb.environment().put("PATH", home + File.pathSeparator + System.getenv("PATH"));
			process = pb.start();
			// a test that times out leaves its thread, so the monitor ends with the test JVM
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroyForcibly));
			// Each line() call blocks until the monitor prints; a monitor that has stopped gives
			// null.
			out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		}

		String line() throws Exception {
			return out.readLine();
		}

		/** The line of the next interval after the lines are appended to the log. */
		String after(File log, String lines) throws Exception {
			// The first printed line shows that the monitor has read the file once, so the lines
			// appended next fall in a later interval and the line returned is that interval's.
			line();
			append(log, lines);
			return line();
		}

		public void close() {
			// Killing the child also closes its output, so an unread line cannot hold the test.
			process.destroyForcibly();
		}
	}

	@Test
	void apacheCountsEachLineWithTheGivenUrl() throws Exception {
		File log = file("apache.log", "");
		String lines = "";
		for (String[] l : new String[][] { { "/api/a", "100" }, { "/shop/cart", "200" }, { "/api/b", "300" }, { "/shop/cart", "400" } })
			lines += "127.0.0.1\t-\t-\t[29/Mar/2016:13:52:08 +0000]\t\"GET " + l[0] + " HTTP/1.1\"\t200\t100\t" + l[1] + "\n";
		// The two /shop/cart lines have 200 and 400 in field 8. With -m 1 only that exact URL
		// counts, giving count 2, average 300, minimum 200 and maximum 400 divided by 1000, so
		// 0.3, 0.2 and 0.4.
		try (Run run = new Run("cm_apache_svc_time", "-f", log.getPath(), "-t", "8", "-u", "mis", "-U", "/shop/cart", "-x", "5", "-m", "1", "-i", "1000")) {
			assertEquals("2 0.3 0.2 0.4 2", run.after(log, lines));
		}
	}

	@Test
	void apacheCountsEachLineMatchingTheGivenUrlPattern() throws Exception {
		File log = file("apache_pattern.log", "");
		String lines = "";
		for (String[] l : new String[][] { { "/api/a", "100" }, { "/shop/cart", "200" }, { "/api/b", "300" }, { "/shop/list", "400" } })
			lines += "127.0.0.1\t-\t-\t[29/Mar/2016:13:52:08 +0000]\t\"GET " + l[0] + " HTTP/1.1\"\t200\t100\t" + l[1] + "\n";
		// With -m 3 and /shop, both /shop/cart at 200 and /shop/list at 400 are counted, so the
		// line matches the exact-URL case.
		try (Run run = new Run("cm_apache_svc_time", "-f", log.getPath(), "-t", "8", "-u", "mis", "-U", "/shop", "-x", "5", "-m", "3", "-i", "1000")) {
			assertEquals("2 0.3 0.2 0.4 2", run.after(log, lines));
		}
	}

	@Test
	void batchJobTimesOnA24HourClock() throws Exception {
		File log = file("batch/job_1.log", "# batch\n");
		try (Run run = new Run("cm_macys_batch_job_log_stats", "-f", new File(home, "batch/job_*.log").getPath(), "-i", "1000")) {
			// Start and end 90 seconds apart, on either side of noon, must give 90. A 12-hour
			// reading of the hour would make the end fall before the start.
			assertEquals("90", run.after(log, "Mon Jan 01 11:59:30 UTC 2024|Start Time\nMon Jan 01 12:01:00 UTC 2024|End Time\n"));
		}
	}

	/** Two requests in a one-second interval are two per second, whatever the graphs' default interval. */
	@Test
	void ratesFollowTheInterval() throws Exception {
		File multiline = file("multiline/acc_1.log", "# start\n");
		File giga = file("gigaspaces.log", "# start\n");
		File bloom = file("bloom.log", "# start\n");
		File ray = file("ray/in.log", "");
		File conf = file("ray/ray.conf", "pathOfInputLogParsingFile=" + ray + "\npathOfErrorDir=" + ray.getParent() + "\npathOfOutputLogFile="
				+ file("ray/out.log", "") + "\npathOfOutputErrorLogFile=" + file("ray/outerr.log", "") + "\nerrorFileExtension=.err\nTotalNumProcessors=1\n"
				+ "StartTimePatternForProcessor_1=START\nEndTimePatternForProcessor_1=END\nStartTimeLB_RB_PatternForProcessor_1=id=|;\n"
				+ "EndTimeLB_RB_PatternForProcessor_1=id=|;\npathOfInputIdFile=" + file("ray/ids", "1\n2\n") + "\n");
		// request lines start with the request pattern
		try (Run run = new Run("cm_multiline_accesslog_monitor", "-f", multiline.getPath(), "-s", "REQ", "-e", "RES", "-t", "2", "-A", "OverAll", "-O", "3", "-i", "1000")) {
			// id1 takes 1 second and id2 2 seconds, so the average is 1.5, the minimum 1, the
			// maximum 2 and the count 2. The last two fields must also be 2 because the interval
			// is one second.
			assertEquals("0:OverAll|2 1.5 1 2 2 2", run.after(multiline, "REQ 2024-01-01 10:00:00,000 id1\nREQ 2024-01-01 10:00:00,500 id2\n"
					+ "RES 2024-01-01 10:00:01,000 id1\nRES 2024-01-01 10:00:02,500 id2\n"));
		}
		try (Run run = new Run("cm_gigaspaces_stats", "-f", giga.getPath(), "-i", "1000")) {
			// Each request's two lines are 400 ms apart, so the average, minimum and maximum are
			// all 400, and the three counts are 2 over one second.
			assertEquals("400 400 400 2 2 2", run.after(giga, "r,requestId=1 2024-01-01 10:00:01,000 GET\nr,requestId=1 2024-01-01 10:00:01,400 GET\n"
					+ "r,requestId=2 2024-01-01 10:00:02,000 GET\nr,requestId=2 2024-01-01 10:00:02,400 GET\n"));
		}
		try (Run run = new Run("cm_bloom_reach_stats", "-f", bloom.getPath(), "-i", "1000")) {
			// u1 runs 1000 to 1250 and u2 runs 1100 to 1400, which is 250 and 300, so the average
			// is 275.
			assertEquals("275 250 300 2 2 2", run.after(bloom, "a\tBR call start\t1000\tx\thttp://h/u1\na\tBR call start\t1100\tx\thttp://h/u2\n"
					+ "a\tBR call end\t1250\tx\thttp://h/u1\na\tBR call end\t1400\tx\thttp://h/u2\n"));
		}
		try (Run run = new Run("cm_macys_ray_usage_stats", "-f", conf.getPath(), "-i", "1", "-d", "1")) {
			// id1 takes 1 second and id2 1.5 seconds, giving 1.25, 1 and 1.5, then counts of 2.
			// The -i value is 1 here, not 1000.
			assertEquals("1.25 1 1.5 2 2 2 0", run.after(ray, "2024-01-01 10:00:00,0|START id=1;\n2024-01-01 10:00:00,500|START id=2;\n"
					+ "2024-01-01 10:00:01,0|END id=1;\n2024-01-01 10:00:02,0|END id=2;\n"));
		}
	}

	/** A request whose URL has the secure scheme is timed as a plain one. */
	@Test
	void bloomReachTimesSecureUrls() throws Exception {
		File bloom = file("bloom_secure.log", "# start\n");
		try (Run run = new Run("cm_bloom_reach_stats", "-f", bloom.getPath(), "-i", "1000")) {
			// An https URL must pair its start and end just as http does: 1250 minus 1000 gives
			// 250 for a single request.
			assertEquals("250 250 250 1 1 1", run.after(bloom, "a\tBR call start\t1000\tx\thttps://h/u1\na\tBR call end\t1250\tx\thttps://h/u1\n"));
		}
	}

	/** A newer file matching the name pattern, made while the old one stays, is read from its start. */
	@Test
	void aNewerLogFileIsFollowed() throws Exception {
		// Removes newer files left by an earlier run, so the first interval sees only the old
		// file.
		new File(home, "rotate/giga_2.log").delete();
		new File(home, "rotate/bloom_2.log").delete();
		// Dated a minute back, so the file moved in below is the newer one.
		file("rotate/giga_1.log", "# start\n").setLastModified(System.currentTimeMillis() - 60000);
		file("rotate/bloom_1.log", "# start\n").setLastModified(System.currentTimeMillis() - 60000);
		try (Run run = new Run("cm_gigaspaces_stats", "-f", new File(home, "rotate/giga_*.log").getPath(), "-i", "1000")) {
			run.line();
			// The content is written under another name and moved into place atomically, so the
			// monitor never sees the matching file half written.
			Files.move(file("rotate/giga.tmp", "r,requestId=1 2024-01-01 10:00:01,000 GET\nr,requestId=1 2024-01-01 10:00:01,400 GET\n").toPath(),
					new File(home, "rotate/giga_2.log").toPath(), StandardCopyOption.ATOMIC_MOVE);
			// The two lines are 400 ms apart, so one request gives 400 with counts of 1.
			assertEquals("400 400 400 1 1 1", run.line());
		}
		try (Run run = new Run("cm_bloom_reach_stats", "-f", new File(home, "rotate/bloom_*.log").getPath(), "-i", "1000")) {
			run.line();
			Files.move(file("rotate/bloom.tmp", "a\tBR call start\t1000\tx\thttp://h/u1\na\tBR call end\t1250\tx\thttp://h/u1\n").toPath(),
					new File(home, "rotate/bloom_2.log").toPath(), StandardCopyOption.ATOMIC_MOVE);
			assertEquals("250 250 250 1 1 1", run.line());
		}
	}

	/** A request whose first line has a time out of the format gives no response time. */
	@Test
	void gigaspacesSkipsATimeOutOfFormat() throws Exception {
		File giga = file("giga_format.log", "# start\n");
		try (Run run = new Run("cm_gigaspaces_stats", "-f", giga.getPath(), "-i", "1000")) {
			run.line();
			// Request 1's first time uses '.' before the milliseconds, so only request 2 is timed:
			// 400 with counts of 1.
			append(giga, "r,requestId=1 2024-01-01 10:00:01.000 GET\nr,requestId=1 2024-01-01 10:00:01,400 GET\n"
					+ "r,requestId=2 2024-01-01 10:00:02,000 GET\nr,requestId=2 2024-01-01 10:00:02,400 GET\n");
			String line;
			// The monitor may print Event lines about the unreadable time, so those lines are
			// skipped before the data line.
			while ((line = run.line()).startsWith("Event:"))
				;
			assertEquals("400 400 400 1 1 1", line);
		}
	}

	/** A line shorter than the -F request field is passed over, not read and counted again each interval. */
	@Test
	void endecaPassesOverALineWithoutTheRequestField() throws Exception {
		File log = file("endeca.log", "");
		// requestIndex:13 names a field past the end of the twelve-field line appended below.
		try (Run run = new Run("cm_endeca_stats", "-f", log.getPath(), "-S", "space", "-F",
				"responseSize:5,responseDuration:6,processingTime:7,HTTPReturnCode:8,queueStatus:10,requestIndex:13", "-A", "OverAll", "-U", "M:5,P:/shop,V:Shop", "-i", "1000")) {
			String idle = run.line();
			// Each interval prints one line per vector, and -A and -U give two vectors, so two
			// lines are read before the append.
			run.line();
			append(log, "a b c d 100 20 10 200 x 0 y /shop\n");
			for (int i = 0; i < 4; i++)
				run.line();
			// Two intervals on, the first vector must be back to its idle line, so the short line
			// was not counted again.
			assertEquals(idle, run.line());
		}
	}

	@Test
	void actimizeCountsWithASpaceAfterTheColon() throws Exception {
		File log = file("actimize.log", "# start\n");
		try (Run run = new Run("cm_actimize_svc_time", "-f", log.getPath(), "-i", "1000")) {
			// The code-4 line has no space after its colon and must still count. Out of 50 calls,
			// 40 give 80.0 percent and the two groups of 5 give 10.0 percent each. 250 msec prints
			// as 0.25.
			assertEquals("0.25 80.0 10.0 0.0 10.0 0.0 50 40 5 0 5 0", run.after(log, "Average time for successful call: 250 msec\n"
					+ "Number of calls (code 0): 40\nNumber of calls (code 9): 5\nNumber of calls (code 4):5\nend\n"));
		}
	}

	/** Code lines written after the interval that read their summary line still count. */
	@Test
	void actimizeCountsABlockSplitAcrossIntervals() throws Exception {
		File log = file("actimize_split.log", "# start\n");
		try (Run run = new Run("cm_actimize_svc_time", "-f", log.getPath(), "-i", "1000")) {
			// The first interval sees only the summary line, so every share and count is 0.
			assertEquals("0.25 0.0 0.0 0.0 0.0 0.0 0 0 0 0 0 0", run.after(log, "Average time for successful call: 250 msec\n"));
			append(log, "Number of calls (code 0): 40\nNumber of calls (code 9): 5\nNumber of calls (code 4):5\nend\n");
			String line = run.line();
			// The next interval gives the counts for the same block; only the fields after the
			// average are compared, since the average may differ in that interval.
			assertTrue(line.endsWith(" 80.0 10.0 0.0 10.0 0.0 50 40 5 0 5 0"), line);
		}
	}

	/** Lines written before the first interval ends count in it. */
	@Test
	void tibcoCountsTheFirstInterval() throws Exception {
		File log = file("tibco/tib_1.log", "# start\n");
		File debug = new File(home, "logs/cm_tibco_svc_time_debug.log");
		debug.delete();
		// -D writes the debug log that the loop below polls.
		try (Run run = new Run("cm_tibco_svc_time", "-f", new File(home, "tibco/tib_*.log").getPath(), "-i", "2000", "-d", "2", "-D")) {
			// The log line that reports the fetched file list shows the first interval has begun,
			// so the appended lines fall inside it.
			while (!debug.exists() || !Files.readString(debug.toPath()).contains("Fetched file list"))
				Thread.sleep(50);
			append(log, "Completed Processing Message with message <ns0:TimeSpent>125</ns0:TimeSpent>\n"
					+ "Completed Processing Message with message <ns0:TimeSpent>175</ns0:TimeSpent>\n");
			// 125 and 175 give an average of 150, a minimum of 125, a maximum of 175 and counts of
			// 2; the last field is not explained here.
			assertEquals("150 125 175 2 2 1", run.line());
		}
	}

	/** A ping on PATH that prints Windows-style replies, or only time-outs once told to. */
	@Test
	void windowsPingPrintsOneLinePerSampleOfItsOwn() throws Exception {
		File loss = new File(home, "ping.loss");
		loss.delete();
		// A script that echoes Windows reply text, full replies while the loss file is absent and
		// only the loss summary once it exists. It is made executable and found first on PATH.
		file("ping", "#!/bin/sh\necho \"Pinging $6 with 32 bytes of data:\"\nif [ -e " + loss + " ]; then\n"
				+ "echo '    Packets: Sent = 4, Received = 0, Lost = 4 (100% loss),'\nelse\n"
				+ "echo '    Packets: Sent = 4, Received = 4, Lost = 0 (0% loss),'\necho '    Minimum = 1ms, Maximum = 3ms, Average = 2ms'\nfi\n")
				.setExecutable(true);
		try (Run run = new Run("cm_windows_networkdelay_stats", "-h", "127.0.0.1", "-i", "200")) {
			// Minimum 1 ms, maximum 3 ms and average 2 ms print as 2 1 3, followed by 4 received
			// and 0.0 loss.
			assertEquals("2 1 3 4 0.0", run.line());
			loss.createNewFile();
			String line;
			// Samples taken before the loss file is seen still show full replies. The first line
			// ending in 100.0 must be all zeros with full loss.
			while (!(line = run.line()).endsWith("100.0"))
				assertEquals("2 1 3 4 0.0", line);
			assertEquals("0 0 0 0 100.0", line);
		}
	}

	/** The first vector of each monitor, as printed on its first interval. */
	@Test
	void overallVectorsArePrinted() throws Exception {
		File access = file("access.log", "# start\n");
		file("alerts/TRNA/alerts_1.log", "# start\n");
		try (Run a = new Run("cm_access_log_stats", "-f", access.getPath(), "-F", "request:5,statusCode:6,respTime:8,respSize:7", "-A", "OverAll", "-U", "M:5,P:/shop,V:Shop", "-i", "1000");
				Run alerts = new Run("cm_alert_log_stats", "-d", new File(home, "alerts").getPath(), "-f", "alerts_.*.log", "-I", "2", "-i", "1000")) {
			// With no lines read, both access-log vectors print zeros, each line ending with a
			// space.
			assertEquals("0:OverAll|0 0 0 0 0 ", a.line());
			assertEquals("1:Shop|0 0 0 0 0 ", a.line());
			assertEquals("0:Overall|0 0.0", alerts.line());
		}
	}

	/** An option that cannot be used, or a file name without its path, ends the monitor with its usage. */
	@Test
	void logMonitorsEndOnAnUnusableOption() throws Exception {
		File log = file("access_bad.log", "# start\n");
		try (Run field = new Run("cm_access_log_stats", "-f", log.getPath(), "-F", "Request:5,statusCode:6,respTime:8,respSize:7", "-A", "OverAll", "-i", "1000");
				Run access = new Run("cm_access_log_stats", "-f", "access_*.log", "-F", "request:5,statusCode:6,respTime:8,respSize:7", "-A", "OverAll", "-i", "1000");
				Run bloom = new Run("cm_bloom_reach_stats", "-f", "bloom_*.log", "-i", "1000");
				Run giga = new Run("cm_gigaspaces_stats", "-f", "giga_*.log", "-i", "1000")) {
			assertTrue(field.process.waitFor(20, TimeUnit.SECONDS));
			// A field name with a capital R is not accepted, so the monitor ends after printing a
			// Critical event naming the exception.
			assertTrue(field.line().startsWith("Event:Critical|Error in parsing options - java.lang.IllegalArgumentException"));
			for (Run bare : Arrays.asList(access, bloom, giga)) {
				assertTrue(bare.process.waitFor(20, TimeUnit.SECONDS));
				// A file name without a directory makes each of these monitors end with the same
				// Critical event.
				assertTrue(bare.line().startsWith("Event:Critical|File name is not given with its path - "));
			}
		}
	}

	/** An exclusion on the end of the URL leaves the data lines alone. */
	@Test
	void accessLogEndsWithExclusionPrintsOnlyDataLines() throws Exception {
		File log = file("access_v.log", "# start\n");
		try (Run run = new Run("cm_access_log_stats", "-f", log.getPath(), "-F", "request:5,statusCode:6,respTime:8,respSize:7", "-A", "OverAll", "-V", "M:4,P:.gif", "-i", "1000")) {
			// The URL does not end in .gif, so the exclusion leaves this line counted. The line
			// returned must be a data line for the first vector, not an event line.
			String line = run.after(log, "127.0.0.1 - - [29/Mar/2016:13:52:08 +0000] \"GET /shop/cart HTTP/1.1\" 200 100 250\n");
			assertTrue(line.startsWith("0:OverAll|"), line);
		}
	}

	/** -U and -V entries without M: match exactly, and a [...] word inside quotes stays in its quoted column. */
	@Test
	void accessLogDefaultModeAndBracketsInsideQuotes() throws Exception {
		File log = file("access_m.log", "# start\n");
		// respTime:10 is the field after the quoted user agent. If the bracketed word inside the
		// quotes were split into columns, 250 would be read from the wrong field.
		try (Run run = new Run("cm_access_log_stats", "-f", log.getPath(), "-F", "request:5,statusCode:6,respTime:10,respSize:7", "-A", "OverAll", "-o", "-U", "P:/shop/a,V:Shop", "-V", "P:/img/x.gif", "-i", "1000")) {
			assertEquals("0:OverAll|0 0 0 0 0 ", run.line());
			append(log, "1.2.3.4 - - [29/Mar/2016:13:52:08 +0000] \"GET /shop/a HTTP/1.1\" 200 512 \"-\" \"Mobile/15E148 [FBAN/FBIOS;FBAV/345.0]\" 250\n"
					+ "1.2.3.4 - - [29/Mar/2016:13:52:09 +0000] \"GET /img/x.gif HTTP/1.1\" 200 100 \"-\" \"curl/8\" 100\n");
			String line;
			// Lines of intervals read before the append are all zeros and are skipped.
			while ((line = run.line()).endsWith("|0 0 0 0 0 "))
				;
			assertEquals("0:OverAll|1 250 250 250 1 ", line);
			// /img/x.gif is excluded exactly and /shop/a included exactly, so both vectors count
			// only the one 250 request.
			assertEquals("1:Shop|1 250 250 250 1 ", run.line());
		}
	}

	/** A line still being written is counted once, when it ends. */
	@Test
	void alertLogCountsAPartlyWrittenLineWhenItEnds() throws Exception {
		File log = file("alerts_partial/TRNA/alerts_1.log", "# start\n");
		try (Run run = new Run("cm_alert_log_stats", "-d", new File(home, "alerts_partial").getPath(), "-f", "alerts_.*.log", "-I", "2", "-i", "1000")) {
			// The half-written line gives no count in its interval.
			assertEquals("0:Overall|0 0.0", run.after(log, "ORA-1 Disk"));
			append(log, "Full\n");
			String line;
			// Once the line ends as DiskFull, the first non-idle interval counts it once. The two
			// vectors' lines are compared as a set because their order is not relied on.
			while ((line = run.line()).equals("0:Overall|0 0.0"))
				;
			assertEquals(new HashSet<String>(Arrays.asList("0:Overall|1 60.0", "1:DiskFull|1 60.0")),
					new HashSet<String>(Arrays.asList(line, run.line())));
		}
	}

	/** A parallel collector's full GC gives its free memory: total minus used after GC, in K. */
	@Test
	void javaGcSunParallelFullGcGivesFreeMemory() throws Exception {
		File log = file("gc_sun.log", "");
		try (Run run = new Run("cm_java_gc", "-f", log.getPath(), "-j", "SUN", "-o", "2", "-i", "1000")) {
			String line = run.after(log, "12.345: [Full GC [PSYoungGen: 100K->0K(1000K)] [PSOldGen: 500K->400K(2000K)] 600K->400K(3000K) "
					+ "[PSPermGen: 50K->50K(100K)], 0.0100 secs]\n");
			// Fields 0, 7 and 8 are compared. 3000K of heap plus 100K of perm, less the 400K and
			// 50K left after the collection, gives 2650, and 400K plus 50K gives 450.
			String[] f = line.split(" ");
			assertEquals("1 2650 450", f[0] + " " + f[7] + " " + f[8], line);
		}
	}

	/** A record that cannot be parsed is passed over; the records before it count once. */
	@Test
	void azulGcCountsEachRecordOnceAfterABadOne() throws Exception {
		// The first record has 43 numeric fields; the second line cannot be parsed.
		File log = file("azul_gc.log", "0.5: GC New n-1: " + String.join(" ", Collections.nCopies(43, "1")) + "\nGC New cut\n");
		try (Run run = new Run("cm_azul_gc_ex", "-f", log.getPath(), "-i", "1000")) {
			// The first field is 1 in the first interval and 0 in the next, so the good record is
			// not counted again after the bad one.
			assertTrue(run.line().startsWith("1 0 1 1 0 1 "));
			assertTrue(run.line().startsWith("0 0 0 1 0 1 "));
		}
	}

	/** The line of the first interval that differs from the idle line, looking at most five lines on. */
	static String firstNot(Run run, String idle) throws Exception {
		// Skips idle and Event lines, at most five beyond the first. A sixth such line is returned
		// anyway, so the caller's assertion fails and shows it.
		String line = run.line();
		for (int i = 0; i < 5 && (line.equals(idle) || line.startsWith("Event:")); i++)
			line = run.line();
		return line;
	}

	/** Each event of the event mode lists only the lines its own pattern matched. */
	@Test
	void logParserEventsListTheLinesOfTheirOwnPattern() throws Exception {
		File log = file("parser_events.log", "# start\n");
		File debug = new File(home, "logs/cm_log_parser_debug.log");
		debug.delete();
		// Two patterns, each with its own PerSec column; -M 1 turns on the event mode checked
		// below.
		try (Run run = new Run("cm_log_parser", "-f", log.getPath(), "-p", "ERROR", "-p", "WARN", "-C", "PerSec,PerSec", "-M", "1", "-i", "1000", "-D")) {
			while (!debug.exists() || !Files.readString(debug.toPath()).contains("Fetched file list"))
				Thread.sleep(50);
			append(log, "x ERROR one\ny WARN two\nz ERROR three\n");
			// Each event lists only the lines its own pattern matched. The set comparison allows
			// the two events in either order.
			assertEquals(new HashSet<String>(Arrays.asList(
					"Event:Warning|Pattern 'ERROR' found '2' times since last sample period. Total pattern found so far '2' times.Match found at lines 'x ERROR one.', 'z ERROR three.'",
					"Event:Warning|Pattern 'WARN' found '1' times since last sample period. Total pattern found so far '1' times.Match found at lines 'y WARN two.'")),
					new HashSet<String>(Arrays.asList(run.line(), run.line())));
		}
	}

	/** Bad option values are told on the output, not met by a silent end or a crash. */
	@Test
	void badOptionValuesAreReported() throws Exception {
		File log = file("bad_options.log", "# start\n");
		try (Run run = new Run("cm_log_parser", "-f", log.getPath(), "-l", "many", "-p", "ERROR", "-C", "PerSec", "-i", "1000")) {
			// A non-numeric -l value must be reported as a Critical event quoting the bad input.
			assertEquals("Event:Critical|Invalid option argument - For input string: \"many\"", run.line());
		}
		try (Run batch = new Run("cm_macys_batch_job_log_stats", "-f", "job.log", "-i", "1000");
				Run multiline = new Run("cm_multiline_accesslog_monitor", "-f", "acc.log", "-s", "REQ", "-e", "RES", "-A", "OverAll", "-O", "3", "-i", "1000");
				Run kohls = new Run("cm_kohls_poc_service_time", "-f", "poc.log", "-i", "1000")) {
			// A file name without a directory is reported, not left to end the monitor silently.
			assertEquals("Event:Critical|Directory path is not given with file name - job.log", batch.line());
			assertEquals("Event:Critical|Directory path is not given with file name - acc.log", multiline.line());
			assertEquals("Event:Critical|Directory path is not given with file name - poc.log", kohls.line());
		}
	}

	/** The English day and month names parse on a host of another language; a job whose start was not seen gives no time. */
	@Test
	void batchJobTimesOnlyFromItsOwnStartAndEnd() throws Exception {
		File log = file("batch_fr/job_1.log", "# batch\n");
		// Under a French locale the English day and month names must still parse and give 90.
		try (Run run = new Run("-Duser.language=fr", "-Duser.country=FR", "cm_macys_batch_job_log_stats", "-f", new File(home, "batch_fr/job_*.log").getPath(), "-i", "1000")) {
			assertEquals("90", run.after(log, "Mon Jan 01 11:59:30 UTC 2024|Start Time\nMon Jan 01 12:01:00 UTC 2024|End Time\n"));
		}
		File running = file("batch_running/job_1.log", "# batch\n");
		try (Run run = new Run("cm_macys_batch_job_log_stats", "-f", new File(home, "batch_running/job_*.log").getPath(), "-i", "1000")) {
			// An end with no start seen gives 0, not a time measured from some other start.
			assertEquals("0", run.after(running, "Mon Jan 01 12:01:00 UTC 2024|End Time\n"));
		}
	}

	/** A line still being written is read once, whole, when its end is written. */
	@Test
	void aPartlyWrittenLineIsReadWhenItEnds() throws Exception {
		File batch = file("partial_batch/job_1.log", "# batch\n");
		try (Run run = new Run("cm_macys_batch_job_log_stats", "-f", new File(home, "partial_batch/job_*.log").getPath(), "-i", "1000")) {
			// The start line is cut mid-word, so this interval has no start and prints 0.
			assertEquals("0", run.after(batch, "Mon Jan 01 11:59:30 UTC 2024|Start Ti"));
			append(batch, "me\nMon Jan 01 12:01:00 UTC 2024|End Time\n");
			// Once the rest is appended, the whole start line pairs with the end line for 90.
			assertEquals("90", firstNot(run, "0"));
		}
		File multiline = file("partial_multiline/acc_1.log", "# start\n");
		try (Run run = new Run("cm_multiline_accesslog_monitor", "-f", multiline.getPath(), "-s", "REQ", "-e", "RES", "-t", "2", "-A", "OverAll", "-O", "3", "-i", "1000")) {
			// id2's request time is cut inside its hour. The line printed for that interval
			// becomes the idle line the later read must pass.
			String idle = run.after(multiline, "REQ 2024-01-01 10:00:00,000 id1\nREQ 2024-01-01 10:0");
			append(multiline, "0:00,500 id2\nRES 2024-01-01 10:00:01,000 id1\nRES 2024-01-01 10:00:02,500 id2\n");
			// The joined line must give id2's full time: 1 and 2 seconds, average 1.5.
			assertEquals("0:OverAll|2 1.5 1 2 2 2", firstNot(run, idle));
		}
		File netty = file("partial_netty/netty_1.log", "# start\n");
		try (Run run = new Run("cm_netty_access_log_stats", "-f", new File(home, "partial_netty/netty_*.log").getPath(), "-i", "1000")) {
			// The second line is cut inside its id, so this interval gets no pair.
			assertEquals("0 0 0 0 0 0", run.after(netty, "2024-01-01 10:00:00.100 a b id1 RECEIVED\n2024-01-01 10:00:00.350 a b id"));
			append(netty, "1 WRITE\n");
			// 350 minus 100 ms gives 250 once the line ends as id1 WRITE.
			assertEquals("250 250 250 1 1 1", firstNot(run, "0 0 0 0 0 0"));
		}
		File apache = file("partial_apache.log", "");
		try (Run run = new Run("cm_apache_svc_time", "-f", apache.getPath(), "-t", "8", "-u", "mis", "-i", "1000")) {
			String idle = run.after(apache, "127.0.0.1\t-\t-\t[29/Mar/2016:13:52:08 +0000]\t\"GET /a HTTP/1.1\"\t200\t100\t1");
			append(apache, "500\n");
			// The time field 1 and the appended 500 join to 1500, which prints as 1.5. A split
			// reading would give 1 and 500.
			assertEquals("1 1.5 1.5 1.5 1", firstNot(run, idle));
		}
		File ais = file("partial_ais.log", "");
		try (Run run = new Run("cm_ais_svc_time", "-f", ais.getPath(), "-i", "1000")) {
			String idle = run.after(ais, "a b c 250 x O");
			append(ais, "K\n");
			// O and K join to OK, and the 250 in the fourth field prints as 0.25.
			assertEquals("1 0.25 0.25 0.25 1 0.25 0.25 1 0", firstNot(run, idle));
		}
		File actimize = file("partial_actimize.log", "");
		try (Run run = new Run("cm_actimize_svc_time", "-f", actimize.getPath(), "-i", "1000")) {
			String idle = run.after(actimize, "Average time for successful call: 12");
			append(actimize, "0 msec\n(code 0): 40\n");
			// 12 and 0 join to 120 msec, shown as 0.12. The single code-0 group of 40 is 100.0
			// percent.
			assertEquals("0.12 100.0 0.0 0.0 0.0 0.0 40 40 0 0 0 0", firstNot(run, idle));
		}
		File bloom = file("partial_bloom.log", "# start\n");
		try (Run run = new Run("cm_bloom_reach_stats", "-f", bloom.getPath(), "-i", "1000")) {
			assertEquals("0 0 0 0 0 0", run.after(bloom, "a\tBR call start\t1000\tx\thttp://h/u1\na\tBR call end\t12"));
			append(bloom, "50\tx\thttp://h/u1\n");
			// 12 and 50 join to 1250, so the request takes 250.
			assertEquals("250 250 250 1 1 1", firstNot(run, "0 0 0 0 0 0"));
		}
		// the image processor prints only intervals with data, so its debug log tells when it reads
		File gke = file("partial_gke/GKE_event_log", "# start\n");
		File gkeDebug = new File(home, "logs/cm_kubernetes_image_processor_mon_debug.log");
		gkeDebug.delete();
		try (Run run = new Run("cm_kubernetes_image_processor_mon", "-f", gke.getPath(), "-i", "1", "-D")) {
			// Polls the debug log until the offset message shows the file has been read once
			// before the append.
			while (!gkeDebug.exists() || !Files.readString(gkeDebug.toPath()).contains("Set the file-pointer offset"))
				Thread.sleep(100);
			append(gke, "e1,2026,x,Pulled,Successfully pulled image,ns,pod,7,8,9,10,11,12,13,14,15,1");
			// At least one one-second interval passes while the line is still cut after its 1.
			Thread.sleep(1500);
			append(gke, "2\n");
			// The sixth and seventh fields name the vector. The seventeenth, written as 1 then 2,
			// must be read as 12.
			assertEquals("0:ns_pod|0 12", run.line());
		}
	}

	/** Without -t the time is the first field; a time out of the format gives no response time. */
	@Test
	void requestTimesComeOnlyFromTimesInTheFormat() throws Exception {
		File first = file("multiline_default/acc_1.log", "# start\n");
		// Without -t each line starts with its time, and the times give the same 1.5 average as
		// with -t 2.
		try (Run run = new Run("cm_multiline_accesslog_monitor", "-f", first.getPath(), "-s", "REQ", "-e", "RES", "-A", "OverAll", "-O", "3", "-i", "1000")) {
			String idle = run.line();
			append(first, "2024-01-01 10:00:00,000 REQ id1\n2024-01-01 10:00:00,500 REQ id2\n"
					+ "2024-01-01 10:00:01,000 RES id1\n2024-01-01 10:00:02,500 RES id2\n");
			assertEquals("0:OverAll|2 1.5 1 2 2 2", firstNot(run, idle));
		}
		File multiline = file("multiline_format/acc_1.log", "# start\n");
		try (Run run = new Run("cm_multiline_accesslog_monitor", "-f", multiline.getPath(), "-s", "REQ", "-e", "RES", "-t", "2", "-A", "OverAll", "-O", "3", "-i", "1000")) {
			String idle = run.line();
			// id1's request time uses '.' and is skipped, so only id2 counts: 2 seconds, count 1.
			append(multiline, "REQ 2024-01-01 10:00:00.000 id1\nREQ 2024-01-01 10:00:00,500 id2\nRES 2024-01-01 10:00:01,000 id1\nRES 2024-01-01 10:00:02,500 id2\n");
			assertEquals("0:OverAll|1 2 2 2 1 1", firstNot(run, idle));
		}
		File netty = file("netty_format/netty_1.log", "# start\n");
		try (Run run = new Run("cm_netty_access_log_stats", "-f", new File(home, "netty_format/netty_*.log").getPath(), "-i", "1000")) {
			run.line();
			// id1's RECEIVED time uses ',' and is skipped; id2 runs 1.100 to 1.350 for 250.
			append(netty, "2024-01-01 10:00:00,100 a b id1 RECEIVED\n2024-01-01 10:00:00.350 a b id1 WRITE\n"
					+ "2024-01-01 10:00:01.100 a b id2 RECEIVED\n2024-01-01 10:00:01.350 a b id2 WRITE\n");
			assertEquals("250 250 250 1 1 1", firstNot(run, "0 0 0 0 0 0"));
		}
	}

	/** A line that cannot be parsed is passed over; the requests read before it in the interval still count. */
	@Test
	void aLineThatCannotBeParsedKeepsTheInterval() throws Exception {
		File vhq = file("vhq_tag.log", "# start\n");
		String t = "01/01/2024 10:00:00";
		try (Run run = new Run("cm_vhq_log_stats", "-f", vhq.getPath(), "-i", "1")) {
			String idle = run.line();
			// Each step follows the one before by 10 ms, and START to END is 100 ms. A cut
			// SCI_REQUEST line comes last.
			append(vhq, t + ":000 SCA ******** START ******\n" + t + ":010 SCA Decrypting the Request\n" + t + ":020 SCA SCI Request After Decrypting\n"
					+ t + ":030 SCA SCI_REQUEST <TRANSACTION><FUNCTION_TYPE>PAYMENT</FUNCTION_TYPE>\n" + t + ":040 SCA POS Authentication Done Successfully\n"
					+ t + ":050 SCA Encrypting the Response Before Sending it to POS\n" + t + ":060 SCA Response Sent Back to POS\n"
					+ t + ":100 SCA ************ END ***********\n" + t + ":200 SCA SCI_REQUEST <TRANSACTION><FUNCTION_TYPE>PAY\n");
			String line = firstNot(run, idle);
			// The step times of 10 and the whole of 100 must still show despite the cut line after
			// them.
			assertTrue(line.contains(" 1 10 10 10 1 10 10 10 1 10 10 10 1 100 100 100 1 "), line);
		}
		File netty = file("netty_short/netty_1.log", "# start\n");
		try (Run run = new Run("cm_netty_access_log_stats", "-f", new File(home, "netty_short/netty_*.log").getPath(), "-i", "1000")) {
			run.line();
			// The broken line has no time, but the complete pair before it still gives 250.
			append(netty, "2024-01-01 10:00:00.100 a b id1 RECEIVED\n2024-01-01 10:00:00.350 a b id1 WRITE\nbroken WRITE\n");
			assertEquals("250 250 250 1 1 1", firstNot(run, "0 0 0 0 0 0"));
		}
		File kohls = file("kohls_colon.log", "# start\n");
		try (Run run = new Run("cm_kohls_poc_service_time", "-f", kohls.getPath(), "-i", "1000")) {
			String idle = run.line();
			// The last line has no colon after its level and cannot be parsed. The request at 100
			// and response at 350 still give 250.
			append(kohls, "2024-01-01 10:00:00,100 INFO: t1 - request\n<FUNCTION_TYPE>PAYMENT</FUNCTION_TYPE>\n"
					+ "2024-01-01 10:00:00,350 INFO: t1 - response\n<RESULT>OK</RESULT>\n2024-01-01 10:00:01,000 no colon request\n");
			String line = firstNot(run, idle);
			assertTrue(line.contains(" 60.0 60.0 0.0 250 250 250 1 "), line);
		}
		File alerts = file("alerts_short/TRNA/alerts_1.log", "# start\n");
		try (Run run = new Run("cm_alert_log_stats", "-d", new File(home, "alerts_short").getPath(), "-f", "alerts_.*.log", "-I", "2", "-i", "1000")) {
			// The short line is passed over and DiskFull counts once. The set comparison allows
			// either order of the two lines.
			assertEquals(new HashSet<String>(Arrays.asList("0:Overall|1 60.0", "1:DiskFull|1 60.0")),
					new HashSet<String>(Arrays.asList(run.after(alerts, "ORA-1 DiskFull\nshort\n"), run.line())));
		}
	}

	/** Macy's ray usage: a dependent processor's time runs from the start in the start time file, written after the monitor started, to its parent's end. */
	@Test
	void rayDependentProcessorTimesFromTheStartTimeFile() throws Exception {
		File in = file("ray_dep/in.log", "");
		File startTimes = file("ray_dep/start", "# start\n");
		File conf = file("ray_dep/ray.conf", "pathOfInputLogParsingFile=" + in + "\npathOfErrorDir=" + in.getParent() + "\npathOfOutputLogFile="
				+ file("ray_dep/out.log", "") + "\npathOfOutputErrorLogFile=" + file("ray_dep/outerr.log", "") + "\nerrorFileExtension=.err\nTotalNumProcessors=1\n"
				+ "StartTimePatternForProcessor_1=START\nEndTimePatternForProcessor_1=END\nStartTimeLB_RB_PatternForProcessor_1=id=|;\n"
				+ "EndTimeLB_RB_PatternForProcessor_1=id=|;\npathOfInputIdFile=" + file("ray_dep/ids", "1\n2\n") + "\npathOfInputIdFileWithStartTime=" + startTimes
				+ "\nTotalNumDependentProcessors=1\nDependOnProcessor_1=1\n");
		try (Run run = new Run("cm_macys_ray_usage_stats", "-f", conf.getPath(), "-i", "1", "-d", "1")) {
			String idle = run.line();
			// The start times file is rewritten only after the monitor has printed. Each id's
			// start there is three seconds before its END line.
			file("ray_dep/start", "1|a|b|2024-01-01 09:59:58,0|c\n2|a|b|2024-01-01 09:59:59,0|c\n");
			append(in, "2024-01-01 10:00:00,0|START id=1;\n2024-01-01 10:00:00,500|START id=2;\n"
					+ "2024-01-01 10:00:01,0|END id=1;\n2024-01-01 10:00:02,0|END id=2;\n");
			// The parent processor's fields stay as in the plain run, 1.25 1 1.5 with counts of 2.
			// The dependent processor's fields are 3 3 3 with counts of 2.
			assertEquals("1.25 1 1.5 2 2 2 3 3 3 2 2 2 0", firstNot(run, idle));
		}
	}

	/** Lines past the -l limit are read in the next interval. */
	@Test
	void rayReadsLinesPastTheLimitNextInterval() throws Exception {
		File in = file("ray_limit/in.log", "");
		File conf = file("ray_limit/ray.conf", "pathOfInputLogParsingFile=" + in + "\npathOfErrorDir=" + in.getParent() + "\npathOfOutputLogFile="
				+ file("ray_limit/out.log", "") + "\npathOfOutputErrorLogFile=" + file("ray_limit/outerr.log", "") + "\nerrorFileExtension=.err\nTotalNumProcessors=1\n"
				+ "StartTimePatternForProcessor_1=START\nEndTimePatternForProcessor_1=END\nStartTimeLB_RB_PatternForProcessor_1=id=|;\n"
				+ "EndTimeLB_RB_PatternForProcessor_1=id=|;\npathOfInputIdFile=" + file("ray_limit/ids", "1\n") + "\n");
		// -l 1 lets each interval read one line, so START and END land in different intervals.
		try (Run run = new Run("cm_macys_ray_usage_stats", "-f", conf.getPath(), "-i", "1", "-d", "1", "-l", "1")) {
			String idle = run.line();
			append(in, "2024-01-01 10:00:00,0|START id=1;\n2024-01-01 10:00:01,0|END id=1;\n");
			// The END line read in the next interval still pairs with its START, giving 1 second
			// and counts of 1.
			assertEquals("1 1 1 1 1 1 0", firstNot(run, idle));
		}
	}
}
