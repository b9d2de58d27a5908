import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * It parses parallel GC data using data line
 */
public class SunParGCYoungGCParser {

	/**
	 * Name of the class
	 */
	private String className = "SunParGCYoungGCParser"; //$NON-NLS-1$

	/**
	 * Data line to be parsed
	 */
	private String dataLineToBeParse = ""; //$NON-NLS-1$

	/**
	 * regex pattern for parallel GC
	 */
	private static Pattern patternParGCYoungGCParser = Pattern
			.compile("(([0-9]+\\.[0-9]+): *)?\\[GC( Desired\\ssurvivor\\ssize\\s([0-9]*)\\sbytes,\\snew\\sthreshold\\s([0-9]*)\\s\\(max\\s([0-9]*)\\)|--| \\(promotion failed\\))? \\[PSYoungGen: +([0-9]+)([KM])->([0-9]+)([KM]) ?\\(([0-9]+)([KM])\\)\\] ([0-9]+)([KM])->([0-9]+)([KM]) ?\\(([0-9]+)([KM])\\), ([0-9]+\\.[0-9]+) (secs)\\]"); //$NON-NLS-1$

	/**
	 * a matcher object
	 */
	private Matcher matcherObj = null;

	/***
	 * time taken for GC in seconds
	 */
	double timeForGC = 0;

	/**
	 * Free memory for heap
	 */
	long freeMem = 0;

	/**
	 * Total Heap size
	 */
	long totalMem = 0;

	/**
	 * Used Heap memory
	 */
	long usedMem = 0;

	/**
	 * It will initialize the data
	 * 
	 * @param p_dataLineToBeParse
	 *            data line to be parse
	 */
	public SunParGCYoungGCParser(String p_dataLineToBeParse) {
		dataLineToBeParse = p_dataLineToBeParse;
	}

	/**
	 * It parses the data and store it in the property
	 * 
	 * @return true/false
	 */
	public boolean parseData() {
		boolean status = false;
		try {
			// Match the pattern on the block provided
			status = matchDataLinePattern();
			if (!status)
				return status;
			// Parse data and get them
			status = parseAndStoreData();
			if (!status)
				return status;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	} // parseData

	/**
	 * It matches the data and pattern and creates matcher object
	 * 
	 * @return true/false
	 */
	private boolean matchDataLinePattern() {
		boolean status = false;
		try {
			// The timestamp and the survivor or promotion-failed text are optional, so a line
			// holding only the bracketed record still matches.
			matcherObj = patternParGCYoungGCParser.matcher(dataLineToBeParse);
			if (!matcherObj.find())
				return status;
			status = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	} // match using regex pattern

	/**
	 * It parses the data and store it
	 * 
	 * @return true/false
	 */
	private boolean parseAndStoreData() {
		boolean status = false;
		int indexOfgroup = 0;
		try {
			indexOfgroup = matcherObj.groupCount();
			// The pattern has 20 groups, and the last one captures the word "secs", so the pause
			// time is the group before it (19).
			timeForGC = Double.parseDouble(matcherObj.group(indexOfgroup - 1));

			// Groups 13 to 18 are the whole-heap figures, and 15 is the size after collection. The
			// PSYoungGen groups 7 to 12 are not read here.
			usedMem = Long.parseLong(matcherObj.group(15));
			// The unit groups are never null after a match, because the pattern requires K or M
			// after every size.
			if (matcherObj.group(16).equals("M")) {//$NON-NLS-1$
				// Results are kept in K: an M value is scaled by 1024 and a K value is left as is.
				// Example: "3M->2M(8M)" gives used 2048, total 8192 and free 6144.
				usedMem *= 1024;
			}

			totalMem = Long.parseLong(matcherObj.group(17));
			if (matcherObj.group(18).equals("M")) {//$NON-NLS-1$
				totalMem *= 1024;
			}
			freeMem = totalMem - usedMem;

			status = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/***
	 * It returns the time taken for GC
	 * 
	 * @return time for GC
	 */
	public double getTimeForGC() {
		return timeForGC;
	}

	/**
	 * It return a Heap free memory
	 * 
	 * @return free memory
	 */
	public long getFreeMem() {
		return freeMem;
	}

	/**
	 * It returns Heap Used memory
	 * 
	 * @return used memory
	 */
	public long getUsedMem() {
		return usedMem;
	}
} // Class
