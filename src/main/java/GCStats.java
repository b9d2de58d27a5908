import java.io.Serializable;
import java.util.Vector;

/**
 * Various statistics on a Vector of GCInfo instances.
 * Given the object and an index range (inclusive) calculates various statistics
 * like min and max values etc
 */

public class GCStats implements Serializable {
    /**
     * Set true by calc once the vector is non-empty. Set back to false when every cycle in the
     * range is excluded. Stays false when the constructor returns early.
     */
    public boolean ok = false;
    private int numOfAf = 0;						 //number of allocation failures
    private int numberOfMarkStackOverflow = 0;
    private int rangeMax = 0;						//the range of the gcinfo used in the stats
    private int rangeMin = 0;
    private Vector v=null; 							 //vector with all GCInfo for the collected gc cycles
    public Vector vAfterFiltering;// vector with GCInfo left after the filtering
    public int percentFreeMin; 						//after gc the percentage of free memory
    public int percentFreeMax;
    double percentFreeMean;
    public long freeMin; 							//free heap after gc in bytes
    public long freeMax;
    double freeMean;
    public long freedMin; 							//count of bytes freed in this gc cycle, (should be free after-free before)
    public long freedMax;
    double freedMean;
    public long usedMin; 							//amount of used memory after gc, in bytes
    public long usedMax;
    double usedMean;
    public long totalMin; 							//the heap size in bytes
    public long totalMax;
    double totalMean;
    public int gcTimemsMin; 						//time in gc cycle in ms
    public int gcTimemsMax;
    double gcTimemsMean;
    public int markMin; 							//mark time in milliseconds
    public int markMax;
    double markMean;
    public int sweepMin;
    public int sweepMax;
    double sweepMean;
    public int compactMin;
    public int compactMax;
    double compactMean;
    public long afMin; 							//bytes in the last allocation failure
    public long afMax; //bytes in the last allocation failure
    double afMean;
    public int percentOfElapsedMin; 					//percentage of elapsed time in gc
    public int percentOfElapsedMax;
    double percentOfElapsedMean;
    public int secondsFromLastGcMin;					//elapsed time (sec) from last garbage collection
    public int secondsFromLastGcMax;
    double secondsFromLastGcMean;
    public double dspercentFree;
    public double dsfree;
    public double dsfreed;
    public double dsused;
    public double dstotal;
    public double dsgcTimems;
    public double dssecondsFromLastGc;
    public double dsmark;
    public double dssweep;
    public double dscompact;
    public double dsaf;
    public double dspercentOfElapsed;
    public int numberOfGcCycles;
    double genericMean;
    double genericDs;
    long totalElapse;
    long totalElapsegc;
    int totalElapsePerc;
    public String fileName; // the file these GC stats belong to
    public long offSet; // the offset of this file in a multiple file analysis

    //some stats for the whole file involved
    public int cumNumberOfGcCycles;
    double cumGCTimemsMean;
    long totalTime;
    long curFreeMem; //latest sampled free memory
    long curUsedMem; //latest sampled used memory

    /**
     * rangeMin and rangeMax are inclusive indexes into v. A rangeMax of -1 means the range holds
     * no usable cycle.
     */
    public GCStats( Vector v, int rangeMin, int rangeMax, String fileName, long offSet){
        this.fileName = fileName;
        this.offSet = offSet;
        this.totalTime = 0;
        this.curFreeMem = 0;
        this.curUsedMem = 0;
        vAfterFiltering = null;
        percentFreeMin=0;  percentFreeMax=0;  percentFreeMean=0;
        freeMin=0;  freeMax=0;  freeMean=0;
        freedMin=0;  freedMax=0;  freedMean=0;
        usedMin=0;  usedMax=0;  usedMean=0;
        totalMin=0;  totalMax=0;  totalMean=0;
        gcTimemsMin=0;  gcTimemsMax=0;  gcTimemsMean=0;
        markMin=0;  markMax=0;  markMean=0;
        sweepMin=0;  sweepMax=0;  sweepMean=0;
        compactMin=0;  compactMax=0;  compactMean=0;
        afMin=0;  afMax=0;  afMean=0;
        percentOfElapsedMin=0;  percentOfElapsedMax=0;  percentOfElapsedMean=0;
        secondsFromLastGcMin=0;  secondsFromLastGcMax=0;  secondsFromLastGcMean=0;
        dspercentFree=0; dsfree=0; dsfreed=0; dsused=0; dstotal=0; dsgcTimems=0; dssecondsFromLastGc=0;
        dsmark=0; dssweep=0; dscompact=0; dsaf=0; dspercentOfElapsed=0;
        numberOfGcCycles=0;
        genericMean=0.0; genericDs=0.0;
        totalElapse=0L; totalElapsegc=0L; totalElapsePerc=0;

        // On this path v stays null and calc/updateMem never run, so every statistic keeps the
        // zero set above.
        if (rangeMax == -1) //not any ok gc cycle in the interval
            return;

        this.v = v;

        this.rangeMin = rangeMin;
        this.rangeMax = rangeMax;
        calc();
        updateMem();
    }

