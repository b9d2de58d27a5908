import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import monitor.common.CmonLog;

public class GCProcessor extends AbstractTableModel implements IGCProcessor {



  private Vector fileContentVector;                // Lines read from the GC log file, row by row

  private boolean ok;                                           // True if data is processed successfully
  private boolean noDataInFile;
  private boolean constructorError;



  /**
   * Inclusive indices into gcInfos; rangeMax is -1 when there are none.
   */
  private int rangeMin;
  private int rangeMax;

  GCStats gcstats;                                            // Holds result information
  Vector gcInfos;                               // Holds a GCInfo object for each GC in the log, registered when the GC Mark Sweep Compact line is passed
  int totalNumNotFiltered;



  /**
   * 1-based position of the pressed row inside the slice last returned by getFileContent(int).
   */
  private int currDisplayRowNum;


  // Constructor
  public GCProcessor(String gcParserClassName, String filePathName, long inFilePointer, CmonLog cmonLog)
  {
    this.cmonLog = cmonLog;
    this.cmonLog.debugLog(className, "GCProcessor", "", "", "Method called.");

    this.fileContentVector = new Vector();

    this.ok                = false;
    this.noDataInFile      = false;
    this.constructorError  = false;


    this.rangeMin = 0;
    this.rangeMax = -1;

    this.gcstats  = null;
    this.gcInfos = null;
    this.totalNumNotFiltered = 0;
    
    this.currDisplayRowNum = 1;

    this.constructorError = false;

    try
    {
       RandomAccessFile gcFile = new RandomAccessFile(filePathName, "r");

       // First time: only read the last block of the file
       if(inFilePointer == 0)
       {
       	 // 4 * 1024 = 4096 bytes. E.g. a 10,000-byte file is read from offset 5,904, so the first
       	 // line read may begin partway through a line.
       	 long blockSize = 4*1024;
       	   
       	 if(gcFile.length() > blockSize)
       	 {
       	 	inFilePointer = gcFile.length() - blockSize;
       	 	
       	 	cmonLog.debugLog(className, "GCProcessor", "", "", "Process file first time, file size greater than 4K, set offset to read last 4K data, OffSet = " + inFilePointer);
       	 }
       }
       
       
       // if file is truncated, read entire file
       if(gcFile.length() < inFilePointer)
       {
       	   cmonLog.debugLog(className, "GCProcessor", "", "", "File is truncated, set the offSet to 0");
       	   
       	   // An offset past the end means the file is now shorter than when it was last read, so
       	   // it is read again from the start.
       	   inFilePointer = 0;
       }


       // set file pointer to offSet
       gcFile.seek(inFilePointer);  

       cmonLog.debugLog(className, "GCProcessor", "", "", "Seek the file to = " + inFilePointer);
       

       String s = null;                                             // for each line, row-by-row from log file

       long lineStart = inFilePointer;

       // Read the file from the offset, row by row
       while((s = gcFile.readLine()) != null)
       {                                 
        // A last line without its line end is still being written; it is read next time.
        if (gcFile.getFilePointer() == gcFile.length())
        {
          gcFile.seek(gcFile.getFilePointer() - 1);
          int lastByte = gcFile.read();
          if (lastByte != '\n' && lastByte != '\r')
          {
            gcFile.seek(lineStart);
            break;
          }
        }
        cmonLog.debugLog(className, "GCProcessor", "", "", "Add data line to vector = " + s);
       	 
         
         fileContentVector.add(s);
         lineStart = gcFile.getFilePointer();
       }

      // Save the file pointer for the next read
      long currentFilePointer = gcFile.getFilePointer(); 

      // This is the byte offset just past the last complete line read. Giving it back as inFilePointer
      // makes a later GCProcessor read only lines appended since.
      cmonLog.debugLog(className, "GCProcessor", "", "", "Set the file-pointer offset to = " + currentFilePointer);

      gcFile.close();

      gcInfos = new Vector();

      // **********************************************

      GCInfo gcInfo                   = null;                             // Holds information about current GC cycle

      // Flags to handle specific behaviour within a GC cycle
      int  allocFailureSeen = 0;                   // After "allocation failure" this flag is set. It is reset when entering next cycle
      int  gcStartSeen      = 0;                   // Set when first part of GC cycle is seen. It is reset when entering next cycle

      boolean markStackOverFlowSeen = false;       // After "mark stack overflow" this boolean is true, else false

      // Timestamp of the last GC start row seen
      GregorianCalendar gcLineTimeStamp = null;


      // Parser class given by name

      Object objGcParser = null;

      IBM131GcParser gcParser = null;

      try
      {
        // The class needs a public no-argument constructor and must be an IBM131GcParser. Any
        // failure sets constructorError and leaves gcstats null.
        objGcParser = Class.forName(gcParserClassName).newInstance();
        gcParser = (IBM131GcParser) objGcParser;
      }
      catch(Exception e)
      {
        cmonLog.stackTraceLog(className, "GCProcessor", "", "", "Custom parser class not found: " + gcParserClassName, e);
        this.constructorError = true;
        return;
      }

      // **********************************************

      int indexStart                  = 0;
   
      // Go through each element

      int row = 0;

      for (row = 0; row < this.fileContentVector.size(); row++)
      {
          // Only decides whether the row is logged as unmatched.
          boolean parsingDeone = false;
          s = (String) this.fileContentVector.get(row);

          cmonLog.debugLog(className, "GCProcessor", "", "", "read vector value = " + s);
            
            
          // Only the first matching test in this chain handles a row, so a row that matches
          // several is classified by the earliest one.
          if (gcParser.isAllocFailureRow(s)) // "Allocation failure"                        // Here before GC cycle starts
          {
            cmonLog.debugLog(className, "GCProcessor", "", "", "Parse allocation failure row = " + s);   
            // Without this flag, the GCInfo gets 0 allocation failures instead of
            // getAllocFailure().
            allocFailureSeen = 1;                                  // Allocation failure seen flag

            parsingDeone = true;
          }

          else if (gcParser.isGcStartTimestampRow(s)) // "<AF[" GC cycle starts by telling gc time
          {
              cmonLog.debugLog(className, "GCProcessor", "", "", "Parse GC start time stamp row = " + s);  

          	gcStartSeen = 1;

          	// 0-based index in fileContentVector, passed to GCInfo as gcRowIndex.
          	indexStart = row;                  // Index into file where GC start was seen

          	// Only checked for null below; GCInfo itself takes getTimestamp() from the parser.
          	gcLineTimeStamp = gcParser.getTimestamp();    // Set gc timestamp

              parsingDeone = true;
          }

          else if (gcParser.isGcFreedRow(s))  // "Freed"
          {
              cmonLog.debugLog(className, "GCProcessor", "", "", "Parse GC freed row = " + s); 
            	
              parsingDeone = true;
          }

          else if (gcParser.isMarkStackOverflow(s)) // "stack overflow"
          {
              cmonLog.debugLog(className, "GCProcessor", "", "", "Parse mark stack over flow row = " + s); 
            	
              markStackOverFlowSeen = true;
              parsingDeone = true;
          }
          else if (gcParser.isGcMarkSweepCompactRow(s)) // "mark"
          {
              cmonLog.debugLog(className, "GCProcessor", "", "", "Parse GC mark, sweep, compact row = " + s); 

              // Counts every mark/sweep/compact row, including those before the first start row,
              // so this can exceed gcInfos.size().
              totalNumNotFiltered++;

          	// Only create a GCInfo object once a GC start timestamp has been seen
          	if (gcLineTimeStamp != null)
          	{
                // =========================
                // ===    Now create     ===
                // =========================

                gcInfo = new GCInfo(gcParser.getNumOrd(),//int tempNumOrd,
                                    gcParser.getFreed(),//long tempFreed,
                                    gcParser.getFree(),//long tempFree,
                                    gcParser.getTotal(),    // long tempTotal,
                                    gcParser.getPercentFree(),//double tmpPercentFree,
                                    gcParser.getGcTimems(),//long tempGcTimems,
                                    gcParser.getMark(), //long tempGcTimemsMark,
                                    gcParser.getSweep(), //long tempGcTimemsSweep,
                                    gcParser.getCompact(),// long tempGcTimemsCopy,
                                    allocFailureSeen != 0 ? gcParser.getAllocFailure() : 0,    // only if allocation failure row was seen
                                    gcStartSeen != 0 ? gcParser.getTimestamp() : null, // gcTimeStamp
                                    markStackOverFlowSeen,
                                    indexStart);        //  gcRowIndex

                gcInfos.add(gcInfo);
              }

              // Reset flags to signal we're waiting for first part of a new GC cycle
              gcStartSeen = 0;
              // gcLineTimeStamp is never cleared, so once one start row has been seen, every later
              // mark row creates a GCInfo. A cycle with no start row of its own gets a null
              // timestamp and the indexStart of the previous cycle. The parser getters read state
              // gathered while this cycle's rows were matched, so a fresh parser is created here
              // before the next cycle.
              allocFailureSeen = 0;
              markStackOverFlowSeen = false;

              // A new parser instance is needed for each GC cycle
              gcParser = (IBM131GcParser) Class.forName(gcParserClassName).newInstance();

              parsingDeone = true;      
          } // else if (gcParser.isGcMarkSweepCompactRow(s))

          ///////////////////////////////////
          // unparsed
            
          if(parsingDeone == false)
          {
          	 // blank line or line with not matched syntax, is not parsed
          	 cmonLog.debugLog(className, "GCProcessor", "", "", "Skip blank row or syntax is not matched = " + s); 
          } 
          ///////////////////////////////////////////

         // set ranges    
          setRangeMin(0);
          // Runs on every row, so the range ends as the whole list 0..n-1. It is -1 when no GCInfo
          // was made, which makes size() return 0.
          setRangeMax(gcInfos.size() - 1);
            
      }    // End Loop for row

       // With no GCInfo, ok stays false and gcstats stays null, so the statistics getters return
       // 0.
       if((gcInfos == null) || gcInfos.size() == 0)
       {
       	 cmonLog.debugLog(className, "GCProcessor", "", "", "File is identical to previous one.");
       }
       else
       {
         gcstats = new GCStats(gcInfos,
                                  this.rangeMin,
                                  this.rangeMax,
                                  filePathName,
                                  currentFilePointer);

         ok = gcstats.ok;
         cmonLog.debugLog(className, "GCProcessor", "", "", "Result = \n\n" +  this.getGlobalDescriptionText());
       }

     }       // try
    catch (FileNotFoundException e)
    {
      cmonLog.stackTraceLog(className, "GCProcessor", "", "", "Exception - ", e);

      this.constructorError = true;
      return;
    }
    catch (Exception e)
    {
          cmonLog.stackTraceLog(className, "GCProcessor", "", "", "Exception - ", e);

          // Also catches a failure to create the parser again after each cycle. gcstats may then
          // still be null.
          this.constructorError = true;
    }
  }           // End constructor
  
