/**
 * This class stores and provides data for ESXi host memory stats.
 *
 */
public class VMESXiHostMemoryModel implements Model{
           /**
            * All eleven fields default to 0.0, so a metric absent from the samples prints as zero
            * rather than being skipped.
            */
           private double memoryConsumed = 0.0;
           private double activeWriteMemory = 0.0;
           private double memoryGranted = 0.0;
           private double memoryUnreserved = 0.0;
           private double memoryHeap = 0.0;
           /**
            * Filled from mem.lowfreethreshold.average by the memory reader.
            */
           private double lowFreeThreshold = 0.0;
           private double memoryUsage = 0.0;
           private double memoryActive = 0.0;
           private double memoryHeapFree = 0.0;
           /**
            * Filled from mem.sysUsage.average by the memory reader.
            */
           private double memoryUsedByVmKernel = 0.0;
           /**
            * Filled from mem.sharedcommon.average by the memory reader.
            */
           private double memorySharedCommon = 0.0;
           /**
            * Single space placed between printResult columns.
            */
           private String separator = " ";

           /**
            * Eleven columns in fixed order: consumed, active write, granted, unreserved, heap, low
            * free threshold, usage, active, heap free, used by VM kernel, shared common. Consumers
            * read them by position, so adding or moving a field shifts every later column. Each
            * value passes through Utils.fmtDouble.
            */
           public String printResult() {
               return Utils.fmtDouble(memoryConsumed) + separator + Utils.fmtDouble(activeWriteMemory)
               + separator + Utils.fmtDouble(memoryGranted) + separator + Utils.fmtDouble(memoryUnreserved)
               + separator + Utils.fmtDouble(memoryHeap) + separator + Utils.fmtDouble(lowFreeThreshold)
               + separator + Utils.fmtDouble(memoryUsage) + separator + Utils.fmtDouble(memoryActive)
               + separator + Utils.fmtDouble(memoryHeapFree) + separator + Utils.fmtDouble(memoryUsedByVmKernel)
               + separator + Utils.fmtDouble(memorySharedCommon);
           }

           /**
            * Labelled debug text of the same eleven fields in the same order, using raw double
            * formatting instead of fmtDouble, so it can differ from the printResult columns.
            */
           public String toString(){
               StringBuilder result = new StringBuilder();
               result.append("memoryConsumed = " ).append(memoryConsumed);
               result.append(" ,activeWriteMemory = " ).append(activeWriteMemory);
               result.append(" ,memoryGranted = " ).append(memoryGranted);
               result.append(" ,memoryUnreserved = " ).append(memoryUnreserved);
               result.append(" ,memoryHeap = " ).append(memoryHeap);
               result.append(" ,lowFreeThreshold = " ).append(lowFreeThreshold);
               result.append(" ,memoryUsage = " ).append(memoryUsage);
               result.append(" ,memoryActive = " ).append(memoryActive);
               result.append(" ,memoryHeapFree = " ).append(memoryHeapFree);
               result.append(" ,memoryUsedByVmKernel = " ).append(memoryUsedByVmKernel);
               result.append(" ,memorySharedCommon = " ).append(memorySharedCommon);
               return result.toString();
           }
           public double getMemoryConsumed() {
              return memoryConsumed;
           }

           public void setMemoryConsumed(double memoryConsumed) {
              this.memoryConsumed = memoryConsumed;
           }

           public double getActiveWriteMemory() {
              return activeWriteMemory;
           }

           public void setActiveWriteMemory(double activeWriteMemory) {
              this.activeWriteMemory = activeWriteMemory;
           }

           public double getMemoryGranted(){
              return memoryGranted;
           }

           public void setMemoryGranted(double memoryGranted) {
              this.memoryGranted = memoryGranted;
           }

           public double getMemoryUnreserved() {
              return memoryUnreserved;
           }

           public void setMemoryUnreserved(double memoryUnreserved) {
              this.memoryUnreserved = memoryUnreserved;
           }

           public double getMemoryHeap() {
              return memoryHeap;
           }

           public void setMemoryHeap(double memoryHeap) {
              this.memoryHeap = memoryHeap;
           }

           public double getLowFreeThreshold() {
              return lowFreeThreshold;
           }

           public void setLowFreeThreshold(double lowFreeThreshold) {
              this.lowFreeThreshold = lowFreeThreshold;
           }

           public double getMemoryUsage() {
              return memoryUsage;
           }

           public void setMemoryUsage(double memoryUsage) {
              this.memoryUsage = memoryUsage;
           }
           public double getMemoryActive() {
              return memoryActive;
           }

           public void setMemoryActive(double memoryActive) {
              this.memoryActive = memoryActive;
           }

           public double getMemoryHeapFree(){
              return memoryHeapFree;
           }

           public void setMemoryHeapFree(double memoryHeapFree) {
              this.memoryHeapFree = memoryHeapFree;
           }

           public double getMemoryUsedByVmKernel() {
              return memoryUsedByVmKernel;
           }

           public void setMemoryUsedByVmKernel(double memoryUsedByVmKernel) {
              this.memoryUsedByVmKernel = memoryUsedByVmKernel;
           }

           public double getMemorySharedCommon(){
              return memorySharedCommon;
           }

           public void setMemorySharedCommon(double memorySharedCommon) {
              this.memorySharedCommon = memorySharedCommon;
           }

}
