/*
 * Connects to a remote JVM over JMX (RMI, optionally with SSL) and either runs a one-shot
 * diagnostic or keeps polling configured MBeans and streaming their attribute values. The one-shot
 * diagnostics are a thread dump, an MBean listing, a GC with before and after pool usage, or a
 * heap dump, and each exits when done. The code runs standalone from main, writing to stdout, or
 * hosted by a Server (writing to its client socket) or a MonitorExecutor (through sendOutput). The
 * call order is: a constructor sets the log names and interval, then parseOption fills the fields
 * from the arguments, then init connects and loads the query list, then runOnce loops over
 * dumpData, findMBeanObjectInstances and a sleep. Shared state includes the parsed query list, the
 * per-attribute baselines used for relative values, and the open connector, which closeConnector
 * releases.
 */
import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryUsage;
import java.lang.management.RuntimeMXBean;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.net.Socket;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.rmi.ssl.SslRMIClientSocketFactory;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import net.iharder.Base64;

/**
 * Hosted callers enter through startMonitor and the standalone program through main; both end up
 * in runOnce with a connection returned by init.
 */
public class cm_mbean_server_stats implements Monitor
{
  /**
   * Default log file names; setInitialConfig prefixes both with the test run and partition before
   * the log is created.
   */
  private String debugLogfileName = "cm_mbean_server_stats_debug.log";
  private String errorLogfileName = "cm_mbean_server_stats_error.log";
  private CmonLog cmonLog = null;
  private CmonConfig cmonConfig = null;
  /**
   * Static, so every new instance replaces the utilities object that all instances share, via
   * setInitialConfig.
   */
  private static CmonUtils cmonUtils = null;
  /**
   * "NA" means no test run: the log names stay unprefixed, and this value is what isTestOver
   * checks each cycle.
   */
  private String strTestRun = "NA";
  private String className = "cm_mbean_server_stats";
  /**
   * Set only on the GC path in dumpData and read by dumpMemoryPoolReport, which needs both fields
   * filled first.
   */
  private RuntimeMXBean rmbean;
  private List<MemoryPoolMXBean> pools;
  /**
   * Query descriptions parsed from the -c file or the -s string; findMBeanObjectInstances queries
   * each one on every cycle.
   */
  private List<MBeanObjectNameInfo> mbeans = new ArrayList<MBeanObjectNameInfo>();
  /**
   * Maps each matched ObjectName to the list from getMBeanAttributes; entries are replaced on
   * every cycle.
   */
  private Map<ObjectName,List<String>> mbeanInstances = new HashMap<ObjectName,List<String>>();
  /**
   * Mode flags set by parseOption; dumpData checks threads first, then MBeans, then GC, then heap,
   * and runs only the first one set.
   */
  boolean isDumpMBeans = false;
  boolean isPerformGC = false;
  boolean isDumpThreads = false;
  boolean isDumpHeap = false;
  String host = null;
  String port = null;
  /**
   * Defaults for the JMX credentials; parseOption still requires -U and -P to be given.
   */
  String userName = "admin";
  String password = "springsource";
  String confFileLocation = null;
  String stateName = null;
  String mbeanName = null;
  String type = null;
  /**
   * Connection templates: MessageFormat in init replaces {0} with the host and {1} with the port.
   */
  String JMX_RMI = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi";
  String JMX_CONNECTOR = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxconnector";
  /**
   * Defaults to the jmxrmi template; -u can replace it with the other template or with a custom
   * template string.
   */
  String serviceUrl = JMX_RMI;
  /**
   * Cleared only by main; it changes nothing except a debug message in parseOption.
   */
  boolean bolRunningAsThread = true;
  private Server server = null;
  /**
   * Destination for sendData and logEvent when there is no executor: the server's client socket in
   * hosted mode, or stdout in standalone mode.
   */
  private DataOutputStream outTOClient = null;
  private OutputStream os = null;
  private Socket clientSocket ;
  final String SEPERATOR = " ";
  /**
   * Milliseconds between polling cycles; setInitialConfig and -i overwrite this default.
   */
  private long interval = 10000;
  /**
   * First scaled value seen for each "ObjectName attribute" key, stored as a string; evaluateData
   * uses it as the baseline for relative output.
   */
  private Map<String,String> initVal = new HashMap<String, String>();  
  private long partitionID =0l;
  /**
   * Set by -e; init then decrypts the login password with cmonUtils.decryptText before sending it.
   */
  private boolean isPasswordEncrypted = false;
  /**
   * Kept so that closeConnector can close the live connector; it is null whenever no connector is
   * open.
   */
  private JMXConnector jmxConnector = null;
   
  MonitorExecutor executor = null;
    //SSL parameters
  private boolean security = false;
  private String trustStore;
  private String trustStorePassword;
   /**
    * Given by -W; init runs it through decryptText into trustStorePassword.
    */
   private String encryptedTrustStorePassword;
    private boolean isTrustStrorePasswordEncrypted = false;
  private String trustStoreType;
  /**
   * decryptText builds its SecretKeySpec from this algorithm name and from the bytes of the key
   * string in the platform charset.
   */
  private String passwordEnDeAlgo = "TripleDES";
  private String passwordSecretKey = "CHANGE_ME_24_BYTE_SECRET";
  
 /**
  * DESede cipher in ECB mode with PKCS5 padding, used only by decryptText.
  */
 protected static String TRIPLE_DES_TRANSFORMATION = "DESede/ECB/PKCS5Padding";
  
  
  
