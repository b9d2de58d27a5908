/*
 * Checks RedisDataReader with maps shaped like parsed INFO output. The database-stats reader
 * tracks which dbN names come and go across captureMetrics and printResult pairs, giving ids
 * through the shared ids map. The cache-stats reader's first printed sample is checked on its own.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import org.junit.jupiter.api.Test;

/** RedisDataReader's database vectors over INFO keyspace maps as cm_redis_stats parses them. */
public class RedisDataReaderTest {

	@Test
	void aDatabaseThatWentIsDeletedOnceAndItsIdIsNotGivenAgain() {
		CmonConfig cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		CmonLog cmonLog = new CmonLog("RedisDataReaderTest_debug.log", "RedisDataReaderTest_error.log", cmonConfig);
		// Shared with the reader so the test can see the id each database name got.
		HashMap<String, Integer> ids = new HashMap<String, Integer>();
		RedisDataReader reader = new RedisDataReader(cmonLog, cm_redis_stats.REDIS_DB_STATS, 1000, ids, 0,
				new CmonUtils(cmonConfig, cmonLog, "RedisDataReaderTest"));

		reader.captureMetrics(Map.of("db0|keys", "1", "db1|keys", "1", "db2|keys", "1"));
		reader.printResult("", "");
		// The id db1 got in the first sample.
		int gone = ids.get("db1");
		reader.captureMetrics(Map.of("db0|keys", "1", "db2|keys", "1"));
		// db1 is missing from the second sample, so the output ends with a delete line carrying
		// its old id.
		assertTrue(reader.printResult("", "").endsWith("DELETE_VECTOR|" + gone + ":db1 \n"));
		reader.captureMetrics(Map.of("db0|keys", "1", "db2|keys", "1", "db3|keys", "1"));
		String out = reader.printResult("", "");
		// The new db3 gets id 3 rather than db1's freed id, and db1's delete is not sent again.
		assertTrue(out.contains("3:db3|") && !out.contains("DELETE_VECTOR"), out);
		// Three distinct ids in the map means no two remaining names share one.
		assertEquals(3, new HashSet<Integer>(ids.values()).size(), ids.toString());
	}

	@Test
	void theFirstCacheSampleHasTheKeysPendingExpiration() {
		CmonConfig cmonConfig = new CmonConfig();
		cmonConfig.addConfigParam("logFilePath", "logs");
		CmonLog cmonLog = new CmonLog("RedisDataReaderTest_debug.log", "RedisDataReaderTest_error.log", cmonConfig);
		RedisDataReader reader = new RedisDataReader(cmonLog, cm_redis_stats.REDIS_CACHE_STATS, 1000, new HashMap<String, Integer>(), 0,
				new CmonUtils(cmonConfig, cmonLog, "RedisDataReaderTest"));
		// There is no earlier sample, so every rate and percent is 0 while the counts are printed.
		reader.captureMetrics(Map.of("keys", "10", "expires", "4", "rejected_connections", "1", "keyspace_hits", "5", "keyspace_misses", "2"));
		// miss rate, hit rate, keys, hit %, rejected connections, keys pending expiration, miss %, rejected %
		assertEquals("0 0 10 0 1 4 0 0\n", reader.printResult("", ""));
	}
}
