/*
 * Loopback stand-in for a WebSphere server's PMI side, used through the com.ibm.websphere.management
 * AdminClient stand-in by cm_websphere_time. It registers the Perf MBean WebSphere:type=Perf,name=PerfMBean
 * (operations setStatisticSet(String), getStatisticSet(), getStatsArray(StatDescriptor[], Boolean) and
 * getStatsArray(ObjectName[], Boolean)) and one WebSphere:type=Servlet,name=<name>[,<key>=<value>...] MBean
 * per servlet in the data file. getStatsArray builds com.ibm.ws.pmi.stat StatsImpl trees from the file:
 * by module (the descriptor's first path element) it returns that module's top-level nodes, by ObjectName
 * the matching servlet's node (null for an unknown name). With Boolean false the sub-nodes are left out.
 * Data file (statistic "type" is Count, Range, BoundedRange, Average or Time; absent numbers read as 0):
 *   {"modules": {"threadPoolModule": [{"name": "threadPoolModule", "subStats": [{"name": "WebContainer",
 *       "statistics": [{"name": "CreateCount", "type": "Count", "count": 10},
 *                      {"name": "PoolSize", "type": "BoundedRange", "current": 5, "lowWaterMark": 1,
 *                       "highWaterMark": 9, "lowerBound": 1, "upperBound": 50},
 *                      {"name": "ActiveTime", "type": "Time", "count": 4, "total": 400, "min": 50,
 *                       "max": 150, "sumOfSquares": 45000}]}]}],
 *               "connectionPoolModule": [...], "servletSessionsModule": [...]},
 *    "servlets": [{"name": "Hello", "keys": {"WebModule": "app.war"}, "statistics": [...]}]}
 * By hand: java -cp <classes>:<libs> standin.WasPerfServer <data.json> [port]   (port 0 or none: a free one)
 */
package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import com.ibm.websphere.pmi.stat.StatDescriptor;
import com.ibm.websphere.pmi.stat.WSStatistic;
import com.ibm.websphere.pmi.stat.WSStats;
import com.ibm.ws.pmi.stat.AverageStatisticImpl;
import com.ibm.ws.pmi.stat.BoundedRangeStatisticImpl;
import com.ibm.ws.pmi.stat.CountStatisticImpl;
import com.ibm.ws.pmi.stat.RangeStatisticImpl;
import com.ibm.ws.pmi.stat.StatisticImpl;
import com.ibm.ws.pmi.stat.StatsImpl;
import com.ibm.ws.pmi.stat.TimeStatisticImpl;

public class WasPerfServer extends FileFedJmxServer {

	public WasPerfServer(File dataFile) {
		super(dataFile);
	}

	@Override
	protected void onLoad() throws Exception {
		ObjectName perf = new ObjectName("WebSphere:type=Perf,name=PerfMBean");
		if (!mbs.isRegistered(perf)) {
			mbs.registerMBean(new Perf(), perf);
		}
		Map<ObjectName, Object> wanted = new HashMap<>();
		for (Object servlet : list(data.get("servlets"))) {
			wanted.put(servletName((Map<?, ?>) servlet), new JsonAttributes(() -> null));
		}
		sync(new ObjectName("WebSphere:type=Servlet,*"), wanted);
	}

	private static ObjectName servletName(Map<?, ?> servlet) throws Exception {
		StringBuilder name = new StringBuilder("WebSphere:type=Servlet,name=" + servlet.get("name"));
		Map<?, ?> keys = child(servlet, "keys");
		if (keys != null) {
			for (Map.Entry<?, ?> key : keys.entrySet()) {
				name.append(',').append(key.getKey()).append('=').append(key.getValue());
			}
		}
		return new ObjectName(name.toString());
	}

	private static StatsImpl stats(Map<?, ?> node, boolean withSubStats) {
		List<?> statistics = list(node.get("statistics"));
		List<?> subs = withSubStats ? list(node.get("subStats")) : new ArrayList<>();
		WSStatistic[] s = new WSStatistic[statistics.size()];
		for (int i = 0; i < s.length; i++) {
			s[i] = statistic((Map<?, ?>) statistics.get(i));
		}
		WSStats[] sub = new WSStats[subs.size()];
		for (int i = 0; i < sub.length; i++) {
			sub[i] = stats((Map<?, ?>) subs.get(i), true);
		}
		return new StatsImpl((String) node.get("name"), s, sub);
	}

