/*
 * Reads the lines a GC log has gained since the last call, starting at a byte offset kept in this
 * object. Each line goes through a new SunGCParser that fills a new SunGCStats. After parsing, the
 * cycle count and the mean free and used memory are recorded in that stats object, and the public
 * getters read from whichever stats object is current. Calling getContentData repeatedly tails the
 * file, and each call sees only complete lines added after the previous one.
 */
import java.io.RandomAccessFile;
import java.util.Vector;

import monitor.common.CmonLog;

public class SunGCProcessor
{
	private String className = "SunGCProcessor";

	private String logfileNameWithPath = "";

	private long offSet = 0;

	private SunGCParser sunGCParser = null;

	SunGCStats sunGCStats = null;

	private CmonLog cmonLog = null;

	public SunGCProcessor(String logfileNameWithPath, long offSet, CmonLog cmonLog)
	{
		this.logfileNameWithPath = logfileNameWithPath;

		this.offSet = offSet;

		this.cmonLog = cmonLog;

		// Built up front so the getters have a stats object to read before the first successful
		// getContentData.
		this.sunGCStats = new SunGCStats(logfileNameWithPath, offSet);

	}

	public void getContentData(String strFileName)
	{
		cmonLog.debugLog(className, "getContentData", "", "", "Method Started. File name = " + strFileName);

		try
		{
			Vector vDataLine = readFileContentAndSetOffset(strFileName);

			// null means the read failed and empty means there was nothing new. In both cases the
			// previous sunGCStats stays in place, and it is still the empty initial one before the
			// first successful read.
			if (vDataLine == null || vDataLine.size() == 0)
			{
				// Log as file is identical to previous one.
				cmonLog.debugLog(className, "getContentData", "", "", "File is identical to previous one.");

				return;
			}

			// A fresh stats object per batch, so the figures describe only the lines just read;
			// offSet here is already the position after them.
			sunGCStats = new SunGCStats(strFileName, offSet);

			sunGCParser = new SunGCParser(cmonLog, sunGCStats);

			parseFileContent(vDataLine);

			// These run after parsing because they read the cycle count and the cumulative sums
			// that parsing put into sunGCStats.
			setTotalNumberOfGC();

			setFreeMemMean();

			setUsedMemMean();
		} catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "getContentData", "", "", "Exception - ", e);
		}
	}

	private Vector readFileContentAndSetOffset(String strFileName)
	{
		cmonLog.debugLog(className, "readFileContentAndSetOffset", "", "", "Method Started. File name = " + strFileName);

		// try-with-resources closes the file on every exit, including the break below and
		// exceptions.
		try (RandomAccessFile randomFile = new RandomAccessFile(strFileName, "r"))
		{
			Vector vDataLine = new Vector();

			if (randomFile.length() < offSet)
			{
				// File is truncated - i.e., file is empty or has shrunk
				cmonLog.debugLog(className, "readFileContentAndSetOffset", "", "", "File is truncated, set the offSet to 0");
				offSet = 0;
			}

			randomFile.seek(offSet);

			cmonLog.debugLog(className, "readFileContentAndSetOffset", "", "", "Seek the file to = " + offSet);

			String line = null;

			long lineStart = offSet;

			// Example: a 3-byte file holding a, newline, b read from offset 0 yields only a and
			// stops at offset 2. Once a newline follows b, the next call reads b.
			while ((line = randomFile.readLine()) != null)
			{
				long lineEnd = randomFile.getFilePointer();
				// readLine also returns text at end of file that has no line terminator, so a line
				// ending exactly at the file length is checked for a trailing newline or carriage
				// return.
				if (lineEnd == randomFile.length())
				{
					randomFile.seek(lineEnd - 1);
					int lastByte = randomFile.read();
					if (lastByte != '\n' && lastByte != '\r')
					{
						randomFile.seek(lineStart);
						break;
					}
				}

				cmonLog.debugLog(className, "readFileContentAndSetOffset", "", "", "Add data line to vector = " + line);

				vDataLine.add(line);

				lineStart = randomFile.getFilePointer();
			} // end while

			// The offset moves past every complete line read. A partial last line is left for the
			// next read, which takes it whole once it is finished.
			offSet = randomFile.getFilePointer();

			cmonLog.debugLog(className, "readFileContentAndSetOffset", "", "", "Set the file-pointer offset to = " + offSet);

			return vDataLine;
		} catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "readFileContentAndSetOffset", "", "", "Exception - ", e);
			return null;
		}
	}

	private void parseFileContent(Vector vDataLine)
	{
		cmonLog.debugLog(className, "parseFileContent", "", "", "Method Started. data length = " + vDataLine.size());
		try
		{

			// The try wraps the whole loop, so an exception on one line skips all later lines of
			// this batch.
			for (int i = 0; i < vDataLine.size(); i++)
			{
				cmonLog.debugLog(className, "parseFileContent", "", "", "data line = " + vDataLine.get(i).toString());
				sunGCParser.parseLine(vDataLine.get(i).toString());
			} // end of for

		} catch (Exception e)
		{
			cmonLog.stackTraceLog(className, "parseFileContent", "", "", "Exception - ", e);
		}

	}

	// Getter Methods
	public int getNumberOfGcCycles()
	{
		return sunGCStats.getNumberOfGC();
	}

	public int getCumNumberOfGcCycles()
	{
		return sunGCStats.getTotalNumberOfGC();
	}

	public double getTimeUsedInGC()
	{
		// Scales the stats value by 1000.0, so 0.25 becomes 250.0.
		return sunGCStats.getTimeUsedInJavaGC() * 1000.0;
	}

	public double getCumTimeUsedInGC()
	{
		return sunGCStats.getcumGCTimemsMean() * 1000.0;
	}

	public long getTotalTime()
	{
		return sunGCStats.getTotalTime();
	}

	private void setTotalNumberOfGC()
	{
		sunGCStats.setCumNumberOfGcCycles(this.getNumberOfGcCycles());
	}

	// Setter Methods
	private void setFreeMemMean()
	{
		// Skipped when no cycles were counted, which avoids dividing by zero and leaves the stats
		// object's mean as it was.
		if (this.getNumberOfGcCycles() != 0)
			sunGCStats.setFreeMemMean(sunGCStats.getCumFreeMemInJavaGC() / this.getNumberOfGcCycles());
	}

	private void setUsedMemMean()
	{
		if (this.getNumberOfGcCycles() != 0)
			sunGCStats.setUsedMemMean(sunGCStats.getCumUsedMemInJavaGC() / this.getNumberOfGcCycles());
	}

	public long getCurFreedMemMean()
	{
		return sunGCStats.getFreeMemMean();
	}

	public long getCurUsedMemMean()
	{
		return sunGCStats.getUsedMemMean();
	}

	public void printData()
	{
		System.out.println("");
		System.out.println("Number of Java GC = " + this.getNumberOfGcCycles());
		System.out.println("Total Number of Java GC = " + this.getCumNumberOfGcCycles());
		System.out.println("Number of Java GC/Sec = ");
		System.out.println("Time used in Java GC (Sec) = " + this.getTimeUsedInGC());
		System.out.println("Total Time used in Java GC (Sec) = " + this.getCumTimeUsedInGC());
		System.out.println("Time used in Java GC (Pct) = ");
		System.out.println("Total Time used in Java GC (Pct) = ");
		System.out.println("Free Java JVM Memory (KB) = ");
		System.out.println("Used Java JVM Memory (KB) = ");
	}

	public static void main(String[] args)
	{
	}

}
