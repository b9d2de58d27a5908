/*
 * Polls one category of DB2 database statistics over JDBC at a fixed interval and sends one
 * formatted sample per cycle to the caller's output stream. parseOption fills in the connection
 * settings and the stats type, and runOnce opens the connection and loops. Each cycle,
 * getAndSetData runs populateData to load query columns as strings into statsMap, then a
 * type-specific getAndSet method converts them through getString into the model field that
 * printData sends. The buffer pool, transaction, I/O and log activity paths also keep their last
 * model in prevMap, so the next sample can set difference values against it. The monitor runs
 * under a Server, under a MonitorExecutor or from main, and the constructor chosen decides how
 * liveness is checked and how closeMonitor ends the run.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class cm_ibm_db2_stats extends cm_generic_monitor implements IBMDB2QueryModel, Monitor {

	// Variable Declaration	
	private HashMap<String, Model> prevMap = new HashMap<String, Model>();
	/**
	 * Shared JDBC connection, opened by connect() and closed by closeConnection(); populateData
	 * calls connect() again while it is still null.
	 */
	Connection conn = null;
	String hostName;
	String port;
	/**
	 * Set from -n; parseOption returns false when -n is absent, so connect() is not reached with
	 * this empty default from a validated run.
	 */
	String dbname = "";
	String userName;
	String password;
	/**
	 * Chosen with -t and compared case-insensitively against bufferPool, transaction, ioActivity,
	 * cache, logActivity and connection in parseOption, populateData and getAndSetData, so a new
	 * type has to be added to all three.
	 */
	String statsType;
	/**
	 * Maps each column name to its raw string value for the current sample; populateData replaces
	 * it with a new map each cycle, fillDataMap fills it, getString reads it, and runOnce clears
	 * it before sleeping.
	 */
	HashMap<String, String> statsMap;
	/**
	 * Model built by the last successful getAndSet method for the configured type; printData sends
	 * its printResult() text.
	 */
	Model model = null;
	/**
	 * Set by -e; when true, connect() passes the -P value through cmonUtils.decryptText before
	 * handing it to the driver.
	 */
	private boolean isPasswordEncrypted = false;

	/**
	 * Used when a Server hosts the monitor: startMonitor takes the command arguments and the
	 * client output stream from it, and runOnce reads heartbeats through it. The log names and
	 * className are assigned before configureLogsAndParam, which receives the server's monitor
	 * parameters.
	 */
	public cm_ibm_db2_stats(Server server) {
		this.server = server;
		debugLogfileName = "cm_ibm_db2_stats_debug";
		errorLogfileName = "cm_ibm_db2_stats_error";
		className = "cm_ibm_db2_stats";
		configureLogsAndParam(server.monParameters);
	}

	/**
	 * Used when a MonitorExecutor runs the monitor; its parameters supply the command arguments,
	 * runOnce asks it whether the run is over, and closeMonitor asks it to end the thread.
	 */
	public cm_ibm_db2_stats(MonitorExecutor t) {
		executor = t;
		debugLogfileName = "cm_ibm_db2_stats_debug";
		errorLogfileName = "cm_ibm_db2_stats_error";
		className = "cm_ibm_db2_stats";
		configureLogsAndParam(executor.getMonParameters());
	}

	/**
	 * Used by main; with neither server nor executor set, closeMonitor ends the process through
	 * System.exit.
	 */
	public cm_ibm_db2_stats() {
		debugLogfileName = "cm_ibm_db2_stats_debug";
		errorLogfileName = "cm_ibm_db2_stats_error";
		className = "cm_ibm_db2_stats";
		configureLogsAndParam(null);
	}

	/**
	 * This will start IBM DB2 Server monitoring Server as well as from MonitorExecutorThread thread
	 */
	@Override
	public void startMonitor() {
		// Takes the argument string from whichever host set up this instance; only the server path
		// also replaces outToClient. A false parseOption result ends the call without connecting,
		// and otherwise runOnce blocks here until the sampling loop stops.
		try {
			isFromMain = false;
			String args = null;
			if (server != null) {
				cmonLog.debugLogAlways(className, "startMonitor", "", "", "Method called.Running on a separate Thread args = " + server.monParameters.cmdArgs);
				outToClient = server.outTOClient;
				args = server.monParameters.cmdArgs;
			} else {
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
				args = executor.getMonParameters().cmdArgs;
			}

			if (!parseOption(cmonUtils.convertStringTOStringArray(args))) {
				return;
			}

			runOnce();

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Caught exception in start monitor", e);
		}
	}

	private Connection connect() {
		cmonLog.debugLogAlways(className, "connect", "", "", "method called with hostname = " + hostName + " Port = " + port + " database name = " + dbname);

		String dbconecString = "jdbc:db2://" + hostName + ":" + port + "/" + dbname;

		cmonLog.debugLogAlways(className, "connect", "", "", "Connection url is : " + dbconecString + ", username : " + userName + " ,password : ******");

		try {
			//************ Loading the driver class ********
			String databaseClass = "com.ibm.db2.jcc.DB2Driver";
			cmonLog.debugLogAlways(className, "connect", "", "", "Database Class : " + databaseClass);
			Class.forName(databaseClass);

			//************* Make the connection*************
			if (isPasswordEncrypted) {
				// With -e, the stored value is decrypted first and only the decrypted copy goes to
				// DriverManager; otherwise the -P text is used as given.
				String dPassword = cmonUtils.decryptText(password);
				conn = DriverManager.getConnection(dbconecString, userName, dPassword);
			} else {
				conn = DriverManager.getConnection(dbconecString, userName, password);
			}
			cmonLog.debugLogAlways(className, "connect", "", "", "connection to db2 database established succesfully.");
		}

		catch (ClassNotFoundException e) {
			cmonLog.stackTraceLog(className, "connect", "", "", "Unable to load the driver clas", e);
			closeMonitor();
		} catch (SQLException sqls) {
			cmonLog.stackTraceLog(className, "connect", "", "", "Unable to create connection", sqls);
		} catch (Exception tr) {
			cmonLog.stackTraceLog(className, "connect", "", "", "Caught Exception in making connection", tr);
		}
		return conn;
	}

	/**
	 * Logs the message and the accepted options as Critical events, then calls closeMonitor, so
	 * under main the process exits here and under a server or executor the thread is ended;
	 * parseOption returns false right after calling this.
	 */
	@Override
	public void usage(String msg) {
		logEvent("Critical", msg);
		logEvent("Critical", "Usage - java " + className + " -h [host] -p [Port] -U [User Name] -P [Password] -n [db Name] -t [bufferPool|transaction|ioActivity|cache|logActivity|connection] [-i Interval in seconds] -r [retry count] -D  [to enable debug log]");
		closeMonitor();
	}

	/**
	 * Runs the sampling loop until the test is over, the retry limit is reached, sending fails,
	 * the host reports the run closed, or an exception escapes. Every one of these exits calls
	 * closeMonitor, directly or inside printData; a failed first connection only logs a critical
	 * event and returns.
	 */
	@Override
	public void runOnce() {
		cmonLog.debugLog(className, "runOnce", "", "", "method called");
		Object obj = null;
		try {
			obj = connect();
			if (obj == null) {
				logEvent("critical", "Connection is not establised for DB2 Server (" + hostName + ":" + port + ")");
				return;
			}
			while (true) {
				//check if test is over or not.
				if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
					cmonLog.debugLogAlways(className, "runOnce", "", "", "Test is over = " + strTestRun);
					closeMonitor();
					return;
				}
				// A good sample resets the retry count to 0, so the limit counts consecutive
				// failures. A false printData means sending failed and closeMonitor has already
				// run, so the loop just returns.
				if (getAndSetData() == true) {
					currRetry = 0;
					if (!printData()) {
						return;
					}
				} else {
					// The limit check runs before the increment, so with maxRetryConnection 3 the
					// first three consecutive failures log counts 1, 2 and 3, and the fourth
					// closes the monitor.
					if (currRetry == maxRetryConnection) {
						cmonLog.debugLogAlways(className, "runOnce", "", "", "Current retry (" + currRetry + ") exceed maximum retry limit " + maxRetryConnection + ". So closing monitor.");
						closeMonitor();
						return;
					} else {
						currRetry++;
						logEvent("Critical", "IBM DB2 Server (" + hostName + ":" + port + ") Stats are not able to captured. Current Retry Count = " + currRetry);
					}
				}

				// Liveness check after every cycle, whether the sample succeeded or not: a server
				// reads a heartbeat and a CONNECTION_CLOSED result ends the run, while an executor
				// is asked directly whether the monitor is over; under main neither applies and
				// the loop continues.
				if (server != null) {
					int isClosed = server.readHearBeatMessageFromNS();
					if (isClosed == Server.CONNECTION_CLOSED) {
						cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					}
				} else if (executor != null) {
					boolean isOver = executor.isMonitorOver();
					if (isOver) {
						cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					}
				}
				// Drops this cycle's values before sleeping; populateData allocates a fresh map on
				// the next cycle in any case.
				if (statsMap != null) {
					statsMap.clear();
				}
				cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
				// Thread.sleep reads interval as milliseconds, and the time spent querying and
				// sending adds to each cycle's length.
				Thread.sleep(interval);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "runOnce", "", "", "caught exception in run once", e);
			closeMonitor();
		}
	}

	/**
	 * Closes the JDBC connection first, then ends the run in the way the host expects: the server
	 * ends the thread for strTestRun, the executor ends its thread, and with neither set the JVM
	 * exits with status 0.
	 */
	@Override
	public void closeMonitor() {
		cmonLog.debugLogAlways(className, "closeMonitor", "", "", "method called");
		closeConnection();
		if (server != null) {
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			server.endMonitorThread(strTestRun);
		} else if (executor != null) {
			cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			executor.endMonitorThread();

		} else {
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
			System.exit(0);
		}
	}

	/**
	 * Closes a result set and logs a close failure instead of throwing it; null is ignored, so
	 * callers can pass a set that was never opened.
	 */
	private void closeResultSet(ResultSet rs) {
		cmonLog.debugLog(className, "closeResultSet", "", "", "method called");
		if (rs == null) {
			return;
		}
		try {
			rs.close();
		} catch (SQLException e) {
			cmonLog.stackTraceLog(className, "closeResultSet", "", "", "", e);
		}
	}

	/**
	 * populateData's catch blocks call this after fillDataMap may already have closed the
	 * statement; under JDBC, closing an already closed Statement has no effect.
	 */
	private void closeStatement(PreparedStatement stmt) {
		cmonLog.debugLog(className, "closeStatement", "", "", "method called");
		if (stmt == null) {
			return;
		}
		try {
			stmt.close();
		} catch (SQLException sqls) {
			cmonLog.stackTraceLog(className, "closeStatement", "", "", "Unable to close the  Prepared Statement", sqls);
		}
	}

	/**
	 * Closes conn if one exists; a close failure is logged and not rethrown, so closeMonitor still
	 * goes on to end the run.
	 */
	private void closeConnection() {
		cmonLog.debugLog(className, "closeConnection", "", "", "method called");
		if (conn == null) {
			return;
		}
		try {
			conn.close();
		} catch (SQLException sqls) {
			cmonLog.stackTraceLog(className, "closeConnection", "", "", "Unable to close the Connection", sqls);
		}
	}

	/**
	 * This method fills statsMap from the resultset and then closes the resultset and statement.
	 *
	 * @param statement
	 * @param rs
	 * @param keywordsArray column names to read
	 * @throws SQLException
	 */
	private void fillDataMap(PreparedStatement statement, ResultSet rs, String[] keywordsArray) throws SQLException {
		cmonLog.debugLog(className, "fillDataMap", "", "", "method called.");
		try {
			String statsKey;
			// Every row writes every listed column into statsMap under the name as given, so when
			// a query returns several rows each later row overwrites the earlier values and the
			// map ends with the last row. A listed name that is not a column makes rs.getString
			// throw; that error is logged with its code and rethrown to populateData, and the
			// finally block closes both objects either way.
			while (rs.next()) {
				for (int i = 0; i < keywordsArray.length; i++) {
					statsKey = keywordsArray[i];
					String stat = rs.getString(statsKey);
					statsMap.put(statsKey, stat);
					cmonLog.debugLog(className, "populateData", "", "", "[key," + "value] = [" + statsKey + "," + stat + "]");
				}
			}
		} catch (SQLException e) {
			cmonLog.stackTraceLog(className, "populateData", "", "", "Error while ierating result set Error Code --- " + e.getErrorCode(), e);
			throw e;
		} finally {
			closeResultSet(rs);
			closeStatement(statement);
		}
	}

	/**
	 * Runs the query set for statsType and loads the columns into a fresh statsMap, reconnecting
	 * first when conn is null. Each query has its own try block: a failure closes that statement,
	 * logs the query text and returns false, which runOnce counts as a failed sample. The logged
	 * durations are measured from a single start mark, so for the transaction type the second log
	 * line reports the time since the first query began.
	 */
	public boolean populateData() {
		cmonLog.debugLog(className, "populateData", "", "", "method called.");
		String dbType = "IBM DB2 Server";
		// A new map on every call, so a sample never sees values left over from an earlier cycle.
		statsMap = new HashMap<String, String>();
		PreparedStatement statement = null;
		try {
			if (conn == null) {
				cmonLog.errorLog(className, "populateData", "", "", "Connection is not exist. so creating the connection..");
				Object obj = connect();
				if (obj == null) {
					return false;
				}
			}
			try {
				ResultSet rs;
				long currentTimeMillis = System.currentTimeMillis();
				// Buffer pool needs two queries: the pool counters from SYSIBMADM.SNAPDB, and
				// TOTAL_APP_COMMITS from SYSIBMADM.MON_DB_SUMMARY, which getAndSetBufferPoolStats
				// divides by for its per-transaction values.
				if (statsType.equalsIgnoreCase("bufferPool")) {
					try {
						String query = "SELECT POOL_DATA_WRITES, POOL_INDEX_WRITES, POOL_XDA_WRITES, POOL_DATA_L_READS, POOL_TEMP_DATA_L_READS," + "POOL_XDA_L_READS, POOL_TEMP_XDA_L_READS, POOL_INDEX_L_READS, POOL_TEMP_INDEX_L_READS, POOL_DATA_P_READS, POOL_TEMP_DATA_P_READS, " + "POOL_INDEX_P_READS, POOL_TEMP_INDEX_P_READS, POOL_XDA_P_READS, POOL_TEMP_XDA_P_READS, POOL_WRITE_TIME, POOL_READ_TIME FROM SYSIBMADM.SNAPDB";
						statement = conn.prepareStatement(query);
						rs = statement.executeQuery();
						cmonLog.debugLogAlways(className, "populateData", "", "", "Time taken in executing query =[" + query + "], time is- [" + (System.currentTimeMillis() - currentTimeMillis) + "} ms");
						fillDataMap(statement, rs, bufferPoolMetrics);
					} catch (Exception vts) {
						closeStatement(statement);
						cmonLog.stackTraceLog(className, "populateData", "", "", "caught exception in getting stats for query =[" + "SELECT POOL_DATA_WRITES, POOL_INDEX_WRITES, POOL_XDA_WRITES, POOL_DATA_L_READS, POOL_TEMP_DATA_L_READS," + "POOL_XDA_L_READS, POOL_TEMP_XDA_L_READS, POOL_INDEX_L_READS, POOL_TEMP_INDEX_L_READS, POOL_DATA_P_READS, POOL_TEMP_DATA_P_READS, " + "POOL_INDEX_P_READS, POOL_TEMP_INDEX_P_READS, POOL_XDA_P_READS, POOL_TEMP_XDA_P_READS, POOL_WRITE_TIME, POOL_READ_TIME FROM SYSIBMADM.SNAPDB" + "] from " + dbType, vts);
						return false;
					}
					try {
						String query2 = "SELECT TOTAL_APP_COMMITS from SYSIBMADM.MON_DB_SUMMARY";
						statement = conn.prepareStatement(query2);
						rs = statement.executeQuery();
						// Read inline rather than through fillDataMap, so this result set is not
						// closed directly; closing the statement in the finally block also closes
						// its current ResultSet under JDBC rules.
						while (rs.next()) {
							String key = "TOTAL_APP_COMMITS";
							String stat1 = rs.getString(key);
							statsMap.put(key, stat1);
							cmonLog.debugLog(className, "populateData", "", "", "[key," + "value] = [" + key + "," + stat1 + "]");
						}

					} catch (Exception vts) {
						cmonLog.stackTraceLog(className, "populateData", "", "", "caught exception in getting stats for query =[" + "TOTAL_APP_COMMITS" + "] from " + dbType, vts);
						return false;
					} finally {
						closeStatement(statement);
					}
					return true;
				} else if (statsType.equalsIgnoreCase("transaction")) {
					// Transaction stats span two views: commits, rollbacks and lock wait percent
					// from MON_DB_SUMMARY, and deadlock, lock and sort counters from SNAPDB, all
					// merged into the same statsMap.
					try {
						String query = "SELECT TOTAL_APP_COMMITS, TOTAL_APP_ROLLBACKS, LOCK_WAIT_TIME_PERCENT from SYSIBMADM.MON_DB_SUMMARY";
						statement = conn.prepareStatement(query);
						rs = statement.executeQuery();
						cmonLog.debugLogAlways(className, "populateData", "", "", "Time taken in executing query =[" + query + "], time is- [" + (System.currentTimeMillis() - currentTimeMillis) + "} ms");
						fillDataMap(statement, rs, transAppStats);
					} catch (Exception vts) {
						closeStatement(statement);
						cmonLog.stackTraceLog(className, "populateData", "", "", "caught exception in getting stats for query =[" + "SELECT TOTAL_APP_COMMITS, TOTAL_APP_ROLLBACKS, LOCK_WAIT_TIME_PERCENT from SYSIBMADM.MON_DB_SUMMARY" + "] from " + dbType, vts);
						return false;
					}
					try {
						String query2 = "SELECT DEADLOCKS, TOTAL_SORT_TIME,LOCKS_HELD, LOCKS_WAITING, LOCK_TIMEOUTS, TOTAL_SORTS FROM SYSIBMADM.SNAPDB";
						statement = conn.prepareStatement(query2);
						rs = statement.executeQuery();
						cmonLog.debugLogAlways(className, "populateData", "", "", "Time taken in executing query =[" + query2 + "], time is- [" + (System.currentTimeMillis() - currentTimeMillis) + "} ms");
						fillDataMap(statement, rs, transStats);
						return true;
					} catch (Exception vts) {
						closeStatement(statement);
						cmonLog.stackTraceLog(className, "populateData", "", "", "caught exception in getting stats for query =[" + "SELECT DEADLOCKS, TOTAL_SORT_TIME,LOCKS_HELD, LOCKS_WAITING, LOCK_TIMEOUTS, TOTAL_SORTS FROM SYSIBMADM.SNAPDB" + "] from " + dbType, vts);
						return false;
					}
				} else if (statsType.equalsIgnoreCase("ioActivity")) {
					// This and the remaining types each run one SNAPDB query; every name in the
					// array passed to fillDataMap must be a column of that query, or the read
					// throws and the sample counts as failed.
					try {
						String query = "SELECT DIRECT_READS, DIRECT_WRITES,DIRECT_READ_REQS, DIRECT_WRITE_REQS, DIRECT_READ_TIME, DIRECT_WRITE_TIME, COMMIT_SQL_STMTS, ROLLBACK_SQL_STMTS, FAILED_SQL_STMTS, SELECT_SQL_STMTS, UID_SQL_STMTS, ROWS_DELETED, ROWS_INSERTED, ROWS_UPDATED, ROWS_SELECTED FROM SYSIBMADM.SNAPDB";
						statement = conn.prepareStatement(query);
						rs = statement.executeQuery();
						cmonLog.debugLogAlways(className, "populateData", "", "", "Time taken in executing query =[" + query + "], time is- [" + (System.currentTimeMillis() - currentTimeMillis) + "} ms");
						fillDataMap(statement, rs, ioActivityMetrics);
						return true;
					} catch (Exception vts) {
						closeStatement(statement);
						cmonLog.stackTraceLog(className, "populateData", "", "", "caught exception in getting stats for query =[" + "SELECT DIRECT_READS, DIRECT_WRITES,DIRECT_READ_REQS, DIRECT_WRITE_REQS, DIRECT_READ_TIME, DIRECT_WRITE_TIME, COMMIT_SQL_STMTS, ROLLBACK_SQL_STMTS, FAILED_SQL_STMTS, SELECT_SQL_STMTS, UID_SQL_STMTS, ROWS_DELETED, ROWS_INSERTED, ROWS_UPDATED, ROWS_SELECTED FROM SYSIBMADM.SNAPDB" + "] from " + dbType, vts);
						return false;
					}
				} else if (statsType.equalsIgnoreCase("cache")) {
					try {
						String query = "SELECT PKG_CACHE_LOOKUPS, PKG_CACHE_INSERTS, PKG_CACHE_NUM_OVERFLOWS, APPL_SECTION_LOOKUPS, APPL_SECTION_INSERTS, CAT_CACHE_LOOKUPS, CAT_CACHE_INSERTS, CAT_CACHE_OVERFLOWS FROM SYSIBMADM.SNAPDB";
						statement = conn.prepareStatement(query);
						rs = statement.executeQuery();
						cmonLog.debugLogAlways(className, "populateData", "", "", "Time taken in executing query =[" + query + "], time is- [" + (System.currentTimeMillis() - currentTimeMillis) + "} ms");
						fillDataMap(statement, rs, cacheMetrics);
						return true;
					} catch (Exception vts) {
						closeStatement(statement);
						cmonLog.stackTraceLog(className, "populateData", "", "", "caught exception in getting stats for query =[" + "SELECT PKG_CACHE_LOOKUPS, PKG_CACHE_INSERTS, PKG_CACHE_NUM_OVERFLOWS, APPL_SECTION_LOOKUPS, APPL_SECTION_INSERTS, CAT_CACHE_LOOKUPS, CAT_CACHE_INSERTS, CAT_CACHE_OVERFLOWS FROM SYSIBMADM.SNAPDB" + "] from " + dbType, vts);
						return false;
					}
				} else if (statsType.equalsIgnoreCase("logActivity")) {
					try {
						String query = "SELECT TOTAL_LOG_AVAILABLE, TOTAL_LOG_USED, LOG_READS, LOG_READ_TIME_S, LOG_WRITES, LOG_WRITE_TIME_S, NUM_LOG_WRITE_IO, NUM_LOG_READ_IO FROM SYSIBMADM.SNAPDB";
						statement = conn.prepareStatement(query);
						rs = statement.executeQuery();
						cmonLog.debugLogAlways(className, "populateData", "", "", "Time taken in executing query =[" + query + "], time is- [" + (System.currentTimeMillis() - currentTimeMillis) + "} ms");
						fillDataMap(statement, rs, logActivityMetrics);
						return true;
					} catch (Exception vts) {
						closeStatement(statement);

						cmonLog.stackTraceLog(className, "populateData", "", "", "caught exception in getting stats for query =[" + "SELECT TOTAL_LOG_AVAILABLE, TOTAL_LOG_USED, LOG_READS, LOG_READ_TIME_S, LOG_WRITES, LOG_WRITE_TIME_S, NUM_LOG_WRITE_IO, NUM_LOG_READ_IO FROM SYSIBMADM.SNAPDB"
								+ "] from " + dbType, vts);
						return false;
					}
				} else if (statsType.equalsIgnoreCase("connection")) {
					try {
						String query = "SELECT CONNECTIONS_TOP, TOTAL_CONS, TOTAL_SEC_CONS, APPLS_CUR_CONS,APPLS_IN_DB2  FROM SYSIBMADM.SNAPDB";
						statement = conn.prepareStatement(query);
						rs = statement.executeQuery();
						cmonLog.debugLogAlways(className, "populateData", "", "", "Time taken in executing query =[" + query + "], time is- [" + (System.currentTimeMillis() - currentTimeMillis) + "} ms");
						fillDataMap(statement, rs, connectionMetrics);
						return true;
					} catch (Exception vts) {
						closeStatement(statement);
						cmonLog.stackTraceLog(className, "populateData", "", "", "caught exception in getting stats for query =[" + "SELECT CONNECTIONS_TOP, TOTAL_CONS, TOTAL_SEC_CONS, APPLS_CUR_CONS,APPLS_IN_DB2  FROM SYSIBMADM.SNAPDB" + "] from " + dbType, vts);
						return false;
					}
				}
			} catch (Exception vts) {
				// The per-query blocks already catch Exception, so this handler and the outer one
				// cover the reconnect step and the statsType comparisons.
				cmonLog.stackTraceLog(className, "populateData", "", "", "Error while executing query on [ " + dbType + "]", vts);
				return false;
			}
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "populateData", "", "", "caught exception in getting stats from " + dbType, ex);
			return false;
		}
		// Reached only when statsType matches none of the six branches, which parseOption rejects;
		// the map is then empty and every getString call returns 0.
		return true;
	}

	/**
	 * Sends the current model's printResult text plus a newline through sendData. Any exception
	 * closes the monitor and returns false, so runOnce stops its loop.
	 */
	private boolean printData() {
		cmonLog.debugLog(className, "printData", "", "", "method called");
		try {
			String page = model.printResult() + "\n";
			sendData(page);
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "printData", "", "", "caught exception in printing stats on socket ", e);
			closeMonitor();
			return false;
		}
	}

	/**
	 * Copies the five connection counters straight into a new model; this type keeps no previous
	 * sample, so no difference values are set.
	 */
	private boolean getAndSetConnectionStats() {
		try {
			IBMDB2ConnectionModel model = new IBMDB2ConnectionModel();

			model.setMaxConnection(getString("CONNECTIONS_TOP"));
			model.setTotalConnection(getString("TOTAL_CONS"));
			model.setSecondaryConnection(getString("TOTAL_SEC_CONS"));
			model.setConnectedApps(getString("APPLS_CUR_CONS"));
			model.setRunningApps(getString("APPLS_IN_DB2"));

			cmonLog.debugLog(className, "getAndSetOracleActivity", "", "", "IBM DB2 Connection Model = " + model.toString());
			this.model = model;
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetLogActivityStats", "", "", "Caught exception in getting IBM DB2 Connection Stats", e);
			return false;
		}
	}

	private boolean getAndSetLogActivityStats() {
		cmonLog.debugLog(className, "getAndSetLogActivityStats", "", "", "method called");
		try {

			IBMDB2LogActivityModel model = new IBMDB2LogActivityModel();
			IBMDB2LogActivityModel prevModel = (IBMDB2LogActivityModel) prevMap.get("LogActivity");

			// Both log sizes are divided by 1.048576E06, so a value of 2097152 becomes 2.0.
			model.setAvailableLogSize(getString("TOTAL_LOG_AVAILABLE") / 1.048576E06);
			model.setUsedLogSize(getString("TOTAL_LOG_USED") / 1.048576E06);
			model.setReadPagesPerSec(getString("LOG_READS"));

			// Average time per log read is LOG_READ_TIME_S over LOG_READS times 1000, so 4 over 2
			// reads gives 4 / 2000 = 0.002. With no reads and no time, the 0/0 NaN is stored as
			// 0.0; the write time below works the same way.
			Double readTime = getString("LOG_READ_TIME_S") / (getString("LOG_READS") * 1000);
			cmonLog.debugLog(className, "getAndSetLogActivityStats", "", "", "Read Time = " + readTime);
			if (readTime.isNaN()) readTime = 0.0;
			model.setReadTime(readTime);

			Double writeTime = getString("LOG_WRITE_TIME_S") / (getString("LOG_WRITES") * 1000);
			cmonLog.debugLog(className, "getAndSetLogActivityStats", "", "", "Write Time = " + writeTime);
			if (writeTime.isNaN()) writeTime = 0.0;
			model.setWriteTime(writeTime);

			model.setWritePagesPerSec(getString("LOG_WRITES"));
			model.setWriteReqPerSec(getString("NUM_LOG_WRITE_IO"));
			model.setReadReqPerSec(getString("NUM_LOG_READ_IO"));

			// From the second sample on, the difference between this sample's read and write times
			// and the previous ones is stored through Utils.getPositiveDifferenceValue; the first
			// sample only becomes the baseline. Both branches store this model, so each difference
			// compares consecutive samples.
			if (prevModel != null) {
				model.setDiffReadTime(Utils.getPositiveDifferenceValue(readTime, prevModel.getReadTime()));
				cmonLog.debugLog(className, "getAndSetLogActivityStats", "", "", "Diff Read Time = " + model.getDiffReadTime());
				model.setDiffWriteTime(Utils.getPositiveDifferenceValue(writeTime, prevModel.getWriteTime()));
				cmonLog.debugLog(className, "getAndSetLogActivityStats", "", "", "Diff Write Time = " + model.getDiffWriteTime());
				prevMap.put("LogActivity", model);
			} else {
				prevMap.put("LogActivity", model);
			}

			cmonLog.debugLog(className, "getAndSetOracleActivity", "", "", "IBM DB2 Log Activity Model = " + model.toString());
			this.model = model;
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetLogActivityStats", "", "", "Caught exception in getting Log Activity Stats", e);
			return false;
		}
	}

	/**
	 * Copies the eight cache counters into a new model, with no derived values and no
	 * previous-sample state.
	 */
	private boolean getAndSetCacheStats() {
		cmonLog.debugLog(className, "getAndSetCacheStats", "", "", "method called");
		try {

			IBMDB2CacheModel model = new IBMDB2CacheModel();

			model.setLookupPerSec(getString("PKG_CACHE_LOOKUPS"));
			model.setInsertPerSec(getString("PKG_CACHE_INSERTS"));
			model.setOverflowPerSec(getString("PKG_CACHE_NUM_OVERFLOWS"));
			model.setSqlLookupPerSec(getString("APPL_SECTION_LOOKUPS"));
			model.setSqlInsertPerSec(getString("APPL_SECTION_INSERTS"));
			model.setCatalogLookuoPerSec(getString("CAT_CACHE_LOOKUPS"));
			model.setCatalogInsertPerSec(getString("CAT_CACHE_INSERTS"));
			model.setCatalogOverflowPerSec(getString("CAT_CACHE_OVERFLOWS"));

			cmonLog.debugLog(className, "getAndSetOracleActivity", "", "", "IBM DB2 Cache Model = " + model.toString());
			this.model = model;
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetOracleResourceUsage", "", "", "Caught exception in getting Oracle Resource Usage Stats", e);
			return false;
		}
	}

	/**
	 * Sums the per-area SNAPDB counters into totals, derives times, hit ratios and per-transaction
	 * rates, and stores the model in prevMap under BufferPool so the next call can set difference
	 * values.
	 */
	private boolean getAndSetBufferPoolStats() {
		cmonLog.debugLog(className, "getAndSetBufferPoolStats", "", "", "method called");
		try {
			IBMDB2BufferPoolModel model = new IBMDB2BufferPoolModel();
			IBMDB2BufferPoolModel prevModel = (IBMDB2BufferPoolModel) prevMap.get("BufferPool");

			// Physical writes add the data, index and XDA writes; logical reads and physical reads
			// each add the six data, temp data, XDA, temp XDA, index and temp index counters.
			model.setPhysicalWrites(getString("POOL_DATA_WRITES") + getString("POOL_INDEX_WRITES") + getString("POOL_XDA_WRITES"));

			model.setLogicalReads(getString("POOL_DATA_L_READS") + getString("POOL_TEMP_DATA_L_READS") + getString("POOL_XDA_L_READS") + getString("POOL_TEMP_XDA_L_READS") + getString("POOL_INDEX_L_READS") + getString("POOL_TEMP_INDEX_L_READS"));

			model.setPhysicalReads(getString("POOL_DATA_P_READS") + getString("POOL_TEMP_DATA_P_READS") + getString("POOL_INDEX_P_READS") + getString("POOL_TEMP_INDEX_P_READS") + getString("POOL_XDA_P_READS") + getString("POOL_TEMP_XDA_P_READS"));

			// Average time per write: POOL_WRITE_TIME 90 over 20 + 10 + 0 writes gives 3.0, and
			// with no writes and no time the NaN becomes 0.0. The read time below divides
			// POOL_READ_TIME by the same six physical read counters summed above.
			Double physicalWriteTime = getString("POOL_WRITE_TIME") / (getString("POOL_DATA_WRITES") + getString("POOL_INDEX_WRITES") + getString("POOL_XDA_WRITES"));
			cmonLog.debugLog(className, "getAndSetBufferPoolStats", "", "", "Physical Write Time = " + physicalWriteTime);
			if (physicalWriteTime.isNaN()) physicalWriteTime = 0.0;
			model.setPhysicalWriteTime(physicalWriteTime);

			Double physicalReadTime = getString("POOL_READ_TIME") / (getString("POOL_DATA_P_READS") + getString("POOL_TEMP_DATA_P_READS") + getString("POOL_INDEX_P_READS") + getString("POOL_TEMP_INDEX_P_READS") + getString("POOL_XDA_P_READS") + getString("POOL_TEMP_XDA_P_READS"));
			cmonLog.debugLog(className, "getAndSetBufferPoolStats", "", "", "Physical Read Time = " + physicalReadTime);
			if (physicalReadTime.isNaN()) physicalReadTime = 0.0;
			model.setPhysicalReadTime(physicalReadTime);

			// Hit ratio is the share of logical reads that needed no physical read: 200 logical
			// and 50 physical give (200 - 50) / 200 * 100 = 75.0, and with both at 0 the NaN
			// becomes 0.0. The index, temp data and temp index ratios below use the same formula
			// on their own counters.
			Double dataHitRatio = ((getString("POOL_DATA_L_READS") - getString("POOL_DATA_P_READS")) / getString("POOL_DATA_L_READS")) * 100;
			cmonLog.debugLog(className, "getAndSetBufferPoolStats", "", "", "Data Hit Ratio = " + dataHitRatio);
			if (dataHitRatio.isNaN()) dataHitRatio = 0.0;
			model.setDataHitRatio(dataHitRatio);

			Double indexHitRatio = ((getString("POOL_INDEX_L_READS") - getString("POOL_INDEX_P_READS")) / getString("POOL_INDEX_L_READS")) * 100;
			cmonLog.debugLog(className, "getAndSetBufferPoolStats", "", "", "Index Hit Ratio = " + indexHitRatio);
			if (indexHitRatio.isNaN()) indexHitRatio = 0.0;
			model.setIndexHitRatio(indexHitRatio);

			Double tempDataHitRatio = ((getString("POOL_TEMP_DATA_L_READS") - getString("POOL_TEMP_DATA_P_READS")) / getString("POOL_TEMP_DATA_L_READS")) * 100;
			cmonLog.debugLog(className, "getAndSetBufferPoolStats", "", "", "Temp Data Hit Ratio = " + tempDataHitRatio);
			if (tempDataHitRatio.isNaN()) tempDataHitRatio = 0.0;
			model.setTempDataHitRatio(tempDataHitRatio);

			Double tempIndexHitRatio = ((getString("POOL_TEMP_INDEX_L_READS") - getString("POOL_TEMP_INDEX_P_READS")) / getString("POOL_TEMP_INDEX_L_READS")) * 100;
			cmonLog.debugLog(className, "getAndSetBufferPoolStats", "", "", "Temp Index Hit Ratio = " + tempIndexHitRatio);
			if (tempIndexHitRatio.isNaN()) tempIndexHitRatio = 0.0;
			model.setTempIndexHitRatio(tempIndexHitRatio);

			// Physical reads per committed transaction count data, index, temp data and temp index
			// reads but not the XDA ones: 10 + 5 + 3 + 2 over 4 commits gives 5.0. With 0 commits
			// the division yields Infinity or NaN, and both become 0.0; writes per transaction
			// below work the same way on data and index writes.
			Double physicalReadsPerTrans = (getString("POOL_DATA_P_READS") + getString("POOL_INDEX_P_READS") + getString("POOL_TEMP_DATA_P_READS") + getString("POOL_TEMP_INDEX_P_READS")) / getString("TOTAL_APP_COMMITS");
			cmonLog.debugLog(className, "getAndSetBufferPoolStats", "", "", "Physical Read Per Trans = " + physicalReadsPerTrans);
			if (physicalReadsPerTrans.isNaN() || physicalReadsPerTrans.isInfinite()) physicalReadsPerTrans = 0.0;
			model.setPhysicalReadsPerTransaction(physicalReadsPerTrans);

			Double physicalWritesPerTrans = (getString("POOL_DATA_WRITES") + getString("POOL_INDEX_WRITES")) / getString("TOTAL_APP_COMMITS");
			cmonLog.debugLog(className, "getAndSetBufferPoolStats", "", "", "Physical Writes Per Trans = " + physicalWritesPerTrans);
			if (physicalWritesPerTrans.isNaN() || physicalWritesPerTrans.isInfinite()) physicalWritesPerTrans = 0.0;
			model.setPhysicalWritesPerTransaction(physicalWritesPerTrans);

			// Difference values exist only from the second sample on; the first call just stores
			// its model as the baseline. Each call replaces the stored model, so the next
			// comparison is always against the sample just before it.
			if (prevModel != null) {
				model.setDiffPhysicalWriteTime(Utils.getPositiveDifferenceValue(physicalWriteTime, prevModel.getPhysicalWriteTime()));
				cmonLog.debugLog(className, "getAndSetBufferPoolStats", "", "", "Diff Physical Write Time = " + model.getPhysicalWriteTime());
				model.setDiffPhysicalReadTime(Utils.getPositiveDifferenceValue(physicalReadTime, prevModel.getPhysicalReadTime()));
				cmonLog.debugLog(className, "getAndSetBufferPoolStats", "", "", "Diff Physical Read Time = " + model.getDiffPhysicalReadTime());

				model.setDiffDataHitRatio(Utils.getPositiveDifferenceValue(dataHitRatio, prevModel.getDataHitRatio()));
				cmonLog.debugLog(className, "getAndSetBufferPoolStats", "", "", "Diff Data Hit Ratio = " + model.getDiffDataHitRatio());
				model.setDiffIndexHitRatio(Utils.getPositiveDifferenceValue(indexHitRatio, prevModel.getIndexHitRatio()));
				cmonLog.debugLog(className, "getAndSetBufferPoolStats", "", "", "Diff Index Hit Ratio = " + model.getIndexHitRatio());

				model.setDiffTempDataHitRatio(Utils.getPositiveDifferenceValue(tempDataHitRatio, prevModel.getTempDataHitRatio()));
				cmonLog.debugLog(className, "getAndSetBufferPoolStats", "", "", "Diff Temp Data Hit Ratio = " + model.getDiffTempDataHitRatio());
				model.setDiffTempIndexHitRatio(Utils.getPositiveDifferenceValue(tempIndexHitRatio, prevModel.getTempIndexHitRatio()));
				cmonLog.debugLog(className, "getAndSetBufferPoolStats", "", "", "Diff Temp Index Hit Ratio = " + model.getDiffTempIndexHitRatio());

				model.setDiffPhysicalReadsPerTransaction(Utils.getPositiveDifferenceValue(physicalReadsPerTrans, prevModel.getPhysicalReadsPerTransaction()));
				cmonLog.debugLog(className, "getAndSetBufferPoolStats", "", "", "Diff Physical Reads Per Transaction = " + model.getDiffPhysicalReadsPerTransaction());
				model.setDiffPhysicalWritesPerTransaction(Utils.getPositiveDifferenceValue(physicalWritesPerTrans, prevModel.getPhysicalWritesPerTransaction()));
				cmonLog.debugLog(className, "getAndSetBufferPoolStats", "", "", "Diff Physical Writes Per Transaction = " + model.getDiffPhysicalWritesPerTransaction());

				prevMap.put("BufferPool", model);
			} else {
				prevMap.put("BufferPool", model);
			}

			this.model = model;
			cmonLog.debugLog(className, "getAndSetOracleActivity", "", "", "IBM DB2 BufferPool Model = " + model.toString());
			return true;
		} catch (Exception ve) {
			cmonLog.stackTraceLog(className, "getAndSetOracleActivity", "", "", "Caught exception in populating activity stats", ve);
			return false;
		}
	}

	/**
	 * Copies the direct I/O, statement and row counters and derives average direct read and write
	 * times; the model is kept in prevMap under IOActivity for the next call's differences.
	 */
	private boolean getAndSetIOActivityStats() {
		cmonLog.debugLog(className, "getAndSetIOActivityStats", "", "", "method called");
		try {
			IBMDB2IOActivityStats model = new IBMDB2IOActivityStats();
			IBMDB2IOActivityStats prevModel = (IBMDB2IOActivityStats) prevMap.get("IOActivity");

			model.setReadPerSec(getString("DIRECT_READS"));
			model.setWritePerSec(getString("DIRECT_WRITES"));
			model.setReadRequestPerSec(getString("DIRECT_READ_REQS"));
			model.setWriteRequestPerSec(getString("DIRECT_WRITE_REQS"));

			// DIRECT_READ_TIME 120 over 40 DIRECT_READS gives 3.0; with both counters at 0 the NaN
			// becomes 0.0.
			Double avgDirectReadTime = getString("DIRECT_READ_TIME") / getString("DIRECT_READS");
			cmonLog.debugLog(className, "getAndSetIOActivityStats", "", "", "Avg Direct Read Time = " + avgDirectReadTime);
			if (avgDirectReadTime.isNaN()) avgDirectReadTime = 0.0;
			model.setAvgDirectReadTime(avgDirectReadTime);

			Double avgDirectWriteTime = getString("DIRECT_WRITE_TIME") / getString("DIRECT_WRITES");
			cmonLog.debugLog(className, "getAndSetIOActivityStats", "", "", "Avg Direct Write Time = " + avgDirectWriteTime);
			if (avgDirectWriteTime.isNaN()) avgDirectWriteTime = 0.0;
			model.setAvgDirectWriteTime(avgDirectWriteTime);

			model.setSqlCommitsPerSec(getString("COMMIT_SQL_STMTS"));
			model.setSqlRollbackPerSec(getString("ROLLBACK_SQL_STMTS"));
			model.setFailedSqlStmtPerSec(getString("FAILED_SQL_STMTS"));
			model.setSelectPerSec(getString("SELECT_SQL_STMTS"));
			model.setSqlDmlQueryPerSec(getString("UID_SQL_STMTS"));
			model.setDeletedRowsPerSec(getString("ROWS_DELETED"));
			model.setInsertedRowsPerSec(getString("ROWS_INSERTED"));
			model.setUpdatedRowsPerSec(getString("ROWS_UPDATED"));
			model.setSelectedRowsPerSec(getString("ROWS_SELECTED"));

			// Same baseline rule as the other sampled types: no differences on the first call,
			// then each call compares against the model stored by the call before it.
			if (prevModel != null) {
				model.setDiffAvgDirectReadTime(Utils.getPositiveDifferenceValue(avgDirectReadTime, prevModel.getAvgDirectReadTime()));
				cmonLog.debugLog(className, "getAndSetIOActivityStats", "", "", "Diff Avg Direct Read Time = " + model.getDiffAvgDirectReadTime());
				model.setDiffAvgDirectWriteTime(Utils.getPositiveDifferenceValue(avgDirectWriteTime, prevModel.getAvgDirectWriteTime()));
				cmonLog.debugLog(className, "getAndSetIOActivityStats", "", "", "Diff Avg Direct Write Time = " + model.getDiffAvgDirectWriteTime());

				prevMap.put("IOActivity", model);
			} else {
				prevMap.put("IOActivity", model);
			}

			this.model = model;
			cmonLog.debugLog(className, "getAndSetIOActivityStats", "", "", "IBM DB2 IO Activity Model = " + model.toString());
			return true;
		} catch (Exception ve) {
			cmonLog.stackTraceLog(className, "getAndSetIOActivityStats", "", "", "Caught exception in getting IBM DB2 IO Activity Sample Stats", ve);
			return false;
		}
	}

	/**
	 * This method fills the transaction metrics and calculates the derived metrics in the model
	 *
	 * @return true if the model was filled
	 */
	private boolean getAndSetTransaction() {
		// Most values pass through unchanged; only sort time per transaction is derived, and the
		// model is stored in prevMap under Transaction so the next call can set its difference.
		cmonLog.debugLog(className, "getAndSetTransaction", "", "", "method called");
		try {
			IBMDB2TransactionModel model = new IBMDB2TransactionModel();
			IBMDB2TransactionModel prevModel = (IBMDB2TransactionModel) prevMap.get("Transaction");

			model.setTransPerSec(getString("TOTAL_APP_COMMITS"));
			model.setRollbackTransPerSec(getString("TOTAL_APP_ROLLBACKS"));
			model.setDeadlockPerSec(getString("DEADLOCKS"));
			model.setLocksHeld(getString("LOCKS_HELD"));
			model.setLocksWaiting(getString("LOCKS_WAITING"));
			model.setLocksTimeoutPerSec(getString("LOCK_TIMEOUTS"));
			model.setTotalSortPerSec(getString("TOTAL_SORTS"));
			model.setLockWaitTime(getString("LOCK_WAIT_TIME_PERCENT"));

			// Sort time per committed transaction: 500 over 250 commits gives 2.0. With no
			// commits the result is 0.
			Double sortTimePerTrans = (getString("TOTAL_SORT_TIME") / getString("TOTAL_APP_COMMITS"));
			cmonLog.debugLog(className, "getAndSetIOActivityStats", "", "", "Diff Sort Time Per Trans = " + sortTimePerTrans);
			if (sortTimePerTrans.isNaN() || sortTimePerTrans.isInfinite()) sortTimePerTrans = 0.0;
			model.setSortTimePerTrans(sortTimePerTrans);

			// The first call sets no difference and only stores the baseline.
			if (prevModel != null) {
				model.setDiffSortTimePerTrans(Utils.getPositiveDifferenceValue(sortTimePerTrans, prevModel.getSortTimePerTrans()));
				cmonLog.debugLog(className, "getAndSetIOActivityStats", "", "", "Diff Sort Time Per Trans = " + model.getDiffSortTimePerTrans());
				prevMap.put("Transaction", model);
			} else {
				prevMap.put("Transaction", model);
			}
			
			cmonLog.debugLog(className, "getAndSetTransaction", "", "", "IBM DB2 Transaction model= " + model.toString());
			this.model = model;
			return true;
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getAndSetTransaction", "", "", "Caught exception in getting IBM DB2 Transaction Stats", e);
			return false;
		}
	}

	/**
	 * Returns the named stat as a double. The key is upper-cased before the lookup, so values must
	 * have been stored under upper-case column names. A missing key, a SQL NULL stored as null by
	 * fillDataMap, or text that Double.parseDouble rejects all read as 0, so a bad column gives a
	 * zero instead of stopping the sample.
	 */
	public double getString(String statsKey) {
		cmonLog.debugLog(className, "getString", "", "", "method called. with key : - " + statsKey);
		statsKey = statsKey.toUpperCase();
		String str = statsMap.get(statsKey);
		if (str == null) {
			cmonLog.debugLog(className, "getString", "", "", "Value is getting null for key - " + statsKey + " ,so converting null to 0.");
			return 0;
		} else {
			try {
				return Double.parseDouble(str);
			} catch (NumberFormatException e) {
				cmonLog.stackTraceLog(className, "getString", "", "", "Caught Exception :- ", e);
			}
		}
		return 0;
	}

	/**
	 * This method populates the stats from the database and then sets them in the model for the configured stats type
	 *
	 * @return true if the stats were populated and set
	 */
	private boolean getAndSetData() {
		// The query step must succeed before the model step runs, because the getAndSet methods
		// read only statsMap. A type that matches no branch leaves flag false, which runOnce
		// counts as a failed sample.
		cmonLog.debugLog(className, "getAndSetData", "", "", "method called");
		try {
			boolean isSuccessfull = populateData();
			if (!isSuccessfull) {
				return false;
			}

			boolean flag = false;
			if (statsType.equalsIgnoreCase("bufferPool")) {
				flag = getAndSetBufferPoolStats();
			} else if (statsType.equalsIgnoreCase("transaction")) {
				flag = getAndSetTransaction();
			} else if (statsType.equalsIgnoreCase("ioActivity")) {
				flag = getAndSetIOActivityStats();
			} else if (statsType.equalsIgnoreCase("cache")) {
				flag = getAndSetCacheStats();
			} else if (statsType.equalsIgnoreCase("logActivity")) {
				flag = getAndSetLogActivityStats();
			} else if (statsType.equalsIgnoreCase("connection")) {
				flag = getAndSetConnectionStats();
			}

			return flag;
		} catch (Exception ee) {
			cmonLog.stackTraceLog(className, "getAndSetData", "", "", "Caught exception in getting  sample stats", ee);
			return false;
		}
	}

	/**
	 * This takes in arguements as string[] and puts suitable flags.
	 *
	 * @return true if the options were parsed
	 */
	@Override
	public boolean parseOption(String[] args) {
		// Parses with gnu.getopt. In the short option string, a colon after a letter means that
		// option takes an argument, so D and e are bare flags. Each option with an argument passes
		// whether it was already seen to getAndCheckOptArg. After the loop, host and port, then
		// type, then dbname, then the type's value are checked in that order; the first check that
		// fails calls usage and returns false, and user and password are not required.
		cmonLog.debugLog(className, "parseOption", "", "", "Method called.");

		try {
			int c;
			boolean isHostSet = false;
			boolean isPortSet = false;
			boolean isDbNameSet = false;
			boolean isIntervalSet = false;
			boolean isTypeSet = false;
			boolean isRetrySet = false;
			boolean isUserNameSet = false;
			boolean isPasswordSet = false;
			String arg;

			// Each long name maps to a short letter, so --host and -h reach the same case.
			LongOpt[] longopts = new LongOpt[10];
			longopts[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h');
			longopts[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
			longopts[2] = new LongOpt("dbname", LongOpt.REQUIRED_ARGUMENT, null, 'n');
			longopts[3] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
			longopts[4] = new LongOpt("type", LongOpt.REQUIRED_ARGUMENT, null, 't');
			longopts[5] = new LongOpt("debug", LongOpt.OPTIONAL_ARGUMENT, null, 'D');
			longopts[6] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, null, 'r');
			longopts[7] = new LongOpt("user", LongOpt.REQUIRED_ARGUMENT, null, 'U');
			longopts[8] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, null, 'P');
			longopts[9] = new LongOpt("passwordEncrypted", LongOpt.NO_ARGUMENT, null, 'e');

			gnu.getopt.Getopt gopt = new gnu.getopt.Getopt(className, args, "h:p:n:i:t:r:U:P:De", longopts);
			while ((c = gopt.getopt()) != -1) {
				switch (c) {
				case 'n':
					arg = getAndCheckOptArg(isDbNameSet, c, gopt);
					dbname = arg;
					isDbNameSet = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "database name for DB2 Server = " + dbname);
					break;

				case 'h':
					arg = getAndCheckOptArg(isHostSet, c, gopt);
					hostName = arg;
					isHostSet = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Host/IP for DB2 Server = " + hostName);
					break;

				case 'p':
					arg = getAndCheckOptArg(isPortSet, c, gopt);
					port = arg;
					isPortSet = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Port for DB2 Server = " + port);
					break;

				case 'i':
					arg = getAndCheckOptArg(isIntervalSet, c, gopt);
					isIntervalSet = true;
					interval = cmonUtils.ValidateInterval(arg);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Interval = " + arg + ", After validation Interval = " + interval);
					break;

				case 'r':
					arg = getAndCheckOptArg(isRetrySet, c, gopt);
					isRetrySet = true;
					// A retry count that is not an integer is logged and leaves maxRetryConnection
					// at its earlier value.
					try {
						maxRetryConnection = Integer.parseInt(arg);
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Retry = " + arg);
					} catch (Exception npe2) {
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Incorrect Argument Retry = " + arg + ", Setting default value 60");
					}
					break;

				case 'U':
					arg = getAndCheckOptArg(isUserNameSet, c, gopt);
					userName = arg;
					isUserNameSet = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "User Name for DB2 Server = " + userName);
					break;

				case 'P':
					arg = getAndCheckOptArg(isPasswordSet, c, gopt);
					password = arg;
					isPasswordSet = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Password for DB2 Server = ******");
					break;

				case 't':
					arg = getAndCheckOptArg(isTypeSet, c, gopt);
					statsType = arg;
					isTypeSet = true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Stats Type = " + statsType);
					break;

				case 'D':
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the debug on");
					break;

				// Only marks the -P value as encrypted; the decryption happens in connect().
				case 'e':
					isPasswordEncrypted = true;
					break;
					
				// Getopt returns '?' for an unknown option or a missing required argument, and the
				// run is rejected through usage.
				case '?':
					cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
					String invalOpt = "Invalid option " + c + " option.";
					usage(invalOpt);
					return false;

				default:
					break;

				}

			}
			if ((isHostSet != true) || (isPortSet != true)) {
				String mandOpt = "Mandatory option [-h/--host] or [-p/--port] is required.";
				usage(mandOpt);
				return false;
			}
			if (isTypeSet == false) {
				String mandOpt2 = "Mandatory option [-t/--type] is required";
				usage(mandOpt2);
				return false;
			}
			if (isDbNameSet == false) {
				String mandOpt2 = "Mandatory option [-n/--dbname] is required";
				usage(mandOpt2);
				return false;
			}
			// This check comes after the -t presence check, which ensures statsType was assigned
			// before it is compared.
			if (!((statsType.equalsIgnoreCase("bufferPool")) || (statsType.equalsIgnoreCase("transaction")) || (statsType.equalsIgnoreCase("ioActivity")) || (statsType.equalsIgnoreCase("cache")) || (statsType.equalsIgnoreCase("logActivity")) || (statsType.equalsIgnoreCase("connection")))) {
				String mandOpt2 = "Mandatory option [-t/--type] should be given anyone of the bufferPool, transaction, ioActivity, cache, logActivity or connection.";
				usage(mandOpt2);
				return false;
			}
			return true;

		} catch (Exception e) {
			// An exception during parsing is logged and the method falls through to return false
			// without calling usage.
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
		}
		return false;
	}

	/**
	 * Command-line entry: runs with no server or executor, writes samples to standard output and
	 * blocks in runOnce. A failed validation check calls usage, which in this mode ends the
	 * process through closeMonitor before runOnce is reached.
	 */
	public static void main(String[] args) {
		cm_ibm_db2_stats sserver = new cm_ibm_db2_stats();
		sserver.isFromMain = true;
		sserver.outToClient = new DataOutputStream(System.out);
		sserver.parseOption(args);
		sserver.runOnce();
	}
}
