import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;

import java.io.File;
import java.io.FileReader;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import monitor.common.CmonLog;

import org.apache.commons.net.util.SSLContextUtils;
import org.apache.commons.net.util.TrustManagerUtils;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.util.io.pem.PemObject;

/**
 * Holds the monitor's connection settings and owns the single MongoClient built from them.
 * Credentials are created against the admin database. When SSL is enabled, trust comes from one
 * certificate read out of a PEM file.
 */
public class MongoDBConfiguration {
	/**
	 * Logger Log file
	 */
	private CmonLog cmonLog;
	/**
	 * Class name
	 */
	private final String className = "MongoDBConfiguration";
	
	/**
	 * mongo DB printed vector prefix
	 */
	String vectorPrefix;

	/**
	 * what data to print in long vector (metric only or metric and status
	 * message)
	 */
	private String printLevel = "data";
	/**
	 * string vector separator
	 */
	String strVectorSeparator;
	
	/**
	 * mongo DB host
	 */
	private String mongoDBHost;
	/**
	 * mongo DB port
	 */
	private String mongoDBPort;
	/**
	 * mongo DB user name
	 */
	private String mongoDBUserName;
	/**
	 * mongo DB password
	 */
	private String mongoDBPassword;
	/**
	 * mongo DB Stats Type
	 */
	private String statsType;
	/**
	 * Pem File path
	 */
	private String pemFilePath;
	/**
	 * Is SSL enabled or not
	 */
	private boolean isSSLEnabled = false;
	
	/**
	 * Mongo DB Client
	 */
	private MongoClient mongoClient;
	
	/**
	 * Database List
	 */
	private ArrayList<String> databaseList;
	
	/**
	 * Connection Mode
	 */
	int connectionMode;
	
	/**
	 * Name of the default DB
	 */
	private final String ADMIN_DB="admin";

	/**
	 * default constructor
	 * @param cmonLog Logger Log file
	 */
	public MongoDBConfiguration(CmonLog cmonLog) {
		this.cmonLog=cmonLog;
	}
	public String getVectorPrefix() {
		return vectorPrefix;
	}

	public void setVectorPrefix(String vectorPrefix) {
		this.vectorPrefix = vectorPrefix;
	}

	public String getPrintLevel() {
		return printLevel;
	}

	public void setPrintLevel(String printLevel) {
		this.printLevel = printLevel;
	}

	public String getStrVectorSeparator() {
		return strVectorSeparator;
	}

	public void setStrVectorSeparator(String strVectorSeparator) {
		this.strVectorSeparator = strVectorSeparator;
	}

	public String getMongoDBHost() {
		return mongoDBHost;
	}

	public void setMongoDBHost(String mongoDBHost) {
		this.mongoDBHost = mongoDBHost;
	}

	public String getMongoDBPort() {
		return mongoDBPort;
	}

	public void setMongoDBPort(String mongoDBPort) {
		this.mongoDBPort = mongoDBPort;
	}

	public String getMongoDBUserName() {
		return mongoDBUserName;
	}

	public void setMongoDBUserName(String mongoDBUserName) {
		this.mongoDBUserName = mongoDBUserName;
	}

	public String getMongoDBPassword() {
		return mongoDBPassword;
	}

	public void setMongoDBPassword(String mongoDBPassword) {
		this.mongoDBPassword = mongoDBPassword;
	}

	public String getStatsType() {
		return statsType;
	}

	public void setStatsType(String statsType) {
		this.statsType = statsType;
	}
	
	public String getPemFilePath() {
		return pemFilePath;
	}

	public void setPemFilePath(String pemFilePath) {
		this.pemFilePath = pemFilePath;
	}

	/**
	 *     	Validate Pem file path 
	 * @param fileName It is a pem file
	 * @return String file name
	 */
	public String validateConfigFilename(String fileName) {
		// verify the file & path
		cmonLog.debugLog(className, "getConfigFilename", "", "","pem file name = " + fileName);
		// Null gives an empty string. A path that does not exist is still returned unchanged.
		if (fileName == null) {
			cmonLog.errorLog(className, "getConfigFilename", "", "", "Pem file name is null.");
			return "";
		}
		if (new File(fileName).isDirectory()) {
			cmonLog.errorLog(className, "getConfigFilename", "", "", "file path is a directory, specify full file path.");
			return "";
		}
		return fileName;
	}
	
