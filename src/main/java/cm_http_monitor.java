import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 *	Common HTTP request, authentication and JSON handling for the HTTP monitors.
 */
public abstract class cm_http_monitor extends cm_generic_monitor
{
	String userName				= null;
	String password				= null;
	boolean isEncryptedPassword	= false;	// -E: only the server password is encrypted, not the proxy password
	String proxyHost			= null;
	int proxyPort				= 0;
	String proxyUser			= null;
	String proxyPassword		= null;
	String host					= null;
	String port					= null;
	String hostHeader			= null;		// sent as the Host header; the JDK drops it unless -Dsun.net.http.allowRestrictedHeaders=true

	cm_http_monitor()
	{
		className = "cm_http_monitor";
	}

	/**
	 * Returns the server password, decrypted when it was given encrypted.
	 */
	public String getPassword()
	{
		return isEncryptedPassword ? cmonUtils.decryptText(password) : password;
	}

	/**
	 * Installs the platform's default SSL context (which validates certificates) as the default
	 * socket factory of every HttpsURLConnection opened afterwards.
	 */
	protected void doSslHandshake()
	{
		cmonLog.debugLog(className, "doSslHandshake", "", "", "method called.");
		try {
			HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, "doSslHandshake", "", "", "Exception in ssl handshake: - ", e);
		}
	}

	/**
	 * Sends a GET request and returns the body of a 200 response, or "" on any failure.
	 */
	public String sendRequestToServer(String requestURL)
	{
		String methodName = "sendRequestToServer";
		cmonLog.debugLog(className, methodName, "", "", "Method called for request = " + requestURL);
		try {
			URL url = new URL(requestURL);
			doSslHandshake();
			URLConnection con;
			if (proxyHost != null && !proxyHost.equals("")) {
				cmonLog.debugLog(className, methodName, "", "", "ProxyIP is = " + proxyHost + ", Proxy Port is = " + proxyPort + ", Proxy Username = " + proxyUser);
				con = url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
			} else {
				con = url.openConnection();
			}
			if (!(con instanceof HttpURLConnection)) {
				cmonLog.errorLog(className, methodName, "", "", "Not an HTTP URL = " + requestURL);
				return "";
			}
			HttpURLConnection http = (HttpURLConnection) con;
			if (proxyUser != null && proxyPassword != null) {
				final PasswordAuthentication proxyAuth = new PasswordAuthentication(proxyUser, proxyPassword.toCharArray());
				// Per connection, so the credentials of one monitor do not answer for another.
				http.setAuthenticator(new Authenticator() {
					@Override
					protected PasswordAuthentication getPasswordAuthentication() {
						return getRequestorType() == RequestorType.PROXY ? proxyAuth : null;
					}
				});
			}
			if (userName != null && !userName.equals("")) {
				String userPassword = userName + ":" + getPassword();
				http.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(userPassword.getBytes(StandardCharsets.UTF_8)));
			}
			if (hostHeader != null && !hostHeader.equals("")) {
				http.setRequestProperty("Host", hostHeader);
			}
			http.setDoInput(true);
			http.setUseCaches(false);
			http.setInstanceFollowRedirects(false);

			int recvStatusCode = http.getResponseCode();
			cmonLog.debugLog(className, methodName, "", "", "Response status code is = " + recvStatusCode);
			if (recvStatusCode != HttpURLConnection.HTTP_OK) {
				cmonLog.errorLog(className, methodName, "", "", "bad response status code is = " + recvStatusCode);
				logEvent("Critical", "bad Response code :" + recvStatusCode + " from URL:" + requestURL);
				http.disconnect();
				return "";
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = http.getInputStream()) {
				byte[] buffer = new byte[1024];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
			}
			String response = out.toString(StandardCharsets.UTF_8);
			cmonLog.debugLog(className, methodName, "", "", "Response content is = " + response);
			return response;
		} catch (MalformedURLException e) {
			cmonLog.stackTraceLog(className, methodName, "", "", "MalformedURLException - ", e);
			logEvent("Critical", "MalformedURLException :" + requestURL);
		} catch (IOException e) {
			cmonLog.stackTraceLog(className, methodName, "", "", "Exception - ", e);
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, methodName, "", "", "Exception - ", e);
			logEvent("Critical", "Unable to establish connection to the url :" + requestURL);
		}
		return "";
	}

	/**
	 * Parses the text as a JSON object; null when it is empty, not JSON or not an object.
	 */
	protected JSONObject getJSONObject(String response)
	{
		Object obj = parseJSON(response, "getJSONObject");
		if (obj instanceof JSONObject)
			return (JSONObject) obj;
		if (obj != null)
			cmonLog.errorLog(className, "getJSONObject", "", "", "response is not a json object.");
		return null;
	}

	/**
	 * Parses the text as a JSON array; null when it is empty, not JSON or not an array.
	 */
	protected JSONArray getJSONArray(String response)
	{
		Object obj = parseJSON(response, "getJSONArray");
		if (obj instanceof JSONArray)
			return (JSONArray) obj;
		if (obj != null)
			cmonLog.errorLog(className, "getJSONArray", "", "", "response is not a json array.");
		return null;
	}

	private Object parseJSON(String response, String methodName)
	{
		cmonLog.debugLog(className, methodName, "", "", "method called, Response = " + response);
		if (response == null || response.trim().equals("")) {
			cmonLog.errorLog(className, methodName, "", "", "response is null or empty.");
			return null;
		}
		try {
			return new JSONParser().parse(response.trim());
		} catch (Exception e) {
			cmonLog.stackTraceLog(className, methodName, "", "", "caught exception in parsing json, Response = " + response, e);
			return null;
		}
	}
}
