import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import monitor.common.CmonConfig;

/**
 * Writes a heap dump (live objects, hprof format) of this JVM through the HotSpotDiagnostic MBean
 * into <work path>/logs and prints the file name. Used by cm_mbean_server_stats -H true.
 */
public class HeapDumper {

	public static void dumpHeap() {
		String file = new CmonConfig().getCmonWorkPath() + "/logs/heapdump_" + ProcessHandle.current().pid() + "_"
				+ System.currentTimeMillis() + ".hprof";
		try {
			MBeanServer server = ManagementFactory.getPlatformMBeanServer();
			server.invoke(new ObjectName("com.sun.management:type=HotSpotDiagnostic"), "dumpHeap",
					new Object[] { file, Boolean.TRUE }, new String[] { String.class.getName(), boolean.class.getName() });
			System.out.println("Heap dump written to " + file);
		} catch (Exception e) {
			System.out.println("Unable to dump heap to " + file + ": " + e);
		}
	}
}
