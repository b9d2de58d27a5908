/**
 * Holds thirteen double gauge readings, each starting at 0 and changed only through its setter,
 * and turns them into one output line. printResult formats every value with Utils.fmtDouble and
 * joins them with single spaces in field declaration order, so a gauge that is never set still
 * fills its column with a formatted zero. toString gives a labelled form of the same fields for
 * logging.
 */
public class GaugesModel implements GigaSpaceDBModel{
	
	private double promoItemSet = 0 ;
	private double skuPrice = 0 ;
	private double skuPromo = 0 ;
	private double store = 0 ;
	private double storeGroup = 0 ;
	private double sku = 0 ;
	private double cacheSku = 0 ;
	private double IncrementalUpdate = 0 ;
	private double cacheStore = 0 ;
	private double cachePromoItemSet = 0 ;
	private double skuPromoSet = 0 ;
	private double skuPriceSet = 0 ;
	private double StoreGroupToStore = 0 ;
	
	
	/**
	 * No setter exists for this separator, so every printResult line here uses single spaces,
	 * unlike GaugesVersionModel and the dynamic models, whose separator can be replaced.
	 */
	private String separator = " " ;

	public double getPromoItemSet() {
		return promoItemSet;
	}

	public void setPromoItemSet(double promoItemSet) {
		this.promoItemSet = promoItemSet;
	}

	public double getSkuPrice() {
		return skuPrice;
	}

	public void setSkuPrice(double skuPrice) {
		this.skuPrice = skuPrice;
	}

	public double getSkuPromo() {
		return skuPromo;
	}

	public void setSkuPromo(double skuPromo) {
		this.skuPromo = skuPromo;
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

	public double getSku() {
		return sku;
	}

	public void setSku(double sku) {
		this.sku = sku;
	}

	public double getCacheSku() {
		return cacheSku;
	}

	public void setCacheSku(double cacheSku) {
		this.cacheSku = cacheSku;
	}

	public double getIncrementalUpdate() {
		return IncrementalUpdate;
	}

	public void setIncrementalUpdate(double incrementalUpdate) {
		IncrementalUpdate = incrementalUpdate;
	}

	public double getCacheStore() {
		return cacheStore;
	}

	public void setCacheStore(double cacheStore) {
		this.cacheStore = cacheStore;
	}

	public double getSkuPromoSet() {
		return skuPromoSet;
	}

	public void setSkuPromoSet(double skuPromoSet) {
		this.skuPromoSet = skuPromoSet;
	}

	public double getSkuPriceSet() {
		return skuPriceSet;
	}

	public void setSkuPriceSet(double skuPriceSet) {
		this.skuPriceSet = skuPriceSet;
	}

	public double getStoreGroupToStore() {
		return StoreGroupToStore;
	}

	public void setStoreGroupToStore(double storeGroupToStore) {
		StoreGroupToStore = storeGroupToStore;
	}

	public void setCachePromoItemSet(double cachePromoItemSet) {
		this.cachePromoItemSet = cachePromoItemSet;
	}

	public double getCachePromoItemSet() {
		return cachePromoItemSet;
	}

	@Override
	public String printResult() {
		StringBuilder result = new StringBuilder();

		// Column position is the only thing that identifies each value in the output line, so
		// reordering or inserting an append shifts the meaning of every later column.
		result.append(Utils.fmtDouble(getPromoItemSet())).append(separator);
		result.append(Utils.fmtDouble(getSkuPrice())).append(separator);
		result.append(Utils.fmtDouble(getSkuPromo())).append(separator);
		result.append(Utils.fmtDouble(getStore())).append(separator);
		result.append(Utils.fmtDouble(getStoreGroup())).append(separator);
		result.append(Utils.fmtDouble(getSku())).append(separator);
		result.append(Utils.fmtDouble(getCacheSku())).append(separator);
		result.append(Utils.fmtDouble(getIncrementalUpdate())).append(separator);
		result.append(Utils.fmtDouble(getCacheStore())).append(separator);
	        // cachePromoItemSet takes the tenth column, which follows field declaration order even
	        // though its getter and setter are declared last.
	        result.append(Utils.fmtDouble(getCachePromoItemSet())).append(separator);
		result.append(Utils.fmtDouble(getSkuPromoSet())).append(separator);
		result.append(Utils.fmtDouble(getSkuPriceSet())).append(separator);
		// The last value gets no trailing separator, so thirteen values produce exactly twelve
		// spaces.
		result.append(Utils.fmtDouble(getStoreGroupToStore()));
		
		return result.toString();
	}

	@Override
	public String toString() {
		// Values here are concatenated as Java's default double text (for example 0.0) rather than
		// passed through Utils.fmtDouble, so this form is separate from the printResult columns.
		return "GaugesModel [promoItemSet=" + promoItemSet + ", skuPrice=" + skuPrice + ", skuPromo=" + skuPromo
				+ ", store=" + store + ", storeGroup=" + storeGroup + ", sku=" + sku + ", cacheSku=" + cacheSku
				+ ", IncrementalUpdate=" + IncrementalUpdate + ", cacheStore=" + cacheStore + ", cachePromoItemSet="
				+ cachePromoItemSet + ", skuPromoSet=" + skuPromoSet + ", skuPriceSet=" + skuPriceSet
				+ ", StoreGroupToStore=" + StoreGroupToStore + "]";
	}
	
}
