/*
 * Reads replica-set member status from a MongoDB database and turns it into one metric model per
 * member. fetchMetrics runs the replSetGetStatus command, then getMetric walks the returned
 * members list and fills the shared modelDataMap. Each entry is keyed by member name, with an
 * optional configured prefix in front. The map is cleared at the start of each fetch, so it holds
 * only the latest call's members.
 */
import com.mongodb.BasicDBList;
import com.mongodb.DBObject;
import com.mongodb.client.MongoDatabase;

import java.util.HashMap;

import org.bson.Document;

public class MongoReplicaDataReader extends MongoDBDataReader {

	private final String className="MongoReplicaDataReader";
	private MongoDBConfiguration configuration=null;
	public MongoReplicaDataReader(MongoDBConfiguration configuration)
	{
		this.configuration=configuration;
	}
	@Override
	public HashMap<String, MongoDBModel> fetchMetrics(MongoDatabase database) {
		cmonLog.debugLog(className, "fetchMetrics", "", "",
				"method called.");
		try {
			if(database==null)
			return null;
			// Cleared before the command runs, so a null command result returns an empty map
			// rather than stale members; a thrown exception returns null instead.
			modelDataMap.clear();
			
			Document  bsonInput = new Document();
			bsonInput.append("replSetGetStatus", 1);
			DBObject output = executeMongoCommand(database, bsonInput);
			if (output == null) {
				cmonLog.errorLog(className, "fetchMetrics", "",
						"",
						"Error in getting command output. = "+output);
				return modelDataMap;
			}
			getMetric(output);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "fetchMetrics", "", "",
					"Exception in excuting command = ", e);
			return null;
		} 
		return modelDataMap;
	}

	private void getMetric(DBObject dbObject) {
		cmonLog.debugLog(className, "getMetric", "", "",
				"method called.");
		try{
			BasicDBList memberList=((BasicDBList) dbObject.get("members"));
			for(int counter=0;counter<memberList.size();counter++)
			{
				MongoDBReplicaModel  model=new MongoDBReplicaModel();
				DBObject memberDBObject=(DBObject) memberList.get(counter);
				String key = (String) memberDBObject.get("name");
				String prefix = "";
				// A prefix applies only when it is non-null, non-empty and not NOPREFIX in any
				// case; e.g. prefix db, separator _ and member h1:27017 give key db_h1:27017.
				if (configuration.getVectorPrefix() != null
						&& !configuration.getVectorPrefix().equals("")
						&& !configuration.getVectorPrefix().equalsIgnoreCase("NOPREFIX")) {
					key = (configuration.getVectorPrefix() + configuration
							.getStrVectorSeparator() + key);
				}
				// Uptime in seconds is divided by 3600 to give hours, so 7200 becomes 2.0.
				model.setUpTime(((Number)memberDBObject.get("uptime")).longValue()/(60.0*60.0));
				model.setReplicaMode(((Number)memberDBObject.get("state")).byteValue());
				model.setHealthState(((Number)memberDBObject.get("health")).byteValue());
			
				modelDataMap.put(key, model);
				
			
			}
			
		}catch(Exception e)
		{
			// Members stored before a failing entry stay in the map; the rest are skipped.
			cmonLog.stackTraceLog(className, "getMetric", "", "",
					"Exception in dbObject data = ", e);
		}
	}
}
