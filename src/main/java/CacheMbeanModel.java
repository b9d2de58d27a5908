/**
 * Holds one snapshot of cache statistics: operation counts with their millisecond totals, averages
 * and per-minute rates, plus size, queue, store-failure and unit figures. Values arrive in one of
 * two ways. The plain setters store a value as given. updateValue takes an attribute name and a
 * boxed value, picks the matching field, clamps a negative value to zero and stores it.
 * updateValue fills only the counts, millisecond totals, sizes and unit limits, so the averages,
 * per-minute rates and AvgObjectSize stay at 0.0 unless a caller sets them directly.
 */
public class CacheMbeanModel {

	
	private final static String className = "cm_coherence_cacheModel";

	/**
	 * Counts are long, and updateValue fills them only from a boxed Long. An Integer holding the
	 * same number fails the cast and leaves the field as it was.
	 */
	private long 				TotalGets;
	/**
	 * Kept as a double, yet updateValue reads it as a Long and widens it, so 1500L is stored as
	 * 1500.0 and fractional milliseconds cannot enter through that path.
	 */
	private double				TotalGetsMillis;
	/**
	 * Averages such as this one are set only through their setter; nothing in this class derives
	 * them from the totals and counts.
	 */
	private double				AvgTimeInGets;
	/**
	 * Per-minute rates are likewise stored exactly as the caller gives them, and updateValue never
	 * touches them.
	 */
	private double				TotalGetsPerMin;

	private long				TotalPuts;
	private double				TotalPutsMillis;
	private double				AvgTimeInPuts;
	private double				TotalPutsPerMin;

	private long 				CacheHits;
	private double  			AvgTimeInHits;
	private double				CacheHitsMillis;
	private double				CacheHitsPerMin;
	
	private long 				CacheMisses;
	private double  			AvgTimeInMisses;
	private double				CacheMissesPerMin;
	private double 				CacheMissesMillis;
	
	private long 				StoreReads;
	private double  			AvgTimeInStoreReads;
	private double				StoreReadsperMin;
	private double				StoreReadMillis;
	
	private long				StoreWrites;
    private double				AvgTimeInStoreWrites;
    private double				StoreWritesPerMin;
    private double				StoreWriteMillis;

	private long				CachePrunes;
    private double				AvgTimeInCachePrunes; 
    private double				CachePrunesPerMin;
    private double				CachePrunesMillis;
    
	/**
	 * Filled by updateValue only from a boxed Integer, as are Size and UnitFactor.
	 */
	private int 				QueueSize;
	
	private int					Size;
	
	private long 				StoreFailures;
	
	/**
	 * A double field that updateValue fills from a boxed Integer, so only whole numbers clamped at
	 * zero reach it that way.
	 */
	private double 				Units;
	
	private int 				UnitFactor;
	private double 				HighUnits;
    private double 				LowUnits;
	
	/**
	 * Neither updateValue nor toString reads or writes this field; only its own getter and setter
	 * do.
	 */
	private double 				AvgObjectSize;
	

	public double getAvgTimeInGets() {
		return AvgTimeInGets;
	}

	public void setAvgTimeInGets(double avgTimeInGets) {
		AvgTimeInGets = avgTimeInGets;
	}

	public double getAvgTimeInPuts() {
		return AvgTimeInPuts;
	}

	public void setAvgTimeInPuts(double avgTimeInPuts) {
		AvgTimeInPuts = avgTimeInPuts;
	}


	public double getAvgTimeInHits() {
		return AvgTimeInHits;
	}

	public void setAvgTimeInHits(double avgTimeInHits) {
		AvgTimeInHits = avgTimeInHits;
	}

	public double getAvgTimeInMisses() {
		return AvgTimeInMisses;
	}

	public void setAvgTimeInMisses(double avgTimeInMisses) {
		AvgTimeInMisses = avgTimeInMisses;
	}

	public double getAvgTimeInStoreReads() {
		return AvgTimeInStoreReads;
	}

	public void setAvgTimeInStoreReads(double avgTimeInStoreReads) {
		AvgTimeInStoreReads = avgTimeInStoreReads;
	}

	public double getAvgTimeInStoreWrites() {
		return AvgTimeInStoreWrites;
	}

	public void setAvgTimeInStoreWrites(double avgTimeInStoreWrites) {
		AvgTimeInStoreWrites = avgTimeInStoreWrites;
	}

