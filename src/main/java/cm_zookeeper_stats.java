/*
 * Polls a ZooKeeper server over a plain TCP socket, sending a text command (by default "mntr") and
 * turning its tab-separated reply into numeric fields of a ZooKeeperCutsomModel, which is then
 * sent out as one line. It runs standalone through main, writing to standard output, or is started
 * by a Server or a MonitorExecutor whose cmdArgs string is parsed the same way. parseOption has to
 * run before runOnce so host, port, command, interval and retry limit are in place. runOnce then
 * loops: poll with getAndSetData, emit with printData, check for shutdown, sleep. Each poll opens
 * and closes its own connection, while modelOBJ is the one model reused by every poll.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class cm_zookeeper_stats extends cm_generic_monitor implements Monitor {

	/**
	 * Only main assigns this, to System.out, as the stream wrapped by outToClient; getAndSetData
	 * declares a local of the same name for the socket's stream.
	 */
	private OutputStream os = null;
	/**
	 * Single model instance shared across polls: getAndSetData refills it and returns it, and
	 * printData reads it afterwards.
	 */
	private ZooKeeperCutsomModel modelOBJ = new ZooKeeperCutsomModel();

	private String ZookeeperHostName = "127.0.0.1";
	private int ZookeeperPort = 2181;
	/**
	 * The trailing newline is part of what runCommand writes, so a command given with -c is sent
	 * exactly as typed, with no newline added.
	 */
	private String zookeeperCommand = "mntr\n";

	/**
	 * Used when running as a thread inside a Server; startMonitor later takes the output stream
	 * and the argument string from it.
	 */
	public cm_zookeeper_stats(Server serverFromMain) {
		this.className = "cm_zookeeper_stats";
		this.debugLogfileName = "cm_zookeeper_stats" + "_debug.log";
		this.errorLogfileName = "cm_zookeeper_stats" + "_error.log";
		this.server = serverFromMain;
		this.configureLogsAndParam(server.monParameters);

	}

	/**
	 * Used when driven by a MonitorExecutor; runOnce checks executor.isMonitorOver() on each cycle
	 * to know when to stop.
	 */
	public cm_zookeeper_stats(MonitorExecutor monitorExecutor) {
		this.className = "cm_zookeeper_stats";
		this.debugLogfileName = "cm_zookeeper_stats" + "_debug.log";
		this.errorLogfileName = "cm_zookeeper_stats" + "_error.log";
		this.executor = monitorExecutor;
		this.configureLogsAndParam(executor.getMonParameters());

	}

	/**
	 * Used by main; neither server nor executor is set, so the heartbeat and executor checks in
	 * runOnce are both skipped.
	 */
	public cm_zookeeper_stats() {
		this.className = "cm_zookeeper_stats";
		this.debugLogfileName = "cm_zookeeper_stats" + "_debug.log";
		this.errorLogfileName = "cm_zookeeper_stats" + "_error.log";
		this.configureLogsAndParam(null);
	}

	@Override
	public boolean parseOption(String[] args) {
		cmonLog.debugLog(className, "parseOption", "", "", "Method Called." + args.length);
		boolean isHostNameSet = false;
		boolean isPortSet = false;
		boolean isIntervalSet = false;
		boolean isRetrySet = false;
		boolean isCommandNameSet = false;

		String optionVal;
		Getopt gstcTool;
		int retry;
		try {
			// Long names map to the same characters as the short ones, so --port 2182 and -p 2182
			// reach the same case below.
			LongOpt longopts[] = new LongOpt[6];
			longopts[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h');
			longopts[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
			longopts[2] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
			longopts[3] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, null, 'r');
			longopts[4] = new LongOpt("command", LongOpt.REQUIRED_ARGUMENT, null, 'c');
			longopts[5] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null, 'D');
			// A colon after a letter marks an option that takes an argument; -X and -T are
			// accepted with an argument but have no case, so they fall to default and are ignored.
			// Each is*Set flag is handed to getAndCheckOptArg together with its option.
			gstcTool = new Getopt(className, args, "h:p:i:r:c:X:T:D", longopts);
			int cc;
			while ((cc = gstcTool.getopt()) != -1) {
				switch (cc) {
				case 'h':
					optionVal = getAndCheckOptArg(isHostNameSet, cc, gstcTool);
					ZookeeperHostName = optionVal;
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Setting host = " + ZookeeperHostName);
					isHostNameSet = true;
					break;
				case 'c':
					optionVal = getAndCheckOptArg(isCommandNameSet, cc, gstcTool);
					zookeeperCommand = optionVal;
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Setting command = " + zookeeperCommand);
					isCommandNameSet = true;
					break;
				case 'p':
					optionVal = getAndCheckOptArg(isPortSet, cc, gstcTool);
					try {
						// On a non-numeric value the port keeps what it already held, 2181 unless
						// changed earlier, and parsing goes on.
						ZookeeperPort = Integer.parseInt(optionVal);
					} catch (Exception ex) {
						cmonLog.errorLog(className, "parseOption", "", "",
								"Error in prsing port value = " + optionVal + " hence setting default port = "
										+ ZookeeperPort);
					}
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting port = " + ZookeeperPort);
					isPortSet = true;
					break;
				case 'i':
					optionVal = getAndCheckOptArg(isIntervalSet, cc, gstcTool);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting interval = " + interval);
					isIntervalSet = true;
					// The converted value is what runOnce passes to Thread.sleep between polls.
					interval = cmonUtils.ValidateInterval(optionVal);
					break;
				case 'D':
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the debug on");
					break;

				case 'r':
					optionVal = getAndCheckOptArg(isRetrySet, cc, gstcTool);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "retryCount =" + optionVal);
					try {
						// Example: "-r abc" and "-r -5" both end as 60, while "-r 0" is kept as 0.
						retry = Integer.parseInt(optionVal);
					} catch (NumberFormatException e) {
						retry = 60;
					}
					if (retry < 0) {
						retry = 60;
					}
					this.maxRetryConnection = retry;
					break;

				case '?':
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Invalid option");
					usage("Invalid option " + (char) gstcTool.getOptopt() + " option.");
					break;

				default:
					break;
				}
			}
			if (isFromMain) {
				cmonLog.debugLog(className, "parseOption", "", "", "Method called.And This is running as a Separate Thread.");

			} else {
				cmonLog.debugLog(className, "parseOption", "", "", "Method called.And This is running as a standalone programme.");

			}
			// Callers treat false as fatal and call closeMonitor; any exception thrown while
			// parsing, including one from getAndCheckOptArg, lands in the catch and gives false.
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
			logEvent("Critical", "Error in Parsing arguments");
			return false;
		}
	}

	@Override
	public void startMonitor() {
		try {

			String args;
			this.isFromMain = false;
			// A Server takes priority; when server is null the executor set by the other
			// constructor supplies the arguments.
			if (server != null) {
				cmonLog.debugLogAlways(className, "startMonitor", "", "",
						"Method called.Running on a separate Thread args = " + server.monParameters.cmdArgs);
				this.outToClient = server.outTOClient;
				args = server.monParameters.cmdArgs;
			} else {
				cmonLog.debugLog(className, "startMonitor", "", "",
						"Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
				args = executor.getMonParameters().cmdArgs;
			}
			// cmdArgs is a single string, so it is split into an array to reuse the same option
			// parser main uses.
			if (!this.parseOption(cmonUtils.convertStringTOStringArray(args))) {
				this.closeMonitor();
			}
			this.runOnce();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Caught exception in start monitor", e);
		}
	}

	@Override
	public void runOnce() {
		cmonLog.debugLog(className, "runOnce", "", "", "method called");
		try {
			while (true) {
				if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
					cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
					closeMonitor();
				}
				// A successful poll resets currRetry, so the limit counts consecutive failures
				// only.
				if (getAndSetData() != null) {
					this.currRetry = 0;
					printData();
				}else {
					// Example with maxRetryConnection 3: three failed polls raise currRetry to 1,
					// 2 and 3, each logging a Critical event; the fourth consecutive failure finds
					// it equal to 3 and ends the loop. Because the test is ==, a limit of 0 stops
					// on the first failure.
					if(this.currRetry == this.maxRetryConnection) {
						cmonLog.debugLogAlways(className, "runOnce", "", "", "Current retry ("+this.currRetry+") exceed maximum retry limit "+this.maxRetryConnection+". So closing monitor.");
						closeMonitor();
						break;
					}else {
						this.currRetry = this.currRetry +1;
						logEvent("Critical", "zookeper Server (" + ZookeeperHostName + ":" + ZookeeperPort
								+ ") Stats are not able to captured. Current Retry Count = " + currRetry);
					}
				}
				if (this.server != null) {
					// One heartbeat read per cycle; CONNECTION_CLOSED from the Server ends the
					// loop.
					if (this.server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED) {
						cmonLog.debugLog(className, "runOnce", "", "",
								"unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					}
				} else {
					if (this.executor != null && executor.isMonitorOver()) {
						cmonLog.debugLog(className, "runOnce", "", "",
								"unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					}
				}
				cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
				// The interval is in milliseconds, as the usage text states.
				Thread.sleep(interval);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runOnce", e);
		}
	}

	private void printData() {
		cmonLog.debugLog(className, "printData", "", "", "Method started");
		// A null result from printResult means nothing is sent for this cycle.
		String printSingleLineModel = modelOBJ.printResult();
		cmonLog.debugLog(className, "printData", "", "", "resultant data to print data is = [ " + printSingleLineModel + " ]");
		try {
			if (printSingleLineModel != null) {
				cmonLog.debugLog(className, "printData", "", "", "Result = " + printSingleLineModel);
				sendData(printSingleLineModel);
			}
		} catch (Exception e) {
			// Any exception from sendData is taken to mean the receiving side has gone away.
			cmonLog.stackTraceLog(className, "printData", "", "", "Connection closed by Netstorm -", e);
			logEvent("Critical", "Connection closed by netstorm");
			closeMonitor();

		}
	}

	/**
	 * Returns modelOBJ itself on success and null on any failure; runOnce only checks for null.
	 */
	private Model getAndSetData() {
		cmonLog.debugLog(className, "getAndSetData", "", "", "method called .");
		Socket sock = null;
		InputStream is = null;
		OutputStream os = null;
		String socketName = "NA";
		try {
			// The sock passed in is null; the method returns the newly opened socket, or null if
			// connecting failed.
			if ((sock = buildConnectionToZooKeeper(sock)) == null) {
				cmonLog.errorLog(className, "getAndSetData", "", "",
						"Error in openening socket with host = " + ZookeeperHostName + " port = " + ZookeeperPort);
				return null;
			} else {
				socketName = sock.toString();
			}
			is = sock.getInputStream();
			os = sock.getOutputStream();

			if ((runCommand(os, socketName)) == false) {
				cmonLog.errorLog(className, "getAndSetData", "", "",
						"Error in  running command with host = " + ZookeeperHostName + " port = " + ZookeeperPort
								+ " where command name =" + zookeeperCommand);
				return null;
			}
			String result=null;
			if ((result=readCommandOutPut(is, socketName)) == null) {
				cmonLog.errorLog(className, "getAndSetData", "", "",
						"Error in  getting command output with host = " + ZookeeperHostName + " port = "
								+ ZookeeperPort + " where command name =" + zookeeperCommand + ", Socket = " + socketName);
				return null;
			}
			cmonLog.debugLog(className, "getAndSetData", "", "","command output = [ "+result+" ]");
			// Cleared only after the reply has been fully read, so a poll that fails earlier
			// returns without touching the model.
			modelOBJ.clear();
			String keyValue[] = null;
			// The reply holds one key, a tab, then the value, on each line.
			String outputLines[] = result.split("\n");
			for (String line : outputLines) {
				// zk_version lines and blank lines are skipped before splitting; any key not
				// matched by the branches below is split but ignored.
				if (line.startsWith("zk_version") || line == null || line.equals(""))
					continue;
				// For a matched key, a line without a tab gives a one-element array so keyValue[1]
				// throws; that, like a non-numeric value in Double.parseDouble, ends in the catch
				// and the whole poll returns null.
				keyValue = line.split("\t");
				// Equal strings intern to the same instance, so == on interned strings compares
				// their contents.
				if (keyValue[0].intern() == "zk_avg_latency".intern()) {
					double d = Double.parseDouble(keyValue[1].toString());
					modelOBJ.setAvgLatency(d);
				} else if (keyValue[0].intern() == "zk_max_latency".intern()) {
					double d = Double.parseDouble(keyValue[1].toString());
					modelOBJ.setMaxLatency(d);
				} else if (keyValue[0].intern() == "zk_min_latency".intern()) {
					double d = Double.parseDouble(keyValue[1].toString());
					modelOBJ.setMinLatency(d);
				} else if (keyValue[0].intern() == "zk_packets_received".intern()) {
					double d = Double.parseDouble(keyValue[1].toString());
					modelOBJ.setPcktRcv(d);

				} else if (keyValue[0].intern() == "zk_packets_sent".intern()) {
					double d = Double.parseDouble(keyValue[1].toString());
					modelOBJ.setPcktSent(d);
				} else if (keyValue[0].intern() == "zk_num_alive_connections".intern()) {
					double d = Double.parseDouble(keyValue[1].toString());
					modelOBJ.setAliveConnection(d);
				} else if (keyValue[0].intern() == "zk_outstanding_requests".intern()) {
					double d = Double.parseDouble(keyValue[1].toString());
					modelOBJ.setOutstndReq(d);
				} else if (keyValue[0].intern() == "zk_server_state".intern()) {
					// States map to codes follower 1, leader 2, observer 3, readonly 4, standalone
					// 5; any other state calls no setter.
					String ch = keyValue[1].toString();
					if (ch.intern() == "follower".intern())
						modelOBJ.setServerState((byte) 1);
					else if (ch.intern() == "leader".intern())
						modelOBJ.setServerState((byte) 2);
					else if (ch.intern() == "observer".intern())
						modelOBJ.setServerState((byte) 3);
					else if (ch.intern() == "readonly".intern())
						modelOBJ.setServerState((byte) 4);
					else if (ch.intern() == "standalone".intern())
						modelOBJ.setServerState((byte) 5);
				} else if (keyValue[0].intern() == "zk_znode_count".intern()) {
					double d = Double.parseDouble(keyValue[1].toString());
					modelOBJ.setNodeCount(d);
				} else if (keyValue[0].intern() == "zk_watch_count".intern()) {
					double d = Double.parseDouble(keyValue[1].toString());
					modelOBJ.setWatchCount(d);
				} else if (keyValue[0].intern() == "zk_ephemerals_count".intern()) {
					double d = Double.parseDouble(keyValue[1].toString());
					modelOBJ.setEmpheralCount(d);
				} else if (keyValue[0].intern() == "zk_approximate_data_size".intern()) {
					// bytes to KB
					double d = (Double.parseDouble(keyValue[1].toString())) / (1024);
					modelOBJ.setAproxDateSize(d);
				} else if (keyValue[0].intern() == "zk_followers".intern()) {
					double d = Double.parseDouble(keyValue[1].toString());
					modelOBJ.setFollowers(d);
				} else if (keyValue[0].intern() == "zk_synced_followers".intern()) {
					double d = Double.parseDouble(keyValue[1].toString());
					modelOBJ.setSyncedFollowers(d);
				} else if (keyValue[0].intern() == "zk_pending_syncs".intern()) {
					double d = Double.parseDouble(keyValue[1].toString());
					modelOBJ.setPendingSyncs(d);
				} else if (keyValue[0].intern() == "zk_open_file_descriptor_count".intern()) {
					double d = Double.parseDouble(keyValue[1].toString());
					modelOBJ.setOpenFileDecCount(d);
				} else if (keyValue[0].intern() == "zk_max_file_descriptor_count".intern()) {
					double d = Double.parseDouble(keyValue[1].toString());
					modelOBJ.setMaxFileDecCount(d);
				}

			}

			cmonLog.debugLog(className, "getAndSetData", "", "", "set data in model object = " + modelOBJ.toString());
		} catch (Exception e) {
			cmonLog.debugLogStackTrace(className, "getAndSetData", "", "",
					"Exception in getting and setting data from  command ", e);
			return null;
		} finally {
			// Runs on every path, including the early returns, so the socket and its streams are
			// closed before modelOBJ or null goes back.
			closeResources(sock, is, os);
		}
		return modelOBJ;
	}
	  /**
	   * Closes input, output, then the socket; an exception is logged and not rethrown.
	   */
	  public void closeResources(Socket sock, InputStream is, OutputStream os) {
			cmonLog.debugLogAlways(className, "closeResources", "", "", "Method called .");
		  try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
				if (sock != null)
					sock.close();
		  }catch(Exception e) {
			  cmonLog.debugLogStackTrace(className, "closeResources", "", "", "Exception in closing connection ",e);
		  }
	  }

	/**
	 * Reads until end of stream, so it returns only once the server closes the connection, which
	 * ZooKeeper does after answering such a command. Each line gets its "\n" back so getAndSetData
	 * can split on it again.
	 */
	private String readCommandOutPut(InputStream is, String socketName) {
		cmonLog.debugLog(className, "getCommandOutPut", "", "", "method called. Socket = " + socketName);
		BufferedReader br = null;
		StringBuffer sb = null;
		String lineRead = null;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			sb = new StringBuffer();
			while ((lineRead = br.readLine()) != null) {
				sb.append(lineRead);
				sb.append("\n");
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getCommandOutPut", "", "",
					"Exception in getting command output. Socket = " + socketName, e);
			return null;
		}
		return sb.toString();
	}

	/**
	 * The flush is needed because BufferedWriter would otherwise hold the command; the writer is
	 * left open and closeResources closes the underlying stream.
	 */
	private boolean runCommand(OutputStream os, String socketName) {
		cmonLog.debugLog(className, "runCommand", "", "", "method called. Socket = " + socketName);
		BufferedWriter wr = null;
		try {
			wr = new BufferedWriter(new OutputStreamWriter(os));
			wr.write(zookeeperCommand);
			wr.flush();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "runCommand", "", "",
					"Exception in executing command. Socket = " + socketName, e);
			return false;
		}
		return true;
	}

	/**
	 * new Socket(host, port) either connects or throws, so a failure normally arrives through the
	 * catch and becomes null.
	 */
	private Socket buildConnectionToZooKeeper(Socket sock) {
		try {
			sock = new Socket(ZookeeperHostName, ZookeeperPort);
			if (!sock.isConnected()) {
				return null;
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "buildConnectionToZooKeeper", "", "",
					"Exception in creating connection to zookeeper", e);
			return null;
		}
		return sock;
	}

	/**
	 * Standalone entry point: output goes to System.out through outToClient, and runOnce blocks
	 * until the loop ends.
	 */
	public static void main(String args[]) {
		cm_zookeeper_stats cm = new cm_zookeeper_stats();
		cm.isFromMain = true;

		cm.os = System.out;

		cm.outToClient = new DataOutputStream(cm.os);

		// A failed parse closes the monitor before runOnce is reached.
		if (!cm.parseOption(args)) {
			cm.closeMonitor();
		}
		cm.runOnce();
	}

	@Override
	public void usage(String message) {
		cmonLog.errorLog(className, "usage", "", "", message);
		logEvent("Critical",
				"Error: Usage - " + className + " "
						+ "-h <host> " + "-p <zookeeperport>  " + "-c <commandName> "
						+ "<-i Interval in milli-seconds> "
						+ "<-D - to enable debug log> <-r - retryCount>");

		logEvent("Critical", "Error:" + message);
		this.closeMonitor();
	}

}
