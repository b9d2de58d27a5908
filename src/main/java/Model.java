/**
 * Contract for collected results rendered as text by printResult; separator is a single space.
 */
public interface Model {
	public final String separator = " ";

	public String printResult();
}
