/**
 * It represents Model for oracle sql statistics(Systems group) MBeans value object.
 * 
 *
 */
public class SystemsStatsModel {

    /**
     * Stores value
     */
    private long    noOfLogicalReads            = 0;

    /**
     * Stores value
     */
    private long    noOfPhysicalReads           = 0;

    /**
     * Stores value
     */
    private long    noOfPhysicalWrites          = 0;

    /**
     * Stores value
     */
    private long    redoSize                    = 0;

    /**
     * Stores value
     */
    private long    blockChanges                = 0;

    /**
     * Stores value
     */
    private long    userCalls                   = 0;

    /**
     * Stores value
     */
    private long    execs                       = 0;

    /**
     * Stores value
     */
    private long    parses                      = 0;

    /**
     * Stores value
     */
    private long    logons                      = 0;

    /**
     * Stores value
     */
    private long    txns                        = 0;

    /**
     * Stores value
     */
    private double  noOfLogicalReadsPerSec      = 0;

    /**
     * Stores value
     */
    private double  noOfPhysicalReadsPerSec     = 0;

    /**
     * Stores value
     */
    private double  noOfPhysicalWritesPerSec    = 0;

    /**
     * Stores value
     */
    private double  redoSizePerSec              = 0;

    /**
     * Stores value
     */
    private double  blockChangesPerSec          = 0;

    /**
     * Stores value
     */
    private double  userCallsPerSec             = 0;

    /**
     * Stores value
     */
    private double  execsPerSec                 = 0;

    /**
     * Stores value
     */
    private double  parsesPerSec                = 0;

    /**
     * Stores value
     */
    private double  logonsPerSec                = 0;

    /**
     * Stores value
     */
    private double  txnsPerSec                  = 0;

    /**
     * Stores value
     */
    private double  noOfLogicalReadsPerTran      = 0;

    /**
     * Stores value
     */
    private double  noOfPhysicalReadsPerTran     = 0;

    /**
     * Stores value
     */
    private double  noOfPhysicalWritesPerTran    = 0;

    /**
     * Stores value
     */
    private double  redoSizePerTran              = 0;

    /**
     * Stores value
     */
    private double  blockChangesPerTran          = 0;

    /**
     * Stores value
     */
    private double  userCallsPerTran             = 0;

    /**
     * Stores value
     */
    private double  execsPerTran                 = 0;

    /**
     * Stores value
     */
    private double  parsesPerTran                = 0;

    /**
     * Stores value
     */
    private double  logonsPerTran                = 0;

    /**
     * It returns noOfLogicalReads
     * 
     * @return noOfLogicalReads
     */
    public long getNoOfLogicalReads() {
        // Each getter returns the stored value. Every field starts at 0 until its setter is
        // called.
        return noOfLogicalReads;
    }

    /**
     * Stores value
     * 
     * @param noOfLogicalReads
     */
    public void setNoOfLogicalReads(long noOfLogicalReads) {
        // Counts are long with no range or sign check, so any value passed is stored and printed
        // as given.
        this.noOfLogicalReads = noOfLogicalReads;
    }

    /**
     * It returns noOfPhysicalReads
     * 
     * @return noOfPhysicalReads
     */
    public long getNoOfPhysicalReads() {
        return noOfPhysicalReads;
    }

    /**
     * Stores value
     * 
     * @param noOfPhysicalReads
     */
    public void setNoOfPhysicalReads(long noOfPhysicalReads) {
        this.noOfPhysicalReads = noOfPhysicalReads;
    }

    /**
     * It returns noOfPhysicalWrites
     * 
     * @return noOfPhysicalWrites
     */
    public long getNoOfPhysicalWrites() {
        return noOfPhysicalWrites;
    }

    /**
     * Stores value
     * 
     * @param noOfPhysicalWrites
     */
    public void setNoOfPhysicalWrites(long noOfPhysicalWrites) {
        this.noOfPhysicalWrites = noOfPhysicalWrites;
    }

    /**
     * It returns redoSize
     * 
     * @return redoSize
     */
    public long getRedoSize() {
        return redoSize;
    }

    /**
     * Stores value
     * 
     * @param redoSize
     */
    public void setRedoSize(long redoSize) {
        this.redoSize = redoSize;
    }

    /**
     * It returns blockChanges
     * 
     * @return blockChanges
     */
    public long getBlockChanges() {
        return blockChanges;
    }

    /**
     * Stores value
     * 
     * @param blockChanges
     */
    public void setBlockChanges(long blockChanges) {
        this.blockChanges = blockChanges;
    }

