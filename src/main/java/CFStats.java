/**
 * Holds one set of statistics for a keyspace name and column family, each kept as a loosely typed
 * Object, with getters, setters and a toString that prints every field. Some setters store the
 * argument as given. Others pass it through Utils.getDoubleValueFromObject and then
 * Utils.fmtDouble and store that result, so a field's runtime type depends on which setter last
 * wrote it. Six setters (readLatency, writeLatency, readMean, writeMean, SSTableMin, SSTableMean)
 * first replace a value whose text form is "NaN" with 0. The fields are also public, so direct
 * assignment skips all of this. No call order is needed, and a field that is never set keeps its
 * initial value.
 */
public class CFStats

{

    /**
     * Both names start as empty strings rather than null, so toString prints nothing for them
     * until they are set. Their setters store the argument as given, so a null passed in is kept.
     */
    public String keySpaceName = "";
    public String columnFamily = "";
    /**
     * Every statistic is declared Object and initialised with the int literal 0, which autoboxes
     * to Integer 0. A field that is never set reads back as Integer 0, while a set one holds
     * whatever its setter stored, so callers should not cast these values to one fixed type.
     */
    public Object liveSSTableCount = 0;
    public Object pendingTasks = 0;
    public Object memtableSwitchCount = 0;
    public Object liveDiskSpaceUsed = 0;
    public Object totalDiskSpaceUsed = 0;
    public Object memtableColumnsCount = 0;
    public Object memtableDataSize = 0;
    public Object readCount = 0;
    public Object writeCount = 0;
    public Object bloomFilterFalsePositives = 0;
    public Object bloomFilterSpaceUsed = 0;
    public Object compactedRowMinimumSize = 0;
    public Object compactedRowMaximumSize = 0;
    public Object compactedRowMeanSize = 0;
    public Object readLatency = 0;
    public Object writeLatency = 0;
    public Object bloomFilterFalseRatio = 0;
    public Object numberofKeysEstimate = 0;
    public Object minimumCompactionThreshold = 0;
    public Object maximumCompactionThreshold = 0;
    public Object totalReadLatencyMicros = 0;
    public Object totalWriteLatencyMicros = 0;
    public Object recentWriteLatencyMicros = 0;
    public Object droppableTombstoneRatio = 0;
    public Object recentBloomFilterFalsePositives = 0;
    public Object recentBloomFilterFalseRatio = 0;
    public Object compressionRatio = 0;
    public Object unleveledSSTables = 0;
    /**
     * These fields begin with a capital letter, while their setter parameters begin with a
     * lower-case s (sSTableMax). A bare assignment inside those setters therefore still writes the
     * field, not the parameter, and needs no "this." prefix.
     */
    public Object SSTableMax = 0;
    public Object SSTableCount = 0;
    public Object SSTableMin = 0;
    public Object SSTablePercentile50th = 0;
    public Object SSTableMean = 0;
    public Object SSTableStdDev = 0;
    public Object SSTablePercentile75th = 0;
    public Object SSTablePercentile95th = 0;
    public Object SSTablePercentile98th = 0;
    public Object SSTablePercentile99th = 0;
    public Object SSTablePercentile999th = 0;
    /**
     * The read and write groups are not handled alike. readMin, readMax and the read percentiles
     * are stored raw. writeMin, writeMax and the write percentiles are converted through Utils, so
     * the same statistic for reads and for writes can end up with different types.
     */
    public Object readMean = 0;
    public Object readMin = 0;
    public Object readMax = 0;
    public Object read50thPercentile = 0;
    public Object read95thPercentile = 0;
    public Object read99thPercentile = 0;
    /**
     * All six rate fields, read and write, are written only in converted form by their setters.
     */
    public Object readoneMinuteRate = 0;
    public Object readfiveMinuteRate = 0;
    public Object readfifteenMinuteRate = 0;
    public Object writeMean = 0;
    public Object writeMin = 0;
    public Object writeMax = 0;
    public Object write50thPercentile = 0;
    public Object write95thPercentile = 0;
    public Object write99thPercentile = 0;
    public Object writeoneMinuteRate = 0;
    public Object writefiveMinuteRate = 0;
    public Object writefifteenMinuteRate = 0;

    /**
     * Each getter returns its field exactly as stored. Any conversion happens in the setter, so
     * reading a value never changes it.
     */
    public Object getReadoneMinuteRate()
    {
        return readoneMinuteRate;
    }

