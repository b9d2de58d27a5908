/*
 * Reads a GC log file a piece at a time. Each call to getDataFromFile reopens the file and resumes
 * at the byte offset saved by the previous call. On a read from byte 0 it first skips the
 * requested header lines. Each line is split on colons. Once a "[GCH" header line and a "[GCH ...
 * label" sub-header line have been seen, each Old or New cycle line has its columns split on
 * spaces, and non-numeric tokens become "0". The resulting row is stored and, on resumed reads,
 * pushed into the matching GCData array. getDataFromFile must be the first call on an instance,
 * because it supplies the logger that every accessor uses.
 */
import java.io.File;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

class StatusOfFile implements Serializable {
	private String fileName = "";
	/**
	 * Last parsed row of column values, kept across calls and replaced only when a pass ends with
	 * setData true.
	 */
	private String[] data = null;
	/**
	 * Number of "[GCH ... label" sub-header lines seen in the most recent pass of getDataFromFile.
	 */
	private int count = 0;
	/**
	 * Byte position just past the last line read; the next call seeks here so that only newly
	 * appended lines are parsed.
	 */
	private long offSet = 0;
	/**
	 * getDataFromFile writes null here on every path that stores state.
	 */
	private int[] fields = null;
	private String className = "StatusOfFile";
	private CmonLog cmonLog = null;
	private CmonConfig cmonConfig = null;
	private CmonUtils cmonUtils = null;

	/**
	 * Seeds the resume state, so a nonzero offSet makes the first read continue from that byte
	 * position without skipping headers.
	 */
	public StatusOfFile(String fileName, String[] data, int count, long offSet, int[] nsFieldsNum){
		super();
		this.fileName = fileName;
		this.data = data;
		this.count = count;
		this.offSet = offSet;
		this.fields = nsFieldsNum;
	}
	
