/**
 * Holds the settings for one instance: base URL, vector prefix and separator, print level, stats
 * type, interval, proxy host, port, URL and credentials, and an extended-stats flag. The plain
 * accessors store values as given, with no checks. Until set, the string fields are null, interval
 * and proxyPort are 0 and the flag is false.
 */
class SpringBootMonConfig {
	private String baseURL; // Base URL for each Instance
	private String vecPrefix; // Vector Prefix for each Instance
	private String printLevel;
	private String proxyUserName;
	private String proxyPassword;
	
	private String statsType;
	private long interval;
	private String proxyHost;
	/**
	 * Defaults to 0 when never set, and no range check is done.
	 */
	private int proxyPort;
	private String proxyURL;
	
	/**
	 * Stored as given, with no default, so it is null until set.
	 */
	private String strVectorSeparator;
	/**
	 * Starts false, so extended stats stay off unless setExtendedStatsReq(true) is called.
	 */
	private boolean isExtendedStatsReq = false;	

	public String getBaseURL() {
		return baseURL;
	}

	public void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
	}

	public String getVecPrefix() {
		return vecPrefix;
	}

	public void setVecPrefix(String vecPrefix) {
		this.vecPrefix = vecPrefix;
	}

	public String getPrintLevel() {
		return printLevel;
	}

	public void setPrintLevel(String printLevel) {
		this.printLevel = printLevel;
	}

	public String getProxyUserName() {
		return proxyUserName;
	}

	public void setProxyUserName(String proxyUserName) {
		this.proxyUserName = proxyUserName;
	}

	public String getProxyPassword() {
		return proxyPassword;
	}

	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

	public String getStatsType() {
		return statsType;
	}

	public void setStatsType(String statsType) {
		this.statsType = statsType;
	}

	public long getInterval() {
		return interval;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}

	public String getProxyURL() {
		return proxyURL;
	}

	public void setProxyURL(String proxyURL) {
		this.proxyURL = proxyURL;
	}

	public String getStrVectorSeparator() {
		return strVectorSeparator;
	}

	public void setStrVectorSeparator(String strVectorSeparator) {
		this.strVectorSeparator = strVectorSeparator;
	}

	/**
	 * Lists every field except isExtendedStatsReq, with unset strings printed as "null".
	 */
	@Override
	public String toString() {
		return "SpringBootMonConfig [baseURL=" + baseURL + ", vecPrefix="
				+ vecPrefix + ", printLevel=" + printLevel
				+ ", proxyUserName=" + proxyUserName + ", proxyPassword="
				+ proxyPassword + ", statsType=" + statsType + ", interval="
				+ interval + ", proxyHost=" + proxyHost + ", proxyPort="
				+ proxyPort + ", proxyURL=" + proxyURL
				+ ", strVectorSeparator=" + strVectorSeparator + "]";
	}

	public boolean isExtendedStatsReq() {
		return isExtendedStatsReq;
	}

	public void setExtendedStatsReq(boolean isExtendedStatsReq) {
		this.isExtendedStatsReq = isExtendedStatsReq;
	}
	
	
}
