/**
 * This class stores and provides data for ESXi host cpu stats.
 *
 */
public class VMESXiHostCPUModel implements Model {
    /**
     * Each field starts at 0.0, so a metric missing from the samples prints as zero instead of
     * being left out.
     */
    private double cpuUsage = 0.0;
    private double cpuUsageMHz = 0.0;
    private double cpuUtilization = 0.0;
    private double cpuCoreUtilization =  0.0;
    private double totalCpuCapacityMHz = 0.0;
    /**
     * Column delimiter for printResult, a single space.
     */
    private String separator = " ";

    /**
     * Five columns in fixed order: usage, usage MHz, utilization, core utilization, total capacity
     * MHz. Consumers read columns by position, so reordering changes their meaning. Each value
     * passes through Utils.fmtDouble.
     */
    public String printResult() {
        return Utils.fmtDouble(cpuUsage) + separator + Utils.fmtDouble(cpuUsageMHz)
               + separator + Utils.fmtDouble(cpuUtilization) + separator + Utils.fmtDouble(cpuCoreUtilization)
               + separator + Utils.fmtDouble(totalCpuCapacityMHz);
    }

    /**
     * Labelled debug text using raw double formatting, not the fmtDouble form that printResult
     * uses.
     */
    public String toString(){
        StringBuilder result = new StringBuilder();
        result.append("cpuUsage = " ).append(cpuUsage);
        result.append(" ,cpuUsageinMHz = " ).append(cpuUsageMHz);
        result.append(" ,cpuUtilization = " ).append(cpuUtilization);
        result.append(" ,cpuCoreUtilization = " ).append(cpuCoreUtilization);
        result.append(" ,totalCpuCapacityinMHz = " ).append(totalCpuCapacityMHz);
        return result.toString();
    }

    public double getCpuUsage() {
        return cpuUsage;
    }

    public void setCpuUsage(double cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public double getCpuUsageMHz() {
        return cpuUsageMHz;
    }

    public void setCpuUsageMHz(double cpuUsageMHz) {
        this.cpuUsageMHz = cpuUsageMHz;
    }

    public double getCpuUtilization() {
        return cpuUtilization;
    }

    public void setCpuUtilization(double cpuUtilization) {
        this.cpuUtilization = cpuUtilization;
    }

    public double getCpuCoreUtilization() {
        return cpuCoreUtilization;
    }

    public void setCpuCoreUtilization(double cpuCoreUtilization) {
        this.cpuCoreUtilization = cpuCoreUtilization;
    }

    public double getTotalCpuCapacityMHz() {
        return totalCpuCapacityMHz;
    }

    public void setTotalCpuCapacityMHz(double totalCpuCapacityMHz) {
        this.totalCpuCapacityMHz = totalCpuCapacityMHz;
    }
}
