/**
 * Records three groups of timing statistics: pins, flushes and writes. Each group is an int count
 * followed by five percentages, which toString labels as shares under 1 ms, 10 ms, 100 ms, 1 sec
 * and 10 sec. The setters only store values; nothing is computed or checked, so the percentages
 * need not sum to anything or stay within 0 to 100. getData flattens all eighteen fields into one
 * space-separated line, ending in a newline, in a fixed order. toString gives a labelled form of
 * the same values.
 */
public class CurrentBlocksServedModel {

	/**
	 * Count for the pins group. Nothing here ties the five percentages that follow to this count,
	 * so a zero count can sit beside nonzero percentages.
	 */
	private int noOfPins=0;
	private double pinsOneMsPct=0.0;
	private double pinsTenMsPct=0.0;
	private double pinsHundredMsPct=0.0;
	private double pinsOneSecPct=0.0;
	private double pinsTenSecPct=0.0;
	/**
	 * The flush count heads the second group, laid out like the pins, and is the seventh token in
	 * getData.
	 */
	private int noOfFlushes=0;
	private double flushOneMsPct=0.0;
	private double flushTenMsPct=0.0;
	private double flushHundredMsPct=0.0;
	private double flushOneSecPct=0.0;
	private double flushTenSecPct=0.0;
	/**
	 * The write count heads the third group and is the thirteenth token in getData's line.
	 */
	private int noOfWrites=0;
	private double writesOneMsPct=0.0;
	private double writesTenMsPct=0.0;
	private double writesHundredMsPct=0.0;
	private double writesOneSecPct=0.0;
	private double writesTenSecPct=0.0;
	
