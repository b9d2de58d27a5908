import java.util.HashMap;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

/**
 * ServerInfoDataReader is wrapper class use to read data for ServerInfo MBean. 
 * ServerInfo MBean contain following monitors which helps in instrospecting server details like JVM, Processors, Threads etc.
 * <ul>
 * <li>ActiveThreadCount</li>
 * <li>ActiveThreadGroupCount</li>
 * <li>AvailableProcessors</li>
 * <li>FreeMemory</li>
 * <li>MaxMemory</li>
 * <li>TotalMemory</li> 
 * </ul>
 */
public class ServerInfoDataReader implements MBeanDataReader {
  
  private CmonLog cmonLog = null;
  private MBeanServerConnection mbServerConnection = null;
  private static final String className = "ServerInfoDataReader";
  private HashMap<String,Model> resultMap = null;
  
  public ServerInfoDataReader(CmonLog cmonLog,MBeanServerConnection mbServerConnection,HashMap<String,Model> resultMap) {
    this.cmonLog = cmonLog;
    this.mbServerConnection = mbServerConnection;
    this.resultMap = resultMap;
  }

  /**
   * By using MBeanMonitor it will retrieve ServerInfo MBean attributes.
   * After retriving all attributes this method stores the result in the result map.
   * 
   * @throws Exception Raised if the MBean or its attributes cannot be read
   */
  
  @Override
  public void getAndSetModelData() throws Exception {
    cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method Started");
    
    // The same name is passed to both
    // getMBeanInfo and getAttribute.
    ObjectName bean = new ObjectName("jboss.system:type=ServerInfo");
    cmonLog.debugLog(className, "getAndSetModelData", "", "", "Object name :" + bean);
    // A new model is built on each call. Any of the six values the MBean does not report stays at
    // its default of 0.
    ServerInfoModel serverInfoModel = new ServerInfoModel();
    MBeanInfo mbean = mbServerConnection.getMBeanInfo(bean);
    MBeanAttributeInfo[] attrs = mbean.getAttributes();
    
    // Only attributes the MBean actually lists are read. Names outside the six are logged and
    // skipped, and an exception from any read aborts the whole call before the map is updated.
    for (int i = 0; i < attrs.length; i++) {
      String attributeName = attrs[i].getName();
      cmonLog.debugLog(className, "getAndSetModelData", "", "", "attribute Name: " + attributeName);
      if ("ActiveThreadCount".equals(attributeName)) {
        Object value = mbServerConnection.getAttribute(bean, "ActiveThreadCount");
        serverInfoModel.setActiveThreadCount(Utils.getIntValueFromObject(value));
      } else if ("ActiveThreadGroupCount".equals(attributeName)) {
        Object value = mbServerConnection.getAttribute(bean, "ActiveThreadGroupCount");
        serverInfoModel.setActiveThreadGroupCount(Utils.getIntValueFromObject(value));
      } else if ("AvailableProcessors".equals(attributeName)) {
        Object value = mbServerConnection.getAttribute(bean, "AvailableProcessors");
        serverInfoModel.setAvailaibleProcessors(Utils.getIntValueFromObject(value));
      } else if ("FreeMemory".equals(attributeName)) {
        Object value = mbServerConnection.getAttribute(bean, "FreeMemory");
        // The three memory values go through Utils.getValueInKB, while the counts go through
        // getIntValueFromObject.
        serverInfoModel.setFreeMemory(Utils.getValueInKB(value));
      } else if ("MaxMemory".equals(attributeName)) {
        Object value = mbServerConnection.getAttribute(bean, "MaxMemory");
        serverInfoModel.setMaxMemory(Utils.getValueInKB(value));
      } else if ("TotalMemory".equals(attributeName)) {
        Object value = mbServerConnection.getAttribute(bean, "TotalMemory");
        serverInfoModel.setTotalMemory(Utils.getValueInKB(value));
      } else {
        cmonLog.debugLog(className, "getAndSetModelData", "", "", "Invalid attribute name :" + attributeName);
      }
    }
    
    // The result is stored under the fixed key "Custom_Monitor" in the caller's map, replacing the
    // previous sample.
    resultMap.put("Custom_Monitor", serverInfoModel);
  }
}
