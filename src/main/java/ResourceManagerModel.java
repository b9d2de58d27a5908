/**
 * The class to resembling CollAuto Vectors for HadoopResourceManagerModel and the methods and values associated with the same
 *
 */
public class ResourceManagerModel implements Model
{
	
    private static final String className = "ResourceManagerModel";
	/**
	 * Counts start at 0, so any count not found on the bean prints as 0.
	 */
	private  int NumActiveNMs = 0;
	private  int NumDecommissionedNMs = 0;
	private  int NumLostNMs = 0;
	private  int NumRebootedNMs = 0;
	private  int NumUnhealthyNMs = 0;
	   
	/**
	 * Single space joining the five values in printResult.
	 */
	private String separator= " ";
	
	/**
	 * Prints five values in the order active, decommissioned, lost, rebooted, unhealthy; each int
	 * is widened to double for Utils.fmtDouble, and this order does not depend on the order in
	 * which the reader sets the values.
	 */
	@Override
	public String printResult()
	{
		return Utils.fmtDouble(NumActiveNMs)+separator+Utils.fmtDouble(NumDecommissionedNMs)+separator+Utils.fmtDouble(NumLostNMs)+separator+Utils.fmtDouble(NumRebootedNMs)+separator+Utils.fmtDouble (NumUnhealthyNMs);
	}
	
	
	/**
	 * Same five values in the same order as printResult, with labels, for debug output.
	 */
	@Override
	public String toString()
	{
		return "NumActiveNMs = "+NumActiveNMs
				+ " ,NumDecommissionedNMs = "+NumDecommissionedNMs
				+ " ,NumLostNMs = "+NumLostNMs
				+ " ,NumRebootedNMs = "+NumRebootedNMs
				+ " ,NumUnhealthyNMs = "+NumUnhealthyNMs
				;
	}
	

    public int getNumActiveNMs() {
		return NumActiveNMs;
	}

	public void setNumActiveNMs(int numActiveNMs) {
		NumActiveNMs = numActiveNMs;
	}

	public int getNumDecommissionedNMs() {
		return NumDecommissionedNMs;
	}

	public void setNumDecommissionedNMs(int numDecommissionedNMs) {
		NumDecommissionedNMs = numDecommissionedNMs;
	}

	public int getNumLostNMs() {
		return NumLostNMs;
	}

	public void setNumLostNMs(int numLostNMs) {
		NumLostNMs = numLostNMs;
	}

	public int getNumRebootedNMs() {
		return NumRebootedNMs;
	}

	public void setNumRebootedNMs(int numRebootedNMs) {
		NumRebootedNMs = numRebootedNMs;
	}

	public int getNumUnhealthyNMs() {
		return NumUnhealthyNMs;
	}

	public void setNumUnhealthyNMs(int numUnhealthyNMs) {
		NumUnhealthyNMs = numUnhealthyNMs;
	}
    	
   
}
