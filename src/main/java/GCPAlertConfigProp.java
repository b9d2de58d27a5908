/*
 * Holds alert settings: a rule name, the alert endpoint URL, a policy name, trNumber, a debug
 * level and a token path. It also holds a severity translation map, a per-alarm policy map and a
 * list of master alert properties. Callers fill it through the setters and update methods and read
 * it back through the getters. The getters return the live collections, so changes made through
 * them show up here. Calling clear resets every field and reseeds the severity map.
 */
import java.util.ArrayList;
import java.util.HashMap;

public class GCPAlertConfigProp 
{
	private String RuleName = null;
	private String alertRestEndPointURL = null;
	private String policyName;
	private String trNumber;
	private byte debugLevel = 0;
	private String gcpTokenPath = null;

	/**
	 * Empty until clear runs, because the constructor does not seed it.
	 */
	private HashMap<String,String> globalSeverityMap = new HashMap<>();
	private HashMap<String,String> globalPolicyNameMap = new HashMap<>();
	
	//list variables
	private ArrayList<GCPMasterAPIAlertProp> gcpMasterPropList = new ArrayList<>();
   

	public GCPAlertConfigProp() {
		super();		
	}
	
	/**
	 * Replaces every collection with a new empty one, so collections handed out earlier by the
	 * getters stop reflecting this object. It then seeds the severity map with three defaults; for
	 * example, Warning maps to Major.
	 */
	public void clear() {
		
		gcpMasterPropList = new ArrayList<GCPMasterAPIAlertProp>();
		globalSeverityMap = new HashMap<String,String>();
		globalPolicyNameMap = new HashMap<String,String>();
		alertRestEndPointURL = null;
		policyName =null;
		trNumber = null;
		debugLevel = 0;
		RuleName = null;
		setGcpTokenPath(null);
		
		globalSeverityMap.clear();
		globalSeverityMap.put("Normal","Normal");
		globalSeverityMap.put("Warning","Major");
		globalSeverityMap.put("Error","Critical");
	}
	
	 
	public HashMap<String, String> getGlobalPolicyNameMap() {
		return globalPolicyNameMap;
	}
	
	/**
	 * A second call with the same alarmName replaces the policy name stored earlier.
	 */
	public void updateGlobalPolicyNameMap(String alarmName,String policyName) {
		globalPolicyNameMap.put(alarmName , policyName);
	}


	public HashMap<String, String> getGlobalSeverityMap() {
		return globalSeverityMap;
	}
 
	public void updateSeverityWithType(String severity,String NCCGState) {
		globalSeverityMap.put(severity, NCCGState);
	}

	public String getRuleName() {
		return RuleName;
	}

	public void setRuleName(String ruleName) {
		RuleName = ruleName;
	}

	public String getAlertRestEndPointURL() {
		return alertRestEndPointURL;
	}

	public void setAlertRestEndPointURL(String restEndPointURL) {
		alertRestEndPointURL = restEndPointURL;
	}

	public String getPolicyName() {
		return policyName;
	}
	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	public String getTrNumber() {
		return trNumber;
	}

	public void setTrNumber(String trNumber) {
		this.trNumber = trNumber;
	}

	public byte getDebugLevel() {
		return debugLevel;
	}

	public void setDebugLevel(byte debugLevel) {
		this.debugLevel = debugLevel;
	}
 
	public void addGCPMasterPropList(GCPMasterAPIAlertProp GCPMasterProp) {
		this.gcpMasterPropList.add(GCPMasterProp);
	}

	public ArrayList<GCPMasterAPIAlertProp> getMasterApIPropList() {
		return gcpMasterPropList;
	}

	public String getGcpTokenPath() {
		return gcpTokenPath;
	}

	public void setGcpTokenPath(String gcpTokenPath) {
		this.gcpTokenPath = gcpTokenPath;
	}
	
	
	
}
