/*
 * Stand-in for WebSphere's com.ibm.ws.pmi.stat.StatisticImpl, the base of the *StatisticImpl classes that
 * cm_websphere_time, JDBCPoolData, ServletSessionData, SessionManagerData and ThreadPoolData read. The
 * stand-in server standin.WasPerfServer fills name, description and values from its data file; the objects
 * travel to the monitor over JMX, so they are Serializable.
 */
package com.ibm.ws.pmi.stat;

import java.io.Serializable;

import com.ibm.websphere.pmi.stat.WSStatistic;

public abstract class StatisticImpl implements WSStatistic, Serializable {

	private String name;
	private String description;

	/** The callers pass 0 and never read the id back, so it is not kept. */
	protected StatisticImpl(int id) {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
