/*
 * Parses the monitor message lines of one connection into fields on this object, starting from
 * defaults and overwriting only the keys each line carries. parseMonParams splits a line into the
 * type before ':' and ';'-separated KEY=VALUE pairs, hands each pair to setParam and MON_PGM_ARGS
 * with the rest of the line to setArgs, then rebuilds monCmdWithArgs from program path, arguments
 * and access mode. The static hidePasswd and getValue work on raw lines without an object: one
 * masks the remote password for logs, the other finds a key this class does not store.
 */
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

/**
 * Parameters of one monitor or request, parsed from the message line
 * TYPE:KEY=VALUE;KEY=VALUE;...;MON_PGM_ARGS=<rest of line>.
 * The same object is parsed again for every later line of its connection: TYPE is always set,
 * the other fields only when their key is present.
 */
public class MonParameters
{
	private static String className = "MonParameters";

	/** Monitors that Server runs as threads inside the agent (the names of Server.procMsgFromNetstorm). */
	private static HashSet<String> threadPrograms = new HashSet<String>(Arrays.asList(
		"cm_weblogic_monitor", "cm_rabbit_mq_stats", "cm_jboss_stats", "cm_jboss_eap_stats", "cm_java_jmx",
		"cm_windows_networkdelay_stats", "cm_windows_cpu_load_info", "cm_coherence_ex",
		"cm_apache_solr_mbean_stats", "cm_hadoop_service_stats", "cm_apache_tomcat_stats", "cm_kafka_stats",
		"cm_redis_stats", "cm_zookeeper_stats", "cm_async_server_stats", "cm_server_health_stats", "cm_etcd_stats",
		"cm_java_gc_ex", "cm_tibco_svc_time", "cm_ibm_mq_ex_stats", "cm_tibco_queue_stats", "cm_tibco_topic_stats",
		"cm_access_log_stats", "cm_multiline_accesslog_monitor", "cm_mbean_server_stats", "cm_cassandra_stats",
		"cm_endeca_stats", "cm_fcc_app_stats", "cm_apache_solr_stats", "cm_open_api_stats_monitor",
		"cm_websphere_time", "cm_java_gc_jmx", "cm_elastic_search_stats", "cm_vmesxi_stats", "cm_hadoop_stats",
		"cm_custom_access_log_stats", "cm_macys_batch_job_log_stats", "cm_oracle_awr_mon",
		"cm_websphere_liberty_stats", "cm_aws_service_monitor", "cm_mongo_db_monitor_stats",
		"cm_oracle_pos_trx_stats", "cm_spring_boot_monitor", "cm_nginx_monitor", "cm_kubernetes_containers_stats",
		"cm_kubernetes_image_processor_mon", "cm_integration_point_thread_stats", "cm_haproxy_stats",
		"cm_netty_access_log_stats", "cm_hazelcast_stats", "cm_apigee_stats", "cm_apache_nifi_stats",
		"cm_ibm_cloudant_stats", "cm_oracle_db_stats", "cm_container_ps_data_stats", "cm_ibm_db2_stats",
		"cm_postgreSQL_db_stats", "cm_mssql_db_stats", "cm_hpa_gcp_autoscalers", "cm_hystrix_stats",
		"cm_mysql_stats", "cm_oracledb_atg_order_stats", "cm_oracledb_atg_cart_stats",
		"cm_oracledb_atg_batch_stats", "cm_oracledb_atg_channel_stats", "cm_rmi_port_check", "cm_spring_dm_stats",
		"cm_actimize_svc_time", "cm_ais_svc_time", "cm_alert_log_stats", "cm_app_dynamics_stats",
		"cm_azkaban_job_stats", "cm_ehcache_mon", "cm_gigaspace_db_stats", "cm_kohls_poc_service_time",
		"cm_vhq_log_stats", "cm_kubernetes_node_stats", "cm_kubernetes_stats", "cm_horizontal_pod_autoscalers",
		"cm_bloom_reach_stats", "cm_macys_ray_usage_stats", "cm_log_parser", "cm_gigaspaces_stats",
		"cm_netforest_search_stats", "cm_oracle_awr_mon_ex", "cm_ibm_mq_ex_stats_v2", "cm_cloud_foundary_monitor"));

