/*
 * Registers jboss.* MBeans in a private MBean server and reads each through JBossDataReader with a
 * domain and a type, as the stats command passes them with -n and -T. Each read builds a fresh log
 * and reader with empty filter lists, no prefix and '_' as separator. It then calls
 * setFilterOption, setVectorIndexHashMap and getMBeanData in that order, and returns printResult
 * for comparison with the line expected for that MBean type.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;

import org.junit.jupiter.api.Test;

/**
 * JBossDataReader as cm_jboss_stats drives it (-n domain -T type), over jboss.* MBeans in a
 * private MBean server.
 */
public class JBossDataReaderTest {

	/**
	 * This overload is for types with one MBean and no vector names, so it passes no application
	 * or servlet filter.
	 */
	static List<String> read(MBeanServer mbs, String domain, String type) throws Exception {
		return read(mbs, domain, type, null, null);
	}

	static List<String> read(MBeanServer mbs, String domain, String type, String appName, String servletName) throws Exception {
		CmonConfig config = new CmonConfig();
		config.addConfigParam("logFilePath", "logs");
		CmonLog log = new CmonLog("JBossDataReaderTest_debug.log", "JBossDataReaderTest_error.log", config);
		JBossDataReader reader = new JBossDataReader(log, domain, mbs, new ArrayList<String>(), new ArrayList<String>(), "", type, "_");
		// The first filter argument is null in every read here. appName and servletName select the
		// servlet vector for ServletStats.
		reader.setFilterOption(null, appName, servletName);
		// A fresh empty index map per read makes the first vector printed take index 0, as the
		// servlet test expects.
		reader.setVectorIndexHashMap(new HashMap<String, Integer>());
		// The returned flag is not checked; a failed or partial read shows up in the compared
		// lines instead.
		reader.getMBeanData();
		return reader.printResult();
	}

	@Test
	void cachedConnectionManagerIsRead() throws Exception {
		MBeanServer mbs = MBeanServerFactory.newMBeanServer();
		mbs.registerMBean(JmxTestHost.mbean(Map.of("InUseConnections", 4, "State", 3)), new ObjectName("jboss.jca:service=CachedConnectionManager"));
		// Map.of keeps no order, so the column order InUseConnections then State comes from the
		// reader, not from the map.
		assertEquals(Arrays.asList("4 3\n"), read(mbs, "jboss.jca", "CachedConnectionManager"));
	}

	@Test
	void workManagerThreadPoolIsRead() throws Exception {
		MBeanServer mbs = MBeanServerFactory.newMBeanServer();
		mbs.registerMBean(JmxTestHost.mbean(Map.of("KeepAliveTime", 60000L, "MaximumPoolSize", 100, "MaximumQueueSize", 1024,
				"MinimumPoolSize", 10, "PoolNumber", 2, "QueueSize", 5)), new ObjectName("jboss.jca:service=WorkManagerThreadPool"));
		assertEquals(Arrays.asList("60000 100 1024 10 2 5\n"), read(mbs, "jboss.jca", "WorkManagerThreadPool"));
	}

	@Test
	void serverInfoIsRead() throws Exception {
		MBeanServer mbs = MBeanServerFactory.newMBeanServer();
		mbs.registerMBean(JmxTestHost.mbean(Map.of("ActiveThreadCount", 40, "ActiveThreadGroupCount", 6, "AvailableProcessors", 8,
				"FreeMemory", 2048L, "MaxMemory", 8192L, "TotalMemory", 4096L)), new ObjectName("jboss.system:type=ServerInfo"));
		// The memory attributes are expected divided by 1024 (2048, 8192 and 4096 print as 2, 8
		// and 4), while the thread and processor counts print unchanged.
		assertEquals(Arrays.asList("40 6 8 2 8 4\n"), read(mbs, "jboss.system", "ServerInfo"));
	}

	@Test
	void aServletThatServedNoRequestHasNoMinimumTime() throws Exception {
		MBeanServer mbs = MBeanServerFactory.newMBeanServer();
		// Long.MAX_VALUE as minTime with a request count of 0 must print as 0. The vector name
		// joins the deployment and the servlet with the separator.
		mbs.registerMBean(JmxTestHost.mbean(Map.of("minTime", Long.MAX_VALUE, "loadTime", 12L, "processingTime", 0L, "maxTime", 0L, "requestCount", 0)),
				new ObjectName("jboss.as:deployment=shop.war,subsystem=web,servlet=Cart"));
		// min, load, processing and max time, request count
		assertEquals(Arrays.asList("0:shop.war_Cart|0 12 0 0 0\n"), read(mbs, "jboss.as", "ServletStats", "shop.war", "Cart"));
	}
}