	/**
	 * Returns true only when the last decisive line of this pass was a parsed Old or New cycle
	 * line, with no invalid line after it. startAt is the number of leading lines consumed on a
	 * read from byte 0. Both GCData arrays need at least as many entries as a parsed row has
	 * values. Any exception, including a cycle line with fewer colon fields than are indexed, goes
	 * to showErrorAndExit.
	 */
	public boolean getDataFromFile(CmonUtils cmonUtils,CmonLog cmonLog,int startAt,String stFilePath, GCData [] arrGCDataNewGen, GCData [] arrGCDataOldGen){
		this.cmonUtils = cmonUtils;
		this.cmonLog = cmonLog;
		String line = "";
		RandomAccessFile randomAccessFile = null;

		try {
            cmonLog.debugLog(className,"getDataFromFile","","","Method started. filename = " + this.fileName);
            String oldFileName = getFileName();
            // newFileName is never changed from oldFileName, so the file opened is always the
            // stored name.
            String newFileName = oldFileName;
            cmonLog.debugLog(className,"getDataFromFile","","","Old file name = " + oldFileName + ", new file name = " + newFileName);
			
			File fileTemp = new File(newFileName);
			if (!fileTemp.exists()){
	            cmonLog.debugLog(className,"getDataFromFile","","","Empty data. File not present =  " + newFileName);
				// Passing setData true with null data clears the stored row and resets count and
				// offset to 0, so reading restarts from the top once the file exists again.
				setDataToObj(newFileName, null, 0, 0, null, true, cmonLog);
				return false;
			}
			randomAccessFile = new RandomAccessFile(newFileName, "r");
			long offSet = getOffSet();
			// A stored offset past the end means the file shrank. Reading from 0 re-parses it from
			// the start and, when startAt is nonzero, skips the headers again.
			if (offSet > randomAccessFile.length()) {
	            cmonLog.debugLog(className,"getDataFromFile","","","File size is smaller than offSet, Or file may be truncated");
	            cmonLog.debugLog(className,"getDataFromFile","","","Set offSet to 0");
				offSet = 0;
			}
			randomAccessFile.seek(offSet);
            cmonLog.debugLog(className,"getDataFromFile","","","Set the file-pointer offset to = " + offSet);
            
			// On a fresh read, skip the header lines before parsing
			if (offSet == 0 && startAt != 0){
				int i = 1;
				while (((line = randomAccessFile.readLine()) != null) && (i != startAt)){
					i++;
				}
				// line is null here only when the file ended before the startAt-th line was read.
				if (line == null)
	                cmonUtils.showErrorAndExit("The given number of header is more than the total file content", null);
			}
	
			String[] data = null;
			int[] nsFieldsNum = null;
			int countTemp = 0;
			int nsFieldsNumCount = 0;
			boolean  setData = false;
			int mainHeaderFlag=0;
			int subHeaderFlag=0;
			int templengthnew=0;
			int templengthold=0;
			Object strObj=null;

			while ((line = randomAccessFile.readLine()) != null){
			    cmonLog.debugLog(className,"getDataFromFile","","","Reading the line = " + line);
			    // Collects the space-split tokens of one cycle line; it is recreated for each line
			    // so that rows don't mix.
			    ArrayList<String> processWhiteSpaceArr = new ArrayList<String>();

                line = line.trim();
				if (line.equals("")){
                    cmonLog.debugLog(className,"getDataFromFile","","","Empty line");
					continue;
				}
				
				int parseSuccess = 0;
				String[] strDelimitArr = cmonUtils.split(line, ":");
			    cmonLog.debugLog(className,"getDataFromFile","",""," " +line+" is splitted by ':'"+ strDelimitArr);
				// An invalid line also clears setData, so a row parsed earlier in this pass is not
				// stored unless another cycle line follows it.
				if ((strDelimitArr == null) || (strDelimitArr[0].equals(""))){
                    cmonLog.debugLog(className,"getDataFromFile","","","Invalid line. Line ignored. Line = " + line);
					System.out.flush();
					setData = false;
					continue;
				}
			        // Header detection runs in two steps. The exact token "[GCH" in the second
			        // colon field sets mainHeaderFlag, and a later field that starts with "[GCH"
			        // and contains "label" sets subHeaderFlag. Both flags are locals, so they
			        // start at 0 on every call.
			        if (strDelimitArr[1].trim().equals("[GCH")){
			            cmonLog.debugLog(className," getDataFromFile","","","" +" [GCH found in"+strDelimitArr[1] +" So,Main Header flag is set");
			            mainHeaderFlag=1;
				    }
				    else if(mainHeaderFlag==1 && strDelimitArr[1].trim().startsWith("[GCH") && (strDelimitArr[1].indexOf("label") > -1)){
				        cmonLog.debugLog(className," getDataFromFile","","","" +" Main Header flag is set , [GCH found at starting , label is also found in ->"+strDelimitArr[1] + " So,Main Header flag is set.This leads to set the subHeader flag .");
			            // countTemp counts these label lines for this pass and becomes count.
			            countTemp++;
			            subHeaderFlag=1;
					}
				    else if (mainHeaderFlag == 1 && subHeaderFlag==1){
                        cmonLog.debugLog(className," getDataFromFile","","","" +" Main Header and subHeader flag are set .Checking strDelimitArr[1] =" + strDelimitArr[1]);
                        int oldgc;
                        int newgc;
					    // indexOf(...) > 1 requires the marker to sit after the first two
					    // characters. A matching line needs at least ten colon fields, because
					    // fields 2 through 9 are split below.
					    if (strDelimitArr[1].startsWith("[GC") && strDelimitArr[1].indexOf("Old") > 1 && strDelimitArr[1].indexOf("-") > 1) {
					        cmonLog.debugLog(className," getDataFromFile","","","Old cycle Information found");
		
							oldgc=1;
							newgc=0;
	                    	cmonLog.debugLog(className," getDataFromFile","","","Now spliting the columns 1.heap usage  MB   2. gens MB    3. heap info MB  4. pages        5.pause 1   pause 2   pause3    pause 4             6. intercycle               intracycle       7. gc       8.   threads  delay   ]' by space for New GC cycles.");

		                    // k runs from 2 to 9, so eight colon fields are split on spaces, in
		                    // order, into one flat token list.
		                    templengthold = 10;
		                    for (int k = 2; k < templengthold; k++){
		                        splitDataFromSpace(cmonUtils, processWhiteSpaceArr, strDelimitArr[k]);
		                    }
					    }
					   
					    else if (strDelimitArr[1].startsWith("[GC") && strDelimitArr[1].indexOf("New") > 1 && strDelimitArr[1].indexOf("-") > 1) 
						{

	                    	cmonLog.debugLog(className," getDataFromFile","","","New cycle Information found");

							oldgc=0;
							newgc=1;
	                    	cmonLog.debugLog(className," getDataFromFile","","","Now spliting the columns 1.heap usage  MB   2. gens MB    3. heap info MB  4. pages        5.pause 1   pause 2   pause3    pause 4             6. intercycle               intracycle       7. gc       8.   threads  delay   ]' by space for New GC cycles.");
		                    templengthnew = 10;
		                    for (int k = 2; k < templengthnew; k++){
		                        splitDataFromSpace(cmonUtils, processWhiteSpaceArr, strDelimitArr[k]);
		                    }
		                }
					    else {
	                    	// Lines that are neither Old nor New cycles are skipped and leave data
	                    	// and setData unchanged.
	                    	cmonLog.debugLog(className," getDataFromFile","","","No New or old GC cycle Information   found.So continuing.");
		                    continue;
		                }

					    // The last collected token is dropped: 30 tokens give a 29-element row.
					    data = new String[processWhiteSpaceArr.size() - 1];
	                	cmonLog.debugLog(className," getDataFromFile","","","data a string array object created upto "+(processWhiteSpaceArr.size()-1)+"numbers.");	
					    setData = true;
		                cmonLog.debugLog(className," getDataFromFile","","","saveData = true:To initialise the saveData to the true, because now  is not null.");	

    					cmonLog.debugLog(className,"getDataFromFile","","","The number of required field = " + data.length);

						for (int j = 0; j < ((processWhiteSpaceArr.size() - 1)); j++){
							data[j] = processWhiteSpaceArr.get(j).toString();
	                       cmonLog.debugLog(className,"getDataFromFile","","","data["+j+"]= " + data[j]);
						}
	
	
					    // This is the local resume position, so values reach the GCData arrays
					    // only on a resumed read; a read from byte 0 only records the row. data[j]
					    // goes to index j of the Old or New array that matches the line.
					    if (offSet != 0){
			                cmonLog.debugLog(className,"getDataFromFile","","","offset is not 0, so setting current data for both Old and New GC.");	
						    for (int j = 0; j < (data.length); j++){
		                	    if(oldgc==1){
		                            (arrGCDataOldGen[j]).setCurrData(data[j]);
	   		                        cmonLog.debugLog(className,"getDataFromFile","","","arrGCDataOldGen["+j+"]="+ data[j]);
		                	    }
		                	    else if(newgc==1){
		                            (arrGCDataNewGen[j]).setCurrData(data[j]);	
		   		                	cmonLog.debugLog(className,"getDataFromFile","","","arrGCDataNewGen["+j+"]="+data[j]);
		                		}	
						    }
					    }
					}
					
					else{
	                   	cmonLog.debugLog(className," getDataFromFile","","","No conditions found so continuing.");	
 			        }
		    } //while loop closing
	
			// data stays null when no Old or New cycle line was parsed in this pass.
			if (data == null) {
                cmonLog.debugLog(className,"getDataFromFile","","","No data available since last time. Filename = " + newFileName);
			    logEvent("Warning", "Currently no data .. " + newFileName);
			}
	
			// readLine has returned null, so the pointer is at end of file and the next call
			// resumes after everything read now.
			offSet = randomAccessFile.getFilePointer();
			cmonLog.debugLog(className,"getDataFromFile","","","Object of StatusOfFile is updated. offSet = " + offSet + ", count = " + countTemp);
			// nsFieldsNum is never assigned in this method, so fields is null after this write.
			setDataToObj(newFileName, data, countTemp, offSet, nsFieldsNum, setData, cmonLog);

			return setData;
		} catch (Exception e) {
            // If showErrorAndExit returns, the finally block closes the file and the method
            // returns false.
            cmonUtils.showErrorAndExit("getDataFromFile Exception - in getDataFromFile",e);
		} finally {
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (Exception e) {
				}
			}
		}
		