  /**
   * Builds the config and log before anything else can log, because CmonUtils needs cmonLog. For
   * example, test run 1234 with partition 2 gives the debug log
   * "TR1234_2_cm_mbean_server_stats_debug.log", and partition 0 gives
   * "TR1234_cm_mbean_server_stats_debug.log".
   */
  private void setInitialConfig(MonParameters monParameters )
  {
    cmonConfig = new CmonConfig(); // Creating new cmon configuration
    cmonConfig.addConfigParam("logFilePath", "logs");
    strTestRun = Utils.getTestRun(monParameters);
    partitionID = Utils.getPartitionID(monParameters);
    // The prefix is applied only when a test run is known, so logs for separate runs and
    // partitions don't collide.
    if (!strTestRun.equals("NA"))
    {
      if(partitionID > 0)
      {
        this.debugLogfileName = "TR" + strTestRun + "_" + partitionID + "_" + debugLogfileName;
        this.errorLogfileName = "TR"+ strTestRun + "_" + partitionID + "_" + errorLogfileName;
      }
      else
      {  
        this.debugLogfileName = "TR" + strTestRun + "_" + debugLogfileName;
        this.errorLogfileName = "TR"+ strTestRun + "_" + errorLogfileName;
      }  
    }
    // Created only after the file names are final; the names can't change once this object holds
    // them.
    cmonLog = new CmonLog(this.debugLogfileName,this.errorLogfileName, cmonConfig);
    cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);   
    this.interval =  Utils.getDefaultInterval(monParameters); 
  }
  
  /**
   * Used by main; passes null parameters, so the test run, partition and interval come from
   * whatever Utils returns for null.
   */
  public cm_mbean_server_stats()
  {
    setInitialConfig(null);
  }
     
  /**
   * Server-hosted mode: startMonitor reads the arguments from server.monParameters and writes
   * results to server.clientSocket.
   */
  public cm_mbean_server_stats (Server server)
  {
    this.server = server;
    setInitialConfig(server.monParameters);
  }
  
  /**
   * Executor-hosted mode: output and events go through executor.sendOutput, and isMonitorOver can
   * stop the polling loop.
   */
  public cm_mbean_server_stats(MonitorExecutor executor)
  {
    this.executor = executor;
    setInitialConfig(executor.getMonParameters());
    
  }

  /**
   * Takes the frequency from the server, or else from the MON_FREQUENCY system property, and falls
   * back to 10000 when the value is unparsable or not positive. For example, "abc" fails to parse
   * and leaves 10000, and "-5" parses and is then replaced by 10000.
   */
  private int getDefaultInterval(Server server)
  {
    cmonLog.debugLog(className, "getDefaultInterval", "", "", "Method Starts.");

    int interval = 10000; // Default interval set
 
    // Getting interval from server object
    if (server != null)
    {
      interval = server.monParameters.getFrequency();
    }
    // Getting interval from system properties
    else
    {
      if (System.getProperty("MON_FREQUENCY") != null)
      {
        String strInterval = System.getProperty("MON_FREQUENCY");

        try
        {
          interval = Integer.parseInt(strInterval);
        }
        catch (Exception e)
        {
          // Logs the interval it keeps, not the string that failed to parse.
          cmonLog.errorLog(className, "getDefaultInterval", "", "",
              "Error in getting sample interval " + interval);
        }
      }
    }
    // If interval is invalid then fall back to the default one
    if (interval <= 0)
      interval = 10000;
    cmonLog.debugLog(className, "getDefaultInterval", "", "",
        "Default interval= " + interval);

    return interval;
  }
  
  /**
   * Polling loop. Before each cycle it checks for the end of the test run and for the executor's
   * stop signal, then runs dumpData and sends one line of values per matched MBean, then sleeps. A
   * false from dumpData drops the connector and returns to the caller. Any exception, including an
   * interrupt during the sleep, raises a Critical event and closes both the connector and the
   * monitor.
   */
  private void runOnce(MBeanServerConnection mbsc)
  {
    cmonLog.debugLog(className, "runOnce","","","Method Called");
    try {
      // Checked once before entering the loop, so a run that has already ended sends no data.
      if(cmonUtils.isTestOver(strTestRun,partitionID) == 1)
      {
        cmonLog.debugLog(className,"runOnce","","","Test is over = " + strTestRun);
        closeMonitor();
      }      
      while(true){        
        if(cmonUtils.isTestOver(strTestRun,partitionID) == 1)
        {
          cmonLog.debugLog(className,"runOnce","","","Test is over = " + strTestRun);
          closeMonitor();
        }       
        if(executor != null && executor.isMonitorOver())
        {
          cmonLog.debugLog(className,"runOnce","","","Monitor is over, so closing monitor");
          closeMonitor();
        }
        // In polling mode dumpData does nothing and returns true; the dump modes exit the process
        // inside it.
        boolean isOk = dumpData(mbsc);
        if(!isOk) 
        {
          cmonLog.errorLog(className,"runOnce","","","Getting error.");
          cmonLog.debugLog(className,"runOnce","","","Restaring the connection.");
          // Nulls the connector field, so the closeConnector in startMonitor's finally block does
          // nothing afterwards.
          closeConnector();
          return;
        }
        
        // Sends data before sleeping, so the first sample goes out straight after connecting and
        // later samples follow one interval apart.
        findMBeanObjectInstances(mbsc);
        Thread.sleep(interval);
        cmonLog.debugLog(className,"runOnce","","","Dumped data.");
      }
    }
    catch (Exception e) {
      cmonLog.errorLog(className,"runOnce","","","Getting error in RunOnce method.");
      cmonLog.stackTraceLog(className,"runOnce","","","Exception",e);
      logEvent("Critical",e.getMessage());
      closeConnector();
      closeMonitor();        
    } 
  }
  
  /**
   * Base64-decodes the text, decrypts it with DESede/ECB/PKCS5 and builds a String in the platform
   * charset. On any failure it returns the input unchanged, so a plaintext value passed with -W is
   * used as it stands. Only the truststore password goes through here; the login password uses
   * cmonUtils.decryptText.
   */
  private String decryptText(String encryptedText) 
  {
    try
    {
        SecretKeySpec sharedKey = new SecretKeySpec(this.passwordSecretKey.getBytes(), this.passwordEnDeAlgo);

        // Create a Cipher and initialize it for decryption.
        Cipher desCipher = Cipher.getInstance(TRIPLE_DES_TRANSFORMATION);
        desCipher.init(Cipher.DECRYPT_MODE, sharedKey);
        String decryptedText = new String(desCipher.doFinal(Base64.decode(encryptedText.getBytes())));
        cmonLog.debugLog(className, "decryptText", "", "", "Password decrypted.");
        return decryptedText;
    }
    catch(Exception e)
    {
      cmonLog.debugLog(className, "decryptText", "", "", "Exception in decrypting password "+ encryptedText);
      return encryptedText;
    }
  }
  
  /**
   * Can be called any number of times: it nulls the field after closing, and a failed close is
   * only logged.
   */
  private void closeConnector()
  {
    if (jmxConnector != null)
    {
      try
      {
        jmxConnector.close();
      }
      catch (IOException e)
      {
        cmonLog.stackTraceLog(className, "closeConnector", "", "", "Exception", e);
      }
      jmxConnector = null;
    }
  }

  /**
   * Resolves the service URL, sets the SSL truststore properties if needed, builds the
   * credentials, connects, and then loads the query list through getConfiguration. The port is
   * passed as a String, so MessageFormat inserts it verbatim, without the digit grouping it would
   * apply to a number. It returns null if connecting fails, after raising a Critical event and
   * calling closeMonitor.
   */
  private MBeanServerConnection init()
  {
    cmonLog.debugLog(className, "init", "", "", "Method called.");
    JMXConnector jmxc = null;
    MBeanServerConnection mbsconnection = null;
    String newServiceURLStr = MessageFormat.format(serviceUrl, host, port); // preparing service
                                                                     
    // These are process-wide system properties, so they affect every SSL connection the JVM makes
    // afterwards.
    if(security)
    {
      System.setProperty("javax.net.ssl.trustStore", trustStore); // setting system properties
      // With -W, the decrypted value replaces any -R value before it is put into the property.
      if(this.isTrustStrorePasswordEncrypted)
      {
        trustStorePassword = decryptText(this.encryptedTrustStorePassword);
      } 
      cmonLog.debugLogAlways(className,"initConnection","","","trust store password = ******");
      System.setProperty("javax.net.ssl.trustStorePassword", trustStorePassword); 
      cmonLog.debugLogAlways(className,"initConnection","","","trustStoreType="+trustStoreType);
      System.setProperty("javax.net.ssl.trustStoreType", trustStoreType); 
    }
    Map<String, Object> jmxConnectorEnv = new HashMap<String, Object>();
    try {

      cmonLog.debugLog(className, "init", "", "", "Creating JMXServiceURL. URL="
          + newServiceURLStr + ", JMXConnector Environment=" + userName);
      JMXServiceURL url = new JMXServiceURL(newServiceURLStr);
      // With -e, the value given by -P is decrypted before it goes into the credentials pair.
      if(isPasswordEncrypted)
      {
        String newPassword = cmonUtils.decryptText(password);
        jmxConnectorEnv.put(JMXConnector.CREDENTIALS, new String[] { userName, newPassword });  
      }
      else
      jmxConnectorEnv.put(JMXConnector.CREDENTIALS, new String[] { userName, password });
      
      // The SSL socket factory for the RMI registry lookup is installed only when a truststore is
      // given and the default jmxrmi template is in use.
      if(trustStore!= null && serviceUrl.equals(JMX_RMI))
      {
         cmonLog.debugLogAlways(className,"initConnection","","","trust store is not null. hence setting rmi settings.");
         jmxConnectorEnv.put("com.sun.jndi.rmi.factory.socket", new SslRMIClientSocketFactory());     
      } 
      jmxc = JMXConnectorFactory.connect(url,jmxConnectorEnv);
      // Stored so that closeConnector and runOnce's reconnect path can release it.
      jmxConnector = jmxc;
      mbsconnection = jmxc.getMBeanServerConnection();
      cmonLog.debugLogAlways(className, "initConnection", "", "", "Mbean server connection ="+jmxc);
      // The configuration is read only after a successful connection, so a failed connect leaves
      // the query list empty.
      getConfiguration();

    }
    catch (Exception e)
    {
      // Connection failures are logged under the getConfiguration name, although this catch
      // belongs to init.
      cmonLog.stackTraceLog(className, "getConfiguration", "", "", "Exception", e);
      logEvent("Critical","Cannot get MBean Server.");
      closeMonitor();
    }
    return mbsconnection;
  }

  /**
   * The -c file takes precedence over -s. The file path is resolved against the CAV_MON_HOME
   * property, or against an OS-dependent default home. With home "/x": "$CAV_MON_HOME/conf/m.cfg"
   * becomes "/x/conf/m.cfg", "conf/m.cfg" becomes "/x/conf/m.cfg", and "/abs/m.cfg" is kept as
   * given.
   */
  private void getConfiguration()
  {
    cmonLog.debugLog(className, "getConfiguration", "", "", "getConfiguration method Called.");
    try
    {
      if (null != this.confFileLocation) {
        cmonLog.debugLog(className, "getConfiguration", "", "", "Going to read Conf file from Location=" + this.confFileLocation);
        String cav_mon_home = null;
        StringBuffer filePath = null;

        cav_mon_home = System.getProperty("CAV_MON_HOME");
        if (cav_mon_home == null) {
          String osName = System.getProperty("os.name").trim().toLowerCase();
          cmonLog.debugLog(className, "getConfiguration", "", "", "os name = " + osName);
          if (osName.startsWith("win")) {
            cav_mon_home = "C:/opt/example/monitors";
          }
          else {
            cav_mon_home = "/opt/example/monitors";
          }

        }

        
        // The literal token "$CAV_MON_HOME" is swapped for the resolved home; no other variables
        // are expanded.
        if (confFileLocation.startsWith("$CAV_MON_HOME")) {
          filePath = new StringBuffer();
          filePath.append(cav_mon_home + confFileLocation.substring("$CAV_MON_HOME".length()));
        }
        else if (confFileLocation.startsWith("/")) {
          filePath = new StringBuffer(confFileLocation);
        }
        else {
          filePath = new StringBuffer(cav_mon_home);
          filePath.append("/" + confFileLocation);
        }
        cmonLog.debugLog(className, "getConfiguration", "", "", "cav_mon_home = " + cav_mon_home + ", filePath=" + filePath);

        // If closeMonitor returns here, the FileReader below fails on the missing file and the
        // catch reports it.
        if (!new File(filePath.toString()).exists()) {
          cmonLog.debugLog(className, "getConfiguration", "", "", "Properties file - " + filePath + " not found.");
          logEvent("Critical","Properties file - " + filePath + " not found.");
          closeMonitor();
        }
        StringBuffer fileContents = new StringBuffer();
        // Reads the whole file into memory in chunks; the buffer size only affects how many reads
        // are needed.
        char[] cbuf = new char[9046];
        FileReader fr = new FileReader(filePath.toString());
        int len;
        while ((len = fr.read(cbuf)) != -1) {
          fileContents.append(cbuf, 0, len);
        }
        fr.close();
        // The whole text goes to prepareMBeanInfo, which turns each usable line into one query.
        prepareMBeanInfo(fileContents.toString());

      }
      else if (null != this.stateName) {
        cmonLog.debugLog(className, "getConfiguration", "", "", "Going to get Mbean data from stateName = " + this.stateName);
        // The single -s string, already URL-decoded by parseOption, becomes one query.
        getOtherMBeanInfoObject(this.stateName);


      }
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "getConfiguration", "", "", "Exception", e);
      logEvent("Critical","Cannot load properties.");
      closeMonitor();
    } 
  }

  /**
   * Sends a severity event through the executor, or writes it to outTOClient, and also records it
   * in the error log.
   */
  private void logEvent(String severity,String desc)
  {
    if (executor != null)
    {
      executor.sendOutput(
          cmonUtils.get_ns_log_event(cmonLog, severity,desc), true);

    } else
    {
      // For logging message to event tabs
      cmonUtils.ns_log_event(outTOClient, cmonLog, severity,desc);
    }
    cmonLog.errorLog(className, "logEvent","","",desc);    
  }
  /**
   * Runs at most one dump mode, chosen in the order threads, MBeans, GC, heap; each mode ends the
   * process with exitMonitor(0). A malformed name, a NullPointerException or an IOException
   * returns false, which runOnce takes as a reason to drop the connection. Other exceptions
   * propagate to runOnce's catch.
   */
  private boolean dumpData(MBeanServerConnection mbsc)
  {
    cmonLog.debugLog(className, "dumpData", "", "", "Method Called.");
    try
    {
      if (this.isDumpThreads)
      {
        cmonLog.debugLog(className, "dumpData", "", "", "Going to dump Threads info for server.");

        ThreadMXBean tmbean = getThreadMXBean(mbsc);
        // The two true arguments ask for locked monitors and ownable synchronizers along with the
        // stack traces.
        ThreadInfo[] tinfos = tmbean.dumpAllThreads(true, true);
        System.out.println(
                  "Thread info for all live threads with stack trace and synchronization information is as follows.");
        System.out.println("Total live threads count: " +tinfos.length + "\n");
        for (int i = 0; i < tinfos.length; i++)
        {
          System.out.println(tinfos[i].getThreadName() + " Info - ");
          cmonLog.debugLog(className, "dumpData", "", "", "Going to dump Threads." + tinfos[i].toString());
          System.out.println(tinfos[i].toString());
        }
        System.out.println();
        cmonUtils.exitMonitor(0);
      }

      else if (this.isDumpMBeans)
      {
        cmonLog.debugLog(className, "dumpData", "", "", "Going to dump MBeans info for server.");
        // -M true without -t reaches this branch with no type set, so a Critical event is raised.
        if(this.type == null)
        {
          logEvent("Critical","Unable to get MBean type.");
          closeMonitor(); 
        }
        dumpAllMBeans(mbsc, this.type);
        cmonUtils.exitMonitor(0);

      }
      else if (this.isPerformGC)
      {
        cmonLog.debugLog(className, "dumpData", "", "", "Going to perform GC on Server.");
        // The runtime and memory-pool proxies are stored in fields because dumpMemoryPoolReport
        // reads them for both reports.
        rmbean = getRuntimeMXBean(mbsc);
        cmonLog.debugLog(className, "init", "", "", "Creating JMXServiceURL. vendor=" + rmbean.getVmVendor());
        pools = getMemoryPoolMXBean(mbsc);
        MemoryMXBean membean = getMemoryMXBean(mbsc);

        System.out.println("\nUsed Memory Footprints before GC.");
        dumpMemoryPoolReport();

        System.out.println("\nPlease wait. Garbage Collector is Running..........");
        // Asks the remote JVM to run its garbage collector; the call returns after the request,
        // and the second report then shows the usage at that point.
        membean.gc();
        cmonLog.debugLog(className, "dumpData", "", "", "GC has been done on Server.");

        System.out.println("\nUsed Memory Footprints after GC.");
        dumpMemoryPoolReport();
        cmonUtils.exitMonitor(0);
      }
      else if (this.isDumpHeap)
      {
        cmonLog.debugLog(className, "dumpData", "", "", "Going to dump Heap info on Server.");
        dumpHeap(mbsc);
        cmonUtils.exitMonitor(0);
      }
      else
      {
        // Polling mode does nothing here; the values are sent by findMBeanObjectInstances after
        // this returns.
        cmonLog.debugLog(className, "dumpData", "", "", "Method Called to get data from MBeans.");
        
      }
    }
    catch (MalformedObjectNameException e)
    {
      cmonLog.stackTraceLog(className, "dumpData", "", "", "Exception", e);
      return false;
    }
    catch (NullPointerException e)
    {
      cmonLog.stackTraceLog(className, "dumpData", "", "", "Exception", e);
      return false;
    }
    catch (IOException e)
    {
      cmonLog.stackTraceLog(className, "dumpData", "", "", "Exception", e);   
      return false;
    }
    
    return true;
  }
  
  /**
   * For each parsed query it fetches the matching MBeans and reads each one, which sends one
   * output line per instance. A query with no matches raises a Critical event and closes the
   * monitor, and any exception does the same.
   */
  private void findMBeanObjectInstances(MBeanServerConnection mbs)
  {
    cmonLog.debugLog(className, "findMBeanObjectInstances", "", "", "Method Called.");
    try
    {
      for (MBeanObjectNameInfo mbean : mbeans)
      {
        cmonLog.debugLog(className, "findMBeanObjectInstances", "", "", "Iterating MBeans.");
        Set<ObjectInstance> instances = queryMBean(mbs,mbean);
        if(instances == null || instances.size()<1) 
        {
          logEvent("Critical","Not able to get MBeans for query - '" + mbean + "'");
          closeMonitor();
        }
        for (ObjectInstance instance : instances)
        {
          ObjectName name = instance.getObjectName();
          List<String> attributeValues = getMBeanAttributes(mbs,name,mbean.getAttrs());  
          // The map is keyed by ObjectName, so an instance matched by two queries keeps only the
          // result of the later one.
          mbeanInstances.put(name, attributeValues);
        }
      }
    }
    catch (Exception e)
    {
      cmonLog.stackTraceLog(className, "findMBeanObjectInstances", "", "", "Exception", e);
      logEvent("Critical","Unable to get MBeanObject Instances: " +e);
      closeMonitor();
    }
  }

  /**
   * A sole "*" attribute spec prints every readable attribute to stdout through printAllData; any
   * other spec list goes to printData, which sends the values to the client. Errors from
   * getMBeanInfo are only logged.
   */
  public List<String> getMBeanAttributes(MBeanServerConnection mbs, ObjectName mbeanName,List<String> attrs)
  {
    cmonLog.debugLog(className, "getMBeanAttributes", "", "", "Method Called for List="+ attrs);
    int isAllAttr = 0;
    StringBuffer values = new StringBuffer();
    List atributeValues = new ArrayList();
    try
    {
      MBeanInfo mbeanInfo = mbs.getMBeanInfo(mbeanName);
      MBeanAttributeInfo[] attrInfos = mbeanInfo.getAttributes();

      // For example, attrs ["*"] takes the print-all branch, while ["*", "count"] goes to
      // printData.
      if ((attrs.size() == 1 && attrs.get(0).equalsIgnoreCase("*")) || isAllAttr == 1)
      {
        cmonLog.debugLog(className, "getMBeanAttributes", "", "", "Going to call printAllData Method.");
        isAllAttr = 1;
        printAllData(mbs, mbeanName);
      }
      else
      {
        cmonLog.debugLog(className, "getMBeanAttributes", "", "", "Going to call printData Method.");
        printData(mbs, mbeanName, attrs);
      }
    }
    catch (Exception e)
    {
      cmonLog.stackTraceLog(className, "getMBeanAttributes", "", "", "Exception in getting value.", e);
    }
    return atributeValues;
  }  
  
  /**
   * Works in two passes. First it reads every readable attribute whose lowercase name occurs
   * inside any requested spec. Then it parses each spec and sends its value, in spec order, each
   * followed by a space, and ends the line with a newline. Any exception closes the monitor.
   */
  public void printData(MBeanServerConnection mbs, ObjectName mbeanName,List<String> attrs)
  {
     cmonLog.debugLog(className, "printData", "", "", "Method Called.");
     Map<String,Object> atributeValues = new HashMap<String, Object>();
    try
    {
      MBeanInfo mbeanInfo = mbs.getMBeanInfo(mbeanName);
      MBeanAttributeInfo[] attrInfos = mbeanInfo.getAttributes();
      for (int i = 0; i < attrInfos.length; i++)
      {
        MBeanAttributeInfo attr = attrInfos[i];
        if (attr.isReadable())
        {         
            for(int j=0;j<attrs.size();j++)
            {
              // This is a case-sensitive substring test against the lowercase name, so a spec
              // matches only if it contains the name in lowercase. An attribute "count" is also
              // read when the spec is "activecount_no_multiplyby_1".
              if(attrs.get(j).indexOf(attr.getName().toLowerCase()) != -1)
              {
                Object value = mbs.getAttribute(mbeanName, attr.getName());
                // Values are keyed by lowercase name, to match the lookup in the second pass.
                atributeValues.put(attr.getName().toLowerCase(),value);
             }
           } 
        }
        else
        {
          cmonLog.debugLog(className, "printData", "", "","Arribute (" +attr.getName()+") Info is not readable.");
        }

      }
       
      for(String attribute : attrs)
      {
        cmonLog.debugLog(className, "printData", "", "", "Processing arribute info for mbean="+attribute);
        String attributeName = null;
        // The spec format is name_relative_formula_value, and the name may itself contain
        // underscores. For example, "active_count_y_divideby_1024" splits into five parts: value
        // 1024, formula divideby, relative y and name "count", which the loop below turns into
        // "active_count".
        String attrInfo[] = attribute.split("_");
        String formula = "multiplyby";
        String relative = "no";
        String formulaValue = "1";
        if(attrInfo == null)
        {
          cmonLog.errorLog(className, "printData", "", "", "Processing arribute info for mbean="+attribute);
          return;
        }
        else if(attrInfo.length >= 4)
        {
          cmonLog.debugLog(className, "printData", "", "", "Processing arribute info for mbean attrInfo.length="+attrInfo.length);
          int last = attrInfo.length - 1;
          formulaValue=attrInfo[last];
          formula = attrInfo[last-1];
          relative = attrInfo[last-2];
          attributeName = attrInfo[last-3];
          // Prepends the remaining leading parts, from the nearest to the farthest, rebuilding the
          // underscored name. With five parts, i=5 prepends part 0.
          for(int i = 5;i<=attrInfo.length;i++)
          {
            attributeName = attrInfo[attrInfo.length-i] + "_" + attributeName;
          }
          cmonLog.debugLog(className, "printData", "", "", "Processing arribute info for mbean attributeName="+attributeName);
        }
        else if(attrInfo.length == 1)
        {
          attributeName = attrInfo[0];
          cmonLog.debugLog(className, "printData", "", "", "Processing arribute info for mbean attributeName="+attributeName);
        }
        else
        {
          cmonLog.debugLog(className, "printData", "", "", "Error: Incorrect Syntax for "+ attribute);
          // Specs with two or three parts return here before the newline, so the values already
          // sent for this MBean are not followed by one.
          return;
        }
        
        cmonLog.debugLog(className, "printData", "", "", "Attribute found with name=" + attributeName +", formulaValue="+ formulaValue +", formula="+formula+", relative="+relative);
        
        // If no readable attribute matched the name, the value is null and toString throws, which
        // sends control to the catch that closes the monitor.
        Object value = atributeValues.get(attributeName.toLowerCase());
        String valueStr = value.toString();
        cmonLog.debugLog(className, "printData", "", "", "Attribute found " + attribute + "=" + valueStr+ " ");

        // start values are kept per MBean and attribute
        String newValue = evaluateData(mbeanName + " " + attributeName,valueStr,formulaValue,formula,relative);
        cmonLog.debugLog(className, "printData", "", "", "Going to print data for attribute="+ attribute+", "+newValue);
        sendData(newValue+" ");
      }
      cmonLog.debugLog(className, "printData", "", "", "initial value map="+initVal);
      sendData("\n");
      
    }
    catch (Exception e)
   {
     cmonLog.debugLog(className, "printData", "", "", "Error: "+e.getMessage());
     cmonLog.stackTraceLog(className, "printData", "", "", "Exception in getting value.", e);
     closeMonitor();
   }
  }
  
  /**
   * Sends through the executor if there is one, or else writes to outTOClient and flushes on each
   * call so the client sees the data at once. writeBytes writes only the low byte of each char.
   */
  private void sendData(String data) throws Exception
  {
    cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
    if (executor != null)
    {
      executor.sendOutput(data, true);
    }
    else
    {
      outTOClient.writeBytes(data);
      outTOClient.flush();
    }
  }
  
 /**
  * Parses the value, scales it, saves the first scaled value as the baseline, and subtracts that
  * baseline when relative is "y". For example, raw 2048 with divideby 1024 gives 2.0, which is
  * saved, and relative output is 0.0; a later raw 5120 gives 5.0 - 2.0 = 3.0. A value that doesn't
  * parse as a number is returned as the raw string.
  */
 private String evaluateData(String attributeName,String valueStr,String formulaValue,String formula,String relative) 
  {
    cmonLog.debugLog(className, "evaluateData", "", "", "Method Called for attributeName=" + attributeName +", formulaValue="+ formulaValue +", formula="+formula+", relative="+relative);
    try {
      double fVal = Double.parseDouble(formulaValue);
      double value = Double.parseDouble(valueStr);
      
      // A zero factor is replaced by 1, so divideby never divides by zero and multiplyby never
      // wipes out the value.
      if(fVal == 0)
      {
        cmonLog.debugLog(className, "evaluateData", "", "", "Invalid Formula Value="+ fVal +". Reassigning it to 1");
        cmonLog.errorLog(className, "evaluateData", "", "", "Invalid Formula="+ fVal +". Reassigning it to 1");
        fVal = 1;
      }
      
      if(formula.equalsIgnoreCase("multiplyby"))
      {
        cmonLog.debugLog(className, "evaluateData", "", "", "data " + value +" MULTIPLY_BY "+fVal);
        value = value * fVal;
      }
      else if (formula.equalsIgnoreCase("divideby"))
      {
        cmonLog.debugLog(className, "evaluateData", "", "", "data " + value +" DIVIDE_BY "+fVal);
        value = value / fVal;
      }
      else
      {
        cmonLog.debugLog(className, "evaluateData", "", "", "Invalid Formula="+ formula);
        cmonLog.errorLog(className, "evaluateData", "", "", "Invalid Formula="+ formula);
      }
      // The baseline is stored after scaling, so it is in the same units as later values.
      if(!initVal.containsKey(attributeName))
      {
        cmonLog.debugLog(className, "evaluateData", "", "", "saving init values"+attributeName + ", "+value);
        this.initVal.put(attributeName,value+"");
      }
      // Only "y" in any case counts as relative; "yes" or "no" sends the absolute value.
      if(relative.equalsIgnoreCase("y"))
      {
        cmonLog.debugLog(className, "evaluateData", "", "", "processing for relative values"+attributeName + ", "+value);
          double initialValue = Double.parseDouble(initVal.get(attributeName));
          if(value >= initialValue)
          {
            value = value -initialValue;
          }
          else
          {
            cmonLog.debugLog(className, "evaluateData", "", "", "Initial value is more than current data value"+attributeName + ", "+value);
            initVal.put(attributeName,value+"");
          }
      }  
      // Built with Double's string form, so 3 is sent as "3.0", and values of ten million or more
      // use E notation such as "1.0E7".
      return value+"";
    } catch (Exception e)
    {
      e.printStackTrace();
      return valueStr;
    }
  }

  /**
   * Prints each readable attribute's name=value, description and type to stdout, followed by a
   * blank line. Unlike printData, it bypasses sendData, so hosted clients don't receive these
   * values.
   */
  public void printAllData(MBeanServerConnection mbs, ObjectName mbeanName)
  {
    cmonLog.debugLog(className, "printData", "", "", "Method Called.");
    try
    {
      MBeanInfo mbeanInfo = mbs.getMBeanInfo(mbeanName);
      MBeanAttributeInfo[] attrInfos = mbeanInfo.getAttributes();
      for (int i = 0; i < attrInfos.length; i++)
      {
        MBeanAttributeInfo attr = attrInfos[i];
        if (attr.isReadable())
        {
          String name = attr.getName();
          Object value = mbs.getAttribute(mbeanName, name);
          System.out.println(name + "=" + value + " ");
          System.out.println("Description=" + attr.getDescription() + " ");
          System.out.println("Type=" + attr.getType() + ","+" ");
          
        }
        else
        {
          cmonLog.debugLog(className, "printData", "", "","Arribute (" +attr.getName()+") Info is not readable.");
        }
      }
      System.out.println();
    }
    catch (Exception e)
    {
      cmonLog.debugLog(className, "printData", "", "", "Method Called.");
      cmonLog.stackTraceLog(className, "printData", "", "", "Exception in getting value.", e);
      closeMonitor(); 
    }
  }
  
  /**
   * Turns the query's object name string into an ObjectName pattern and returns every matching
   * MBean, since the query expression is null. A malformed pattern throws, which
   * findMBeanObjectInstances catches.
   */
  public Set<ObjectInstance> queryMBean(MBeanServerConnection mbs,MBeanObjectNameInfo mbean) throws MalformedObjectNameException, NullPointerException,IOException
  {
    cmonLog.debugLog(className, "queryMBean", "", "", "Method called.");
    StringBuffer objectName = new StringBuffer();
    objectName.append(mbean.getObjectName());
    cmonLog.debugLog(className, "queryMBean", "", "", "MBean Query = " + objectName);
    Set<ObjectInstance> mbeans = mbs.queryMBeans(new ObjectName(objectName.toString()), null);
    cmonLog.debugLog(className, "queryMBean", "", "", "MBean Found for query = " + objectName +", size = "+mbeans.size());
    return mbeans; 
  }

  /**
   * Treats each trimmed non-blank line that does not start with "#" as one query; trimming also
   * removes the carriage return from CRLF files. Bad lines are logged and skipped, and if no query
   * results, a Critical event is raised.
   */
  private void prepareMBeanInfo(String fileContents)
  {
    cmonLog.debugLog(className, "prepareMBeanInfo", "", "", "Method called.");

    String[] mbeansInfo = fileContents.trim().split("\n");
    try
    {
      for(int i=0;i<mbeansInfo.length;i++)
      {
        String mbeanLine = mbeansInfo[i].trim();
        cmonLog.debugLog(className, "prepareMBeanInfo", "", "", "Found  Line." + mbeanLine);  
        if (mbeanLine.startsWith("#") || mbeanLine.equals(""))        // Check for comment and empty lines 
        {
          cmonLog.debugLog(className, "prepareMBeanInfo", "", "", "Found comment or emptyLine." + mbeanLine+", So ignoring it.");
          continue;   
        }
        else
        {
             getMBeanInfoObject(mbeanLine);
        } 
      }
      if(mbeans.size() == 0)
      {
        logEvent("Critical","Could not found valid MBean query string/Configuration file");
        closeMonitor();
      }
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "prepareMBeanInfo", "", "", "Exception", e);  
    }
  }
  
  /**
   * Accepts a line only if it contains TYPE, SERVICE or NAME in any case, including inside
   * J2EETYPE. The text before the first ":" is the domain, and only the text between the first and
   * second ":" is parsed further. For "java.lang:type=Memory,attributes=a|b", type/Memory becomes
   * the object type and name, a and b become attributes, and any other key=value pair is kept as
   * other info.
   */
  private void getMBeanInfoObject(String mbeanLine)
  {
    cmonLog.debugLog(className, "MBeanObjectNameInfo", "", "", "Method called.");
    try
    {
      cmonLog.debugLog(className, "MBeanObjectNameInfo", "", "", "Found  Line." + mbeanLine);  
      if ((mbeanLine.length() > 0)  && (mbeanLine.toUpperCase().indexOf("TYPE") != -1 || mbeanLine.toUpperCase().indexOf("J2EETYPE") != -1  || mbeanLine.toUpperCase().indexOf("SERVICE") != -1 
          || mbeanLine.toUpperCase().indexOf("NAME") != -1))
      {
          cmonLog.debugLog(className, "MBeanObjectNameInfo", "", "", "Going to create MBeanObjectNameInfo object.");
          MBeanObjectNameInfo mbean = new MBeanObjectNameInfo();
          String[] info1 = mbeanLine.split(":");
          if(info1.length >= 2)
            mbean.setDomain(info1[0]);
          else
            throw new Exception("Domain not Found.");
          // Properties are split on ",", so an attribute list has to use "|" to hold several
          // specs.
          String[] info = info1[1].split(",");
          for(int i=0;i<info.length;i++)
          {            
            String mbeanLinee = info[i];
            String[] details = mbeanLinee.split("=");
         
            // A part without "=" or an explicit DOMAIN key replaces the domain taken from before
            // the colon.
            if("DOMAIN".equalsIgnoreCase(details[0]) || details.length == 1)
                mbean.setDomain(details[details.length-1]);
           
            else if("NAME".equalsIgnoreCase(details[0]) || "TYPE".equalsIgnoreCase(details[0]) || "J2EETYPE".equalsIgnoreCase(details[0])
                || "SERVICE".equalsIgnoreCase(details[0]) || "ID".equalsIgnoreCase(details[0]))
            {
                mbean.addObjectType(details[0]);
                // Only the text between the first and second "=" is kept, so a value containing
                // "=" is cut off.
                mbean.addObjectName(details[1]);
            }
            
            else if("ATTRIBUTES".equalsIgnoreCase(details[0]))
            {
                String[] attrs = cmonUtils.split(details[1],"|");
                for(int j=0;j<attrs.length;j++)
                {
                  mbean.addAttr(attrs[j]);
                }
            }
            else
               mbean.addOtherInfo(mbeanLinee);
            }
            // Added only if the whole line parsed; any exception above skips the add and is only
            // logged.
            mbeans.add(mbean);
            cmonLog.debugLog(className, "MBeanObjectNameInfo", "", "", "MBeanObjectNameInfo = " + mbean.toString());          
      }  
      else
      {
        cmonLog.debugLog(className, "MBeanObjectNameInfo", "", "", "Could not get getMBeanInfoObject for "+ mbeanLine);  
        throw new Exception("Could not get getMBeanInfoObject for "+ mbeanLine);                
      }      
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "MBeanObjectNameInfo", "", "", "Exception", e);  
    }
  }
  
  /**
   * Parses the -s string like getMBeanInfoObject but without the keyword check: every key=value
   * pair other than attributes becomes an object type and name, and parts with no "=" or with
   * several "=" go to other info.
   */
  private void getOtherMBeanInfoObject(String mbeanLine)
    {
    cmonLog.debugLog(className, "getOtherMBeanInfoObject", "", "", "Method called.");
    try
    {
      cmonLog.debugLog(className, "getOtherMBeanInfoObject", "", "", "Found  Line." + mbeanLine);
      if (mbeanLine.length() > 0) {
          cmonLog.debugLog(className, "getOtherMBeanInfoObject", "", "", "Going to create MBeanObjectNameInfo object.");
          MBeanObjectNameInfo mbean = new MBeanObjectNameInfo();
          String[] info1 = mbeanLine.split(":");
          if(info1.length >= 2)
            mbean.setDomain(info1[0]);
          else
            throw new Exception("Domain not Found.");
          String[] info = info1[1].split(",");
          for(int i=0;i<info.length;i++)
          {            
            String mbeanLinee = info[i];
            String[] details = mbeanLinee.split("=");
            if("ATTRIBUTES".equalsIgnoreCase(details[0]))
            {
                String[] attrs = cmonUtils.split(details[1],"|");
                for(int j=0;j<attrs.length;j++)
                {
                  mbean.addAttr(attrs[j]);
                }
            }
            else if(details.length == 2)
            {
                mbean.addObjectType(details[0]);
                mbean.addObjectName(details[1]);
            }
            else
               mbean.addOtherInfo(mbeanLinee);
            }
            mbeans.add(mbean);
            cmonLog.debugLog(className, "getOtherMBeanInfoObject", "", "", "MBeanObjectNameInfo = " + mbean.toString());  
      }  
      else
      {
        cmonLog.debugLog(className, "getOtherMBeanInfoObject", "", "", "Could not get getMBeanInfoObject for "+ mbeanLine);  
        throw new Exception("Could not get getOtherMBeanInfoObject for "+ mbeanLine);          
      }      
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "getOtherMBeanInfoObject", "", "", "Exception", e);  
    }
  }
  
  /**
   * A proxy to the remote java.lang Memory MXBean over the open connection; it is used only for
   * the GC request.
   */
  private MemoryMXBean getMemoryMXBean(MBeanServerConnection mbsc) throws IOException
  {
    cmonLog.debugLog(className, "getMemoryMXBean", "", "", "Method called.");
    return ManagementFactory.newPlatformMXBeanProxy(
                  mbsc, ManagementFactory.MEMORY_MXBEAN_NAME, MemoryMXBean.class);
  }

  /**
   * A proxy to the remote thread MXBean, used for the thread dump.
   */
  private ThreadMXBean getThreadMXBean(MBeanServerConnection mbsc) throws IOException
  {
    cmonLog.debugLog(className, "getThreadMXBean", "", "", "Method called.");
    return ManagementFactory.newPlatformMXBeanProxy(
                  mbsc, ManagementFactory.THREAD_MXBEAN_NAME, ThreadMXBean.class);
  }

  /**
   * A proxy to the remote runtime MXBean; the GC path reads the vendor and uptime from it.
   */
  private RuntimeMXBean getRuntimeMXBean(MBeanServerConnection mbsc) throws IOException
  {
    cmonLog.debugLog(className, "getRuntimeMXBean", "", "", "Method called.");
    return ManagementFactory.newPlatformMXBeanProxy(
                  mbsc, ManagementFactory.RUNTIME_MXBEAN_NAME, RuntimeMXBean.class);
  }

  /**
   * Builds one proxy for each MBean matching the platform MemoryPool type with any extra key. It
   * returns null on any error, and dumpMemoryPoolReport then logs the failure when it loops over
   * the pools.
   */
  private List<MemoryPoolMXBean> getMemoryPoolMXBean(MBeanServerConnection mbsc) throws IOException, MalformedObjectNameException, NullPointerException
  {
    cmonLog.debugLog(className, "getMemoryPoolMXBean", "", "", "Method called.");
    List<MemoryPoolMXBean> memPoolmbeans = new ArrayList<MemoryPoolMXBean>();
    try
    {
      Set<ObjectName> mbeans = mbsc.queryNames(
                new ObjectName(ManagementFactory.MEMORY_POOL_MXBEAN_DOMAIN_TYPE + ",*"), null);
  
      if (mbeans != null)
      {
        Iterator<ObjectName> iterator = mbeans.iterator();
        ObjectName objName = null;
        while (iterator.hasNext())
        {
          objName = iterator.next();
          MemoryPoolMXBean p =
                ManagementFactory.newPlatformMXBeanProxy(
                mbsc, objName.getCanonicalName(), MemoryPoolMXBean.class);
          memPoolmbeans.add(p);
        }
      }
     }
     catch (Exception e)
     {
       cmonLog.stackTraceLog(className, "getMemoryPoolMXBean", "", "", "Exception", e);
       return null;
     }
    return memPoolmbeans;
    }

  /**
   * Prints how many domains the server reports and then lists each one; errors are only logged.
   */
  private void dumpAllDomains(MBeanServerConnection mbsc) throws IOException
  {
    cmonLog.debugLog(className, "dumpAllDomains", "", "", "Method called.");
    try
    {
      String[] domains = mbsc.getDomains();
      System.out.println("\nAvailable domains count -"+domains.length);
      System.out.println("Following domains are Available -\n");
      for(int i =0;i<domains.length;i++)
      {
        cmonLog.debugLog(className, "dumpAllDomains", "", "", "Going to dump MBeans. domains[i] = " + domains[i]);
        System.out.println(domains[i]);
      }
    }
    catch(Exception e)
    {
      cmonLog.stackTraceLog(className, "dumpAllDomains", "", "", "Exception", e);  
    }
  }

  /**
   * Builds the name pattern from -t: "Servlet" gives "*:j2eeType=Servlet,*", while "ThreadPool" or
   * "Executor" gives "*:type=ThreadPool,*" and so on. Any other value is used as a key=value pair,
   * so "name=Foo" gives "*:name=Foo,*". "ALL" prints the domains and leaves the name null, and a
   * null name matches every MBean.
   */
  private void dumpAllMBeans(MBeanServerConnection mbsc,String type) throws IOException
  {
       cmonLog.debugLog(className, "dumpAllMBeans", "", "", "Method called.");
     try
     {
        ObjectName mbeanName = null;
       String search = null;
       if(!type.equalsIgnoreCase("ALL"))
       {
         if(type.equalsIgnoreCase("Servlet"))
         {
           search = "*:j2eeType="+type+",*";
         }
         else if(type.equalsIgnoreCase("ThreadPool") || type.equalsIgnoreCase("Executor"))
         {
           search = "*:type="+type+",*";
         }
         else
         {
           search = "*:"+type+",*";  
         }
         mbeanName = new ObjectName(search);
       }
       else {
       cmonLog.debugLog(className, "dumpAllMBeans", "", "", "Going to dump all domain names.");
       dumpAllDomains(mbsc);
       System.out.println("\nAvailable domain names contains following mbeans - \n");
       }
       Set<ObjectName> mbeans = mbsc.queryNames(mbeanName, null);
       
        // An empty result raises a Critical event before the (empty) listing.
        if(mbeans.size() <= 0)
        {
          cmonLog.debugLog(className, "dumpAllMBeans", "", "", "Could not find MBeans for type "+ type+". Hence Exiting..");
          logEvent("Critical","Could not find MBeans for type "+ type+".");
          closeMonitor();
        }
        for (ObjectName obj : mbeans)
        {
          cmonLog.debugLog(className, "dumpAllMBeans", "", "", "Going to dump MBeans = " + obj.toString());
          
          System.out.println(obj.toString());
        }
       }
       catch(Exception e)
       {
         cmonLog.stackTraceLog(className, "dumpAllMBeans", "", "", "Exception", e);  
       }
     }

  /**
   * Prints the runtime uptime wrapped in a Date, then each pool's name and used bytes. It depends
   * on rmbean and pools already being set by the GC path, and errors are only logged.
   */
  private void dumpMemoryPoolReport()
    {
      try
      {
          long uptime = rmbean.getUptime();
          Date curDate = new Date(uptime);
          System.out.println(curDate);
          cmonLog.debugLog(className, "dumpMemoryPoolReport", "", "", "Method called. Uptime = " + curDate);
        for (MemoryPoolMXBean pool : pools)
        {
          String poolName = pool.getName();
          cmonLog.debugLog(className, "dumpMemoryPoolReport", "", "", "MemoryPool name = " + poolName);
          System.out.print(poolName);
          MemoryUsage usage = pool.getUsage();
          System.out.println(" \t: " + usage.getUsed());
          cmonLog.debugLog(className, "dumpMemoryPoolReport", "", "", "Going to dump MemoryPool Report. Memory usage = " + usage.getUsed());
        }
      }
      catch (Exception e)
      {
        cmonLog.stackTraceLog(className, "dumpMemoryPoolReport", "", "", "Exception", e);
      }
    }
  
    /**
     * Passes the live connection to HeapDumper; dumpData exits right after this returns.
     */
    private void dumpHeap(MBeanServerConnection mbsc)
    {      
      HeapDumper.dumpHeap(mbsc);
    }
  
  /**
   * "JMX_RMI" and "JMX_CONNECTOR", in any case, select the built-in templates; any other string is
   * used verbatim as a MessageFormat template, so it can carry its own {0} and {1}, and single
   * quotes in it follow MessageFormat quoting rules.
   */
  private String mapURLStrToServiceURL(String urlStr)
  {
    cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "", "Method called. url = " + urlStr);
    String serviceURLStr = urlStr;
    if(urlStr.equalsIgnoreCase("JMX_RMI"))
    {
      serviceURLStr = JMX_RMI;
    }
    else if(urlStr.equalsIgnoreCase("JMX_CONNECTOR"))
    {
      serviceURLStr =  JMX_CONNECTOR;
    }
    cmonLog.debugLog(className, "mapURLStrToServiceURL", "", "", "Method returning with serviceURL = " + serviceURLStr);
    
    return serviceURLStr;
  }
  
  /**
   * Sets and returns the test run from the server, or else from the MON_TEST_RUN property; with
   * neither, it keeps the current value.
   */
  public String getTestRun(Server server)
  {
    if(server != null)
    {
      strTestRun = server.monParameters.getTestRun();
    }
    else
    {
      if(System.getProperty("MON_TEST_RUN") != null)
        strTestRun  = System.getProperty("MON_TEST_RUN");
    }
    return strTestRun;
  }
  
  /**
   * Takes the partition from the server, or else from MON_PARTITION_IDX; a missing or unparsable
   * property gives 0.
   */
  private long getPartitionID()
  {
    long partitionID = 0;

    if (server != null)
    {
      partitionID = server.monParameters.getMonPartitionID();
    }
    else
    {
      if (System.getProperty("MON_PARTITION_IDX") != null)
      {
        String str = System.getProperty("MON_PARTITION_IDX");
        try
        {
          partitionID = Long.parseLong(str);
        }
        catch (Exception e)
        {
          partitionID = 0;
        }
      }
    }

    return partitionID;
  }
  /**
   * Rejects a repeated option, and an argument that is missing or starts with "-". The option is
   * an int, so messages show its code: a second -h reports "Duplicate 104 option.". Arguments of
   * -P and -R are masked in the log.
   */
  private String getAndCheckOptArg(boolean isDefined, int iOpt, Getopt arg)
   {
     cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = "+iOpt);
     if (isDefined) {
       usage("Duplicate " + iOpt + " option.");
     }
     String str = arg.getOptarg();
     // A leading "-" is taken as a missing argument, so values such as negative numbers can't be
     // passed.
     if ((str == null) || (str.startsWith("-")))
       usage("Invalid option argument - " + str + ", for option " + iOpt);
     cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + iOpt + " is "+((iOpt == 'P' || iOpt == 'R') ? "******" : str));

     return str;
   }
  
   /**
    * Prints the error and the usage text, then calls closeMonitor, which exits the process when
    * running standalone.
    */
   private void usage(String error)
   {
     System.out.println("Error: " + error);
     System.out.println(
         "Error: Usage - java " + className +
         " -h/--host <Host> -p/--port <port number> -u/--url<serviceurl> -U/--username <User name> -P/--password <Password>" +
         " [-s/--stats <MBean stats to get data>] [-c/--conf <configuration file name>] [-t/--type]" + 
         " [-T/--dumpthreads <true/false>] [-H/--dumpheap <true/false>] or [-G/--performgc <true/false>]" +
         " [-i Interval in milli-seconds] [-D - to enable debug log]");
      System.out.println("Example:\n\n"+className+" -h 127.0.0.1 -p 6868 -i 10000 -c \"/opt/example/monitors/conf/mbeans.config\" -U admin -P springsource -D ");
      closeMonitor();
   }

   /**
    * Parses the arguments with GNU getopt. Local flags record which options were seen, for
    * duplicate detection and for the checks after the loop. Security, dump and GC values are then
    * checked for consistency, and any failure goes through usage or a Critical event.
    */
   private void parseOption(String cmdArgs[]) 
   {
     cmonLog.debugLog(className, "parseOption", "", "", "Method called."+cmdArgs.length);
     boolean hostFlag = false;
     boolean portFlag = false;
     boolean userNameFlag = false;
     boolean passwordFlag = false;
     boolean intervalFlag = false;
     boolean confFileFlag = false;
     boolean dumpDataFlag = false;
     boolean dumpThreadFlag = false;
     boolean dumpHeapFlag = false;
     boolean performGCFlag = false;
     boolean statsFlag = false;
     boolean nameFlag = false;
     boolean typeFlag = false;
     boolean serviceUrlFlag = false;
     boolean isPasswordEncrypted = false;
     boolean isSecurityOn = false;
    boolean trustStoreFlag = false;
    boolean trustStorePasswordFlag = false;
    boolean encryptedtrustStorePasswordFlag = false;
    boolean trustStoreTypeFlag = false;    
     
     String arg = null; 
     int iOpt = -1;
     // Each long name maps to the same short letter that the switch handles.
     LongOpt []longOpts = new LongOpt[21];
     longOpts[0] = new LongOpt("host", LongOpt.REQUIRED_ARGUMENT, null, 'h');
     longOpts[1] = new LongOpt("port", LongOpt.REQUIRED_ARGUMENT, null, 'p');
     longOpts[2] = new LongOpt("username", LongOpt.REQUIRED_ARGUMENT, null, 'U');
     longOpts[3] = new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, null, 'P');
     longOpts[4] = new LongOpt("dumpmbean", LongOpt.REQUIRED_ARGUMENT, null, 'M');
     longOpts[5] = new LongOpt("dumpthreads", LongOpt.REQUIRED_ARGUMENT, null, 'T');
     longOpts[6] = new LongOpt("dumpheap", LongOpt.REQUIRED_ARGUMENT, null, 'H');
     longOpts[7] = new LongOpt("performgc", LongOpt.REQUIRED_ARGUMENT, null, 'G');
     longOpts[8] = new LongOpt("interval", LongOpt.REQUIRED_ARGUMENT, null, 'i');
     longOpts[9] = new LongOpt("debug-on", LongOpt.NO_ARGUMENT, null, 'D');
     longOpts[10] = new LongOpt("conf", LongOpt.REQUIRED_ARGUMENT, null, 'c');
     longOpts[11] = new LongOpt("stats", LongOpt.REQUIRED_ARGUMENT, null, 's');
     longOpts[12] = new LongOpt("name", LongOpt.REQUIRED_ARGUMENT, null, 'n');
     longOpts[13] = new LongOpt("type", LongOpt.REQUIRED_ARGUMENT, null, 't');
     longOpts[14] = new LongOpt("url", LongOpt.REQUIRED_ARGUMENT, null, 'u');
     longOpts[15] = new LongOpt("passwordEncrypted", LongOpt.NO_ARGUMENT, null, 'e');
      longOpts[16] = new LongOpt("security", LongOpt.REQUIRED_ARGUMENT, null, 'C');
    longOpts[17] = new LongOpt("truststore", LongOpt.REQUIRED_ARGUMENT, null, 'O');
    longOpts[18] = new LongOpt("truststorePassword", LongOpt.REQUIRED_ARGUMENT, null, 'R');
    longOpts[19] = new LongOpt("truststoreType", LongOpt.REQUIRED_ARGUMENT, null, 'y');
     longOpts[20] = new LongOpt("encryptedTrustStorePassword", LongOpt.REQUIRED_ARGUMENT, null, 'W');

     // A letter followed by ":" takes an argument; -D and -e are bare switches.
     Getopt optionArg = new Getopt(className,cmdArgs,"h:p:U:P:i:c:M:T:H:G:s:n:t:u:C:O:R:W:y:De",longOpts);

     try
     {
        while((iOpt = optionArg.getopt()) != -1)
        {
          switch (iOpt)
          {
                // getopt returns '?' for an unknown option or a missing required argument.
                case '?':
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Invalid option");
                    usage("Invalid option " + iOpt + " option.");
                    break;

                case 'h':
                    host = getAndCheckOptArg(hostFlag, iOpt, optionArg);
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting host = " + host);
                    hostFlag = true;
                    break;
                    
                // -e has no duplicate check and can be repeated.
                case 'e':
                    isPasswordEncrypted = true;
                    this.isPasswordEncrypted = isPasswordEncrypted;
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the isPasswordEncrypted = " +isPasswordEncrypted);
                    break;
                    
                case 'p':
                    port = getAndCheckOptArg(portFlag, iOpt, optionArg);
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting port = " + port);
                    portFlag = true;
                    break;
                    
                case 'U':
                    userName  = getAndCheckOptArg(userNameFlag, iOpt, optionArg);
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting userName = " + userName);
                    userNameFlag = true;
                    break;
                case 'C':
                    arg  = getAndCheckOptArg(isSecurityOn, iOpt, optionArg);   
                    // Only the exact lowercase value "true" turns security on; any other value is
                    // accepted but leaves it off.
                    if(arg.equals("true"))
                       this.security = true;
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "security flag = " + arg);
                    isSecurityOn = true;
                    break;    
                case 'P':
                    password  = getAndCheckOptArg(passwordFlag, iOpt, optionArg);
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting password = ******");
                    passwordFlag = true;
                    break;      
                case 'i':
                    arg  = getAndCheckOptArg(intervalFlag, iOpt, optionArg);
                    // The log line shows the interval before this option updates it.
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting interval = " + this.interval);
                    intervalFlag = true;
            interval = cmonUtils.ValidateInterval(arg);
                    break;
                    
                case 'c':
                    confFileLocation = (getAndCheckOptArg(confFileFlag, iOpt, optionArg)).trim();
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting conf File Location = " +confFileLocation);
                    confFileFlag = true;
                    break;
                    
                case 's':
                  // URL-decoded so that the query can carry encoded separators; for example "%3A"
                  // becomes ":" and "+" becomes a space.
                  arg = URLDecoder.decode(getAndCheckOptArg(statsFlag, iOpt, optionArg));
                    this.stateName = arg;
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the stats = " + stateName);
                    statsFlag = true;
                    break;
                    
                case 'n':
                    arg = getAndCheckOptArg(nameFlag, iOpt, optionArg);
                    this.mbeanName = arg;
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the mbeanName = " + mbeanName);
                    nameFlag = true;
                    break;
                case 't':
                    arg = getAndCheckOptArg(typeFlag, iOpt, optionArg);
                    this.type = arg;
                    // -t alone is enough to select the MBean listing mode.
                    this.isDumpMBeans =true;
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the stats = " + type);
                    typeFlag = true;
                    break;
                    
                case 'M':
                    arg = getAndCheckOptArg(dumpDataFlag, iOpt, optionArg);
                    // Boolean.parseBoolean returns true only for "true" in any case, so "yes"
                    // means false.
                    this.isDumpMBeans = Boolean.parseBoolean(arg);
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting isDumpMBeans flag = " + isDumpMBeans);
                    dumpDataFlag = true;
                    break;
                    
                case 'T':
                    arg = getAndCheckOptArg(dumpThreadFlag, iOpt, optionArg);
                    this.isDumpThreads = Boolean.parseBoolean(arg);
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting isDumpThreads flag = " + isDumpThreads);
                    dumpThreadFlag = true;
                    break;
                    
                case 'H':
                    arg = getAndCheckOptArg(dumpHeapFlag, iOpt, optionArg);
                    this.isDumpHeap = Boolean.parseBoolean(arg);
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting isDumpHeap flag = " + isDumpHeap);
                    dumpHeapFlag = true;
                    break;
                    
                case 'G':
                    arg = getAndCheckOptArg(performGCFlag, iOpt, optionArg);
                    this.isPerformGC = Boolean.parseBoolean(arg);
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting isPerformGC flag = " + isPerformGC);
                    performGCFlag = true;
                    break;

                case 'u':
                    arg = getAndCheckOptArg(serviceUrlFlag, iOpt, optionArg);
                    serviceUrl = mapURLStrToServiceURL(arg);
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the serviceUrl = " + serviceUrl);
                    serviceUrlFlag = true;
                    break;

                case 'O':
                      trustStore = getAndCheckOptArg(trustStoreFlag, iOpt, optionArg);
                      cmonLog.debugLogAlways(className, "parseOption", "", "", "TrustStore path = " + trustStore);
                      trustStoreFlag = true;
                      break;

                case 'R':
                      trustStorePassword = getAndCheckOptArg(trustStorePasswordFlag, iOpt, optionArg);
                      cmonLog.debugLogAlways(className, "parseOption", "", "", "TrustStore password = ******");
                      trustStorePasswordFlag = true;
                      break;

                case 'y':
                      trustStoreType = getAndCheckOptArg(trustStoreTypeFlag, iOpt, optionArg);
                      cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting trustStoreType = " + trustStoreType);
                      trustStoreTypeFlag = true;
                      break;


                case 'W':
                    encryptedTrustStorePassword = getAndCheckOptArg(encryptedtrustStorePasswordFlag, iOpt, optionArg);
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "Enc turststore password = "+encryptedTrustStorePassword);
                    encryptedtrustStorePasswordFlag = true;
                    isTrustStrorePasswordEncrypted = true;
                    break;


                  
            case 'D':
                // Turns on debug logging through the shared config that the log already holds.
                cmonConfig.addConfigParam("debugFlag","on");
                cmonLog.debugLogAlways(className, "parseOption", "", "", "Setting the debug on");
                break;                    
              
            }
        }
              
    if(this.bolRunningAsThread)
        cmonLog.debugLog(className, "parseOption", "", "", "Method called."+"And This is running as a Separate Thread.");
    else
        cmonLog.debugLog(className, "parseOption", "", "", "Method called."+"And This is running as a standalone programme.");
    
      
      //A dump option given with the value false leaves nothing to do, so the program exits.
      if ((!isDumpMBeans && dumpDataFlag) || (!isDumpThreads && dumpThreadFlag)
          || (!isDumpHeap && dumpHeapFlag) )
      {
        // For example, "-T false" sets dumpThreadFlag but leaves isDumpThreads false, so this
        // exits.
        logEvent("Critical","Dump Data flag is false, nothing to do.. Exiting");
        closeMonitor();
        cmonLog.debugLog(className, "parseOption", "", "", "Dump Data flag is not true, nothing to do.. Exiting");
        cmonUtils.exitMonitor(0);
      }
      // The same check for -G.
      if (!isPerformGC && performGCFlag) 
      {
        logEvent("Critical","Perform GC flag is not true, nothing to do.. Exiting");
        closeMonitor();
        cmonLog.debugLog(className, "parseOption", "", "", "Perform GC flag is not true, nothing to do.. Exiting");
        cmonUtils.exitMonitor(0);
      }

  // All four options are required even though userName and password have defaults.
  if(!hostFlag || !portFlag || !userNameFlag || !passwordFlag)
    {
      usage("Mandatory option -h/--host <Host>, -p/--port <port number>, -U/--username <User name> or -P/--password <Password> is missing");
    }
  
    // At least one action has to be chosen: a query source (-s or -c) or a dump option.
    if(!statsFlag && !confFileFlag && !dumpHeapFlag && !dumpThreadFlag && !performGCFlag && !typeFlag)
    {
      usage("Mandatory option [-s/--stats], [-c/--conf], [-T/--dumpthreads], [-H/--dumpheap], [-t/--type] or [-G/--performgc] is missing");
    }
    // With security on, only one of the plain and encrypted truststore passwords may be given.
    if(isSecurityOn && trustStorePasswordFlag && encryptedtrustStorePasswordFlag)
      usage("Both [-R/--truststorePassword] and [-W/--encryptedTrustStorePassword] options cannot be used together, give either one of them");
    
    // With security on, a truststore and one of its passwords are required, plus a username and
    // either -P or -e.
    if(isSecurityOn && (!userNameFlag || (!passwordFlag && !isPasswordEncrypted) || !trustStoreFlag || (!trustStorePasswordFlag && !encryptedtrustStorePasswordFlag) ))
      usage("Security details are not provided correctly, when security flag  [-C/--security] is on"
              + " then following options must be given \n -U/--username, -P/--password, -O/--truststore,"
              + " -R/--truststorePassword [-y/--truststoreType <default jks>(optional)]");

    }catch (Exception e)
     {
       // Unexpected parse errors end the monitor with a Critical event.
       cmonLog.stackTraceLog(className,"parseOption","","","Exception",e);
       logEvent("Critical","Could not found valid MBean query arguments");
        closeMonitor();
     }
  }
   
  /**
   * Entry point for hosted runs. It takes the argument string from the server, or else from the
   * executor, then parses it and connects. Only in server mode does it wrap the client socket for
   * output, and then it polls. The finally block releases the connector however runOnce ends.
   */
  @Override
  public void startMonitor()
  {
    MBeanServerConnection mbsconnection = null;
    String commArgs = null;
    if(server != null)
    {
      cmonLog.debugLogAlways(className, "startMonitor", "","","Method called.Running on a separate Thread args = "+ server.monParameters.cmdArgs);
      commArgs = server.monParameters.cmdArgs;
    }
    else
    {
      cmonLog.debugLog(className, "startMonitor", "","","Method called from MonitorExecutor  ="+ executor.getMonParameters().cmdArgs);
      commArgs = executor.getMonParameters().cmdArgs;
    }   
    parseOption(cmonUtils.convertStringTOStringArray(commArgs));
    try
    {
      cmonLog.debugLog(className, "startMonitor", "","","Creating output stream object for sending response");
      mbsconnection = init();
      if (this.server != null)
      {
        // The socket stream is attached only after init, so events raised while connecting are
        // sent before outTOClient is set.
        os = this.server.clientSocket.getOutputStream();
        cmonLog.debugLog(className, "startMonitor", "","","DataOutputStream objetc is created and os is having result of server.clientSocket.getOutputStream() ");
        outTOClient = new DataOutputStream(os);
      }
      runOnce(mbsconnection);
    }
    catch (Exception e)
    {
      cmonLog.stackTraceLog(className, "startMonitor", "","", "Exception - ", e);
    }    
    finally
    {
      closeConnector();
    }
  }

  /**
   * Ends the monitor according to how it runs: a server or executor stops its thread, and
   * standalone use exits the JVM with status 0, on errors as well.
   */
  private void closeMonitor()
  {
    if(server != null)
    {    
      cmonLog.debugLog(className, "closeMonitor", "","","Going to stop monitor running as seperate thread.");
      server.endMonitorThread(strTestRun);
    }
    else if(executor != null)
    {
      cmonLog.debugLogAlways(className, "closeMonitor", "","","Going to stop monitor running as seperate thread.");
      executor.endMonitorThread();
    }
    else
    {
      cmonLog.debugLog(className, "closeMonitor", "","","Going to stop monitor running from main method.");
      System.exit(0);  
    }
  }
  /**
   * Standalone entry point: there is no server or executor, so closeMonitor exits the process and
   * output goes to stdout.
   */
  public static void main(String[] argv)
  {
    try
    {
      cm_mbean_server_stats mbeans = new cm_mbean_server_stats();
      mbeans.bolRunningAsThread = false;
      //Parse options passed through command lines
      mbeans.parseOption(argv);

      MBeanServerConnection mbsconnection = mbeans.init();
      // Results and events are written to stdout through the same DataOutputStream path the socket
      // uses.
      mbeans.os = System.out;
      mbeans.outTOClient = new DataOutputStream (mbeans.os);
      mbeans.runOnce(mbsconnection);

    }
    catch (Exception e)
    {
      System.out.println("Error: " + e.getMessage());
      System.out.println("Error: " + e);
      e.printStackTrace();

    }
  }
  

}
