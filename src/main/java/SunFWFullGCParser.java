/*
 * Matches one full-collection log line that reports the old generation, the whole heap and the
 * permanent generation, and keeps the total pause and the heap figures after collection in
 * kilobytes. The constructor only stores the line; parseData runs the match and then the
 * extraction, and the getters are meaningful only after it returns true.
 */
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SunFWFullGCParser
{
	private String className = "SunFWFullGCParser";

	private String dataLineToBeParse = "";

	/**
	 * Groups 19 to 22 are the heap size after collection and the heap capacity, each followed by
	 * its K or M unit. Group 30, one before the last of 31 groups, is the total pause in seconds.
	 */
	private static Pattern patternFWFullGCParser = Pattern.compile("(([0-9]+\\.[0-9]+): *)?\\[Full GC (\\(System\\) )?(([0-9]+\\.[0-9]+): *)?\\[(Tenured|(AS)?CMS( \\(concurrent mode failure\\))?): ([0-9]+)([KM])->([0-9]+)([KM]) ?\\(([0-9]+)([KM])\\), ([0-9]+\\.[0-9]+) (secs)\\] ([0-9]+)([KM])->([0-9]+)([KM]) ?\\(([0-9]+)([KM])\\), \\[(Perm|CMS Perm): ([0-9]+)([KM])->([0-9]+)([KM]) ?\\(([0-9]+)([KM])\\)\\], ([0-9]+\\.[0-9]+) (secs)\\]");

	private Matcher matcherObj = null;

	double timeForGC = 0.00;

	long freeMem = 0;

	long totalMem = 0;

	long usedMem = 0;

	public SunFWFullGCParser(String dataLineToBeParse)
	{
		this.dataLineToBeParse = dataLineToBeParse;
	}

	public boolean parseData()
	{
		try
		{
			if (!matchDataLinePattern())
				return false;

			if (!parseAndStoreData())
			{
				return false;
			}

			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	private boolean matchDataLinePattern()
	{
		try
		{
			matcherObj = patternFWFullGCParser.matcher(this.dataLineToBeParse);

			if (!matcherObj.find())
			{
				return false;
			}

			return true;

		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	private boolean parseAndStoreData()
	{
		try
		{

			int count = matcherObj.groupCount();

			timeForGC = Double.parseDouble(matcherObj.group(count - 1));

			usedMem = Long.parseLong(matcherObj.group(19));

			if (matcherObj.group(20).equals("M"))
			{
				usedMem = usedMem * 1024;
			}

			totalMem = Long.parseLong(matcherObj.group(21));

			if (matcherObj.group(22).equals("M"))
			{
				totalMem = totalMem * 1024;
			}

			// Example: 3M->2M(8M) gives used 2048, total 8192 and free 6144 KB.
			freeMem = totalMem - usedMem;

			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	public double getTimeForGC()
	{
		return timeForGC;
	}

	public long getFreeMem()
	{
		return freeMem;
	}

	public long getUsedMem()
	{
		return usedMem;
	}

}
