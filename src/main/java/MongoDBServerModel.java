/*
 * Holds one snapshot of server statistics as doubles plus a byte flag, filled through setters and
 * turned into one space-separated text line by printResult(MongoDBServerModel). Most setters store
 * the value as given, but the three WiredTiger cache setters convert bytes to megabytes first.
 * printResult formats this object's fields, and when it is given a second snapshot it subtracts
 * that snapshot's latency and operation values to derive average latency per operation for reads,
 * writes and commands. Passing null still yields the same 49 columns, with zeros in the three
 * derived places, so the column layout is the same either way.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Instances are mutable, with no synchronization, so a caller that fills one on one thread and
 * prints it on another must order those steps itself.
 */
public class MongoDBServerModel implements MongoDBModel {

	/**
	 * Fields from here through mongoDBUserAssertion are printed as the first 25 columns of
	 * printResult. Their order comes from the concatenation, not from these declarations, so
	 * reordering the concatenation changes the output layout.
	 */
	private double mongoServerUPTime;
	private double mongoServerCurrentConnections;
	private double mongoServerAvailConnections;
	private double mongoDBLockTime;
	private double mongoDBReaderLockWaiting;
	private double mongoDBWriterLockWaiting;
	private double mongoDBActiveConnection;
	private double mongoDBReaders;
	private double mongoDBWriters;
	private double mongoDBResidentMem;
	private double mongoDBUsedVirtualMem;
	private double mongoDBMappedMem;
	private double mongoDBMappedJournalMem;
	private double mongoDBRecievedThroughPut;
	private double mongoDBSentThroughPut;
	private double mongoDBRequest;
	private double mongoDBInsert;
	private double mongoDBQuueries;
	private double mongoDBUpdate;
	private double mongoDBDelete;
	private double mongoDBCommand;
	private double mongoDBMessageAsserion;
	private double mongoDBWarnAssertion;
	private double mongoDBRegularAssertion;
	private double mongoDBUserAssertion;

	/**
	 * These six values are printed unchanged as columns 26 to 31. They are also the only values
	 * that printResult compares against the other snapshot to derive the per-operation latency
	 * columns.
	 */
	private double mongoDBReadLatency;
	private double mongoDBReadOps;
	private double mongoDBWriteLatency;
	private double mongoDBWriteOps;
	private double mongoDBCommandLatency;
	private double mongoDBCommandOps;
	
	/**
	 * The three cache sizes hold megabytes, not bytes, because their setters divide by 1048576.
	 * The two eviction counters are stored unchanged.
	 */
	private double wiredTigerCurrentCacheSize;
	private double wiredTigerMaxCacheSize;
	private double wiredTigerDirtyCacheSize;
	private double unmodifiedPageEviction;
	private double modifiedPageEviction;
	
	private double readTicketInUse;
	private double writeTicketInUse;
	private double availableReadTickets;
	private double availableWriteTickets;
	
	private double cursorOpenTotal;
	private double cusrsorTimeout; 
	private double cursorOpenWithDisableTimeOut;
	
	private double pageFault;
	/**
	 * Stored as a byte and appended to the output as a plain decimal integer, such as 1, rather
	 * than through fmtDouble, so it never shows a fraction.
	 */
	private byte isMaster;
	
	/**
	 * Always the last column of printResult. It starts at 0.0 and stays there until setDurCommits
	 * is called.
	 */
	private double durCommits	= 	0.0; 
	/**
	 * Fills the three per-operation latency columns when printResult gets no second snapshot,
	 * which keeps the column count at 49.
	 */
	private static final double DEFALUT_VALUE = 0.0;

	/**
	 * Placed between each pair of adjacent values. With 49 values, a line has 48 separators and
	 * none at the end.
	 */
	private String separator = " ";

	/**
	 * Uptime is always the first column of the printResult line.
	 */
	public double getMongoServerUPTime() {
		return mongoServerUPTime;
	}

	public void setMongoServerUPTime(double mongoServerUPTime) {
		this.mongoServerUPTime = mongoServerUPTime;
	}

