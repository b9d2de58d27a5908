import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * cm_container_ps_data_stats through its main. Its Docker requests run curl on the Docker socket;
 * a curl on PATH stands in for the Docker engine and prints the answer files the test writes.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class cm_container_ps_data_statsTest {

	static File home = new File(ServerTest.home, "container-ps");

	static final String POD = "{\"Id\":\"c1\",\"Labels\":{\"io.kubernetes.container.name\":\"app\",\"io.kubernetes.pod.name\":\"web-1\",\"io.kubernetes.pod.uid\":\"u1\"}}";

	/** The first data line for these containers and this START value of the pod's one process. */
	static String firstLine(String containers, String start) throws Exception {
		home.mkdirs();
		File curl = ServerTest.script("curl", "for a; do u=$a; done\ncase $u in\n*/containers/json) cat " + home + "/containers.json ;;\n"
				+ "*) id=${u#*/containers/}; cat " + home + "/top_${id%%/*}.json ;;\nesac");
		Files.writeString(new File(home, "containers.json").toPath(), containers);
		Files.writeString(new File(home, "top_c1.json").toPath(), "{\"Titles\":[\"USER\",\"PID\",\"%CPU\",\"%MEM\",\"VSZ\",\"RSS\",\"TTY\",\"STAT\",\"START\",\"TIME\",\"COMMAND\"],"
				+ "\"Processes\":[[\"root\",\"42\",\"1.5\",\"2.5\",\"2048\",\"1024\",\"?\",\"S\",\"" + start + "\",\"0:30\",\"java\"]]}");
		List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-DCAV_MON_HOME=" + home, "-cp", ProxyMsgHandlerTest.classPath(), "cm_container_ps_data_stats", "-C", "web", "-z", "UTC", "-i", "1000"));
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD);
		pb.environment().put("PATH", curl.getParent() + File.pathSeparator + System.getenv("PATH"));
		Process p = pb.start();
		try {
			return new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
		} finally {
			p.destroyForcibly();
		}
	}

	/** A container without the Kubernetes pod label is passed over; the matching pod is reported. */
	@Test
	void containerWithoutPodLabelIsSkipped() throws Exception {
		String line = firstLine("[{\"Id\":\"c0\",\"Labels\":{}}," + POD + "]", "2020");
		// vector pod_container_pid; the columns after elapsed time: cpu time, VSZ and RSS in MB, %CPU, %MEM
		assertEquals("0:web-1_app_42|0.5 2 1 1.5 2.5 ", line.replaceFirst("\\|[^ ]+ ", "|"));
	}

	/** A start day later in the calendar than today (ps "MonDD") was last year. */
	@Test
	void startDayAfterTodayIsLastYear() throws Exception {
		String start = new SimpleDateFormat("MMMdd", Locale.ENGLISH).format(System.currentTimeMillis() + 86400000L);
		String line = firstLine("[" + POD + "]", start);
		double minutes = Double.parseDouble(line.substring(line.indexOf('|') + 1, line.indexOf(' ')));
		assertTrue(minutes > 363 * 1440 && minutes < 366 * 1440, line);
	}
}
