/*
 * Base for readers that pull CloudWatch metrics. Subclasses implement fetchMetrics, expose their
 * models through a concurrent map and stop their executor, and this class supplies the shared
 * helpers. A caller lists the metrics in a namespace with getMetrics, builds a statistics request
 * per metric with createGetMetricStatisticsRequest, and reduces the returned datapoints to the
 * newest with getLatestDatapoint. initialize must run first, because every helper logs through
 * cmonLog and a null logger makes them throw.
 */
import com.amazonaws.services.cloudwatch.AmazonCloudWatch;
import com.amazonaws.services.cloudwatch.model.Datapoint;
import com.amazonaws.services.cloudwatch.model.Dimension;
import com.amazonaws.services.cloudwatch.model.DimensionFilter;
import com.amazonaws.services.cloudwatch.model.GetMetricStatisticsRequest;
import com.amazonaws.services.cloudwatch.model.ListMetricsRequest;
import com.amazonaws.services.cloudwatch.model.ListMetricsResult;
import com.amazonaws.services.cloudwatch.model.Metric;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import monitor.common.CmonLog;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public abstract class AWSDataReader {
	public CmonLog cmonLog;

	private static final String classsName = "AWSDataReader";

	/**
	 * Maps a region id to its CloudWatch monitoring host, e.g. "eu-west-1" to
	 * "monitoring.eu-west-1.amazonaws.com". The map is wrapped unmodifiable, so put throws at
	 * runtime and new regions belong in the static block.
	 */
	protected static final Map<String, String> regionEndPoints;
	static {
		Map<String, String> temp = new HashMap<String, String>();
		temp.put("us-east-1", "monitoring.us-east-1.amazonaws.com");
		temp.put("us-east-2", "monitoring.us-east-2.amazonaws.com");
		temp.put("us-west-1", "monitoring.us-west-1.amazonaws.com");
		temp.put("us-west-2", "monitoring.us-west-2.amazonaws.com");
		temp.put("ca-central-1", "monitoring.ca-central-1.amazonaws.com"); 
		temp.put("ap-south-1", "monitoring.ap-south-1.amazonaws.com");
		temp.put("ap-northeast-2", "monitoring.ap-northeast-2.amazonaws.com");
		temp.put("ap-southeast-1", "monitoring.ap-southeast-1.amazonaws.com");
		temp.put("ap-southeast-2", "monitoring.ap-southeast-2.amazonaws.com");
		temp.put("ap-northeast-1", "monitoring.ap-northeast-1.amazonaws.com");
		temp.put("eu-central-1", "monitoring.eu-central-1.amazonaws.com");
		temp.put("eu-west-1", "monitoring.eu-west-1.amazonaws.com");
		temp.put("eu-west-2", "monitoring.eu-west-2.amazonaws.com");
		temp.put("sa-east-1", "monitoring.sa-east-1.amazonaws.com");
		regionEndPoints = Collections.unmodifiableMap(temp);
	}

	public void initialize(CmonLog cmonLog) {
		this.cmonLog = cmonLog;
	}

	public abstract void fetchMetrics();

	protected abstract ConcurrentHashMap<String, AWSModel> getVectorDataModelMap();

	protected abstract void shutDownExecutor();

	/**
	 * The request window runs from 10 to 5 minutes before now in UTC with 60-second periods, so at
	 * most five one-minute datapoints of the one named statistic come back.
	 */
	protected GetMetricStatisticsRequest createGetMetricStatisticsRequest(String nameSpace, String tag,
			String statistics, List<Dimension> dimensions) {
		cmonLog.debugLog(classsName, "createGetMetricStatisticsRequest", "", "", "method called.");
		return new GetMetricStatisticsRequest()
				.withStartTime(DateTime.now(DateTimeZone.UTC).minusMinutes(10).toDate())
				.withNamespace(nameSpace)
				.withDimensions(dimensions)
				.withPeriod(60)
				.withMetricName(tag)
				.withStatistics(statistics)
				.withEndTime(DateTime.now(DateTimeZone.UTC).minusMinutes(5).toDate());
	}

	/**
	 * Each param becomes a dimension filter with a name but no value, so the listing keeps metrics
	 * carrying those dimension names whatever their values. Any exception is logged and gives null
	 * rather than an empty list, so callers must check for null.
	 */
	protected List<Metric> getMetrics(AmazonCloudWatch mCloudWatch, String nameSpace, String... params) {
		cmonLog.debugLog("AWSDataReader", "getMetrics", "", "", "Method called. NameSpace = " + nameSpace);
		try {

			ListMetricsRequest lmr = new ListMetricsRequest();
			List<DimensionFilter> dimensionFilters = new ArrayList<DimensionFilter>();
			for (String string : params) {
				DimensionFilter dimSpec = new DimensionFilter();
				dimSpec.withName(string);
				dimensionFilters.add(dimSpec);
			}
			lmr.withNamespace(nameSpace);
			lmr.withDimensions(dimensionFilters);
			List<Metric> metricList = Lists.newArrayList();
			ListMetricsResult mListMetricsResult = mCloudWatch.listMetrics(lmr);
			List<Metric> result = mListMetricsResult.getMetrics();
			// follow pagination until every metric page has been collected
			while (mListMetricsResult.getNextToken() != null) {
				// The same request is resent with the token to fetch the next page, and later
				// pages are appended to the first page's list; the loop ends on a response without
				// a token.
				lmr.setNextToken(mListMetricsResult.getNextToken());
				mListMetricsResult = mCloudWatch.listMetrics(lmr);
				result.addAll(mListMetricsResult.getMetrics());
			}
			return result;
		} catch (Exception e) {
			cmonLog.stackTraceLog("AWSDataReader", "getMetrics", "", "",
					"Exception in getting metric list = ", e);
		}
		return null;
	}

	/**
	 * Sorts the caller's list in place, newest first, and returns its head, so the list's order
	 * changes. Null or empty input gives null, and a single element is returned unsorted.
	 */
	protected Datapoint getLatestDatapoint(List<Datapoint> list) {
		cmonLog.debugLog(classsName, "getLatestDatapoint", "", "", "method called.");
		Datapoint datapoint = null;
		if (list != null && !list.isEmpty()) {
			if (list.size() > 1)
				Collections.sort(list, new DatapointComparator());
			datapoint = list.get(0);
		}
		return datapoint;
	}

	// orders newest first, datapoints without timestamp last
	private class DatapointComparator implements Comparator<Datapoint> {

		@Override
		public int compare(Datapoint first, Datapoint second) {
			// Negating the natural Date order puts the later time first, e.g. 12:05 before 12:04.
			// Two missing timestamps compare equal, and a null datapoint counts as one without a
			// timestamp.
			if ((getTimestamp(first) == null) && (getTimestamp(second) == null))
				return 0;
			else if ((getTimestamp(first) == null) && (getTimestamp(second) != null))
				return 1;
			else if ((getTimestamp(first) != null) && (getTimestamp(second) == null))
				return -1;
			else
				return -1 * getTimestamp(first).compareTo(getTimestamp(second));
		}

		private Date getTimestamp(Datapoint datapoint) {
			return datapoint != null ? datapoint.getTimestamp() : null;
		}
	}
}