	public double getAvgTimeInCachePrunes() {
		return AvgTimeInCachePrunes;
	}

	public void setAvgTimeInCachePrunes(double avgTimeInCachePrunes) {
		AvgTimeInCachePrunes = avgTimeInCachePrunes;
	}

	public double getAvgObjectSize() {
		return AvgObjectSize;
	}

	public void setAvgObjectSize(double avgObjectSize) {
		AvgObjectSize = avgObjectSize;
	}

	public int getUnitFactor() {
		return UnitFactor;
	}

	public void setUnitFactor(int unitFactor) {
		UnitFactor = unitFactor;
	}

	public double getHighUnits() {
		return HighUnits;
	}

	public void setHighUnits(double highUnits) {
		HighUnits = highUnits;
	}

	public double getLowUnits() {
		return LowUnits;
	}

	public void setLowUnits(double lowUnits) {
		LowUnits = lowUnits;
	}

	public long getTotalGets() {
		return TotalGets;
	}

	public void setTotalGets(long totalGets) {
		TotalGets = totalGets;
	}

	public double getTotalGetsMillis() {
		return TotalGetsMillis;
	}

	public void setTotalGetsMillis(double totalGetsMillis) {
		TotalGetsMillis = totalGetsMillis;
	}

	public long getTotalPuts() {
		return TotalPuts;
	}

	public void setTotalPuts(long totalPuts) {
		TotalPuts = totalPuts;
	}

	public double getTotalPutsMillis() {
		return TotalPutsMillis;
	}

	public void setTotalPutsMillis(double totalPutsMillis) {
		TotalPutsMillis = totalPutsMillis;
	}

	public long getCacheHits() {
		return CacheHits;
	}

	public void setCacheHits(long cacheHits) {
		CacheHits = cacheHits;
	}

	public double getCacheHitsMillis() {
		return CacheHitsMillis;
	}

	public void setCacheHitsMillis(double cacheHitsMillis) {
		CacheHitsMillis = cacheHitsMillis;
	}

	public long getCacheMisses() {
		return CacheMisses;
	}

	public void setCacheMisses(long cacheMisses) {
		CacheMisses = cacheMisses;
	}

	public double getCacheMissesMillis() {
		return CacheMissesMillis;
	}

	public void setCacheMissesMillis(double cacheMissesMillis) {
		CacheMissesMillis = cacheMissesMillis;
	}

	public long getStoreReads() {
		return StoreReads;
	}

	public void setStoreReads(long storeReads) {
		StoreReads = storeReads;
	}

	public double getStoreReadMillis() {
		return StoreReadMillis;
	}

	public void setStoreReadMillis(double storeReadMillis) {
		StoreReadMillis = storeReadMillis;
	}

	public long getStoreWrites() {
		return StoreWrites;
	}

	public void setStoreWrites(long storeWrites) {
		StoreWrites = storeWrites;
	}

	public double getStoreWriteMillis() {
		return StoreWriteMillis;
	}

	public void setStoreWriteMillis(double storeWriteMillis) {
		StoreWriteMillis = storeWriteMillis;
	}

	public long getCachePrunes() {
		return CachePrunes;
	}

	public void setCachePrunes(long cachePrunes) {
		CachePrunes = cachePrunes;
	}

	public double getCachePrunesMillis() {
		return CachePrunesMillis;
	}

	public void setCachePrunesMillis(double cachePrunesMillis) {
		CachePrunesMillis = cachePrunesMillis;
	}

	public int getQueueSize() {
		return QueueSize;
	}

	public void setQueueSize(int queueSize) {
		QueueSize = queueSize;
	}

	public int getSize() {
		return Size;
	}

	public void setSize(int size) {
		Size = size;
	}

	public long getStoreFailures() {
		return StoreFailures;
	}

	public void setStoreFailures(long storeFailures) {
		StoreFailures = storeFailures;
	}

	public double getUnits() {
		return Units;
	}

	public void setUnits(double units) {
		Units = units;
	}

