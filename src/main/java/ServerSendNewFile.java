import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;

/**
 * Session commands GetNewFilesStart / GetNewFiles: reports the files that appeared in a directory
 * since the start, once their size is the same on two GetNewFiles calls.
 * The include pattern is a path whose file name may hold glob wildcards (/var/log/app/*.log; a
 * relative path is under CAV_MON_HOME); the exclude pattern is a glob on the file name; a user
 * name keeps only the files that user owns.
 * Replies: GetNewFilesStartResp:0;OK  and  GetNewFileResp:0;<n>;<path1>;...;<pathn>
 * (GetNewFilesStartResp:-1;<error> / GetNewFileResp:-1;<error> on errors).
 */
public class ServerSendNewFile
{
	private static String className = "ServerSendNewFile";

	private Server server = null;
	private RunCommandExecutor executor = null;
	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;

	private File dir = null;
	private PathMatcher includeMatcher = null;
	private PathMatcher excludeMatcher = null;
	private String userName = null;
	/** files present at the start or already reported */
	private HashSet<String> knownFiles = new HashSet<String>();
	/** new files not yet stable */
	private LinkedHashMap<String, FileInfo> newFiles = new LinkedHashMap<String, FileInfo>();

	public ServerSendNewFile(Server server, CmonLog cmonLog, CmonConfig cmonConfig)
	{
		this.server = server;
		this.cmonLog = cmonLog;
		this.cmonConfig = cmonConfig;
	}

	public ServerSendNewFile(RunCommandExecutor executor, CmonLog cmonLog, CmonConfig cmonConfig)
	{
		this.executor = executor;
		this.cmonLog = cmonLog;
		this.cmonConfig = cmonConfig;
	}

	private boolean sendOutput(String data)
	{
		return (server != null) ? server.sendOutput(data) : executor.sendOutput(data);
	}

	/** Takes the files matching now as the baseline. */
	public int genNewFilesStart(String includePattern, String excludePattern, String userName)
	{
		cmonLog.debugLog(className, "genNewFilesStart", "", "", "Method called. Include = " + includePattern + ", Exclude = " + excludePattern + ", User = " + userName);
		try
		{
			File include = new File(includePattern);
			if (!include.isAbsolute())
				include = new File(cmonConfig.getCmonWorkPath(), includePattern);
			dir = include.getParentFile();
			includeMatcher = FileSystems.getDefault().getPathMatcher("glob:" + include.getName());
			excludeMatcher = null;
			if (excludePattern != null && !excludePattern.equals(""))
				excludeMatcher = FileSystems.getDefault().getPathMatcher("glob:" + excludePattern);
			this.userName = (userName == null || userName.equals("")) ? null : userName;
			if (dir == null || !dir.isDirectory())
			{
				sendOutput("GetNewFilesStartResp:-1;Directory " + dir + " does not exist.\n");
				return Server.FAIL;
			}
			knownFiles.clear();
			newFiles.clear();
			for (File file : listMatchingFiles())
				knownFiles.add(file.getAbsolutePath());
			cmonLog.debugLog(className, "genNewFilesStart", "", "", knownFiles.size() + " files in the baseline of " + dir);
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "genNewFilesStart", "", "", "Exception", e);
			sendOutput("GetNewFilesStartResp:-1;" + e.getMessage() + "\n");
			return Server.FAIL;
		}
		return sendOutput("GetNewFilesStartResp:0;OK\n") ? Server.SUCCESS : Server.SEND_FAIL;
	}

	/** Reports the new files whose size did not change since the last call, then records them. */
	public int getNewFiles()
	{
		cmonLog.debugLog(className, "getNewFiles", "", "", "Method called.");
		StringBuffer reply = new StringBuffer();
		int count = 0;
		try
		{
			for (File file : listMatchingFiles())
			{
				String path = file.getAbsolutePath();
				if (knownFiles.contains(path))
					continue;
				FileInfo info = newFiles.get(path);
				if (info == null)
				{
					info = new FileInfo(file);
					info.setCurrSize(file.length());
					info.setLastModifiedTime(file.lastModified());
					newFiles.put(path, info);
					continue;
				}
				info.setPrevSize(info.getCurrSize());
				info.setCurrSize(file.length());
				info.setLastModifiedTime(file.lastModified());
				info.setStable(info.getCurrSize() == info.getPrevSize());
				cmonLog.debugLog(className, "getNewFiles", "", "", info.toString());
				if (info.isStable())
				{
					reply.append(";").append(path);
					count++;
					newFiles.remove(path);
					knownFiles.add(path);
				}
			}
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "getNewFiles", "", "", "Exception", e);
			sendOutput("GetNewFileResp:-1;" + e.getMessage() + "\n");
			return Server.FAIL;
		}
		return sendOutput("GetNewFileResp:0;" + count + reply + "\n") ? Server.SUCCESS : Server.SEND_FAIL;
	}

	private ArrayList<File> listMatchingFiles() throws Exception
	{
		File[] files = dir.listFiles();
		if (files == null)
			throw new Exception("Directory " + dir + " cannot be read.");
		Arrays.sort(files);
		ArrayList<File> list = new ArrayList<File>();
		for (File file : files)
		{
			if (!file.isFile() || !includeMatcher.matches(Paths.get(file.getName())))
				continue;
			if (excludeMatcher != null && excludeMatcher.matches(Paths.get(file.getName())))
				continue;
			if (userName != null && !Files.getOwner(file.toPath()).getName().equals(userName))
				continue;
			list.add(file);
		}
		return list;
	}
}
