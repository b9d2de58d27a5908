/*
 * Polls an Oracle database every interval for per-client order counts inside the last interval
 * window and streams them as one data line per client vector, plus an "OverAll" total.
 * startMonitor or main parses options, then runs either printVector (header mode: one query round,
 * one line of vector names, then close) or runOnce (data mode: query, send, reset, sleep, repeat).
 * Each round runs generateQueryParameter to fill timeRangeMap, then executeOrdersQuery per count
 * type into oracleDBClientOrederMap, then calculateOverAllStats. The Connection, the model map and
 * vecSeqIDMap live across rounds. Failures go through restartMonitor, which sleeps and calls
 * runOnce again until maxRetryConnection is reached.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Keeps one JDBC connection and per-client order models between polling rounds, so vector indices
 * and map keys stay stable for the life of the monitor.
 */
public class cm_oracledb_atg_batch_stats extends cm_generic_monitor implements Monitor{


	/**
	 * Opened by connect and closed by closeConnection; connect closes any earlier connection
	 * first, so at most one is held at a time.
	 */
	Connection conn = null;
	String hostName;
	String port;
	String userName;
	String password;
	String dbName;
	/**
	 * Selects the run mode: "header" sends vector names once via printVector, "data" loops in
	 * runOnce; parseOption rejects any other value.
	 */
	String printLevel = "data";


	/**
	 * Used to format and then parse back the window bounds; "hh" with "aaa" is 12-hour time with
	 * an AM/PM marker, and milliseconds are kept, so the round trip keeps the instant.
	 */
	SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy hh.mm.ss.SSS aaa");

	/**
	 * Keyed by client ID, or "Others" for a null ID, or "OverAll" for the total row; entries are
	 * only added or replaced, never removed.
	 */
	private HashMap<String,OracleATGDBBatchOrderModel> oracleDBClientOrederMap = new HashMap<String,OracleATGDBBatchOrderModel>();
	/**
	 * Gives each vector name a stable index equal to the map size when it was first seen, so the
	 * first name gets 0, the next 1, and an index is never reused.
	 */
	private HashMap<String,Integer> vecSeqIDMap = new HashMap<String,Integer>();
	/**
	 * Set by restartMonitor; once true, connect only logs connection failures instead of logging a
	 * Critical event and closing the monitor.
	 */
	private boolean retryFlag;
	/**
	 * Milliseconds spent on the last round of queries; runOnce subtracts it from the interval to
	 * keep rounds about one interval apart.
	 */
	long lastQueryTime = 0;
	/**
	 * Each query counts rows per client_id with a date strictly between the two bound parameters,
	 * so rows exactly on a bound are left out.
	 */
	private String QUERY_PROCESSD_ORDER = "SELECT client_id, COUNT(1) PROCESSED_ORDER FROM ATGPRDCORE.ORDER_PROC_QUEUE  WHERE PROCESSED_DATE > ? AND PROCESSED_DATE < ? GROUP BY client_id";
	private String QUERY_SCHEDULED_ORDER = "SELECT client_id, COUNT(1) SCHEDULED_ORDER FROM ATGPRDCORE.ORDER_PROC_QUEUE  WHERE SCHEDULED_DATE > ? AND SCHEDULED_DATE < ? GROUP BY client_id";
	private String SUBLMITTED_ORDER_QUERY = "SELECT ATGPRDCORE.ORDER_PROC_QUEUE.client_id, COUNT(1) SUBMITTED_ORDER FROM ATGPRDCORE.DCSPP_ORDER  INNER JOIN  ATGPRDCORE.ORDER_PROC_QUEUE  ON ATGPRDCORE.ORDER_PROC_QUEUE.ORDER_ID = ATGPRDCORE.DCSPP_ORDER.ORDER_ID WHERE ATGPRDCORE.DCSPP_ORDER.SUBMITTED_DATE > ? AND ATGPRDCORE.DCSPP_ORDER.SUBMITTED_DATE < ? GROUP BY ATGPRDCORE.ORDER_PROC_QUEUE.client_id";
	private String QUERY_CREATED_ORDER = "SELECT client_id, COUNT(1) CREATED_ORDER FROM  ATGPRDCORE.ORDER_PROC_QUEUE  WHERE CREATED_DATE > ? AND CREATED_DATE < ? GROUP BY client_id";


	/**
	 * Selects both the SQL text and the model setter in executeOrdersQuery.
	 */
	private static byte PROCESSED_ORDER = 1;
	private static byte SCHEDULED_ORDER = 2;
	private static byte SUBLMITTED_ORDER = 3;
	private static byte CREATED_ORDER = 4;

	/**
	 * Key 1 holds the window start and key 2 the end, matching the JDBC parameter positions they
	 * are bound to.
	 */
	private HashMap<Integer,Timestamp> timeRangeMap = new HashMap<Integer,Timestamp>(); 
	private boolean isPasswordEncrypted = false;

