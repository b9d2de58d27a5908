/**
 * Holds one sample of fourteen time-model statistics kept as raw strings and turns them into a
 * single space-separated line. Several accessors have names that do not match the fields they
 * touch. toString validates every field through cm_oracle_awr_mon.validateStrAsDouble, overwrites
 * any field that fails with "0", then joins eleven of the fields in a fixed order. A null DBTime
 * makes the whole sample print as null, so DBTime must be set before the sample yields any output.
 */
public class TimeModelStats {

    /**
     * Values stay strings until toString, which is the only place they are checked as numbers.
     */
    private String DBTime;
    private String SQLExecElapse;
    private String DBCPUPCT;
    private String ConnManageCallElapsed;
    private String ParseTimeElapsed;
    private String HardParseElapsedPCT;
    private String FailParseElapsedPCT;
    private String PLSQLCompileElapsed;
    private String PLSQLExecElapsed;
    private String RepeatBindElapsed;
    private String HardParseShareCriteriaElapsed;
    private String SequenceLoadElapsedPCT;
    private String RMANCPUTime;
    private String InboundPLSQLRpcElapsedTime;

    public String getDBTime() {
        return DBTime;
    }

    public void setDBTime(String dBTime) {
        DBTime = dBTime;
    }

    /**
     * Accessor names and field names differ: this pair reads and writes SQLExecElapse, and later
     * pairs likewise map PCT-suffixed names onto fields without that suffix.
     */
    public String getSQLExecuteElapsedPCT() {
        return SQLExecElapse;
    }

    public void setSQLExecuteElapsedPCT(String sQLExecElapse) {
        SQLExecElapse = sQLExecElapse;
    }

    public String getDBCPUPCT() {
        return DBCPUPCT;
    }

    public void setDBCPUPCT(String dBCPUPCT) {
        DBCPUPCT = dBCPUPCT;
    }

    public String getConnectionManagementCallElapsedPCT() {
        return ConnManageCallElapsed;
    }

    public void setConnectionManagementCallElapsedPCT(String connManageCallElapsedPCT) {
        ConnManageCallElapsed = connManageCallElapsedPCT;
    }

    public String getParseTimeElapsedPCT() {
        return ParseTimeElapsed;
    }

    public void setParseTimeElapsedPCT(String parseTimeElapsedPCT) {
        ParseTimeElapsed = parseTimeElapsedPCT;
    }

    public String getHardParseElapsedPCT() {
        return HardParseElapsedPCT;
    }

    public void setHardParseElapsedPCT(String hardParseElapsedPCT) {
        HardParseElapsedPCT = hardParseElapsedPCT;
    }

    public String getFailParseElapsedPCT() {
        return FailParseElapsedPCT;
    }

    public void setFailParseElapsedPCT(String failParseElapsedPCT) {
        FailParseElapsedPCT = failParseElapsedPCT;
    }

    public String getPLSQLCompileElapsed() {
        return PLSQLCompileElapsed;
    }

    /**
     * The setter carries a PCT suffix but the getter above does not; both touch
     * PLSQLCompileElapsed.
     */
    public void setPLSQLCompileElapsedPCT(String pLSQLCompileElapsed) {
        PLSQLCompileElapsed = pLSQLCompileElapsed;
    }

    public String getPLSQLExecutionElapsedPCT() {
        return PLSQLExecElapsed;
    }

    public void setPLSQLExecutionElapsedPCT(String pLSQLExecElapsed) {
        PLSQLExecElapsed = pLSQLExecElapsed;
    }

    public String getRepeatedBindElapsedPCT() {
        return RepeatBindElapsed;
    }

    public void setRepeatedBindElapsedPCT(String repeatedBindElapsedPCT) {
        RepeatBindElapsed = repeatedBindElapsedPCT;
    }

    public String getHardParseShareCriteriaElapsedPCT() {
        return HardParseShareCriteriaElapsed;
    }

    public void setHardParseShareCriteriaElapsedPCT(String hardParseShareCriteriaElapsedPCT) {
        HardParseShareCriteriaElapsed = hardParseShareCriteriaElapsedPCT;
    }

    public String getSequenceLoadElapsedPCT() {
        return SequenceLoadElapsedPCT;
    }

