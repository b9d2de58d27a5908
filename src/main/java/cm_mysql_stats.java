/*
 * Samples a MySQL server on a fixed interval and streams one of three stat groups (activity,
 * efficiency or resource utilization) to the monitor's client. The command-line arguments come
 * from a Server, a MonitorExecutor or main, and parseOption turns them into connection fields and
 * statsType. runOnce makes one test connection, then loops until the test ends, retries run out or
 * the parent stops. Each pass goes getAndSetData, populateData (fresh connection, name/value map),
 * the type-specific builder that sets `model`, and printData. prevStatsMap carries the previous
 * sample between passes, so efficiency figures become per-interval differences.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

/*
 * This monitor collects stats from MySql server like MySQL efficiency, MySQL activity and MySql resource usage.
 * It opens the MySQL Server connection and runs queries to collect stats for MySQL server.
 * This monitor collection periodicity is controlled by collection interval.
*/

public class cm_mysql_stats extends cm_generic_monitor implements Monitor
{
    /**
     * The three accepted values for -t. statsType is compared to them case-insensitively, so
     * "Activity" and "activity" both select this group.
     */
    static final String MYSQL_ACTIVITY= "activity";
    static final String MYSQL_EFFICIENCY="efficiency";
    static final String MYSQL_RESOURCE_USAGE="resourceUtilization";
    /**
     * Both statements return rows of (name, value). populateData runs them in this order and puts
     * them into one map, so a status entry overwrites a variable entry with the same upper-cased
     * name.
     */
    String[] queries = {"show global variables","show global status"};
    /**
     * Index 0 averages each schema's mean statement time and divides the picosecond timer by
     * 1,000,000, giving microseconds. Index 1 totals statement errors. populateData maps index 0
     * to QUERY_RUNTIME and every other index to ERR_COUNT, so the order of this array matters.
     */
    String[] etcQuery = { "SELECT AVG(avg_microsec) AS query_runtime from ( SELECT ROUND((SUM(sum_timer_wait) / SUM(count_star))/ 1000000) AS avg_microsec FROM performance_schema.events_statements_summary_by_digest WHERE schema_name IS NOT NULL group by SCHEMA_NAME) AS temp_detail",
                          "SELECT SUM(sum_errors) err_count FROM performance_schema.events_statements_summary_by_digest WHERE schema_name IS NOT NULL"};
    /**
     * Set only by parseOption. connect builds the JDBC URL straight from these strings, with no
     * further checks.
     */
    String hostName;
    String port;
    String userName;
    String password;
    /**
     * Chooses both the extra activity queries in populateData and the model builder in
     * getAndSetData.
     */
    String statsType;
    /**
     * Holds the previous sample's map, or null before the first sample. getAndSetData replaces it
     * after every successful fetch, so the efficiency differences always cover exactly one
     * interval.
     */
    HashMap<String,String> prevStatsMap=null;
    /**
     * The model built by the last successful getAndSet call. printData sends whatever this holds.
     */
    MySQLModel model=null;
    /**
     * Set by the -e flag. connect then passes the password through cmonUtils.decryptText before
     * putting it in the URL.
     */
    private boolean isPasswordEncrypted=false;

    /**
     * Used by main. Parameters are null here because main supplies its arguments straight to
     * parseOption.
     */
    public cm_mysql_stats()
    {
        debugLogfileName = "cm_mysql_stats_debug";
        errorLogfileName = "cm_mysql_stats_error";
        className = "cm_mysql_stats";
        configureLogsAndParam(null);
    }

	
	/**
	 * Runs under a MonitorExecutor. startMonitor later reads the command line from the executor's
	 * parameters, and runOnce asks the executor whether the monitor is over.
	 */
	public cm_mysql_stats(MonitorExecutor executor)
    {
        this.executor = executor;
        debugLogfileName = "cm_mysql_stats_debug";
        errorLogfileName = "cm_mysql_stats_error";
        className = "cm_mysql_stats";
        configureLogsAndParam(executor.getMonParameters());
    }

