// Stand-in reader of the GCViewer API that DataReaderFactory returns for the JVM type IBM5, the
// IBM J9 -verbose:gc XML of Java 5 and 6 (the served gcviewer jar's readers build the jar's own
// GCModel). Each <af type="nursery|tenured"> or <sys> block becomes one GCEvent ("GC" for a
// nursery allocation failure, "Full GC" for a tenured one, "Full GC (System)" for <sys>), whose
// raw line is the block's first line. The <nursery>/<tenured> free and total bytes before the
// <gc> element and after it give the used figures (KB) of the young and tenured details, and the
// block's own <time totalms> gives the pause.
package com.tagtraum.perf.gcviewer.imp;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.tagtraum.perf.gcviewer.model.AbstractGCEvent.Type;
import com.tagtraum.perf.gcviewer.model.GCEvent;
import com.tagtraum.perf.gcviewer.model.GCModel;

public class DataReaderIBM5 implements DataReader
{
	private static final Pattern START = Pattern.compile("<(af type=\"(nursery|tenured)\"|sys )");
	private static final Pattern SPACE = Pattern.compile("<(nursery|tenured) freebytes=\"(\\d+)\" totalbytes=\"(\\d+)\"");
	private static final Pattern TIME = Pattern.compile("<time totalms=\"([\\d.]+)\"");

	private final List<String> lines;
	private final GCModel model;

	public DataReaderIBM5(List<String> lines, GCModel model)
	{
		this.lines = lines;
		this.model = model;
	}

	public GCModel read()
	{
		String first = null;
		Type type = null;
		boolean inGc = false, afterGc = false;
		// free and total bytes of nursery and tenured, before and after the collection
		long[] before = new long[4], after = new long[4];
		double totalMs = 0;
		for (String line : lines) {
			Matcher start = START.matcher(line);
			if (start.find()) {
				first = line;
				type = start.group(2) == null ? Type.FULL_GC_SYSTEM : start.group(2).equals("nursery") ? Type.GC : Type.FULL_GC;
				inGc = afterGc = false;
				before = new long[4];
				after = new long[4];
				totalMs = 0;
				continue;
			}
			if (first == null) {
				continue;
			}
			if (line.contains("<gc ")) {
				inGc = true;
			} else if (line.contains("</gc>")) {
				inGc = false;
				afterGc = true;
			} else if (line.contains("</af>") || line.contains("</sys>")) {
				addEvent(first, type, before, after, totalMs);
				first = null;
			} else if (!inGc) {
				Matcher space = SPACE.matcher(line);
				if (space.find()) {
					int i = space.group(1).equals("nursery") ? 0 : 2;
					long[] target = afterGc ? after : before;
					target[i] = Long.parseLong(space.group(2));
					target[i + 1] = Long.parseLong(space.group(3));
				}
				Matcher time = TIME.matcher(line);
				if (time.find() && afterGc) {
					totalMs = Double.parseDouble(time.group(1));
				}
			}
		}
		return model;
	}

	private void addEvent(String line, Type type, long[] before, long[] after, double totalMs)
	{
		double pause = totalMs / 1000;
		GCEvent young = new GCEvent(Type.NURSERY, kb(before[1] - before[0]), kb(after[1] - after[0]), kb(after[1]), 0, line);
		GCEvent tenured = new GCEvent(Type.IBM_TENURED, kb(before[3] - before[2]), kb(after[3] - after[2]), kb(after[3]), 0, line);
		GCEvent event = new GCEvent(type, young.getPreUsed() + tenured.getPreUsed(), young.getPostUsed() + tenured.getPostUsed(), young.getTotal() + tenured.getTotal(), pause, line);
		if (type == Type.GC) {
			young.setPause(pause);
			event.add(young);
		} else {
			tenured.setPause(pause);
			event.add(young);
			event.add(tenured);
			model.setPostUsedMemTenured(tenured.getPostUsed());
		}
		model.add(event);
	}

	private static int kb(long bytes)
	{
		return (int) (bytes / 1024);
	}
}
