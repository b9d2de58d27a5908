import javax.management.AttributeNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

/**
 * Copies attributes of the platform OperatingSystem MXBean into the OSModel supplied at
 * construction.
 */
public class OSDataReader implements MBeanDataReader
{
  private OSModel                osModel = null;
  private CmonLog                cmonLog = null;
  private MBeanServerConnection mbServerConnection = null;

  private final static String className = "OSDataReader";

  public OSDataReader(Model model, CmonLog cmonLog, MBeanServerConnection mbServerConnection)
  {
    // The constructor throws ClassCastException unless model is an OSModel.
    this.osModel = (OSModel) model;
    this.cmonLog = cmonLog;
    this.mbServerConnection = mbServerConnection;
  }

  @Override
  public void getAndSetModelData() throws Exception
  {
    final String methodName = "getAndSetOSModelData";
    cmonLog.debugLog(className, methodName, "", "", "Method Started. ");

    try
    {
      ObjectName name = new ObjectName("java.lang:type=OperatingSystem");

      // sizes are converted from bytes to MB, CPU time from nanoseconds to seconds
      try
      {
        osModel.setMaxFileDescriptorCount(Utils.getLongValueFromObject(mbServerConnection.getAttribute(name, "MaxFileDescriptorCount")));
        osModel.setOpenFileDescriptorCount(Utils.getLongValueFromObject(mbServerConnection.getAttribute(name, "OpenFileDescriptorCount")));
      }
      catch (AttributeNotFoundException e)
      {
        // The file descriptor counts exist only on Unix-like platforms; the other fields are still read.
        cmonLog.debugLog(className, methodName, "", "", "File descriptor counts not available. ");
      }
      // 1048576 is 1024 × 1024, so 2147483648 bytes becomes 2048.0 MB.
      osModel.setCommittedVirtualMemorySize(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(name, "CommittedVirtualMemorySize")) / 1048576.0);
      osModel.setFreePhysicalMemorySize(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(name, "FreePhysicalMemorySize")) / 1048576.0);
      osModel.setFreeSwapSpaceSize(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(name, "FreeSwapSpaceSize")) / 1048576.0);
      // For example, 3500000000 ns becomes 3.5 s.
      osModel.setProcessCpuTime(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(name, "ProcessCpuTime")) / 1E9);
      osModel.setTotalPhysicalMemorySize(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(name, "TotalPhysicalMemorySize")) / 1048576.0);
      osModel.setTotalSwapSpaceSize(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(name, "TotalSwapSpaceSize")) / 1048576.0);
      osModel.setAvailableProcessors(Utils.getIntValueFromObject(mbServerConnection.getAttribute(name, "AvailableProcessors")));
      // The JVM reports a negative value when the load average is unavailable, and it is stored as
      // is.
      osModel.setSystemLoadAverage(Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(name, "SystemLoadAverage")));

      cmonLog.debugLog(className, methodName, "", "", "Thread data found for object = " + osModel.toString());
    }
    catch (AttributeNotFoundException e)
    {
      // A missing attribute is logged and swallowed. Setters that already ran keep their new
      // values, and later fields keep the previous ones. Missing file descriptor counts are
      // handled above and do not stop the other fields from being updated.
      cmonLog.stackTraceLog(className, methodName, "", "", "Attribute Not Found Exception found ", e);
    }
    catch (Exception e)
    {
      // Other failures are logged and rethrown to the caller.
      cmonLog.stackTraceLog(className, methodName, "", "", "Exception found ", e);
      throw e;
    }
  }
}
