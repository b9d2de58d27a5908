/*
 * Relays one ND control connection. startNDMessageCommunication opens the ND socket with
 * NDDataHandler.connectToND, which reads the destination from the first line. It then passes the
 * controller socket and the ND socket to ProxyMonitor.relay, which copies bytes in both directions
 * until either side closes.
 */
import java.net.Socket;
import java.nio.channels.SocketChannel;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;

/**
 * ND control relay (nd_control_req): like NDDataHandler (destination ND_SERVER=<host>:<port> in
 * the first line, reply ND_RELAY_STARTED), with the bytes relayed both ways unqueued.
 */
public class NDMessageHandler
{
	private static String className = "NDMessageHandler";

	private Server server = null;
	private Socket socket = null;
	private String firstLine = null;
	private CmonLog cmonLog = null;

	public NDMessageHandler(Server server, Socket socket, SocketChannel socketChannel, MonParameters monParameters, String firstLine, CmonConfig cmonConfig, CmonLog cmonLog)
	{
		this.server = server;
		this.socket = socket;
		this.firstLine = firstLine;
		this.cmonLog = cmonLog;
	}

	public void startNDMessageCommunication()
	{
		// A null socket means no ND connection was made, and the method returns without relaying.
		Socket ndSocket = NDDataHandler.connectToND(server, firstLine, cmonLog);
		if (ndSocket == null)
			return;
		try
		{
			// Blocks until both directions end. relay closes both sockets itself, so nothing is
			// closed here. 16 KB is the copy buffer for each direction.
			ProxyMonitor.relay(socket, ndSocket, 16 * 1024, cmonLog);
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "startNDMessageCommunication", "", "", "Exception in ND control relay", e);
		}
		// Runs after a normal end and after a caught exception alike.
		cmonLog.debugLog(className, "startNDMessageCommunication", "", "", "ND control relay over. Socket = " + socket);
	}
}
