/*
 * Turns a monitor name into a new monitor object. getMonitor compares the given name against a
 * fixed chain of string literals. For the branch that matches, it logs a line through the shared
 * CmonLog and builds that branch's class around the caller's MonitorExecutor. The factory holds
 * only the logger handed to its constructor and a constant class label; getMonitor reads them and
 * keeps nothing between calls, so the constructor must run before any lookup. A name that matches
 * no branch yields null, which the caller has to check before using the result.
 */
import monitor.common.CmonLog;

/**
 * There is no registry or map here: the if-else chain inside getMonitor is the whole table of
 * supported names, so supporting another monitor means adding a branch to that chain.
 */
public class MonitorFactory {

    /**
     * Logger used by every matched branch. It is package-private and not final, and getMonitor
     * dereferences it without a check, so it must be non-null by the time a known name is looked
     * up.
     */
    CmonLog cmonLog = null;
    /**
     * Passed as the first argument of every log call in getMonitor, so the lines written here
     * carry this class's label.
     */
    private final String className = "MonitorFactory";

    /**
     * Stores the logger as given, with no null check. A null logger only shows up later, as a
     * NullPointerException when getMonitor matches a name; unknown names still return null without
     * touching the logger.
     */
    public MonitorFactory(CmonLog cmonLog) {
        this.cmonLog = cmonLog;
    }

