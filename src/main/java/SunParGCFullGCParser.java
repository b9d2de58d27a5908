/*
 * Parses one parallel-collector Full GC log line. parseData first finds the pattern anywhere in
 * the line, then reads the pause seconds and the young, old and perm sizes after collection plus
 * their totals, converting M to K. The results stay in fields read through the getters, as
 * SunGCStats.setAllData does for the name SunParGCFullGCParser. Until a successful parse these
 * fields are zero.
 */
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SunParGCFullGCParser {
	
	private String className = "SunParGCFullGCParser";
	private String dataLineToBeParse = "";
    /**
     * Thirty groups: 2 is the optional timestamp, 4-9 young before, after and total each with a K
     * or M unit, 10 is PS or Par, 11-16 old, 17-22 whole heap, 23-28 perm, 29 pause seconds, 30
     * the word secs.
     */
    private static Pattern patternParGCFullGCParser= Pattern.compile("(([0-9]+\\.[0-9]+): *)?\\[Full GC (\\(System\\) )?\\[PSYoungGen: +([0-9]+)([KM])->([0-9]+)([KM]) ?\\(([0-9]+)([KM])\\)\\] \\[(PS|Par)OldGen: +([0-9]+)([KM])->([0-9]+)([KM]) ?\\(([0-9]+)([KM])\\)\\] ([0-9]+)([KM])->([0-9]+)([KM]) ?\\(([0-9]+)([KM])\\) \\[PSPermGen: +([0-9]+)([KM])->([0-9]+)([KM]) ?\\(([0-9]+)([KM])\\)\\], ([0-9]+\\.[0-9]+) (secs)\\]");
    private Matcher matcherObj = null;
	
    double timeForGC = 0.0;;
	long freeMem = 0;
	long totalMem = 0;
	long usedMem = 0;
	
	public SunParGCFullGCParser(String dataLineToBeParse) {
		this.dataLineToBeParse = dataLineToBeParse;
	}
	
    public boolean parseData() {
        try {
        	// Order matters here, because parseAndStoreData reads matcherObj, which only
        	// matchDataLinePattern assigns.
        	if(matchDataLinePattern() == false) return false;
        	if(parseAndStoreData() == false) return false;
            
        	return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    
    private boolean matchDataLinePattern() {
    	try {    		
	        // If data is not in pattern, return false
	        matcherObj = patternParGCFullGCParser.matcher(dataLineToBeParse);
	        if(matcherObj.find() == false) return false;
    	}catch(Exception e) {
    		e.printStackTrace();
    		return false;
    	}
    	
        return true;
    }
	
	 
    private boolean parseAndStoreData() {
    	try {
	    	//Calculate used and total memory in K
	    	int noOfGroup = matcherObj.groupCount();
	    	// groupCount is 30 for this pattern, so this reads group 29, the pause in seconds.
	    	timeForGC = Double.parseDouble(matcherObj.group(noOfGroup - 1));
	    	
	    	long PSYoungGenUsed = Long.parseLong(matcherObj.group(6));
	    	if((matcherObj.group(7)).equals("M")) {
	    		PSYoungGenUsed*=1024;
	    	}
	    	
	    	long PSOldGenUsed = Long.parseLong(matcherObj.group(13));
	    	if((matcherObj.group(14)).equals("M")) {
	    		PSOldGenUsed*=1024;
	    	}
	    	
	    	long PSPermGenUsed = Long.parseLong(matcherObj.group(25));
	    	if((matcherObj.group(26)).equals("M")) {
	    		PSPermGenUsed*=1024;
	    	}
	    	
	    	long PSYoungGenTotal = Long.parseLong(matcherObj.group(8));
	    	if((matcherObj.group(9)).equals("M")) {
	    		PSYoungGenTotal*=1024;
	    	}
	    	
	    	long PSOldGenTotal = Long.parseLong(matcherObj.group(15));
	    	if((matcherObj.group(16)).equals("M")) {
	    		PSOldGenTotal*=1024;
	    	}
	    	
	    	long PSPermGenTotal = Long.parseLong(matcherObj.group(27));
	    	if((matcherObj.group(28)).equals("M")) {
	    		PSPermGenTotal*=1024;
	    	}
	    	
	    	// Example: young 0K(2048K), old 8M(20M) and perm 3000K(4096K) give used
	    	// 0+8192+3000=11192 and total 2048+20480+4096=26624, so free is 15432.
	    	usedMem = PSYoungGenUsed + PSOldGenUsed + PSPermGenUsed;
	    	totalMem = PSYoungGenTotal + PSOldGenTotal + PSPermGenTotal;
	    	freeMem = totalMem - usedMem;
	    	
    	}catch(Exception e) {
    		e.printStackTrace();
    		return false;
    	}
        return true;
    }
    
 
    public double getTimeForGC() {
    	return timeForGC;
    }
    
    public long getFreeMem() {
    	return freeMem;
    }
    
    public long getUsedMem() {
    	return usedMem;
    }
    
	
}
