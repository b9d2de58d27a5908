/*
 * Runs the dbStats command against one database or against every database the shared client can
 * list, and turns each reply into a MongoDBDatabaseModel stored under a vector name. fetchMetrics
 * clears the inherited modelDataMap, picks the databases by connection mode and calls
 * fetchAndSetDBData for each. That method runs the command through executeMongoCommand, builds the
 * key from prefix, separator and name, and passes the reply map to getMetric, which fills the
 * model and stores it. The client must already be built on the configuration, and the returned map
 * is the same instance that the next call clears.
 */
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.client.MongoCursor;
import com.mongodb.client.MongoDatabase;

import java.util.HashMap;
import java.util.Map;

import org.bson.Document;

public class MongoDBDatabaseDataReader extends MongoDBDataReader {
	/**
	 * MongoDB Configuration File
	 */
	private MongoDBConfiguration configuration;

	/**
	 * Class Name
	 */
	private final String className = "MongoDBDatabaseDataReader";

	/**
	 * Mongo DB Database Data Reader
	 * 
	 * @param configuration Mongo DB Configuration File
	 */
	public MongoDBDatabaseDataReader(MongoDBConfiguration configuration) {
		this.configuration = configuration;
	}

	/**
	 * Fetch Database Data
	 * @param mongoClient Mongo Client
	 * @param databaseName Name of the Database
	 * @param dBCommand Mongo Database Command 
	 * @throws Exception
	 */
	private void fetchAndSetDBData(final MongoClient mongoClient, final String databaseName, final Document dBCommand) throws Exception {
		cmonLog.debugLog(className, "fetchAndSetDBData", "", "", "Method called. Database name=" + databaseName);

		try {
			final MongoDatabase mongoDatabase = mongoClient.getDatabase(databaseName);
			final DBObject dbObject = executeMongoCommand(mongoDatabase, dBCommand);
			MongoDBDatabaseModel dbModel = new MongoDBDatabaseModel();
			String vcDbName = "";

			// A null or empty prefix, or NOPREFIX in any case, gives the bare database name;
			// otherwise prefix "mdb", separator "_" and database "app" give "mdb_app".
			if ((configuration.getVectorPrefix() == null) || (configuration.getVectorPrefix().equals("")) || (configuration.getVectorPrefix().equalsIgnoreCase("NOPREFIX"))) {
				vcDbName = databaseName;
			} else {
				vcDbName = configuration.getVectorPrefix() + configuration.getStrVectorSeparator() + databaseName;
			}
			// The regex escapes the dot, so every dot in the key is removed: "my.db" becomes
			// "mydb". Two names that differ only by dots share a key, and the later one overwrites
			// the earlier.
			vcDbName = vcDbName.replaceAll("\\.", "");
			cmonLog.debugLog(className, "fetchAndSetDBData", "", "", "database =" + databaseName + ", Metric map=" + dbObject.toMap());
			this.getMetric(dbObject.toMap(), dbModel,vcDbName);
		} catch (Exception exp) {
			// The exception is rethrown unchanged, so the caller's per-database catch logs it and
			// moves on.
			throw exp;
		}
	}
	
	/**
	 * Fetch Metrics for configured databases
	 * @param mongoDatabase 
	 */
	@Override
	public HashMap<String, MongoDBModel> fetchMetrics(MongoDatabase mongoDatabase) {
		cmonLog.debugLog(className, "fetchMetrics", "","", "method called. database name = " + mongoDatabase.getName());
		try {
			// Clearing drops results for databases that were seen on the previous call but are no
			// longer reported.
			modelDataMap.clear();
			final Document dBCommand = new Document();
			dBCommand.append("dbStats", 1);
			final MongoClient mongoClient = configuration.getMongoClient();
			// connection mode 0: collect stats for every database on the server
			if(configuration.getConnectionMode()==0){
				// In mode 0 a null client fails here, and the outer catch returns null.
				final MongoCursor<String> databaseNameIter = mongoClient.listDatabaseNames().iterator();
				while (databaseNameIter.hasNext()) {
					String databaseName = databaseNameIter.next();
					// Each database has its own try, so one failing dbStats call does not stop the
					// rest of the loop.
					try {
						fetchAndSetDBData(mongoClient,databaseName, dBCommand);
					} catch (Exception e) {
						cmonLog.stackTraceLog(className, "fetchMetrics", "", "", "Exception in fetching database" + databaseName + "stats.[", e);
					}
				}
			}else{
				try {
					// In any other mode, only the name of the database that was passed in is
					// queried.
					fetchAndSetDBData(mongoClient,mongoDatabase.getName(), dBCommand);
				} catch (Exception e) {
					cmonLog.stackTraceLog(className, "fetchMetrics", "", "", "Exception in fetching database" + mongoDatabase.getName() + "stats.[", e);
				}
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "fetchMetrics", "", "","Exception in getting databases stats =", e);
			// Null signals total failure, unlike an empty map, which means no database produced a
			// model.
			return null;
		}
		return modelDataMap;
	}
	
	/**
	 * Get metric map data in metric Model.
	 * @param dbMetricMap Metric Map
	 * @param dbModel Metric Model
	 * @param databaseName Name of the Database
	 */
	private void getMetric(final Map<String, Object> dbMetricMap, final MongoDBDatabaseModel dbModel, final String databaseName) {
		cmonLog.debugLog(className, "getMetric", "", "", "method called. metric map = " + dbMetricMap);
		try {
			// sizes are converted from bytes to MB
			for (final Map.Entry<String, Object> entry1 : dbMetricMap.entrySet()) {
				// Only numeric values are read, so string fields in the reply are skipped. Reading
				// through toString covers Integer, Long and Double alike. Sizes are divided by
				// 1048576 (1024 × 1024), so a dataSize of 5242880 becomes 5.0.
				if (entry1.getValue() instanceof Number) {
					if (entry1.getKey().equals("collections")) {
						dbModel.setCollectionCount(Double.parseDouble(entry1.getValue().toString()));
					} else if (entry1.getKey().equals("objects")) {
						dbModel.setObjectCount(Double.parseDouble(entry1.getValue().toString()));
					} else if (entry1.getKey().equals("avgObjSize")) {
						dbModel.setAvgObjectSize(Double.parseDouble(entry1.getValue().toString()) / (1048576.0));
					} else if (entry1.getKey().equals("dataSize")) {
						dbModel.setDataSize(Double.parseDouble(entry1.getValue().toString()) / (1048576.0));
					} else if (entry1.getKey().equals("storageSize")) {
						dbModel.setStorageSize(Double.parseDouble(entry1.getValue().toString()) / (1048576.0));
					} else if (entry1.getKey().equals("numExtents")) {
						dbModel.setDbExtent(Double.parseDouble(entry1.getValue().toString()));
					} else if (entry1.getKey().equals("indexes")) {
						dbModel.setDbIndexes(Double.parseDouble(entry1.getValue().toString()));
					} else if (entry1.getKey().equals("indexSize")) {
						dbModel.setIndexSize(Double.parseDouble(entry1.getValue().toString()) / (1048576.0));
					}
				}
			}
			// The model is stored even when some keys are absent, and those fields stay 0.0; if
			// parsing throws, nothing is stored for this database.
			modelDataMap.put(databaseName, dbModel);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getMetric", "", "", "Exception in parsing metric map data = ", e);
		}
	}
}