    /**
     * It returns userCalls
     * 
     * @return userCalls
     */
    public long getUserCalls() {
        return userCalls;
    }

    /**
     * Stores value
     * 
     * @param userCalls
     */
    public void setUserCalls(long userCalls) {
        this.userCalls = userCalls;
    }

    /**
     * It returns execs
     * 
     * @return execs
     */
    public long getExecs() {
        return execs;
    }

    /**
     * Stores value
     * 
     * @param execs
     */
    public void setExecs(long execs) {
        this.execs = execs;
    }

    /**
     * It returns parses
     * 
     * @return parses
     */
    public long getParses() {
        return parses;
    }

    /**
     * Stores value
     * 
     * @param parses
     */
    public void setParses(long parses) {
        this.parses = parses;
    }

    /**
     * It returns logons
     * 
     * @return logons
     */
    public long getLogons() {
        return logons;
    }

    /**
     * Stores value
     * 
     * @param logons
     */
    public void setLogons(long logons) {
        this.logons = logons;
    }

    /**
     * It returns txns
     * 
     * @return txns
     */
    public long getTxns() {
        return txns;
    }

    /**
     * Stores value
     * 
     * @param txns
     */
    public void setTxns(long txns) {
        this.txns = txns;
    }

    /**
     * It returns noOfLogicalReadsPerSec
     * 
     * @return noOfLogicalReadsPerSec
     */
    public double getNoOfLogicalReadsPerSec() {
        // Per-second rates are not linked to the counts. The model never derives one from the
        // other, so callers must set both.
        return noOfLogicalReadsPerSec;
    }

    
    /**
     * Stores value
     * 
     * @param noOfLogicalReadsPerSec
     */
    public void setNoOfLogicalReadsPerSec(double noOfLogicalReadsPerSec) {
        // Rates are stored unchecked. A NaN or Infinity passed in prints as "NaN" or "Infinity" in
        // getData and toString.
        this.noOfLogicalReadsPerSec = noOfLogicalReadsPerSec;
    }

    /**
     * It returns noOfPhysicalReadsPerSec
     * 
     * @return noOfPhysicalReadsPerSec
     */
    public double getNoOfPhysicalReadsPerSec() {
        return noOfPhysicalReadsPerSec;
    }

    /**
     * Stores value
     * 
     * @param noOfPhysicalReadsPerSec
     */
    public void setNoOfPhysicalReadsPerSec(double noOfPhysicalReadsPerSec) {
        this.noOfPhysicalReadsPerSec = noOfPhysicalReadsPerSec;
    }

    /**
     * It returns noOfPhysicalWritesPerSec
     * 
     * @return noOfPhysicalWritesPerSec
     */
    public double getNoOfPhysicalWritesPerSec() {
        return noOfPhysicalWritesPerSec;
    }

    /**
     * Stores value
     * 
     * @param noOfPhysicalWritesPerSec
     */
    public void setNoOfPhysicalWritesPerSec(double noOfPhysicalWritesPerSec) {
        this.noOfPhysicalWritesPerSec = noOfPhysicalWritesPerSec;
    }

    /**
     * It returns redoSizePerSec
     * 
     * @return redoSizePerSec
     */
    public double getRedoSizePerSec() {
        return redoSizePerSec;
    }

    /**
     * Stores value
     * 
     * @param redoSizePerSec
     */
    public void setRedoSizePerSec(double redoSizePerSec) {
        this.redoSizePerSec = redoSizePerSec;
    }

    /**
     * It returns blockChangesPerSec
     * 
     * @return blockChangesPerSec
     */
    public double getBlockChangesPerSec() {
        return blockChangesPerSec;
    }

    /**
     * Stores value
     * 
     * @param blockChangesPerSec
     */
    public void setBlockChangesPerSec(double blockChangesPerSec) {
        this.blockChangesPerSec = blockChangesPerSec;
    }

    /**
     * It returns userCallsPerSec
     * 
     * @return userCallsPerSec
     */
    public double getUserCallsPerSec() {
        return userCallsPerSec;
    }

    /**
     * Stores value
     * 
     * @param userCallsPerSec
     */
    public void setUserCallsPerSec(double userCallsPerSec) {
        this.userCallsPerSec = userCallsPerSec;
    }

    /**
     * It returns execsPerSec
     * 
     * @return execsPerSec
     */
    public double getExecsPerSec() {
        return execsPerSec;
    }

    /**
     * Stores value
     * 
     * @param execsPerSec
     */
    public void setExecsPerSec(double execsPerSec) {
        this.execsPerSec = execsPerSec;
    }

