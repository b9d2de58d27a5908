/**
 * Holds one database's activity counters, with its name and a count, as public doubles.
 * printResult emits only the eleven numbers as one space-separated line, so the name stays out of
 * the printed result and appears only in toString.
 */
public class PostgresDBStatsModel implements Model {

	/**
	 * datname is not printed by printResult, so the printed line does not identify the database by
	 * itself.
	 */
	public String datname = "";
	/**
	 * count is printed first, ahead of the backend and transaction counters.
	 */
	public double count = 0;
	public double numbackends = 0;
	public double xact_commit = 0;
	public double xact_rollback = 0;
	public double blks_read = 0;
	public double blks_hit = 0;
	public double tup_returned = 0;
	public double tup_fetched = 0;
	public double tup_inserted = 0;
	public double tup_updated = 0;
	public double tup_deleted = 0;
	/**
	 * The separator is public, is used between every printed value and is left out of toString.
	 */
	public String separator = " ";

	public double getCount() {
		return count;
	}

	public void setCount(double count) {
		this.count = count;
	}

	public String getDatname() {
		return datname;
	}

	public void setDatname(String datname) {
		this.datname = datname;
	}

	public double getNumbackends() {
		return numbackends;
	}

	public void setNumbackends(double numbackends) {
		this.numbackends = numbackends;
	}

	public double getXact_commit() {
		return xact_commit;
	}

	public void setXact_commit(double xact_commit) {
		this.xact_commit = xact_commit;
	}

	public double getXact_rollback() {
		return xact_rollback;
	}

	public void setXact_rollback(double xact_rollback) {
		this.xact_rollback = xact_rollback;
	}

	public double getBlks_read() {
		return blks_read;
	}

	public void setBlks_read(double blks_read) {
		this.blks_read = blks_read;
	}

	public double getBlks_hit() {
		return blks_hit;
	}

	public void setBlks_hit(double blks_hit) {
		this.blks_hit = blks_hit;
	}

	public double getTup_returned() {
		return tup_returned;
	}

	public void setTup_returned(double tup_returned) {
		this.tup_returned = tup_returned;
	}

	public double getTup_fetched() {
		return tup_fetched;
	}

	public void setTup_fetched(double tup_fetched) {
		this.tup_fetched = tup_fetched;
	}

	public double getTup_inserted() {
		return tup_inserted;
	}

	public void setTup_inserted(double tup_inserted) {
		this.tup_inserted = tup_inserted;
	}

	public double getTup_updated() {
		return tup_updated;
	}

	public void setTup_updated(double tup_updated) {
		this.tup_updated = tup_updated;
	}

	public double getTup_deleted() {
		return tup_deleted;
	}

	public void setTup_deleted(double tup_deleted) {
		this.tup_deleted = tup_deleted;
	}

	@Override
	public String toString() {
		return "PostgresDBStatsModel [datname=" + datname + ", count=" + count + ", numbackends=" + numbackends
				+ ", xact_commit=" + xact_commit + ", xact_rollback=" + xact_rollback + ", blks_read=" + blks_read
				+ ", blks_hit=" + blks_hit + ", tup_returned=" + tup_returned + ", tup_fetched=" + tup_fetched
				+ ", tup_inserted=" + tup_inserted + ", tup_updated=" + tup_updated + ", tup_deleted=" + tup_deleted
				+ "]";
	}

	/**
	 * The values are printed in field order from count to tup_deleted, with no trailing separator.
	 * For example, count 1 and numbackends 3 with all else zero gives "1.0 3.0 0.0 0.0 0.0 0.0 0.0
	 * 0.0 0.0 0.0 0.0".
	 */
	@Override
	public String printResult() {
		StringBuilder builder = new StringBuilder();
		builder.append(count + separator);
		builder.append(numbackends + separator);
		builder.append(xact_commit + separator);
		builder.append(xact_rollback + separator);
		builder.append(blks_read + separator);
		builder.append(blks_hit + separator);
		builder.append(tup_returned + separator);
		builder.append(tup_fetched + separator);
		builder.append(tup_inserted + separator);
		builder.append(tup_updated + separator);
		builder.append(tup_deleted);
		return builder.toString();
	}
}
