/*
 * Builds an instrumentation profile XML for jar, war and ear files. Each requested path is checked
 * and opened, then every class entry is parsed with ASM, including classes in archives nested one
 * level deep. Each class becomes a class element holding one method element per method, grouped
 * into package elements inside jar elements under an instrumentationprofile root. The XML leaves
 * in pieces, sent as a DTO packet through the request object, or appended to output files when
 * started from main: one piece after each nested archive, then one at the end of each file (option
 * 2) or of all files (option 1). Extraction shares instance state (open package buffers, previous
 * package name, a first-class flag, a running method id), so entries are handled in archive order
 * and the state is saved and restored around each nested archive. A final packet flagged last
 * carries per-file statuses and error messages.
 */
package com.dorrerio.cavmon.server;

import com.dorrerio.cavmon.dto.NDBootStrapConfigExDTO;

import gnu.getopt.Getopt;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Name: ND BootStrap Config for Extension
 * Purpose: Feature added to instrument all classes and methods inside Application file {jar, war, ear} 
 *          without specifying any pre-requisite of class name, package name and method name.
 *          <br>Here, Boot Strap Configuration for ND Instrumentation will generate inline for Application files.
 *          <br> User will be able to specify the files in multiple ways.
 */

public class ProcessNDBootStrapConfigExReq implements CavMonJavaObjectReqProcessor
{
  /**
   * Tag passed as the class name to every log call.
   */
  private static final String className = "ProcessNDBootStrapConfigExReq";

  private CmonLog cmonLog = null;
  private CmonConfig cmonConfig = null;
  private CmonUtils cmonUtils = null;
  private ProcessJavaObjectRequest proJavaReqObj = null;
  /**
   * Status codes kept in statusOfEachXML and overallStatus; HEAP_FAIL is set only when the heap
   * runs out while building the XML, and processRequest keeps it rather than replacing it with
   * FAIL.
   */
  private final int FAIL = -1;
  private final int HEAP_FAIL = -2;
  private final int SUCCESS = 1;

  /**
   * Running id written into each method element and increased once per method; in option 2 it
   * restarts at 1 for each new profile after the first, in option 1 it keeps counting across all
   * files.
   */
  private int methodId = 1;
  private int overallStatus = SUCCESS; // a failure, or a file that did not succeed, sets FAIL

  /**
   * 1 builds one profile covering all files, 2 builds a separate profile per file; init replaces
   * this with the option carried by the request DTO.
   */
  private int clientOption = 2;
  /**
   * Nested archives seen so far in the current file; reset for each file and used only in log
   * lines and as an argument when a piece is sent.
   */
  private int countOfJarsInApplicationFile = 0;

  /**
   * Indexed by position in the request's path list; every slot starts at 0, which is neither
   * SUCCESS nor FAIL, until validateFilesExistence fills it.
   */
  private int[] statusOfEachXML = null; // this will contain the list of status '-1' or '1' for each Application file/Jar file
  /**
   * Holds exactly one XML piece while sendParseXMLData ships it; the same list object is handed to
   * the response DTO.
   */
  private ArrayList<String> arrBootStrapConfig = null;
  /**
   * Entries look like 'shop.war|20480'; printMethodStubs splits them at the last '|'.
   */
  private ArrayList<String> jarFileNameAndSize = null; // it contain file name and file size

  private StringBuffer overallErrMsg = null;
  /**
   * Pending XML text not yet sent; it is cleared after each send, so each packet holds only what
   * was built since the previous one.
   */
  private StringBuilder xmlFileContent = new StringBuilder();

  private StringBuffer[] errMsgOfEachXML = null; // this will contain the list of "Error message" for each Application/Jar file if status is '-1'.

  /**
   * 1 turns on the detailed debug log lines; set from the config's debugFlag or from the -D
   * switch.
   */
  private int debugLevel = 0;
  
  private NDBootStrapConfigExDTO reqNDBootStrapDTO = null; // This DTO object will be received from client.
  private NDBootStrapConfigExDTO respNDBootStrapDTO = null; // This DTO object will be send as response to client.
  private ArrayList<String> outputFilePathsForMain = null; // Only for Main Method
  
  /**
   * Static because main sets them around the constructor; isFromMain sends pieces to files instead
   * of through the request object.
   */
  private static boolean debugFlagFromMain = false;
  private static boolean isFromMain = false;
  
  //For checking condition for first time some operation time
  private boolean isNotFirstTime = false;
  
  /**
   * Set once printMethodStubs finishes its loop over files; only then does setResponseObject copy
   * statuses and error messages into the response.
   */
  private boolean isXMLParsed = false;
  
  /**
   * Counts characters of pending text summed over every piece sent, logged after each send.
   */
  private long xmlSize = 0l; // This variable will hold the XML size, in whole
  /**
   * Increased before each packet is filled, so the first packet carries number 1 and the final
   * status packet gets the next number.
   */
  private int packetCount = 0;

  /**
   * Builders for the current file and nested archive: the jar element, a 'notdefine' package for
   * classes without a package, and the open package element that collects consecutive classes of
   * one package.
   */
  StringBuilder mainJarbuffer = null;
  StringBuilder innerJarbuffer = null;
  StringBuilder mainJarNotdefinedbuffer = null;
  StringBuilder innerJarNotdefinedbuffer = null;
  StringBuilder tempPackBufferForMainJar = null;
  StringBuilder tempPackBufferForInnerJar = null;

  /**
   * Base name of the current application file without its four-character extension, written into
   * the jar name element.
   */
  String jarFileName = "";
  //For package name
  String previousPackageName = "";
  
  /* 
 * Non-Main constructor 
 */
  public ProcessNDBootStrapConfigExReq (ProcessJavaObjectRequest proJavaReqObj, Object dto, CmonConfig cmonConfig, CmonLog cmonLog)
  {
    // Server path: keeps the client's DTO, turns on debug logging when the config's debugFlag is
    // 'on' in any case, then sizes the per-file arrays through init.
    this.cmonLog = cmonLog;
    this.cmonConfig = cmonConfig;
    this.proJavaReqObj = proJavaReqObj;
		
    reqNDBootStrapDTO = (NDBootStrapConfigExDTO)dto;

    String debugFlag = cmonConfig.getValue("debugFlag");
    if (debugFlag.equalsIgnoreCase("on"))
      debugLevel = 1;
       
    init();
    cmonLog.debugLog(className,"ProcessDirectoryListingReq", "", "", "Constructor Called.");
  }

/* 
 * Main constructor 
 */
  public ProcessNDBootStrapConfigExReq (String[] args)
  {
    // parseOption must run first: it builds the request DTO that init reads and sets
    // debugFlagFromMain, which is checked just below; a bad argument ends the process through
    // usage.
    parseOption(args);
  
    // Command-line runs build their own config, logging under 'logs'; debugFlag is added before
    // the log object is created from this config.
    cmonConfig = new CmonConfig();
    cmonConfig.addConfigParam("logFilePath", "logs");
      
    if (debugFlagFromMain)
    {
      cmonConfig.addConfigParam("debugFlag", "on");
      debugLevel = 1;
    }
		
    cmonLog = new CmonLog("CavMonAgentDebug.log", "CavMonAgentError.log", cmonConfig);
    cmonUtils = new CmonUtils(cmonConfig, cmonLog, className);

    init();
  }

  /* This method will initialized all the requisite data structure.
   */
  private void init()
  { 
    int noOfFiles;

    if (debugLevel >= 1)
      cmonLog.debugLog(className,"init", "", "", "Method Starts");
 
    overallErrMsg = new StringBuffer();
    
    // Runs after reqNDBootStrapDTO is set by either constructor; the arrays below get one slot per
    // requested path, so every later index i refers to the i-th path.
    noOfFiles = reqNDBootStrapDTO.getArrAppFilePaths().size();
    if (debugLevel >= 1)
      cmonLog.debugLog(className,"init", "", "", "No. of File(s): " + noOfFiles);

    clientOption = reqNDBootStrapDTO.getOption();

    // Each slot stays 0 until validateFilesExistence marks the file SUCCESS or FAIL.
    statusOfEachXML = new int[noOfFiles];
    errMsgOfEachXML = new StringBuffer[noOfFiles];

    // A single response DTO is reused for every packet this request sends.
    respNDBootStrapDTO = new NDBootStrapConfigExDTO();
    
    if (debugLevel >= 1)
      cmonLog.debugLog(className,"init", "", "", "Method Ends");
  } 

