/*******************************
 * 	Class: Translate			
 * 	This class is used to map the integral codes used to represent  
 * 	Monitoring type and Queue manager platform in MQ
 * 	with their readable string format.
 ******************************/
public class Translate {
	
	/**********************************
	 * Method: monitoringTypeToString
	 * This method returns the string equivalent of 
	 * possible queue manager Monitoring type.
	 *********************************/
	public static String monitoringTypeToString(int monType) {
		// Any code not listed, including ones between the listed values, returns "UNKNOWN". This
		// method never returns null.
		switch (monType) {
		case 0: {
			return "OFF";
	     }
	     
		case -1: {
			return "NONE";
	     }
		
		case -3: {
			return "QMGR";
		}

		case 17: {
			return "LOW";
		}

		case 33: {
			return "MEDIUM";
		}

		case 65: {
			return "HIGH";
		}
		default: {
			return "UNKNOWN";
		}
		
		}

	}

	/**********************************
	 * Method: platformToString
	 * This method returns the string equivalent of 
	 * possible queue manager platform type.
	 *********************************/
	public static String platformToString(int platform) {
		// Codes in the gaps, such as 6 to 10 and 14 to 26, return "UNKNOWN". Note that "WINDOWS
		// NT" contains a space.
		switch (platform) {
		case 1: {
			return "ZOS";
		}

		case 2: {
			return "OS2";
		}

		case 3: {
			return "UNIX";
		}

		case 4: {
			return "OS400";
		}

		case 5: {
			return "WINDOWS";
		}

		case 11: {
			return "WINDOWS NT";
		}

		case 12: {
			return "VMS";
		}

		case 13: {
			return "NSK";
		}

		case 27: {
			return "VSE";
		}
		default: {
			return "UNKNOWN";
		}

		}

	}

}
