/*
 * Runs as a thread that starts an external command through CmonUtils, reads its standard output in
 * chunks and forwards the raw bytes to a DataOutputStream. Each pass of run starts the process if
 * none is running, calls getAndSendDataToLPS for one round of up to noOfCountTOLoop reads, then
 * sleeps for interval ms. When the output ends, closeProcess normally resets the process so the
 * next pass starts a new one. The volatile isStopThread flag lets another thread request a stop,
 * checked once per pass. A write failure, an interrupt or any other exception ends the thread, and
 * the finally block tears down the stream and process.
 */
import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * This class send journalD logs to LPS
 */

public class JournalDLogExtractor extends Thread {

	public static final String className = "JournalDLogExtractor";
	CmonLog cmonLog = null;
	DataOutputStream outToClient = null;
	public volatile boolean isStopThread = false;
	public long interval = 1000;
	/**
	 * Allocated in run with noOfBytesToRead bytes and reused for every read, so each forwarded
	 * chunk is at most that size.
	 */
	public byte[] byteBuff = null;
	private int noOfBytesToRead = 16 * 1024;
	private int noOfCountTOLoop = 10;
	private int debugLevel = 0;
	/**
	 * Running byte total, logged and reset once every checkLogIntervalCount rounds.
	 */
	private long sentBytesToLPS = 0;
	private String socketAdreess = "NA";
	/**
	 * Stays -1 unless the process class is java.lang.UNIXProcess and reading its pid field by
	 * reflection succeeds.
	 */
	private int porcessID = -1;
	private String testRun = "NA";
	private long logIntervalCount = 0;
	private long checkLogIntervalCount = 0;
	private long checkForFileRolloverInterval = 60 * 1000;
	/**
	 * Null when no process is running; run starts one when it sees null, and closeProcess sets it
	 * back to null.
	 */
	Process journalDProcess = null;
	CmonUtils cmonUtils = null;
	MonParameters monParameters = null;
	String cmdArgs = null;

	public JournalDLogExtractor(CmonLog _cmonLog, CmonUtils cmonUtils, DataOutputStream outToClient, long interval, int noOfBytesToRead, int noOfCountTOLoop, String socketAdreess, String testRun, long checkForFileRolloverInterval, MonParameters monParameters, String cmdArgs, int debugLevel) {
		cmonLog = _cmonLog;
		this.outToClient = outToClient;
		this.interval = interval;
		this.noOfBytesToRead = noOfBytesToRead;
		this.noOfCountTOLoop = noOfCountTOLoop;
		this.socketAdreess = socketAdreess;
		this.testRun = testRun;
		this.checkForFileRolloverInterval = checkForFileRolloverInterval;
		this.cmonUtils = cmonUtils;
		this.monParameters = monParameters;
		this.cmdArgs = cmdArgs;
		this.debugLevel = debugLevel;

	}

	public boolean isStopThread() {
		return isStopThread;
	}

	public void setStopThread(boolean isStopThread) {
		this.isStopThread = isStopThread;
	}