    public void setReadoneMinuteRate(Object readoneMinuteRate)
    {
        // The argument goes first to Utils.getDoubleValueFromObject, and that result goes to
        // Utils.fmtDouble. The formatted result, not the caller's object, is what gets stored.
        // Every setter written in this two-step form works the same way.
        this.readoneMinuteRate = Utils.fmtDouble(Utils.getDoubleValueFromObject(readoneMinuteRate));
    }

    public Object getReadfiveMinuteRate()
    {
        return readfiveMinuteRate;
    }

    public void setReadfiveMinuteRate(Object readfiveMinuteRate)
    {
        this.readfiveMinuteRate = Utils.fmtDouble(Utils.getDoubleValueFromObject(readfiveMinuteRate));
    }

    public Object getReadfifteenMinuteRate()
    {
        return readfifteenMinuteRate;
    }

    public void setReadfifteenMinuteRate(Object readfifteenMinuteRate)
    {
        this.readfifteenMinuteRate = Utils.fmtDouble(Utils.getDoubleValueFromObject(readfifteenMinuteRate));
    }

    public Object getWriteoneMinuteRate()
    {
        return writeoneMinuteRate;
    }

    public void setWriteoneMinuteRate(Object writeoneMinuteRate)
    {
        this.writeoneMinuteRate = Utils.fmtDouble(Utils.getDoubleValueFromObject(writeoneMinuteRate));
    }

    public Object getWritefiveMinuteRate()
    {
        return writefiveMinuteRate;
    }

    public void setWritefiveMinuteRate(Object writefiveMinuteRate)
    {
        this.writefiveMinuteRate = Utils.fmtDouble(Utils.getDoubleValueFromObject(writefiveMinuteRate));
    }

    public Object getWritefifteenMinuteRate()
    {
        return writefifteenMinuteRate;
    }

    public void setWritefifteenMinuteRate(Object writefifteenMinuteRate)
    {
        this.writefifteenMinuteRate = Utils.fmtDouble(Utils.getDoubleValueFromObject(writefifteenMinuteRate));
    }

    public Object getNumberofKeysEstimate()
    {
        return numberofKeysEstimate;
    }

    public void setNumberofKeysEstimate(Object numberofKeysEstimate)
    {
        // Stored with no conversion and no NaN check, unlike the formatted setters. The field
        // keeps the caller's exact type, and a null argument is kept as null.
        this.numberofKeysEstimate = numberofKeysEstimate;
    }

    public String getKeySpaceName()
    {
        return keySpaceName;
    }

    public void setKeySpaceName(String keySpaceName)
    {
        this.keySpaceName = keySpaceName;
    }

    public String getColumnFamily()
    {
        return columnFamily;
    }

    public void setColumnFamily(String columnFamily)
    {
        this.columnFamily = columnFamily;
    }

    public Object getLiveSSTableCount()
    {
        return liveSSTableCount;
    }

    public void setLiveSSTableCount(Object liveSSTableCount)
    {
        this.liveSSTableCount = liveSSTableCount;
    }

    public Object getPendingTasks()
    {
        return pendingTasks;
    }

    public void setPendingTasks(Object pendingTasks)
    {
        this.pendingTasks = pendingTasks;
    }

    public Object getMemtableSwitchCount()
    {
        return memtableSwitchCount;
    }

    public void setMemtableSwitchCount(Object memtableSwitchCount)
    {
        this.memtableSwitchCount = memtableSwitchCount;
    }

    public Object getLiveDiskSpaceUsed()
    {
        return liveDiskSpaceUsed;
    }

    public void setLiveDiskSpaceUsed(Object liveDiskSpaceUsed)
    {
        // Sizes such as disk space, memtable data size and bloom filter space go through the Utils
        // conversion. Counts such as liveSSTableCount, memtableSwitchCount, readCount and
        // writeCount are stored raw, which is why their stored types can differ.
        this.liveDiskSpaceUsed = Utils.fmtDouble(Utils.getDoubleValueFromObject(liveDiskSpaceUsed));
    }

    public Object getTotalDiskSpaceUsed()
    {
        return totalDiskSpaceUsed;
    }

    public void setTotalDiskSpaceUsed(Object totalDiskSpaceUsed)
    {
        this.totalDiskSpaceUsed = Utils.fmtDouble(Utils.getDoubleValueFromObject(totalDiskSpaceUsed));
    }

