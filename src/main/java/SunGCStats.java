/*
 * Accumulates per-collection figures from one log-line parser at a time into running totals.
 * setParserName picks which parser class the next setAllData call casts its argument to.
 * setAllData then reads the pause time and the free and used memory from that parser and adds them
 * to the cumulative sums. numGCCount is counted internally, while the overall GC count, the mean
 * values and the total time are pushed in from outside through their setters. The parser
 * references are transient, so serialization keeps only the name, counters and sums.
 */
import java.io.Serializable;

public class SunGCStats implements Serializable {
	
	private String className="SunGCStats";
	
	/**
	 * Must equal one of the eight class names tested in setAllData. The comparison is
	 * case-sensitive, so any other value, including the empty default, makes setAllData skip the
	 * cast-and-read step.
	 */
	private String strParserName = "";
	private transient SunParGCParser sunParGCParser = null;
	private transient SunFullGCParser sunFullGCParser = null;
	private transient SunParGCFullGCParser sunParGCFullGCParser = null;
	private transient SunCMSGCParser sunCMSGCParser = null;
	private transient SunFWFullGCParser  sunFWFullGCParser = null;
	private transient SunFWOldGCParser  sunFWOldGCParser = null;
	private transient SunFWYoungGCParser sunFWYoungGCParser = null;
	private transient SunParGCYoungGCParser sunParGCYoungGCParser = null;

	/**
	 * Set only from outside through setCumNumberOfGcCycles, unlike numGCCount, which counts
	 * setAllData calls.
	 */
	private int totalGCCount = 0;
	private int numGCCount = 0;
	/**
	 * Running sum of currTime over the setAllData calls. currTime holds only the latest parser's
	 * value, in whatever unit that parser reports.
	 */
	private double cumCurrTime = 0;
	private double currTime =0;
	private double cumGCTimemsMean =0;
	private long   totalTime =0;
	
	/**
	 * Latest free and used amounts read from the parser. setAllData adds them to cumFreeMem and
	 * cumUsedMem right after reading them.
	 */
	private long curFreeMem = 0;
	private long curUsedMem = 0;
	
	private long cumFreeMem = 0;
	private long cumUsedMem = 0;
	private long freeMemMean = 0;
	private long usedMemMean = 0;
	
    long offSet = 0;
    String fileName = "";
    
    public SunGCStats(String fileName, long offSet) {
    	this.offSet=offSet;
    	this.fileName=fileName;
    }
    
    
    public void setParserName(String strParserName) {
    	this.strParserName = strParserName;
    }

    public void setAllData(Object parser) {
        try {
        		// The counter is increased before the cast, so a call whose cast throws is still
        		// counted even though no figures are added for it.
        		setNumberOfGC();
        		// Each branch casts to the class matching the name. A parser of a different class
        		// throws ClassCastException, which the catch below prints before returning.
        		if(strParserName.equals("SunParGCParser")) {
        			sunParGCParser = (SunParGCParser) parser;
        			currTime = sunParGCParser.getTimeForGC();
        			curFreeMem = sunParGCParser.getFreeMem();
        			curUsedMem = sunParGCParser.getUsedMem();
        		}else if(strParserName.equals("SunFullGCParser")) {
        			sunFullGCParser  = (SunFullGCParser) parser;
        			currTime = sunFullGCParser.getTimeForGC();
        			curFreeMem = sunFullGCParser.getFreeMem();
        			curUsedMem = sunFullGCParser.getUsedMem();
        		}else if(strParserName.equals("SunParGCFullGCParser")) {
        			sunParGCFullGCParser  = (SunParGCFullGCParser) parser;
        			currTime = sunParGCFullGCParser.getTimeForGC();
        			curFreeMem = sunParGCFullGCParser.getFreeMem();
        			curUsedMem = sunParGCFullGCParser.getUsedMem();
        		}else if (strParserName.equals("SunCMSGCParser")) {
        			sunCMSGCParser = (SunCMSGCParser) parser;
        			currTime = sunCMSGCParser.getTimeForGC();
        			curFreeMem = sunCMSGCParser.getFreeMem();
        			curUsedMem = sunCMSGCParser.getUsedMem();
        		}else if (strParserName.equals("SunFWFullGCParser")) {
        			sunFWFullGCParser = (SunFWFullGCParser) parser;
        			currTime = sunFWFullGCParser.getTimeForGC();
        			curFreeMem = sunFWFullGCParser.getFreeMem();
        			curUsedMem = sunFWFullGCParser.getUsedMem();
        		}else if (strParserName.equals("SunFWOldGCParser")) {
        			sunFWOldGCParser = (SunFWOldGCParser) parser;
        			currTime = sunFWOldGCParser.getTimeForGC();
        			curFreeMem = sunFWOldGCParser.getFreeMem();
        			curUsedMem = sunFWOldGCParser.getUsedMem();
        		}else if(strParserName.equals("SunFWYoungGCParser")) {
        			sunFWYoungGCParser = (SunFWYoungGCParser) parser;
        			currTime = sunFWYoungGCParser.getTimeForGC();
        			curFreeMem = sunFWYoungGCParser.getFreeMem();
        			curUsedMem = sunFWYoungGCParser.getUsedMem();
        		}else if(strParserName.equals("SunParGCYoungGCParser")) {
        			sunParGCYoungGCParser = (SunParGCYoungGCParser) parser;
        			currTime = sunParGCYoungGCParser.getTimeForGC();
        			curFreeMem = sunParGCYoungGCParser.getFreeMem();
        			curUsedMem = sunParGCYoungGCParser.getUsedMem();
        		}
        	//Common for all above objects
        		setTimeUsedInJavaGC();
        		setCumFreeMemInJavaGC();
        		setCumUsedMemInJavaGC();
        		
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
    
    public void setFreeMemMean(long freeMemMean) {
    	this.freeMemMean = freeMemMean;
    }
    
    public long getFreeMemMean() {
    	return freeMemMean;
    }
    
    public void setUsedMemMean(long usedMemMean) {
    	this.usedMemMean = usedMemMean;
    }
    
    public long getUsedMemMean() {
    	return usedMemMean;
    }
    
    
    
    public long getCumFreeMemInJavaGC() {
    	return cumFreeMem;
    }
    
    public long getCumUsedMemInJavaGC() {
    	return cumUsedMem;
    }

    private  void setCumFreeMemInJavaGC() {
		cumFreeMem += curFreeMem;
		return;
	}
    
    private  void setCumUsedMemInJavaGC() {
    	cumUsedMem += curUsedMem;
    	
    	return;
    }
    
    /**
     * Stores the plain sum of both arguments, so 1500 and 2500 give 4000. No unit conversion
     * happens here.
     */
    public void setTotalTime(long firstTime, long secondTime) {
    	this.totalTime = firstTime + secondTime;
    }

    public long getTotalTime() {
    	return totalTime;
    }
  
    public void setcumGCTimemsMean(double cumGCTimemsMean) {
    	this.cumGCTimemsMean = cumGCTimemsMean;
    }

    public double getcumGCTimemsMean() {
    	return cumGCTimemsMean;
    }
  
    private  void setTimeUsedInJavaGC() {
    	cumCurrTime+= currTime;
    }
    
    public double getTimeUsedInJavaGC() {
    	return cumCurrTime;
    }
 
    public void setCumNumberOfGcCycles(int totalGCCount) {
    	this.totalGCCount = totalGCCount;
    }
 

    private void setNumberOfGC() {
    		numGCCount+=1;
    }
    
    public int getNumberOfGC() {
    		return numGCCount;
    }
    
    public int getTotalNumberOfGC() {
    		return totalGCCount;
    }
}
