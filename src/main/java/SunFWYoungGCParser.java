/*
 * Matches a young-collection log line whose young-generation section is followed directly by
 * whole-heap totals, and keeps the pause and heap figures in kilobytes. parseData does the match
 * and the extraction and returns false on any failure; the getters then read the stored fields.
 */
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SunFWYoungGCParser
{

	private String className = "SunFWYoungGCParser";

	private String dataLineToBeParse = "";

	/**
	 * Of its 23 groups, 18 to 21 are the heap size after collection and the capacity, each with
	 * its K or M unit, and 22 is the total pause. The heap totals must directly follow the young
	 * section's closing bracket and a space, so a line with an old-generation section in between
	 * does not match.
	 */
	private static Pattern patternFWYoungGCParser = Pattern.compile("(([0-9]+\\.[0-9]+): *)?\\[GC (([0-9]+\\.[0-9]+): *)?\\[(DefNew|(AS)?ParNew)(--| \\(promotion failed\\))?: ([0-9]+)([KM])->([0-9]+)([KM]) ?\\(([0-9]+)([KM])\\), ([0-9]+\\.[0-9]+) (secs)\\] ([0-9]+)([KM])->([0-9]+)([KM]) ?\\(([0-9]+)([KM])\\), ([0-9]+\\.[0-9]+) (secs)\\]");

	private Matcher matcherObj = null;

	double timeForGC = 0.00;

	long freeMem = 0;

	long totalMem = 0;

	long usedMem = 0;

	public SunFWYoungGCParser(String dataLineToBeParse)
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
			matcherObj = patternFWYoungGCParser.matcher(this.dataLineToBeParse);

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

			usedMem = Long.parseLong(matcherObj.group(18));

			if (matcherObj.group(19).equals("M"))
			{
				usedMem = usedMem * 1024;
			}

			totalMem = Long.parseLong(matcherObj.group(20));

			if (matcherObj.group(21).equals("M"))
			{
				totalMem = totalMem * 1024;
			}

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