    //  updates the mem occuppancy cached values
    //  given that the f:u pairs are ordered by time, the last one will give the current memory
    private void updateMem(){
                              //compute mem occupancy, just take the values of the last timestamped gc
        if ((v !=null) && (v.size() >0)){
              // Takes the last element of the whole vector, not of [rangeMin, rangeMax], so the
              // current memory ignores the range and the exclusions.
              GCInfo g = (GCInfo) v.get(v.size()-1);
              curFreeMem = g.free;
              curUsedMem = g.used;
        }
    }

    private GCInfo get(int i){
        return (GCInfo)v.get(i);
    }
    private int size(){
        return v.size();
    }

    /**
     * populates all min and max values withing the range of valid GCInfo
     * populates the means and deviation standard too
     */
    private void calc(){
              //if cumulative then some of the element in range could be marked as excluded
      
         if ((v != null) && (v.size() != 0)){
           int i;
           ok = true; //even if w/o correct ranges some stats are possible
           GCInfo o = (GCInfo) v.get(0);
           // The first cycle has no predecessor, so its share of elapsed time is forced to 0.
           o.percOfElapsed = 0;
           // This writes percOfElapsed into the shared GCInfo objects for every cycle in v,
           // including those outside the range.
           for (i=1; i< v.size();i++){
             GCInfo s  = (GCInfo) v.get(i);
             GCInfo se = (GCInfo) v.get(i-1);
             // GC time as a percentage of the interval since the previous cycle ended. For
             // example, gcTimems 50, secondsFromLastGc 2 and previous gcTimems 30 give 5000 /
             // (2000 - 30 + 50) = 2.47, which truncates to 2. A zero denominator yields Infinity,
             // which clamps to 100, or NaN, which intValue turns into 0.
             s.percOfElapsed = new Double( s.gcTimems*100. / (s.secondsFromLastGc*1000L - se.gcTimems + s.gcTimems)).intValue();
             // Clamps the result into 0..100.
             if (s.percOfElapsed<0) s.percOfElapsed=0;
                if (s.percOfElapsed > 100) s.percOfElapsed=100;
           }
           // Finds the first non-excluded cycle in the range. It seeds the min/max values so that
           // an excluded cycle can never set a bound.
           for(i=rangeMin; i<=rangeMax;i++)
             if (get(i).isExcluded) continue;
             else break;
           // Every cycle in the range is excluded. Only the percOfElapsed values above have been
           // written.
           if (i > rangeMax) {
             ok=false;
             return;
           }
           int first = i; //first cycle in range that is not excluded
          // Named by position, not by value: these are the end points of the range, even if
          // excluded.
          GCInfo max = get(rangeMax);
          GCInfo min = get(rangeMin);

          long totalTime = (max.timestamp.getTime().getTime() - min.timestamp.getTime().getTime());
          // Milliseconds to whole seconds, truncated.
          totalElapse = new Long(max.timestamp.getTime().getTime() - min.timestamp.getTime().getTime()) / 1000L;
          totalElapsegc = 0L;
          // This sum includes excluded cycles, unlike the per-metric statistics below.
          for (i=rangeMin;i<=rangeMax;i++){
               GCInfo s = get(i);
               totalElapsegc = totalElapsegc+ s.gcTimems;
          }
          // Truncated to whole seconds before the percentage is taken. For example, 1,999 ms
          // becomes 1 s.
          totalElapsegc = totalElapsegc / 1000L;
          // Integer percentage. For example, 90 s of GC over 3,600 s gives 2. A zero-length range
          // gives 0 instead of dividing by zero.
          if (totalElapse!=0) totalElapsePerc = new Long((totalElapsegc * 100L) / totalElapse).intValue();
          else totalElapsePerc=0;
          
          GCInfo s = get(first); 
          // 101 and -1 lie outside the clamped 0..100 range, so the first compared value always
          // replaces them.
          percentOfElapsedMin = 101; percentOfElapsedMax=-1;
          percentFreeMin = s.percentFree;   percentFreeMax = s.percentFree;
          freeMin = s.free;                 freeMax = s.free;
          freedMin = s.freed;               freedMax = s.freed;
          usedMin = s.used;                 usedMax = s.used;
          totalMin = s.total;               totalMax = s.total;
          markMin = s.markms;             markMax = s.markms;
          sweepMin = s.sweepms;
          compactMin = s.compactms;   compactMax = s.compactms;
          gcTimemsMin = s.gcTimems;         gcTimemsMax = s.gcTimems;
          // Sentinels: any real gap replaces the minimum, and gaps are taken as non-negative for
          // the maximum.
          secondsFromLastGcMin = 999999999; secondsFromLastGcMax = 0;

          // The allocation-failure bounds are seeded only if the first cycle had a failure.
          // Otherwise they stay 0 until the loop sees one.
          if (s.hasAllocFailure) { afMin = s.allocFailure;  afMax = s.allocFailure; }
          for (i=rangeMin;i<=rangeMax;i++){
                s = get(i);
                              //skip gc elements that are excluded from consideration
                              //(they may be marked as excluded when cumulative mode is used
                if (s.isExcluded) continue;
                if (s.percentFree < percentFreeMin) percentFreeMin = s.percentFree;
                if (s.percentFree > percentFreeMax) percentFreeMax = s.percentFree;
                if (s.free < freeMin) freeMin = s.free;
                if (s.free > freeMax) freeMax = s.free;
                if (s.freed < freedMin) freedMin = s.freed;
                if (s.freed> freedMax) freedMax = s.freed;
                if (s.used < usedMin) usedMin = s.used;
                if (s.used> usedMax) usedMax = s.used;
                if (s.total < totalMin) totalMin = s.total;
                if (s.total> totalMax) totalMax = s.total;
                if (s.gcTimems < gcTimemsMin) gcTimemsMin = s.gcTimems;
                if (s.gcTimems> gcTimemsMax) gcTimemsMax = s.gcTimems;
                if (s.markms < markMin) markMin = s.markms;
                if (s.markms> markMax) markMax = s.markms;
                if (s.sweepms < sweepMin) sweepMin = s.sweepms;
                if (s.sweepms> sweepMax) sweepMax = s.sweepms;
                if (s.compactms < compactMin) compactMin = s.compactms;
                if (s.compactms> compactMax) compactMax = s.compactms;
                if (s.hasAllocFailure) {
                 // 0 serves as "not yet set", so the first failure in range fills both bounds.
                 if (afMin== 0) afMin = s.allocFailure;
                 if (afMax== 0) afMax = s.allocFailure;
                 if (s.allocFailure < afMin) afMin = s.allocFailure;
                 if (s.allocFailure > afMax) afMax = s.allocFailure;
               }
               // Index 0 of the whole vector has no previous GC. It is left out of the minimum gap
               // and minimum percentage but still counts for the maximum.
               if ((i!=0) &&
                 (s.secondsFromLastGc < secondsFromLastGcMin)) secondsFromLastGcMin = s.secondsFromLastGc;
               if (s.secondsFromLastGc > secondsFromLastGcMax) secondsFromLastGcMax = s.secondsFromLastGc;
               if ((i!=0) && (s.percOfElapsed < percentOfElapsedMin)) percentOfElapsedMin = s.percOfElapsed;
               if (s.percOfElapsed > percentOfElapsedMax) percentOfElapsedMax = s.percOfElapsed;
               // Counts only non-excluded cycles in the range.
               if (s.isMarkStackOverflow) numberOfMarkStackOverflow ++;
            }
          // Counts non-excluded cycles in the range, and sizes every per-metric array below.
          numberOfGcCycles = 0;
          //populate the vector with GCInfo left after the filtering
          vAfterFiltering = new Vector();
          for (i=rangeMin;i<=rangeMax;i++){
                s = get(i);
                if (s.isExcluded) continue;
                get(i).tableRowNum = numberOfGcCycles;
                vAfterFiltering.add(s);
	        numberOfGcCycles++;
          }
          // s1 and l1 are reused for each metric. Each loop refills all numberOfGcCycles slots in
          // range order, so no stale value survives.
          int[] s1 = new int[numberOfGcCycles];
          long[] l1 = new long[numberOfGcCycles];
          int index = 0;
          for (i=rangeMin;i<=rangeMax;i++){
                s = get(i);
                              //skip gc elements that are excluded from consideration
                if (s.isExcluded) continue;
                s1[index++] = s.percentFree;
                // numOfAf must be complete here, because it sizes l2 further down.
                if (s.hasAllocFailure) numOfAf++;
          }
          // Every calcDevStd/calcLDevStd call overwrites genericMean and genericDs, so each result
          // is copied out right after its call.
          calcDevStd(s1);
          dspercentFree = genericDs; percentFreeMean = genericMean;

          index=0;
          i=rangeMin;
          int[] p1;
          // The forced 0 of cycle 0 would drag the mean down, so it is left out and the array is
          // one shorter.
          if (rangeMin == 0) {i++; p1 = new int[numberOfGcCycles-1];} //skip the first cycle, it has no previous gc
          else p1 = new int[numberOfGcCycles];
          for (;i<=rangeMax;i++){
              s = get(i);
                              //skip gc elements that are excluded from consideration
              if (s.isExcluded) continue;
              // If cycle 0 is itself excluded, the cycles after it still number numberOfGcCycles,
              // one more than p1 holds. The guard drops the last value instead of overflowing.
              if (index<p1.length) p1[index++] = s.percOfElapsed;
          }
          calcDevStd(p1);
          dspercentOfElapsed = genericDs; percentOfElapsedMean = genericMean;

          index=0;
          for (i=rangeMin;i<=rangeMax;i++){
                s = get(i);
                              //skip gc elements that are excluded from consideration
                if (s.isExcluded) continue;
                l1[index++] = s.free;
          }
          calcLDevStd(l1);
          dsfree = genericDs; freeMean = genericMean;

          index=0;
          for (i=rangeMin;i<=rangeMax;i++){
                s = get(i);
                              //skip gc elements that are excluded from consideration
                if (s.isExcluded) continue;
                l1[index++] = s.freed;
          }
          calcLDevStd(l1);
          dsfreed = genericDs; freedMean = genericMean;

          index=0;
          for (i=rangeMin;i<=rangeMax;i++){
                s = get(i);
                              //skip gc elements that are excluded from consideration
                if (s.isExcluded) continue;
                s1[index++] = s.gcTimems;
          }
          calcDevStd(s1);
          dsgcTimems = genericDs; gcTimemsMean = genericMean;

          index=0;
          for (i=rangeMin;i<=rangeMax;i++){
                s = get(i);
                              //skip gc elements that are excluded from consideration
                if (s.isExcluded) continue;
                s1[index++] = s.markms;
          }
          calcDevStd(s1);
          dsmark = genericDs; markMean = genericMean;

          index=0;
          for (i=rangeMin;i<=rangeMax;i++){
                s = get(i);
                              //skip gc elements that are excluded from consideration
                if (s.isExcluded) continue;
                s1[index++] = s.sweepms;
          }
          calcDevStd(s1);
          dssweep = genericDs; sweepMean = genericMean;

          index=0;
          for (i=rangeMin;i<=rangeMax;i++){
                s = get(i);
                              //skip gc elements that are excluded from consideration
                if (s.isExcluded) continue;
                s1[index++] = s.compactms;
          }
          calcDevStd(s1);
          dscompact = genericDs; compactMean = genericMean;

          index=0;
          for (i=rangeMin;i<=rangeMax;i++){
                s = get(i);
                              //skip gc elements that are excluded from consideration
                if (s.isExcluded) continue;
                s1[index++] = s.secondsFromLastGc;
          }

          // A leading 0 gap (no previous GC) is replaced by the next one. For example, {0, 10, 20}
          // becomes {10, 10, 20}, so the mean is 13.3 instead of 10.
          if (s1[0] == 0 && s1.length > 1) s1[0] = s1[1]; //replace it with second element
          calcDevStd(s1);
          dssecondsFromLastGc = genericDs;secondsFromLastGcMean = genericMean;

          index=0;
          for (i=rangeMin;i<=rangeMax;i++){
                s = get(i);
                              //skip gc elements that are excluded from consideration
                if (s.isExcluded) continue;
                l1[index++] = s.total;
          }
          calcLDevStd(l1);
          dstotal = genericDs; totalMean = genericMean;

          index=0;
          for (i=rangeMin;i<=rangeMax;i++){
                s = get(i);
                              //skip gc elements that are excluded from consideration
                if (s.isExcluded) continue;
                l1[index++] = s.used;
          }
          calcLDevStd(l1);
          dsused = genericDs; usedMean = genericMean;

          // With no allocation failures l2 is empty, and afMean and dsaf come out as NaN (0/0).
          long[] l2 = new long[numOfAf];
          index=0;
          for (i=rangeMin;i<=rangeMax;i++){
                s = get(i);
                              //skip gc elements that are excluded from consideration
                if (s.isExcluded) continue;
                if (s.hasAllocFailure)
                   l2[index++] = s.allocFailure;
          }
          calcLDevStd(l2);
          dsaf = genericDs; afMean = genericMean;

        }
    }

