/**
 * Interface for getting values from  Model
 *
 */
public interface InegrationPointThreadStatsModel {
  /**
   * The flag's meaning is left to each implementation.
   */
  public String printResult(boolean flag);
}
