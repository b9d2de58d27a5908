/*
 * Fetches one JSON document over HTTP or HTTPS as a Callable, so an ExecutorService can run
 * several requests and collect each result through a Future. call passes the URL to
 * getResponseFromURL, which uses sendRequestToServer to send the request and read the body, then
 * JSONToJava to parse it. The request may carry Basic credentials and may go through an HTTP
 * proxy. A 200 body is read as text, and the span from its first "{" to its last "}" is parsed;
 * the result is kept only if it is a JSONObject, which call then tags with urlWithHost under
 * "URL_Host". Failures are logged, some are also sent as Critical events through cmonUtils on
 * outToClient, and each one reaches the caller as a null result rather than an exception.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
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
import java.security.SecureRandom;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import net.iharder.Base64;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class AmbariTask implements Callable<JSONObject> {
	/**
	 * requestURL is the address that is fetched; urlWithHost is never requested and is only copied
	 * into the parsed result by call.
	 */
	public String requestURL;
	public String urlWithHost;
	private CmonLog cmonLog;
	private String userName;
	private String password;
	private CmonUtils cmonUtils;
	private DataOutputStream outToClient;
	/**
	 * The proxy settings take effect only when proxyIP is non-empty, and proxyPort is ignored
	 * otherwise; the constructor always overwrites these "" defaults.
	 */
	private String proxyUserName = "";
	private String proxyPassword = "";
	private String proxyIP = "";
	private int proxyPort;

	private static String className = "AmbariTask";

	public AmbariTask(String requestURL, String urlWithHost, CmonLog cmonLog, String userName, String password,
			CmonUtils cmonUtils, DataOutputStream outToClient, String proxyUserName, String proxyPassword,
			String proxyIP, int proxyPort) {
		this.requestURL = requestURL;
		this.urlWithHost = urlWithHost;
		this.cmonLog = cmonLog;
		this.userName = userName;
		this.password = password;
		this.cmonUtils = cmonUtils;
		this.outToClient = outToClient;
		this.proxyUserName = proxyUserName;
		this.proxyPassword = proxyPassword;
		this.proxyIP = proxyIP;
		this.proxyPort = proxyPort;
	}

	/**
	 * 
	 * Installs a default SSL socket factory that validates server certificates
	 * against the platform trust store.
	 */
	private void doSslHandshake() {
		String methodName = "doSslHandshake";
		cmonLog.debugLog(className, methodName, "", "", "method called.");
		try {
			try {
				// Passing null key and trust managers to init makes the context use the JVM
				// defaults. setDefaultSSLSocketFactory is static, so each call replaces the
				// factory for every HttpsURLConnection created afterwards anywhere in the JVM.
				final SSLContext sc = SSLContext.getInstance("SSL");
				sc.init(null, null, new SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			} catch (Exception exception) {
				cmonLog.stackTraceLog(className, methodName, "", "", "Exception in ssl handshake: - ", exception);
			}
		} catch (Exception exception) {
			cmonLog.stackTraceLog(className, methodName, "", "", "Caught Exception : - ", exception);
		}
	}

	/**
	 * Method which creates HTTPConnection and passes the response The request
	 * is a HTTP Get, using standard Java URLConnection
	 */
	private String sendRequestToServer(String urlName) {
		String methodName = "sendRequestToServer";
		cmonLog.debugLog(className, methodName, "", "",
				"Method called to get response for request URL = " + urlName);
		int status = 0;
		String responseString = "";
		String authStringEnc = "";
		try {
			URL url = new URL(urlName);
			cmonLog.debugLog(className, methodName, "", "", "Making connection using URL = " + urlName);
			HttpURLConnection urlConnection = null;

			// Runs before any connection object is created, because an HttpsURLConnection takes
			// the default factory when it is constructed.
			doSslHandshake();

			URLConnection urlc = null;
			// A non-empty proxyIP sends the request through an HTTP proxy at proxyIP:proxyPort;
			// otherwise the JVM's default proxy selection applies.
			if (!proxyIP.equals("")) {
				cmonLog.debugLog(className, methodName, "", "", "ProxyIP is = " + proxyIP + ", Proxy Port is = "
						+ proxyPort + ", Proxy Username = " + proxyUserName + ", Proxy Password is = ******");
				// Authenticator.setDefault is process-wide. The last task to run decides which
				// proxy credentials every connection in the JVM gives a proxy that asks.
				Authenticator.setDefault(new Authenticator() {
					public PasswordAuthentication getPasswordAuthentication() {
						// Returning null for every challenge that is not from a proxy means these
						// credentials go only to a proxy; the target server gets its login as a
						// header instead.
						if(getRequestorType() != RequestorType.PROXY)
							return null;
						return new PasswordAuthentication(proxyUserName, proxyPassword.toCharArray());
					}
				});
				
				urlConnection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIP, proxyPort)));
				urlc = urlConnection;
			} else {
				urlc = url.openConnection();
			}

			// Credentials are sent up front as a Basic header, and only when both values are
			// non-empty; e.g. user "u" and password "p" form "u:p", which is Base64-encoded with
			// the platform charset.
			if (!"".equals(userName) && !"".equals(password)) {
				byte[] encodedBytes = Base64.encodeBytesToBytes((userName + ":" + password).getBytes());
				authStringEnc = new String(encodedBytes);
	
				urlc.setRequestProperty("Authorization", "Basic " + authStringEnc);
			}
			// These settings and the redirect flag below must be set before the first header read,
			// because that read opens the connection and later setters throw
			// IllegalStateException.
			urlc.setDoInput(true);
			urlc.setUseCaches(false);
			cmonLog.debugLog(className, methodName, "", "", "Request send to following URL = " + urlName);

			// Only HTTP and HTTPS connections are processed; for any other scheme nothing is sent
			// and "" is returned.
			if (urlc instanceof HttpURLConnection) {
				urlConnection = (HttpURLConnection) urlc;
				// Redirects are not followed, so a 3xx answer ends in the bad-status branch with
				// an empty result.
				urlConnection.setInstanceFollowRedirects(false);
				cmonLog.debugLog(className, methodName, "", "",
						"Follow redirection = " + HttpURLConnection.getFollowRedirects());

				// Reading this header is what actually sends the request; getResponseCode below
				// reuses the same response.
				String cookie = urlConnection.getHeaderField("Set-Cookie");
				cmonLog.debugLog(className, methodName, "", "",
						"Cookie value in the response is (Set-Cookie header) = " + cookie);

				String backendLocation = urlConnection.getHeaderField("Backend-Location");
				cmonLog.debugLog(className, methodName, "", "",
						"Backend-Location value in the response (Backend-Location header) = " + backendLocation);

				status = urlConnection.getResponseCode();
				cmonLog.debugLog(className, methodName, "", "", "Response status code is = " + status);

				// Any status other than 200 leaves responseString as "", which getResponseFromURL
				// treats as no response.
				if (status == HttpURLConnection.HTTP_OK) {
					cmonLog.debugLog(className, methodName, "", "",
							"Successfully connected to the URL and response status code is = " + status);
					// The body is read in 1024-byte chunks until end of stream. The whole body
					// is decoded once with the platform default charset.
					byte[] mybytearray = new byte[1024];
					InputStream is = urlc.getInputStream();
					ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
					int bytesRead = 0;
					try {
						while ((bytesRead = is.read(mybytearray)) != -1) {
							responseBuffer.write(mybytearray, 0, bytesRead);
						}
					} finally {
						// close the inputstream
						is.close();
					}
					responseString = responseBuffer.toString();
					cmonLog.debugLog(className, methodName, "", "", "Response content is = " + responseString);

				} else {
					cmonLog.errorLog(className, methodName, "", "", "bad response status code is = " + status);
				}
			}
		} catch (MalformedURLException e) {
			// MalformedURLException is a subclass of IOException, so it must be caught first to
			// get its own message. Each branch sends a Critical event and falls through to return
			// responseString, which is normally still "".
			cmonLog.debugLog(className, methodName, "", "", "MalformedURLException is = " + e);
			cmonLog.stackTraceLog(className, methodName, "", "", "MalformedURLException - ", e);
			cmonUtils.ns_log_event(outToClient, cmonLog, "Critical", "MalformedURLException :" + urlName);
		} catch (IOException e) {
			cmonLog.debugLog(className, methodName, "", "", "Error in reading data" + responseString);
			cmonLog.stackTraceLog(className, methodName, "", "", "Exception - ", e);
			cmonUtils.ns_log_event(outToClient, cmonLog, "Critical", "Error in reading data from the url :" + urlName);
		} catch (Exception ex) {
			cmonLog.debugLog(className, methodName, "", "", "Unable to establish connection= :" + status);
			cmonLog.stackTraceLog(className, methodName, "", "", "Exception - ", ex);
			cmonUtils.ns_log_event(outToClient, cmonLog, "Critical", "Unable to establish connection to the url :" + urlName);
		}
		cmonLog.debugLog(className, methodName, "", "", "Returning response.");
		return responseString;
	}

	/**
	 * Extracts the JSON part of the response and parses it.
	 */
	private Object JSONToJava(String responseStr) {
		String methodName = "JSONToJava";
		cmonLog.debugLog(className, methodName, "", "", "Method called.");
		String jsonStr = "";
		Object javaObject = null;
		try {
			if (!responseStr.endsWith("\n")) {
				responseStr = responseStr + "\n";
			}

			String startString = "{";
			String endString = "}";

			if (responseStr.startsWith(startString) && responseStr.endsWith(endString)) {
				jsonStr = responseStr;
			} else {
				// Keeps the span from the first "{" to the last "}"; e.g. for "xx{"a":1}\n",
				// indexOf gives 2 and lastIndexOf gives 8, so substring(2, 9) yields {"a":1}. With
				// no "{" at all, indexOf is -1 and substring throws, so the method returns null.
				jsonStr = responseStr.substring(responseStr.indexOf(startString),
						responseStr.lastIndexOf(endString) + 1);
			}

			JSONParser parser = new JSONParser();
			// json-simple returns a JSONObject, JSONArray, String, Number, Boolean or null
			// depending on the top-level value; the caller keeps only a JSONObject.
			javaObject = parser.parse(jsonStr);
		} catch (Exception exception) {
			// Any failure, including a ParseException, leaves javaObject null, so the log text
			// always shows null here.
			cmonLog.stackTraceLog(className, methodName, "", "",
					"Exception in parsing Response Str =" + javaObject, exception);
			cmonUtils.ns_log_event(outToClient, cmonLog, "Critical", "Exception in parsing the response string");
		}
		cmonLog.debugLog(className, methodName, "", "", "Returning javaObject.");
		return javaObject;
	}

	/**
	 * Method which pass get response from url.
	 */
	private JSONObject getResponseFromURL(String url) {
		String methodName = "getResponseFromURL";
		cmonLog.debugLog(className, methodName, "", "", "Method calles to get response from server for URL = " + url);
		JSONObject jsonObject1 = null;
		try {
			String responseString = sendRequestToServer(url);
			// "" comes back for a non-200 status, a non-HTTP URL, a caught exception or an empty
			// 200 body, so nothing is parsed in those cases.
			if ("".equals(responseString)) {
				cmonLog.errorLog(className, methodName, "", "",
						"Response for URL " + url + " is not found hence skip further processing.");
				return jsonObject1;
			}
			Object obj = JSONToJava(responseString);
			cmonLog.debugLog(className, methodName, "", "",
					"Response = [" + responseString + " ] for URL = " + url);
			// Null here means extraction or parsing failed; unlike the empty-response case, this
			// one is also reported as a Critical event.
			if ((obj == null) || obj.equals("")) {
				cmonLog.errorLog(className, methodName, "", "",
						"Bad Response From URL hence skip URL reposne  =  ." + url);
				cmonUtils.ns_log_event(outToClient, cmonLog, "Critical",
						"Not able to get response, please check the given URL." + url);
				return jsonObject1;
			} else {
				if (obj instanceof JSONObject) {
					jsonObject1 = (JSONObject) obj;
				}

				else {
					// A parse result that is not a JSONObject gives a null return with only an
					// error log and no event.
					cmonLog.errorLog(className, methodName, "", "",
							"Response object is not json reposne for URL  = " + url);
				}

			}

		} catch (Exception e) {
			cmonLog.stackTraceLog(className, methodName, "", "", "Exception in getting reposne from URL = " + url, e);
		}
		return jsonObject1;
	}

	@Override
	public JSONObject call() throws Exception {
		JSONObject response = null;
		try {
			response = getResponseFromURL(requestURL);
			// The put replaces any "URL_Host" key already in the server's JSON. A null response
			// gets no tag, and null is the Future's value.
			if(response!=null &&urlWithHost!=null) {
				response.put("URL_Host",urlWithHost);
			}
		} catch (Exception exp) {
			// Exceptions are logged here and not rethrown, so the Future completes with null
			// rather than throwing an ExecutionException.
			cmonLog.stackTraceLog(className, "call", "", "", "caught exception in execution request = " + requestURL,
					exp);
		}

		return response;
	}

}
