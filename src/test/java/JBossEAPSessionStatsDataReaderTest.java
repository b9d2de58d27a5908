/*
 * Reads one deployment's session counters from an MBean into a Model. The reader places the Model
 * in a map supplied by the caller, keyed by the deployment name, and the test checks the printed
 * column order.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;

import org.junit.jupiter.api.Test;

/**
 * JBossEAPSessionStatsDataReader over a deployment MBean in a private MBean server.
 */
public class JBossEAPSessionStatsDataReaderTest {

	@Test
	void eachSessionCounterGoesToItsOwnColumn() throws Exception {
		MBeanServer mbs = MBeanServerFactory.newMBeanServer();
		// Each counter has a distinct value, so a value in the wrong column shows up in the
		// compared line. Map.of has no order, so the column order comes from the reader.
		mbs.registerMBean(JmxTestHost.mbean(Map.of("expiredSessions", 3, "rejectedSessions", 1, "maxActiveSessions", 100,
				"sessionMaxAliveTime", 50, "sessionsCreated", 40, "sessionAvgAliveTime", 20, "activeSessions", 17,
				"duplicatedSessionIds", 2)), new ObjectName("jboss.as:deployment=shop.war,subsystem=web"));
		CmonConfig config = new CmonConfig();
		config.addConfigParam("logFilePath", "logs");
		CmonLog log = new CmonLog("JBossEAPSessionStatsDataReaderTest_debug.log", "JBossEAPSessionStatsDataReaderTest_error.log", config);
		// The reader fills this map; the Model is then looked up by the deployment name the reader
		// was given.
		HashMap<String, Model> result = new HashMap<String, Model>();
		new JBossEAPSessionStatsDataReader(log, mbs, "shop.war", result, "", "_").getAndSetModelData();
		// Unlike the vector readers' printResult, this line has no index prefix and no trailing
		// newline.
		assertEquals("3 1 100 50 40 20 17 2", result.get("shop.war").printResult());
	}
}