    /**
     * Runs as a Server-driven monitor. startMonitor takes the output stream and arguments from
     * this server, and runOnce polls its heartbeat on each pass.
     */
    public cm_mysql_stats(Server server)
    {
        debugLogfileName = "cm_mysql_stats_debug";
        errorLogfileName = "cm_mysql_stats_error";
        className = "cm_mysql_stats";
        this.server = server;
        configureLogsAndParam(server.monParameters);
	}

    @Override
    public void startMonitor()
    {
        try
        {
            // The server branch is checked first, so a monitor that has both a server and an
            // executor takes its arguments and output stream from the server.
            isFromMain = false;
            String args = null;
            if (server != null)
            {
                cmonLog.debugLogAlways(className, "startMonitor", "", "", "Method called.Running on a separate Thread args = " + server.monParameters.cmdArgs);
                outToClient = server.outTOClient;
                args =  server.monParameters.cmdArgs;
            }
            else 
            {
                cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
                args = executor.getMonParameters().cmdArgs;
                
            }

            // The option string is split into an array for Getopt. runOnce follows even if
            // parseOption reported a problem through usage.
            parseOption(cmonUtils.convertStringTOStringArray(args));
            runOnce();
        }
        catch (Exception e)
        {
            cmonLog.stackTraceLog(className, "startMonitor", "", "", "Caught exception in start monitor", e);
        }
    }

    private Connection connect()
    {
        cmonLog.debugLog(className, "connect", "", "", "method called");
        String jdbcURL = "jdbc:mysql://" + hostName + ":" + port;
        jdbcURL = jdbcURL + "/information_schema?";

        cmonLog.debugLog(className, "connect", "", "", "JDBC URL = " + jdbcURL);
        String uName=null;
        String pass=null;

        // A null or empty user falls back to root, so the URL always has a user parameter.
        if (userName != null && !userName.equals(""))
        {
            uName=jdbcURL +"user="+ userName;
        }
        else
        {
            //default value for user name
            uName= jdbcURL +"user=root" ;
        }

        // The URL without a password is kept in uName as well, so logging can use a copy that
        // never holds the secret.
        jdbcURL=uName;

        if (password != null && !password.equals(""))
        {
            if(isPasswordEncrypted){
              pass=uName+ "&password=" + (cmonUtils.decryptText(password));
            }else{
              pass=uName+ "&password=" + password;
            }
           jdbcURL=pass	;
           // masked URL used only for logging
           uName += "&password=YES";

        }

        cmonLog.debugLog(className, "connect", "", "", "Connecting to = " + uName);

        Connection conn = null;
        try
        {
            // Loading and instantiating the class registers the MySQL driver with DriverManager
            // before getConnection runs.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            conn = DriverManager.getConnection(jdbcURL);
            cmonLog.debugLog(className, "connect", "", "", "Successfully connected to Mysql DB");
        }
        catch (ClassNotFoundException ex)
        {
            // Driver-loading failures close the monitor, since no later retry can succeed. SQL and
            // other failures only return null, which lets runOnce count a retry.
            cmonLog.stackTraceLog(className, "connect", "", "", "Unable to load the driver clas", ex);
            closeMonitor();
        }
        catch (SQLException ex)
        {
            cmonLog.stackTraceLog(className, "connect", "", "", "Unable to create connection", ex);
        }
        catch (InstantiationException ex)
        {
            cmonLog.stackTraceLog(className, "connect", "", "", "Unable to instantiate driver class", ex);
            closeMonitor();
        }
        catch (IllegalAccessException ex)
        {
            cmonLog.stackTraceLog(className, "connect", "", "", "Unable to load the driver class", ex);
            closeMonitor();
        }
        catch (Exception ex)
        {
            cmonLog.stackTraceLog(className, "connect", "", "", "Caught Exception in making connection", ex);
        }

        return conn;
	}

