/*
 * Picks a JMX reader and model by bean-type name, runs one read over the given connection, and
 * keeps the filled model so printResult can render it.
 */
import javax.management.MBeanServerConnection;

import monitor.common.CmonLog;

public class DataReader{

	private String mbeanType = "";	
	private static final String className = "";
	private Model model = null;
	private CmonLog cmonLog = null;
	private long interval = 10000;
	private MBeanServerConnection mbServerConnection = null;
	public DataReader(CmonLog cmonLog, String mbeanType,final long interval,MBeanServerConnection mbServerConnection){
		this.cmonLog = cmonLog;
		this.mbeanType = mbeanType;
		this.interval = interval;
		this.mbServerConnection = mbServerConnection;
	}

	public void getMBeanData() throws Exception{
		cmonLog.debugLog(className, "getMBeanData", "", "", "Method Started");	
		try{
			MBeanDataReader dataReader = null;
			// The type match ignores case, and only "Threading" and "OperatingSystem" are handled.
			// For any other value dataReader stays null, so the call below fails, and the error is
			// logged and rethrown.
			if(mbeanType.equalsIgnoreCase("Threading")){
				// The model is assigned before reading, so printResult shows it even when
				// getAndSetModelData throws part way through.
				model = new ThreadModel();
				dataReader = new ThreadDataReader(model,this.cmonLog,this.mbServerConnection);
			} else if(mbeanType.equalsIgnoreCase("OperatingSystem")){
				model = new OSModel();
				dataReader = new OSDataReader(model,this.cmonLog,this.mbServerConnection);
			}
			dataReader.getAndSetModelData();

		} catch(Exception e){
			cmonLog.stackTraceLog(className,"getMBeanData","", "","Exception found ",e);
			throw e;
		}
	}
	public String printResult(){
		cmonLog.debugLog(className, "printThreadingDetails", "", "","Method Started");
		// Returns empty text until getMBeanData has assigned a model.
		if(model != null){
			return model.printResult();
		} else {
			return "";
		}

	}
}
