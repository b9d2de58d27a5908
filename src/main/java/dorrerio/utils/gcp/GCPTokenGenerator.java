package dorrerio.utils.gcp;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Properties;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Google access token for a service account (OAuth2 JWT bearer grant), from a properties file:
 * <pre>
 * client_email = the service account's e-mail
 * private_key  = its PKCS#8 RSA key in PEM form (line breaks written as \n)
 * token_uri    = the token endpoint (default https://oauth2.googleapis.com/token)
 * scope        = (default https://www.googleapis.com/auth/cloud-platform)
 * </pre>
 * A JWT signed with RS256 is posted to token_uri; the answer's access_token is returned. Returns
 * null on any failure. The boolean argument (always false in the callers) is not used.
 */
public class GCPTokenGenerator
{
	public static final String DEFAULT_TOKEN_URI = "https://oauth2.googleapis.com/token";
	public static final String DEFAULT_SCOPE = "https://www.googleapis.com/auth/cloud-platform";

	public static String getToken(String tokenPropertiesPath, boolean flag)
	{
		try
		{
			Properties props = new Properties();
			InputStream in = new FileInputStream(tokenPropertiesPath);
			try
			{
				props.load(in);
			}
			finally
			{
				in.close();
			}
			String clientEmail = props.getProperty("client_email", "").trim();
			String privateKey = props.getProperty("private_key", "");
			String tokenUri = props.getProperty("token_uri", DEFAULT_TOKEN_URI).trim();
			String scope = props.getProperty("scope", DEFAULT_SCOPE).trim();
			if (clientEmail.equals("") || privateKey.trim().equals(""))
				return null;

			long now = System.currentTimeMillis() / 1000;
			Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
			String header = b64.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
			JSONObject claims = new JSONObject();
			claims.put("iss", clientEmail);
			claims.put("scope", scope);
			claims.put("aud", tokenUri);
			claims.put("iat", now);
			claims.put("exp", now + 3600);
			String unsigned = header + "." + b64.encodeToString(claims.toJSONString().getBytes(StandardCharsets.UTF_8));

			Signature signer = Signature.getInstance("SHA256withRSA");
			signer.initSign(readPrivateKey(privateKey));
			signer.update(unsigned.getBytes(StandardCharsets.UTF_8));
			String jwt = unsigned + "." + b64.encodeToString(signer.sign());

			String body = "grant_type=" + URLEncoder.encode("urn:ietf:params:oauth:grant-type:jwt-bearer", "UTF-8") + "&assertion=" + jwt;
			JSONObject answer = (JSONObject) new JSONParser().parse(post(tokenUri, body));
			Object token = answer.get("access_token");
			return (token == null || token.toString().equals("")) ? null : token.toString();
		}
		catch (Exception e)
		{
			System.err.println("Error in getting GCP token with properties file " + tokenPropertiesPath + ": " + e);
			return null;
		}
	}

	private static PrivateKey readPrivateKey(String pem) throws Exception
	{
		String base64 = pem.replace("-----BEGIN PRIVATE KEY-----", "").replace("-----END PRIVATE KEY-----", "").replaceAll("\\s", "");
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)));
	}

	private static String post(String url, String body) throws Exception
	{
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(30000);
		con.setReadTimeout(30000);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = con.getOutputStream();
		out.write(body.getBytes(StandardCharsets.UTF_8));
		out.close();
		int status = con.getResponseCode();
		if (status != 200)
			throw new Exception("HTTP status " + status + " from " + url);
		InputStream in = con.getInputStream();
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		return text;
	}
}