    /**
     * Returns an upper-cased name-to-value map from both global queries, plus QUERY_RUNTIME and
     * ERR_COUNT for the activity type. A failing single query is logged and skipped, so the map
     * can be partial. Null comes back only when no connection is made or the statement cannot be
     * created.
     */
    public HashMap<String,String> populateData()
	{
        String serverName = "MySql Server";
        ResultSet rs = null;
        HashMap<String,String> currMap = new HashMap<String,String>();
        Statement stmt = null;
        Connection conn = null;
        try
        {
            cmonLog.debugLog(className, "populateData", "", "", "method called.");
            conn = connect();
            if (conn == null)
            {
                cmonLog.errorLog(className, "populateData", "", "", "Connection is not created");
                return null;
            }
        
            stmt = conn.createStatement();
            // One Statement serves every query. Each ResultSet is closed in its own finally block
            // before the next query reuses the statement.
            for (String s : queries)
            {
                rs = null;
                try
                {
                    cmonLog.debugLog(className, "populateData", "", "", "Executing query [" + s + "]");
                    rs = stmt.executeQuery(s);
                    while (rs.next())
                    {
                        String key = rs.getString(1);
                        String value = rs.getString(2);
                        cmonLog.debugLog(className, "populateData", "", "", "[key,value] = [" + key + "," + value + "]");
                       //make the key value upper case
                       currMap.put(key.toUpperCase(), value);
                    }
                }
                catch (Exception e)
                {
                    cmonLog.stackTraceLog(className, "populateData", "", "", "Error while executing query [" + s + "] on [ " + serverName + "]", e);
                }
                finally
                {
                  //close the resultset
                      closeResultSet(rs);

                }
            }
        
            // The performance_schema queries run only for the activity type; the other types use
            // nothing but the global variables and status.
            if(statsType.equalsIgnoreCase(MYSQL_ACTIVITY))
              {
                rs=null;
                for(int i=0; i < etcQuery.length; i++)
                 {
                 String query=etcQuery[i];
              try
              {
                 cmonLog.debugLog(className, "populateData", "", "", "Executing query [" + query + "]");
                 rs = stmt.executeQuery(query);
                 String key=null;
              if(i == 0)
                {
                  key= "QUERY_RUNTIME";
                 }else
                  {
                    key= "ERR_COUNT";	
                  }

                 // Each aggregate returns one row. If a query returned more, the last row's value
                 // would win for the key.
                 while (rs.next())
                 {
                   String value=rs.getString(1);
                   cmonLog.debugLog(className, "populateData", "", "", "[key,value] = [" + key + "," + value + "]");
                      currMap.put(key,value);
                    }
                }catch(Exception e)
                {
                 cmonLog.stackTraceLog(className, "populateData", "", "", "Error while executing query [" + query + "] on [ " + serverName + "]", e);
                }finally
                {
                    //close the resultset
                  closeResultSet(rs);
                }
               }
            }
	    }
        catch(SQLException e)
        {
            cmonLog.stackTraceLog(className, "populateData", "", "", "Error while creating connection to [" + serverName + "]", e);
            // Returning here still runs the finally block, which closes the statement and
            // connection. Both close helpers accept null.
            return null;
        }
	    catch (Exception e)
        {
            cmonLog.stackTraceLog(className, "populateData", "", "", "caught exception in getting stats from MySql Server", e);
            return null;
        }
	    finally
        {
            closeStatement(stmt);
            closeConnection(conn);
        }
        return currMap;
	}

    /**
     * The close helpers log and swallow SQLException, so cleanup in populateData's finally block
     * never hides its return value.
     */
    private void closeResultSet(ResultSet rs)
    {
        cmonLog.debugLog(className, "closeResultSet", "", "", "method called");
        if (rs == null)
        {
            // no result set .

            return;
        }
        try
        {
            rs.close();
        }
        catch (SQLException e)
        {
            cmonLog.stackTraceLog(className, "closeResultSet", "", "", "", e);
        }
    }

    private void closeStatement(Statement stmt)
    {
        cmonLog.debugLog(className, "closeStatement", "", "", "method called");
        if (stmt == null)
        {
            return;
        }
        try
        {
            stmt.close();
        }
        catch (SQLException e)
        {
            cmonLog.stackTraceLog(className, "closeStatement", "", "", "Unable to close the Statement", e);
        }
	}

    private void closeConnection(Connection conn)
    {
        cmonLog.debugLog(className, "closeConnection", "", "", "method called");
        if (conn == null)
        {
            return;
        }
        try
        {
            conn.close();
        }
        catch (SQLException e)
        {
            cmonLog.stackTraceLog(className, "closeConnection", "", "", "Unable to close the Connection", e);
        }
    }

