/**
 * Carries one file together with its last-modified time, its current and previous size and a
 * stability flag; every value is set from outside through the setters and only read back, and the
 * object itself compares or computes nothing.
 */
class FileInfo {

	private java.io.File file;
	private long lastModifiedTime;
	private boolean isStable;
	private long currSize;
	private long prevSize;

	/**
	 * The sizes and the time start at 0 and the flag at false until the setters run.
	 */
	public FileInfo(java.io.File file) {
		this.isStable = false;
		this.file = file;
	}

	public void setStable(boolean isStable) {
		this.isStable = isStable;
	}

	public void setPrevSize(long prevSize) {
		this.prevSize = prevSize;
	}

	public void setCurrSize(long currSize) {
		this.currSize = currSize;
	}

	public void setLastModifiedTime(long lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public long getPrevSize() {
		return prevSize;
	}

	public long getCurrSize() {
		return currSize;
	}

	public java.io.File getFile() {
		return file;
	}

	public boolean isStable() {
		return isStable;
	}

	public long getLastModifiedTime() {
		return lastModifiedTime;
	}

	public String toString() {
		return "FilePath = " + file.getAbsolutePath() + ", LastModifiedTime = " + lastModifiedTime
				+ ", Current Size = " + currSize + ", Previous Size = " + prevSize + ", isStable = " + isStable;
	}

}
