/**
 * Holds four memory figures as strings and renders them as one space-separated line, replacing any
 * that fail the cm_oracle_awr_mon.validateStrAsDouble check with "0".
 */
public class MemoryStats {
	private String HostMem;
	private String SGAUse;
	private String PGAUse;
	private String HostMemForSGAPGA;
	
	
	public String getHostMem() {
		return HostMem;
	}


	public void setHostMem(String hostMem) {
		this.HostMem = hostMem;
	}


	public String getSGAUse() {
		return SGAUse;
	}


	public void setSGAUse(String sGAUse) {
		this.SGAUse = sGAUse;
	}


	public String getPGAUse() {
		return PGAUse;
	}


	public void setPGAUse(String pGAUse) {
		this.PGAUse = pGAUse;
	}


	public String getHostMemForSGAPGA() {
		return HostMemForSGAPGA;
	}


	public void setHostMemForSGAPGA(String hostMemForSGAPGA) {
		this.HostMemForSGAPGA = hostMemForSGAPGA;
	}


	/**
	 * Returns null when HostMem is unset. Otherwise it overwrites each field that fails the check,
	 * so later getters also return "0"; for example "512", "x", "40", "100" gives "512 0 40 100".
	 */
	public String toString(){
		if(HostMem == null) return null;
		if(!cm_oracle_awr_mon.validateStrAsDouble(HostMem, "HostMem"))
			HostMem ="0";
		if(!cm_oracle_awr_mon.validateStrAsDouble(SGAUse, "SGAUse"))
			SGAUse = "0";
		if(!cm_oracle_awr_mon.validateStrAsDouble(PGAUse, "PGAUse"))
			PGAUse = "0";
		if(!cm_oracle_awr_mon.validateStrAsDouble(HostMemForSGAPGA, "HostMemForSGAPGA"))
			HostMemForSGAPGA = "0";
		StringBuilder sb = new StringBuilder();
		sb.append(HostMem).append(" ").append(SGAUse).append(" ").append(PGAUse).append(" ").append(HostMemForSGAPGA);		
		return sb.toString();
	}
}
