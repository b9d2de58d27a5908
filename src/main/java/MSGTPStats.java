/**
 * Holds one set of rate figures for a scope. Fields are public and also have getters and setters,
 * so both routes read and write the same value. Until set, scope is empty and every number is
 * zero.
 */
public class MSGTPStats   {
	private String className = "MSGTPstats";

	 public String scope = "";
	 
	 public long count = 0;
	
	 public double OneMinuteRate = 0.0;
	 
	 public double FiveMinuteRate = 0.0;
	 
	 public double FifteenMinuteRate = 0.0;
	 
	 /**
	  * EventType and RateUnit are stored as doubles, so whole-number values come back as doubles.
	  */
	 public double EventType =0;
	 
	 public double RateUnit = 0;
	 
	 public double MeanRate = 0.0;

	 
	/**
	 * @return the scope
	 */
	public String getScope() {
		return scope;
	}

	/**
	 * @param scope the scope to set
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}


	/**
	 * @return the count
	 */
	public long getCount() {
		return count;
	}

	/**
	 * @param count the count to set
	 */
	public void setCount(long count) {
		this.count = count;
	}

	/**
	 * @return the oneMinuteRate
	 */
	public double getOneMinuteRate() {
		return OneMinuteRate;
	}

	/**
	 * @param oneMinuteRate the oneMinuteRate to set
	 */
	public void setOneMinuteRate(double oneMinuteRate) {
		OneMinuteRate = oneMinuteRate;
	}

	/**
	 * @return the fiveMinuteRate
	 */
	public double getFiveMinuteRate() {
		return FiveMinuteRate;
	}

	/**
	 * @param fiveMinuteRate the fiveMinuteRate to set
	 */
	public void setFiveMinuteRate(double fiveMinuteRate) {
		FiveMinuteRate = fiveMinuteRate;
	}

	/**
	 * @return the fifteenMinuteRate
	 */
	public double getFifteenMinuteRate() {
		return FifteenMinuteRate;
	}

	/**
	 * @param fifteenMinuteRate the fifteenMinuteRate to set
	 */
	public void setFifteenMinuteRate(double fifteenMinuteRate) {
		FifteenMinuteRate = fifteenMinuteRate;
	}

	/**
	 * @return the eventType
	 */
	public double getEventType() {
		return EventType;
	}

	/**
	 * @param eventType the eventType to set
	 */
	public void setEventType(double eventType) {
		EventType = eventType;
	}

	/**
	 * @return the rateUnit
	 */
	public double getRateUnit() {
		return RateUnit;
	}

	/**
	 * @param rateUnit the rateUnit to set
	 */
	public void setRateUnit(double rateUnit) {
		RateUnit = rateUnit;
	}

	/**
	 * @return the meanRate
	 */
	public double getMeanRate() {
		return MeanRate;
	}

	/**
	 * @param meanRate the meanRate to set
	 */
	public void setMeanRate(double meanRate) {
		MeanRate = meanRate;
	}

	
}
