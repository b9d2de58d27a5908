/*
 * Builds instrumentation-profile XML that lists the packages, classes and methods found in Java
 * application archives (jar, war or ear). For each requested path, the archive is opened and its
 * entries are walked. Each class is read with ASM, and package, class and method elements are
 * added to a DOM document; archives nested one level deep get their own jar element. Before any of
 * that, the jar elements of a global XML file are merged in at the root. Option 1 builds one
 * document for all archives, and option 2 builds one per archive, stored at that archive's index.
 * Shared fields carry the current document, the jar elements being filled, a running method id
 * seeded from the global file's id count, and per-file status and error arrays, which
 * processRequest packs into the response DTO.
 */
package com.dorrerio.cavmon.server;

import com.dorrerio.cavmon.dto.NDBootStrapConfigDTO;

import gnu.getopt.Getopt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import monitor.common.CmonConfig;
import monitor.common.CmonLog;
import monitor.common.CmonUtils;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fields are set up once by the constructor and init and are never reset by processRequest, so
 * each instance carries the state of a single run. Methods are expected to run in this order:
 * init, then generateXMLFromApplicationFile, then printMethodStubs, then serialization.
 */
public class ProcessNDBootStrapConfigReq implements CavMonJavaObjectReqProcessor
{
    private static final String className = "ProcessNDBootStrapConfigReq";
    private CmonLog cmonLog = null;
    private CmonConfig cmonConfig = null;
    private CmonUtils cmonUtils = null;
    
    private final int FAIL = -1;
    private final int SUCCESS = 1;
    /**
     * Set to the global file's id count plus one before any archive is read, then incremented once
     * per method element written. With one id in the global file, the first new method gets id 2.
     */
    private int methodId = -1;
    private int overallStatus = SUCCESS; // a failure, or a file that did not succeed, sets FAIL
    /**
     * Overwritten by init from the request. A value of 1 builds a single document covering every
     * file, and a value of 2 builds a separate document per file.
     */
    private int clientOption = 2;
    /**
     * Number of nested jar, war or ear entries seen in the application file being read. It is
     * reset before each file that is processed and is reported in the summary log line.
     */
    private int countOfJarsInApplicationFile = 0;
    
    /**
     * One slot per requested path, in path-list order. validateFilesExistence fills it with
     * SUCCESS or FAIL, and printMethodStubs can later turn a slot to FAIL when serialization
     * yields nothing.
     */
    private int[] statusOfEachXML = null;
    
    /**
     * Created fresh by printMethodStubs. In option 2 it holds one XML string per path index, with
     * an empty string for skipped or failed files. In option 1 it holds the single XML at index 0.
     * It stays null if printMethodStubs is never reached.
     */
    private ArrayList<String> arrBootStrapConfig = null;
    /**
     * Holds one "name|size" string per path, written by validateFilesExistence and split at the
     * last '|' by printMethodStubs for the summary log.
     */
    private ArrayList<String> jarFileNameAndSize = null;
    private StringBuffer overallErrMsg = null;
    private StringBuffer globalFileContent = null;
    /**
     * Reused for every serialization: writeDataInBuffer clears it first, and a length of zero
     * afterwards is how callers detect a failed write.
     */
    private StringBuffer xmlFileContent = new StringBuffer();
    private StringBuffer errMsgOfEachXML[] = null;
    
    /**
     * The document being built. writeDataInBuffer sets it to null after wrapping it for output,
     * which is why option 2 builds a new document before the next file.
     */
    private Document doc = null;
    /**
     * Element for the application file being read. Packages of its top-level classes are appended
     * here and searched here by getJarNode.
     */
    private Element jarTag = null;
    /**
     * Element for the nested archive being read inside jarTag. Packages of its classes are
     * appended here when isJarInherited is true.
     */
    private Element innerJarTag = null;
    
    private int debugLevel = 0;
    
    private NDBootStrapConfigDTO reqNDBootStrapDTO = null;
    private NDBootStrapConfigDTO respNDBootStrapDTO = null;
    
    private ArrayList<String> outputFilePathsForMain = null;
    
    /**
     * Static, so the -D flag seen by parseOption is visible to the command-line constructor right
     * after parsing.
     */
    private static boolean debugFlagFromMain = false;
    
    /**
     * Constructor for server requests. The dto must be an NDBootStrapConfigDTO, because it is cast
     * directly. Debug logging is on when the config's debugFlag equals "on" in any letter case.
     */
    public ProcessNDBootStrapConfigReq(Object dto, CmonConfig cmonConfig, CmonLog cmonLog)
    {
      this.cmonLog = cmonLog;
      this.cmonConfig = cmonConfig;  

      reqNDBootStrapDTO = (NDBootStrapConfigDTO)dto;
      
      if(cmonConfig.getValue("debugFlag").equalsIgnoreCase("on"))        
        debugLevel = 1;
      
      // Must run after reqNDBootStrapDTO is assigned, because init sizes its arrays from the
      // request's path list.
      init();
      cmonLog.debugLog(className, "ProcessDirectoryListingReq", "", "", "Constructor Called.");
    }
    
    /**
     * Command-line constructor. parseOption must run first, because it builds reqNDBootStrapDTO
     * and sets debugFlagFromMain, both of which are read below and by init.
     */
    public ProcessNDBootStrapConfigReq(String[] args)
    {
      parseOption(args);
      cmonConfig = new CmonConfig();
      // The command-line run gets a minimal config in which only the log folder, and the debug
      // flag when -D was given, are set.
      cmonConfig.addConfigParam("logFilePath", "logs");
   
     if(debugFlagFromMain)
      {
        cmonConfig.addConfigParam("debugFlag", "on");
        debugLevel = 1;
      }
      
      cmonLog = new CmonLog("CavMonAgentDebug.log", "CavMonAgentError.log", cmonConfig);
      cmonUtils = new CmonUtils(cmonConfig, cmonLog, "ProcessNDBootStrapConfigReq");

      init();
    }
    
    /**
     * Copies the option and global file content out of the request. It sizes the status and error
     * arrays to the number of paths, so every later per-file index must stay below that count.
     */
    private void init()
    {
      if(debugLevel >= 1) cmonLog.debugLog(className, "init", "", "", "Method Starts");
      
      overallErrMsg = new StringBuffer();
      
      if(debugLevel >= 1)  cmonLog.debugLog(className, "init", "", "", "No. of File(s): " + reqNDBootStrapDTO.getArrAppFilePaths().size());
      
      // Any value is accepted here. Only 1 and 2 are acted on by printMethodStubs.
      clientOption = reqNDBootStrapDTO.getOption();
      
      globalFileContent = reqNDBootStrapDTO.getGlobalFile();
      
      statusOfEachXML = new int[reqNDBootStrapDTO.getArrAppFilePaths().size()];
      
      errMsgOfEachXML = new StringBuffer[reqNDBootStrapDTO.getArrAppFilePaths().size()];
      
      respNDBootStrapDTO = new NDBootStrapConfigDTO();
      
      if(debugLevel >= 1) cmonLog.debugLog(className, "init", "", "", "Method Ends");
    }
    
    /**
     * Runs the whole generation, then folds the per-file statuses into overallStatus. For example,
     * statuses [1, -1] give FAIL. overallStatus may already be FAIL from an exception recorded
     * during generation.
     */
    @Override
    public Object processRequest()
    {
      if(debugLevel >= 1) cmonLog.debugLog(className, "processRequest", "", "", "Method Called.");
      generateXMLFromApplicationFile();
      for (int status : statusOfEachXML)
        if (status != SUCCESS) overallStatus = FAIL; // success only when every file succeeded
      
        // Runs once after the loop; the loop body is only the single if above. The response
        // carries the XML list, the per-file statuses and messages, and the overall status and
        // message.
        respNDBootStrapDTO.setArrBootStrapConfig(arrBootStrapConfig);
        respNDBootStrapDTO.setStatusOfEachXML(statusOfEachXML);
        respNDBootStrapDTO.setErrMsgOfEachXML(errMsgOfEachXML);
        respNDBootStrapDTO.setOverallStatus(overallStatus);
        respNDBootStrapDTO.setOverallErrMsg(overallErrMsg);
        if(debugLevel >= 1) cmonLog.debugLog(className, "processRequest", "", "", "Method Ends.");
        return respNDBootStrapDTO;
    }
    
