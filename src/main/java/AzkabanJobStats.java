/**
 * Collects one job's id, start and end times, status and map-output record count as strings, all
 * starting empty, and reduces them to a short report line. Both printResult variants derive an
 * elapsed time in seconds from the numeric start and end strings, plus a numeric status code. The
 * boolean variant adds the record count as a third column.
 */
public class AzkabanJobStats {

	private String jobId;
	private String startTime;
	private String endTime;
	private String status;
	private String mapOutRecords;
	private String separator;

    public AzkabanJobStats(){
    	this.jobId = "";
    	this.startTime = "";
    	this.endTime = "";
    	this.status = "";
    	this.mapOutRecords = "";
    	this.separator = " ";
    }
    
    public String getJobId() {
    	return jobId;
    }

    public void setJobId(String jobId) {
    	this.jobId = jobId;
    }

    public String getStartTime() {
    	return startTime;
    }

    public void setStartTime(String startTime) {
    	this.startTime = startTime;
    }

    public String getEndTime() {
    	return endTime;
    }

    public void setEndTime(String endTime) {
    	this.endTime = endTime;
    }

    public String getStatus() {
    	return status;
    }

    public void setStatus(String status) {
    	this.status = status;
    }
    
    public String getSeparator() {
    	return separator;
    }

    public void setSeparator(String separator) {
    	this.separator = separator;
    }

    public String getMapOutRecords() {
    	return mapOutRecords;
    }

    public void setMapOutRecords(String mapOutRecords) {
    	this.mapOutRecords = mapOutRecords;
    }

    // Returns 0 when either time is unparsable or the end precedes the start
    private double getElapsedTime(){
    
    	double elapsedTime;
		double endValue;
	    double startValue;
   	    
	    try{		
		
			endValue = Double.parseDouble(this.endTime);    
	    	startValue = Double.parseDouble(this.startTime);

	    	// For a start of 1000 and an end of 4500 this yields 3500, printed as 3.5 after the
	    	// division by 1000.
	    	if(endValue >= startValue){
			    elapsedTime =  endValue - startValue;
	    	}else{
        	   elapsedTime = 0;
        	}
	    }catch(Exception ex){
	    	elapsedTime = 0;
	    }
	    
		return elapsedTime;
    	
    }
    
    // Maps the job status to a numeric code; unknown statuses yield 5
    private int getJobStatus(){
    	
    	// status must be non-null here, since equalsIgnoreCase is called on it. An empty status,
    	// the constructor default, matches none of the names and maps to 5.
    	if(this.status.equalsIgnoreCase("KILLED")){
    		return 1;    		
    	}else if(this.status.equalsIgnoreCase("FAILED")){
    		return 2;
    	}else if(this.status.equalsIgnoreCase("RUNNING")){
    		return 3;
    	}else if(this.status.equalsIgnoreCase("SUCCEEDED")){
    		return 4;
    	}else
    	    return 5;
    } 
    
    @Override
    public String toString(){
    	return "AzkabanJobStats [jobId=" +  this.jobId +  ", startTime=" + this.startTime + ", endTime=" 
        + this.endTime + ", status=" + this.status + ", mapOutRecords="  + this.mapOutRecords + "]";
    }

    public String printResult(){
		StringBuffer buffer = new StringBuffer();	
	     
	    // getElapsedTime returns a double, so dividing by the int 1000 still keeps the fraction
	    // and gives the same value as the boolean variant.
	    buffer.append(this.getElapsedTime()/1000).append(separator);
	    buffer.append(this.getJobStatus());
		
		return buffer.toString();	
    }
    
    public String printResult(boolean verbose){
		
    	StringBuffer buffer = new StringBuffer();	
    	buffer.append(this.getElapsedTime()/1000.0).append(separator);
	    buffer.append(this.getJobStatus()).append(separator);
	    // No separator follows this third column, so the line ends right after the record count.
	    buffer.append(Utils.getIntValueFromObject(this.getMapOutRecords()));
		
		return buffer.toString();	
    }
    
}
