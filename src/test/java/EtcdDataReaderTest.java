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
		EtcdDataReader reader = reader("n1", "id1", "n2", "id2");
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
		EtcdDataReader reader = reader("n1", "id1");
		reader.setEachNodeInternalStats((JSONObject) new JSONParser().parse(
				"{\"name\":\"n1\",\"id\":\"id1\",\"state\":\"StateLeader\",\"recvAppendRequestCnt\":0,\"sendAppendRequestCnt\":12}"));
		// a member that joined after the node map was built
		reader.setEachNodeInternalStats((JSONObject) new JSONParser().parse(
				"{\"name\":\"n3\",\"id\":\"id3\",\"state\":\"StateFollower\",\"recvAppendRequestCnt\":7,\"sendAppendRequestCnt\":0}"));
		assertEquals(Arrays.asList("0:n1|0 12 0 0 0 0\n"), reader.printResult());
	}

	/** A self-stats reader whose node map holds the given name, id pairs. */
	static EtcdDataReader reader(String... nameIds) {
		CmonConfig config = new CmonConfig();
		config.addConfigParam("logFilePath", "logs");
		CmonLog log = new CmonLog("EtcdDataReaderTest_debug.log", "EtcdDataReaderTest_error.log", config);
		LinkedHashMap<String, String> nodes = new LinkedHashMap<String, String>();
		for (int i = 0; i < nameIds.length; i += 2)
			nodes.put(nameIds[i], nameIds[i + 1]);
		return new EtcdDataReader(log, "self", nodes, "", "_", new HashMap<String, Integer>(), "c1");
	}
}
