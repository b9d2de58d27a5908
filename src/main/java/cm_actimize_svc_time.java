/*
 * Tails one log file, named directly or looked up from a command, and after each interval reports
 * the average successful-call time and the share of requests per result code, taken from the
 * summary blocks appended since the last pass. Construction builds the loggers and the default
 * interval. parseOption then sets the command or file name and may override the interval. runOnce
 * puts the offset at the current end of the file and loops forever: it sleeps, reads new complete
 * lines in getAndSetCurData, and prints one line in printResult. The counters, cumulative totals,
 * offset and inSVCBlock are instance state that carries from one pass to the next.
 */
import gnu.getopt.Getopt;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Date;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
* This command monitor is to collect the Actimize SVC time from Actimize SVC time logs
*/
public class cm_actimize_svc_time implements Monitor{

    private String className = "cm_actimize_svc_time";
    private String  strTestRun = "NA";
    private String  strVectorName = "NA";
    private String debugLogfileName="cm_actimize_svc_time_debug";
    private String errorLogfileName="cm_actimize_svc_time_error";
    private String logfileNameExtn=".log";

    private CmonLog cmonLog=null;
    private CmonConfig cmonConfig=null;
    private CmonUtils cmonUtils = null;

    private String cmdName="";
    private String logFileName="";
    /**
     * Five minutes in milliseconds; setInitialConfig replaces it with Utils.getDefaultInterval,
     * and the -i option can replace that again.
     */
    private long interval= 5 * 60 * 1000;
    /**
     * Byte position in the log file where the next pass starts reading; it only ever points just
     * past a complete line.
     */
    private long offSet=0;

    /**
     * A line starting with this text opens a summary block; the result-code lines that follow it
     * are counted.
     */
    private static final String ACTIMIZE_SVC_TIME = "Average time for successful call";
    private static final String SUCCESS_CODE = "(code 0)";
    private static final String TIME_OUT_CODE = "(code 9)";
    private static final String EXHAUSTED_CODE = "(code 10)";
    private static final String ERROR_CODE = "(code 4)";
    /**
     * Catch-all for any code line that matched none of the four specific codes above, because
     * those are tested first.
     */
    private static final String OTHER_CODE = "(code";

    /**
     * Per-interval fields, reset by initDataValue; after a pass, actimizeSVCTime holds the mean in
     * seconds rather than the msec sum.
     */
    private double actimizeSVCTime=0.0;

    private long numSuccReq=0;
    private long numFailTimeOut=0;
    private long numFailExhausted=0;
    private long numFailError=0;
    private long numFailOther=0;

    private long numTotalReq=0;

    /**
     * True when the last complete line read was inside a summary block, so the next pass goes on
     * counting code lines before any new summary line.
     */
    private boolean inSVCBlock=false;

    /**
     * Running totals added to by setCummDataValue; they are never reset while the monitor runs.
     */
    private long cummNumTotalReq=0;
    private long cummNumSuccReq=0;
    private long cummNumFailTimeOut=0;
    private long cummNumFailExhausted=0;
    private long cummNumFailError=0;
    private long cummNumFailOther=0;
    private long partitionID = 0;
    private Server server=null;
    MonitorExecutor executor=null;


	/**
	 * Each label that is not "NA" is appended to both log names, followed by the partition when it
	 * is positive; e.g. test run T1 with partition 2 gives cm_actimize_svc_time_debug_T1_2.log.
	 */
	private void setInitialConfig(MonParameters monParamObject) {
        cmonConfig=new CmonConfig();
        cmonConfig.addConfigParam("logFilePath","logs");
        strTestRun = Utils.getTestRun(monParamObject);
        partitionID = Utils.getPartitionID(monParamObject);
        strVectorName = Utils.getVectorName(monParamObject);
        if(!strTestRun.equals("NA")) {
        	if (partitionID > 0)
        	{
        		debugLogfileName = debugLogfileName + "_" + strTestRun + "_" + partitionID;
        		errorLogfileName = errorLogfileName + "_" + strTestRun + "_" + partitionID;
        	}
        	else
        	{
        		debugLogfileName = debugLogfileName + "_" + strTestRun;
        		errorLogfileName = errorLogfileName + "_" + strTestRun;
        	}
        }
        if(!strVectorName.equals("NA")) {
        	if (partitionID > 0)
        	{
        		debugLogfileName = debugLogfileName + "_" + strVectorName + "_" + partitionID;
        		errorLogfileName = errorLogfileName + "_" + strVectorName + "_" + partitionID;
        	}
        	else
        	{
        		debugLogfileName = debugLogfileName + "_" + strVectorName;
        		errorLogfileName = errorLogfileName + "_" + strVectorName;
        	}
        }
        // The loggers are created only after both suffixes are applied, so the names are final
        // from then on.
        cmonLog= new CmonLog(debugLogfileName+logfileNameExtn, errorLogfileName + logfileNameExtn, cmonConfig);
        cmonUtils = new CmonUtils(cmonConfig,cmonLog,className);
	    // Any -i option is applied later in parseOption, so it overrides this value.
	    interval = Utils.getDefaultInterval(monParamObject);
	}

