// Stand-in for GCViewerUtils of the GCViewer API as GCViewerStart and cm_java_gc_ex call it (the
// served gcviewer jar has no such class). It carries the IBM J9 flag, which DataReaderFactory sets
// when the GC log it parses is in the IBM J9 format (jvmType "IBM5").
package com.tagtraum.perf.gcviewer;

public class GCViewerUtils
{
	private boolean ibmJ9Flag = false;

	public boolean getIBMJ9Flag()
	{
		return ibmJ9Flag;
	}

	public void setIBMJ9Flag(boolean ibmJ9Flag)
	{
		this.ibmJ9Flag = ibmJ9Flag;
	}
}
