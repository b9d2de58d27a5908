package com.dorrerio.cavmon.server;

import com.dorrerio.cavmon.dto.DirectoryListingDTO;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import javax.swing.JFileChooser;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;

/**
 * class is used for creating a directory listining in view form
 * it process the request for creating the directory listining
 *
 */
public class ProcessDirectoryListingReq implements CavMonJavaObjectReqProcessor
{
  private final static String className = "ProcessDirectoryListingReq";

  CmonConfig cmonConfig = null;
  CmonLog    cmonLog = null;

  DirectoryListingDTO reqDirListDTO = null;
  DirectoryListingDTO respDirListDTO = null;
  private final int PROPERTY_LIST = 6;
  private String dirNameWithPath = ""; // Path/Folder sent in request whose sub directories are listed

  /**
   * Contrcutror
   *
   * @param obj - request object, a DirectoryListingDTO
   * @param cmonConfig - configuration object
   * @param cmonLog - log object
   */
  public ProcessDirectoryListingReq(Object obj, CmonConfig cmonConfig, CmonLog cmonLog)
  {
    this.cmonConfig = cmonConfig;
    this.cmonLog = cmonLog;
    reqDirListDTO = (DirectoryListingDTO)obj;
    cmonLog.debugLog(className, "ProcessDirectoryListingReq", "", "", "Constructor Called.");
  }
  
  /**
   * Process requested data and send response to client.
   */
  @Override
  public Object processRequest()
  {
    cmonLog.debugLog(className, "processRequest", "", "", "Method Called.");
    Object obj = sendData();
    cmonLog.debugLog(className, "processRequest", "", "", "Method Ends.");
    return obj;
  }
  
  /**
   * send the response to client
   * @return response DTO with the listing, or the request DTO with error status set
   */
  public Object sendData ()
  {
    cmonLog.debugLog(className, "sendData", "", "", "Method called.");

    try
    {
      cmonLog.debugLog(className, "sendData", "", "", "Retrieving File/Dir list.");
      Object listOfFilesOfDir = null;
      
      try
      { 
        dirNameWithPath = reqDirListDTO.getFilePath();
        cmonLog.debugLog (className, "sendData","", "", "Path send in request is: " + dirNameWithPath);
        
        //Verifying directory
        File file = new File(dirNameWithPath);
        if(!file.exists())
        {//If File/Directory not exist then return request to ND as it is with some error message
          cmonLog.debugLog (className, "sendData","", "", "File not exist at path: " + file.getPath());
          reqDirListDTO.setStatus(false);
          reqDirListDTO.setErrorMsg("File/Directory not exist at path: " + file.getPath());
          return reqDirListDTO;          
        }
      }
      catch(Exception e)
      {
        reqDirListDTO.setStatus(false);
        reqDirListDTO.setErrorMsg(e.getMessage() + "Exception due to:" + e);

        cmonLog.stackTraceLog(className, "sendData", "", "", "Exception due to:", e);
        return reqDirListDTO;
      }
      
      
      listOfFilesOfDir = getListOfFilesAndDirOfSelectedDir(dirNameWithPath);
      if(!reqDirListDTO.isStatus()) // errors found while listing are set on the request
        return reqDirListDTO;
      respDirListDTO = new DirectoryListingDTO();
      respDirListDTO.setDirListing((Object[][])listOfFilesOfDir);

      cmonLog.debugLog(className, "sendData", "", "", "Method Ends");
      return respDirListDTO;
    }
    catch (Exception  e)
    {
      reqDirListDTO.setStatus(false);
      reqDirListDTO.setErrorMsg(e.getMessage() + "Exception due to:" + e);

      cmonLog.stackTraceLog (className, "sendData", "", "", "Error in sending data due to :", e);
      return reqDirListDTO;
    }
  }
  
