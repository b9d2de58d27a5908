/**
 * Carries 33 database load figures as raw strings and joins them into a single space-separated
 * line in toString. Setters store text with no checks, and toString is the only step that looks at
 * the values. It returns null when DBTimePerSec is unset. Otherwise it replaces each value that
 * cm_oracle_awr_mon.validateStrAsDouble rejects with "0". Because those replacements are written
 * back into the fields, toString changes the object: a getter called afterwards returns "0" where
 * the rejected text used to be.
 */
public class LoadProfileStats {
	/**
	 * DB time comes in four forms (per second, per transaction, per execution and per call), which
	 * print as tokens 1 to 4. Values are kept and printed as the text they were set with, so
	 * "12.50" stays "12.50" if it passes validation.
	 */
	private String DBTimePerSec;
    private String DBTimePerTrans;
    private String DBTimePerExec;
    private String DBTimePerCall;
    
    /**
     * DB CPU follows the same four forms and fills tokens 5 to 8.
     */
    private String DBCPUPerSec;
    private String DBCPUPerTrans;
    private String DBCPUPerExec;
    private String DBCPUPerCall;
    
    /**
     * From here on each figure has only a per-second and a per-transaction form, printed in that
     * order; redo size fills tokens 9 and 10.
     */
    private String RedoSizePerSec;
    private String RedoSizePerTrans;
    
    private String LogicalReadsPerSec;  //buffer_gs
    private String LogicalReadsPerTrans;
    
    /**
     * Block changes print as tokens 13 and 14; the physical reads pair below prints as 15 and 16.
     */
    private String BlockChangesPerSec;
    private String BlockChangesPerTrans;
    
    private String PhysicalReadsPerSec;  //disk_reads
    private String PhysicalReadsPerTrans;
    
    /**
     * Physical writes print as tokens 17 and 18, user calls as 19 and 20.
     */
    private String PhysicalWritesPerSec;
    private String PhysicalWritesPerTrans;
    
    private String UserCallsPerSec;
    private String UserCallsPerTrans;
    
    /**
     * Parses fill tokens 21 and 22, hard parses 23 and 24.
     */
    private String ParsesPerSec;
    private String ParsesPerTrans;
    
    private String HardParsesPerSec;
    private String HardParsesPerTrans;
    
    /**
     * WAMBProcessed prints as tokens 25 and 26, logons as 27 and 28.
     */
    private String WAMBProcessedPerSec;
    private String WAMBProcessedPerTrans;
    private String LogonsPerSec;
    private String LogonsPerTrans;
    
    /**
     * Executes fill tokens 29 and 30, rollbacks 31 and 32.
     */
    private String ExecutesPerSec;
    private String ExecutesPerTrans;
    private String RollbacksPerSec;
    private String RollbacksPerTrans;
    /**
     * The only figure with a single form; it is the 33rd and last token whenever toString returns
     * a line.
     */
    private String Transactions;
	
	/**
	 * Getters return the text as set, or "0" once toString has replaced a rejected value.
	 */
	public String getDBTimePerSec() {
		return DBTimePerSec;
	}

	/**
	 * Setters accept any text, including null, without checking; validation is deferred to
	 * toString.
	 */
	public void setDBTimePerSec(String DBTimePerSec) {
		this.DBTimePerSec = DBTimePerSec;
	}

	public String getDBTimePerTrans() {
		return DBTimePerTrans;
	}

	public void setDBTimePerTrans(String DBTimePerTrans) {
		this.DBTimePerTrans = DBTimePerTrans;
	}

	public String getDBTimePerExec() {
		return DBTimePerExec;
	}

	public void setDBTimePerExec(String DBTimePerExec) {
		this.DBTimePerExec = DBTimePerExec;
	}

	public String getDBTimePerCall() {
		return DBTimePerCall;
	}

	public void setDBTimePerCall(String DBTimePerCall) {
		this.DBTimePerCall = DBTimePerCall;
	}

