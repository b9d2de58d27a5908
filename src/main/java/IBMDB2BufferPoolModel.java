/**
 * Holds one snapshot of buffer-pool figures as doubles and renders it two ways: toString gives
 * every field with its name, and printResult gives an unlabeled, space-separated row. Callers fill
 * the object through the setters. Nothing in the class derives one field from another, so each
 * value, every diff field included, is exactly what was last set, or 0.0 if it was never set. The
 * printResult row uses raw values for its first three columns and diff values for the rest, so the
 * eight non-diff time, ratio and per-transaction fields are left out of it.
 */
public class IBMDB2BufferPoolModel implements Model {
	private double physicalWrites;
	private double logicalReads;
	private double physicalReads;
	private double physicalWriteTime;
	/**
	 * Only the diff fields for times, ratios and per-transaction counts reach printResult; their
	 * non-diff counterparts appear only in toString.
	 */
	private double diffPhysicalWriteTime;
	private double physicalReadTime;
	private double diffPhysicalReadTime;
	private double dataHitRatio;
	private double diffDataHitRatio;
	private double indexHitRatio;
	private double diffIndexHitRatio;
	private double tempDataHitRatio;
	private double diffTempDataHitRatio;
	private double tempIndexHitRatio;
	private double diffTempIndexHitRatio;
	private double physicalReadsPerTransaction;
	private double diffPhysicalReadsPerTransaction;
	private double physicalWritesPerTransaction;
	private double diffPhysicalWritesPerTransaction;
	/**
	 * Column delimiter for printResult. It is private, assigned only in the constructor and has no
	 * setter, so every row uses a single space.
	 */
	private String separator;
	
