/**
 * Holds per-client batch order counts for one named vector and renders four of them as one
 * space-separated line. Callers fill the counts through setters and read them back through
 * getters. Calling clear() zeroes every count before the instance is reused, while clientID and
 * vectorName survive clear(). printResult() emits createdOder, scheduledOrder, processedOrder and
 * backLogOrder in that order, followed by a newline. submittedOrder, clientID and vectorName
 * appear only in toString().
 */
public class OracleATGDBBatchOrderModel {

	private int createdOder;
	
	private int scheduledOrder;
	
	private int submittedOrder;
	
	private int processedOrder;
	
	private int backLogOrder;
	
	private String clientID;
	
	private String vectorName;
	
	public void clear()
	{
		this.createdOder = 0;
		this.scheduledOrder = 0;
		this.submittedOrder = 0;
		this.processedOrder = 0;
		this.backLogOrder = 0;
	}
	

	public String getClientID() {
		return clientID;
	}


	public void setClientID(String clientID) {
		this.clientID = clientID;
	}


	public String getVectorName() {
		return vectorName;
	}


	public void setVectorName(String vectorName) {
		this.vectorName = vectorName;
	}


	/**
	 * Single space placed between values in printResult(); there is no setter, so every printed
	 * line uses it.
	 */
	private String separator = " ";

	public int getCreatedOder() {
		return createdOder;
	}

	public void setCreatedOder(int createdOder) {
		this.createdOder = createdOder;
	}

	public int getScheduledOrder() {
		return scheduledOrder;
	}

	public void setScheduledOrder(int scheduledOrder) {
		this.scheduledOrder = scheduledOrder;
	}

	public int getSubmittedOrder() {
		return submittedOrder;
	}

	public void setSubmittedOrder(int submittedOrder) {
		this.submittedOrder = submittedOrder;
	}

	public int getProcessedOrder() {
		return processedOrder;
	}

	public void setProcessedOrder(int processedOrder) {
		this.processedOrder = processedOrder;
	}

	public int getBackLogOrder() {
		return backLogOrder;
	}

	public void setBackLogOrder(int backLogOrder) {
		this.backLogOrder = backLogOrder;
	}

	public String printResult()
	{
		// Because the second operand is a String, the whole + chain is concatenation and no counts
		// are summed; counts 5, 3, 2, 1 yield "5 3 2 1\n".
		return (this.createdOder + this.separator + this.scheduledOrder + this.separator + this.processedOrder
				+ this.separator + this.backLogOrder +"\n" );
	}


	@Override
	public String toString() {
		return "OracleATGDBBatchOrderModel [backLogOrder=" + backLogOrder + ", clientID=" + clientID
				+ ", createdOder=" + createdOder + ", processedOrder=" + processedOrder + ", scheduledOrder="
				+ scheduledOrder + ", separator=" + separator + ", submittedOrder=" + submittedOrder
				+ ", vectorName=" + vectorName + "]";
	}
}