	public double getMongoServerCurrentConnections() {
		return mongoServerCurrentConnections;
	}

	public void setMongoServerCurrentConnections(double mongoServerCurrentConnections) {
		this.mongoServerCurrentConnections = mongoServerCurrentConnections;
	}

	public double getMongoServerAvailConnections() {
		return mongoServerAvailConnections;
	}

	public void setMongoServerAvailConnections(double mongoServerAvailConnections) {
		this.mongoServerAvailConnections = mongoServerAvailConnections;
	}

	public double getMongoDBLockTime() {
		return mongoDBLockTime;
	}

	public void setMongoDBLockTime(double mongoDBLockTime) {
		this.mongoDBLockTime = mongoDBLockTime;
	}

	public double getMongoDBReaderLockWaiting() {
		return mongoDBReaderLockWaiting;
	}

	public void setMongoDBReaderLockWaiting(double mongoDBReaderLockWaiting) {
		this.mongoDBReaderLockWaiting = mongoDBReaderLockWaiting;
	}

	public double getMongoDBWriterLockWaiting() {
		return mongoDBWriterLockWaiting;
	}

	public void setMongoDBWriterLockWaiting(double mongoDBWriterLockWaiting) {
		this.mongoDBWriterLockWaiting = mongoDBWriterLockWaiting;
	}

	public double getMongoDBActiveConnection() {
		return mongoDBActiveConnection;
	}

	public void setMongoDBActiveConnection(double mongoDBActiveConnection) {
		this.mongoDBActiveConnection = mongoDBActiveConnection;
	}

	public double getMongoDBReaders() {
		return mongoDBReaders;
	}

	public void setMongoDBReaders(double mongoDBReaders) {
		this.mongoDBReaders = mongoDBReaders;
	}

	public double getMongoDBWriters() {
		return mongoDBWriters;
	}

	public void setMongoDBWriters(double mongoDBWriters) {
		this.mongoDBWriters = mongoDBWriters;
	}

	public double getMongoDBResidentMem() {
		return mongoDBResidentMem;
	}

	public void setMongoDBResidentMem(double mongoDBResidentMem) {
		this.mongoDBResidentMem = mongoDBResidentMem;
	}

	public double getMongoDBUsedVirtualMem() {
		return mongoDBUsedVirtualMem;
	}

	public void setMongoDBUsedVirtualMem(double mongoDBUsedVirtualMem) {
		this.mongoDBUsedVirtualMem = mongoDBUsedVirtualMem;
	}

	public double getMongoDBMappedMem() {
		return mongoDBMappedMem;
	}

	public void setMongoDBMappedMem(double mongoDBMappedMem) {
		this.mongoDBMappedMem = mongoDBMappedMem;
	}

	public double getMongoDBMappedJournalMem() {
		return mongoDBMappedJournalMem;
	}

	public void setMongoDBMappedJournalMem(double mongoDBMappedJournalMem) {
		this.mongoDBMappedJournalMem = mongoDBMappedJournalMem;
	}

	public double getMongoDBRecievedThroughPut() {
		return mongoDBRecievedThroughPut;
	}

	public void setMongoDBRecievedThroughPut(double mongoDBRecievedThroughPut) {
		this.mongoDBRecievedThroughPut = mongoDBRecievedThroughPut;
	}

	public double getMongoDBSentThroughPut() {
		return mongoDBSentThroughPut;
	}

	public void setMongoDBSentThroughPut(double mongoDBSentThroughPut) {
		this.mongoDBSentThroughPut = mongoDBSentThroughPut;
	}

	public double getMongoDBRequest() {
		return mongoDBRequest;
	}

	public void setMongoDBRequest(double mongoDBRequest) {
		this.mongoDBRequest = mongoDBRequest;
	}

	public double getMongoDBInsert() {
		return mongoDBInsert;
	}

	public void setMongoDBInsert(double mongoDBInsert) {
		this.mongoDBInsert = mongoDBInsert;
	}

	public double getMongoDBQuueries() {
		return mongoDBQuueries;
	}

