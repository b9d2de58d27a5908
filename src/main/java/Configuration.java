/*
 * Holds the settings for reaching AWS CloudWatch: access and secret keys, an optional proxy host,
 * port and login, plus a region set, vector separator and prefix, and a print level. All of them
 * are set through plain setters. Once they are filled, getAWSCloudWatch builds a new
 * AmazonCloudWatchClient from their current values. When isProxyUsed is true, it adds a
 * ClientConfiguration carrying the proxy settings. validateProxyCrediatianls checks the proxy port
 * and is separate from client creation, so the client is built whether or not it was called.
 */
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.cloudwatch.AmazonCloudWatch;
import com.amazonaws.services.cloudwatch.AmazonCloudWatchClient;

import java.util.HashSet;
import java.util.Set;

import monitor.common.CmonLog;

public class Configuration 
{
    String awsAccessKey = "";
    String awsSecretKey = "";
    boolean isProxyUsed = false;
    /**
     * Replaced with a fresh object on each proxied getAWSCloudWatch call, so a value given to
     * setClientConfiguration lasts only while the proxy is off.
     */
    ClientConfiguration clientConfiguration ;
    private String proxyhost = null;
    private String proxyPort = null;
    private String proxyUserName = null;
    private String proxyPassword = null;
    CmonLog cmonLog;
    /**
     * setAWSRegionSet stores the caller's set and the getter returns that same set, so changes
     * made by either side are shared.
     */
    Set<String> awsRegionsSet = new HashSet<String>();
    String strVectorSeparator;
    String vectorPrefix;
	/**
	 * Stays "data" until setPrintLevel is called.
	 */
	private String printLevel = "data";
    
    static final String className = "Configuration";
    
    public Configuration(CmonLog cmonLog) 
    {
        this.cmonLog = cmonLog;
    }
    
    /**
     * Used for initiating connection with AWS
     */
    public AmazonCloudWatch getAWSCloudWatch()
    {
        // Each call builds a new client from the fields as they are at that moment, and nothing is
        // cached between calls.
        BasicAWSCredentials credentials = null;
        AmazonCloudWatchClient cloudWatchClient = null;
        
        if(!isProxyUsed)
        {
            cmonLog.debugLog(className, "getAWSCloudWatch", "", "", "Initiate connection with following AWS credential where AWS AccessKey = " + awsAccessKey);
            credentials = new BasicAWSCredentials(awsAccessKey, awsSecretKey);
            cloudWatchClient = new AmazonCloudWatchClient(credentials);
        }
        else
        {
            cmonLog.debugLog(className, "getAWSCloudWatch", "", "", "Initiate connection with proxy");
            credentials = new BasicAWSCredentials(awsAccessKey, awsSecretKey);
            clientConfiguration = new ClientConfiguration();
            clientConfiguration.setProxyHost(proxyhost);
            // The port is parsed with no try here, so a null or non-numeric proxyPort throws
            // NumberFormatException out of this method. When all four proxy fields are set,
            // validateProxyCrediatianls rejects such a port first.
            clientConfiguration.setProxyPort(Integer.parseInt(proxyPort));
            clientConfiguration.setProxyUsername(proxyUserName);
            clientConfiguration.setProxyPassword(proxyPassword);
            cloudWatchClient = new AmazonCloudWatchClient(credentials,clientConfiguration);
        }
        return cloudWatchClient;
    }
    
    
    /**
     * Will validate the proxy credential whether given are valid or not 
     */
    public boolean validateProxyCrediatianls()
    {
        // Returns true as soon as any of the four proxy fields is null or empty, without looking
        // at the port. Only when all four are present is the port parsed. Then "8080" gives true,
        // "70000" logs the range error and gives false, and "abc" throws inside the inner try, is
        // logged and gives false.
        try
        {
            if((proxyhost == null || proxyhost.equals("")) || (proxyPort == null || proxyPort.equals("")) || (proxyUserName == null || proxyUserName.equals("")) || (proxyPassword == null || proxyPassword.equals("")))
            {
                return true;
            }
            else
            {
                try
                {
                    int iPort = Integer.parseInt(proxyPort);
                    if(iPort >= 0 && iPort <= 65535)
                    {
                        return true;
                    }
					else
					{
						cmonLog.errorLog(className, "validateProxyCrediatianls", "", "", "port should be in range between  0 to 65535");
					}
                }
                catch (Exception e) 
                {
                    cmonLog.stackTraceLog(className, "validateProxyCrediatianls", "", "", "Exception in proxy credential validation. =", e);
                    return false;
                }
                return false;
            }
        }
        catch(Exception e)
        {
        	cmonLog.stackTraceLog(className, "validateProxyCrediatianls", "", "", "Exception = ", e);
		}
        return false;
    }

    public String getAwsAccessKey() 
    {
        return awsAccessKey;
    }

    public void setAwsAccessKey(String awsAccessKey) 
    {
        this.awsAccessKey = awsAccessKey;
    }

    public String getAwsSecretKey() 
    {
        return awsSecretKey;
    }

    public void setAwsSecretKey(String awsSecretKey) 
    {
        this.awsSecretKey = awsSecretKey;
    }
    

    public boolean isProxyUsed() 
    {
        return isProxyUsed;
    }

    public void setProxyUsed(boolean isProxyUsed) 
    {
        this.isProxyUsed = isProxyUsed;
    }

    public ClientConfiguration getClientConfiguration() 
    {
        return clientConfiguration;
    }

    public void setClientConfiguration(ClientConfiguration clientConfiguration) 
    {
        this.clientConfiguration = clientConfiguration;
    }

    public String getProxyhost() 
    {
        return proxyhost;
    }

    public void setProxyhost(String proxyhost) 
    {
        this.proxyhost = proxyhost;
    }

    public String getProxyPort() 
    {
        return proxyPort;
    }

    public void setProxyPort(String proxyPort) 
    {
        this.proxyPort = proxyPort;
    }

    public String getProxyUserName() 
    {
        return proxyUserName;
    }
    public void setProxyUserName(String proxyUserName)
    {
        this.proxyUserName = proxyUserName;
    }

    public String getProxyPassword() 
    {
        return proxyPassword;
    }

    public void setProxyPassword(String proxyPassword) 
    {
        this.proxyPassword = proxyPassword;
    }    
    
    public void setAWSRegionSet(Set<String> awsRegionsSet) 
    {
        this.awsRegionsSet = awsRegionsSet;
    }

    public Set<String> getAWSRegionSet() 
    {
        return awsRegionsSet;
    }
    
    public void setVectorSeprator(String vectoreSeprator)
    {
      this.strVectorSeparator = vectoreSeprator;
    }
    
    public String getVectorSeprator()
    {
      return strVectorSeparator;
    }

    public void setVectorPrefix(String vectorPrefix) 
    {
        this.vectorPrefix = vectorPrefix;
    }

    public String getVectorPrefix() 
    {
        return vectorPrefix;
    }

	public void setPrintLevel(String printLevel)
	{
		this.printLevel = printLevel;
	}

	public String getPrintLevel()
	{
		return printLevel;
	}
}
