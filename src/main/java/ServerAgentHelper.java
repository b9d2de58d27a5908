import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Reads <work path>/sys/cmon.env (java.util.Properties KEY=VALUE lines) for the controller-connected
 * mode and keeps the controller map. One helper is shared by all server agents. No method throws.
 *
 * Keys (times in ms):
 * CONTROLLER=host:port[,backupHost:port...][;host:port[,...]...] one entry per controller, its
 * backups after commas; TIER_NAME, SERVER_NAME, INSTANCE_NAME; MACHINE_TYPE, AGENT_TYPE, ENV_NAME
 * (identity line); MAX_RETRY (3) and CONNECTION_RETRY_INTERVAL (10000): default retry policy and
 * data reconnect interval; CONTROL_READ_TIMEOUT (60000); DATA_HB_INTERVAL (60000);
 * DATA_SAMPLE_INTERVAL (10000); CMON_VERSION (NA); AUTO_UPGRADE_MAX_RETRY (3);
 * AUTO_UPGRADE_TIMEOUT (60000); CMON_BUILD_DIR (upgrade/builds), CMON_UPGRADE_SHELL_DIR
 * (upgrade/bin), CMON_UPGRADE_HISTORY_FILE (upgrade/upgrade.history), relative to the work path.
 */
public class ServerAgentHelper {

	private String className = "ServerAgentHelper";

	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;

	private ConcurrentHashMap<String, NDCServerInfo> controllerAddressMap = new ConcurrentHashMap<String, NDCServerInfo>();
	private volatile Properties cmonEnv = new Properties();
	private long cmonEnvLastModified = -1;
	private long cmonEnvLength = -1;
	private boolean isAutoBuildUpgradeRunning = false;

	public ServerAgentHelper(CmonLog cmonLog, CmonConfig cmonConfig, CmonUtils cmonUtils) {
		this.cmonLog = cmonLog;
		this.cmonConfig = cmonConfig;
		cmonLog.debugLogAlways(className, "Constructor", "", "", "Server Agent Helper initialized. cmon.env = " + getCmonEnvFile());
	}

	private File getCmonEnvFile() {
		return new File(cmonConfig.getCmonWorkPath() + File.separator + "sys" + File.separator + "cmon.env");
	}

	public boolean isCmonEnvFileExist() {
		return getCmonEnvFile().isFile();
	}

	/**
	 * True at the first check of an existing file, then only when its time or size changed.
	 */
	public synchronized boolean isCmonEnvModified() {
		File file = getCmonEnvFile();
		if (file.lastModified() == cmonEnvLastModified && file.length() == cmonEnvLength) {
			return false;
		}
		cmonEnvLastModified = file.lastModified();
		cmonEnvLength = file.length();
		return true;
	}

