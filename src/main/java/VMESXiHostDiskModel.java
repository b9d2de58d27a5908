/**
 * This class stores and provides data for ESXi host disk stats.
 *
 */
public class VMESXiHostDiskModel implements Model{
       /**
        * All fields default to 0.0, so metrics absent from the samples print as zero.
        */
       private double diskUsage = 0.0;
       private double diskWriteRate =0.0;
       private double diskReadRate = 0.0;
       private double highestDiskLatency = 0.0;
       /**
        * Single space between printResult columns.
        */
       private String separator = " ";

       /**
        * Four columns in fixed order: usage, write rate, read rate, highest latency. Each is
        * formatted by Utils.fmtDouble, and consumers read the columns by position, so moving a
        * field shifts the later columns.
        */
       public String printResult() {
       return Utils.fmtDouble(diskUsage) + separator + Utils.fmtDouble(diskWriteRate)
               + separator + Utils.fmtDouble(diskReadRate) + separator + Utils.fmtDouble(highestDiskLatency);
       }

       /**
        * Labelled debug text of the same four fields, using raw double formatting instead of
        * fmtDouble.
        */
       public String toString(){
           StringBuilder result = new StringBuilder();
           result.append("diskUsage = " ).append(diskUsage);
           result.append(" ,diskWriteRate = " ).append(diskWriteRate);
           result.append(" ,diskReadRate = " ).append(diskReadRate);
           result.append(" ,highestDiskLatency = " ).append(highestDiskLatency);
           return result.toString();
       }

       public double getDiskUsage() {
              return diskUsage;
       }

       public void setDiskUsage(double diskUsage) {
              this.diskUsage = diskUsage;
       }

       public double getDiskWriteRate() {
              return diskWriteRate;
       }

       public void setDiskWriteRate(double diskWriteRate) {
              this.diskWriteRate = diskWriteRate;
       }

       public double getDiskReadRate(){
              return diskReadRate;
       }

       public void setDiskReadRate(double diskReadRate) {
              this.diskReadRate = diskReadRate;
       }

       public double getHighestDiskLatency() {
              return highestDiskLatency;
       }

       public void setHighestDiskLatency(double highestDiskLatency) {
              this.highestDiskLatency = highestDiskLatency;
       }

}
