/**
 * Object to hold threadpool stats 
 */


public class TPStats
{
  private String className = "TPStats";
  /**
   * Scope and path identify which thread pool the counts belong to; both start as empty strings.
   */
  public String scope = "";	
  public String path = "";	
  /**
   * Counters are typed Object and start as a boxed Integer 0, so the setters accept any value type
   * and readers must cast or convert.
   */
  public Object activeTasks = 0;	
  public Object pendingTasks = 0;	
  public Object completedTasks = 0;	
  public Object currentlyBlockedTasks = 0;	
  public Object totalBlockedTasks = 0;	
  
  public TPStats()	
  {	
  }	
  
  /**
   * The fields are public, so these accessors and direct field access read and write the same
   * values.
   */
  public Object getActiveTasks() {	
    return activeTasks;	
  }	
  public void setActiveTasks(Object activeTasks) {	
    this.activeTasks = activeTasks;	
  }	
  public Object getPendingTasks() {	
    return pendingTasks;	
  }	
  public void setPendingTasks(Object pendingTasks) {	
    this.pendingTasks = pendingTasks;	
  }	
  public Object getCompletedTasks() {	
    return completedTasks;	
  }	
  public void setCompletedTasks(Object completedTasks) {	
    this.completedTasks = completedTasks;	
  }	
  public Object getCurrentlyBlockedTasks() {	
    return currentlyBlockedTasks;	
  }	
  public void setCurrentlyBlockedTasks(Object currentlyBlockedTasks) {	
    this.currentlyBlockedTasks = currentlyBlockedTasks;	
  }	
  public Object getTotalBlockedTasks() {	
    return totalBlockedTasks;	
  }	
  public void setTotalBlockedTasks(Object totalBlockedTasks) {	
    this.totalBlockedTasks = totalBlockedTasks;	
  }	
  public String getScope() {	
    return scope;	
  }	
  public void setScope(String scope) {	
    this.scope = scope;	
  }	
  public String getPath() {	
    return path;	
  }	
  public void setPath(String path) {	
    this.path = path;	
  }	
  
  
}