  // **********************
  // implemented methods
  // **********************


  public int size()
  {
    // The range is inclusive at both ends.
    return(this.rangeMax - this.rangeMin + 1);
  }

  public void calcStats()
  {
  }


  // For displaying selected range of GC data as String
  public String toString()
  {
      StringBuffer sb = new StringBuffer();
      for(int i = this.rangeMin; i <= this.rangeMax; i++)
      {
      	// i indexes gcInfos, and excluded cycles are left out.
      	if(get(i).isExcluded == false)
      	{
          sb.append(get (i).toString());
        }
      }
      return sb.toString();
  }


  public boolean hasDataToDisplay()          // a boolean processingOK
  {
    return(ok);
  }


  /******************************************************

      This method returns the Summary Text.

  ******************************************************/

  public String getGlobalDescriptionText()
  {
    cmonLog.debugLog(className, "getGlobalDescriptionText", "", "", "Method called.");

    // Returns a single space, not an empty string, when there is no result.
    if(!this.ok)
    {
      return " ";
    }

    return gcstats.toString();
  } // public String getGlobalDescriptionText()


  /******************************************************

      This method returns no content; use getFileContent(int)
      to get a slice of the file.

  ******************************************************/

  public String getFileContent()
  {
    return "";
  }

  /******************************************************
      This method returns a slice of the file content,
      centered around the given row, with row numbers.
      This gives a user a tool to browse the file.

  ******************************************************/

