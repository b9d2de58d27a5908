/*
 * Collects collection statistics from MongoDB and stores one MongoDBCollectionModel per collection
 * in the inherited modelDataMap, keyed by a vector name. fetchMetrics clears that map, then walks
 * every database on the server or only the one passed in, depending on the configured connection
 * mode. For each database, fetchAndSetCollectionData reads the stats of every collection and
 * passes the parsed fields to getMetrics, which builds the key and divides byte sizes by 1024 *
 * 1024. A failure in one collection or database is logged and skipped, so the rest are still read.
 */
import com.mongodb.CommandResult;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.MongoIterable;
import com.mongodb.util.JSON;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 
 * This class collects stat information for all collections in DB
 *
 */
public class MongoDBCollectionDataReader extends MongoDBDataReader {
	private MongoDBConfiguration configuration;
	private final String className = "MongoDBCollectionDataReader";
    /**
     * The configuration supplies the client, connection mode, vector prefix and separator that
     * every call uses.
     */
    public MongoDBCollectionDataReader(MongoDBConfiguration configuration){
    	this.configuration = configuration;
    }
	  
    private void fetchAndSetCollectionData(MongoClient mongoClient, String dbName){
		cmonLog.debugLog(className, "fetchAndSetCollectionData",
				"", "", "Method called, where database name =" + dbName);
		try{
			DB db = mongoClient.getDB(dbName);
			Set<String> collections = db.getCollectionNames();
			
			if (collections != null && collections.size() > 0) {		
				for (String collectionName : collections) {
					try {	
						DBCollection dbCollection = db.getCollection(collectionName);
						cmonLog.debugLog(className, "fetchAndSetCollectionData",
								"", "", "db name =" + dbName + ", linked collection name="
										+ dbCollection.getFullName());
						CommandResult commandResult = null;
						try {
							// A failed stats call skips only this collection; continue moves on to
							// the next name.
							commandResult = dbCollection.getStats();
						}
						catch(Exception e) {
							cmonLog.stackTraceLog(className, "fetchAndSetCollectionData",
								"", "",
								"Exception in getting collection stats =" + collectionName + ", under db name =" + dbName + ", where exception =", e);
							continue;
						}
						
						if(commandResult != null && commandResult.ok()) {
							// The result is rendered as JSON text and parsed back into a DBObject
							// so its fields can be read as a plain map.
							String jsonString = commandResult.toString();
							DBObject jsonObject = (DBObject) JSON.parse(jsonString);
							cmonLog.debugLog(className,
									"fetchAndSetCollectionData", "", "",
									"db name =" + dbName + ", linked collection name="
											+ dbCollection.getFullName()
											+ ", metric map for collection =" + jsonObject.toMap());						
							getMetrics(jsonObject.toMap(), dbName, collectionName);
						}	
						else {						
							// A result that is not ok is reported together with the server's error
							// message when one is available.
							String errorMessage = "Retrieving stats for collection " + collectionName + " of " + db.getName() + " failed";	
							if(commandResult != null) {
								errorMessage = errorMessage.concat(" with error message " + commandResult.getErrorMessage());	
								cmonLog.errorLog(className,
										"fetchAndSetCollectionData", "", "",
										errorMessage);
							}
						}
					} 
					catch (Exception e) {
						cmonLog.stackTraceLog(className, "fetchAndSetCollectionData",
								"", "",
								"Exception in getting collection =" + collectionName + ", for db name =" + dbName +", where exception =", e);
					}							
				}			
			}
		}
		catch(Exception e){
			cmonLog.stackTraceLog(className,
					"fetchAndSetCollectionData", "", "", "Fetch and set collection stats exception =", e);
		}
    }


	@Override
	public HashMap<String, MongoDBModel> fetchMetrics(MongoDatabase db)  {
		cmonLog.debugLog(className, "fetchMetrics", "", "",
				"method called. database name is = " + db.getName());
		
		try {
			modelDataMap.clear();
			MongoClient mongoClient = configuration.getMongoClient();
						
			// Mode 0 scans every database the client can list, using the db argument only for
			// logging; any other mode reads db alone.
			if(configuration.getConnectionMode() == 0){
				MongoIterable<String> dbIterator = mongoClient.listDatabaseNames();
				Iterator<String> iterator = dbIterator.iterator();
				while (iterator.hasNext()) {
					String dbName = iterator.next();
					fetchAndSetCollectionData(mongoClient, dbName);
				}
			}
			else 
				fetchAndSetCollectionData(mongoClient, db.getName());		
			 
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "fetchMetrics", "", "",
					"Exception in executing collstats command = ", e);
			// Null signals that the client lookup or database listing failed. On success, the
			// returned map is the shared field, which the next call clears.
			return null;
		}
		
		return modelDataMap;
	}


	private void getMetrics(Map<String, Object> commandResult,
			String dbName, String collectionName) {
		cmonLog.debugLog(className, "getMetrics", "", "",
				"method called where database name = " + dbName
						+ " collection Name = " + collectionName
						+ " commandResult = " + commandResult);
		try {
			MongoDBCollectionModel model = new MongoDBCollectionModel();			
			String vectorName = "";

			// The prefix is skipped when null, empty or "NOPREFIX" in any letter case. For example
			// prefix "p", separator "_", database "shop" and collection "orders.v1" give
			// "p_shop_orders.v1", and removing dots then gives "p_shop_ordersv1".
			if (configuration.getVectorPrefix() != null
					&& !configuration.getVectorPrefix().equals("") && !configuration.getVectorPrefix().equalsIgnoreCase("NOPREFIX"))
				vectorName = configuration.getVectorPrefix()
						+ configuration.getStrVectorSeparator() + dbName
						+ configuration.getStrVectorSeparator()
						+ collectionName;
			else
				vectorName = dbName + configuration.getStrVectorSeparator()
						+ collectionName;
			// Every dot is removed, including any in the prefix or separator.
			vectorName = vectorName.replaceAll("\\.", "");
			
			for(Map.Entry<String, Object> entry: commandResult.entrySet()){
				// Only numeric fields are read; string fields and nested documents are ignored,
				// and a missing field leaves the model's zero default.
				if (entry.getValue() instanceof Number) {
					// Byte counts for size, avgObjSize, storageSize and totalIndexSize are divided
					// by 1048576, so 2097152 bytes becomes 2.0; count and nindexes are kept as
					// they are.
					if(entry.getKey().equals("size"))
						model.setCollectionSize(Double.parseDouble(entry.getValue().toString()) / (1024 * 1024));
					else if(entry.getKey().equals("count"))
						model.setDocumentCount(Double.parseDouble(entry.getValue().toString()));
					else if(entry.getKey().equals("avgObjSize"))
						model.setAvgObjectSize(Double.parseDouble(entry.getValue().toString()) / (1024 * 1024));
					else if(entry.getKey().equals("storageSize"))
						model.setDocStorageSize(Double.parseDouble(entry.getValue().toString()) / (1024 * 1024));
					else if(entry.getKey().equals("nindexes"))
						model.setIndexCount(Double.parseDouble(entry.getValue().toString()));
					else if(entry.getKey().equals("totalIndexSize"))
						model.setIndexSize(Double.parseDouble(entry.getValue().toString()) / (1024 * 1024));
				}
			}


			// A collection whose vector name matches an earlier one replaces it.
			modelDataMap.put(vectorName, model);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getMetrics", "", "",
					"Exception in parsing collection stast metric data =", e);
		}
	}
}