    /**
     * It returns parsesPerSec
     * 
     * @return parsesPerSec
     */
    public double getParsesPerSec() {
        return parsesPerSec;
    }

    /**
     * Stores value
     * 
     * @param parsesPerSec
     */
    public void setParsesPerSec(double parsesPerSec) {
        this.parsesPerSec = parsesPerSec;
    }

    /**
     * It returns logonsPerSec
     * 
     * @return logonsPerSec
     */
    public double getLogonsPerSec() {
        return logonsPerSec;
    }

    /**
     * Stores value
     * 
     * @param logonsPerSec
     */
    public void setLogonsPerSec(double logonsPerSec) {
        this.logonsPerSec = logonsPerSec;
    }

    /**
     * It returns txnsPerSec
     * 
     * @return txnsPerSec
     */
    public double getTxnsPerSec() {
        return txnsPerSec;
    }

    /**
     * Stores value
     * 
     * @param txnsPerSec
     */
    public void setTxnsPerSec(double txnsPerSec) {
        // txnsPerSec is the last per-second value. In both output methods it is followed directly
        // by noOfLogicalReadsPerTran.
        this.txnsPerSec = txnsPerSec;
    }

    /**
     * It returns noOfLogicalReadsPerTran
     * 
     * @return noOfLogicalReadsPerTran
     */
    public double getNoOfLogicalReadsPerTran() {
        // Per-transaction values are set independently as well. Nothing in this class divides by
        // txns, so a zero txns count has no effect here.
        return noOfLogicalReadsPerTran;
    }
    
    /**
     * Stores value
     * 
     * @param noOfLogicalReadsPerTran
     */
    public void setNoOfLogicalReadsPerTran(double noOfLogicalReadsPerTran) {
        // The per-transaction group has nine fields. There is no transactions-per-transaction
        // value, so this group is one shorter than the other two.
        this.noOfLogicalReadsPerTran = noOfLogicalReadsPerTran;
    }

    /**
     * It returns noOfPhysicalReadsPerTran
     * 
     * @return noOfPhysicalReadsPerTran
     */
    public double getNoOfPhysicalReadsPerTran() {
        return noOfPhysicalReadsPerTran;
    }

    /**
     * Stores value
     * 
     * @param noOfPhysicalReadsPerTran
     */
    public void setNoOfPhysicalReadsPerTran(double noOfPhysicalReadsPerTran) {
        this.noOfPhysicalReadsPerTran = noOfPhysicalReadsPerTran;
    }

    /**
     * It returns noOfPhysicalWritesPerTran
     * 
     * @return noOfPhysicalWritesPerTran
     */
    public double getNoOfPhysicalWritesPerTran() {
        return noOfPhysicalWritesPerTran;
    }

    /**
     * Stores value
     * 
     * @param noOfPhysicalWritesPerTran
     */
    public void setNoOfPhysicalWritesPerTran(double noOfPhysicalWritesPerTran) {
        this.noOfPhysicalWritesPerTran = noOfPhysicalWritesPerTran;
    }

    /**
     * It returns redoSizePerTran
     * 
     * @return redoSizePerTran
     */
    public double getRedoSizePerTran() {
        return redoSizePerTran;
    }

    /**
     * Stores value
     * 
     * @param redoSizePerTran
     */
    public void setRedoSizePerTran(double redoSizePerTran) {
        this.redoSizePerTran = redoSizePerTran;
    }

    /**
     * It returns blockChangesPerTran
     * 
     * @return blockChangesPerTran
     */
    public double getBlockChangesPerTran() {
        return blockChangesPerTran;
    }

    /**
     * Stores value
     * 
     * @param blockChangesPerTran
     */
    public void setBlockChangesPerTran(double blockChangesPerTran) {
        this.blockChangesPerTran = blockChangesPerTran;
    }

    /**
     * It returns userCallsPerTran
     * 
     * @return userCallsPerTran
     */
    public double getUserCallsPerTran() {
        return userCallsPerTran;
    }

    /**
     * Stores value
     * 
     * @param userCallsPerTran
     */
    public void setUserCallsPerTran(double userCallsPerTran) {
        this.userCallsPerTran = userCallsPerTran;
    }

    /**
     * It returns execsPerTran
     * 
     * @return execsPerTran
     */
    public double getExecsPerTran() {
        return execsPerTran;
    }

    /**
     * Stores value
     * 
     * @param p_execsPerTran
     */
    public void setExecsPerTran(double p_execsPerTran) {
        this.execsPerTran = p_execsPerTran;
    }

