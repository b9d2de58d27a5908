import java.io.DataOutputStream;
import java.net.Socket;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The control connection of an origin agent (ProxyClient of an agent run with -P/-h) to this
 * proxy agent, kept in CavMonAgent.proxyServerMap under the origin's name.
 */
public class ProxyServer
{
	private String originCmon;
	private Socket controlSocket;
	private DataOutputStream controlWriter;
	/** requests waiting for their data connection, by request id */
	ConcurrentHashMap<String, ProxyMonitor> pendingMonitors = new ConcurrentHashMap<String, ProxyMonitor>();

	public ProxyServer(String originCmon, Socket controlSocket) throws Exception
	{
		this.originCmon = originCmon;
		this.controlSocket = controlSocket;
		controlWriter = new DataOutputStream(controlSocket.getOutputStream());
	}

	/** Writes one request line on the control connection; the origin opens a data connection for it. */
	public synchronized void sendRequest(String line) throws Exception
	{
		controlWriter.write(line.getBytes());
		controlWriter.flush();
	}

	public String toString()
	{
		return "ProxyServer[origin = " + originCmon + ", control = " + controlSocket + "]";
	}
}
