/*
 * Collects runtime statistics for JDBC connection pools over a JMX MBeanServerConnection and
 * returns them as text lines, one per pool. getJdbcRuntime walks the given server runtime MBeans,
 * skips excluded servers, optionally keeps only servers from a chosen list, and looks up each
 * server's JDBCServiceRuntime. For each pool that passes the data source filter it calls
 * getJDBCConnectionAttribute to read the counters as one space-separated line. With vector
 * indexing on, each line is prefixed by a number from the caller's indexResultMap, which
 * setVectorIndexHashMap must supply first; setUseServerFlag decides whether the listen address
 * goes into the key.
 */
import java.util.ArrayList;
import java.util.HashMap;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import monitor.common.CmonLog;

/*
 * this class calculates all the available jdbc stats( average, current,total, high active counts etc) of each data source.
 */

public class cm_weblogic_jdbc_stats {
	/**
	 * Passed to every log call as the source class name.
	 */
	private String className = "cm_weblogic_jdbc_stats";

	/**
	 * Placed between attribute values in each output line, so a line reads like "3 1 5 ...".
	 */
	private String separator = " ";

	/**
	 * Logger supplied by the constructor and used by every method, so it must be non-null.
	 */
	private CmonLog cmonLog;

	/**
	 * When true and the server reported a listen address, that address is put in front of each
	 * vector name, so the index key also depends on the host the server listens on.
	 */
	private boolean useServerFlag = false;

	/**
	 * Maps a vector name to its numeric index and belongs to the caller. It must be set before
	 * getJdbcRuntime runs with useVecIndex true, or the containsKey call throws
	 * NullPointerException.
	 */
	private HashMap<String, Integer> indexResultMap;

	public cm_weblogic_jdbc_stats(CmonLog cmonLog) {
		this.cmonLog = cmonLog;
	}

	public void setUseServerFlag(boolean useServerFlag) {
		this.useServerFlag = useServerFlag;
	}

	public void setVectorIndexHashMap(HashMap<String, Integer> indexResultMap) {
		this.indexResultMap = indexResultMap;
	}

