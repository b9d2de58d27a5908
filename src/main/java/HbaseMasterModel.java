/**
 * Holds one snapshot of HBase master metrics, which HbaseMasterDataReader fills through the
 * setters from the Master JMX beans once per collection cycle. printResult renders the snapshot as
 * one space-separated row of six numbers, and toString renders it as labelled text for logs. The
 * only derived figure is the request rate, which the reader computes and passes in. The model does
 * no arithmetic itself.
 */
public class HbaseMasterModel implements Model {
	
		// Output columns: NumberOfRegionServers, NumberOfDeadRegionServers, averageLoad, clusterRequestPerSec,
		// RegionsInTransitionOldestAge, RegionsInTransitionCount
		private int numRegionServers;
		private int numDeadRegionServers;
		private double averageLoad;
		/**
		 * Raw cumulative counter that neither output shows; the reader subtracts last cycle's
		 * value and divides by the interval, e.g. (1300 - 1000) / 30 gives 10.0.
		 */
		private long clusterRequests;
		private long ritOldestAge;
		private long ritCount;
		private String separator = " ";
		/**
		 * Stays at its default 0.0 when the reader has no earlier HbaseMasterModel to subtract
		 * from, as on the first cycle.
		 */
		private double clusterRequestPerSec;
		
		@Override
		public String printResult(){
			StringBuffer str= new StringBuffer();
			// The append order fixes the column order, matching the comment above the fields; the
			// int and long fields are widened to double for fmtDouble, and no separator follows
			// the last value, so six values get five spaces.
			str.append(Utils.fmtDouble(numRegionServers)).append(separator)
			.append(Utils.fmtDouble(numDeadRegionServers)).append(separator)
			.append(Utils.fmtDouble(averageLoad)).append(separator)
			.append(Utils.fmtDouble(clusterRequestPerSec)).append(separator)
			.append(Utils.fmtDouble(ritOldestAge)).append(separator)
			.append(Utils.fmtDouble(ritCount));
			
			return str.toString();
		}

		@Override
		public String toString(){
			StringBuffer str = new StringBuffer();
			// Unlike printResult, this appends the raw values without fmtDouble, and it omits
			// clusterRequests as well.
			str.append("NumberOfRegionServers = ").append(numRegionServers)
			.append(" ,").append("NumberOfDeadRegionServers = ").append(numDeadRegionServers)
			.append(" ,").append("averageLoad = ").append(averageLoad)
			.append(" ,").append("clusterRequestPerSec = ").append(clusterRequestPerSec)
			.append(" ,").append("RegionsInTransitionOldestAge = ") .append(ritOldestAge)
			.append(" ,").append("RegionsInTransitionCount = ").append(ritCount);
	        
			return str.toString();
		}
		
		public int getNumRegionServers() {
			return numRegionServers;
		}
		public void setNumRegionServers(int numRegionServers) {
			this.numRegionServers = numRegionServers;
		}
		public int getNumDeadRegionServers() {
			return numDeadRegionServers;
		}
		public void setNumDeadRegionServers(int numDeadRegionServers) {
			this.numDeadRegionServers = numDeadRegionServers;
		}
		public double getAverageLoad() {
			return averageLoad;
		}
		public void setAverageLoad(double averageLoad) {
			this.averageLoad = averageLoad;
		}
		
		public long getClusterRequests() {
			return clusterRequests;
		}

		public void setClusterRequests(long clusterRequests) {
			this.clusterRequests = clusterRequests;
		}

		public long getRitOldestAge() {
			return ritOldestAge;
		}
		public void setRitOldestAge(long ritOldestAge) {
			this.ritOldestAge = ritOldestAge;
		}
		public long getRitCount() {
			return ritCount;
		}
		public void setRitCount(long ritCount) {
			this.ritCount = ritCount;
		}
		
		public void setClusterRequestsPerSec(double clusterRequestPerSec) {
			this.clusterRequestPerSec = clusterRequestPerSec;
		}

		public double getClusterRequestsPerSec() {
			return clusterRequestPerSec;
		}
		
}
