/**
 * Holds ten instance-efficiency percentages as strings. Setters store them unchecked, and toString
 * later joins them into one space-separated line. toString also validates: each field that
 * cm_oracle_awr_mon.validateStrAsDouble rejects is overwritten with "0" in place. The object
 * therefore changes the first time it is printed, and getters called afterwards return the
 * replaced values. If BufferNoWaitPercent is still null, toString returns null before any
 * validation, and the other fields are left as they were.
 */
public class InstanceEfficiencyStats {
  /**
   * The fields are declared in two groups: these four here, and the remaining six after the
   * accessors. All start as null.
   */
  private String BufferNoWaitPercent;
  private String RedoNoWaitPercent;
  private String BufferHitPercent;
  private String InMemorySortPercent;

  public String getBufferNoWaitPercent() {
    return BufferNoWaitPercent;
  }

  /**
   * Accepts any string, including null or non-numeric text. Checking happens only when toString
   * runs.
   */
  public void setBufferNoWaitPercent(String bufferNoWaitPercent) {
    BufferNoWaitPercent = bufferNoWaitPercent;
  }

  public String getRedoNoWaitPercent() {
    return RedoNoWaitPercent;
  }

  public void setRedoNoWaitPercent(String redoNoWaitPercent) {
    RedoNoWaitPercent = redoNoWaitPercent;
  }

  public String getBufferHitPercent() {
    return BufferHitPercent;
  }

  public void setBufferHitPercent(String bufferHitPercent) {
    BufferHitPercent = bufferHitPercent;
  }

  public String getInMemorySortPercent() {
    return InMemorySortPercent;
  }

  public void setInMemorySortPercent(String inMemorySortPercent) {
    InMemorySortPercent = inMemorySortPercent;
  }

  public String getLibraryHitPercent() {
    return LibraryHitPercent;
  }

  public void setLibraryHitPercent(String libraryHitPercent) {
    LibraryHitPercent = libraryHitPercent;
  }

  public String getSoftParsePercent() {
    return SoftParsePercent;
  }

  public void setSoftParsePercent(String softParsePercent) {
    SoftParsePercent = softParsePercent;
  }

  public String getExecuteToParsePercent() {
    return ExecuteToParsePercent;
  }

  public void setExecuteToParsePercent(String executeToParsePercent) {
    ExecuteToParsePercent = executeToParsePercent;
  }

  public String getLatchHitPercent() {
    return LatchHitPercent;
  }

  public void setLatchHitPercent(String latchHitPercent) {
    LatchHitPercent = latchHitPercent;
  }

  public String getParseCPUToParseElapsdPercentage() {
    return ParseCPUToParseElapsdPercentage;
  }

  public void setParseCPUToParseElapsdPercentage(
      String parseCPUToParseElapsdPercentage) {
    ParseCPUToParseElapsdPercentage = parseCPUToParseElapsdPercentage;
  }

  public String getPercentageNonParseCPU() {
    return PercentageNonParseCPU;
  }

  public void setPercentageNonParseCPU(String percentageNonParseCPU) {
    PercentageNonParseCPU = percentageNonParseCPU;
  }

  /**
   * Part of the same ten-value set. toString prints these six, in this order, after the first
   * four.
   */
  private String LibraryHitPercent;
  private String SoftParsePercent;
  private String ExecuteToParsePercent;
  private String LatchHitPercent;
  private String ParseCPUToParseElapsdPercentage;
  private String PercentageNonParseCPU;

  /**
   * Returns null rather than a string whenever BufferNoWaitPercent is unset, so callers
   * concatenating or printing the result must handle null. That check runs first, so on that path
   * no field is validated or changed.
   */
  @Override public String toString() {
    if (BufferNoWaitPercent == null)
      return null;
    // Each failed check rewrites the field itself with "0", and the original text is lost. Every
    // later toString call or getter sees "0".
    if (!cm_oracle_awr_mon.validateStrAsDouble(BufferNoWaitPercent, "BufferNoWaitPercent"))
      BufferNoWaitPercent="0";
    if (!cm_oracle_awr_mon.validateStrAsDouble(RedoNoWaitPercent, "RedoNoWaitPercent"))
      RedoNoWaitPercent="0";
    if (!cm_oracle_awr_mon.validateStrAsDouble(BufferHitPercent, "BufferHitPercent"))
      BufferHitPercent="0";
    if (!cm_oracle_awr_mon.validateStrAsDouble(InMemorySortPercent, "InMemorySortPercent"))
      InMemorySortPercent="0";
    if (!cm_oracle_awr_mon.validateStrAsDouble(LibraryHitPercent, "LibraryHitPercent"))
      LibraryHitPercent="0";
    if (!cm_oracle_awr_mon.validateStrAsDouble(SoftParsePercent, "SoftParsePercent"))
      SoftParsePercent="0";
    if (!cm_oracle_awr_mon.validateStrAsDouble(ExecuteToParsePercent, "ExecuteToParsePercent"))
      ExecuteToParsePercent="0";
    if (!cm_oracle_awr_mon.validateStrAsDouble(LatchHitPercent, "LatchHitPercent"))
      LatchHitPercent="0";
    if (!cm_oracle_awr_mon.validateStrAsDouble(ParseCPUToParseElapsdPercentage, "ParseCPUToParseElapsdPercentage"))
      ParseCPUToParseElapsdPercentage="0";
    if (!cm_oracle_awr_mon.validateStrAsDouble(PercentageNonParseCPU, "PercentageNonParseCPU"))
      PercentageNonParseCPU="0";

    // Fixed order: the four fields declared at the top, then the six declared below the accessors,
    // each separated by a single space.
    return BufferNoWaitPercent + " " + RedoNoWaitPercent + " " + BufferHitPercent + " " + InMemorySortPercent + " " + LibraryHitPercent + " " + SoftParsePercent + " " + ExecuteToParsePercent + " " + LatchHitPercent + " " + ParseCPUToParseElapsdPercentage + " " + PercentageNonParseCPU;
  }
}
