import java.util.HashMap;

/**
 * Reads figures out of two snapshots of "show global variables" and "show global status". The
 * maps hold upper-cased names, so every lookup upper-cases its key first.
 */
public class MySqlUtils {

	private HashMap<String, String> prevMap = null;
	private HashMap<String, String> currMap = null;

	/**
	 * prev is empty on the first sample.
	 */
	public MySqlUtils(HashMap<String, String> prev, HashMap<String, String> curr) {
		this.prevMap = prev;
		this.currMap = curr;
	}

	// value of key in map as a number, 0 when absent or not numeric
	private double getValue(HashMap<String, String> map, String key) {
		String value = map.get(key.toUpperCase());
		if (value == null) {
			return 0;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Current value, or 0 when absent or not numeric.
	 */
	public double getValue(String key) {
		return getValue(currMap, key);
	}

	/**
	 * Current minus previous value, or 0 when that is not positive (a counter reset) or when there
	 * is no previous value (the first sample).
	 */
	public double getDiffValue(String key) {
		if (prevMap.get(key.toUpperCase()) == null) {
			return 0;
		}
		double diff = getValue(currMap, key) - getValue(prevMap, key);
		return diff > 0 ? diff : 0;
	}

	/**
	 * Current raw value, or "0" when absent.
	 */
	public String getString(String key) {
		String value = currMap.get(key.toUpperCase());
		return value == null ? "0" : value;
	}

	public String getString(double value) {
		return Utils.fmtDouble(value);
	}

	/**
	 * value(keyA) * 100 / value(keyB).
	 */
	public String getPercent(String keyA, String keyB) {
		return getPercent(getValue(keyA), getValue(keyB));
	}

	/**
	 * part * 100 / whole, or 0 when whole is 0.
	 */
	public String getPercent(double part, double whole) {
		if (whole == 0) {
			return Utils.fmtDouble(0);
		}
		return Utils.fmtDouble(part * 100 / whole);
	}

	/**
	 * Hits per second over the interval: (requests - misses) * 1000 / intervalMs, or 0 when not
	 * positive.
	 */
	public String getRateValue(double requests, double misses, long intervalMs) {
		double hits = requests - misses;
		if (hits <= 0 || intervalMs <= 0) {
			return Utils.fmtDouble(0);
		}
		return Utils.fmtDouble(hits * 1000 / intervalMs);
	}
}