	/**
	 * Used by main for a standalone run, with no parameter object.
	 */
	public cm_actimize_svc_time() {
		setInitialConfig(null);
	}

	/**
	 * Keeps the server so that startMonitor can read its cmdArgs and closeMonitor can end its
	 * thread.
	 */
	public cm_actimize_svc_time(Server serverObj) {
		server=serverObj;
		setInitialConfig(serverObj.monParameters);
	}

	/**
	 * Keeps the executor so that startMonitor and closeMonitor use it when no server was given.
	 */
	public cm_actimize_svc_time(MonitorExecutor executorObj) {
		executor=executorObj;
		setInitialConfig(executorObj.getMonParameters());

	}

    /**
     * Usage:Error report if Usage not followed
     * @param err - Error String
     */
	private void usage(String err){
        // Prints the reason and the usage line to stdout and then calls exitMonitor with -1.
        System.out.println("Error: "+err);
        System.out.println("Error: Usage - " + className + " <-c Command Name or -f Log Filename> [-i Interval in milli-seconds] [-D - to enable debug log]");
        cmonUtils.exitMonitor(-1);
    }

	/**
     * Check the option argument
     * @param flag - whether option is set or not
     * @param ch - option number
     * @param getOpt - instance of Getopt
     * @return String - value of argument
     */
    private String getAndCheckOptArg(boolean flag,int ch,Getopt getOpt) {
        // Rejects a repeated option, or a missing value or one starting with "-", through usage;
        // so a value such as a negative interval is refused here.
        cmonLog.debugLog(className,"getAndCheckOptArg","","","Method called. opt = "+ch);
        if(flag)
            usage("Duplicate " + ch + " option.");
        String optarg = getOpt.getOptarg();
        if(optarg == null || optarg.startsWith("-"))
            usage("Invalid option argument - " + optarg + ", for option " + ch);
        cmonLog.debugLog(className,"getAndCheckOptArg","","","Argument for option "+ch+" is "+optarg);
        return optarg;
    }

   /**
     * Command line options parser
     * @param args - String contains command line arguments.
     * @return boolean - true - to execute the command or false.
     */
	private boolean parseOption(String []args){
        cmonLog.debugLog(className,"parseOption","","","Method called.");
        try {
            boolean cmdSet = false;
            boolean fileSet = false;
            boolean intervalSet = false;

            // "c:f:i:" take a value each; "D" is a bare flag that turns on debug logging.
            Getopt getOpt=new Getopt(className, args, "c:f:i:D");
            int ch;
            while( (ch = getOpt.getopt()) != -1 ) {
                switch(ch) {
                    case 'c':
                        cmdName = getAndCheckOptArg(cmdSet, ch, getOpt);
                        cmdSet = true;
                        break;
                    case 'f':
                        // The file name is passed through ValidateFileExistance before it is
                        // stored.
                        logFileName = cmonUtils.ValidateFileExistance(getAndCheckOptArg(fileSet, ch, getOpt));
                        fileSet = true;
                        break;
                    case 'i':
                        String intervalVal = getAndCheckOptArg(intervalSet, ch, getOpt);
                        intervalSet = true;
                        // The text value is converted and checked by ValidateInterval before it
                        // replaces the interval.
                        interval = cmonUtils.ValidateInterval(intervalVal);
                        break;
                    case 'D':
                        cmonConfig.addConfigParam("debugFlag","on");
                        cmonLog.debugLog(className,"parseOption","","","Setting the debug on");
                        break;
                    case '?':
                        cmonLog.debugLog(className,"parseOption","","","Invalid option");
                        usage("Invalid option " + ch + " option.");
                        break;
                    default:
                        break;
                }
            }

            //If mandatory arguments is not passed or both options are set.
            if(!cmdSet && !fileSet)
                usage("Mandatory option [-c] or [-f] is missing");
            // Exactly one of -c and -f must be given; both missing or both set goes through usage.
            if(cmdSet && fileSet)
                usage("Use either option [-c] or [-f]");
            // Any exception while parsing is logged below and turns into false instead.
            return true;
        } catch(Exception e) {
            cmonLog.stackTraceLog(className,"parseOption","","","Exception",e);
            return false;
        }
    }
 	/**
    * ShowErrorAndExit: Show the erro and exit from the program
    * @param err - Error String
    * @param e - Exception object
    */
    private void showErrorAndExit(String err,Exception e) {
        cmonLog.debugLog(className,"showErrorAndExit","","","Method called. err = "+err+", Exception = "+e);

        if(e != null)
            cmonLog.stackTraceLog(className,"showErrorAndExit","","","Exception - ",e);
        if(err != null)
            cmonLog.errorLog(className,"showErrorAndExit","","","Error: "+err);
        System.out.println("Error: "+err);
        cmonUtils.exitMonitor(1);
    }

