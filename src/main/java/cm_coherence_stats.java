/*
 * Connects to a JMX MBean server, selects every MBean of one chosen type (Cache, ClusterNode or
 * Cluster) with an ObjectName pattern query, and prints chosen attributes as space-separated
 * lines. main parses "-key=value" arguments into Arguments, loads an env file into the system
 * properties, opens the connection, turns node names into node ids, and groups the found
 * ObjectNames by their nodeId key. For Cluster it prints the member list once. For the other types
 * it prints one header line per node, then runs MBeanInfoExtracter on a single-thread scheduler
 * every interval seconds until timePeriod seconds have passed. MBeanType finds its query in Query
 * and its attribute table in AttributeNames by matching enum constant names.
 */
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class cm_coherence_stats {
    public String className = "cm_coherence_stats";

    /**
     * Separates header columns; data lines also use a single space, so headers and values split
     * the same way.
     */
    public final static String SEPERATOR = " ";
    /**
     * Static, so all MBeanInfoExtracter instances share it. It is set from MON_PARTITION_IDX in
     * the extracter constructor and feeds both the log file names and isTestOver. It stays 0 when
     * the property is absent or is not a number.
     */
    private static long partitionID = 0;

    /**
     * HEADER prints only the per-node header lines, DATA only the periodic value lines, and DETAIL
     * both plus object names and timings. Arguments starts at DETAIL when no level is given.
     */
    public enum PrintLevel {HEADER, DATA, DETAIL};
    /**
     * Each constant finds its query and attribute table by a case-insensitive match of its own
     * name against the Query and AttributeNames constants. The three enums must therefore keep the
     * same constant names, or the getters return null.
     */
    public enum MBeanType {
        Cache, ClusterNode, Cluster;
        /**
         * Each constant keeps its own values() arrays and scans them linearly on every getter
         * call.
         */
        private Query queries[] = Query.values();
        private AttributeNames mbeanAttributeNames[] = AttributeNames.values();

        /**
         * Returns the ObjectName pattern string for this type; for example, Cache yields the
         * pattern with type=Cache and a trailing wildcard.
         */
        public String getQuery() {
            String query = null;
            for(int i = 0; i < queries.length; i++) {
                if(queries[i].name().equalsIgnoreCase(this.name())) {
                    query = queries[i].query();
                    break;
                }
            }

            return query;
        }

        /**
         * Only the first column of the table, passed to getAttributes so one remote call fetches
         * every listed attribute.
         */
        public String[] getAttributeNames() {
            String attributeNames[] = null;
            for(int i = 0; i < mbeanAttributeNames.length; i++) {
                if(mbeanAttributeNames[i].name().equalsIgnoreCase(this.name())) {
                    attributeNames = mbeanAttributeNames[i].attributeNames();
                    break;
                }
            }
            return attributeNames;
        }

        /**
         * Name and type pairs; printMBeansInfo uses the type column to choose the cast and numeric
         * formatting for each value.
         */
        public String[][] getAttributeNamesTypes() {
            String[][] attributeNamesTypes = null;
            for(int i = 0; i < mbeanAttributeNames.length; i++) {
                if(mbeanAttributeNames[i].name().equalsIgnoreCase(this.name())) {
                    attributeNamesTypes = mbeanAttributeNames[i].attributeNamesTypes();
                    break;
                }
            }
            return attributeNamesTypes;
        }
    }

    /**
     * The order matters. Arguments must exist before loadProperties because the provider URL is
     * built from host and port, and the connection must be open before node names can be resolved
     * or MBeans queried.
     */
    public static void main(String[] args) {
        Calendar start_time, end_time;
        Calendar resolveStartTime, resolveEndTime;
        Calendar connectionStartTime, connectionEndTime;
        Calendar objectNameStartTime, objectNameEndTime;

        try {
            resolveStartTime = Calendar.getInstance();
            Arguments arguments = new Arguments(args);
            resolveEndTime = Calendar.getInstance();
            loadProperties(arguments);

            connectionStartTime = Calendar.getInstance();
            MBeanServerConnection mbeanServer = getMBeanServerConnection(arguments);
            connectionEndTime = Calendar.getInstance();

            String nodeIds=arguments.nodeIds;
            //a node given by name instead of plain numbers (one or a comma list) is resolved to its node id
            if (nodeIds != null && !Pattern.matches("[0-9]+(,[0-9]+)*",nodeIds.trim()))
            {
                // The pcsID taken from -s, -f or -c is appended after a colon, so "node1" with
                // pcsID "4242" is looked up as "node1:4242".
                if (!arguments.pcsID.equals(""))
                    nodeIds=nodeIds+":"+arguments.pcsID;
                cm_coherence_get_id idGetter=new cm_coherence_get_id();
                // Builds an argument array in the same "-key=value" form that Arguments parses.
                // The returned string replaces nodeIds and is later split on commas into Integers,
                // so it must be a numeric list or getNodeIds throws.
                String args2[]={"-nodeName="+nodeIds,"-interval=10","-timePeriod=86400","-printLevel=Data","-mbeanType=Cluster"};
                arguments.nodeIds=idGetter.getId(args2,mbeanServer);
            }

            objectNameStartTime = Calendar.getInstance();
            // All names of the type are fetched once, before any node filter; the same set feeds
            // the DETAIL listing and the node grouping.
            Set<ObjectName> mbeanObjectNames1 = getMBeanObjectNames(mbeanServer, arguments.getMbeanType());
            objectNameEndTime = Calendar.getInstance();

            if(PrintLevel.DETAIL.equals(arguments.printLevel))
                printMBeanObjectNames(mbeanObjectNames1);

            // Cluster ignores node ids and prints a single snapshot; no header is printed and no
            // scheduler is started.
            if(MBeanType.Cluster.equals(arguments.getMbeanType())) {
                Map<ObjectName, AttributeList> mbeansInfo = getMBeansInfo(mbeanServer,
                                                	                      arguments.getMbeanType(),
                                                	                      mbeanObjectNames1);
                printMBeansInfo(arguments.getMbeanType(),
                                mbeansInfo,
                                arguments.getPrintLevel());
            } else if(arguments.getNodeIds() != null &&!arguments.getNodeIds().equalsIgnoreCase("")) {
                start_time = Calendar.getInstance();

                // "1,3" becomes {1, 3}; names whose nodeId key is 2 are dropped, and the rest are
                // grouped under 1 and 3.
                Map<Integer,Set<ObjectName>> mbeanObjectNamesByNodeIds1 = applyFilterByNodeIds(mbeanObjectNames1, getNodeIds(arguments.getNodeIds()));

                end_time = Calendar.getInstance();

                if(PrintLevel.DETAIL.equals(arguments.printLevel)) {
                    System.out.println("================Initializaion Summary==================");
                    System.out.println("Time taken to resolve the arguments : [" + (resolveEndTime.getTimeInMillis() - resolveStartTime.getTimeInMillis()) + "] ms");
                    System.out.println("Time taken to get mbean server connection : [" + (connectionEndTime.getTimeInMillis() - connectionStartTime.getTimeInMillis()) + "] ms");
                    System.out.println("Time taken to get all " + arguments.getMbeanType() + " mbean object names : [" + (objectNameEndTime.getTimeInMillis() - objectNameStartTime.getTimeInMillis()) + "] ms");
                    System.out.println("Time taken to get " + arguments.getMbeanType() + " mbean object names by nodeids : [" + (end_time.getTimeInMillis() - start_time.getTimeInMillis()) + "] ms");
                    System.out.println("Time taken for one time initialization : [" + (end_time.getTimeInMillis() - resolveStartTime.getTimeInMillis()) + "] ms");
                    System.out.println("=======================================================");
                    System.out.println("");
                }

                // The header is printed once, before scheduling, so its columns come before the
                // first data row.
                if(PrintLevel.HEADER.equals(arguments.printLevel) || PrintLevel.DETAIL.equals(arguments.printLevel))
                    printMBeansHeaderInfo(mbeanServer, arguments.getMbeanType(), mbeanObjectNamesByNodeIds1, arguments.getPrefix());

                if(PrintLevel.DATA.equals(arguments.printLevel) || PrintLevel.DETAIL.equals(arguments.printLevel)) {
					// With a single thread, runs never overlap. Under fixed-rate scheduling a run
					// that takes longer than the interval delays the next one instead of running
					// alongside it.
					final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
                	// The initial delay of 0 takes the first sample at once; later samples come
                	// every interval seconds (300 by default).
                	final ScheduledFuture timeHandle =
                    scheduler.scheduleAtFixedRate(new MBeanInfoExtracter(mbeanServer, 
                                                                         arguments.getMbeanType(), 
                                                                         mbeanObjectNamesByNodeIds1, 
                                                                         arguments.getPrintLevel()), 
                                                                         0, 
                                                                         arguments.getInterval(), 
                                                                         TimeUnit.SECONDS);
                    	// This one-shot task fires after timePeriod seconds (86400 by default). It
                    	// cancels the periodic task with interruption and shuts down the
                    	// scheduler, so the non-daemon worker thread ends and the JVM can exit.
                    	scheduler.schedule(new Runnable() {
                                          public void run() {
                                          timeHandle.cancel(true);
                                          scheduler.shutdown();
                                          }
                                          }, arguments.getTimePeriod(), TimeUnit.SECONDS);

                }
            }
        } catch(Exception e) {
            // Any failure during setup lands here and is printed, but no exit status is set.
            System.out.println("Error: " + e.getMessage());
            System.out.println("Error: " + e);
			e.printStackTrace();
        }
    }

    /**
     * Exits with status 1; callers rely on this and do not return normally afterwards.
     */
    private static void showErrorAndExit(String s) {
        System.out.println("Error: " + s);
        System.exit(1);
    }

    /**
     * Loads key/value pairs from the env file into the JVM system properties, then sets the JNDI
     * provider URL from host and port.
     */
    private static void loadProperties(Arguments arguments) {
        if(PrintLevel.DETAIL.equals(arguments.printLevel))
            System.out.println("loadProperties method called");

        try {
            // This is a system property, given with -D, and not an environment variable.
            String strHome = System.getProperty("CAV_MON_HOME");

            // showErrorAndExit ends the JVM, so a null home never reaches the StringBuilder.
            if (strHome == null)
                showErrorAndExit("CAV_MON_HOME is not set");
            StringBuilder fileName = new StringBuilder(strHome);
            fileName.append("/sys/coherence.env");

            File fEnvFile = new File(fileName.toString());
            if (!fEnvFile.exists())
                showErrorAndExit("Properties file - " + fileName + " not found.");

            // This is the live system property object, so load writes straight into the system
            // properties, and a key in the file replaces any existing value.
            Properties prop = System.getProperties();
            FileInputStream envStream = new FileInputStream(fileName.toString());
            try {
                prop.load(envStream);
            } finally {
                envStream.close();
            }
            // Set after the file is loaded, so this URL replaces any provider URL the file
            // contains.
            System.getProperties().put(Context.PROVIDER_URL, "corbaloc:iiop:" + arguments.getHost() + ":" + arguments.getPort() + "/WsnAdminNameService");
        } catch(Exception e){
            // Every failure, including a read error, becomes this one message and exit status 1.
            showErrorAndExit("Cannot load properties.");
        }
    }

    /**
     * WAS uses a JNDI name with no host in the URL, so the lookup depends on the JNDI environment
     * that loadProperties put into the system properties. Every other env value, including an
     * unrecognized -1, uses the RMI registry at host:port under the name jmxrmi.
     */
    private static MBeanServerConnection getMBeanServerConnection(Arguments arguments) throws Exception {
        JMXConnector connector = null;
        if(arguments.getEnv()==Arguments.WAS) {
            JMXServiceURL target = new JMXServiceURL("service:jmx:rmi:///jndi/JMXConnector");
            connector = JMXConnectorFactory.connect(target, null);
        } else { //NO_WAS
            connector = JMXConnectorFactory.connect(
                new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + arguments.getHost() + ":" + arguments.getPort() + "/jmxrmi"));
        }
        return connector.getMBeanServerConnection();
    }

    /**
     * A null query filter returns every name that matches the pattern; the set is empty when none
     * match.
     */
    private static Set<ObjectName> getMBeanObjectNames(MBeanServerConnection server, MBeanType mbeanType) throws Exception {
        ObjectName objectName = new ObjectName(mbeanType.getQuery());
        return server.queryNames(objectName, null);
    }

    private static void printMBeanObjectNames(Set<ObjectName> mbeanObjectNames) throws Exception {
        System.out.println("***************** Start Printing all Object Names *****************");
        for(ObjectName objectName : mbeanObjectNames) {
            System.out.println(objectName);
        }
        System.out.println("***************** End Printing all Object Names *****************");
        System.out.println("");
    }

    /**
     * Returns a map from node id to that node's ObjectNames. A null id set keeps every name. Each
     * name must carry a numeric nodeId key, or the Integer constructor throws.
     */
    private static Map<Integer,Set<ObjectName>> applyFilterByNodeIds(Set<ObjectName> mbeanObjectNames, Set<Integer> nodeIds) {
        Integer nodeId;
        Map<Integer,Set<ObjectName>> mbeanObjectNamesByNodeIds = new HashMap<Integer,Set<ObjectName>>();
        for(ObjectName mbeanObjectName : mbeanObjectNames) {
            nodeId = new Integer(mbeanObjectName.getKeyProperty("nodeId"));
            if(nodeIds == null || nodeIds.contains(nodeId)) {
                // The group for a node is created the first time a name for that node appears.
                if(!(mbeanObjectNamesByNodeIds.containsKey(nodeId))) {
                    mbeanObjectNamesByNodeIds.put(nodeId, new HashSet<ObjectName>());
                }
                mbeanObjectNamesByNodeIds.get(nodeId).add(mbeanObjectName);
            }
        }

        return mbeanObjectNamesByNodeIds;
    }

    /**
     * A null or empty string gives an empty set, which keeps no names in the filter. Tokens are
     * not trimmed, so "1, 2" throws NumberFormatException on " 2".
     */
    private static Set<Integer> getNodeIds(String nodeIds) {
        Set<Integer> nodeIdsSet = new HashSet<Integer>();
        if(nodeIds != null && !nodeIds.equalsIgnoreCase("")) {
            StringTokenizer st = new StringTokenizer(nodeIds, ",", false);
            while(st.hasMoreElements()) {
                String nodeId = st.nextToken();
                nodeIdsSet.add(new Integer(nodeId));
            }
        }

        return nodeIdsSet;
    }

    private static Map<ObjectName, AttributeList> getMBeansInfo(MBeanServerConnection server, 
                                                                MBeanType mbeanType, Set<ObjectName> mbeanObjectNames)
                                                                throws Exception {
        // The comparator sets the key order, so header columns and data rows come out in the same
        // order. Keys that compare equal share one entry, and the later one replaces the earlier.
        SortedMap<ObjectName, AttributeList> mbeansInfo = new TreeMap<ObjectName, AttributeList>(new ObjectNameComparator(mbeanType));
        for(ObjectName objectName : mbeanObjectNames) {
            // One remote call per ObjectName. Under standard JMX, attributes that cannot be read
            // are left out of the returned list rather than causing a failure.
            AttributeList mbeansAttribute = server.getAttributes(objectName, mbeanType.getAttributeNames());
            mbeansInfo.put(objectName, mbeansAttribute);
        }

        return mbeansInfo;
    }

    /**
     * For each node it fetches attributes only to get the same sorted key order as the data lines,
     * then prints one header line per node.
     */
    private static void printMBeansHeaderInfo(MBeanServerConnection mbeanServer, 
                                              MBeanType mbeanType, 
                                              Map<Integer, Set<ObjectName>> mbeanObjectNames,
                                              String prefix)
                                              throws Exception {
        Set<ObjectName> mbeanObjectNamesSet;
        Map<ObjectName, AttributeList> mbeanAttributesByNodeIds = null;
        int nodeId;
        StringBuffer header = null;
        String cacheName = "";

        for(Map.Entry<Integer, Set<ObjectName>> mbeanObjectNamesByNodeIds : mbeanObjectNames.entrySet()) {
            nodeId = mbeanObjectNamesByNodeIds.getKey();
            mbeanObjectNamesSet = mbeanObjectNamesByNodeIds.getValue();
            mbeanAttributesByNodeIds = getMBeansInfo(mbeanServer, mbeanType, mbeanObjectNamesSet);
            if(mbeanAttributesByNodeIds != null) {
                header = new StringBuffer();
                for(ObjectName objectName : mbeanAttributesByNodeIds.keySet()) {
                    switch(mbeanType) {
                        case Cache:
                             // For a name key "svc-orders", tier "back" and node 3, this gives
                             // "orders_back_3" with no prefix and "p_orders_back" with prefix "p".
                             // The node id goes into the column only when there is no prefix.
                             if(prefix != null) {
                                 cacheName = getCacheName(objectName);
                                 header.append(prefix + "_").append(cacheName).append("_");
                                 header.append(objectName.getKeyProperty("tier")).append(SEPERATOR);
                             } else {
                                 cacheName = getCacheName(objectName);
                                 header.append(cacheName).append("_");
                                 header.append(objectName.getKeyProperty("tier")).append("_" + nodeId).append(SEPERATOR);
                             }
                             
                             break;
                        case ClusterNode:
                             // One column per ObjectName, labeled with its nodeId key.
                             header.append(objectName.getKeyProperty("nodeId")).append(SEPERATOR);
                             break;
                        default:
                             // No separator is appended in this branch.
                             header.append(objectName.getKeyProperty("name"));
                             break;
                    }
                }
                System.out.println(header);
            }
        }
    }

    /**
     * Prints one line per ObjectName. Values follow the order of the type's table, not the order
     * of the AttributeList, because the list is scanned once for each table row.
     */
    private static void printMBeansInfo(MBeanType mbeanType, Map<ObjectName, AttributeList> mbeansInfo, PrintLevel printLevel) {
        AttributeList mbeanAttributes;
        ObjectName mbeanObjectName;
        StringBuffer sb = null;
        String attributeValue = "";
        // mbeanType is the same for every entry in one call, so once Cluster clears this flag it
        // stays cleared for the rest of the call.
        boolean printAdditionalInfo = true;
        String cacheName;
        double doubleValue;

        for(Map.Entry<ObjectName, AttributeList> mbeanInfo : mbeansInfo.entrySet()) {
            sb = new StringBuffer();
            mbeanObjectName = mbeanInfo.getKey();
            mbeanAttributes = mbeanInfo.getValue();
            // ClusterNode has no case, so its rows hold only attribute values, with no identifying
            // prefix.
            switch(mbeanType) {
                case Cache :
                    // In DETAIL, a Cache row starts with its cache name, tier, nodeId and service
                    // keys; other levels print only the values.
                    if(PrintLevel.DETAIL.equals(printLevel)) {
                        cacheName = getCacheName(mbeanObjectName);
	 		            sb.append(cacheName).append(" ");
	 		            sb.append(mbeanObjectName.getKeyProperty("tier")).append(" ");
	 		            sb.append(mbeanObjectName.getKeyProperty("nodeId")).append(" ");
	 		            sb.append(mbeanObjectName.getKeyProperty("service")).append(" ");
                    }
                    break;
                case Cluster:
                    printAdditionalInfo = false;
                    printClusterMBeanInfo(mbeanAttributes);
                    break;
            }

            if(printAdditionalInfo) {
                String[][] attributeNamesTypes = mbeanType.getAttributeNamesTypes();

                // The inner scan stops at the first match. If the list lacks an attribute, that
                // attribute adds nothing, and later values move one column left.
                for(int i = 0; i < attributeNamesTypes.length; i++) {
                    // The double cast views the raw AttributeList as Attributes without a
                    // compile-time check.
                    for(Attribute attribute : (Iterable<Attribute>) (Iterable) mbeanAttributes) {
                        attributeValue = "";
                        if(attributeNamesTypes[i][0].equalsIgnoreCase(attribute.getName())) {
                            // The cast must match the real value type, or ClassCastException
                            // propagates to the caller: run's catch in periodic runs, main's catch
                            // for Cluster. For example, a Float 0.98765 becomes 0.988 and prints
                            // as "0.988".
                            if(attributeNamesTypes[i][1].equalsIgnoreCase("double")) {
                                doubleValue = getDoubleValue(((Double)attribute.getValue()).doubleValue());
                                attributeValue = fmtDouble(doubleValue);
                                sb.append(attributeValue).append(" ");
                            } else if(attributeNamesTypes[i][1].equalsIgnoreCase("float")) {
                                doubleValue = getDoubleValue(((Float)attribute.getValue()).floatValue());
                                attributeValue = fmtDouble(doubleValue);
                                sb.append(attributeValue).append(" ");
                            } else if(attributeNamesTypes[i][1].equalsIgnoreCase("long")) {
                                // Longs above 2^53 lose precision when widened to double before
                                // rounding.
                                doubleValue = getDoubleValue(((Long)attribute.getValue()).longValue());
                                attributeValue = fmtDouble(doubleValue);
                                sb.append(attributeValue).append(" ");
                            } else if(attributeNamesTypes[i][1].equalsIgnoreCase("integer")) {
                                doubleValue = getDoubleValue(((Integer)attribute.getValue()).intValue());
                                attributeValue = fmtDouble(doubleValue);
                                sb.append(attributeValue).append(" ");
                            } else
                                sb.append(attribute.getValue()).append(" ");
                            break;
                        }
                    }
                }
                System.out.println(sb);
            }
        }
    }

    /**
     * Clamps negatives to 0, then rounds half-up to three decimals: -4 gives 0, and 12.34567 gives
     * 12.346. new BigDecimal(double) uses the exact binary value, so a decimal that looks like it
     * ends in 5 may round down.
     */
    private static double getDoubleValue(double d) {
        if(d < 0)
            d = 0;
        return new BigDecimal(d).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    /**
     * The pattern allows at most three fraction digits, drops trailing zeros and adds no grouping.
     * US symbols force '.' as the decimal mark under any default locale. For example, 5.0 gives
     * "5", 1234.5 gives "1234.5", and 0.5 gives ".5".
     */
    public static String fmtDouble(double d)
    {
        DecimalFormat df = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(d);
    }

    /**
     * Prints one line per Members entry. Each line holds the text between "Id=" and the next
     * comma, then the text between "member:" and the next comma. An entry containing "Id=2, ...
     * member:alpha, ..." prints "2 alpha".
     */
    private static void printClusterMBeanInfo(AttributeList mbeanAttributes) {
        String[] values = null;
        for(Attribute attribute : (Iterable<Attribute>) (Iterable) mbeanAttributes) {
            if("Members".equalsIgnoreCase(attribute.getName())) {
                values = (String[])attribute.getValue();
                for(int i = 0; i < values.length; i++) {
                    int ipStartPos = values[i].indexOf("Id=");
                    int ipEndPos = values[i].indexOf(",", ipStartPos);
                    int memberNameStartPos = values[i].indexOf("member:");
                    int memberNameEndPos = values[i].indexOf(",", memberNameStartPos);
                    // Entries missing either marker, or a comma after it, are skipped silently.
                    if(ipStartPos != -1 && ipEndPos != -1 && memberNameStartPos != -1 && memberNameEndPos != -1) {
                        String ip = values[i].substring(ipStartPos + "Id=".length(), ipEndPos).trim();
                        String memberName = values[i].substring(memberNameStartPos + "member:".length(), memberNameEndPos).trim();
                        System.out.println(ip + " " + memberName);
                    }
                }
            }
        }
    }

    /**
     * Returns the text after the last hyphen of the name key: "a-b-c" gives "c", and a name with
     * no hyphen is returned whole. The name key must be present.
     */
    public static String getCacheName(ObjectName objectName) {
        String cacheName = objectName.getKeyProperty("name");
        if(cacheName.lastIndexOf("-") != -1)
            cacheName = cacheName.substring(cacheName.lastIndexOf("-") + 1);

        return cacheName;
    }

    /**
     * Parses and checks the command line. mbeanType, port, host and env are required, and nodeids
     * is also required unless the type is Cluster. interval defaults to 300 s and timePeriod to
     * 86400 s.
     */
    private static class Arguments {
        public enum ProgramArguments{ nodeids, port, host, interval, timePeriod, printLevel, mbeanType, prefix, env, s, f, c;
            /**
             * The keys from resolveArguments keep their leading dash, so "-port=9999" is found
             * under "-port". Lookup is case-sensitive, so the node option must be written
             * "-nodeids".
             */
            public String arg() { return "-" + this.name();};
        }

        private PrintLevel printLevel = PrintLevel.DETAIL;
        private MBeanType mbeanType;
        
        private long interval = 300;
        private long timePeriod = 24 * 3600;
        private String nodeIds;
        private String prefix;
        private int port = -1;
        private String host;
        private int env = -1;
        /**
         * Stays empty unless one of -s, -f or -c runs the lookup command; main appends it to a
         * node name only when it is not empty.
         */
        private String pcsID="";
                
        /**
         * Values for env; -1 means the string was neither "WAS" nor "NO_WAS".
         */
        public static final int WAS = 0;
		public static final int NO_WAS = 1;
        
        public Arguments(String[] args) {
            Properties properties = resolveArguments(args);
            nodeIds = properties.getProperty(ProgramArguments.nodeids.arg());
            prefix = properties.getProperty(ProgramArguments.prefix.arg());
            // A missing -port makes parseInt(null) throw NumberFormatException here, so the port
            // == -1 check below only catches an explicit -1.
            port = Integer.parseInt(properties.getProperty(ProgramArguments.port.arg()));
            host = properties.getProperty(ProgramArguments.host.arg());
            String envString=properties.getProperty(ProgramArguments.env.arg());
            if(properties.getProperty(ProgramArguments.interval.arg()) != null)
                interval = new Long(properties.getProperty(ProgramArguments.interval.arg())).longValue();
            if(properties.getProperty(ProgramArguments.timePeriod.arg()) != null)
                timePeriod = new Long(properties.getProperty(ProgramArguments.timePeriod.arg())).longValue();
            String printLevelString = properties.getProperty(ProgramArguments.printLevel.arg());
            // An unrecognized level leaves the DETAIL default.
            if(printLevelString != null) {
                if(PrintLevel.DATA.name().equalsIgnoreCase(printLevelString)) {
                    printLevel = PrintLevel.DATA;
                } else if(PrintLevel.HEADER.name().equalsIgnoreCase(printLevelString)) {
                    printLevel = PrintLevel.HEADER;
                }
            }

            // Matched case-insensitively; any other value leaves mbeanType null and fails the
            // check below.
            String mbeanTypeString = properties.getProperty(ProgramArguments.mbeanType.arg());
            if(MBeanType.Cluster.name().equalsIgnoreCase(mbeanTypeString)) {
                mbeanType = MBeanType.Cluster;
            } else if(MBeanType.ClusterNode.name().equalsIgnoreCase(mbeanTypeString)) {
                mbeanType = MBeanType.ClusterNode;
            } else if(MBeanType.Cache.name().equalsIgnoreCase(mbeanTypeString)) {
                mbeanType = MBeanType.Cache;
            }

            if(mbeanType == null) {
                throw new IllegalArgumentException("Argument" + ProgramArguments.mbeanType + "is mandatory");
            }

            if(port == -1) {
                throw new IllegalArgumentException("Argument" + ProgramArguments.port + "is mandatory");
            }
            if(host == null) {
                throw new IllegalArgumentException("Argument" + ProgramArguments.host + "is mandatory");
            }
            if(envString==null) {
                throw new IllegalArgumentException("Argument" + ProgramArguments.env + "is mandatory");
            }
            if(!(MBeanType.Cluster.equals(mbeanType))) {
                if(nodeIds == null ||nodeIds.equalsIgnoreCase("")) {
                    throw new IllegalArgumentException("Argument" + ProgramArguments.nodeids + "is mandatory");
                }
            }
            // Matched exactly after trimming; any other text leaves env at -1.
            if (envString.trim().equals("WAS")) {
				this.env = Arguments.WAS;
			} else if (envString.trim().equals("NO_WAS")) {
				this.env = Arguments.NO_WAS;
			}  
            
            String sArg=properties.getProperty(ProgramArguments.s.arg());
            String fArg=properties.getProperty(ProgramArguments.f.arg());
            String cArg=properties.getProperty(ProgramArguments.c.arg());

            // -s may repeat. resolveArguments joins the values with "|", and here they are split
            // back, so "-s=a -s=b" becomes "a|b" and then "-s a -s b".
            if (sArg!=null)
            {
                //only one of -s, -f and -c is allowed
                if (fArg!=null||cArg!=null)
                {
                    throw new IllegalArgumentException("Only one of options -f , -c and -s can be given at a time.");
                }
                
            	String command="get_ps_pid";
                StringTokenizer st = new StringTokenizer (sArg,"|");
                String cmdArgs="";
                while (st.hasMoreTokens())
                {
                    if (cmdArgs.equals(""))
            		    cmdArgs="-s "+st.nextToken();
                    else
                        cmdArgs=cmdArgs+" -s "+st.nextToken();
                }
            	// The first output line of the command becomes pcsID.
            	pcsID=getResultByCommand("sh "+command+" "+cmdArgs+" 1>/dev/null 2>&1");
            }
            else if (fArg!=null)
            {
                if (sArg!=null||cArg!=null)
                {
                    throw new IllegalArgumentException("Only one of options -f , -c and -s can be given at a time.");
                }
            	String command="get_ps_pid";
            	String cmdArgs="-f "+fArg;
            	pcsID=getResultByCommand("sh "+command+" "+cmdArgs+" 1>/dev/null 2>&1");
            }
            else if (cArg!=null)
            {
                if (sArg!=null||fArg!=null)
                {
                    throw new IllegalArgumentException("Only one of options -f , -c and -s can be given at a time.");
                }
            	String command="get_ps_pid";
            	String cmdArgs="-c "+cArg;
            	pcsID=getResultByCommand("sh "+command+" "+cmdArgs+" 1>/dev/null 2>&1");
            }                       
        }
        
        /**
         * Runs the command, waits for it, and returns the first line of its standard output, or
         * null if there is none. Runtime.exec(String) splits the string on whitespace without a
         * shell, so "sh" gets every other word as a separate argument. A non-zero exit status or
         * any exception ends the JVM with status -1.
         */
        private String getResultByCommand(String command)
		{
			Process p=null;
            DataInputStream buf=null;
			try
			{
				p=Runtime.getRuntime().exec(command);
				// The wait comes before reading, so only the output already produced by the
				// finished process is read.
				p.waitFor();
				if (p.exitValue()!=0)
				{
					System.out.println("Not able to get process id, getting exit value = "+p.exitValue());
					System.exit(-1);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.exit(-1);
			}
			
			try
			{
				buf=new DataInputStream (p.getInputStream());
				return buf.readLine();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.exit(-1);
			}
			return null;
		}

        /**
         * Each argument is split on '=': the first token is the key and the second is the value.
         * "-x=a=b" gives value "a", and "-host=" gives an empty value. Repeated keys keep the last
         * value, except -s.
         */
        private Properties resolveArguments(String[] args) {
            Properties properties = new Properties();
            for(int i = 0; i < args.length; i++) {
                StringTokenizer st = new StringTokenizer(args[i], "=", false);
                String key = "";
                String value = "";
                if(st.hasMoreTokens()) {
                    key = st.nextToken();
                }
                if(st.hasMoreTokens()) {
                    value = st.nextToken();
                }
                // Repeated -s values are collected with "|" so the constructor can expand each
                // one.
                if (key.trim().equals("-s")&&(properties.get(key)!=null))
                {
                    String tmp=properties.get(key).toString();
                    properties.setProperty(key,tmp+"|"+value);
                }
                else
                    properties.setProperty(key, value);
            }
            return properties;
        }

        public MBeanType getMbeanType() {
            return mbeanType;
        }

        public long getInterval() {
            return interval;
        }
        public long getTimePeriod() {
            return timePeriod;
        }

        public String getNodeIds() {
            return nodeIds;
        }

        public PrintLevel getPrintLevel() {
            return printLevel;
        }

        public String getPrefix() {
            return prefix;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }
        
        public int getEnv() 
        {
			return env;
		}
    }

    /**
     * For Cache it orders by cache name (text after the last hyphen), then by tier; for other
     * types it orders by the name key. Names that differ only in other keys, such as nodeId or
     * service, compare equal.
     */
    private static class ObjectNameComparator implements Comparator<ObjectName> {
        private MBeanType mbeanType;
        public ObjectNameComparator(MBeanType mbeanType) {
            this.mbeanType = mbeanType;
        }

        public int compare(ObjectName objectName1, ObjectName objectName2) {
            int result = 0;
            switch(mbeanType) {
                case Cache :
                    result = compareCacheNames(objectName1, objectName2);
                    result = result == 0 ? compareTier(objectName1, objectName2) : result;
                    break;
                default:
                    // result is still 0 here, so the name comparison always decides.
                    result = result == 0 ? compareNames(objectName1, objectName2) : result;
            }
            return result;
        }

        private int compareNames(ObjectName objectName1, ObjectName objectName2) {
            String name1 = objectName1.getKeyProperty("name");
            String name2 = objectName2.getKeyProperty("name");

            return compare(name1, name2);
        }

        private int compareCacheNames(ObjectName objectName1, ObjectName objectName2) {
            String name1 = getCacheName(objectName1);
            String name2 = getCacheName(objectName2);

            return compare(name1, name2);
        }

        private int compareTier(ObjectName objectName1, ObjectName objectName2) {
            String name1 = objectName1.getKeyProperty("tier");
            String name2 = objectName2.getKeyProperty("tier");

            return compare(name1, name2);
        }

        /**
         * Nulls sort after every non-null value. Non-null values use String.compareTo, which is
         * case-sensitive, so "B" sorts before "a".
         */
        private int compare(String name1, String name2) {
            int result = 0;
            if(name1 == null && name2 == null)
                result = 0;
            else if(name1 == null)
                result = 1;
            else if(name2 == null)
                result = -1;
            else
                result = name1.compareTo(name2);
            return result;
        }
    }

    /**
     * Patterns end in ",*", so they match names with any extra key properties. ClusterNode maps to
     * the Node type.
     */
    public enum Query {
        Cache("Coherence:type=Cache,*"),
        ClusterNode("Coherence:type=Node,*"),
        Cluster("Coherence:type=Cluster,*");

        private String query;
        Query(String query) {
            this.query = query;
        }

        public String query() {
            return this.query;
        }
    }

    /**
     * Holds each type's attribute table and derives the plain name column from it once, at
     * construction.
     */
    public enum AttributeNames {
        Cache(cacheAttributesNamesTypes),
        ClusterNode(clusterNodeAttributesNamesTypes),
        Cluster(clusterAttributesNamesTypes);

        private String[][] attributeNamesTypes;
        private String[] attributeNames;
        AttributeNames(String[][] attributeNamesTypes) {
            this.attributeNamesTypes = attributeNamesTypes;
            // For Cache this gives {"Size", "Units"}.
            attributeNames = new String[attributeNamesTypes.length];
            for(int i = 0; i < attributeNamesTypes.length; i++) {
                attributeNames[i] = attributeNamesTypes[i][0];
            }
        }

        public String[] attributeNames() {
            return attributeNames;
        }

        public String[][] attributeNamesTypes() {
            return attributeNamesTypes;
        }
    }

    /**
     * The row order sets the column order of the data lines. printMBeansInfo matches the type
     * strings case-insensitively against double, float, long and integer.
     */
    public static final String[][] cacheAttributesNamesTypes = new String[][] {
                                    {"Size", "Integer"},
                                    {"Units", "Integer"}
                                    };
    public static final String[][] clusterNodeAttributesNamesTypes = new String[][] {
                                    {"MemoryAvailableMB", "Integer"},
                                    {"MemoryMaxMB", "Integer"},
                                    {"NackSent", "Long"},
                                    {"PacketDeliveryEfficiency", "Float"},
                                    {"PacketsBundled", "Long"},
                                    {"PacketsReceived", "Long"},
                                    {"PacketsRepeated", "Long"},
                                    {"PacketsResent", "Long"},
                                    {"PacketsResentEarly", "Long"},
                                    {"PacketsResentExcess", "Long"},
                                    {"PacketsSent", "Long"},
                                    {"PublisherPacketUtilization", "Float"},
                                    {"PublisherSuccessRate", "Float"},
                                    {"ReceiverPacketUtilization", "Float"},
                                    {"ReceiverSuccessRate", "Float"},
                                    {"SendQueueSize", "Integer"},
                                    {"TcpRingFailures", "Long"},
                                    {"TcpRingTimeouts", "Long"},
                                    {"TrafficJamCount", "Integer"},
                                    {"TrafficJamDelay", "Integer"}
                                    };
    
    /**
     * Members is a String[] and is read only by printClusterMBeanInfo, not by the generic
     * formatter.
     */
    public static final String[][] clusterAttributesNamesTypes = new String[][] {
                                    {"Members", "String[]"}
                                    };

    /**
     * The same instance is scheduled again and again, so its counters and per-node totals build up
     * across runs. Each run checks whether the test is over, then fetches and prints every node's
     * attributes, timing each fetch in DETAIL mode.
     */
    private static class MBeanInfoExtracter implements Runnable {
        private MBeanServerConnection mbeanServer;
        private MBeanType mbeanType; 
        private Map<Integer,Set<ObjectName>> mbeanObjectNamesByNodeIds;
        private PrintLevel printLevel;
        private String className = "MBeanInfoExtracter";        
        Calendar getMBeansInfoStartTime = null;
        Calendar getMBeansInfoEndTime = null;
        Calendar printMBeansInfoStartTime = null;
        Calendar printMBeansInfoEndTime = null;        
        Calendar runStartTime = null;
        Calendar runEndTime = null;
        private CmonLog cmonLog = null;
        private CmonConfig cmonConfig = null;
        private CmonUtils cmonUtils = null;
        private String strTestRun = "NA";
        private String debugLogfileName = "cm_coherence_debug";
        private String errorLogfileName = "cm_coherence_error";
        private String logfileNameExtn = ".log";
        /**
         * Cumulative fetch time per node in ms; the TreeMap prints the summary in node-id order.
         */
        Map<Integer, Double> nodeTotalTimes = new TreeMap<Integer, Double>();
        /**
         * Counted only in DETAIL runs; printSummary divides by it.
         */
        int runCounter = 0;

        public MBeanInfoExtracter(MBeanServerConnection mbeanServer, 
                                  MBeanType mbeanType, 
                                  Map<Integer,Set<ObjectName>> mbeanObjectNamesByNodeIds, 
                                  PrintLevel printLevel) {
            // logFilePath is set before CmonLog is built from this config.
            cmonConfig = new CmonConfig();
            cmonConfig.addConfigParam("logFilePath", "logs");
            // Stays "NA" when MON_TEST_RUN is absent, which keeps the base log names.
            if(System.getProperty("MON_TEST_RUN") != null)
		    strTestRun = System.getProperty("MON_TEST_RUN");
		if(System.getProperty("MON_PARTITION_IDX") != null) {
        	    try {
		    	partitionID = Long.parseLong(System.getProperty("MON_PARTITION_IDX"));
		    } catch (Exception ex) {
		    	partitionID = 0;
		    }
		}
		
	    // Test run "T1" with partition 2 gives "cm_coherence_debug_T1_2.log"; partition 0 gives
	    // "cm_coherence_debug_T1.log".
	    if (!(strTestRun.equals("NA"))) {
	    	 if (partitionID > 0) {
			debugLogfileName = debugLogfileName + "_" + strTestRun + "_" + partitionID;
	    		errorLogfileName = errorLogfileName + "_" + strTestRun + "_" + partitionID;
	    	} else {
			debugLogfileName = debugLogfileName + "_" + strTestRun;
	    		errorLogfileName = errorLogfileName + "_" + strTestRun;
	    	}
	    }	

            cmonLog = new CmonLog(debugLogfileName + logfileNameExtn,errorLogfileName + logfileNameExtn, cmonConfig);
            //Create CmonUtils object
            cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);

            
            this.mbeanServer = mbeanServer;
            this.mbeanType = mbeanType;
            this.mbeanObjectNamesByNodeIds = mbeanObjectNamesByNodeIds;
            this.printLevel = printLevel;
        }


        /**
         * Exceptions are caught and printed here because, under fixed-rate scheduling, a run that
         * throws stops all later runs.
         */
        public void run() {
            try {
                Map<ObjectName, AttributeList> mbeanAttributesByNodeIds = null;
                Integer nodeId;
                Set<ObjectName> mbeanObjectNamesSet;
                double totalTime = 0;
                
	        // Check if test is over
		int testOver = cmonUtils.isTestOver(strTestRun, partitionID);
	    	// A result of 1 ends the whole JVM with status 0, including the scheduler, before any
	    	// fetch.
	    	if(testOver == 1) {
	    		cmonLog.debugLog(this.className, "runOnce","","","Test is over = " + strTestRun);
			System.exit(0);
	    	}


                if(PrintLevel.DETAIL.equals(printLevel)) {
                    runCounter++;

                    runStartTime = Calendar.getInstance();
                    System.out.println("********** Starting Run : ["+ runCounter + "] at ["
                    + runStartTime.getTime() + "] ********** ");
                }

                for(Map.Entry<Integer,Set<ObjectName>> mbeanObjectNamesByNodeIdsEntry : mbeanObjectNamesByNodeIds.entrySet()) {
                    nodeId = mbeanObjectNamesByNodeIdsEntry.getKey();
                    mbeanObjectNamesSet = mbeanObjectNamesByNodeIdsEntry.getValue();
                    // Only the remote fetch is timed for the averages; print time is reported
                    // separately.
                    getMBeansInfoStartTime = Calendar.getInstance();
                    mbeanAttributesByNodeIds = getMBeansInfo(mbeanServer, mbeanType, mbeanObjectNamesSet);
                    getMBeansInfoEndTime = Calendar.getInstance();

                    if(PrintLevel.DETAIL.equals(printLevel)) {
                        System.out.println("");
                        System.out.println("Printing " + mbeanType.name() + " info for NODE[" + nodeId + "]");
                        System.out.println("--------------------------------");

                        printMBeansInfoStartTime = Calendar.getInstance();
                    }

                    if(PrintLevel.DATA.equals(printLevel) || PrintLevel.DETAIL.equals(printLevel))
                        printMBeansInfo(mbeanType, mbeanAttributesByNodeIds, printLevel);

                    if(PrintLevel.DETAIL.equals(printLevel)) {
                        printMBeansInfoEndTime = Calendar.getInstance();
                        System.out.println("");
                        System.out.println("NODE[" + nodeId + "] Summary");
                        long timeTaken = getMBeansInfoEndTime.getTimeInMillis() - getMBeansInfoStartTime.getTimeInMillis();
                        System.out.println("Time taken to get " + mbeanType.name() + " mbean info for NODE[" + nodeId + "] : [" + timeTaken +  "] ms");
                        System.out.println("Time taken to print " + mbeanType.name() + " mbean info for NODE[" + nodeId + "] : [" + (printMBeansInfoEndTime.getTimeInMillis() - printMBeansInfoStartTime.getTimeInMillis()) + "] ms");
                        // A node gets a total of 0 the first time it is seen, and its fetch time
                        // is added on every DETAIL run.
                        if(!(nodeTotalTimes.containsKey(new Integer(nodeId))))
                            nodeTotalTimes.put(new Integer(nodeId), (double) 0);
                        totalTime = nodeTotalTimes.get(new Integer(nodeId));
                        totalTime = totalTime + timeTaken;
                        nodeTotalTimes.put(new Integer(nodeId), totalTime);
                    }
                }

                if(PrintLevel.DETAIL.equals(printLevel)) {
                    runEndTime = Calendar.getInstance();
                    System.out.println("********** Ending Run : ["+ runCounter + "] which took [" + (runEndTime.getTimeInMillis() - runStartTime.getTimeInMillis()) + "] ms ********** ");
                    System.out.println("");
                    printSummary();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Average = node total / runCounter; 300 ms over 3 runs prints 100.0.
         */
        public void printSummary() {
            System.out.println("================    Average Summary    ==================");
            for(Map.Entry<Integer, Double> entry : nodeTotalTimes.entrySet()) {
                int nodeId = entry.getKey().intValue();
                double totalTime = entry.getValue().doubleValue();
                System.out.println("Average time taken to retrieve cache info ["+ runCounter + "] times for NODE[" + nodeId + "] : [" + (totalTime/runCounter) +  "] ms");
            }
            System.out.println("=======================================================");
        }
    }
}
