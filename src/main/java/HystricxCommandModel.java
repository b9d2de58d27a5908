/**
 * Contract for a model that prints one result line and resets itself.
 */
public interface HystricxCommandModel {
	public String printResult();
	public void clear();
}
