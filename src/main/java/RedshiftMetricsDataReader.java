/*
 * Collects CloudWatch "AWS/Redshift" metrics for every Redshift node in a set of regions and keeps
 * the newest rounded Average of each metric in a map keyed by a vector name. fetchMetrics clears
 * the map, picks the regions, submits one task per region to a shared pool and waits for all of
 * them. Each task points the CloudWatch client at its region, lists the metrics through
 * retrieveClusterNodePerRegion and hands them to processMetricList, which fills one RedshitModel
 * per node key. The map is exposed through getVectorDataModelMap, and shutDownExecutor stops the
 * pool.
 */
import com.amazonaws.services.cloudwatch.AmazonCloudWatch;
import com.amazonaws.services.cloudwatch.model.Datapoint;
import com.amazonaws.services.cloudwatch.model.Dimension;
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

/**
 * 
 * Retrieves the list of redshift clusters per region.
 *
 */
public class RedshiftMetricsDataReader extends AWSDataReader {


	/**
	 * Supplies the region set, the CloudWatch client, the vector prefix and the vector separator.
	 * All of them are read again on each fetch, so a changed setting applies from the next
	 * fetchMetrics call.
	 */
	private Configuration configuration;
	private ExecutorService redShiftWorkerPool;
	private final String className = "RedshiftMetricsDataReader";
	/**
	 * Written by all region tasks at once. Each key holds its region name, so a task only reads
	 * and writes keys for its own region.
	 */
	private ConcurrentHashMap<String, AWSModel> vectorDataModelMap = new ConcurrentHashMap<String, AWSModel>();
	/**
	 * Used both to list the metrics and in every statistics request.
	 */
	private final String nameSpace = "AWS/Redshift";



	public RedshiftMetricsDataReader(Configuration configuration) {
		super();
		this.configuration = configuration;

		// Created once and reused for every fetch. With more than 10 regions, the extra region
		// tasks wait in the pool's queue until a thread is free.
		redShiftWorkerPool = Executors.newFixedThreadPool(10);
	}



	/**
	 * Initialize the model of the reader
	 */
	public void initModel()
	{
		// Dropping the previous round's entries means a node that stops reporting disappears,
		// instead of keeping old values.
		vectorDataModelMap.clear();
	}

	/**
	 * Fetch the metrics data of the cluster nodes of the given regionList.
	 */
	@Override
	public void fetchMetrics()
	{

		final String methodName = "fetchMetrics";

		cmonLog.debugLog(className, methodName, "", "", "method called.");

		try{

			// Must run before any task is submitted, or a fast task could write into the map
			// before it is emptied.
			initModel();
			ExecutorCompletionService<Object> pool = new ExecutorCompletionService<Object>(redShiftWorkerPool);
			int count = 0;
			Set<String> regionList = configuration.getAWSRegionSet();

			// An empty configured set falls back to every region known to regionEndPoints.
			if(regionList.isEmpty())
			{
				// use all the regions if not provided.
				regionList =  regionEndPoints.keySet();
				cmonLog.debugLog(className, methodName, "", "", "User does not provided Region, Default Regions are = "+regionList);
			}else{
				cmonLog.debugLog(className, methodName, "", "", "Provided Regions are = "+regionList);
			}

			// One task per region; count records how many were submitted, so the wait loop below
			// takes exactly that many results.
			for (final String region : regionList) {

				pool.submit (new Callable<Object>(){
					@Override
					public Object call() throws Exception {

						try{
							// A configured region that regionEndPoints does not know is logged and
							// skipped, and the other regions still run.
							if(regionEndPoints.containsKey(region)){
								// for every region, retrieve the cluster nodel list.
								retrieveClusterNodePerRegion(region);	
							}else{
								cmonLog.errorLog(className, methodName, "", "", "Given region is not valid region = "+region);
							}


						}catch (Exception e) {
							// Exceptions are caught inside the task and null is returned, so one
							// region's failure is logged here rather than stopping the rest.
							cmonLog.stackTraceLog(className, methodName, "", "", "Exception in thred pool initialization =", e);


						}

						return null;
					}
				});

				count++;
			}

			// take() blocks until the next task finishes, in whatever order they complete; the
			// loop keeps fetchMetrics from returning while tasks are still being collected.
			for (int i = 0; i < count; ++i) {
				try {
					pool.take().get();
				} catch (InterruptedException e) {
					cmonLog.stackTraceLog(className, methodName, "", "", "Exception in getting thread response = ", e);

				} catch (ExecutionException e) {
					cmonLog.stackTraceLog(className, methodName, "", "", "Exception in thread execution  = ", e);

				}
			}
		}catch(Exception e)
		{
			cmonLog.stackTraceLog(className, methodName, "", "", "Exception in retrieving cluster node list = ", e);
		}

	}
	/**
	 * Retrieves and processes the cluster node metrics for a given region.
	 * @param regionName region name for which you want to retieve cluster node list.
	 */
	private void retrieveClusterNodePerRegion(String regionName){
		final String methodName="retrieveClusterNodePerRegion";
		cmonLog.debugLog(className, methodName, "", "", "method called.");

		try{
			// The endpoint is set on this client before listing metrics, so every following
			// CloudWatch call in this region task goes to that region.
			AmazonCloudWatch cw = configuration.getAWSCloudWatch();
			cw.setEndpoint(regionEndPoints.get(regionName));
			List<Metric> metriclist=getMetrics(cw,nameSpace,"ClusterIdentifier","NodeID");
			processMetricList(regionName,metriclist,cw);
		}catch(Exception e)
		{
			// Any failure only skips this region; the log entry names the region.
			cmonLog.stackTraceLog(className, methodName,"", "", "Exception in reteriving cluster node for reigon name = "+regionName,e);
		}

	}

