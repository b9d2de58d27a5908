/*
 * Runs one NDC-requested server session on its own thread. It opens a TCP connection to the NDC
 * named in the run-command message, retrying on failure, and reserves a slot in the agent-wide
 * session count. It then hands the connection's reader and this executor to a ServerSession. The
 * output and stream methods write through the same connector, so they work only after run has
 * connected. CavMonAgent.serverSessionCount is raised once per accepted session and must be
 * lowered once, through closeConnection, when that session ends or fails.
 */
import java.io.InputStream;
import java.io.OutputStream;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class RunCommandExecutor extends Thread {
	private String className = "RunCommandExecutor";

	private NDCRunCommandMessage commandMessage;
	private CmonLog cmonLog;
	private CmonConfig cmonConfig;

	private int maxRetry = 5;
	/**
	 * Pause between connection attempts, in milliseconds, as passed to Thread.sleep.
	 */
	private long retryInterval = 5000;

	/**
	 * Set by run. The stream and send methods dereference it, so calling them before run creates
	 * it raises an exception, which the send methods catch and report as false.
	 */
	private TCPConnector connector = null;

	private CmonUtils cmonUtils = null;

	/**
	 * Null until a connection is made, so log lines printed before then show null.
	 */
	private String socketAdress = null;

	public RunCommandExecutor(final NDCRunCommandMessage commandMessage, final CmonLog cmonLog, final CmonConfig cmonConfig, final CmonUtils cmonUtils) {
		this.cmonUtils = cmonUtils;
		this.commandMessage = commandMessage;
		this.cmonLog = cmonLog;
		this.cmonConfig = cmonConfig;
	}

	@Override
	public void run() {
		cmonLog.debugLog(className, "run", "", "",
				"method called. Request Id = " + commandMessage.getRequestId() + ", NDC [" + commandMessage.getNDCAddress() + "]");
		// Records whether this thread currently holds one unit of the shared session count, so
		// that the catch block releases a unit only when one was taken.
		boolean sessionCounted = false;
		try {
			int cnt = 0;

			ConnectionProvider provider = new ConnectionProvider(cmonLog);
			// A positive CavMonAgent.serverSessionTimeout is passed through in milliseconds;
			// otherwise -1 is passed.
			if (CavMonAgent.serverSessionTimeout > 0) {
				cmonLog.debugLogAlways(className, "run", "", "", "Server Session Timeout " + CavMonAgent.serverSessionTimeout + "ms.");
				connector = provider.getTCPConnection(commandMessage.ndcServerInfo, CavMonAgent.serverSessionTimeout, className,
						null);
			} else
				connector = provider.getTCPConnection(commandMessage.ndcServerInfo, -1, className, null);

			while (true) {
				if (connector.makeConnection()) {
					cmonLog.debugLog(className, "run", "", "", "Connection made with NDC =" + commandMessage.getNDCAddress() + "]");

					socketAdress = connector.getSocket().toString();

					int retryCount = 0;
					// Refuse the session when the maximum number of server sessions is active
					int activeSession = CavMonAgent.serverSessionCount.incrementAndGet() - 1;
					sessionCounted = true;
					// The atomic increment reserves the slot before the comparison, so two
					// executors racing for the last slot see different values and only one passes.
					// Example: with a limit of 3 and 3 sessions active, the count goes to 4 and
					// activeSession is 3. That session is refused, and the count goes back to 3.
					if (activeSession >= CavMonAgent.maxServerSessionLimit) {
						cmonLog.debugLogAlways(className, "run", "", "", "Server session request client ( " + getSocketAddress()
								+ " ) can not be completed. beacuse cmon reached on max session limit as - " + CavMonAgent.maxServerSessionLimit);

						sendOutput("Session is not started due to maximum session limit of " + CavMonAgent.maxServerSessionLimit
								+ " exceeded. Active sessions count is " + activeSession + "\n");
						// Undoes the reservation here because closeConnection is not called on
						// this path.
						CavMonAgent.serverSessionCount.decrementAndGet();
						sessionCounted = false;
						connector.setConnected(false);
						return;
					}

					// The shared count was incremented above and is decremented in closeConnection.
					int sessionCount = activeSession + 1;
					cmonLog.debugLog(className, "run", "", "", "Currently active server session count is:- " + sessionCount);
					MonParameters mp;
					mp = new MonParameters(CavMonAgent.seqNum++, cmonUtils, cmonLog, cmonConfig);
					mp.parseMonParams("START_SESSION");

					// The executor passes itself so the session can reach this executor's output
					// and close methods.
					new ServerSession(cmonLog, cmonConfig, connector.getBufferedReader(), mp, this).startSession();
					cmonLog.debugLog(className, "run", "", "", "Run Command executed. NDC [ " + commandMessage.getNDCAddress() + "], Request Id = "
							+ commandMessage.getRequestId() + ", Socket = " + socketAdress);
					// Returns with the session count still held; only a call to closeConnection
					// releases it.
					return;
				}
				cnt++;
				// There are six attempts in all: the counter is checked after each failure and the
				// loop gives up once it exceeds 5, having slept 5 × 5000 ms = 25 s between tries.
				if (cnt > maxRetry) {
					cmonLog.errorLog(className, "run", "", "", "Max retry count (" + maxRetry + ") is exceed. Connection is not made wiht NDC ["
							+ commandMessage.getNDCAddress() + "], Request Id = " + commandMessage.getRequestId());
					return;
				}
				// Waiting before next retry
				try {
					// A failed or interrupted sleep is only logged, and the loop goes on to the
					// next attempt.
					Thread.sleep(retryInterval);
				} catch (Exception e) {
					cmonLog.errorLog(className, "run",
							"", "",
							"Caught error in waiting thread to make connection with NDC [" + commandMessage.getRequestId() + "], Request Id = "
									+ commandMessage.getRequestId());
				}
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "run", "", "", "Caught exception in run command. NDC [" + commandMessage.getNDCAddress() + "], Request Id = "
					+ commandMessage.getRequestId() + ", Socket = " + socketAdress, e);
			// A held slot is released through closeConnection, which also marks the connector
			// disconnected. Otherwise only the connector is marked, and only if it was created.
			if (sessionCounted)
				this.closeConnection();
			else if (connector != null)
				connector.setConnected(false);
		}
	}

	public String getSocketAddress() {
		return socketAdress;
	}

	/**
	 * Writes the first size bytes of data and flushes. Any exception is logged and reported as
	 * false rather than thrown.
	 */
	public boolean sendOutputUsingByteBuffer(byte[] data, int size) {
		try {
			cmonLog.debugLog(className, "sendOutputUsingByteBuffer", "", "", "Sending result to NetStorm in byte chunk. Chunk size = " + size + ", Socket = "
					+ socketAdress + ", NDC[" + commandMessage.getNDCAddress() + "]");

			connector.getDataOutputStream().write(data, 0, size);
			connector.getDataOutputStream().flush();
			return true;
		} catch (Exception e) {
			cmonLog.errorLog(className, "sendOutputUsingByteBuffer", "", "",
					"Exception in sending result to NetStorm. Request Id = " + commandMessage.getRequestId() + ", NDC[" + commandMessage.getNDCAddress()
							+ "] Socket: " + socketAdress + ", Exception = " + e.getMessage());
			return false;
		}
	}

	public InputStream getInputStream() throws Exception {
		return connector.getInputStream();
	}

	public OutputStream getOutPutStream() throws Exception {
		return connector.getOutPutStream();
	}

	public boolean sendOutput(String message) {
		try {
			cmonLog.debugLog(className, "sendOutput", "", "", "Sending message to NDC = " + message + ", Connection = " + connector.getSocket().toString());
			// DataOutputStream.writeBytes writes only the low eight bits of each char, so the
			// message is sent as one byte per character.
			connector.getDataOutputStream().writeBytes(message);
			connector.getDataOutputStream().flush();
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "sendOutput", "", "",
					"Caught exception in sending message to NDC [" + commandMessage.getNDCAddress() + "], Request Id = " + commandMessage.getRequestId(),
					e);
			return false;
		}
	}

	public String getRequestId() {
		return commandMessage.getRequestId();
	}

	/**
	 * Each call lowers the shared count by one, so it must run exactly once per counted session.
	 * An extra call would push the count below the number of live sessions.
	 */
	public void closeConnection() {
		cmonLog.debugLog(className, "closeConnection", "", "", "method called. Request Id = " + commandMessage.getRequestId() + ", NDC["
				+ commandMessage.getNDCAddress() + "]");

		int currentActiveSession = CavMonAgent.serverSessionCount.decrementAndGet();
		cmonLog.debugLog(className, "closeConnection", "", "", "Currently active server session count is  " + currentActiveSession);
		if (connector != null) {
			connector.setConnected(false);
		}
	}
}
