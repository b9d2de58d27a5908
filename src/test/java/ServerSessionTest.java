/*
 * Exercises the server session protocol against the shared Server from ServerTest. Each test
 * connects, sends START_SESSION and reads the replies line by line, many commands ending with the
 * OK line. sessionCommands runs many commands in one session, and sessionEndingCommands opens a
 * connection per command because each one closes it. sessionLimit lowers CavMonAgent's static
 * session limit and puts it back, and the last test shows that heavy error output does not stop
 * replies. The session count is static and shared, so waitForNoSession waits for sessions of
 * earlier tests to close before and after counting.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Job 8: a server session opened with START_SESSION on a real Server (ServerTest.connect), and the
 * replies of its commands.
 */
public class ServerSessionTest {

	/**
	 * Line that follows a command's output when it succeeds.
	 */
	static final String OK = "Command executed successfully";

	/**
	 * Expects a fresh socket; returns the reader for the session's replies.
	 */
	static BufferedReader startSession(Socket s) throws Exception {
		BufferedReader in = ServerTest.reader(s);
		ServerTest.send(s, "START_SESSION:MON_OPTION=1");
		assertEquals("SESSION_STARTED", in.readLine());
		return in;
	}

	@Test
	void sessionCommands() throws Exception {
		File dir = new File(ServerTest.home, "session");
		dir.mkdirs();
		File file = new File(dir, "five.txt");
		try (FileWriter w = new FileWriter(file)) {
			w.write("12345");
		}
		new File(dir, "old.log").createNewFile();
		// open listens on loopback with a backlog of 1, giving CHECK_PORT a port that answers.
		try (Socket s = ServerTest.connect(); ServerSocket open = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			BufferedReader in = startSession(s);

			// The command and its argument string are separated by a colon.
			ServerTest.send(s, "RUN_CMD:echo:hello world");
			assertEquals("hello world", in.readLine());
			assertEquals(OK, in.readLine());
			// the variables of one command's env_var part do not reach the next command
			ServerTest.send(s, "RUN_CMD:echo:x$CM_X env_var%3ACM_X=1");
			assertEquals("x1", in.readLine());
			assertEquals(OK, in.readLine());
			ServerTest.send(s, "RUN_CMD:echo:x$CM_X");
			assertEquals("x", in.readLine());
			assertEquals(OK, in.readLine());

			ServerTest.send(s, "GET_CMON_INFO");
			// CMON_HOME is the CAV_MON_HOME property the agent was started with.
			assertEquals("CMON_HOME=" + System.getProperty("CAV_MON_HOME"), in.readLine());
			assertTrue(in.readLine().startsWith("JAVA_HOME="));
			assertTrue(in.readLine().startsWith("OS_TYPE="));
			assertEquals(OK, in.readLine());

			// an upload takes exactly its size; the next command may follow its bytes at once
			File up = new File(dir, "up.txt");
			// The line gives path and byte count; FTP_FILE_CREATED comes before any bytes are
			// read.
			ServerTest.send(s, "UploadFile:" + up + ":5");
			assertEquals("FTP_FILE_CREATED", in.readLine());
			// The five bytes and the next command arrive in one write; the upload's OK comes
			// first, then GET_CMON_INFO's output.
			ServerTest.send(s, "12345GET_CMON_INFO");
			assertEquals(OK, in.readLine());
			assertEquals("12345", new String(Files.readAllBytes(up.toPath())));
			assertTrue(in.readLine().startsWith("CMON_HOME="));
			// Skip the JAVA_HOME and OS_TYPE lines.
			for (int i = 0; i < 2; i++)
				in.readLine();
			assertEquals(OK, in.readLine());

			ServerTest.send(s, "GetFileSize:" + file);
			// The reply is path;status;size, and a directory gets status -1 with a message
			// instead.
			assertEquals("GetFileSizeResp:" + file + ";0;5", in.readLine());
			ServerTest.send(s, "GetFileSize:" + dir);
			assertEquals("GetFileSizeResp:" + dir + ";-1;File is Directory", in.readLine());

			ServerTest.send(s, "CHECK_PORT:127.0.0.1:" + open.getLocalPort());
			assertEquals("Host is reachable", in.readLine());
			assertEquals(OK, in.readLine());
			// A port is bound and closed again, so nothing listens on it when checked.
			int closedPort;
			try (ServerSocket closed = new ServerSocket(0)) {
				closedPort = closed.getLocalPort();
			}
			ServerTest.send(s, "CHECK_PORT:127.0.0.1:" + closedPort + ":1");
			// The negative reply ends with a space.
			assertEquals("Host is not reachable ", in.readLine());
			assertEquals(OK, in.readLine());

			ServerTest.send(s, "GetNewFiles");
			// GetNewFiles before GetNewFilesStart fails with -1.
			assertEquals("GetNewFileResp:-1;Start Message did not come.", in.readLine());
			File newLog = new File(dir, "new.log");
			// new.log must not exist when the start command takes its baseline; old.log already
			// does.
			newLog.delete();
			ServerTest.send(s, "GetNewFilesStart:" + dir + "/*.log");
			assertEquals("GetNewFilesStartResp:0;OK", in.readLine());
			newLog.createNewFile();
			ServerTest.send(s, "GetNewFiles");
			// The first poll after creation reports 0 files, the second reports new.log, and a
			// third reports none, so the file is listed once.
			assertEquals("GetNewFileResp:0;0", in.readLine());
			ServerTest.send(s, "GetNewFiles");
			assertEquals("GetNewFileResp:0;1;" + newLog.getAbsolutePath(), in.readLine());
			ServerTest.send(s, "GetNewFiles");
			assertEquals("GetNewFileResp:0;0", in.readLine());

			ServerTest.send(s, "NetForestCMD:BAD");
			// An unknown NetForest operation gives its message and then the command error line.
			assertEquals("Invalid operation for NetForest : BAD", in.readLine());
			assertEquals("Error: Command execution error", in.readLine());

			ServerTest.send(s, "CLOSE_SESSION");
			// CLOSE_SESSION closes the socket, so the next read ends.
			assertNull(in.readLine());
		}
	}