	public String getDBCPUPerSec() {
		return DBCPUPerSec;
	}

	public void setDBCPUPerSec(String DBCPUPerSec) {
		this.DBCPUPerSec = DBCPUPerSec;
	}

	public String getDBCPUPerTrans() {
		return DBCPUPerTrans;
	}

	public void setDBCPUPerTrans(String DBCPUPerTrans) {
		this.DBCPUPerTrans = DBCPUPerTrans;
	}

	public String getDBCPUPerExec() {
		return DBCPUPerExec;
	}

	public void setDBCPUPerExec(String DBCPUPerExec) {
		this.DBCPUPerExec = DBCPUPerExec;
	}

	public String getDBCPUPerCall() {
		return DBCPUPerCall;
	}

	public void setDBCPUPerCall(String DBCPUPerCall) {
		this.DBCPUPerCall = DBCPUPerCall;
	}

	public String getRedoSizePerSec() {
		return RedoSizePerSec;
	}

	public void setRedoSizePerSec(String RedoSizePerSec) {
		this.RedoSizePerSec = RedoSizePerSec;
	}

	public String getRedoSizePerTrans() {
		return RedoSizePerTrans;
	}

	public void setRedoSizePerTrans(String RedoSizePerTrans) {
		this.RedoSizePerTrans = RedoSizePerTrans;
	}

	public String getLogicalReadsPerSec() {
		return LogicalReadsPerSec;
	}

	public void setLogicalReadsPerSec(String LogicalReadsPerSec) {
		this.LogicalReadsPerSec = LogicalReadsPerSec;
	}

	public String getLogicalReadsPerTrans() {
		return LogicalReadsPerTrans;
	}

	public void setLogicalReadsPerTrans(String LogicalReadsPerTrans) {
		this.LogicalReadsPerTrans = LogicalReadsPerTrans;
	}

	public String getBlockChangesPerSec() {
		return BlockChangesPerSec;
	}

	public void setBlockChangesPerSec(String BlockChangesPerSec) {
		this.BlockChangesPerSec = BlockChangesPerSec;
	}

	public String getBlockChangesPerTrans() {
		return BlockChangesPerTrans;
	}

	public void setBlockChangesPerTrans(String BlockChangesPerTrans) {
		this.BlockChangesPerTrans = BlockChangesPerTrans;
	}

	public String getPhysicalReadsPerSec() {
		return PhysicalReadsPerSec;
	}

	public void setPhysicalReadsPerSec(String PhysicalReadsPerSec) {
		this.PhysicalReadsPerSec = PhysicalReadsPerSec;
	}

	public String getPhysicalReadsPerTrans() {
		return PhysicalReadsPerTrans;
	}

	public void setPhysicalReadsPerTrans(String PhysicalReadsPerTrans) {
		this.PhysicalReadsPerTrans = PhysicalReadsPerTrans;
	}

	public String getPhysicalWritesPerSec() {
		return PhysicalWritesPerSec;
	}

	public void setPhysicalWritesPerSec(String PhysicalWritesPerSec) {
		this.PhysicalWritesPerSec = PhysicalWritesPerSec;
	}

	public String getPhysicalWritesPerTrans() {
		return PhysicalWritesPerTrans;
	}

	public void setPhysicalWritesPerTrans(String PhysicalWritesPerTrans) {
		this.PhysicalWritesPerTrans = PhysicalWritesPerTrans;
	}

	public String getUserCallsPerSec() {
		return UserCallsPerSec;
	}

	public void setUserCallsPerSec(String UserCallsPerSec) {
		this.UserCallsPerSec = UserCallsPerSec;
	}

	public String getUserCallsPerTrans() {
		return UserCallsPerTrans;
	}

	public void setUserCallsPerTrans(String UserCallsPerTrans) {
		this.UserCallsPerTrans = UserCallsPerTrans;
	}

	public String getParsesPerSec() {
		return ParsesPerSec;
	}