	public void setMongoDBQuueries(double mongoDBQuueries) {
		this.mongoDBQuueries = mongoDBQuueries;
	}

	public double getMongoDBUpdate() {
		return mongoDBUpdate;
	}

	public void setMongoDBUpdate(double mongoDBUpdate) {
		this.mongoDBUpdate = mongoDBUpdate;
	}

	public double getMongoDBDelete() {
		return mongoDBDelete;
	}

	public void setMongoDBDelete(double mongoDBDelete) {
		this.mongoDBDelete = mongoDBDelete;
	}

	public double getMongoDBCommand() {
		return mongoDBCommand;
	}

	public void setMongoDBCommand(double mongoDBCommand) {
		this.mongoDBCommand = mongoDBCommand;
	}

	public double getMongoDBMessageAsserion() {
		return mongoDBMessageAsserion;
	}

	public void setMongoDBMessageAsserion(double mongoDBMessageAsserion) {
		this.mongoDBMessageAsserion = mongoDBMessageAsserion;
	}

	public double getMongoDBWarnAssertion() {
		return mongoDBWarnAssertion;
	}

	public void setMongoDBWarnAssertion(double mongoDBWarnAssertion) {
		this.mongoDBWarnAssertion = mongoDBWarnAssertion;
	}

	public double getMongoDBRegularAssertion() {
		return mongoDBRegularAssertion;
	}

	public void setMongoDBRegularAssertion(double mongoDBRegularAssertion) {
		this.mongoDBRegularAssertion = mongoDBRegularAssertion;
	}

	public double getMongoDBUserAssertion() {
		return mongoDBUserAssertion;
	}

	public void setMongoDBUserAssertion(double mongoDBUserAssertion) {
		this.mongoDBUserAssertion = mongoDBUserAssertion;
	}

	/**
	 * Formats with at most three fraction digits and no grouping, and drops trailing zeros. For
	 * example, 1234.56789 gives "1234.568", 2.5 gives "2.5" and 0 gives "0". The decimal sign
	 * is always a dot. A new DecimalFormat is built on every
	 * call.
	 */
	public String fmtDouble(double value) {
		return new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
	}

