/*
 * Stand-in for WebSphere's PMI statistic interface com.ibm.websphere.pmi.stat.WSStatistic, used by
 * cm_websphere_time, JDBCPoolData, ServletSessionData, SessionManagerData and ThreadPoolData, which cast it
 * to the com.ibm.ws.pmi.stat *StatisticImpl classes.
 */
package com.ibm.websphere.pmi.stat;

public interface WSStatistic {

	String getName();

	String getDescription();
}