    public void setSequenceLoadElapsedPCT(String sequenceLoadElapsedPCT) {
        SequenceLoadElapsedPCT = sequenceLoadElapsedPCT;
    }

    public String getRMANCPUTime() {
        return RMANCPUTime;
    }

    public void setRMANCPUTime(String rMANCPUTime) {
        RMANCPUTime = rMANCPUTime;
    }

    public String getInboundPLSQLRpcElapsedTime() {
        return InboundPLSQLRpcElapsedTime;
    }

    public void setInboundPLSQLRpcElapsedTime(String inboundPLSQLRpcElapsedTime) {
        InboundPLSQLRpcElapsedTime = inboundPLSQLRpcElapsedTime;
    }

   
    @Override
    public String toString() {
        // A missing DBTime short-circuits everything, returning null without validating or
        // altering any field.
        if(DBTime==null)
        return null;
        else
        {
        // Each check is passed the field's own name as its second argument. On failure the field
        // itself is replaced by "0", so toString changes the object's state and a second call sees
        // the repaired values.
        if(!cm_oracle_awr_mon.validateStrAsDouble(DBTime,"DBTime"))
            DBTime="0";
        if(!cm_oracle_awr_mon.validateStrAsDouble(SQLExecElapse,"SQLExecElapse"))
            SQLExecElapse="0";
        if(!cm_oracle_awr_mon.validateStrAsDouble(DBCPUPCT,"DBCPUPCT"))
            DBCPUPCT="0";
        if(!cm_oracle_awr_mon.validateStrAsDouble(ConnManageCallElapsed,"ConnManageCallElapsed"))
            ConnManageCallElapsed="0";
        if(!cm_oracle_awr_mon.validateStrAsDouble(ParseTimeElapsed,"ParseTimeElapsed"))
            ParseTimeElapsed="0";
        if(!cm_oracle_awr_mon.validateStrAsDouble(HardParseElapsedPCT,"HardParseElapsedPCT"))
            HardParseElapsedPCT="0";
        if(!cm_oracle_awr_mon.validateStrAsDouble(FailParseElapsedPCT,"FailParseElapsedPCT"))
            FailParseElapsedPCT="0";
        if(!cm_oracle_awr_mon.validateStrAsDouble(PLSQLCompileElapsed,"PLSQLCompileElapsed"))
            PLSQLCompileElapsed="0";
        if(!cm_oracle_awr_mon.validateStrAsDouble(PLSQLExecElapsed,"PLSQLExecElapsed"))
            PLSQLExecElapsed="0";
        if(!cm_oracle_awr_mon.validateStrAsDouble(RepeatBindElapsed,"RepeatBindElapsed"))
            RepeatBindElapsed="0";
        if(!cm_oracle_awr_mon.validateStrAsDouble(HardParseShareCriteriaElapsed,"HardParseShareCriteriaElapsed"))
            HardParseShareCriteriaElapsed="0";
        if(!cm_oracle_awr_mon.validateStrAsDouble(SequenceLoadElapsedPCT,"SequenceLoadElapsedPCT"))
            SequenceLoadElapsedPCT="0";
        if(!cm_oracle_awr_mon.validateStrAsDouble(RMANCPUTime,"RMANCPUTime"))
            RMANCPUTime="0";
        if(!cm_oracle_awr_mon.validateStrAsDouble(InboundPLSQLRpcElapsedTime,"InboundPLSQLRpcElapsedTime"))
            InboundPLSQLRpcElapsedTime="0";
        
        // The output order is DBTime, SQL exec, DB CPU, PL/SQL exec, connection management, parse,
        // RMAN CPU, inbound PL/SQL RPC, hard parse, repeated bind, then PL/SQL compile, which
        // differs from declaration order. Readers of this line depend on these positions. For
        // example, with every field valid and set to "1", the result is eleven 1s separated by
        // single spaces.
        return (DBTime + " " + SQLExecElapse + " " + DBCPUPCT + " " + PLSQLExecElapsed + " " + ConnManageCallElapsed + " " + ParseTimeElapsed + " " + RMANCPUTime + " " + InboundPLSQLRpcElapsedTime
                        + " " + HardParseElapsedPCT + " " + RepeatBindElapsed + " " + PLSQLCompileElapsed);
        }
    }
}
