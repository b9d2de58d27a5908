/**
 * One configured target of the server health monitor: an HTTP URL, a host to ping, or a host and
 * port to open a socket to.
 */
public class SHConfigProp {

	private String type = null;
	private String URL = null;
	private String serverName = null;
	private String userName = null;
	/**
	 * Kept as given; whether it is encrypted is told by isEncriptedPassword.
	 */
	private String password = null;
	private boolean encriptedPassword = false;
	private String host = null;
	private int port = 0;

	public void setType(String type) {
		this.type = type;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isEncriptedPassword() {
		return encriptedPassword;
	}

	public void setEncriptedPassword(boolean encriptedPassword) {
		this.encriptedPassword = encriptedPassword;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	@Override
	public String toString() {
		return "SHConfigProp [type=" + type + ", URL=" + URL + ", serverName=" + serverName + ", userName=" + userName
				+ ", password=****, encriptedPassword=" + encriptedPassword + ", host=" + host + ", port=" + port + "]";
	}
}
