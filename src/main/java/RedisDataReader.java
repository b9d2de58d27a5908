/*
 * Turns maps of server statistics into space-separated sample text, one statistics kind per
 * reader, fixed by statsType at construction. captureMetrics hands the map to the parser for that
 * kind, which fills a current model, or for database and replication kinds a map of models keyed
 * by name. printResult formats the current model and then stores it as the previous one, so from
 * the second print on, counters become differences and rates; the first print writes 0.0 in those
 * columns. Database and replication lines carry a numeric vector id from the caller's vecSeqIDMap,
 * and cmonUtils is asked for delete text.
 */
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * The Class RedisDataReader.
 */
public class RedisDataReader

{

	/** The logger. */
	private CmonLog cmonLog = null;

	/** The stats type. */
	private String statsType;

	/** The Constant className. */
	private static final String className = "RedisDataReader";

	/** The interval. */
	private long interval;

	/**
	 * Each kind has a current model that its parser builds anew on every capture, and a previous
	 * model that printResult fills from the current one after writing. A null previous model marks
	 * the first print, which writes zeros where a difference would go. Printing twice without a
	 * capture in between compares a model with itself, so every difference column comes out as the
	 * difference of equal values.
	 */
	private RedisPerformaceMetricsModel prevPerfModel = null;
	private RedisPerformaceMetricsModel currPerfModel = null;
	private RedisSystemMetricsModel currSysModel = null;
	private RedisSystemMetricsModel prevSysModel = null;
	private RedisActivityMetricsModel currActivityMetricsModel = null;
	private RedisActivityMetricsModel prevActivityMetricsModel = null;
	private RedisCacheMetricsModel curCacheMetricsModel = null;
	private RedisCacheMetricsModel prevCacheMetricsModel = null;
	/**
	 * Slave statistics keep no previous model, because their three columns are printed as
	 * captured, with no differences taken.
	 */
	private RedisSlaveMetricModel slaveModelObj = null;
	/**
	 * Used as the fallback for unparsable, empty or negative inputs and as the placeholder in
	 * replication lines. It is an int, so appending it writes "0", not "0.0".
	 */
	private static final int DEFAULT_VALUE = 0;

	/** The Redis Data structure. */
	private HashMap<String, RedisDataBaseModel> resultMap = new HashMap<String, RedisDataBaseModel>();
	/**
	 * Holds the slaves from the latest replication capture, keyed by the text after the pipe in
	 * each input key. It is replaced, not cleared, on each capture, so the previous map can keep
	 * pointing at the old one.
	 */
	private HashMap<String, RedisReplicationModel> currReplicationModelMap = new HashMap<String, RedisReplicationModel>();
	/**
	 * Stays null until the first replication print, which decides between the all-zero first
	 * output and the offset-based output.
	 */
	private HashMap<String, RedisReplicationModel> prevRedisReplicationModelMap = null;
	/**
	 * Maps each vector name, with its prefix applied, to the id written at the start of its line.
	 * Entries are only added here, never removed, so a name keeps its id for as long as the map
	 * lives.
	 */
	private HashMap<String, Integer> vecSeqIDMap = null;
	/** The id the next new vector gets. It only grows, so this reader gives no deleted id again. */
	private int vecSeqIDs = 0;

	/** Total Slaves in the System. */
	private int totalSlaves;

	/**
	 * Supplies the delete text for database and replication samples, given the id map and the
	 * names present in the sample.
	 */
	private CmonUtils cmonUtils = null;

	/**
	 * Constructor.
	 * 
	 * @param cmonLog
	 *            the logger
	 * @param statsType
	 *            the stats type
	 * @param interval
	 *            the interval
	 */
	public RedisDataReader(CmonLog cmonLog, String statsType, long interval,
			HashMap<String, Integer> vecSeqIDMap, int totalSlaves,
			CmonUtils cmonUtils) {
		this.cmonLog = cmonLog;
		this.statsType = statsType;
		this.interval = interval;
		// The caller's map object itself is kept, so ids that printResult adds are visible to
		// whoever shares it. For example, with ids 0 and 3 already in the map, the next new name
		// gets 4, not 1.
		this.vecSeqIDMap = vecSeqIDMap;
		// A new reader on the same map goes on after the highest id in it
		if (vecSeqIDMap != null)
			for (Integer id : vecSeqIDMap.values())
				vecSeqIDs = Math.max(vecSeqIDs, id + 1);
		// Used only as the denominator of the blocked-slave percentage on a server whose role
		// reads as 1.
		this.totalSlaves = totalSlaves;
		this.cmonUtils = cmonUtils;
	}

