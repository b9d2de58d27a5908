/*
 * Registers one GlobalRequestProcessor MBean in a private MBean server, runs
 * TomcatServiceDatareader over it once, and checks the vector that the reader files under the
 * MBean's name property.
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
 * TomcatServiceDatareader over a GlobalRequestProcessor MBean in a private MBean server.
 */
public class TomcatServiceDatareaderTest {

	@Test
	void averageRequestTimeKeepsItsFraction() throws Exception {
		MBeanServer mbs = MBeanServerFactory.newMBeanServer();
		mbs.registerMBean(JmxTestHost.mbean(Map.of("processingTime", 290L, "requestCount", 148, "bytesSent", 5000L,
				"bytesReceived", 700L)), new ObjectName("Catalina:type=GlobalRequestProcessor,name=http-nio-8080"));
		CmonConfig config = new CmonConfig();
		config.addConfigParam("logFilePath", "logs");
		CmonLog log = new CmonLog("TomcatServiceDatareaderTest_debug.log", "TomcatServiceDatareaderTest_error.log", config);
		HashMap<String, Model> result = new HashMap<String, Model>();
		// The reader fills result in place, and the vector is read back under http-nio-8080. 290 /
		// 148 = 1.9594..., which prints as 1.959 rather than as a whole number 1. It is followed
		// by requestCount 148, bytesReceived 700 and bytesSent 5000.
		new TomcatServiceDatareader(log, mbs, result, "", "_").getAndSetModelData();
		// 290 ms over 148 requests
		assertEquals("1.959 148 700 5000", result.get("http-nio-8080").printResult());
	}
}