	/**
	 * Returns one line per JDBC pool across the servers in serverRTObjects. mbeanType names the
	 * JDBCServiceRuntime attribute that holds the pool MBeans, and fetchDSNameList filters pools
	 * (null means all). fetchRunningServerList is used only when isSpecificServer is true, and
	 * excludeServers only when isExcludeServer is true. With useVecIndex each line is
	 * "index:vecname|values", otherwise just the values. Pools whose counters cannot be read are
	 * left out. An InstanceNotFoundException is logged and skips that server; any other exception
	 * ends the call, and the lines gathered so far are not returned.
	 */
	public ArrayList<String> getJdbcRuntime(ObjectName[] serverRTObjects,
			String[] fetchRunningServerList, boolean isSpecificServer,
			MBeanServerConnection mbsc, String mbeanType,
			String[] fetchDSNameList, String prefix, boolean useVecIndex,
			String[] excludeServers, boolean isExcludeServer,
			boolean isPrepStmtUsed) throws Exception {
		cmonLog.debugLog(className, "getJdbcRuntime", "", "",
				"Method called Mbean type =" + mbeanType);

		ArrayList<String> rtJdbcAttributeVector = new ArrayList<String>();
		ObjectName[] appRTJDBCConnectionData = null;

		int serverCnt = serverRTObjects.length;
		cmonLog.debugLog(className, "getJdbcRuntime", "", "", "length = "
				+ serverCnt);

		// Counts the lines added so far. It grows only right after an add, so get(index) in the
		// debug logs always reads the line just added.
		int index = 0;
		for (int j = 0; j < serverCnt; j++) {

			try {

				String currServerName = "";

				cmonLog
						.debugLog(className, "getJdbcRuntime", "",
								"",
								"length of runtime server = "
										+ serverCnt
										+ "name of length "
										+ j
										+ " = "
										+ mbsc.getAttribute(
												serverRTObjects[j], "Name")
												.toString());

				// The server name drives the exclude check, the specific-server match, the
				// JDBCServiceRuntime object name and the vector name.
				currServerName = (String) mbsc.getAttribute(serverRTObjects[j],
						"Name");

				// Exclusion ignores case but not surrounding spaces. A null excludeServers
				// excludes nothing, because the helper catches the resulting exception and returns
				// false.
				if (isExcludeServer) {
					if (isServerNameExistInExcludeServerList(currServerName,
							excludeServers))
						continue;
				}

				// to get listen address

				String listenAdd = null;

				listenAdd = (String) mbsc.getAttribute(serverRTObjects[j],
						"ListenAddress");

				if (listenAdd != null) {
					if (listenAdd.indexOf("/") > -1)
						listenAdd = listenAdd.substring(0, listenAdd
								.indexOf("/"));

					cmonLog.debugLog(className, "getJdbcRuntime", "", "",
							"the Listen Address is " + listenAdd);
				}

				// to find out whether specific server is choosen by the user or
				// not ..
				// if choosen then send only that server

				if (isSpecificServer) {
					cmonLog
							.debugLog(
									className,
									"getJdbcRuntime",
									"",
									"",
									"The server option is choosen by the user . so fetching data will be done for specific server .Not for all running servers .");

					// The match here is exact and case-sensitive after trimming both sides. A name
					// listed twice in fetchRunningServerList makes this server's pools be read and
					// added twice.
					for (int k = 0; k < fetchRunningServerList.length; k++) {

						if (currServerName.trim().equals(
								fetchRunningServerList[k].toString().trim())) {

							// The JDBCServiceRuntime MBean is addressed by using the server name
							// for Name, ServerRuntime and Location alike.
							ObjectName jdbcServiceRT = new ObjectName(
									"com.bea:Name="
											+ currServerName
											+ ",ServerRuntime="
											+ currServerName
											+ ",Location="
											+ currServerName
											+ ",Type=JDBCServiceRuntime");
							// mbeanType must name an attribute holding an ObjectName array, or the
							// cast throws ClassCastException, which is not caught in this method.
							appRTJDBCConnectionData = (ObjectName[]) mbsc
									.getAttribute(jdbcServiceRT, mbeanType);

							int cpCount = appRTJDBCConnectionData.length;
							cmonLog.debugLog(className, "getJdbcRuntime", "",
									"", "length of connection Pool = " + cpCount);

							for (int i = 0; i < cpCount; i++) {

								// Spaces in the pool name become "-", e.g. "My Pool" becomes
								// "My-Pool", so fetchDSNameList entries must use the dashed form
								// to match.
								String connectionPoolName = ((String) mbsc
										.getAttribute(appRTJDBCConnectionData[i],
												"Name")).replace(" ", "-");

								// To send data only for specified data source.
								if (fetchDSNameList != null) {
									// The match ignores case, and null entries in the list are
									// skipped.
									if (!isPoolNameExitsInFetchedList(
											connectionPoolName,
											fetchDSNameList))
										continue;
								}

								cmonLog.debugLog(className, "getJdbcRuntime",
										"", "", "appRT="
												+ appRTJDBCConnectionData[i]
												+ "Connection Pool name = "
												+ connectionPoolName);

								if (useVecIndex) {
									String vecname = "";

									// "NoPrefix" in any letter case drops the prefix; otherwise
									// the key is prefix, server and pool joined by
									// strVectorSeperator.
									if (!"NoPrefix".equalsIgnoreCase(prefix)) {
										vecname = prefix
												+ cm_weblogic_monitor.strVectorSeperator
												+ currServerName
												+ cm_weblogic_monitor.strVectorSeperator
												+ connectionPoolName;
									} else {
										vecname = currServerName
												+ cm_weblogic_monitor.strVectorSeperator
												+ connectionPoolName;
									}

									if (useServerFlag) {

										if (listenAdd != null) {
											vecname = listenAdd
													+ cm_weblogic_monitor.strVectorSeperator
													+ vecname;

										}

									}

									// A new name gets the map's current size as its index, e.g.
									// with two names already stored the new one gets 2. A known
									// name keeps its index across calls that share the map, so a
									// pool is reported under the same number each time.
									if (!indexResultMap
											.containsKey(vecname)) {
										indexResultMap.put(vecname,
												indexResultMap.size());
									}

									// The index was registered before this read, so a pool whose
									// read fails still takes an index and keeps it for later
									// calls.
									String attrValues = getJDBCConnectionAttribute(
											isPrepStmtUsed,
											mbsc,
											appRTJDBCConnectionData[i]);

									if (attrValues == null) {
										cmonLog
												.debugLog(
														className,
														"getJdbcRuntime",
														"",
														"",
														"Data to send for vecName is   = "
																+ vecname
																+ " is = "
																+ attrValues);
										continue;
									} else {
										// The values already end with a newline, so each entry is
										// one complete line.
										rtJdbcAttributeVector.add(indexResultMap
												.get(vecname)
												+ ":"
												+ vecname
												+ "|"
												+ attrValues);

									}
								} else {
									String attrValues = getJDBCConnectionAttribute(
											isPrepStmtUsed,
											mbsc,
											appRTJDBCConnectionData[i]);

									if (attrValues == null) {
										cmonLog
												.debugLog(
														className,
														"getJdbcRuntime",
														"",
														"",
														"Data to send for pool Name is   = "
																+ appRTJDBCConnectionData[i]
																+ " is = "
																+ attrValues);
										continue;
									} else
										rtJdbcAttributeVector.add(attrValues);
								}

								cmonLog.debugLog(className, "getJdbcRuntime",
										"", "", "index = " + index
												+ " rt jdbc attribute values = "
												+ rtJdbcAttributeVector
														.get(index));
								index++;
							} // for length of connection pool per app
						} // if user specified server name matchs
						else {
							cmonLog
									.debugLog(
											className,
											"getJdbcRuntime",
											"",
											"",
											"The current server does not match with the current specified server so continuing for loop of specified server  .....");

						}

					}
				} else {
					cmonLog
							.debugLog(
									className,
									"getJdbcRuntime",
									"",
									"",
									"No servers are given by the user so fetching data for all the running servers . Current Running Server Name = "
											+ currServerName);
					// Same lookup as in the specific-server branch, done here for every server
					// that was not excluded.
					ObjectName jdbcServiceRT = new ObjectName("com.bea:Name="
							+ currServerName + ",ServerRuntime="
							+ currServerName + ",Location=" + currServerName
							+ ",Type=JDBCServiceRuntime");

					appRTJDBCConnectionData = (ObjectName[]) mbsc.getAttribute(
							jdbcServiceRT, mbeanType);

					int cpCount = appRTJDBCConnectionData.length;
					cmonLog.debugLog(className, "getJdbcRuntime", "", "",
							"length of connection Pool = " + cpCount);

					for (int i = 0; i < cpCount; i++) {

						// Same dash replacement as above, applied before the data source filter.
						String connectionPoolName = ((String) mbsc
								.getAttribute(appRTJDBCConnectionData[i],
										"Name")).replace(" ", "-");
						cmonLog.debugLog(className, "getJdbcRuntime", "", "",
								"appRT=" + appRTJDBCConnectionData[i]
										+ "Connection Pool name = "
										+ connectionPoolName);

						// to send data only for specified data source.
						if (fetchDSNameList != null) {
							if (!isPoolNameExitsInFetchedList(
									connectionPoolName, fetchDSNameList))
								continue;
						}
						if (useVecIndex) {
							String vecname = "";
							if (!"NoPrefix".equalsIgnoreCase(prefix))
								vecname = prefix
										+ cm_weblogic_monitor.strVectorSeperator
										+ currServerName
										+ cm_weblogic_monitor.strVectorSeperator
										+ connectionPoolName;
							else
								vecname = currServerName
										+ cm_weblogic_monitor.strVectorSeperator
										+ connectionPoolName;

							if (useServerFlag) {
								if (listenAdd != null) {
									vecname = listenAdd
											+ cm_weblogic_monitor.strVectorSeperator
											+ vecname;

								}
							}

							// Same index rule as above: a new name gets the current map size.
							if (!indexResultMap.containsKey(vecname)) {
								indexResultMap.put(vecname, indexResultMap
										.size());
							}

							String attrValues = getJDBCConnectionAttribute(
									isPrepStmtUsed, mbsc,
									appRTJDBCConnectionData[i]);

							if (attrValues == null) {
								cmonLog
										.debugLog(className, "getJdbcRuntime",
												"", "",
												"Data to send for vecName is   = "
														+ vecname + " is = "
														+ attrValues);
								continue;
							} else
								rtJdbcAttributeVector.add(indexResultMap
										.get(vecname)
										+ ":" + vecname + "|" + attrValues);
						} else {
							String attrValues = getJDBCConnectionAttribute(
									isPrepStmtUsed, mbsc,
									appRTJDBCConnectionData[i]);

							if (attrValues == null) {
								cmonLog
										.debugLog(className, "getJdbcRuntime",
												"", "",
												"Data to send for pool name    = "
														+ appRTJDBCConnectionData[i]
														+ " is = "
														+ attrValues);
								continue;
							} else
								rtJdbcAttributeVector.add(attrValues);
						}

						cmonLog.debugLog(className, "getJdbcRuntime", "", "",
								"index = " + index
										+ " rt jdbc attribute values = "
										+ rtJdbcAttributeVector.get(index));
						index++;
					} // for length of connection pool per app
				} // if no server is choosen
			} // try
			catch (InstanceNotFoundException inf) {
				// Only this server is skipped; the loop goes on with the next one.
				cmonLog
						.errorLog(
								className,
								"getSessionDataForAllServer",
								"",
								"",
								"Warning: Not able to get data form server instance, may be it is not running.");
			}
		}
		// Empty when no server or pool passed the filters or every read failed.
		return rtJdbcAttributeVector;
	}

