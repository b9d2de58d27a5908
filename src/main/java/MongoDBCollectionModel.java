/*
 * Holds the statistics of one MongoDB collection as doubles and renders them as a single
 * space-separated line. printResult always writes six values in a fixed order, each passed through
 * fmtDouble, so unset fields print as "0".
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * This model having all mongodb collection stat information
 *
 */
public class MongoDBCollectionModel implements MongoDBModel {

	private double documentCount;
	private double collectionSize;
	private double avgObjectSize;
	private double docStorageSize;
	private double indexCount;
	private double indexSize;
	/**
	 * Instance copy of the single space placed between values in printResult.
	 */
	private String separator = " ";

	
	/**
	 * The pattern rounds to at most three decimals, drops trailing zeros and adds no grouping. For
	 * example, 5.0 gives "5" and 1234.56789 gives "1234.568". The decimal mark is always a dot.
	 */
	public String fmtDouble(double data) {
		// Built on each call, so no formatter instance is shared between threads; DecimalFormat
		// itself is not thread-safe.
		DecimalFormat decimalFormat = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
		return decimalFormat.format(data);
	}

	@Override
	public String printResult() {
		// Order is document count, collection size, average object size, storage size, index count
		// and index size. Because the pattern has no required integer digit, values below one lose
		// their leading zero: 1500, 2.0, 0.0013671875, 3.0, 1 and 0.5 print as "1500 2 .001 3 1
		// .5".
		StringBuilder strbBuilder = new StringBuilder();
		strbBuilder.append(fmtDouble(documentCount))
				.append(separator)
				.append(fmtDouble(collectionSize))
				.append(separator)				
                .append(fmtDouble(avgObjectSize))
                .append(separator)                
                .append(fmtDouble(docStorageSize))
                .append(separator)				
				.append(fmtDouble(indexCount))
				.append(separator)				
				.append(fmtDouble(indexSize)); 
		return strbBuilder.toString();
	}

	public double getDocumentCount() {
		return documentCount;
	}

	public void setDocumentCount(double documentCount) {
		this.documentCount = documentCount;
	}

	public double getCollectionSize() {
		return collectionSize;
	}

	public void setCollectionSize(double collectionSize) {
		this.collectionSize = collectionSize;
	}

	public double getAvgObjectSize() {
		return avgObjectSize;
	}

	public void setAvgObjectSize(double avgObjectSize) {
		this.avgObjectSize = avgObjectSize;
	}

	public double getDocStorageSize() {
		return docStorageSize;
	}

	public void setDocStorageSize(double docStorageSize) {
		this.docStorageSize = docStorageSize;
	}

	public double getIndexCount() {
		return indexCount;
	}

	public void setIndexCount(double indexCount) {
		this.indexCount = indexCount;
	}

	public double getIndexSize() {
		return indexSize;
	}

	public void setIndexSize(double indexSize) {
		this.indexSize = indexSize;
	}

	/**
	 * Shows the raw double values, unlike the rounded output of printResult.
	 */
	@Override
	public String toString() {
		return "MongoDBCollectionModel [documentCount=" + documentCount
				+ ", collectionSize=" + collectionSize + ", avgObjectSize="
				+ avgObjectSize + ", docStorageSize=" + docStorageSize
				+ ", indexCount=" + indexCount + ", indexSize=" + indexSize
				+ "]";
	}	
	
}
