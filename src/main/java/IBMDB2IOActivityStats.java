/**
 * Holds per-second I/O and SQL activity figures plus direct read and write times, all doubles
 * filled through setters and defaulting to 0.0. toString lists all seventeen numeric fields with
 * names. printResult writes fifteen of them as an unlabeled space-separated row, using
 * diffAvgDirectReadTime and diffAvgDirectWriteTime in place of the plain averages. No method
 * derives one field from another, so the caller must set the diff values for the row to carry
 * them.
 */
public class IBMDB2IOActivityStats implements Model {
	private double readPerSec;
	private double writePerSec;
	private double readRequestPerSec;
	private double writeRequestPerSec;
	/**
	 * The plain direct read and write averages reach only toString; the diff fields declared
	 * beside them are what printResult prints.
	 */
	private double avgDirectReadTime;
	private double diffAvgDirectReadTime;
	private double avgDirectWriteTime;
	private double diffAvgDirectWriteTime;
	private double sqlCommitsPerSec;
	private double sqlRollbackPerSec;
	private double failedSqlStmtPerSec;
	private double selectPerSec;
	private double sqlDmlQueryPerSec;
	private double deletedRowsPerSec;
	private double insertedRowsPerSec;
	private double updatedRowsPerSec;
	private double selectedRowsPerSec;
	/**
	 * Private and assigned only in the constructor, so the row delimiter is always one space.
	 */
	private String separator;
	
