/*
 * Checks that TestClient.tcpRecv prints a whole reply read from a socket. A loopback server socket
 * accepts one client, and the server side writes a greeting. The test then puts the client socket
 * and a buffered stream into TestClient's static fields and calls tcpRecv while standard output is
 * captured.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

/** TestClient prints every byte of a read, as TestServer's greeting shows. */
public class TestClientTest {

	@Test
	void printsWholeReply() throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Port 0 lets the system pick a free port. Backlog 1 holds the single client connection,
		// so the accept that follows returns at once.
		try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket client = new Socket(InetAddress.getLoopbackAddress(), ss.getLocalPort());
				Socket server = ss.accept()) {
			// The greeting is written and flushed before tcpRecv runs, so the read finds the bytes
			// already waiting.
			server.getOutputStream().write("Hello Test Program".getBytes());
			server.getOutputStream().flush();
			TestClient.clientSocket = client;
			TestClient.is = new BufferedInputStream(client.getInputStream());
			System.setOut(new PrintStream(printed, true));
			assertEquals(TestClient.SUCCESS, TestClient.tcpRecv());
		} finally {
			System.setOut(stdout);
		}
		assertTrue(printed.toString().endsWith("\nHello Test Program"), printed.toString());
	}
}