	/** MON_PGM_ARGS without any env_var part; never null */
	public String cmdArgs = "";
	/** File name of MON_PGM_NAME without directory and extension; never null */
	public String ThreadProgram = "";
	/** true when ThreadProgram names a monitor that runs inside the agent */
	public boolean bolRunAsThread = false;
	/** K=V entries from the env_var part of MON_PGM_ARGS */
	public ArrayList<String> arrListEnvVar = new ArrayList<String>();

	private int seqNum;
	private Server server = null;
	private CmonLog cmonLog = null;

	/**
	 * Each field keeps its default until a line carries its key, and keeps its last value after
	 * that, since parsing never resets it.
	 */
	private String type = "";
	private String testRun = "NA";
	private int frequency = -1;
	private String pgmPath = "";
	private int option = 0;
	private int access = 1;
	private String remoteIP = "NA";
	private String remoteUserName = "NA";
	private String remotePasswd = "NA";
	private int mon_check_start_delay = 0;
	private int mon_check_count = -1;
	/**
	 * Not parsed from lines; only setCounter changes it.
	 */
	private int counter = 1;
	private String monName = "NA";
	private String monVectorSeperator = "_";
	private long monPartitionID = -1;
	private String originCmon = "";
	private String monitorId = "NA";
	private int monHbReadInterval = 0;
	private int batchJobSuccessCriteria = 0;
	private String batchJobSearchPattern = "";
	private String batchJobLogFile = "";
	private String batchJobCheckCommand = "";
	private String monCmdWithArgs = "";

	public MonParameters(int seqNum, CmonUtils cmonUtils, CmonLog cmonLog, CmonConfig cmonConfig)
	{
		// Delegates with no socket or server, so getServer returns null for objects built this
		// way.
		this(seqNum, null, null, cmonUtils, cmonLog, cmonConfig);
	}

	public MonParameters(int seqNum, Socket socket, Server server, CmonUtils cmonUtils, CmonLog cmonLog, CmonConfig cmonConfig)
	{
		// Of the constructor arguments only seqNum, server and cmonLog are kept; the socket, utils
		// and config are not stored.
		this.seqNum = seqNum;
		this.server = server;
		this.cmonLog = cmonLog;
	}

	/**
	 * Parses one message line. It never throws: a bad number keeps the previous value and is
	 * logged, unknown keys and pairs without '=' are ignored.
	 */
	public void parseMonParams(String line)
	{
		cmonLog.debugLog(className, "parseMonParams", "", "", "Method called. Line = " + hidePasswd(line));
		try
		{
			// A null line parses like an empty one: type becomes "" and no other field changes.
			if (line == null)
				line = "";
			// Drops the carriage return of a CRLF line so it does not end up in MON_PGM_ARGS,
			// whose value is not trimmed.
			if (line.endsWith("\r"))
				line = line.substring(0, line.length() - 1);

			int idx = line.indexOf(':');
			// e.g. "MON_REQ : MON_FREQUENCY=10" gives type "MON_REQ"; a line without ':' becomes
			// the type whole and the method returns before monCmdWithArgs is rebuilt.
			type = (idx == -1) ? line.trim() : line.substring(0, idx).trim();
			if (idx == -1)
				return;

			String body = line.substring(idx + 1);
			int pos = 0;
			while (pos < body.length())
			{
				int semi = body.indexOf(';', pos);
				// The last pair has no ';' after it and runs to the end of the body.
				String pair = (semi == -1) ? body.substring(pos) : body.substring(pos, semi);
				int eq = pair.indexOf('=');
				if (eq == -1)
				{
					// Blank pairs, such as those from ";;" or a trailing ';', are skipped without
					// a log entry.
					if (!pair.trim().equals(""))
						cmonLog.errorLog(className, "parseMonParams", "", "", "Ignoring field without '=': " + pair);
				}
				else if (pair.substring(0, eq).trim().equals("MON_PGM_ARGS"))
				{
					// the arguments are the rest of the line and may hold ';' and '='
					setArgs(body.substring(pos + eq + 1));
					// Ends the loop because setArgs has taken the rest of the line: pos + eq + 1
					// is the index in body just past the '=', so "MON_PGM_ARGS=-a x;y=1" hands
					// setArgs the untrimmed text "-a x;y=1" and y is never parsed as a key.
					break;
				}
				else
					setParam(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());

				if (semi == -1)
					break;
				pos = semi + 1;
			}
			// Rebuilt from all current fields, including those kept from earlier lines, so a line
			// that only changes MON_REMOTE_IP still updates the command.
			monCmdWithArgs = genMonCmdWithArgs();
		}
		catch (Exception e)
		{
			// Fields set before the failure keep their new values, and monCmdWithArgs may still
			// hold the previous command.
			cmonLog.stackTraceLog(className, "parseMonParams", "", "", "Exception in parsing line = " + hidePasswd(line), e);
		}
		cmonLog.debugLog(className, "parseMonParams", "", "", "Parsed: " + toString());
	}

