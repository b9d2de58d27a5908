/*
 * Runs cm_coherence_stats against Cache MBeans on a JmxTestHost. The first test runs it in-process
 * and checks which nodes and caches reach the data lines. The second runs it as a child JVM and
 * checks that -timePeriod ends it. Both tests first create an empty sys/coherence.env under
 * CAV_MON_HOME, making the directory when it is absent.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * cm_coherence_stats run through its main against Cache MBeans of a loopback JMX host (JmxTestHost).
 */
public class cm_coherence_statsTest {

	@Test
	void cacheDataForAListOfNodeIdsWithoutATestRun() throws Exception {
		File env = new File(System.getProperty("CAV_MON_HOME", "target/cmon-home"), "sys/coherence.env");
		env.getParentFile().mkdirs();
		// createNewFile leaves an existing file alone, so repeated runs still work.
		env.createNewFile();
		String cache = "Coherence:type=Cache,service=DistributedCache,tier=back,name=dist-";
		try (JmxTestHost host = new JmxTestHost()) {
			host.add(cache + "users,nodeId=1", Map.of("Size", 5, "Units", 50));
			host.add(cache + "orders,nodeId=1", Map.of("Size", 7, "Units", 70));
			// The node 3 bean below lies outside -nodeids=1,2 and must not be printed.
			host.add(cache + "orders,nodeId=2", Map.of("Size", 9, "Units", 90));
			host.add(cache + "orders,nodeId=3", Map.of("Size", 11, "Units", 110));
			List<String> lines = new ArrayList<String>();
			// The six lines are two samples of three rows: node 1's orders and users, then node
			// 2's orders. Node 3's 11 110 never appears.
			for (String line : JmxTestHost.run(6, "cm_coherence_stats", "-host=127.0.0.1", "-port=" + host.port, "-env=NO_WAS",
					"-mbeanType=Cache", "-nodeids=1,2", "-printLevel=Data", "-interval=1")) {
				lines.add(line.trim());
			}
			// two samples of nodes 1 and 2, caches by name
			assertEquals(List.of("7 70", "5 50", "9 90", "7 70", "5 50", "9 90"), lines);
		}
	}

	@Test
	void endsOnceTheTimePeriodIsOver() throws Exception {
		String home = System.getProperty("CAV_MON_HOME", "target/cmon-home");
		File env = new File(home, "sys/coherence.env");
		env.getParentFile().mkdirs();
		env.createNewFile();
		try (JmxTestHost host = new JmxTestHost()) {
			host.add("Coherence:type=Cache,service=DistributedCache,tier=back,name=dist-users,nodeId=1", Map.of("Size", 5, "Units", 50));
			// The child JVM gets the same CAV_MON_HOME and class path. Its output is discarded
			// because only its exit matters.
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-DCAV_MON_HOME=" + home, "-cp",
					ProxyMsgHandlerTest.classPath(), "cm_coherence_stats", "-host=127.0.0.1", "-port=" + host.port, "-env=NO_WAS", "-mbeanType=Cache",
					"-nodeids=1", "-printLevel=Data", "-interval=1", "-timePeriod=2").redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			// waitFor returns false if the child is still running after 30 s. destroyForcibly then
			// kills it in either case, so no process outlives the test.
			boolean ended = p.waitFor(30, TimeUnit.SECONDS);
			p.destroyForcibly();
			assertTrue(ended, "still running 30 s after a time period of 2 s");
		}
	}
}
