/*
 * Collects WebSphere Liberty statistics over a JMX MBean server connection and formats them as
 * indexed output lines. getMBeanData picks a type-specific reader by mbeanType, and that reader
 * fills the shared resultMap. printVector and printResult then walk that map, skip names that the
 * filters reject, and tag each name with a numeric index from the map given to setVecIndexMap.
 * setVecIndexMap must be called before either print method, because indexResultMap starts as null.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServerConnection;

import monitor.common.CmonLog;

/**
 *    WebSphere Liberty Stats Reader
 * 
 */
public class WebsphereLibertyDataReader {
  private static final String  className                             = "WebsphereLibertyDataReader";

  private CmonLog              cmonLog                               = null;
  private MBeanServerConnection mbServerConnection                   = null;
  private HashMap<String, Model>  resultMap        = null;
  private ArrayList<String> positiveFiltersList						 = null;
  private ArrayList<String> negativeFiltersList						 = null;
  private String vecPrefix;
  private String mbeanType;
  private String strVectorSeparator                                  = "_";
  /**
   * Supplied from outside, so names keep the same index across polls as long as the same map is
   * passed in each time.
   */
  private HashMap<String, Integer> indexResultMap;

  public WebsphereLibertyDataReader(CmonLog cmonLog, MBeanServerConnection mbServerConnection, ArrayList<String> positiveFiltersList, ArrayList<String> negativeFiltersList, String vecPrefix, String mbeanType, String strVectorSeparator) {
    this.cmonLog = cmonLog;
    this.mbServerConnection = mbServerConnection;
    this.positiveFiltersList = positiveFiltersList;
    this.negativeFiltersList = negativeFiltersList;
    this.vecPrefix = vecPrefix;
    this.mbeanType = mbeanType;
    this.strVectorSeparator = strVectorSeparator;
  }

  // It depend on mbean type
  public boolean getMBeanData() throws Exception{
    cmonLog.debugLog(className, "getMBeanData", "", "", "Method Started or mbean type " + mbeanType);
    try {
      MBeanDataReader obj = null;
      // Clearing rather than replacing keeps one map object across polls, and vectors left from
      // the previous poll are dropped.
      if(resultMap == null)
        resultMap = new HashMap<String, Model>();
      else
        resultMap.clear(); // Clear all keys
      
      // The type match ignores case, and the JVM reader gets no prefix or separator. Any other
      // type leaves obj null and makes the method return false.
      if("Servlet".equalsIgnoreCase(mbeanType))
        obj = new WebsphereLibertyServletDataReader(cmonLog, mbServerConnection, resultMap, vecPrefix, strVectorSeparator);
      else if("JVM".equalsIgnoreCase(mbeanType))
        obj = new WebsphereLibertyJVMDataReader(cmonLog, mbServerConnection, resultMap);
      else if("ThreadPool".equalsIgnoreCase(mbeanType))
        obj = new WebsphereLibertyThreadPoolDataReader(cmonLog, mbServerConnection, resultMap, vecPrefix, strVectorSeparator);
      else if("Session".equalsIgnoreCase(mbeanType))
        obj = new WebsphereLibertySessionDataReader(cmonLog, mbServerConnection, resultMap, vecPrefix, strVectorSeparator);
      else if("JDBC".equalsIgnoreCase(mbeanType))
        obj = new WebsphereLibertyJDBCDataReader(cmonLog, mbServerConnection, resultMap, vecPrefix, strVectorSeparator);
            
              if(obj != null)
                obj.getAndSetModelData();
              else{
                cmonLog.errorLog(className, "getMBeanData", "", "", "Stats : " + mbeanType + "is not supported");
                return false;
              }
            }catch (Exception e) {
              cmonLog.stackTraceLog(className, "getMBeanData", "", "", "Exception found ", e);
              throw e;
            }
            return true;
        }

