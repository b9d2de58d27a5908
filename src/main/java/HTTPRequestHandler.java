import java.io.IOException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import net.iharder.Base64;

import org.json.simple.JSONObject;

/**
 * HTTPRequestHandler.java is used for initiate a connection with the specified url (requestURL), 
 * checks whether the response status code is a success code 
 * and reports the node state - up or down. 
 *  
 */
public class HTTPRequestHandler implements Callable<JSONObject>{
	
	public String requestURL = "";
	private CmonLog cmonLog;
	private String userName = "";
	private String password = "";
	private CmonUtils cmonUtils;
	private String proxyUserName = "";
	private String proxyPassword = "";
	/**
	 * Empty means no proxy. A non-empty value must be "host:port", since it is split on ':' and
	 * the second part is parsed as the port.
	 */
	private String proxyURL = "";
	private String serverName = "";
	private static String className = "HTTPRequestHandler";
	private boolean isEncriptedPassword = false;
	private ArrayList<Integer> successStatusCodeList;
	/**
	 * Set true only when the status code is in successStatusCodeList. It starts false, so an
	 * exception or a non-HTTP connection reports status "0".
	 */
	private boolean successFlg = false;

	/**
	 * Initializing HTTPRequestHanlder object without username and password parameter
	 * 
	 * @param requestURL - URL where request need to be sent
	 * @param cmonLog  - cmonLog object for logging statements to cmon.log
	 * @param serverName - Name of server. 
 	 * @param successStatusCodeList List of success status code
	 * 
	 */
	public HTTPRequestHandler(String requestURL,CmonLog cmonLog,CmonUtils cmonUtils,String serverName, ArrayList<Integer> successStatusCodeList) {
		// userName, password and the proxy fields stay "", so no Authorization header is sent and
		// the connection is direct.
		this.requestURL = requestURL;
		this.cmonLog = cmonLog;
		this.cmonUtils = cmonUtils;
		this.serverName = serverName;
		this.successStatusCodeList = successStatusCodeList;
		cmonLog.debugLog(className, "HTTPRequestHandler", "", "", "requestURL = " + requestURL + " , successStatusCode = "+ 
				successStatusCodeList);

	}

	/**
	 * Initializing HTTPRequestHanlder object for setting username and password if site is secured
	 * 
	 * @param requestURL - URL where request need to be sent
	 * @param userName - username for HTTP /HTTPS authentication where requestURL secured
	 * @param password - password for HTTP /HTTPS authentication where requestURL secured
	 * @param cmonLog  - cmonLog object for logging statements to cmon.log
	 * @param serverName - Name of server. 
	 * @param isEncriptedPassword - boolean to decide password is encrypted or not
	 * @param successStatusCodeList List of success status codes
	 * 
	 */
	public HTTPRequestHandler(String requestURL, String userName,String password,String serverName,CmonLog cmonLog,CmonUtils cmonUtils,boolean isEncriptedPassword,ArrayList<Integer> successStatusCodeList) {
		this.requestURL = requestURL;
		this.userName = userName;
		this.password = password;
		this.cmonLog = cmonLog;
		this.cmonUtils = cmonUtils;
		this.serverName = serverName;
		this.isEncriptedPassword = isEncriptedPassword;
		this.successStatusCodeList = successStatusCodeList;
		cmonLog.debugLog(className, "HTTPRequestHandler", "", "", "requestURL = " + requestURL + ",userName = " + userName +" , password = ****"+ 
				", isEncriptedPassword = "+this.isEncriptedPassword + ", successStatusCode "+ successStatusCodeList);

	}

