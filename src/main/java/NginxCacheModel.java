/*
 * Holds one snapshot of cache statistics as 22 double fields and renders them as a single
 * space-separated text line. The setters store values without checks. printResult reads them back
 * in a fixed column order, and clear zeroes them so the same instance can be refilled. printResult
 * passes every value through fmtDouble, so each column has at most three decimals and a dot as
 * decimal mark, whatever the default locale. The separator is the only other state and is never
 * changed here.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Package-private, unlike the other model classes, so only code in the same package can create it;
 * it meets NginxModel through printResult and clear.
 */
class NginxCacheModel implements NginxModel{
	
	//Cache size
	private double cacheSize;
	private double maxCacheSize;
	
	//Response served from cache 
	private double hitsPerSec;
	private double avgHitResponse;
	
	//Received responses satisfying stale-if-error, stale-while-revalidate extension of Cache-Control HTTP header field
	private double staleResponsesPerSec;
	private double avgStaleResponse;
	
	//Number of responses that are being updated based on stale-while-revalidate
	private double updatingResponsesPerSec;
	private double avgUpdatingResponsesPerSec;
	
	//Number of responses validated by the revalidation mechanism
	private double revalidatedResponsesPerSec;
	private double avgRevalidatedDataRead;
	
	//Cache misses per sec
	private double missesPerSec;
	private double avgMissResponse;
	private double missResponsesWrittenPerSec;
	private double avgMissResponseWrite;
	
	//Expired responses received from origin servers
	private double expiredResponsesPerSec;
	private double avgExpiredResponse;
	private double expiredResponsesWrittenPerSec;
	private double avgExpiredResponseWrite;
	
	//Responses received from origin servers but not served from cache for bypass cases  
	private double bypassResponsesPerSec;
	private double avgBypassResponse;
	private double bypassResponsesWrittenPerSec;
	private double avgBypassResponseWrite;
	
	/**
	 * Fixed single space between columns; this class has no setter for it, so every printResult
	 * line is space-separated.
	 */
	private String separator = " ";


	public double getCacheSize() {
		return cacheSize;
	}

	/**
	 * None of the setters validate: negative, NaN or infinite values are stored as given and
	 * passed to fmtDouble as they are.
	 */
	public void setCacheSize(double cacheSize) {
		this.cacheSize = cacheSize;
	}

	public double getMaxCacheSize() {
		return maxCacheSize;
	}

	public void setMaxCacheSize(double maxCacheSize) {
		this.maxCacheSize = maxCacheSize;
	}

	/**
	 * Getters return the stored value unchanged; no field is computed from another, so for example
	 * hitsPerSec and missesPerSec are independent of each other.
	 */
	public double getHitsPerSec() {
		return hitsPerSec;
	}

	public void setHitsPerSec(double hitsPerSec) {
		this.hitsPerSec = hitsPerSec;
	}

	public double getAvgHitResponse() {
		return avgHitResponse;
	}

	public void setAvgHitResponse(double avgHitResponse) {
		this.avgHitResponse = avgHitResponse;
	}

	public double getStaleResponsesPerSec() {
		return staleResponsesPerSec;
	}

	public void setStaleResponsesPerSec(double staleResponsesPerSec) {
		this.staleResponsesPerSec = staleResponsesPerSec;
	}

	public double getAvgStaleResponse() {
		return avgStaleResponse;
	}

	public void setAvgStaleResponse(double avgStaleResponse) {
		this.avgStaleResponse = avgStaleResponse;
	}

	public double getUpdatingResponsesPerSec() {
		return updatingResponsesPerSec;
	}

	public void setUpdatingResponsesPerSec(double updatingResponsesPerSec) {
		this.updatingResponsesPerSec = updatingResponsesPerSec;
	}

	public double getAvgUpdatingResponsesPerSec() {
		return avgUpdatingResponsesPerSec;
	}

	public void setAvgUpdatingResponsesPerSec(double avgUpdatingResponsesPerSec) {
		this.avgUpdatingResponsesPerSec = avgUpdatingResponsesPerSec;
	}

	public double getRevalidatedResponsesPerSec() {
		return revalidatedResponsesPerSec;
	}

	public void setRevalidatedResponsesPerSec(double revalidatedResponsesPerSec) {
		this.revalidatedResponsesPerSec = revalidatedResponsesPerSec;
	}

	public double getAvgRevalidatedDataRead() {
		return avgRevalidatedDataRead;
	}

