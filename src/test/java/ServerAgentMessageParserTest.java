/*
 * Feeds ServerAgentMessageParser one line per controller message kind and checks the typed message
 * it returns. A line missing a required key, or carrying a non-numeric partition, must yield null.
 * Config-channel lines share the CFG prefix, and their type key picks the message class. The
 * cmon_ctrl_msg_resp and cmon_ctrl_msg_rep prefixes give server status and server info. One
 * parser, built once in setUp, serves every test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Each controller line kind through ServerAgentMessageParser to its message: a real line, and one
 * with a required key missing.
 */
public class ServerAgentMessageParserTest {

	/**
	 * Prefix of every config-channel line; fields after it are key=value pairs ended by
	 * semicolons.
	 */
	static final String CFG = "cmon_get_config_msg_resp:";
	static ServerAgentMessageParser parser;

	@BeforeAll
	static void setUp() {
		CmonConfig cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		CmonLog cmonLog = new CmonLog("ServerAgentMessageParserTest_debug.log", "ServerAgentMessageParserTest_error.log", cmonConfig);
		CmonUtils cmonUtils = new CmonUtils(cmonConfig, cmonLog, "ServerAgentMessageParserTest");
		// The run command message takes its address from here; the policy is 3 retries 10000 ms
		// apart.
		NDCServerInfo ndc = new NDCServerInfo("127.0.0.1:7892", new ArrayList<String>(), new NDCRetryPolicy(3, 10000));
		parser = new ServerAgentMessageParser(ndc, cmonLog, cmonUtils, cmonConfig);
	}

	@Test
	void emptyMessage() {
		NDCEmptyMessage m = (NDCEmptyMessage) parser.parseMessage(CFG + "type=0;result=SUCCESS;");
		assertEquals("SUCCESS", m.getResult());
		// Without a type key there is no message.
		assertNull(parser.parseMessage(CFG + "result=SUCCESS;"));
	}

	@Test
	void startTestMessage() {
		// TR becomes the test run, StartPartition the partition id and interval the progress
		// interval.
		NDCTestRunMessage m = (NDCTestRunMessage) parser.parseMessage(CFG + "type=1;TR=1234;StartPartition=1;interval=10;result=SUCCESS;");
		assertEquals("1234", m.getTestRun());
		assertEquals(1, m.getPartitionId());
		assertEquals(10, m.getProgressInterval());
		assertNull(parser.parseMessage(CFG + "type=1;StartPartition=1;interval=10;"));
	}

	@Test
	void monitorConfigAndEndMonitorMessages() throws Exception {
		String lines = "init_monitor:MON_TEST_RUN=1234;MON_FREQUENCY=10000;MON_PGM_NAME=cm_rmi_port_check;MON_OPTION=1;MON_ID=7;MON_PGM_ARGS=-s 127.0.0.1 -p 1099\n"
				+ "init_monitor:MON_TEST_RUN=1234;MON_PGM_NAME=cm_log_parser;MON_OPTION=1;MON_ID=8;MON_PGM_ARGS=-f /tmp/x.log -p ERROR";
		// The monitor lines hold ;, = and a newline, which would split the outer key=value list
		// unless URL-encoded.
		NDCMonitorConfigMessage m = (NDCMonitorConfigMessage) parser.parseMessage(CFG + "type=2;TR=1234;StartPartition=1;msg="
				+ URLEncoder.encode(lines, "UTF-8") + ";");
		assertEquals("1234", m.getTestRunKey());
		assertEquals(2, m.getMonitorList().size());
		MonParameters p = m.getMonitorList().get(0);
		assertEquals("cm_rmi_port_check", p.ThreadProgram);
		assertEquals("7", p.getMonitorId());
		// The arguments stay whole, spaces included.
		assertEquals("-s 127.0.0.1 -p 1099", p.cmdArgs);
		// A type 2 line with no msg gives null.
		assertNull(parser.parseMessage(CFG + "type=2;TR=1234;StartPartition=1;"));
		// a race string with colons before msg leaves the monitors whole
		NDCMonitorConfigMessage raced = (NDCMonitorConfigMessage) parser.parseMessage(CFG + "type=2;TR=1234;StartPartition=1;raceAllStr=1:1:1;msg="
				+ URLEncoder.encode(lines, "UTF-8") + ";");
		assertEquals(2, raced.getMonitorList().size());

		// end_monitor with a monitorid ends just that monitor.
		NDCEndMonitorMessage one = (NDCEndMonitorMessage) parser.parseMessage(CFG + "type=4;TR=1234;StartPartition=1;msg=end_monitor;monitorid=7;");
		assertEquals("7", one.getMonitorID());
		assertFalse(one.isAllEndMonitor());
		// end_monitor arrives under type 2 and, without a monitorid, ends them all.
		NDCEndMonitorMessage all = (NDCEndMonitorMessage) parser.parseMessage(CFG + "type=2;TR=1234;StartPartition=1;msg=end_monitor;");
		assertTrue(all.isAllEndMonitor());
	}

