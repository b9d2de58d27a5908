/**
 * Holds seven replica, CPU and timing values as doubles, filled through setters and read through
 * getters, and printResult renders them as one line of text. Each setter stores its argument
 * unchanged, and no method derives one value from another.
 */
public class HPAutoScalarModel implements Model {

	
	 public String vector;
	  
	 /**
	  * Until its setter runs, each of these fields keeps Java's default of 0.0, so printResult
	  * formats a zero for any unset value.
	  */
	 double Minimum_Replicas;
	 double Maximum_Replicas;
	 double  Target_CPU;
	 double LScaleTime;
	 double Current_Replicas;
	 double Desired_Replicas;
	 double Current_CPU;
	
	
	 

	public double getMinimum_Replicas() {
		return Minimum_Replicas;
	}
	
	public double getMaximum_Replicas() {
		return Maximum_Replicas;
	}
	
	public double getTarget_CPU() {
		return Target_CPU;
	}
	
	public double getLScaleTime() {
		return LScaleTime;
	}
	
	public double getCurrent_Replicas() {
		return Current_Replicas;
	}
	
	public double getDesired_Replicas() {
		return Desired_Replicas;
	}
	
	public double getCurrent_CPU() {
		return Current_CPU;
	}
	
	
	
	public void setMinimum_Replicas(double val) {
		this.Minimum_Replicas = val;
	}
	
	public void setMaximum_Replicas(double val) {
		this.Maximum_Replicas = val;
	}
	
	public void setTarget_CPU(double val) {
		this.Target_CPU = val;
	}
	
	
	public void setLScaleTime(double val) {
		this.LScaleTime = val;
	}
	
	
	
	public void setCurrent_Replicas(double val) {
		this.Current_Replicas = val;
	}
	

	public void setDesired_Replicas(double val) {
		this.Desired_Replicas = val;
	}
	
	public void setCurrent_CPU(double val) {
		this.Current_CPU = val;
	}
	

	
	

	@Override
	public String printResult() {
		StringBuffer sb = new StringBuffer();
		
		// Values are written in declaration order, each followed by one space, so a value's
		// meaning in the output is fixed by its position.
		sb.append(Utils.fmtDouble(Minimum_Replicas)+" ");
		sb.append(Utils.fmtDouble(Maximum_Replicas)+" ");
		sb.append(Utils.fmtDouble(Target_CPU)+" ");
		sb.append(Utils.fmtDouble(LScaleTime)+" ");
		sb.append(Utils.fmtDouble(Current_Replicas)+" ");
		sb.append(Utils.fmtDouble(Desired_Replicas)+" ");
		// The last value gets no trailing space, so seven values give six separators.
		sb.append(Utils.fmtDouble(Current_CPU));
		
			
		return sb.toString();
	}

}