		return false;
	}

	/**
	 * Reports through cmonUtils as well as the debug log, using the helpers stored by
	 * getDataFromFile.
	 */
	private void logEvent(String level, String msg) {
		cmonUtils.ns_log_event(level, msg);
        cmonLog.debugLog(className,"logEvent","","",msg);
	}


	/**
	 * Matches the whole string, with an optional sign and an optional second digit run. "12" and
	 * "-3.5" pass, while "12K", "12a5" and "" fail.
	 */
	public static boolean isNumeric(String stValue) {
		// A dot needs digits on both sides and only a minus sign is accepted, so "1.", ".5" and
		// "+3" also fail.
		return stValue.matches("-?\\d+(\\.\\d+)?");
		
	}

	
	/**
	 * Splits one colon field on spaces and appends every token to g, turning each non-numeric
	 * token into "0". For example, "512 1.5 n/a" adds "512", "1.5" and "0". The split array itself
	 * is modified, and count only chooses which log message is written.
	 */
	public void splitDataFromSpace(CmonUtils cmonUtilsTemp, ArrayList g, String strOldNewValue) {
		int count = 0;
		
		cmonLog.debugLog(className,"splitDataFromSpace","","","Method Called.");
		Object arrSpaceSplit = null;
		cmonLog.debugLog(className,"splitDataFromSpace","","","Before Splitting strOldNewValue="+strOldNewValue+" \tarrSpaceSplit ="+arrSpaceSplit);
		arrSpaceSplit = cmonUtilsTemp.split(strOldNewValue, " ");
		cmonLog.debugLog(className,"splitDataFromSpace","","","After Splitting arrSpaceSplit[]= " + arrSpaceSplit);

		cmonLog.debugLog(className,"splitDataFromSpace","","","Now Checking for non Numeric character presence in arrSpaceSplit[]");
		String meanInfo[] = (String[])arrSpaceSplit;
		for(int i = 0; i < meanInfo.length; i++) {
			boolean status = isNumeric(meanInfo[i]);
			if (status == false)
			{
				// Using the token as its own replace target turns the entire token into "0".
				meanInfo[i] = meanInfo[i].replace(meanInfo[i], "0");
				count++;
			}
			g.add(meanInfo[i]);
		}
		
		if(count > 0){
			cmonLog.debugLog(className,"splitDataFromSpace","","","After Replacing 0 with non mneumoric chaaracters , arrSpaceSplit="+arrSpaceSplit);
		}
		else {
			cmonLog.debugLog(className,"splitDataFromSpace","","","No mneumoric characters are Found.");
		}

		
	}
	
	/**
	 * Writes back the results of a pass. data is replaced only when setData is true, while file
	 * name, count, offset and fields are always overwritten. A pass that parsed no row therefore
	 * keeps the previous row but still advances the offset.
	 */
	public void setDataToObj(String fileName, String[] data, int count,
			long offSet, int[] nsFieldsNum, boolean setData, CmonLog cmonLogTemp) {
		cmonLogTemp.debugLog(className,"setDataToObj","","","Method Called. count = " + count + ", offSet = " + offSet + ", saveData = " + setData);
		setFileName(fileName);
		if (setData)
			setData(data);
		setCount(count);
		setOffSet(offSet);
		setField(nsFieldsNum);
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	    cmonLog.debugLog(className,"setFileName","","","Method Called.fileName ="+fileName);
	}

	public String getFileName() {
		cmonLog.debugLog(className,"getFileName","","","Method Called.fileName ="+fileName);
		return fileName;
	}

	public void setData(String[] data) {
		this.data = data;
		cmonLog.debugLog(className,"setData","","","Method Called.data[] ="+data);
	}

	/**
	 * Returns the stored array itself, so a caller that changes it alters this object's row.
	 */
	public String[] getdata() {
		cmonLog.debugLog(className,"getdata","","","Method Called.data[] ="+data);		
		return data;
	}

	public void setOffSet(long offSet) {
		this.offSet = offSet;
	    cmonLog.debugLog(className,"setOffSet","","","Method Called.Setting offSet ="+offSet);		
	}

	public long getOffSet() {
		cmonLog.debugLog(className,"getOffSet","","","Method Called. Getting OffSet ="+offSet);		
		return offSet;
	}

	public void setCount(int count) {
		this.count = count;
		cmonLog.debugLog(className,"setCount","","","Method Called.Setting count ="+count);		
	}

	public int getCount() {
		cmonLog.debugLog(className,"getCount","","","Method Called.Getting count ="+count);		
		return count;
	}
	
	public void setField(int[] nsFieldsNum) {
		this.fields = nsFieldsNum;
		cmonLog.debugLog(className,"setField","","","Method Called.field[] ="+fields);		
	}
	
	public int[] getField() {
		cmonLog.debugLog(className,"getField","","","Method Called.fields[] ="+fields);		
		return fields;
	}
}
