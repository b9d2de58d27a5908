/*
 * Checks how MonParameters parses one semicolon-separated monitor line of the form
 * "type:KEY=value;..." into its getters and fields. The static fields run in textual order, so the
 * config gets logFilePath before the shared log and utils objects are built from it. fullLine
 * feeds one line with every key and checks each parsed value and the remote command string.
 * lineWithMistakesAndLaterLines checks that faulty fields keep defaults and that later calls on
 * the same object change only the type.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class MonParametersTest {

	static CmonConfig cmonConfig = new CmonConfig();
	static {
		// Must run before cmonLog is built on the next static line, so the log sees the logs
		// directory.
		cmonConfig.addConfigParam("logFilePath", "logs");
	}
	static CmonLog cmonLog = new CmonLog("MonParametersTest_debug.log", "MonParametersTest_error.log", cmonConfig);
	static CmonUtils cmonUtils = new CmonUtils(cmonConfig, cmonLog, "MonParametersTest");

	/** The line TestClient sends, with the other keys and a '\r', arguments holding ';', '=' and ':' and env vars. */
	@Test
	void fullLine() {
		MonParameters p = new MonParameters(1, cmonUtils, cmonLog, cmonConfig);
		// The type is trimmed of its spaces. The MON_PGM_ARGS value keeps its ';', '=' and ':' up
		// to " env_var:". The trailing '\r' is dropped.
		p.parseMonParams(" init_check_monitor :MON_TEST_RUN=1234;MON_FREQUENCY=5000;MON_PGM_NAME=/opt/mon/bin/cm_nginx_monitor;"
				+ "MON_OPTION=1;MON_ACCESS=3;MON_REMOTE_IP=10.0.0.9;MON_REMOTE_USER_NAME=bob;MON_REMOTE_PASSWD=s3cret;MON_TIMEOUT=-1;"
				+ "MON_CHECK_START_DELAY=2;MON_CHECK_COUNT=3;MON_PARTITION_IDX=7;VECTOR_NAME=Vec1;MON_VECTOR_SEPARATOR=>;ORIGIN_CMON=org1;"
				+ "MON_ID=42;MON_HB_READ_INTERVAL=100;MON_BATCH_JOB_SUCCESS_CRITERIA=2;MON_BATCH_JOB_SEARCH_PATTERN=done;"
				+ "MON_BATCH_JOB_LOG_FILE=/tmp/job.log;MON_BATCH_JOB_CHECK_CMD=test -f x;MON_PGM_ARGS=-u http://h:80/a?x=1;y=2 env_var:A=1 B=x=y\r");
		assertEquals("init_check_monitor", p.getType());
		assertEquals("1234", p.getTestRun());
		assertEquals(5000, p.getFrequency());
		assertEquals("/opt/mon/bin/cm_nginx_monitor", p.getPgmPath());
		// The expected name is the last segment of MON_PGM_NAME.
		assertEquals("cm_nginx_monitor", p.ThreadProgram);
		assertTrue(p.bolRunAsThread);
		assertEquals(1, p.getOption());
		assertEquals(2, p.getAccess());
		// A start delay of 2 is expected to come back as 2000.
		assertEquals(2000, p.getMon_check_start_delay());
		assertEquals(3, p.getMon_check_count());
		assertEquals(1, p.getCounter());
		assertEquals(7, p.getMonPartitionID());
		assertEquals("Vec1", p.getMonName());
		assertEquals(">", p.getMonVectorSeperator());
		assertEquals("org1", p.getOriginCmon());
		assertEquals("42", p.getMonitorId());
		assertEquals(100, p.getMonHbReadInterval());
		assertEquals(2, p.getBatchJobSuccessCriteria());
		assertEquals("done", p.getBatchJobSearchPattern());
		assertEquals("/tmp/job.log", p.getBatchJobLogFile());
		assertEquals("test -f x", p.getBatchJobCheckCommand());
		assertEquals("-u http://h:80/a?x=1;y=2", p.cmdArgs);
		assertEquals(p.cmdArgs, p.getCmdArgs());
		// Env vars split on spaces, and "B=x=y" stays whole.
		assertArrayEquals(new String[] {"A=1", "B=x=y"}, p.getEnvVar());
		// With MON_REMOTE_IP set, the command is the remote shell, IP, user, password, path and
		// then the args.
		assertEquals(Server.SHELL_FOR_REMOTE + " 10.0.0.9 bob s3cret /opt/mon/bin/cm_nginx_monitor -u http://h:80/a?x=1;y=2", p.getMonCmdWithArgs());
		assertFalse(p.toString().contains("s3cret"));
	}

	/** Empty fields and bad numbers keep the defaults; later lines set the type and only the keys they carry. */
	@Test
	void lineWithMistakesAndLaterLines() {
		MonParameters p = new MonParameters(2, cmonUtils, cmonLog, cmonConfig);
		// The empty field ";;" is skipped. The empty MON_FREQUENCY keeps -1 and the non-numeric
		// MON_OPTION keeps 0. The path's surrounding spaces are trimmed.
		p.parseMonParams("init_monitor:MON_TEST_RUN=55;;MON_FREQUENCY=;MON_OPTION=x;MON_PGM_NAME= C:\\mon\\test.bat ;MON_ACCESS=1;MON_PGM_ARGS=");
		assertEquals("init_monitor", p.getType());
		assertEquals("55", p.getTestRun());
		assertEquals(-1, p.getFrequency());
		assertEquals(0, p.getOption());
		assertEquals(1, p.getAccess());
		assertEquals(-1, p.getMon_check_count());
		assertEquals(-1, p.getMonPartitionID());
		assertEquals("NA", p.getMonName());
		assertEquals("", p.getOriginCmon());
		// "C:\mon\test.bat" loses both its directory and its ".bat" extension.
		assertEquals("test", p.ThreadProgram);
		assertFalse(p.bolRunAsThread);
		assertEquals("", p.cmdArgs);
		assertEquals(0, p.getEnvVar().length);
		// With no remote IP and empty args, the command is the bare path.
		assertEquals("C:\\mon\\test.bat", p.getMonCmdWithArgs());

		// A line with no ':' replaces only the type, so the test run from the earlier line stays
		// "55".
		p.parseMonParams("end_monitor");
		assertEquals("end_monitor", p.getType());
		assertEquals("55", p.getTestRun());
		p.parseMonParams(null);
		assertEquals("", p.getType());
		p.parseMonParams("START_SESSION\r");
		assertEquals("START_SESSION", p.getType());
	}
}
