/*
 * Holds one database's dbStats figures as doubles and renders them as a single line of eight
 * space-separated numbers. printResult writes the fields in a fixed order that readers must parse
 * by position. That order is average object size, collections, data size, indexes, index size,
 * extents, objects and storage size. Every value passes through fmtDouble.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MongoDBDatabaseModel implements MongoDBModel{
	
	/*
	 * complete stats of the all the metric
	 */
	private double avgObjectSize;
	private double collectionCount;
	private double dataSize;
	private double dbIndexes;
	private double indexSize;
	private double dbExtent;
	private double objectCount;
	private double storageSize;
	
	/*
	 * result output separator
	 */
	private String separator=" ";
	public double getAvgObjectSize() {
		return avgObjectSize;
	}
	
	public void setAvgObjectSize(double avgObjectSize) {
		this.avgObjectSize = avgObjectSize;
	}
	
	public double getCollectionCount() {
		return collectionCount;
	}
	
	public void setCollectionCount(double collectionCount) {
		this.collectionCount = collectionCount;
	}
	
	public double getDataSize() {
		return dataSize;
	}
	
	public void setDataSize(double dataSize) {
		this.dataSize = dataSize;
	}
	
	public double getDbIndexes() {
		return dbIndexes;
	}
	
	public void setDbIndexes(double dbIndexes) {
		this.dbIndexes = dbIndexes;
	}
	
	public double getIndexSize() {
		return indexSize;
	}
	
	public void setIndexSize(double indexSize) {
		this.indexSize = indexSize;
	}
	
	public double getDbExtent() {
		return dbExtent;
	}
	
	public void setDbExtent(double dbExtent) {
		this.dbExtent = dbExtent;
	}
	
	public double getObjectCount() {
		return objectCount;
	}
	
	public void setObjectCount(double objectCount) {
		this.objectCount = objectCount;
	}
	
	public double getStorageSize() {
		return storageSize;
	}
	
	public void setStorageSize(double storageSize) {
		this.storageSize = storageSize;
	}
	
	/**
	 * formate output to decimal point.
	 * @param value value of a metric
	 * @return formatted output
	 */
	public String fmtDouble(double value) {
		// "###.###" keeps up to three fraction digits with no trailing zeros or grouping, and
		// Locale.US forces a '.' point: 5.0 gives "5" and 0.12345 gives "0.123".
		DecimalFormat df = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
		return df.format(value);
	}
	
	@Override
	public String toString() {
		return "MongoDBDatabaseModel [avgObjectSize=" + avgObjectSize
				+ ", collectionCount=" + collectionCount + ", dataSize="
				+ dataSize + ", dbIndexes=" + dbIndexes + ", indexSize="
				+ indexSize + ", dbExtent=" + dbExtent + ", objectCount="
				+ objectCount + ", storageSize=" + storageSize + "]";
	}

	/**
	 * print long vector format.
	 * @return resultString long vector
	 * 
	 */
	@Override
	public String printResult() {
		// Changing this append order or the separator shifts every column that consumers read by
		// position.
		StringBuilder resultString= new StringBuilder();
		resultString.append(fmtDouble(avgObjectSize));
		resultString.append(separator);
		resultString.append(fmtDouble(collectionCount));
		resultString.append(separator);
		resultString.append(fmtDouble(dataSize));
		resultString.append(separator);
		resultString.append(fmtDouble(dbIndexes));
		resultString.append(separator);
		resultString.append(fmtDouble(indexSize));
		resultString.append(separator);
		resultString.append(fmtDouble(dbExtent));
		resultString.append(separator);
		resultString.append(fmtDouble(objectCount));
		resultString.append(separator);
		resultString.append(fmtDouble(storageSize));
		return resultString.toString();
	}
}
