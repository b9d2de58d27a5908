/*
 * Runs an embedded JRuby program on its own thread. The constructor points jruby.home at the JRuby
 * under the monitors home. It then reads nf.properties from that home's sys directory and turns
 * four keys into launch values, prefixing three of them with the home. run() marks PipelineManager
 * as running, passes those values to org.jruby.Main as its argument array, and logs when Main.main
 * returns or throws. stopNFAgent only calls PipelineManager.stopPipelines and does not touch the
 * thread itself.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import monitor.common.CmonLog;
import monitor.common.PipelineManager;

import org.jruby.Main;

public class NFIntegration extends Thread {
  private static String className = "NFIntegration";
  private String nfConfigDir;
  private String nfVersion;
  private String nfRunner;
  private String nfEnv;
  private CmonLog cmonLog;

  public NFIntegration(CmonLog log) {
    super(className);
    // Read as a JVM system property (set with -D), not as an environment variable.
    String cavMonHome = System.getProperty("CAV_MON_HOME");
    String propertyfile = "";
    // Fall back to the default monitors directory when CAV_MON_HOME is not set
    if (cavMonHome != null)
      System.setProperty("jruby.home", cavMonHome + "/nf/nfagent/vendor/jruby");
    else
      System.setProperty("jruby.home", "/opt/dorrerio/monitors/nf/nfagent/vendor/jruby");
    if (cavMonHome != null)
      propertyfile = cavMonHome + File.separator + "sys" + File.separator + "nf.properties";
    else
      propertyfile = File.separator + "opt" + File.separator + "dorrerio" + File.separator + "monitors" + File.separator + "sys" + File.separator + "nf.properties";
    try {
      File file = new File(propertyfile);
      FileInputStream fileInput = new FileInputStream(file);
      Properties properties = new Properties();
      // Reading Properties file
      properties.load(fileInput);
      // Closing Stream
      fileInput.close();
      if (cavMonHome != null) {
        // Absent keys are not detected here: getProperty gives null, and concatenation turns it
        // into a path ending in "null". For example, home /h and nfConfigDir conf give /h/conf.
        nfConfigDir = cavMonHome + "/" + properties.getProperty("nfConfigDir");
        // The version is used as is, without the home prefix.
        nfVersion = properties.getProperty("nfVersion");
        nfRunner = cavMonHome + "/" + properties.getProperty("nfRunner");
        nfEnv = cavMonHome + "/" + properties.getProperty("nfEnv");
      }
      else {
        nfConfigDir = "/opt/dorrerio/monitors/" + properties.getProperty("nfConfigDir");
        nfVersion = properties.getProperty("nfVersion");
        nfRunner = "/opt/dorrerio/monitors/" + properties.getProperty("nfRunner");
        nfEnv = "/opt/dorrerio/monitors/" + properties.getProperty("nfEnv");
      }
    } catch (FileNotFoundException e) {
      // If the file is missing or unreadable, all four fields stay null and run() does not start
      // the agent.
      log.errorLog(className, "NFIntegration", "", "", "NetForest properties file not found: " + propertyfile);
    } catch (IOException e) {
      // This path also leaves all four fields null, but it reports only to standard error, not to
      // cmonLog.
      e.printStackTrace();
    }
    // log must be non-null: it is used above when the file is missing, and on the next line.
    cmonLog = log;
    cmonLog.debugLogAlways(className, "NFIntegration", "", "", "Method called. Start NetForest Agent. NetForest configDir is = " + nfConfigDir);
  }

  private String[] getArguments() {
    // Passed verbatim to Main.main, so this element order is the command line the Ruby program
    // receives.
    return new String[] {nfVersion, nfEnv, nfRunner, "-f", nfConfigDir, "-r"};
  }

  @Override
  public void run() {
    // nfRunner is null only when the properties file was not loaded, since a loaded file always
    // yields a concatenated string.
    if (nfRunner == null) {
      cmonLog.errorLog(className, "run", "", "", "NetForest properties are not read, so NetForest Agent is not started.");
      return;
    }
    try {
      PipelineManager.setRunning();
      cmonLog.debugLogAlways(className, "run", "", "", "method called.");
      Main.main(getArguments());
    }
    catch (Exception e) {
      // Only Exception is caught; an Error escapes run() and skips the completion log.
      cmonLog.stackTraceLog(className, "run", "", "", "Caught exception in NetForest Agent", e);
    }
    cmonLog.debugLogAlways(className, "run", "", "", "thread completed");
  }

  public void stopNFAgent() {
    PipelineManager.stopPipelines();
  }
}
