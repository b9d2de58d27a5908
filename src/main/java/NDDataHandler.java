import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;

/**
 * ND data relay (nd_data_msg_req, app_log_data_req, auto_sensor_thread_hotspot_data_req).
 * The first line names the destination with ND_SERVER=<host>:<port>. The agent connects to it,
 * forwards the first line, replies ND_RELAY_STARTED to the peer (Error: ... if the destination
 * cannot be reached) and then relays raw bytes both ways until either side closes. Data from the
 * peer goes through at most maxBuffers queued buffers of NdDataHandlerBufferSize bytes.
 * The peer must wait for the reply line before it sends data.
 */
public class NDDataHandler
{
	private static String className = "NDDataHandler";
	static final String ND_SERVER_KEY = "ND_SERVER";
	static final String ND_RELAY_STARTED = "ND_RELAY_STARTED\n";

	/** bytes per buffer (-S) */
	public static int NdDataHandlerBufferSize = 64 * 1024;
	/** buffers queued at most (-N) */
	public static int maxBuffers = 16;

	private Server server = null;
	private Socket socket = null;
	private String firstLine = null;
	private CmonLog cmonLog = null;

	public NDDataHandler(Server server, Socket socket, SocketChannel socketChannel, MonParameters monParameters, String firstLine, CmonConfig cmonConfig, CmonLog cmonLog)
	{
		this.server = server;
		this.socket = socket;
		this.firstLine = firstLine;
		this.cmonLog = cmonLog;
	}

	public void startNDDataCommunication()
	{
		final Socket ndSocket = connectToND(server, firstLine, cmonLog);
		if (ndSocket == null)
			return;
		final ArrayBlockingQueue<byte[]> queue = new ArrayBlockingQueue<byte[]>(Math.max(1, maxBuffers));
		Thread reader = new Thread(new Runnable() {
			public void run()
			{
				try
				{
					InputStream in = socket.getInputStream();
					byte[] buf = new byte[Math.max(1, NdDataHandlerBufferSize)];
					int n;
					while ((n = in.read(buf)) != -1)
						queue.put(Arrays.copyOf(buf, n));
				}
				catch (Exception e)
				{
					if (e instanceof InterruptedException)
						Thread.currentThread().interrupt();
					cmonLog.debugLog(className, "startNDDataCommunication", "", "", "Reading ND data ended: " + e);
				}
				try
				{
					queue.put(new byte[0]);
				}
				catch (InterruptedException e)
				{
				}
			}
		}, "NDDataReader");
		Thread back = new Thread(new Runnable() {
			public void run()
			{
				ProxyMonitor.pump(ndSocket, socket, 16 * 1024, cmonLog);
			}
		}, "NDDataBack");
		reader.start();
		back.start();
		try
		{
			OutputStream out = ndSocket.getOutputStream();
			byte[] data;
			while ((data = queue.take()).length > 0)
				out.write(data);
		}
		catch (Exception e)
		{
			cmonLog.debugLog(className, "startNDDataCommunication", "", "", "Writing ND data ended: " + e);
		}
		ProxyMonitor.closeQuietly(socket);
		ProxyMonitor.closeQuietly(ndSocket);
		reader.interrupt();
		cmonLog.debugLog(className, "startNDDataCommunication", "", "", "ND data relay over. Socket = " + socket);
	}

	/**
	 * Connects to the ND_SERVER of the first line, forwards the line and tells the peer the relay
	 * started. Returns null (after an error line to the peer) when that is not possible.
	 */
	static Socket connectToND(Server server, String firstLine, CmonLog cmonLog)
	{
		String ndServer = MonParameters.getValue(firstLine, ND_SERVER_KEY);
		Socket ndSocket = new Socket();
		try
		{
			int idx = ndServer.lastIndexOf(':');
			ndSocket.connect(new InetSocketAddress(ndServer.substring(0, idx), Integer.parseInt(ndServer.substring(idx + 1))));
			OutputStream out = ndSocket.getOutputStream();
			out.write((firstLine + "\n").getBytes());
			out.flush();
			server.clientSocket.setSoTimeout(0);
		}
		catch (Exception e)
		{
			cmonLog.errorLog(className, "connectToND", "", "", "Cannot connect to ND server '" + ndServer + "': " + e);
			ProxyMonitor.closeQuietly(ndSocket);
			server.sendOutput("Error: Cannot connect to ND server " + ndServer + "\n");
			return null;
		}
		cmonLog.debugLog(className, "connectToND", "", "", "Connected to ND server " + ndSocket);
		if (server.sendOutput(ND_RELAY_STARTED))
			return ndSocket;
		ProxyMonitor.closeQuietly(ndSocket);
		return null;
	}
}