	@Override
	public void run() {
		cmonLog.debugLog(className, "run", "", "", "method called");
		BufferedInputStream journalDCmdOutput = null;
		try {
			byteBuff = new byte[noOfBytesToRead];
			// Integer division gives 0 when the rollover interval is less than
			// the read interval
			checkLogIntervalCount = checkForFileRolloverInterval / interval;
			// With a rollover interval of 60000 ms and an interval of 1000 ms this gives 60
			// rounds. With 500 ms against 1000 ms it would be 0, which the modulo in
			// getAndSendDataToLPS cannot divide by, so it is raised to 1.
			if (checkLogIntervalCount == 0) {
				cmonLog.debugLogAlways(className, "runOnce", "", "", "check rollover interval(" + checkForFileRolloverInterval + ") is less than intveral(" + interval + "), so log check rollover interval would be same as interval");
				checkLogIntervalCount = 1;
			}
			while (true) {
				if (journalDProcess == null) {
					StringBuffer errMsg = new StringBuffer();
					journalDProcess = cmonUtils.startCommand(cmdArgs, "runOnce:JournalD", errMsg, monParameters.getEnvVar());
					// A failed start is retried after one interval instead of ending the thread.
					if (journalDProcess == null) {
						cmonLog.errorLog(className, "runAppAndSendOuput", "", "", "JournalD process is not started. It will retry after " + interval + " ms. Socket = " + socketAdreess);
						Thread.sleep(interval);
						continue;
					}

					if (journalDProcess.getClass().getName().equals("java.lang.UNIXProcess")) {
						try {
							/* get the PID on unix/linux systems */
							Field f = journalDProcess.getClass().getDeclaredField("pid");
							f.setAccessible(true);
							porcessID = f.getInt(journalDProcess);

							cmonLog.debugLogAlways(className, "runOnce", "", "", "Process ID = " + porcessID + ", Monitor: " + monParameters.getPgmPath() + ", Socket: " + socketAdreess + ", Using journald: "+ cmdArgs);
						} catch (Exception ex) {
							cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception - ", ex);
						}
					}
					// Wrapped once per process; the same stream is passed to every later round
					// until that process is closed.
					journalDCmdOutput = new BufferedInputStream(journalDProcess.getInputStream());
				}
				// EXIT means sending or reading failed, so the thread stops for good. FALSE means
				// the output ended and closeProcess has run, so the next pass starts a new
				// process.
				if (getAndSendDataToLPS(journalDCmdOutput) == ServerSendFile.EXIT) {
					cmonLog.debugLogAlways(className, "run", "", "", "Journal Reades thread is stopping. Socket = " + socketAdreess + ", process = " + getProcessID());
					isStopThread = true;
					return;
				}
				// Checked only between rounds, so a stop request takes effect after the current
				// round finishes.
				if (isStopThread) {
					cmonLog.debugLogAlways(className, "run", "", "", "Journal Reades thread is stopping. Socket = " + socketAdreess + ", process = " + getProcessID());
					return;
				}
				if (debugLevel > 0) {
					cmonLog.debugLog(className, "run", "", "", "Thread is sleeping for " + interval + " ms.");
				}
				Thread.sleep(interval);

			}
		} catch (InterruptedException ex) {
			// An interrupt during the sleep ends the thread as a stop.
			cmonLog.stackTraceLog(className, "getAndSendDataToLPS", "", "", "Thread is intrupped, Test Run(" + testRun + ") may be over - ", ex);
			isStopThread = true;
			return;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "run", "", "", "Caught exception in reading logs from JournalD", e);
			isStopThread = true;
		} finally {
			// Runs however the loop ends, including the EXIT return and both catch paths.
			closeProcess(journalDCmdOutput);
		}
	}

	/**
	 * This method will close the journalD
	 */
	public void closeProcess(BufferedInputStream journalDCmdOutput) {
		cmonLog.debugLog(className, "closeProcess", "", "", "method called. Socket = " + socketAdreess + getProcessID());
		try {
			// The stream is closed before the process. The process part is skipped when
			// journalDProcess is already null, so a repeated call only closes the stream again.
			journalDCmdOutput.close();
			if (journalDProcess != null) {
				cmonLog.debugLogAlways(className, "closeProcess", "", "", "Closing journad ctl process " + getProcessID());
				journalDProcess.destroy();
				journalDProcess.getErrorStream().close();
				journalDProcess.getOutputStream().close();
				journalDProcess.getInputStream().close();
				journalDProcess.destroy();
				// waitFor blocks until the process has exited; the exit value only chooses which
				// message is logged.
				if (journalDProcess.waitFor() != 0) {
					cmonLog.debugLogAlways(className, "closeProcess", "", "", "JournalD process not successfully terminated., Socket = " + socketAdreess + getProcessID());
				} else {
					cmonLog.debugLogAlways(className, "closeProcess", "", "", "JournalD process successfully terminated. , Socket = " + socketAdreess + getProcessID());
				}
				// Reached only when every step above succeeds; an exception leaves the reference
				// set, so run will not start a new process.
				journalDProcess = null;
			}
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "closeProcess", "", "", "caught exception in clossing journald process", ex);
		}
	}

	/**
	 * This method will return process ID of journalD process
	 */
	public String getProcessID() {
		// Writes a log line on every call, so each message that embeds this text also adds a
		// separate log entry.
		cmonLog.debugLogAlways(className, "getProcessID", "", "", "Process id = " + porcessID);
		return " Process id = " + porcessID;
	}

	public void stopCmd() {
		cmonLog.debugLogAlways(className, "stopCmd", "", "", "Stopping process = " + porcessID + ", Cmd Args = " + cmdArgs);
		// Passes the current process, which is null between restarts; isStopThread is not changed
		// here.
		cmonUtils.stopCmd(journalDProcess, cmdArgs);
	}

	/**
	 * This method reads bytes from inputStream and sends them to the socket
	 */
	public byte getAndSendDataToLPS(BufferedInputStream inputStream) throws InterruptedException {
		if (debugLevel > 1) {
			cmonLog.debugLogAlways(className, "getAndSendDataToLPS", "", "", "Method called.");
		}
		try {
			int bytesToRead = 0;
			int noOfItr = 0;

			// Ends after noOfCountTOLoop reads or at end of stream. The count is checked first, so
			// no extra read happens once the limit is hit. With 10 reads of a 16 KB buffer, one
			// round forwards at most 160 KB.
			while (((noOfItr != noOfCountTOLoop) && ((bytesToRead = inputStream.read(byteBuff)) != -1))) {
				noOfItr++;
				// Thread.interrupted clears the flag, and the exception thrown here is caught by
				// the outer catch below, which turns it into EXIT.
				if (Thread.interrupted()) {
					throw new InterruptedException(className + " has been intrupted");
				}
				if (debugLevel > 1) {
					cmonLog.debugLogAlways(className, "getAndSendDataToLPS", "", "", "Total bytes read is " + bytesToRead + " (Max bytes to read is " + noOfBytesToRead + "). Iteration count is " + noOfItr);
				}
				sentBytesToLPS = sentBytesToLPS + bytesToRead;
				if (debugLevel > 2) {
					// Decodes with the platform default charset only for this log line.
					cmonLog.debugLogAlways(className, "getAndSendDataToLPS", "", "", "LogData = " + new String(byteBuff, 0, bytesToRead));
				}
				try {
					// Only the bytesToRead bytes just read are written, because the buffer still
					// holds stale bytes from longer earlier reads.
					outToClient.write(byteBuff, 0, bytesToRead);
					// just flush buffer to ensure that data is send to LPS.
					outToClient.flush();
				} catch (Exception ex) {
					closeProcess(inputStream);
					cmonLog.stackTraceLog(className, "getAndSendDataToLPS", "", "", "Error in sending journald logs to LPS. Socket =  " + socketAdreess + ". Test run may be over", ex);
					return ServerSendFile.EXIT;
				}
			}
			// bytesToRead is -1 only when the loop ended at end of stream; after a full round it
			// holds the last chunk size.
			if (bytesToRead < 0) {
				cmonLog.debugLogAlways(className, "getAndSendDataToLPS", "", "", "Journald process has been terminated. Process = " + getProcessID() + ", Socket = " + socketAdreess);
				cmonLog.errorLog(className, "getAndSendDataToLPS", "", "", "Journald process has been terminated. Process = " + getProcessID() + ", Socket = " + socketAdreess);
				closeProcess(inputStream);
				return ServerSendFile.FALSE;
			}

			// With checkLogIntervalCount 60, the total is logged on the first round, when the
			// count is 0, and then every 60th round. The reset here plus the increment below leave
			// the count at 1 after each log. Rounds that end at end of stream return before
			// reaching this.
			if ((logIntervalCount % checkLogIntervalCount) == 0) {
				cmonLog.debugLogAlways(className, "getAndSendDataToLPS", "", "", "Total bytes (" + sentBytesToLPS + ") sent to LPS in interval " + checkForFileRolloverInterval + " ms from Journald. Sokect" + socketAdreess);
				sentBytesToLPS = 0;
				logIntervalCount = 0;
			}
			logIntervalCount++;
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "getAndSendDataToLPS", "", "", "Exception - ", ex);
			return ServerSendFile.EXIT;
		}
		// The round completed without end of stream or failure.
		return ServerSendFile.TRUE;
	}
}
