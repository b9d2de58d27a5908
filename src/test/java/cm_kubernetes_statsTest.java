/*
 * Runs cm_kubernetes_stats in a child JVM through MonitorRun against an HttpsServer on loopback
 * that answers /api/v1/nodes and /api/v1/pods with fixed JSON. selfSignedStore makes a new key and
 * a certificate for 127.0.0.1. selfSigned turns that store into the server's TLS context, and
 * trusting copies the certificate into a PKCS12 trust store passed to the child. The tests compare
 * the nodeStats and podsPerNode lines, and check that a child started without that trust store
 * reports a critical event instead of data.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * cm_kubernetes_stats -s nodeStats through its main (it ends through System.exit, so in a child
 * JVM) against an HTTPS /api/v1/nodes answer on loopback; the child JVM trusts its certificate
 * through its trust store.
 */
class cm_kubernetes_statsTest {

	@TempDir
	Path dir;

	/**
	 * One node JSON: region r1, zone z1, capacity cpu 4, memory 8388608Ki, pods 110; allocatable
	 * cpu 3, memory 7340032Ki, pods 100; Ready True. spec is inserted as given.
	 */
	static String node(String name, String spec) {
		return "{\"metadata\":{\"name\":\"" + name + "\",\"labels\":{\"failure-domain.beta.kubernetes.io/zone\":\"z1\",\"failure-domain.beta.kubernetes.io/region\":\"r1\"}},"
				+ "\"spec\":" + spec + ",\"status\":{\"capacity\":{\"cpu\":\"4\",\"memory\":\"8388608Ki\",\"pods\":\"110\"},"
				+ "\"allocatable\":{\"cpu\":\"3\",\"memory\":\"7340032Ki\",\"pods\":\"100\"},\"conditions\":[{\"type\":\"Ready\",\"status\":\"True\"}]}}";
	}

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void nodeStatsLastColumnIsOneOnlyForSchedulableNodesAndAnUntrustedCertificateIsRefused() throws Exception {
		// The two nodes differ only in spec: one has unschedulable true, the other an empty spec.
		String nodes = "{\"items\":[" + node("cordoned", "{\"unschedulable\":true}") + "," + node("open", "{}") + "]}";
		KeyStore store = selfSignedStore();
		HttpsServer httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		httpsServer.setHttpsConfigurator(new HttpsConfigurator(selfSigned(store)));
		httpsServer.createContext("/api/v1/nodes", ex -> {
			byte[] bytes = nodes.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		});
		httpsServer.start();
		try {
			// allocatable cpu, memory MB, pods, capacity cpu, memory MB, pods, schedulable
			String host = "127.0.0.1:" + httpsServer.getAddress().getPort();
			HashSet<String> sample = new HashSet<String>();
			// A set with the index prefix stripped, so the two lines match whatever their order
			// and index.
			for (String line : trusting(store, 2, "-h", host, "-s", "nodeStats", "-t", "token", "-i", "1000"))
				sample.add(line.replaceFirst("^\\d+:", ""));
			// From node(): cores 3 and 4 print times 1000, 7340032Ki / 1024 = 7168.0 and 8388608Ki
			// / 1024 = 8192.0, and pods print as decimals. Only the cordoned node ends in 0.
			assertEquals(new HashSet<String>(Arrays.asList("r1_z1_cordoned|3000 7168.0 100.0 4000 8192.0 110.0 0",
					"r1_z1_open|3000 7168.0 100.0 4000 8192.0 110.0 1")), sample);
			// without the certificate in its trust store the monitor gets no data
			assertEquals(Arrays.asList("Event:Critical|No data found that starts with given URL - https://" + host + "/api/v1/nodes"),
					MonitorRun.lines("cm_kubernetes_stats", 2, "-h", host, "-s", "nodeStats", "-t", "token", "-i", "1000"));
		} finally {
			httpsServer.stop(0);
		}
	}

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void unlabelledNodeAndUnscheduledPodLeaveTheOthersReported() throws Exception {
		// memory given in decimal kilobytes and in plain bytes; a node without region and zone labels
		String nodes = "{\"items\":[{\"metadata\":{\"name\":\"bare\"},\"spec\":{},\"status\":{\"conditions\":[{\"type\":\"Ready\",\"status\":\"True\"}]}},"
				+ node("dec", "{}").replace("8388608Ki", "1048576k").replace("7340032Ki", "524288000") + "]}";
		// p1 runs on dec; p2 is Pending with no nodeName, so it belongs to no node.
		String pods = "{\"items\":[{\"metadata\":{\"name\":\"p1\",\"namespace\":\"ns\"},\"spec\":{\"nodeName\":\"dec\"},\"status\":{\"phase\":\"Running\"}},"
				+ "{\"metadata\":{\"name\":\"p2\",\"namespace\":\"ns\"},\"spec\":{},\"status\":{\"phase\":\"Pending\"}}]}";
		KeyStore store = selfSignedStore();
		HttpsServer httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		httpsServer.setHttpsConfigurator(new HttpsConfigurator(selfSigned(store)));
		for (String[] page : new String[][] { { "/api/v1/nodes", nodes }, { "/api/v1/pods", pods } })
			cm_cloud_foundary_monitorTest.answer(httpsServer, page[0], page[1]);
		httpsServer.start();
		try {
			String host = "127.0.0.1:" + httpsServer.getAddress().getPort();
			// dec's memory: 1048576k is 1048576000 bytes, / 2^20 = 1000.0, and 524288000 bytes /
			// 2^20 = 500.0.
			assertEquals(Arrays.asList("0:r1_z1_dec|3000 500.0 100.0 4000 1000.0 110.0 1"),
					trusting(store, 1, "-h", host, "-s", "nodeStats", "-t", "token", "-i", "1000"));
			// total, running, succeeded, pending, failed, pending %, failed %, unknown
			assertEquals(Arrays.asList("0:r1_z1_dec|1 1 0 0 0 0 0 0"),
					trusting(store, 1, "-h", host, "-s", "podsPerNode", "-t", "token", "-i", "1000"));
		} finally {
			httpsServer.stop(0);
		}
	}

