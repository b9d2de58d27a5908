/*
 * Turns etcd statistics JSON into per-node models and renders them as numbered text lines. Leader
 * stats, one node's self stats and store stats each have a setter that parses one JSON object.
 * Each setter resolves the node through selfNodeIdNameMap, builds a key from the optional prefix,
 * the separator and (for leader stats only) the cluster name, and puts a model into its own map.
 * printResult then reads only the map chosen by statsType and gives each key a sequence number
 * kept in the shared header map. Models persist across calls: a key seen again is overwritten, and
 * nothing is ever removed.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import monitor.common.CmonLog;

import org.json.simple.JSONObject;

public class EtcdDataReader {
	private CmonLog cmonLog = null;
	/**
	 * Chooses printResult's branch: "leader", "self", or any other value for store stats; it must
	 * be non-null.
	 */
	private String statsType;
	private static final String className = "EtcdDataReader";
	/**
	 * Keys are the names used in vector keys, and values are the alternative ids the JSON may
	 * carry. Iteration order of the keys is what nodeIndex in setEachNodeStoreStats counts
	 * through.
	 */
	private LinkedHashMap<String, String> selfNodeIdNameMap = null;
	/**
	 * Holds the last model built by setLeaderStats; printResult only logs it, and the data it
	 * prints comes from the maps below.
	 */
	private EtcdLeaderModel etcdLeaderModelObj = null;
	private EtcdSelfNodeModel etcdSelfNodeModelObj = null;
	private EtcdStoreModel etcdStoreModelObj = null;
	/**
	 * Optional first part of every vector key; null or empty leaves it and its separator out.
	 */
	private String vecPrefix;
	private String strVectorSeparator;
	/**
	 * One model per vector key for each stats kind, filled by the setters and read by printResult;
	 * entries survive across calls, and a repeated key replaces the older model.
	 */
	private HashMap<String, EtcdLeaderModel> etcdLeaderHashMapModel = new HashMap<String, EtcdLeaderModel>();
	private HashMap<String, EtcdSelfNodeModel> etcdSelfNodeHashMapModel = new HashMap<String, EtcdSelfNodeModel>();
	private HashMap<String, EtcdStoreModel> etcdStoreHashMapModel = new HashMap<String, EtcdStoreModel>();
	/**
	 * Maps a vector key to its sequence number. It is the caller's map held by reference, so
	 * numbers that printResult adds are visible to the caller and persist between calls.
	 */
	private HashMap<String, Integer> seqnVectorMap;
	/**
	 * Appears only in leader keys; self and store keys leave it out.
	 */
	private String clusterName;
	
	/**
	 * Stores every argument by reference, with no copy or validation, so later changes the caller
	 * makes to the passed maps show up here.
	 */
	public EtcdDataReader(CmonLog monitorLog, String statsType, LinkedHashMap<String, String> selfNodeIdNameMap, String vecPrefix, String strSeparator, HashMap<String, Integer> vectorHeaderMap, String clusterName) {
		cmonLog = monitorLog;
		this.statsType = statsType;
		this.selfNodeIdNameMap = selfNodeIdNameMap;
		this.vecPrefix=vecPrefix;
		this.strVectorSeparator =strSeparator;
		this.seqnVectorMap = vectorHeaderMap;
		this.clusterName = clusterName;
	}
	
	/**
	 * Replaces the reference as a whole; later name lookups, and the positions used by
	 * setEachNodeStoreStats, follow the new map and its order.
	 */
	public void updateSelfNodeMap(LinkedHashMap<String, String> selfNodeIdNameMap) {
		this.selfNodeIdNameMap = selfNodeIdNameMap;
	}
	
	/**
	 * Formats with at most three fraction digits, no grouping and no trailing zeros, always with
	 * '.' because of Locale.US: 2.0 gives "2", 1.23456 gives "1.235", 1234567 gives "1234567".
	 * Long counts widen to double on the way in.
	 */
	public String fmtDouble(double d) {
		DecimalFormat df = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
	    return df.format(d);
	}
	
	/**
	 * Accepts either form of a node and always returns the key. With the map {"n1" -> "abc"}, both
	 * "n1" and "abc" yield "n1", and "x" yields "". A lookup that throws, for example on a null
	 * map, is logged and also gives "".
	 */
	private String getNodeNameFromSelfNodeInfoMap(String nodeId) {
		cmonLog.debugLog(className, "getNodeNameFromSelfNodeInfoMap", "", "", "method called to get Node Name For Node Id = " + nodeId);
		String nodeName = "";
		try
		{
			// The key check comes first, so a string that is both a key and another entry's value
			// resolves to itself.
			if(selfNodeIdNameMap.containsKey(nodeId))
			{
				nodeName = nodeId;
				return nodeName;
			}
			else {
				// A linear scan in key order; if several keys share the value, the first one wins.
				Iterator it = selfNodeIdNameMap.entrySet().iterator();
			    while (it.hasNext()) 
			    {
			        Map.Entry nodeEntry = (Map.Entry)it.next();
			        String value = (String) nodeEntry.getValue();
			        if(value != null && value.equals(nodeId))
			        {
			        	nodeName = (String) nodeEntry.getKey();
			        	return nodeName;
			        }			        
			    }
			    return nodeName;
			}
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "getNodeNameFromSelfNodeInfoMap", "", "", "Exception in getting node info ", e);
		}
		return "";
	}
	
	/**
	 * Expects {"followers": {id: {"counts": {"fail", "success"}, "latency": {"average"}}}}. Each
	 * follower whose id resolves gets the key cluster+sep+name, with the prefix in front when set;
	 * prefix "p", separator ".", cluster "c" and name "n1" give "p.c.n1". Any exception ends the
	 * loop and is only logged, and followers stored before it keep their models.
	 */
	public void setLeaderStats(JSONObject jsonObj) {
		cmonLog.debugLog(className, "setLeaderStats", "", "", "Method called to get leader stats and set into the models");

		try {
			JSONObject followerObj = null, dataObj = null, countsObj = null, latencyObj = null;

			followerObj = (JSONObject) jsonObj.get("followers");
			// Both iterators walk the same key set in step: one feeds the name lookup and the
			// other the data lookup, so each pass reads one follower.
			Set keySet = followerObj.keySet();
			Iterator followerKeyIterator = keySet.iterator();
			Iterator nodeIdIterator = keySet.iterator();
			while (followerKeyIterator.hasNext()) {
				String nodeName = getNodeNameFromSelfNodeInfoMap(nodeIdIterator.next().toString());
				String vectorKey ="";
				// A follower whose id does not resolve gets no model.
				if(nodeName == "") {
					// keep both iterators on the same follower
					followerKeyIterator.next();
					continue;
				}
				// Each follower gets a new model, so map entries never share one object.
				etcdLeaderModelObj = new EtcdLeaderModel();
				if(vecPrefix==null ||vecPrefix.equals("")){
					vectorKey = clusterName + strVectorSeparator + nodeName;
				}else {
					vectorKey =  vecPrefix + strVectorSeparator + clusterName + strVectorSeparator + nodeName;
				}
				// Returns the same follower the name was resolved from, because both iterators
				// have advanced once in this pass.
				dataObj = (JSONObject) followerObj.get(followerKeyIterator.next());
				countsObj = (JSONObject) dataObj.get("counts");
				latencyObj = (JSONObject) dataObj.get("latency");
				// Counts must parse as long; text such as "3.5" throws and stops the remaining
				// followers. Latency parses as double.
				etcdLeaderModelObj.setRpcRequestFailCount(Long.parseLong(countsObj.get("fail").toString()));
				cmonLog.debugLog(className, "setLeaderStats", "", "", "setting rpc request fail count = " + Long.parseLong(countsObj.get("fail").toString()));
						
				etcdLeaderModelObj.setRpcRequestSuccessCount(Long.parseLong(countsObj.get("success").toString()));
				cmonLog.debugLog(className, "setLeaderStats", "", "", "setting rpc request success count = " + Long.parseLong(countsObj.get("success").toString()));
				
				etcdLeaderModelObj.setLatency(Double.parseDouble(latencyObj.get("average").toString()));
				cmonLog.debugLog(className, "setLeaderStats", "", "", "setting latency = " + latencyObj.get("average").toString());
				
				// Replaces any model stored earlier under this key.
				etcdLeaderHashMapModel.put(vectorKey, etcdLeaderModelObj);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "setLeaderStats", "", "", "Exception in parsing json and setting data into model is = ", e);
		}
	}
	
	/**
	 * Builds one line per model of the selected kind, as "seq:key|v1 v2 ...\n", with the values
	 * formatted by fmtDouble and separated by single spaces. The line order follows HashMap
	 * iteration, not the sequence numbers. An empty model map gives an empty list.
	 */
	public ArrayList<String> printResult(){
		cmonLog.debugLog(className, "printResult", "", "", "Method Started");
		  ArrayList<String> list = new ArrayList<String>();
		  // statsType must be non-null; equals on null throws here, and this method has no try
		  // block.
		  if(statsType.equals("leader")) {
			  cmonLog.debugLog(className, "printResult", "", "", "Printing Result for Stats type = "+ statsType + "Where current model is " + etcdLeaderModelObj );
			  Iterator<?> it = etcdLeaderHashMapModel.keySet().iterator();
			  while(it.hasNext()){
				  String key = (String) it.next();
				  if(seqnVectorMap.containsKey(key)){
					  // Leader columns in order: success count, fail count, latency.
					  list.add(seqnVectorMap.get(key) +":" + key + "|" + fmtDouble(etcdLeaderHashMapModel.get(key).getRpcRequestSuccessCount())
							  + " " + fmtDouble(etcdLeaderHashMapModel.get(key).getRpcRequestFailCount())
							  + " " + fmtDouble(etcdLeaderHashMapModel.get(key).getLatency()) + "\n");
				  }
				  else{
					  // For a key with no number, size() before the put is the next number: with
					  // three existing entries numbered 0 to 2, the new key gets 3. This writes
					  // into the caller's map.
					  seqnVectorMap.put(key, seqnVectorMap.size());
					  list.add(seqnVectorMap.get(key) +":" + key + "|" + fmtDouble(etcdLeaderHashMapModel.get(key).getRpcRequestSuccessCount())
							  + " " + fmtDouble(etcdLeaderHashMapModel.get(key).getRpcRequestFailCount())
							  + " " + fmtDouble(etcdLeaderHashMapModel.get(key).getLatency()) + "\n");
				  }
			  }
			  
		  }else if(statsType.equals("self")) {
			  cmonLog.debugLog(className, "printResult", "", "", "Printing Result for Stats type = "+ statsType + "Where current model is " + etcdLeaderModelObj);
			  Iterator<?> it1 = etcdSelfNodeHashMapModel.keySet().iterator();
			  while(it1.hasNext()){
				  String key = (String) it1.next();
				  if(seqnVectorMap.containsKey(key)){
					  // Self columns in order: appends received, appends sent, receive rate, send
					  // rate, receive bandwidth, send bandwidth. The direction a node did not fill
					  // prints as "0".
					  list.add(seqnVectorMap.get(key) +":" + key + "|" + fmtDouble(etcdSelfNodeHashMapModel.get(key).getNumberOfAppendRequestReceived())
							  + " " + fmtDouble(etcdSelfNodeHashMapModel.get(key).getNumberOfAppendRequestSend())
							  + " " + fmtDouble(etcdSelfNodeHashMapModel.get(key).getPacketReceivingRate())
							  + " " + fmtDouble(etcdSelfNodeHashMapModel.get(key).getPacketSendingRate())
							  + " " + fmtDouble(etcdSelfNodeHashMapModel.get(key).getBandwidthReceivedKbps())
							  + " " + fmtDouble(etcdSelfNodeHashMapModel.get(key).getBandwidthSendKbps()) + "\n");
				  }
				  else{
					  // Same numbering rule as in the leader branch, using the shared map, so
					  // leader, self and store keys draw from one sequence.
					  seqnVectorMap.put(key, seqnVectorMap.size());
					  list.add(seqnVectorMap.get(key) +":" + key + "|" + fmtDouble(etcdSelfNodeHashMapModel.get(key).getNumberOfAppendRequestReceived())
							  + " " + fmtDouble(etcdSelfNodeHashMapModel.get(key).getNumberOfAppendRequestSend())
							  + " " + fmtDouble(etcdSelfNodeHashMapModel.get(key).getPacketReceivingRate())
							  + " " + fmtDouble(etcdSelfNodeHashMapModel.get(key).getPacketSendingRate())
							  + " " + fmtDouble(etcdSelfNodeHashMapModel.get(key).getBandwidthReceivedKbps())
							  + " " + fmtDouble(etcdSelfNodeHashMapModel.get(key).getBandwidthSendKbps()) + "\n");
				  }
			  }
		  }
		 else{
			// Any statsType other than "leader" or "self" prints the store models.
			Iterator<?> it2 = etcdStoreHashMapModel.keySet().iterator();
			while(it2.hasNext()){
			  String key = (String) it2.next();
			  if(seqnVectorMap.containsKey(key)){
				  // The 15 store columns are get, set, delete, update and create, each as success
				  // then fail, then the expired count, then compare-and-swap success and fail,
				  // then compare-and-delete success and fail.
				  list.add(seqnVectorMap.get(key) + ":" + key + "|" + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestToGetKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfReuestFailToGetKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestToSetKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfReuestFailToSetKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestToDeleteKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestFailToDeleteKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestToUpdateKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestFailToUpdateKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestToCreateKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestFailToCreateKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfExpiredKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestSucssToCompareAndSwapKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestFailToCompareAndSwapKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestSucssToCompareAndDeleteKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestFailToCompareAndDeleteKey()) + "\n");
			  }
			  else{
				  seqnVectorMap.put(key, seqnVectorMap.size());
				  list.add(seqnVectorMap.get(key) + ":" + key + "|" + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestToGetKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfReuestFailToGetKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestToSetKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfReuestFailToSetKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestToDeleteKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestFailToDeleteKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestToUpdateKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestFailToUpdateKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestToCreateKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestFailToCreateKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfExpiredKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestSucssToCompareAndSwapKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestFailToCompareAndSwapKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestSucssToCompareAndDeleteKey())
						  + " " + fmtDouble(etcdStoreHashMapModel.get(key).getNumberOfRequestFailToCompareAndDeleteKey()) + "\n");
			  }
			  
			}
		  }
		 
		  return list;
	}
	
	/**
	 * Expects a self-stats object with "id" (or "name" when "id" is absent), "state",
	 * "recvAppendRequestCnt", "sendAppendRequestCnt" and optional rate fields. Any exception is
	 * logged, and the map keeps whatever it already held for this key.
	 */
	public void setEachNodeInternalStats(JSONObject jsonObj){
		cmonLog.debugLog(className, "setEachNodeInternalStats", "", "", "Method called to get Each node stats.");
		try {
			String vectorKey = "";
			etcdSelfNodeModelObj = new EtcdSelfNodeModel();
			String nodeId = "";
			String nodeName = "";
			// "id" wins whenever it is present; the chosen value must be a String or the cast
			// throws.
			if(jsonObj.containsKey("id")){
				nodeId = (String)jsonObj.get("id");
			}else{
				nodeId = (String)jsonObj.get("name");
			}
			// Resolves either a key name or its id to the key name.
			nodeName = getNodeNameFromSelfNodeInfoMap(nodeId);
			if(nodeName.equals("")) {
				return;
			}
			
			// Self keys, unlike leader keys, leave out the cluster name. An unresolved id leaves
			// nodeName empty, and nothing is stored for it.
			if(vecPrefix==null ||vecPrefix.equals("")){
				vectorKey =  nodeName;
			}else {
				vectorKey =  vecPrefix + strVectorSeparator + nodeName;
			}
			
			String state = (String) jsonObj.get("state");
			// Both append counts are required: a missing one makes toString throw, so no model is
			// stored. They are stored as doubles.
			String receivedCount = jsonObj.get("recvAppendRequestCnt").toString();
			cmonLog.debugLog(className, "setEachNodeInternalStats", "", "", "recvAppendRequestCnt for Vector" + vectorKey + "is  = " + receivedCount);
			etcdSelfNodeModelObj.setNumberOfAppendRequestReceived(Double.parseDouble(receivedCount.toString()));
			String sendCount = jsonObj.get("sendAppendRequestCnt").toString();
			cmonLog.debugLog(className, "setEachNodeInternalStats", "", "", "sendAppendRequestCnt for Vector" + vectorKey + "is  = " + sendCount);
			etcdSelfNodeModelObj.setNumberOfAppendRequestSend(Double.parseDouble(sendCount.toString()));

				// Only one direction is filled. A state ending in "follower" (any case) sets the
				// receive rate and bandwidth; any other state sets the send pair. The unset pair
				// stays at the model's 0.0. A missing state throws here and nothing is stored.
				// etcd leaves out a rate that is zero, so a missing rate reads as 0.
				if (state.toLowerCase().endsWith("follower")) {
					// String.valueOf turns the default Integer 0 into "0", which parses like any
					// JSON number.
					String recvPkgRate = String.valueOf(jsonObj.getOrDefault("recvPkgRate", 0));
					cmonLog.debugLog(className, "setEachNodeInternalStats", "", "", "recvPkgRate for Vector" + vectorKey + "is  = " + recvPkgRate);
					etcdSelfNodeModelObj.setPacketReceivingRate(Double.parseDouble(recvPkgRate.toString()));
							
					String recvBandwidthRate = String.valueOf(jsonObj.getOrDefault("recvBandwidthRate", 0));
					cmonLog.debugLog(className, "setEachNodeInternalStats", "", "", "recvBandwidthRate for Vector" + vectorKey + "is  = " + Double.parseDouble(recvBandwidthRate.toString())/128.0);
					// The bandwidth is divided by 128.0, so a recvBandwidthRate of 256 stores 2.0.
					etcdSelfNodeModelObj.setBandwidthReceivedKbps(Double.parseDouble(recvBandwidthRate.toString())/128.0);
								
					} 
				else {
					String sendPkgRate = String.valueOf(jsonObj.getOrDefault("sendPkgRate", 0));
					cmonLog.debugLog(className, "setEachNodeInternalStats", "", "", "sendPkgRate for Vector" + vectorKey + "is  = " + sendPkgRate);
					etcdSelfNodeModelObj.setPacketSendingRate(Double.parseDouble(sendPkgRate.toString()));
						    	
					String sendBandwidthRate = String.valueOf(jsonObj.getOrDefault("sendBandwidthRate", 0));
					cmonLog.debugLog(className, "setEachNodeInternalStats", "", "", "sendBandwidthRate for Vector" + vectorKey + "is  = " + Double.parseDouble(sendBandwidthRate.toString())/128.0);
					etcdSelfNodeModelObj.setBandwidthSendKbps(Double.parseDouble(sendBandwidthRate.toString())/128.0);
				}
			
					// Reached only when every required field has parsed; it replaces the earlier
					// model for this key.
					etcdSelfNodeHashMapModel.put(vectorKey, etcdSelfNodeModelObj);
						
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "setEachNodeInternalStats", "", "", " Exception in parsing json and setting data into the model = ", e);
		}
	}
	
	/**
	 * Keys by position, not by JSON content: nodeIndex picks the nodeIndex-th key of
	 * selfNodeIdNameMap in iteration order. With keys [n1, n2], index 1 gives "n2", or
	 * prefix+sep+"n2" when a prefix is set; the cluster name is never used. The caller must pass
	 * the index of the node the JSON came from. An out-of-range index or any missing field throws,
	 * is logged, and nothing is stored.
	 */
	public void setEachNodeStoreStats(JSONObject jsonObj, int nodeIndex) {
		cmonLog.debugLog(className, "setEachNodeStoreStats", "", "", "Method called to get and set each node store data");
		try {
			etcdStoreModelObj = new EtcdStoreModel();
			String vectorKey = "";
			if(vecPrefix ==null || vecPrefix.equals("")){
				// Copies the keys into a new list on every call to reach them by index, which is
				// linear in the size of the map.
				vectorKey = new ArrayList<String>(selfNodeIdNameMap.keySet()).get(nodeIndex);
			}
			else{
				vectorKey = vecPrefix + strVectorSeparator + new ArrayList<String>(selfNodeIdNameMap.keySet()).get(nodeIndex);
			}
			
			// All fifteen fields are required and parsed as double from their toString, so JSON
			// numbers and numeric strings both work.
			String getsSuccess = jsonObj.get("getsSuccess").toString();
			cmonLog.debugLog(className, "setEachNodeStoreStats", "", "", "numberOfRequestToGetKey for Vector" + vectorKey + "is  = " + getsSuccess);
			etcdStoreModelObj.setNumberOfRequestToGetKey(Double.parseDouble(getsSuccess.toString()));
			
			String getsFail = jsonObj.get("getsFail").toString();
			cmonLog.debugLog(className, "setEachNodeStoreStats", "", "", "numberOfReuestFailToGetKey for Vector" + vectorKey + "is  = " + getsFail);
			etcdStoreModelObj.setNumberOfReuestFailToGetKey(Double.parseDouble(getsFail.toString()));
					
			String setsSuccess = jsonObj.get("setsSuccess").toString();
			cmonLog.debugLog(className, "setEachNodeStoreStats", "", "", "numberOfRequestToSetKey for Vector" + vectorKey + "is  = " + setsSuccess);
			etcdStoreModelObj.setNumberOfRequestToSetKey(Double.parseDouble(setsSuccess.toString()));
					
			String setsFail = jsonObj.get("setsFail").toString();
			cmonLog.debugLog(className, "setEachNodeStoreStats", "", "", "numberOfReuestFailToSetKey for Vector" + vectorKey + "is  = " + setsFail);
			etcdStoreModelObj.setNumberOfReuestFailToSetKey(Double.parseDouble(setsFail.toString()));
					
			String deleteSuccess = jsonObj.get("deleteSuccess").toString();
			cmonLog.debugLog(className, "setEachNodeStoreStats", "", "", "numberOfRequestToDeleteKey for Vector" + vectorKey + "is  = " + deleteSuccess);
			etcdStoreModelObj.setNumberOfRequestToDeleteKey(Double.parseDouble(deleteSuccess.toString()));
					
			String deleteFail = jsonObj.get("deleteFail").toString();
			cmonLog.debugLog(className, "setEachNodeStoreStats", "", "", "numberOfRequestFailToDeleteKey for Vector" + vectorKey + "is  = " + deleteFail);
			etcdStoreModelObj.setNumberOfRequestFailToDeleteKey(Double.parseDouble(deleteFail.toString()));
					
			String updateSuccess = jsonObj.get("updateSuccess").toString();
			cmonLog.debugLog(className, "setEachNodeStoreStats", "", "", "numberOfRequestToUpdateKey for Vector" + vectorKey + "is  = " + updateSuccess);
			etcdStoreModelObj.setNumberOfRequestToUpdateKey(Double.parseDouble(updateSuccess.toString()));
					
			String updateFail = jsonObj.get("updateFail").toString();
			cmonLog.debugLog(className, "setEachNodeStoreStats", "", "", "numberOfRequestFailToUpdateKey for Vector" + vectorKey + "is  = " + updateFail);
			etcdStoreModelObj.setNumberOfRequestFailToUpdateKey(Double.parseDouble(updateFail.toString()));
					
			String createSuccess = jsonObj.get("createSuccess").toString();
			cmonLog.debugLog(className, "setEachNodeStoreStats", "", "", "numberOfRequestToCreateKey for Vector" + vectorKey + "is  = " + createSuccess);
			etcdStoreModelObj.setNumberOfRequestToCreateKey(Double.parseDouble(createSuccess.toString()));
					
			String createFail = jsonObj.get("createFail").toString();
			cmonLog.debugLog(className, "setEachNodeStoreStats", "", "", "numberOfRequestFailToCreateKey for Vector" + vectorKey + "is  = " + createFail);
			etcdStoreModelObj.setNumberOfRequestFailToCreateKey(Double.parseDouble(createFail.toString()));
					
			String expireCount = jsonObj.get("expireCount").toString();
			cmonLog.debugLog(className, "setEachNodeStoreStats", "", "", "numberOfExpiredKey for Vector" + vectorKey + "is  = " + expireCount);
			etcdStoreModelObj.setNumberOfExpiredKey(Double.parseDouble(expireCount.toString()));
					
			// Compare-and-swap fail is read before success here, but printResult prints success
			// first; the column order is fixed there.
			String compareAndSwapFail = jsonObj.get("compareAndSwapFail").toString();
			cmonLog.debugLog(className, "setEachNodeStoreStats", "", "", "numberOfRequestFailToCompareAndSwapKey for Vector" + vectorKey + "is  = " + compareAndSwapFail);
			etcdStoreModelObj.setNumberOfRequestFailToCompareAndSwapKey(Double.parseDouble(compareAndSwapFail.toString()));
					
			String compareAndSwapSuccess = jsonObj.get("compareAndSwapSuccess").toString();
			cmonLog.debugLog(className, "setEachNodeStoreStats", "", "", "numberOfRequestSucssToCompareAndSwapKey for Vector" + vectorKey + "is  = " + compareAndSwapSuccess);
			etcdStoreModelObj.setNumberOfRequestSucssToCompareAndSwapKey(Double.parseDouble(compareAndSwapSuccess.toString()));
					
			String compareAndDeleteSuccess = jsonObj.get("compareAndDeleteSuccess").toString();
			cmonLog.debugLog(className, "setEachNodeStoreStats", "", "", "numberOfRequestSucssToCompareAndDeleteKey for Vector" + vectorKey + "is  = " + compareAndDeleteSuccess);
			etcdStoreModelObj.setNumberOfRequestSucssToCompareAndDeleteKey(Double.parseDouble(compareAndDeleteSuccess.toString()));
					
			String compareAndDeleteFail = jsonObj.get("compareAndDeleteFail").toString();
			cmonLog.debugLog(className, "setEachNodeStoreStats", "", "", "numberOfRequestFailToCompareAndDeleteKey for Vector" + vectorKey + "is  = " + compareAndDeleteFail);
			etcdStoreModelObj.setNumberOfRequestFailToCompareAndDeleteKey(Double.parseDouble(compareAndDeleteFail.toString()));
					
			// Replaces any model stored earlier under this key.
			etcdStoreHashMapModel.put(vectorKey, etcdStoreModelObj);
				
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "setEachNodeStoreStats", "", "", "Exception in Parsing json and setting data into Model", e);
		}
	}
}
