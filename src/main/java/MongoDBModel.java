/**
 * Each model renders all its metrics as one separator-joined line.
 */
public interface MongoDBModel {
	/**
	 * Get Output Result in long vector format
	 * 
	 * @return Long Vector Result
	 */
	public String printResult();
}
