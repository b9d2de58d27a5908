/*
 * Holds the parsed alert configuration: the alert endpoint, default policy, rule name and debug
 * level, the master and API-master entries, the alert props grouped by key, and two severity maps.
 * The constructor and clear install the same three severity defaults, so a cleared object matches
 * a new one, while the policy map starts empty and is filled per severity. Getters return the live
 * collections, so callers that change them change this object.
 */
import java.util.ArrayList;
import java.util.HashMap;

public class KubernetesAlertConfigProp
{
	private String										RuleName									= null;
	private String										alertRestEndPointURL						= null;
	private String										policyName									= null;
	private String										trNumber									= null;
	private byte										debugLevel									= 0;
	private ArrayList<KubernetesMasterProp>				kubernetesMasterPropList					= new ArrayList<>();
	private ArrayList<KubernetesMasterAPIAlertProp>		kubernetesNodeMasterPropList				= new ArrayList<>();
	private	HashMap<String, ArrayList<KubernetesAlertProps>> alertPropList						= new HashMap<>();
	private	HashMap<String, String>						globalSeverityMap							= new HashMap<>();
	private	HashMap<String, String>						globalPolicyNameMap							= new HashMap<>();

	public KubernetesAlertConfigProp()
	{
		// Translates event types to alert severities: Normal stays Normal, Warning becomes Major
		// and Error becomes Critical. updateSeverityWithType can override these or add entries.
		this.globalSeverityMap.put("Normal","Normal");
		this.globalSeverityMap.put("Warning","Major");
		this.globalSeverityMap.put("Error","Critical");
	}
	
	/**
	 * Replaces each collection with a new one instead of emptying it, so lists and maps handed out
	 * earlier keep their old contents and are no longer tied to this object.
	 */
	public void clear()
	{
		this.kubernetesMasterPropList					= new ArrayList<>();
		this.kubernetesNodeMasterPropList				= new ArrayList<>();
		this.alertPropList								= new HashMap<>();
		this.globalSeverityMap							= new HashMap<>();
		this.globalPolicyNameMap						= new HashMap<>();
		alertRestEndPointURL							= null;
		policyName										= null;
		trNumber										= null;
		debugLevel										= 0;
		RuleName										= null;
		this.globalSeverityMap.clear();
		this.globalSeverityMap.put("Normal","Normal");
		this.globalSeverityMap.put("Warning","Major");
		this.globalSeverityMap.put("Error","Critical");
	}
	public HashMap<String, String> getGlobalPolicyNameMap()
	{
		return globalPolicyNameMap;
	}
	/**
	 * Adds or replaces the policy for one severity; a later call with the same severity wins.
	 */
	public void setGlobalPolicyNameMap(String severity,String policyName)
	{
		this.globalPolicyNameMap.put(severity, policyName);
	}
	public HashMap<String, String> getGlobalSeverityMap()
	{
		return globalSeverityMap;
	}
	public void updateSeverityWithType(String type,String severity)
	{
		this.globalSeverityMap.put(type, severity);
	}
	public byte getDebugLevel()
	{
		return debugLevel;
	}
	public void setDebugLevel(byte debugLevel)
	{
		this.debugLevel = debugLevel;
	}
	public String getRuleName()
	{
		return RuleName;
	}
	public void setRuleName(String ruleName)
	{
		RuleName = ruleName;
	}
	public String getTrNumber()
	{
		return trNumber;
	}
	public void setTrNumber(String trNumber)
	{
		this.trNumber = trNumber;
	}

	/**
	 * Groups props by their createKey value and creates the list on first use. Duplicates are
	 * kept, so adding the same props twice lists it twice.
	 */
	public void addAlertProp(KubernetesAlertProps kubernetesAlertProps)
	{
		if(!this.alertPropList.containsKey(kubernetesAlertProps.createKey()))
			this.alertPropList.put(kubernetesAlertProps.createKey(), new ArrayList<KubernetesAlertProps>());
		this.alertPropList.get(kubernetesAlertProps.createKey()).add(kubernetesAlertProps);
	}

	public String getAlertRestEndPointURL()
	{
		return alertRestEndPointURL;
	}

	public void setAlertRestEndPointURL(String alertRestEndPointURL)
	{
		this.alertRestEndPointURL = alertRestEndPointURL;
	}

	public String getPolicyName()
	{
		return policyName;
	}

	public void setPolicyName(String policyName)
	{
		this.policyName = policyName;
	}

	public ArrayList<KubernetesMasterProp> getKubernetesMasterPropList()
	{
		return kubernetesMasterPropList;
	}

	public void addKubernetesMasterPropList(KubernetesMasterProp kubernetesMasterProp)
	{
		this.kubernetesMasterPropList.add(kubernetesMasterProp);
	}

	public ArrayList<KubernetesMasterAPIAlertProp> getKubernetesNodeMasterPropList()
	{
		return kubernetesNodeMasterPropList;
	}

	public void addKubernetesNodeMasterPropList(KubernetesMasterAPIAlertProp kubernetesNodeMasterProp)
	{
		this.kubernetesNodeMasterPropList.add(kubernetesNodeMasterProp);
	}

	public HashMap<String, ArrayList<KubernetesAlertProps>> getAlertPropList()
	{
		return alertPropList;
	}

	/**
	 * The policy map and the node master list are left out of the text.
	 */
	@Override
	public String toString()
	{
		return "KubernetesAlertConfigProp [RuleName=" + RuleName + ", alertRestEndPointURL=" + alertRestEndPointURL + ", policyName="
				+ policyName + ", trNumber=" + trNumber + ", debugLevel=" + debugLevel
				+ ", kubernetesMasterPropList=" + kubernetesMasterPropList + ", alertPropList=" + alertPropList + ", globalSeverityMap="
				+ globalSeverityMap + "]";
	}

}
