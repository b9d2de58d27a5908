/*
 * Classifies one GC log line by offering it to a fixed sequence of format parsers. The first
 * parser that succeeds is handed, with its name, to the SunGCStats given at construction.
 * parseLine is the entry point, and each success raises a counter held in a static field. That
 * counter is shared by every instance in the process and is never reset here.
 */
import monitor.common.CmonLog;

public class SunGCParser
{
	private String className = "SunGCParser";

	/**
	 * Static, so the running total is shared across instances; it grows only when
	 * getTotalNumberOfGC is called.
	 */
	private static int totalGCCount = 0;

	private static int numGCCount = 0;

	private int interval = 10 * 1000;

	private CmonLog cmonLog = null;

	private SunGCStats sunGCStats = null;

	SunParGCParser sunParGCParser = null;

	SunFullGCParser sunFullGCParser = null;

	SunParGCFullGCParser sunParGCFullGCParser = null;

	SunCMSGCParser sunCMSGCParser = null;
	
	SunFWFullGCParser sunFWFullGCParser = null;
	
	SunFWOldGCParser sunFWOldGCParser = null;
	
	SunFWYoungGCParser sunFWYoungGCParser = null;
	
	SunParGCYoungGCParser sunParGCYoungGCParser = null;

	Object objParser = null;

	String strParserName = "";

	public SunGCParser(CmonLog cmonLog, SunGCStats sunGCStats)
	{
		this.cmonLog = cmonLog;
		this.sunGCStats = sunGCStats;
	}

	public void parseLine(String strDataLine)
	{
		cmonLog.debugLog(className, "parseLine", "", "", "Method Started. strDataLine = " + strDataLine);

		if (parseLineByParser(strDataLine))
		{
			sunGCStats.setParserName(strParserName);
			cmonLog.debugLog(className, "parseLine", "", "", "Set Parser Name = " + strParserName);
			sunGCStats.setAllData(objParser);
			numGCCount++;
		}
	}

	private boolean parseLineByParser(String strDataLine)
	{
		cmonLog.debugLog(className, "parseLineByParser", "", "", "Method Started. strDataLine = " + strDataLine);

		// Cleared on every call, so a failed line never leaves the previous line's parser and name
		// behind.
		strParserName = "";
		objParser = null;

		try
		{
			// In order of regexp - SunParGCParser, SunFullGCParser,
			// SunParGCFullGCParser,
			// SunCMSGCParser, SunFWFullGCParser, SunFWOldGCParser,
			// SunFWYoungGCParser,
			// SunParGCYoungGCParser
			sunParGCParser = new SunParGCParser(strDataLine);

			// The first parser whose parseData returns true wins and the rest are not tried, so a
			// line that fits several patterns goes to the earliest one. The FW old parser is tried
			// before the FW young one.
			if (sunParGCParser.parseData())
			{
				objParser = sunParGCParser;
				strParserName = "SunParGCParser";
				return true;
			}

			sunFullGCParser = new SunFullGCParser(strDataLine);

			if (sunFullGCParser.parseData())
			{
				objParser = sunFullGCParser;
				strParserName = "SunFullGCParser";
				return true;
			}

			sunParGCFullGCParser = new SunParGCFullGCParser(strDataLine);

			if (sunParGCFullGCParser.parseData())
			{
				objParser = sunParGCFullGCParser;
				strParserName = "SunParGCFullGCParser";
				return true;
			}

			sunCMSGCParser = new SunCMSGCParser(strDataLine);

			if (sunCMSGCParser.parseData())
			{
				objParser = sunCMSGCParser;
				strParserName = "SunCMSGCParser";
				return true;
			}
			
			sunFWFullGCParser = new SunFWFullGCParser(strDataLine);

			if (sunFWFullGCParser.parseData())
			{
				objParser = sunFWFullGCParser;
				strParserName = "SunFWFullGCParser";
				return true;
			}
			sunFWOldGCParser = new SunFWOldGCParser(strDataLine);

			if (sunFWOldGCParser.parseData())
			{
				objParser = sunFWOldGCParser;
				strParserName = "SunFWOldGCParser";
				return true;
			}
			sunFWYoungGCParser = new SunFWYoungGCParser(strDataLine);

			if (sunFWYoungGCParser.parseData())
			{
				objParser = sunFWYoungGCParser;
				strParserName = "SunFWYoungGCParser";
				return true;
			}
			sunParGCYoungGCParser = new SunParGCYoungGCParser(strDataLine);

			if (sunParGCYoungGCParser.parseData())
			{
				objParser = sunParGCYoungGCParser;
				strParserName = "SunParGCYoungGCParser";
				return true;
			}

			cmonLog.debugLog(className, "parseLineByParser", "", "", "Data Line not matched - " + strDataLine);

			return false;
		} catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "parseLineByParser", "", "", "Exception - ", e);
			return false;
		}
	}

	public int getNumberOfGC()
	{
		return numGCCount;
	}

	public int getTotalNumberOfGC()
	{
		// Each call adds the current count again, so two calls with 5 counted GCs return 5 and
		// then 10.
		totalGCCount += numGCCount;
		return totalGCCount;
	}

	public long getGCPS()
	{
		// With interval at 10000, this is count * 100 / 10 in integer arithmetic; for example, 7
		// GCs give 70.
		return getNumberOfGC() * 100 / (interval / 1000);
	}

}
