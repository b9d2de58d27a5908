/*
 * Collects heap and uptime figures for each server's JVM over a JMX MBeanServerConnection and
 * returns them as text lines, one per server. getJvmRuntime walks the server runtime MBeans, skips
 * excluded servers, optionally keeps only servers from a chosen list, and follows the mbeanType
 * attribute to the JVM runtime MBean. It formats five values using convertByteToMB and
 * convertMiliSecondToSecond. With vector indexing on, each line is prefixed by an index from the
 * caller's indexResultMap, set through setVectorIndexHashMap before the call; setUseServerFlag
 * controls whether the listen address goes into the key.
 */
import java.util.ArrayList;
import java.util.HashMap;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

/*
 * 
 * this class calculates the available JVM stats (free memory,free memory in %, used memory, max memory and uptime) of each server .
 * 
 */

public class cm_weblogic_jvm_stats {
	private String className = "cm_weblogic_jvm_stats";

	private String separator = " ";

	private CmonLog cmonLog;

	/**
	 * When true and a listen address is known, it is put in front of the vector name.
	 */
	private boolean useServerFlag = false;

	/**
	 * Maps a vector name to its index and belongs to the caller. It must be set before
	 * getJvmRuntime runs with useVecIndex true, or containsKey throws NullPointerException.
	 */
	private HashMap<String, Integer> indexResultMap;

	public cm_weblogic_jvm_stats(CmonLog cmonLog) {
		this.cmonLog = cmonLog;
	}

	public void setUseServerFlag(boolean useServerFlag) {
		this.useServerFlag = useServerFlag;
	}

	public void setVectorIndexHashMap(HashMap<String, Integer> indexResultMap) {
		this.indexResultMap = indexResultMap;
	}

	/**
	 * Converts to whole megabytes by integer division by 1048576, rounding down: "268435456" gives
	 * "256" and "1048575" gives "0". A value that is not a whole number throws
	 * NumberFormatException, which getJvmRuntime does not catch, so it ends that call.
	 */
	public String convertByteToMB(String value) {
		String mString = "";

		long mByte = Long.parseLong(value);

		mByte = mByte / (1024 * 1024);

		mString = String.valueOf(mByte).toString();
		return (mString);
	}

	/**
	 * Converts to whole seconds, rounding down: "90500" gives "90". The same NumberFormatException
	 * rule applies as in convertByteToMB.
	 */
	public String convertMiliSecondToSecond(String value) {
		String mString = "";

		long mSec = Long.parseLong(value);

		mSec = mSec / (1000);

		mString = String.valueOf(mSec).toString();

		return (mString);
	}

