/**
 * Declares one method, which may throw any Exception to its caller.
 */
public interface MBeanDataReader {
	public void getAndSetModelData() throws Exception;

}