  /**
    This method will return two dimensional array of Files and Directories of given path
    on the zero index of array it will contain the "..." parent directory entry
    Status flag is set in this method if any error in occurred

   * @param dir - Path of Directory/File for which user want to get sub Directory listening
   */
  public Object[][] getListOfFilesAndDirOfSelectedDir (String dir)
  {
    cmonLog.debugLog(className, "getListOfFilesAndDirOfSelectedDir", "", "", "Method called.");

    Object o[][] = null;

    try
    {
      String listArray[] = null;

      int onWindows = 0;
      JFileChooser fc = null;
      String os = System.getProperty("os.name").trim().toLowerCase();
      if(os.startsWith("win"))
      {
        onWindows = 1;
        cmonLog.debugLog(className, "getListOfFilesAndDirOfSelectedDir", "", "", "Going to list files and Directories on Windows Machine");
      }
      else
      {
        fc = new JFileChooser();
      }
      cmonLog.debugLog(className, "getListOfFilesAndDirOfSelectedDir", "", "", "FileChooser object created");

      File file = new File( dir);
      if(!file.isDirectory())
      {//If this is not a directory then use its parent directory
        cmonLog.debugLog(className, "getListOfFilesAndDirOfSelectedDir", "", "", "Given path '" + dir + "', is not a directory, so returning null list.");
        
        if(onWindows == 1)
        {
          dir = dir.substring(0,dir.lastIndexOf("\\"));
          if(dir.endsWith(":"))
          {
            dir = dir + "\\";            
          }
          cmonLog.debugLog(className, "getListOfFilesAndDirOfSelectedDir", "", "", "It is a windows server");
        }
        else
        {
          dir = dir.substring(0,dir.lastIndexOf("/"));
          if(dir.equals(""))
          {
            dir = "/";            
          }
        }
        file = new File( dir);        
        if(!file.isDirectory())
        {//If this is not the directory than return default value
          reqDirListDTO.setStatus(false);
          reqDirListDTO.setErrorMsg("File does not exist at path: " + file.getPath());
          return o;
        }
      }
        listArray = file.list();      
        if (listArray == null) 
        {
          
          o = new String[1][PROPERTY_LIST];
          o[0][0]           = "D";              // 0=File or Directory
          o[0][1]           = "...";             // 1=FileName
          o[0][2]           = "folder-closed.gif"; // 2=Image Name
          o[0][3]           = "";                // 3=File size
          o[0][4]           = "";                // 4=TypeDescription
          o[0][5]           = "";                // 5=Modified Date  
                  
          return o;
        }
      Arrays.sort(listArray,new Comparator() {
        public int compare(Object o1, Object o2) {
            return ((String) o1).compareToIgnoreCase((String) o2);
        }

        
      });
 

      o = new String[listArray.length+1][PROPERTY_LIST];
  
      o[0][0]           = "D";              // 0=File or Directory
      o[0][1]           = "...";             // 1=FileName
      o[0][2]           = "folder-closed.gif"; // 2=Image Name
      o[0][3]           = "";                // 3=File size
      o[0][4]           = "";                // 4=TypeDescription
      o[0][5]           = "";                // 5=Modified Date    
      
      
      for (int k = 0; k <listArray.length; k++) 
      {
        File fl = new File(dir, listArray[k]);

        if (fl.isDirectory())
          o[k+1][0] = "D";              // 0=Directory
        else
          o[k+1][0] = "F";              // 0=File

        o[k+1][1]   = listArray[k];       // 1=FileName
        
        String iconName = "txtFile.png";  //Default Text file Icon
        if(fl.isDirectory())
        {
          iconName = "folder-closed.gif"; // 2=Image Name   
        }
        else if(listArray[k].endsWith(".pdf"))
        {
          iconName ="iconPDF.gif"; // 2=Image Name
        }       
        else if(listArray[k].endsWith(".xls") || listArray[k].endsWith(".xlsx"))
        {
          //For excel
          iconName ="iconExcel.gif"; // 2=Image Name
        } 
        else if(listArray[k].endsWith(".doc") )
        {
          //for word
          iconName ="iconWord.gif"; // 2=Image Name
        } 
        else if(listArray[k].endsWith(".exe"))
        {
          iconName ="EXE File.png"; // 2=Image Name
        } 
        else if(listArray[k].endsWith(".ini"))
        {
          iconName ="INF File.png"; // 2=Image Name
        } 
        else if(listArray[k].endsWith(".bat"))
        {
          iconName ="BAT File.png"; // 2=Image Name
        }        
        
        o[k+1][2] = iconName;  
        
        if(fl.isDirectory())
        {
          o[k+1][3] = "";               // 3=File size in String
        }
        else
        {
          o[k+1][3] = fl.length()+"";               // 3=File size in String
        }

        if(fl.isDirectory())
        {
          o[k+1][4] = "File Folder";               // 4=getTypeDescription
        }
        else if(onWindows == 1)
        {
          o[k+1][4] = "File";               // 4=getTypeDescription
        }       
        else
        {
          o[k+1][4] = fc.getTypeDescription(fl);               // 4=getTypeDescription
        } 
        Date modDate=new Date(fl.lastModified());
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd  hh:mm:ss a");
        String dateStr=sdf.format(modDate);
        o[k+1][5] = dateStr + "";               // 5=Modified Date
      }
      
      Arrays.sort(o,new Comparator() {
         public int compare(Object o1, Object o2) {
           String s1[] = (String[])o1;
           String s2[] = (String[])o2;
           return s1[0].compareToIgnoreCase( s2[0] );
         }
      });

      cmonLog.debugLog(className, "getListOfFilesAndDirOfSelectedDir", "", "", "Method Ends.");

      return o;
    }
    catch (Exception e)
    {
      reqDirListDTO.setStatus(false);
      reqDirListDTO.setErrorMsg(e.getMessage() + "Exception due to:" + e);

      cmonLog.stackTraceLog(className, "getListOfFilesAndDirOfSelectedDir", "", "", "Exception due to:", e);

      return o;
    }
  }  
}