    public Object getMemtableColumnsCount()
    {
        return memtableColumnsCount;
    }

    public void setMemtableColumnsCount(Object memtableColumnsCount)
    {
        this.memtableColumnsCount = memtableColumnsCount;
    }

    public Object getMemtableDataSize()
    {
        return memtableDataSize;
    }

    public void setMemtableDataSize(Object memtableDataSize)
    {
        this.memtableDataSize = Utils.fmtDouble(Utils.getDoubleValueFromObject(memtableDataSize));
    }

    public Object getReadCount()
    {
        return readCount;
    }

    public void setReadCount(Object readCount)
    {
        this.readCount = readCount;
    }

    public Object getWriteCount()
    {
        return writeCount;
    }

    public void setWriteCount(Object writeCount)
    {
        this.writeCount = writeCount;
    }

    public Object getBloomFilterFalsePositives()
    {
        return bloomFilterFalsePositives;
    }

    public void setBloomFilterFalsePositives(Object bloomFilterFalsePositives)
    {
        this.bloomFilterFalsePositives = bloomFilterFalsePositives;
    }

    public Object getBloomFilterSpaceUsed()
    {
        return bloomFilterSpaceUsed;
    }

    public void setBloomFilterSpaceUsed(Object bloomFilterSpaceUsed)
    {
        this.bloomFilterSpaceUsed = Utils.fmtDouble(Utils.getDoubleValueFromObject(bloomFilterSpaceUsed));
    }

    public Object getCompactedRowMinimumSize()
    {
        return compactedRowMinimumSize;
    }

    public void setCompactedRowMinimumSize(Object compactedRowMinimumSize)
    {
        this.compactedRowMinimumSize = Utils.fmtDouble(Utils.getDoubleValueFromObject(compactedRowMinimumSize));
    }

    public Object getCompactedRowMaximumSize()
    {
        return compactedRowMaximumSize;
    }

    public void setCompactedRowMaximumSize(Object compactedRowMaximumSize)
    {
        this.compactedRowMaximumSize = Utils.fmtDouble(Utils.getDoubleValueFromObject(compactedRowMaximumSize));
    }

    public Object getCompactedRowMeanSize()
    {
        return compactedRowMeanSize;
    }

    public void setCompactedRowMeanSize(Object compactedRowMeanSize)
    {
        this.compactedRowMeanSize = Utils.fmtDouble(Utils.getDoubleValueFromObject(compactedRowMeanSize));
    }

    public Object getReadLatency()
    {
        return readLatency;
    }

    public void setReadLatency(Object readLatency)
    {
        // NaN is detected by concatenating the value with "" and comparing the text. A Double.NaN,
        // a Float.NaN or the String "NaN" all give "NaN" and match. A null gives "null", and
        // infinity gives "Infinity", so neither matches and both fall through to the conversion.
        if ((readLatency + "").equals("NaN"))
        {
            // Stores the int literal 0, which boxes to Integer 0. A NaN input therefore ends up
            // with the same value as an unset field, and it is not run through fmtDouble.
            this.readLatency = 0;
        }
        else
        {
            // Reached for every non-NaN input, including null, so that input is handed to the
            // Utils conversion unchanged.
            this.readLatency = Utils.fmtDouble(Utils.getDoubleValueFromObject(readLatency));
        }
    }

    public Object getWriteLatency()
    {
        return writeLatency;
    }

    public void setWriteLatency(Object writeLatency)
    {
        // Follows the same NaN-to-0 rule as setReadLatency. For example, Double.NaN stores Integer
        // 0, while 3.5 gives "3.5" and goes to the conversion.
        if ((writeLatency + "").equals("NaN"))
        {
            this.writeLatency = 0;
        }
        else
        {
            this.writeLatency = Utils.fmtDouble(Utils.getDoubleValueFromObject(writeLatency));
        }
    }

    public Object getBloomFilterFalseRatio()
    {
        return bloomFilterFalseRatio;
    }

    public void setBloomFilterFalseRatio(Object bloomFilterFalseRatio)
    {
        // Stored raw with no NaN check. A Double.NaN ratio is kept as it is and appears as "NaN"
        // in toString, unlike readLatency.
        this.bloomFilterFalseRatio = bloomFilterFalseRatio;
    }

