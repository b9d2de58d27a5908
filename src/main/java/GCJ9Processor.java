/*
 * Reads newly appended text from a verbose garbage-collection log, turns complete <af>, <sys> and
 * <con> blocks into GCInfo records, and serves them as a 14-column Swing table. The constructor
 * does all the parsing. It first copies lines from a file offset into two parallel vectors, then
 * keeps only complete blocks in a wrapped list, then runs that list through a status state
 * machine. The p_ fields collect the values of the block in progress, and a record is made when
 * the block's closing tag arrives. GCStats summarises the records, and the getters read from it.
 * calcTimestamps must run before the time-based lookups, because those read every record's
 * timestamp.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import monitor.common.CmonLog;

/**
 * Rows shown in the table come from gcstats.vAfterFiltering. The range, lookup and toString
 * methods index gcInfoList instead, so a table row index and a list index need not refer to the
 * same cycle.
 */
public class GCJ9Processor extends AbstractTableModel implements IGCProcessor
{
    /**
     * Set once an after-GC tenured or nursery line has been parsed in the current block. At a
     * closing block tag a GCInfo is built only when this is true, and the flag is then cleared.
     */
    private boolean ongoing;
    /**
     * The constructor overwrites the argument it was given: this is true when the read started at
     * offset 0. While it is true, getTimeUsedInGC reports 0.
     */
    private boolean firstTimeFlagGlobal;
    /**
     * File pointer just after the closing line of the last complete block read. It is passed on to
     * GCStats.
     */
    private long lastCompleteBlockOffset;
    /**
     * Parallel to fileContentOffSetVector. Entry i is a raw line, and the other vector holds the
     * file position just after that line, as a decimal string.
     */
    private Vector fileContentVector;
    private Vector fileContentOffSetVector;
    /**
     * One-based position of the requested row inside the window last built by getFileContent(int).
     */
    private int currDisplayRowNum;

    private static final int BLOCK_TYPE_SYS         = 1;
    private static final int BLOCK_TYPE_AF          = 2;

    /**
     * Status moves from NOT_INBLOCK to BEFOREGC on an opening block tag, to INGC on <gc>, to
     * AFTERGC on </gc>, and back to NOT_INBLOCK on a closing block tag or on a parse error.
     */
    private static final int STATUS_NOT_INBLOCK     = 0;
    private static final int STATUS_INBLOCK_BEFOREGC= 1;
    private static final int STATUS_INBLOCK_INGC    = 2;
    private static final int STATUS_INBLOCK_AFTERGC = 3;

    private int status;
    private int blockType;
    /**
     * Copied from gcstats.ok. It stays false when no cycle was parsed or the constructor failed,
     * and both hasDataToDisplay and getGlobalDescriptionText depend on it.
     */
    private boolean ok;
    private boolean noDataInFile;
    private boolean constructorError;
    /**
     * Inclusive bounds into gcInfoList. The constructor sets them to 0 and size-1, so an empty
     * list gives rangeMax -1 and size() returns 0.
     */
    private int rangeMin;
    private int rangeMax;
    private ExclusionManager ex;
    GCStats gcstats;
    private Vector gcInfoList;
    File fin;
    /**
     * Record count before any filtering, fixed at the end of the constructor.
     */
    int totalNumNotFiltered;

    /**
     * The p_ fields below collect one block's values. initGcElement clears them, and the closing
     * tag copies them into a GCInfo.
     */
    private int p_numOrd;
    /**
     * Sum over tenured and nursery of the after-GC free bytes minus the before-GC free bytes.
     */
    private long p_freed;
    private long p_free;
    private long p_total;
    /**
     * Percent from the last area line parsed after GC, not a combined figure.
     */
    private int p_percentFree;
    private int p_gcTimems;
    private int p_markms;
    private int p_sweepms;
    private int p_compactms;
    private long p_allocFailure;
    private GregorianCalendar p_gc;
    private boolean p_isMarkStackOverflow;
    /**
     * Row number of the <gc> line minus one, taken from the vRowNum entry for that line.
     */
    private int p_rowNum;

    /**
     * -1 means no before-GC free-bytes line has been read for this area in the current block.
     */
    private long tenured_freebytes_before;
    private long nursery_freebytes_before;
    /**
     * Counts lines whose parsing threw, plus <gc> elements whose type is not global.
     */
    public  int  skippedForError;

    /**
     * Sum of every totalms value read after GC in this run. initGcElement does not reset it, so it
     * spans all blocks in the read.
     */
    private double gcTime = 0.0;
    
    private CmonLog cmonLog = null;
    private String className = "GCJ9Processor";
    
