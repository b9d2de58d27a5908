/**
 * Static helpers for monitor settings and safe arithmetic. The settings getters use a
 * MonParameters object when one is given, else a JVM system property, else a default; the numeric
 * helpers return 0 instead of failing on zero divisors, unparsable text or negative differences.
 */
public class GcUtils {
	
	public static String getTestRun(MonParameters monParamters){
		String testRun = "NA";
		
		if(monParamters != null){
			testRun = monParamters.getTestRun();
		}else{
			if(System.getProperty("MON_TEST_RUN") != null)
				testRun = System.getProperty("MON_TEST_RUN");
		}
		return testRun;
	}
	
	public static int getDefaultInterval(MonParameters monParamters){
		int freq = 10 * 1000;
		
		if(monParamters != null){
			freq = monParamters.getFrequency();
		}else{
			if(System.getProperty("MON_FREQUENCY") != null){
				String freqStr = System.getProperty("MON_FREQUENCY");
				// An unparsable property is ignored, keeping the 10000 default.
				try{
					freq =  Integer.parseInt(freqStr);
				}catch(Exception e){
					
				}
			}
		}
		// Also applies to a value from MonParameters, so 0 or -5 becomes 10000.
		if(freq <= 0){
			freq = 10 * 1000;
		}
		return freq;
	}
  
	public static long getPartitionID(MonParameters monParamters){
		long partitionId = -1;
		
		if(monParamters != null){
			partitionId = monParamters.getMonPartitionID();
		}else{
			if(System.getProperty("MON_PARTITION_IDX") != null){
				String partitionStr = System.getProperty("MON_PARTITION_IDX");
				try{
					partitionId =  Long.parseLong(partitionStr);
				}catch(Exception e){
					partitionId = -1;
				}
			}
		}
		return partitionId;
	}
	
	// (part / whole) * 100, capped at 100
	public static double calculatePctValue(double part, double whole){
		double result = 0.0;
		try{
			if(whole != 0.0){
				// E.g. part 30 and whole 60 give 50; part 90 and whole 60 give 150, capped to 100
				// below. Negative results are not raised to 0.
				result = (part * 100) / whole;
			}
			if(result > 100.0){
				result = 100.0;
			}
		}catch(Exception e){
		}
		
		return result;
	}
	
	// value / divideByValue, or 0 when divideByValue is 0.
	public static double calculateAvgValue(double value, double divideByValue ){
		double result = 0.0;
		try{
			if(divideByValue != 0){
				result = value / divideByValue;
			}
		}catch(Exception e){
			result = 0.0;
		}
		return result;
	}
	
	public static long getPositiveDifferenceValue(long newValue, long reference ){
		// E.g. newValue 5 against reference 8 gives 0 rather than -3.
		if(newValue <= reference){
			return 0L;
		}else{
			return newValue - reference;
		}
	}

	public static double getPositiveDifferenceValue(double newValue, double reference ){
		if(newValue <= reference){
			return 0.0;
		}else{
			return newValue - reference;
		}
	}
	
	public static long getLongValueFromObject(Object value){
		long result = 0;
		
		if(value != null){
			try{
				// Only whole-number text parses; "12.5" or "abc" yields 0.
				result = Long.parseLong(value.toString());
			}catch(NumberFormatException e){
				result = 0;
			}
		}
		
		return result;
	}
	
	public static double getValueInKB(Object value){
		// E.g. 2048 gives 2.0; unparsable input gives 0.0.
		return getLongValueFromObject(value) / 1024.0;
	}
}
