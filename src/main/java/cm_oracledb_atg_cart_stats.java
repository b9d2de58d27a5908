/*
 * Samples the average number of items per order from an Oracle database over each polling interval
 * and streams the value to a client as a newline-terminated line. startMonitor (or main,
 * standalone) runs parseOption to fill the connection fields and then runOnce. runOnce opens the
 * JDBC connection once and loops: execteQueryAndCalcValues builds the time window through
 * generateQueryParameter, executeCartSizeQuery stores the result in avgCartSize, and printData
 * sends it. The loop then checks the heartbeat and sleeps for what is left of the interval. Any
 * exception escaping runOnce goes to restartMonitor, which sets retryFlag, counts the attempt in
 * currRetry and calls runOnce again.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * interval, currRetry, maxRetryConnection, server, executor, outToClient, cmonLog and the logging
 * helpers are not declared here; they come through cm_generic_monitor.
 */
public class cm_oracledb_atg_cart_stats extends cm_generic_monitor implements Monitor {
    /**
     * Single connection used by every query cycle; connect replaces it, and null means no
     * connection has been opened yet.
     */
    Connection conn = null;
    /**
     * hostName, port, userName, password and dbName are filled only by parseOption and must be set
     * before connect builds the URL; password holds encrypted text when -e was given.
     */
    String hostName;
    String port;
    String userName;
    String password;
    String dbName;

    /**
     * The query divides all order-item rows by the number of distinct orders in the window, which
     * gives the average number of items per order. For example, 30 item rows across 12 orders
     * gives 2.5. Only orders in the listed states and submitted between the two bound timestamps
     * are counted. If the window holds no such order, the quotient is NULL, which reads as 0.
     */
    String QUERY_CART_SIZE = "SELECT COUNT(1) / NULLIF(COUNT(DISTINCT doi.Order_Id), 0) FROM ATGPRDCORE.DCSPP_ORDER_ITEM doi , ATGPRDCORE.DCSPP_ORDER dor " +
                            "WHERE dor.Submitted_Date BETWEEN ? AND ? AND dor.State IN ('SUBMITTED', 'PROCESSING', 'NO_PENDING_ACTION', 'PENDING_SUBMISSION', 'PENDING_PROCESSING', 'PENDING_FRAUD_CHECK') AND doi.Order_Id = dor.Order_Id";

    /**
     * Used both to format the window bounds and to parse them back, so the bounds sent to the
     * query are always values this pattern can express.
     */
    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy hh.mm.ss.SSS aaa");
    /**
     * Stays false until restartMonitor runs; once true, a failed connect logs and returns null
     * instead of closing the monitor.
     */
    private boolean retryFlag; // For retry to connect to server
    /**
     * Milliseconds spent in the last query; runOnce subtracts it from the interval to keep samples
     * about one interval apart.
     */
    long lastQueryTime = 0; //How much time last query took
    /**
     * Keys 1 and 2 are the JDBC parameter indices for the window start and end, matching the two
     * placeholders in QUERY_CART_SIZE.
     */
    private HashMap<Integer,Timestamp> timeRangeMap = new HashMap<Integer,Timestamp>(); // for query date time range

    /**
     * Written by executeCartSizeQuery, read by printData, and reset to 0 by runOnce after each
     * cycle.
     */
    private double avgCartSize = 0;
    /**
     * Set by the -e option; connect then decrypts password before using it.
     */
    private boolean isPasswordEncrypted = false;

    /**
     * Thread-hosted path: parameters come from server.monParameters, and startMonitor later takes
     * the client stream from the server.
     */
    public cm_oracledb_atg_cart_stats(Server server) {
        this.server = server;
        debugLogfileName = "cm_oracledb_atg_cart_stats_debug";
        errorLogfileName = "cm_oracledb_atg_cart_stats_error";
        this.className = "cm_oracledb_atg_cart_stats";
        configureLogsAndParam(server.monParameters);
    }//end of Constructor

    /**
     * Standalone path used by main; no parameter source is passed to configureLogsAndParam.
     */
    public cm_oracledb_atg_cart_stats() {
        debugLogfileName = "cm_oracledb_atg_cart_stats_debug";
        errorLogfileName = "cm_oracledb_atg_cart_stats_error";
        this.className = "cm_oracledb_atg_cart_stats";
        configureLogsAndParam(null);
    }//end of Constructor

