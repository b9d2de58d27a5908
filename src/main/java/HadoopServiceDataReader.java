/*
 * Turns Hadoop service metrics, given as json-simple JSONObject trees, into per-vector model
 * objects and then into text result lines. Each parseAndSet method walks one response shape,
 * converts chosen fields with Long or Double parsing and fixed divisors, and puts the model into
 * its own map under a vector name. Any exception is logged and stops that call before it stores
 * anything further. initModel clears the map picked by statsType, and printResult reads that same
 * map, gives each vector a numeric ID in the shared seqnVectorMap and emits one space-separated
 * line per vector. A cycle is initModel, then the parse calls for the statsType, then printResult;
 * without initModel, entries from earlier parses stay in the map and are printed again.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONObject;

public class HadoopServiceDataReader {
	private CmonLog cmonLog = null;
	private CmonUtils cmonUtils=null;
	/**
	 * Picks which of the six maps initModel clears and printResult reads. Both compare it with
	 * equalsIgnoreCase, so "HDFSClusterStats" and "HdfsClusterStats" select the same branch. A
	 * value that matches no branch leaves every map untouched, and printResult then builds no
	 * metric lines.
	 */
	private String statsType;
	private static final String className="HadoopServiceDataReader";
	/**
	 * When non-null and non-empty, this value plus strVectorSeparator is put in front of the
	 * cluster name to form the key for HDFS cluster, HBase cluster, ResourceManager and queue
	 * stats. Region server and data node stats are keyed by the bare cluster name.
	 */
	private String vecPrefix;
	private String strVectorSeparator;
	
	/**
	 * Next sequence ID for a vector that is not yet in seqnVectorMap. It starts at 0 for each
	 * instance and only grows, so this instance never hands out an ID twice.
	 */
	private int vecSeqIDs;
	/**
	 * Maps vector name to sequence ID. The caller supplies it and printResult updates it in place,
	 * so IDs last across cycles for as long as the caller passes the same map.
	 */
	private HashMap<String,Integer> seqnVectorMap;
	
	/**
	 * One map per stats type, keyed by vector name. A later parse for the same key replaces the
	 * earlier model, and entries stay until initModel clears the map for the current statsType.
	 */
	private HashMap<String,HbaseClusterStatsModel> hbaseClusterStatsMap=new HashMap<String,HbaseClusterStatsModel>();
	private HashMap<String,HbaseRegionServerModel> hbaseRegionStatsMap=new HashMap<String,HbaseRegionServerModel>();
	private HashMap<String,HdfsClusterStatsModel> hdfsClusterStatsMap=new HashMap<String,HdfsClusterStatsModel>();
	private HashMap<String,HdfsDataNodeModel> hdfsDataNodeStatsMap=new HashMap<String,HdfsDataNodeModel>();
	private HashMap<String,ResourceManagerAmbariModel> resourceMngrStatsMap=new HashMap<String,ResourceManagerAmbariModel>();
	private HashMap<String,ResourceManagerServiceQueueModel> resourceMngrQueueStatsMap=new HashMap<String,ResourceManagerServiceQueueModel>();



	private static final int NODE_NUMBER_CONST=0;
	

	/**
	 * Keeps the given references. seqnVectorMap is stored by reference, so the caller's map
	 * receives every ID that printResult adds.
	 */
	public HadoopServiceDataReader(CmonLog cmonLog,String statsType,String vecPrefix,String strVectorSeparator,HashMap<String,Integer> seqnVectorMap,CmonUtils cmonUtils){
		this.cmonLog=cmonLog;
		this.statsType=statsType;
		this.vecPrefix=vecPrefix;
		this.strVectorSeparator=strVectorSeparator;
		this.seqnVectorMap=seqnVectorMap;
		this.cmonUtils=cmonUtils;
	}
	
	
	
	/**
	 * Reads metrics.hbase.regionserver and stores the model under clusterName as given, without
	 * vecPrefix. A missing level or key ends in a NullPointerException, which the catch logs, so
	 * this call adds no entry and any older entry for the key remains.
	 */
	public void parseAndSetHbaseRegionServerStats(JSONObject json,String clusterName){
		cmonLog.debugLog(className,"parseAndSetHbaseRegionServerStats", "","","Method called. Vector = "+clusterName);
		try{
			JSONObject regionServer=(JSONObject)((JSONObject)((JSONObject) json.get("metrics")).get("hbase")).get("regionserver");
			cmonLog.debugLog(className,"parseAndSetHbaseRegionServerStats","","","Response of region server on vector  = "+clusterName+" is = ["+json+" ], setting data.");
			HbaseRegionServerModel model=new HbaseRegionServerModel();
			
			// Counts go through toString and Long.parseLong, so a value sent as a JSON float such
			// as 12.0 throws NumberFormatException and drops the whole model.
			model.setBlockCacheCount(Long.parseLong(regionServer.get("blockCacheCount").toString()));
			
			model.setBlockCacheEvictedCount(Long.parseLong(regionServer.get("blockCacheEvictedCount").toString()));
			 
			model.setNumberOfCacheHits(Long.parseLong(regionServer.get("blockCacheHitCount").toString()));
			
			model.setNumberOfCacheMisses(Long.parseLong(regionServer.get("blockCacheMissCount").toString()));		
			// calculating value in GB
			model.setBlockCacheFree(Double.parseDouble(regionServer.get("blockCacheFree").toString())/1073741824);
			
			// Divided by 1048576 (2^20), so 2147483648 becomes 2048.0.
			model.setBlockCacheSize(Double.parseDouble(regionServer.get("blockCacheSize").toString())/1048576);
			
			model.setNumberOfRegions(Long.parseLong(regionServer.get("regions").toString()));
			
			// calculating storefile value in  GB reading value in MB
			model.setStoreFileSize(Double.parseDouble(regionServer.get("storefileIndexSizeMB").toString())/1024);
			
			model.setNumberOfStores(Long.parseLong(regionServer.get("stores").toString()));
			
			model.setNumberOfRequest(Long.parseLong(regionServer.get("requests").toString()));
			
			model.setNumberOfReadRequest(Long.parseLong(regionServer.get("readRequestsCount").toString()));
			
			model.setNumberOfWriteRequest(Long.parseLong(regionServer.get("writeRequestsCount").toString()));
			

			cmonLog.debugLog(className,"pareseAndSetHbaseRegionServerStats", "","","Vector = "+clusterName+", Model = "+model.toString());
			
			hbaseRegionStatsMap.put(clusterName, model);
			
		}catch(Exception e){
			cmonLog.stackTraceLog(className,"pareseAndSetHbaseRegionServerStats", "","", " Exception in parsing json for HbaseRegionServers and setting data into the model = ",e);
		}
		
	}
	
	
	/**
	 * Returns used as a percent of total. A total of 0 returns 0 instead of dividing. Example:
	 * used 0.5 and total 2 give 25.0.
	 */
	public double calculatePctValue(double used,double total){
		cmonLog.debugLog(className,"calculatePctValue","","","Method called to calculate percent of value = "+used+" with value = "+total);
		double pctValue=0;
		try{
			if(total != 0){
				pctValue=(used*100)/total;
			}
			
			// Only the upper end is capped: used 3 with total 2 gives 150, which is cut to 100. A
			// negative used stays negative, and NaN passes through because NaN > 100 is false.
			if(pctValue>100){
				pctValue=100;
			}
			
		}catch(Exception e){
			
		}
		
		
		return pctValue;
	} 
	
	
	/**
	 * Reads ServiceComponentInfo and metrics.dfs.FSNamesystem and metrics.dfs.namenode from one
	 * response and stores the model under the prefixed vector name. Any missing field throws
	 * before the put, so a partial response stores nothing for this cluster.
	 */
	public void parseAndSetHdfsClusterStats(JSONObject json,String clusterName){
		cmonLog.debugLog(className,"parseAndSetHdfsClusterStats", "","","Method called. Cluster Name [ " +clusterName+" ]");
		String vectorName="";
		try{
			// With vecPrefix "hdp", separator "." and cluster "c1", the key is "hdp.c1". A null or
			// empty prefix gives just "c1".
			if(vecPrefix != null && !vecPrefix.equals("")){
				vectorName=vecPrefix+strVectorSeparator+clusterName;
			}else{
				vectorName=clusterName;
			}
			
			JSONObject metrics=(JSONObject) json.get("metrics");
			
			JSONObject serviceComponentInfo=(JSONObject)json.get("ServiceComponentInfo");
			
			JSONObject dfs=(JSONObject)metrics.get("dfs");
			JSONObject fsNameSystemInfo=(JSONObject)dfs.get("FSNamesystem");
			JSONObject namenodeInfo=(JSONObject)dfs.get("namenode");
			HdfsClusterStatsModel model=new HdfsClusterStatsModel();
			
			// Getting Heap memory value in bytes converting to gb
			model.setHeapMemoryUsed(Double.parseDouble(serviceComponentInfo.get("HeapMemoryUsed").toString())/1073741824);
			
			// Getting the count of dead data nodes in the cluster
			String deadNodes=(String)namenodeInfo.get("DeadNodes");
			// DeadNodes is read as a string, not a nested object. Splitting on the literal ':{'
			// gives one more piece than there are occurrences, so length-1 is taken as the node
			// count. For {'h1:50010':{...},'h2:50010':{...}} there are 3 pieces and 2 nodes, and
			// '{}' gives 1 piece and 0 nodes. Every ':{' counts, including one inside an entry's
			// own value.
			String[] deadNodesArray=deadNodes.split("[:][{]");
			if(deadNodesArray == null){
				model.setNumberOfDeadDataNodes(0);
			}else{
				model.setNumberOfDeadDataNodes(deadNodesArray.length-1);
			}
			
			String liveNodes=(String)namenodeInfo.get("LiveNodes");
			// LiveNodes is counted the same way as DeadNodes above.
			String[] liveNodesArray=liveNodes.split("[:][{]");
			if(liveNodesArray == null){
				model.setNumberOfLiveDataNodes(0);
			}else{
				model.setNumberOfLiveDataNodes(liveNodesArray.length-1);
			}
			
			// Getting the total number of file append on the cluster
			model.setNumberOfFileAppend(Double.parseDouble(namenodeInfo.get("FilesAppended").toString()));
			
			// getting the total number of file deleted on the cluster
			model.setNumberOfFileDeletd(Double.parseDouble(namenodeInfo.get("FilesDeleted").toString()));
			
			// getting the total number of file renamed on the cluster
			model.setNumberOfFileRename(Double.parseDouble(namenodeInfo.get("FilesRenamed").toString()));
			
			// getting the total capacity used by non dfs in the cluster calculating in tb
			model.setNonDFSUsedCapacity(Double.parseDouble(namenodeInfo.get("NonDfsUsedSpace").toString())/1099511627776l);
			
			// getting used capacity in the cluster in GB
			double usedCapacity=Double.parseDouble(fsNameSystemInfo.get("CapacityUsedGB").toString());	
			// The GB figures are divided by 1024, so 2048 GB is stored as 2.0. The percent further
			// down uses these scaled values, which gives the same ratio as the raw GB numbers.
			model.setUsedCapacity(usedCapacity/1024);
			
			// getting available capacity in the cluster in GB
			model.setAvailableCapacity(Double.parseDouble(fsNameSystemInfo.get("CapacityRemainingGB").toString())/1024);
			
			// gtting total capacity in the cluster in GB		
			double totalCapacity=Double.parseDouble(fsNameSystemInfo.get("CapacityTotalGB").toString());
			model.setCapacityTotal(totalCapacity/1024);
			
			// getting the capacity used in the cluster in percentage
			model.setCapacityUsedPercent(calculatePctValue(usedCapacity/1024,totalCapacity/1024));
			
			// getting the TotalLoad (number of connection) on the cluster
			model.setNumberOfConnections(Long.parseLong(fsNameSystemInfo.get("TotalLoad").toString()));
			
			// getting the total number of blocks on the cluster
			model.setNumberOfBlocks(Long.parseLong(fsNameSystemInfo.get("BlocksTotal").toString()));	
			
			
			// getting total number of corrupt blocks on the cluster
			model.setNumberOfCorruptBlocks(Long.parseLong(fsNameSystemInfo.get("CorruptBlocks").toString()));
			
			// getting total number of under replicated blocks in the cluster
			model.setNumberOfBlockUnderReplication(Long.parseLong(fsNameSystemInfo.get("UnderReplicatedBlocks").toString()));
			
			// getting the total number of blocks replication pending
			model.setNumberOfBlockReplicationPending(Long.parseLong(fsNameSystemInfo.get("PendingReplicationBlocks").toString()));
			
			cmonLog.debugLog(className,"parseAndSetHdfsClusterStats", "","","Vector = "+vectorName+", Model"+model.toString());
			
			hdfsClusterStatsMap.put(vectorName, model);
		
		}catch(Exception e){
			cmonLog.stackTraceLog(className,"parseAndSetHdfsClusterStats", "","", " Exception in parsing json and setting data into the model = ",e);
		}
		
	}
	
	
	/**
	 * Reads the counters under metrics.dfs.datanode and stores them unscaled under clusterName,
	 * without vecPrefix, so byte counts stay in bytes. The values are parsed as double, so a JSON
	 * float such as 12.0 is accepted here, unlike the Long.parseLong fields elsewhere.
	 */
	public void parseAndSetHdfsDataNodeStats(JSONObject json,String clusterName){
		cmonLog.debugLog(className,"parseAndSetHdfsDataNodeStats", "","","Method called. Vector  = "+clusterName);
		try{
			HdfsDataNodeModel model=new HdfsDataNodeModel();
			JSONObject dfs=(JSONObject)((JSONObject) json.get("metrics")).get("dfs");  // parse metrics->dfs
			JSONObject dataNodeInfo=(JSONObject)dfs.get("datanode");  // parse dataNode		
			
			// get number of blocks written to the data nodes
			model.setBlocksWritten(Double.parseDouble(dataNodeInfo.get("blocks_written").toString()));
			
			// get number of blocks removed to the data nodes
			model.setBlocksRemoved(Double.parseDouble(dataNodeInfo.get("blocks_removed").toString()));
			
			// get number of blocks replicated on data nodes
			model.setBlocksRepilcated(Double.parseDouble(dataNodeInfo.get("blocks_replicated").toString()));
			
			// get number of blocks verified on data nodes
			model.setBlocksVerified(Double.parseDouble(dataNodeInfo.get("blocks_verified").toString()));
			
			// get number of bytes read from datanode			
			model.setNumberOfBytesRead(Double.parseDouble(dataNodeInfo.get("bytes_read").toString()));
			
			// get number of bytes written to datanode
			model.setNumberOfBytesWritten(Double.parseDouble(dataNodeInfo.get("bytes_written").toString()));
			
			cmonLog.debugLog(className,"parseAndSetHdfsDataNodeStats", "","","Vector = "+clusterName+", Model = "+model.toString());
			
			hdfsDataNodeStatsMap.put(clusterName, model);
			
		}catch(Exception e){
			cmonLog.stackTraceLog(className,"parseAndSetHdfsDataNodeStats", "","", " Exception in parsing json and setting data into the model = ",e);
		}
	}
	
	
	
	/**
	 * Reads RegionServers, cluster_requests, AverageLoad and DeadRegionServers directly from the
	 * top level of json, with no metrics wrapper, and stores them under the prefixed vector name.
	 */
	public void parseAndSetHbaseClusterStats(JSONObject json,String vector){
		cmonLog.debugLog(className,"parseAndSetHbaseClusterStats", "","","Method called. cluster = "+vector);
		try{
			String vectorName="";
			if(vecPrefix !=null && !vecPrefix.equals("")){
				vectorName=vecPrefix+strVectorSeparator+vector;
			}else{
				vectorName=vector;
			}
			
			cmonLog.debugLog(className,"parseAndSetHbaseClusterStats","","","Response of Hbase service  is = "+json);
			HbaseClusterStatsModel model=new HbaseClusterStatsModel();
			
			// Getting number of region servers in the cluster
			model.setNumberOfRegionServers(Long.parseLong(json.get("RegionServers").toString()));
			
			// getting number of cluster requests
			model.setClusterRequest(Double.parseDouble(json.get("cluster_requests").toString()));
			
			// getting the average number of regions in the cluster
			model.setAvgNumberOfRegions(Double.parseDouble(json.get("AverageLoad").toString()));
			
			// getting the number og dead region servers in the cluster
			model.setNumberOfDeadRegionServers(Long.parseLong(json.get("DeadRegionServers").toString()));
			
			cmonLog.debugLog(className,"parseAndSetHbaseClusterStats", "","","Vector = "+vectorName+", Model = "+model.toString());
			
			hbaseClusterStatsMap.put(vectorName, model);

		}catch(Exception e){	
			cmonLog.stackTraceLog(className,"parseAndSetHbaseClusterStats", "","", " Exception in parsing json and setting data into the model = ",e);
		}	
	}
	
	//Initialize the model
	public void initModel(){
		cmonLog.debugLog(className,"initModel","","","Method called.");
		
		
		// Only the map named by statsType is emptied, so vectors that stopped reporting drop out
		// of the next printResult while the other maps keep their contents.
		if(statsType.equalsIgnoreCase("HDFSClusterStats")){
			hdfsClusterStatsMap.clear();
		}else if(statsType.equalsIgnoreCase("HDFSDataNodeStats")){
			hdfsDataNodeStatsMap.clear();
		}else if(statsType.equalsIgnoreCase("ResourceManagerStats")){		
			resourceMngrStatsMap.clear();			
		}else if(statsType.equalsIgnoreCase("ResourceManagerQueueStats")){
			resourceMngrQueueStatsMap.clear();
		}else if(statsType.equalsIgnoreCase("HBaseClusterStats")){
			hbaseClusterStatsMap.clear();
		}else if(statsType.equalsIgnoreCase("HBaseRegionServerStats")){		
			hbaseRegionStatsMap.clear();
		}
	}

	
	
	/**
	 * Prints up to three decimals with no grouping and no trailing zeros, using DecimalFormat's
	 * default half-even rounding. For example, 1234.56789 becomes "1234.568" and 2.0 becomes "2".
	 * The decimal mark is always a dot. Long counts are widened to double, so values
	 * above 2^53 can lose precision.
	 */
	public String fmtDouble(double d){
		DecimalFormat twoDForm = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
		return twoDForm.format(d);
	}
	
	
	/*Method for building the result lines of the current stats type
	* return ArrayList<String>
	*/
	public ArrayList<String> printResult(){
		// Builds one line per vector in the map picked by statsType, in the form 'ID:vector|v1 v2
		// ... vn' followed by a newline. The values follow the fixed getter order of each branch,
		// so moving a getter changes what a column means in every line.
		ArrayList<String> result=new ArrayList<String>();
		// Collects the vectors printed in this call and is passed, with seqnVectorMap, to
		// getDeleteVectorsFromSample after the branches. It stays empty when statsType matches no
		// branch.
		HashMap<String,String> activeVectorMap=new HashMap<String,String>();
		
		if(statsType.equalsIgnoreCase("HBaseClusterStats")){
			cmonLog.debugLog(className,"printResult", "","","Printing Result for Stats type = "+statsType+"Where current model map is "+hbaseClusterStatsMap.toString());
			// HashMap key order is unspecified, so the order of lines and which new vector gets
			// the lower ID can differ between runs.
			Iterator<String> hbaseClusterStatsItr = hbaseClusterStatsMap.keySet().iterator(); 
			while (hbaseClusterStatsItr.hasNext()){
				String vector = hbaseClusterStatsItr.next();
				// A vector seen in an earlier call keeps its ID, and a new one takes vecSeqIDs and
				// increments it. Example: with the counter at 3 and new vectors 'a' then 'b', they
				// get 3 and 4 and the counter ends at 5.
				if(!seqnVectorMap.containsKey(vector)){
					seqnVectorMap.put(vector,vecSeqIDs++);
				}
				
				if(!activeVectorMap.containsKey(vector)){
					activeVectorMap.put(vector, "");
				}
				
				// Example: ID 0, vector 'hdp.c1', 5 region servers, 1 dead, average load 12.5 and
				// 1000 requests give '0:hdp.c1|5 1 12.5 1000'.
				String temp = seqnVectorMap.get(vector)+":"+vector+"|"
						+fmtDouble(hbaseClusterStatsMap.get(vector).getNumberOfRegionServers())+" "
						+fmtDouble(hbaseClusterStatsMap.get(vector).getNumberOfDeadRegionServers())+" "
						+fmtDouble(hbaseClusterStatsMap.get(vector).getAvgNumberOfRegions())+" "
						+fmtDouble(hbaseClusterStatsMap.get(vector).getClusterRequest())+"\n";
				result.add(temp);
			}
		}else if(statsType.equalsIgnoreCase("HBaseRegionServerStats")){
			
			cmonLog.debugLog(className,"printResult", "","","Printing Result for Stats type = "+statsType+"Where model map is "+hbaseRegionStatsMap.toString());
			
			Iterator<String> hbaseRegionServerStatsItr = hbaseRegionStatsMap.keySet().iterator();
			while(hbaseRegionServerStatsItr.hasNext()){
				String vector = hbaseRegionServerStatsItr.next();		
				if(!seqnVectorMap.containsKey(vector)){
					seqnVectorMap.put(vector,vecSeqIDs++);
				}
				
				if(!activeVectorMap.containsKey(vector)){
					activeVectorMap.put(vector, "");
				}
				
				// Twelve values. Their order differs from the setter order in
				// parseAndSetHbaseRegionServerStats, so the position in this line, not the parse
				// order, decides what each column means.
				String temp = seqnVectorMap.get(vector)+":"+vector+"|"
						+fmtDouble(hbaseRegionStatsMap.get(vector).getNumberOfRegions())+" "
						+fmtDouble(hbaseRegionStatsMap.get(vector).getNumberOfStores())+" "
						+fmtDouble(hbaseRegionStatsMap.get(vector).getStoreFileSize())+" "
						+fmtDouble(hbaseRegionStatsMap.get(vector).getNumberOfRequest())+" "
						+fmtDouble(hbaseRegionStatsMap.get(vector).getNumberOfReadRequest())+" "
						+fmtDouble(hbaseRegionStatsMap.get(vector).getNumberOfWriteRequest())+" "
						+fmtDouble(hbaseRegionStatsMap.get(vector).getNumberOfCacheHits())+" "
						+fmtDouble(hbaseRegionStatsMap.get(vector).getNumberOfCacheMisses())+" "
						+fmtDouble(hbaseRegionStatsMap.get(vector).getBlockCacheEvictedCount())+" "
						+fmtDouble(hbaseRegionStatsMap.get(vector).getBlockCacheCount())+" "
						+fmtDouble(hbaseRegionStatsMap.get(vector).getBlockCacheSize())+" "
						+fmtDouble(hbaseRegionStatsMap.get(vector).getBlockCacheFree())+"\n";
				result.add(temp);
			}
		}else if(statsType.equalsIgnoreCase("HdfsClusterStats")){
			cmonLog.debugLog(className,"printResult", "","","Printing Result for Stats type = "+statsType+"Where model map is "+hdfsClusterStatsMap.toString());
			Iterator<String> hdfsClusterStatsItr = hdfsClusterStatsMap.keySet().iterator();
			while(hdfsClusterStatsItr.hasNext()){
				String vector = hdfsClusterStatsItr.next();
				if(!seqnVectorMap.containsKey(vector)){
					seqnVectorMap.put(vector,vecSeqIDs++);
				}
				
				if(!activeVectorMap.containsKey(vector)){
					activeVectorMap.put(vector, "");
				}
				
				// Sixteen values. Capacities are the figures scaled by 1024, and the percent is
				// already capped at 100. With at most three decimals, a capacity of 0.0004 prints
				// as '0'.
				String temp = seqnVectorMap.get(vector)+":"+vector+"|"
						+fmtDouble(hdfsClusterStatsMap.get(vector).getNumberOfLiveDataNodes())+" "
						+fmtDouble(hdfsClusterStatsMap.get(vector).getNumberOfDeadDataNodes())+" "
						+fmtDouble(hdfsClusterStatsMap.get(vector).getUsedCapacity())+" "
						+fmtDouble(hdfsClusterStatsMap.get(vector).getAvailableCapacity())+" "
						+fmtDouble(hdfsClusterStatsMap.get(vector).getCapacityTotal())+" "
						+fmtDouble(hdfsClusterStatsMap.get(vector).getCapacityUsedPercent())+" "
						+fmtDouble(hdfsClusterStatsMap.get(vector).getNonDFSUsedCapacity())+" "
						+fmtDouble(hdfsClusterStatsMap.get(vector).getHeapMemoryUsed())+" "
						+fmtDouble(hdfsClusterStatsMap.get(vector).getNumberOfConnections())+" "
						+fmtDouble(hdfsClusterStatsMap.get(vector).getNumberOfFileAppend())+" "
						+fmtDouble(hdfsClusterStatsMap.get(vector).getNumberOfFileRename())+" "
						+fmtDouble(hdfsClusterStatsMap.get(vector).getNumberOfFileDeletd())+" "
						+fmtDouble(hdfsClusterStatsMap.get(vector).getNumberOfBlocks())+" "
						+fmtDouble(hdfsClusterStatsMap.get(vector).getNumberOfCorruptBlocks())+" "
						+fmtDouble(hdfsClusterStatsMap.get(vector).getNumberOfBlockUnderReplication())+" "
						+fmtDouble(hdfsClusterStatsMap.get(vector).getNumberOfBlockReplicationPending())+"\n";
				
				result.add(temp);
			}
		}else if(statsType.equalsIgnoreCase("HdfsDataNodeStats")){
			
			cmonLog.debugLog(className,"printResult", "","","Printing Result for Stats type = "+statsType+"Where model map is "+hdfsDataNodeStatsMap.toString());
			
			Iterator<String> hdfsDataNodeStatsItr = hdfsDataNodeStatsMap.keySet().iterator();
			while (hdfsDataNodeStatsItr.hasNext()) {
				String vector = hdfsDataNodeStatsItr.next();
				if(!seqnVectorMap.containsKey(vector)){
					seqnVectorMap.put(vector,vecSeqIDs++);
				}
				
				if(!activeVectorMap.containsKey(vector)){
					activeVectorMap.put(vector, "");
				}
				
				// Six raw counters. Bytes written comes before bytes read here, the reverse of the
				// parse order.
				String temp = seqnVectorMap.get(vector)+":"+vector+"|"
						+fmtDouble(hdfsDataNodeStatsMap.get(vector).getBlocksWritten())+" " 
						+fmtDouble(hdfsDataNodeStatsMap.get(vector).getBlocksRemoved())+" "
						+fmtDouble(hdfsDataNodeStatsMap.get(vector).getBlocksRepilcated())+" "
						+fmtDouble(hdfsDataNodeStatsMap.get(vector).getBlocksVerified())+" "
						+fmtDouble(hdfsDataNodeStatsMap.get(vector).getNumberOfBytesWritten())+" "
						+fmtDouble(hdfsDataNodeStatsMap.get(vector).getNumberOfBytesRead())+"\n";
				result.add(temp);

			}
		}else if(statsType.equalsIgnoreCase("ResourceManagerStats")){
		
			cmonLog.debugLog(className,"printResult", "","","Printing Result for Stats type = "+statsType+"Where model map is "+resourceMngrStatsMap.toString());
			Iterator<String> resourceManagerStatsItr = resourceMngrStatsMap.keySet().iterator();
			while (resourceManagerStatsItr.hasNext()) {
				String vector = resourceManagerStatsItr.next();
				if(!seqnVectorMap.containsKey(vector)){
					seqnVectorMap.put(vector,vecSeqIDs++);
				}
				
				if(!activeVectorMap.containsKey(vector)){
					activeVectorMap.put(vector, "");
				}
				
				// Five NodeManager counts. Unhealthy comes before rebooted here, while the parser
				// sets rebooted first.
				String temp = seqnVectorMap.get(vector)+":"+vector+"|"
						+fmtDouble(resourceMngrStatsMap.get(vector).getActiveNodeManagers())+" "
						+fmtDouble(resourceMngrStatsMap.get(vector).getDecommisionedNodeManager())+" "
						+fmtDouble(resourceMngrStatsMap.get(vector).getLostNodeManager())+" "
						+fmtDouble(resourceMngrStatsMap.get(vector).getUnhealthyNodeManager())+" "
						+fmtDouble(resourceMngrStatsMap.get(vector).getRebootedNodeManager())+"\n";
				result.add(temp);	
			} 
		} else if(statsType.equalsIgnoreCase("ResourceManagerQueueStats")){
			cmonLog.debugLog(className,"printResult", "","","Printing Result for Stats type = "+statsType+"Where model map is "+resourceMngrQueueStatsMap.toString());
			Iterator<String> resourceManagerQueueStatsItr = resourceMngrQueueStatsMap.keySet().iterator();
			while (resourceManagerQueueStatsItr.hasNext()) {
				String vector = resourceManagerQueueStatsItr.next();
				if(!seqnVectorMap.containsKey(vector)){
					seqnVectorMap.put(vector,vecSeqIDs++);
				}
				
				if(!activeVectorMap.containsKey(vector)){
					activeVectorMap.put(vector, "");
				}
				
				// Fifteen values. The memory figures are the queue values divided by 1048576, so
				// small amounts shrink under three-decimal rounding: 2048 MB becomes 0.001953125
				// and prints as '0.002'.
				String temp = seqnVectorMap.get(vector)+":"+vector+"|"
						+fmtDouble(resourceMngrQueueStatsMap.get(vector).getActiveUser())+" "
						+fmtDouble(resourceMngrQueueStatsMap.get(vector).getAllocatedContainers())+" "
						+fmtDouble(resourceMngrQueueStatsMap.get(vector).getPendingContainers())+" "
						+fmtDouble(resourceMngrQueueStatsMap.get(vector).getReservedContainers())+" "
						+fmtDouble(resourceMngrQueueStatsMap.get(vector).getCompletedJobs())+" "
						+fmtDouble(resourceMngrQueueStatsMap.get(vector).getActiveJobs())+" "
						+fmtDouble(resourceMngrQueueStatsMap.get(vector).getFailedJobs())+" "
						+fmtDouble(resourceMngrQueueStatsMap.get(vector).getKilledJobs())+" "
						+fmtDouble(resourceMngrQueueStatsMap.get(vector).getPendingJobs())+" "
						+fmtDouble(resourceMngrQueueStatsMap.get(vector).getRunningJobs())+" "
						+fmtDouble(resourceMngrQueueStatsMap.get(vector).getSubmittedJobs())+" "
						+fmtDouble(resourceMngrQueueStatsMap.get(vector).getMemoryUsed())+" "
						+fmtDouble(resourceMngrQueueStatsMap.get(vector).getMemoryTotal())+" "
						+fmtDouble(resourceMngrQueueStatsMap.get(vector).getMemoryReserved())+" "
						+fmtDouble(resourceMngrQueueStatsMap.get(vector).getMemoryAvailable())+"\n";
				
				result.add(temp);
			}
		}
		
		
		
		// The returned string is added as the last element, after all metric lines, only when it
		// is non-empty. A null return would throw at the equals call below.
		String deleteVectors=cmonUtils.getDeleteVectorsFromSample(seqnVectorMap, activeVectorMap);
	
		
		if(!deleteVectors.equals("")){
			cmonLog.debugLogAlways(className,"printResult","","","Sending delete vector messsage for "+deleteVectors);
			result.add(deleteVectors);
		}
		
		return result;
	}
	
	
	/**
	 * Reads five NodeManager counts from metrics.yarn.ClusterMetrics and stores them under the
	 * prefixed vector name. A missing count makes toString or parseLong throw, so nothing is
	 * stored.
	 */
	public void parseAndSetResourceMngrStats(JSONObject json,String clusterName){
		cmonLog.debugLog(clusterName,"parseAndSetResourceMngrStats","","","Method called. Cluster = "+clusterName);
		String vectorName="";
		try{
			
			if(vecPrefix != null && !vecPrefix.equals("")){
				vectorName=vecPrefix+strVectorSeparator+clusterName;
			}else{
				vectorName=clusterName;
			}
			
			
			JSONObject metrics=(JSONObject) json.get("metrics");  // parse metrics
			JSONObject yarn=(JSONObject) metrics.get("yarn");  //  get yarn from metrics
			JSONObject clusterMetrics=(JSONObject) yarn.get("ClusterMetrics");  //  get ClusterMetrics from yarn
			
			
			Object activeNodeManagers=clusterMetrics.get("NumActiveNMs");
			
		
			
			ResourceManagerAmbariModel model=new ResourceManagerAmbariModel();
			
			model.setActiveNodeManagers(Long.parseLong(activeNodeManagers.toString()));
			model.setDecommisionedNodeManager(Long.parseLong(clusterMetrics.get("NumDecommissionedNMs").toString()));
			model.setLostNodeManager(Long.parseLong(clusterMetrics.get("NumLostNMs").toString()));
			model.setRebootedNodeManager(Long.parseLong(clusterMetrics.get("NumRebootedNMs").toString()));
			model.setUnhealthyNodeManager(Long.parseLong(clusterMetrics.get("NumUnhealthyNMs").toString()));
			
			
			
			cmonLog.debugLog(className, "parseAndSetResourceMngrStats", "", "", "Vector = "+vectorName+", Model = "+model.toString());
			resourceMngrStatsMap.put(vectorName, model);
			
		}catch(Exception e){
			cmonLog.stackTraceLog(className, "parseAndSetResourceMngrStats", "", "","Exception in parsing response",e);
		}
		
	}
	
	
	/**
	 * Builds one model for each entry of metrics.yarn.Queue whose value is a JSONObject and skips
	 * the other entries. An exception on one queue ends the loop: queues already put stay stored
	 * and later ones are not. Which ones those are depends on the map's key order.
	 */
	public void parseAndSetResourceMngrQueueStats(JSONObject json,String clusterName){
		cmonLog.debugLog(clusterName,"parseAndSetResourceMngrQueueStats","","","Method. Cluster = "+clusterName);
		
		try{
			JSONObject metrics=(JSONObject) json.get("metrics");  // parse metrics
			JSONObject yarn=(JSONObject) metrics.get("yarn");  //  get yarn from metrics
			JSONObject queue=(JSONObject) yarn.get("Queue");  //  get Queue from yarn
			
			for(Object key:queue.keySet()){
				
				
				ResourceManagerServiceQueueModel model=new ResourceManagerServiceQueueModel();
				
				String vectorName="";
				Object obj=queue.get(key);  //  get root object from queue
				
				if(obj instanceof JSONObject){
					
					if(vecPrefix != null && !vecPrefix.equals("")){
						// Example: prefix 'hdp', separator '.', cluster 'c1' and queue key 'q1'
						// give 'hdp.c1.q1'. Without a prefix the key is 'c1.q1'.
						vectorName=vecPrefix+strVectorSeparator+clusterName+strVectorSeparator+(String)key;
					}else{
						vectorName=clusterName+strVectorSeparator+(String)key;
					}
					
					
					model.setActiveUser(Long.parseLong(((JSONObject)obj).get("ActiveUsers").toString()));
					
					model.setAllocatedContainers(Long.parseLong(((JSONObject)obj).get("AllocatedContainers").toString()));
					
					model.setPendingContainers(Long.parseLong(((JSONObject)obj).get("PendingContainers").toString()));
					
					model.setReservedContainers(Long.parseLong(((JSONObject)obj).get("ReservedContainers").toString()));
					
					model.setCompletedJobs(Long.parseLong(((JSONObject)obj).get("AppsCompleted").toString()));
					
					model.setActiveJobs(Long.parseLong(((JSONObject)obj).get("ActiveApplications").toString()));
					
					model.setFailedJobs(Long.parseLong(((JSONObject)obj).get("AppsFailed").toString()));
					model.setKilledJobs(Long.parseLong(((JSONObject)obj).get("AppsKilled").toString()));
					
					model.setPendingJobs(Long.parseLong(((JSONObject)obj).get("AppsPending").toString()));
					
					model.setRunningJobs(Long.parseLong(((JSONObject)obj).get("AppsRunning").toString()));
					
					model.setSubmittedJobs(Long.parseLong(((JSONObject)obj).get("AppsSubmitted").toString()));
					
					
					
					double memoryAllocated=Double.parseDouble(((JSONObject)obj).get("AllocatedMB").toString());
					double memoryAvailable=Double.parseDouble(((JSONObject)obj).get("AvailableMB").toString());
					// Total is available plus allocated, each divided by 1048576 (2^20). For
					// AllocatedMB 2048 and AvailableMB 6144 the total is 8192/1048576 = 0.0078125,
					// which prints as '0.008'. Reserved memory is not part of the total.
					double totalMemory = (memoryAvailable/1048576)+(memoryAllocated/1048576);
					double memoryReserved = Double.parseDouble(((JSONObject)obj).get("ReservedMB").toString());
					
					// Scaling the memory values down from MB
					model.setMemoryTotal(totalMemory);
					model.setMemoryUsed(memoryAllocated/1048576);
					model.setMemoryAvailable(memoryAvailable/1048576);
					model.setMemoryReserved(memoryReserved/1048576);
					
					cmonLog.debugLog(className,"parseAndSetResourceMngrQueueStats","","", "Vector = "+vectorName+", Model = "+model.toString());
					
					resourceMngrQueueStatsMap.put(vectorName, model);
				}
			}
		}catch(Exception e){
			cmonLog.stackTraceLog(clusterName,"parseAndSetResourceMngrQueueStats","","","Exception in setting data into model =",e);
		}
		
	}

}