    /*
     * RunOnce method is the monitor collection loop. It runs until the test is over, the retry limit is reached
     * or the parent stops the monitor, sleeping for interval between samples.
     * This method collects the stats and calls the model class to print sample info on socket.
    */
    @Override
    public void runOnce()
    {
        // Retry example with maxRetryConnection 3: failed passes raise currRetry to 1, 2 and 3,
        // and the fourth consecutive failure finds it equal to 3 and closes. Any successful pass
        // resets it to 0.
        cmonLog.debugLog(className, "runOnce", "", "", "method called");
        try
        {
            //test connection;
            Connection conn = connect();
            if (conn == null)
            {
                usage("Connection is not establised for MySQL Server (" + hostName + ":" + port + ")");
                return;
            }
            closeConnection(conn);

            while (true)
            {
                // The test-over check comes first on each pass, so no sample is taken after the
                // test run ends.
                if (cmonUtils.isTestOver(strTestRun, partitionID) == 1)
                {
                    cmonLog.debugLogAlways(className, "runOnce", "", "", "Test is over = " + strTestRun);
                    closeMonitor();
                    return;
                }
                if (getAndSetData())
                {
                    currRetry = 0;
                    printData();
                }
                else
                {
                    if (currRetry == maxRetryConnection)
                    {
                        cmonLog.debugLogAlways(className, "runOnce", "", "", "Current retry ("+currRetry+") exceed maximum retry limit "+maxRetryConnection+". So closing monitor.");
                        closeMonitor();
                        return;
                    }
                    currRetry++;
                    logEvent("Critical", "MySql Server (" + hostName + ":" + port + ") Stats are not able to captured. Current Retry Count = " + currRetry);
                }

                // After every pass, success or failure, a server-driven monitor checks its
                // heartbeat and an executor-driven one asks isMonitorOver. A monitor started from
                // main has neither and runs until the test ends or retries run out.
                if (server != null)
                {
                    if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED)
                    {
                        cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                        closeMonitor();
                        return;
                    }
                }
                else if (executor != null)
                {
                    if(executor.isMonitorOver())
                    {
                        // unable to read heart beat of parrent, so killing thread.
                            cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                            closeMonitor();
                            return;
                    }
                }

                cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
                // The pause between samples is exactly `interval`, whatever value parseOption's
                // validation produced.
                Thread.sleep(interval);
            }
        }
        catch (Exception e)
        {
            cmonLog.stackTraceLog(className, "runOnce", "", "", "caught exception in run once", e);
        }
	}

    /**
     * Sends the current model's formatted result to the client. Any exception here closes the
     * monitor.
     */
    private boolean printData()
    {
        cmonLog.debugLog(className, "printData", "", "", "method called");
        try
        {
            //call model for print the data on socket
            sendData(model.printResult());
        }
        catch (Exception e)
        {
            cmonLog.stackTraceLog(className, "printData", "", "", "caught exception in printing stats on socket ", e);
            closeMonitor();
            return false;
        }
	    return true;
    }

    /**
     * Fetches a sample and builds the model for statsType, returning whether a model was built.
     * prevStatsMap is replaced even when the builder fails, so the next difference starts from
     * this sample.
     */
    private boolean getAndSetData()
    {
       cmonLog.debugLog(className, "getAndSetData", "", "", "method called");
       boolean result = false;
       try
       {
           //call method to get stats
           HashMap currMap = populateData();
           if (currMap == null)
           {
            return false;
           }
           // A statsType that matches none of the three leaves result false, which runOnce counts
           // as a failed sample.
           if(statsType.equalsIgnoreCase(MYSQL_ACTIVITY))
            {
              result = getAndSetMySQLActivity(currMap);
            }
            else  if(statsType.equalsIgnoreCase(MYSQL_EFFICIENCY))
             {
              result =getAndSetMySQLEfficiency(currMap);
             }
             else if(statsType.equalsIgnoreCase(MYSQL_RESOURCE_USAGE))
            {
             result =getAndSetMySQLResourceUsage(currMap);
             }

            prevStatsMap = currMap;
            return result;
       }
        catch (Exception e)
        {
            cmonLog.stackTraceLog(className, "getAndSetData", "", "", "Caught exception in getting  sample stats", e);
            return false;
        }
	}

    /**
     * Builds point-in-time resource figures. Apart from the MySqlUtils helper, no field here uses
     * differences from the previous sample. For the key cache, used bytes are key_buffer_size
     * minus key_blocks_unused times key_cache_block_size. For example, 8388608 minus 6000 times
     * 1024 leaves 2244608 used bytes out of 8388608.
     */
    private boolean getAndSetMySQLResourceUsage(HashMap<String, String> currStatsMap)
    {
        cmonLog.debugLog(className, "getAndSetMySQLResourceUsage", "", "", "method called");
        try
        {
            MySQLResourceUsageModel resourceModel = new MySQLResourceUsageModel();

            if (prevStatsMap == null)
            {
                // The empty map only satisfies MySqlUtils's constructor on the first sample.
                // getAndSetData overwrites prevStatsMap right after this returns.
                prevStatsMap = new HashMap<String, String>();
            }

            MySqlUtils ms = new MySqlUtils(prevStatsMap, currStatsMap);
            resourceModel.setPctConnectionUsed(ms.getPercent("max_used_connections", "max_connections"));
            resourceModel.setActiveThreads(ms.getString("Threads_running"));
            resourceModel.setCachedThreads(ms.getString("Threads_cached"));
            resourceModel.setConnectedThreads(ms.getString("Threads_connected"));
            resourceModel.setOpenTables(ms.getString("Open_tables"));
            resourceModel.setPctKeyCacheUsed(ms.getPercent(ms.getValue("key_buffer_size") - ms.getValue("key_blocks_unused") * ms.getValue("key_cache_block_size"), ms.getValue("key_buffer_size")));
            resourceModel.setPctQueryCahceUsed(ms.getPercent(ms.getValue("query_cache_size") - ms.getValue("Qcache_free_memory"), ms.getValue("query_cache_size")));
            resourceModel.setPctInnoDBBufferPoolUsed(ms.getPercent(ms.getValue("innodb_buffer_pool_pages_total") - ms.getValue("innodb_buffer_pool_pages_free"), ms.getValue("innodb_buffer_pool_pages_total")));
            resourceModel.setOpenedFiles(ms.getString("Opened_files"));
            resourceModel.setSlowQueries(ms.getString("Slow_queries"));
            resourceModel.setMaxUsedConnections(ms.getString("Max_used_connections"));
            resourceModel.setInnoDBBufferPoolPages(ms.getString("Innodb_buffer_pool_pages_total"));

            cmonLog.debugLog(className, "getAndSetMySQLResourceUsage", "", "", "MySQL Resource Usage Model = " + resourceModel.toString());
            model = resourceModel;
            return true;
        }
        catch (Exception e)
        {
            cmonLog.stackTraceLog(className, "getAndSetMySQLResourceUsage", "", "", "Caught exception in getting MySQL Resource Usage Stats", e);
            return false;
        }
	}


    private boolean getAndSetMySQLEfficiency(HashMap<String, String> currStatsMap)
    {
       cmonLog.debugLog(className, "getAndSetMySQLEfficiency", "", "", "method called");
       try
       {
           MySQLEfficiencyModel eModel = new MySQLEfficiencyModel();
           if (prevStatsMap == null)
           {
            prevStatsMap = new HashMap<String, String>();
           }
           MySqlUtils ms = new MySqlUtils(prevStatsMap, currStatsMap);

           // Efficiency figures use getDiffValue, the change between this sample and the previous
           // one, so they describe the last interval. The first sample is compared against the
           // empty map, which gives 0.
           eModel.setPctSlowQueries(ms.getPercent(ms.getDiffValue("Slow_queries"), ms.getDiffValue("Com_select")));
           eModel.setKeyCacheReadHitsPerSec(ms.getRateValue(ms.getDiffValue("key_read_requests"), ms.getDiffValue("key_reads"), interval));
           eModel.setKeyCacheWriteHitsPerSec(ms.getRateValue(ms.getDiffValue("key_write_requests"), ms.getDiffValue("key_writes"), interval));
           eModel.setPctQueryCacheHits(ms.getPercent(ms.getDiffValue("Qcache_hits"), ms.getDiffValue("Com_select")));
           eModel.setInnoDBCacheBufferPoolHitsPerSec(ms.getRateValue(ms.getDiffValue("Innodb_buffer_pool_read_requests"), ms.getDiffValue("Innodb_buffer_pool_reads"), interval));
           // The denominator is every table-lock request: waited plus immediate. With 5 waited and
           // 95 immediate in the interval, 5 is taken against 100.
           eModel.setPctTableLockWaited(ms.getPercent(ms.getDiffValue("table_locks_waited"), ms.getDiffValue("table_locks_waited") + ms.getDiffValue("table_locks_immediate")));
           eModel.setInnodbRowLocksWaiting(ms.getString(ms.getValue("Innodb_row_lock_current_waits")));
           // Unlike the figures above, this uses the current value rather than a difference,
           // divided by 1000. MySQL reports Innodb_row_lock_time_avg in milliseconds, so the
           // result is in seconds.
           eModel.setInndoDBRowLocksAvgTime(ms.getString((ms.getValue("Innodb_row_lock_time_avg")) / 1000.0F));
           eModel.setInnodbCacheBuffPoolWriteWaited(ms.getPercent(ms.getDiffValue("Innodb_buffer_pool_wait_free"), ms.getDiffValue("innodb_buffer_pool_write_requests")));
           model = eModel;
           cmonLog.debugLog(className, "getAndSetMySQLActivity", "", "", "MySQL Efficiency Model = " + model.toString());
           return true;
       }
        catch (Exception e)
        {
            cmonLog.stackTraceLog(className, "getAndSetMySQLEfficiency", "", "", "Caught exception in getting MySql Efficiency Sample Stats", e);
            return false;
        }
	}

    /**
     * Activity figures are the server's cumulative counters from the current sample, not interval
     * differences. Some are sums, for example aborted_clients 3 plus aborted_connects 2 gives 5
     * failed or aborted connections.
     */
    private boolean getAndSetMySQLActivity(HashMap<String, String> currStatsMap)
    {
       cmonLog.debugLog(className, "getAndSetMySQLActivity", "", "", "method called");
       try
       {
           MySQLActivityModel sample = new MySQLActivityModel();
           if (prevStatsMap == null)
           {
            prevStatsMap = new HashMap<String, String>();
           }
           MySqlUtils ms = new MySqlUtils(prevStatsMap, currStatsMap);
            sample.setTotalAttempts(ms.getString((ms.getValue("Connections"))));
            sample.setTotalFailesAborted(ms.getString((ms.getValue("aborted_clients") + ms.getValue("aborted_connects"))));
            sample.setTotalTransaction(ms.getString((ms.getValue("Com_rollback") + ms.getValue("Com_commit"))));
            sample.setSentBytes(ms.getString(ms.getValue("bytes_sent")));
            sample.setReceivedBytes(ms.getString(ms.getValue("Bytes_received")));
            sample.setInnodbDataRead(ms.getString(ms.getValue("Innodb_data_read")));
            sample.setInnodbDataWrite(ms.getString(ms.getValue("Innodb_data_written")));
            sample.setInnodbDataFsyncs(ms.getString(ms.getValue("Innodb_data_fsyncs")));
            sample.setOpenedTables(ms.getString(ms.getValue("Opened_tables")));
            sample.setTempCreated(ms.getString(ms.getValue("Created_tmp_disk_tables") + ms.getValue("Created_tmp_tables")));
            sample.setRollbackTransactions(ms.getString(ms.getValue("Com_rollback")));
            sample.setCommitedTransactions(ms.getString(ms.getValue("Com_commit")));
            sample.setTotalRequests(ms.getString(ms.getValue("Questions")));
            sample.setTotalInserts(ms.getString(ms.getValue("Com_insert") + ms.getValue("Com_replace")));
            sample.setTotalQueries(ms.getString(ms.getValue("Com_select") + ms.getValue("Qcache_hits")));
            sample.setTotalDeletes(ms.getString(ms.getValue("Com_delete")));
            sample.setTotalUpdates(ms.getString(ms.getValue("Com_update")));
            sample.setInnodbRowsRead(ms.getString((ms.getValue("innodb_rows_read"))));
            sample.setInnodbRowsDeleted(ms.getString((ms.getValue("innodb_rows_deleted"))));
            sample.setInnodbRowsUpdated(ms.getString((ms.getValue("innodb_rows_updated"))));
            sample.setInnodbRowsInserted(ms.getString((ms.getValue("innodb_rows_inserted"))));

            sample.setTotalSort(ms.getString((ms.getValue("sort_scan") + ms.getValue("sort_range"))));
            sample.setInnoDBBufferPoolReads(ms.getString((ms.getValue("Innodb_buffer_pool_reads"))));
            sample.setInnoDBBufferPoolReadRequests(ms.getString((ms.getValue("Innodb_buffer_pool_read_requests"))));

            sample.setConnectionErrors(ms.getString((ms.getValue("Connection_errors_max_connections"))));
            sample.setConnectionErrorsInternal(ms.getString((ms.getValue("Connection_errors_internal"))));
            sample.setTotalSelect(ms.getString((ms.getValue("Com_select"))));
            // QUERY_RUNTIME arrives in microseconds from the first performance_schema query.
            // Dividing by 1000 gives milliseconds, so an average of 500 microseconds is reported
            // as 0.5.
            sample.setQueryRunTime(ms.getString((ms.getValue("QUERY_RUNTIME") / 1000.0F)));
            sample.setQueryErrors(ms.getString((ms.getValue("ERR_COUNT"))));
            model=sample;
            cmonLog.debugLog(className, "getAndSetMySQLActivity", "", "", "MySQL Activity Model = " + model.toString());
            return true;
       }
        catch (Exception e)
        {
            cmonLog.stackTraceLog(className, "getAndSetMySQLActivity", "", "", "Caught exception in populating activity stats", e);
            return false;
        }
	}

    /**
     * Fills the connection, type, interval, retry and prefix fields from Getopt. Missing host,
     * port or type, or an unknown type, goes to usage. It returns false only when an exception
     * escapes.
     */
    @Override
    public boolean parseOption(String[] args)
   {
    cmonLog.debugLog(className, "parseOption", "", "", "Method called.");
    try
    {
        //parse the command line args here
        boolean hostRead=false ,portRead=false,intervalRead=false,typeRead=false,vectorPrefixRead=false,retryRead=false,userRead=false,passwordRead=false;
        
        String temp=null;
        LongOpt[] longopts = new LongOpt[10];
        longopts[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h');
        longopts[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
        longopts[2] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');

        longopts[3] = new LongOpt("type", LongOpt.REQUIRED_ARGUMENT, null, 't');
        longopts[4] = new LongOpt("debug", LongOpt.NO_ARGUMENT, null, 'D');
	    longopts[5] = new LongOpt("vectorPrefix", LongOpt.REQUIRED_ARGUMENT, null, 'X');
        longopts[6] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, null, 'r');
        longopts[7] = new LongOpt("user",	LongOpt.REQUIRED_ARGUMENT , null, 'U');
        longopts[8] = new LongOpt("password",  LongOpt.REQUIRED_ARGUMENT , null, 'P');
        longopts[9] = new LongOpt("passwordEncrypted",  LongOpt.NO_ARGUMENT , null, 'e');

        // Short options followed by ':' take an argument. D and e are plain flags matching the
        // debug and passwordEncrypted long options.
        Getopt g = new Getopt(className,args,"h:p:i:t:i:X:r:U:P:De", longopts);
        int c;
        
        // each flag is passed before being set, so a repeated option can be detected
        while((c = g.getopt()) != -1)
        {
            switch(c)
            {
                case 'h' : 
                                 hostName = getAndCheckOptArg(hostRead, c, g);
                                 cmonLog.debugLogAlways(className, "parseOption", "", "", "Host/IP for MySQL Server = " +hostName);
                                 hostRead=true;
                                 break;                
                case 'p' : 
                                 port = getAndCheckOptArg(portRead, c, g);
                                 cmonLog.debugLogAlways(className, "parseOption", "", "", "Port for MySQL Server = " +port);
                                 portRead=true;
                                 break;                 
                case 'i' : 
                                 temp= getAndCheckOptArg(intervalRead, c, g);
                                 intervalRead=true;
                                 interval = cmonUtils.ValidateInterval(temp);
                                 cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Interval = " + temp + ", After validation Interval = " + interval);
                                 break;
                case 't': 
                                statsType = getAndCheckOptArg(typeRead, c, g);
                                cmonLog.debugLogAlways(className, "parseOption", "", "", "Stats Type = " +statsType);
                                typeRead = true;
                                break;
                case 'X':
	                            vectorPrefix = getAndCheckOptArg(vectorPrefixRead, c, g);
                                cmonLog.debugLogAlways(className, "parseOption", "", "", "Vector Prefix = " + vectorPrefix);
                                // The literal NOPREFIX, in any case, clears the vector prefix to
                                // an empty string.
                                if(vectorPrefix.equalsIgnoreCase("NOPREFIX"))
                                {
	                                vectorPrefix = "";
                                }
                                vectorPrefixRead = true;
	                            break;
                case 'r' :
                                temp = getAndCheckOptArg(retryRead, c, g);
                                retryRead = true;
                                //set max retry connection no
                                try
                                {
                                // If the value is not an integer, maxRetryConnection keeps
                                // whatever value it had before; only the log line changes.
                                maxRetryConnection = Integer.parseInt(temp);
                                cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Retry = " + temp);
                                }
                                catch(Exception e)
                                {
                                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Incorrect Argument Retry = " + temp+", Setting default value 60");
                                }
	                            break;
                case 'U' :
                                 userName = getAndCheckOptArg(userRead, c, g);
                                 cmonLog.debugLogAlways(className, "parseOption", "", "", "User Name for MySQL Server = " +userName);
                                 userRead = true;
                                 break;
                case 'P' :
                                 password = getAndCheckOptArg(passwordRead, c, g);
                                 cmonLog.debugLogAlways(className, "parseOption", "", "", "Password for MySQL Server = " +userName);
                                 passwordRead = true;
                                 break;
                case 'e' :       isPasswordEncrypted = true;
                                 break;
	            case 'D' : cmonConfig.addConfigParam("debugFlag", "on");
                                 cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the debug on");
                                 break;
                // Getopt returns '?' for an unrecognised option or a missing required argument.
                case '?' :
				 		cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
                        usage("Invalid option " + c+" option.");
                        break;
	          default  :
                        break;
            }
        }
        
        //check for mandatory args.
       if (!(hostRead && portRead))
        {
            usage("Mandatory option [-h/--host] or [-p/--port] is required.");
        }

       if(!typeRead)
       {
        // Activity type is not given. Printing usage 
         usage("Mandatory option [-t/--type] is required");
        }

       if(!(statsType.equalsIgnoreCase(MYSQL_ACTIVITY) || statsType.equalsIgnoreCase(MYSQL_EFFICIENCY) || statsType.equalsIgnoreCase(MYSQL_RESOURCE_USAGE)))
       {
        // Activity type is not valid. Printing usage 
         usage("Mandatory option [-t/--type] should be given anyone of the activity,efficiency or resourceUtilization");
        }

   }
   catch(Exception e)
    {
     cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception", e);
     return false;
    }
	return true;
  }

    /**
     * Standalone entry point: samples go to standard output through a DataOutputStream, and the
     * process uses the default constructor's log setup.
     */
    public static void main(String[] args)
    {
        cm_mysql_stats mStats = new cm_mysql_stats();
        mStats.isFromMain = true;
        mStats.outToClient = new DataOutputStream(System.out);
        mStats.parseOption(args);
        mStats.runOnce();
    }

    /**
     * Logs the given reason and the full option summary as two Critical events, then closes the
     * monitor.
     */
    @Override
    public void usage(String msg)
    {
        logEvent("Critical", msg);
        logEvent("Critical", "Usage - java " + className + " -h [host] -p [Port] -U [User Name] -P [Password] -t [Efficiency|Activity|ResourceUtilization]  [-X vector prefix] [-i Interval in seconds] -r [retry count] -D  [to enable debug log]");
        closeMonitor();
    }    

}// end of class
