/*
 * Parses verbose garbage-collection log lines one at a time: each is-row method checks whether a
 * line has one known shape and, if so, stores the values it finds in fields and returns true. The
 * getters then return the most recently parsed values, so the caller feeds lines in log order and
 * reads the getters after a match. Fields are never reset and keep their last values until a later
 * matching line overwrites them. Numbers that do not parse, or lines cut short, throw
 * NumberFormatException or NoSuchElementException out to the caller.
 */
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/** Verbose output parser utilities */
public class IBM131GcParser implements GCParser {

	/**
	 * Sequence number taken from inside the parentheses of a GC line.
	 */
	private int numOrd;

	private int percentFree;

	private long free;

	private long total;

	private long freed;

	private int gcTimems;

	private GregorianCalendar timestamp;

	/**
	 * Bytes requested by the last allocation-failure line; stays 0 until one is seen.
	 */
	private long allocFailure = 0L;

	/**
	 * These three pause times stay 0 until a mark, sweep and compact line is parsed.
	 */
	private int markms = 0;

	private int sweepms = 0;

	private int compactms = 0;

	@Override
	public boolean isAllocFailureRow(final String str) {
		String row = str.trim();
		int i = row.indexOf("Allocation Failure. need ");
		if (i == -1) {
			return false;
		}
		row = row.substring(i + "Allocation Failure. need ".length());
		final StringTokenizer tokList = new StringTokenizer(row, " ");
		this.allocFailure = new Long(tokList.nextToken());
		return true;
	}

	public boolean isGcStartTimestampRow(final String str) {
		String row = str.trim();
		int i = row.indexOf("GC cycle started ");
		if (i == -1) {
			return false;
		}
		i += "GC cycle started ".length();
		row = row.substring(i);

		// Splitting on spaces and colons turns the text after the phrase into weekday, month, day,
		// hours, minutes, seconds and year tokens, read in that order.
		final StringTokenizer tokList = new StringTokenizer(row, " :");

		int index = 0;
		tokList.nextToken(); // weekday
		final String month = tokList.nextToken(); // "gen","feb"
		// Accepts Italian or English three-letter abbreviations and maps them to
		// GregorianCalendar's zero-based month; an unrecognized month leaves index at 0.
		if (month.equalsIgnoreCase("gen") || month.equalsIgnoreCase("jan")) {
			index = 0;
		} else if (month.equalsIgnoreCase("feb")
				|| month.equalsIgnoreCase("feb")) {
			index = 1;
		} else if (month.equalsIgnoreCase("mar")
				|| month.equalsIgnoreCase("mar")) {
			index = 2;
		} else if (month.equalsIgnoreCase("apr")
				|| month.equalsIgnoreCase("apr")) {
			index = 3;
		} else if (month.equalsIgnoreCase("mag")
				|| month.equalsIgnoreCase("may")) {
			index = 4;
		} else if (month.equalsIgnoreCase("giu")
				|| month.equalsIgnoreCase("jun")) {
			index = 5;
		} else if (month.equalsIgnoreCase("lug")
				|| month.equalsIgnoreCase("jul")) {
			index = 6;
		} else if (month.equalsIgnoreCase("ago")
				|| month.equalsIgnoreCase("aug")) {
			index = 7;
		} else if (month.equalsIgnoreCase("set")
				|| month.equalsIgnoreCase("sep")) {
			index = 8;
		} else if (month.equalsIgnoreCase("ott")
				|| month.equalsIgnoreCase("oct")) {
			index = 9;
		} else if (month.equalsIgnoreCase("nov")
				|| month.equalsIgnoreCase("nov")) {
			index = 10;
		} else if (month.equalsIgnoreCase("dic")
				|| month.equalsIgnoreCase("dec")) {
			index = 11;
		}

		final int wdate = new Integer(tokList.nextToken()).intValue();
		final int hours = new Integer(tokList.nextToken()).intValue();
		final int minutes = new Integer(tokList.nextToken()).intValue();
		final int seconds = new Integer(tokList.nextToken()).intValue();
		final int year = new Integer(tokList.nextToken()).intValue();

		this.timestamp = new GregorianCalendar(year, index, wdate, hours,
				minutes, seconds);

		return true;
	}

