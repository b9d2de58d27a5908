/**
 * Contract for stats that render one result line, given another MSSQLModel.
 */
public interface MSSQLModel {
	public String printResult(MSSQLModel model);
}
