/*
 * Runs as a thread that keeps one control connection to a proxy peer. For each line received on
 * that connection, it opens a new data connection to the same host and port and hands that socket
 * to a new Server thread in the given thread group. createConnection retries every 60 seconds
 * until it connects or is stopped, and sends a ProxyControlConnection greeting. run reconnects
 * after a closed stream or a read error. stopProxyClient sets the volatile flag and closes the
 * control socket.
 */
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonTraceLog;
import monitor.common.CmonUtils;

public class ProxyClient extends Thread {

	/**
	 * 7891 is replaced by the constructor argument unless the host string carries a parsable port
	 * suffix.
	 */
	int port = 7891;
	String host = null;
	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;
	private static String className = "ProxyClient";
	private Socket ctrlSocket = null;
	private TestRunMgr testRunMgr = null;
	private CmonTraceLog cmonTraceLog = null;
	private ThreadGroup serverThreadGroup = null;
	private BufferedReader br = null;
	private String hostName = "";
	private volatile boolean stopped = false;

	public ProxyClient(String host, int port, CmonLog cmonLog, CmonConfig cmonConfig, CmonUtils cmonUtils,
			TestRunMgr testRunMgr, CmonTraceLog cmonTraceLog, ThreadGroup serverThreadGroup, String hostName) {

		this.host = host;
		// The host may carry a ":port" suffix. For example, "cmonhost:8000" gives host "cmonhost"
		// and port 8000, which overrides the port argument. "cmonhost:abc" keeps the port argument
		// but still strips the suffix.
		if (!this.host.contains(":")) {
			this.port = port;
		}else {
			try {
				this.port = Integer.parseInt(host.substring(host.indexOf(":")+1));
			}catch(Exception e) {
				this.port = port;
			}
			this.host = host.substring(0,host.indexOf(":"));
		}
		this.cmonLog = cmonLog;
		this.cmonConfig = cmonConfig;
		this.cmonUtils = cmonUtils;
		this.testRunMgr = testRunMgr;
		this.cmonTraceLog = cmonTraceLog;
		this.serverThreadGroup = serverThreadGroup;
		this.hostName = hostName;
	}

	public void createConnection() {
		cmonLog.debugLog(className, "createConnection", "", "",
				"Method called. Connecting to proxy Cmon. Port = " + port + ", host = " + host);
		InetSocketAddress proxyControlSocketAddress = null;
		// The loop ends only by the break after a successful greeting or when stopped is set. A
		// stop during the 60-second sleep takes effect only after the sleep ends.
		while (!stopped) {
			try {
				// The previous control socket is closed before it is replaced, so a reconnect
				// leaves only one control socket open.
				if (ctrlSocket != null) {
					ctrlSocket.close();
				}
				ctrlSocket = new Socket();
				proxyControlSocketAddress = new InetSocketAddress(host, port);
				ctrlSocket.connect(proxyControlSocketAddress);
				cmonLog.debugLog(className, "createConnection", "", "",
						"Sending Proxy control connection message to Porxy Cmon(" + host + ":" + port + ").");
				// The greeting ends in a newline because the peer's requests are read line by line
				// on this same socket.
				String message = "ProxyControlConnection:Host=" + host + ";ProxyPort=" + port + ";ORIGIN_CMON="
						+ hostName + ";" + "\n";
				// br is replaced on every successful connect, so run always reads from the newest
				// control socket.
				br = new BufferedReader(new InputStreamReader(ctrlSocket.getInputStream()));
				DataOutputStream proxyWriter = new DataOutputStream(ctrlSocket.getOutputStream());
				proxyWriter.write(message.getBytes());
				proxyWriter.flush();
				break;
			} catch (Exception e) {
				cmonLog.stackTraceLog(className, "createConnection", "", "",
						"Exception in connecton to proxy " + host + " : " + port, e);
				try {
					cmonLog.errorLog(className, "createConnection", "", "", "Trying again after 60 seconds");
					Thread.sleep(60 * 1000);
				} catch (Exception e1) {
					cmonLog.errorLog(className, "createConnection", "", "", "Exception in connect proxy cmon");
				}
			}
		}
	}

