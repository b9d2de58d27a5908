/*
 * Collects PostgreSQL statistics over JDBC and writes them as numbered vector lines to a client
 * stream or to standard output. The statsType option picks what is queried. It can be per-database
 * activity merged with per-database session counts, block I/O summed per schema from
 * pg_statio_all_tables, or the background writer counters. Each run goes through parseOption
 * first, then either printVector once (printLevel "header") or the runOnce loop, which samples via
 * populateData, prints via printData and sleeps. statsMap is rebuilt on every sample, while
 * indexResultMap lives for the whole run so each vector name keeps the index it got when first
 * seen.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class cm_postgreSQL_db_stats extends cm_generic_monitor implements Monitor
{
	/**
	 * Shared JDBC connection opened by connect and reused by every sample; runOnce closes and
	 * nulls it after a failed sample so that populateData reconnects on the next round.
	 */
	Connection conn=null;
	String hostName;
	String port;
	/**
	 * Default database used in the connection URL and as the first part of ioActivity vector keys;
	 * -n/--dbname replaces it.
	 */
	String dbName = "postgres";
	String userName;
	String password;
	/**
	 * Selects which query family populateData runs; parseOption requires it and accepts database,
	 * ioActivity or bgwriter, compared case-insensitively.
	 */
	String statsType;
	/**
	 * Set by -e; when true, connect passes the password through cmonUtils.decryptText before
	 * handing it to the driver.
	 */
	private boolean isPasswordEncrypted=false;

	/**
	 * Vector name to model for the current sample only; populateData replaces it with a new map at
	 * the start of each sample.
	 */
	HashMap<String, Model> statsMap;
	/**
	 * Stays null unless -S is given a non-empty value; consulted only when no negative filter is
	 * set.
	 */
	private ArrayList<String> positiveFiltersList=null;
	/**
	 * Stays null unless -N is given a non-empty value; when present it takes precedence over the
	 * positive list.
	 */
	private ArrayList<String> negativeFiltersList=null;
	/**
	 * "header" makes the run emit the vector list once and stop; any other value starts the
	 * sampling loop.
	 */
	private String printLevel="data";
	/**
	 * When set, it is prepended with strVectorSeparator to database and ioActivity keys, but not
	 * to the fixed BGWriter key.
	 */
	private String vecPrefix;

	/**
	 * Index is the map size at insertion, so the first new name gets 0, the next 1, and so on;
	 * names already present keep their index across samples.
	 */
	private HashMap<String, Integer> indexResultMap = new HashMap<String, Integer>();

	/**
	 * One row per database; the selected columns are exactly the names in DBMETRICES, which
	 * setPostgresActivity reads by name.
	 */
	private static final String DBQUERY = "SELECT datname, numbackends, xact_commit, xact_rollback, "
										+ "blks_read, blks_hit, tup_returned, tup_fetched, tup_inserted, "
										+ "tup_updated, tup_deleted from pg_stat_database";

	/**
	 * Session count per database, merged into the models built from DBQUERY.
	 */
	private static final String CONNQUERY = "SELECT datname, count(*) from pg_stat_activity group by datname";

	/**
	 * Single-row query whose columns match BGWRITERMETRICS.
	 */
	private static final String BGWRITERQUERY = "SELECT checkpoints_timed, checkpoints_req, buffers_checkpoint, "
										+ "buffers_clean, maxwritten_clean, buffers_backend, buffers_alloc "
										+ "from pg_stat_bgwriter";

	/**
	 * Column names read in this order with getString; datname comes first and becomes the vector
	 * key.
	 */
	public static final String[] DBMETRICES = {"datname", "numbackends", "xact_commit", "xact_rollback", "blks_read", "blks_hit",
												"tup_returned", "tup_fetched", "tup_inserted", "tup_updated", "tup_deleted"};

	public static final String[] IOMETRICES = {"schemaname", "heap_blks_read" , "heap_blks_hit", "idx_blks_read", "idx_blks_hit",
												"toast_blks_read", "toast_blks_hit", "tidx_blks_read", "tidx_blks_hit"};

	public static final String[] BGWRITERMETRICS = {"checkpoints_timed", "checkpoints_req", "buffers_checkpoint",
												"buffers_clean", "maxwritten_clean", "buffers_backend", "buffers_alloc"};

	/**
	 * Sums each counter over all tables of a schema, so the result has one row per schema, aliased
	 * to the names in IOMETRICES.
	 */
	private static final String IOACIVITYQUERY = "select schemaname, "
												+ "sum(heap_blks_read) AS heap_blks_read, "
												+ "sum(heap_blks_hit) AS heap_blks_hit, "
												+ "sum(idx_blks_read) AS idx_blks_read, "
												+ "sum(idx_blks_hit) AS idx_blks_hit, "
												+ "sum(toast_blks_read) AS toast_blks_read, "
												+ "sum(toast_blks_hit) AS toast_blks_hit, "
												+ "sum(tidx_blks_read) AS tidx_blks_read, "
												+ "sum(tidx_blks_hit) AS tidx_blks_hit "
												+ "from pg_statio_all_tables "
												+ "group by schemaname;";
	
	/**
	 * constructor for call coming from server
	 **/
	public cm_postgreSQL_db_stats(Server server)
	{
		// The server's parameter set configures logging here; its output stream is only taken
		// later in startMonitor.
		this.server = server;
		debugLogfileName = "cm_postgreSQL_db_stats_debug";
		errorLogfileName = "cm_postgreSQL_db_stats_error";
		className = "cm_postgreSQL_db_stats";
		configureLogsAndParam(server.monParameters);
	}

	/**
	 * Constructor for call coming from main
	 **/
	public cm_postgreSQL_db_stats()
	{
		// No host object exists when run from main, so configuration gets null and closeMonitor
		// later exits the process.
		debugLogfileName = "cm_postgreSQL_db_stats_debug";
		errorLogfileName = "cm_postgreSQL_db_stats_error";
		className = "cm_postgreSQL_db_stats";
		configureLogsAndParam(null);
	}

	/**
	 * constructor for call coming from MonitorExecutor
	 **/
	public cm_postgreSQL_db_stats(MonitorExecutor executor)
	{
		// Executor-driven runs take their parameters from the executor, and closeMonitor later
		// ends the executor's thread.
		this.executor= executor;
		debugLogfileName = "cm_postgreSQL_db_stats_debug";
		errorLogfileName = "cm_postgreSQL_db_stats_error";
		className = "cm_postgreSQL_db_stats";
		configureLogsAndParam(executor.getMonParameters());
	}

	@Override
	public void startMonitor()
	{
		try {
			// Arguments come from the server when one is set, otherwise from the executor; only
			// the server path also sets outToClient.
			String prgArgs=null;
			isFromMain=false;
			if(server != null)
			{
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called args = prgArgs (sent from Server.java)  =" + server.monParameters.cmdArgs);
				this.outToClient = server.outTOClient;
				prgArgs = server.monParameters.cmdArgs;
			}
			else
			{
				cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
				prgArgs=executor.getMonParameters().cmdArgs;
			}

			// Must run before printVector or runOnce, since both rely on host, port, statsType and
			// printLevel set here.
			parseOption(cmonUtils.convertStringTOStringArray(prgArgs));
			if(printLevel.equalsIgnoreCase("header"))
				printVector();
			else
				runOnce();
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "startMonitor", "", "", "Caught exception in start monitor", ex);
		}
	}

	private Connection connect()
	{
		cmonLog.debugLogAlways(className, "connect", "", "", "method called with hostname = " + hostName + " Port = " + port + " Database name = " + dbName);

		String url = "jdbc:postgresql://"+hostName+":"+port+"/"+dbName;
		cmonLog.debugLogAlways(className, "connect", "", "", "Connection url is : " + url + ", username : " + userName);

		try
		{
			String dbClass = "org.postgresql.Driver";
			cmonLog.debugLogAlways(className, "connect", "", "", "Database Class : " + dbClass);
			Class.forName(dbClass);

			// The encrypted flag only changes how the password is obtained; URL and user name are
			// the same either way.
			if (isPasswordEncrypted) {
				conn = DriverManager.getConnection(url, userName, cmonUtils.decryptText(password));
			} else {
				conn = DriverManager.getConnection(url, userName, password);
			}
			cmonLog.debugLogAlways(className, "connect", "", "", "connection to postgres database established succesfully.");
		}
		catch(ClassNotFoundException cnfe)
		{
			cmonLog.stackTraceLog(className, "connect", "", "", "Unable to load the driver clas", cnfe);
			// A missing driver class cannot be cured by retrying, so the monitor is closed here
			// instead of returning to the retry loop.
			closeMonitor();
		}
		catch(SQLException sqle)
		{
			cmonLog.stackTraceLog(className, "connect", "", "", "Unable to create connection", sqle);
		}
		catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "connect", "", "", "Caught Exception in making connection", e);
		}
		// The field is untouched on failure and is null at each call site here, so callers see
		// null and treat it as a failed connect.
		return conn;
	}

	@Override
	public void usage(String msg)
	{
		// Both messages go out as Critical events, and closeMonitor then ends the run, exiting the
		// process when started from main.
		logEvent("Critical", msg);
		logEvent("Critical", "Usage - java " + className + " -h [host] -p [Port] -s [statsType : database, ioActivity, bgwriter]"
								+ "-U [User Name] -P [Password] [-i Interval in seconds] -r [retry count] -D  [to enable debug log]");
		closeMonitor();
	}

	@Override
	public void runOnce()
	{
		cmonLog.debugLog(className, "runOnce", "", "", "method called");

		try
		{
			// The first connect failure ends the run through usage; later failures inside the loop
			// go through the retry count instead.
			if(connect() == null)
			{
				usage("Connection is not establised for PostgreSQL Server (" + hostName + ":" + port + ")");
				return;
			}

			boolean result=false;
			while(true)
			{
				/** check for test over **/				
				if(cmonUtils.isTestOver(strTestRun, partitionID) == 1)
				{
					cmonLog.debugLogAlways(className, "runOnce", "", "", "Test is over = " + strTestRun);
					closeMonitor();
					return;
				}

				// currRetry counts consecutive failed samples from zero and is reset by any
				// success. With maxRetryConnection 3, failures raise it to 1, 2 and 3, and the
				// fourth consecutive failure finds 3 equal to 3 and closes the monitor.
				result=getAndSetData();
				if(result == true)
				{
					currRetry=0;
					printData();
				}
				else
				{
					if(currRetry==maxRetryConnection)
					{
						cmonLog.debugLogAlways(className, "runOnce", "", "", "Current retry (" + currRetry + ") exceed maximum retry limit " + maxRetryConnection + ". So closing monitor.");
						closeMonitor();
						return;
					}
					currRetry++;
					// Closing and nulling the connection makes populateData open a fresh one on
					// the next round rather than reuse a possibly broken one.
					closeConnection();
					conn = null;

					logEvent("Critical", "Oracle Server (" + hostName+":"+port + ") Stats are not able to captured. Current Retry Count = " + currRetry);
				}


				// Server-hosted runs stop when the heartbeat read reports the connection closed;
				// executor runs stop when the executor says the monitor is over; a run from main
				// has neither check.
				if(server != null)
				{
					if(server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED)
					{
						cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					} 
				}
				else if(executor != null && executor.isMonitorOver())
				{
					cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
					closeMonitor();
					return;
				}

				// Dropping the printed sample before sleeping; populateData builds a new map on
				// the next round anyway.
				if(statsMap!=null)
				{
					statsMap.clear();
				}

				/** wait for next sampling **/
				cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " +interval);
				// Thread.sleep takes milliseconds, so interval holds milliseconds at this point.
				Thread.sleep(interval);
			}

		}
		catch(Exception ex)
		{
			cmonLog.stackTraceLog(className, "runOnce", "", "", "caught exception in run once", ex);
			closeMonitor();
		}
	}

	/**
	 * Null-tolerant and logs instead of throwing, so it can run in a finally block without hiding
	 * the original error.
	 */
	private void closeResultSet(ResultSet rs)
	{
		cmonLog.debugLog(className, "closeResultSet", "", "", "method called");
		if(rs == null)
			return;		
		try
		{
			rs.close();
		}
		catch(SQLException se)
		{
			cmonLog.stackTraceLog(className, "closeResultSet", "", "", "", se);
		}
	}//end of closeResultSet

	/**
	 * Same null-tolerant, log-only pattern as closeResultSet, so statement cleanup in finally
	 * never throws.
	 */
	private void closeStatement(PreparedStatement ps)
	{
		cmonLog.debugLog(className, "closeStatement", "", "", "method called");
		if(ps == null)
			return;		
		try
		{
			ps.close();
		}
		catch(SQLException se)
		{
			cmonLog.stackTraceLog(className, "closeStatement", "", "", "Unable to close the Statement", se);
		}
	}//end of closeStatement

	/**
	 * Leaves the conn field set; callers that need a reconnect null it themselves, as runOnce
	 * does.
	 */
	private void closeConnection()
	{
		cmonLog.debugLog(className, "closeConnection", "", "", "method called");
		if(conn == null)
			return;		
		try
		{
			conn.close();
		}
		catch(SQLException se)
		{
			cmonLog.stackTraceLog(className, "closeConnection", "", "", "Unable to close the Connection", se);
		}
	}//end of closeConnection

	@Override
	public void closeMonitor()
	{
		cmonLog.debugLogAlways(className, "closeMonitor", "", "", "method called");
		// The connection is closed before the thread or process ends, because System.exit in the
		// main case would otherwise skip it.
		closeConnection();
		if(server != null)
		{
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			server.endMonitorThread(strTestRun);
		}
		else if(executor != null)
		{
			cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
			executor.endMonitorThread();
		}
		else
		{
			cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
			System.exit(0);
		}
	}

	/**
	 * Returns true only when the chosen queries all ran. A statsType matching none of the branches
	 * falls through to true with an empty map.
	 */
	public boolean populateData()
	{
		cmonLog.debugLog(className, "populateData", "", "", "method called.");
		statsMap= new HashMap<String, Model>();
		try
		{
			// A null connection here means a previous failure closed it, so the sample reconnects
			// once before querying.
			if(conn == null)
			{				
				cmonLog.errorLog(className, "populateData", "", "", "Connection is not exist. so creating the connection..");
				if(connect() == null)
					return false;
			}

			if(statsType.equalsIgnoreCase("database"))
			{
				String keyType1 ="db";
				// Order matters: the connection-count query merges into models that this first
				// query has already placed in statsMap.
				boolean result = setDataIntoModel(DBQUERY, statsType, keyType1);
				if(!result)
				{
					cmonLog.errorLog(className, "populateData", "", "", "Unable to Set Into Model.");
					return false;
				}

				String keyType2 ="connection";
				result = setDataIntoModel(CONNQUERY, statsType, keyType2);
				return result;
			}
			else if(statsType.equalsIgnoreCase("ioActivity"))
				return setDataIntoModel(IOACIVITYQUERY, statsType, null);
			else if(statsType.equalsIgnoreCase("bgWriter"))
				return setDataIntoModel(BGWRITERQUERY, statsType, null);
		}
		catch(Exception ex)
		{
			cmonLog.stackTraceLog(className, "populateData", "", "", "caught exception in getting stats from PostgreSQL Server", ex);
			return false;
		}

		return true;
	}//end of populateData

	/**
	 * The local dbName shadows the field and is used only in the error messages below.
	 */
	private boolean setDataIntoModel(String query, String type, String keyType)
	{
		String dbName = "PostgreSQL Server";

		PreparedStatement st=null;
		ResultSet rs=null;
		long timeToExecute=0;
		try {
			String sql=query;
			cmonLog.debugLog(className, "setDataIntoModel", "", "", "Executing query [" + sql + "]");
			st= conn.prepareStatement(sql);
			timeToExecute=System.currentTimeMillis();
			rs = st.executeQuery();
			// Query time in milliseconds, logged with debugLogAlways so it appears even without
			// the debug flag.
			timeToExecute=System.currentTimeMillis()-timeToExecute;
			cmonLog.debugLogAlways(className, "setDataIntoModel", "", "", "Time taken in executing query =[" + query + "], time is- [" + timeToExecute + "} ms");

			// Each row goes to the setter for the type; setter results are not checked, so a row
			// that fails is logged inside the setter and the loop goes on.
			while (rs.next())
			{
				if(type.equalsIgnoreCase("database"))
					setPostgresActivity(rs, keyType);
				else if(type.equalsIgnoreCase("ioActivity"))
					setPostgresIOActivity(rs);
				else if(type.equalsIgnoreCase("bgWriter"))
					setPostgresBGWriterStats(rs);
			}
		}
		catch(SQLException sqle)
		{
			cmonLog.stackTraceLog(className, "setDataIntoModel", "", "", "Error while executing query [" + query + "] on [ " + dbName + "] Error Code --- " + sqle.getErrorCode(), sqle);
			return false;
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "setDataIntoModel", "", "", "Error while executing query [" + query + "] on [ " + dbName + "]", e);
			return false;
		}
		finally
		{			
			// Only the result set and statement are closed; the connection stays open for the next
			// sample.
			closeResultSet(rs);
			closeStatement(st);
		}	

		return true;
	}

	/**
	 * Header mode: connect, take one sample, write every unfiltered vector name with its index on
	 * a single line, then close the monitor.
	 */
	private void printVector()
	{
		cmonLog.debugLog(className, "printVector", "", "", "method called.");

		try
		{
			if(connect() == null)
			{
				usage("Connection is not establised for PostgreSQL Server (" + hostName + ":" + port + ")");
				return;
			}

			/** get and set data **/
			boolean result=getAndSetData();

			if(result == false)
			{
				cmonLog.errorLog(className, "printVector", "", "", "Unable to get data from postgres database.");
				closeMonitor();
				return;
			}


			StringBuffer outdata= new StringBuffer();

			String vecName="";
			// With two databases postgres and app and no prefix, the line reads "0:postgres 1:app
			// " followed by a newline; order follows HashMap iteration.
			for(Map.Entry<String, Model> entry : statsMap.entrySet())
			{
				vecName=entry.getKey();

				/** check for positive and negative filter and skip the vector accordingly **/
				if(isPostiveAndNegativeFilter(vecName) == true)
				{
					continue;
				}

				/** put new index for the vector name if not exist **/
				if(!indexResultMap.containsKey(vecName))
				{
					indexResultMap.put(vecName, indexResultMap.size());
				}//end of if

				cmonLog.debugLog(className, "printVector", "", "", "result, Index = " + indexResultMap.get(vecName) + " ,vector Name = " + vecName);
				outdata.append(indexResultMap.get(vecName)).append(":").append(vecName).append(" ");
			}//end of for
			outdata.append("\n");

			/** send output data to client **/
			sendData(outdata.toString());

			closeMonitor();
		}
		catch (Exception ex)
		{
			cmonLog.stackTraceLog(className, "printVector", "", "", "caught exception in printing stats on socket ", ex);
			closeMonitor();
		}

	}

	/**
	 * Writes one "index:name|values" line per unfiltered vector, e.g. "0:postgres|" followed by
	 * printResult. Returns false only after an exception, which also closes the monitor.
	 */
	private boolean printData()
	{
		cmonLog.debugLog(className, "printData", "", "", "method called");
		try
		{
			String vecName="";

			for(Map.Entry<String, Model> ent : statsMap.entrySet())
			{
				vecName=ent.getKey();
				// The BGWriter entry is the only one in bgwriter mode, so it is sent bare, with no
				// index or name, and skips the filters.
				if(vecName.equalsIgnoreCase("BGWriter"))
				{
					sendData(ent.getValue().printResult() + "\n");
					return true;
				}

				/** check for positive and negative filter and skip the vector accordingly **/
				if(isPostiveAndNegativeFilter(vecName) == true)
				{
					continue;
				}

				/** put new index for the vector name if not exist **/
				if(!indexResultMap.containsKey(vecName))
				{
					indexResultMap.put(vecName, indexResultMap.size());
				}//end of if

				cmonLog.debugLog(className, "printResult", "", "", "result, Index = " + indexResultMap.get(vecName) + " ,vector Name = " + vecName + " ,data = " + ent.getValue().printResult());
				sendData(indexResultMap.get(vecName) + ":" +  vecName +  "|" + ent.getValue().printResult()  + '\n');
			}//end of for

			return true;
		}
		catch (Exception ex)
		{
			cmonLog.stackTraceLog(className, "printData", "", "", "caught exception in printing stats on socket ", ex);
			closeMonitor();
		}

		return false;
	}

	/**
	 * Returns true when the vector must be skipped. A non-empty negative list skips only names in
	 * it and the positive list is then ignored; otherwise a non-empty positive list skips every
	 * name not in it; with neither, nothing is skipped.
	 */
	private boolean isPostiveAndNegativeFilter(String vecName)
	{
		/** check for positive and negative filter **/
		cmonLog.debugLog(className, "isPostiveAndNegativeFilter", "", "", "Method started. vector Name " + vecName);
		if((negativeFiltersList != null && negativeFiltersList.size() != 0)) /** negative filter takes precedence over positive filter **/
		{
			boolean found=false;
			for(int idx=0; idx < negativeFiltersList.size(); idx++)
			{
				// Both sides are trimmed but compared case-sensitively, so -N "a, b" stores " b"
				// yet still matches a vector named "b".
				if(vecName.trim().equals(negativeFiltersList.get(idx).toString().trim()))
				{
					cmonLog.debugLog(className, "isPostiveAndNegativeFilter", "", "", "found negative vector - " + vecName );
					found=true;
					break;
				}
			}//end of for
			if(found)
				return true; /** vector should not be printed **/

		}
		else if((positiveFiltersList != null && positiveFiltersList.size() != 0)) /** positive filter is used only when no negative filter is set **/
		{
			boolean found=false;
			for(int idx=0; idx < positiveFiltersList.size(); idx++)
			{
				if(vecName.trim().equals(positiveFiltersList.get(idx).toString().trim()))
				{
					cmonLog.debugLog(className, "check" , "", "", "found positive vector - " + vecName );
					found=true;
					break;
				}
			}//end of for
			if(found)  /** vector should be printed **/
				return false;
			else
				return true; /** positive filter vector not found. So vector should not be printed **/
		}

		return false; /** vector should be printed **/
	}//end of isPostiveAndNegativeFilter

	/**
	 * keyType "db" builds a full model from one DBQUERY row; any other keyType handles a CONNQUERY
	 * row and sets the session count on the model for that database.
	 */
	private boolean setPostgresActivity(ResultSet rs, String keyType)
	{
		cmonLog.debugLog(className, "setPostgresActivity", "", "", "method called");
		try {
			PostgresDBStatsModel statsDBModel = null;
			if (keyType.equals("db")) {
				statsDBModel = new PostgresDBStatsModel();

				for (String metric : DBMETRICES) {
					// Every column is read as a string and converted by
					// Utils.getDoubleValueFromObject, so counters end up as doubles.
					String value = rs.getString(metric);
					if (metric.equals("datname")) {
						statsDBModel.setDatname(value);
					} else if (metric.equals("numbackends")) {
						statsDBModel.setNumbackends(Utils.getDoubleValueFromObject(value));
					} else if (metric.equals("xact_commit")) {
						statsDBModel.setXact_commit(Utils.getDoubleValueFromObject(value));
					} else if (metric.equals("xact_rollback")) {
						statsDBModel.setXact_rollback(Utils.getDoubleValueFromObject(value));
					} else if (metric.equals("blks_read")) {
						statsDBModel.setBlks_read(Utils.getDoubleValueFromObject(value));
					} else if (metric.equals("blks_hit")) {
						statsDBModel.setBlks_hit(Utils.getDoubleValueFromObject(value));
					} else if (metric.equals("tup_returned")) {
						statsDBModel.setTup_returned(Utils.getDoubleValueFromObject(value));
					} else if (metric.equals("tup_fetched")) {
						statsDBModel.setTup_fetched(Utils.getDoubleValueFromObject(value));
					} else if (metric.equals("tup_inserted")) {
						statsDBModel.setTup_inserted(Utils.getDoubleValueFromObject(value));
					} else if (metric.equals("tup_updated")) {
						statsDBModel.setTup_updated(Utils.getDoubleValueFromObject(value));
					} else if (metric.equals("tup_deleted")) {
						statsDBModel.setTup_deleted(Utils.getDoubleValueFromObject(value));
					}
				}
				String key = statsDBModel.getDatname();
				if (vecPrefix != null) {
					// With prefix pg1, the database app becomes pg1, then strVectorSeparator, then
					// app; the connection branch below builds keys the same way so both queries
					// meet on one key.
					key = vecPrefix + strVectorSeparator + key;
				}
				// The first row for a key wins; later rows with the same key are dropped, and so is
				// the shared-objects row, whose datname is null.
				if (statsDBModel.getDatname() != null && !statsMap.containsKey(key)) {
					statsMap.put(key, statsDBModel);
				}
			}
			else {
				String value = rs.getString("datname");
				String key = value;
				if (vecPrefix != null) {
					key = vecPrefix + strVectorSeparator + key;
				}

				// Reusing the model stored by the DBQUERY pass puts the count on the same object
				// that printData later prints.
				if (statsMap.containsKey(key)) {
					statsDBModel = (PostgresDBStatsModel) statsMap.get(key);
				} else {
					statsDBModel = new PostgresDBStatsModel();
					statsDBModel.setDatname(value);
				}

				// The count column is the unaliased count(*) from CONNQUERY, read by its default
				// name.
				statsDBModel.setCount(Utils.getDoubleValueFromObject(rs.getString("count")));
			}

			cmonLog.debugLog(className, "setPostgresActivity", "", "", "Postgres DBStats Model :- " + statsDBModel);
			return true;
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "setPostgresActivity", "", "", "Caught exception in populating activity stats", e);
			return false;
		}
	}//end of setPostgresActivity

	/**
	 * Builds one model from a per-schema row, holding the eight summed block counters plus the
	 * schema name.
	 */
	private boolean setPostgresIOActivity(ResultSet rs)
	{
		cmonLog.debugLog(className, "setPostgresIOActivity", "", "", "method called");
		try
		{
			PostgresIOActivityStatsModel ioStatsModel = new PostgresIOActivityStatsModel();
			for(String metric : IOMETRICES)
			{
				String value = rs.getString(metric);
				if(metric.equals("schemaname"))
				{
					ioStatsModel.setSchemaName(value);
				}
				else if(metric.equals("heap_blks_read"))
				{
					ioStatsModel.setHeap_blks_read(Utils.getDoubleValueFromObject(value));
				}
				else if(metric.equals("heap_blks_hit"))
				{
					ioStatsModel.setHeap_blks_hit(Utils.getDoubleValueFromObject(value));
				}
				else if(metric.equals("idx_blks_read"))
				{
					ioStatsModel.setIdx_blks_read(Utils.getDoubleValueFromObject(value));
				}
				else if(metric.equals("idx_blks_hit"))
				{
					ioStatsModel.setIdx_blks_hit(Utils.getDoubleValueFromObject(value));
				}
				else if(metric.equals("toast_blks_read"))
				{
					ioStatsModel.setToast_blks_read(Utils.getDoubleValueFromObject(value));
				}
				else if(metric.equals("toast_blks_hit"))
				{
					ioStatsModel.setToast_blks_hit(Utils.getDoubleValueFromObject(value));
				}
				else if(metric.equals("tidx_blks_read"))
				{
					ioStatsModel.setTidx_blks_read(Utils.getDoubleValueFromObject(value));
				}
				else if(metric.equals("tidx_blks_hit"))
				{
					ioStatsModel.setTidx_blks_hit(Utils.getDoubleValueFromObject(value));
				}
			}
			
			ioStatsModel.setDbName(dbName);
			// Key is database name, separator, schema, e.g. postgres, then the separator, then
			// public, with the optional prefix in front.
			String key = ioStatsModel.getDbName() + strVectorSeparator + ioStatsModel.getSchemaName();
			if (vecPrefix != null) {
				key = vecPrefix + strVectorSeparator + key;
			}

			// As with database rows, the first row for a key is kept and any later row with the
			// same key is dropped.
			if(!statsMap.containsKey(key))
			{
				statsMap.put(key, ioStatsModel);
			}
			
			cmonLog.debugLog(className, "setPostgresIOActivity", "", "", "Postgres IO Activity Stats Model :- " + ioStatsModel);
			return true;
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "setPostgresIOActivity", "", "", "Caught exception in populating activity stats", e);
			return false;
		}
	}

	/**
	 * Fills one model from the single bgwriter row; all seven counters are read as strings and
	 * converted to doubles.
	 */
	private boolean setPostgresBGWriterStats(ResultSet rs)
	{
		cmonLog.debugLog(className, "setPostgresBGWriterStats", "", "", "method called");
		try
		{
			PostgresBGWriterStatsModel bgWriterModel = new PostgresBGWriterStatsModel();
			for(String metric : BGWRITERMETRICS)
			{
				String value = rs.getString(metric);
				if(metric.equals("checkpoints_timed"))
				{
					bgWriterModel.setCheckpoints_timed(Utils.getDoubleValueFromObject(value));
				}
				else if(metric.equals("checkpoints_req"))
				{
					bgWriterModel.setCheckpoints_req(Utils.getDoubleValueFromObject(value));
				}
				else if(metric.equals("buffers_checkpoint"))
				{
					bgWriterModel.setBuffers_checkpoint(Utils.getDoubleValueFromObject(value));
				}
				else if(metric.equals("buffers_clean"))
				{
					bgWriterModel.setBuffers_clean(Utils.getDoubleValueFromObject(value));
				}
				else if(metric.equals("maxwritten_clean"))
				{
					bgWriterModel.setMaxwritten_clean(Utils.getDoubleValueFromObject(value));
				}
				else if(metric.equals("buffers_backend"))
				{
					bgWriterModel.setBuffers_backend(Utils.getDoubleValueFromObject(value));
				}
				else if(metric.equals("buffers_alloc"))
				{
					bgWriterModel.setBuffers_alloc(Utils.getDoubleValueFromObject(value));
				}
			}
			
			// The fixed key is the name printData looks for to send this entry without index; a
			// second row would overwrite the first.
			statsMap.put("BGWriter", bgWriterModel);
			cmonLog.debugLog(className, "setPostgresBGWriterStats", "", "", "Postgres BG Writer Stats Model :- " + bgWriterModel);
			return true;
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "setPostgresBGWriterStats", "", "", "Caught exception in populating activity stats", e);
			return false;
		}
	}

	/**
	 * Turns any exception escaping populateData into false, which runOnce counts as a failed
	 * sample.
	 */
	private boolean getAndSetData()
	{
		cmonLog.debugLog(className, "getAndSetData", "", "", "method called");
		try
		{
			/** getting sample stats **/
			boolean result = populateData();
			if (result == true)
				return true;
		}
		catch(Exception ex)
		{
			cmonLog.stackTraceLog(className, "getAndSetData", "", "", "Caught exception in getting  sample stats", ex);
		}

		return false;
	}

	@Override
	public boolean parseOption(String[] prgArgs)
	{
		cmonLog.debugLog(className, "parseOption", "", "", "Method called.");
		try
		{
			boolean hostSet=false;
			boolean portSet=false;
			boolean dbNameSet=false;
			boolean intervalSet=false;
			boolean pFilterSet=false;
			boolean retrySet=false;
			boolean userNameSet=false;
			boolean passwordSet=false;
			boolean nFilterSet=false;
			boolean vecPrefixSet=false;
			boolean printLevelSet=false;
			boolean isStatsTypeSet=false;

			int c;
			String arg;

			// Each long name maps to the same character as its short form, so both spellings reach
			// the same switch case.
			LongOpt[] longOptParam = new LongOpt[14];
			longOptParam[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h');
			longOptParam[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
			longOptParam[2] = new LongOpt("dbname", LongOpt.REQUIRED_ARGUMENT, null, 'n');
			longOptParam[3] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
			longOptParam[4] = new LongOpt("debug", LongOpt.NO_ARGUMENT, null, 'D');
			longOptParam[5] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, null, 'r');
			longOptParam[6] = new LongOpt("user", LongOpt.REQUIRED_ARGUMENT, null, 'U');
			longOptParam[7] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, null, 'P');
			longOptParam[8] = new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT, null, 'L');
			longOptParam[9] = new LongOpt("vectorPrefix", LongOpt.REQUIRED_ARGUMENT, null, 'X');
			longOptParam[10] = new LongOpt("positiveFilter", LongOpt.REQUIRED_ARGUMENT, null, 'S');
			longOptParam[11] = new LongOpt("negativeFilter", LongOpt.REQUIRED_ARGUMENT, null, 'N');
			longOptParam[12] = new LongOpt("statsType", LongOpt.REQUIRED_ARGUMENT, null, 's');
			longOptParam[13] = new LongOpt("passwordEncrypted", LongOpt.NO_ARGUMENT, null, 'e');

			// A colon after a letter means the option takes an argument; D and e take none.
			Getopt g = new Getopt(className, prgArgs, "h:p:n:i:S:N:L:X:r:U:P:s:De", longOptParam);

			while ((c = g.getopt()) != -1)
			{ 
				switch (c)
				{
				case 'h':
					// The second argument tells getAndCheckOptArg whether this option was already
					// seen.
					hostName=getAndCheckOptArg(hostSet, c, g);
					hostSet=true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Host/IP for Postgres Server = " + hostName );
					break;

				case 'p':
					port=getAndCheckOptArg(portSet, c, g);
					portSet=true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Port for Postgres Server = " + port);
					break;

				case 'n':
					dbName=getAndCheckOptArg(dbNameSet, c, g);
					dbNameSet=true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "DB Name for Postgres Server = " + dbName);
					break;

				case 's':
					statsType=getAndCheckOptArg(isStatsTypeSet, c, g);
					isStatsTypeSet=true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Stats Type for Postgres Server = " + statsType);
					break;

				case 'i':
					arg=getAndCheckOptArg(intervalSet, c, g);
					intervalSet=true;
					interval = cmonUtils.ValidateInterval(arg);
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Interval = " + arg + ", After validation Interval = " + interval);
					break;

				case 'r':
					arg=getAndCheckOptArg(retrySet, c, g);
					retrySet=true;
					try
					{
						// On a non-numeric value maxRetryConnection keeps whatever value it held
						// before.
						maxRetryConnection = Integer.parseInt(arg);
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Retry = " + arg);
					}
					catch(Exception ex)
					{
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Incorrect Argument Retry = " + arg + ", Setting default value 60");
					}
					break;

				case 'D':
					// Turns debug logging on through the shared configuration, not through a field
					// of this class.
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the debug on");
					break;

				case 'U':
					userName=getAndCheckOptArg(userNameSet, c, g);
					userNameSet=true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "User Name for Postgres Server = " + userName);
					break;

				case 'P':
					password=getAndCheckOptArg(passwordSet, c, g);
					passwordSet=true;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Password for Postgres Server is set");
					break;

				case 'L':
					printLevel=getAndCheckOptArg(printLevelSet, c, g);
					printLevelSet=true;
					cmonLog.debugLog(className, "parseOption", "", "", "Setting print level = " + printLevel);
					break;

				case 'N':
					arg=getAndCheckOptArg(nFilterSet, c, g);
					// The value is split on commas and the pieces are stored untrimmed; a later -N
					// replaces the list, while an empty value leaves it unchanged.
					if(arg != null && !"".equalsIgnoreCase(arg))
					{
						String []filters=arg.split(",");
						negativeFiltersList= new ArrayList<String>();

						for(int i=0; i<filters.length; i++)
						{
							negativeFiltersList.add(filters[i]);
						}//end of for
					}				
					cmonLog.debugLog(className, "parseOption", "", "", "Setting negative filter list = " + arg);
					nFilterSet=true;
					break;

				case 'S':
					arg=getAndCheckOptArg(pFilterSet, c, g);

					// Same handling as the negative filter: comma split, untrimmed pieces,
					// replacement by a later -S.
					if(arg != null && !"".equalsIgnoreCase(arg))
					{
						String []filters=arg.split(",");
						positiveFiltersList= new ArrayList<String>();
						for(int i=0; i<filters.length; i++)
						{
							positiveFiltersList.add(filters[i]);
						}//end of for
					}				
					cmonLog.debugLog(className, "parseOption", "", "", "Setting positive filter list = " + arg);
					pFilterSet=true;
					break;

				case 'X':
					vecPrefix=getAndCheckOptArg(vecPrefixSet, c, g);
					vecPrefixSet=true;
					cmonLog.debugLog(className, "parseOption", "", "", "Setting vector prefix = " + vecPrefix);
					break;
					
				case 'e':
					isPasswordEncrypted = true;
					break;

				// Getopt returns '?' for an unknown option or a missing argument; usage then
				// closes the monitor.
				case '?':
					cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
					usage("Invalid option " + c + " option.");
					break; // getopt() already printed an error

				default:
					break;
				}//end of switch
			}//end of while getopt loop

			/** check for mandatory field **/
			if( ! (hostSet && portSet && isStatsTypeSet) )
			{
				usage("Mandatory option [-h/--host] , [-p/--port] or [-s/--statsType]is required.");
			}

			// populateData uses the spelling "bgWriter", but both checks ignore case, so
			// "bgwriter" passes here and matches there.
			if( ! (statsType.equalsIgnoreCase("bgwriter") || statsType.equalsIgnoreCase("ioActivity") || statsType.equalsIgnoreCase("database")) )
				usage("Stats Type :- " + statsType + " is not applicable for this monitor." );

			// Header mode is rejected for bgwriter, so printVector is never asked to list the
			// fixed BGWriter entry.
			if( statsType.equalsIgnoreCase("bgwriter") && printLevel.equalsIgnoreCase("header"))
				usage("Stats Type :- " + statsType + " is not applicable for vector." );

			/**  for checking password authentication **/
			if( userNameSet == true )
			{
				if( ! passwordSet )
				{
					usage("If username used [-U/--username] then [-P/--password] is required.");
				}
			}

			return true;

		}
		catch(Exception ex)
		{
			cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception" , ex);
			return false;
		}
	}//end of parseOption

	/**
	 * Standalone entry: output goes to standard output, and since neither server nor executor is
	 * set, closeMonitor ends the JVM with System.exit.
	 */
	public static void main(String args[])
	{
		cm_postgreSQL_db_stats cm = new cm_postgreSQL_db_stats();
		cm.isFromMain=true;
		cm.outToClient=new DataOutputStream(System.out);

		/** parsing command arguments **/
		cm.parseOption(args);

		// Same choice as startMonitor: header mode prints the vector list once, anything else
		// enters the sampling loop.
		if(cm.printLevel.equalsIgnoreCase("header"))
			cm.printVector();
		else
			cm.runOnce();
	}//end of main

}//end of class