	public void setParsesPerSec(String ParsesPerSec) {
		this.ParsesPerSec = ParsesPerSec;
	}

	public String getParsesPerTrans() {
		return ParsesPerTrans;
	}

	public void setParsesPerTrans(String ParsesPerTrans) {
		this.ParsesPerTrans = ParsesPerTrans;
	}

	public String getHardParsesPerSec() {
		return HardParsesPerSec;
	}

	public void setHardParsesPerSec(String HardParsesPerSec) {
		this.HardParsesPerSec = HardParsesPerSec;
	}

	public String getHardParsesPerTrans() {
		return HardParsesPerTrans;
	}

	public void setHardParsesPerTrans(String HardParsesPerTrans) {
		this.HardParsesPerTrans = HardParsesPerTrans;
	}

	public String getWAMBProcessedPerSec() {
		return WAMBProcessedPerSec;
	}

	public void setWAMBProcessedPerSec(String WAMBProcessedPerSec) {
		this.WAMBProcessedPerSec = WAMBProcessedPerSec;
	}

	public String getWAMBProcessedPerTrans() {
		return WAMBProcessedPerTrans;
	}

	public void setWAMBProcessedPerTrans(String WAMBProcessedPerTrans) {
		this.WAMBProcessedPerTrans = WAMBProcessedPerTrans;
	}

	public String getLogonsPerSec() {
		return LogonsPerSec;
	}

	public void setLogonsPerSec(String LogonsPerSec) {
		this.LogonsPerSec = LogonsPerSec;
	}

	public String getLogonsPerTrans() {
		return LogonsPerTrans;
	}

	public void setLogonsPerTrans(String LogonsPerTrans) {
		this.LogonsPerTrans = LogonsPerTrans;
	}

	public String getExecutesPerSec() {
		return ExecutesPerSec;
	}

	public void setExecutesPerSec(String ExecutesPerSec) {
		this.ExecutesPerSec = ExecutesPerSec;
	}

	public String getExecutesPerTrans() {
		return ExecutesPerTrans;
	}

	public void setExecutesPerTrans(String ExecutesPerTrans) {
		this.ExecutesPerTrans = ExecutesPerTrans;
	}

	public String getRollbacksPerSec() {
		return RollbacksPerSec;
	}

	public void setRollbacksPerSec(String RollbacksPerSec) {
		this.RollbacksPerSec = RollbacksPerSec;
	}

	public String getRollbacksPerTrans() {
		return RollbacksPerTrans;
	}

	public void setRollbacksPerTrans(String RollbacksPerTrans) {
		this.RollbacksPerTrans = RollbacksPerTrans;
	}

	public String getTransactions() {
		return Transactions;
	}

	public void setTransactions(String Transactions) {
		this.Transactions = Transactions;
	}



