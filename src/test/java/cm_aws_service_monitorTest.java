/*
 * Exercises cm_aws_service_monitor in-process. The events helper runs parseOption on a fresh
 * monitor whose client stream writes into a byte buffer, so an empty result means the options were
 * accepted and usage text means they were rejected. The Redshift test swaps CloudWatch for a
 * dynamic proxy that lists one metric per given average and returns one datapoint for each. It
 * then drives AWSDataReader through fetchMetrics and shutDownExecutor and checks the node's
 * vector.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.amazonaws.services.cloudwatch.AmazonCloudWatch;
import com.amazonaws.services.cloudwatch.model.Datapoint;
import com.amazonaws.services.cloudwatch.model.Dimension;
import com.amazonaws.services.cloudwatch.model.GetMetricStatisticsRequest;
import com.amazonaws.services.cloudwatch.model.GetMetricStatisticsResult;
import com.amazonaws.services.cloudwatch.model.ListMetricsResult;
import com.amazonaws.services.cloudwatch.model.Metric;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;

import org.junit.jupiter.api.Test;

/**
 * cm_aws_service_monitor's option check, in-process: usage sends its events and only logs the close
 * when the monitor runs neither from main nor in the agent.
 */
class cm_aws_service_monitorTest {

	/**
	 * A new monitor per call keeps options parsed in one case out of the next.
	 */
	static String events(String... args) {
		cm_aws_service_monitor monitor = new cm_aws_service_monitor();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Events are written to outToClient, so pointing it at the buffer captures them without a
		// connection.
		monitor.outToClient = new DataOutputStream(out);
		monitor.parseOption(args);
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void accessKeyAndSecretKeyAreBothMandatory() {
		// With both keys given, nothing is written.
		assertEquals("", events("-A", "AK", "-S", "SK", "-N", "AWS/EC2"));
		// Leaving out either key gives the same mandatory-option message.
		assertTrue(events("-A", "AK", "-N", "AWS/EC2").contains("[-S AWS SecretKey] are mandatory"));
		assertTrue(events("-S", "SK", "-N", "AWS/EC2").contains("[-S AWS SecretKey] are mandatory"));
	}

	@Test
	void theVectorPrefixOptionIsAccepted() {
		assertEquals("", events("-A", "AK", "-S", "SK", "-N", "AWS/EC2", "-X", "aws"));
	}


	/** A Redshift node whose CloudWatch averages are the values given (no AWS here). */
	@Test
	void redshiftKeepsFractionsOfLatencyAndCpu() throws Exception {
		Map<String, Double> averages = Map.of("ReadLatency", 0.0042, "WriteLatency", 0.0137, "CPUUtilization", 3.46,
				"DatabaseConnections", 4.0, "HealthStatus", 1.0);
		// The proxy answers only listMetrics and getMetricStatistics; every other method returns
		// null.
		AmazonCloudWatch cloudWatch = (AmazonCloudWatch) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { AmazonCloudWatch.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "listMetrics":
				List<Metric> metrics = new ArrayList<Metric>();
				// Every metric carries NodeID Compute-0 and ClusterIdentifier c1, which together
				// with the region make up the key us-east-1_c1_Compute-0.
				for (String name : averages.keySet())
					metrics.add(new Metric().withMetricName(name).withDimensions(new Dimension().withName("NodeID").withValue("Compute-0"),
							new Dimension().withName("ClusterIdentifier").withValue("c1")));
				return new ListMetricsResult().withMetrics(metrics);
			case "getMetricStatistics":
				// The request's metric name picks the average; the unboxing would throw for a name
				// not in the map.
				double avg = averages.get(((GetMetricStatisticsRequest) a[0]).getMetricName());
				return new GetMetricStatisticsResult().withDatapoints(new Datapoint().withTimestamp(new Date()).withAverage(avg));
			default: return null;
			}
		});
		CmonConfig config = new CmonConfig();
		config.addConfigParam("logFilePath", "logs");
		CmonLog log = new CmonLog("cm_aws_service_monitorTest_debug.log", "cm_aws_service_monitorTest_error.log", config);
		// Overriding getAWSCloudWatch makes the reader call the proxy.
		Configuration configuration = new Configuration(log) {
			@Override
			public AmazonCloudWatch getAWSCloudWatch() {
				return cloudWatch;
			}
		};
		// The single region gives the us-east-1 prefix of the vector key.
		configuration.setAWSRegionSet(Set.of("us-east-1"));
		configuration.setVectorSeprator("_");
		AWSDataReader reader = new AWSDataReaderFactory(log).createMetricsManager("AWS/Redshift", configuration);
		// ReadLatency 0.0042 and WriteLatency 0.0137 come out as 0.004 and 0.014, and CPU 3.46
		// stays 3.46. Whole averages such as 4.0 print as 4, and metrics absent from the map print
		// 0.
		reader.fetchMetrics();
		reader.shutDownExecutor();
		// CPU, connections, seven network, disk and I/O values, read and write latency, health, maintenance
		assertEquals("3.46 4 0 0 0 0 0 0 0 0.004 0.014 1 0", reader.getVectorDataModelMap().get("us-east-1_c1_Compute-0").getData());
	}
}
