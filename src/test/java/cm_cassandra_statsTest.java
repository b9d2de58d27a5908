import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * cm_cassandra_stats run through its main against thread-pool metric MBeans of a loopback JMX host
 * (JmxTestHost), with the value types Cassandra serves.
 */
public class cm_cassandra_statsTest {

	@Test
	void tpstatsTakesIntegerGauges() throws Exception {
		String pool = "org.apache.cassandra.metrics:type=ThreadPools,path=request,scope=MutationStage,name=";
		try (JmxTestHost host = new JmxTestHost()) {
			host.add(pool + "ActiveTasks", Map.of("Value", 3));
			host.add(pool + "PendingTasks", Map.of("Value", 7));
			host.add(pool + "CompletedTasks", Map.of("Value", 1200L));
			host.add(pool + "CurrentlyBlockedTasks", Map.of("Count", 1L));
			host.add(pool + "TotalBlockedTasks", Map.of("Count", 4L));
			assertEquals("0:request_MutationStage|3 7 1200 1 4",
					JmxTestHost.run(1, "cm_cassandra_stats", "-h", "127.0.0.1", "-p", host.port, "-t", "tpstats", "-i", "500").get(0));
		}
	}
}
