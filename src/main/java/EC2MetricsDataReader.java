import com.amazonaws.services.cloudwatch.AmazonCloudWatch;
import com.amazonaws.services.cloudwatch.model.Datapoint;
import com.amazonaws.services.cloudwatch.model.GetMetricStatisticsRequest;
import com.amazonaws.services.cloudwatch.model.GetMetricStatisticsResult;
import com.amazonaws.services.cloudwatch.model.Metric;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Collects the latest average of each EC2 metric per instance across regions and merges them into
 * one model per region and instance, keyed by a vector name.
 */
public class EC2MetricsDataReader extends AWSDataReader {

	private Configuration configuration;
	private ExecutorService ec2WorkerPool;

	/**
	 * class name used in log entries
	 */
	private static final String className = "EC2MetricsDataReader";

	/**
	 * Global Model data will contain AWS model Data
	 */
	private ConcurrentHashMap<String, AWSModel> vectorDataModelMap = new ConcurrentHashMap<String, AWSModel>();

	ExecutorService metricWorkerPool;

	/**
	 * Creating the worker pools for regions and metrics
	 * 
	 * @param configuration
	 */
	public EC2MetricsDataReader(Configuration configuration) {
		this.configuration = configuration;
		// A region task blocks until its metric tasks finish, so regions and metrics run on
		// separate pools. On one fixed pool, every thread could end up waiting on work that never
		// gets a thread.
		ec2WorkerPool = Executors.newFixedThreadPool(15);
		metricWorkerPool = Executors.newFixedThreadPool(50);
	}

	/**
	 * Fetch metrics Data
	 */
	@Override
	public void fetchMetrics() {
		cmonLog.debugLog(className, "fetchMetrics", "", "", "method called.");

		try {

			ExecutorCompletionService<Object> executer = new ExecutorCompletionService<Object>(ec2WorkerPool);
			int totalRegionToProcess = 0;

			Set<String> AWSRegion = configuration.getAWSRegionSet();

			// If user has not specified the region then we will collect metrics
			// for all the known regions.
			if (AWSRegion.isEmpty()) {
				// An empty configured set means every region known to regionEndPoints.
				AWSRegion = AWSDataReader.regionEndPoints.keySet();
			}

			for (final String region : AWSRegion) {
				executer.submit(new Callable<Object>() {
					public Object call() throws Exception {
						try {

							// Names not found in regionEndPoints are only logged and never
							// queried.
							if (AWSDataReader.regionEndPoints.containsKey(region)) {
								retrieveInstanceNodePerRegion(region);

							} else {
								cmonLog.errorLog(className, "fetchMetrics", "", "",
										"Given region is not valid region = " + region);
							}
						} catch (Exception e) {
							cmonLog.stackTraceLog(className, "fetchMetrics", "", "",
									"Exception in thred pool initialization =", e);
						}
						return null;
					}

				});
				totalRegionToProcess++;
			}

			// Waits for exactly as many completions as were submitted, so this returns only after
			// every region task ends. A failed task is logged and the remaining waits continue.
			for (int i = 0; i < totalRegionToProcess; i++) {
				try {
					Future<Object> futureObject = executer.take();
					futureObject.get();
				} catch (InterruptedException e) {
					cmonLog.stackTraceLog(className, "fetchMetrics", "", "",
							"Exception in getting thread response = ", e);
				} catch (ExecutionException e) {
					cmonLog.stackTraceLog(className, "fetchMetrics", "", "", "Exception in thread execution  = ", e);
				}
			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "fetchMetrics", "", "", "Exception in retrieving cluster node list = ", e);
		}
	}

	/**
	 * Retrieving Instances node per regions
	 * 
	 * @param region
	 */
	private void retrieveInstanceNodePerRegion(String region) {

		cmonLog.debugLog(className, "retrieveInstanceNodePerRegion", "", "", "method called.");

		try {

			AmazonCloudWatch awsCloudWatchClient = configuration.getAWSCloudWatch();
			// The endpoint set here decides which region the following CloudWatch calls go to.
			awsCloudWatchClient.setEndpoint(regionEndPoints.get(region));

			// Retrieving Instance node list

			List<Metric> metricList = getMetrics(awsCloudWatchClient, "AWS/EC2", "InstanceId");

			// process metric list
			if (metricList != null && metricList.size() > 0) {
				processMetricList(region, metricList, awsCloudWatchClient);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "retrieveInstanceNodePerRegion", "", "",
					"Exxeption in reteriving instance node for reigon name = " + region, e);
		}

	}