	@Override
	public boolean isGcFreedRow(final String str) {

		// <GC(268): freed 16647192 bytes, 36% free(18743192/51978240), in 149 ms>
		String row = str.trim();
		if (!row.startsWith("<GC(")) {
			return false;
		}

		final int i = row.indexOf(": freed ");
		if (i == -1) {
			return false;
		}

		if (!row.endsWith(">")) {
			return false;
		}
		row = row.trim();

		// Splitting on parentheses makes the second token the number inside them; for the sample
		// line above, tokens are "<GC" then "268", so numOrd becomes 268.
		final StringTokenizer tokList = new StringTokenizer(row, "()");

		tokList.nextToken(); // <GC
		this.numOrd = new Integer(tokList.nextToken()).intValue(); // 1

		int j = row.indexOf("freed ");
		j += "freed ".length();
		String strtemp = row.substring(j);
		// With these delimiters the sample line yields 16647192, bytes, 36, free, 18743192,
		// 51978240, in and 149, so freed is 16647192, percentFree 36, free 18743192, total
		// 51978240 and gcTimems 149.
		StringTokenizer tokList2 = new StringTokenizer(strtemp, " ,%(/),>");
		String token = "";

		token = tokList2.nextToken(); // 40608672
		this.freed = new Long(token).longValue(); // 40608672
		token = tokList2.nextToken(); // bytes
		token = tokList2.nextToken(); // 48
		this.percentFree = new Integer(token).intValue(); // 48
		token = tokList2.nextToken(); // free
		token = tokList2.nextToken(); // 51082672 (free)
		this.free = new Long(token).longValue(); // 51082672 (free)
		token = tokList2.nextToken(); // 104857600
		this.total = new Long(token).longValue(); // 104857600
		token = tokList2.nextToken(); // in
		token = tokList2.nextToken(); // 2112 (ms)
		this.gcTimems = new Integer(token).intValue(); // 2112 (ms)

		return true;
	}

	/*
	 * IBM 6.1 <GC(197): freeing heap 2875642144 bytes, stack 16384 bytes <GC(1):
	 * mark: 191581 ms, sweep: 3419 ms, compact: 0 ms>
	 */
	@Override
	public boolean isGcMarkSweepCompactRow(final String str) {
		String row = str.trim();

		// All three labels must be present before any field changes, so a line missing one leaves
		// the earlier values intact.
		int i = row.indexOf("mark: ");
		if (i == -1) {
			return false;
		}

		i = row.indexOf("sweep: ");
		if (i == -1) {
			return false;
		}

		i = row.indexOf("compact: ");
		if (i == -1) {
			return false;
		}
		String value;
		StringTokenizer tokList;

		// For "mark: 191581 ms, sweep: 3419 ms, compact: 0 ms>" the three reads store 191581, 3419
		// and 0.
		i = row.indexOf("mark: ");
		value = row.substring(i + "mark: ".length());
		tokList = new StringTokenizer(value, " ");
		this.markms = new Integer(tokList.nextToken()).intValue();

		i = row.indexOf("sweep: ");
		value = row.substring(i + "sweep: ".length());
		tokList = new StringTokenizer(value, " ");
		this.sweepms = new Integer(tokList.nextToken()).intValue();

		i = row.indexOf("compact: ");
		value = row.substring(i + "compact: ".length());
		tokList = new StringTokenizer(value, " ");
		this.compactms = new Integer(tokList.nextToken()).intValue();

		return true;
	}

	@Override
	public boolean isMarkStackOverflow(final String str) {
		// Matches the phrase anywhere in the line and changes no stored state.
		return str.indexOf("mark stack overflow") != -1;
	}

	@Override
	public GregorianCalendar getTimestamp() {
		return this.timestamp;
	}

	@Override
	public long getFree() {
		return this.free;
	}

	@Override
	public long getFreed() {
		return this.freed;
	}

	@Override
	public int getGcTimems() {
		return this.gcTimems;
	}

	@Override
	public int getNumOrd() {
		return this.numOrd;
	}

	@Override
	public int getPercentFree() {
		return this.percentFree;
	}

	@Override
	public long getTotal() {
		return this.total;
	}

	@Override
	public int getMark() {
		return this.markms;
	}

	@Override
	public int getSweep() {
		return this.sweepms;
	}

	@Override
	public int getCompact() {
		return this.compactms;
	}

	@Override
	public long getAllocFailure() {
		return this.allocFailure;
	}
}
