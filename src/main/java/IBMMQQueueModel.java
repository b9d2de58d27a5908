/**
 * Holds one queue's attribute and statistics values as a mutable bean that callers fill through
 * setters. It renders them either as a compact two-space-separated row or as a labelled debug
 * string. The type field starts at -1, so until setType is called the static getQueueType lookup
 * reports it as UNKNOWN. printResult turns the raw dequeue and enqueue counts into rates using an
 * interval supplied by the caller, so the counts and that interval must cover the same sampling
 * period.
 */
public class IBMMQQueueModel {

    /**
     * Model class for PCF Queue Attributes
     */

    private String queueName;
    private String queueBaseName;
    /**
     * These are the type codes that getQueueType matches. setType accepts any int, but only these
     * two values map to a name.
     */
    public static byte LOCAL = 1;
    public static byte ALIAS = 3;

    /**
     * -1 marks a type that was never set. It matches neither code, so getQueueType(-1) returns
     * UNKNOWN.
     */
    private int type = -1;
    private int qMaxQDepth = 0;
    private int qOpenInputCount = 0;
    private int qOpenOutputCount = 0;
    private int qUncommittedMsgs = 0;
    private int qCurrentQDepth = 0;
    private int qMsgDeqCount = 0;
    private int qMsgEnqCount = 0;
    private int qMaxMsgLength = 0;
    /**
     * This is the only non-integer metric. printResult appends it through Java's default
     * float-to-string conversion, not fmtDouble, so it prints in forms such as 12.5 or 0.0.
     */
    private float qPercentQueueFull = 0;
    private int qOldestMsgAge = 0;

    /**
     * This field and qTimeToQueueEmpty, like qOldestMsgAge, the names and the type, appear only in
     * toString and not in the printResult row.
     */
    private int qTimeToQueueFull = 0;

    private int qTimeToQueueEmpty = 0;


    @Override
    public String toString() {
        return "IBMMQQueueModel [" +
                "queueName=" + queueName +
                ", queueBaseName=" + queueBaseName +
                ", type=" + type +
                ", qMaxMsgLength=" + qMaxMsgLength +
                ", qMaxQDepth=" + qMaxQDepth +
                ", qOpenInputCount=" + qOpenInputCount +
                ", qOpenOutputCount=" + qOpenOutputCount +
                ", qUncommittedMsgs=" + qUncommittedMsgs +
                ", qCurrentQDepth=" + qCurrentQDepth +
                ", qMsgDeqCount=" + qMsgDeqCount +
                ", qMsgEnqCount=" + qMsgEnqCount +
                ", qPercentQueueFull=" + qPercentQueueFull +
                ", qOldestMsgAge=" + qOldestMsgAge +
                ", qTimeToQueueFull=" + qTimeToQueueFull +
                ", qTimeToQueueEmpty=" + qTimeToQueueEmpty +
                "]";
    }

    public int getqMaxMsgLength() {
        return qMaxMsgLength;
    }

    public void setqMaxMsgLength(int qMaxMsgLength) {
        this.qMaxMsgLength = qMaxMsgLength;
    }

    public int getqMaxQDepth() {
        return qMaxQDepth;
    }

    public void setqMaxQDepth(int qMaxQDepth) {
        this.qMaxQDepth = qMaxQDepth;
    }

    public int getqOpenInputCount() {
        return qOpenInputCount;
    }

    public void setqOpenInputCount(int qOpenInputCount) {
        this.qOpenInputCount = qOpenInputCount;
    }

    public int getqOpenOutputCount() {
        return qOpenOutputCount;
    }

    public void setqOpenOutputCount(int qOpenOutputCount) {
        this.qOpenOutputCount = qOpenOutputCount;
    }

    public int getqUncommittedMsgs() {
        return qUncommittedMsgs;
    }

    public void setqUncommittedMsgs(int qUncommittedMsgs) {
        this.qUncommittedMsgs = qUncommittedMsgs;
    }

    public int getqCurrentQDepth() {
        return qCurrentQDepth;
    }

    public void setqCurrentQDepth(int qCurrentQDepth) {
        this.qCurrentQDepth = qCurrentQDepth;
    }

    public int getqMsgDeqCount() {
        return qMsgDeqCount;
    }

    public void setqMsgDeqCount(int qMsgDeqCount) {
        this.qMsgDeqCount = qMsgDeqCount;
    }

    public int getqMsgEnqCount() {
        return qMsgEnqCount;
    }

    public void setqMsgEnqCount(int qMsgEnqCount) {
        this.qMsgEnqCount = qMsgEnqCount;
    }

    public float getqPercentQueueFull() {
        return qPercentQueueFull;
    }

    public void setqPercentQueueFull(float qPercentQueueFull) {
        this.qPercentQueueFull = qPercentQueueFull;
    }

    public int getqOldestMsgAge() {
        return qOldestMsgAge;
    }

    public void setqOldestMsgAge(int qOldestMsgAge) {
        this.qOldestMsgAge = qOldestMsgAge;
    }

    public int getqTimeToQueueFull() {
        return qTimeToQueueFull;
    }

    public void setqTimeToQueueFull(int qTimeToQueueFull) {
        this.qTimeToQueueFull = qTimeToQueueFull;
    }

    public int getqTimeToQueueEmpty() {
        return qTimeToQueueEmpty;
    }

    public void setqTimeToQueueEmpty(int qTimeToQueueEmpty) {
        this.qTimeToQueueEmpty = qTimeToQueueEmpty;
    }

    public String getQueueName() {
        return queueName;
    }

    /**
     * Static, so it maps any code and not just this instance's type. Pass getType() to name this
     * queue's type. For example, 3 gives ALIAS and 2 gives UNKNOWN.
     */
    public static String getQueueType(int type) {
        if (type == LOCAL)
            return "LOCAL";
        else if (type == ALIAS)
            return "ALIAS";
        return "UNKNOWN";

    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    public String getQueueBaseName() {
        return queueBaseName;
    }

    public void setQueueBaseName(String queueBaseName) {
        this.queueBaseName = queueBaseName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Emits max message length, max depth, open input and output counts, the dequeue and enqueue
     * rates, uncommitted messages, current depth and percent full, in that order. With the
     * interval in milliseconds, the rates come out per second: 500 dequeues over 10000 ms gives
     * 500 * 1000.0 / 10000 = 50.0. An interval of 0 does not throw. It yields Infinity, or NaN
     * when the count is also 0.
     */
    public String printResult(long interval) {

        double qp = 0;
        double qp1 = 0;

        // Multiplying by 1000.0 first forces double arithmetic, so the int count is not truncated
        // by integer division before it is scaled.
        double dr = (qMsgDeqCount * 1000.0) / interval;
        double er = (qMsgEnqCount * 1000.0) / interval;
        return qMaxMsgLength + "  " + qMaxQDepth + "  " + qOpenInputCount + "  " + qOpenOutputCount + "  " + Utils.fmtDouble(dr) + "  " + Utils.fmtDouble(er) + "  " + qUncommittedMsgs + "  " + qCurrentQDepth + "  " +

        qPercentQueueFull + "";
    }
}