    public Object getMinimumCompactionThreshold()
    {
        return minimumCompactionThreshold;
    }

    public void setMinimumCompactionThreshold(Object minimumCompactionThreshold)
    {
        this.minimumCompactionThreshold = minimumCompactionThreshold;
    }

    public Object getMaximumCompactionThreshold()
    {
        return maximumCompactionThreshold;
    }

    public void setMaximumCompactionThreshold(Object maximumCompactionThreshold)
    {
        this.maximumCompactionThreshold = maximumCompactionThreshold;
    }

    public Object getTotalReadLatencyMicros()
    {
        return totalReadLatencyMicros;
    }

    public void setTotalReadLatencyMicros(Object totalReadLatencyMicros)
    {
        this.totalReadLatencyMicros = totalReadLatencyMicros;
    }

    public Object getTotalWriteLatencyMicros()
    {
        return totalWriteLatencyMicros;
    }

    public void setTotalWriteLatencyMicros(Object totalWriteLatencyMicros)
    {
        this.totalWriteLatencyMicros = totalWriteLatencyMicros;
    }

    public Object getRecentWriteLatencyMicros()
    {
        return recentWriteLatencyMicros;
    }

    public void setRecentWriteLatencyMicros(Object recentWriteLatencyMicros)
    {
        this.recentWriteLatencyMicros = recentWriteLatencyMicros;
    }

    public Object getDroppableTombstoneRatio()
    {
        return droppableTombstoneRatio;
    }

    public void setDroppableTombstoneRatio(Object droppableTombstoneRatio)
    {
        // This ratio is converted but has no NaN check, so a NaN input is passed straight to the
        // Utils helpers, and the stored value is whatever they return.
        this.droppableTombstoneRatio = Utils.fmtDouble(Utils.getDoubleValueFromObject(droppableTombstoneRatio));
    }

    public Object getRecentBloomFilterFalsePositives()
    {
        return recentBloomFilterFalsePositives;
    }

    public void setRecentBloomFilterFalsePositives(Object recentBloomFilterFalsePositives)
    {
        this.recentBloomFilterFalsePositives = recentBloomFilterFalsePositives;
    }

    public Object getRecentBloomFilterFalseRatio()
    {
        return recentBloomFilterFalseRatio;
    }

    public void setRecentBloomFilterFalseRatio(Object recentBloomFilterFalseRatio)
    {
        this.recentBloomFilterFalseRatio = recentBloomFilterFalseRatio;
    }

    public Object getCompressionRatio()
    {
        return compressionRatio;
    }

    public void setCompressionRatio(Object compressionRatio)
    {
        this.compressionRatio = Utils.fmtDouble(Utils.getDoubleValueFromObject(compressionRatio));
    }

    public Object getUnleveledSSTables()
    {
        return unleveledSSTables;
    }

    public void setUnleveledSSTables(Object unleveledSSTables)
    {
        this.unleveledSSTables = unleveledSSTables;
    }

    public Object getSSTableMax()
    {
        return SSTableMax;
    }

    public void setSSTableMax(Object sSTableMax)
    {
        SSTableMax = sSTableMax;
    }

    public Object getSSTableCount()
    {
        return SSTableCount;
    }

    public void setSSTableCount(Object sSTableCount)
    {
        SSTableCount = sSTableCount;
    }

    public Object getSSTableMin()
    {
        return SSTableMin;
    }

    public void setSSTableMin(Object sSTableMin)
    {
        // Uses the same text-based NaN test as setReadLatency.
        if ((sSTableMin + "").equals("NaN"))
        {
            this.SSTableMin = 0;
        }
        else
        {
            // A non-NaN value is stored raw here, not converted. This differs from setSSTableMean,
            // which formats its value.
            this.SSTableMin = sSTableMin;
        }
    }

    public Object getSSTablePercentile50th()
    {
        return SSTablePercentile50th;
    }

    public void setSSTablePercentile50th(Object sSTablePercentile50th)
    {
        SSTablePercentile50th = sSTablePercentile50th;
    }

    public Object getSSTableMean()
    {
        return SSTableMean;
    }

    public void setSSTableMean(Object sSTableMean)
    {
        // Unlike setSSTableMin, the non-NaN branch of this setter formats the value through Utils.
        if ((sSTableMean + "").equals("NaN"))
        {
            this.SSTableMean = 0;
        }
        else
        {
            this.SSTableMean = Utils.fmtDouble(Utils.getDoubleValueFromObject(sSTableMean));
        }
    }

