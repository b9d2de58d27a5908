/**
 * 
 * Defines metrics for individual slave in master/slave configuration.
 *
 */
public class RedisSlaveMetricModel {

/**
 * These fields have no initializer, so each one starts at Java's default of 0.0 until its setter
 * is called.
 */
private double timePassedLastMastrInteraction;
private double timePssedLastLinkDown;
private double numberOfChangesSinceLastDump;
private String separator = " ";




public double getTimePassedLastMastrInteraction() {
	return timePassedLastMastrInteraction;
}
/**
 * Stores the value as passed, with no sign or range check.
 */
public void setTimePassedLastMastrInteraction(
		double timePassedLastMastrInteraction) {
	this.timePassedLastMastrInteraction = timePassedLastMastrInteraction;
}
public double getTimePssedLastLinkDown() {
	return timePssedLastLinkDown;
}
public void setTimePssedLastLinkDown(double timePssedLastLinkDown) {
	this.timePssedLastLinkDown = timePssedLastLinkDown;
}
public double getNumberOfChangesSinceLastDump() {
	return numberOfChangesSinceLastDump;
}
public void setNumberOfChangesSinceLastDump(double numberOfChangesSinceLastDump) {
	this.numberOfChangesSinceLastDump = numberOfChangesSinceLastDump;
}

@Override
public String toString() {
	// Prints only the three numeric fields, in declaration order, using Java's default double
	// formatting, so an unset field shows as "0.0".
	return "RedisSlaveMetricModel [timePassedLastMastrInteraction="
			+ timePassedLastMastrInteraction + ", timePssedLastLinkDown="
			+ timePssedLastLinkDown + ", numberOfChangesSinceLastDump="
			+ numberOfChangesSinceLastDump + "]";
}




}