    /**
     * Compares monitorName with each literal in turn using String.equals, so matching is exact and
     * case-sensitive. For example, "cm_redis_stats" builds a cm_redis_stats, while
     * "CM_REDIS_STATS", or "cm_redis_stats " with a trailing space, falls through every branch and
     * returns null. A null monitorName throws a NullPointerException at the first comparison,
     * because equals is called on it rather than on the literal. The executor is passed unchanged
     * to the chosen constructor, and the factory keeps no reference to it or to the result.
     */
    public Monitor getMonitor(String monitorName, MonitorExecutor executor) {
        // Stays null unless a branch assigns it, which is how an unrecognised name reaches the
        // caller; there is no exception and no fallback monitor.
        Monitor monitorPtr = null;

        // Branches are tried from top to bottom and the chain stops at the first equal literal, so
        // an unknown name costs one comparison per branch before null is returned.
        if (monitorName.equals("cm_java_gc_jmx")) {
            // The log line is written before the constructor runs, so if a monitor's constructor
            // throws, the log still shows which branch was chosen. The exception is not caught
            // here and propagates to the caller of getMonitor.
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Java GC JMX Monitor is invoked");
            // Names that share a prefix, such as "cm_java_gc_jmx", "cm_java_gc_ex" and
            // "cm_java_gc", do not interfere with one another, because equals compares whole
            // strings; their positions in the chain make no difference to which class is built.
            monitorPtr = new cm_java_gc_jmx(executor);
        } else if (monitorName.equals("cm_hystrix_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", " Hystrix  Monitor is invoked");
            monitorPtr = new cm_hystrix_stats(executor);
        } else if (monitorName.equals("cm_kafka_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Kafka  Monitor is invoked");
            monitorPtr = new cm_kafka_stats(executor);
        } else if (monitorName.equals("cm_azkaban_job_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Azkaban  Monitor is invoked");
            monitorPtr = new cm_azkaban_job_stats(executor);
        } else if (monitorName.equals("cm_container_ps_data_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", " Kubernets Process Stats  Monitor is invoked");
            monitorPtr = new cm_container_ps_data_stats(executor);
        } else if (monitorName.equals("cm_redis_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Redis  Monitor is invoked");
            monitorPtr = new cm_redis_stats(executor);
        } else if (monitorName.equals("cm_apache_nifi_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Apache Nifi  Monitor is invoked");
            monitorPtr = new cm_apache_nifi_stats(executor);
        } else if (monitorName.equals("cm_apache_tomcat_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Tomcat  Monitor is invoked");
            monitorPtr = new cm_apache_tomcat_stats(executor);
        } else if (monitorName.equals("cm_apache_solr_stats")) {
            // "cm_apache_solr_stats" and the later "cm_apache_solr_mbean_stats" are separate keys
            // that build separate classes; with exact matching, neither is reachable through the
            // other's name.
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Apache Solar  Monitor is invoked");
            monitorPtr = new cm_apache_solr_stats(executor);
        } else if (monitorName.equals("cm_etcd_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Etcd  Monitor is invoked");
            monitorPtr = new cm_etcd_stats(executor);
        } else if (monitorName.equals("cm_jboss_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Jboss  Monitor is invoked");
            monitorPtr = new cm_jboss_stats(executor);
        } else if (monitorName.equals("cm_endeca_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Endeca  Monitor is invoked");
            monitorPtr = new cm_endeca_stats(executor);
        } else if (monitorName.equals("cm_vhq_log_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Vhq log stats  Monitor is invoked");
            monitorPtr = new cm_vhq_log_stats(executor);
        } else if (monitorName.equals("cm_kohls_poc_service_time")) {
            // The message logged for this key uses different wording from the key itself, so when
            // tracing which monitor was built, search the log for this message text rather than
            // for the name the caller sent.
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Northwind pos service time  Monitor is invoked");
            monitorPtr = new cm_kohls_poc_service_time(executor);
        } else if (monitorName.equals("cm_multiline_accesslog_monitor")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Acces log Multiline  Monitor is invoked");
            monitorPtr = new cm_multiline_accesslog_monitor(executor);
        } else if (monitorName.equals("cm_kubernetes_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "kubernet states  Monitor is invoked");
            monitorPtr = new cm_kubernetes_stats(executor);
        } else if (monitorName.equals("cm_kubernetes_containers_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "kubernet container  Monitor is invoked");
            monitorPtr = new cm_kubernetes_containers_stats(executor);
        } else if (monitorName.equals("cm_horizontal_pod_autoscalers")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "horizontal pod autoscalers  Monitor is invoked");
            monitorPtr = new cm_horizontal_pod_autoscalers(executor);
        } else if (monitorName.equals("cm_java_jmx")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "java jmx  Monitor is invoked");
            monitorPtr = new cm_java_jmx(executor);
        } else if (monitorName.equals("cm_mbean_server_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "mbean server  Monitor is invoked");
            monitorPtr = new cm_mbean_server_stats(executor);
        } else if (monitorName.equals("cm_nginx_monitor")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "nginx  Monitor is invoked");
            monitorPtr = new cm_nginx_monitor(executor);
        } else if (monitorName.equals("cm_cassandra_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "cassandra  Monitor is invoked");
            monitorPtr = new cm_cassandra_stats(executor);
        } else if (monitorName.equals("cm_websphere_time")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "websphere  Monitor is invoked");
            monitorPtr = new cm_websphere_time(executor);
        } else if (monitorName.equals("cm_ibm_db2_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "ibm DB2  Monitor is invoked");
            monitorPtr = new cm_ibm_db2_stats(executor);
        } else if (monitorName.equals("cm_azkaban_job_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "azkaban  Monitor is invoked");
            monitorPtr = new cm_azkaban_job_stats(executor);
        } else if (monitorName.equals("cm_aws_service_monitor")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "aws service  Monitor is invoked");
            monitorPtr = new cm_aws_service_monitor(executor);
        } else if (monitorName.equals("cm_hadoop_service_stats")) {
            // "cm_hadoop_service_stats" here and "cm_hadoop_stats" further down are distinct
            // literals with distinct classes, so the shorter name never reaches this branch.
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Hadoop service  Monitor is invoked");
            monitorPtr = new cm_hadoop_service_stats(executor);
        } else if (monitorName.equals("cm_vmesxi_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Vmesxi state  Monitor is invoked");
            monitorPtr = new cm_vmesxi_stats(executor);
        } else if (monitorName.equals("cm_vmesxi_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Vmesxi state  Monitor is invoked");
            monitorPtr = new cm_vmesxi_stats(executor);
        } else if (monitorName.equals("cm_mongo_db_monitor_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Mongo db state  Monitor is invoked");
            monitorPtr = new cm_mongo_db_monitor_stats(executor);
        } else if (monitorName.equals("cm_coherence_ex")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Coherence ex  Monitor is invoked");
            monitorPtr = new cm_coherence_ex(executor);
        } else if (monitorName.equals("cm_gigaspace_db_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Gigaspace  Monitor is invoked");
            monitorPtr = new cm_gigaspace_db_stats(executor);
        } else if (monitorName.equals("cm_integration_point_thread_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "IntigratioPoint   Monitor is invoked");
            monitorPtr = new cm_integration_point_thread_stats(executor);
        } else if (monitorName.equals("cm_websphere_liberty_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "WebspherLibility   Monitor is invoked");
            monitorPtr = new cm_websphere_liberty_stats(executor);
        } else if (monitorName.equals("cm_oracledb_atg_order_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "OracleDb atg order stats   Monitor is invoked");
            monitorPtr = new cm_oracledb_atg_order_stats(executor);
        } else if (monitorName.equals("cm_oracledb_atg_channel_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "oracleDb atg channel stats   Monitor is invoked");
            monitorPtr = new cm_oracledb_atg_channel_stats(executor);
        } else if (monitorName.equals("cm_oracledb_atg_cart_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "OracleDb atg cart stats   Monitor is invoked");
            monitorPtr = new cm_oracledb_atg_cart_stats(executor);
        } else if (monitorName.equals("cm_oracledb_atg_batch_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "OracleDb atg batch stats   Monitor is invoked");
            monitorPtr = new cm_oracledb_atg_batch_stats(executor);
        } else if (monitorName.equals("cm_ehcache_mon")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "ehcache   Monitor is invoked");
            monitorPtr = new cm_ehcache_mon(executor);
        } else if (monitorName.equals("cm_apigee_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "apigee stats   Monitor is invoked");
            monitorPtr = new cm_apigee_stats(executor);
        } else if (monitorName.equals("cm_haproxy_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Haproxy stats   Monitor is invoked");
            monitorPtr = new cm_haproxy_stats(executor);
        } else if (monitorName.equals("cm_mssql_db_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "MsSql db stats   Monitor is invoked");
            monitorPtr = new cm_mssql_db_stats(executor);
        } else if (monitorName.equals("cm_postgreSQL_db_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "PostgreSQL  db stats   Monitor is invoked");
            monitorPtr = new cm_postgreSQL_db_stats(executor);
        } else if (monitorName.equals("cm_hazelcast_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Hazelcast stats   Monitor is invoked");
            monitorPtr = new cm_hazelcast_stats(executor);
        } else if (monitorName.equals("cm_jboss7_as_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Jboss7 stats   Monitor is invoked");
            monitorPtr = new cm_jboss7_as_stats(executor);
        } else if (monitorName.equals("cm_jboss_eap_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Jboss eap  stats   Monitor is invoked");
            monitorPtr = new cm_jboss_eap_stats(executor);
        } else if (monitorName.equals("cm_mysql_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "MySql  stats   Monitor is invoked");
            monitorPtr = new cm_mysql_stats(executor);
        } else if (monitorName.equals("cm_rabbit_mq_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Rzbbit mq  stats   Monitor is invoked");
            monitorPtr = new cm_rabbit_mq_stats(executor);
        } else if (monitorName.equals("cm_oracle_awr_mon")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Oracle awr  Monitor is invoked");
            monitorPtr = new cm_oracle_awr_mon(executor);
        } else if (monitorName.equals("cm_oracle_db_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Oracle db states  Monitor is invoked");
            monitorPtr = new cm_oracle_db_stats(executor);
        } else if (monitorName.equals("cm_hadoop_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "hadoop states  Monitor is invoked");
            monitorPtr = new cm_hadoop_stats(executor);
        } else if (monitorName.equals("cm_apache_solr_mbean_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Apache solar mbean states  Monitor is invoked");
            monitorPtr = new cm_apache_solr_mbean_stats(executor);
        } else if (monitorName.equals("cm_java_gc_ex")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Java GC EX states  Monitor is invoked");
            monitorPtr = new cm_java_gc_ex(executor);
        } else if (monitorName.equals("cm_windows_networkdelay_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "windows networkdelay stats  Monitor is invoked");
            monitorPtr = new cm_windows_networkdelay_stats(executor);
        } else if (monitorName.equals("cm_open_api_stats_monitor")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "open api stats  Monitor is invoked");
            monitorPtr = new cm_open_api_stats_monitor(executor);
        } else if (monitorName.equals("cm_ibm_cloudant_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "IBM Cloudent stats  Monitor is invoked");
            monitorPtr = new cm_ibm_cloudant_stats(executor);
        } else if (monitorName.equals("cm_windows_cpu_load_info")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "windows cpu load info  Monitor is invoked");
            monitorPtr = new cm_windows_cpu_load_info(executor);
        } else if (monitorName.equals("cm_spring_boot_monitor")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "spring boot  Monitor is invoked");
            monitorPtr = new cm_spring_boot_monitor(executor);
        } else if (monitorName.equals("cm_fcc_app_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "fcc app stats  Monitor is invoked");
            monitorPtr = new cm_fcc_app_stats(executor);
        } else if (monitorName.equals("cm_oracle_awr_mon_ex")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "oracle awr mon ex  Monitor is invoked");
            monitorPtr = new cm_oracle_awr_mon_ex(executor);
        } else if (monitorName.equals("cm_weblogic_monitor")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "weblogic  Monitor is invoked");
            monitorPtr = new cm_weblogic_monitor(executor);
        } else if (monitorName.equals("cm_elastic_search_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Elastic search  Monitor is invoked");
            monitorPtr = new cm_elastic_search_stats(executor);
        } else if (monitorName.equals("cm_access_log_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Access log stats  Monitor is invoked");
            monitorPtr = new cm_access_log_stats(executor);
        } else if (monitorName.equals("cm_custom_access_log_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Custom access log stats  Monitor is invoked");
            monitorPtr = new cm_custom_access_log_stats(executor);
        } else if (monitorName.equals("cm_alert_log_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Alert log stats  Monitor is invoked");
            monitorPtr = new cm_alert_log_stats(executor);
        } else if (monitorName.equals("cm_actimize_svc_time")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Actimize svc time  Monitor is invoked");
            monitorPtr = new cm_actimize_svc_time(executor);
        } else if (monitorName.equals("cm_netforest_search_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Netforest search stats  Monitor is invoked");
            monitorPtr = new cm_netforest_search_stats(executor);
        } else if (monitorName.equals("cm_ais_svc_time")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Ais svm time  Monitor is invoked");
            monitorPtr = new cm_ais_svc_time(executor);
        } else if (monitorName.equals("cm_azul_gc_ex")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "azul gc ex  Monitor is invoked");
            monitorPtr = new cm_azul_gc_ex(executor);
        } else if (monitorName.equals("cm_spring_dm_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "spring dm stats  Monitor is invoked");
            monitorPtr = new cm_spring_dm_stats(executor);
        } else if (monitorName.equals("cm_app_dynamics_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "App dynamics stats Monitor is invoked");
            monitorPtr = new cm_app_dynamics_stats(executor);
        } else if (monitorName.equals("cm_tibco_topic_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Tibco topic stats Monitor is invoked");
            monitorPtr = new cm_tibco_topic_stats(executor);
        } else if (monitorName.equals("cm_tibco_queue_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Tibco queue stats Monitor is invoked");
            monitorPtr = new cm_tibco_queue_stats(executor);
        } else if (monitorName.equals("cm_ibm_mq_ex_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Ibm mq ex stats Monitor is invoked");
            monitorPtr = new cm_ibm_mq_ex_stats(executor);
        } else if (monitorName.equals("cm_java_gc")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Java gc stats Monitor is invoked");
            monitorPtr = new cm_java_gc(executor);
        } else if (monitorName.equals("cm_bloom_reach_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Bloom reach stats Monitor is invoked");
            monitorPtr = new cm_bloom_reach_stats(executor);
        } else if (monitorName.equals("cm_gigaspaces_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Gigaspace stats Monitor is invoked");
            monitorPtr = new cm_gigaspaces_stats(executor);
        } else if (monitorName.equals("cm_log_parser")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Log parser Monitor is invoked");
            monitorPtr = new cm_log_parser(executor);
        } else if (monitorName.equals("cm_macys_batch_job_log_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Fabrikam batch job log stats Monitor is invoked");
            monitorPtr = new cm_macys_batch_job_log_stats(executor);
        } else if (monitorName.equals("cm_macys_ray_usage_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Fabrikam ray usage stats Monitor is invoked");
            monitorPtr = new cm_macys_ray_usage_stats(executor);
        } else if (monitorName.equals("cm_netty_access_log_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Netty access log stats Monitor is invoked");
            monitorPtr = new cm_netty_access_log_stats(executor);
        } else if (monitorName.equals("cm_tibco_svc_time")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Tibco svc time Monitor is invoked");
            monitorPtr = new cm_tibco_svc_time(executor);
        } else if (monitorName.equals("cm_kubernetes_image_processor_mon")) {
            // Unlike most branches, this one logs the key itself as its message, so its log line
            // contains the exact string the caller sent.
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "cm_kubernetes_image_processor_mon Monitor is invoked");
            monitorPtr = new cm_kubernetes_image_processor_mon(executor);
        } else if (monitorName.equals("cm_rmi_port_check")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Rmi port check Monitor is invoked");
            monitorPtr = new cm_rmi_port_check(executor);
        } else if (monitorName.equals("cm_zookeeper_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Zookeeper  Monitor is invoked");
            monitorPtr = new cm_zookeeper_stats(executor);
        } else if (monitorName.equals("cm_async_server_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Async Server  Monitor is invoked");
            monitorPtr = new cm_async_server_stats(executor);
        } else if (monitorName.equals("cm_server_health_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Server Health  Monitor is invoked");
            monitorPtr = new cm_server_health_stats(executor);
        } else if (monitorName.equals("cm_oracle_pos_trx_stats")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Orcale Transaction  Monitor is invoked");
            monitorPtr = new cm_oracle_pos_trx_stats(executor);
        } else if (monitorName.equals("cm_hpa_gcp_autoscalers")) {
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "GCloud Autoscaler monitor is invoked");
            monitorPtr = new cm_hpa_gcp_autoscalers(executor);
        } else if (monitorName.equals("cm_ibm_mq_ex_stats_v2")) {
            // "cm_ibm_mq_ex_stats_v2" is a separate key from "cm_ibm_mq_ex_stats" above. Callers
            // choose the variant by name, and nothing here substitutes one for the other.
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "IBM MQ Monitor  is invoked");
            monitorPtr = new cm_ibm_mq_ex_stats_v2(executor);
        } else if (monitorName.equals("cm_cloud_foundary_monitor")) {
            // The logged text spells the name differently from the key
            // "cm_cloud_foundary_monitor", which callers must send exactly as written here.
            cmonLog.debugLogAlways(className, "procMsgFromNetstorm", "", "", "Cloud Foundry Monitor  is invoked");
            monitorPtr = new cm_cloud_foundary_monitor(executor);
        }
        // Returns the newly built monitor, or null for an unmatched name. The factory keeps no
        // reference to what it returns, so the caller alone holds the object from here on.
        return monitorPtr;
    }
}
