/**
 * Model class to contain GC Details
 *
 */
public class IBMGCModel extends GenericGcModel {
  /**
   * Perm-gen figures exist only in this subclass. Each starts at 0, so a model whose perm-gen
   * setters are never called still prints zeros in the last three printResult columns rather than
   * leaving them empty.
   */
  private double permGenAllocatedMemory = 0;
  private double permGenUsedMemory = 0;
  /**
   * Stored exactly as the caller passes it. Nothing here derives it from the used and allocated
   * values, so the caller has to keep the three figures consistent.
   */
  private double permGenUsedMemoryPct = 0;

  public double getPermGenAllocatedMemory() {
    return permGenAllocatedMemory;
  }

  /**
   * No range checks are made. Whatever is set, including negative values, goes straight through
   * fmtDouble into the printResult row.
   */
  public void setPermGenAllocatedMemory(double permGenAllocatedMemory) {
    this.permGenAllocatedMemory = permGenAllocatedMemory;
  }

  public double getPermGenUsedMemory() {
    return permGenUsedMemory;
  }

  public void setPermGenUsedMemory(double permGenUsedMemory) {
    this.permGenUsedMemory = permGenUsedMemory;
  }

  public double getPermGenUsedMemoryPct() {
    return permGenUsedMemoryPct;
  }

  public void setPermGenUsedMemoryPct(double permGenUsedMemoryPct) {
    this.permGenUsedMemoryPct = permGenUsedMemoryPct;
  }

  /**
   * Dumps every counter, including the inherited ones and the separator itself, as raw values.
   * Unlike printResult, it applies neither getPerMinValue nor fmtDouble, so the numbers here can
   * differ in form from the ones in the output row.
   */
  public String toString() {
    return "IBMGCModel [permGenAllocatedMemory=" + permGenAllocatedMemory + ", permGenUsedMemory=" + permGenUsedMemory + ", permGenUsedMemoryPct=" + permGenUsedMemoryPct + ", numberOfYoungGc=" + numberOfYoungGc
        + ", numberOfOldGc=" + numberOfOldGc + ", totalNumberOfGc=" + totalNumberOfGc + ", cumulativeNumberOfYoungGc=" + cumulativeNumberOfYoungGc + ", cumulativeNumberOfOldGc=" + cumulativeNumberOfOldGc
        + ", cumulativeNumberOfGc=" + cumulativeNumberOfGc + ", timeTakenByYoungGc=" + timeTakenByYoungGc + ", timeTakenByOldGc=" + timeTakenByOldGc + ", timeTakenByGc=" + timeTakenByGc
        + ", cumulativeTimeTakenByYoungGc=" + cumulativeTimeTakenByYoungGc + ", cumulativeTimeTakenByOldGc=" + cumulativeTimeTakenByOldGc + ", cumulativeTimeTakenByGc=" + cumulativeTimeTakenByGc
        + ", averageTimePerYoungGc=" + averageTimePerYoungGc + ", averageTimePerOldGc=" + averageTimePerOldGc + ", averageTimePerGc=" + averageTimePerGc + ", averageUsedTimeInPct=" + averageUsedTimeInPct
        + ", cumulativeUsedTimeInPct=" + cumulativeUsedTimeInPct + ", freedMemoryByYoungGc=" + freedMemoryByYoungGc + ", freedMemoryByOldGc=" + freedMemoryByOldGc + ", totalFreedMemory=" + totalFreedMemory
        + ", cumulativeFreedMemoryByYoungGc=" + cumulativeFreedMemoryByYoungGc + ", cumulativeFreedMemoryByOldGc=" + cumulativeFreedMemoryByOldGc + ", cumulativeTotalFreedMemory=" + cumulativeTotalFreedMemory
        + ", cumulativeAverageFreedMemory=" + cumulativeAverageFreedMemory + ", heapUsedMemoryPct=" + heapUsedMemoryPct + ", heapAlloctedMemory=" + heapAlloctedMemory + ", heapUsedMemory=" + heapUsedMemory
        + ", youngGenAllocatedMemory=" + youngGenAllocatedMemory + ", youngGenUsedMemory=" + youngGenUsedMemory + ", tenuredGenAllocatedMemory=" + tenuredGenAllocatedMemory + ", tenuredGenUsedMemory="
        + tenuredGenUsedMemory + ", cumulativeInterval=" + cumulativeInterval + ", interval=" + interval + ", youngCollectionCountFromMBean=" + youngCollectionCountFromMBean + ", youngCollectionTimeFromMBean="
        + youngCollectionTimeFromMBean + ", oldCollectionCountFromMBean=" + oldCollectionCountFromMBean + ", oldCollectionTimeFromMBean=" + oldCollectionTimeFromMBean + ", separator=" + separator + "]";
  }

  /**
   * Builds one output row whose fields are joined by the inherited separator and which ends in a
   * newline, so the column order is the contract with whatever reads it. Per-interval counts and
   * times pass through getPerMinValue, cumulative counts are printed raw, and the other doubles go
   * through fmtDouble. Each average is written three times in a row and then followed by its raw
   * count, giving four columns each for young, old and total GCs. The perm-gen columns come last.
   * Inserting or reordering a field shifts every later column.
   */
  public String printResult() {
    return getPerMinValue(numberOfYoungGc) + separator + getPerMinValue(numberOfOldGc) + separator + getPerMinValue(totalNumberOfGc) + separator + cumulativeNumberOfYoungGc + separator + cumulativeNumberOfOldGc
        + separator + cumulativeNumberOfGc + separator + getPerMinValue(timeTakenByYoungGc) + separator + getPerMinValue(timeTakenByOldGc) + separator + getPerMinValue(timeTakenByGc) + separator
        + fmtDouble(cumulativeTimeTakenByYoungGc) + separator + fmtDouble(cumulativeTimeTakenByOldGc) + separator + fmtDouble(cumulativeTimeTakenByGc) + separator + fmtDouble(averageTimePerYoungGc) + separator
        + fmtDouble(averageTimePerYoungGc) + separator + fmtDouble(averageTimePerYoungGc) + separator + numberOfYoungGc + separator + fmtDouble(averageTimePerOldGc) + separator + fmtDouble(averageTimePerOldGc)
        + separator + fmtDouble(averageTimePerOldGc) + separator + numberOfOldGc + separator + fmtDouble(averageTimePerGc) + separator + fmtDouble(averageTimePerGc) + separator + fmtDouble(averageTimePerGc)
        + separator + totalNumberOfGc + separator + fmtDouble(averageUsedTimeInPct) + separator + fmtDouble(cumulativeUsedTimeInPct) + separator + fmtDouble(heapAlloctedMemory) + separator
        + fmtDouble(heapUsedMemory) + separator + fmtDouble(heapUsedMemoryPct) + separator + fmtDouble(permGenAllocatedMemory) + separator + fmtDouble(permGenUsedMemory) + separator + fmtDouble(permGenUsedMemoryPct)
        + '\n';
  }
}