	/** The line with the value of MON_REMOTE_PASSWD masked, for logging. */
	static String hidePasswd(String line)
	{
		// The group keeps the key, optional spaces and '='; everything up to the next ';' becomes
		// ****, e.g. "MON_REMOTE_PASSWD=abc;X=1" gives "MON_REMOTE_PASSWD=****;X=1".
		return (line == null) ? null : line.replaceAll("(MON_REMOTE_PASSWD\\s*=)[^;]*", "$1****");
	}

	/** Value of a key that this class does not keep (for example PROXY_REQ_ID), null if absent. */
	static String getValue(String line, String key)
	{
		// Without ':' indexOf gives -1 and the whole line is searched.
		String body = line.substring(line.indexOf(':') + 1);
		for (String pair : body.split(";"))
		{
			int eq = pair.indexOf('=');
			if (eq == -1)
				continue;
			// Keys inside the program arguments are never matched, because the search stops at
			// MON_PGM_ARGS.
			if (pair.substring(0, eq).trim().equals("MON_PGM_ARGS"))
				break;
			// The first matching pair wins, and its value is trimmed.
			if (pair.substring(0, eq).trim().equals(key))
				return pair.substring(eq + 1).trim();
		}
		return null;
	}

	private void setParam(String key, String value)
	{
		try
		{
			if (key.equals("MON_TEST_RUN"))
				testRun = value;
			else if (key.equals("MON_FREQUENCY"))
				frequency = Integer.parseInt(value);
			else if (key.equals("MON_PGM_NAME"))
			{
				pgmPath = value;
				// Strips the directory with either separator and then the extension, e.g.
				// "/opt/bin/cm_java_gc_ex.sh" gives "cm_java_gc_ex", which is then looked up in
				// threadPrograms.
				String name = value.substring(Math.max(value.lastIndexOf('/'), value.lastIndexOf('\\')) + 1);
				// > 0 keeps a name whose only dot is its first character, such as ".run", whole.
				if (name.lastIndexOf('.') > 0)
					name = name.substring(0, name.lastIndexOf('.'));
				ThreadProgram = name;
				bolRunAsThread = threadPrograms.contains(name);
			}
			else if (key.equals("MON_OPTION"))
				option = Integer.parseInt(value);
			else if (key.equals("MON_ACCESS"))
				access = (Integer.parseInt(value) == 1) ? 1 : 2;  // any other value means remote
			else if (key.equals("MON_REMOTE_IP"))
				remoteIP = value;
			else if (key.equals("MON_REMOTE_USER_NAME"))
				remoteUserName = value;
			else if (key.equals("MON_REMOTE_PASSWD"))
				remotePasswd = value;
			else if (key.equals("MON_CHECK_START_DELAY"))
				mon_check_start_delay = Integer.parseInt(value) * 1000;  // sent in seconds, kept in ms
			else if (key.equals("MON_CHECK_COUNT"))
				mon_check_count = Integer.parseInt(value);
			else if (key.equals("VECTOR_NAME"))
				monName = value;
			else if (key.equals("MON_VECTOR_SEPARATOR"))
				monVectorSeperator = value;
			else if (key.equals("MON_PARTITION_IDX"))
				monPartitionID = Long.parseLong(value);
			else if (key.equals("ORIGIN_CMON"))
				originCmon = value;
			else if (key.equals("MON_ID"))
				monitorId = value;
			else if (key.equals("MON_HB_READ_INTERVAL"))
				monHbReadInterval = Integer.parseInt(value);
			else if (key.equals("MON_BATCH_JOB_SUCCESS_CRITERIA"))
				batchJobSuccessCriteria = Integer.parseInt(value);
			else if (key.equals("MON_BATCH_JOB_SEARCH_PATTERN"))
				batchJobSearchPattern = value;
			else if (key.equals("MON_BATCH_JOB_LOG_FILE"))
				batchJobLogFile = value;
			else if (key.equals("MON_BATCH_JOB_CHECK_CMD"))
				batchJobCheckCommand = value;
			else
				cmonLog.debugLog(className, "setParam", "", "", "Ignoring unknown key " + key);
		}
		catch (NumberFormatException e)
		{
			// Only the key being set is affected; that one field keeps its previous value and
			// parsing goes on with the next pair.
			cmonLog.errorLog(className, "setParam", "", "", "Invalid number '" + value + "' for " + key + ", keeping previous value");
		}
	}

