/*
 * Builds the control request line that describes this agent to its controller.
 * ServerMessagePropBuilder collects server, tier, version, path, process and host settings through
 * chained setters. build copies them into a new ServerMessage, and getMessage renders them after a
 * cmon_ctrl_msg_req: prefix as key=value pairs, each ending in a semicolon, with a newline at the
 * end. getHostName resolves the local host name or address, and setServerName falls back to it
 * when given an empty name.
 */
import java.net.InetAddress;

public class ServerMessage {

	private String className = "ServerMessage";

	private String serverName = "";
	private String tierName = "";
	private String cmonVersion = "NA";
	private String serverIp = "";
	private String cmonHome = "NA";
	private long cmonPid = 0;
	private String cmonJavaHome = "NA";
	private long cmonStartTime = 0;
	private String envName = "";
	private String machineType = "NA";
	private String instanceName = "";
	private String agentType = "";
	private String hostName = "";

	/**
	 * Every builder field is copied here, so the message reflects the builder as it was at build
	 * time; later setter calls on the builder do not change it.
	 */
	public ServerMessage(ServerMessagePropBuilder propBuilder) {

		this.serverName = propBuilder.serverName;
		this.tierName = propBuilder.tierName;
		this.cmonVersion = propBuilder.cmonVersion;
		this.serverIp = propBuilder.serverIp;
		this.cmonHome = propBuilder.cmonHome;
		this.cmonPid = propBuilder.cmonPid;
		this.cmonJavaHome = propBuilder.cmonJavaHome;
		this.cmonStartTime = propBuilder.cmonStartTime;
		this.envName = propBuilder.envName;
		this.machineType = propBuilder.machineType;
		this.instanceName = propBuilder.instanceName;
		this.agentType = propBuilder.agentType;
		this.hostName = propBuilder.hostName;
	}

	/**
	 * Returns the local host name when key is exactly "HOST" and the numeric address for any other
	 * key. Any exception, including the one a null key raises inside the try, is swallowed, and
	 * the result is then the empty string.
	 */
	public static String getHostName(String key) {
		String hostName = "";
		try {
			InetAddress ipAddr = InetAddress.getLocalHost();
			if (key.equals("HOST")) {
				hostName = ipAddr.getHostName();
			} else {
				hostName = ipAddr.getHostAddress();
			}

		} catch (Exception ex) {
		}

		return hostName;
	}

	static class ServerMessagePropBuilder {

		ServerMessage serverMessage = null;

		private String serverName = "";
		private String tierName = "";
		private String cmonVersion = "NA";
		private String serverIp = "";
		private String cmonHome = "NA";
		private long cmonPid = 0;
		/**
		 * These defaults match ServerMessage's except two: cmonJavaHome comes from the java.home
		 * system property, and cmonStartTime is read from CavMonAgent.startTimeStamp when the
		 * builder is created.
		 */
		private String cmonJavaHome = System.getProperty("java.home");
		private long cmonStartTime = CavMonAgent.startTimeStamp;
		private String envName = "";
		private String machineType = "NA";
		private String instanceName = "";
		private String agentType = "";
		private String hostName = "";

		public ServerMessagePropBuilder setAgentType(String agentType) {
			this.agentType = agentType;
			return this;
		}

		public ServerMessagePropBuilder setHostName(String hostName) {
			this.hostName = hostName;
			return this;
		}

		public ServerMessagePropBuilder setTierName(String tierName) {
			this.tierName = tierName;
			return this;
		}

		/**
		 * This setter writes serverIp just as setServerIp does, so whichever of the two is called
		 * last decides the value.
		 */
		public ServerMessagePropBuilder setServerMessage(String serverIp) {
			this.serverIp = serverIp;
			return this;
		}

		public ServerMessagePropBuilder setServerName(String serverName) {
			// An empty name is replaced by the local host name from getHostName("HOST"); the
			// argument must not be null, since equals is called on it.
			if (serverName.equals("")) {
				this.serverName = ServerMessage.getHostName("HOST");
			} else {
				this.serverName = serverName;
			}
			return this;
		}

		public ServerMessagePropBuilder setCmonVersion(String cmonVersion) {
			this.cmonVersion = cmonVersion;
			return this;
		}

		public ServerMessagePropBuilder setServerIp(String serverIp) {
			this.serverIp = serverIp;
			return this;
		}

		public ServerMessagePropBuilder setCmonHome(String cmonHome) {
			this.cmonHome = cmonHome;
			return this;
		}

		public ServerMessagePropBuilder setCmonPid(long cmonPid) {
			this.cmonPid = cmonPid;
			return this;
		}

		public ServerMessagePropBuilder setCmonJavaHome(String cmonJavaHome) {
			this.cmonJavaHome = cmonJavaHome;
			return this;
		}

		public ServerMessagePropBuilder setCmonStartTime(long cmonStartTime) {
			this.cmonStartTime = cmonStartTime;
			return this;
		}

		public ServerMessagePropBuilder setEnvName(String envName) {
			this.envName = envName;
			return this;
		}

		public ServerMessagePropBuilder setMachineType(String machineType) {
			this.machineType = machineType;
			return this;
		}

		public ServerMessagePropBuilder setInstanceName(String instanceName) {
			this.instanceName = instanceName;
			return this;
		}

		public ServerMessage build() {
			return new ServerMessage(this);
		}

	}

	public String getMessage() {

		StringBuffer sb = new StringBuffer();

		// Each string field is trimmed before output, so surrounding whitespace never reaches the
		// line. For example, a server name " web1 " becomes "Server=web1;". The two long fields
		// are printed as plain numbers.
		sb.append("cmon_ctrl_msg_req:" + "Server=" + this.serverName.trim()
				+ ";" + "tierName=" + this.tierName.trim() + ";"
				+ "cmonVersion=" + this.cmonVersion.trim() + ";"
				+ "serverIp=" + this.serverIp.trim() + ";" + "cmonHome="
				+ this.cmonHome.trim() + ";" + "cmonPid=" + this.cmonPid + ";"
				+ "cmonJavaHome=" + this.cmonJavaHome.trim() + ";"
				+ "cmonStartTime=" + this.cmonStartTime + ";" + "machineType="
				+ this.machineType.trim() + ";" + "instance="
				+ this.instanceName.trim() + ";" + "hostName="
				+ this.hostName.trim() + ";" + "agentType="
				+ this.agentType.trim() + ";");

		// The env pair is added last and only for a non-empty envName; otherwise the key is left
		// out of the line entirely.
		if (envName != null && !envName.equals("")) {
			sb.append("env=" + this.envName.trim() + ";");
		}

		// The trailing newline ends the request line after all key=value pairs.
		sb.append("\n");

		return sb.toString();
	}

	@Override
	public String toString() {
		return "ServerMessage [cmonHome=" + cmonHome + ", cmonJavaHome="
				+ cmonJavaHome + ", cmonPid=" + cmonPid + ", cmonStartTime="
				+ cmonStartTime + ", cmonVersion=" + cmonVersion
				+ ", envName=" + envName + ", serverIp=" + serverIp
				+ ", serverName=" + serverName + ", tierName=" + tierName
				+ ", machine Type = " + machineType + ", instance name = "
				+ instanceName + ",hostName=" + hostName + ",agentType="
				+ agentType + "]";
	}
}
