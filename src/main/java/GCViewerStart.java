/*
 * Reads the lines appended to a garbage-collection log since a saved offset, parses them into a
 * GCModel through DataReaderFactory, and turns the parsed events into per-interval ("Prd") and
 * cumulative statistics that are returned as one space-separated string. The constructor takes its
 * resume offsets and CMS state from the previous run's GCModel. setAllData then reads the file
 * into fileContentVector, fileContentOffSetVector and strBuff and has the factory parse them into
 * model. calculateYoungAndTenuredDetail writes per-interval counts, sizes and pauses into a model,
 * and setCumGCData adds them to the previous model's totals. printResult formats the results, and
 * the percentage methods read instance fields (usedMemYoung, usedMemTenured, the prevAllocateMem
 * values) that those earlier calls fill in, so results depend on call order.
 */
import com.tagtraum.perf.gcviewer.GCViewerUtils;
import com.tagtraum.perf.gcviewer.imp.DataReaderFactory;
import com.tagtraum.perf.gcviewer.model.AbstractGCEvent;
import com.tagtraum.perf.gcviewer.model.GCEvent;
import com.tagtraum.perf.gcviewer.model.GCModel;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Iterator;
import java.util.Vector;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;

/**
 * Keeps the state for one pass over one log file: resume offsets taken from previousGCModel, the
 * lines and offsets collected while reading, the parsed model, and values carried between events
 * and between the statistics methods. Nothing here is synchronized, and the percentage and print
 * methods read fields that setMemInfo and calculateYoungAndTenuredDetail leave behind, so one
 * instance is meant to be driven by a single caller in sequence.
 */
public class GCViewerStart{

	private String className="GCViewerStart";
	private CmonLog cmonLog;
	private CmonConfig cmonConfig;
	private String logfileNameWithPath;
	/**
	 * Absolute byte offset just past the last complete line read so far. setPrdGCData stores it in
	 * the new model as both the offset and the completed offset, so the next run starts reading
	 * there and does not copy those lines to the snapshot log again.
	 */
	public long currOffSet;
	/**
	 * Offset at which the tail read starts. A value of zero means the file has not been read
	 * before and selects the head-read path, which may move this offset forward before the tail
	 * read.
	 */
	private long prevOffSet;
	/**
	 * Lines whose end offset is at or below this value were already copied to the snapshot log by
	 * an earlier run; only lines ending past it are appended again.
	 */
	private long prevCompleteOffset;
	/**
	 * Start time of an open CMS cycle, copied from the previous model and only handed on to
	 * getDataReader; -1 is the default when the constructor has not set it.
	 */
	private double startTimeCMS = -1;
	private boolean flagStartCMSBlock = false;
	/**
	 * Parallel lists: entry i of fileContentVector is a line of text and entry i of
	 * fileContentOffSetVector is the decimal string of the file offset just past that line, so
	 * both must always be appended together.
	 */
	private Vector fileContentVector = new Vector();
	private Vector fileContentOffSetVector = new Vector();
	public DataReaderFactory  dataReaderFactoryobj = null;
	private com.tagtraum.perf.gcviewer.imp.DataReader  reader = null;
	public   GCModel model = null;
	private GCViewerUtils gcViewerUtils = null;
	private double allocateMemYoung;
	private double usedMemYoung;
	private double allocateMemEden;
	private double allocateMemSurvivor1;
	private double usedMemSurvivor1;
	private double allocateMemSurvivor2;
	private double usedMemSurvivor2;
	private double allocateMemTenured;
	private double usedMemTenured;
	private double allocateMemPerm;
	private double usedMemPerm;
	private double footPrintGC;
	private double usedMemGC;
	private double premPreMem;
	private double freedMemByTotalGC;			
	public boolean IBMJ9Flag = false;
	private InputStream  in = null; 
	private RandomAccessFile  objRandomAccessFile =  null  ;
	/**
	 * All text read in this pass, concatenated. Head lines get a "\n" appended because readLine
	 * strips the terminator, while tail lines keep their own terminator bytes; the result becomes
	 * the stream the reader parses.
	 */
	StringBuffer strBuff = new StringBuffer();

	/**
	 * Single space placed between output fields by printResult and getGcPauseData.
	 */
	private  String separator=" ";
	/**
	 * Incremented once per calculateYoungAndTenuredDetail call and used only in its log messages.
	 */
	private int intervalCount=0;
	/**
	 * Last event handled by calculateYoungAndTenuredDetail. It outlives a single call, so the
	 * first event of a later call on the same instance still takes its denominators from the final
	 * event of the previous call.
	 */
	private GCEvent prevGcEvent=null;
	/**
	 * Allocated totals of the previous line for young, tenured, perm and the whole heap. They are
	 * the preferred denominators in the four used-percentage methods; a value of zero makes those
	 * methods fall back to the model's own allocated size.
	 */
	private double prevAllocateMemYGC=0;
	private double prevAllocateMemTGC=0;
	private double prevAllocateMemPGC=0;
	private double prevAllocateMemGC=0;


	public String jvmType = "";

	public GCModel previousGCModel;
	private double PostUsedMemTenured;
	/**
	 * Read limit in kilobytes, kept as text and parsed with Long.parseLong and Integer.parseInt; a
	 * non-numeric value throws NumberFormatException, which the surrounding try blocks catch and
	 * log.
	 */
	private String fileSizeToRead = "4";

	/**
	 * Selects the non-"JRockit" output layout: 1 gives the layout without suspension time, any
	 * other value adds the application-stopped-time field.
	 */
	public int version=1;

	/**
	 * Block buffer for the tail read. A read that returns fewer than its 10240 bytes is treated as
	 * the last block of the file.
	 */
	private int noOfBytesRead=-1;
	private byte[] byteBuffer = new byte[ 10240 ];
	/**
	 * Absolute offset just past the last line terminator found in the tail read; the file is
	 * sought back to it after each block.
	 */
	private long readOffset = 0;
	/**
	 * Index in fileContentVector of the last line read by the head path; it stays 0 when the head
	 * path does not run and becomes -1 when the file is empty.
	 */
	public int before4KEndLineIndex  = 0;


	private GCEvent getPrevGcEvent() {
		return prevGcEvent;
	}

	private void setPrevGcEvent(GCEvent pevGcEvent) {
		this.prevGcEvent = pevGcEvent;
	}



	/**
	 * Copies the resume state (offset, completed offset, CMS cycle start time and flag) out of
	 * previousGCModel, which must not be null, and builds the DataReaderFactory from the same
	 * jvmType and model. No file is opened here; setAllData does the reading.
	 */
	public GCViewerStart(GCModel previousGCModel,String jvmType,String fileSizeToRead,String logfileNameWithPath,GCViewerUtils gcViewerUtils,CmonLog cmonLog,CmonConfig cmonConfig)
	{
		this.previousGCModel=previousGCModel;
		this.fileSizeToRead = fileSizeToRead;
		this.jvmType=jvmType;
		this.cmonLog=cmonLog;
		this.cmonConfig=cmonConfig;
		this.logfileNameWithPath = logfileNameWithPath;
		prevOffSet = previousGCModel.offSet;
		prevCompleteOffset  =  previousGCModel.prevCompleleOffset;
		startTimeCMS  = previousGCModel.startTimeCMSCycle;
		flagStartCMSBlock = previousGCModel.flagStartCMSBlock;
		this.gcViewerUtils = gcViewerUtils;

		cmonLog.debugLog(className,"","","","JVM type passed to dataReaderFactory = "+jvmType);

		// The factory may settle on a different JVM type while reading; setPrdGCData copies
		// dataReaderFactoryobj.jvmType back into this.jvmType after getDataReader.
		this.dataReaderFactoryobj = new DataReaderFactory(this.jvmType,this.previousGCModel);

		cmonLog.debugLog(className,"GCViewerStart","","","log fileName = " + logfileNameWithPath  + ", Previous offSet = "+prevOffSet+", previous complete offset = "+prevCompleteOffset + ", startTimeCMS = " + startTimeCMS);

	}

	/**
	 * Runs the two reading steps in order: readFileContentAndSetOffset fills the line lists,
	 * strBuff and the stream in, then setPrdGCData parses them into model. Both steps catch and
	 * log their own exceptions, so the file and stream are still closed here after a failed read
	 * or parse.
	 */
	public void setAllData(String snapShotFileNameWithPath)
	{
		cmonLog.debugLog(className,"setAllData","","","Method called. SnapShotFileNameWithPath = " + snapShotFileNameWithPath);

		cmonLog.debugLog(className,"setAllData","","","Method block. readFileContentAndSetOffset called");
		readFileContentAndSetOffset(snapShotFileNameWithPath);
		cmonLog.debugLog(className,"setAllData","","","Method block. setPrdGCData called");

		setPrdGCData();


		// A failure while closing is only logged; the parsed model is kept either way.
		try{
			if(objRandomAccessFile!=null){
				objRandomAccessFile.close();
				objRandomAccessFile=null;
			}
			if(in != null){
				in.close();
				in = null;	
			}
			cmonLog.debugLog(className, "setAllData", "", "", "Files & Streams was closed successfully.");
		}catch(Exception je)
		{
			cmonLog.stackTraceLog(className,"setAllData","","","Exception - ",je);
		}
	}

	/**
	 * Reads the log into the line lists and strBuff. On a first pass (prevOffSet 0) it reads the
	 * head of the file line by line up to the size limit and then reads a tail; otherwise it reads
	 * only from prevOffSet to the end. Only complete lines are kept in the tail, so currOffSet
	 * ends past the last terminator, and lines ending past prevCompleteOffset are also written to
	 * the snapshot log.
	 */
	private void readFileContentAndSetOffset(String  snapShotFileNameWithPath)
	{
		cmonLog.debugLog(className,"readFileContentAndSetOffset","","","Method called.");
		SnapShotLogFileUtil  snapShotLogFileUtil = null;	
		try {

			// Cleared so that a second call on the same instance starts with empty text; the line
			// lists are not cleared here.
			strBuff.setLength(0);
			snapShotLogFileUtil  = new SnapShotLogFileUtil(snapShotFileNameWithPath,cmonLog);

			objRandomAccessFile=new RandomAccessFile(logfileNameWithPath,"r");

			String strLine = null;


			// First run for this file: read the head of the file line by line
			if(prevOffSet == 0 )
			{

				// Limit in bytes: fileSizeToRead "4" gives 4 * 1024 = 4096.
				long  maxSizeOfLog =  ( Long.parseLong(fileSizeToRead) * 1024 ) ;

				// A file no larger than the limit is covered entirely by the head read, so the
				// tail starts at the end. Example: 3000 bytes with a 4096 limit sets prevOffSet to
				// 3000.
				if( objRandomAccessFile.length() <= maxSizeOfLog)
				{

					prevOffSet = objRandomAccessFile.length();
				}
				else if((objRandomAccessFile.length() - maxSizeOfLog)  > maxSizeOfLog)
				{
					// A file more than twice the limit is read as its head plus its last
					// maxSizeOfLog bytes, skipping the middle. Example: 20000 bytes with a 4096
					// limit reads from 0 to about 4096 and then from 15904 to the end.
					prevOffSet =  objRandomAccessFile.length() - maxSizeOfLog;
					cmonLog.debugLog(className,"readFileContentAndSetOffset","","","Process file first time, file size greater than 4K, set offset to read last 4K data, OffSet = " + prevOffSet);

				}
				else 
				{

					// Files between one and two times maxSizeOfLog continue where the head read
					// ended. For example, 6000 bytes with 4096 reads the head up to about 4096 and
					// the tail from the end of the last head line.
					prevOffSet =  maxSizeOfLog;
					cmonLog.debugLog(className,"readFileContentAndSetOffset","","","Process file first time, file size greater than 4K, set offset to read last data, OffSet = " + prevOffSet);
				}


				// The head read always starts at byte 0, whatever tail start was chosen above.
				objRandomAccessFile.seek(0);


				// The limit is checked before each line, so the last head line may end past
				// maxSizeOfLog. currOffSet starts at its default 0 on a new instance.
				// RandomAccessFile.readLine maps each byte to one char and drops the "\n", "\r" or
				// "\r\n" terminator.
				while( currOffSet < maxSizeOfLog && (strLine = objRandomAccessFile.readLine() ) != null )
				{

					// getFilePointer after readLine is the offset just past the terminator, which
					// is what is stored as the line's end offset.
					currOffSet = objRandomAccessFile.getFilePointer();	
					cmonLog.debugLog(className,"readFileContentAndSetOffset","","","inside Loop :-Setting  the offSet to current position="+currOffSet);

					strBuff.append(strLine).append("\n");
					fileContentVector.add(strLine);
					fileContentOffSetVector.add(""+currOffSet);


					// lines past the last completed offset go to the snapshot log
					if(currOffSet > prevCompleteOffset){
						snapShotLogFileUtil.createSSLogFile();
						snapShotLogFileUtil.addDataToSSLogFile(strLine);
					}				


					cmonLog.debugLog(className,"readFileContentAndSetOffset","","","currOffSet = " + currOffSet  + ". GC Line = " + strLine);
				}

				// Handed to the factory in setPrdGCData as the boundary between head lines and
				// tail lines.
				before4KEndLineIndex = fileContentVector.size() - 1 ;	

				// The head may have read past the tail start; continue after its last line.
				if(currOffSet > prevOffSet){
					prevOffSet = currOffSet;
				}

			}



			// A file now shorter than the saved offset has been cut or replaced, so it is read
			// again from byte 0. Example: saved offset 50000 and a file of 1200 bytes read from 0.
			if(objRandomAccessFile.length()< prevOffSet){
				cmonLog.debugLog(className,"readFileContentAndSetOffset","","","File is truncated, set the offSet to 0");
				prevOffSet = 0 ;
			}
			objRandomAccessFile.seek(prevOffSet);
			cmonLog.debugLog(className,"readFileContentAndSetOffset","","","Seek the file to = " +prevOffSet+", previous complete offfset = "+prevCompleteOffset );

			// Absolute file offset of byteBuffer[0] for the block about to be read; offsets inside
			// the block are added to it.
			long filePointer = objRandomAccessFile.getFilePointer();
			// Offset reached after the previous block, used to stop the loop when a block adds no
			// complete line.
			long previousReadOffset=0;
			boolean flag = false;
			boolean pollFlag = false;

			// Read the rest in blocks and keep only complete lines; a partial last line is read again in the next block
			while ( (noOfBytesRead = objRandomAccessFile.read( byteBuffer)) != -1 && pollFlag == false)
			{
				// A short read means the end of the file was reached; the loop condition then
				// stops after this block is split.
				if(noOfBytesRead < 10240){
					pollFlag = true;
				}

				// startIndex marks where the current line begins in the buffer; i scans forward
				// from it.
				int startIndex = 0;
				int i = 0;
				while(i < noOfBytesRead)
				{
					flag = false;
					// Each '\n' and each '\r' ends a line by itself. Example: bytes "ab\r\ncd\n"
					// give three lines: "ab\r", "\n" and "cd\n".
					while (i < noOfBytesRead){
						if(  ( (char) byteBuffer[i] == '\n') || ( (char)  byteBuffer[i] == '\r' )  ){
							flag = true;
							break;
						}
						i++;
					}

					if (flag == true)
					{  

						// Steps past the terminator so it is kept in the line text and i points at
						// the first byte of the next line.
						i++;
						// new String(byte[], int, int) decodes with the platform default charset.
						strLine = new String( byteBuffer,startIndex,i - startIndex);

						startIndex = i;

						// Absolute end of the line: block start plus index after the terminator.
						// Example: a block starting at 4096 with a terminator at index 99 gives
						// 4196.
						readOffset = filePointer +  i ;
						currOffSet  =  readOffset;

						fileContentVector.add(strLine);

						fileContentOffSetVector.add(""+currOffSet);


						strBuff.append(strLine);


						// lines past the last completed offset go to the snapshot log
						if(currOffSet > prevCompleteOffset){
							snapShotLogFileUtil.createSSLogFile();
							snapShotLogFileUtil.addDataToSSLogFile(strLine);
						}				


						cmonLog.debugLog(className,"readFileContentAndSetOffset","","","currOffSet = " + currOffSet + ". GC Line = " + strLine);
						cmonLog.debugLog(className,"readFileContentAndSetOffset","","","inside Loop :-Setting  the offSet to current position=" + currOffSet);


					}
					else{
						// No terminator in the rest of the block: those bytes are a partial line
						// and are left for the next block.
						break;
					}	
				} 

				// Seeking back to the end of the last complete line makes the next block start
				// with the partial line, so a line split across two blocks is read whole.
				objRandomAccessFile.seek(readOffset);

				filePointer = objRandomAccessFile.getFilePointer();
				currOffSet  =  filePointer;

				// previousReadOffset is 0 only before the first block has been recorded. A block
				// that yields no new complete line leaves readOffset unchanged, and an equal value
				// on the next block stops the loop instead of reading the same bytes again.
				if(previousReadOffset == 0){
					previousReadOffset  = readOffset;
				}else{
					if(previousReadOffset  == readOffset){
						cmonLog.debugLogAlways(className, "readFileContentAndSetOffset", "", "", "Current Read offset = " + readOffset + ", and previous read offset "+previousReadOffset +" is same, may be file content read is complete. Exiting from loop");
						break;
					}else {
						previousReadOffset  = readOffset;
					}
				}


			}


			in = new ByteArrayInputStream(strBuff.toString().getBytes());

		} catch (Exception e) {
			cmonLog.stackTraceLog(className,"readFileContentAndSetOffset","","","Exception - ",e);
		}finally {

			// The snapshot log is closed whether or not reading threw.
			snapShotLogFileUtil.closeSSLogFile();

		}
	}	



