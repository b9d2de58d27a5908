import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * cm_kubernetes_image_processor_mon's main (it ends through System.exit, so in a child JVM) on an
 * event log that appears after the monitor started, so it is read from its start.
 */
class cm_kubernetes_image_processor_monTest {

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void shortLineDoesNotDropTheCountsReadBeforeIt() throws Exception {
		File dir = new File(ServerTest.home, "image-processor");
		dir.mkdirs();
		new File(dir, "GKE_event_log").delete();
		File debugLog = new File(ServerTest.home, "logs/cm_kubernetes_image_processor_mon_debug.log");
		debugLog.delete();
		CompletableFuture<List<String>> lines = CompletableFuture.supplyAsync(() -> {
			try {
				return MonitorRun.lines("cm_kubernetes_image_processor_mon", 1, "-f", dir + "/GKE_event_log", "-i", "1", "-D");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// the file is written once the monitor has looked for it and found none
		while (!debugLog.exists() || !Files.readString(debugLog.toPath()).contains("No file with specified expression found"))
			Thread.sleep(100);
		Files.writeString(new File(dir, "GKE_event_log").toPath(), "e1,2026,x,Pulled,Successfully pulled image,ns,pod,7,8,9,10,11,12,13,14,15,3\n"
				+ "e2,2026,x,Pulled,Pulled but short\n");
		List<String> first;
		try {
			first = lines.get(10, TimeUnit.SECONDS);
		} catch (TimeoutException e) {
			// a later line, so that a monitor that printed nothing prints now and is stopped
			Files.writeString(new File(dir, "GKE_event_log").toPath(), "e3,2026,x,Pulled,Successfully pulled image,ns,other,7,8,9,10,11,12,13,14,15,5\n",
					StandardOpenOption.APPEND);
			first = lines.get(20, TimeUnit.SECONDS);
		}
		// failed count, pulled count
		assertEquals(Arrays.asList("0:ns_pod|0 3"), first);
	}
}
