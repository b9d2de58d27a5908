/**
 * One jboss.jca RARDeployment's state and versions.
 */
public class RARDeploymentModel implements Model {

	private int state = 0;
	private double rarVersion = 0;
	private double version = 0;

	public void setState(int state) {
		this.state = state;
	}

	public void setRARVersion(double rarVersion) {
		this.rarVersion = rarVersion;
	}

	public void setVersion(double version) {
		this.version = version;
	}

	/**
	 * "state rarVersion version", no newline (JBossDataReader adds it).
	 */
	@Override
	public String printResult() {
		return Utils.fmtDouble(state) + separator + Utils.fmtDouble(rarVersion) + separator + Utils.fmtDouble(version);
	}
}