  public String getFileContent(int currPressedTableRow)
  {

       // Row numbers are 1-based positions in fileContentVector, counted from the read offset, not
       // from the start of the file. E.g. pressed row 120 in a 500-row vector shows rows 70..170,
       // sets currDisplayRowNum to 51 and reports 330 more rows.
       final int howManyBefore = 50;  // Nr of rows to be presented just before selected row
       final int howManyAfter = 50;   // Nr of rows to be presented just after selected row

       int rIndex = 0;            // First row number to present, 1-based in displayed file

    try
    {
      // Rows 1..50 start the slice at row 1. Pressed row 30 shows rows 1..101 with
      // currDisplayRowNum 30.
      if (currPressedTableRow < (1 + howManyBefore))
      {
      	rIndex = 1;                                   // No block row numbers before src-index row
      }
      else
      {
      	rIndex = currPressedTableRow - howManyBefore; // Calc index of first row to present
      }

      int per = rIndex + howManyBefore + howManyAfter;        // Last row index (row numbers start at 1)


      if (per > (fileContentVector.size()))                    // if larger end-index, than vector size
      {
          per = (fileContentVector.size());                    // set end index to last row in file
      }

     String fileContent = "";                              // set default return string to blank

     // get(i-1) converts the 1-based row number to the vector index. An empty vector makes per 0,
     // so the loop does not run.
     for(int i= rIndex; i <= per; i++)
     {
         String rowNum = GCUtils.fmtInt(i, "0000000");
         fileContent = fileContent + rowNum + " " + (String)this.fileContentVector.get(i-1) + "\n";
	 }

     this.currDisplayRowNum = currPressedTableRow - rIndex + 1;

     // Add some text - how many more rows remain in file
     int numRowsRemainingAfterLast = this.fileContentVector.size() - per;

     if(numRowsRemainingAfterLast > 0)  // Give more information on how many rows remain
     {
       // E.g. 1234 is shown as "(1,234 more rows)".
       fileContent = fileContent + "(" + GCUtils.fmtInt(numRowsRemainingAfterLast, "#,###,##0") + " more rows)"; // Comma-format
     }

     return fileContent;
    }         // try
    catch(Exception e)
    {
      return "";
    }
  } // String getFileContent(int)


