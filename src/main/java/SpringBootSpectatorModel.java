/**
 * One Spectator timer of a Spring Boot application: its response time in seconds.
 */
public class SpringBootSpectatorModel implements SpringBootModel {

	private double responseTime = 0;

	public void setResponseTime(double responseTime) {
		this.responseTime = responseTime;
	}

	/**
	 * The reader puts "idx:key|" in front and the monitor sends the text as is, so the newline is
	 * added here.
	 */
	@Override
	public String printResult() {
		return Utils.fmtDouble(responseTime) + "\n";
	}
}
