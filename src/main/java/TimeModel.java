/**
 * Holds one sample of nine timing figures and nine matching percentage figures as doubles, with a
 * getter and setter for each, and renders them as text in two forms. Nothing here computes a
 * percentage from its raw figure, so callers set both sides independently, and any field never set
 * stays at zero. toString gives a labelled line for reading, while getData gives the bare values
 * in a fixed order for parsing.
 */
public class TimeModel {

    /**
     * Raw figures start at zero, so a model filled only in part still prints a number for every
     * slot.
     */
    private double DBTime = 0;
    private double DBCPU = 0;
    private double SQLExecEla = 0;
    private double ParseEla = 0;
    private double HardParseEla = 0;
    private double PL_SQLEla = 0;
    private double javaEla = 0;
    private double bgTime = 0;
    private double bgCPU = 0;

    /**
     * Percentage figures follow the same order as the raw ones above. No setter checks that they
     * lie between 0 and 100 or that they agree with the raw value.
     */
    private double DBTimePct = 0.0;
    private double DBCPUPct = 0.0;
    private double SQLExecElaPct = 0.0;
    private double ParseElaPct = 0.0;
    private double HardParseElaPct = 0.0;
    private double PL_SQLElaPct = 0.0;
    private double javaElaPct = 0.0;
    private double bgTimePct = 0.0;
    private double bgCPUPct = 0.0;

    public double getDBTimePct() {
        return DBTimePct;
    }

    public void setDBTimePct(double dBTimePct) {
        DBTimePct = dBTimePct;
    }

    public double getDBCPUPct() {
        return DBCPUPct;
    }

    public void setDBCPUPct(double dBCPUPct) {
        DBCPUPct = dBCPUPct;
    }

    public double getSQLExecElaPct() {
        return SQLExecElaPct;
    }

    public void setSQLExecElaPct(double sQLExecElaPct) {
        SQLExecElaPct = sQLExecElaPct;
    }

    public double getParseElaPct() {
        return ParseElaPct;
    }

    public void setParseElaPct(double parseElaPct) {
        ParseElaPct = parseElaPct;
    }

    public double getHardParseElaPct() {
        return HardParseElaPct;
    }

    public void setHardParseElaPct(double hardParseElaPct) {
        HardParseElaPct = hardParseElaPct;
    }

    public double getPL_SQLElaPct() {
        return PL_SQLElaPct;
    }

    public void setPL_SQLElaPct(double pL_SQLElaPct) {
        PL_SQLElaPct = pL_SQLElaPct;
    }

    public double getJavaElaPct() {
        return javaElaPct;
    }

    public void setJavaElaPct(double javaElaPct) {
        this.javaElaPct = javaElaPct;
    }

    public double getBgTimePct() {
        return bgTimePct;
    }

    public void setBgTimePct(double bgTimePct) {
        this.bgTimePct = bgTimePct;
    }

    public double getBgCPUPct() {
        return bgCPUPct;
    }

    public void setBgCPUPct(double bgCPUPct) {
        this.bgCPUPct = bgCPUPct;
    }

    public double getDBTime() {
        return DBTime;
    }

    public void setDBTime(double dBTime) {
        DBTime = dBTime;
    }

    public double getDBCPU() {
        return DBCPU;
    }

    public void setDBCPU(double dBCPU) {
        DBCPU = dBCPU;
    }

    public double getSQLExecEla() {
        return SQLExecEla;
    }

    public void setSQLExecEla(double sQLExecEla) {
        SQLExecEla = sQLExecEla;
    }

    public double getParseEla() {
        return ParseEla;
    }

    public void setParseEla(double parseEla) {
        ParseEla = parseEla;
    }

    public double getHardParseEla() {
        return HardParseEla;
    }

    public void setHardParseEla(double hardParseEla) {
        HardParseEla = hardParseEla;
    }

    public double getPL_SQLEla() {
        return PL_SQLEla;
    }

    public void setPL_SQLEla(double pL_SQLEla) {
        PL_SQLEla = pL_SQLEla;
    }

    public double getJavaEla() {
        return javaEla;
    }

    public void setJavaEla(double javaEla) {
        this.javaEla = javaEla;
    }

    public double getBgTime() {
        return bgTime;
    }

    public void setBgTime(double bgTime) {
        this.bgTime = bgTime;
    }

    public double getBgCPU() {
        return bgCPU;
    }

    public void setBgCPU(double bgCPU) {
        this.bgCPU = bgCPU;
    }

    @Override
    public String toString() {
        // Labelled form meant for reading in logs; getData is the form with a layout that can be
        // split by position.
        return "DB Time= " + DBTime + " , DBCPU= " + DBCPU + ",SQL Exec Ela =" + SQLExecEla + " Parse Ela = " + ParseEla
                + " ,Hard Parse Ela" + HardParseEla + " ,PL/SQL Ela = " + PL_SQLEla + " ,Java Ela = " + javaEla
                + "bg Time =" + bgTime + " ,bg CPU = " + bgCPU + "DB Time pct= " + DBTimePct + " , DBCPUPct= " + DBCPUPct + ",SQL Exec Ela Pct =" + SQLExecElaPct + " Parse Ela pct = " + ParseElaPct
                + " ,Hard Parse Ela Pct" + HardParseElaPct + " ,PL/SQL ElaPct = " + PL_SQLElaPct + " ,Java Ela Pct = " + javaElaPct
                + "bg Time =" + bgTimePct + " ,bg CPU Pct= " + bgCPUPct;
    }

    /**
     * Emits eighteen space-separated values ending in a newline: the nine raw figures, then the
     * nine percentages, each group in field order. A consumer splitting on spaces depends on this
     * exact order and count. Doubles go through Java's default conversion, so 12.5 prints as 12.5
     * but 12345678.0 prints as 1.2345678E7, and a fresh object prints eighteen copies of 0.0.
     */
    public String getData()
    {

        return DBTime + " " + DBCPU + " " + SQLExecEla + " " + ParseEla + " " + HardParseEla + " " + PL_SQLEla + " "
                        + javaEla + " " + bgTime + " " + bgCPU + " " + DBTimePct + " " + DBCPUPct + " " + SQLExecElaPct + " " + ParseElaPct + " " + HardParseElaPct + " " + PL_SQLElaPct + " "
                        + javaElaPct + " " + bgTimePct + " " + bgCPUPct+"\n"; 
    }

}
