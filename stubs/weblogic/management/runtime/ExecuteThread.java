// Stand-in for WebLogic's weblogic.management.runtime.ExecuteThread (not served by any registry),
// used by cm_weblogic_threadpool_stats: one entry of a ThreadPoolRuntime's ExecuteThreads
// attribute, read over JMX. Its values come from the run's data file through the stand-in server
// (standin.WebLogicDomainServer).
package weblogic.management.runtime;

import java.io.Serializable;

public class ExecuteThread implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String name;
	private final String workManagerName;
	private final String currentRequest;
	private final long servicedRequestTotalCount;
	private final boolean stuck;
	private final boolean hogger;
	private final boolean idle;
	private final boolean standby;

	public ExecuteThread(String name, String workManagerName, String currentRequest, long servicedRequestTotalCount, boolean stuck, boolean hogger, boolean idle, boolean standby)
	{
		this.name = name;
		this.workManagerName = workManagerName;
		this.currentRequest = currentRequest;
		this.servicedRequestTotalCount = servicedRequestTotalCount;
		this.stuck = stuck;
		this.hogger = hogger;
		this.idle = idle;
		this.standby = standby;
	}

	public String getName()
	{
		return name;
	}

	public String getWorkManagerName()
	{
		return workManagerName;
	}

	public String getCurrentRequest()
	{
		return currentRequest;
	}

	public long getServicedRequestTotalCount()
	{
		return servicedRequestTotalCount;
	}

	public boolean isStuck()
	{
		return stuck;
	}

	public boolean isHogger()
	{
		return hogger;
	}

	public boolean isIdle()
	{
		return idle;
	}

	public boolean isStandby()
	{
		return standby;
	}
}
