/**
 * Holds six memory figures for a VM: consumed, active write, granted, active, overhead and
 * balloon, each 0 until its setter runs. printResult formats every value with Utils.fmtDouble and
 * joins them with single spaces in exactly that order, so adding or moving a field changes each
 * column's position in the output. toString lists the same values unformatted, with labels. The
 * separator is fixed at one space and has no setter.
 */
public class VMESXiVMMemoryModel implements Model {
	private double memoryConsumed = 0;
	private double activeWriteMemory = 0;
	private double memoryGranted= 0;
	private double memoryActive = 0;
	private double memoryOverhead = 0;
	private double memoryBalloon = 0;
	private String separator = " ";
	
	public String printResult() {
		return Utils.fmtDouble(memoryConsumed) + separator + Utils.fmtDouble(activeWriteMemory) + separator + Utils.fmtDouble(memoryGranted) + separator + Utils.fmtDouble(memoryActive)
		+ separator + Utils.fmtDouble(memoryOverhead) + separator + Utils.fmtDouble(memoryBalloon);
	}

	public String toString() {
		return "memoryConsumed = " + memoryConsumed + " ,activeWriteMemory = " + activeWriteMemory + " ,memoryGranted = " + memoryGranted
		+ " ,memoryActive = " + memoryActive+ " ,memoryOverhead = " + memoryOverhead + " ,memoryBalloon = " + memoryBalloon;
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

	public double getMemoryGranted() {
		return memoryGranted;
	}

	public void setMemoryGranted(double memoryGranted) {
		this.memoryGranted = memoryGranted;
	}

	public double getMemoryActive() {
		return memoryActive;
	}

	public void setMemoryActive(double memoryActive) {
		this.memoryActive = memoryActive;
	}

	public double getMemoryOverhead() {
		return memoryOverhead;
	}

	public void setMemoryOverhead(double memoryOverhead) {
		this.memoryOverhead = memoryOverhead;
	}

	public double getMemoryBalloon() {
		return memoryBalloon;
	}

	public void setMemoryBalloon(double memoryBalloon) {
		this.memoryBalloon = memoryBalloon;
	}
}