	/**
	 * Used when running under a Server: keeps it for its output stream, arguments and heartbeat
	 * checks in runOnce.
	 */
	public cm_oracledb_atg_batch_stats(Server server){

		this.server = server;
		debugLogfileName = "cm_oracledb_atg_batch_stats_debug";
		errorLogfileName = "cm_oracledb_atg_batch_stats_error";
		className = "cm_oracledb_atg_batch_stats";
		configureLogsAndParam(server.monParameters);
	}


	/**
	 * Used under a MonitorExecutor, where startMonitor reads the command arguments from the
	 * executor.
	 */
	public cm_oracledb_atg_batch_stats(MonitorExecutor executor) {
		this.executor = executor;
		debugLogfileName = "cm_oracledb_atg_batch_stats_debug";
		errorLogfileName = "cm_oracledb_atg_batch_stats_error";
		className = "cm_oracledb_atg_batch_stats";
		configureLogsAndParam(executor.getMonParameters());
	}

	/**
	 * Used by main for a standalone run, so there is no server or executor parameter set to
	 * configure from.
	 */
	public cm_oracledb_atg_batch_stats() {
		this.executor = executor;
		debugLogfileName = "cm_oracledb_atg_batch_stats_debug";
		errorLogfileName = "cm_oracledb_atg_batch_stats_error";
		className = "cm_oracledb_atg_batch_stats";
		configureLogsAndParam(null);
	}

	@Override
	public void usage(String strError){

		logEvent("Critical", strError);
		logEvent("Critical", "Usage - java " + className + " -h/--host <Host>, -p/--port <port number>, -U/--username <User Name> -P/--password <Password> -n/--dbname <DB Name> "
				+ "[-i Interval in milli-seconds] [-r retry flag] [-D - to enable debug log] [-R enable report flag] [-s start time of report generation] "
				+ "{-e end time of report generation} [-v view by hours]");
		closeMonitor();
	}

