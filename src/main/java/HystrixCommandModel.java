/**
 * Counts and latency figures for one command. clear() returns every value to its empty state.
 */
public class HystrixCommandModel  implements Model{
		
	// number of successful requests
		private double sucessRequest = 0;
		private double sort_CircuitRequest = 0;
		private double badRequest = 0;
		private double timeOutRequest =0;
		private double threadPoolRejectedRequest=0;
		private double countFailure =0;
		private double mean =0;
		private double Percentile_90th=0;
		private double Percentile_99th =0;
		private double Percentile_99_5th=0;
		private double requestCount = 0; // Used for percentage calculation
		/**
		 * Stored as text. Only the exact value "true" counts as 1 in getCircuitBreakStatus.
		 */
		String circuitBreakStatus = " ";
		
		private String separator = " ";
		private String threadPool;
		
		/**
		 * Leaves threadPool and circuitBreakStatus as empty strings rather than their initial null
		 * and single space. separator is not touched.
		 */
		public void clear(){
			threadPool ="";
			// number of successful requests
			 sucessRequest = 0;
			 sort_CircuitRequest = 0;
			 badRequest = 0;
			 timeOutRequest =0;
			 threadPoolRejectedRequest=0;
			 countFailure =0;
			 mean =0;
			 Percentile_90th=0;
			 Percentile_99th =0;
			 Percentile_99_5th=0;
			 circuitBreakStatus = "";
				requestCount = 0;
		}
		
		/**
		 * @return the threadPool
		 */
		public String getThreadPool() {
			return threadPool;
		}
		/**
		 * @return the requestCount
		 */
		public double getRequestCount() {
			return requestCount;
		}
		
		/**
		 * @param requestCount the requestCount to set
		 */
		public void setRequestCount(double requestCount) {
			// Divisor for getErrorPercentage. While it stays 0, the printed percentage is 0.
			this.requestCount = requestCount;
		}
		
		/**
		 * @param threadPool the threadPool to set
		 */
		public void setThreadPool(String threadPool) {
			this.threadPool = threadPool;
		}
		
		
		/**
		 * @return the sucessRequest
		 */
		public double getSucessRequest() {
			return sucessRequest;
		}
		/**
		 * @param sucessRequest the sucessRequest to set
		 */
		public void setSucessRequest(double sucessRequest) {
			this.sucessRequest = sucessRequest;
		}
		/**
		 * @return the sort_CircuitRequest
		 */
		public double getSort_CircuitRequest() {
			return sort_CircuitRequest;
		}
		/**
		 * @param sort_CircuitRequest the sort_CircuitRequest to set
		 */
		public void setSort_CircuitRequest(double sort_CircuitRequest) {
			this.sort_CircuitRequest = sort_CircuitRequest;
		}
		/**
		 * @return the badRequest
		 */
		public double getBadRequest() {
			return badRequest;
		}
		/**
		 * @param badRequest the badRequest to set
		 */
		public void setBadRequest(double badRequest) {
			this.badRequest = badRequest;
		}
		/**
		 * @return the timeOutRequest
		 */
		public double getTimeOutRequest() {
			return timeOutRequest;
		}
		/**
		 * @param timeOutRequest the timeOutRequest to set
		 */
		public void setTimeOutRequest(double timeOutRequest) {
			this.timeOutRequest = timeOutRequest;
		}
		/**
		 * @return the threadPoolRejectedRequest
		 */
		public double getThreadPoolRejectedRequest() {
			return threadPoolRejectedRequest;
		}
		/**
		 * @param threadPoolRejectedRequest the threadPoolRejectedRequest to set
		 */
		public void setThreadPoolRejectedRequest(double threadPoolRejectedRequest) {
			this.threadPoolRejectedRequest = threadPoolRejectedRequest;
		}
		/**
		 * @return the countFailure
		 */
		public double getCountFailure() {
			return countFailure;
		}
		/**
		 * @param countFailure the countFailure to set
		 */
		public void setCountFailure(double countFailure) {
			this.countFailure = countFailure;
		}
		
