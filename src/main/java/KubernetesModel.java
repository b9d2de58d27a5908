/**
 * Contract for models that render their values as a string through printResult.
 */
public interface KubernetesModel {
	public abstract String printResult();
}