	public void setAvgRevalidatedDataRead(double avgRevalidatedDataRead) {
		this.avgRevalidatedDataRead = avgRevalidatedDataRead;
	}

	public double getMissesPerSec() {
		return missesPerSec;
	}

	public void setMissesPerSec(double missesPerSec) {
		this.missesPerSec = missesPerSec;
	}

	public double getAvgMissResponse() {
		return avgMissResponse;
	}

	public void setAvgMissResponse(double avgMissResponse) {
		this.avgMissResponse = avgMissResponse;
	}

	public double getMissResponsesWrittenPerSec() {
		return missResponsesWrittenPerSec;
	}

	public void setMissResponsesWrittenPerSec(double missResponsesWrittenPerSec) {
		this.missResponsesWrittenPerSec = missResponsesWrittenPerSec;
	}

	public double getAvgMissResponseWrite() {
		return avgMissResponseWrite;
	}

	public void setAvgMissResponseWrite(double avgMissResponseWrite) {
		this.avgMissResponseWrite = avgMissResponseWrite;
	}

	public double getExpiredResponsesPerSec() {
		return expiredResponsesPerSec;
	}

	public void setExpiredResponsesPerSec(double expiredResponsesPerSec) {
		this.expiredResponsesPerSec = expiredResponsesPerSec;
	}

	public double getAvgExpiredResponse() {
		return avgExpiredResponse;
	}

	public void setAvgExpiredResponse(double avgExpiredResponse) {
		this.avgExpiredResponse = avgExpiredResponse;
	}

	public double getExpiredResponsesWrittenPerSec() {
		return expiredResponsesWrittenPerSec;
	}

	public void setExpiredResponsesWrittenPerSec(double expiredResponsesWrittenPerSec) {
		this.expiredResponsesWrittenPerSec = expiredResponsesWrittenPerSec;
	}

	public double getAvgExpiredResponseWrite() {
		return avgExpiredResponseWrite;
	}

	public void setAvgExpiredResponseWrite(double avgExpiredResponseWrite) {
		this.avgExpiredResponseWrite = avgExpiredResponseWrite;
	}

	public double getBypassResponsesPerSec() {
		return bypassResponsesPerSec;
	}

	public void setBypassResponsesPerSec(double bypassResponsesPerSec) {
		this.bypassResponsesPerSec = bypassResponsesPerSec;
	}

	public double getAvgBypassResponse() {
		return avgBypassResponse;
	}

	public void setAvgBypassResponse(double avgBypassResponse) {
		this.avgBypassResponse = avgBypassResponse;
	}

	public double getBypassResponsesWrittenPerSec() {
		return bypassResponsesWrittenPerSec;
	}

	public void setBypassResponsesWrittenPerSec(double bypassResponsesWrittenPerSec) {
		this.bypassResponsesWrittenPerSec = bypassResponsesWrittenPerSec;
	}

	public double getAvgBypassResponseWrite() {
		return avgBypassResponseWrite;
	}

	public void setAvgBypassResponseWrite(double avgBypassResponseWrite) {
		this.avgBypassResponseWrite = avgBypassResponseWrite;
	}

	@Override
	public String toString() {
		// Unlike printResult, this uses Java's default double text, so full precision and the
		// leading zero are kept: 0.5 shows as 0.5 and 2.0 as 2.0. The bracketed prefix is a fixed
		// literal, not taken from the class name.
		return "ExampleNginxCacheStats [cacheSize=" + cacheSize + ", maxCacheSize=" + maxCacheSize + ", hitsPerSec="
				+ hitsPerSec + ", avgHitResponse=" + avgHitResponse + ", staleResponsesPerSec=" + staleResponsesPerSec
				+ ", avgStaleResponse=" + avgStaleResponse + ", updatingResponsesPerSec=" + updatingResponsesPerSec
				+ ", avgUpdatingResponsesPerSec=" + avgUpdatingResponsesPerSec + ", revalidatedResponsesPerSec="
				+ revalidatedResponsesPerSec + ", avgRevalidatedDataRead=" + avgRevalidatedDataRead + ", missesPerSec="
				+ missesPerSec + ", avgMissResponse=" + avgMissResponse + ", missResponsesWrittenPerSec="
				+ missResponsesWrittenPerSec + ", avgMissResponseWrite=" + avgMissResponseWrite
				+ ", expiredResponsesPerSec=" + expiredResponsesPerSec + ", avgExpiredResponse=" + avgExpiredResponse
				+ ", expiredResponsesWrittenPerSec=" + expiredResponsesWrittenPerSec + ", avgExpiredResponseWrite="
				+ avgExpiredResponseWrite + ", bypassResponsesPerSec=" + bypassResponsesPerSec + ", avgBypassResponse="
				+ avgBypassResponse + ", bypassResponsesWrittenPerSec=" + bypassResponsesWrittenPerSec
				+ ", avgBypassResponseWrite=" + avgBypassResponseWrite + "]";
	}