    /**
     * calculate the deviation standard of the int array
     * sets global values for ds and mean
     * @param s array of int
     */
    private void calcDevStd(int[] s){
      double[] d = new double[s.length];
      double summation = 0;
      double dsquare = 0;
      int i;
            
      summation = 0;
      for (i=0;i < s.length;i++){
        summation += s[i];
      }
      double mean = summation / new Integer(s.length).doubleValue();
      genericMean = mean;
      for (i=0;i<d.length;i++){
        d[i] =Math.pow( s[i] - mean, 2.0);
      }
      double sum2 = 0.0;
      for (i=0;i<d.length;i++)
        sum2 += d[i];
      double totm = sum2 / new Integer(d.length).doubleValue();
      double ds = Math.sqrt(totm);
      genericDs = ds;
    }
    
    /**
     * calculate the deviation standard of the long array
     * sets global values for ds and mean
     * @param s array of long
     */
    private void calcLDevStd(long[] s){
      double[] d = new double[s.length];
      double summation = 0;
      double dsquare = 0;
      int i;
            
      summation = 0;
      for (i=0;i < s.length;i++){
        summation += s[i];
      }
      double mean = summation / new Integer(s.length).doubleValue();
      genericMean = mean;
      for (i=0;i<d.length;i++){
        d[i] =Math.pow( s[i] - mean, 2.0);
      }
      double sum2 = 0.0;
      for (i=0;i<d.length;i++)
        sum2 += d[i];
      double totm = sum2 / new Integer(d.length).doubleValue();
      double ds = Math.sqrt(totm);
      genericDs = ds;
     }