	/**
	 * process the metric list and stores the latest values in the vector data model map.
	 * @param regionName region names 
	 * @param list list of metrics name 
	 * @param cw cloudwatch object
	 */
	private void processMetricList(String regionName,List<Metric> list,AmazonCloudWatch cw){
		final String methodName="processMetricList";
		cmonLog.debugLog(className, methodName, "", "", "method called to process metric list for region name ="+regionName);
		try{
			// The prefix and separator are read once per region and used for every node key built
			// below.
			String vectorPrefix = configuration.getVectorPrefix();
			String vectorSeperator = configuration.getVectorSeprator();

			String vector = "";
			RedshitModel model = null;
			String dataString = "";
			String clusterIdentifierName;
			String nodeId ;
			// There is one Metric per metric name per node, so the same node key comes up several
			// times and its model is fetched and extended each time.
			for (Metric m:list){
				// Resetting these stops a metric that has no datapoints from storing again the
				// vector and model left over from the previous metric.
				model=null;
				vector="";
				dataString="";

				List<Dimension> dimensionList = m.getDimensions();
				// Takes the cluster from dimension index 1 and the node from index 0. Fewer than
				// two dimensions throws, and the catch at the end then stops processing the
				// remaining metrics of this region.
				clusterIdentifierName = (dimensionList.get(1)).getValue();
				nodeId = (dimensionList.get(0)).getValue();
				// Asks for the Average statistic; the time window and period come from
				// createGetMetricStatisticsRequest.
				GetMetricStatisticsRequest request = createGetMetricStatisticsRequest(nameSpace,m.getMetricName(),"Average",dimensionList);
				GetMetricStatisticsResult result = cw.getMetricStatistics(request);
				String metricName = m.getMetricName();
				List<Datapoint>  dataPointList = result.getDatapoints();

				// A null or empty datapoint list leaves vector empty and model null, so the check
				// before put stores nothing for this metric.
				if(dataPointList != null && dataPointList.size() > 0)
				{
					Datapoint lastDataPoint = getLatestDatapoint(dataPointList);
					// Rounds half-up to three decimal places, for example 12.3456 gives "12.346".
					// Metrics stored as whole numbers are rounded half-up again before parsing.
					// Byte.parseByte accepts only -128 to 127.
					dataString = new BigDecimal(lastDataPoint.getAverage().doubleValue()).setScale(3,RoundingMode.HALF_UP).toString();
					// The prefix is left out when it is null, empty, or "NOPREFIX" in any case.
					// Example: prefix "cmon", separator "|", region "us-east-1", cluster "c1",
					// node "Compute-0" gives "cmon|us-east-1|c1|Compute-0".
					if(null != vectorPrefix && !vectorPrefix.equals("") && !vectorPrefix.equalsIgnoreCase("NOPREFIX"))
					{
						vector = vectorPrefix+vectorSeperator+regionName+vectorSeperator+clusterIdentifierName+vectorSeperator + nodeId;	
					}else
					{
						vector = regionName+vectorSeperator+clusterIdentifierName+vectorSeperator + nodeId;
					}
					// Removes every dot from the whole key, including dots in the prefix, cluster,
					// node or separator. With separator "." the example above becomes
					// "cmonus-east-1c1Compute-0".
					vector = vector.replaceAll("\\.","");
					if(!vectorDataModelMap.containsKey(vector)){
						model = new RedshitModel();
					}else
					{
						model = (RedshitModel) vectorDataModelMap.get(vector);
					}
					// Names are matched ignoring case. A name that matches no branch leaves the
					// model unchanged but still stores it, so a node seen only through unmatched
					// metrics shows up with all-zero fields.
					if(metricName.equalsIgnoreCase("WriteLatency")){
						model.setWriteLatency(Double.parseDouble(dataString));
					}else if(metricName.equalsIgnoreCase("MaintenanceMode")){
						model.setAwsMaintinanceMode(Byte.parseByte(new BigDecimal(dataString).setScale(0,RoundingMode.HALF_UP).toString()));
					}
					else if(metricName.equalsIgnoreCase("WriteThroughput")){
						model.setWriteThroughPut(Double.parseDouble(dataString));
					}else if(metricName.equalsIgnoreCase("CPUUtilization")){
						model.setCpuUtilization(Double.parseDouble(dataString));
					}else if(metricName.equalsIgnoreCase("DatabaseConnections")){
						// Example: an Average of 12.5 becomes "12.500", then "13" at scale 0, and
						// is stored as 13.
						model.setDataBaseConnection(Long.parseLong(new BigDecimal(dataString).setScale(0,RoundingMode.HALF_UP).toString()));
					}
					else if(metricName.equalsIgnoreCase("WriteIOPS")){
						model.setWriteIOOps(Double.parseDouble(dataString));

					}else if(metricName.equalsIgnoreCase("ReadLatency")){
						model.setReadLatency(Double.parseDouble(dataString));

					}else if(metricName.equalsIgnoreCase("NetworkTransmitThroughput")){
						model.setNetworkTransmitThoughPut(Double.parseDouble(dataString));

					}else if(metricName.equalsIgnoreCase("ReadIOPS")){
						model.setReadIOOps(Double.parseDouble(dataString));

					}else if(metricName.equalsIgnoreCase("ReadThroughput")){
						model.setReadThroughPut(Double.parseDouble(dataString));

					}else if(metricName.equalsIgnoreCase("NetworkReceiveThroughput")){
						model.setNetworkRecieveThroughPut(Double.parseDouble(dataString));

					}else if(metricName.equalsIgnoreCase("HealthStatus")){
						model.setAwsHealthStatus(Byte.parseByte(new BigDecimal(dataString).setScale(0,RoundingMode.HALF_UP).toString()));

					}else if(metricName.equalsIgnoreCase("PercentageDiskSpaceUsed")){
						model.setDiskSpaceUsed(Double.parseDouble(dataString));

					}

				}
				if(!vector.equals("")  && (model != null)){
					cmonLog.debugLog(className, methodName,"", "", "Vector = "+vector+", Model = "+model.toString());
					vectorDataModelMap.put(vector, model);
				}

			}

			// The logged map may already hold entries written by other region tasks running at the
			// same time.
			cmonLog.debugLog(className, methodName,"","" , "collected metrics are =  [ "+vectorDataModelMap.toString()+" ]");

		}catch(Exception e){
			cmonLog.stackTraceLog(className, methodName,"", "", "Exception in parsing metric list", e);
		}
	}
	@Override
	protected ConcurrentHashMap<String, AWSModel> getVectorDataModelMap() {
		// Returns the live map, not a copy, so a caller sees the later clear() in initModel and
		// the writes of the next fetch.
		return vectorDataModelMap;
	}
	@Override
	protected void shutDownExecutor() {
		// Tasks already queued still finish, but new ones are rejected, so a later fetchMetrics
		// fails on submit and only logs the exception.
		redShiftWorkerPool.shutdown();
	}


}