	/**
	 * Capture metrics based on info command.
	 * 
	 * @param infoMap
	 *            Map having data
	 * @return true, if successful
	 */
	public boolean captureMetrics(Map<String, String> infoMap) {
		cmonLog.debugLog(className, "captureMetrics", "", "",
				"Method Started . Metric Map = " + infoMap);

		// Each parser catches and logs its own exceptions, so a malformed value still ends with
		// true. False comes only from failures in this method itself, such as a null statsType
		// making equalsIgnoreCase throw.
		try {

			// statsType is compared ignoring case. A type matching none of the branches leaves
			// every model untouched and still returns true.
			if (statsType
					.equalsIgnoreCase(cm_redis_stats.REDIS_PERFORMANCE_STATS)) {
				setPerfMetrics(infoMap);
			} else if (statsType
					.equalsIgnoreCase(cm_redis_stats.REDIS_SYSTEM_STATS)) {
				setRedisSystemMetrics(infoMap);
			} else if (statsType
					.equalsIgnoreCase(cm_redis_stats.REDIS_ACTIVITY_STATS)) {
				setRedisActivityMertics(infoMap);
			} else if (statsType
					.equalsIgnoreCase(cm_redis_stats.REDIS_CACHE_STATS)) {
				setRedisCacheMetrics(infoMap);
			} else if (statsType
					.equalsIgnoreCase(cm_redis_stats.REDIS_SLAVE_STATS)) {
				setRedisSlaveStats(infoMap);
			} else if (statsType
					.equalsIgnoreCase(cm_redis_stats.REDIS_DB_STATS)) {
				// Clearing is needed because setRedisDataBaseStats merges into resultMap by
				// database name. Without it, a database missing from this capture would keep its
				// old model and would still be printed.
				resultMap.clear();
				setRedisDataBaseStats(infoMap);
			} else if (statsType
					.equalsIgnoreCase(cm_redis_stats.REDIS_REPLICATION_STATS)) {
				setRedisReplicationStats(infoMap);
			}

			return true;
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "captureMetrics", "", "",
					"Exception found in getting data = ", ex);
			return false;
		}

	}

	/**
	 * Reads one master offset plus one offset per slave, and builds a new current replication map
	 * from them. It removes master_repl_offset from the caller's map, so that every remaining key
	 * can be treated as a "something|name" slave entry. The master offset stays 0 when that key is
	 * absent, and every slave model is given the same master offset.
	 */
	private void setRedisReplicationStats(Map<String, String> infoMap) {
		cmonLog.debugLog(className, "setRedisReplicationStats", "", "",
				"method called. where info map = " + infoMap);
		try {
			long masterReplicationOffset = 0;
			if (infoMap.containsKey("master_repl_offset")) {
				String offset = infoMap.get("master_repl_offset");
				cmonLog.debugLog(className, "setRedisReplicationStats", "", "",
						"master_repl_offset = " + offset);
				masterReplicationOffset = Long.parseLong(offset);
				// Removing the key changes the map the caller passed in. Without the removal, the
				// loop would try to split "master_repl_offset" and would fail to find a second
				// part.
				infoMap.remove("master_repl_offset");
			}

			Set<String> keys = infoMap.keySet();
			// A new map on every capture drops slaves that no longer report, while printResult
			// still holds the old map as the previous one.
			currReplicationModelMap = new HashMap<String, RedisReplicationModel>();
			for (String key : keys) {
				// Only the part after the first pipe names the slave: "slave0|s1" becomes "s1". A
				// key without a pipe, or an offset that is not a long, throws here. The catch
				// below logs it and leaves the map holding only the slaves handled before that
				// key.
				String[] parts = key.split("\\|");
				RedisReplicationModel replicationModel = new RedisReplicationModel();
				replicationModel.setSlaveOffset(Long.parseLong(infoMap.get(key)));
				replicationModel.setMasterReplOffset(masterReplicationOffset);
				currReplicationModelMap.put(parts[1], replicationModel);
			}
			cmonLog.debugLog(className, "setRedisReplicationStats", "", "",
					"Slave Replication Model Map = " + currReplicationModelMap);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "setRedisReplicationStats", "", "",
					"Exception in setting data =", e);
		}

	}

	/**
	 * Keys have the form "database|field", and the value is a number. The models are kept in
	 * resultMap by database, so several keys for one database fill a single model. Unlike the
	 * other parsers, this one calls Double.parseDouble directly, so a non-numeric value throws and
	 * ends the loop. Models filled before that point stay in resultMap.
	 */
	private void setRedisDataBaseStats(Map<String, String> infoMap) {
		cmonLog.debugLog(className, "setRedisDataBaseStats", "", "",
				"method called. where info map = " + infoMap);
		try {

			Set<String> keys = infoMap.keySet();
			for (String key : keys) {
				String[] parts = key.split("\\|");
				RedisDataBaseModel dataBaseModel = null;
				// Reusing the model already built in this capture is what merges fields. For
				// example, "db0|keys"=10 and "db0|expires"=2 give a single db0 model with total
				// keys 10.0 and expired keys 2.0.
				if (resultMap.get(parts[0]) == null) {
					dataBaseModel = new RedisDataBaseModel(interval);
				} else {
					dataBaseModel = resultMap.get(parts[0]);
				}

				// Calling intern() on both sides makes == compare contents, since equal interned
				// strings are the same object. A field other than keys, expires or avg_ttl still
				// creates and stores a model for its database, with nothing set on it.
				if (parts[1].intern() == "keys".intern()) {
					dataBaseModel
							.setTotalKeys(Double.parseDouble(infoMap.get(key)));
				} else if (parts[1].intern() == "expires"
						.intern()) {
					dataBaseModel
							.setExpiredKeys(Double.parseDouble(infoMap
									.get(key)));
				} else if (parts[1].intern() == "avg_ttl"
						.intern()) {
					dataBaseModel.setAvgTimeToLive((Double.parseDouble(infoMap
							.get(key))));
				}
				// Putting the same object back again is harmless. For a new database, this put is
				// what adds the model to resultMap.
				resultMap.put(parts[0], dataBaseModel);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "setRedisDataBaseStats", "", "",
					"Exception in setting data =", e);
		}

	}

	/**
	 * Method responsible for getting Data structure of Redis Slaves.
	 * 
	 * @param infolist
	 *            the infolist
	 */
	private void setRedisSlaveStats(Map<String, String> infolist) {
		cmonLog.debugLog(className, "setRedisSlaveStats", "", "",
				"method called and map =" + infolist);
		try {
			// A new model on each capture means a field absent from this map keeps whatever
			// RedisSlaveMetricModel starts with, not the previous cycle's value. Key matching here
			// ignores case.
			slaveModelObj = new RedisSlaveMetricModel();

			for (String key : infolist.keySet()) {

				if (key.equalsIgnoreCase("rdb_changes_since_last_save")) {

					slaveModelObj.setNumberOfChangesSinceLastDump(convertingValueIntoDouble(infolist
							.get(key)));
				} else if (key.equalsIgnoreCase("master_last_io_seconds_ago")) {


					// convertingValueIntoDouble already turns non-numeric text into 0.0, so only a
					// real negative number reaches the branch that replaces it with DEFAULT_VALUE.
					double timePassedLastLink = convertingValueIntoDouble(infolist.get(key));
					// negative values are reported as zero
					if(timePassedLastLink <0 ){
						slaveModelObj.setTimePassedLastMastrInteraction(DEFAULT_VALUE);
					}else{
						slaveModelObj.setTimePassedLastMastrInteraction(timePassedLastLink);
					}
				} else if (key.equalsIgnoreCase("master_link_down_since_seconds")) {
					// The link-down time is stored as parsed. Unlike the interaction time above, a
					// negative value is not replaced.
					slaveModelObj.setTimePssedLastLinkDown(convertingValueIntoDouble(infolist
							.get(key)));
				}
			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "setRedisCacheMetrics", "", "",
					"Exception in setting value into model = ", e);
		}

	}

	/**
	 * Method responsible for getting Redis Cache Related metrics.
	 * 
	 * @param infolist
	 *            the infolist
	 */
	private void setRedisCacheMetrics(Map<String, String> infolist) {
		cmonLog.debugLog(className, "setRedisSlaveStats", "", "",
				"method called to set redis cache metrics into the model where model is "
						+ infolist);
		try {
			// The model is rebuilt on every capture. Key matching ignores case, except for
			// total_connections_received, which must match exactly. Each value goes through
			// convertingValueIntoDouble, so bad text becomes 0.0 instead of stopping the loop.
			curCacheMetricsModel = new RedisCacheMetricsModel();

			for (String key : infolist.keySet()) {

				if (key.equalsIgnoreCase("keyspace_misses")) {
					cmonLog.debugLog(className, "setRedisCacheMetrics", "", "",
							"Setting value into model of " + key + " = "
									+ infolist.get(key));
					curCacheMetricsModel
							.setKeyspaceMiss(convertingValueIntoDouble(infolist
									.get(key)));
				} else if (key
						.equalsIgnoreCase("keyspace_hits")) {
					cmonLog.debugLog(className, "setRedisCacheMetrics", "", "",
							"Setting value into model of " + key + " = "
									+ infolist.get(key));
					curCacheMetricsModel
							.setKeySpaceHits(convertingValueIntoDouble(infolist
									.get(key)));
				} else if (key.equalsIgnoreCase("keys")) {
					cmonLog.debugLog(className, "setRedisCacheMetrics", "", "",
							"Setting value into model of " + key + " = "
									+ infolist.get(key));
					curCacheMetricsModel
							.setTotalKeySpaces(convertingValueIntoDouble(infolist
									.get(key)));
				} else if (key
						.equalsIgnoreCase("rejected_connections")) {
					cmonLog.debugLog(className, "setRedisCacheMetrics", "", "",
							"Setting value into model of " + key + " = "
									+ infolist.get(key));
					curCacheMetricsModel
							.setRejectedConnection(convertingValueIntoDouble(infolist
									.get(key)));
				} else if (key
						.equalsIgnoreCase("expires")) {
					cmonLog.debugLog(className, "setRedisCacheMetrics", "", "",
							"Setting value into model of " + key + " = "
									+ infolist.get(key));
					curCacheMetricsModel
					.setKeyPendingExpiration(convertingValueIntoDouble(infolist.get(key)));
				} else if (key.equals("total_connections_received")) {
					cmonLog.debugLog(className, "setRedisCacheMetrics", "", "", "Setting value of " + key + " =" +
							convertingValueIntoDouble(infolist.get(key)));
					curCacheMetricsModel.setConnectionRecieved(convertingValueIntoDouble(infolist.get(key)));
				}
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "setRedisCacheMetrics", "", "",
					"Exception in setting value into model = ", e);
		}

	}

	/**
	 * Method responsible for getting activit metrics from Reedis server and
	 * then saving them in current Model.
	 * 
	 * @param infolist
	 *            the infolist
	 */
	private void setRedisActivityMertics(Map<String, String> infolist) {

		cmonLog.debugLog(className, "setRedisActivityMertics", "", "",
				"method called to set redis activity metrics into the model.");
		try {
			// The model is rebuilt on every capture. Most keys must match exactly, while "keys"
			// and "role" ignore case. The printed rates later take differences against the
			// previous model, so a counter missing from one capture gives a difference against the
			// model's starting value.
			currActivityMetricsModel = new RedisActivityMetricsModel();

			for (String key : infolist.keySet()) {

				if (key.equals("evicted_keys")) {
					cmonLog.debugLog(className, "setRedisActivityMertics", "",
							"", "setting value of key = " + key
									+ " into model is = " + infolist.get(key));
					currActivityMetricsModel
							.setEvictedKeys(convertingValueIntoDouble(infolist
									.get(key)));
				} else if (key
						.equals("connected_clients")) {
					cmonLog.debugLog(className, "setRedisActivityMertics", "",
							"", "setting value of key = " + key
									+ " into model is = " + infolist.get(key));
					currActivityMetricsModel
							.setConnectedClient(convertingValueIntoDouble(infolist
									.get(key)));
				} else if (key.equals("expired_keys")) {
					cmonLog.debugLog(className, "setRedisActivityMertics", "",
							"", "setting value of key = " + key
									+ " into model is = " + infolist.get(key));
					currActivityMetricsModel
							.setExpiredkeys(convertingValueIntoDouble(infolist
									.get(key)));
				} else if (key
						.equals("connected_slaves")) {
					cmonLog.debugLog(className, "setRedisActivityMertics", "",
							"", "setting value of key = " + key
									+ " into model is = " + infolist.get(key));
					currActivityMetricsModel
							.setConnectedSlave(convertingValueIntoDouble(infolist
									.get(key)));
				} else if (key
						.equals("blocked_clients")) {
					cmonLog.debugLog(className, "setRedisActivityMertics", "",
							"", "setting value of key = " + key
									+ " into model is = " + infolist.get(key));
					currActivityMetricsModel
							.setBlockClient(convertingValueIntoDouble(infolist
									.get(key)));
				} else if (key
						.equals("client_longest_output_list")) {
					cmonLog.debugLog(className, "setRedisActivityMertics", "",
							"", "setting value of key = " + key
									+ " into model is = " + infolist.get(key));
 
					currActivityMetricsModel
							.setClientLongestOutputList(convertingValueIntoDouble(infolist
									.get(key)));
				} else if (key
						.equals("client_biggest_input_buf")) {
					cmonLog.debugLog(className, "setRedisActivityMertics", "",
							"", "setting value of key = " + key
									+ " into model is = " + infolist.get(key));

					currActivityMetricsModel
							.setClientBiggestInputBuf(convertingValueIntoDouble(infolist.get(key)));
				} else if (key.equalsIgnoreCase("keys")) {
					cmonLog.debugLog(className, "setRedisActivityMertics", "",
							"", "Setting value into model of " + key + " = "
									+ infolist.get(key));
					currActivityMetricsModel
							.setTotalKeySpaces(convertingValueIntoDouble(infolist
									.get(key)));
				} else if (key.equalsIgnoreCase("role")) {
					cmonLog.debugLog(className, "setRedisActivityMertics", "",
							"", "Setting value into model of " + key + " = "
									+ infolist.get(key));

					// The role is stored as the raw string. The numeric value that getServerRole
					// later yields is what printResult formats and what getBlockedSlavesPct
					// compares with 1.
					currActivityMetricsModel.setServerRole(infolist.get(key)); 

				}
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "setRedisActivityMertics", "", "",
					"Exception in setting value into model = ", e);
		}

	}

	/**
	 * Method responsible for getting Redis System related metrics.
	 * 
	 * @param infolist
	 *            the infolist
	 */
	private void setRedisSystemMetrics(Map<String, String> infolist) {
		try {
			cmonLog.debugLog(className, "setRedisSystemMetrics", "", "",
					"method called. Sys Metrics Map = " + infolist);

			// The model is rebuilt on every capture, and keys must match exactly. A key whose
			// value is null makes a call inside a branch throw. The catch below then skips all
			// keys the loop had not yet reached.
			currSysModel = new RedisSystemMetricsModel();

			for (String key : infolist.keySet()) {
				if (key.equals("used_memory")) {
					cmonLog.debugLog(className, "setRedisSystemMetrics", "", "",
							"setting in current model value of " + key + " = "
									+ infolist.get(key));

					// bytes to MB
					currSysModel.setUsedMemory((convertingValueIntoDouble(infolist.get(key))) / 1048576.0);

					
				} else if (key
						.equals("mem_fragmentation_ratio")) {
					cmonLog.debugLog(className, "setRedisSystemMetrics", "", "",
							"setting in current model value of " + key + " = "
									+ infolist.get(key));
					currSysModel
							.setMemoryFragMentationRatio(convertingValueIntoDouble(infolist
									.get(key)));
				} else if (key
						.equals("used_cpu_user")) {
					cmonLog.debugLog(className, "setRedisSystemMetrics", "", "",
							"setting in current model value of " + key + " = "
									+ infolist.get(key));
					currSysModel
							.setUserCpuTime(convertingValueIntoDouble(infolist
									.get(key)));
				} else if (key
						.equals("used_cpu_sys")) {
					cmonLog.debugLog(className, "setRedisSystemMetrics", "", "",
							"setting in current model value of " + key + " = "
									+ infolist.get(key));
					currSysModel
							.setSystemCpuTime(convertingValueIntoDouble(infolist
									.get(key)));
				} else if (key
						.equals("used_memory_rss")) {
					cmonLog.debugLog(className, "setRedisSystemMetrics", "", "",
							"setting in current model value of " + key + " = "
									+ infolist.get(key));
					// The same 1024 × 1024 scaling is applied to the resident memory figure.
					currSysModel
							.setUsedMemoryRss((convertingValueIntoDouble(infolist
									.get(key))) / (1048576.0));
				} else if (key
						.equals("used_memory_peak")) {
					cmonLog.debugLog(className, "setRedisSystemMetrics", "", "",
							"setting in current model value of " + key + " = "
									+ infolist.get(key));

					// The peak figure is scaled the same way, so all memory columns share one
					// unit.
					currSysModel
							.setUsedMemoryPeak((convertingValueIntoDouble(infolist
									.get(key))) / (1048576.0));
				} else if (key
						.equals("used_memory_lua")) {
					cmonLog.debugLog(className, "setRedisSystemMetrics", "", "",
							"setting in current model value of " + key + " = "
									+ infolist.get(key));

					// The Lua memory figure is scaled the same way as the other memory columns.
					currSysModel
							.setUsedMemoryLua((convertingValueIntoDouble(infolist
									.get(key))) / (1048576.0));
				} else if (key
						.equals("uptime_in_seconds")) {
					cmonLog.debugLog(className, "setRedisSystemMetrics", "", "",
							"setting in current model value of " + key + " = "
									+ infolist.get(key));

					currSysModel
							.setUpTimeInSeconds(convertingValueIntoDouble(infolist
									.get(key)));
				} else if (key
						.equals("uptime_in_days")) {
					cmonLog.debugLog(className, "setRedisSystemMetrics", "", "",
							"setting in current model value of " + key + " = "
									+ infolist.get(key));
					currSysModel
							.setUpTimeInDays(convertingValueIntoDouble(infolist
									.get(key)));
				} else if (key
						.equals("used_cpu_sys_children")) {
					cmonLog.debugLog(className, "setRedisSystemMetrics", "", "",
							"setting in current model value of " + key + " = "
									+ infolist.get(key));
					currSysModel
							.setUsedSysUserChildren(convertingValueIntoDouble(infolist
									.get(key)));
				} else if (key
						.equals("used_cpu_user_children")) {
					cmonLog.debugLog(className, "setRedisSystemMetrics", "", "",
							"setting in current model value of " + key + " = "
									+ infolist.get(key));
					currSysModel
							.setUsedCpuUserChildren(convertingValueIntoDouble(infolist
									.get(key)));
				} else if (key
						.equals("master_sync_last_io_seconds_ago")) {
					cmonLog.debugLog(className, "setRedisSystemMetrics", "", "",
							"setting in current model value of " + key + " = "
									+ infolist.get(key));

					// The empty string is handled here because convertingValueIntoDouble would
					// also return 0 but would log an error for every empty reading.
					if (infolist.get(key).equals("")) {
						currSysModel.setIoSyncLagTime(DEFAULT_VALUE);
					} else {
						currSysModel
						.setIoSyncLagTime(convertingValueIntoDouble(infolist
								.get(key)));
					}
				}
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "", "", "",
					"Exception in setting Redis System Metrics into Model is = ",
					e);
		}

	}

	/**
	 * Conerting value into double.
	 * 
	 * @param value
	 *            the value to parse
	 * @return the double, or 0.0 if the value is not a number
	 */
	public double convertingValueIntoDouble(String value) {
		// Returns the parsed number, or DEFAULT_VALUE as a double when parsing fails. For example,
		// "12.5" gives 12.5, and "abc" gives 0.0 with an error logged. A null value makes
		// Double.parseDouble throw NullPointerException, which the catch also turns into 0.0.
		cmonLog.debugLog(className, "convertingValueIntoDouble", "", "",
				"method called to Conerting value " + value + " to number");
		double retValue = DEFAULT_VALUE; 

		try {
			retValue = Double.parseDouble(value);
		} catch (Exception e) {
			cmonLog.errorLog(
					className,
					"convertingValueIntoDouble",
					"",
					"",
					"parsed value from InfoMap = "
							+ value
							+ " is not a number hence setting it's value to '0.0' ");
			retValue = DEFAULT_VALUE;
		}
		return retValue;
	}

	/**
	 * Method responsible for getting Redis Performance related metrics.
	 * 
	 * @param infolist
	 *            the infolist
	 */
	private void setPerfMetrics(Map<String, String> infolist) {
		try {
			cmonLog.debugLog(className, "setPerfMetrics", "", "",
					"method called. Perf Metrics Map = " + infolist);

			// The model is rebuilt on every capture, and keys must match exactly, including
			// slowLogQuiers and TotalSlowLogQueryTime as spelled. printResult later uses
			// total_commands_processed both as a raw column and, together with the previous model,
			// as a rate.
			currPerfModel = new RedisPerformaceMetricsModel();
			for (String key : infolist.keySet()) {

				if (key.equals("total_commands_processed")) {
					cmonLog.debugLog(className, "setPerfMetrics", "", "", "Setting value of " + key + " =" +
							convertingValueIntoDouble(infolist.get(key)));
					currPerfModel.setTotalcommandProcessed(convertingValueIntoDouble(infolist.get(key)));
				} else if (key.equals("total_connections_received")) {
					cmonLog.debugLog(className, "setPerfMetrics", "", "", "Setting value of " + key + " =" +
							convertingValueIntoDouble(infolist.get(key)));
					currPerfModel.setConnectionRecieved(convertingValueIntoDouble(infolist.get(key)));
				} else if (key.equals("total_net_input_bytes")) {
					cmonLog.debugLog(className, "setPerfMetrics", "", "", "Setting value of " + key + " =" +
							convertingValueIntoDouble(infolist.get(key)));
					currPerfModel.setInboundTraffic(convertingValueIntoDouble(infolist.get(key)));
				} else if (key.equals("total_net_output_bytes")) {
					cmonLog.debugLog(className, "setPerfMetrics", "", "", "Setting value of " + key + " =" +
							convertingValueIntoDouble(infolist.get(key)));
					currPerfModel.setOutboundTraffic(convertingValueIntoDouble(infolist.get(key)));
				} else if (key.equals("sync_full")) {
					cmonLog.debugLog(className, "setPerfMetrics", "", "", "Setting value of " + key + " =" +
							convertingValueIntoDouble(infolist.get(key)));
					currPerfModel.setFullSynchronizations(convertingValueIntoDouble(infolist.get(key)));
				} else if (key.equals("sync_partial_ok")) {
					cmonLog.debugLog(className, "setPerfMetrics", "", "", "Setting value of " + key + " =" +
							convertingValueIntoDouble(infolist.get(key)));
					currPerfModel.setPartialOkSynchronizations(convertingValueIntoDouble(infolist.get(key)));
				} else if (key.equals("sync_partial_err")) {
					cmonLog.debugLog(className, "setPerfMetrics", "", "", "Setting value of " + key + " =" +
							convertingValueIntoDouble(infolist.get(key)));
					currPerfModel.setPartialErrorSynchronizations(convertingValueIntoDouble(infolist.get(key)));
				} else if (key.equals("latest_fork_usec")) {
					cmonLog.debugLog(className, "setPerfMetrics", "", "", "Setting value of " + key + " =" +
							convertingValueIntoDouble(infolist.get(key)));
					currPerfModel.setLatesForkOperation(convertingValueIntoDouble(infolist.get(key)));
				} else if (key.equals("migrate_cached_sockets")) {
					cmonLog.debugLog(className, "setPerfMetrics", "", "", "Setting value of " + key + " =" +
							convertingValueIntoDouble(infolist.get(key)));
					currPerfModel.setMigrateCachedSockets(convertingValueIntoDouble(infolist.get(key)));

				} else if (key.equals("slowLogQuiers")) {
					cmonLog.debugLog(className, "setPerfMetrics", "", "", "setting value of " + key + " =" +
							convertingValueIntoDouble(infolist.get(key)));
					currPerfModel.setSlowLogQueryExecuted(convertingValueIntoDouble(infolist.get(key)));

				} else if (key.equals("TotalSlowLogQueryTime")) {
					cmonLog.debugLog(className, "setPerfMetrics", "", "", "setting value of " + key + " =" +
							convertingValueIntoDouble(infolist.get(key)));
					currPerfModel.setTotalSlowLogQueryExecutionTime(convertingValueIntoDouble(infolist.get(key)));
				}
			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "setPerfMetrics", "", "",
					"Exception while setting data into model : ", e);
		}

	}

	/**
	 * Prints the result into the sample that will be sent to collector.
	 * 
	 * @return the string
	 */
	public String printResult(String customVectorPrefix, String infoType) {
		// Output depends only on statsType. customVectorPrefix and infoType are used only for
		// database and replication names. For the kinds with a previous model, the column order in
		// the first-sample and later branches must stay the same, because readers of the sample
		// match values by position.
		cmonLog.debugLog(className, "printResult", "", "", "Method Started");

		StringBuffer buffer = new StringBuffer();

		// Handling Performance Metrics related samples
		if (statsType.equalsIgnoreCase(cm_redis_stats.REDIS_PERFORMANCE_STATS)) {
			cmonLog.debugLog(className, "printResult", "", "",
					"Printing Result for Stats type = " + statsType
							+ "Where current model is " + currPerfModel);
			// The first performance sample has thirteen columns, like the later ones. The command
			// rate, the two traffic columns and the three slow-log columns need a previous sample,
			// so they are written as 0.0.
			if (prevPerfModel == null) {
				buffer.append(Utils.fmtDouble(0.0))
						.append(" ")
						.append(Utils.fmtDouble(currPerfModel
								.getConnectionRecieved()))
						.append(" ")
						.append(Utils.fmtDouble(currPerfModel
								.getTotalcommandProcessed()))
						.append(" ")
						.append(Utils.fmtDouble(0.0))
						.append(" ")
						.append(Utils.fmtDouble(0.0))
						.append(" ")
						.append(Utils.fmtDouble(currPerfModel
								.getFullSynchronizations()))
						.append(" ")
						.append(Utils.fmtDouble(currPerfModel
								.getPartialOkSynchronizations()))
						.append(" ")
						.append(Utils.fmtDouble(currPerfModel
								.getPartialErrorSynchronizations()))
						.append(" ")
						.append(Utils.fmtDouble(currPerfModel
								.getLatesForkOperation()))
						.append(" ")
						.append(Utils.fmtDouble(currPerfModel
								.getMigrateCachedSockets()))
						.append(" ")
						.append(Utils.fmtDouble(0.0))
						.append(" ")
						.append(Utils.fmtDouble(0.0))
						.append(" ")
						.append(Utils.fmtDouble(0.0))
						.append(" \n");

				prevPerfModel = currPerfModel;

			} else

			{

				// Rate = positive difference × 1000 / interval. For example, commands going from
				// 1000 to 1600 with interval 60000 give 600 × 1000 / 60000 = 10.0.
				buffer.append(Utils.fmtDouble(Utils
						.getPositiveDifferenceValue(
								currPerfModel.getTotalcommandProcessed(),
								prevPerfModel.getTotalcommandProcessed()) * 1000.0 / interval))
						.append(" ")
						.append(Utils.fmtDouble(currPerfModel
								.getConnectionRecieved()))
						.append(" ")
						.append(Utils.fmtDouble(currPerfModel
								.getTotalcommandProcessed()))
						.append(" ")
						.append(Utils.fmtDouble((currPerfModel
								.getInboundTraffic() - prevPerfModel
								.getInboundTraffic()) / (1024L * interval) * 1000.0))
						.append(" ")
						.append(Utils.fmtDouble((currPerfModel
								.getOutboundTraffic() - prevPerfModel
								.getOutboundTraffic()) / (1024L * interval) * 1000.0))
						.append(" ")
						.append(Utils.fmtDouble(currPerfModel
								.getFullSynchronizations()))
						.append(" ")
						.append(Utils.fmtDouble(currPerfModel
								.getPartialOkSynchronizations()))
						.append(" ")
						.append(Utils.fmtDouble(currPerfModel
								.getPartialErrorSynchronizations()))
						.append(" ")
						.append(Utils.fmtDouble(currPerfModel
								.getLatesForkOperation()))
						.append(" ")
						.append(Utils.fmtDouble(currPerfModel
								.getMigrateCachedSockets()))
						.append(" ")
						.append(Utils.fmtDouble(currPerfModel
								.getSlowLogQueryExecuted()))
						.append(" ")
						.append(Utils.fmtDouble(getSlowLogPct(
								currPerfModel.getSlowLogQueryExecuted(),
								currPerfModel.getTotalcommandProcessed(),
								prevPerfModel.getTotalcommandProcessed())))
						.append(" ");
				// Checking the total slow query find in the current time
				// sample,
				// if Q == 0 then simply setting it's value to zero
				// otherwise divide total query execution time with total slow
				// query
				if (currPerfModel.getSlowLogQueryExecuted() > 0) {
					// For example, a total slow-query time of 50 over 5 slow queries writes 10.0.
					buffer.append(Utils.fmtDouble(currPerfModel
							.getTotalSlowLogQueryExecutionTime()
							/ currPerfModel.getSlowLogQueryExecuted()));
				} else {
					buffer.append("0.0");
				}
				buffer.append("\n");
				prevPerfModel = currPerfModel;
			}
		} 

		// Handling System related samples
		else if (statsType.equalsIgnoreCase(cm_redis_stats.REDIS_SYSTEM_STATS)) {
			cmonLog.debugLog(className, "printResult", "", "",
					"Printing Result for Stats type = " + statsType
							+ "Where current model is " + currSysModel);
			// The first system sample has twelve columns. The user and system CPU columns, the
			// sync lag column and both child CPU columns need a previous sample, so they are
			// written as 0.0.
			if (prevSysModel == null) {

				buffer.append(Utils.fmtDouble(currSysModel.getUsedMemory()))
						.append(" ")
						.append(Utils.fmtDouble(currSysModel
								.getMemoryFragMentationRatio()))
						.append(" ")
						.append(Utils.fmtDouble(0.0))
						.append(" ")
						.append(Utils.fmtDouble(0.0))
						.append(" ")
						.append(Utils.fmtDouble(0.0))
						.append(" ")
						.append(Utils.fmtDouble(currSysModel.getUsedMemoryRss()))
						.append(" ")
						.append(Utils.fmtDouble(currSysModel
								.getUsedMemoryPeak()))
						.append(" ")
						.append(Utils.fmtDouble(currSysModel.getUsedMemoryLua()))
						.append(" ")
						.append(Utils.fmtDouble(currSysModel
								.getUpTimeInSeconds()))
						.append(" ")
						.append(Utils.fmtDouble(currSysModel.getUpTimeInDays()))
						.append(" ")
						.append(Utils.fmtDouble(0.0))
						.append(" ")
						.append(Utils.fmtDouble(0.0))
						.append("\n");
				prevSysModel = currSysModel;
			} else {
				cmonLog.debugLog(className, "printResult", "", "",
						"previous Model is [ " + prevSysModel + " ]");
				// The CPU and sync-lag columns are plain differences between the two samples and
				// are not divided by interval, unlike the rates in the other kinds.
				buffer.append(Utils.fmtDouble(currSysModel.getUsedMemory()))
						.append(" ")
						.append(Utils.fmtDouble(currSysModel
								.getMemoryFragMentationRatio()))
						.append(" ")
						.append(Utils.fmtDouble(Utils
								.getPositiveDifferenceValue(
										currSysModel.getUserCpuTime(),
										prevSysModel.getUserCpuTime())))
						.append(" ")
						.append(Utils.fmtDouble(Utils
								.getPositiveDifferenceValue(
										currSysModel.getSystemCpuTime(),
										prevSysModel.getSystemCpuTime())))
						.append(" ")
						.append(Utils.fmtDouble(Utils
								.getPositiveDifferenceValue(
										currSysModel.getIoSyncLagTime(),
										prevSysModel.getIoSyncLagTime())))
						.append(" ")
						.append(Utils.fmtDouble(currSysModel.getUsedMemoryRss()))
						.append(" ")
						.append(Utils.fmtDouble(currSysModel
								.getUsedMemoryPeak()))
						.append(" ")
						.append(Utils.fmtDouble(currSysModel.getUsedMemoryLua()))
						.append(" ")
						.append(Utils.fmtDouble(currSysModel
								.getUpTimeInSeconds()))
						.append(" ")
						.append(Utils.fmtDouble(currSysModel.getUpTimeInDays()))
						.append(" ")
						.append(Utils.fmtDouble(Utils
								.getPositiveDifferenceValue(
										currSysModel.getUsedSysUserChildren(),
										prevSysModel.getUsedSysUserChildren())))
						.append(" ")
						.append(Utils.fmtDouble(Utils
								.getPositiveDifferenceValue(
										currSysModel.getUsedCpuUserChildren(),
										prevSysModel.getUsedCpuUserChildren())))
						.append("\n");

				prevSysModel = currSysModel;
			}

		}

		// Handling slave Metrics
		if (statsType.equalsIgnoreCase(cm_redis_stats.REDIS_SLAVE_STATS)) {
			cmonLog.debugLog(className, "printResult", "", "",
					"Printing Result for Stats type = " + statsType
							+ "Where current model is "
							+ slaveModelObj.toString());
			buffer.append(
					Utils.fmtDouble(slaveModelObj
							.getNumberOfChangesSinceLastDump()))
					.append(" ")
					.append(Utils.fmtDouble(slaveModelObj
							.getTimePassedLastMastrInteraction()))
					.append(" ")
					.append(Utils.fmtDouble(slaveModelObj
							.getTimePssedLastLinkDown()))
					.append("\n");
		}

		// Handling activity metrics
		else if (statsType
				.equalsIgnoreCase(cm_redis_stats.REDIS_ACTIVITY_STATS)) {
			cmonLog.debugLog(className, "printResult", "", "",
					"Printing Result for Stats type = " + statsType
							+ "Where current model is " + currSysModel);
			// The first activity sample has eleven columns. The evicted-key rate, the expired-key
			// rate and both key percentages need a previous sample, so they are written as 0.0.
			// The blocked-slave percentage needs only the current model, so it is computed here
			// too.
			if (prevActivityMetricsModel == null) {
				buffer.append(Utils.fmtDouble(0.0))
						.append(" ")
						.append(Utils.fmtDouble(currActivityMetricsModel
								.getConnectedClient()))
						.append(" ")
						.append(Utils.fmtDouble(0.0))
						.append(" ")
						.append(Utils.fmtDouble(currActivityMetricsModel
								.getConnectedSlave()))
						.append(" ")
						.append(Utils.fmtDouble(currActivityMetricsModel
								.getBlockClient()))
						.append(" ")
						.append(Utils.fmtDouble(currActivityMetricsModel
								.getClientLongestOutputList()))
						.append(" ")
						.append(Utils.fmtDouble(currActivityMetricsModel
								.getClientBiggestInputBuf()))
						.append(" ")
						.append(Utils.fmtDouble(0.0))
						.append(" ")
						.append(Utils.fmtDouble(0.0))
						.append(" ")
						.append(Utils.fmtDouble(currActivityMetricsModel
								.getServerRole()))
						.append(" ")
						.append(Utils.fmtDouble(getBlockedSlavesPct(currActivityMetricsModel)))
						.append("\n");
				prevActivityMetricsModel = currActivityMetricsModel;
			} else {
				cmonLog.debugLog(className, "printResult", "", "",
						"previous Model is [ " + prevActivityMetricsModel
								+ " ]");

				// The evicted and expired columns are per-interval rates: difference × 1000 /
				// interval. For example, 30 evictions with interval 10000 give 3.0.
				buffer.append(Utils.fmtDouble(Utils
						.getPositiveDifferenceValue(
								currActivityMetricsModel.getEvictedKeys(),
								prevActivityMetricsModel.getEvictedKeys()) * 1000.0 / interval))
						.append(" ")
						.append(Utils.fmtDouble(currActivityMetricsModel
								.getConnectedClient()))
						.append(" ")
						.append(Utils.fmtDouble(Utils.getPositiveDifferenceValue(
								currActivityMetricsModel.getExpiredkeys(),
								prevActivityMetricsModel.getExpiredkeys()) * 1000.0 / interval))
						.append(" ")
						.append(Utils.fmtDouble(currActivityMetricsModel
								.getConnectedSlave()))
						.append(" ")
						.append(Utils.fmtDouble(currActivityMetricsModel
								.getBlockClient()))
						.append(" ")
						.append(Utils.fmtDouble(currActivityMetricsModel.getClientLongestOutputList()))
						.append(" ")
						.append(Utils.fmtDouble(currActivityMetricsModel.getClientBiggestInputBuf()))
						.append(" ")
						.append(Utils.fmtDouble(getExpiredKeyPct(
								currActivityMetricsModel,
								prevActivityMetricsModel)))
						.append(" ")
						.append(Utils.fmtDouble(getEvictedKeyPct(
								currActivityMetricsModel,
								prevActivityMetricsModel)))
						.append(" ")
						.append(Utils.fmtDouble(currActivityMetricsModel
								.getServerRole()))
						.append(" ")
						.append(Utils.fmtDouble(getBlockedSlavesPct(currActivityMetricsModel)))
						.append("\n");

				prevActivityMetricsModel = currActivityMetricsModel;
			}

		}

		// Handling cache related samples
		else if (statsType.equalsIgnoreCase(cm_redis_stats.REDIS_CACHE_STATS)) {
			cmonLog.debugLog(className, "printResult", "", "",
					"Printing Result for Stats type = " + statsType
							+ "Where current model is " + curCacheMetricsModel);
			// The first cache sample has eight columns. The miss rate, hit rate, hit percentage,
			// miss percentage and rejected-connection percentage need a previous sample, so they
			// are written as 0.0.
			if (prevCacheMetricsModel == null) {

				buffer.append(Utils.fmtDouble(0.0))
						.append(" ")
						.append(Utils.fmtDouble(0.0))
						.append(" ")
						.append(Utils.fmtDouble(curCacheMetricsModel
								.getTotalKeySpaces()))
						.append(" ")
						.append(Utils.fmtDouble(0.0))
						.append(" ")
						.append(Utils.fmtDouble(curCacheMetricsModel
								.getRejectedConnection()))
						.append(" ")
						.append(Utils.fmtDouble(curCacheMetricsModel
								.getKeyPendingExpiration()))
						.append(" ")
						.append(Utils.fmtDouble(0.0))
						.append(" ")
						.append(Utils.fmtDouble(0.0))// send rejected connection
														// in percentage
						.append("\n");

				prevCacheMetricsModel = curCacheMetricsModel;
			}

			else {

				// Misses come first and hits second, both as difference × 1000 / interval.
				buffer.append(Utils.fmtDouble(Utils.getPositiveDifferenceValue(
						curCacheMetricsModel.getKeyspaceMiss(),
						prevCacheMetricsModel.getKeyspaceMiss()) * 1000.0 / interval))
						.append(" ")
						.append(Utils.fmtDouble(Utils.getPositiveDifferenceValue(
								curCacheMetricsModel.getKeySpaceHits(),
								prevCacheMetricsModel.getKeySpaceHits()) * 1000.0 / interval))
						.append(" ")
						.append(Utils.fmtDouble(curCacheMetricsModel
								.getTotalKeySpaces()))
						.append(" ")
						.append(Utils.fmtDouble(getCacheHitRateStats(
								curCacheMetricsModel, prevCacheMetricsModel)))
						.append(" ")
						.append(Utils.fmtDouble(curCacheMetricsModel
								.getRejectedConnection()))
						.append(" ")
						.append(Utils.fmtDouble(curCacheMetricsModel
								.getKeyPendingExpiration()))
						.append(" ")
						.append(Utils.fmtDouble(getCacheMissRateStats(
								curCacheMetricsModel, prevCacheMetricsModel)))
						.append(" ")
						.append(Utils.fmtDouble(getRejConnectionStats(
								curCacheMetricsModel, prevCacheMetricsModel)))
						.append("\n");
				prevCacheMetricsModel = curCacheMetricsModel;
			}

		}

		// For DB stats, for each database a vector is getting created
		else if (statsType.equalsIgnoreCase(cm_redis_stats.REDIS_DB_STATS)) {

			// Acts as a set of the names written in this sample; the values are unused. It is
			// passed with vecSeqIDMap to find known names that this sample lacks.
			HashMap<String, String> samplePackageVectorsName = new HashMap<String, String>();

			// An empty resultMap writes nothing, including no delete text. This happens when the
			// last capture found no databases or failed on its first key.
			if (resultMap.size() > 0) {
				for (Map.Entry<String, RedisDataBaseModel> entry : resultMap
						.entrySet()) {
					RedisDataBaseModel value = entry.getValue();
					String vectorName = entry.getKey();
					// A prefix is applied unless it is null, empty or "NOPREFIX" in any case. For
					// example, prefix "p_", infoType "db_" and database "db0" give the name
					// "p_db_db0", and this prefixed name is the key in vecSeqIDMap.
					if (customVectorPrefix != null
							&& !(customVectorPrefix.equals(""))
							&& !(customVectorPrefix	
									.equalsIgnoreCase("NOPREFIX"))) {
						vectorName = customVectorPrefix + infoType
								+ vectorName;
					}

					if (vecSeqIDMap.get(vectorName) == null) {
						// A name not seen before gets the next index from vecSeqIDs. An
						// existing name keeps its index across samples, because the map outlives
						// each call.
						vecSeqIDMap.put(vectorName, vecSeqIDs++);
					}

					if (samplePackageVectorsName.get(vectorName) == null) {

						samplePackageVectorsName.put(vectorName, "");
					}

					cmonLog.debugLog(className, "printData", "", "", "result"
							+ ", Index = " + vecSeqIDMap.get(vectorName)
							+ " ,vector Name = " + vectorName + " ,data = "
							+ value);

					// Each entry becomes "id:name|" followed by the model's own printResult text.
					// This code adds no line break after it.
					buffer.append(vecSeqIDMap.get(vectorName))
							.append(":")
							.append(vectorName)
							.append("|")
							.append(value.printResult());

				}
				/*
				 * Checking if the vector is removed from the system by the user
				 * or not, if so and if in sample it still exists then we have
				 * to send delete vector request to server
				 */
				String vectorsToBeRemoved = cmonUtils
						.getDeleteVectorsFromSample(vecSeqIDMap,
								samplePackageVectorsName);
				// An empty result means no known vector is missing from this sample, so nothing is
				// appended.
				if (!(vectorsToBeRemoved.equals(""))) {
					cmonLog.debugLog(className, "printData", "", "",
							"Sending delete vector message for "
									+ vectorsToBeRemoved);
					buffer.append(vectorsToBeRemoved);
				}
			}

			else {
				cmonLog.debugLogAlways(className, "printData", "", "",
						"Monitor is not able to capture metrics from info command");

			}
		}

		// For Replication stats
		else if (statsType
				.equalsIgnoreCase(cm_redis_stats.REDIS_REPLICATION_STATS)) {

			// On the first replication print, every slave is written as "id:name|0 0", because
			// both values need offsets from an earlier capture. No delete text is produced on this
			// pass. The map becomes the previous map even when it is empty, so the next print
			// takes the other branch.
			if (prevRedisReplicationModelMap == null) {

				if (currReplicationModelMap.size() > 0) {
					for (Map.Entry<String, RedisReplicationModel> entry : currReplicationModelMap
							.entrySet()) {

						String vectorName = entry.getKey();
						if (customVectorPrefix != null
								&& !(customVectorPrefix.equals(""))
								&& !(customVectorPrefix
										.equalsIgnoreCase("NOPREFIX"))) {
							vectorName = customVectorPrefix + infoType
									+ vectorName;
						}

						if (vecSeqIDMap.get(vectorName) == null) {
							vecSeqIDMap.put(vectorName, vecSeqIDs++);
						}

						cmonLog.debugLog(className, "printData", "", "",
								"result" + ", Index = "
										+ vecSeqIDMap.get(vectorName)
										+ " ,vector Name = " + vectorName);

						buffer.append(vecSeqIDMap.get(vectorName))
								.append(":")
								.append(vectorName)
								.append("|")
								.append(DEFAULT_VALUE)
								.append(" ")
								.append(DEFAULT_VALUE)
								.append("\n");

					}
				}
				prevRedisReplicationModelMap = currReplicationModelMap;
			}

			else {

				HashMap<String, String> samplePackageVectorsName = new HashMap<String, String>();
				double delayed = 0, backlog = 0;

				if (currReplicationModelMap.size() > 0) {
					for (Map.Entry<String, RedisReplicationModel> entry : currReplicationModelMap
							.entrySet()) {

						// The two values are reset for each slave, so a slave that was absent from
						// the previous capture prints 0 for both.
						delayed = backlog = DEFAULT_VALUE;
						String vectorName = entry.getKey();
						RedisReplicationModel currModel = entry.getValue();

						// The lookup uses the unprefixed name, because both maps are keyed by the
						// name taken from the input keys. That is why the prefix is applied only
						// after this point.
						RedisReplicationModel prevModel = prevRedisReplicationModelMap
								.get(entry.getKey());
						if (prevModel != null) {
							delayed = getSyncDelayed(currModel, prevModel,
									vectorName);
							backlog = getReplicationBacklogPct(currModel,
									prevModel, vectorName);
							cmonLog.debugLog(className, "printData", "", "",
									"Sync Delayed = " + delayed
											+ " ,Reply BackLog = " + backlog);

						}	
						if (customVectorPrefix != null
								&& !(customVectorPrefix.equals(""))
								&& !(customVectorPrefix
										.equalsIgnoreCase("NOPREFIX"))) {
							vectorName = customVectorPrefix + infoType
									+ vectorName;

						}
						if (vecSeqIDMap.get(vectorName) == null) {
							vecSeqIDMap.put(vectorName, vecSeqIDs++);
						}

						if (samplePackageVectorsName.get(vectorName) == null) {
							samplePackageVectorsName.put(vectorName, "");
						}

						cmonLog.debugLog(className, "printData", "", "",
								"result" + ", Index = "
										+ vecSeqIDMap.get(vectorName)
										+ " ,vector Name = " + vectorName);

						// The delay value is appended as a plain double, such as "1.0", while the
						// backlog goes through Utils.fmtDouble.
						buffer.append(vecSeqIDMap.get(vectorName))
								.append(":")
								.append(vectorName)
								.append("|")
								.append(delayed)
								.append(" ")
								.append(Utils.fmtDouble(backlog))
								.append("\n");

					}

					// Checking the vector which is removed from the system but
					// still there data is present in sample

					String vectorsToBeRemoved = cmonUtils
							.getDeleteVectorsFromSample(vecSeqIDMap,
									samplePackageVectorsName);
					if (!(vectorsToBeRemoved.equals(""))) {
						cmonLog.debugLog(className, "printData", "", "",
								"Sending delete vector message for "
										+ vectorsToBeRemoved);
						buffer.append(vectorsToBeRemoved);
					}

				}
				// Rolling the current map into the previous one happens even when the current map
				// is empty. In that case, the next print finds no previous model for any slave.
				prevRedisReplicationModelMap = currReplicationModelMap;
			}
		}

		return buffer.toString();

	}

	/**
	 * Backlog % = (master offset − current slave offset) / (master offset − previous slave offset)
	 * × 100. For example, master 1000, current slave 900 and previous slave 800 give 100 / 200 ×
	 * 100 = 50.0. Multiplying by 1.0 first turns the long differences into doubles, so the
	 * division is not integer division.
	 */
	private double getReplicationBacklogPct(RedisReplicationModel currModel,
			RedisReplicationModel prevModel, String vectorName) {

		cmonLog.debugLog(className, "getReplicationBacklogPct", "", "",
				"Method called. Vector Name = " + vectorName
						+ ". Current Model = " + currModel + ", Prev Model = "
						+ prevModel);
		double percentage = 0;
		try {
			long currSlaveOffset = currModel.getSlaveOffset();
			long currMasterOffset = currModel.getMasterReplOffset();
			long prevSlaveOffset = prevModel.getSlaveOffset();

			cmonLog.debugLog(className, "getReplicationBacklogPct", "", "",
					" Current slave replicationOffset = " + currSlaveOffset
							+ " ,Current Master replicationOffset = "
							+ currMasterOffset + " ,Previous slave replicationOffset = " + prevSlaveOffset);

			// A slave that has caught up returns 0.0 before the division. The inner check returns
			// 0.0 when the denominator would be zero.
			if ((currMasterOffset - currSlaveOffset) == 0) {
				percentage = 0.0;
			} else {
				if ((currMasterOffset - prevSlaveOffset) == 0) {
					percentage = 0.0;
				} else {
					percentage = 1.0 * (currMasterOffset - currSlaveOffset)
							/ (currMasterOffset - prevSlaveOffset) * 100.0;
				}
			}

			cmonLog.debugLog(className, "getReplicationBacklogPct", "", "",
					"repiction Backlog percentage = " + percentage);
			return percentage;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getReplicationBacklogPct", "", "",
					"Exception in calculating Blocked slave percentage = ", e);
			return percentage;
		}
	}

	/**
	 * Returns 1.0 when the slave's current offset is still below the master offset recorded at the
	 * previous capture, otherwise 0.0. For example, a previous master offset of 500 and a current
	 * slave offset of 480 give 1.0. An equal offset counts as not delayed.
	 */
	private double getSyncDelayed(RedisReplicationModel currModel,
			RedisReplicationModel prevModel, String vectorName) {
		cmonLog.debugLog(className, "getSyncDelayed", "", "",
				"Method called. Vector Name = " + vectorName
						+ ". Current Model = " + currModel + ", Prev Model = "
						+ prevModel);
		try {
			cmonLog.debugLog(className, "getSyncDelayed", "", "",
					"current slave offset = " + currModel.getSlaveOffset()
							+ ", previos master offset = "
							+ prevModel.getMasterReplOffset());
			if (currModel.getSlaveOffset() >= prevModel.getMasterReplOffset()) {
				return 0.0;
			} else {
				return 1.0;
			}
		} catch (Exception e) {

			cmonLog.stackTraceLog(className, "getBlockedSlave", "", "",
					"Exception in calculating SyncDelayed = ", e);
			return 0.0;
		}
	}

	/**
	 * Only a role value of 1 yields a non-zero result. The percentage is (totalSlaves − connected
	 * slaves) / totalSlaves × 100, computed in double because getConnectedSlave is a double. For
	 * example, 4 configured and 3 connected give 25.0.
	 */
	private double getBlockedSlavesPct(
			RedisActivityMetricsModel metricsModel) {

		cmonLog.debugLog(className, "getBlockedSlave", "", "", "Method called.");
		double slavePercentage = 0;
		try {
			if (metricsModel.getServerRole() == 1) { // master host, so compute the slave percentage
				// Returning early keeps the division below from running with a zero denominator.
				if(this.totalSlaves == 0){  // no slaves configured, nothing to compute
					return slavePercentage;
				}
				slavePercentage = ((this.totalSlaves - metricsModel
						.getConnectedSlave()) / (this.totalSlaves)) * 100.0;
				
			} else {
				slavePercentage = 0.0;
			}

			cmonLog.debugLog(className, "getBlockedSlave", "", "",
					"Block slave percentage = " + slavePercentage);
			return slavePercentage;

		} catch (Exception e) {
			cmonLog.errorLog(className, "getBlockedSlave", "", "",
					"Error in calculationg the Blocked slave percentage ");
			cmonLog.stackTraceLog(className, "getBlockedSlave", "", "",
					"Exception in calculating Blocked slave percentage = ", e);
			return slavePercentage;
		}

	}

	/**
	 * Evicted % = evicted / (total-key difference + evicted + expired) × 100, all taken as
	 * differences between the two models. For example, 10 evicted, 30 expired and a key difference
	 * of 60 give 10 / 100 × 100 = 10.0.
	 */
	private double getEvictedKeyPct(RedisActivityMetricsModel currModel,
			RedisActivityMetricsModel prevModel) {
		cmonLog.debugLog(className, "getEvictedKey", "", "",
				"Method called. Total number of keys = "
						+ currModel.getTotalKeySpaces());
		double evictedKeyPct = 0;
		try {
			double expiredKeys = Utils.getPositiveDifferenceValue(
					currModel.getExpiredkeys(), prevModel.getExpiredkeys());
			double evictedKeys = Utils.getPositiveDifferenceValue(
					currModel.getEvictedKeys(), prevModel.getEvictedKeys());
			double totalKeys = Utils.getPositiveDifferenceValue(
					currModel.getTotalKeySpaces(), prevModel.getTotalKeySpaces());
			cmonLog.debugLog(className, "getEvictedKey", "", "",
					"Current Sampe Evicted Key = " + currModel.getEvictedKeys()
							+ "Previous Sampe Evicted Keys = "
							+ prevModel.getEvictedKeys());
			cmonLog.debugLog(className, "getEvictedKey", "", "",
					"Current Sampe Expired Key = " + currModel.getExpiredkeys()
							+ "Previous Sampe Expired Keys = "
							+ prevModel.getExpiredkeys());
			cmonLog.debugLog(className, "getEvictedKey", "", "",
					"Current Sampe Total Key = "
							+ currModel.getTotalKeySpaces()
							+ "Previous Sampe Total Keys = "
							+ prevModel.getTotalKeySpaces());

			// No evictions returns 0 before dividing, which also covers the case where all three
			// differences are zero.
			if (evictedKeys == 0) {
				return 0;
			} else {
				evictedKeyPct = (evictedKeys / ((totalKeys + evictedKeys + expiredKeys))) * 100.0;
			}
			cmonLog.debugLog(className, "getEvictedKey", "", "",
					"Expired Key Percentage = " + evictedKeyPct);
			return evictedKeyPct;
		} catch (Exception e) {
			cmonLog.errorLog(className, "getEvictedKey", "", "",
					"Error in calculationg the expired key percentage ");
			cmonLog.stackTraceLog(className, "getEvictedKey", "", "",
					"Exception in calculating expired key percentage = ", e);
			return evictedKeyPct;
		}
	}

	/**
	 * Expired % = expired-key difference / the previous model's total keys × 100. For example, 5
	 * keys expiring out of a previous total of 200 give 2.5.
	 */
	private double getExpiredKeyPct(RedisActivityMetricsModel currModel,
			RedisActivityMetricsModel prevModel) {
		cmonLog.debugLog(className, "getExpiredKey", "", "",
				"Method called. Total number of keys = "
						+ currModel.getTotalKeySpaces());
		double expiredKeyPct = 0;
		try {
			double expiredKeys = Utils.getPositiveDifferenceValue(
					currModel.getExpiredkeys(), prevModel.getExpiredkeys());
			cmonLog.debugLog(className, "getEvictedKey", "", "",
					"Current Sampe Expired Key = " + currModel.getExpiredkeys()
							+ "Previous Sampe Expired Keys = "
							+ prevModel.getExpiredkeys());

			if (expiredKeys == 0) {
				return 0;
			} else {
				expiredKeyPct = (expiredKeys / prevModel.getTotalKeySpaces()) * 100.0;
			}

			cmonLog.debugLog(className, "getExpiredKey", "", "",
					"Expired Key Percentage = " + expiredKeyPct);
			return expiredKeyPct;
		} catch (Exception e) {
			cmonLog.errorLog(className, "getExpiredKey", "", "",
					"Error in calculationg the expired key percentage ");
			cmonLog.stackTraceLog(className, "getExpiredKey", "", "",
					"Exception in calculating expired key percentage = ", e);
			return expiredKeyPct;
		}
	}

	/**
	 * The slow-query count taken as given is divided by the command difference between the two
	 * samples. For example, 5 slow queries with commands going from 1000 to 1500 give 5 / 500 ×
	 * 100 = 1.0. The parameter currentCommandProcessed is reused to hold that difference.
	 */
	private double getSlowLogPct(double slowLogQuery,
			double currentCommandProcessed, double previousCommandProcessed) {
		cmonLog.debugLog(className, "getSlowLogPct", "", "",
				"Method called. slowlogQuery = " + slowLogQuery
						+ " ,currentCommandProcessed"
						+ currentCommandProcessed
						+ "previous total command processed = "
						+ previousCommandProcessed);
		double slowLogPct = 0;
		try {
			// A zero slow-query count returns before the division, so an unchanged command count
			// does not matter in that case.
			if (slowLogQuery == 0) {
				return 0;
			}

			currentCommandProcessed = Utils.getPositiveDifferenceValue(
					currentCommandProcessed, previousCommandProcessed);
			slowLogPct = (slowLogQuery / currentCommandProcessed) * 100.0;
			return slowLogPct;
		} catch (Exception e) {
			cmonLog.errorLog(className, "getSlowLogPct", "", "",
					"Eroor in calculationg the slowlog pct");
			cmonLog.stackTraceLog(className, "getSlowLogPct", "", "",
					"Exception in calculating slowlog pct = ", e);
			return slowLogPct;
		}
	}

	private double getCacheHitRateStats(RedisCacheMetricsModel currModel,
			RedisCacheMetricsModel prevModel) {

		cmonLog.debugLog(className, "getCacheHitRateStats", "", "",
				"method called to calculate cache hit rate.");
		
		double result = 0;
				
		/* 
		 * Current Stats for cache hit rate --> Hit Rate = hits / hits + misses 
		*/		
		

		try {
			double hitDiff = Utils.getPositiveDifferenceValue(
					currModel.getKeySpaceHits(), prevModel.getKeySpaceHits());
			double missDiff = Utils.getPositiveDifferenceValue(currModel.getKeyspaceMiss(),
					prevModel.getKeyspaceMiss());

			// When both differences are zero, 0.0 / 0.0 gives NaN, which is reported as 0. For
			// example, 90 new hits and 10 new misses give 90.0.
			if (Double.isNaN(hitDiff / (hitDiff + missDiff))) {
				result = 0;
			} else {
				result = ((hitDiff / (hitDiff + missDiff)) * 100.0) ;
			}

		} catch (Exception e) {
			cmonLog.errorLog(className, "getCacheHitRateStats", "", "",
					"Eroor in calculationg the cacheHit rate");
			cmonLog.stackTraceLog(className, "getCacheHitRateStats", "", "",
					"Exception in calculating cache hit rate = ", e);
			return result;
		}
		return result;

	}

	/**
	 * Uses the same hit and miss differences as getCacheHitRateStats, so for the same two models
	 * the two results add up to 100 whenever there were any misses. For example, 90 hits and 10
	 * misses give 10.0.
	 */
	private double getCacheMissRateStats(RedisCacheMetricsModel currModel,
			RedisCacheMetricsModel prevModel) {

		cmonLog.debugLog(className, "getCacheMissRateStats", "", "",
				"method called to calculate cache Miss rate.");
		
		/*
		 * Current Stats for cache Miss rate --> Miss Rate = misses / hits + misses 
		*/	

		double result = 0;

		try {
			double hitDiff = Utils.getPositiveDifferenceValue(currModel.getKeySpaceHits(),
					prevModel.getKeySpaceHits());
			double missDiff = Utils.getPositiveDifferenceValue(currModel.getKeyspaceMiss(),
					prevModel.getKeyspaceMiss());

			// Checking for zero misses first avoids dividing 0 by 0 when nothing changed.
			if (missDiff == 0) {
				result = 0;
			} else {
				result = ((missDiff / (hitDiff + missDiff))* 100.0);
			}
		} catch (Exception e) {
			cmonLog.errorLog(className, "getCacheMissRateStats", "", "",
					"Error in calculationg the cacheMiss rate");
			cmonLog.stackTraceLog(className, "getCacheMissRateStats", "", "",
					"Exception in calculating cache Miss rate = ", e);
			return result;
		}
		return result;

	}

	/**
	 * Rejected % = rejected difference / (rejected difference + connections-received difference) ×
	 * 100. For example, 5 rejections and 95 received connections give 5 / 100 × 100 = 5.0.
	 */
	private double getRejConnectionStats(RedisCacheMetricsModel currModel,
			RedisCacheMetricsModel prevModel) {

		double result = 0;

		try {

			double rejDiff = Utils.getPositiveDifferenceValue(
					currModel.getRejectedConnection(),
					prevModel.getRejectedConnection());

			double totalCount = Utils.getPositiveDifferenceValue(
					currModel.getConnectionRcvd(), prevModel.getConnectionRcvd());
			cmonLog.debugLog(className, "getRejConnectionStats", "", "", "Total Rejections = " +
						rejDiff + ", Total Recv Connections = " + totalCount);


			// No new rejections returns 0 before the division, so an unchanged connection count
			// cannot reach a zero denominator here.
			if (rejDiff == 0) {
				result = 0;
			} else {
				result = (rejDiff / (rejDiff + totalCount)) * 100.0;
			}
			cmonLog.debugLog(className, "getRejConnectionStats", "", "", "Total Rejections %= " +
					result);

		} catch (Exception e) {
			cmonLog.errorLog(className, "getRejConnectionStats", "", "",
					"Error in calculationg the rejected connection precentage");
			cmonLog.stackTraceLog(className, "getRejConnectionStats", "", "",
					"Exception in calculating rejected connection percentage = ", e);
			return result;
		}

		return result;
	}

}