	/** MON_PGM_ARGS: the text after "env_var:" is a space separated list of K=V pairs */
	private void setArgs(String value)
	{
		// Cleared first so env vars from an earlier MON_PGM_ARGS do not pile up.
		arrListEnvVar.clear();
		int idx = value.indexOf("env_var:");
		if (idx == -1)
		{
			// Without "env_var:" the whole text is used untrimmed.
			cmdArgs = value;
			return;
		}
		// e.g. "-p 80 env_var:A=1  B=2" gives cmdArgs "-p 80" and env vars A=1 and B=2; the empty
		// piece between the two spaces is dropped.
		cmdArgs = value.substring(0, idx).trim();
		for (String envVar : value.substring(idx + "env_var:".length()).trim().split(" "))
			if (!envVar.equals(""))
				arrListEnvVar.add(envVar);
	}

	private String genMonCmdWithArgs()
	{
		String cmd = pgmPath;
		if (!cmdArgs.equals(""))
			cmd = cmd + " " + cmdArgs;
		// When access equals Server.RUN_REMOTE_ACCESS the command is wrapped in
		// Server.SHELL_FOR_REMOTE with IP, user and password, so this string carries the password
		// in clear while toString leaves it out.
		if (access == Server.RUN_REMOTE_ACCESS)
			cmd = Server.SHELL_FOR_REMOTE + " " + remoteIP + " " + remoteUserName + " " + remotePasswd + " " + cmd;
		return cmd;
	}

	public String getType() { return type; }
	public String getTestRun() { return testRun; }
	public int getFrequency() { return frequency; }
	public void setFrequency(int frequency) { this.frequency = frequency; }
	public String getPgmPath() { return pgmPath; }
	public int getOption() { return option; }
	public int getAccess() { return access; }
	public String getMonCmdWithArgs() { return monCmdWithArgs; }
	/**
	 * Overwritten by the next parseMonParams call.
	 */
	public void setMonCmdWithArgs(String monCmdWithArgs) { this.monCmdWithArgs = monCmdWithArgs; }
	public int getMon_check_start_delay() { return mon_check_start_delay; }
	public void setMon_check_start_delay(int mon_check_start_delay) { this.mon_check_start_delay = mon_check_start_delay; }
	public int getMon_check_count() { return mon_check_count; }
	public int getCounter() { return counter; }
	public void setCounter(int counter) { this.counter = counter; }
	public String getMonName() { return monName; }
	public String getMonVectorSeperator() { return monVectorSeperator; }
	public long getMonPartitionID() { return monPartitionID; }
	public String getOriginCmon() { return originCmon; }
	public String getMonitorId() { return monitorId; }
	public int getMonHbReadInterval() { return monHbReadInterval; }
	public int getBatchJobSuccessCriteria() { return batchJobSuccessCriteria; }
	public String getBatchJobSearchPattern() { return batchJobSearchPattern; }
	public String getBatchJobLogFile() { return batchJobLogFile; }
	public String getBatchJobCheckCommand() { return batchJobCheckCommand; }
	public String getCmdArgs() { return cmdArgs; }
	/**
	 * toArray fills a new array, so callers cannot change the list through it.
	 */
	public String[] getEnvVar() { return arrListEnvVar.toArray(new String[arrListEnvVar.size()]); }
	/** The Server of a listen-mode connection, null otherwise. TestRunMgr stops monitors through it. */
	public Server getServer() { return server; }

	/** Never shows the remote password. */
	public String toString()
	{
		// Leaves out the remote IP and user too, and the env vars.
		return "SeqNum = " + seqNum + ", Type = " + type + ", Program = " + pgmPath + ", Args = " + cmdArgs + ", TestRun = " + testRun
				+ ", Frequency = " + frequency + ", Option = " + option;
	}
}