	/**
	 * Fills the connection and run settings from the command line; the five connection options are
	 * mandatory and a missing one goes to usage. Returns false only when an exception escapes the
	 * parsing.
	 */
	@Override	
	public boolean parseOption(String[] cmdArguments){  

		cmonLog.debugLogAlways(className, "parseOption", "", "","Method called.");
		int longindex = 0;
		try{

			boolean flgHost = false;
			boolean flgPort = false;
			boolean flgUserName = false;
			boolean flgPassword = false;
			boolean flgDB = false ;
			boolean flgInterval = false;
			boolean flgRetry = false;
			boolean isVectorPrefix= false ;
			boolean isPrintLevel = false;

			// Each long option maps to the same short letter the switch handles, so "--host" and
			// "-h" behave the same.
			LongOpt []longOptions = new LongOpt[11];

			longOptions[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h');
			longOptions[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
			longOptions[2] = new LongOpt("username", LongOpt.REQUIRED_ARGUMENT, null, 'U');
			longOptions[3] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, null, 'P');
			longOptions[4] = new LongOpt("dbname", LongOpt.REQUIRED_ARGUMENT, null, 'n');
			longOptions[5] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
			longOptions[6] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null, 'D');
			longOptions[7] = new LongOpt("vectorPrefix", LongOpt.REQUIRED_ARGUMENT, null, 'X');
			longOptions[8] = new LongOpt("printLevel", LongOpt.REQUIRED_ARGUMENT, null, 'L');
			longOptions[9] = new LongOpt("retry", LongOpt.REQUIRED_ARGUMENT, null, 'r');
			longOptions[10] = new LongOpt("passwordEncrypted", LongOpt.NO_ARGUMENT, null, 'e');

			// In the short-option string a trailing colon marks an option that takes a value; D
			// and e are plain flags.
			Getopt getOpt = new Getopt(this.className,cmdArguments,"h:p:U:P:n:i:r:X:L:De",longOptions);
			int retVal= 0;

			while ((retVal = getOpt.getopt()) != -1){

				String strValue = null;
				switch (retVal){

				case 'h':
					strValue = getAndCheckOptArg(flgHost, retVal, getOpt);
					this.hostName = strValue;
					cmonLog.debugLogAlways(this.className, "parseOption", "", "", "Host/IP for Oracle ATG DB Server = "+ this.hostName);
					flgHost = true;
					break;

				case 'p':
					strValue = getAndCheckOptArg(flgPort, retVal, getOpt);
					this.port = strValue;
					cmonLog.debugLogAlways(this.className, "parseOption", "", "", "Port for Oracle ATG DB Server = "+ this.port);
					flgPort = true;
					break;

				case 'U':
					strValue = getAndCheckOptArg(flgUserName, retVal, getOpt);
					this.userName = strValue;
					cmonLog.debugLogAlways(this.className, "parseOption", "", "", "User Name for Oracle ATG DB Server = "+ this.userName);
					flgUserName = true;
					break;

				case 'P':
					strValue = getAndCheckOptArg(flgPassword, retVal, getOpt);
					this.password = strValue;
					cmonLog.debugLogAlways(this.className, "parseOption", "", "", "Password for Oracle ATG DB Server = ****");
					flgPassword = true;
					break;

				case 'e':
					isPasswordEncrypted = true;	
					break;

				case 'r':
					strValue = getAndCheckOptArg(flgRetry, retVal, getOpt);
					flgRetry=true;
					try{
						// If the value is not an integer, the exception is caught and
						// maxRetryConnection keeps whatever value it already had.
						this.maxRetryConnection = Integer.parseInt(strValue);
						cmonLog.debugLogAlways(this.className, "parseOption", "", "", "Argument Retry = "+ strValue);
					}
					catch(Exception exe){
						cmonLog.debugLogAlways(this.className, "parseOption", "", "", "Incorrect Argument Retry = "+ strValue+", Setting default value 60");
					}
					break; 

				case 'i':
					strValue = getAndCheckOptArg(flgInterval, retVal, getOpt);
					flgInterval = true;
					this.interval = cmonUtils.ValidateInterval(strValue);
					cmonLog.debugLogAlways(this.className, "parseOption", "", "", "Argument Interval = "+ strValue+", After validation Interval = "+ this.interval);
					break;

				case 'n':
					strValue = getAndCheckOptArg(flgDB, retVal, getOpt);
					flgDB = true;
					this.dbName = strValue;
					cmonLog.debugLogAlways(this.className, "parseOption", "", "", "Setting Databse Name as = "+ this.dbName);
					break;

				case 'X':
					strValue = getAndCheckOptArg(isVectorPrefix, retVal, getOpt);
					this.vectorPrefix = strValue;
					cmonLog.debugLogAlways(this.className,"parseOption","","","Argument Vector Prefix = "+ this.vectorPrefix);
					// "NOPREFIX", in any case, becomes an empty prefix, so printData and
					// printVector add no prefix to vector names.
					if(this.vectorPrefix.equalsIgnoreCase("NOPREFIX")) {
						this.vectorPrefix = "";
					}
					isVectorPrefix = true;
					break;

				case 'L':
					strValue = getAndCheckOptArg(isPrintLevel, retVal, getOpt);
					printLevel = strValue;
					cmonLog.debugLogAlways(className, "parseOption", "", "", "Argument Print Level = "+ printLevel);
					isPrintLevel = true;
					break;

				case 'D':
					cmonConfig.addConfigParam("debugFlag", "on");
					cmonLog.debugLogAlways(this.className, "parseOption", "", "", "Setting the debug on");
					break;


				case '?':
					cmonLog.debugLog(this.className, "parseOption", "", "", "Invalid option");
					usage("Invalid option "+retVal+" option.");
				}
			}

			if(!flgHost || !flgPort || !flgUserName || !flgPassword  || !flgDB){
				usage("Mandatory option -h/--host <Host>, -p/--port <port number>, -U/--username <User Name> -P/--password <Password> -n/--dbname <DB Name>");
			}

			if(!(printLevel.equalsIgnoreCase("header") || printLevel.equalsIgnoreCase("data"))){
				usage("Invalid print level :"+printLevel+" is given. print level should be either header or data");
			}
			return true;
		}catch(Exception exe){
			cmonLog.stackTraceLog(this.className, "parseOption", "", "", "Exception in parsing arguments = ",exe);
			return false;
		}
	}


	private Connection connect(){

		cmonLog.debugLogAlways(this.className, "connect", "", "", "method called with hostname = "+hostName +" Port = "+ port+" db name = "+dbName);



		String url = "jdbc:oracle:thin:@"+this.hostName+":"+this.port+":"+this.dbName;
		cmonLog.debugLogAlways(className, "connect", "", "", "Connection url is : "+ url+", username : "+this.userName+" ,password : ****");
		try {

			String dbClass = "oracle.jdbc.driver.OracleDriver";
			cmonLog.debugLogAlways(this.className, "connect", "", "", "Database Class : "+ dbClass);
			// Closing first means a reconnect from a restarted runOnce does not leave the previous
			// connection open.
			closeConnection();
			conn = null;
			Class.forName(dbClass);
			// With -e the stored password is decrypted only at connect time; otherwise it is
			// passed as given.
			if(this.isPasswordEncrypted){
				conn = DriverManager.getConnection(url, this.userName, cmonUtils.decryptText(this.password));
			}else{
				conn = DriverManager.getConnection(url, this.userName, this.password);
			}	
			cmonLog.debugLogAlways(this.className, "connect", "", "", "connection to oracle database established succesfully.");
		}catch (SQLException e) {
			if(retryFlag){
				cmonLog.debugLogAlways(this.className, "connect", "", "", "Error is coming to make connection  Error Code is: "+e.getErrorCode() +" and SQL state is :"+e.getSQLState());
				cmonLog.errorLog(this.className, "connect", "", "", "Error is coming to make connection  Error Code is: "+e.getErrorCode() +" and SQL state is :"+e.getSQLState());
			}else{
				logEvent("Critical", "Exception in establishing connection with server.");
				cmonLog.stackTraceLog(this.className, "connect", "", "", "Exception is coming in making connection to database server = ", e);
				closeMonitor();
			}
		}catch(Exception excp){
			if(retryFlag){
				cmonLog.errorLog(this.className, "connect", "", "", "unable to create connection , trying from restartMonitor.");
			}else{
				cmonLog.stackTraceLog(this.className, "connect", "", "", "Exception is coming in making connection to database server ", excp);
				closeMonitor();
			}
		}

		return conn;
	}


