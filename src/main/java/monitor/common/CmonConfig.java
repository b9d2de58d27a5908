package monitor.common;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Key/value settings of one monitor or of the agent. Each instance has its own map; the CmonLog
 * built on it reads the values at write time, so keys added later (debugFlag, maxLogSize, ...)
 * take effect for the lines written after that.
 */
public class CmonConfig
{
	private ConcurrentHashMap<String, String> configMap = new ConcurrentHashMap<String, String>();

	public CmonConfig()
	{
	}

	/** Stores or overwrites a key. A null value is stored as "". */
	public void addConfigParam(String key, String value)
	{
		if (key == null)
			return;
		configMap.put(key, (value == null) ? "" : value);
	}

	/** The stored value, or "" for a key never set. Never null. */
	public String getValue(String key)
	{
		if (key == null)
			return "";
		String value = configMap.get(key);
		return (value == null) ? "" : value;
	}

	/** The value as an absolute path: a relative value is taken under the work path. */
	public String getValueWithPath(String key)
	{
		String value = getValue(key).trim();
		if (new File(value).isAbsolute())
			return value;
		if (value.equals(""))
			return getCmonWorkPath();
		return getCmonWorkPath() + File.separator + value;
	}

	/**
	 * The work path: the CAV_MON_HOME system property, else the CAV_MON_HOME environment variable,
	 * else the default install directory of the operating system.
	 */
	public String getCmonWorkPath()
	{
		String workPath = System.getProperty("CAV_MON_HOME");
		if (workPath == null || workPath.trim().equals(""))
			workPath = System.getenv("CAV_MON_HOME");
		if (workPath == null || workPath.trim().equals(""))
		{
			if (System.getProperty("os.name", "").trim().toLowerCase().startsWith("win"))
				workPath = "C:/opt/dorrerio/monitors";
			else
				workPath = "/opt/dorrerio/monitors";
		}
		return workPath.trim();
	}
}
