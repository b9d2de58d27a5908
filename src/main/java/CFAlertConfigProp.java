/*
 * Holds the settings of one alert configuration: alert and platform URLs, a token, OAuth client
 * credentials with their auth end point, a user name and password, lists of org, space and other
 * GUIDs, default tier, server and instance names, and a map of severities by type. Callers fill it
 * through setters and read it through getters, which hand back the stored lists and map
 * themselves, so changes made through them change this object. clear() resets part of the fields
 * for reuse, and toString() prints every field except baseUrl, showing secrets as "****".
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CFAlertConfigProp {

	private String alertURL = null;
	private boolean isDisable = false;
	private String token = null;
	private String policyName = null;
	private String testRunNum = null;
	private byte debugLevel = 0;
	private String ruleName = null;
	/**
	 * Starts as "Minor", but clear() sets it to null, so after clear() getSeverity() returns null
	 * until setSeverity() is called again.
	 */
	private String severity = "Minor";
	private String CFUrl = null;
	private long interval = 60000;
	
	/**
	 * The three GUID lists start empty and stay non-null unless a setter is given null; clear()
	 * empties them in place rather than replacing them.
	 */
	private List<String> orgGUID = new ArrayList<>();
	private List<String> spaceGUID = new ArrayList<>();
	private List<String> gUID = new ArrayList<>();
	
	private String ClientId = null;
	private String ClientSecret = null;
	private String authEndPoint = null;
	
	private String userName = null;
	private String password = null;

	
	private String baseUrl = null;
	/**
	 * baseUrl, CFUrl, interval, authEndPoint, typeSeverityMap and these three "NA" defaults are
	 * left untouched by clear(), so they carry over into the next use of the object.
	 */
	private String defaultTier = "NA";
	private String defaultServer = "NA";
	private String defaultInstance = "NA";
	
	private HashMap<String,CFTypeSeverity> typeSeverityMap = new HashMap<>();

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getDefaultTier() {
		return defaultTier;
	}

	public void setDefaultTier(String defaultTier) {
		this.defaultTier = defaultTier;
	}

	public String getDefaultServer() {
		return defaultServer;
	}

	public void setDefaultServer(String defaultServer) {
		this.defaultServer = defaultServer;
	}

	public String getDefaultInstance() {
		return defaultInstance;
	}

	public void setDefaultInstance(String defaultInstance) {
		this.defaultInstance = defaultInstance;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getClientId() {
		return ClientId;
	}

	public void setClientId(String clientId) {
		ClientId = clientId;
	}

	public String getClientSecret() {
		return ClientSecret;
	}

	public void setClientSecret(String clientSecret) {
		ClientSecret = clientSecret;
	}

	public String getAuthEndPoint() {
		return authEndPoint;
	}

	public void setAuthEndPoint(String authEndPoint) {
		this.authEndPoint = authEndPoint;
	}

	/**
	 * Strings and credentials go to null, debugLevel to 0 and isDisable to false; because the
	 * lists are emptied with clear(), a list passed in earlier through setOrgGUID, setSpaceGUID or
	 * setgUID is emptied for every other holder of that list too.
	 */
	public void clear(){
		alertURL = null;
		isDisable = false;				
		token = null;
		policyName = null;
		testRunNum = null;
		debugLevel = 0;
		ruleName = null;
		severity = null;
		
		ClientId = null;
		ClientSecret = null;
		userName = null;
		password = null;
		
		orgGUID.clear();
		spaceGUID.clear();
		gUID.clear();
	}

	
	public long getInterval() {
		return interval;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public String getCFUrl() {
		return CFUrl;
	}

	public void setCFUrl(String cfUrl) {
		CFUrl = cfUrl;
	}

	public HashMap<String,CFTypeSeverity> getTypeSeverityMap() {
		return typeSeverityMap;
	}

	/**
	 * Stores the caller's map itself, so later changes the caller makes to that map show up here.
	 */
	public void setTypeSeverityMap(HashMap<String,CFTypeSeverity> typeSeverityMap) {
		this.typeSeverityMap = typeSeverityMap;
	}

	public String getAlertURL() {
		return alertURL;
	}

	public void setAlertURL(String alertURL) {
		this.alertURL = alertURL;
	}

	public boolean isDisable() {
		return isDisable;
	}

	public void setDisable(boolean isDisable) {
		this.isDisable = isDisable;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	public String getTestRunNum() {
		return testRunNum;
	}

	public void setTestRunNum(String testRunNum) {
		this.testRunNum = testRunNum;
	}

	public byte getDebugLevel() {
		return debugLevel;
	}

	public void setDebugLevel(byte debugLevel) {
		this.debugLevel = debugLevel;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public List<String> getOrgGUID() {
		return orgGUID;
	}

	/**
	 * Keeps the caller's list reference, with no copy; the same rule holds for setSpaceGUID and
	 * setgUID.
	 */
	public void setOrgGUID(List<String> orgGUID) {
		this.orgGUID = orgGUID;
	}

	public List<String> getSpaceGUID() {
		return spaceGUID;
	}

	public void setSpaceGUID(List<String> spaceGUID) {
		this.spaceGUID = spaceGUID;
	}

	public List<String> getgUID() {
		return gUID;
	}

	public void setgUID(List<String> gUID) {
		this.gUID = gUID;
	}

	/**
	 * token, ClientSecret and password print as "****" when set and as null when unset; ClientId
	 * appears under the label AOAuthClient.
	 */
	@Override
	public String toString() {
		return "CFAlertConfigProp [alertURL=" + alertURL + ", isDisable="
				+ isDisable + ", token=" + (token == null ? null : "****") + ", policyName=" + policyName
				+ ", testRunNum=" + testRunNum + ", debugLevel=" + debugLevel
				+ ", ruleName=" + ruleName + ", severity=" + severity
				+ ", CFUrl=" + CFUrl + ", interval=" + interval + ", orgGUID="
				+ orgGUID + ", spaceGUID=" + spaceGUID + ", gUID=" + gUID
				+ ", AOAuthClient=" + ClientId	+ ", AOAuthClientSecret=" + (ClientSecret == null ? null : "****")
				+ ", authEndPoint=" + authEndPoint				
				+ ", userName=" + userName + ", password=" + (password == null ? null : "****")
				+ ", default Tier="+defaultTier
				+ ", default Server="+defaultServer
				+ ", default Instance="+defaultInstance
				+ ", typeSeverityMap="+typeSeverityMap+"]";
	}
}