  // **********************
  // specific methods
  // **********************

  public int getTotalNumberOfGcCyclesInFile()
  {
  	return this.totalNumNotFiltered;
  }


  public int getNumberOfGcCycles()
  {
  if(gcstats == null)
  {
  	return 0;
  }
  else
  {
		return gcstats.numberOfGcCycles;
	}
}


  // From Stats
  public long getCurFreedMem()
  {
    if(gcstats == null) return 0;
    // Divided by 1024 and truncated toward zero. E.g. 5,000 becomes 4.
    double doubleCurFreeMem = gcstats.curFreeMem/1024;
    return new Double(doubleCurFreeMem).longValue();
  }


  public long getCurUsedMem()
  {
    if(gcstats == null) return 0;
    double doubleCurUsedMem = gcstats.curUsedMem/1024;
    return new Double(doubleCurUsedMem).longValue();
  }

  // From Stats
  public long getFreedMem()
  {
    if(gcstats == null) return 0;
    double doubleFreedMean = gcstats.freedMean/1024;  // double 1024
    return new Double(doubleFreedMean).longValue();
  }

  // From Stats
  public long getUsedMem()
  {
    if(gcstats == null) return 0;
    double doubleUsedMean = gcstats.usedMean/1024;
    return new Double(doubleUsedMean).longValue();
  }

  public long getTimeUsedInGC()
  {
    if(gcstats == null) return 0;
    double doublegcTime = gcstats.gcTimemsMean;
    // The mean is truncated before multiplying. E.g. a mean of 12.9 ms over 10 cycles gives 120,
    // not 129.
    return new Double(doublegcTime).longValue() * getNumberOfGcCycles();
  }

  public int getCumNumberOfGcCycles()
  {
    if(gcstats == null) return 0;
    return gcstats.cumNumberOfGcCycles;
  }

  public long getCumTimeUsedInGC()
  {
    if(gcstats == null) return 0;
    // Truncated toward zero and not multiplied by a cycle count, unlike getTimeUsedInGC.
    return new Double(gcstats.cumGCTimemsMean).longValue();
  }

   public long getTotalTime()
   {
    if(gcstats == null) return 0;
    return gcstats.totalTime;
  }


  /* Gets a GCInfo object from Vector of GCInfo:s */
  public GCInfo get(int i)
  {
      return (GCInfo) gcInfos.get(i);
  }

  // AbstractTableModel methods

  public int getColumnCount()
  {
    // Must match cases 0..13 in getValueAt and getColumnName; other columns give "".
    return 14;
  }

  public int getRowCount()
  {
    // getValueAt indexes gcstats.vAfterFiltering with the row, so this count must not exceed that
    // vector's size. It is 0 while gcstats is null.
    return getNumberOfGcCycles();
  }


