/*
 * Opens and holds a remote JMX connection to an MBean server, built from a host, port, credentials
 * and optional trust store settings supplied through fields and setters.
 * createMBeanServerConnection drops any existing connector, then calls initConnection to format
 * the service URL, set SSL system properties and decrypt passwords where flagged. The resulting
 * MBeanServerConnection is kept for getMbServerConnection. Connection parameters and a CmonLog,
 * given to the constructor or setCmonLog, must be in place before connecting, since every method
 * logs.
 */
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.rmi.ssl.SslRMIClientSocketFactory;

import monitor.common.CmonLog;

import net.iharder.Base64;

public class JMXConnectionProvider {

	protected String hostName;
	protected String port;
	protected String userName = "";
	protected String password = "";

	protected String trustStore = "";
	protected String trustStorePassword = "";
	protected String encryptedPassword = "";
	protected String encryptedTrustStorePassword = "";
	/**
	 * When set, initConnection replaces password with the decryption of encryptedPassword on every
	 * connect; the trust store flag does the same for trustStorePassword.
	 */
	protected boolean isPasswordEncrypted = false;
	protected boolean isTrustStrorePasswordEncrypted = false;
	
	protected String trustStoreType = "jks";
	/**
	 * When true, initConnection writes the trust store path, password and type into system
	 * properties before connecting.
	 */
	protected boolean security = false;

	protected CmonLog cmonLog = null;
	private JMXConnector jmxc = null;
	private static final String className = "JMXConnectonProvider";

	/**
	 * MessageFormat templates in which {0} takes hostName and {1} takes port.
	 */
	protected static final String JMX_RMI = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi";
	protected static final String JMX_CONNECTOR = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxconnector";
	protected static final String JMX_REMOTING = "service:jmx:remoting-jmx://{0}:{1}";
	/**
	 * Starts equal to JMX_RMI; initConnection compares it with JMX_RMI to decide whether to add
	 * the SSL RMI socket factory.
	 */
	protected String connectorURL = "service:jmx:rmi:///jndi/rmi://{0}:{1}/jmxrmi";
	protected MBeanServerConnection mbServerConnection = null;
	protected boolean retryFlag = false;
	
	protected static String algorithm = "AES";
	protected static byte[] keyValue = "REPLACE_AES_KEY_".getBytes();
	protected static String passwordSecretKey = "REPLACE_WITH_3DES_KEY_24";
	protected static String passwordEnDeAlgo = "TripleDES";
	protected static String TRIPLE_DES_TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	public JMXConnectionProvider() {

	}

	public JMXConnectionProvider(CmonLog cmonLog) {
		this.cmonLog = cmonLog;

	}

	/**
	 * Replaces any current connector with a fresh one and refreshes mbServerConnection. A failure
	 * while closing the old connector is logged and ignored. A failure opening the new one
	 * propagates unchanged and leaves mbServerConnection holding its earlier value.
	 */
	public void createMBeanServerConnection() throws Exception {
		try {
			cmonLog.debugLog(className, "createMBeanServerConnection", "", "",
					"Method Started with Connection Parameters = host :"
							+ hostName + ", Port :" + port + ", userName : "
							+ userName + " ,password: ******");
			if (jmxc != null) {
				try {
					jmxc.close();
				} catch (Exception e) {
					cmonLog.errorLog(className, "createConnection", "", "",
							"unable to close connection , connection is already closed by other end.");
				}
				// Cleared even when close fails, so the old connector is never reused.
				jmxc = null;
			}
			jmxc = initConnection();
			cmonLog.debugLog(className, "createMBeanServerConnection", "", "",
					"Connecton established with Connection Id : "
							+ jmxc.getConnectionId());
			mbServerConnection = jmxc.getMBeanServerConnection();
		} catch (Exception e) {
			throw e;
		}
	}

