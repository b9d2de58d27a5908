/**
 * Shared contract letting callers render any metrics holder as one text row.
 */
public interface MySQLModel {

	public String printResult();

	@Override
	public String toString();
	
	
}
