/**
 * Mutable field holder implementing NginixBaseInputModel; every accessor reads or writes one
 * field, with no validation. statsType starts as an empty string, every other String field starts
 * null, and interval starts at 0. isPrefixRequired is not part of the interface and reports
 * whether the stored vector prefix counts as a real prefix.
 */
public class NginxBaseInputModelImpl implements NginixBaseInputModel {

  private String vectorPrefix;
  private String urlPath;
  /**
   * getStatsType returns an empty string rather than null until setStatsType is called.
   */
  private String statsType = "";
  private String printLevel;
  private long interval;
  private String proxyURL;
  private String proxyUserName;
  /**
   * Stored and returned as a plain String, unchanged.
   */
  private String proxyPassword;
  private String vectorSeparator;
  private String vectorName;
  private String nginxType;

  public boolean isPrefixRequired() {
    // Returns false for null, for empty, and for NOPREFIX in any letter case (e.g. "noprefix");
    // any other value, even whitespace only such as " ", returns true. Null is checked first, so
    // equals is never called on a null prefix.
    if (getVectorPrefix() == null || getVectorPrefix().equals("") || getVectorPrefix().equalsIgnoreCase("NOPREFIX")) {
      return false;
    }
    else {
      return true;
    }
  }

  @Override
  public String getProxyURL() {
    return proxyURL;
  }

  @Override
  public String getProxyPassword() {
    return proxyPassword;
  }

  @Override
  public String getProxyUserName() {
    return proxyUserName;
  }

  @Override
  public void setProxyURL(String proxyURL) {
    this.proxyURL = proxyURL;
  }

  @Override
  public void setProxyPassword(String proxyPassword) {
    this.proxyPassword = proxyPassword;
  }

  @Override
  public void setProxyUserName(String proxyUserName) {
    this.proxyUserName = proxyUserName;
  }

  @Override
  public String getVectorPrefix() {
    return vectorPrefix;
  }

  @Override
  public String getURLPath() {
    return urlPath;
  }

  @Override
  public long getInterval() {
    return interval;
  }

  @Override
  public String getStatsType() {
    return statsType;
  }

  @Override
  public String getPrintLevel() {
    return printLevel;
  }

  @Override
  public void setVectorPrefix(String vectorPrefix) {
    this.vectorPrefix=vectorPrefix;    
  }

  @Override
  public void setURLPath(String URLPath) {
    this.urlPath=URLPath;  
  }

  @Override
  public void setInterval(long interval) {
    this.interval=interval;    
  }

  @Override
  public void setStatsType(String statsType) {
    this.statsType=statsType;    
  }

  @Override
  public void setPrintLevel(String printLevel) {
    this.printLevel=printLevel;     
  }

  @Override
  public String getVectorSeparator() {
    return vectorSeparator;
  }

  @Override
  public void setVectorSeparator(String vectorSeparator) {
    this.vectorSeparator=vectorSeparator;    
  }

  @Override
  public String getVectorName() {
    return vectorName;
  }

  @Override
  public void setVectorName(String vectorName) {
    this.vectorName=vectorName;    
  }

  @Override
  public String getNginxType() {
    return nginxType;    
  }

  @Override
  public void setNginxType(String nginxType) {
    this.nginxType=nginxType;    
  }

}
