package monitor.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

class CFTokenGeneratorTest
{
	private static void reply(HttpExchange ex, int status, String body) throws java.io.IOException
	{
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}

	@Test
	void tokenComesFromTheLoginEndpointOfTheApi() throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/v2/info", ex -> reply(ex, 200, "{\"authorization_endpoint\":\"" + base + "/login/\",\"token_endpoint\":\"" + base + "/uaa\"}"));
		server.createContext("/login/oauth/token", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			boolean ok = ex.getRequestMethod().equals("POST") && body.contains("grant_type=password") && body.contains("username=admin")
					&& body.contains("password=p%40ss+w") && ("Basic " + Base64.getEncoder().encodeToString("cf:".getBytes())).equals(auth);
			reply(ex, ok ? 200 : 401, ok ? "{\"access_token\":\"tok-123\",\"token_type\":\"bearer\"}" : "{}");
		});
		server.start();
		try
		{
			assertEquals("tok-123", CFTokenGenerator.getToken("admin", "p@ss w", "cf", "", base + "/"));
			assertThrows(RuntimeException.class, () -> CFTokenGenerator.getToken("admin", "wrong", "cf", "", base));
		}
		finally
		{
			server.stop(0);
		}
	}
}
