/**
 * One GCP zone as read from a zones list, compared between polls by GCPAlertHelper.
 */
public class GCPComponent {
	/**
	 * Every field starts as null, and the setters store their arguments as given, with no check or
	 * trimming.
	 */
	private String compName = null;
	private String componentID = null;
	private String regionName = null;
	private String status = null;
	private String projectName = null;

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public String getComponentID() {
		return componentID;
	}

	public void setComponentID(String componentID) {
		this.componentID = componentID;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	/**
	 * e.g. "UP" or "DOWN".
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Stored exactly as passed, with no check against the example values named on getStatus.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * Prints all five fields, and null ones appear as the text null.
	 */
	@Override
	public String toString() {
		return "GCPComponent [compName=" + compName + ", componentID=" + componentID + ", regionName=" + regionName + ", status=" + status
				+ ", projectName=" + projectName + "]";
	}
}
