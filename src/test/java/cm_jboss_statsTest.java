/*
 * Sends a Server an init_monitor message that runs cm_jboss_stats with -L HEADER against a
 * loopback JMX host holding one ThreadPool MBean, http-8080. The test expects the vector name line
 * once and then the end of the stream.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.BufferedReader;
import java.net.Socket;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * cm_jboss_stats run by a Server on a loopback socket, against a JMX server on loopback.
 */
class cm_jboss_statsTest {

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void upperCaseHeaderSendsTheNamesOnceUnderAServer() throws Exception {
		try (JmxTestHost host = new JmxTestHost().add("jboss.web:type=ThreadPool,name=http-8080",
				Map.of("maxThreads", 200, "currentThreadCount", 10, "currentThreadsBusy", 3)); Socket s = ServerTest.connect()) {
			BufferedReader in = ServerTest.reader(s);
			ServerTest.send(s, "init_monitor:MON_TEST_RUN=NA;MON_FREQUENCY=1000;MON_PGM_NAME=cm_jboss_stats;MON_OPTION=1;MON_PGM_ARGS=-h 127.0.0.1 -p "
					+ host.port + " -n jboss.web -T ThreadPool -L HEADER -i 1000");
			// http-8080 comes from the MBean's name key, and the line ends in a space.
			assertEquals("0:http-8080 ", in.readLine());
			assertNull(in.readLine());
		}
	}
}
