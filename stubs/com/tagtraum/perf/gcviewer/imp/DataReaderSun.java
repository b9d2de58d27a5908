// Stand-in reader of the GCViewer API that DataReaderFactory returns for the HotSpot types
// sun1_6_0 and oracle1_8_0 (the served gcviewer jar's readers build the jar's own GCModel). It
// parses, line by line, the -verbose:gc / -XX:+PrintGCDetails output of the Serial, Parallel,
// ParNew and CMS collectors: one GCEvent per line holding a [GC ...] or [Full GC ...] record, named
// "GC", "Full GC" or "Full GC (System)", with a detail per generation section ([PSYoungGen: ...],
// [ParOldGen: ...], [CMS: ...], [Metaspace: ...], [1 CMS-remark: ...], ...). It also reads the
// -XX:+PrintHeapAtGC "Heap before GC" blocks (eden and survivor sizes and use), the
// -XX:+PrintGCApplicationStoppedTime lines (stopped time, ms) and the CMS cycle start and end.
// Not parsed: G1 records, lines split by -XX:+PrintTenuringDistribution, and sizes not in K.
package com.tagtraum.perf.gcviewer.imp;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.tagtraum.perf.gcviewer.model.AbstractGCEvent.Generation;
import com.tagtraum.perf.gcviewer.model.AbstractGCEvent.Type;
import com.tagtraum.perf.gcviewer.model.GCEvent;
import com.tagtraum.perf.gcviewer.model.GCModel;

public class DataReaderSun implements DataReader
{
	/** "[GC", "[GC--" or "[Full GC", an optional "(cause)", then a section, a time or a size. */
	static final Pattern EVENT = Pattern.compile("\\[(Full GC|GC)(--)?(?: ?\\((System\\.gc\\(\\)|[^()]*)\\))?(?=\\s*[\\[\\d])");
	private static final Pattern DETAIL = Pattern.compile("\\[([A-Za-z][A-Za-z ]*?)\\s*: (\\d+)K->(\\d+)K\\((\\d+)K\\)(?:, ([\\d.]+) secs)?\\]");
	private static final Pattern MARK = Pattern.compile("\\[1 (CMS-initial-mark|CMS-remark): (\\d+)K\\((\\d+)K\\)\\]");
	private static final Pattern TIMES = Pattern.compile("\\[Times:[^\\]]*\\]");
	private static final Pattern HEAP = Pattern.compile("(\\d+)K->(\\d+)K\\((\\d+)K\\)");
	private static final Pattern HEAP_USED = Pattern.compile("(\\d+)K\\((\\d+)K\\)");
	private static final Pattern SECS = Pattern.compile("([\\d.]+) secs\\]");
	private static final Pattern UPTIME = Pattern.compile("(\\d+[.,]\\d+): *$");
	private static final Pattern STOPPED = Pattern.compile("Total time for which application threads were stopped: ([\\d.]+) seconds");
	private static final Pattern SPACE = Pattern.compile("^\\s*(eden|from|to)\\s+space\\s+(\\d+)K,\\s*(\\d+)% used \\[(0x[0-9a-fA-F]+)");

	private final List<String> lines;
	private final GCModel model;

	public DataReaderSun(List<String> lines, GCModel model)
	{
		this.lines = lines;
		this.model = model;
	}

	public GCModel read()
	{
		double stoppedMs = 0;
		boolean inHeapBefore = false;
		String[][] spaces = new String[3][];
		for (String line : lines) {
			Matcher stopped = STOPPED.matcher(line);
			if (stopped.find()) {
				stoppedMs += Double.parseDouble(stopped.group(1)) * 1000;
				continue;
			}
			if (line.contains("Heap before GC")) {
				inHeapBefore = true;
				spaces = new String[3][];
				continue;
			}
			if (inHeapBefore && (line.contains("Heap after GC") || line.startsWith("}"))) {
				inHeapBefore = false;
				setHeapLayout(spaces);
				continue;
			}
			Matcher space = SPACE.matcher(line);
			if (inHeapBefore && space.find()) {
				int i = space.group(1).equals("eden") ? 0 : space.group(1).equals("from") ? 1 : 2;
				spaces[i] = new String[] { space.group(2), space.group(3), space.group(4) };
				continue;
			}
			Matcher event = EVENT.matcher(line);
			if (event.find()) {
				parseEvent(line, event);
			}
			if (line.contains("CMS-concurrent-reset:")) {
				model.setStartCMSCycleFlag(false);
				model.setStartTimeCMSCycle(-1);
			}
		}
		model.setSuspensionTime(stoppedMs);
		return model;
	}

