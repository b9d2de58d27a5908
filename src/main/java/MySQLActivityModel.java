/**
 * Holds a snapshot of MySQL server activity counters, each kept as a String rather than a number,
 * and turns them into text. Every value starts as "0" in the constructor and is then replaced
 * through its setter by whatever code gathers the figures; nothing here parses, checks or adds the
 * values. printResult joins all 29 values with a single space in a fixed column order and ends the
 * line with a newline, so each call gives one row per sample. toString gives a labelled name=value
 * form instead.
 */
public class MySQLActivityModel implements MySQLModel {
	/**
	 * The 29 counters are Strings, so a caller may store any text, including decimals, an empty
	 * string or null. The class never converts them, and a null value would appear in printResult
	 * and toString as the word null, because Java string concatenation writes null that way.
	 */
	private String totalAttempts, totalFailesAborted, totalTransaction, 
	sentBytes, receivedBytes, innodbDataRead, innodbDataWrite, innodbDataFsyncs,
	openedTables, tempCreated, rollbackTransactions, commitedTransactions,
	totalRequests, totalInserts, totalQueries, totalDeletes, totalUpdates,
	innodbRowsRead, innodbRowsDeleted, innodbRowsUpdated, innodbRowsInserted,
	totalSort, innoDBBufferPoolReads, innoDBBufferPoolReadRequests,
	connectionErrors, totalSelect, queryRunTime, queryErrors, connectionErrorsInternal;
	/**
	 * Placed between columns by printResult. A stored value that itself contains a space would
	 * split into two columns for any reader that splits the row on this separator, so values are
	 * expected to be free of spaces.
	 */
	private String separator = " ";
	
	/**
	 * Seeds all 29 counters with "0" so that a fresh instance prints a full row of zeros instead
	 * of null entries. A caller that sets only some counters still gets a row with the same column
	 * count.
	 */
	public MySQLActivityModel(){
		totalAttempts    					= "0";
		totalFailesAborted    				= "0";
		totalTransaction   					= "0";
		sentBytes   						= "0";
		receivedBytes							= "0";
		innodbDataRead							= "0";
		innodbDataWrite							= "0";
		innodbDataFsyncs							= "0";
		openedTables								= "0";
		tempCreated								= "0";
		rollbackTransactions						= "0";
		commitedTransactions						= "0";
		totalRequests								= "0";
		totalInserts								= "0";
		totalQueries								= "0";
		totalDeletes								= "0";
		totalUpdates								= "0";
		innodbRowsRead								= "0";
		innodbRowsDeleted							= "0";
		innodbRowsUpdated							= "0";
		innodbRowsInserted							= "0";
		totalSort								= "0";
		innoDBBufferPoolReads						= "0";
		innoDBBufferPoolReadRequests				= "0";
		connectionErrors							= "0";
		totalSelect									= "0";
		queryRunTime								= "0";
		queryErrors									= "0";
		connectionErrorsInternal					= "0";
	}

	/**
	 * Getters return the stored String unchanged. printResult reads every value through these
	 * getters rather than the fields, so a subclass that overrides one changes the printed row as
	 * well.
	 */
	public String getTotalAttempts() {
		return totalAttempts;
	}

	/**
	 * Like every setter in the class, this stores the given reference without checking it. There
	 * is no range or format rule, and a later call simply replaces the earlier value.
	 */
	public void setTotalAttempts(String totalAttempts) {
		this.totalAttempts = totalAttempts;
	}

	public String getTotalFailesAborted() {
		return totalFailesAborted;
	}

	public void setTotalFailesAborted(String totalFailesAborted) {
		this.totalFailesAborted = totalFailesAborted;
	}

	public String getTotalTransaction() {
		return totalTransaction;
	}

	public void setTotalTransaction(String totalTransaction) {
		this.totalTransaction = totalTransaction;
	}

	public String getSentBytes() {
		return sentBytes;
	}

	public void setSentBytes(String sentBytes) {
		this.sentBytes = sentBytes;
	}

	public String getReceivedBytes() {
		return receivedBytes;
	}

	public void setReceivedBytes(String receivedBytes) {
		this.receivedBytes = receivedBytes;
	}

	public String getInnodbDataRead() {
		return innodbDataRead;
	}