	private JMXConnector initConnection() throws Exception {
		cmonLog.debugLog(className, "initConnection", "", "",
				"Method Started for URL : " + connectorURL);
		JMXServiceURL url = null;
		try {
			String formatedConnectorURL = MessageFormat.format(connectorURL, new Object[] { hostName, port });
			if(security)
			{
				// These are JVM-wide system properties, so they also apply to any other SSL
				// connection in the process that relies on the default trust store settings.
				System.setProperty("javax.net.ssl.trustStore", trustStore);
				if(isTrustStrorePasswordEncrypted)
					trustStorePassword = decryptText(encryptedTrustStorePassword);
				cmonLog.debugLogAlways(className, "initConnection", "", "", "trust store password =******");
				System.setProperty("javax.net.ssl.trustStorePassword", trustStorePassword);
				cmonLog.debugLogAlways(className, "initConnection", "", "", "trustStoreType="+ trustStoreType);
				System.setProperty("javax.net.ssl.trustStoreType", trustStoreType);
			}
			url = new JMXServiceURL(formatedConnectorURL);
			Map<String, Object> environment = new HashMap<String, Object>();
			if(isPasswordEncrypted)
			{
				password = decryptText(encryptedPassword);
			}
			String[] credentials = new String[] { userName, password };
			// Credentials go as a two-element array, user name then password, under the standard
			// JMXConnector.CREDENTIALS key.
			environment.put(JMXConnector.CREDENTIALS, credentials);
			cmonLog.debugLog(className, "initConnection", "", "",
					"Service URL = " + url + " ,Environment = " + environment);
			// Compares the unformatted template, so a connectorURL set to JMX_CONNECTOR or
			// JMX_REMOTING never gets the SSL socket factory.
			if (!trustStore.equals("")
					&& connectorURL.equals(JMX_RMI)) {
				cmonLog.debugLogAlways(className, "initConnection", "", "","trust store is not null. hence setting rmi settings.");
				// Makes the RMI registry lookup use SSL sockets, which rely on the trust store
				// properties set above.
				environment.put("com.sun.jndi.rmi.factory.socket",new SslRMIClientSocketFactory());
			}

			return JMXConnectorFactory.connect(url, environment);
		} catch (Exception e) {

			cmonLog.stackTraceLog(className, "initConnection", "", "",
					"Excepton in initializing connection for service URL " + url,
					e);
			throw e;
		}
	}
	
	// Returns the given text unchanged when it cannot be decrypted
	private String decryptText(String encryptedPassword)
	{
		// Base64-decodes the text, then decrypts it with Triple DES in ECB mode with PKCS5
		// padding, using the bytes of passwordSecretKey as the key; the plaintext is built with
		// the platform default charset.
		try {
			SecretKeySpec secretKey = new SecretKeySpec(passwordSecretKey.getBytes(), passwordEnDeAlgo);
			Cipher cipher = Cipher.getInstance(TRIPLE_DES_TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			String plainText = new String(cipher.doFinal(Base64.decode(encryptedPassword.getBytes())));
			cmonLog.debugLog(className, "decryptText", "", "", "Password decrypted");
			return plainText;
		} catch (Exception e) {
			cmonLog.debugLog(className, "decryptText", "", "", "Exception in decrypting password " +encryptedPassword);
			return encryptedPassword;
		}
		
	}
	
	/**
	 * Closes the current connector if there is one; jmxc is cleared only when close throws, and
	 * mbServerConnection keeps its value in either case.
	 */
	public void closeConnection() {
		cmonLog.debugLog(className, "closeConnection", "", "",
				"Close Connection Method called. Going to Close connection : "
						+ jmxc);
		if (jmxc != null) {
			try {
				cmonLog.debugLog(className, "closeConnection", "", "",
						"Going to Close connection : " + jmxc.getConnectionId());
				jmxc.close();
			} catch (IOException e) {
				cmonLog.stackTraceLog(className, "closeConnection", "", "",
						"Exception", e);
				jmxc = null;
			}
		}
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCmonLog(CmonLog cmonLog) {
		this.cmonLog = cmonLog;
	}

	/**
	 * Null until createMBeanServerConnection first succeeds.
	 */
	public MBeanServerConnection getMbServerConnection() {
		return mbServerConnection;
	}

}