	@Override
	public String toString() {
		
		// Only DBTimePerSec gates output. If it is null the method returns null at once and checks
		// no other field, even when all the rest are set.
		if (DBTimePerSec==null) return null;	
		// Each check passes the value together with its own field name as text. On a false result
		// the field itself is overwritten with "0". For example, a DBCPUPerSec value the check
		// rejects prints as 0 in the fifth token. Fields other than DBTimePerSec may still reach
		// the check as null.
		if (!cm_oracle_awr_mon.validateStrAsDouble(DBTimePerSec,"DBTimePerSec")) DBTimePerSec="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(DBTimePerTrans,"DBTimePerTrans")) DBTimePerTrans="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(DBTimePerExec,"DBTimePerExec")) DBTimePerExec="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(DBTimePerCall,"DBTimePerCall")) DBTimePerCall="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(DBCPUPerSec,"DBCPUPerSec")) DBCPUPerSec="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(DBCPUPerTrans,"DBCPUPerTrans")) DBCPUPerTrans="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(DBCPUPerExec,"DBCPUPerExec")) DBCPUPerExec="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(DBCPUPerCall,"DBCPUPerCall")) DBCPUPerCall="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(RedoSizePerSec,"RedoSizePerSec")) RedoSizePerSec="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(RedoSizePerTrans,"RedoSizePerTrans")) RedoSizePerTrans="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(LogicalReadsPerSec,"LogicalReadsPerSec")) LogicalReadsPerSec="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(LogicalReadsPerTrans,"LogicalReadsPerTrans")) LogicalReadsPerTrans="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(BlockChangesPerSec,"BlockChangesPerSec")) BlockChangesPerSec="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(BlockChangesPerTrans,"BlockChangesPerTrans")) BlockChangesPerTrans="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(PhysicalReadsPerSec,"PhysicalReadsPerSec")) PhysicalReadsPerSec="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(PhysicalReadsPerTrans,"PhysicalReadsPerTrans")) PhysicalReadsPerTrans="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(PhysicalWritesPerSec,"PhysicalWritesPerSec")) PhysicalWritesPerSec="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(PhysicalWritesPerTrans,"PhysicalWritesPerTrans")) PhysicalWritesPerTrans="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(UserCallsPerSec,"UserCallsPerSec")) UserCallsPerSec="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(UserCallsPerTrans,"UserCallsPerTrans")) UserCallsPerTrans="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(ParsesPerSec,"ParsesPerSec")) ParsesPerSec="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(ParsesPerTrans,"ParsesPerTrans")) ParsesPerTrans="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(HardParsesPerSec,"HardParsesPerSec")) HardParsesPerSec="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(HardParsesPerTrans,"HardParsesPerTrans")) HardParsesPerTrans="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(WAMBProcessedPerSec,"WAMBProcessedPerSec")) WAMBProcessedPerSec="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(WAMBProcessedPerTrans,"WAMBProcessedPerTrans")) WAMBProcessedPerTrans="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(LogonsPerSec,"LogonsPerSec")) LogonsPerSec="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(LogonsPerTrans,"LogonsPerTrans")) LogonsPerTrans="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(ExecutesPerSec,"ExecutesPerSec")) ExecutesPerSec="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(ExecutesPerTrans,"ExecutesPerTrans")) ExecutesPerTrans="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(RollbacksPerSec,"RollbacksPerSec")) RollbacksPerSec="0";
		if (!cm_oracle_awr_mon.validateStrAsDouble(RollbacksPerTrans,"RollbacksPerTrans")) RollbacksPerTrans="0";
		// All 33 fields from DBTimePerSec through Transactions are checked, in the same order in
		// which they are printed.
		if (!cm_oracle_awr_mon.validateStrAsDouble(Transactions,"Transactions")) Transactions="0";
			
		
		
		// Tokens are joined with single spaces, giving 33 values and 32 separators. The position
		// of each value is fixed by this order. Inserting, removing or moving a field shifts every
		// column after it for whoever splits the line.
		return DBTimePerSec+" "+DBTimePerTrans+" "+DBTimePerExec+" "+DBTimePerCall+" "+DBCPUPerSec+" "+DBCPUPerTrans+" "+DBCPUPerExec+" "+DBCPUPerCall+" "+RedoSizePerSec+" "
        +RedoSizePerTrans+" "+LogicalReadsPerSec+" "+LogicalReadsPerTrans+" "+BlockChangesPerSec+" "+BlockChangesPerTrans+" "+PhysicalReadsPerSec+" "+PhysicalReadsPerTrans+" "+PhysicalWritesPerSec+" "+PhysicalWritesPerTrans+" "+UserCallsPerSec+" "
        +UserCallsPerTrans+" "+ParsesPerSec+" "+ParsesPerTrans+" "+HardParsesPerSec+" "+HardParsesPerTrans+" "+WAMBProcessedPerSec+" "+WAMBProcessedPerTrans+" "
        +LogonsPerSec+" "+LogonsPerTrans+" "+ExecutesPerSec+" "+ExecutesPerTrans+" "+RollbacksPerSec+" "+RollbacksPerTrans+" "+Transactions;
   
	}
}
