/**
 * 
 * Defines the fields for Redis performance metrics . 
 *
 */
public class RedisPerformaceMetricsModel {

    /**
     * Every field in this class is a double that starts at 0D, so a metric that was never set
     * reads back as 0.0 and cannot be told apart from a measured zero.
     */
    private double connectionRecieved = 0D;//  total number of connection recieved 
    private double totalcommandProcessed = 0D;// Total number command processed by server.
    private double inboundTraffic = 0D;// how Redispc is taking inbound traffic from yhr network interface.
    private double outboundTraffic = 0D;// how much outbound Traffic is going to through network interface.

    /**
     * The three synchronization counters are kept as separate values; nothing in this class checks
     * that they relate to each other or add up to any total.
     */
    private double fullSynchronizations = 0D;// total full speronization in a ReDis master/slave config.
    private double partialOkSynchronizations = 0D;// Total Good Partial Synchronization.
    private double partialErrorSynchronizations = 0D;// total bad partial synchronization.

    /**
     * Holds whatever number the setter receives; this class converts and checks no unit.
     */
    private double latesForkOperation = 0D;// The duration for completing last BGSave.

    private double migrateCachedSockets = 0D;// connection to migrate opration.
    private double slowLogQueryExecuted=0D;// number of slow query log executed.
    private double SlowLogQueryExecuted=0D;// total number of slow query log executed.
    private double totalSlowLogQueryExecutionTime=0D;// total time to execute slow log query.

    public double getTotalSlowLogQueryExecutionTime() {
        return totalSlowLogQueryExecutionTime;
    }

    /**
     * Like every setter in this class, it stores the argument unchanged: negative values, NaN and
     * infinities are all kept and later appear as they are in toString.
     */
    public void setTotalSlowLogQueryExecutionTime(
            double totalSlowLogQueryExecutionTime) {
        this.totalSlowLogQueryExecutionTime = totalSlowLogQueryExecutionTime;
    }

    public double getSlowLogQueryExecuted() {
        return slowLogQueryExecuted;
    }

    public void setSlowLogQueryExecuted(double slowLogQueryExecuted) {
        this.slowLogQueryExecuted = slowLogQueryExecuted;
    }

    /**
     * The accessors from here down each mirror a single field with no computation, so a getter
     * returns exactly the last value passed to its setter, or 0.0 if the setter was never called.
     */
    public double getConnectionRecieved() {
        return connectionRecieved;
    }

    public void setConnectionRecieved(double connectionRecieved) {
        this.connectionRecieved = connectionRecieved;
    }

    public double getTotalcommandProcessed() {
        return totalcommandProcessed;
    }

    public void setTotalcommandProcessed(double totalcommandProcessed) {
        this.totalcommandProcessed = totalcommandProcessed;
    }

    public double getInboundTraffic() {
        return inboundTraffic;
    }

    public void setInboundTraffic(double inboundTraffic) {
        this.inboundTraffic = inboundTraffic;
    }

    public double getOutboundTraffic() {
        return outboundTraffic;
    }

    public void setOutboundTraffic(double outboundTraffic) {
        this.outboundTraffic = outboundTraffic;
    }

    public double getFullSynchronizations() {
        return fullSynchronizations;
    }

    public void setFullSynchronizations(double fullSynchronizations) {
        this.fullSynchronizations = fullSynchronizations;
    }

    public double getPartialOkSynchronizations() {
        return partialOkSynchronizations;
    }

    public void setPartialOkSynchronizations(double partialOkSynchronizations) {
        this.partialOkSynchronizations = partialOkSynchronizations;
    }

    public double getPartialErrorSynchronizations() {
        return partialErrorSynchronizations;
    }

    public void setPartialErrorSynchronizations(double partialErrorSynchronizations) {
        this.partialErrorSynchronizations = partialErrorSynchronizations;
    }

    public double getLatesForkOperation() {
        return latesForkOperation;
    }

    public void setLatesForkOperation(double latesForkOperation) {
        this.latesForkOperation = latesForkOperation;
    }

    public double getMigrateCachedSockets() {
        return migrateCachedSockets;
    }

    public void setMigrateCachedSockets(double migrateCachedSockets) {
        this.migrateCachedSockets = migrateCachedSockets;
    }

    @Override
    public String toString() {
        // Joins the fields in declaration order using Java's default double formatting, so zero
        // prints as "0.0" and any value of 10,000,000 or more switches to scientific notation:
        // 12500000 prints as "1.25E7". Counters that grow large will therefore show up in that
        // form in logs.
        return "RedisPerformaceMetricsModel [connectionRecieved="
                + connectionRecieved + ", totalcommandProcessed="
                + totalcommandProcessed + ", inboundTraffic=" + inboundTraffic
                + ", outboundTraffic=" + outboundTraffic
                + ", fullSynchronizations=" + fullSynchronizations
                + ", partialOkSynchronizations=" + partialOkSynchronizations
                + ", partialErrorSynchronizations="
                + partialErrorSynchronizations + ", latesForkOperation="
                + latesForkOperation + ", migrateCachedSockets="
                + migrateCachedSockets + ", slowLogQueryExecuted="
                + slowLogQueryExecuted + ", SlowLogQueryExecuted="
                + SlowLogQueryExecuted + ", totalSlowLogQueryExecutionTime="
                + totalSlowLogQueryExecutionTime + "]";
    }

    


}
