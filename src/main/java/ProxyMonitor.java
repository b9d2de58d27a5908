import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import monitor.common.CmonLog;

/**
 * One controller request relayed by this (proxy) agent to an origin agent: the controller's
 * connection, the original line, and the data connection the origin opens for it
 * (ProxyDataConnection with PROXY_REQ_ID=<id>). Also holds the byte relay between two sockets
 * used by the proxy and the ND handlers.
 */
public class ProxyMonitor
{
	private static String className = "ProxyMonitor";

	private String reqId;
	private Server server;
	private String line;
	private CmonLog cmonLog;
	private Socket dataSocket = null;
	private CountDownLatch attached = new CountDownLatch(1);
	private CountDownLatch relayOver = new CountDownLatch(1);

	public ProxyMonitor(String reqId, Server server, String line, CmonLog cmonLog)
	{
		this.reqId = reqId;
		this.server = server;
		this.line = line;
		this.cmonLog = cmonLog;
	}

	/** Called on the data connection's thread: hands over the socket and waits until the relay is over. */
	public void attachAndWait(Socket socket) throws InterruptedException
	{
		dataSocket = socket;
		attached.countDown();
		relayOver.await();
	}

	/**
	 * Called on the controller connection's thread: waits for the data connection, sends it the
	 * original line and relays bytes both ways until either side closes.
	 * @return false if the data connection did not come within the timeout
	 */
	public boolean relayToOrigin(long timeoutMs) throws Exception
	{
		try
		{
			if (!attached.await(timeoutMs, TimeUnit.MILLISECONDS))
				return false;
			Socket controller = server.clientSocket;
			OutputStream dataOut = dataSocket.getOutputStream();
			dataOut.write((line + "\n").getBytes());
			dataOut.flush();
			cmonLog.debugLog(className, "relayToOrigin", "", "", "Relaying request " + reqId + " between " + controller + " and " + dataSocket);
			relay(controller, dataSocket, 16 * 1024, cmonLog);
			return true;
		}
		finally
		{
			relayOver.countDown();
		}
	}

	/**
	 * Copies bytes a->b on this thread and b->a on another until either side closes, then closes
	 * both sockets.
	 */
	public static void relay(final Socket a, final Socket b, final int bufSize, final CmonLog cmonLog) throws Exception
	{
		a.setSoTimeout(0);
		b.setSoTimeout(0);
		Thread back = new Thread(new Runnable() {
			public void run()
			{
				pump(b, a, bufSize, cmonLog);
			}
		}, "Relay " + b.getPort());
		back.start();
		pump(a, b, bufSize, cmonLog);
		back.join();
	}

	/** Copies from's input to to's output until end or error, then closes both sockets. */
	static void pump(Socket from, Socket to, int bufSize, CmonLog cmonLog)
	{
		try
		{
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			byte[] buf = new byte[bufSize];
			int n;
			while ((n = in.read(buf)) != -1)
			{
				out.write(buf, 0, n);
				out.flush();
			}
		}
		catch (Exception e)
		{
			cmonLog.debugLog(className, "pump", "", "", "Relay from " + from + " ended: " + e);
		}
		closeQuietly(from);
		closeQuietly(to);
	}

	static void closeQuietly(Socket socket)
	{
		try
		{
			socket.close();
		}
		catch (Exception e)
		{
		}
	}
}
