/**
 * Holds the SQL text and column names used to sample DB2 monitoring data. It has six category keys
 * and eight SELECT statements over the SYSIBMADM.SNAPDB and SYSIBMADM.MON_DB_SUMMARY
 * administrative views. Seven string arrays each repeat one query's column list in the same order:
 * bufferPoolMetrics for bufferPool, transAppStats for transactionAppStats, and so on. appCommits
 * is the only query without one. A caller can therefore read result columns by name or position
 * from the matching array. Editing a query's select list without editing its array breaks that
 * pairing.
 */
public interface IBMDB2QueryModel {
	
	/**
	 * Category keys are plain labels; nothing in this interface links a key to a query or an
	 * array.
	 */
	public static final String BUFFER_STATISTICS = "bufferPool";
	public static final String TRANSACTION_STATISTICS = "transaction";
	public static final String IO_ACTIVITY ="ioActivity";
	public static final String CACHE ="cache";
	public static final String DBLOG_ACTIVITY = "logActivity";
	public static final String CONNECTION = "connection";

	//Queries
	public static final String bufferPool = "SELECT POOL_DATA_WRITES, POOL_INDEX_WRITES, POOL_XDA_WRITES,"
			+ " POOL_DATA_L_READS, POOL_TEMP_DATA_L_READS,POOL_XDA_L_READS, POOL_TEMP_XDA_L_READS, "
			+ "POOL_INDEX_L_READS, POOL_TEMP_INDEX_L_READS, POOL_DATA_P_READS, POOL_TEMP_DATA_P_READS, "
			+ "POOL_INDEX_P_READS, POOL_TEMP_INDEX_P_READS, POOL_XDA_P_READS, POOL_TEMP_XDA_P_READS, "
			+ "POOL_WRITE_TIME, POOL_READ_TIME FROM SYSIBMADM.SNAPDB";
	/**
	 * Reads only the commit total and, unlike every other query here, has no matching column
	 * array.
	 */
	public static final String appCommits ="SELECT TOTAL_APP_COMMITS from SYSIBMADM.MON_DB_SUMMARY";
	/**
	 * Transaction figures come from two views: commits, rollbacks and lock-wait percentage from
	 * MON_DB_SUMMARY here, and deadlocks, locks and sorts from SNAPDB in transactionStats.
	 */
	public static final String transactionAppStats = "SELECT TOTAL_APP_COMMITS, TOTAL_APP_ROLLBACKS, LOCK_WAIT_TIME_PERCENT "
			+ "from SYSIBMADM.MON_DB_SUMMARY";
	public static final String transactionStats = "SELECT DEADLOCKS, TOTAL_SORT_TIME,LOCKS_HELD, LOCKS_WAITING, LOCK_TIMEOUTS, "
			+ "TOTAL_SORTS FROM SYSIBMADM.SNAPDB";
	public static final String ioActivity = "SELECT DIRECT_READS, DIRECT_WRITES,DIRECT_READ_REQS, DIRECT_WRITE_REQS, "
			+ "DIRECT_READ_TIME, DIRECT_WRITE_TIME, COMMIT_SQL_STMTS, ROLLBACK_SQL_STMTS, FAILED_SQL_STMTS, SELECT_SQL_STMTS, "
			+ "UID_SQL_STMTS, ROWS_DELETED, ROWS_INSERTED, ROWS_UPDATED, ROWS_SELECTED FROM SYSIBMADM.SNAPDB";
	public static final String cacheStatistics = "SELECT PKG_CACHE_LOOKUPS, PKG_CACHE_INSERTS, PKG_CACHE_NUM_OVERFLOWS, "
			+ "APPL_SECTION_LOOKUPS, APPL_SECTION_INSERTS, CAT_CACHE_LOOKUPS, CAT_CACHE_INSERTS, "
			+ "CAT_CACHE_OVERFLOWS FROM SYSIBMADM.SNAPDB";
	public static final String logActivity = "SELECT TOTAL_LOG_AVAILABLE, TOTAL_LOG_USED, LOG_READS, LOG_READ_TIME_S, "
			+ "LOG_WRITES, LOG_WRITE_TIME_S, NUM_LOG_WRITE_IO, NUM_LOG_READ_IO FROM SYSIBMADM.SNAPDB";
	public static final String connectionStats = "SELECT CONNECTIONS_TOP, TOTAL_CONS, TOTAL_SEC_CONS, "
			+ "APPLS_CUR_CONS,APPLS_IN_DB2  FROM SYSIBMADM.SNAPDB";	


