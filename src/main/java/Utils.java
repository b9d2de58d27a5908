import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Utils {
	/**
	 * Get the test run name 
	 * @return
	 */
	public static String getTestRun( MonParameters monParameters) {
		String tRun = "NA";
			
		// When parameters are given, their value wins. MON_TEST_RUN is consulted only when
		// monParameters is null.
		if( monParameters != null ) {
			tRun = monParameters.getTestRun();
		}
		 else {
			 if(  System.getProperty( "MON_TEST_RUN") != null )
				 tRun =  System.getProperty( "MON_TEST_RUN");
		 }		
		
		return tRun; 
	}// end getTestRun
	
	/**
	 * Function gets the monitoring interval from the parameters
	 * or the MON_FREQUENCY system property.
	 * If no positive value could be obtained
	 * we return the default value of 10000
	 * @return
	 */
	public static int getDefaultInterval( MonParameters monParameters) {
		int iDefInterval = 10000;
		
		if( monParameters != null )
			iDefInterval = monParameters.getFrequency();
			 else {				
				// An unparsable MON_FREQUENCY leaves the 10000 default in place.
				if( System.getProperty( "MON_FREQUENCY") != null ) {
					String sFrequency = System.getProperty( "MON_FREQUENCY");
					try {
						iDefInterval = Integer.parseInt( sFrequency);
					}
						catch( Exception e) {
							
						}
				}//end if system property
			 }//end else
		
		// A zero or negative value from either source also falls back to 10000.
		if( iDefInterval <= 0 )
			iDefInterval = 10000;
		
		return iDefInterval;
	}// end getDefaultInterval
	
	//Get the partition ID that is to be monitored
	public static long getPartitionID( MonParameters monParameters) {
		// -1 means no partition id. A parse failure resets the id to -1.
		long id = -1;
		
		if( monParameters != null ) 
			id = monParameters.getMonPartitionID();
			 else {
				 if(  System.getProperty( "MON_PARTITION_IDX") != null ) {
					 String sID = System.getProperty( "MON_PARTITION_IDX");
					 try {
						 id = Long.parseLong( sID);
					 }
					 	catch( Exception e) {
					 		id = -1;
					 	}
				 }//end if
			 }//end else
		
		return id;
	}

	/**
	 * Function calculates the percentage value.
	 * Both parts and whole has to be non negative
	 * @param double part
	 * @param double whole
	 * @return double value of the percentage
	 */
	public static double calculatePctValue( double part, double whole) {
		double pctValue = 0.0;
		
		try {
			// A whole of 0 returns 0, and results are capped at 100. Negative results are not
			// clamped. For example, 30 of 120 gives 25.0, and 150 of 100 gives 100.
			if( whole != 0 )
					pctValue = ( part * 100 )/ whole;
			
			if( pctValue > 100 )
				pctValue = 100;
		}
			catch( Exception e) {
				return pctValue;
			}
			
		return pctValue;
	}//end calculatePctValue
	
	/**
	 * This function calculates the average value
	 * @param double valueSum: Sum of the values
	 * @param double valueCount: count of the values 
	 * @return double Average Value
	 */
	public static double calculateAvgValue( double valueSum, double valueCount) {
		double avgValue = 0.0;
		
		try {
			// A count of 0 returns 0 instead of dividing.
			if( valueCount != 0 )
				avgValue = valueSum/valueCount;
		}
		 catch( Exception e){
			 avgValue = 0.0;
		 }
		
		return avgValue;
	}//end calculateAvgValue
	
	/**
	 * This fucntion subtracts value2 from value1.
	 * If value1/valueCurrent is not greater than value2/valuePrevious
	 * then we return 0, otherwise returns value1 - value2 
	 * @param long valueCurrent
	 * @param long valuePrevious
	 * @return long
	 */
	public static long getPositiveDifferenceValue( long valueCurrent, long valuePrevious) {
		long posDiffVal = 0;
		
		// When the current value is lower, for example after a counter reset, the result is 0
		// rather than negative. For example, current 5 and previous 12 give 0.
		if( valueCurrent > valuePrevious)
			posDiffVal = valueCurrent - valuePrevious; 
		
		return posDiffVal;
	}//end getPositiveDifferenceValue(long , long )
	
	/**
	 * This fucntion subtracts value2 from value1.
	 * If value1/valueCurrent is not greater than value2/valuePrevious
	 * then we return 0, otherwise returns value1 - value2 
	 * @param double valueCurrent
	 * @param double valuePrevious
	 * @return double
	 */
	public static double getPositiveDifferenceValue( double valueCurrent, double valuePrevious) {
		double posDiffVal = 0;
		
		if( valueCurrent > valuePrevious)
			posDiffVal = valueCurrent - valuePrevious; 
		
		return posDiffVal;
	}//end getPositiveDifferenceValue() double
	
	/**
	 * Function returns the long value from the Object passed
	 * returns zero if unable to obtain the long value
	 * @param obj
	 * @return long
	 */
	public static long getLongValueFromObject( Object obj) {
		long value = 0;
		
		if( obj != null ) {
			try {
				// Parsing goes through toString, so a Long 42 gives 42, but a Double 3.0 prints
				// "3.0" and yields 0.
				value = Long.parseLong( obj.toString());
			}
			catch( NumberFormatException e) {
				value = 0;
			}
		}
		
		return value;
	}//end getLongValueFromObject
	
	/**
	 * Function returns the integer from the Object passed
	 * returns zero if unable to obtain the int value
	 * @param obj
	 * @return int
	 */
	public static int getIntValueFromObject( Object obj) {
		int value = 0;
		
		if( obj != null ) {
			try {
				// Values outside int range, such as a Long of 3000000000, fail to parse and yield
				// 0.
				value = Integer.parseInt( obj.toString());
			}
			catch( NumberFormatException e) {
				value = 0;
			}
		}
		
		return value;
	}//end getIntValueFromObject
	
	public static String getVectorName( MonParameters monParameters) {
		String sVecName = "NA";
		
			if( monParameters != null)
				sVecName = monParameters.getMonName();

		// Unlike getTestRun, the system property overrides the parameters.
		if( System.getProperty( "VECTOR_NAME") != null )
			sVecName = System.getProperty( "VECTOR_NAME");
		
		return sVecName;
	}//end getVectorName
	
	public static String getVectorSeperator( MonParameters monParameters) {
		String vecSeperator = "_";
		
		if( monParameters != null )
			vecSeperator = monParameters.getMonVectorSeperator();
		
		// The system property overrides the parameters' separator.
		if( System.getProperty( "MON_VECTOR_SEPARATOR") != null )
			vecSeperator = System.getProperty( "MON_VECTOR_SEPARATOR");
		
		return vecSeperator;
	}
	
	/**
	 * Method to return the Kilobyte equivalent of a value in bytes.
	 * @param size: long.
	 * @return: double. 
	 */
	public static double getValueInKB(long size) {
		// For example, 2048 bytes gives 2.0.
		return (size) / 1024.0;
	}
	
	/**
	 * Method to return the Kilobyte equivalent of a value in bytes.
	 * @param size: Object.
	 * @return: double. 
	 */
	public static double getValueInKB(Object size) {
		return (Utils.getLongValueFromObject(size)) / 1024.0;
	}
	
	/**
	 * Function returns the Double value from the Object passed
	 * returns zero if unable to obtain the double value
	 * @param obj
	 * @return double
	 */
	public static double getDoubleValueFromObject(Object obj) {
		double value = 0.0;
		if( obj != null ) {
			try {
				value = Double.parseDouble( obj.toString());
			}
			catch( NumberFormatException e) {
				value = 0.0;
			}
		}
		return value;
	}//end getDoubleValueFromObject
	
	/**
	 * Function returns the calculates the weighted average of values at given index
	 * returns zero if the array lengths differ
	 * @param values(Double values array), weights(Double weights array)
	 * @return avg (double)
	 */
	public static double calculateWeightedAvg(double[] values, double[] weights) {
		double avg = 0.0;
		//Avoid calculation if array length is not equal
		if (values.length != weights.length)
			return avg;
		else if (values.length == 1) {
				return values[0];
		} else {
			double weightedSum = 0;
			double sumOfWeights = 0;
			//Calculate weighted sum and sum of weights
			for (int i = 0; i < weights.length; i++) {
				weightedSum += (values[i]) * (weights[i]);
				sumOfWeights += weights[i];
			}
			//Calculate the average by dividing the weighted sum by sum of weights
			avg = weightedSum / sumOfWeights;
		}
		return avg;
	}
	
	public static double convertMillisecondsToDays(long milliSecs) {
		double days = 0;
		//Logic : Number of milliseconds in a day = 24*60*60*1000 = 86400000;
		if (milliSecs > 0)
			days = ((double)milliSecs/(86400000));
		return days;
	}
	
	/**
	 * Function is used for standardizing the format of double values
	 * @param double value
	 * @return formatted (string)
	 */
	public static String fmtDouble(double value) {
		try {
			// Negative values print as "0". The pattern keeps at most three decimals, with no
			// grouping and no trailing zeros, so 1234.5678 gives "1234.568" and 2.0 gives "2". The
			// decimal separator is always a dot.
			if(value < 0.0) value = 0.0;
			DecimalFormat df = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
			return df.format(value);
		}
		catch(Exception e) {
			return value + "";
		}
	}
}//end class
