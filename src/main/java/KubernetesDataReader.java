/*
 * Fetches the container list from the Docker daemon by running curl against its local Unix socket,
 * and collects the command's standard output into one string. initialize must run before
 * runVectorCommand, because the logger it uses is null until then. Subclasses implement the
 * abstract hooks to receive parsed data and expose one KubernetesModel per key.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

import monitor.common.CmonLog;

public abstract class KubernetesDataReader {

	CmonLog cmonLog=null;
	/**
	 * Runtime.exec splits this string on whitespace into the program name and its arguments.
	 */
	private static final String COMMAND="curl --unix-socket /var/run/docker.sock http:/containers/json";
	private final String className="KubernetesDataReader";
	protected String kubernetMetricDirPath="";
	
	public void initialize(CmonLog log,String kubernetMetricDirPath){
		this.cmonLog=log;
		this.kubernetMetricDirPath=kubernetMetricDirPath;
	}
			
	protected abstract void setModelDataMap(HashMap<String, String> modelDataMap);
	
	protected abstract HashMap<String,KubernetesModel> getVectorDataModelMap();
	
	public String runVectorCommand(){
		
		cmonLog.debugLog("KubernetesDataReader", "runVectorCommand", "", "",
				"method called to fetch vector.");
		
		 try{   
		
			 Process p1 = null;
		     String line;
		     StringBuffer buffer=new StringBuffer();
	   			
		     try {
		    	long startTime=System.currentTimeMillis();
		    	
		    	p1 = Runtime.getRuntime().exec(COMMAND);
		    	
		        BufferedReader input1 = new BufferedReader(new InputStreamReader(p1.getInputStream()));
		          
		        // Lines are joined without their line breaks, so the result is a single line of
		        // output.
		        while ((line = input1.readLine()) != null) {
		          buffer.append(line);
		        }
		        
		        cmonLog.debugLog("KubernetesDataReader", "runVectorCommand", "", "",
							"Time taken in executing command is = "
										+ (System.currentTimeMillis() - startTime)+" ms.");
		        
		    		
		     }catch (Exception exp) {
		    	 cmonLog.stackTraceLog("KubernetesDataReader", "runVectorCommand", "", "",
			        		"Exception in running command = " + COMMAND + " = ", exp);
		    	 // A failure while starting or reading the process returns null, and the finally
		    	 // block still destroys the process.
		    	 return null;
		     }finally {
		    	 if (p1 != null) {
		    		 p1.destroy();
		    	 }
		     }
		     
		     return buffer.toString();
		}catch(Exception ex){
			cmonLog.stackTraceLog("KubernetesDataReader", "runVectorCommand", "", "",
	        		"Exception in fetching vector = ", ex);
		}
		

		 return null;
	}
	
}
