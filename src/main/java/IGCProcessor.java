/*
 * Declares what a GC log processor must offer on top of Swing's TableModel. One object thus feeds
 * a table view and also answers queries about the GC cycles read from a file, such as counts,
 * content and statistics.
 */
import javax.swing.table.TableModel;

/**
 * Interface to add in Table model
 *
 */
public interface IGCProcessor extends TableModel {

  public boolean noDataInFile();

  public int size();

  public void calcStats();

  public boolean hasDataToDisplay();

  public String getGlobalDescriptionText();

  public String getFileContent();

  public String getFileContent(int gcNumber);

  public int getCurrDisplayRowNum();

  public int getTotalNumberOfGcCyclesInFile();

  public int getNumberOfGcCycles();

  public int locateGcNumber(double d);
}
