/*
 * Matches the simple full-collection line that has kilobyte figures only. It keeps the pause, the
 * heap size after collection and the free space worked out from the capacity. Call parseData
 * before the getters; it returns false when the line does not match or a value fails to parse.
 */
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SunFullGCParser
{
	private String className = "SunFullGCParser";

	private String dataLineToBeParse = "";

	private static Pattern patternFullGCParser = Pattern.compile("(\\d+\\.\\d+):\\s\\[Full GC\\s(\\d+)K->(\\d+)K\\((\\d+)K\\),\\s(\\d+\\.\\d+)\\ssecs\\]");

	private Matcher matcherObj = null;

	double timeForGC = 0.00;

	long freeMem = 0;

	long totalMem = 0;

	long usedMem = 0;

	public SunFullGCParser(String dataLineToBeParse)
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
			matcherObj = patternFullGCParser.matcher(this.dataLineToBeParse);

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

			// The pattern has five groups, so the last one is the pause. For example, 12.5: [Full
			// GC 8000K->3000K(16000K), 0.1234 secs] gives a pause of 0.1234, used 3000 and free
			// 13000.
			timeForGC = Double.parseDouble(matcherObj.group(count));

			usedMem = Long.parseLong(matcherObj.group(3));

			totalMem = Long.parseLong(matcherObj.group(4));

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