   /* 
     * This method will extract class from Application file {Jar, War, Ear} and their detailed content are 
     * stored in Data Structure ArrayList's of DTO object.
     * In final it will send DTO clients.
     * This method will return whole object to process method.
   */
  public Object processRequest()
  {
    if (debugLevel >= 1)
      cmonLog.debugLog(className,"processRequest", "", "", "Method Called.");
    
    // Folds per-file statuses into the overall one: any slot other than SUCCESS turns SUCCESS into
    // FAIL, while an existing FAIL or HEAP_FAIL stays. Example: statuses [1, -1] give -1; with
    // HEAP_FAIL already set the result stays -2.
    generateXMLFromApplicationFile ();
    for (int status : statusOfEachXML)
      if (status != SUCCESS && overallStatus == SUCCESS) overallStatus = FAIL; // success only when every file succeeded

    // update that this is the last packet
    respNDBootStrapDTO.setLastPacket(true);

    // This last fill comes after isXMLParsed is set, so it carries statuses and error messages;
    // the config list is empty by now because each piece was removed right after it was sent.
    setResponseObject();
    
    if (debugLevel >= 1)
      cmonLog.debugLog(className,"processRequest", "", "", "Method Ends.");
    
    // In the command-line path nothing is sent from here; the pieces were already written to the
    // output files.
    return respNDBootStrapDTO; // return the object
  }  

  /*
   * Set properties in response object based on XML generated
   */
  private void setResponseObject()
  {
    // this packet may be part of other packets also, so make packetNumber
    respNDBootStrapDTO.setArrBootStrapConfig(arrBootStrapConfig);   
    // Pre-increment numbers packets from 1, counting every piece and the final status packet.
    respNDBootStrapDTO.setPacketNum(++packetCount);
    // Pieces sent while parsing leave the status fields unset; they are filled only for packets
    // built after the whole run.
    if(isXMLParsed) {
      respNDBootStrapDTO.setStatusOfEachXML(statusOfEachXML);   
      respNDBootStrapDTO.setErrMsgOfEachXML(errMsgOfEachXML);
      respNDBootStrapDTO.setOverallStatus(overallStatus);
      respNDBootStrapDTO.setOverallErrMsg(overallErrMsg);
    }
  }

