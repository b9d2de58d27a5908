/*
 * Builds one SpringDataReader chosen by the configuration's stats type, initializes it with the
 * shared CmonLog, and returns it ready to use.
 */
import monitor.common.CmonLog;

public class SpringBootDataReaderFactory {
	private CmonLog cmonLog;
	private final String className = "SpringBootDataReaderFactory";
	/**
	 * Overwritten on every call, so it holds only the most recently created reader.
	 */
	private SpringDataReader springDataReader;

	public SpringBootDataReaderFactory(CmonLog cmonLog) {
		this.cmonLog = cmonLog;
	}
	
	/**
	 * statsType is matched case-insensitively and must be "server", "request" or "spectator". Any
	 * other value throws an IllegalArgumentException.
	 */
	public SpringDataReader getMetricManagerFactory(SpringBootMonConfig configuration) {
		cmonLog.debugLog(className, "getMetricManagerFactory", "", "", "method called.");
		if (configuration.getStatsType().equalsIgnoreCase("server")) {
			springDataReader = new SpringActuatorDataReader(configuration);
		} else if (configuration.getStatsType().equalsIgnoreCase("request")) {
			springDataReader = new SpringReqResponseDataReader(configuration);
		} else if (configuration.getStatsType().equalsIgnoreCase("spectator")) {
			springDataReader = new SpringBootSpectatorDataReader(configuration);
		} else {
			throw new IllegalArgumentException("Unknown statsType: " + configuration.getStatsType());
		}
		// initialize runs before the reader is returned, so callers receive a reader that already
		// has the log.
		springDataReader.initialize(cmonLog);
		return springDataReader;
	}
}
