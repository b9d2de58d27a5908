import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonConfig;

/**
 * Writes a heap dump (live objects, hprof format) of the target JVM through its HotSpotDiagnostic
 * MBean over the monitor's connection into <work path>/logs, a path taken on the target's host, and
 * prints the file name. Used by cm_mbean_server_stats -H true.
 */
public class HeapDumper {

	public static void dumpHeap(MBeanServerConnection server) {
		String file = new CmonConfig().getCmonWorkPath() + "/logs/heapdump";
		try {
			// the target's pid, from its runtime name "pid@host"
			file = file + "_" + String.valueOf(server.getAttribute(new ObjectName("java.lang:type=Runtime"), "Name")).split("@")[0]
					+ "_" + System.currentTimeMillis() + ".hprof";
			server.invoke(new ObjectName("com.sun.management:type=HotSpotDiagnostic"), "dumpHeap",
					new Object[] { file, Boolean.TRUE }, new String[] { String.class.getName(), boolean.class.getName() });
			System.out.println("Heap dump written to " + file);
		} catch (Exception e) {
			System.out.println("Unable to dump heap to " + file + ": " + e);
		}
	}
}