 /*
 * This method will make the XML for all jars, and store in buffer.
 * Buffer will be send to client.
 * 
 * <ND> NetStorm Diagnostics 
 */
  public void printMethodStubs(JarFile[] allJarObjects) 
  { 
    if (debugLevel >= 1)
      cmonLog.debugLog(className,"printMethodStubs", "", "", "No. of Jar is: " + allJarObjects.length);
    
    // Set after the first processed file in option 2 so later files open their own XML prolog and
    // root; the first processed file uses the root opened at the top of this method, even when
    // earlier files failed.
    boolean isXMLAlreadyGenerated = false;
    
    ArrayList packList = new ArrayList();
    
    Long timeToGenerateXML = 0l;

    // New list for each call; sendParseXMLData adds one piece to it and removes it after sending.
    arrBootStrapConfig = new ArrayList<String>();

    //xml beginning
    xmlFileContent.append ("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>").append("\n");
    // The prolog and root open tag sit in the pending text and leave with the first piece sent,
    // which may be a nested archive rather than a whole file.
    xmlFileContent.append (addBeginTag("instrumentationprofile")).append("\n");

    if (debugLevel >= 1)
      cmonLog.debugLog(className,"printMethodStubs", "", "", "Root element 'instrumentationprofile' is created");  
       
    try
    {
      
      if(null != allJarObjects) {

        String jarFileNameAndFileSize = null;
        String xmlSizeInfo2Prepend = null;
        String fileName = null;
        int textLen = 0;
        long fileSize = 0l;
        long endTime = 0l;
        long startTime = 0l;
        
        //Iterate though list of Jar object one by one.
        for(int i=0; i < allJarObjects.length ; i++) {  

          // Statuses, error messages, JarFile slots and name/size entries are all indexed by the
          // request's path position, so this equals i.
          int arrCountIndex = i;

          endTime = 0l;
          startTime = 0l;

          // Each application file starts its package grouping afresh.
          isNotFirstTime = false;
          
          // Files that failed validation or could not be opened are skipped, but their name/size
          // entry is still read below.
          if(statusOfEachXML[arrCountIndex] != FAIL) {

            if (debugLevel >= 1)
              cmonLog.debugLog(className,"printMethodStubs", "", "", "Making XML for for file num: '"+i+"'"); 
            
            //create second xml beginning
            if ((clientOption == 2) && (isXMLAlreadyGenerated == true)) {
              
              //xml beginning
              xmlFileContent.append ("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>").append("\n");
              xmlFileContent.append (addBeginTag("instrumentationprofile")).append("\n");
              
              // Method ids restart with each separate profile.
              methodId = 1;
              
              if (debugLevel >= 1)
                cmonLog.debugLog(className,"generateXMLFromApplicationFile", "", "", "Root element 'instrumentationprofile' is created");
            }
            
            if(reqNDBootStrapDTO.getArrAppFilePaths() == null) {
              if (debugLevel >= 1 && debugLevel >= 1)
                cmonLog.debugLog(className, "printMethodStubs", "", "", "List of Jar is null. Therefore exiting from loop.");
              return;
            }
            
            String fullFilePath = reqNDBootStrapDTO.getArrAppFilePaths().get(arrCountIndex).toString();
            // Strips the directory and the four-character extension: '/opt/app/shop.war' gives
            // 'shop'; on Windows the backslash is the separator.
            if (System.getProperty("os.name").matches("Windows(.*)")) {
              jarFileName = fullFilePath.substring(fullFilePath.lastIndexOf("\\") + 1, fullFilePath.length() - 4);
            } else {
              jarFileName = fullFilePath.substring(fullFilePath.lastIndexOf("/") + 1, fullFilePath.length() - 4);
            }

            if (debugLevel >= 1)
              cmonLog.debugLog(className,"printMethodStubs", "", "", "Application File (Jar/War/Ear) Name: " + jarFileName);
            
            // Entries are read in the archive's own order, and the package grouping below depends
            // on that order.
            Enumeration e = allJarObjects[i].entries(); 

            //Counting the no. of jars inside the given application file
            countOfJarsInApplicationFile = 0;
          
            startTime = System.currentTimeMillis();
            
            mainJarbuffer = new StringBuilder();
            mainJarNotdefinedbuffer = new StringBuilder();
            
            mainJarbuffer.append (addBeginTag("jar")).append("\n");
            mainJarbuffer.append (addBeginTag("name")).append(jarFileName).append(addEndTag("name")).append("\n");
            
            // Holds classes with no package; instType.values()[1] is 'no', the value every package
            // element gets, while classes and methods get values()[2], 'inherit'.
            mainJarNotdefinedbuffer.append (addBeginTag("package")).append("\n");
            mainJarNotdefinedbuffer.append (addBeginTag("name")).append("notdefine").append(addEndTag("name")).append("\n");
            mainJarNotdefinedbuffer.append (addBeginTag("instrument")).append(instType.values()[1]).append(addEndTag("instrument")).append("\n");
            while(e.hasMoreElements()) {
              
              JarEntry je = (JarEntry)e.nextElement(); 
              
              String entryName = je.getName();  
              if (debugLevel >= 1)
                cmonLog.debugLog(className,"printMethodStubs", "", "", "Entry Name: " + entryName);
              
              JarFile currentJarFileObj = allJarObjects[i]; 

              // Class entries of the file itself feed the main jar buffers; a failed class is only
              // logged and does not change the file's status.
              if(entryName.endsWith(".class")) {
                if (debugLevel >= 1)
                  cmonLog.debugLog(className,"printMethodStubs", "", "", "Jar File: "+ currentJarFileObj + ", Jar Entry: "+ je);

                //Extracting the method from the java code
                String content = null;
                if(!extractMethodsForMainJar(je, currentJarFileObj, false, mainJarbuffer, mainJarNotdefinedbuffer)) {

                  content = null;
                  if (debugLevel >= 1)
                    cmonLog.debugLog(className,"printMethodStubs", "", "", "Error: Unable to extract methods for class - '"+entryName+"'");
                }
              } else if (entryName.endsWith(".jar") ||
                         entryName.endsWith(".war") ||
                         entryName.endsWith(".ear")){
                           
                // Nested archive: its name loses path and extension, so 'WEB-INF/lib/util.jar'
                // gives 'util'.
                countOfJarsInApplicationFile ++;
                String inlineJarNameTmp = entryName.substring(entryName.lastIndexOf("/") + 1, entryName.length() - 4);
                // Package-grouping state is shared with the main-jar extraction, so it is saved
                // here and restored after the nested archive; otherwise the main jar's next class
                // would be compared with the nested archive's last package.
                boolean mainIsNotFirstTime = isNotFirstTime;
                String mainPreviousPackageName = previousPackageName;
                
                cmonLog.debugLogAlways(className,"printMethodStubs", "", "", "For Inner Jarfile["+countOfJarsInApplicationFile+"]: "+inlineJarNameTmp +", before parsing GC Info : "+ showMemoryStatus()); 
                
                if (debugLevel >= 1)
                  cmonLog.debugLog(className,"printMethodStubs", "", "", "Entry Name: " + entryName + ", Inner jar file Name: " + inlineJarNameTmp);
               
                isNotFirstTime = false;
                
                /*
                 * Here we are caling extract Jar or Extract methods and finally we are getting the class and packages
                 */
                StringBuilder sbrocontent = new StringBuilder();
                StringBuilder sbroInnerJarDefault = new StringBuilder();
                sbrocontent.append (addBeginTag("jar")).append("\n");
                sbrocontent.append (addBeginTag("name")).append(inlineJarNameTmp).append(addEndTag("name")).append("\n");
                
                sbroInnerJarDefault.append (addBeginTag("package")).append("\n");
                sbroInnerJarDefault.append (addBeginTag("name")).append("notdefine").append(addEndTag("name")).append("\n");
                sbroInnerJarDefault.append (addBeginTag("instrument")).append(instType.values()[1]).append(addEndTag("instrument")).append("\n");

                String content = null;
                // extractJar fills sbrocontent with finished package elements and
                // sbroInnerJarDefault with classes lacking a package; the nested archive's last
                // package is still open in tempPackBufferForInnerJar afterwards.
                if(!extractJar(je, currentJarFileObj, sbrocontent, sbroInnerJarDefault)) {
                  content = null;
                  if (debugLevel >= 1)
                    cmonLog.debugLog(className,"printMethodStubs", "", "", "Error: Unable to extract methods for class - '"+entryName+"'");
                }
                
                isNotFirstTime = mainIsNotFirstTime;
                previousPackageName = mainPreviousPackageName;
                // Closes the nested archive's last open package if a class was added; the test is
                // a substring search for 'class', which the class tags satisfy.
                if(null != tempPackBufferForInnerJar && tempPackBufferForInnerJar.toString().contains("class")) {
                  tempPackBufferForInnerJar.append (addEndTag("package")).append("\n");
                  sbrocontent.append(tempPackBufferForInnerJar);
                  tempPackBufferForInnerJar = null;  
                } 

                //Adding the class inside the notdefine package in case of inner jars.
                if(null != sbroInnerJarDefault && sbroInnerJarDefault.toString().contains("class")) {
                  sbroInnerJarDefault.append (addEndTag("package")).append("\n");
                  sbrocontent.append(sbroInnerJarDefault);
                  sbroInnerJarDefault = null;
                }

                //Adding the inner jar to the XML content
                if(null != sbrocontent && (sbrocontent.toString().contains("class") || sbrocontent.toString().contains("jar") )) {
                  sbrocontent.append (addEndTag("jar")).append("\n");
                  // Nested jar elements enter the pending text ahead of the main jar element,
                  // which is appended only after the loop over entries.
                  xmlFileContent.append(sbrocontent);
                  sbrocontent = null;
                }
                 
                tempPackBufferForInnerJar = null;
                content = null;
                sbroInnerJarDefault = null;
                sbrocontent = null;

                // After logging heap use, the nested archive leaves at once as its own piece,
                // which keeps the pending text from holding the whole file; the file's first piece
                // also carries the prolog and root.
                cmonLog.debugLogAlways(className,"printMethodStubs", "", "", "For Inner Jarfile["+countOfJarsInApplicationFile+"]: "+inlineJarNameTmp +", after parsing GC Info : "+ showMemoryStatus()); 
                
                // Send the XML built so far for this inner jar
                sendParseXMLData(i, countOfJarsInApplicationFile);
              }
            }

            //For last package
            if(null != tempPackBufferForMainJar && tempPackBufferForMainJar.toString().contains("class")) {
              // Closes the main jar's last open package; the close on a package change inside
              // extractMethodsForMainJar handles only the earlier packages.
              tempPackBufferForMainJar.append (addEndTag("package")).append("\n");
              mainJarbuffer.append(tempPackBufferForMainJar);
              tempPackBufferForMainJar = null;  
            }

            // Classes without a package are placed after all named packages of the main jar.
            if(null != mainJarNotdefinedbuffer && mainJarNotdefinedbuffer.toString().contains("class")) {
              mainJarNotdefinedbuffer.append (addEndTag("package")).append("\n");
              mainJarbuffer.append(mainJarNotdefinedbuffer);
              mainJarNotdefinedbuffer = null;
            }

            // The main jar element is written only if some class was added, so a file holding only
            // nested archives gets no main jar element.
            if(null != mainJarbuffer && mainJarbuffer.toString().contains("class")) {
              mainJarbuffer.append (addEndTag("jar")).append("\n");
              xmlFileContent.append(mainJarbuffer);
              mainJarbuffer = null;
            }
     
            tempPackBufferForMainJar = null;
            mainJarNotdefinedbuffer = null;
            mainJarbuffer = null;

            // Calculate XML Generation time
            endTime = System.currentTimeMillis();

            // Option 2 closes the root for each file and ships it as piece i.
            if(clientOption == 2) {
              
              if (debugLevel >= 1)
                cmonLog.debugLog(className,"printMethodStubs", "", "", "Option is 'SEPERATE_BOOT_STRAP_CONFIG_XML' so appending XML content of "+reqNDBootStrapDTO.getArrAppFilePaths().get(i).toString());       
            
              int len = 0;
              xmlFileContent.append(addEndTag("instrumentationprofile") + "\n");
              if (xmlFileContent.length() > 0) {
                len = xmlFileContent.length();
                packList.add(len);
                
                if (debugLevel >= 1)
                  cmonLog.debugLog(className,"printMethodStubs", "", "", "Adding XML content in local list for application file at path: '"+ reqNDBootStrapDTO.getArrAppFilePaths().get(i).toString() +"'");

                if (debugLevel >= 1)
                  cmonLog.debugLog(className,"printMethodStubs", "", "", i + ", XML length: " + xmlFileContent.length());
                
                // This piece holds the main jar element and the closing root tag; in command-line
                // mode it is appended to the i-th output path.
                sendParseXMLData(i, countOfJarsInApplicationFile);
              } else {
                statusOfEachXML[arrCountIndex] = FAIL;
                errMsgOfEachXML[arrCountIndex] = new StringBuffer("Exception in writing data in byte stream.");
            
                if (debugLevel >= 1)
                  cmonLog.debugLog(className,"printMethodStubs", "", "", "Status '"+statusOfEachXML[arrCountIndex]+"' and Error Msg '"+errMsgOfEachXML[arrCountIndex].toString()+"' is append.");
              }

              isXMLAlreadyGenerated = true;
            }
          }

          else
            if (debugLevel >= 1)
              cmonLog.debugLog(className,"printMethodStubs", "", "", "Jar file Object is null for file num: '"+arrCountIndex+"'"); 

          // jarFileName
          fileName = jarFileNameAndSize.get(i).toString().substring(0, jarFileNameAndSize.get(i).toString().lastIndexOf("|"));

          // jar file size
          fileSize = Long.parseLong(jarFileNameAndSize.get(i).toString().substring(jarFileNameAndSize.get(i).toString().lastIndexOf("|") + 1, jarFileNameAndSize.get(i).toString().length()));

          timeToGenerateXML = (endTime - startTime);
        }
            
        // Option 1 closes the single root once after every file and ships it as piece 0, so in
        // command-line mode all files end up in the first output path.
        if(clientOption == 1) {
                
          if (debugLevel >= 1)
            cmonLog.debugLog(className,"printMethodStubs", "", "", "Option is 'SINGLE_BOOT_STRAP_CONFIG_XML' so appending whole XML content.");
          
          int len = 0;
          xmlFileContent.append(addEndTag("instrumentationprofile") + "\n");
          if (xmlFileContent.length() > 0) {
            len = xmlFileContent.length();
            packList.add(0, len);

            if (debugLevel >= 1)
              cmonLog.debugLog(className,"printMethodStubs", "", "", "Methods Ends. Adding XML content in local list.");

            if (debugLevel >= 1)
              cmonLog.debugLog(className,"printMethodStubs", "", "", "XML length: " + xmlFileContent.length());
            sendParseXMLData(0, countOfJarsInApplicationFile);
          } else {
            statusOfEachXML[0] = FAIL;
            errMsgOfEachXML[0] = new StringBuffer("Exception in writting data in byte stream.");
            if (debugLevel >= 1)
              cmonLog.debugLog(className,"printMethodStubs", "", "", "Status '"+statusOfEachXML[0]+"' and Error Msg '"+errMsgOfEachXML[0].toString()+"' is append.");
          }

          len = (Integer)packList.get(0);
          packList.clear();
          
          xmlSizeInfo2Prepend = jarFileNameAndFileSize + "|XML File Size: " + len + " bytes";
          len = 0;
          
        }
    
        // Reached only when the loop over files finished without an exception.
        isXMLParsed = true;
       
      } else {
        if (debugLevel >= 1)
          cmonLog.debugLog(className,"printMethodStubs", "", "", "Exception: Any application file doesn't exist.");
       
        // Reached only when the array of JarFile objects itself is null.
        overallStatus = FAIL;
        overallErrMsg.append("Exception: Any application file doesn't exist.\n");

        if (debugLevel >= 1)
          cmonLog.debugLog(className,"printMethodStubs", "", "", "Status '"+overallStatus+"' and Error Msg '"+overallErrMsg+"' is append.");
      }
      
    } 
    catch (OutOfMemoryError oom) {
     
      // Heap exhaustion is reported at once in its own packet with HEAP_FAIL; processRequest keeps
      // that code because it only replaces SUCCESS.
      overallStatus = HEAP_FAIL;
      overallErrMsg.append("Unable to create instrumentation profile due to insufficient heap memory.\n");
      respNDBootStrapDTO.setOverallStatus(overallStatus);
      respNDBootStrapDTO.setOverallErrMsg(overallErrMsg);
      proJavaReqObj.sendData(respNDBootStrapDTO);
    } catch (Exception e) {
      // Any other exception stops the remaining files; isXMLParsed stays false, so the final
      // packet then carries no per-file statuses.
      cmonLog.stackTraceLog(className,"printMethodStubs", "", "", "Exception due to: ", e);
      overallStatus = FAIL;
      overallErrMsg.append("Exception due to - "+e.getMessage()+"\n");

      if (debugLevel >= 1)
        cmonLog.debugLog(className,"printMethodStubs", "", "", "Status '"+overallStatus+"' and Error Msg '"+overallErrMsg+"' is append.");
    }  
    
    if (debugLevel >= 1)
      cmonLog.debugLog(className,"printMethodStubs", "", "", "Metho Ends.");

  }
  
