/**
 * Keeps fifteen double counters of key operations on a store (get, set, delete, update and create
 * requests with their failures, expired keys, and compare-and-swap and compare-and-delete
 * outcomes), each reached through a plain getter and setter pair. No method derives one counter
 * from another or enforces any relation between them, so callers read and write every value
 * directly, and toString renders all of them on one line.
 */
public class EtcdStoreModel {

	/**
	 * Every counter starts at 0 and changes only through its setter; nothing here increments it,
	 * so a caller counting a request must read, add and write back, e.g. get 4.0 then set 5.0.
	 */
	private double numberOfRequestToGetKey = 0;
	/**
	 * For get, set, delete, update and create, a request counter is followed by its fail counter;
	 * the class does not check that failures stay at or below requests.
	 */
	private double numberOfReuestFailToGetKey = 0;
	private double numberOfRequestToSetKey = 0;
	private double numberOfReuestFailToSetKey = 0;
	private double numberOfRequestToDeleteKey = 0;
	private double numberOfRequestFailToDeleteKey = 0;
	private double numberOfRequestToUpdateKey = 0;
	private double numberOfRequestFailToUpdateKey = 0;
	private double numberOfRequestToCreateKey = 0;
	private double numberOfRequestFailToCreateKey = 0;
	/**
	 * The expired-key counter has no paired request or failure counter.
	 */
	private double numberOfExpiredKey = 0;
	/**
	 * Compare-and-swap and compare-and-delete are split into success and fail counters rather than
	 * a total plus failures, so their total is the sum, e.g. 3.0 success plus 2.0 fail gives 5.0.
	 */
	private double numberOfRequestFailToCompareAndSwapKey = 0;
	private double numberOfRequestSucssToCompareAndSwapKey = 0;
	private double numberOfRequestSucssToCompareAndDeleteKey = 0;
	private double numberOfRequestFailToCompareAndDeleteKey = 0;

	@Override
	public String toString() {
		// Doubles print with a fraction, e.g. 0.0. The trailing getClass() prints as "class
		// EtcdStoreModel", and hashCode() and super.toString() come from Object because neither is
		// overridden here, so two instances with equal counters still give different strings.
		return "EtcdStoreModel [numberOfRequestToGetKey=" + numberOfRequestToGetKey + ", numberOfReuestFailToGetKey="
				+ numberOfReuestFailToGetKey + ", numberOfRequestToSetKey=" + numberOfRequestToSetKey
				+ ", numberOfReuestFailToSetKey=" + numberOfReuestFailToSetKey + ", numberOfRequestToDeleteKey="
				+ numberOfRequestToDeleteKey + ", numberOfRequestFailToDeleteKey=" + numberOfRequestFailToDeleteKey
				+ ", numberOfRequestToUpdateKey=" + numberOfRequestToUpdateKey + ", numberOfRequestFailToUpdateKey="
				+ numberOfRequestFailToUpdateKey + ", numberOfRequestToCreateKey=" + numberOfRequestToCreateKey
				+ ", numberOfRequestFailToCreateKey=" + numberOfRequestFailToCreateKey + ", numberOfExpiredKey="
				+ numberOfExpiredKey + ", numberOfRequestFailToCompareAndSwapKey="
				+ numberOfRequestFailToCompareAndSwapKey + ", numberOfRequestSucssToCompareAndSwapKey="
				+ numberOfRequestSucssToCompareAndSwapKey + ", numberOfRequestSucssToCompareAndDeleteKey="
				+ numberOfRequestSucssToCompareAndDeleteKey + ", numberOfRequestFailToCompareAndDeleteKey="
				+ numberOfRequestFailToCompareAndDeleteKey + ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}

	public double getNumberOfRequestToGetKey() {
		return numberOfRequestToGetKey;
	}

	/**
	 * Every setter stores its argument as given, with no range check, so negative, fractional or
	 * NaN values are kept and returned by the getter.
	 */
	public void setNumberOfRequestToGetKey(double numberOfRequestToGetKey) {
		this.numberOfRequestToGetKey = numberOfRequestToGetKey;
	}

	public double getNumberOfReuestFailToGetKey() {
		return numberOfReuestFailToGetKey;
	}

	public void setNumberOfReuestFailToGetKey(double numberOfReuestFailToGetKey) {
		this.numberOfReuestFailToGetKey = numberOfReuestFailToGetKey;
	}

	public double getNumberOfRequestToSetKey() {
		return numberOfRequestToSetKey;
	}

