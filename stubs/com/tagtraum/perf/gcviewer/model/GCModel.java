// Stand-in for GCModel of the GCViewer API as GCViewerStart and cm_java_gc_ex call it (the served
// gcviewer jar's GCModel lacks these members): the collections one read of a GC log produced, in
// file order, with the pause sums, the heap layout of the last heap-at-GC block, the application
// stopped time, and the read offsets and CMS cycle state carried from one read to the next. The
// period and cumulative figures are filled in by GCViewerStart. Sizes are in KB, GC times in
// seconds, the stopped time in milliseconds, totalTime in milliseconds.
package com.tagtraum.perf.gcviewer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GCModel implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Count and sum of a set of pauses.
	 */
	public static class PauseData implements Serializable
	{
		private static final long serialVersionUID = 1L;
		private int n = 0;
		private double sum = 0;

		public void add(double pause)
		{
			n++;
			sum += pause;
		}

		public int getN()
		{
			return n;
		}

		public double getSum()
		{
			return sum;
		}
	}

	public String fileName;
	/** End of the last complete line read, where the next read starts. */
	public long offSet;
	public long prevCompleleOffset;
	/** Time stamp (s) of the CMS initial mark of an open CMS cycle, -1 when none. */
	public double startTimeCMSCycle = -1;
	public boolean flagStartCMSBlock = false;
	public long totalTime = 0;

	private final List<GCEvent> events = new ArrayList<GCEvent>();
	private final PauseData pause = new PauseData();
	private final PauseData gcPause = new PauseData();
	private final PauseData fullGCPause = new PauseData();

	private double allocateMemYoung = 0;
	private double allocateMemTenured = 0;
	private double allocateMemPerm = 0;
	private double usedMemYoung = 0;
	private double usedMemTenured = 0;
	private double usedMemPerm = 0;
	private double usedMemGC = 0;
	private double footPrintGC = 0;
	private double postUsedMemTenured = 0;
	private double youngGCUsedMemPct = 0;
	private double tenuredGCUsedMemPct = 0;
	private double permGCUsedMemPct = 0;
	private double jvmHeapUsedMemPct = 0;
	private double edanAllocatedMemory = 0;
	private double edanUsedMemoryPCT = 0;
	private double sur1AllocatedMemory = 0;
	private double sur1UsedMemoryPCT = 0;
	private double sur2AllocatedMemory = 0;
	private double sur2UsedMemoryPCT = 0;
	private double suspensionTime = 0;
	private double minTimeInYoungGC = 0;
	private double maxTimeInYoungGC = 0;
	private double minTimeInTenuredGC = 0;
	private double maxTimeInTenuredGC = 0;
	private double minTimeInTotalGC = 0;
	private double maxTimeInTotalGC = 0;
	private double totalPrdTimeYoungGC = 0;
	private double totalPrdTimeTenuredGC = 0;
	private double totalPrdFreedMemory = 0;
	private double totalPrdTenuredFreedMemory = 0;
	private double totalCumTimeYoungGC = 0;
	private double totalCumTimeTenuredGC = 0;
	private double totalCumTimeGC = 0;
	private double totalCumYoungFreedMemory = 0;
	private double totalCumTenuredFreedMemory = 0;
	private double totalCumFreedMemory = 0;
	private long prdYongGC = 0;
	private long prdTenuredGC = 0;
	private long totalPrdGC = 0;
	private long totalCumYongGC = 0;
	private long totalCumTenuredGC = 0;
	private long totalCumGC = 0;
	private boolean survivor1AddressFlag = false;
	private boolean survivor2AddressFlag = false;
	private boolean edenUsedMemPctBeforeZeroFlag = false;
	private boolean sur1UsedMemPctBeforeZeroFlag = false;
	private boolean sur2UsedMemPctBeforeZeroFlag = false;
	private String survivor1Address = "";
	private String survivor2Address = "";
	private double throughput = 0;
	private double averageFreedMemory = 0;
	private double freedMemByYoungGC = 0;
	private double totalGCPause = 0;
	private long prdPermGC = 0;

	public GCModel(String fileName, long offSet)
	{
		this.fileName = fileName;
		this.offSet = offSet;
	}

	/**
	 * Adds a collection in file order; its pause goes to the full or the other pause sums by its
	 * name.
	 */
	public void add(GCEvent event)
	{
		events.add(event);
		pause.add(event.getPause());
		if (event.getType() == AbstractGCEvent.Type.FULL_GC || event.getType() == AbstractGCEvent.Type.FULL_GC_SYSTEM) {
			fullGCPause.add(event.getPause());
		} else {
			gcPause.add(event.getPause());
		}
	}

	public Iterator<GCEvent> getGCEvents()
	{
		return events.iterator();
	}

	public PauseData getPause()
	{
		return pause;
	}

	public PauseData getGCPause()
	{
		return gcPause;
	}

	public PauseData getFullGCPause()
	{
		return fullGCPause;
	}

	public void setLogFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public void setOffset(long offSet)
	{
		this.offSet = offSet;
	}

	public void setPrevCompleleOffset(long prevCompleleOffset)
	{
		this.prevCompleleOffset = prevCompleleOffset;
	}

	public double getStartTimeCMSCycle()
	{
		return startTimeCMSCycle;
	}

	public void setStartTimeCMSCycle(double startTimeCMSCycle)
	{
		this.startTimeCMSCycle = startTimeCMSCycle;
	}

	public boolean getStartCMSCycleFlag()
	{
		return flagStartCMSBlock;
	}

	public void setStartCMSCycleFlag(boolean flagStartCMSBlock)
	{
		this.flagStartCMSBlock = flagStartCMSBlock;
	}

	/**
	 * Running time in milliseconds: the previous sample's plus one interval.
	 */
	public void setTotalTime(long prevTotalTime, long interval)
	{
		this.totalTime = prevTotalTime + interval;
	}

	public long getTotalTime()
	{
		return totalTime;
	}

	public void setThroughput(double throughput)
	{
		this.throughput = throughput;
	}

	public void setAverageFreedMemory(double averageFreedMemory)
	{
		this.averageFreedMemory = averageFreedMemory;
	}

	/** Freed by young collections in the period, read back as getTotalPrdYoungFreedMemory. */
	public void setFreedMemByYoungGC(double freedMemByYoungGC)
	{
		this.freedMemByYoungGC = freedMemByYoungGC;
	}

	public double getTotalPrdYoungFreedMemory()
	{
		return freedMemByYoungGC;
	}

	/** GC time (s) of the period, read back as getPrdTotalGCPause. */
	public void setTotalGCPause(double totalGCPause)
	{
		this.totalGCPause = totalGCPause;
	}

	public double getPrdTotalGCPause()
	{
		return totalGCPause;
	}

	/** The period's number of collections, the same as getTotalPrdGC. */
	public long getPrdGC()
	{
		return totalPrdGC;
	}

	/** The period's freed memory, the same as getTotalPrdFreedMemory. */
	public double getFreeMemByTotalGC()
	{
		return totalPrdFreedMemory;
	}

	public void setPrdPermGC(long prdPermGC)
	{
		this.prdPermGC = prdPermGC;
	}

	public double getAllocateMemYoung()
	{
		return allocateMemYoung;
	}

	public void setAllocateMemYoung(double allocateMemYoung)
	{
		this.allocateMemYoung = allocateMemYoung;
	}

	public double getAllocateMemTenured()
	{
		return allocateMemTenured;
	}

	public void setAllocateMemTenured(double allocateMemTenured)
	{
		this.allocateMemTenured = allocateMemTenured;
	}

	public double getAllocateMemPerm()
	{
		return allocateMemPerm;
	}

	public void setAllocateMemPerm(double allocateMemPerm)
	{
		this.allocateMemPerm = allocateMemPerm;
	}

	public double getUsedMemYoung()
	{
		return usedMemYoung;
	}

	public void setUsedMemYoung(double usedMemYoung)
	{
		this.usedMemYoung = usedMemYoung;
	}

	public double getUsedMemTenured()
	{
		return usedMemTenured;
	}

	public void setUsedMemTenured(double usedMemTenured)
	{
		this.usedMemTenured = usedMemTenured;
	}

	public double getUsedMemPerm()
	{
		return usedMemPerm;
	}

	public void setUsedMemPerm(double usedMemPerm)
	{
		this.usedMemPerm = usedMemPerm;
	}

	public double getUsedMemGC()
	{
		return usedMemGC;
	}

	public void setUsedMemGC(double usedMemGC)
	{
		this.usedMemGC = usedMemGC;
	}

	public double getFootPrintGC()
	{
		return footPrintGC;
	}

	public void setFootPrintGC(double footPrintGC)
	{
		this.footPrintGC = footPrintGC;
	}

	public double getPostUsedMemTenured()
	{
		return postUsedMemTenured;
	}

	public void setPostUsedMemTenured(double postUsedMemTenured)
	{
		this.postUsedMemTenured = postUsedMemTenured;
	}

	public double getYoungGCUsedMemPct()
	{
		return youngGCUsedMemPct;
	}

	public void setYoungGCUsedMemPct(double youngGCUsedMemPct)
	{
		this.youngGCUsedMemPct = youngGCUsedMemPct;
	}

	public double getTenuredGCUsedMemPct()
	{
		return tenuredGCUsedMemPct;
	}

	public void setTenuredGCUsedMemPct(double tenuredGCUsedMemPct)
	{
		this.tenuredGCUsedMemPct = tenuredGCUsedMemPct;
	}

	public double getPermGCUsedMemPct()
	{
		return permGCUsedMemPct;
	}

	public void setPermGCUsedMemPct(double permGCUsedMemPct)
	{
		this.permGCUsedMemPct = permGCUsedMemPct;
	}

	public double getJvmHeapUsedMemPct()
	{
		return jvmHeapUsedMemPct;
	}

	public void setJvmHeapUsedMemPct(double jvmHeapUsedMemPct)
	{
		this.jvmHeapUsedMemPct = jvmHeapUsedMemPct;
	}

	public double getEdanAllocatedMemory()
	{
		return edanAllocatedMemory;
	}

	public void setEdanAllocatedMemory(double edanAllocatedMemory)
	{
		this.edanAllocatedMemory = edanAllocatedMemory;
	}

	public double getEdanUsedMemoryPCT()
	{
		return edanUsedMemoryPCT;
	}

	public void setEdanUsedMemoryPCT(double edanUsedMemoryPCT)
	{
		this.edanUsedMemoryPCT = edanUsedMemoryPCT;
	}

	public double getSur1AllocatedMemory()
	{
		return sur1AllocatedMemory;
	}

	public void setSur1AllocatedMemory(double sur1AllocatedMemory)
	{
		this.sur1AllocatedMemory = sur1AllocatedMemory;
	}

	public double getSur1UsedMemoryPCT()
	{
		return sur1UsedMemoryPCT;
	}

	public void setSur1UsedMemoryPCT(double sur1UsedMemoryPCT)
	{
		this.sur1UsedMemoryPCT = sur1UsedMemoryPCT;
	}

	public double getSur2AllocatedMemory()
	{
		return sur2AllocatedMemory;
	}

	public void setSur2AllocatedMemory(double sur2AllocatedMemory)
	{
		this.sur2AllocatedMemory = sur2AllocatedMemory;
	}

	public double getSur2UsedMemoryPCT()
	{
		return sur2UsedMemoryPCT;
	}

	public void setSur2UsedMemoryPCT(double sur2UsedMemoryPCT)
	{
		this.sur2UsedMemoryPCT = sur2UsedMemoryPCT;
	}

	public double getSuspensionTime()
	{
		return suspensionTime;
	}

	public void setSuspensionTime(double suspensionTime)
	{
		this.suspensionTime = suspensionTime;
	}

	public double getMinTimeInYoungGC()
	{
		return minTimeInYoungGC;
	}

	public void setMinTimeInYoungGC(double minTimeInYoungGC)
	{
		this.minTimeInYoungGC = minTimeInYoungGC;
	}

	public double getMaxTimeInYoungGC()
	{
		return maxTimeInYoungGC;
	}

	public void setMaxTimeInYoungGC(double maxTimeInYoungGC)
	{
		this.maxTimeInYoungGC = maxTimeInYoungGC;
	}

	public double getMinTimeInTenuredGC()
	{
		return minTimeInTenuredGC;
	}

	public void setMinTimeInTenuredGC(double minTimeInTenuredGC)
	{
		this.minTimeInTenuredGC = minTimeInTenuredGC;
	}

	public double getMaxTimeInTenuredGC()
	{
		return maxTimeInTenuredGC;
	}

	public void setMaxTimeInTenuredGC(double maxTimeInTenuredGC)
	{
		this.maxTimeInTenuredGC = maxTimeInTenuredGC;
	}

	public double getMinTimeInTotalGC()
	{
		return minTimeInTotalGC;
	}

	public void setMinTimeInTotalGC(double minTimeInTotalGC)
	{
		this.minTimeInTotalGC = minTimeInTotalGC;
	}

	public double getMaxTimeInTotalGC()
	{
		return maxTimeInTotalGC;
	}

	public void setMaxTimeInTotalGC(double maxTimeInTotalGC)
	{
		this.maxTimeInTotalGC = maxTimeInTotalGC;
	}

	public double getTotalPrdTimeYoungGC()
	{
		return totalPrdTimeYoungGC;
	}

	public void setTotalPrdTimeYoungGC(double totalPrdTimeYoungGC)
	{
		this.totalPrdTimeYoungGC = totalPrdTimeYoungGC;
	}

	public double getTotalPrdTimeTenuredGC()
	{
		return totalPrdTimeTenuredGC;
	}

	public void setTotalPrdTimeTenuredGC(double totalPrdTimeTenuredGC)
	{
		this.totalPrdTimeTenuredGC = totalPrdTimeTenuredGC;
	}

	public double getTotalPrdFreedMemory()
	{
		return totalPrdFreedMemory;
	}

	public void setTotalPrdFreedMemory(double totalPrdFreedMemory)
	{
		this.totalPrdFreedMemory = totalPrdFreedMemory;
	}

	public double getTotalPrdTenuredFreedMemory()
	{
		return totalPrdTenuredFreedMemory;
	}

	public void setTotalPrdTenuredFreedMemory(double totalPrdTenuredFreedMemory)
	{
		this.totalPrdTenuredFreedMemory = totalPrdTenuredFreedMemory;
	}

	public double getTotalCumTimeYoungGC()
	{
		return totalCumTimeYoungGC;
	}

	public void setTotalCumTimeYoungGC(double totalCumTimeYoungGC)
	{
		this.totalCumTimeYoungGC = totalCumTimeYoungGC;
	}

	public double getTotalCumTimeTenuredGC()
	{
		return totalCumTimeTenuredGC;
	}

	public void setTotalCumTimeTenuredGC(double totalCumTimeTenuredGC)
	{
		this.totalCumTimeTenuredGC = totalCumTimeTenuredGC;
	}

	public double getTotalCumTimeGC()
	{
		return totalCumTimeGC;
	}

	public void setTotalCumTimeGC(double totalCumTimeGC)
	{
		this.totalCumTimeGC = totalCumTimeGC;
	}

	public double getTotalCumYoungFreedMemory()
	{
		return totalCumYoungFreedMemory;
	}

	public void setTotalCumYoungFreedMemory(double totalCumYoungFreedMemory)
	{
		this.totalCumYoungFreedMemory = totalCumYoungFreedMemory;
	}

	public double getTotalCumTenuredFreedMemory()
	{
		return totalCumTenuredFreedMemory;
	}

	public void setTotalCumTenuredFreedMemory(double totalCumTenuredFreedMemory)
	{
		this.totalCumTenuredFreedMemory = totalCumTenuredFreedMemory;
	}

	public double getTotalCumFreedMemory()
	{
		return totalCumFreedMemory;
	}

	public void setTotalCumFreedMemory(double totalCumFreedMemory)
	{
		this.totalCumFreedMemory = totalCumFreedMemory;
	}

	public long getPrdYongGC()
	{
		return prdYongGC;
	}

	public void setPrdYongGC(long prdYongGC)
	{
		this.prdYongGC = prdYongGC;
	}

	public long getPrdTenuredGC()
	{
		return prdTenuredGC;
	}

	public void setPrdTenuredGC(long prdTenuredGC)
	{
		this.prdTenuredGC = prdTenuredGC;
	}

	public long getTotalPrdGC()
	{
		return totalPrdGC;
	}

	public void setTotalPrdGC(long totalPrdGC)
	{
		this.totalPrdGC = totalPrdGC;
	}

	public long getTotalCumYongGC()
	{
		return totalCumYongGC;
	}

	public void setTotalCumYongGC(long totalCumYongGC)
	{
		this.totalCumYongGC = totalCumYongGC;
	}

	public long getTotalCumTenuredGC()
	{
		return totalCumTenuredGC;
	}

	public void setTotalCumTenuredGC(long totalCumTenuredGC)
	{
		this.totalCumTenuredGC = totalCumTenuredGC;
	}

	public long getTotalCumGC()
	{
		return totalCumGC;
	}

	public void setTotalCumGC(long totalCumGC)
	{
		this.totalCumGC = totalCumGC;
	}

	public boolean getSurvivor1AddressFlag()
	{
		return survivor1AddressFlag;
	}

	public void setSurvivor1AddressFlag(boolean survivor1AddressFlag)
	{
		this.survivor1AddressFlag = survivor1AddressFlag;
	}

	public boolean getSurvivor2AddressFlag()
	{
		return survivor2AddressFlag;
	}

	public void setSurvivor2AddressFlag(boolean survivor2AddressFlag)
	{
		this.survivor2AddressFlag = survivor2AddressFlag;
	}

	public boolean getEdenUsedMemPctBeforeZeroFlag()
	{
		return edenUsedMemPctBeforeZeroFlag;
	}

	public void setEdenUsedMemPctBeforeZeroFlag(boolean edenUsedMemPctBeforeZeroFlag)
	{
		this.edenUsedMemPctBeforeZeroFlag = edenUsedMemPctBeforeZeroFlag;
	}

	public boolean getSur1UsedMemPctBeforeZeroFlag()
	{
		return sur1UsedMemPctBeforeZeroFlag;
	}

	public void setSur1UsedMemPctBeforeZeroFlag(boolean sur1UsedMemPctBeforeZeroFlag)
	{
		this.sur1UsedMemPctBeforeZeroFlag = sur1UsedMemPctBeforeZeroFlag;
	}

	public boolean getSur2UsedMemPctBeforeZeroFlag()
	{
		return sur2UsedMemPctBeforeZeroFlag;
	}

	public void setSur2UsedMemPctBeforeZeroFlag(boolean sur2UsedMemPctBeforeZeroFlag)
	{
		this.sur2UsedMemPctBeforeZeroFlag = sur2UsedMemPctBeforeZeroFlag;
	}

	public String getSurvivor1Address()
	{
		return survivor1Address;
	}

	public void setSurvivor1Address(String survivor1Address)
	{
		this.survivor1Address = survivor1Address;
	}

	public String getSurvivor2Address()
	{
		return survivor2Address;
	}

	public void setSurvivor2Address(String survivor2Address)
	{
		this.survivor2Address = survivor2Address;
	}
}