    /**
     * It returns parsesPerTran
     * 
     * @return parsesPerTran
     */
    public double getParsesPerTran() {
        return parsesPerTran;
    }

    /**
     * Stores value
     * 
     * @param parsesPerTran
     */
    public void setParsesPerTran(double parsesPerTran) {
        this.parsesPerTran = parsesPerTran;
    }

    /**
     * It returns logonsPerTran
     * 
     * @return logonsPerTran
     */
    public double getLogonsPerTran() {
        return logonsPerTran;
    }

    /**
     * Stores value
     * 
     * @param logonsPerTran
     */
    public void setLogonsPerTran(double logonsPerTran) {
        // logonsPerTran is the last value in both toString and getData. A field added after it
        // must be added to both, with its separator.
        this.logonsPerTran = logonsPerTran;
    }

    /**
     * It returns all columns value in unformated manner
     * 
     * @return string
     */
    @Override
    public String toString() {
        // Values appear in the same order as getData, with labels and no trailing newline. Doubles
        // are rendered by Double.toString here too, so large rates appear in exponent form.
        return "No of Logical Reads = " + noOfLogicalReads                   
                + " ,No of Physical Reads = " + noOfPhysicalReads                  
                + " ,No of Physical writes = " + noOfPhysicalWrites                 
                + " ,Redo size  = " + redoSize                 
                + " ,Block Changes = " + blockChanges                  
                + " ,User Calls = " + userCalls                
                + " ,Execs = " + execs                    
                + " ,parses = " + parses                  
                + " ,logons = " + logons                   
                + " ,Txns = " + txns                      
                
                + " ,No of Logical Reads per sec = " + noOfLogicalReadsPerSec      
                + " ,No of Physical Reads per sec = " + noOfPhysicalReadsPerSec     
                + " ,No of Physical writes per sec = " + noOfPhysicalWritesPerSec    
                + " ,Redo size per sec  = " + redoSizePerSec              
                + " ,Block Changes per sec = " + blockChangesPerSec          
                + " ,User Calls per sec  = " + userCallsPerSec             
                + " ,Execs per Sec = " + execsPerSec                 
                + " ,parses per sec = " + parsesPerSec                
                + " ,logons per Sec = " + logonsPerSec                
                + " ,Txns per sec = " + txnsPerSec                  
                
                + " ,No of Logical Reads Per Transaction = " + noOfLogicalReadsPerTran       
                + " ,No of Physical Reads per Transaction = " + noOfPhysicalReadsPerTran       
                + " ,No of Physical writes Per Transaction = " + noOfPhysicalWritesPerTran      
                + " ,Redo size per Transaction  = " + redoSizePerTran               
                + " ,Block Changes per Transaction = " + blockChangesPerTran           
                + " ,User Calls Per Transaction = " + userCallsPerTran              
                + " ,Execs Per Transaction= " + execsPerTran                  
                + " ,parses per Transaction = " + parsesPerTran                 
                + " ,logons per Transaction= " + logonsPerTran;
    } // toString

    /**
     * It returns result in formated string
     * 
     * @return formated result
     */
    public String getData() {
        // The output is 29 values separated by single spaces and ending in a newline: ten counts,
        // ten per-second rates, then nine per-transaction rates. The unary plus keeps the first
        // operand numeric until the first " " starts string concatenation. Counts print as plain
        // integers. Doubles use Double.toString, so an unset rate prints "0.0" and 12345678.0
        // prints "1.2345678E7", and readers must accept exponent form. An unset model prints ten
        // "0" then nineteen "0.0". Reordering or removing a field shifts every later column.
        return + noOfLogicalReads + " "
                + noOfPhysicalReads + " "
                + noOfPhysicalWrites + " "
                + redoSize + " "
                + blockChanges + " "
                + userCalls + " "
                + execs + " "
                + parses + " "
                + logons + " "
                + txns + " "

                + noOfLogicalReadsPerSec  + " "
                + noOfPhysicalReadsPerSec + " "
                + noOfPhysicalWritesPerSec + " "
                + redoSizePerSec + " "
                + blockChangesPerSec  + " "
                + userCallsPerSec + " "
                + execsPerSec + " "
                + parsesPerSec + " "
                + logonsPerSec + " "
                + txnsPerSec + " "

                + noOfLogicalReadsPerTran + " "
                + noOfPhysicalReadsPerTran + " "
                + noOfPhysicalWritesPerTran + " "
                + redoSizePerTran + " "
                + blockChangesPerTran + " "
                + userCallsPerTran + " "
                + execsPerTran + " "
                + parsesPerTran + " "
                + logonsPerTran
                + "\n";
    } // getData


} // Class
