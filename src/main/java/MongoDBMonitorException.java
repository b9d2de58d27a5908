/**
 * Checked exception for the MongoDB monitor. Its four constructors pass the message and cause
 * straight to Exception and add no state.
 */
public class MongoDBMonitorException extends Exception {
	
	/**
	 * serial version ID
	 */
	private static final long serialVersionUID = 1L;

	public MongoDBMonitorException() {
		super();
	}

	public MongoDBMonitorException(String message, Throwable cause) {
		super(message, cause);
	}

	public MongoDBMonitorException(String message) {
		super(message);
	}

	public MongoDBMonitorException(Throwable cause) {
		super(cause);
	}

}
