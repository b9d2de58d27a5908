import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.WebLogicDomainServer;

/**
 * Runs cm_weblogic_monitor through its main, in a child JVM (it ends through System.exit), over t3
 * against the WebLogic stand-in server on loopback, and reads the first data line it prints; also
 * cm_weblogic_monitor_args.
 */
class cm_weblogic_monitorTest
{
	static final String SERVER = "com.bea:Name=AdminServer,Type=ServerRuntime";
	static final String POOL = "com.bea:Name=ThreadPoolRuntime,ServerRuntime=AdminServer,Type=ThreadPoolRuntime";
	/**
	 * A prefix only: the data source name is appended to it, giving the keys for dsA and dsB.
	 */
	static final String DS = "com.bea:ServerRuntime=AdminServer,Location=AdminServer,Type=JDBCDataSourceRuntime,Name=";

	@TempDir
	static Path dir;
	static WebLogicDomainServer server;
	static int port;

	@BeforeAll
	static void startStandIn() throws Exception
	{
		// The pool's figures drive the expected lines: 25 total threads minus 5 standby gives 20
		// active, and one of the two ExecuteThreads is marked Stuck, so the last field is 1.
		String data = "{\"com.bea:Name=DomainRuntimeService,Type=weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean\": {\"ServerRuntimes\": {\"ObjectName[]\": [\"" + SERVER + "\"]}},\n"
				+ "\"" + SERVER + "\": {\"Name\": \"AdminServer\", \"ListenAddress\": \"wlhost/127.0.0.1\", \"HealthState\": {\"HealthState\": 0}, \"ThreadPoolRuntime\": {\"ObjectName\": \"" + POOL + "\"}},\n"
				+ "\"" + POOL + "\": {\"CompletedRequestCount\": 1500, \"ExecuteThreadIdleCount\": 5, \"ExecuteThreadTotalCount\": {\"Integer\": 25}, \"HoggingThreadCount\": 1,"
				+ " \"MinThreadsConstraintsCompleted\": 7, \"MinThreadsConstraintsPending\": 0, \"PendingUserRequestCount\": 2, \"QueueLength\": 4,"
				+ " \"SharedCapacityForWorkManagers\": 100, \"StandbyThreadCount\": {\"Integer\": 5}, \"Throughput\": 150.5, \"HealthState\": {\"HealthState\": 2},"
				+ " \"ExecuteThreads\": {\"ExecuteThread[]\": [{\"Name\": \"[STUCK] ExecuteThread: '0'\", \"Stuck\": true}, {\"Name\": \"[ACTIVE] ExecuteThread: '1'\", \"Idle\": true}]}},\n"
				+ "\"com.bea:Name=AdminServer,ServerRuntime=AdminServer,Location=AdminServer,Type=JDBCServiceRuntime\": {\"JDBCDataSourceRuntimeMBeans\": {\"ObjectName[]\": [\"" + DS + "dsA\", \"" + DS + "dsB\"]}},\n"
				+ "\"" + DS + "dsA\": {\"Name\": \"dsA\"}, \"" + DS + "dsB\": {\"Name\": \"dsB\"}}";
		File file = dir.resolve("weblogic.json").toFile();
		Files.write(file.toPath(), data.getBytes("UTF-8"));
		server = new WebLogicDomainServer(file);
		port = server.start(0, "weblogic", "welcome1");
	}

	@AfterAll
	static void stopStandIn() throws Exception
	{
		server.stop();
	}

	@Test
	void threadPoolRuntimeLineCountsActiveAndStuckThreads() throws Exception
	{
		// -V 2 adds active threads (total 25 - standby 5); the last field counts the stuck threads.
		assertEquals("0:AdminServer|1500 20 5 25 1 7 0 2 4 100 5 150.5 1", firstDataLine("-type", "ThreadPoolRuntime", "-V", "2"));
	}

	@Test
	void serverHealthLineIsWorseStatePlusOne() throws Exception
	{
		// The server's HealthState is 0 and the pool's is 2, so max(0, 2) + 1 gives 3.
		assertEquals("0:AdminServer|3", firstDataLine("-type", "ServerHealthRuntimeMBean"));
	}

	@Test
	void optionsAreAcceptedInAnyOrder() throws Exception
	{
		// -instanceName before -excludeServer and -queueName, -jmxClientWTO before -completeFormat
		assertEquals("0:AdminServer|1500 20 5 25 1 7 0 2 4 100 5 150.5 1", firstDataLine("-type", "ThreadPoolRuntime", "-V", "2", "-instanceName", "dsA",
				"-excludeServer", "Other", "-queueName", "q1", "-jmxClientWTO", "60000", "-completeFormat", "1"));
	}

