/*
 * Loads the monitor program list from conf/cmon_monitor.conf under the configured work path into
 * four parallel lists, where position i in each list comes from the i-th data line. Callers
 * construct the object, call init, then read the lists through the getters, which return the
 * stored lists themselves. readFile drops blank and # comment lines. Each remaining line is split
 * on | and fields 0, 1, 2 and 5 are kept, while fields 3 and 4 are not stored.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Vector;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

public class CmonPgmInfo 
{
	private static String className					= "CmonPgmInfo";
	private static final String CMON_PGM_FILE_NAME	= "cmon_monitor.conf";
	private CmonLog cmonLog                       	= null;
	private CmonConfig cmonConfig 					= null;
   private CmonUtils cmonUtils   					= null;
	/**
	 * These lists are filled only by init and never cleared, so a second init call appends every
	 * entry again.
	 */
	private ArrayList cmonPgmName                 	= new ArrayList();
	private ArrayList cmonPgmType                	= new ArrayList();
	private ArrayList cmonPgmKillOption          	= new ArrayList();
	private ArrayList cmonPgmComment            	= new ArrayList();
	
	/**
	 * Logs through the cmonLog argument before storing it, so a null logger throws here.
	 */
	public CmonPgmInfo(CmonConfig cmonConfig, CmonLog cmonLog)
	{
		cmonLog.debugLog(className,"CmonPgmInfo","","","Method called.");
		this.cmonConfig = cmonConfig;
		this.cmonLog = cmonLog;
	}
	
	public void init()
	{
      cmonLog.debugLog(className,"init","","","Method called.");
		try
		{
			Vector cmonPgmFileData = readFile(cmonConfig.getCmonWorkPath() + "/conf/" + CMON_PGM_FILE_NAME);
			// Both a missing file (null) and a file holding only comments (empty Vector) leave all
			// four lists empty.
			if (cmonPgmFileData != null && cmonPgmFileData.size() > 0)
			{
				cmonUtils = new CmonUtils(cmonConfig, cmonLog,"");
				String cmonPgmCountFromFileStr = "";
				// A line whose split gives fewer than six entries throws at strArr[5] after the
				// first three lists have grown. The loop then ends in the catch, earlier lines
				// stay loaded, and the comment list is one shorter.
				for (int i = 0; i < cmonPgmFileData.size(); i++)
				{
					String strLine = cmonPgmFileData.get(i).toString();
					String[] strArr = cmonUtils.strToArrayData(strLine,"|");
					cmonPgmName.add(strArr[0]);
					cmonPgmType.add(strArr[1]);
					cmonPgmKillOption.add(strArr[2]);
					cmonPgmComment.add(strArr[5]);		
					cmonLog.debugLog(className,"init","","","Add data to list, monitor program name = " + strArr[0] + ", monitor program type = " + strArr[1] + ", monitor program kill option = " + strArr[2] + ", monitor program comment = " + strArr[5]);
				}
			}
			 cmonLog.debugLog(className,"init","","","list of monitor program name = " + cmonPgmName + ", list of monitor program type = " + cmonPgmType + ", list of monitor program kill option = " + cmonPgmKillOption + ", list of monitor program comment = " + cmonPgmComment);
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className,"init","","","Exception - ",e);
		}
	}
	
	public ArrayList getListOfCmonPgmName()
	{
		return cmonPgmName;
	}
	
	public ArrayList getListOfCmonPgmType()
	{
		return cmonPgmType;
	}
	
	
	public ArrayList getListOfCmonPgmKillOption()
	{
		return cmonPgmKillOption;
	}
	
	public ArrayList getListOfCmonPgmComment()
	{
		return cmonPgmComment;
	}
		
	/**
	 * Returns trimmed lines in file order, or null when the file is missing or reading fails.
	 */
	private Vector readFile(String file)
	{
    cmonLog.debugLog(className,"readFile","","","Method called. FIle name with path = " + file);
		try
		{
			Vector vector = new Vector();
			File fp = openFile(file);
			BufferedReader br;
			FileInputStream in;
			if (!fp.exists())
			{
         cmonLog.errorLog(className,"readFile","","","File not exist, file name = " + file);
				return null;
			}
			else
			{
				in = new FileInputStream(file);
				br = new BufferedReader(new InputStreamReader(in));
			}
			
			String strLine,tempDummyStr = "";
			
			// Reading file content
			while ((strLine = br.readLine()) != null)   
			{		 
				strLine = strLine.trim();
				
				/* Checking for comment lines and blank line. If it is comment line
				it should not be appended in arraylist. */
				if ( strLine.startsWith("#") || strLine.length() == 0)
				{
					continue;
				}
				else
				{ 
					cmonLog.debugLog(className,"readFile","","","Adding line in vector. Line = " + strLine);
					vector.add(strLine);
				}
			}
			br.close();
			in.close();
			return vector;
		}
		catch(Exception e)
		{
			cmonLog.stackTraceLog(className,"readFile","","","Exception - ",e);
			return null;
		}
	}
	
	/**
	 * Creating a File does not touch the disk, so existence is checked afterwards by readFile.
	 */
	private File openFile(String localFileName)
	{		
		try
		{					
			return new   File(localFileName);
		}
      catch(Exception e)
		{	
			cmonLog.errorLog(className,"openFile","","","Exception - " + e);
		}
		return null;	
	}
	
}
