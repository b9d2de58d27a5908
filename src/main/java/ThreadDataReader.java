/*
 * Reads thread counters from the platform Threading MBean over a possibly remote
 * MBeanServerConnection and copies them into the ThreadModel given at construction. Each call to
 * getAndSetModelData overwrites the model's fields in place, so the caller reads the model after
 * the call. A missing attribute is only logged, while any other failure is logged and rethrown to
 * the caller.
 */
import javax.management.AttributeNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

/**
 * This class reads thread information using MBeanData and populates the model object.
 *
 */
public class ThreadDataReader extends Utils implements MBeanDataReader{
	
	private ThreadModel threadModel = null;
	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	private static final String className = "ThreadDataReader";
	
	public ThreadDataReader(Model model,CmonLog cmonLog,MBeanServerConnection mbServerConnection){
		// The model must be a ThreadModel, or this cast throws ClassCastException.
		threadModel = (ThreadModel) model;
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
	}


	@Override
	public void getAndSetModelData() throws Exception  {
		
		cmonLog.debugLog(className, "getAndSetThreadModelData", "", "", "Method Started. ");

		try {
			// The casts below follow the attribute types, Long for the started count and the two
			// times and Integer for the other counts, so each value matches its setter's
			// parameter.
			ObjectName objName = new ObjectName("java.lang:type=Threading");
			threadModel.setTotalThreadCount((Long)mbServerConnection.getAttribute(objName, "TotalStartedThreadCount"));
			threadModel.setPeakCount((Integer)mbServerConnection.getAttribute(objName, "PeakThreadCount"));
			threadModel.setThreadCount((Integer)mbServerConnection.getAttribute(objName, "ThreadCount"));
			threadModel.setDaemonThreadCount((Integer)mbServerConnection.getAttribute(objName, "DaemonThreadCount"));
			threadModel.setCurrThreadCPUTime((Long)mbServerConnection.getAttribute(objName, "CurrentThreadCpuTime"));
			threadModel.setCurThreadUserTime((Long)mbServerConnection.getAttribute(objName, "CurrentThreadUserTime"));

			cmonLog.debugLog(className, "getAndSetThreadModelData", "", "", "Thread data found for object = " + threadModel.toString());
		}catch (AttributeNotFoundException e) {
			cmonLog.stackTraceLog(className, "getAndSetThreadModelData", "", "", "Attribute Not Found Exception found ", e);
		}catch(Exception ex){
			cmonLog.stackTraceLog(className, "getAndSetThreadModelData", "", "", "Exception found ", ex);
			throw ex;
		}
	}
}