	public void setInnodbDataRead(String innodbDataRead) {
		this.innodbDataRead = innodbDataRead;
	}

	public String getInnodbDataWrite() {
		return innodbDataWrite;
	}

	public void setInnodbDataWrite(String innodbDataWrite) {
		this.innodbDataWrite = innodbDataWrite;
	}

	public String getInnodbDataFsyncs() {
		return innodbDataFsyncs;
	}

	public void setInnodbDataFsyncs(String innodbDataFsyncs) {
		this.innodbDataFsyncs = innodbDataFsyncs;
	}

	public String getOpenedTables() {
		return openedTables;
	}

	public void setOpenedTables(String openedTables) {
		this.openedTables = openedTables;
	}

	public String getTempCreated() {
		return tempCreated;
	}

	public void setTempCreated(String tempCreated) {
		this.tempCreated = tempCreated;
	}

	public String getRollbackTransactions() {
		return rollbackTransactions;
	}

	public void setRollbackTransactions(String rollbackTransactions) {
		this.rollbackTransactions = rollbackTransactions;
	}

	public String getCommitedTransactions() {
		return commitedTransactions;
	}

	public void setCommitedTransactions(String commitedTransactions) {
		this.commitedTransactions = commitedTransactions;
	}

	public String getTotalRequests() {
		return totalRequests;
	}

	public void setTotalRequests(String totalRequests) {
		this.totalRequests = totalRequests;
	}

	public String getTotalInserts() {
		return totalInserts;
	}

	public void setTotalInserts(String totalInserts) {
		this.totalInserts = totalInserts;
	}

	public String getTotalQueries() {
		return totalQueries;
	}

	public void setTotalQueries(String totalQueries) {
		this.totalQueries = totalQueries;
	}

	public String getTotalDeletes() {
		return totalDeletes;
	}

	public void setTotalDeletes(String totalDeletes) {
		this.totalDeletes = totalDeletes;
	}

	public String getTotalUpdates() {
		return totalUpdates;
	}

	public void setTotalUpdates(String totalUpdates) {
		this.totalUpdates = totalUpdates;
	}

	public String getInnodbRowsRead() {
		return innodbRowsRead;
	}

	public void setInnodbRowsRead(String innodbRowsRead) {
		this.innodbRowsRead = innodbRowsRead;
	}

	public String getInnodbRowsDeleted() {
		return innodbRowsDeleted;
	}

	public void setInnodbRowsDeleted(String innodbRowsDeleted) {
		this.innodbRowsDeleted = innodbRowsDeleted;
	}

	public String getInnodbRowsUpdated() {
		return innodbRowsUpdated;
	}

	public void setInnodbRowsUpdated(String innodbRowsUpdated) {
		this.innodbRowsUpdated = innodbRowsUpdated;
	}

	public String getInnodbRowsInserted() {
		return innodbRowsInserted;
	}

	public void setInnodbRowsInserted(String innodbRowsInserted) {
		this.innodbRowsInserted = innodbRowsInserted;
	}

	public String getTotalSort() {
		return totalSort;
	}

	public void setTotalSort(String totalSort) {
		this.totalSort = totalSort;
	}

	public String getInnoDBBufferPoolReads() {
		return innoDBBufferPoolReads;
	}

	public void setInnoDBBufferPoolReads(String innoDBBufferPoolReads) {
		this.innoDBBufferPoolReads = innoDBBufferPoolReads;
	}

	public String getInnoDBBufferPoolReadRequests() {
		return innoDBBufferPoolReadRequests;
	}

	public void setInnoDBBufferPoolReadRequests(String innoDBBufferPoolReadRequests) {
		this.innoDBBufferPoolReadRequests = innoDBBufferPoolReadRequests;
	}

	public String getConnectionErrors() {
		return connectionErrors;
	}

	public void setConnectionErrors(String connectionErrors) {
		this.connectionErrors = connectionErrors;
	}

	public String getTotalSelect() {
		return totalSelect;
	}

	public void setTotalSelect(String totalSelect) {
		this.totalSelect = totalSelect;
	}

	public String getConnectionErrorsInternal() {
		return connectionErrorsInternal;
	}

