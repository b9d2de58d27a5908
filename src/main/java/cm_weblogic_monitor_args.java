/*
 * Opens a JMX connection to a WebLogic domain runtime service over t3 and prints each server
 * runtime's name along with the names of its JDBC data sources. The connection and connector are
 * static, so initConnection must run before getServerRuntimes or getDetailsOfRuntimeMonitorArgs.
 * main reads host, port, user and password, connects, lists the data, and closes the connector at
 * the end.
 */
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Hashtable;

import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

import monitor.common.CmonUtils;

public class cm_weblogic_monitor_args {

    private static MBeanServerConnection connection;
    private static JMXConnector connector;
    /**
     * Built once in the static block. The name is a fixed literal, so the catch only turns any
     * parse failure into an AssertionError during class initialization.
     */
    private final static javax.management.ObjectName service;

    static {
        try {
            service = new ObjectName("com.bea:Name=DomainRuntimeService,Type=weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean");
        } catch (MalformedObjectNameException e) {
            throw new AssertionError(e.getMessage());
        }
    }

    /**
     * A port that is not a number throws NumberFormatException here, before the try, so it reaches
     * the caller instead of the error-and-exit path.
     */
    public static void initConnection(String hostname, String portString,
            String username, String password) throws IOException, MalformedURLException {

        String protocol = "t3";
        Integer portInteger = Integer.valueOf(portString);
        int port = portInteger.intValue();
        String jndiroot = "/jndi/";
        String mserver = "weblogic.management.mbeanservers.domainruntime";
        try {
            JMXServiceURL serviceURL = new JMXServiceURL(protocol, hostname, port, jndiroot + mserver);

            Hashtable h = new Hashtable();
            h.put(Context.SECURITY_PRINCIPAL, username);
            h.put(Context.SECURITY_CREDENTIALS, password);
            // Tells the JMX connector factory which package supplies the t3 protocol client.
            h.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES, "weblogic.management.remote");
            connector = JMXConnectorFactory.connect(serviceURL, h);
            connection = connector.getMBeanServerConnection();
        } catch (Exception ex) {
            // A connection failure is printed and ends the program.
            new CmonUtils(null, null, "cm_weblogic_monitor_args").showErrorAndExit("Cannot make connection with mbean server, may be weblogic server is not running. " + ex, null);
        }
    }

    /**
     * Reads the ServerRuntimes attribute from the domain runtime service. It needs initConnection
     * to have set the connection first.
     */
    public static ObjectName[] getServerRuntimes()
            throws Exception {
        return (javax.management.ObjectName[]) connection.getAttribute(service, "ServerRuntimes");
    }

    public void getDetailsOfRuntimeMonitorArgs() throws Exception {

        ObjectName[] serverRuntimes = getServerRuntimes();

        int length = serverRuntimes.length;
        for (int l = 0; l < length; l++) {
            String newObjectName = serverRuntimes[l].toString();
            String SVR_NAME = (String) connection.getAttribute(serverRuntimes[l], "Name");
            System.out.println("SERVER_NAME = " + SVR_NAME);
            // The server name fills the Name, ServerRuntime and Location keys, which gives the
            // JDBC service runtime of that server.
            ObjectName jdbcServiceRuntime = new ObjectName("com.bea:Name=" + SVR_NAME + ",ServerRuntime=" + SVR_NAME + ",Location=" + SVR_NAME + ",Type=JDBCServiceRuntime");
                        
           ObjectName[] dsRuntimeMBeans = (javax.management.ObjectName[]) connection.getAttribute(jdbcServiceRuntime, "JDBCDataSourceRuntimeMBeans");

                    int datasourcelength = dsRuntimeMBeans.length;
                    for (int k =0; k< datasourcelength; k++) 
                    {
                        String name = (String)connection.getAttribute(dsRuntimeMBeans[k], "Name");
                        System.out.println(name);
                    } 
            
            }
        }
        

        public static void main(String args[]) throws Exception {

            // With fewer than four arguments it prints usage and exits with status 0, before any
            // connection is attempted.
            if (args.length < 4) {
                System.out.println("<Usage>: java cm_weblogic_monitor_args  adm-host  adm-port adm-username adm-password");
                System.exit(0);
            }
            String host = args[0];
            String port = args[1];
            String adminusername = args[2];
            String adminpassword = args[3];
            cm_weblogic_monitor_args mon = new cm_weblogic_monitor_args();
            initConnection(host, port, adminusername, adminpassword);
            try {
                mon.getDetailsOfRuntimeMonitorArgs();
            } finally {
                // Closing in finally releases the connection even when the listing throws.
                connector.close();
            }
        }
    }
