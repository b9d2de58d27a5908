import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.management.MemoryUsage;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;

import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The GC computing rules of SunHotSpotGcDataReader / JRockitGcDataReader / IBMGCDataReader and their
 * models, driven through GCDataReader against collector, pool and heap MBeans registered in a private
 * MBean server with values the test sets; SpringActuatorDataReader gets the same GC figures as
 * actuator metrics.
 */
public class SunHotSpotGcDataReaderTest {

	public interface GcMXBean {
		String getName();
		long getCollectionCount();
		long getCollectionTime();
	}

	public interface PoolMXBean {
		String getName();
		MemoryUsage getUsage();
	}

	public interface HeapMXBean {
		MemoryUsage getHeapMemoryUsage();
	}

	public static class Gc implements GcMXBean {
		String name;
		long count, time;
		boolean unreadable;
		Gc(String name) { this.name = name; }
		public String getName() { return name; }
		public long getCollectionCount() { if (unreadable) throw new IllegalStateException("not readable"); return count; }
		public long getCollectionTime() { return time; }
		void set(long c, long t) { count = c; time = t; }
	}

	public static class Pool implements PoolMXBean {
		String name;
		MemoryUsage usage;
		Pool(String name, long committedKb, long usedKb) { this.name = name; usage = new MemoryUsage(0, usedKb * 1024, committedKb * 1024, -1); }
		public String getName() { return name; }
		public MemoryUsage getUsage() { return usage; }
	}

	public static class Heap implements HeapMXBean {
		MemoryUsage usage;
		Heap(long committedKb, long usedKb) { usage = new MemoryUsage(0, usedKb * 1024, committedKb * 1024, -1); }
		public MemoryUsage getHeapMemoryUsage() { return usage; }
	}

	private static CmonLog log() {
		CmonConfig config = new CmonConfig();
		config.addConfigParam("logFilePath", "logs");
		return new CmonLog("SunHotSpotGcDataReaderTest_debug.log", "SunHotSpotGcDataReaderTest_error.log", config);
	}

	private static Gc gc(MBeanServer mbs, String name) throws Exception {
		Gc gc = new Gc(name);
		mbs.registerMBean(gc, new ObjectName("java.lang:type=GarbageCollector,name=" + name));
		return gc;
	}

	private static void pool(MBeanServer mbs, String name, long committedKb, long usedKb) throws Exception {
		mbs.registerMBean(new Pool(name, committedKb, usedKb), new ObjectName("java.lang:type=MemoryPool,name=" + name));
	}

	@Test
	void jrockitCountsTimesAveragesAndPercentagesAgainstThePreviousSample() throws Exception {
		MBeanServer mbs = MBeanServerFactory.newMBeanServer();
		Gc young = gc(mbs, "Throughput Young Collector");
		Gc old = gc(mbs, "Throughput Old Collector");
		gc(mbs, "Other Collector").set(100, 90000);
		pool(mbs, "Nursery", 2, 1);
		pool(mbs, "Old Space", 4, 1);
		pool(mbs, "Class Memory", 64, 64);
		mbs.registerMBean(new Heap(8, 4), new ObjectName("java.lang:type=Memory"));
		GCDataReader reader = new GCDataReader(log(), "JRockit", 10000, mbs);

		young.set(10, 1000);
		old.set(2, 500);
		reader.getGcData();
		assertNull(reader.printResult(), "first cycle is only the reference sample");

		// 6 young GCs taking 0.6 s in a 10 s interval
		young.set(16, 1600);
		reader.getGcData();
		assertEquals("36 0 36 6 0 6 3.6 0 3.6 0.6 0 0.6 0.1 0.1 0.1 6 0 0 0 0 0.1 0.1 0.1 6 6 6 2 1 50 4 1 25 8 4 50\n",
				reader.printResult());

		// no new young GC: its changed time is not counted; one old GC of 0.3 s; cumulative: 0.9 s of
		// GC in the 20 s since the reference sample
		young.set(16, 1700);
		old.set(3, 800);
		reader.getGcData();
		assertEquals("0 6 6 6 1 7 0 1.8 1.8 0.6 0.3 0.9 0 0 0 0 0.3 0.3 0.3 1 0.3 0.3 0.3 1 3 4.5 2 1 50 4 1 25 8 4 50\n",
				reader.printResult());
	}

