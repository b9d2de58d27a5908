/**
 * Declares a read and write accessor pair for a single String property, vectorNameWithPrefix.
 */
public interface NginxFutureInputModel {
	
	public String getVectorNameWithPrefix();
	public void setVectorNameWithPrefix(String vectorNameWithPrefix);

}
