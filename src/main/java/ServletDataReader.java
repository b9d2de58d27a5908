/*
 * Queries an MBean server for jboss.web objects whose j2eeType key is Servlet, reads a fixed set
 * of timing and count attributes from each into a new ServletModel, and stores that model in the
 * caller's resultMap under a vector name built from the WebModule and name keys. The constructor
 * only stores the connection, map, prefix and separator; getAndSetModelData then does all the
 * reading in one pass, adding or replacing entries in that shared map.
 */
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

/*
 * This is the handler class for reading data of JBoss Servlet MBeans
 */
public class ServletDataReader implements MBeanDataReader {

	private CmonLog cmonLog = null;
	private MBeanServerConnection mbServerConnection = null;
	private String vecPrefix = null;
	private static final String className = "ServletDataReader";
	/**
	 * Owned by the caller and filled in place; this class never clears it.
	 */
	private HashMap<String, Model> resultMap = null;
	private String strVectorSeparator = "_";

	/*
	 * servlet data Reader Constructor
	 */
	public ServletDataReader(CmonLog cmonLog, MBeanServerConnection mbServerConnection, HashMap<String, Model> resultMap, String vecPrefix, String strVectorSeparator) {
		this.cmonLog = cmonLog;
		this.mbServerConnection = mbServerConnection;
		this.resultMap = resultMap;
		this.vecPrefix = vecPrefix;
		this.strVectorSeparator = strVectorSeparator;
		cmonLog.debugLog(className, "ServletDataReader", "", "","str vector separator " + strVectorSeparator);
	}

	@Override
	public void getAndSetModelData() throws Exception {
		cmonLog.debugLog(className, "getAndSetModelData", "", "", "Method Started");
		
		ServletModel model;
		Set objNames = null;

		String strQuery = "jboss.web:*";
		ObjectName queryObjName = new ObjectName(strQuery);
		// A null query filter returns every name matching the pattern, so filtering by j2eeType
		// happens in the loop below.
		objNames = this.mbServerConnection.queryNames(queryObjName, null);
		Iterator iter3 = objNames.iterator();
		while (iter3.hasNext()) {
			ObjectName oname3 = (ObjectName) iter3.next();
			String j2eeType = oname3.getKeyProperty("j2eeType");

			cmonLog.debugLog(className, "getAndSetModelData", "", "", "Object Name:" + oname3 + "property = " + j2eeType);
			if (j2eeType != null && j2eeType.equals("Servlet")) {
				String webModule = oname3.getKeyProperty("WebModule");
				String name = oname3.getKeyProperty("name");

				// cleanup name
				String vectorName = webModule + "_" + name;
				// For example WebModule "//localhost/app" and name "My Servlet" give
				// "//localhost/app_My Servlet", then "localhost/app_My Servlet", and after the
				// replacements "localhost_app_My_Servlet"; the joining underscore is fixed and
				// does not use strVectorSeparator.
				if (vectorName.startsWith("//")) vectorName = vectorName.substring(2);
				vectorName = vectorName.replaceAll("/", "_").replaceAll(" ", "_");
				// The prefix is skipped when null, empty or NOPREFIX in any letter case; otherwise
				// prefix "srv" with separator "-" yields "srv-localhost_app_My_Servlet".
				if (vecPrefix != null && !vecPrefix.equals("") && !vecPrefix.equalsIgnoreCase("NOPREFIX")) {
					vectorName = vecPrefix + strVectorSeparator + vectorName;
				}
				
				cmonLog.debugLog(className, "getAndSetModelData", "", "", "vector Name" + vectorName);
				model = new ServletModel();
				MBeanInfo mbeaninfo = this.mbServerConnection.getMBeanInfo(oname3);
				MBeanAttributeInfo[] mbattributes = mbeaninfo.getAttributes();

				// Only attributes the bean reports are fetched, each with its own getAttribute
				// call; names outside the seven handled are logged and skipped, so this loop
				// leaves the matching model field unset.
				for (int i = 0; i < mbattributes.length; i++) {

					String attributeName = mbattributes[i].getName();
					cmonLog.debugLog(className, "getAndSetModelData", "", "", "attribute Name: " + attributeName);

					if ("classLoadTime".equals(attributeName)) {
						model.setClassLoadTime(Utils.getIntValueFromObject(this.mbServerConnection.getAttribute(oname3,"classLoadTime")));
					} else if ("errorCount".equals(attributeName)) {
						model.setErrorCount(Utils.getIntValueFromObject(this.mbServerConnection.getAttribute(oname3, "errorCount")));
					} else if ("loadTime".equals(attributeName)) {
						model.setLoadTime(Utils.getLongValueFromObject(this.mbServerConnection.getAttribute(oname3, "loadTime")));
					} else if ("minTime".equals(attributeName)) {
						long minTime = Utils.getLongValueFromObject(this.mbServerConnection.getAttribute(oname3,"minTime"));
						long maxLongValue = Long.MAX_VALUE;
						if (minTime == maxLongValue) {
							// reset min_time Time if it is max long value.
							minTime = 0;
						}
						model.setMinTime(minTime);
					} else if ("maxTime".equals(attributeName)) {
						model.setMaxTime(Utils.getLongValueFromObject(this.mbServerConnection.getAttribute(oname3,"maxTime")));
					} else if ("processingTime".equals(attributeName)) {
						model.setProcessingTime(Utils.getLongValueFromObject(this.mbServerConnection.getAttribute(oname3, "processingTime")));
					} else if ("requestCount".equals(attributeName)) {
						model.setRequestCount(Utils.getIntValueFromObject(this.mbServerConnection.getAttribute(oname3,"requestCount")));
					} else {
						cmonLog.debugLog(className, "getAndSetModelData", "", "", "Invalid attribute name :" + attributeName);
					}
				} // end of for loop
				// Two servlets whose names clean to the same vector name share one key, and the
				// later one replaces the earlier model.
				resultMap.put(vectorName, model);
			}
		}

	}

}
