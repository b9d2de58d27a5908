/*
 * Holds one Specified_Alert group: its regions, a progress interval in milliseconds (default
 * 10000), a disabled flag, and its sources grouped in lists by each source's createKey(). It
 * defines no equals or hashCode, so instances used as map keys compare by identity.
 */
import java.util.ArrayList;
import java.util.HashMap;

public class GCPMasterAPIAlertProp {
	ArrayList<String> regionList = null;
	private long prgsInterval = 10*1000; // default is 10 seconds
	boolean isDisable = false;
	
	public GCPMasterAPIAlertProp() {
		
	}
	
	private HashMap<String, ArrayList<GCPSpecifiedAlertProp>> alertPropMap = new HashMap<String, ArrayList<GCPSpecifiedAlertProp>>();
	
	/**
	 * Sources that share a createKey() are appended to one list, so duplicate entries are all
	 * kept.
	 */
	public void addAlertAPIProp(GCPSpecifiedAlertProp gcpSpecAlert) {
		if (alertPropMap.get(gcpSpecAlert.createKey()) == null) {
			alertPropMap.put(gcpSpecAlert.createKey(), new ArrayList<GCPSpecifiedAlertProp>());
		}
		alertPropMap.get(gcpSpecAlert.createKey()).add(gcpSpecAlert);
	}
	
	

	public HashMap<String, ArrayList<GCPSpecifiedAlertProp>> getAlertPropMap() {
		return alertPropMap;
	}

	public ArrayList<String> getRegion() {
		return regionList;
	}

	public void setRegion(ArrayList<String> region) {
		this.regionList = region;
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

	
}