    /**
     * Executor path: parameters come from the executor, and runOnce asks it whether the monitor is
     * over.
     */
    public cm_oracledb_atg_cart_stats(MonitorExecutor executor) {
        this.executor = executor;
        debugLogfileName = "cm_oracledb_atg_cart_stats_debug";
        errorLogfileName = "cm_oracledb_atg_cart_stats_error";
        this.className = "cm_oracledb_atg_cart_stats";
        configureLogsAndParam(executor.getMonParameters());
    }//end of Constructor

    @Override
    public void usage(String err) {
        // Logs the reason and then closes the monitor, so every caller ends the monitor's
        // connection; runOnce returns right after calling it.
        logEvent("Critical", err);
        logEvent("Critical", "Usage - java " + this.className
                + " -h/--host <Host>, -p/--port <port number>, -U/--username <User Name> -P/--password <Password> -n/--dbname <DB Name> "
                + "[-i Interval in milli-seconds] [-r retry flag] [-D - to enable debug log]");
        closeMonitor();
    }//end of usage method

    /**
     * This method is responsible to connect oracle client server
     */
    private Connection connect() {
        String url = "";
        String class_name = "";
        cmonLog.debugLogAlways(className, "connect", "", "", "method called with hostname = " + hostName + " Port = " + port + " db name = " + dbName);
        // Thin-driver form with dbName as the third segment, for example host db1, port 1521 and
        // name ORCL give jdbc:oracle:thin:@db1:1521:ORCL.
        url = "jdbc:oracle:thin:@" + hostName + ":" + port + ":" + dbName;
        cmonLog.debugLogAlways(className, "connect", "", "", "Connection url is : " + url + ", username : " + userName + " ,password : ****");
        // Any earlier connection is closed first, because restartMonitor reaches this method again
        // through runOnce.
        closeConnection();
        conn = null;

        try {
            class_name = "oracle.jdbc.driver.OracleDriver";
            cmonLog.debugLogAlways(className, "connect", "", "", "Database Class : " + class_name);
            // Loads the driver class; if it is missing, the ClassNotFoundException is handled by
            // the generic catch below.
            Class.forName(class_name);
            if(isPasswordEncrypted)
                conn = DriverManager.getConnection(url, userName, cmonUtils.decryptText(password));
            else
                conn = DriverManager.getConnection(url, userName, password);
            cmonLog.debugLogAlways(className, "connect", "", "", "connection to oracle database established succesfully.");
        } catch (SQLException e) {
            // In retry mode the monitor is not closed here, and the method returns null.
            if (retryFlag) {
                cmonLog.debugLogAlways(className, "connect", "", "", "Error is coming to make connection  Error Code is: " + e.getErrorCode() + " and SQL state is :" + e.getSQLState());
                cmonLog.errorLog(className, "connect", "", "", "Error is coming to make connection  Error Code is: " + e.getErrorCode() + " and SQL state is :" + e.getSQLState());
            } else {
                logEvent("Critical", "Exception in establishing connection with server.");
                cmonLog.stackTraceLog(className, "connect", "", "", "Exception is coming in making connection to database server = ", e);
                closeMonitor();
            }
        } catch (Exception e) {
            if (retryFlag) {
                cmonLog.errorLog(className, "connect", "", "", "unable to create connection , trying from restartMonitor.");
            } else {
                cmonLog.stackTraceLog(className, "connect", "", "", "Exception is coming in making connection to database server ", e);
                closeMonitor();
            }
        }
        // Null here means failure; runOnce treats it as fatal and calls usage.
        return conn;
    } // end of connect method