	/**
	 * Get SSL socket factory
	 * 
	 * @param pemPath It is a pem file path
	 * @return SSLSocketFactory
	 */
	private SSLSocketFactory getSocketFactoryFromPEM(String pemPath) {
		cmonLog.debugLog(className, "getSocketFactoryFromPEM", "", "", "method called pem file path = " + pemPath);
		SSLSocketFactory ssf = null;
		try {
			// This registers the provider that the "BC" lookup below needs. Adding a provider that
			// is already installed has no effect, so repeated calls do not pile up.
			Security.addProvider(new BouncyCastleProvider());
			PEMParser pemParser = new PEMParser(new FileReader(pemPath));
			X509CertificateHolder certHolder = null;
			PemObject obj = null;
			try {
				// skip the first PEM object, the certificate is read from the next one
				pemParser.readObject();
				// If the file holds only one PEM object, this returns null. The certificate line
				// below then throws, the catch logs it, and the method returns null.
				obj = pemParser.readPemObject();
			} finally {
				pemParser.close();
			}
			certHolder = new X509CertificateHolder(obj.getContent());
			X509Certificate x509Certificate = null;
			x509Certificate = new JcaX509CertificateConverter().setProvider("BC").getCertificate(certHolder);
			KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
			// A keystore must be loaded before entries can be set. Loading with null creates it
			// empty instead of reading a file.
			keystore.load(null, null);
			// This certificate becomes the only trust anchor, so the server's certificate must
			// chain to it.
			keystore.setCertificateEntry("ca", x509Certificate);
			X509TrustManager trustManager = TrustManagerUtils.getDefaultTrustManager(keystore);
			// No key managers are passed, so no client certificate is offered during the TLS
			// handshake.
			SSLContext context = SSLContextUtils.createSSLContext("TLS", null, trustManager);
			ssf = context.getSocketFactory();
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "getSocketFactoryFromPEM", "", "", "Exception in parsing pem file ", e);
		}
		// Null on any failure, including a missing file, a bad PEM or a bad certificate.
		return ssf;
	}
	/**
	 * Get Mongo Client SSL Options
	 * @return SSL enabled options
	 */
	public MongoClientOptions getMongoClientSSLOptions() {
		cmonLog.debugLog(className, "getMongoClientSSLOptions", "", "", "method called.");
		MongoClientOptions sslOptions = null;
		// Returns null here, and the caller then builds no client.
		if (pemFilePath == null || pemFilePath.equals("")) {
			cmonLog.errorLog(className, "getMongoClientSSLOptions", "", "", "The monitor argument pemFilePath is null or empty");
		} else {
			try {
				SSLSocketFactory sslSocketFactory = this.getSocketFactoryFromPEM(pemFilePath);
				if (sslSocketFactory == null) {
					throw new IllegalStateException("No ssl socket factory could be created from the pem file");
				}
				MongoClientOptions.Builder optionsBuilder = new MongoClientOptions.Builder().socketFactory(sslSocketFactory);
				sslOptions = optionsBuilder.build();
			} catch (Exception e) {
				cmonLog.stackTraceLog(className, "getMongoClientSSLOptions", "", "", "Error establishing ssl socket factory", e);
				return null;
			}
		}
		return sslOptions;
	}

	/**
	 * Set Credentials for Admin DB
	 * @return List of credentials
	 */
	public List<MongoCredential> getMongoCredentials() {
		cmonLog.debugLog(className, "getMongoCredentials", "", "", "method called.");
		//Set Credentials for Admin DB
		List<MongoCredential> credentials = new ArrayList<MongoCredential>();
		// A credential is added only when both user name and password are non-empty. Otherwise the
		// list stays empty, which selects the unauthenticated constructors. The result is never
		// null.
		if (mongoDBUserName != null && !mongoDBUserName.equals("") && mongoDBPassword != null && !mongoDBPassword.equals("")) {
			MongoCredential mongoCredential = MongoCredential.createCredential(mongoDBUserName, ADMIN_DB,mongoDBPassword.toCharArray());
			credentials.add(mongoCredential);
		}		
		return credentials;
	}
	/**
	 * Build MongoDB Client
	 * @return false in case of error otherwise true
	 */
	public boolean buildMongoDBClient() {
		cmonLog.debugLog(className, "buildMongoDBClient", "", "", "method called.");
		MongoClientOptions sslOptions = null;
		List<MongoCredential> credentials = null;
		try {
			credentials = this.getMongoCredentials();
			// SSL options are requested only when SSL is enabled; otherwise they stay null.
			if (this.isSSLEnabled() == true) {
				sslOptions = this.getMongoClientSSLOptions();
				cmonLog.debugLog(className, "buildMongoDBClient", "", "", "mongo db ssl credentials are = " + sslOptions);
				if (sslOptions == null) {
					throw new IllegalStateException("SSL is enabled but no SSL options could be created");
				}
			}
			// Any exception here, such as a non-numeric port or a null statsType, ends in the
			// catch below and returns false.
			mongoClient = this.buildMongoClient(credentials, sslOptions, mongoClient);
			cmonLog.debugLog(className, "buildMongoDBClient", "", "", "connection end point = " + mongoClient.getConnectPoint());
			return true;
		} catch (Exception e) {
			// On failure the field is closed and set to null, so getMongoClient returns null
			// afterwards.
			closeMongoClient();
			cmonLog.stackTraceLog(className, "buildMongoDBClient", "", "", "Exception in mongo db connection creation =", e);
		}
		return false;
	}
	/**
	 * Build Mongo Client
	 * @param credentials List of MongoDB Credentials 
	 * @param sslOptions Mongo Options
	 * @param tmpMongoClient Mongo Client
	 * @return Mongo Client
	 * @throws Exception
	 */
	private MongoClient buildMongoClient(List<MongoCredential> credentials, MongoClientOptions sslOptions,MongoClient tmpMongoClient) throws Exception {
		cmonLog.debugLog(className, "buildMongoClient", "", "", "method called where parameters credential are = "+credentials + " ssl option are = " + sslOptions);
		// The port is kept as text and parsed here. For example, "27017" gives 27017, while "abc"
		// throws NumberFormatException.
		final ServerAddress serverAddress = new ServerAddress(this.getMongoDBHost(), Integer.parseInt(this.getMongoDBPort()));
		final List<ServerAddress> serverAddressList = new ArrayList<ServerAddress>(1);
		// Only the "replica" stats type uses the list form, which lets the driver discover the
		// other members of the set. Every other type connects directly to this one address.
		if(this.getStatsType().equalsIgnoreCase("replica")){
			serverAddressList.add(serverAddress);
		}
		cmonLog.debugLog(className, "buildMongoClient", "", "", "method called where Host "+this.getMongoDBHost() + " Port = " + this.getMongoDBPort());
		// The four branches cover every pairing of SSL options present or absent with credentials
		// empty or not. credentials is never null, because getMongoCredentials always returns a
		// list.
		if (sslOptions == null && credentials.size() == 0) {
			if (this.getStatsType().equalsIgnoreCase("replica")){
				tmpMongoClient = new MongoClient(serverAddressList);
			}else{
				tmpMongoClient = new MongoClient(serverAddress);
			}
		} else if (sslOptions == null && credentials.size() > 0) {
			if (this.getStatsType().equalsIgnoreCase("replica")){
				tmpMongoClient = new MongoClient(serverAddressList, credentials);
			}else{
				tmpMongoClient = new MongoClient(serverAddress,credentials);
			}
		} else if (sslOptions != null && credentials.size() == 0) {
			if (this.getStatsType().equalsIgnoreCase("replica")){
				tmpMongoClient = new MongoClient(serverAddressList,sslOptions);
			}else{
				tmpMongoClient = new MongoClient(serverAddress,	sslOptions);
			}
		} else {
			if (this.getStatsType().equalsIgnoreCase("replica")){
				tmpMongoClient = new MongoClient(serverAddressList,credentials,	sslOptions);
			}else{
				tmpMongoClient = new MongoClient(serverAddress,credentials,	sslOptions);
			}
		}
		return tmpMongoClient;
	}
	/**
	 * Is SSL Enabled
	 * @return boolean value
	 */
	public boolean isSSLEnabled() {
		return isSSLEnabled;
	}

	/**
	 * Set SSL Enabled
	 * @param isSSLEnabled Is SLL Enabled
	 */
	public void setSSLEnabled(boolean isSSLEnabled) {
		this.isSSLEnabled = isSSLEnabled;
	}
	
	public void setMongoClient(MongoClient mongoClient) {
		this.mongoClient = mongoClient;
	}

	/**
	 * Get MongoDB Client
	 * @return MongoDB Client
	 */
	public MongoClient getMongoClient() {
		return mongoClient;
	}
	
	/**
	 * Close MongoDB Client
	 */
	public void closeMongoClient() {
		cmonLog.debugLog(className, "closeMongoClient", "", "", "method called");
		try{
			// The field is reset after closing, so a second call does nothing.
			if(mongoClient!=null)
				mongoClient.close();
			mongoClient = null;
		}catch(Exception e) {
			cmonLog.stackTraceLog(className, "closeMongoClient", "", "", "caught exception in closing mongo client", e);
		}
	}
	
	/**
	 * Get Database List
	 * @return List of Databases
	 */
	public ArrayList<String> getDatabaseList() {
		return databaseList;
	}

	/**
	 * Set Database List
	 * @param databaseList List of Databases to be configured
	 */
	public void setDatabaseList(ArrayList<String> databaseList) {
		this.databaseList = databaseList;
	}
	
	/**
	 * 0 makes the database reader collect stats for every database on the server. Any other value
	 * limits it to the one database it is given.
	 */
	public int getConnectionMode() {
		return connectionMode;
	}
	
	public void setConnectionMode(int connectionMode) {
		this.connectionMode = connectionMode;
	}
}
