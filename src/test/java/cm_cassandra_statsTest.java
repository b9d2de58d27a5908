/*
 * Runs cm_cassandra_stats against ThreadPools metric MBeans on a JmxTestHost and checks the
 * tpstats vectors. The cases cover Integer and Long gauge values, a scope whose bean lacks an
 * attribute next to two complete pools in different paths, the --debug option together with a
 * password, and a host that goes away while the monitor keeps retrying. Each pool has five beans:
 * three read through Value and the two blocked counts read through Count.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * cm_cassandra_stats run through its main against thread-pool metric MBeans of a loopback JMX host
 * (JmxTestHost), with the value types Cassandra serves.
 */
public class cm_cassandra_statsTest {

	@Test
	void tpstatsTakesIntegerGauges() throws Exception {
		// A pool is named by its path and scope, giving the vector name request_MutationStage.
		String pool = "org.apache.cassandra.metrics:type=ThreadPools,path=request,scope=MutationStage,name=";
		try (JmxTestHost host = new JmxTestHost()) {
			// Integer gauges sit next to a Long CompletedTasks. The vector lists active, pending
			// and completed tasks, then the two blocked counts: 3 7 1200 1 4.
			host.add(pool + "ActiveTasks", Map.of("Value", 3));
			host.add(pool + "PendingTasks", Map.of("Value", 7));
			host.add(pool + "CompletedTasks", Map.of("Value", 1200L));
			host.add(pool + "CurrentlyBlockedTasks", Map.of("Count", 1L));
			host.add(pool + "TotalBlockedTasks", Map.of("Count", 4L));
			assertEquals("0:request_MutationStage|3 7 1200 1 4",
					JmxTestHost.run(1, "cm_cassandra_stats", "-h", "127.0.0.1", "-p", host.port, "-t", "tpstats", "-i", "500").get(0));
		}
	}

	@Test
	void tpstatsGoesOnAfterAScopeFailsAndKeepsPathsApart() throws Exception {
		String internal = "org.apache.cassandra.metrics:type=ThreadPools,path=internal,scope=";
		String request = "org.apache.cassandra.metrics:type=ThreadPools,path=request,scope=";
		try (JmxTestHost host = new JmxTestHost()) {
			// CompletedTasks of this pool has no Value, so reading it fails
			host.add(internal + "CacheCleanupExecutor,name=CompletedTasks", Map.of());
			// Two complete pools in different paths. The broken CacheCleanupExecutor shares the
			// internal path with the first.
			for (String pool : new String[] { internal + "CompactionExecutor,name=", request + "MutationStage,name=" }) {
				host.add(pool + "ActiveTasks", Map.of("Value", 1));
				host.add(pool + "PendingTasks", Map.of("Value", 2));
				host.add(pool + "CompletedTasks", Map.of("Value", 30L));
				host.add(pool + "CurrentlyBlockedTasks", Map.of("Count", 0L));
				host.add(pool + "TotalBlockedTasks", Map.of("Count", 5L));
			}
			// Only the two complete pools appear, internal before request, with indexes 0 and 1,
			// and the failed scope takes no index.
			assertEquals(List.of("0:internal_CompactionExecutor|1 2 30 0 5", "1:request_MutationStage|1 2 30 0 5"),
					JmxTestHost.run(2, "cm_cassandra_stats", "-h", "127.0.0.1", "-p", host.port, "-t", "tpstats", "-i", "500"));
		}
	}

	/** --debug takes no value, so -h after it is still read; the -P value stays out of the debug log. */
	@Test
	void debugLongOptionAndPasswordKeptOutOfTheDebugLog() throws Exception {
		String pool = "org.apache.cassandra.metrics:type=ThreadPools,path=request,scope=MutationStage,name=";
		// The debug log lives under CAV_MON_HOME, or under target/cmon-home when that property is
		// unset. Deleting it first means the text read later comes from this run alone.
		File log = new File(System.getProperty("CAV_MON_HOME", "target/cmon-home"), "logs/cm_cassandra_debug.log");
		log.delete();
		try (JmxTestHost host = new JmxTestHost()) {
			host.add(pool + "ActiveTasks", Map.of("Value", 3));
			host.add(pool + "PendingTasks", Map.of("Value", 7));
			host.add(pool + "CompletedTasks", Map.of("Value", 1200L));
			host.add(pool + "CurrentlyBlockedTasks", Map.of("Count", 1L));
			host.add(pool + "TotalBlockedTasks", Map.of("Count", 4L));
			assertEquals("0:request_MutationStage|3 7 1200 1 4", JmxTestHost.run(1, "cm_cassandra_stats", "--debug", "-h", "127.0.0.1", "-p", host.port,
					"-t", "tpstats", "-i", "500", "-U", "u", "-P", "Secret123").get(0));
		}
		String text = Files.readString(log.toPath());
		// The log keeps the line announcing the -P argument but must not contain the password
		// itself.
		assertTrue(text.contains("Argument for option 80 is"), text);
		assertFalse(text.contains("Secret123"), text);
	}

	/** A host that goes away is retried as often as -r allows, each retry in the same runOnce frame. */
	@Test
	@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void aLostConnectionIsRetriedAsOftenAsTheRetryLimitAllows() throws Exception {
		// whenTheHostGoesAway from cm_hadoop_statsTest serves the single ActiveTasks bean and then
		// drops the host. -r is set far above the number of lines collected here, so the retry
		// limit never ends the run within this test.
		List<String> lines = cm_hadoop_statsTest.whenTheHostGoesAway("org.apache.cassandra.metrics:type=ThreadPools,path=request,scope=MutationStage,name=ActiveTasks", "Value", 3,
				"cm_cassandra_stats", "-h", "127.0.0.1", "-t", "tpstats", "-i", "1", "-r", "100000000");
		// The 5000th line is still a restart event, so the monitor retried at least that many
		// times.
		assertEquals(5000, lines.size());
		assertTrue(lines.get(4999).startsWith("Event:Critical|Unable to create connection for given host or port so restarting Monitor with retryCount="), lines.get(4999));
	}
}
