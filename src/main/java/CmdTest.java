/*
 * Runs the command line given as the first program argument and shows what it prints. testExec
 * builds a child environment from system properties. startCommand splits the command into words,
 * honouring double quotes, and starts it through Runtime.exec in a way chosen by the operating
 * system name. testExec then echoes at most eleven lines of the child's output, waits five seconds
 * and hands the process to stopCmd, which destroys it and waits for its exit code. Failures are
 * printed rather than thrown.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class CmdTest
{
	/**
	 * Splits on any character in delimtr and trims each piece. Runs of delimiters give no empty
	 * entries, so "a  b" with " " gives [a, b]. A null tempRecord makes the tokenizer throw, which
	 * is printed and returned as null.
	 */
	public static String[] strToArrayData(String tempRecord, String delimtr)
	{
		System.out.println("tempRecord = " + tempRecord);
		@SuppressWarnings("unused")
		Object Ref = null;
		String Array[] = null;
		try
		{
			// Converting tempRecord string to array of data
			
			StringTokenizer str = new StringTokenizer(tempRecord,delimtr); 
			Array = new String [str.countTokens()]; //allocating size of array
			int i = 0;
			while(str.hasMoreTokens())
			{
				Array[i] = str.nextToken().trim();
				i++;	
			}
		}
		catch(Exception e)
		{
			
			e.printStackTrace();
			return null;
		}
		return Array;
	}
	
	/**
	 * iMultiToken is 1 while a quote opened in an earlier word awaits its closing quote, and
	 * strCommandIneachList gathers that argument's words joined by single spaces, so space runs
	 * inside quotes collapse. Example: run "a b" c splits into run, "a, b", c. Here "a opens with
	 * a, and b" closes with a b, giving [run, a b, c].
	 */
	public ArrayList getCommandTokensList(String command)
	{
		System.out.println("Method called, Command data line = " + command);
		try
		{
			ArrayList <String> commandTokesnList = new ArrayList <String>();
			int iMultiToken = 0;
			String strCommandIneachList = "";
			
			String strCommandDataArray[] = strToArrayData(command," ");
			for (int i = 0; i < strCommandDataArray.length; i++)
			{
				int iStart = strCommandDataArray[i].indexOf("\"");
				int iEnd;
				int iLast;
				// A single token wrapped in quotes on both ends
				if (strCommandDataArray[i].startsWith("\"")
						&& (iEnd = strCommandDataArray[i].lastIndexOf("\"")) != -1
						&& (iLast = strCommandDataArray[i].lastIndexOf("\"")) != 0)
				{
					strCommandIneachList = strCommandDataArray[i].substring(iStart + 1, strCommandDataArray[i].length() - 1);
				}
				else if (iStart != -1)
				{
					// Quote opens or closes a token spanning several words
					if (iMultiToken == 0)
					{
						iLast = strCommandDataArray[i].indexOf("\"", iStart + 1);
						if (iLast == -1)
						{
							// No closing quote in this word, so the argument continues into later
							// words, and only the quote is removed: x"ab gives xab.
							iMultiToken++;
							strCommandIneachList = strCommandDataArray[i].substring(0, iStart) + strCommandDataArray[i].substring(iStart + 1, strCommandDataArray[i].length());
						}
						else
						{
							// Both quotes are inside this word, so x"a"y gives the complete
							// argument xay.
							strCommandIneachList = strCommandDataArray[i].substring(0, iStart) + strCommandDataArray[i].substring(iStart + 1, iLast) + strCommandDataArray[i].substring(iLast + 1);
						}
					}
					else
					{
						// Only the text before the closing quote is appended, so anything after it
						// in the same word is dropped.
						iMultiToken--;
						strCommandIneachList += " " + strCommandDataArray[i].substring(0, iStart);
					}
					 
					
				}
				else
				{
					if (iMultiToken == 0)
					{
						strCommandIneachList = strCommandDataArray[i];
					}
					else
					{
						strCommandIneachList += " " + strCommandDataArray[i];
					}
				}
				
				// If a quote never closes, iMultiToken stays above zero and the gathered words are
				// never added.
				if (iMultiToken == 0)
				{
					commandTokesnList.add(strCommandIneachList);
				}
			}
			System.out.println("Number of tokens = " + commandTokesnList.size() + " Command tokens = " + commandTokesnList);
			return commandTokesnList;
		}
		catch(Exception e)
		{
			System.out.println("Exception in getCommandTokensList() -" + e);
			return null;
		}
		
	}
	
	/**
	 * Builds name=value strings from Java system properties, not the process environment, so an
	 * unset PATH or CAV_MON_HOME property yields text like PATH=null. Passed as envp, this array
	 * is the child's whole environment.
	 */
	public String[] setCommonProperties()
	{
		ArrayList<String> environ = null;
		String[] env = null;
		//Setting common properties
		environ = new ArrayList<String>();
		
		String classPath = "java.class.path=" + System.getProperty("java.class.path");
		System.out.println("Adding " + classPath);
		environ.add(classPath); 

		classPath = "CLASSPATH=" + System.getProperty("java.class.path");
		System.out.println("Adding " + classPath);
		environ.add(classPath); 

		String path = "PATH=" + System.getProperty("PATH");
		System.out.println("Adding " + path);
		environ.add(path); 
		
		String cavMonHome = "CAV_MON_HOME=" + System.getProperty("CAV_MON_HOME");
		System.out.println("Adding " + cavMonHome);
		environ.add(cavMonHome); 
		
		env = new String [environ.size()];
		Object[] chkarray = environ.toArray();

		for (int i = 0; i < chkarray.length; i++)
		{
			env[i] = chkarray[i].toString();
		}
		return env;
	}
	
	public Process startCommand(String cmdWithArgs, StringBuffer errorMsg, String[] envp)
	{
		try
		{
			System.out.println("Method called. cmdWithArgs = " + cmdWithArgs);
			ArrayList commandTokesnList = getCommandTokensList(cmdWithArgs);
			
			Process p						= null;
			String command[] = (String[])commandTokesnList.toArray(new String[commandTokesnList.size()]);
			String envs[]					= envp;
			String osName         = System.getProperty("os.name");
			osName                = osName.trim();
			osName                = osName.toLowerCase();
			System.out.println("OSName - " + osName);
			// The child inherits this JVM's environment because envp is not passed. Its standard
			// input is closed at once, so a read by it sees end of input.
			if (osName.startsWith("win"))
			{
				p  = Runtime.getRuntime().exec(command);
				OutputStreamWriter Ostream = new OutputStreamWriter(p.getOutputStream());
				Ostream.flush();
				Ostream.close();
			}
			else if(osName.startsWith("sunos"))
			{
				// bash gets the untouched cmdWithArgs and does its own quoting and splitting, so
				// the parsed tokens go unused on this path.
				String arrBashCmd[] = new String[3];
				arrBashCmd[0] = "/bin/bash"; 
				arrBashCmd[1] = "-c"; 
				arrBashCmd[2] = cmdWithArgs;
				System.out.println("arrBashCmd = " + arrBashCmd[0] + ", " + arrBashCmd[1] + ", " + arrBashCmd[2]);
				p  = Runtime.getRuntime().exec(arrBashCmd,envs);
			}
			else
			{
				// No shell is involved here, so pipes or redirections in the command arrive as
				// literal arguments.
				p  = Runtime.getRuntime().exec(command, envs);
			}
			return p;
		}
		catch(Exception e)
		{
			errorMsg.append("Exception in starting commmand " + cmdWithArgs + ". Exception = " + e);
			System.out.println("Exception in starting monitor for init. Exception = " + e);
			System.out.println("Exception in starting monitor for init");
		}
		return null;
	}
	
	void testExec(String strCmdWithArg)
	{
		StringBuffer errorMsg = new StringBuffer();
		try
		{
			Process p = startCommand(strCmdWithArg,errorMsg,setCommonProperties());
			
			// startCommand reports failure as null, and the test then ends the JVM with status -1.
			if (p == null)
			{
				System.out.println("Process Null");
				System.exit(-1);
			}
			InputStream in =p.getInputStream();
			
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			int iLine = 0;
			while ((strLine = br.readLine()) != null)   
			{
				iLine++;
				System.out.println ("Line " + iLine + "=" + strLine);
				// For testing purpose, reading only 10 lines
				if (iLine > 10) 
				{
					System.out.println("Read 10 lines. So stopping command");
					break;
				}
				
			}
			Thread.sleep(5000);
			stopCmd(p, strCmdWithArg);
		}catch (Exception e)
		{
			System.out.println("Exception " + e);
		}
	}

	public void stopCmd(Process process, String commandName)
	{
		System.out.println("Method called. Command is " + commandName);
		if (process != null)
		{
			System.out.println ("Stopping the Command - " + commandName);
			try 
			{
				process.destroy();
				System.out.println ("Waiting for command to exit");
				int i;
				// Blocks until the destroyed process has exited and returns its exit code.
				i = process.waitFor();
				
				if (i != 0)
				{
					System.out.println ("Command terminated with exit value " + i);
				}
				else
				{
					System.out.println ("Command successfully terminated");
				}
			}catch(Exception e)
			{
				System.out.println("Exception " + e );
			}
		}
		else
		{
			System.out.println ("Process is already null for comamnd " + commandName);
		}
	}
	
	public static void main(String args[])
	{
		 String filename="";
		 try 
	      {
			CmdTest cmdtest = new CmdTest();
			// With no arguments, args[0] throws ArrayIndexOutOfBoundsException, which the catch
			// prints.
			cmdtest.testExec(args[0]);
	      }
		 catch(Exception e)
	      {
		      e.printStackTrace(System.err);
	      }
	}
}
