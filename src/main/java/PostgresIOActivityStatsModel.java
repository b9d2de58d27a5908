/**
 * Holds block read and hit counters for heap, index, toast and toast-index data, labelled by
 * database and schema names. printResult emits the eight counters as one space-separated line. The
 * names appear only in toString, so the printed line carries numbers alone.
 */
public class PostgresIOActivityStatsModel implements Model {
	/**
	 * dbName and schemaName default to empty strings and are never part of printResult.
	 */
	public String dbName = "";
	public String schemaName = "";
	public double heap_blks_read = 0;
	public double heap_blks_hit = 0;
	public double idx_blks_read = 0;
	public double idx_blks_hit = 0;
	public double toast_blks_read = 0;
	public double toast_blks_hit = 0;
	public double tidx_blks_read = 0;
	public double tidx_blks_hit = 0;
	/**
	 * The separator is public, is used between the printed counters and is not shown by toString.
	 */
	public String separator = " ";

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public double getHeap_blks_read() {
		return heap_blks_read;
	}

	public void setHeap_blks_read(double heap_blks_read) {
		this.heap_blks_read = heap_blks_read;
	}

	public double getHeap_blks_hit() {
		return heap_blks_hit;
	}

	public void setHeap_blks_hit(double heap_blks_hit) {
		this.heap_blks_hit = heap_blks_hit;
	}

	public double getIdx_blks_read() {
		return idx_blks_read;
	}

	public void setIdx_blks_read(double idx_blks_read) {
		this.idx_blks_read = idx_blks_read;
	}

	public double getIdx_blks_hit() {
		return idx_blks_hit;
	}

	public void setIdx_blks_hit(double idx_blks_hit) {
		this.idx_blks_hit = idx_blks_hit;
	}

	public double getToast_blks_read() {
		return toast_blks_read;
	}

	public void setToast_blks_read(double toast_blks_read) {
		this.toast_blks_read = toast_blks_read;
	}

	public double getToast_blks_hit() {
		return toast_blks_hit;
	}

	public void setToast_blks_hit(double toast_blks_hit) {
		this.toast_blks_hit = toast_blks_hit;
	}

	public double getTidx_blks_read() {
		return tidx_blks_read;
	}

	public void setTidx_blks_read(double tidx_blks_read) {
		this.tidx_blks_read = tidx_blks_read;
	}

	public double getTidx_blks_hit() {
		return tidx_blks_hit;
	}

	public void setTidx_blks_hit(double tidx_blks_hit) {
		this.tidx_blks_hit = tidx_blks_hit;
	}

	@Override
	public String toString() {
		return "PostgresIOActivityStatsModel [dbName=" + dbName + ", schemaName=" + schemaName + ", heap_blks_read="
				+ heap_blks_read + ", heap_blks_hit=" + heap_blks_hit + ", idx_blks_read=" + idx_blks_read
				+ ", idx_blks_hit=" + idx_blks_hit + ", toast_blks_read=" + toast_blks_read + ", toast_blks_hit="
				+ toast_blks_hit + ", tidx_blks_read=" + tidx_blks_read + ", tidx_blks_hit=" + tidx_blks_hit + "]";
	}

	/**
	 * The output has four read-then-hit pairs in the order heap, index, toast and toast index,
	 * with no trailing separator. For example, heap_blks_read 10 and heap_blks_hit 90 with the
	 * rest zero gives "10.0 90.0 0.0 0.0 0.0 0.0 0.0 0.0".
	 */
	@Override
	public String printResult() {
		StringBuilder builder = new StringBuilder();
		builder.append(heap_blks_read + separator);
		builder.append(heap_blks_hit + separator);
		builder.append(idx_blks_read + separator);
		builder.append(idx_blks_hit + separator);
		builder.append(toast_blks_read + separator);
		builder.append(toast_blks_hit + separator);
		builder.append(tidx_blks_read + separator);
		builder.append(tidx_blks_hit);
		return builder.toString();
	}

}