  //Method will be called after parsing for data sending. To send data in pieces.    
  private void sendParseXMLData(int fileNum, int lastPacket)
  {
    // Here set whole processed xml objects to respNDBootStrapDTO
    if (debugLevel >= 1)
      cmonLog.debugLog(className,"sendParseXMLData", "", "", "Method starts. Sending data for '" + (fileNum + 1) + "'th jar");
           
    // Counts characters of the pending text, not encoded bytes.
    xmlSize += xmlFileContent.length();

    cmonLog.debugLogAlways(className, "sendParseXMLData", "", "", "Data sends for '" + (fileNum + 1) + "'th jar is " + xmlFileContent.length());

    cmonLog.debugLogAlways(className, "sendParseXMLData", "", "", "XML Size: "+xmlSize + " bytes so far...");
      
    /* Here arrBootStrapConfig is initialize with the individual xml file content.
     * It is a ArrayList of String, hence it will store XML in String format. 
     * As we are sending data in packet, so each packet may have one XML file content.
     */
    arrBootStrapConfig.add(0, xmlFileContent.toString());
    
    // Server mode fills and sends the shared response DTO; command-line mode appends the piece to
    // an output file, the first path in option 1 or path fileNum in option 2.
    if(!isFromMain) {
      setResponseObject();
      proJavaReqObj.sendData(respNDBootStrapDTO);
    }
    else {
      if(1 == clientOption)
        writeXML(respNDBootStrapDTO, arrBootStrapConfig, outputFilePathsForMain);
      else
        writeXML(respNDBootStrapDTO, arrBootStrapConfig, outputFilePathsForMain, fileNum);
    }
    // Clearing the text and removing the piece after sending keeps each packet limited to new
    // content and leaves the list empty again.
    xmlFileContent.setLength(0);
    arrBootStrapConfig.remove(0);
  }

/*
 *  This method extract the each entry of jar for class inside Inner jar.
 *  These class further parsed for methods.
 */
  private boolean extractMethodsForInnerJar(JarEntry je, Object jarFileRef, boolean isInlanerJar, StringBuilder sbroInnerJar, StringBuilder sbroInnerJarDefault)
  {
    // Parses one class entry of a nested archive and adds its class element to the nested
    // archive's buffers; returns false if anything throws, leaving earlier output as it is.
    if (debugLevel >= 1)
      cmonLog.debugLog(className,"extractMethods", "", "", "Method Starts. JarEntry: " + je + "");

    boolean statusPerFile = true;
    
    ClassNode cnode;
    
    String method;
    
    StringBuilder sbrocontent;
    
    try
    {
      cnode = new ClassNode();
      sbrocontent = new StringBuilder();
      
      String packageName = je.getName();
      String simpleClassName;
      
      InputStream jarInputStr = null;

      // For nested archives jarFileRef is the JarInputStream positioned at this entry; ClassReader
      // reads it until the entry ends, and it is not closed here because that would close the
      // whole nested archive.
      if (jarFileRef instanceof JarFile)
        jarInputStr = ((JarFile)jarFileRef).getInputStream(je);
      else if (jarFileRef instanceof JarInputStream)
        jarInputStr = (JarInputStream)jarFileRef;
            
      ClassReader cr = new ClassReader(jarInputStr);
      cr.accept(cnode, 0);

      //A class directly inside WEB-INF/classes has no package
      if (packageName.startsWith("WEB-INF/classes/") && packageName.lastIndexOf("/") == "WEB-INF/classes".length())
        packageName = packageName.substring("WEB-INF/classes".length() + 1);
     
      // Worked cases: 'WEB-INF/classes/Foo.class' was cut to 'Foo.class' above, has no slash and
      // becomes class 'Foo' in package 'notdefine'; 'com/acme/Order.class' gives package
      // 'com.acme' and class 'Order'; 'WEB-INF/classes/com/acme/Order.class' drops the
      // 16-character prefix and gives the same result.
      int index = packageName.lastIndexOf("/");
      String packageNameRep = "";
      String classNameRep = "";
      
      //For default package 
      if (index < 0) {
        packageNameRep = "notdefine";
        
        if (debugLevel >= 1)
          cmonLog.debugLog(className,"extractMethods", "", "","Package not exist, creating package name as '" + packageNameRep + "'");
        
        // Only the text after the last dot is removed, so 'Foo.class' gives 'Foo'.
        simpleClassName = packageName.substring(0, packageName.lastIndexOf("."));
        classNameRep = simpleClassName;
            
        if (debugLevel >= 1)
          cmonLog.debugLog(className,"extractMethods", "", "","Class Name: '"+simpleClassName+"'");
      } else  {
        String classNameWithExt = null;
        classNameWithExt = packageName;
        
        if(classNameWithExt.startsWith("WEB-INF/classes")) {
          packageName = packageName.substring("WEB-INF/classes".length() + 1, index);	
          packageNameRep = packageName.replace('/','.');
          simpleClassName = classNameWithExt.substring(index + 1, classNameWithExt.indexOf(".class"));
          classNameRep = simpleClassName;
        } else {
          packageName = packageName.substring(0, index);	 
          packageNameRep = packageName.replace('/','.');
          simpleClassName = classNameWithExt.substring(index + 1, classNameWithExt.indexOf(".class"));
          classNameRep = simpleClassName;
        }
                    
        if (debugLevel >= 1)
          cmonLog.debugLog(className,"extractMethods", "", "","Package name: '" + packageNameRep + "', Class Name: '"+simpleClassName+"'");
      }

      // The first class with a named package opens the buffer here, before the change test, so the
      // change branch below does not open a second one.
      if(!packageNameRep.equals("notdefine") && tempPackBufferForInnerJar == null) {
        tempPackBufferForInnerJar = new StringBuilder();
        tempPackBufferForInnerJar.append (addBeginTag("package")).append("\n");
        tempPackBufferForInnerJar.append (addBeginTag("name")).append(packageNameRep).append(addEndTag("name")).append("\n");
        tempPackBufferForInnerJar.append (addBeginTag("instrument")).append(instType.values()[1]).append(addEndTag("instrument")).append("\n");
      }
            
      // Grouping relies on a package's entries being consecutive: a package that reappears later
      // gets a second element of the same name. Example: previous 'a' with classes, current 'b':
      // 'a' is closed into sbroInnerJar and 'b' opened; previous 'notdefine': nothing is closed,
      // as 'b' was opened above.
      if(!packageNameRep.equals(previousPackageName)) {
        if (debugLevel >= 1)
          cmonLog.debugLog(className,"extractMethods", "", "", "Creating element for new package details");
        
        // The very first class only records its package and sets the flag.
        if(isNotFirstTime){
          if (!previousPackageName.equals("notdefine") && tempPackBufferForInnerJar.toString().contains("class")) {
            tempPackBufferForInnerJar.append(addEndTag("package")).append("\n");
            sbroInnerJar.append(tempPackBufferForInnerJar);
            tempPackBufferForInnerJar = null;  
          }

          if (!packageNameRep.equals("notdefine") && tempPackBufferForInnerJar == null) { 
            tempPackBufferForInnerJar = new StringBuilder();
            tempPackBufferForInnerJar.append (addBeginTag("package")).append("\n");
            tempPackBufferForInnerJar.append (addBeginTag("name")).append(packageNameRep).append(addEndTag("name")).append("\n");
            tempPackBufferForInnerJar.append (addBeginTag("instrument")).append(instType.values()[1]).append(addEndTag("instrument")).append("\n");    
          }
        } else {
          isNotFirstTime = true;
        }
        previousPackageName = packageNameRep;
      }

      if (debugLevel >= 1)
        cmonLog.debugLog(className,"extractMethods", "", "","Creating element for new class details");
      
      // <class> element with its name and instrument tags
      StringBuilder innerClassBuilder = new StringBuilder();
      //Need to save them in buffer
      innerClassBuilder.append (addBeginTag("class")).append("\n");
      // Class and method elements use instType.values()[2], 'inherit'.
      innerClassBuilder.append (addBeginTag("name")).append(classNameRep).append(addEndTag("name")).append("\n");
      innerClassBuilder.append (addBeginTag("instrument")).append(instType.values()[2]).append(addEndTag("instrument")).append("\n");
            
      simpleClassName = "";
            
      StringBuilder access = new StringBuilder();
      access.append("{\n");

      String classTypeXML = "";

      // classType constants are completed with one letter: 'interfac' plus 'e' and 'clas' plus 's'
      // give 'interface' and 'class'.
      if ((cnode.access & Opcodes.ACC_INTERFACE) != 0) {
        access.append("interface ");
        classTypeXML = classType.values()[1] + "e";
      } else {
        access.append("class ");
        classTypeXML = classType.values()[0] + "s";
      }

      /* for tag <type></type>
        * <class>
        * <type>class</type>
        * </class>
        */
       
      innerClassBuilder.append(addBeginTag("type") + classTypeXML + addEndTag("type") + "\n");
      
      List methods = cnode.methods;

      if (debugLevel >= 1)
        cmonLog.debugLog(className,"extractMethods", "", "","Creating element for new method details");
      
      // Every method in the class file, constructors and static initializers included, gets an
      // element and the next id.
      for (Iterator methodIterator = methods.iterator(); methodIterator.hasNext();) {
        MethodNode methodNode = (MethodNode) methodIterator.next();
        method = describeMethod(methodNode);

        /*
        <class>
           <method>
              <instrument></instrument>
              <id></id>
          </method>
         </class>
        */
        StringBuilder strBuildMethod = new StringBuilder();
        strBuildMethod.append (addBeginTag("method")).append("\n");
        // Escapes angle brackets so names such as '<init>' appear as '&lt;init&gt;' inside the
        // XML.
        method = method.replace("<", "&lt;");
        method = method.replace(">", "&gt;");
        strBuildMethod.append (addBeginTag("name")).append(method).append(addEndTag("name")).append("\n");
        strBuildMethod.append (addBeginTag("instrument")).append(instType.values()[2]).append(addEndTag("instrument")).append("\n");
        strBuildMethod.append (addBeginTag("id")).append(methodId).append(addEndTag("id")).append("\n");
        strBuildMethod.append (addEndTag("method")).append("\n");
        innerClassBuilder.append(strBuildMethod);
        strBuildMethod = null;

        methodId = methodId + 1; 
      }
         
      // Classes without a package go into the 'notdefine' package buffer
      if(packageNameRep.equals("notdefine")) {
        // A named package always has an open buffer at this point, because it is created above
        // whenever it is missing.
        innerClassBuilder.append (addEndTag("class"));
        sbroInnerJarDefault.append(innerClassBuilder).append("\n");
      } else {
        innerClassBuilder.append (addEndTag("class"));
        tempPackBufferForInnerJar.append(innerClassBuilder).append("\n");
      }
      innerClassBuilder = null;

      if (debugLevel >= 1)
        cmonLog.debugLog(className,"extractMethods", "", "","Append in Jar tag element");
      
    } catch (Exception e) {
      if (debugLevel >= 1)
        cmonLog.debugLog(className,"extractMethods", "", "","Entry Name : " + je);
      
      cmonLog.stackTraceLog(className,"extractMethods", "", "", "Exception due to - ", e);
      statusPerFile = false;
    } 
   
    if (debugLevel >= 1)
      cmonLog.debugLog(className,"extractMethods", "", "","Method Ends");
      
    return statusPerFile;
  } 
  
