/*
 * Polls JMX MBeans of one kind (cache, cluster node, cluster, service or storage manager), gives
 * each selected MBean a vector name and writes either the list of names or one row of values per
 * vector each interval. Arguments are parsed and checked first. A JMX connection is then opened,
 * object names are queried and grouped by node id (plus loader when present), and generateVectors
 * and getCurrentNodeData build names with the same prefix, separator and filter rules. Each sample
 * fills fresh current-model maps and gives each model, with the previous sample's model, to
 * CoherenceHelper to format a row; printDataForAllNodes then sends the rows and keeps the current
 * maps as the previous ones. Failures in connecting, querying or sampling lead to reStartMonitor
 * while retryFlag is set, and closeMonitor ends the run in whichever hosting mode is active.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.rmi.ssl.SslRMIClientSocketFactory;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Runs in one of three modes, picked by the constructor used. Under a Server, which supplies the
 * arguments and the client socket. Under a MonitorExecutor, which receives output through
 * sendOutput. Or from main, which writes to System.out. Each constructor sets at most one of
 * server and executor, and closeMonitor, sendData and logEvent branch on those two fields to
 * decide where output and shutdown go.
 */
public class cm_coherence_ex implements Monitor {

    private String className = "cm_coherence_ex";

    //Helper Classes
    private CmonLog cmonLog = null;
    private CmonConfig cmonConfig = null;
    private CmonUtils cmonUtils = null;

    //Parent
    private Server server = null;

    //Main attributes of the Monitor
    private String strTestRun = "NA";
    private String strVectorName = "NA";
    /**
     * False in main and true under startMonitor; printVectorNames prints the names with println
     * when it is false and sends them through sendData when it is true.
     */
    private boolean bolRunningAsThread;

    private int option = 2;  // option 1 is for run every time, option 2 is for run once
    /**
     * Wraps os: the client socket stream under a Server, or System.out in main. sendData and
     * logEvent use it only when no executor is set.
     */
    private DataOutputStream outTOClient = null;
    private OutputStream os = null;

    /**
     * Maps a combined cache vector name to its space-separated values for one sample. It is a
     * LinkedHashMap, so rows leave in the order getDataForCombinedLoaderValues first met each
     * name. It is filled only for cache MBeans with combineOption, and
     * initDataCollectionsAndModels clears it before each cache sample.
     */
    HashMap<String, String> combinedCacheValuesMap = new LinkedHashMap<String, String>();
    //Coherence Specific Variables
    private String connectHostName;
    /**
     * -1 marks a missing -port; validateAllArguments sends any negative value to usage.
     */
    private int connectPort = -1;
    String userName;
    String password;
    String trustStore;
    String trustStorePassword;
    /**
     * Holds the -nodeids value: "all", one id, a comma list of ids, or a member name.
     * handleNodeIDCase replaces a member name with the id it finds, or with null when no member
     * matches.
     */
    private String instanceNodeID = "all";
    /**
     * Milliseconds between samples. initConfig replaces the five-minute default with the
     * configured interval, and -interval, given in seconds, replaces it again.
     */
    private int dataFetchingInterval = 5 * 60 * 1000;
    private String printLevel;
    private String prefix;
    private String coherenceEnv;
    private String sOption;
    private String fOption;
    private String cOption;
    /**
     * First output line of the get_ps_pid script chosen by -s, -f or -c. When it is not empty,
     * getNodeIDfromNodeName appends it after a colon to the member name it searches for.
     */
    private String pcsID = "";
    // For all instance to be created
    private boolean isAllInstance = false;

    public static final String SEPERATOR = " ";
    /**
     * Set by -multipleNodes true. The callers then skip handleNodeIDCase, so a comma list such as
     * "1,2" stays a list of ids instead of being looked up as a member name.
     */
    private boolean mOption = false;
    /**
     * When true for cache MBeans, the rows of one cache on several loaders of a node are merged
     * into one vector by summing their values, and generateVectors emits that merged name once.
     */
    private boolean combineOption = true;
    /**
     * Controls whether node and storage-manager vector names carry member details. -useMemberName
     * 0 turns it off, and cluster-node runs with -usePID 1 need that.
     */
    private boolean isMemberNameUsed = true;
    /**
     * The filters are substrings tested against each built vector name by
     * isPostiveAndNegativeFilter. Both lists stay null unless the matching option is given, and
     * their flags guard every read of them.
     */
    private boolean isPositiveFiltersUsed = false;
    private boolean isNegativeFiltersUsed = false;
    private ArrayList<String> positiveFilterList = null;
    private ArrayList<String> negativeFilterList = null;

    long startTime;
    long endTime;

    /**
     * Connection from the last successful getMBeanServerConnection; every query and attribute read
     * in this class goes through it.
     */
    MBeanServerConnection mbeanServer;
    /**
     * Kept so that the next connect can close the previous connector before it opens a new one.
     */
    private JMXConnector activeJmxConnector = null;
    /**
     * Result of the latest query for the current mbeanType. It is queried again at the start of
     * each sample, so MBeans that appear or vanish between samples are picked up.
     */
    Set<ObjectName> mbeanObjectNames;
    /**
     * Object names grouped by their "nodeId" key, or by "nodeId<separator>loader" when the name
     * has a loader key, e.g. "3" or "3_L1". applyFilterByNodeIds rebuilds it, and generateVectors
     * and getDataForAllNodes walk it.
     */
    Map<String, Set<ObjectName>> filteredMbeanObjectNamesByNodeIds = new HashMap<String, Set<ObjectName>>();
    /**
     * Attribute lists of the node group being worked on. It is reassigned for each group, so the
     * methods that read it must run right after the getMBeansInfo call for that group.
     */
    Map<ObjectName, AttributeList> mbeansInfo;
    /**
     * The TreeMap built inside getMBeansInfo; callers receive the same object unless an attribute
     * read failed.
     */
    SortedMap<ObjectName, AttributeList> mbeanInfo;
    private String connectMbeanType;
    /**
     * Enum form of -mbeanType, set in validateAllArguments. It picks the query, the attribute
     * table, the comparator order and every per-type branch.
     */
    private MBeanType mbeanType;
    private String cmdArgs[] = null;


    // Coherence Specific Variables .............END ............//
    public ArrayList<String> printAllDataList = new ArrayList<String>();

    /**
     * Maps "nid_<Id>" to the node vector name built by findNodeInformationForVectorGenerations,
     * e.g. "nid_3" to "app_nid_3".
     */
    private HashMap<String, String> clusterNodeVectorMap = new HashMap<String, String>();

    // Retry settings for reconnecting
    private long retryInterval = 1000 * 60;
    /**
     * Cleared by -retry 0 during parsing and set again at the start of each reStartMonitor call.
     * The error handlers read it to choose between reconnecting and closing.
     */
    private boolean retryFlag = true;
    /**
     * Counts reStartMonitor calls since the last sample that went through; runOnce puts it back to
     * 0 after each sample, and reStartMonitor closes the monitor when it reaches 60.
     */
    private int retryCount = 0;
    /**
     * True until the first sample is sent, and again after resetAllClassVars. While it is true, no
     * previous model is handed to the row calculation.
     */
    private boolean firstTime = true;

    /**
     * Vector names from generateVectors, one MBean per entry, in node-group order followed by any
     * AllInstances names; printVectorNames sends them as the header.
     */
    private ArrayList<String> allVectors;
    /**
     * Set by -cumulative true; passed to CoherenceHelper with each cache row and each AllInstances
     * row.
     */
    private boolean cumulativeOption;
    private String nodeInfStr = "";
    /**
     * Set when -nodeids is "all", which is also the default. applyFilterByNodeIds then keeps every
     * object name, whatever ids getNodeIds returns.
     */
    private boolean AllNodes;
    /**
     * When false, data rows are sent without the leading "vector|". -completeFormat 0 clears it,
     * and so does loadPersistVectorObject when the separator is "_" and its file is absent.
     */
    private boolean isVectorUsedInSample = true;
    /**
     * Set by -usePID 1. Node names then carry "pid_" plus the process name, but only when member
     * names are off.
     */
    private boolean isProcessIdUsed = false;
    /**
     * Above 0 it is appended to the log name and passed to isTestOver.
     */
    private long partitionID = 0;    //default for non test config
    /**
     * Joins the parts of vector names. Many branches build names in another order when it is not
     * "_", and only "_" adds the prefix to cache, node, service and storage-manager names and uses
     * the persisted vector file.
     */
    private String strVectorSeparator = "_";
    /**
     * Becomes 2 only with "-version 2"; passed to CoherenceHelper for cache rows and AllInstances
     * rows.
     */
    private int version = 1;

    /**
     * One model per "tier<separator>cacheName", fed by every node of that cache and used for the
     * AllInstances rows. It is cleared before each sample.
     */
    private LinkedHashMap<String, CacheMbeanModel> AllCacheMap = new LinkedHashMap<String, CacheMbeanModel>();

    /**
     * Cluster model per vector name, which is either "prefix<separator>clusterName" or the bare
     * cluster name; getMbeanInfoForClusterMbean clears and refills it.
     */
    private HashMap<String, ClusterMbeanModel> clusterVecDataMap = new HashMap<String, ClusterMbeanModel>();

    /**
     * Distinct "tier<separator>cacheName" pairs, e.g. "back_orders", in first-seen order. Each one
     * gives one AllInstances vector and row when -allInstance 1 is given.
     */
    private ArrayList<String> allTierCacheList = new ArrayList<String>();

    private CoherenceHelper coherenceHelper = null;

    /**
     * Current and previous sample per node key, then per object name. The sets numbered 2, 3 and 4
     * below repeat this for cluster nodes, services and storage managers. printDataForAllNodes
     * moves current to previous, and getCurrentNodeData reads previous for the same node key and
     * name.
     */
    private HashMap<String, HashMap<ObjectName, CacheMbeanModel>> currSampleNodeMap;
    private HashMap<String, HashMap<ObjectName, CacheMbeanModel>> prevSampleNodeMap;
    private HashMap<ObjectName, CacheMbeanModel> curCacheModelMap;

    private HashMap<String, HashMap<ObjectName, ClusterNodeMbeanModel>> currSampleNodeMap2;
    private HashMap<String, HashMap<ObjectName, ClusterNodeMbeanModel>> prevSampleNodeMap2;
    private HashMap<ObjectName, ClusterNodeMbeanModel> curClusterNodModeleMap;

    private HashMap<String, HashMap<ObjectName, ServiceMbeanModel>> currSampleNodeMap3;
    private HashMap<String, HashMap<ObjectName, ServiceMbeanModel>> prevSampleNodeMap3;
    private HashMap<ObjectName, ServiceMbeanModel> curServiceModelMap;

    private HashMap<String, HashMap<ObjectName, StorageManagerMbeanModel>> currSampleNodeMap4;
    private HashMap<String, HashMap<ObjectName, StorageManagerMbeanModel>> prevSampleNodeMap4;
    private HashMap<ObjectName, StorageManagerMbeanModel> curStorageManagerModelMap;

    /**
     * Set only by the executor constructor; when present it takes all output and decides when the
     * run is over.
     */
    MonitorExecutor executor = null;

    /**
     * Reads its configuration from the server's monParameters; startMonitor later takes the
     * argument string and the client socket from the same server.
     */
    public cm_coherence_ex(Server p_Server) {
        this.server = p_Server;
        initConfig(server.monParameters);
    }

    /**
     * Used by main, where the arguments come from the command line instead of monitor parameters.
     */
    public cm_coherence_ex() {
        initConfig(null);
    }

    /**
     * Configuration and, later in startMonitor, the argument string come from the executor's
     * parameters.
     */
    public cm_coherence_ex(MonitorExecutor exe) {
        executor = exe;
        initConfig(exe.getMonParameters());
    }

