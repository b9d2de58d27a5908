/*
 * Runs ping against one host in a loop and reports the delay and packet-loss figures as one text
 * line per cycle. parseOption turns the options into fields, and createCommand builds the ping
 * argument list once. runOnce then repeats runCommand, which reads the ping output and fills a
 * fresh NetworkDelayModel through the two parse methods, and printData formats and sends that
 * model. Output goes to a MonitorExecutor when one is set, otherwise to a DataOutputStream over
 * the Server client socket or standard output. Every constructor runs setInitialConfig first,
 * because all later methods log through the cmonLog and cmonUtils built there.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;
import java.util.List;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class cm_windows_networkdelay_stats implements Monitor {

	private static String className = "cm_windows_networkdelay_stats";
	private String hostName = "";
	/**
	 * Passed to ping after -n; stays 4 when -n is absent or not an integer.
	 */
	private int icmpRequestCount = 4;
	/**
	 * Passed to ping after -l; stays 32 when -l is absent or not an integer.
	 */
	private int icmpRequestSize = 32;

	private CmonLog cmonLog = null;
	private String debugLogFileName = className + "_debug.log";
	private String errorLogFileName = className + "_" + "_error.log";
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;
	private String strTestRun = "NA";
	/**
	 * Only main sets this to false, and it only selects which startup message parseOption logs.
	 */
	private boolean bolRunningAsThread = true;
	private Server server = null;
	private DataOutputStream outTOClient = null;
	private OutputStream os = null;

	private long partitionID = 0;

	/**
	 * The 10-second default is replaced in setInitialConfig and again by -i; runOnce sleeps this
	 * many milliseconds after each successful cycle.
	 */
	private long interval = 10 * 1000;

	private String strVectorSeparator = "_";

	private String strVectorName = "NA";

	/**
	 * runOnce replaces this each cycle, the parse methods write into it and printData reads it.
	 */
	private NetworkDelayModel modelObjNetworkDelay = null;

	MonitorExecutor executor = null;

	public cm_windows_networkdelay_stats(Server pSerObj) {
		server = pSerObj;
		setInitialConfig(pSerObj.monParameters);
	}

	public cm_windows_networkdelay_stats(MonitorExecutor pMonitorExecutor) {
		executor = pMonitorExecutor;
		setInitialConfig(pMonitorExecutor.getMonParameters());
	}

	public cm_windows_networkdelay_stats() {
		setInitialConfig(null);
	}

	private void setInitialConfig(MonParameters monParameters) {
		cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		strVectorName = Utils.getVectorName(monParameters);
		strTestRun = Utils.getTestRun(monParameters);
		partitionID = Utils.getPartitionID(monParameters);
		strVectorSeparator = Utils.getVectorSeperator(monParameters);

		// Keeps only the text after the last separator, e.g. vector "a_b_c" with separator "_"
		// becomes "c".
		if (strVectorName.indexOf(strVectorSeparator) > -1) {
			strVectorName = strVectorName.substring(
					strVectorName.lastIndexOf(strVectorSeparator) + 1);
		}
		// With test run "123", partition 5 and vector "c", the debug log becomes
		// "TR123_5_cm_windows_networkdelay_stats_debug.log" with "c_" inserted after "5_"; without
		// a partition the "5_" part is left out.
		if (!strTestRun.equals("NA")) {
			if (partitionID > 0) {
				debugLogFileName = "TR" + strTestRun + "_" + partitionID + "_"
						+ strVectorName + "_" + debugLogFileName;
				errorLogFileName = "TR" + strTestRun + "_" + partitionID + "_"
						+ strVectorName + "_" + errorLogFileName;
			} else {
				debugLogFileName = "TR" + strTestRun + "_" + strVectorName + "_"
						+ debugLogFileName;
				errorLogFileName = "TR" + strTestRun + "_" + strVectorName + "_"
						+ errorLogFileName;
			}
		}
		// Replaces '>' with '_' so the log file names hold no '>', which Windows file names cannot
		// contain.
		debugLogFileName = debugLogFileName.replace(">", "_");
		errorLogFileName = errorLogFileName.replace(">", "_");
		// Built only after the names are final, and before cmonUtils, which takes this log as an
		// argument.
		cmonLog = new CmonLog(debugLogFileName, errorLogFileName, cmonConfig);
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);

		interval = Utils.getDefaultInterval(monParameters);
	}

	private String getAndCheckOptArg(boolean optUsed, int opt, Getopt g) {
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "",
				"Method called. opt = " + ((char) opt));
		// usage logs the error and calls closeMonitor, which ends the process when running from
		// main.
		if (optUsed)
			usage("Duplicate " + ((char) opt) + " option.");
		cmonLog.debugLog(className, "getAndCheckOptArg", "", "",
				"optargs " + g.getOptarg());
		String optArg = g.getOptarg();

		// A value that begins with '-' is rejected, so "-h -n 4" reports an invalid argument for h
		// instead of using "-n" as the host.
		if ((optArg == null) || optArg.startsWith("-"))
			usage("Invalid option argument - " + optArg + ", for option "
					+ (char) opt);

		cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option "
				+ (char) opt + " is " + optArg);
		return optArg;
	}

	/**
	 * Sends the event through the executor when present, otherwise over outTOClient, and always
	 * copies it to the error log.
	 */
	private void logEvent(String severity, String event) {
		if (executor != null) {
			executor.sendOutput(
					cmonUtils.get_ns_log_event(cmonLog, severity, event), true);
		} else {
			cmonUtils.ns_log_event(outTOClient, cmonLog, severity, event);
		}
		cmonLog.errorLog(className, "logEvent", "", "", event);
	}

	private void usage(String event) {
		logEvent("Critical", event);

		logEvent("Critical",
				"Usage - " + "java " + className + " -h <Host Ip> -n <IcmpRequest Count> -l <Icmp Request Size> [-i Interval in milli-seconds]"
						+ " [-D - to enable debug log]");

		closeMonitor();
	}

	/**
	 * Checks server first, then executor; with neither, as under main, the process exits with
	 * status 0.
	 */
	protected void closeMonitor() {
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
			System.exit(0);
		}
	}

	private void parseOption(String[] args) {
		cmonLog.debugLog(className, "parseOption", "", "", "Method Called." + args.length);
		try {
			boolean hostOptUsed = false;
			boolean countOptUsed = false;
			boolean sizeOptUsed = false;
			boolean intervalOptUsed = false;

			// Each long option maps to the same character as its short form, so "--count 5" is
			// handled like "-n 5".
			LongOpt[] longopts = { new LongOpt("host", LongOpt.REQUIRED_ARGUMENT,
					null, 'h'), new LongOpt("count", LongOpt.REQUIRED_ARGUMENT, null,
							'n'), new LongOpt("size", LongOpt.REQUIRED_ARGUMENT, null, 'l'),
									new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i'), new LongOpt(
											"debug-on", LongOpt.NO_ARGUMENT, null, 'D') };

			// A colon after a letter marks an option that requires a value; only D takes none.
			Getopt g = new Getopt(className, args, "h:n:l:i:D", longopts);

			int opt;
			while ((opt = g.getopt()) != -1) {
				switch (opt) {
				case 'h':
					hostName = getAndCheckOptArg(hostOptUsed, opt, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Server host Name  = " + hostName);
					hostOptUsed = true;
					break;

				case 'n' : {
					String no = getAndCheckOptArg(countOptUsed, opt, g);
					try {
						// On a parse failure the stack trace is logged and the earlier count is
						// kept.
						icmpRequestCount = Integer.parseInt(no.trim());
						cmonLog.debugLogAlways(className, "parseOption", "", "",
								" ICMP Request Count = "+icmpRequestCount);
					} catch (Exception e) {
						cmonLog.stackTraceLog(className, "parseOption", "", "",
								"Exception in getting ICMP Request Size.", e);
					}
					countOptUsed = true;
					break;
				}
				case 'l' : {
					String no = getAndCheckOptArg(sizeOptUsed, opt, g);
					try {
						// On a parse failure the earlier size is kept.
						icmpRequestSize = Integer.parseInt(no.trim());
					} catch (Exception e) {
						cmonLog.stackTraceLog(className, "parseOption", "", "",
								"Exception in getting ICMP Request Size.", e);
					}
					sizeOptUsed = true;
					break;
				}

				case 'i' :
					String no = getAndCheckOptArg(intervalOptUsed, opt, g);
					cmonLog.debugLogAlways(className, "parseOption", "", "",
							"Interval = " + interval);
					intervalOptUsed = true;
					// The value returned by cmonUtils.ValidateInterval for the given text replaces
					// interval.
					interval = cmonUtils.ValidateInterval(no);
					break;
		
				case 'D':
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Debug = ON");
					break;

				// Getopt returns '?' for an unknown option or a missing value, and getOptopt then
				// gives the option character.
				case '?':
					cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
					usage("Invalid option " + (char) g.getOptopt() + " option.");
					break;
				}
			}

			if (bolRunningAsThread) {
				cmonLog.debugLog(className, "parseOption", "", "",
						"Monitor is started as a Separate Thread.");
			} else {
				cmonLog.debugLog(className, "parseOption", "", "",
						"Monitor is started as a Separate Process.");
			}

			// Only the host is required; count, size and interval fall back to their defaults.
			if (!hostOptUsed)
				usage("Mandatory option -h <Host IP> is missing");

		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", ex);
			logEvent("Critical", "Error in Parsing arguments");
			closeMonitor();
		}
	}

	@Override
	public void startMonitor() {
		cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
		try {
			String[] args = null;
			if (server != null) {
				cmonLog.debugLog(className, "startMonitor", "", "",
						"Method called.Running on a separate Thread" + " args = "
								+ server.monParameters.cmdArgs);
				cmonLog.debugLog(className, "startMonitor", "", "",
						"Creating OutputStream Object and haveing clientSocket oUtput stream");

				// The socket stream is opened before parseOption, because usage and logEvent write
				// to outTOClient when no executor is set.
				os = server.clientSocket.getOutputStream();
				cmonLog.debugLog(className, "startMonitor", "", "",
						"DataOutputStream Object outToclient.");
				outTOClient = new DataOutputStream(os);
				args = cmonUtils.convertStringTOStringArray(
						server.monParameters.cmdArgs);
			}
			else {
				cmonLog.debugLog(className, "startMonitor", "", "",
						"Method called from MonitorExecutor  ="+ executor.getMonParameters().cmdArgs);
				args = cmonUtils.convertStringTOStringArray(executor.getMonParameters()
						.cmdArgs);
			}
			parseOption(args);
			runOnce();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "",
					"Exception in start Monitor- ", e);
		}
	}

	private void runOnce() {
		cmonLog.debugLogAlways(className, "runOnce", "", "", "method called");
		int testStatus;
		try {
			// Built once, so the ping arguments stay fixed for every cycle.
			List<String> commandList = createCommand();
		
			while (true) {
				testStatus = cmonUtils.isTestOver(strTestRun, partitionID);
				// A status of 1 from isTestOver means the test run has ended.
				if (testStatus == 1) {
					cmonLog.debugLog(className, "runOnce", "", "",
							"Test is over = " + strTestRun);
					closeMonitor();
				}
				// A new model each cycle, so a cycle without replies prints no old delays.
				modelObjNetworkDelay = new NetworkDelayModel();
				boolean commandStatusfalg = runCommand(commandList);
				cmonLog.debugLogAlways(className, "runOnce", "", "", "commandStatusfalg is "+commandStatusfalg);
				// Sleeps only when the command ran, so a failed run is retried at once without
				// waiting for the interval.
				if(commandStatusfalg)
				{
					printData();
					cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = "+ interval);
					Thread.sleep(interval);
				}
			}
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", ex);
			logEvent("Critical", "exception to start the mOnitor");
			closeMonitor();
		}
	}
	
	/**
	 * Formats with at most three decimals, a dot separator and no trailing zeros, e.g. 12.34567
	 * gives "12.346" and 5.0 gives "5"; any exception yields "0.0".
	 */
	public String fmtDouble(double d)
	{
		try{
		DecimalFormat df = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
		return (df.format(d));
		} catch(Exception ex){return "0.0";}
	}

	/**
	 * Uses the executor when set, else writes the text bytes to outTOClient and flushes so each
	 * line reaches the reader at once.
	 */
	private void sendData(String data) throws Exception {
		cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
		if (executor != null) {
			executor.sendOutput(data, true);
		} else {
			outTOClient.writeBytes(data);
			outTOClient.flush();
		}
	}

	private void printData() {
		cmonLog.debugLog(className, "printData", "", "", "Method started");
		try {
			cmonLog.debugLog(className, "printData", "", "", "method called, Model is = "+modelObjNetworkDelay.toString());
			// Sends the fields in the order average, minimum, maximum, packets received, and loss
			// percent, separated by single spaces, one line per sample.
			sendData(fmtDouble(modelObjNetworkDelay.getAvgNetworkDelay()) + " "
					+ fmtDouble(modelObjNetworkDelay.getMinNetworkDelay())+ " "
					+ fmtDouble(modelObjNetworkDelay.getMaxNetworkDelay())+ " "
					+ modelObjNetworkDelay.getTotalPacketRecvd()+ " "
					+ modelObjNetworkDelay.getNetworkPacketLost() + "\n");
			
			// Logs the same fields without the trailing newline; an exception in sending is logged
			// here, so runOnce keeps looping.
			cmonLog.debugLog(className, "printData", "", "", "Sending output to NetStorm: "
					+ fmtDouble(modelObjNetworkDelay.getAvgNetworkDelay()) + " "
					+ fmtDouble(modelObjNetworkDelay.getMinNetworkDelay())+ " "
					+ fmtDouble(modelObjNetworkDelay.getMaxNetworkDelay())+ " "
					+ modelObjNetworkDelay.getTotalPacketRecvd()+ " "
					+ modelObjNetworkDelay.getNetworkPacketLost());
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "printResult", "", "",
					"Exception in writing data to output stream: ", ex);
		}
	}

	/**
	 * With count 4, size 32 and host "myhost", the list is [ping, -n, 4, -l, 32, myhost]; each
	 * item is a separate argument, with no shell in between.
	 */
	private List<String> createCommand() {
		cmonLog.debugLog(className, "createCommand", "", "", "method called to create command");
		List<String> commandList = new ArrayList<String>();
		commandList.add("ping");
		commandList.add("-n");
		commandList.add(String.valueOf(icmpRequestCount));
		commandList.add("-l");
		commandList.add(String.valueOf(icmpRequestSize));
		commandList.add(hostName);
		
		cmonLog.debugLog(className, "createCommand", "", "", "created command is = [ "+commandList.toString());
		return commandList;
	}
	
	private boolean runCommand(List<String> commandList) {
		cmonLog.debugLog(className, "runCommand", "", "", "method start to run the command.");
		Process process =null;
		try{
		ProcessBuilder processBuilder = null;
		processBuilder = new ProcessBuilder(commandList);
		// Throws if the command cannot start, which runCommand reports by returning false.
		process = processBuilder.start();
		String line;
		BufferedReader input = null;
		input = new BufferedReader(new InputStreamReader(process.getInputStream()));
		// Reads standard output until the process closes it; standard error is not read.
		while ((line = input.readLine()) != null) {
			
			// The two patterns match separate summary lines of ping output. If neither appears,
			// the method still returns true and the model of this cycle keeps its zeros.
			if(line.indexOf(" Packets: Sent")>-1 && line.indexOf(" Received")>-1 && line.indexOf("Lost")>-1)
			{
				parseAndSetNtwrkPacketsInfoModel(line);
			}
			if(line.indexOf("Minimum")>-1 && line.indexOf("Maximum")>-1 && line.indexOf("Average")>-1)
			{
				parseAndSetNetwrkDelayInfoModel(line);
			}
				
		}
		return true;
		}
		catch(Exception ex)
		{
			cmonLog.stackTraceLog(className, "runCommand", "", "", "Exception in running command.",ex);
			return false;
		}
		finally
		{
			// Runs on every path to stop the process, even when process is still null because
			// start failed.
			cmonUtils.stopCmd(process, commandList.toString());
		}
	}

	/**
	 * Traced on "    Minimum = 1ms, Maximum = 3ms, Average = 2ms": the first "= " to the first
	 * "ms" gives "1", the text after "Maximum = " up to the "ms, " before Average gives "3", and
	 * the text after "Average = " minus the last two characters gives "2".
	 */
	private void parseAndSetNetwrkDelayInfoModel(String line) {
		cmonLog.debugLog(className, "parseAndSetNetwrkDelayInfoModel", "", "", "method called, command output is = . "+line);
		try{
			String minNetworkDealyStr = line.substring(line.indexOf("=")+2, line.indexOf("ms"));
			cmonLog.debugLog(className, "parseAndSetNetwrkDelayInfoModel", "", "", "minNetworkDealy Value Parsed from Command Ouput and set into model is "+minNetworkDealyStr);
			modelObjNetworkDelay.setMinNetworkDelay(Double.parseDouble(minNetworkDealyStr.trim()));
			
			String maxNetworkDealyStr = line.substring(line.indexOf("Maximum")+10, line.indexOf("Average")-4);
			cmonLog.debugLog(className, "parseAndSetNetwrkDelayInfoModel", "", "", "maxNetworkDealy Value Parsed from Command Ouput and set into model is "+maxNetworkDealyStr);
			modelObjNetworkDelay.setMaxNetworkDelay(Double.parseDouble(maxNetworkDealyStr.trim()));
			
			// Assumes the line ends in "ms" with no trailing spaces, since the last two characters
			// are cut off.
			String avgNetworkDealyStr = line.substring(line.indexOf("Average")+10, line.length()-2);
			cmonLog.debugLog(className, "parseAndSetNetwrkDelayInfoModel", "", "", "avgNetworkDealy Value Parsed from Command Ouput and set into model is "+avgNetworkDealyStr);
			modelObjNetworkDelay.setAvgNetworkDelay(Double.parseDouble(avgNetworkDealyStr.trim()));
		}
		catch(Exception ex)
		{
			// A failed parse leaves the rest of this cycle's model at zero, and a failure on the
			// minimum also skips the maximum and the average.
			cmonLog.stackTraceLog(className, "parseAndSetNetwrkDelayInfoModel", "", "", "Exception in parsing command output", ex);
		}
		
	}

	/**
	 * Traced on "    Packets: Sent = 4, Received = 4, Lost = 0 (0% loss),": the text after
	 * "Received = " up to the ", " before Lost gives "4", and the text from "(" up to the "% "
	 * before loss gives "0"; the loss is stored as a percentage, not a count.
	 */
	private void parseAndSetNtwrkPacketsInfoModel(String line) {
		cmonLog.debugLog(className, "parseAndSetNtwrkPacketsInfoModel", "", "", "method called, command output is = . "+line);
		try{
			String totalPacketRcvdStr = line.substring(line.indexOf("Received")+11, line.indexOf("Lost")-2);
			cmonLog.debugLog(className, "parseAndSetNtwrkPacketsInfoModel", "", "", "Total Packet recieved And Set Into Model is "+totalPacketRcvdStr.trim());
			modelObjNetworkDelay.setTotalPacketRecvd(Integer.parseInt(totalPacketRcvdStr.trim()));
			
			String totalPacketLostPctStr = line.substring(line.indexOf("(")+1, line.indexOf("loss")-2);
			cmonLog.debugLog(className, "parseAndSetNtwrkPacketsInfoModel", "", "", "Total Packet lost Pct And set Into Model is "+Double.parseDouble(totalPacketLostPctStr.trim()));
			modelObjNetworkDelay.setNetworkPacketLost(Double.parseDouble(totalPacketLostPctStr.trim()));
		}
		catch(Exception ex)
		{
			cmonLog.stackTraceLog(className, "parseAndSetNtwrkPacketsInfoModel", "", "", "Exception in parsing Packet Info", ex);
		}
		
	}
	
	/**
	 * Runs as a standalone process: stdout replaces the socket, and with no server or executor,
	 * closeMonitor ends the process.
	 */
	public static void main(String[] args) {
		cm_windows_networkdelay_stats lcm_windows_networkdelay_stats = new cm_windows_networkdelay_stats();
		
		lcm_windows_networkdelay_stats.bolRunningAsThread = false;
		lcm_windows_networkdelay_stats.os = System.out;
		lcm_windows_networkdelay_stats.outTOClient = new DataOutputStream(lcm_windows_networkdelay_stats.os);
		
		// Calls parseOption and runOnce directly, because startMonitor reads its arguments from a
		// server or executor that is absent here.
		lcm_windows_networkdelay_stats.parseOption(args);
		lcm_windows_networkdelay_stats.runOnce();
	}
}
