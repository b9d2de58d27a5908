/*
 * Matches a young-collection log line that also carries an old-generation section, and keeps the
 * total pause and the whole-heap figures after collection in kilobytes. parseData must be called
 * first; it matches the stored line and extracts the values. It reports any failure as false, and
 * prints an exception rather than throwing it.
 */
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SunFWOldGCParser
{
	private String className = "SunFWOldGCParser";

	private String dataLineToBeParse = "";

	/**
	 * Of its 36 groups, 31 to 34 are the whole-heap size after collection and the capacity, each
	 * with its K or M unit, and 35 is the total pause. The young and old sections in between are
	 * matched but never read.
	 */
	private static Pattern patternFWOldGCParser = Pattern.compile("(([0-9]+\\.[0-9]+): *)?\\[GC (([0-9]+\\.[0-9]+): *)?\\[(DefNew|(AS)?ParNew)(--| \\(promotion failed\\))?: ([0-9]+)([KM])->([0-9]+)([KM]) ?\\(([0-9]+)([KM])\\), ([0-9]+\\.[0-9]+) (secs)\\] ?(([0-9]+\\.[0-9]+): *)?\\[(Tenured|(AS)?CMS( \\(concurrent mode failure\\))?): ([0-9]+)([KM])->([0-9]+)([KM]) ?\\(([0-9]+)([KM])\\), ([0-9]+\\.[0-9]+) (secs)\\] ([0-9]+)([KM])->([0-9]+)([KM]) ?\\(([0-9]+)([KM])\\), ([0-9]+\\.[0-9]+) (secs)\\]");

	private Matcher matcherObj = null;

	double timeForGC = 0.00;

	long freeMem = 0;

	long totalMem = 0;

	long usedMem = 0;

	public SunFWOldGCParser(String dataLineToBeParse)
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
			matcherObj = patternFWOldGCParser.matcher(this.dataLineToBeParse);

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

			usedMem = Long.parseLong(matcherObj.group(31));

			if (matcherObj.group(32).equals("M"))
			{
				usedMem = usedMem * 1024;
			}

			totalMem = Long.parseLong(matcherObj.group(33));

			if (matcherObj.group(34).equals("M"))
			{
				totalMem = totalMem * 1024;
			}

			// Free is capacity minus used, so 10240K used of 20480K gives 10240 KB free.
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
