/**
 * Maintain the Service & Service Status related data
 * 
 */
public class KubernetesNameSpaceServiceModel implements Model {

	long activeService = 0;
	long inActiveService = 0;

	String serviceName;
	String nameSpace;

	String separator = " ";
	byte serviceStatus = 0;
	String metricType;

	public KubernetesNameSpaceServiceModel(String metricType) {
		this.metricType = metricType;
	}


	/**
	 * Return the count of the service with active and unreachable status
	 */
	public String printResult() {
		String result = "";
		if (metricType.equalsIgnoreCase("services")) {
			result = String.valueOf(activeService) + separator + String.valueOf(inActiveService);
		} else {
			result = String.valueOf(serviceStatus);
		}
		return result;
	}
}
