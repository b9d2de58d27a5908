/*
 * Sends a file or the output of a journald command as raw bytes over the connection that the
 * constructor picks. The listen-mode constructor keeps the Server and its client stream; the
 * NDC-mode constructor leaves server null, which later tells waitNext to sleep instead of reading
 * heartbeats. startSendFile parses MON_PGM_ARGS first and reports bad arguments to the peer. It
 * then either tails the file in sendFile or starts a JournalDLogExtractor thread and watches it
 * from sendJournalD. Both paths pause with waitNext between passes and end when it returns false.
 */
import gnu.getopt.Getopt;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Log/file send (cm_get_file_req). MON_PGM_ARGS names the source:
 *   -f <file>             a file, sent from its start and then followed, reopened from its start
 *                         when it is rolled over (replaced or truncated)
 *   -j <journald command>  a journald command (for example "journalctl -f -o cat"), run and its
 *                         output sent
 *   -i <ms> interval between reads (1000), -b <bytes> per read (16384), -n <reads> per pass (10),
 *   -r <ms> rollover check interval (60000), -L <debug level> (0)
 * Raw bytes go to the controller (listen mode) or to the NDC data connection (NDC mode) until the
 * connection closes, a send fails, the monitor is over or the test run is over.
 */
public class ServerSendFile
{
	private static String className = "ServerSendFile";

	/** returned by JournalDLogExtractor.getAndSendDataToLPS: data sent, go on */
	public static final byte TRUE = 1;
	/** the source ended, restart the reader */
	public static final byte FALSE = 0;
	/** stop */
	public static final byte EXIT = -1;

	private Server server = null;
	private MonParameters monParameters = null;
	private CmonLog cmonLog = null;
	private CmonUtils cmonUtils = null;
	private MonitorExecutor executor = null;
	private DataOutputStream out = null;
	private String socketAddress = "NA";

	private String fileName = null;
	private String journalDCmd = null;
	private long interval = 1000;
	private int noOfBytesToRead = 16 * 1024;
	private int noOfCountToLoop = 10;
	private long checkForFileRolloverInterval = 60 * 1000;
	private int debugLevel = 0;

	/** listen mode */
	public ServerSendFile(Server server, MonParameters monParameters, CmonLog cmonLog, CmonConfig cmonConfig, BufferedReader br)
	{
		this.server = server;
		this.monParameters = monParameters;
		this.cmonLog = cmonLog;
		cmonUtils = server.cmonUtils;
		out = server.outTOClient;
		socketAddress = server.clientSocketName;
	}

	/** NDC mode */
	public ServerSendFile(ServerSendFileEexecutor sendFileExecutor, MonParameters monParameters, CmonLog cmonLog, CmonConfig cmonConfig, TCPConnector connector, MonitorExecutor executor)
	{
		this.monParameters = monParameters;
		this.cmonLog = cmonLog;
		this.executor = executor;
		cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
		out = connector.getDataOutputStream();
		socketAddress = connector.getSocketAddress();
	}

	public int startSendFile()
	{
		cmonLog.debugLogAlways(className, "startSendFile", "", "", "Method called. Args = " + monParameters.cmdArgs + ", Socket = " + socketAddress);
		if (!parseArgs())
			return Server.FAIL;
		if (journalDCmd != null)
			return sendJournalD();
		return sendFile();
	}

	private boolean parseArgs()
	{
		try
		{
			// In the option string a letter followed by a colon takes an argument. An unknown
			// option reaches the default case, and a non-numeric number argument throws
			// NumberFormatException; both land in the catch below.
			Getopt g = new Getopt(className, cmonUtils.convertStringTOStringArray(monParameters.cmdArgs), "f:j:i:b:n:r:L:");
			int c;
			while ((c = g.getopt()) != -1)
			{
				switch (c)
				{
				case 'f': fileName = g.getOptarg(); break;
				case 'j': journalDCmd = g.getOptarg(); break;
				case 'i': interval = Long.parseLong(g.getOptarg()); break;
				case 'b': noOfBytesToRead = Integer.parseInt(g.getOptarg()); break;
				case 'n': noOfCountToLoop = Integer.parseInt(g.getOptarg()); break;
				case 'r': checkForFileRolloverInterval = Long.parseLong(g.getOptarg()); break;
				case 'L': debugLevel = Integer.parseInt(g.getOptarg()); break;
				default: throw new IllegalArgumentException("invalid option");
				}
			}
			// The two sides are equal when neither -f nor -j was given, or when both were, so
			// exactly one source is required.
			if ((fileName == null) == (journalDCmd == null))
				throw new IllegalArgumentException("give one of -f <file> or -j <journald command>");
			// With zero bytes per read, raf.read(new byte[0]) returns 0 and nothing is ever sent.
			// A zero interval would make setSoTimeout(0) block without limit. -r is not checked: a
			// value of zero or less just means the rollover check runs on every pass.
			if (interval <= 0 || noOfBytesToRead <= 0 || noOfCountToLoop <= 0)
				throw new IllegalArgumentException("-i, -b and -n must be greater than 0");
			return true;
		}
		catch (Exception e)
		{
			cmonLog.errorLog(className, "parseArgs", "", "", "Invalid arguments '" + monParameters.cmdArgs + "': " + e.getMessage());
			String msg = "Error: Invalid arguments for file request: " + e.getMessage() + "\n";
			// The error line goes to the peer before FAIL is returned. A failed write here is only
			// logged.
			write(msg.getBytes(), msg.length());
			return false;
		}
	}