    /**
     * This method is responsible generate time range parameter for query
     */
    private boolean generateQueryParameter() {
        // Builds the window from (now - interval) to now; with interval 60000 and now at T, the
        // bounds are T-60000 and T.
        cmonLog.debugLog(className, "generateQueryParameter", "", "", "method called.");
        try {
            String query_start_date = "";
            String query_end_date = "";
            long curr_time = System.currentTimeMillis();
            query_start_date = dateFormatter.format(new java.util.Date(curr_time - interval));
            query_end_date = dateFormatter.format(new java.util.Date(curr_time));

            cmonLog.debugLog(className, "generateQueryParameter", "", "", "Query start date time: - " + query_start_date + " ,Query end Date time: - " + query_end_date);

            // The formatted strings are parsed back into Timestamps; a parse failure returns
            // false, which runOnce counts as a failed cycle.
            Timestamp start_date = new Timestamp(dateFormatter.parse(query_start_date).getTime());
            Timestamp end_date = new Timestamp(dateFormatter.parse(query_end_date).getTime());
            // Overwrites the previous cycle's bounds, so the map always holds exactly the current
            // window.
            timeRangeMap.put(1, start_date);
            timeRangeMap.put(2, end_date);
        } catch(Exception e) {
            cmonLog.stackTraceLog(className, "generateQueryParameter", "", "", "Exception is parsing the date time", e);  
            return false;
        }
        return true;
    }

    /**
     * This method is responsible to execute the query for every interval
     * and record the time the query took
     */
    private boolean execteQueryAndCalcValues() {
        // Returns true only when the window was built and the query ran and closed without error;
        // runOnce uses that result for retry counting.
        cmonLog.debugLog(className, "execteQueryAndCalcValues", "", "", "method called.");
        try {
            if(!generateQueryParameter()) {
                return false;
            }

            // Timing starts after the window is built, so lastQueryTime covers only the query
            // round trip.
            long startTime = System.currentTimeMillis();
            int ix = 0;

                if (executeCartSizeQuery()) {
                } else {
                    // Elapsed time is stored on failure too, so runOnce still shortens the
                    // following sleep.
                    lastQueryTime = (System.currentTimeMillis() - startTime);
                    return false;
                }
            lastQueryTime = (System.currentTimeMillis() - startTime);
        } catch (Exception e) {
            // Exceptions not handled inside executeCartSizeQuery end here; the connection is
            // closed and the cycle reports failure.
            cmonLog.stackTraceLog(className, "execteQueryAndCalcValues", "", "", "Exception is coming in execute query as follows: - ", e);
            closeConnection();
            return false;
        }
        return true;
    }

    /**
     * This method is close connection
     */
    private void closeConnection() {
        cmonLog.debugLog(className, "closeConnection", "", "", "method called");
        // conn is not set to null here; connect does that after calling this method.
        if(conn == null)
            return;
        try {
            conn.close();
        } catch (SQLException e) {
            cmonLog.stackTraceLog(className, "closeConnection", "", "", "Unable to close the Connection", e);
        }
    }

    @Override
    protected void closeMonitor() {
        // The JDBC connection is released before the superclass shuts the monitor down.
        closeConnection();
        super.closeMonitor();
    }

    /**
     * This method is responsible to execute Cart Size Query and calculate required values
     */
    private boolean executeCartSizeQuery() {
        // Binds the current window, runs the aggregate query and stores the quotient in
        // avgCartSize.
        cmonLog.debugLog(className, "executeCartSizeQuery", "", "", "method called. Time Range = " + timeRangeMap);
       
        ResultSet resultSet = null;
        PreparedStatement prepareStmt = null;

        try {
                long startTime = System.currentTimeMillis();
                cmonLog.debugLog(className, "executeCartSizeQuery", "", "", "Query = " + QUERY_CART_SIZE);
                prepareStmt = conn.prepareStatement(QUERY_CART_SIZE);
                // Requires generateQueryParameter to have filled keys 1 and 2 earlier in the same
                // cycle.
                prepareStmt.setTimestamp(1, timeRangeMap.get(1));
                prepareStmt.setTimestamp(2, timeRangeMap.get(2));
                    
                resultSet = prepareStmt.executeQuery();
                // Converted to seconds only for the log; lastQueryTime is measured by the caller.
                double totalTime_sec = (System.currentTimeMillis() - startTime)/1000.0;
                cmonLog.debugLog(className, "executeCartSizeQuery", "", "", "Time taken by Query Processed Order Query is: " + totalTime_sec + " secs.");

                //Process Result Set
                while (resultSet.next()) {
                    avgCartSize = resultSet.getDouble(1);
                    cmonLog.debugLog(className, "executeCartSizeQuery", "", "", "Result Set, avgCartSize " + avgCartSize +"");
                }
 
        }catch(SQLException se) {
            // SQL errors return false, which runOnce counts toward the retry limit instead of
            // ending the loop.
            cmonLog.errorLog(className, "executeCartSizeQuery", "", "", "Caught Exception for query: -- Error code is : " + se.getErrorCode());
            cmonLog.stackTraceLog(className, "executeCartSizeQuery", "", "", "Caught Exception : ", se);
            return false;
        } finally{
            //Close the statement object
            try {
                prepareStmt.close();
                resultSet.close();
            } catch(Exception e) {
                 cmonLog.stackTraceLog(className, "executeCartSizeQuery", "", "", "Caught Exception in closing Prepared stmt or ResultSet. ", e);
                 return false;
            }
        }
        return true;
    }//end of executeCartSizeQuery method