    /**
     * Builds the XML for the opened archives. jarFileObj, statusOfEachXML, the request's path list
     * and jarFileNameAndSize are parallel by index, and a FAIL slot means the archive at that
     * index is skipped. Classes go through extractMethods into jarTag, and nested archives go
     * through extractJar into a new inner jar element. Option 2 serializes after each file, and
     * option 1 serializes once after the loop. Any exception stops the remaining files and is
     * recorded in overallStatus and overallErrMsg.
     */
    public void printMethodStubs(DocumentBuilder jbuilder, JarFile[] jarFileObj)
    {
      if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "No. of Jar is: " + jarFileObj.length);
      
      Enumeration entries;
      String jarPath = null;
      
      String summary = null;
      boolean docAlreadyCreated = false;
      
      // Holds XML lengths parallel to arrBootStrapConfig, used only for the summary log lines.
      ArrayList xmlSize = new ArrayList();
      arrBootStrapConfig = new ArrayList<String>(); 
      
      // The first document is built up front, so option 1 and the first file of option 2 share it.
      doc = jbuilder.newDocument();
      Element instrumentationProfileElements = doc.createElement("instrumentationprofile");
      
      if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "Root element 'instrumentationprofile' is created");
      
      doc.appendChild(instrumentationProfileElements);
      
      // Merges the global file's top-level jar elements under the root, before any application
      // file's own elements, so they come first in the output. The returned document is this same
      // doc, or null when merging failed.
      Document globalFileDoc = generateInstrumentConfigXml();
      
      try
      {
        String innerJarPath = "";
        if(jarFileObj != null){ 
        for(int jarIndex = 0; jarIndex < jarFileObj.length; jarIndex++)
        {
          int currInd = jarIndex;
          
          long start = 0;
          long end = 0; 
          
          // Paths that failed validation have a null JarFile at this index and take the else
          // branch instead.
          if(statusOfEachXML[currInd] != FAIL)
          {
          
            if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "Making XML for for file num: '" + jarIndex + "'");
            
            // Each application file gets its own document once a previous one has been written
            if(clientOption == 2 && docAlreadyCreated == true){
            // Reached only in option 2 after an earlier file was serialized. writeDataInBuffer has
            // already dropped the old document, so a new root is built here.
            doc = null;
              
              doc = jbuilder.newDocument();
              instrumentationProfileElements = doc.createElement("instrumentationprofile");
              
              if(debugLevel >= 1) cmonLog.debugLog(className, "generateXMLFromApplicationFile", "", "", "Root element 'instrumentationprofile' is created");
              
              doc.appendChild(instrumentationProfileElements);
              // Each per-file document in option 2 therefore repeats the global file's jar
              // elements before the file's own jar element.
              Document globalFileDoc1 = generateInstrumentConfigXml();
              
            }
            
            // Returns without serializing, leaving arrBootStrapConfig as built so far.
            if(reqNDBootStrapDTO.getArrAppFilePaths() == null){
              if(debugLevel >= 1){
                if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "List of Jar is null. Therefore exiting from loop.");
              }
              return;
            }
            jarPath = reqNDBootStrapDTO.getArrAppFilePaths().get(currInd).toString();
            
            // Keeps the part after the last '/', so "/opt/app/shop.war" gives "shop.war". A path
            // with no '/' gives lastIndexOf of -1, so the whole path is kept. Only '/' is treated
            // as a separator.
            String jarFileName = jarPath.substring(jarPath.lastIndexOf("/") + 1, jarPath.length());
            
            if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "Application File (Jar/War/Ear) Name: " + jarFileName);
            
            // Stored in a field, because extractMethods appends this file's packages to it and
            // getJarNode searches it by identity.
            jarTag = doc.createElement("jar");
            Element name = doc.createElement("name");
            name.setTextContent(jarFileName);
            jarTag.appendChild(name);
            instrumentationProfileElements.appendChild(jarTag);
  
            // A new list per application file, so package elements are merged within one file's
            // jar element and never across files, even when option 1 shares one document.
            ArrayList<String> arrPackageNames = new ArrayList<String>();
            entries = jarFileObj[jarIndex].entries();
            countOfJarsInApplicationFile = 0;
            
            // Times the entry walk only. Serialization is outside the measured span.
            start = System.currentTimeMillis();
            while(entries.hasMoreElements()) // iterate over all entries of the application file.
            {
              
              JarEntry jarEntry = (JarEntry)entries.nextElement();
              String entryName = jarEntry.getName();
              
              if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "Entry Name: " + entryName);
              JarFile jarFile = jarFileObj[jarIndex];
              
              if (entryName.endsWith(".class"))
              {
                if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "Jar File: " + jarFile + ", Jar Entry: " + jarEntry); 
                // A class that fails to parse is only logged. The file's status stays SUCCESS, and
                // the walk goes on to the next entry.
                if(!extractMethods(jarEntry, jarFile, arrPackageNames)) // If jar is not extract successfully
                {
                  if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "Error: Unable to extract methods for class - '" + entryName + "'");
                }
              }
              //Else (jarFile is in jar)
              else if (entryName.endsWith(".jar") || entryName.endsWith(".war") || entryName.endsWith(".ear"))
              {
                countOfJarsInApplicationFile = countOfJarsInApplicationFile + 1;
                innerJarPath = entryName;
                // Replaces the value set on the line above with only the part after the last '/'.
                // For example, "WEB-INF/lib/util.jar" gives "util.jar".
                innerJarPath = entryName.substring(entryName.lastIndexOf("/") + 1, entryName.length());
                cmonLog.debugLogAlways(className, "printMethodStubs", "", "", "For Inner Jarfile["+countOfJarsInApplicationFile+"]: "+innerJarPath + ", before parsing GC Info : "+showMemoryStatus());
                if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "Entry Name: " + entryName + ", Inner jar file Name: " + innerJarPath);
                
                // Must be set before extractJar, because extractMethods called with isJarInherited
                // appends this nested archive's packages to innerJarTag.
                innerJarTag = doc.createElement("jar");
                Element jName = doc.createElement("name");
                jName.setTextContent(innerJarPath);
                innerJarTag.appendChild(jName);
                jarTag.appendChild(innerJarTag);
                
                // A fresh package list per nested archive, so its packages are merged only within
                // its own inner jar element.
                if(!extractJar(jarEntry, jarFile, new ArrayList<String>()))
                {
                  if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "Error: Unable to extract methods for class - '" + entryName + "'");
                }
                cmonLog.debugLogAlways(className, "printMethodStubs", "", "", "For Inner Jarfile["+countOfJarsInApplicationFile+"]: "+innerJarPath + ", after parsing GC Info : "+showMemoryStatus());
                
              }
            }// while
            
            end = System.currentTimeMillis();
            
            if(clientOption == 2)
            {
              if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "Option is 'SEPERATE_BOOT_STRAP_CONFIG_XML' so appending XML content of " + reqNDBootStrapDTO.getArrAppFilePaths().get(jarIndex).toString());
              // Serializes and drops this file's document. xmlFileContent then holds the XML, or
              // is empty when writing failed.
              writeDataInBuffer();
              
              if(xmlFileContent.length()>0)
              {
                // add(index, value) needs the index to be no larger than the list size. In option
                // 2 this holds because every earlier index added exactly one entry, through this
                // branch, the else branch below or the skip branch.
                xmlSize.add(jarIndex, xmlFileContent.length());
                
                if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "Adding XML content in local list for application file at path: '" + reqNDBootStrapDTO.getArrAppFilePaths().get(jarIndex).toString() + "'");
                if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", jarIndex+", XML length: "+ xmlFileContent.length());
                arrBootStrapConfig.add(jarIndex, xmlFileContent.toString());
              }
              else
              {
                // An empty buffer means serialization failed. A zero size and an empty XML keep
                // this index's slot, and the file is marked FAIL with a message.
                xmlSize.add(jarIndex, 0);
                arrBootStrapConfig.add(jarIndex, "");
                statusOfEachXML[jarIndex] = FAIL;
                errMsgOfEachXML[jarIndex] = new StringBuffer("Exception in writing data in byte stream.");
                if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "Status '" + statusOfEachXML[jarIndex] + "' and Error Msg '" + errMsgOfEachXML[jarIndex].toString() + "' is append.");
              }
              // Makes the next processed file start a new document.
              docAlreadyCreated = true;
            }
          }
          else
          {
            // Skipped files keep their FAIL status and message from validateFilesExistence.
            if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "Jar file Object is null for file num: '" + currInd + "'");
            // Option 2 keeps a slot (empty XML, size 0) for a skipped file, so later files stay at their own index
            if(clientOption == 2)
            {
              xmlSize.add(jarIndex, 0);
              arrBootStrapConfig.add(jarIndex, "");
            }
          }
          // Splits the "name|size" entry at its last '|'. For example, "shop.war|2048" gives the
          // name "shop.war" and the size 2048.
          String fileName = jarFileNameAndSize.get(jarIndex).toString().substring(0, jarFileNameAndSize.get(jarIndex).toString().lastIndexOf("|"));
          long fileSize = Long.parseLong(jarFileNameAndSize.get(jarIndex).toString().substring(jarFileNameAndSize.get(jarIndex).toString().lastIndexOf("|") + 1, jarFileNameAndSize.get(jarIndex).toString().length()));
          // Both times stay 0 for a skipped file, so it reports 0 millisecs.
          long time = end-start;
           if(clientOption == 2)
           {
             int size = 0;
             // In option 2 every processed index has an xmlSize entry, so this lookup matches the
             // current file.
             if(xmlSize.size()>0)
               size = (Integer)xmlSize.get(jarIndex);
             // Produces a line such as "shop.war|File Size: 2048 bytes|3 jars|120 millisecs|XML
             // File Size: 5000 bytes".
             String jarInfo = fileName+"|File Size: "+fileSize+" bytes|"+countOfJarsInApplicationFile+" jars|"+time+" millisecs|XML File Size: "+size+" bytes";
             cmonLog.debugLogAlways(className, "printMethodStubs", "", "", "JAR Info: "+jarInfo);
             summary = null;
           }
           else{
           // Option 1 collects every file's part into one summary joined with '|', which is logged
           // once with the single XML's size after the loop.
           if(summary!=null)
             summary = summary + "|"+fileName+"|"+fileSize+" bytes|"+countOfJarsInApplicationFile+" jars|"+time+" millisecs";
           else
             summary = fileName+"|"+fileSize+" bytes|"+countOfJarsInApplicationFile+" jars|"+time+" millisecs";
           }
        } // for loop
        // Option 1 serializes the shared document only now, so every application file's jar
        // element, plus the global jars, end up in one XML at index 0.
        if(clientOption == 1)
        {
          if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "Option is 'SINGLE_BOOT_STRAP_CONFIG_XML' so appending whole XML content.");
          writeDataInBuffer();
          if(xmlFileContent.length()>0){
            
            // Nothing was added to xmlSize before this point in option 1, so index 0 is the list's
            // first entry.
            xmlSize.add(0, xmlFileContent.length());
            if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "Methods Ends. Adding XML content in local list.");
            if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "XML length: "+ xmlFileContent.length());
            arrBootStrapConfig.add(0, xmlFileContent.toString());
          }
          else{
            // In option 1 the single document's failure is recorded against the first file's slot.
            statusOfEachXML[0] = FAIL;
            errMsgOfEachXML[0] = new StringBuffer("Exception in writting data in byte stream.");
            if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "Status '" + statusOfEachXML[0] + "' and Error Msg '" + errMsgOfEachXML[0].toString() + "' is append.");
          }
          int size = (Integer)xmlSize.get(0);
          xmlSize.clear();
          xmlSize = null;
          // The summary is every file's part followed by the single XML's size, for example
          // "a.jar|100 bytes|0 jars|5 millisecs|XML File Size: 900 bytes".
          String jarInfo = summary+"|XML File Size: "+size+" bytes";
          cmonLog.debugLogAlways(className, "printMethodStubs", "", "", "JAR Info: "+jarInfo);
          jarInfo = null; 
        }
        }
        else
        {
          // Reached when validateFilesExistence returned no array at all.
          if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "Exception: Any application file doesn't exist.");
          overallStatus = FAIL;
          overallErrMsg.append("Exception: Any application file doesn't exist.\n");
          if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "Status '" + overallStatus + "' and Error Msg '" + overallErrMsg + "' is append.");
        }
      }
      catch(Exception e)
      {
        // An exception here abandons every file not yet handled. Entries already stored in
        // arrBootStrapConfig stay in place.
        cmonLog.stackTraceLog(className, "printMethodStubs", "", "", "Exception due to: ", e);
        overallStatus = FAIL;
        overallErrMsg.append("Exception due to - " + e.getMessage() + "\n");
        if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "Status '" + overallStatus + "' and Error Msg '" + overallErrMsg + "' is append.");
      }
      if(debugLevel >= 1) cmonLog.debugLog(className, "printMethodStubs", "", "", "Metho Ends.");
    }

    /**
     * Overload for top-level class entries, whose packages belong to jarTag.
     */
    private boolean extractMethods(JarEntry jarEntry, Object jarFileObj, ArrayList<String> packageNames)
    {
      return extractMethods(jarEntry, jarFileObj, packageNames, false);
    }

    /**
     * Reads one class entry and adds it to the current document. It finds or creates the entry's
     * package element in the archive being read, appends a class element with its type, and adds
     * one method element per method with a sequential id. jarFileOrInputStrem is either the
     * JarFile that owns the entry or a JarInputStream positioned at the entry's data. Returns
     * false on any exception; elements already attached before the exception stay in the document.
     */
    private boolean extractMethods(JarEntry jarEntry, Object jarFileOrInputStrem, ArrayList<String> packageNames, boolean isJarInherited)
    {
      if(debugLevel >= 1) cmonLog.debugLog(className, "extractMethods", "", "", "Method Starts. JarEntry: " + jarEntry + "");
      
      boolean success = true;
      try
      {
      // Filled by classReader.accept below; only its access flags and methods list are used.
      ClassNode classNode = new ClassNode();
      ClassReader classReader = null;
      classReader = null;
      
      String entryName = jarEntry.getName();
      InputStream is = null;
      
      //Class entry read directly from the application file
      if(jarFileOrInputStrem instanceof JarFile)
      {
        // Opens a new stream for this entry only. It is closed after ClassReader has read it.
        JarFile jarFile = (JarFile)jarFileOrInputStrem;
        is = jarFile.getInputStream(jarEntry);
        
      }
      //Else (only from 2nd level of jar OR jar in jar ), where Input Stream is actual parent jar Input Stream
      else if(jarFileOrInputStrem instanceof JarInputStream)
      {
        // Reads directly from the nested archive's stream, which yields only the current entry's
        // bytes.
        JarInputStream jarInputStream = (JarInputStream)jarFileOrInputStrem;
        is = jarInputStream;
      }
      
      // ClassReader reads the stream to its end here, which for a JarInputStream is the end of the
      // current entry.
      classReader = new ClassReader(is);
      // ClassReader has read the whole entry. A stream opened here from the JarFile is closed; the
      // nested stream stays open for its next entries.
      if(jarFileOrInputStrem instanceof JarFile)
        is.close();
       // Flags 0 means nothing is skipped, so classNode.methods lists every method, including
       // constructors and static initializers.
       classReader.accept(classNode, 0);
  
      int indexOfSlash = entryName.lastIndexOf("/");
      String destinationFile = "";
      String reportsPackageName = "";
      String packageName = "";
      String simpleClassName = "";
      
      // A class entry at the archive's root has no package, so it is grouped under "notdefine"
      // with its name taken up to the last '.'. For example, "Main.class" gives "Main".
      if(indexOfSlash < 0)
      {
        packageName = "notdefine";
        if(debugLevel >= 1) cmonLog.debugLog(className, "extractMethods", "", "", "Package not exist, creating package name as '" + packageName + "'");
        simpleClassName = entryName.substring(0, entryName.lastIndexOf("."));
        if(debugLevel >= 1) cmonLog.debugLog(className, "extractMethods", "", "", "Class Name: '" + simpleClassName + "'");
      }
      else
      {
        if(entryName.startsWith("WEB-INF/classes"))
        {
          // 16 is the length of "WEB-INF/classes/", so classes in a web archive get their package
          // without that prefix. For example, "WEB-INF/classes/com/x/Foo.class" gives "com.x".
          // A class directly in "WEB-INF/classes/" has no package and is grouped under "notdefine".
          packageName = indexOfSlash > 16 ? entryName.substring(16, indexOfSlash).replace('/', '.') : "notdefine";
          // The class name lies between the last '/' and ".class", so an inner class keeps its
          // '$'. For example, "WEB-INF/classes/com/x/Foo$Bar.class" gives "Foo$Bar".
          simpleClassName = entryName.substring(indexOfSlash + 1, entryName.indexOf(".class"));
        }
        else
        {
          // Only the WEB-INF/classes prefix is stripped, so any other folder becomes part of the
          // package. For example, "com/x/Foo.class" gives "com.x", and
          // "META-INF/versions/9/com/x/A.class" gives "META-INF.versions.9.com.x".
          packageName = entryName.substring(0, indexOfSlash).replace('/', '.');
          simpleClassName = entryName.substring(indexOfSlash + 1, entryName.indexOf(".class"));
        }
        if(debugLevel >= 1) cmonLog.debugLog(className, "extractMethods", "", "", "Package name: '" + packageName + "', Class Name: '" + simpleClassName + "'");
      }
      
      Element pkge = null;
      // packageNames holds the packages of the archive being read (the application file, or one
      // archive nested in it), so a package gets one element per archive. A repeated package is
      // looked up in that archive's element instead of being created again.
      if(!packageNames.contains(packageName))
      {
        if(debugLevel >= 1) cmonLog.debugLog(className, "extractMethods", "", "", "Creating element for new package details");
        
        // A new package element starts with instrument set to "no".
        pkge = doc.createElement("package");
        Element pName = doc.createElement("name");
        pName.setTextContent(packageName);
        
        Element instrument = doc.createElement("instrument");
        instrument.setTextContent("no");
        
        pkge.appendChild(pName);
        pkge.appendChild(instrument);
        
        // The name is recorded even if no parent element is available below, so later classes of
        // this package go through the lookup branch.
        packageNames.add(packageName);
        
        if(debugLevel >= 1) cmonLog.debugLog(className, "extractMethods", "", "", "Is Jar Inherited: " + isJarInherited);
        
        // Top-level classes go under the application file's element, and classes from a nested
        // archive go under that archive's element.
        if(!isJarInherited)
        {
          if(jarTag != null && pkge != null)
          {
            if(debugLevel >= 1) cmonLog.debugLog(className, "extractMethods", "", "", "Append in Jar tag element");
            jarTag.appendChild(pkge);
          }
        }
        else
        {
          if(innerJarTag != null && pkge != null)
          {
            if(debugLevel >= 1) cmonLog.debugLog(className, "extractMethods", "", "", "Append in inner Jar tag element");
            innerJarTag.appendChild(pkge);
          }
        }
  
      }
      else
      {
        if(debugLevel >= 1) cmonLog.debugLog(className, "extractMethods", "", "", "Package exist, adding its details.");
        
        long startTime = System.currentTimeMillis();
        // Only the archive being read is searched, not global-file jars or other archives.
        pkge = getJarNode(doc, doc.getDocumentElement(), "package", packageName, isJarInherited);
        long end = System.currentTimeMillis();
        
        if(debugLevel >= 1) cmonLog.debugLog(className, "extractMethods", "", "", "Time taken : " + (end-startTime) + " , for package: " + packageName);
      }
      
      if(debugLevel >= 1) cmonLog.debugLog(className, "extractMethods", "", "", "Creating element for new class details");
      
      // A new class element starts with instrument set to "inherit". It is attached to its package
      // before its type and methods are added.
      Element clas = doc.createElement("class");
      Element classNameTag = doc.createElement("name");
      classNameTag.setTextContent(simpleClassName);
      Element insClass = doc.createElement("instrument");
      insClass.setTextContent("inherit");
  
      clas.appendChild(classNameTag);
      clas.appendChild(insClass);
      
      if(pkge!=null)
      {
        pkge.appendChild(clas);
      }
      else
      {
        if(debugLevel >= 1) cmonLog.debugLog(className, "extractMethods", "", "", "package node is null. Therefore not append details for class '" + simpleClassName + "'");
      }
      
      String type;
      StringBuilder classDeclaration = new StringBuilder();
      classDeclaration.append("{\n");
  
      // Annotation types also carry ACC_INTERFACE, so they are reported as "interface" too.
      if ((classNode.access & Opcodes.ACC_INTERFACE) != 0)
      {
        classDeclaration.append("interface ");
        type = "interface";
      }
      else
      {
        classDeclaration.append("class ");
        type = "class";
      }
      Element typ = doc.createElement("type");
      typ.setTextContent(type);
      clas.appendChild(typ);
      // Methods are listed in the order in which they appear in the class file.
      List<MethodNode> methods = classNode.methods;
      if(debugLevel >= 1) cmonLog.debugLog(className, "extractMethods", "", "", "Creating element for new method details");
      // Each method gets the current methodId, which then increases. Ids therefore keep counting
      // across classes, nested archives and files within one run. With methodId at 2, a class with
      // three methods gets ids 2, 3 and 4, and the next class starts at 5.
      for (MethodNode m : methods)
      {
          String description = describeMethod(m);
          Element methodElement = doc.createElement("method");
          Element methodName = doc.createElement("name");
          methodName.setTextContent(description);
          Element insMeth = doc.createElement("instrument");
          insMeth.setTextContent("inherit");
          Element id = doc.createElement("id");
          id.setTextContent(methodId + "");
          methodElement.appendChild(methodName);
          methodElement.appendChild(insMeth);
          methodElement.appendChild(id);
          clas.appendChild(methodElement);
          methodId++;
      }
      
      }
      catch (Exception e)
      {
        if(debugLevel >= 1) cmonLog.debugLog(className, "extractMethods", "", "", "Entry Name : " + jarEntry);
        cmonLog.stackTraceLog(className, "extractMethods", "", "", "Exception due to - ", e);
        // The caller only logs the failure; the file's status is not changed.
        success = false;
      }
      if(debugLevel >= 1) cmonLog.debugLog(className, "extractMethods", "", "", "Method Ends");
      
      return success;
    }
    
    /**
     * Reads a nested archive entry as a stream and walks its entries. It sends each class to
     * extractMethods with isJarInherited set, so that class's packages go under innerJarTag, and
     * it passes over archives nested deeper. packageNames is the list for this one nested archive.
     * Returns false on any exception, keeping the classes read before it.
     */
    private boolean extractJar(JarEntry jarEntry, JarFile jarFile, ArrayList<String> packageNames)
    {
      if(debugLevel >= 1) cmonLog.debugLog(className, "extractJar", "", "", "Method Starts. JarEntry: " + jarEntry + ", JarFile: " + jarFile + "'");
      
      boolean success = true;
      InputStream is = null;
      JarInputStream jis = null;
      try
      {
        is = jarFile.getInputStream(jarEntry);
        // The nested archive is read sequentially from the parent's entry stream; it is never
        // written to disk.
        jis = new JarInputStream(is);
  
        JarEntry nestedEntry = null;
        // A zip stream's available() is 1 until the end of entry data is reached and 0 after that,
        // so the walk starts with a non-zero value.
        int isMoreFileAvailable = jis.available();
        
        while(isMoreFileAvailable != 0)
        {
          // Moves the stream to the next entry's data, or returns null when there are no more
          // entries.
          nestedEntry = jis.getNextJarEntry();
          if(nestedEntry != null)
          {
            String entryName = nestedEntry.getName();
            if(debugLevel >= 1) cmonLog.debugLog(className, "extractJar", "", "", "Jar Entry Name: " + entryName + "");
            
            // Refreshed before the class is read, so a just-opened entry keeps the loop going.
            isMoreFileAvailable = jis.available();
            
            if(debugLevel >= 1) cmonLog.debugLog(className, "extractJar", "", "", "Is File(s) Available: " + isMoreFileAvailable);
            
            // Only class entries of a nested jar are read; jars nested deeper are skipped.
            if (entryName.endsWith(".class"))
            {
              // Passes the stream itself, so ClassReader reads exactly this entry's bytes.
              if(!extractMethods(nestedEntry, jis, packageNames, true))
              {
                if(debugLevel >= 1) cmonLog.debugLog(className, "extractJar", "", "", "Error: Unable to extract methods for class - '" + entryName+", of jar: '"+jarEntry.getName()+"'");
              }
             }else if (entryName.endsWith(".jar") || entryName.endsWith(".war") || entryName.endsWith(".ear"))
              {
               if(debugLevel >= 1) cmonLog.debugLog(className, "extractJar", "", "", " Inherited jars i.e. 'jar at LEVEL 2', named: '" + entryName + " of parent jar: '"+jarEntry.getName()+"', info are not retrieve. So continue for next entries.");
              }
            
            nestedEntry = null;
          }
          else
          {
            // After a null entry, this refreshed value is expected to be 0, which ends the loop.
            isMoreFileAvailable = jis.available();
            if(debugLevel >= 1) cmonLog.debugLog(className, "extractJar", "", "", "Entry Jar Object is null. There may be no more files exist, as isMoreFileAvailable is must be 'Zero'. Value of isMoreFileAvailable: " + isMoreFileAvailable);
          }
        }// while
        jis.close();
        is.close();
      }
      catch (Exception e)
      {
        if(debugLevel >= 1) cmonLog.debugLog(className, "extractJar", "", "", "Exception due to: " + e.getMessage());
        cmonLog.stackTraceLog(className, "extractJar", "", "", "Exception due to - ", e);
        success = false;
      }
      finally
      {
        // Closing again here also releases both streams when an exception skipped the closes
        // above.
        try
        {
          if(jis != null) jis.close();
          if(is != null) is.close();
        }
        catch (Exception closeEx)
        {
          cmonLog.stackTraceLog(className, "extractJar", "", "", "Exception due to - ", closeEx);
        }
      }
      
      if(debugLevel >= 1) cmonLog.debugLog(className, "extractJar", "", "", "Method Ends");
      
      return success;
    }

    /**
     * Reports heap figures in whole megabytes, truncated. For example, 256 MB total and 96 MB free
     * are shown as Used 160MB, Free 96MB and Total 256MB.
     */
    private String showMemoryStatus()   
    {  
      int MEGABYTE = 1024 * 1024;
      Runtime runtime = Runtime.getRuntime();
      return "Heap stats- Used Memory:" + (runtime.totalMemory() - runtime.freeMemory()) / MEGABYTE + "MB Free Memory:" + runtime.freeMemory() / MEGABYTE + "MB Total Memory:" + runtime.totalMemory() / MEGABYTE +"MB Max Memory:" + runtime.maxMemory() / MEGABYTE+"MB";  
    }  
    
    /**
     * Finds an existing package element by name under the jar element being built (jarTag), or with
     * isJarInherited under its nested jar element being built (innerJarTag). Returns null when none
     * matches.
     */
    public Element getJarNode(Document doc, Node parent, String type, String packageName, boolean isJarInherited)
    {
      // parent is the document root, whose children are the global file's jars and the jar
      // elements of application files.
      if(debugLevel >= 1) cmonLog.debugLog(className, "getJarNode", "", "", "Method Starts. Type: " + type + ", Package Name: " + packageName + ", Is Jar Inherited: " + isJarInherited);
      
      NodeList nodeList = parent.getChildNodes();
      int len = nodeList.getLength();
      
      if(debugLevel >= 1) cmonLog.debugLog(className, "getJarNode", "", "", "Total Child of root document: " + len);
      
      // Only the child that is the current jarTag is examined, by identity, so jars from the
      // global file and from other application files are never searched.
      for (int rowNum = 0; rowNum < len; rowNum++)
      {
        Node childNode = nodeList.item(rowNum);
        // Compared by identity, not by name, so two jar elements with the same name are still told
        // apart.
        if(childNode != jarTag)
          continue;
        
        if(debugLevel >= 1) cmonLog.debugLog(className, "getJarNode", "", "", "Child node of root document. Type is: " + childNode.getNodeType() + ", Child node name is: " + childNode.getNodeName());
        
        NodeList jarChildList = childNode.getChildNodes();
        int jarChildLen = jarChildList.getLength();
        
        if(debugLevel >= 1) cmonLog.debugLog(className, "getJarNode", "", "", "Total Child of Jar element: " + jarChildLen);
        
        // jarTag's children are its name element, its package elements and its inner jar elements.
        for(int index = 0; index < jarChildLen; index++)
        {
          Node jarChildNode = jarChildList.item(index);
          
          if(debugLevel >= 1) cmonLog.debugLog(className, "getJarNode", "", "", "Child node of Jar Tag. Type is: " + jarChildNode.getNodeType() + ", Child node name is: " + jarChildNode.getNodeName());
          
          // With isJarInherited, packages are looked for only under the nested jar element being
          // built. Otherwise they are looked for only directly under the jar element being built.
          if(isJarInherited && jarChildNode == innerJarTag)
          {
            NodeList innerJarList = jarChildNode.getChildNodes();
            int innerJarLen = innerJarList.getLength();
            
            if(debugLevel >= 1) cmonLog.debugLog(className, "getJarNode", "", "", "Total Child of Inner Jar element: " + innerJarLen + ", of package: " + packageName);
            
            // The inner jar's children are its name element and its package elements. Only package
            // elements go on to the name check.
            for(int inIndex = 0; inIndex < innerJarLen; inIndex++)
            {
              Node innerJarChildNode = innerJarList.item(inIndex);
              
              if(debugLevel >= 1) cmonLog.debugLog(className, "getJarNode", "", "", "Child node of Inner Jar Tag. Type is: " + innerJarChildNode.getNodeType() + ", Child node name is: " + innerJarChildNode.getNodeName());
              
              if (innerJarChildNode.getNodeType() == Node.ELEMENT_NODE && type.equalsIgnoreCase(innerJarChildNode.getNodeName()))
              {
                // Returns the first package whose name matches, so the search stops at the first
                // hit.
                org.w3c.dom.Element element = getPackageNode(innerJarChildNode, type, packageName);
                if(element != null)
                  return element;
              }
              innerJarChildNode = null;
            }
            innerJarList = null;
          }
          else if(!isJarInherited)
          {
            // Inner jar elements are named "jar", so this check skips them when searching
            // top-level packages.
            if (jarChildNode.getNodeType() == Node.ELEMENT_NODE && type.equalsIgnoreCase(jarChildNode.getNodeName()))
            {
              if(debugLevel >= 1) cmonLog.debugLog(className, "getJarNode", "", "", "Getting Package Node");
              org.w3c.dom.Element element = getPackageNode(jarChildNode, type, packageName);
              if(element != null)
                return element;
            }
          }
          jarChildNode = null;
        }
        childNode = null;
        jarChildList = null;
      }
      nodeList = null;
      if(debugLevel >= 1) cmonLog.debugLog(className, "getJarNode", "", "", "Method ends. Returning null");
      // Null tells extractMethods to leave the class unattached.
      return null;
    }

    /**
     * Returns the given element if its name equals packageName exactly, with case counting, and
     * type is "package" in any letter case. Otherwise it returns null.
     */
    private Element getPackageNode(Node node, String type, String packageName)
    {
      if(debugLevel >= 1) cmonLog.debugLog(className, "getPackageNode", "", "", "Method Starts. Type is: " + type + ", Package Name: " + packageName);
      
      org.w3c.dom.Element pkg = null;
      // Safe to cast, because callers pass only nodes that passed the ELEMENT_NODE check.
      pkg = (org.w3c.dom.Element)node;
        
      //Get the package name
      org.w3c.dom.Element pkgName = (org.w3c.dom.Element)pkg.getElementsByTagName("name").item(0);
      
      //Once we got the element, we can get the value out of it.
      String pkgNameValue = pkgName.getChildNodes().item(0).getNodeValue().trim();
      
      // getElementsByTagName searches descendants in document order, and a package's own name
      // element is its first child, so it is found before any class or method name. Its text is
      // trimmed before comparing.
      if(debugLevel >= 1) cmonLog.debugLog(className, "getPackageNode", "", "", "Type is: " + type + ", Name is: " + pkgNameValue);
      
      if(type.equalsIgnoreCase("package") && packageName.equals(pkgNameValue))
      {
        if(debugLevel >= 1) cmonLog.debugLog(className, "getPackageNode", "", "", "Method ends.");
        return pkg;
      }
      else
      {
        if(debugLevel >= 1) cmonLog.debugLog(className, "getPackageNode", "", "", "Method Ends. Returning package node is null");
        return null;
      }
    }

    /**
     * Builds the method's name followed by its JVM descriptor, with each argument type and the
     * return type written in descriptor form. For example, int add(int, int) gives "add(II)I", and
     * the global file's entry reads
     * "service(Ljavax/servlet/http/HttpServletRequest;Ljavax/servlet/http/HttpServletResponse;)V".
     */
    public String describeMethod(MethodNode method)
    {
      if(debugLevel >= 1) cmonLog.debugLog(className, "describeMethod", "", "", "Method starts. Method Node: " + method.toString() + "");
      
      StringBuilder sb = new StringBuilder();
      sb.setLength(0);
      // Type.toString returns the type's descriptor, such as "I" or "Ljava/lang/String;", so the
      // concatenation below gives the descriptor form.
      Type ret = Type.getReturnType(method.desc);
      Type[] args = Type.getArgumentTypes(method.desc);
      sb.append(method.name);
      
      if(debugLevel >= 1) cmonLog.debugLog(className, "describeMethod", "", "", "Method Name: " + method.name + "");
      
      if(debugLevel >= 1) cmonLog.debugLog(className, "describeMethod", "", "", "Method Id: " + methodId + "");
      
      sb.append("(");
      // Argument descriptors are concatenated without separators, as in a JVM descriptor.
      for (int i = 0; i < args.length; i++)
      {
        sb.append(args[i]);
      }
      sb.append(")");
      sb.append(ret);
      
      if(debugLevel >= 1) cmonLog.debugLog(className, "describeMethod", "", "", "Method's Return Type: " + ret + "");
      
      if(debugLevel >= 1) cmonLog.debugLog(className, "describeMethod", "", "", "Method Ends. Method Description: " + sb.toString() + "");
      
      return sb.toString();
    }
    
    /**
     * Serializes the current document, indented, into xmlFileContent and drops the doc field. On
     * an exception the error is recorded in overallStatus and overallErrMsg; if it happens before
     * the append, the buffer stays empty, which callers read as a failed write.
     */
    private void writeDataInBuffer()
    {
      if(debugLevel >= 1) cmonLog.debugLog(className, "writeDataInByteStream", "", "", "Methods Starts.");
      
      // Cleared first, so a failure before the append below leaves it empty instead of holding the
      // previous file's XML.
      xmlFileContent.setLength(0);
      
      try
      {
        cmonLog.debugLogAlways(className, "writeDataInBuffer", "", "", "Before writing in StringBuffer GC Info : "+showMemoryStatus());
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        // Indentation adds whitespace between elements, which counts toward the reported XML size.
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        Writer strWriter = new StringWriter();
        StreamResult sResult = new StreamResult(strWriter);
        cmonLog.debugLogAlways(className, "writeDataInBuffer", "", "", "Creating String Result GC Info : "+showMemoryStatus());
        // The DOMSource keeps its own reference to the document, so clearing doc below does not
        // affect the transform.
        DOMSource source = new DOMSource(doc);
        
        // Dropping the field here is what forces option 2 to build a new document for the next
        // file.
        doc = null;
        cmonLog.debugLogAlways(className, "writeDataInBuffer", "", "", "Clearing Doc Object GC Info : "+showMemoryStatus());  
        transformer.transform(source, sResult);
        
        source = null;
        sResult = null;
        transformer = null;
        
        cmonLog.debugLogAlways(className, "writeDataInBuffer", "", "", "After transform GC Info : "+showMemoryStatus());
        // The whole XML is copied into the buffer as a single string.
        xmlFileContent.append(strWriter.toString());
        cmonLog.debugLogAlways(className, "writeDataInBuffer", "", "", "XML:"+xmlFileContent.length());
        if(debugLevel >= 1) cmonLog.debugLog(className, "writeDataInBuffer", "", "", "XML:"+xmlFileContent.length()+", data:"+xmlFileContent.substring(xmlFileContent.length()-100, xmlFileContent.length()));
        cmonLog.debugLogAlways(className, "writeDataInBuffer", "", "", "After writing in StringBuffer GC Info : "+showMemoryStatus());
        strWriter.flush();
        strWriter = null;
      }
      catch (Exception e)
      {
        cmonLog.stackTraceLog(className, "writeDataInByteStream", "", "", "Exception due to: ", e);
        overallStatus = FAIL;
        overallErrMsg.append("Exception due to - " + e.getMessage() + "\n");
        if(debugLevel >= 1) cmonLog.debugLog(className, "writeDataInByteStream", "", "", "Status '" + overallStatus + "' and Error Msg '" + overallErrMsg + "' is append.");
      }
      if(debugLevel >= 1) cmonLog.debugLog(className, "writeDataInByteStream", "", "", "Methods Ends");
    }

    /**
     * Parses the global file content and appends a deep copy of each of its top-level jar elements
     * under the current document's root. It returns doc, or null after recording the error. doc
     * must already have a root element, and the global file is parsed again on every call.
     */
    public Document generateInstrumentConfigXml() 
    {
      if(debugLevel >= 1) cmonLog.debugLog(className, "generateInstrumentConfigXml", "", "", "Method Starts. Merging data with global file.");
      Document globalFileDoc = null;
      
      try 
      {
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        // Turning off external general and parameter entities keeps the parser from loading
        // outside content that the global XML refers to.
        builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
        cmonLog.debugLogAlways(className, "generateInstrumentConfigXml", "", "", "Before merging doc with global file, GC Info : "+showMemoryStatus());
        // The content is encoded as UTF-8 bytes, so it is parsed the same way whatever the
        // platform's default charset is.
        globalFileDoc = documentBuilder.parse(new InputSource(new ByteArrayInputStream(globalFileContent.toString().getBytes("utf-8"))));
        
        // getElementsByTagName searches all descendants. Every jar element that is not inside
        // another jar is copied, with its full subtree, under the current root.
        NodeList nodeList = globalFileDoc.getElementsByTagName("jar");
        int len = nodeList.getLength();
        Element rootElement = doc.getDocumentElement();
   
        for (int i = 0; i < len; i++) 
        {
          Node node = nodeList.item(i);
          // A jar inside another jar is already copied with its parent's subtree.
          if("jar".equals(node.getParentNode().getNodeName()))
            continue;
          // importNode makes a copy owned by doc, which is required before appending a node that
          // came from another document.
          Node importedNode = doc.importNode(node, true);
          rootElement.appendChild(importedNode);
        }
       
        builderFactory = null;
        documentBuilder = null;
        globalFileDoc = null;
        cmonLog.debugLogAlways(className, "generateInstrumentConfigXml", "", "", "After merging doc with global file, GC Info : "+showMemoryStatus());  
        
        if(debugLevel >= 1) cmonLog.debugLog(className, "generateInstrumentConfigXml", "", "", "Method Ends.");
      }
      catch (Exception e) 
      {
        cmonLog.stackTraceLog(className, "generateInstrumentConfigXml", "", "", "Exception due to: ", e);
        overallStatus = FAIL;
        overallErrMsg.append("Exception due to - " + e.getMessage() + "\n");
        if(debugLevel >= 1) cmonLog.debugLog(className, "generateInstrumentConfigXml", "", "", "Status '" + overallStatus + "' and Error Msg '" + overallErrMsg + "' is append.");
        return null;
      }
      // The same document object whose root received the jars.
      return doc;
    }

    /**
     * Runs the generation. It parses the global file once to seed methodId, opens the archives,
     * builds the XML, and then closes every opened archive, even when building throws. A failure
     * to parse the global file stops everything before any archive is opened and leaves
     * arrBootStrapConfig null.
     */
    public void generateXMLFromApplicationFile()
    {
      if(debugLevel >= 1) cmonLog.debugLog(className, "generateXMLFromApplicationFile", "", "", "Method Starts. Global File Content: " + globalFileContent.toString());
     
      try
      {
        // This builder is also passed to printMethodStubs, which uses it to create each new
        // document.
        DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
        dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder dbuilder = dfactory.newDocumentBuilder();
  
        InputSource is = new InputSource(new java.io.ByteArrayInputStream(globalFileContent.toString().getBytes("utf-8")));
        
        Document gdoc = dbuilder.parse(is);//parse.
        
        // Counts every id element anywhere in the global file, not only the ones under method
        // elements.
        NodeList idList = gdoc.getElementsByTagName("id");
        
        // New ids start after the global file's count. With the built-in command-line global file,
        // which has one id, the first new method gets 2.
        methodId = idList.getLength()+1;
        
        if(debugLevel >= 1) cmonLog.debugLog(className, "generateXMLFromApplicationFile", "", "", "Method's 'Id' in global file is " + idList.getLength());
        
        idList = null;
        gdoc = null;
        
        // Returns an array with one slot per path, holding a JarFile for each valid file and null
        // for the others.
        JarFile[] jarFiles = validateFilesExistence();
        try
        {
          // The same JarFile array is closed in the finally block below, so printMethodStubs must
          // not close it itself.
          printMethodStubs(dbuilder, jarFiles);
        }
        finally
        {
          // Each archive is closed separately, so one failed close does not keep the rest open.
          for(JarFile openedJar : jarFiles)
          {
            if(openedJar != null)
            {
              try
              {
                openedJar.close();
              }
              catch (Exception closeEx)
              {
                cmonLog.stackTraceLog(className, "generateXMLFromApplicationFile", "", "", "Exception due to: ", closeEx);
              }
            }
          }
        }
      }
      catch (Exception e)
      {
        cmonLog.stackTraceLog(className, "generateXMLFromApplicationFile", "", "", "Exception due to: ", e);
        overallStatus = FAIL;
        overallErrMsg.append("Exception due to - " + e.getMessage() + "\n");
        if(debugLevel >= 1) cmonLog.debugLog(className, "generateXMLFromApplicationFile", "", "", "Status '" + overallStatus + "' and Error Msg '" + overallErrMsg + "' is append.");
      }
      if(debugLevel >= 1) cmonLog.debugLog(className, "generateXMLFromApplicationFile", "", "", "Method Ends.");
    }
    
    /**
     * Checks every requested path and opens the valid ones. A path must end in .jar, .war or .ear,
     * with case counting, and must exist. Each path's status and message are recorded at its
     * index, and a "name|size" entry is recorded for the summary. It returns one slot per path,
     * with null for rejected files. A path whose JarFile cannot be opened gets FAIL, and
     * overallStatus is set too.
     */
    private JarFile[] validateFilesExistence()
    {
      JarFile[] jarFileObj = null;
      
      ArrayList<String> arrFilePaths = reqNDBootStrapDTO.getArrAppFilePaths();
          
      if(debugLevel >= 1) cmonLog.debugLog(className, "validateFilesExistence", "", "", "Method Starts. No. of applicaltion files: " + arrFilePaths.size());
      
      int totalFiles = arrFilePaths.size();
      int successFileCount = 0;
      // Sized to the path list, so its indexes line up with statusOfEachXML and the request's
      // paths.
      jarFileObj = new JarFile[totalFiles];
      int arrCountIndex = 0;
      
      jarFileNameAndSize = new ArrayList<String>();
      
      for(int i = 0; i < totalFiles; i++)
      {
        String filePath = "";
        filePath = arrFilePaths.get(i).toString();
        
        try
        {
        	
          File file = new File(filePath);
          
          boolean isJarFile = true;
          
          // The extension check uses endsWith with case counting, so "APP.JAR" is rejected.
          if((!filePath.endsWith(".jar")) && (!filePath.endsWith(".war")) && (!filePath.endsWith(".ear")))
          {
            isJarFile = false;
            //Since jarFileObj is global object. So index position matters. And index position is based on listArray
        	  
            if(debugLevel >= 1) cmonLog.debugLog(className, "validateFileExistence", "", "", "File at path '" + filePath + "', is neither a jar, war nor ear file.");
            statusOfEachXML[i] = FAIL;
            errMsgOfEachXML[i] = new StringBuffer("File at path '" + filePath + "', is neither a jar or a war file.");
            
            if(debugLevel >= 1) cmonLog.debugLog(className, "validateFileExistence", "", "", "Status '" + statusOfEachXML[i] + "' and Error Msg '" + errMsgOfEachXML[i].toString() + "' is append.");
          }
          else if(!file.exists())
          {
            isJarFile = false;
            
            if(debugLevel >= 1) cmonLog.debugLog(className, "validateFileExistence", "", "", "File at path '" + filePath + "', doesn't exist.: " + i);
            statusOfEachXML[i] = FAIL;
            errMsgOfEachXML[i] = new StringBuffer("File at path '" + filePath + "', doesn't exist");
            if(debugLevel >= 1) cmonLog.debugLog(className, "validateFileExistence", "", "", "Status '" + statusOfEachXML[i] + "' and Error Msg '" + errMsgOfEachXML[i].toString() + "' is append.");
          }
          // True only when both the extension check and the existence check passed.
          if(isJarFile == true) 
          {
             statusOfEachXML[i] = SUCCESS;
             successFileCount = successFileCount + 1;
             if(debugLevel >= 1) cmonLog.debugLog(className, "validateFileExistence", "", "", "Success validation case for file["+i+"]: "+filePath);
          }
          String jarFileName = file.getName();
          // File.length gives 0 for a file that does not exist, so rejected paths are still
          // recorded with size 0.
          long jarFileSize = file.length();
          
          if(debugLevel >= 1) cmonLog.debugLog(className, "validateFileExistence", "", "", "arrCountIndex: " + arrCountIndex + ", fileName: " + jarFileName);
          // Recorded for rejected paths too, so this list stays parallel to the path list for
          // printMethodStubs.
          jarFileNameAndSize.add(arrCountIndex, jarFileName+"|"+jarFileSize);
          
          if(debugLevel >= 1) cmonLog.debugLog(className, "validateFileExistence", "", "", "File Size of file '" + jarFileName + "' is: " + jarFileSize);
          
          if(statusOfEachXML[i] == SUCCESS)
          {
            if(debugLevel >= 1) cmonLog.debugLog(className, "validateFileExistence", "", "", "Creating Object for Jar File class");
            // Opening the archive can throw, for example when the file is not a valid zip. The
            // catch below then marks this path as FAIL.
            jarFileObj[arrCountIndex++] = new JarFile(filePath);
          }
          else
          {
            if(debugLevel >= 1) cmonLog.debugLog(className, "validateFileExistence", "", "", "Creating NULL object for Jar file class");
            jarFileObj[arrCountIndex++] = null;
          }
        }
        catch (Exception e)
        {
          cmonLog.stackTraceLog(className, "validateFileExistence", "", "", "Exception due to: ", e);
          // Both the path's own status and the overall status become FAIL, each with the exception
          // message.
          statusOfEachXML[i] = FAIL;
          errMsgOfEachXML[i] = new StringBuffer("Exception due to - " + e.getMessage());
          overallStatus = FAIL;
          overallErrMsg.append("Exception due to - " + e.getMessage() + "\n");
          if(debugLevel >= 1) cmonLog.debugLog(className, "validateFileExistence", "", "", "Status '" + overallStatus + "' and Error Msg '" + overallErrMsg + "' is append.");
        }
      }// for
      
      if(debugLevel >= 1) cmonLog.debugLog(className, "validateFileExistence", "", "", "Method Ends. Total Application files exist at server: " + successFileCount);
      
      arrFilePaths = null;
      return jarFileObj;
    }
    
    /**
     * XML i is written to path i. In option 2, entries whose status is FAIL are reported on the
     * console instead of written. In option 1 the single document goes to the first -o path.
     */
    private boolean writeXML(NDBootStrapConfigDTO resObject, ArrayList writeXML, ArrayList<String> path_of_xml) {
        // Each XML needs a matching output path at the same index. parseOption enforces equal
        // counts only for option 2.
        try {
            for (int i = 0; i < writeXML.size(); i++) {
                // The size is the string length in characters, printed before deciding whether to
                // write.
                System.out.println("Size of XML '" + path_of_xml.get(i) + "' is: " + writeXML.get(i).toString().length() + " bytes");
                // Option 1 writes its single document whatever its status. Option 2 writes only
                // entries whose file did not fail, and skipped files are reported on the console.
                if (clientOption == 1 || resObject.getStatusOfEachXML()[i] != FAIL) {
                    File file = new File(path_of_xml.get(i));
                    // FileWriter uses the platform's default charset and replaces any existing
                    // file.
                    PrintWriter out = new PrintWriter(new FileWriter(file));
                    // println adds a line separator after the XML.
                    out.println(writeXML.get(i).toString());
                    out.flush();
                    out.close();
                } else {
                    System.out.println("Status for XML: '" + path_of_xml.get(i) + "' is '" + resObject.getStatusOfEachXML()[i] + "'.");
                    System.out.println("Error Msg: " + resObject.getErrMsgOfEachXML()[i]);
                }
            }
            // Any exception stops the remaining writes and returns false.
            return true;
        } catch (Exception e) {
            System.out.println("Error in writing XML");
            e.printStackTrace();
            return false;
        }
    }
    
     /**
      * Prints the message and the expected arguments, then exits the JVM with status -1, so it
      * never returns.
      */
     private void usage(String errMsg) 
    {
      System.out.println("Error: " + errMsg);
      System.out.println("Error: Usage - ProcessNDBootStrapConfigReq <-i Application File name with absolute path>, <-o path for output XML file to be create>");
      System.out.flush();
      System.exit(-1);
    }
     
    /**
     * Returns the argument of the current option. It exits through usage when the option was
     * already seen or when the argument is missing or starts with '-'. opt is printed as a number,
     * so a repeated -m shows as "Duplicate 109 option.".
     */
    private String getAndCheckOptArg(boolean duplicateOpt, int opt, Getopt g) 
    {
        if (duplicateOpt) usage("Duplicate " + opt + " option.");        

        String optArg = g.getOptarg();
        if (optArg == null || optArg.startsWith("-"))
          usage("Invalid option argument - " + optArg + ", for option " + opt);
        
        return optArg;
    }
     
     // parsing on the command line
    private void parseOption(String[] args)
    {
      // Defaults to option 2, which means one XML per application file.
      String option = "2";
      boolean optionFlag = false;
      int c;

      NDBootStrapConfigDTO ndBootStrapConfigDTO = new NDBootStrapConfigDTO ();
      ArrayList<String> arrAppFilePaths = new ArrayList<String>(); 
      
      outputFilePathsForMain = new ArrayList<String>(); 

      try
      {
        // -i, -o and -m take an argument, and -D is a flag. Options not in this list come back as
        // '?'.
        Getopt g = new Getopt("cm_file", args, "i:o:m:D");
        
        while ((c = g.getopt()) != -1)
        {
          switch (c)
          {
            case 'i':
              // Repeatable; the paths are kept in the order given.
              arrAppFilePaths.add(getAndCheckOptArg(false, c, g));
              break;
              
            case 'o':
              String path = getAndCheckOptArg(false, c, g);
              
              // Repeatable; the n-th -o path receives the XML of the n-th -i file.
              outputFilePathsForMain.add(path);
              path = null;
              break;
              
            case 'm':
              // Allowed once. The flag makes a second -m exit through usage.
              option = getAndCheckOptArg(optionFlag, c, g);
              optionFlag = true;
              break;
              
            case 'D':
              debugFlagFromMain = true;             
              break;
              
            case '?':
              // c is '?' here, so the message shows its code, 63.
              usage("Invalid option" + c + " option");
              break; // getopt() already printed an error
          }
        }
        // A non-numeric -m value makes parseInt throw, which the catch below turns into a usage
        // exit. Option 2 needs exactly one output path per input file.
        if (Integer.parseInt(option) == 2 && (arrAppFilePaths.size() != outputFilePathsForMain.size()))
        {
          usage("For Separate XML files to be created. Input number of application jars must be equal to number of XML file path, where XML to be created.");         
        }
        
        ndBootStrapConfigDTO.setArrAppFilePaths(arrAppFilePaths);
        ndBootStrapConfigDTO.setOption(Integer.parseInt(option));
        
        // Builds a fixed global file with one jar, package, class and method, whose id is 1. That
        // single id makes new method ids start at 2.
        StringBuffer content = new StringBuffer();
        content.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>"); 
        content.append("<instrumentationprofile>");
        	content.append("<jar>");
        		content.append("<name>servletapi.jar</name>");
        		content.append("<package>");
        			content.append("<name>javax.servlet.http</name>");
        			content.append("<instrument>yes</instrument>");
        			content.append("<class>");
        				content.append("<name>HttpServlet</name>");
        				content.append("<instrument>always</instrument>");
        				content.append("<type>class</type>");
        				content.append("<method>");
        					content.append("<name>service(Ljavax/servlet/http/HttpServletRequest;Ljavax/servlet/http/HttpServletResponse;)V</name>");
        					content.append("<instrument>yes</instrument>");
        					content.append("<id>1</id>");
        				content.append("</method>");
        			content.append("</class>");
        		content.append("</package>");
        	content.append("</jar>");
        content.append("</instrumentationprofile>");
        
        ndBootStrapConfigDTO.setGlobalFile(content);
        this.reqNDBootStrapDTO = ndBootStrapConfigDTO;
        
      }
      catch (Exception e)
      {
        e.printStackTrace();
        usage("Invalid option argument - " + e.getMessage());
      }
    }
    
    /**
     * Command-line entry. It parses the arguments, runs the generation and writes each XML to its
     * -o path. It reports failure when the XML list was never created or writing failed.
     */
    public static void main(String[] args) 
    {
      System.out.println("Execution start...");
      ProcessNDBootStrapConfigReq processNDBootStrapConfig = null;
      NDBootStrapConfigDTO resObject = null;
      boolean result = false;
      processNDBootStrapConfig = new ProcessNDBootStrapConfigReq(args);
      
        resObject = (NDBootStrapConfigDTO)processNDBootStrapConfig.processRequest();
        
        if(resObject!=null)
        {
          // The list is null when printMethodStubs never ran, for example when the global file
          // failed to parse.
          if(resObject.getArrBootStrapConfig()!=null)
          {
            // Passes the output paths gathered by parseOption, which are paired with the XML list
            // by index.
            result = processNDBootStrapConfig.writeXML(resObject, resObject.getArrBootStrapConfig(), processNDBootStrapConfig.outputFilePathsForMain);
            if(result)
              System.out.println("XML Created Successfully");
            else
              System.out.println("Error in creating XML");
          }
          else
            System.out.println("Error in creating XML");
        }
    }
    
}