	private static StatisticImpl statistic(Map<?, ?> m) {
		String type = String.valueOf(m.get("type"));
		StatisticImpl s;
		if (type.equals("Count")) {
			// Each statistic gets data id 0 here, whereas WebSphere gives its PMI statistics
			// distinct ids, so in this stub only the name tells them apart.
			CountStatisticImpl c = new CountStatisticImpl(0);
			c.setCount(num(m, "count"));
			s = c;
		} else if (type.equals("Range") || type.equals("BoundedRange")) {
			RangeStatisticImpl r;
			if (type.equals("BoundedRange")) {
				BoundedRangeStatisticImpl b = new BoundedRangeStatisticImpl(0);
				b.setLowerBound(num(m, "lowerBound"));
				b.setUpperBound(num(m, "upperBound"));
				r = b;
			} else {
				r = new RangeStatisticImpl(0);
			}
			r.setCurrent(num(m, "current"));
			r.setLowWaterMark(num(m, "lowWaterMark"));
			r.setHighWaterMark(num(m, "highWaterMark"));
			s = r;
		} else if (type.equals("Average") || type.equals("Time")) {
			AverageStatisticImpl a = type.equals("Time") ? new TimeStatisticImpl(0) : new AverageStatisticImpl(0);
			a.setCount(num(m, "count"));
			a.setTotal(num(m, "total"));
			a.setMin(num(m, "min"));
			a.setMax(num(m, "max"));
			Object squares = m.get("sumOfSquares");
			a.setSumOfSquares(squares == null ? 0 : ((Number) squares).doubleValue());
			s = a;
		} else {
			throw new IllegalArgumentException("Unknown statistic type '" + type + "' for " + m.get("name"));
		}
		s.setName((String) m.get("name"));
		s.setDescription((String) m.get("description"));
		return s;
	}

	/** The Perf MBean. A DynamicMBean, so that getStatisticSet/setStatisticSet are operations. */
	private class Perf implements DynamicMBean {

		private String statisticSet;

		public Object invoke(String operation, Object[] params, String[] signature) throws ReflectionException {
			try {
				if (operation.equals("setStatisticSet")) {
					// This only records the set name, and getStatsArray below never reads it. In
					// WebSphere, setStatisticSet changes which statistics are collected and so
					// which ones come back.
					statisticSet = (String) params[0];
					return null;
				}
				if (operation.equals("getStatisticSet")) {
					return statisticSet;
				}
				if (operation.equals("getStatsArray") && params[0] instanceof StatDescriptor[]) {
					List<StatsImpl> result = new ArrayList<>();
					for (StatDescriptor sd : (StatDescriptor[]) params[0]) {
						Map<?, ?> modules = child(data, "modules");
						// Only the descriptor's first path element is read. A descriptor for a
						// sub-module such as threadPoolModule/WebContainer therefore yields the
						// whole module's top-level nodes, whereas WebSphere returns the addressed
						// sub-module.
						for (Object node : list(modules == null ? null : modules.get(sd.getPath()[0]))) {
							result.add(stats((Map<?, ?>) node, Boolean.TRUE.equals(params[1])));
						}
					}
					return result.toArray(new StatsImpl[0]);
				}
				if (operation.equals("getStatsArray") && params[0] instanceof ObjectName[]) {
					ObjectName[] names = (ObjectName[]) params[0];
					StatsImpl[] result = new StatsImpl[names.length];
					for (Object servlet : list(data.get("servlets"))) {
						for (int i = 0; i < names.length; i++) {
							if (servletName((Map<?, ?>) servlet).equals(names[i])) {
								result[i] = stats((Map<?, ?>) servlet, Boolean.TRUE.equals(params[1]));
							}
						}
					}
					return result;
				}
			} catch (Exception e) {
				throw new ReflectionException(e, operation + " failed: " + e);
			}
			throw new ReflectionException(new NoSuchMethodException(operation), "No such operation: " + operation);
		}

		public MBeanInfo getMBeanInfo() {
			MBeanParameterInfo recursive = new MBeanParameterInfo("recursive", "java.lang.Boolean", "with sub-stats");
			MBeanOperationInfo[] ops = {
					new MBeanOperationInfo("setStatisticSet", "", new MBeanParameterInfo[] { new MBeanParameterInfo("set", "java.lang.String", "") }, "void", MBeanOperationInfo.ACTION),
					new MBeanOperationInfo("getStatisticSet", "", new MBeanParameterInfo[0], "java.lang.String", MBeanOperationInfo.INFO),
					new MBeanOperationInfo("getStatsArray", "", new MBeanParameterInfo[] { new MBeanParameterInfo("sd", "[Lcom.ibm.websphere.pmi.stat.StatDescriptor;", ""), recursive }, "[Lcom.ibm.ws.pmi.stat.StatsImpl;", MBeanOperationInfo.INFO),
					new MBeanOperationInfo("getStatsArray", "", new MBeanParameterInfo[] { new MBeanParameterInfo("on", "[Ljavax.management.ObjectName;", ""), recursive }, "[Lcom.ibm.ws.pmi.stat.StatsImpl;", MBeanOperationInfo.INFO) };
			return new MBeanInfo(getClass().getName(), "Stand-in Perf MBean fed from the data file", null, null, ops, null);
		}

		public Object getAttribute(String name) throws AttributeNotFoundException {
			throw new AttributeNotFoundException(name);
		}

		public AttributeList getAttributes(String[] names) {
			return new AttributeList();
		}

		public void setAttribute(Attribute attribute) throws AttributeNotFoundException {
			throw new AttributeNotFoundException(attribute.getName());
		}

		public AttributeList setAttributes(AttributeList attributes) {
			return new AttributeList();
		}
	}

	public static void main(String[] args) throws Exception {
		int port = new WasPerfServer(new File(args[0])).start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("WebSphere PMI stand-in listening on 127.0.0.1:" + port);
		Thread.currentThread().join();
	}
}
