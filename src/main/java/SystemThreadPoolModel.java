/**
 * It represents Model for ThreadPool MBeans value object.
 * 
 */
public class SystemThreadPoolModel implements Model {
    
    /**
     * stores value
     */
    private long        keepAliveTime     = 0;

    /**
     * stores value
     */
    private int         maxPoolSize        = 0;

    /**
     * stores value
     */
    private int         maxQueueSize        = 0;

    /**
     * stores value
     */
    private int         minPoolSize        = 0;

    /**
     * stores value
     */
    private int         poolNumber     = 0;

    /**
     * stores value
     */
    private int         queueSize         = 0;

    /**
     * It returns result in formated string
     * 
     * @return formated result
     */
    @Override
    public String printResult() {
        // The leading unary plus starts the expression with a number, and the first string operand
        // turns the rest into concatenation. With values 60000, 10, 1000, 0, 1 and 3 the result is
        // "60000 10 1000 0 1 3". The fields are unlabeled and in a fixed order, so any reader of
        // this line depends on that order.
        return + keepAliveTime + " "
                + maxPoolSize + " "
                + maxQueueSize + " "
                + minPoolSize + " "
                + poolNumber + " "
                + queueSize;
    } // printResult

    /**
     * It returns all columns value in unformated manner
     * 
     * @return string
     */
    @Override
    public String toString() {
        // Unlike printResult, each value is labeled, so the order here does not matter to a
        // reader.
        return "keepAliveTime = " + keepAliveTime                  
                + " ,maxPoolSize = " + maxPoolSize                 
                + " ,maxQueueSize = " + maxQueueSize                
                + " ,minPoolSize = " + minPoolSize                 
                + " ,poolNumber = " + poolNumber                
                + " ,queueSize = " + queueSize;
    } //toString

    public long getKeepAliveTime() {
        return keepAliveTime;
    }

    /**
     * Only this value is a long; the other five are ints.
     */
    public void setKeepAliveTime(long keepAliveTime) {
        this.keepAliveTime = keepAliveTime;
    }

    public int getMaxPoolSize() {
        return maxPoolSize;
    }

    public void setMaxPoolSize(int maxPoolSize) {
        this.maxPoolSize = maxPoolSize;
    }

    public int getMaxQueueSize() {
        return maxQueueSize;
    }

    public void setMaxQueueSize(int maxQueueSize) {
        this.maxQueueSize = maxQueueSize;
    }

    public int getMinPoolSize() {
        return minPoolSize;
    }

    /**
     * When the data reader fills this model, a reported Integer.MAX_VALUE reaches this setter as
     * 0.
     */
    public void setMinPoolSize(int minPoolSize) {
        this.minPoolSize = minPoolSize;
    }

    public int getPoolNumber() {
        return poolNumber;
    }

    public void setPoolNumber(int poolNumber) {
        this.poolNumber = poolNumber;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }

} // Class
