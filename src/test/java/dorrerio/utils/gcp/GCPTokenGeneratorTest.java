package dorrerio.utils.gcp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class GCPTokenGeneratorTest
{
	@Test
	void tokenIsExchangedForASignedAssertion() throws Exception
	{
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String tokenUri = "http://127.0.0.1:" + server.getAddress().getPort() + "/token";
		server.createContext("/token", ex -> {
			String body = URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
			String jwt = body.substring(body.indexOf("assertion=") + 10);
			String[] parts = jwt.split("\\.");
			boolean ok = false;
			try
			{
				Signature verifier = Signature.getInstance("SHA256withRSA");
				verifier.initVerify(keys.getPublic());
				verifier.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
				String claims = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
				ok = body.startsWith("grant_type=urn:ietf:params:oauth:grant-type:jwt-bearer&") && verifier.verify(Base64.getUrlDecoder().decode(parts[2]))
						&& claims.contains("\"iss\":\"mon@proj.iam.gserviceaccount.com\"") && claims.contains("\"aud\":\"" + tokenUri.replace("/", "\\/") + "\"");
			}
			catch (Exception e)
			{
			}
			byte[] answer = (ok ? "{\"access_token\":\"ya29.abc\",\"expires_in\":3599}" : "{\"error\":\"invalid_grant\"}").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(ok ? 200 : 400, answer.length);
			OutputStream out = ex.getResponseBody();
			out.write(answer);
			out.close();
		});
		server.start();
		File file = File.createTempFile("gcp_token", ".properties");
		try
		{
			Properties props = new Properties();
			props.setProperty("client_email", "mon@proj.iam.gserviceaccount.com");
			props.setProperty("private_key", "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder().encodeToString(keys.getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n");
			props.setProperty("token_uri", tokenUri);
			FileOutputStream out = new FileOutputStream(file);
			props.store(out, null);
			out.close();
			assertEquals("ya29.abc", GCPTokenGenerator.getToken(file.getPath(), false));

			props.setProperty("private_key", "-----BEGIN PRIVATE KEY-----\n" + Base64.getEncoder().encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n");
			out = new FileOutputStream(file);
			props.store(out, null);
			out.close();
			assertNull(GCPTokenGenerator.getToken(file.getPath(), false), "a rejected assertion gives null");
			assertNull(GCPTokenGenerator.getToken(file.getPath() + ".missing", false));
		}
		finally
		{
			server.stop(0);
			file.delete();
		}
	}
}