    public Object getSSTableStdDev()
    {
        return SSTableStdDev;
    }

    public void setSSTableStdDev(Object sSTableStdDev)
    {
        // Converted through Utils, but with no NaN check of its own, so a NaN input reaches the
        // helpers directly.
        SSTableStdDev = Utils.fmtDouble(Utils.getDoubleValueFromObject(sSTableStdDev));
    }

    public Object getSSTablePercentile75th()
    {
        return SSTablePercentile75th;
    }

    public void setSSTablePercentile75th(Object sSTablePercentile75th)
    {
        // The SSTable percentile setters, from 50th to 99.9th, store their arguments unconverted.
        SSTablePercentile75th = sSTablePercentile75th;
    }

    public Object getSSTablePercentile95th()
    {
        return SSTablePercentile95th;
    }

    public void setSSTablePercentile95th(Object sSTablePercentile95th)
    {
        SSTablePercentile95th = sSTablePercentile95th;
    }

    public Object getSSTablePercentile98th()
    {
        return SSTablePercentile98th;
    }

    public void setSSTablePercentile98th(Object sSTablePercentile98th)
    {
        SSTablePercentile98th = sSTablePercentile98th;
    }

    public Object getSSTablePercentile99th()
    {
        return SSTablePercentile99th;
    }

    public void setSSTablePercentile99th(Object sSTablePercentile99th)
    {
        SSTablePercentile99th = sSTablePercentile99th;
    }

    public Object getSSTablePercentile999th()
    {
        return SSTablePercentile999th;
    }

    public void setSSTablePercentile999th(Object sSTablePercentile999th)
    {
        SSTablePercentile999th = sSTablePercentile999th;
    }

    public Object getReadMean()
    {
        return readMean;
    }

    public void setReadMean(Object readMean)
    {
        if ((readMean + "").equals("NaN"))
        {
            this.readMean = 0;
        }
        else
        {
            this.readMean = Utils.fmtDouble(Utils.getDoubleValueFromObject(readMean));
        }
    }

    public Object getReadMin()
    {
        return readMin;
    }

    public void setReadMin(Object readMin)
    {
        // Stored raw. writeMin, by contrast, goes through Utils, so the two minimums may differ in
        // type.
        this.readMin = readMin;
    }

    public Object getReadMax()
    {
        return readMax;
    }

    public void setReadMax(Object readMax)
    {
        this.readMax = readMax;
    }

    public Object getRead50thPercentile()
    {
        return read50thPercentile;
    }

    public void setRead50thPercentile(Object read50thPercentile)
    {
        this.read50thPercentile = read50thPercentile;
    }

    public Object getRead95thPercentile()
    {
        return read95thPercentile;
    }

    public void setRead95thPercentile(Object read95thPercentile)
    {
        this.read95thPercentile = read95thPercentile;
    }

    public Object getRead99thPercentile()
    {
        return read99thPercentile;
    }

    public void setRead99thPercentile(Object read99thPercentile)
    {
        this.read99thPercentile = read99thPercentile;
    }

    public Object getWriteMean()
    {
        return writeMean;
    }

    public void setWriteMean(Object writeMean)
    {
        if ((writeMean + "").equals("NaN"))
        {
            this.writeMean = 0;
        }
        else
        {
            this.writeMean = Utils.fmtDouble(Utils.getDoubleValueFromObject(writeMean));
        }
    }

    public Object getWriteMin()
    {
        return writeMin;
    }

    public void setWriteMin(Object writeMin)
    {
        // Converted with no NaN check, although writeMean does have one.
        this.writeMin = Utils.fmtDouble(Utils.getDoubleValueFromObject(writeMin));
    }

    public Object getWriteMax()
    {
        return writeMax;
    }

    public void setWriteMax(Object writeMax)
    {
        this.writeMax = Utils.fmtDouble(Utils.getDoubleValueFromObject(writeMax));
    }

    public Object getWrite50thPercentile()
    {
        return write50thPercentile;
    }

    public void setWrite50thPercentile(Object write50thPercentile)
    {
        this.write50thPercentile = Utils.fmtDouble(Utils.getDoubleValueFromObject(write50thPercentile));
    }