	@Test
	void headerNamesOnlyTheChosenServersAndPools() throws Exception
	{
		// Only dsA is asked for, so dsB, though present in the data, must not appear in the
		// header.
		assertEquals("0:Pre_AdminServer_dsA\n", headerOutput("-type", "JDBCDataSourceRuntimeMBeans", "-instanceName", "dsA"));
		assertEquals("0:Pre_AdminServer\n", headerOutput("-type", "ThreadPoolRuntime", "-server", "Other, AdminServer"));
	}

	@Test
	void unknownTypeAndWrongPasswordEndAfterTheirError() throws Exception
	{
		Process p = start("cm_weblogic_monitor", "-hostname", "127.0.0.1", "-port", "" + port, "-username", "weblogic", "-password", "welcome1", "-type", "Bogus");
		try {
			assertTrue(p.waitFor(30, TimeUnit.SECONDS), "monitor still running");
			assertEquals("Event:Critical|Invalid mbean type Bogus\n", new String(p.getInputStream().readAllBytes()));
		} finally {
			p.destroyForcibly();
		}

		p = start("cm_weblogic_monitor_args", "127.0.0.1", "" + port, "weblogic", "wrong");
		try {
			assertTrue(p.waitFor(30, TimeUnit.SECONDS), "tool still running");
			String out = new String(p.getInputStream().readAllBytes());
			assertTrue(out.matches("Error: Cannot make connection with mbean server[^\n]*\n"), out);
			// start sends each child's stderr to monitor.err and replaces the file each time, so
			// this checks only the second tool's error output.
			assertEquals("", new String(Files.readAllBytes(dir.resolve("monitor.err"))));
		} finally {
			p.destroyForcibly();
		}
	}

	/** Starts the class's main in a child JVM; its standard error goes to monitor.err. */
	static Process start(String mainClass, String... args) throws Exception
	{
		// When the property is not set, a path under the temp dir is used, so the child always
		// gets some home.
		String home = System.getProperty("CAV_MON_HOME", dir.resolve("cmon-home").toString());
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", ProxyMsgHandlerTest.classPath(), "-DCAV_MON_HOME=" + home,
				"-DMON_FREQUENCY=1000", mainClass));
		cmd.addAll(Arrays.asList(args));
		// Writing to a file instead of a pipe means a child with a lot of error output cannot
		// block.
		return new ProcessBuilder(cmd).redirectError(dir.resolve("monitor.err").toFile()).start();
	}

	/** Everything a header run (-v Pre) prints before it ends. */
	static String headerOutput(String... typeArgs) throws Exception
	{
		List<String> args = new ArrayList<String>(Arrays.asList("-hostname", "127.0.0.1", "-port", "" + port, "-username", "weblogic", "-password", "welcome1", "-v", "Pre"));
		args.addAll(Arrays.asList(typeArgs));
		Process p = start("cm_weblogic_monitor", args.toArray(new String[0]));
		try {
			assertTrue(p.waitFor(30, TimeUnit.SECONDS), "monitor still running");
			return new String(p.getInputStream().readAllBytes());
		} finally {
			p.destroyForcibly();
		}
	}

	static String firstDataLine(String... typeArgs) throws Exception
	{
		List<String> args = new ArrayList<String>(Arrays.asList("-hostname", "127.0.0.1", "-port", "" + port, "-username", "weblogic", "-password", "welcome1", "-L", "data"));
		args.addAll(Arrays.asList(typeArgs));
		Process p = start("cm_weblogic_monitor", args.toArray(new String[0]));
		final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		final BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
		// readLine blocks, so it runs on its own thread; the main loop can then poll with a
		// timeout and enforce the deadline.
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
		try {
			long end = System.currentTimeMillis() + 60000;
			while (System.currentTimeMillis() < end) {
				String l = lines.poll(1, TimeUnit.SECONDS);
				// A data line has the shape digits, colon, a name without '|', then '|', as in
				// "0:AdminServer|3". All other lines are kept for the failure message.
				if (l != null && l.matches("\\d+:[^|]*\\|.*")) {
					return l;
				}
				if (l != null) {
					seen.append(l).append('\n');
				}
				// The loop ends early only when the poll gave nothing, the child has exited and
				// the queue is empty, so lines already read are never skipped.
				if (l == null && !p.isAlive() && lines.isEmpty()) {
					break;
				}
			}
		} finally {
			// Waiting for the ended child makes sure monitor.err is complete before fail reads it.
			p.destroyForcibly().waitFor();
		}
		fail("No data line; output:\n" + seen + "stderr:\n" + new String(Files.readAllBytes(dir.resolve("monitor.err"))));
		// fail always throws, so this return is there only for the compiler.
		return null;
	}
}
