import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import com.ibm.mq.pcf.PCFMessage;
import com.ibm.mq.pcf.PCFMessageAgent;

import org.junit.jupiter.api.Test;

/**
 * cm_ibm_mq_ex_stats's polling loop (runOnce after a made connection) over a PCF agent that answers
 * like a queue manager whose queue gets 30 puts and 20 gets between two statistics resets.
 */
public class cm_ibm_mq_ex_statsTest {

	// inquire queue (13), queue status (41) and reset queue statistics (17) replies
	static class QueueManagerAgent extends PCFMessageAgent {
		public PCFMessage[] send(PCFMessage request) {
			PCFMessage reply = new PCFMessage(request.getCommand());
			if (request.getCommand() == 13) {
				reply.addParameter(13, 4194304); // max message length
				reply.addParameter(15, 5000); // max depth
				reply.addParameter(9, 0); // get allowed
				reply.addParameter(10, 0); // put allowed
				reply.addParameter(17, 1);
				reply.addParameter(18, 1);
			} else if (request.getCommand() == 41) {
				reply.addParameter(1027, 0); // uncommitted
				reply.addParameter(17, 1);
				reply.addParameter(18, 1);
				reply.addParameter(3, 1000); // current depth
				reply.addParameter(1227, 0); // oldest message age
				reply.addParameter(1226, new int[] { 0, 0 });
			} else {
				reply.addParameter(38, 20); // dequeued since the last reset
				reply.addParameter(37, 30); // enqueued since the last reset
			}
			return new PCFMessage[] { reply };
		}

		public void disconnect() {
		}
	}

	@Test
	void eachLineGivesTheTrafficOfItsIntervalForTheWholeDuration() throws Exception {
		String statsFile = "cm_ibm_mq_ex_statsTest_" + System.nanoTime() + ".dat";
		cm_ibm_mq_ex_stats mon = new cm_ibm_mq_ex_stats();
		call(mon, "parseOpt", (Object) new String[] { "-m", "QM1", "-q", "Q1", "-x", "127.0.0.1:1414", "-i", "200", "-d", "60", "-f", statsFile });
		set(mon, "pcfAgent", new QueueManagerAgent());
		set(mon, "inquireQueue", new PCFMessage(13));
		set(mon, "queueStatus", new PCFMessage(41));
		set(mon, "queueResetStats", new PCFMessage(17));
		set(mon, "isNotNeedToMakeConnection", true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		set(mon, "outToClient", new DataOutputStream(out));
		Thread run = new Thread(() -> call(mon, "runOnce"));
		run.start();
		for (int i = 0; i < 100 && run.isAlive() && out.toString().split("\n").length < 3; i++)
			Thread.sleep(100);
		run.interrupt();
		run.join(10000);

		String[] lines = out.toString().split("\n");
		// max length, max depth, open input, open output, dequeued, enqueued, uncommitted, depth, % full
		assertEquals(List.of("4194304 5000 1 1 20 30 0 1000 20", "4194304 5000 1 1 20 30 0 1000 20"), List.of(lines[0], lines[1]));
		// stats file: 4000 free slots filled at (30 - 20) per 0.2 s = 50/s, so full in 80 s
		List<String> rows = Files.readAllLines(new File(System.getProperty("CAV_MON_HOME"), "logs/" + statsFile).toPath());
		assertEquals("1m", rows.get(rows.size() - 1).trim().split(" +")[11]);
	}

	static Object call(Object target, String method, Object... args) {
		try {
			for (Method m : target.getClass().getDeclaredMethods()) {
				if (m.getName().equals(method) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					return m.invoke(target, args);
				}
			}
			throw new NoSuchMethodException(method);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void set(Object target, String field, Object value) throws Exception {
		Field f = target.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}
}
