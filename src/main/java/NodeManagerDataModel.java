/**
 * Container counts and memory figures from one NodeManagerMetrics read. All fields start at zero,
 * so an attribute the MBean does not expose prints as 0.
 */
public class NodeManagerDataModel implements Model
{
  private int ContainersCompleted = 0;
  private int ContainersFailed = 0;
  private int ContainersIniting = 0;
  private int ContainersRunning = 0;
  private int AllocatedContainers = 0;
  private int ContainersKilled = 0;
  private int ContainersLaunched = 0;
  private int AllocatedGB = 0;
  private int AvailableGB = 0;

  /**
   * This field is package-private and mutable, and any change to it alters every printResult line.
   */
  String separator = " ";

  @Override
  public String printResult()
  {
    // Nine values in fixed order with no trailing newline. Each int is widened to double before it
    // reaches Utils.fmtDouble.
    return Utils.fmtDouble(ContainersCompleted) + separator +  Utils.fmtDouble(ContainersFailed)
         + separator +  Utils.fmtDouble(ContainersIniting)+ separator  +  Utils.fmtDouble(ContainersRunning) 
        + separator +  Utils.fmtDouble(AllocatedContainers)+ separator  +  Utils.fmtDouble(ContainersKilled)
        + separator +  Utils.fmtDouble(ContainersLaunched) + separator  +  Utils.fmtDouble(AllocatedGB)
        + separator +  Utils.fmtDouble(AvailableGB);
  }

  @Override
  
  public String toString()
  {
    // This labelled form is a different format from printResult, so changes here do not affect the
    // space-separated output.
    return "ContainersCompleted = " + ContainersCompleted + " ,ContainersFailed = " + ContainersFailed+
           " ,ContainersIniting = " + ContainersIniting +  " ,ContainersRunning = " + ContainersRunning+ 
           " ,AllocatedContainers = " + AllocatedContainers + " ,ContainersKilled = " + ContainersKilled + 
           " ,ContainersLaunched = " + ContainersLaunched +  " ,AllocatedGB = " + AllocatedGB +
           " ,AvailableGB = " + AvailableGB ;
  }

  /**
   * @return the containersCompleted
   */
  public int getContainersCompleted()
  {
    return ContainersCompleted;
  }

  /**
   * @param containersCompleted the containersCompleted to set
   */
  public void setContainersCompleted(int containersCompleted)
  {
    ContainersCompleted = containersCompleted;
  }

  /**
   * @return the containersFailed
   */
  public int getContainersFailed()
  {
    return ContainersFailed;
  }

  /**
   * @param containersFailed the containersFailed to set
   */
  public void setContainersFailed(int containersFailed)
  {
    ContainersFailed = containersFailed;
  }

  /**
   * @return the containersIniting
   */
  public int getContainersIniting()
  {
    return ContainersIniting;
  }

  /**
   * @param containersIniting the containersIniting to set
   */
  public void setContainersIniting(int containersIniting)
  {
    ContainersIniting = containersIniting;
  }

  /**
   * @return the containersRunning
   */
  public int getContainersRunning()
  {
    return ContainersRunning;
  }

  /**
   * @param containersRunning the containersRunning to set
   */
  public void setContainersRunning(int containersRunning)
  {
    ContainersRunning = containersRunning;
  }

  /**
   * @return the allocatedContainers
   */
  public int getAllocatedContainers()
  {
    return AllocatedContainers;
  }

  /**
   * @param allocatedContainers the allocatedContainers to set
   */
  public void setAllocatedContainers(int allocatedContainers)
  {
    AllocatedContainers = allocatedContainers;
  }

  /**
   * @return the containersKilled
   */
  public int getContainersKilled()
  {
    return ContainersKilled;
  }

  /**
   * @param containersKilled the containersKilled to set
   */
  public void setContainersKilled(int containersKilled)
  {
    ContainersKilled = containersKilled;
  }

  /**
   * @return the containersLaunched
   */
  public int getContainersLaunched()
  {
    return ContainersLaunched;
  }

  /**
   * @param containersLaunched the containersLaunched to set
   */
  public void setContainersLaunched(int containersLaunched)
  {
    ContainersLaunched = containersLaunched;
  }

  /**
   * @return the allocatedGB
   */
  public int getAllocatedGB()
  {
    return AllocatedGB;
  }

  /**
   * @param allocatedGB the allocatedGB to set
   */
  public void setAllocatedGB(int allocatedGB)
  {
    AllocatedGB = allocatedGB;
  }

  /**
   * @return the availableGB
   */
  public int getAvailableGB()
  {
    return AvailableGB;
  }

  /**
   * @param availableGB the availableGB to set
   */
  public void setAvailableGB(int availableGB)
  {
    AvailableGB = availableGB;
  }
}
