package monitor.common;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Cloud Foundry access token: reads the login endpoint ("authorization_endpoint", else
 * "token_endpoint") from <cfApiUrl>/v2/info, then asks <endpoint>/oauth/token with the password
 * grant, the client id and secret as HTTP basic authentication. Returns the raw access token
 * (null when the answer has none); a failed request throws an unchecked exception.
 */
public class CFTokenGenerator
{
	public static String getToken(String userName, String password, String clientId, String clientSecret, String cfApiUrl)
	{
		try
		{
			JSONParser parser = new JSONParser();
			JSONObject info = (JSONObject) parser.parse(request(trimSlash(cfApiUrl) + "/v2/info", null, null));
			String endpoint = (String) info.get("authorization_endpoint");
			if (endpoint == null || endpoint.trim().equals(""))
				endpoint = (String) info.get("token_endpoint");
			if (endpoint == null || endpoint.trim().equals(""))
				return null;
			String body = "grant_type=password&username=" + URLEncoder.encode(userName, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
			String basic = Base64.getEncoder().encodeToString(((clientId == null ? "" : clientId) + ":" + (clientSecret == null ? "" : clientSecret)).getBytes(StandardCharsets.UTF_8));
			JSONObject token = (JSONObject) parser.parse(request(trimSlash(endpoint) + "/oauth/token", body, "Basic " + basic));
			return (String) token.get("access_token");
		}
		catch (Exception e)
		{
			throw new RuntimeException("Error in getting Cloud Foundry token from " + cfApiUrl + ": " + e, e);
		}
	}

	private static String trimSlash(String url)
	{
		url = url.trim();
		while (url.endsWith("/"))
			url = url.substring(0, url.length() - 1);
		return url;
	}

	/** GET, or POST of a form body when body is not null; the response text, error for a non-2xx status. */
	private static String request(String url, String body, String authorization) throws Exception
	{
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(30000);
		con.setReadTimeout(30000);
		con.setRequestProperty("Accept", "application/json");
		if (authorization != null)
			con.setRequestProperty("Authorization", authorization);
		if (body != null)
		{
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = con.getOutputStream();
			out.write(body.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		int status = con.getResponseCode();
		if (status < 200 || status > 299)
			throw new Exception("HTTP status " + status + " from " + url);
		InputStream in = con.getInputStream();
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		return text;
	}
}
