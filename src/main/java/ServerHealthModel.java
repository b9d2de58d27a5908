/*
 * Records one health-check target, either a host and port or a server name and URL, along with its
 * connect timing and whether it connected. getData reports that result as 1 or 0 plus a newline.
 * No method here sets connectStart, connectFinish or isConnected, so they keep their defaults
 * until package code assigns them.
 */
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

public class ServerHealthModel {
	
	InetSocketAddress address;
	SocketChannel channel;
	Exception failure;
	long connectStart;
	long connectFinish = 0;
	boolean isConnected = false;
	String host;
	int port;
	String serverName = "NA";
	String URL = ""; 
	
	ServerHealthModel(String host, int port) {
		try {
			this.host = host;
			this.port = port;
			// InetSocketAddress throws on a port outside 0 to 65535 or a null host; the exception
			// goes into failure and address stays null. A name that cannot be resolved is kept
			// unresolved without an exception.
			address = new InetSocketAddress(host, port);
		} catch(Exception e){
			failure = e;
		}
	}
	
	ServerHealthModel(String serverName, String  url) {
		this.serverName = serverName;
		this.URL = url;
	}
	
	ServerHealthModel(String serverName,String host, int port ) {
		try {
			this.host = host;
			this.port = port;
			this.serverName = serverName;
			address = new InetSocketAddress(host, port);
		} catch(Exception e){
			failure = e;
		}
	}
	
	void show() {
		String timing;
		
		if (connectFinish != 0)
			timing = Long.toString(connectFinish - connectStart) + "ms";
		else if (failure != null)
			timing = failure.toString();
		else
			timing = "Timed out";
	}
	
	public String getData() {
		if(isConnected)
			return "1\n";
		else
			return "0\n";
	}

	public boolean connectionStatus() {
		String timing;
		
		if (connectFinish != 0)
			timing = Long.toString(connectFinish - connectStart) + "ms";
		else if (failure != null)
			timing = failure.toString();
		else
			timing = "Timed out";
		
		return isConnected;
	}	
}
