/**
 * Carries flow statistics for one component (thread and run status numbers, file counts with their
 * sizes, queue, read/write and transfer figures) along with an id, a name and source and
 * destination names. printResult turns the figures into a space-separated line whose columns
 * depend on the kind string passed in. Every value starts at zero, is filled only through the
 * setters and is printed without further computation. The caller must pass the kind the values
 * were collected for, because each kind selects a different fixed set and order of columns.
 */
public class ApacheNifiProcessGroupModel {

	// Processor, Connection and Port Nifi Objects
	private int activeThreadCount = 0;
	private int inputFiles = 0;
	/**
	 * File counts are ints while sizes are doubles, so sizes print with a decimal part, e.g. 1024
	 * as "1024.0", and values from 10^7 up in exponent form such as "1.0E7".
	 */
	private double sizeOfInputFiles = 0.0;
	private int outputFiles = 0;
	private double sizeOfOutputFiles = 0.0;
	// Connection Nifi Objects
	private int queuedFiles = 0;
	private double sizeOfQueuedFiles = 0.0;
	// Processor Nifi Objects
	private double bytesRead = 0;
	/**
	 * The byte figures and completedTasks are doubles even when they hold whole numbers, so a
	 * count of 5 prints as "5.0".
	 */
	private double bytesWrite = 0;
	private int transferredFiles = 0;
	private double bytesTransferred = 0;
	private double completedTasks = 0;
	// Processor and Port Nifi Objects
	private int runStatus = 0;
	private String id;
	private String name;
	/**
	 * id, name, sourceName and destinationName appear only in toString; no printResult layout
	 * includes them.
	 */
	private String sourceName;
	private String destinationName;
	/**
	 * separator has no setter and is always a single space, so every layout is space-separated.
	 */
	private String separator = " ";

	/**
	 * Leaves every field at its declared default, so unset numbers print as 0 or 0.0 and unset
	 * names as null in toString.
	 */
	public ApacheNifiProcessGroupModel() {

	}

	public int getActiveThreadCount() {
		return activeThreadCount;
	}

	public void setActiveThreadCount(int activeThreadCount) {
		this.activeThreadCount = activeThreadCount;
	}

	public int getInputFiles() {
		return inputFiles;
	}

	public void setInputFiles(int inputFiles) {
		this.inputFiles = inputFiles;
	}

	public double getSizeOfInputFiles() {
		return sizeOfInputFiles;
	}

	public void setSizeOfInputFiles(double sizeOfInputFiles) {
		this.sizeOfInputFiles = sizeOfInputFiles;
	}

	public int getOutputFiles() {
		return outputFiles;
	}

	public void setOutputFiles(int outputFiles) {
		this.outputFiles = outputFiles;
	}

	public double getSizeOfOutputFiles() {
		return sizeOfOutputFiles;
	}

	public void setSizeOfOutputFiles(double sizeOfOutputFiles) {
		this.sizeOfOutputFiles = sizeOfOutputFiles;
	}

	public int getQueuedFiles() {
		return queuedFiles;
	}

	public void setQueuedFiles(int queuedFiles) {
		this.queuedFiles = queuedFiles;
	}

	public double getSizeOfQueuedFiles() {
		return sizeOfQueuedFiles;
	}

	public void setSizeOfQueuedFiles(double sizeOfQueuedFiles) {
		this.sizeOfQueuedFiles = sizeOfQueuedFiles;
	}

	public double getBytesRead() {
		return bytesRead;
	}

	public void setBytesRead(double bytesRead) {
		this.bytesRead = bytesRead;
	}

	public double getBytesWrite() {
		return bytesWrite;
	}

	public void setBytesWrite(double bytesWrite) {
		this.bytesWrite = bytesWrite;
	}

	public int getTransferredFiles() {
		return transferredFiles;
	}

	public void setTransferredFiles(int transferredFiles) {
		this.transferredFiles = transferredFiles;
	}

	public double getBytesTransferred() {
		return bytesTransferred;
	}

	public void setBytesTransferred(double bytesTransferred) {
		this.bytesTransferred = bytesTransferred;
	}

	public double getCompletedTasks() {
		return completedTasks;
	}

	public void setCompletedTasks(double completedTasks) {
		this.completedTasks = completedTasks;
	}

	public int getRunStatus() {
		return runStatus;
	}

	public void setRunStatus(int runStatus) {
		this.runStatus = runStatus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getDestinationName() {
		return destinationName;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	@Override
	public String toString() {
		return "ApacheNifiProcessGroupModel [activeThreadCount=" + activeThreadCount + ", inputFiles=" + inputFiles
				+ ", sizeOfInputFiles=" + sizeOfInputFiles + ", outputFiles=" + outputFiles + ", sizeOfOutputFiles="
				+ sizeOfOutputFiles + ", queuedFiles=" + queuedFiles + ", sizeOfQueuedFiles=" + sizeOfQueuedFiles
				+ ", bytesRead=" + bytesRead + ", bytesWrite=" + bytesWrite + ", transferredFiles=" + transferredFiles
				+ ", bytesTransferred=" + bytesTransferred + ", completedTasks=" + completedTasks + ", runStatus="
				+ runStatus + ", id=" + id + ", name=" + name + ", sourceName=" + sourceName + ", destinationName="
				+ destinationName + "]";
	}

	// Method which return result in required derived format
	public String printResult(String type) {
		// Prepare derived result for processor
		if (type.equals("processor")) {
			// type is matched case-sensitively with equals, so a null type throws
			// NullPointerException. The processor layout has 11 columns, ending with
			// completedTasks and runStatus; all defaults give "0 0 0.0 0 0.0 0.0 0.0 0 0.0 0.0 0".
			return activeThreadCount + separator + inputFiles + separator + sizeOfInputFiles + separator + outputFiles
					+ separator + sizeOfOutputFiles + separator + bytesRead + separator + bytesWrite + separator
					+ transferredFiles + separator + bytesTransferred + separator + completedTasks + separator
					+ runStatus;
		}
		// Prepare derived result for connection
		else if (type.equals("connection")) {
			// The connection layout has six columns with no thread count or run status; among the
			// six-column layouts, only this one includes the queue figures.
			return inputFiles + separator + sizeOfInputFiles + separator + outputFiles + separator + sizeOfOutputFiles
					+ separator + queuedFiles + separator + sizeOfQueuedFiles;

		}
		// Prepare derived result for port
		else if (type.equals("port")) {
			// The port layout has six columns: the thread count, the four file figures, then
			// runStatus. Any other type string, including a misspelled one, falls through to the
			// 11-column process layout, which adds the queue and transfer figures but drops
			// completedTasks and runStatus.
			return activeThreadCount + separator + inputFiles + separator + sizeOfInputFiles + separator + outputFiles
					+ separator + sizeOfOutputFiles + separator + runStatus;
		} else {
			// Prepare derived result for Nifi process
			return activeThreadCount + separator + inputFiles + separator + sizeOfInputFiles + separator + outputFiles
					+ separator + sizeOfOutputFiles + separator + queuedFiles + separator + sizeOfQueuedFiles
					+ separator + bytesRead + separator + bytesWrite + separator + transferredFiles + separator
					+ bytesTransferred;
		}

	}

}
