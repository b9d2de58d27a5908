/*
 * Looks up a Coherence cluster member's id over JMX, given the member's node name. getId parses
 * name=value arguments into Arguments, queries the MBeans matching the chosen MBeanType's pattern,
 * and fetches that type's attributes from each one into a sorted map. printNodeId then scans each
 * entry's "Members" strings for the matching node. MBeanType finds its query and attribute names
 * by matching its own name against the Query and AttributeNames constants, so the three enums must
 * share constant names. Any failure prints a message and ends the JVM with status -1 through
 * showError.
 */
import java.util.Comparator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

/**
 * A Java jmx Client that reads the Coherence cluster members over jmx and
 * returns the id of the member matching the given node name.
 */

public class cm_coherence_get_id {
	/**
	 * Declared for output formatting; nothing shown reads it.
	 */
	public static final String SEPERATOR = " ";

	/**
	 * Each step feeds the next: arguments give the MBean type, the type gives the query and the
	 * attribute names, and the fetched attributes give the id. Any exception, such as a bad number
	 * in the arguments or a missing node name, goes to showError, which exits. So in practice this
	 * returns an id or ends the process.
	 */
	public String getId(String[] args, MBeanServerConnection theplatformMBeanServer) {
		Arguments arguments = null;
		try {
			arguments = new Arguments(args);
			Set<ObjectName> objectNamesSet = getMBeanObjectNames(theplatformMBeanServer, arguments.getMbeanType());
			if (PrintLevel.DETAIL.equals(arguments.printLevel)) {
				printMBeanObjectNames(objectNamesSet);
			}
			Map<ObjectName, AttributeList> mbeansInfo = getMBeansInfo(theplatformMBeanServer,
					arguments.getMbeanType(), objectNamesSet);
			return printNodeId(arguments.getMbeanType(), mbeansInfo, arguments.getPrintLevel(),
					arguments.nodeName);
		} catch (Exception exp) {
			// arguments stays null if the Arguments constructor threw, so the message then shows
			// null as the node name.
			showError("Error - Exception in getting id for instance - '"
					+ (arguments != null ? arguments.nodeName : null) + "'");
			exp.printStackTrace();
		}
		return null;
	}

	/**
	 * Show Error Message and exit the system
	 */
	public void showError(String msg) {
		// Writes to standard output, not standard error, before exiting with status -1.
		System.out.println(msg);
		System.exit(-1);
	}

	private MBeanServerConnection getMBeanServerConnection() throws Exception {
		// Connects through a JNDI lookup of the RMI connector using this fixed URL with no
		// credentials; getId uses the connection its caller passes in instead.
		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/JMXConnector");
		JMXConnector connection = JMXConnectorFactory.connect(url, null);
		return connection.getMBeanServerConnection();
	}

	/**
	 * Create object name based on the specified query and get all the mbeans
	 * available
	 */
	private Set<ObjectName> getMBeanObjectNames(MBeanServerConnection theplatformMBeanServer, MBeanType mbeanType)
			throws Exception {
		// The query is a pattern such as "Coherence:type=Cluster,*", and the trailing wildcard
		// also matches names with extra key properties. A null filter keeps every name that
		// matches.
		return theplatformMBeanServer
				.queryNames(new ObjectName(mbeanType.getQuery()), null);
	}

	/**
	 * Print object names
	 */
	private void printMBeanObjectNames(Set<ObjectName> objectNamesSet) throws Exception {
		System.out.println("***************** Start Printing all Object Names *****************");
		for (ObjectName mObjName : objectNamesSet) {
			System.out.println(mObjName);
		}
		System.out.println("***************** End Printing all Object Names *****************");
		System.out.println("");
	}

	/**
	 * Get all attributes required for every object name received
	 */
	private Map<ObjectName, AttributeList> getMBeansInfo(MBeanServerConnection theplatformMBeanServer,
			MBeanType mbeanType, Set<ObjectName> objectNamesSet) throws Exception {
		// Sorting is by the "name" key alone. Object names whose name keys compare equal,
		// including two that both lack the key, share one map slot, and the later put replaces the
		// earlier attributes.
		SortedMap<ObjectName, AttributeList> map = new TreeMap<ObjectName, AttributeList>(
				new ObjectNameComparator(mbeanType));
		for (ObjectName mbeanObjName : objectNamesSet) {
			// Only the attributes listed for the type are fetched, for Cluster just "Members".
			// Attributes the server cannot read are left out of the returned list and are not
			// reported as errors.
			AttributeList attributes = theplatformMBeanServer.getAttributes(mbeanObjName, mbeanType.getAttributeNames());
			map.put(mbeanObjName, attributes);
		}
		return map;
	}

