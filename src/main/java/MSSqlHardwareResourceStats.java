/**
 * Holds five hardware figures as strings and renders them as one output line. Each field starts at
 * "0", so a figure whose setter is never called still prints as 0 rather than null. Setters store
 * text as given, without parsing, so whatever is set reaches printResult unchanged.
 */
public class MSSqlHardwareResourceStats implements Model{

	
	private String busy = "0";
	private String iowait = "0";
	private String pckErr = "0";
	private String pckRecInKb = "0";
	private String pckSentInKb = "0";
	
	/**
	 * seprator define the separater for response
	 */
	private String separator = " ";
	
	
	public String getBusy() {
		return busy;
	}

	public void setBusy(String busy) {
		this.busy = busy;
	}

	public String getIowait() {
		return iowait;
	}

	public void setIowait(String iowait) {
		this.iowait = iowait;
	}

	public String getPckErr() {
		return pckErr;
	}

	public void setPckErr(String pckErr) {
		this.pckErr = pckErr;
	}

	public String getPckRecInKb() {
		return pckRecInKb;
	}

	public void setPckRecInKb(String pckRecInKb) {
		this.pckRecInKb = pckRecInKb;
	}

	public String getPckSentInKb() {
		return pckSentInKb;
	}

	public void setPckSentInKb(String pckSentInKb) {
		this.pckSentInKb = pckSentInKb;
	}

	@Override
	public String printResult() {
		// Columns are busy, iowait, pckErr, pckRecInKb, pckSentInKb, separated by single spaces;
		// reordering the appends moves every later column, and a value containing a space splits
		// into extra columns.
		StringBuilder builder=new StringBuilder();
		builder.append(busy).append(separator).append(iowait).append(separator).append(pckErr).append(separator).append(pckRecInKb)
		.append(separator).append(pckSentInKb);
		return builder.toString();
	}

	@Override
	public String toString() {
		return "MSSqlHardwareResourceStats [busy=" + busy + ", iowait=" + iowait + ", pckErr=" + pckErr
				+ ", pckRecInKb=" + pckRecInKb + ", pckSentInKb=" + pckSentInKb + "]";
	}
	
}