	/**
	 * Hands the collected lines, their offsets, the stream, the start offset and the CMS state to
	 * the factory, which returns either a DataReader to run or a GCModel that is already built.
	 * Only the DataReader branch stamps the file name and currOffSet onto the model; a returned
	 * GCModel is used as it is. With no lines or a null result, model stays null.
	 */
	private void setPrdGCData(){
		cmonLog.debugLog(className,"setPrdGCData","","","Method Called.");

		try{

			// No new lines since the saved offset: nothing is parsed and model stays null.
			if( fileContentVector == null || fileContentVector.size() == 0 )
			{
				cmonLog.debugLog(className,"setPrdGCData","","","File is identical to previous one.");
				return;
			}
			cmonLog.debugLog(className,"setPrdGCData","","","Creating object of DataReaderFactory.");

			// The head/tail boundary from readFileContentAndSetOffset is put on the factory before
			// getDataReader runs.
			dataReaderFactoryobj.before4KEndLineIndex = before4KEndLineIndex;

			Object objReader = dataReaderFactoryobj.getDataReader(Integer.parseInt(fileSizeToRead),in,fileContentVector,logfileNameWithPath,prevOffSet,gcViewerUtils,false,fileContentOffSetVector,cmonLog,cmonConfig,startTimeCMS,flagStartCMSBlock);	

			// Later code reads both copies: calculateYoungAndTenuredDetail checks
			// dataReaderFactoryobj.jvmType, while printResult and the oracle1_8_0 checks read
			// this.jvmType.
			this.jvmType = dataReaderFactoryobj.jvmType;

			cmonLog.debugLog(className,"setPrdGCData","","","The JVM Type is set to "+jvmType+"after parsing first time");

			cmonLog.debugLog(className,"setPrdGCData","","","Back inside setPrdGCData method block");


			// A null result is only logged; neither instanceof test below matches null, so model
			// is left unset.
			if(objReader == null)
			{	

				cmonLog.debugLog(className,"setPrdGCData","","","Invalid GC syntax.");

			}	

			cmonLog.debugLog(className,"setPrdGCData","","","Got dataReader object");


			if(objReader instanceof com.tagtraum.perf.gcviewer.imp.DataReader){
				model = ((com.tagtraum.perf.gcviewer.imp.DataReader) objReader).read();
				cmonLog.debugLog(className,"setPrdGCData","","","Got DataReader object");
				model.setLogFileName(logfileNameWithPath);
				// Offset and completed offset are both set to the end of the last complete line,
				// so the next run starts reading there and sends nothing up to it to the snapshot
				// log again.
				model.setOffset(currOffSet);
				cmonLog.debugLog(className,"setPrdGCData","","","setting offset = "+currOffSet);
				model.setPrevCompleleOffset(currOffSet);
				cmonLog.debugLog(className,"setPrdGCData","","","setting previousCompleteOffset = "+currOffSet);

				cmonLog.debugLog(className,"setPrdGCData","","","Setting file name = "+logfileNameWithPath+", & Current OffSet = "+currOffSet+" to GCModel.");
			}else if(objReader instanceof GCModel){
				model = (GCModel) objReader;
				cmonLog.debugLog(className,"setPrdGCData","","","Got GCModel object, format is DataReaderSun1_4HeapInfo/DataReaderIBM5");
			}

		}catch(Exception e){
			cmonLog.stackTraceLog(className,"setPrdGCData","","","Exception - ",e);
		}

	}

	/**
	 * Adds this interval's Prd counts, pause times and freed memory to oggcmodel's cumulative
	 * totals and stores the sums in gcmodel. Example: 40 cumulative young GCs before and 5 in this
	 * interval give 45. It then fills zero memory fields from oggcmodel and derives throughput,
	 * percentages and average freed memory. Both models must be non-null; an exception is logged
	 * and skips the remaining steps.
	 */
	public void setCumGCData(GCModel oggcmodel,GCModel gcmodel){
		cmonLog.debugLog(className,"setCumGCData","","","Method Called.");
		try {

			cmonLog.debugLog(className,"setCumGCData","","","Method Block.total cumulative youngGc  is set =" + (oggcmodel.getTotalCumYongGC() + gcmodel.getPrdYongGC()));
			// The cumulative young count uses getPrdYongGC while the cumulative total count uses
			// getPrdGC, so the two sums come from different per-interval getters.
			gcmodel.setTotalCumYongGC(oggcmodel.getTotalCumYongGC()+gcmodel.getPrdYongGC());

			cmonLog.debugLog(className,"setCumGCData","","","Method Block.total cumulative Tenured GC  is set =" + (oggcmodel.getTotalCumTenuredGC()+gcmodel.getPrdTenuredGC()));
			gcmodel.setTotalCumGC(oggcmodel.getTotalCumGC()+gcmodel.getPrdGC());
			cmonLog.debugLog(className,"setCumGCData","","","Method Block.total cumulative  GC  is set =" + (oggcmodel.getTotalCumGC()+gcmodel.getPrdGC()));

			gcmodel.setTotalCumTenuredGC(oggcmodel.getTotalCumTenuredGC()+gcmodel.getPrdTenuredGC());
			cmonLog.debugLog(className,"setCumGCData","","","Method Block.total cumulative  YoungGC time is set =" + (oggcmodel.getTotalCumTimeYoungGC()+gcmodel.getTotalPrdTimeYoungGC()));

			gcmodel.setTotalCumTimeYoungGC(oggcmodel.getTotalCumTimeYoungGC()+gcmodel.getTotalPrdTimeYoungGC());
			cmonLog.debugLog(className,"setCumGCData","","","Method Block.total cumulative  TenuredGC time is set =" + (oggcmodel.getTotalCumTimeTenuredGC()+gcmodel.getTotalPrdTimeTenuredGC()));

			gcmodel.setTotalCumTimeTenuredGC(oggcmodel.getTotalCumTimeTenuredGC()+gcmodel.getTotalPrdTimeTenuredGC());
			cmonLog.debugLog(className,"setCumGCData","","","Method Block.total cumulative  TotalGC time is set =" + (oggcmodel.getTotalCumTimeGC()+gcmodel.getPrdTotalGCPause()));

			gcmodel.setTotalCumTimeGC(oggcmodel.getTotalCumTimeGC()+gcmodel.getPrdTotalGCPause());


			cmonLog.debugLog(className,"setCumGCData","","","Method Block.total cumulative  Young Freed Memory is set =" + (oggcmodel.getTotalCumYoungFreedMemory()+gcmodel.getTotalPrdYoungFreedMemory()));

			gcmodel.setTotalCumYoungFreedMemory(oggcmodel.getTotalCumYoungFreedMemory()+gcmodel.getTotalPrdYoungFreedMemory());
			cmonLog.debugLog(className,"setCumGCData","","","Method Block.total cumulative  Tenured Freed Memory is set =" + (oggcmodel.getTotalCumTenuredFreedMemory()+gcmodel.getTotalPrdTenuredFreedMemory()));

			gcmodel.setTotalCumTenuredFreedMemory(oggcmodel.getTotalCumTenuredFreedMemory()+gcmodel.getTotalPrdTenuredFreedMemory());
			cmonLog.debugLog(className,"setCumGCData","","","Method Block.total cumulative  Total Freed Memory is set =" + (oggcmodel.getTotalCumFreedMemory()+gcmodel.getTotalPrdFreedMemory()));

			gcmodel.setTotalCumFreedMemory(oggcmodel.getTotalCumFreedMemory()+gcmodel.getTotalPrdFreedMemory());

			cmonLog.debugLog(className,"setCumGCData","","","Method Block.Memory info is set. from current and previous GCmodel");

			// Must run before the percentage steps below, which divide the sizes that setMemInfo
			// copies in from the previous model when the current interval left them at zero.
			setMemInfo(oggcmodel,gcmodel);

			cmonLog.debugLog(className,"setCumGCData","","","Method Block.Throughput is set.from current gc model");

			// Uses getTotalCumTimeGC, so it has to follow the cumulative time sum above.
			setThroughput(gcmodel);
			cmonLog.debugLog(className,"setCumGCData","","","Method Block.Allocated Young memory  is found.from current gc model");

			// The return value is dropped; the call is made for the young used percentage it
			// stores in gcmodel.
			getAllocateMemYoung(gcmodel);
			cmonLog.debugLog(className,"setCumGCData","","","Method Block.Average Freed Memory  is Found.from current gc model");

			getAverageFreedMemory(gcmodel);
			cmonLog.debugLog(className,"setCumGCData","","","Method Block.Tenured allocated Memory  is found.from current gc model");

			getAllocateMemTenured(gcmodel);

			cmonLog.debugLog(className,"setCumGCData","","","Method Block.Permanent Memory GC is found.from current gc model");

			// Takes prevAllocateMemPGC from the last calculateYoungAndTenuredDetail call as its
			// first-choice denominator.
			getPermGCUsedMemPCT(gcmodel);
			cmonLog.debugLog(className,"setCumGCData","","","Method Block.Memory GC  is found.from current gc model");

			// Stores the heap used percentage; printResult later replaces it through
			// getTotalGCMemPCT, which prefers the previous line's total as denominator.
			getMemoryGC(gcmodel);


		} catch (Exception e) {
			cmonLog.stackTraceLog(className,"setCumGCData","","","Exception - ",e);

		}
	}

	/**
	 * Stores the value from getThroughput in the model; a zero total time stores 0.
	 */
	private void setThroughput(GCModel gcmodel){
		double  throughPut = this.getThroughput(gcmodel);
		cmonLog.debugLog(className,"setThroughput","","","Method Block.");

		gcmodel.setThroughput(throughPut);
		cmonLog.debugLog(className,"setThroughput","","","Method Block.throughPut="+throughPut);
	}

	/**
	 * Treats zero in the current model as "not seen in this interval" and carries oggcmodel's
	 * value forward, field by field, for generation sizes, used amounts, footprint, survivor sizes
	 * and percentages. Example: no tenured event this interval leaves allocateMemTenured at 0, so
	 * the previous 65536 is copied. usedMemYoung and usedMemTenured stay in instance fields and
	 * are read later by getYoungGCUsedMemPCT and getTenuredGCUsedMemPCT.
	 */
	private void setMemInfo(GCModel oggcmodel,GCModel gcmodel){
		cmonLog.debugLog(className,"setMemInfo","","","Method Called.");

		allocateMemYoung = gcmodel.getAllocateMemYoung();
		if(allocateMemYoung == 0){
			allocateMemYoung = oggcmodel.getAllocateMemYoung(); 
			gcmodel.setAllocateMemYoung(allocateMemYoung);
			cmonLog.debugLog(className,"setMemInfo","","","Method Block.inside If block and set allocateMemYoung = "+allocateMemYoung );

		}
		usedMemYoung = gcmodel.getUsedMemYoung();
		if(usedMemYoung == 0){
			usedMemYoung = oggcmodel.getUsedMemYoung();
			gcmodel.setUsedMemYoung(usedMemYoung);
			cmonLog.debugLog(className,"setMemInfo","","","Method Block.inside If block and set usedMemYoung = "+usedMemYoung );
		}

		allocateMemTenured = gcmodel.getAllocateMemTenured();
		if(allocateMemTenured == 0){
			allocateMemTenured = oggcmodel.getAllocateMemTenured();
			gcmodel.setAllocateMemTenured(allocateMemTenured);
			cmonLog.debugLog(className,"setMemInfo","","","Method Block.inside If block and set allocateMemTenured="+allocateMemTenured);
		}
		usedMemTenured = gcmodel.getUsedMemTenured();
		if(usedMemTenured == 0){
			usedMemTenured = oggcmodel.getUsedMemTenured();
			gcmodel.setUsedMemTenured(usedMemTenured);
			cmonLog.debugLog(className,"setMemInfo","","","Method Block.Inside If block and set allocateMemPerm="+usedMemTenured);
		}

		PostUsedMemTenured = gcmodel.getPostUsedMemTenured();
		if(PostUsedMemTenured == 0){
			PostUsedMemTenured = oggcmodel.getPostUsedMemTenured();
			gcmodel.setPostUsedMemTenured(PostUsedMemTenured);
			cmonLog.debugLog(className,"setMemInfo","","","Method Block.Inside If block and set PostUsedMemTenured="+PostUsedMemTenured);
		}

		allocateMemPerm = gcmodel.getAllocateMemPerm();
		if(allocateMemPerm == 0){
			allocateMemPerm = oggcmodel.getAllocateMemPerm();
			gcmodel.setAllocateMemPerm(allocateMemPerm);
			cmonLog.debugLog(className,"setMemInfo","","","Method Block.allocateMemPerm="+allocateMemPerm);
		}
		usedMemPerm = gcmodel.getUsedMemPerm();
		if(usedMemPerm == 0){
			usedMemPerm = oggcmodel.getUsedMemPerm();
			gcmodel.setUsedMemPerm(usedMemPerm);
			cmonLog.debugLog(className,"setMemInfo","","","Method Block.usedMemPerm= "+usedMemPerm);
		}
		footPrintGC = gcmodel.getFootPrintGC();
		if(footPrintGC == 0){
			footPrintGC = oggcmodel.getFootPrintGC(); 
			gcmodel.setFootPrintGC(footPrintGC);
			cmonLog.debugLog(className,"setMemInfo","","","Method Block.footPrintGC= "+footPrintGC);
		}

		usedMemGC = gcmodel.getUsedMemGC();
		if(usedMemGC == 0)
		{
			usedMemGC = oggcmodel.getUsedMemGC();
			gcmodel.setUsedMemGC(usedMemGC);
			cmonLog.debugLog(className,"setMemInfo","","","Method Block.usedMemGC="+usedMemGC);
		}

		if(gcmodel.getEdanAllocatedMemory() == 0)
		{
			gcmodel.setEdanAllocatedMemory(oggcmodel.getEdanAllocatedMemory());
			cmonLog.debugLog(className,"setMemInfo","","","Method Block.ALLOCATE memory eden ="+oggcmodel.getEdanAllocatedMemory());
		}

		// A zero percentage can be real: when getEdenUsedMemPctBeforeZeroFlag is true the 0 is
		// kept, otherwise the previous model's percentage replaces it.
		if(gcmodel.getEdanUsedMemoryPCT() == 0)
		{
			if ( gcmodel.getEdenUsedMemPctBeforeZeroFlag()) {

				gcmodel.setEdanUsedMemoryPCT(gcmodel.getEdanUsedMemoryPCT());		

				cmonLog.debugLog(className,"setMemInfo","","","The current edan used pct = 0. ");
			}else{	
				gcmodel.setEdanUsedMemoryPCT(oggcmodel.getEdanUsedMemoryPCT());

			}
			cmonLog.debugLog(className,"setMemInfo","","","Method Block.used pct memory eden ="+gcmodel.getEdanUsedMemoryPCT());
		}

		allocateMemSurvivor1 = gcmodel.getSur1AllocatedMemory();
		if(allocateMemSurvivor1 == 0)
		{
			allocateMemSurvivor1 = oggcmodel.getSur1AllocatedMemory();
			gcmodel.setSur1AllocatedMemory(allocateMemSurvivor1);
			cmonLog.debugLog(className,"setMemInfo","","","Method Block.ALLOCATE memory survivor1 ="+allocateMemSurvivor1);
		}

		allocateMemSurvivor2 = gcmodel.getSur2AllocatedMemory();
		if(allocateMemSurvivor2 == 0)
		{
			allocateMemSurvivor2 = oggcmodel.getSur2AllocatedMemory();
			gcmodel.setSur2AllocatedMemory(allocateMemSurvivor2);
			cmonLog.debugLog(className,"setMemInfo","","","Method Block.ALLOCATE memory survivor2 ="+allocateMemSurvivor2);
		}

		// Same rule as above for survivor space 1: the flag keeps a measured zero, and without it
		// the previous model's percentage is used.
		if(gcmodel.getSur1UsedMemoryPCT() == 0)
		{
			if(gcmodel.getSur1UsedMemPctBeforeZeroFlag()){
				gcmodel.setSur1UsedMemoryPCT(gcmodel.getSur1UsedMemoryPCT());
				cmonLog.debugLog(className,"setMemInfo","","","Survivor1 used pct before GC = 0 found in current interval.");
			}else{
				gcmodel.setSur1UsedMemoryPCT(oggcmodel.getSur1UsedMemoryPCT());

			}
			cmonLog.debugLog(className,"setMemInfo","","","Method Block.used pct memory sur2 ="+gcmodel.getSur1UsedMemoryPCT());
		}

		// Same rule for survivor space 2.
		if(gcmodel.getSur2UsedMemoryPCT() == 0)
		{
			if(gcmodel.getSur2UsedMemPctBeforeZeroFlag()){
				gcmodel.setSur2UsedMemoryPCT(gcmodel.getSur2UsedMemoryPCT());
				cmonLog.debugLog(className,"setMemInfo","","","survivor2 used pct before found 0 in current model.");
			}else{
				gcmodel.setSur2UsedMemoryPCT(oggcmodel.getSur2UsedMemoryPCT());
			}
			cmonLog.debugLog(className,"setMemInfo","","","Method Block.used pct memory sur2 ="+gcmodel.getSur2UsedMemoryPCT());
		}



		if(gcmodel.getSurvivor1Address() == "")
		{
			cmonLog.debugLog(className,"setMemInfo","","","The survivor space1 address is found blank for current model so getting address from previous model."+oggcmodel.getSurvivor1Address());
			gcmodel.setSurvivor1Address(oggcmodel.getSurvivor1Address());
		}

		if(gcmodel.getSurvivor2Address() == "")
		{
			cmonLog.debugLog(className,"setMemInfo","","","The survivor space2 address is found blank for current model so getting address from previous model."+oggcmodel.getSurvivor2Address());
			gcmodel.setSurvivor2Address(oggcmodel.getSurvivor2Address());
		}	


		// A false flag takes the previous model's value, so a true flag in the previous model is
		// carried into this one.
		if(!gcmodel.getSurvivor2AddressFlag())
		{
			cmonLog.debugLog(className,"setMemInfo","","","Getting address flag for survivor 1 space from previous model."+oggcmodel.getSurvivor2AddressFlag());
			gcmodel.setSurvivor2AddressFlag(oggcmodel.getSurvivor2AddressFlag());
		}

		if(!gcmodel.getSurvivor1AddressFlag())
		{
			cmonLog.debugLog(className,"setMemInfo","","","Getting address flag for survivor 1 space from previous model."+oggcmodel.getSurvivor1AddressFlag());
			gcmodel.setSurvivor1AddressFlag(oggcmodel.getSurvivor1AddressFlag());
		}	

	}

