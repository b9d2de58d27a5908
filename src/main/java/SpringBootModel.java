/**
 * Contract for a metric sample that renders itself as a line of text through printResult.
 */
public interface SpringBootModel {
	public String printResult(); 
}
