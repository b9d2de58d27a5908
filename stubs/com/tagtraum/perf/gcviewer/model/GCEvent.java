// Stand-in for GCEvent of the GCViewer API as GCViewerStart and cm_java_gc_ex call it (the served
// gcviewer jar lacks getCurrentDataLine and getType): a parsed collection that also keeps the raw
// log line it came from.
package com.tagtraum.perf.gcviewer.model;

public class GCEvent extends AbstractGCEvent
{
	private static final long serialVersionUID = 1L;

	private final String currentDataLine;

	public GCEvent(Type type, int preUsed, int postUsed, int total, double pause, String currentDataLine)
	{
		super(type, preUsed, postUsed, total, pause);
		this.currentDataLine = currentDataLine;
	}

	public String getCurrentDataLine()
	{
		return currentDataLine;
	}
}