  // ********************************************************************
  // ***  big method to retrive value from an item in the table *********
  // ********************************************************************

  public Object getValueAt(int row, int col)
  {
      String returnString = "";
      String numFormat    = "#,##0";   // Comma-format

      // row indexes the filtered list, not gcInfos, and gcstats must be non-null.
      GCInfo gcVal = (GCInfo) gcstats.vAfterFiltering.get(row);         // Picks up GCInfo for current row

      switch(col)
      {
        case 0: returnString = new Integer(gcVal.tableRowNum).toString();
        	    break;     // Table row number
        case 1: returnString = GCUtils.fmtInt(gcVal.numOrd, numFormat);
                break;     // GC numOrd
        case 2: returnString = gcVal.getTimestampString(); break;  // Timestamp
        case 3: returnString = GCUtils.fmtInt(gcVal.secondsFromLastGc, numFormat);
                break;  // Secs since last GC cycle
        case 4: returnString = GCUtils.fmtLong(gcVal.allocFailure, numFormat);
                break;  // Allocation fails
        case 5: returnString = GCUtils.fmtLong(gcVal.free, numFormat);   break;  // Free memory
        case 6: returnString = GCUtils.fmtLong(gcVal.used, numFormat);   break;  // Used memory
        case 7: returnString = GCUtils.fmtLong(gcVal.total, numFormat);  break;  // Tot memory
        case 8: returnString = GCUtils.fmtLong(gcVal.freed, numFormat);  break;  // Freed memory
        case 9: returnString = GCUtils.fmtInt(gcVal.gcTimems, numFormat);
                break;
        case 10: returnString = GCUtils.fmtInt(gcVal.percOfElapsed, numFormat);
                 break;
        case 11: returnString = GCUtils.fmtInt(gcVal.markms, numFormat); break;  // Mark time
        case 12: returnString = GCUtils.fmtInt(gcVal.sweepms, numFormat); break;  // Sweep time
        case 13: returnString = GCUtils.fmtInt(gcVal.compactms, numFormat); break;  // Compact time

      }
      return returnString;
  }

  // Column names, returned to GC Table
  public String getColumnName( int col)
  {
      String strColName = "";
      switch(col) {
            case 0: strColName = " ";                 break;  // Table Row numOrd
            case 1: strColName = "GC Num";            break;  // GC numOrd
            case 2: strColName = "Timestamp";         break;  // Date-time
            case 3: strColName = "Secs from last GC"; break;
            case 4: strColName = "Alloc fail";        break;
            case 5: strColName = "Free";              break;
            case 6: strColName = "Used";              break;
            case 7: strColName = "Total";             break;
            case 8: strColName = "Freed";             break;
            case 9: strColName = "Tot.duration";      break;
            case 10: strColName = "Duration %";       break;
            case 11: strColName = "Mark";             break;
            case 12: strColName = "Sweep";            break;
            case 13: strColName = "Compact";          break;
      }
      return strColName;
  }


  // ****************************
  // Range management
  // ****************************


  // Returns the last index of the GC descriptions in the entire log and not only in displayed table
  public int getTotalRangeMax()
  {
    // -1 when no GCInfo exists. gcInfos is null if the file could not be opened.
    return(this.gcInfos.size() - 1);         // 0-based
  }

  // Returns the first index of the GC descriptions in the entire log
  public int getTotalRangeMin()
  {
    return(0);
	}


  public int getRangeMax()
  {
    return this.rangeMax;
  }

  public int getRangeMin()
  {
    return this.rangeMin;
  }

  public void setRangeMax(int newRangeMax)
  {
    this.rangeMax = newRangeMax;
  }

  public void setRangeMin(int newRangeMin)
  {
    this.rangeMin = newRangeMin;
  }

  public String getRangeMinString()
  {
    // Requires rangeMin to be a valid index into gcInfos.
    return((GCInfo) this.gcInfos.get(this.rangeMin)).getTimestampString();
  }

  public String getRangeMaxString()
  {
    return((GCInfo) this.gcInfos.get(this.rangeMax)).getTimestampString();
  }

  // **********************************
  // ** comunication with fileViewer **
  // **********************************

  // Finds the requested row in the file-content vector
  public int locateRowInFileContent(double time)
  {
   // Convert from time as double to position in vector

   int index = locateGcNumber(time);                  // finds the row in the vector

   // Return GCInfo object at row in Vector according to received time
   return((GCInfo)gcInfos.get(index)).rowNum;       // Returns the row number from vector with GCInfo objects
  }

