/*
 * Reads container counts and memory figures from the NodeManager's JMX beans into a
 * NodeManagerDataModel and stores it in the caller's result map. getAndSetModelData queries the
 * beans that match the NodeManager pattern and keeps the one whose name key is NodeManagerMetrics.
 * It then copies each recognised attribute into the model through its setter. setPreviousResultMap
 * replaces previousResultMap, which this class stores but never reads.
 */
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class NodeManagerDataReader implements HadoopMBeanDataReader
{
  private CmonLog  cmonLog             = null;
  private MBeanServerConnection mbServerConnection = null;

  private final static String className        = "NodeManagerDataReader";
  /**
   * The caller owns this map and it is written in place, under the single key "Custom_Monitor".
   */
  private HashMap<String, Model> resultMap         = null;
  private HashMap<String, Model> previousResultMap = null;

  public NodeManagerDataReader (CmonLog cmonLog, MBeanServerConnection mbServerConnection, HashMap<String, Model> resultMap, HashMap<String, Model> previousResultMap)
  {
    this.cmonLog = cmonLog;
    this.mbServerConnection = mbServerConnection;
    this.resultMap = resultMap;
    this.previousResultMap = previousResultMap;
  }

  @Override
  public void getAndSetModelData() throws Exception
  {
    cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method Started");
    String property;

    Set<ObjectName> mbeans  = null;
    Iterator<ObjectName>  iter = null;
    ObjectName obj = null;

    mbeans = mbServerConnection.queryNames(new ObjectName("Hadoop:service=NodeManager,name=*"), null);
    iter = mbeans.iterator();
    while (iter.hasNext())
    {
      obj = iter.next();
      property = obj.getKeyProperty("name");

      cmonLog.debugLog(className, "getAndSetModelData", "", "", "Object Name:" + obj + "property = " + property);

      // A bean with no name key gives null and is skipped. The comparison is case-sensitive.
      if (property != null && property.equals("NodeManagerMetrics"))
      {
      // vectorName always holds the same value as property here.
      String vectorName = obj.getKeyProperty("name");

      // A new model is built for each match, so a field the bean does not report stays at its
      // initial 0 instead of carrying a value over from an earlier poll.
      NodeManagerDataModel model = new NodeManagerDataModel();

      cmonLog.debugLog(className, "getAndSetModelData", "", "", "vector Name" + vectorName);

      MBeanInfo mbeanInfo = mbServerConnection.getMBeanInfo(obj);
      MBeanAttributeInfo atrributeInfo[] = mbeanInfo.getAttributes();

      // Walks the attributes the bean advertises rather than a fixed list. An attribute this
      // NodeManager lacks is simply not set, and an unknown one is only logged.
      for (int i = 0; i < atrributeInfo.length; i++)
      {
        String attributeName = atrributeInfo[i].getName();
        cmonLog.debugLog(className, "getAndSetModelData", "", "", "attribute Lengths: " + atrributeInfo.length);
        cmonLog.debugLog(className, "getAndSetModelData", "", "", "attribute Name: " + attributeName);

        // Each match makes its own getAttribute round trip and converts the result to int through
        // Utils.getIntValueFromObject.
        if    ("ContainersCompleted".equals(attributeName))  { model.setContainersCompleted(Utils.getIntValueFromObject(mbServerConnection.getAttribute(obj, "ContainersCompleted"))); }
        else if ("ContainersFailed".equals(attributeName)) { model.setContainersFailed(Utils.getIntValueFromObject(mbServerConnection.getAttribute(obj, "ContainersFailed"))); }
        else if ("ContainersIniting".equals(attributeName)) {model.setContainersIniting(Utils.getIntValueFromObject(mbServerConnection.getAttribute(obj, "ContainersIniting")));  }
        else if ("ContainersRunning".equals(attributeName))  { model.setContainersRunning(Utils.getIntValueFromObject(mbServerConnection.getAttribute(obj, "ContainersRunning"))); }
        else if ("AllocatedContainers".equals(attributeName))  { model.setAllocatedContainers(Utils.getIntValueFromObject(mbServerConnection.getAttribute(obj, "AllocatedContainers"))); }
        else if ("ContainersKilled".equals(attributeName)) { model.setContainersKilled(Utils.getIntValueFromObject(mbServerConnection.getAttribute(obj, "ContainersKilled"))); }
        else if ("ContainersLaunched".equals(attributeName)) { model.setContainersLaunched(Utils.getIntValueFromObject(mbServerConnection.getAttribute(obj, "ContainersLaunched"))); }
        else if ("AllocatedGB".equals(attributeName)) { model.setAllocatedGB(Utils.getIntValueFromObject(mbServerConnection.getAttribute(obj, "AllocatedGB"))); }
        else if ("AvailableGB".equals(attributeName)) { model.setAvailableGB(Utils.getIntValueFromObject(mbServerConnection.getAttribute(obj, "AvailableGB"))); }
        else
        {
          cmonLog.debugLog(className, "getAndSetModelData", "", "", "Invalid attribute name :" + attributeName);
        }
      }
      // The pattern admits only names with exactly the service and name keys, so at most one bean
      // can match and at most one model is stored per call. If none matches, the map keeps
      // whatever it already held under this key.
      resultMap.put("Custom_Monitor", model);
      }
    }
  }

  @Override
  public void setPreviousResultMap(HashMap<String, Model> previousResultMap)
  {
    this.previousResultMap = previousResultMap;
  }
}
