import monitor.common.CmonLog;

/**
 * Gives cm_cloud_foundary_monitor the reader for its stats type: "process" (any letter case) reads
 * the per-process stats, any other type reads the apps list only.
 */
public class CloudFoundaryFactory {

	public static AbstarctDataReader getDataReader(String statsType, CmonLog cmonLog) {
		cmonLog.debugLog("CloudFoundaryFactory", "getDataReader", "", "", "method called. statsType = " + statsType);
		if ("process".equalsIgnoreCase(statsType))
			return new CloudFoundaryProcessDataReader(cmonLog);
		// The apps reader needs nothing beyond AbstarctDataReader.parseAppData.
		AbstarctDataReader appReader = new AbstarctDataReader() { };
		appReader.cmonLog = cmonLog;
		appReader.className = "CloudFoundaryAppDataReader";
		return appReader;
	}
}