	/**
	 * Reads the pool counters into one space-separated line ending in a newline. It holds 14
	 * values, then PrepStmtCacheHitCount and PrepStmtCacheMissCount only when isPrepStmtUsed, then
	 * 7 more. A line therefore has 21 or 23 values, and every position after the fourteenth shifts
	 * by two with the flag. A null attribute appears as the text null. Any exception is logged and
	 * null is returned, so a pool yields a whole line or nothing.
	 */
	private String getJDBCConnectionAttribute(boolean isPrepStmtUsed,
			MBeanServerConnection mbsc, ObjectName rtObj) {
		cmonLog
				.debugLog(className, "getJDBCConnectionAttribute", "", "",
						"method called Options are isPrepStmtUsed = "
								+ isPrepStmtUsed);

		StringBuffer result = new StringBuffer();

		try {
			result.append(mbsc.getAttribute(rtObj,
					"ActiveConnectionsAverageCount")
					+ separator
					+ mbsc.getAttribute(rtObj, "ActiveConnectionsCurrentCount")
					+ separator
					+ mbsc.getAttribute(rtObj, "ActiveConnectionsHighCount")
					+ separator
					+ mbsc.getAttribute(rtObj, "ConnectionsTotalCount")
					+ separator
					+ mbsc.getAttribute(rtObj, "CurrCapacity")
					+ separator
					+ mbsc.getAttribute(rtObj, "CurrCapacityHighCount")
					+ separator
					+ mbsc.getAttribute(rtObj, "FailedReserveRequestCount")
					+ separator
					+ mbsc.getAttribute(rtObj, "FailuresToReconnectCount")
					+ separator
					+ mbsc.getAttribute(rtObj, "HighestNumAvailable")
					+ separator
					+ mbsc.getAttribute(rtObj, "HighestNumUnavailable")
					+ separator
					+ mbsc.getAttribute(rtObj, "LeakedConnectionCount")
					+ separator
					+ mbsc.getAttribute(rtObj, "NumAvailable")
					+ separator
					+ mbsc.getAttribute(rtObj, "NumUnavailable")
					+ separator
					+ mbsc.getAttribute(rtObj, "PrepStmtCacheAccessCount")
					+ separator);

			// prepared statement cache hit/miss counts only when enabled
			if (isPrepStmtUsed)
				result.append(mbsc.getAttribute(rtObj, "PrepStmtCacheHitCount")
						+ separator
						+ mbsc.getAttribute(rtObj, "PrepStmtCacheMissCount")
						+ separator);

			result.append(mbsc.getAttribute(rtObj, "ReserveRequestCount")
					+ separator
					+ mbsc.getAttribute(rtObj, "WaitSecondsHighCount")
					+ separator
					+ mbsc.getAttribute(rtObj,
							"WaitingForConnectionCurrentCount") + separator
					+ mbsc.getAttribute(rtObj,
							"WaitingForConnectionFailureTotal") + separator
					+ mbsc.getAttribute(rtObj, "WaitingForConnectionTotal")
					+ separator
					+ mbsc.getAttribute(rtObj,
							"WaitingForConnectionSuccessTotal") + separator
					+ mbsc.getAttribute(rtObj, "WaitingForConnectionHighCount"));
			// The newline follows the last value directly, with no separator before it.
			result.append("\n");
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "getJDBCConnectionAttribute", "",
					"", "Exception in getting connection Attribute ", ex);
			return null;
		}
		cmonLog.debugLog(className, "getJDBCConnectionAttribute", "", "",
				"returning data =   " + result.toString());
		return result.toString();

	}

	/**
	 * Reads the counters of the single pool MBean rtObj into element 0 of a one-element array. The
	 * order is the same as getJDBCConnectionAttribute with isPrepStmtUsed false: 21 values with a
	 * trailing newline. Unlike that method, failures are not caught here and propagate to the
	 * caller. The mbeanType, server and pool name arguments only appear in log messages.
	 */
	public String[] getJdbcRuntime1(ObjectName rtObj,
			MBeanServerConnection mbsc, String mbeanType, String currServerName, String poolName)
			throws Exception {

		cmonLog.debugLog(className, "getJdbcRuntime1", "", "",
				"Method called Mbean type =" + mbeanType + "pool name = "+poolName);

		Object args = null;
		String[] rtJdbcAttributeVector = new String[1];

		cmonLog.debugLog(className, "getJdbcRuntime1", "", "",
				"Server Name = " + currServerName);


		// The name read here is only logged and keeps its spaces.
		String connectionPoolName = ((String) mbsc.getAttribute(rtObj, "Name"));
		cmonLog.debugLog(className, "getJdbcRuntime1", "", "", "appRT=" + rtObj
				+ "Connection Pool name = " + connectionPoolName);

			rtJdbcAttributeVector[0] = ( mbsc
					.getAttribute(rtObj, "ActiveConnectionsAverageCount")
							+ separator
							+ mbsc.getAttribute(rtObj,
									"ActiveConnectionsCurrentCount")
							+ separator
							+ mbsc.getAttribute(rtObj,
									"ActiveConnectionsHighCount")
							+ separator
							+ mbsc.getAttribute(rtObj, "ConnectionsTotalCount")
							+ separator
							+ mbsc.getAttribute(rtObj, "CurrCapacity")
							+ separator
							+ mbsc.getAttribute(rtObj, "CurrCapacityHighCount")
							+ separator
							+ mbsc.getAttribute(rtObj,
									"FailedReserveRequestCount")
							+ separator
							+ mbsc
									.getAttribute(rtObj,
											"FailuresToReconnectCount")
							+ separator
							+ mbsc.getAttribute(rtObj, "HighestNumAvailable")
							+ separator
							+ mbsc.getAttribute(rtObj, "HighestNumUnavailable")
							+ separator
							+ mbsc.getAttribute(rtObj, "LeakedConnectionCount")
							+ separator
							+ mbsc.getAttribute(rtObj, "NumAvailable")
							+ separator
							+ mbsc.getAttribute(rtObj, "NumUnavailable")
							+ separator
							+ mbsc.getAttribute(rtObj, "PrepStmtCacheAccessCount")
							+ separator
							+ mbsc.getAttribute(rtObj, "ReserveRequestCount")
							+ separator
							+ mbsc.getAttribute(rtObj, "WaitSecondsHighCount")
							+ separator
							+ mbsc
									.getAttribute(rtObj,
											"WaitingForConnectionCurrentCount")
							+ separator
							+ mbsc
									.getAttribute(rtObj,
											"WaitingForConnectionFailureTotal")
							+ separator
							+ mbsc.getAttribute(rtObj,
									"WaitingForConnectionTotal")
							+ separator
							+ mbsc
									.getAttribute(rtObj,
											"WaitingForConnectionSuccessTotal")
							+ separator
							+ mbsc.getAttribute(rtObj,
									"WaitingForConnectionHighCount") 	+
							"\n").toString();

			cmonLog.debugLog(className, "getJdbcRuntime1", "", "",
					"rt jdbc attribute values = " + rtJdbcAttributeVector[0]);

		return rtJdbcAttributeVector;
	}

	/**
	 * Case-insensitive membership test in which null entries are skipped. A null currPoolName
	 * gives false. A null fetchedNames array throws inside the try, is logged, and also gives
	 * false.
	 */
	private boolean isPoolNameExitsInFetchedList(String currPoolName,
			String[] fetchedNames) {
		cmonLog.debugLog(className, "isPoolNameExitsInFetchedList", "", "",
				"Method started");
		boolean alert = false;

		try {
			for (int j = 0; j < fetchedNames.length; j++) {
				if (currPoolName == null || fetchedNames[j] == null)
					continue;
				if (currPoolName.equalsIgnoreCase(fetchedNames[j])) {
					alert = true;
					break;
				}
			}
		} catch (Exception ex) {
			cmonLog.stackTraceLog(className, "isPoolNameExitsInFetchedList", "",
					"", "Exception in ", ex);
		}

		return alert;
	}

	/**
	 * Same test for server names, so with isExcludeServer true and excludeServers null no server
	 * is excluded.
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
			cmonLog.stackTraceLog(className, "isPoolNameExitsInFetchedList",
					"", "", "Exception in ", ex);

		}

		return alert;
	}
}
