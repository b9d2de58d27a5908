/*
 * Polls one MQ queue every interval with PCF administration requests and emits its statistics as
 * one line of space-separated values per sample. It can also append a formatted table of the same
 * figures to a local file. Options reach parseOpt either from main or, through startMonitor, from
 * a Server or MonitorExecutor host. runOnce then builds the nine graph slots, connects, and loops
 * through getDataFromMQManager and printResult until the test is over, a deadline passes or the
 * host stops the monitor. The connection, PCF agent and three prepared requests live in instance
 * fields set by connectToQueueManagerAndParseQueueDetails, so a successful connect must come
 * before every poll.
 */
import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQQueueManager;
import com.ibm.mq.pcf.PCFException;
import com.ibm.mq.pcf.PCFMessage;
import com.ibm.mq.pcf.PCFMessageAgent;

import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;

import monitor.common.CmonConfig;
import monitor.common.CmonGraphData;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class cm_ibm_mq_ex_stats implements Monitor {

	/**
	 * Used as the source tag in every log call and in the usage text, and handed to CmonUtils when
	 * it is built.
	 */
	private String className = "cm_ibm_mq_ex_stats";
	/**
	 * These three helpers are created by setInitialConfig, which every constructor calls first, so
	 * later methods can use them without null checks.
	 */
	CmonConfig cmonConfig = null;
	CmonLog cmonLog = null;
	CmonUtils cmonUtils = null;
	/**
	 * Set only by the Server constructor; when present, output goes to its client socket and
	 * runOnce reads a heartbeat from it on every pass.
	 */
	Server server = null;
	MonParameters monParam = null;
	/**
	 * Base names only; setInitialConfig may append the test run and partition before the ".log"
	 * extension is added.
	 */
	private String debugLogfileName = "cm_ibm_mq_ex_stats_debug";
	private String errorLogfileName = "cm_ibm_mq_ex_statsi_error";
	private String logfileNameExtn = ".log";

	/**
	 * Queue manager name from -m; parseOpt reports a usage error when it is missing.
	 */
	private String queueManger = null;
	/**
	 * Queue name from -q; when the queue is an alias, the connect step replaces it with the
	 * resolved base queue name, and later requests and messages use that name.
	 */
	private String queue = null;
	/**
	 * Full path of the table file, built in parseOpt from the logFilePath setting and the -f name
	 * or its default.
	 */
	private String fileNameWithPath = null;
	/**
	 * "NA" means no test run is known; in that case the log names get no suffix.
	 */
	private String strTestRun = "NA";

	/**
	 * Milliseconds between polls, 10000 by default; setInitialConfig and then -i may replace it.
	 * It also scales the per-second rates in the time-to-full and time-to-empty estimates.
	 */
	private long interval = 10 * 1000;
	/**
	 * Zero means no time limit; runOnce checks the deadline only when this is non-zero.
	 */
	private long duration = 0L;

	/**
	 * Number of data rows written before the table header is printed again.
	 */
	private int linesPerPage = 25;
	/**
	 * Port for client connections; replaced by the port part of -x host:port when it parses.
	 */
	private int portNumber = 1414;
	/**
	 * Starts true, so the extended columns are written whether or not -e is given.
	 */
	private boolean isExtentedDataToBeDisplay = true;
	private boolean isTimeToBeDisplay = false;
	private boolean isToShowHandleInfo = false;
	/**
	 * Becomes true only after parseOpt opens the table file; every write to ps is guarded by it.
	 */
	private boolean makeMQLogs = false;
	/**
	 * True until the first poll finishes; that poll only primes the reset counters and stores
	 * nothing in the slots.
	 */
	private boolean isParsingFirstTime = true;

	/**
	 * Nine graph slots created by setObject and filled by parseMQData; printResult joins their
	 * values into the output line.
	 */
	private CmonGraphData arrFileFieldData[] = null;
	/**
	 * Append-mode stream for the human-readable table, opened in parseOpt and closed in
	 * closeMonitor.
	 */
	private PrintStream ps = null;
	/**
	 * Set by -v; the connection is then configured from the MQSERVER property or environment
	 * variable.
	 */
	private boolean useMQSERVER = false;
	/**
	 * Set by -l; the connection then uses the channel table located through MQCHLLIB and MQCHLTAB.
	 */
	private boolean useMQCHLTAB = false;
	private String nativeLibraryPath = null;
	private String channelName = null;
	private String channelTableName = null;
	private String connectionName = null;
	private String cipherSuite = null;
	private String mqServerPath = null;
	/**
	 * Counts how many times init has retried setting the library path.
	 */
	private int retryCount = 0;
	/**
	 * Rows written since the last header; a value of 0 makes getDataFromMQManager print the header
	 * first.
	 */
	private int lines = 0;

	private OutputStream out = null;

	/**
	 * Wraps the server socket stream in startMonitor or System.out in runOnce; used for output
	 * whenever no executor is present.
	 */
	DataOutputStream outToClient = null;
	private String userId = null;
	private String password = null;
	private boolean isFromMain = false;
	/**
	 * Set after reconnectToServer succeeds, so the recursive runOnce call uses that connection
	 * instead of connecting again.
	 */
	private boolean isNotNeedToMakeConnection = false;
	private boolean isMonRunAsThread = false;
	/**
	 * The connection and PCF agent are shared by the connect, poll and close methods; they are
	 * replaced on each reconnect.
	 */
	private MQQueueManager queueMgrObj = null;
	private PCFMessage[] pcfResp = null;
	private PCFMessageAgent pcfAgent = null;
	/**
	 * Prepared requests built at the end of a successful connect and resent unchanged by every
	 * poll.
	 */
	private PCFMessage inquireQueue = null;
	private PCFMessage queueStatus = null;
	private PCFMessage queueResetStats = null;
	/**
	 * Partition of the test run; a positive value is added to the log file names.
	 */
	private long partitionID = 0;

	/**
	 * Set only by the MonitorExecutor constructor; when present, output and events go through it
	 * instead of outToClient.
	 */
	MonitorExecutor executor = null;

	/**
	 * Set by -E; the -P value is then decrypted by cmonUtils before it is placed in MQEnvironment.
	 */
	private boolean isPasswordEncrypted = false;
	
	/**
	 * Creates the config, logger and utilities used by every other method, and fixes the log names
	 * and default interval. With test run "T1" and partition 3, the debug log becomes
	 * cm_ibm_mq_ex_stats_debug_T1_3.log; with partition 0 it is cm_ibm_mq_ex_stats_debug_T1.log.
	 */
	private void setInitialConfig(MonParameters monParameters) {
		cmonConfig = new CmonConfig();
		// parseOpt later resolves this setting to build the table file path.
		cmonConfig.addConfigParam("logFilePath", "logs");
		strTestRun = Utils.getTestRun(monParameters);
		partitionID = Utils.getPartitionID(monParameters);
		if (!strTestRun.equals("NA")) {
			if(partitionID > 0){
				debugLogfileName = debugLogfileName + "_" + strTestRun + "_" + partitionID;
				errorLogfileName = errorLogfileName + "_" + strTestRun + "_" + partitionID;
			} else{
				debugLogfileName = debugLogfileName + "_" + strTestRun;
				errorLogfileName = errorLogfileName + "_" + strTestRun;
			}
		}
		cmonLog = new CmonLog(debugLogfileName + logfileNameExtn,errorLogfileName + logfileNameExtn, cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		// This is only the default; a later -i option overrides it.
		interval = Utils.getDefaultInterval(monParameters);
	}
	
	/**
	 * Host mode with a Server: startMonitor writes to the server's client socket, and closeMonitor
	 * ends the server's thread for this test run.
	 */
	public cm_ibm_mq_ex_stats(Server server) {
		this.server = server;
		setInitialConfig(server.monParameters);
	}

	/**
	 * Host mode with a MonitorExecutor: data and events go through executor.sendOutput, and the
	 * loop stops when the executor reports that the monitor is over.
	 */
	public cm_ibm_mq_ex_stats(MonitorExecutor executor) {
		this.executor = executor;
		setInitialConfig(executor.getMonParameters());
	}

	/**
	 * Used by main; with neither server nor executor set, closeMonitor ends the JVM with
	 * System.exit.
	 */
	public cm_ibm_mq_ex_stats() {
		setInitialConfig(null);
	}

	/**
	 * Points java.library.path at the directory holding the MQ native libraries, defaulting to
	 * /opt/mqm/java/lib64/. parseOpt calls it only when no -x connection name was given.
	 */
	private void init(String inptNativeLibraryPath) {
		cmonLog.debugLog(className, "init", "", "", "Method Starts");
		String tempNativeLibraryPath = inptNativeLibraryPath;
		if (null != tempNativeLibraryPath) {
			cmonLog.debugLog(className, "init", "", "",
					"Native Library is loaded from '" + inptNativeLibraryPath
							+ "'");
		} else {
			cmonLog.debugLog(className, "init", "", "",
					"Native Library is loaded from local path '/opt/mqm/java/lib64/'");
			tempNativeLibraryPath = "/opt/mqm/java/lib64/";
		}
		try {
			// This enables the java.library.path to be modified at runtime
			System.setProperty("java.library.path", tempNativeLibraryPath);

			// Clearing the class loader's cached sys_paths makes the JVM re-read java.library.path
			// on the next native load; without it the new property value would not be used,
			// because the path list is cached once it has been read.
			Field field = ClassLoader.class.getDeclaredField("sys_paths");
			field.setAccessible(true);
			field.set(null, null);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "init", "", "",
					"Exception due to native code library failed to load.\n", e);
			cmonLog.errorLog(className, "init", "", "",
					"Error due to native code library failed to load");
			logEvent("Critical",
					"Error due to native code library failed to load");
			closeMonitor(-1);
		}
		// Checks that the property now holds the requested path. On a mismatch the message shows
		// the count before it is incremented: the checks show 0 to 4 and recurse, and the sixth
		// check, showing 5, gives up and closes the monitor.
		String pathSet = System.getProperty("java.library.path");
		if (!pathSet.trim().equals(tempNativeLibraryPath)) {

			cmonLog.errorLog(className, "init", "", "",
					"Library Path '" + tempNativeLibraryPath
							+ "' not set properly, retry sor setting library path for time '"
							+ retryCount++ + "'");
			logEvent("Critical", "Library Path '" + tempNativeLibraryPath
					+ "' not set properly");
			if (retryCount <= 5) {
				init(tempNativeLibraryPath);
			} else {
				cmonLog.errorLog(className, "init", "",
						"",
						"Library Path '"
								+ tempNativeLibraryPath
								+ "' not set properly , after retry 5 times. Monitor Exiting");
				logEvent(
						"Critical",
						"Library Path '"
								+ tempNativeLibraryPath
								+ "' not set properly , after retry 5 times. Monitor Exiting");
				closeMonitor();
			}
		}
	}

	/**
	 * Sends an event either through the executor, formatted by get_ns_log_event, or onto
	 * outToClient with ns_log_event. In both cases the event is also written to the error log.
	 */
	private void logEvent(String flag, String event) {
		if (executor != null) {
			String temp = cmonUtils.get_ns_log_event(cmonLog, flag, event);
			executor.sendOutput(temp, true);
		} else {
			cmonUtils.ns_log_event(outToClient, cmonLog, flag, event);
		}
		cmonLog.errorLog(className, "logEvent", "", "", event);
	}

	/**
	 * Turns a channel table path given with -b into a file URL for MQQueueManager; if the URL
	 * cannot be formed, the exception is swallowed and null is returned.
	 */
	public URL useClientChannelTable(String fileName) {
		java.net.URL fileURL2 = null;
		try {
			File f = new File(fileName);
			fileURL2 = f.toURI().toURL();
		} catch (MalformedURLException f) {
		}

		return fileURL2;
	}

	/**
	 * Builds the channel table location from MQCHLLIB and MQCHLTAB, defaulting to the current
	 * directory and AMQCLCHL.TAB. With MQCHLLIB=/var/mqm and MQCHLTAB unset on a '/' separator
	 * system the URL points to /var/mqm/AMQCLCHL.TAB.
	 */
	public URL useEnvVarMQCHLTAB() {
		java.net.URL fileURL2 = null;
		String fplMQCHLLIB = System.getenv("MQCHLLIB");
		String fplMQCHLTAB = System.getenv("MQCHLTAB");
		if (fplMQCHLTAB == null)
			fplMQCHLTAB = new String("AMQCLCHL.TAB");

		if (fplMQCHLLIB == null)
			// Then MQCHLLIB is not set.
			fplMQCHLLIB = new String(".");

		String fullChannelTableName = fplMQCHLLIB
				+ System.getProperty("file.separator") + fplMQCHLTAB;
		try {
			File f = new File(fullChannelTableName);
			fileURL2 = f.toURI().toURL();
		} catch (MalformedURLException f) {
		}

		return fileURL2;
	}

	public void useEnvVarMQSERVER() {
		// The system property, which -s sets, takes priority over the process environment variable
		// of the same name.
		String fplMQSERVER = System.getProperty("MQSERVER", System.getenv("MQSERVER"));
		// Defaults are written first, so an absent or unparsable MQSERVER value still leaves a
		// channel, host and port in place. These are static MQEnvironment fields, shared by every
		// connection in the JVM.
		MQEnvironment.channel = "SYSTEM.DEF.SVRCONN"; // channel name
		MQEnvironment.hostname = "127.0.0.1"; // ip address of the queue manager
												// server
		MQEnvironment.port = 1414;

		// MQSERVER is in the format [CHANNEL NAME]/[TRANSPORT TYPE]/[CONNECTION
		// NAME (IP ADRESS AND PORT)]

		if (fplMQSERVER != null) {
			// For "CH1/TCP/host(1415)", first is 3 and last is 7, giving channel "CH1", hostname
			// "host" and port 1415. "CH1/TCP/host" gives hostname "host" and keeps port 1414. A
			// value with no '/' changes nothing.
			int first = fplMQSERVER.indexOf('/');
			int last = fplMQSERVER.lastIndexOf('/');

			if ((first != -1) && (last != -1)) {
				MQEnvironment.channel = fplMQSERVER.substring(0, first);
				int open = fplMQSERVER.indexOf('(');

				if (open != -1) {
					MQEnvironment.hostname = fplMQSERVER.substring(last + 1,
							open);
					int close = fplMQSERVER.lastIndexOf(')');
					MQEnvironment.port = new Integer(fplMQSERVER.substring(
							open + 1, close)).intValue();
				} else
					MQEnvironment.hostname = fplMQSERVER.substring(last + 1);
			}
		}

	}

	/**
	 * Connects to the queue manager and checks the queue through PCF inquiries. It logs and
	 * mirrors the queue manager and queue attributes, resolves an alias to its base queue, rejects
	 * queues whose monitoring is OFF, and finally builds the three requests reused by every poll.
	 * It returns false after logging any failure; on the failure paths taken after the agent
	 * exists, the connection is released first.
	 */
	private boolean connectToQueueManagerAndParseQueueDetails() {

		cmonLog.debugLog(className, "connectToQueueManagerAndParseQueueDetails",
				"", "", "Method Starts");
		try {
			// check for client connection
			if (connectionName != null) {
				// The static MQEnvironment fields must be set before MQQueueManager is
				// constructed, because that constructor reads them for a client connection.
				MQEnvironment.channel = channelName;
				MQEnvironment.port = portNumber;

				MQEnvironment.hostname = connectionName;

				// Credentials are set only when both parts are present; parseOpt already rejects
				// -P without -U.
				if (userId != null && password != null) {
					MQEnvironment.userID = userId;
					String decrPassword = password;
					if(isPasswordEncrypted){
						decrPassword = cmonUtils.decryptText(password);
					}
					MQEnvironment.password = decrPassword;
				}
				if (cipherSuite != null) {
					MQEnvironment.sslCipherSuite = cipherSuite;
				}
				
				queueMgrObj = new MQQueueManager(queueManger);
			} else {
				// using environmental variables
				// test environment variable MQSERVER
				if (useMQSERVER) {
					// Method to give MQSERVER
					useEnvVarMQSERVER();
					queueMgrObj = new MQQueueManager(queueManger);
				} else {
					if (useMQCHLTAB) {
						// test environment variables MQCHLLIB and MQCHLTAB
						queueMgrObj = new MQQueueManager(queueManger, useEnvVarMQCHLTAB());
					} else {
						// Use the channel table name entered on command line
						if (channelTableName != null) {
							queueMgrObj = new MQQueueManager(queueManger, useClientChannelTable(channelTableName));
						} else {
							// connect using bindings
							queueMgrObj = new MQQueueManager(queueManger);
						}
					}
				}
			}
		} catch (MQException e) {
			cmonLog.stackTraceLog(className,
					"connectToQueueManagerAndParseQueueDetails", "", "",
					"Exception due to: ", e);
			String beginString = "Error in making connection to ";
			String connectionType = null;
			if (connectionName != null || useMQSERVER == true) {
				connectionType = "channel '" + MQEnvironment.channel
						+ "', hostname '" + MQEnvironment.hostname
						+ "', port '" + MQEnvironment.port + "', ";
			}
			String queueManagerName = " queue mamnger '" + queueManger
					+ "', for the queue '" + queue + "'";
			if (null != connectionType) {
				cmonLog.errorLog(className,
						"connectToQueueManagerAndParseQueueDetails", "", "",
						beginString + connectionType + queueManagerName);
				logEvent("Critical", beginString + connectionType
						+ queueManagerName);
			} else {
				cmonLog.errorLog(className,
						"connectToQueueManagerAndParseQueueDetails", "", "",
						beginString + queueManagerName);

				logEvent("Critical", beginString + queueManagerName);
			}
			return false;
		}

		try {

			// The agent sends PCF commands over the connection just opened; if it cannot be
			// created, only the queue manager needs disconnecting.
			pcfAgent = new PCFMessageAgent(queueMgrObj);
			cmonLog.debugLog(className,
					"connectToQueueManagerAndParseQueueDetails", "", "",
					"PCF Message Agent reply queue name is '"
							+ pcfAgent.getReplyQueueName() + "'");
		} catch (PCFException e) {
			cmonLog.stackTraceLog(className,
					"connectToQueueManagerAndParseQueueDetails", "", "",
					"Exception due to: ", e);
			disconnectQueueManager();
			return false;
		} catch (MQException e) {
			cmonLog.stackTraceLog(className,
					"connectToQueueManagerAndParseQueueDetails", "", "",
					"Exception due to: ", e);
			disconnectQueueManager();
			return false;
		}

		// Inquire queue manager: CCSID, command level, max handles, max message
		// length, max priority, max uncommitted messages, platform, queue monitoring
		PCFMessage request = new PCFMessage(2);

		int[] inputAttrs = { 2, 31, 11, 13, 14, 33, 32, 123 };

		request.addParameter(1001, inputAttrs);

		try {
			pcfResp = pcfAgent.send(request);
			cmonLog.debugLog(className,
					"connectToQueueManagerAndParseQueueDetails", "", "",
					"Connected to queue manager '" + queueManger + "'");
			cmonLog.debugLog(className,
					"connectToQueueManagerAndParseQueueDetails", "", "",
					"PLATFORM("
							+ Translate.platformToString(pcfResp[0]
									.getIntParameterValue(32))
							+ ") LEVEL("
							+ pcfResp[0]
									.getIntParameterValue(31)
							+ ") CCSID("
							+ pcfResp[0]
									.getIntParameterValue(2)
							+ ")");
			cmonLog.debugLog(className,
					"connectToQueueManagerAndParseQueueDetails", "", "",
					"MAXHANDS("
							+ pcfResp[0]
									.getIntParameterValue(11)
							+ ") " + "MAXMSGL("
							+ pcfResp[0]
									.getIntParameterValue(13)
							+ ") " + "MAXPRTY("
							+ pcfResp[0]
									.getIntParameterValue(14)
							+ ") " + "MAXUMSGS("
							+ pcfResp[0]
									.getIntParameterValue(33)
							+ ") " + "MONQ("
							+ Translate
									.monitoringTypeToString(pcfResp[0]
											.getIntParameterValue(123))
							+ ")");

			// Mirrors the same queue manager details into the table file, preceded by a
			// timestamped connect line.
			if (makeMQLogs) {
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"MMM dd,yyyy HH:mm");
				Date currentDate = new Date(System.currentTimeMillis());

				ps.println(currentDate + "|Connected to queue manager '"
						+ queueManger + "'");
				ps.println();
				ps.println(new StringBuilder("PLATFORM(")
						.append(Translate.platformToString(pcfResp[0]
								.getIntParameterValue(32)))
						.append(") LEVEL(")
						.append(pcfResp[0]
								.getIntParameterValue(31))
						.append(") CCSID(")
						.append(pcfResp[0]
								.getIntParameterValue(2))
						.append(")"));
				ps.println(new StringBuilder("MAXHANDS(")
						.append(pcfResp[0]
								.getIntParameterValue(11))
						.append(")").append(" MAXMSGL(")
						.append(pcfResp[0]
								.getIntParameterValue(13))
						.append(")")
						.append(" MAXPRTY(")
						.append(pcfResp[0]
								.getIntParameterValue(14))
						.append(")")
						.append(" MAXUMSGS(")
						.append(pcfResp[0]
								.getIntParameterValue(33))
						.append(")")
						.append(" MONQ("
								+ Translate
										.monitoringTypeToString(pcfResp[0]
												.getIntParameterValue(123))
								+ ")"));
				ps.println();
			}

			cmonLog.debugLog(className,
					"connectToQueueManagerAndParseQueueDetails", "", "",
					"Inquiring queue type for queue name '" + queue);
			// And now the queue: inquire its type
			request = new PCFMessage(13);

			request.addParameter(2016, queue);

			int EmptyAttr[] = new int[1];
			EmptyAttr[0] = 20;
			request.addParameter(1002, EmptyAttr);

			pcfResp = pcfAgent.send(request);
			switch (pcfResp[0].getIntParameterValue(20)) {
			case 1:
				// local queue
				cmonLog.debugLog(className,
						"connectToQueueManagerAndParseQueueDetails", "", "",
						"Processing LOCAL queue '" + queue + "'");

				if (makeMQLogs) {
					ps.println(new StringBuilder("Processing LOCAL queue '")
							.append(queue).append("'"));
				}
				break;
			case 3:
				// alias queue
				cmonLog.debugLog(className,
						"connectToQueueManagerAndParseQueueDetails", "", "",
						"Resolving ALIAS queue '" + queue + "'");

				if (makeMQLogs) {
					ps.println(new StringBuilder("Resolving ALIAS queue '")
							.append(queue).append("'"));
				}

				// The name of the queue is the ALIAS and we inquire on the name
				// of the
				// base queue it resolves to.

				request = new PCFMessage(13);

				request.addParameter(2016, queue);

				request.addParameter(20, 3);

				int EmptyAttrs[] = new int[1];
				EmptyAttrs[0] = 2002;
				request.addParameter(1002, EmptyAttrs);

				pcfResp = pcfAgent.send(request);
				// Returned names can carry trailing blanks, so they are trimmed before being
				// reused. From here on, the queue field holds the base queue, which is what the
				// later inquiry and the prepared requests address.
				queue = rtrim(pcfResp[0]
						.getStringParameterValue(2002));

				cmonLog.debugLog(className,
						"connectToQueueManagerAndParseQueueDetails", "", "",
						"ALIAS resolved to LOCAL queue '" + queue + "'");

				if (makeMQLogs) {
					ps.println(new StringBuilder(
							"ALIAS resolved to LOCAL queue '").append(queue)
							.append("'"));
				}
				break;
			default:
				cmonLog.debugLog(className,
						"connectToQueueManagerAndParseQueueDetails", "", "",
						"Only LOCAL and ALIAS queues are supported!");
				if (makeMQLogs) {
					ps.println("Only LOCAL and ALIAS queues are supported!");
				}
				throw new MQException(2, 2043, null);
			}
			// Check Queue is monitoring or not
			// First inquire all queue fields
			request = new PCFMessage(13);

			request.addParameter(2016, queue);

			EmptyAttr = new int[1];
			EmptyAttr[0] = 1009;
			request.addParameter(1002, EmptyAttr);

			pcfResp = pcfAgent.send(request);

			cmonLog.debugLog(className,
					"connectToQueueManagerAndParseQueueDetails", "", "",
					"DESC("
							+ rtrim(pcfResp[0]
									.getStringParameterValue(2013))
							+ ")");
			cmonLog.debugLog(className,
					"connectToQueueManagerAndParseQueueDetails", "", "",
					"CRDATE("
							+ rtrim(pcfResp[0]
									.getStringParameterValue(2004))
							+ ") "
							+ "CRTIME("
							+ pcfResp[0]
									.getStringParameterValue(2005)
							+ ") "
							+ "ALTDATE("
							+ rtrim(pcfResp[0]
									.getStringParameterValue(2027))
							+ ") "
							+ "ALTTIME("
							+ pcfResp[0]
									.getStringParameterValue(2028)
							+ ")");
			cmonLog.debugLog(className,
					"connectToQueueManagerAndParseQueueDetails", "", "",
					"CLUSTER("
							+ rtrim(pcfResp[0]
									.getStringParameterValue(2029))
							+ ") "
							+ "CLUSNL("
							+ rtrim(pcfResp[0]
									.getStringParameterValue(2030))
							+ ")");

			if (pcfResp[0].getIntParameterValue(61) == 0) {
				cmonLog.debugLog(className,
						"connectToQueueManagerAndParseQueueDetails", "", "",
						"DEFBIND(OPEN)");
			}

			else {

				cmonLog.debugLog(className,
						"connectToQueueManagerAndParseQueueDetails", "", "",
						"DEFBIND(NOT FIXED)");
			}

			cmonLog.debugLog(className,
					"connectToQueueManagerAndParseQueueDetails", "", "",
					"BOTHRESH("
							+ pcfResp[0]
									.getIntParameterValue(22)
							+ ") "
							+ "BOQNAME("
							+ rtrim(pcfResp[0]
									.getStringParameterValue(2019))
							+ ")");

			cmonLog.debugLog(className,
					"connectToQueueManagerAndParseQueueDetails", "", "",
					"MONQ("
							+ Translate
									.monitoringTypeToString(pcfResp[0]
											.getIntParameterValue(123))
							+ ") ");

			// A queue whose monitoring is OFF cannot supply the status figures, so the connection
			// is closed and false returned. runOnce will then retry through reconnectToServer,
			// which repeats this same check up to five times.
			if (Translate
					.monitoringTypeToString(
							pcfResp[0]
									.getIntParameterValue(123))
					.equals("OFF")) {
				cmonLog.errorLog(
						className,
						"connectToQueueManagerAndParseQueueDetails",
						"",
						"",
						"Enable MONQ Keyword, to get MQ stat data");
				logEvent("Critical",
						"Enable MONQ Keyword, to get MQ stat data");
				closeConnectionOfMQManager();
				return false;
			} else {
				

				// From here to the end of the branch the values are only logged and mirrored;
				// nothing else depends on them.
				if (pcfResp[0].getIntParameterValue(12) == 0) {
					cmonLog.debugLog(className,
							"connectToQueueManagerAndParseQueueDetails", "",
							"", "USAGE(NORMAL) ");
				} else {
					cmonLog.debugLog(className,
							"connectToQueueManagerAndParseQueueDetails", "",
							"", "USAGE(XMIT) ");
				}

				if (pcfResp[0].getIntParameterValue(24) == 0) {
					cmonLog.debugLog(className,
							"connectToQueueManagerAndParseQueueDetails", "",
							"", "NOTRIGGER");

					// there's no TRIGTYPE, TRIGDPTH, TRIGDATA, INITQ or PROCESS
					// fields
				} else {
					cmonLog.debugLog(className,
							"connectToQueueManagerAndParseQueueDetails", "",
							"", "TRIGGER");

					switch (pcfResp[0]
							.getIntParameterValue(28)) {
					case 0:
						cmonLog.debugLog(className,
								"connectToQueueManagerAndParseQueueDetails",
								"", "", "TRIGTYPE(NONE)");
						break;
					case 1:
						cmonLog.debugLog(className,
								"connectToQueueManagerAndParseQueueDetails",
								"", "", "TRIGTYPE(FIRST)");
						break;
					case 2:
						cmonLog.debugLog(className,
								"connectToQueueManagerAndParseQueueDetails",
								"", "", "TRIGTYPE(EVERY)");

						break;
					case 3:
						cmonLog.debugLog(className,
								"connectToQueueManagerAndParseQueueDetails",
								"", "", "TRIGTYPE(DEPTH)");
						break;
					default:
						break;
					}

					cmonLog.debugLog(className,
							"connectToQueueManagerAndParseQueueDetails", "",
							"",
							" TRIGDPTH("
									+ pcfResp[0]
											.getIntParameterValue(29)
									+ ")");
					cmonLog.debugLog(
							className,
							"connectToQueueManagerAndParseQueueDetails",
							"",
							"",
							"TRIGDATA("
									+ rtrim(pcfResp[0]
											.getStringParameterValue(2023))
									+ ")");
					cmonLog.debugLog(
							className,
							"connectToQueueManagerAndParseQueueDetails",
							"",
							"",
							"INITQ("
									+ rtrim(pcfResp[0]
											.getStringParameterValue(2008))
									+ ")");
					cmonLog.debugLog(
							className,
							"connectToQueueManagerAndParseQueueDetails",
							"",
							"",
							"PROCESS("
									+ rtrim(pcfResp[0]
											.getStringParameterValue(2012))
									+ ")");
				}

				// The file copy uses print for some fields so that related attributes share a row:
				// CLUSTER, CLUSNL and DEFBIND on one line, and MONQ, USAGE and the trigger flag on
				// the next.
				if (makeMQLogs) {
					ps.println();
					ps.println(new StringBuilder("DESC(").append(
							rtrim(pcfResp[0]
									.getStringParameterValue(2013)))
							.append(")"));
					ps.println(new StringBuilder("CRDATE(")
							.append(rtrim(pcfResp[0]
									.getStringParameterValue(2004)))
							.append(") ")
							.append("CRTIME(")
							.append(pcfResp[0]
									.getStringParameterValue(2005))
							.append(") ")
							.append("ALTDATE(")
							.append(
									rtrim(pcfResp[0]
											.getStringParameterValue(2027)))
							.append(") ")
							.append("ALTTIME(")
							.append(pcfResp[0]
									.getStringParameterValue(2028))
							.append(")"));

					ps.print(new StringBuilder("CLUSTER(")
							.append(rtrim(pcfResp[0]
									.getStringParameterValue(2029)))
							.append(") ")
							.append("CLUSNL(")
							.append(rtrim(pcfResp[0]
									.getStringParameterValue(2030)))
							.append(") "));

					if (pcfResp[0].getIntParameterValue(61) == 0)
						ps.println("DEFBIND(OPEN)");
					else
						ps.println("DEFBIND(NOT FIXED)");

					ps.println(new StringBuilder("BOTHRESH(")
							.append(pcfResp[0]
									.getIntParameterValue(22))
							.append(") ")
							.append("BOQNAME(")
							.append(
									rtrim(pcfResp[0]
											.getStringParameterValue(2019))).append(")"));

					ps.print(new StringBuilder("MONQ("
							+ Translate
									.monitoringTypeToString(pcfResp[0]
											.getIntParameterValue(123))
							+ ") "));

					if (pcfResp[0].getIntParameterValue(12) == 0)
						ps.print("USAGE(NORMAL) ");
					else
						ps.print("USAGE(XMIT) ");

					if (pcfResp[0]
							.getIntParameterValue(24) == 0) {
						ps.println("NOTRIGGER");

						// there's no TRIGTYPE, TRIGDPTH, TRIGDATA, INITQ or
						// PROCESS fields
					} else {
						ps.println("TRIGGER");

						ps.print("TRIGTYPE(");

						switch (pcfResp[0]
								.getIntParameterValue(28)) {
						case 0:
							ps.print("NONE");
							break;
						case 1:
							ps.print("FIRST");
							break;
						case 2:
							ps.print("EVERY");
							break;
						case 3:
							ps.print("DEPTH");
							break;
						default:
							break;
						}

						ps.println(new StringBuilder(") TRIGDPTH(")
								.append(pcfResp[0]
										.getIntParameterValue(29))
								.append(")"));

						ps.println(new StringBuilder("TRIGDATA(")
								.append(rtrim(pcfResp[0]
										.getStringParameterValue(2023)))
								.append(")"));
						ps.println(new StringBuilder("INITQ(")
								.append(
										rtrim(pcfResp[0]
												.getStringParameterValue(2008)))
								.append(")"));
						ps.println(new StringBuilder("PROCESS(")
								.append(rtrim(pcfResp[0]
										.getStringParameterValue(2012)))
								.append(")"));
					}
					ps.println();
				}// end if

			}// end else

		} catch (IOException e) {
			// I/O failures while sending the inquiries release both the agent and the connection
			// before false is returned.
			cmonLog.stackTraceLog(className,
					"connectToQueueManagerAndParseQueueDetails", "", "",
					"IOException due to: ", e);
			closeConnectionOfMQManager();
			return false;
		} catch (MQException e) {
			cmonLog.errorLog(
					className,
					"connectToQueueManagerAndParseQueueDetails",
					"",
					"",
					"Processing ended with reason code "
							+ e.reasonCode);
			// One reason code gets an extra error line naming the queue, which makes a missing
			// queue easy to spot in the logs.
			if (e.reasonCode == 3200) {
				cmonLog.errorLog(
						className,
						"connectToQueueManagerAndParseQueueDetails",
						"",
						"",
						"Queue '"
								+ queue
								+ "' does not exits!");
			}
			cmonLog.stackTraceLog(className,
					"connectToQueueManagerAndParseQueueDetails", "", "",
					"MQException due to: ", e);

			// Connection and agent are released here because the caller will reconnect from
			// scratch. The IOException path above releases them the same way.
			closeConnectionOfMQManager();
			return false;
		}
		// The attribute inquiry is restricted by queue type, so the prepared request only matches
		// the local base queue resolved above.
		inquireQueue = new PCFMessage(13);
		inquireQueue.addParameter(2016, queue);
		// Ensure we only pull back local queues
		inquireQueue.addParameter(20, 1);
		// max message length, max queue depth, inhibit get, inhibit put,
		// open input count, open output count, current queue depth
		int EmptyAttrs[] = new int[7];
		EmptyAttrs[0] = 13;
		EmptyAttrs[1] = 15;
		EmptyAttrs[2] = 9;
		EmptyAttrs[3] = 10;
		EmptyAttrs[4] = 17;
		EmptyAttrs[5] = 18;
		EmptyAttrs[6] = 3;
		inquireQueue.addParameter(1002, EmptyAttrs);

		// This request is resent every interval, so the enqueue and dequeue counts it returns each
		// cover about one interval; the rate estimates in getDataFromMQManager rely on that.
		queueResetStats = new PCFMessage(17);

		queueResetStats.addParameter(2016, queue);

		// The status request asks only for the six values listed in the comment below, which the
		// poll reads back by the same identifiers.
		queueStatus = new PCFMessage(41);

		queueStatus.addParameter(2016, queue);
		queueStatus.addParameter(1103, 1105);
		// uncommitted messages, open input count, open output count,
		// current queue depth, oldest message age, queue time indicator
		int quesStatsAttrs[] = new int[6];
		quesStatsAttrs[0] = 1027;
		quesStatsAttrs[1] = 17;
		quesStatsAttrs[2] = 18;
		quesStatsAttrs[3] = 3;
		quesStatsAttrs[4] = 1227;
		quesStatsAttrs[5] = 1226;

		queueStatus.addParameter(1026, quesStatsAttrs);

		return true;
	}

	/**
	 * Sends the three prepared requests in a fixed order: attributes, status, then reset
	 * statistics. It fills a fresh MQData, derives the percent-full and time estimates, and writes
	 * a table row. It returns true only when new values were stored in the slots, which tells
	 * runOnce to call printResult.
	 */
	private boolean getDataFromMQManager() {
		cmonLog.debugLog(className, "getDataFromMQManager", "", "",
				"Method Starts");
		try {
			// A new holder is made for each poll, so no value carries over from the previous
			// sample.
			MQData mqDataObj = new MQData(cmonConfig, cmonLog, cmonUtils);

			int qTimeIndicator[] = null;

			pcfResp = pcfAgent.send(inquireQueue);

			mqDataObj.setqMaxMsgLength(pcfResp[0].getIntParameterValue(13));
			mqDataObj.setqMaxQDepth(pcfResp[0].getIntParameterValue(15));
			int inhibitget = pcfResp[0].getIntParameterValue(9);

			int inhibitput = pcfResp[0].getIntParameterValue(10);
			
			// The status reply below sets both open counts again, so the values shown and graphed
			// come from the status request.
			mqDataObj.setqOpenInputCount(pcfResp[0].getIntParameterValue(17));
			mqDataObj.setqOpenOutputCount(pcfResp[0].getIntParameterValue(18));
			// get: 'E' when allowed, 'D' when inhibited
			if (inhibitget == 0) {
				inhibitget = 69;
			} else {
				inhibitget = 68;
			}

			// put: 'E' when allowed, 'D' when inhibited
			if (inhibitput == 0) {
				inhibitput = 69;
			} else {
				inhibitput = 68;
			}

			pcfResp = pcfAgent.send(queueStatus);
			
			mqDataObj.setqUncommittedMsgs(pcfResp[0].getIntParameterValue(1027));
			mqDataObj.setqOpenInputCount(pcfResp[0].getIntParameterValue(17));
			mqDataObj.setqOpenOutputCount(pcfResp[0].getIntParameterValue(18));
			mqDataObj.setqCurrentQDepth(pcfResp[0].getIntParameterValue(3));
			int oldestMsgAge = pcfResp[0].getIntParameterValue(1227);
			String oldestMsgAgeDuration;
			// Ages are truncated to one unit by integer division: 45 gives "45s", 119 gives "1m",
			// 7200 gives "2h", 200000 gives "2d", and 0 or less gives a blank column.
			if (oldestMsgAge <= 0) {
				oldestMsgAgeDuration = "";
			} else if (oldestMsgAge < 60) {
				//Seconds
				oldestMsgAgeDuration = oldestMsgAge + "s";
			} else if (oldestMsgAge < 60 * 60) {
				//Minutes
				oldestMsgAgeDuration = oldestMsgAge / 60 + "m";
			} else if (oldestMsgAge < 24 * 60 * 60) {
				//Hours
				oldestMsgAgeDuration = oldestMsgAge / 3600 + "h";
			} else if (oldestMsgAge < 30 * 24 * 60 * 60) {
				//Days
				oldestMsgAgeDuration = oldestMsgAge / (24 * 3600) + "d";
			} else {
				oldestMsgAgeDuration = ">30d";
			}
			// Two values are returned; the output divides each by one million, so 2500000 prints
			// as 2.50s. Only the extended output reads them.
			qTimeIndicator = pcfResp[0].getIntListParameterValue(1226);
			// Reset queue stats
			pcfResp = pcfAgent.send(queueResetStats);

			mqDataObj.setqMsgDeqCount(pcfResp[0].getIntParameterValue(38));
			mqDataObj.setqMsgEnqCount(pcfResp[0].getIntParameterValue(37));
			// create current qDepth status
			float percentQueueFull = (((float)mqDataObj.getqCurrentQDepth() / (float)mqDataObj.getqMaxQDepth())) * (float)100;
			mqDataObj.setqPercentQueueFull(percentQueueFull);
			
			int timeToQueueFull = 0;
			// The estimate is skipped when nothing was enqueued or when enqueues equal dequeues,
			// which would otherwise divide by a zero net rate.
			if((mqDataObj.getqMsgEnqCount() > 0) && (mqDataObj.getqMsgEnqCount() != mqDataObj.getqMsgDeqCount())){
				// Free slots are divided by the net enqueue rate per second (interval is in
				// milliseconds). For example, max 5000, depth 1000, 300 enqueued, 100 dequeued and
				// interval 10000 gives 4000 / 20 = 200, which is shown as "3m". A draining
				// queue gives a negative result, which is clamped to 0 and shown blank.
				timeToQueueFull = Math.round((mqDataObj.getqMaxQDepth() - mqDataObj.getqCurrentQDepth()) / 
						((float)(mqDataObj.getqMsgEnqCount() - mqDataObj.getqMsgDeqCount())/ (interval / 1000f)));
				if(timeToQueueFull < 0){
					timeToQueueFull = 0;
				}
			}
			String timeToQueueFullDuration;
			// Zero, whether from the skip or the clamp, prints blank; 90 prints "1m", and anything
			// of 30 days or more prints "inf".
			if(timeToQueueFull == 0){
				timeToQueueFullDuration = "";
			} else if (timeToQueueFull < 60) {
				//Seconds
				timeToQueueFullDuration = timeToQueueFull + "s";
			} else if (timeToQueueFull < 60 * 60) {
				//Minutes
				timeToQueueFullDuration = timeToQueueFull / 60 + "m";
			} else if (timeToQueueFull < 24 * 60 * 60) {
				//Hours
				timeToQueueFullDuration = timeToQueueFull / 3600 + "h";
			} else if (timeToQueueFull < 30 * 24 * 60 * 60) {
				//Days
				timeToQueueFullDuration = timeToQueueFull / (24 * 3600) + "d";
			} else {
				timeToQueueFullDuration = "inf";
			}
			
			int timeToQueueEmpty = 0;
			// The estimate is skipped for an empty queue or when the two counts are equal, for the
			// same zero-rate reason as above.
			if((mqDataObj.getqCurrentQDepth() > 0) && (mqDataObj.getqMsgDeqCount() != mqDataObj.getqMsgEnqCount())){
				// This mirrors the time-to-full estimate using the net dequeue rate. Depth 400,
				// 500 dequeued, 100 enqueued and interval 10000 gives 400 / 40 = 10, shown as
				// "10s". A filling queue is clamped to 0 and shown blank.
				timeToQueueEmpty = Math.round(mqDataObj.getqCurrentQDepth()/((float)(mqDataObj.getqMsgDeqCount() - mqDataObj.getqMsgEnqCount())/ ( interval / 1000f )));
				if(timeToQueueEmpty < 0){
					timeToQueueEmpty = 0;
				}
			}
			String timeToQueueEmptyDuration;
			if(timeToQueueEmpty == 0){
				timeToQueueEmptyDuration = "";
			} else if (timeToQueueEmpty < 60) {
				//Seconds
				timeToQueueEmptyDuration = timeToQueueEmpty + "s";
			} else if (timeToQueueEmpty < 60 * 60) {
				//Minutes
				timeToQueueEmptyDuration = timeToQueueEmpty / 60 + "m";
			} else if (timeToQueueEmpty < 24 * 60 * 60) {
				//Hours
				timeToQueueEmptyDuration = timeToQueueEmpty / 3600 + "h";
			} else if (timeToQueueEmpty < 30 * 24 * 60 * 60) {
				//Days
				timeToQueueEmptyDuration = timeToQueueEmpty / (24 * 3600) + "d";
			} else {
				timeToQueueEmptyDuration = "inf";
			}
			
			cmonLog.debugLog(className, "getDataFromMQManager", "", "",
					"Showing data...");
			// Header rows are written only when the page counter is 0. The labelled debug-log copy
			// of the values sits inside this block too, so it is written only on header rows and
			// not on every poll.
			if (lines == 0) {
				if (makeMQLogs) {
					ps.println();
				}
				if (isTimeToBeDisplay) {
					if (isExtentedDataToBeDisplay) {
						cmonLog.debugLog(className, "getDataFromMQManager", "", "",
								"Time: '" + Calendar.getInstance() +
								", MxML: '" + mqDataObj.getqMaxMsgLength() +
								"', MxQD: '" + mqDataObj.getqMaxQDepth() +
								"', G: '" + (char) inhibitget +
								"', P: '" + (char) inhibitput +
								"', OIC:" + mqDataObj.getqOpenInputCount() +
								", OUC: '" + mqDataObj.getqOpenOutputCount() +
								", MDC: '" + mqDataObj.getqMsgDeqCount() +
								", MEC: '" + mqDataObj.getqMsgEnqCount() +
								", UNC: " + mqDataObj.getqUncommittedMsgs() +
								", CQD: " + mqDataObj.getqCurrentQDepth() +
								", PQF: '" +percentQueueFull +
								"%', TQF: '" +timeToQueueFullDuration + 
								", TQE: '" +timeToQueueEmptyDuration + 
								", QOM: '" +oldestMsgAgeDuration + 
								", OQTS: '" +
								(qTimeIndicator[0] / (float) 1e6) +
								"s', OQTL: '" +
								(qTimeIndicator[1] / (float) 1e6) +
								"s'"
								);
					}else{
						cmonLog.debugLog(className, "getDataFromMQManager", "", "",
								"Time: '" + Calendar.getInstance() +
								", MxML: '" + mqDataObj.getqMaxMsgLength() +
								"', MxQD: '" + mqDataObj.getqMaxQDepth() +
								"', G: '" + (char) inhibitget +
								"', P: '" + (char) inhibitput +
								"', OIC:" + mqDataObj.getqOpenInputCount() +
								", OUC: '" + mqDataObj.getqOpenOutputCount() +
								", MDC: '" + mqDataObj.getqMsgDeqCount() +
								"', MEC: '" + mqDataObj.getqMsgEnqCount() +
								"', UNC: '" + mqDataObj.getqUncommittedMsgs() +
								"', CQD: '" + mqDataObj.getqCurrentQDepth() +
								"'" 
								);
					}
					if (makeMQLogs) {
						if(isExtentedDataToBeDisplay){
							ps.println("    Time        MxML      MxQD G P   OIC   OUC     MDC     MEC   UNC       CQD     PQF TQF TQE  QOM    OQTS    OQTL");
							ps.println(" -------------------------------------------------------------------------------------------------------------------");
						}else{
							ps.println("    Time        MxML      MxQD G P   OIC   OUC     MDC     MEC   UNC       CQD");
							ps.println(" ------------------------------------------------------------------------------");
						}
					}
				} else {
					if (isExtentedDataToBeDisplay) {
						cmonLog.debugLog(className, "getDataFromMQManager", "", "",
								
								"MxML: '" + mqDataObj.getqMaxMsgLength() +
								"', MxQD: '" + mqDataObj.getqMaxQDepth() +
								"', G: '" + (char) inhibitget +
								"', P: '" + (char) inhibitput +
								"', OIC:" + mqDataObj.getqOpenInputCount() +
								", OUC: '" + mqDataObj.getqOpenOutputCount() +
								", MDC: '" + mqDataObj.getqMsgDeqCount() +
								", MEC: '" + mqDataObj.getqMsgEnqCount() +
								", UNC: " + mqDataObj.getqUncommittedMsgs() +
								", CQD: " + mqDataObj.getqCurrentQDepth() +
								", PQF: '" +percentQueueFull +
								"%', TQF: '" +timeToQueueFullDuration + 
								", TQE: '" +timeToQueueEmptyDuration + 
								", QOM: '" +oldestMsgAgeDuration + 
								", OQTS: '" +
								(qTimeIndicator[0] / (float) 1e6) +
								"s', OQTL: '" +
								(qTimeIndicator[1] / (float) 1e6) +
								"s'"
								);
					}else{
						cmonLog.debugLog(className, "connectToQueueManagerAndParseQueueDetails", "", "",
								"MxML: '" + mqDataObj.getqMaxMsgLength() +
								"', MxQD: '" + mqDataObj.getqMaxQDepth() +
								"', G: '" + (char) inhibitget +
								"', P: '" + (char) inhibitput +
								"', OIC:" + mqDataObj.getqOpenInputCount() +
								", OUC: '" + mqDataObj.getqOpenOutputCount() +
								", MDC: '" + mqDataObj.getqMsgDeqCount() +
								", MEC: '" + mqDataObj.getqMsgEnqCount() +
								", UNC: " + mqDataObj.getqUncommittedMsgs() +
								", CQD: " + mqDataObj.getqCurrentQDepth() 
								);
					}
					if (makeMQLogs) {
						if(isExtentedDataToBeDisplay){
							ps.println("       MxML      MxQD G P   OIC   OUC     MDC     MEC   UNC       CQD     PQF TQF TQE  QOM    OQTS    OQTL");
							ps.println(" ----------------------------------------------------------------------------------------------------------");
						}else{
							ps.println("       MxML      MxQD G P   OIC   OUC     MDC     MEC   UNC       CQD");
							ps.println(" ---------------------------------------------------------------------");
						}
					}
				}

			}

			// %tT prints the Calendar as HH:MM:SS. The field widths line up with the header
			// columns printed above, so changing one means changing the other.
			Formatter myFormat = new Formatter();
			if (isTimeToBeDisplay) {
				if(isExtentedDataToBeDisplay){
					myFormat.format(
							"  %tT %9d %9d %c %c %5d %5d %7d %7d %5d %9d %6.2f%1s %3s %3s %4s %6.2f%1s %6.2f%1s",
							Calendar.getInstance(), 
							mqDataObj.getqMaxMsgLength(),
							mqDataObj.getqMaxQDepth(), 
							(char) inhibitget,
							(char) inhibitput, 
							mqDataObj.getqOpenInputCount(),
							mqDataObj.getqOpenOutputCount(),
							 mqDataObj.getqMsgDeqCount(),
							 mqDataObj.getqMsgEnqCount(),
							mqDataObj.getqUncommittedMsgs(), 
							mqDataObj.getqCurrentQDepth(),
							percentQueueFull, "%",
							timeToQueueFullDuration,
							timeToQueueEmptyDuration,
							oldestMsgAgeDuration,
							(qTimeIndicator[0] / (float) 1e6), "s",
							(qTimeIndicator[1] / (float) 1e6), "s");
				}else{
					myFormat.format(
							"  %tT %9d %9d %c %c %5d %5d %7d %7d %5d %9d",
							Calendar.getInstance(), 
							mqDataObj.getqMaxMsgLength(),
							mqDataObj.getqMaxQDepth(), 
							(char) inhibitget,
							(char) inhibitput, 
							mqDataObj.getqOpenInputCount(),
							mqDataObj.getqOpenOutputCount(),
							 mqDataObj.getqMsgDeqCount(),
							 mqDataObj.getqMsgEnqCount(),
							mqDataObj.getqUncommittedMsgs(), 
							mqDataObj.getqCurrentQDepth());
					
				}

				if (makeMQLogs) {
					// println on the Formatter prints its accumulated text, which is the single
					// formatted row.
					ps.println(myFormat);
				}

			} else {

				if(isExtentedDataToBeDisplay){
					myFormat.format(
							"  %9d %9d %c %c %5d %5d %7d %7d %5d %9d %6.2f%1s %3s %3s %4s %6.2f%1s %6.2f%1s",
							mqDataObj.getqMaxMsgLength(), mqDataObj.getqMaxQDepth(),
							(char) inhibitget, (char) inhibitput,
							mqDataObj.getqOpenInputCount(), mqDataObj.getqOpenOutputCount(),
							mqDataObj.getqMsgDeqCount(), mqDataObj.getqMsgEnqCount(),
							mqDataObj.getqUncommittedMsgs(), mqDataObj.getqCurrentQDepth(),
							percentQueueFull, "%",
							timeToQueueFullDuration,
							timeToQueueEmptyDuration,
							oldestMsgAgeDuration,
							(qTimeIndicator[0] / (float) 1e6), "s",
							(qTimeIndicator[1] / (float) 1e6), "s");
				}else{
					myFormat.format(
							"  %9d %9d %c %c %5d %5d %7d %7d %5d %9d",
							mqDataObj.getqMaxMsgLength(), mqDataObj.getqMaxQDepth(),
							(char) inhibitget, (char) inhibitput,
							mqDataObj.getqOpenInputCount(), mqDataObj.getqOpenOutputCount(),
							mqDataObj.getqMsgDeqCount(), mqDataObj.getqMsgEnqCount(),
							mqDataObj.getqUncommittedMsgs(), mqDataObj.getqCurrentQDepth());
				}

				if (makeMQLogs) {
					ps.println(myFormat);
				}

			}

			if (makeMQLogs) {
				ps.flush();
			}

			// With the default 25, the counter runs 0 to 24 and the header is reprinted every 25
			// rows; a page size of 1 or less reprints it before every row.
			lines++;

			if (lines >= linesPerPage) {
				lines = 0;
			}

			if (isParsingFirstTime) {
				cmonLog.debugLog(className, "getDataFromMQManager", "", "",
						"MQ data is assign first time to MQ stat.");
				isParsingFirstTime = false;
				// Returning the field right after setting it to false means the first poll always
				// returns false. That poll only resets the statistics baseline, so the caller skips
				// printResult until a sample covering a full interval exists.
				return isParsingFirstTime;
			}
			// Slots are filled only from the second poll on, once the reset counters cover a whole
			// interval.
			parseMQData(mqDataObj);
			
		} catch (IOException e) {
			cmonLog.stackTraceLog(className, "getDataFromMQManager", "", "",
					"IOException due to: ", e);
			return false;
		} catch (MQException e) {
			cmonLog.errorLog(className, "getDataFromMQManager", "", "",
					"Processing ended with reason code "
							+ e.reasonCode);
			// One reason code gets an extra hint in the error log; like every other MQ failure
			// here, the poll returns false and the loop carries on.
			if(e.reasonCode == 3224){
				cmonLog.errorLog(className, "getDataFromMQManager", "",
						"",
						"If the target queue manager is on z/OS, please enable the performance events.");
			}
			cmonLog.stackTraceLog(className, "getDataFromMQManager", "", "",
					"MQException due to: ", e);
			return false;
		}
		return true;
	}

	/**
	 * Copies the nine values into the graph slots as strings, in slot order. setObject must have
	 * built the array first, and printResult later reads the slots back.
	 */
	private void parseMQData(MQData currMQDataObj) {
		cmonLog.debugLog(className, "parseMQData", "", "",
				"Method Starts");
		int value = 0;
		// The order of writes must match the slot order set up in setObject: max message length,
		// max depth, open input, open output, dequeues, enqueues, uncommitted, current depth,
		// percent full. Slots 4 and 5 are typed "rate" for the dequeue and enqueue counts.
		arrFileFieldData[value++].setCurrData(cmonLog, cmonUtils, String.valueOf(currMQDataObj.getqMaxMsgLength()));
		arrFileFieldData[value++].setCurrData(cmonLog, cmonUtils, String.valueOf(currMQDataObj.getqMaxQDepth()));
		int openInputCount = currMQDataObj.getqOpenInputCount() ;
		cmonLog.debugLog(className, "parseMQData", "", "",
				"Setting openInputCount data : "
						+ openInputCount);
		arrFileFieldData[value++].setCurrData(cmonLog, cmonUtils, String.valueOf(openInputCount));
		int openOutputCount = currMQDataObj.getqOpenOutputCount() ;
		cmonLog.debugLog(className, "parseMQData", "", "",
				"Setting openOutputCount data : "
						+ openOutputCount);
		arrFileFieldData[value++].setCurrData(cmonLog, cmonUtils, String.valueOf(openOutputCount));
		
		// Reset statistics already give per-interval counts. A negative value is clamped to 0 so
		// the graph never shows negative traffic.
		int msgDequeueCount = currMQDataObj.getqMsgDeqCount();
		if(msgDequeueCount < 0){
			msgDequeueCount = 0;
		}
		cmonLog.debugLog(className, "parseMQData", "", "",
				"Setting msgDequeueCount data : "
						+ msgDequeueCount);
		arrFileFieldData[value++].setCurrData(cmonLog, cmonUtils, String.valueOf(msgDequeueCount));
		
		int msgEnqueueCount = currMQDataObj.getqMsgEnqCount();
		if(msgEnqueueCount < 0){
			msgEnqueueCount = 0;
		}
		cmonLog.debugLog(className, "parseMQData", "", "",
				"Setting msgEnqueueCount data : "
						+ msgEnqueueCount);
		arrFileFieldData[value++].setCurrData(cmonLog, cmonUtils, String.valueOf(msgEnqueueCount));
		
		int numUncommittedChanges = currMQDataObj.getqUncommittedMsgs() ;
		cmonLog.debugLog(className, "parseMQData", "", "",
				"Setting numUncommittedChanges data : "
						+ numUncommittedChanges);
		arrFileFieldData[value++].setCurrData(cmonLog, cmonUtils, String.valueOf(numUncommittedChanges));
		
		int currQueueDepth = currMQDataObj.getqCurrentQDepth() ;
		cmonLog.debugLog(className, "parseMQData", "", "",
				"Setting currQueueDepth data : "
						+ currQueueDepth);
		arrFileFieldData[value++].setCurrData(cmonLog, cmonUtils, String.valueOf(currQueueDepth));
		
		arrFileFieldData[value++].setCurrData(cmonLog, cmonUtils, String.valueOf(currMQDataObj.getqPercentQueueFull()));
	}
	
	/**
	 * Writes one output line to the executor when present, otherwise to outToClient, flushing so
	 * the host sees each sample at once. Exceptions pass to printResult.
	 */
	private void sendData(String data) throws Exception {
		cmonLog.debugLog(className, "sendData", "", "",
				"Method Called.");
		if (executor != null) {
			executor.sendOutput(data, true);
		} else {
			outToClient.writeBytes(data);
			outToClient.flush();
		}
	}
	/**
	 * Joins each slot's current value with single spaces, trims the ends and sends the line with a
	 * trailing newline.
	 */
	public void printResult() {
		cmonLog.debugLog(className, "printResult", "", "",
				"Method started");
		int length = arrFileFieldData.length;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(arrFileFieldData[i].getCurrData());
			sb.append(" ");
		}
		String data = sb.toString().trim();
		cmonLog.debugLog(className, "printResult", "", "",
				"Output send to the console = " + data);
		try {
			sendData(data + "\n");
		} catch (IOException e) {
			cmonLog.errorLog(className, "printResult", "", "",
					"Exception in writing data to output stream: " + e);
			cmonLog.stackTraceLog(className, "printResult", "", "",
					"Exception in writing data to output stream: ", e);
			closeMonitor(-1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used when the PCF agent could not be created, so only the queue manager connection needs
	 * releasing.
	 */
	private void disconnectQueueManager() {
		try {
			queueMgrObj.disconnect();
		} catch (MQException e) {
			cmonLog.stackTraceLog(className, "disconnectQueueManager", "", "",
					"Exception due to: ", e);
		}
	}

	/**
	 * Disconnects the agent first and then the queue manager; if the agent disconnect throws, the
	 * queue manager disconnect is not reached. runOnce uses the result to pick the exit status.
	 */
	private boolean closeConnectionOfMQManager() {
		cmonLog.debugLog(className, "closeConnectionOfMQManager", "", "",
				"Method Starts");
		try {
			pcfAgent.disconnect();
			queueMgrObj.disconnect();
		} catch (MQException e) {
			cmonLog.stackTraceLog(className, "closeConnectionOfMQManager", "",
					"", "Disconnected from queue manager '" + queueManger
							+ "'", e);
			return false;
		}
		cmonLog.debugLog(className, "closeConnectionOfMQManager", "", "",
				"Method Ends");
		return true;
	}

	/**
	 * Makes up to five connect attempts, sleeping one interval between them but not after the
	 * last. With a 10 s interval it gives up after four sleeps, about 40 s plus the time the
	 * attempts take.
	 */
	private boolean reconnectToServer() {
		cmonLog.debugLog(className, "reconnectToServer", "", "",
				"Method Starts");
		for (int i = 0; i < 5; i++) {
			boolean isConnection = connectToQueueManagerAndParseQueueDetails();
			// ---------make connection---------
			if (isConnection) {
				cmonLog.debugLog(className, "reconnectToServer", "", "",
						"Connected to IBM MQ Server for Queue Mananger '"
								+ queueManger + "'");
				return true;
			} else {
				if (i < 4) {
					cmonLog.debugLog(className, "reconnectToServer", "", "",
							"Cannot able to make connection to IBM MQ Server for Queue Mananger '"
									+ queueManger
									+ "' for '"
									+ (i + 1)
									+ "' time(s), trying again for reconnection");
					try {
						cmonLog.debugLog(className, "reconnectToServer", "",
								"", "Thread sleeping for = " + interval);
						Thread.sleep(interval);
					} catch (InterruptedException e) {
						cmonLog.stackTraceLog(className, "reconnectToServer",
								"", "", "Exception due to: ", e);
					}
				}
			}
		}
		cmonLog.errorLog(className, "reconnectToServer", "", "",
				"Unnable to connect to Queue Mananger '" + queueManger
						+ "'. Please check IBM MQ server.");
		return false;

	}

	/**
	 * Main monitor loop: build the slots, connect unless already connected, prime the counters,
	 * then sample, print and sleep until a stop condition is met. A failed first connect leads to
	 * reconnectToServer and a recursive call that skips connecting.
	 */
	private void runOnce() {
		try {
			// Standalone runs write the data lines to standard output through the same stream type
			// the server mode uses.
			if (isFromMain) {
				out = System.out;
				outToClient = new DataOutputStream(out);
			}
			// The slots are rebuilt on every call, including the recursive call after a reconnect.
			setObject();

			long monitorRunFor = 0L;
			if (isNotNeedToMakeConnection
					|| connectToQueueManagerAndParseQueueDetails()) {
				// Priming poll before the loop, so the first sample taken inside the loop already
				// covers one full interval of reset counters.
				getDataFromMQManager();
				while (true) {
					// Each slot is re-initialised at the start of every pass, before the poll
					// stores new values in it.
					for (CmonGraphData data : arrFileFieldData) {
						data.init();
					}
					// The current time is taken only when a deadline exists and is compared with
					// the absolute deadline set by -d. With a deadline of 1060000, a pass at
					// 1060001 logs the stop event and leaves the loop.
					if (duration != 0) {
						monitorRunFor = System.currentTimeMillis();
					}
					// A finished test run ends the loop normally, which leads to the disconnect
					// and close below.
					if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
						cmonLog.debugLog(className, "runOnce", "", "",
								"Test is over = " + strTestRun);
						break;
					}
					if (getDataFromMQManager()) {
						printResult();
					}
					if (duration != 0) {
						if (monitorRunFor > duration) {
							String msg = "Monitor is to be stopped, as it is run for specified duration '"
									+ duration + " seconds', defined for it";
							cmonLog.debugLog(className, "runOnce", "", "", msg);
							logEvent("Info", msg);
							break;
						} else {
							String msg = "Monitor's duration left is '"
									+ (duration - monitorRunFor)
									+ " seconds'.";
							cmonLog.debugLog(className, "runOnce", "", "", msg);
						}

					}

					// --------code read heart beat message------------
					if (server != null) {
						int result = server.readHearBeatMessageFromNS();
						if (result == Server.CONNECTION_CLOSED) {
							cmonLog.debugLog(className, "runOnce", "", "",
									"unable to read heartbeat from ns, so closing monitor");
							closeMonitor();
							return;
						}
					} else {
						if (null != executor) {
							if (executor.isMonitorOver()) {
								cmonLog.debugLog(className, "runOnce", "", "",
										"unable to read heartbeat from ns, so closing monitor");
								closeMonitor();
								return;
							}
						}
					}
					cmonLog.debugLog(className, "runOnce", "", "",
							"Thread sleeping for = " + interval);
					Thread.sleep(interval);

				}// end of while
				// The disconnect result decides the exit status: 0 after a clean disconnect, -1
				// otherwise. Only a standalone run turns this into a process exit code.
				if (closeConnectionOfMQManager()) {
					closeMonitor();
				} else {
					cmonLog.errorLog(className, "runOnce", "", "",
							"Error in closing connection of Queue Manager '" +
							queueManger + "'");
					closeMonitor(-1);
				}

			} else {
				cmonLog.errorLog(className, "runOnce", "", "",
						"Error in making connection or parsing queue '" + queue
								+ "', of Queue Manager '" + queueManger
								+ "', reconnecting...");
				// connection succeeded on retry, so skip connecting again
				if (reconnectToServer()) {
					isNotNeedToMakeConnection = true;
					runOnce();
				}
			}

		} catch (Exception e) {
			// This also catches InterruptedException from the sleep, which ends the loop without
			// disconnecting.
			cmonLog.stackTraceLog(className, "runOnce", "", "",
					"Exception due to: ", e);
		}

	}

	/**
	 * Entry point for host mode: it picks the output path from the server or executor, splits the
	 * option string into an array, parses it and runs the loop on the calling thread.
	 */
	@Override
	public void startMonitor() {
		cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
		try {
			isMonRunAsThread = true;
			String args = null;
			if (server != null) {

				cmonLog.debugLog(className, "startMonitor", "", "",
						"Agrument come from LPS - " + maskPassword(server.monParameters.cmdArgs));
				cmonLog.debugLog(className, "startMonitor", "", "", "Test Run num - " + strTestRun );
				out = server.clientSocket.getOutputStream();
				outToClient = new DataOutputStream(out);
				args = server.monParameters.cmdArgs;
			} else {
				cmonLog.debugLog(className, "startMonitor", "", "",
						"Method called from MonitorExecutor  ="
								+ maskPassword(executor.getMonParameters().cmdArgs));
				args = executor.getMonParameters().cmdArgs;
			}
			parseOpt(cmonUtils.convertStringTOStringArray(args));
			runOnce();

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "",
					"Exception - ", e);
		}

	}

	/**
	 * Replaces the value after a -P token with stars. "-m QM1 -P pw1 -q Q1" becomes "-m QM1 -P
	 * **** -q Q1", and "-Ppw1" becomes "-P****". -P must be at the start or follow whitespace, so
	 * other tokens containing "-P" are left as they are.
	 */
	private String maskPassword(String args) {
		return args == null ? null : args.replaceAll("((?:^|\\s)-P\\s*)\\S+", "$1****");
	}

	/**
	 * Normal shutdown, status 0.
	 */
	private void closeMonitor() {
		closeMonitor(0);
	}

	/**
	 * Closes the table file, then ends the host's monitor thread if there is one. The status
	 * reaches System.exit only when the monitor runs without a server or executor; in thread mode
	 * this call returns to its caller.
	 */
	public void closeMonitor(int status) {

		if (ps != null) {
			ps.close();
		}
		if (server != null) {
			cmonLog.debugLog(className, "closeMonitor", "", "",
					"Going to stop monitor running as seperate thread.");
			server.endMonitorThread(strTestRun);
		} else if (executor != null) {
			cmonLog.debugLogAlways(className, "closeMonitor", "", "",
					"Going to stop monitor running as seperate thread.");
			executor.endMonitorThread();

		} else {
			cmonLog.debugLog(className, "closeMonitor", "", "",
					"Going to stop monitor running from main method.");

			System.exit(status);
		}

	}

	/**
	 * Reads the options into fields, enforces the required and paired options, splits host:port,
	 * sets the native path for non-client modes and opens the table file. Option letters followed
	 * by ':' in the Getopt spec take an argument, and the rest are plain flags.
	 */
	private void parseOpt(String args[]) {
		int cOption;
		boolean isNativeLibraryPath = false;
		boolean isChannelName = false;
		boolean isChannelTableName = false;
		boolean isConnectionName = false;
		boolean isCipherSuite = false;
		boolean isQueueManagerName = false;
		boolean isQueue = false;
		boolean isMQServerPath = false;
		boolean isInterval = false;
		boolean isDuration = false;
		boolean isFileName = false;
		boolean isLinesPerPage = false;
		boolean isUserId = false;
		boolean isPassword = false;
		String filename = null;
		try {
			Getopt opt = new Getopt("cm_file", args, "m:n:c:b:x:u:q:i:d:f:p:s:vletU:P:DE");
			while ((cOption = opt.getopt()) != -1) {

				switch (cOption) {
				// Each option passes its "already seen" flag to getAndCheckOptArg, so a repeated
				// option is reported through usage.
				case 'm':
					queueManger = getAndCheckOptArg(isQueueManagerName,
							cOption, opt);
					isQueueManagerName = true;
					break;
				case 'n':
					nativeLibraryPath = getAndCheckOptArg(isNativeLibraryPath,
							cOption, opt);
					isNativeLibraryPath = true;
					break;
				case 'c':
					channelName = getAndCheckOptArg(isChannelName, cOption, opt);
					isChannelName = true;
					break;

				case 'b':
					channelTableName = getAndCheckOptArg(isChannelTableName,
							cOption, opt);
					isChannelTableName = true;
					break;
				case 'x':
					connectionName = getAndCheckOptArg(isConnectionName,
							cOption, opt);
					isConnectionName = true;
					break;
				case 'u':
					cipherSuite = getAndCheckOptArg(isCipherSuite, cOption, opt);
					isCipherSuite = true;
					break;

				case 'q':
					queue = getAndCheckOptArg(isQueue, cOption, opt);
					isQueue = true;
					break;

				// The -s value is stored as a JVM system property, which is visible to every
				// thread in the process.
				case 's':
					mqServerPath = getAndCheckOptArg(isMQServerPath, cOption, opt);
					// This sets a JVM system property. useEnvVarMQSERVER reads it ahead of the
					// process environment variable.
					System.setProperty("MQSERVER", mqServerPath);
					isMQServerPath = true;
					break;
				case 'i':
					String interval_str = getAndCheckOptArg(isInterval,
							cOption, opt);
					isInterval = true;
					// Validation and conversion of the interval text are left to cmonUtils; the
					// debug line shows the result in whole seconds.
					interval = cmonUtils.ValidateInterval(interval_str);
					cmonLog.debugLog(className, "parseOption", "", "",
							"Final  interval = " + (interval / 1000)
									+ " Seconds");

					break;
				case 'd':
					String duration_str = getAndCheckOptArg(isDuration, cOption, opt);
					try {
						// For example, -d 60 given at epoch time 1000000 ms stores a deadline of
						// 1060000.
						duration = Long.parseLong(duration_str);
						// The deadline is stored as an absolute epoch-millisecond value. runOnce
						// compares it directly against System.currentTimeMillis(), so the option
						// value in seconds is converted to milliseconds first.
						duration = duration * 1000 + System.currentTimeMillis();
						isDuration = true;
					} catch (NumberFormatException ex) {
						cmonLog.stackTraceLog(className, "parseOpt", "", "",
								"Error while converting duration into long: ",
								ex);
					}
					break;
				case 'f':
					filename = getAndCheckOptArg(isFileName, cOption, opt);
					isFileName = true;
					break;

				case 'p':
					String linesPerPage_str = getAndCheckOptArg(isLinesPerPage,
							cOption, opt);
					try {
						// Text that is not a number leaves the page size at its previous value, 25
						// by default.
						linesPerPage = Integer.parseInt(linesPerPage_str);
					} catch (NumberFormatException ex) {
						cmonLog.stackTraceLog(className, "parseOpt",
								"",
								"",
								"Error while converting lines per page into integer:",
								ex);
					}
					isLinesPerPage = true;
					break;

				case 'e':
					isExtentedDataToBeDisplay = true;
					break;
				case 'v':
					useMQSERVER = true;

					break;
				case 'l':
					useMQCHLTAB = true;

					break;
				case 't':
					isTimeToBeDisplay = true;
					break;
				case 'U':
					userId = getAndCheckOptArg(isUserId,
							cOption, opt);
					isUserId = true;
					break;
				case 'P':
					password = getAndCheckOptArg(isPassword,
							cOption, opt);
					isPassword = true;
					break;
				case 'E':
					isPasswordEncrypted = true;
					break;
					
				case 'D':
					cmonConfig.addConfigParam("debugFlag", "on");
					break;
				// Getopt returns '?' for an unknown option or a missing argument, and usage then
				// reports it and closes the monitor.
				case '?':
					usage("Invalid option" + cOption + " option");
					break;
				}
			}
			// Both -m and -q are required; in thread mode usage returns, so parsing continues
			// after the report.
			if (!(isQueueManagerName && isQueue)) {
				cmonLog.debugLog(
						className,
						"parseOption",
						"",
						"",
						"Mandatory option [-m] and [-q] is missing");
				usage("Mandatory option [-m] or [-q] is missing");
			}
			if (isPassword && !isUserId) {
				cmonLog.debugLog(
						className,
						"parseOption",
						"",
						"",
						"Mandatory option [-U](userId) and [-P](password) is missing");
				usage("Mandatory option [-P] or [-U] is missing");
			}
			// When split yields exactly two parts, "mqhost:1415" becomes host "mqhost" and port
			// 1415, and a non-numeric port falls back to 1414. Any other result leaves the whole
			// value as the host and keeps the current port.
			if (isConnectionName) {
				String subStrings[] = cmonUtils.split(connectionName, ":");
				if (subStrings.length == 2) {
					connectionName = subStrings[0];
					try {
						portNumber = Integer.parseInt(subStrings[1]);
					} catch (NumberFormatException e) {
						cmonLog.stackTraceLog(className, "",
								"","",
								"Exception while converting port into integer, therefore setting default port 1414 ",
								e);
						portNumber = 1414;
					}
				}
			}

			// Only non-client modes load native libraries, so the library path is set only when no
			// connection name was given.
			if (!isConnectionName) {
				cmonLog.debugLogAlways(className, "parseOption", "", "",
						"sys path is going to set - " + nativeLibraryPath);
				init(nativeLibraryPath);
			}

			if (!isFileName) {
				filename = "cm_ibm_mq_ex_stats.dat";
			}
			// The table file lives under the resolved logFilePath directory, named by -f or by the
			// default above.
			fileNameWithPath = cmonConfig.getValueWithPath("logFilePath")+ "/"+ filename;
			try {
				File fplogFile = new File(fileNameWithPath);
				// createNewFile leaves an existing file untouched, and the stream opens in append
				// mode, so earlier tables are kept. makeMQLogs turns true only after the stream
				// opens; on failure the monitor runs without the table.
				fplogFile.createNewFile();
				ps = new PrintStream(new FileOutputStream(fplogFile, true));

				makeMQLogs = true;
			} catch (FileNotFoundException e) {
				cmonLog.stackTraceLog(className, "parseOption",
						"",
						"",
						"Exception: File not found at path '" + fileNameWithPath,
						e);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseOption", "", "",
					"Exception due to: ", e);
		}
	}

	/**
	 * Reports the problem as a Critical event, follows it with the usage text as an Info event,
	 * and closes the monitor with status 0.
	 */
	private void usage(String msg) {

		logEvent("Critical", msg);

		logEvent(
				"Info",
				"Error: Usage - "
						+ className
						+ " <-m for queue Manager> <-q queue> [-e (dispaly all extended information)] "
						+ "[-d duration (in (seconds) i.e. to run for a specific duration)]"
						+ " [-f <fileName>(for showing all mq stats)] "
						+ "[-p <lines>(number of lines per page (without header))] "
						+ "[-t (display time)] [-i <Interval>(in milli-seconds)] "
						+ "[-c <ChannelName>(Name for client connection)] [-b <ChannelTableName>(Use the name client channel table)]"
						+ " [-x <ConnectionName>(Connection Name as host:port for client connection)] [-u <cipherSuite>(Cipher Suite for SSL Connection)] [-v (Use MQSERVER - enviornmental variable)] "
						+ "[-l (Use MQCHLTAB/MQCHLLIB - enviornmental variable)] [-D - to enable debug log]");
		closeMonitor();
	}

	/**
	 * Returns the current option's argument after two checks that call usage: a repeat of the
	 * option, or an argument that is missing or starts with '-'. The option arrives as an int, so
	 * messages show its character code.
	 */
	private String getAndCheckOptArg(boolean isFlg, int opt, Getopt tmpOpt) {
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "",
				"Method called. opt = " + opt);
		String result = tmpOpt.getOptarg();
		if (isFlg) {
			usage("Duplicate " + opt + " option.");
		}
		// Because of the leading '-' check, an argument that legitimately begins with '-' cannot
		// be passed.
		if (result == null || result.startsWith("-")) {
			usage("Invalid option argument - " + result + ", for option " + opt);
		}
		// the password value is not written to the log
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "",
				"Argument for option " + opt + " is " + (opt == 'P' ? "****" : result));
		return result;
	}

	private String rtrim(String str) {
		return rtrim(str, ' ');
	}

	/**
	 * Strips trailing occurrences of one character: "QUEUE1   " gives "QUEUE1", an all-blank
	 * string gives "", null gives null, and a string without a trailing match is returned as it
	 * is.
	 */
	private String rtrim(String str, char trimThisChar) {
		if (str == null)
			return null;
		int len = str.length();
		if (len == 0 || (str.charAt(len - 1) != trimThisChar))
			return str;
		// The last character is already known to match, so the scan starts one before it and stops
		// at the first character that differs.
		int idx = len - 2;
		for (; idx >= 0; --idx)
			if (str.charAt(idx) != trimThisChar)
				return str.substring(0, idx + 1);
		return "";
	}

	/**
	 * Builds the nine graph slots and returns false if any of them fails to initialise.
	 */
	private boolean setObject() {
		cmonLog.debugLog(className, "setObject", "", "",
				"Method Starts");
		boolean isAllFieldSetSuccessfully = true;
		new CmonGraphData();

		try {
			// The slot count must equal the number of values parseMQData writes; it indexes the
			// array without bounds checks.
			int size = 9;

			String arrDataType[] = new String[size];
			arrFileFieldData = new CmonGraphData[size];
			for (int i = 0; i < size; i++) {
				// Slots 4 and 5 hold the dequeue and enqueue counts written by parseMQData. Every
				// other slot is a plain sample. Changing size or this mapping requires changing
				// parseMQData in step.
				if (i == 4 || i == 5) {
					arrDataType[i] = "rate";
				} else {
					arrDataType[i] = "sample";
				}
				cmonLog.debugLog(className, "setObject", "", "",
						"For Success rate per minute, arrDataType[" + i
								+ "]: " + arrDataType[i]);
				arrFileFieldData[i] = new CmonGraphData();
				cmonLog.debugLog(className, "setObject", "", "",
						"DataType[" + i + "]: " + arrDataType[i] + ", for arrFileFieldData["
								+ i + "]");

				// Each slot gets its type from the mapping above, plus the same two fixed
				// arguments.
				arrFileFieldData[i].initAndSetData(arrDataType[i], "NA", "1");
			}
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "setObject", "", "",
					"Exception due to :", ex);
			isAllFieldSetSuccessfully = false;
		}
		return isAllFieldSetSuccessfully;
	}

	/**
	 * Standalone entry point: the isFromMain flag makes runOnce send output to standard output,
	 * and a usage error here ends the process through System.exit.
	 */
	public static void main(String[] args) {
		cm_ibm_mq_ex_stats obj = new cm_ibm_mq_ex_stats();
		obj.isFromMain = true;
		obj.parseOpt(args);
		obj.runOnce();
	}
	/**
	 * Holder for one poll's figures. getDataFromMQManager creates it, fills it from the PCF
	 * replies and derived values, and parseMQData and the table writer read it back. It is an
	 * inner class, so its setters can log under the enclosing monitor's class name.
	 */
	class MQData{
		private int qMaxMsgLength = 0;
		private int qMaxQDepth = 0;
		private int qOpenInputCount = 0;
		private int qOpenOutputCount = 0;
		private int qUncommittedMsgs = 0;
		private int qCurrentQDepth = 0;
		private int qMsgDeqCount = 0;
		private int qMsgEnqCount = 0;
		private float qPercentQueueFull = 0;
		private int qOldestMsgAge = 0;
		private int qTimeToQueueFull = 0;
		private int qTimeToQueueEmpty = 0;
		
		private CmonConfig cmonConfig = null;
		private CmonLog cmonLog = null;
		private CmonUtils cmonUtils = null;
		
		
		public MQData(CmonConfig cmonConfig, CmonLog cmonLog, CmonUtils cmonUtils){
			this.cmonConfig = cmonConfig;
			this.cmonLog = cmonLog;
			this.cmonUtils = cmonUtils;
		}

		/**
		 * @return the qMaxMsgLength
		 */
		protected int getqMaxMsgLength() {
			return qMaxMsgLength;
		}

		/**
		 * @param qMaxMsgLength the qMaxMsgLength to set
		 */
		protected void setqMaxMsgLength(int qMaxMsgLength) {
			// Each setter writes its value to the debug log before storing it, so the debug log
			// shows every value a poll received.
			cmonLog.debugLog(className, "setqMaxMsgLength", "", "",
					"Setting qMaxMsgLength: "
							+ qMaxMsgLength);
			this.qMaxMsgLength = qMaxMsgLength;
		}

		/**
		 * @return the qMaxQDepth
		 */
		protected int getqMaxQDepth() {
			return qMaxQDepth;
		}

		/**
		 * @param qMaxQDepth the qMaxQDepth to set
		 */
		protected void setqMaxQDepth(int qMaxQDepth) {
			cmonLog.debugLog(className, "setqMaxQDepth", "", "",
					"Setting qMaxQDepth: "
							+ qMaxQDepth);
			this.qMaxQDepth = qMaxQDepth;
		}

		/**
		 * @return the qOpenInputCount
		 */
		protected int getqOpenInputCount() {
			return qOpenInputCount;
		}

		/**
		 * @param qOpenInputCount the qOpenInputCount to set
		 */
		protected void setqOpenInputCount(int qOpenInputCount) {
			cmonLog.debugLog(className, "setqOpenInputCount", "", "",
					"Setting qOpenInputCount: "
							+ qOpenInputCount);
			this.qOpenInputCount = qOpenInputCount;
		}

		/**
		 * @return the qOpenOutputCount
		 */
		protected int getqOpenOutputCount() {
			return qOpenOutputCount;
		}

		/**
		 * @param qOpenOutputCount the qOpenOutputCount to set
		 */
		protected void setqOpenOutputCount(int qOpenOutputCount) {
			cmonLog.debugLog(className, "setqOpenOutputCount", "", "",
					"Setting qOpenOutputCount: "
							+ qOpenOutputCount);
			this.qOpenOutputCount = qOpenOutputCount;
		}

		/**
		 * @return the qUncommittedMsgs
		 */
		protected int getqUncommittedMsgs() {
			return qUncommittedMsgs;
		}

		/**
		 * @param qUncommittedMsgs the qUncommittedMsgs to set
		 */
		protected void setqUncommittedMsgs(int qUncommittedMsgs) {
			cmonLog.debugLog(className, "setqUncommittedMsgs", "", "",
					"Setting qUncommittedMsgs: "
							+ qUncommittedMsgs);
			this.qUncommittedMsgs = qUncommittedMsgs;
		}

		/**
		 * @return the qCurrentQDepth
		 */
		protected int getqCurrentQDepth() {
			return qCurrentQDepth;
		}

		/**
		 * @param qCurrentQDepth the qCurrentQDepth to set
		 */
		protected void setqCurrentQDepth(int qCurrentQDepth) {
			cmonLog.debugLog(className, "setqCurrentQDepth", "", "",
					"Setting qCurrentQDepth: "
							+ qCurrentQDepth);
			this.qCurrentQDepth = qCurrentQDepth;
		}

		/**
		 * @return the qMsgDeqCount
		 */
		protected int getqMsgDeqCount() {
			return qMsgDeqCount;
		}

		/**
		 * @param qMsgDeqCount the qMsgDeqCount to set
		 */
		protected void setqMsgDeqCount(int qMsgDeqCount) {
			cmonLog.debugLog(className, "setqMsgDeqCount", "", "",
					"Setting qMsgDeqCount: "
							+ qMsgDeqCount);
			this.qMsgDeqCount = qMsgDeqCount;
		}

		/**
		 * @return the qMsgEnqCount
		 */
		protected int getqMsgEnqCount() {
			return qMsgEnqCount;
		}

		/**
		 * @param qMsgEnqCount the qMsgEnqCount to set
		 */
		protected void setqMsgEnqCount(int qMsgEnqCount) {
			cmonLog.debugLog(className, "setqMsgEnqCount", "", "",
					"Setting qMsgEnqCount: "
							+ qMsgEnqCount);
			this.qMsgEnqCount = qMsgEnqCount;
		}

		/**
		 * @return the qPercentQueueFull
		 */
		protected float getqPercentQueueFull() {
			return qPercentQueueFull;
		}

		/**
		 * @param qPercentQueueFull the qPercentQueueFull to set
		 */
		protected void setqPercentQueueFull(float qPercentQueueFull) {
			cmonLog.debugLog(className, "setqPercentQueueFull", "", "",
					"Setting qPercentQueueFull: "
							+ qPercentQueueFull);
			this.qPercentQueueFull = qPercentQueueFull;
		}
		
		/**
		 * @return the qOldestMsgAge
		 */
		protected int getqOldestMsgAge() {
			return qOldestMsgAge;
		}

		/**
		 * @param qOldestMsgAge the qOldestMsgAge to set
		 */
		protected void setqOldestMsgAge(int qOldestMsgAge) {
			cmonLog.debugLog(className, "setqOldestMsgAge", "", "",
					"Setting qOldestMsgAge: " + qOldestMsgAge);
			this.qOldestMsgAge = qOldestMsgAge;
		}

		/**
		 * @return the qTimeToQueueFull
		 */
		protected int getqTimeToQueueFull() {
			return qTimeToQueueFull;
		}

		/**
		 * @param qTimeToQueueFull the qTimeToQueueFull to set
		 */
		protected void setqTimeToQueueFull(int qTimeToQueueFull) {
			cmonLog.debugLog(className, "setqTimeToQueueFull", "", "",
					"Setting qTimeToQueueFull: " + qTimeToQueueFull);
			this.qTimeToQueueFull = qTimeToQueueFull;
		}

		/**
		 * @return the qTimeToQueueEmpty
		 */
		protected int getqTimeToQueueEmpty() {
			return qTimeToQueueEmpty;
		}

		/**
		 * @param qTimeToQueueEmpty the qTimeToQueueEmpty to set
		 */
		protected void setqTimeToQueueEmpty(int qTimeToQueueEmpty) {
			cmonLog.debugLog(className, "setqTimeToQueueEmpty", "", "",
					"Setting qTimeToQueueEmpty: " + qTimeToQueueEmpty);
			this.qTimeToQueueEmpty = qTimeToQueueEmpty;
		}
	}
}
