/**
 * Holds seven double gauges, all starting at 0, and renders them through printResult as one line
 * of Utils.fmtDouble values in field order, joined by a replaceable separator. toString lists the
 * same fields plus the separator in labelled form for logging.
 */
public class GaugesVersionModel implements GigaSpaceDBModel{
	
	private double fileStorageUsegePercentage = 0;
	private double numberOfBatchesInQueue = 0 ;
	private double numberOfExecutingBatches = 0 ;
	private double cacheHitRateOffer = 0 ;
	private double skuPrice = 0 ;
	private double store = 0;
	private double storeGroup = 0 ;
	
	/**
	 * Defaults to one space; setSeparator changes the delimiter for every later printResult call
	 * on this instance, and a null separator would be appended as the text "null".
	 */
	private String separator = " " ;
	@Override
	public String toString() {
		// Unlike printResult, the raw doubles are concatenated here without Utils.fmtDouble, and
		// the separator itself is included.
		return "GaugesVersionModel [fileStorageUsegePercentage=" + fileStorageUsegePercentage
				+ ", numberOfBatchesInQueue=" + numberOfBatchesInQueue + ", numberOfExecutingBatches="
				+ numberOfExecutingBatches + ", cacheHitRateOffer=" + cacheHitRateOffer + ", skuPrice=" + skuPrice
				+ ", store=" + store + ", storeGroup=" + storeGroup + ", separator=" + separator + "]";
	}

	public double getFileStorageUsegePercentage() {
		return fileStorageUsegePercentage;
	}

	public void setFileStorageUsegePercentage(double fileStorageUsegePercentage) {
		this.fileStorageUsegePercentage = fileStorageUsegePercentage;
	}

	public double getNumberOfBatchesInQueue() {
		return numberOfBatchesInQueue;
	}

	public void setNumberOfBatchesInQueue(double numberOfBatchesInQueue) {
		this.numberOfBatchesInQueue = numberOfBatchesInQueue;
	}

	public double getNumberOfExecutingBatches() {
		return numberOfExecutingBatches;
	}

	public void setNumberOfExecutingBatches(double numberOfExecutingBatches) {
		this.numberOfExecutingBatches = numberOfExecutingBatches;
	}

	public double getCacheHitRateOffer() {
		return cacheHitRateOffer;
	}

	public void setCacheHitRateOffer(double cacheHitRateOffer) {
		this.cacheHitRateOffer = cacheHitRateOffer;
	}

	public double getSkuPrice() {
		return skuPrice;
	}

	public void setSkuPrice(double skuPrice) {
		this.skuPrice = skuPrice;
	}

	public double getStore() {
		return store;
	}

	public void setStore(double store) {
		this.store = store;
	}

	public double getStoreGroup() {
		return storeGroup;
	}

	public void setStoreGroup(double storeGroup) {
		this.storeGroup = storeGroup;
	}

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}


	@Override
	public String printResult() {
		StringBuilder result = new StringBuilder();

		// Columns follow field declaration order, storage percentage first and store group last;
		// changing this order changes what each column position holds.
		result.append(Utils.fmtDouble(getFileStorageUsegePercentage())).append(separator);
		result.append(Utils.fmtDouble(getNumberOfBatchesInQueue())).append(separator);
		result.append(Utils.fmtDouble(getNumberOfExecutingBatches())).append(separator);
		result.append(Utils.fmtDouble(getCacheHitRateOffer())).append(separator);
		result.append(Utils.fmtDouble(getSkuPrice())).append(separator);
		result.append(Utils.fmtDouble(getStore())).append(separator);
		// No separator follows the last value, so seven values yield six separators.
		result.append(Utils.fmtDouble(getStoreGroup()));
		
		return result.toString();
	}

}
