/*
 * Polls a SQL Server instance over JDBC and streams one kind of statistics, or query reports, to
 * the monitor's output. parseOption fills the host, credentials, type and interval from a command
 * line. startMonitor or main then runs either printVector, a single IO-stats header pass that ends
 * the monitor, or runOnce. runOnce loops: it checks whether the test is over, fetches raw values
 * through a populate method, turns them into a model through a getAndSet method, sends that model
 * with printData and sleeps for interval. The shared connection conn is opened lazily by connect
 * and dropped after a failed sample, so the next populate call reconnects. currMSSqlMonitorDataMap
 * holds the newest sample and prevMSSqlMonitorDataMap the one before, which printData hands to
 * each model; closeMonitor ends the run through the Server, the MonitorExecutor or System.exit.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.iharder.Base64;

/**
 * Can be run in three ways: by a Server over a socket, by a MonitorExecutor thread, or from main.
 * The constructor used decides whether server or executor is set. runOnce and closeMonitor branch
 * on those two fields to decide how to check that the run should go on and how to stop it.
 */
public class cm_mssql_db_stats extends cm_generic_monitor implements Monitor
{
    /**
     * Every query method uses this one connection. connect assigns it and closeConnection closes
     * it and sets it to null. The populate methods and the report query call connect only when it
     * is null.
     */
    private Connection conn = null;
    private String hostName;
    /**
     * Default port, replaced only when the -p value parses as an int.
     */
    private int port = 1433;
    private String userName;
    private String password;
    /**
     * Optional database name from -d. Only getIOStatQuery reads it; the connection URL carries
     * just host and port.
     */
    private String dbInstance;
    /**
     * Set by -t, or forced to report when -q is given without -t. It stays null when neither is
     * given, which makes the later checks in parseOption throw.
     */
    private String statsType;
    /**
     * Newest sample, keyed by server_stats, perf_stats or, for IO stats, by database name. runOnce
     * swaps in a fresh map after every cycle, so entries from one cycle do not carry into the
     * next.
     */
    private HashMap<String, MSSQLModel> currMSSqlMonitorDataMap = new HashMap<String, MSSQLModel>();
    /**
     * Sample from the last successful printData call. It is null until that first call; afterwards
     * it points at the map that was current then, because runOnce replaces the current reference
     * instead of clearing the map.
     */
    private HashMap<String, MSSQLModel> prevMSSqlMonitorDataMap = null;
    /**
     * Gives each IO-stats key a sequence number in first-seen order. The number is the map size at
     * insertion time, so the first key gets 0 and the second gets 1. A number, once given, stays
     * with its key for the life of the monitor, so header and data lines agree.
     */
    private Map<String, Integer> seqnVectorMap = new HashMap<String, Integer>();
    /**
     * Set by -q; startMonitor and main then send one report before the regular flow starts.
     */
    private boolean isSendReport = false;
    /**
     * Passed to each MSSqlQueryReport. -Q 1 keeps it true, any other integer sets it false, and a
     * value that is not an integer resets it to true.
     */
    private boolean isQueryPlanEnable = true;
    /**
     * Set by -e; connect then passes the -P value through decryptText before using it.
     */
    private boolean isPasswordEncrypted = false;
    protected static String algorithm = "AES";
    protected static byte[] keyValue = "REPLACE_WITH_KEY".getBytes();
    /**
     * Key text and algorithm name for the SecretKeySpec built in decryptText. The transformation
     * below selects Triple DES in ECB mode with PKCS5 padding for the Cipher.
     */
    protected static String passwordSecretKey = "REPLACE_WITH_SECRET_KEY!";
    protected static String passwordEnDeAlgo = "TripleDES";
    protected static String TRIPLE_DES_TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    
    /**
     * True until the first getQueryforReport call. That first query has no time window, so it
     * covers every cached statement; each later query covers only executions within the last
     * interval milliseconds.
     */
    private boolean isFristQueryReport = true;
    /**
     * Replaced by --threshold when the value parses as a long; otherwise it keeps 100.
     */
    private long maxThreshold = 100;   //in milisecond
    
    /**
     * Accepted -t values, matched case-insensitively in getAndSetData, printData and runOnce.
     * report is also the value that -q alone forces into statsType.
     */
    private static final String MSSQL_SERVER_STATS = "server_stats";
    private static final String MSSQL_IO_STATS = "io_stats";
    private static final String MSSQL_PERF_STATS = "perf_stats";
    private static final String MSSQL_REPORT = "report";
    /**
     * Reads the counters whose instance is _Total or empty. Rows of the first listed counter type
     * are divided by the row of the second listed type that has the same object, the same instance
     * and the same name up to ' base'. A zero divisor is replaced by 1, so the division cannot
     * fail on zero. Every other row returns cntr_value unchanged. Both result columns are unnamed,
     * which is why populateServerStats reads them by position.
     */
    private static final String SERVERSTATS = "SET XACT_ABORT ON; SELECT perf1.counter_name, CASE perf1.cntr_type WHEN 537003264 THEN CONVERT(FLOAT, perf1.cntr_value) / (SELECT CASE perf2.cntr_value WHEN 0 THEN 1 ELSE perf2.cntr_value END FROM master.sys.dm_os_performance_counters perf2 WHERE (perf1.counter_name = SUBSTRING(perf2.counter_name,1, PATINDEX('% base%',perf2.counter_name))) AND (perf1.instance_name = perf2.instance_name) AND (perf1.object_name = perf2.object_name) AND (perf2.cntr_type = 1073939712)) ELSE perf1.cntr_value END FROM master.sys.dm_os_performance_counters perf1 WHERE instance_name = '_Total' or instance_name = ''";
    /**
     * Returns one row per sql_handle and text group, holding summed executions, worker time and
     * elapsed time. populatePERFStats adds these rows into three server-wide totals.
     */
    private static final String PERFSTATS =  "SELECT sum(execution_count) TOTAL_EXECUTIONS , sum(total_worker_time) TOTAL_CPU_TIME, sum(total_elapsed_time) TOTAL_ELAPSED_TIME FROM master.sys.dm_exec_query_stats qs CROSS APPLY master.sys.dm_exec_sql_text(sql_handle) st WHERE  query_hash != 0x0000000000000000 GROUP BY sql_handle, st.TEXT;";
    
    public static SimpleDateFormat QUERY_LAST_EXECUTION_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Constructor for a monitor driven by a Server over a socket. Setting server makes
     * startMonitor take the arguments and the output stream from it, and makes runOnce and
     * closeMonitor report to it.
     */
    public cm_mssql_db_stats(Server ser)
    {
        server = ser;
        debugLogfileName = "cm_mssql_db_stats_debug";
        errorLogfileName = "cm_mssql_db_stats_error";
        className = "cm_mssql_db_stats";
        configureLogsAndParam(ser.monParameters);
    }
    /**
     * Constructor used by main. Neither server nor executor is set, so closeMonitor exits the JVM,
     * and no parameters are given to configureLogsAndParam.
     */
    public cm_mssql_db_stats()
    {
        debugLogfileName = "cm_mssql_db_stats_debug";
        errorLogfileName = "cm_mssql_db_stats_error";
        className = "cm_mssql_db_stats";
        configureLogsAndParam(null);
    }

    /**
     * Constructor for a monitor run as a thread by a MonitorExecutor. runOnce polls
     * executor.isMonitorOver to stop, and closeMonitor calls executor.endMonitorThread.
     */
    public cm_mssql_db_stats(MonitorExecutor monitorExecutor)
    {
        executor = monitorExecutor;
        debugLogfileName = "cm_mssql_db_stats_debug";
        errorLogfileName = "cm_mssql_db_stats_error";
        className = "cm_mssql_db_stats";

        configureLogsAndParam(executor.getMonParameters());
    }

