import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * cm_aws_service_monitor's option check, in-process: usage sends its events and only logs the close
 * when the monitor runs neither from main nor in the agent.
 */
class cm_aws_service_monitorTest {

	static String events(String... args) {
		cm_aws_service_monitor monitor = new cm_aws_service_monitor();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		monitor.outToClient = new DataOutputStream(out);
		monitor.parseOption(args);
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void accessKeyAndSecretKeyAreBothMandatory() {
		assertEquals("", events("-A", "AK", "-S", "SK", "-N", "AWS/EC2"));
		assertTrue(events("-A", "AK", "-N", "AWS/EC2").contains("[-S AWS SecretKey] are mandatory"));
		assertTrue(events("-S", "SK", "-N", "AWS/EC2").contains("[-S AWS SecretKey] are mandatory"));
	}
}