	private boolean write(byte[] buf, int len)
	{
		try
		{
			out.write(buf, 0, len);
			out.flush();
			return true;
		}
		catch (Exception e)
		{
			cmonLog.errorLog(className, "write", "", "", "Error in sending data, Socket = " + socketAddress + ". Test run may be over: " + e);
			return false;
		}
	}

	/** Waits one interval. Returns false once the connection is closed, the monitor is over or the test run is over. */
	private boolean waitNext()
	{
		if (server != null)
		{
			try
			{
				// This read timeout on the client socket bounds how long the heartbeat read below
				// can block, so in listen mode it serves as the pause between passes.
				server.clientSocket.setSoTimeout((int)interval);
			}
			catch (Exception e)
			{
				return false;
			}
			if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED)
				return false;
		}
		else
		{
			if (executor.isMonitorOver())
				return false;
			try
			{
				Thread.sleep(interval);
			}
			catch (InterruptedException e)
			{
				return false;
			}
		}
		// This check runs in both modes after the wait; a result of 1 means the test run is over.
		if (cmonUtils.isTestOver(monParameters.getTestRun(), monParameters.getMonPartitionID()) == 1)
		{
			cmonLog.debugLogAlways(className, "waitNext", "", "", "Test run " + monParameters.getTestRun() + " is over. Socket = " + socketAddress);
			return false;
		}
		return true;
	}

	private int sendFile()
	{
		RandomAccessFile raf = null;
		Object fileKey = null;
		long lastRolloverCheck = System.currentTimeMillis();
		// One buffer is used for every read. A pass sends at most noOfCountToLoop buffers: with
		// the defaults that is 10 × 16384 = 163840 bytes per 1000 ms interval, which caps how fast
		// a backlog drains.
		byte[] buf = new byte[noOfBytesToRead];
		try
		{
			do
			{
				// When the file does not exist yet, nothing is sent and the open is retried on the
				// next pass. A new RandomAccessFile starts at offset 0, so the whole file is sent
				// first.
				if (raf == null)
				{
					File file = new File(fileName);
					if (file.exists())
					{
						raf = new RandomAccessFile(file, "r");
						// The file key (it may be null on some file systems) is kept so
						// isRolledOver can tell when another file has replaced this one under the
						// same name.
						fileKey = Files.readAttributes(file.toPath(), BasicFileAttributes.class).fileKey();
						cmonLog.debugLogAlways(className, "sendFile", "", "", "Sending file " + fileName + ", Socket = " + socketAddress);
					}
				}
				if (raf != null)
				{
					for (int i = 0; i < noOfCountToLoop; i++)
					{
						int n = raf.read(buf);
						// At end of file the loop stops. The file pointer stays where it is, so
						// later passes send only the bytes appended since, which is how the file
						// is followed.
						if (n <= 0)
							break;
						if (debugLevel > 1)
							cmonLog.debugLog(className, "sendFile", "", "", "Sending " + n + " bytes of " + fileName);
						if (!write(buf, n))
							return Server.SEND_FAIL;
					}
					// With the defaults (-r 60000, -i 1000) this check runs about every 60 passes.
					// Setting raf to null makes a later pass, after waitNext, reopen the file from
					// its start.
					if (System.currentTimeMillis() - lastRolloverCheck >= checkForFileRolloverInterval)
					{
						lastRolloverCheck = System.currentTimeMillis();
						if (isRolledOver(raf, fileKey))
						{
							cmonLog.debugLogAlways(className, "sendFile", "", "", "File " + fileName + " is rolled over, reopening it. Socket = " + socketAddress);
							raf.close();
							raf = null;
						}
					}
				}
			} while (waitNext());
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "sendFile", "", "", "Exception in sending file " + fileName + ", Socket = " + socketAddress, e);
			return Server.FAIL;
		}
		finally
		{
			try
			{
				if (raf != null)
					raf.close();
			}
			catch (Exception e)
			{
			}
		}
		return Server.SUCCESS;
	}

	private boolean isRolledOver(RandomAccessFile raf, Object fileKey) throws Exception
	{
		File file = new File(fileName);
		// A length below the read position means the file was truncated. If either file key is
		// null, only a missing or truncated file counts as a rollover.
		if (!file.exists() || file.length() < raf.getFilePointer())
			return true;
		Object key = Files.readAttributes(file.toPath(), BasicFileAttributes.class).fileKey();
		return key != null && !key.equals(fileKey);
	}

	private int sendJournalD()
	{
		// The extractor thread reads the command output and writes to out itself. This thread only
		// paces the test-run and connection checks.
		JournalDLogExtractor extractor = new JournalDLogExtractor(cmonLog, cmonUtils, out, interval, noOfBytesToRead, noOfCountToLoop, socketAddress,
				monParameters.getTestRun(), checkForFileRolloverInterval, monParameters, journalDCmd, debugLevel);
		extractor.start();
		// The loop ends when the thread dies, when the thread sets its stop flag, or when waitNext
		// fails. The stop flag, the interrupt and stopCmd then end both the thread and the
		// command, and SUCCESS is returned in every case.
		while (extractor.isAlive() && !extractor.isStopThread() && waitNext())
			;
		cmonLog.debugLogAlways(className, "sendJournalD", "", "", "Stopping journald reader. Socket = " + socketAddress);
		extractor.setStopThread(true);
		extractor.interrupt();
		extractor.stopCmd();
		return Server.SUCCESS;
	}
}
