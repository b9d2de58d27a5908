/*
 * Sends one file over the server connection. startSendFile resolves a relative path against the
 * cmon work path and checks that it is a readable regular file. It writes a size header, streams
 * the bytes in 64 KB chunks and then sends a closing newline. The outcome is returned as a Server
 * status code.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;

/**
 * Net diagnosis data send (send_net_diagnostics_data): MON_PGM_ARGS names a file (a relative path
 * is under CAV_MON_HOME), sent as File_Found:<size>\n<bytes>\n like the session's DownloadFile.
 * A missing or unreadable file gets "Error: File not found - <path>\n".
 */
public class SendDataForNetDiagnosis
{
	private static String className = "SendDataForNetDiagnosis";

	private Server server = null;
	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;

	public SendDataForNetDiagnosis(Server server, MonParameters monParameters, CmonLog cmonLog, CmonConfig cmonConfig, BufferedReader br)
	{
		this.server = server;
		this.cmonLog = cmonLog;
		this.cmonConfig = cmonConfig;
	}

	public int startSendFile(String fileSpec)
	{
		cmonLog.debugLog(className, "startSendFile", "", "", "Method called. File = " + fileSpec);
		File file = new File(fileSpec);
		if (!file.isAbsolute())
			file = new File(cmonConfig.getCmonWorkPath(), fileSpec);
		// Directories and missing or unreadable files all take this branch. The error line goes
		// out instead of the header, so no size is ever sent.
		if (!file.isFile() || !file.canRead())
		{
			cmonLog.errorLog(className, "startSendFile", "", "", "File not found or not readable: " + file.getPath());
			server.sendOutput("Error: File not found - " + file.getPath() + "\n");
			return Server.FAIL;
		}
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(file);
			// The header size comes from file.length() before any byte is read. A failed header
			// write returns SEND_FAIL, and the finally block still closes the stream.
			if (!server.sendOutput("File_Found:" + file.length() + "\n"))
				return Server.SEND_FAIL;
			byte[] buf = new byte[65536];
			int n;
			// Only the first n bytes of the buffer are sent, so the final short read does not send
			// stale bytes from the previous chunk.
			while ((n = fis.read(buf)) != -1)
				if (!server.sendOutputUsingByteBuffer(buf, n))
					return Server.SEND_FAIL;
			if (!server.sendOutput("\n"))
				return Server.SEND_FAIL;
		}
		catch (Exception e)
		{
			// Open or read errors return FAIL, which is distinct from SEND_FAIL. By then the
			// header and part of the file may already have been sent.
			cmonLog.stackTraceLog(className, "startSendFile", "", "", "Exception in sending file " + file.getPath(), e);
			return Server.FAIL;
		}
		finally
		{
			try
			{
				if (fis != null)
					fis.close();
			}
			catch (Exception e)
			{
			}
		}
		cmonLog.debugLog(className, "startSendFile", "", "", "File " + file.getPath() + " sent.");
		return Server.SUCCESS;
	}
}
