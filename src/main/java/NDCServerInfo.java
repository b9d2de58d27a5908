import java.util.ArrayList;
import java.util.List;

/**
 * One configured controller: its primary address, its backups (each "host:port") and which of them
 * is active. The key is the primary address, under which the controller is registered; it does not
 * change on a switch to a backup.
 */
public class NDCServerInfo {

	private String key = null;
	private List<String> backupNDCServerList = new ArrayList<String>();
	private int activeIndex = 0;
	private NDCRetryPolicy retryPolicy = null;

	public NDCServerInfo(String key, List<String> backups, NDCRetryPolicy retryPolicy) {
		this.key = key;
		this.retryPolicy = retryPolicy;
		setBackupNDCServerList(backups);
	}

	public String getKey() {
		return key;
	}

	public List<String> getBackupNDCServerList() {
		return backupNDCServerList;
	}

	/**
	 * Replaces the backups. The active entry goes back to the primary when it no longer exists.
	 */
	public synchronized void setBackupNDCServerList(List<String> backups) {
		String active = getActiveEntry();
		backupNDCServerList = new ArrayList<String>(backups);
		activeIndex = 0;
		for (int i = 0; i < backupNDCServerList.size(); i++) {
			if (backupNDCServerList.get(i).equals(active)) {
				activeIndex = i + 1;
			}
		}
	}

	public NDCRetryPolicy getRetryPolicy() {
		return retryPolicy;
	}

	private synchronized String getActiveEntry() {
		if (activeIndex == 0 || activeIndex > backupNDCServerList.size()) {
			return key;
		}
		return backupNDCServerList.get(activeIndex - 1);
	}

	/**
	 * Makes the next entry active: primary, then each backup in order, then the primary again.
	 */
	public synchronized String switchToNextNDC() {
		activeIndex = (activeIndex + 1) % (backupNDCServerList.size() + 1);
		return getActiveNDCAddress();
	}

	public String currentActiveHost() {
		String active = getActiveEntry();
		return active.substring(0, active.lastIndexOf(':')).trim();
	}

	public int currentActivePort() {
		String active = getActiveEntry();
		try {
			return Integer.parseInt(active.substring(active.lastIndexOf(':') + 1).trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Always currentActiveHost() + ":" + currentActivePort(), the form the observer compares with.
	 */
	public synchronized String getActiveNDCAddress() {
		return currentActiveHost() + ":" + currentActivePort();
	}

	@Override
	public String toString() {
		return "NDCServerInfo [key=" + key + ", active=" + getActiveNDCAddress() + ", backups=" + backupNDCServerList + ", " + retryPolicy + "]";
	}
}
