/*
 * Records one garbage-collection event and renders it as a multi-line text report. The constructor
 * copies the given counts and timings, derives used memory as total minus free, and sets
 * hasAllocFailure and hasTimestamp from the allocation figure and the calendar. toString reads
 * those fields and passes each number to GCUtils with a grouped pattern; the date and time strings
 * come from two static formatters shared by every instance.
 */
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class GCInfo implements java.io.Serializable {

	public GCInfo(int numOrd, long freed, long free, long total, int percentFree, int gcTimems, int markms,
			int sweepms, int compactms, long allocFailure, GregorianCalendar d, boolean isMarkStackOverflow, int rowNum) {
		// Every field is zeroed first; secondsFromLastGc, isExcluded, tableRowNum and
		// percOfElapsed are not among the arguments, so they stay 0 or false until code outside
		// the constructor assigns those public fields.
		this.numOrd = 0;
		this.percentFree = 0;
		this.free = 0L;
		this.used = 0L;
		this.total = 0L;
		this.freed = 0L;
		this.gcTimems = 0;
		this.secondsFromLastGc = 0;
		this.allocFailure = 0L;
		this.markms = 0;
		this.sweepms = 0;
		this.compactms = 0;
		this.hasTimestamp = false;
		this.hasAllocFailure = false;
		this.isMarkStackOverflow = false;
		this.isExcluded = false;
		this.rowNum = 0;
		this.tableRowNum = 0;
		this.percOfElapsed = 0;

		this.numOrd = numOrd;
		this.freed = freed;
		this.free = free;
		this.total = total;
		this.percentFree = percentFree;
		this.gcTimems = gcTimems;
		this.markms = markms;
		this.sweepms = sweepms;
		this.compactms = compactms;
		this.allocFailure = allocFailure;
		// Any nonzero allocFailure, even a negative one, counts as present.
		if (this.allocFailure == 0L)
			this.hasAllocFailure = false;
		else {
			this.hasAllocFailure = true;
		}

		if (d != null) {
			// The calendar is cloned, so later changes to the caller's object do not shift this
			// record's time.
			this.timestamp = ((GregorianCalendar) d.clone());
			this.hasTimestamp = true;
		} else {
			this.timestamp = null;
			this.hasTimestamp = false;
		}

		// For example, total 1000 and free 400 give used 600; nothing stops free from exceeding
		// total, which would make used negative.
		this.used = (total - free);
		this.isMarkStackOverflow = isMarkStackOverflow;
		this.rowNum = rowNum;
	}

	public String toString() {
		StringBuffer pw = new StringBuffer("");
		if (this.hasAllocFailure) {
			pw.append("Allocation failure: " + GCUtils.fmtLong(this.allocFailure, "#########,##0") + " bytes\n");
		}
		pw.append("GC(" + this.numOrd + "), seconds from last GC:");
		// A value of 0, the constructor default, prints "n/a"; from 60 seconds up, a readable
		// description is appended as well.
		if (this.secondsFromLastGc > 0) {
			pw.append(GCUtils.fmtInt(this.secondsFromLastGc, "#########,##0"));
		} else {
			pw.append("n/a");
		}
		if (this.secondsFromLastGc >= 60) {
			pw.append(" (" + GCUtils.describeSecs(this.secondsFromLastGc) + ")");
		}
		pw.append("\nAt      : " + (this.hasTimestamp ? getTimestampString() : "n/a"));
		pw.append("\nFreed   : " + GCUtils.fmtLong(this.freed, "#########,##0"));
		pw.append("\nFree%   : " + GCUtils.fmtInt(this.percentFree, "#########,##0") + "%");
		pw.append("\nUsed    : " + GCUtils.fmtLong(this.used, "#########,##0"));
		pw.append("\nFree    : " + GCUtils.fmtLong(this.free, "#########,##0"));
		pw.append("\nTotal   : " + GCUtils.fmtLong(this.total, "#########,##0"));
		pw.append("\nDuration: " + GCUtils.fmtInt(this.gcTimems, "#########,##0") + " ms");
		pw.append("\n        : (mark " + this.markms + ",sweep " + this.sweepms + ",compact " + this.compactms + ")");
		// The percentage line is left out for the event numbered 1.
		if (this.numOrd != 1) {
			pw.append("\n        : % of elapsed " + this.percOfElapsed + "%");
		}
		if (this.isMarkStackOverflow) {
			pw.append("\nMark Stack Overflow: YES");
		}
		return pw.toString();
	}

	public String getDateString() {
		// timestamp is null when no calendar was passed, so this throws NullPointerException.
		// Callers should check hasTimestamp first, as toString() does.
		return dateFmt.format(this.timestamp.getTime());
	}

	public String getTimeString() {
		return timeFmt.format(this.timestamp.getTime());
	}

	public String getTimestampString() {
		return getDateString() + " " + getTimeString();
	}

	public static SimpleDateFormat dateFmt = new SimpleDateFormat("MMM dd");
	public static SimpleDateFormat timeFmt = new SimpleDateFormat("HH:mm:ss");
	public GregorianCalendar timestamp;
	public int numOrd;
	public int percentFree;
	public long free;
	public long used;
	public long total;
	public long freed;
	public int gcTimems;
	public int secondsFromLastGc;
	public long allocFailure;
	public int markms;
	public int sweepms;
	public int compactms;
	public boolean hasTimestamp;
	public boolean hasAllocFailure;
	public boolean isMarkStackOverflow;
	public boolean isExcluded;
	public int rowNum;
	public int tableRowNum;
	public int percOfElapsed;
}
