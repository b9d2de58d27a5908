/*
 * Downloads a new cmon build and its upgrade shell from an NDC over one TCP connection. It then
 * runs the shell to install the build and keeps a pipe-delimited history file that decides whether
 * a release may be tried again. run first checks that history with isDownLoadAbleBuild, then
 * loops: connect with makeConnection, send a request with sendOutput and receive the reply and
 * file bytes with downloadFile, retrying up to the helper's limit. Once both files pass size and
 * checksum checks, upgradeBuild marks the shell executable and runs it, updateBuildUpgradeHistory
 * records the outcome and cleanUpBuildFiles prunes old builds. Instance fields carry the state
 * these calls share: the retry counter, the two downloaded flags and the file names recorded after
 * each checksum match.
 */
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * All work happens in run. The flags and counters below are set during a run but never reset, so a
 * second run on the same instance would skip downloads that already finished.
 */
public class AutoUpgradeCmonBuild extends Thread {
	/**
	 * Tag passed to each log call, and also passed to ConnectionProvider when the TCP connection
	 * is created.
	 */
	private String className = "AutoUpgradeCmonBuild";

	private CmonLog cmonLog;

	private CmonConfig cmonConfig;

	private CmonUtils cmonUtils = null;

	NDCCmonVersionMessage versionMessage;

	private TCPConnector connector = null;

	/**
	 * Counts download attempts. It starts at -1 because run increments it before each attempt, so
	 * the first attempt is numbered 0. isDownLoadAbleBuild may preset it from the history file,
	 * and its value is written to the Retry column of each history line.
	 */
	private int currDownloadRetry = -1;

	/**
	 * Pause in milliseconds, used both between connection attempts in makeConnection and between
	 * failed download attempts in run.
	 */
	private long retryInterval = 5000;// 5 seconds

	/**
	 * Socket description used only in log messages and history descriptions; it stays "NA" until
	 * makeConnection succeeds.
	 */
	private String socketAdress = "NA";

	private ServerAgentHelper helper = null;

	/**
	 * Result codes of downloadFile: EXIT ends the thread, FALSE and CONNECTION_CLOSED make run
	 * sleep and retry, and TRUE means the file arrived intact. TRUE and FALSE are also returned by
	 * updateBuildUpgradeHistory and validateResponseFromNDC.
	 */
	private static byte EXIT = -1;

	private static byte TRUE = 1;

	private static byte FALSE = 0;

	private static byte CONNECTION_CLOSED = 2;

	/**
	 * Set once the build passes its size and checksum checks, so later loop passes in run go
	 * straight to the shell download.
	 */
	private boolean isBuildownLoaded = false;

	/**
	 * Set once the upgrade shell arrives intact; run leaves its loop only after this becomes true.
	 */
	private boolean isBuildUpgradeShellDownloaded = false;

	/**
	 * File names recorded by downloadFile only after a checksum match; upgradeBuild joins them to
	 * the configured directories to form its command line.
	 */
	private String cmonBuildFileName;

	private String cmonUpgradeShellName;

	/**
	 * Return codes of checkIfCmdSucess; callers compare only against SUCCESS.
	 */
	private static int SUCCESS = 1;

	private static int FAILED = -1;

	/**
	 * Set to "success" or "failed" by upgradeBuild according to the shell's exit status.
	 */
	private String UPGRADESTATUS = "failed";

	/**
	 * Raised when updateBuildUpgradeHistory creates the history file, so that the same call adds
	 * the header; it is cleared right after.
	 */
	boolean isFirstTime = false;

	private String version = "NA";

	/**
	 * Column layout of each history line. isDownLoadAbleBuild recognises this header by the word
	 * Release in the third column and skips it.
	 */
	private String upgradeHistoryHeader = "Date/time|File|Release|Retry|Status|Description\n";

	/**
	 * Only stores the collaborators; no connector exists until run creates one.
	 */
	public AutoUpgradeCmonBuild(NDCCmonVersionMessage versionMessage, CmonLog cmonLog, CmonConfig cmonConfig,
			CmonUtils cmonUtils, ServerAgentHelper helper, String version) {
		super();
		this.cmonUtils = cmonUtils;
		this.versionMessage = versionMessage;
		this.cmonLog = cmonLog;
		this.cmonConfig = cmonConfig;
		this.helper = helper;
		this.version = version;

	}

	/**
	 * Tries connector.makeConnection() repeatedly, sleeping retryInterval after each failure, and
	 * gives up once failures exceed the helper's connection retry limit. With a limit of 3 that
	 * means four attempts and three 5-second pauses before returning false. An exception also ends
	 * with false, while an interrupted sleep is only logged and the loop keeps trying.
	 */
	private boolean makeConnection() {

		int retryCount = 0;

		try {

			while (true) {
				if (connector.makeConnection()) {
					cmonLog.debugLog(className, "makeConnection", "", "", "Connection made with NDC ="
							+ versionMessage.getNDCAddress() + "]");
					// Captured here so later log and history messages can name the connection.
					socketAdress = connector.getSocket().toString();
					return true;
				} else {
					retryCount++;
					if (retryCount > helper.getAutoUpgradeMaxConnRetryCount()) {
						cmonLog.errorLog(className, "makeConnection", "", "", "Max retry count ("
								+ helper.getAutoUpgradeMaxConnRetryCount()
								+ ") is exceed. Connection is not made wiht NDC [" + versionMessage.getNDCAddress()
								+ "] version = " + version);
						return false;
					}
				}
				try {
					Thread.sleep(retryInterval);
				} catch (Exception e) {
					cmonLog.errorLog(className, "makeConnection", "", "",
							"Caught error in waiting thread to make connection with NDC ["
									+ versionMessage.getNDCAddress() + "]" + ", Version = " + version);
				}
			}

		} catch (Exception ex) {
			cmonLog.debugLogStackTrace(className, "makeConnection", "", "", "Exception in making connection = ", ex);
		}
		return false;
	}

