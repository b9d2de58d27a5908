// Stand-in for WebLogic's weblogic.health.HealthState (not served by any registry), used by
// cm_weblogic_server_health_stats: the value of a HealthState attribute, read over JMX. The state
// number comes from the run's data file through the stand-in server (standin.WebLogicDomainServer).
package weblogic.health;

import java.io.Serializable;

public class HealthState implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final int state;

	public HealthState(int state)
	{
		this.state = state;
	}

	public int getState()
	{
		return state;
	}

	public String toString()
	{
		return "HealthState " + state;
	}
}
