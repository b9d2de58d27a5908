import java.util.HashMap;

public interface ApacheSolrMbeanDataReader {
	
	/**
	 * Reads the MBeans and stores a Model per vector key.
	 */
	public void getAndSetModelData()throws Exception;
	
	/**
	 * Setting previous result map to get current data and previous data
	 * @param previousResultMap
	 */
	public void setPreviousResultMap(HashMap<String, Model> previousResultMap);

}
