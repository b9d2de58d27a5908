import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * It parses parallel GC data using data line
 */
public class SunParGCParser {

	/**
	 * Name of the class
	 */
	private String className = "SunParGCParser";
	
	/**
	 * Data line to be parsed
	 */
	private String dataLineToBeParse = "";
	
	/**
	 * regex pattern for parallel GC 
	 */
	private static Pattern patternParGCParser =	Pattern.compile("(\\d+\\.\\d+):\\s\\[GC\\s(\\d+)K->(\\d+)K\\((\\d+)K\\),\\s(\\d+\\.\\d+)\\ssecs\\]");

	/**
	 * a matcher object
	 */
	private Matcher matcherObj= null;
	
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
	 *  Used Heap memory
	 */
	long usedMem = 0;
	
	/**
	 * It will initialize the data
	 * @param p_dataLineToBeParse data line to be parse
	 */
	public SunParGCParser(String p_dataLineToBeParse)
	{
		// No check is made here. A null line fails later inside matchDataLinePattern, which
		// catches the exception and returns false.
		dataLineToBeParse = p_dataLineToBeParse;
	}
	
	/**
	 * It parses the data and store it in the property
	 * @return true/false
	 */
	public boolean parseData()
	{
		boolean status = false;
		try
		{
			// Match the pattern on the block provided 
			status = matchDataLinePattern();
			if(!status )
				return status;
			// Parse data and get them
			status = parseAndStoreData();
			if(!status )
				return status;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return status;
	} // parseData
	
	
	/**
	 * It matches the data and pattern and creates matcher object
	 * @return true/false
	 */
	private boolean matchDataLinePattern()
	{
		boolean status = false;
		try
		{
			// find() accepts the record anywhere in the line, so text before or after it does not
			// block a match. Only sizes written with K are accepted.
			matcherObj = patternParGCParser.matcher(dataLineToBeParse);
			if(!matcherObj.find() )
				return status;
			status = true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return status;
	} // match using regex pattern
	
	/**
	 * It parses the data and store it
	 * @return true/false
	 */
	private boolean parseAndStoreData()
	{
		boolean status = false;
		int indexOfgroup = 0;
		try
		{
			indexOfgroup = matcherObj.groupCount();
			// The pattern has five groups, so the last one is the pause time in seconds.
			timeForGC = Double.parseDouble(matcherObj.group(indexOfgroup));

			// Used memory is the after-GC size, not the before-GC size in group 2. If a number is
			// too large for long, parsing fails after timeForGC is already set.
			usedMem = Long.parseLong(matcherObj.group(3));
			
			totalMem = Long.parseLong(matcherObj.group(4));
			// Free memory is derived, in K. Example: "12.5: [GC 1024K->512K(4096K), 0.0123 secs]"
			// gives used 512, total 4096 and free 3584.
			freeMem = totalMem - usedMem;
			
			status = true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return status;
	}
	
	/***
	 * It returns the time taken for GC
	 * @return time for GC
	 */
	public double getTimeForGC()
	{
		return timeForGC;
	}
	
	/**
	 * It return a Heap free memory
	 * @return free memory
	 */
	public long getFreeMem()
	{
		return freeMem;
	}
	
	/**
	 * It returns Heap Used memory
	 * @return used memory
	 */
	public long getUsedMem()
	{
		return usedMem;					
	}	
} // Class
