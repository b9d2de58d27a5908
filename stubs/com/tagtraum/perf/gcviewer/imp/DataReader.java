// Stand-in for the DataReader interface of the GCViewer API as GCViewerStart calls it (the served
// gcviewer jar's readers build the jar's own GCModel): a parser of GC log text that
// DataReaderFactory returns, giving the parsed model.
package com.tagtraum.perf.gcviewer.imp;

import java.io.IOException;

import com.tagtraum.perf.gcviewer.model.GCModel;

public interface DataReader
{
	GCModel read() throws IOException;
}
