import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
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
		List<String> lines = whenTheHostGoesAway("Hadoop:service=NameNode,name=FSNamesystem", "CapacityTotal", 0L, "cm_hadoop_stats", "-h", "127.0.0.1", "-T", "NameNode", "-i", "1", "-r", "100000000");
		assertEquals("Event:Critical|Connection with java process is disconnected. Retrying with 5000", lines.get(lines.size() - 1));
	}

	/** The first 5000 lines of monitor run with args and -p of a host serving mbean's attribute, which goes away once it is read. */
	static List<String> whenTheHostGoesAway(String mbean, String attribute, Object value, String monitor, String... args) throws Exception {
		JmxTestHost host = new JmxTestHost();
		CountDownLatch read = new CountDownLatch(1);
		host.add(mbean, new HashMap<String, Object>(Map.of(attribute, value)) {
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
		List<String> all = new ArrayList<String>(Arrays.asList(args));
		all.addAll(Arrays.asList("-p", host.port));
		return MonitorRun.lines(monitor, 5000, all.toArray(new String[0]));
	}

	/** With debug logging on, the password given with -P stays out of the debug log. */
	@Test
	void passwordIsNotWrittenToTheDebugLog() throws Exception {
		String text = MonitorRun.debugLog("cm_hadoop_stats", "-D", "-h", "127.0.0.1", "-p", "1", "-T", "NameNode", "-U", "u", "-P", "Secret123");
		assertTrue(text.contains("Argument for option P is"), text);
		assertFalse(text.contains("Secret123"), text);
	}
}
