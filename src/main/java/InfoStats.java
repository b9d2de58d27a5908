/**
 * Mutable holder for cache statistics, with scope and type defaulting to a key cache, along with
 * heap, load, uptime and exception figures. Fields are public, but several setters normalize their
 * input: load, size, capacity, maxHeap and usedHeap pass through Utils.getDoubleValueFromObject
 * and then Utils.fmtDouble. The stored value is therefore the formatted result, not the argument.
 * Assigning a public field directly skips that normalization. setHitRates swaps a NaN for 0.
 */
public class InfoStats {
  private String className = "InfoStats";
  public String scope = "KeyCache";
  public String type = "Cache";
  /**
   * Object-typed, so each can hold either a raw number or a formatted value. Each starts as
   * Integer 0.
   */
  public Object entries = 0;
  public Object hitRates = 0;
  public Object requests = 0;
  public Object size = 0;
  public Object capacity = 0;
  public Object hits = 0;
  public int keyCacheSavePeriodInSeconds = 0;
  public long exceptionCount = 0;

  public long getExceptionCount() {
    return exceptionCount;
  }

  public void setExceptionCount(long exceptionCount) {
    this.exceptionCount = exceptionCount;
  }

  public Object getLoad() {
    return load;
  }

  /**
   * The argument's original type is lost: whatever is passed in, the field ends up holding the
   * output of fmtDouble.
   */
  public void setLoad(Object d) {
    this.load = Utils.fmtDouble(Utils.getDoubleValueFromObject(d));
  }

  public Object load = 0;

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String maxHeap;

  public String getMaxHeap() {
    return maxHeap;
  }

  /**
   * The primitive double is boxed into an Object only so that getDoubleValueFromObject can accept
   * it before it is formatted into the String field.
   */
  public void setMaxHeap(double d) {
    this.maxHeap = Utils.fmtDouble(Utils.getDoubleValueFromObject(d));
  }

  public String getUsedHeap() {
    return usedHeap;
  }

  public void setUsedHeap(double d) {
    this.usedHeap = Utils.fmtDouble(Utils.getDoubleValueFromObject(d));
  }

  public String usedHeap;

  public Object getUpTime() {
    return UpTime;
  }

  public void setUpTime(Object upTime) {
    UpTime = upTime;
  }

  public Object UpTime;

  public String getScope() {
    return scope;
  }

  public void setScope(String scope) {
    this.scope = scope;
  }

  public Object getEntries() {
    return entries;
  }

  public void setEntries(Object entries) {
    this.entries = entries;
  }

  public Object getHitRates() {
    return hitRates;
  }

  public void setHitRates(Object hitRates) {
    // Compares the string form, so a Double or Float NaN, which prints as "NaN", becomes Integer
    // 0. Any other value, including null (which prints as "null"), is stored unchanged.
    if ((hitRates + "").equals("NaN"))
      this.hitRates = 0;
    else
      this.hitRates = hitRates;
  }

  public Object getRequests() {
    return requests;
  }

  public void setRequests(Object requests) {
    this.requests = requests;
  }

  public Object getSize() {
    return size;
  }

  public void setSize(Object size) {
    this.size = Utils.fmtDouble(Utils.getDoubleValueFromObject(size));
  }

  public Object getCapacity() {
    return capacity;
  }

  public void setCapacity(Object capacity) {
    this.capacity = Utils.fmtDouble(Utils.getDoubleValueFromObject(capacity));
  }

  public Object getHits() {
    return hits;
  }

  public void setHits(Object hits) {
    this.hits = hits;
  }

  public InfoStats() {
  }

  public int getKeyCacheSavePeriodInSeconds() {
    return keyCacheSavePeriodInSeconds;
  }

  public void setKeyCacheSavePeriodInSeconds(int keyCacheSavePeriodInSeconds) {
    this.keyCacheSavePeriodInSeconds = keyCacheSavePeriodInSeconds;
  }
}
