/*
 * Holds one snapshot of the counters, per-second rates and status codes for a single upstream
 * server, and turns it into text. A collector fills the fields through the setters, reads the
 * snapshot with printResult as one space-separated line of 18 values in a fixed order, and then
 * calls clear so the same instance can take the next snapshot. toString gives the values with
 * their names for logs. No field is checked or derived here, and every value is stored as given.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NginxUpstreamModel implements NginxModel
{
  /**
   * Status codes are kept as raw bytes and printed as plain decimal numbers, so a stored 1 appears
   * as "1"; this class gives the values no meaning.
   */
  private byte serverStatus;
  /**
   * A long, printed in full with no rounding or grouping, so 12345 prints as "12345".
   */
  private long activeConn;
  /**
   * The doubles from here to UnhealhtyServerOccurancePerSec go through fmtDouble in printResult.
   * responsePerSec is appended directly instead, so it keeps Java's default double text: 2.5 stays
   * "2.5" and 2.0 prints as "2.0".
   */
  private double requestsPerSec;
  private double responsePerSec;
  private double response1XXPerSec;
  private double response2XXPerSec;
  private double response3XXPerSec;
  private double response4XXPerSec;
  private double response5XXPerSec;
  private double receivedThroughput;
  private double transmittedThroughput;
  private double failedReqPerSec;
  private double serverUnavailPerSec;
  private double healthCheckReqPerSec;
  private double FailedHealthCheckReqPerSec;
  private double UnhealhtyServerOccurancePerSec;
  private byte LastCheckServerStatus;
  private byte backUpStatus;
  /**
   * Placed between consecutive values in printResult, and clear does not reset it.
   */
  private String separator = " ";

  public byte getServerStatus()
  {
    return serverStatus;
  }

  public void setServerStatus(byte serverStatus)
  {
    this.serverStatus = serverStatus;
  }

  public long getActiveConn()
  {
    return activeConn;
  }

  public void setActiveConn(long activeConn)
  {
    this.activeConn = activeConn;
  }

  public double getRequestsPerSec()
  {
    return requestsPerSec;
  }

  public void setRequestsPerSec(double requestsPerSec)
  {
    this.requestsPerSec = requestsPerSec;
  }

  public double getResponsePerSec()
  {
    return responsePerSec;
  }

  public void setResponsePerSec(double responsePerSec)
  {
    this.responsePerSec = responsePerSec;
  }

  public double getResponse1XXPerSec()
  {
    return response1XXPerSec;
  }

  public void setResponse1XXPerSec(double response1xxPerSec)
  {
    response1XXPerSec = response1xxPerSec;
  }

  public double getResponse2XXPerSec()
  {
    return response2XXPerSec;
  }

  public void setResponse2XXPerSec(double response2xxPerSec)
  {
    response2XXPerSec = response2xxPerSec;
  }

  public double getResponse3XXPerSec()
  {
    return response3XXPerSec;
  }

  public void setResponse3XXPerSec(double response3xxPerSec)
  {
    response3XXPerSec = response3xxPerSec;
  }

  public double getResponse4XXPerSec()
  {
    return response4XXPerSec;
  }

  public void setResponse4XXPerSec(double response4xxPerSec)
  {
    response4XXPerSec = response4xxPerSec;
  }

  public double getResponse5XXPerSec()
  {
    return response5XXPerSec;
  }

  public void setResponse5XXPerSec(double response5xxPerSec)
  {
    response5XXPerSec = response5xxPerSec;
  }

  public double getReceivedThroughput()
  {
    return receivedThroughput;
  }

  public void setReceivedThroughput(double receivedThroughput)
  {
    this.receivedThroughput = receivedThroughput;
  }

  public double getTransmittedThroughput()
  {
    return transmittedThroughput;
  }

  public void setTransmittedThroughput(double transmittedThroughput)
  {
    this.transmittedThroughput = transmittedThroughput;
  }

  public double getFailedReqPerSec()
  {
    return failedReqPerSec;
  }

  public void setFailedReqPerSec(double failedReqPerSec)
  {
    this.failedReqPerSec = failedReqPerSec;
  }

  public double getServerUnavailPerSec()
  {
    return serverUnavailPerSec;
  }

  public void setServerUnavailPerSec(double serverUnavailPerSec)
  {
    this.serverUnavailPerSec = serverUnavailPerSec;
  }

  public double getHealthCheckReqPerSec()
  {
    return healthCheckReqPerSec;
  }

  public void setHealthCheckReqPerSec(double healthCheckReqPerSec)
  {
    this.healthCheckReqPerSec = healthCheckReqPerSec;
  }

  public double getFailedHealthCheckReqPerSec()
  {
    return FailedHealthCheckReqPerSec;
  }

  public void setFailedHealthCheckReqPerSec(double failedHealthCheckReqPerSec)
  {
    FailedHealthCheckReqPerSec = failedHealthCheckReqPerSec;
  }

  public double getUnhealhtyServerOccurancePerSec()
  {
    return UnhealhtyServerOccurancePerSec;
  }

  public void setUnhealhtyServerOccurancePerSec(
      double unhealhtyServerOccurancePerSec)
  {
    UnhealhtyServerOccurancePerSec = unhealhtyServerOccurancePerSec;
  }

  public byte getLastCheckServerStatus()
  {
    return LastCheckServerStatus;
  }

  public void setLastCheckServerStatus(byte lastCheckServerStatus)
  {
    LastCheckServerStatus = lastCheckServerStatus;
  }

  /**
   * Returns the stored byte, not a boolean, so callers compare it as a number. JavaBeans
   * introspection treats an is-prefixed getter as a property accessor only when it returns
   * boolean.
   */
  public byte isBackUpStatus()
  {
    return backUpStatus;
  }

  public void setBackUpStatus(byte backUpStatus)
  {
    this.backUpStatus = backUpStatus;
  }

  /**
   * Named form for debugging. Every double here uses Java's default text with no rounding, so
   * 12.34567 prints in full.
   */
  @Override
  public String toString()
  {
    return "ExampleNginxPlusServerUpstreamServerModel [serverStatus="
        + serverStatus + ", activeConn=" + activeConn + ", requestsPerSec="
        + requestsPerSec + ", responsePerSec=" + responsePerSec
        + ", response1XXPerSec=" + response1XXPerSec + ", response2XXPerSec="
        + response2XXPerSec + ", response3XXPerSec=" + response3XXPerSec
        + ", response4XXPerSec=" + response4XXPerSec + ", response5XXPerSec="
        + response5XXPerSec + ", receivedThroughput=" + receivedThroughput
        + ", transmittedThroughput=" + transmittedThroughput
        + ", failedReqPerSec=" + failedReqPerSec + ", serverUnavailPerSec="
        + serverUnavailPerSec + ", healthCheckReqPerSec="
        + healthCheckReqPerSec + ", FailedHealthCheckReqPerSec="
        + FailedHealthCheckReqPerSec + ", UnhealhtyServerOccurancePerSec="
        + UnhealhtyServerOccurancePerSec + ", LastCheckServerStatus="
        + LastCheckServerStatus + ", backUpStatus=" + backUpStatus + "]";
  }

  /**
   * "###.###" keeps at most three fraction digits, drops trailing zeros and uses no grouping. For
   * example, 12.34567 gives "12.346" and 5.0 gives "5". Rounding is HALF_EVEN, and the decimal
   * mark is always a dot.
   */
  public String fmtDouble(double d)
  {
    // Each call builds a new formatter, so callers never share a DecimalFormat instance, which is
    // not synchronized. A small negative value such as -0.0001 rounds to "-0".
    return new DecimalFormat("###.###", DecimalFormatSymbols.getInstance(Locale.US)).format(d);
  }

  @Override
  public String printResult()
  {
    // Emits the 18 values in declaration order with one space between each and a newline at the
    // end. For example, a snapshot with only serverStatus 1 and requestsPerSec 2.5 set begins "1 0
    // 2.5 0.0 0".
    return this.serverStatus + separator + this.activeConn + separator
        + fmtDouble(this.requestsPerSec) + separator + this.responsePerSec
        + separator + fmtDouble(this.response1XXPerSec) + separator
        + fmtDouble(this.response2XXPerSec) + separator
        + fmtDouble(this.response3XXPerSec) + separator
        + fmtDouble(this.response4XXPerSec) + separator
        + fmtDouble(this.response5XXPerSec) + separator
        + fmtDouble(this.receivedThroughput) + separator
        + fmtDouble(this.transmittedThroughput) + separator
        + fmtDouble(this.failedReqPerSec) + separator
        + fmtDouble(this.serverUnavailPerSec) + separator
        + fmtDouble(this.healthCheckReqPerSec) + separator
        + fmtDouble(this.FailedHealthCheckReqPerSec) + separator
        + fmtDouble(this.UnhealhtyServerOccurancePerSec) + separator
        + this.LastCheckServerStatus + separator + this.backUpStatus + "\n";
  }

  @Override
  public void clear()
  {
    // Sets all 18 values back to zero, which matches a freshly built instance because separator
    // keeps its value. Without this step, any field whose setter is skipped for the next snapshot
    // keeps its old value.
    serverStatus = 0;
    activeConn = 0L;
    requestsPerSec = 0.0D;
    responsePerSec = 0.0D;
    response1XXPerSec = 0.0D;
    response2XXPerSec = 0.0D;
    response3XXPerSec = 0.0D;
    response4XXPerSec = 0.0D;
    response5XXPerSec = 0.0D;
    receivedThroughput = 0.0D;
    transmittedThroughput = 0.0D;
    failedReqPerSec = 0.0D;
    serverUnavailPerSec = 0.0D;
    healthCheckReqPerSec = 0.0D;
    FailedHealthCheckReqPerSec = 0.0D;
    UnhealhtyServerOccurancePerSec = 0.0D;
    LastCheckServerStatus = 0;
    backUpStatus = 0;
  }
}
