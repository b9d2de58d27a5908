/*
 * Loopback stand-in for a TIBCO EMS server's admin side, used through the com.tibco.tibjms.admin stand-in by
 * cm_tibco_queue_stats and cm_tibco_topic_stats. For each queue and topic in the data file it registers the
 * MBean ems:type=Queue|Topic,name="<name>", whose attributes are that entry's keys, named like the admin
 * getters without "get" (ConsumerCount, PendingMessageSize, InboundByteRate, OutboundTotalMessages,
 * ExportTransports as a list, ...). Data file:
 *   {"queues": {"<queue>": {"ConsumerCount": 3, "PendingMessageSize": 4096, ...}},
 *    "topics": {"<topic>": {"DurableCount": 2, "ExportTransports": ["t1"], ...}}}
 * By hand: java -cp <classes>:<libs> standin.EmsAdminServer <data.json> [port]   (port 0 or none: a free one)
 */
package standin;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.management.JMException;
import javax.management.ObjectName;

public class EmsAdminServer extends FileFedJmxServer {

	public EmsAdminServer(File dataFile) {
		super(dataFile);
	}

	@Override
	protected void onLoad() throws JMException {
		register("Queue", "queues");
		register("Topic", "topics");
	}

	private void register(String type, String section) throws JMException {
		Map<ObjectName, Object> wanted = new HashMap<>();
		Map<?, ?> entries = child(data, section);
		if (entries != null) {
			for (Object name : entries.keySet()) {
				wanted.put(new ObjectName("ems:type=" + type + ",name=" + ObjectName.quote(name.toString())),
						new JsonAttributes(() -> child(child(data, section), name)));
			}
		}
		sync(new ObjectName("ems:type=" + type + ",*"), wanted);
	}

	public static void main(String[] args) throws Exception {
		int port = new EmsAdminServer(new File(args[0])).start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("EMS admin stand-in listening on 127.0.0.1:" + port);
		Thread.currentThread().join();
	}
}
