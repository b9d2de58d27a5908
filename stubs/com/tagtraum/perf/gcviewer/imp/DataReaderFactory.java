// Stand-in for DataReaderFactory of the GCViewer API as GCViewerStart calls it (the served gcviewer
// jar has only a no-argument constructor and a different getDataReader). It takes the lines
// GCViewerStart read from a GC log, settles the JVM type (the -j value of cm_java_gc_ex, or, when
// that is empty or unknown, the type the lines show) and returns the reader for that type:
//   sun1_6_0    HotSpot -XX:+PrintGCDetails / -verbose:gc, JDK 6 and 7 (no GC cause)
//   oracle1_8_0 HotSpot -XX:+PrintGCDetails / -verbose:gc, JDK 8 (GC cause, Metaspace)
//   JRockit     JRockit -Xverbose:gc/memory lines
//   IBM5        IBM J9 -verbose:gc XML (<af>/<sys> blocks); sets the J9 flag on GCViewerUtils
// It returns null, and leaves jvmType as it was, when the lines show no known format.
package com.tagtraum.perf.gcviewer.imp;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import com.tagtraum.perf.gcviewer.GCViewerUtils;
import com.tagtraum.perf.gcviewer.model.GCModel;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;

public class DataReaderFactory
{
	private static final String className = "DataReaderFactory";
	public static final String[] JVM_TYPES = { "sun1_6_0", "oracle1_8_0", "JRockit", "IBM5" };

	/** The -j type given, replaced by the detected one when it is empty or unknown. */
	public String jvmType;
	/** Index in the line vector of the last line of the head read on a first pass. */
	public int before4KEndLineIndex = 0;
	private final GCModel previous;

	public DataReaderFactory(String jvmType, GCModel previous)
	{
		this.jvmType = jvmType == null ? "" : jvmType;
		this.previous = previous;
	}

	/**
	 * lines holds the text read in this pass, lineEndOffsets the file offset (as a String) after
	 * each line. On the first pass of a file (previous offset 0) the lines are a head read followed
	 * by a tail read starting at prevOffset; tail lines that repeat the head, or that start
	 * inside a line, are dropped. The text stream and sizeKB are not needed beyond that.
	 */
	public Object getDataReader(int sizeKB, InputStream text, Vector lines, String fileName, long prevOffset, GCViewerUtils gcViewerUtils, boolean unused, Vector lineEndOffsets, CmonLog cmonLog, CmonConfig cmonConfig, double startTimeCMS, boolean flagStartCMSBlock)
	{
		List<String> content = new ArrayList<String>();
		int skipFrom = -1, skipTo = -1;
		if (previous != null && previous.offSet == 0 && before4KEndLineIndex >= 0 && before4KEndLineIndex < lines.size() - 1 && lineEndOffsets != null) {
			long headEnd = Long.parseLong(lineEndOffsets.get(before4KEndLineIndex).toString());
			skipFrom = before4KEndLineIndex + 1;
			skipTo = skipFrom;
			if (headEnd >= prevOffset) {
				// The tail overlaps the head: drop tail lines that end within the head.
				while (skipTo < lines.size() && Long.parseLong(lineEndOffsets.get(skipTo).toString()) <= headEnd) {
					skipTo++;
				}
			} else {
				// The tail starts at a byte offset that may fall inside a line.
				skipTo = skipFrom + 1;
			}
		}
		for (int i = 0; i < lines.size(); i++) {
			if (i >= skipFrom && i < skipTo) {
				continue;
			}
			String line = lines.get(i).toString();
			int end = line.length();
			while (end > 0 && (line.charAt(end - 1) == '\n' || line.charAt(end - 1) == '\r')) {
				end--;
			}
			if (end > 0) {
				content.add(line.substring(0, end));
			}
		}

		String type = null;
		for (String known : JVM_TYPES) {
			if (known.equalsIgnoreCase(jvmType.trim())) {
				type = known;
			}
		}
		if (type == null) {
			type = detect(content);
			cmonLog.debugLog(className, "getDataReader", "", "", "JVM type given = '" + jvmType + "', detected = " + type);
			if (type == null) {
				return null;
			}
		}
		jvmType = type;
		gcViewerUtils.setIBMJ9Flag(type.equals("IBM5"));

		GCModel model = new GCModel(fileName, prevOffset);
		model.setStartTimeCMSCycle(startTimeCMS);
		model.setStartCMSCycleFlag(flagStartCMSBlock);
		if (type.equals("JRockit")) {
			return new DataReaderJRockit(content, model);
		}
		if (type.equals("IBM5")) {
			return new DataReaderIBM5(content, model);
		}
		return new DataReaderSun(content, model);
	}

	/**
	 * The type the lines show, or null.
	 */
	static String detect(List<String> lines)
	{
		boolean hotSpot = false;
		for (String line : lines) {
			if (line.contains("<af type=") || line.contains("<sys id=") || line.contains("<verbosegc")) {
				return "IBM5";
			}
			if (DataReaderJRockit.EVENT.matcher(line).find()) {
				return "JRockit";
			}
			if ((line.startsWith("Java HotSpot") || line.startsWith("OpenJDK")) && line.contains("JRE (1.")) {
				return line.contains("JRE (1.8") ? "oracle1_8_0" : "sun1_6_0";
			}
			java.util.regex.Matcher m = DataReaderSun.EVENT.matcher(line);
			if (m.find()) {
				if (line.contains("Metaspace") || (m.group(3) != null && !m.group(3).equals("System"))) {
					return "oracle1_8_0";
				}
				hotSpot = true;
			}
		}
		return hotSpot ? "sun1_6_0" : null;
	}
}
