package com.dorrerio.cavmon.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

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

	/** A package met again is added to the archive being read, not to a global-file jar, an earlier application file or another nested jar. */
	@Test
	void repeatedPackageStaysInItsArchive() throws Exception {
		String one = archive("one.jar", "p/A.class", "p/B.class");
		String two = archive("two.jar", "p/C.class", "p/D.class", "javax/servlet/http/Cookie.class", "javax/servlet/http/Part.class");
		String war = archive("app.war", "WEB-INF/classes/p/A.class", "WEB-INF/lib/x.jar", new String[] {"p/B.class", "q/Q1.class"}, "WEB-INF/lib/y.jar", new String[] {"q/Q2.class"});
		File xml = new File(System.getProperty("CAV_MON_HOME"), "repeated.xml");
		main("-m", "1", "-i", one, "-i", two, "-o", xml.getPath());
		assertEquals("servletapi.jar[javax.servlet.http[HttpServlet]] one.jar[p[A B]] two.jar[p[C D] javax.servlet.http[Cookie Part]]", tree(xml));
		main("-m", "1", "-i", war, "-o", xml.getPath());
		assertEquals("servletapi.jar[javax.servlet.http[HttpServlet]] app.war[p[A] x.jar[p[B] q[Q1]] y.jar[q[Q2]]]", tree(xml));
	}

	/** Writes an archive under the work path: each name is a class entry, or, followed by a String[], a nested archive of those class entries. */
	static String archive(String name, Object... entries) throws Exception {
		File f = new File(System.getProperty("CAV_MON_HOME"), name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), archiveBytes(entries));
		return f.getPath();
	}

	static byte[] archiveBytes(Object... entries) throws Exception {
		byte[] cls = ProcessNDBootStrapConfigReqTest.class.getResourceAsStream("ProcessNDBootStrapConfigReqTest.class").readAllBytes();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (JarOutputStream jar = new JarOutputStream(bytes)) {
			for (int i = 0; i < entries.length; i++) {
				jar.putNextEntry(new JarEntry((String)entries[i]));
				jar.write(i + 1 < entries.length && entries[i + 1] instanceof String[] ? archiveBytes((Object[])entries[++i]) : cls);
			}
		}
		return bytes.toByteArray();
	}

	/** The jar, package and class elements of an XML file as "name[children]", a class by its name alone. */
	static String tree(File xml) throws Exception {
		return tree(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement());
	}

	static String tree(Node e) {
		List<String> parts = new ArrayList<String>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (List.of("jar", "package", "class").contains(n.getNodeName()))
				parts.add(((Element)n).getElementsByTagName("name").item(0).getTextContent() + (n.getNodeName().equals("class") ? "" : "[" + tree(n) + "]"));
		return String.join(" ", parts);
	}
}
