/*
 * Stand-in for WebSphere's PMI statistics node com.ibm.ws.pmi.stat.StatsImpl, the WSStats that the Perf
 * MBean's getStatsArray returns to cm_websphere_time. Built by the stand-in server standin.WasPerfServer
 * from its data file; Serializable, as it travels over JMX.
 */
package com.ibm.ws.pmi.stat;

import java.io.Serializable;

import com.ibm.websphere.pmi.stat.WSStatistic;
import com.ibm.websphere.pmi.stat.WSStats;

public class StatsImpl implements WSStats, Serializable {

	private final String name;
	private final WSStatistic[] statistics;
	private final WSStats[] subStats;

	public StatsImpl(String name, WSStatistic[] statistics, WSStats[] subStats) {
		this.name = name;
		this.statistics = statistics;
		this.subStats = subStats;
	}

	public String getName() {
		return name;
	}

	public WSStatistic[] getStatistics() {
		return statistics;
	}

	public WSStats[] getSubStats() {
		return subStats;
	}
}
