import java.util.HashMap;

import monitor.common.CmonGraphData;

/**
 * Settings and graph data for one log pattern. Instances are created from
 * AccessLogVectorPropBuilder.
 */
class AccessLogVectorProp {

	private String pattern;
	private String vectorName;
	/**
	 * The builder always supplies an index, so this -1 is overwritten on construction.
	 */
	private int patternIndex = -1;
	/**
	 * Defaults to 1 both here and in the builder, unless patternType() is called.
	 */
	private int patternType = 1;
	private CmonGraphData responseTimesData;
	private CmonGraphData responseRateData;
	private boolean isOverAll = false;
	/**
	 * Each instance gets its own map, and the builder does not set it.
	 */
	private HashMap<String, Long> patternMap = new HashMap<String, Long>();
	private long requestCount;
	private long totalRequestCount;

	public AccessLogVectorProp(AccessLogVectorPropBuilder accessLogVectorPropBuilder) {
		this.pattern = accessLogVectorPropBuilder.pattern;
		this.vectorName = accessLogVectorPropBuilder.vectorName;
		this.patternIndex = accessLogVectorPropBuilder.patternIndex;
		this.patternType = accessLogVectorPropBuilder.patternType;
		this.isOverAll = accessLogVectorPropBuilder.isOverAll;
		// Graph objects are created fresh per instance, so two props never share graph state.
		initializeGraphObject(accessLogVectorPropBuilder.interval);
	}
	
	/**
	 * @param interval the monitor's interval in milliseconds; the rate graph takes it in seconds.
	 */
	private void initializeGraphObject(long interval) {
		this.responseTimesData = new CmonGraphData();
		this.responseTimesData.initAndSetData("times", "NA", "1");
		this.responseRateData = new CmonGraphData();
		this.responseRateData.initAndSetData("dataRate", "NA", "1");
		this.responseRateData.setInterval(interval / 1000);
	}

	static class AccessLogVectorPropBuilder {
		private final String pattern;
		private final String vectorName;
		private final int patternIndex;
		private int patternType = 1;
		private boolean isOverAll = false;
		private long interval = 10000;

		AccessLogVectorProp accessLogVectorProp = null;

		/**
		 * Pattern, vector name and index are required and final. Type and the overall flag are
		 * optional, with defaults.
		 */
		public AccessLogVectorPropBuilder(String pattern, String vectorName, int patternIndex) {
			this.pattern = pattern;
			this.vectorName = vectorName;
			this.patternIndex = patternIndex;

		}

		public AccessLogVectorPropBuilder patternType(int patternType) {
			this.patternType = patternType;
			return this;
		}

		public AccessLogVectorPropBuilder setOverAll(boolean isOverAll) {
			this.isOverAll = isOverAll;
			return this;
		}

		/** The monitor's interval in milliseconds (10000 when not called). */
		public AccessLogVectorPropBuilder interval(long interval) {
			this.interval = interval;
			return this;
		}

		public AccessLogVectorProp build() {
			// Each build() creates a new instance, so one builder can produce several independent
			// props.
			return new AccessLogVectorProp(this);
		}

	}

	/**
	 * Resets only requestCount and the graphs. totalRequestCount and patternMap carry over across
	 * intervals.
	 */
	public void init() {
		this.requestCount = 0;
		this.responseRateData.init();
		this.responseTimesData.init();
	}

	/**
	 * @return the pattern
	 */
	public String getPattern() {
		return pattern;
	}

	/**
	 * @param pattern
	 *            the pattern to set
	 */
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	/**
	 * @return the vectorName
	 */
	public String getVectorName() {
		return vectorName;
	}

	/**
	 * @param vectorName
	 *            the vectorName to set
	 */
	public void setVectorName(String vectorName) {
		this.vectorName = vectorName;
	}

	/**
	 * @return the patternIndex
	 */
	public int getPatternIndex() {
		return patternIndex;
	}

	/**
	 * @param patternIndex
	 *            the patternIndex to set
	 */
	public void setPatternIndex(int patternIndex) {
		this.patternIndex = patternIndex;
	}

	/**
	 * @return the patternType
	 */
	public int getPatternType() {
		return patternType;
	}

	/**
	 * @param patternType
	 *            the patternType to set
	 */
	public void setPatternType(int patternType) {
		this.patternType = patternType;
	}

	/**
	 * @return the responseRateData
	 */
	public CmonGraphData getResponseRateData() {
		return responseRateData;
	}

	/**
	 * @param responseRateData
	 *            the responseRateData to set
	 */
	public void setResponseRateData(CmonGraphData responseRateData) {
		this.responseRateData = responseRateData;
	}

	@Override
	public String toString() {
		return "AccessLogVectorProp [pattern=" + pattern + ", vectorName=" + vectorName + ", patternIndex="
				+ patternIndex + ", patternType=" + patternType + "]";
	}

	/**
	 * @return the responseTimesData
	 */
	public CmonGraphData getResponseTimesData() {
		return responseTimesData;
	}

	/**
	 * @param responseTimesData
	 *            the responseTimesData to set
	 */
	public void setResponseTimesData(CmonGraphData responseTimesData) {
		this.responseTimesData = responseTimesData;
	}

	/**
	 * @return the isOverAll
	 */
	public boolean isOverAll() {
		return isOverAll;
	}

	/**
	 * @param isOverAll
	 *            the isOverAll to set
	 */
	public void setOverAll(boolean isOverAll) {
		this.isOverAll = isOverAll;
	}

	/**
	 * @return the patternMap
	 */
	public HashMap<String, Long> getPatternMap() {
		// Returns the live map, so changes made by the caller alter this object's state.
		return patternMap;
	}

	/**
	 * @param patternMap
	 *            the patternMap to set
	 */
	public void setPatternMap(HashMap<String, Long> patternMap) {
		this.patternMap = patternMap;
	}

	/**
	 * @return the requestCount
	 */
	public long getRequestCount() {
		return requestCount;
	}

	/**
	 * @param requestCount
	 *            the requestCount to set
	 */
	public void setRequestCount(long requestCount) {
		this.requestCount = requestCount;
	}

	/**
	 * @return the totalRequestCount
	 */
	public long getTotalRequestCount() {
		return totalRequestCount;
	}

	/**
	 * @param totalRequestCount
	 *            the totalRequestCount to set
	 */
	public void setTotalRequestCount(long totalRequestCount) {
		this.totalRequestCount = totalRequestCount;
	}

}
