import monitor.common.CmonLog;

public class MongoDBFactory {
	/**
	 * CMON log file
	 */
	private CmonLog cmonLog;
	
	/**
	 * class name
	 */
	private final String className = "MongoDBFactory";

	/**
	 * MogoDBDataReader
	 */
	private MongoDBDataReader mogoDBDataReader;
	
	/**
	 * Constructor for dependency injection with cmonlog.
	 * @param cmonLog CMON log
	 */
	public MongoDBFactory(CmonLog cmonLog) {
		this.cmonLog=cmonLog;
	}
	
	/**
	 * Get object of MongoDBDataReader as per MongoDB statsType.
	 * @param configuration MongoDBConfiguration
	 * @return MongoDBDataReader type object
	 */
	public MongoDBDataReader getMetricManagerFactory(MongoDBConfiguration configuration) {
		// statsType is matched case-insensitively, and a null statsType throws. An unmatched value
		// throws an IllegalArgumentException.
		cmonLog.debugLog(className, "getMetricManagerFactory", "", "", "method called.");
		if (configuration.getStatsType().equalsIgnoreCase("collection")) {
			mogoDBDataReader = new MongoDBCollectionDataReader(configuration);
		} else if (configuration.getStatsType().equalsIgnoreCase("database")) {
			mogoDBDataReader = new MongoDBDatabaseDataReader(configuration);
		} else if (configuration.getStatsType().equalsIgnoreCase("server")) {
			mogoDBDataReader = new MongoDBServerDataReader();
		} else if (configuration.getStatsType().equalsIgnoreCase("replica")) {
			mogoDBDataReader = new MongoReplicaDataReader(configuration);
		} else {
			throw new IllegalArgumentException("Unknown statsType: " + configuration.getStatsType());
		}
		// This supplies the logger that every reader method uses, so it must run before
		// fetchMetrics.
		mogoDBDataReader.initialize(cmonLog);
		return mogoDBDataReader;
	}
}