	/**
	 * Lists size, units, queue size, unit limits, counts and millisecond totals. Averages,
	 * per-minute rates, UnitFactor and AvgObjectSize do not appear, so they must be read through
	 * their getters.
	 */
	public String toString() {
		return "Size=" + Size + ", Units=" + Units + ", Queue Size=" + QueueSize +", StoreFailures"+StoreFailures
				+ " ,HighUnits="+HighUnits+" ,LowUnits="+LowUnits+" ,StoreFailures="+StoreFailures
				+ " ,TotalGets="+TotalGets+" ,TotalGets Mil ="+TotalGetsMillis
				+ " ,TotalPuts="+TotalPuts+" ,TotalPutsMillis="+TotalPutsMillis
				+ " ,Cache Hits ="+CacheHits+" ,Cache Hits Millis ="+CacheHitsMillis
				+" Cache Misses ="+CacheMisses+" ,Cache Misses Millis = "+CacheMissesMillis
				+" ,Cache Prunes = "+CachePrunes+" ,Cache Prunes Millis = "+CachePrunesMillis
				+" ,StoreReads = " + StoreReads+" ,StoreReadMillis="+StoreReadMillis
				+" ,StoreWrites = "+StoreWrites+" ,StoreWriteMillis="+StoreWriteMillis
				+" ,StoreFailures"+StoreFailures;
	}

	public double getTotalGetsPerMin() {
		return TotalGetsPerMin;
	}

	public void setTotalGetsPerMin(double totalGetsPerMin) {
		TotalGetsPerMin = totalGetsPerMin;
	}

	public double getTotalPutsPerMin() {
		return TotalPutsPerMin;
	}

	public void setTotalPutsPerMin(double totalPutsPerMin) {
		TotalPutsPerMin = totalPutsPerMin;
	}

	public double getCacheHitsPerMin() {
		return CacheHitsPerMin;
	}

	public void setCacheHitsPerMin(double cacheHitsPerMin) {
		CacheHitsPerMin = cacheHitsPerMin;
	}

	public double getCacheMissesPerMin() {
		return CacheMissesPerMin;
	}

	public void setCacheMissesPerMin(double cacheMissesPerMin) {
		CacheMissesPerMin = cacheMissesPerMin;
	}

	public double getStoreReadsperMin() {
		return StoreReadsperMin;
	}

	public void setStoreReadsperMin(double storeReadsperMin) {
		StoreReadsperMin = storeReadsperMin;
	}

	public double getStoreWritesPerMin() {
		return StoreWritesPerMin;
	}

	public void setStoreWritesPerMin(double storeWritesPerMin) {
		StoreWritesPerMin = storeWritesPerMin;
	}

	public double getCachePrunesPerMin() {
		return CachePrunesPerMin;
	}