	/**
	  This function is for Prd Avg young time
	 */
	private double getPrdYoungTime(GCModel gcmodel)
	{
		cmonLog.debugLog(className,"getPrdYoungTime","","","Method Called.");
		double  prdYoungGc = 0;
		// A zero count returns 0 instead of dividing.
		if(gcmodel.getPrdYongGC() == 0)
		{cmonLog.debugLog(className,"getPrdYoungTime","","","Method Called.prdYoungGc=0");
			return 0;}
		// Average pause per young collection in this interval. Example: 0.6 total over 4
		// collections gives 0.15.
		prdYoungGc = gcmodel.getTotalPrdTimeYoungGC() / gcmodel.getPrdYongGC();
		cmonLog.debugLog(className,"getPrdYoungTime","","","Method Called.prdYoungGc="+gcmodel.getTotalPrdTimeYoungGC()/gcmodel.getPrdYongGC());
		return prdYoungGc;
	}
	/**
	  This function is for Prd Avg tenured time
	 */

	private  double getprdTenuredTime(GCModel gcmodel)
	{
		cmonLog.debugLog(className,"getprdTenuredTime","","","Method Called.");
		double prdTenuredTime = 0;
		if(gcmodel.getPrdTenuredGC() == 0)
		{cmonLog.debugLog(className,"getprdTenuredTime","","","Method Called. prdTenuredTime=0");
			return 0;}
		// Example: 1.2 total tenured time over 2 collections gives 0.6.
		prdTenuredTime = gcmodel.getTotalPrdTimeTenuredGC() / gcmodel.getPrdTenuredGC();
		cmonLog.debugLog(className,"getprdTenuredTime","","","Method Block. prdTenuredTim="+gcmodel.getTotalPrdTimeTenuredGC()/gcmodel.getPrdTenuredGC());
		return prdTenuredTime;
	}
	/**
	  This function is for Cum Avg young time
	 */
	private  double getCumAvgYoungTime(GCModel gcmodel)
	{
		cmonLog.debugLog(className,"getCumAvgYoungTime","","","Method Called.");
		double cumAvgYoungTime = 0;
		if(gcmodel.getTotalCumYongGC() == 0)
		{
			cmonLog.debugLog(className,"getCumAvgYoungTime","","","Method Block. TotalCumYongGC=0");
			return 0;
		}
		// Cumulative average, e.g., 4.5 total over 45 collections gives 0.1.
		cumAvgYoungTime = gcmodel.getTotalCumTimeYoungGC() / gcmodel.getTotalCumYongGC();
		cmonLog.debugLog(className,"getCumAvgYoungTime","","","Method Block. TotalCumYongGC="+gcmodel.getTotalCumTimeYoungGC()/gcmodel.getTotalCumYongGC());
		return cumAvgYoungTime;
	}
	/**
	  This function is for Cum Avg tenured time
	 */
	private  double getCumAvgTenuredTime(GCModel gcmodel)
	{
		cmonLog.debugLog(className,"getCumAvgTenuredTime","","","Method Called.");
		double  cumAvgTenuredTime = 0;
		if(gcmodel.getTotalCumTenuredGC() == 0)
		{ cmonLog.debugLog(className,"getCumAvgTenuredTime","","","Method block. TotalCumTenuredGC=0");
		return 0;}

		cumAvgTenuredTime = gcmodel.getTotalCumTimeTenuredGC() / gcmodel.getTotalCumTenuredGC();
		cmonLog.debugLog(className,"getCumAvgTenuredTime","","","Method block. TotalCumTenuredGC="+gcmodel.getTotalCumTimeTenuredGC()/gcmodel.getTotalCumTenuredGC());
		return cumAvgTenuredTime;
	}	

	/**
	  This function For cum average GC time
	 */

	private double  getCumAvgGCTime(GCModel gcmodel)
	{
		cmonLog.debugLog(className,"getCumAvgGCTime","","","Method Called.");
		double cumAvgGCTime = 0;
		if(gcmodel.getTotalCumGC() == 0)
		{ cmonLog.debugLog(className,"getCumAvgGCTime","","","Method block. CumAvgGCTime=0");
		return 0;}

		// Example: 12.0 cumulative GC time over 48 collections gives 0.25.
		cumAvgGCTime = gcmodel.getTotalCumTimeGC() / gcmodel.getTotalCumGC();
		cmonLog.debugLog(className,"getCumAvgGCTime","","","Method block. CumAvgGCTime="+gcmodel.getTotalCumTimeGC()/gcmodel.getTotalCumGC());
		return cumAvgGCTime;
	}	

	/**
	 * Share of total time not spent in cumulative GC, as a percentage. Example: total 600 and GC
	 * 12 give (600 - 12) * 100 / 600 = 98.0. A zero total time returns 0.
	 */
	private double getThroughput(GCModel gcmodel){
		cmonLog.debugLog(className,"getThroughput","","","Method Called.");
		double  throughput = 0;
		if(gcmodel.getTotalTime() == 0)
		{
			cmonLog.debugLog(className,"getThroughput","","","Method block. Throughput=0");	
			return 0;
		}
		throughput = ((gcmodel.getTotalTime() - gcmodel.getTotalCumTimeGC() ) * 100.0 / gcmodel.getTotalTime());
		cmonLog.debugLog(className,"getThroughput","","","Method block. Throughput="+(gcmodel.getTotalTime()-gcmodel.getTotalCumTimeGC())*100.0/gcmodel.getTotalTime());
		return throughput;
	}	

	private  double 	getAvgFreeMem(GCModel gcmodel)
	{
		cmonLog.debugLog(className,"getAvgFreeMem","","","Method Called.");
		double avgfreeMem = 0;
		if(gcmodel.getTotalPrdGC() == 0)
		{
			cmonLog.debugLog(className,"getAvgFreeMem","","","Method block. AvgFreeMem= 0");
			return 0;
		}
		// Example: 120000 freed over 8 collections gives 15000.
		avgfreeMem = gcmodel.getFreeMemByTotalGC() / gcmodel.getTotalPrdGC();
		cmonLog.debugLog(className,"getAvgFreeMem","","","Method block. AvgFreeMem="+gcmodel.getFreeMemByTotalGC()/gcmodel.getTotalPrdGC());
		return avgfreeMem;
	}

	/**
	 * Stores and returns young used memory as a percentage of young allocated memory from the same
	 * model, with no cap at 100. Example: 30000 used of 60000 gives 50.0; zero allocated stores
	 * and returns 0.
	 */
	private  double getAllocateMemYoung(GCModel gcmodel)
	{
		cmonLog.debugLog(className,"getAllocateMemYoung","","","Method Called.");
		if(gcmodel.getAllocateMemYoung() == 0){
			cmonLog.debugLog(className,"getAllocateMemYoung","","","Method block. AllocateMemYoung=0 and YoungGCUsedMemPct is set to 0");
			gcmodel.setYoungGCUsedMemPct(0);
			return 0;
		}

		cmonLog.debugLog(className,"getAllocateMemYoung","","","Method block. AllocateMemYoung = "+gcmodel.getUsedMemYoung()*100/gcmodel.getAllocateMemYoung());
		gcmodel.setYoungGCUsedMemPct(gcmodel.getUsedMemYoung() * 100 / gcmodel.getAllocateMemYoung());
		return gcmodel.getUsedMemYoung() * 100 / gcmodel.getAllocateMemYoung();
	}
	/**
	 * Same calculation for the tenured generation: used * 100 / allocated, 0 when allocated is 0,
	 * not capped.
	 */
	private  double getAllocateMemTenured(GCModel gcmodel)
	{
		cmonLog.debugLog(className,"getAllocateMemTenured","","","Method Called.");
		if(gcmodel.getAllocateMemTenured() == 0){
			cmonLog.debugLog(className,"getAllocateMemTenured","","","Method Called.AllocateMemTenured =0");
			gcmodel.setTenuredGCUsedMemPct(0);	
			return 0;
		}
		cmonLog.debugLog(className,"getAllocateMemTenured","","","Method Called. AllocateMemTenured ="+gcmodel.getUsedMemTenured()*100/gcmodel.getAllocateMemTenured());
		gcmodel.setTenuredGCUsedMemPct(gcmodel.getUsedMemTenured() * 100 / gcmodel.getAllocateMemTenured());
		return gcmodel.getUsedMemTenured() * 100 / gcmodel.getAllocateMemTenured();
	}

	/**
	 * Same calculation for the perm generation, storing the result with setPermGCUsedMemPct.
	 */
	private  double getAllocateMemPerm(GCModel gcmodel)
	{	cmonLog.debugLog(className,"getAllocateMemPerm","","","Method Called.");
	if(gcmodel.getAllocateMemPerm() == 0){
		cmonLog.debugLog(className,"getAllocateMemPerm","","","Method Called. AllocateMemPerm=0");
		gcmodel.setPermGCUsedMemPct(0);
		return 0;
	}
	cmonLog.debugLog(className,"getAllocateMemPerm","","","Method Called. AllocateMemPerm="+gcmodel.getUsedMemPerm()*100/gcmodel.getAllocateMemPerm());
	gcmodel.setPermGCUsedMemPct(gcmodel.getUsedMemPerm() * 100/gcmodel.getAllocateMemPerm());
	return gcmodel.getUsedMemPerm() * 100/gcmodel.getAllocateMemPerm();
	}

	/**
	 * Heap used percentage from the model's used memory and footprint. Example: 120000 used of
	 * 480000 gives 25.0; a zero footprint stores and returns 0.
	 */
	public double getMemoryGC(GCModel gcmodel){
		cmonLog.debugLog(className,"getMemoryGC","","","Method Called.");

		// The footPrintGC field logged here is the value setMemInfo last copied, which may differ
		// from the model's current value.
		cmonLog.debugLog(className,"getMemoryGC","","","footPrintGC = "+footPrintGC +", model.getFootPrintGC() = "+gcmodel.getFootPrintGC());

		if(gcmodel.getFootPrintGC() == 0)
		{
			gcmodel.setJvmHeapUsedMemPct(0.0);
			cmonLog.debugLog(className,"getMemoryGC","","","Method Called. JvmHeapUsedMemPct= 0 ");
			return 0;
		}
		gcmodel.setJvmHeapUsedMemPct(gcmodel.getUsedMemGC() * 100 / gcmodel.getFootPrintGC());
		cmonLog.debugLog(className,"getMemoryGC","","","Method Called. JvmHeapUsedMemPct= "+gcmodel.getUsedMemGC()*100/gcmodel.getFootPrintGC());
		return gcmodel.getUsedMemGC() * 100 / gcmodel.getFootPrintGC();
	}


	private double getNumberOfYoungGCPerMinPrd(GCModel gcmodel,long interval)
	{
		cmonLog.debugLog(className,"getNumberOfYoungGCPerMinPrd"," ","","method called.");
		if(interval != 0)
		{
			cmonLog.debugLog(className,"getNumberOfYoungGCPerMinPrd"," ","","method called.Interval="+interval+" NumberOfYoungGCPerMinPrd ="+getDoubleValue(((gcmodel.getPrdYongGC()*60000.0)/interval)));
			// interval is in milliseconds. For example, 12 young GCs in 90000 ms give 12 * 60 * 1000
			// / 90000 = 8.0 per minute. A zero interval gives 0.
			return getDoubleValue(((gcmodel.getPrdYongGC()*60000.0)/interval));
		}
		else{cmonLog.debugLog(className,"getNumberOfYoungGCPerMinPrd"," ","","method called.interval =0,NumberOfYoungGCPerMinPrd =0 ");
		return 0;}
	}
	/**
	 * Same formula as the young rate. Example: 1 tenured collection in a 30000 ms interval gives
	 * 60000 / 30000 = 2.0.
	 */
	private double getNumberOfTenuredGCPerMinPrd(GCModel gcmodel,long interval)
	{
		cmonLog.debugLog(className,"getNumberOfTenuredGCPerMinPrd "," ","","method called ");
		if(interval != 0)
		{
			cmonLog.debugLog(className,"getNumberOfTenuredGCPerMinPrd "," ","","method called .interva="+interval+"NumberOfTenuredGCPerMinPrd="+getDoubleValue(((gcmodel.getPrdTenuredGC()*60000.0)/interval)));
			return getDoubleValue(((gcmodel.getPrdTenuredGC()*60000.0)/interval));
		}
		else
		{cmonLog.debugLog(className,"getNumberOfTenuredGCPerMinPrd "," ","","method called interval=0 and NumberOfTenuredGCPerMinPrd =0 ");
		return 0;}
	}

	private double getTotalNumberOfGCPerMinPrd(GCModel gcmodel,long interval)
	{
		cmonLog.debugLog(className,"getTotalNumberOfGCPerMinPrd "," ","","method called ");
		if(interval != 0)
		{

			cmonLog.debugLog(className,"getTotalNumberOfGCPerMinPrd "," ","","method called .interval="+interval+"NumberOfGCPerMinPrd="+getDoubleValue(((gcmodel.getTotalPrdGC()*60000.0)/interval)));
			// Example: 6 collections in 90000 ms give 6 * 60000 / 90000 = 4.0.
			return getDoubleValue(((gcmodel.getTotalPrdGC()*60000.0)/interval));
		}
		else{cmonLog.debugLog(className,"getTotalNumberOfGCPerMinPrd "," ","","method called .interval=0 and NumberOfGCPerMinPrd=0");
		return 0;}
	}

