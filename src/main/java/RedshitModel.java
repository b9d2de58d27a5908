/*
 * Holds the latest CloudWatch values for one Redshift node and renders them as one space-separated
 * line. RedshiftMetricsDataReader creates an instance per node key and calls the matching setter
 * as each metric arrives. A field whose metric never arrived keeps its Java default of 0, so
 * getData prints it as "0".
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * getData is the AWSModel method that turns the stored values into text.
 */
public class RedshitModel implements AWSModel {
/*
 * Data model represents 
 * CPUUtilization
 * NetworkReceiveThroughputBytes/sec
 * DatabaseConnections
 * NetworkTransmitThroughputBytes/sec
 * PercentageDiskSpaceUsed
 * ReadIOPScount/sec
 * WriteIOPScount/sec
 * ReadLatencymSec
 * WriteLatencymSec
 * ReadThroughputBytes/sec
 * WriteThroughputBytes/sec
 * HealthStatus
 * MaintenanceMode
 */
	private double cpuUtilization;
	/**
	 * A long because the reader rounds the connection Average to a whole number before storing it.
	 */
	private long dataBaseConnection;
	private double networkRecieveThroughPut;
	private double networkTransmitThoughPut;
	private double diskSpaceUsed;
	private double readIOOps;
	private double writeIOOps;
	private double readThroughPut;
	private double writeThroughPut;
	private double readLatency;
	private double writeLatency;
	/**
	 * Both bytes come from Averages rounded to whole numbers; getData prints them as plain
	 * integers without fmtDouble.
	 */
	private byte awsHealthStatus; 
	private byte awsMaintinanceMode; 
	
	
	public double getCpuUtilization() {
		return cpuUtilization;
	}
	public void setCpuUtilization(double cpuUtilization) {
		this.cpuUtilization = cpuUtilization;
	}
	public long getDataBaseConnection() {
		return dataBaseConnection;
	}
	public void setDataBaseConnection(long dataBaseConnection) {
		this.dataBaseConnection = dataBaseConnection;
	}
	public double getNetworkRecieveThroughPut() {
		return networkRecieveThroughPut;
	}
	public void setNetworkRecieveThroughPut(double networkRecieveThroughPut) {
		this.networkRecieveThroughPut = networkRecieveThroughPut;
	}
	public double getNetworkTransmitThoughPut() {
		return networkTransmitThoughPut;
	}
	public void setNetworkTransmitThoughPut(double networkTransmitThoughPut) {
		this.networkTransmitThoughPut = networkTransmitThoughPut;
	}
	public double getDiskSpaceUsed() {
		return diskSpaceUsed;
	}
	public void setDiskSpaceUsed(double diskSpaceUsed) {
		this.diskSpaceUsed = diskSpaceUsed;
	}
	public double getReadIOOps() {
		return readIOOps;
	}
	public void setReadIOOps(double readIOOps) {
		this.readIOOps = readIOOps;
	}
	public double getWriteIOOps() {
		return writeIOOps;
	}
	public void setWriteIOOps(double writeIOOps) {
		this.writeIOOps = writeIOOps;
	}
	public double getReadThroughPut() {
		return readThroughPut;
	}
	public void setReadThroughPut(double readThroughPut) {
		this.readThroughPut = readThroughPut;
	}
	public double getWriteThroughPut() {
		return writeThroughPut;
	}
	public void setWriteThroughPut(double writeThroughPut) {
		this.writeThroughPut = writeThroughPut;
	}
	public double getReadLatency() {
		return readLatency;
	}
	public void setReadLatency(double readLatency) {
		this.readLatency = readLatency;
	}
	public double getWriteLatency() {
		return writeLatency;
	}
	public void setWriteLatency(double writeLatency) {
		this.writeLatency = writeLatency;
	}
	public byte getAwsHealthStatus() {
		return awsHealthStatus;
	}
	public void setAwsHealthStatus(byte awsHealthStatus) {
		this.awsHealthStatus = awsHealthStatus;
	}
	public byte getAwsMaintinanceMode() {
		return awsMaintinanceMode;
	}
	public void setAwsMaintinanceMode(byte awsMaintinanceMode) {
		this.awsMaintinanceMode = awsMaintinanceMode;
	}
	
	/**
	 * A new DecimalFormat is built on every call, so no formatter instance is shared between
	 * callers or threads.
	 */
	public String fmtDouble(double d)
	{
		// Gives at most three fraction digits, drops trailing zeros and uses no grouping:
		// 1234.56789 gives "1234.568" and 5.0 gives "5". The decimal separator is always a dot.
		return (new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US))).format(d);
	}
	@Override
	public String toString() {
		// Uses Double.toString rather than fmtDouble, so values print as "0.0" or "1.25E7" here,
		// unlike the compact form that getData writes.
		return "RedshitModel [cpuUtilization=" + cpuUtilization
				+ ", dataBaseConnection=" + dataBaseConnection
				+ ", networkRecieveThroughPut=" + networkRecieveThroughPut
				+ ", networkTransmitThoughPut=" + networkTransmitThoughPut
				+ ", diskSpaceUsed=" + diskSpaceUsed + ", readIOOps="
				+ readIOOps + ", writeIOOps=" + writeIOOps + ", readThroughPut="
				+ readThroughPut + ", writeThroughPut=" + writeThroughPut
				+ ", readLatency=" + readLatency + ", writeLatency="
				+ writeLatency + ", awsHealthStatus=" + awsHealthStatus
				+ ", awsMaintinanceMode=" + awsMaintinanceMode + "]";
	}
	@Override
	public String getData() {
		
		
		// Writes 13 values in this fixed order; reordering or adding a field changes every line
		// produced. dataBaseConnection is widened to double, so 13 prints as "13", and a
		// cpuUtilization of 12.3456 prints as "12.346".
		return     fmtDouble(cpuUtilization)
				+" "+fmtDouble(dataBaseConnection) 
				+" "+fmtDouble(networkRecieveThroughPut)
				+" "+fmtDouble(networkTransmitThoughPut)
				+" "+fmtDouble(diskSpaceUsed)
				+" "+fmtDouble(readIOOps)
				+" "+fmtDouble(writeIOOps)
				+" "+fmtDouble(readThroughPut)
				+" "+fmtDouble(writeThroughPut)
				+" "+fmtDouble(readLatency)
				+" "+fmtDouble(writeLatency)
				+" "+awsHealthStatus+" "+awsMaintinanceMode;
	}
	
	

	
}