	/**
	 * Builds the output line from this object's fields. The argument serves only as the other side
	 * of the latency-per-op difference, and only its six latency and ops getters are read.
	 */
	public String printResult(MongoDBServerModel model) {
		// With no second snapshot there is nothing to subtract, so the three derived columns fall
		// back to DEFALUT_VALUE. Every other column is formatted exactly as in the main path
		// below.
		if (model == null) {

			return fmtDouble(mongoServerUPTime) + separator
					+ fmtDouble(mongoServerCurrentConnections) + separator
					+ fmtDouble(mongoServerAvailConnections) + separator
					+ fmtDouble(mongoDBLockTime) + separator
					+ fmtDouble(mongoDBReaderLockWaiting) + separator
					+ fmtDouble(mongoDBWriterLockWaiting) + separator
					+ fmtDouble(mongoDBActiveConnection) + separator
					+ fmtDouble(mongoDBReaders) + separator
					+ fmtDouble(mongoDBWriters) + separator
					+ fmtDouble(mongoDBResidentMem) + separator
					+ fmtDouble(mongoDBUsedVirtualMem) + separator
					+ fmtDouble(mongoDBMappedMem) + separator
					+ fmtDouble(mongoDBMappedJournalMem) + separator
					+ fmtDouble(mongoDBRecievedThroughPut) + separator
					+ fmtDouble(mongoDBSentThroughPut) + separator
					+ fmtDouble(mongoDBRequest) + separator
					+ fmtDouble(mongoDBInsert) + separator
					+ fmtDouble(mongoDBQuueries) + separator
					+ fmtDouble(mongoDBUpdate) + separator
					+ fmtDouble(mongoDBDelete) + separator
					+ fmtDouble(mongoDBCommand) + separator
					+ fmtDouble(mongoDBMessageAsserion) + separator
					+ fmtDouble(mongoDBWarnAssertion) + separator
					+ fmtDouble(mongoDBRegularAssertion) + separator
					+ fmtDouble(mongoDBUserAssertion) + separator
					+ fmtDouble(mongoDBReadLatency) + separator
					+ fmtDouble(mongoDBReadOps) + separator
					+ fmtDouble(mongoDBWriteLatency) + separator
					+ fmtDouble(mongoDBWriteOps) + separator
					+ fmtDouble(mongoDBCommandLatency) + separator
					+ fmtDouble(mongoDBCommandOps) + separator
					+ fmtDouble(wiredTigerCurrentCacheSize) + separator
					+ fmtDouble(wiredTigerMaxCacheSize) + separator
					+ fmtDouble(wiredTigerDirtyCacheSize) + separator
					+ fmtDouble(unmodifiedPageEviction) + separator
					+ fmtDouble(modifiedPageEviction) + separator
					+ fmtDouble(readTicketInUse) + separator
					+ fmtDouble(writeTicketInUse) + separator
					+ fmtDouble(availableReadTickets) + separator
					+ fmtDouble(availableWriteTickets) + separator
					+ fmtDouble(cursorOpenTotal) + separator
					+ fmtDouble(cusrsorTimeout) + separator
					+ fmtDouble(cursorOpenWithDisableTimeOut) + separator
					+ fmtDouble(pageFault) + separator + isMaster + separator
					+ fmtDouble(DEFALUT_VALUE) + separator
					+ fmtDouble(DEFALUT_VALUE) + separator
					+ fmtDouble(DEFALUT_VALUE) + separator
					+ fmtDouble(durCommits);

		}

		/* calculate the latency per op */

		double readLatencyDiff = Utils.getPositiveDifferenceValue(
				mongoDBReadLatency, model.getMongoDBReadLatency());
		// Each latency and ops pair is reduced through Utils.getPositiveDifferenceValue, so the
		// averages below are taken over the change between the two snapshots rather than over the
		// raw values.
		double readOpsDiff = Utils.getPositiveDifferenceValue(mongoDBReadOps,
				model.getMongoDBReadOps());

		double writeLatencyDiff = Utils.getPositiveDifferenceValue(
				mongoDBWriteLatency, model.getMongoDBWriteLatency());
		double writeOpsDiff = Utils.getPositiveDifferenceValue(mongoDBWriteOps,
				model.getMongoDBWriteOps());

		double commandLatencyDiff = Utils.getPositiveDifferenceValue(
				mongoDBCommandLatency, model.getMongoDBCommandLatency());
		double commandOpsDiff = Utils.getPositiveDifferenceValue(
				mongoDBCommandOps, model.getMongoDBCommandOps());

		// Each starts at 0, so a type with no change in operations reports 0 instead of a
		// quotient.
		double readLatencyPerOp = 0;
		double commandLatencyPerOp = 0;
		double writeLatencyPerOp = 0;
		

		// The guard skips division unless the ops change is above 0. Dividing a double by 0 gives
		// NaN or Infinity, which fmtDouble would print as non-numeric text. For example, if the
		// helper yields 2000 for latency and 50 for ops, the read column is 2000 / 50 = 40.
		if (readOpsDiff > 0) {
			readLatencyPerOp = readLatencyDiff / readOpsDiff;
		}

		// Writes follow the same guard, so an ops change of 0 leaves writeLatencyPerOp at 0.
		if (writeOpsDiff > 0) {
			writeLatencyPerOp = writeLatencyDiff / writeOpsDiff;
		}

		// Commands use the same rule; for example, a latency change of 900 over an ops change of
		// 300 gives 3.
		if (commandOpsDiff > 0) {
			commandLatencyPerOp = commandLatencyDiff / commandOpsDiff;
		}

		// Column order must match the null branch above. The three derived values replace the
		// DEFALUT_VALUE placeholders at columns 46 to 48, in the order read, write, command, just
		// after isMaster.
		return fmtDouble(mongoServerUPTime) + separator
				+ fmtDouble(mongoServerCurrentConnections) + separator
				+ fmtDouble(mongoServerAvailConnections) + separator
				+ fmtDouble(mongoDBLockTime) + separator
				+ fmtDouble(mongoDBReaderLockWaiting) + separator
				+ fmtDouble(mongoDBWriterLockWaiting) + separator
				+ fmtDouble(mongoDBActiveConnection) + separator
				+ fmtDouble(mongoDBReaders) + separator
				+ fmtDouble(mongoDBWriters) + separator
				+ fmtDouble(mongoDBResidentMem) + separator
				+ fmtDouble(mongoDBUsedVirtualMem) + separator
				+ fmtDouble(mongoDBMappedMem) + separator
				+ fmtDouble(mongoDBMappedJournalMem) + separator
				+ fmtDouble(mongoDBRecievedThroughPut) + separator
				+ fmtDouble(mongoDBSentThroughPut) + separator
				+ fmtDouble(mongoDBRequest) + separator
				+ fmtDouble(mongoDBInsert) + separator
				+ fmtDouble(mongoDBQuueries) + separator
				+ fmtDouble(mongoDBUpdate) + separator
				+ fmtDouble(mongoDBDelete) + separator
				+ fmtDouble(mongoDBCommand) + separator
				+ fmtDouble(mongoDBMessageAsserion) + separator
				+ fmtDouble(mongoDBWarnAssertion) + separator
				+ fmtDouble(mongoDBRegularAssertion) + separator
				+ fmtDouble(mongoDBUserAssertion) + separator
				+ fmtDouble(mongoDBReadLatency) + separator
				+ fmtDouble(mongoDBReadOps) + separator
				+ fmtDouble(mongoDBWriteLatency) + separator
				+ fmtDouble(mongoDBWriteOps) + separator
				+ fmtDouble(mongoDBCommandLatency) + separator
				+ fmtDouble(mongoDBCommandOps) + separator
				+ fmtDouble(wiredTigerCurrentCacheSize) + separator
				+ fmtDouble(wiredTigerMaxCacheSize) + separator
				+ fmtDouble(wiredTigerDirtyCacheSize) + separator
				+ fmtDouble(unmodifiedPageEviction) + separator
				+ fmtDouble(modifiedPageEviction) + separator
				+ fmtDouble(readTicketInUse) + separator
				+ fmtDouble(writeTicketInUse) + separator
				+ fmtDouble(availableReadTickets) + separator
				+ fmtDouble(availableWriteTickets) + separator
				+ fmtDouble(cursorOpenTotal) + separator
				+ fmtDouble(cusrsorTimeout) + separator
				+ fmtDouble(cursorOpenWithDisableTimeOut) + separator
				+ fmtDouble(pageFault) + separator + isMaster + separator
				+ fmtDouble(readLatencyPerOp) + separator
				+ fmtDouble(writeLatencyPerOp) + separator
				+ fmtDouble(commandLatencyPerOp) + separator
				+ fmtDouble(durCommits);
	}

