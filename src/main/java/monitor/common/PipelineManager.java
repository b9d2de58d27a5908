package monitor.common;

/**
 * Run flags of the NetForest agent that NFIntegration runs in this JVM. ServerSession's NF
 * commands set them (START/STOP, RELOAD) and the agent reads them, from other threads.
 */
public class PipelineManager
{
	public static volatile boolean running = false;
	public static volatile boolean reload = false;

	public static void setRunning()
	{
		running = true;
	}

	public static void stopPipelines()
	{
		running = false;
	}
}
