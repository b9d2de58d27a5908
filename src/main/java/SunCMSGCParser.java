/*
 * Matches one CMS initial-mark line from a garbage-collection log and extracts the pause time and
 * the size pair that follows the bracketed part. A parser is built for each line, and parseData
 * must run before the getters, which return 0 until a parse succeeds. Any failure prints a stack
 * trace and yields false rather than throwing.
 */
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SunCMSGCParser
{

    private String className = "SunCMSGCParser" ;
    private String dataLineToBeParse = "" ;


    /**
     * There are thirteen groups. Group 2 is the optional timestamp, groups 4 to 7 are the
     * bracketed used(capacity) pair, groups 8 to 11 are the second pair with their unit letters,
     * group 12 is the seconds value and group 13 is the literal "secs".
     */
    private static Pattern patternCMSGCParser =   //CMS Garbage Collector 
        Pattern.compile("(([0-9]+\\.[0-9]+): *)?\\[GC \\[1 (AS)?CMS-initial-mark: ([0-9]+)([KM])\\(([0-9]+)([KM])\\)\\] ([0-9]+)([KM])\\(([0-9]+)([KM])\\), ([0-9]+\\.[0-9]+) (secs)\\]");
    
    
    private Matcher matcherObj = null ; 

    
    public SunCMSGCParser(String dataLineToBeParse) 
    {
        this.dataLineToBeParse = dataLineToBeParse ; 
    }
    
    public boolean parseData()
    {
        try 
        {
            if ( !matchDataLinePattern()) 
            {   
                return false ; 
            }
            
            if ( !parseAndStoreData()) 
            {
                return false ; 
            }
            
            return true ; 

        } catch (Exception ex)
        {
            ex.printStackTrace();
            return false ; 
        }
    }
    
    private boolean matchDataLinePattern() 
    {
        try {

            matcherObj    = patternCMSGCParser.matcher(dataLineToBeParse) ;
            
            // find accepts the pattern anywhere in the line, so leading text is allowed.
            if ( !matcherObj.find() ) 
            {
                return false ;
            }
            
            return true ;
        } catch (Exception ex)
        {
            ex.printStackTrace();
            return false ; 
        }
    }
    
    
    double timeForGC = 0.0 ; 
    long freeMem = 0 ;
    long totalMem = 0 ;
    long usedMem = 0 ; 
    


    private boolean parseAndStoreData()
    {
        try 
        {
            // groupCount is always 13, so groupCount - 1 picks group 12, the seconds figure.
            int groupCount = matcherObj.groupCount();

            // Sizes are kept in K; values logged in M are converted
            timeForGC = Double.parseDouble ( matcherObj.group(groupCount -1)) ;
            usedMem   = Long.parseLong (matcherObj.group(8)) ; 
            if (matcherObj.group(9).equals("M"))
            {
                usedMem = usedMem * 1024  ;
            }
            totalMem  = Long.parseLong( matcherObj.group(10)) ;
            if (matcherObj.group(11).equals("M"))
            {
                totalMem = totalMem * 1024 ; 
            }
            
            // With 2M(8M), the values become 2048 and 8192, giving freeMem 6144.
            freeMem = totalMem - usedMem  ; 
            
            return true ;  

        } catch (Exception ex) 

        {
            ex.printStackTrace();
            return false ;
        }
    }
    
    public double getTimeForGC() 
    {
        return timeForGC ; 
    }
    
    public long getFreeMem() 
    {
        return freeMem ; 
    }
    
    public long getUsedMem() 
    {
        return usedMem ;
    }
    


}
