import java.util.GregorianCalendar;

/**
 * This interface is for the purpose of holding common method signatures for the various
 * types of parsers that should implement this interface.
 *
 */
abstract public interface GCParser {
	/**
	 * Each check takes a single input line and reports whether it is that kind of row.
	 */
	boolean isAllocFailureRow(String buffer);
	boolean isGcMarkSweepCompactRow(String buffer);
	boolean isGcFreedRow(String buffer);
	boolean isMarkStackOverflow(String buffer);
	   
	GregorianCalendar getTimestamp();

	int getNumOrd();

	int getPercentFree();
	
	long getFree();
	
	long getTotal();
	
	long getFreed();

	int getGcTimems();
	int getMark();
	int getSweep();
	int getCompact();
	
	long getAllocFailure();
}
