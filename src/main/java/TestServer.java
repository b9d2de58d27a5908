import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * This is a dummy server used for testing the Test Monitor client
 *
 */
public class TestServer {
	private static final int DEFAULT_PORT = 7891;
	/**
	 * Static, so every instance in the JVM listens on the same port.
	 */
	private static int port = DEFAULT_PORT;
	private ServerSocket serverSocket = null;
	BufferedReader br = null;
	OutputStream os=null;
	
	TestServer()
	{
		System.out.println("Server started");
	}
	
	private void Listener()
	    {
		try
		{
		    // The second argument is the backlog: up to 5 pending connections may queue.
		    serverSocket = new ServerSocket(port,5);
		    
		    // Accepts a single client, greets it and closes the server socket
		       	try (Socket incoming = serverSocket.accept()) {
		     
		    	System.out.println("Starting Server thread for new connection");
		        br = new BufferedReader(new InputStreamReader(incoming.getInputStream()));
		        os = incoming.getOutputStream();
		        
		        sendOutput("Hello Test Program");

		        System.out.println("Going to close connection...");
			    closeSocket();
		       	}
		}
		  catch(Exception io)
		  {
		      io.printStackTrace();
		  }
	    }
	
	
	 /**
	  * Nulling the field lets a second call pass the null check without closing again.
	  */
	 public void closeSocket()
	    {
	    	try{
	    		if (serverSocket != null)
	    			serverSocket.close();
	    		
	    		serverSocket=null;
	    	}
	    	catch(Exception e)
	    		{
	    			e.printStackTrace();
	    		}
	    }
	
	 public static void main(String args[])
	    {
	    	(new TestServer()).Listener();
	    	
	    }
	 
	 /**
		 * Writes the output to the connected client.
		 * 
		 * @param str output
		 * @return boolean - true success otherwise fails
		 */
		public boolean sendOutput(String str)
		{
			// getBytes() uses the platform default charset, so the bytes sent depend on the JVM's
			// locale settings.
			byte[] messageB=str.getBytes();
			
			return sendOutputUsingByteBuffer(messageB, messageB.length);
		}
		
		/**
		 * Writes the output to the connected client.
		 * 
		 * @param messageB message bytes
		 * @param bytesToWrite length of message
		 * @return boolean - true success otherwise fails
		 */
		public boolean sendOutputUsingByteBuffer(byte[] messageB,int bytesToWrite)
		{
			try{

				// os is set only after a client connects. Calling this earlier throws, which is
				// caught and returns false.
				os.write(messageB, 0, bytesToWrite);
				os.flush();
				return true;
			}
			catch(Exception e)
			{
				return false;
			}
	} 

}