	/** Only counted sessions are uncounted: a refused one leaves the limit reached, and all closed brings the count back. */
	@Test
	void sessionLimit() throws Exception {
		waitForNoSession(); // sessions of earlier tests end after their sockets close
		int limit = CavMonAgent.maxServerSessionLimit;
		// With a limit of 1, the held session fills it and every other START_SESSION is refused.
		CavMonAgent.maxServerSessionLimit = 1;
		try (Socket s = ServerTest.connect()) {
			BufferedReader in = startSession(s);
			// Refusing twice shows a refused session does not lower the count.
			for (int i = 0; i < 2; i++) {
				try (Socket refused = ServerTest.connect()) {
					BufferedReader rin = ServerTest.reader(refused);
					ServerTest.send(refused, "START_SESSION:MON_OPTION=1");
					assertTrue(rin.readLine().startsWith("Session is not started due to maximum session limit"));
					assertNull(rin.readLine());
				}
				// Gives the refused connection's handling time to finish before the next try.
				Thread.sleep(300);
			}
			ServerTest.send(s, "CLOSE_SESSION");
			assertNull(in.readLine());
		} finally {
			// The limit is static, so it is put back for later tests in the same JVM.
			CavMonAgent.maxServerSessionLimit = limit;
		}
		waitForNoSession();
	}

	static void waitForNoSession() throws Exception {
		// Polls up to 50 times 100 ms, 5 s in all.
		for (int i = 0; i < 50 && CavMonAgent.serverSessionCount.get() != 0; i++)
			Thread.sleep(100);
		assertEquals(0, CavMonAgent.serverSessionCount.get());
	}