    /**
     * Builds the config, log, utilities and helper that every other method uses, so it runs first
     * in each constructor. When the partition id is above 0, the log name gets "_" plus that id;
     * test run T1 with partition 2 gives T1_2.
     */
    private void initConfig(MonParameters lmonParameters) {
        cmonConfig = new CmonConfig();
        cmonConfig.addConfigParam("logFilePath", "logs");
        strTestRun = Utils.getTestRun(lmonParameters);
        strVectorName = Utils.getVectorName(lmonParameters);
        partitionID = Utils.getPartitionID(lmonParameters);
        strVectorSeparator = Utils.getVectorSeperator(lmonParameters);
        if (partitionID > 0) {
            cmonLog = CmonUtils.genCmonLog(className, strTestRun + "_" + partitionID, strVectorName, cmonConfig);
        } else {
            cmonLog = CmonUtils.genCmonLog(className, strTestRun, strVectorName, cmonConfig);
        }
        // Initialize CmonUtils
        cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);
        // The helper is built with the configured interval; -interval later replaces both the
        // field and the helper's copy through updateDataFetchingInterval.
        dataFetchingInterval = Utils.getDefaultInterval(lmonParameters);
        coherenceHelper = new CoherenceHelper(cmonLog, cmonUtils, dataFetchingInterval);
    }

    /**
     * Ends the run in the mode in use. A Server ends the monitor thread of this test run, an
     * executor ends its own thread, and with neither (main mode) the JVM exits with status 0.
     */
    private void closeMonitor() {
        if (server != null) {
            cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
            server.endMonitorThread(strTestRun);
        } else if (executor != null) {
            cmonLog.debugLogAlways(className, "closeMonitor", "", "", "Going to stop monitor running as seperate thread.");
            executor.endMonitorThread();
        } else {
            cmonLog.debugLog(className, "closeMonitor", "", "", "Going to stop monitor running from main method.");
            System.exit(0);
        }
    }

    /**
     * Sends a repeated option, or a value that is missing or starts with "-", to usage, and
     * otherwise returns the value unchanged. Because of the dash check, a negative number such as
     * "-retry -1" counts as a missing value. isSecretOption masks password values in the log line.
     */
    private String getAndCheckOptArg(boolean isDuplicate, String opt, String arg) {
        cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Method called. opt = " + opt);
        if (isDuplicate) {
            usage("Duplicate " + opt + " option.");
        }
        if (arg == null || arg.startsWith("-")) {
            usage("Invalid option argument - " + arg + ", for option " + opt);
        }
        cmonLog.debugLog(className, "getAndCheckOptArg", "", "", "Argument for option " + opt + " is " + (isSecretOption(opt) ? "****" : arg));
        return arg;
    }

    // Options whose values must not be written to the log
    private static boolean isSecretOption(String opt) {
        return "-password".equals(opt) || "-trustStorePassword".equals(opt);
    }

    /**
     * Parses and then validates, in that order, since validation reads the fields that parsing
     * fills. Any exception escaping either step closes the monitor.
     */
    private void parseOption(String[] args) {
        cmonLog.debugLog(className, "parseOption", "", "", "Method called.");
        try {
            setAllValues(args);
            validateAllArguments();
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "parseOption", "", "", "Caught Exception in parsing arugment of monitor ", e);
            closeMonitor();
        }
    }

    /**
     * Sends a Critical event with the message and a usage text, then calls closeMonitor. In main
     * mode that exits the process, so no later check runs.
     */
    private void usage(String msg) {
        coherenceHelper.logEvent("Critical", msg);
        coherenceHelper.logEvent("usage", "Error  usage \n" + className
                + "monitorProgramName -host coherenceClusterWellKnownAddress -port nodeWithCoherenceJMXPort " +
                "-interval interval -nodeids nodeId[for multiple nodes use comma separator for ids and  use -multiple true option ]  " +
                "-printLevel header/data -mbeanType cache/clusterNode -env EnvType(WAS/NO_WAS) -prefix vectorPrefixName " +
                "-D toEnableDebugLog -multipleNodes true[if multiple nodeIDs passed with comma separator] -cumulative true[if wish to fetch cumulative data also]");
        closeMonitor();
    }

    /**
     * Checks the parsed fields, maps -mbeanType to mbeanType, marks AllNodes and runs the
     * process-id lookup. Exceptions are only logged, so a failure partway leaves the checks after
     * it unrun.
     */
    private void validateAllArguments() {
        cmonLog.debugLog(className, "validateAllArguments", "", "", "Method called.");
        try {
            cmonLog.debugLog(className, "validateAllArguments", "", "", "Checking for connectPort=" + connectPort);
            // -port is required; connectPort stays -1 when it is absent.
            if (connectPort < 0) {
                usage("check -port is missing or having invalid value.");
            }
            cmonLog.debugLog(className, "validateAllArguments", "", "", "Checking for connectHostName=" + connectHostName);
            if (connectHostName == null) {
                usage("check -host is missing.");
            }
            // A user name needs a password, and a trust store needs its password; an empty string
            // counts as not given for all four.
            if (userName != null && !userName.equals("")) {
                if (password == null || password.equals("")) {
                    usage("check -password is missing");
                }
            }
            if (trustStore != null && !trustStore.equals("")) {
                if (trustStorePassword == null || trustStorePassword.equals("")) {
                    usage("check -trustStorePassword is missing");
                }
            }
            cmonLog.debugLog(className, "validateAllArguments", "", "", "Checking for mbeanType= " + connectMbeanType);
            if (null == connectMbeanType) {
                usage("-mbeanType is an mandatory argument.");
            } else if (!"clusterNode".equalsIgnoreCase(connectMbeanType) &&
                    !"cache".equalsIgnoreCase(connectMbeanType) &&
                    !"cluster".equalsIgnoreCase(connectMbeanType) &&
                    !"service".equalsIgnoreCase(connectMbeanType) &&
                    !"storageManager".equalsIgnoreCase(connectMbeanType)) {
                usage("check -mbeanType might  have unSupported type.");
            } else if ("clusterNode".equalsIgnoreCase(connectMbeanType) ||
                    "cache".equalsIgnoreCase(connectMbeanType) ||
                    "cluster".equalsIgnoreCase(connectMbeanType) ||
                    "service".equalsIgnoreCase(connectMbeanType) ||
                    "storageManager".equalsIgnoreCase(connectMbeanType)) {
                if ("clusterNode".equalsIgnoreCase(connectMbeanType)) {
                    if (combineOption) {
                        cmonLog.debugLogAlways(className, "validateAllArguments", "", "", "Warning: combineLoaders option should not use with cluster node");
                    }
                    // Member names are on by default, so a cluster-node run with -usePID 1 must
                    // also pass -useMemberName 0 or it ends here.
                    if (isProcessIdUsed && isMemberNameUsed) {
                        cmonLog.debugLogAlways(className, "validateAllArguments", "", "", "Error: process id and membername options should not use together");
                        usage("Error: process id and membername options should not use together");
                    }
                    if (version == 2) {
                        cmonLog.debugLogAlways(className, "validateAllArguments", "", "", "Warning: version option should not use with cluster node");
                    }
                    mbeanType = MBeanType.ClusterNode;
                } else if ("Cluster".equalsIgnoreCase(connectMbeanType)) {
                    mbeanType = MBeanType.Cluster;
                } else if ("Cache".equalsIgnoreCase(connectMbeanType)) {
                    mbeanType = MBeanType.Cache;
                    // For cache, service and storage-manager MBeans, positive and negative filters
                    // are mutually exclusive. Cluster-node runs do not check this.
                    if (isNegativeFiltersUsed && isPositiveFiltersUsed) {
                        usage("Both options -negativeFilters and -positiveFilters can not be used.");
                    }
                } else if ("service".equalsIgnoreCase(connectMbeanType)) {
                    mbeanType = MBeanType.Service;
                    if (isNegativeFiltersUsed && isPositiveFiltersUsed) {
                        usage("Both options -negativeFilters and -positiveFilters can not be used.");
                    }
                } else if ("storageManager".equalsIgnoreCase(connectMbeanType)) {
                    mbeanType = MBeanType.StorageManager;
                    if (isNegativeFiltersUsed && isPositiveFiltersUsed) {
                        usage("Both options -negativeFilters and -positiveFilters can not be used.");
                    }
                }
                cmonLog.debugLog(className, "validateAllArguments", "", "", "The Mbean type set from enum " + mbeanType.name());
            }
            cmonLog.debugLog(className, "validateAllArguments", "", "", "checking for printLevel= " + printLevel);
            // printLevel must be header or data, in any case.
            if (null == printLevel) {
                usage("check -printLevel is missing.");
            } else if (!"data".equalsIgnoreCase(printLevel) && !"header".equalsIgnoreCase(printLevel)) {
                usage("check -printLevel is having unsupported value.");
            }
            cmonLog.debugLog(className, "validateAllArguments", "", "", "Checking for coherenceEnv=" + coherenceEnv);
            // env must be WAS or NO_WAS, in any case; it picks the JMX URL form in
            // getMBeanServerConnection.
            if (null == coherenceEnv) {
                usage("check -env is missing.");
            } else if (!"WAS".equalsIgnoreCase(coherenceEnv) && !"NO_WAS".equalsIgnoreCase(coherenceEnv)) {
                usage("check -env is found with unsupported value.");
            }
            // At most one of -s, -f and -c is allowed. The chosen one runs the get_ps_pid script
            // through sh and keeps the first line of its output in pcsID.
            String binPath = "get_ps_pid";

            if (sOption != null) {
                cmonLog.debugLog(className, "validateAllArguments", "", "", "Checking for sOption=" + sOption);
                if (fOption != null || cOption != null) {
                    usage("Only one of options -f , -c and -s can be given at a time.");
                }
                ArrayList<String> command = new ArrayList<String>();
                command.add("sh");
                command.add(binPath);
                // -s takes several patterns split on "|", each sent as its own -s argument: "a|b"
                // gives "sh get_ps_pid -s a -s b" followed by the remaining list entries.
                StringTokenizer st = new StringTokenizer(sOption, "|");
                while (st.hasMoreTokens()) {
                    command.add("-s");
                    command.add(st.nextToken());
                }
                command.add("1>/dev/null");
                command.add("2>&1");
                pcsID = getResultByCommand(command.toArray(new String[0]));
            } else if (fOption != null) {
                cmonLog.debugLog(className, "validateAllArguments", "", "", "Checking for fOption=" + fOption);
                if (sOption != null || cOption != null) {
                    usage("Only one of options -f , -c and -s can be given at a time.");
                }
                String[] command = new String[]{"sh", binPath, "-f", fOption, "1>/dev/null", "2>&1"};
                pcsID = getResultByCommand(command);
            } else if (cOption != null) {
                cmonLog.debugLog(className, "validateAllArguments", "", "", "cOption");
                if (sOption != null || fOption != null) {
                    usage("Only one of options -f , -c and -s can be given at a time.");
                }
                String[] command = new String[]{"sh", binPath, "-c", cOption, "1>/dev/null", "2>&1"};
                pcsID = getResultByCommand(command);
            }

            // The default "all" also lands here, so without -nodeids every node is selected.
            if ("all".equalsIgnoreCase(instanceNodeID)) {
                cmonLog.debugLog(className, "validateAllArguments", "", "", "No Nodes specified so all nodes will be selected.");
                AllNodes = true;
            }
            cmonLog.debugLog(className, "validateAllArguments", "", "", "Method completed.");
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "validateAllArguments", "", "", "Caught exception in validating argument", ex);
        }
    }

    private String getResultByCommand(String command) {
        StringTokenizer st = new StringTokenizer(command);
        String[] cmdArray = new String[st.countTokens()];
        for (int i = 0; st.hasMoreTokens(); i++) {
            cmdArray[i] = st.nextToken();
        }
        return getResultByCommand(cmdArray);
    }

    /**
     * Runs the command, waits for it to end, then reads the first line it printed, so the output
     * is read only after the process has finished. A non-zero exit or a failure to start is logged
     * and closes the monitor.
     */
    private String getResultByCommand(String[] command) {
        cmonLog.debugLog(className, "getResultByCommand", "", "", "Method called.");
        Process pr = null;
        Runtime rt = Runtime.getRuntime();
        DataInputStream dis = null;
        try {
            pr = rt.exec(command);
            if (pr.waitFor() != 0) {
                cmonLog.errorLog(className, "getResultByCommand", "", "", "Not able to get process id, getting exit value = " + pr.exitValue());
                closeMonitor();
            }
        } catch (Exception ex) {
            cmonLog.debugLogStackTrace(className, "getResultByCommand", "", "", "Not able to get process id.", ex);
            cmonLog.stackTraceLog(className, "getResultByCommand", "", "", "Not able to get process id.", ex);
            closeMonitor();
        }
        try {
            dis = new DataInputStream(pr.getInputStream());
            return dis.readLine();
        } catch (Exception ex) {
            cmonLog.debugLogStackTrace(className, "getResultByCommand", "", "", "Not able to get process id, getting exit value = " + pr.exitValue(), ex);
            cmonLog.stackTraceLog(className, "getResultByCommand", "", "", "Not able to get process id, getting exit value = " + pr.exitValue(), ex);
            closeMonitor();
            return null;
        }
    }

    /**
     * Walks args in order and fills the fields from the table built by getAllArgumentsFromUser,
     * not from args[i+1]. The index moves two places for an option with a value, and one place for
     * -D and for the -DMON_TEST_RUN, -DCAV_MON_HOME and -DVECTOR_NAME forms. Each option has a
     * seen flag, so a second occurrence goes to usage.
     */
    private void setAllValues(String[] args) {
        cmonLog.debugLog(className, "setAllValues", "", "", "method called.");
        boolean nodeIdsSeen = false;
        boolean intervalSeen = false;
        boolean retrySeen = false;
        boolean mbeanTypeSeen = false;
        boolean portSeen = false;
        boolean hostSeen = false;
        boolean prefixSeen = false;
        boolean printLevelSeen = false;
        boolean sOptionSeen = false;
        boolean fOptionSeen = false;
        boolean cOptionSeen = false;
        boolean envSeen = false;
        boolean multipleNodesSeen = false;
        boolean cumulativeSeen = false;
        boolean completeFormatSeen = false;
        boolean usePidSeen = false;
        boolean positiveFiltersSeen = false;
        boolean negativeFiltersSeen = false;
        boolean combineLoadersSeen = false;
        boolean useMemberNameSeen = false;
        boolean printLevelShortSeen = false;
        boolean vectorPrefixSeen = false;
        boolean versionSeen = false;
		boolean allInstanceSeen = false;
        boolean userNameSeen = false;
        boolean passwordSeen = false;
        boolean trustStoreSeen = false;
        boolean trustStorePasswordSeen = false;
        int i = 0;
        String tempStr = null;
        // With no arguments usage closes the monitor; in main mode this exits before the option
        // table is built.
        if (args.length == 0) {
            usage("No arguments Provided in current monitor" + this.className);
        }
        // A null table means the pairing failed, and no field is set from the arguments.
        Hashtable optionArgsList = getAllArgumentsFromUser(args);
        if (optionArgsList == null) {
            cmonLog.errorLog(className, "parseOption", "", "", "No argument found.");
            return;
        }

        for (i = 0; i < args.length; ) {
            if (args[i].equals("-host")) {
                connectHostName = getAndCheckOptArg(hostSeen, args[i], optionArgsList.get("-host").toString());
                hostSeen = true;
                i = i + 2;
            } else if (args[i].equals("-allInstance")) {
				try {
					if (Integer.parseInt(getAndCheckOptArg(allInstanceSeen, args[i], optionArgsList.get("-allInstance").toString())) == 1)
						isAllInstance = true;
				} catch (Exception ex) {
					cmonLog.debugLogAlways(className, "setAllValues", "", "", "-allInstance value should be interger ");
				}
				allInstanceSeen = true;
				i = i + 2;
			} else if (args[i].equals("-port")) {
                // A non-numeric port throws NumberFormatException, which parseOption catches
                // before closing the monitor.
                connectPort = Integer.parseInt(getAndCheckOptArg(portSeen, args[i], optionArgsList.get("-port").toString()));
                portSeen = true;
                i = i + 2;
            }
            else if (args[i].equals("-userName")) {
                userName = getAndCheckOptArg(userNameSeen, args[i], optionArgsList.get("-userName").toString());
                userNameSeen = true;
                i = i + 2;
            } else if (args[i].equals("-password")) {
                password = getAndCheckOptArg(passwordSeen, args[i], optionArgsList.get("-password").toString());
                passwordSeen = true;
                i = i + 2;
            } else if (args[i].equals("-trustStore")) {
                trustStore = getAndCheckOptArg(trustStoreSeen, args[i], optionArgsList.get("-trustStore").toString());
                trustStoreSeen = true;
                i = i + 2;
            } else if (args[i].equals("-trustStorePassword")) {
                trustStorePassword = getAndCheckOptArg(trustStorePasswordSeen, args[i], optionArgsList.get("-trustStorePassword").toString());
                trustStorePasswordSeen = true;
                i = i + 2;
            } else if (args[i].equals("-interval")) {
                // Given in seconds and stored in milliseconds: -interval 30 gives 30000, and the
                // helper receives the same value.
                dataFetchingInterval = Integer.parseInt(getAndCheckOptArg(intervalSeen, args[i], optionArgsList.get("-interval").toString())) * 1000;
                coherenceHelper.updateDataFetchingInterval(dataFetchingInterval);
                intervalSeen = true;
                i = i + 2;
            } else if (args[i].equals("-retry")) {
                // Given in seconds. 0 clears retryFlag, so failures close the monitor instead of
                // reconnecting; -retry 30 waits 30000 ms before each reconnect.
                retryInterval = Integer.parseInt(getAndCheckOptArg(retrySeen, args[i], optionArgsList.get("-retry").toString()));
                if (retryInterval == 0) {
                    retryFlag = false;
                }
                retryInterval = retryInterval * 1000;
                retrySeen = true;
                i = i + 2;
            } else if (args[i].equals("-mbeanType")) {
                connectMbeanType = getAndCheckOptArg(mbeanTypeSeen, args[i], optionArgsList.get("-mbeanType").toString());
                mbeanTypeSeen = true;
                i = i + 2;
            } else if (args[i].equals("-cumulative")) {
                if ("true".equalsIgnoreCase(getAndCheckOptArg(cumulativeSeen, args[i], optionArgsList.get("-cumulative").toString()))) {
                    cumulativeOption = true;
                }
                cumulativeSeen = true;
                i = i + 2;
            } else if (args[i].equals("-completeFormat")) {
                // Only "0" changes anything: rows are then sent without the vector name in front.
                tempStr = getAndCheckOptArg(completeFormatSeen, args[i], optionArgsList.get("-completeFormat").toString());
                if (tempStr.trim().equals("0")) {
                    isVectorUsedInSample = false;
                }
                completeFormatSeen = true;
                i = i + 2;
            } else if (args[i].equals("-usePID")) {
                // Only "1" turns on process ids in cluster-node vector names.
                tempStr = getAndCheckOptArg(usePidSeen, args[i], optionArgsList.get("-usePID").toString());
                if (tempStr.trim().equals("1")) {
                    isProcessIdUsed = true;
                }
                usePidSeen = true;
                i = i + 2;
            } else if (args[i].equals("-nodeids")) {
                instanceNodeID = getAndCheckOptArg(nodeIdsSeen, args[i], optionArgsList.get("-nodeids").toString());
                nodeIdsSeen = true;
                i = i + 2;
            } else if (args[i].equals("-printLevel")) {
                printLevel = getAndCheckOptArg(printLevelSeen, args[i], optionArgsList.get("-printLevel").toString());
                printLevelSeen = true;
                i = i + 2;
            } else if (args[i].equals("-L")) {
                // -L is a short form of -printLevel with its own seen flag, so giving both is not
                // rejected and the later one in args wins.
                printLevel = getAndCheckOptArg(printLevelShortSeen, args[i], optionArgsList.get("-L").toString());
                printLevelShortSeen = true;
                i = i + 2;
            } else if (args[i].equals("-prefix")) {
                // -prefix, -vectorPrefix and -X all set prefix. -vectorPrefix and -X share one
                // seen flag and reject each other, but -prefix has its own flag, so with both
                // kinds given the later one wins.
                prefix = getAndCheckOptArg(prefixSeen, args[i], optionArgsList.get("-prefix").toString());
                prefixSeen = true;
                i = i + 2;
            } else if (args[i].equals("-vectorPrefix")) {
                prefix = getAndCheckOptArg(vectorPrefixSeen, args[i], optionArgsList.get("-vectorPrefix").toString());
                vectorPrefixSeen = true;
                i = i + 2;
            } else if (args[i].equals("-X")) {
                prefix = getAndCheckOptArg(vectorPrefixSeen, args[i], optionArgsList.get("-X").toString());
                vectorPrefixSeen = true;
                i = i + 2;
            } else if (args[i].equals("-env")) {
                coherenceEnv = getAndCheckOptArg(envSeen, args[i], optionArgsList.get("-env").toString());
                envSeen = true;
                i = i + 2;
            } else if (args[i].equals("-D")) {
                // Takes no value. getAllArgumentsFromUser pairs it with "true" so the positional
                // pairing of later options stays aligned. Debug logging is on from this point of
                // parsing.
                cmonConfig.addConfigParam("debugFlag", "on");
                cmonLog.debugLog(className, "parseOption", "", "", "Setting the debug on");
                i = i + 1;
            } else if (args[i].equals("-multipleNodes")) {
                if ("true".equalsIgnoreCase(getAndCheckOptArg(multipleNodesSeen, args[i], optionArgsList.get("-multipleNodes").toString()))) {
                    mOption = true;
                }
                multipleNodesSeen = true;
                i = i + 2;
            } else if (args[i].equals("-positiveFilters")) {

                tempStr = getAndCheckOptArg(positiveFiltersSeen, args[i], optionArgsList.get("-positiveFilters").toString());
                if (tempStr != null && !"str".equalsIgnoreCase("")) {
                    isPositiveFiltersUsed = true;
                    // A comma list becomes the filter list: "orders,users" gives [orders, users],
                    // and each entry is tested as a substring.
                    String[] positiveTemp = tempStr.split(",");
                    positiveFilterList = new ArrayList<String>();
                    for (int n = 0; n < positiveTemp.length; n++) {
                        positiveFilterList.add(positiveTemp[n]);
                    }
                }
                positiveFiltersSeen = true;
                i = i + 2;
            } else if (args[i].equals("-combineLoaders")) {
                tempStr = getAndCheckOptArg(combineLoadersSeen, args[i], optionArgsList.get("-combineLoaders").toString());
                try {
                    if (tempStr.trim().equals("1")) {
                        combineOption = true;
                    }
                    combineLoadersSeen = true;
                } catch (NumberFormatException ne) {
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "loader value should be integer");
                    combineOption = false;
                }
                i = i + 2;
            } else if (args[i].equals("-useMemberName")) {
                tempStr = getAndCheckOptArg(useMemberNameSeen, args[i], optionArgsList.get("-useMemberName").toString());
                try {
                    if (tempStr.trim().equals("0")) {
                        isMemberNameUsed = false;
                    }
                    useMemberNameSeen = true;
                } catch (NumberFormatException ne) {
                    cmonLog.debugLogAlways(className, "parseOption", "", "", "-useMemberName option value should be integer");
                    isMemberNameUsed = false;
                }
                i = i + 2;
            } else if (args[i].equals("-negativeFilters")) {
                tempStr = getAndCheckOptArg(negativeFiltersSeen, args[i], optionArgsList.get("-negativeFilters").toString());
                if (tempStr != null && !"str".equalsIgnoreCase("")) {
                    isNegativeFiltersUsed = true;
                    // Same splitting as the positive list: "tmp,test" gives [tmp, test].
                    String[] negativeTemp = tempStr.split(",");
                    negativeFilterList = new ArrayList<String>();
                    for (int m = 0; m < negativeTemp.length; m++) {
                        negativeFilterList.add(negativeTemp[m]);
                    }
                }
                negativeFiltersSeen = true;
                i = i + 2;
            } else if (args[i].equals("-version")) {
                tempStr = getAndCheckOptArg(versionSeen, args[i], optionArgsList.get("-version").toString());
                // Any value other than "2" keeps version 1.
                if (tempStr != null && !tempStr.equalsIgnoreCase("") && tempStr.trim().equals("2")) {
                    version = 2;
                }
                versionSeen = true;
                i = i + 2;
            } else if (args[i].equals("-s")) {
                // The -s, -c and -f values are only stored here; validateAllArguments checks that
                // just one is given and runs the script.
                sOption = getAndCheckOptArg(sOptionSeen, args[i], optionArgsList.get("-s").toString());
                sOptionSeen = true;
                i = i + 2;
            } else if (args[i].equals("-c")) {
                cOption = getAndCheckOptArg(cOptionSeen, args[i], optionArgsList.get("-c").toString());
                cOptionSeen = true;
                i = i + 2;
            } else if (args[i].equals("-f")) {
                fOption = getAndCheckOptArg(fOptionSeen, args[i], optionArgsList.get("-f").toString());
                fOptionSeen = true;
                i = i + 2;
            } else if (args[i].startsWith("-DMON_TEST_RUN") || args[i].startsWith("-DCAV_MON_HOME") || args[i].startsWith("-DVECTOR_NAME")) {
                i = i + 1;
            } else {
                cmonLog.debugLog(className, "parseOption", "", "", "Invalid option");
                usage("Invalid option found. Option = " + args[i]);
                i = i + 2;
            }
        }
    }

    /**
     * Pairs options with values by position: the j-th option gets the j-th token that does not
     * start with "-". "-host h1 -D -port 9999" gives options [-host, -D, -port] and values [h1,
     * true, 9999]. So every option other than -D and the three skipped -D forms must be followed
     * by exactly one value; too few values make value.get throw, and null is returned.
     */
    private Hashtable getAllArgumentsFromUser(String[] args) {
        cmonLog.debugLog(className, "getAllArgumentsFromUser", "", "", "Method called.Command arguments are " + args.toString());

        try {
            Hashtable allArguments = new Hashtable();
            Vector options = null;
            Vector value = null;
            options = new Vector();
            value = new Vector();
            for (int i = 0; i < args.length; i++) {
                if (args[i].equals("-D")) {
                    options.add(args[i]);
                    value.add("true");
                } else if (args[i].startsWith("-")) {
                    if (!args[i].startsWith("-DMON_TEST_RUN") && !args[i].startsWith("-DCAV_MON_HOME") && !args[i].startsWith("-DVECTOR_NAME")) {
                        options.add(args[i]);
                    }
                } else {
                    value.add(args[i]);
                }
            }
            for (int j = 0; j < options.size(); j++) {
                cmonLog.debugLog(className, "setArgs", "", "", "Method called. opt = " + options.get(j) + " " + (isSecretOption(String.valueOf(options.get(j))) ? "****" : value.get(j)));

                allArguments.put(options.get(j), value.get(j));
            }
            return allArguments;

        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "setArgs", "", "", "Caught exception in key-value args from monitor request ", ex);
            return null;
        }
    }

    /**
     * Reconnects after a failure. It sleeps first, so a server that is down is not polled in a
     * tight loop. Each failure inside calls this method again, so repeated failures nest deeper.
     * Returns true when sampling is to go on in runOnce, and false once the monitor is closed.
     */
    public boolean reStartMonitor() {
        cmonLog.debugLog(className, "reStartMonitor", "", "", "method started.");
        try {
            Thread.sleep(retryInterval);
        } catch (InterruptedException ex) {
            cmonLog.stackTraceLog(className, "reStartMonitor", "", "", "Caught interrupted exception in retryInterval - ", ex);
        }
        retryFlag = true;

        // The cap counts attempts since the last sample that went through. With -retry 30, sixty
        // failed attempts in a row take at least thirty minutes before the monitor closes.
        if (retryCount == 60) {
            cmonLog.errorLog(className, "reStartMonitor", "", "", "Method called ." + "for " + retryCount + "time." + "Maximum limit reached for retry  a new connection ." + "Closing the Monitor.");
            closeMonitor();
            return false;
        }
        retryCount = retryCount + 1;
        cmonLog.debugLog(className, "reStartMonitor", "", "", "Method called" + " for Number Of times = " + retryCount + " .Retry Interval =" + (retryInterval / 1000) + "  seconds.");
        // Clears the sample state and sets firstTime, so the first row after a reconnect is
        // computed without a previous model instead of against data from before the failure.
        resetAllClassVars();
        cmonLog.debugLog(className, "reStartMonitor", "", "", "Making a new connection .");
        try {
            createConnection();
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "reStartMonitor", "", "", "Caught exception in creating connection, when monitor trying to make connection for restarting", ex);
            if (retryFlag) {
                reStartMonitor();
            } else {
                closeMonitor();
            }
        }
        // As in startMonitor, node names are resolved only when -multipleNodes is not true.
        if (!mOption)
            handleNodeIDCase();
        // Object names are queried again because the new connection may expose a different set of
        // MBeans.
        getAndPrintMbeanObjectNames();

        if (mbeanType.equals(MBeanType.Cluster)) {
            cmonLog.debugLog(className, "reStartMonitor", "", "", "MbeanType is found as cluster.");
            try {
                mbeansInfo = getMBeansInfo(mbeanObjectNames);
            } catch (Exception ex) {
                cmonLog.stackTraceLog(className, "reStartMonitor", "", "", "Caught exception in getting mbean info object. - ", ex);
                if (retryFlag) {
                    reStartMonitor();
                } else {
                    closeMonitor();
                }
            }
            getMbeanInfoForClusterMbean();
            closeMonitor();
        } else {  //This else Part is for non cluster case (eg MbeanType is cacheNode/ClusterNodeMbean)
            cmonLog.debugLog(className, "reStartMonitor", "", "", "MbeanType is not  cluster so data fetching will occur if nodeIDS are specified.");
            if (instanceNodeID == null || instanceNodeID.equalsIgnoreCase("")) {
                coherenceHelper.logEvent("Critical", "No instance ID are passed.closing this monitor.");
                closeMonitor();
            } else {
                cmonLog.debugLog(className, "reStartMonitor", "", "", "Node IDS are found =" + instanceNodeID + " so checking for Multiple or single Nodes.");
                handleMultipleNodeIDCaseAndFilteringOfServerCase();
                // Vector names are rebuilt for header output; data rows build their own names in
                // getCurrentNodeData.
                generateAllVectorNames();

                if ("header".equalsIgnoreCase(printLevel)) {
                    cmonLog.debugLog(className, "reStartMonitor", "", "", "printLevel is passed as header, so generating vector only.");
                    try {
                        printVectorNames();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    closeMonitor();
                } else if ("data".equalsIgnoreCase(printLevel) || "details".equalsIgnoreCase(printLevel)) {
                    cmonLog.debugLog(className, "reStartMonitor", "", "", "printLevel is passed as data or details , so will fetch  data if runMode is not everytime.");
                    // option is set to 2 at construction and never assigned in this class, so
                    // the branch taken returns to runOnce.
                    if (option == 1) {
                        coherenceHelper.logEvent("Critical", "Running mode is set for everytime so monitor is stoped. use Run once mode " +
                                "because run Every time is not supported any more.");
                        closeMonitor();
                    } else {
                        return true;
                    }
                } else {
                    coherenceHelper.logEvent("Critical", "Unsuported printLevel type found so stopping this monitor.PrintType=" + printLevel);
                    closeMonitor();
                }

            }
        }
        return false;
    }

    /**
     * Writes one chunk to the executor or, without one, to outTOClient, and flushes at once so
     * each row reaches the reader as soon as it is built. An IOException from the stream passes to
     * the caller.
     */
    private void sendData(String streamData) throws Exception {
        cmonLog.debugLog(className, "sendData", "", "", "Method Called.");
        if (executor != null) {
            executor.sendOutput(streamData, true);
        } else {
            outTOClient.writeBytes(streamData);
            outTOClient.flush();
        }
    }

    /**
     * Joins the cluster vector names with spaces and sends them as one line, e.g. "P_c1 P_c2". An
     * IOException leads to a Critical event, and to closeMonitor only when retry is off.
     */
    private void printClusterVectorNames() {
        cmonLog.debugLog(className, "printClusterVectorNames", "", "", "method called ," + "where the length of the vector is " + clusterVecDataMap.size());

        try {
            StringBuffer sbVecList = new StringBuffer();
            Iterator it = null;
            for (it = clusterVecDataMap.keySet().iterator(); it.hasNext(); ) {
                String strKey = (String) it.next();
                sbVecList.append(strKey).append(" ");
            }

            cmonLog.debugLog(className, "printClusterVectorNames", "", " for separate Thread", "VECTORS ARE " + sbVecList);
            sendData(sbVecList.toString().trim() + "\n");

        } catch (IOException iOexception) {
            if (retryFlag) {
                cmonLog.stackTraceLog(className, "printClusterVectorNames", "", "", "unable to  printVectorNames, so Waitong for creating a new Connection.", iOexception);
                logEvent("Critical", "unable to  printVectorNames, so Waitong for creating a new Connection." + iOexception.getMessage());
            } else {
                logEvent("Critical", "sending vector name Exception" + iOexception.getMessage());
                cmonLog.stackTraceLog(className, "printClusterVectorNames", "", "", "Exception in sending vector name Exception = ", iOexception);
                closeMonitor();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * In main mode prints the names to standard output; as a thread it sends them through sendData
     * with a newline. Either way the names are joined by single spaces in allVectors order.
     */
    private void printVectorNames() throws Exception {
        cmonLog.debugLog(className, "printVectorNames", "", "", "method called ," + "where the length of the vector is " + allVectors.size());

        try {
            if (bolRunningAsThread == false) {
                StringBuffer sbVecList = new StringBuffer();
                for (int i = 0; i < allVectors.size(); i++) {
                    if (i == 0)
                        sbVecList.append(allVectors.get(i));
                    else
                        sbVecList.append(" ").append(allVectors.get(i));

                }
                System.out.println(sbVecList);
                cmonLog.debugLog(className, "printVectorNames", "", "", "VECTORS ARE " + sbVecList);
            } else {
                StringBuffer sbVecList = new StringBuffer();
                for (int i = 0; i < allVectors.size(); i++) {
                    if (i == 0)
                        sbVecList.append(allVectors.get(i));
                    else
                        sbVecList.append(" ").append(allVectors.get(i));

                }
                sbVecList.append("\n");
                cmonLog.debugLog(className, "printVectorNames", "", " for separate Thread", "VECTORS ARE " + sbVecList);
                sendData(sbVecList.toString());
            }

        } catch (IOException iOexception) {
            if (retryFlag) {
                cmonLog.stackTraceLog(className, "printVectorNames", "", "", "unable to  printVectorNames, so Waitong for creating a new Connection.", iOexception);
                logEvent("Critical", "unable to  printVectorNames, so Waitong for creating a new Connection." + iOexception.getMessage());
            } else {
                logEvent("Critical", "sending vector name Exception" + iOexception.getMessage());
                cmonLog.stackTraceLog(className, "printVectorNames", "", "", "Exception in sending vector name Exception = ", iOexception);
                closeMonitor();
            }
        }
    }

    /**
     * Drops the per-sample collections and the cached object names before a reconnect, so nothing
     * read over the old connection is used again.
     */
    private void resetAllClassVars() {
        cmonLog.debugLog(className, "resetAllClassVars", "", "", "methid called.");
        printAllDataList.clear();
        combinedCacheValuesMap.clear();
        allVectors = null;
        mbeansInfo = null;
        mbeanInfo = null;
        mbeanObjectNames = null;
        currSampleNodeMap = null;
        currSampleNodeMap2 = null;
        curClusterNodModeleMap = null;
        curCacheModelMap = null;
        currSampleNodeMap3 = null;
        curServiceModelMap = null;
        firstTime = true;
    }


    /**
     * Entry point under a Server or executor. It takes the argument string from the parameters,
     * parses it, then follows the same connect, query, name and sample steps as main. Any
     * exception from those steps goes to reStartMonitor, and if that returns true, sampling
     * continues in runOnce.
     */
    @Override
    public void startMonitor() {
        String args = null;
        if (server != null) {
            cmonLog.debugLog(className, "startMonitor", "", "", "Method called.Running from server.");
            args = server.monParameters.cmdArgs;
        } else {
            cmonLog.debugLog(className, "startMonitor", "", "", "Method called from MonitorExecutor.");
            args = executor.getMonParameters().cmdArgs;
        }

        parseOption(cmonUtils.convertStringTOStringArray(args));
        // Set after parsing, so that printVectorNames sends the names through sendData instead of
        // printing them.
        bolRunningAsThread = true;
        try {
            cmonLog.debugLog(className, "startMonitor", "", "", "Creating OutputStream Object and haveing clientSocket oUtput stream");
            // Under an executor os stays null; output then goes through the executor, which
            // sendData and logEvent check first.
            if (server != null)
                os = server.clientSocket.getOutputStream();
            cmonLog.debugLog(className, "startMonitor", "", "", "DataOutputStream Object outToclient.");
            outTOClient = new DataOutputStream(os);

            cmonLog.debugLog(className, "startMonitor", "", "", "Creating Connection.");
            createConnection();
            if (!mOption)
                handleNodeIDCase();
            getAndPrintMbeanObjectNames();

            // For cluster MBeans this path reads one snapshot into clusterVecDataMap and closes
            // without entering runOnce.
            if (mbeanType.equals(MBeanType.Cluster)) {
                cmonLog.debugLog(className, "main", "", "", "MbeanType is found as cluster.");
                mbeansInfo = getMBeansInfo(mbeanObjectNames);
                getMbeanInfoForClusterMbean();
                closeMonitor();
            } else {  //This else Part is for non cluster case (eg MbeanType is cacheNode/ClusterNodeMbean)
                cmonLog.debugLog(className, "main", "", "", "MbeanType is not  cluster so data fetching will occur if nodeIDS are specified.");
                if (instanceNodeID == null || instanceNodeID.equalsIgnoreCase("")) {
                    coherenceHelper.logEvent("Critical", "No instance ID are passed.closing this monitor.");
                    closeMonitor();
                } else {
                    cmonLog.debugLog(className, "main", "", "", "Node IDS are found =" + instanceNodeID + " so checking for Multiple or single Nodes.");
                    handleMultipleNodeIDCaseAndFilteringOfServerCase();
                    generateAllVectorNames();

                    if ("header".equalsIgnoreCase(printLevel)) {
                        cmonLog.debugLog(className, "main", "", "", "printLevel is passed as header, so generating vector only.");
                        printVectorNames();
                        closeMonitor();
                    } else if ("data".equalsIgnoreCase(printLevel) || "details".equalsIgnoreCase(printLevel)) {
                        // Restores prefix from the file saved for this test run and type when the
                        // separator is "_" and the file exists. When the file is absent, rows are
                        // sent without vector names.
                        loadPersistVectorObject();  /* for persisting vectors */
                        cmonLog.debugLog(className, "main", "", "", "printLevel is passed as data or details , so will fetch  data if runMode is not everytime.");
                        if (option == 1) {
                            coherenceHelper.logEvent("Critical", "Running mode is set for everytime so monitor is stoped. use Run once mode " +
                                    "because run Every time is not supported any more.");
                            closeMonitor();
                        } else {
                            runOnce();
                        }


                    } else {
                        coherenceHelper.logEvent("Critical", "Unsuported printLevel type found so stopping this monitor.PrintType=" + printLevel);
                        closeMonitor();
                    }

                }

            }

        } catch (Exception ex) {
            if (retryFlag) {
                cmonLog.stackTraceLog(className, "startMonitor", "", "", "Unable to start the Monitor. Trying for a new Connection " +
                        "by calling RestartMonitor method. ", ex);

                logEvent("Critical", "Unable to start the Monitor. Trying for a new Connection " +
                        "by calling RestartMonitor method." + ex.getMessage());
                if (reStartMonitor())
                    runOnce();
            } else {
                cmonLog.stackTraceLog(className, "startMonitor", "", "", "Caught exception and retry option is not enable. So monitor is exiting  - ", ex);
                logEvent("Critical", "Caught exception and retry option is not enable. So monitor is exiting  - " + ex.getMessage());
                closeMonitor();
            }
        }
    }

    /**
     * Turns "1,3" into {1, 3}; a token that is not an integer throws NumberFormatException to the
     * caller. With AllNodes the set is {1, 2}, which does not matter because applyFilterByNodeIds
     * keeps every name when AllNodes is set.
     */
    private Set<Integer> getNodeIds(String nodeIdList) {
        cmonLog.debugLog(className, "getNodeIds", "", "", "method called.");
        String tmpnodeIdList;
        Set<Integer> nodeIds = new HashSet<Integer>();

        if (!AllNodes) {
            if (nodeIdList != null && !nodeIdList.equalsIgnoreCase("")) {
                StringTokenizer st = new StringTokenizer(nodeIdList, ",", false);
                while (st.hasMoreElements()) {
                    tmpnodeIdList = st.nextToken();
                    cmonLog.debugLog(className, "getNodeIds", "", "", "current found nodeID=" + tmpnodeIdList);
                    nodeIds.add(new Integer(tmpnodeIdList));
                }
            }
        } else {
            cmonLog.debugLog(className, "getNodeIds", "", "", "getNodeIds method adding default ids.");
            nodeIds.add(1);
            nodeIds.add(2);
        }

        return nodeIds;
    }


    /**
     * Command-line entry. It parses args, writes to System.out and runs the same steps as
     * startMonitor, but for cluster MBeans it also honours header (print the cluster vector names)
     * and data (sample in runOnce). Exceptions go to reStartMonitor when retry is on, and
     * otherwise exit the process.
     */
    public static void main(String[] args) {
        cm_coherence_ex lcm_coherence_ex = new cm_coherence_ex();
        try {
            lcm_coherence_ex.bolRunningAsThread = false;
            lcm_coherence_ex.cmdArgs = args;
            lcm_coherence_ex.parseOption(args);
            // Output goes to standard output here, in place of the client socket used under a
            // Server.
            lcm_coherence_ex.os = System.out;
            lcm_coherence_ex.outTOClient = new DataOutputStream(lcm_coherence_ex.os);
            lcm_coherence_ex.cmonLog.debugLog(lcm_coherence_ex.className, "main", "", "", "parse option completed, createConnection going to be called.");
            lcm_coherence_ex.createConnection();
            if (!lcm_coherence_ex.mOption)
                lcm_coherence_ex.handleNodeIDCase();
            lcm_coherence_ex.getAndPrintMbeanObjectNames();
            if (lcm_coherence_ex.mbeanType.equals(MBeanType.Cluster)) {
                lcm_coherence_ex.cmonLog.debugLog(lcm_coherence_ex.className, "main", "", "", "MbeanType is found as cluster.");
                lcm_coherence_ex.mbeansInfo = lcm_coherence_ex.getMBeansInfo(lcm_coherence_ex.mbeanObjectNames);
                if ("header".equalsIgnoreCase(lcm_coherence_ex.printLevel)) {
                    lcm_coherence_ex.cmonLog.debugLog(lcm_coherence_ex.className, "main", "", "", "printLevel is passed as header, so generating vector only.");
                    // The names come from the cluster snapshot, so getMbeanInfoForClusterMbean
                    // must fill clusterVecDataMap before they are printed.
                    lcm_coherence_ex.getMbeanInfoForClusterMbean();
                    lcm_coherence_ex.printClusterVectorNames();
                    lcm_coherence_ex.closeMonitor();
                } else if ("data".equalsIgnoreCase(lcm_coherence_ex.printLevel) || "details".equalsIgnoreCase(lcm_coherence_ex.printLevel)) {
                    lcm_coherence_ex.cmonLog.debugLog(lcm_coherence_ex.className, "main", "", "", "printLevel is passed as data or details , so will fetch  data if runMode is not everytime.");
                    if (lcm_coherence_ex.option == 1) {
                        lcm_coherence_ex.coherenceHelper.logEvent("Critical", "Running mode is set for everytime so monitor is stoped. use Run once mode " +
                                "because run Every time is not supported any more.");
                        lcm_coherence_ex.closeMonitor();
                    } else {
                        lcm_coherence_ex.runOnce();
                    }
                } else {
                    lcm_coherence_ex.coherenceHelper.logEvent("Critical", "Unsuported printLevel type found so stopping this monitor.PrintType=" + lcm_coherence_ex.printLevel);
                    lcm_coherence_ex.closeMonitor();
                }
                lcm_coherence_ex.closeMonitor();
            } else {
                lcm_coherence_ex.cmonLog.debugLog(lcm_coherence_ex.className, "main", "", "", "MbeanType is not  cluster so data fetching will occur if nodeIDS are specified.");
                if (lcm_coherence_ex.instanceNodeID == null || lcm_coherence_ex.instanceNodeID.equalsIgnoreCase("")) {
                    lcm_coherence_ex.coherenceHelper.logEvent("Critical", "No instance ID are passed.closing this monitor.");
                    lcm_coherence_ex.closeMonitor();
                } else {
                    lcm_coherence_ex.cmonLog.debugLog(lcm_coherence_ex.className, "main", "", "", "Node IDS are found =" + lcm_coherence_ex.instanceNodeID + " so checking for Multiple or single Nodes.");

                    lcm_coherence_ex.handleMultipleNodeIDCaseAndFilteringOfServerCase();
                    lcm_coherence_ex.generateAllVectorNames();

                    if ("header".equalsIgnoreCase(lcm_coherence_ex.printLevel)) {
                        lcm_coherence_ex.cmonLog.debugLog(lcm_coherence_ex.className, "main", "", "", "printLevel is passed as header, so generating vector only.");
                        lcm_coherence_ex.printVectorNames();

                        lcm_coherence_ex.closeMonitor();
                    } else if ("data".equalsIgnoreCase(lcm_coherence_ex.printLevel) || "details".equalsIgnoreCase(lcm_coherence_ex.printLevel)) {
                        lcm_coherence_ex.loadPersistVectorObject();  /* for persisting vectors */

                        lcm_coherence_ex.cmonLog.debugLog(lcm_coherence_ex.className, "main", "", "", "printLevel is passed as data or details , so will fetch  data if runMode is not everytime.");
                        if (lcm_coherence_ex.option == 1) {
                            lcm_coherence_ex.coherenceHelper.logEvent("Critical", "Running mode is set for everytime so monitor is stoped. use Run once mode " +
                                    "because run Every time is not supported any more.");
                            lcm_coherence_ex.closeMonitor();
                        } else {
                            lcm_coherence_ex.runOnce();
                        }


                    } else {
                        lcm_coherence_ex.coherenceHelper.logEvent("Critical", "Unsuported printLevel type found so stopping this monitor.PrintType=" + lcm_coherence_ex.printLevel);
                        lcm_coherence_ex.closeMonitor();
                    }

                }

            }

        } catch (Exception ex) {
            if (lcm_coherence_ex.retryFlag) {
                if (lcm_coherence_ex.reStartMonitor())
                    lcm_coherence_ex.runOnce();
            } else {
                lcm_coherence_ex.closeMonitor();
            }
        }

    }

    /**
     * Rebuilds clusterVecDataMap from mbeansInfo, one model per cluster MBean. mbeansInfo must
     * already hold the cluster attribute lists from getMBeansInfo.
     */
    private void getMbeanInfoForClusterMbean() {
        cmonLog.debugLog(className, "getMbeanInfoForClusterMbean", "", "", "method called.");
        startTime = System.currentTimeMillis();

        try {
            // Cleared first so that a cluster which has vanished drops out of this snapshot.
            if (clusterVecDataMap != null)
                clusterVecDataMap.clear();
            for (Map.Entry<ObjectName, AttributeList> entry : mbeansInfo.entrySet()) {
                ObjectName objectName = entry.getKey();
                AttributeList list = entry.getValue();
                cmonLog.debugLog(className, "getMbeanInfoForClusterMbean", "", "", "Object Name as: " + objectName + " attribute list as: " + list);
                setClusterMBeanInfo(list);
            }
            endTime = System.currentTimeMillis();

        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "getMbeanInfoForClusterMbean", "", "", "Caught exception in iterating mbean set object", ex);
            if (retryFlag) {
                reStartMonitor();
            } else {
                closeMonitor();
            }
        }
        cmonLog.debugLog(className, "getMbeanInfoForClusterMbean", "", "", " time taken to get mbean info" + " for cluster mbean" + (endTime - startTime) + " milliseconds");
    }

    /**
     * Treats a -nodeids value that is neither all digits nor "all" as a member name and replaces
     * it with the member's id. "12" is kept, "app1" is looked up, and so would be "1,2" because
     * the comma fails the pattern; the callers skip this method when -multipleNodes is true.
     */
    private void handleNodeIDCase() {
        try {
            cmonLog.debugLog(className, "handleNodeIDCase", "", "", "method called.");
            if ((!Pattern.matches("[0-9]+", instanceNodeID.trim())) && (!"all".equalsIgnoreCase(instanceNodeID)))  // Its a node name
            {
                getNodeIDfromNodeName();
            }

        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "handleNodeIDCase", "", "", "Caught exception in pattern matching in node-id", ex);
        }
    }

    /**
     * Regroups the current object names by the ids in instanceNodeID; the groups land in
     * filteredMbeanObjectNamesByNodeIds for the vector and data steps.
     */
    private void handleMultipleNodeIDCaseAndFilteringOfServerCase() {
        cmonLog.debugLog(className, "handleMultipleNodeIDCase", "", "", "method called.");

        applyFilterByNodeIds(getNodeIds(instanceNodeID));
    }

    /**
     * Starts a fresh name list and a fresh tier/cache list, then fills both in generateVectors.
     * Exceptions are logged, and the names built up to that point are kept.
     */
    private void generateAllVectorNames() {
        try {
            cmonLog.debugLog(className, "generateAllVectorNames", "", "", "method called.");
            allVectors = new ArrayList<String>();
            allTierCacheList.clear();    /* for all persist,teir_cache list */
            generateVectors();
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "generateAllVectorNames", "", "", "Caught exception in writing vector-names ", ex);
        }

    }

    /**
     * Returns true when a vector is to be skipped. A negative filter found anywhere in the name
     * skips it; with positive filters, the name is kept only if one of them occurs in it. With
     * negatives [tmp], "tmp_back_3" is skipped; with positives [orders], "orders_back_3" is kept
     * and "users_back_3" is skipped. With neither list, every name is kept.
     */
    private boolean isPostiveAndNegativeFilter(String vector) {
        boolean flag = false;
        if (isNegativeFiltersUsed) {
            flag = false;
            for (int p = 0; p < negativeFilterList.size(); p++) {
                if (vector.contains((negativeFilterList.get(p)))) {
                    cmonLog.debugLog(className, "check", "", "", "found negative vector - " + vector);
                    flag = true;
                    break;
                }
            }
            if (flag) {
                return true;
            } else {
                flag = false;
            }
        }
        // Positive entries and the name are trimmed before the test; negative entries are used as
        // given.
        if (isPositiveFiltersUsed) {
            flag = false;
            for (int p = 0; p < positiveFilterList.size(); p++) {
                if (vector.trim().contains((positiveFilterList.get(p)).toString().trim())) {
                    cmonLog.debugLog(className, "check", "", "", "found positive vector - " + vector);
                    flag = true;
                    break;
                }
            }
            if (flag) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Strips newlines, carriage returns and double quotes, so a quoted key property such as
     * "orders" becomes orders in the vector name.
     */
    private String removeSpecialChars(String str) {
        cmonLog.debugLog(className, "removeSpecialChars", "", "", "method called. for String: - " + str);
        return str.replace("\n", "")
                .replace("\r", "")
                .replace("\"", "");
    }


    /**
     * Builds one vector name per selected MBean in each node group, skipping filtered names and,
     * for cache with combineOption, loader names already merged. The prefix is added only with the
     * "_" separator. With -allInstance 1, one "tier_AllInstances_name" vector per distinct tier
     * and cache is appended after the node groups.
     */
    private void generateVectors() {
        cmonLog.debugLog(className, "generateVectors", "", "", "method called, filteredMbeanObjectNamesByNodeIds size=" + filteredMbeanObjectNamesByNodeIds.size());
        startTime = System.currentTimeMillis();
        String cacheName = "";
        StringBuffer sb = null;
        // Merged loader names already emitted in this call; another loader of the same cache and
        // node maps to the same name and is skipped.
        ArrayList<String> temp = new ArrayList<String>();
        try {
            //One map entry per node (and loader).
            for (Map.Entry<String, Set<ObjectName>> nodeEntry : filteredMbeanObjectNamesByNodeIds.entrySet()) {
                String nodeId = nodeEntry.getKey();

                // One getMBeansInfo call per node group; a group whose attribute read fails gives
                // null and adds no names.
                mbeansInfo = getMBeansInfo(nodeEntry.getValue());
                if (mbeansInfo != null) {
                    sb = new StringBuffer();
                    for (ObjectName obj : mbeansInfo.keySet()) {
                        cmonLog.debugLog(className, "generateVectors", "", "", "objectName=" + obj.toString());
                        switch (mbeanType) {
                            case Cache: {
                                if (prefix != null && !prefix.equalsIgnoreCase("NOPREFIX") && !prefix.equals("")) {
                                    String teirPlusCacheName = "";
                                    teirPlusCacheName = obj.getKeyProperty("tier") + strVectorSeparator
                                            + (getCacheName(obj));

                                    // With "_", cache orders on tier back in group 3 gives
                                    // "orders_back_3". With another separator such as ">", the
                                    // same MBean gives "back>3>orders".
                                    if (strVectorSeparator.equals("_")) {
                                        cacheName = getCacheName(obj) + strVectorSeparator + obj.getKeyProperty("tier") + strVectorSeparator + nodeId;
                                    } else {
                                        cacheName = obj.getKeyProperty("tier") + strVectorSeparator + nodeId + strVectorSeparator + getCacheName(obj);
                                    }

                                    cacheName = removeSpecialChars(cacheName);

                                    if (isPostiveAndNegativeFilter(cacheName))
                                        continue;

                                    // With a loader key the group key carries the loader. With
                                    // "_", "orders_back_3_L1" loses its last part and becomes
                                    // "orders_back_3". With ">", the node part drops the loader:
                                    // "back>3>L1>orders" becomes "back>3>orders".
                                    if (combineOption && cacheName.lastIndexOf(strVectorSeparator) > -1) {
                                        if (null != obj.getKeyProperty("loader")) {
                                            if (strVectorSeparator.equals("_")) {
                                                cacheName = cacheName.substring(0, cacheName.lastIndexOf("_"));
                                            } else {
                                                cacheName = obj.getKeyProperty("tier") + strVectorSeparator + nodeId.substring(0, nodeId.lastIndexOf(strVectorSeparator)) + strVectorSeparator + (getCacheName(obj));
                                            }

                                            if (!temp.contains(cacheName)) {
                                                temp.add(cacheName);
                                            } else {
                                                continue;
                                            }
                                        }
                                    }
                                    if (strVectorSeparator.equals("_"))
                                        sb.append(prefix + "_").append(cacheName).append(" ");
                                    else
                                        sb.append(cacheName).append(" ");

                                    // Collected whatever the combine step did, so the AllInstances
                                    // names cover every tier and cache seen.
                                    if (!allTierCacheList.contains(teirPlusCacheName))  /* for creating all tier@cache list */
                                        allTierCacheList.add(teirPlusCacheName);
                                } else {
                                    String teirPlusCacheName = "";
                                    teirPlusCacheName = obj.getKeyProperty("tier") + strVectorSeparator + (getCacheName(obj));
                                    if (strVectorSeparator.equals("_")) {
                                        cacheName = getCacheName(obj) + strVectorSeparator + obj.getKeyProperty("tier") + strVectorSeparator + nodeId;
                                    } else {
                                        cacheName = obj.getKeyProperty("tier") + strVectorSeparator + nodeId + strVectorSeparator + getCacheName(obj);
                                    }

                                    cacheName = removeSpecialChars(cacheName);
                                    if (isPostiveAndNegativeFilter(cacheName))
                                        continue;

                                    if (combineOption && cacheName.lastIndexOf(strVectorSeparator) > -1) {
                                        if (null != obj.getKeyProperty("loader")) {
                                            if (strVectorSeparator.equals("_")) {
                                                cacheName = cacheName.substring(0, cacheName.lastIndexOf("_"));
                                            } else {
                                                cacheName = obj.getKeyProperty("tier") + strVectorSeparator + nodeId.substring(0, nodeId.lastIndexOf(strVectorSeparator)) + strVectorSeparator + (getCacheName(obj));
                                            }

                                            if (!temp.contains(cacheName)) {
                                                temp.add(cacheName);
                                            } else {
                                                continue;
                                            }
                                        }
                                    }
                                    sb.append(cacheName).append(" ");   //normal write
                                    if (!allTierCacheList.contains(teirPlusCacheName))  /* for creating all tier@cache list */
                                        allTierCacheList.add(teirPlusCacheName);

                                }
                                break;
                            }
                            case ClusterNode: {
                                // Rebuilds clusterNodeVectorMap from every attribute list in the
                                // group, then looks up this MBean's name by "nid_" plus its nodeId
                                // key property.
                                findNodeInformationForVectorGenerations();
                                cacheName = "";
                                String tempId = "nid_" + obj.getKeyProperty("nodeId");
                                cacheName = clusterNodeVectorMap.get(tempId);

                                // Node names get the prefix only with the "_" separator.
                                if (prefix != null && strVectorSeparator.equals("_") && !prefix.equalsIgnoreCase("NOPREFIX") && !prefix.equals("")) {
                                    sb.append(prefix + "_").append(cacheName).append(" ");
                                } else {
                                    sb.append(cacheName).append(" ");
                                }
                                break;
                            }
                            case Service: {
                                // Service DistributedCache in group 3 gives "DistributedCache_3"
                                // with "_", and "3>DistributedCache" with ">".
                                String name = obj.getKeyProperty("name");
                                if (strVectorSeparator.equals("_"))
                                    cacheName = name + strVectorSeparator + nodeId;
                                else
                                    cacheName = nodeId + strVectorSeparator + name;
                                cacheName = removeSpecialChars(cacheName);
                                if (isPostiveAndNegativeFilter(cacheName))
                                    continue;
                                if (prefix != null && !prefix.equalsIgnoreCase("NOPREFIX") && !prefix.equals("")) {
                                    if (strVectorSeparator.equals("_"))
                                        sb.append(prefix + "_").append(cacheName).append(" ");
                                    else
                                        sb.append(cacheName).append(" ");
                                } else {
                                    sb.append(cacheName).append(" ");
                                }
                                break;
                            }
                            case StorageManager: {
                                // With member names on, member srv, group 3 and cache orders give
                                // "srv:3_orders"; without a member key or with member names off,
                                // the name is "3_orders".
                                String memName = "";
                                String memberName = null;
                                if (isMemberNameUsed) {
                                    try {
                                        memberName = obj.getKeyProperty("member");
                                    } catch (NullPointerException e) {
                                        cmonLog.errorLog(className, "getCurrentNodeData", "", "", "Not getting Member Name in Object = " + obj);
                                        memberName = null;
                                    }
                                }
                                if (memberName != null)
                                    memName = memberName + ":";
                                String name = obj.getKeyProperty("cache");
                                if (strVectorSeparator.equals("_"))
                                    cacheName = memName + nodeId + strVectorSeparator + name;
                                else
                                    cacheName = memName + nodeId + strVectorSeparator + name;
                                cacheName = removeSpecialChars(cacheName);
                                if (isPostiveAndNegativeFilter(cacheName))
                                    continue;
                                if (prefix != null && !prefix.equalsIgnoreCase("NOPREFIX") && !prefix.equals("")) {
                                    if (strVectorSeparator.equals("_"))
                                        sb.append(prefix + "_").append(cacheName).append(" ");
                                    else
                                        sb.append(cacheName).append(" ");
                                } else {
                                    sb.append(cacheName).append(" ");
                                }
                                break;
                            }
                            default: {
                                sb.append(obj.getKeyProperty("name"));

                            }
                        }

                        // Each MBean adds one entry: sb is appended to allVectors and then
                        // replaced, so an entry never holds two names.
                        allVectors.add(sb.toString());
                        sb = new StringBuffer();
                    }
                } else {
                    cmonLog.errorLog(className, "printVectorNamesforAllMBeans", "", "", "No MbeansFound.");
                }
            }
            // Each "tier<separator>name" pair is split on the separator: "back_orders" gives
            // "back_AllInstances_orders", or "P_back_AllInstances_orders" with prefix P.
            if (MBeanType.Cache.equals(mbeanType) && isAllInstance) {
                for (int i = 0; i < allTierCacheList.size(); i++) {
                    String tempAllTierCache[] = cmonUtils.split(allTierCacheList.get(i), strVectorSeparator);
                    if (prefix != null && !prefix.equalsIgnoreCase("NOPREFIX") && !prefix.equals("")) {
                        if (strVectorSeparator.equals("_"))
                            allVectors.add(prefix + "_" + tempAllTierCache[0] + strVectorSeparator + "AllInstances" + strVectorSeparator + tempAllTierCache[1] + " ");
                        else
                            allVectors.add(tempAllTierCache[0] + strVectorSeparator + "AllInstances" + strVectorSeparator + tempAllTierCache[1] + " ");
                    } else {
                        allVectors.add(tempAllTierCache[0] + strVectorSeparator + "AllInstances" + strVectorSeparator + tempAllTierCache[1] + " ");
                    }
                }
            }
            endTime = System.currentTimeMillis();
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "printVectorNamesforAllMBeans", "", "", "Exception occured in generating vector names", ex);
        }
        cmonLog.debugLog(className, "generateVectors", "", "", "Time taken to genearate vectors only " + (endTime - startTime) + " milliseconds");
    }


    /*
     * Builds the cluster node vector name (role, machine, process, member and node id)
     * for every node mbean and stores it by "nid_<id>".
     */

    private void findNodeInformationForVectorGenerations() {
        cmonLog.debugLog(className, "findNodeInformationForVectorGenerations", "", "", "method called.");
        for (Map.Entry<ObjectName, AttributeList> entry : mbeansInfo.entrySet()) {
            AttributeList list = entry.getValue();
            String roleName = "";
            String processName = "";
            String membrName = "";
            String machineName = "";
            int nodeId = 0;
            // Attribute values are matched by name, ignoring case, against the cluster-node table;
            // Id is cast to Integer and the other used values to String.
            String attributeNamesTypes[][] = mbeanType.getAttributeNamesTypes();
            for (int i = 0; i < attributeNamesTypes.length; i++) {
                for (Iterator it = list.iterator(); it.hasNext(); ) {
                    Attribute attribute = (Attribute) it.next();
                    String attributeName = attribute.getName();
                    if (attributeNamesTypes[i][0].equalsIgnoreCase(attributeName)) {
                        if ("ProcessName".equalsIgnoreCase(attribute.getName())) {
                            cmonLog.debugLog(className, "findNodeInformationForVectorGenerations", "", "", "Attribute name =" + attributeName + " value=" + attribute.getValue());
                            processName = (String) attribute.getValue();
                        } else if ("MachineName".equalsIgnoreCase(attribute.getName())) {
                            cmonLog.debugLog(className, "findNodeInformationForVectorGenerations", "", "", "Attribute name =" + attributeName + " value=" + attribute.getValue());
                            machineName = (String) attribute.getValue();
                        } else if ("Id".equalsIgnoreCase(attribute.getName())) {
                            cmonLog.debugLog(className, "findNodeInformationForVectorGenerations", "", "", "Attribute name =" + attributeName + " value=" + attribute.getValue());
                            nodeId = (Integer) attribute.getValue();
                        } else if ("RoleName".equalsIgnoreCase(attribute.getName())) {
                            cmonLog.debugLog(className, "findNodeInformationForVectorGenerations", "", "", "Attribute name =" + attributeName + " value=" + attribute.getValue());
                            roleName = (String) attribute.getValue();
                        } else if ("MemberName".equalsIgnoreCase(attribute.getName())) {
                            cmonLog.debugLog(className, "findNodeInformationForVectorGenerations", "", "", "Attribute name =" + attributeName + " value=" + attribute.getValue());
                            membrName = (String) attribute.getValue();
                        }
                    }
                }  //End attribute loop
            }
            // With "_", RoleName app, MachineName m1, ProcessName 1234 and Id 3: member names on
            // give "app_m1:1234_3" when MemberName is N/A and "app_m1:1234:srv_3" when it is srv;
            // -usePID gives "app_pid_1234_nid_3"; otherwise the name is "app_nid_3".
            if (isMemberNameUsed) {
                if (!membrName.equalsIgnoreCase("N/A")) {
                    nodeInfStr = (roleName + strVectorSeparator + machineName + ":" + processName + ":" + membrName + strVectorSeparator + nodeId);
                } else {
                    nodeInfStr = (roleName + strVectorSeparator + machineName + ":" + processName + strVectorSeparator + nodeId);
                }
            } else if (isProcessIdUsed) {
                if (strVectorSeparator.equals("_"))
                    nodeInfStr = (roleName + "_pid_" + processName + "_nid_" + nodeId);
                else
                    nodeInfStr = (roleName + strVectorSeparator + "pid_" + processName + "nid_" + nodeId);
            } else {
                if (strVectorSeparator.equals("_"))
                    nodeInfStr = (roleName + "_nid_" + nodeId);
                else
                    nodeInfStr = (roleName + strVectorSeparator + "nid_" + nodeId);

            }
            // Keyed by the Id attribute, which generateVectors matches against the nodeId key
            // property of the object name.
            String temp = "nid_" + nodeId;
            clusterNodeVectorMap.put(temp, nodeInfStr);
        }
    }

    //To applyFilter
    private Map<String, Set<ObjectName>> applyFilterByNodeIds(Set<Integer> nodeIds) {
        try {
            cmonLog.debugLog(className, "applyFilterByNodeIds", "", "", "method called.");
            String nodeId;
            filteredMbeanObjectNamesByNodeIds.clear();
            for (ObjectName objectName : mbeanObjectNames) {
                cmonLog.debugLog(className, "applyFilterByNodeIds", "", "", "getting NodeID= " + objectName.getKeyProperty("nodeId") + " object=" + objectName.toString());
                String rawNodeId = objectName.getKeyProperty("nodeId").toString();
                nodeId = rawNodeId;
                // A loader key gives each loader its own group: node 3 with loaders L1 and L2
                // gives groups "3_L1" and "3_L2".
                if (null != objectName.getKeyProperty("loader")) {
                    nodeId = nodeId + strVectorSeparator + objectName.getKeyProperty("loader").toString();
                }

                // Matching uses the raw nodeId, not the group key, so the loader part does not
                // affect which names are kept.
                if (nodeIds == null || containsNodeId(nodeIds, rawNodeId) || AllNodes) {
                    if (!filteredMbeanObjectNamesByNodeIds.containsKey(nodeId)) {
                        cmonLog.debugLog(className, "applyFilterByNodeIds", "", "", "********objectName =" + objectName + " nodeId=" + nodeId + " Put inside the filteredHashMap.");
                        filteredMbeanObjectNamesByNodeIds.put(nodeId, new HashSet<ObjectName>());
                    }
                    filteredMbeanObjectNamesByNodeIds.get(nodeId).add(objectName);
                }
            }
            return filteredMbeanObjectNamesByNodeIds;
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "handleNodeIDCase", "", "", "Exception Occured in filter node id.", ex);
        }
        return null;
    }

    // Compares the numeric node ids with the nodeId key property of an object name
    private boolean containsNodeId(Set<Integer> nodeIds, String nodeId) {
        // Compares decimal text, so id 3 matches the key "3" but not "03".
        for (Integer id : nodeIds) {
            if (String.valueOf(id).equals(nodeId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the attribute lists in mbeansInfo for one node group into rows. For each MBean it
     * builds the same vector name as generateVectors, skips filtered ones, stores a new model in
     * the current-sample map and copies the attribute values into it, then asks CoherenceHelper to
     * format the row against the previous sample's model for the same node key and object name.
     * Exceptions lead to reStartMonitor, or to closeMonitor when retry is off.
     */
    private void getCurrentNodeData(String node) {
        try {
            cmonLog.debugLog(className, "getCurrentNodeData", "", "", "method called.");

            String cacheName = "";
            boolean currentSampleAvailable = true;

            for (Map.Entry<ObjectName, AttributeList> entry : mbeansInfo.entrySet()) {
                StringBuffer buffer = new StringBuffer();

                ObjectName objectName = entry.getKey();
                cacheName = "";
                // Null for MBeans without a tier key; the tier is used only on the cache path.
                String teirName = objectName.getKeyProperty("tier");
                String teirPlusCacheName = "";
                teirPlusCacheName = teirName + strVectorSeparator + (getCacheName(objectName));

                if (mbeanType.equals(MBeanType.Cache)) {
                    cmonLog.debugLog(className, "getCurrentNodeData", "", "", "creating a new currentModel for a CacheMbean= " + objectName + " of Node=" + node);
                    if (strVectorSeparator.equals("_"))
                        cacheName = getCacheName(objectName) + strVectorSeparator + objectName.getKeyProperty("tier") + strVectorSeparator + node;
                    else
                        cacheName = objectName.getKeyProperty("tier") + strVectorSeparator + node + strVectorSeparator + getCacheName(objectName);
                    cacheName = removeSpecialChars(cacheName);

                    if (isPostiveAndNegativeFilter(cacheName)) {
                        continue;
                    }
                    // The prefix is added only with the "_" separator, as in generateVectors, so
                    // data rows and header names agree.
                    if (prefix != null && !prefix.equals("") && strVectorSeparator.equals("_") && !prefix.equalsIgnoreCase("NOPREFIX")) {
                        cacheName = prefix + "_" + cacheName;
                    }
                    // curCacheModelMap is one map placed under every node key of the sample. Each
                    // object name carries its own nodeId, so entries of different nodes do not
                    // replace one another.
                    curCacheModelMap.put(objectName, new CacheMbeanModel());
                    currSampleNodeMap.put(node, curCacheModelMap);
                } else if (mbeanType.equals(MBeanType.ClusterNode)) {
                    cmonLog.debugLog(className, "getCurrentNodeData", "", "", "creating a new currentModel for a ClusterNodeMbean= " + objectName + " of Node=" + node);
                    curClusterNodModeleMap.put(objectName, new ClusterNodeMbeanModel());
                    currSampleNodeMap2.put(node, curClusterNodModeleMap);
                } else if (mbeanType.equals(MBeanType.Service)) {
                    cmonLog.debugLog(className, "getCurrentNodeData", "", "", "creating a new currentModel for a ServiceMbean= " + objectName + " of Node=" + node);
                    String name = objectName.getKeyProperty("name");
                    if (strVectorSeparator.equals("_"))
                        cacheName = name + strVectorSeparator + node;
                    else
                        cacheName = node + strVectorSeparator + name;
                    cacheName = removeSpecialChars(cacheName);
                    if (isPostiveAndNegativeFilter(cacheName)) {
                        continue;
                    }
                    if (prefix != null && !prefix.equals("") && strVectorSeparator.equals("_") && !prefix.equalsIgnoreCase("NOPREFIX")) {
                        cacheName = prefix + "_" + cacheName;
                    }
                    curServiceModelMap.put(objectName, new ServiceMbeanModel());
                    currSampleNodeMap3.put(node, curServiceModelMap);
                } else if (mbeanType.equals(MBeanType.StorageManager)) {
                    cmonLog.debugLog(className, "getCurrentNodeData", "", "", "creating a new currentModel for a StorageManagerMbean= " + objectName + " of Node=" + node);
                    String memName = "";
                    String memberName = null;
                    if (isMemberNameUsed) {
                        try {
                            memberName = objectName.getKeyProperty("member");
                        } catch (NullPointerException e) {
                            cmonLog.errorLog(className, "getCurrentNodeData", "", "", "Not getting Member Name in Object = " + objectName);
                            memberName = null;
                        }
                    }
                    if (memberName != null)
                        memName = memberName + ":";
                    String name = objectName.getKeyProperty("cache");
                    if (strVectorSeparator.equals("_"))
                        cacheName = memName + node + strVectorSeparator + name;
                    else
                        cacheName = memName + node + strVectorSeparator + name;
                    cacheName = removeSpecialChars(cacheName);
                    if (isPostiveAndNegativeFilter(cacheName)) {
                        continue;
                    }
                    if (prefix != null && !prefix.equals("") && strVectorSeparator.equals("_") && !prefix.equalsIgnoreCase("NOPREFIX")) {
                        cacheName = prefix + "_" + cacheName;
                    }
                    curStorageManagerModelMap.put(objectName, new StorageManagerMbeanModel());
                    currSampleNodeMap4.put(node, curStorageManagerModelMap);
                }

                AttributeList list = entry.getValue();
                String attributeName = "";
                Attribute attribute;
                if (currentSampleAvailable) {
                    // attribute value set in respective model
                    String attributeNamesTypes[][] = mbeanType.getAttributeNamesTypes();
                    cmonLog.debugLog(className, "getCurrentNodeData", "", "", "Current sample all attributes are...." + attributeNamesTypes.toString());

                    String processName = "";
                    String roleName = "";
                    String machineName = "";
                    String membrName = "";
                    int nodeId = 0;
                    // Walks the type's attribute table in order and, for each entry, the returned
                    // list, so values reach the model in table order. Names are compared ignoring
                    // case.
                    for (int i = 0; i < attributeNamesTypes.length; i++) {
                        for (Iterator it = list.iterator(); it.hasNext(); ) {
                            attribute = (Attribute) it.next();
                            attributeName = attribute.getName();
                            if (attributeNamesTypes[i][0].equalsIgnoreCase(attribute.getName())) {
                                if ("ProcessName".equalsIgnoreCase(attribute.getName())) {
                                    cmonLog.debugLog(className, "setAttributeValuesInClusterNodeModel", "", "", "Attribute name =" + attributeName + " value=" + attribute.getValue());
                                    processName = (String) attribute.getValue();
                                } else if ("Id".equalsIgnoreCase(attribute.getName())) {
                                    cmonLog.debugLog(className, "setAttributeValuesInClusterNodeModel", "", "", "Attribute name =" + attributeName + " value=" + attribute.getValue());
                                    nodeId = (Integer) attribute.getValue();
                                } else if ("MachineName".equalsIgnoreCase(attribute.getName())) {
                                    cmonLog.debugLog(className, "setAttributeValuesInClusterNodeModel", "", "", "Attribute name =" + attributeName + " value=" + attribute.getValue());
                                    machineName = (String) attribute.getValue();
                                } else if ("RoleName".equalsIgnoreCase(attribute.getName())) {
                                    cmonLog.debugLog(className, "setAttributeValuesInClusterNodeModel", "", "", "Attribute name =" + attributeName + " value=" + attribute.getValue());
                                    roleName = (String) attribute.getValue();
                                } else if ("MemberName".equalsIgnoreCase(attribute.getName())) {
                                    cmonLog.debugLog(className, "setAttributeValuesInClusterNodeModel", "", "", "Attribute name =" + attributeName + " value=" + attribute.getValue());
                                    membrName = (String) attribute.getValue();
                                }


                                cmonLog.debugLog(className, "getCurrentNodeData", "", "", "setting data in current model for Mbean" + objectName + " of Node=" + node);

                                if (MBeanType.Cache.equals(mbeanType)) {
                                    // Units is skipped for the front tier
                                    if (!(attribute.getName().equalsIgnoreCase("Units") && teirName.equalsIgnoreCase("front"))) {
                                        currSampleNodeMap.get(node).get(objectName).updateValue(attributeNamesTypes[i][0], attribute.getValue());
                                    }
                                } else if (MBeanType.ClusterNode.equals(mbeanType))    /*for cluster node cases*/ {
                                    currSampleNodeMap2.get(node).get(objectName).updateModel(attributeNamesTypes[i][0], attribute.getValue());
                                } else if (MBeanType.Service.equals(mbeanType)) {
                                    currSampleNodeMap3.get(node).get(objectName).updateServiceModel(attributeNamesTypes[i][0], attribute.getValue());
                                } else if (MBeanType.StorageManager.equals(mbeanType)) {
                                    currSampleNodeMap4.get(node).get(objectName).updateStorageManagerModel(attributeNamesTypes[i][0], attribute.getValue());
                                }
                            }
                        }
                    }
                    cmonLog.debugLog(className, "getCurrentNodeData", "", "", "setting data in a new model for Mbean" + objectName + " of Node=" + node);

                    // The first node reporting a tier and cache adds it to allTierCacheList and
                    // creates its AllInstances model; later nodes get the same model from
                    // AllCacheMap.
                    if (MBeanType.Cache.equals(mbeanType)) {
                        if (!allTierCacheList.contains(teirPlusCacheName))  /* for creating all tier@cache list */
                        {
                            allTierCacheList.add(teirPlusCacheName);
                            AllCacheMap.put(teirPlusCacheName, new CacheMbeanModel());
                        }
                        CacheMbeanModel tempCacheAllModel = AllCacheMap.get(teirPlusCacheName);

                        CacheMbeanModel prevCacheModel = null;
                        // There is no previous model on the first sample, or for a node or MBean
                        // that is new since the last one; the helper then receives null.
                        if (!firstTime) {
                            if (prevSampleNodeMap.get(node) != null && prevSampleNodeMap.get(node).get(objectName) != null)
                                prevCacheModel = prevSampleNodeMap.get(node).get(objectName);
                        }
                        buffer = coherenceHelper.calculateAllAttributesValueForCacheModel(buffer, currSampleNodeMap.get(node).get(objectName), prevCacheModel, node, tempCacheAllModel, cumulativeOption, version);

                    } else if (MBeanType.ClusterNode.equals(mbeanType)) {
                        ClusterNodeMbeanModel prevClusterModel = null;
                        if (!firstTime) {
                            if (prevSampleNodeMap2.get(node) != null && prevSampleNodeMap2.get(node).get(objectName) != null)
                                prevClusterModel = prevSampleNodeMap2.get(node).get(objectName);
                        }
                        buffer = coherenceHelper.calculateAllAttributesValueForClusterNode(buffer, currSampleNodeMap2.get(node).get(objectName), prevClusterModel, node);
                        // Built from the attribute values read above with the same rules as
                        // findNodeInformationForVectorGenerations, so data rows and header names
                        // agree.
                        if (isMemberNameUsed) {
                            if (!membrName.equalsIgnoreCase("N/A")) {
                                cacheName = (roleName + strVectorSeparator + machineName + ":" + processName + ":" + membrName + strVectorSeparator + nodeId);
                            } else {
                                cacheName = (roleName + strVectorSeparator + machineName + ":" + processName + strVectorSeparator + nodeId);
                            }
                        } else if (isProcessIdUsed) {
                            if (strVectorSeparator.equals("_"))
                                cacheName = (roleName + "_pid_" + processName + "_nid_" + nodeId);
                            else
                                cacheName = (roleName + strVectorSeparator + "pid_" + processName + "nid_" + nodeId);
                        } else {
                            if (strVectorSeparator.equals("_"))
                                cacheName = (roleName + "_nid_" + nodeId);
                            else
                                cacheName = (roleName + strVectorSeparator + "nid_" + nodeId);
                        }
                        cacheName = removeSpecialChars(cacheName);
                        if (prefix != null && !prefix.equals("") && strVectorSeparator.equals("_") && !prefix.equalsIgnoreCase("NOPREFIX")) {
                            cacheName = prefix + "_" + cacheName;
                        }
                    } else if (MBeanType.Service.equals(mbeanType)) {
                        ServiceMbeanModel prevServiceModel = null;
                        if (!firstTime) {
                            if (prevSampleNodeMap3.get(node) != null && prevSampleNodeMap3.get(node).get(objectName) != null)
                                prevServiceModel = prevSampleNodeMap3.get(node).get(objectName);
                        }
                        buffer = coherenceHelper.calculateAllAttributesValueForServiceModel(buffer, currSampleNodeMap3.get(node).get(objectName), prevServiceModel, node);

                    } else if (MBeanType.StorageManager.equals(mbeanType)) {
                        StorageManagerMbeanModel prevStorageManagerModel = null;
                        if (!firstTime) {
                            if (prevSampleNodeMap4.get(node) != null && prevSampleNodeMap4.get(node).get(objectName) != null)
                                prevStorageManagerModel = prevSampleNodeMap4.get(node).get(objectName);
                        }
                        buffer = coherenceHelper.calculateAllAttributesValueForStorageManagerModel(buffer, currSampleNodeMap4.get(node).get(objectName), prevStorageManagerModel, node);

                    }
                    // Loader rows are flagged with 1 so they can be combined later
                    if (MBeanType.Cache.equals(mbeanType) && combineOption == true) {
                        if (null != objectName.getKeyProperty("loader")) {
                            printAllDataList.add("1|" + cacheName + "|" + buffer.append("\n").toString());
                        } else {
                            printAllDataList.add("0|" + cacheName + "|" + buffer.append("\n").toString());
                        }
                    } else {
                        // Outside the combine path, the vector name leads the row only when
                        // isVectorUsedInSample is set: "orders_back_3|<values>" or just the
                        // values.
                        if (isVectorUsedInSample) {
                            printAllDataList.add(cacheName + "|" + buffer.append("\n").toString());
                        } else {
                            printAllDataList.add(buffer.append("\n").toString());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "getCurrentNodeData", "", "", "Caught exception in getting node data from MBean object ", ex);
            if (retryFlag) {
                reStartMonitor();
            } else {
                closeMonitor();
            }
        }
    }

    /**
     * Fills one ClusterMbeanModel from a cluster attribute list and files it under the cluster
     * name. When a prefix is given, prefix and separator go in front: prefix P and cluster c1 give
     * "P_c1". Without a ClusterName attribute the model is not stored.
     */
    private void setClusterMBeanInfo(AttributeList list) {
        try {
            cmonLog.debugLog(className, "setClusterMBeanInfo", "", "", "method called.");
            startTime = System.currentTimeMillis();

            Iterator it = list.iterator();
            ClusterMbeanModel clusterModel = new ClusterMbeanModel();

            while (it.hasNext()) {
                Attribute attribute = (Attribute) it.next();
                if ("ClusterName".equals(attribute.getName())) {
                    String clusterName = (String) attribute.getValue();
                    cmonLog.debugLog(className, "setClusterMBeanInfo", "", "", "Cluster name get from MBean- " + clusterName);
                    clusterModel.setClusterName(clusterName);


                } else if ("ClusterSize".equals(attribute.getName())) {
                    int clusterSize = (Integer) attribute.getValue();
                    cmonLog.debugLog(className, "setClusterMBeanInfo", "", "", "Cluster Size get from MBean- " + clusterSize);
                    // Negative counts are raised to 0: a ClusterSize of -1 is stored as 0.
                    if (0 > clusterSize) {
                        clusterSize = 0;
                        cmonLog.debugLog(className, "setClusterMBeanInfo", "", "", "Cluster Size get from MBean- " + clusterSize + " so set it 0.");
                    }

                    clusterModel.setClusterSize(clusterSize);

                } else if ("MembersDepartureCount".equals(attribute.getName())) {
                    long membersDepartureCount = (Long) attribute.getValue();
                    cmonLog.debugLog(className, "setClusterMBeanInfo", "", "", "Members Departure Count get from MBean- " + membersDepartureCount);
                    if (0 > membersDepartureCount) {
                        membersDepartureCount = 0;
                        cmonLog.debugLog(className, "setClusterMBeanInfo", "", "", "Members Departure Count get from MBean- " + membersDepartureCount + " so set it 0.");
                    }
                    clusterModel.setMembersDepartureCount(membersDepartureCount);

                }
            }
            String vecterName = clusterModel.getClusterName();
            if (vecterName != null) {
                if (prefix != null && !prefix.equalsIgnoreCase("NOPREFIX") && !prefix.equals(""))
                    vecterName = prefix + strVectorSeparator + vecterName;

                cmonLog.debugLog(className, "setClusterMBeanInfo", "", "", "Vector Name going to set as: " + vecterName);
                clusterVecDataMap.put(vecterName, clusterModel);
            }
            endTime = System.currentTimeMillis();
            cmonLog.debugLog(className, "setClusterMBeanInfo", "", "", " cluster mbean info " + (endTime - startTime) + " milliseconds");
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "setClusterMBeanInfo", "", "", "Exception occured in getting cluster mbean info.", ex);
            if (retryFlag) {
                reStartMonitor();
            } else {
                closeMonitor();
            }
        }
    }


    /**
     * Returns the "name" key property as the server reports it, or null when the key is absent.
     */
    private String getCacheName(ObjectName obj) {
        cmonLog.debugLog(className, "getCacheName", "", "", "method called.");
        try {
            return obj.getKeyProperty("name");
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "getCacheName", "", "", "Exception occured in get cache name", ex);
            return null;
        }

    }

    /**
     * Queries object names for the current type again and logs them. A failure goes to
     * reStartMonitor or closeMonitor, as retryFlag decides.
     */
    private void getAndPrintMbeanObjectNames() {
        cmonLog.debugLog(className, "getMbeanObjectNamesAndMbeanInfo", "", "", "method called.");
        try {
            mbeanObjectNames = getMBeanObjectNames();
            printMBeanObjectNames();
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "getCacheName", "", "", "Caught Exception in get and print mbean object ", ex);
            if (retryFlag) {
                reStartMonitor();
            } else {
                closeMonitor();
            }
        }
    }

    /**
     * Switches printLevel to data and mbeanType to Cluster so that getMBeansInfo reads the cluster
     * attributes, including Members, then restores both whether or not the lookup succeeds. If no
     * member matches, instanceNodeID becomes null, and the next non-cluster step closes the
     * monitor with a "No instance ID" event.
     */
    private void getNodeIDfromNodeName() {

        String tmpPrintLevel = printLevel;
        MBeanType tmpMBeanType = mbeanType;
        try {
            cmonLog.debugLog(className, "printNodeId", "", "", "Method called.");
            printLevel = "data";
            mbeanType = MBeanType.Cluster;
            cmonLog.debugLog(className, "printNodeId", "", "", "Node " +
                    "\t" + "ID found with Name =" + instanceNodeID + "Changing printLvel=" + printLevel + " from printLevel=" + tmpPrintLevel + " and changing mbeanType=" + mbeanType + " from " + tmpMBeanType);

            String nodeName = instanceNodeID;
            // With pcsID 1234, member app1 is searched for as "app1:1234".
            if (!"".equals(pcsID)) {
                nodeName = nodeName + ":" + pcsID;
            }

            ObjectName objName = new ObjectName(mbeanType.getQuery());
            // Kept in a local set, so the mbeanObjectNames field is not replaced by cluster names.
            Set<ObjectName> mbeanObjectNames = mbeanServer.queryNames(objName, null);

            for (ObjectName obj : mbeanObjectNames) {
                cmonLog.debugLog(className, "printNodeId", "", "", "objectName=" + obj);
            }

            mbeansInfo = getMBeansInfo(mbeanObjectNames);
            instanceNodeID = printNodeId(nodeName);
            cmonLog.debugLog(className, "printNodeId", "", "", "Node " +
                    "\t" + "ID generation completed Now Node ID =" + instanceNodeID);
            printLevel = tmpPrintLevel;
            mbeanType = tmpMBeanType;
            cmonLog.debugLog(className, "printNodeId", "", "", "Re Changing to previous value. Now printLvel=" + printLevel + " from printLeel=" + tmpPrintLevel + " and changing mbeanType=" + mbeanType + " from " + tmpMBeanType);
        }
        catch (Exception ex) {
            cmonLog.stackTraceLog(className, "getCacheName", "", "", "Exception occured in get NodeID from Node Name ", ex);
            printLevel = tmpPrintLevel;
            mbeanType = tmpMBeanType;
        }
    }

    /**
     * Searches each string of the Members attribute for "Id=" and "member:", each value ending at
     * the next comma. An entry containing "Id=3," and "member:app1:1234," gives id "3" for
     * nodeName "app1:1234". Entries lacking either marker or its closing comma are passed over;
     * with no match the method logs an error and returns null.
     */
    private String printNodeId(String nodeName) throws Exception {
        String strId = null;
        String strNodeName = null;
        String idStartDetail = "Id=";
        String memberStartDetail = "member:";
        int startIndex = -1;
        int endIndex = -1;

        cmonLog.debugLog(className, "printNodeId", "", "", "method called.");

        if ("detail".equalsIgnoreCase(printLevel)) {
            System.out.println("printNodeId. nodeName = " + nodeName + ", mbeanType = " + mbeanType.name());
        }
        cmonLog.debugLog(className, "printNodeId", "", "", "printNodeId. nodeName = " + nodeName + ", mbeanType = " + mbeanType.name() + " mbeansInfo size=" + mbeansInfo.size());

        for (Map.Entry<ObjectName, AttributeList> entry : mbeansInfo.entrySet()) {
            AttributeList list = entry.getValue();
            cmonLog.debugLog(className, "printNodeId", "", "", "method called.");

            for (Iterator it = list.iterator(); it.hasNext(); ) {
                Attribute attribute = (Attribute) it.next();
                if ("Members".equalsIgnoreCase(attribute.getName())) {
                    String[] nodeNames;
                    nodeNames = (String[]) attribute.getValue();
                    for (int temp = 0; temp < nodeNames.length; temp++) {
                        startIndex = nodeNames[temp].indexOf(idStartDetail);
                        endIndex = nodeNames[temp].indexOf(",", startIndex);
                        int startIndex2 = nodeNames[temp].indexOf(memberStartDetail);
                        int endIndex2 = nodeNames[temp].indexOf(",", startIndex2);

                        if (startIndex != -1 && endIndex != -1 && startIndex2 != -1 && endIndex2 != -1) {
                            strId = nodeNames[temp].substring(startIndex + idStartDetail.length(), endIndex).trim();
                            strNodeName = (nodeNames[temp].substring(startIndex2 + memberStartDetail.length(), endIndex2)).trim();
                            if ("detail".equalsIgnoreCase(printLevel)) {
                                System.out.println("printNodeId. nodeName = " + strNodeName + ", id = " + strId);
                                cmonLog.debugLog(className, "printNodeId", "", "", "printNodeId. nodeName = " + strNodeName + ", id = " + strId);
                            }
                            if (strNodeName.trim().equals(nodeName.trim())) {
                                cmonLog.debugLog(className, "printNodeId", "", "", "Retuning ID for " + strNodeName + ", id = " + strId);
                                return strId;
                            }
                        }
                    }
                }
            }
        }

        cmonLog.errorLog(className, "printNodeId", "", "", "Node Id not found for node - " + nodeName);
        return null;
    }


    /**
     * Reads the type's attributes for each given object name, one getAttributes call per name, and
     * returns them in comparator order. If any read fails it stops and returns null, so callers
     * get the whole group or nothing. Names that compare equal keep only the last attribute list
     * read.
     */
    private Map<ObjectName, AttributeList> getMBeansInfo(Set<ObjectName> mbeanObjectNames) throws Exception {
        cmonLog.debugLog(className, "getMBeansInfo", "", "", "method called.");

        ObjectName objectName;
        AttributeList list;
        startTime = System.currentTimeMillis();
        // A TreeMap keeps one entry per comparator key. Object names with the same "name" key are
        // told apart by their tier, so the front and back tier of a cache each keep their slot.
        mbeanInfo = new TreeMap<ObjectName, AttributeList>(new ObjectNameComparator(mbeanType));
        boolean inError = false;

        for (Iterator it = mbeanObjectNames.iterator(); it.hasNext(); ) {
            objectName = (ObjectName) it.next();
            try {
                list = mbeanServer.getAttributes(objectName, mbeanType.getAttributeNames());
                cmonLog.debugLog(className, "getMBeansInfo", "", "", "Captured ObjectName= " + objectName.toString() + " and attributes = " + list.toString() + "  Kept inside the mbeansInfo Object");
                mbeanInfo.put(objectName, list);
            } catch (Exception ex) {
                cmonLog.stackTraceLog(className, "getMBeansInfo", "", "", "Exception occured while getting attributes for Mbean ObjectName= " + objectName.toString() + " Exception=", ex);
                inError = true;
                break;
            }
        }
        endTime = System.currentTimeMillis();
        cmonLog.debugLog(className, "getMBeansInfo", "", "", " Time taken in getting mbean info " + (endTime - startTime) + " milliseconds");
        if (inError) {
            return null;
        }
        return mbeanInfo;
    }

    private void printMBeanObjectNames() throws Exception {
        cmonLog.debugLog(className, "printMBeanObjectNames", "", "", "method called.");

        for (ObjectName obj : mbeanObjectNames) {
            cmonLog.debugLog(className, "printMBeanObjectNames", "", "", "objectName=" + obj);
        }
    }

    /**
     * A pattern such as "Coherence:type=Cache,*" matches every MBean of that type, whatever its
     * other key properties.
     */
    private Set<ObjectName> getMBeanObjectNames() throws Exception {
        cmonLog.debugLog(className, "getMBeanObjectNames", "", "", "method called.");
        ObjectName objName = new ObjectName(mbeanType.getQuery());
        return mbeanServer.queryNames(objName, null);
    }

    /**
     * Handles its own failures instead of throwing them: a failed connect goes to reStartMonitor
     * or closeMonitor, and then control returns to the caller.
     */
    private void createConnection() throws Exception {
        cmonLog.debugLog(className, "createConnection", "", "", "method called.");
        try {
            startTime = System.currentTimeMillis();
            mbeanServer = getMBeanServerConnection();
            endTime = System.currentTimeMillis();
            cmonLog.debugLog(className, "createConnection", "", "", " Connection established successfully with in " + (endTime - startTime) + " milliseconds");
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "createConnection", "", "", "Caught exception in creating connection to coherence server - ", ex);
            if (!retryFlag) {
                closeMonitor();
            } else {
                reStartMonitor();
            }
        }
    }

    /**
     * Opens a JMX connector for the configured env and returns its server connection; any failure
     * is logged with the URL and rethrown to createConnection.
     */
    private MBeanServerConnection getMBeanServerConnection() throws Exception {
        cmonLog.debugLog(className, "getMBeanServerConnection", "", "", "method called.");
        startTime = System.currentTimeMillis();
        String url = "";
        JMXConnector jmxConnector = null;
        try {
            // Closes the connector from an earlier connect before opening a new one; a failure to
            // close is only logged.
            if (activeJmxConnector != null) {
                try {
                    activeJmxConnector.close();
                } catch (Exception closeEx) {
                    cmonLog.debugLog(className, "getMBeanServerConnection", "", "", "Exception in closing previous connector " + closeEx.getMessage());
                }
                activeJmxConnector = null;
            }
            // The trust store is set through JVM-wide system properties, so it applies to every
            // SSL connection the process makes afterwards.
            if (trustStore != null && !trustStore.equals("")) {
                System.setProperty("javax.net.ssl.trustStore", trustStore);
                System.setProperty("javax.net.ssl.trustStorePassword", trustStorePassword);
            }
            HashMap environment = null;
            // Credentials go under "jmx.remote.credentials", the standard JMX key, as a user name
            // and password pair.
            if(userName != null && !userName.equals("")) {
                environment = new HashMap();
                String[] credentials = new String[]{userName, password};
                environment.put("jmx.remote.credentials", credentials);
            }
            // The WAS form uses a fixed JNDI name and does not use -host or -port.
            if ("WAS".equalsIgnoreCase(coherenceEnv)) {
                url = "service:jmx:rmi:///jndi/JMXConnector";
                jmxConnector = JMXConnectorFactory.connect(new JMXServiceURL(url), environment);
            } else if ("NO_WAS".equalsIgnoreCase(coherenceEnv)) {
                url = "service:jmx:rmi:///jndi/rmi://" + connectHostName + ":" + connectPort + "/jmxrmi";
                if(trustStore != null) {
                    if (environment == null) {
                        environment = new HashMap();
                    }
                    // With a trust store, the RMI registry lookup also goes over SSL sockets
                    // through this environment key.
                    environment.put("com.sun.jndi.rmi.factory.socket", new SslRMIClientSocketFactory());
                }
                jmxConnector = JMXConnectorFactory.connect(new JMXServiceURL(url), environment);
            }
            activeJmxConnector = jmxConnector;
            endTime = System.currentTimeMillis();
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "getMBeanServerConnection", "", "", "Exception occured for urlStr=" + url
                    + " Where Exception is as follows." + '\n', ex);
            throw ex;
        }
        cmonLog.debugLog(className, "getMBeanServerConnection", "", "", " Time taken to getting mbean" + " server connection  " + (endTime - startTime) + " milliseconds");
        return jmxConnector.getMBeanServerConnection();
    }


    /**
     * Samples until the test ends, the peer stops, or a failure cannot be recovered. Each pass
     * queries names again, reads the cluster snapshot or every node group, sends the rows, checks
     * the heartbeat, sleeps for the interval and resets retryCount. An exception reconnects
     * through reStartMonitor and starts a new pass when that returns true.
     */
    private void runOnce() {
        cmonLog.debugLog(className, "runOnce", "", "", "Method called.");
        while (true) {
        try {
            while (true) {
                long startTime = System.currentTimeMillis();
                // Checked at the top of each pass, so the monitor stops within one interval after
                // the test run is marked over.
                if (cmonUtils.isTestOver(strTestRun, partitionID) == 1) {
                    cmonLog.debugLog(className, "runOnce", "", "", "Test is over = " + strTestRun);
                    closeMonitor();
                    return;
                }

                getAndPrintMbeanObjectNames();

                if (mbeanType.equals(MBeanType.Cluster)) {
                    mbeansInfo = getMBeansInfo(mbeanObjectNames);
                    getMbeanInfoForClusterMbean();

                } else { //This else Part is for non cluster case (eg MbeanType is cacheNode/ClusterNodeMbean)

                    // Names and groups are rebuilt on every pass, so nodes that join or leave
                    // change the rows of the next sample.
                    handleMultipleNodeIDCaseAndFilteringOfServerCase();
                    initDataCollectionsAndModels();
                    getDataForAllNodes();
                }
                // Sending also moves the current maps to previous, so the next pass can find them.
                printDataForAllNodes();

                // Under a Server the heartbeat is read after each sample; under an executor,
                // isMonitorOver tells whether to stop.
                if (this.server != null) {
                    if (server.readHearBeatMessageFromNS() == Server.CONNECTION_CLOSED) {
                        cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                        closeMonitor();
                        return;
                    }
                } else if (executor != null && executor.isMonitorOver()) {
                    cmonLog.debugLog(className, "runOnce", "", "", "unable to read heartbeat from ns, so closing monitor");
                    closeMonitor();
                    return;
                }

                long endTime = System.currentTimeMillis();
                cmonLog.debugLogAlways(className, "runOnce", "", "", "Total time to process one sample = " + ((endTime - startTime) / 1000.0));

                cmonLog.debugLog(className, "runOnce", "", "", "Thread sleeping for = " + dataFetchingInterval / 1000 + " sec.");
                // The sleep follows the work, so samples are spaced by the interval plus the time
                // a pass takes: a 300000 ms interval and a 2 s pass give about 302 s.
                Thread.sleep(dataFetchingInterval);

                if (retryFlag) //Reset the retry count once a sample has been sent.
                {
                    cmonLog.debugLog(className, "runOnce", "", "", "All Datas of mbeans collected and printed Successfully after recreating a new connection.Making retry flag to false and retry count to 0 again .");
                    retryCount = 0;
                } else {
                    cmonLog.debugLog(className, "runOnce", "", "", "All Datas of mbeans collected and printed Successfully.No connection failure Occured .");
                }
            }
        } catch (Exception ex) {
            logEvent("Critical", "Caught exception in runOnce, may be connection is termineted form server");
            cmonLog.stackTraceLog(className, "runOnce", "", "", "Caught exception in runOnce, may be connection is termineted form server", ex);
            if (retryFlag) {
                if (!reStartMonitor())
                    return;
            } else {
                closeMonitor();
                return;
            }
        }
        }
    }

    /**
     * Sends an event of the given type to the executor, or through the client stream when there is
     * none, and also writes it to the error log.
     */
    private void logEvent(String eventType, String eventText) {
        if (executor != null) {
            executor.sendOutput(cmonUtils.get_ns_log_event(cmonLog, eventType, eventText), true);
        } else {
            cmonUtils.ns_log_event(outTOClient, cmonLog, eventType, eventText);
        }
        cmonLog.errorLog(className, "logEvent", "", "", eventText);
    }

    /**
     * Gives each sample new current-model maps for the active type, so the maps held as previous
     * stay unchanged; it also clears the shared lists and AllCacheMap.
     */
    private void initDataCollectionsAndModels() {
        cmonLog.debugLog(className, "initDataCollectionsAndModels", "", "", "method called.");
        allTierCacheList.clear();
        AllCacheMap.clear();
        printAllDataList.clear();
        if (MBeanType.Cache.equals(mbeanType)) {
            cmonLog.debugLog(className, "initDataCollectionsAndModels", "", "", "Cache Mbean Collections created.");
            combinedCacheValuesMap.clear();
            curCacheModelMap = new HashMap<ObjectName, CacheMbeanModel>();
            currSampleNodeMap = new HashMap<String, HashMap<ObjectName, CacheMbeanModel>>();
        } else if (MBeanType.ClusterNode.equals(mbeanType)) {
            cmonLog.debugLog(className, "initDataCollectionsAndModels", "", "", "ClusterNode Mbean Collections created.");
            curClusterNodModeleMap = new HashMap<ObjectName, ClusterNodeMbeanModel>();
            currSampleNodeMap2 = new HashMap<String, HashMap<ObjectName, ClusterNodeMbeanModel>>();

        } else if (MBeanType.Service.equals(mbeanType)) {
            cmonLog.debugLog(className, "initDataCollectionsAndModels", "", "", "Service Mbean Collections created.");
            curServiceModelMap = new HashMap<ObjectName, ServiceMbeanModel>();
            currSampleNodeMap3 = new HashMap<String, HashMap<ObjectName, ServiceMbeanModel>>();
        } else if (MBeanType.StorageManager.equals(mbeanType)) {
            cmonLog.debugLog(className, "initDataCollectionsAndModels", "", "", "Storage Manager Mbean Collections created.");
            curStorageManagerModelMap = new HashMap<ObjectName, StorageManagerMbeanModel>();
            currSampleNodeMap4 = new HashMap<String, HashMap<ObjectName, StorageManagerMbeanModel>>();
        }

    }

    /**
     * Reads prefix back from "<logFilePath>/<testRun>_Coherence_<type>.dat", e.g.
     * T1_Coherence_Cache.dat for test run T1 and cache MBeans. Read errors are logged and
     * rethrown.
     */
    public boolean loadPersistVectorObject() throws Exception {
        cmonLog.debugLog(className, "loadPersistedMetricList", "", "", "Method called.");
        try {
            // Other separators do not use the file, and the prefix from the arguments stays.
            if (!strVectorSeparator.equals("_"))
                return true;
            cmonLog.debugLog(className, "loadPersistedMetricList", "", "", "Method called for data file = " + cmonLog.getLogFilePath() + "_Coherence_" + mbeanType + ".dat");
            if ((new File(cmonLog.getLogFilePath() + "/" + strTestRun + "_Coherence_" + mbeanType + ".dat")).exists()) {
                FileInputStream fis;
                ObjectInputStream ois;
                fis = null;
                ois = null;

                fis = new FileInputStream(cmonLog.getLogFilePath() + "/" + strTestRun + "_Coherence_" + mbeanType + ".dat");

                ois = new ObjectInputStream(fis);
                prefix = (String) ois.readObject();
                ois.close();
                fis.close();
                return true;
            } else {
                // Without the file, rows are sent without the vector name.
                isVectorUsedInSample = false;
            }

        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "loadPersistedMetricList", "", "", "Exception in loading data from persisted list.", ex);
            throw ex;
        }

        return true;
    }

    /**
     * Writes prefix as one serialized String to the same file that loadPersistVectorObject reads.
     * Other separators skip the file and report success; false is returned only when writing
     * throws.
     */
    public boolean persistVectorObject() {
        boolean bolSuccess = false;
        cmonLog.debugLog(className, "persistVectorObject", "", "", "Method Called for saving vector list in file = " + cmonLog.getLogFilePath() + "_Coherence_" + mbeanType + ".dat");
        try {
            if (!strVectorSeparator.equals("_"))
                return true;
            FileOutputStream fos;
            ObjectOutputStream oos;
            oos = null;
            fos = new FileOutputStream(cmonLog.getLogFilePath() + "/" + strTestRun + "_Coherence_" + mbeanType + ".dat");
            oos = new ObjectOutputStream(fos);
            oos.writeObject(prefix);
            oos.close();
            return true;
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "persistVectorObject", "", "", "Error in saving vector list object.", ex);
        }
        return bolSuccess;
    }

    /**
     * Sends one sample from the store that matches the path taken, then marks the first sample
     * done and keeps the current maps as previous. A send failure closes the monitor rather than
     * reconnecting.
     */
    private void printDataForAllNodes() {
        cmonLog.debugLog(className, "printDataForAllNodes", "", "", "Method called. length of printAllData = " + printAllDataList.size());

        try {
            // Combined cache data comes from combinedCacheValuesMap, not printAllDataList. It keeps
            // the rows in the order they were added, which is the order of the vector names.
            if (combineOption == true && MBeanType.Cache.equals(mbeanType)) {
                for (Iterator it = combinedCacheValuesMap.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry obj = (Map.Entry) it.next();
                    String key = (String) obj.getKey();
                    // Stored rows may already end with a newline.
                    String value = ((String) obj.getValue()).trim();

                    if (isVectorUsedInSample) {
                        sendData(key + "|" + value + "\n");
                    } else {
                        sendData(value + "\n");
                    }
                }
            } else if (MBeanType.Cluster.equals(mbeanType)) {
                cmonLog.debugLog(className, "printDataForAllNodes", "", "", "length of clusterVecDataMap = " + clusterVecDataMap.size());

                // One row per cluster vector name, formatted by the model's printResult.
                for (Iterator it = clusterVecDataMap.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry obj = (Map.Entry) it.next();
                    String key = (String) obj.getKey();
                    ClusterMbeanModel model = (ClusterMbeanModel) obj.getValue();
                    String value = model.printResult();
                    if (isVectorUsedInSample) {
                        sendData(key + "|" + value + "\n");
                    } else {
                        sendData(value + "\n");
                    }
                    cmonLog.debugLog(className, "printDataForAllNodes", "", "", "Data going to NS of clusterVecDataMap = " + key + "|" + value);
                }
            } else {
                cmonLog.debugLog(className, "printDataForAllNodes", "", "", " length of printAllData = " + printAllDataList.size());
                for (int p = 0; p < printAllDataList.size(); p++) {
                    String strLine = printAllDataList.get(p);
                    cmonLog.debugLog(className, "printDataForAllNodes", "", "", "Sample Data = " + strLine);
                    sendData(strLine);
                }
            }
            // From now on getCurrentNodeData passes previous models to the row calculation.
            if (firstTime) {
                firstTime = false;
            }
            // The next sample gets new current maps from initDataCollectionsAndModels, so these
            // references stay as they are until then.
            if (mbeanType.equals(MBeanType.Cache)) {
                prevSampleNodeMap = currSampleNodeMap;
            } else if (mbeanType.equals(MBeanType.ClusterNode)) {
                prevSampleNodeMap2 = currSampleNodeMap2;
            } else if (mbeanType.equals(MBeanType.Service)) {
                prevSampleNodeMap3 = currSampleNodeMap3;
            } else if (mbeanType.equals(MBeanType.StorageManager)) {
                prevSampleNodeMap4 = currSampleNodeMap4;
            }
        } catch (Exception e) {
            cmonLog.stackTraceLog(className, "printDataForAllNodes", "", "", "Connection closed By netstorm. Exception ", e);
            closeMonitor();
        }
    }

    /**
     * Reads each node group and turns it into rows, then adds one AllInstances row per tier and
     * cache when -allInstance 1 is set, and last merges loader rows for cache with combineOption.
     * The AllInstances step needs allTierCacheList and AllCacheMap as the node loop left them.
     */
    private void getDataForAllNodes() throws Exception {
        cmonLog.debugLog(className, "getDataForAllNodes", "", "", "method " + "started");
        String node;
        for (Map.Entry<String, Set<ObjectName>> entry : filteredMbeanObjectNamesByNodeIds.entrySet()) {
            node = entry.getKey();
            mbeansInfo = getMBeansInfo(entry.getValue());
            getCurrentNodeData(node);
        }
        if (isAllInstance) {
            if (mbeanType.equals(MBeanType.Cache)) {
                for (int i = 0; i < allTierCacheList.size(); i++) {
                    String allInstanceVectorName = "";
                    // "back_orders" splits into back and orders, giving
                    // "back_AllInstances_orders", or "P_back_AllInstances_orders" with prefix P
                    // and "_".
                    String tempAllTierCache[] = cmonUtils.split(allTierCacheList.get(i), strVectorSeparator);
                    if (prefix != null && !prefix.equalsIgnoreCase("NOPREFIX") && !prefix.equals("")) {
                        if (strVectorSeparator.equals("_"))
                            allInstanceVectorName = prefix + "_" + tempAllTierCache[0] + strVectorSeparator + "AllInstances" + strVectorSeparator + tempAllTierCache[1];
                        else
                            allInstanceVectorName = tempAllTierCache[0] + strVectorSeparator + "AllInstances" + strVectorSeparator + tempAllTierCache[1];
                    } else {
                        allInstanceVectorName = tempAllTierCache[0] + strVectorSeparator + "AllInstances" + strVectorSeparator + tempAllTierCache[1];
                    }
                    StringBuffer buffer = new StringBuffer();
                    coherenceHelper.calculateAllInstanceCacheModel(buffer, AllCacheMap.get(allTierCacheList.get(i)), allTierCacheList.get(i), cumulativeOption, version);

                    if (MBeanType.Cache.equals(mbeanType) && combineOption == true) {
                        // Flagged 0, so the merge copies it as a plain row.
                        printAllDataList.add("0|" + allInstanceVectorName + "|" + buffer.append("\n").toString());
                    } else {
                        if (isVectorUsedInSample) {
                            printAllDataList.add(allInstanceVectorName + "|" + buffer.append("\n").toString());
                        } else {
                            printAllDataList.add(buffer.append("\n").toString());
                        }
                    }

                }
            }
        }

        // Runs after all rows of the sample exist, since the merge reads the whole of
        // printAllDataList.
        if (combineOption == true && MBeanType.Cache.equals(mbeanType)) {
            getDataForCombinedLoaderValues();
        }
    }

    /*
     * Adds up the values of all loaders of a cache into one combined entry.
     */

    public void getDataForCombinedLoaderValues() {
        cmonLog.debugLog(className, "getDataForCombinedLoaderValues", "", "", "method started");
        try {
            String tempCacheLoaderDataArray[], nameArray[], key;
            int tempCacheLoaderFlag = 0;

            String buffer = "";
            // Each row is "flag|vector|values". Flag 0 rows are stored as they are; flag 1 rows
            // have the loader part cut from the name and are summed, position by position, with
            // the values already stored under that name.
            for (int p = 0; p < printAllDataList.size(); p++) {
                tempCacheLoaderDataArray = cmonUtils.split(printAllDataList.get(p), "|");
                tempCacheLoaderFlag = 0;
                if (tempCacheLoaderDataArray[0].equals("1"))
                    tempCacheLoaderFlag = 1;

                key = tempCacheLoaderDataArray[1];

                if (tempCacheLoaderFlag == 0) {
                    // Non Loader Values
                    combinedCacheValuesMap.put(key, tempCacheLoaderDataArray[2]);
                } else {
                    // With "_", "P_orders_back_3_L1" becomes "P_orders_back_3".
                    if (strVectorSeparator.equals("_"))
                        key = key.substring(0, key.lastIndexOf("_"));
                    else {
                        // With another separator, the third part is dropped: "back>3>L1>orders"
                        // becomes "back>3>orders".
                        nameArray = key.split(strVectorSeparator);
                        for (int aIndex = 0; aIndex < nameArray.length; aIndex++) {
                            if (aIndex != 2) {
                                if (aIndex == 0)
                                    key = nameArray[aIndex];
                                else
                                    key = key + strVectorSeparator + nameArray[aIndex];
                            }
                        }
                    }
                    // The first loader row of a cache is stored as it is; later loader rows add to
                    // it.
                    if (!combinedCacheValuesMap.containsKey(key))
                    {
                        combinedCacheValuesMap.put(key, tempCacheLoaderDataArray[2]);
                    } else {
                        // Stored values "10 4" and new values "5 1" give 15 and 5, which fmtDouble
                        // then formats; the result keeps a trailing space, removed by the trim
                        // when sent.
                        String temArray[] = tempCacheLoaderDataArray[2].trim().split(" ");
                        String tempArray2[] = combinedCacheValuesMap.get(key).trim().split(" ");
                        buffer = "";

                        for (int k = 0; k < tempArray2.length; k++) {

                            tempArray2[k] = CoherenceHelper.fmtDouble(coherenceHelper.getDoubleValue(Double.parseDouble(tempArray2[k]) + Double.parseDouble(temArray[k])));
                            buffer = buffer + tempArray2[k] + " ";
                        }
                        combinedCacheValuesMap.put(key, buffer);
                    }
                }
            }
        } catch (Exception ex) {
            cmonLog.stackTraceLog(className, "getDataForCombinedLoaderValues", "", "", "Exception occured in combine loader data into node", ex);
            if (retryFlag) {
                reStartMonitor();
            } else {
                closeMonitor();
            }
        }
        return;
    }


    /**
     * Links each monitored type to its JMX query and attribute table by name: the lookups pick the
     * Query and AttributeNames constants whose names equal this constant's name, ignoring case. A
     * constant renamed in one enum but not in the others makes these lookups return null.
     */
    public enum MBeanType {
        Cache, ClusterNode, Cluster, Service, StorageManager;

        private Query[] queries;
        private AttributeNames[] mbeanAttributeNames;

        /**
         * Each constant keeps the full Query and AttributeNames arrays and picks its own entry on
         * every call.
         */
        private MBeanType() {
            queries = Query.values();
            mbeanAttributeNames = AttributeNames.values();
        }

        public String getQuery() {
            String query = null;
            for (int i = 0; i < queries.length; i++) {
                if (queries[i].name().equalsIgnoreCase(this.name())) {
                    query = queries[i].query();
                    break;
                }
            }
            return query;
        }

        public String[] getAttributeNames() {
            String[] attributeNames = null;
            for (int i = 0; i < mbeanAttributeNames.length; i++) {
                if (mbeanAttributeNames[i].name().equalsIgnoreCase(this.name())) {
                    attributeNames = mbeanAttributeNames[i].attributeNames();
                    break;
                }
            }
            return attributeNames;
        }

        public String[][] getAttributeNamesTypes() {
            String[][] attributeNamesTypes = null;
            for (int i = 0; i < mbeanAttributeNames.length; i++) {
                if (mbeanAttributeNames[i].name().equalsIgnoreCase(this.name())) {
                    attributeNamesTypes = mbeanAttributeNames[i].attributeNamesTypes();
                    break;
                }
            }
            return attributeNamesTypes;
        }
    }

    /**
     * Object-name patterns; the trailing ",*" lets each one match MBeans of the type with any
     * further key properties, such as nodeId, name or tier.
     */
    public enum Query {
        Cache("Coherence:type=Cache,*"),
        ClusterNode("Coherence:type=Node,*"),
        Cluster("Coherence:type=Cluster,*"),
        Service("Coherence:type=Service,*"),
        StorageManager("Coherence:type=StorageManager,*");

        private String query;

        private Query(String query) {
            this.query = query;
        }

        public String query() {
            return query;
        }
    }

    /**
     * Wraps each attribute table and precomputes its first column, which is the name list passed
     * to getAttributes. The second column holds the simple class name of the expected value type.
     */
    public enum AttributeNames {
        Cache(cacheAttributesNamesTypes),
        ClusterNode(clusterNodeAttributesNamesTypes),
        Cluster(clusterAttributesNamesTypes),
        Service(serviceAttributesNamesTypes),
        StorageManager(storageManagerAttributesNamesTypes);

        /**
         * The first column is copied once per constant, so getAttributeNames returns the same
         * array on every call.
         */
        private AttributeNames(String[][] attributeNamesTypes) {
            this.attributeNamesTypes = attributeNamesTypes;
            attributeNames = new String[attributeNamesTypes.length];
            for (int i = 0; i < attributeNamesTypes.length; i++) {
                attributeNames[i] = attributeNamesTypes[i][0];
            }
        }

        private String[] attributeNames;
        private String[][] attributeNamesTypes;

        public String[] attributeNames() {
            return attributeNames;
        }

        public String[][] attributeNamesTypes() {
            return attributeNamesTypes;
        }
    }

    /*
     * Orders object names by their "name" key property, or by "cache" for storage manager mbeans,
     * then by tier.
     */

    private class ObjectNameComparator implements Comparator<ObjectName> {
        private MBeanType mbeanType;

        public ObjectNameComparator(MBeanType mbeanType) {
            this.mbeanType = mbeanType;
        }

        /**
         * Storage-manager MBeans compare by cache and then tier, others by name and then tier.
         * When every compared key is equal the result is 0, and the TreeMap in getMBeansInfo then
         * treats the two names as one entry.
         */
        @Override
        public int compare(ObjectName o1, ObjectName o2) {
            int rc = 0;

            if (mbeanType.equals(MBeanType.StorageManager)) {
                if (rc == 0)
                    rc = compareCacheForStorage(o1, o2);
            } else {
                if (rc == 0)
                    rc = compareNames(o1, o2);
            }
            if (rc == 0)
                rc = compareTier(o1, o2);
            return rc;
        }

        private int compareNames(ObjectName o1, ObjectName o2) {
            return compare(o1.getKeyProperty("name"), o2.getKeyProperty("name"));
        }

        private int compareCacheNames(ObjectName o1, ObjectName o2) {
            return compare(getCacheName(o1), getCacheName(o2));
        }

        private int compareTier(ObjectName o1, ObjectName o2) {
            return compare(o1.getKeyProperty("tier"), o2.getKeyProperty("tier"));
        }

        private int compareCacheForStorage(ObjectName o1, ObjectName o2) {
            return compare(o1.getKeyProperty("cache"), o2.getKeyProperty("cache"));
        }

        /**
         * A missing key sorts after a present one, so an MBean with no tier comes after one with
         * tier back.
         */
        private int compare(String attr1, String attr2) {
            if (attr1 == null && attr2 == null)
                return 0;
            if (attr1 == null) // nulls as last elements
                return 1;
            if (attr2 == null)
                return -1;
            return attr1.compareTo(attr2);
        }

        public String getCacheName(ObjectName obj) {
            String name = obj.getKeyProperty("name");
            if (name.lastIndexOf("-") != -1)
                name = name.substring(name.lastIndexOf("-") + 1);
            return name;
        }
    }


    /**
     * Attributes read from each cache MBean, as name and simple type name. Table order is the
     * order in which getCurrentNodeData hands values to the model, and Units is left out of
     * front-tier models.
     */
    public static final String cacheAttributesNamesTypes[][] = {
            {"TotalGets", Long.class.getSimpleName()},
            {"TotalGetsMillis", Long.class.getSimpleName()},
            {"TotalPuts", Long.class.getSimpleName()},
            {"TotalPutsMillis", Long.class.getSimpleName()},
            {"CacheHits", Long.class.getSimpleName()},
            {"CacheHitsMillis", Long.class.getSimpleName()},
            {"CacheMisses", Long.class.getSimpleName()},
            {"CacheMissesMillis", Long.class.getSimpleName()},
            {"StoreReads", Long.class.getSimpleName()},
            {"StoreReadMillis", Long.class.getSimpleName()},
            {"StoreWrites", Long.class.getSimpleName()},
            {"StoreWriteMillis", Long.class.getSimpleName()},
            {"CachePrunes", Long.class.getSimpleName()},
            {"CachePrunesMillis", Long.class.getSimpleName()},
            {"Size", Integer.class.getSimpleName()},
            {"Units", Integer.class.getSimpleName()},
            {"QueueSize", Integer.class.getSimpleName()},
            {"StoreFailures", Long.class.getSimpleName()},
            {"UnitFactor", Integer.class.getSimpleName()},
            {"HighUnits", Integer.class.getSimpleName()},
            {"LowUnits", Integer.class.getSimpleName()}
    };

    /**
     * ProcessName, Id, RoleName, MachineName and MemberName also give the parts of node vector
     * names; every listed value is passed on to the node model.
     */
    public static final String clusterNodeAttributesNamesTypes[][] = {
            {"ProcessName", String.class.getSimpleName()},
            {"Id", String.class.getSimpleName()},  // actual datatype is int but is not working properly.
            {"RoleName", String.class.getSimpleName()},
            {"MachineName", String.class.getSimpleName()},
            {"MemberName", String.class.getSimpleName()},
            {"RackName", String.class.getSimpleName()},
            {"SiteName", Integer.class.getSimpleName()},
            {"SocketCount", Integer.class.getSimpleName()},
            {"BurstDelay", Integer.class.getSimpleName()},
            {"BufferPublishSize", Integer.class.getSimpleName()},
            {"BurstCount", Integer.class.getSimpleName()},
            {"CpuCount", Integer.class.getSimpleName()},
            {"BufferReceiveSize", Integer.class.getSimpleName()},
            {"MemoryAvailableMB", Integer.class.getSimpleName()},
            {"MemoryMaxMB", Integer.class.getSimpleName()},
            {"PacketsBundled", Long.class.getSimpleName()},
            {"PacketsReceived", Long.class.getSimpleName()},
            {"PacketsRepeated", Long.class.getSimpleName()},
            {"PacketsResent", Long.class.getSimpleName()},
            {"PacketsSent", Long.class.getSimpleName()},
            {"PublisherPacketUtilization", Float.class.getSimpleName()},
            {"PublisherSuccessRate", Float.class.getSimpleName()},
            {"ReceiverPacketUtilization", Float.class.getSimpleName()},
            {"ReceiverSuccessRate", Float.class.getSimpleName()},
            {"SendQueueSize", Integer.class.getSimpleName()}
    };

    /**
     * Members feeds the member lookup in printNodeId; ClusterName, ClusterSize and
     * MembersDepartureCount fill the model in setClusterMBeanInfo.
     */
    public static final String clusterAttributesNamesTypes[][] = {
            {"Members", String[].class.getSimpleName()},
            {"ClusterSize", Integer.class.getSimpleName()},
            {"ClusterName", String.class.getSimpleName()},
            {"MembersDepartureCount", Long.class.getSimpleName()}
    };

    /**
     * Attributes read per service MBean and passed to the service model one at a time, in this
     * order.
     */
    public static final String serviceAttributesNamesTypes[][] = {
            {"BackupCount", Integer.class.getSimpleName()},
            {"BackupCountAfterWritebehind", Integer.class.getSimpleName()},
            {"OwnedPartitionsBackup", Integer.class.getSimpleName()},
            {"OwnedPartitionsPrimary", Integer.class.getSimpleName()},
            {"PartitionsAll", Integer.class.getSimpleName()},
            {"PartitionsEndangered", Integer.class.getSimpleName()},
            {"PartitionsUnbalanced", Integer.class.getSimpleName()},
            {"PartitionsVulnerable", Integer.class.getSimpleName()},
            {"RequestAverageDuration", Float.class.getSimpleName()},
            {"RequestMaxDuration", Long.class.getSimpleName()},
            {"RequestPendingCount", Long.class.getSimpleName()},
            {"RequestPendingDuration", Long.class.getSimpleName()},
            {"RequestTimeoutCount", Long.class.getSimpleName()},
            {"RequestTimeoutMillis", Long.class.getSimpleName()},
            {"RequestTotalCount", Long.class.getSimpleName()},
            {"SeniorMemberId", Integer.class.getSimpleName()},
            {"StorageEnabledCount", Integer.class.getSimpleName()},
            {"TaskAverageDuration", Float.class.getSimpleName()},
            {"TaskBacklog", Integer.class.getSimpleName()},
            {"TaskCount", Long.class.getSimpleName()},
            {"TaskHungCount", Integer.class.getSimpleName()},
            {"TaskHungDuration", Long.class.getSimpleName()},
            {"TaskHungThresholdMillis", Long.class.getSimpleName()},
            {"TaskMaxBacklog", Integer.class.getSimpleName()},
            {"TaskTimeoutCount", Integer.class.getSimpleName()},
            {"TaskTimeoutMillis", Long.class.getSimpleName()},
            {"ThreadAbandonedCount", Integer.class.getSimpleName()},
            {"ThreadAverageActiveCount", Float.class.getSimpleName()},
            {"ThreadCount", Integer.class.getSimpleName()},
            {"ThreadIdleCount", Integer.class.getSimpleName()}
    };

    /**
     * Attributes read per storage-manager MBean and passed to its model one at a time, in this
     * order.
     */
    public static final String storageManagerAttributesNamesTypes[][] = {
            {"EventsDispatched", Long.class.getSimpleName()},
            {"EvictionCount", Long.class.getSimpleName()},
            {"InsertCount", Long.class.getSimpleName()},
            {"ListenerFilterCount", Integer.class.getSimpleName()},
            {"ListenerKeyCount", Integer.class.getSimpleName()},
            {"ListenerRegistrations", Long.class.getSimpleName()},
            {"LocksGranted", Integer.class.getSimpleName()},
            {"LocksPending", Integer.class.getSimpleName()},
            {"MaxQueryDurationMillis", Long.class.getSimpleName()},
            {"NonOptimizedQueryCount", Long.class.getSimpleName()},
            {"NonOptimizedQueryTotalMillis", Long.class.getSimpleName()},
            {"OptimizedQueryCount", Long.class.getSimpleName()},
            {"OptimizedQueryTotalMillis", Long.class.getSimpleName()},
            {"RemoveCount", Long.class.getSimpleName()},
            {"MaxQueryThresholdMillis", Long.class.getSimpleName()},
            {"NonOptimizedQueryAverageMillis", Long.class.getSimpleName()},
            {"OptimizedQueryAverageMillis", Long.class.getSimpleName()}

    };
}
