/**
 * Getter and setter contract for one Nginx input's settings: URL path, proxy address and
 * credentials, interval, stats type, print level, Nginx type, and the vector prefix, separator and
 * name that NginixAdapter joins into one label.
 */
public interface NginixBaseInputModel {
  String getVectorPrefix();

  String getURLPath();

  long getInterval();

  String getStatsType();

  String getPrintLevel();

  String getProxyURL();

  String getProxyPassword();

  String getVectorName();

  void setVectorName(String vectorName);

  String getProxyUserName();

  String getVectorSeparator();

  String getNginxType();

  void setNginxType(String nginxType);

  void setVectorSeparator(String vectorSeparator);

  void setProxyURL(String proxyURL);

  void setProxyUserName(String proxyUserName);

  void setProxyPassword(String proxyPassword);

  void setVectorPrefix(String vectorPrefix);

  void setURLPath(String URLPath);

  void setInterval(long interval);

  void setStatsType(String statsType);

  void setPrintLevel(String printLevel);

}