	/**
	 * The all-zero assignments duplicate the double default. Without the separator line, separator
	 * would stay null and a row would read like 12.0null3.0.
	 */
	public IBMDB2IOActivityStats() {
		readPerSec = 0;
		writePerSec = 0;
		readRequestPerSec = 0;
		writeRequestPerSec = 0;
		avgDirectReadTime = 0;
		diffAvgDirectReadTime = 0;
		avgDirectWriteTime = 0;
		diffAvgDirectWriteTime = 0;
		sqlCommitsPerSec = 0;
		sqlRollbackPerSec = 0;
		failedSqlStmtPerSec = 0;
		selectPerSec = 0;
		sqlDmlQueryPerSec = 0;
		deletedRowsPerSec = 0;
		insertedRowsPerSec = 0;
		updatedRowsPerSec = 0;
		selectedRowsPerSec = 0;
		separator = " ";
	}
	public double getReadPerSec() {
		return readPerSec;
	}
	public void setReadPerSec(double readPerSec) {
		this.readPerSec = readPerSec;
	}
	public double getWritePerSec() {
		return writePerSec;
	}
	public void setWritePerSec(double writePerSec) {
		this.writePerSec = writePerSec;
	}
	public double getReadRequestPerSec() {
		return readRequestPerSec;
	}
	public void setReadRequestPerSec(double readRequestPerSec) {
		this.readRequestPerSec = readRequestPerSec;
	}
	public double getWriteRequestPerSec() {
		return writeRequestPerSec;
	}
	public void setWriteRequestPerSec(double writeRequestPerSec) {
		this.writeRequestPerSec = writeRequestPerSec;
	}
	public double getAvgDirectReadTime() {
		return avgDirectReadTime;
	}
	/**
	 * Stored for toString only; printResult ignores it and prints diffAvgDirectReadTime as its
	 * fifth column.
	 */
	public void setAvgDirectReadTime(double avgDirectReadTime) {
		this.avgDirectReadTime = avgDirectReadTime;
	}
	public double getAvgDirectWriteTime() {
		return avgDirectWriteTime;
	}
	public void setAvgDirectWriteTime(double avgDirectWriteTime) {
		this.avgDirectWriteTime = avgDirectWriteTime;
	}
	public double getSqlCommitsPerSec() {
		return sqlCommitsPerSec;
	}
	public void setSqlCommitsPerSec(double sqlCommitsPerSec) {
		this.sqlCommitsPerSec = sqlCommitsPerSec;
	}
	public double getSqlRollbackPerSec() {
		return sqlRollbackPerSec;
	}
	public void setSqlRollbackPerSec(double sqlRollbackPerSec) {
		this.sqlRollbackPerSec = sqlRollbackPerSec;
	}
	public double getFailedSqlStmtPerSec() {
		return failedSqlStmtPerSec;
	}
	public void setFailedSqlStmtPerSec(double failedSqlStmtPerSec) {
		this.failedSqlStmtPerSec = failedSqlStmtPerSec;
	}
	public double getSelectPerSec() {
		return selectPerSec;
	}
	public void setSelectPerSec(double selectPerSec) {
		this.selectPerSec = selectPerSec;
	}
	public double getSqlDmlQueryPerSec() {
		return sqlDmlQueryPerSec;
	}
	public void setSqlDmlQueryPerSec(double sqlDmlQueryPerSec) {
		this.sqlDmlQueryPerSec = sqlDmlQueryPerSec;
	}
	public double getDeletedRowsPerSec() {
		return deletedRowsPerSec;
	}
	public void setDeletedRowsPerSec(double deletedRowsPerSec) {
		this.deletedRowsPerSec = deletedRowsPerSec;
	}
	public double getInsertedRowsPerSec() {
		return insertedRowsPerSec;
	}
	public void setInsertedRowsPerSec(double insertedRowsPerSec) {
		this.insertedRowsPerSec = insertedRowsPerSec;
	}
	public double getUpdatedRowsPerSec() {
		return updatedRowsPerSec;
	}
	public void setUpdatedRowsPerSec(double updatedRowsPerSec) {
		this.updatedRowsPerSec = updatedRowsPerSec;
	}
	public double getSelectedRowsPerSec() {
		return selectedRowsPerSec;
	}
	public void setSelectedRowsPerSec(double selectedRowsPerSec) {
		this.selectedRowsPerSec = selectedRowsPerSec;
	}
	public double getDiffAvgDirectReadTime() {
		return diffAvgDirectReadTime;
	}
	/**
	 * Set independently of avgDirectReadTime, with no check; if only the plain average is set, the
	 * fifth row column reads 0.0.
	 */
	public void setDiffAvgDirectReadTime(double diffAvgDirectReadTime) {
		this.diffAvgDirectReadTime = diffAvgDirectReadTime;
	}
	public double getDiffAvgDirectWriteTime() {
		return diffAvgDirectWriteTime;
	}
	public void setDiffAvgDirectWriteTime(double diffAvgDirectWriteTime) {
		this.diffAvgDirectWriteTime = diffAvgDirectWriteTime;
	}
	/**
	 * Field order here differs from the row: each plain average sits beside its diff value, giving
	 * seventeen labeled entries against fifteen row columns.
	 */
	@Override
	public String toString() {
		return "IBMDB2IOActivityStats [readPerSec=" + readPerSec + ", writePerSec=" + writePerSec + ", readRequestPerSec="
				+ readRequestPerSec + ", writeRequestPerSec=" + writeRequestPerSec + ", avgDirectReadTime="
				+ avgDirectReadTime + ", diffAvgDirectReadTime=" + diffAvgDirectReadTime + ", avgDirectWriteTime=" + avgDirectWriteTime
				+ ", diffAvgDirectWriteTime=" + diffAvgDirectWriteTime + ", sqlCommitsPerSec=" + sqlCommitsPerSec
				+ ", sqlRollbackPerSec=" + sqlRollbackPerSec + ", failedSqlStmtPerSec=" + failedSqlStmtPerSec
				+ ", selectPerSec=" + selectPerSec + ", sqlDmlQueryPerSec=" + sqlDmlQueryPerSec + ", deletedRowsPerSec="
				+ deletedRowsPerSec + ", insertedRowsPerSec=" + insertedRowsPerSec + ", updatedRowsPerSec="
				+ updatedRowsPerSec + ", selectedRowsPerSec=" + selectedRowsPerSec + "]";
	}
	
	/**
	 * Columns run as follows: four read and write rates, the two diff averages, then the nine SQL
	 * and row-count rates in declaration order. Nothing is labeled, so each column is identified
	 * by position, and adding a field anywhere but the end shifts the later columns. Example:
	 * readPerSec 40, writePerSec 10 and diffAvgDirectReadTime 2.5, with the rest zero, yield 40.0
	 * 10.0 0.0 0.0 2.5 0.0 followed by nine 0.0 values.
	 */
	public String printResult() {
		return readPerSec + separator + writePerSec + separator + readRequestPerSec + separator + writeRequestPerSec + separator +  diffAvgDirectReadTime +
				separator + diffAvgDirectWriteTime + separator + sqlCommitsPerSec + separator + sqlRollbackPerSec + separator + failedSqlStmtPerSec +
				separator + selectPerSec + separator + sqlDmlQueryPerSec + separator + deletedRowsPerSec +
				separator + insertedRowsPerSec + separator + updatedRowsPerSec + separator+ selectedRowsPerSec;
	}
	
}
