/**
 * Holds one file's cumulative I/O counters as strings and renders them as a space-separated line.
 * Four KB-per-operation figures are derived by comparing this sample with an earlier one.
 * printResult passes each read or write pair of operation count and byte count, current and
 * previous, to getAvgValueInKb. The derived values are placed ahead of the matching raw counters.
 */
public class MSSqlIoStats implements MSSQLModel{
	
	private String dbName;
	
	private String filedId;
	
	/**
	 * Counters default to "0", so an unset counter parses as zero in getAvgValueInKb and prints as
	 * 0.
	 */
	private String dataFileBytesRead = "0";
	
	private String dataFileBytesWrite = "0";
	
	private String dataFileIoStalls = "0";
	
	private String dataFileRead = "0";
	
	private String dataFileWrite = "0";
	
	private String logFileBytesRead = "0";
	
	private String logFileBytesWrite = "0";
	
	private String logFileIoStalls = "0";
	
	private String logFileRead = "0";
	
	private String logFileWrite = "0";
	
	private String perReadIo = "0";
	
	
	/**
	 * seprator define the separater for response
	 */
	private String separator = " ";
	
	
	/**
	 * @return the dbName
	 */
	public String getDbName() {
		return dbName;
	}

	/**
	 * @param dbName the dbName to set
	 */
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	/**
	 * @return the filedId
	 */
	public String getFiledId() {
		return filedId;
	}

	/**
	 * @param filedId the filedId to set
	 */
	public void setFiledId(String filedId) {
		this.filedId = filedId;
	}

	public String getDataFileBytesRead() {
		return dataFileBytesRead;
	}

	public void setDataFileBytesRead(String dataFileBytesRead) {
		this.dataFileBytesRead = dataFileBytesRead;
	}

	public String getDataFileBytesWrite() {
		return dataFileBytesWrite;
	}

	public void setDataFileBytesWrite(String dataFileBytesWrite) {
		this.dataFileBytesWrite = dataFileBytesWrite;
	}

	public String getDataFileIoStalls() {
		return dataFileIoStalls;
	}

	public void setDataFileIoStalls(String dataFileIoStalls) {
		this.dataFileIoStalls = dataFileIoStalls;
	}

	public String getDataFileRead() {
		return dataFileRead;
	}

	public void setDataFileRead(String dataFileRead) {
		this.dataFileRead = dataFileRead;
	}

	public String getDataFileWrite() {
		return dataFileWrite;
	}

	public void setDataFileWrite(String dataFileWrite) {
		this.dataFileWrite = dataFileWrite;
	}

	public String getLogFileBytesRead() {
		return logFileBytesRead;
	}

	public void setLogFileBytesRead(String logFileBytesRead) {
		this.logFileBytesRead = logFileBytesRead;
	}

	public String getLogFileBytesWrite() {
		return logFileBytesWrite;
	}

	public void setLogFileBytesWrite(String logFileBytesWrite) {
		this.logFileBytesWrite = logFileBytesWrite;
	}

	public String getLogFileIoStalls() {
		return logFileIoStalls;
	}

	public void setLogFileIoStalls(String logFileIoStalls) {
		this.logFileIoStalls = logFileIoStalls;
	}

	public String getLogFileRead() {
		return logFileRead;
	}

	public void setLogFileRead(String logFileRead) {
		this.logFileRead = logFileRead;
	}

	public String getLogFileWrite() {
		return logFileWrite;
	}

	public void setLogFileWrite(String logFileWrite) {
		this.logFileWrite = logFileWrite;
	}

	public String getPerReadIo() {
		return perReadIo;
	}

	public void setPerReadIo(String perReadIo) {
		this.perReadIo = perReadIo;
	}

	
	
