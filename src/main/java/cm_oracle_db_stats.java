/*
 * Polls an Oracle database on a fixed interval and streams one group of statistics to a client.
 * parseOption reads the command line, and runOnce then loops. Each cycle, getAndSetData calls
 * populateData, which opens a fresh connection, runs the SQL queries into statsMap keyed by the
 * upper-cased first column, and closes the connection. One of four builders, chosen by the -t
 * type, then reads statsMap through getString and stores a model, which printData sends through
 * sendData. The loop stops when the test is over, retries run out, the server heartbeat reports
 * closed or the executor reports the monitor over.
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

public class cm_oracle_db_stats extends cm_generic_monitor implements Monitor
{
    /**
     * The four type constants are matched case-insensitively against the -t value, so "Activity"
     * or "WAITCLASS" are also accepted.
     */
    private static final String ORACLE_ACTIVITY = "activity";
    private static final String ORACLE_EFFICIENCY = "efficiency";
    private static final String ORACLE_RESOURCE_USAGE = "resourceUtilization";
    private static final String ORACLE_WAITCLASS = "waitclass";
    
    /**
     * Every query returns two columns, a label and a value. populateData stores the label
     * upper-cased as the key, and getString looks up exactly these labels.
     */
    private static final String sessions = "SELECT 'Sessions', ROUND(count(*), 3) from v$session"; 
    /**
     * Despite the alias cpus, b holds the 'sessions' parameter, so the result is a percentage of
     * the session limit: 150 sessions with a limit of 600 gives 25.
     */
    private static final String percentOfMaxSessions = "SELECT '% of max sessions', ROUND(a.cnt / b.cpus * 100, 3) AS pct_max_sessions FROM ( SELECT COUNT(*) cnt FROM v$session ) a, ( SELECT value AS cpus FROM v$parameter WHERE name='sessions') b";
    /**
     * Takes the highest current open-cursor count of any single session and divides it by the
     * open_cursors parameter: 60 with a limit of 300 gives 20.
     */
    private static final String percentOfMaxOpenCursors = "SELECT '% of max open cursors', ROUND(a.crs / b.max_crs * 100, 3) as pct_open_cur FROM ( SELECT MAX(a.value) AS crs from v$sesstat a, v$statname b where a.statistic# = b.statistic# AND b.name = 'opened cursors current' ) a, ( select value AS max_crs FROM v$parameter WHERE name='open_cursors' ) b";
    private static final String activeUserSessions = "SELECT 'Active User Sessions', ROUND(count(*), 3) FROM v$session WHERE status='ACTIVE' AND username IS NOT NULL";
    private static final String avgActiveSessionsPerLogicalCPU = "SELECT 'Average Active Sessions per logical CPU', ROUND(a.value / b.cpus, 3) AS aas_per_cpu FROM (SELECT value FROM v$sysmetric WHERE group_id = 2 AND metric_name = 'Average Active Sessions') a, (SELECT value AS cpus FROM v$parameter WHERE name='cpu_count') b";
    /**
     * Returns one row per listed metric name. The builders pass these same names to getString, so
     * a name changed here must also change there, though letter case does not matter.
     */
    private static final String sysMetrics = "SELECT metric_name, ROUND(value, 3) FROM v$sysmetric WHERE group_id = 2 AND metric_name IN ('Average Active Sessions', 'Current OS Load', 'Database CPU Time Ratio', 'Database Wait Time Ratio', 'DB Block Changes Per Sec', 'DB Block Changes Per Txn', 'DB Block Gets Per Sec', 'DB Block Gets Per Txn', 'Executions Per Sec','Executions Per Txn', 'I/O Megabytes per Second', 'Logical Reads Per Sec', 'Physical Reads Per Sec', 'Memory Sorts Ratio', 'Physical Read Total Bytes Per Sec', 'Physical Write Total Bytes Per Sec', 'Shared Pool Free %', 'Execute Without Parse Ratio', 'Soft Parse Ratio', 'Temp Space Used', 'Total PGA Allocated','Response Time Per Txn', 'SQL Service Response Time', 'User Calls Per Sec', 'User Calls Per Txn', 'User Commits Per Sec', 'User Rollbacks Per Sec','GC CR Block Received Per Second', 'Network Traffic Volume Per Sec', 'Full Index Scans Per Sec') ORDER BY metric_name";
    /**
     * For each non-idle wait class, time waited is divided by the interval size in centiseconds:
     * 1200 waited over 6000 gives 0.2. A CPU row is added from CPU Usage Per Sec divided by 100.
     * Because UNION removes duplicates, identical rows collapse to one.
     */
    private static final String waitClassBreakDownMetrics = "SELECT wait_class, ROUND(aas, 3) FROM(SELECT n.wait_class, m.time_waited/m.INTSIZE_CSEC AAS FROM v$waitclassmetric m, v$system_wait_class n WHERE m.wait_class_id=n.wait_class_id AND n.wait_class != 'Idle' UNION SELECT 'CPU', value/100 AAS FROM v$sysmetric WHERE metric_name = 'CPU Usage Per Sec' AND group_id = 2)";
	
    /**
     * Queries run in this order for every type except waitclass, which skips all but the last.
     */
    private static final String[] queries={sessions, percentOfMaxSessions, percentOfMaxOpenCursors, activeUserSessions, sysMetrics, avgActiveSessionsPerLogicalCPU, waitClassBreakDownMetrics};

    /**
     * Set by -e. connect passes the password through cmonUtils.decryptText only when this flag is
     * true.
     */
    private boolean isPasswordEncrypted = false;
    // Local Members
    Connection conn = null;
    /**
     * Host and port are both mandatory in parseOption and are spliced into either URL form in
     * connect.
     */
    String hostName;
    String port;
    /**
     * Used only for the host:port:sid URL, when no service name was given with -S.
     */
    String sid = "xe";
    String userName;		//this member will contain user name for getting oracle stats
    String password;		//this member will contain password for the user, encrypted when isPasswordEncrypted is set
    /**
     * Decides both which queries populateData skips and which builder getAndSetData calls.
     */
    String statsType;
    /**
     * Replaced with a new map by every populateData call and cleared at the end of each runOnce
     * cycle.
     */
    HashMap<String,String> statsMap;
    /**
     * Holds whichever model the last successful builder produced; printData reads it.
     */
    Model model = null; 
    /**
     * When non-null, connect builds a descriptor URL with SERVICE_NAME instead of the sid form.
     */
    String strService = null;

    /**
     * Server mode: the output stream is taken from the server later, in startMonitor.
     */
    public cm_oracle_db_stats(Server server)
    {
	this.server = server;
	debugLogfileName = "cm_oracle_db_stats_debug";
	errorLogfileName = "cm_oracle_db_stats_error";
	className = "cm_oracle_db_stats";
	configureLogsAndParam(server.monParameters);
    }

    /**
     * Used by main. Log and parameter setup receives null because there is neither a server nor an
     * executor.
     */
    public cm_oracle_db_stats()
    {
	debugLogfileName = "cm_oracle_db_stats_debug";
	errorLogfileName = "cm_oracle_db_stats_error";
	className = "cm_oracle_db_stats";
	configureLogsAndParam(null);
    }

    /**
     * Executor mode: command arguments come from executor.getMonParameters().
     */
    public cm_oracle_db_stats(MonitorExecutor executor)
    {
	this.executor = executor;
	debugLogfileName = "cm_oracle_db_stats_debug";
	errorLogfileName = "cm_oracle_db_stats_error";
	className = "cm_oracle_db_stats";
	configureLogsAndParam(executor.getMonParameters());
    }

    //threads run method
    public void startMonitor()
    {
	// Runs on the monitor thread. It takes the command string from the server if there is one,
	// otherwise from the executor, then blocks inside runOnce until the polling loop ends.
	try
	    {
		isFromMain = false;
		String cmdArgs = null;
		if(server != null)
		    {
		cmonLog.debugLogAlways(className,"startMonitor","","","Method called.Running on a separate Thread from server = "+server.monParameters.cmdArgs);
			// Only server mode sets outToClient here. Executor mode relies on whatever the base
			// class configured.
			outToClient = server.outTOClient;
			cmdArgs =  server.monParameters.cmdArgs;
		    }
		else
		    {
			cmonLog.debugLog(className,"startMonitor","","","Method called from MonitorExecutor  ="+executor.getMonParameters().cmdArgs);
			cmdArgs =  executor.getMonParameters().cmdArgs;
		    }
		// parseOption must run before runOnce, because connect and getAndSetData read the host,
		// port, credentials and statsType it fills in.
		parseOption(cmonUtils.convertStringTOStringArray(cmdArgs));
		runOnce();	
	    }
	catch(Exception exp)
	    {
		cmonLog.stackTraceLog(className,"startMonitor","","","Caught exception in start monitor",exp);
	    }
    }
    
    /**
     * RISK: Database name should given explicitly, on which database do you want to take stats.
     * */
    private Connection connect()
    {
		// Builds the JDBC thin URL, loads the driver and opens a connection. The connection is
		// stored in the conn field and also returned, and populateData calls this method once per
		// cycle.
		cmonLog.debugLogAlways(className,"connect","","","method called with hostname = "+hostName + " Port = "+port +" sid name = "+sid);
		String url = null;
		// With a service name, the URL is a full TNS descriptor. Otherwise it has the form
		// host:port:sid, for example @dbhost:1521:xe when no -s was given.
		if(strService != null){
			url = "jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST="+hostName+")(PORT="+port+")))(CONNECT_DATA=(SERVICE_NAME="+strService+")))";
		}else{
	    	url = "jdbc:oracle:thin:@"+hostName+":"+port+":"+sid;//jdbc:oracle:thin:@localhost:1521:xe
		}
	    cmonLog.debugLogAlways(className,"connect","","","Connection url is : "+url+", username : "+userName+" ,password : ******");
	    try
		{
		    String db_class = "oracle.jdbc.driver.OracleDriver";
		    cmonLog.debugLogAlways(className,"connect","","","Database Class : "+db_class);
		    // Class.forName registers the Oracle driver with DriverManager before getConnection is
		    // called.
		    Class.forName(db_class);
		    if(isPasswordEncrypted)
		    {
		    	conn = DriverManager.getConnection(url, userName, cmonUtils.decryptText(password));
		    }else{
		    	conn = DriverManager.getConnection(url, userName, password);	
		    }
		    cmonLog.debugLogAlways(className,"connect","","","connection to oracle database established succesfully.");
		    return conn;
		}
	    catch (ClassNotFoundException nfe)
		{
		    cmonLog.stackTraceLog(className,"connect","","","Unable to load the driver clas",nfe);
		    // Only a missing driver class closes the monitor. A failure reported as SQLException
		    // or another exception is logged and left to the caller.
		    closeMonitor();
		}
	    catch(SQLException sqle)
		{
			cmonLog.stackTraceLog(className, "connect", "", "", "Unable to create connection", sqle);
		}
	    catch(Exception ex)
		{
		    cmonLog.stackTraceLog(className,"connect","","","Caught Exception in making connection",ex);
		}
	
	    return conn;
    }
    /**
     * Logs the given reason and the full command syntax at Critical level, then closes the
     * monitor.
     */
    public void usage(String msg)
    {
		logEvent("Critical",msg);
    	logEvent("Critical","Usage - java "+className+" -h [host] -p [Port] -U [User Name] -P [Password] -s [sid] -t [Efficiency|Activity|ResourceUtilization|WaitClass] [-i Interval in seconds] -r [retry count] -D  [to enable debug log]");
		closeMonitor();   
    }
 
    /**
     * Main polling loop. A single connection probe decides whether polling starts at all. After
     * that, each cycle collects, prints, checks for stop conditions, clears the map and sleeps.
     */
    public void runOnce()
    {
        	cmonLog.debugLog(className,"runOnce","","","method called");
        try
            {
                // If this first probe fails, no retries happen: usage closes the monitor and the
                // loop is never entered.
                conn = connect();
            	if(null == conn)
            	{
            		usage("Connection is not establised for Oracle Server ("+hostName+":"+port+")");
            		return;
            	}else{
            		//Since, this object has a class member named conn. And populateData() has also used it.
            		//hence, inorder to use populate data from this method. I am closing it.
            		closeConnection();
            	}
		
                while(true)
                    {
			// Checked at the top of every cycle, so a finished test stops polling before another
			// round of queries.
			if(cmonUtils.isTestOver(strTestRun,partitionID) == 1)
			    {                
				cmonLog.debugLogAlways(className,"runOnce","","","Test is over = "+strTestRun);
				closeMonitor();
				break;
			    }
                        if(getAndSetData())
                        {
			    // A successful cycle resets the failure count, so only consecutive failures lead
			    // toward closing.
			    currRetry = 0;
                            printData();
                        }else{
				// Counting from zero with maxRetryConnection = 3, three consecutive failures raise
				// currRetry to 3 and the fourth failure closes the monitor.
				if(currRetry == maxRetryConnection)
				{
				    cmonLog.debugLogAlways(className,"runOnce","","","Current retry ("+currRetry+") exceed maximum retry limit "+maxRetryConnection+". So closing monitor.");
				    closeMonitor();
				    break;
				}else{
				    ++currRetry;
				    logEvent("Critical","Oracle Server ("+hostName+":"+port+") Stats are not able to captured. Current Retry Count = "+currRetry);
                        }
			}

		
		// In server mode a heartbeat is read once per cycle, after data is sent or a failure is
		// logged. CONNECTION_CLOSED stops the loop.
		if(null != server)
		    {
			int message  = -1;
			message  = server.readHearBeatMessageFromNS();
			if(message == Server.CONNECTION_CLOSED)
			    {
				cmonLog.debugLog(className,"runOnce","","","unable to read heartbeat from ns, so closing monitor");
				closeMonitor();
				break;
			    }
		    }else if(null != executor && executor.isMonitorOver()) {
				cmonLog.debugLog(className,"runOnce","","","unable to read heartbeat from ns, so closing monitor");
				closeMonitor();
				break;
		    }
		    // Empties the map after the cycle's data has been printed. populateData also builds a
		    // new map next time.
		    if(null != statsMap )
		    {
		    	statsMap.clear();
		    }
		    cmonLog.debugLog(className,"runOnce","","","Thread sleeping for = "+interval);
		    // Thread.sleep takes milliseconds, so interval is used here as milliseconds.
		    Thread.sleep(interval);
            }
        }
        catch(Exception ex)
            {
                // Any exception, including an interrupt during sleep, ends the loop here without
                // calling closeMonitor.
                cmonLog.stackTraceLog(className,"runOnce","","","caught exception in run once",ex);
            }
    }

	/**
	* This method is used to close the resultset object.
	* @param resultSet the resultset to close, may be null
	*/
	private void closeResultSet(ResultSet resultSet)
	{
		cmonLog.debugLog(className, "closeResultSet", "", "", "method called");
		if(null == resultSet) return;
		try
		{
			//.close() is a safe method to call again and again for any type of resultset object
			resultSet.close();
		}catch(SQLException sqlexp){
			cmonLog.stackTraceLog(className, "closeResultSet", "", "", "", sqlexp);// this method won't throw exception if resultset is already closed.
		}
	}

	/**
	* This method is used to close the statement object.
	* @param statement the statement to close, may be null
	*/
	private void closeStatement(Statement statement)
	{
		cmonLog.debugLog(className,"closeStatement","","","method called");
		if(null == statement)return;
		try
		{
			//.close() is a safe method to call again and again for any type of statement object
			statement.close();
		}catch(SQLException sqlexp){
			//This method will not throw exception if statement is already closed.
			cmonLog.stackTraceLog(className,"closeStatement","","","Unable to close the Statement",sqlexp);
		}
	}

	/**
	* This method is used to close the connection object.
	*/
	private void closeConnection()
	{
		cmonLog.debugLog(className,"closeConnection","","","method called");
		// The conn field keeps its reference after close. The next connect call overwrites it.
		if(null == conn)return;
		try
		{
			conn.close();
		}catch(SQLException sqlexp){
			cmonLog.stackTraceLog(className,"closeConnection","","","Unable to close the Connection",sqlexp);
		}
	}

	/**
	 * Opens a new connection, runs each applicable query through one Statement and fills statsMap.
	 * It returns true only if every executed query succeeds. Per query, the result set is closed
	 * in the inner finally. The statement and connection are closed in the outer finally on every
	 * return path.
	 */
	public boolean populateData()
		{
			cmonLog.debugLog(className,"populateData","","","method called.");
			Statement statement = null;
			ResultSet resultset = null;
		    String serverName = "Oracle Server";
			// A new map is created before connecting, so a failed cycle leaves an empty or partial
			// map rather than the previous cycle's values.
			statsMap = new HashMap<String, String>();
	
			try
			{
				//get connection again
				conn = connect();
				if(conn == null)
			    {
					cmonLog.errorLog(className,"populateData","","","Connection is not created");
					return false;
			    }	
				//executing sql query of sql monitoring
				statement = conn.createStatement();									
				for(String query : queries)
				{
					resultset = null;
					try
					{
						// For waitclass, only the wait-class query runs. For any other type, all
						// queries, including the wait-class one, run.
						if(statsType.equalsIgnoreCase(ORACLE_WAITCLASS) && !query.equals(waitClassBreakDownMetrics))
						{continue;}
					cmonLog.debugLog(className,"populateData","","","Executing query ["+query+"]");
					long currentTimeMillis = System.currentTimeMillis();						
					resultset = statement.executeQuery(query);
					cmonLog.debugLogAlways(className, "populateData", "", "", "Time taken in executing query =["+query+"], time is- ["+(System.currentTimeMillis()-currentTimeMillis)+"} ms");
					while(resultset.next())
					{
						String key = resultset.getString(1);
						String value = resultset.getString(2);
						
						cmonLog.debugLog(className,"populateData","","","[key,value] = ["+key+","+value+"]");
						// Upper-casing makes lookups case-insensitive. A label that repeats within
						// or across queries keeps the last value read. A null label throws and is
						// caught below, which fails the whole cycle.
						statsMap.put(key.toUpperCase(), value);
					}
				}
				catch(SQLException e)
				{
					cmonLog.stackTraceLog(className,"populateData","","","Error while executing query ["+query+"] on [ "+ serverName + "] Error Code --- "+e.getErrorCode(),e);
					// The first failing query aborts the cycle and the remaining queries are not
					// run. The inner finally, then the outer finally, still close everything.
					return false;
				}
				catch(Exception e)
				{
					cmonLog.stackTraceLog(className,"populateData","","","Error while executing query ["+query+"] on [ "+ serverName + "]",e);
					return false;
				}
				finally
				{
					closeResultSet(resultset);	
				}
			}
		return true;
	}
	catch(Exception exp)
	{							
		cmonLog.stackTraceLog(className,"populateData","","","caught exception in getting stats from Oracle Server",exp);
		return false;
	}
	//clean jdbc objects
	finally
	{
		closeStatement(statement);
		closeConnection();
	}
}

    /**
     * Sends the current model's printResult followed by a newline. Any failure, including a model
     * that was never set, closes the monitor. runOnce does not use the return value.
     */
    private boolean printData()
    {
        cmonLog.debugLog(className,"printData","","","method called");
        try
            {
            	sendData(model.printResult()+"\n");
                return true;
            }
        catch (Exception ex)
            {
                cmonLog.stackTraceLog(className,"printData","","","caught exception in printing stats on socket ",ex);
                closeMonitor();
                return false;
            }
    }    
    
    /**
     * Keys match the wait_class names the wait-class query returns, plus the CPU row from its
     * UNION. A class absent from the database reads as "0" through getString.
     */
    private boolean getAndSetOracleWaitClassUsage()
    {
    	cmonLog.debugLog(className,"getAndSetOracleWaitClassUsage","","","method called");
    	try
            {
            	OracleWaitClassStats oracleWaitClassStats = new OracleWaitClassStats();
            	oracleWaitClassStats.setAvgAdminActiveSession(getString("Administrative"));
            	oracleWaitClassStats.setAvgAppActiveSession(getString("Application"));
            	oracleWaitClassStats.setAvgCommitActiveSession(getString("Commit"));
            	oracleWaitClassStats.setAvgConcurrencyActiveSession(getString("Concurrency"));
            	oracleWaitClassStats.setAvgConfigActiveSession(getString("Configuration"));
            	oracleWaitClassStats.setAvgCPUActiveSession(getString("CPU"));
            	oracleWaitClassStats.setAvgNetworkActiveSession(getString("Network"));
            	oracleWaitClassStats.setAvgSchedulerActiveSession(getString("Scheduler"));
            	oracleWaitClassStats.setAvgSystemIOActiveSession(getString("System I/O"));
            	oracleWaitClassStats.setAvgUserIOActiveSession(getString("User I/O"));
            	oracleWaitClassStats.setAvgCusterActiveSession(getString("Cluster"));
            	oracleWaitClassStats.setAvgOtherActiveSession(getString("Other"));
            	
            	cmonLog.debugLog(className,"getAndSetOracleWaitClassUsage","","","Oracle Wait Class Usage Model = "+oracleWaitClassStats.toString());
                this.model = oracleWaitClassStats; 
                return true;
            }
    	catch(Exception exp)
            {
        		cmonLog.stackTraceLog(className,"getAndSetOracleResourceUsage","","","Caught exception in getting Oracle Resource Usage Stats",exp);
            	return false;
            }
    }
    /**
     * Copies the activity metrics from statsMap into a new model. Most values pass through as
     * strings, and only the two byte rates are converted.
     */
    private boolean getAndSetOracleActivity()
    {
            
    	cmonLog.debugLog(className,"getAndSetOracleActivity","","","method called");
    	try
            {
                OracleActivityModel oracleActivityModel = new OracleActivityModel();
                oracleActivityModel.setActiveUserSessions(getString("Active User Sessions"));
                oracleActivityModel.setAverageActiveSessions(getString("Average Active Sessions"));
                try{
                	// The query already divides by cpu_count, so the value is used as it is:
                	// 3.0 sessions on 8 CPUs gives 0.375 from SQL and "0.375" here. A
                	// missing metric arrives as "0", so only non-numeric text reaches the catch,
                	// which leaves this field unset.
                	oracleActivityModel.setAverageActiveSessionsPerLogicalCPU(Double.parseDouble(getString("Average Active Sessions per logical CPU"))+"");	
                }catch(NumberFormatException nfe){
                	cmonLog.errorLog(className,"getAndSetOracleActivity","","","Number Format Exception is coming in Average Active Sessions per logical CPU");
                }
               
                oracleActivityModel.setCurrentOSLoad(getString("Current OS Load"));
                oracleActivityModel.setDbBlockChangesPerSec(getString("DB Block Changes Per Sec"));
                
                oracleActivityModel.setDbBlockChangesPerTxn(getString("DB Block Changes Per Txn"));
                oracleActivityModel.setDbBlockGetsPerSec(getString("DB Block Gets Per Sec"));
                oracleActivityModel.setDbBlockGetsPerTxn(getString("DB Block Gets Per Txn"));
                oracleActivityModel.setExecutionsPerSec(getString("Executions Per Sec"));
                oracleActivityModel.setExecutionsPerTxn(getString("Executions Per Txn"));
                oracleActivityModel.setiOMegabytesPerSecond(getString("I/O Megabytes per Second"));
                oracleActivityModel.setLogicalReadsPerSec(getString("Logical Reads Per Sec"));
                oracleActivityModel.setPhysicalReadsPerSec(getString("Physical Reads Per Sec"));
                try{
                	// Converts bytes to kilobytes: 2048 becomes "2.0". If the read value fails to
                	// parse, the write value is not set either, because both are inside the same
                	// try.
                	oracleActivityModel.setPhysicalReadTotalBytesPerSec((Double.parseDouble(getString("Physical Read Total Bytes Per Sec"))/1024)+"");
                	oracleActivityModel.setPhysicalWriteTotalBytesPerSec((Double.parseDouble(getString("Physical Write Total Bytes Per Sec"))/1024)+"");
                }catch(NumberFormatException nfe){
                	cmonLog.errorLog(className,"getAndSetOracleActivity","","","Number Format Exception is coming in Physical Read/Write Total Bytes");
                }
                
                oracleActivityModel.setUserCallsPerSec(getString("User Calls Per Sec"));
                oracleActivityModel.setUserCallsPerTxn(getString("User Calls Per Txn"));
                oracleActivityModel.setUserCommitsPerSec(getString("User Commits Per Sec"));
                oracleActivityModel.setUserRollbacksPerSec(getString("User Rollbacks Per Sec"));
                
                oracleActivityModel.setgCCRBlockReceivedPerSecond(getString("GC CR Block Received Per Second"));
                
                cmonLog.debugLog(className,"getAndSetOracleActivity","","","Oracle Activity Model = "+oracleActivityModel.toString());
                this.model = oracleActivityModel; 
                return true;
            }
    	catch(Exception exp)
            {
        		cmonLog.stackTraceLog(className,"getAndSetOracleActivity","","","Caught exception in populating activity stats",exp);
                return false;
            }
    }
    /**
     * Builds the efficiency model. Ratios are copied as text, and two response-time values are
     * scaled.
     */
    private boolean getAndSetOracleEfficiency()
    {
    	cmonLog.debugLog(className,"getAndSetOracleEfficiency","","","method called");
    	try
            {
            	OracleEfficiencyModel oracleEfficiencyModel = new OracleEfficiencyModel();
            	
            	oracleEfficiencyModel.setDbCPUTimeRatio(getString("Database CPU Time Ratio"));
            	oracleEfficiencyModel.setDbWaitTimeRatio(getString("Database Wait Time Ratio"));
            	oracleEfficiencyModel.setMemorySortsRatio(getString("Memory Sorts Ratio"));
            	oracleEfficiencyModel.setExecuteWithoutParseRatio(getString("Execute Without Parse Ratio"));
            	oracleEfficiencyModel.setSoftParseRatio(getString("Soft Parse Ratio"));
            	
                try{
                	// Both response times are multiplied by 10: "1.5" becomes "15.0". A parse
                	// failure on the first leaves both unset.
                	oracleEfficiencyModel.setResponseTimePerTxn((Double.parseDouble(getString("Response Time Per Txn"))*10)+"");
                	oracleEfficiencyModel.setSqlServiceResponseTime((Double.parseDouble(getString("SQL Service Response Time"))*10)+"");
                }catch(NumberFormatException nfe){
                	cmonLog.errorLog(className,"getAndSetOracleEfficiency","","","Number Format Exception is coming in response time");
                }
            	oracleEfficiencyModel.setFullIndexScansPerSecond(getString("Full Index Scans Per Sec"));
            	cmonLog.debugLog(className,"getAndSetOracleEfficiency","","","Oracle Efficiency Model = "+oracleEfficiencyModel.toString());
                this.model = oracleEfficiencyModel; 
                return true;
            }
    	catch(Exception exp)
            {
        		cmonLog.stackTraceLog(className,"getAndSetOracleEfficiency","","","Caught exception in getting Oracle Efficiency Sample Stats",exp);
                return false;
            }
    }
    
    /**
     * Builds the resource model from the session and cursor queries and from the listed system
     * metrics.
     */
    private boolean getAndSetOracleResourceUsage()
    {
    	cmonLog.debugLog(className,"getAndSetOracleResourceUsage","","","method called");
    	try
            {
	    	OracleResourceUsageModel oracleResourceUsageModel = new OracleResourceUsageModel();
	    	
	    	oracleResourceUsageModel.setOpenSessions(getString("Sessions"));
	    	// Reads the percentage produced by the session-limit query, not a raw maximum count.
	    	oracleResourceUsageModel.setMaxOpenSessions(getString("% of max sessions"));
	    	oracleResourceUsageModel.setMaxOpenCursors(getString("% of max open cursors"));
	    	oracleResourceUsageModel.setSharedPoolFree(getString("Shared Pool Free %"));
	    	
	    	try{
	    		// Divides by 1048576 to turn bytes into megabytes: 3145728 becomes "3.0". If Temp
	    		// Space Used fails to parse, Total PGA Allocated is skipped as well.
	    		oracleResourceUsageModel.setTempSpaceUsed(Double.parseDouble(getString("Temp Space Used"))/(1024*1024)+"");
	    		oracleResourceUsageModel.setTotalPGAAllocated(Double.parseDouble(getString("Total PGA Allocated"))/(1024*1024)+"");
	    	}catch(NumberFormatException nfe){
	    		cmonLog.errorLog(className,"getAndSetOracleResourceUsage","","","Number Format Exception is coming in Temp space or Total PGA Allocated.");
	    	}
	    	
	    	oracleResourceUsageModel.setNetworkTrafficVolumePerSec(getString("Network Traffic Volume Per Sec"));
	    	
	    	cmonLog.debugLog(className,"getAndSetOracleResourceUsage","","","Oracle Resource Usage Model = "+oracleResourceUsageModel.toString());
	        this.model = oracleResourceUsageModel;
	        return true;
        }
	
	catch(Exception exp)
		{
        cmonLog.stackTraceLog(className,"getAndSetOracleResourceUsage","","","Caught exception in getting Oracle Resource Usage Stats",exp);
        return false;
	    }
    }
    
    /**
     * Looks up the upper-cased key. A missing metric returns "0", so a row the database did not
     * return shows as zero rather than failing the cycle. It relies on statsMap having been built
     * by populateData first.
     */
    public String getString(String key){
   	 cmonLog.debugLog(className,"getString","","","method called. with key : - "+key);
   	 String key2 = key.toUpperCase();
   	 String value = statsMap.get(key2);
   	 if(null == value){
   		 cmonLog.debugLog(className,"getString","","","Value is getting null for key - "+key2+" ,so converting null to 0.");
   		 return "0";
   	 }else{
   	    return value;
   	 }
    }
    /**
     * Runs populateData, then the single builder matching statsType. An unrecognised type leaves
     * flag false, which runOnce counts as a failed cycle. A null statsType throws and is caught,
     * also returning false.
     */
    private boolean getAndSetData()
    {
    	cmonLog.debugLog(className,"getAndSetData","","","method called");
            try
            {
            	
		if(!populateData()){
		    return false;
                }
		boolean flag = false;
		if(statsType.equalsIgnoreCase(ORACLE_ACTIVITY)){
			flag = getAndSetOracleActivity();
		}else if(statsType.equalsIgnoreCase(ORACLE_EFFICIENCY)){
			flag = getAndSetOracleEfficiency();
		}else if(statsType.equalsIgnoreCase(ORACLE_RESOURCE_USAGE)){
			flag = getAndSetOracleResourceUsage();
		}else if(statsType.equalsIgnoreCase(ORACLE_WAITCLASS)){
			flag = getAndSetOracleWaitClassUsage();
		}
		return flag;
	}
        catch(Exception exp) {
			cmonLog.stackTraceLog(className,"getAndSetData","","","Caught exception in getting  sample stats",exp);
			return false;
		}
    }
    
    //Command arguments validation
    public boolean parseOption(String[] args)
    {
    	cmonLog.debugLog(className,"parseOption","","","Method called.");
    	try
    	{
    		boolean hostFlag        = false;
            boolean portFlag        = false;
            boolean sidFlag = false;
            boolean intervalFlag    = false;
            boolean typeFlag		= false;
            boolean retryFlag		= false;
            boolean isUserNameSet	= false;
            boolean isPasswordSet = false;
            boolean isServiceSet = false;
            
            LongOpt[] longoptions = new LongOpt[11];
            longoptions[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h');
            longoptions[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
            longoptions[2] = new LongOpt("sid", LongOpt.REQUIRED_ARGUMENT, null, 's');
            longoptions[3] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
            longoptions[4] = new LongOpt("type", LongOpt.REQUIRED_ARGUMENT, null, 't');
            longoptions[5] = new LongOpt("debug", LongOpt.NO_ARGUMENT, null, 'D');
            
            longoptions[6] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, null, 'r');
            longoptions[7] = new LongOpt("user", LongOpt.REQUIRED_ARGUMENT, null, 'U');
            longoptions[8] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, null, 'P');
            longoptions[9] = new LongOpt("service", LongOpt.REQUIRED_ARGUMENT, null, 'S');
            longoptions[10] = new LongOpt("passwordEncrypted", LongOpt.NO_ARGUMENT, null, 'e');
            
            // A letter followed by a colon needs an argument. D and e are flags without one,
            // matching their NO_ARGUMENT long forms.
            Getopt getOpt = new Getopt(className, args, "h:p:s:i:t:r:U:P:S:De", longoptions);
            int withArgs = 0;
            int c;
            
            while ((c = getOpt.getopt()) != -1)
            {
            	switch(c)    
                {
				case 'e':
					isPasswordEncrypted = true;
					withArgs = 1;
				break;
				case 'U':
					userName = getAndCheckOptArg(isUserNameSet,c,getOpt);
				    cmonLog.debugLogAlways(className, "parseOption","", "", "User Name for Oracle Server = "+userName);
				    isUserNameSet = true;
				break;
				case 'P':
					password = getAndCheckOptArg(isPasswordSet,c,getOpt);
				    cmonLog.debugLogAlways(className, "parseOption","", "", "Password for Oracle Server = ******");
				    isPasswordSet = true;
				break;
				case 'h':
					hostName = getAndCheckOptArg(hostFlag,c,getOpt);					
					cmonLog.debugLogAlways(className, "parseOption","", "", "Host/IP for Oracle Server = "+hostName);
				   	hostFlag = true;
				break;
				case 'p':
					port = getAndCheckOptArg(portFlag,c,getOpt);
					
					cmonLog.debugLogAlways(className, "parseOption","", "", "Port for Oracle Server = "+port);
                    portFlag = true;
				break;
				case 'i':
					String sInterval = getAndCheckOptArg(intervalFlag,c,getOpt);
				    intervalFlag = true;
				    // The raw text is passed to cmonUtils.ValidateInterval, and its return value
				    // becomes the sleep length used in runOnce.
				    interval=cmonUtils.ValidateInterval(sInterval);
				    cmonLog.debugLogAlways(className, "parseOption","", "", "Argument Interval = "+sInterval+", After validation Interval = "+interval);
				break;
				case 'r':
					String retry = getAndCheckOptArg(retryFlag,c,getOpt);
					retryFlag = true;
					try{
						// If -r is not an integer, maxRetryConnection keeps whatever value it
						// already held.
						maxRetryConnection = Integer.parseInt(retry);
						cmonLog.debugLogAlways(className, "parseOption","", "", "Argument Retry = "+retry);
					}catch(Exception e){
						cmonLog.debugLogAlways(className, "parseOption","", "", "Incorrect Argument Retry = "+retry+", Setting default value 60");
					}
				break;
				case 'S':
					strService = getAndCheckOptArg(isServiceSet,c,getOpt);				
					isServiceSet = true;
					cmonLog.debugLogAlways(className, "parseOption","", "", "Argument Service = "+strService);
				break;
				case 's':
					sid = getAndCheckOptArg(sidFlag,c,getOpt);					
					cmonLog.debugLogAlways(className, "parseOption","", "", "sid for Oracle Server = "+sid);
				   	sidFlag = true;
				break;
				case 't':
					statsType = getAndCheckOptArg(typeFlag,c,getOpt);
					cmonLog.debugLogAlways(className, "parseOption","", "", "Stats Type = "+statsType);
					typeFlag = true;
				break;
                case 'D':
					// Turns on debug logging through the shared configuration, which the debugLog
					// calls elsewhere depend on.
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLogAlways(className,"parseOption","","","Setting the debug on");	
                    break;
                // Getopt returns '?' for an unknown option or a missing required argument. Because
                // c is an int, the message shows its character code.
                case '?':
					cmonLog.debugLog(className, "parseOption","", "", "Invalid option");
                    usage("Invalid option "+c+" option.");
                    break;
                default:
                    break;
                }
            }			
	
			// Host and port are checked together, so a single message covers either one missing.
			if(!hostFlag || !portFlag)
			{				
				usage("Mandatory option [-h/--host] or [-p/--port] is required.");				
			}
			if(!typeFlag){
				usage("Mandatory option [-t/--type] is required");
			}else{
				// Only the four type constants are accepted, compared case-insensitively, so a
				// mistyped type is caught here rather than in getAndSetData.
				if(!(statsType.equalsIgnoreCase(ORACLE_ACTIVITY) ||statsType.equalsIgnoreCase(ORACLE_EFFICIENCY) || statsType.equalsIgnoreCase(ORACLE_RESOURCE_USAGE) ||statsType.equalsIgnoreCase(ORACLE_WAITCLASS)) ){
					usage("Mandatory option [-t/--type] should be given anyone of the "+ORACLE_ACTIVITY+", "+ORACLE_EFFICIENCY +", " +ORACLE_RESOURCE_USAGE+" or " +ORACLE_WAITCLASS+".");
				}
			}
			// Returns true whenever no exception escapes, even after usage was called.
			// startMonitor and main do not check the result.
			return true;
    	}
    	catch (Exception ex)
            {
    		cmonLog.stackTraceLog(className,"parseOption","","","Exception",ex);
                return false;
            }
    }
    
    /**
     * Standalone mode: the stats stream goes to standard output, and the arguments are parsed
     * before the polling loop starts in the calling thread.
     */
    public static void main(String[] args)
    {
        cm_oracle_db_stats cm = new cm_oracle_db_stats();
        cm.isFromMain = true;
        cm.outToClient = new DataOutputStream(System.out);
        cm.parseOption(args);
        cm.runOnce();
    }

}