	/**
	 * Re-reads cmon.env and rebuilds the controller map. An existing controller keeps its
	 * NDCServerInfo (its backups are updated in place). Agents whose controller is gone are told to
	 * reload, which stops them.
	 */
	public void checkAndGetControllerAddress(Map<String, ServerAgent> serverAgentMap) {
		InputStream in = null;
		try {
			Properties props = new Properties();
			in = new FileInputStream(getCmonEnvFile());
			props.load(in);
			cmonEnv = props;
			cmonLog.debugLogAlways(className, "checkAndGetControllerAddress", "", "", "cmon.env loaded = " + props);

			ArrayList<String> keys = new ArrayList<String>();
			for (String entry : getValue("CONTROLLER", "").split(";")) {
				String[] addresses = entry.split(",");
				String primary = addresses[0].trim();
				if (!isValidAddress(primary)) {
					if (!primary.equals("")) {
						cmonLog.errorLog(className, "checkAndGetControllerAddress", "", "", "Invalid controller address (" + primary + ") in cmon.env");
					}
					continue;
				}
				List<String> backups = new ArrayList<String>();
				for (int i = 1; i < addresses.length; i++) {
					if (isValidAddress(addresses[i].trim())) {
						backups.add(addresses[i].trim());
					} else {
						cmonLog.errorLog(className, "checkAndGetControllerAddress", "", "", "Invalid backup address (" + addresses[i] + ") in cmon.env");
					}
				}
				keys.add(primary);
				NDCServerInfo info = controllerAddressMap.get(primary);
				if (info == null) {
					controllerAddressMap.put(primary, new NDCServerInfo(primary, backups,
							new NDCRetryPolicy(getIntValue("MAX_RETRY", 3), getConnectionRetryInterval())));
				} else {
					info.setBackupNDCServerList(backups);
				}
			}
			controllerAddressMap.keySet().retainAll(keys);

			for (Iterator<Map.Entry<String, ServerAgent>> i = new ArrayList<Map.Entry<String, ServerAgent>>(serverAgentMap.entrySet()).iterator(); i.hasNext();) {
				Map.Entry<String, ServerAgent> agent = i.next();
				if (!controllerAddressMap.containsKey(agent.getKey())) {
					agent.getValue().setCmonConfigUpdated(true);
				}
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "checkAndGetControllerAddress", "", "", "Caught exception in reading cmon.env", e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	private boolean isValidAddress(String address) {
		int idx = address.lastIndexOf(':');
		if (idx <= 0) {
			return false;
		}
		try {
			int port = Integer.parseInt(address.substring(idx + 1).trim());
			return port > 0 && port < 65536;
		} catch (Exception e) {
			return false;
		}
	}

	public Map<String, NDCServerInfo> getControllerAddressMap() {
		return controllerAddressMap;
	}

	public void clear() {
		controllerAddressMap.clear();
	}

	/**
	 * No GCP mapping source is available here, so this always reports FAIL.
	 */
	public byte sendGCPRequest() {
		cmonLog.debugLog(className, "sendGCPRequest", "", "", "GCP mapping source is not configured.");
		return ServerAgentStatus.FAIL;
	}

	/**
	 * A cmon.env value, trimmed, or the default when absent or empty.
	 */
	public String getValue(String key, String defaultValue) {
		String value = cmonEnv.getProperty(key);
		if (value == null || value.trim().equals("")) {
			return defaultValue;
		}
		return value.trim();
	}

	private long getLongValue(String key, long defaultValue) {
		try {
			long value = Long.parseLong(getValue(key, String.valueOf(defaultValue)));
			return value > 0 ? value : defaultValue;
		} catch (Exception e) {
			cmonLog.errorLog(className, "getLongValue", "", "", "Invalid value of " + key + " in cmon.env, using " + defaultValue);
			return defaultValue;
		}
	}

	private int getIntValue(String key, int defaultValue) {
		return (int) getLongValue(key, defaultValue);
	}

	public String getTierName() {
		return getValue("TIER_NAME", "");
	}

	public String getServerName() {
		return getValue("SERVER_NAME", "");
	}

	public String getInstanceName() {
		return getValue("INSTANCE_NAME", "");
	}

	public String getHostName(String key) {
		return ServerMessage.getHostName(key);
	}

	public long getConnectionRetryInterval() {
		return getLongValue("CONNECTION_RETRY_INTERVAL", 10000);
	}

	public long getControlReadTimeout() {
		return getLongValue("CONTROL_READ_TIMEOUT", 60000);
	}

	public long getDataConnHBInterval() {
		return getLongValue("DATA_HB_INTERVAL", 60000);
	}

	public long getDataSampleInterval() {
		return getLongValue("DATA_SAMPLE_INTERVAL", 10000);
	}

	public int getAutoUpgradeMaxConnRetryCount() {
		return getIntValue("AUTO_UPGRADE_MAX_RETRY", 3);
	}

	public int getAutoUpgradeTimeOut() {
		return getIntValue("AUTO_UPGRADE_TIMEOUT", 60000);
	}

	private String getPathUnderWork(String key, String defaultPath) {
		String path = getValue(key, defaultPath);
		if (!new File(path).isAbsolute()) {
			path = cmonConfig.getCmonWorkPath() + File.separator + path;
		}
		return path;
	}

	/**
	 * The directory with a trailing separator, created when missing; null when it cannot be used.
	 */
	private String getDirectory(String key, String defaultPath) {
		File dir = new File(getPathUnderWork(key, defaultPath));
		if (!dir.isDirectory() && !dir.mkdirs()) {
			cmonLog.errorLog(className, "getDirectory", "", "", "Directory " + dir + " (" + key + ") cannot be created.");
			return null;
		}
		return dir.getAbsolutePath() + File.separator;
	}

	public String getCmonBuildDirectoryPath() {
		return getDirectory("CMON_BUILD_DIR", "upgrade" + File.separator + "builds");
	}

	public String getCmonUpgradeShellDirPath() {
		return getDirectory("CMON_UPGRADE_SHELL_DIR", "upgrade" + File.separator + "bin");
	}

	public String getCmonUpgradeHistoryFilePath() {
		return getPathUnderWork("CMON_UPGRADE_HISTORY_FILE", "upgrade" + File.separator + "upgrade.history");
	}

	public String getCmonVersion() {
		return getValue("CMON_VERSION", "NA");
	}

	/**
	 * 1 when this agent runs as the NetForest agent (-F), else 0.
	 */
	public int getNetForestType() {
		return CavMonAgent.enableNFAgent ? 1 : 0;
	}

	/**
	 * A version of one to four dot-separated numbers below 1000 ("4.1.12") as one number,
	 * each part taking three digits, so the order of versions is kept. -1 when invalid.
	 */
	public long getCmonVersionAsNumber(String version) {
		try {
			String[] parts = version.trim().split("\\.");
			if (parts.length > 4) {
				return -1;
			}
			long number = 0;
			for (int i = 0; i < 4; i++) {
				long part = 0;
				if (i < parts.length) {
					part = Long.parseLong(parts[i]);
					if (part < 0 || part > 999) {
						return -1;
					}
				}
				number = number * 1000 + part;
			}
			return number;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Marks an upgrade as running; false when one already runs.
	 */
	public synchronized boolean startAutoBuildUpgradeThread() {
		if (isAutoBuildUpgradeRunning) {
			return false;
		}
		isAutoBuildUpgradeRunning = true;
		return true;
	}

	public synchronized void stopAutoBuldUpgradeThread() {
		cmonLog.debugLogAlways(className, "stopAutoBuldUpgradeThread", "", "", "Auto upgrade is over.");
		isAutoBuildUpgradeRunning = false;
	}

	/**
	 * True when the build directory has room for the given bytes; otherwise the reason is appended.
	 */
	public boolean checkAvailDiskSpace(StringBuffer reason, long bytes) {
		String dir = getCmonBuildDirectoryPath();
		if (dir == null) {
			reason.append("Build directory is not available");
			return false;
		}
		long usable = new File(dir).getUsableSpace();
		if (usable < bytes) {
			reason.append("Not enough disk space in " + dir + ". Required = " + bytes + " bytes, available = " + usable + " bytes");
			return false;
		}
		return true;
	}

	/**
	 * The checksum is the MD5 of the file as hex, compared ignoring case.
	 */
	public boolean checkCheckSum(File file, String checkSum) {
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[65536];
			int n;
			while ((n = in.read(buffer)) > 0) {
				md.update(buffer, 0, n);
			}
			StringBuffer hex = new StringBuffer();
			for (byte b : md.digest()) {
				hex.append(String.format("%02x", b));
			}
			cmonLog.debugLog(className, "checkCheckSum", "", "", "File = " + file + ", MD5 = " + hex + ", Expected = " + checkSum);
			return hex.toString().equalsIgnoreCase(checkSum == null ? "" : checkSum.trim());
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "checkCheckSum", "", "", "Caught exception in checksum of " + file, e);
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
