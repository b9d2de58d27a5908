/**
 * Contract for components started by one no-argument call.
 */
public interface Monitor {
	public void startMonitor();
}
