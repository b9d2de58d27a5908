import gnu.getopt.Getopt;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

///////////////////////////////////////////////////////////////////////
// Program for testing monitor 
//options:
//-s <server>
//-p <port>
//-t <type> (init_get_data, init_send_data, start_monitor, stop_monitor, check_monitor) 
//-P <program_path>
//-o <option> (1: run forever, 2: run once)
//-i <freqency / interval> (in milliseconds)
// 
//Monitor communication:
//When messaging to NDC
// 1. Send: type:options_string
//    options_string is semy colon separated <key>=<value> pairs (see nv_monitors.txt
//When messaging to Monitor: 
// 1. Send: type:options_string
//    options_string is semy colon separated <key>=<value> pairs (see nv_monitors.txt
// 2. Recieve: type:status:msg e.g.1:0:OK; -1:0:Unsupported Monitor
///////////////////////////////////////////////////////////////////////

public class TestClient {

  /**
   * All state is static, so each process has one connection, shared by every method.
   */
  static BufferedInputStream is = null;
  static PrintStream os = null;
  static int MAX_MSG = 4096;
  static Socket clientSocket = null;
  static String server = "127.0.0.1";
  static int port = 7891;
  static String type = "init_check_monitor";
  static int frequency = 10000;
  static String strPgmPath = "c:\\opt\\acme\\monitors\\test.bat";
  static int option = 1;
  static int access = 1;
  static String remIP = "NA" ;
  static String remUserName = "NA";
  static String remPassword = "NA";
  static String cmdArgs = "";
  static String strTestRun = "NA";
  static int mon_timeout = -1; // Monitor timeout (default:-1, not utilise the timeout)
  static int mon_start_delay = 2; // Monitor start delay (default:2 seconds)
  static int mon_chk_count = 1; // Monitor check count(default: 1)
  static int TIME_OUT = 100000;
  static int FAIL = -1;
  static int SUCCESS = 1;
  // List of performance counter data
  static String opStr[] = {"CpuUser", "CpuSys", "CpuIdle", "CpuNice", "PageIn", "PageOut", "SwapIn", "SwapOut", "DiskIn", "DiskOut", "Interrupts", "FreeMem", "loadAvg1m", "loadAvg5m", "loadAvg15m", "ActiveOpens", "PassiveOpens", "AttemptFails", "EstabResets", "CurrEstab", "InSegs", "OutSegs","RetransSegs", "InErrs", "OutRsts", "Collisions", "v_swtch"};

  /**
   * Never returns, because it closes the socket and exits with status -1.
   */
  static void showErrorAndExit(String strMsg, Exception e) {

     System.out.println(strMsg); 
     if(e != null) e.printStackTrace();
     closeSocket();
     System.exit(-1);
  }


  static void usage(String msg) 
  { 
    System.out.println(msg);
    System.out.println("Usage : TestClient <-s Server> <-p port number> [-o option] [-i frequncy] [-P path] [-t type] [-I Check Monitor start delay] [-c Check Monitor count] [-T Test Run Number]");
    System.exit(-1);
  }

  /////////////////
  //Send message //
  /////////////////
  public static int tcpSend()
  {
    /*Message Format:
    <type>:MON_TEST_RUN=<test_run>MON_FREQUENCY=<frequency>;MON_PGM_NAME=<program_path>;MON_OPTION=<option>;MON_ACCESS=< access >
    Description: parameters passed to NDC, via ns_agent for monitor to run. Values are semi-colon (;) separated.
        <type> : Type of messages (START_MON, STOP_MON, CHECK_MON, INIT)
        TestRun : Test Run no. To be passed, when START_MOM is passed. If sent other than START_MON, it will be ignored
        Frequency : Time frequency for data reporting to controller
        Program Path: complete path of the executable to be run
        Option: possible values:
             1: run forever,
             2: run once
        Access Type: 1: Local Host (Same), 2: Local Host Diff User, 3: Remote Host
    */

    String strMsg = type + ":MON_TEST_RUN=" + strTestRun + 
                   ";MON_FREQUENCY=" + frequency + ";MON_PGM_NAME=" + strPgmPath +  
                   ";MON_OPTION=" + option + ";MON_ACCESS=" + access +
                   ";MON_REMOTE_IP=" + remIP +";MON_REMOTE_USER_NAME=" + remUserName + 
                   ";MON_REMOTE_PASSWD=" + remPassword + ";MON_TIMEOUT=" + mon_timeout +
                   ";MON_CHECK_START_DELAY=" + mon_start_delay + ";MON_CHECK_COUNT=" + mon_chk_count +
                   ";MON_PGM_ARGS=" + cmdArgs;
    System.out.println("Sending message - " + strMsg);

    try
    { 
      // The newline ends the message. The bytes use the platform default charset.
      byte[] buffer = (strMsg + "\n").getBytes();
      os.write(buffer);
      os.flush();
      if(os.checkError()) showErrorAndExit("Error in sending message.", null);
    }
    catch( Exception e) { showErrorAndExit("Error in sending message.", e); }

    return SUCCESS;
  }


