/**
 * Holds the counters read from one Solr update handler MBean and renders them as one
 * space-separated line. Every counter starts at zero, so a counter the handler did not report
 * prints as zero. printResult passes each value through Utils.fmtDouble in a fixed order,
 * beginning with commits and ending with the four cumulative counters, so adding or reordering
 * fields changes the column positions of the output. toString gives the same values with labels
 * for logging.
 */
public class ApacheSolrUpdateHandlerModel implements Model
{
	private String separator = " ";
	private long commits = 0;
	private int autocommits = 0;
	private long optimizes = 0;
	private long rollbacks = 0;
	private long expungeDeletes = 0;
	private long docsPending = 0;
	private long adds = 0;
	private long deletesById = 0;
	private long deletedByQuery = 0;
	private long updateErrors = 0;
	private long cumulativAdds = 0;
	private long cumulativeDeletesById = 0;
	private long cumulativeDeletesByQuery = 0;
	private long cumulativeErrors = 0;
	
	public long getUpdateErrors() {
		return updateErrors;
	}
	public void setUpdateErrors(long updateErrors) {
		this.updateErrors = updateErrors;
	}
	public long getCommits() {
		return commits;
	}
	public void setCommits(long commits) {
		this.commits = commits;
	}
	public int getAutocommits() {
		return autocommits;
	}
	public void setAutocommits(int autocommits) {
		this.autocommits = autocommits;
	}
	public long getOptimizes() {
		return optimizes;
	}
	public void setOptimizes(long optimizes) {
		this.optimizes = optimizes;
	}
	public long getRollbacks() {
		return rollbacks;
	}
	public void setRollbacks(long rollbacks) {
		this.rollbacks = rollbacks;
	}
	public long getExpungeDeletes() {
		return expungeDeletes;
	}
	public void setExpungeDeletes(long expungeDeletes) {
		this.expungeDeletes = expungeDeletes;
	}
	public long getDocsPending() {
		return docsPending;
	}
	public void setDocsPending(long docsPending) {
		this.docsPending = docsPending;
	}
	public long getAdds() {
		return adds;
	}
	public void setAdds(long adds) {
		this.adds = adds;
	}
	public long getDeletesById() {
		return deletesById;
	}
	public void setDeletesById(long deletesById) {
		this.deletesById = deletesById;
	}
	public long getDeletedByQuery() {
		return deletedByQuery;
	}
	public void setDeletedByQuery(long deletedByQuery) {
		this.deletedByQuery = deletedByQuery;
	}
	public long getCumulativAdds() {
		return cumulativAdds;
	}
	public void setCumulativAdds(long cumulativAdds) {
		this.cumulativAdds = cumulativAdds;
	}
	public long getCumulativeDeletesById() {
		return cumulativeDeletesById;
	}
	public void setCumulativeDeletesById(long cumulativeDeletesById) {
		this.cumulativeDeletesById = cumulativeDeletesById;
	}
	public long getCumulativeDeletesByQuery() {
		return cumulativeDeletesByQuery;
	}
	public void setCumulativeDeletesByQuery(long cumulativeDeletesByQuery) {
		this.cumulativeDeletesByQuery = cumulativeDeletesByQuery;
	}
	public long getCumulativeErrors() {
		return cumulativeErrors;
	}
	public void setCumulativeErrors(long cumulativeErrors) {
		this.cumulativeErrors = cumulativeErrors;
	}
	@Override
	public String toString() {
		return "ApacheSolrUpdateHandlerModel [commits=" + commits
				+ ", autocommits=" + autocommits + ", optimizes=" + optimizes
				+ ", rollbacks=" + rollbacks + ", expungeDeletes="
				+ expungeDeletes + ", docsPending=" + docsPending + ", adds="
				+ adds + ", deletesById=" + deletesById + ", deletedByQuery="
				+ deletedByQuery + ", updateErrors=" + updateErrors
				+ ", cumulativAdds=" + cumulativAdds
				+ ", cumulativeDeletesById=" + cumulativeDeletesById
				+ ", cumulativeDeletesByQuery=" + cumulativeDeletesByQuery
				+ ", cumulativeErrors=" + cumulativeErrors + "]";
	}
	@Override
	public String printResult()
	{
		return Utils.fmtDouble(commits) 
		+separator+Utils.fmtDouble(autocommits)
		+separator+Utils.fmtDouble(optimizes)
		+separator+Utils.fmtDouble(rollbacks)
		+separator+Utils.fmtDouble(expungeDeletes)
		+separator+Utils.fmtDouble(docsPending)
		+separator+Utils.fmtDouble(adds)
		+separator+Utils.fmtDouble(deletesById)
		+separator+Utils.fmtDouble(deletedByQuery)
		+separator+Utils.fmtDouble(updateErrors)
		+separator+Utils.fmtDouble(cumulativAdds)
		+separator+Utils.fmtDouble(cumulativeDeletesById)
		+separator+Utils.fmtDouble(cumulativeDeletesByQuery)
		+separator+Utils.fmtDouble(cumulativeErrors);
	}
}
