import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import monitor.common.EventsLogger;

/**
 * Runs cm_java_gc_ex through its main, in a child JVM (it ends through System.exit), on a JDK 8
 * -XX:+PrintGCDetails log made for the test (src/test/resources/gc): the start of the log is the
 * baseline, and the line printed after more GC lines are appended gives the period's figures.
 * It also runs under a MonitorExecutor, as the controller-connected agent runs it.
 */
class cm_java_gc_exTest
{
	@TempDir
	Path dir;

	@Test
	void printsPeriodFiguresOfAppendedGcLines() throws Exception
	{
		String[] f = periodLine("1000");
		// 3 young collections, 1 full (its young section is not a young collection for oracle1_8_0)
		assertEquals("3", f[3], "cumulative young GCs");
		assertEquals("1", f[4], "cumulative tenured GCs");
		assertEquals("4", f[5], "cumulative GCs");
		assertEquals("0.019", f[9], "cumulative young GC time (s)");
		assertEquals("0.03", f[10], "cumulative tenured GC time (s)");
		assertEquals("0.049", f[11], "cumulative GC time (s)");
		assertEquals("36.2", f[26], "application stopped time (ms)");
		assertEquals("129124", f[27], "freed by young GCs (KB)");
		// heap layout of the last "Heap before GC" block: eden, survivor at the lower address, the other
		assertEquals("33280 100 5120 99 5120 0", String.join(" ", f[37], f[38], f[39], f[40], f[41], f[42]));
		assertEquals("159232", f[49], "heap size (KB)");
	}

	/** Young, tenured and all collections per minute over an interval shorter than a second. */
	@Test
	void perMinuteRatesOverAHalfSecondInterval() throws Exception
	{
		String[] f = periodLine("500");
		assertEquals("360.0 120.0 480.0", f[0] + " " + f[1] + " " + f[2]);
	}

	/** The line printed for the period in which the appended GC lines were read. */
	private String[] periodLine(String frequency) throws Exception
	{
		Path log = dir.resolve("gc.log");
		Files.write(log, resource("/gc/oracle1_8_0_start.log"));
		String home = System.getProperty("CAV_MON_HOME", dir.resolve("cmon-home").toString());
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", ProxyMsgHandlerTest.classPath(), "-DCAV_MON_HOME=" + home, "-DMON_FREQUENCY=" + frequency,
				"cm_java_gc_ex", "-f", log.toString(), "-j", "oracle1_8_0", "-V", "2").redirectError(dir.resolve("monitor.err").toFile()).start();
		final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		final BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
		Thread reader = new Thread(() -> {
			try {
				for (String l; (l = out.readLine()) != null;) {
					lines.add(l);
				}
			} catch (Exception e) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		StringBuilder seen = new StringBuilder();
		String[] f = null;
		try {
			// The first line comes one interval after the baseline read, with nothing new in it.
			String first = lines.poll(60, TimeUnit.SECONDS);
			seen.append(first).append('\n');
			if (first != null && first.split(" ").length > 3) {
				assertEquals("0", first.split(" ")[3], first);
				Files.write(log, resource("/gc/oracle1_8_0_more.log"), StandardOpenOption.APPEND);
				long end = System.currentTimeMillis() + 30000;
				while (f == null && System.currentTimeMillis() < end) {
					String l = lines.poll(1, TimeUnit.SECONDS);
					if (l != null) {
						seen.append(l).append('\n');
						if (!l.split(" ")[3].equals("0")) {
							f = l.split(" ");
						}
					}
				}
			}
		} finally {
			p.destroyForcibly().waitFor();
		}
		if (f == null) {
			fail("No line with the appended collections; output:\n" + seen + "stderr:\n" + new String(Files.readAllBytes(dir.resolve("monitor.err"))));
		}
		return f;
	}

	/** Run by the agent's executor, the monitor ends once the controller ends it. */
	@Test
	void executorMonitorEndsWhenTheControllerEndsIt() throws Exception
	{
		Path log = dir.resolve("gc_executor.log");
		Files.write(log, resource("/gc/oracle1_8_0_start.log"));
		new EventsLogger(ServerAgentTest.cmonConfig, ServerAgentTest.cmonLog, false); // as the agent at its start
		NDCServerInfo ndc = new NDCServerInfo("127.0.0.1:1", new ArrayList<String>(), new NDCRetryPolicy(1, 200));
		TestRunObserver observer = new TestRunObserver(ServerAgentTest.cmonLog, ndc, null, null);
		LinkedBlockingQueue<String> data = new LinkedBlockingQueue<String>();
		TCPConnector connection = new TCPConnector(ndc, "data", 1000, ServerAgentTest.cmonLog, observer) {
			public synchronized byte sendDataToNDC(byte[] d, int length, String type, String tag, long timestamp) {
				data.add(new String(d, 0, length));
				return 1;
			}
		};
		TestRunController run = new TestRunController("93021", 0, 10000, observer, connection, ndc, ServerAgentTest.cmonLog, ServerAgentTest.cmonConfig,
				ServerAgentTest.cmonUtils);
		MonParameters params = new MonParameters(1, ServerAgentTest.cmonUtils, ServerAgentTest.cmonLog, ServerAgentTest.cmonConfig);
		params.parseMonParams("init_monitor:MON_TEST_RUN=93021;MON_FREQUENCY=1000;MON_PGM_NAME=cm_java_gc_ex;MON_OPTION=1;MON_ID=7;MON_PGM_ARGS=-f " + log
				+ " -j oracle1_8_0 -V 2");
		MonitorExecutor executor = new MonitorExecutor(params, run, observer, ndc, connection, ServerAgentTest.cmonLog, ServerAgentTest.cmonConfig,
				ServerAgentTest.cmonUtils);
		try {
			executor.start();
			assertNotNull(data.poll(30, TimeUnit.SECONDS), "no data from the monitor");
			executor.setMonitorOver();
			executor.join(10000);
			assertFalse(executor.isAlive(), "monitor still runs after the controller ended it");
		} finally {
			run.setStopTest();
		}
	}

	private byte[] resource(String name) throws Exception
	{
		try (InputStream in = getClass().getResourceAsStream(name)) {
			return in.readAllBytes();
		}
	}
}
