/**
 * Wraps a Mapping_Global_Severity type key. The key is used as a Java regex as written, e.g.
 * "audit\.app\..*".
 */
public class CFPatternMatcher {
	private String key = null;

	public CFPatternMatcher(String key) {
		this.key = key;
	}

	public String getPatternToMatch() {
		return key;
	}
}
