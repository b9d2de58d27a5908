/**
 * One request/response pair read from the service log. Times are epoch milliseconds; function type
 * and result stay null until the log lines that carry them are read.
 */
public class cm_kohls_poc_service_model {

	private String functionType = null;
	private String result = null;
	private long requestTime = 0;
	private long responseTime = 0;
	/**
	 * REQUESTED or RESPONDED of cm_kohls_poc_service_time.
	 */
	private byte status = 0;

	public String getFunctionType() {
		return functionType;
	}

	public void setFunctionType(String functionType) {
		this.functionType = functionType;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public long getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}

	public long getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(long responseTime) {
		this.responseTime = responseTime;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "functionType = " + functionType + ", result = " + result + ", requestTime = " + requestTime
				+ ", responseTime = " + responseTime + ", status = " + status;
	}
}
