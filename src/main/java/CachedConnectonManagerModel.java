/**
 * Holds the in-use connection count and state; printResult emits them as two space-separated
 * integers, so 3 and 1 give "3 1".
 */
public class CachedConnectonManagerModel implements Model {
	
	private int inUseConnections 				= 0;
	private int state 						= 0;


	@Override
	public String printResult() {
		return inUseConnections+" "+state;
	}

	@Override
	public String toString() {
		return "inUseConnections = "+inUseConnections+" ,state = "+state;
	}

	public void setInUseConnections(int inUseConnections) {
		this.inUseConnections = inUseConnections;
	}

	public int getInUseConnections() {
		return inUseConnections;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}



}
