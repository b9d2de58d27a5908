/**
 * Holds seventeen metrics as ready-made text, each a group of four space-separated numbers, and
 * printResult joins them into one line in a fixed order; every setter stores its text unchanged.
 */
public class CloudantDataModel {
	
	/**
	 * Each metric starts as four zeros, so a metric that is never set still fills its four
	 * positions in the printResult line.
	 */
	private String usedDiskSpace = "0 0 0 0";
	private String freeDiskSpace  = "0 0 0 0";
	private String keyValueEmittedPerSec  = "0 0 0 0";
	private String mapDocPerSec  = "0 0 0 0";
	private String statusCode2XX = "0 0 0 0";
	private String statusCode3XX = "0 0 0 0";
	private String statusCode4XX = "0 0 0 0";
	private String statusCode5XX = "0 0 0 0";
	private String requestGet = "0 0 0 0";
	private String requestPost = "0 0 0 0";
	private String requestPut = "0 0 0 0";
	private String requestDelete = "0 0 0 0";
	private String requestCopy = "0 0 0 0";
	private String requestHead = "0 0 0 0";
	private String responseTime = "0 0 0 0";
	private String docReadPerSec = "0 0 0 0";
	private String docWritePerSec = "0 0 0 0";
	/**
	 * Goes only between metrics; the spaces inside each group come from the stored value itself.
	 */
	private String separator = " ";
	
	public String getUsedDiskSpace() {
		return usedDiskSpace;
	}
	public void setUsedDiskSpace(String usedDiskSpace) {
		this.usedDiskSpace = usedDiskSpace;
	}
	public String getFreeDiskSpace() {
		return freeDiskSpace;
	}
	public void setFreeDiskSpace(String freeDiskSpace) {
		this.freeDiskSpace = freeDiskSpace;
	}
	public String getKeyValueEmittedPerSec() {
		return keyValueEmittedPerSec;
	}
	public void setKeyValueEmittedPerSec(String keyValueEmittedPerSec) {
		this.keyValueEmittedPerSec = keyValueEmittedPerSec;
	}
	public String getMapDocPerSec() {
		return mapDocPerSec;
	}
	public void setMapDocPerSec(String mapDocPerSec) {
		this.mapDocPerSec = mapDocPerSec;
	}
	public String getStatusCode2XX() {
		return statusCode2XX;
	}
	public void setStatusCode2XX(String statusCode2XX) {
		this.statusCode2XX = statusCode2XX;
	}
	public String getStatusCode3XX() {
		return statusCode3XX;
	}
	/**
	 * Setters do not check their text. A value with more or fewer than four tokens shifts the
	 * position of every later metric in the printResult line, and null prints as "null".
	 */
	public void setStatusCode3XX(String statusCode3xx) {
		statusCode3XX = statusCode3xx;
	}
	public String getStatusCode4XX() {
		return statusCode4XX;
	}
	public void setStatusCode4XX(String statusCode4xx) {
		statusCode4XX = statusCode4xx;
	}
	public String getStatusCode5XX() {
		return statusCode5XX;
	}
	public void setStatusCode5XX(String statusCode5xx) {
		statusCode5XX = statusCode5xx;
	}
	public String getRequestGet() {
		return requestGet;
	}
	public void setRequestGet(String requestGet) {
		this.requestGet = requestGet;
	}
	public String getRequestPost() {
		return requestPost;
	}
	public void setRequestPost(String requestPost) {
		this.requestPost = requestPost;
	}
	public String getRequestPut() {
		return requestPut;
	}
	public void setRequestPut(String requestPut) {
		this.requestPut = requestPut;
	}
	public String getRequestDelete() {
		return requestDelete;
	}
	public void setRequestDelete(String requestDelete) {
		this.requestDelete = requestDelete;
	}
	public String getRequestCopy() {
		return requestCopy;
	}
	public void setRequestCopy(String requestCopy) {
		this.requestCopy = requestCopy;
	}
	public String getRequestHead() {
		return requestHead;
	}
	public void setRequestHead(String requestHead) {
		this.requestHead = requestHead;
	}
	public String getResponseTime() {
		return responseTime;
	}
	public void setResponseTime(String responseTime) {
		this.responseTime = responseTime;
	}
	public String getDocReadPerSec() {
		return docReadPerSec;
	}
	public void setDocReadPerSec(String docRead) {
		this.docReadPerSec = docRead;
	}
	public String getDocWritePerSec() {
		return docWritePerSec;
	}
	public void setDocWritePerSec(String docWritePerSec) {
		this.docWritePerSec = docWritePerSec;
	}
	
	
	/**
	 * Labelled debug form that includes every field; unlike printResult it does not use separator.
	 */
	@Override
	public String toString() {
		return "CloudantDataModel [usedDiskSpace=" + usedDiskSpace + ", freeDiskSpace=" + freeDiskSpace
				+ ", keyValueEmittedPerSec=" + keyValueEmittedPerSec + ", mapDocPerSec=" + mapDocPerSec
				+ ", statusCode2XX=" + statusCode2XX + ", statusCode3XX=" + statusCode3XX + ", statusCode4XX="
				+ statusCode4XX + ", statusCode5XX=" + statusCode5XX + ", requestGet=" + requestGet + ", requestPost="
				+ requestPost + ", requestPut=" + requestPut + ", requestDelete=" + requestDelete + ", requestCopy="
				+ requestCopy + ", requestHead=" + requestHead + ", responseTime=" + responseTime + ", docReadPerSec="
				+ docReadPerSec + ", docWritePerSec=" + docWritePerSec + "]";
	}
	
	
	/*
	 * All values joined by the separator in a fixed order.
	 */
	public String printResult() {
		// With all defaults this gives 17 groups of "0 0 0 0" joined by single spaces: 68 zeros
		// and 67 spaces. The order follows the field declarations, so moving a field here changes
		// the meaning of every later position.
		return usedDiskSpace+separator +freeDiskSpace+separator +keyValueEmittedPerSec+separator +
				mapDocPerSec+separator +statusCode2XX+separator +statusCode3XX+separator +statusCode4XX+
				separator +statusCode5XX+separator +requestGet+separator +requestPost+separator +requestPut+
				separator +requestDelete+separator +requestCopy+separator +requestHead+separator +responseTime+
				separator +docReadPerSec+separator +docWritePerSec;	
	}
}
