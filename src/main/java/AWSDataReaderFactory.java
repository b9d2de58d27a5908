/*
 * Picks a metrics reader by CloudWatch namespace and hands it back already initialized with the
 * factory's logger.
 */
import monitor.common.CmonLog;

public class AWSDataReaderFactory {

	public static final String AWS_EC2_NAMESPACE = "AWS/EC2";
	private static final String AWS_REDSHIFT_NAMESPACE = "AWS/Redshift";
	private AWSDataReader awsDataReader;
	protected CmonLog cmonLog;

	private static final String className = "AWSDataReaderFactory";

	public AWSDataReaderFactory(CmonLog cmonLog) {
		this.cmonLog = cmonLog;
	}

	/**
	 * Only "AWS/EC2" and "AWS/Redshift" are accepted; any other namespace throws
	 * UnsupportedOperationException, and a null one throws NullPointerException from equals. Each
	 * call builds a new reader and overwrites the stored field.
	 */
	public AWSDataReader createMetricsManager(String mNameSpace, Configuration configuration) {
		cmonLog.debugLog(className, "createMetricsManager", "", "","method called. NameSpace = " + mNameSpace);

		if (mNameSpace.equals(AWS_EC2_NAMESPACE)) {
			awsDataReader = new EC2MetricsDataReader(configuration);
		} else if (mNameSpace.equals(AWS_REDSHIFT_NAMESPACE)) {
			awsDataReader = new RedshiftMetricsDataReader(configuration);
		} else {
			throw new UnsupportedOperationException();
		}

		awsDataReader.initialize(cmonLog);
		return awsDataReader;
	}

}