  public ArrayList<String> printResult(){
    cmonLog.debugLog(className, "printResult", "", "", "Method Started");
    ArrayList<String> resultToPrint = new ArrayList<String>();
    if(resultMap != null){
      for(Map.Entry<String, Model> entry : resultMap.entrySet()){
        // This entry is checked before the filters, so it is never filtered out. Because HashMap
        // order is unspecified, which other entries come before it can vary.
        if("CUSTOM_MONITOR".equalsIgnoreCase(entry.getKey())){
         // CUSTOM_MONITOR is printed alone and ends the output
        resultToPrint.add(entry.getValue().printResult() + "\n");
       break;
        }
       
        if(isPostiveAndNegativeFilter(entry.getKey())){
          continue;
        }
        // A new name gets the map's current size as its index. With an empty map, entries "A" then
        // "B" print as "0:A|..." and "1:B|...".
        if(!indexResultMap.containsKey(entry.getKey())) {
          indexResultMap.put(entry.getKey(), indexResultMap.size());
        }
        cmonLog.debugLog(className, "printResult", "", "", "result, servlet Name = " + entry.getKey() + " ,data = " + entry.getValue().printResult());
        resultToPrint.add(indexResultMap.get(entry.getKey()) + ":" + entry.getKey() + "|" + entry.getValue().printResult() + "\n");          
      }
    } else
      return null;
    return resultToPrint;
  }
  
  public String printVector(){
    cmonLog.debugLog(className, "printVector", "", "", "Method Started" + resultMap);
    StringBuffer result = new StringBuffer();
    if(resultMap != null){
      for(Map.Entry<String, Model> entry : resultMap.entrySet()){
        if(isPostiveAndNegativeFilter(entry.getKey())){
          continue;
        }
        if(!indexResultMap.containsKey(entry.getKey())) {
          indexResultMap.put(entry.getKey(), indexResultMap.size());
        }
        // The result is space-separated "index:name" tokens ending in a newline; an empty
        // resultMap gives just "\n".
        result.append(indexResultMap.get(entry.getKey())+ ":" + entry.getKey()).append(" ");
      }
      result.append('\n');
      cmonLog.debugLog(className, "printVector", "", "", "Vectors are:" + resultMap.keySet());
    } else
      return null;

    return result.toString();
  }
  
  /**
   * Returns true when the vector should be hidden. A non-empty negative list takes precedence and
   * the positive list is then ignored. For example, negative ["Test"] hides "MyTestServlet", and
   * positive ["App"] alone hides "Other". With both lists empty, every vector is shown.
   */
  private boolean isPostiveAndNegativeFilter(String vectorName){
    cmonLog.debugLog(className, "isPostiveAndNegativeFilter", "", "", "Method started. vector Name " +vectorName);
    if(negativeFiltersList != null && negativeFiltersList.size() != 0){
      boolean isNegFilterDone = false;
      for(int i = 0; i < negativeFiltersList.size(); i++){
        if(vectorName.contains(negativeFiltersList.get(i))){
          cmonLog.debugLog(className, "isPostiveAndNegativeFilter", "", "", "found negative vector - " +vectorName);
          isNegFilterDone = true;
          break;
        }
      }
      if(isNegFilterDone)
        return true;
      else
        return false;// Show these vectors because these are not match in negative filter
    }else if(positiveFiltersList != null && positiveFiltersList.size() != 0){
      boolean isFilterdone = false;
      for(int i = 0; i < positiveFiltersList.size(); i++){
        // Unlike the negative check, both the name and the filter are trimmed before the substring
        // test.
        if(vectorName.trim().contains(positiveFiltersList.get(i).toString().trim())){
          cmonLog.debugLog(className, "check", "", "", "found positive vector - " +vectorName);
          isFilterdone = true;
          break;
        }
      }
      if(isFilterdone)
        return false;// show these vectors
      else
        return true;
    }else
      return false;
  }

  public void setVecIndexMap(HashMap<String, Integer> indexMap){
    indexResultMap = indexMap;
  }
}
