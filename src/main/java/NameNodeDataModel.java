/**
 * Holds one NameNode sample as plain fields that NameNodeDataReader fills through setters.
 * printResult renders 19 values as one space-separated line in a fixed column order, each
 * formatted by Utils.fmtDouble; toString gives a labelled form for logs. The absolute used and
 * remaining capacities are stored but not printed. In both outputs the two percentage fields take
 * their place, and those percentages are set from outside rather than computed here.
 */
public class NameNodeDataModel implements Model {
  private int NumLiveDataNodes = 0;
  private int NumDeadDataNodes = 0;
  private int NumStaleDataNodes = 0;
  /**
   * Held in GiB when filled by NameNodeDataReader, which divides the byte count by 1024 cubed.
   */
  private double CapacityTotal = 0.0;
  /**
   * Not printed; it only serves as the input for the used percentage.
   */
  private double CapacityUsed = 0.0;
  private double CapacityRemaining = 0.0;
  private long FilesTotal = 0;
  /**
   * These four file counters come from the NameNodeActivity MBean, while the other counts come
   * from FSNamesystemState or FSNamesystem.
   */
  private long FilesDeleted = 0;
  private long FilesCreated = 0;
  private long FilesAppended = 0;
  private long FilesRenamed = 0;
  private long BlocksTotal = 0;
  private long CorruptBlocks = 0;
  private long ExcessBlocks = 0;
  private long PendingDeletionBlocks = 0;
  private long PendingReplicationBlocks = 0;
  private long ScheduledReplicationBlocks = 0;
  private int BlockCapacity = 0;
  private long MissingBlocks = 0;
  /**
   * Column delimiter between printResult values; changing it changes the line every caller of
   * printResult receives.
   */
  private String separator = " ";
  /**
   * These two fields have no initializer, so both percentages are 0.0 until a setter runs. The
   * reader leaves them at 0.0 when total capacity is 0.
   */
  private double capacityRemainingPercnt;
  private double capacityUsedPerc;

  @Override
  public String printResult() {
    // Columns in order: live, dead and stale nodes, total capacity, used %, remaining %, then the
    // file counts, block counts, BlockCapacity and MissingBlocks. Int and long fields are widened
    // to double for fmtDouble, so a long above 2^53 loses precision. Reordering these changes the
    // meaning of each column.
    return (Utils.fmtDouble(NumLiveDataNodes) + separator + Utils.fmtDouble(NumDeadDataNodes) + separator + Utils.fmtDouble(NumStaleDataNodes) + separator + Utils.fmtDouble(CapacityTotal) + separator + Utils.fmtDouble(capacityUsedPerc) + separator
      + Utils.fmtDouble(capacityRemainingPercnt) + separator + Utils.fmtDouble(FilesTotal) + separator + Utils.fmtDouble(FilesDeleted) + separator + Utils.fmtDouble(FilesCreated) + separator + Utils.fmtDouble(FilesAppended) + separator + Utils.fmtDouble(FilesRenamed) + separator + Utils.fmtDouble(BlocksTotal) + separator
      + Utils.fmtDouble(CorruptBlocks) + separator + Utils.fmtDouble(ExcessBlocks) + separator + Utils.fmtDouble(PendingDeletionBlocks) + separator + Utils.fmtDouble(PendingReplicationBlocks) + separator + Utils.fmtDouble(ScheduledReplicationBlocks)
      + separator + Utils.fmtDouble(BlockCapacity) + separator + Utils.fmtDouble(MissingBlocks));
  }

  @Override
  public String toString() {
    // Raw, labelled values, unlike the formatted columns of printResult; the percentages appear
    // under the labels CapacityUsedPercentage and CapacityRemainingPercenatge.
    return "NumLiveDataNodes = " + NumLiveDataNodes + " ,NumDeadDataNodes = " + NumDeadDataNodes + " ,NumStaleDataNodes = " + NumStaleDataNodes + " ,CapacityTotal = " + CapacityTotal + " ,CapacityUsedPercentage = " + capacityUsedPerc + " ,CapacityRemainingPercenatge = " + capacityRemainingPercnt + " ,FilesTotal = " + FilesTotal
      + " ,FilesDeleted = " + FilesDeleted + " ,FilesCreated = " + FilesCreated + " ,FilesAppended = " + FilesAppended + " ,FilesRenamed = " + FilesRenamed + " ,BlocksTotal = " + BlocksTotal + " ,CorruptBlocks = " + CorruptBlocks + " ,ExcessBlocks = " + ExcessBlocks
      + " ,PendingDeletionBlocks = " + PendingDeletionBlocks + " ,PendingReplicationBlocks = " + PendingReplicationBlocks + " ,ScheduledReplicationBlocks = " + ScheduledReplicationBlocks + " ,BlockCapacity = " + BlockCapacity + " ,MissingBlocks = " + MissingBlocks;
  }