    public Object getWrite95thPercentile()
    {
        return write95thPercentile;
    }

    public void setWrite95thPercentile(Object write95thPercentile)
    {
        this.write95thPercentile = Utils.fmtDouble(Utils.getDoubleValueFromObject(write95thPercentile));
    }

    public Object getWrite99thPercentile()
    {
        return write99thPercentile;
    }

    public void setWrite99thPercentile(Object write99thPercentile)
    {
        this.write99thPercentile = Utils.fmtDouble(Utils.getDoubleValueFromObject(write99thPercentile));
    }

    @Override
    public String toString()
    {
        // Each field is appended by string conversion, so Integer 0 prints as 0, null prints as
        // "null", and formatted values print in whatever form fmtDouble produced. A field added to
        // the class does not appear here unless it is added to this expression by hand.
        return "CFStats [ keySpaceName=" + keySpaceName + ", columnFamily=" + columnFamily + ", liveSSTableCount="
                + liveSSTableCount + ", pendingTasks=" + pendingTasks + ", memtableSwitchCount=" + memtableSwitchCount
                + ", liveDiskSpaceUsed=" + liveDiskSpaceUsed + ", totalDiskSpaceUsed=" + totalDiskSpaceUsed
                + ", memtableColumnsCount=" + memtableColumnsCount + ", memtableDataSize=" + memtableDataSize
                + ", readCount=" + readCount + ", writeCount=" + writeCount + ", bloomFilterFalsePositives="
                + bloomFilterFalsePositives + ", bloomFilterSpaceUsed=" + bloomFilterSpaceUsed + ", compactedRowMinimumSize="
                + compactedRowMinimumSize + ", compactedRowMaximumSize=" + compactedRowMaximumSize + ", compactedRowMeanSize="
                + compactedRowMeanSize + ", readLatency=" + readLatency + ", writeLatency=" + writeLatency
                + ", bloomFilterFalseRatio=" + bloomFilterFalseRatio + ", numberofKeysEstimate=" + numberofKeysEstimate
                + ", minimumCompactionThreshold=" + minimumCompactionThreshold + ", maximumCompactionThreshold="
                + maximumCompactionThreshold + ", totalReadLatencyMicros=" + totalReadLatencyMicros
                + ", totalWriteLatencyMicros=" + totalWriteLatencyMicros + ", recentWriteLatencyMicros="
                + recentWriteLatencyMicros + ", droppableTombstoneRatio=" + droppableTombstoneRatio
                + ", recentBloomFilterFalsePositives=" + recentBloomFilterFalsePositives + ", recentBloomFilterFalseRatio="
                + recentBloomFilterFalseRatio + ", compressionRatio=" + compressionRatio + ", unleveledSSTables="
                + unleveledSSTables + ", SSTableMax=" + SSTableMax + ", SSTableCount=" + SSTableCount + ", SSTableMin="
                + SSTableMin + ", SSTablePercentile50th=" + SSTablePercentile50th + ", SSTableMean=" + SSTableMean
                + ", SSTableStdDev=" + SSTableStdDev + ", SSTablePercentile75th=" + SSTablePercentile75th
                + ", SSTablePercentile95th=" + SSTablePercentile95th + ", SSTablePercentile98th=" + SSTablePercentile98th
                + ", SSTablePercentile99th=" + SSTablePercentile99th + ", SSTablePercentile999th=" + SSTablePercentile999th
                + ", readMean=" + readMean + ", readMin=" + readMin + ", readMax=" + readMax + ", read50thPercentile="
                + read50thPercentile + ", read95thPercentile=" + read95thPercentile + ", read99thPercentile="
                + read99thPercentile + ", readoneMinuteRate=" + readoneMinuteRate + ", readfiveMinuteRate="
                + readfiveMinuteRate + ", readfifteenMinuteRate=" + readfifteenMinuteRate + ", writeMean=" + writeMean
                + ", writeMin=" + writeMin + ", writeMax=" + writeMax + ", write50thPercentile=" + write50thPercentile
                + ", write95thPercentile=" + write95thPercentile + ", write99thPercentile=" + write99thPercentile
                + ", writeoneMinuteRate=" + writeoneMinuteRate + ", writefiveMinuteRate=" + writefiveMinuteRate
                + ", writefifteenMinuteRate=" + writefifteenMinuteRate + "]";
    }

}
