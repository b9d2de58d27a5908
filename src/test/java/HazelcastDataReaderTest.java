/*
 * Registers map-backed MBeans in a private MBean server, then drives HazelcastDataReader over them
 * and compares what it prints. Each reader is built with include and exclude lists, a prefix, a
 * type and a separator. It is given an index map and must run getMBeanData before printResult or
 * printVector yield output. Both readers share one index map, so the numbers asserted show how new
 * vectors are indexed after existing entries.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;

import org.junit.jupiter.api.Test;

/**
 * HazelcastDataReader's vector names, columns, filtering and indexing, over MBeans registered under
 * Hazelcast's object names (lower-case attribute names, as Hazelcast 5 serves them) in a private
 * MBean server.
 */
public class HazelcastDataReaderTest {

	// an MBean whose attributes are the given map; any other attribute is not found
	static DynamicMBean mbean(Map<String, Object> attributes) {
		// getAttribute returns the map's value as put in, so size stays an Integer and the
		// counters Longs. getAttributes is empty and getMBeanInfo lists no attributes, so values
		// can only be read by name through getAttribute.
		return new DynamicMBean() {
			public Object getAttribute(String name) throws AttributeNotFoundException {
				if (!attributes.containsKey(name)) throw new AttributeNotFoundException(name);
				return attributes.get(name);
			}
			public void setAttribute(Attribute a) {}
			public AttributeList getAttributes(String[] names) { return new AttributeList(); }
			public AttributeList setAttributes(AttributeList l) { return l; }
			public Object invoke(String op, Object[] p, String[] s) { return null; }
			public MBeanInfo getMBeanInfo() { return new MBeanInfo(getClass().getName(), "", null, null, null, null); }
		};
	}

	@Test
	void vectorsColumnsFiltersAndIndices() throws Exception {
		MBeanServer mbs = MBeanServerFactory.newMBeanServer();
		Map<String, Object> orders = new HashMap<String, Object>();
		orders.put("size", 5);
		orders.put("localHits", 7L);
		orders.put("localHeapCost", 2048L);
		// One attribute map backs two names. The name orders/eu holds a slash, which the expected
		// output shows as the separator.
		mbs.registerMBean(mbean(orders), new ObjectName("com.hazelcast:instance=hz.one,type=IMap,name=orders/eu"));
		mbs.registerMBean(mbean(orders), new ObjectName("com.hazelcast:instance=hz.one,type=IMap,name=carts"));
		Map<String, Object> topic = new HashMap<String, Object>();
		topic.put("localPublishOperationCount", 3L);
		topic.put("localReceiveOperationCount", 4L);
		// The type asked for below is imap in lower case, yet the IMap vectors print and this
		// ITopic one does not.
		mbs.registerMBean(mbean(topic), new ObjectName("com.hazelcast:instance=hz.one,type=ITopic,name=news"));
		CmonConfig config = new CmonConfig();
		config.addConfigParam("logFilePath", "logs");
		CmonLog log = new CmonLog("HazelcastDataReaderTest_debug.log", "HazelcastDataReaderTest_error.log", config);
		HashMap<String, Integer> indices = new HashMap<String, Integer>();
		// The entry older holds index 0 and matches no MBean, so the first new vector is numbered
		// 1.
		indices.put("older", 0);

		// The exclude entry cart drops carts though it is only part of that name.
		HazelcastDataReader reader = new HazelcastDataReader(log, mbs, null, new ArrayList<String>(Arrays.asList("cart")), "pre", "imap", "_");
		reader.setVectorIndexHashMap(indices);
		// Nothing has been read yet, so both printers are expected to return null rather than
		// empty output.
		assertNull(reader.printResult(), "null before the first read");
		assertNull(reader.printVector());
		assertTrue(reader.getMBeanData());
		// missing attributes give 0; '.', '/' become '_'; the negative filter drops carts
		assertEquals(Arrays.asList("1:pre_hz_one_orders_eu|5 0 0 7 0 0 0 0 0 0 0 0 0 2048\n"), reader.printResult());
		// The vector line is each index:name followed by a space, then a newline.
		assertEquals("1:pre_hz_one_orders_eu \n", reader.printVector());

		// a positive filter keeps only matching vectors; NOPREFIX means no prefix
		HazelcastDataReader topics = new HazelcastDataReader(log, mbs, new ArrayList<String>(Arrays.asList(" news ")), null, "NOPREFIX", "ITopic", "_");
		// Because this reader gets the same map, its vector is expected at 2, after the 1 given to
		// orders_eu.
		topics.setVectorIndexHashMap(indices);
		assertTrue(topics.getMBeanData());
		// The include entry is padded with spaces and still matches. The topic's columns are its
		// publish count then its receive count.
		assertEquals(Arrays.asList("2:hz_one_news|3 4\n"), topics.printResult());

		// No ICache MBean is registered, so the read is expected to report false.
		assertFalse(new HazelcastDataReader(log, mbs, null, null, null, "ICache", "_").getMBeanData());
	}
}
