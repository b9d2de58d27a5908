/*
 * Connects to the NDC endpoint for one monitor request and retries a bounded number of times. Once
 * connected, it sends an LPS connection acknowledgement and then hands the live connection to
 * ServerSendFile. startMonitor gets a TCPConnector from ConnectionProvider and loops on
 * makeConnection. The send starts only after the acknowledgement write succeeds, and the
 * connection is closed when the send returns. Every failure path logs and returns false.
 */
import java.io.DataOutputStream;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class ServerSendFileEexecutor {

	private String className = "ServerSendFileEexecutor";
	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;
	/**
	 * With the value 5, up to six attempts are made: the check runs after each failed attempt, so
	 * failures 1 to 5 sleep and retry and the sixth returns false.
	 */
	private int maxRetry = 5;
	/**
	 * The interval is in milliseconds. Because startMonitor overwrites this field with the retry
	 * policy's interval, the new value stays for later calls on the same instance.
	 */
	private long retryInterval = 5000;
	private TCPConnector connector = null;
	private String socketAddress = null;
	MonParameters monParamters;
	private MonitorExecutor executor = null;
	private NDCServerInfo ndcServerInfo = null;

	public ServerSendFileEexecutor(CmonLog cmonLog, CmonConfig cmonConfig,
			CmonUtils cmonUtils, MonParameters monParamters,
			NDCServerInfo ndcServerInfo, final MonitorExecutor executor) {

		this.cmonLog = cmonLog;
		this.cmonConfig = cmonConfig;
		this.monParamters = monParamters;
		this.executor = executor;
		this.ndcServerInfo = ndcServerInfo;
	}

	// Connect to NDC, send the acknowledgement and start sending files
	public boolean startMonitor() {

		cmonLog.debugLog(className, "startMonitor", "", "", "monitor Id = "
				+ monParamters.getMonitorId() + ", NDC [" + ndcServerInfo
				+ "]");

		try {

			ConnectionProvider connProvider = new ConnectionProvider(cmonLog);
			TCPConnector connector = connProvider.getTCPConnection(ndcServerInfo,
					monParamters.getFrequency(), className, null);

			int retryCount = 0;

			makeConnection: while (true) {

				// The count is raised before each attempt, so it equals the number of attempts
				// made so far.
				++retryCount;

				if (connector.makeConnection()) {

					// The socket text is kept in a field so that the acknowledgement logs and the
					// final exception log can show which socket was used.
					socketAddress = connector.getSocket().toString();

					cmonLog.debugLog(className, "startMonitor", "", "",
							"Connection made with NDC ["
									+ ndcServerInfo.getActiveNDCAddress()
									+ "], Socket = " + socketAddress);

					// If the acknowledgement is not sent, the connector is marked disconnected and
					// no file sending starts.
					if (!sendLPSConnectionAckMessage(connector)) {
						connector.setConnected(false);
						return false;
					} else {
						ServerSendFile serverSendFile = new ServerSendFile(
								this, monParamters, cmonLog, cmonConfig,
								connector, executor);

						// The finally block closes the connection even when startSendFile throws;
						// that exception then reaches the outer catch, and the method returns
						// false.
						try {
							serverSendFile.startSendFile();
						} finally {
							// The send is over: close its connection, so the controller sees the end.
							connector.closeConnection();
						}
						return true;
					}
				} else {
					if (retryCount > maxRetry) {
						cmonLog.errorLog(className, "startMonitor", "", "",
								"Max retry count (" + maxRetry
										+ ") is exceed. Connection is not made wiht NDC ["
										+ ndcServerInfo.getActiveNDCAddress()
										+ "], Request Id = "
										+ monParamters.getMonitorId());
						return false;
					} else {

						try {
							// The policy interval replaces the default only when backup NDC
							// servers are configured.
							if (ndcServerInfo.getBackupNDCServerList().size() > 0) {
								retryInterval = ndcServerInfo.getRetryPolicy()
										.getRetyrInterval();
							}
							Thread.sleep(retryInterval);
						} catch (InterruptedException ie) {
							// The interrupt flag is restored and retrying stops at once, so the
							// caller can still see the interrupt.
							Thread.currentThread().interrupt();
							return false;
						} catch (Exception ex) {
							// Any other error during the wait is only logged, and the loop still
							// goes on to the next attempt.
							cmonLog.errorLog(className, "startMonitor", "", "",
									"Caught error in waiting thread to make connection with NDC ["
											+ ndcServerInfo.getActiveNDCAddress()
											+ "], Request Id = "
											+ monParamters.getMonitorId());
						}

						// continue to make connection
						continue makeConnection;
					}
				}
			}

		} catch (Exception e) {
			// Exceptions from the provider, the connection or the file sending all end here, and
			// the method returns false.
			cmonLog.stackTraceLog(className, "startMonitor", "", "",
					"Caught exception in parsing lps based monitor request. NDC ["
							+ ndcServerInfo + "], Request Id = "
							+ monParamters.getMonitorId() + ", Socket = "
							+ socketAddress, e);
		}

		return false;
	}

	/**
	 * Send the LPS connection acknowledgement message to NDC over an already
	 * established connection.
	 * 
	 * @param connector
	 *            instance which is connected with NDC
	 * @return This method return boolean value (true,false) which represent the
	 *         status of operation.
	 */
	private boolean sendLPSConnectionAckMessage(TCPConnector connector) {

		String methodName = "sendLPSConnectionAckMessage";

		cmonLog.debugLog(className, methodName, "", "",
				"method called. Monitor Id = " + monParamters.getMonitorId()
						+ ", Test Run = " + monParamters.getTestRun()
						+ ", NDC [" + ndcServerInfo + "], Scoket = "
						+ socketAddress);

		try {

			DataOutputStream dataOutputStream = connector.getDataOutputStream();

			// The acknowledgement is built from the test run, the monitor id and the executor's
			// cmon host.
			String message = NDCMessages.getLPSConnAckMessage(
					monParamters.getTestRun(), monParamters.getMonitorId(),
					executor.getCmonHost());

			cmonLog.debugLog(className, methodName, "", "",
					"Seding message to NDC: Message = " + message
							+ ". Monitor Id = " + monParamters.getMonitorId()
							+ ", Test Run = " + monParamters.getTestRun()
							+ ", NDC [" + ndcServerInfo + "], Socket = "
							+ socketAddress);

			// send message to NDC
			dataOutputStream.writeBytes(message);
			// The flush pushes any buffered bytes to the socket before success is reported;
			// writeBytes sends only the low byte of each character.
			dataOutputStream.flush();

			return true;

		} catch (Exception e) {
			cmonLog.stackTraceLog(className,
					methodName, "", "",
					"caught exception in sending LPS connection acknowlege message",
					e);
		}

		// False is returned only after a logged exception, and startMonitor then marks the
		// connector disconnected.
		return false;
	}
}
