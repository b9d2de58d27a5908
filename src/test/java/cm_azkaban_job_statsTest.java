/*
 * Runs cm_azkaban_job_stats through MonitorRun twice. The first run omits -f and checks the usage
 * event. The second runs against a loopback HttpServer that answers the login, the flow executions
 * list and each execution's nodes, and checks the header names. Every path shares one context, so
 * the handler tells requests apart by their query string alone.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.sun.net.httpserver.HttpServer;

/**
 * cm_azkaban_job_stats through its main: a missing mandatory option gives the usage events and
 * ends the monitor; the header comes from a loopback stand-in of the Azkaban web server.
 */
class cm_azkaban_job_statsTest {

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void missingFlowIsReported() throws Exception {
		// -f is the only mandatory option left out.
		List<String> lines = MonitorRun.lines("cm_azkaban_job_stats", 3, "-h", "127.0.0.1", "-p", "1", "-j", "proj", "-s", "JobIdStats");
		assertEquals(2, lines.size(), lines.toString());
		assertEquals("Event:Critical|Error:Mandatory option [-h <hostName>, -p <Port>, -j <project Name>, -f <flow Name> or -s <stats Type>] is missing.", lines.get(1));
	}

	/** Two running executions: each execution's header names only its own nodes. */
	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void subFlowNodesStayWithTheirExecution() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// String.valueOf turns a missing query into the text "null", so the contains calls
			// below never see a null.
			String q = String.valueOf(ex.getRequestURI().getQuery());
			// Any request not matched below, such as the login, gets a session id.
			String body = "{\"session.id\":\"s1\"}";
			// Two executions, 101 and 102, are both RUNNING with endTime -1. Each fetchexecflow
			// reply then names one node, a1 for 101 and b1 for 102.
			if (q.contains("ajax=fetchFlowExecutions"))
				body = "{\"executions\":[{\"execId\":101,\"status\":\"RUNNING\",\"startTime\":1,\"endTime\":-1},"
						+ "{\"execId\":102,\"status\":\"RUNNING\",\"startTime\":1,\"endTime\":-1}]}";
			else if (q.contains("ajax=fetchexecflow"))
				body = "{\"nodes\":[{\"id\":\"" + (q.contains("execid=101") ? "a1" : "b1") + "\",\"status\":\"RUNNING\",\"startTime\":1,\"endTime\":-1}]}";
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		});
		server.start();
		try {
			// With -L header, the single line lists one entry per node.
			List<String> lines = MonitorRun.lines("cm_azkaban_job_stats", 1, "-h", "127.0.0.1", "-p", String.valueOf(server.getAddress().getPort()),
					"-j", "proj", "-f", "flow", "-s", "subFlowStats", "-L", "header");
			assertEquals(1, lines.size(), lines.toString());
			HashSet<String> names = new HashSet<String>();
			// Each entry has a prefix ending in a colon. Dropping the prefix leaves names such as
			// 101_a1, which pairs execution 101 with node a1 from its own reply.
			for (String v : lines.get(0).trim().split(" "))
				names.add(v.substring(v.indexOf(':') + 1));
			// A set ignores order, so the check holds whichever execution is read first.
			assertEquals(new HashSet<String>(Arrays.asList("101_a1", "102_b1")), names);
		} finally {
			server.stop(0);
		}
	}
}