	public void setNumberOfRequestToSetKey(double numberOfRequestToSetKey) {
		this.numberOfRequestToSetKey = numberOfRequestToSetKey;
	}

	public double getNumberOfReuestFailToSetKey() {
		return numberOfReuestFailToSetKey;
	}

	public void setNumberOfReuestFailToSetKey(double numberOfReuestFailToSetKey) {
		this.numberOfReuestFailToSetKey = numberOfReuestFailToSetKey;
	}

	public double getNumberOfRequestToDeleteKey() {
		return numberOfRequestToDeleteKey;
	}

	public void setNumberOfRequestToDeleteKey(double numberOfRequestToDeleteKey) {
		this.numberOfRequestToDeleteKey = numberOfRequestToDeleteKey;
	}

	public double getNumberOfRequestFailToDeleteKey() {
		return numberOfRequestFailToDeleteKey;
	}

	public void setNumberOfRequestFailToDeleteKey(double numberOfRequestFailToDeleteKey) {
		this.numberOfRequestFailToDeleteKey = numberOfRequestFailToDeleteKey;
	}

	public double getNumberOfRequestToUpdateKey() {
		return numberOfRequestToUpdateKey;
	}

	public void setNumberOfRequestToUpdateKey(double numberOfRequestToUpdateKey) {
		this.numberOfRequestToUpdateKey = numberOfRequestToUpdateKey;
	}

	public double getNumberOfRequestFailToUpdateKey() {
		return numberOfRequestFailToUpdateKey;
	}

	public void setNumberOfRequestFailToUpdateKey(double numberOfRequestFailToUpdateKey) {
		this.numberOfRequestFailToUpdateKey = numberOfRequestFailToUpdateKey;
	}

	public double getNumberOfRequestToCreateKey() {
		return numberOfRequestToCreateKey;
	}

	public void setNumberOfRequestToCreateKey(double numberOfRequestToCreateKey) {
		this.numberOfRequestToCreateKey = numberOfRequestToCreateKey;
	}

	public double getNumberOfRequestFailToCreateKey() {
		return numberOfRequestFailToCreateKey;
	}

	public void setNumberOfRequestFailToCreateKey(double numberOfRequestFailToCreateKey) {
		this.numberOfRequestFailToCreateKey = numberOfRequestFailToCreateKey;
	}

	/**
	 * Returns the count last set for expired keys, or 0.0 if no setter has been called.
	 */
	public double getNumberOfExpiredKey() {
		return numberOfExpiredKey;
	}

	public void setNumberOfExpiredKey(double numberOfExpiredKey) {
		this.numberOfExpiredKey = numberOfExpiredKey;
	}

	public double getNumberOfRequestFailToCompareAndSwapKey() {
		return numberOfRequestFailToCompareAndSwapKey;
	}

	public void setNumberOfRequestFailToCompareAndSwapKey(double numberOfRequestFailToCompareAndSwapKey) {
		this.numberOfRequestFailToCompareAndSwapKey = numberOfRequestFailToCompareAndSwapKey;
	}

	public double getNumberOfRequestSucssToCompareAndSwapKey() {
		return numberOfRequestSucssToCompareAndSwapKey;
	}

	/**
	 * A success here is not added to any request total; the fail counter for compare-and-swap must
	 * be set on its own.
	 */
	public void setNumberOfRequestSucssToCompareAndSwapKey(double numberOfRequestSucssToCompareAndSwapKey) {
		this.numberOfRequestSucssToCompareAndSwapKey = numberOfRequestSucssToCompareAndSwapKey;
	}

	public double getNumberOfRequestSucssToCompareAndDeleteKey() {
		return numberOfRequestSucssToCompareAndDeleteKey;
	}

	public void setNumberOfRequestSucssToCompareAndDeleteKey(double numberOfRequestSucssToCompareAndDeleteKey) {
		this.numberOfRequestSucssToCompareAndDeleteKey = numberOfRequestSucssToCompareAndDeleteKey;
	}

	public double getNumberOfRequestFailToCompareAndDeleteKey() {
		return numberOfRequestFailToCompareAndDeleteKey;
	}

	/**
	 * This pair and the compare-and-swap pair are the only ones holding success counts; all other
	 * pairs hold request and fail counts.
	 */
	public void setNumberOfRequestFailToCompareAndDeleteKey(double numberOfRequestFailToCompareAndDeleteKey) {
		this.numberOfRequestFailToCompareAndDeleteKey = numberOfRequestFailToCompareAndDeleteKey;
	}

}