	private void parseEvent(String line, Matcher event)
	{
		Type type = Type.GC;
		if (event.group(1).equals("Full GC")) {
			String cause = event.group(3);
			type = ("System".equals(cause) || "System.gc()".equals(cause)) ? Type.FULL_GC_SYSTEM : Type.FULL_GC;
		}
		String rest = TIMES.matcher(line.substring(event.end())).replaceAll("");

		StringBuffer remains = new StringBuffer();
		List<GCEvent> details = new ArrayList<GCEvent>();
		Matcher d = DETAIL.matcher(rest);
		while (d.find()) {
			Type t = Type.lookup(d.group(1).trim());
			if (t != null) {
				details.add(new GCEvent(t, Integer.parseInt(d.group(2)), Integer.parseInt(d.group(3)), Integer.parseInt(d.group(4)), d.group(5) == null ? 0 : Double.parseDouble(d.group(5)), line));
			}
			d.appendReplacement(remains, "");
		}
		d.appendTail(remains);
		Matcher m = MARK.matcher(remains.toString());
		remains = new StringBuffer();
		while (m.find()) {
			int used = Integer.parseInt(m.group(2));
			details.add(new GCEvent(Type.lookup(m.group(1)), used, used, Integer.parseInt(m.group(3)), 0, line));
			m.appendReplacement(remains, "");
		}
		m.appendTail(remains);

		String heapText = remains.toString();
		int pre = 0, post = 0, total = 0;
		Matcher h = HEAP.matcher(heapText);
		if (h.find()) {
			pre = Integer.parseInt(h.group(1));
			post = Integer.parseInt(h.group(2));
			total = Integer.parseInt(h.group(3));
		} else {
			Matcher u = HEAP_USED.matcher(heapText);
			if (u.find()) {
				pre = post = Integer.parseInt(u.group(1));
				total = Integer.parseInt(u.group(2));
			}
		}
		double pause = 0;
		Matcher s = SECS.matcher(heapText);
		while (s.find()) {
			pause = Double.parseDouble(s.group(1));
		}
		GCEvent top = new GCEvent(type, pre, post, total, pause, line);

		// A line whose sections carry no time of their own gives the whole pause to the section
		// collected: the tenured one of a full collection, the young one otherwise, else the first.
		boolean sectionTimes = false;
		for (GCEvent detail : details) {
			sectionTimes |= detail.getPause() > 0;
		}
		if (!sectionTimes && !details.isEmpty()) {
			Generation wanted = (type == Type.GC) ? Generation.YOUNG : Generation.TENURED;
			GCEvent target = details.get(0);
			for (int i = details.size() - 1; i >= 0; i--) {
				if (details.get(i).getType().getGeneration() == wanted) {
					target = details.get(i);
				}
			}
			target.setPause(pause);
		}
		if (details.isEmpty()) {
			// -verbose:gc without details: the line is one young collection ("GC") or one
			// collection of the whole heap ("Full GC").
			details.add(new GCEvent(type == Type.GC ? Type.YOUNG_COLLECTION : type, pre, post, total, pause, line));
		}
		for (GCEvent detail : details) {
			top.add(detail);
			if (detail.getType().getGeneration() == Generation.TENURED && detail.getType() != Type.CMS_REMARK && detail.getType() != Type.CMS_INITIAL_MARK) {
				model.setPostUsedMemTenured(detail.getPostUsed());
			}
			if (detail.getType() == Type.CMS_INITIAL_MARK) {
				Matcher up = UPTIME.matcher(line.substring(0, event.start()));
				model.setStartCMSCycleFlag(true);
				model.setStartTimeCMSCycle(up.find() ? Double.parseDouble(up.group(1).replace(',', '.')) : 0);
			}
		}
		model.add(top);
	}

	/**
	 * eden, from and to of one "Heap before GC" block, each {size KB, used %, start address}. The
	 * survivor space at the lower address is survivor 1.
	 */
	private void setHeapLayout(String[][] spaces)
	{
		if (spaces[0] != null) {
			model.setEdanAllocatedMemory(Double.parseDouble(spaces[0][0]));
			model.setEdanUsedMemoryPCT(Double.parseDouble(spaces[0][1]));
			model.setEdenUsedMemPctBeforeZeroFlag(spaces[0][1].equals("0"));
		}
		if (spaces[1] == null || spaces[2] == null) {
			return;
		}
		boolean fromFirst = Long.parseUnsignedLong(spaces[1][2].substring(2), 16) < Long.parseUnsignedLong(spaces[2][2].substring(2), 16);
		String[] s1 = fromFirst ? spaces[1] : spaces[2];
		String[] s2 = fromFirst ? spaces[2] : spaces[1];
		model.setSur1AllocatedMemory(Double.parseDouble(s1[0]));
		model.setSur1UsedMemoryPCT(Double.parseDouble(s1[1]));
		model.setSur1UsedMemPctBeforeZeroFlag(s1[1].equals("0"));
		model.setSurvivor1Address(s1[2]);
		model.setSurvivor1AddressFlag(true);
		model.setSur2AllocatedMemory(Double.parseDouble(s2[0]));
		model.setSur2UsedMemoryPCT(Double.parseDouble(s2[1]));
		model.setSur2UsedMemPctBeforeZeroFlag(s2[1].equals("0"));
		model.setSurvivor2Address(s2[2]);
		model.setSurvivor2AddressFlag(true);
	}
}
