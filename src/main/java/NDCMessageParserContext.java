import java.util.HashMap;

/**
 * Holds the parser chosen for a config line and runs it.
 */
public class NDCMessageParserContext {

	private NDCMessageParserStrategy strategy = null;

	public NDCMessageParserContext(NDCMessageParserStrategy strategy) {
		this.strategy = strategy;
	}

	public NDCResponseMessage parseMessage(HashMap<String, String> messageParameterValuesMap) {
		return strategy.parseMessage(messageParameterValuesMap);
	}
}
