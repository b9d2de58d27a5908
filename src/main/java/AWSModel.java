/**
 * Models render their values as one string from getData, and a single-space separator constant is
 * shared.
 */
public interface AWSModel {
	String separator = " ";
	public String getData();
}
