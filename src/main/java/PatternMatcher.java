/*
 * Holds a wildcard pattern, its regular-expression form and two match counters. addToCurCount
 * raises both counters, while setCurCount changes only the current one, so cumCount keeps the
 * running total.
 */
import java.io.Serializable;

class PatternMatcher implements Serializable {
	private String className = "PatternMatcher";
	private String pattern;
	private int curCount = 0;
	private String patternToMatch;
	private int cumCount = 0;

	public PatternMatcher(String pattern) {
		this.pattern = pattern;
		// Each * is widened into a character class repeated any number of times.
		this.patternToMatch = pattern.replace("*", "[a-zA-z0-9\\s\\W.]*");
	}

	public String getPatternToMatch() {
		return patternToMatch;
	}

	public int getCurCount() {
		return curCount;
	}

	public String getPattern() {
		return pattern;
	}

	public int getCumCount() {
		return cumCount;
	}

	public void addToCurCount() {
		curCount++;
		cumCount++;
	}

	public void setCurCount(int curCount) {
		this.curCount = curCount;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
}
