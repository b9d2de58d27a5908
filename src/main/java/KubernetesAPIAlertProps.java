/**
 * Holds the settings for one API alert (URL, kind, reason, prefix, severity threshold, pre-scaled
 * count and an alive flag) and builds a text key from kind, reason and URL. Unset fields default
 * to a null prefix, severity "undefined", a preScaledCount of -1 and isAlive false.
 */
public class KubernetesAPIAlertProps {
	String url;
	String kind;
	String reason;
	String prefix = null;
	String severity = "undefined";
	String serverityLessthan = null;
	int preScaledCount = -1;
	boolean isAlive;
	
	public KubernetesAPIAlertProps(){
		this.isAlive = false;
	}
	
	/**
	 * Gives the same format as the static createKey, so a key built from a props object matches
	 * one built from raw values; kind "Pod", reason "Killing" and url "/api" give
	 * "Pod_Killing_/api", and any null part appears as the text "null".
	 */
	public String createKey(){
		return this.kind + "_" + this.reason + "_" + this.url;
	}
	
	public boolean isAlive() {
		return isAlive;
	}

	public void setAlive(boolean isAlive) {
		this.isAlive = isAlive;
	}

	/**
	 * Lets a caller build the lookup key without an instance; it must stay in step with the
	 * instance createKey above.
	 */
	public static String createKey(String kind, String reason, String url){
		return kind + "_" + reason + "_" + url;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
	
	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}
	
	public String getServerityLessthan() {
		return serverityLessthan;
	}

	public void setServerityLessthan(String serverityLessthan) {
		this.serverityLessthan = serverityLessthan;
	}
	
	public int getPreScaledCount() {
		return preScaledCount;
	}

	public void setPreScaledCount(int preScaledCount) {
		this.preScaledCount = preScaledCount;
	}

	@Override
	public String toString() {
		return "KubernetesAPIAlertProps [url=" + url + ", kind=" + kind + ", reason=" + reason + ", prefix=" + prefix + ", severity=" + severity +  ", serverityLessthan=" + serverityLessthan +  ", preScaledCount=" + preScaledCount +  ", isAlive=" + isAlive + "]";
	}
	
}