	/**
	 * Find the member whose name matches nodeName in the "Members" attribute and
	 * return its id
	 */
	private String printNodeId(MBeanType mbeanType, Map<ObjectName, AttributeList> map,
			PrintLevel thePrintLevel, String nodeName) {
		if (PrintLevel.DETAIL.equals(thePrintLevel)) {
			System.out.println("printNodeId. nodeName = " + nodeName + ", mbeanType = " + mbeanType.name());
		}
		for (Map.Entry<ObjectName, AttributeList> e : map.entrySet()) {
			AttributeList attributesList = e.getValue();
			// Both markers are matched case-sensitively. Each value ends at the first comma after
			// its marker.
			String idString = "Id=";
			String memberString = "member:";
			
			// The double cast lets the raw AttributeList be iterated as Attributes without a
			// compile error. A non-Attribute element would throw a ClassCastException here, which
			// getId catches.
			for (Attribute att : (Iterable<Attribute>) (Iterable) attributesList) {
				if ("Members".equalsIgnoreCase(att.getName())) {
					// A ClassCastException is thrown here if Members is not a String array; getId
					// catches it.
					String[] members = (String[]) att.getValue();
					for (int i = 0; i < members.length; i++) {

						// For example, "Member(Id=3, Timestamp=..., member:node1, ...)" gives
						// idIndex at "Id=" and the id "3" up to the next comma, and the node
						// "node1". A field that ends the string with no comma after it makes its
						// end index -1, so that member is skipped.
						int idIndex = members[i].indexOf(idString);
						int endIndex = members[i].indexOf(",", idIndex);
						
						int nodeIndex = members[i].indexOf(memberString);
						int nodeEndIndex = members[i].indexOf(",", nodeIndex);

						if (idIndex != -1 && endIndex != -1 && nodeIndex != -1 && nodeEndIndex != -1) {
							String id = members[i].substring((idIndex + idString.length()), endIndex).trim();
							String nodeFromAttribute = members[i].substring((nodeIndex + memberString.length()), nodeEndIndex).trim();
							
							if (PrintLevel.DETAIL.equals(thePrintLevel)) {
								System.out.println("printNodeId. nodeName = " + nodeFromAttribute + ", id = " + id);
							}
														
							// Both sides are trimmed before an exact, case-sensitive comparison.
							// The first match in map order wins, so a duplicate node name returns
							// the earlier member's id.
							if (nodeFromAttribute.trim().equals(nodeName.trim())) {
								return id;
							}
						}
					}
				}
			}
		}
		// Reached when no member matches or there are no MBeans at all. The process exits here, so
		// the null return is not reached.
		showError("Node Id not found for node - " + nodeName);
		return null;
	}

	/**
	 * Extract cachename value from ObjectName from the argument received. It checks
	 * whether "-" is available in the name and returns the part after the last one
	 */
	public String getCacheName(ObjectName objName) {
		// Throws a NullPointerException when the object name has no "name" key.
		String chName = objName.getKeyProperty("name");
		// Services cache name value as " distributed:distributed-cache" Get the
		// cachename in an appropriate format
		if (chName.lastIndexOf("-") != -1) {
			// For "distributed:distributed-cache", the last "-" is at "-cache", so this returns
			// "cache".
			return chName.substring(chName.lastIndexOf("-") + 1);
		}
		return chName;
	}

	/**
	 * ObjectNameComparator defines sorting rule for collecting the mbeans
	 */
	private class ObjectNameComparator implements Comparator<ObjectName> {
		private MBeanType mbeanType;

		public ObjectNameComparator(MBeanType mbeanType) {
			this.mbeanType = mbeanType;
		}

		/**
		 * Compare based on the name key value of the object name
		 * example: Coherence:type=Cluster
		 */
		@Override
		public int compare(ObjectName o1, ObjectName o2) {
			return compareNames(o1, o2);
		}

		private int compareNames(ObjectName o1, ObjectName o2) {
			// Sorts by the "name" key only; the cache and tier comparisons below are not called
			// from compare.
			return compare(o1.getKeyProperty("name"), o2.getKeyProperty("name"));
		}

		private int compareCacheNames(ObjectName o1, ObjectName o2) {
			int result = 0;
			String cache1 = getCacheName(o1);
			String cache2 = getCacheName(o2);
			result = compare(cache1, cache2);
			return result;
		}

		private int compareTier(ObjectName o1, ObjectName o2) {
			int result = 0;
			String tier1 = o1.getKeyProperty("tier");
			String tier2 = o2.getKeyProperty("tier");
			result = compare(tier1, tier2);
			return result;
		}

		/**
		 * Plain lexicographic String order between two non-null values.
		 */
		private int compare(String str1, String str2) {
			// Null values sort after non-null ones
			int result = 0;
			if (str1 == null && str2 == null) {
				result = 0;
			} else if (str1 == null) {
				result = 1;
			} else if (str2 == null) {
				result = -1;
			} else {
				result = str1.compareTo(str2);
			}
			return result;
		}
	}

	/**
	 * PrintLevel has three options: HEADER, DATA and DETAIL. Default is DETAIL,
	 * which also prints diagnostic output
	 */
	public enum PrintLevel {
		HEADER, DATA, DETAIL
	}

	/**
	 * MBeanType defines the level in the hierarchy
	 * 
	 */
	public enum MBeanType {
		Cluster;

