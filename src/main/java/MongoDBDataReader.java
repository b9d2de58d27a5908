import com.mongodb.DBObject;
import com.mongodb.client.MongoDatabase;
import com.mongodb.util.JSON;

import java.util.HashMap;

import monitor.common.CmonLog;

import org.bson.Document;

/**
 * Base class for the metric readers. Subclasses fill modelDataMap, keyed by vector name, and
 * return it from fetchMetrics. initialize must run first, because every method logs through
 * cmonLog.
 */
public abstract class MongoDBDataReader {
	/**
	 * Logger Log File
	 */
	protected CmonLog cmonLog;
	
	/**
	 * Metric Model Map
	 */
	protected HashMap<String,MongoDBModel> modelDataMap=new HashMap<String,MongoDBModel>();
	
	private final String className = "MongoDBDataReader";

	/**
	 * Initialize Data Reader
	 * @param cmonLog Logger Log File
	 */
	public void initialize(CmonLog cmonLog) {
		this.cmonLog=cmonLog;
	}
	/**
	 * Fetch Metrics from Database
	 * @param mongoDatabase MongoDB Database
	 * @return Metric Model Map
	 */
	public abstract HashMap<String,MongoDBModel> fetchMetrics(MongoDatabase mongoDatabase);
	

	/**
	 * Executing a mongo command on mongo DB database and return the DB object.
	 * @param mongoDatabase
	 * @param command
	 * @return DB Object
	 * @throws Exception
	 */
	protected DBObject executeMongoCommand(final MongoDatabase mongoDatabase, final Document command) throws Exception {
		cmonLog.debugLog(className, "executeMongoCommand", "", "", "method called .");
		DBObject dbObject = null;
		try {
			// The command result is turned into JSON text and parsed back into a DBObject so
			// callers can use toMap. Failures are logged, then rethrown to the caller.
			dbObject = (DBObject) JSON.parse(mongoDatabase.runCommand(command).toJson());
			cmonLog.debugLog(className, "executeMongoCommand", "", "", "command executed = " + command + " output is = " + dbObject);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "executeMongoCommand", "", "", "Error while executing " + command + " for db " + mongoDatabase.getName(), e);
			throw e;
		}
		return dbObject;
	}
}