	/**
	 * Formats with at most three fraction digits, no grouping and no trailing zeros, e.g.
	 * 1234.56789 gives "1234.568" and 2.0 gives "2". Because the integer part is all '#', values
	 * below one lose the leading zero: 0.5 gives ".5". The decimal mark is always a dot.
	 */
	public String fmtDouble(double d) {
		// A new formatter is built on every call, so no DecimalFormat instance is kept between
		// calls; rounding uses DecimalFormat's default half-even mode, so 0.0625 gives ".062".
		DecimalFormat df = new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US));
		return df.format(d);
	}

	@Override
	public String printResult() {
		
		// Builds one line of 22 columns: each value is formatted and followed by the separator,
		// except the last.
		StringBuilder cacheSummary = new StringBuilder();
		
		// Columns are positional with no names or header, so the append order is the output
		// format: moving, adding or removing an append shifts every later column.
		cacheSummary.append(fmtDouble(cacheSize) + separator);
		cacheSummary.append(fmtDouble(maxCacheSize) + separator);
		cacheSummary.append(fmtDouble(hitsPerSec) + separator);
		cacheSummary.append(fmtDouble(avgHitResponse) + separator);
		cacheSummary.append(fmtDouble(staleResponsesPerSec) + separator);
		cacheSummary.append(fmtDouble(avgStaleResponse) + separator);
		cacheSummary.append(fmtDouble(updatingResponsesPerSec) + separator);
		cacheSummary.append(fmtDouble(avgUpdatingResponsesPerSec) + separator);
		cacheSummary.append(fmtDouble(revalidatedResponsesPerSec) + separator);
		cacheSummary.append(fmtDouble(avgRevalidatedDataRead) + separator);
		// Each rate is followed by its average; the miss, expired and bypass groups each take four
		// columns: rate, average, written rate and write average.
		cacheSummary.append(fmtDouble(missesPerSec) + separator);
		cacheSummary.append(fmtDouble(avgMissResponse) + separator);
		cacheSummary.append(fmtDouble(missResponsesWrittenPerSec) + separator);
		cacheSummary.append(fmtDouble(avgMissResponseWrite) + separator);
		cacheSummary.append(fmtDouble(expiredResponsesPerSec) + separator);
		cacheSummary.append(fmtDouble(avgExpiredResponse) + separator);
		cacheSummary.append(fmtDouble(expiredResponsesWrittenPerSec) + separator);
		cacheSummary.append(fmtDouble(avgExpiredResponseWrite) + separator);
		cacheSummary.append(fmtDouble(bypassResponsesPerSec) + separator);
		cacheSummary.append(fmtDouble(avgBypassResponse) + separator);
		cacheSummary.append(fmtDouble(bypassResponsesWrittenPerSec) + separator);
		// The last column takes a newline instead of the separator, so there is no trailing space;
		// with cacheSize 1024 and all else 0 the line is "1024" followed by 21 columns of "0".
		cacheSummary.append(fmtDouble(avgBypassResponseWrite) + "\n");
		return cacheSummary.toString();
	}

	@Override
	public void clear() {
		// Resets every metric to 0 but leaves the separator; printResult right after clear gives
		// 22 "0" columns, since fmtDouble(0) yields "0".
		cacheSize = 0;
		maxCacheSize = 0;
		hitsPerSec = 0;
		avgHitResponse = 0;
		staleResponsesPerSec = 0;
		avgStaleResponse = 0;
		updatingResponsesPerSec = 0;
		avgUpdatingResponsesPerSec = 0;
		revalidatedResponsesPerSec = 0;
		avgRevalidatedDataRead = 0;
		missesPerSec = 0;
		avgMissResponse = 0;
		missResponsesWrittenPerSec = 0;
		avgMissResponseWrite = 0;
		expiredResponsesPerSec = 0;
		avgExpiredResponse = 0;
		expiredResponsesWrittenPerSec = 0;
		avgExpiredResponseWrite = 0;
		bypassResponsesPerSec = 0;
		avgBypassResponse = 0;
		bypassResponsesWrittenPerSec = 0;
		avgBypassResponseWrite = 0;
	}
	
	
	
}