	public void setConnectionErrorsInternal(String connectionErrorsInternal) {
		this.connectionErrorsInternal = connectionErrorsInternal;
	}

	public String getQueryRunTime() {
		return queryRunTime;
	}

	public void setQueryRunTime(String queryRunTime) {
		this.queryRunTime = queryRunTime;
	}

	public String getQueryErrors() {
		return queryErrors;
	}

	public void setQueryErrors(String queryErrors) {
		this.queryErrors = queryErrors;
	}

	/**
	 * Implements the MySQLModel row format: one line with columns in a fixed order that differs
	 * from the field declaration order. The row starts with sentBytes and receivedBytes and ends
	 * with totalSelect, queryRunTime and queryErrors.
	 */
	@Override
	public String printResult() {
		// The order of this concatenation is the column layout, so moving a term shifts every
		// later column for whatever reads the row. With 29 values there are 28 separators and one
		// trailing newline. For example, on a new instance where only setSentBytes("100") was
		// called, the result is "100" followed by 28 copies of " 0" and then "\n".
		return 	this.getSentBytes() + separator + this.getReceivedBytes()+ separator + 
				this.getTotalAttempts() + separator + this.getTotalFailesAborted()+ separator  + 
				this.getInnodbDataRead() + separator + this.getInnodbDataWrite() + separator + 
				this.getInnodbDataFsyncs() + separator + this.getInnodbRowsRead()+ separator + 
				this.getInnodbRowsDeleted() + separator + this.getInnodbRowsUpdated()+ separator + 
				this.getInnodbRowsInserted() + separator + this.getTotalRequests()+ separator + 					
				this.getTotalInserts() + separator + this.getTotalQueries()+ separator + 
				this.getTotalDeletes() + separator + this.getTotalUpdates()+ separator + 
				this.getOpenedTables() + separator + this.getTempCreated()+ separator + 
				this.getTotalTransaction() + separator + this.getRollbackTransactions()+ separator + 
				this.getCommitedTransactions() + separator + this.getTotalSort()+ separator + 
				this.getInnoDBBufferPoolReads() + separator + this.getInnoDBBufferPoolReadRequests()+
				separator + this.getConnectionErrors() + separator + this.getConnectionErrorsInternal() + separator + 
				this.getTotalSelect() + separator + this.getQueryRunTime()+ separator + this.getQueryErrors() + "\n"; 
	}

	/**
	 * Lists every value with its field name inside brackets, in declaration order. Unlike
	 * printResult, the layout is not columnar, and it ends with "]" and no newline, so it is not
	 * meant to be split on spaces.
	 */
	@Override
	public String toString() {
		return "MySQLActivityModel [totalAttempts=" + totalAttempts
				+ ", totalFailesAborted=" + totalFailesAborted
				+ ", totalTransaction=" + totalTransaction + ", sentBytes="
				+ sentBytes + ", receivedBytes=" + receivedBytes
				+ ", innodbDataRead=" + innodbDataRead + ", innodbDataWrite="
				+ innodbDataWrite + ", innodbDataFsyncs=" + innodbDataFsyncs
				+ ", openedTables=" + openedTables + ", tempCreated="
				+ tempCreated + ", rollbackTransactions="
				+ rollbackTransactions + ", commitedTransactions="
				+ commitedTransactions + ", totalRequests=" + totalRequests
				+ ", totalInserts=" + totalInserts + ", totalQueries="
				+ totalQueries + ", totalDeletes=" + totalDeletes
				+ ", totalUpdates=" + totalUpdates + ", innodbRowsRead="
				+ innodbRowsRead + ", innodbRowsDeleted=" + innodbRowsDeleted
				+ ", innodbRowsUpdated=" + innodbRowsUpdated
				+ ", innodbRowsInserted=" + innodbRowsInserted + ", totalSort="
				+ totalSort + ", innoDBBufferPoolReads="
				+ innoDBBufferPoolReads + ", innoDBBufferPoolReadRequests="
				+ innoDBBufferPoolReadRequests + ", connectionErrors="
				+ connectionErrors + ", totalSelect=" + totalSelect
				+ ", queryRunTime=" + queryRunTime + ", queryErrors="
				+ queryErrors + ", connectionErrorsInternal="
				+ connectionErrorsInternal + "]";
	}
	
	
	
}
