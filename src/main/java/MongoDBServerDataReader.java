/*
 * Turns the output of MongoDB's serverStatus command into one MongoDBServerModel. fetchMetrics
 * clears the modelDataMap inherited from MongoDBDataReader and runs the command through
 * executeMongoCommand. It then passes the reply, as a Map, to getMetric. getMetric walks the map
 * recursively, keeping a pipe-separated path of parent keys, and copies chosen numeric values into
 * the model, converting some units along the way. The filled model is stored under
 * "custom_monitor" in modelDataMap, and fetchMetrics returns that map.
 */
import com.mongodb.DBObject;
import com.mongodb.client.MongoDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bson.Document;

public class MongoDBServerDataReader extends MongoDBDataReader{

	/**
	 * Used only as the class tag in every cmonLog call.
	 */
	private final String className = "MongoDBServerDataReader";

	@SuppressWarnings("deprecation")
	public void getMetric(Map<String, Object> resultMap,String header,MongoDBServerModel model){

		// Each call, including each nested one, catches its own exception. A failure inside a
		// sub-document is logged, and the parent loop goes on with its next entry.
		try{
			cmonLog.debugLog(className, "getMetric", "","","method called.");
			
			Iterator<?> it = resultMap.entrySet().iterator();
			while(it.hasNext()){
				@SuppressWarnings("rawtypes")
				Map.Entry pairs = (Map.Entry)it.next();
				if(pairs.getValue() instanceof java.util.Map){
					// nested documents are flattened into a "parent|child|" header
					getMetric((Map<String, Object>)pairs.getValue(),header+(String)pairs.getKey()+"|",model);
				}else{
					// This check stands apart from the numeric chain below, so ismaster is read
					// whatever its type. Its string form decides the flag, so Boolean true gives 1
					// and anything else gives 0.
					if(header.equals("repl|") && pairs.getKey().equals("ismaster")){
						if(pairs.getValue().toString().equals("true")){
							model.setIsMaster((byte) 1);
						}else{
							model.setIsMaster((byte) 0);
						}
					}
					if(pairs.getValue() instanceof Number){
						// Any Number subtype is widened through its string form. For example, a
						// Long of 5 becomes 5.0.
						double value = Double.parseDouble(pairs.getValue().toString());
						// Interning both sides makes == compare content, because equal interned
						// strings share one instance. Tests in this chain that name no header
						// match the key at any depth, and only the first matching branch runs.
						if(((String)pairs.getKey()).intern() == "uptimeMillis".intern()){
							// milliseconds to days
							model.setMongoServerUPTime(value / (1000 * 60 * 60 * 24));
						}else if(((String)pairs.getKey()).intern() == "warning".intern()){
							model.setMongoDBWarnAssertion(value);
						}else if(header.equals("dur|") && ((String)pairs.getKey()).intern() == "commits".intern()){
							model.setDurCommits(value);
						}else if(((String)pairs.getKey()).intern() == "regular".intern()){
							model.setMongoDBRegularAssertion(value);
						}
						else if(((String)pairs.getKey()).intern() == "msg".intern()){
							model.setMongoDBMessageAsserion(value);
						}else if(((String)pairs.getKey()).intern() == "user".intern()){
							model.setMongoDBUserAssertion(value);
						}else if(((String)pairs.getKey()).intern() == "resident".intern()){
							model.setMongoDBResidentMem(value);
						}else if(((String)pairs.getKey()).intern() == "virtual".intern()){
							model.setMongoDBUsedVirtualMem(value);
						}else if(((String)pairs.getKey()).intern() == "mapped".intern()){
							model.setMongoDBMappedMem(value);
						}else if(((String)pairs.getKey()).intern() == "mappedWithJournal".intern()){
							model.setMongoDBMappedJournalMem(value);
						}
						else if(header.startsWith("connections|") && ((String)pairs.getKey()).intern() == "current".intern()){
							model.setMongoServerCurrentConnections(value);
						}
						else if(header.startsWith("connections|") && ((String)pairs.getKey()).intern() == "available".intern()){
							model.setMongoServerAvailConnections(value);
						}else if(((String)pairs.getKey()).intern() == "totalTime".intern()){
							// microseconds to days
							double calculateTotalLockTime = value;
							// The four divisions go from microseconds to days. For example,
							// 86400000000 becomes 86400000 ms, then 86400 s, then 1440 min, then
							// 1.0 day.
							calculateTotalLockTime = calculateTotalLockTime/1000;
							calculateTotalLockTime = calculateTotalLockTime/1000;
							calculateTotalLockTime = calculateTotalLockTime/60;
							calculateTotalLockTime = calculateTotalLockTime/(60*24);
							model.setMongoDBLockTime(calculateTotalLockTime);
						}else if(header.startsWith("extra_info") && ((String)pairs.getKey()).intern() == "page_faults".intern()){
							model.setPageFault(value);
						}
						else if(header.startsWith("globalLock|currentQueue") && ((String)pairs.getKey()).intern() == "readers".intern()){
							model.setMongoDBReaderLockWaiting(value);
						}
						else if(header.startsWith("globalLock|currentQueue") && ((String)pairs.getKey()).intern() == "writers".intern()){
							model.setMongoDBWriterLockWaiting(value);
						}
						else if(header.startsWith("globalLock|activeClients") && ((String)pairs.getKey()).intern() == "readers".intern()){
							model.setMongoDBReaders(value);
						}
						else if(header.startsWith("globalLock|activeClients") && ((String)pairs.getKey()).intern() == "writers".intern()){
							model.setMongoDBWriters(value);
						}
						else if(header.startsWith("globalLock|activeClients") && ((String)pairs.getKey()).intern() == "total".intern()){
							model.setMongoDBActiveConnection(value);
						}
						else if(header.startsWith("network") && ((String)pairs.getKey()).intern() == "bytesIn".intern()){
							model.setMongoDBRecievedThroughPut(value);
						}
						else if(header.startsWith("network") && ((String)pairs.getKey()).intern() == "bytesOut".intern()){
							model.setMongoDBSentThroughPut(value);
						}
						else if(header.startsWith("network") && ((String)pairs.getKey()).intern() == "numRequests".intern()){
							model.setMongoDBRequest(value);
						}
						else if(header.startsWith("opcounters|") && ((String)pairs.getKey()).intern() == "insert".intern()){
							model.setMongoDBInsert(value);
						}
						else if(header.startsWith("opcounters|") && ((String)pairs.getKey()).intern() == "query".intern()){
							model.setMongoDBQuueries(value);
						}
						else if(header.startsWith("opcounters|") && ((String)pairs.getKey()).intern() == "update".intern()){
							model.setMongoDBUpdate(value);
						}
						else if(header.startsWith("opcounters|") && ((String)pairs.getKey()).intern() == "delete".intern()){
							model.setMongoDBDelete(value);
						}
						else if(header.startsWith("opcounters|") && ((String)pairs.getKey()).intern() == "command".intern()){
							model.setMongoDBCommand(value);
						}
						else if(header.startsWith("wiredTiger|cache|")){
							if(((String)pairs.getKey()).intern() == "bytes currently in the cache".intern()){
								model.setWiredTigerCurrentCacheSize(value);
							}
							else if(((String)pairs.getKey()).intern() == "maximum bytes configured".intern()){
								model.setWiredTigerMaxCacheSize(value);
							}
							else if(((String)pairs.getKey()).intern() == "tracked dirty bytes in the cache".intern()){
								model.setWiredTigerDirtyCacheSize(value);
							}
							else if(((String)pairs.getKey()).intern() == "unmodified pages evicted".intern()){
								model.setUnmodifiedPageEviction(value);
							}
							else if(((String)pairs.getKey()).intern() == "modified pages evicted".intern()){
								model.setModifiedPageEviction(value);
							}
						}
						else if(header.equals("metrics|cursor|")){
							if(((String)pairs.getKey()).equals("timedOut"))
							{
								model.setCusrsorTimeout(value);
							}
						}
						else if(header.equals("wiredTiger|concurrentTransactions|read|")){
							if(((String)pairs.getKey()).intern() == "out".intern()){
								model.setReadTicketInUse(value);
							}
							else if(((String)pairs.getKey()).intern() == "available".intern()){
								model.setAvailableReadTickets(value);
							}
						}
						else if(header.equals("wiredTiger|concurrentTransactions|write|")){			
							if(((String)pairs.getKey()).intern() == "out".intern()){
								model.setWriteTicketInUse(value);
							}
							else if(((String)pairs.getKey()).intern() == "available".intern()){
								model.setAvailableWriteTickets(value);
							}
						}
						else if(header.startsWith("metrics|cursor|open|"))
						{
							if(((String)pairs.getKey()).intern() == "noTimeout".intern()){
								model.setCursorOpenWithDisableTimeOut(value);
							}
							else if(((String)pairs.getKey()).intern() == "total".intern()){
								model.setCursorOpenTotal(value);
							}
						}
						else if(header.startsWith("opLatencies|reads")){
							if(((String)pairs.getKey()).intern() == "latency".intern()){
								// microseconds to milliseconds
								double latency = value;
								// Divides by 1000, so 2500 µs gives 2.5 ms.
								latency = latency/1000;
								model.setMongoDBReadLatency(latency);
							}else if(((String)pairs.getKey()).intern() == "ops".intern()){
								model.setMongoDBReadOps(value);
							}
						}
						else if(header.startsWith("opLatencies|writes")){
							if(((String)pairs.getKey()).intern() == "latency".intern()){
								double latency = value;
								latency = latency/1000;
								model.setMongoDBWriteLatency(latency);
							}else if(((String)pairs.getKey()).intern() == "ops".intern()){
								model.setMongoDBWriteOps(value);
							}
						}
						else if(header.startsWith("opLatencies|commands")){
							if(((String)pairs.getKey()).intern() == "latency".intern()){
								double latency = value;
								latency = latency/1000;
								model.setMongoDBCommandLatency(latency);
							}else if(((String)pairs.getKey()).intern() == "ops".intern()){
								model.setMongoDBCommandOps(value);
							}
						}
					}					
				}
			}	
			// This line and the put below run at the end of every recursive call. Because the key
			// and model object stay the same, the map still holds a single entry.
			cmonLog.debugLog(className, "getMetric", "","","model data = "+model.toString());
			modelDataMap.put("custom_monitor", model);

		}catch(Exception e){
			cmonLog.stackTraceLog(className, "getMetric", "","","Exception in getting metrics", e);
		}
	}

	@Override
	public HashMap<String, MongoDBModel> fetchMetrics(MongoDatabase database) {
		cmonLog.debugLog(className, "fetchMetrics", "","","method called. database name = "+(database == null ? null : database.getName()));
		DBObject controlCommandOutput;

		try{
			if(database == null){
				return null;
			}
			// Clearing first means a failed fetch never returns the model from an earlier call.
			modelDataMap.clear();
			Document command = new Document();
			// Builds the command document {serverStatus: 1}.
			command.append("serverStatus", 1);
			controlCommandOutput = executeMongoCommand(database, command);
			
			if(controlCommandOutput == null)
			{
				cmonLog.errorLog(className, "fetchMetrics", "","","Error in getting command output. = "+controlCommandOutput);
				// modelDataMap was already cleared above, so this returns an empty map rather than
				// null.
				return modelDataMap;	
			}
			
			// Each fetch starts from a fresh model and an empty header. Fields whose keys are
			// absent from the reply keep the model's defaults.
			getMetric(controlCommandOutput.toMap(), "", new MongoDBServerModel());	
			return modelDataMap;
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "fetchMetrics", "","","Exception in excuting command = ", e);
			return null;
		}
	}
}