     //return a string with key stats
    @Override
    public String toString(){
       if (v == null) //not any ok gc cycle in the interval
           return "number of gc cycles:0";
       int startIndex = 0 + rangeMin;
       int endIndex = rangeMax;
       String pat = "#,##0";
       String s;
       s="First GC at " + get(startIndex).getTimestampString();
       s += ", last at " + get(endIndex).getTimestampString();
       // Counts every cycle in the range, excluded ones included, so it can differ from
       // numberOfGcCycles.
       int n = rangeMax - rangeMin + 1;
       s += ", number of gc cycles:" + n;
       s += "\n " + numberOfMarkStackOverflow + " stack mark overflows found in the input file";
       // "#,##0" prints grouped whole numbers. The means and deviations are rounded to integers.
       s += "\n " + numOfAf+ " allocation failures, min." +GCUtils.fmtLong(afMin,pat) + ", max."+ 
                 GCUtils.fmtLong(afMax,pat) + ", mean. "+ GCUtils.fmtDouble(afMean,pat) + ", devstd." + GCUtils.fmtDouble(dsaf,pat) + " bytes";
       s+="\nTIMING:";
       s+= "\n GC duration in millis: min. "+GCUtils.fmtInt(gcTimemsMin,pat) + ", max. "+GCUtils.fmtInt(gcTimemsMax,pat) + ", mean. "+
                 GCUtils.fmtDouble(gcTimemsMean,pat) + ", devstd. "+ GCUtils.fmtDouble(dsgcTimems,pat) +" ms.";
       s+= "\n Elapse time spent in GC: min. "+ GCUtils.fmtInt(percentOfElapsedMin,pat) + "%, max. "+GCUtils.fmtInt(percentOfElapsedMax,pat) + "%, mean. "+GCUtils.fmtDouble(percentOfElapsedMean,pat) + "%, devstd. "+ GCUtils.fmtDouble(dspercentOfElapsed,pat) + "%";
       s+= "\n Total elapse: "+GCUtils.fmtLong(totalElapse,pat)+ " secs, total GC elapse: "+GCUtils.fmtLong(totalElapsegc,pat)+" secs, percent "+GCUtils.fmtInt(totalElapsePerc, pat)+ "%";
       s+= "\n time between GC in secs: min."+ GCUtils.fmtInt(secondsFromLastGcMin,pat) + ", max."+GCUtils.fmtInt(secondsFromLastGcMax,pat) + ", mean. "+GCUtils.fmtDouble(secondsFromLastGcMean,pat) + ", devstd." + GCUtils.fmtDouble(dssecondsFromLastGc,pat) +" sec.";
       s+= "\n  mark   (secs): min." + GCUtils.fmtInt(markMin,pat) + ", max."+GCUtils.fmtInt(markMax,pat) + ", mean. "+ GCUtils.fmtDouble(markMean,pat) + ", devstd." + GCUtils.fmtDouble(dsmark,pat);
       s+= "\n  sweep  (secs): min." + GCUtils.fmtInt(sweepMin,pat) + ", max."+GCUtils.fmtInt(sweepMax,pat) + ", mean. "+ GCUtils.fmtDouble(sweepMean,pat) + ", devstd." + GCUtils.fmtDouble(dssweep,pat);
       s+= "\n  compact(secs): min." + GCUtils.fmtInt(compactMin,pat) + ", max."+GCUtils.fmtInt(compactMax,pat) + ", mean. "+ GCUtils.fmtDouble(compactMean,pat) + ", devstd." + GCUtils.fmtDouble(dscompact,pat);
       s+= "\nSIZES (in bytes):";
       s+= "\n heap size: min."+ GCUtils.fmtLong(totalMin,pat)+ ", max." +GCUtils.fmtLong(totalMax,pat)+ ", mean. "+GCUtils.fmtDouble(totalMean,pat) +", devstd." +GCUtils.fmtDouble(dstotal,pat);
       s+= "\n freed mem: min." +GCUtils.fmtLong(freedMin,pat)+ ", max." +GCUtils.fmtLong(freedMax,pat) + ", mean. "+ GCUtils.fmtDouble(freedMean,pat) +", devstd." +GCUtils.fmtDouble(dsfreed,pat);
       s+= "\n used heap: min." +GCUtils.fmtLong(usedMin,pat)+ ", max." +GCUtils.fmtLong(usedMax,pat) +", mean. "+GCUtils.fmtDouble(usedMean,pat) +", devstd." +GCUtils.fmtDouble(dsused,pat);
       s+= "\n free heap: min." +GCUtils.fmtLong(freeMin,pat)+ ", max." +GCUtils.fmtLong(freeMax,pat) +", mean. "+GCUtils.fmtDouble(freeMean,pat) + ", devstd." +GCUtils.fmtDouble(dsfree,pat);
       return s;
    }

    public void setCumNumberOfGcCycles(int i){
        cumNumberOfGcCycles =  i;
    }

      public void setCumGCTimemsMean(double d){
        cumGCTimemsMean =  d;
      }

      public void setTotalTime (long t1, long t2){
        // Stores the sum of the two times. For example, 300 and 200 give 500.
        totalTime = t1 + t2;
      }
}