  public int getNumLiveDataNodes() {
    return NumLiveDataNodes;
  }

  public void setNumLiveDataNodes(int numLiveDataNodes) {
    NumLiveDataNodes = numLiveDataNodes;
  }

  public int getNumDeadDataNodes() {
    return NumDeadDataNodes;
  }

  public void setNumDeadDataNodes(int numDeadDataNodes) {
    NumDeadDataNodes = numDeadDataNodes;
  }

  public int getNumStaleDataNodes() {
    return NumStaleDataNodes;
  }

  public void setNumStaleDataNodes(int numStaleDataNodes) {
    NumStaleDataNodes = numStaleDataNodes;
  }

  public double getCapacityTotal() {
    return CapacityTotal;
  }

  /**
   * Stores the value as given; the unit is fixed only by the caller.
   */
  public void setCapacityTotal(double capacityTotal) {
    CapacityTotal = capacityTotal;
  }

  public double getCapacityUsed() {
    return CapacityUsed;
  }

  public void setCapacityUsed(double capacityUsed) {
    CapacityUsed = capacityUsed;
  }

  public double getCapacityRemaining() {
    return CapacityRemaining;
  }

  public void setCapacityRemaining(double capacityRemaining) {
    CapacityRemaining = capacityRemaining;
  }

  public long getFilesTotal() {
    return FilesTotal;
  }

  public void setFilesTotal(long filesTotal) {
    FilesTotal = filesTotal;
  }

  public long getFilesDeleted() {
    return FilesDeleted;
  }

  public void setFilesDeleted(long filesDeleted) {
    FilesDeleted = filesDeleted;
  }

  public long getFilesCreated() {
    return FilesCreated;
  }

  public void setFilesCreated(long filesCreated) {
    FilesCreated = filesCreated;
  }

  public long getFilesAppended() {
    return FilesAppended;
  }

  public void setFilesAppended(long filesAppended) {
    FilesAppended = filesAppended;
  }

  public long getFilesRenamed() {
    return FilesRenamed;
  }

  public void setFilesRenamed(long filesRenamed) {
    FilesRenamed = filesRenamed;
  }

  public long getBlocksTotal() {
    return BlocksTotal;
  }

  public void setBlocksTotal(long blocksTotal) {
    BlocksTotal = blocksTotal;
  }

  public long getCorruptBlocks() {
    return CorruptBlocks;
  }

  public void setCorruptBlocks(long corruptBlocks) {
    CorruptBlocks = corruptBlocks;
  }

  public long getExcessBlocks() {
    return ExcessBlocks;
  }

  public void setExcessBlocks(long excessBlocks) {
    ExcessBlocks = excessBlocks;
  }

  public long getPendingDeletionBlocks() {
    return PendingDeletionBlocks;
  }

  public void setPendingDeletionBlocks(long pendingDeletionBlocks) {
    PendingDeletionBlocks = pendingDeletionBlocks;
  }

  public long getPendingReplicationBlocks() {
    return PendingReplicationBlocks;
  }

  public void setPendingReplicationBlocks(long pendingReplicationBlocks) {
    PendingReplicationBlocks = pendingReplicationBlocks;
  }

  public long getScheduledReplicationBlocks() {
    return ScheduledReplicationBlocks;
  }

  public void setScheduledReplicationBlocks(long scheduledReplicationBlocks) {
    ScheduledReplicationBlocks = scheduledReplicationBlocks;
  }

  public int getBlockCapacity() {
    return BlockCapacity;
  }

  /**
   * An int here, while the other block counts are long; the reader reads it with
   * getIntValueFromObject to match.
   */
  public void setBlockCapacity(int blockCapacity) {
    BlockCapacity = blockCapacity;
  }

  public long getMissingBlocks() {
    return MissingBlocks;
  }

  public void setMissingBlocks(long missingBlocks) {
    MissingBlocks = missingBlocks;
  }

  /**
   * Not derived from the capacity fields by this class. The reader computes it and sets it, e.g.
   * 900 remaining of 1200 total gives 75.0.
   */
  public void setCapacityRemainingPercentage(double capacityRemainingPercnt) {
    this.capacityRemainingPercnt = capacityRemainingPercnt;
  }

  public double getCapacityRemainigPercentage() {
    return this.capacityRemainingPercnt;
  }

  public void setCapacityUsedPercentage(double capacityUsedPerc) {
    this.capacityUsedPerc = capacityUsedPerc;
  }

  public double getCapacityUsedPercentage() {
    return this.capacityUsedPerc;
  }

}