    /*
    * This method will extract the each entry of jar for class.
    * These class further parsed for methods.
    */
  private boolean extractMethodsForMainJar(JarEntry je, Object jarFileRef, boolean isInlanerJar, StringBuilder sbroInnerJar, StringBuilder sbroInnerJarDefault)
  {
    // Same parsing as the nested variant, but for class entries of the application file itself,
    // using tempPackBufferForMainJar; finished packages go to the main jar buffer passed in as
    // sbroInnerJar.
    if (debugLevel >= 1)
      cmonLog.debugLog(className,"extractMethods", "", "", "Method Starts. JarEntry: " + je + "");

    boolean statusPerFile = true;
    
    ClassNode cnode;
    
    String method;
    
    try
    {
      cnode = new ClassNode();
      
      String packageName = je.getName();
      String simpleClassName;
      
      InputStream jarInputStr = null;

      if (jarFileRef instanceof JarFile)
        jarInputStr = ((JarFile)jarFileRef).getInputStream(je);
      else if (jarFileRef instanceof JarInputStream)
        jarInputStr = (JarInputStream)jarFileRef;
            
      // The entry stream is closed as soon as the reader has taken its bytes, and only when it
      // came from a JarFile; accept then works on the bytes held by the reader.
      ClassReader cr;
      try {
        cr = new ClassReader(jarInputStr);
      } finally {
        if (jarFileRef instanceof JarFile && jarInputStr != null)
          jarInputStr.close();
      }
      cr.accept(cnode, 0);

      //A class directly inside WEB-INF/classes has no package
      if (packageName.startsWith("WEB-INF/classes/") && packageName.lastIndexOf("/") == "WEB-INF/classes".length())
        packageName = packageName.substring("WEB-INF/classes".length() + 1);
     
      int index = packageName.lastIndexOf("/");
      String packageNameRep = "";
      String classNameRep = "";
      
      //For default package 
      if (index < 0) {
        packageNameRep = "notdefine";
        
        if (debugLevel >= 1)
          cmonLog.debugLog(className,"extractMethods", "", "","Package not exist, creating package name as '" + packageNameRep + "'");
        
        simpleClassName = packageName.substring(0, packageName.lastIndexOf("."));
        classNameRep = simpleClassName;
            
        if (debugLevel >= 1)
          cmonLog.debugLog(className,"extractMethods", "", "","Class Name: '"+simpleClassName+"'");
      } else  {
        String classNameWithExt = null;
        classNameWithExt = packageName;
        
        if(classNameWithExt.startsWith("WEB-INF/classes")) {
          packageName = packageName.substring("WEB-INF/classes".length() + 1, index);	
          packageNameRep = packageName.replace('/','.');
          simpleClassName = classNameWithExt.substring(index + 1, classNameWithExt.indexOf(".class"));
          classNameRep = simpleClassName;
        } else {
          packageName = packageName.substring(0, index);	 
          packageNameRep = packageName.replace('/','.');
          simpleClassName = classNameWithExt.substring(index + 1, classNameWithExt.indexOf(".class"));
          classNameRep = simpleClassName;
        }
                    
        if (debugLevel >= 1)
          cmonLog.debugLog(className,"extractMethods", "", "","Package name: '" + packageNameRep + "', Class Name: '"+simpleClassName+"'");
      }
      if(!packageNameRep.equals("notdefine") && tempPackBufferForMainJar == null) {
        tempPackBufferForMainJar = new StringBuilder();
        tempPackBufferForMainJar.append (addBeginTag("package")).append("\n");
        tempPackBufferForMainJar.append (addBeginTag("name")).append(packageNameRep).append(addEndTag("name")).append("\n");
        tempPackBufferForMainJar.append (addBeginTag("instrument")).append(instType.values()[1]).append(addEndTag("instrument")).append("\n");
      } 
            
      if(!packageNameRep.equals(previousPackageName)) {
        if (debugLevel >= 1)
          cmonLog.debugLog(className,"extractMethods", "", "","Creating element for new package details");
        if(isNotFirstTime){
          if (!previousPackageName.equals("notdefine") && tempPackBufferForMainJar.toString().contains("class")) {
            tempPackBufferForMainJar.append(addEndTag("package")).append("\n");     
            sbroInnerJar.append(tempPackBufferForMainJar);
            tempPackBufferForMainJar = null;  
          }

          if (!packageNameRep.equals("notdefine") && tempPackBufferForMainJar == null) { 
            tempPackBufferForMainJar = new StringBuilder();
            tempPackBufferForMainJar.append (addBeginTag("package")).append("\n");
            tempPackBufferForMainJar.append (addBeginTag("name")).append(packageNameRep).append(addEndTag("name")).append("\n");
            tempPackBufferForMainJar.append (addBeginTag("instrument")).append(instType.values()[1]).append(addEndTag("instrument")).append("\n");    
          }
        } else {
          isNotFirstTime = true;
        }
        previousPackageName = packageNameRep;
      }

      if (debugLevel >= 1)
        cmonLog.debugLog(className,"extractMethods", "", "","Creating element for new class details");
      
      // <class> element with its name and instrument tags
      StringBuilder innerClassBuilder = new StringBuilder();
      innerClassBuilder.append (addBeginTag("class")).append("\n");
      innerClassBuilder.append (addBeginTag("name")).append(classNameRep).append(addEndTag("name")).append("\n");
      innerClassBuilder.append (addBeginTag("instrument")).append(instType.values()[2]).append(addEndTag("instrument")).append("\n");
            
      simpleClassName = "";
            
      StringBuilder access = new StringBuilder();
      access.append("{\n");

      String classTypeXML = "";

      if ((cnode.access & Opcodes.ACC_INTERFACE) != 0) {
        access.append("interface ");
        classTypeXML = classType.values()[1] + "e";
      } else {
        access.append("class ");
        classTypeXML = classType.values()[0] + "s";
      }

      /* for tag <type></type>
        * <class>
        * <type>class</type>
        * </class>
        */
       
      innerClassBuilder.append(addBeginTag("type") + classTypeXML + addEndTag("type") + "\n");
      
      
      List methods = cnode.methods;

      if (debugLevel >= 1)
        cmonLog.debugLog(className,"extractMethods", "", "","Creating element for new method details");
      
      for (Iterator methodIterator = methods.iterator(); methodIterator.hasNext();) {
        MethodNode methodNode = (MethodNode) methodIterator.next();

        method = describeMethod(methodNode);

        /*
        <class>
           <method>
              <instrument></instrument>
              <id></id>
          </method>
         </class>
        */
        
        StringBuilder strBuildMethod = new StringBuilder();
        strBuildMethod.append (addBeginTag("method")).append("\n");
        method = method.replace("<", "&lt;");
        method = method.replace(">", "&gt;");
        strBuildMethod.append (addBeginTag("name")).append(method).append(addEndTag("name")).append("\n");
        strBuildMethod.append (addBeginTag("instrument")).append(instType.values()[2]).append(addEndTag("instrument")).append("\n");
        strBuildMethod.append (addBeginTag("id")).append(methodId).append(addEndTag("id")).append("\n");
        strBuildMethod.append (addEndTag("method")).append("\n");
        innerClassBuilder.append(strBuildMethod);
        strBuildMethod = null;

        methodId = methodId + 1; 
      }

      // Classes without a package go into the 'notdefine' package buffer
      if(packageNameRep.equals("notdefine")) {
        innerClassBuilder.append (addEndTag("class"));
        sbroInnerJarDefault.append(innerClassBuilder).append("\n");
      } else {
        innerClassBuilder.append (addEndTag("class"));
        tempPackBufferForMainJar.append(innerClassBuilder).append("\n");
      }
      innerClassBuilder = null;

      if (debugLevel >= 1)
        cmonLog.debugLog(className,"extractMethods", "", "","Append in Jar tag element");
      
    } catch (Exception e) {
      if (debugLevel >= 1)
        cmonLog.debugLog(className,"extractMethods", "", "","Entry Name : " + je);
      
      cmonLog.stackTraceLog(className,"extractMethods", "", "", "Exception due to - ", e);
      statusPerFile = false;
    }

    if (debugLevel >= 1)
      cmonLog.debugLog(className,"extractMethods", "", "","Method Ends");
      
    return statusPerFile;
  } 
  /*
    * <ND> this method will extract the Inner Jar of given Jar.
    * Jars nested inside the inner jar are not processed; they are only logged.
    */
  private boolean extractJar(JarEntry je, JarFile jarFile, StringBuilder sbrocontent, StringBuilder sbroInnerJarDefault) 
  {
    // Walks a nested archive entry by entry through a JarInputStream over the entry's bytes, so
    // nothing is written to disk; only class entries are parsed, and archives nested deeper are
    // logged and skipped.
    if (debugLevel >= 1)
      cmonLog.debugLog(className,"extractJar", "", "","Method Starts. JarEntry: "+ je + ", JarFile: " + jarFile + "'");

    boolean statusPerFile = true; 
    
    int isMoreFileAvailable;
    
    InputStream entryInputStr = null;

    JarInputStream  jarInputStr = null;
                      
    JarEntry inlineJarEntry;

    String jarEntryName = "";
     
    try 
    {    
      //Create JarInputStream, to get each JarEntry from this 
      entryInputStr = jarFile.getInputStream(je);
      jarInputStr = new JarInputStream (entryInputStr);

      // The loop runs while available() is non-zero; it is re-read after each fetched entry and in
      // the null branch, which lets the loop end once no entries remain.
      isMoreFileAvailable = jarInputStr.available();

      while (isMoreFileAvailable != 0) {
            
        inlineJarEntry = jarInputStr.getNextJarEntry();
        if (inlineJarEntry != null) {              
          jarEntryName = inlineJarEntry.getName();  
         
          if (debugLevel >= 1)
            cmonLog.debugLog(className,"extractJar", "", "","Jar Entry Name: " + jarEntryName + "");
          
          isMoreFileAvailable = jarInputStr.available();
          if (debugLevel >= 1)
            cmonLog.debugLog(className,"extractJar", "", "","Is File(s) Available: " + isMoreFileAvailable);
          
          if(jarEntryName.endsWith(".class")) {
            // The shared stream is passed so the class bytes are read from the current entry.
            if (!extractMethodsForInnerJar(inlineJarEntry, jarInputStr, true, sbrocontent, sbroInnerJarDefault)) {
              if (debugLevel >= 1)
                cmonLog.debugLog(className,"extractJar", "", "","Error: Unable to extract methods for class - '"+jarEntryName+", of jar: '"+je.getName()+"'");
            }
          } else if ((jarEntryName.endsWith(".jar") || jarEntryName.endsWith(".war") || jarEntryName.endsWith(".ear"))) {
              
            if (debugLevel >= 1)
              cmonLog.debugLog(className,"extractJar", "", "","" + " Inherited jars i.e. 'jar at LEVEL 2', named: '" + jarEntryName + " of parent jar: '" + je.getName() + "', info are not retrieve. So continue for next entries.");
          }
          jarEntryName = ""; 
                            
        } else {
          isMoreFileAvailable = jarInputStr.available();
          if (debugLevel >= 1)
            cmonLog.debugLog(className,"extractJar", "", "","Entry Jar Object is null. There may be no more files exist, as isMoreFileAvailable is must be 'Zero'. Value of isMoreFileAvailable: " + isMoreFileAvailable);
        }
      }
            
      // Closed here and again in finally; closing an already closed stream has no effect.
      jarInputStr.close();
      entryInputStr.close();
        
    }catch (Exception e) {
      if (debugLevel >= 1)
        cmonLog.debugLog(className,"extractJar", "", "","Exception due to: " + e.getMessage());
      
      cmonLog.stackTraceLog(className,"extractJar", "", "", "Exception due to - ", e);
      statusPerFile = false;
    } finally {
      try {
        if (jarInputStr != null)
          jarInputStr.close();
        if (entryInputStr != null)
          entryInputStr.close();
      } catch (Exception ce) {
        cmonLog.stackTraceLog(className,"extractJar", "", "", "Exception due to - ", ce);
      }
    }

    if (debugLevel >= 1)
      cmonLog.debugLog(className,"extractJar", "", "","Method Ends");

    return statusPerFile;    
  } 

