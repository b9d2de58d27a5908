import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * cm_hadoop_stats -T NameNode through its main (it ends through System.exit, so in a child JVM)
 * against a loopback JMX host that goes away once the monitor has read from it.
 */
class cm_hadoop_statsTest {

	@Test
	@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void aLostConnectionIsRetriedAsOftenAsTheRetryLimitAllows() throws Exception {
		JmxTestHost host = new JmxTestHost();
		CountDownLatch read = new CountDownLatch(1);
		host.add("Hadoop:service=NameNode,name=FSNamesystem", new HashMap<String, Object>(Map.of("CapacityTotal", 0L)) {
			@Override
			public Object get(Object key) {
				read.countDown();
				return super.get(key);
			}
		});
		Thread stop = new Thread(() -> {
			try {
				read.await(60, TimeUnit.SECONDS);
				host.close();
			} catch (Exception e) {
			}
		});
		stop.start();
		List<String> lines = MonitorRun.lines("cm_hadoop_stats", 5000, "-h", "127.0.0.1", "-p", host.port, "-T", "NameNode", "-i", "1", "-r", "100000000");
		assertEquals("Event:Critical|Connection with java process is disconnected. Retrying with 5000", lines.get(lines.size() - 1));
	}

	/** With debug logging on, the password given with -P stays out of the debug log. */
	@Test
	void passwordIsNotWrittenToTheDebugLog() throws Exception {
		File log = new File(System.getProperty("CAV_MON_HOME"), "logs/cm_hadoop_stats_debug.log");
		log.delete();
		MonitorRun.lines("cm_hadoop_stats", 10, "-D", "-h", "127.0.0.1", "-p", "1", "-T", "NameNode", "-U", "u", "-P", "Secret123");
		String text = Files.readString(log.toPath());
		assertTrue(text.contains("Argument for option P is"), text);
		assertFalse(text.contains("Secret123"), text);
	}
}