	/**
	 * Processing Instance Metric List,this API will launch threads to retrieve
	 * metrics of each nodes asynchronously
	 * 
	 * @param region
	 * @param metricList
	 * @param cloudWatch
	 */
	private void processMetricList(final String region, List<Metric> metricList, final AmazonCloudWatch cloudWatch) {
		cmonLog.debugLog(className, "processMetricList", "", "", "method called.");
		try {
			final String vecPrefix = configuration.getVectorPrefix();
			final String vecSeparator = configuration.getVectorSeprator();

			ExecutorCompletionService<Object> executer = new ExecutorCompletionService<Object>(metricWorkerPool);
			int totalMetricToProcess = 0;

			for (final Metric metric : metricList) {
				executer.submit(new Callable<Object>() {
					public Object call() throws Exception {
						try {

							String metricValue = "";

							// fetching host id
							String hostID = metric.getDimensions().get(0).getValue();

							// fetching metric name
							String metricName = metric.getMetricName();

							// fetching metrics data for each dimension,
							// assuming instance id will be the one dimension
							// available per each metric.

							GetMetricStatisticsRequest request = createGetMetricStatisticsRequest("AWS/EC2",
									metricName, "Average", metric.getDimensions());
							GetMetricStatisticsResult result = cloudWatch.getMetricStatistics(request);

							List<Datapoint> dataPoints = result.getDatapoints();

							// Fetching the latest data
							if (dataPoints != null && !dataPoints.isEmpty()) {
								Datapoint latestData = getLatestDatapoint(dataPoints);
								// The average is rounded half up to three decimal places, so 0.4567
								// gives "0.457". Status metrics are rounded half up again to a whole
								// number and parsed as a byte, so their values must fit -128..127.
								String val = new BigDecimal(latestData.getAverage()).setScale(3, RoundingMode.HALF_UP)
										.toString();

								// Null, empty or "NOPREFIX" in any case means no prefix. With
								// prefix "ec2", separator "_", region "r1" and host "i-1", the key
								// is "ec2_r1_i-1".
								if (vecPrefix == null || vecPrefix.equals("")
										|| vecPrefix.equalsIgnoreCase("NOPREFIX")) {
									metricValue = region + vecSeparator + hostID;
								} else {
									metricValue = vecPrefix + vecSeparator + region + vecSeparator + hostID;
								}

								// Dots are removed from the whole key, so "r1_1.2" becomes
								// "r1_12".
								metricValue = metricValue.replaceAll("\\.", "");

								// several metrics of one host run concurrently, so they must share one model
								EC2MetricModel ec2DataModel = new EC2MetricModel();
								// The task that loses the putIfAbsent race drops its new model and
								// writes into the one already stored.
								AWSModel existingModel = vectorDataModelMap.putIfAbsent(metricValue, ec2DataModel);
								if (existingModel != null) {
									ec2DataModel = (EC2MetricModel) existingModel;
								}

								// Inserting data into vector Data Model Map
								if (metricName.equalsIgnoreCase("StatusCheckFailed_System")) {
									ec2DataModel.setSystemStatus(Byte.parseByte(new BigDecimal(val).setScale(0, RoundingMode.HALF_UP).toString()));

								} else if (metricName.equalsIgnoreCase("StatusCheckFailed")) {
									ec2DataModel.setOverAllStatus(Byte.parseByte(new BigDecimal(val).setScale(0, RoundingMode.HALF_UP).toString()));

								} else if (metricName.equalsIgnoreCase("StatusCheckFailed_Instance")) {
									ec2DataModel.setInstanceStatus(Byte.parseByte(new BigDecimal(val).setScale(0, RoundingMode.HALF_UP).toString()));

								} else if (metricName.equalsIgnoreCase("CPUUtilization")) {
									ec2DataModel.setCpuUsage(Double.parseDouble(val));

								} else if (metricName.equalsIgnoreCase("DiskReadBytes")) {
									ec2DataModel.setDiskReadBytes(Double.parseDouble(val));

								} else if (metricName.equalsIgnoreCase("NetworkPacketsOut")) {
									ec2DataModel.setNetworkPackOut(Double.parseDouble(val));

								} else if (metricName.equalsIgnoreCase("NetworkPacketsIn")) {
									ec2DataModel.setNetworkPackIN(Double.parseDouble(val));

								} else if (metricName.equalsIgnoreCase("NetworkIn")) {
									ec2DataModel.setNetworkIN(Double.parseDouble(val));

								} else if (metricName.equalsIgnoreCase("NetworkOut")) {
									ec2DataModel.setNetworkOUT(Double.parseDouble(val));

								} else if (metricName.equalsIgnoreCase("DiskWriteOps")) {
									ec2DataModel.setDiskWriteOps(Double.parseDouble(val));

								} else if (metricName.equalsIgnoreCase("DiskReadOps")) {
									ec2DataModel.setDiskReadOps(Double.parseDouble(val));

								} else if (metricName.equalsIgnoreCase("DiskWriteBytes")) {
									ec2DataModel.setDiskWriteBytes(Double.parseDouble(val));
								}
								// Insert data into collector's data model
								vectorDataModelMap.put(metricValue, ec2DataModel);
							}

						} catch (Exception e) {
							// A failing metric is printed and returns null, so the other metrics
							// of the region still complete.
							e.printStackTrace();
						}
						return null;
					}

				});
				totalMetricToProcess++;

			}

			cmonLog.debugLog(className, "processMetricList", "", "",
					"collected metrics are = " + vectorDataModelMap.toString());

			// Waits for every submitted metric task of this region before the region task returns.
			for (int i = 0; i < totalMetricToProcess; i++) {
				try {
					Future<Object> futureObject = executer.take();
					futureObject.get();
				} catch (InterruptedException e) {
					cmonLog.stackTraceLog(className, "processMetricList", "", "",
							"Exception in getting thread response = ", e);
				} catch (ExecutionException e) {
					cmonLog.stackTraceLog(className, "processMetricList", "", "",
							"Exception in thread execution  = ", e);
				}
			}

		} catch (Exception e) {

			cmonLog.stackTraceLog(className, "processMetricList", "", "", "Exception  =", e);
		}

	}

	/**
	 * getVectorDataModelMap, this method returns the collected vector data model
	 * map.
	 */
	@Override
	protected ConcurrentHashMap<String, AWSModel> getVectorDataModelMap() {
		// Returns the live map, so callers see entries as soon as tasks add them.
		return vectorDataModelMap;
	}

	/**
	 * Shutting down executor pool object
	 */
	@Override
	protected void shutDownExecutor() {
		cmonLog.debugLog(className, "shutDownExecutor", "", "", "method called.");

		// shut down executor pool
		ec2WorkerPool.shutdown();
		metricWorkerPool.shutdown();
	}

}