  //To check the status of used as well as count the total heap now.
  private String showMemoryStatus()
  {
    String strHeapStatus;
    long freeMem;
    long totalMemory;
    long usedMemory;
    long maxMemory;
    // Values are whole megabytes by integer division: a total of 268435456 bytes with 100663296
    // free reports Used 160MB, Free 96MB, Total 256MB.
    int unitMb = 1024 * 1024;
    Runtime runtime = Runtime.getRuntime();

    // used
    strHeapStatus = "Heap stats- Used Memory:";
    usedMemory = (runtime.totalMemory() - runtime.freeMemory()) / unitMb;
    strHeapStatus += usedMemory + "MB";

    // free
    strHeapStatus += " Free Memory:";
    freeMem = runtime.freeMemory() / unitMb;
    strHeapStatus += freeMem + "MB";

    // total
    strHeapStatus += " Total Memory:";
    totalMemory = runtime.totalMemory() / unitMb;
    strHeapStatus += totalMemory + "MB";

    // max
    strHeapStatus += " Max Memory:";
    maxMemory = runtime.maxMemory() / unitMb;
    strHeapStatus += maxMemory + "MB";

    return strHeapStatus;
  }

  //After creating the method signature send back to the main
  public String describeMethod (MethodNode methodNode)
  {
    // Builds the name followed by the descriptor, since an ASM Type prints as its descriptor:
    // add(int, String) returning boolean gives 'add(ILjava/lang/String;)Z', and a no-argument
    // constructor gives '<init>()V'.
    if (debugLevel >= 1)
      cmonLog.debugLog(className,"describeMethod", "", "","Method starts. Method Node: " + methodNode.toString() + "");

    StringBuilder buf = new StringBuilder(); 
    buf.setLength(0);
    
    Type ret = Type.getReturnType(methodNode.desc);
    Type[] args = Type.getArgumentTypes(methodNode.desc);
            
    buf.append(methodNode.name);
    if (debugLevel >= 1)
      cmonLog.debugLog(className,"describeMethod", "", "","Method Name: " + methodNode.name + "");
  
    if (debugLevel >= 1)
      cmonLog.debugLog(className,"describeMethod", "", "","Method Id: " + methodId + "");
    
    buf.append("(");
    for(int i=0;i<args.length;i++){
      buf.append(args[i]);
    }
    buf.append(")");

    buf.append(ret);
    
    if (debugLevel >= 1)
      cmonLog.debugLog(className,"describeMethod", "", "","Method's Return Type: " + ret + "");
      
    if (debugLevel >= 1)
      cmonLog.debugLog(className,"describeMethod", "", "","Method Ends. Method Description: " + buf.toString() + "");
    
    return buf.toString();
  }

