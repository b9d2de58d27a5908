/*
 * Samples Windows CPU load by running the wmic command in a loop and emitting the parsed
 * percentage as one text line per cycle. A constructor or main picks where parameters and output
 * come from: a server's client socket, a MonitorExecutor, or standard output. startMonitor (or
 * main) parses options into the interval, retry limit and debug flag, then runOnce loops. Each
 * cycle checks for test end, runs the command into a fresh CpuStatsModel, sends the value on
 * success or counts a failure, checks the heartbeat or executor state, and sleeps for the
 * interval. State shared across methods is the per-cycle model plus inherited fields such as
 * interval, currRetry and maxRetryConnection.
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

public class cm_windows_cpu_load_info extends cm_generic_monitor implements  Monitor {

    /**
     * Replaced with a new instance by runOnce before each command run; runCommand fills it and
     * printData reads it.
     */
    private CpuStatsModel cpuStatsModelOBJ = null;
    /**
     * Set from the client socket in startMonitor or to System.out in main, and wrapped by
     * outToClient.
     */
    private OutputStream os = null;


    /**
     * Keeps the server so startMonitor writes to its socket and runOnce polls its heartbeat each
     * cycle.
     */
    public cm_windows_cpu_load_info(Server server) {
        this.server = server;
        className = "cm_windows_cpu_load_info";
        debugLogfileName = className + "_debug";
        errorLogfileName = className + "_error";
        configureLogsAndParam(server.monParameters);
    }

    /**
     * Leaves server null, so runOnce checks executor.isMonitorOver instead of a heartbeat.
     */
    public cm_windows_cpu_load_info(MonitorExecutor executor) {

        this.executor = executor;
        className = "cm_windows_cpu_load_info";
        debugLogfileName = className + "_debug";
        errorLogfileName = className + "_error";
        configureLogsAndParam(executor.getMonParameters());
    }

    /**
     * Used by main; no monitor parameters are passed to configureLogsAndParam.
     */
    public cm_windows_cpu_load_info() {
        className = "cm_windows_cpu_load_info";
        debugLogfileName = className + "_debug";
        errorLogfileName = className + "_error";
        configureLogsAndParam(null);

    }

    @Override
    public boolean parseOption(String[] args) {
        cmonLog.debugLog(className, "parseOption", "", "", "Method Called." + args.length);
        Getopt g = null;
        boolean intervalVal = false;
        boolean rVal = false;
        try {
            LongOpt[] longopts = new LongOpt[3];
            longopts[0] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
            longopts[1] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null, 'D');
            longopts[2] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, null, 'r');
            g = new Getopt(className, args, "i:r:D", longopts);
            int c;
            while ((c = g.getopt()) != -1) {
                switch (c) {
                    case 'i':
                        String intervalOptval = getAndCheckOptArg(intervalVal, c, g);
                        intervalVal = true;
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Interval = " + interval);
                        // The validated value is later passed to Thread.sleep, so it is in
                        // milliseconds.
                        interval = cmonUtils.ValidateInterval(intervalOptval);
                        break;
                    case 'D':
                        cmonConfig.addConfigParam("debugFlag", "on");
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Debug = ON");
                        break;
                    case 'r':
                        String rOptVal = getAndCheckOptArg(rVal, c, g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "setting the retry count = " + rOptVal);
                        // Bad values fall back to 60: "-r abc" fails parsing and "-r -5" is caught
                        // by the check below.
                        try {
                            maxRetryConnection = Integer.parseInt(rOptVal);
                        } catch (NumberFormatException e) {
                            maxRetryConnection = 60;
                            cmonLog.debugLogAlways(className, "parseOption", "", "", "Max Retry Count = " + maxRetryConnection + " is not a number hence setting default value = " + maxRetryConnection);
                        }
                        if (maxRetryConnection < 0) {
                            maxRetryConnection = 60;
                        }
                        rVal = true;
                        break;
                    // Getopt yields '?' for an unknown option or a missing value; usage then logs,
                    // raises a critical event and closes the monitor.
                    case '?':
                        cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
                        this.usage("Invalid option " + (char) g.getOptopt() + " option.");
                        break;
                    default:
                        break;
                }
            }
            // isFromMain is set to true only by main, so every other entry path logs the thread
            // case.
            if (!isFromMain) {
                cmonLog.debugLog(className, "parseOption", "", "", "Monitor is started as a Separate Thread.");
            } else {
                cmonLog.debugLog(className, "parseOption", "", "", "Monitor is started as a Separate Process.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
            logEvent("Critical", "Error in Parsing arguments");
            closeMonitor();
        }

        return true;
    }

    @Override
    public void startMonitor() {
        cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
        try {

            String cmdArgs = null;


            // Only the server path sets up socket output here; the executor path just takes the
            // argument string.
            if (server != null) {
                cmonLog.debugLog(className, "startMonitor", "", "", "Method called." + "Running on a separate Thread args = " + server.monParameters.cmdArgs);
                cmonLog.debugLog(className, "startMonitor", "", "", "Creating OutputStream Object and haveing clientSocket oUtput stream");
                this.os = server.clientSocket.getOutputStream();
                cmonLog.debugLog(className, "startMonitor", "", "", "DataOutputStream Object outToclient.");
                outToClient = new DataOutputStream(os);

                cmdArgs = server.monParameters.cmdArgs;

            } else {
                cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
                cmdArgs = executor.getMonParameters().cmdArgs;
            }
            // Options arrive as one string and are split into an argument array before parsing.
            parseOption(cmonUtils.convertStringTOStringArray(cmdArgs));
            runOnce();
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception in start Monitor- ", ex);
        }
    }

    @Override
    public void runOnce() {
        cmonLog.debugLogAlways(className, "runOnce", "", "", "method called");
        try {

            // The command list is built once and reused on every cycle.
            List<String> command = createCommand();
            while (true) {
                // A result of 1 from isTestOver marks the test as finished and triggers
                // closeMonitor.
                if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
                    cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
                    closeMonitor();
                }
                cpuStatsModelOBJ = new CpuStatsModel();
                boolean commandStatusfalg = runCommand(command);
                cmonLog.debugLogAlways(className, "runOnce", "", "", "commandStatusfalg is " + commandStatusfalg);
                if (commandStatusfalg) {
                    // A success resets the counter, so only consecutive failures count: with a
                    // limit of 3, fail, fail, success goes back to 0, and three failures in a row
                    // reach 3 and close.
                    currRetry = 0;
                    printData();
                } else {
                    currRetry++;
                    cmonLog.errorLog(className, "runOnce", "", "", "Monitor is retrying to run command on server with attempt " + currRetry);
                }
                if (currRetry >= maxRetryConnection) {
                    cmonLog.errorLog(className, "runOnce", "", "", "Method called for " + currRetry + " time. Maximum limit '" + maxRetryConnection + "' reached for retrying a new connection. Closing the Monitor.");
                    closeMonitor();
                }
                // Running under a server, a closed heartbeat connection ends the loop immediately.
                if (server != null) {
                    int statusflag = server.readHearBeatMessageFromNS();
                    if (statusflag == Server.CONNECTION_CLOSED) {
                        cmonLog.debugLogAlways(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                        closeMonitor();
                        return;
                    }
                } else if (executor != null && executor.isMonitorOver()) {
                    cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                    closeMonitor();
                    return;
                }
                cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
                // Sleeping comes last, so the first sample is sent without delay.
                Thread.sleep(interval);
            }
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", ex);
            logEvent("Critical", "exception to start the mOnitor");
            closeMonitor();
        }
    }

    /**
     * Formats with up to three fractional digits and no trailing zeros, using US symbols so the
     * separator is always '.': 37.0 gives "37" and 12.34567 gives "12.346". Returns "0.0" if
     * formatting throws.
     */
    public String fmtDouble(double no) {
        try {
            DecimalFormat df;
            df = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
            return df.format(no);
        } catch (Exception e) {
            return "0.0";
        }
    }

    private void printData() {
        cmonLog.debugLog(className, "printData", "", "", "Method started");
        try {

            cmonLog.debugLog(className, "printData", "", "", "method called, Model is = " + cpuStatsModelOBJ.toString());
            StringBuffer sb = new StringBuffer();
            // One value per line, newline-terminated, handed to the inherited sendData.
            sendData(fmtDouble(cpuStatsModelOBJ.getCpuLoadPercentage()).trim() + "\n");
            cmonLog.debugLog(className, "printData", "", "", "Sending output to NetStorm: " + sb.toString().trim());
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "printResult", "", "", "Exception in writing data to output stream: ", e);
        }
    }

    /**
     * Each word is a separate argument, so ProcessBuilder runs wmic directly without a shell.
     */
    private List<String> createCommand() {
        List<String> command = new ArrayList<String>();
        command.add("wmic");
        command.add("cpu");
        command.add("get");
        command.add("loadpercentage");
        cmonLog.debugLog(className, "createCommand", "", "", "created command is = [ " + command.toString());

        return command;
    }

    private boolean runCommand(List<String> command) {
        cmonLog.debugLog(className, "runCommand", "", "", "method start to run the command.");
        String line = null;
        Process p = null;
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(command);

            p = processBuilder.start();
            // Closing the child's stdin lets wmic see end of input instead of waiting on it.
            p.getOutputStream().close();
            BufferedReader cmdResult;
            cmdResult = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // Counts lines from zero, so the value is taken when the counter reaches 2, the third
            // line.
            int lineCounter = 0;
            double cpuLoad = 0;
            boolean loadParsed = false;
            while ((line = cmdResult.readLine()) != null) {
                // the load value is expected on the third line of the command output
                if (lineCounter == 2) {

                    try {
                        // The trimmed line is parsed as an integer and widened to double: "23 "
                        // becomes 23.0. A blank or non-numeric third line fails the run.
                        cpuLoad = Integer.parseInt(line.trim());
                        cpuStatsModelOBJ.setCpuLoadPercentage(cpuLoad);
                        loadParsed = true;
                    } catch (Exception e) {
                        cmonLog.errorLog(className, "runCommand", "", "", "Error in parsing command output =" + line + " hence returing to execute command again.");
                        return false;
                    }
                    // Reading stops after the third line, so any further lines are ignored.
                    break;
                }
                lineCounter++;
            }
            // Covers output with fewer than three lines, where the loop ends before reaching the
            // value.
            if (!loadParsed) {
                cmonLog.errorLog(className, "runCommand", "", "", "Command output has no load value hence returing to execute command again.");
                return false;
            }

        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "runCommand", "", "", "Exception in running command.", e);
            return false;
        } finally {
            // Runs on every exit path, including the early false returns, so the child process is
            // stopped each time.
            cmonUtils.stopCmd(p, command.toString());
        }
        // Reached only when the load value was parsed from the output.
        return true;
    }

    @Override
    public void usage(String arg) {
        cmonLog.errorLog(className, "usage", "", "", arg);
        logEvent("Critical", "Error:" + arg);
        closeMonitor();
    }

    /**
     * Standalone entry point: output goes to standard output, and parsing and the polling loop run
     * on the calling thread.
     */
    public static void main(String[] args) {

        cm_windows_cpu_load_info lcm_windows_cpu_load_info = new cm_windows_cpu_load_info();
        lcm_windows_cpu_load_info.isFromMain = true;
        lcm_windows_cpu_load_info.os = System.out;
        lcm_windows_cpu_load_info.outToClient = new DataOutputStream(lcm_windows_cpu_load_info.os);
        lcm_windows_cpu_load_info.parseOption(args);
        lcm_windows_cpu_load_info.runOnce();
    }
}