    /********************************************************************************/
    public GCJ9Processor(String fn, String srcFile, long offSet, CmonLog cmonLog, boolean firstTimeFlag)
    {
        //-- <======================================================================
        //-- <  Selezionare -Xverbose:gc
        //-- <
        //-- <  1. Normalihzo il file input (trasformando in un file xml)
        //-- <  2. Leggo le righe del file e inizializzo gcInfoList
        //-- <  3. Creo GcStats e verifico i dati
        //-- <  4. Lo tengo pronto per la visualizzazione
        //-- ======================================================================>

        this.cmonLog = cmonLog;
        // Only the fields are reset up to the try block. All file reading and parsing happen
        // further down in this constructor.
        cmonLog.debugLog(className, "GCJ9Processor", "", "", "Constructor called.");
        ongoing      = false;
        this.firstTimeFlagGlobal = firstTimeFlag;

        // Both vectors grow in step, one entry per line read, so index i in one matches index i in
        // the other.
        fileContentVector = new Vector();
        fileContentOffSetVector = new Vector();

        lastCompleteBlockOffset = 0;
        currDisplayRowNum = 1;

        status       = STATUS_NOT_INBLOCK;
        blockType    = 0;
        ok           = false;
        noDataInFile = false;
        constructorError = false;
        rangeMin     = 0;
        rangeMax     = 0;
        ex           = null;
        gcstats      = null;
        gcInfoList   = null;
        fin          = null;
        totalNumNotFiltered = 0;

        p_numOrd    = 0;
        p_freed     = 0;
        p_free      = 0;
        p_total     = 0;
        p_percentFree = 0;
        p_gcTimems  = 0;
        p_markms    = 0;
        p_sweepms   = 0;
        p_compactms = 0;
        p_allocFailure = 0;
        p_gc        = null;
        p_isMarkStackOverflow = false;
        p_rowNum = 0;

        tenured_freebytes_before = -1;
        nursery_freebytes_before = -1;
        skippedForError = 0;
        constructorError = false;
        
        long offset;
        String s;
        // vOut holds the lines kept for parsing and vRowNum the matching one-based source row.
        // Both get an entry for every added line so the arrays made from them line up.
        Vector vOut   = new Vector();
        Vector vRowNum= new Vector();
        gcInfoList = new Vector();

        try
        {
            RandomAccessFile raf = new RandomAccessFile(srcFile, "r");

            // True only when the read begins mid-file. Lines are then dropped until one starts
            // with <af, <sys or <con, so parsing opens at a block boundary.
            boolean skipLine = false;
            //-- <==============================================================
            //-- <In case first time, read only the last 4K of data and
            //-- <skip to the first <con, <sys or <af tag to get a complete block.
            //-- <===============================================================

            if (offSet == 0)
            {
                // Example: on a first read of a 10,000-byte file, offSet becomes 10,000 - 4,096 =
                // 5,904 and leading partial lines are skipped. A file of 4,096 bytes or less is
                // read whole from byte 0 with no skipping.
                this.firstTimeFlagGlobal = true;
                int maxByteCount = 4096;
                if (raf.length() > maxByteCount)
                {
                    offSet = raf.length() - maxByteCount;
                    skipLine = true;
                    cmonLog.debugLog(className, "GCJ9Processor", "", "","Process file first time, file size greater than 4K, set offset to read last 4K data, OffSet = " +  offSet);
                }
                
            }
            else
            {
                this.firstTimeFlagGlobal = false;
            }

            //-- <==============================================================
            //-- <Check if file is truncated, set the offset as 0
            //-- <===============================================================
            if (raf.length() < offSet)
            {
                // Example: a stored offset of 8,000 against a file now 3,000 bytes long restarts
                // at 0. This path does not apply the 4K tail limit or the line skipping.
                cmonLog.debugLog(className, "GCJ9Processor", "", "", "File is truncated, set the offSet to 0");
                offSet = 0;
            }

            //-- <==============================================================
            //-- <Set the offset to read only newly added data
            //-- <===============================================================
            raf.seek(offSet);
            cmonLog.debugLog(className, "GCJ9Processor", "", "", "Seek the file to = " +  offSet);
            
            //-- <==============================================================
            //-- <Read the file data and put the content into file content vector
            //-- <===============================================================
            s = null;
            // RandomAccessFile.readLine maps each byte to one char and strips the line terminator.
            // The null result at end of file ends the loop.
            while((s = raf.readLine()) != null)
            {
                if (skipLine)
                {
                    // Tested on the raw line without trimming, so an indented opening tag does not
                    // end the skipping.
                    if (s.startsWith("<af") || s.startsWith("<sys") || s.startsWith("<con"))
                    {
                        skipLine = false;
                    }
                    else
                    {
                        continue;
                    }
                }

                // The pointer now sits after this line's terminator. That position is where a
                // following read would start if this line closes a block.
                offset = raf.getFilePointer();
                cmonLog.debugLog(className, "GCJ9Processor", "", "", "Add currOffSet & data line to vector, currOffSet = " +  offset + ", dataLine = " + s);
                fileContentVector.add(s);
                fileContentOffSetVector.add("" + offset);

            }

            // The list is created again here, so gcInfoList holds only the records of this read.
            gcInfoList = new Vector();

            // The XML header, the wrapper tags and the final wrapper tag all get row number 1 so
            // the row vector stays aligned.
            vOut.add("<?xml version=\"1.0\" ?>");
            vRowNum.add(new Integer(1));
            vOut.add("<verbosegc>");
            vRowNum.add(new Integer(1));

            // True while inside a block whose opening line carries both timestamp and intervalms
            // attributes. Lines outside such a block never reach vOut.
            boolean fScanStd     = false;
            int rowNum = 0;

            // rowNum is one-based: the line at index i of fileContentVector has rowNum i+1, the
            // same numbering getFileContent prints.
            rowNum++;
            
            cmonLog.debugLog(className, "GCJ9Processor", "", "", "fileContentVector.size() = " + fileContentVector.size());
            for (int i = 0; i < fileContentVector.size(); i++)
            {
                String line = fileContentVector.get(i).toString();
                cmonLog.debugLog(className, "GCJ9Processor", "", "", "line = " +  line);
                // The opening match needs the exact prefix including the quote, such as <af
                // type=", so other forms of these tags do not start a block.
                if (!fScanStd && (line.startsWith("<af type=\"") || line.startsWith("<sys id=\"") || line.startsWith("<con event=\"")))
                {
                    if ((line.indexOf("timestamp=\"") > 0) &&
                            (line.indexOf("intervalms=\"") > 0))
                    {
                        fScanStd = true;
                    }
                }


                if (fScanStd)
                {
                    vOut.add(line);
                    vRowNum.add(new Integer(rowNum));
                    // The closing line is still added above before the block ends. Its stored
                    // offset becomes the new lastCompleteBlockOffset.
                    if (line.startsWith("</af>") || line.startsWith("</sys>") || line.startsWith("</con>"))
                    {
                        fScanStd = false;
                        lastCompleteBlockOffset = Long.parseLong(fileContentOffSetVector.get(i).toString());
                        cmonLog.debugLog(className, "GCJ9Processor", "", "", "Last complete block offSet = " + lastCompleteBlockOffset);
                    }
                }

                // Incremented for every line, kept or not, so row numbers keep matching positions
                // in the file content.
                rowNum++;

            }

            vOut.add("</verbosegc>");
            vOut.trimToSize();
            vRowNum.add(new Integer(1));
            vRowNum.trimToSize();

            raf.close();

            Object evout[] = vOut.toArray();
            Object evRowNum[] = vRowNum.toArray();
            cmonLog.debugLog(className, "GCJ9Processor", "", "", "array length = " + evout.length + ", rn.length = " + evRowNum.length);
            // Second pass: the state machine below. Each wrapped line is handled by at most one
            // branch, chosen by its tag name and the current status.
            for (int i = 0; i < evout.length; i++)
            {
                try
                {
                    String row = (String)evout[i];
                    int rowNum1 = ((Integer)evRowNum[i]).intValue();
                    String line = row;
                    // Examples: "<gc type=\"global\" id=\"3\">" gives "gc" and "</af>" gives
                    // "/af". A line not starting with '<' gives null, so the equals call throws
                    // and the catch below ends the block.
                    String tagName = tagName(line.trim());
                    // An opening tag resets the p_ fields. Without a timestamp attribute, status
                    // returns to NOT_INBLOCK and later lines that need an open block are ignored.
                    // An unparseable timestamp leaves p_gc null, and calcTimestamps fills it in
                    // later.
                    if (tagName.equals("sys"))
                    {
                        status = STATUS_INBLOCK_BEFOREGC;
                        blockType = BLOCK_TYPE_SYS;

                        initGcElement();
                        String arg = getArg(line, "timestamp");
                        if(arg == null)
                        { status = STATUS_NOT_INBLOCK; }
                        else
                        { p_gc = dateStringToTimestamp(arg); }
                    }
                    else if (tagName.equals("af"))
                    {
                        status = STATUS_INBLOCK_BEFOREGC;
                        blockType = BLOCK_TYPE_AF;

                        initGcElement();
                        String arg = getArg(line, "timestamp");
                        if(arg == null)
                        { status = STATUS_NOT_INBLOCK; }
                        else
                        { p_gc = dateStringToTimestamp(arg); }
                    }

                    else if (tagName.equals("con"))
                    {
                        // Unlike <sys> and <af>, the p_ fields are cleared here only when a
                        // timestamp is present. Without one, the status still becomes BEFOREGC and
                        // the previous block's values stay.
                        status = STATUS_INBLOCK_BEFOREGC;
                        blockType = STATUS_INBLOCK_AFTERGC;

                        String arg = getArg(line, "timestamp");
                        if (arg != null)
                        {
                            initGcElement();
                            p_gc = dateStringToTimestamp(arg);
                        }
                    }

                    else if (status != STATUS_NOT_INBLOCK  && tagName.equals("warning"))
                    {
                        // Only the exact details text "work stack overflow" marks the cycle.
                        String arg = getArg(line, "details");
                        if(arg != null && arg.equals("work stack overflow"))
                        { p_isMarkStackOverflow = true; }
                    }  

                    else if ((status == STATUS_INBLOCK_BEFOREGC) && tagName.equals("minimum"))
                    {
                        long requested_bytes = 0;
                        String arg = getArg(line, "requested_bytes");
                        // A missing requested_bytes attribute passes null to the Long constructor,
                        // which throws. The catch then abandons the block.
                        p_allocFailure = new Long(arg).longValue();
                    } 

                    else if (status != STATUS_NOT_INBLOCK && (tagName.equals("tenured") || tagName.equals("nursery")))
                    {
                        long  freebytes  = 0;
                        long   totalbytes = 0;
                        long percent     = 0;
                        long requFree    = 0;

                        // Area lines inside the gc element, where the status is INGC, match
                        // neither branch here and are ignored. Only the lines before <gc> and
                        // after </gc> count.
                        if (status == STATUS_INBLOCK_BEFOREGC)
                        {
                            if (tagName.equals("nursery"))
                            {
                                String arg = getArg(line, "freebytes");
                                nursery_freebytes_before = new Long(arg).longValue();
                            }
                            if (tagName.equals("tenured"))
                            {
                                String arg = getArg(line, "freebytes");
                                tenured_freebytes_before = new Long(arg).longValue();
                            }
                        }
                        else if (status == STATUS_INBLOCK_AFTERGC)
                        {
                            // Example: nursery 100 after and 20 before, tenured 500 after and 400
                            // before, gives p_free 600 and p_freed 80 + 100 = 180. p_total is
                            // summed over both areas the same way.
                            String arg1 = getArg(line, "freebytes");
                            String arg2 = getArg(line, "totalbytes");
                            String arg3 = getArg(line, "percent");

                            freebytes    = new Long(arg1).longValue();
                            totalbytes   = new Long(arg2).longValue();
                            percent      = new Integer(arg3).intValue();
                            cmonLog.debugLog(className, "GCJ9Processor", "", "", "Memory stats, Free = " + freebytes + ", Total = " + totalbytes + ", Row = " + line + ", status = " + status);
                            
                            p_free   += freebytes;
                            p_total  += totalbytes;
                            p_freed  += freebytes - (tagName.equals("nursery") ? nursery_freebytes_before : tenured_freebytes_before);
                            p_percentFree = (int)percent;
                            
                            ongoing = true;

                        }
                    }  

                    else if (status == STATUS_INBLOCK_BEFOREGC && tagName.equals("gc"))
                    {
                        // p_rowNum is taken from this line's row number so the record can point
                        // back to its place in the file content.
                        status = STATUS_INBLOCK_INGC;
                        p_rowNum = rowNum1 - 1;
                        String arg = getArg(line, "id");
                        int val = 0;
                        p_numOrd = new Integer(arg).intValue();

                        String arg2 = getArg(line, "type");
                        // A gc type other than global sets the status to NOT_INBLOCK and counts
                        // the line in skippedForError. Every branch that checks the status then
                        // ignores lines until the </gc> branch, which has no status check.
                        if (arg2 == null || !arg2.equals("global"))
                        {
                            skippedForError++;
                            status = STATUS_NOT_INBLOCK;
                            ongoing = false;
                        }
                    }  

                    else if (status == STATUS_INBLOCK_INGC && tagName.equals("timesms"))
                    {
                        // noComma keeps only the part before a decimal separator, for example
                        // "12.345" becomes "12". Mark and sweep must be present, since null makes
                        // the Integer constructor throw, but compact may be missing.
                        String arg1 = noComma(getArg(line, "mark"));
                        String arg2 = noComma(getArg(line, "sweep"));
                        String arg3 = noComma(getArg(line, "compact"));

                        int mark_time       = new Integer(arg1).intValue();
                        int sweep_time      = new Integer(arg2).intValue();
                        int compact_time    = 0;

                        if(arg3 != null) {
                            compact_time = new Integer(arg3).intValue();
                        } else {
                            compact_time = 0;
                        }
                        
                        p_markms = mark_time;
                        p_sweepms = sweep_time;
                        p_compactms = compact_time;
                        // Example: mark 12, sweep 30 and compact 5 give p_gcTimems 47.
                        p_gcTimems = mark_time + sweep_time + compact_time;
                        cmonLog.debugLog(className, "GCJ9Processor", "", "", "Time stats, Total time = " + p_gcTimems + ", Mark time = " + p_markms + ", Sweep time = " + p_sweepms + ", Compact time = " + p_compactms);
                    } 

                    else if (status == STATUS_INBLOCK_AFTERGC && tagName.equals("time"))
                    {
                        String arg = getArg(line, "totalms");
                        // Parsed as a double, so fractional milliseconds are kept in the running
                        // total.
                        gcTime += Double.parseDouble(arg);
                    }

                    else if (tagName.equals("/gc"))
                    {
                        // No status check here: any </gc> line moves the state to AFTERGC.
                        status = STATUS_INBLOCK_AFTERGC;
                    }
                    else if (tagName.equals("/af") || tagName.equals("/sys") || ((String)evout[i]).startsWith("</con>"))
                    {
                        if(ongoing)
                        {
                            GCInfo gci = new GCInfo(p_numOrd,
                                                    p_freed,
                                                    p_free,    
                                                    p_total,   
                                                    p_percentFree,
                                                    p_gcTimems,   
                                                    p_markms,     
                                                    p_sweepms,    
                                                    p_compactms,  
                                                    p_allocFailure,
                                                    p_gc,         
                                                    p_isMarkStackOverflow,
                                                    p_rowNum);    

                            gcInfoList.add(gci);

                            cmonLog.debugLog(className, "GCJ9Processor", "", "", "Creating object of GCInfo");
                            
                        }
                        // The block is finished whether or not a record was made. Lines up to the
                        // next opening tag are then ignored by the status-checked branches.
                        status = STATUS_NOT_INBLOCK;
                        ongoing = false;
                    }

                }
                catch(Exception e) {
                    status = STATUS_NOT_INBLOCK;
                    ongoing = false;
                    skippedForError++;


                }
            }

            totalNumNotFiltered = gcInfoList.size();
            setRangeMin(0);
            // An empty list gives rangeMax -1, so size() returns 0.
            setRangeMax(gcInfoList.size() - 1);

            // gcInfoList was created above and is not null here, so only the size test decides.
            // With no records, gcstats stays null and every getter that checks it returns 0.
            if (gcInfoList == null || gcInfoList.size() == 0)
            {
                cmonLog.debugLog(className, "GCJ9Processor", "", "", "File is identical to previous one.");
            }
            else
            {
                // GCStats gets the full range and the last complete block offset. ok then follows
                // its verdict.
                gcstats = new GCStats(gcInfoList, rangeMin, rangeMax, srcFile, lastCompleteBlockOffset);
                ok = gcstats.ok;
                cmonLog.debugLog(className, "GCJ9Processor", "", "", "Result = \n\n" + getGlobalDescriptionText());
            }

        }
        catch(FileNotFoundException e)
        {
            // In both failure cases gcstats stays null and ok stays false, so the getters report
            // zeros and constructorError() reports true.
            cmonLog.stackTraceLog(className, "GCJ9Processor", "", "", "Exception - ", e);
            constructorError = true;
        }
        catch(Exception e)
        {
            cmonLog.stackTraceLog(className, "GCJ9Processor", "", "", "Exception - ", e);
            constructorError = true;
        }

    }
    /********************************************************************************/
    public void calcTimestamps()
    {
        // Gives every record a timestamp and then computes the seconds between consecutive
        // records. It must run before locateGcNumber, getTime and getRangeMinString, which read
        // the timestamps directly.
        cmonLog.debugLog(className, "calcTimestamps", "", "", "method called.");

        noDataInFile = false;
        // Works on a copy of the timestamps so gaps can be filled before the values are written
        // back.
        GregorianCalendar ts[] = new GregorianCalendar[gcInfoList.size()];



        //-- ====================================================
        //-- IF NO TIMESTAMP IS AVAILABLE
        //-- Set the timestamps at intervals of 1 minute
        boolean noTimestamps = true;
        for (int i = 0; i < gcInfoList.size(); i++) {
            ts[i] = ((GCInfo)gcInfoList.get(i)).timestamp;
            if (ts[i] != null) { noTimestamps = false; }
        }

        // Checked before any indexing of ts[0]. An empty list only sets noDataInFile and leaves
        // the records untouched.
        if(ts.length == 0) {
            noDataInFile = true;
            return;
        }

        if (noTimestamps) {
            // With no timestamps at all, a synthetic series one minute apart is built from a fixed
            // start date.
            ts[0] = new GregorianCalendar(2000, 0, 1, 0, 1, 0);
            for (int i = 1; i < ts.length; i++) {
                ts[i] = (GregorianCalendar)ts[i - 1].clone();
                ts[i].add(java.util.Calendar.MINUTE, 1);
            }
            
            }

            else {

            //-- ======================================================
            //-- SE TIMESTAMP IS AVAILABLE: RECALCULATE NULL TIMESTAMPS
            //-- Replace null timestamps with calculated values
            boolean nullsFound = true;
            // Each pass fills the first gap of nulls it finds, then restarts the scan at the break
            // below. The loop ends when a full scan meets no null.
            while (nullsFound) {

                GregorianCalendar beforeDate = null;
                GregorianCalendar afterDate  = null;

                int beforeIndex = -1;
                int afterIndex  = -1;

                nullsFound = false;

                for (int i = 0; i < ts.length; i++) {
                    if (ts[i] != null) { beforeDate = ts[i]; beforeIndex = i; }
                    else {
                        nullsFound = true;

                        // FIND NEXT NOT_NULL TS
                        for (int j = i + 1; j < ts.length; j++) {
                            // afterIndex is the next non-null slot after the gap. When the gap
                            // runs to the end of the array, afterDate stays null.
                            if (ts[j] != null) { afterDate = ts[j]; afterIndex = j; break; }
                        }

                        //-- NOT_FOUND (beforeDate == null), FOUND (afterDate != null)
                        // CALCULATE BACKWARDS, in intervals of one minute
                        if (beforeDate == null && afterDate != null) {

                            // Gap at the start: for example [null, null, 10:05] becomes [10:03,
                            // 10:04, 10:05], stepping back one minute from the first known value.
                            for (int k=afterIndex - 1; k >= 0; k--) {
                                ts[k] = (GregorianCalendar)ts[k + 1].clone();
                                ts[k].add( java.util.Calendar.MINUTE, -1 );
                            }
                            
                            }
                            else {

                            //-- FOUND (beforeDate != null), NOT_FOUND (afterDate == null)
                            // CALCULATE FORWARD, in intervals of one minute
                            if (beforeDate != null && afterDate == null) {

                                // Gap at the end: each slot after the last known value gets one
                                // minute more than the slot before it.
                                for (int k = beforeIndex + 1; k <= ts.length - 1; k++) {
                                    ts[k] = (GregorianCalendar)ts[k - 1].clone();
                                    ts[k].add( java.util.Calendar.MINUTE, 1  );
                                }
                                
                                }
                                else {

                                //-- FOUND (beforeDate != null), FOUND (afterDate != null)
                                // CALCULATE USING MEAN VALUE OF timediffInBetweenSegment
                                if (beforeDate != null && afterDate != null) {
                                    // Inner gap: the known span is divided evenly in whole
                                    // seconds. Example: 10:00:00 at index 0 and 10:03:00 at index
                                    // 3 give 180 s / 3 = 60 s, so the gap becomes 10:01:00 and
                                    // 10:02:00. A 100 s span over 3 steps truncates to 33 s steps.
                                    Long timediffInBetweenSegment = new Long(afterDate.getTime().getTime() - beforeDate.getTime().getTime());
                                    Long averageTimedifferenceBetweenGcCycles = new Long(timediffInBetweenSegment.intValue() / 1000 / (afterIndex - beforeIndex));
                                    int secondsBetweenCurrTimestampAndPreviousOne = averageTimedifferenceBetweenGcCycles.intValue();

                                    for (int k = beforeIndex + 1; k <= afterIndex - 1; k++) {
                                        ts[k] = (GregorianCalendar)ts[k - 1].clone();
                                        ts[k].add( java.util.Calendar.SECOND, secondsBetweenCurrTimestampAndPreviousOne );
                                    }
                                    
                                    }
                                }
                            }
                        // Only one gap is filled per scan, so indexes and dates are found again
                        // from scratch on the next pass.
                        break;
                    }
                }
            }
        }

        //-- ==========================================
        //-- FINALLY: copy all values of array into list
        for (int i = 0; i < gcInfoList.size(); i++) {
            ((GCInfo)gcInfoList.get(i)).timestamp = ts[i];
        }

        //-- ===========================================
        //-- NOW CALCULATE 'secondsFromLastGc'
        //(all timestamps have been set
        for (int i = 1; i < gcInfoList.size(); i++) {
            GCInfo gcInfo = (GCInfo)gcInfoList.get(i);
            GCInfo prevGcInfo = (GCInfo)gcInfoList.get(i - 1);
            // Millisecond difference divided by 1000 with truncation, for example 90,500 ms gives
            // 90. The first record keeps its default value.
            gcInfo.secondsFromLastGc = new Long(gcInfo.timestamp.getTime().getTime() - prevGcInfo.timestamp.getTime().getTime()).intValue() / 1000;
        }

    }
    /********************************************************************************/
    public int size()
    {
        // Counts the inclusive range, so with rangeMin 0 and rangeMax -1 it returns 0.
        cmonLog.debugLog(className, "size", "", "","method called, returns - " + (((rangeMax -  rangeMin) + 1)));
        return rangeMax - rangeMin + 1; 
    }
    /********************************************************************************/
    public void calcStats()
    {
    }
    /********************************************************************************/
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Walks the inclusive range and appends only records whose isExcluded flag is false.
        for (int i = rangeMin; i <= rangeMax; i++)
        {
            if (!get(i).isExcluded)
            { sb.append(get(i).toString()); }
        }
        return sb.toString();
        
    }
    /********************************************************************************/
    public boolean hasDataToDisplay()
    {
        return ok;
    }
    /********************************************************************************/
    public String getGlobalDescriptionText()
    {
        cmonLog.debugLog(className, "getGlobalDescriptionText", "", "","method called");
        // A single space stands in when there is no data, because gcstats is null in that case.
        return !ok ? " " : gcstats.toString();
    }
    /********************************************************************************/
    public String getFileContent(int row)
    {
        // The window holds 50 rows before the requested one and runs 100 rows past its start, all
        // numbered one-based as in the constructor.
        int numRowPrima = 50;
        int numRowDopo  = 50;

        int nrp = 0;
        int nrd = 0;
        
        try
        {
            // Example: row 200 in a 1,000-line file gives start 150 and end 250, so 101 lines are
            // printed, currDisplayRowNum becomes 51 and "(750 more rows)" is appended. Row 10
            // gives start 1 and currDisplayRowNum 10.
            int start = (row < numRowPrima + 1)
                ? 1
                : row - numRowPrima;

            int end = start + numRowPrima + numRowDopo;

            // Caps the window at the last line so the get below stays in bounds.
            if (end > fileContentVector.size())
            { end = fileContentVector.size(); }

            String s = "";
            for (int i = start; i <= end; i++)
            {
                String r = GCUtils.fmtInt(i, "0000000");
                s += r + " " + (String)fileContentVector.get(i - 1) + "\n";
            }

            currDisplayRowNum = (row - start) + 1;

            // end is reused here to hold the number of lines after the window.
            end = fileContentVector.size() - end;
            
            if (end > 0)
            {
                s += "(" + GCUtils.fmtInt(end, "#,###,##0") + " more rows)";
            }
            
            return s;
            
        }
        catch(Exception e)
        { return ""; }
    }
    /********************************************************************************/
    public String getFileContent()
    { 
        return "";
    }
    /********************************************************************************/
    public int getTotalNumberOfGcCyclesInFile()
    {
        cmonLog.debugLog(className, "getTotalNumberOfGcCyclesInFile", "", "","method called, returns - " + totalNumNotFiltered);
        return totalNumNotFiltered;
    }
    /********************************************************************************/
    public int getNumberOfGcCycles()
    {
        cmonLog.debugLog(className, "getNumberOfGcCycles", "", "","method called");
        
        if(gcstats==null)
        {
            cmonLog.debugLog(className, "getNumberOfGcCycles", "", "","returns - " + 0);
            return 0;
        }
        
        cmonLog.debugLog(className, "getNumberOfGcCycles", "", "","returns - " + (gcstats.numberOfGcCycles));
        return gcstats.numberOfGcCycles; 
    }
    /********************************************************************************/
    public long getCurFreedMem() 
    {
        
        cmonLog.debugLog(className, "getCurFreedMem", "", "","method called");
        
        if(gcstats==null) 
        {
            cmonLog.debugLog(className, "getCurFreedMem", "", "","returns - " + 0);
            return 0;
        }
        
        // The stored value is divided by 1024 and truncated to a long. getCurUsedMem below works
        // the same way.
        double mean = gcstats.curFreeMem / 1024L;
        cmonLog.debugLog(className, "getCurFreedMem", "", "","returns - " + (new Double(mean).longValue()));
        return new Double(mean).longValue();
    }
    /********************************************************************************/
    public long getCurUsedMem() 
    {
        cmonLog.debugLog(className, "getCurUsedMem", "", "","method called");

        if (gcstats == null) 
        {
            cmonLog.debugLog(className, "getCurUsedMem", "", "","returns - " + 0);
            return 0;
        }
            
        double mean = gcstats.curUsedMem / 1024L;
        cmonLog.debugLog(className, "getCurUsedMem", "", "","returns - " + (new Double(mean).longValue()));
        return new Double(mean).longValue();
    }
    
    public long getFreedMem()
    {
        cmonLog.debugLog(className, "getFreedMem", "", "","method called");
        
        if (gcstats == null) 
        {
            cmonLog.debugLog(className, "getFreedMem", "", "","returns - " + 0);
            return 0;
        }
            
        // Floating-point division, then truncation toward zero by longValue.
        double mean = gcstats.freedMean / 1024.0D;
        cmonLog.debugLog(className, "getFreedMem", "", "","returns - " + (new Double(mean).longValue()));
        return new Double(mean).longValue();
    }
    /********************************************************************************/
    public long getUsedMem()
    {
        cmonLog.debugLog(className, "getUsedMem", "", "","method called");
        
        if (gcstats == null) 
        {
            cmonLog.debugLog(className, "getUsedMem", "", "","returns - " + 0);
            return 0;
        }
            
        double mean = gcstats.usedMean / 1024.0D;
        cmonLog.debugLog(className, "getUsedMem", "", "","returns - " + (new Double(mean).longValue()));
        return new Double(mean).longValue();
    }
    /********************************************************************************/
    public double getTimeUsedInGC() 
    {  
        cmonLog.debugLog(className, "getTimeUsedInGC", "", "","method called");
        
        // This figure is the totalms sum kept in this object, not a GCStats field. A first read
        // reports 0 even when cycles were parsed.
        if(gcstats == null || firstTimeFlagGlobal)
        {
            cmonLog.debugLog(className, "getTimeUsedInGC", "", "","returns - " + 0);
            return 0;
        }
        
        return gcTime;
    }
    /********************************************************************************/
    public int getCumNumberOfGcCycles() 
    { 
        cmonLog.debugLog(className, "getCumNumberOfGcCycles", "", "","method called");
        
        if(gcstats == null) 
        {
            cmonLog.debugLog(className, "getCumNumberOfGcCycles", "", "","returns - " + 0);
            return 0;
        }
        
        cmonLog.debugLog(className, "getCumNumberOfGcCycles", "", "","returns - " + (gcstats.cumNumberOfGcCycles));
        return gcstats.cumNumberOfGcCycles; 
    }
    /********************************************************************************/
    public long getCumTimeUsedInGC()
    { 
        cmonLog.debugLog(className, "getCumTimeUsedInGC", "", "","method called");
        
        if(gcstats == null) 
        {
            cmonLog.debugLog(className, "getCumTimeUsedInGC", "", "","returns - " + 0);
            return 0;
        }
        
        cmonLog.debugLog(className, "getCumTimeUsedInGC", "", "","returns - " + (new Double(gcstats.cumGCTimemsMean).longValue()));
        // The stored mean is truncated to a whole number by longValue.
        return new Double(gcstats.cumGCTimemsMean).longValue(); 
    }
    /********************************************************************************/
    public long getTotalTime()
    { 
        cmonLog.debugLog(className, "getTotalTime", "", "","method called");
        
        if (gcstats == null)
        {
            cmonLog.debugLog(className, "getTotalTime", "", "","returns - " + 0);
            return 0;
        }
        
        cmonLog.debugLog(className, "getTotalTime", "", "","returns - "+ (gcstats.totalTime ));
        return gcstats.totalTime; 
    }
    /********************************************************************************/
    public GCInfo get(int i) 
    {
       // The log message builds the record's string form, so every call pays for GCInfo.toString.
       // An index outside the list throws from Vector.get.
       cmonLog.debugLog(className, "get", "", "","method called, returns - " + ((GCInfo)gcInfoList.get(i)));
       return (GCInfo)gcInfoList.get(i); 
    }
    /********************************************************************************/
    // INTERFACCIA TABELLA ---------------------------------------------
    public int getColumnCount() { return 14; }
    /********************************************************************************/
    public int getRowCount() { return getNumberOfGcCycles(); }
    /********************************************************************************/
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Column indexes 0 to 13 must stay in step with getColumnName and getColumnCount. Any
        // other index yields an empty string.
        String r = "";
        String f = "#,##0";
        // Reads the filtered rows in gcstats, which must not be null. When it is null, getRowCount
        // reports 0.
        GCInfo gci = (GCInfo)gcstats.vAfterFiltering.get(rowIndex);
        switch (columnIndex)
        {
            case 0:  r = (new Integer(gci.tableRowNum)).toString();                       break;  //  0
            case 1:  r = (GCUtils.fmtInt(gci.numOrd, f));                                 break;  //  1
            case 2:  r = (gci.getTimestampString());                                      break;  //  2
            case 3:  r = (GCUtils.fmtInt(gci.secondsFromLastGc, f));                      break;  //  3
            case 4:  r = (GCUtils.fmtLong(gci.allocFailure, f));                          break;  //  4
            case 5:  r = (GCUtils.fmtLong(gci.free, f));                                  break;  //  5
            case 6:  r = (GCUtils.fmtLong(gci.used, f));                                  break;  //  6
            case 7:  r = (GCUtils.fmtLong(gci.total, f));                                 break;  //  7
            case 8:  r = (GCUtils.fmtLong(gci.freed, f));                                 break;  //  8
            case 9:  r = (GCUtils.fmtInt(gci.gcTimems, f));                               break;  //  9
            case 10: r = (GCUtils.fmtInt(gci.percOfElapsed, f));                          break;  // 10
            case 11: r = (GCUtils.fmtInt(gci.markms, f));                                 break;  // 11
            case 12: r = (GCUtils.fmtInt(gci.sweepms, f));                                break;  // 12
            case 13: r = (GCUtils.fmtInt(gci.compactms, f));                              break;  // 13
        }
        return r;
    }
    /********************************************************************************/
    public String getColumnName(int col)
    {
        // Headers in the same order as the cases of getValueAt.
        String str = "";
        switch (col)
        {
            case 0: str = " ";              break;
            case 1: str = "GC Num";         break;
            case 2: str = "Timestamp";      break;
            case 3: str = "Secs from last GC"; break;
            case 4: str = "Alloc fail";     break;
            case 5: str = "Free";           break;
            case 6: str = "Used";           break;
            case 7: str = "Total";          break;
            case 8: str = "Freed";          break;
            case 9: str = "Tot.duration";   break;
            case 10: str = "Duration %";    break;
            case 11: str = "Mark";          break;
            case 12: str = "Sweep";         break;
            case 13: str = "Compact";       break;
        }
        return str;
    }
    /********************************************************************************/
    public int getTotalRangeMax() { return gcInfoList.size() - 1; }
    /********************************************************************************/
    public int getTotalRangeMin() { return 0; }
    /********************************************************************************/
    public int getRangeMax() { return rangeMax; }
    /********************************************************************************/
    public int getRangeMin() { return rangeMin; }
    /********************************************************************************/
    public void setRangeMax(int v) { rangeMax = v; }
    /********************************************************************************/
    public void setRangeMin(int v) { rangeMin = v; }
    /********************************************************************************/
    public String getRangeMinString() { return ((GCInfo)gcInfoList.get(rangeMin)).getTimestampString(); } 
    /********************************************************************************/
    public String getRangeMaxString() { return ((GCInfo)gcInfoList.get(rangeMax)).getTimestampString(); }
    /********************************************************************************/
    public void setEx(ExclusionManager x) { ex = x; }
    /********************************************************************************/
    public int locateRowInFileContent(double h)
    {
        // Converts a time into the nearest record and returns that record's rowNum, which can be
        // passed to getFileContent(int).
        int n = locateGcNumber(h);
        return ((GCInfo)this.gcInfoList.get(n)).rowNum;
    }
    /********************************************************************************/
    public int locateGcNumberOld(double h) // each actual time, actual index 0..size(), ex minutes
    {
        // Linear scan for the first record with a later time than h, then the nearer of it and its
        // predecessor is chosen. Example: times 10, 20 and 30 with h 24 give n 2, and since
        // 24-20=4 < 30-24=6 the result is 1. A tie keeps the later record, and an h past the end
        // gives the last one.
        int n = 0;
        do
        {
            if ((n == gcInfoList.size())
            || (getTime(n) > h))
            { break; }
            else
            { n++; }
        } while (true);
        
        if (n == gcInfoList.size()) n--;
        else 
        if ((n - 1 >= 0) // se primo nella lista non cercare precedente
        && ((h - getTime(n - 1)) < (getTime(n) - h)))
        { n--; }
        
        return n;
        
    }
    /********************************************************************************/
    public int locateGcNumber(double h)
    {
        // Holds the last index, not the count. The binary search needs timestamps in ascending
        // order and a non-empty list, or getTime(0) throws.
        int gcInfoListSize = this.gcInfoList.size() - 1;
        int n         = 0;
        int newCandi  = 0;
        int lastMin   = 0;
        long nMinute  = 0x00; // index 
        int time1     = 0x00; // ciclo 1
        int time2     = 0x00; // ciclo 2
        double curr   = 0x00;

        // Times at or outside the ends return the end index at once. After these tests
        // getTime(min1) < h < getTime(max1) holds, and the loop keeps it that way.
        if(getTime(0) >= h)            { return(0); } 
        if(getTime(gcInfoListSize) <= h)    { return(gcInfoListSize); } 
             
        n         = gcInfoListSize;
        nMinute   = 0;
        int min1  = 0;
        int max1  = gcInfoListSize;
        int k     = gcInfoListSize / 2;

        // binary search between min1 and max1
        for (int i = -1; ;i++)
        {
            // Attenzione salvarsi min e max
            if(max1 - min1 <= 1)
            { break; } 
             
            // Each step halves the bracket around h until min1 and max1 are neighbours. An exact
            // match stops early with k on the matching record.
            curr = getTime(k);
        
            if(curr == h)
            {
                nMinute = k;
                break; 
            }
            
            if (curr > h)
            {
                max1 = k;
                k    = (min1 + max1 ) / 2;
            }
            else 
            if(curr < h)
            {
                min1 = k;
                k    = (min1 + max1 ) / 2;
            }
            
            // These clamps keep k inside both the list and the current bracket. While min1 < max1,
            // the midpoint already satisfies this.
            if (min1 < 0)
            { k = 0; }

            if (min1 > gcInfoListSize)
            { k = gcInfoListSize; }

            if (max1 < 0) 
            { k = 0; }

            if (max1 > gcInfoListSize)
            { k = gcInfoListSize; }

            if (k < min1)
            { k = min1; }

            if (k > max1)
            { k = max1; }
        }
    
        // ---
        double u = 0;
        double w = 0;
        double z = 0;

        // Picks the closest of min1, k and max1, and ties go to k. Example: times 10, 20, 30, 40
        // with h 26 end with min1 1, k 1, max1 2, and distances 6, 6, 4 select 2.
        u = Math.abs(getTime(min1) - h);
        w = Math.abs(getTime(k) - h);
        z = Math.abs(getTime(max1) - h);
            
        if (u < w && u < z)
        { return min1; } 
        else
        if (z < w && z < u)
        { return max1; }

        return k;
    }
    /********************************************************************************/
    long getTime(int n)
    { return((GCInfo)gcInfoList.get(n)).timestamp.getTime().getTime(); }
    /********************************************************************************/
    public boolean noDataInFile() { return noDataInFile; }
    /********************************************************************************/
    public boolean constructorError() { return constructorError; }
    /********************************************************************************/
    /*===========================================================                   */
    /* PRIVATE FUNCTIONS                                                             */
    /*===========================================================                   */
    /*===========================================================                   */
    /* Returns a tagname <tag blabla=1 /> sarà la parola <tag>                       */
    /*===========================================================                   */
     private String tagName(String tag)
     {
          // Returns the first token after '<' up to a space or '>'. A line that does not start
          // with '<', or is just "<", gives null.
          if (!tag.startsWith("<"))
          { return null; } 
  
         if (tag.length() < 2)
         { return null; } 
           
         tag = tag.substring(1, tag.length());
         StringTokenizer st = new StringTokenizer(tag," >");
         return(st.nextToken());
     }
     /********************************************************************************/
     private String getArg(String s, String prefix)
     {          
         StringTokenizer st = null;
         try
         {
              // Finds the first occurrence of prefix followed by '=' and returns the text between
              // the next two double quotes. Example: getArg("<gc type=\"global\" id=\"3\">", "id")
              // gives "3". A missing attribute or missing quotes give null.
              int i = s.indexOf(prefix + "=");
             if (i <= -1)
             { return null; }
             
             s = s.substring(i, s.length());
             st = new StringTokenizer(s,"\"");
             st.nextToken();
             return st.nextToken();
         } 
         catch(Exception e) 
         { return null; }
     }
    /********************************************************************************/
    private void initGcElement()
    {
        // Clears only the per-block values. status, blockType and the running gcTime total are
        // left as they are.
        p_numOrd    = 0;
        p_freed     = 0;
        p_free      = 0;
        p_total     = 0;
        p_percentFree = 0;
        p_gcTimems  = 0;
        p_markms    = 0;
        p_sweepms   = 0;
        p_compactms = 0;
        p_allocFailure = 0;
        p_gc        = null;
        p_isMarkStackOverflow = false;
        p_rowNum = 0;

        p_allocFailure = 0;

        // Sets the -1 markers again so before-GC free bytes from an earlier block are not carried
        // into this one.
        tenured_freebytes_before = -1;
        nursery_freebytes_before = -1;
    }
    /********************************************************************************/
    private GregorianCalendar dateStringToTimestamp(String s)
    {
        try
        {
            // Expects tokens split on spaces and colons in the order month, day, hour, minute,
            // second, year. The month matches an English or Italian three-letter abbreviation,
            // ignoring case, and an unmatched month leaves index 0. Any missing or non-numeric
            // token gives null.
            StringTokenizer st = new StringTokenizer(s, " :");
            String month       = st.nextToken();
            int nMonth         = 0;
            if(month.equalsIgnoreCase("gen") || month.equalsIgnoreCase("jan"))
            { nMonth = 0; }
            else if(month.equalsIgnoreCase("feb") || month.equalsIgnoreCase("feb"))
            { nMonth = 1; }
            else if(month.equalsIgnoreCase("mar") || month.equalsIgnoreCase("mar"))
            { nMonth = 2; }
            else if(month.equalsIgnoreCase("apr") || month.equalsIgnoreCase("apr"))
            { nMonth = 3; }
            else if(month.equalsIgnoreCase("mag") || month.equalsIgnoreCase("may"))
            { nMonth = 4; }
            else if(month.equalsIgnoreCase("giu") || month.equalsIgnoreCase("jun"))
            { nMonth = 5; }
            else if(month.equalsIgnoreCase("lug") || month.equalsIgnoreCase("jul"))
            { nMonth = 6; }
            else if(month.equalsIgnoreCase("ago") || month.equalsIgnoreCase("aug"))
            { nMonth = 7; }
            else if(month.equalsIgnoreCase("set") || month.equalsIgnoreCase("sep"))
            { nMonth = 8; }
            else if(month.equalsIgnoreCase("ott") || month.equalsIgnoreCase("oct"))
            { nMonth = 9; }
            else if(month.equalsIgnoreCase("nov") || month.equalsIgnoreCase("nov"))
            { nMonth = 10; }
            else if(month.equalsIgnoreCase("dic") || month.equalsIgnoreCase("dec"))
            {  nMonth = 11; }
            
            int day = new Integer(st.nextToken()).intValue();
            int hour = new Integer(st.nextToken()).intValue();
            int min = new Integer(st.nextToken()).intValue();
            int sec = new Integer(st.nextToken()).intValue();
            int year = new Integer(st.nextToken()).intValue();
            // GregorianCalendar takes a zero-based month, which is why nMonth counts from 0. The
            // default time zone is used.
            return new GregorianCalendar(year, nMonth, day, hour, min, sec);
        } 
        
        catch(Exception e) 
        { return null; }
    }
    /********************************************************************************/
    private String noComma(String arg)
    {
        // Keeps only the text before the first '.' or ',', for example "12.5" gives "12". A string
        // made only of separators makes nextToken throw, and null is returned. Null input gives
        // null.
        try
        {
            if(arg == null)
            { return null; }
           
            String noComma = arg;
            if(noComma.indexOf(".") > -1 || noComma.indexOf(",") > -1)
            {  
                StringTokenizer stk = new StringTokenizer(noComma, ".,");
                noComma = stk.nextToken();
                return noComma;
            }
            
            return noComma;
        } catch(Exception e) { return null; }

    }

    /******************************************************************************/
    public int getCurrDisplayRowNum() {
        return currDisplayRowNum;
    }

    /**
     * Overwrites the position set by getFileContent(int), so the next getter call returns this
     * value instead.
     */
    public void setCurrDisplayRowNum(int curNum) {
        currDisplayRowNum = curNum;
    }

}
