/*
 * Serves a one-item /api/v1/services list on loopback HTTP and has a Server run
 * cm_kubernetes_node_stats with -s servicestatus and -L HEADER from an init_monitor message on a
 * loopback socket. The reply must be one header line, then end of stream.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.BufferedReader;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.sun.net.httpserver.HttpServer;

/**
 * cm_kubernetes_node_stats run by a Server on a loopback socket, against a services list on
 * loopback.
 */
class cm_kubernetes_node_statsTest {

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void upperCaseHeaderSendsTheNamesOnceUnderAServer() throws Exception {
		HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		cm_cloud_foundary_monitorTest.answer(httpServer, "/api/v1/services",
				"{\"items\":[{\"metadata\":{\"namespace\":\"shop\",\"name\":\"web\"},\"spec\":{\"selector\":{\"IsLive\":\"true\"}}}]}");
		httpServer.start();
		try (Socket s = ServerTest.connect()) {
			BufferedReader in = ServerTest.reader(s);
			ServerTest.send(s, "init_monitor:MON_TEST_RUN=NA;MON_FREQUENCY=1000;MON_PGM_NAME=cm_kubernetes_node_stats;MON_OPTION=1;MON_PGM_ARGS=-U http://127.0.0.1:"
					+ httpServer.getAddress().getPort() + "/api/v1/services -s servicestatus -t token -L HEADER -i 1000");
			// shop_web joins the service's namespace and name from the list served above.
			assertEquals("0:shop_web ", in.readLine());
			// null shows that the header is sent once, with no data lines after it.
			assertNull(in.readLine());
		} finally {
			httpServer.stop(0);
		}
	}
}
