/**
 * Defines Data Model of Replication field in 'Replication' section of INFO command.
 *
 */
public class RedisReplicationModel {
    /**
     * Offsets are longs, unlike the double fields of the other models, so large offsets are held
     * exactly.
     */
    private long masterReplOffset = 0;// Master replication offset.
    private long slaveOffset = 0;// slave offset.
    
    public long getMasterReplOffset() {
        return masterReplOffset;
    }

    public void setMasterReplOffset(long masterReplOffset) {
        this.masterReplOffset = masterReplOffset;
    }

    public long getSlaveOffset() {
        return slaveOffset;
    }

    public void setSlaveOffset(long slaveOffset) {
        this.slaveOffset = slaveOffset;
    }

    @Override
    public String toString() {
        return "RedisReplicationModel [masterReplOffset=" + masterReplOffset
                + ", slaveOffset=" + slaveOffset + "]";
    }

}