	/**
	 * An average method to calculate values.
	 * @param curr
	 * @param prev
	 * @param currV
	 * @param prevV
	 */
	public double getAvgValueInKb(String curr,String prev, String currV,String prevV){
		// Stays 0.0 unless every string parses and the operation count grew. Example: counts 100
		// to 150 with bytes 1024000 to 1536000 give 512000 / 50 = 10240, then / 1024.0 = 10.0 KB
		// per operation.
		double rate = 0.0d;
		// Any parse failure, such as a null or non-numeric string, is caught and leaves the result
		// at 0.0.
		try {
			long currI = Long.parseLong(curr);
			long prevI = Long.parseLong(prev);

			long diff = (currI - prevI);
			// A zero or negative count delta leaves the rate at 0.0, which also keeps the division
			// below from dividing by zero.
			if(diff>0){
				// The byte delta is divided by the count delta in long arithmetic, so the fraction
				// is dropped before the KB conversion. For example, 1000 bytes over 3 operations
				// gives 333 / 1024.0, about 0.325.
				rate = (Long.parseLong(currV) -  Long.parseLong(prevV))/diff/1024.0;
			}
		}catch (Exception e) {
		}
		return rate;
	}
	
	@Override
	public String toString() {
		return "MSSqlIoStats [dataFileBytesRead=" + dataFileBytesRead + ", dataFileBytesWrite=" + dataFileBytesWrite
				+ ", dataFileIoStalls=" + dataFileIoStalls + ", dataFileRead=" + dataFileRead + ", dataFileWrite="
				+ dataFileWrite + ", logFileBytesRead=" + logFileBytesRead + ", logFileBytesWrite=" + logFileBytesWrite
				+ ", logFileIoStalls=" + logFileIoStalls + ", logFileRead=" + logFileRead + ", logFileWrite="
				+ logFileWrite + ", perReadIo=" + perReadIo + ", dbName=" + dbName + ", filedId=" + filedId + "]";
	}

	@Override
	public String printResult(MSSQLModel model) {
		// Derived rates start at 0.0, so a call without a previous sample still prints all
		// fourteen columns.
		double dataFileReadInKb = 0.0;
		double dataFileWriteInKb = 0.0;
		double logFileReadInKb = 0.0;
		double logFileWriteInKb = 0.0;
		
		
		MSSqlIoStats nModel = null;
		if(model!=null){
			 // The cast requires an MSSqlIoStats; passing any other MSSQLModel throws
			 // ClassCastException here.
			 nModel = (MSSqlIoStats) model;
		}
		if(nModel != null){
			// Each call passes this sample's operation count, then the previous one, then this
			// sample's byte count, then the previous one, matching the argument order of
			// getAvgValueInKb.
			dataFileReadInKb = getAvgValueInKb(this.dataFileRead,nModel.getDataFileRead(),this.dataFileBytesRead,nModel.getDataFileBytesRead());
			dataFileWriteInKb = getAvgValueInKb(this.dataFileWrite,nModel.getDataFileWrite(),this.dataFileBytesWrite,nModel.getDataFileBytesWrite());
			logFileReadInKb = getAvgValueInKb(this.logFileRead,nModel.getLogFileRead(),this.logFileBytesRead,nModel.getLogFileBytesRead());
			logFileWriteInKb = getAvgValueInKb(this.logFileWrite,nModel.getLogFileWrite(),this.logFileBytesWrite,nModel.getLogFileBytesWrite());
		}
		
		StringBuilder builder=new StringBuilder();
		// Column order is data read KB, data write KB, data bytes read, data bytes written, data
		// I/O stalls, data reads, data writes. The same seven log-file columns follow, all
		// separated by single spaces.
		builder.append(Utils.fmtDouble(dataFileReadInKb)).append(separator).append(Utils.fmtDouble(dataFileWriteInKb)).append(separator)
		.append(dataFileBytesRead).append(separator).append(dataFileBytesWrite).append(separator)
		.append(dataFileIoStalls).append(separator).append(dataFileRead).append(separator)
		.append(dataFileWrite).append(separator).append(Utils.fmtDouble(logFileReadInKb)).append(separator)
		.append(Utils.fmtDouble(logFileWriteInKb)).append(separator).append(logFileBytesRead).append(separator)
		.append(logFileBytesWrite).append(separator)
		.append(logFileIoStalls).append(separator).append(logFileRead).append(separator).append(logFileWrite);
		return builder.toString();
	}
}