	/**
	 * Returns one line per selected server: free heap MB, free heap percent, current heap MB, max
	 * heap MB and uptime in seconds, space-separated and ending in a newline. With useVecIndex the
	 * line starts with "index:vecname|". mbeanType names the server runtime attribute that holds
	 * the JVM runtime MBean. Only InstanceNotFoundException is caught per server; any other
	 * failure ends the call without returning earlier lines.
	 */
	public ArrayList<String> getJvmRuntime(ObjectName[] serverRTObjects,
			String[] fetchRunningServerList, boolean isSpecificServer,
			MBeanServerConnection mbsc, String mbeanType,
			String instrumentation, String prefix, boolean useVecIndex,
			String[] excludeServers, boolean isExcludeServer) throws Exception {
		cmonLog.debugLog(className, "getJvmRuntime", "", "",
				"Method called mbean type = " + mbeanType);

		int serverCnt = serverRTObjects.length;
		ArrayList<String> rtJvmAttributeVector = new ArrayList<String>();

		cmonLog.debugLog(className, "getJvmRuntime", "", "",
				"length of runtime server = " + serverCnt);

		// Grows only right after an add, so get(index) in the debug logs reads the line just
		// added.
		int index = 0;
		for (int j = 0; j < serverCnt; j++) {
			try {

				String currServerName = "";

				currServerName = (String) mbsc.getAttribute(serverRTObjects[j],
						"Name");

				if (isExcludeServer) {
					if (isServerNameExistInExcludeServerList(currServerName,
							excludeServers))
						continue;
				}

				String listenAdd = null;

				listenAdd = (String) mbsc.getAttribute(serverRTObjects[j],
						"ListenAddress");

				if (listenAdd != null) {
					if (listenAdd.indexOf("/") > -1)
						listenAdd = listenAdd.substring(0, listenAdd
								.indexOf("/"));

					cmonLog.debugLog(className, "getJvmRuntime", "", "",
							"the Listen Address is " + listenAdd);
				}

				if (isSpecificServer) {
					cmonLog
							.debugLog(
									className,
									"getJvmRuntime",
									"",
									"",
									" specific server is choosen by the user so fetching data for specified servers .");

					// The match is exact and case-sensitive after trimming. A name listed twice
					// yields two lines for this server.
					for (int k = 0; k < fetchRunningServerList.length; k++) {
						if (currServerName.trim().equals(
								fetchRunningServerList[k].toString().trim())) {
							cmonLog
									.debugLog(
											className,
											"getJvmRuntime",
											"",
											"",
											" Current runnign server match with the current specified server .");

							// mbeanType must name an attribute holding a single ObjectName, or the
							// cast fails and ends the call.
							ObjectName jvmRT = (ObjectName) mbsc.getAttribute(
									serverRTObjects[j], mbeanType);

							cmonLog.debugLog(className, "getJvmRuntime", "",
									"", "jvmRT path = " + jvmRT.toString());

							if (useVecIndex) {
								String vecname = "";

								// "NoPrefix" in any case, or a prefix that is blank after
								// trimming, leaves just the server name.
								if (!"NoPrefix".equalsIgnoreCase(prefix)) {
									if (prefix.trim().equals(""))
										vecname = currServerName;
									else
										vecname = prefix
												+ cm_weblogic_monitor.strVectorSeperator
												+ currServerName;

								} else {
									vecname = currServerName;
								}

								if (useServerFlag)
									if (listenAdd != null) {
										vecname = listenAdd
												+ cm_weblogic_monitor.strVectorSeperator
												+ vecname;

									}

								// A new name gets the current map size as its index, e.g. 0 for
								// the first name ever stored; known names keep theirs across
								// calls.
								if (!indexResultMap
										.containsKey(vecname)) {
									indexResultMap.put(vecname,
											indexResultMap.size());
								}

								// The index is registered before these reads, so a failing read
								// leaves the name indexed but adds no line.
								rtJvmAttributeVector.add(indexResultMap
										.get(vecname)
										+ ":"
										+ vecname
										+ "|"
										+ convertByteToMB(mbsc.getAttribute(
												jvmRT, "HeapFreeCurrent")
												.toString())
										+ separator
										+ mbsc.getAttribute(jvmRT,
												"HeapFreePercent").toString()
										+ separator
										+ convertByteToMB(mbsc.getAttribute(
												jvmRT, "HeapSizeCurrent")
												.toString())
										+ separator
										+ convertByteToMB(mbsc.getAttribute(
												jvmRT, "HeapSizeMax")
												.toString())
										+ separator
										+ convertMiliSecondToSecond(mbsc
												.getAttribute(jvmRT, "Uptime")
												.toString()) + "\n");

							} else
								rtJvmAttributeVector
										.add(convertByteToMB(mbsc.getAttribute(
												jvmRT, "HeapFreeCurrent")
												.toString())
												+ separator
												+ mbsc.getAttribute(jvmRT,
														"HeapFreePercent")
														.toString()
												+ separator
												+ convertByteToMB(mbsc
														.getAttribute(jvmRT,
																"HeapSizeCurrent")
														.toString())
												+ separator
												+ convertByteToMB(mbsc
														.getAttribute(jvmRT,
																"HeapSizeMax")
														.toString())
												+ separator
												+ convertMiliSecondToSecond(mbsc
														.getAttribute(jvmRT,
																"Uptime")
														.toString()) + "\n");
							cmonLog.debugLog(className, "getJvmRuntime", "",
									"", "rt jvm attribute values = "
											+ rtJvmAttributeVector.get(index));

							index++;

						} else
							cmonLog
									.debugLog(
											className,
											"getJvmRuntime",
											"",
											"",
											" Current runnign server did not match with the current specified server .so continuing ...");

					}
				} // if

				else {
					cmonLog
							.debugLog(className, "getJvmRuntime", "", "",
									"No specific server is choosen by the user so fetching data for all servers .");

					ObjectName jvmRT = (ObjectName) mbsc.getAttribute(
							serverRTObjects[j], mbeanType);

					cmonLog.debugLog(className, "getJvmRuntime", "", "",
							"jvmRT path = " + jvmRT.toString());

					if (useVecIndex) {

						String vecname = "";

						// In this branch a prefix that is blank but not "NoPrefix" is still joined
						// to the server name with the separator.
						if (!"NoPrefix".equalsIgnoreCase(prefix)) {
							vecname = prefix
									+ cm_weblogic_monitor.strVectorSeperator
									+ currServerName;
						} else {
							vecname = currServerName;
						}

						if (useServerFlag)
							if (listenAdd != null) {
								vecname = listenAdd
										+ cm_weblogic_monitor.strVectorSeperator
										+ vecname;
							}

						// Same index rule as in the specific-server branch.
						if (!indexResultMap.containsKey(vecname)) {
							indexResultMap.put(vecname, indexResultMap.size());
						}

						rtJvmAttributeVector.add(indexResultMap.get(vecname)
								+ ":"
								+ vecname
								+ "|"
								+ convertByteToMB(mbsc.getAttribute(jvmRT,
										"HeapFreeCurrent").toString())
								+ separator
								+ mbsc.getAttribute(jvmRT, "HeapFreePercent")
										.toString()
								+ separator
								+ convertByteToMB(mbsc.getAttribute(jvmRT,
										"HeapSizeCurrent").toString())
								+ separator
								+ convertByteToMB(mbsc.getAttribute(jvmRT,
										"HeapSizeMax").toString())
								+ separator
								+ convertMiliSecondToSecond(mbsc.getAttribute(
										jvmRT, "Uptime").toString()) + "\n");
					} // if
					else
						rtJvmAttributeVector.add(convertByteToMB(mbsc
								.getAttribute(jvmRT, "HeapFreeCurrent")
								.toString())
								+ separator
								+ mbsc.getAttribute(jvmRT, "HeapFreePercent")
										.toString()
								+ separator
								+ convertByteToMB(mbsc.getAttribute(jvmRT,
										"HeapSizeCurrent").toString())
								+ separator
								+ convertByteToMB(mbsc.getAttribute(jvmRT,
										"HeapSizeMax").toString())
								+ separator
								+ convertMiliSecondToSecond(mbsc.getAttribute(
										jvmRT, "Uptime").toString()) + "\n");
					cmonLog.debugLog(className, "getJvmRuntime", "", "",
							"rt jvm attribute values = "
									+ rtJvmAttributeVector.get(index));

					index++;
				} // if no server is choosen
			} catch (InstanceNotFoundException inf) {
				// Only this server is skipped; the loop continues with the next one.
				cmonLog
						.errorLog(
								className,
								"getSessionDataForAllServer",
								"",
								"",
								"Warning: Not able to get data form server instance, may be it is not running.");
			}
		}
		return rtJvmAttributeVector;
	}

	/**
	 * Case-insensitive check with null entries skipped. A null fetchedNames array is caught and
	 * gives false, so nothing is excluded.
	 */
	private boolean isServerNameExistInExcludeServerList(String currServerName,
			String[] fetchedNames) {

		cmonLog.debugLog(className, "isServerNameExistInExcludeServerList", "",
				"", "Method started");

		boolean alert = false;
		try {
			for (int j = 0; j < fetchedNames.length; j++) {
				if (currServerName == null || fetchedNames[j] == null)
					continue;

				if (currServerName.equalsIgnoreCase(fetchedNames[j])) {
					alert = true;
					break;
				}

			}
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className,
					"isServerNameExistInExcludeServerList", "", "",
					"Exception in ", ex);

		}

		return alert;
	}
}