		/**
		 * Timeouts, rejections and failures over requestCount, as a percentage. badRequest and
		 * sort_CircuitRequest are not counted. Example: (5 + 3 + 2) * 100 / 200 = 5.0.
		 */
		public double getErrorPercentage(){
			// A zero or negative requestCount returns 0 instead of the Infinity or NaN that double
			// division would give.
			if(requestCount > 0) {
				return (((timeOutRequest + threadPoolRejectedRequest + countFailure) * 100)/(requestCount));	
			}
			
			return 0;
		}
		/**
		 * @return the mean
		 */
		public double getMean() {
			return mean;
		}
		/**
		 * @param mean the mean to set
		 */
		public void setMean(double mean) {
			this.mean = mean;
		}
		/**
		 * @return the percentile_90th
		 */
		public double getPercentile_90th() {
			return Percentile_90th;
		}
		/**
		 * @param d the percentile_90th to set
		 */
		public void setPercentile_90th(double d) {
			Percentile_90th = d;
		}
		/**
		 * @return the percentile_99th
		 */
		public double getPercentile_99th() {
			return Percentile_99th;
		}
		/**
		 * @param d the percentile_99th to set
		 */
		public void setPercentile_99th(double d) {
			Percentile_99th = d;
		}
		/**
		 * @return the percentile_99_5th
		 */
		public double getPercentile_99_5th() {
			return Percentile_99_5th;
		}
		/**
		 * @param d the percentile_99_5th to set
		 */
		public void setPercentile_99_5th(double d) {
			Percentile_99_5th = d;
		}
		/**
		 * @return the circuitBreakStatus
		 */
		public String isCircuitBreakStatus() {
			// Returns the raw string despite the "is" prefix. getCircuitBreakStatus gives the 0/1
			// form.
			return circuitBreakStatus;
		}
		/**
		 * @param circuitBreakStatus the circuitBreakStatus to set
		 */
		public void setCircuitBreakStatus(String circuitBreakStatus) {
			this.circuitBreakStatus = circuitBreakStatus;
		}
		
		public int getCircuitBreakStatus(){
			// The match is case-sensitive: "TRUE", " " or null all give 0.
			if("true".equals(circuitBreakStatus))
			{
				return 1;
			}
			
			return 0;
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			// Shows circuitBreakStatus as 0/1, not the stored string.
			return "  HystrixCommandModel [sucessRequest=" + sucessRequest
					+ ", sort_CircuitRequest=" + sort_CircuitRequest
					+ ", badRequest=" + badRequest + ", timeOutRequest="
					+ timeOutRequest + ", threadPoolRejectedRequest="
					+ threadPoolRejectedRequest+ ", countFailure=" + countFailure
					+ ", mean=" + mean + ", Percentile_90th=" + Percentile_90th
					+ ", Percentile_99th=" + Percentile_99th
					+ ", Percentile_99_5th=" + Percentile_99_5th
					+ ", circuitBreakStatus=" + getCircuitBreakStatus()+", Request Count = "+requestCount+"]";
			
		}
		@Override
		public String printResult(){
			StringBuffer str= new StringBuffer();
			// Column order is count, six outcome counts, error percentage, mean, three
			// percentiles, then the circuit flag. The error percentage is computed at print time
			// from the current counts. The flag is printed as a bare 0 or 1, without fmtDouble.
			str.append(Utils.fmtDouble(requestCount)).append(separator)
			.append(Utils.fmtDouble(sucessRequest)).append(separator)	
			.append(Utils.fmtDouble(sort_CircuitRequest)).append(separator)
			.append(Utils.fmtDouble(badRequest)).append(separator)
			.append(Utils.fmtDouble(timeOutRequest)).append(separator)
			.append(Utils.fmtDouble(threadPoolRejectedRequest)).append(separator)
			.append(Utils.fmtDouble(countFailure)).append(separator)
			.append(Utils.fmtDouble(getErrorPercentage())).append(separator)
			.append(Utils.fmtDouble(mean)).append(separator)
			.append(Utils.fmtDouble(Percentile_90th)).append(separator)
			.append(Utils.fmtDouble(Percentile_99th)).append(separator)
			.append(Utils.fmtDouble(Percentile_99_5th)).append(separator)
			.append(getCircuitBreakStatus());
			
			return str.toString();
		}
		
		
}