	/**
	 * The numerator is the usedMemYoung field left by setMemInfo, not the model's value. The
	 * denominator is prevAllocateMemYGC when positive, else the model's allocated young size.
	 * Dividing a double by zero gives Infinity or NaN rather than throwing, and the check that
	 * follows turns the case with both denominators zero into 0. Example: 70000 used against 65536
	 * gives about 106.8, capped to 100.
	 */
	public double getYoungGCUsedMemPCT(GCModel gcmodel){
		cmonLog.debugLog(className,"getYoungMemPTC"," ","","method called");
		double youngMemPCT = 0;
		cmonLog.debugLog(className,"getYoungMemPTC"," ","","" +
				" calculating Used percentage for Young GC .prevAllocateMemYGC = "+prevAllocateMemYGC+"Used memory for Young GC for Current Line = "+usedMemYoung);

		if(prevAllocateMemYGC > 0 )
		{			
			youngMemPCT = ( usedMemYoung * 100 ) / prevAllocateMemYGC ;	
			cmonLog.debugLog(className,"getTotalGCMemPCT"," ","","The calculated Used meory percentage for young GC is "+youngMemPCT);
		}
		else
		{
			youngMemPCT = ( usedMemYoung * 100 )/ gcmodel.getAllocateMemYoung();
			cmonLog.debugLog(className,"getTenuredGCUsedMemPCT"," ","","No previous lIne found for Young GC and the calculated Used meory percentage for Young GC is "+youngMemPCT);
		}

		if(   (  gcmodel.getAllocateMemYoung() == 0) &&  (prevAllocateMemYGC == 0)  	 )
		{
			gcmodel.setYoungGCUsedMemPct(0);		
			cmonLog.debugLog(className,"getTenuredGCUsedMemPCT"," ","","NO ALLOCATE MEMORY FOUND TILL NOW . SO USED MEMORY IN PERCENTAGE FOR yOUNG GC IS 0.");		

			return 0;
		}	

		// Usage measured before collection can exceed the previous line's allocated size, so the
		// percentage is capped at 100.
		if(youngMemPCT > 100)
		{
			youngMemPCT = 100;
			cmonLog.debugLog(className,"getTenuredGCUsedMemPCT"," ","","Used memory in percentage found more than 100 . so making it to 100%");		                
		}
		cmonLog.debugLog(className,"getTenuredGCUsedMemPCT"," ","","used memory in pct of young gc is set "+youngMemPCT);

		gcmodel.setYoungGCUsedMemPct(youngMemPCT);
		return  youngMemPCT;
	}


	/**
	 * Same scheme as the young percentage: the usedMemTenured field over prevAllocateMemTGC when
	 * positive, else over the model's allocated tenured size, 0 when both are zero, capped at 100.
	 * Example: 40000 used against 80000 gives 50.0.
	 */
	public double getTenuredGCUsedMemPCT(GCModel gcmodel)	{
		cmonLog.debugLog(className,"getTenuredMemGCPCT "," ","","method called");
		double TenuredMemGCPCT = 0;		
		cmonLog.debugLog(className,"getTenuredGCUsedMemPCT"," ","",""+" calculating Used percentage for Tenured GC . prevAllocateMemTGC = "+prevAllocateMemTGC+"USED memory of Tenured GC for current line is "+usedMemTenured);	


		if(prevAllocateMemTGC > 0 )
		{			
			TenuredMemGCPCT = ( usedMemTenured * 100 ) / prevAllocateMemTGC ;	
			cmonLog.debugLog(className,"getTotalGCMemPCT"," ","","The calculated Used meory percentage for Tenured GC is "+TenuredMemGCPCT);
		}
		else
		{
			TenuredMemGCPCT = ( usedMemTenured * 100 )/ gcmodel.getAllocateMemTenured();
			cmonLog.debugLog(className,"getTenuredGCUsedMemPCT"," ","","No previous lIne found and the calculated Used meory percentage for Tenured GC is "+TenuredMemGCPCT);
		}


		if((gcmodel.getAllocateMemTenured() == 0) &&  (prevAllocateMemTGC == 0)  	 )
		{
			gcmodel.setTenuredGCUsedMemPct(0);
			cmonLog.debugLog(className,"getTenuredGCUsedMemPCT "," ","","NO ALLOCATE MEMORY FOUND TILL NOW . SO USED MEMORY IN PERCENTAGE FOR tenured GC IS 0.");
			return 0;
		}
		if(TenuredMemGCPCT > 100)
		{
			TenuredMemGCPCT = 100;
		}
		gcmodel.setTenuredGCUsedMemPct(TenuredMemGCPCT);
		cmonLog.debugLog(className,"getTenuredMemGCPCT "," ","","method called .TenuredMemGCPCT= "+TenuredMemGCPCT);
		return TenuredMemGCPCT;
	}
	/**
	 * Unlike the young and tenured versions, the numerator comes from the model's getUsedMemPerm,
	 * with prevAllocateMemPGC or the model's allocated perm size as denominator, 0 when both are
	 * zero and capped at 100. It is also called from setCumGCData, so it runs there and again in
	 * printResult.
	 */
	public double getPermGCUsedMemPCT(GCModel gcmodel)
	{
		double permMemGCPCT = 0;
		cmonLog.debugLog(className,"getPermMemGC", " ", ""," calculating Used percentage for permanent GC . prevAllocateMemPGC ="+prevAllocateMemPGC+"used memory for permanent GC OF CURRENT LINE = "+gcmodel.getUsedMemPerm());
		if(prevAllocateMemPGC > 0 )
		{			
			permMemGCPCT = ( gcmodel.getUsedMemPerm() * 100 ) / prevAllocateMemPGC ;	
			cmonLog.debugLog(className,"getTotalGCMemPCT"," ","","calculated used percentage of permanent GC = "+permMemGCPCT);
		}
		else
		{
			permMemGCPCT = ( gcmodel.getUsedMemPerm() * 100 )/ gcmodel.getAllocateMemPerm();
			cmonLog.debugLog(className,"getTotalGCMemPCT"," ","","calculated used percentage of permanent GC = "+permMemGCPCT);
		}


		if(	(gcmodel.getAllocateMemPerm() == 0 ) && ( prevAllocateMemPGC == 0) )
		{
			gcmodel.setPermGCUsedMemPct(0);
			cmonLog.debugLog(className,"getTenuredGCUsedMemPCT "," ","","NO ALLOCATE MEMORY FOUND TILL NOW . SO USED MEMORY IN PERCENTAGE FOR permanent GC IS 0.");

			return 0;
		}


		if(permMemGCPCT > 100)
		{
			permMemGCPCT = 100;
		}
		gcmodel.setPermGCUsedMemPct(permMemGCPCT);
		cmonLog.debugLog(className,"getPermMemGC", " ", "","method called. PermMemGC="+permMemGCPCT);
		return permMemGCPCT;


	}

	/**
	 * Heap used percentage: model used memory over prevAllocateMemGC when positive, else over the
	 * model's footprint, 0 when both are zero, capped at 100. Example: used 300000 and previous
	 * total 400000 give 75.0.
	 */
	public double getTotalGCMemPCT(GCModel gcmodel)
	{

		cmonLog.debugLog(className,"getTotalGCMemPCT"," ","","method called");
		double JvmHeapUsedMemPCT = 0;		
		cmonLog.debugLog(className,"getTotalGCMemPCT"," ","","" +" calculating Used percentage .prevAllocateMemGC = "+prevAllocateMemGC+"prevAllocateMemPGC =Used memory of GC  of current line = "+gcmodel.getUsedMemGC());	


		if(prevAllocateMemGC > 0 )
		{			
			JvmHeapUsedMemPCT = ( gcmodel.getUsedMemGC() * 100 ) / prevAllocateMemGC ;	
			cmonLog.debugLog(className,"getTotalGCMemPCT"," ","","calculated used percentage of Total GC = "+JvmHeapUsedMemPCT);
		}
		else
		{
			JvmHeapUsedMemPCT = ( gcmodel.getUsedMemGC() * 100 )/ gcmodel.getFootPrintGC();
			cmonLog.debugLog(className,"getTotalGCMemPCT"," ","","No previous line found so calculated used memory percentage of Total GC from current Line allocated memory = "+JvmHeapUsedMemPCT);
		}


		if( (gcmodel.getFootPrintGC() == 0) &&  (prevAllocateMemGC == 0)  	 )
		{
			gcmodel.setJvmHeapUsedMemPct(0);
			cmonLog.debugLog(className,"getTenuredGCUsedMemPCT "," ","","NO ALLOCATE MEMORY FOUND TILL NOW . SO USED MEMORY IN PERCENTAGE FOR Total GC IS 0.");

			return 0;
		}

		if(JvmHeapUsedMemPCT > 100)
		{
			JvmHeapUsedMemPCT = 100;
		}

		gcmodel.setJvmHeapUsedMemPct(JvmHeapUsedMemPCT);				
		cmonLog.debugLog(className,"getTotalGCMemPCT"," ","","method called . JvmHeapUsedMemPct=" + JvmHeapUsedMemPCT);
		return JvmHeapUsedMemPCT;
	}

	/**
	 * Stores per-interval freed memory per collection; e.g., 120000 over 8 collections stores
	 * 15000, and a zero count stores 0.
	 */
	private void getAverageFreedMemory(GCModel gcmodel)
	{	
		cmonLog.debugLog(className,"getAverageFreedMemory"," ","","method called .");

		if(gcmodel.getTotalPrdGC() == 0){
			gcmodel.setAverageFreedMemory(0);
			cmonLog.debugLog(className,"getAverageFreedMemory"," ","","method called .AverageFreedMemory=0 because getTotalPrdGC=0");
		}
		else{
			gcmodel.setAverageFreedMemory(gcmodel.getTotalPrdFreedMemory() / gcmodel.getTotalPrdGC());
			cmonLog.debugLog(className,"getAverageFreedMemory"," ","","method called .AverageFreedMemory="+(gcmodel.getTotalPrdFreedMemory() / gcmodel.getTotalPrdGC()));
		}

	}

	/**
	  This function is used to calculate the per minute time taken by young gc
	 */
	private double getTimeTakenByYoungGCPerMin(GCModel gcmodel,long interval)
	{
		cmonLog.debugLog(className,"getTimeTakenByYoungGCPerMin"," ","","Method Start. interval = "+interval );

		if(interval != 0)
		{   
			cmonLog.debugLog(className,"getTimeTakenByYoungGCPerMin"," ","","Method Start. TimeTakenByYoungGCPerMin = "+((gcmodel.getTotalPrdTimeYoungGC()*60000.0)/interval) +" and interval = "+interval);
			// Example: 0.45 total young time in a 90000 ms interval gives 0.45 * 60000 / 90000 =
			// 0.3 per minute.
			return ((gcmodel.getTotalPrdTimeYoungGC()*60000.0)/interval);
		}

		else{
			cmonLog.debugLog(className,"getTimeTakenByYoungGCPerMin"," ","","Method Start. TimeTakenByYoungGCPerMin = 0 and interval = "+interval);
			return 0;}
	}


	private double getTimeTakenByTenuredGCPerMin(GCModel gcmodel,long interval)
	{
		cmonLog.debugLog(className,"getTimeTakenByTenuredGCPerMin"," ","","method called");

		if(interval != 0)
		{
			cmonLog.debugLog(className,"getTimeTakenByTenuredGCPerMin"," ","","method called. TimeTakenByTenuredGCPerMin="+(gcmodel.getTotalPrdTimeTenuredGC()*60000.0)/interval);
			// Example: 0.2 tenured time in 60000 ms gives 0.2 per minute.
			return (gcmodel.getTotalPrdTimeTenuredGC()*60000.0)/interval;
		}

		else
		{cmonLog.debugLog(className,"getTimeTakenByTenuredGCPerMin"," ","","method called.TimeTakenByTenuredGCPerMin=0");
		return 0;}
	}

	private double getTimeTakenByGCPerMin(GCModel gcmodel,long interval)
	{
		cmonLog.debugLog(className,"getTimeTakenByGCPerMin"," ","","method called ");

		if(interval != 0)
		{
			cmonLog.debugLog(className,"getTimeTakenByGCPerMin"," ","","method called. TimeTakenByGCPerMin="+(gcmodel.getPrdTotalGCPause()*60000.0)/interval);
			// Uses the model's total pause for the interval; e.g., 0.9 in 90000 ms gives 0.6 per
			// minute.
			return (gcmodel.getPrdTotalGCPause()*60000.0)/interval;
		}
		else{cmonLog.debugLog(className,"getTimeTakenByGCPerMin"," ","","method called. TimeTakenByGCPerMin=0");
		return 0;}
	}

	private double getAvgTimePerYoungGC(GCModel gcmodel)
	{
		cmonLog.debugLog(className,"getAvgTimePerYoungGC "," ","","method called");

		if(gcmodel.getPrdYongGC() != 0)
		{  
			cmonLog.debugLog(className,"getAvgTimePerYoungGC "," ","","method called .PrdYongGC ="+gcmodel.getPrdYongGC() +" and AvgTimePerYoungGC="+(gcmodel.getTotalPrdTimeYoungGC()/gcmodel.getPrdYongGC()));
			// Example: 0.6 total young time over 4 young collections gives 0.15.
			return (gcmodel.getTotalPrdTimeYoungGC()/gcmodel.getPrdYongGC());
		}
		else
		{cmonLog.debugLog(className,"getAvgTimePerYoungGC "," ","","method called . PrdYongGC =" + gcmodel.getPrdYongGC() + "AvgTimePerYoungGC=0");
		return 0;}
	}

	/**
	 * Negative suspension times are reported as 0; other values pass through unchanged.
	 */
	private double getSuspensionTime(GCModel gcmodel)
	{
		double suspensionTime = gcmodel.getSuspensionTime();
		if(suspensionTime < 0)
			return 0;
		else
			return suspensionTime;
	}
	private double getAvgTimePerTenuredGC(GCModel gcmodel)
	{
		cmonLog.debugLog(className,"getAvgTimePerTenuredGC"," ","","method called");


		if(gcmodel.getPrdTenuredGC()!= 0)
		{
			cmonLog.debugLog(className,"getAvgTimePerTenuredGC"," ","","method called .PrdTenuredGC="+gcmodel.getPrdTenuredGC()+" AvgTimePerTenuredGC="+(gcmodel.getTotalPrdTimeTenuredGC()/gcmodel.getPrdTenuredGC()));
			// Example: 1.0 tenured time over 2 collections gives 0.5.
			return (gcmodel.getTotalPrdTimeTenuredGC()/gcmodel.getPrdTenuredGC());
		}
		else
		{	cmonLog.debugLog(className,"getAvgTimePerTenuredGC"," ","","method called .AvgTimePerTenuredGC=0");
		return 0;}

	}

	private  double getAvgTimePerGC(GCModel gcmodel)
	{
		cmonLog.debugLog(className,"getAvgTimePerGC"," ","","method called");
		if(gcmodel.getTotalPrdGC()!= 0)
		{
			cmonLog.debugLog(className,"getAvgTimePerGC"," ","","method called.TotalPrdGC=" + gcmodel.getTotalPrdGC() + " AvgTimePerGC=" + (gcmodel.getPrdTotalGCPause() / gcmodel.getTotalPrdGC()));
			// Example: 0.9 total pause over 6 collections gives 0.15.
			return (gcmodel.getPrdTotalGCPause()/gcmodel.getTotalPrdGC());
		}

		else{cmonLog.debugLog(className,"getAvgTimePerGC"," ","","method called.TotalPrdGc=0 and  AvgTimePerGC=0");
		return 0;}
	}

	/**
	 * Pause time is multiplied by 1000 to match the interval, then taken as a percentage of it and
	 * capped at 100. Example: pause 0.9 and interval 90000 give 0.9 * 1000 * 100 / 90000 = 1.0. A
	 * zero interval returns 0.
	 */
	private  double getAvgTimeUsedInGCPct(GCModel gcmodel,long interval)
	{
		double AvgTimeGCPercent = 0;
		cmonLog.debugLog(className,"getAvgTimeUsedInGCPct"," ","","method called");

		if( interval == 0)
		{
			cmonLog.debugLog(className,"getAvgTimeUsedInGCPct"," ","","method called. AvgTimeUsedInGCPct=0");
			return 0;
		}
		AvgTimeGCPercent = ( (gcmodel.getPrdTotalGCPause() * 1000.0) * 100.0 ) / interval;
		cmonLog.debugLog(className,"","","","AVG time GC USED MEMORY IN PCT = "+AvgTimeGCPercent);

		if(AvgTimeGCPercent > 100 )
		{
			AvgTimeGCPercent = 100;
		}
		cmonLog.debugLog(className,"","","","AVG time GC USED MEMORY IN PCT = "+AvgTimeGCPercent);
		// This log message repeats the calculation, so it shows the value before the cap.
		cmonLog.debugLog(className,"getAvgTimeUsedInGCPct"," ","","method called. AvgTimeUsedInGCPct="+(gcmodel.getPrdTotalGCPause() * 1000.0 * 100.0)/interval);
		return AvgTimeGCPercent;
	}

