/*
 * Stand-in for WebSphere's com.ibm.websphere.pmi.stat.StatDescriptor, used by cm_websphere_time to name the
 * PMI module (its path) that the Perf MBean's getStatsArray returns. Serializable: it travels to the
 * stand-in server standin.WasPerfServer as an operation argument.
 */
package com.ibm.websphere.pmi.stat;

import java.io.Serializable;

public class StatDescriptor implements Serializable {

	private final String[] path;

	public StatDescriptor(String[] path) {
		this.path = path;
	}

	public String[] getPath() {
		return path;
	}
}