	public void setCachePrunesPerMin(double cachePrunesPerMin) {
		CachePrunesPerMin = cachePrunesPerMin;
	}

	
	/**
	 * Routes one named attribute to its setter. The name picks the branch, the value is unboxed to
	 * the type that branch expects, a negative value becomes 0, and the setter stores the result.
	 * Fields not named in the call keep their earlier values, so repeated calls update the
	 * snapshot one attribute at a time.
	 */
	public void updateValue(String attrName, Object attrValue) {
		
		// unknown attributes and values of an unexpected type are ignored
		try {

					// Names compare without regard to case, so "size" and "SIZE" both select this
					// branch. Because the match is on the whole name, "QueueSize" never lands
					// here. A null attrName matches no branch, and the call changes nothing.
					if("Size".equalsIgnoreCase(attrName)) {
						// Unboxing needs an Integer exactly. A Long throws ClassCastException and
						// a null throws NullPointerException; the catch below swallows both, so
						// Size keeps its old value.
						int intVal = (Integer) attrValue;

						// Negative readings are clamped: -3 is stored as 0, while 7 passes through
						// as 7.
						if(intVal<0) {
							intVal = 0;
						}
						this.setSize(intVal);

					} else if("Units".equalsIgnoreCase(attrName)) {
						int intVal = (Integer) attrValue;

						if(intVal<0) {
							intVal = 0;
						}
						// The int widens to double on this setter call, so 42 is stored as 42.0.
						this.setUnits(intVal);

					} 
					else if("QueueSize".equalsIgnoreCase(attrName)) {
						int intVal = (Integer) attrValue;

						if(intVal<0) {
							intVal = 0;
						}

						this.setQueueSize(intVal);
					} 
					else if("StoreFailures".equalsIgnoreCase(attrName)) {
						// From here through CachePrunesMillis, every branch needs a boxed Long. An
						// Integer value fails the cast and is ignored.
						long longVal = (Long) attrValue;

						if(longVal<0) {
							longVal = 0;
						}
						this.setStoreFailures(longVal);
					} 
					else if("TotalGets".equalsIgnoreCase(attrName)) {
						long longVal = (Long) attrValue;

						if(longVal<0) {
							longVal = 0;
						}
						this.setTotalGets(longVal);
					} else if("TotalGetsMillis".equalsIgnoreCase(attrName)) {
						// Millisecond totals also take a Long, and the setter widens them to
						// double, so -20L ends up as 0.0 and 1500L as 1500.0.
						long longVal = (Long) attrValue;

						if(longVal<0) {
							longVal = 0;
						}

						this.setTotalGetsMillis(longVal);
					} else if("TotalPuts".equalsIgnoreCase(attrName)) {
						long longVal = (Long) attrValue;

						if(longVal<0) {
							longVal = 0;
						}
						this.setTotalPuts(longVal);
					} else if("TotalPutsMillis".equalsIgnoreCase(attrName)) {
						long longVal = (Long) attrValue;

						if(longVal<0) {
							longVal = 0;
						}
						this.setTotalPutsMillis(longVal);
					} else if("CacheHits".equalsIgnoreCase(attrName)) {
						long longVal = (Long) attrValue;

						if(longVal<0) {
							longVal = 0;
						}

						this.setCacheHits(longVal);
					} else if("CacheHitsMillis".equalsIgnoreCase(attrName)) {
						long longVal = (Long) attrValue;

						if(longVal<0) {
							longVal = 0;
						}

						this.setCacheHitsMillis(longVal);
					} else if("CacheMisses".equalsIgnoreCase(attrName)) {
						long longVal = (Long) attrValue;

						if(longVal<0) {
							longVal = 0;
						}

						this.setCacheMisses(longVal);
					} else if("CacheMissesMillis".equalsIgnoreCase(attrName)) {
						long longVal = (Long) attrValue;

						if(longVal<0) {
							longVal = 0;
						}

						this.setCacheMissesMillis(longVal);
					} else if("StoreReads".equalsIgnoreCase(attrName)) {
						long longVal = (Long) attrValue;

						if(longVal<0) {
							longVal = 0;
						}

						this.setStoreReads(longVal);
					} else if("StoreReadMillis".equalsIgnoreCase(attrName)) {
						long longVal = (Long) attrValue;

						if(longVal<0) {
							longVal = 0;
						}

						this.setStoreReadMillis(longVal);
					} else if("StoreWrites".equalsIgnoreCase(attrName)) {
						long longVal = (Long) attrValue;

						if(longVal<0) {
							longVal = 0;
						}

						this.setStoreWrites(longVal);
					} else if("StoreWriteMillis".equalsIgnoreCase(attrName)) {
						long longVal = (Long) attrValue;

						if(longVal<0) {
							longVal = 0;
						}

						this.setStoreWriteMillis(longVal);
					} else if("CachePrunes".equalsIgnoreCase(attrName)) {
						long longVal = (Long) attrValue;

						if(longVal<0) {
							longVal = 0;
						}

						this.setCachePrunes(longVal);
					} else if("CachePrunesMillis".equalsIgnoreCase(attrName)) {
						long longVal = (Long) attrValue;

						if(longVal<0) {
							longVal = 0;
						}

						this.setCachePrunesMillis(longVal);
					} else if("UnitFactor".equalsIgnoreCase(attrName)) {
						// UnitFactor, HighUnits and LowUnits go back to expecting a boxed Integer,
						// the same as Size.
						int intVal = (Integer) attrValue;

						if(intVal<0) {
							intVal = 0;
						}
						this.setUnitFactor(intVal);

					} 
					else if("HighUnits".equalsIgnoreCase(attrName)) {
						int intVal = (Integer) attrValue;

						if(intVal<0) {
							intVal = 0;
						}

						// HighUnits and LowUnits are doubles, so the clamped int is widened on
						// this call, turning 256 into 256.0.
						this.setHighUnits(intVal);
					} else if("LowUnits".equalsIgnoreCase(attrName)) {
						int intVal = (Integer) attrValue;

						if(intVal<0) {
							intVal = 0;
						}

						this.setLowUnits(intVal);
					} 

		} catch(Exception ex) {
		}
		
	}

}
