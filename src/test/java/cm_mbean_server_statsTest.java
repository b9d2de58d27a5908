/*
 * Runs cm_mbean_server_stats through JmxTestHost.run against MBeans registered on a loopback JMX
 * host and checks the lines it prints. Each test adds MBeans with fixed attribute values to the
 * host. It then starts the monitor with the host's port and either a conf file or a -s spec, and
 * compares the lines that come back. The heap dump test registers its own Diagnostic MBean, so it
 * can see which file name the monitor asks the target JVM to write.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;

import org.junit.jupiter.api.Test;

/**
 * cm_mbean_server_stats run through its main against MBeans of a loopback JMX host (JmxTestHost).
 */
public class cm_mbean_server_statsTest {

	/**
	 * Management interface of Diagnostic; by the standard MBean naming rule (Diagnostic implements
	 * DiagnosticMBean), the MBean server exposes dumpHeap as an operation.
	 */
	public interface DiagnosticMBean {
		void dumpHeap(String file, boolean live);
	}

	public static class Diagnostic implements DiagnosticMBean {
		/**
		 * volatile so the name written when the monitor invokes dumpHeap over JMX is visible to
		 * the test thread that reads it afterwards.
		 */
		volatile String file;
		public void dumpHeap(String file, boolean live) { this.file = file; }
	}

	@Test
	void confFileReadsEachMatchingMBeanWithItsOwnRelativeStartValues() throws Exception {
		// Falls back to target/cmon-home when CAV_MON_HOME is unset; mkdirs makes sure the
		// directory exists before the conf is written.
		File conf = new File(System.getProperty("CAV_MON_HOME", "target/cmon-home"), "cm_mbean_server_statsTest.conf");
		conf.getParentFile().mkdirs();
		// The name=* pattern matches both GarbageCollector MBeans added below; only CollectionTime
		// carries the _y_multiplyby_1 suffix.
		Files.writeString(conf.toPath(), "java.lang:type=GarbageCollector,name=*,attributes=CollectionCount|CollectionTime_y_multiplyby_1\n");
		try (JmxTestHost host = new JmxTestHost()) {
			host.add("java.lang:type=GarbageCollector,name=Young", Map.of("CollectionCount", 10L, "CollectionTime", 100L));
			host.add("java.lang:type=GarbageCollector,name=Old", Map.of("CollectionCount", 4L, "CollectionTime", 3000L));
			List<String> lines = new ArrayList<String>();
			// Four lines are read: two MBeans times two samples at the 500 ms interval.
			for (String line : JmxTestHost.run(4, "cm_mbean_server_stats", "-h", "127.0.0.1", "-p", host.port, "-U", "u", "-P", "p",
					"-c", conf.getAbsolutePath(), "-i", "500")) {
				lines.add(line.trim());
			}
			// Sorted because the test does not fix which MBean prints first; strings sort by
			// character, so "10.0 0.0" comes before "4.0 0.0".
			Collections.sort(lines);
			// two samples; each MBean's time is relative to its own first value
			assertEquals(List.of("10.0 0.0", "10.0 0.0", "4.0 0.0", "4.0 0.0"), lines);
		}
	}

	@Test
	void attributeWithUnderscoresInItsNameIsReadWhole() throws Exception {
		File conf = new File(System.getProperty("CAV_MON_HOME", "target/cmon-home"), "cm_mbean_server_statsTest_underscore.conf");
		conf.getParentFile().mkdirs();
		// The attribute name itself holds underscores, and Active_Count also exists, so reading
		// only a tail of the name would give 3 × 2 = 6 instead of 7 × 2 = 14.0.
		Files.writeString(conf.toPath(), "app:type=Pool,name=main,attributes=Max_Active_Count_n_multiplyby_2\n");
		try (JmxTestHost host = new JmxTestHost()) {
			host.add("app:type=Pool,name=main", Map.of("Max_Active_Count", 7L, "Active_Count", 3L));
			assertEquals("14.0", JmxTestHost.run(1, "cm_mbean_server_stats", "-h", "127.0.0.1", "-p", host.port, "-U", "u", "-P", "p",
					"-c", conf.getAbsolutePath(), "-i", "500").get(0).trim());
		}
	}

	@Test
	void encryptedPasswordFlagIsTakenWithThePassword() throws Exception {
		try (JmxTestHost host = new JmxTestHost()) {
			host.add("app:type=Pool,name=main", Map.of("Size", 5L));
			// The 5.0 read from Size shows that the -s spec after -e is still parsed.
			assertEquals("5.0", JmxTestHost.run(1, "cm_mbean_server_stats", "-h", "127.0.0.1", "-p", host.port, "-U", "u", "-P", "p", "-e",
					"-s", "app:type=Pool,name=main,attributes=Size", "-i", "500").get(0).trim());
		}
	}

	@Test
	void heapDumpIsTakenByTheTargetJvm() throws Exception {
		try (JmxTestHost host = new JmxTestHost()) {
			Diagnostic diagnostic = new Diagnostic();
			// Registered under the HotSpot diagnostic name, so the monitor's dump request reaches
			// this object and records the file name.
			host.mbs.registerMBean(diagnostic, new ObjectName("com.sun.management:type=HotSpotDiagnostic"));
			// Runtime Name in pid@host form; the expected file name carries 4242, the part before
			// the @.
			host.add("java.lang:type=Runtime", Map.of("Name", "4242@target"));
			String line = JmxTestHost.run(1, "cm_mbean_server_stats", "-h", "127.0.0.1", "-p", host.port, "-U", "u", "-P", "p",
					"-H", "true").get(0);
			assertEquals("Heap dump written to " + diagnostic.file, line);
			// The path must end in logs/heapdump_<pid>_<digits>.hprof; the message argument prints
			// the actual path if it does not.
			assertTrue(diagnostic.file.matches(".*/logs/heapdump_4242_[0-9]+\\.hprof"), diagnostic.file);
		}
	}
}
