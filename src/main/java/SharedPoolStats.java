/**
 * Carries three shared-pool figures as text and joins them into one space-separated record for
 * output. toString validates each figure as a number and replaces any that fail with "0" before
 * joining.
 */
public class SharedPoolStats {
	private String MemoryUsage;
	private String PercentageSQLExecGreaterThanOne;
	private String MemoryForSQLExecGreaterThanOne;

	public String getMemoryUsage() {
		return MemoryUsage;
	}

	public void setMemoryUsage(String memoryUsage) {
		this.MemoryUsage = memoryUsage;
	}

	public String getPercentageSQLExecGreaterThanOne() {
		return PercentageSQLExecGreaterThanOne;
	}

	public void setPercentageSQLExecGreaterThanOne(
			String percentageSQLExecGreaterThanOne) {
		this.PercentageSQLExecGreaterThanOne = percentageSQLExecGreaterThanOne;
	}

	public String getMemoryForSQLExecGreaterThanOne() {
		return MemoryForSQLExecGreaterThanOne;
	}

	public void setMemoryForSQLExecGreaterThanOne(
			String memoryForSQLExecGreaterThanOne) {
		this.MemoryForSQLExecGreaterThanOne = memoryForSQLExecGreaterThanOne;
	}

	@Override
	public String toString() {
		// A null MemoryUsage yields null instead of a record, so callers must check for it; the
		// other two fields are left to the validator.
		if (MemoryUsage == null) {
			return null;
		}
		// Validation rewrites the fields themselves, so after toString a rejected value reads back
		// as "0" through its getter. For example, "12.5", a rejected percentage and "3" produce
		// "12.5 0 3".
		if (!cm_oracle_awr_mon.validateStrAsDouble(this.MemoryUsage, "MemoryUsage")) {
			this.MemoryUsage = "0";
		}
		if (!cm_oracle_awr_mon.validateStrAsDouble(this.PercentageSQLExecGreaterThanOne, "PercentageSQLExecGreaterThanOne")) {
			this.PercentageSQLExecGreaterThanOne = "0";
		}
		if (!cm_oracle_awr_mon.validateStrAsDouble(this.MemoryForSQLExecGreaterThanOne, "MemoryForSQLExecGreaterThanOne")) {
			this.MemoryForSQLExecGreaterThanOne = "0";
		}

		return this.MemoryUsage + " " + this.PercentageSQLExecGreaterThanOne
				+ " " + this.MemoryForSQLExecGreaterThanOne;
	}
}
