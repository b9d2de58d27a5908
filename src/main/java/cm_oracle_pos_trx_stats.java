/*
 * Polls an Oracle database for transaction-queue, order-header, purge and staging counts and
 * writes them to the client as one line of eleven numbers per cycle. A constructor stores log
 * names and the caller's parameters. startMonitor (or main) hands the argument text to
 * parseOption, then calls runOnce, which blocks in a loop. Each pass clears counterMap;
 * populateData opens a fresh connection into the shared conn field, runs the seven queries and
 * closes it; printData writes the map in insertion order. The loop stops when the test run is
 * over, retries run out, the server heartbeat is lost or the executor reports the monitor is over.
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
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class cm_oracle_pos_trx_stats extends cm_generic_monitor implements Monitor {

	/**
	 * Shared by connect, populateData and closeConnection; each cycle replaces it with a new
	 * connection and closes it again.
	 */
	Connection conn = null;

	private String hostName;

	private String port;

	/**
	 * Used in the host:port:sid URL only when no service name was given.
	 */
	private String sid = "xe";

	private String userName;

	private String password;
	
	/**
	 * Stays null unless -S is given; a non-null value switches connect to the descriptor URL with
	 * SERVICE_NAME.
	 */
	private String strService = null;

	private boolean isPasswordEncrypted;

	private String strInterval;

	private String strRetyr;
	
	/**
	 * Used to parse the -T date; it and today's date are bound into the queries in month/day/year
	 * form.
	 */
	private String dateFmt = "MM/dd/yyyy";
	
	/**
	 * Raw -T text, or null when -T is absent; in that case the null strDate is what queries 2 to 5
	 * are bound to.
	 */
	private String userDate;

	/**
	 * Set from -t and logged during parsing.
	 */
	private String statsType = " ";

	/**
	 * Indexes matter: populateData binds today's date to 0 and 1 (1 has two placeholders), the -T
	 * date to 2 through 5, and nothing to 6. Each index has its own result branch.
	 */
	private String[] queries = {
			//transaction queue summary
			"select trx_status, count(*) from OMSOMNI02.POS_OFFLINE_TRX_Q where CREATETS > to_date(?, 'MM/dd/yyyy') group by trx_status ",
			"select ( select count(*) from omsomni02.yfs_order_header where CREATETS > to_date(?, 'MM/dd/yyyy')) order_header_count,( select count(*) from OMSOMNI02.POS_OFFLINE_TRX_Q where CREATETS > to_date(?, 'MM/dd/yyyy')) offline_trx_q_count from dual",
			"SELECT COUNT (*) FROM OMSOMNI02.YFS_ORDER_HEADER_H WHERE CREATETS > to_date(?,'MM/dd/yyyy')",
			"SELECT COUNT (*) FROM OMSOMNI02.YFS_ORDER_HEADER WHERE CREATETS > to_date(?,'MM/dd/yyyy')",
			"SELECT COUNT (*) FROM omsomni02.yfs_task_q where transaction_key = 'PURGE' and CREATETS > to_date(?,'MM/dd/yyyy')",
			"SELECT COUNT (*) FROM OMSOMNI02.YFS_AUDIT WHERE CREATETS > to_date(?,'MM/dd/yyyy')",
			"SELECT COUNT (*) FROM OMSOMNI02.EXTN_POC_STAGING" };

	/**
	 * Values of trx_status matched in query 0's rows; any other status value is not counted.
	 */
	private final byte NEW_TRX_STATUS = 1;

	private final byte SUCCS_TRX_STATUS = 2;

	private final byte ERR_TRX_STATUS = 3;
	
	private final byte SYNCHED_TRX_STATUS = 4;

	/**
	 * Number of keys populateData puts; printData writes only when the map holds exactly this
	 * many.
	 */
	private final int MAX_COUNTER = 11;

	/**
	 * Insertion order fixes the output column order, and re-putting an existing key keeps its
	 * position.
	 */
	LinkedHashMap <String, Long> counterMap = new LinkedHashMap<String, Long> ();

	/**
	 * construtor used to create the object when the server is invokes
	 * this monitor.
	 *
	 * @param server server object which invokes this monitor.
	 */
	public cm_oracle_pos_trx_stats(Server server)
	{
		this.server = server;
		// Log names and className are assigned before configureLogsAndParam receives the server's
		// parameters.
		debugLogfileName = "cm_oracle_pos_trx_stats_debug";
		errorLogfileName = "cm_oracle_pos_trx_stats_error";
		className = "cm_oracle_pos_trx_stats";
		configureLogsAndParam(server.monParameters);
	}

	/**
	 * default constructor
	 */
	public cm_oracle_pos_trx_stats()
	{
		debugLogfileName = "cm_oracle_pos_trx_stats_debug";
		errorLogfileName = "cm_oracle_pos_trx_stats_error";
		className = "cm_oracle_pos_trx_stats";
		// Passes null parameters; this is the constructor main uses.
		configureLogsAndParam(null);
	}

	/**
	 * constructor used to create this object when this monitor is
	 * invoked by MonitorExecutor.
	 *
	 * @param monEx the MonitorExecutor object which invokes this
	 * 		monitor.
	 */
	public cm_oracle_pos_trx_stats(MonitorExecutor monEx)
	{
		executor = monEx;
		debugLogfileName = "cm_oracle_pos_trx_stats_debug";
		errorLogfileName = "cm_oracle_pos_trx_stats_error";
		className = "cm_oracle_pos_trx_stats";
		configureLogsAndParam(executor.getMonParameters());
	}

	/**
     * method used to start this monitor when invoked from nas server.
     */
	public void startMonitor()
	{
		try
		{
			String tempCmdArgs = null;
			// With a server, output goes to the server's client stream and arguments come from its
			// parameters; otherwise they come from the executor.
			if (server != null) {
				cmonLog.debugLogAlways(className, "startMonitor", "", "", "Method called.Running on a separate Thread from server = " + server.monParameters.cmdArgs);
				outToClient = server.outTOClient;
				tempCmdArgs = server.monParameters.cmdArgs;
			}
			else {
				cmonLog.debugLog(className,"startMonitor","","", "Method called from MonitorExecutor  =" +executor.getMonParameters().cmdArgs);
				tempCmdArgs = executor.getMonParameters().cmdArgs;
			}
			// The argument string is split into an array for Getopt; runOnce then loops until the
			// monitor stops, so this call does not return early.
			parseOption(cmonUtils.convertStringTOStringArray(tempCmdArgs));
			runOnce();
		}
		catch (Exception e)
		{
			cmonLog.debugLogStackTrace(className, "startMonitor", "", "", "Exception in start monitor",e);
		}
	}

	/**
     * method used for parsing the arguments passed to the monitor.
     *
     * @param args string array can be passed from nas server or passed
     *  from main method.
     * @return true when parsing completed, false if an exception occurred.
     */
	public boolean parseOption(String[] args)
	{
		cmonLog.debugLog("classname","parseOption","","","Method called.");
		try
		{
			boolean hostSet = false, portSet = false, sidSet = false;
			boolean intervalSet = false, userNameSet = false, passwordEncryptedSet = false;
			boolean retrySet = false, passwordSet = false, typeSet = false, dateSet = false, dateFormatSet = false;
            boolean serviceSet = false;
			// passwordEncrypted starts from the current flag and becomes 1 on -e.
			int c , passwordEncrypted = isPasswordEncrypted?1:0;
			
			LongOpt[] longopts = new LongOpt[13];

			longopts[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT,null, 'h');
			longopts[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT,null, 'p');
			longopts[2] = new LongOpt("sid",LongOpt.REQUIRED_ARGUMENT, null, 's');
			longopts[3] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT,null, 'i');
			longopts[4] = new LongOpt("type", LongOpt.REQUIRED_ARGUMENT,null, 't');
			longopts[5] = new LongOpt("debug", LongOpt.NO_ARGUMENT, null, 'D');
			longopts[6] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT,null, 'r');
			longopts[7] = new LongOpt("user", LongOpt.REQUIRED_ARGUMENT,null, 'U');
			longopts[8] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT,null, 'P');
			longopts[9] = new LongOpt("service", LongOpt.REQUIRED_ARGUMENT,null,'S');
			longopts[10] = new LongOpt("passwordEncrypted", LongOpt.NO_ARGUMENT,null,'e');
			longopts[11] = new LongOpt("dateFormat", LongOpt.REQUIRED_ARGUMENT,null,'d');
			longopts[12] = new LongOpt("date", LongOpt.REQUIRED_ARGUMENT,null,'T');

			// Letters followed by ':' take an argument; -D and -e take none.
			Getopt g = new Getopt(className, args, "h:p:s:i:t:r:U:P:S:d:T:De", longopts);

			while ((c = g.getopt()) != -1) {
				switch (c) {
					case 'h':
						hostName = getAndCheckOptArg(hostSet, c, g);
						cmonLog.debugLogAlways(className, "parseOption","", "", "Host/IP for Oracle Server = "+ hostName);
						hostSet = true;
						break;
					case 'p':
						port = getAndCheckOptArg(portSet, c, g);
						cmonLog.debugLogAlways(className, "parseOption","", "", "Port for Oracle Server = "+ port);
						portSet = true;
						break;
					case 's':
						sid = getAndCheckOptArg(sidSet, c, g);
						cmonLog.debugLogAlways(className, "parseOption","", "", "sid for Oracle Server = "+ sid);
						sidSet = true;
						break;
						
					case 'S':
                        strService = getAndCheckOptArg(serviceSet, c, g);
                        serviceSet = true;
                        cmonLog.debugLogAlways(className, "parseOption","", "", "Argument Service = "+ strService);
                        break;
					case 'i':
						strInterval = getAndCheckOptArg(intervalSet, c, g);
						intervalSet = true;
						// The raw text is kept in strInterval, and the validated value becomes the
						// loop's sleep time.
						interval = cmonUtils.ValidateInterval(strInterval);
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Interval = "+ strInterval + ", After validation Interval = "+ interval);
						break;
					case 'U':
						userName = getAndCheckOptArg(userNameSet, c, g);
						cmonLog.debugLogAlways(className, "parseOption","", "", "User Name for Oracle Server = "+ userName);
						userNameSet = true;
						break;
					case 'P':
						password = getAndCheckOptArg(passwordSet, c, g);
						cmonLog.debugLogAlways(className, "parseOption","", "", "Password for Oracle Server = ****");
						passwordSet = true;
						break;
					case 'd':
						dateFmt = getAndCheckOptArg(dateFormatSet, c, g);
						cmonLog.debugLogAlways(className, "parseOption","", "", "Date Format = "+ dateFmt);
						dateFormatSet = true;
						break;
					case 'T':
						userDate = getAndCheckOptArg(dateSet, c, g);
						cmonLog.debugLogAlways(className, "parseOption","", "", "Date = "+ userDate);
						dateSet = true;
						break;
					case 't':
						statsType = getAndCheckOptArg(typeSet, c, g);
						cmonLog.debugLogAlways(className, "parseOption","", "", "Stats Type = "+ statsType);
						typeSet = true;
						break;
					case 'r':
						strRetyr = getAndCheckOptArg(retrySet, c, g);
						retrySet = true;
						try{
							// If the text is not an integer, maxRetryConnection keeps whatever
							// value it already had.
							maxRetryConnection = Integer.parseInt(strRetyr);
							cmonLog.debugLogAlways(className, "parseOption","", "", "Argument Retry = "+ strRetyr);
						}
						catch(Exception e){
							cmonLog.debugLogAlways(className, "parseOption","", "", "Incorrect Argument Retry = "+ strRetyr + ", Setting default value 60");							
						}
						break;
					case 'e':
						isPasswordEncrypted = true;
						passwordEncryptedSet = true;
						passwordEncrypted = 1;
						break;
					case 'D':
						cmonConfig.addConfigParam("debugFlag", "on");
						cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the debug on");
						break;
					// Getopt returns '?' for an unknown option or a missing argument; usage logs
					// it and closes the monitor, but parsing continues.
					case '?':
						cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
						usage("Invalid option " + c + " option.");
						break;
					default:
						break;
				}
			}
			// Host and port have no defaults, unlike sid.
			if ((!hostSet) || (!portSet)){
				usage("Mandatory option [-h/--host] or [-p/--port] is required.");
			}
			// Still true after usage() was called for missing host or port; the close happens
			// inside usage.
			return true;
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className, "parseOption","", "", "Exception", e);
			this.closeMonitor();
			return false;
		}
	}

	/**
     * method used to be create connection with Oracle server.
     */
	public Connection connect(){
		cmonLog.debugLogAlways(className, "connect","", "", "method called with hostname = "+ hostName +" Port = "+ port + " sid name = "+ sid);
		String strUrl = null;
		
		 //create database url
        
        if (strService != null) {
            // A service name wins over the sid and produces a full connect descriptor.
            strUrl = "jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST="+hostName+")(PORT="+port+")))(CONNECT_DATA=(SERVICE_NAME="+strService+")))";
        } else {
            strUrl = "jdbc:oracle:thin:@" + hostName + ":" + port + ":" + sid;
        }
		cmonLog.debugLogAlways(className, "connect","", "", "Connection url is : " + strUrl+", username : "+userName +" ,password : ****");
		try{
			String strDatabaseClass = "oracle.jdbc.driver.OracleDriver";
			cmonLog.debugLogAlways(className, "connect","", "", "Database Class : " + strDatabaseClass);
			// Loads the Oracle thin driver class so DriverManager can resolve the jdbc:oracle:thin
			// URL.
			Class.forName(strDatabaseClass);
			// With -e, the -P value is stored encrypted and decrypted only here, just before
			// connecting.
			if(isPasswordEncrypted)
				conn = DriverManager.getConnection(strUrl, userName, cmonUtils.decryptText(password));
			else
				conn = DriverManager.getConnection(strUrl, userName, password);
			cmonLog.debugLogAlways(className, "connect","", "", "connection to oracle database established succesfully.");
		}
		catch (ClassNotFoundException e){
			// A missing driver cannot recover, so the monitor is closed; SQL and other errors are
			// only logged so the caller's retry logic can act.
			cmonLog.stackTraceLog(className, "connect", "", "", "Unable to load the driver class",e);
			closeMonitor();
		}
		catch (SQLException sqlExcp){
			cmonLog.stackTraceLog(className, "connect","", "", "Unable to create connection", sqlExcp);
		}
		catch(Exception e){
			cmonLog.stackTraceLog(className, "connect","", "", "Caught Exception in making connection", e);
		}
		// Returns the conn field, which is what populateData and closeConnection then use.
		return conn;
	}

	/**
	 * method used to print the monitor related values to client.
	 */
	private void printData(){
		cmonLog.debugLog(className, "printData", "", "", "method called");
		try{
			
			// A complete cycle from populateData leaves exactly eleven keys; anything else is
			// reported as a Critical event.
			if ((counterMap.size()) > 0 && counterMap.size() == MAX_COUNTER ){
				StringBuffer stBuff = new StringBuffer();
				Set<Map.Entry<String, Long>> counterSet= counterMap.entrySet();
				
				// Values come out in the order populateData first put the keys. For example, query
				// 0 rows (1,5) and (3,2) start the line with "5 0 0 2".
				for (Map.Entry<String, Long> counter : counterSet) {
					if(counterMap.get(counter.getKey()) != null){
						stBuff.append(counterMap.get(counter.getKey())).append(" ");
					}
				}
				// The counters are space-separated and end with a newline, forming one sample
				// line.
				sendData(stBuff.toString() + "\n");
			}
			else{
				cmonLog.errorLog(className, "printData", "", "", "Metrics are not found related to monitor  with server ["+hostName+":"+port+"]");
				logEvent("Critical", "Metrics are not found related to monitor  with server ["+hostName+":"+port+"]");
			}
		}
		catch(Exception ex){
			cmonLog.stackTraceLog(className, "printData", "", "", "caught exception in printing stats ", ex);
			closeMonitor();
		}
	}

	/**
	 * method used to collect data from Oracle server.
	 */
	public void runOnce() {
		cmonLog.debugLog(className, "runOnce","", "", "Method called");

		// The first connect only proves the server is reachable. It is closed at once, and every
		// cycle then opens its own connection in populateData.
		try{
			//check for connection
			if(this.connect() == null){
				usage("Connection is not establised for Oracle Server ("+hostName+":"+port+")");
				return;
			}
			//close the connection
			closeConnection();
			// Each pass produces one sample; only the breaks and returns below end it.
			while(true){
				// Clearing makes each cycle rebuild all eleven keys from zero.
				counterMap.clear();
				// Checked before querying, so a finished test produces no further sample.
				if(cmonUtils.isTestOver(strTestRun, partitionID) == 1){
					cmonLog.debugLogAlways(className, "runOnce","", "", "Test is over = "+ strTestRun);
					closeMonitor();
					break;
				}
				// A success resets the failure count, so only consecutive failures count toward
				// the limit.
				if(populateData()){
					//reset the current counter if  data collected sucessfuly from server
					currRetry = 0;
					printData();
				} else {
					// With maxRetryConnection = 3 and currRetry at 0, failures raise it to 1, 2
					// and 3 with an event each, and the fourth consecutive failure closes the
					// monitor.
					if(currRetry == maxRetryConnection) {
						cmonLog.debugLogAlways(className, "runOnce","", "", "Current retry ("+currRetry+") exceed maximum retry limit "+maxRetryConnection+". So closing monitor.");
						closeMonitor();
						break;
					} else {
						currRetry++;
						this.logEvent("Critical", "Oracle Server ("+hostName+":"+port+") Stats are not able to captured. Current Retry Count = " + currRetry);
					}
				}
				// Under a server, reading the heartbeat both checks the link and paces the loop; a
				// closed connection ends the monitor at once.
				if(server != null){
					int commandByte = server.readHearBeatMessageFromNS();
					if(commandByte == Server.CONNECTION_CLOSED){
						cmonLog.debugLog(className, "runOnce","", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						return;
					}
				}
				else if(this.executor != null){
					if(executor.isMonitorOver())   {
						cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
						closeMonitor();
						break;
					}
				}
				cmonLog.debugLog(className, "runOnce","", "", "Thread sleeping for = " + interval);
				// Waits the validated interval before the next cycle.
				Thread.sleep(interval);
				
			}//end of while loop
		}
		catch (Exception e) {
			cmonLog.debugLogStackTrace(className, "runOnce","", "", "Exception in runOnce", e);
		}

	}

	/**
     * method used to collect the transaction queue, order header and purge counts.
     */
	private boolean populateData(){

		// Returns true only when all seven queries ran; any failure returns false, and the finally
		// block still closes the statement and connection.
		cmonLog.debugLog(className, "populateData", "","", "Method called.");

		PreparedStatement prStmnt = null;
		ResultSet rs = null;

		try{
			
			//get new connection
			conn = this.connect();
			// A null connection fails the cycle without putting any keys, so nothing is printed.
			if(conn == null)
			{
				cmonLog.errorLog(className,"populateData","","","Connection is not created");
				return false;
			}

			// Zero defaults make a status with no rows report 0 and fix the output order before
			// any query runs.
			counterMap.put("NEW_TRX_STATUS", 0L);
			counterMap.put("SUCCS_TRX_STATUS", 0L);
			counterMap.put("SYNCHED_TRX_STATUS", 0L);
			counterMap.put("ERR_TRX_STATUS", 0L);
			counterMap.put("ORDER_HEADER_COUNT", 0L);
			counterMap.put("OFFLINE_TRX_Q_COUNT", 0L);
			counterMap.put("PURGE_ORDER_HEADER_HISTORY_COUNT", 0L);
			counterMap.put("PURGE_ORDER_HEADER_COUNT", 0L);
			counterMap.put("PURGE_TASK_QUEUE_COUNT", 0L);
			counterMap.put("PURGE_AUDIT_COUNT", 0L);
			counterMap.put("EXTN_POC_STAGING_COUNT", 0L);
			
			// The -T text is parsed with dateFmt and re-emitted as MM/dd/yyyy, the mask the SQL
			// to_date calls expect; a text that doesn't match throws into the outer catch.
			SimpleDateFormat sdf = new SimpleDateFormat(dateFmt);
			SimpleDateFormat sqlFmt = new SimpleDateFormat("MM/dd/yyyy");
			String strDate = null;
			// The -T date is parsed with dateFmt and reformatted in the queries' month/day/year
			// mask, the same layout as today's date.
			if(userDate != null)
			{
				Date query_date = sdf.parse(userDate);
				strDate = sqlFmt.format(query_date);
			}
			// Queries 0 and 1 count rows created after midnight today, because the formatted value
			// carries no time part.
			String query_date = sqlFmt.format(new Date());
			cmonLog.debugLog(className, "populateData", "","", "Date As String = "+query_date + " user defined date = "+strDate);
			// Queries run in array order on one connection; a failure stops the loop and later
			// counters keep their zero defaults.
			for(int i = 0; i < queries.length; i++){
				String query = queries[i];

				cmonLog.debugLog(className, "populateData", "","", "Query = " + query);
				try{
					prStmnt = conn.prepareStatement(query);
					// Parameter binding depends on the index, and query 6 gets no bind because it
					// has no placeholder.
					if (i == 0)
					// to execute first query
					{
						prStmnt.setString(1, query_date);
					} else if (i == 1)
					// to execute second query
					{
						prStmnt.setString(1, query_date);
						prStmnt.setString(2, query_date);
					} else if (i == 2 || i == 3 || i == 4 || i == 5)
					// purge queries use the user defined date
					{
						// When no -T was given, strDate is still null here.
						prStmnt.setString(1, strDate);
					}
					// Every branch times its query and logs the elapsed milliseconds before
					// reading rows.
					if (i == 0)
					// to execute first query
					{
						long beforeTime = System.currentTimeMillis();
						rs = prStmnt.executeQuery();
						cmonLog.debugLogAlways(className, "populateData", "","", "Time taken in executing query =["+query+"], time is- ["+(System.currentTimeMillis()-beforeTime)+"} ms");
						while (rs.next())
						{
							int trxStatus = rs.getInt(1);
							long trxCount = rs.getLong(2);
							
							cmonLog.debugLog(className, "populateData", "","", "[Transaction  Status , Transaction Count] = [" +trxStatus + ","+trxCount +"]");
							
							// The int status is compared with the byte codes after widening.
							// Status 3 with count 7 sets ERR_TRX_STATUS to 7.
							if (trxStatus == NEW_TRX_STATUS)
							{
								counterMap.put("NEW_TRX_STATUS", trxCount);
							} else if (trxStatus == SUCCS_TRX_STATUS)
							{
								counterMap.put("SUCCS_TRX_STATUS", trxCount);
							} else if (trxStatus == SYNCHED_TRX_STATUS)
							{
								counterMap.put("SYNCHED_TRX_STATUS", trxCount);
							} else if (trxStatus == ERR_TRX_STATUS)
							{
								counterMap.put("ERR_TRX_STATUS", trxCount);
							} 
						}
					}
					else if (i == 1)
					// to execute second query
					{
						long beforeTime = System.currentTimeMillis();
						rs = prStmnt.executeQuery();
						cmonLog.debugLogAlways(className, "populateData", "","", "Time taken in executing query =["+query+"], time is- ["+(System.currentTimeMillis()-beforeTime)+"} ms");
						// The select from dual returns one row, whose two columns are the two
						// separate counts.
						while (rs.next())
						{
							long orderHeaderCount = rs.getLong(1);
							long trxQCount = rs.getLong(2);
							
							counterMap.put("ORDER_HEADER_COUNT", orderHeaderCount);
							counterMap.put("OFFLINE_TRX_Q_COUNT", trxQCount);
							
							cmonLog.debugLog(className, "populateData", "","", "[ Order Header Count , Offline Trx Q Count] = [" +orderHeaderCount + ","+trxQCount +"]");
						}
					}
					else if (i == 2)
					{
						long beforeTime = System.currentTimeMillis();
						rs = prStmnt.executeQuery();
						cmonLog.debugLogAlways(className, "populateData", "","", "Time taken in executing query =["+query+"], time is- ["+(System.currentTimeMillis()-beforeTime)+"} ms");
						while (rs.next())
						{
							long historyCount = rs.getLong(1);
							counterMap.put("PURGE_ORDER_HEADER_HISTORY_COUNT", historyCount);
							cmonLog.debugLog(className, "populateData", "","", "[ Purgr Order Header History Count ] = [" +historyCount +"]");
						}
					}
					else if (i == 3)
					{
						long beforeTime = System.currentTimeMillis();
						rs = prStmnt.executeQuery();
						cmonLog.debugLogAlways(className, "populateData", "","", "Time taken in executing query =["+query+"], time is- ["+(System.currentTimeMillis()-beforeTime)+"} ms");
						while (rs.next())
						{
							long orderHeaderCount = rs.getLong(1);
							counterMap.put("PURGE_ORDER_HEADER_COUNT", orderHeaderCount);
							cmonLog.debugLog(className, "populateData", "","", "[ Purge Order Header Count ] = [" +orderHeaderCount +"]");
						}
					}
					else if (i == 4)
					{
						long beforeTime = System.currentTimeMillis();
						rs = prStmnt.executeQuery();
						cmonLog.debugLogAlways(className, "populateData", "","", "Time taken in executing query =["+query+"], time is- ["+(System.currentTimeMillis()-beforeTime)+"} ms");
						while (rs.next())
						{
							long taskQueueCount = rs.getLong(1);
							counterMap.put("PURGE_TASK_QUEUE_COUNT", taskQueueCount);
							cmonLog.debugLog(className, "populateData", "","", "[ Purge Task Queue Count ] = [" +taskQueueCount +"]");
						}
					}
					else if (i == 5)
					{
						long beforeTime = System.currentTimeMillis();
						rs = prStmnt.executeQuery();
						cmonLog.debugLogAlways(className, "populateData", "","", "Time taken in executing query =["+query+"], time is- ["+(System.currentTimeMillis()-beforeTime)+"} ms");
						while (rs.next())
						{
							long auditCount = rs.getLong(1);
							counterMap.put("PURGE_AUDIT_COUNT", auditCount);
							cmonLog.debugLog(className, "populateData", "","", "[ Purge Audit Count ] = [" +auditCount +"]");
						}
					}
					else
					{
						// Reached only for index 6, the staging-table count.
						long beforeTime = System.currentTimeMillis();
						rs = prStmnt.executeQuery();
						cmonLog.debugLogAlways(className, "populateData", "","", "Time taken in executing query =["+query+"], time is- ["+(System.currentTimeMillis()-beforeTime)+"} ms");
						while (rs.next())
						{
							long stagingCount = rs.getLong(1);
							counterMap.put("EXTN_POC_STAGING_COUNT", stagingCount);
							cmonLog.debugLog(className, "populateData", "","", "[ Extn Poc Staging Count ] = [" +stagingCount +"]");
						}
					}
					
				}
				catch (SQLException sqlExcp){
					// Any SQL error on one query fails the whole cycle; runOnce then counts it as
					// a retry.
					cmonLog.stackTraceLog(className, "populateData", "","", "Error while executing query ["+query+"] on oracle server and  Error Code --- " + sqlExcp.getErrorCode(), sqlExcp);
					return false;
				}
				catch (Exception ex){
					cmonLog.stackTraceLog(className, "populateData", "","", "Error while executing query ["+query+"] on oracle server", ex);
					return false;
				}
				finally{
					// Each query's result set is closed before the next statement is prepared.
					closeResultSet(rs);
				}
			}
			
		}
		catch(Exception e){
			cmonLog.stackTraceLog(className, "populateData", "","", "caught exception in getting stats from Oracle Server", e);
			return false;
		}
		finally{

			// Runs on both the success and the failure returns, so each cycle ends with its
			// connection closed.
			closeStatment(prStmnt);
			closeConnection();
		}

		return true;

	}

	/**
	 * method used to close the resultset used during the process.
	 */
	private void closeResultSet(ResultSet rs){
		// Null-checked so it can be called after a failed execute; close errors are logged, not
		// thrown.
		cmonLog.debugLog(className, "closeStatment","", "", "method called");
		try{
			if(rs != null)
				rs.close();
		}
		catch(Exception e){
			cmonLog.stackTraceLog(className, "","", "", "Unable to close result set = " , e);
		}
	}
	/**
	 * method used to close the statement used during the process.
	 */
	private void closeStatment(Statement stmnt){
		// Called once after the loop, for the last statement held in prStmnt.
		cmonLog.debugLog(className, "closeStatment","", "", "method called");
		try{
			if(stmnt != null)
				stmnt.close();
		}
		catch(Exception e){
			cmonLog.stackTraceLog(className, "","", "", "Unable to close statement" ,e );
		}
	}

	/**
	 * method used to close the connection used during the process.
	 */
	private void closeConnection(){
		cmonLog.debugLog(className, "closeConnection","", "", "method called");

		// Closes but keeps the reference, so conn stays non-null after this.
		try{
			if(conn != null)
				conn.close();

		}
		catch(SQLException sqlExcp){
			cmonLog.stackTraceLog(className, "closeConnection","", "", "Unable to close the Connection" , sqlExcp);
		}
	}



	/**
	 * method called when some option is missing during parsing
	 * of comman line argument.
	 */
	public void usage(String usage) {
		// Logs the error, raises two Critical events (the reason and the usage line), then closes
		// the monitor.
		cmonLog.errorLog(className,"usage","","",usage);
		logEvent("Critical", "Error Usage  : "+ usage);
		logEvent("Critical", "Error:Usage-" + className+ "-h [host] -p [port] -s [sid] -S [service]" +
							 " [-i interval in seconds]" +
							 " [-U user name -P Password]" +
							 " [-D to enable debug log] ");
		closeMonitor();
	}

	public static void main(String args[]){

		// Standalone run: samples are written to standard output through a DataOutputStream.
		cm_oracle_pos_trx_stats tcno = new cm_oracle_pos_trx_stats();
		tcno.outToClient = new DataOutputStream(System.out);
		tcno.parseOption(args);

		// With neither server nor executor, only test-over, the retry limit or an exception ends
		// this loop.
		tcno.runOnce();
	}

}
