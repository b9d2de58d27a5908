import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;
import monitor.common.EventsLogger;

/**
 * The test acts as the controller on loopback, speaking the agent-mode wire format.
 */
public class ServerAgentTest {

	static final String CFG = "cmon_get_config_msg_resp:";

	static CmonConfig cmonConfig = new CmonConfig();
	static {
		cmonConfig.addConfigParam("logFilePath", "logs");
	}
	static CmonLog cmonLog = new CmonLog("ServerAgentTest_debug.log", "ServerAgentTest_error.log", cmonConfig);
	static CmonUtils cmonUtils = new CmonUtils(cmonConfig, cmonLog, "ServerAgentTest");
	static CmonTraceLog cmonTraceLog = new CmonTraceLog(cmonConfig);

	static void send(Socket s, String line) throws Exception {
		OutputStream out = s.getOutputStream();
		out.write((line + "\n").getBytes());
		out.flush();
	}

	static BufferedReader reader(Socket s) throws Exception {
		s.setSoTimeout(30000);
		return new BufferedReader(new InputStreamReader(s.getInputStream()));
	}

	/**
	 * cmon.env names the controller; the manager connects, the controller starts test run 1234,
	 * sends a monitor that tails a local file and a file (LPS) monitor, gets their data on a data
	 * connection and an LPS connection, sends two monitors with a missing option that end only
	 * themselves, and ends the run, which closes the LPS connection.
	 */
	@Test
	void controllerRoundTrip() throws Exception {
		new EventsLogger(cmonConfig, cmonLog, false); // as the agent at its start: exit helpers end only the monitor
		File home = new File(cmonConfig.getCmonWorkPath());
		new File(home, "sys").mkdirs();
		File log = new File(home, "netty_access.log");
		try (FileWriter w = new FileWriter(log)) {
			w.write("2024-01-01 10:00:00 GET /a 200 12\n");
		}
		try (ServerSocket controller = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
			controller.setSoTimeout(30000);
			String address = "127.0.0.1:" + controller.getLocalPort();
			try (FileWriter w = new FileWriter(new File(home, "sys/cmon.env"))) {
				w.write("CONTROLLER=" + address + "\nTIER_NAME=T1\nSERVER_NAME=S1\nINSTANCE_NAME=I1\nDATA_SAMPLE_INTERVAL=500\n");
			}
			ServerAgentManager manager = new ServerAgentManager(cmonLog, cmonConfig, cmonTraceLog, cmonUtils, null);
			manager.setDaemon(true);
			manager.start();

			try (Socket control = controller.accept()) {
				BufferedReader in = reader(control);
				assertTrue(in.readLine().startsWith("cmon_ctrl_msg_req:Server=S1;tierName=T1;"));

				send(control, "cmon_ctrl_msg_resp:result=SUCCESS;status=Running;state=Active;retryPolicy=0%-1;Version=1.0.0");
				send(control, CFG + "type=1;TR=1234;StartPartition=1;interval=10;result=SUCCESS;");
				String monitor = "init_monitor:MON_TEST_RUN=1234;MON_FREQUENCY=1000;MON_PGM_NAME=cm_netty_access_log_stats;MON_OPTION=1;MON_ID=7;MON_PGM_ARGS=-f "
						+ new File(home, "netty_*.log").getAbsolutePath() + " -i 500";
				monitor += "\ncm_get_file_req:MON_TEST_RUN=1234;MON_FREQUENCY=1000;MON_OPTION=1;MON_ID=8;MON_PGM_ARGS=-f " + log.getAbsolutePath() + " -i 300";
				send(control, CFG + "type=2;TR=1234;StartPartition=1;msg=" + URLEncoder.encode(monitor, "UTF-8") + ";");

				try (Socket first = controller.accept(); Socket second = controller.accept()) {
					// the data and the LPS connection, in the order they come
					BufferedReader din = reader(first);
					BufferedReader lin = reader(second);
					String line = din.readLine();
					String lpsLine = lin.readLine();
					if (line.startsWith("cmon_lps_conn_req:")) {
						BufferedReader r = din;
						din = lin;
						lin = r;
						String l = line;
						line = lpsLine;
						lpsLine = l;
					}
					assertEquals("cmon_data_conn_req:tierName=T1;Server=S1;instance=I1;", line);
					assertEquals("cmon_lps_conn_req:TR=1234;monitorid=8;Server=S1;", lpsLine);
					assertEquals("2024-01-01 10:00:00 GET /a 200 12", lin.readLine());
					assertEquals("cmon_data:TR=1234;monitorid=7;", din.readLine());
					String sample = din.readLine();
					assertTrue(sample.matches("[-0-9. ]+"), sample);

					// retryPolicy 0%-1 is not taken: the wait between tries stays positive
					assertTrue(manager.agentHelper.getControllerAddressMap().get(address).getRetryPolicy().getRetyrInterval() > 0);

					// a missing option ends only that monitor: its error or event comes back, monitor 7 goes on
					String bad = "init_monitor:MON_TEST_RUN=1234;MON_FREQUENCY=1000;MON_PGM_NAME=%s;MON_OPTION=1;MON_ID=%d;MON_PGM_ARGS=%s";
					send(control, CFG + "type=2;TR=1234;StartPartition=1;msg=" + URLEncoder.encode(String.format(bad, "cm_rmi_port_check", 9, "-s 127.0.0.1"), "UTF-8") + ";");
					send(control, CFG + "type=2;TR=1234;StartPartition=1;msg=" + URLEncoder.encode(String.format(bad, "cm_log_parser", 10, "-f " + log + " -p GET"), "UTF-8") + ";");
					String errors = "";
					while (!(line = din.readLine()).startsWith("Event:"))
						if (line.startsWith("Error: "))
							errors += line + "\n";
						else
							assertTrue(line.startsWith("cmon_data") || line.matches("[-0-9. ]+"), line);
					assertEquals("Event:Critical|Mandatory options [-c/-f] Or [-p] or [-C] are missing", line);
					while (!errors.contains("Error: Usage - cm_rmi_port_check") && (line = din.readLine()) != null)
						errors += line + "\n";
					assertTrue(errors.contains("Error: Mandatory option [-s <server Host>] or [-p <Port>] is missing\n"), errors);
					while (!(line = din.readLine()).equals("cmon_data:TR=1234;monitorid=7;"))
						;
					assertTrue(din.readLine().matches("[-0-9. ]+"));

					send(control, CFG + "type=5;TR=1234;StartPartition=1;");
					while ((line = din.readLine()) != null) {
						assertTrue(line.startsWith("cmon_data") || line.matches("[-0-9. ]+"), line);
					}
					assertNull(lin.readLine());
				}
			}
		} finally {
			new File(home, "sys/cmon.env").delete();
		}
	}

