/**
 * Holds MySQL figures whose names cover connections, threads, open tables and files, and key
 * cache, query cache and buffer pool use. They are kept as Strings that begin as "0" and are
 * replaced through setters. printResult emits all twelve values as one space-separated line with a
 * trailing newline, in the same row style as the other MySQLModel classes. toString lists the
 * values with labels in brackets.
 */
public class MySQLResourceUsageModel implements MySQLModel {
	/**
	 * Twelve values kept as unparsed Strings. Setters accept any text, and a null value prints as
	 * the word null.
	 */
	private String pctConnectionUsed, activeThreads, cachedThreads,connectedThreads, openTables, 
	pctKeyCacheUsed, pctQueryCahceUsed, innoDBBufferPoolPages, pctInnoDBBufferPoolUsed,
	openedFiles, slowQueries, maxUsedConnections;
	/**
	 * Inserted between the twelve columns by printResult. A value containing a space would add a
	 * column for a reader that splits on it.
	 */
	private String separator = " ";

	/**
	 * Gives all twelve fields "0" so a new instance prints a complete row of zeros and never null.
	 */
	public MySQLResourceUsageModel() {
		pctConnectionUsed    				= "0";
		activeThreads    					= "0";
		cachedThreads   					= "0";
		connectedThreads   					= "0";
		openTables								= "0";
		pctKeyCacheUsed							= "0";
		pctQueryCahceUsed						= "0";
		pctInnoDBBufferPoolUsed					= "0";
		openedFiles								= "0";
		slowQueries								= "0";
		maxUsedConnections						= "0";
		innoDBBufferPoolPages					= "0";
	}

	public String getPctConnectionUsed() {
		return pctConnectionUsed;
	}

	public void setPctConnectionUsed(String pctConnectionUsed) {
		this.pctConnectionUsed = pctConnectionUsed;
	}

	public String getActiveThreads() {
		return activeThreads;
	}

	public void setActiveThreads(String activeThreads) {
		this.activeThreads = activeThreads;
	}

	public String getCachedThreads() {
		return cachedThreads;
	}

	public void setCachedThreads(String cachedThreads) {
		this.cachedThreads = cachedThreads;
	}

	public String getConnectedThreads() {
		return connectedThreads;
	}

	public void setConnectedThreads(String connectedThreads) {
		this.connectedThreads = connectedThreads;
	}

	public String getOpenTables() {
		return openTables;
	}

	public void setOpenTables(String openTables) {
		this.openTables = openTables;
	}

	public String getPctKeyCacheUsed() {
		return pctKeyCacheUsed;
	}

	public void setPctKeyCacheUsed(String pctKeyCacheUsed) {
		this.pctKeyCacheUsed = pctKeyCacheUsed;
	}

	public String getPctQueryCahceUsed() {
		return pctQueryCahceUsed;
	}

	public void setPctQueryCahceUsed(String pctQueryCahceUsed) {
		this.pctQueryCahceUsed = pctQueryCahceUsed;
	}

	public String getPctInnoDBBufferPoolUsed() {
		return pctInnoDBBufferPoolUsed;
	}

	public void setPctInnoDBBufferPoolUsed(String pctInnoDBBufferPoolUsed) {
		this.pctInnoDBBufferPoolUsed = pctInnoDBBufferPoolUsed;
	}

	public String getOpenedFiles() {
		return openedFiles;
	}

	public void setOpenedFiles(String openedFiles) {
		this.openedFiles = openedFiles;
	}

	public String getSlowQueries() {
		return slowQueries;
	}

	public void setSlowQueries(String slowQueries) {
		this.slowQueries = slowQueries;
	}

	public String getMaxUsedConnections() {
		return maxUsedConnections;
	}

	public void setMaxUsedConnections(String maxUsedConnections) {
		this.maxUsedConnections = maxUsedConnections;
	}

	public String getInnoDBBufferPoolPages() {
		return innoDBBufferPoolPages;
	}

	public void setInnoDBBufferPoolPages(String innoDBBufferPoolPages) {
		this.innoDBBufferPoolPages = innoDBBufferPoolPages;
	}

	/**
	 * Reads each value through its getter, so a subclass override of a getter also changes the
	 * row.
	 */
	@Override
	public String printResult() {
		// Twelve values and eleven separators, in this order: pctConnectionUsed, activeThreads,
		// cachedThreads, connectedThreads, openTables, pctKeyCacheUsed, pctQueryCahceUsed,
		// pctInnoDBBufferPoolUsed, openedFiles, slowQueries, maxUsedConnections,
		// innoDBBufferPoolPages. After setPctConnectionUsed("45") on a new instance, the row is
		// "45" followed by eleven copies of " 0" and then "\n".
		return 	this.getPctConnectionUsed() + separator + this.getActiveThreads() + separator + 
				this.getCachedThreads() + separator + this.getConnectedThreads()+ separator + 
				this.getOpenTables() + separator + this.getPctKeyCacheUsed()+ separator + 
				this.getPctQueryCahceUsed() + separator + this.getPctInnoDBBufferPoolUsed()+ separator + 
				this.getOpenedFiles() + separator + this.getSlowQueries()+ separator + 
				this.getMaxUsedConnections() + separator + this.getInnoDBBufferPoolPages() + "\n";
	}

	/**
	 * Uses a label order different from printResult and adds no newline, so it is for reading, not
	 * for parsing as a row.
	 */
	@Override
	public String toString() {
		return "MySQLResourceUsageModel [activeThreads=" + activeThreads
				+ ", cachedThreads=" + cachedThreads + ", connectedThreads="
				+ connectedThreads + ", maxUsedConnections="
				+ maxUsedConnections + ", openTables=" + openTables
				+ ", openedFiles=" + openedFiles + ", pctConnectionUsed="
				+ pctConnectionUsed + ", pctInnoDBBufferPoolUsed="
				+ pctInnoDBBufferPoolUsed + ", pctKeyCacheUsed="
				+ pctKeyCacheUsed + ", pctQueryCahceUsed="
				+ pctQueryCahceUsed + ", slowQueries=" + slowQueries
				+ ", innoDBBufferPoolPages=" + innoDBBufferPoolPages + "]";
	}
	
	
	
	
	
}
