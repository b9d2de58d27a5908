/*
 * Holds the global settings for server health checks: a timeout of 5000 by default, optional proxy
 * URL and credentials, ping and HTTP thread limits of 5, a ping packet count of 3, and the HTTP
 * status codes counted as success. The proxy password is stored as given and, when the encrypted
 * flag is set, decrypted through CmonUtils each time it is read.
 */
import java.util.ArrayList;

import monitor.common.CmonUtils;

public class SHGlobalConfigProp {
	private int timeOut = 5000;
	private String proxyURL;
	private String proxyUserName;
	private String proxyPassword;
	private int pingMaxThreads = 5;
	private int httpMaxThreads = 5;
	private int pingPackets = 3;
	private boolean isProxyPasswordEncrypted = false;
	
	/**
	 * Starts with 200 from the constructor, and addSuccessStatusCode appends without checking for
	 * duplicates. The getter hands out this same list, so changes a caller makes to it show here.
	 */
	private ArrayList<Integer> successStatusCodeList = new ArrayList<Integer>();
	
	private CmonUtils cmonUtils;
	
	public boolean getIsProxyPasswordEncrypted() {
		return isProxyPasswordEncrypted;
	}

	public void setIsProxyPasswordEncrypted(boolean isProxyPasswordEncrypted) {
		this.isProxyPasswordEncrypted = isProxyPasswordEncrypted;
	}

	public SHGlobalConfigProp(CmonUtils cmonUtils) {
		super();
		this.cmonUtils = cmonUtils;
		successStatusCodeList.add(200);
	}

	public ArrayList<Integer> getSuccessStatusCode() {
		return successStatusCodeList;
	}

	public void addSuccessStatusCode(int statusCode) {
		this.successStatusCodeList.add(statusCode);
	}

	public int getPingPackets() {
		return pingPackets;
	}

	public void setPingPackets(int pingPackets) {
		this.pingPackets = pingPackets;
	}

	public int getPingMaxThreads() {
		return pingMaxThreads;
	}

	public void setPingMaxThreads(int pingMaxThreads) {
		this.pingMaxThreads = pingMaxThreads;
	}

	public int getHttpMaxThreads() {
		return httpMaxThreads;
	}

	public void setHttpMaxThreads(int httpMaxThreads) {
		this.httpMaxThreads = httpMaxThreads;
	}

	public String getProxyURL() {
		return proxyURL;
	}

	public void setProxyURL(String proxyURL) {
		this.proxyURL = proxyURL;
	}

	public String getProxyUserName() {
		return proxyUserName;
	}

	public void setProxyUserName(String proxyUserName) {
		this.proxyUserName = proxyUserName;
	}

	/**
	 * The flag is checked at read time, so it may be set before or after the password; while it is
	 * set, the stored text must be what decryptText expects.
	 */
	public String getProxyPassword() {
		
		if(getIsProxyPasswordEncrypted()) {
			return cmonUtils.decryptText(proxyPassword);
		}else {
			return proxyPassword;
		}
		
	}

	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	@Override
	public String toString() {
		// Prints **** in place of a set password and null when none is set.
		return "ServerHealthGlobalConfigurationProp [proxyURL=" + proxyURL + ", proxyUserName=" + proxyUserName
				+ ", proxyPassword=" + (proxyPassword == null ? null : "****") + "]";
	}

}