	/**
	 * The primary controller goes away: the agent retries it per its policy, then connects to the
	 * backup and sends its identity there.
	 */
	@Test
	void failoverToBackup() throws Exception {
		ServerSocket primary = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		try (ServerSocket backup = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
			primary.setSoTimeout(30000);
			backup.setSoTimeout(30000);
			String primaryAddress = "127.0.0.1:" + primary.getLocalPort();
			String backupAddress = "127.0.0.1:" + backup.getLocalPort();
			NDCServerInfo ndc = new NDCServerInfo(primaryAddress, new ArrayList<String>(Arrays.asList(backupAddress)),
					new NDCRetryPolicy(1, 200));
			ServerAgentHelper helper = new ServerAgentHelper(cmonLog, cmonConfig, cmonUtils);
			ServerAgentManager manager = new ServerAgentManager(cmonLog, cmonConfig, cmonTraceLog, cmonUtils, null);
			Thread agent = new Thread(new ServerAgent(cmonLog, cmonConfig, cmonUtils, ndc, manager, null, helper, cmonTraceLog));
			agent.setDaemon(true);
			agent.start();

			try (Socket control = primary.accept()) {
				assertTrue(reader(control).readLine().startsWith("cmon_ctrl_msg_req:"));
			}
			primary.close();

			try (Socket control = backup.accept()) {
				assertTrue(reader(control).readLine().startsWith("cmon_ctrl_msg_req:"));
				assertEquals(backupAddress, ndc.getActiveNDCAddress());
			}
		}
	}
}
