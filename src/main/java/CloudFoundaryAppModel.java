/**
 * One application of the Cloud Foundry v2 apps list. Memory and disk quota are in MB, as the list
 * gives them.
 */
public class CloudFoundaryAppModel extends GenericFoundaryModel {

	private String state = null;
	private String appName = null;
	private String space_guid = null;
	private String stackUID = null;
	private double memory = 0;
	private double diskQuota = 0;

	public void setState(String state) {
		this.state = state;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setSpace_guid(String space_guid) {
		this.space_guid = space_guid;
	}

	public void setStackUID(String stackUID) {
		this.stackUID = stackUID;
	}

	public void setMemory(double memory) {
		this.memory = memory;
	}

	public void setDiskQuota(double diskQuota) {
		this.diskQuota = diskQuota;
	}

	@Override
	public String toString() {
		return "CloudFoundaryAppModel [appName=" + appName + ", appGUID=" + getAppGUID() + ", state=" + state
				+ ", space_guid=" + space_guid + ", stackUID=" + stackUID + ", memory=" + memory + ", diskQuota="
				+ diskQuota + "]";
	}

	/**
	 * "memory diskQuota\n".
	 */
	@Override
	public String getData() {
		return Utils.fmtDouble(memory) + " " + Utils.fmtDouble(diskQuota) + "\n";
	}
}