	/**
	 * Cumulative GC time times 1000, as a percentage of getTotalTime, capped at 100. Example: 12
	 * and 600000 give 12 * 1000 * 100 / 600000 = 2.0; a zero total time returns 0.
	 */
	private  double getCumTimeUsedInGCPct(GCModel gcmodel)
	{
		cmonLog.debugLog(className,"getCumTimeUsedInGCPct"," ","","method called");
		double TotalTime = 0;
		if(gcmodel.getTotalTime() != 0)
		{
			double CumTimeUsedInGCPct = 0;
			TotalTime = gcmodel.getTotalCumTimeGC();
			CumTimeUsedInGCPct = ( TotalTime  * 1000.0 * 100.0 )/ gcmodel.getTotalTime() ;
			if(CumTimeUsedInGCPct > 100)
			{
				CumTimeUsedInGCPct =	100;
			}
			cmonLog.debugLog(className,"getCumTimeUsedInGCPct"," ","","method called.totalTime =" +gcmodel.getTotalTime()+"TimeUsedInGCPct= "+ CumTimeUsedInGCPct);
			return CumTimeUsedInGCPct;
		}
		else{cmonLog.debugLog(className,"getCumTimeUsedInGCPct"," ","","method called .TotalTime=0 and  TimeUsedInGCPct=0");
		return 0;}
	}

	/**
	 * Builds eight space-separated pause fields: total count and sum, full count, sum and share,
	 * then the count, sum and share of pauses other than full GC. Counts come from the field
	 * this.model, while sums come from the parameter, which shadows that field. Example: total sum
	 * 10.0 with 2.0 full and 8.0 other gives shares 20.0 and 80.0. On an exception the remaining
	 * values stay 0 and the string is still returned.
	 */
	public String getGcPauseData(GCModel model){


		cmonLog.debugLog(className,"getGcPauseData","","","Method called.");

		double totalpauseCount =0,totalpauseSum = 0;
		double gcpauseexcludedfullCount =0, gcpauseexcludedfullSum = 0,gcpostfullpauseratio =0;
		double fullGcPauseCount = 0, fullGcPauseSum = 0, fullGcPausePct=0;


		try{	
			cmonLog.debugLog(className,"getGcPauseData","","","totalpauseCount="+this.model.getPause().getN()+", gcpauseexcludedfullCount="+this.model.getGCPause().getN()+", fullGcPauseCount="+this.model.getFullGCPause().getN());

			if(this.model.getPause().getN() != 0)
				totalpauseCount  = this.model.getPause().getN();							


			if(this.model.getGCPause().getN() > 0)
				gcpauseexcludedfullCount = this.model.getGCPause().getN();		



			if(this.model.getFullGCPause().getN() > 0)
				fullGcPauseCount = this.model.getFullGCPause().getN();



			totalpauseSum  = model.getPause().getSum();

			fullGcPauseSum =  model.getFullGCPause().getSum();		

			gcpauseexcludedfullSum = model.getGCPause().getSum();			



			// Shares are computed only for a positive total sum; otherwise both stay 0.
			if( totalpauseSum > 0 ){	

				fullGcPausePct =  ( fullGcPauseSum * 100)/totalpauseSum;

				gcpostfullpauseratio =  ( gcpauseexcludedfullSum * 100)/totalpauseSum;

			} 

		}catch(Exception e){
			cmonLog.stackTraceLog(className, "getGcPauseData", "", "", "Exception in getting pause data=[",e);

		}

		// No trailing separator is added; printResult appends this string after its own trailing
		// separator.
		String gcpause= totalpauseCount+separator+totalpauseSum+separator+fullGcPauseCount+separator+fullGcPauseSum+separator+fullGcPausePct+separator+gcpauseexcludedfullCount+separator+gcpauseexcludedfullSum+separator+ gcpostfullpauseratio; 

		cmonLog.debugLog(className,"getGcPauseData","","","data for Pause = "+gcpause );
		return gcpause;
	}

