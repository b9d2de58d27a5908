/*
 * Pings one host with the operating system's ping command and reports reachability as JSON. It
 * runs as a Callable: call runs pingRequestToServer and then adds the server name and host.
 * pingRequestToServer reads all of ping's standard output before waiting for exit, then decides
 * the result from the exit status and the first summary line that contains "received". Any failure
 * during the ping is logged and reported as not connected rather than thrown.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import org.json.simple.JSONObject;

public class PingRequestHandler implements Callable<JSONObject> {

	public String requestURL = "";
	private CmonLog cmonLog;
	private String serverName = "";
	private CmonUtils cmonUtils;
	private static String className = "PingRequestHandler";
	private String host = "";
	private int packets;

	public PingRequestHandler(String host, CmonLog cmonLog, CmonUtils cmonUtils, String serverName, int packets) {
		this.host = host;
		this.cmonLog = cmonLog;
		this.cmonUtils = cmonUtils;
		this.serverName = serverName;
		this.packets = packets;
		cmonLog.debugLog(className, "PingRequestHandler", "", "",
				"host = " + host + ",serverName = " + serverName);
	}

	private JSONObject pingRequestToServer() {
		cmonLog.debugLog(className, "pingRequestToServer", "", "",
				"Method called to get response for request host = " + host);
		boolean result = false;

		try {

			String line = "";

			// Windows ping takes the packet count with -n; other systems take it with -c.
			if (System.getProperty("os.name").startsWith("Windows")) {
				line = "ping -n " + packets + " " + host;
			} else {
				line = "ping -c " + packets + " " + host;
			}

			cmonLog.debugLog(className, "pingRequestToServer", "", "", "Executing ping request: " + line);

			Process process;

			// Runtime.exec splits this single string on whitespace into the command and its
			// arguments.
			process = java.lang.Runtime.getRuntime().exec(line);

			// Capture process output
			BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));

			String s = "";
			List<String> output = new ArrayList<String>();

			// Output is drained before waitFor so the child process is not left blocked on a full
			// output pipe.
			while ((s = stdInput.readLine()) != null) {
				output.add(s);
			}
			stdInput.close();

			process.waitFor();

			// Get Status Code
			int status = process.exitValue();

			process.destroy();

			cmonLog.debugLog(className, "pingRequestToServer", "", "",
					"Ping status code for host[" + host + "] is " + status);
			// A non-zero exit status means not connected, and the output is not inspected.
			if (status == 0) {
				// Only the first "received" summary line decides the result
				for (String msg : output) {
					// An unknown-host line ends the scan with false even if it appears before any
					// summary.
					if (msg.contains("ping: unknown host")) {
						result = false;
						break;
					}
					if (msg.toLowerCase().contains("received")) {
						try {
							String count = "";
							// The last comma-separated part containing "received" wins. In "4
							// packets transmitted, 4 received, 0% packet loss" that part is " 4
							// received". In "Packets: Sent = 4, Received = 4, Lost = 0" it is "
							// Received = 4".
							for (String part : msg.split(",")) {
								if (part.toLowerCase().contains("received")) {
									count = part;
								}
							}
							// Only the digits are kept, so " 4 received" gives 4, which is greater
							// than 0, so the result is true. A part with no digits makes
							// parseInt("") throw, and the catch sets false.
							if (Integer.parseInt(count.replaceAll("[^0-9]", "")) > 0) {
								result = true;
							}
						} catch (Exception e) {
							cmonLog.stackTraceLog(className, "pingRequestToServer", "", "",
									"caught exception in parsing ping[" + host + "] output = " + output, e);
							result = false;
						}
						break;
					}
				}
			} else {
				result = false;
			}

			cmonLog.debugLog(className, "pingRequestToServer", "", "",
					"Request host = " + host + " , PingRequest status = " + result);

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "pingRequestToServer", "", "", "Exception in ping request for host - " + host,
					e);
			result = false;
		}

		// "status" mirrors "Connected" as the text "1" or "0".
		JSONObject json = new JSONObject();
		json.put("Connected", result);
		if (result)
			json.put("status", "1");
		else
			json.put("status", "0");
		cmonLog.debugLog(className, "pingRequestToServer", "", "", "Returning response.");
		return json;
	}

	@Override
	public JSONObject call() throws Exception {

		JSONObject json = null;
		try {
			json = pingRequestToServer();
			// requestURL starts as an empty string, so the server and host keys are added unless a
			// caller sets it to null.
			if (json != null && requestURL != null) {
				json.put("server", serverName);
				json.put("host", host);
			}
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "call", "", "",
					"caught exception in execution request = " + requestURL, e);
		}
		return json;
	}
}
