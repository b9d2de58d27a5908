/*
 * Holds Redis key statistics for one database and prints total keys, expired keys and average time
 * to live on one line, with at most three decimals each.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class RedisDataBaseModel {
	private double expiredKeys;
	private double totalKeys;
	private double avgTimeToLive;
	private String separator=" ";
	private long interval;
	public RedisDataBaseModel(long interval){
		this.interval=interval;
	}
	public void setExpiredKeys(double expiredKeys) {
		this.expiredKeys = expiredKeys;
	}
	public void setTotalKeys(double totalKeys) {
		this.totalKeys = totalKeys;
	}
	public void setAvgTimeToLive(double avgTimeToLive) {
		// The value is divided by the constructor's interval when it is set: 5000 with interval
		// 1000 stores 5.0. Interval 0 gives Infinity or NaN rather than an exception.
		this.avgTimeToLive = avgTimeToLive/interval;
	}
	@Override
	public String toString() {
		return "RedisDataBaseModel [expiredKeys=" + expiredKeys
				+ ", totalKeys=" + totalKeys + ", avgTimeToLive="
				+ avgTimeToLive + "]";
	}
	public String fmtDouble(double d){
		// US symbols keep a dot as the decimal separator, so 2.34567 prints as 2.346.
		return new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US)).format(d);
	    }	
	public  String printResult() {
		return  fmtDouble(totalKeys)+separator+fmtDouble(expiredKeys)+separator+fmtDouble(avgTimeToLive)+"\n";
	}
}
