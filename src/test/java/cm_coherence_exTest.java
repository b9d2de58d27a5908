/*
 * Runs cm_coherence_ex against Coherence MBeans on a JmxTestHost. The cache helper fills every
 * attribute named in cm_coherence_ex.cacheAttributesNamesTypes with a zero of its listed type and
 * sets only Size, so the first field of a data line shows which cache it came from. The tests
 * check that data order matches header order, that front and back tiers of one cache keep separate
 * rows, and that Cluster data is read afresh on each sample.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * cm_coherence_ex run through its main against Cache MBeans of a loopback JMX host (JmxTestHost).
 */
public class cm_coherence_exTest {

	// a cache MBean's attributes, all 0 but its size
	private static Map<String, Object> cache(int size) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (String[] a : cm_coherence_ex.cacheAttributesNamesTypes) {
			// Integer attributes get an Integer zero and all others a Long zero, so each value
			// matches the type given in the table.
			m.put(a[0], "Integer".equals(a[1]) ? (Object) Integer.valueOf(0) : (Object) Long.valueOf(0));
		}
		// Size overrides the zero put above, boxed as an Integer.
		m.put("Size", size);
		return m;
	}

	@Test
	void combinedCacheRowsComeOneALineInTheHeadersOrder() throws Exception {
		// Both caches share service, tier and node id; only the name after dist- differs.
		String cache = "Coherence:type=Cache,service=DistributedCache,tier=back,nodeId=1,name=dist-";
		try (JmxTestHost host = new JmxTestHost()) {
			host.add(cache + "users", cache(5));
			host.add(cache + "orders", cache(7));
			String[] args = { "-host", "127.0.0.1", "-port", host.port, "-env", "NO_WAS", "-mbeanType", "Cache", "-nodeids", "1",
					"-interval", "1", "-printLevel" };
			// The header line splits on runs of spaces into names built from name, tier and node
			// id, with orders ahead of users.
			List<String> header = Arrays.asList(JmxTestHost.run(1, "cm_coherence_ex", cat(args, "header")).get(0).trim().split(" +"));
			assertEquals(List.of("dist-orders_back_1", "dist-users_back_1"), header);
			List<String> sizes = new ArrayList<String>();
			// The four data lines are two samples of both caches, and their sizes 7 and 5 repeat
			// in the header's order.
			for (String line : JmxTestHost.run(4, "cm_coherence_ex", cat(args, "data"))) {
				sizes.add(line.split(" ")[0]);
			}
			assertEquals(List.of("7", "5", "7", "5"), sizes);
		}
	}

	@Test
	void frontAndBackTierOfOneCacheKeepTheirOwnRows() throws Exception {
		// Name and node id match and only the tier differs, so a row key without the tier would
		// merge the two beans.
		String cache = "Coherence:type=Cache,service=DistributedCache,nodeId=1,name=dist-users,tier=";
		try (JmxTestHost host = new JmxTestHost()) {
			host.add(cache + "back", cache(5));
			host.add(cache + "front", cache(3));
			List<String> sizes = new ArrayList<String>();
			for (String line : JmxTestHost.run(2, "cm_coherence_ex", "-host", "127.0.0.1", "-port", host.port, "-env", "NO_WAS", "-mbeanType",
					"Cache", "-nodeids", "1", "-interval", "1", "-printLevel", "data")) {
				sizes.add(line.split(" ")[0]);
			}
			// The back tier's size 5 comes before the front tier's 3.
			assertEquals(List.of("5", "3"), sizes);
		}
	}

	@Test
	void clusterDataIsReadAgainEverySample() throws Exception {
		AtomicInteger reads = new AtomicInteger();
		// the cluster size grows by one on every read
		Map<String, Object> cluster = new HashMap<String, Object>() {
			public Object get(Object key) {
				return "ClusterSize".equals(key) ? (Object) reads.incrementAndGet() : super.get(key);
			}
		};
		cluster.put("ClusterName", "c1");
		// The stored 0 is never returned, because get intercepts this key.
		cluster.put("ClusterSize", 0);
		cluster.put("MembersDepartureCount", 0L);
		cluster.put("Members", new String[0]);
		try (JmxTestHost host = new JmxTestHost()) {
			host.add("Coherence:type=Cluster", cluster);
			List<String> lines = JmxTestHost.run(2, "cm_coherence_ex", "-host", "127.0.0.1", "-port", host.port, "-env", "NO_WAS", "-mbeanType",
					"Cluster", "-interval", "1", "-printLevel", "data");
			// ClusterSize prints 2 and then 3, so one read came before the first sample and each
			// sample read it again.
			assertEquals(List.of("c1|2 0", "c1|3 0"), lines);
		}
	}

	/**
	 * Returns a copy of args with last appended, leaving the shared array unchanged for both the
	 * header run and the data run.
	 */
	private static String[] cat(String[] args, String last) {
		String[] all = Arrays.copyOf(args, args.length + 1);
		all[args.length] = last;
		return all;
	}
}
