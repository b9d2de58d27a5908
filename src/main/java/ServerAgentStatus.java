/**
 * Shared numeric codes. They cover request results (the manager compares sendGCPRequest with
 * SUCCESS), version comparison outcomes, NDC switch and backup flags, running-test and close
 * acknowledgement codes, and a data connect limit of 1000*60*5 = 300000 ms. Values such as -1 and
 * -2 repeat across groups, so a code's meaning depends on its group.
 */
public interface ServerAgentStatus {
	
	public final byte BREAK_CONNECTION = -1;
	public static final byte SUCCESS = 1;
	public static final byte FAIL = -2;
	public static final byte TIME_OUT = 0;
	public static final int maxDataConnectTime = 1000 * 60 * 5;
	
	public static final byte CURRENT_NDC_VERSION_NOT_FOUND = -1;
	public static final byte CURRENT_CMON_VERSION_NOT_FOUND = -2;
	public static final byte INVALID_NDC_VERSION = -3;
	public static final byte INVALID_CMON_VERSION = -4;
	public static final byte SAME_VERSION = 0;
	public static final byte NEED_TO_UPGRADE_CMON = 1;
	public static final byte ERROR = 2;
	
	public static final String SWITCH_NDC = "0";
	public static final String ACTIVE_NDC = "1";
	public static final int NDC_BACKUP_AVAILABLE = 0;
	
	public static final byte NO_RUNNING_TEST = 0;
	
	public static final byte ACKNOWLEGED_FOR_CLOSE = 1;
	public static final byte ALREADY_CONNECTED = 2;
	public static final byte NO_ACKNOWLEGDE = -1;
	
}