	/** The first n lines of cm_kubernetes_stats in a child JVM whose trust store holds the certificate of the store's key. */
	List<String> trusting(KeyStore store, int n, String... args) throws Exception {
		// Holds only the certificate, not the private key.
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		trust.setCertificateEntry("standin", store.getCertificate("standin"));
		// Every call writes the same file in the test's temp dir, replacing the last store.
		Path trustFile = dir.resolve("trust.p12");
		try (OutputStream os = Files.newOutputStream(trustFile)) {
			trust.store(os, "pw".toCharArray());
		}
		// MonitorRun puts its first argument where the class name goes, after the JVM options
		List<String> cmd = new ArrayList<String>(Arrays.asList("-Djavax.net.ssl.trustStorePassword=pw", "cm_kubernetes_stats"));
		cmd.addAll(Arrays.asList(args));
		return MonitorRun.lines("-Djavax.net.ssl.trustStore=" + trustFile, n, cmd.toArray(new String[0]));
	}

	/** A PKCS12 store (password "pw") with one key entry whose certificate names 127.0.0.1. */
	static KeyStore selfSignedStore() throws Exception {
		// A fresh 2048-bit RSA pair on each call.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		X500Name name = new X500Name("CN=127.0.0.1");
		Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
				new Date(System.currentTimeMillis() - 60000), new Date(System.currentTimeMillis() + 3600000), name, pair.getPublic())
				.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")))
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(null, null);
		// Alias standin and password pw are read back by trusting and selfSigned.
		store.setKeyEntry("standin", pair.getPrivate(), "pw".toCharArray(), new Certificate[] { cert });
		return store;
	}

	static SSLContext selfSigned(KeyStore store) throws Exception {
		// The key password must be the pw given to setKeyEntry.
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, "pw".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		// No trust managers or random source are given, so the JDK defaults apply to those.
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}
}