    /**
     * Entry point when a Server or MonitorExecutor hosts the monitor. The arguments arrive as one
     * string and are split into an array before parsing. With -q the first report is sent before
     * the main flow. For io_stats, the -L value chooses the single header pass or the polling
     * loop; every other type goes straight to runOnce. Exceptions here are only logged; shutdown
     * is then left to the closeMonitor calls inside the methods reached.
     */
    @Override
    public void startMonitor()
    {
        try
        {
            // Marks a hosted run; main sets this flag to true instead.
            isFromMain = false;
            String prgArgs = null;
            cmonLog.debugLogAlways(className, "startMonitor", "","", "Method called.");
            
            if(server != null)
            {
                cmonLog.debugLog(className, "startMonitor", "","", "Method called args = prgArgs (sent from Server.java)  =" + server.monParameters.cmdArgs);
                // Only the Server path takes an output stream here; the data that sendData writes
                // later goes to this stream.
                outToClient = server.outTOClient; //get output stream, so that data can be returned on the stream
                prgArgs = server.monParameters.cmdArgs; //Gets the command line arguments
            }
            else
            {
                cmonLog.debugLog(className, "startMonitor", "","", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
                prgArgs = executor.getMonParameters().cmdArgs;
            }
           
             // Invalid options are reported inside parseOption through usage, which calls
             // closeMonitor; in hosted mode that call returns, so control comes back here.
             parseOption(cmonUtils.convertStringTOStringArray(prgArgs));//Parses the command line arguments
            
            // This call uses up the unwindowed first query in getQueryforReport. The report calls
            // that runOnce's loop makes afterwards therefore each cover only the last interval.
            if(isSendReport)
                genarateQueryReports(); // To generate MSSQL Query Reports.
            
            if(statsType.equals("io_stats"))
            {
                cmonLog.debugLogAlways(className, "startMonitor", "","", "Method called on my basis start mon");
                
                // header prints the index list once and ends the monitor; any other level, which
                // parseOption limits to data, starts the polling loop.
                if(printLevel.equalsIgnoreCase("header"))
                    printVector();
                else
                    runOnce(); // Monitor stats collection technique
            }
            else
                runOnce(); // Monitor stats collection technique
        } // end try
            catch (Exception e)
            {
                cmonLog.stackTraceLog(className, "startMonitor", "","", "Caught exception in start monitor", e);
            }
    }
    
    /**
     * Builds the per-file IO counter query. It reads no mutable state other than dbInstance, so
     * the three calls in populateIOStats all produce the same text. The columns carry names so
     * that populateIOStats can read them by label.
     */
    public String getIOStatQuery()
    {
        StringBuffer query = new StringBuffer();
        
        query.append("Select DB_NAME(database_id) DBNAME, " 
                        + " file_id," 
                        + " num_of_reads," 
                        + " num_of_bytes_read," 
                        + " io_stall_read_ms,"
                        + "num_of_writes,"
                        + "num_of_bytes_written,"
                        + " io_stall_write_ms,"
                        + " io_stall,"
                        + " size_on_disk_bytes, "
                        + "file_handle from master.sys.dm_io_virtual_file_stats(DB_ID(");
        // Without -d, DB_ID receives NULL. With a name, each single quote is doubled so the name
        // stays one T-SQL literal; for example ab'c becomes 'ab''c'.
        if(dbInstance == null)
            query.append("NULL");
        else
            query.append("'"+dbInstance.replace("'", "''")+"'");
        
        // The second argument is the file id, and NULL there selects every file of the chosen
        // database or databases.
        query.append("), NULL)");
        
        return query.toString();
    }

    /**
     * Builds the report statement, which joins the query stats with the statement text and the
     * per-statement plan. It also changes state: the first call clears isFristQueryReport, so its
     * output depends on how many times it has run. getMSSqlCurrentQueryReports reads the columns
     * by position, so their order here must stay in step with that method.
     */
    public String getQueryforReport()
    {
        StringBuffer query = new StringBuffer();

        query.append("SELECT sql_handle SQL_HANDLE, "
                + "sum(execution_count) TOTAL_EXECUTION_COUNT, "
                + "sum(total_worker_time) TOTAL_WORKER_TIME, "
                + "sum(total_elapsed_time) TOTAL_ELAPSED_TIME, "
                + "sum(total_physical_reads) TOTAL_PHYSICAL_READS, "
                + "sum(total_logical_reads) TOTAL_LOGICAL_READS, "
                + "sum(total_logical_writes) TOAL_LOGICAL_WRITES, "
                + "sum(total_clr_time) TOTAL_CLR_TIME, "
                + "plan_handle PLANHANDLE, "
                + "CAST( creation_time as FLOAT ) CREATION_TIME, "
                + "qs.last_execution_time as LAST_EXECUTION_TIME, "
                + "DB_NAME(qp.dbid) dbName,"
                + "st.TEXT QUERY, "
                + "qp.query_plan QUERY_PLAN "
                + "FROM master.sys.dm_exec_query_stats qs "
                + "CROSS APPLY master.sys.dm_exec_sql_text(sql_handle) st "
                + "CROSS APPLY master.sys.dm_exec_text_query_plan(qs.plan_handle, qs.statement_start_offset, qs.statement_end_offset) qp "
                + "WHERE");
        // After the first call, only rows whose last execution lies within interval milliseconds
        // before now are kept. With interval 60000 the clause reads DATEADD(MILLISECOND,-60000,
        // GETDATE()). The first call skips the clause and clears the flag instead.
        if(isFristQueryReport == false)
                query.append(" last_execution_time > DATEADD(MILLISECOND,-"+ interval +", GETDATE()) AND ");
        else
            isFristQueryReport = false;

        // This condition closes the WHERE, so the optional window clause above can end with AND
        // and the SQL stays valid either way. Rows whose plan gives no database name are dropped.
        query.append(" query_hash != 0x0000000000000000 AND DB_NAME(qp.dbid) is not null GROUP BY sql_handle, plan_handle, CAST( creation_time as FLOAT ), last_execution_time, st.TEXT, qp.query_plan, qp.dbid");

        return query.toString();
    }

    /**
     * Decodes the -e password: it Base64-decodes the text, then decrypts it with Triple DES in ECB
     * mode, using the bytes of passwordSecretKey as the key. Any failure is only logged and the
     * input comes back unchanged, so connect then tries the text as given. Failures include text
     * that is not Base64 and a padding mismatch.
     */
    private String decryptText(String str)
    {
        try
        {
            SecretKeySpec key = new SecretKeySpec(passwordSecretKey.getBytes(), passwordEnDeAlgo);
            Cipher cipher = Cipher.getInstance(TRIPLE_DES_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            // The key bytes and the decrypted text both use the platform default charset, because
            // getBytes and new String are called without one.
            String decryptedText = new String(cipher.doFinal(Base64.decode(str.getBytes())));

            cmonLog.debugLog(className, "decryptText", "", "", "Password decrypted.");

            return decryptedText;
        }
        catch (Exception ignore)
        {
             cmonLog.debugLog(className, "decryptText", "", "", "Exception in decrypting password");
        }
        return str;
    }

    /**
     * Loads the SQL Server JDBC driver and opens a connection to host:port with the -U user,
     * storing it in conn. It returns the field rather than a local, so after a SQLException the
     * caller gets whatever conn held before. That is null at start and after closeConnection,
     * which is what the callers test for.
     */
    private Connection connect()
    {
        cmonLog.debugLogAlways(className, "connect", "", "", "method called with hostname = " + hostName + ", Port = " +  port );

        // The URL names no database; the -d value is applied only inside the IO query.
        String dbUrl = "jdbc:sqlserver://" + hostName + ":" + port;
        
        cmonLog.debugLogAlways(className, "connect", "", "", "Connection url is : " + dbUrl + ", username : " + userName);
        
        try
        {
            String dbClass = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
            cmonLog.debugLogAlways(className, "connect", "", "", "Database Class : " + dbClass);
            // Load the driver class
            Class.forName(dbClass);

            // Decryption happens on every connect, including reconnects after failed samples,
            // because only the encoded form is stored in password.
            if(isPasswordEncrypted)
            {
                String passwordUnEncrypted = decryptText(password);
                conn = DriverManager.getConnection (dbUrl, userName, passwordUnEncrypted);
            }
            else
                conn = DriverManager.getConnection (dbUrl, userName, password);

            cmonLog.debugLogAlways(className, "connect", "", "", "connection to mssql database established succesfully.");
        } catch (ClassNotFoundException e)  {
            // Could not find the database driver
            cmonLog.stackTraceLog(className, "connect", "", "","Unable to load the driver clas", e);
            // Without the driver class no later attempt could connect either, so the monitor is
            // ended here; the other failure kinds just return and leave retrying to the caller.
            closeMonitor();

        }
        catch (SQLException e) {
            // Could not connect to the database
            cmonLog.stackTraceLog(className, "connect", "", "","Unable to create connection", e);
        }
        catch (Exception e) {
            cmonLog.stackTraceLog(className, "connect", "", "","Caught Exception in making connection", e);
        }
        return conn;
    }

    /**
     * Logs the message and the usage line as Critical events, then calls closeMonitor. In
     * standalone mode that exits the JVM. In hosted mode control returns to the caller, which goes
     * on with whatever state it has.
     */
    @Override
    public void usage(String mesg)
    {
          logEvent("Critical", mesg);
          logEvent("Critical", "Usage - java " + className + " -h [host] -U [User Name] -P [Password] -t [server_stats|hardware_resource_stats|io_stats] [-i Interval in seconds] -r [retry count] -D  [to enable debug log]");
          closeMonitor();
    } 

    /**
     * Main polling loop. It first opens the connection and stops at once if that fails. Each cycle
     * then checks whether the test run is over, takes one sample or sends one set of query
     * reports, and checks that the host is still there. It then resets the current-sample map and
     * sleeps for interval milliseconds. The loop is left only by a return or an exception, and the
     * finally block calls closeMonitor in both cases.
     */
    @Override
    public void runOnce()
    {

        cmonLog.debugLog(className, "runOnce", "", "", "method called");
        try {
	
                    // Any connection left in conn by an earlier report call is replaced here by
                    // the new one.
                    if(connect() == null)
                    {
                        logEvent("Critical", "Connection is not establised for Mssql Server (" + hostName + ")"); //when monitor cant connect
                        closeMonitor();
                        return;
                    }

                    while(true)
                    {
                        if(cmonUtils.isTestOver(strTestRun, partitionID) == 1) //1 if test is over, -1 if DB problem, 0 if running
                        {
                            cmonLog.debugLogAlways(className, "runOnce", "", "", "Test is over = " + strTestRun);
                            closeMonitor();
    			return;
                        }
                        // Report mode bypasses the retry counting below. A failed report fetch is
                        // only logged inside genarateQueryReports, and the loop goes on.
                        if(statsType.equalsIgnoreCase(MSSQL_REPORT)) //check for Reports
                        {
                            genarateQueryReports();
                        }
                        else
                        {
                            // A successful sample resets the retry count, so only failures in a
                            // row count toward the limit.
                            if(getAndSetData())
                            {
                                currRetry = 0;
                                printData();      //Print the data if got it in getAndSet
                            }
                            else
                            {
                                // The check runs before the increment. Starting from 0 with a
                                // limit of 3, three failures in a row raise currRetry to 1, 2 and
                                // 3, and the fourth failure closes the monitor.
                                if(currRetry == maxRetryConnection)
                                {
                                     cmonLog.debugLogAlways(className, "runOnce", "","", "Current retry ("+currRetry+") exceed maximum retry limit " + maxRetryConnection + ". So closing monitor.");
                                     closeMonitor();
                                     return;
                                }
                                currRetry++;
                                // closeConnection leaves conn set when close throws, so setting
                                // conn to null here makes sure the next populate call reconnects
                                // through connect.
                                closeConnection();
                                conn = null;
                                logEvent("Critical", "mssql Server (" + hostName + ") Stats are not able to captured. Current Retry Count = " + currRetry);
                            }
                        }
                        // Socket mode checks the heartbeat from the Server, and thread mode asks
                        // the executor whether the monitor is over. The standalone run has neither
                        // check and stops only through the test-over check or a failure.
                        if(server != null)	//if this monitor is being called by server in the form of socket
                        {
                            if( server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED)//check whether the socket still exists, else close monitor
                            {
                                cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                                closeMonitor(); return;
                            }   
                        }
                        else if(executor != null && executor.isMonitorOver())//if this monitor is being called by cm_main in the form of thread
                        {
                            cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                            closeMonitor(); return;
                        }
                        // The next sample gets a fresh map, while prevMSSqlMonitorDataMap keeps
                        // the old one that printData stored. After a failed sample printData is
                        // not called, so the next good sample is compared with the last one that
                        // was printed.
                        currMSSqlMonitorDataMap = new HashMap<String, MSSQLModel>();
                        cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
                        // interval is used in milliseconds here, and the report window in
                        // getQueryforReport uses the same unit.
                        Thread.sleep(interval); //sleep for interval
                    }
                }
	    	catch (Exception ex)
        	{ 
                    cmonLog.stackTraceLog(className, "runOnce", "","", "caught exception in run once", ex);
        	}
        	finally
        	{
                    closeMonitor();
                }
	}//end of run_once

    /**
     * Header mode for io_stats. It takes one IO sample, numbers each database key through
     * seqnVectorMap and sends one line such as '0:dbA 1:dbB ' followed by a newline. It then
     * closes the monitor on every path. The numbers follow HashMap iteration order, not name
     * order.
     */
    public void printVector()
    {
        try
        {

            if(connect() == null)
            {
                logEvent("Critical", "Connection is not establised for Mssql Server (" + hostName + ") to get IO Stats vector list"); //when monitor cant connect
                closeMonitor();
                return;
            }

            // getAndSetData fills currMSSqlMonitorDataMap, and the key set read below comes from
            // that side effect.
            if(!getAndSetData())
            {
            	cmonLog.errorLog(className, "printVector", "", "", "Vector are not found form MS Sql Server");
                closeMonitor();
                return;
            }

            Set<String> keysSet = currMSSqlMonitorDataMap.keySet();
            StringBuffer data = new StringBuffer();

            if(keysSet != null && keysSet.size() > 0)
            {
                Iterator<String> iterator = keysSet.iterator();
                while(iterator.hasNext())
                {
                    String key = iterator.next();
                    if(!seqnVectorMap.containsKey(key))
                    {
                        // The size before the put is the next free index; with two keys already
                        // numbered, a new key gets 2.
                        seqnVectorMap.put(key, seqnVectorMap.size());
                    }
                    data.append(seqnVectorMap.get(key)+":"+key).append(" ");
                }
                data.append('\n');

                cmonLog.debugLog(className, "printVector", "", "", "Vectors are:" + seqnVectorMap.keySet());
                sendData(data.toString());
            }
            else
            {
                cmonLog.errorLog(className, "printVector", "", "", "vector list is empty hence closing monitor");
            }
        }
        catch (Exception e) {
           cmonLog.stackTraceLog(className, "printVector", "", "", "Caught exception in print vector", e);
        }

        // Reached after both success and a caught exception, so the header pass always ends the
        // monitor.
        closeMonitor();
    }

    /**
     * Close helper that tolerates null: a null input returns at once. A SQLException on close is
     * logged and swallowed, so the finally blocks that call it go on to close the remaining
     * resources.
     */
    private void closeResultSet(ResultSet res)
    {
        cmonLog.debugLog(className, "closeResultSet", "", "", "method called");
        if (res == null) {
            return;
        }
        try {
            res.close();
        } catch (SQLException e) {
            cmonLog.stackTraceLog(className, "closeResultSet", "", "", "", e);
        }
    }

    /**
     * Same contract as closeResultSet, applied to a plain Statement.
     */
    private void closeStatement(Statement stmt)
    {
        cmonLog.debugLog(className, "closeStatement", "", "", "method called");
        if (stmt == null) {
            return;
        }
        try {
            stmt.close();
        } catch (SQLException e) {
            cmonLog.stackTraceLog(className, "closeStatement", "", "","Unable to close the Statement", e);
        }
    }
    
    /**
     * Same contract as closeResultSet, applied to the prepared report statement.
     */
    private void closePreparedStatement(PreparedStatement stmt)
    {
        cmonLog.debugLog(className, "closePreparedStatement", "", "", "method called");
        if (stmt == null) {
            return;
        }
        try {
            stmt.close();
        } catch (SQLException e) {
            cmonLog.stackTraceLog(className, "closePreparedStatement", "", "","Unable to close the Statement", e);
        }
    }

    /**
     * conn is set to null only when close succeeds; when close throws, the field still holds the
     * old object.
     */
    private void closeConnection() 
    {
        cmonLog.debugLog(className, "closeConnection", "", "", "method called");
        if(conn == null) {
            return;
        }
        try {
            conn.close();
            conn = null;
        } catch (SQLException e) {
            cmonLog.stackTraceLog(className, "closeConnection", "", "", "Unable to close the Connection", e);
        }
    }

   /**
    * Runs PERFSTATS on the shared connection, reconnecting first when conn is null, and sums every
    * returned row into three totals. For example, rows of (2 executions, 10 CPU, 15 elapsed) and
    * (3, 5, 6) give TOTAL_EXECUTIONS 5, TOTAL_CPU_TIME 15 and TOTAL_ELAPSED_TIME 21. The totals
    * are returned as decimal strings, which getAndSetMssqlPerfStats parses again. Any failure
    * returns null, which getAndSetData treats as a failed sample.
    */
   public HashMap<String, String> populatePERFStats()
   {
       cmonLog.debugLog(className, "populatePERFStats", "","", "method called.");

        String dbName = "MSSQL Server";
        Statement stmt = null;
        try
        {
            // When connect fails here the monitor is closed and null is returned; in hosted mode
            // runOnce then counts that as a failed sample.
            if(conn == null)
            {
                if(connect() == null)
                {
                   logEvent("Critical", "Connection is not establised for Mssql Server (" + hostName + ")"); //when monitor cant connect
                    closeMonitor();
                    return null;
                }
            }

            if(conn != null)
                    stmt = conn.createStatement();
            else
            {
                cmonLog.errorLog(className, "populatePERFStats", "", "", "Connection is not created");
                return null;
            }
        }
        catch (Exception e)
        {
            cmonLog.stackTraceLog(className, "populateIOStats", "","", "Caught exception in executing query = ["+SERVERSTATS+"]", e);
            return null;
        }
        ResultSet rs =null;

           try
           {
                   cmonLog.debugLog(className, "populatePERFStats", "", "","Executing query ["+ PERFSTATS +"]");
                   HashMap<String, String> statsMap = new HashMap<String, String>();
                   // Timestamp taken just before the query, so the logged duration covers only
                   // query execution.
                   long nowTime=System.currentTimeMillis();

                   rs = stmt.executeQuery(PERFSTATS);
                   cmonLog.debugLogAlways(className, "populatePERFStats", "", "", "Time taken in executing query =["+PERFSTATS+"], time is- ["+(System.currentTimeMillis()-nowTime)+"} ms");

                   long totalExec = 0;
                   long cpuTime = 0;
                   long elapsedTime = 0;

                    // An empty result leaves all three totals at 0. A SQL NULL in a column makes
                    // Long.parseLong throw, and the generic catch below turns that into a null
                    // result.
                    while (rs.next())
                    {
                        totalExec += Long.parseLong(rs.getString("TOTAL_EXECUTIONS"));
                        cpuTime += Long.parseLong(rs.getString("TOTAL_CPU_TIME"));
                        elapsedTime += Long.parseLong(rs.getString("TOTAL_ELAPSED_TIME"));
                    }
                    cmonLog.debugLog(className, "populateData", "", "", "[key,value] = [TOTAL_EXECUTIONS ," + totalExec +"]");
                    cmonLog.debugLog(className, "populateData", "", "", "[key,value] = [TOTAL_CPU_TIME ," + cpuTime + "]");

                    statsMap.put("TOTAL_EXECUTIONS", totalExec+"");
                    statsMap.put("TOTAL_CPU_TIME", cpuTime + "");
                    statsMap.put("TOTAL_ELAPSED_TIME", elapsedTime+"");
                   return statsMap;
           }
           catch (SQLException e)
           {
                cmonLog.stackTraceLog(className, "populateIOStats", "", "", "Error while executing query ["+ SERVERSTATS +"] on [ " + dbName + "] Error Code --- "+e.getErrorCode(), e);
               return null;
           }
         catch (Exception e)
           {
                cmonLog.stackTraceLog(className, "populateIOStats", "", "", "Error while executing query [" + SERVERSTATS +"] on [ " + dbName + "]", e);
               return null;
           }
           finally
           {
                // Only the result set and statement are closed; conn stays open for the next
                // cycle.
                closeResultSet(rs);
                closeStatement(stmt);
           }
   }

    public HashMap<String, HashMap<String, String>> populateIOStats()
    {
         cmonLog.debugLog(className, "populateIOStats", "","", "method called.");

        String dbName = "MSSQL Server";
        Statement stmt = null;
        try
        {
            if(conn == null)
            {
                if(connect() == null)
                {
                   logEvent("Critical", "Connection is not establised for Mssql Server (" + hostName + ")"); //when monitor cant connect
                    closeMonitor();
                    return null;
                }
            }

            if(conn != null)
                    stmt = conn.createStatement();
            else
            {
                cmonLog.errorLog(className, "populateIOStats", "", "", "Connection is not created");
                return null;
            }
        }
        catch (Exception e)
        {
            cmonLog.stackTraceLog(className, "populateIOStats", "","", "Caught exception in executing query = [" + SERVERSTATS + "]", e);
            return null;
        }
        ResultSet rs =null;

           try
           {
                   cmonLog.debugLog(className, "populateData", "", "","Executing query ["+ getIOStatQuery() +"]");
                   long nowTime=System.currentTimeMillis();

                   rs = stmt.executeQuery(getIOStatQuery());
                   cmonLog.debugLogAlways(className, "populateData", "", "", "Time taken in executing query =["+getIOStatQuery()+"], time is- ["+(System.currentTimeMillis()-nowTime)+"} ms");

                   HashMap<String, HashMap<String, String>> allDBIOStatMap = new HashMap<String, HashMap<String, String>>();
                   String dbNameIO;
                   String fileId;
                   while (rs.next())
                   {  
                        HashMap<String, String> ioStatKeyValueMap = new HashMap<String, String>();

                        // The query names this column DBNAME; JDBC column labels are matched
                        // case-insensitively, so dbName reads it.
                        dbNameIO = rs.getString("dbName");
                        fileId = rs.getString("file_id");

                        ioStatKeyValueMap.put("dbName", dbNameIO);
                        ioStatKeyValueMap.put("file_id", fileId);
                        ioStatKeyValueMap.put("num_of_reads",rs.getString("num_of_reads"));
                        ioStatKeyValueMap.put("num_of_bytes_read", rs.getString("num_of_bytes_read"));
                        ioStatKeyValueMap.put("io_stall_read_ms", rs.getString("io_stall_read_ms"));
                        ioStatKeyValueMap.put("io_stall_write_ms", rs.getString("io_stall_write_ms"));
                        ioStatKeyValueMap.put("size_on_disk_bytes", rs.getString("size_on_disk_bytes"));
                        ioStatKeyValueMap.put("num_of_writes", rs.getString("num_of_writes"));
                        ioStatKeyValueMap.put("num_of_bytes_written", rs.getString("num_of_bytes_written"));
                        ioStatKeyValueMap.put("io_stall", rs.getString("io_stall"));
                        cmonLog.debugLog(className, "populateIOStats", "", "", "ioStatKeyValueMap = " + ioStatKeyValueMap);
                        // String concatenation turns a NULL database name into the text null in
                        // the key. A repeated name and file pair would replace the earlier row.
                        allDBIOStatMap.put(dbNameIO+"@@_"+fileId, ioStatKeyValueMap);
                   }
                   cmonLog.debugLog(className, "populateIOStats", "", "", "All DB IO Stats Map  = " + allDBIOStatMap);
                   return allDBIOStatMap;
           }
           catch (SQLException e)                                                                                    
           {
                cmonLog.stackTraceLog(className, "populateIOStats", "", "", "Error while executing query ["+ SERVERSTATS +"] on [ " + dbName + "] Error Code --- "+e.getErrorCode(), e);
               return null;
           }
         catch (Exception e)
           {
                cmonLog.stackTraceLog(className, "populateIOStats", "", "", "Error while executing query [" + SERVERSTATS +"] on [ " + dbName + "]", e);
               return null;
           }
           finally
           {
                // Closed on every path, whether the method returns the map or null.
                closeResultSet(rs);
                closeStatement(stmt);
           }
    }
    
   /**
    * Runs SERVERSTATS and returns a map from counter name to value, reading the two unnamed
    * columns by position. Names are trimmed because the counter name column is fixed-width and
    * padded, and getString looks names up in trimmed form. When counters from different objects
    * share a name, the later row replaces the earlier one. A null name throws, and the catch turns
    * that into a null result.
    */
   public HashMap<String, String> populateServerStats()
   {
       cmonLog.debugLog(className, "populateServerStats", "","", "method called.");

        String dbName = "MSSQL Server";
        Statement stmt = null;
        try
        {
            if(conn == null)
            {
                if(connect() == null)
                {
                   logEvent("Critical", "Connection is not establised for Mssql Server (" + hostName + ")"); //when monitor cant connect
                    closeMonitor();
                    return null;
                }
            }

            if(conn != null)
                    stmt = conn.createStatement();
            else
            {
                cmonLog.errorLog(className, "populateData", "", "", "Connection is not created");
                return null;
            }
        }
        catch (Exception e)
        {
            cmonLog.stackTraceLog(className, "populateServerStats", "","", "Caught exception in executing query = [" + SERVERSTATS + "]", e);
            return null;
        }
        ResultSet rs =null;

           try
           {
               // The inner try maps query failures to null, while the outer finally still closes
               // the result set and statement on every path.
               try
               {
                   cmonLog.debugLog(className, "populateData", "", "","Executing query ["+ SERVERSTATS +"]");
                   long nowTime=System.currentTimeMillis();

                   rs = stmt.executeQuery(SERVERSTATS);
                   cmonLog.debugLogAlways(className, "populateData", "", "", "Time taken in executing query =["+SERVERSTATS+"], time is- ["+(System.currentTimeMillis()-nowTime)+"} ms");

                   HashMap<String, String> statsMap = new HashMap<String, String>();

                    while (rs.next())
                    {
                        String key = rs.getString(1);
                        String value = rs.getString(2);
                        cmonLog.debugLog(className, "populateData", "", "", "[key,value] = [" + key.trim() +"," + value + "]");
                        statsMap.put(key.trim(), value);
                    }
                   return statsMap;
                 }
               catch (SQLException e)
               {
                    cmonLog.stackTraceLog(className, "populateData", "", "", "Error while executing query ["+ SERVERSTATS +"] on [ " + dbName + "] Error Code --- "+e.getErrorCode(), e);
                   return null;
               }
               catch (Exception e)
               {
                    cmonLog.stackTraceLog(className, "populateData", "", "", "Error while executing query [" + SERVERSTATS +"] on [ " + dbName + "]", e);
                   return null;
               }
        }
       finally
       {
            closeResultSet(rs);
            closeStatement(stmt);
       }
    }
      

    /**
     * Sends the current sample for the selected type and then makes it the previous sample.
     * server_stats sends one line built without a previous model. perf_stats and io_stats pass the
     * matching previous model, which is null on the first cycle or for a key not seen before. Any
     * exception closes the monitor and returns false.
     */
    private boolean printData()
    {
        cmonLog.debugLog(className, "printData", "", "", "method called");
        boolean retValue = true;

        try
        {
            if(statsType.equalsIgnoreCase(MSSQL_SERVER_STATS))
            {
                // A missing entry means nothing is sent this cycle, and the empty state still
                // becomes the previous sample below.
                if(currMSSqlMonitorDataMap.containsKey(MSSQL_SERVER_STATS))
                {
                    MSSQLModel serverCurrenModel = currMSSqlMonitorDataMap.get(MSSQL_SERVER_STATS);
                    sendData(serverCurrenModel.printResult(null) + "\n");
                }
            }
            else if(statsType.equalsIgnoreCase(MSSQL_PERF_STATS))
            {
                if(currMSSqlMonitorDataMap.containsKey(MSSQL_PERF_STATS))
                {
                    MSSQLModel perfCurrenModel = currMSSqlMonitorDataMap.get(MSSQL_PERF_STATS);
                    MSSQLModel perfPrevModel = null;
                    // On the first pass the previous map is created empty and the model receives
                    // null; the map is replaced by the current one at the end anyway.
                    if (prevMSSqlMonitorDataMap == null)
                        prevMSSqlMonitorDataMap = new HashMap<String, MSSQLModel>();
                    else
                        perfPrevModel = prevMSSqlMonitorDataMap.get(MSSQL_PERF_STATS);

                    sendData(perfCurrenModel.printResult(perfPrevModel) + "\n");

                }
            }
            else if(statsType.equalsIgnoreCase(MSSQL_IO_STATS))
            {
                // Iterates the database keys that getAndSetMssqlIoStats stored, sending one line
                // per database.
                Set<String> keySet = currMSSqlMonitorDataMap.keySet();
                Iterator<String> iterator = keySet.iterator();
                String key;
                MSSQLModel currMSSqlModel;
                MSSQLModel prevMSSqlModel;
                if(prevMSSqlMonitorDataMap == null)
                prevMSSqlMonitorDataMap = new HashMap<String, MSSQLModel>();

                String output = null;
                while(iterator.hasNext())
                {
                    key = iterator.next();
                    currMSSqlModel = currMSSqlMonitorDataMap.get(key);

                    prevMSSqlModel = null;
                    if(prevMSSqlMonitorDataMap.containsKey(key))
                    prevMSSqlModel = prevMSSqlMonitorDataMap.get(key);

                    output = currMSSqlModel.printResult(prevMSSqlModel);

                    // Keys first seen after the header pass get the next free number, so a
                    // database added later still gets a distinct index.
                    if(!seqnVectorMap.containsKey(key))
                    {
                            seqnVectorMap.put(key, seqnVectorMap.size());
                    }
                    StringBuffer data = new StringBuffer();
                    // Each line has the form index:key|output followed by a newline, for example
                    // 0:dbA| followed by the model's text. The index comes from the same
                    // seqnVectorMap as the header, so data lines match the header numbers.
                    data.append(seqnVectorMap.get(key)+":").append(key).append("|").append(output).append("\n");
                    sendData(data.toString());
                }
            }
            // Runs for every type, even when nothing was sent, so the next cycle compares against
            // this sample.
            prevMSSqlMonitorDataMap = currMSSqlMonitorDataMap;
        }
        catch(Exception e)
        {
            cmonLog.stackTraceLog(className, "printData", "", "","caught exception in printing stats on socket ", e);
            closeMonitor();
            retValue = false;
        }
        return retValue;
    }

   /**
    * Copies the counter map into an MSSqlServerStats model, one setter per counter name. Each
    * value goes through getString, so a counter missing on this server becomes "0". It then passes
    * through the two Utils conversions before reaching the setter. The model is stored under
    * server_stats; any exception, for example from a conversion, drops the whole sample and
    * returns false.
    */
   private boolean getAndSetMSsqlServerStats(HashMap<String, String> currResMap)
   {
       cmonLog.debugLog(className, "getAndSetMSsqlServerStats", "", "", "method called");
           
        try
        {
            
            MSSqlServerStats msSqlServerStatsModel = new MSSqlServerStats();

            // Keys must match the trimmed counter names exactly, including case and punctuation
            // such as 'Lock Timeouts (timeout > 0)/sec'. A mismatch yields "0" from getString
            // rather than an error.
            msSqlServerStatsModel.setActiveCursors(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Active cursors", currResMap))));
            msSqlServerStatsModel.setActiveTemp(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Active Temp Tables", currResMap))));
            msSqlServerStatsModel.setActiveTrans(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Active Transactions", currResMap))));
            msSqlServerStatsModel.setAuCleanupBat(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("AU cleanup batches/sec", currResMap))));
            msSqlServerStatsModel.setAuCleanup(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("AU cleanups/sec", currResMap))));
            msSqlServerStatsModel.setAutoParamAttmpt(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Auto-Param Attempts/sec", currResMap))));
            msSqlServerStatsModel.setAvgLatchWaitTime(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Average Latch Wait Time (ms)", currResMap))));
            msSqlServerStatsModel.setAvgWaitTime(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Average Wait Time (ms)", currResMap))));
            msSqlServerStatsModel.setBackupTpt(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Backup/Restore Throughput/sec", currResMap))));
            msSqlServerStatsModel.setBatReq(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Batch Requests/sec", currResMap))));
            msSqlServerStatsModel.setBuffCatchHitRatio(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Buffer cache hit ratio", currResMap))));
            msSqlServerStatsModel.setBulkCopyRows(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Bulk Copy Rows/sec", currResMap))));
            msSqlServerStatsModel.setBulkCopyThrouput(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Bulk Copy Throughput/sec", currResMap))));
            msSqlServerStatsModel.setByRefLobCreateCount(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("By-reference Lob Create Count", currResMap))));
            msSqlServerStatsModel.setByRefLobUseCount(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("By-reference Lob Use Count", currResMap))));
            msSqlServerStatsModel.setCacheHitRatio(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Cache Hit Ratio", currResMap))));
            msSqlServerStatsModel.setCacheObjCounts(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Cache Object Counts", currResMap))));
            msSqlServerStatsModel.setCacheObjInUse(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Cache Objects in use", currResMap))));
            msSqlServerStatsModel.setCachePages(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Cache Pages", currResMap))));
            msSqlServerStatsModel.setCacheCursorCount(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Cached Cursor Counts", currResMap))));
            msSqlServerStatsModel.setChkPointPages(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Checkpoint pages/sec", currResMap))));
            msSqlServerStatsModel.setClrExec(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("CLR Execution", currResMap))));
            msSqlServerStatsModel.setConnMem(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Connection Memory (KB)", currResMap))));
            msSqlServerStatsModel.setCountLabRead(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Count Lob Readahead", currResMap))));
            msSqlServerStatsModel.setCountPullInRow(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Count Pull In Row", currResMap))));
            msSqlServerStatsModel.setCountPushOfRow(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Count Push Off Row", currResMap))));
            msSqlServerStatsModel.setCurMemUsage(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Cursor memory usage", currResMap))));
            msSqlServerStatsModel.setCurReq(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Cursor Requests/sec", currResMap))));
            msSqlServerStatsModel.setCurWorkTabusage(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Cursor worktable usage", currResMap))));
            msSqlServerStatsModel.setDataFileSize(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Data File(s) Size (KB)", currResMap))));
            msSqlServerStatsModel.setDatabasePage(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Database pages", currResMap))));
            msSqlServerStatsModel.setDbccLogScanByte(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("DBCC Logical Scan Bytes/sec", currResMap))));
            msSqlServerStatsModel.setDeferDropRowSet(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Deferred Dropped rowsets", currResMap))));
            msSqlServerStatsModel.setDropRowSetCleanUp(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Dropped rowset cleanups/sec", currResMap))));
            msSqlServerStatsModel.setDropRowSetSkip(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Dropped rowsets skipped/sec", currResMap))));
            msSqlServerStatsModel.setErrors(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Errors/sec", currResMap))));
            msSqlServerStatsModel.setEventNotiDelayDrop(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Event Notifications Delayed Drop", currResMap))));
            msSqlServerStatsModel.setExtentdDealloc(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Extent Deallocations/sec", currResMap))));
            msSqlServerStatsModel.setExtentAlloc(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Extents Allocated/sec", currResMap))));
            msSqlServerStatsModel.setFailAuCleanUpBat(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Failed AU cleanup batches/sec", currResMap))));
            msSqlServerStatsModel.setFailAutoParams(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Failed Auto-Params/sec", currResMap))));
            msSqlServerStatsModel.setFailLeafPageCookie(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Failed leaf page cookie", currResMap))));
            msSqlServerStatsModel.setFailTreePageCookie(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Failed tree page cookie", currResMap))));
            msSqlServerStatsModel.setForcedParameter(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Forced Parameterizations/sec", currResMap))));
            msSqlServerStatsModel.setFwdRec(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Forwarded Records/sec", currResMap))));
            msSqlServerStatsModel.setFreeListStalls(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Free list stalls/sec", currResMap))));
            msSqlServerStatsModel.setFreeSpaceInTomb(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Free Space in tempdb (KB)", currResMap))));
            msSqlServerStatsModel.setFreeSpacePageFetch(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("FreeSpace Page Fetches/sec", currResMap))));
            msSqlServerStatsModel.setFreeSpaceScans(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("FreeSpace Scans/sec", currResMap))));
            msSqlServerStatsModel.setFullScans(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Full Scans/sec", currResMap))));
            msSqlServerStatsModel.setGrantWorkMem(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Granted Workspace Memory (KB)", currResMap))));
            msSqlServerStatsModel.setHttpAuthReq(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("HTTP Authenticated Requests", currResMap))));
            msSqlServerStatsModel.setIndexSearch(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Index Searches/sec", currResMap))));
            msSqlServerStatsModel.setLatchWait(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Latch Waits/sec", currResMap))));
            msSqlServerStatsModel.setLazyWires(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Lazy writes/sec", currResMap))));
            msSqlServerStatsModel.setLobHandCreateCount(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("LobHandle Create Count", currResMap))));
            msSqlServerStatsModel.setLobHandDestCount(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("LobHandle Destroy Count", currResMap))));
            msSqlServerStatsModel.setLobssProviderCreateCountSS(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("LobSS Provider Create Count", currResMap))));
            msSqlServerStatsModel.setLobssProviderDestCount(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("LobSS Provider Destroy Count", currResMap))));
            msSqlServerStatsModel.setLobssTruncatedCount(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("LobSS Provider Truncation Count", currResMap))));
            msSqlServerStatsModel.setLockBlock(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Lock Blocks", currResMap))));
            msSqlServerStatsModel.setLockBlocksAlloc(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Lock Blocks Allocated", currResMap))));
            msSqlServerStatsModel.setLockMem(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Lock Memory (KB)", currResMap))));
            msSqlServerStatsModel.setLockOwnBlock(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Lock Owner Blocks", currResMap))));
            msSqlServerStatsModel.setLockOwnBlockAlloc(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Lock Owner Blocks Allocated", currResMap))));
            msSqlServerStatsModel.setLockReq(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Lock Requests/sec", currResMap))));
            msSqlServerStatsModel.setLockTimeOutGreater(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Lock Timeouts (timeout > 0)/sec", currResMap))));
            msSqlServerStatsModel.setLockTimeOut(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Lock Timeouts/sec", currResMap))));
            msSqlServerStatsModel.setLockWaitTime(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Lock Wait Time (ms)", currResMap))));
            msSqlServerStatsModel.setLockWaitSec(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Lock Waits/sec", currResMap))));
            msSqlServerStatsModel.setLogBytes(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Log Bytes Flushed/sec", currResMap))));
            msSqlServerStatsModel.setLogCacheHit(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Log Cache Hit Ratio", currResMap))));
            msSqlServerStatsModel.setLogCacheRead(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Log Cache Reads/sec", currResMap))));
            msSqlServerStatsModel.setLogFileSize(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Log File(s) Size (KB)", currResMap))));
            msSqlServerStatsModel.setLogFileUseSize(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Log File(s) Used Size (KB)", currResMap))));
            msSqlServerStatsModel.setLogFlushWaitTime(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Log Flush Wait Time", currResMap))));
            msSqlServerStatsModel.setLogFlushWait(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Log Flush Waits/sec", currResMap))));
            msSqlServerStatsModel.setLogFlushes(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Log Flushes/sec", currResMap))));
            msSqlServerStatsModel.setLogGrowth(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Log Growths", currResMap))));
            msSqlServerStatsModel.setLogShrink(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Log Shrinks", currResMap))));
            msSqlServerStatsModel.setLogTruncation(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Log Truncations", currResMap))));
            msSqlServerStatsModel.setLogicConn(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Logical Connections", currResMap))));
            msSqlServerStatsModel.setLogin(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Logins/sec", currResMap))));
            msSqlServerStatsModel.setLogout(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Logouts/sec", currResMap))));
            msSqlServerStatsModel.setLongTranRunTime(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Longest Transaction Running Time", currResMap))));
            msSqlServerStatsModel.setMarDeadlock(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Mars Deadlocks", currResMap))));
            msSqlServerStatsModel.setMaxWorkSpaceMem(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Maximum Workspace Memory (KB)", currResMap))));
            msSqlServerStatsModel.setMemGrantOutStand(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Memory Grants Outstanding", currResMap))));
            msSqlServerStatsModel.setMemGrantPend(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Memory Grants Pending", currResMap))));
            msSqlServerStatsModel.setMixPageAlloc(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Mixed page allocations/sec", currResMap))));
            msSqlServerStatsModel.setNonatomicYieldRate(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Non-atomic yield rate", currResMap))));
            msSqlServerStatsModel.setNonSnapVerTrans(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("NonSnapshot Version Transactions", currResMap))));
            msSqlServerStatsModel.setNoOfActCurPlans(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Number of active cursor plans", currResMap))));
            msSqlServerStatsModel.setNoOfDead(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Number of Deadlocks/sec", currResMap))));
            msSqlServerStatsModel.setNoOfSupLat(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Number of SuperLatches", currResMap))));
            msSqlServerStatsModel.setOptMem(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Optimizer Memory (KB)", currResMap))));
            msSqlServerStatsModel.setPageCompAttempt(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Page compression attempts/sec", currResMap))));
            msSqlServerStatsModel.setPageDealloc(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Page Deallocations/sec", currResMap))));
            msSqlServerStatsModel.setPageLifeExlat(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Page life expectancy", currResMap))));
            msSqlServerStatsModel.setPageLookup(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Page lookups/sec", currResMap))));
            msSqlServerStatsModel.setPageRead(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Page reads/sec", currResMap))));
            msSqlServerStatsModel.setPageSplit(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Page Splits/sec", currResMap))));
            msSqlServerStatsModel.setPageWrite(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Page writes/sec", currResMap))));

            msSqlServerStatsModel.setPageAlloc(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Pages Allocated/sec", currResMap))));
            msSqlServerStatsModel.setPageComp(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Pages compressed/sec", currResMap))));
            msSqlServerStatsModel.setPerLogUsed(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Percent Log Used", currResMap))));
            msSqlServerStatsModel.setProbScan(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Probe Scans/sec", currResMap))));
            msSqlServerStatsModel.setProcessBlk(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Processes blocked", currResMap))));
            msSqlServerStatsModel.setRangScan(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Range Scans/sec", currResMap))));
            msSqlServerStatsModel.setReadaHead(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Readahead pages/sec", currResMap))));
            msSqlServerStatsModel.setReplTrans(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Repl. Trans. Rate", currResMap))));
            msSqlServerStatsModel.setSafeAutoParam(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Safe Auto-Params/sec", currResMap))));
            msSqlServerStatsModel.setScanPointReval(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Scan Point Revalidations/sec", currResMap))));
            msSqlServerStatsModel.setSkipGhostRec(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Skipped Ghosted Records/sec", currResMap))));
            msSqlServerStatsModel.setSnapTrans(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Snapshot Transactions", currResMap))));
            msSqlServerStatsModel.setSoapEmptyReq(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("SOAP Empty Requests", currResMap))));
            msSqlServerStatsModel.setSoapMethodInvoke(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("SOAP Method Invocations", currResMap))));
            msSqlServerStatsModel.setSoapSessInitReq(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("SOAP Session Initiate Requests", currResMap))));
            msSqlServerStatsModel.setSoapSessTermReq(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("SOAP Session Terminate Requests", currResMap))));
            msSqlServerStatsModel.setSoapSqlReq(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("SOAP SQL Requests", currResMap))));
            msSqlServerStatsModel.setSoapWsdlreq(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("SOAP WSDL Requests", currResMap))));
            msSqlServerStatsModel.setSqlAttenRate(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("SQL Attention rate", currResMap))));
            msSqlServerStatsModel.setSqlCacheMem(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("SQL Cache Memory (KB)", currResMap))));
            msSqlServerStatsModel.setSqlCompile(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("SQL Compilations/sec", currResMap))));
            msSqlServerStatsModel.setSqlReComp(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("SQL Re-Compilations/sec", currResMap))));
            msSqlServerStatsModel.setStorProcInvok(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Stored Procedures Invoked/sec", currResMap))));
            msSqlServerStatsModel.setSupLatchDem(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("SuperLatch Demotions/sec", currResMap))));
            msSqlServerStatsModel.setSupLatchProm(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("SuperLatch Promotions/sec", currResMap))));
            msSqlServerStatsModel.setTableLocEsca(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Table Lock Escalations/sec", currResMap))));
            msSqlServerStatsModel.setTarPage(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Target pages", currResMap))));
            msSqlServerStatsModel.setTarSerMem(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Target Server Memory (KB)", currResMap))));
            msSqlServerStatsModel.setTaskLimitReac(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Task Limit Reached", currResMap))));
            msSqlServerStatsModel.setTaskLimitReacSec(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Task Limit Reached/sec", currResMap))));
            msSqlServerStatsModel.setTaskAbbort(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Tasks Aborted/sec", currResMap))));
            msSqlServerStatsModel.setTaskRun(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Tasks Running", currResMap))));
            msSqlServerStatsModel.setTaskStart(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Tasks Started/sec", currResMap))));
            msSqlServerStatsModel.setTempTabCreate(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Temp Tables Creation Rate", currResMap))));
            msSqlServerStatsModel.setTempTabDest(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Temp Tables For Destruction", currResMap))));
            msSqlServerStatsModel.setTotLatchWaitTime(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Total Latch Wait Time (ms)", currResMap))));
            msSqlServerStatsModel.setTotalSerMem(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Total Server Memory (KB)", currResMap))));
            msSqlServerStatsModel.setTransacion(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Transactions", currResMap))));
            msSqlServerStatsModel.setTransSec(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Transactions/sec", currResMap))));
            msSqlServerStatsModel.setUnsafeAutoParam(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Unsafe Auto-Params/sec", currResMap))));
            msSqlServerStatsModel.setUpdateConfRat(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Update conflict ratio", currResMap))));
            msSqlServerStatsModel.setUpdateSnapTrans(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Update Snapshot Transactions", currResMap))));
            msSqlServerStatsModel.setUsedLeafPageCookie(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Used leaf page cookie", currResMap))));
            msSqlServerStatsModel.setUseTreePageCookie(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Used tree page cookie", currResMap))));
            msSqlServerStatsModel.setUseConn(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("User Connections", currResMap))));
            msSqlServerStatsModel.setVerCleanUpRate(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Version Cleanup rate (KB/s)", currResMap))));
            msSqlServerStatsModel.setVerStoreSize(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Version Store Size (KB)", currResMap))));
            msSqlServerStatsModel.setVerGenRate(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Version Generation rate (KB/s)", currResMap))));
            msSqlServerStatsModel.setVerStor(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Version Store unit count", currResMap))));
            msSqlServerStatsModel.setVersionStorUnitcreation(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Version Store unit creation", currResMap))));
            msSqlServerStatsModel.setVerStoreUnitTurncate(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Version Store unit truncation", currResMap))));
            msSqlServerStatsModel.setWorkFileCreate(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Workfiles Created/sec", currResMap))));
            msSqlServerStatsModel.setWorkTabCreate(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Worktables Created/sec", currResMap))));
            msSqlServerStatsModel.setWorkTablFromCachRatio(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Worktables From Cache Ratio", currResMap))));
            msSqlServerStatsModel.setWorkTrans(Utils.fmtDouble(Utils.getDoubleValueFromObject(getString("Write Transactions/sec", currResMap))));


            cmonLog.debugLog(className, "getAndSetMSsqlServerStats", "", "", "Mssql Wait Class Usage Model = " + msSqlServerStatsModel.toString());

            // The model is stored only after every setter has succeeded, so a half-filled model
            // never reaches printData.
            currMSSqlMonitorDataMap.put(MSSQL_SERVER_STATS, msSqlServerStatsModel);

            return true;
        }
        catch(Exception e)
        {
            cmonLog.stackTraceLog(className, "getAndSetMSsqlServerStats", "", "","Caught exception in getting Mssql Resource Usage Stats", e);
            return false;
        }
   }

    /**
     * Builds one MSSqlIoStats per database from the per-file map. For every key it takes the
     * database part, then reads file id 1 into the data-file fields and file id 2 into the
     * log-file fields through getIOString. A missing file or counter reads as "0". Two keys of the
     * same database build the same model under the same name, so the current map ends with one
     * entry per database, and files with other ids are not read.
     */
    private boolean getAndSetMssqlIoStats(HashMap<String, HashMap<String, String>> currIoResUsgTrasMap)
    {
        cmonLog.debugLog(className, "getAndSetMssqlResourceUsage", "", "", "method called, Map=" + currIoResUsgTrasMap);

        try
        {
            String dbName;
            String key;

            Set<String> setKey = currIoResUsgTrasMap.keySet();
            Iterator<String> it = setKey.iterator();

            while(it.hasNext())
            {
                MSSqlIoStats msIoModel = new MSSqlIoStats();
                key = it.next();

                // split takes a regular expression, but @@_ contains no special characters; for
                // dbA@@_2 it yields dbA.
                dbName = key.split("@@_")[0];
                msIoModel.setDataFileBytesRead(getIOString("1", "num_of_bytes_read", dbName, currIoResUsgTrasMap));
                msIoModel.setDataFileBytesWrite(getIOString("1", "num_of_bytes_written", dbName, currIoResUsgTrasMap));
                msIoModel.setDataFileIoStalls(getIOString("1", "io_stall", dbName, currIoResUsgTrasMap));
                msIoModel.setDataFileRead(getIOString("1", "num_of_reads", dbName, currIoResUsgTrasMap));
                msIoModel.setDataFileWrite(getIOString("1", "num_of_writes", dbName, currIoResUsgTrasMap));

                msIoModel.setLogFileBytesRead(getIOString("2", "num_of_bytes_read" , dbName, currIoResUsgTrasMap));
                msIoModel.setLogFileBytesWrite(getIOString("2", "num_of_bytes_written", dbName, currIoResUsgTrasMap));
                msIoModel.setLogFileIoStalls(getIOString("2", "io_stall", dbName, currIoResUsgTrasMap));
                msIoModel.setLogFileRead(getIOString("2", "num_of_reads", dbName, currIoResUsgTrasMap));
                msIoModel.setLogFileWrite(getIOString("2", "num_of_writes", dbName, currIoResUsgTrasMap));


                cmonLog.debugLog(className, "getAndSetMssqlIostats", "", "", "MSsql iostats Usage Model = " + msIoModel.toString());
                // Keyed by database name; these keys are what printVector and printData number
                // through seqnVectorMap.
                currMSSqlMonitorDataMap.put(dbName, msIoModel);
            }
            return true;
        }
        catch(Exception e)
        {
            cmonLog.stackTraceLog(className, "getAndSetMssqlIOStats", "", "","Caught exception in getting MSSQL IO Stats", e);
            return false;
        }
    }

    /**
     * Parses the three totals back into longs, builds an MSSqlPerfStats with the current interval
     * and stores it under perf_stats. A missing key reads as "0" through getString. A non-numeric
     * value throws, and the sample fails with false.
     */
    private boolean getAndSetMssqlPerfStats(HashMap<String, String> currIoResUsgTrasMap)
    {
        cmonLog.debugLog(className, "getAndSetMssqPerfUsage", "", "", "method called");

        try
        {

            MSSqlPerfStats mssqlPerfModel = new MSSqlPerfStats(interval);

            mssqlPerfModel.setTotExec(Long.parseLong(getString("TOTAL_EXECUTIONS", currIoResUsgTrasMap)));
            mssqlPerfModel.setTotCpuTime(Long.parseLong(getString("TOTAL_CPU_TIME", currIoResUsgTrasMap)));
            mssqlPerfModel.setTotalElapsedTime(Long.parseLong(getString("TOTAL_ELAPSED_TIME", currIoResUsgTrasMap)));

            cmonLog.debugLog(className, "getAndSetMSsqlServerStats", "", "", "Mssql Wait Class Usage Model = " + mssqlPerfModel.toString());

            currMSSqlMonitorDataMap.put(MSSQL_PERF_STATS, mssqlPerfModel);

            return true;
        }
        catch(Exception e)
        {
            cmonLog.stackTraceLog(className, "getAndSetMSsqlServerStats", "", "","Caught exception in getting Mssql Resource Usage Stats", e);
            return false;
        }
    }
    
    /**
     * Runs the report query from getQueryforReport and builds one MSSqlQueryReport per row,
     * reading columns by position in the order the SELECT lists them. The map is keyed by sql
     * handle, while the rows are grouped by handle together with plan and times, so a handle with
     * several rows keeps only the last one read. Each call also uses up the first-call flag in
     * getQueryforReport.
     */
    private HashMap<String, MSSqlQueryReport> getMSSqlCurrentQueryReports()
    {
        cmonLog.debugLog(className, "getMSSqlCurrentQueryReports", "", "", "method called");
       
        MSSqlQueryReport mssqQueryReport;
        ResultSet rs = null;
        PreparedStatement stmt = null;
       
        try
        {
            try
            {
                if(conn == null)
                {
                    if(connect() == null)
                    {
                       // usage logs and calls closeMonitor. When that returns instead of exiting,
                       // conn is still null, the prepareStatement call below throws, and the catch
                       // turns that into a null result.
                       usage("Connection is not establised for Mssql Server (" + hostName + ")");
                    }
                }
                String query = getQueryforReport();
                
                stmt = conn.prepareStatement(query);//prepareStatement

                cmonLog.debugLog(className, "getMSSqlCurrentQueryReports", "", "", "Query going to run = " + query);
                rs = stmt.executeQuery();

                HashMap<String , MSSqlQueryReport> msSQLCurrentQueryReportMap = new HashMap<String, MSSqlQueryReport>();

                while(rs.next())
                {
                    mssqQueryReport = new MSSqlQueryReport(cmonLog, isQueryPlanEnable);

                    mssqQueryReport.setSqlHandle(rs.getString(1));
                    mssqQueryReport.setTotExecCount(rs.getLong(2));
                    mssqQueryReport.setTotWorkTime(rs.getLong(3));
                    mssqQueryReport.setTotElapsedTime(rs.getLong(4));
                    mssqQueryReport.setPhyReads(rs.getLong(5));
                    mssqQueryReport.setLogReads(rs.getLong(6));
                    mssqQueryReport.setLogWrites(rs.getLong(7));
                    mssqQueryReport.setTotClrTime(rs.getLong(8));
                    mssqQueryReport.setPlanHandle(rs.getString(9));
                    // Creation time arrives as a float because the query casts it. Last execution
                    // time is read as text and handed to the model as it is.
                    mssqQueryReport.setCreationExectime(rs.getDouble(10));
                    mssqQueryReport.setLastExectime(rs.getString(11));
                    mssqQueryReport.setDbName(rs.getString(12));
                    mssqQueryReport.setSqlTxtQuery(rs.getString(13));
                    mssqQueryReport.setQueryPlan(rs.getString(14));

                    msSQLCurrentQueryReportMap.put(mssqQueryReport.getSqlHandle(), mssqQueryReport);

                    cmonLog.debugLog(className, "getMSSqlCurrentQueryReports", "", "", "SQL Handle = " + mssqQueryReport);
                }
                return msSQLCurrentQueryReportMap;
            }
            catch(Exception e)
            {
                cmonLog.stackTraceLog(className, "getMSSQLQueryReports", "", "", "Exception as- ", e);
                return null;
            }
        }
        finally
        {
            // Both closes run on every path; each helper returns at once for a null argument.
            closePreparedStatement(stmt);
            closeResultSet(rs);
        }
    }

    /**
     * Fetches the current report map and sends each report's getQueryReport text in its own
     * sendData call. An empty or failed fetch is logged and nothing is sent. The first underlying
     * query has no time window, so the first call reports every cached statement and later calls
     * only those run in the last interval. Reports go out in HashMap order.
     */
    public void genarateQueryReports()
    {
        cmonLog.debugLog(className, "genarateQueryReports", "", "", "method called.");
        StringBuilder queryReportData = null;

        try
        {
            HashMap<String, MSSqlQueryReport> msCurrentQueryReportMap = getMSSqlCurrentQueryReports();
            if(msCurrentQueryReportMap == null || msCurrentQueryReportMap.size() == 0)
            {
            	cmonLog.errorLog(className, "genarateQueryReports", "", "", "Query Report is not fetched from MS SQL Server");
            	return;
            }


            Set<String> keySet = msCurrentQueryReportMap.keySet();
            Iterator<String> iterator = keySet.iterator();

            String key;
            MSSqlQueryReport msSQLQueryReport;

            while(iterator.hasNext())
            {
                key = iterator.next();
                msSQLQueryReport = msCurrentQueryReportMap.get(key);

                // A fresh builder per report keeps one report's text from being sent again with
                // the next.
                queryReportData = new StringBuilder();
                queryReportData.append(msSQLQueryReport.getQueryReport());

                sendData(queryReportData.toString());
            }
        }
        catch(Exception e)
        {
            cmonLog.stackTraceLog(className, "printData", "", "","caught exception in printing stats on socket ", e);
            closeMonitor();
        }
    }

    /*******************
     * Graceful Shutdown Method to close all the open things before actual exit
     * Use this before exiting from any of the method. DO NOT USE System.exit() directly
     *******************/
    @Override
    protected void closeMonitor()
    {
       // Closes the connection first, then stops the run in whichever mode is active. The Server
       // ends the thread for this test run, the executor ends its thread, and with neither set the
       // JVM exits with status 0. In the hosted modes the method returns, so callers such as usage
       // inside parseOption keep running with the current state. It can run more than once, for
       // example from a return branch and again from runOnce's finally; closeConnection returns
       // early when conn is already null.
       cmonLog.debugLogAlways(className, "closeMonitor", "","", "method called");

       closeConnection();

         if (server!=null)
         {
             cmonLog.debugLog(className, "closeMonitor", "","", "Going to stop monitor running as seperate thread.");
            /*****************************
            ** This is in case when cm_mssql_stats is running through the Server.java thread
            *****************************/
            server.endMonitorThread(strTestRun);    //tell Server to end this monitor
         }
         else if(executor != null)
         {
         	 cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
             /*****************************
	     ** This is in case when (cm_mssql_stats) monitor is running as a thread from cm_main
	     *****************************/
             executor.endMonitorThread();
         }
         else
         {
             cmonLog.debugLog(className, "closeMonitor", "", "",  "Going to stop monitor running from main method.");
             System.exit(0); //stop the monitor
         }

    }
    
    /**
     * Get String Value (if not present then 0) from Map
     * @param keyName
     * @param currResMap
     * @return String
     */
    public String getString(String keyName, HashMap<String, String> currResMap)
    {
         // Keys are trimmed before lookup to match the trimmed counter names. A missing key gives
         // "0" instead of null, so every caller receives a number string; a null map throws.
         cmonLog.debugLog(className, "getString", "", "", "method called. with key : - " + keyName);

        String value = currResMap.get(keyName.trim());

        if(value == null)
        {
            cmonLog.debugLog(className, "getString", "", "", "Value is getting null for key - " + keyName + " ,so converting null to 0.");
            return "0";
        }
        else
        {
            cmonLog.debugLog(className, "getString", "", "", "Value is getting " + value + " for key - " + keyName);
            return value;
        }
    }

    public String getIOString(String key, String value, String dbName, HashMap<String, HashMap<String, String>> allDBIOStatMap)
    {
    	// The key argument is the file id and value is the counter name. For dbName dbA, key 2 and
    	// value io_stall, it reads the io_stall entry of dbA@@_2. A missing file or counter yields
    	// "0".
    	cmonLog.debugLog(className, "getIOString", "", "", "method called. with key : - " + value);
    	
    	String dbFileId = dbName+"@@_"+key;
    	if(allDBIOStatMap.containsKey(dbFileId))
    	{
    		HashMap<String, String> ioStatsMap = allDBIOStatMap.get(dbFileId);
            String retValue = ioStatsMap.get(value);

            if(retValue == null)
            {
            	cmonLog.debugLog(className, "getIOString", "", "", "Value is getting null for key - " + value + " ,so converting null to 0.");
            	return "0";
            }
            else
            {
		        return retValue;
		    }
    	}
    	
    	cmonLog.debugLog(className, "getIOString", "", "", "DB name is not in map for file Id = "+ key +", Key = " + value);
    	return "0";
    }

  
    /** Sets the current stats map by calling the populate stats
     * Calls corresponding methods getAndSet and returns its status, by calling relative MsSql monitors
     * By default return type is false, once method call will change the value
     * @return boolean
     */
    private boolean getAndSetData()
    {
        // Dispatches on statsType. Each branch fetches raw values with the matching populate
        // method and, when the result is not null, fills currMSSqlMonitorDataMap through the
        // matching getAndSet method and returns its result. Any other type, report included, falls
        // through to false.
        cmonLog.debugLog(className, "getAndSetData", "", "", "method called");
        try
        {
            boolean showReturnStatus = false;
            HashMap<String, String> currResMap;
            HashMap<String, HashMap<String, String>> allDBIOStatMap;
            if(statsType.equalsIgnoreCase(MSSQL_SERVER_STATS))
            {
                currResMap = populateServerStats();
                if(currResMap == null)
                return showReturnStatus;

                return getAndSetMSsqlServerStats(currResMap);
            }
            else if(statsType.equalsIgnoreCase(MSSQL_IO_STATS))
            {
                allDBIOStatMap = populateIOStats();
                if(allDBIOStatMap == null)
                return showReturnStatus;

                return getAndSetMssqlIoStats(allDBIOStatMap);
            }
            else if(statsType.equalsIgnoreCase(MSSQL_PERF_STATS))
            {
                currResMap = populatePERFStats();
                if(currResMap != null )
                    return getAndSetMssqlPerfStats(currResMap);
                else
                    return showReturnStatus;
            }
        } //end of if
	    catch(Exception e)
    	{
		cmonLog.stackTraceLog(className, "getAndSetData", "", "", "Caught exception in getting  sample stats", e);
                return false;
	    }
	   return false; 
    } //end of getAndSetData

    /** parseOption - parses the command line options passed to the monitor
     *  @param String args[]
     *  @return boolean
     */
    @Override
    public boolean parseOption(String[] args)
    {
        // Reads options with GNU Getopt, accepting both the short letters and the long names, and
        // stores them in fields. Each option that takes a value passes its seen flag to
        // getAndCheckOptArg. After the loop it enforces the rules: -h is required, exactly one of
        // -t and -q must be given, -q alone switches statsType to report, and io_stats needs -L
        // data or header. A broken rule goes through usage; in hosted mode usage returns and
        // parsing continues. An exception, such as a null statsType, makes the method log and
        // return false.
        cmonLog.debugLog(className, "parseOption", "","", "Method called.");
        
        try //Getop exception catch block
        {
                boolean hostSet = false;
                boolean portSet = false;
                boolean interSet = false;
                boolean typeSet = false;
                boolean retrySet = false;
                boolean userSet = false;
                boolean passSet = false;
                boolean dbSet = false;
                boolean queryPlanSet = false;
                boolean isQuerySet = false;

                boolean isThresholdSet = false;
                String threshold = null;
                String QueryPlan = null;

                boolean printLevelSet = false;
                LongOpt[] longOpt = 
                { 
                new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h'),
                new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p'),
                new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i'),
                new LongOpt("type", LongOpt.REQUIRED_ARGUMENT, null, 't'),
                new LongOpt("debug", LongOpt.NO_ARGUMENT, null, 'D'),
                new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, null, 'r'),
                new LongOpt("user", LongOpt.REQUIRED_ARGUMENT, null, 'U'),
                new LongOpt("password", LongOpt.REQUIRED_ARGUMENT,null,'P'),
                new LongOpt("dbName",LongOpt.REQUIRED_ARGUMENT, null, 'd'),
                new LongOpt("query",LongOpt.REQUIRED_ARGUMENT, null, 'q'),
                new LongOpt("queryPlan",LongOpt.REQUIRED_ARGUMENT, null, 'Q'),
                new LongOpt("passwordEncrypted",LongOpt.NO_ARGUMENT, null, 'e'),
                new LongOpt("threshold",LongOpt.REQUIRED_ARGUMENT, null, 'T'),
                new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT, null, 'L'),
                };

                int c;
                String arg;
                // Letters followed by a colon take a value; q, e and D take none.
                Getopt g = new Getopt (className, args, "h:p:i:t:r:U:P:d:Q:L:qeD", longOpt);

                while ((c = g.getopt ()) != -1)
                {
                    switch (c)
                    {
                      case 'h':
                              arg = getAndCheckOptArg(hostSet, c, g);
                              hostName = arg;
                              cmonLog.debugLogAlways(className, "parseOption", "", "", "Host/IP for MSSQL Server = " +  hostName);
                              hostSet = true;
                              break;

                      case 'p':
                              arg = getAndCheckOptArg(portSet, c, g);                              

                              try
                              {
                                  // When the port does not parse, usage is called; if that
                                  // returns, port keeps its earlier value, 1433 unless set before.
                                  port = Integer.parseInt(arg);
                              }
                              catch(Exception e)
                              {
                                  cmonLog.stackTraceLog(className, "parseOption", "", "", "Invalid port is provided = " + arg, e);
                                  usage("Invalid port = " + arg + ", please provide correct MS SQL Port");
                              }

                              cmonLog.debugLogAlways(className, "parseOption", "", "", "Port for MSSQL Server = " + port);
                              portSet = true;
                              break;

                      case 'i':
                              arg = getAndCheckOptArg(interSet, c, g);
                              interSet = true;
                              // The validated value is what runOnce sleeps for in milliseconds and
                              // what bounds the report window.
                              interval = cmonUtils.ValidateInterval(arg);
                              cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Interval = " + arg + ", After validation Interval = " + interval);
                              break;

                      case 't':
                              arg = getAndCheckOptArg(typeSet, c, g);
                              statsType = arg;
                              cmonLog.debugLogAlways(className, "parseOption", "", "", "Stats Type = " + statsType);
                              typeSet = true;
                              break;
                      case 'r': //retry count
                              arg = getAndCheckOptArg(retrySet, c, g);
                              retrySet = true;

                              try
                              {
                                  // A value that does not parse leaves maxRetryConnection at its
                                  // previous value.
                                  maxRetryConnection = Integer.parseInt(arg);
                                  cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Retry = " + arg);
                              }
                              catch(Exception e)
                              {
                                  cmonLog.debugLogAlways(className, "parseOption", "", "", "Incorrect Argument Retry = " + arg + ", Setting default value 60");
                              }

                              break;

                      case 'U':
                              arg = getAndCheckOptArg(userSet, c, g);
                              userName = arg;
                              cmonLog.debugLogAlways(className, "parseOption", "", "", "User Name for MSSQL Server = " + userName);
                              userSet = true;
                              break;
                      case 'P':
                              arg = getAndCheckOptArg(passSet, c, g);
                              password = arg;
                              cmonLog.debugLogAlways(className, "parseOption", "", "", "Password for MSSQL Server is set.");
                              passSet = true;
                              break;
                      case 'd':
                              arg = getAndCheckOptArg(dbSet, c, g);
                              dbInstance = arg;
                              cmonLog.debugLogAlways(className, "parseOption", "", "", "Database Name = " + dbInstance);
                              dbSet = true;
                              break;
                      case 'q':
                              isSendReport = true;
                              isQuerySet = true;
                          break;
                      case 'Q':
                              QueryPlan = getAndCheckOptArg(queryPlanSet, c, g);
                              queryPlanSet = true;
                              try {
                                  // 1 enables plans in reports, any other integer disables them,
                                  // and text that is not an integer enables them again in the
                                  // catch.
                                  if (Integer.parseInt(QueryPlan) == 1)
                                  {
                                      isQueryPlanEnable = true;
                                      cmonLog.debugLogAlways(className, "parseOption", "", "", "Enable QueryPlan in report");
                                  }
                                  else
                                  {
                                      isQueryPlanEnable = false;
                                      cmonLog.debugLogAlways(className, "parseOption", "", "", "Disable QueryPlan in report.");
                                  }
                              }
                              catch(Exception e)
                              {
                                  cmonLog.debugLogAlways(className, "parseOption", "", "", "Incorrect QueryPlan Option = "+ QueryPlan+", Making default as true.");
                                  isQueryPlanEnable = true;
                              }
                          break;
                      case 'e':
                              isPasswordEncrypted = true;
                          break;
                      case 'D':
                              // Turns on debug logging through the shared config parameter.
                              cmonConfig.addConfigParam("debugFlag","on");
        		      cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the debug on"); //debug flag on
                              break;

                      case 'T':
                              threshold = getAndCheckOptArg(isThresholdSet, c, g);
                              try
                              {
                                // A value that does not parse leaves the default of 100 in place,
                                // as the error log states.
                                maxThreshold = Long.parseLong(threshold);
                                cmonLog.debugLogAlways(className, "parseOption", "", "", "Threshold Limit for MS Sql Query Report is = "+ maxThreshold + " ms.");

                              }
                              catch(Exception e)
                              {
                                  cmonLog.errorLog(className, "parseOption", "", "", "Threshold limit is incorrect fromat = "+ threshold +", Dafult threshold limit will be applied = "+ maxThreshold);
                              }

                              isThresholdSet = true;
                          break;
                     case 'L':
                              arg = getAndCheckOptArg(printLevelSet, c, g);
                              printLevel = arg;
                              cmonLog.debugLogAlways(className, "parseOption", "", "", "Print Level for MSSQL Server = " +  printLevel);
                              printLevelSet = true;
                              break;
                      // Getopt returns '?' for an unknown option or a missing required value.
                      case '?':
                                cmonLog.debugLog(className, "parseOption", "","", "Invalid option" );
                                usage("Invalid option "+c+ " option.");
                                break;
                    } //end of switch
                } //end of while

                /* Validate the mandatory options */
                if (hostSet == false)
                     usage("Mandatory option [-h/--host] is required.");

                // Either a type or the query-report flag must be present, since one of them
                // decides what runOnce does.
                if((isQuerySet == false) && (typeSet == false))
                    usage("-t/--type or -q/query should be given it is Mandatory.");

                if((isQuerySet == true) && (typeSet == true))
                    usage("both -t/--type and -q/query can not be used at once");

                // -q alone selects report mode, which runOnce serves by calling
                // genarateQueryReports each cycle.
                if((isQuerySet == true) && (typeSet == false))
                    statsType = MSSQL_REPORT;

                if((isQuerySet == true) && !(statsType.equalsIgnoreCase(MSSQL_SERVER_STATS) || statsType.equalsIgnoreCase(MSSQL_IO_STATS) || statsType.equalsIgnoreCase(MSSQL_PERF_STATS) || statsType.equalsIgnoreCase(MSSQL_REPORT )))
                    usage("Mandatory option [-t/--type] should be given anyone of the " + MSSQL_SERVER_STATS + ", "+ MSSQL_IO_STATS + " or -q for query report");

                // When neither -t nor -q was given and usage returned, statsType is still null
                // here, so equalsIgnoreCase throws and the method returns false.
                if((statsType.equalsIgnoreCase(MSSQL_IO_STATS) && !printLevelSet))
                    usage("Mandatory option [-L/--printLevel] should be given for IO Stats.");

                // Only data and header are accepted, matching the two branches in startMonitor and
                // main.
                if(statsType.equalsIgnoreCase(MSSQL_IO_STATS)&& !(printLevel.equalsIgnoreCase("data") || printLevel.equalsIgnoreCase("header")))
                    usage("Invalid printLevel = "+ printLevel +", Option [-L/--printLevel] should be \"data\" or \"header\"");

                return true;
      }
      catch (Exception e)
      {
           cmonLog.stackTraceLog(className, "parseOption", "","", "Exception", e);
           return false;
      }
   } //end of parseOption


    /**
     * Standalone entry point. Output goes to standard out through a DataOutputStream. Since
     * neither server nor executor is set, every closeMonitor call ends the JVM. The flow matches
     * startMonitor: an optional first report for -q, then the io_stats header pass or the polling
     * loop.
     */
    public static void main(String[] args)
    {
        cm_mssql_db_stats mssqldb = new cm_mssql_db_stats();
        

        // Set before parsing so that logic in the shared base class can tell this run apart from a
        // hosted one.
        mssqldb.isFromMain = true;
        mssqldb.outToClient = new DataOutputStream(System.out);
        mssqldb.parseOption(args);

        if(mssqldb.isSendReport)
        {
            mssqldb.genarateQueryReports();
        }

        // Compared with equals and not equalsIgnoreCase, so only the exact lower-case io_stats
        // reaches the printLevel choice here.
        if(mssqldb.statsType.equals(MSSQL_IO_STATS))
        {
            if(mssqldb.printLevel.equalsIgnoreCase("header"))
                mssqldb.printVector();
            else
                mssqldb.runOnce();
        }
        else
            mssqldb.runOnce();
    }

}//end of class
