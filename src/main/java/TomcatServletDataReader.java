/*
 * Queries the connected MBean server for servlet MBeans and builds a key from each servlet's name,
 * its web module and an optional prefix. It fills a TomcatServletModel from the attributes that
 * MBean lists and stores it in the caller's result map. The logger, connection and map come from
 * the constructor and are shared with the caller, and each call to getAndSetModelData replaces
 * entries whose key repeats.
 */
import java.util.HashMap;
import java.util.Iterator;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

public class TomcatServletDataReader implements MBeanDataReader {
	private static final String className = "TomcatServletDataReader";
	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	/**
	 * This is the caller's map, and this class only puts entries into it, one per servlet key.
	 */
	private HashMap<String, Model> resultMap = null;
	private String vecPrefix;
	private String strVectorSeparator = "_";

	public TomcatServletDataReader(CmonLog cmonLog,
			MBeanServerConnection mbServerConnection,
			HashMap<String, Model> resultMap, String vecPrefix,
			String strVecSeparator) {
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.resultMap = resultMap;
		this.vecPrefix = vecPrefix;
		this.strVectorSeparator = strVecSeparator;
	}

	//Method to return a formatted Vector Name, stripping a leading "." or "//"
	private String getFormattedVectorName(String str) {
		if (str.startsWith(".")) 
			return str.substring(1);
		else if (str.startsWith("//")) 
			return str.substring(2);
		else 
			return str;
	}
	@Override
	public void getAndSetModelData() throws Exception {
		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method called.");
		ObjectName objName = null;
		try {
			objName = new ObjectName("Catalina:j2eeType=Servlet,name=*,WebModule=*,J2EEApplication=*,J2EEServer=*");
			for (Iterator<ObjectName> iter = mbServerConnection.queryNames(objName, null).iterator(); iter.hasNext();) {
				ObjectName servletOName = iter.next();
				String servletName = getFormattedVectorName(servletOName.getKeyProperty("name")).replaceAll("\\.", "_").replaceAll(" ","");
				String webModuleProperty = getFormattedVectorName(servletOName.getKeyProperty("WebModule"));
				// Dropping a trailing slash turns a module such as "//localhost/" into "localhost"
				// rather than a key ending in "_".
				if (webModuleProperty.endsWith("/"))
					webModuleProperty = webModuleProperty.substring(0,webModuleProperty.length() - 1);
				String webModule = webModuleProperty.replaceAll("\\/", "_").replaceAll(" ","");
				String vectorName = null;

				// A null or empty prefix, or NOPREFIX in any letter case, leaves the key as
				// servlet + separator + module. For example, servlet "jsp", WebModule
				// "//localhost/examples", prefix "Tomcat" and separator "_" give
				// "Tomcat_jsp_localhost_examples".
				if(vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX"))
					vectorName = vecPrefix + strVectorSeparator + servletName + strVectorSeparator + webModule;
				else
					vectorName = servletName + strVectorSeparator + webModule;
				// Dots still present in the prefix, separator or web module are removed here,
				// since only the servlet name had its dots replaced; "localhost.test" becomes
				// "localhosttest".
				vectorName = vectorName.replaceAll("\\.", "");
				TomcatServletModel tomcatServletModel = new TomcatServletModel();
				MBeanInfo servletMBeanInfo = mbServerConnection.getMBeanInfo(servletOName);
				MBeanAttributeInfo[] servletAttribute = servletMBeanInfo.getAttributes();
				// Only attributes listed in the MBeanInfo are fetched, so absent ones stay 0, and
				// Utils conversion also gives 0 for null or non-numeric values.
				double avgRPTime = 0;
				for (int i = 0; i < servletAttribute.length; i++) {
					String attributeName = servletAttribute[i].getName();
					if ("processingTime".equals(attributeName)) {
						tomcatServletModel.setTotalReqPrccTime(Utils.getLongValueFromObject(mbServerConnection.getAttribute(servletOName, "processingTime")));
					}else if ("requestCount".equals(attributeName)) {
						tomcatServletModel.setRequestCount(Utils.getIntValueFromObject(mbServerConnection.getAttribute(servletOName, "requestCount")));
					}else if ("maxTime".equals(attributeName)) {
						tomcatServletModel.setMaxRequestprocessingTime(Utils.getLongValueFromObject(mbServerConnection.getAttribute(servletOName, "maxTime")));
					}else if ("errorCount".equals(attributeName)) {
						tomcatServletModel.setErrorrequestCount(Utils.getIntValueFromObject(mbServerConnection.getAttribute(servletOName, "errorCount")));
					}					
					// The average is recomputed after every attribute, so the final value uses
					// both processingTime and requestCount whatever order they come in. For
					// example, 500 over 4 requests gives 125.0, and a zero count leaves 0.
					if (tomcatServletModel.getRequestCount() > 0)
						avgRPTime = ((double) tomcatServletModel.getTotalReqPrccTime() / tomcatServletModel.getRequestCount());
					tomcatServletModel.setAvgRequestProcessingTime(avgRPTime);
				}
				cmonLog.debugLog(className, "getAndSetModelData", "", "", "Vector Name = " + vectorName + " Corresponding stats is = " + tomcatServletModel.toString());
				resultMap.put(vectorName, tomcatServletModel);	
			}
		} catch (Exception ex) {
			throw ex;
		}		
	}
}