    /**
     * Find the logfile name by the command and set the offsets for next iteration
     */
    private void getLogFileNameByCmdAndSetOffSet() {
        cmonLog.debugLog(className,"getLogFileNameByCmdAndSetOffSet","","","Method called.");
        // With -c, the file name comes from the command; a null result ends the monitor through
        // showErrorAndExit.
        if(!cmdName.equals("")) {
            logFileName = cmonUtils.getFileNameByCommand(cmdName);
            if(logFileName == null)
                showErrorAndExit("Error in getting file name by command",null);
        }
        File logFile = new File(logFileName);

        // Starting at the existing end means only lines appended after startup are counted; if the
        // file is absent, the offset stays 0 and the whole file is read once it appears.
        if(logFile.exists()) {
            //Set the file-pointer offset at the end of file.
            offSet = logFile.length();
            cmonLog.debugLog(className,"getLogFileNameByCmdAndSetOffSet","","","Process file first time, set the offSet equals to file length. offSet = "+offSet);
        }
    }

    /**
     * Initialize the data variale values
     */
    private void initDataValue() {
        cmonLog.debugLog(className,"initDataValue","","","Method called.");

        actimizeSVCTime=0;
        numSuccReq=0;
        numFailTimeOut=0;
        numFailExhausted=0;
        numFailError=0;
        numFailOther=0;

        numTotalReq=0;
    }
    /**
    * Read the new lines of the log file and accumulate the actimize data
    */
    private void getAndSetCurData(){
        cmonLog.debugLog(className,"getAndSetCurData","","","Method called. log file name = "+logFileName);

        RandomAccessFile file = null;
        try {
            //check for log file present in case of command
            File logFileCheck = new File(logFileName);
            // A missing file leaves all values as they were, so printResult repeats the previous
            // pass's numbers.
            if(!logFileCheck.exists()) {
                cmonLog.debugLog(className,"getAndSetCurData","","","Log file not present. logFileName = "+logFileName);
                cmonLog.errorLog(className,"getAndSetCurData","","","Log file not present. logFileName = "+logFileName);
                return ;
            }
            file = new RandomAccessFile(logFileName, "r");

            //After the file has been truncated, set the file-pointer offset at the beginning of file
            if(file.length() < offSet) {
                cmonLog.debugLog(className,"getAndSetCurData","","","File is truncated, set the offSet to 0");
                offSet = 0;
            }
            // The offset is 0 here if the file shrank below it; the check above handles that.
            file.seek(offSet);

            cmonLog.debugLog(className,"getAndSetCurData","","","Seek the file to = "+offSet);

            String nextLine;
            long lineStart = offSet;
            // findSVCTime starts as true when the previous pass ended inside a block, so code
            // lines at the top of this pass are still counted.
            boolean findSVCTime = inSVCBlock;
            int numLine=0;
            if (findSVCTime) {
                initDataValue();
            }

            Date startTime = new Date();
            while (  (nextLine = file.readLine()) != null) {
                // A last line without its line end is still being written; leave it for the next interval.
                long lineEnd = file.getFilePointer();
                // readLine leaves the pointer just past the line end, so the byte before it is the
                // terminator when one exists; reading it puts the pointer back at lineEnd.
                file.seek(lineEnd - 1);
                int lastByte = file.read();
                // A partial line sets the pointer back to its start, so the offset saved below
                // makes the next pass read it whole.
                if (lastByte != '\n' && lastByte != '\r') {
                    file.seek(lineStart);
                    break;
                }
                lineStart = lineEnd;
                if(nextLine.startsWith(ACTIMIZE_SVC_TIME)) {
                    // Per-interval values are reset when this pass finds its first summary line,
                    // or at the start when a block continues from the previous pass. A pass with
                    // neither leaves the previous pass's values, and printResult prints them again.
                    if (numLine==0 && !inSVCBlock) {
                        // numLine is still 0 only on the first summary line of this pass, so
                        // values from earlier passes are cleared exactly once.
                        initDataValue();
                    }
                    actimizeSVCTime += getActimizeSVCTime(nextLine);
                    findSVCTime=true;
                    ++numLine;
                    continue;
                } else {
                	int startCodeIndex=-1;
                    // Code lines are counted only while inside a block; the checks run in order,
                    // so "(code 10)" reaches its own branch and any other code falls to the
                    // catch-all.
                    if (findSVCTime)
                    {
						if ((startCodeIndex=nextLine.indexOf(SUCCESS_CODE)) != -1) {
							numSuccReq += getNumReq(nextLine);
						} else if ((startCodeIndex=nextLine.indexOf(TIME_OUT_CODE)) != -1) {
							numFailTimeOut += getNumReq(nextLine);
						} else if ((startCodeIndex=nextLine.indexOf(EXHAUSTED_CODE)) != -1) {
							numFailExhausted += getNumReq(nextLine);
						} else if ((startCodeIndex=nextLine.indexOf(ERROR_CODE)) != -1) {
							numFailError += getNumReq(nextLine);
						} else if ((startCodeIndex=nextLine.indexOf(OTHER_CODE)) != -1) {
							numFailOther += getNumReq(nextLine);
						} else {
							// Any line with no "(code" text ends the block, so later code lines
							// are ignored until the next summary line.
							findSVCTime=false;
						}
                    }
                }
            }
            Date endTime = new Date();
            long totalTime = endTime.getTime()-startTime.getTime();
            cmonLog.debugLog(className,"getAndSetCurData","","","Total time taken is (in millis) = "+totalTime);

            // After a break, this is the start of the unfinished line; otherwise it is end of
            // file.
            offSet = file.getFilePointer();
            file.close();
            cmonLog.debugLog(className,"getAndSetCurData","","","Set the file-pointer offset to = "+offSet);
            // Averages the summary lines of this pass: 120 and 80 msec give 200/2 = 100 msec,
            // which convTimeInSec turns into 0.1 seconds.
            if (numLine>0) {
                actimizeSVCTime=actimizeSVCTime/numLine;
                actimizeSVCTime = this.convTimeInSec(actimizeSVCTime);

                numTotalReq=numSuccReq+numFailTimeOut+numFailExhausted+numFailError+numFailOther;

                // Cumulative totals grow only on passes that found at least one summary line or
                // continued a block from the previous pass.
                setCummDataValue();
            } else if (inSVCBlock) {
                // A pass that only continued a block adds its code counts to the totals;
                // actimizeSVCTime stays 0 because initDataValue ran at the start.
                numTotalReq=numSuccReq+numFailTimeOut+numFailExhausted+numFailError+numFailOther;
                setCummDataValue();
            }
            // Carries whether the last complete line was inside a block into the next pass.
            inSVCBlock = findSVCTime;
             cmonLog.debugLog(className,"getAndSetCurData","","","Actimize SVC Time = "+actimizeSVCTime+", Number of success request = "+numSuccReq+", Number of failure timeout = "+numFailTimeOut
                +", Number of failure exhausted = "+numFailExhausted+", Number of failure error = "+numFailError
                +", Number of failure other = "+numFailOther+", Total number of request = "+numTotalReq);

             cmonLog.debugLog(className,"getAndSetCurData","","","Cummulative total number of request = "+cummNumTotalReq+", Cummulative number of success request = "+cummNumSuccReq+", Cummulative number of failure timeout = "+cummNumFailTimeOut
                +", Cummulative number of failure exhausted = "+cummNumFailExhausted+", Cummulative number of failure error = "+cummNumFailError
                +", Cummulative number of failure other = "+cummNumFailOther);

        } catch(Exception e) {
            cmonLog.stackTraceLog(className,"getAndSetCurData","","","Exception - ",e);
            // The offset is not advanced, so the same lines are read again next interval.
            initDataValue();
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception ce) {
                    cmonLog.stackTraceLog(className,"getAndSetCurData","","","Exception - ",ce);
                }
            }
        }
    }


    /**
     * Adds this pass's counts to the running totals; it must run after numTotalReq is summed, or
     * the total lags by one pass.
     */
    private void setCummDataValue() {
        try {
            cummNumTotalReq+=numTotalReq;
            cummNumSuccReq+=numSuccReq;
            cummNumFailTimeOut+=numFailTimeOut;
            cummNumFailExhausted+=numFailExhausted;
            cummNumFailError+=numFailError;
            cummNumFailOther+=numFailOther;

        } catch(Exception e) {
            cmonLog.stackTraceLog(className,"setCummDataValue","","","Exception - ",e);
        }
    }

 	/**
    *Get the actimize service time
    *@param dataLine - String contains whole row
    *@return service time in milliseconds
    */
    private double getActimizeSVCTime(String dataLine){
        cmonLog.debugLog(className,"getActimizeSVCTime","","","Method called. dataLine = "+dataLine);
        try {
            // For "Average time for successful call: 120 msec", the text between the first colon
            // and "msec" is " 120 ", which parseDouble reads as 120.0.
            int startIndx = dataLine.indexOf(":");
            int endIndx = dataLine.length();
            String time = dataLine.substring(startIndx+1, endIndx);
            time= time.substring(0,time.indexOf("msec"));
            return Double.parseDouble(time);
        } catch(Exception e) {
            cmonLog.stackTraceLog(className,"getActimizeSVCTime","","","Exception - ",e);
            // A line without "msec" or without a number adds 0 here but still counts toward
            // numLine in the average.
            return 0;
        }
    }

      /**
    *Get the number of request
    *@param dataLine - String contains whole row
    *@return number of Request value
    */
    private long getNumReq(String dataLine){
        cmonLog.debugLog(className,"getNumReq","","","Method called. dataLine = "+dataLine);
        try {
            // Uses the first colon on the line, so no colon may come before the count.
            int startIndx = dataLine.indexOf(":");
            int endIndx = dataLine.length();
            // The text after the first colon must be digits, with spaces around them allowed, so
            // "...(code 0): 40" gives 40. Any other trailing text makes this return 0.
            String num = dataLine.substring(startIndx+1, endIndx);
            return Long.parseLong(num.trim());
        } catch(Exception e) {
            cmonLog.stackTraceLog(className,"getNumReq","","","Exception - ",e);
            return 0;
        }
    }
     /**
      * Gives VALUE as a percentage of numTotalReq, e.g. 40 of 50 gives 80.0; it returns 0 when
      * there were no requests, so there is no division by zero.
      */
     private double getPCTDataValueByData(double VALUE) {
        try {
            double tempVal=0.0;
            if (numTotalReq > 0) {
                tempVal = (VALUE*100)/numTotalReq;
            }
            return tempVal;
        } catch(Exception e) {
            cmonLog.stackTraceLog(className,"getPCTDataValueByData","","","Exception - ",e);
            return 0;
        }
    }

     /**
      * Turns milliseconds into seconds, e.g. 100 msec gives 0.1.
      */
     private double convTimeInSec(double time) {
        return time/1000.0000;
    }

    private void printResult() {
        cmonLog.debugLog(className,"printResult","","","Method called.");

        cmonLog.debugLog(className,"printResult","","","Results are - "+
        				 "\nActimize service time (Sec) = "+actimizeSVCTime+
                        "\nNumber of successful requests (Pct) = "+getPCTDataValueByData(numSuccReq)+
                        "\nNumber of failures - Timeouts (Pct) = "+getPCTDataValueByData(numFailTimeOut)+
                        "\nNumber of failures - AIS client Thread pool exhausted (Pct) = "+getPCTDataValueByData(numFailExhausted)+
                        "\nNumber of failures - AIS Internal Error (Pct) = "+getPCTDataValueByData(numFailError)+
                        "\nNumber of failures - Others (Pct) = "+getPCTDataValueByData(numFailOther)+
                        "\nCumulative number of requests = "+cummNumTotalReq+
                        "\nCumulative successful requests = "+cummNumSuccReq+
                        "\nCumulative failures - Timeouts = "+cummNumFailTimeOut+
                        "\nCumulative number of failures - AIS client Thread pool exhausted = "+cummNumFailExhausted+
                        "\nCumulative number of failures - AIS Internal Error = "+cummNumFailError+
                        "\nCumulative number of failures - Others = "+cummNumFailOther
                        );

        // Twelve space-separated fields in a fixed order: seconds, five percentages (success,
        // timeout, exhausted, error, other), then six cumulative counts in the same order,
        // starting with the total; whatever reads this output depends on that order.
        System.out.println(actimizeSVCTime+" "+getPCTDataValueByData(numSuccReq)+" "+getPCTDataValueByData(numFailTimeOut)+" "
                            +getPCTDataValueByData(numFailExhausted)+" "+getPCTDataValueByData(numFailError)+" "
                            +getPCTDataValueByData(numFailOther)+" "+cummNumTotalReq+" "+cummNumSuccReq+" "
                            +cummNumFailTimeOut+" "+cummNumFailExhausted+" "+cummNumFailError+" "+cummNumFailOther);

        System.out.flush();
    }

    /**
    * Main method process the data at regular interval
    */
	private void runOnce() {
        cmonLog.debugLog(className,"runOnce","","","Method called.");

        //If test is over , exit
        if(cmonUtils.isTestOver(strTestRun, partitionID)  == 1) {
            cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
            cmonUtils.exitMonitor(0);
        }
        try {
            //Find the file name by command and set the starting offset
            getLogFileNameByCmdAndSetOffSet();

            // Each cycle sleeps before reading, so the first line of output appears one interval
            // after startup; the test-over check above runs only once, before the loop.
            while(true){
                cmonLog.debugLog(className,"runOnce","","","Thread sleeping for = "+(interval/1000)+" Seconds");
                // An interrupt or any other exception in the loop leaves it and goes to
                // showErrorAndExit.
                Thread.sleep(interval);
                getAndSetCurData();
                printResult();
            }
        } catch(Exception e) {
            this.showErrorAndExit("Exception - ", e);
        }
    }

    /**
    * Close the monitor gracefully
    */
	private void closeMonitor() {
		// Called only when startMonitor fails; it ends the server thread first, then the executor
		// thread, and otherwise exits the JVM.
		if (server!=null) {
			cmonLog.debugLog(className , "closeMonitor", "", "" , "Going to stop monitor running as seperate thread.");
			server.endMonitorThread(this.strTestRun);
		} else if (this.executor != null) {
			cmonLog.debugLogAlways(className , "closeMonitor", "", "" , "Going to stop monitor running as seperate thread.");
			executor.endMonitorThread();
		}
		else {
			cmonLog.debugLog(className , "closeMonitor", "", "" , "Going to stop monitor running from main method.");
			System.exit(0);
		}
    }

    /**
     * Standalone entry: it parses the command line and then blocks in runOnce.
     */
    public static void main(String []args) {
        cm_actimize_svc_time cmAct = new cm_actimize_svc_time();

        // runOnce runs whatever this returns; a bad option is handled inside through usage.
        cmAct.parseOption(args);

        cmAct.runOnce();
    }

    /*
         * This method implements the start method in Monitor Interface
         */
	@Override
	public void startMonitor() {

         try {
		String cmdLineArgs = null;

		 // The argument string comes from the server when one was given, otherwise from the
		 // executor, and is split into an array in the same form as main's args.
		 if (server != null) {
			   cmonLog.debugLog(className ,  "startMonitor", "" , "" , "Method called." +
					   "Running on a separate Thread args = " + server.monParameters.cmdArgs);
			   cmdLineArgs = server.monParameters.cmdArgs;

		 } else {
			  cmonLog.debugLog(className , "startMonitor", "", "", "Method called from MonitorExecutor  =" + executor.getMonParameters().cmdArgs);
		          cmdLineArgs = executor.getMonParameters().cmdArgs;
		       }
			//Convert options string to array of string
		        parseOption(cmonUtils.convertStringTOStringArray(cmdLineArgs));
		        // Blocks in the polling loop; only an exception thrown out of it reaches the catch
		        // below and closeMonitor.
		        runOnce();

        } catch (Exception exp) {
            cmonLog.stackTraceLog(className,"startMonitor","","","Exception - ",exp);
            closeMonitor();
        }
    }

}