	/**
	 * Returns one line of space-separated statistics in one of three layouts. jvmType "JRockit"
	 * (any case) gives 38 fields and never pause data. Otherwise version 1 gives 51 fields and any
	 * other version 52, adding suspension time after the cumulative GC percentage. Both end with a
	 * separator and may have the eight pause fields appended. Per-minute counts go through
	 * getDoubleValue only, so 8 prints as "8.0", while most other values use fmtDouble and print
	 * "8".
	 */
	public  String printResult(GCModel  gcmodel,long interval, boolean isprintGCpause){

		double avgFreedMem = 0;

		// Cumulative freed memory per collection; e.g., 900000 over 45 collections gives 20000. A
		// zero count gives 0 instead of dividing.
		avgFreedMem = gcmodel.getTotalCumGC() == 0 ? 0 : gcmodel.getTotalCumFreedMemory() / gcmodel.getTotalCumGC();	

		if(this.jvmType.equalsIgnoreCase("JRockit")){

			cmonLog.debugLog(className,"","","","model cms start time and fla"+ gcmodel.getStartTimeCMSCycle() + gcmodel.getStartCMSCycleFlag());

			cmonLog.debugLog(className,"printResult","","","Method Called.");
			// Java builds this whole message before the call, so every helper here runs once for
			// the log and once more for the result; the percentage helpers store the same value
			// both times.
			cmonLog.debugLog(className,"printResult","","","" + "Results are -" +
					"\nNumber of Young GC/Min = "+getNumberOfYoungGCPerMinPrd(gcmodel,interval) +
					"\nNumber of Tenured GC/Min = "+getNumberOfTenuredGCPerMinPrd(gcmodel,interval) +
					"\nTotal number of GC/Min = "+getTotalNumberOfGCPerMinPrd(gcmodel,interval) +
					"\nCumulative number of Young GC = "+gcmodel.getTotalCumYongGC() +
					"\nCumulative number of Tenured GC = "+gcmodel.getTotalCumTenuredGC() +
					"\nCumulative number of GC = "+gcmodel.getTotalCumGC() +
					"\nTime taken by Young GC (Sec)/Min = "+fmtDouble(getDoubleValue(getTimeTakenByYoungGCPerMin(gcmodel,interval))) +
					"\nTime taken by Tenured GC (Sec)/Min (Prd) = "+fmtDouble(getDoubleValue(getTimeTakenByTenuredGCPerMin(gcmodel,interval))) +
					"\nTotal time taken by GC (Sec)/Min (Prd) = "+fmtDouble(getDoubleValue(getTimeTakenByGCPerMin(gcmodel,interval))) +
					"\nCumulative time taken by Young GC (Sec) = "+fmtDouble(getDoubleValue(gcmodel.getTotalCumTimeYoungGC())) +
					"\nCumulative time taken by Tenured GC (Sec) = "+fmtDouble(getDoubleValue(gcmodel.getTotalCumTimeTenuredGC())) +
					"\nCumulative time taken by GC (Sec) = "+fmtDouble(getDoubleValue(gcmodel.getTotalCumTimeGC())) +
					"\nAverage time per Young GC (Sec) (Prd) = "+fmtDouble(getDoubleValue(getAvgTimePerYoungGC(gcmodel)))+" "+fmtDouble(getDoubleValue(gcmodel.getMinTimeInYoungGC()))+" "+fmtDouble(getDoubleValue(gcmodel.getMaxTimeInYoungGC()))+" "+gcmodel.getPrdYongGC() +
					"\nAverage time per Tenured GC (Sec) (Prd) = "+fmtDouble(getDoubleValue(getAvgTimePerTenuredGC(gcmodel))) +" "+fmtDouble(getDoubleValue(gcmodel.getMinTimeInTenuredGC()))+" "+fmtDouble(getDoubleValue(gcmodel.getMaxTimeInTenuredGC()))+" "+gcmodel.getPrdTenuredGC()+
					"\nAverage time per GC (Sec) (Prd) = "+fmtDouble(getDoubleValue(getAvgTimePerGC(gcmodel)))+" "+fmtDouble(getDoubleValue(gcmodel.getMinTimeInTotalGC()))+" "+fmtDouble(getDoubleValue(gcmodel.getMaxTimeInTotalGC()))+" "+gcmodel.getTotalPrdGC() +
					"\nAverage time used in GC (Pct) = "+fmtDouble(getDoubleValue(getAvgTimeUsedInGCPct(gcmodel,interval)))+
					"\nCumulative time used in GC (Pct) = "+fmtDouble(getDoubleValue(getCumTimeUsedInGCPct(gcmodel)))+ 
					"\nFreed memory by Young GC (KB)(Prd) = "+fmtDouble(getDoubleValue(gcmodel.getTotalPrdYoungFreedMemory()))+
					"\nFreed memory by Tenured GC (KB)(Prd) = "+fmtDouble(getDoubleValue(gcmodel.getTotalPrdTenuredFreedMemory()))+
					"\nTotal freed memory by GC (KB)(Prd) = "+fmtDouble(getDoubleValue(gcmodel.getTotalPrdFreedMemory()))+
					"\nCumulative freed memory by Young GC (KB) = "+fmtDouble(getDoubleValue(gcmodel.getTotalCumYoungFreedMemory()))+
					"\nCumulative freed memory by Tenured GC (KB) = "+fmtDouble(getDoubleValue(gcmodel.getTotalCumTenuredFreedMemory()))+
					"\nCumulative freed memory by GC (KB) = "+fmtDouble(getDoubleValue(gcmodel.getTotalCumFreedMemory()))+
					"\nCumulative Average freed memory = "+fmtDouble(avgFreedMem)+
					"\nYoung generation allocated memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getAllocateMemYoung()))+
					"\nTenured generation allocated memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getAllocateMemTenured()))+
					"\nJVM Heap allocated memory (KB) OR Foot Print (Allocated JVM Memory) = "+fmtDouble(getDoubleValue(gcmodel.getFootPrintGC()))+
					"\nJVM Heap used memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getUsedMemGC()))+
					"\nJVM Heap used memory(Pct) = "+fmtDouble(getDoubleValue(getTotalGCMemPCT(gcmodel))));


			cmonLog.debugLog(className,"printResult"," ","", " Data Calculation starts");

			StringBuffer  result = new StringBuffer();

			// Field order is the output format for this layout; consumers read fields by position,
			// so adding, removing or reordering an append changes every following field.
			result.append( getNumberOfYoungGCPerMinPrd(gcmodel,interval) ).append(separator).	
			append( getNumberOfTenuredGCPerMinPrd(gcmodel,interval) ).append(separator).
			append( getTotalNumberOfGCPerMinPrd(gcmodel,interval) ).append(separator).
			append( gcmodel.getTotalCumYongGC() ).append(separator).
			append( gcmodel.getTotalCumTenuredGC() ).append(separator).
			append( gcmodel.getTotalCumGC() ).append(separator).
			append( fmtDouble(getDoubleValue(getTimeTakenByYoungGCPerMin(gcmodel,interval))) ).append(separator).
			append( fmtDouble(getDoubleValue(getTimeTakenByTenuredGCPerMin(gcmodel,interval))) ).append(separator).
			append( fmtDouble(getDoubleValue(getTimeTakenByGCPerMin(gcmodel,interval))) ).append(separator).

			append( fmtDouble(getDoubleValue(gcmodel.getTotalCumTimeYoungGC())) ).append(separator).
			append( fmtDouble(getDoubleValue(gcmodel.getTotalCumTimeTenuredGC())) ).append(separator).
			append( fmtDouble(getDoubleValue(gcmodel.getTotalCumTimeGC())) ).append(separator).
			append( fmtDouble(getDoubleValue(getAvgTimePerYoungGC(gcmodel))) ).append(separator).
			append( fmtDouble(getDoubleValue(gcmodel.getMinTimeInYoungGC()))).append(separator).
			append( fmtDouble(getDoubleValue(gcmodel.getMaxTimeInYoungGC()))).append(separator).
			append( gcmodel.getPrdYongGC() ).append(separator).
			append( fmtDouble(getDoubleValue(getAvgTimePerTenuredGC(gcmodel))) ).append(separator).
			append(fmtDouble(getDoubleValue(gcmodel.getMinTimeInTenuredGC()))).append(separator).
			append(fmtDouble(getDoubleValue(gcmodel.getMaxTimeInTenuredGC()))).append(separator).
			append(gcmodel.getPrdTenuredGC()).append(separator).
			append( fmtDouble(getDoubleValue(getAvgTimePerGC(gcmodel))) ).append(separator).
			append( fmtDouble(getDoubleValue(gcmodel.getMinTimeInTotalGC()))).append(separator).
			append( fmtDouble(getDoubleValue(gcmodel.getMaxTimeInTotalGC()))).append(separator).
			append( gcmodel.getTotalPrdGC() ).append(separator).
			append( fmtDouble(getDoubleValue(getAvgTimeUsedInGCPct(gcmodel,interval))) ).append(separator).
			append( fmtDouble(getDoubleValue(getCumTimeUsedInGCPct(gcmodel))) ).append(separator).
			append( fmtDouble(getDoubleValue(gcmodel.getTotalPrdYoungFreedMemory())) ).append(separator).
			append( fmtDouble(getDoubleValue(gcmodel.getTotalPrdTenuredFreedMemory())) ).append(separator).
			append( fmtDouble(getDoubleValue(gcmodel.getTotalPrdFreedMemory())) ).append(separator).
			append( fmtDouble(getDoubleValue(gcmodel.getTotalCumYoungFreedMemory())) ).append(separator).
			append( fmtDouble(getDoubleValue(gcmodel.getTotalCumTenuredFreedMemory())) ).append(separator).
			append( fmtDouble(getDoubleValue(gcmodel.getTotalCumFreedMemory())) ).append(separator).
			append( fmtDouble(avgFreedMem) ).append(separator).
			append( fmtDouble(getDoubleValue(gcmodel.getAllocateMemYoung())) ).append(separator).
			append( fmtDouble(getDoubleValue(gcmodel.getAllocateMemTenured())) ).append(separator).
			append( fmtDouble(getDoubleValue(gcmodel.getFootPrintGC())) ).append(separator).
			append( fmtDouble(getDoubleValue(gcmodel.getUsedMemGC())) ).append(separator).
			append( fmtDouble(getDoubleValue(getTotalGCMemPCT(gcmodel)))  );


			cmonLog.debugLog(className,"printResult"," ","", "Data: "+result.toString());
			return result.toString();


		}		


		else
		{

			// Any version other than 1 falls through to the layout that includes application
			// stopped time.
			if( version ==1 ){
				cmonLog.debugLog(className,"","","","model cms start time and fla"+ gcmodel.getStartTimeCMSCycle() + gcmodel.getStartCMSCycleFlag());

				cmonLog.debugLog(className,"printResult","","","Method Called.");

				cmonLog.debugLog(className,"printResult","","","Running for version 1");

				cmonLog.debugLog(className,"printResult","","","" + "Results are -" +
						"\nNumber of Young GC/Min = "+getNumberOfYoungGCPerMinPrd(gcmodel,interval) +
						"\nNumber of Tenured GC/Min = "+getNumberOfTenuredGCPerMinPrd(gcmodel,interval) +
						"\nTotal number of GC/Min = "+getTotalNumberOfGCPerMinPrd(gcmodel,interval) +
						"\nCumulative number of Young GC = "+gcmodel.getTotalCumYongGC() +
						"\nCumulative number of Tenured GC = "+gcmodel.getTotalCumTenuredGC() +
						"\nCumulative number of GC = "+gcmodel.getTotalCumGC() +
						"\nTime taken by Young GC (Sec)/Min = "+fmtDouble(getDoubleValue(getTimeTakenByYoungGCPerMin(gcmodel,interval))) +
						"\nTime taken by Tenured GC (Sec)/Min (Prd) = "+fmtDouble(getDoubleValue(getTimeTakenByTenuredGCPerMin(gcmodel,interval))) +
						"\nTotal time taken by GC (Sec)/Min (Prd) = "+fmtDouble(getDoubleValue(getTimeTakenByGCPerMin(gcmodel,interval))) +
						"\nCumulative time taken by Young GC (Sec) = "+fmtDouble(getDoubleValue(gcmodel.getTotalCumTimeYoungGC())) +
						"\nCumulative time taken by Tenured GC (Sec) = "+fmtDouble(getDoubleValue(gcmodel.getTotalCumTimeTenuredGC())) +
						"\nCumulative time taken by GC (Sec) = "+fmtDouble(getDoubleValue(gcmodel.getTotalCumTimeGC())) +
						"\nAverage time per Young GC (Sec) (Prd) = "+fmtDouble(getDoubleValue(getAvgTimePerYoungGC(gcmodel)))+" "+fmtDouble(getDoubleValue(gcmodel.getMinTimeInYoungGC()))+" "+fmtDouble(getDoubleValue(gcmodel.getMaxTimeInYoungGC()))+" "+gcmodel.getPrdYongGC() +
						"\nAverage time per Tenured GC (Sec) (Prd) = "+fmtDouble(getDoubleValue(getAvgTimePerTenuredGC(gcmodel))) +" "+fmtDouble(getDoubleValue(gcmodel.getMinTimeInTenuredGC()))+" "+fmtDouble(getDoubleValue(gcmodel.getMaxTimeInTenuredGC()))+" "+gcmodel.getPrdTenuredGC()+
						"\nAverage time per GC (Sec) (Prd) = "+fmtDouble(getDoubleValue(getAvgTimePerGC(gcmodel)))+" "+fmtDouble(getDoubleValue(gcmodel.getMinTimeInTotalGC()))+" "+fmtDouble(getDoubleValue(gcmodel.getMaxTimeInTotalGC()))+" "+gcmodel.getTotalPrdGC() +
						"\nAverage time used in GC (Pct) = "+fmtDouble(getDoubleValue(getAvgTimeUsedInGCPct(gcmodel,interval)))+
						"\nCumulative time used in GC (Pct) = "+fmtDouble(getDoubleValue(getCumTimeUsedInGCPct(gcmodel)))+ 
						"\nFreed memory by Young GC (KB)(Prd) = "+fmtDouble(getDoubleValue(gcmodel.getTotalPrdYoungFreedMemory()))+
						"\nFreed memory by Tenured GC (KB)(Prd) = "+fmtDouble(getDoubleValue(gcmodel.getTotalPrdTenuredFreedMemory()))+
						"\nTotal freed memory by GC (KB)(Prd) = "+fmtDouble(getDoubleValue(gcmodel.getTotalPrdFreedMemory()))+
						"\nCumulative freed memory by Young GC (KB) = "+fmtDouble(getDoubleValue(gcmodel.getTotalCumYoungFreedMemory()))+
						"\nCumulative freed memory by Tenured GC (KB) = "+fmtDouble(getDoubleValue(gcmodel.getTotalCumTenuredFreedMemory()))+
						"\nCumulative freed memory by GC (KB) = "+fmtDouble(getDoubleValue(gcmodel.getTotalCumFreedMemory()))+
						"\nAverage freed memory = "+fmtDouble(avgFreedMem)+
						"\nYoung generation allocated memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getAllocateMemYoung()))+
						"\nYoung generation PreUsed memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getUsedMemYoung()))+
						"\nYoung generation used memory (Pct) = "+fmtDouble(getDoubleValue(getYoungGCUsedMemPCT(gcmodel)))+
						"\nEden space allocated memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getEdanAllocatedMemory()))+
						"\nEden space used memory (Pct) = "+fmtDouble(getDoubleValue(gcmodel.getEdanUsedMemoryPCT()))+
						"\nSurvivor Space - 1 allocated memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getSur1AllocatedMemory()))+
						"\nSurvivor Space - 1 used memory (Pct) = "+fmtDouble(getDoubleValue(gcmodel.getSur1UsedMemoryPCT()))+
						"\nSurvivor Space - 2 Allocated Memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getSur2AllocatedMemory()))+
						"\nSurvivor Space - 2 used memory (Pct) = "+fmtDouble(getDoubleValue(gcmodel.getSur2UsedMemoryPCT()))+
						"\nTenured generation allocated memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getAllocateMemTenured()))+
						"\nTenured generation PreUsed memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getUsedMemTenured()))+
						"\nTenured generation used memory (Pct) = "+fmtDouble(getDoubleValue(getTenuredGCUsedMemPCT(gcmodel)))+
						"\nPermanent generation allocated memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getAllocateMemPerm()))+
						"\nPermanent generation preUsed memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getUsedMemPerm()))+
						"\nPermanent generation used memory (Pct) = "+fmtDouble(getDoubleValue(getPermGCUsedMemPCT(gcmodel)))+
						"\nJVM Heap allocated memory (KB) OR Foot Print (Allocated JVM Memory) = "+fmtDouble(getDoubleValue(gcmodel.getFootPrintGC()))+
						"\nJVM Heap used memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getUsedMemGC()))+
						"\nJVM Heap used memory(Pct) = "+fmtDouble(getDoubleValue(getTotalGCMemPCT(gcmodel))));


				cmonLog.debugLog(className,"printResult"," ","", " Data Calculation starts");

				StringBuffer  result = new StringBuffer();

				double avgFreedMem1 = 0;

				// Same value as avgFreedMem above, recomputed with the same zero guard.
				if( gcmodel.getTotalCumGC() != 0  ){

					avgFreedMem1 = gcmodel.getTotalCumFreedMemory() / gcmodel.getTotalCumGC();
				}

				// Field order here is the version 1 output format; the percentage helpers in the
				// list also store their results in gcmodel as they run.
				result.append( this.getNumberOfYoungGCPerMinPrd(gcmodel,interval) ).append(separator).	
				append(  this.getNumberOfTenuredGCPerMinPrd(gcmodel,interval) ).append(separator).
				append(  this.getTotalNumberOfGCPerMinPrd(gcmodel,interval) ).append(separator).
				append(  gcmodel.getTotalCumYongGC() ).append(separator).
				append(  gcmodel.getTotalCumTenuredGC() ).append(separator).
				append(  gcmodel.getTotalCumGC() ).append(separator).
				append(  fmtDouble(getDoubleValue( this.getTimeTakenByYoungGCPerMin(gcmodel,interval) ))).append(separator).
				append(  fmtDouble(getDoubleValue( this.getTimeTakenByTenuredGCPerMin(gcmodel,interval) ))).append(separator).
				append(  fmtDouble(getDoubleValue( this.getTimeTakenByGCPerMin(gcmodel,interval)) )  ).append(separator).

				append(  fmtDouble(getDoubleValue(gcmodel.getTotalCumTimeYoungGC()))  ).append(separator).
				append(  fmtDouble(getDoubleValue(gcmodel.getTotalCumTimeTenuredGC()))  ).append(separator).
				append(  fmtDouble(getDoubleValue(gcmodel.getTotalCumTimeGC())) ).append(separator).
				append(  fmtDouble(getDoubleValue(this.getAvgTimePerYoungGC(gcmodel))) ).append(separator).
				append(  fmtDouble(getDoubleValue(gcmodel.getMinTimeInYoungGC()))  ).append(separator).
				append(  fmtDouble(getDoubleValue(gcmodel.getMaxTimeInYoungGC()) ) ).append(separator).
				append(  gcmodel.getPrdYongGC() ).append(separator).
				append(  fmtDouble(getDoubleValue(this.getAvgTimePerTenuredGC(gcmodel)))  ).append(separator).
				append( fmtDouble(getDoubleValue(gcmodel.getMinTimeInTenuredGC())) ).append(separator).
				append( fmtDouble(getDoubleValue(gcmodel.getMaxTimeInTenuredGC())) ).append(separator).
				append( gcmodel.getPrdTenuredGC() ).append(separator).
				append(   fmtDouble(getDoubleValue(getAvgTimePerGC(gcmodel))) ).append(separator).
				append(   fmtDouble(getDoubleValue(gcmodel.getMinTimeInTotalGC()))   ).append(separator).
				append(   fmtDouble(getDoubleValue(gcmodel.getMaxTimeInTotalGC())) ).append(separator).
				append(	  gcmodel.getTotalPrdGC() ).append(separator).
				append(   fmtDouble(getDoubleValue(getAvgTimeUsedInGCPct(gcmodel,interval))) ).append(separator).
				append(	  fmtDouble(getDoubleValue(getCumTimeUsedInGCPct(gcmodel)))  ).append(separator).
				append(	  fmtDouble(getDoubleValue(gcmodel.getTotalPrdYoungFreedMemory())) ).append(separator).
				append(	  fmtDouble(getDoubleValue(gcmodel.getTotalPrdTenuredFreedMemory())) ).append(separator).
				append(	  fmtDouble(getDoubleValue(gcmodel.getTotalPrdFreedMemory())) ).append(separator).
				append(	  fmtDouble(getDoubleValue(gcmodel.getTotalCumYoungFreedMemory())) ).append(separator).
				append(	  fmtDouble(getDoubleValue(gcmodel.getTotalCumTenuredFreedMemory())) ).append(separator).
				append(	  fmtDouble(getDoubleValue(gcmodel.getTotalCumFreedMemory())) ).append(separator).
				append( fmtDouble(avgFreedMem1) ).append(separator).
				append(  fmtDouble(getDoubleValue( gcmodel.getAllocateMemYoung())) ).append(separator).
				append(  fmtDouble(getDoubleValue( gcmodel.getUsedMemYoung())) ).append(separator).
				append(  fmtDouble(getDoubleValue(this.getYoungGCUsedMemPCT(gcmodel))) ).append(separator).
				append(  fmtDouble(getDoubleValue( gcmodel.getEdanAllocatedMemory())) ).append(separator).
				append(  fmtDouble(getDoubleValue(gcmodel.getEdanUsedMemoryPCT())) ).append(separator).
				append(  fmtDouble(getDoubleValue( gcmodel.getSur1AllocatedMemory())) ).append(separator).
				append(  fmtDouble(getDoubleValue(gcmodel.getSur1UsedMemoryPCT())) ).append(separator).
				append(  fmtDouble(getDoubleValue( gcmodel.getSur2AllocatedMemory())) ).append(separator).
				append(  fmtDouble( getDoubleValue(gcmodel.getSur2UsedMemoryPCT())) ).append(separator).
				append( fmtDouble( getDoubleValue(gcmodel.getAllocateMemTenured()) ) ).append(separator).
				append(  fmtDouble(getDoubleValue( gcmodel.getUsedMemTenured())) ).append(separator).
				append( fmtDouble(  getDoubleValue(this.getTenuredGCUsedMemPCT(gcmodel))) ).append(separator).
				append(  fmtDouble( getDoubleValue(gcmodel.getAllocateMemPerm())) ).append(separator).
				append(  fmtDouble(getDoubleValue( gcmodel.getUsedMemPerm())) ).append(separator).
				append(  fmtDouble( getDoubleValue(this.getPermGCUsedMemPCT(gcmodel))) ).append(separator).
				append( fmtDouble( getDoubleValue(gcmodel.getFootPrintGC()) ) ).append(separator).
				append( fmtDouble( getDoubleValue(gcmodel.getUsedMemGC()) )  ).append(separator).
				append(	 fmtDouble(getDoubleValue( this.getTotalGCMemPCT(gcmodel)) ) ).append(separator);


				cmonLog.debugLog(className,"printResult"," ","", "Data: "+result.toString());

				// Pause data is appended only on request; without it the line ends with a
				// separator.
				if(isprintGCpause){

					String gcpause = this.getGcPauseData(gcmodel);
					result.append(gcpause);
				}

				return result.toString();

			}else
			{

				cmonLog.debugLog(className,"","","","model cms start time and fla"+ gcmodel.getStartTimeCMSCycle() + gcmodel.getStartCMSCycleFlag());

				cmonLog.debugLog(className,"printResult","","","Method Called.");
				cmonLog.debugLog(className,"printResult","","","Running for version 2");
				cmonLog.debugLog(className,"printResult","","","" + "Results are -" +
						"\nNumber of Young GC/Min = "+getNumberOfYoungGCPerMinPrd(gcmodel,interval) +
						"\nNumber of Tenured GC/Min = "+getNumberOfTenuredGCPerMinPrd(gcmodel,interval) +
						"\nTotal number of GC/Min = "+getTotalNumberOfGCPerMinPrd(gcmodel,interval) +
						"\nCumulative number of Young GC = "+gcmodel.getTotalCumYongGC() +
						"\nCumulative number of Tenured GC = "+gcmodel.getTotalCumTenuredGC() +
						"\nCumulative number of GC = "+gcmodel.getTotalCumGC() +
						"\nTime taken by Young GC (Sec)/Min = "+fmtDouble(getDoubleValue(getTimeTakenByYoungGCPerMin(gcmodel,interval))) +
						"\nTime taken by Tenured GC (Sec)/Min (Prd) = "+fmtDouble(getDoubleValue(getTimeTakenByTenuredGCPerMin(gcmodel,interval))) +
						"\nTotal time taken by GC (Sec)/Min (Prd) = "+fmtDouble(getDoubleValue(getTimeTakenByGCPerMin(gcmodel,interval))) +
						"\nCumulative time taken by Young GC (Sec) = "+fmtDouble(getDoubleValue(gcmodel.getTotalCumTimeYoungGC())) +
						"\nCumulative time taken by Tenured GC (Sec) = "+fmtDouble(getDoubleValue(gcmodel.getTotalCumTimeTenuredGC())) +
						"\nCumulative time taken by GC (Sec) = "+fmtDouble(getDoubleValue(gcmodel.getTotalCumTimeGC())) +
						"\nAverage time per Young GC (Sec) (Prd) = "+fmtDouble(getDoubleValue(getAvgTimePerYoungGC(gcmodel)))+" "+fmtDouble(getDoubleValue(gcmodel.getMinTimeInYoungGC()))+" "+fmtDouble(getDoubleValue(gcmodel.getMaxTimeInYoungGC()))+" "+gcmodel.getPrdYongGC() +
						"\nAverage time per Tenured GC (Sec) (Prd) = "+fmtDouble(getDoubleValue(getAvgTimePerTenuredGC(gcmodel))) +" "+fmtDouble(getDoubleValue(gcmodel.getMinTimeInTenuredGC()))+" "+fmtDouble(getDoubleValue(gcmodel.getMaxTimeInTenuredGC()))+" "+gcmodel.getPrdTenuredGC()+
						"\nAverage time per GC (Sec) (Prd) = "+fmtDouble(getDoubleValue(getAvgTimePerGC(gcmodel)))+" "+fmtDouble(getDoubleValue(gcmodel.getMinTimeInTotalGC()))+" "+fmtDouble(getDoubleValue(gcmodel.getMaxTimeInTotalGC()))+" "+gcmodel.getTotalPrdGC() +
						"\nAverage time used in GC (Pct) = "+fmtDouble(getDoubleValue(getAvgTimeUsedInGCPct(gcmodel,interval))) +
						"\nCumulative time used in GC (Pct) = "+fmtDouble(getDoubleValue(getCumTimeUsedInGCPct(gcmodel))) +
						"\nApplication Stopped Time(ms) = "+fmtDouble(getDoubleValue(getSuspensionTime(gcmodel))) +
						"\nFreed memory by Young GC (KB)(Prd) = "+fmtDouble(getDoubleValue(gcmodel.getTotalPrdYoungFreedMemory()))+
						"\nFreed memory by Tenured GC (KB)(Prd) = "+fmtDouble(getDoubleValue(gcmodel.getTotalPrdTenuredFreedMemory()))+
						"\nTotal freed memory by GC (KB)(Prd) = "+fmtDouble(getDoubleValue(gcmodel.getTotalPrdFreedMemory()))+
						"\nCumulative freed memory by Young GC (KB) = "+fmtDouble(getDoubleValue(gcmodel.getTotalCumYoungFreedMemory()))+
						"\nCumulative freed memory by Tenured GC (KB) = "+fmtDouble(getDoubleValue(gcmodel.getTotalCumTenuredFreedMemory()))+
						"\nCumulative freed memory by GC (KB) = "+fmtDouble(getDoubleValue(gcmodel.getTotalCumFreedMemory()))+
						"\nAverage freed memory = "+fmtDouble(avgFreedMem)+
						"\nYoung generation allocated memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getAllocateMemYoung()))+
						"\nYoung generation PreUsed memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getUsedMemYoung()))+
						"\nYoung generation used memory (Pct) = "+fmtDouble(getDoubleValue(getYoungGCUsedMemPCT(gcmodel)))+
						"\nEden space allocated memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getEdanAllocatedMemory()))+
						"\nEden space used memory (Pct) = "+fmtDouble(getDoubleValue(gcmodel.getEdanUsedMemoryPCT()))+
						"\nSurvivor Space - 1 allocated memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getSur1AllocatedMemory()))+
						"\nSurvivor Space - 1 used memory (Pct) = "+fmtDouble(getDoubleValue(gcmodel.getSur1UsedMemoryPCT()))+
						"\nSurvivor Space - 2 Allocated Memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getSur2AllocatedMemory()))+
						"\nSurvivor Space - 2 used memory (Pct) = "+fmtDouble(getDoubleValue(gcmodel.getSur2UsedMemoryPCT()))+
						"\nTenured generation allocated memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getAllocateMemTenured()))+
						"\nTenured generation PreUsed memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getUsedMemTenured()))+
						"\nTenured generation used memory (Pct) = "+fmtDouble(getDoubleValue(getTenuredGCUsedMemPCT(gcmodel)))+
						"\nPermanent generation allocated memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getAllocateMemPerm()))+
						"\nPermanent generation preUsed memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getUsedMemPerm()))+
						"\nPermanent generation used memory (Pct) = "+fmtDouble(getDoubleValue(getPermGCUsedMemPCT(gcmodel)))+
						"\nJVM Heap allocated memory (KB) OR Foot Print (Allocated JVM Memory) = "+fmtDouble(getDoubleValue(gcmodel.getFootPrintGC()))+
						"\nJVM Heap used memory (KB) = "+fmtDouble(getDoubleValue(gcmodel.getUsedMemGC()))+
						"\nJVM Heap used memory(Pct) = "+fmtDouble(getDoubleValue(getTotalGCMemPCT(gcmodel))));


				cmonLog.debugLog(className,"printResult"," ","", " Data Calculation starts");

				StringBuffer  result = new StringBuffer();

				double avgFreedMem2 = 0;

				if( gcmodel.getTotalCumGC() != 0  ){

					avgFreedMem2 = gcmodel.getTotalCumFreedMemory() / gcmodel.getTotalCumGC();
				}

				// Version 2 field order: identical to version 1 except for the suspension time
				// placed after the cumulative GC percentage.
				result.append( getNumberOfYoungGCPerMinPrd(gcmodel,interval) ).append(separator).	
				append(  getNumberOfTenuredGCPerMinPrd(gcmodel,interval) ).append(separator).
				append(  getTotalNumberOfGCPerMinPrd(gcmodel,interval) ).append(separator).
				append(  gcmodel.getTotalCumYongGC() ).append(separator).
				append(  gcmodel.getTotalCumTenuredGC() ).append(separator).
				append(  gcmodel.getTotalCumGC() ).append(separator).
				append(  fmtDouble(getDoubleValue(getTimeTakenByYoungGCPerMin(gcmodel,interval))) ).append(separator).
				append(  fmtDouble(getDoubleValue( this.getTimeTakenByTenuredGCPerMin(gcmodel,interval) ))).append(separator).
				append(  	fmtDouble(getDoubleValue( this.getTimeTakenByGCPerMin(gcmodel,interval)) )  ).append(separator).
				append(  	fmtDouble(getDoubleValue(gcmodel.getTotalCumTimeYoungGC()))  ).append(separator).
				append(  	fmtDouble(getDoubleValue(gcmodel.getTotalCumTimeTenuredGC()))  ).append(separator).
				append(  	fmtDouble(getDoubleValue(gcmodel.getTotalCumTimeGC())) ).append(separator).
				append(  	fmtDouble(getDoubleValue(this.getAvgTimePerYoungGC(gcmodel))) ).append(separator).
				append( 	fmtDouble(getDoubleValue(gcmodel.getMinTimeInYoungGC()))  ).append(separator).
				append(		fmtDouble(getDoubleValue(gcmodel.getMaxTimeInYoungGC()) ) ).append(separator).
				append(  	gcmodel.getPrdYongGC() ).append(separator).
				append(  	fmtDouble(getDoubleValue(this.getAvgTimePerTenuredGC(gcmodel)))  ).append(separator).
				append(  	fmtDouble(getDoubleValue(gcmodel.getMinTimeInTenuredGC())) ).append(separator).
				append(  	fmtDouble(getDoubleValue(gcmodel.getMaxTimeInTenuredGC())) ).append(separator).
				append( 	gcmodel.getPrdTenuredGC() ).append(separator).
				append(   	fmtDouble(getDoubleValue(getAvgTimePerGC(gcmodel))) ).append(separator).
				append(   	fmtDouble(getDoubleValue(gcmodel.getMinTimeInTotalGC()))   ).append(separator).
				append(   	fmtDouble(getDoubleValue(gcmodel.getMaxTimeInTotalGC())) ).append(separator).
				append(		gcmodel.getTotalPrdGC() ).append(separator).
				append(  	fmtDouble(getDoubleValue(getAvgTimeUsedInGCPct(gcmodel,interval))) ).append(separator).
				append(		fmtDouble(getDoubleValue(getCumTimeUsedInGCPct(gcmodel)))  ).append(separator).
				append(		fmtDouble(getDoubleValue(getSuspensionTime(gcmodel)))  ).append(separator).
				append(		fmtDouble(getDoubleValue(gcmodel.getTotalPrdYoungFreedMemory())) ).append(separator).
				append(		fmtDouble(getDoubleValue(gcmodel.getTotalPrdTenuredFreedMemory())) ).append(separator).
				append(		fmtDouble(getDoubleValue(gcmodel.getTotalPrdFreedMemory())) ).append(separator).
				append(		fmtDouble(getDoubleValue(gcmodel.getTotalCumYoungFreedMemory())) ).append(separator).
				append(		fmtDouble(getDoubleValue(gcmodel.getTotalCumTenuredFreedMemory())) ).append(separator).
				append(		fmtDouble(getDoubleValue(gcmodel.getTotalCumFreedMemory())) ).append(separator).
				append( 	fmtDouble(avgFreedMem2) ).append(separator).
				append(		fmtDouble(getDoubleValue( gcmodel.getAllocateMemYoung())) ).append(separator).
				append(		fmtDouble(getDoubleValue( gcmodel.getUsedMemYoung())) ).append(separator).
				append(		fmtDouble(getDoubleValue(this.getYoungGCUsedMemPCT(gcmodel))) ).append(separator).
				append(		fmtDouble(getDoubleValue( gcmodel.getEdanAllocatedMemory())) ).append(separator).
				append(		fmtDouble(getDoubleValue(gcmodel.getEdanUsedMemoryPCT())) ).append(separator).
				append(		fmtDouble(getDoubleValue( gcmodel.getSur1AllocatedMemory())) ).append(separator).
				append(		fmtDouble(getDoubleValue(gcmodel.getSur1UsedMemoryPCT())) ).append(separator).
				append(		fmtDouble(getDoubleValue( gcmodel.getSur2AllocatedMemory())) ).append(separator).
				append( 	fmtDouble( getDoubleValue(gcmodel.getSur2UsedMemoryPCT())) ).append(separator).
				append(		fmtDouble( getDoubleValue(gcmodel.getAllocateMemTenured()) ) ).append(separator).
				append( 	fmtDouble(getDoubleValue( gcmodel.getUsedMemTenured())) ).append(separator).
				append(		fmtDouble(  getDoubleValue(this.getTenuredGCUsedMemPCT(gcmodel))) ).append(separator).
				append(		fmtDouble(  getDoubleValue(gcmodel.getAllocateMemPerm())) ).append(separator).
				append(		fmtDouble(getDoubleValue( gcmodel.getUsedMemPerm())) ).append(separator).
				append(		fmtDouble(  getDoubleValue(this.getPermGCUsedMemPCT(gcmodel))) ).append(separator).
				append(		fmtDouble( getDoubleValue(gcmodel.getFootPrintGC()) ) ).append(separator).
				append(		fmtDouble( getDoubleValue(gcmodel.getUsedMemGC()) )  ).append(separator).
				append(		fmtDouble(getDoubleValue( this.getTotalGCMemPCT(gcmodel)) ) ).append(separator);


				cmonLog.debugLog(className,"printResult"," ","", "Data: "+result.toString());

				// Appended the same way as in version 1.
				if(isprintGCpause){

					String gcpause = this.getGcPauseData(gcmodel);
					result.append(gcpause);
				}

				return result.toString();
			}
		}
	}