	/**
	 * This method starts the ProxyClient first creates a connection to the Proxy
	 * Server with proxy control connection message and waits for any messages on
	 * this tcp socket connection.
	 * 
	 */
	@Override
	public void run() {
		try {
			cmonLog.debugLog(className, "run", "", "", "method called");

			// Creating Proxy Control connection
			createConnection();
			Socket proxyDataSocket = null;
			String clientMessage = null;

			while (!stopped) {

				cmonLog.debugLog(className, "run", "", "", "Waiting for request from proxy cmon...");
				clientMessage = null;
				try {
					// readLine blocks until a request line arrives. Closing ctrlSocket from
					// stopProxyClient makes it fail, and the catch then sees stopped and leaves
					// the loop.
					clientMessage = br.readLine();
					cmonLog.debugLog(className, "run", "", "", " Recieved request from proxy cmon = " + clientMessage);
					// A null read means the peer closed the stream, so the client waits 10 seconds
					// and rebuilds the control connection.
					if (clientMessage == null) {
						if (stopped) {
							break;
						}
						Thread.sleep(10 * 1000);
						createConnection();
						continue;
					}
				} catch (Exception e) {
					cmonLog.stackTraceLog(className, "run", "", "",
							"Exception caught in reading request from proxy control connection", e);
					if (stopped) {
						break;
					}
					// An interruption during this sleep reaches only the outer handler, which logs
					// it and ends the thread.
					Thread.sleep(10 * 1000);
					createConnection();
					continue;
				}

				// Each request gets its own data socket to the same host and port as the control
				// connection.
				proxyDataSocket = new Socket();
				cmonLog.debugLog(className, "run", "", "", "Making Connection h port");
				InetSocketAddress proxyDataSocketAddress = new InetSocketAddress(host, port);

				try {
					proxyDataSocket.connect(proxyDataSocketAddress);
					cmonLog.debugLog(className, "run", "", "", "New connection made at address "
							+ proxyDataSocket.getInetAddress() + ":" + proxyDataSocket.getPort());
				} catch (Exception e) {
					cmonLog.stackTraceLog(className, "run", "", "",
							"Exception in making connection with following address: " + proxyDataSocketAddress.toString(),
							e);
					// If the data socket cannot connect, the request is dropped and the loop waits
					// for the next control line.
					continue;
				}

				// Text after the first colon is forwarded. For example, "X:id=7" becomes
				// "ProxyDataConnection:id=7". With no colon, indexOf returns -1, so the whole line
				// is forwarded.
				String proxyDataConnectionMessage = "ProxyDataConnection:" + clientMessage.substring(clientMessage.indexOf(":")+1) + "\n";

				// Sending Proxy Data Connection Message
				cmonLog.debugLog(className, "run", "", "",
						"Sending following proxy data connection message to proxy cmon - " + proxyDataConnectionMessage);
				try {
					DataOutputStream proxyDataWriter = new DataOutputStream(proxyDataSocket.getOutputStream());
					proxyDataWriter.write(proxyDataConnectionMessage.getBytes());
					proxyDataWriter.flush();
				} catch (Exception e) {
					cmonLog.stackTraceLog(className, "run", "", "",
							"Exception in sending proxy data connection message", e);
					try {
						proxyDataSocket.close();
					} catch (Exception e1) {
						cmonLog.errorLog(className, "run", "", "", "Exception in closing proxy data connection");
					}
					continue;
				}

				// creating new TCP socket and creating new server
				cmonLog.debugLog(className, "run", "", "", "Starting Server thread for new monitor...");
				// The data socket is handed to the Server from here on. getSeqNum supplies this
				// server's number, and getNextSeqNum is called only after the thread has started.
				Server server = new Server(proxyDataSocket, null, CavMonAgent.getSeqNum(), testRunMgr, cmonConfig,
						cmonLog, cmonTraceLog);
				Thread t = new Thread(serverThreadGroup, server);
				server.setServerThread(t);
				server.getServerThread().setName("Stand Alone Monitor");
				t.start();
				CavMonAgent.getNextSeqNum();
			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "run", "", "", "Exception in run ()", e);
		}

	}

	public void stopProxyClient() {
		// The flag is set before the socket is closed, so the read failure the close causes is
		// treated as a stop and not as a reason to reconnect.
		stopped = true;
		try {
			if (ctrlSocket != null) {
				ctrlSocket.close();
			}
			ctrlSocket = null;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "stopProxyClient", "", "", "Exception is closing proxy client", e);
		}
	}

}
