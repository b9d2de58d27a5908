import gnu.getopt.Getopt;

import java.io.DataOutputStream;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class cm_rmi_port_check implements Monitor 
{
    private String className 		   		= "cm_rmi_port_check";
    private String strTestRun 		   		= "NA";
    private String strVectorName 	   		= "NA";
    private String debugLogfileName    		= className + "_debug";
    private String errorLogfileName      	= className + "_error";
    private String logfileNameExtn     		= ".log";
    private CmonLog cmonLog 		   		= null;
    private CmonConfig cmonConfig			= null; 
    private CmonUtils cmonUtils        		= null;
    private long interval          	   		= 10000;
    private String host 			   		= "";
    private int port 				   		= 7061; // A default port value to call List method in RMI Registry.
    private int timeOut					   	= 10000; // Value printed when the registry cannot be reached
    private long partitionID 		   		= 0;
    private Server server               	= null;
    MonitorExecutor executor            	= null;
    private DataOutputStream outToClient 	= null;
    private static final String NEW_LINE 	= System.getProperty("line.separator");
	/**
	 * 
	 * @param: err    - Error Message
	 * @description: Displays the error message and usage, then exits.
	 */
    private void usage(String err) {
    	sendData("Error: " + err + "\n");
    	sendData("Error: Usage - " + className + " " +
    			"-s <Server> " +
    			"-p <Port> " + 
    			"[-D - to enable debug log]\n");
    	cmonUtils.exitMonitor(-1);
    }

	/**
	 * 
	 * @param: monParameters - MonParameters Object
	 * @description: Set the intial configuration needed for this class.
	 */
    private void setInitialConfig(MonParameters monParameters)
    {
    	cmonConfig = new CmonConfig();
    	cmonConfig.addConfigParam("logFilePath","logs");
    	
        partitionID 		= Utils.getPartitionID(monParameters);
        strTestRun          = Utils.getTestRun(monParameters);
        strVectorName       = Utils.getVectorName(monParameters);
        // Slashes become underscores so the vector name stays part of the file name and adds no
        // directory level.
        strVectorName       = strVectorName.replace("/","_");
        
        // The partition is appended only when a test run is given and the partition is above zero.
        // For example, run "T1", partition 3 and vector "a/b" give
        // "cm_rmi_port_check_debug_T1_3_a_b.log".
        if(!(strTestRun.equals("NA")))
        {
        	if(partitionID > 0)
        	{
        		debugLogfileName += "_" + strTestRun + "_" + partitionID;
        		errorLogfileName += "_" + strTestRun + "_" + partitionID; 
        	}
        	else
        	{
        		debugLogfileName += "_" + strTestRun;
        		errorLogfileName += "_" + strTestRun;
        	}
        }
        if(!(strVectorName.equals("NA")))
        {
        	debugLogfileName += "_" + strVectorName;
        	errorLogfileName += "_" + strVectorName;	
        }
        
        // cmonConfig must hold logFilePath before the log is built, and cmonUtils takes the
        // finished log, so these steps must stay in this order.
        cmonLog = new CmonLog(debugLogfileName+logfileNameExtn,errorLogfileName+logfileNameExtn, cmonConfig);
    	cmonUtils = new CmonUtils(cmonConfig, cmonLog,className);
    }
    
	/**
	 * @description: Default constructor.
	 */
    public cm_rmi_port_check()
    {
    	this.setInitialConfig(null);
    }
    
	/**
	 * @param: Server - Server Object
	 * @description: Constructor
	 */
    public cm_rmi_port_check(Server server)
    {
    	this.server = server;
    	this.setInitialConfig(server.monParameters);
    }

	/**
	 * @param: MonitorExecutor - Monitor Executor Object.
	 * @description: Constructor
	 */
    public cm_rmi_port_check(MonitorExecutor executor)
    {
    	this.executor = executor;
    	this.setInitialConfig(executor.getMonParameters());
    }
    
	/**
	 * 
	 * @description - check if provided value for MON_FREQUENCY is valid (>0) or not
	 */
    private int getDefaultInterval() {
    	cmonLog.debugLog(className, "getDefaultInterval", "", "", "Method Starts.");
    	int tempInterval = 10000;
    	
    	if (System.getProperty("MON_FREQUENCY") != null) {
    		String tempFreq = System.getProperty("MON_FREQUENCY");
    		
    		try {
    			// Input that is not a number keeps 10000. A zero or negative value is also reset
    			// to 10000 below, so "3000" gives 3000 while "abc" or "-5" give 10000.
    			tempInterval = Integer.parseInt(tempFreq);
    		}
    		catch (Exception e) {
    			cmonLog.errorLog(className, "getDefaultInterval", "", "", "Error in getting sample interval " + tempInterval);
    		}
    	}
    	
    	if (tempInterval <= 0) {
    		tempInterval = 10000;
    	}
    	
    	cmonLog.debugLog(className, "getDefaultInterval", "", "", "Default interval= "+tempInterval);
    	return tempInterval;
    }

	/**
	 * 
	 * @param: parseFlag        - true if the option was already given
	 * @param: opt              - option character
     * @param: g                - Getopt parser
     * @return: String optArg   - argument of the option
     * @description: Returns the option argument, exiting on a duplicate option or an invalid argument
	 */
    private String getAndCheckOptArg(boolean parseFlag, int opt, Getopt g)
    {
    	cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + opt);
        String optArg         = "";
        // usage() ends the monitor, so nothing after it runs on a duplicate or bad argument. From
        // startMonitor this ends only this monitor's thread, not the agent.
        if (parseFlag) {
        	usage("Duplicate " + (char)opt + " option.");
        }
        optArg = g.getOptarg();
        // A value that starts with "-" is treated as the next option taken by mistake, so "-p -s"
        // is rejected. This also rejects a negative port such as "-1".
        if (optArg == null || optArg.startsWith("-")) {
        	usage("Invalid option argument - " + optArg + ", for option " + (char)opt);
        }

        cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + opt + " is " + optArg);
        return optArg;
    }

	/**
	 * 
	 * @param:err  error message       - 
	 * @param:e    Exception object    -
	 * @description: Records error in log file, prints it and exits
	 */
    private void showErrorAndExit(String err, Exception e) 
    {
    	cmonLog.debugLog(className, "showErrorAndExit", "", "", "Method called. err = " + err + ", Exception = " + e);
        if (e != null) 
        {
        	cmonLog.stackTraceLog(className, "showErrorAndExit", "", "", "Exception - ", e);
        }
        if (err != null) 
        {
        	cmonLog.errorLog(className, "showErrorAndExit", "", "", "Error: " + err);
        }
        sendData("Error: " + err + ", " + e.getMessage() + ", Cause = " + e.getCause() + "\n");
        cmonUtils.exitMonitor(1);
    }

	/**
	 * @param: args    - String[] arguments 
	 * @description: parse the options passed to the CmonMonitor
     */
    private void parseOption(String[] args) 
    {
    	cmonLog.debugLog(className, "parseOption", "", "", "Method called.");
        int opt                         = 0;
        boolean serverNameSet           = false;
        boolean portNoSet               = false;
        try 
        {
	    	// In "s:p:D", -s and -p each need an argument and -D takes none. An unknown option or
	    	// a missing argument comes back as '?'.
	    	Getopt g                = new Getopt(className, args, "s:p:D");
	        while ((opt = g.getopt()) != -1) 
	        {
	            switch (opt) 
	            {
					case 's':
					    host = getAndCheckOptArg(serverNameSet, opt,g);
					    cmonLog.debugLog(className, "parseOption", "", "", "Setting server name = " + host);
					    serverNameSet = true;
					    break;
					case 'p':
						String portS = getAndCheckOptArg(portNoSet, opt,g);
						try
						{
							// A value that is not an integer, such as "70a1", exits through
							// usage().
							port = Integer.parseInt(portS);
						}
						catch(NumberFormatException nfException)
						{
							usage("provided port value [" + portS + "] is not an integer.");
						}
						cmonLog.debugLog(className, "parseOption", "", "", "Setting port = " + port);
						portNoSet = true;
						break;
					case 'D': /* debug */
					    cmonConfig.addConfigParam("debugFlag","on");
					    cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
					    break;
					case '?':
					    cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
					    String errMsg = "Invalid option " + (char)g.getOptopt() + " option.";
					    usage(errMsg);
					    break;
					default:
					    break;
					}
	            }

	        // Both -s and -p are required. The default host and port are never used on their own.
	        if (!(serverNameSet && portNoSet))
	        {
	            // Missing mandatory argument
	            String errMsg = "Mandatory option [-s <server Host>] or [-p <Port>] is missing";
	            usage(errMsg);
	        }
		} 
        catch (Exception e) 
        {
		    showErrorAndExit("Exception in parseOption - ", e);
		}
        cmonLog.debugLog(className, "parseOption", "", "", "Arguments Parsed: host: " + host + " ,port: " + port);
    }


	/**
	 * @description: Displays the RMI Port Response Time
	 */
    private void printData()
    {
    	cmonLog.debugLog(className, "printData", "", "", "Method Starts.");
    	long endTime		= 0;
    	long totalTime		= 0;
    	boolean exceptionFlag = false;
    	String[] registryNameList = null;
    	
    	// The clock starts before the registry stub is built, and endTime is taken after the names
    	// are debug-logged, so the figure covers the stub creation, the remote list() call and
    	// that logging. For example, start 1000 and end 1042 prints 42.
    	long startTime      = System.currentTimeMillis();
    	cmonLog.debugLog(className, "printData", "", "", "startTime = " + startTime);
        try
        {
        	cmonLog.debugLog(className, "printData", "", "", "Getting Registry.");
            
        	// List method is used to get the response time from server,
        	// it only returns successfully if the registry responds.
            registryNameList	= LocateRegistry.getRegistry(host, port).list();
            
            for(String name: registryNameList)
            {
            	cmonLog.debugLog(className, "printData", "", "", "\t" + name);
            }
        }
        catch (ConnectException e) {
        	exceptionFlag = true;
        	cmonLog.errorLog(className, "printData", "", "", "ConnectionException found in getting Registry" + NEW_LINE + e.toString());
        }
        catch(RemoteException e)
        {
        	exceptionFlag = true;
        	cmonLog.errorLog(className, "printData", "", "", "RemoteException found in getting Registry" + NEW_LINE + e.toString());
        }
        
        // A failed lookup prints timeOut (10000) rather than an elapsed time, so a caller reading
        // the output sees a single number either way, and an unreachable registry reads as 10000 ms.
        if(exceptionFlag)
    	{
    		sendData(timeOut + "\n");
    		cmonLog.debugLog(className, "printData", "", "", "In Exception, printing timeOut = " + timeOut);
    	}
    	else
    	{
	        endTime      	= System.currentTimeMillis();
	        cmonLog.debugLog(className, "printData", "", "", "endTime = " + endTime);
	        
	        totalTime    	= (endTime - startTime);
	        cmonLog.debugLog(className, "printData", "", "", "totalTime = (endTime - startTime) = " + totalTime);
	        sendData(totalTime + "\n");
    	}
        cmonLog.debugLog(className, "printData", "", "", "Method Exits.");
    }

	/**
	 * @description: Data goes through the executor, to the Server's client socket, or to stdout when run alone.
	 */
    private void sendData(String data)
    {
    	try {
    		if (executor != null)
    			executor.sendOutput(data, true);
    		else if (outToClient != null) {
    			outToClient.writeBytes(data);
    			outToClient.flush();
    		} else {
    			System.out.print(data);
    			System.out.flush();
    		}
    	} catch (Exception e) {
    		cmonLog.stackTraceLog(className, "sendData", "", "", "Exception in writing data to output stream: ", e);
    	}
    }

	/**
	 * 
	 * @param args
	 * @description: Main method.
	 */
	public static void main(String args[])
	{
	   cm_rmi_port_check monitor = new cm_rmi_port_check();
	   monitor.parseOption(args);
	   monitor.printData();
	}

	/**
	 * @description: Used by Monitor Framework.
	 */
    @Override
    public void startMonitor(){
    	cmonLog.debugLog(className, "startMonitor", "", "", "Method called.");
    	try {
    		String cmdArgs = null;
                // Check from where startMonitor Called
                if (server != null){
                    cmonLog.debugLog(className, "startMonitor", "", "", "Method called."+
                                    "Running on a separate Thread args = " + server.monParameters.cmdArgs);
                    cmonLog.debugLog(className, "startMonitor", "", "",
                                    "Creating OutputStream Object and haveing clientSocket oUtput stream");
                    cmonLog.debugLog(className, "startMonitor", "", "", "DataOutputStream Object outToclient.");
                    outToClient = new DataOutputStream(server.clientSocket.getOutputStream());
                    cmdArgs = server.monParameters.cmdArgs;
                } else {
					cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor  ="+executor.getMonParameters().cmdArgs);
					cmdArgs= executor.getMonParameters().cmdArgs;
                }
    		
	                // Same parse-then-print order as main(). The seen-option flags are local to
	                // parseOption, so a repeated call on this instance starts clean.
	                String []args = cmonUtils.convertStringTOStringArray(cmdArgs); 
                    parseOption(args);
                    printData();
    	    
		} catch (Exception e) {
		    cmonLog.stackTraceLog(className, "startMonitor", "", "", "Exception - ", e);
		}
    }
}