  public static void closeSocket()
  {
    try
    {
      // Each field is set to null even when its close is skipped. An exception from an earlier
      // close skips the later ones.
      if(os != null ) os.close(); os = null;
      if(is != null ) is.close(); is = null;
      if(clientSocket != null ) clientSocket.close(); clientSocket = null;
    }
    catch(Exception e) { e.printStackTrace(); }
  }


  ////////////////////
  // Recieve message//
  ////////////////////
  public static int tcpRecv()
  {
    try
    {
      int br = 0;
      // set the read time out
      clientSocket.setSoTimeout(TIME_OUT);
      // A single read of up to 4096 bytes. A longer reply, or one split across packets, is printed
      // over several loop turns.
      byte buf[] = new byte[MAX_MSG];//MAX_MSG defined above and it is declared static
      try{
            br = is.read(buf,0, MAX_MSG);
          }
      catch(SocketTimeoutException ste)
          {
           showErrorAndExit("Timeout in receiving message.", ste);
          }
      if (br <= 0)
      {
        showErrorAndExit("Message is of <= 0 length. Connection may be closed by server. length = " + br, null);
      }
      String msg = new String(buf, 0, br);
      System.out.println("-----------Received from Server-------------\n");
      System.out.print( msg );
    }
    catch(IOException ioe) { showErrorAndExit("Error in receiving message.", ioe); return FAIL;  } 

    return SUCCESS;
  }


  public static void parseArgs(String[] args) {
    try {
      Getopt g = new Getopt("TestClient", args, "s:p:P:i:t:o:I:c:T:");
      int c;

      while ((c = g.getopt()) != -1) {
          switch(c)
          {
            //s: Server; p: port; t: type; i: frequency; P: program path; o: option; I: Check Monitor start delay; c: Check Monitor count; T: Test Run
            case 's': server = g.getOptarg(); break;
            // The port must be positive. A non-numeric value throws, and the catch below shows the
            // usage text.
            case 'p': port = Integer.parseInt(g.getOptarg()); if(port <= 0) usage("Invalid Port :" + port);
                      break;
            case 'P': strPgmPath = g.getOptarg(); break; 
            case 'i': frequency = Integer.parseInt(g.getOptarg()); if(frequency <= 0) usage("Invalid interval (frequency) :" + frequency);
                      break;
            case 't': type = g.getOptarg(); break;
            case 'o': option = Integer.parseInt(g.getOptarg()); 
                      if((option != 1) && (option != 2)) usage("Invalid option :" + option + ". Option Should be 1 OR 2.");
                      break;
            // The start delay must be positive, while the check count is taken as given.
            case 'I': mon_start_delay = Integer.parseInt(g.getOptarg()); if(mon_start_delay <=0) usage("Invalid monitor start delay :" + mon_start_delay);
                      break;
            case 'c': mon_chk_count = Integer.parseInt(g.getOptarg()); break;
            case 'T': strTestRun = g.getOptarg(); break;
            // Getopt returns '?' for an unknown option or a missing argument.
            case '?': usage("Invalid arguments"); break; // Error
            default : usage("Invalid arguments"); return;
          }
      }
    } catch(Exception ex) {usage("TestClient");}
  }

  public static void main(String[] args) {

    //Get command line options
    parseArgs(args);

    try {
      System.out.println("Connecting to Server ...");
      clientSocket = new Socket(server, port);
      is = new BufferedInputStream(clientSocket.getInputStream());
      os = new PrintStream(clientSocket.getOutputStream());
      System.out.println("Connection made");
    } catch (Exception e) {showErrorAndExit("Error in making connection to server", e); }

    try {
      tcpSend();
      // Receives forever after one send. The program ends only through showErrorAndExit, on a
      // timeout, a closed connection or an error.
      while(true) {
        tcpRecv();
        System.out.print("'\n");
      }
    } catch (Exception e) { showErrorAndExit("Error in sending/receiving message", e); }
  } 
}
