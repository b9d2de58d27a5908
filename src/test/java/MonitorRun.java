import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a monitor's main in a child JVM (main ends through System.exit) and returns the first lines
 * it prints on standard output.
 */
class MonitorRun {

	// the first n lines (fewer when the monitor ends first); the monitor is stopped after them
	static List<String> lines(String monitor, int n, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-DCAV_MON_HOME=" + System.getProperty("CAV_MON_HOME"), "-cp", ProxyMsgHandlerTest.classPath(), monitor));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		List<String> lines = new ArrayList<String>();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
			for (String l; lines.size() < n && (l = out.readLine()) != null;)
				lines.add(l);
		} finally {
			p.destroy();
			p.waitFor(10, TimeUnit.SECONDS);
		}
		return lines;
	}

	// the text of the monitor's debug log after a run of its main with these arguments
	static String debugLog(String monitor, String... args) throws Exception {
		File log = new File(System.getProperty("CAV_MON_HOME"), "logs/" + monitor + "_debug.log");
		log.delete();
		lines(monitor, 10, args);
		return Files.readString(log.toPath());
	}
}
