/*
 * Reads per-servlet statistics from MBeans matching WebSphere:type=ServletStats,name=* and stores
 * one WebsphereLibertyServletModel per servlet in the caller's map. Each name key property is
 * cleaned into a map key and optionally prefixed. RequestCount and ResponseTime are then copied in
 * when the MBean advertises them. The map passed to the constructor is filled in place by
 * getAndSetModelData.
 */
import java.util.HashMap;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class WebsphereLibertyServletDataReader implements MBeanDataReader {

	/**
	 * This shorter label, not the class name, is what appears as the source in this reader's log
	 * lines.
	 */
	private static final String className = "ServletDataReader";
	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	private HashMap<String, Model> resultMap = null;
	private String vecPrefix;
	private String strVectorSeparator = "_";
	public WebsphereLibertyServletDataReader(CmonLog cmonLog,
			MBeanServerConnection mbServerConnection,
			HashMap<String, Model> resultMap,String vecPrefix,String strVectorSeparator) {
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.resultMap = resultMap;
		this.vecPrefix = vecPrefix;
		this.strVectorSeparator = strVectorSeparator;
		cmonLog.debugLog(className, "ServletDataReader", "", "","vector separator "+strVectorSeparator+", Mbean server connection :" +mbServerConnection+", vector prefix :"+vecPrefix);		
	}

	@Override
	public void getAndSetModelData() throws Exception {

		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method Started");
		
		ObjectName servletTypeObject = new ObjectName("WebSphere:type=ServletStats,name=*");

		Set<ObjectName> nodes = mbServerConnection.queryNames(servletTypeObject, null);
		String servlet;
		for (ObjectName name : nodes) {
			servlet = name.getKeyProperty("name");

			// Only a leading "//" is removed here; a single leading "/" is kept and later becomes
			// a leading underscore, e.g. "/x" gives "_x".
			if (servlet.startsWith("//"))
				servlet = servlet.substring(2);

			// The dot is escaped because replaceAll takes a regex and a bare "." would match every
			// character; "//com.app.MyServlet" ends as "com_app_MyServlet".
			servlet = servlet.replaceAll("/", "_").replaceAll(" ", "_").replaceAll("\\.", "_");			
			String result_key = servlet;
			// A prefix equal to "NOPREFIX" in any letter case is treated like an empty one, so the
			// bare cleaned name becomes the key.
			if (vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX"))	result_key = vecPrefix + strVectorSeparator + result_key;
			cmonLog.debugLog(className, "getAndSetModelData", "", "", "vector Name"+result_key);
			WebsphereLibertyServletModel servletModel = new WebsphereLibertyServletModel();
				MBeanAttributeInfo[] attrInfoArr = (mbServerConnection.getMBeanInfo(name)).getAttributes();
				for (int j=0; j < attrInfoArr.length; j++){
					String attrName= attrInfoArr[j].getName();
					cmonLog.debugLog(className, "getAndSetModelData", "", "", "attribute Name: "+attrName);
					if("RequestCount".equals(attrName)) servletModel.setRequestCount(Utils.getIntValueFromObject(mbServerConnection.getAttribute(name, "RequestCount")));
					else if("ResponseTime".equals(attrName)) servletModel.setResponseTime((Utils.getDoubleValueFromObject(mbServerConnection.getAttribute(name, "ResponseTime")) / 1000));
					else cmonLog.debugLog(className, "getAndSetModelData", "", "", "Invalid attribute name :"+attrName);
				}
				// A later servlet whose cleaned name matches an earlier one replaces that earlier
				// model in the map.
				resultMap.put(result_key, servletModel);	
		}
	}
}