	/**
	 * These latency and ops getters are what printResult calls on the other snapshot, so changing
	 * their units or meaning changes the per-operation columns.
	 */
	public double getMongoDBReadLatency() {
		return mongoDBReadLatency;
	}

	public void setMongoDBReadLatency(double mongoDBReadLatency) {
		this.mongoDBReadLatency = mongoDBReadLatency;
	}

	public double getMongoDBWriteLatency() {
		return mongoDBWriteLatency;
	}

	public void setMongoDBWriteLatency(double mongoDBWriteLatency) {
		this.mongoDBWriteLatency = mongoDBWriteLatency;
	}

	public double getMongoDBCommandLatency() {
		return mongoDBCommandLatency;
	}

	public void setMongoDBCommandLatency(double mongoDBCommandLatency) {
		this.mongoDBCommandLatency = mongoDBCommandLatency;
	}

	public double getMongoDBCommandOps() {
		return mongoDBCommandOps;
	}

	public void setMongoDBCommandOps(double mongoDBCommandOps) {
		this.mongoDBCommandOps = mongoDBCommandOps;
	}

	public double getMongoDBWriteOps() {
		return mongoDBWriteOps;
	}

	public void setMongoDBWriteOps(double mongoDBWriteOps) {
		this.mongoDBWriteOps = mongoDBWriteOps;
	}

