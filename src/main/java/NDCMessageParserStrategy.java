import java.util.HashMap;

/**
 * Turns the key/value pairs of one controller config line into its message.
 */
public interface NDCMessageParserStrategy {
	public NDCResponseMessage parseMessage(HashMap<String, String> messageParameterValuesMap);
}