	/**
	 * Initializing HTTPRequestHanlder object for Proxy settings if needed.
	 * 
	 * @param requestURL - URL where request need to be sent
	 * @param userName - username to access the requesURL
	 * @param password - password to access the requestURL
	 * @param proxyURL  - Proxy address
	 * @param proxyUserName  - Proxy username
	 * @param proxyPassword - Proxy password
	 * @param cmonLog  - cmonLog object for logging statements to cmon.log
	 * @param serverName - Name of server. 
	 * @param isEncriptedPassword - boolean to decide password is encrypted or not
	 * @param successStatusCodeList List of success status codes
	 * 
	 */
	public HTTPRequestHandler(String requestURL, String userName,String password,
			String proxyURL,String proxyUserName,String proxyPassword,String serverName,CmonLog cmonLog,CmonUtils cmonUtils,boolean isEncriptedPassword,ArrayList<Integer> successStatusCodeList) {

		this.requestURL = requestURL;
		this.userName = userName;
		this.password = password;
		this.proxyURL = proxyURL;
		this.proxyUserName = proxyUserName;
		this.proxyPassword = proxyPassword;
		this.cmonLog = cmonLog;
		this.cmonUtils = cmonUtils;
		this.serverName = serverName;
		this.isEncriptedPassword = isEncriptedPassword;
		this.successStatusCodeList = successStatusCodeList;
		cmonLog.debugLog(className, "HTTPRequestHandler", "","", "requestURL = " + requestURL + ",userName = " + userName +" , password = ****"
				+" , isEncriptedPassword =" + isEncriptedPassword + ", proxyURL = " + proxyURL + " , proxyUserName = " + proxyUserName + 
				", proxyPassowrd = ****" +" ,successStatusCode =" + successStatusCodeList);
	}

	/**
	 * Initializing HTTPRequestHanlder object with proxy URL, username and password
	 * For use with proxy servers. 
	 * 
	 * @param requestURL - URL where request need to be sent
	 * @param proxyURL	
	 * @param proxyUserName
	 * @param proxyPassword
	 * @param cmonLog  - cmonLog object for logging statements to cmon.log
	 * @param serverName - Name of server. 
	 * @param successStatusCodeList - List of success status codes
	 * 
	 */
	public HTTPRequestHandler(String requestURL,String proxyURL,String proxyUserName, 
			String proxyPassword,String serverName,CmonLog cmonLog,CmonUtils cmonUtils, ArrayList<Integer> successStatusCodeList) {

		this.requestURL = requestURL;
		this.proxyURL = proxyURL;
		this.proxyUserName = proxyUserName;
		this.proxyPassword = proxyPassword;
		this.cmonLog = cmonLog;
		this.cmonUtils = cmonUtils;
		this.serverName = serverName;
		this.successStatusCodeList = successStatusCodeList;
		cmonLog.debugLog(className, "HTTPRequestHandler","","", "requestURL = " + requestURL +", proxyURL = " + proxyURL + " , proxyUserName = " + proxyUserName + 
				", proxyPassowrd = ****" +" , successStatusCode = " + successStatusCodeList);

	}

