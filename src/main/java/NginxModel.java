/**
 * Shared contract: printResult renders the held values as text, and clear resets them.
 */
public  interface NginxModel {
	
	public String printResult();
	public  void clear();	

}
