/*
 * Description: This is the model or bean which will be used for keep 
 * 				tracking on every request coming from client 
 */

public class cm_vhq_log_model {
	
	/*
	 * some variables which would be used to get the time duration of
	 * various important processes.
	 */
	private String functionName;
	/**
	 * Each pair of start and end values is read back only as a difference by the duration getters
	 * further down, so both ends of a pair must come from the same clock and unit.
	 */
	private long encryptionStartTime;
	private long encryptionEndTime ;
	private long decryptionStartTime;
	private long decryptionEndTime;
	private long authenticationStartTime;
	private long authenticationEndTime;
	/**
	 * These two have setters but no getters; their only reader is getResponseTime.
	 */
	private long startTimeOfRequest;
	private long endRequestTime;
	
	
	/**
	 * Resets every timestamp to zero and the function name to null so one instance can be reused
	 * for a new request; after it, each duration getter returns 0.
	 */
	public void clear()
	{
		this.encryptionStartTime = 0;
		this.encryptionEndTime = 0;
		this.decryptionStartTime = 0;
		this.decryptionEndTime = 0;
		this.authenticationStartTime = 0;
		this.authenticationEndTime = 0;
		this.startTimeOfRequest = 0;
		this.endRequestTime = 0;
		this.functionName = null;
	}
	@Override
	public String toString() {
		// The text covers the function name and the six encryption, decryption and authentication
		// timestamps, but not the request start and end values or any computed duration.
		return "cm_vhq_logs_stats_model [functionName=" + functionName
				+ ", encryptionStartTime=" + encryptionStartTime
				+ ", encryptionEndTime=" + encryptionEndTime
				+ ", decryptionStartTime=" + decryptionStartTime
				+ ", decryptionEndTime=" + decryptionEndTime
				+ ", authenticationStartTime=" + authenticationStartTime
				+ ", authenticationEndTime=" + authenticationEndTime + "]";
	}
	public String getFunctionName() {
		return functionName;
	}
	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}
	public long getEncryptionStartTime() {
		return encryptionStartTime;
	}
	public void setEncryptionStartTime(long encryptionStartTime) {
		this.encryptionStartTime = encryptionStartTime;
	}
	public long getEncryptionEndTime() {
		return encryptionEndTime;
	}
	public void setEncryptionEndTime(long encryptionEndTime) {
		this.encryptionEndTime = encryptionEndTime;
	}
	public long getDecryptionStartTime() {
		return decryptionStartTime;
	}
	public void setDecryptionStartTime(long decryptionStartTime) {
		this.decryptionStartTime = decryptionStartTime;
	}
	public long getDecryptionEndTime() {
		return decryptionEndTime;
	}
	public void setDecryptionEndTime(long decryptionEndTime) {
		this.decryptionEndTime = decryptionEndTime;
	}
	public long getAuthenticationStartTime() {
		return authenticationStartTime;
	}
	public void setAuthenticationStartTime(long authenticationStartTime) {
		this.authenticationStartTime = authenticationStartTime;
	}
	public long getAuthenticationEndTime() {
		return authenticationEndTime;
	}
	public void setAuthenticationEndTime(long authenticationEndTime) {
		this.authenticationEndTime = authenticationEndTime;
	}
	/**
	 * Subtracts start from end without checks; for example start 1000 and end 1250 give 250,
	 * setting only the end returns the raw end value, and an end earlier than the start gives a
	 * negative result.
	 */
	public long getDecryptionTime()
	{
		return (decryptionEndTime - decryptionStartTime);
	}
	public long getEncryptionTime()
	{
		return (encryptionEndTime - encryptionStartTime);
	}
	/**
	 * Same end-minus-start rule as the other duration getters, applied to the authentication pair.
	 */
	public long getPosAuthenticationTime()
	{
		return (authenticationEndTime - authenticationStartTime);
	}
	/**
	 * Stores into startTimeOfRequest; the setter names differ from the field names, so search by
	 * method name when tracing calls.
	 */
	public void setRequestStartTime(long startTimeOfRequest)
	{
		this.startTimeOfRequest = startTimeOfRequest;
	}
	public void setEndRequestsTime(long endRequestTime)
	{
		this.endRequestTime = endRequestTime;
	}
	/**
	 * Returns end minus start of the whole request; with start 5000 and end 5400 the result is
	 * 400, and it is 0 after clear.
	 */
	public long getResponseTime()
	{
		return (endRequestTime - startTimeOfRequest);
	}
}