	/**
	 * The zero assignments repeat the default value of double fields. The step that changes
	 * behaviour is setting separator: left null, it would print as the text null between columns.
	 */
	public IBMDB2BufferPoolModel() {
		physicalWrites = 0d;
		logicalReads = 0d;
		physicalReads = 0d;
		physicalWriteTime = 0d;
		diffPhysicalWriteTime = 0d;
		physicalReadTime = 0d;
		diffPhysicalReadTime = 0d;
		dataHitRatio = 0d;
		diffDataHitRatio = 0d;
		indexHitRatio = 0d;
		diffIndexHitRatio = 0d;
		tempDataHitRatio = 0;
		diffTempDataHitRatio = 0d;
		tempIndexHitRatio = 0;
		diffTempIndexHitRatio = 0d;
		physicalReadsPerTransaction = 0d;
		diffPhysicalReadsPerTransaction = 0d;
		physicalWritesPerTransaction = 0d;
		diffPhysicalWritesPerTransaction = 0d;
		separator = " ";
	}
	public double getPhysicalWrites() {
		return physicalWrites;
	}
	public void setPhysicalWrites(double physicalWrites) {
		this.physicalWrites = physicalWrites;
	}
	public double getLogicalReads() {
		return logicalReads;
	}
	public void setLogicalReads(double logicalReads) {
		this.logicalReads = logicalReads;
	}
	public double getPhysicalReads() {
		return physicalReads;
	}
	public void setPhysicalReads(double physicalReads) {
		this.physicalReads = physicalReads;
	}
	public double getPhysicalWriteTime() {
		return physicalWriteTime;
	}
	/**
	 * The stored value is shown by toString but is not a printResult column; the row takes
	 * whatever was passed to setDiffPhysicalWriteTime instead.
	 */
	public void setPhysicalWriteTime(double physicalWriteTime) {
		this.physicalWriteTime = physicalWriteTime;
	}
	public double getPhysicalReadTime() {
		return physicalReadTime;
	}
	public void setPhysicalReadTime(double physicalReadTime) {
		this.physicalReadTime = physicalReadTime;
	}
	public double getDataHitRatio() {
		return dataHitRatio;
	}
	public void setDataHitRatio(double dataHitRatio) {
		this.dataHitRatio = dataHitRatio;
	}
	public double getIndexHitRatio() {
		return indexHitRatio;
	}
	public void setIndexHitRatio(double indexHitRatio) {
		this.indexHitRatio = indexHitRatio;
	}
	public double getTempDataHitRatio() {
		return tempDataHitRatio;
	}
	public void setTempDataHitRatio(double tempDataHitRatio) {
		this.tempDataHitRatio = tempDataHitRatio;
	}
	public double getTempIndexHitRatio() {
		return tempIndexHitRatio;
	}
	public void setTempIndexHitRatio(double tempIndexHitRatio) {
		this.tempIndexHitRatio = tempIndexHitRatio;
	}
	public double getPhysicalReadsPerTransaction() {
		return physicalReadsPerTransaction;
	}
	public void setPhysicalReadsPerTransaction(double physicalReadsPerTransaction) {
		this.physicalReadsPerTransaction = physicalReadsPerTransaction;
	}
	public double getPhysicalWritesPerTransaction() {
		return physicalWritesPerTransaction;
	}
	public void setPhysicalWritesPerTransaction(double physicalWritesPerTransaction) {
		this.physicalWritesPerTransaction = physicalWritesPerTransaction;
	}
	public double getDiffPhysicalWriteTime() {
		return diffPhysicalWriteTime;
	}
	/**
	 * Stored as given, with no check. Nothing here computes it from physicalWriteTime, so a caller
	 * that sets only the raw time gets 0.0 in the fourth printResult column.
	 */
	public void setDiffPhysicalWriteTime(double diffPhysicalWriteTime) {
		this.diffPhysicalWriteTime = diffPhysicalWriteTime;
	}
	public double getDiffPhysicalReadTime() {
		return diffPhysicalReadTime;
	}
	public void setDiffPhysicalReadTime(double diffPhysicalReadTime) {
		this.diffPhysicalReadTime = diffPhysicalReadTime;
	}
	public double getDiffDataHitRatio() {
		return diffDataHitRatio;
	}
	public void setDiffDataHitRatio(double diffDataHitRatio) {
		this.diffDataHitRatio = diffDataHitRatio;
	}
	public double getDiffIndexHitRatio() {
		return diffIndexHitRatio;
	}
	public void setDiffIndexHitRatio(double diffIndexHitRatio) {
		this.diffIndexHitRatio = diffIndexHitRatio;
	}
	public double getDiffTempDataHitRatio() {
		return diffTempDataHitRatio;
	}
	public void setDiffTempDataHitRatio(double diffTempDataHitRatio) {
		this.diffTempDataHitRatio = diffTempDataHitRatio;
	}
	public double getDiffTempIndexHitRatio() {
		return diffTempIndexHitRatio;
	}
	public void setDiffTempIndexHitRatio(double diffTempIndexHitRatio) {
		this.diffTempIndexHitRatio = diffTempIndexHitRatio;
	}
	public double getDiffPhysicalReadsPerTransaction() {
		return diffPhysicalReadsPerTransaction;
	}
	public void setDiffPhysicalReadsPerTransaction(double diffPhysicalReadsPerTransaction) {
		this.diffPhysicalReadsPerTransaction = diffPhysicalReadsPerTransaction;
	}
	public double getDiffPhysicalWritesPerTransaction() {
		return diffPhysicalWritesPerTransaction;
	}
	public void setDiffPhysicalWritesPerTransaction(double diffPhysicalWritesPerTransaction) {
		this.diffPhysicalWritesPerTransaction = diffPhysicalWritesPerTransaction;
	}
	/**
	 * Labels all nineteen numeric fields, raw and diff alike, and leaves out separator, so it
	 * shows more than the printResult row does.
	 */
	@Override
	public String toString() {
		return "IBMDB2BufferPoolModel [physicalWrites=" + physicalWrites + ", logicalReads=" + logicalReads
				+ ", physicalReads=" + physicalReads + ", physicalWriteTime=" + physicalWriteTime
				+ ", diffPhysicalWriteTime=" + diffPhysicalWriteTime + ", physicalReadTime=" + physicalReadTime
				+ ", diffPhysicalReadTime=" + diffPhysicalReadTime + ", dataHitRatio=" + dataHitRatio
				+ ", diffDataHitRatio=" + diffDataHitRatio + ", indexHitRatio=" + indexHitRatio + ", diffIndexHitRatio="
				+ diffIndexHitRatio + ", tempDataHitRatio=" + tempDataHitRatio + ", diffTempDataHitRatio=" + diffTempDataHitRatio
				+ ", tempIndexHitRatio=" + tempIndexHitRatio + ", diffTempIndexHitRatio=" + diffTempIndexHitRatio
				+ ", physicalReadsPerTransaction=" + physicalReadsPerTransaction + ", diffPhysicalReadsPerTransaction="
				+ diffPhysicalReadsPerTransaction + ", physicalWritesPerTransaction=" + physicalWritesPerTransaction
				+ ", diffPhysicalWritesPerTransaction=" + diffPhysicalWritesPerTransaction + "]";
	}
	/**
	 * Joins eleven values in a fixed order: physicalWrites, logicalReads, physicalReads, then the
	 * eight diff fields. The row has no labels, so a column is known only by its position;
	 * reordering or inserting a field shifts every later column. Each double goes through Java
	 * string conversion. With physicalWrites 12, logicalReads 3400 and the rest 0, the row begins
	 * 12.0 3400.0 0.0; a value of 20000000 prints as 2.0E7, and NaN or Infinity appear as those
	 * words.
	 */
	public String printResult() {
		return physicalWrites + separator + logicalReads + separator + physicalReads + separator+ diffPhysicalWriteTime +
				separator +  diffPhysicalReadTime + separator + diffDataHitRatio +
				separator + diffIndexHitRatio + separator + diffTempDataHitRatio +
				separator + diffTempIndexHitRatio + separator+ diffPhysicalReadsPerTransaction +
				separator + diffPhysicalWritesPerTransaction;
	}
}