	@Test
	void partitionSwitchMessage() {
		NDCPartitionSwitchMessage m = (NDCPartitionSwitchMessage) parser.parseMessage(CFG + "type=3;TR=1234;StartPartition=1;Partition=2;");
		assertEquals(1, m.getPartitionId());
		assertEquals(2, m.getNewPartitionId());
		assertNull(parser.parseMessage(CFG + "type=3;StartPartition=1;Partition=2;"));
		// A partition that is not a number gives null.
		assertNull(parser.parseMessage(CFG + "type=3;TR=1234;StartPartition=1;Partition=x;"));
	}

	@Test
	void endTestMessage() {
		NDCEndTestMessage m = (NDCEndTestMessage) parser.parseMessage(CFG + "type=5;TR=1234;StartPartition=1;");
		assertEquals("1234", m.getTestRunKey());
		assertNull(parser.parseMessage(CFG + "type=5;StartPartition=1;"));
	}

	@Test
	void runCommandMessage() {
		NDCRunCommandMessage m = (NDCRunCommandMessage) parser.parseMessage(CFG + "type=6;req_id=42;msg=START_SESSION;");
		assertEquals("42", m.getRequestId());
		// The address is the one the parser's NDCServerInfo was built with.
		assertEquals("127.0.0.1:7892", m.getNDCAddress());
		assertNull(parser.parseMessage(CFG + "type=6;msg=START_SESSION;"));
	}

	@Test
	void runningTestInfoMessage() {
		RunningTestInfoMessage m = (RunningTestInfoMessage) parser.parseMessage(CFG + "type=7;TR=5678,NA;");
		// TR holds a comma list, and NA is left out of the running tests.
		assertEquals("[5678]", m.getRunningTestList().toString());
		assertNull(parser.parseMessage(CFG + "type=7;"));
	}

	@Test
	void versionMessage() {
		NDCCmonVersionMessage m = (NDCCmonVersionMessage) parser.parseMessage(CFG + "type=8;cmon_version=4.2.0;cmon_nf_version=4.2.1;force_update=true;");
		assertEquals("4.2.0", m.getVersion());
		assertEquals("4.2.1", m.getNfCmonVersion());
		assertTrue(m.getForceUpdate());
		// A version line lacking the other keys gives null.
		assertNull(parser.parseMessage(CFG + "type=8;cmon_version=4.2.0;"));
	}

	@Test
	void serverStatusMessage() {
		NDCServerStatusMessage m = (NDCServerStatusMessage) parser.parseMessage("cmon_ctrl_msg_resp:result=SUCCESS;status=Idle;state=Idle;retryPolicy=3%5;Version=1.2.0");
		// retryPolicy 3%5 reads as 3 retries with 5 s, so 5000 ms, between them.
		assertEquals(3, m.getMaxRetry());
		assertEquals(5000, m.getRetryInterval());
		assertEquals("1.2.0", m.getVersion());
		// ThreadCount's colons before retryPolicy do not disturb the fields after it.
		NDCServerStatusMessage threads = (NDCServerStatusMessage) parser.parseMessage("cmon_ctrl_msg_resp:result=SUCCESS;ThreadCount=0:0;retryPolicy=3%5;Version=1.2.0");
		assertEquals(5000, threads.getRetryInterval());
		assertEquals("1.2.0", threads.getVersion());
		NDCServerStatusMessage noPolicy = (NDCServerStatusMessage) parser.parseMessage("cmon_ctrl_msg_resp:result=SUCCESS;status=Idle;");
		// Without retryPolicy the interval is -1.
		assertEquals(-1, noPolicy.getRetryInterval());
	}

	@Test
	void serverInfoMessage() {
		NDCServerInfoMessage m = (NDCServerInfoMessage) parser.parseMessage("cmon_ctrl_msg_rep:tierName=BoxA;serverHost=28;instance=10.10.10.48;");
		assertEquals("BoxA", m.getTierName());
		// serverHost becomes the server name.
		assertEquals("28", m.getServerName());
		assertEquals("10.10.10.48", m.getInstanceName());
		NDCServerInfoMessage noInstance = (NDCServerInfoMessage) parser.parseMessage("cmon_ctrl_msg_rep:tierName=BoxA;serverHost=28;");
		// instance is optional and is null when missing.
		assertNull(noInstance.getInstanceName());
	}
}
