/**
 * Holds per-second cache figures as doubles and renders them either with names through toString or
 * as an unlabeled space-separated row through printResult. Each value is only what a setter last
 * stored, or 0.0 by default; nothing is derived or checked.
 */
public class IBMDB2CacheModel implements Model {
	private double lookupPerSec;
	private double insertPerSec;
	private double overflowPerSec;
	private double sqlLookupPerSec;
	private double sqlInsertPerSec;
	private double catalogLookuoPerSec;
	private double catalogInsertPerSec;
	private double catalogOverflowPerSec;
	/**
	 * Private and set only in the constructor, so every row is split by one space.
	 */
	private String separator;
	
	/**
	 * Beyond the zero defaults, the constructor's real effect is giving separator a value; left
	 * null, concatenation would put the text null between columns.
	 */
	public IBMDB2CacheModel() {
		lookupPerSec = 0d;
		insertPerSec = 0d;
		overflowPerSec = 0d;
		sqlLookupPerSec = 0d;
		sqlInsertPerSec = 0d;
		catalogLookuoPerSec = 0d;
		catalogInsertPerSec = 0d;
		catalogOverflowPerSec = 0d;
		separator = " ";
	}
	public double getLookupPerSec() {
		return lookupPerSec;
	}
	public void setLookupPerSec(double lookupPerSec) {
		this.lookupPerSec = lookupPerSec;
	}
	public double getInsertPerSec() {
		return insertPerSec;
	}
	public void setInsertPerSec(double insertPerSec) {
		this.insertPerSec = insertPerSec;
	}
	public double getOverflowPerSec() {
		return overflowPerSec;
	}
	public void setOverflowPerSec(double overflowPerSec) {
		this.overflowPerSec = overflowPerSec;
	}
	public double getSqlLookupPerSec() {
		return sqlLookupPerSec;
	}
	public void setSqlLookupPerSec(double sqlLookupPerSec) {
		this.sqlLookupPerSec = sqlLookupPerSec;
	}
	public double getSqlInsertPerSec() {
		return sqlInsertPerSec;
	}
	public void setSqlInsertPerSec(double sqlInsertPerSec) {
		this.sqlInsertPerSec = sqlInsertPerSec;
	}
	public double getCatalogLookuoPerSec() {
		return catalogLookuoPerSec;
	}
	/**
	 * The field name is used as spelled in the getter, the setter and the toString label, so
	 * renaming it changes the label text that toString prints.
	 */
	public void setCatalogLookuoPerSec(double catalogLookuoPerSec) {
		this.catalogLookuoPerSec = catalogLookuoPerSec;
	}
	public double getCatalogInsertPerSec() {
		return catalogInsertPerSec;
	}
	public void setCatalogInsertPerSec(double catalogInsertPerSec) {
		this.catalogInsertPerSec = catalogInsertPerSec;
	}
	public double getCatalogOverflowPerSec() {
		return catalogOverflowPerSec;
	}
	public void setCatalogOverflowPerSec(double catalogOverflowPerSec) {
		this.catalogOverflowPerSec = catalogOverflowPerSec;
	}
	@Override
	public String toString() {
		return "IBMDB2CacheModel [lookupPerSec=" + lookupPerSec + ", insertPerSec=" + insertPerSec + ", overflowPerSec="
				+ overflowPerSec + ", sqlLookupPerSec=" + sqlLookupPerSec + ", sqlInsertPerSec=" + sqlInsertPerSec
				+ ", catalogLookuoPerSec=" + catalogLookuoPerSec + ", catalogInsertPerSec=" + catalogInsertPerSec
				+ ", catalogOverflowPerSec=" + catalogOverflowPerSec + "]";
	}
	/**
	 * Emits all eight fields in declaration order, so the row and toString carry the same values.
	 * For example, lookupPerSec 5.5 with everything else unset gives 5.5 0.0 0.0 0.0 0.0 0.0 0.0
	 * 0.0.
	 */
	public String printResult() {
		return lookupPerSec + separator + insertPerSec + separator + overflowPerSec + separator + sqlLookupPerSec +
				separator + sqlInsertPerSec + separator + catalogLookuoPerSec + separator + catalogInsertPerSec +
				separator + catalogOverflowPerSec;
	}
}