	/** Commands that end the session: a failing command, RUN_CMD_EX, RUN_BATCH_JOB, a missing file. */
	@Test
	void sessionEndingCommands() throws Exception {
		try (Socket s = ServerTest.connect()) {
			BufferedReader in = startSession(s);
			// false exits non-zero: the error line comes and the session closes.
			ServerTest.send(s, "RUN_CMD:false");
			assertEquals("Error: Command execution error", in.readLine());
			assertNull(in.readLine());
		}
		try (Socket s = ServerTest.connect()) {
			BufferedReader in = startSession(s);
			ServerTest.send(s, "RUN_CMD_EX:0:2:10:NA:0:x:x:x:echo:hi%3Athere");
			// %3A reaches echo as a colon.
			assertEquals("hi:there", in.readLine());
			assertEquals("hi:there", in.readLine());
			assertNull(in.readLine());
		}
		try (Socket s = ServerTest.connect()) {
			BufferedReader in = startSession(s);
			// Too few colon-separated fields before the command give this reply.
			ServerTest.send(s, "RUN_CMD_EX:0:1:0:NA:0:echo:hi");
			assertEquals("Missing arguments in extended run command", in.readLine());
			assertNull(in.readLine());
		}
		try (Socket s = ServerTest.connect()) {
			BufferedReader in = startSession(s);
			// run twice: one Pass event and one status per run, all on the socket
			ServerTest.send(s, "RUN_BATCH_JOB:MON_OPTION=1;MON_FREQUENCY=100;MON_CHECK_COUNT=2;MON_PGM_NAME=echo;MON_BATCH_JOB_SUCCESS_CRITERIA=2;MON_BATCH_JOB_SEARCH_PATTERN=done;MON_PGM_ARGS=job done");
			for (int i = 0; i < 2; i++) {
				assertEquals("Event:Info|Batch Job NA passed", in.readLine());
				assertEquals("CheckMonitorStatus:Pass", in.readLine());
			}
			assertNull(in.readLine());
		}
		try (Socket s = ServerTest.connect()) {
			BufferedReader in = startSession(s);
			// a regex character in the search pattern matches itself
			ServerTest.send(s, "RUN_BATCH_JOB:MON_OPTION=1;MON_FREQUENCY=100;MON_CHECK_COUNT=1;MON_PGM_NAME=echo;MON_BATCH_JOB_SUCCESS_CRITERIA=2;MON_BATCH_JOB_SEARCH_PATTERN=a^1;MON_PGM_ARGS=job a^1");
			assertEquals("Event:Info|Batch Job NA passed", in.readLine());
			assertEquals("CheckMonitorStatus:Pass", in.readLine());
			assertNull(in.readLine());
		}
		try (Socket s = ServerTest.connect()) {
			BufferedReader in = startSession(s);
			ServerTest.send(s, "GetFileSize:/no/such/file");
			assertEquals("GetFileSizeResp:/no/such/file;-2;File does not exist.", in.readLine());
			assertNull(in.readLine());
		}
	}

	/** More error output than a pipe holds, before the output: RUN_CMD and a batch job (and its check command) still answer. */
	@Test
	void commandsWithMuchErrorOutputStillAnswer() throws Exception {
		// The script writes 200000 x's to standard error before ok on standard output, more than a
		// pipe holds; the reply shows ok first, then the error text as one line.
		File noisy = ServerTest.script("noisy.sh", "head -c 200000 /dev/zero | tr '\\0' x >&2; echo ok");
		try (Socket s = ServerTest.connect()) {
			BufferedReader in = startSession(s);
			ServerTest.send(s, "RUN_CMD:" + noisy);
			assertEquals("ok", in.readLine());
			assertEquals(200000, in.readLine().length());
			assertEquals(OK, in.readLine());
		}
		try (Socket s = ServerTest.connect()) {
			BufferedReader in = startSession(s);
			// The noisy script is both the job and its check command.
			ServerTest.send(s, "RUN_BATCH_JOB:MON_OPTION=1;MON_FREQUENCY=100;MON_CHECK_COUNT=1;MON_PGM_NAME=" + noisy + ";MON_BATCH_JOB_SUCCESS_CRITERIA=4;MON_BATCH_JOB_CHECK_CMD=" + noisy + ";MON_PGM_ARGS=");
			assertEquals("Event:Info|Batch Job NA passed", in.readLine());
			assertEquals("CheckMonitorStatus:Pass", in.readLine());
			assertNull(in.readLine());
		}
	}
}
