/**
 * Holds an autoscaling policy's minimum replicas, maximum replicas and CPU target, each 0 until
 * set. printResult renders these three values in that order, each formatted by Utils.fmtDouble and
 * separated by single spaces. The public vector field is not used by printResult.
 */
public class HPAGCPModel implements Model
{
	public String vector;
	double Minimum_Replicas = 0;
	double Maximum_Replicas = 0;
	double Target_CPU = 0;

	public double getMinimum_Replicas ()
	{
		return Minimum_Replicas;
	}

	public double getMaximum_Replicas ()
	{
		return Maximum_Replicas;
	}

	public double getTarget_CPU ()
	{
		return Target_CPU;
	}

	public void setMinimum_Replicas (double minimum_Replicas)
	{
		Minimum_Replicas = minimum_Replicas;
	}

	public void setMaximum_Replicas (double maximum_Replicas)
	{
		Maximum_Replicas = maximum_Replicas;
	}

	public void setTarget_CPU (double target_CPU)
	{
		Target_CPU = target_CPU;
	}

	@Override
	public String printResult ()
	{
		StringBuffer strBuffer = new StringBuffer ();
		strBuffer.append (Utils.fmtDouble (Minimum_Replicas) + " ");
		strBuffer.append (Utils.fmtDouble (Maximum_Replicas) + " ");
		strBuffer.append (Utils.fmtDouble (Target_CPU));
		return strBuffer.toString ();
	}

}