  //<ND> Validates the application files and generates the XML for them.
  public void generateXMLFromApplicationFile ()
  {
    if (debugLevel >= 1)
      cmonLog.debugLog(className,"generateXMLFromApplicationFile", "", "", "Method Starts.");

    try
    {      
      // validateFilesExistence returns an array with one slot per path; the finally closes every
      // JarFile that was opened, even when printMethodStubs throws.
      JarFile[] jarFiles = validateFilesExistence();
      try {
        printMethodStubs(jarFiles);
      } finally {
        for (JarFile jf : jarFiles)
          if (jf != null)
            jf.close();
      }
    }  
    catch (Exception e) 
    {
      cmonLog.stackTraceLog(className,"generateXMLFromApplicationFile", "", "", "Exception due to: ", e);

      overallStatus = FAIL;
      overallErrMsg.append("Exception due to - "+e.getMessage()+"\n");

      if (debugLevel >= 1)
        cmonLog.debugLog(className,"generateXMLFromApplicationFile", "", "", "Status '"+overallStatus+"' and Error Msg '"+overallErrMsg+"' is append.");
    }
    
    if (debugLevel >= 1)
      cmonLog.debugLog(className,"generateXMLFromApplicationFile", "", "", "Method Ends.");

  }

/*
 * <ND> This method will validate each files, whether they exist at server path.
 * It also generates JarFile class obj. for each files.
 * Return: Return the object of JarFile class, for each Application file.
 */
  private JarFile[] validateFilesExistence() 
  {
    String fullpathwithjar = null;
    
    ArrayList alAppFilePaths = reqNDBootStrapDTO.getArrAppFilePaths();
    
    if (debugLevel >= 1)
      cmonLog.debugLog(className,"validateFilesExistence", "", "", "Method Starts. No. of applicaltion files: "+alAppFilePaths.size());

    // One slot per requested path; paths that fail keep a null slot.
    JarFile[] jarFileObjArr = new JarFile[alAppFilePaths.size()];
    File file;
    String fileName;
    long fileSize;
    int jarFileObjCount = 0;
    int arrCountIndex = 0;

    //<ND> For file size we are passing it to client  
    jarFileNameAndSize = new ArrayList<String>();

    for (int i = 0; i < alAppFilePaths.size(); i++) 
    {
      String jarFilePath = "";
      fullpathwithjar = alAppFilePaths.get(i).toString();
             
      try 
      {
        // The extension test is case-sensitive, so 'app.JAR' is rejected.
        file = new File(fullpathwithjar);
        //Check first for the extension of the file either it have extension of .jar, .war, .ear

       if (!fullpathwithjar.endsWith(".jar") && !fullpathwithjar.endsWith(".war") && !fullpathwithjar.endsWith(".ear")) {
         if (debugLevel >= 1)
           cmonLog.debugLog(className,"validateFileExistence", "", "", "File at path '"+fullpathwithjar+"', is neither a jar, war nor ear file.");

         statusOfEachXML[i] = FAIL;
         errMsgOfEachXML[i] = new StringBuffer("File at path '"+fullpathwithjar+"', is neither a jar or a war file.");

          if (debugLevel >= 1)
            cmonLog.debugLog(className,"validateFileExistence", "", "", "Status '"+ statusOfEachXML[i] +"' and Error Msg '"+ errMsgOfEachXML[i].toString() +"' is append.");
        } else {
          if (!file.exists()) {
            if (debugLevel >= 1)
              cmonLog.debugLog(className,"validateFileExistence", "", "", "File at path '"+fullpathwithjar+"', doesn't exist.: "+ i);
          
            statusOfEachXML[i] = FAIL;
            errMsgOfEachXML[i] = new StringBuffer("File at path '"+fullpathwithjar+"', doesn't exist");
            if (debugLevel >= 1)
              cmonLog.debugLog(className,"validateFileExistence", "", "", "Status '"+statusOfEachXML[i]+"' and Error Msg '"+errMsgOfEachXML[i].toString()+"' is append.");
          }  else {
            statusOfEachXML[i] = SUCCESS;
            jarFileObjCount = jarFileObjCount + 1;
            if (debugLevel >= 1)
              cmonLog.debugLog(className,"validateFileExistence", "", "", "Success validation case for file["+ i + "]: " + fullpathwithjar);
          }  
        }
                    
        // Name and size are recorded for every path that gets this far, missing files included,
        // for which File.length() gives 0.
        fileName = file.getName();
           
        fileSize = file.length();
                      
        if (debugLevel >= 1)
          cmonLog.debugLog(className,"validateFileExistence", "", "", "arrCountIndex: " + arrCountIndex + ", fileName: " + fileName);
        
        // arrCountIndex advances with i on every path that reaches here, so list and array
        // positions match the request's path order.
        jarFileNameAndSize.add(arrCountIndex, fileName + '|' + fileSize);
               
        if (debugLevel >= 1)
          cmonLog.debugLog(className,"validateFileExistence", "", "", "File Size of file '"+ fileName + "' is: " + fileSize);
        
        if (statusOfEachXML[i] == SUCCESS) {
          if (debugLevel >= 1)
            cmonLog.debugLog(className,"validateFileExistence", "", "", "Creating Object for Jar File class");

          // The index is taken before the JarFile is opened, so a file that exists but cannot be
          // opened keeps a null slot while the index still moves on.
          jarFileObjArr[arrCountIndex++] = new JarFile(fullpathwithjar);
        } else {
          if (debugLevel >= 1)
            cmonLog.debugLog(className,"validateFileExistence", "", "", "Creating NULL object for Jar file class");

          jarFileObjArr[arrCountIndex++] = null;
        } 
      } catch (Exception e) {
        // A failure marks this file and the overall status FAIL, then the loop moves on to the
        // next path.
        cmonLog.stackTraceLog(className,"validateFileExistence", "", "", "Exception due to: ", e);
        statusOfEachXML[i] = FAIL;
        errMsgOfEachXML[i] = new StringBuffer("Exception due to - "+e.getMessage());
        overallStatus = FAIL;
        overallErrMsg.append("Exception due to - "+e.getMessage()+"\n");
        if (debugLevel >= 1)
          cmonLog.debugLog(className,"validateFileExistence", "", "", "Status '"+overallStatus+"' and Error Msg '"+overallErrMsg+"' is append.");   
      }
    }              
              
    if (debugLevel >= 1)
      cmonLog.debugLog(className,"validateFilesExistence", "", "", "Method Ends. Total Application files exist at server: " + jarFileObjCount);

    return jarFileObjArr;
  }
    
