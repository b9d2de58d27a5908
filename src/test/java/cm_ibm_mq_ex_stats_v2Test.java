/*
 * Checks two options of cm_ibm_mq_ex_stats_v2 by calling parseOption directly on fresh instances,
 * with no queue manager reached. -X sets vectorPrefix to its value, except NOPREFIX, which leaves
 * it null. -v takes no value, so the -m after it is still parsed as an option and no usage event
 * is written.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

/** The -X and -v options of cm_ibm_mq_ex_stats_v2, through its own option parser (no queue manager is reached). */
class cm_ibm_mq_ex_stats_v2Test {

	@Test
	void prefixIsTakenAndNoprefixLeavesNone() {
		cm_ibm_mq_ex_stats_v2 mon = new cm_ibm_mq_ex_stats_v2();
		assertTrue(mon.parseOption(new String[] { "-m", "QM1", "-x", "127.0.0.1:1414", "-X", "QM1" }));
		assertEquals("QM1", mon.vectorPrefix);

		// A fresh instance, so the prefix set by the first parse cannot carry over.
		mon = new cm_ibm_mq_ex_stats_v2();
		assertTrue(mon.parseOption(new String[] { "-m", "QM1", "-x", "127.0.0.1:1414", "-X", "NOPREFIX" }));
		assertNull(mon.vectorPrefix);
	}

	@Test
	void theMqserverFlagTakesNoValue() {
		cm_ibm_mq_ex_stats_v2 mon = new cm_ibm_mq_ex_stats_v2();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Captures anything written to the client, including a usage event if parsing went wrong.
		mon.outToClient = new DataOutputStream(out);
		assertTrue(mon.parseOption(new String[] { "-v", "-m", "QM1", "-x", "127.0.0.1:1414" }));
		assertEquals("", out.toString(), "no usage event");
	}
}
