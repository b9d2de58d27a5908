/*
 * Registers ZooKeeper MBeans for two replicated servers: a follower with a Connections bean and an
 * InMemoryDataTree bean, and a leader with only a Connections bean. It runs ZookepperDataReader
 * once and checks that each server's vector holds the values of its own Connections bean and not
 * the other server's.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;

import org.junit.jupiter.api.Test;

/**
 * ZookepperDataReader (cm_hadoop_stats -T zookeeper) over ZooKeeper MBeans in a private MBean
 * server.
 */
public class ZookepperDataReaderTest {

	@Test
	void eachFollowerOrLeaderVectorKeepsItsOwnValues() throws Exception {
		MBeanServer mbs = MBeanServerFactory.newMBeanServer();
		// The shared prefix ends at name3=, so the follower's two beans differ only in that last
		// key property.
		String follower = "org.apache.ZooKeeperService:name0=ReplicatedServer_id1,name1=replica.1,name2=Follower,name3=";
		mbs.registerMBean(JmxTestHost.mbean(Map.of("MaxClientCnxnsPerHost", 60, "NumAliveConnections", 3L, "AvgRequestLatency", 5L)),
				new ObjectName(follower + "Connections"));
		mbs.registerMBean(JmxTestHost.mbean(Map.of("NodeCount", 7)), new ObjectName(follower + "InMemoryDataTree"));
		// The leader's 10, 2 and 7 all differ from the follower's 60, 3 and 5, so a value taken
		// from the wrong bean would show in either assert.
		mbs.registerMBean(JmxTestHost.mbean(Map.of("MaxClientCnxnsPerHost", 10, "NumAliveConnections", 2L, "AvgRequestLatency", 7L)),
				new ObjectName("org.apache.ZooKeeperService:name0=ReplicatedServer_id2,name1=replica.2,name2=Leader,name3=Connections"));
		CmonConfig config = new CmonConfig();
		config.addConfigParam("logFilePath", "logs");
		CmonLog log = new CmonLog("ZookepperDataReaderTest_debug.log", "ZookepperDataReaderTest_error.log", config);
		HashMap<String, Model> result = new HashMap<String, Model>();
		// The vector names seen below join name0, name1 and name2 with the underscore separator.
		// For example, ReplicatedServer_id1, replica.1 and Follower give
		// ReplicatedServer_id1_replica.1_Follower.
		new ZookepperDataReader(log, mbs, result, null, "_", 10000).getAndSetModelData();
		// rates, MaxClientCnxnsPerHost, NumAliveConnections, AvgRequestLatency
		assertEquals("0 0 0 60 3 5", result.get("ReplicatedServer_id1_replica.1_Follower").printResult());
		assertEquals("0 0 0 10 2 7", result.get("ReplicatedServer_id2_replica.2_Leader").printResult());
	}
}