  /*
    * For Main Method
    * This method will create physically xml file at path specified in user input.
    * Param: ArrayList of XML string content and client request DTO object.
    * Returns: true if written, false on error
    */
   private boolean writeXML(NDBootStrapConfigExDTO reqNDBootStrapDTO, ArrayList arrBootStrapConfig, ArrayList<String> outputFilePath, int jarNum)
  { 
    // Appends each piece in the list to the output path at jarNum, each followed by a line break,
    // so the pieces of one profile build up in order and any earlier content of that file is kept.
    try
    {
      File file;
      PrintWriter fw;
      System.out.println("jarNum: " + jarNum + " fileNameList: " + outputFilePath.size());
      System.out.println("SIZE: " + arrBootStrapConfig.size());
      for(int j=0; j < arrBootStrapConfig.size(); j++) {
        System.out.println("Size of XML '"+outputFilePath.get(jarNum)+"' is: " + arrBootStrapConfig.get(j).toString().length() + " bytes"+ "cc"+ reqNDBootStrapDTO.getStatusOfEachXML());
        
        //<ND> Need to check out for FAIL status before writing xml file content.
        if((reqNDBootStrapDTO.getStatusOfEachXML() != null && reqNDBootStrapDTO.getStatusOfEachXML()[j] != FAIL) || reqNDBootStrapDTO.getStatusOfEachXML() == null) {
          // A piece is written when the DTO carries no status array or the status at index j is
          // not FAIL.
          file = new File(outputFilePath.get(jarNum));      
          fw = new PrintWriter(new FileWriter(file, true));
          // Prints the last ten characters; content shorter than ten makes substring throw and the
          // method returns false.
          System.out.println("Data --> " + arrBootStrapConfig.get(j).toString().substring((arrBootStrapConfig.get(j).toString().length() - 10), arrBootStrapConfig.get(j).toString().length()));
          fw.println(arrBootStrapConfig.get(j).toString());
          fw.flush();
          fw.close();
        } else {
          if(reqNDBootStrapDTO.getStatusOfEachXML() != null) {
            System.out.println("Status for XML: '"+outputFilePath.get(j)+"' is '"+reqNDBootStrapDTO.getStatusOfEachXML()[j]+"'.");
            System.out.println("Error Msg: " + reqNDBootStrapDTO.getErrMsgOfEachXML()[j]);
          }
        }
      }
    }
    catch(Exception e)
    {
      System.out.println("Error in writing XML");
      e.printStackTrace();
      return false;
    }
    
    return true;
  }
  
  /* 
   * Use when running from main()
   */
  private boolean writeXML(NDBootStrapConfigExDTO reqNDBootStrapDTO, ArrayList arrBootStrapConfig, ArrayList<String> outputFilePath)
  {
    // Option 1 passes index 0, so everything goes to the first -o path; with no -o path given,
    // get(0) throws and false is returned.
    return writeXML(reqNDBootStrapDTO, arrBootStrapConfig, outputFilePath, 0);
  }
  
  
  /*
    * To handle error while passing option from command line.
    */
  private void usage (String msg) 
  { 
    // Prints the message and the usage text, then ends the JVM with status -1; callers rely on it
    // never returning.
    System.out.println("Error: "+msg);
    System.out.println("Error: Usage - ProcessNDBootStrapConfigExReq "+
                  "<-i Application File name with absolute path>, <-o path for output XML file to be create>");
    System.out.flush();
    System.exit(-1);
  }
    
    /* This method will check and return the str associated with option
   */
  private String getAndCheckOptArg(boolean isOptUsed,int opt, Getopt g) 
  {
    String optArgStr;

    // opt is an int, so messages show its character code, for example 109 for 'm'.
    if (isOptUsed)
    {
      // option cannot be duplicate 
      usage("Duplicate " + opt + " option.");
    }

    optArgStr = g.getOptarg();
    // An argument starting with '-' counts as a missing value, so '-i -o out.xml' is rejected.
    if (optArgStr == null || optArgStr.startsWith("-"))
    {
      // Minimum 1-argument is required for each of the options 
      usage("Invalid option argument - " + optArgStr + ", for option " + opt);
    }
    
    return optArgStr;
  } 
   
  private String addBeginTag(String tagName) 
  {
    return "<" + tagName + ">";
  }

  private String addEndTag(String tagName) 
  {
    return "</" + tagName + ">";
  }

  /**
   * Only 'no' (index 1) and 'inherit' (index 2) are looked up, by position; reordering the
   * constants changes the generated XML.
   */
  private enum instType 
  {
    yes, no, inherit, always, never
  }

  /**
   * Each name is completed with one letter where it is used.
   */
  private enum classType 
  {
    clas, interfac
  }

  /*
    * This method will parse the options passed at command line for main method.
    */
  private void parseOption (String[] args)
  {
    String outputPath;
 
    boolean isOptionUsed = false;
    
    String option = "2"; // '2' for separate XML files, '1' for a single Boot Strap Config XML
        
    NDBootStrapConfigExDTO apfDTOObj = new NDBootStrapConfigExDTO();

    ArrayList arrApFileNAbsloutPath = new ArrayList();

    //Assign as a globle variable
    outputFilePathsForMain = new ArrayList<String>();
    
    try 
    {
      // Spec 'i:o:m:D': -i, -o and -m take a value and -D is a flag; -i and -o may repeat and keep
      // their order, -m may appear once.
      Getopt g = new Getopt("cm_file", args, "i:o:m:D"); // ':' means the option takes an argument
      int op;

      while((op = g.getopt()) != -1) 
      { 
        switch(op) 
        {
          case 'i': // application file (jar/war/ear) with absolute path of file.
                arrApFileNAbsloutPath.add(getAndCheckOptArg(false, op, g));
              break;        

          case 'o': // path of file where XML will be created for separate upload.
                outputPath = getAndCheckOptArg(false, op, g);
                outputFilePathsForMain.add(outputPath);
              break;
              
          case 'm': // 'm' = XML option (1 = single XML, 2 = separate XML files)
                option = getAndCheckOptArg(isOptionUsed, op, g);
                isOptionUsed = true;
              break;
          
          case 'D': // Debug: this for DEBUG mode on/off
                debugFlagFromMain = true;
              break;
              
          case '?': 
              usage("Invalid option" + op + " option");
              break;
        }
      } 

      // Option 2 needs one -o per -i and at least one of each, as in '-i a.jar -i b.war -o a.xml
      // -o b.xml'; a non-numeric -m makes parseInt throw, which the catch turns into a usage exit.
      if((Integer.parseInt(option) == 2) && ((arrApFileNAbsloutPath.size() != outputFilePathsForMain.size()) || (arrApFileNAbsloutPath.size() == 0) || (outputFilePathsForMain.size() == 0))) {
        usage("For Separate XML files to be created. Input number of application jars must be equal to number of XML file path, where XML to be created.");
      }
            
      //set in dto object
      apfDTOObj.setArrAppFilePaths(arrApFileNAbsloutPath);
      // The DTO built here is what init and the rest of the run read as the request.
      apfDTOObj.setOption(Integer.parseInt(option));
        
      //set DTO object
      reqNDBootStrapDTO = apfDTOObj;
        
    } catch (Exception e) {
        e.printStackTrace();
        usage("Invalid option argument - " + e.getMessage());
    }  
  }
  
  
  

  /**
   * This method will call the parseOption method and its process will be same as process method is called.
   * It will call the processRequest method and writes the XML files.
   * 
   * Valid option: 
   *          -i <Application file with absolute path>
   *          -o <Output XML file path>
   *          -m <1 for single XML, 2 for separate XML files>
   *          -D (debug)
   */
    
  public static void main(String[] args)
  {
    ProcessNDBootStrapConfigExReq pAppFReqObj;
    NDBootStrapConfigExDTO respNDBootStrapDTO = null;

    System.out.println("Execution start...");
    
    // The constructor parses arguments and builds config and log; isFromMain must be set before
    // processRequest so pieces go to the output files, because the request object is null in this
    // path.
    pAppFReqObj = new ProcessNDBootStrapConfigExReq (args);
    
    isFromMain = true;
        
    respNDBootStrapDTO = (NDBootStrapConfigExDTO)pAppFReqObj.processRequest();
  } 
}
