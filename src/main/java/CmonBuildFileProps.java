/**
 * Properties of one file offered on the upgrade connection (the Ftpfile line). The text defaults
 * are the "" literal, which AutoUpgradeCmonBuild.validateResponseFromNDC compares against; a key
 * sent without a value (null) is stored as "" as well, so it fails that check.
 */
public class CmonBuildFileProps {

	private String fileName = "";
	private String fileLmd = "";
	private String chkSum = "";
	private long fileSize = 0;

	public CmonBuildFileProps() {
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = (fileName == null) ? "" : fileName;
	}

	public String getFileLmd() {
		return fileLmd;
	}

	public void setFileLmd(String fileLmd) {
		this.fileLmd = (fileLmd == null) ? "" : fileLmd;
	}

	public String getChkSum() {
		return chkSum;
	}

	public void setChkSum(String chkSum) {
		this.chkSum = (chkSum == null) ? "" : chkSum;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	@Override
	public String toString() {
		return "CmonBuildFileProps [fileName=" + fileName + ", fileLmd=" + fileLmd + ", chkSum=" + chkSum + ", fileSize=" + fileSize + "]";
	}
}