  // ********************************
  // ** Helper and internal methods
  // ********************************


  // ########################################
  // ##### Locating row on a file numOrd
  // ########################################

  /* Finds the GC closest to a specified point in time, expressed in milli seconds since January 1, 1970
     timeToSearch: The number of milliseconds since January 1, 1970, 00:00:00 GMT to search for in the table
  */

  public int locateGcNumber(double timeToSearch)
  {
      // Needs a non-empty gcInfos with non-null timestamps in ascending order. a and b bracket the
      // target and i halves the gap until a and b are adjacent. The closest of a, b and i is then
      // returned, with ties going to i. E.g. times 0,10,20,30,40 and search 24: a=0, b=4, i=2;
      // 20<24 gives a=2, i=3; 30>24 gives b=3, i=2; b-a=1 stops; distances a=4, b=6, i=4 return 2.
      int pos = gcInfos.size() - 1;     // last index, 0-based
      int i   = 0;
      int a   = 0;
      int b   = 0;
      double actV          = 0.0;

      // With a single GCInfo, pos is 0 and one of these two branches returns 0.
      if(getTime(0) >= timeToSearch)                            // if time at index 0 is larger or equal searched time,
      {
        return 0;                                               // return 0 as row in table
      }
      else if(getTime(pos) <= timeToSearch)                     // if time for last row in table is smaller or equal to the searched
      {
      	return pos;                                             // return pos  as row in table
      }

      b = pos;                                                  // 'b' the last position in file. Starting position for search
      a = 0;                                                    // 'a' will be starting position for search
      i = pos/2;                                                // make i in the middle

      while(b - a > 1)                                          // Continue until a and b are adjacent
      {
        actV = getTime(i);               // GC time in miliseconds at position 'i'
        if(actV == timeToSearch)         // is it equal to timeToSearch
        {
            break; 	                     // if it is equal, then break right here
        }
        else if(actV > timeToSearch)     // Is the time larger than the timeToSearch for this GC-Event,
        {                                // then i is new-'b'. Then we need to move to the left
            b = i;                       // make i new-'b'
            i = (a+b)/2;                 // recalculate middle
        }
        else if(actV < timeToSearch)     // If the time is less than the timeToSearch for this GC-Event,
        {                                // then i is new-'a'. Then we need to move to the right
           a = i;                        // make i new-'a'
           i = (a+b)/2;                  // recalculate middle
        }

        if(a < 0)  // Make sure a is not outside index in vector
        {
            i = 0;
        }

        if(a > pos)  // Make sure a is not outside index in vector
        {
            i = pos;
        }

        if(b < 0)  // Make sure b is not outside index in vector
        {
            i = 0;
        }
        if(b > pos)  // Make sure b is not outside index in vector
        {
            i = pos;
        }

        if(i < a)
        {
            i = a;
        }

        if(i > b)
        {
            i = b;
        }
      }  // While

      // Finds closest time
      double aValue = Math.abs(getTime(a) - timeToSearch);
      double bValue = Math.abs(getTime(b) - timeToSearch);
      double iValue = Math.abs(getTime(i) - timeToSearch);

      if ((aValue < bValue) && (aValue < iValue))
      {
          return a;
      }
      else
      {
          if ((bValue < aValue) && (bValue < iValue))
          {
              return b;
          }
          else
          {
              return i;
          }
      }
    }


  /*
      Retrives time in milli seconds as long output for a specified GC cycle-number (0-based)
      Used when searching a specific log row from milli seconds
  */

  long getTime(int row)
  {
     // Calendar to Date to milliseconds since 1970; requires the GCInfo timestamp to be set.
     return ((GCInfo) gcInfos.get(row)).timestamp.getTime().getTime();
  }

  // *****************************
  // ** helper methods **
  // *****************************

  public boolean noDataInFile()
  {
  	return noDataInFile;
  }


  public boolean constructorError()
  {
  	return constructorError;
  }

  public int getCurrDisplayRowNum()
  {
  	return currDisplayRowNum;
  }

  public void setCurrDisplayRowNum(int currDisplayRowNum)
  {
    this.currDisplayRowNum = currDisplayRowNum;
  } 
  
  
  
  // ***********************
  // fields
  // ***********************
  
  private CmonLog cmonLog = null;
  
  private String className = "GCProcessor";


}      // class