		/**
		 * Each constant holds the full Query and AttributeNames arrays and searches them by name
		 * on every call.
		 */
		private Query[] queries = Query.values();
		private AttributeNames[] mbeanAttributeNames = AttributeNames.values();

		/**
		 * Returns null when no Query constant has this type's name, ignoring case.
		 */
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
	 * Query for selective mbeans
	 * 
	 */
	public enum Query {
		Cluster("Coherence:type=Cluster,*");

		private String query;

		private Query(String query) {
			this.query = query;
		}

		public String query() {
			return query;
		}
	}

	/**
	 * Attributes as received from the mbean
	 * 
	 */
	public enum AttributeNames {
		/**
		 * Refers to the outer class's static array, which must already be populated when this enum
		 * initializes.
		 */
		Cluster(clusterAttributesNamesTypes);

		private String[][] attributeNamesTypes;
		private String[] attributeNames;

		private AttributeNames(String[][] attributeNamesTypes) {
			this.attributeNamesTypes = attributeNamesTypes;
			// Keeps column 0 of each name/type pair, so for Cluster the names are {"Members"}.
			this.attributeNames = new String[attributeNamesTypes.length];
			for (int i = 0; i < attributeNamesTypes.length; i++) {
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
	 * Arguments class to read the arguments from properties
	 * 
	 */
	private static class Arguments {
		public enum ProgramArguments {
			/**
			 * Keys are matched as "-" plus the constant name, case-sensitively, for example
			 * "-nodeName".
			 */
			nodeids, nodeName, interval, timePeriod, printLevel, mbeanType, prefix;

			public String arg() {
				return "-" + name();
			}
		}

		private String nodeIds;
		private PrintLevel printLevel = PrintLevel.DETAIL;
		private MBeanType mbeanType;
		/**
		 * Read from arguments but not used by the id lookup shown.
		 */
		private long interval = 60l;
		/**
		 * 24 * 60 * 60 = 86400, one day if counted in seconds.
		 */
		private long timePeriod = 24 * 60 * 60l;
		private String prefix;
		private String nodeName;

		public Arguments(String[] args) {
			Properties properties = resolveArguments(args);
			this.nodeIds = properties.getProperty(ProgramArguments.nodeids.arg());
			this.nodeName = properties.getProperty(ProgramArguments.nodeName.arg());
			this.prefix = properties.getProperty(ProgramArguments.prefix.arg());
			if (properties.getProperty(ProgramArguments.interval.arg()) != null) {
				// A non-numeric value throws NumberFormatException, which getId catches and
				// reports.
				this.interval = new Long(properties.getProperty(ProgramArguments.interval.arg())).longValue();
			}
			if (properties.getProperty(ProgramArguments.timePeriod.arg()) != null) {
				this.timePeriod = new Long(properties.getProperty(ProgramArguments.timePeriod.arg())).longValue();
			}

			// Only DATA and HEADER are recognised, ignoring case; any other value, or none, keeps
			// the default DETAIL.
			String printLevelString = properties.getProperty(ProgramArguments.printLevel.arg());
			if (printLevelString != null) {
				if (PrintLevel.DATA.name().equalsIgnoreCase(printLevelString)) {
					this.printLevel = PrintLevel.DATA;
				} else if (PrintLevel.HEADER.name().equalsIgnoreCase(printLevelString)) {
					this.printLevel = PrintLevel.HEADER;
				}
			}

			String mbeanTypeString = properties.getProperty(ProgramArguments.mbeanType.arg());

			// The only accepted type is Cluster, ignoring case; a missing or unknown value leaves
			// mbeanType null and fails below.
			if (MBeanType.Cluster.name().equalsIgnoreCase(mbeanTypeString)) {
				this.mbeanType = MBeanType.Cluster;
			}
			if (this.mbeanType == null) {
				// The concatenation has no spaces, so the message reads "ArgumentmbeanTypeis
				// mandatory".
				throw new IllegalArgumentException("Argument" + ProgramArguments.mbeanType + "is mandatory");
			}

			// With Cluster as the only type, this node-ids requirement applies only to other
			// types.
			if (!MBeanType.Cluster.equals(this.mbeanType) && (this.nodeIds == null || this.nodeIds.equalsIgnoreCase(""))) {
				throw new IllegalArgumentException("Argument" + ProgramArguments.nodeids + "is mandatory");
			}

		}

		private Properties resolveArguments(String[] args) {
			Properties properties = new Properties();
			for (int i = 0; i < args.length; i++) {
				// Splits on every "=" and skips empty tokens. "-nodeName=node1" gives key
				// "-nodeName" and value "node1", "-flag" gives value "", and "-a=b=c" keeps only
				// "b". A repeated key takes its last value.
				StringTokenizer tokenizer = new StringTokenizer(args[i], "=", false);
				String key = "";
				String value = "";
				if (tokenizer.hasMoreTokens()) {
					key = tokenizer.nextToken();
				}
				if (tokenizer.hasMoreTokens()) {
					value = tokenizer.nextToken();
				}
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

	}

	/**
	 * Attribute names and their types
	 */
	public static final String[][] clusterAttributesNamesTypes = { { "Members", "String[]" } };

}
