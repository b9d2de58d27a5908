/*
 * Stand-in for WebSphere's PMI statistics tree com.ibm.websphere.pmi.stat.WSStats, used by cm_websphere_time:
 * a named node (module, pool, provider, session manager or servlet) with its statistics and sub-nodes.
 */
package com.ibm.websphere.pmi.stat;

public interface WSStats {

	String getName();

	WSStatistic[] getStatistics();

	WSStats[] getSubStats();
}