	/**
	 * This function installs the platform's default SSL context, which validates
	 * server certificates, as the default SSL socket factory for HTTPS connections.
	 */
	private void doSslHandshake() {
		cmonLog.debugLog(className, "doSslHandshake", "","", "method called.");
		try {
			try {
				// The default socket factory is process-wide, so it applies to every
				// HttpsURLConnection opened afterwards, not only this request. It runs before
				// openConnection so the new connection picks it up. A failure is only logged and
				// the request still goes ahead.
				SSLContext sc = SSLContext.getDefault();
				HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			} catch (Exception e) {
				cmonLog.stackTraceLog(className, "doSslHandshake", "","", "Exception in ssl handshake: - ",e);
			}
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "doSslHandshake", "","", "Caught Exception : - ",ex);
		}
	}

	/**
	 * This function initiate HTTP Connection with server and gets response and informs about node current status
	 * (up or down) to the cmon
	 * @return JSON object
	 */
	private JSONObject sendRequestToServer() {
		cmonLog.debugLog(className, "sendRequestToServer", "","", "Method called to get response for request URL = " + this.requestURL);
		// Stays 0 when the URL is malformed, when the request fails before a response, or when the
		// URL is not HTTP(S). An "Http Status Code" of 0 therefore means no response was read.
		int responseStatusCode = 0;
		URLConnection serverConnection = null;
		String encodedAuthStr = "";
		String cookieValue = "";

		try {
			URL url = new URL(requestURL);
			cmonLog.debugLog(className, "sendRequestToServer", "","", "Making connection using URL = " + requestURL);

			HttpURLConnection httpConnection = null;
			doSslHandshake();
			
			if(!proxyURL.equals("")) {
				// For example "proxyhost:8080" gives host "proxyhost" and port 8080. A value
				// without ':' throws an index exception, which the generic catch below handles as
				// a failure.
				String strArray[] = proxyURL.split(":");
				cmonLog.debugLog(className, "sendRequestToServer", "","", "ProxyIP is = "+strArray[0]+", Proxy Port is = "+ strArray[1]
						+", Proxy Username = "+proxyUserName+", Proxy Password is = ****");
				// Authenticator.setDefault is JVM-wide. These proxy credentials answer a proxy's
				// authentication requests from any connection in the process, and a later handler
				// replaces them.
				Authenticator.setDefault(new Authenticator() {
					public PasswordAuthentication getPasswordAuthentication() {
						if(getRequestorType() != RequestorType.PROXY)
							return null;
						return new PasswordAuthentication(proxyUserName, proxyPassword.toCharArray());
					}
				});

				serverConnection = (HttpURLConnection)url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(strArray[0], Integer.parseInt(strArray[1]))));
			} else {
				serverConnection = url.openConnection();
			}

			if(!"".equals(userName) && !"".equals(password)){
				// An encrypted password is decrypted first; otherwise it is used as given. Either
				// way the header is Base64 of "user:password": user "u" and password "p" give
				// "u:p" and "Basic dTpw".
				String decryptedPassword = isEncriptedPassword ? cmonUtils.decryptText(this.password) : "";  
				String enCodePassword = userName + ":" + decryptedPassword;
				String credentials = isEncriptedPassword ? enCodePassword : userName + ":" + password;
				byte[] encodedPassword = Base64.encodeBytesToBytes(credentials.getBytes());
				encodedAuthStr = new String(encodedPassword);
				serverConnection.setRequestProperty("Authorization", "Basic " + encodedAuthStr); 
			}

			serverConnection.setDoInput(true);
			serverConnection.setUseCaches(false);
			cmonLog.debugLog(className, "sendRequestToServer", "","", "Request send to following URL = " + this.requestURL );
			if (serverConnection instanceof HttpURLConnection) {
				httpConnection = (HttpURLConnection) serverConnection;
				// This must come before the getHeaderField call below, which sends the request;
				// after that the setting has no effect. With redirects off, a 3xx code is checked
				// against the success list as it is.
				httpConnection.setInstanceFollowRedirects(false);
				cmonLog.debugLog(className, "sendRequestToServer", "","", "Follow redirection = " + HttpURLConnection.getFollowRedirects());
				String cookie = httpConnection.getHeaderField("Set-Cookie");
				cmonLog.debugLog(className, "sendRequestToServer", "","", "Cookie value in the response is (Set-Cookie header) = " + cookie);
				String backendLocation = httpConnection.getHeaderField("Backend-Location");
				cmonLog.debugLog(className, "sendRequestToServer", "","", "Backend-Location value in the response (Backend-Location header) = " + backendLocation);
				responseStatusCode = httpConnection.getResponseCode();
				cmonLog.debugLog(className, "sendRequestToServer", "","", "Response status code is = " + responseStatusCode);
				// Matching uses Integer equality after autoboxing. An empty list means no code
				// counts as success.
				if(successStatusCodeList.contains(responseStatusCode)){
					successFlg = true;
					cmonLog.debugLog(className, "sendRequestToServer", "","", "Successfully connected to the URL and response status code is = "
							+ responseStatusCode);
				} else {
					cmonLog.errorLog(className, "sendRequestToServer", "", "", "bad response status code is = "
							+ responseStatusCode + " for = " + requestURL);
				}

			}
		}catch (MalformedURLException e) {
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "MalformedURLException - URL: " + requestURL,e);
		}catch (IOException e) {
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception for url " + this.requestURL + " - ",e);
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "sendRequestToServer", "", "", "Exception " + requestURL + " - ",e);
		} finally {
			if (serverConnection instanceof HttpURLConnection) {
				((HttpURLConnection) serverConnection).disconnect();
			}
		}

		// Built even after an exception, so the caller always gets a status. "status" is the
		// string "1" or "0", not a number.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("Http Status Code", responseStatusCode);
		if(successFlg) {
			jsonObject.put("status", "1");
		} else {
			jsonObject.put("status", "0");
		}
		
		cmonLog.debugLog(className, "sendRequestToServer", "", "", "Returning response.");
		return jsonObject;
	}

	@Override
	public JSONObject call()
			throws Exception {
		JSONObject jsonObject = null;
		try {
			jsonObject = sendRequestToServer();
			// jsonObject is null only if sendRequestToServer throws past its own catch blocks;
			// call() then returns null instead of throwing.
			if(jsonObject != null && requestURL != null) {
				jsonObject.put("server", serverName);
				jsonObject.put("url", requestURL);
			}
		}catch (Exception e) {
			cmonLog.stackTraceLog(className, "call", "", "", "caught exception in execution request = " + this.requestURL,e);
		}

		return jsonObject;
	}
}
