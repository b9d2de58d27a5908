import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

/**
 * EtcdDataReader's self stats over /v2/stats/self answers as etcd 3.4 gives them.
 */
class EtcdDataReaderTest {

	@Test
	void missingRatesOfAnIdleClusterReadAsZero() throws Exception {
		CmonConfig config = new CmonConfig();
		config.addConfigParam("logFilePath", "logs");
		CmonLog log = new CmonLog("EtcdDataReaderTest_debug.log", "EtcdDataReaderTest_error.log", config);
		LinkedHashMap<String, String> nodes = new LinkedHashMap<String, String>();
		nodes.put("n1", "id1");
		nodes.put("n2", "id2");
		EtcdDataReader reader = new EtcdDataReader(log, "self", nodes, "", "_", new HashMap<String, Integer>(), "c1");
		// etcd leaves out a rate that is zero: the leader has no send rates, the follower no receive rates
		reader.setEachNodeInternalStats((JSONObject) new JSONParser().parse(
				"{\"name\":\"n1\",\"id\":\"id1\",\"state\":\"StateLeader\",\"recvAppendRequestCnt\":0,\"sendAppendRequestCnt\":12}"));
		reader.setEachNodeInternalStats((JSONObject) new JSONParser().parse(
				"{\"name\":\"n2\",\"id\":\"id2\",\"state\":\"StateFollower\",\"recvAppendRequestCnt\":7,\"sendAppendRequestCnt\":0}"));
		// received, sent, receive rate, send rate, receive and send bandwidth
		assertEquals(Arrays.asList("0:n1|0 12 0 0 0 0\n", "1:n2|7 0 0 0 0 0\n"), reader.printResult());
	}

	@Test
	void selfStatsOfANodeMissingFromTheNodeMapAreNotPrinted() throws Exception {
		CmonConfig config = new CmonConfig();
		config.addConfigParam("logFilePath", "logs");
		CmonLog log = new CmonLog("EtcdDataReaderTest_debug.log", "EtcdDataReaderTest_error.log", config);
		LinkedHashMap<String, String> nodes = new LinkedHashMap<String, String>();
		nodes.put("n1", "id1");
		EtcdDataReader reader = new EtcdDataReader(log, "self", nodes, "", "_", new HashMap<String, Integer>(), "c1");
		reader.setEachNodeInternalStats((JSONObject) new JSONParser().parse(
				"{\"name\":\"n1\",\"id\":\"id1\",\"state\":\"StateLeader\",\"recvAppendRequestCnt\":0,\"sendAppendRequestCnt\":12}"));
		// a member that joined after the node map was built
		reader.setEachNodeInternalStats((JSONObject) new JSONParser().parse(
				"{\"name\":\"n3\",\"id\":\"id3\",\"state\":\"StateFollower\",\"recvAppendRequestCnt\":7,\"sendAppendRequestCnt\":0}"));
		assertEquals(Arrays.asList("0:n1|0 12 0 0 0 0\n"), reader.printResult());
	}
}
