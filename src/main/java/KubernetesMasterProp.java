/**
 * One Kubernetes master from the "Global" list of the alert config. It keeps identity equality,
 * which is enough as a map key because the manager empties its map on every reload.
 */
public class KubernetesMasterProp {
	private String masterURL = null;
	private String region = null;
	private String token = null;
	private boolean disable = false;

	public String getMasterURL() {
		return masterURL;
	}

	public void setMasterURL(String masterURL) {
		this.masterURL = masterURL;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isDisable() {
		return disable;
	}

	public void setDisable(boolean disable) {
		this.disable = disable;
	}

	/**
	 * Used in thread names and logs, so the token is masked.
	 */
	@Override
	public String toString() {
		return "KubernetesMasterProp [masterURL=" + masterURL + ", region=" + region + ", token=" + (token != null ? "****" : null) + ", disable=" + disable + "]";
	}
}