	public double getMongoDBReadOps() {
		return mongoDBReadOps;
	}

	public void setMongoDBReadOps(double mongoDBReadOps) {
		this.mongoDBReadOps = mongoDBReadOps;
	}

	public double getWiredTigerCurrentCacheSize() {
		return wiredTigerCurrentCacheSize;
	}

	/**
	 * Takes bytes and stores megabytes; for example, 268435456 bytes becomes 256.0. The int
	 * product 1024 * 1024 is 1048576 and is promoted to double in the division, so no fraction is
	 * lost.
	 */
	public void setWiredTigerCurrentCacheSize(double bytes) {
		this.wiredTigerCurrentCacheSize = bytes / (1024 * 1024);
	}

	public double getWiredTigerMaxCacheSize() {
		return wiredTigerMaxCacheSize;
	}

	/**
	 * Same conversion. The getter returns megabytes, so passing its result into this setter on
	 * another instance would divide by 1048576 a second time.
	 */
	public void setWiredTigerMaxCacheSize(double bytes) {
		this.wiredTigerMaxCacheSize = bytes / (1024 * 1024);// convert to mb
	}

	public double getWiredTigerDirtyCacheSize() {
		return wiredTigerDirtyCacheSize;
	}

	/**
	 * Same bytes-to-megabytes division; for example, 1048576 bytes becomes 1.0.
	 */
	public void setWiredTigerDirtyCacheSize(double bytes) {
		this.wiredTigerDirtyCacheSize = bytes / (1024 * 1024);// convert to mb
	}

	public double getUnmodifiedPageEviction() {
		return unmodifiedPageEviction;
	}

	/**
	 * Unlike the cache sizes, eviction counts are stored exactly as passed.
	 */
	public void setUnmodifiedPageEviction(double unmodifiedPageEviction) {
		this.unmodifiedPageEviction = unmodifiedPageEviction;
	}

	public double getModifiedPageEviction() {
		return modifiedPageEviction;
	}

	public void setModifiedPageEviction(double modifiedPageEviction) {
		this.modifiedPageEviction = modifiedPageEviction;
	}

	public double getReadTicketInUse() {
		return readTicketInUse;
	}

	public void setReadTicketInUse(double readTicketInUse) {
		this.readTicketInUse = readTicketInUse;
	}

	public double getWriteTicketInUse() {
		return writeTicketInUse;
	}

	public void setWriteTicketInUse(double writeTicketInUse) {
		this.writeTicketInUse = writeTicketInUse;
	}

	public double getAvailableReadTickets() {
		return availableReadTickets;
	}

	public void setAvailableReadTickets(double availableReadTickets) {
		this.availableReadTickets = availableReadTickets;
	}

	public double getAvailableWriteTickets() {
		return availableWriteTickets;
	}

	public void setAvailableWriteTickets(double availableWriteTickets) {
		this.availableWriteTickets = availableWriteTickets;
	}

	public double getCursorOpenTotal() {
		return cursorOpenTotal;
	}

	public void setCursorOpenTotal(double cursorOpenTotal) {
		this.cursorOpenTotal = cursorOpenTotal;
	}

	public double getCusrsorTimeout() {
		return cusrsorTimeout;
	}

	public void setCusrsorTimeout(double cusrsorTimeout) {
		this.cusrsorTimeout = cusrsorTimeout;
	}

	public double getCursorOpenWithDisableTimeOut() {
		return cursorOpenWithDisableTimeOut;
	}

	public void setCursorOpenWithDisableTimeOut(
			double cursorOpenWithDisableTimeOut) {
		this.cursorOpenWithDisableTimeOut = cursorOpenWithDisableTimeOut;
	}

