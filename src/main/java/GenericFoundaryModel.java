/**
 * Base of the Cloud Foundry models kept per application. getData gives one sample, ending in a
 * newline; the caller puts "idx:vector|" in front of it.
 */
public abstract class GenericFoundaryModel {

	private String appGUID = null;

	public String getAppGUID() {
		return appGUID;
	}

	public void setAppGUID(String appGUID) {
		this.appGUID = appGUID;
	}

	public abstract String getData();
}
