import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * cm_kubernetes_containers_stats -S container through its main, in a child JVM, on a cgroup tree
 * the test lays out. A curl on PATH stands in for the Docker engine, and an HTTPS /api/v1/pods on
 * loopback gives the CPU limits; the child JVM trusts its certificate through its trust store.
 */
class cm_kubernetes_containers_statsTest {

	static String container(String id, String pod, String uid) {
		return "{\"Id\":\"" + id + "\",\"Labels\":{\"io.kubernetes.pod.namespace\":\"default\",\"io.kubernetes.container.name\":\"app\","
				+ "\"io.kubernetes.pod.name\":\"" + pod + "\",\"io.kubernetes.pod.uid\":\"" + uid + "\"}}";
	}

	/** The cgroup directories of one container, with its CPU time in ns. */
	static void cgroup(File root, String podPath, String id) throws Exception {
		new File(root, "memory/kubepods/" + podPath + "/" + id).mkdirs();
		File cpu = new File(root, "cpu/kubepods/" + podPath + "/" + id);
		cpu.mkdirs();
		Files.writeString(new File(cpu, "cpuacct.usage").toPath(), "2000000000\n");
	}

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void cpuLimitFoundForPrefixedNamesAndNewBurstablePodGetsItsVector() throws Exception {
		ServerTest.home.mkdirs();
		File home = Files.createTempDirectory(ServerTest.home.toPath(), "kube-containers").toFile();
		File root = new File(home, "cgroup");
		cgroup(root, "podu1", "c1");
		File listing = new File(home, "containers.json");
		Files.writeString(listing.toPath(), "[" + container("c1", "web.v1", "u1") + "]");
		File curl = ServerTest.script("curl", "cat " + listing);

		KeyStore store = cm_kubernetes_statsTest.selfSignedStore();
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		trust.setCertificateEntry("standin", store.getCertificate("standin"));
		File trustFile = new File(home, "trust.p12");
		try (OutputStream os = new FileOutputStream(trustFile)) {
			trust.store(os, "pw".toCharArray());
		}
		HttpsServer httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		httpsServer.setHttpsConfigurator(new HttpsConfigurator(cm_kubernetes_statsTest.selfSigned(store)));
		cm_cloud_foundary_monitorTest.answer(httpsServer, "/api/v1/pods", "{\"items\":[{\"metadata\":{\"name\":\"web.v1\",\"namespace\":\"default\"},"
				+ "\"spec\":{\"containers\":[{\"name\":\"app\",\"resources\":{\"limits\":{\"cpu\":\"500m\"}}}]}}]}");
		httpsServer.start();
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-DCAV_MON_HOME=" + home,
				"-Djavax.net.ssl.trustStore=" + trustFile, "-Djavax.net.ssl.trustStorePassword=pw", "-cp", ProxyMsgHandlerTest.classPath(),
				"cm_kubernetes_containers_stats", "-S", "container", "-I", "127.0.0.1:" + httpsServer.getAddress().getPort(), "-t", "token",
				"-P", root.getPath(), "-X", "pfx", "-i", "1000").redirectError(ProcessBuilder.Redirect.DISCARD);
		pb.environment().put("PATH", curl.getParent() + File.pathSeparator + System.getenv("PATH"));
		Process p = pb.start();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
			assertTrue(out.readLine().startsWith("0:pfx_webv1_app|"));
			// A pod of the burstable QoS class starts after the monitor.
			cgroup(root, "burstable/podu2", "c2");
			Files.writeString(listing.toPath(), "[" + container("c1", "web.v1", "u1") + "," + container("c2", "api", "u2") + "]");
			List<String> cpuPct = new ArrayList<String>();
			boolean newPodSeen = false;
			for (int i = 0; i < 8 && !newPodSeen; i++) {
				String line = out.readLine();
				String[] columns = line.split(" ");
				if (line.contains(":pfx_webv1_app|"))
					cpuPct.add(columns[columns.length - 2]);
				newPodSeen = line.contains(":pfx_api_app|");
			}
			assertTrue(newPodSeen);
			// The CPU time did not grow, so 0 % of the 0.5 core limit; NaN would mean no limit found.
			assertEquals("0", cpuPct.get(0));
		} finally {
			p.destroy();
			p.waitFor();
			httpsServer.stop(0);
		}
	}
}