	/**
	 * Gives raw field values using Java's default double text, such as 256.0, unlike the trimmed
	 * three-decimal form that printResult produces.
	 */
	@Override
	public String toString() {
		return "MongoDBServerModel [mongoServerUPTime=" + mongoServerUPTime
				+ ", mongoServerCurrentConnections="
				+ mongoServerCurrentConnections
				+ ", mongoServerAvailConnections="
				+ mongoServerAvailConnections + ", mongoDBLockTime="
				+ mongoDBLockTime + ", mongoDBReaderLockWaiting="
				+ mongoDBReaderLockWaiting + ", mongoDBWriterLockWaiting="
				+ mongoDBWriterLockWaiting + ", mongoDBActiveConnection="
				+ mongoDBActiveConnection + ", mongoDBReaders="
				+ mongoDBReaders + ", mongoDBWriters=" + mongoDBWriters
				+ ", mongoDBResidentMem=" + mongoDBResidentMem
				+ ", mongoDBUsedVirtualMem=" + mongoDBUsedVirtualMem
				+ ", mongoDBMappedMem=" + mongoDBMappedMem
				+ ", mongoDBMappedJournalMem=" + mongoDBMappedJournalMem
				+ ", mongoDBRecievedThroughPut=" + mongoDBRecievedThroughPut
				+ ", mongoDBSentThroughPut=" + mongoDBSentThroughPut
				+ ", mongoDBRequest=" + mongoDBRequest + ", mongoDBInsert="
				+ mongoDBInsert + ", mongoDBQuueries=" + mongoDBQuueries
				+ ", mongoDBUpdate=" + mongoDBUpdate + ", mongoDBDelete="
				+ mongoDBDelete + ", mongoDBCommand=" + mongoDBCommand
				+ ", mongoDBMessageAsserion=" + mongoDBMessageAsserion
				+ ", mongoDBWarnAssertion=" + mongoDBWarnAssertion
				+ ", mongoDBRegularAssertion=" + mongoDBRegularAssertion
				+ ", mongoDBUserAssertion=" + mongoDBUserAssertion
				+ ", mongoDBReadLatency=" + mongoDBReadLatency
				+ ", mongoDBReadOps=" + mongoDBReadOps
				+ ", mongoDBWriteLatency=" + mongoDBWriteLatency
				+ ", mongoDBWriteOps=" + mongoDBWriteOps
				+ ", mongoDBCommandLatency=" + mongoDBCommandLatency
				+ ", mongoDBCommandOps=" + mongoDBCommandOps
				+ ", wiredTigerCurrentCacheSize="
				+ wiredTigerCurrentCacheSize + ", wiredTigerMaxCacheSize="
				+ wiredTigerMaxCacheSize + ", wiredTigerDirtyCacheSize="
				+ wiredTigerDirtyCacheSize + ", unmodifiedPageEviction="
				+ unmodifiedPageEviction + ", modifiedPageEviction="
				+ modifiedPageEviction + ", readTicketInUse=" + readTicketInUse
				+ ", writeTicketInUse=" + writeTicketInUse
				+ ", availableReadTickets=" + availableReadTickets
				+ ", availableWriteTickets=" + availableWriteTickets
				+ ", cursorOpenTotal=" + cursorOpenTotal + ", cusrsorTimeout="
				+ cusrsorTimeout + ", cursorOpenWithDisableTimeOut="
				+ cursorOpenWithDisableTimeOut + ", separator=" + separator
				+ isMaster + " page_fault =" + pageFault + "]";
	}

	public byte getIsMaster() {
		return isMaster;
	}

	/**
	 * Any byte is accepted and printed as a signed decimal; for example, (byte) 1 prints as 1 and
	 * (byte) -1 prints as -1.
	 */
	public void setIsMaster(byte isMaster) {
		this.isMaster = isMaster;
	}

	public double getPageFault() {
		return pageFault;
	}

	/**
	 * Stored as given and printed at column 44, just before isMaster.
	 */
	public void setPageFault(double pageFault) {
		this.pageFault = pageFault;
	}

	@Override
	public String printResult() {
		return null;
	}

	public double getDurCommits() {
		return durCommits;
	}

	/**
	 * Stored unchanged and printed as the final column, with no separator after it.
	 */
	public void setDurCommits(double durCommits) {
		this.durCommits = durCommits;
	}

}
