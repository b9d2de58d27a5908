import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import com.dorrerio.cavmon.dto.DirectoryListingDTO;
import com.dorrerio.cavmon.dto.NDBootStrapConfigDTO;
import com.dorrerio.cavmon.dto.NDBootStrapConfigExDTO;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;

/**
 * The test is the controller: each connection goes to a real Server on a loopback socket, the way
 * CavMonAgent's listener hands it over.
 */
public class ServerTest {

	static CmonConfig cmonConfig = new CmonConfig();
	static {
		cmonConfig.addConfigParam("logFilePath", "logs");
	}
	static CmonLog cmonLog = new CmonLog("ServerTest_debug.log", "ServerTest_error.log", cmonConfig);
	static CmonTraceLog cmonTraceLog = new CmonTraceLog(cmonConfig);
	/** keep alive 0: a test run whose control connection is lost ends at the next check */
	static TestRunMgr testRunMgr = new TestRunMgr(cmonConfig, cmonLog, cmonTraceLog, 0);
	static {
		Thread t = new Thread(testRunMgr, "TestRunMgr");
		t.setDaemon(true);
		t.start();
	}
	static File home = new File(System.getProperty("CAV_MON_HOME"));

	/** A client connection served by a new Server thread. */
	static Socket connect() throws Exception {
		try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Socket client = new Socket(InetAddress.getLoopbackAddress(), ss.getLocalPort());
			Socket accepted = ss.accept();
			Server server = new Server(accepted, null, CavMonAgent.seqNum++, testRunMgr, cmonConfig, cmonLog, cmonTraceLog);
			Thread t = new Thread(server, "Stand Alone Monitor");
			server.setServerThread(t);
			t.start();
			client.setSoTimeout(20000);
			return client;
		}
	}

	static void send(Socket s, String line) throws Exception {
		OutputStream out = s.getOutputStream();
		out.write((line + "\n").getBytes());
		out.flush();
	}

	static BufferedReader reader(Socket s) throws Exception {
		return new BufferedReader(new InputStreamReader(s.getInputStream()));
	}

	static File script(String name, String body) throws Exception {
		home.mkdirs();
		File f = new File(home, name);
		try (FileWriter w = new FileWriter(f)) {
			w.write("#!/bin/sh\n" + body + "\n");
		}
		f.setExecutable(true);
		return f;
	}

	/** Job 2: an outside program run once, then run every frequency until end_monitor. */
	@Test
	void externalMonitor() throws Exception {
		File mon = script("mon.sh", "echo first; echo; echo \"arg $1\"; echo oops >&2");
		try (Socket s = connect()) {
			BufferedReader in = reader(s);
			send(s, "init_monitor:MON_TEST_RUN=NA;MON_FREQUENCY=1000;MON_PGM_NAME=" + mon + ";MON_OPTION=2;MON_ACCESS=1;MON_PGM_ARGS=a1");
			assertEquals("first", in.readLine());
			assertEquals("arg a1", in.readLine());
			assertEquals("Error: Monitor command exited", in.readLine());
			assertEquals("oops", in.readLine());
			assertNull(in.readLine());
		}
		try (Socket s = connect()) {
			BufferedReader in = reader(s);
			send(s, "cm_init_monitor:MON_FREQUENCY=300;MON_PGM_NAME=" + mon + ";MON_OPTION=1");
			assertEquals("first", in.readLine());
			assertEquals("first", in.readLine());
			send(s, "end_monitor");
			String line;
			while ((line = in.readLine()) != null)
				assertEquals("first", line);
		}
		// error output larger than the pipe holds does not stop the monitor's own output
		File noisy = script("noisy.sh", "head -c 100000 /dev/zero | tr '\\0' x >&2; echo done");
		try (Socket s = connect()) {
			send(s, "init_monitor:MON_TEST_RUN=NA;MON_FREQUENCY=1000;MON_PGM_NAME=" + noisy + ";MON_OPTION=2");
			assertEquals("done", reader(s).readLine());
		}
	}

	/** Job 4: a check monitor run MON_CHECK_COUNT times, its raw output sent. */
	@Test
	void checkMonitor() throws Exception {
		File mon = script("check.sh", "head -c 100000 /dev/zero >&2; printf 'check ok\\n'");
		try (Socket s = connect()) {
			BufferedReader in = reader(s);
			send(s, "init_check_monitor:MON_FREQUENCY=200;MON_PGM_NAME=" + mon + ";MON_OPTION=1;MON_CHECK_START_DELAY=1;MON_CHECK_COUNT=2;MON_PGM_ARGS=");
			assertEquals("check ok", in.readLine());
			assertEquals("check ok", in.readLine());
			assertNull(in.readLine());
		}
	}

	/** Job 14: one stats line of seven numbers per interval, until end_monitor. */
	@Test
	void agentStats() throws Exception {
		try (Socket s = connect()) {
			BufferedReader in = reader(s);
			send(s, "cavmon_stats:MON_FREQUENCY=200;MON_OPTION=1");
			for (int i = 0; i < 2; i++)
				assertTrue(in.readLine().matches("\\d+( \\d+){6}"));
			send(s, "end_monitor");
			String line;
			for (int i = 0; (line = in.readLine()) != null; i++)
				assertTrue(i < 5 && line.matches("\\d+( \\d+){6}"), line);
		}
	}

	/** A line the agent ignores (unknown type, no option) runs nothing; a later good line runs. */
	@Test
	void ignoredLines() throws Exception {
		File mon = script("ignored.sh", "echo ran");
		for (String ignored : new String[] {"bogus_type:MON_FREQUENCY=200;MON_OPTION=1;MON_PGM_NAME=" + mon,
				"init_monitor:MON_FREQUENCY=200;MON_PGM_NAME=" + mon}) {
			try (Socket s = connect()) {
				send(s, ignored);
				Thread.sleep(600);
				send(s, "init_monitor:MON_FREQUENCY=1000;MON_PGM_NAME=echo later;MON_OPTION=2");
				assertEquals("later", reader(s).readLine());
			}
		}
	}

	/** Job 10: a file is sent from its start and then followed. */
	@Test
	void fileSend() throws Exception {
		File log = new File(home, "send.log");
		try (FileWriter w = new FileWriter(log)) {
			w.write("line1\n");
		}
		try (Socket s = connect()) {
			BufferedReader in = reader(s);
			send(s, "cm_get_file_req:MON_FREQUENCY=1000;MON_OPTION=1;MON_PGM_ARGS=-f " + log + " -i 100");
			assertEquals("line1", in.readLine());
			try (FileWriter w = new FileWriter(log, true)) {
				w.write("line2\n");
			}
			assertEquals("line2", in.readLine());
		}
		try (Socket s = connect()) {
			send(s, "cm_get_file_req:MON_FREQUENCY=1000;MON_OPTION=1;MON_PGM_ARGS=-i 100");
			assertTrue(reader(s).readLine().startsWith("Error: Invalid arguments for file request"));
		}
	}

	/** Job 11: the named file in the DownloadFile framing. */
	@Test
	void netDiagnosisSend() throws Exception {
		File data = new File(home, "netdiag.dat");
		try (FileWriter w = new FileWriter(data)) {
			w.write("hop1 2ms\nhop2 5ms\n");
		}
		try (Socket s = connect()) {
			BufferedReader in = reader(s);
			send(s, "send_net_diagnostics_data:MON_FREQUENCY=1000;MON_OPTION=1;MON_PGM_ARGS=netdiag.dat ");
			assertEquals("File_Found:18", in.readLine());
			assertEquals("hop1 2ms", in.readLine());
			assertEquals("hop2 5ms", in.readLine());
			assertEquals("", in.readLine());
			assertNull(in.readLine());
		}
	}

	/** Job 9: a directory listing by Java serialization; a failed listing comes back with status false. */
	@Test
	void javaObjectDirectoryListing() throws Exception {
		new File(home, "list-me.txt").createNewFile();
		try (Socket s = connect()) {
			send(s, "java_object_req:MON_FREQUENCY=1000;MON_OPTION=1");
			ObjectInputStream in = new ObjectInputStream(s.getInputStream());
			ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
			DirectoryListingDTO req = new DirectoryListingDTO();
			req.setFilePath(home.getPath());
			out.writeObject(req);
			out.flush();
			DirectoryListingDTO resp = (DirectoryListingDTO)in.readObject();
			assertTrue(resp.isStatus());
			assertTrue(Arrays.stream(resp.getDirListing()).anyMatch(row -> row[1].equals("list-me.txt") && row[0].equals("F")));
		}
		// a relative file name cannot be listed (ProcessDirectoryListingReq looks for a '/')
		assumeTrue(new File("pom.xml").isFile());
		try (Socket s = connect()) {
			send(s, "java_object_req:MON_FREQUENCY=1000;MON_OPTION=1");
			ObjectInputStream in = new ObjectInputStream(s.getInputStream());
			ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
			DirectoryListingDTO req = new DirectoryListingDTO();
			req.setFilePath("pom.xml");
			out.writeObject(req);
			out.flush();
			DirectoryListingDTO resp = (DirectoryListingDTO)in.readObject();
			assertFalse(resp.isStatus());
			assertNull(resp.getDirListing());
		}
	}

	/** Sends one boot-strap request of the one-reply kind, option 2, and returns the reply. */
	static NDBootStrapConfigDTO bootStrap(ArrayList<String> files) throws Exception {
		return bootStrap(files, "<instrumentationprofile></instrumentationprofile>");
	}

	/** The same with the given global file. */
	static NDBootStrapConfigDTO bootStrap(ArrayList<String> files, String global) throws Exception {
		try (Socket s = connect()) {
			send(s, "nd_boot_strap_config:MON_FREQUENCY=1000;MON_OPTION=1");
			ObjectInputStream in = new ObjectInputStream(s.getInputStream());
			ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
			NDBootStrapConfigDTO req = new NDBootStrapConfigDTO();
			req.setArrAppFilePaths(files);
			req.setOption(2);
			req.setGlobalFile(new StringBuffer(global));
			out.writeObject(req);
			out.flush();
			return (NDBootStrapConfigDTO)in.readObject();
		}
	}

	/** Sends one boot-strap request of the packet kind, option 2, appends each packet's XML to xml and returns the last packet. */
	static NDBootStrapConfigExDTO bootStrapEx(ArrayList<String> files, StringBuilder xml) throws Exception {
		try (Socket s = connect()) {
			send(s, "nd_boot_strap_config:MON_FREQUENCY=1000;MON_OPTION=1");
			ObjectInputStream in = new ObjectInputStream(s.getInputStream());
			ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
			NDBootStrapConfigExDTO req = new NDBootStrapConfigExDTO();
			req.setArrAppFilePaths(files);
			req.setOption(2);
			out.writeObject(req);
			out.flush();
			NDBootStrapConfigExDTO resp;
			while (!(resp = (NDBootStrapConfigExDTO)in.readObject()).isLastPacket())
				xml.append(resp.getArrBootStrapConfig().get(0));
			return resp;
		}
	}

	/** Job 9: boot-strap config of two good jars, in one reply and in packets: each file and the request succeed; a missing file fails the request, and the good jars beside it keep their XML. */
	@Test
	void javaObjectBootStrapConfig() throws Exception {
		ArrayList<String> jars = new ArrayList<String>();
		for (Class<?> c : new Class<?>[] {gnu.getopt.Getopt.class, org.json.simple.JSONObject.class})
			jars.add(new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
		NDBootStrapConfigDTO resp = bootStrap(jars);
		assertEquals(2, resp.getArrBootStrapConfig().size());
		assertArrayEquals(new int[] {1, 1}, resp.getStatusOfEachXML());
		assertEquals(1, resp.getOverallStatus());
		NDBootStrapConfigExDTO last = bootStrapEx(jars, new StringBuilder());
		assertArrayEquals(new int[] {1, 1}, last.getStatusOfEachXML());
		assertEquals(1, last.getOverallStatus());
		// a file that does not exist fails, and so does the request, alone or beside a good jar
		resp = bootStrap(new ArrayList<String>(List.of("/nonexistent/app.jar")));
		assertArrayEquals(new int[] {-1}, resp.getStatusOfEachXML());
		assertEquals(-1, resp.getOverallStatus());
		last = bootStrapEx(new ArrayList<String>(List.of(jars.get(0), "/nonexistent/app.jar")), new StringBuilder());
		assertArrayEquals(new int[] {1, -1}, last.getStatusOfEachXML());
		assertEquals(-1, last.getOverallStatus());
		// one XML a file, missing files before and after good ones: each good jar's XML comes back at its own index, each missing file keeps its failure, no index error
		ArrayList<String> mixed = new ArrayList<String>(List.of("/nonexistent/app.jar", jars.get(0), "/nonexistent/app.jar", jars.get(1)));
		resp = bootStrap(mixed);
		assertArrayEquals(new int[] {-1, 1, -1, 1}, resp.getStatusOfEachXML());
		assertEquals("File at path '/nonexistent/app.jar', doesn't exist", resp.getErrMsgOfEachXML()[2].toString());
		assertEquals(-1, resp.getOverallStatus());
		assertEquals("", resp.getOverallErrMsg().toString());
		assertEquals(4, resp.getArrBootStrapConfig().size());
		assertTrue(resp.getArrBootStrapConfig().get(1).contains("<name>Getopt</name>"));
		assertTrue(resp.getArrBootStrapConfig().get(3).contains("<name>JSONObject</name>"));
		StringBuilder xml = new StringBuilder();
		last = bootStrapEx(mixed, xml);
		assertArrayEquals(new int[] {-1, 1, -1, 1}, last.getStatusOfEachXML());
		assertEquals("File at path '/nonexistent/app.jar', doesn't exist", last.getErrMsgOfEachXML()[0].toString());
		assertEquals(-1, last.getOverallStatus());
		assertEquals("", last.getOverallErrMsg().toString());
		assertTrue(xml.indexOf("<name>Getopt</name>") >= 0 && xml.indexOf("<name>Getopt</name>") < xml.indexOf("<name>JSONObject</name>"));
	}

	/** Writes an archive under home with the given entries: a byte array is stored as is, a String[] as a nested archive of those class entries. */
	static String archive(String name, Object... entries) throws Exception {
		File f = new File(home, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(archiveBytes(entries));
		}
		return f.getPath();
	}

	static byte[] archiveBytes(Object... entries) throws Exception {
		byte[] cls;
		try (InputStream in = ServerTest.class.getResourceAsStream("/MonitorRun.class")) {
			cls = in.readAllBytes();
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (JarOutputStream jar = new JarOutputStream(bytes)) {
			for (int i = 0; i < entries.length; i += 2) {
				jar.putNextEntry(new JarEntry((String)entries[i]));
				jar.write(entries[i + 1] instanceof String[] ? archiveBytes(Arrays.stream((String[])entries[i + 1]).flatMap(e -> Stream.of(e, null)).toArray()) : cls);
			}
		}
		return bytes.toByteArray();
	}

	/**
	 * Job 9: boot-strap config of archive shapes: a class directly in a war's WEB-INF/classes (also
	 * in a war inside an ear) is listed under "notdefine"; a class of the outer jar after a nested
	 * jar gets its own package; a corrupt archive fails alone; a jar nested in a global-file jar is
	 * copied once.
	 */
	@Test
	void javaObjectBootStrapConfigArchives() throws Exception {
		ArrayList<String> files = new ArrayList<String>(List.of(
				archive("app.war", "WEB-INF/classes/Foo.class", null, "WEB-INF/classes/p/Bar.class", null),
				archive("app.jar", "a/A.class", null, "lib/inner.jar", new String[] {"x/X.class"}, "b/B.class", null),
				archive("app.ear", "web.war", new String[] {"WEB-INF/classes/Baz.class"}),
				archive("corrupt.jar")));
		try (FileWriter w = new FileWriter(files.get(3))) {
			w.write("not an archive");
		}
		NDBootStrapConfigDTO resp = bootStrap(files, "<instrumentationprofile><jar><name>outer.jar</name><jar><name>nested.jar</name></jar></jar></instrumentationprofile>");
		assertArrayEquals(new int[] {1, 1, 1, -1}, resp.getStatusOfEachXML());
		String war = resp.getArrBootStrapConfig().get(0);
		assertTrue(war.matches("(?s).*<name>notdefine</name>.*<name>Foo</name>.*"), war);
		assertEquals(1, war.split("<name>nested.jar</name>", -1).length - 1, war);
		StringBuilder xml = new StringBuilder();
		NDBootStrapConfigExDTO last = bootStrapEx(files, xml);
		assertArrayEquals(new int[] {1, 1, 1, -1}, last.getStatusOfEachXML());
		assertTrue(xml.toString().matches("(?s).*<name>notdefine</name>.*<name>Foo</name>.*"), xml.toString());
		assertTrue(xml.toString().matches("(?s).*<package>\\s*<name>b</name>\\s*<instrument>no</instrument>\\s*<class>\\s*<name>B</name>.*"), xml.toString());
		assertTrue(xml.indexOf("<name>Baz</name>") >= 0, xml.toString());
	}

	/** Jobs 7 and 13: end_test_run, and a lost control connection, stop the monitors of their test run. */
	@Test
	void testRunControl() throws Exception {
		File mon = script("loop.sh", "while true; do echo tick; sleep 0.2; done");
		List<Socket> sockets = new ArrayList<Socket>();
		try {
			for (String tr : new String[] {"TR1", "TR2"}) {
				Socket m = connect();
				sockets.add(m);
				send(m, "init_monitor:MON_TEST_RUN=" + tr + ";MON_FREQUENCY=1000;MON_PGM_NAME=" + mon + ";MON_OPTION=2");
				assertEquals("tick", reader(m).readLine());
				Socket c = connect();
				sockets.add(c);
				send(c, "test_run_starts:MON_TEST_RUN=" + tr);
				send(c, "test_run_running:MON_TEST_RUN=" + tr);
			}
			send(sockets.get(1), "end_test_run:MON_TEST_RUN=TR1");
			sockets.get(3).close(); // control of TR2 lost, keep alive time 0
			for (int i : new int[] {0, 2}) {
				BufferedReader in = reader(sockets.get(i));
				String line;
				while ((line = in.readLine()) != null)
					assertEquals("tick", line);
			}
		} finally {
			for (Socket s : sockets)
				s.close();
		}
	}

	/** Job 12: ND data and control relays to the ND_SERVER of the first line. */
	@Test
	void ndRelay() throws Exception {
		for (String type : new String[] {"nd_data_msg_req", "nd_control_req"}) {
			try (ServerSocket nd = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()); Socket s = connect()) {
				String first = type + ":ND_SERVER=127.0.0.1:" + nd.getLocalPort() + ";MON_TEST_RUN=5";
				send(s, first);
				BufferedReader in = reader(s);
				assertEquals("ND_RELAY_STARTED", in.readLine());
				try (Socket ndConn = nd.accept()) {
					ndConn.setSoTimeout(20000);
					BufferedReader ndIn = reader(ndConn);
					assertEquals(first, ndIn.readLine());
					send(s, "ping");
					assertEquals("ping", ndIn.readLine());
					send(ndConn, "pong");
					assertEquals("pong", in.readLine());
					s.close();
					assertNull(ndIn.readLine());
				}
			}
		}
	}

	/** Job 12: the peer sends more than the relay's buffers hold and closes: every byte reaches ND_SERVER, then the relay ends. */
	@Test
	void ndRelayPeerCloses() throws Exception {
		int size = NDDataHandler.NdDataHandlerBufferSize, count = NDDataHandler.maxBuffers;
		NDDataHandler.NdDataHandlerBufferSize = 256 << 10;
		NDDataHandler.maxBuffers = 1;
		try (ServerSocket nd = new ServerSocket(); Socket s = connect()) {
			nd.setReceiveBufferSize(4096); // ND is slow: the relay's writer waits on it and its buffers fill
			nd.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 1);
			String first = "nd_data_msg_req:ND_SERVER=127.0.0.1:" + nd.getLocalPort();
			send(s, first);
			assertEquals("ND_RELAY_STARTED", reader(s).readLine());
			byte[] data = new byte[2 << 20];
			Thread peer = new Thread(() -> {
				try {
					s.getOutputStream().write(data);
					s.shutdownOutput();
				} catch (Exception e) {
				}
			});
			peer.start();
			try (Socket ndConn = nd.accept()) {
				ndConn.setSoTimeout(5000);
				byte[] buf = new byte[8192];
				long total = 0;
				for (int n; (n = ndConn.getInputStream().read(buf)) != -1; Thread.sleep(1))
					total += n;
				assertEquals(first.length() + 1 + data.length, total);
			}
			peer.join();
		} finally {
			NDDataHandler.NdDataHandlerBufferSize = size;
			NDDataHandler.maxBuffers = count;
		}
	}
}