    @Override
    public void runOnce() {
        // Connects once, then samples every interval until the test ends, the client goes away, or
        // retries run out.
        cmonLog.debugLogAlways(className, "runOnce", "", "", "Method called.");
        try {
            // Making Connection to Oracle Database Server
            if ((conn = connect()) == null) {
                usage("Connection is not establised for Oracle Server (" + hostName + ":" + port + ")");
                return;
            }

            while (true) {

                // A finished test ends the loop before another query is issued.
                if(cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
                    cmonLog.debugLogAlways(className, "runOnce", "", "", "Test is over = " + this.strTestRun);
                    closeMonitor();
                    break;
                }
                // Execute cart size query for this interval
                if(execteQueryAndCalcValues()) {
                    // Any successful cycle resets the count, so only consecutive failures approach
                    // the limit.
                    this.currRetry = 0;
                    //send average cart size to client
                    printData();
                } else {
                    // With maxRetryConnection 3, failures raise currRetry to 1, 2 and 3, and the
                    // fourth consecutive failure finds 3 == 3 and closes.
                    if(this.currRetry == this.maxRetryConnection) {
                        cmonLog.debugLogAlways(className, "runOnce", "", "", "Current retry (" + this.currRetry + ") exceed maximum retry limit " + this.maxRetryConnection + ". So closing monitor.");
                        closeMonitor();
                        break;
                    }
                    this.currRetry += 1;
                    logEvent("Critical", "Oracle Server (" + hostName + ":" + port + ") Stats are not able to captured. Current Retry Count = " + this.currRetry);            
                }
                //Checking the heart beat of client 
                // if not reading then Closing the Monitor
                if(server != null) {
                    // When hosted by a server, a closed heartbeat channel ends the loop; the
                    // executor path asks isMonitorOver instead.
                    if(server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED) {
                        cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor = " + this.className);
                        closeMonitor();
                        break;
                    }
                } else if(executor != null && executor.isMonitorOver()) {
                    cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                    closeMonitor();
                    break;
                }
                // Cleared so that the next cycle's value comes only from its own query.
                this.avgCartSize = 0;
                if(lastQueryTime > 0) {
                    if(lastQueryTime < interval) {
                        // For example, interval 60000 and a 1500 ms query give a 58500 ms sleep; a
                        // query as long as the interval skips the sleep.
                        long extraTime = interval - lastQueryTime;
                        // Sleep for remaining time = interval - lastQueryTime
                        cmonLog.debugLog(className, "runOnce", "", "", "Last Query taken time = " + lastQueryTime + " ms. so monitor will sleep for = " + extraTime + " ms.");
                        Thread.sleep(extraTime);
                    } else {
                        cmonLog.debugLogAlways(className, "runOnce", "", "", "Last query taken time(" + lastQueryTime + " ms) is more than interval(" + interval + "). So monitor won't sleep, monitor is going to captured another sample");
                    } 
                } else {
                    cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + interval);
                    // lastQueryTime is 0 before any query was timed or when the query took under 1
                    // ms, so the full interval is used.
                    Thread.sleep(interval);
                }
            }
        } catch (Exception e) {
            // Any exception escaping the loop, including an interrupted sleep, leads to
            // restartMonitor.
            cmonLog.stackTraceLog(className, "runOnce", "", "", "Exception in runOnce", e);
            logEvent("Critical", "Connection with java process is disconnected. Retrying with " + (this.currRetry + 1));
            restartMonitor();
        }
    } // end of runOnce method

    /**
     * This method sends the formatted result value to the client
     */
    private void printData() {
        // Formats avgCartSize with Utils.fmtDouble; an empty result is logged and nothing is sent
        // for that cycle.
        cmonLog.debugLog(className, "printData", "", "", "Method Started");
        try {
            String avgStatus = Utils.fmtDouble(avgCartSize);
            if(!avgStatus.equals("")) {
                cmonLog.debugLog(className, "printData", "", "", "Result = " + avgStatus);
                // One value per line, terminated by a newline.
                this.sendData(avgStatus + "\n");
            } else {
                cmonLog.debugLog(className, "printData", "", "", "Sample is not captured");
            }
        } catch (Exception ex) {
            // A send failure is taken as the client closing the connection, and the monitor is
            // closed.
            cmonLog.stackTraceLog(className, "printData", "", "", "Connection closed by Netstorm -", ex);
            logEvent("Critical", "Connection closed by netstorm");
            closeMonitor();
        }
    } // end of printData

    /**
     * This method is responsible to retry for connection to Oracle server. 
     * It waits for the time interval and then runs the monitor again until the retry limit is reached.
     */
    public void restartMonitor() {
        // Waits one interval, stops if the test is over or the limit is reached, and otherwise
        // calls runOnce from within this method, so each restart adds a call level.
        cmonLog.debugLogAlways(className, "restartMonitor", "", "", "Method started for retry count = " + (this.currRetry + 1));
        try {
            Thread.sleep(interval);  // sleep for wait time interval 
        } catch(InterruptedException e) {
            cmonLog.errorLog(className, "restartMonitor", "", "", "Exception in retryInterval.");  
        }

        if(cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
            cmonLog.debugLogAlways(className, "restartMonitor", "", "", "Test is over = " + this.strTestRun);
            closeMonitor();
            return;
        }

        // Set before runOnce is called again, so the reconnect in connect no longer closes the
        // monitor on failure.
        retryFlag = true; //Retry Flag

        // Uses >= so a count already at the limit from runOnce's own retry counting also stops
        // here.
        if(this.currRetry >= this.maxRetryConnection) {
            cmonLog.errorLog(className, "restartMonitor", "", "",
                    "Method called for " + this.currRetry + " time. Maximum limit '" + this.maxRetryConnection + "' reached for retrying a new connection." +
                    " Closing the Monitor.");
            closeMonitor();
            return;
        }
        this.currRetry += 1;

        cmonLog.debugLogAlways(className, "restartMonitor", "", "", "Calling RunOnce method again.");
        runOnce();

    }//end of restartMonitors method

    @Override
    public boolean parseOption(String[] args) {
        // Reads the command-line options into the fields; the five connection options are
        // mandatory.
        cmonLog.debugLogAlways(className, "parseOption", "", "", "Method Called");
        try{
            boolean hOption = false;
            boolean pOption = false;
            boolean UOption = false;
            boolean POption = false;
            boolean NOption = false;
            boolean iOption = false;
            boolean rOption = false;
            int DEvent = 0;
            int c = 0;

            // Nine long names map onto the short letters; in the option string a letter followed
            // by a colon takes an argument.
            LongOpt[] longopts = new LongOpt[9];

            longopts[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h');
            longopts[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
            longopts[2] = new LongOpt("username", LongOpt.REQUIRED_ARGUMENT, null, 'U');
            longopts[3] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, null, 'P');
            longopts[4] = new LongOpt("dbname", LongOpt.REQUIRED_ARGUMENT, null, 'n');
            longopts[5] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
            longopts[6] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null, 'D');
            longopts[7] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT,null, 'r');
            longopts[8] = new LongOpt("passwordEncrypted", LongOpt.NO_ARGUMENT, null, 'e');

            Getopt g = new Getopt(this.className, args, "h:p:U:P:n:i:r:De", longopts);

            while ((c = g.getopt()) != -1) {
                switch (c) {
                    case 'h':
                        this.hostName = this.getAndCheckOptArg(hOption, c, g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Host/IP for Oracle ATG DB Server = " + this.hostName);
                        hOption = true;
                        break;
                    case 'p':
                        this.port = this.getAndCheckOptArg(pOption, c, g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Port for Oracle ATG DB Server = " + this.port);
                        pOption = true;
                        break;
                    case 'U':
                        this.userName = this.getAndCheckOptArg(UOption, c, g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "User Name for Oracle ATG DB Server = " + this.userName);
                        UOption = true;
                        break;
                    case 'P':
                        this.password = this.getAndCheckOptArg(POption, c, g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Password for Oracle ATG DB Server = ****");
                        POption = true;
                        break;
                    case 'n':
                        this.dbName = this.getAndCheckOptArg(NOption, c, g);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting Databse Name as = " + this.dbName);
                        NOption = true;
                        break;
                    case 'r':
                        String retry = this.getAndCheckOptArg(rOption, c, g);
                        rOption = true;
                        // Validate the retry parameter
                        try {
                            // A value that is not an integer is logged, and maxRetryConnection
                            // keeps whatever value it had before.
                            this.maxRetryConnection = Integer.parseInt(retry);
                            // Means it is integer
                            cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Retry = " + retry);
                        } catch (Exception e) {
                            cmonLog.debugLogAlways(className, "parseOption", "", "", "Incorrect Argument Retry = " + retry + ", Setting default value 60");
                        }
                        break;
                    case 'i':
                        String interval = this.getAndCheckOptArg(iOption, c, g);
                        iOption = true;
                        // The raw argument is passed through cmonUtils.ValidateInterval, and both
                        // the raw and the resulting value are logged.
                        this.interval = cmonUtils.ValidateInterval(interval);
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Interval = " + interval + ", After validation Interval = " + this.interval);
                        break;
                    case 'D':
                        // Debug output is switched on through the shared configuration rather than
                        // a field of this class.
                        cmonConfig.addConfigParam("debugFlag", "on");
                        cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the debug on");
                        break;
                    case 'e':
                        //need to decrypt password
                        this.isPasswordEncrypted = true;
                        DEvent = 1;
                        break;
                    // Getopt returns '?' for an unknown option or one missing its argument; usage
                    // then closes the monitor.
                    case '?':
                        cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
                        this.usage("Invalid option " + c + " option.");
                        break; // getopt() already printed an error
                }
            }

            // If mandatory parameters not given then Monitor can't work.
            if (!hOption || !pOption || !UOption || !POption || !NOption) {
                usage("Mandatory option -h/--host <Host>, -p/--port <port number>, -U/--username <User Name> -P/--password <Password> -n/--dbname <DB Name>");
            }
            return true;
        }catch (Exception e) {
            cmonLog.stackTraceLog(className, "parseOption", "", "", "Exception in parsing a", e);
            // false is returned only when an exception escapes the option loop.
            return false;
        }
    }

    /**
     * This method is responsible of stand alone testing of Oracle ATG cart stats monitor
     */
    public static void main(String[] args) {
        // Standalone run: values are written to standard output through a DataOutputStream instead
        // of to a client socket.
        cm_oracledb_atg_cart_stats oracleDBATGCartStat = new cm_oracledb_atg_cart_stats();
        oracleDBATGCartStat.isFromMain = true;
        oracleDBATGCartStat.outToClient = new DataOutputStream(System.out); // initializing outToClient that is used to send the data to client
        oracleDBATGCartStat.parseOption(args);
        oracleDBATGCartStat.runOnce();
    }// end of main method

    /**
     * This method is responsible to start Oracle ATG cart stats monitor
     */
    @Override
    public void startMonitor() {
        // Takes the argument string from the server or the executor, splits it into an array and
        // runs parseOption and runOnce in order.
        String line = null;  
        try {
            String monArgs = null;
            if (server != null) { // this case is only if we are running monitor on separate thread
                cmonLog.debugLogAlways(className, "startMonitor", "", "", "Method called.Running on a separate Thread args = " + server.monParameters.cmdArgs);
                // Only the server path replaces outToClient; on the executor path it keeps its
                // existing value.
                outToClient = server.outTOClient;
                monArgs = server.monParameters.cmdArgs;
            } else {// Called from MonitorExecutor
                cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
                monArgs = executor.getMonParameters().cmdArgs;
            }
            parseOption(cmonUtils.convertStringTOStringArray(monArgs));
            runOnce();
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "startMonitor", "", "", "Caught exception in start monitor", e);
        }
    } // end of startMonitor()
}//end of cm_oracledb_atg_cart_stats class
