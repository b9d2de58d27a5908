/*
 * Writes lines of snapshot data to one text file whose path is fixed at construction.
 * createSSLogFile must run first to open the stream, then addDataToSSLogFile appends one line per
 * call, and closeSSLogFile releases the stream. Every failure is logged and swallowed rather than
 * thrown.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import monitor.common.CmonLog;

class SnapShotLogFileUtil {

	private String className = "SnapShotLogFileUtil";
	private CmonLog cmonLog;
	private String fileNameWithPath = null;
	private FileOutputStream fout = null;
	private PrintStream printStream = null;
	
	SnapShotLogFileUtil(String fileNameWithPath,CmonLog cmonLog) {
		this.fileNameWithPath = fileNameWithPath;
		this.cmonLog = cmonLog;
	}
	
	public void createSSLogFile() {
		try {
			// A null path or an already-open stream makes the call a no-op, so a second call keeps
			// the first stream. Because close does not reset printStream, the same instance cannot
			// reopen the file after closeSSLogFile.
			if (fileNameWithPath == null) return;
			if (printStream != null) return;

			cmonLog.debugLog(className,"createSSLogFile","","","Method Called. Snap shot file name = "+this.fileNameWithPath);
			File f = new File(this.fileNameWithPath);
			// An existing file is deleted so the new stream starts empty; the FileOutputStream
			// below then creates it again.
			if (f.exists()) {
				cmonLog.errorLog(className,"createSSLogFile","","","File with the same name already exist, delete privious one. = "+this.fileNameWithPath);
				f.delete();
			} else {
				f.createNewFile();
			}
		
			// Opened in append mode, but the file is new or was just deleted, so writing starts
			// from an empty file.
			this.fout = new FileOutputStream(f, true);
			this.printStream = new PrintStream(this.fout);
			cmonLog.debugLog(className,"createSSLogFile","","","OutPut stream created successfully.");
		} catch(Exception e) {
			cmonLog.stackTraceLog(className,"createSSLogFile","","","Exception - ",e);
		}

	}

	public void addDataToSSLogFile(String dataLine) {
		try {
			// Lines passed before a successful createSSLogFile, including after a failed open, are
			// silently dropped.
			if (this.printStream == null) return;
			cmonLog.debugLog(className,"addDataToSSLogFile","","","Method Called. DataLine = "+dataLine);
			this.printStream.println(dataLine);
		} catch(Exception e) {
			cmonLog.stackTraceLog(className,"addDataToSSLogFile","","","Exception - ",e);
		}
	}

	public void closeSSLogFile() {
		cmonLog.debugLog(className,"closeSSLogFile","","","Method Called.");
		try {
			// Closing the PrintStream also closes the fout it wraps. The second check still closes
			// fout on its own when the PrintStream was never built.
			if (this.printStream != null) {
				this.printStream.close();
			}

			if (this.fout != null) {
				this.fout.close();
			}
		} catch(Exception e) {
			cmonLog.stackTraceLog(className,"closeSSLogFile","","","Exception - ",e);
		}
	}

}
