import java.util.HashMap;

/**
 * One reader per MBean type; its previous map is replaced before each later fetch.
 */
public interface HadoopMBeanDataReader {

	/**
	 * Stores previous result map
	 * 
	 * @param previousResultMap
	 */
	public void setPreviousResultMap(HashMap<String, Model> previousResultMap);

	/**
	 * Retrieves data from server & sets into result map.
	 * 
	 * @throws Exception
	 */
	public void getAndSetModelData() throws Exception;

}
