import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;

/**
 * Proxy relay for lines that carry ORIGIN_CMON.
 * - ProxyControlConnection (from an origin agent's ProxyClient): registers a ProxyServer for the
 *   origin and holds the connection until it closes.
 * - A controller line for another origin: sends ProxyRequest:ORIGIN_CMON=<origin>;PROXY_REQ_ID=<id>;
 *   on the origin's control connection, waits for the origin's data connection, writes the
 *   original line on it and relays bytes both ways until either side closes.
 * - ProxyDataConnection (ProxyClient's answer, carrying the same PROXY_REQ_ID): hands its socket
 *   to the waiting request.
 * - A line whose ORIGIN_CMON is this agent's own name (-h) is processed here as usual.
 */
public class ProxyMsgHandler
{
	private static String className = "ProxyMsgHandler";
	static final String PROXY_REQ_TAG = "ProxyRequest";
	static final String PROXY_REQ_ID_KEY = "PROXY_REQ_ID";
	/** how long (ms) a request waits for the origin's data connection */
	private static final long DATA_CONNECTION_TIMEOUT = 60000;
	private static AtomicInteger reqIdCounter = new AtomicInteger(0);

	private CmonLog cmonLog = null;
	private Server server = null;

	public ProxyMsgHandler(CmonLog cmonLog, CmonConfig cmonConfig, Server server)
	{
		this.cmonLog = cmonLog;
		this.server = server;
	}

	/** @return Server.NOT_PROXY if the line is to be processed by this agent, else END_MONITOR once the proxy work is over */
	public int checkAndProcessProxyMonitors(String line)
	{
		String type = server.monParameters.getType();
		String origin = server.monParameters.getOriginCmon();
		cmonLog.debugLog(className, "checkAndProcessProxyMonitors", "", "", "Type = " + type + ", Origin = " + origin + ", Host name = " + CavMonAgent.hostName);
		try
		{
			if (type.equals(Server.STR_PROXY_CONTROL_CONNECTION))
				processControlConnection(origin);
			else if (type.equals(Server.STR_PROXY_DATA_CONNECTION))
				processDataConnection(origin, line);
			else if (origin.equals(CavMonAgent.hostName))
				return Server.NOT_PROXY;
			else
				processRequest(origin, line);
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "checkAndProcessProxyMonitors", "", "", "Exception in proxy processing of line = " + line, e);
		}
		return Server.END_MONITOR;
	}

	private void processControlConnection(String origin) throws Exception
	{
		server.clientSocket.setSoTimeout(0);
		ProxyServer proxyServer = new ProxyServer(origin, server.clientSocket);
		CavMonAgent.proxyServerMap.put(origin, proxyServer);
		cmonLog.debugLogAlways(className, "processControlConnection", "", "", "Origin cmon " + origin + " connected: " + proxyServer);
		try
		{
			// the origin sends nothing more on this connection; wait for its close
			InputStream in = server.clientSocket.getInputStream();
			byte[] buf = new byte[1024];
			while (in.read(buf) != -1)
				;
		}
		finally
		{
			CavMonAgent.proxyServerMap.remove(origin, proxyServer);
			cmonLog.debugLogAlways(className, "processControlConnection", "", "", "Origin cmon " + origin + " disconnected: " + proxyServer);
		}
	}

	private void processDataConnection(String origin, String line) throws Exception
	{
		String reqId = MonParameters.getValue(line, PROXY_REQ_ID_KEY);
		ProxyServer proxyServer = CavMonAgent.proxyServerMap.get(origin);
		ProxyMonitor proxyMonitor = (proxyServer == null || reqId == null) ? null : proxyServer.pendingMonitors.remove(reqId);
		if (proxyMonitor == null)
		{
			cmonLog.errorLog(className, "processDataConnection", "", "", "No request waiting for data connection, origin = " + origin + ", request id = " + reqId);
			return;
		}
		proxyMonitor.attachAndWait(server.clientSocket);
	}

	private void processRequest(String origin, String line) throws Exception
	{
		ProxyServer proxyServer = CavMonAgent.proxyServerMap.get(origin);
		if (proxyServer == null)
		{
			cmonLog.errorLog(className, "processRequest", "", "", "Origin cmon " + origin + " is not connected. Line = " + line);
			server.sendOutput("Error: Origin cmon " + origin + " is not connected to this proxy cmon\n");
			return;
		}
		String reqId = String.valueOf(reqIdCounter.incrementAndGet());
		ProxyMonitor proxyMonitor = new ProxyMonitor(reqId, server, line, cmonLog);
		server.proxyMonitor = proxyMonitor;
		proxyServer.pendingMonitors.put(reqId, proxyMonitor);
		try
		{
			proxyServer.sendRequest(PROXY_REQ_TAG + ":ORIGIN_CMON=" + origin + ";" + PROXY_REQ_ID_KEY + "=" + reqId + ";\n");
			if (!proxyMonitor.relayToOrigin(DATA_CONNECTION_TIMEOUT))
			{
				cmonLog.errorLog(className, "processRequest", "", "", "No data connection from origin cmon " + origin + " for request " + reqId);
				server.sendOutput("Error: No data connection from origin cmon " + origin + "\n");
			}
		}
		finally
		{
			proxyServer.pendingMonitors.remove(reqId);
		}
	}
}
