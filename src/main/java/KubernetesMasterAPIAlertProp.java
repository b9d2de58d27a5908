/*
 * Holds alert settings: region, token, an interval defaulting to 10000, a disable flag, and alert
 * property lists grouped by each item's createKey. toString prints a non-null token as "****"
 * rather than its value.
 */
import java.util.ArrayList;
import java.util.HashMap;

public class KubernetesMasterAPIAlertProp {

	/**
	 * Getter/Setter for region and token .
	 */
	String region;
	String token;

	private long prgsInterval = 10000;
	boolean isDisable = false;
	private HashMap<String, ArrayList<KubernetesAPIAlertProps>> alertPropMap = new HashMap<>();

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

	public long getPrgsInterval() {
		return prgsInterval;
	}

	public void setPrgsInterval(long prgsInterval) {
		this.prgsInterval = prgsInterval;
	}

	public boolean isDisable() {
		return isDisable;
	}

	public void setDisable(boolean isDisable) {
		this.isDisable = isDisable;
	}

	/**
	 * Calls createKey three times, so it relies on the key being the same on each call. Items with
	 * equal keys share one list, kept in insertion order.
	 */
	public void addAlertAPIProp(KubernetesAPIAlertProps alertProp) {
		if (alertPropMap.get(alertProp.createKey()) == null) {
			alertPropMap.put(alertProp.createKey(), new ArrayList<>());
		}
		alertPropMap.get(alertProp.createKey()).add(alertProp);
	}

	/**
	 * Returns the live map, so a caller's changes alter this object.
	 */
	public HashMap<String, ArrayList<KubernetesAPIAlertProps>> getAlertPropMap() {
		return alertPropMap;
	}

	@Override
	public String toString() {
		return "KubernetesMasterAPIAlertProp [region=" + region + ", token=" + (token == null ? null : "****") + ", prgsInterval=" + prgsInterval
				+ ", isDisable=" + isDisable + ", alertPropMap=" + alertPropMap + "]";
	}

}