	/**
	 * Walks the events of gcmodel in order, summing per-generation counts, pauses, min and max
	 * pauses and freed memory, and writes the running values into gcmodel after each event, so the
	 * model ends with the interval's totals. Sizes and used amounts are overwritten by each later
	 * detail, so they describe the last one seen. oldGcmodel supplies sizes for generations with
	 * no detail, and prevGcEvent supplies the previous line's totals as percentage denominators.
	 * freedMemByTotalGC is a field, so it keeps growing across calls on the same instance.
	 */
	public void calculateYoungAndTenuredDetail(GCModel gcmodel,GCModel oldGcmodel){
		cmonLog.debugLog(className,"calculateYoungAndTenuredDetail","","","Method Called.");

		Object eventdetail=null;
		int lineNo=0;
		int detailNo=0;
		double youngGCFootprint = 0;
		double youngGCPreUsedMem = 0;
		double youngGCPostUsedMem = 0;
		double youngGCFreedMem = 0;
		double tenuredGCFreedMem = 0;
		double premGCFreedMem = 0;
		double premGCFootprint = 0;
		double premGCPreUsedMem = 0;
		long tenuredGC = 0;
		long youngGC  = 0;
		long premGC  = 0;
		double tenuredGCFootprint = 0;
		double tenuredGCPreUsedMem = 0;
		double tenuredGCPostUsedMem = 0;
		long prdTotalGC = 0;

		double timeInYoungGC=0;
		double minTimeInYoungGC=0,maxTimeInYoungGC=0;
		double timeInTenuredGC=0;
		double minTimeInTenuredGC=0,maxTimeInTenuredGC=0;
		double minTimeInTotalGC=0,maxTimeInTotalGC=0;
		double timeInGC=0;
		int minYoungEventFlag = 0,minTenuredEventFlag = 0,minEventFlag=0;
		double prevYoungGCTotal=0,prevTenuredGCTotal=0,prevPermGCTotal=0;
		double lineTotal;

		// Counts calls on this instance; only the log messages use it.
		intervalCount++;

		Iterator eventLine = gcmodel.getGCEvents();

		while(eventLine.hasNext())
		{
			GCEvent gcevent = (GCEvent)eventLine.next();

			lineNo++;

			// The allocated sizes of the previous line are the base for the used-memory percentages
			if(prevGcEvent != null)
			{
				cmonLog.debugLog(className,"calculateYoungAndTenuredDetail"," ","","previous line is "+ prevGcEvent.getCurrentDataLine());
				double prevLineTotal = prevGcEvent.getTotal();
				Iterator prevIt = prevGcEvent.details();
				while(prevIt.hasNext()){
					cmonLog.debugLog(className,"calculateYoungAndTenuredDetail"," ","","Inside the Previous LINE ,fetching Allocate memory for each type of GC from previous Line.");
					Object prevEventdetail = prevIt.next();
					// detailNo also counts the previous line's details, so the section numbers in
					// the logs run across both lines.
					detailNo++;
					if(prevEventdetail instanceof GCEvent)
					{
						GCEvent prevGcdetail = (GCEvent)prevEventdetail;
						// If a line has several details of the same generation, the last one's
						// total wins.
						if(prevGcdetail.getExtendedType().getGeneration() == AbstractGCEvent.Generation.TENURED)
							prevTenuredGCTotal = prevGcdetail.getTotal();
						if(prevGcdetail.getExtendedType().getGeneration() == AbstractGCEvent.Generation.YOUNG)
							prevYoungGCTotal = prevGcdetail.getTotal();
						if(prevGcdetail.getExtendedType().getGeneration() == AbstractGCEvent.Generation.PERM)
							prevPermGCTotal = prevGcdetail.getTotal();
					}
				}
				cmonLog.debugLog(className,"calculateYoungAndTenuredDetail"," ","","fetching of previous allocate memory for all GC TYPE is completed . prevAllocateMemGC = "+prevAllocateMemGC+"prevAllocateMemPGC ="+prevAllocateMemPGC+" prevAllocateMemTGC = "+prevAllocateMemTGC+"prevAllocateMemYGC = "+prevAllocateMemYGC);
				// The previous line's whole total becomes the heap denominator; generations absent
				// from that line keep the totals found for an earlier previous line.
				prevAllocateMemGC = prevLineTotal;
				prevAllocateMemPGC = prevPermGCTotal;
				prevAllocateMemTGC = prevTenuredGCTotal;
				prevAllocateMemYGC = prevYoungGCTotal;
			}
			else if(prevGcEvent == null && oldGcmodel != null)
			{
				if(oldGcmodel != null)
				{
					// No earlier event in this instance: the denominators come from the previous
					// sample's stored sizes.
					prevAllocateMemGC = oldGcmodel.getFootPrintGC();
					prevAllocateMemPGC = oldGcmodel.getAllocateMemPerm();
					prevAllocateMemTGC = oldGcmodel.getAllocateMemTenured();
					prevAllocateMemYGC = oldGcmodel.getAllocateMemYoung();
					cmonLog.debugLog(className,"calculateYoungAndTenuredDetail"," ","","Only 1 line appended in current interval so , fetching allocate memory of previos sample.\n Young allocate memory of previous sample = "+prevAllocateMemYGC+"\n TENURED allocate memory of previous sample = "+prevAllocateMemTGC+"\n  PERMANENT  allocate memory of previous sample = "+prevAllocateMemPGC+"\n Total  GC  allocate memory of previous sample = "+prevAllocateMemGC);
				}
				else
				{
					cmonLog.errorLog(className,"calculateYoungAndTenuredDetail"," ","","No previous Line found.This is the First GC line occured in GC log file");
				}
			}

			cmonLog.debugLog(className,"calculateYoungAndTenuredDetail"," ","","Current Line is "+ gcevent.getCurrentDataLine());

			cmonLog.debugLog(className,"calculateYoungAndTenuredDetail"," ","","creating event object for Linenumber= "+lineNo+" of interval Number= "+intervalCount) ;

			// When getIBMJ9Flag() is true only events named "Full GC" are counted toward
			// TotalPrdGC; the count is stored later, after each detail.
			if(gcViewerUtils.getIBMJ9Flag() && (gcevent.getExtendedType().getName().equals("Full GC") )){
				prdTotalGC = prdTotalGC + 1;

				cmonLog.debugLog(className,"calculateYoungAndTenuredDetail"," ","","Inside If block .Flag to set when log file is generated in IBM 1.5 format");

			}

			// For other readers, except the "sun1_6_0" and "oracle1_8_0" types, an event named
			// "Full GC", "GC" or "Full GC (System)" is counted only if its raw line carries one of
			// the collector markers below. Example: a "GC" line containing "[ParNew" counts, while
			// the same event without any marker does not. When nothing matches, TotalPrdGC is not
			// set in this branch.
			if(!gcViewerUtils.getIBMJ9Flag() && !dataReaderFactoryobj.jvmType.equals("sun1_6_0") && !dataReaderFactoryobj.jvmType.equals("oracle1_8_0") && ( gcevent.getExtendedType().getName().equals("Full GC") || gcevent.getExtendedType().getName().equals("GC")  || gcevent.getExtendedType().getName().equals("Full GC (System)") ) ){

				cmonLog.debugLog(className,"calculateYoungAndTenuredDetail", "", "", "Current Data line as : "+gcevent.getCurrentDataLine()  );


				if( gcevent.getCurrentDataLine().contains("PSOldGen:")  && gcevent.getCurrentDataLine().contains("PSYoungGen:") || ( gcevent.getCurrentDataLine().contains("PSYoungGen:") || gcevent.getCurrentDataLine().contains("PSOldGen:") )  
						|| ( gcevent.getCurrentDataLine().contains("[ParNew")  && gcevent.getCurrentDataLine().contains("[DefNew")  ) 
						|| gcevent.getCurrentDataLine().contains("[DefNew") || gcevent.getCurrentDataLine().contains("[ParNew") || gcevent.getCurrentDataLine().contains("[CMS")  
						|| gcevent.getCurrentDataLine().contains("CMS-initial-mark")  || gcevent.getCurrentDataLine().contains("[GC[YG occupancy") 
						|| gcevent.getCurrentDataLine().contains("[Rescan (parallel)")  
						|| (gcevent.getCurrentDataLine().contains("[ASParNew") && gcevent.getCurrentDataLine().contains("[AsDefNew")) || gcevent.getCurrentDataLine().contains("[ASParNew") 
						|| gcevent.getCurrentDataLine().contains("[AsDefNew")  || gcevent.getCurrentDataLine().contains("[ASCMS")  )
				{

					prdTotalGC  =  prdTotalGC + 1 ;

					gcmodel.setTotalPrdGC(prdTotalGC);	

				}
			}

			// Each detail adds to exactly one generation bucket at most; details that are not
			// GCEvent instances are skipped.
			Iterator it = gcevent.details();	
			while(it.hasNext()){
				eventdetail = it.next();
				detailNo++;

				cmonLog.debugLog(className,"calculateYoungAndTenuredDetail"," ","","creating detailEvent object for Linenumber= "+lineNo+" of interval Number= "+intervalCount+" section number= "+detailNo);

				if(eventdetail instanceof GCEvent)
				{
					GCEvent gcdetail =(GCEvent)eventdetail;

					// Details of generation ALL are counted as tenured.
					if( (gcdetail.getExtendedType().getGeneration() == AbstractGCEvent.Generation.TENURED) || gcdetail.getExtendedType().getGeneration() == AbstractGCEvent.Generation.ALL)
					{
						cmonLog.debugLog(className,"calculateYoungAndTenuredDetail"," ","","creating detailEvent object for Linenumber= "+lineNo+" Gc occured as TENURED");

						lineTotal= gcdetail.getTotal();

						tenuredGCPreUsedMem = gcdetail.getPreUsed();
						tenuredGCPostUsedMem = gcdetail.getPostUsed();
						// A CMS remark detail is not counted as a tenured collection, but its
						// sizes, freed memory and pause are still taken.
						if( gcdetail.getExtendedType() != AbstractGCEvent.ExtendedType.lookup(AbstractGCEvent.Type.CMS_REMARK) )
							tenuredGC = tenuredGC + 1;


						tenuredGCFootprint  = lineTotal;                       			 
						// Only shrinking counts as freed memory. Example: 50000 before and 20000
						// after add 30000; 20000 before and 25000 after add nothing.
						if(tenuredGCPreUsedMem > tenuredGCPostUsedMem)
						{
							tenuredGCFreedMem += (tenuredGCPreUsedMem - tenuredGCPostUsedMem);
						}

						// For "oracle1_8_0", a detail with zero pause takes the whole event's
						// pause instead, so its time is not lost. Example: event pause 0.05 with a
						// 0 tenured detail adds 0.05.
						if(jvmType.equals("oracle1_8_0") && gcdetail.getPause() == 0)
						{
							timeInTenuredGC += gcevent.getPause();
							// The flag seeds min and max from the first pause seen, so the minimum
							// does not stay at its initial 0.
							if(minTenuredEventFlag == 0){
								minTimeInTenuredGC = gcevent.getPause();
								maxTimeInTenuredGC = gcevent.getPause();
								minTenuredEventFlag = 1;

							}
							minTimeInTenuredGC = (gcevent.getPause() < minTimeInTenuredGC)?gcevent.getPause():minTimeInTenuredGC;
							maxTimeInTenuredGC = (gcevent.getPause() > maxTimeInTenuredGC)?gcevent.getPause():maxTimeInTenuredGC;


						}else{
							timeInTenuredGC += gcdetail.getPause();
							if(minTenuredEventFlag == 0){
								minTimeInTenuredGC = gcdetail.getPause();
								maxTimeInTenuredGC = gcdetail.getPause();
								minTenuredEventFlag = 1;

							}
							minTimeInTenuredGC = (gcdetail.getPause() < minTimeInTenuredGC)?gcdetail.getPause():minTimeInTenuredGC;
							maxTimeInTenuredGC = (gcdetail.getPause() > maxTimeInTenuredGC)?gcdetail.getPause():maxTimeInTenuredGC;
						}


						if(lineTotal == 0)  	
							lineTotal = 	tenuredGCFootprint;
						else
							tenuredGCFootprint = lineTotal;

					}

					else if(gcdetail.getExtendedType().getGeneration() == AbstractGCEvent.Generation.YOUNG && !(jvmType.equals("oracle1_8_0") && gcevent.getExtendedType().getName().startsWith("Full GC"))){

						// Young details of "oracle1_8_0" events whose name starts with "Full GC"
						// do not reach this branch, so they are not counted as young collections.
						cmonLog.debugLog(className,"calculateYoungAndTenuredDetail"," ","","creating detailEvent object for Linenumber= "+lineNo+" Gc occured as YOUNG");

						lineTotal= gcdetail.getTotal();
						youngGCPreUsedMem = gcdetail.getPreUsed();
						youngGCPostUsedMem = gcdetail.getPostUsed();

						// Every young detail counts as one young collection, with no exclusion
						// like the CMS remark rule for tenured.
						youngGC = youngGC + 1;


						youngGCFootprint  = 	lineTotal;    
						if(youngGCPreUsedMem > youngGCPostUsedMem){
							youngGCFreedMem += (youngGCPreUsedMem - youngGCPostUsedMem);
						}

						// Same zero-pause substitution as in the tenured branch.
						if(jvmType.equals("oracle1_8_0") && gcdetail.getPause() == 0)
						{
							timeInYoungGC += gcevent.getPause();
							if(minYoungEventFlag == 0){
								minTimeInYoungGC = gcevent.getPause();
								maxTimeInYoungGC = gcevent.getPause();
								minYoungEventFlag = 1;

							}
							minTimeInYoungGC = (gcevent.getPause() < minTimeInYoungGC)?gcevent.getPause():minTimeInYoungGC;
							maxTimeInYoungGC = (gcevent.getPause() > maxTimeInYoungGC)?gcevent.getPause():maxTimeInYoungGC;


						}
						else
						{

							timeInYoungGC  += gcdetail.getPause(); 

							if(minYoungEventFlag == 0){
								minTimeInYoungGC = gcdetail.getPause();
								maxTimeInYoungGC = gcdetail.getPause();
								minYoungEventFlag = 1;

							}

							minTimeInYoungGC = (gcdetail.getPause() < minTimeInYoungGC)?gcdetail.getPause():minTimeInYoungGC;
							maxTimeInYoungGC = (gcdetail.getPause() > maxTimeInYoungGC)?gcdetail.getPause():maxTimeInYoungGC;
						}


						if(lineTotal == 0)
						{  
							lineTotal = 	youngGCFootprint;
						}
						else
						{

							youngGCFootprint = lineTotal;

						}


					}

					else if( gcdetail.getExtendedType().getGeneration() == AbstractGCEvent.Generation.PERM )
					{
						cmonLog.debugLog(className,"calculateYoungAndTenuredDetail"," ","","creating detailEvent object for Linenumber= "+lineNo+" Gc occured as PERM");

						// Perm details add to the count, size and freed memory only; no pause time
						// is taken for perm.
						lineTotal= gcdetail.getTotal();
						premGCPreUsedMem = gcdetail.getPreUsed();
						double premGCPostUsedMem = gcdetail.getPostUsed();

						premGC = premGC + 1;	
						premGCFootprint  = lineTotal; 

						if(premGCPreUsedMem > premGCPostUsedMem)
						{

							premGCFreedMem += (premGCPreUsedMem - premGCPostUsedMem);
						}


					}


					cmonLog.debugLog(className,"calculateYoungAndTenuredDetail","","","Setting values -"+
							"\nyoungGCFootprint = "+youngGCFootprint +
							"\nyoungGCFreedMem = "+youngGCFreedMem +
							"\nyoungPostMem = "+youngGCPostUsedMem +
							"\ntenuredGCFootprint = "+tenuredGCFootprint +
							"\ntenuredGCFreedMem = "+tenuredGCFreedMem +
							"\ntenuredPostMem = "+tenuredGCPostUsedMem +
							"\npremGCFootprint = "+premGCFootprint+
							"\ntimeInYoungGC = "+timeInYoungGC  +
							"\ntimeInTenuredGC = "+timeInTenuredGC  
							);


					// generations not collected in this line keep the values of the previous sample
					if(youngGCFootprint  == 0 && youngGC == 0  ){

						cmonLog.debugLog(className,"calculateYoungAndTenuredDetail","","","No Young GC occured so setting the allocated Memory for Young GC  value from previous Sample.");

						// oldGcmodel must not be null once a detail is processed in an interval
						// without young collections, since it is dereferenced here.
						youngGCFootprint  = oldGcmodel.getAllocateMemYoung();
					}

					if(youngGCPreUsedMem  == 0 && youngGC == 0  ){

						cmonLog.debugLog(className,"calculateYoungAndTenuredDetail","","","No Young GC occured so setting the PreUsed Memory for Young GC  value from previous Sample.");

						youngGCPreUsedMem  = oldGcmodel.getUsedMemYoung();
					}	


					if(tenuredGCFootprint  == 0 && tenuredGC == 0  ){

						cmonLog.debugLog(className,"calculateYoungAndTenuredDetail","","","No Tenured GC occured so setting the allocated Memory for Tenured GC  value from previous Sample.");

						tenuredGCFootprint   = oldGcmodel.getAllocateMemTenured();
					}	


					if(tenuredGCPreUsedMem  == 0 && tenuredGC == 0  ){

						cmonLog.debugLog(className,"calculateYoungAndTenuredDetail","","","No Tenured GC occured so setting the PreUsed Memory for Tenured GC  value from previous Sample.");

						tenuredGCPreUsedMem  = oldGcmodel.getUsedMemTenured();

					}	

					if(premGCPreUsedMem  == 0 && premGC == 0  ){	

						cmonLog.debugLog(className,"calculateYoungAndTenuredDetail","","","No Permanent GC occured so setting the PreUsed Memory for Young GC  value from previous Sample.");

						premGCPreUsedMem   = oldGcmodel.getUsedMemPerm();

					}

					if(premGCFootprint  == 0 && premGC == 0  ){	

						cmonLog.debugLog(className,"calculateYoungAndTenuredDetail","","","No Permanent GC occured so setting the allocated Memory for Permanent GC  value from previous Sample.");

						premGCFootprint  = oldGcmodel.getAllocateMemPerm();
					}


				}


				// When getIBMJ9Flag() is true, the Full GC count is stored after every detail, so
				// the model always holds the running count.
				if(gcViewerUtils.getIBMJ9Flag()){

					gcmodel.setTotalPrdGC(prdTotalGC); 
				}


			}


			cmonLog.debugLog(className,"calculateYoungAndTenuredDetail","","","setting the values of current line to the current model. " +
					"Young AllocateMemory = "+youngGCFootprint +
					"  Young GC PresUsed memory = "+youngGCPreUsedMem +
					"  Young GC Freed Memory = "+youngGCFreedMem +
					" Tenured AllocateMemory =  "+tenuredGCFootprint +
					" Tenured GC PresUsed memory = "+tenuredGCPreUsedMem +
					"Tenured GC Freed Memory = "+tenuredGCFreedMem +
					"premPreUsed =  "+premGCPreUsedMem +
					" permanent GC allocated  = "+premGCFootprint +
					" timeInYoungGC =  "+timeInYoungGC + 
					" minTimeInYoungGC "+ minTimeInYoungGC + 
					" maxTimeInYoungGC = "+maxTimeInYoungGC + 
					" minTimeInTenuredGC = "+minTimeInTenuredGC +
					" maxTimeInTenuredGC "+ maxTimeInTenuredGC + 
					" timeInTenuredGC "+ timeInTenuredGC + 
					" numberOfTenuredGC =  "+tenuredGC + 
					" numberOfYoungGC "+ youngGC + 
					" numberOfPermGC = "+premGC + 	
					"\n line as : "+gcevent.getCurrentDataLine());


			// Written after every event; the next event overwrites them, so the model ends with
			// the last event's sizes and the interval's running sums.
			gcmodel.setAllocateMemYoung(youngGCFootprint);
			gcmodel.setFreedMemByYoungGC((youngGCFreedMem));
			gcmodel.setUsedMemYoung(youngGCPreUsedMem);
			gcmodel.setAllocateMemTenured(tenuredGCFootprint);
			gcmodel.setTotalPrdTenuredFreedMemory((tenuredGCFreedMem));
			gcmodel.setUsedMemTenured(tenuredGCPreUsedMem);
			gcmodel.setUsedMemPerm(premGCPreUsedMem);
			gcmodel.setAllocateMemPerm(premGCFootprint);

			gcmodel.setTotalPrdTimeYoungGC(timeInYoungGC );
			gcmodel.setMinTimeInYoungGC(minTimeInYoungGC);
			gcmodel.setMaxTimeInYoungGC(maxTimeInYoungGC);
			gcmodel.setMinTimeInTenuredGC(minTimeInTenuredGC);
			gcmodel.setMaxTimeInTenuredGC(maxTimeInTenuredGC);
			gcmodel.setTotalPrdTimeTenuredGC(timeInTenuredGC);
			gcmodel.setPrdTenuredGC(tenuredGC);
			gcmodel.setPrdYongGC(youngGC);
			gcmodel.setPrdPermGC(premGC);


			// For these two types the total count is simply tenured plus young. Example: 5 young
			// and 1 tenured give 6, replacing any marker-based count.
			if( (dataReaderFactoryobj.jvmType.equals("sun1_6_0")) || (dataReaderFactoryobj.jvmType.equals("oracle1_8_0")) ){

				gcmodel.setTotalPrdGC( gcmodel.getPrdTenuredGC() + gcmodel.getPrdYongGC() );

			}

			// Whole-event freed memory, added only when the event shrank the heap.
			if (gcevent.getPreUsed() > gcevent.getPostUsed())
			{
				freedMemByTotalGC  += (double) (gcevent.getPreUsed() - gcevent.getPostUsed());
			}	


			// count the "secs" timings in the line; a single timing means young and tenured times make up the total
			int start = 0;
			int count = 0;

			String line = gcevent.getCurrentDataLine() ;


			if( line != null){
				while (start < line.length() && (start = line.indexOf("secs",start)) >= 0)
				{

					count++ ;
					// Moving past the match keeps indexOf from finding the same occurrence again.
					// Example: a line with "0.0123 secs]" inside and "0.0130 secs]" at the end
					// counts 2.
					start += 3;

				}
			}

			// With one timing the total is reset to the running young plus tenured sums instead of
			// being added to. With several timings the event pause is added, so a mix of both
			// kinds of line in one interval combines both rules.
			if( count == 1 )
			{
				timeInGC = timeInYoungGC +  timeInTenuredGC;

			}else{
				timeInGC += gcevent.getPause();
			}


			cmonLog.debugLog(className,"calculateYoungAndTenuredDetail","","","Setting values -"+
					"\nfreedMemByTotalGC = "+freedMemByTotalGC +
					"\ntimeInTotalGC = "+timeInGC);

			// Only events named "Full GC" or "GC" feed the total min and max, except for
			// "oracle1_8_0", where every event does.
			if(gcevent.getExtendedType().getName().equals("Full GC") || gcevent.getExtendedType().getName().equals("GC") || jvmType.equals("oracle1_8_0") )
			{


				if(minEventFlag == 0){
					minTimeInTotalGC = gcevent.getPause();
					maxTimeInTotalGC = gcevent.getPause();
					minEventFlag = 1;

				}

				minTimeInTotalGC = (gcevent.getPause() < minTimeInTotalGC)?gcevent.getPause():minTimeInTotalGC;
				maxTimeInTotalGC = (gcevent.getPause() > maxTimeInTotalGC)?gcevent.getPause():maxTimeInTotalGC;

			}

			// Heap used and footprint always come from the latest event, not from a sum.
			gcmodel.setUsedMemGC(gcevent.getPreUsed());			

			gcmodel.setFootPrintGC(gcevent.getTotal());   


			gcmodel.setTotalPrdFreedMemory( freedMemByTotalGC );

			gcmodel.setMinTimeInTotalGC(minTimeInTotalGC);
			gcmodel.setMaxTimeInTotalGC(maxTimeInTotalGC);
			gcmodel.setTotalGCPause(timeInGC);

			// Saved so the next event, or the first event of the next call, uses this line's
			// totals as its denominators.
			setPrevGcEvent(gcevent);

			cmonLog.debugLog(className,"calculateYoungAndTenuredDetail"," ","","End of Line ");
		}                                                              

		cmonLog.debugLog(className,"calculateYoungAndTenuredDetail"," ","","End of all lines  occured in current interval   ");

	}


	/**
	 * Rounds half up to three decimals from the exact binary value of the double. Example: 1.23456
	 * gives 1.235. A NaN or infinite value makes the BigDecimal constructor throw
	 * NumberFormatException, which is why the callers guard zero divisors first.
	 */
	private double getDoubleValue(double da)
	{
		BigDecimal bd=new BigDecimal(da).setScale(3,BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}


	/**
	 * Prints at most 3 decimals with no grouping and drops trailing zeros, for example 5.0 gives
	 * "5". The decimal separator is always a dot.
	 */
	public String fmtDouble(double d){	 
		// A new formatter is built on each call. It rounds half-even by default and still prints
		// every integer digit, e.g., 123456.7 gives "123456.7" and -2.5 gives "-2.5".
		DecimalFormat df  = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
		return df.format(d);
	}

}