	@Test
	void sunHotSpot8YoungGenIsEdenPlusSurvivorAndUnknownCollectorsAreIgnored() throws Exception {
		MBeanServer mbs = MBeanServerFactory.newMBeanServer();
		Gc young = gc(mbs, "G1 Young Generation");
		gc(mbs, "G1 Old Generation");
		Gc zgc = gc(mbs, "ZGC Cycles");
		pool(mbs, "G1 Eden Space", 6, 3);
		pool(mbs, "G1 Survivor Space", 2, 1);
		pool(mbs, "G1 Old Gen", 8, 2);
		pool(mbs, "Metaspace", 4, 1);
		pool(mbs, "Compressed Class Space", 64, 64);
		mbs.registerMBean(new Heap(16, 6), new ObjectName("java.lang:type=Memory"));
		GCDataReader reader = new GCDataReader(log(), "SunHotSpot8", 60000, mbs);
		// the IBM reader over the same MBeans, and the Spring actuator reader over the same young GCs
		GCDataReader ibm = new GCDataReader(log(), "IBM", 60000, mbs);
		SpringBootMonConfig config = new SpringBootMonConfig();
		config.setInterval(60000);
		SpringActuatorDataReader spring = new SpringActuatorDataReader(config);
		spring.initialize(log());

		young.set(5, 100);
		reader.getGcData();
		assertNull(reader.printResult());
		ibm.getGcData();
		assertNull(ibm.printResult());
		spring.parseResponseStrAndSetData(new JSONObject(Map.of("gc.parnew.count", 5L, "gc.parnew.time", 100L)));
		assertNull(spring.printResult());

		// cumulative: 0.3 s of GC in the 60 s since the reference sample
		young.set(8, 400);
		zgc.set(50, 5000);
		reader.getGcData();
		assertEquals("3 0 3 3 0 3 0.3 0 0.3 0.3 0 0.3 0.1 0.1 0.1 3 0 0 0 0 0.1 0.1 0.1 3 0.5 0.5 "
				+ "8 4 50 6 50 2 50 8 2 25 4 1 25 16 6 37.5\n", reader.printResult());
		ibm.getGcData();
		assertEquals("3 0 3 3 0 3 0.3 0 0.3 0.3 0 0.3 0.1 0.1 0.1 3 0 0 0 0 0.1 0.1 0.1 3 0.5 0.5 16 6 37.5 0 0 0\n",
				ibm.printResult());
		spring.parseResponseStrAndSetData(new JSONObject(Map.of("gc.parnew.count", 8L, "gc.parnew.time", 400L)));
		assertEquals(List.of("3 0 3 3.0 0.0 3.0 0.3 0 0.3 0.3 0 0.3 0.1 0.1 0.1 3.0 0 0 0 0.0 0.1 0.1 0.1 3.0 0.5 0.5 "
				+ "0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0\n"), spring.printResult());
	}

	/** A sample in which a collector cannot be read does not make the next one count every GC since start. */
	@Test
	void anUnreadableCollectorKeepsThePreviousCounts() throws Exception {
		MBeanServer mbs = MBeanServerFactory.newMBeanServer();
		Gc young = gc(mbs, "G1 Young Generation");
		gc(mbs, "G1 Old Generation");
		mbs.registerMBean(new Heap(16, 6), new ObjectName("java.lang:type=Memory"));
		for (String type : new String[] { "SunHotSpot8", "IBM" }) {
			GCDataReader reader = new GCDataReader(log(), type, 60000, mbs);
			young.set(5, 100);
			reader.getGcData();
			assertNull(reader.printResult());
			young.set(8, 400);
			young.unreadable = true;
			reader.getGcData();
			reader.printResult();
			young.unreadable = false;
			reader.getGcData();
			// 3 young GCs since the reference sample, not all 8 since the JVM started
			assertEquals("3 0 3", String.join(" ", List.of(reader.printResult().split(" ")).subList(0, 3)), type);
		}
	}
}