	/**
	 * Safe to call when nothing is connected; a close failure is only logged, so callers always
	 * continue.
	 */
	private void closeConnection(){
		cmonLog.debugLog(this.className, "closeConnection", "", "", "method called");

		if(conn == null){return;}

		try {
			conn.close();
		}catch (SQLException excp) {
			cmonLog.stackTraceLog(this.className, "closeConnection", "", "", "Unable to close the Connection", excp);
		}
	}


	@Override
	protected void closeMonitor(){
		closeConnection();
		super.closeMonitor();
	}


	/**
	 * Clears each model after a round is sent but keeps the entries, so clients seen before keep
	 * their map keys and vector indices.
	 */
	private void initModel(){

		Set<Entry<String, OracleATGDBBatchOrderModel>> set = oracleDBClientOrederMap.entrySet();
		Iterator<Entry<String, OracleATGDBBatchOrderModel>> iter = set.iterator();
		while(iter.hasNext()){
			Entry<String, OracleATGDBBatchOrderModel> me = iter.next();
			OracleATGDBBatchOrderModel oracleDBOrderModel = me.getValue();
			oracleDBOrderModel.clear();
		}
	}


	/**
	 * Main data-mode loop: connect once, then each round check whether the test is over, query,
	 * send on success or count a retry on failure, check the heartbeat, reset models and sleep.
	 * Any exception leaves the loop through restartMonitor.
	 */
	@Override
	public void runOnce(){

		cmonLog.debugLogAlways(this.className,"runOnce", "", "", "Method called.");

		try{


			if(connect() == null){

				usage("Connection is not establised for Oracle Server ("+hostName+":"+port+")");
				return;
			}

			while(true){

				if(cmonUtils.isTestOver(this.strTestRun, this.partitionID) == 1){
					cmonLog.debugLogAlways(this.className, "runOnce", "", "", "Test is over = "+strTestRun);
					closeMonitor();
					return;
				}

				// A successful round resets currRetry to 0, so only consecutive failures count
				// toward maxRetryConnection.
				if(execteQueryAndCalcValues()){
					currRetry=0;
					printData();
				}else{

					// The check runs before the increment, so with maxRetryConnection 3 the
					// monitor closes on the fourth consecutive failed round.
					if(currRetry == this.maxRetryConnection){
						cmonLog.debugLogAlways(this.className, "runOnce", "", "", "Current retry ("+ currRetry +") exceed maximum retry limit "+this.maxRetryConnection+". So closing monitor.");
						this.closeMonitor();
						return;
					}

					currRetry++;
					logEvent("Critical", "Oracle Server ("+this.hostName+":"+this.port+") Stats are not able to captured. Current Retry Count = "+this.currRetry);

				}	  
				// The heartbeat is read only when running under a Server; a standalone run from
				// main has isFromMain set and skips it.
				if(isFromMain == false && server != null){	
					int read = server.readHearBeatMessageFromNS();
					if(read == server.CONNECTION_CLOSED){
						cmonLog.debugLog(this.className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor = "+this.className);
						closeMonitor();
						return;
					}
				}


				initModel();


				if(lastQueryTime >0 ){
					//Here Checking lastQueryTime is less than interval , if yes than it will sleep for interval-lastQueryTime 
					if(lastQueryTime < this.interval){

						// With a 60000 ms interval and a 1500 ms query round, the thread sleeps
						// 58500 ms, so rounds start about one interval apart.
						long sleepTime = this.interval - lastQueryTime;

						cmonLog.debugLog(this.className, "runOnce", "", "", "Last Query taken time = "+lastQueryTime +" ms. so monitor will sleep for = "+sleepTime +" ms.");
						Thread.sleep(sleepTime);
					}else{
						cmonLog.debugLogAlways(this.className, "runOnce", "", "", "Last query taken time("+lastQueryTime+" ms) is more than interval("+this.interval+"). So monitor won't sleep, monitor is going to captured another sample");
					}

				}else{

					cmonLog.debugLog(this.className, "runOnce", "", "", "Thread sleeping for = "+this.interval);
					Thread.sleep(this.interval);

				}
			}
		}catch(Exception excp){
			cmonLog.stackTraceLog(this.className, "runOnce", "", "", "Exception in runOnce", excp);
			logEvent("Critical", "Connection with java process is disconnected. Retrying with "+(currRetry+1));
			restartMonitor();
		}
	}


	/**
	 * Waits one interval, gives up if the test is over or the retry limit is reached, and
	 * otherwise counts the retry and enters runOnce again. Each retry nests a new runOnce call, so
	 * the call depth grows with the number of retries until the limit stops it.
	 */
	public void restartMonitor(){

		cmonLog.debugLogAlways(this.className, "restartMonitor", "", "", "Method started for retry count = "+ (currRetry+1));

		try{
			Thread.sleep(this.interval);
		}catch (InterruptedException excp) {
			cmonLog.errorLog(this.className, "restartMonitor", "", "", "Exception in retryInterval.");
		}

		if(cmonUtils.isTestOver(this.strTestRun, this.partitionID) == 1){
			cmonLog.debugLogAlways(this.className, "restartMonitor", "", "", "Test is over = "+strTestRun);
			closeMonitor();
			return;
		}

		// From here on connect only logs failures instead of closing the monitor.
		retryFlag=true;
		if(currRetry >= this.maxRetryConnection){
			cmonLog.errorLog(this.className, "restartMonitor", "", "", "Method called for "+currRetry+" time. Maximum limit '"+this.maxRetryConnection+"' reached for retrying a new connection. Closing the Monitor.");
			closeMonitor();
			return;
		}
		currRetry ++;
		cmonLog.debugLogAlways(this.className, "restartMonitor", "", "", "Calling RunOnce method again.");
		runOnce();
	}




	/**
	 * Sends one line per model in the form "index:vectorName|result", for example "0:T12_7|..."
	 * or, with prefix "ATG", "0:ATG" + separator + "T12_7|...". The index comes from vecSeqIDMap
	 * and the values from printResult.
	 */
	private void printData(){

		cmonLog.debugLog(this.className,"printData", "", "", "Method Started");
		ArrayList<String> vectorWithResultList = new ArrayList<String>(); 
		try{

			if(oracleDBClientOrederMap != null){

				Set<Entry<String, OracleATGDBBatchOrderModel>> set = oracleDBClientOrederMap.entrySet();
				Iterator<Entry<String, OracleATGDBBatchOrderModel>> iter = set.iterator();
				while(iter.hasNext()){

					Entry<String, OracleATGDBBatchOrderModel> me = iter.next();
					OracleATGDBBatchOrderModel oracleDBOrderModel = me.getValue();
					String vectorName =  oracleDBOrderModel.getVectorName();

					// New names are registered here so the data lines and the header line from
					// printVector use the same index for a name.
					if(!vecSeqIDMap.containsKey(vectorName)){
						vecSeqIDMap.put(vectorName, vecSeqIDMap.size());
					}
					if(vectorPrefix != null && !vectorPrefix.equals("") && !vectorPrefix.equalsIgnoreCase("NOPREFIX")){
						vectorName = vectorPrefix+strVectorSeparator+vectorName; 
					}

					// The lookup uses the unprefixed name because vecSeqIDMap is keyed without the
					// prefix.
					cmonLog.debugLog(this.className,"printData", "", "", "result, Index = "+vecSeqIDMap.get(oracleDBOrderModel.getVectorName()) +" ,vector Name = "+vectorName+" ,data = "+oracleDBOrderModel);

					vectorWithResultList.add(vecSeqIDMap.get(oracleDBOrderModel.getVectorName())+":"+vectorName+"|"+oracleDBOrderModel.printResult());
				}
			}

			if(vectorWithResultList.size() > 0 ){

				for(String results : vectorWithResultList){

					cmonLog.debugLog(this.className,"printData", "", "", "Result = "+ results);
					sendData(results);
				}
			}else{
				cmonLog.debugLog(this.className,"printData", "", "", "Sample is not captured");

			}

		}catch(Exception e){
			cmonLog.stackTraceLog(this.className,"printData", "", "", "Connection closed by Netstorm -", e);
			logEvent("Critical", "Connection closed by netstorm" );
			closeMonitor();
		}

	}

	/**
	 * Sets the query window to the last interval ending now; with interval 60000 and now T, the
	 * bounds are T-60000 and T. Returns false if formatting or parsing fails, and
	 * execteQueryAndCalcValues then skips the round.
	 */
	private boolean generateQueryParameter(){
		cmonLog.debugLog(this.className, "generateQueryParameter", "", "", "method called.");
		String queryStartDateTime ="";
		String queryEndDateTime ="";
		try{

			long currentTime = System.currentTimeMillis();
			queryStartDateTime ="";
			queryEndDateTime ="";

			queryStartDateTime = dateFormatter.format(new Date(currentTime-this.interval));
			queryEndDateTime = dateFormatter.format(new Date(currentTime));

			cmonLog.debugLog(className, "generateQueryParameter", "", "", "Query start date time: - "+queryStartDateTime+" ,Query end Date time: - "+queryEndDateTime);

			// The bounds are formatted and parsed back with the same pattern, so the Timestamp
			// values end up at the same instants as the two Date values.
			Timestamp stTimeStamp = new Timestamp(dateFormatter.parse(queryStartDateTime).getTime());
			Timestamp endTimeStamp = new Timestamp(dateFormatter.parse(queryEndDateTime).getTime());

			timeRangeMap.put(1, stTimeStamp);
			timeRangeMap.put(2, endTimeStamp);

		}catch(Exception exe){
			cmonLog.stackTraceLog(className, "generateQueryParameter", "", "", "Exception is parsing the date time", exe);
			return false;
		}

		return true; 

	}


	/**
	 * Builds a short vector name from a client ID: the first character upper-cased, the text
	 * between "vaps" and the first ".", "_", and the text after the last ":". For example
	 * "tvaps12.host:x:7" becomes "T12_7". If either part is missing, or an exception is thrown,
	 * the ID is returned unchanged.
	 */
	private String parseVectorName(String strClientID){

		try{

			cmonLog.debugLog(this.className, "parseVectorName", "", "", "Method called, Client ID = "+strClientID);

			String jvmID="";
			String portNum="";
			char clientType = Character.toUpperCase(strClientID.charAt(0));
			String threadID="";
			int index= 0;
			String resultVectorName="";

			index=strClientID.indexOf("vaps");

			if(index > -1){
				// This is the first "." in the whole ID; if it comes before "vaps", substring
				// throws and the catch returns the ID as it is.
				int endIndex = strClientID.indexOf(".");
				if(endIndex > -1){
					jvmID = strClientID.substring(index+4, endIndex);
				}
			}

			index=strClientID.lastIndexOf(":");
			if(index > -1){
				threadID = strClientID.substring(index+1);
			}	 

			if(!jvmID.equals("") && !threadID.equals("")){
				resultVectorName = clientType+jvmID+"_"+threadID;
			}
			else{
				resultVectorName = strClientID;	
				cmonLog.debugLogAlways(className, "parseVectorName", "", "","Client ID is not parsed :" + strClientID);

			}

			return resultVectorName;

		}catch(Exception excp){
			cmonLog.stackTraceLog(this.className, "parseVectorName", "", "", "Caught exception in parsing vector name", excp);
			return strClientID;
		}

	}

	/**
	 * Runs the query chosen by typeFlag with the current timeRangeMap bounds and stores each
	 * client's count in its model, creating models for new clients. Returns false on an SQL error
	 * or when closing the statement or result set fails.
	 */
	public boolean executeOrdersQuery(byte typeFlag){

		cmonLog.debugLog(className, "executeOrdersQuery", "", "", "method called. Query Type = "+typeFlag+", Time Range = "+timeRangeMap);

		PreparedStatement prepStmt = null;
		ResultSet resultSet = null;
		try{

			long queryTime = System.currentTimeMillis();
			if(typeFlag == PROCESSED_ORDER){
				cmonLog.debugLog(className, "executeOrdersQuery", "", "", "Query Type = "+typeFlag+", Query = "+QUERY_PROCESSD_ORDER);

				prepStmt = conn.prepareStatement(QUERY_PROCESSD_ORDER);
			}else if(typeFlag == SCHEDULED_ORDER){
				cmonLog.debugLog(className, "executeOrdersQuery", "", "", "Query Type = "+typeFlag+", Query = "+QUERY_SCHEDULED_ORDER);

				prepStmt = conn.prepareStatement(QUERY_SCHEDULED_ORDER);
			}else if(typeFlag == CREATED_ORDER){
				cmonLog.debugLog(className, "executeOrdersQuery", "", "", "Query Type = "+typeFlag+", Query = "+ QUERY_CREATED_ORDER);
				prepStmt = conn.prepareStatement(QUERY_CREATED_ORDER);
			}else if(typeFlag == SUBLMITTED_ORDER){
				cmonLog.debugLog(className, "executeOrdersQuery", "", "", "Query Type = "+typeFlag+", Query = "+ SUBLMITTED_ORDER_QUERY);
				prepStmt = conn.prepareStatement(SUBLMITTED_ORDER_QUERY);
			}

			prepStmt.setTimestamp(1,timeRangeMap.get(1));
			prepStmt.setTimestamp(2,timeRangeMap.get(2));

			resultSet=prepStmt.executeQuery();

			long curTime = System.currentTimeMillis();
			double tm = (double)(curTime - queryTime)/1000;
			cmonLog.debugLog(className, "executeOrdersQuery", "", "", "Time taken by Query Processed Order Query is: "+tm+" secs.");

			OracleATGDBBatchOrderModel orderModel = null; 

			while(resultSet.next()){

				String clientId = resultSet.getString(1);
				int orderCount = resultSet.getInt(2);


				cmonLog.debugLog(className, "executeOrdersQuery", "", "", "Result Set, Client ID "+clientId +", Orders = "+orderCount);

				// Rows whose client_id is NULL are grouped under "Others", and that name is also
				// used as their vector name without parsing.
				if(clientId == null ){
					clientId = "Others";
				} 
				orderModel = null; 

				if(!oracleDBClientOrederMap.containsKey(clientId)){


					orderModel = new OracleATGDBBatchOrderModel();
					orderModel.setClientID(clientId);
					if(!clientId.equals("Others")){
						orderModel.setVectorName(this.parseVectorName(clientId));
					}else{
						orderModel.setVectorName(clientId);	
					}

					oracleDBClientOrederMap.put(clientId, orderModel);	
				}else{

					orderModel = oracleDBClientOrederMap.get(clientId);
				}


				if(typeFlag == PROCESSED_ORDER){
					orderModel.setProcessedOrder(orderCount );
				}else
					if(typeFlag == CREATED_ORDER){
						orderModel.setCreatedOder(orderCount);
					}else
						if(typeFlag == SUBLMITTED_ORDER){
							orderModel.setSubmittedOrder(orderCount);
						}else 
							if(typeFlag == SCHEDULED_ORDER){

								orderModel.setScheduledOrder(orderCount);

								if(orderModel.getScheduledOrder() > orderModel.getProcessedOrder()){
									orderModel.setBackLogOrder(orderModel.getScheduledOrder() - orderModel.getProcessedOrder()  );
								}else{
									orderModel.setBackLogOrder(0);
								}	
							}

			}
			return true;
		}catch(SQLException e){

			cmonLog.errorLog(this.className, "executeOrdersQuery", "", "", "Caught Exception for query: -- Error code is : "+e.getErrorCode());
			cmonLog.stackTraceLog(this.className, "executeOrdersQuery", "", "", "Caught Exception : ", e);
			return false;
		}finally{ 
			try{
				prepStmt.close();
				prepStmt=null;
				resultSet.close();
				resultSet=null;
			}catch(Exception exe){
				cmonLog.stackTraceLog(this.className, "executeOrdersQuery", "", "", "Caught Exception in closing Prepared stmt or ResultSet. ", exe);
				return false;
			}

		}

	}


	/**
	 * Runs one round of queries and refreshes the total. The && chain stops at the first failed
	 * query, so later counts keep the values they had before. The total is recalculated whether
	 * the round succeeded or not.
	 */
	private boolean execteQueryAndCalcValues(){

		cmonLog.debugLog(this.className, "execteQueryAndCalcValues", "", "", "method called.");
		long startTime = 0;
		try{

			if(generateQueryParameter() == false){
				return false;
			}
			startTime = System.currentTimeMillis();
			// The order processed, then scheduled, then created is required because the scheduled
			// step computes the backlog from the processed count.
			if(executeOrdersQuery(PROCESSED_ORDER) && executeOrdersQuery(SCHEDULED_ORDER)  &&  executeOrdersQuery(CREATED_ORDER) ){


				// The time covers only the queries, not window setup, and runOnce uses it to
				// shorten the next sleep.
				lastQueryTime = (System.currentTimeMillis()-startTime);
				calculateOverAllStats();
				return true;
			}else{

				lastQueryTime = (System.currentTimeMillis()-startTime);
				calculateOverAllStats();
				return false;
			}	 
		}
		catch(Exception excp){
			cmonLog.stackTraceLog(this.className, "execteQueryAndCalcValues", "", "", "Exception is coming in execute query as follows: - ", excp);
			closeConnection();
			return false;
		}

	}


	/**
	 * Adds up every model except "OverAll" and stores the result under "OverAll", replacing the
	 * previous total so it is not added to itself on the next round.
	 */
	private void calculateOverAllStats(){

		cmonLog.debugLog(className, "calculateOverAllStats", "", "", "method called");

		try{

			int totalPO =0, totalCO= 0, totalSCHO = 0, totalBO = 0, totalSO = 0;

			cmonLog.debugLog(className, "calculateOverAllStats", "", "", "Calculating over all stats from - "+oracleDBClientOrederMap);

			Set<Entry<String, OracleATGDBBatchOrderModel>> set = oracleDBClientOrederMap.entrySet();
			Iterator<Entry<String, OracleATGDBBatchOrderModel>> iter = set.iterator();

			while(iter.hasNext()){
				Entry<String, OracleATGDBBatchOrderModel> me = iter.next();

				if(me.getKey().equals("OverAll")){
					continue;
				}

				OracleATGDBBatchOrderModel orderModel = oracleDBClientOrederMap.get(me.getKey());

				totalPO += orderModel.getProcessedOrder();
				totalCO += orderModel.getCreatedOder();
				totalSCHO += orderModel.getScheduledOrder();
				totalBO += orderModel.getBackLogOrder();
				totalSO += orderModel.getSubmittedOrder();
			}

			OracleATGDBBatchOrderModel overAllModel = new OracleATGDBBatchOrderModel();

			overAllModel.setProcessedOrder(totalPO);
			overAllModel.setCreatedOder(totalCO);
			overAllModel.setScheduledOrder(totalSCHO);

			// The overall backlog comes from the summed counts, not from the per-client backlogs.
			// For example, client A with scheduled 5 and processed 8, and client B with scheduled
			// 6 and processed 1, give totals of 11 and 9, so the backlog is 2, while the
			// per-client backlogs would add to 5.
			if(overAllModel.getScheduledOrder() > overAllModel.getProcessedOrder()){
				overAllModel.setBackLogOrder(overAllModel.getScheduledOrder() - overAllModel.getProcessedOrder() );
			}else{
				overAllModel.setBackLogOrder(0);
			}

			overAllModel.setSubmittedOrder(totalSO);
			// The empty client ID and the fixed name keep this row apart from the parsed client
			// vectors.
			overAllModel.setVectorName("OverAll");
			overAllModel.setClientID("");

			cmonLog.debugLog(className, "calculateOverAllStats", "", "", "Over All model - "+overAllModel);
			oracleDBClientOrederMap.put("OverAll", overAllModel);

		}catch(Exception exe){
			cmonLog.stackTraceLog(className, "calculateOverAllStats", "", "", "Caught exception in calculating overall", exe);
		}
	}


	/**
	 * Header mode: connects, runs one query round, and sends all vector names on a single
	 * space-separated line ending in a newline, each written as "index:name" with the optional
	 * prefix. The monitor is closed at the end whether this succeeds or fails.
	 */
	private void printVector(){

		cmonLog.debugLog(this.className, "printVector", "", "", "Method called.");

		try{	
			if(connect() == null){

				usage("Connection is not establised for Oracle Server ("+hostName+":"+port+")");
				return;
			}

			if(execteQueryAndCalcValues()){

				StringBuffer vectorBuffer = new StringBuffer(); ;	

				String vector = "";

				Set<Entry<String, OracleATGDBBatchOrderModel>> set = oracleDBClientOrederMap.entrySet();
				Iterator<Entry<String, OracleATGDBBatchOrderModel>> iter = set.iterator();
				while(iter.hasNext()){
					Entry<String, OracleATGDBBatchOrderModel> me = iter.next();
					OracleATGDBBatchOrderModel oracleDBOrderModel = me.getValue();
					String vectorName =  oracleDBOrderModel.getVectorName();

					if(!vecSeqIDMap.containsKey(vectorName)){
						vecSeqIDMap.put(vectorName, vecSeqIDMap.size());
					}

					if(vectorPrefix != null && !vectorPrefix.equals("") && !vectorPrefix.equalsIgnoreCase("NOPREFIX")){
						vector = vecSeqIDMap.get(vectorName)+":"+vectorPrefix+strVectorSeparator+vectorName;
					}else{
						vector = vecSeqIDMap.get(vectorName)+":"+vectorName;
					}
					vectorBuffer.append(vector).append(" ");	 
				}

				vectorBuffer.append('\n');
				vector = vectorBuffer.toString();

				cmonLog.debugLog(this.className, "printVector", "", "", "result vectors"+vector);

				if(!vector.equals("")){
					sendData(vector);
				}else{
					cmonLog.errorLog(this.className, "printVector", "", "", "Vector are not available, Oracle Server ("+hostName+":"+port+")");
				}
			}else{
				cmonLog.errorLog(this.className, "printVector", "", "", "Vector are not available, Oracle Server ("+hostName+":"+port+")");
			}

		}catch(Exception exe){
			cmonLog.stackTraceLog(this.className, "printVector", "", "", "Connection closed by Netstorm -" ,exe);
			logEvent("Critical", "Connection closed by netstorm" );
		}
		closeMonitor();
	}






	/**
	 * Standalone entry point: output goes to standard output, and isFromMain makes runOnce skip
	 * the heartbeat check.
	 */
	public static void main(String [] args){


		cm_oracledb_atg_batch_stats obj = new cm_oracledb_atg_batch_stats();
		obj.isFromMain = true;
		obj.outToClient = new DataOutputStream(System.out); 

		obj.parseOption(args);
		if(obj.printLevel.equalsIgnoreCase("header")){
			obj.printVector();
		}else{
			obj.runOnce();
		}
	}


	/**
	 * Gets its arguments and output stream from the Server when there is one, otherwise takes the
	 * arguments from the executor. It then picks header or data mode the same way main does.
	 */
	@Override
	public void startMonitor(){

		try{

			String strCmdArgs = null;

			if(server != null){
				cmonLog.debugLogAlways(this.className, "startMonitor", "", "", "Method called.Running on a separate Thread args = "+server.monParameters.cmdArgs);
				outToClient = server.outTOClient;
				strCmdArgs = server.monParameters.cmdArgs;
			}else{	
				cmonLog.debugLog(this.className, "startMonitor", "", "", "Method called from MonitorExecutor  ="+executor.getMonParameters().cmdArgs);
				strCmdArgs = executor.getMonParameters().cmdArgs; 
			}

			String [] args = cmonUtils.convertStringTOStringArray(strCmdArgs);

			parseOption(args);

			if(printLevel.equalsIgnoreCase("header")){
				printVector();
			}else{
				this.runOnce();
			}
		}catch(Exception excp){
			cmonLog.stackTraceLog(this.className, "startMonitor", "", "", "Caught exception in start monitor", excp);
		}




	}

}