	public int getNoOfPins() {
		return noOfPins;
	}
	public void setNoOfPins(int noOfPins) {
		this.noOfPins = noOfPins;
	}
	public double getPinsOneMsPct() {
		return pinsOneMsPct;
	}
	public void setPinsOneMsPct(double pinsOneMsPct) {
		this.pinsOneMsPct = pinsOneMsPct;
	}
	public double getPinsTenMsPct() {
		return pinsTenMsPct;
	}
	public void setPinsTenMsPct(double pinsTenMsPct) {
		this.pinsTenMsPct = pinsTenMsPct;
	}
	public double getPinsHundredMsPct() {
		return pinsHundredMsPct;
	}
	public void setPinsHundredMsPct(double pinsHundredMsPct) {
		this.pinsHundredMsPct = pinsHundredMsPct;
	}
	public double getPinsOneSecPct() {
		return pinsOneSecPct;
	}
	public void setPinsOneSecPct(double pinsOneSecPct) {
		this.pinsOneSecPct = pinsOneSecPct;
	}
	public double getPinsTenSecPct() {
		return pinsTenSecPct;
	}
	public void setPinsTenSecPct(double pinsTenSecPct) {
		this.pinsTenSecPct = pinsTenSecPct;
	}
	public int getNoOfFlushes() {
		return noOfFlushes;
	}
	public void setNoOfFlushes(int noOfFlushes) {
		this.noOfFlushes = noOfFlushes;
	}
	public double getFlushOneMsPct() {
		return flushOneMsPct;
	}
	public void setFlushOneMsPct(double flushOneMsPct) {
		this.flushOneMsPct = flushOneMsPct;
	}
	public double getFlushTenMsPct() {
		return flushTenMsPct;
	}
	public void setFlushTenMsPct(double flushTenMsPct) {
		this.flushTenMsPct = flushTenMsPct;
	}
	public double getFlushHundredMsPct() {
		return flushHundredMsPct;
	}
	public void setFlushHundredMsPct(double flushHundredMsPct) {
		this.flushHundredMsPct = flushHundredMsPct;
	}
	public double getFlushOneSecPct() {
		return flushOneSecPct;
	}
	public void setFlushOneSecPct(double flushOneSecPct) {
		this.flushOneSecPct = flushOneSecPct;
	}
	public double getFlushTenSecPct() {
		return flushTenSecPct;
	}
	public void setFlushTenSecPct(double flushTenSecPct) {
		this.flushTenSecPct = flushTenSecPct;
	}
	public int getNoOfWrites() {
		return noOfWrites;
	}
	public void setNoOfWrites(int noOfWrites) {
		this.noOfWrites = noOfWrites;
	}
	public double getWritesOneMsPct() {
		return writesOneMsPct;
	}
	public void setWritesOneMsPct(double writesOneMsPct) {
		this.writesOneMsPct = writesOneMsPct;
	}
	public double getWritesTenMsPct() {
		return writesTenMsPct;
	}
	public void setWritesTenMsPct(double writesTenMsPct) {
		this.writesTenMsPct = writesTenMsPct;
	}
	public double getWritesHundredMsPct() {
		return writesHundredMsPct;
	}
	public void setWritesHundredMsPct(double writesHundredMsPct) {
		this.writesHundredMsPct = writesHundredMsPct;
	}
	public double getWritesOneSecPct() {
		return writesOneSecPct;
	}
	public void setWritesOneSecPct(double writesOneSecPct) {
		this.writesOneSecPct = writesOneSecPct;
	}
	public double getWritesTenSecPct() {
		return writesTenSecPct;
	}
	public void setWritesTenSecPct(double writesTenSecPct) {
		this.writesTenSecPct = writesTenSecPct;
	}
	/**
	 * The order is the pins count and its five percentages, then the flushes, then the writes,
	 * eighteen tokens in all ending with a newline. Ints print without a decimal point and doubles
	 * use Java's default conversion, so 0 pins with a 12.5 one-ms share gives "0 12.5 ..." and an
	 * unset percentage gives "0.0". Reordering anything here shifts every later token.
	 */
	public String getData(){
		return (noOfPins+" "+pinsOneMsPct+" "+pinsTenMsPct+" "+pinsHundredMsPct+" "+pinsOneSecPct+" "+pinsTenSecPct+" "+noOfFlushes+" "+flushOneMsPct+" "+flushTenMsPct+" "+flushHundredMsPct+" "+flushOneSecPct+" "+flushTenSecPct+" "+noOfWrites+" "+writesOneMsPct + " "+writesTenMsPct+" "+writesHundredMsPct+" "+writesOneSecPct+" "+writesTenSecPct+"\n");	
	}
	
	@Override
	public String toString() {
		// Labelled text ending without a newline. getData is the form with exactly one token per
		// field.
		return "No of Pins = " + noOfPins
				+ " ,Percentage of pins less than 1 ms = " + pinsOneMsPct
				+ " ,Percentage of pins less than 10 ms = " + pinsTenMsPct
				+ " ,Percentage of pins less than 100 ms = "
				+ pinsHundredMsPct + " ,Percentage of pins less than 1 sec = "
				+ pinsOneSecPct + " ,Percentage of pins less than 10 secs = "
				+ pinsTenSecPct + " ,No of Flushes = " + noOfFlushes
				+ " ,Percentage of flushes less than 1 ms = " + flushOneMsPct
				+ " ,Percentage of flushes less than 10 ms = " + flushTenMsPct
				+ " ,Percentage of flushes less than 100 ms  = "
				+ flushHundredMsPct + " ,Percentage of flushes less than 1 sec = "
				+ flushOneSecPct + " ,Percentage of flushes less than 10 sec = "
				+ flushTenSecPct + "No of Writes = " + noOfWrites
				+ " ,Percentage of writes less than 1 ms = "
				+ writesOneMsPct + " ,Percentage of writes less than 10 ms = "
				+ writesTenMsPct + " ,Percentage of writes less than 100 ms = "
				+ writesHundredMsPct + " ,Percentage of wirtes less than 1 sec "
				+ writesOneSecPct + " ,Percentage of flushes less than 10 secs"
				+ writesTenSecPct;
	}
	}
