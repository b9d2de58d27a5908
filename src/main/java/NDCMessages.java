/**
 * Every line the agent sends to a controller in controller-connected mode, except the identity
 * line, which is ServerMessage.getMessage(). Each line is ASCII text ending with "\n", in the form
 * "<name>[:<key>=<value>;...]".
 */
public class NDCMessages {

	/** First line on the data connection. */
	public static String getDataConnectionMessage(String tier, String server, String instance) {
		return "cmon_data_conn_req:tierName=" + tier + ";Server=" + server + ";instance=" + instance + ";\n";
	}

	/** Heartbeat on an idle data connection. */
	public static String getDataHearBeatMessage() {
		return "cmon_data_hb\n";
	}

	/** Line sent before each data chunk; the chunk is the monitor's text, ending with "\n". */
	public static String getPrePostDataMessage(String prePostType) {
		return "cmon_data:" + prePostType + "\n";
	}

	/** The prePostType of a monitor's data: which test run and monitor the chunk belongs to. */
	public static String getDataTag(String testRun, String monitorId) {
		return "TR=" + testRun + ";monitorid=" + monitorId + ";";
	}

	/** First line on a run-command (session) connection. */
	public static String getRunCommandResponseMessage(String requestId) {
		return "cmon_run_cmd_conn_req:req_id=" + requestId + ";\n";
	}

	/** First line on a file (LPS) connection. */
	public static String getLPSConnAckMessage(String testRun, String monitorId, String cmonHost) {
		return "cmon_lps_conn_req:TR=" + testRun + ";monitorid=" + monitorId + ";Server=" + cmonHost + ";\n";
	}

	/** First line on an upgrade connection: asks for the build. */
	public static String getBuildUpgradeReqMessage(String tier, String server, String instance, String cmonVersion, int nfType) {
		return "cmon_build_upgrade_req:tierName=" + tier + ";Server=" + server + ";instance=" + instance + ";cmonVersion="
				+ cmonVersion + ";nfType=" + nfType + ";\n";
	}

	/** Asks for the upgrade shell after the build was received. */
	public static String getUpgradeToolReqMessage() {
		return "cmon_upgrade_tool_req\n";
	}

	/** Answer to an Ftpfile line: action "start" or "cancel"; msg is free text up to the end of the line. */
	public static String getBuildDownloadReqMessage(String action, String text) {
		return "cmon_build_download_req:action=" + action + ";msg=" + text + "\n";
	}

	/** Sent on the control connection whenever it was idle for the control read timeout. */
	public static String getConfigRequestMessage() {
		return "cmon_get_config_msg_req\n";
	}
}
