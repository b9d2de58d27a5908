/**
 * Holds one sample of DB2 transaction and locking figures as doubles that start at 0.0 and are set
 * from outside through setters; the class computes nothing itself. toString labels all ten values
 * for logging. printResult gives the nine-value, space-separated line required by Model, leaving
 * out sortTimePerTrans.
 */
public class IBMDB2TransactionModel implements Model {

	private double transPerSec = 0.0;
	private double rollbackTransPerSec = 0.0;
	private double deadlockPerSec = 0.0;
	/**
	 * Stored and shown by toString, but printResult reports diffSortTimePerTrans in its place.
	 */
	private double sortTimePerTrans = 0.0;	
	private double diffSortTimePerTrans =0.0;
	private double locksHeld = 0.0;
	private double locksWaiting = 0.0;
	private double locksTimeoutPerSec =0.0;
	private double totalSortPerSec =0.0;
	private double lockWaitTime = 0.0;
	/**
	 * Placed between values by printResult; a single space keeps the line splittable on
	 * whitespace.
	 */
	private String separator = " ";
	
	
	
	public double getTransPerSec() {
		return transPerSec;
	}
	
	public void setTransPerSec(double transPerSec) {
		this.transPerSec = transPerSec;
	}
	
	public double getRollbackTransPerSec() {
		return rollbackTransPerSec;
	}
	
	public void setRollbackTransPerSec(double rollbackTransPerSec) {
		this.rollbackTransPerSec = rollbackTransPerSec;
	}
	
	public double getDeadlockPerSec() {
		return deadlockPerSec;
	}
	
	public void setDeadlockPerSec(double deadlockPerSec) {
		this.deadlockPerSec = deadlockPerSec;
	}
	
	public double getSortTimePerTrans() {
		return sortTimePerTrans;
	}
	
	public void setSortTimePerTrans(double sortTimePerTrans) {
		this.sortTimePerTrans = sortTimePerTrans;
	}
	
	
	public double getLocksHeld() {
		return locksHeld;
	}
	
	public void setLocksHeld(double locksHeld) {
		this.locksHeld = locksHeld;
	}
	
	public double getLocksWaiting() {
		return locksWaiting;
	}
	
	public void setLocksWaiting(double locksWaiting) {
		this.locksWaiting = locksWaiting;
	}
	
	public double getLocksTimeoutPerSec() {
		return locksTimeoutPerSec;
	}
	
	public void setLocksTimeoutPerSec(double locksTimeoutPerSec) {
		this.locksTimeoutPerSec = locksTimeoutPerSec;
	}
	
	public double getTotalSortPerSec() {
		return totalSortPerSec;
	}
	
	public void setTotalSortPerSec(double totalSortPerSec) {
		this.totalSortPerSec = totalSortPerSec;
	}
	
	public double getLockWaitTime() {
		return lockWaitTime;
	}
	
	public void setLockWaitTime(double lockWaitTime) {
		this.lockWaitTime = lockWaitTime;
	}
	
	public double getDiffSortTimePerTrans() {
		return diffSortTimePerTrans;
	}

	public void setDiffSortTimePerTrans(double diffSortTimePerTrans) {
		this.diffSortTimePerTrans = diffSortTimePerTrans;
	}

	@Override
	public String toString() {
		return "IBMDB2TransactionModel [transPerSec=" + transPerSec + ", rollbackTransPerSec="
				+ rollbackTransPerSec + ", deadlockPerSec=" + deadlockPerSec
				+ ", sortTimePerTrans=" + sortTimePerTrans + ", diffSortTimePerTrans=" + diffSortTimePerTrans
				+ ", locksHeld=" + locksHeld + ", locksWaiting="
				+ locksWaiting + ", locksTimeoutPerSec=" + locksTimeoutPerSec
				+ ", totalSortPerSec=" + totalSortPerSec + ", lockWaitTime="
				+ lockWaitTime + "]";
	}

	/**
	 * Anything reading this line depends on the order of the nine values, so inserting or moving a
	 * field shifts every later column. A fresh model prints nine "0.0" values, because Java's
	 * default double formatting keeps the decimal point.
	 */
	@Override
	public String printResult() {
		return transPerSec + separator + rollbackTransPerSec + separator + deadlockPerSec + separator
				+ diffSortTimePerTrans + separator + locksHeld + separator + locksWaiting + separator + locksTimeoutPerSec
				+ separator + totalSortPerSec + separator + lockWaitTime;
	}

}
