// Stand-in reader of the GCViewer API that DataReaderFactory returns for the JVM type JRockit (the
// served gcviewer jar's readers build the jar's own GCModel). It parses JRockit's
// -Xverbose:gc/memory lines, one GCEvent per collection line:
//   [INFO ][memory ] [YC#1] 1.397-1.404: YC 33280KB->5112KB (125952KB), 0.007 s, sum of pauses 6.513 ms, ...
//   [memory ] 0.776-0.785: GC 65536K->6208K (262144K), 9.034 ms
// A young collection (YC, nursery GC) becomes "GC", an old one (OC, GC) "Full GC"; the heap
// figures are the whole heap, and the pause is the sum of pauses when the line gives it.
package com.tagtraum.perf.gcviewer.imp;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.tagtraum.perf.gcviewer.model.AbstractGCEvent.Type;
import com.tagtraum.perf.gcviewer.model.GCEvent;
import com.tagtraum.perf.gcviewer.model.GCModel;

public class DataReaderJRockit implements DataReader
{
	static final Pattern EVENT = Pattern.compile("\\[memory ?\\].*?: (YC|OC|(?:parallel )?nursery GC|GC) (\\d+)KB?->(\\d+)KB? \\((\\d+)KB?\\), ([\\d.]+) (s|ms)(?:, sum of pauses ([\\d.]+) ms)?");

	private final List<String> lines;
	private final GCModel model;

	public DataReaderJRockit(List<String> lines, GCModel model)
	{
		this.lines = lines;
		this.model = model;
	}

	public GCModel read()
	{
		for (String line : lines) {
			Matcher m = EVENT.matcher(line);
			if (!m.find()) {
				continue;
			}
			boolean young = m.group(1).equals("YC") || m.group(1).contains("nursery");
			double pause = m.group(7) != null ? Double.parseDouble(m.group(7)) / 1000 : Double.parseDouble(m.group(5)) / (m.group(6).equals("ms") ? 1000 : 1);
			int pre = Integer.parseInt(m.group(2)), post = Integer.parseInt(m.group(3)), total = Integer.parseInt(m.group(4));
			GCEvent event = new GCEvent(young ? Type.GC : Type.FULL_GC, pre, post, total, pause, line);
			event.add(new GCEvent(young ? Type.YOUNG_COLLECTION : Type.FULL_GC, pre, post, total, pause, line));
			model.add(event);
		}
		return model;
	}
}