	/**
	 * Element i of each array names column i+1 of its query's result, as JDBC numbers columns from
	 * 1. For example, POOL_WRITE_TIME is element 15 here and column 16 of bufferPool.
	 */
	public static final String[] bufferPoolMetrics = new String[]{ "POOL_DATA_WRITES", "POOL_INDEX_WRITES", "POOL_XDA_WRITES", 
			"POOL_DATA_L_READS","POOL_TEMP_DATA_L_READS", "POOL_XDA_L_READS", "POOL_TEMP_XDA_L_READS",
			"POOL_INDEX_L_READS","POOL_TEMP_INDEX_L_READS", "POOL_DATA_P_READS", "POOL_TEMP_DATA_P_READS", 
			"POOL_INDEX_P_READS","POOL_TEMP_INDEX_P_READS", "POOL_XDA_P_READS", "POOL_TEMP_XDA_P_READS", 
			"POOL_WRITE_TIME", "POOL_READ_TIME"};

	public static final String[] transAppStats = new String[]{ "TOTAL_APP_COMMITS", "TOTAL_APP_ROLLBACKS", "LOCK_WAIT_TIME_PERCENT"};

	/**
	 * Order matches transactionStats column for column, from DEADLOCKS first to TOTAL_SORTS last.
	 */
	public static final String[] transStats = new String[]{ "DEADLOCKS", "TOTAL_SORT_TIME","LOCKS_HELD", "LOCKS_WAITING", 
			"LOCK_TIMEOUTS","TOTAL_SORTS"};
	
	public static final String[] ioActivityMetrics = new String[]{ "DIRECT_READS", "DIRECT_WRITES", "DIRECT_READ_REQS", "DIRECT_WRITE_REQS", 
			"DIRECT_READ_TIME", "DIRECT_WRITE_TIME", "COMMIT_SQL_STMTS", "ROLLBACK_SQL_STMTS", "FAILED_SQL_STMTS", "SELECT_SQL_STMTS",
			"UID_SQL_STMTS", "ROWS_DELETED", "ROWS_INSERTED", "ROWS_UPDATED", "ROWS_SELECTED"};
	
	public static final String[] cacheMetrics = new String[]{ "PKG_CACHE_LOOKUPS", "PKG_CACHE_INSERTS", "PKG_CACHE_NUM_OVERFLOWS", 
			"APPL_SECTION_LOOKUPS", "APPL_SECTION_INSERTS", "CAT_CACHE_LOOKUPS", "CAT_CACHE_INSERTS", "CAT_CACHE_OVERFLOWS"};
	
	public static final String[] logActivityMetrics = new String[]{ "TOTAL_LOG_AVAILABLE", "TOTAL_LOG_USED", "LOG_READS", "LOG_READ_TIME_S", 
			"LOG_WRITES", "LOG_WRITE_TIME_S", "NUM_LOG_WRITE_IO", "NUM_LOG_READ_IO"};
	
	/**
	 * Five names for connectionStats; the extra space before FROM in that query does not change
	 * its column order.
	 */
	public static final String[] connectionMetrics = new String[]{ "CONNECTIONS_TOP", "TOTAL_CONS", "TOTAL_SEC_CONS", "APPLS_CUR_CONS",
			"APPLS_IN_DB2"};
	
	

}
