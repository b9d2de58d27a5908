package com.dorrerio.cavmon.server;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * ProcessNDBootStrapConfigReq run from the command line (its main, in this JVM).
 */
public class ProcessNDBootStrapConfigReqTest {

	/** What main prints for the given arguments. */
	static String main(String... args) throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			ProcessNDBootStrapConfigReq.main(args);
		} finally {
			System.setOut(stdout);
		}
		return out.toString();
	}

	/** Option 1 writes the one XML of the good files when the first file is missing, and reports a failed write as failed. */
	@Test
	void singleXmlFromTheCommandLine() throws Exception {
		String jar = new File(gnu.getopt.Getopt.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		File xml = new File(System.getProperty("CAV_MON_HOME"), "single.xml");
		xml.getParentFile().mkdirs();
		xml.delete();
		String printed = main("-m", "1", "-i", "/nonexistent/app.jar", "-i", jar, "-o", xml.getPath());
		assertTrue(printed.contains("XML Created Successfully"), printed);
		assertTrue(xml.isFile() && new String(Files.readAllBytes(xml.toPath())).contains("<name>Getopt</name>"), printed);
		printed = main("-m", "1", "-i", jar);
		assertTrue(printed.contains("Error in creating XML"), printed);
		assertFalse(printed.contains("XML Created Successfully"), printed);
	}
}
