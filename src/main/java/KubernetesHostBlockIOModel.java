/**
 * Holds six disk I/O figures for one host, all doubles starting at 0, set and read through plain
 * accessors. printResult joins them into one space-separated line in a fixed order, while toString
 * labels each field for logs.
 */
public class KubernetesHostBlockIOModel implements KubernetesModel{
	
    private double diskReadSizeInMB = 0;
    private double diskWriteSizeInMB = 0;
    private double diskReadPerSec = 0;
    private double diskWritePerSec = 0;
    private double totalDataReadFromDiskMB = 0;
    private double totalDataWriteToDiskMB = 0;
    
    /**
     * Placed between values in printResult; changing it changes the format of every result line.
     */
    private String separator = " ";
    
	public double getDiskReadSizeInMB() {
		return diskReadSizeInMB;
	}
	public void setDiskReadSizeInMB(double diskReadSize) {
		this.diskReadSizeInMB = diskReadSize;
	}
	public double getDiskWriteSizeInMB() {
		return diskWriteSizeInMB;
	}
	public void setDiskWriteSizeInMB(double diskWriteSize) {
		this.diskWriteSizeInMB = diskWriteSize;
	}
	public double getDiskReadPerSec() {
		return diskReadPerSec;
	}
	public void setDiskReadPerSec(double diskReadPerSec) {
		this.diskReadPerSec = diskReadPerSec;
	}
	public double getDiskWritePerSec() {
		return diskWritePerSec;
	}
	public void setDiskWritePerSec(double diskWritePerSec) {
		this.diskWritePerSec = diskWritePerSec;
	}
	public double getTotalDataReadFromDiskMB() {
		return totalDataReadFromDiskMB;
	}
	public void setTotalDataReadFromDiskMB(double totalDataReadFromDisk) {
		this.totalDataReadFromDiskMB = totalDataReadFromDisk;
	}
	public double getTotalDataWriteToDiskMB() {
		return totalDataWriteToDiskMB;
	}
	public void setTotalDataWriteToDiskMB(double totalDataWriteToDisk) {
		this.totalDataWriteToDiskMB = totalDataWriteToDisk;
	}
	@Override
	public String printResult() {
		return diskReadSizeInMB+separator+diskWriteSizeInMB+separator+diskReadPerSec+separator+diskWritePerSec+separator+totalDataReadFromDiskMB+separator+totalDataWriteToDiskMB;
	}
	@Override
	public String toString() {
		return "KubernetesHostBlockIOModel [diskReadSizeInMB=" + diskReadSizeInMB + ", diskWriteSizeInMB="
				+ diskWriteSizeInMB + ", diskReadPerSec=" + diskReadPerSec + ", diskWritePerSec=" + diskWritePerSec
				+ ", totalDataReadFromDiskMB=" + totalDataReadFromDiskMB + ", totalDataWriteToDiskMB="
				+ totalDataWriteToDiskMB +"]";
	}
	
}