	/**
	 * Decides from the history file whether the current version may be downloaded again, and may
	 * preset currDownloadRetry. A missing file, a directory at that path or a read error all allow
	 * the download. Otherwise the first line for the same release with status FAILED decides: a
	 * recorded retry count below the helper's limit, or a forced update, allows it, and anything
	 * else refuses. If no line matches, the answer is true.
	 */
	private boolean  isDownLoadAbleBuild() {
		cmonLog.debugLog(className, "readUpgradeHistory", "", "", "Method called.");
		String line;
		BufferedReader reader = null;
		try {
			File upgradeHistoryFile = new File(helper.getCmonUpgradeHistoryFilePath());
			if (!upgradeHistoryFile.exists()) {
				cmonLog.debugLogAlways(className, "isDownLoadAbleBuild", "", "",
						"Upgrade history file doesn't exist");
				return true;
			}else if(upgradeHistoryFile.isDirectory()){
				cmonLog.debugLogAlways(className, "isDownLoadAbleBuild", "", "",
						"Upgrade history file is a directory.");
				return true;
			}
			
			reader = new BufferedReader(new FileReader(helper.getCmonUpgradeHistoryFilePath()));
			// Both the history column and the current version go through getCmonVersionAsNumber,
			// so releases are compared as numbers rather than text; a column that yields -1 never
			// matches.
			long currTierVersion = helper.getCmonVersionAsNumber(version);
			
			while ((line = reader.readLine()) != null) {
				String logTransData[] = cmonUtils.split(line, "|");
				
				// Lines with fewer than five fields cannot carry a status, so they are skipped.
				if(logTransData.length < 5){
					continue;
				}
				String status =logTransData[4];
				// Skips the header line that updateBuildUpgradeHistory writes into a new file.
				if(logTransData[2].equalsIgnoreCase("Release")){
					continue;
				}
				long logTierVersion = helper.getCmonVersionAsNumber(logTransData[2]);
				if (logTierVersion != -1 && logTierVersion == currTierVersion && status.equalsIgnoreCase("FAILED")) {
					int currRetryCount = 0;
					try {
						// An unparsable retry column counts as 0, which lets the download proceed.
						currRetryCount = Integer.parseInt(logTransData[3]);
					} catch (Exception ex) {
						cmonLog.debugLogStackTrace(className, "isDownLoadAbleBuild", "", "",
								"Exception in parsing retry count", ex);
					}
					cmonLog.debugLog(className, "isDownLoadAbleBuild", "", "", "Build upgradation retry count "
							+ currRetryCount);
					// Example with a limit of 3: a recorded count of 2 sets currDownloadRetry to
					// 2, so run's first increment makes it 3 and only one attempt remains. A
					// recorded count of 5 with a forced update leaves currDownloadRetry at -1, so
					// the forced run gets attempts 0 to 3.
					if (currRetryCount < helper.getAutoUpgradeMaxConnRetryCount()
							|| versionMessage.getForceUpdate()) {
						if (currRetryCount < helper.getAutoUpgradeMaxConnRetryCount()) {
							currDownloadRetry = currRetryCount;
						}
						cmonLog.debugLog(className, "isDownLoadAbleBuild", "", "", "Build upgradation retry count "
								+ currRetryCount + " is less then max retry limit "
								+ helper.getAutoUpgradeMaxConnRetryCount() + " for release version "
								+ currTierVersion + ", hence proceeding further to upgrade for this relase.");
						return true;
					} else {
						cmonLog.debugLog(className, "isDownLoadAbleBuild", "", "", "Build upgradation retry count "
								+ currRetryCount + " is greater then max retry limit "
								+ helper.getAutoUpgradeMaxConnRetryCount() + " for release version "
								+ currTierVersion + " and forcefully upgradation "+versionMessage.getForceUpdate()+", hence exiting further upgradation for this relase.");
						// Records the exhausted count before refusing; run then stops the thread
						// before sending any request.
						currDownloadRetry = currRetryCount;
						return false;
					}
				}
			}
			return true;
		} catch (IOException e) {
			cmonLog.stackTraceLog(className, "readUpgradeHistory", "", "",
					"Exception in reading data in from update.history file = ", e);
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException ex) {
				cmonLog.debugLogStackTrace(className, "readUpgradeHistory", "", "",
						"Exception in closing update.history file.", ex);
			}
		}
		return true;
	}

	
	/**
	 * Drives the whole upgrade: the history check, then a loop that downloads the build and then
	 * the upgrade shell, then the upgrade itself. Each loop pass first increments
	 * currDownloadRetry and stops once it passes the helper's limit. Failed sends, connections
	 * dropped during transfer and rejected files therefore all use up the same retry budget. Each
	 * return path ends with helper.stopAutoBuldUpgradeThread().
	 */
	public void run() {

		cmonLog.debugLog(className, "run", "", "",
				"method called . NDC [" + versionMessage.getNDCAddress() + "] version = " + version + " forcefully upgradation = "+versionMessage.getForceUpdate());

		try {
			// The loop below calls makeConnection whenever the connector reports it is not
			// connected, so connecting happens on the first pass rather than here.
			connector = new ConnectionProvider(cmonLog).getTCPConnection(versionMessage.ndcServerInfo,
					helper.getAutoUpgradeTimeOut(), className, null);

			
			// A refusal here comes from the history file alone, before any request is sent.
			if(!isDownLoadAbleBuild()){
				long currTierVersion = helper.getCmonVersionAsNumber(version);
				cmonLog.debugLog(
						className,
						"isDownLoadAbleBuild",
						"",
						"",
						"Build upgradation retry count  is greater then max retry limit "
								+ helper.getAutoUpgradeMaxConnRetryCount() + " for release version "
								+ currTierVersion + ", hence exiting further upgradation for this relase.");
				cmonLog.errorLog(
						className,
						"isDownLoadAbleBuild",
						"",
						"",
						"Build upgradation retry count  is greater then max retry limit "
								+ helper.getAutoUpgradeMaxConnRetryCount() + " for release version "
								+ currTierVersion + ", hence exiting further upgradation for this relase.");
				helper.stopAutoBuldUpgradeThread();
				return;
			}
			
			while (true) {// outer while

				try {

					// Incremented before the limit check, so with a limit of 3 the passes numbered
					// 0 to 3 run and the fifth pass stops the thread.
					currDownloadRetry++;

					if (currDownloadRetry > helper.getAutoUpgradeMaxConnRetryCount()) {

						connector.closeConnection();
						cmonLog.debugLogAlways(className, "run", "", "",
								"Maximum download retry limit (" + helper.getAutoUpgradeMaxConnRetryCount()
										+ ") is exceeded with current retry(" + currDownloadRetry
										+ "), so upgrade will not be done. Socket = " + socketAdress + "NDC["
										+ versionMessage.getNDCAddress() + "], Version = " + version + " ,forcefully upgradation = "+versionMessage.getForceUpdate());
						// Old build files are pruned even though no upgrade took place.
						cleanUpBuildFiles();
						helper.stopAutoBuldUpgradeThread();
						return;
					}

					if (!connector.isConnected()) {

						// makeConnection has its own retry loop; if it fails, the thread ends at
						// once instead of using up a download retry.
						if (makeConnection() == false) {
							cmonLog.debugLog(className, "run", "", "",
									"Error in making connection with  NDC [" + versionMessage.getNDCAddress()
											+ "]  for version(" + version + "), so closing thread .");
							helper.stopAutoBuldUpgradeThread();
							return;
						}
					}

					// The build request carries the tier, server, instance, current cmon version
					// and net forest type taken from the helper; downloadFile then reads the NDC's
					// reply on the same connection.
					if (!isBuildownLoaded) {

						if (sendOutput(NDCMessages.getBuildUpgradeReqMessage(helper.getTierName(), helper.getServerName(),helper.getInstanceName(),
								helper.getCmonVersion(),helper.getNetForestType()))) {
							byte result = downloadFile("BUILD");
							// EXIT covers failures that a retry cannot cure, such as no usable
							// target directory, a file name outside that directory, or too little
							// disk space.
							if (result == EXIT) {
								cmonLog.errorLog(className, "run", "", "",
										"Build Upgrade Error: Issue in downloading cmon Build. NDC["
												+ versionMessage.getNDCAddress() + "], Version = " + version
												+ ", Socket = " + socketAdress);
								cmonLog.debugLogAlways(className, "run", "", "",
										"Build Upgrade Error: Issue in downloading cmon Build. NDC["
												+ versionMessage.getNDCAddress() + "] , Socket =" + socketAdress);
								connector.closeConnection();
								helper.stopAutoBuldUpgradeThread();
								return;
							} else if (result == CONNECTION_CLOSED || result == FALSE) {
								if (result == CONNECTION_CLOSED) {
									connector.closeConnection();
								}
								cmonLog.debugLogAlways(className, "run", "", "",
										"Thread is sleeping for " + retryInterval + " ms. NDC ["
												+ versionMessage.getNDCAddress() + "], Socket = " + socketAdress);
								Thread.sleep(retryInterval);
								continue;

							} else {
								cmonLog.debugLogAlways(className, "run", "", "",
										"Build has been download on NDC[" + versionMessage.getNDCAddress()
												+ "], CMON Version = " + version + ", Socket = " + socketAdress);
								isBuildownLoaded = true;
							}
						} else {
							// A failed send closes the connection and moves straight to the next
							// pass without sleeping.
							cmonLog.errorLog(className, "run", "", "",
									"Upgrade to due to initial ack message is not sent to  NDC["
											+ versionMessage.getNDCAddress() + "], Version = " + version + ", Socket = "
											+ socketAdress);

							connector.closeConnection();
							continue;
						}

					}

					// Reached only after the build is downloaded, so the shell is always requested
					// second.
					if (!isBuildUpgradeShellDownloaded) {

						if (sendOutput(NDCMessages.getUpgradeToolReqMessage())) {

							byte result = downloadFile("UPGRADE_SHELL");
							if (result == EXIT) {
								cmonLog.errorLog(className, "run", "", "",
										"Issue in downloading upgrade shell from NDC["
												+ versionMessage.getNDCAddress() + "] , Socket = " + socketAdress);
								cmonLog.debugLog(className, "run", "", "",
										"Issue in downloading upgrade shell from NDC["
												+ versionMessage.getNDCAddress() + "] , Socket = " + socketAdress);
								connector.closeConnection();
								helper.stopAutoBuldUpgradeThread();
								return;

							} else if (result == CONNECTION_CLOSED || result == FALSE) {
								if (result == CONNECTION_CLOSED) {
									connector.closeConnection();
								}
								cmonLog.debugLogAlways(className, "run", "", "",
										"Thread is sleeping for " + retryInterval + " ms. NDC ["
												+ versionMessage.getNDCAddress() + "] , Socket = " + socketAdress);
								Thread.sleep(retryInterval);
							} else {
								isBuildUpgradeShellDownloaded = true;
								break;

							}
						} else {
							// Unlike the build branch, a failed shell request leaves the
							// connection open and retries without sleeping.
							cmonLog.errorLog(className, "run", "", "", "Upgrade to due to ack message is not sent to NDC["
									+ versionMessage.getNDCAddress() + "] , Socket = " + socketAdress);

							continue;
						}

					} // close if isBuildUpgradeShellDownloaded
					else {
						// Reached when the shell was already downloaded on an earlier pass.
						break;
					}
				} catch (Exception ex) {
					// An exception in any pass ends the thread rather than being retried.
					cmonLog.stackTraceLog(className, "run", "", "", "Caught exception in run command. NDC ["
							+ versionMessage.getNDCAddress() + "]" + ", Request Id = " + version + ", Socket = "
							+ socketAdress, ex);
					closeConnection();
					helper.stopAutoBuldUpgradeThread();
					return;
				}

			} // close outer while;

			// upgradeBuild relies on cmonBuildFileName and cmonUpgradeShellName, which
			// downloadFile sets only after checksum matches. The loop exits only after both files
			// are marked downloaded, so both names are set here.
			if (!upgradeBuild()) {
				cmonLog.debugLog(className, "run", "", "", "cmon build upgrade has been faild due to some error "
						+ ", in NDC [" + versionMessage.getNDCAddress() + "] ,Version = " + version + ", Socket ="
						+ socketAdress);
				connector.closeConnection();
				// The failure line is keyed by the build file name and the success line below by
				// the shell file name. Each one replaces an earlier line only when both the file
				// and the release match.
				updateBuildUpgradeHistory(cmonBuildFileName, version, currDownloadRetry, "Failed",
						"cmon build upgrade has been faild due to some error.");
				cleanUpBuildFiles();
				helper.stopAutoBuldUpgradeThread();
				return;
			} else {

				cmonLog.debugLog(className, "run", "", "", "cmon build upgrade has been successfully done "
						+ ", in NDC [" + versionMessage.getNDCAddress() + "] ,Version = " + version + " , Socket ="
						+ socketAdress);

				connector.closeConnection();
				updateBuildUpgradeHistory(cmonUpgradeShellName, version, currDownloadRetry, "Success",
						"cmon build upgrade has been successfully done.");
				cleanUpBuildFiles();
				helper.stopAutoBuldUpgradeThread();
				return;
			}
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "run", "", "", "Caught exception in run command. NDC ["
					+ versionMessage.getNDCAddress() + "]" + ", Request Id = " + version + ", Socket = " + socketAdress,
					ex);
			closeConnection();
			helper.stopAutoBuldUpgradeThread();
		}
		return;
	}

	/**
	 * Orders files oldest first by modification time and breaks ties by name, so two different
	 * files with the same time both stay in a TreeSet. It returns 0 only when both the names and
	 * the times are equal.
	 */
	class CustomComparator implements Comparator<File> {
		public int compare(File f1, File f2) {
			long f1Time = f1.lastModified();
			long f2Time = f2.lastModified();
			if (f1Time < f2Time) {
				return -1;
			} else if (f1Time > f2Time) {
				return 1;
			} else if (!f1.getName().equals(f2.getName())) {
				return f1.getName().compareTo(f2.getName());
			}
			return 0;
		}
	}

	/**
	 * Keeps the two most recently modified entries in the build directory and deletes the rest,
	 * oldest first. With five entries the three oldest are deleted; with two or fewer nothing is
	 * touched. A null directory path is logged and ignored, and any exception is logged, including
	 * the one raised when listFiles returns null for a path that is not a readable directory.
	 */
	public void cleanUpBuildFiles() {

		try {

			String buildDir = helper.getCmonBuildDirectoryPath();
			if (buildDir == null) {
				cmonLog.errorLog(className, "cleanUpBuildFiles", "", "", "Build directory path not found.");
				return;
			}
			File checkFilePath = new File(buildDir);
			cmonLog.debugLog(className, "cleanUpBuildFiles", "", "", "Method called. checkFilePath = "
					+ checkFilePath.getAbsolutePath());

			TreeSet<File> treeSet = new TreeSet<File>(new CustomComparator());
			// listFiles also returns subdirectories, so they count toward the two kept entries and
			// are candidates for deletion.
			treeSet.addAll(Arrays.asList(checkFilePath.listFiles()));

			cmonLog.debugLogAlways(className, "cleanUpBuildFiles", "", "", "Fetched file list = " + treeSet.toString());

			int length = treeSet.size();
			if (length > 2) {
				for (Iterator<File> i = treeSet.iterator(); i.hasNext();) {
					File pFile = i.next();
					cmonLog.debugLog(className, "cleanUpBuildFiles", "", "", "Deleteing build file for cleanup = "
							+ pFile.getAbsolutePath());
					pFile.delete();
					// Each removed entry lowers length, and the loop stops when exactly two
					// remain.
					i.remove();
					if (--length == 2) {
						break;
					}
				}
			} else {
				cmonLog.debugLog(className, "cleanUpBuildFiles", "", "",
						"No cleanup build files are required. Current files size = " + treeSet.size());
			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "cleanUpBuildFiles", "", "", "Exception in removing old build = ", e);
		}

	}

	/**
	 * Writes one line "time|file|release|retry|status|description" to the history file, replacing
	 * an existing line with the same release and file or else appending it. The whole file is read
	 * into memory and rewritten. It returns TRUE after a successful rewrite and FALSE when the
	 * file cannot be created or a step throws. Example: a Failed line for file F, release R and
	 * retry 1, followed by a call with F, R and retry 2, leaves one line for F and R showing retry
	 * 2.
	 */
	private byte updateBuildUpgradeHistory(String buildFile, String release, int retry, String status,
			String description) {
		cmonLog.debugLog(className, "updateBuildUpgradeHistory", "", "", "Method Called. buildFile = " + buildFile
				+ ", release = " + release + "retry = " + retry + ",status = " + status + " , Description = "
				+ description);

		try {
			File file = new File(helper.getCmonUpgradeHistoryFilePath());
			// The date pattern contains no "|", so the timestamp stays in column 0 and file,
			// release and retry land in columns 1 to 3, where isDownLoadAbleBuild reads them.
			String logData = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime()) + "|"
					+ buildFile + "|" + release + "|" + retry + "|" + status + "|" + description + "\n";
			cmonLog.debugLog(className, "updateBuildUpgradeHistory", "", "", "Line to be add in upgrade.history file = "
					+ logData);

			FileWriter fw = null;
			BufferedWriter bw = null;
			FileReader fr = null;
			BufferedReader br = null;

			try {

				// if file doesnt exists, then create it
				if (!file.exists()) {

					if (file.createNewFile()) {
						cmonLog.debugLog(className, "updateBuildUpgradeHistory", "", "",
								"upgrade.history file has been created at \"" + helper.getCmonUpgradeHistoryFilePath()
										+ "\".");
						// The header is added below only when this call created the file, so it
						// becomes the first line of a fresh file.
						isFirstTime = true;

					} else {
						cmonLog.errorLog(className, "updateBuildUpgradeHistory", "", "",
								"upgrade.history file is not created at \"" + helper.getCmonUpgradeHistoryFilePath()
										+ "\".");
						return FALSE;
					}
				}

				fr = new FileReader(file.getAbsolutePath());
				br = new BufferedReader(fr);
				String line = null;
				Vector vData = new Vector();

				try {

					while ((line = br.readLine()) != null) {
						// readLine strips line endings, so one is added back before the lines are
						// rewritten.
						line = line + "\n";
						vData.addElement(line);
					}
				} catch (Exception e) {
					cmonLog.stackTraceLog(className, "updateBuildUpgradeHistory", "", "",
							"Exception in reading build history file in vector =", e);
				} finally {
					if (fr != null) {
						fr.close();
					}
					if (br != null) {
						br.close();
					}
				}

				if (isFirstTime) {
					cmonLog.debugLogAlways(className, "updateBuildUpgradeHistory", "", "",
							"Adding header  = " + upgradeHistoryHeader);
					vData.add(upgradeHistoryHeader);
					isFirstTime = false;
				}

				boolean lineUpdated = false;

				cmonLog.debugLogAlways(className, "updateBuildUpgradeHistory", "", "",
						"File Line Size = " + vData.size());
				int counter = 0;
				Vector vData2 = new Vector();
				for (counter = 0; counter < vData.size(); counter++) {

					// Blank lines are copied through unchanged because they have no columns to
					// compare.
					if (((String) vData.get(counter)).trim().equals("")) {
						vData2.add(vData.get(counter));
						continue;
					}

					// A nonblank line with fewer than three fields makes this index throw. The
					// catch below then returns FALSE before the file is opened for writing, so the
					// file stays as it was.
					String releaseLineInFile = (((String) vData.get(counter)).split("\\|"))[2];
					String logbuildFile = (((String) vData.get(counter)).split("\\|"))[1];

					cmonLog.debugLog(className, "updateBuildUpgradeHistory", "", "",
							"Log Release = " + releaseLineInFile + ", Release = " + release + ", counter = " + counter);

					// The header is kept, because it matches only if the release string is
					// literally Release and the file is literally File.
					if (releaseLineInFile.equals(release) && buildFile.equals(logbuildFile)) {
						lineUpdated = true;
						cmonLog.debugLog(className, "updateBuildUpgradeHistory", "", "", "Replace log line " + logData
								+ ", with line = " + vData.get(counter));
						vData2.add(logData);

					} else {
						vData2.add(vData.get(counter));
					}
				}

				if (!lineUpdated) {
					cmonLog.debugLog(className, "updateBuildUpgradeHistory", "", "", "Adding log line " + logData);
					vData2.add(logData);
				}

				// FileWriter without the append flag truncates the file, which is why every kept
				// line was collected in vData2 first.
				fw = new FileWriter(file.getAbsoluteFile());
				bw = new BufferedWriter(fw);
				for (counter = 0; counter < vData2.size(); counter++) {
					cmonLog.debugLog(className, "updateBuildUpgradeHistory", "", "",
							"Writing log line = " + vData2.get(counter));
					bw.write((String) vData2.get(counter));
					bw.flush();
				}

				cmonLog.debugLog(className, "updateBuildUpgradeHistory", "", "", "File has been updated sucessfully.");

				return TRUE;

			} catch (Exception e) {
				cmonLog.stackTraceLog(className, "updateBuildUpgradeHistory", "", "", "Exception in file update = ", e);
				return FALSE;
			} finally {
				if (bw != null) {
					bw.close();
				}
				if (fw != null) {
					fw.close();
				}
			}

		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "updateBuildUpgradeHistory", "", "",
					"Exception in getting build upload history .", ex);
		}
		return FALSE;

	}
	
	/**
	 * Runs chmod +x on the downloaded upgrade shell through cmonUtils.startCommand, drains
	 * standard output and then standard error, and returns true only when checkIfCmdSucess reports
	 * SUCCESS. A process that fails to start, or any exception, gives false, and once a process
	 * exists it is destroyed in the finally block.
	 */
	public boolean changeExecutionMode(){
		cmonLog.debugLog(className, "changeExecutionMode", "", "", "Method Called .");

		Process child = null;
		int usuCmonRetCode = -1;

		try {
			// The directory and file name are joined the same way downloadFile built the target
			// path, with no separator added between them.
			String command = "chmod +x " + helper.getCmonUpgradeShellDirPath() + cmonUpgradeShellName;
			cmonLog.debugLog(className, "changeExecutionMode", "", "", "changing execution modee = " + command);
			StringBuffer errorStream = new StringBuffer();
			child = cmonUtils.startCommand(command, className + ":" + "changeExecutionMode", errorStream, null);

			if (child != null) {
				BufferedReader stdInput = new BufferedReader(new InputStreamReader(child.getInputStream()));
				ArrayList<String> outputMessage = new ArrayList<String>( );
				String outputMessages = "";
				String s = "";
				// reading the output message
				while ((s = stdInput.readLine()) != null) {
					outputMessage.add(s);
				}
				// adding the error message of the command to log file.
				BufferedReader stdError = new BufferedReader(new InputStreamReader(child.getErrorStream()));
				while ((s = stdError.readLine()) != null) {
					cmonLog.errorLog(className, "changeExecutionMode", "", "", "changeExecutionMode Error: " + s);
				}

				stdInput.close();
				stdError.close();

				if (outputMessage.size() > 0) {
					cmonLog.debugLog(className, "changeExecutionMode", "", "",
							"output of changeExecutionMode nsu_cmon_upgrade = " + outputMessage);
				}

				usuCmonRetCode = checkIfCmdSucess(child, command);

				if (usuCmonRetCode != SUCCESS) {
					cmonLog.errorLog(className, "changeExecutionMode", "", "", "changeExecutionMode is not changed in NDC ["
							+ versionMessage.getNDCAddress() + "]");
					return false;
				} else {

					cmonLog.debugLog(className, "changeExecutionMode", "", "",
							"changeExecutionMode is change in cmon build upgrade shell in NDC ["
									+ versionMessage.getNDCAddress() + "]");
					return true;
				}

			}
			else {
				cmonLog.debugLog(className, "changeExecutionMode", "", "",
						"process is not started to changeExecutionMode  on NDC [ " + versionMessage.getNDCAddress() + "] ,Version = "
								+ version);
			}

		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "changeExecutionMode", "", "", "Exception in upgrading Build = ", ex);
		} finally {
			if (child != null) {
				child.destroy();

			}
		}

		return false;
		
	}
	
	/**
	 * Runs the upgrade shell on the downloaded cmon build.
	 * 
	 * @return true if the upgrade command succeeded
	 */
	private boolean upgradeBuild() {

		cmonLog.debugLog(className, "upgradeBuild", "", "", "Method Called .");
		Process child = null;
		int exitStatus = -1;

		try {
			// The shell must be made executable first; if chmod fails, the method returns false
			// before the upgrade runs.
			String command = helper.getCmonUpgradeShellDirPath() + cmonUpgradeShellName;
			if(!changeExecutionMode()){
				cmonLog.errorLog(className, "upgradeBuild", "", "", "Eexcution mode is not changed for "+command);
				return false;
			}
						
			StringBuffer errorStream = new StringBuffer();

			// Passes -u with the cmon work path, -p with the full path of the downloaded build,
			// and a trailing -r; the leading space separates these from the shell path.
			String cmd = " -u " + cmonConfig.getCmonWorkPath() + " -p " + helper.getCmonBuildDirectoryPath()+cmonBuildFileName + " -r";

			cmonLog.debugLog(className, "upgradeBuild", "", "", "Argument to be pass for command execution = " + cmd);

			child = cmonUtils.startCommand(command + cmd, "ServerSession:runCmd", errorStream, null);

			if (child != null) {

				BufferedReader stdInput = new BufferedReader(new InputStreamReader(child.getInputStream()));
				ArrayList<String> outputMessage = new ArrayList<String>();
				String outputMessages = "";
				String s = "";
				// reading the output message
				while ((s = stdInput.readLine()) != null) {
					outputMessage.add(s);
				}
				// adding the error message of the command to log file.
				BufferedReader stdError = new BufferedReader(new InputStreamReader(child.getErrorStream()));
				while ((s = stdError.readLine()) != null) {
					cmonLog.errorLog(className, "upgradeBuild", "", "", "Build Upgrade Error: " + s);
				}

				stdInput.close();
				stdError.close();
				if (outputMessage.size() > 0) {
					cmonLog.debugLog(className, "upgradeBuild", "", "", "output of nsu_cmon_upgrade = "
							+ outputMessage);
				}else {
					// An empty standard output is only logged; success is still decided by the
					// exit code below.
					cmonLog.errorLog(className, "upgradeBuild", "", "", "Process sends empty output so not able to check build upgrade status. Command = " + command);
				}
				// UPGRADESTATUS becomes success only for exit status 0; any other code, or an
				// interrupted wait, makes it failed.
				exitStatus = checkIfCmdSucess(child, command);

				if (exitStatus != SUCCESS) {
					UPGRADESTATUS = "failed";
					cmonLog.errorLog(className, "upgradeBuild", "", "", "cmon build not upgrade successfully in NDC ["
							+ versionMessage.getNDCAddress() + "]");
					return false;
				} else {
					UPGRADESTATUS = "success";
					cmonLog.debugLog(className, "upgradeBuild", "", "", "cmon build upgrade successfully in NDC ["
							+ versionMessage.getNDCAddress() + "]");
					return true;
				}

			} // if process is not null
			else {
				cmonLog.debugLog(className, "upgradeBuild", "", "",
						"process is not started to upgrade build on NDC [ " + versionMessage.getNDCAddress() + "] ,Version = "
								+ version);
			}

		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "upgradeBuild", "", "", "Exception in upgrading Build = ", ex);
		} finally {
			if (child != null) {
				// The process is destroyed once its result is known or after an exception.
				child.destroy();
			}
		}
		return false;
	}

	/**
	 * Waits for the process and maps exit code 0 to SUCCESS (1) and any other code to FAILED (-1);
	 * an interrupted wait also gives FAILED. Once waitFor has returned, exitValue reports the same
	 * code, so the second check agrees with the first.
	 */
	public int checkIfCmdSucess(Process child, String cmd) {

		int exitStatus = 0;
		try {
			cmonLog.debugLog(className, "checkIfCmdSucess", "", "", "Waiting for child.exitValue(). command is = " + cmd + ", socket = " + getSocketAddress());
			exitStatus = child.waitFor();
			if (exitStatus != 0) {
				cmonLog.errorLog(className, "checkIfCmdSucess", "", "", "Command(" + cmd + ") execution error. Exit value = "
						+ exitStatus + " for socket" + " = " + getSocketAddress());
				return FAILED;
			} else {
				exitStatus = child.exitValue();
				if (exitStatus != 0) {
					cmonLog.errorLog(className, "checkIfCmdSucess", "", "", "Command(" + cmd
							+ ") execution error. Exit value = " + exitStatus + " for socket" + " = "
							+ getSocketAddress());
					return FAILED;
				}
			}
			return SUCCESS;
		} catch (InterruptedException e) {
			cmonLog.stackTraceLog(className, "checkIfCmdSucess", "", "",
					"Exception in checking command(" + cmd + ") successfully over. Socket = " + getSocketAddress(), e);

		}
		cmonLog.debugLog(className, "checkIfCmdSucess", "", "",
				"Exception in checking command successfully over. socket = " + getSocketAddress());
		return FAILED;
	}

	/**
	 * Receives a file of the given type (build or upgrade shell) from the NDC.
	 */
	private byte downloadFile(String type) {

		cmonLog.debugLogAlways(className, "downloadFile", "", "", "method called, Type = " + type + ", Socket = "
				+ socketAdress);

		InputStream dis = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		CmonBuildFileProps bfp = null;
		StringBuffer mBuffer=null;

		try {

			String line = null;
			long fileSize = 0;

			try {
				// The NDC first sends one text line describing the file. A read timeout or end of
				// stream returns CONNECTION_CLOSED, so run closes the socket before retrying.
				line = connector.getBufferedReader().readLine();
			} catch (SocketTimeoutException e) {
				cmonLog.errorLog(className, "downloadFile", "", "",
						"Read Time out has occurred, so closing connection with NDC");
				return CONNECTION_CLOSED;
			}

			if (line == null) {
				cmonLog.errorLog(className, "downloadFile", "", "", "Connection is closed from = "
						+ versionMessage.getNDCAddress() + ", Unable to download cmon build for version = " + version + ", Type = " + type
						+ ", Socket = " + socketAdress);
				return CONNECTION_CLOSED;
			}

			cmonLog.debugLog(className, "downloadFile", "", "", "Type = " + type + ", Message recieved from NDC Controller ["
					+ versionMessage.ndcServerInfo.getActiveNDCAddress() + " , Socket =  " + socketAdress + " ] is = " + line);

			// A line that does not start with Ftpfile, or that has no details after a colon, gives
			// null and so FALSE.
			bfp = parseBuildRespMessageResp(line);

			if (bfp == null) {
				cmonLog.debugLog(className, "downloadFile", "", "", "Error in parsing request line. Type = " + type
						+ ", NDC Controller[" + versionMessage.ndcServerInfo.getActiveNDCAddress() + " , Socket =  " + socketAdress
						+ " ], Request = " + line);
				return FALSE;
			}

			if (validateResponseFromNDC(bfp, type) == FALSE) {

				cmonLog.debugLog(className, "downloadFile", "", "", "Error in validating request line. Type = " + type
						+ ", NDC Controller[" + versionMessage.ndcServerInfo.getActiveNDCAddress() + " , Socket =  " + socketAdress
						+ " ], Request = " + line);
				return FALSE;

			}

			cmonLog.debugLogAlways(className, "downloadFile", "", "", "Cmon build = " + bfp + "Type = " + type);

			mBuffer = new StringBuffer();

			// checkAvailDiskSpace fills mBuffer with a message. When space is short, that text is
			// sent to the NDC with the cancel reply and stored as the history description.
			if (helper.checkAvailDiskSpace(mBuffer, bfp.getFileSize())) {


				cmonLog.debugLog(className, "downloadFile", "", "",
						"Type = "
								+ type
								+ " , sending message to NDC for start download Process where socket address = "
								+ socketAdress);

				// After the start reply is sent, the file bytes are read as raw data from the
				// connector's input stream below.
				if (!sendOutput(NDCMessages.getBuildDownloadReqMessage("start", "Start to download file = "
						+ bfp.getFileName()))) {
					cmonLog.errorLog(className, "downloadFile", "", "",
							"Type = "
									+ type
									+ " , connection closed in sending message to NDC for start download Process where socket address = "
									+ socketAdress);
					updateBuildUpgradeHistory(bfp.getFileName(), version, currDownloadRetry, "Failed",
							"connection closed in sending message to NDC for start download Process where socket address = "
									+ socketAdress);
					return CONNECTION_CLOSED;
				} else {

					String buildPath = "";

					// Only the type BUILD, compared ignoring case, goes to the build directory;
					// any other type goes to the upgrade shell directory.
					if (type.equalsIgnoreCase("BUILD")) {
						buildPath = helper.getCmonBuildDirectoryPath();

					} else {

						buildPath = helper.getCmonUpgradeShellDirPath();
					}
					if (buildPath == null) {
						cmonLog.errorLog(className, "downloadFile", "", "", "Type = " + type
								+ ",Build file path not exist or permisson issue in creating directories.");
						updateBuildUpgradeHistory(bfp.getFileName(), version, currDownloadRetry, "Failed",
								"Error : Build file path not exist or permisson.");
						return EXIT;
					}

					File checkFile = new File(buildPath + bfp.getFileName());
					// The name comes from the NDC's reply, so the joined path is compared after
					// canonicalisation; a name such as ../x that leaves the target directory ends
					// the thread with EXIT.
					if (!isInsideDirectory(new File(buildPath), checkFile)) {
						cmonLog.errorLog(className, "downloadFile", "", "", "Type = " + type + ",File name ("
								+ bfp.getFileName() + ") resolves outside of directory " + buildPath
								+ ". NDC [" + versionMessage.getNDCAddress() + "]. Socket Adress = " + socketAdress);
						updateBuildUpgradeHistory(bfp.getFileName(), version, currDownloadRetry, "Failed",
								"Error : File name resolves outside of download directory.");
						return EXIT;
					}
					if (checkFile.exists()) {
						cmonLog.debugLog(className, "downloadFile", "", "", "Type = " + type + ",File("
								+ checkFile.getAbsolutePath()
								+ ") already exist so deleting previous cmon file. NDC ["
								+ versionMessage.getNDCAddress() + "]. Socket Adress = " + socketAdress);
						checkFile.delete();
					}

					fos = new FileOutputStream(checkFile);
					bos = new BufferedOutputStream(fos);
					// Example: a declared size of 150000 bytes may arrive as reads of 65536, 65536
					// and 18928, bringing the remaining count to 0 and ending the loop. The actual
					// read sizes depend on the network.
					byte[] buffer = new byte[65536];

					int bytesRead = 0;
					dis = connector.getInputStream();

					fileSize = bfp.getFileSize();
					// receive the content
					try {
						// read is not capped at the remaining count. If more bytes than declared
						// reach the file, the length check below returns FALSE.
						while (fileSize > 0) {
							bytesRead = dis.read(buffer);
							cmonLog.debugLog(className, "downloadFile", "", "", "Type = " + type + ", Read Bytes = "
									+ bytesRead);

							// read returns -1 at end of stream, and any result below 1 is treated
							// as the NDC closing the connection.
							if (bytesRead < 1) {
								cmonLog.errorLog(className, "downloadFile", "", "", "Connection closed form NDC["
										+ versionMessage.getNDCAddress()
										+ "] where downloading file("
										+ bfp.getFileName()
										+ "), Socket = " + socketAdress);
								updateBuildUpgradeHistory(bfp.getFileName(), version, currDownloadRetry, "Failed",
										"Error : Connection closed from NDC[" + versionMessage.getNDCAddress() + "]" + ", Socket = "
												+ socketAdress);
								bos.close();
								fos.close();
								return CONNECTION_CLOSED;
							}

							bos.write(buffer, 0, bytesRead);
							bos.flush();
							fileSize = fileSize - bytesRead;
							cmonLog.debugLog(className, "downloadFile", "", "", "Type = " + type
									+ ",Number of bytes write to file = " + bytesRead + ", remaining file size = "
									+ fileSize);
						}

					} catch (IOException e) {
						cmonLog.stackTraceLog(className, "downloadCmonBuild", "", "", "Type = " + type
								+ ",caught excepion in reading file contents from NDC["
								+ versionMessage.getNDCAddress() + "]. Socket address =" + socketAdress, e);
						updateBuildUpgradeHistory(bfp.getFileName(), version, currDownloadRetry, "Failed",
								"Error : Error while downloading.");
						bos.close();
						fos.close();
						return CONNECTION_CLOSED;

					}
					bos.close();
					fos.close();

					File toDownloadFile = new File(buildPath + bfp.getFileName());

					// The file on disk must match the declared size exactly before its checksum is
					// checked.
					if (toDownloadFile.length() != bfp.getFileSize()) {
						cmonLog.debugLog(className, "downloadFile", "", "", "Cmon file size("
								+ bfp.getFileSize() + ") not equal to file size from responce message = "
								+ toDownloadFile.length());

						updateBuildUpgradeHistory(bfp.getFileName(), version, currDownloadRetry, "Failed",
								"Error : Cmon file size(" + bfp.getFileSize()
										+ " bytes) not equal to file size from responce message = "
										+ toDownloadFile.length() + " bytes.");
						return FALSE;

					}

					// The names are recorded only after this match, so upgradeBuild is never
					// handed a file that failed verification.
					if (helper.checkCheckSum(toDownloadFile, bfp.getChkSum())) {// checksum is equal
						if (type.equalsIgnoreCase("BUILD")) {
							cmonBuildFileName = toDownloadFile.getName();
						} else {
							cmonUpgradeShellName = toDownloadFile.getName();
						}
						cmonLog.debugLog(className, "downloadFile", "", "", "Type = " + type + ",File ("
								+ toDownloadFile.getName() + ")  successfully Download.");
						updateBuildUpgradeHistory(bfp.getFileName(), version, currDownloadRetry, "Success",
								"File successfully downloaded.");
						return TRUE;

					} else {

						cmonLog.errorLog(className, "downloadFile", "", "", "Type = " + type
								+ ",checksum is not same as checksum " + bfp.getChkSum()
								+ " provided by responce Message form socket address = " + socketAdress);

						updateBuildUpgradeHistory(bfp.getFileName(), version, currDownloadRetry, "Failed", "Error :checksum is not same as checksum " + bfp.getChkSum() + " provided by responce Message.");
						return FALSE;
					}

				}
			} else {
				cmonLog.debugLog(className, "downloadFile", "", "",
						"Type = "
								+ type
								+ " , Available memory not available so sending message to NDC to cancel download where socket address = "
								+ socketAdress);
				// When space is short, the download ends with EXIT whether or not the cancel reply
				// was sent.
				if (!sendOutput(NDCMessages.getBuildDownloadReqMessage("cancel", mBuffer.toString()))) {
					cmonLog.errorLog(className, "downloadFile", "", "",
							"Type = "
									+ type
									+ " , connection closed in sending message to NDC for cancel download process where socket address = "
									+ socketAdress);
					updateBuildUpgradeHistory(
							bfp.getFileName(),
							version,
							currDownloadRetry,
							"Failed",
							"connection closed in sending message to NDC for cancel download process where socket address = "
									+ socketAdress);
					return EXIT;
				}

				updateBuildUpgradeHistory(bfp.getFileName(), version, currDownloadRetry, "Failed", mBuffer.toString());
				return EXIT;
			}

		} catch (Exception ex) {
			
			
			cmonLog.stackTraceLog(className, "downloadFile", "", "", "Type = " + type + ",Exception in downloading cmon build = ", ex);
			// bfp is still null if the exception came before parsing, and then there is no file
			// name to record.
			if (bfp != null) {
				updateBuildUpgradeHistory(bfp.getFileName(), version, currDownloadRetry, "Failed", "Error : Exception in downloading cmon build."
						);
			}
		}

		// Reached only through the catch above, so an unexpected exception counts as a retryable
		// FALSE.
		return FALSE;
	}

	/**
	 * Canonical paths resolve ".." segments and symbolic links. The separator is appended so that
	 * a base of /data/build does not accept /data/buildX/file, and the base directory itself does
	 * not count as inside it.
	 */
	private boolean isInsideDirectory(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Checks the parsed reply in order: size, name, last-modified value and checksum, and the
	 * first missing one yields FALSE. result starts at 5, which is not FALSE, so a reply that
	 * passes every check is accepted by downloadFile, which compares only against FALSE.
	 */
	private byte validateResponseFromNDC(CmonBuildFileProps bfp, String type) {
		cmonLog.debugLog(className, "validateResponseFromNDC", "", "", "Method called .  type = " + type);

		byte result = 5;

		if (bfp.getFileSize() == 0) {
			cmonLog.errorLog(className, "validateResponseFromNDC", "", "",
					"File size not available in responce message. Type = " + type + " from socket address = "
							+ socketAdress);
			result = FALSE;
		} else if ("".equals(bfp.getFileName())) {
			cmonLog.errorLog(className, "validateResponseFromNDC", "", "",
					"File name not available in responce message. Type = " + type + " from socket address = "
							+ socketAdress);
			result = FALSE;
		} else if ("".equals(bfp.getFileLmd())) {
			cmonLog.errorLog(className, "validateResponseFromNDC", "", "",
					"File command not available in responce message. Type = " + type + " from socket address = "
							+ socketAdress);
			result = FALSE;
		} else if ("".equals(bfp.getChkSum())) {
			cmonLog.errorLog(className, "validateResponseFromNDC", "", "",
					"CheckSum not available in responce message. Type = " + type + " from socket address = "
							+ socketAdress);
			result = FALSE;
		}

		return result;

	}

	/**
	 * Accepts only messages starting with Ftpfile. It takes the text after the first colon, splits
	 * it on semicolons and hands each token to ServerAgentMessageParser.getValueFromArray for its
	 * value; any text after a second colon is dropped.
	 */
	private CmonBuildFileProps parseBuildRespMessageResp(String message) {

		cmonLog.debugLog(className, "parseNDCResponce", "", "", "Method Called , message to parse = " + message);
		CmonBuildFileProps bfp = new CmonBuildFileProps();

		if (message.startsWith("Ftpfile")) {
			String[] splitedData = message.split(":");
			String[] cmonBuildData = null;
			if (splitedData.length < 2) {
				cmonLog.debugLog(className, "parseBuildRespMessageResp", "", "",
						"Ftpfile message not contains any file details .");
				return null;
			}
			cmonBuildData = (splitedData[1]).split(";");

			for (int i = 0; i < cmonBuildData.length; i++) {

				// Tokens are matched by substring, so filesize and filelmd must be tested before
				// the plainer file, which both contain; in any other order they would be stored as
				// the file name.
				if (cmonBuildData[i].indexOf("filesize") != -1) {
					try {
						bfp.setFileSize(Long.parseLong(ServerAgentMessageParser.getValueFromArray(cmonBuildData[i])));
					} catch (NumberFormatException ex) {
						cmonLog.stackTraceLog(className, "parseBuildRespMessageResp", "", "",
								"Exception in converting file size to long = ", ex);
					}

				} else if (cmonBuildData[i].indexOf("filelmd") != -1) {
					bfp.setFileLmd(ServerAgentMessageParser.getValueFromArray(cmonBuildData[i]));
				} else if (cmonBuildData[i].indexOf("file") != -1) {
					bfp.setFileName(ServerAgentMessageParser.getValueFromArray(cmonBuildData[i]));
				} else if (cmonBuildData[i].indexOf("checksum") != -1) {
					bfp.setChkSum(ServerAgentMessageParser.getValueFromArray(cmonBuildData[i]));
				}
			}
			cmonLog.debugLog(className, "parseBuildRespMessageResp", "", "", "File property are = " + bfp.toString());
		} else {

			cmonLog.errorLog(className, "parseBuildRespMessageResp", "", "", "Build Responce message " + message
					+ " not contains Ftpfile details");
			return null;
		}
		return bfp;
	}

	/**
	 * returns a socket address
	 * 
	 * @return
	 */
	public String getSocketAddress() {
		return socketAdress;
	}

	/**
	 * This method sends output message in string format to NDC
	 */
	public boolean sendOutput(String output) {
		// DataOutputStream.writeBytes writes only the low byte of each character, so messages go
		// out as single-byte text. Any exception returns false, which run treats as a failed
		// request.
		try {
			cmonLog.debugLog(className, "sendOutput", "", "", "Sending message to NDC = " + output + ", Connection = "
					+ connector.getSocket().toString());
			connector.getDataOutputStream().writeBytes(output);
			connector.getDataOutputStream().flush();
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "sendOutput", "", "", "Caught exception in sending message[" + output
					+ "] to NDC [" + versionMessage.getNDCAddress() + "], Request Id = " + version, e);
			return false;
		}
	}

	/**
	 * Used by run's exception handlers. Besides closing, it marks the connector as disconnected,
	 * and it tolerates a null connector, which is the case if ConnectionProvider threw before the
	 * assignment.
	 */
	public void closeConnection() {

		cmonLog.debugLog(className, "closeConnection", "", "", "method called. Request Id = " + version + ", NDC["
				+ versionMessage.getNDCAddress() + "]");
		if (connector != null) {
			connector.closeConnection();
			connector.setConnected(false);
		}
	}
}
