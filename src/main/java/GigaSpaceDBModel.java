/**
 * Contract for models that render their values as one result string.
 */
public interface GigaSpaceDBModel 
{
public String printResult ();

}
